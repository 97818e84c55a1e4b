/*
 * Binds a list of ShowInfo posts into recycled feed rows, picking a layout branch per post by its
 * show type: photos, video thumbnails, or a card with an icon, a title and two caption lines.
 * getView inflates a row once and caches its child views in a ViewHolder stored as the row's tag.
 * On every bind it resets visibility and refills each field for the current item, delegating image
 * strips to the show* helpers, which build sized Qiniu URLs and pass them to Universal Image
 * Loader. setListener re-attaches click handlers on each bind. The follow button sends an HTTP
 * request whose success callback updates the bean, the button icon and FollowSubject. setDataList
 * only swaps the list reference, so the caller must refresh the adapter afterwards.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityLikeUser;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ShowDetailNewActivity;
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.ui.show.ShowOtherActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so every branch in getView must set each view it may have changed on an
 * earlier item; otherwise state from a previous post would stay visible.
 */
public class EventNew7Adapter extends BaseAdapter {
    Context context;
    List<ShowInfo> activityList;
    private boolean isMine = false;
    private boolean isShowFollow = false;
    private boolean isShowHeadView = true;
    /**
     * Avatar and card-icon options: default_icon is shown while loading, for an empty URI and on
     * failure, and RoundedBitmapDisplayer rounds corners with radius 10. Results are cached in
     * memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Used by both album strips; it has no displayer, so the rounded look comes from the
     * RoundedImageView itself.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Same settings as displayImageOptions2, kept separate for the single image and single video
     * cover views.
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();
    private IShowViewNew iShowViewNew;
    /**
     * Width of the default display in pixels, filled by getDisplayWidthHeight from every
     * constructor.
     */
    private int screen_width;
    private int separate_dp = 1;
    /**
     * 1dp converted to pixels by each constructor. Three of them pass the literal 1 and one passes
     * separate_dp, which is also 1, so the value is the same for all.
     */
    private int separate_px;
    private int sizeBig;
    private int sizeBigger;
    private boolean isRank;

    /**
     * Caches findViewById lookups for one inflated row. It is attached to the row with setTag and
     * read back when the row is recycled, so the lookups run once per row view rather than once
     * per bind.
     */
    static class ViewHolder {
        ImageView iv_nine_one;
        ImageView iv_nine_two;
        ImageView iv_nine_three;
        ImageView iv_nine_four;
        ImageView iv_nine_five;
        ImageView iv_nine_six;
        ImageView iv_nine_seven;
        ImageView iv_nine_eight;
        ImageView iv_nine_nine;
        ImageView riv_icon;
        ImageView space_type;
        ImageView add_follow;
        TextView name;
        TextView address;
        TextView time;
        TextView title;
        TextView tv_grade;
        TextView tv_school;
        ImageView heart;
        ImageView comment;
        View home_praise;
        View home_comment;
        View home_forward;
        TextView msgCount;
        TextView praiseCount;

        TextView tv1;
        TextView tv2;

        ImageView detail_more2;

        public TextView status_tv;
        public TextView status_tv_time;
        ImageView blogIcon;
        TextView blogContent;

        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_status;
        public ImageView status_iv;
        ImageView video_play;

        View dif_one;
        RoundedImageView iv_one_only;

        LinearLayout dif_view;
        public LinearLayout layout_image;

        RelativeLayout layout_blog;
        public LinearLayout layout_likes;

        public LinearLayout layout_comments;
        public MyListView listview_comment;

        View dif_nine;

        View layout_scroll_view;
        private LinearLayout layout_head;
        public TextView like_users;
    }

    /**
     * Each constructor converts 1dp to pixels and reads the screen width before storing its
     * arguments. This one leaves iShowViewNew null.
     */
    public EventNew7Adapter(Context context, List<ShowInfo> activities, int monent_type) {
        this.context = context;
        activityList = activities;
        separate_px = DensityUitl.dip2px(context, 1);
        getDisplayWidthHeight(this.context);
        activty_type = monent_type;
    }

    private int activty_type;

    /**
     * The only constructor that sets iShowViewNew. The detail_more2 popup receives it, so with any
     * other constructor the popups get null.
     */
    public EventNew7Adapter(Context context, List<ShowInfo> activities, int monent_type, IShowViewNew iShowViewNew) {
        this.context = context;
        activityList = activities;
        separate_px = DensityUitl.dip2px(context, 1);
        getDisplayWidthHeight(this.context);
        activty_type = monent_type;
        this.iShowViewNew = iShowViewNew;
    }

    /**
     * Leaves activty_type at its int default of 0 and iShowViewNew null; isShowHeadView otherwise
     * defaults to true.
     */
    public EventNew7Adapter(Context context, List<ShowInfo> activities, boolean isShowHeadView) {
        this.context = context;
        activityList = activities;
        separate_px = DensityUitl.dip2px(context, 1);
        getDisplayWidthHeight(this.context);
        this.isShowHeadView = isShowHeadView;
    }

    /**
     * Unlike the other constructors, this one takes the dp conversion and display metrics from the
     * application context rather than the passed one. The passed context is still used for
     * inflation and for starting activities.
     */
    public EventNew7Adapter(Context context, List<ShowInfo> activities, boolean isShowHeadView, int monent_type) {
        this.context = context;
        activityList = activities;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.isShowHeadView = isShowHeadView;
        activty_type = monent_type;
    }

    /**
     * Stores the caller's list itself, not a copy. Nothing here calls notifyDataSetChanged, so the
     * list view only updates when the caller refreshes it.
     */
    public void setDataList(List<ShowInfo> activities) {
        activityList = activities;
    }

    public void setDataList(List<ShowInfo> activities, boolean isRank) {
        activityList = activities;
        this.isRank = isRank;
    }

    /**
     * The layout_head click handler overwrites isMine from SpaceUtils.isMinePage, so this value
     * only holds until the first header tap.
     */
    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public void setShowFollow(boolean isShow) {
        isShowFollow = isShow;
    }

    @Override
    public int getCount() {
        // Reports 0 for a null list as well as an empty one, so the list view never calls getView
        // in either case.
        if (activityList != null && activityList.size() > 0) {
            return activityList.size();
        } else {
            return 0;
        }
    }

    @Override
    public ShowInfo getItem(int position) {
        // Returns null only when the list is null or empty. For a non-empty list, an out-of-range
        // position reaches List.get and throws.
        if (activityList != null && activityList.size() > 0) {
            return activityList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root means the list does not apply the layout_* attributes of
            // the XML root for this row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_space_home_new_7, null);
            holder = new ViewHolder();
            holder.riv_icon = (ImageView) convertView.findViewById(R.id.riv_icon);
            holder.space_type = (ImageView) convertView.findViewById(R.id.space_type);
            holder.add_follow = (ImageView) convertView.findViewById(R.id.add_follow);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.video_surfaceview = (ImageView) convertView.findViewById(R.id.video_surfaceview);
            holder.video_view = (RelativeLayout) convertView.findViewById(R.id.video_view);

            holder.layout_blog = (RelativeLayout) convertView.findViewById(R.id.layout_blog);
            holder.blogIcon = (ImageView) convertView.findViewById(R.id.blog_icon);
            holder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);

            holder.home_forward = convertView.findViewById(R.id.home_forward);
            holder.home_praise = convertView.findViewById(R.id.home_praise);
            holder.home_comment = convertView.findViewById(R.id.home_comment);
            holder.msgCount = (TextView) convertView.findViewById(R.id.msgCount);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);

            holder.heart = (ImageView) convertView.findViewById(R.id.heart);
            holder.comment = (ImageView) convertView.findViewById(R.id.comment);

            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);

            holder.detail_more2 = (ImageView) convertView.findViewById(R.id.detail_more2);

            holder.layout_status = (RelativeLayout) convertView.findViewById(R.id.layout_status);
            holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.status_tv_time = (TextView) convertView.findViewById(R.id.status_tv_time);

            holder.dif_view = (LinearLayout) convertView.findViewById(R.id.dif_view);
            holder.dif_one = convertView.findViewById(R.id.dif_one);
            holder.dif_nine = convertView.findViewById(R.id.dif_nine);
            holder.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
            holder.iv_one_only = (RoundedImageView) convertView.findViewById(R.id.iv_one_only);

            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);

            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);

            holder.layout_likes = (LinearLayout) convertView.findViewById(R.id.layout_likes);
            holder.like_users = (TextView) convertView.findViewById(R.id.like_users);
            holder.layout_comments = (LinearLayout) convertView.findViewById(R.id.layout_comments);

            holder.listview_comment = (MyListView) convertView.findViewById(R.id.listview_comment);

            holder.layout_scroll_view = convertView.findViewById(R.id.layout_scroll_view);

            // The holder stays with this row view for its whole life, including when it is
            // recycled for other posts.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The author header is hidden on every bind whatever isShowHeadView says, so its click
        // handler in setListener only fires if something else makes it visible.
        holder.layout_head.setVisibility(View.GONE);

        // Reads activityList directly rather than through getItem; getCount returning 0 for a null
        // or empty list keeps this from running then.
        final ShowInfo bean = activityList.get(position);
        ImageLoader.getInstance().displayImage(bean.getAuthor_faceimg(), holder.riv_icon, displayImageOptions);
        holder.name.setText(bean.getAuthor_name());
        // The bean is stored as the follow button's tag so the follow callbacks can tell whether
        // the row still shows this post when the response arrives.
        holder.add_follow.setTag(bean);
        // The unfollow drawable is shown when the author is already followed, and add_follow
        // otherwise.
        holder.add_follow.setImageResource(bean.isFollow() ? R.drawable.unfollow : R.drawable.add_follow);
        if (!StringUtil.isEmpty(bean.getCreate_at())) {
            holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
        }else {
            holder.time.setText("");
        }

        // The scroll strip is reset to hidden first; only showAlbumImage and showAlbumImageVideo
        // make it visible again, so every other branch leaves it hidden.
        holder.layout_scroll_view.setVisibility(View.GONE);
        // A status of 1 marks the post as withdrawn, and the row shows a fixed label for it. Any
        // other status hides the label.
        if (bean.getStatus() == 1) {
            holder.status_tv.setText("已撤回");
            holder.status_tv.setVisibility(View.VISIBLE);
        }else {
            holder.status_tv.setVisibility(View.GONE);
        }

        // The single-image area is hidden here and only shown again by showOnlyOneImageView or
        // showOnlyOneVideoImageView.
        holder.dif_one.setVisibility(View.GONE);
        // Type 1 is photos taken from show_urls. One URL gives a single resized image and two or
        // more give the horizontal album; with none, both image areas stay hidden. The description
        // is rendered as HTML through SpaceUtils.
        if (bean.getShow_type() == 1) {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);

            List<String> dataList = bean.getShow_urls();
            if(dataList!=null && dataList.size()>0){
                if (dataList.size() == 1) {
                    holder.video_play.setVisibility(View.GONE);
                    showOnlyOneImageView(holder, dataList);
                } else {
                    showAlbumImage(holder, dataList.size(), dataList, bean);
                }
            }else{
                holder.layout_scroll_view.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.getDescription())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(SpaceUtils.setTextViewHtml(bean.getDescription()));
            }
        } else if (bean.getShow_type() == 2) {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);

            List<String> dataList = bean.getThumb_urls();
            if(dataList!=null && dataList.size()>0){
                if (dataList.size() == 1) {
                    holder.video_play.setVisibility(View.VISIBLE);
                    showOnlyOneVideoImageView(holder, dataList);
                } else {
                    showAlbumImageVideo(holder, dataList.size(), dataList, bean);
                }
            }else{
                holder.layout_scroll_view.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.getDescription())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getDescription());
            }
        } else if (bean.getShow_type() == 3) {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);
            holder.blogContent.setText(bean.getTitle());
            if(!StringUtil.isEmpty(bean.getTimestamp())){
                holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
            }else {
                holder.tv1.setText("");
            }
            holder.tv2.setText("");
        } else if (bean.getShow_type() == 4) {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_honor);
            holder.blogContent.setText(bean.getTitle());
            if(!StringUtil.isEmpty(bean.getTimestamp())){
                holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
            }else {
                holder.tv1.setText("");
            }
            if(!StringUtil.isEmpty(bean.getOrganization())){
                holder.tv2.setText("颁发者：" + bean.getOrganization());
            }else {
                holder.tv2.setText("");
            }
        } else if (bean.getShow_type() == 5) {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_link);
            holder.blogContent.setText(bean.getTitle());
            if(!StringUtil.isEmpty(bean.getTimestamp())){
                holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
            }else {
                holder.tv1.setText("");
            }
            if(!StringUtil.isEmpty(bean.getLink_source())){
                holder.tv2.setText("来源：" + bean.getLink_source());
            }else {
                holder.tv2.setText("");
            }
        } else {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            if (bean.getShow_urls() != null && bean.getShow_urls().size() != 0 && !TextUtils.isEmpty(bean.getShow_urls().get(0))) {
                holder.blogIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getShow_urls().get(0), holder.blogIcon, displayImageOptions);
            } else {
                holder.blogIcon.setVisibility(View.GONE);
            }
            holder.blogContent.setText(bean.getDescription());
            holder.title.setVisibility(View.GONE);
            holder.tv1.setText("");
            holder.tv2.setText("");
        }

        // bean has already been used above, so only the grade test matters here. "大", "中" and "小"
        // get "班" appended (for example "大" becomes "大班"). A value ending in "年" has every "年"
        // replaced by "级". An empty or null grade shows a fixed graduated label.
        if (bean != null && !StringUtil.isEmpty(bean.getAuthor_grade())) {
            if (bean.getAuthor_grade().equals("大") || bean.getAuthor_grade().equals("中") || bean.getAuthor_grade().equals("小")) {
                holder.tv_grade.setText(bean.getAuthor_grade() + "班");
            } else {
                if (bean.getAuthor_grade().endsWith("年")) {
                    String gradeStr = bean.getAuthor_grade().replace("年", "级");
                    holder.tv_grade.setText(gradeStr);
                } else {
                    holder.tv_grade.setText(bean.getAuthor_grade());
                }
            }
        }else {
            holder.tv_grade.setText("已毕业");
        }
        if(!StringUtil.isEmpty(bean.getAuthor_school())){
            holder.tv_school.setText(bean.getAuthor_school());
        }else {
            holder.tv_school.setText("");
        }

        // Counts of 0 or below hide the whole praise view rather than showing 0; the comment count
        // below follows the same rule.
        if (bean.getLike_count() > 0) {
            holder.praiseCount.setText(bean.getLike_count() + "");
            holder.home_praise.setVisibility(View.VISIBLE);
        } else {
            holder.home_praise.setVisibility(View.GONE);
        }

        if (bean.getComment_count() > 0) {
            holder.msgCount.setText(bean.getComment_count() + "");
            holder.home_comment.setVisibility(View.VISIBLE);
        } else {
            holder.home_comment.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind because the holder's views now belong to a
        // different post; each closure captures this bind's bean and position.
        setListener(holder, bean, position);
        // Taps on the row body and on the image strip both open the detail screen for this post.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDetailNewActivity.actionStart(context, bean);
            }
        });
        holder.dif_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDetailNewActivity.actionStart(context, bean);
            }
        });
        return convertView;
    }

    /**
     * Sends the logged-in user's uuid and the author's ccid as a string. Only onGetDataSuccess is
     * overridden here, so on failure neither the bean nor the icon changes and the next tap tries
     * to follow again.
     */
    private void addFollow(final ViewHolder holder, final ShowInfo bean) {
        String myCcid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        int otherCcid = bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().addFollow(context, myCcid, "" + otherCcid, new SpaceHttpHandler<BaseBean>(context, false) {
            @Override
            public void onGetDataSuccess(BaseBean beanRes) {
                // The holder may already be bound to another item when the response arrives, since
                // rows are recycled; the icon is then left to getView.
                if (holder.add_follow.getTag() == bean) {
                    holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.unfollow));
                }
                // The flag is updated even when the row has been recycled, so the next getView for
                // this post picks the right icon and the next tap on its button sends unfollow.
                bean.setFollow(true);
                // 添加关注成功刷新当前关注页面
                FollowSubject.getInstance().addFollow("" + bean.getAuthor_ccid());
            }
        });
    }

    /**
     * Mirror of addFollow: on success it restores the add_follow icon if the row still shows this
     * bean, clears the flag and tells FollowSubject to remove the author.
     */
    private void unFollow(final ViewHolder holder, final ShowInfo bean) {
        String myCcid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        int otherCcid = bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().removeFollow(context, myCcid, "" + otherCcid, new SpaceHttpHandler<BaseBean>(context, false) {
            @Override
            public void onGetDataSuccess(BaseBean beanRes) {
                if (holder.add_follow.getTag() == bean) {
                    holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_follow));
                }
                bean.setFollow(false);
                FollowSubject.getInstance().removeFollow("" + bean.getAuthor_ccid());
            }
        });
    }

    /**
     * Takes the width in pixels from the default display of the given context's WindowManager and
     * logs it.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowmanager.getDefaultDisplay();
        windowmanager.getDefaultDisplay().getMetrics(dm);
        screen_width = d.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * 按照片类型和图片数量生成七牛指定尺寸地址，没有匹配的类型时返回原地址
     *
     * @param oldPhotoUrl  原始URL地址
     * @param photoType    照片类型
     * @param type_single_image 图片数量
     * @return
     */
    public String getQiniuImageUrl(String oldPhotoUrl, int photoType, int type_single_image) {
        // url starts as the original, so an unmatched photoType, or an unmatched count inside
        // cases 3, 5, 6, 7 or 8, returns the input unchanged. For example, photoType 3 with a
        // count of 4 matches no inner branch.
        String url = oldPhotoUrl;
        switch (photoType) {
            // Only photo types 1 and 2 use mode 0; types 3 to 9 use mode 1, with either sizeBig or
            // sizeBigger as each dimension.
            case 1:
                url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 0, sizeBig, sizeBig, false);
                break;
            case 2:
                url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 0, sizeBig, sizeBigger, false);
                break;
            case 3:
                if (type_single_image == 1) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBigger, false);
                } else if (type_single_image == 2 || type_single_image == 3) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                }
                break;
            case 4:
                url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                break;
            // Example: photoType 5 with a count of 1 uses sizeBigger for both sizes, a count of 2
            // uses sizeBig then sizeBigger, and counts 3 to 5 use sizeBig for both.
            case 5:
                if (type_single_image == 1) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBigger, sizeBigger, false);
                } else if (type_single_image == 2) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBigger, false);
                } else if (type_single_image == 3 || type_single_image == 4 || type_single_image == 5) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                }
                break;
            case 6:
                switch (type_single_image) {
                    case 1:
                    case 2:
                    case 3:
                        url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 7:
                switch (type_single_image) {
                    case 1:
                    case 2:
                        url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 8:
                switch (type_single_image) {
                    case 1:
                        url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 9:
                url = ImageUtils.getQiNiuAppointSizeUrl(oldPhotoUrl, 1, sizeBig, sizeBig, false);
                break;
        }
        return url;
    }

    /**
     * Changes the view's existing params in place, so the view must already have layout params (as
     * views from an inflated layout do); otherwise this throws on the width assignment.
     */
    private void setLayoutParams(ImageView view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the list object the bean returns, not a copy.
     */
    private ArrayList<String> getPhotos(ShowInfo bean) {
        ArrayList<String> typedPhotos;
        typedPhotos = bean.getShow_urls();
        return typedPhotos;
    }

    /**
     * The single image opens the same detail screen as the row itself.
     */
    private void setImageListener(final ViewHolder holder, final ShowInfo bean) {
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowDetailNewActivity.actionStart(context, bean);
            }
        });
    }

    private void setListener(final ViewHolder holder, final ShowInfo bean, final int position) {
        setImageListener(holder, bean);
        holder.detail_more2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The author ccid is compared as a string with the logged-in user's ccid. The
                // user's own posts get showShowPopMe2 and all other posts get showShowPop2, both
                // anchored on the more button.
                String userCcid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(userCcid) && userCcid.equals("" + bean.getAuthor_ccid())) {
                    PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more2, bean, iShowViewNew, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more2, bean, iShowViewNew, true);
                }
            }
        });

        // A click listener makes the view clickable, so taps here are consumed and do not reach
        // the row's listener that opens the detail screen, even though the handler does nothing.
        // The praise and comment handlers below behave the same way.
        holder.home_forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The follow state is read at tap time. Two taps before the first response arrives both
        // see the old state and send the same request twice.
        holder.add_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!bean.isFollow()) {
                    addFollow(holder, bean);
                } else {
                    unFollow(holder, bean);
                }
            }
        });

        holder.home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.home_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the user's own show page when SpaceUtils says the author is the current user, and
        // otherwise another user's page with the current follow flag. It also overwrites the
        // isMine field as a side effect.
        holder.layout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMine=SpaceUtils.isMinePage(""+bean.getAuthor_ccid());
                if(isMine){
                    ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
                }else {
                    ShowOtherActivity.actionStart(context,bean.getAuthor_ccid(),bean.getAuthor_name(),bean.getAuthor_faceimg(),bean.isFollow());
                }
            }
        });
    }

    /**
     * Joins liker names with a full-width comma and no trailing separator; for example, names A, B
     * and C become "A，B，C". An empty or null like list hides the section instead.
     */
    private void initPraiseListView(ViewHolder holder, ShowInfo bean) {
        if (bean != null && bean.getLike_list() != null && bean.getLike_list().size() > 0) {
            holder.layout_likes.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < bean.getLike_list().size(); i++) {
                ActivityLikeUser entity = bean.getLike_list().get(i);
                stringBuilder.append(entity.getName());
                if (i < bean.getLike_list().size() - 1) {
                    stringBuilder.append("，");
                }
            }
            holder.like_users.setText(stringBuilder.toString());
        } else {
            holder.layout_likes.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new ActivityCommentAdapter on each call. The item click listener is replaced with a
     * handler that does nothing, whether or not there are comments.
     */
    private void initCommentListView(ViewHolder holder, ShowInfo bean) {
        if (bean != null && bean.getComment_list() != null && bean.getComment_list().size() > 0) {
            ActivityCommentAdapter listAdapter = new ActivityCommentAdapter(context, bean.getComment_list(), bean.getShow_id());
            holder.listview_comment.setAdapter(listAdapter);
            holder.layout_comments.setVisibility(View.VISIBLE);
        } else {
            holder.layout_comments.setVisibility(View.GONE);
        }
        holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
    }

    /**
     * 只处理两张图以上显示样式，高度266，宽度自适应
     */
    private void showAlbumImage(ViewHolder holder, int type, List<String> sourcePhotos, ShowInfo bean) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (sourcePhotos != null && sourcePhotos.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < sourcePhotos.size(); i++) {
                    RelativeLayout layout = new RelativeLayout(context);
                    RoundedImageView iv = new RoundedImageView(context);
                    iv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    iv.setCornerRadius((10));
                    iv.setTag(i);
                    // Requests mode 0 with width 0 and height 266, matching the view below, which
                    // is 266 pixels tall with a width that wraps its content.
                    String imageUrl = ImageUtils.getQiNiuAppointSizeUrl(sourcePhotos.get(i), 0, 0, 266, false);
                    int padding = 3;
                    iv.setPadding(padding, 0, padding, 0);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // These sizes are raw pixels, not dp, so the strip's height on screen changes
                    // with screen density.
                    iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 266));
                    layout.addView(iv);
                    ImageLoader.getInstance().displayImage(imageUrl, iv, displayImageOptions2);

                    // The play overlay depends on the post's content type, not on which helper is
                    // running, so photo albums can show it too.
                    if (bean.getContent_type() == 2) {
                        ImageView iv1 = new ImageView(context);
                        iv1.setImageResource(R.drawable.icon_video_play_2);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(iv1, layoutParams);
                    }
                    holder.dif_view.addView(layout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频多张缩略图，每张固定266x266
     */
    private void showAlbumImageVideo(ViewHolder holder, int type, List<String> sourcePhotos, ShowInfo bean) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (sourcePhotos != null && sourcePhotos.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < sourcePhotos.size(); i++) {
                    RelativeLayout layout = new RelativeLayout(context);
                    RoundedImageView iv = new RoundedImageView(context);
                    iv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    iv.setCornerRadius((10));
                    iv.setTag(i);
                    String imageUrl = ImageUtils.getQiNiuAppointSizeUrl(sourcePhotos.get(i), 0, 266, 266, false);
                    int padding = 3;
                    iv.setPadding(padding, 0, padding, 0);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int height = 266;
                    int width = 266;
                    iv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    layout.addView(iv);
                    ImageLoader.getInstance().displayImage(imageUrl, iv, displayImageOptions2);

                    if (bean.getContent_type() == 2) {
                        ImageView iv1 = new ImageView(context);
                        iv1.setImageResource(R.drawable.icon_video_play_2);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(iv1, layoutParams);
                    }
                    holder.dif_view.addView(layout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一张图片，加载完成后按横竖比例调整尺寸
     *
     * @param holder
     * @param dataList
     */
    private void showOnlyOneImageView(final ViewHolder holder, final List<String> dataList) {

        // The first request is in mode 2 at the application's screen width with height 0. The view
        // is resized only once the bitmap has arrived.
        holder.dif_one.setVisibility(View.VISIBLE);
        final String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(dataList.get(0), 2, SpaceApplication.getInstance().screen_width, 0, true);
        holder.iv_one_only.setCornerRadius((10));
        ImageLoader.getInstance().displayImage(imgUrl, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    String url = dataList.get(0);

                    int new_width = 720;
                    int new_height = 720;
                    // Orientation picks the view size in pixels. For example, a 1080x720 bitmap is
                    // wider than it is tall and gets 720x512, a portrait bitmap gets 406x540, and
                    // a square one gets 720x720.
                    if (width > height) {
                        ImageUtils.getQiNiuAppointSizeUrl(dataList.get(0), 2, 720, 512, true);
                        new_width = 720;
                        new_height = 512;
                    } else if (width < height) {
                        ImageUtils.getQiNiuAppointSizeUrl(dataList.get(0), 2, 406, 540, true);
                        new_width = 406;
                        new_height = 540;
                    } else {
                        ImageUtils.getQiNiuAppointSizeUrl(dataList.get(0), 2, 720, 720, true);
                        new_width = 720;
                        new_height = 720;
                    }
                    if (loadedImage != null) {
                        setLayoutParams(holder.iv_one_only, new_width, new_height);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 显示单个视频封面
     *
     * @param holder
     * @param dataList
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, final List<String> dataList) {

        // Unlike the photo case, the video cover requests a 720x720 image and sizes the view to
        // 720x720 pixels straight away, without a loading listener.
        holder.dif_one.setVisibility(View.VISIBLE);
        String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(dataList.get(0), 2, 720, 720, true);

        setLayoutParams(holder.iv_one_only, 720, 720);
        holder.iv_one_only.setCornerRadius((10));
        ImageLoader.getInstance().displayImage(imgUrl, holder.iv_one_only, displayImageOptions3);
    }

    /**
     * 分享标题
     */
    private String getShareTitle(ShowInfo bean) {
        // Returns an empty string for every bean; getShareContent and getShareImage below do the
        // same.
        String content = "";
        return content;
    }

    private String getShareContent(ShowInfo bean) {
        String content = "";
        return content;
    }

    private String getShareImage(ShowInfo bean) {
        String imageUrl = "";
        return imageUrl;
    }
}
