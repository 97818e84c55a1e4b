/*
 * Binds a list of ShowInfo posts to feed rows, such as a ranking list or a user's show feed.
 * getView inflates a row once and keeps its child views in a ViewHolder tag; on every bind it
 * fills the author header, time, text, image strip, counters and recall banner, then attaches
 * fresh click handlers to that row. The handlers call SpaceHttpRequest to follow or unfollow, like
 * or unlike, and count views. On success they update the ShowInfo object and the row's views, then
 * notify FollowSubject or ShowUserSubject. The list and the isRank flag can be replaced through
 * setDataList, and the caller must then call notifyDataSetChanged.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.content.Intent;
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
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ShowDetailActivity;
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.ui.show.ShowOtherActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read straight from activityList by position, so the list the caller passes in is the
 * one the adapter shows, not a copy.
 */
public class EventNew3Adapter extends BaseAdapter {

    Context context;
    /**
     * Replaced by setDataList; getCount and getItem treat null and empty the same, as zero rows.
     */
    List<ShowInfo> activityList;
    private int screen_width;
    private int sizeBig;
    private int sizeBigger;
    private boolean isMine = false;
    private boolean isShowFollow = false;
    /**
     * When true, each row gets a tinted header and a rank number that starts at 1.
     */
    private boolean isRank;//用来确定 排行榜

    /**
     * Author avatar options: rounded corners of radius 20, default_icon while loading and for an
     * empty or failed URL, and both memory and disk caching.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(20))
            .cacheInMemory(true).cacheOnDisk(true)
            .build();
    /**
     * Options for album thumbnails: the none_center placeholder covers loading, empty and failed
     * cases, with no rounding, since RoundedImageView rounds these images itself.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true).cacheOnDisk(true)
            .build();
    private int separate_dp = 1;//线条的大小
    /**
     * One dp converted to pixels for the current density in each constructor, for example 3 px on
     * a 3x screen.
     */
    private int separate_px;
    /**
     * Forwarded to ShowUserSubject and CommentActivity so they can tell which feed a click came
     * from; it stays 0 unless the four-argument constructor is used.
     */
    private int activty_type;
    /**
     * Handed to the popup menus as they open; it is null when the two-argument constructor is
     * used.
     */
    private IShowViewNew iShowViewNew;

    public EventNew3Adapter(Context context, List<ShowInfo> activityList) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Unlike the other constructors, this one reads density and screen width from the application
     * context instead of the passed context, so it works even when the passed context is not tied
     * to a window.
     */
    public EventNew3Adapter(Context context, List<ShowInfo> activityList, int activty_type, IShowViewNew iShowViewNew) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.activty_type = activty_type;
        this.iShowViewNew = iShowViewNew;
    }

    public EventNew3Adapter(Context context, List<ShowInfo> activityList, IShowViewNew iShowViewNew) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.iShowViewNew = iShowViewNew;
    }

    /**
     * Swaps the backing list and the ranking mode together; nothing redraws until the caller calls
     * notifyDataSetChanged.
     */
    public void setDataList(List<ShowInfo> activityList, boolean isRank) {
        this.activityList = activityList;
        this.isRank = isRank;
    }

    /**
     * Keeps the current isRank value and only replaces the list.
     */
    public void setDataList(List<ShowInfo> activityList) {
        this.activityList = activityList;
    }

    public void setShowFollow(boolean isShow) {
        this.isShowFollow = isShow;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so the ListView never calls getView against a null list.
        return activityList != null && activityList.size() > 0 ? activityList.size() : 0;
    }

    @Override
    public ShowInfo getItem(int position) {
        // Returns null only for a null or empty list; any other out-of-range position is passed on
        // to List.get.
        return activityList != null && activityList.size() > 0 ? activityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps everything set on it earlier, so every branch below sets both the
        // shown and the hidden state of each view it touches.
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the list view supplies its own layout params when it
            // adds the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_space_home_new_4, null);
            holder = new ViewHolder();
            holder.riv_icon = (ImageView) view.findViewById(R.id.riv_icon);
            holder.space_type = (ImageView) view.findViewById(R.id.space_type);
            holder.add_follow = (ImageView) view.findViewById(R.id.add_follow);
            holder.detail_more = (ImageView) view.findViewById(R.id.detail_more);
            holder.detail_more2 = (ImageView) view.findViewById(R.id.detail_more2);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.address = (TextView) view.findViewById(R.id.tv_address);

            holder.video_surfaceview = (ImageView) view.findViewById(R.id.video_surfaceview);
            holder.video_view = (RelativeLayout) view.findViewById(R.id.video_view);

            holder.layout_blog = (RelativeLayout) view.findViewById(R.id.layout_blog);
            holder.blogIcon = (ImageView) view.findViewById(R.id.blog_icon);
            holder.blogContent = (TextView) view.findViewById(R.id.blog_content);

            //底部点赞和评论
            holder.home_forward = view.findViewById(R.id.home_forward);
            holder.home_praise = view.findViewById(R.id.home_praise);
            holder.home_comment = view.findViewById(R.id.home_comment);
            holder.msgCount = (TextView) view.findViewById(R.id.msgCount);
            holder.praiseCount = (TextView) view.findViewById(R.id.praiseCount);
            holder.heart = (ImageView) view.findViewById(R.id.heart);
            holder.comment = (ImageView) view.findViewById(R.id.comment);
            holder.shareCount = (TextView) view.findViewById(R.id.shareCount);

            holder.dif_view = (LinearLayout) view.findViewById(R.id.dif_view);
            holder.layout_head = (LinearLayout) view.findViewById(R.id.layout_head);
            holder.tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            holder.tv_school = (TextView) view.findViewById(R.id.tv_school);
            holder.layout_likes = (LinearLayout) view.findViewById(R.id.layout_likes);
            holder.like_users = (TextView) view.findViewById(R.id.like_users);
            holder.layout_comments = (LinearLayout) view.findViewById(R.id.layout_comments);
            holder.listview_comment = (MyListView) view.findViewById(R.id.listview_comment);
            holder.layout_status = (RelativeLayout) view.findViewById(R.id.layout_status);
            holder.status_iv = (ImageView) view.findViewById(R.id.status_iv);
            holder.status_tv = (TextView) view.findViewById(R.id.status_tv);
            holder.status_tv_time = (TextView) view.findViewById(R.id.status_tv_time);
            holder.tv_new = (TextView) view.findViewById(R.id.tv_new);
            holder.layout_bottom_menu = (RelativeLayout) view.findViewById(R.id.layout_bottom_menu);
            holder.layout_data = (LinearLayout) view.findViewById(R.id.layout_data);
            // The holder stored in the tag is how a recycled row finds its child views without
            // calling findViewById again.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Padding and background are set in both branches because a row recycled from ranking mode
        // would keep its tint; for example, position 0 shows the rank "1".
        if (isRank) {
            holder.layout_head.setPadding(20, 30, 20, 30);
            holder.layout_head.setBackgroundColor(Color.parseColor("#fef4ec"));
            holder.tv_new.setVisibility(View.VISIBLE);
            holder.tv_new.setText("" + (position + 1));
        } else {
            holder.layout_head.setPadding(20, 10, 20, 10);
            holder.layout_head.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tv_new.setVisibility(View.GONE);
        }
        holder.layout_head.setVisibility(View.VISIBLE);
        final ShowInfo bean = activityList.get(position);
        // Only status 1 shows the recall banner with its time and hides the like/comment/view bar;
        // zero, negative and other positive values all show the normal bar.
        if (bean.getStatus() > 0) {//1：已撤回
            if (bean.getStatus() != 1) {
                holder.layout_status.setVisibility(View.GONE);
                holder.layout_bottom_menu.setVisibility(View.VISIBLE);
            } else {
                holder.layout_status.setVisibility(View.VISIBLE);
                holder.layout_bottom_menu.setVisibility(View.GONE);
                holder.status_iv.setImageResource(R.drawable.icon_show_recall_3);
                holder.status_tv.setText("已撤回");
                holder.status_tv_time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
                holder.layout_data.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layout_status.setVisibility(View.GONE);
            holder.layout_bottom_menu.setVisibility(View.VISIBLE);

        }
        // Loads the avatar asynchronously with the rounded options; a recycled ImageView is bound
        // to the new URL, so a late image for the previous row does not overwrite it.
        ImageLoader.getInstance().displayImage(bean.getAuthor_faceimg(), holder.riv_icon, displayImageOptions);
        holder.name.setText(bean.getAuthor_name());
        // The time is cleared when empty so that a recycled row does not show the previous post's
        // time.
        if (!StringUtil.isEmpty(bean.getCreate_at())) {
            holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
        } else {
            holder.time.setText("");
        }
        String content = bean.getDescription();
        if (TextUtils.isEmpty(content)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(content);
        }


        // The heart icon comes from the isLike flag on the bean, which the like handler below
        // updates after each server reply.
        if (bean.isLike()) {
            holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_3));
        } else {
            holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_1));
        }

        // Content type 1 takes the full show URLs and type 2 takes the thumbnail URLs; any other
        // type leaves the list empty, and the image strip is hidden.
        List<String> thumbPhotos = new ArrayList<>();
        switch (bean.getContent_type()) {
            case 1:
                if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
                    thumbPhotos.addAll(bean.getShow_urls());
                }
                break;
            case 2:
                if (bean.getThumb_urls() != null && bean.getThumb_urls().size() > 0) {
                    thumbPhotos.addAll(bean.getThumb_urls());
                }
                break;
            default:
                break;
        }
        // Both branches hide the video views; the strip is shown only when at least one URL was
        // collected.
        if (thumbPhotos.size() > 0) {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.dif_view.setVisibility(View.VISIBLE);
            showAlbumImage(holder, thumbPhotos.size(), thumbPhotos, bean);
        } else {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.dif_view.setVisibility(View.GONE);
        }

        // Grade and school are blanked instead of hidden, so the header keeps its layout when they
        // are missing.
        if (!StringUtil.isEmpty(bean.getAuthor_grade())) {
            holder.tv_grade.setText(bean.getAuthor_grade());
        } else {
            holder.tv_grade.setText("");
        }
        if (!StringUtil.isEmpty(bean.getAuthor_school())) {
            holder.tv_school.setText(bean.getAuthor_school());
        } else {
            holder.tv_school.setText("");
        }

        // Counters are filled before the listeners are attached; setListener's like handler calls
        // initPraisetView again to refresh the same labels after a reply.
        initPraisetView(holder, bean);
        //初始化评论
        initCommentView(holder, bean);
        //初始化点赞列表
        initPraiseListView(holder, bean);
        //初始化评论列表
        initCommentListView(holder, bean);
        // Listeners are attached on every bind, so each handler captures this row's current bean
        // and position rather than those of the post the recycled view showed before.
        setListener(holder, bean, position);

        // Tapping anywhere on the row, or on the image strip, opens the detail screen for the same
        // bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDetailActivity.actionStart(context, bean);
            }
        });

        holder.dif_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDetailActivity.actionStart(context, bean);
            }
        });

        return view;
    }

    /**
     * Caches the views of one inflated row; getView stores it in the row's tag and reads it back
     * on reuse.
     */
    static class ViewHolder {
        ImageView riv_icon;
        ImageView space_type;
        ImageView detail_more;
        ImageView add_follow;
        ImageView detail_more2;

        TextView name;
        TextView time;
        TextView title;
        TextView address;
        ImageView video_surfaceview;
        RelativeLayout video_view;
        //文章
        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;
        //点赞和评论
        TextView msgCount, praiseCount, shareCount, tv_grade, tv_school;
        public TextView like_users;
        ImageView heart, comment;
        View home_forward, home_praise, home_comment;
        //评论列表
        public MyListView listview_comment;
        public LinearLayout layout_comments, layout_likes, layout_image;
        LinearLayout dif_view;
        RelativeLayout layout_status, layout_bottom_menu;
        public TextView status_tv;
        public TextView status_tv_time;
        public ImageView status_iv;
        TextView tv_new;
        private LinearLayout layout_head;
        private LinearLayout layout_data;
    }

    /**
     * Sends a follow request for the post's author; only on success does it switch the button to
     * the unfollow icon, set the bean's follow flag, and tell FollowSubject the author's ccid so
     * other screens can update.
     */
    private void addFollow(final ViewHolder holder, final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The numeric author ccid is turned into a String by concatenating it with an empty
        // string, because the request and FollowSubject both take text ids.
        String ccid = "" + bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {
            @Override
            public void onGetDataSuccess(BaseBean bean2) {
                holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.unfollow));
                bean.setFollow(true);
                FollowSubject.getInstance().addFollow("" + bean.getAuthor_ccid());
            }
        });
    }

    /**
     * The reverse of addFollow: on success it restores the add_follow icon, clears the flag and
     * removes the ccid from FollowSubject.
     */
    private void unFollow(final ViewHolder holder, final ShowInfo bean) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String ccid = "" + bean.getAuthor_ccid();
        SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false) {
            @Override
            public void onGetDataSuccess(BaseBean bean2) {
                holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_follow));
                bean.setFollow(false);
                FollowSubject.getInstance().removeFollow("" + bean.getAuthor_ccid());
            }
        });
    }

    /**
     * Rebuilds the horizontal image strip from scratch. removeAllViews runs first so a recycled
     * row does not keep the previous post's images. Each URL gets a RelativeLayout wrapper, which
     * lets a play icon sit centred over video thumbnails. Any exception is printed and the strip
     * is left as far as it got.
     */
    private void showAlbumImage(ViewHolder holder, int showType, List<String> urlList, final ShowInfo mBean) {
        try {
            if (urlList != null && urlList.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < urlList.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    RoundedImageView gif_iv = new RoundedImageView(context);
                    gif_iv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    gif_iv.setCornerRadius(20);
                    // The tag holds the image's index in urlList, so the first image is tagged 0.
                    gif_iv.setTag(Integer.valueOf(i));
                    String iconUrl = ImageUtils.getQiNiuAppointSizeUrl(urlList.get(i), 0, 0, 300, false);
                    gif_iv.setPadding(3, 0, 3, 0);
                    gif_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The height is fixed at 300 px and the width wraps the content, so the strip
                    // is one row of images of equal height.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 300);
                    gif_iv.setLayoutParams(params2);
                    relativeLayout.addView(gif_iv);
                    ImageLoader.getInstance().displayImage(iconUrl, gif_iv, displayImageOptions2);
                    // Content type 2 is the case that uses thumbnail URLs in getView, so each
                    // video thumbnail gets a play overlay.
                    if (mBean.getContent_type() == 2) {
                        ImageView playBtn = new ImageView(context);
                        playBtn.setImageResource(R.drawable.icon_video_play_2);
                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
                        relativeLayout.addView(playBtn, params3);
                    }
                    holder.dif_view.addView(relativeLayout);
                }
            }
            // Scrolling the strip reports a view of the show through clickAdd, using the show id
            // captured from this bind.
            holder.dif_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    clickAdd(mBean.getShow_id());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(dm);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * Chooses a sized image URL from two keys: position picks the case and type picks a size
     * within it. Position 1 uses mode 0 at sizeBig by sizeBig, and position 2 uses mode 0 at
     * sizeBig by sizeBigger. Positions 3 to 9 use mode 1. For example, position 5 with type 2
     * gives sizeBig by sizeBigger, while type 4 gives sizeBig by sizeBig. Any pair not listed,
     * such as position 3 with type 4 or position 10, returns the URL unchanged.
     */
    public String getQiniuImageUrl(String url, int position, int type) {
        String newUrl = url;
        switch (position) {
            case 1:
                newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBig, false);
                break;
            case 2:
                newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBigger, false);
                break;
            case 3:
                if (type == 1) {
                    newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                } else if (type == 2 || type == 3) {
                    newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                }
                break;
            case 4:
                newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                break;
            case 5:
                if (type == 1) {
                    newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBigger, sizeBigger, false);
                } else if (type == 2) {
                    newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                } else if (type == 3 || type == 4 || type == 5) {
                    newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                }
                break;
            case 6:
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                        newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (type) {
                    case 1:
                    case 2:
                        newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (type) {
                    case 1:
                        newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                newUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                break;
            default:
                break;
        }
        return newUrl;
    }

    private void setLayoutParams(ImageView imageView, int width, int height) {
        android.view.ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = width;
        linearParams.height = height;
        imageView.setLayoutParams(linearParams);
    }

    private ArrayList<String> getPhotos(final ShowInfo bean) {
        return bean.getShow_urls();
    }

    /**
     * A count of zero or less shows a label in place of the number, for example 0 likes shows "赞"
     * and 12 likes shows "12". The same rule applies to view and comment counts.
     */
    private void initPraisetView(final ViewHolder holder, final ShowInfo bean) {
        try {
            if (bean.getLike_count() > 0) {
                holder.praiseCount.setText("" + bean.getLike_count());
            } else {
                holder.praiseCount.setText("赞");
            }
            if (bean.getClick_count() > 0) {
                holder.shareCount.setText("" + bean.getClick_count());
            } else {
                holder.shareCount.setText("阅览");
            }
            if (bean.getComment_count() > 0) {
                holder.msgCount.setText("" + bean.getComment_count());
            } else {
                holder.msgCount.setText("评论");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCommentView(final ViewHolder holder, final ShowInfo bean) {
    }

    private void initPraiseListView(final ViewHolder holder, final ShowInfo bean) {
    }

    private void initCommentListView(final ViewHolder holder, final ShowInfo bean) {
        holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private String getShareTitle(ShowInfo bean) {
        return "";
    }

    private String getShareContent(ShowInfo bean) {
        return "";
    }

    private String getShareImage(ShowInfo bean) {
        return "";
    }

    /**
     * Attaches every per-row handler; it runs on each bind, so the handlers replace those left on
     * a recycled row.
     */
    private void setListener(final ViewHolder holder, final ShowInfo bean, final int position) {
        setImageListener(holder, bean);
        //更多
        holder.detail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                // Compares the logged-in user's ccid with the author's ccid as text; on a match
                // the owner's popup opens, and any other user, or an empty login ccid, gets the
                // general popup.
                if (!StringUtil.isEmpty(ccid) && ccid.equals("" + bean.getAuthor_ccid())) {
                    PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more, bean, iShowViewNew, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more, bean, iShowViewNew, true);
                }

            }
        });
        holder.detail_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(ccid) && ccid.equals("" + bean.getAuthor_ccid())) {
                    PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more2, bean, iShowViewNew, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more2, bean, iShowViewNew, true);
                }

            }
        });
        holder.home_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The follow icon is reset on every bind from the bean's flag, so a recycled row never
        // shows another author's follow state.
        holder.add_follow.setImageResource(bean.isFollow() ? R.drawable.unfollow : R.drawable.add_follow);
        holder.add_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean's current flag decides whether the tap follows or unfollows; the flag
                // only changes after the server confirms.
                if (bean.isFollow() == false) {
                    addFollow(holder, bean);
                } else {
                    unFollow(holder, bean);
                }
            }
        });
        holder.home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                String showId = bean.getShow_id();
                String realname = SpaceApplication.getInstance().getLoginInfo().getRealname();
                // The server toggles the like and replies with an action of "on" or "off". Status
                // 0 means it succeeded; any other status shows the server's message in a dialog
                // and leaves the row unchanged.
                SpaceHttpRequest.getInstance().likeAuto(context, uuid, showId, new SpaceHttpHandler<LikeAutoBean>(context, false) {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean data) {
                        if (data.getStatus() == 0) {
                            // The count is read before any update, so each branch below adds to or
                            // subtracts from the value shown before the tap.
                            int likedCount = bean.getLike_count();
                            if (data.getAction().equals("on")) {
                                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_3));
                                // The like state is saved under the show id before ShowUserSubject
                                // is told, so listeners that read the preference see the new
                                // value.
                                SharedPrefrenceUtil.getInstance(context).saveBoolean(bean.getShow_id(), true);
                                ShowUserSubject.getInstance().clickItem(activty_type, position, bean);
                            } else {
                                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_1));
                                SharedPrefrenceUtil.getInstance(context).saveBoolean(bean.getShow_id(), false);
                                ShowUserSubject.getInstance().clickItem(activty_type, position, bean);
                            }
                            if (bean.isLike() == false) {
                                // This reads back the value saved just above, so the branch
                                // follows the server's action. For a post not yet liked, "on"
                                // turns 4 into 5, and "off" resets the count to 0.
                                if (SharedPrefrenceUtil.getInstance(context).getBoolean(bean.getShow_id(), true)) {
                                    bean.setLike(true);
                                    bean.setLike_count(likedCount + 1);
                                    // bean and activityList.get(position) are normally the same
                                    // object, so both writes land on one item; the list write
                                    // still matters if the list was swapped through setDataList
                                    // before the reply arrived, and it falls back to bean when
                                    // position no longer holds the same show.
                                    listItem(position, bean).setLike_count(likedCount + 1);
                                    initPraisetView(holder, bean);
                                } else {
                                    bean.setLike(false);
                                    bean.setLike_count(0);
                                    holder.praiseCount.setText("赞");
                                    initPraisetView(holder, bean);
                                }
                            } else {
                                // For a post already marked liked, "on" adds one and "off"
                                // subtracts one. For example, 3 becomes 2, and 1 becomes 0, which
                                // initPraisetView shows as "赞".
                                if (SharedPrefrenceUtil.getInstance(context).getBoolean(bean.getShow_id(), true)) {
                                    // Both the list entry and the captured bean are written, so
                                    // getView reads the new state on the next bind even if the
                                    // list was replaced in the meantime.
                                    listItem(position, bean).setLike(true);
                                    bean.setLike(true);
                                    bean.setLike_count(likedCount + 1);
                                    listItem(position, bean).setLike_count(likedCount + 1);
                                    initPraisetView(holder, bean);
                                } else {
                                    listItem(position, bean).setLike(false);
                                    bean.setLike(false);
                                    bean.setLike_count(likedCount - 1);
                                    listItem(position, bean).setLike_count(likedCount - 1);
                                    if (likedCount == 1) {
                                        holder.praiseCount.setText(" 赞");
                                        initPraisetView(holder, bean);
                                    } else {
                                        initPraisetView(holder, bean);
                                    }
                                }
                            }
                        } else {
                            DialogNewActivity.actionStart(context, data.getMessage());
                        }
                    }
                });
            }
        });
        //点击显示评论框
        holder.home_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts CommentActivity with the show id, the feed type and the row position, so
                // the result can be matched back to this row. Putting the bean in as an extra
                // requires ShowInfo to be Parcelable or Serializable.
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("operateType", "1");
                intent.putExtra("id", bean.getShow_id());
                intent.putExtra("activity_type", activty_type);
                intent.putExtra("position", position);
                intent.putExtra("activity_info", bean);
                context.startActivity(intent);
            }
        });

        holder.riv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isMine field is overwritten on each tap. Your own posts open
                // ShowMineActivity, and other authors open ShowOtherActivity with the current
                // follow flag so that screen can start in the right state.
                isMine = SpaceUtils.isMinePage("" + bean.getAuthor_ccid());
                if (isMine) {
                    ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
                } else {
                    ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
                }
            }
        });
        // The name label does the same as tapping the avatar.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMine = SpaceUtils.isMinePage("" + bean.getAuthor_ccid());
                if (isMine) {
                    ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
                } else {
                    ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
                }
            }
        });
    }

    private void setImageListener(final ViewHolder holder, final ShowInfo bean) {
    }

    /**
     * Returns the list's own entry when position is in range and holds the same show id; otherwise
     * it returns the bean itself. TextUtils.equals treats two null ids as equal.
     */
    private ShowInfo listItem(int position, ShowInfo bean) {
        if (activityList != null && position >= 0 && position < activityList.size()
                && TextUtils.equals(activityList.get(position).getShow_id(), bean.getShow_id())) {
            return activityList.get(position);
        }
        return bean;
    }

    /**
     * Posts a view count for the show; the handler is built without the false flag the other
     * requests pass, and a successful reply changes nothing on screen.
     */
    private void clickAdd(String showId) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().clickAdd(context, uuid, showId, new SpaceHttpHandler<BaseBean>(context) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
            }
        });
    }

}
