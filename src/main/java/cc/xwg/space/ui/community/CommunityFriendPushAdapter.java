/*
 * Binds a list of community friend pushes to rows showing an avatar, name, id, source, push date
 * and a colored status. Each row's more button opens a popup for that friend, passing the
 * ICommunityView callback along. The list may be supplied in the constructor or later through
 * setDatalist; until then the adapter reports no rows.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CommunityFriendPushAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<CommunityFriendBean> friendList;
    private ICommunityView communityView;
    /**
     * Shows default_icon while loading, on failure and for an empty URI, caches in memory and on
     * disk, and rounds corners with radius 10.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Leaves friendList null, so getCount returns 0 until setDatalist is called.
     */
    public CommunityFriendPushAdapter(Context context, ICommunityView communityView) {
        this.context = context;
        this.communityView = communityView;
    }

    public CommunityFriendPushAdapter(Context context, ArrayList<CommunityFriendBean> datalist, ICommunityView communityView) {
        this.context = context;
        this.friendList = datalist;
        this.communityView = communityView;
    }

    /**
     * Stores the reference without copying and does not notify; the caller must call
     * notifyDataSetChanged.
     */
    public void setDatalist(ArrayList<CommunityFriendBean> datalist) {
        this.friendList = datalist;
    }

    @Override
    public int getCount() {
        // Both null and empty lists count as zero rows.
        return friendList != null && friendList.size() > 0 ? friendList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return friendList != null && friendList.size() > 0 ? friendList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_friend_push_list, null);
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.ccid = (TextView) convertView.findViewById(R.id.ccid);
            holder.source = (TextView) convertView.findViewById(R.id.source);
            holder.push_time = (TextView) convertView.findViewById(R.id.push_time);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A failure while binding is printed and the partly bound row is still returned, so one
        // bad bean does not stop the list from drawing.
        try {
            final CommunityFriendBean info = friendList.get(position);
            ImageLoader.getInstance().displayImage(info.getFaceimg(), holder.head_image, imageOption);
            // Each field is set to an empty string when its value is missing, so a recycled row
            // never keeps the previous friend's text.
            if (!StringUtil.isEmpty(info.getName())) {
                holder.name.setText(info.getName());
            } else {
                holder.name.setText("");
            }

            if (!StringUtil.isEmpty(info.getSuid())) {
                String ccid = String.format(context.getString(R.string.str_space_172), info.getSuid());
                holder.ccid.setText(ccid);
            } else {
                holder.ccid.setText("");
            }
            if (!StringUtil.isEmpty(info.getSource())) {
                String source = String.format(context.getString(R.string.str_space_173), info.getSource());
                holder.source.setText(source);
            } else {
                holder.source.setText("");
            }
            if (!StringUtil.isEmpty(info.getPush_time())) {
                // Parses the push time to milliseconds and reformats it as month and day before
                // inserting it into the label template.
                String time = DateUtil.showTimeSimpleFormat(DateUtil.timeToLong2(info.getPush_time()), "MM月dd日");
                String push_time_str = String.format(context.getString(R.string.str_space_174), time);
                holder.push_time.setText(push_time_str);
            } else {
                holder.push_time.setText("");
            }
            // Statuses 1, 2 and 3 each get their own label and color.
            switch (info.getStatus()) {
                case 1:
                    holder.status.setText(context.getString(R.string.str_space_175));
                    holder.status.setTextColor(context.getResources().getColor(R.color.color_1));
                    break;
                case 2:
                    holder.status.setText(context.getString(R.string.str_space_176));
                    holder.status.setTextColor(context.getResources().getColor(R.color.color_36));
                    break;
                case 3:
                    holder.status.setText(context.getString(R.string.str_space_177));
                    holder.status.setTextColor(context.getResources().getColor(R.color.color_3));
                    break;
            }
            // The listener is created for each bind so that the popup gets this row's bean, which
            // the final info and holder capture.
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindowUtil.getInstance().showCommunityFriendPushPop(context, holder.detail_more, info, communityView);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView head_image;
        TextView ccid;
        TextView source;
        TextView name;
        TextView push_time;
        TextView status;
        ImageView detail_more;
    }
}
