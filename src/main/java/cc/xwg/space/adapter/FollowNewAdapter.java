/*
 * Binds a list of FollowInfo rows into the item_my_follow_new layout and lets each row follow or
 * unfollow that person through SpaceHttpRequest. getView fills a recycled ViewHolder and attaches
 * three click handlers: the row opens a profile screen, the more icon opens a popup that receives
 * the IFollowView, and the action label calls addFollow or removeFollow. Those two methods change
 * followList in place only when the server reports status 0, then call notifyDataSetChanged so
 * every visible row is rebound from the shared list. The caller's list reference is kept, so
 * changes made here and by the caller are seen by both.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.graphics.Color;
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
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.ui.show.ShowOtherActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FollowNewAdapter extends BaseAdapter {

    private List<FollowInfo> followList;

    private Context context;
    /**
     * Controls what a successful unfollow does: 1 removes the row, and any other value keeps the
     * row and clears its follow flag. The three-argument constructor leaves it at 0.
     */
    private int canFollow;
    /**
     * Only passed on to the popup opened from the more icon; this class never calls it itself.
     */
    private IFollowView followView;

    /**
     * Shared by every row: default_icon covers loading, an empty URL and failure, images are
     * cached in memory and on disk, and corners are rounded with a 10 pixel radius.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public FollowNewAdapter(Context context, int canFollow, List<FollowInfo> followList,
                            IFollowView followView) {
        this.context = context;
        this.followList = followList;
        this.followView = followView;
        this.canFollow = canFollow;
    }

    /**
     * Leaves canFollow at 0, so removeFollow keeps unfollowed rows in the list and only flips
     * their label.
     */
    public FollowNewAdapter(Context context, List<FollowInfo> followList,
                            IFollowView followView) {
        this.context = context;
        this.followList = followList;
        this.followView = followView;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (followList != null && followList.size() > 0)
            return followList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise position goes straight to the list with
        // no range check.
        if (followList != null && followList.size() > 0)
            return followList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views on the row itself via setTag, so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView head_image;
        TextView name;
        TextView birthday;
        TextView time;
        TextView school;
        TextView grade;
        ImageView detail_more;
        TextView action_follow; // 关注or取消关注
    }

    public void setFollow() {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_follow_new, null);

            viewHolder.head_image = (ImageView) convertView
                    .findViewById(R.id.head_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.birthday = (TextView) convertView
                    .findViewById(R.id.birthday);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.school = (TextView) convertView
                    .findViewById(R.id.school);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.grade);
            viewHolder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            viewHolder.action_follow = (TextView) convertView.findViewById(R.id.action_follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and swallowed, and the row is still returned with
        // whatever fields were set before the failure.
        try {

            FollowInfo followInfo = followList.get(position);
            ImageLoader.getInstance().displayImage(followInfo.getFaceimg(), viewHolder.head_image, imageOption);

            // Every field is set to an empty string when its value is blank, because a recycled
            // row would otherwise keep showing the previous person's text.
            if (!StringUtil.isEmpty(followInfo.getName())) {
                viewHolder.name.setText(followInfo.getName());
            } else {
                viewHolder.name.setText("");
            }
            if (!StringUtil.isEmpty(followInfo.getBirthday())) {
                // The birthday is passed to SpaceUtils.getAge and the result is inserted into the
                // str_space_3 format string.
                String birthdayStr = String.format(context
                        .getString(R.string.str_space_3), SpaceUtils
                        .getAge(followInfo.getBirthday()));
                viewHolder.birthday.setText(birthdayStr);
            } else {
                viewHolder.birthday.setText("");
            }

            if (!StringUtil.isEmpty(followInfo.getSchool_name())) {
                viewHolder.school.setText(followInfo.getSchool_name());
            } else {
                viewHolder.school.setText("");
            }

            if (!StringUtil.isEmpty(followInfo.getFollow_time())) {
                viewHolder.time.setText(DateUtil.getTimeStr3(followInfo
                        .getFollow_time()));
            } else {
                viewHolder.time.setText("");
            }

            if (!StringUtil.isEmpty(followInfo.getClass_name())) {
                viewHolder.grade.setText(SpaceUtils.getGradeStr(followInfo.getClass_name()));
            } else {
                viewHolder.grade.setText("");
            }

            // An already-followed person gets the grey unfollow label; anyone else gets the orange
            // follow label.
            if (followInfo.isFollow()) {
                viewHolder.action_follow.setText("取消关注");
                viewHolder.action_follow.setTextColor(Color.parseColor("#666666"));
                viewHolder.action_follow.setBackgroundResource(R.drawable.shape_circle_dark_2);
                // Padding is set after the background because setting a background drawable can
                // replace the view's padding with the drawable's own.
                viewHolder.action_follow.setPadding(30, 10, 30, 10);
            } else {
                viewHolder.action_follow.setText("关注");
                viewHolder.action_follow.setTextColor(Color.parseColor("#ff7300"));
                viewHolder.action_follow.setBackgroundResource(R.drawable.shape_circle_orage_3);
                viewHolder.action_follow.setPadding(30, 10, 30, 10);
            }
            //跳转个人信息页面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row from followList at click time rather than using the bound
                    // item, so it sees any change made since the row was drawn.
                    FollowInfo followInfo = followList.get(position);
                    String mccid = SpaceApplication
                            .getInstance().getLoginInfo()
                            .getCcid();
                    // Opens the own-profile screen when the row's ccid equals the logged-in user's
                    // ccid, else the other-profile screen, which also receives the current follow
                    // flag.
                    if (followInfo != null
                            && !StringUtil.isEmpty(followInfo.getCcid()) && followInfo.getCcid().equals(mccid)) {

                        ShowMineActivity.actionStart(context,
                                Integer.parseInt(followInfo.getCcid()),
                                followInfo.getName(),
                                followInfo.getFaceimg());
                    } else {
                        ShowOtherActivity.actionStart(context,
                                Integer.parseInt(followInfo.getCcid()),
                                followInfo.getName(),
                                followInfo.getFaceimg(), followInfo.isFollow());
                    }
                }
            });

            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳出POPUPWINDOW
                    FollowInfo followInfo = followList.get(position);
                    // The popup is shown only for rows with a non-blank ccid, anchored to the more
                    // icon.
                    if (followInfo != null
                            && !StringUtil.isEmpty(followInfo.getCcid())) {
                        PopupWindowUtil
                                .getInstance()
                                .showMyFollowPop(context, viewHolder.detail_more,
                                        followInfo.getCcid(), followView);
                    }
                }
            });

            viewHolder.action_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ccid = followList.get(position).getCcid();
                    // The current follow flag picks the request: true sends an unfollow, false
                    // sends a follow.
                    if (followList.get(position).isFollow()) {
                        // 取消关注
                        removeFollow(context, viewHolder, ccid, position);
                    } else {
                        // 增加关注
                        addFollow(context, viewHolder, ccid, position);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    public void addFollow(final Context context, final ViewHolder viewHolder,
                          final String ccid, final int position) {
        // The request carries the logged-in user's uuid and the target person's ccid.
        String auid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        SpaceHttpRequest.getInstance().addFollow(context, auid, ccid,
                new SpaceHttpHandler<BaseBean>(context, false) {


                    @Override
                    public void onGetDataSuccess(BaseBean data) {


                        // Only status 0 counts as success; any other status opens a dialog with a
                        // follow-failed message and leaves the list untouched.
                        if (data.getStatus() == 0) {
                            SpaceUtils.showToast(context, "已关注");
                            FollowInfo followInfo = followList.get(position);
                            // Setting the flag on the stored item and then notifying the adapter
                            // makes getView redraw this row with the unfollow label.
                            followInfo.setFollow(true);
                            followList.set(position, followInfo);
                            notifyDataSetChanged();
                        } else {
                            DialogNewActivity.actionStart(context, "关注失败");
                        }

                    }
                });
    }

    public void removeFollow(final Context context, final ViewHolder viewHolder,
                             final String ccid, final int position) {

        String auid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        SpaceHttpRequest.getInstance().removeFollow(context, auid, ccid,
                new SpaceHttpHandler<BaseBean>(context, false) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {

                        if (data.getStatus() == 0) {
                            SpaceUtils.showToast(context, "已取消关注");
                            // With canFollow equal to 1 the row is removed and every later row
                            // shifts up one position; otherwise the row stays and its cleared flag
                            // turns the label back to follow.
                            if (canFollow == 1) {
                                //删除本人的那项
                                followList.remove(position);
                            } else {
                                //修改本人的关注状态
                                FollowInfo followInfo = followList.get(position);
                                followInfo.setFollow(false);
                                followList.set(position, followInfo);
                            }
                            notifyDataSetChanged();
                        } else {
                            DialogNewActivity.actionStart(context, "取消关注失败");
                        }

                    }
                });
    }
}
