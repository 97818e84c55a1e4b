/*
 * Backs a ListView of followed users. getView recycles row views through a tagged holder, fills
 * avatar, name, age, school, grade and time fields from each FollowInfo, and wires three click
 * targets per row. Tapping the row opens that user's publish list, the more icon opens a popup
 * keyed by ccid, and the follow button asks for confirmation before calling removeFollow.
 * removeFollow and addFollow send requests; on the success status each expects, they update
 * followList in place and call notifyDataSetChanged, and removeFollow also tells SquareUserSubject
 * to refresh. followList is shared by reference with the caller and replaced wholesale by
 * setDataList.
 */
package cc.xwg.space.ui.square;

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
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.friends.Follow.IFollowView;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 关注的人列表
 */
public class SquareFollowAdapter extends BaseAdapter{
    private Context context;
    private List<FollowInfo> followList;
    /**
     * Handed to PopupWindowUtil when the more icon is tapped.
     */
    private IFollowView followView;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it 0. At 0, a
     * successful unfollow marks the row as not followed; at 1, the row is removed from followList.
     */
    private int canFollow;
    /**
     * Shared by every row: default_icon stands in while loading, for an empty URI and on failure.
     * Images are cached in memory and on disk, honour EXIF orientation and are drawn with corner
     * radius 10.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public SquareFollowAdapter(Context context, int canFollow, List<FollowInfo> followList,IFollowView followView){
        this.context = context;
        this.followList = followList;
        this.followView = followView;
        this.canFollow = canFollow;
    }

    public SquareFollowAdapter(Context context,List<FollowInfo> followList,IFollowView followView){
        this.context = context;
        this.followList = followList;
        this.followView = followView;
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setDataList(List<FollowInfo> dataList){
       this.followList = dataList;
    }

    @Override
    public int getCount() {
        return followList != null && followList.size() > 0 ? followList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise a position out of range throws from
        // List.get.
        return followList != null && followList.size() > 0 ? followList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder ;
        // A fresh row inflates the layout and caches its views in a holder stored as the view tag,
        // and a recycled row reuses that holder. Every field below must therefore be reset on each
        // call, or the row would show the previous user's data.
        if(convertView == null){
            holder =  new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_square_my_follow,null);
            holder.head_image = (ImageView)view.findViewById(R.id.head_image);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.birthday = (TextView)view.findViewById(R.id.birthday);
            holder.time = (TextView)view.findViewById(R.id.time);
            holder.school = (TextView)view.findViewById(R.id.school);
            holder.grade = (TextView) view.findViewById(R.id.grade);
            holder.detail_more = (ImageView)view.findViewById(R.id.detail_more);

            holder.action_follow = (TextView)view.findViewById(R.id.action_follow);
            holder.last_publish_at = (TextView)view.findViewById(R.id.last_publish_at);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while binding, such as an out-of-range position, is printed and the row view
        // is still returned.
        try {
            FollowInfo followInfo = followList.get(position);
                ImageLoader.getInstance().displayImage(followInfo.getFaceimg(), holder.head_image, imageOption);

                if (!StringUtil.isEmpty(followInfo.getName())) {
                    holder.name.setText(followInfo.getName());
                } else {
                    holder.name.setText("");
                }

                // The birthday is turned into an age by SpaceUtils.getAge and then formatted into
                // str_space_3.
                if (!StringUtil.isEmpty(followInfo.getBirthday())) {
                    String res = SpaceUtils.getAge(followInfo.getBirthday());
                    String str = String.format(context.getString(R.string.str_space_3), res);
                    holder.birthday.setText(str);
                } else {
                    holder.birthday.setText("");
                }
                if (!StringUtil.isEmpty(followInfo.getSchool_name())) {
                    holder.school.setText(followInfo.getSchool_name());
                } else {
                    holder.school.setText("");
                }

                // time and last_publish_at go through different DateUtil formatters and resources.
                // Only last_publish_at hides itself with GONE when missing; the other fields just
                // clear their text.
                if (!StringUtil.isEmpty(followInfo.getTime())) {
                    String res = DateUtil.getTimeStr2(followInfo.getTime());
                    String str = String.format(context.getString(R.string.str_space_365), res);
                    holder.time.setText(str);
                } else {
                    holder.time.setText("");
                }
                if (!StringUtil.isEmpty(followInfo.getLast_publish_at())) {
                    String res = DateUtil.getTimeStr(followInfo.getLast_publish_at());
                    String str = String.format(context.getString(R.string.str_space_364), res);
                    holder.last_publish_at.setText(str);
                    holder.last_publish_at.setVisibility(View.VISIBLE);
                } else {
                    holder.last_publish_at.setText("");
                    holder.last_publish_at.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(followInfo.getClass_name())) {
                    String res = SpaceUtils.getGradeStr(followInfo.getClass_name());
                    holder.grade.setText(res);
                } else {
                    holder.grade.setText("");
                }
            // Listeners are set again on each bind so the recycled view's handlers capture the
            // current position and holder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowInfo info = followList.get(position);
                    if(info != null) {
                        SquarePublishListNewActivity.actionStart(context,info.getSuid(),info.getName(),info.getFaceimg());
                    }
                }
            });

                holder.detail_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FollowInfo info = followList.get(position);
                        // The popup is shown only when the entry has a non-empty ccid.
                        if(info != null && !StringUtil.isEmpty(info.getCcid())) {
                            PopupWindowUtil.getInstance().showMyFollowPop(context, holder.detail_more, info.getCcid(), followView);
                        }
                    }
                });

            holder.action_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowInfo info = followList.get(position);
                    // The suid is read before the dialog opens, so the confirm handler sends the
                    // unfollow for the row that was tapped.
                    final String suid = info.getSuid();
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    // Nothing is sent until the dialog's confirm listener fires.
                    builder.setContent("您确定取消关注吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeFollow(context,holder,suid,position);
                        }
                    });
                    builder.create().show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 关注好友
     * @param suid  她／他的suid
     */
        public void addFollow(final Context context,final ViewHolder viewHolder,String suid,final int position){
            // Sends a follow request for suid using the logged-in user's uuid. Status 1 counts as
            // success and marks the entry at position as followed; any other status opens
            // DialogNewActivity with a failure message.
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpHandler httpHandler = new SpaceHttpHandler<BaseBean>(context,false) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    if(data.getStatus() == 1){
                        SpaceUtils.showToast(context, "已关注");
                        FollowInfo followInfo = followList.get(position);
                        followInfo.setFollow(true);
                        // set writes back the same object that setFollow already changed;
                        // notifyDataSetChanged then rebinds the rows.
                        followList.set(position,followInfo);
                        notifyDataSetChanged();
                    }else{
                        DialogNewActivity.actionStart(context,"关注失败");
                    }
                }
            };
            SpaceHttpRequest.getInstance().addFollow(context, uuid, suid,
                    httpHandler);
        }

    /**
     * 取消 好友关注
     */
    public void removeFollow(final Context context,final ViewHolder holder,String suid,final int position){
        // Unfollow goes through addFollowNew with false, and here status 0, not 1, is the success
        // value.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpHandler httpHandler = new SpaceHttpHandler<BaseBean>(context,false) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if(data.getStatus() == 0){
                    SpaceUtils.showToast(context, "取消关注成功");
                    if(canFollow==1) {
                        followList.remove(position);
                    }else{
                        FollowInfo followInfo = followList.get(position);
                        followInfo.setFollow(false);
                        followList.set(position,followInfo);
                    }
                    notifyDataSetChanged();
                    // refreshData(0) on the SquareUserSubject singleton is called only after a
                    // successful unfollow.
                    SquareUserSubject.getInstance().refreshData(0);
                }else{
                    DialogNewActivity.actionStart(context,"取消关注失败");
                }
            }
        };
        SpaceHttpRequest.getInstance().addFollowNew(context, uuid, suid,false,
                httpHandler);
    }


        /**
         * Plain holder kept as each row's tag; its fields are filled once when the row is
         * inflated.
         */
        static class ViewHolder{
            ImageView head_image;
            TextView name;
            TextView time;
            TextView school;
            TextView grade;
            TextView birthday;
            ImageView detail_more;
            TextView action_follow;
            TextView last_publish_at;
        }

    public void setFollow(){

    }

}
