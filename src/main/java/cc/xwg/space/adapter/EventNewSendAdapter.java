/*
 * Shows one list row per PackageInfo in a shared list, recycling an inflated item_space_home_new_9
 * layout through a ViewHolder kept in the row's tag. getView binds the common header, recipients,
 * status and remark (initPackageViews), underlines the action links (initOperateView), and hides
 * the media areas. It then lets one type handler show a photo or video preview or a nested
 * RecyclerView of subjects, works, files or links. Last, it attaches listeners bound to that row's
 * PackageInfo; these send requests through SpaceHttpRequest and on success notify
 * PackageUserSubject or CommunityFriendUserSubject. An optional outer ScrollView or
 * PullToRefreshListView is told to stop intercepting touches while a nested list is dragged.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageInfoRecipient;
import cc.xwg.space.bean.PackagePhotoInfo;
import cc.xwg.space.bean.PackageVideoInfo;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference and never calls notifyDataSetChanged itself, so whoever
 * replaces the list through setDataList or changes its contents must refresh the list view. All
 * five constructors build the same three image option sets and compute separate_px and
 * screen_width. They differ only in which extra collaborators they store.
 */
public class EventNewSendAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors, strings and dimensions, build the per-row TextViews and
     * image views, and start popups, dialogs and activities from the listeners.
     */
    Context context;
    /**
     * Read directly by index in getView, so each position below getCount must exist in this list
     * at bind time.
     */
    List<PackageInfo> activityList; // 包裹列表
    private boolean isMine = false;    //是否是自己发起
    private boolean isShowFollow = false;//是否显示关注按钮
    private boolean isRank;// 是否是排行榜

    /**
     * Stored only by the second and third constructors; the other three leave it null.
     */
    private IShowViewNew iShowViewNew;
    private boolean isShowHeadView = true;//是否显示头部视图圈子成员头像

    /**
     * Rounded corners of radius 10 px through RoundedBitmapDisplayer, with default_icon shown
     * while loading, for an empty URI and on failure; results are cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * Same caching as displayImageOptions but with none_center placeholders and no rounding
     * displayer; the album thumbnails in showAlbumImage and showAlbumImageVideo load with it, and
     * they round their own corners through RoundedImageView.
     */
    private DisplayImageOptions displayImageOptions2;
    /**
     * Built with the same settings as displayImageOptions2; the single image and single video
     * views load with it.
     */
    private DisplayImageOptions displayImageOptions3;

    /**
     * The spacing in dp that the constructors convert into separate_px.
     */
    private int separate_dp = 1;

    /**
     * separate_dp converted to pixels with the application context's density, set once in each
     * constructor.
     */
    private int separate_px;

    /**
     * Outer scroll container, set only by the second constructor. moveEvent in setListener asks it
     * not to intercept touches while a nested file list is dragged, and skips it when null.
     */
    private ScrollView scrollView;
    /**
     * Outer pull-to-refresh list, set only by the third constructor and handled by moveEvent the
     * same way as scrollView.
     */
    private PullToRefreshListView listView;
    /**
     * Set by every constructor that takes an int type; the two constructors that take only a
     * boolean differ here: the fourth leaves it at 0.
     */
    private int activty_type;

    /**
     * Basic form: no IShowViewNew and no outer scroll container, so moveEvent in setListener has
     * nothing to notify.
     */
    public EventNewSendAdapter(Context context,
                               List<PackageInfo> activityList,
                               int activty_type) {
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        this.context = context;
        this.activityList = activityList;
        // Converts the 1 dp in separate_dp to pixels using the application context rather than the
        // passed context, so the result does not depend on which context the caller supplies.
        separate_px = DensityUitl.dip2px(
                SpaceApplication.getInstance().getApplicationContext(),
                separate_dp);
        // Runs last among the setup calls only because it needs nothing else; it fills
        // screen_width from the window manager of the passed context.
        getDisplayWidthHeight(context);
        this.activty_type=activty_type;
    }

    /**
     * Use this form when the list sits inside a ScrollView, so that dragging a nested file list
     * stops the ScrollView from taking over the gesture.
     */
    public EventNewSendAdapter(Context context,
                               List<PackageInfo> activityList,
                               int activty_type,
                               IShowViewNew iShowViewNew,
                               ScrollView scrollView) {
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(
                SpaceApplication.getInstance().getApplicationContext(),
                separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type=activty_type;

        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }

    /**
     * Use this form when rows live in a PullToRefreshListView, so that dragging a nested file list
     * stops that list from intercepting the gesture.
     */
    public EventNewSendAdapter(Context context,
                               List<PackageInfo> activityList,
                               int activty_type,
                               IShowViewNew iShowViewNew,
                               PullToRefreshListView listView) {
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(
                SpaceApplication.getInstance().getApplicationContext(),
                separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type=activty_type;

        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }

    /**
     * The boolean is accepted but not stored, and activty_type keeps its default of 0;
     * iShowViewNew, scrollView and listView stay null.
     */
    public EventNewSendAdapter(Context context,
                               List<PackageInfo> activityList,
                               boolean v) {
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(),
                separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Builds the same option values as the other constructors, only with the builder calls in a
     * different order.
     */
    public EventNewSendAdapter(Context context,
                               List<PackageInfo> activityList,
                               boolean v,
                               int activty_type) {
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .cacheOnDisk(true).build();

        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();

        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center)
                .cacheInMemory(true).cacheOnDisk(true).build();
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(),
                separate_dp);
        // Unlike the other constructors, this one measures the screen through the application
        // context instead of the passed one.
        getDisplayWidthHeight(SpaceApplication.getInstance().
                getApplicationContext());
        this.activty_type = activty_type;
    }

    /**
     * Swaps in a new list reference without refreshing; the caller must call notifyDataSetChanged
     * afterwards for the rows to change.
     */
    public void setDataList(List<PackageInfo> activityList) {
        this.activityList = activityList;
    }


    /**
     * Same as the one-argument setDataList but also records isRank; the refresh is still the
     * caller's job.
     */
    public void setDataList(List<PackageInfo> activityList, boolean isRank) {

        this.activityList = activityList;
        this.isRank = isRank;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    /**
     * A null list and an empty list both give 0 rows, so the adapter may be created before any
     * data arrives.
     */
    @Override
    public int getCount() {
        return activityList != null && activityList.size() > 0 ? activityList
                .size() : 0;
    }

    /**
     * Returns null for a null or empty list; otherwise List.get, which throws
     * IndexOutOfBoundsException for a position outside the list.
     */
    @Override
    public PackageInfo getItem(int position) {
        return activityList != null && activityList.size() > 0 ? activityList
                .get(position) : null;
    }

    /**
     * The position doubles as the id, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row view and binds the PackageInfo at position into it. Everything shown
     * depends on fields reset on each call, because a recycled view arrives with the state of
     * whichever item it showed last.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflating with a null parent gives the row root no layout params from its XML; the
            // ListView supplies default ones when it adds the row.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_space_home_new_9, null);
            holder = new ViewHolder();
            holder.riv_icon = (ImageView) convertView.findViewById(R.id.riv_icon);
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
            holder.layout_scroll_view =  convertView.findViewById(R.id.layout_scroll_view);

            holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);

            holder.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);

            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_dateline = (TextView) convertView.findViewById(R.id.tv_dateline);
            holder.tv_sender_name = (TextView) convertView.findViewById(R.id.tv_sender_name);

            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.layout_remark = (LinearLayout) convertView.findViewById(R.id.layout_remark);

            holder.tvReceive = (TextView) convertView.findViewById(R.id.tvReceive);
            holder.tvForward = (TextView) convertView.findViewById(R.id.tvForward);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);


            holder.listview_file = (MyRecyclerView) convertView.findViewById(R.id.listview_file);

            holder.layout_receive = (LinearLayout) convertView.findViewById(R.id.layout_receive);
            holder.layout_forword = (LinearLayout) convertView.findViewById(R.id.layout_forword);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);

            holder.lineforword = convertView.findViewById(R.id.lineforword);
            holder.arrow2 = (ImageView) convertView.findViewById(R.id.arrow2);
            holder.tv_sender_nums = (TextView) convertView.findViewById(R.id.tv_sender_nums);
            holder.layout_status2 = (LinearLayout) convertView.findViewById(R.id.layout_status2);

            holder.layout_sender = (RelativeLayout) convertView.findViewById(R.id.layout_sender);
            holder.layout_sender_name = (LinearLayout) convertView.findViewById(R.id.layout_sender_name);
            holder.tv_sender_nums2 = (TextView) convertView.findViewById(R.id.tv_sender_nums2);
            holder.arrow3 = (ImageView) convertView.findViewById(R.id.arrow3);

            // The remark TextView carries the current position as its tag; both the new-view and
            // reuse paths set it so a recycled row never keeps an old position.
            holder.tv_remark.setTag(Integer.valueOf(position));

            holder.layout_link_url = (LinearLayout) convertView.findViewById(R.id.layout_link_url);
            holder.layout_link_code = (LinearLayout) convertView.findViewById(R.id.layout_link_code);
            holder.tvLinkUrl = (TextView) convertView.findViewById(R.id.tvLinkUrl);
            holder.tvLinkCode = (TextView) convertView.findViewById(R.id.tvLinkCode);
            holder.tv_receive_count = (TextView) convertView.findViewById(R.id.tv_receive_count);

            // Stores the holder so later binds of this view skip every findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.tv_remark.setTag(Integer.valueOf(position));

        }
        // Forced visible on every bind so a recycled row never inherits a hidden header.
        holder.layout_head.setVisibility(View.VISIBLE);
        // Reads the list directly rather than through getItem, so a null list here would throw;
        // getCount returning 0 for a null list keeps getView from being called in that case.
        final PackageInfo bean = activityList.get(position);

        // Common fields are bound before the type-specific handler so that handler can still
        // override visibility of shared views such as the media areas.
        initPackageViews(bean, holder);
        initOperateView(holder);

        // Both preview containers are hidden before the type switch; the photo and video handlers
        // reveal only the one they use.
        holder.layout_scroll_view.setVisibility(View.GONE);

        holder.dif_one.setVisibility(View.GONE);

        // A null or empty type runs none of the handlers, and so does any value other than the
        // five listed, so the preview containers stay hidden for those rows.
        if (!StringUtil.isEmpty(bean.getType())) {
            String type = bean.getType();
            switch (type) {
                case "photo":
                    initPhotoViewData(holder, bean);
                    break;
                case "video":
                    initVideoViewData(holder, bean);
                    break;
                case "work":
                    //作品集
                    initWorkViewData(holder, bean);
                    break;
                case "file":
                    //文件
                    initFileViewData(holder, bean);
                    break;
                case "link":
                    initLinkViewData(holder, bean);
                    break;
            }
        }

        // Listeners are attached after binding and recreated on every call, so each one captures
        // the PackageInfo now shown in this row rather than the item the recycled view held
        // before.
        setListener(holder, bean, position);

        // Setting a click listener makes the row view clickable, so taps on the row are consumed
        // here and do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Makes the album strip clickable so taps on the thumbnails are consumed and do nothing.
        holder.dif_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Fills screen_width with the default display's width in pixels as returned by
     * Display.getWidth(), and logs it. The DisplayMetrics object is filled as well, but the width
     * is read from the display itself.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(dm);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter","手机宽度"+screen_width);
    }

    /**
     * 按图片数量和位置取七牛缩略图地址
     *
     * @param key
     */
    public String getQiniuImageUrl(String key, int size, int mod) {
        // Picks a thumbnail box for one image out of a post of size images, where mod is the
        // image's position starting at 1. Posts of one or two images use mode 0 with (sizeBig,
        // sizeBig) and (sizeBig, sizeBigger). Larger posts use mode 1, with the first few
        // positions getting the sizeBigger side. A size of 0 or above 9 matches no case and
        // returns key unchanged.
        switch (size) {
            case 1:
                key = ImageUtils.getQiNiuAppointSizeUrl(key, 0, sizeBig, sizeBig, false);
                break;
            case 2:
                key = ImageUtils.getQiNiuAppointSizeUrl(key, 0, sizeBig, sizeBigger, false);
                break;
            case 3:
                // For three images, position 1 gets (sizeBig, sizeBigger) and positions 2 and 3
                // get (sizeBig, sizeBig). A mod of 0 or above 3 falls through every case and
                // leaves key unchanged.
                switch (mod) {
                    case 1:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                        break;
                }

                break;
            case 4:
                key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                break;
            case 5:
                // For five images, position 1 gets (sizeBigger, sizeBigger), position 2 gets
                // (sizeBig, sizeBigger) and positions 3 to 5 get (sizeBig, sizeBig).
                switch (mod) {
                    case 1:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBigger, sizeBigger, false);
                        break;
                    case 2:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 6:
                // For six images, the first three positions get (sizeBig, sizeBigger) and the last
                // three get (sizeBig, sizeBig); seven gives the larger pair to two positions and
                // eight to one.
                switch (mod) {
                    case 1:
                    case 2:
                    case 3:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 7:
                switch (mod) {
                    case 1:
                    case 2:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 8:
                switch (mod) {
                    case 1:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 9:
                key = ImageUtils.getQiNiuAppointSizeUrl(key, 1, sizeBig, sizeBig, false);
                break;

        }
        // Returns the rewritten URL when a case matched, else the key exactly as passed in.
        return key;
    }


    /**
     * Filled by getDisplayWidthHeight from each constructor.
     */
    private int screen_width;
    //大小图分界图片宽
    private int sizeBigger;
    /**
     * Read by getQiniuImageUrl as one side of the requested thumbnail box, paired with sizeBigger.
     */
    private int sizeBig;


    /**
     * 设置LinearLayout里的ImageView布局大小
     *
     * @param iv
     * @param w
     * @param h
     */
    private void setLayoutParams(ImageView iv, int w, int h) {
        // Changes the view's existing LayoutParams in place, so the view must already have params,
        // as views inflated from the row layout do. Width and height are in pixels.
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = w;
        params.height = h;
        iv.setLayoutParams(params);
    }

    private void setImageListener(final ViewHolder holder, final PackageInfo bean) {
        // A click listener on the single image makes it clickable, so taps on it are consumed and
        // do nothing; it is set again on every bind through setListener.
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    private void setListener(final ViewHolder holder, final PackageInfo bean, int index) {
        // The recipients popup opens only when the package has more than one recipient; it is
        // anchored on the remark TextView of this row, not on the tapped view.
        holder.layout_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getRecipients() != null && bean.getRecipients().size() > 1) {
                    PopupWindowUtil.getInstance().showPackagesReceiversPop(context, holder.tv_remark, bean.getRecipients());
                }
            }
        });

        // While the nested list reports a move, each outer container that was passed in is asked
        // not to intercept the current gesture, so the drag scrolls the inner list. Android clears
        // that request when the gesture ends, so it is made again on every move.
        holder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (null != scrollView) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (null != listView) {
                    listView.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        // Tapping the remark area shows the whole PackageInfo in a popup anchored on the remark
        // text, which helps when the remark is cut off by the ellipsis.
        holder.layout_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.getInstance().showPackagesMsgPop2(context, holder.tv_remark, bean);
            }
        });

        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-friend request is sent only when both the sender name and sender suid
                // are non-empty; otherwise the tap does nothing.
                if (!StringUtil.isEmpty(bean.getSender_name()) && !StringUtil.isEmpty(bean.getSender_suid())) {
                    addCicleFriend(bean.getSender_name(), bean.getSender_suid());
                }
            }
        });

        // This link triggers cloudTransceiverReSendPackage, the resend request, for the row's
        // package.
        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    cloudTransceiverReSendPackage(bean);
            }
        });

        holder.tvForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding opens SendPackagesActivity with this package and mode 1 only when
                // can_forward is set; otherwise a toast with str_space_265 is shown and nothing is
                // sent.
                if (bean.isCan_forward()) {
                    SendPackagesActivity.actionStart(context, bean, 1);
                } else {
                    SpaceUtils.showToast(context, context.getString(R.string.str_space_265));
                }

            }
        });
        // Deletion always goes through a confirmation dialog first; see
        // cloudTransceiverDeletePackage.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudTransceiverDeletePackage(bean);
            }
        });

        // Both link popups receive the whole PackageInfo and the tapped view as anchor.
        holder.tvLinkUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.getInstance().showSquareLinkUrlPop(context, v, bean);
            }
        });

        holder.tvLinkCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.getInstance().showSquareLinkCodePop2(context, v, bean);
            }
        });

        // Runs on every bind like the other listeners here, so the single image's listener is
        // replaced along with the rest.
        setImageListener(holder, bean);

        holder.detail_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpaceApplication.getInstance().getLoginInfo().getCcid();
            }
        });

        // Like the row and album listeners in getView, these make the follow button and header
        // clickable so taps on them are consumed and do nothing.
        holder.add_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.layout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * 封装大型url图片给imageview显示
     *
     * @param holder
     * @param arrayList
     * @param moment
     */
    private void showAlbumImage(ViewHolder holder, int count, List<String> arrayList, PackageInfo moment) {
        // Rebuilds the horizontal album strip for two or more photo URLs: one RelativeLayout
        // holding a rounded image per URL, in list order. count and moment are accepted but not
        // read. Any exception while building is printed and the strip keeps whatever was added
        // before it.
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (arrayList != null && arrayList.size() > 0) {
                // Old thumbnails are removed first because a recycled row still holds the previous
                // item's images; an empty list skips this, but callers only pass lists of two or
                // more.
                holder.dif_view.removeAllViews();
                for (int i = 0; i < arrayList.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    RoundedImageView riv = new RoundedImageView(context);
                    // Each thumbnail is 266 px tall with its width left to the image, asks the
                    // image URL helper for height 266, and is tagged with its 0-based index. The 3
                    // px side padding leaves a 6 px gap between neighbors.
                    riv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    riv.setCornerRadius(10);
                    riv.setTag(i);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(i), 0, 0, 266, false);
                    riv.setPadding(3, 0, 3, 0);
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    riv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, 266));
                    // 加子View
                    relativeLayout.addView(riv);
                    // 加载图片
                    ImageLoader.getInstance().displayImage(url, riv,
                            displayImageOptions2);
                    // The wrapper, not the image, goes into dif_view, so a child of dif_view is
                    // always a RelativeLayout whose first child is the RoundedImageView.
                    holder.dif_view.addView(relativeLayout);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装大型url图片给imageview显示
     *
     * @param holder
     * @param arrayList
     * @param moment
     */
    private void showAlbumImageVideo(ViewHolder holder, int count, List<String> arrayList, PackageInfo moment) {
        try {
            // Same strip as showAlbumImage but for video thumbnails, 252 px tall and requested at
            // height 252, with a play icon laid over each one.
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (arrayList != null && arrayList.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < arrayList.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    RoundedImageView riv = new RoundedImageView(context);
                    riv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    riv.setCornerRadius(10);
                    riv.setTag(i);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(i), 0, 0, 252, false);
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    riv.setPadding(3, 0, 3, 0);
                    riv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, 252));
                    // 加子View
                    relativeLayout.addView(riv);
                    // The play icon is centered in its wrapper on top of the thumbnail; -2 is
                    // WRAP_CONTENT for both sides, so the icon keeps its drawable size.
                    ImageView iv = new ImageView(context);

                    iv.setImageResource(R.drawable.icon_video_play_2);
                    RelativeLayout.LayoutParams layoutParma = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParma.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv.setLayoutParams(layoutParma);
                    relativeLayout.addView(iv);

                    // 加载图片
                    ImageLoader.getInstance().displayImage(url, riv,
                            displayImageOptions2);
                    holder.dif_view.addView(relativeLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 仅仅一张图片显示
     *
     * @param holder
     * @param arrayList
     */
    private void showOnlyOneImageView(ViewHolder holder, final List<String> arrayList) {
        // Shows a lone photo in iv_one_only, first requested with mode 2 at the application's
        // screen_width, then sized to one of three fixed boxes once the bitmap arrives. The view
        // keeps its current size until loading completes.
        holder.dif_one.setVisibility(View.VISIBLE);
        String url = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(0), 2, SpaceApplication.getInstance().screen_width, 0, true);
        holder.iv_one_only.setCornerRadius(10);
        // 加载图片
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only,
                displayImageOptions3, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            int bitmap_width = loadedImage.getWidth();
                            int bitmap_height = loadedImage.getHeight();
                            int setWidth;
                            int setHegiht;
                            String url2= "";
                            // The box follows the loaded bitmap's shape, in pixels. A 1080x800
                            // bitmap is wider than tall and gets 720x512; a 600x900 bitmap gets
                            // 406x540; a 500x500 bitmap gets 720x720. The url2 value matches each
                            // box but is not loaded.
                            if (bitmap_width > bitmap_height) {
                                url2 = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(0), 2, 720, 512, true);
                                setWidth = 720;
                                setHegiht = 512;
                            } else if (bitmap_width < bitmap_height) {
                                url2 = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(0), 2, 406, 540, true);
                                setWidth = 406;
                                setHegiht = 540;
                            } else {
                                url2 = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(0), 2, 720, 720, true);
                                setWidth = 720;
                                setHegiht = 720;
                            }
                            if (loadedImage != null) {
                                // Applies the chosen box to iv_one_only; the check repeats the
                                // outer one, so this always runs once a bitmap is present.
                                setLayoutParams(holder.iv_one_only, setWidth, setHegiht);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    /**
     * 仅仅一张视频图片显示
     *
     * @param holder
     * @param arrayList
     */
    private void showOnlyOneVideoImageView(ViewHolder holder, final List<String> arrayList) {
        // A lone video thumbnail is always shown in a fixed 720x720 px box, set before loading,
        // and requested at the same size with mode 2.
        holder.dif_one.setVisibility(View.VISIBLE);
        final String url1 = ImageUtils.getQiNiuAppointSizeUrl(arrayList.get(0), 2, 720, 720, true);
        setLayoutParams(holder.iv_one_only, 720, 720);
        holder.iv_one_only.setCornerRadius(10);
        // 加载图片
        ImageLoader.getInstance().displayImage(url1, holder.iv_one_only,
                displayImageOptions3);

    }

    /**
     * Binds everything that does not depend on the package type: link or forward layouts, name,
     * size, send time, count, expiry status, receive counts, recipients, remark and the resend
     * area. A null bean leaves the row exactly as recycled.
     */
    private void initPackageViews(PackageInfo bean, ViewHolder holder) {

        if (bean != null) {
            // Packages sent as a transfer link or QR code show only the link-code area and hide
            // forwarding; all others show forwarding. The link-url area is hidden in both cases.
            if (bean.isTo_flash_transfer_link() || bean.isTo_flash_transfer_qrcode()) {
                holder.layout_forword.setVisibility(View.GONE);
                holder.layout_link_url.setVisibility(View.GONE);
                holder.layout_link_code.setVisibility(View.VISIBLE);
            } else {
                holder.layout_forword.setVisibility(View.VISIBLE);
                holder.layout_link_url.setVisibility(View.GONE);
                holder.layout_link_code.setVisibility(View.GONE);
            }

            // The super-user check is read once and reused for the single-recipient chip below.
            boolean isSuperUser = SpaceUtils.isSuperUser();
            if (!isSuperUser) {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_4));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_45));
            }
            holder.name.setText(bean.getName());
            // fsize must be a decimal integer string; Long.parseLong throws NumberFormatException
            // otherwise, and nothing in getView catches it. An empty size clears the text so a
            // recycled row shows no old value.
            if (!StringUtil.isEmpty(bean.getFsize())) {
                holder.tv_size.setText(SpaceUtils.getExpireStr(Long.parseLong(bean.getFsize())));
            } else {
                holder.tv_size.setText("");
            }
            if (!StringUtil.isEmpty(bean.getSend_time())) {
                String content = String.format(
                        context.getString(R.string.str_space_237),
                        DateUtil.getTimeStr6(bean.getSend_time())
                );
                holder.tv_send_time.setText(content);
            } else {
                holder.tv_send_time.setText("");
            }
            // The total is always shown; an int total turns into text by string concatenation, so
            // 0 shows as "0".
            String content2 = String.format(
                    context.getString(R.string.str_space_239),
                    bean.getTotal() + ""
            );
            holder.tv_num.setText(content2);
            holder.tv_dateline.setVisibility(View.VISIBLE);
            // Status 0 or 1 shows the remaining time, or the expired text when expire_remaining is
            // exactly "0天"; status 2 always shows the expired text; any other status hides the
            // dateline. The dateline is made visible first so a row hidden by the default case is
            // restored when reused.
            switch (bean.getStatus()) {
                case 0:
                case 1:
                    holder.layout_status2.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(bean.getExpire_remaining())
                            && bean.getExpire_remaining().equals("0天")) {
                        holder.tv_dateline.setTextColor(context.getResources().getColor(R.color.color_1));
                        holder.tv_dateline.setText(context.getResources().getString(R.string.str_space_246));
                    } else {
                        holder.tv_dateline.setTextColor(context.getResources().getColor(R.color.color_2));
                        String dateline = String.format(
                                context.getString(R.string.str_space_240),
                                bean.getExpire_remaining() + ""
                        );
                        String timerColor = bean.getExpire_remaining();
                        SpannableString ss_dateline = new SpannableString(dateline);
                        // Colors the middle of the formatted text with color_1, from index 2 up to
                        // but not including length-2. For a 10-character string that is indices 2
                        // to 7, leaving two characters at each end in color_2. The text must be at
                        // least 4 characters long for the span to fit.
                        ss_dateline.setSpan(new ForegroundColorSpan(
                                        context.getResources().getColor(R.color.color_1)),
                                2, dateline.length() - 2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_dateline.setText(ss_dateline);
                    }
                    break;
                case 2:
                    holder.tv_dateline.setTextColor(context.getResources().getColor(R.color.color_1));
                    holder.tv_dateline.setText(context.getResources().getString(R.string.str_space_246));
                    holder.layout_status2.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.tv_dateline.setVisibility(View.GONE);
                    holder.layout_status2.setVisibility(View.VISIBLE);
                    break;
            }
            // Only square-share packages show a receive count; others clear it so a recycled row
            // does not keep an old number. layout_status2 ends up visible on every path.
            if (!bean.isIs_square_share_package()) {
                holder.layout_status2.setVisibility(View.VISIBLE);
                holder.tv_receive_count.setText("");
            } else {
                holder.layout_status2.setVisibility(View.VISIBLE);
                String receiveCountContent = String.format(
                        context.getString(R.string.str_space_387),
                        bean.getReceived_count() + ""
                );
                holder.tv_receive_count.setText(receiveCountContent);
            }

            // Example: 5 recipients with 2 received gives remain 3 and the two-number message; 5
            // received gives remain 0 and the all-received text str_space_259. If received exceeds
            // recipients, remain is negative and the all-received text is shown too.
            if (bean.getReceived_count() > 0) {//已接收数量
                int remain = bean.getRecipient_count() - bean.getReceived_count();
                if (remain > 0) {
                    String status_tvContent = String.format(
                            context.getString(R.string.str_space_260),
                            bean.getReceived_count() + "",
                            remain + ""
                    );
                    holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                    holder.status_tv.setText(status_tvContent);
                } else {
                    holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                    holder.status_tv.setText(context.getString(R.string.str_space_259));
                }
            } else {
                // With nothing received yet, a flash-transfer package with recipients shows how
                // many are waiting; every other case shows str_space_258.
                if (bean.isIs_flash_transfer_package()) {
                    if (bean.getRecipient_count() > 0) {
                        String status_tvContent = String.format(
                                context.getString(R.string.str_space_260_1),
                                bean.getRecipient_count() + ""
                        );
                        holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                        holder.status_tv.setText(status_tvContent);
                    } else {
                        holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                        holder.status_tv.setText(context.getString(R.string.str_space_258));
                    }
                } else {
                    holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                    holder.status_tv.setText(context.getString(R.string.str_space_258));
                }
            }

            // Runs after the block above, so for square-share packages this message always
            // replaces whatever status text was chosen there.
            if (bean.isIs_square_share_package()) {
                String status_tvContent = String.format(
                        context.getString(R.string.str_space_556),
                        bean.getReceived_count() + ""
                );
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                holder.status_tv.setText(status_tvContent);
            }


            // The chip list is used only when there are at least two recipients and the package
            // has no circle ids (a null or empty array); a single recipient or any circle send
            // uses the one-name view below.
            if (bean.getRecipients() != null && bean.getRecipients().size() > 1 && (bean.getCircle_ids() == null || (bean.getCircle_ids() != null && bean.getCircle_ids().length == 0))) {

                holder.layout_sender.setVisibility(View.VISIBLE);
                holder.tv_sender_name.setVisibility(View.GONE);
                holder.tv_sender_nums.setVisibility(View.GONE);
                // Chips from the previous item are removed first because the container belongs to
                // a recycled row.
                holder.layout_sender_name.removeAllViews();
                TextView textview;
                for (int i = 0; i < bean.getRecipients().size(); i++) {
                    textview = new TextView(context);

                    PackageInfoRecipient packageInfoRecipient = bean.getRecipients().get(i);
                    // Null recipients and recipients with empty names get no chip, so the chip
                    // count can be lower than the recipient list size.
                    if (packageInfoRecipient != null && !StringUtil.isEmpty(packageInfoRecipient.getName())) {
                        textview.setText(packageInfoRecipient.getName());
                        textview.setSingleLine(true);
                        textview.setEllipsize(TextUtils.TruncateAt.END);
                        textview.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_12));
                        textview.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_5),
                                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                                context.getResources().getDimensionPixelOffset(R.dimen.dp_5),
                                context.getResources().getDimensionPixelOffset(R.dimen.dp_4));
                        textview.setTextColor(context.getResources().getColor(R.color.color_4));
                        textview.setTextSize(12.6f);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 0);

                        holder.layout_sender_name.addView(textview, layoutParams);
                    }
                }

                // The count label appears only for a positive recipient_count; zero or a negative
                // count hides it and clears its text.
                if (bean.getRecipient_count() > 0) {
                    holder.tv_sender_nums2.setVisibility(View.VISIBLE);
                    String content = String.format(
                            context.getString(R.string.str_space_257),
                            bean.getRecipient_count() + ""
                    );
                    String timerColor = bean.getRecipient_count() + "";
                    SpannableString spannableString = new SpannableString(content);
                    // Colors all but the first and last character with color_1; for a 6-character
                    // string that is indices 1 to 4. The text must be at least 2 characters long.
                    spannableString.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.color_1)),
                            1, content.length() - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_sender_nums2.setText(spannableString);
                } else {
                    holder.tv_sender_nums2.setVisibility(View.GONE);
                    holder.tv_sender_nums2.setText("");
                }
            } else {
                // One-name view: shows recipient_name in a chip styled by the super-user flag,
                // with padding from dimension resources truncated to whole pixels.
                holder.layout_sender.setVisibility(View.GONE);
                holder.tv_sender_name.setText(bean.getRecipient_name());
                holder.tv_sender_name.setVisibility(View.VISIBLE);
                if (isSuperUser) {
                    holder.tv_sender_name.setBackgroundResource(R.drawable.shape_stroke_16);
                    holder.tv_sender_name.setTextColor(context.getResources().getColor(R.color.color_1));
                } else {
                    holder.tv_sender_name.setBackgroundResource(R.drawable.shape_stroke_12);
                    holder.tv_sender_name.setTextColor(context.getResources().getColor(R.color.color_4));
                }
                holder.tv_sender_name.setPadding(
                        (int) context.getResources().getDimension(R.dimen.dp_5),
                        (int) context.getResources().getDimension(R.dimen.dp_4),
                        (int) context.getResources().getDimension(R.dimen.dp_5),
                        (int) context.getResources().getDimension(R.dimen.dp_4));
                // With circle ids present, the recipient count is shown next to the name, in plain
                // text without the span used in the chip list; otherwise the count is hidden and
                // cleared.
                if (bean.getCircle_ids() != null && bean.getCircle_ids().length > 0) {
                    if (bean.getRecipient_count() > 0) {
                        holder.tv_sender_nums.setVisibility(View.VISIBLE);
                        String content = String.format(
                                context.getString(R.string.str_space_257),
                                bean.getRecipient_count() + ""
                        );
                        holder.tv_sender_nums.setText(content);
                    } else {
                        holder.tv_sender_nums.setVisibility(View.GONE);
                        holder.tv_sender_nums.setText("");
                    }
                } else {
                    holder.tv_sender_nums.setVisibility(View.GONE);
                    holder.tv_sender_nums.setText("");
                }
            }

            // A non-empty remark shows the remark area and schedules the ellipsis check; an empty
            // one clears the text and hides the whole area.
            if (!StringUtil.isEmpty(bean.getRemark())) {
                holder.tv_remark.setText(bean.getRemark());
                holder.layout_remark.setVisibility(View.VISIBLE);
                // Only the listener registration is guarded; any exception there is printed and
                // the remark text stays as set.
                try {
                    // A new listener is added on every bind and removes itself once the remark
                    // has a layout. It recomputes the arrow for the current text after
                    // layout, because the ellipsis count is known only once the TextView has been
                    // laid out.
                    holder.tv_remark.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (holder.tv_remark.getLayout() != null) {
                                        holder.tv_remark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                    // 备注被截断时显示箭头
                                    if (holder.tv_remark.getLayout() != null && holder.tv_remark.getLayout()
                                            .getEllipsisCount(holder.tv_remark.getLineCount() - 1) > 0) {
                                        holder.arrow2.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.arrow2.setVisibility(View.GONE);
                                    }

                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.tv_remark.setText("");
                holder.layout_remark.setVisibility(View.GONE);
            }

            // The resend area is shown only for packages that allow resending, and set on every
            // bind so recycling never carries it over.
            if (bean.isCan_resend()) {
                holder.layout_receive.setVisibility(View.VISIBLE);
            } else {
                holder.layout_receive.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Paint.setFlags replaces the whole flag set of each TextView's paint with only the underline
     * flag rather than adding it. Calling it on every bind gives the same result each time.
     */
    private void initOperateView(ViewHolder holder) {
        holder.tvReceive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.tvForward.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.tvDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.tv_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.tvLinkCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.tvLinkUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Shows a two-button confirmation dialog; only the confirm button sends the delete request.
     * The request is skipped silently for a null package or an empty package id.
     */
    private void cloudTransceiverDeletePackage(final PackageInfo packageInfo) {
        final CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
        builder.setContent("确定删除?").setIsCouple(true).setOnConfirmListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != packageInfo && !StringUtil.isEmpty(packageInfo.getPackage_id())) {
                            // The logged-in user's uuid is sent as the request's postBody
                            // argument, the same in every request method below.
                            String postBody = SpaceApplication.getInstance().getLoginInfo().getUuid();
                            SpaceHttpRequest.getInstance().cloudTransceiverDeletePackage(context, postBody
                                    , packageInfo.getPackage_id(), new SpaceHttpHandler<BaseBean>(
                                            context, 1) {
                                        @Override
                                        public void onGetDataSuccess(BaseBean result) {
                                            // Status 0 means success: a toast, then the
                                            // PackageUserSubject.deletePackage call with this
                                            // PackageInfo. This adapter does not remove the item
                                            // from its own list. Any other status shows the server
                                            // message, or "删除失败" when the message is empty.
                                            if (result.getStatus() == 0) {
                                                SpaceUtils.showToast(context, "删除成功");
                                                PackageUserSubject.getInstance().deletePackage(packageInfo);
                                            } else {
                                                if (!StringUtil.isEmpty(result.getMessage())) {
                                                    DialogNewActivity.actionStart(context, result.getMessage());
                                                } else {
                                                    DialogNewActivity.actionStart(context, "删除失败");
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }
        ).create().show();
    }

    /**
     * 接收包裹
     */
    private void cloudTransceiverReceivePackage(PackageInfo packageInfo) {
        // Same guard and reply handling as the delete request, without a confirmation dialog. On
        // success it calls PackageUserSubject.refreshPackage instead of removing a single package.
        if (null != packageInfo && !StringUtil.isEmpty(packageInfo.getPackage_id())) {
            String postBody = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(context, postBody
                    , packageInfo.getPackage_id(), new SpaceHttpHandler<ReceivePackageResultBean>(
                            context, 1) {
                        @Override
                        public void onGetDataSuccess(ReceivePackageResultBean result) {
                            if (result.getStatus() == 0) {
                                SpaceUtils.showToast(context, "接收成功");
                                PackageUserSubject.getInstance().refreshPackage();
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(context, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(context, "接收失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 重发包裹
     */
    private void cloudTransceiverReSendPackage(PackageInfo packageInfo) {
        // Sent as soon as the link is tapped, without confirmation. On success it only shows a
        // toast and notifies no subject, so no list is asked to reload; failures show the server
        // message or "重发失败".
        if (null != packageInfo && !StringUtil.isEmpty(packageInfo.getPackage_id())) {
            String postBody = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().cloudTransceiverReSendPackage(context, postBody
                    , packageInfo.getPackage_id(), new SpaceHttpHandler<BaseBean>(
                            context, 1) {
                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            if (result.getStatus() == 0) {
                                SpaceUtils.showToast(context, "重发成功");
                            } else {
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(context, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(context, "重发失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the sender's suid and name as a friend request. On success both the friend subject and
     * the package subject are refreshed, since rows may show friend-related actions; failures show
     * the server message or "添加失败".
     */
    private void addCicleFriend(String sender_name, final String sender_suid) {
        String postBody = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().communityAddFriend(context, postBody, sender_suid, sender_name,
                new SpaceHttpHandler<BaseBean>(context, 1) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        if (result.getStatus() == 0) {
                            SpaceUtils.showToast(context, "添加成功");
                            CommunityFriendUserSubject.getInstance().refreshFriend();
                            PackageUserSubject.getInstance().refreshPackage();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(context, result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(context, "添加失败");
                            }
                        }
                    }
                });
    }

    /**
     * 照片
     *
     * @param holder
     * @param bean
     */
    private void initPhotoViewData(ViewHolder holder, PackageInfo bean) {
        // Photo packages: a non-empty subject name together with a non-empty parent list shows a
        // nested subject list; otherwise the photo URLs drive the preview. Any exception is
        // printed and leaves whichever views were already set.
        try {
            holder.riv_icon.setImageResource(R.drawable.icon_package_photo);
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.listview_file.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);

            // A new layout manager and adapter are created on every bind, so the recycled
            // RecyclerView always shows this package's list, not the previous item's.
            if (!StringUtil.isEmpty(bean.getSubject_name())
                    && bean.getParent_list() != null
                    && bean.getParent_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);
                EventNewReceiveSubjectAdapter adapter = new EventNewReceiveSubjectAdapter(
                        context, bean.getParent_list(), bean.getType()
                );
                holder.listview_file.setAdapter(adapter);

                // With more than five entries the scrollbar never fades, as a cue that the nested
                // list scrolls; five or fewer let it fade. It is set on every bind because the
                // RecyclerView is recycled with the row.
                if (bean.getParent_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(true);
                }
            } else {
                holder.listview_file.setVisibility(View.GONE);
                // Photo entries are copied out in order, so the preview shows them in the
                // package's order.
                List<String> arrayList = new ArrayList<>();
                if (null != bean.getPhoto_list() && bean.getPhoto_list().size() > 0) {
                    for (PackagePhotoInfo photoInfo : bean.getPhoto_list()) {
                        arrayList.add(photoInfo.getPhoto_url());
                    }
                }

                // Exactly one URL uses the large single view with the play icon hidden; two or
                // more build the album strip; none leaves the preview hidden.
                if (arrayList.size() > 0) {
                    if (arrayList.size() == 1) {
                        holder.video_play.setVisibility(View.GONE);
                        showOnlyOneImageView(holder, arrayList);
                    } else {
                        showAlbumImage(holder, arrayList.size(), arrayList, bean);
                    }
                } else {
                    holder.layout_scroll_view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频
     *
     * @param holder
     * @param bean
     */
    private void initVideoViewData(ViewHolder holder, PackageInfo bean) {
        // Video packages follow the same two paths as photos, using video thumbnails; this handler
        // does not change the title's visibility.
        try {
            holder.riv_icon.setImageResource(R.drawable.icon_package_video);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(bean.getSubject_name())
                    && bean.getParent_list() != null
                    && bean.getParent_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);
                EventNewReceiveSubjectAdapter adapter = new EventNewReceiveSubjectAdapter(
                        context, bean.getParent_list(), bean.getType()
                );
                holder.listview_file.setAdapter(adapter);

                if (bean.getParent_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(true);
                }
            } else {
                // Only the thumbnail URL of each video is collected; the single-video path shows
                // the play icon, the album path overlays one icon per thumbnail.
                List<String> arrayList = new ArrayList<>();
                if (null != bean.getVideo_list() && bean.getVideo_list().size() > 0) {
                    for (PackageVideoInfo videoInfo : bean.getVideo_list()) {
                        arrayList.add(videoInfo.getVideo_thumb());
                    }
                }

                if (arrayList.size() > 0) {
                    if (arrayList.size() == 1) {
                        holder.video_play.setVisibility(View.VISIBLE);
                        showOnlyOneVideoImageView(holder, arrayList);
                    } else {
                        showAlbumImageVideo(holder, arrayList.size(), arrayList, bean);
                    }
                } else {
                    holder.layout_scroll_view.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 作品集
     *
     * @param holder
     * @param bean
     */
    private void initWorkViewData(ViewHolder holder, PackageInfo bean) {
        // Works packages always use the nested list, filled by EventNewReceiveWorkAdapter, and
        // show the work icon; with no works the nested list is hidden.
        try {
            holder.riv_icon.setImageResource(R.drawable.icon_package_work);
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);
            holder.dif_one.setVisibility(View.GONE);

            if (null != bean.getWork_list() && bean.getWork_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                if (bean.getWork_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(true);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);
                EventNewReceiveWorkAdapter adapter = new EventNewReceiveWorkAdapter(
                        context, bean.getWork_list()
                );
                holder.listview_file.setAdapter(adapter);
            } else {
                holder.listview_file.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件
     *
     * @param holder
     * @param bean
     */
    private void initFileViewData(ViewHolder holder, PackageInfo bean) {
        // File packages prefer the subject list when a subject name and a non-empty parent list
        // exist, then fall back to the plain file list; with neither, the nested list is hidden.
        try {
            holder.riv_icon.setImageResource(R.drawable.icon_package_file);
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.dif_one.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(bean.getSubject_name())
                    && bean.getParent_list() != null
                    && bean.getParent_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);
                EventNewReceiveSubjectAdapter adapter = new EventNewReceiveSubjectAdapter(
                        context, bean.getParent_list(), bean.getType()
                );
                holder.listview_file.setAdapter(adapter);

                if (bean.getParent_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(true);
                }
            } else if (null != bean.getFile_list() && bean.getFile_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);
                EventNewReceiveFileAdapter adapter = new EventNewReceiveFileAdapter(context, bean.getFile_list());
                holder.listview_file.setAdapter(adapter);
                if (bean.getFile_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(true);
                }
            } else {
                holder.listview_file.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 链接
     *
     * @param holder
     * @param bean
     */
    private void initLinkViewData(ViewHolder holder, PackageInfo bean) {
        // Link packages show the link icon and list their links through
        // EventNewReceiveLinkAdapter; the scrollbar rule is the same as for files.
        try {
            holder.riv_icon.setImageResource(R.drawable.icon_package_link);
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_link);
            holder.dif_one.setVisibility(View.GONE);

            if (null != bean.getLink_list() && bean.getLink_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                if (bean.getLink_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(true);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);
                EventNewReceiveLinkAdapter adapter = new EventNewReceiveLinkAdapter(
                        context, bean.getLink_list()
                );
                holder.listview_file.setAdapter(adapter);
            } else {
                holder.listview_file.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFollow(ViewHolder holder, PackageInfo bean) {

    }

    private String getShareTitle(PackageInfo bean) {
        return "";
    }

    private String getShareContent(PackageInfo bean) {
        return "";
    }

    private String getShareImage(PackageInfo bean) {
        return "";
    }

    private void unFollow(ViewHolder holder, PackageInfo moment) {
    }

    /**
     * One holder per inflated row, stored in the row's tag; its fields are filled once at
     * inflation and rebound on every getView, so none of them may carry item-specific state that a
     * bind does not reset.
     */
    static class ViewHolder {
        TextView name;
        TextView address;  //地址
        TextView time;
        TextView title;
        ImageView riv_icon;
        MyRecyclerView listview_file;//文件展示
        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_blog;//博客显示
        ImageView blogIcon;
        TextView blogContent;
        TextView tv1;
        TextView tv2;
        ImageView detail_more2;
        ImageView add_follow;
        RelativeLayout layout_status;
        ImageView status_iv;
        TextView status_tv;
        TextView status_tv_time;
        LinearLayout dif_view;
        View dif_one;
        View dif_nine;
        public LinearLayout layout_image;
        RoundedImageView iv_one_only;

        private LinearLayout layout_head;
        ImageView video_play;
        /**
         * Container of the album strip; hidden on every bind and shown only by showAlbumImage or
         * showAlbumImageVideo.
         */
        View layout_scroll_view;

        TextView tv_new;//新包裹标签
        TextView tv_size;//大小
        TextView tv_send_time;//发送时间
        TextView tv_num;//文件数量或人数
        TextView tv_dateline;//过期时间/包裹状态
        TextView tv_sender_name;//接收者名称
        TextView tv_sender_nums;
        TextView tv_sender_nums2;//接收者总数量
        LinearLayout layout_sender_name;//接收者名称集合（多个）
        RelativeLayout layout_sender;//接收者集合（圈子接收为1个；非圈子接收为多个）
        ImageView arrow3;

        TextView tv_remark;//备注
        LinearLayout layout_remark;
        ImageView arrow2;

        TextView tvReceive;
        TextView tvForward;
        TextView tvDelete;
        private TextView tvLinkUrl;
        private TextView tvLinkCode;

        LinearLayout layout_receive;
        LinearLayout layout_forword;
        private LinearLayout layout_link_url;
        private LinearLayout layout_link_code;

        TextView tv_add;
        View lineforword;
        LinearLayout layout_status2;

        private TextView tv_receive_count;//接收次数
    }
}
