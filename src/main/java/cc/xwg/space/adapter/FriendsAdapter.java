/*
 * Shows FriendInfo entries in item_friend rows: a rounded avatar, the detail text in the name
 * field, and labelled mobile and code lines. getView reuses rows through a ViewHolder stored as
 * the row's tag. setFriendsList only swaps the list reference and does not call
 * notifyDataSetChanged, so the caller has to trigger the redraw.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.FriendInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {

    Context context;
    List<FriendInfo> friendsList;
    /**
     * Uses the none drawable for loading, an empty URL and failure, caches in memory and on disk,
     * and rounds corners with a 10 pixel radius.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none)
            .showImageForEmptyUri(R.drawable.none)
            .showImageOnFail(R.drawable.none).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public FriendsAdapter(Context context, List<FriendInfo> friendsList) {
        this.context = context;
        this.friendsList = friendsList;
    }

    public void setFriendsList(List<FriendInfo> friendsList) {
        this.friendsList = friendsList;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return (friendsList != null && friendsList.size() > 0) ? friendsList
                .size() : 0;
    }

    @Override
    public FriendInfo getItem(int position) {
        // Returns null for a null or empty list; otherwise position goes straight to the list.
        return (friendsList != null && friendsList.size() > 0) ? friendsList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The layout is inflated and its children looked up only when there is no row to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_friend, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.friend_icon);
            holder.name = (TextView) convertView.findViewById(R.id.friend_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.friend_mobile);
            holder.password = (TextView) convertView.findViewById(R.id.friend_password);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FriendInfo friendInfo = friendsList.get(position);
        ImageLoader.getInstance().displayImage(friendInfo.getFaceimg(), holder.icon,
                options);
        holder.name.setText(friendInfo.getDetail());
        // The mobile and code values are shown after Chinese labels for phone number and password.
        holder.mobile.setText("手机号码：" + friendInfo.getMobile());
        holder.password.setText("密码：" + friendInfo.getCode());


        return convertView;
    }


    /**
     * Holds the four child views of one row so recycled rows need no further lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView mobile;
        TextView password;
    }
}
