/*
 * Backs a ListView of followed users with detailed rows: avatar, name, age from the birthday,
 * school, follow time, grade, a more button and an unfollow button. Tapping a row opens the user's
 * profile screen, choosing ShowMineActivity when the entry's ccid equals the logged-in user's ccid
 * and ShowOtherActivity otherwise. The more button opens a popup for the entry's ccid with
 * followView. The unfollow button calls removeFollow, which on status 0 removes the row (canFollow
 * 1) or clears its flag, redraws, and calls ShowUserSubject.refreshData. setDataList swaps the
 * list without redrawing.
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
import cc.xwg.space.observer.ShowUserSubject;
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

/**
 * Function: 关注列表2.0
 */
public class FollowNew2Adapter extends BaseAdapter {

    /**
     * Same loading, empty and failure placeholders and caching as the other follow list, with
     * corner radius 10.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
    private Context context;
    private List<FollowInfo> followList;
    private IFollowView followView;
    /**
     * Only the value 1 is tested in removeFollow. The three-argument constructor leaves it at 0,
     * so the row is kept and only its flag is cleared.
     */
    private int canFollow;

    public FollowNew2Adapter(Context context, int canFollow, List<FollowInfo> followList,IFollowView followView) {
        this.context = context;
        this.followList = followList;
        this.followView = followView;
        this.canFollow = canFollow;
    }

    public FollowNew2Adapter(Context context, List<FollowInfo> followList,IFollowView followView) {
        this.context = context;
        this.followList = followList;
        this.followView = followView;
    }

    /**
     * Replaces only the reference and does not call notifyDataSetChanged, so the caller must
     * notify for the ListView to re-query count and rows.
     */
    public void  setDataList(List<FollowInfo> destList){
        this.followList = destList;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked for a position in that
        // case.
        if(followList != null && followList.size()>0){
            return followList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list instead of indexing into it.
        if(followList != null && followList.size()>0){
            return followList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        // A new row inflates item_my_follow_new and keeps its eight views in a ViewHolder tag. A
        // recycled row reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_follow_new,null);

            viewHolder.head_image = (ImageView) view.findViewById(R.id.head_image);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.birthday = (TextView) view.findViewById(R.id.birthday);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.school = (TextView) view.findViewById(R.id.school);
            viewHolder.grade = (TextView) view.findViewById(R.id.grade);
            viewHolder.detail_more = (ImageView) view.findViewById(R.id.detail_more);
            viewHolder.action_follow = (TextView) view.findViewById(R.id.action_follow);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Wraps all binding. If a helper throws partway, the later fields keep the recycled row's
        // earlier values and the listeners below are not reassigned.
        try {
            //数据初始化
            final FollowInfo info =  followList.get(position);

            ImageLoader.getInstance().displayImage(info.getFaceimg(), viewHolder.head_image, imageOption);
            // Each empty field is cleared explicitly, so a recycled row never shows another user's
            // data.
            if (!StringUtil.isEmpty(info.getName())) {
                viewHolder.name.setText(info.getName());
            } else {
                viewHolder.name.setText("");
            }
            if (!StringUtil.isEmpty(info.getBirthday())) {
                // The age comes from SpaceUtils.getAge on the birthday string and is inserted into
                // the str_space_3 format with String.format.
                String str = String.format(context.getString(R.string.str_space_3),SpaceUtils.getAge(info.getBirthday()));
                viewHolder.birthday.setText(str);
            } else {
                viewHolder.birthday.setText("");
            }
            if (!StringUtil.isEmpty(info.getSchool_name())) {
                viewHolder.school.setText(info.getSchool_name());
            } else {
                viewHolder.school.setText("");
            }
            if (!StringUtil.isEmpty(info.getFollow_time())) {
                // The follow time is formatted by DateUtil.getTimeStr3. An empty value gives blank
                // text.
                viewHolder.time.setText(DateUtil.getTimeStr3(info.getFollow_time()));
            } else {
                viewHolder.time.setText("");
            }

            if (!StringUtil.isEmpty(info.getClass_name())) {
                // The class name is passed through SpaceUtils.getGradeStr before display.
                viewHolder.grade.setText(SpaceUtils.getGradeStr(info.getClass_name()));
            } else {
                viewHolder.grade.setText("");
            }
            // Padding is 30, 10, 30, 10 pixels on every bind, and the button always shows the
            // unfollow label whatever isFollow holds.
            viewHolder.action_follow.setPadding(30,10,30,10);
            viewHolder.action_follow.setText("取消关注");

            // The whole row is clickable and reads the entry at click time, so after a data change
            // it uses whatever sits at position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FollowInfo dInfo = followList.get(position);
                    String myCcid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                    // The ccid is parsed with Integer.parseInt inside a click listener, which runs
                    // outside getView's try block. A non-numeric ccid therefore throws
                    // NumberFormatException uncaught.
                    if (dInfo == null || StringUtil.isEmpty(dInfo.getCcid()) || !dInfo.getCcid().equals(myCcid)) { // 点击的不是自己
                        ShowOtherActivity.actionStart(context, Integer.parseInt(dInfo.getCcid()), dInfo.getName(),
                                dInfo.getFaceimg(),dInfo.isFollow());
                    }else {
                        ShowMineActivity.actionStart(context, Integer.parseInt(dInfo.getCcid()), dInfo.getName(),
                                dInfo.getFaceimg());
                    }
                }
            });

            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FollowInfo dInfo = followList.get(position);
                    // Entries without a ccid ignore the tap, and no popup opens.
                    if (dInfo == null || StringUtil.isEmpty(dInfo.getCcid())) {
                        return;
                    }
                    // The popup is anchored to this row's more button and receives the ccid and
                    // the followView given to the constructor.
                    PopupWindowUtil.getInstance().showMyFollowPop(context,viewHolder.detail_more,dInfo.getCcid(),followView);
                }
            });
            viewHolder.action_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消关注
                    final String ccid = followList.get(position).getCcid();
                    // This button always unfollows. The row's isFollow flag is not consulted here.
                    removeFollow(context,viewHolder,ccid,position);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

        return view;
    }

    public void setFollow(){
    }

    public void addFollow(final Context context, final ViewHolder viewHolder, final String ccid, final int position) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Uses the logged-in uuid. On status 1 it marks the entry followed and redraws, and any
        // other status opens DialogNewActivity with a failure message.
        SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {

            @Override
            public void onGetDataSuccess(BaseBean responseResult) {
                if (responseResult.getStatus()==1) {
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
        SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {

            @Override
            public void onGetDataSuccess(BaseBean responseResult) {
                // Only status 0 changes the list. Any other value opens DialogNewActivity with a
                // failure message.
                if (responseResult.getStatus()==0) {
                    SpaceUtils.showToast(context, "已取消关注");
                    if(canFollow == 1){ // 从列表中移除该关注
                        // Because position is an int, this calls List.remove(int) and deletes
                        // whatever entry sits at that index when the response arrives. For
                        // example, with rows A, B and C, unfollowing B at index 1 leaves A and C.
                        followList.remove(position);
                    }else {
                        FollowInfo followInfo = followList.get(position);
                        followInfo.setFollow(false);
                        followList.set(position, followInfo);
                    }
                    notifyDataSetChanged();
                    // Runs only on success, after the local list is updated and the adapter has
                    // been notified.
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(context, "取消关注失败");
                }
            }
        });
    }

    /**
     * Holds the eight views of item_my_follow_new for reuse through the row's tag.
     */
    static class ViewHolder {

        ImageView head_image;
        TextView name; // 昵称
        TextView birthday;//生日
        TextView time;//关注时间
        TextView school;//学校
        TextView grade;//班级
        ImageView  detail_more;
        TextView action_follow;//取消关注
    }
}
