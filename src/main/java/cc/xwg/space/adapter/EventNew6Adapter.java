/*
 * Binds a list of ShowInfo posts into feed rows built from R.layout.item_space_home_new_6, and
 * reuses each row's views through a ViewHolder stored as the row's tag. getView fills the author
 * header first: avatar, name, relative time, withdrawn flag, grade and school. It then picks the
 * body from show_type: an image strip or single image, video covers, a card with a fixed icon, or
 * a generic card. Last it sets the like and comment counters and calls setListener. setListener
 * wires the more-menu popup, the follow toggle (an HTTP call whose success updates the bean and
 * FollowSubject) and header navigation. The backing list is shared with the caller and is swapped
 * by setDataList.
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
import cc.xwg.space.util.LogUtils;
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

public class EventNew6Adapter extends BaseAdapter {
    /**
     * Used to inflate rows, build album thumbnail views, start activities and create HTTP
     * handlers; captured by every click listener.
     */
    Context context;
    /**
     * Backing list. It may be null: getCount then reports 0. getView indexes it directly, so the
     * list must not shrink between a count and the matching getView calls.
     */
    List<ShowInfo> activityList;
    /**
     * Width of the default display in pixels, filled by getDisplayWidthHeight from each
     * constructor.
     */
    private int screen_width;

    /**
     * Handed to the PopupWindowUtil menus opened from detail_more2. Only the (Context, List, int,
     * IShowViewNew) constructor sets it; with any other constructor the popups receive null.
     */
    private IShowViewNew iShowViewNew;
    /**
     * Together with sizeBigger, gives the target dimensions that getQiniuImageUrl passes to
     * ImageUtils.getQiNiuAppointSizeUrl.
     */
    private int sizeBig;
    private int sizeBigger;

    /**
     * Recomputed on every header click from SpaceUtils.isMinePage, so it holds the result for the
     * last clicked author only.
     */
    private boolean isMine = false;
    private boolean isShowFollow = false;//是否显示关注
    private boolean isShowHeadView = true;

    /**
     * Options for avatars and generic-card icons: default_icon for loading, empty URI and failure,
     * corners rounded with radius 10, cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Options for album thumbnails: none_center placeholder in every state, no rounding from the
     * displayer, because the RoundedImageView rounds the corners itself.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * 视频显示的图片
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Content category passed to the int-typed constructors; it keeps its default of 0 for the
     * (Context, List, boolean) constructor.
     */
    private int activty_type;
    /**
     * Spacing in dp; each constructor converts it to pixels into separate_px with
     * DensityUitl.dip2px.
     */
    private int separate_dp = 1;
    private int separate_px;
    /**
     * Set only through setDataList(list, isRank).
     */
    private boolean isRank;

    /**
     * Computes separate_px and the screen width from the given context before storing the type;
     * iShowViewNew stays null.
     */
    public EventNew6Adapter(Context context, List<ShowInfo> activityList, int type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type = type;
    }

    /**
     * Same setup as the three-argument constructor, plus the callback that the more-menu popups
     * receive.
     */
    public EventNew6Adapter(Context context, List<ShowInfo> activityList, int type, IShowViewNew iShowViewNew) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type = type;
        this.iShowViewNew = iShowViewNew;
    }

    /**
     * Sets the list, separate_px and screen width only; activty_type stays 0 and iShowViewNew
     * stays null.
     */
    public EventNew6Adapter(Context context, List<ShowInfo> activityList, boolean isRank) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Uses the application context for the dp conversion and the window service. The passed
     * context is still the one used for inflation, image views and activity starts.
     */
    public EventNew6Adapter(Context context, List<ShowInfo> activityList, boolean isRank, int type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.activty_type = type;
    }

    /**
     * Only replaces the list reference. The list redraws with the new data only once
     * notifyDataSetChanged is called on this adapter.
     */
    public void setDataList(List<ShowInfo> list) {
        activityList = list;
    }

    /**
     * Replaces the list and the rank flag together, without notifying observers.
     */
    public void setDataList(List<ShowInfo> list, boolean isRank) {
        activityList = list;
        this.isRank = isRank;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView is never asked for a row in that case.
        return activityList != null && activityList.size() > 0 ? activityList.size() : 0;
    }

    @Override
    public ShowInfo getItem(int position) {
        // Returns null for a null or empty list. A position past the end still reaches List.get
        // and throws IndexOutOfBoundsException.
        return activityList != null && activityList.size() > 0 ? activityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list is replaced or reordered.
        return position;
    }

    /**
     * Caches findViewById results for one inflated row. getView creates it once per new row and
     * reads it back from the row's tag on reuse.
     */
    static class ViewHolder {
        private LinearLayout layout_head;
        /**
         * 头像和头信息
         */
        ImageView riv_icon, space_type, add_follow;
        TextView name;
        TextView time;
        /**
         * 标题
         */
        TextView title;
        TextView address;
        /**
         * 视频
         */
        ImageView video_surfaceview;
        RelativeLayout video_view;

        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;


        /**
         * The action bar: forward, praise and comment areas, their counters and icons; tv1 and tv2
         * are the two detail lines under a card.
         */
        View home_forward, home_praise, home_comment;
        TextView msgCount, praiseCount;
        ImageView heart, comment;
        TextView tv1, tv2;

        /**
         * Comment and like sections; initCommentListView and initPraiseListView show or hide them
         * and fill them.
         */
        public LinearLayout layout_comments;
        public MyListView listview_comment;//评论的
        public LinearLayout layout_likes;
        public TextView like_users;//点赞的人

        public LinearLayout layout_image;
        /**
         * Container of the horizontal thumbnail strip. getView hides it on every bind, and only
         * showAlbumImage and showAlbumImageVideo make it visible again.
         */
        View layout_scroll_view;

        ImageView detail_more2;

        RoundedImageView iv_one_only;
        ImageView video_play;

        ImageView iv_nine_one, iv_nine_two, iv_nine_three, iv_nine_four, iv_nine_five, iv_nine_six, iv_nine_seven, iv_nine_eight, iv_nine_nine;

        public TextView status_tv;
        public TextView status_tv_time;
        public ImageView status_iv;
        TextView tv_grade;//年级-班级
        TextView tv_school;//学校

        RelativeLayout layout_status;//发布者状态布局
        //九个图片、一个图片的views
        View dif_one, dif_nine;
        LinearLayout dif_view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // Inflates with a null parent, so the root layout parameters in the XML are not applied; a
        // new holder is then filled and attached as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_space_home_new_6, null);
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

            //发布者状态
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

            // Storing the holder on the row is what lets the else branch skip every findViewById
            // call when the ListView recycles this row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may carry any earlier state, so the steps below reset every view they
        // touch rather than relying on what the XML declares.
        holder.layout_head.setVisibility(View.VISIBLE);

        // Reads the list directly rather than through getItem. The bean is final because the click
        // listeners created below capture it.
        final ShowInfo bean = activityList.get(position);
        // Avatar from the author's face image URL, using the rounded default_icon options.
        ImageLoader.getInstance().displayImage(bean.getAuthor_faceimg(), holder.riv_icon,
                displayImageOptions);
        holder.name.setText(bean.getAuthor_name());

        // Without a creation time the text is cleared, so a recycled row does not keep another
        // post's time.
        if (!StringUtil.isEmpty(bean.getCreate_at())) {
            holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
        } else {
            holder.time.setText("");
        }

        // Hidden by default. Only the multi-image and multi-cover branches turn the strip back on.
        holder.layout_scroll_view.setVisibility(View.GONE);

        //状态为1时显示已撤回
        if (bean.getStatus() == 1) {
            holder.status_tv.setText("已撤回");
            holder.status_tv.setVisibility(View.VISIBLE);
        } else {
            holder.status_tv.setVisibility(View.GONE);
        }

        // Hidden by default and shown again only by showOnlyOneImageView or
        // showOnlyOneVideoImageView.
        holder.dif_one.setVisibility(View.GONE);
        // Exactly one URL gives a single large image with the play icon hidden. Two or more give a
        // thumbnail strip. A null or empty list leaves both hidden, for example a post with only
        // text.
        if (bean.getShow_type() == 1) {//1表示上传图片
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            List<String> show_urls = bean.getShow_urls();
            if (show_urls != null && show_urls.size() > 0) {
                if (show_urls.size() == 1) {
                    holder.video_play.setVisibility(View.GONE);
                    showOnlyOneImageView(holder, show_urls);
                } else {
                    showAlbumImage(holder, show_urls.size(), show_urls, bean);
                }
            } else {
                holder.layout_scroll_view.setVisibility(View.GONE);
            }

            // For picture posts the description goes through SpaceUtils.setTextViewHtml; video
            // posts below set it as plain text.
            if (TextUtils.isEmpty(bean.getDescription())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(SpaceUtils.setTextViewHtml(bean.getDescription()));
            }
        } else if (bean.getShow_type() == 2) {//2由视频封面组成
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            List<String> thumb_urls = bean.getThumb_urls();
            if (thumb_urls != null && thumb_urls.size() > 0) {
                if (thumb_urls.size() == 1) {
                    holder.video_play.setVisibility(View.VISIBLE);
                    showOnlyOneVideoImageView(holder, thumb_urls);
                } else {
                    showAlbumImageVideo(holder, thumb_urls.size(), thumb_urls, bean);
                }
            } else {
                holder.layout_scroll_view.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bean.getDescription())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getDescription());
            }
        } else if (bean.getShow_type() == 3) {//3作品
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);

            holder.blogContent.setText(bean.getTitle());
            // tv1 reads "时光戳：" plus the year-month string from SpaceUtils.showTimestampYMstr; it
            // is cleared when there is no timestamp, because rows are recycled.
            if (!StringUtil.isEmpty(bean.getTimestamp())) {
                holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
            } else {
                holder.tv1.setText("");
            }
            holder.tv2.setText("");

        } else if (bean.getShow_type() == 4) {//4荣誉
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_honor);

            holder.blogContent.setText(bean.getTitle());
            if (!StringUtil.isEmpty(bean.getTimestamp())) {
                holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
            } else {
                holder.tv1.setText("");
            }
            if (!StringUtil.isEmpty(bean.getOrganization())) {
                holder.tv2.setText("颁发者：" + bean.getOrganization());
            } else {
                holder.tv2.setText("");
            }
        } else if (bean.getShow_type() == 5) {//5链接
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_link);

            holder.blogContent.setText(bean.getTitle());
            if (!StringUtil.isEmpty(bean.getTimestamp())) {
                holder.tv1.setText("时光戳：" + SpaceUtils.showTimestampYMstr(bean.getTimestamp()));
            } else {
                holder.tv1.setText("");
            }
            if (!StringUtil.isEmpty(bean.getLink_source())) {
                holder.tv2.setText("来源：" + bean.getLink_source());
            } else {
                holder.tv2.setText("");
            }
        } else {//其他类型
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            // The checks short-circuit, so get(0) runs only when the list holds at least one item;
            // a null, empty or blank first URL hides the icon.
            if (bean.getShow_urls() == null || bean.getShow_urls().size() == 0 || TextUtils.isEmpty(bean.getShow_urls().get(0))) {
                holder.blogIcon.setVisibility(View.GONE);
            } else {
                holder.blogIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getShow_urls().get(0), holder.blogIcon, displayImageOptions);
            }
            holder.blogContent.setText(bean.getDescription());
            holder.tv1.setText("");
            holder.tv2.setText("");
        }

        // Grade label, for example: "大" becomes "大班", "一年" becomes "一级" (every "年" is replaced),
        // "初一" stays as it is, and a null or empty grade shows "已毕业".
        if (bean != null && !StringUtil.isEmpty(bean.getAuthor_grade())) {
            if (bean.getAuthor_grade().equals("大") || bean.getAuthor_grade().equals("中")
                    || bean.getAuthor_grade().equals("小")) {//小、中、大 -> 小、中、大班
                holder.tv_grade.setText(bean.getAuthor_grade() + "班");
            } else if (bean.getAuthor_grade().endsWith("年")) {//一年 -> 一级
                String grade = bean.getAuthor_grade().replace("年", "级");
                holder.tv_grade.setText(grade);
            } else {//初一 初二
                holder.tv_grade.setText(bean.getAuthor_grade());
            }
        } else {
            holder.tv_grade.setText("已毕业");
        }

        // Empty school clears the text, so a recycled row shows no stale school.
        if (!StringUtil.isEmpty(bean.getAuthor_school())) {
            holder.tv_school.setText(bean.getAuthor_school());
        } else {
            holder.tv_school.setText("");
        }

        // The praise area is shown only for a count above zero; zero or a negative count hides it.
        if (bean.getLike_count() > 0) {
            holder.praiseCount.setText("" + bean.getLike_count());
            holder.home_praise.setVisibility(View.VISIBLE);
        } else {
            holder.home_praise.setVisibility(View.GONE);
        }

        // Same rule for the comment area: shown only when comment_count is above zero.
        if (bean.getComment_count() > 0) {
            holder.msgCount.setText("" + bean.getComment_count());
            holder.home_comment.setVisibility(View.VISIBLE);
        } else {
            holder.home_comment.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so that they capture this position's bean; if
        // they were kept from inflation, a recycled row would act on an earlier post.
        setListener(holder, bean, position);

        // Tapping the row or the thumbnail strip opens the detail screen for this post.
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
     * 关注
     */
    private void addFollow(final ViewHolder holder, final ShowInfo bean) {
        // Uses the logged-in user's uuid and sends the author's ccid as a string. On success the
        // follow icon switches to the unfollow image, the bean is marked followed and
        // FollowSubject is told about the ccid.
        String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        int author_ccid = bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().addFollow(context, myuuid, "" + author_ccid,
                new SpaceHttpHandler<BaseBean>(context, false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean1) {
                        holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.unfollow));
                        bean.setFollow(true);
                        FollowSubject.getInstance().addFollow("" + bean.getAuthor_ccid());
                    }
                });
    }

    /**
     * 取消关注
     */
    private void unFollow(final ViewHolder holder, final ShowInfo bean) {
        // Mirror of addFollow: on success it restores the add_follow icon, clears the bean's
        // follow flag and removes the ccid through FollowSubject.
        String myuuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        int author_ccid = bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().removeFollow(context, myuuid, "" + author_ccid,
                new SpaceHttpHandler<BaseBean>(context, false) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean1) {
                        holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_follow));
                        bean.setFollow(false);
                        FollowSubject.getInstance().removeFollow("" + bean.getAuthor_ccid());

                    }
                });

    }

    /**
     * Reads the default display of the window service. screen_width takes display.getWidth(),
     * while outMetrics is filled separately; the width is logged under the DynamicAdapter tag.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * 获取七牛云图片链接
     */
    public String getQiniuImageUrl(String url, int contentType, int count) {
        // Chooses the target box by contentType and count. Types 1 and 2 use mode 0; the others
        // use mode 1. For example, type 5 with count 1 asks for sizeBigger by sizeBigger, count 2
        // for sizeBig by sizeBigger, and counts 3 to 5 for sizeBig square. Counts with no branch,
        // and types outside 1 to 9, return the URL unchanged.
        switch (contentType) {
            case 1:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBig, false);
                break;
            case 2:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBigger, false);
                break;
            case 3:
                // Type 3 covers counts 1 to 3 only: one image gets the tall pair, two or three get
                // the square pair.
                if (count == 1) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                } else if (count == 2 || count == 3) {//使用方图
                    url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                }
                break;
            case 4:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                break;
            case 5:
                if (count == 1) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBigger, sizeBigger, false);
                } else if (count == 2) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                } else if (count == 3) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                } else if (count == 4 || count == 5) {
                    url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                }
                break;
            case 6:
                // Type 6: the first three counts use the tall sizeBig by sizeBigger box and counts
                // 4 to 6 use the square sizeBig box.
                switch (count) {
                    case 1:
                    case 2:
                    case 3:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 7:
                // Type 7: counts 1 and 2 use the tall box and counts 3 to 7 use the square box.
                switch (count) {
                    case 1:
                    case 2:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 8:
                // Type 8: only count 1 uses the tall box; counts 2 to 8 use the square box.
                switch (count) {
                    case 1:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 9:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                break;

            default:
                break;
        }

        return url;
    }

    /**
     * View设置大小
     */
    private void setLayoutParams(ImageView imageView, int width, int height) {
        // Changes the view's existing layout params in place, so the view must already have
        // params, as inflated views do. setLayoutParams then triggers a new layout pass.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * 获取图片链接转换成ArrayList
     */
    private ArrayList<String> getPhotos(ShowInfo bean) {
        List<String> photos = bean.getShow_urls();
        return (ArrayList<String>) photos;
    }

    /**
     * 图片点击事件
     */
    private void setImageListener(final ViewHolder holder, final ShowInfo bean) {
        // A tap on the single large image opens the same detail screen as a tap on the row.
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowDetailNewActivity.actionStart(context, bean);
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener(final ViewHolder holder, final ShowInfo bean, final int position) {
        // Runs on every bind, so each listener replaces the one that the recycled row held before.
        setImageListener(holder, bean);
        holder.detail_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是不是本人
                String myccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(myccid) && myccid.equals("" + bean.getAuthor_ccid())) {
                    PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more2, bean, iShowViewNew, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more2, bean, iShowViewNew, true);
                }
            }
        });
        holder.home_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The icon is set from the bean on every bind, so a recycled row never shows the follow
        // state of an earlier post.
        holder.add_follow.setImageResource(bean.isFollow() ? R.drawable.unfollow : R.drawable.add_follow);
        holder.add_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's flag is read at click time. The request sent therefore depends on the
                // last successful follow or unfollow, not on the icon shown.
                boolean isFollow = bean.isFollow();
                if (isFollow == false) {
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

        holder.layout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The author's own posts open ShowMineActivity; other authors open
                // ShowOtherActivity, which also receives the current follow flag.
                isMine = SpaceUtils.isMinePage("" + bean.getAuthor_ccid());
                if (isMine) {
                    ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
                } else {
                    ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
                }
            }
        });
    }

    /**
     * 初始化点赞数
     */
    private void initPraiseListView(final ViewHolder holder, final ShowInfo bean) {
        // Joins the liker names with a full-width comma; for likers A, B and C the text is
        // "A，B，C". A null bean, or a null or empty like list, hides the section.
        if (bean != null && bean.getLike_list() != null && bean.getLike_list().size() > 0) {
            holder.layout_likes.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bean.getLike_list().size(); i++) {
                ActivityLikeUser likeBean = bean.getLike_list().get(i);
                sb.append(likeBean.getName());
                if (i < bean.getLike_list().size() - 1) {
                    sb.append("，");
                }
            }
            holder.like_users.setText(sb.toString());
        } else {
            holder.layout_likes.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化评论数
     */
    private void initCommentListView(final ViewHolder holder, final ShowInfo bean) {
        // Builds a new ActivityCommentAdapter over the bean's comments and show id on each call.
        // Without comments the section is hidden, but the list keeps whatever adapter it had
        // before.
        if (bean != null && bean.getComment_list() != null && bean.getComment_list().size() > 0) {
            ActivityCommentAdapter adapter = new ActivityCommentAdapter(context, bean.getComment_list(), bean.getShow_id());
            holder.listview_comment.setAdapter(adapter);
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

    /*
    实现滚动图片
     */
    private void showAlbumImage(ViewHolder holder, int photoLength, List<String> show_urls, ShowInfo showInfo) {
        // The try block catches any exception thrown while the strip is built, prints it and
        // leaves whatever thumbnails were added so far.
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (show_urls != null && show_urls.size() > 0) {
                // Clearing first is required: the strip view is recycled with its row, and without
                // this each bind would append another set of thumbnails.
                holder.dif_view.removeAllViews();
                for (int i = 0; i < show_urls.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    // The tag holds the thumbnail's index in the URL list.
                    imageView.setTag(i);

                    String tempurl = show_urls.get(i);
                    // Asks for a height of 266 with width 0, and the view is 266 px tall with
                    // wrapped width, so each thumbnail keeps its aspect ratio within a
                    // fixed-height strip.
                    String url = ImageUtils.getQiNiuAppointSizeUrl(tempurl, 0, 0, 266, false);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 266));
                    relativeLayout.addView(imageView);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions2);
                    //视频的话，播放图标显示在中间
                    if (showInfo.getContent_type() == 2) {
                        ImageView imageViewNext = new ImageView(context);
                        imageViewNext.setImageResource(R.drawable.icon_video_play_2);
                        RelativeLayout.LayoutParams lp_imageViewNext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp_imageViewNext.addRule(RelativeLayout.CENTER_IN_PARENT);
                        relativeLayout.addView(imageViewNext, lp_imageViewNext);
                    }

                    holder.dif_view.addView(relativeLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rebuild as showAlbumImage, except that each cover is requested and laid out as a fixed
     * 266 by 266 px square.
     */
    private void showAlbumImageVideo(ViewHolder holder, int photoLength, List<String> show_urls, ShowInfo showInfo) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (show_urls != null && show_urls.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < show_urls.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    imageView.setTag(i);

                    String tempurl = show_urls.get(i);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(tempurl, 0, 266, 266, false);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(266, 266));
                    relativeLayout.addView(imageView);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions2);
                    //视频的话，播放图标显示在中间
                    if (showInfo.getContent_type() == 2) {
                        ImageView imageViewNext = new ImageView(context);
                        imageViewNext.setImageResource(R.drawable.icon_video_play_2);
                        RelativeLayout.LayoutParams lp_imageViewNext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp_imageViewNext.addRule(RelativeLayout.CENTER_IN_PARENT);
                        relativeLayout.addView(imageViewNext, lp_imageViewNext);
                    }

                    holder.dif_view.addView(relativeLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示单张图片
     */
    private void showOnlyOneImageView(final ViewHolder holder, final List<String> imageList) {
        // Requests the first image at the application's screen width, then sizes the view only
        // after the bitmap arrives, because the box depends on the real orientation.
        holder.dif_one.setVisibility(View.VISIBLE);
        String url = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, SpaceApplication.getInstance().screen_width, 0, true);
        LogUtils.error("url:" + url);
        holder.iv_one_only.setCornerRadius(10);
        // Loading, failure and cancel callbacks do nothing, so on failure the view keeps its last
        // size and the none_center image.
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String url, View arg1) {
            }

            @Override
            public void onLoadingFailed(String uri, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String uri, View arg1, Bitmap bitmap) {
                //按图片横竖比例设置显示区域大小
                if (bitmap != null) {
                    int width = 0;
                    int height = 0;
                    width = bitmap.getWidth();// 得到图片真实宽度
                    height = bitmap.getHeight();// 得到图片真实高度
                    int layout_width = 0;
                    int layout_height = 0;
                    String urlTemp = imageList.get(0);

                    // Landscape bitmaps get a 720 by 512 box, portrait ones 406 by 540, square
                    // ones 720 by 720. For example, a 1000 by 600 bitmap is wider than tall, so
                    // the view becomes 720 by 512 px.
                    if (width > height) {
                        String url2 = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 720, 512, true);
                        layout_width = 720;
                        layout_height = 512;

                    } else if (width < height) {
                        String url2 = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 406, 540, true);
                        layout_width = 406;
                        layout_height = 540;
                    } else {
                        String url2 = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 720, 720, true);
                        layout_width = 720;
                        layout_height = 720;
                    }

                    if (bitmap != null) {
                        setLayoutParams(holder.iv_one_only, layout_width, layout_height);
                    }
                }


            }

            @Override
            public void onLoadingCancelled(String url, View arg1) {
            }
        });


    }

    /**
     * 显示单张视频封面图片
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, final List<String> imageList) {
        // Covers are always shown in a fixed 720 by 720 box. Unlike the picture case, the size is
        // set before loading, so the view does not resize when the image arrives.
        holder.dif_one.setVisibility(View.VISIBLE);

        String url = ImageUtils.getQiNiuAppointSizeUrl(imageList.get(0), 2, 720, 720, true);
        setLayoutParams(holder.iv_one_only, 720, 720);

        LogUtils.error("url:" + url);
        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only, displayImageOptions3);
    }




    /*
    获取分享标题
     */
    private String getShareTitle(ShowInfo show) {
        String url = "";

        return url;
    }

    /*
    获取分享图片
     */
    private String getShareImage(ShowInfo show) {
        String url = "";
        return url;
    }

    /*
    获取分享内容
     */
    private String getShareContent(ShowInfo show) {
        String url = "";

        return url;
    }

}
