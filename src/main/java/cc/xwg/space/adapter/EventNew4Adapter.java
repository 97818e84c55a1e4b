/*
 * Binds a list of ShowInfo posts to recycled rows of the item_space_home_new_4 layout. getView
 * inflates or reuses a row through ViewHolder, sets the header, avatar, status and bottom-menu
 * sections from the adapter flags and the post's status, fills a strip of thumbnails through
 * showAlbumImage, and refreshes the like, view and comment counters through initPraisetView.
 * setListener then connects row clicks to network calls on SpaceHttpRequest (follow, unfollow,
 * like, view count) and to the detail, comment and profile screens. The follow and like callbacks
 * change the ShowInfo objects held in activityList and notify FollowSubject or ShowUserSubject so
 * other screens can react.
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
 * Configuration fields are read on every getView call, so a change through the setters only shows
 * on rows bound after it.
 */
public class EventNew4Adapter extends BaseAdapter
{

    /**
     * When true, every bound row hides the author avatar and name; only setIsMine changes it.
     */
    private boolean isMine = false;
    private boolean isShowFollow = false;

    /**
     * Controls layout_head on every row; it defaults to visible and only the two constructors
     * taking isShowHeadView change it.
     */
    private boolean isShowHeadView = true;
    /**
     * Used to inflate rows, build HTTP handlers and start activities, so it must be able to start
     * activities; one constructor measures the screen with the application context instead.
     */
    Context context;
    /**
     * Backing list; getView indexes it directly by position, and the like callback writes counts
     * back into its items through listItem.
     */
    List<ShowInfo> activityList;


    /**
     * Avatar options: a default icon while loading, for an empty URI and on failure, with corners
     * rounded at radius 20, cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .displayer(new RoundedBitmapDisplayer(20))
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Thumbnail options for the image strip; no displayer is set because the strip uses
     * RoundedImageView, which rounds its own corners.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()// 画廊界面
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Forwarded to ShowUserSubject.clickItem and to CommentActivity together with the row
     * position; it stays 0 for constructors that don't take it.
     */
    private int activty_type;

    /**
     * Passed to PopupWindowUtil for the more-menu popups; it stays null with the two-argument
     * constructor.
     */
    private IShowViewNew iShowViewNew;

    /**
     * 屏幕宽度
     */
    private int screen_width;

    /**
     * Width and height arguments that getQiniuImageUrl hands to the resize URL builder.
     */
    private int sizeBig;
    private int sizeBigger;
    /**
     * One dp gap, converted to pixels into separate_px by DensityUitl.dip2px in every constructor.
     */
    private int separate_dp = 1;
    private int separate_px;

    /**
     * Shortest constructor: header visible, list type 0 and no popup callback.
     */
    public EventNew4Adapter(Context context, List<ShowInfo> activityList)
    {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);

    }

    /**
     * Adds the list type and popup callback; the header keeps its default visible state.
     */
    public EventNew4Adapter(Context context, List<ShowInfo> activityList, int activty_type, IShowViewNew iShowViewNew)
    {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type = activty_type;
        this.iShowViewNew = iShowViewNew;
    }

    /**
     * Measures with the application context for dp conversion and screen width, while the caller's
     * context is still kept for inflation and navigation.
     */
    public EventNew4Adapter(Context context, List<ShowInfo> activityList, boolean isShowHeadView, int activty_type,
                            IShowViewNew iShowViewNew)
    {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.isShowHeadView = isShowHeadView;
        this.activty_type = activty_type;
        this.iShowViewNew = iShowViewNew;
    }

    /**
     * Header toggle and popup callback, but no list type, so activty_type stays 0.
     */
    public EventNew4Adapter(Context context, List<ShowInfo> activityList, boolean isShowHeadView,
                            IShowViewNew iShowViewNew)
    {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.isShowHeadView = isShowHeadView;
        this.iShowViewNew = iShowViewNew;
    }

    /**
     * Only swaps the reference; rows already on screen keep their old content until the list view
     * asks for them again.
     */
    public void setDataList(List<ShowInfo> activityList)
    {
        this.activityList = activityList;
    }

    public void setIsMine(boolean isMine)
    {
        this.isMine = isMine;
    }

    public void setShowFollow(boolean isShowFollow)
    {
        this.isShowFollow = isShowFollow;
    }

    /**
     * A null list and an empty list both report zero rows, so getView is never asked for a row in
     * those cases.
     */
    public int getCount()
    {
        if (activityList != null && activityList.size() > 0)
        {
            return activityList.size();
        }
        return 0;
    }


    /**
     * Returns null for a null or empty list; otherwise the position must be in range or List.get
     * throws.
     */
    public ShowInfo getItem(int position)
    {
        if (activityList != null && activityList.size() > 0)
        {
            return activityList.get(position);
        }
        return null;
    }

    /**
     * Ids are the positions themselves, so an item's id changes when items before it are inserted
     * or removed.
     */
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Every visible part of the row is set again on each call because rows are recycled; anything
     * left unset would keep the value of the post the reused view showed before.
     */
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        final ViewHolder holder;

        if (convertView == null)
        {

            // With a null parent the attributes on the layout's root are dropped, and the ListView
            // gives the row default layout params when it adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_space_home_new_4, null);
            // Lookups run once per newly inflated row; the holder is stored as the view's tag so
            // recycled rows skip findViewById.
            holder = new ViewHolder();
            holder.riv_icon = (ImageView) convertView.findViewById(R.id.riv_icon);
            holder.space_type = (ImageView) convertView.findViewById(R.id.space_type);
            holder.add_follow = (ImageView) convertView.findViewById(R.id.add_follow);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.detail_more2 = (ImageView) convertView.findViewById(R.id.detail_more2);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.video_surfaceview = (ImageView) convertView.findViewById(R.id.video_surfaceview);
            holder.video_view = (RelativeLayout) convertView.findViewById(R.id.video_view);
            holder.layout_blog = (RelativeLayout) convertView.findViewById(R.id.layout_blog);
            holder.blogIcon = (ImageView) convertView.findViewById(R.id.blog_icon);
            holder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);


            // Kept as plain View because only click listeners are attached to these three.
            holder.home_forward = convertView.findViewById(R.id.home_forward);
            holder.home_praise = convertView.findViewById(R.id.home_praise);
            holder.home_comment = convertView.findViewById(R.id.home_comment);
            holder.msgCount = (TextView) convertView.findViewById(R.id.msgCount);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);
            holder.heart = (ImageView) convertView.findViewById(R.id.heart);

            holder.comment = (ImageView) convertView.findViewById(R.id.comment);

            holder.shareCount = (TextView) convertView.findViewById(R.id.shareCount);

            holder.dif_view = (LinearLayout) convertView.findViewById(R.id.dif_view);

            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);

            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
            holder.layout_likes = (LinearLayout) convertView.findViewById(R.id.layout_likes);
            holder.like_users = (TextView) convertView.findViewById(R.id.like_users);
            holder.layout_comments = (LinearLayout) convertView.findViewById(R.id.layout_comments);
            holder.listview_comment = (MyListView) convertView.findViewById(R.id.listview_comment);

            holder.layout_status = (RelativeLayout) convertView.findViewById(R.id.layout_status);
            holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.status_tv_time = (TextView) convertView.findViewById(R.id.status_tv_time);
            holder.layout_bottom_menu = (RelativeLayout) convertView.findViewById(R.id.layout_bottom_menu);

            convertView.setTag(holder);
        } else
        {
            // Recycled row: reuse the holder made when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility so a recycled row never keeps a state from an earlier bind.
        if (isShowHeadView)
        {
            holder.layout_head.setVisibility(View.VISIBLE);
        } else
        {
            holder.layout_head.setVisibility(View.GONE);
        }

        if (isMine)
        {
            holder.riv_icon.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        } else
        {
            holder.riv_icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
        }

        // Safe to index directly because the list only calls getView for positions below getCount.
        final ShowInfo bean = activityList.get(position);

        // Reset first because status 2 below hides the whole row, and this view may have been
        // hidden while showing an earlier post.
        convertView.setVisibility(View.VISIBLE);

        // A positive status replaces the bottom action menu with a status bar; status 1 fills it
        // with the recall icon, the text "已撤回" and the creation time, status 2 collapses the row.
        if (bean.getStatus() > 0)
        {
            holder.layout_status.setVisibility(View.VISIBLE);
            holder.layout_bottom_menu.setVisibility(View.GONE);
            switch (bean.getStatus())
            {
                case 1:
                    holder.status_iv.setImageResource(R.drawable.icon_show_recall_2);
                    holder.status_tv.setText("已撤回");
                    holder.status_tv_time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
                    break;
                case 2:
                    convertView.setVisibility(View.GONE);
                    break;
            }
        } else
        {
            holder.layout_status.setVisibility(View.GONE);
            holder.layout_bottom_menu.setVisibility(View.VISIBLE);
        }


        // Avatar and name are bound even when isMine hides them, so the data is in place whatever
        // the flag.
        ImageLoader.getInstance().displayImage(bean.getAuthor_faceimg(), holder.riv_icon, displayImageOptions);
        holder.name.setText(bean.getAuthor_name());
        // An empty creation time clears the label so a reused row doesn't show the time of the
        // previous post.
        if (!StringUtil.isEmpty(bean.getCreate_at()))
        {
            holder.time.setText(DateUtil.getTimeStr3(bean.getCreate_at()));
        } else
        {
            holder.time.setText("");
        }

        // An empty description hides the caption view instead of blanking it, so the row closes up
        // that space.
        if (TextUtils.isEmpty(bean.getDescription()))
        {
            holder.title.setVisibility(View.GONE);
        } else
        {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(bean.getDescription());
        }

        // The heart icon follows bean.isLike(); the like click handler later updates both the icon
        // and the flag.
        if (bean.isLike())
        {
            holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_3));
        } else
        {
            holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_1));
        }

        // Image URLs are picked by content type: 1 takes show_urls, 2 (video, which gets a play
        // icon in showAlbumImage) takes thumb_urls, and any other type leaves the list empty.
        List<String> list = new ArrayList<>();

        switch (bean.getContent_type())
        {
            case 1:
                if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0)
                {
                    list.addAll(bean.getShow_urls());
                }


                break;
            case 2:

                if (bean.getThumb_urls() != null && bean.getThumb_urls().size() > 0)
                {
                    list.addAll(bean.getThumb_urls());
                }


                break;
        }
        // With at least one URL the strip is shown and rebuilt; without any it is hidden. The
        // video and blog areas are hidden in both branches.
        if (list.size() > 0)
        {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.dif_view.setVisibility(View.VISIBLE);
            showAlbumImage(holder, list.size(), list, bean);

        } else
        {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.dif_view.setVisibility(View.GONE);
        }


        // Empty grade or school clears the text so a reused row stays in step with this post.
        if (!StringUtil.isEmpty(bean.getAuthor_grade()))
        {
            holder.tv_grade.setText(bean.getAuthor_grade());
        } else
        {
            holder.tv_grade.setText("");
        }
        if (!StringUtil.isEmpty(bean.getAuthor_school()))
        {
            holder.tv_school.setText(bean.getAuthor_school());
        } else
        {
            holder.tv_school.setText("");
        }
        // Counters come first, then the listeners; setListener runs on every bind so each closure
        // captures this row's bean and position and not those of the post the view showed before.
        initPraisetView(holder, bean);
        initCommentView(holder, bean);
        initPraiseListView(holder, bean);
        initCommentListView(holder, bean);
        setListener(holder, bean, position);


        // Tapping the row, or the image strip, opens ShowDetailActivity for this post.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDetailActivity.actionStart(context, bean);
            }
        });

        holder.dif_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDetailActivity.actionStart(context, bean);
            }
        });

        return convertView;
    }

    /**
     * Sends a follow request for the post's author with the logged-in user's uuid. Only on success
     * are the button icon, the bean's flag and FollowSubject updated, so an unsuccessful request
     * leaves the row as it was.
     */
    private void addFollow(final ViewHolder holder, final ShowInfo bean)
    {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String ccid = bean.getAuthor_ccid() + "";
        SpaceHttpRequest.getInstance().addFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false)
        {
            @Override
            public void onGetDataSuccess(BaseBean data)
            {
                // Switching to the unfollow icon matches the flag set next, so the following tap,
                // which checks bean.isFollow(), goes to unFollow.
                holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.unfollow));
                bean.setFollow(true);
                FollowSubject.getInstance().addFollow(bean.getAuthor_ccid() + "");
            }
        });
    }

    /**
     * Counterpart of addFollow: on success it shows the add-follow icon, clears the flag and tells
     * FollowSubject to remove the author.
     */
    private void unFollow(final ViewHolder holder, final ShowInfo bean)
    {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String ccid = bean.getAuthor_ccid() + "";
        SpaceHttpRequest.getInstance().removeFollow(context, uuid, ccid, new SpaceHttpHandler<BaseBean>(context, false)
        {
            @Override
            public void onGetDataSuccess(BaseBean data)
            {
                holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_follow));
                bean.setFollow(false);
                FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid() + "");
            }
        });
    }

    /**
     * Rebuilds the strip on each bind: removeAllViews drops thumbnails left from a recycled row,
     * then each URL gets its own RelativeLayout holding a rounded image 300 px high and, for video
     * posts, a centred play icon over it.
     */
    private void showAlbumImage(ViewHolder holder, int _pos, List<String> list, final ShowInfo info)
    {
        try
        {
            if (list != null && list.size() > 0)
            {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < list.size(); i++)
                {
                    RelativeLayout layout = new RelativeLayout(context);
                    RoundedImageView imageView = new RoundedImageView(context);


                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(20);
                    // The tag holds the image's index in the list, for example 0 for the first
                    // thumbnail and 2 for the third.
                    imageView.setTag(i);
                    // The image loaded is the URL returned by ImageUtils.getQiNiuAppointSizeUrl,
                    // not the raw list entry.
                    String imageSrc = ImageUtils.getQiNiuAppointSizeUrl(list.get(i), 0, 0, 300, false);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // RelativeLayout turns these LinearLayout params into its own on addView,
                    // keeping the width and height, so each thumbnail is as wide as its content
                    // and 300 px tall.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, 300));
                    layout.addView(imageView);

                    ImageLoader.getInstance().displayImage(imageSrc, imageView, displayImageOptions2);

                    // 视频加播放图标
                    if (info.getContent_type() == 2)
                    {
                        ImageView imgView = new ImageView(context);
                        imgView.setImageResource(R.drawable.icon_video_play_2);
                        // CENTER_IN_PARENT places the play icon over the middle of the thumbnail,
                        // the only other child of the same RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(imgView, layoutParams);
                    }

                    holder.dif_view.addView(layout);
                }
            }

            // Each scroll-change callback on the strip sends a clickAdd request for this post; the
            // listener is replaced on every bind, so it reports the post currently shown.
            holder.dif_view.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    clickAdd(info.getShow_id());
                }
            });

        } catch (Exception e)
        {
            // Any exception while building the strip is printed and swallowed, leaving whatever
            // thumbnails were added before it.
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's child views; getView fills the fields once when the row is inflated and then
     * reads them from the view's tag on reuse.
     */
    static class ViewHolder
    {
        ImageView riv_icon;
        ImageView space_type; //作品类型
        ImageView add_follow; //添加关注
        ImageView detail_more;
        ImageView detail_more2;
        TextView name;
        TextView time;

        TextView title;
        TextView address;
        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;

        View home_forward;
        View home_praise;
        View home_comment;
        TextView msgCount;
        TextView praiseCount;
        ImageView heart;

        ImageView comment;

        TextView shareCount;


        /**
         * Container for the thumbnail strip; showAlbumImage clears and refills its children on
         * every bind.
         */
        LinearLayout dif_view;

        private LinearLayout layout_head;

        TextView tv_grade;

        TextView tv_school;

        public LinearLayout layout_image;
        public LinearLayout layout_likes;
        public TextView like_users;
        public LinearLayout layout_comments;
        public MyListView listview_comment;

        public RelativeLayout layout_status;
        public ImageView status_iv;
        public TextView status_tv;
        public TextView status_tv_time;
        public RelativeLayout layout_bottom_menu;

    }

    /**
     * 获取屏幕宽高
     *
     * @param mContext
     */
    public void getDisplayWidthHeight(Context mContext)
    {
        // screen_width takes Display.getWidth(), the display width in pixels, e.g. 1080 on a
        // 1080x1920 screen, and the value is logged under the tag DynamicAdapter.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        screen_width = display.getWidth();

        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * 七牛压缩图片
     *
     * @param url
     * @param _type
     * @param subType
     * @return
     */
    public String getQiniuImageUrl(String url, int _type, int subType)
    {

        // Picks resize arguments from _type and, for types 3 and 5 to 8, from subType. Types 1 and
        // 2 pass 0 as the second argument, the others 1. Low subType values get sizeBig by
        // sizeBigger (type 5 slot 1 gets sizeBigger twice) and higher ones sizeBig twice; e.g.
        // _type 6 with subType 2 uses sizeBig and sizeBigger, with subType 5 sizeBig twice. Any
        // combination not listed returns the URL unchanged.
        switch (_type)
        {
            case 1:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBig, false);
                break;
            case 2:

                url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBigger, false);

                break;
            case 3:
                switch (subType)
                {
                    case 1:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 4:

                url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);

                break;
            case 5:
                switch (subType)
                {
                    case 1:

                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBigger, sizeBigger, false);

                        break;
                    case 2:

                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBigger, false);

                        break;
                    case 3:
                    case 4:
                    case 5:

                        url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);

                        break;
                }
                break;
            case 6:
                switch (subType)
                {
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
                switch (subType)
                {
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
                switch (subType)
                {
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
        }
        return url;
    }

    /**
     * 设置图片高度
     *
     * @param imgView
     * @param width
     * @param height
     */
    private void setLayoutParams(ImageView imgView, int width, int height)
    {
        // Changes the view's current params in place, so the view must already have layout params
        // or getLayoutParams returns null; setting them again asks for a new layout so the sizes
        // take effect.
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        params.width = width;
        params.height = height;
        imgView.setLayoutParams(params);
    }

    private String getShareTitle(ShowInfo bean)
    {
        String str = "";
        return str;
    }

    private String getShareContent(ShowInfo bean)
    {
        String str = "";
        return str;
    }

    private String getShareImage(ShowInfo bean)
    {
        String str = "";
        return str;
    }


    /**
     * 取图片
     *
     * @param bean
     * @return
     */
    private ArrayList<String> getPhotos(ShowInfo bean)
    {

        // Only show_urls are returned; the thumb_urls used for type 2 posts are not included.
        ArrayList<String> mPhotos = bean.getShow_urls();

        return mPhotos;
    }

    /**
     * 初始化点赞和评论
     *
     * @param holder
     * @param info
     */
    private void initPraisetView(ViewHolder holder, ShowInfo info)
    {
        try
        {
            // Each counter shows its number when positive and otherwise a label: "赞" for likes,
            // "阅览" for views, "评论" for comments; e.g. like_count 0 shows "赞" and 12 shows "12".
            if (info.getLike_count() > 0)
            {
                holder.praiseCount.setText(info.getLike_count() + "");
            } else
            {
                holder.praiseCount.setText("赞");
            }

            if (info.getClick_count() > 0)
            {
                // The shareCount view carries the view count taken from click_count.
                holder.shareCount.setText(info.getClick_count() + "");
            } else
            {
                holder.shareCount.setText("阅览");
            }

            if (info.getComment_count() > 0)
            {
                holder.msgCount.setText(info.getComment_count() + "");
            } else
            {
                holder.msgCount.setText("评论");
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setImageListener(ViewHolder holder, ShowInfo info)
    {
    }

    /**
     * Returns the list item at this position only if it has the same show_id as bean, so when the
     * position now holds another post the update falls back to bean. Example: position 3 holds
     * show_id "a" and bean has "b", so bean itself is returned.
     */
    private ShowInfo listItem(int position, ShowInfo bean)
    {
        if (activityList != null && position >= 0 && position < activityList.size()
                && TextUtils.equals(activityList.get(position).getShow_id(), bean.getShow_id()))
        {
            return activityList.get(position);
        }
        return bean;
    }

    private void initCommentView(ViewHolder holder, ShowInfo info)
    {
    }

    private void initPraiseListView(ViewHolder holder, ShowInfo info)
    {
    }

    private void initCommentListView(ViewHolder holder, final ShowInfo info)
    {
        holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
    }

    /**
     * Reports one view of the post for the logged-in user; the success callback ignores the
     * response, so no counter on screen is refreshed here.
     */
    private void clickAdd(String showId)
    {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().clickAdd(context, uuid, showId, new SpaceHttpHandler<BaseBean>(context)
        {
            @Override
            public void onGetDataSuccess(BaseBean bean)
            {
            }
        });
    }


    /**
     * All listeners are attached again on every bind so each closure captures this row's holder,
     * bean and position.
     */
    private void setListener(final ViewHolder holder, final ShowInfo bean, final int position)
    {
        setImageListener(holder, bean);

        // Both more buttons open a popup anchored on themselves: showShowPopMe2 when the logged-in
        // ccid equals the author's ccid as text, otherwise showShowPop2. An empty ccid always
        // takes the second branch.
        holder.detail_more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String myccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(myccid) && myccid.equals(bean.getAuthor_ccid() + ""))
                {
                    PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more, bean, iShowViewNew, true);
                } else
                {
                    PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more, bean, iShowViewNew, true);
                }
            }
        });

        holder.detail_more2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String myccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(myccid) && myccid.equals(bean.getAuthor_ccid() + ""))
                {
                    PopupWindowUtil.getInstance().showShowPopMe2(context, holder.detail_more2, bean, iShowViewNew, true);
                } else
                {
                    PopupWindowUtil.getInstance().showShowPop2(context, holder.detail_more2, bean, iShowViewNew, true);
                }
            }
        });

        holder.home_forward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // The icon is set from bean.isFollow() at bind time, so a recycled row shows this post's
        // follow state.
        holder.add_follow.setImageResource(bean.isFollow() ? R.drawable.unfollow : R.drawable.add_follow);
        holder.add_follow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The bean's current flag decides the direction, and only a successful reply flips
                // it.
                if (!bean.isFollow())
                {
                    addFollow(holder, bean);
                } else
                {
                    unFollow(holder, bean);
                }
            }
        });

        // Toggles the like on the server. Status 0 means the reply is usable and its action "on"
        // or otherwise says which way it went; any other status shows the returned message through
        // DialogNewActivity.
        holder.home_praise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                String showId = bean.getShow_id();
                String nickName = SpaceApplication.getInstance().getLoginInfo().getRealname();
                SpaceHttpRequest.getInstance().likeAuto(context, uuid, showId, new SpaceHttpHandler<LikeAutoBean>(context, false)
                {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean bean2)
                    {
                        if (bean2.getStatus() == 0)
                        {

                            // Count before the update; every branch below derives the new count
                            // from this value.
                            int _likeCount = bean.getLike_count();

                            //点赞
                            if (bean2.getAction().equals("on"))
                            {
                                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_3));
                                // The new state is saved in shared preferences under the show_id
                                // and read back below; ShowUserSubject gets the list type,
                                // position and bean so observers can refresh that item.
                                SharedPrefrenceUtil.getInstance(context).saveBoolean(bean.getShow_id(), true);
                                ShowUserSubject.getInstance().clickItem(activty_type, position, bean);
                            } else
                            {//取消点赞
                                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.like_1));
                                SharedPrefrenceUtil.getInstance(context).saveBoolean(bean.getShow_id(), false);
                                ShowUserSubject.getInstance().clickItem(activty_type, position, bean);
                            }

                            // Trace: not liked and stored true gives liked with count + 1 (4
                            // becomes 5), also written to the list item; not liked and stored
                            // false gives not liked with count 0. Liked and stored true gives
                            // count + 1; liked and stored false gives not liked with count − 1 (5
                            // becomes 4).
                            if (!bean.isLike())
                            {

                                // getBoolean defaults to true when the key is missing, but the
                                // save just above always writes the key first.
                                if (SharedPrefrenceUtil.getInstance(context).getBoolean(bean.getShow_id(), true))
                                {
                                    bean.setLike(true);
                                    bean.setLike_count(++_likeCount);
                                    listItem(position, bean).setLike_count(_likeCount);
                                    initPraisetView(holder, bean);
                                } else
                                {
                                    bean.setLike(false);
                                    bean.setLike_count(0);
                                    holder.praiseCount.setText("赞");
                                    initPraisetView(holder, bean);
                                }
                            } else
                            {
                                if (SharedPrefrenceUtil.getInstance(context).getBoolean(bean.getShow_id(), true))
                                {
                                    listItem(position, bean).setLike(true);
                                    bean.setLike(true);
                                    bean.setLike_count(++_likeCount);
                                    listItem(position, bean).setLike_count(_likeCount);
                                    initPraisetView(holder, bean);
                                } else
                                {
                                    listItem(position, bean).setLike(false);
                                    bean.setLike(false);
                                    bean.setLike_count(_likeCount - 1);
                                    listItem(position, bean).setLike_count(_likeCount - 1);
                                    // When the old count was 1 the new count is 0; the label set
                                    // here is then overwritten by initPraisetView, which also
                                    // shows "赞" for a count of 0.
                                    if (_likeCount == 1)
                                    {
                                        holder.praiseCount.setText(" 赞");
                                        initPraisetView(holder, bean);
                                    } else
                                    {
                                        initPraisetView(holder, bean);
                                    }
                                }
                            }
                        } else
                        {
                            DialogNewActivity.actionStart(context, bean2.getMessage());
                        }
                    }
                });
            }
        });
        // Opens CommentActivity with operateType "1", the post id, list type, position and the
        // whole post as extras; putting bean into the intent requires ShowInfo to be Serializable
        // or Parcelable.
        holder.home_comment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("operateType", "1");
                intent.putExtra("id", bean.getShow_id());
                intent.putExtra("activity_type", activty_type);
                intent.putExtra("position", position);
                intent.putExtra("activity_info", bean);
                context.startActivity(intent);
            }
        });
        // Avatar and name both open a profile: ShowMineActivity when SpaceUtils.isMinePage reports
        // the author's ccid as the current user's, otherwise ShowOtherActivity, which also
        // receives the follow flag.
        holder.riv_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isMine here is a local value and does not change whether later binds hide the
                // avatar and name.
                boolean isMine = SpaceUtils.isMinePage(bean.getAuthor_ccid() + "");

                if (isMine)
                {
                    ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
                } else
                {
                    ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
                }
            }
        });

        // Same routing as the avatar click, so either target leads to the same profile screen.
        holder.name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean isMine = SpaceUtils.isMinePage(bean.getAuthor_ccid() + "");

                if (isMine)
                {
                    ShowMineActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg());
                } else
                {
                    ShowOtherActivity.actionStart(context, bean.getAuthor_ccid(), bean.getAuthor_name(), bean.getAuthor_faceimg(), bean.isFollow());
                }
            }
        });
    }


}
