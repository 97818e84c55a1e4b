/*
 * Backs a ListView of followed users, where each row has an avatar, a name and a follow toggle
 * whose text and colour follow the entry's isFollow flag. Tapping the toggle calls addFollow or
 * removeFollow, which send a request with the logged-in user's uuid and the row's ccid. When the
 * response has status 0, each method updates followList in place and calls notifyDataSetChanged,
 * so getView redraws from the changed data. canFollow decides whether a successful unfollow
 * deletes the row or only clears its flag.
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
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FollowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Function: 关注列表adapter
 */
public class FollowAdapter extends BaseAdapter {

    /**
     * Shared by all rows. It shows default_icon while loading, for an empty URI and on failure,
     * caches in memory and on disk, and rounds corners with radius 20.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
    private Context context;
    private List<FollowInfo> followList;
    private IFollowView followView;
    /**
     * Only the value 1 is tested. The three-argument constructor leaves it at 0, so with that
     * constructor an unfollow keeps the row and only clears its flag.
     */
    private int canFollow;

    public FollowAdapter(Context context, int canFollow, List<FollowInfo> followList,IFollowView followView) {
        this.context = context;
        this.followList = followList;
        this.followView = followView;
        this.canFollow = canFollow;
    }

    public FollowAdapter(Context context, List<FollowInfo> followList,IFollowView followView) {
        this.context = context;
        this.followList = followList;
        this.followView = followView;
    }

    @Override
    public int getCount() {
        // Reads followList directly, so the list must be non-null before the ListView queries the
        // adapter.
        return followList.size();
    }

    @Override
    public Object getItem(int i) {
        return followList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        // A new row inflates item_follow and stores its views in a ViewHolder tag. A recycled row
        // reuses that holder without further lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_follow, null);
            viewHolder.followIcon = (ImageView) view.findViewById(R.id.follow_icon);
            viewHolder.followName = (TextView) view.findViewById(R.id.follow_name);
            viewHolder.actionFollow = (TextView) view.findViewById(R.id.action_follow);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sets both text and colour on every bind, because a recycled row may still carry the
        // other state.
        if(followList.get(position).isFollow()) {
            viewHolder.actionFollow.setText("取消关注");
            viewHolder.actionFollow.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            viewHolder.actionFollow.setText("关注");
            viewHolder.actionFollow.setTextColor(context.getResources().getColor(R.color.orange));
        }
        viewHolder.followName.setText(followList.get(position).getName());
        // Resets a recycled row's avatar before the asynchronous load starts, so an old face does
        // not stay visible.
        viewHolder.followIcon.setImageResource(R.drawable.item_child);
        ImageLoader.getInstance().displayImage(followList.get(position).getFaceimg(), viewHolder.followIcon, imageOption);
        // The listeners are replaced on every bind, so a recycled row always acts on its current
        // position.
        viewHolder.actionFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, not at bind time. After a successful follow the
                // row redraws, and the next tap unfollows.
                final String ccid = followList.get(position).getCcid();
                if(followList.get(position).isFollow()){ // 已关注
                    removeFollow(context,viewHolder,ccid,position);
                }else {
                    addFollow(context,viewHolder,ccid,position);
                }
            }
        });
        // Registering a listener makes the avatar clickable, so taps on it are consumed and do
        // nothing.
        viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    /**
     * Uses the uuid from SpaceApplication's login info. On status 0 it shows a toast, marks the
     * entry at position as followed and redraws. Any other status opens DialogNewActivity with a
     * failure message.
     */
    public void addFollow(final Context context, final ViewHolder viewHolder, final String ccid, final int position) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {

            @Override
            public void onGetDataSuccess(BaseBean responseResult) {
                if (responseResult.getStatus()==0) {
                    SpaceUtils.showToast(context, "已关注");
                    FollowInfo followInfo = followList.get(position);
                    followInfo.setFollow(true);
                    followList.set(position,followInfo);
                    notifyDataSetChanged();
                } else {
                    DialogNewActivity.actionStart(context, "关注失败");
                }
            }
        });
    }

    public void removeFollow(final Context context, final ViewHolder viewHolder, final String ccid, final int position) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Captured before the request so that success removes this object and does not depend on
        // the index later on.
        final FollowInfo removedInfo = followList.get(position);
        SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {

            @Override
            public void onGetDataSuccess(BaseBean responseResult) {
                if (responseResult.getStatus()==0) {
                    SpaceUtils.showToast(context, "已取消关注");
                    // With canFollow 1 the row is removed; the item taken at click time is
                    // removed, so an earlier removal cannot shift it.
                    if(canFollow == 1){ // 从列表中移除该关注
                        followList.remove(removedInfo);
                    }else {
                        // When canFollow is not 1, the row stays and the entry now at position is
                        // marked unfollowed.
                        FollowInfo followInfo = followList.get(position);
                        followInfo.setFollow(false);
                        followList.set(position, followInfo);
                    }
                    notifyDataSetChanged();
                } else {
                    // A non-zero status leaves the list unchanged and only shows the failure
                    // dialog.
                    DialogNewActivity.actionStart(context, "取消关注失败");
                }
            }
        });
    }

    /**
     * Plain holder that a row's tag keeps, so getView skips repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView followIcon;
        TextView followName;
        TextView actionFollow;
    }
}
