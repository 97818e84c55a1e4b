/*
 * Renders a list of received packages as ListView rows, all inflated from one layout and recycled
 * through a ViewHolder stored in each row's tag. getView first fills the header fields every
 * package has: sender, size, send time, item count, expiry, received status, remark and action
 * links. It then picks one of five fillers by the package's type string; each shows either a
 * nested RecyclerView list or image thumbnails. Last it attaches fresh click listeners bound to
 * that row's bean. Receive, delete and add-friend each ask for confirmation, send a
 * SpaceHttpRequest, and on success notify the PackageUserSubject (and for add-friend also the
 * CommunityFriendUserSubject) singletons.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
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

public class EventNewReceiveAdapter extends BaseAdapter {

    /**
     * Width of the default display in pixels, written by getDisplayWidthHeight, which every
     * constructor calls.
     */
    private int screen_width;
    private boolean isMine = false;
    private boolean isRank;
    /**
     * Stored by the constructors that take an int type; the two-argument boolean constructor
     * leaves it at Java's default of 0.
     */
    private int activty_type;
    private boolean isShowFollow = false;
    private boolean isShowHeadView = true;
    Context context;
    /**
     * Optional scrolling parent of the list. When set, the nested file list's move callback asks
     * it to stop intercepting touches so the inner list can scroll.
     */
    private ScrollView scrollView;
    /**
     * Optional pull-to-refresh parent, used the same way as scrollView; whichever of the two is
     * non-null receives the disallow-intercept request.
     */
    private PullToRefreshListView listView;

    /**
     * Held by reference, never copied. getCount, getItem and getView all read it directly, so
     * whatever the caller does to this list shows up in the rows.
     */
    List<PackageInfo> activityList;
    /**
     * Stored only by the constructors that accept it; the other constructors leave it null.
     */
    private IShowViewNew iShowViewNew;

    /**
     * Image options with the default icon for the loading, empty and failed states, corners
     * rounded by a radius of 10, cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true).cacheOnDisk(true)
            .build();

    /**
     * Options for the album thumbnails in showAlbumImage and showAlbumImageVideo: none_center as
     * the placeholder for loading, empty URI and failure, with no rounding displayer, cached in
     * memory and on disk.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    /**
     * Same settings as displayImageOptions2, kept as a separate instance for the single image or
     * single video cover in iv_one_only.
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    /**
     * Width and height passed to ImageUtils by getQiniuImageUrl; sizeBig goes in the first
     * dimension slot and, for square requests, in the second as well.
     */
    private int sizeBig;
    private int sizeBigger;
    /**
     * One density-independent pixel. Each constructor converts it to pixels through the
     * application context and stores the result in separate_px.
     */
    private int separate_dp = 1;
    private int separate_px;

    /**
     * Builds the adapter with no scrolling parent and no IShowViewNew, so moveEvent from the
     * nested list does nothing.
     */
    public EventNewReceiveAdapter(Context context, List<PackageInfo> list, int activty_type) {
        this.context = context;
        this.activityList = list;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type = activty_type;
    }

    /**
     * Variant for rows placed inside a ScrollView; that parent is told to stop intercepting
     * touches while the nested file list moves.
     */
    public EventNewReceiveAdapter(Context context, List<PackageInfo> list, int activty_type, IShowViewNew iShowViewNew, ScrollView scrollView) {
        this.context = context;
        this.activityList = list;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type = activty_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }

    /**
     * Variant for rows inside a PullToRefreshListView; the moveEvent callback targets this list
     * instead of a ScrollView.
     */
    public EventNewReceiveAdapter(Context context, List<PackageInfo> list, int activty_type, IShowViewNew iShowViewNew, PullToRefreshListView listView) {
        this.context = context;
        this.activityList = list;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activty_type = activty_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }

    /**
     * The isUser flag is accepted but not stored, and activty_type stays 0.
     */
    public EventNewReceiveAdapter(Context context, List<PackageInfo> ranks, boolean isUser) {
        this.context = context;
        this.activityList = ranks;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Reads the display width through the application context rather than the passed context;
     * isUser is not stored.
     */
    public EventNewReceiveAdapter(Context context, List<PackageInfo> ranks, boolean isUser, int activty_type) {
        this.context = context;
        this.activityList = ranks;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.activty_type = activty_type;
    }

    /**
     * Only swaps the list reference. Nothing here refreshes the view, so the caller has to trigger
     * notifyDataSetChanged for the rows to change.
     */
    public void setDataList(List<PackageInfo> list) {
        this.activityList = list;
    }

    /**
     * Swaps the list and records isRank in one call; like the single-argument form, it does not
     * refresh the view.
     */
    public void setDataList(List<PackageInfo> list, boolean isRank) {
        this.activityList = list;
        this.isRank = isRank;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked for a position in that
        // case.
        return activityList != null && activityList.size() > 0 ? activityList.size() : 0;
    }

    @Override
    public PackageInfo getItem(int position) {
        // Returns null for a null or empty list; any other out-of-range position is passed
        // straight to List.get, which throws.
        return activityList != null && activityList.size() > 0 ? activityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move when items are inserted or removed and cannot
        // identify a package across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout's own root LayoutParams are not applied; the ListView
            // assigns default parameters to the row instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_space_home_new_8, null);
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
            holder.layout_scroll_view = convertView.findViewById(R.id.layout_scroll_view);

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

            holder.arrow2 = (ImageView) convertView.findViewById(R.id.arrow2);

            holder.layout_status2 = (LinearLayout) convertView.findViewById(R.id.layout_status2);
            // The holder is saved in the tag so later binds of this recycled row can skip all the
            // findViewById lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Forced visible on every bind, so a recycled row never keeps a hidden header.
        holder.layout_head.setVisibility(View.VISIBLE);

        // Reads the list directly rather than through getItem; getCount already guarantees the
        // position is in range.
        final PackageInfo bean = activityList.get(position);
        initPackageViews(bean, holder);
        initOperateView(holder);
        //初始化
        holder.layout_scroll_view.setVisibility(View.GONE);
        // These two containers are hidden before dispatch because a photo or video row may have
        // shown them on this recycled view. The matching type filler shows the one it needs again.
        holder.dif_one.setVisibility(View.GONE);

        // An empty or unrecognised type skips every filler, so apart from the two resets above,
        // the type-specific views keep the state left by the row's previous package.
        if (!StringUtil.isEmpty(bean.getType())) {
            switch (bean.getType()) {
                case "file":
                    initFileViewData(holder, bean);
                    break;
                case "link":
                    initLinkViewData(holder, bean);
                    break;
                case "photo":
                    initPhotoViewData(holder, bean);
                    break;
                case "video":
                    initVideoViewData(holder, bean);
                    break;
                case "work":
                    initWorkViewData(holder, bean);
                    break;
            }
        }

        // Listeners are re-registered on every bind so each anonymous class captures the current
        // bean and holder, replacing the ones captured for the recycled row's previous package.
        setListener(holder, bean, position);

        // no-op click handlers for the row and the image strip
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Setting any click listener makes the view clickable, so taps on the image strip are
        // consumed here and not passed to the row.
        holder.dif_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * Fills the header fields every package type shares. A null packageInfo leaves the whole
     * holder as it was.
     */
    private void initPackageViews(final PackageInfo packageInfo, final ViewHolder holder) {
        if (packageInfo != null) {
            // Name colour: color_45 when the logged-in user is a super user, or when the sender is
            // one; color_4 only when neither is.
            boolean isSuperuser = SpaceUtils.isSuperUser();
            if (!isSuperuser) {
                if (!packageInfo.isSender_is_super_user()) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.color_4));
                } else {
                    holder.name.setTextColor(context.getResources().getColor(R.color.color_45));
                }
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_45));
            }
            holder.name.setText(packageInfo.getName());
            // The size string is parsed as a long before formatting, and there is no try around
            // it, so a non-numeric fsize throws out of getView.
            if (!StringUtil.isEmpty(packageInfo.getFsize())) {
                holder.tv_size.setText(SpaceUtils.getExpireStr(Long.parseLong(packageInfo.getFsize())));
            } else {
                holder.tv_size.setText("");
            }

            if (!StringUtil.isEmpty(packageInfo.getSend_time())) {
                // Send time goes through DateUtil.getTimeStr6 and then into the str_space_237
                // format; an empty send time clears the text so a recycled row shows nothing.
                String text = String.format(context.getString(R.string.str_space_237), DateUtil.getTimeStr6(packageInfo.getSend_time()));
                holder.tv_send_time.setText(text);
            } else {
                holder.tv_send_time.setText("");
            }
            // The total is turned into a String with + "" before being passed to the str_space_239
            // format.
            String text = String.format(context.getString(R.string.str_space_239), packageInfo.getTotal() + "");
            holder.tv_num.setText(text);

            // Made visible first because the status switch below may hide it, and a recycled row
            // may still be hidden from its previous package.
            holder.tv_dateline.setVisibility(View.VISIBLE);
            // Status picks the expiry display: 0 and 1 show the remaining time, 2 shows the
            // expired text, and any other value hides the line.
            switch (packageInfo.getStatus()) {
                case 0://未接受、未过期

                // Case 0 has no break, so status 0 runs this same code as status 1.
                case 1:
                    // A remaining time of exactly "0天" gets the same text and color_1 colour as
                    // the expired case 2.
                    if (!StringUtil.isEmpty(packageInfo.getExpire_remaining()) && packageInfo.getExpire_remaining().equals("0天")) {
                        holder.tv_dateline.setTextColor(context.getResources().getColor(R.color.color_1));
                        holder.tv_dateline.setText(context.getResources().getString(R.string.str_space_246));
                    } else {
                        holder.tv_dateline.setTextColor(context.getResources().getColor(R.color.color_2));
                        // When the remaining-time text contains the str_space_418 string, the
                        // dateline is hidden instead of shown.
                        if (!StringUtil.isEmpty(packageInfo.getExpire_remaining()) && packageInfo.getExpire_remaining().contains(context.getString(R.string.str_space_418))) {
                            String str = context.getString(R.string.str_space_418);
                            holder.tv_dateline.setVisibility(View.GONE);
                        } else {
                            // The remaining time is inserted into the str_space_240 format, and
                            // the span below colours it.
                            String str = String.format(context.getString(R.string.str_space_240), packageInfo.getExpire_remaining() + "");
                            String str2 = packageInfo.getExpire_remaining();
                            SpannableString msp = new SpannableString(str);
                            // The span skips the first two and the last two characters of the
                            // formatted text, so only the middle gets color_1. For a 7-character
                            // result it covers indices 2 to 4. A result shorter than 4 characters
                            // makes setSpan throw, and only the try below the remark block, not
                            // this one, is in place.
                            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),
                                    2, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tv_dateline.setText(msp);
                            holder.tv_dateline.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 2://过期
                    holder.tv_dateline.setTextColor(context.getResources().getColor(R.color.color_1));
                    holder.tv_dateline.setText(context.getResources().getString(R.string.str_space_246));
                    break;
                default: {
                    holder.tv_dateline.setVisibility(View.GONE);
                    break;
                }
            }

            // Received packages show str_space_259 in color_2; unreceived ones show str_space_264
            // in red.
            if (packageInfo.isReceived()) {
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_2));
                holder.status_tv.setText(context.getString(R.string.str_space_259));
            } else {
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.red));
                holder.status_tv.setText(context.getString(R.string.str_space_264));
            }
            // The sender name is cleared when empty so a recycled row does not show the previous
            // sender.
            if (!StringUtil.isEmpty(packageInfo.getSender_name())) {
                holder.tv_sender_name.setText(packageInfo.getSender_name());
            } else {
                holder.tv_sender_name.setText("");
            }

            if (!StringUtil.isEmpty(packageInfo.getRemark())) {
                holder.tv_remark.setText(packageInfo.getRemark());
                holder.layout_remark.setVisibility(View.VISIBLE);
                try {
                    // The remark's line count is only known after layout, so the ellipsis check
                    // waits for a global layout pass. The listener removes itself once the
                    // remark has a layout to check.
                    holder.tv_remark.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                // Each bind adds a new listener. One that fires before any layout
                                // exists stays registered and checks again on the next layout
                                // pass.
                                @Override
                                public void onGlobalLayout() {
                                    //这里可以判断是否被截断
                                    if (holder.tv_remark.getLayout() != null) {
                                        holder.tv_remark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                    // Only the last line's ellipsis count is checked. arrow2 is
                                    // shown only when that line was cut, and hidden otherwise so a
                                    // recycled row drops a stale arrow.
                                    if (holder.tv_remark.getLayout() != null && holder.tv_remark.getLayout().getEllipsisCount(holder.tv_remark.getLineCount() - 1) > 0) {
                                        //被截断
                                        holder.arrow2.setVisibility(View.VISIBLE);
                                    } else {
                                        //没有被截断
                                        holder.arrow2.setVisibility(View.GONE);
                                    }
                                }
                            });
                } catch (Exception e) {
                    // A failure while registering the listener is printed and the rest of the
                    // header is still filled.
                    e.printStackTrace();
                }
            } else {
                // An empty remark clears the text and hides the whole remark container.
                holder.tv_remark.setText("");
                holder.layout_remark.setVisibility(View.GONE);
            }

            // The receive and forward containers follow the package's can_receive and can_forward
            // flags.
            if (packageInfo.isCan_receive()) {
                holder.layout_receive.setVisibility(View.VISIBLE);
            } else {
                holder.layout_receive.setVisibility(View.GONE);
            }
            if (packageInfo.isCan_forward()) {
                holder.layout_forword.setVisibility(View.VISIBLE);
            } else {
                holder.layout_forword.setVisibility(View.GONE);
            }

            if (!packageInfo.isSender_is_friend()) {
                holder.tv_add.setVisibility(View.VISIBLE);
                // Senders who are not friends get the add link and the shape_stroke_13 background;
                // this branch sets no text colour.
                holder.tv_sender_name.setBackground(
                        context.getDrawable(R.drawable.shape_stroke_13));
            } else {
                // For friends, the background and colour depend on whether the current user is a
                // super user: shape_stroke_16 with color_1 for a super user, shape_stroke_12 with
                // color_4 otherwise.
                if (isSuperuser) {
                    holder.tv_sender_name.setBackgroundResource(
                            R.drawable.shape_stroke_16);
                    holder.tv_sender_name.setTextColor(context.getResources().getColor(R.color.color_1));
                } else {
                    holder.tv_sender_name.setBackgroundResource(
                            R.drawable.shape_stroke_12);
                    holder.tv_sender_name.setTextColor(context.getResources().getColor(R.color.color_4));
                }
                holder.tv_add.setVisibility(View.GONE);
            }

            // Padding is applied after the background because setting a background drawable can
            // reset the view's padding to the drawable's own padding.
            holder.tv_sender_name.setPadding((int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_4),
                    (int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_4));
        }
    }

    /**
     * Underlines the four action links. setFlags replaces the paint's whole flag set with the
     * underline flag; it does not add to the existing flags.
     */
    private void initOperateView(ViewHolder holder) {
        holder.tvReceive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tvForward.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tvDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Stores the default display's width in pixels in screen_width and logs it. The metrics object
     * is filled but none of its values are read.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(metrics);

        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * Builds a resized image URL from a layout type (1 to 9) and an image's position within that
     * type. Types 1, 2, 4 and 9 ignore size. Any type or size not listed returns the URL
     * unchanged. Example: type 5 with size 2 uses mode 1 with sizeBig by sizeBigger, and type 5
     * with size 4 uses sizeBig by sizeBig.
     */
    public String getQiniuImageUrl(String url, int activityType, int size) {
        switch (activityType) {
            case 1:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBig, false);
                break;
            case 2:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 0, sizeBig, sizeBigger, false);
                break;
            case 3:
                switch (size) {
                    case 1:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 4:
                url = ImageUtils.getQiNiuAppointSizeUrl(url, 1, sizeBig, sizeBig, false);
                break;
            case 5:
                switch (size) {
                    case 1:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBigger, sizeBigger, false);
                        break;
                    case 2:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 6:
                switch (size) {
                    case 1:
                    case 2:
                    case 3:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBig, false);
                        break;
                }
                break;

            case 7:
                switch (size) {
                    case 1:
                    case 2:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBig, false);
                        break;
                }
                break;

            case 8:
                switch (size) {
                    case 1:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        url = ImageUtils.getQiNiuAppointSizeUrl(url,
                                1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 9:
                url = ImageUtils.getQiNiuAppointSizeUrl(url,
                        1, sizeBig, sizeBig, false);
                break;
        }
        return url;
    }

    /**
     * Changes the view's existing LayoutParams in place and sets them back so a new layout is
     * requested. The view must already have LayoutParams, as the inflated iv_one_only does.
     */
    private void setLayoutParams(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    /**
     * Gives the single image a click listener, so taps on it are consumed rather than reaching the
     * row.
     */
    private void setImageListener(final ViewHolder holder, final PackageInfo bean) {
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns an empty string for every package, as do getShareImage and getShareContent below.
     */
    private String getShareTitle(PackageInfo ba) {
        return "";
    }

    private String getShareImage(PackageInfo ba) {
        return "";
    }

    private String getShareContent(PackageInfo ba) {
        return "";
    }

    /**
     * Binds all per-row click handlers to the current bean and holder. Called on every getView, so
     * the old handlers on a recycled row are overwritten.
     */
    private void setListener(final ViewHolder holder, final PackageInfo bean, final int position) {

        // When the nested list reports movement, each non-null parent is asked to stop
        // intercepting touches so the drag scrolls the inner list and not the outer one.
        holder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (listView != null) {
                    listView.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        holder.layout_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full remark in a popup anchored at the remark text, since the row may
                // show it truncated.
                PopupWindowUtil.getInstance().showPackagesMsgPop2(context, holder.tv_remark, bean);
            }
        });

        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-friend dialog opens only when both the sender name and sender id are
                // present; otherwise the tap does nothing.
                if (!StringUtil.isEmpty(bean.getSender_name()) && !StringUtil.isEmpty(bean.getSender_suid())) {
                    addCicleFriend(bean.getSender_name(), bean.getSender_suid());
                }
            }
        });

        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvReceive is passed as the anchor for the progress and finish popups shown
                // during the request.
                cloudTransceiverReceivePackage(bean, holder.tvReceive);
            }
        });

        holder.tvForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, not when the row was bound. Forwarding
                // opens SendPackagesActivity with the bean and 1; otherwise a str_space_261 toast
                // is shown.
                if (bean.isCan_forward()) {
                    SendPackagesActivity.actionStart(context, bean, 1);
                } else {
                    SpaceUtils.showToast(context, context.getString(R.string.str_space_261));
                }
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete asks for confirmation first; the list refresh happens only through
                // PackageUserSubject after the server replies with status 0.
                cloudTransceiverDeletePackage(bean);
            }
        });

        setImageListener(holder, bean);

        holder.detail_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();

            }
        });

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
     * Fills dif_view with one thumbnail per URL and shows the strip container. Each thumbnail is a
     * RoundedImageView with corner radius 10, wrapped in its own RelativeLayout and tagged with
     * its index. Any exception is printed and the strip stays as far as it was built.
     */
    private void showAlbumImage(ViewHolder holder, int size, List<String> list, final PackageInfo bean) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (list != null && list.size() > 0) {
                // Clears thumbnails left from the package this recycled row showed before, so
                // images never pile up across binds.
                holder.dif_view.removeAllViews();

                for (int i = 0; i < list.size(); i++) {
                    RelativeLayout rl = new RelativeLayout(context);
                    final RoundedImageView item = new RoundedImageView(context);
                    item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    item.setCornerRadius(10);
                    item.setTag(i);
                    // Requests each image at height 252 with width 0 in mode 0, matching the fixed
                    // 252-pixel view height set below.
                    String url = ImageUtils.getQiNiuAppointSizeUrl(list.get(i), 0, 0, 252, false);

                    item.setPadding(3, 0, 3, 0);
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // -2 is WRAP_CONTENT, so the width follows the loaded image while the height
                    // is fixed at 252 pixels.
                    item.setLayoutParams(new LinearLayout.LayoutParams(-2, 252));
                    rl.addView(item);
                    ImageLoader.getInstance().displayImage(url, item, displayImageOptions2);

                    holder.dif_view.addView(rl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same strip as showAlbumImage, with a play icon centred over each thumbnail so multiple video
     * covers read as videos.
     */
    private void showAlbumImageVideo(ViewHolder holder, int size, List<String> list, final PackageInfo bean) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (list != null && list.size() > 0) {
                holder.dif_view.removeAllViews();

                for (int i = 0; i < list.size(); i++) {
                    RelativeLayout rl = new RelativeLayout(context);
                    final RoundedImageView item = new RoundedImageView(context);
                    item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    item.setCornerRadius(10);
                    item.setTag(i);
                    String url = ImageUtils.getQiNiuAppointSizeUrl(list.get(i), 0, 0, 252, false);

                    item.setPadding(3, 0, 3, 0);
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.setLayoutParams(new LinearLayout.LayoutParams(-2, 252));
                    rl.addView(item);
                    item.setPadding(3, 0, 3, 0);
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageView videoImage = new ImageView(context);
                    videoImage.setImageResource(R.drawable.icon_video_play_2);
                    // The play icon keeps its natural size (-2 is WRAP_CONTENT) and is centred
                    // over the cover inside the shared RelativeLayout.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoImage.setLayoutParams(lp);
                    rl.addView(videoImage);

                    ImageLoader.getInstance().displayImage(url, item, displayImageOptions2);

                    holder.dif_view.addView(rl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first URL alone in iv_one_only. The list must hold at least one entry, which the
     * photo filler ensures by calling this only when there is exactly one. A 252 by 252 version is
     * loaded first, and the view is resized once the bitmap arrives.
     */
    private void showOnlyOneImageView(final ViewHolder holder, final List<String> list) {
        holder.dif_one.setVisibility(View.VISIBLE);
        String url = ImageUtils.getQiNiuAppointSizeUrl(list.get(0), 2, 252, 252, true);

        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null bitmap leaves the view at its current size. Otherwise the orientation of
                // the loaded bitmap picks the final size: wider gives 720 by 512, taller gives 406
                // by 540, and square gives 720 by 720. Example: a 300 by 200 bitmap is wider than
                // tall, so the view becomes 720 wide and 512 high.
                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    String hurl;
                    int iw;
                    int ih;
                    if (w > h) {//横向图
                        ih = 512;
                        iw = 720;
                        hurl = ImageUtils.getQiNiuAppointSizeUrl(list.get(0), 2, iw, ih, true);
                    } else if (w < h) {//竖向图
                        ih = 540;
                        iw = 406;
                        hurl = ImageUtils.getQiNiuAppointSizeUrl(list.get(0), 2, iw, ih, true);
                    } else {
                        hurl = ImageUtils.getQiNiuAppointSizeUrl(list.get(0), 2, 720, 720, true);
                        ih = iw = 720;
                    }
                    if (bitmap != null) {
                        setLayoutParams(holder.iv_one_only, iw, ih);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Video covers skip the orientation check and always use a 720 by 720 view and a 720 by 720
     * request.
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, List<String> list) {
        holder.dif_one.setVisibility(View.VISIBLE);
        String url = ImageUtils.getQiNiuAppointSizeUrl(list.get(0), 2, 720, 720, true);
        setLayoutParams(holder.iv_one_only, 720, 720);
        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only, displayImageOptions3);
    }

    /**
     * Shows file packages in the nested list. A subject name together with a non-empty parent list
     * takes priority and uses the subject adapter; otherwise a non-empty file list uses the file
     * adapter; with neither, the list is hidden. A new layout manager and adapter are created on
     * every bind.
     */
    private void initFileViewData(ViewHolder holder, final PackageInfo info) {
        try {
            holder.riv_icon.setImageResource(R.drawable.icon_package_file);

            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);

            holder.dif_one.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getSubject_name()) && info.getParent_list() != null && info.getParent_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                // Both branches turn scrollbar fading off, so the scrollbar stays visible whatever
                // the item count.
                if (info.getParent_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);

                EventNewReceiveSubjectAdapter workAdapater = new EventNewReceiveSubjectAdapter(context, info.getParent_list(), info.getType());
                holder.listview_file.setAdapter(workAdapater);
            } else if (info.getFile_list() != null && info.getFile_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);

                EventNewReceiveFileAdapter adapter = new EventNewReceiveFileAdapter(context, info.getFile_list());
                holder.listview_file.setAdapter(adapter);

                if (info.getFile_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                }
            } else {
                holder.listview_file.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows work packages: a non-empty work list goes into the nested list with the work adapter,
     * otherwise the list is hidden. The other content containers are hidden first so a recycled
     * row shows only this type's views.
     */
    private void initWorkViewData(ViewHolder holder, final PackageInfo info) {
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
            if (info.getWork_list() != null && info.getWork_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                if (info.getWork_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);

                EventNewReceiveWorkAdapter workAdapater = new EventNewReceiveWorkAdapter(context, info.getWork_list());
                holder.listview_file.setAdapter(workAdapater);

            } else {
                holder.listview_file.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as initWorkViewData, using the link list, the link adapter and the link icons.
     */
    private void initLinkViewData(ViewHolder holder, final PackageInfo info) {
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

            if (info.getLink_list() != null && info.getLink_list().size() > 0) {

                if (info.getLink_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                }
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);

                EventNewReceiveLinkAdapter fileAdapater = new EventNewReceiveLinkAdapter(context, info.getLink_list());
                holder.listview_file.setAdapter(fileAdapater);
            } else {
                holder.listview_file.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFollow(final ViewHolder holder, final PackageInfo bean) {

    }

    private void unFollow(final ViewHolder holder, final PackageInfo bean) {

    }

    /**
     * Photo packages use the subject list when a subject name and a non-empty parent list are
     * present. Otherwise the photo URLs are collected: exactly one shows the enlarged single image
     * with the play overlay hidden, two or more fill the thumbnail strip, and none keeps the strip
     * hidden.
     */
    private void initPhotoViewData(ViewHolder holder, final PackageInfo bean) {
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
            if (!StringUtil.isEmpty(bean.getSubject_name()) && bean.getParent_list() != null && bean.getParent_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                // This layout manager reports that it can always scroll vertically.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                holder.listview_file.setLayoutManager(layoutManager);

                EventNewReceiveSubjectAdapter workAdapater = new EventNewReceiveSubjectAdapter(context, bean.getParent_list(), bean.getType());
                holder.listview_file.setAdapter(workAdapater);

                if (bean.getParent_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                }
            } else {
                holder.listview_file.setVisibility(View.GONE);
                List<String> listUrl = new ArrayList<String>();
                if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
                    for (PackagePhotoInfo info : bean.getPhoto_list()) {
                        listUrl.add(info.getPhoto_url());
                    }
                }
                if (listUrl.size() > 0) {
                    if (listUrl.size() == 1) {
                        holder.video_play.setVisibility(View.GONE);
                        showOnlyOneImageView(holder, listUrl);
                    } else {
                        showAlbumImage(holder, listUrl.size(), listUrl, bean);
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
     * Video packages follow the photo logic with thumbnail URLs in place of photo URLs. Exactly
     * one shows the 720 by 720 cover with the play overlay visible, two or more fill the strip
     * with a play icon on each, and none keeps the strip hidden.
     */
    private void initVideoViewData(ViewHolder holder, final PackageInfo bean) {
        try {

            holder.riv_icon.setImageResource(R.drawable.icon_package_video);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);

            holder.layout_blog.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(bean.getSubject_name()) && bean.getParent_list() != null && bean.getParent_list().size() > 0) {
                holder.listview_file.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(layoutManager);

                EventNewReceiveSubjectAdapter adapater = new EventNewReceiveSubjectAdapter(context, bean.getParent_list(), bean.getType());
                holder.listview_file.setAdapter(adapater);

                if (bean.getParent_list().size() > 5) {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                } else {
                    holder.listview_file.setScrollbarFadingEnabled(false);
                }
            } else {
                List<String> listUrl = new ArrayList<String>();
                if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                    for (PackageVideoInfo info : bean.getVideo_list()) {
                        listUrl.add(info.getVideo_thumb());
                    }
                }

                if (listUrl.size() > 0) {
                    if (listUrl.size() == 1) {
                        holder.video_play.setVisibility(View.VISIBLE);
                        showOnlyOneVideoImageView(holder, listUrl);
                    } else {
                        showAlbumImageVideo(holder, listUrl.size(), listUrl, bean);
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
     * After confirmation, asks the server to receive the package. The request is sent only when
     * the package id is non-empty, and it uses the login uuid even though the local variable is
     * named ccid. On status 0 the bean, which is the same object held in activityList, is marked
     * received and no longer receivable. modifyPackage then tells observers, so a later bind shows
     * the new state.
     */
    private void cloudTransceiverReceivePackage(final PackageInfo info, final View view) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定接收?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
                            String ccid = SpaceApplication.getInstance()
                                    .getLoginInfo().getUuid();
                            PopupWindowUtil.getInstance().showCloudReceiveingPop(context, view);
                            SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(context, ccid, info.getPackage_id(),
                                    new SpaceHttpHandler<ReceivePackageResultBean>(context) {
                                        @Override
                                        public void onGetDataSuccess(ReceivePackageResultBean receivePackageResultBean) {
                                            PopupWindowUtil.getInstance().dismissPopuWindow();
                                            // A status other than 0 closes the progress popup and
                                            // shows the server's message, or the fixed failure
                                            // text when the message is empty, in
                                            // DialogNewActivity.
                                            if (receivePackageResultBean.getStatus() == 0) {
                                                PopupWindowUtil.getInstance().showCloudReceiveFinishPop(context, view, info.getType());
                                                info.setReceived(true);
                                                info.setCan_receive(false);
                                                PackageUserSubject.getInstance().modifyPackage(info);
                                            } else {
                                                if (!StringUtil.isEmpty(receivePackageResultBean.getMessage())) {
                                                    DialogNewActivity.actionStart(context, receivePackageResultBean.getMessage());
                                                } else {
                                                    DialogNewActivity.actionStart(context, "接收失败");
                                                }
                                            }
                                        }

                                        // On network failure or timeout, the base handler runs
                                        // first and then the progress popup is dismissed; the
                                        // bean's flags stay unchanged.
                                        @Override
                                        public void onNetWorkFailure() {
                                            super.onNetWorkFailure();
                                            PopupWindowUtil.getInstance().dismissPopuWindow();
                                        }

                                        @Override
                                        public void onNetWorkTimeOut() {
                                            super.onNetWorkTimeOut();
                                            PopupWindowUtil.getInstance().dismissPopuWindow();
                                        }
                                    });
                        }
                    }
                }).create().show();
    }

    /**
     * Deletes a received package after confirmation, under the same non-empty package id check as
     * receive. Unlike receive, no progress popup is shown. Status 0 shows a toast and asks
     * PackageUserSubject observers to reload, and the bean is not changed here.
     */
    private void cloudTransceiverDeletePackage(final PackageInfo info) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定删除?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info != null && !StringUtil.isEmpty(info.getPackage_id())) {
                            String ccid = SpaceApplication.getInstance()
                                    .getLoginInfo().getUuid();
                            SpaceHttpRequest.getInstance().cloudTransceiverDeleteReceivePackage(context, ccid, info.getPackage_id(),
                                    new SpaceHttpHandler<BaseBean>(context, 1) {
                                        @Override
                                        public void onGetDataSuccess(BaseBean bean) {
                                            if (bean.getStatus() == 0) {
                                                SpaceUtils.showToast(context, "删除成功");
                                                PackageUserSubject.getInstance().refreshPackage();
                                            } else {
                                                if (!StringUtil.isEmpty(bean.getMessage())) {
                                                    DialogNewActivity.actionStart(context, bean.getMessage());
                                                } else {
                                                    DialogNewActivity.actionStart(context, "删除失败");
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }).create().show();
    }

    /**
     * Adds the sender as a friend after confirmation. ccid here is the sender id passed in from
     * tv_add's listener. On status 0 both the friend observers and the package observers are
     * refreshed, so rows can redraw with the sender now marked as a friend.
     */
    private void addCicleFriend(final String name, final String ccid) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定添加至圈友录?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uuid = SpaceApplication.getInstance()
                                .getLoginInfo().getUuid();
                        SpaceHttpRequest.getInstance().communityAddFriend(context, uuid, ccid, name,
                                new SpaceHttpHandler<BaseBean>(context, 1) {
                                    @Override
                                    public void onGetDataSuccess(BaseBean bean) {
                                        if (bean.getStatus() == 0) {
                                            SpaceUtils.showToast(context, "添加成功");
                                            CommunityFriendUserSubject.getInstance().refreshFriend();
                                            PackageUserSubject.getInstance().refreshPackage();
                                        } else {
                                            if (!StringUtil.isEmpty(bean.getMessage())) {
                                                DialogNewActivity.actionStart(context, bean.getMessage());
                                            } else {
                                                DialogNewActivity.actionStart(context, "添加失败");
                                            }
                                        }
                                    }
                                });
                    }
                }).create().show();

    }

    /**
     * Caches each row's child views, looked up once at inflation and reused on every later bind of
     * that recycled row.
     */
    static class ViewHolder {
        ImageView riv_icon;
        ImageView add_follow;
        TextView name;
        TextView time;
        TextView address;
        ImageView blogIcon;
        TextView blogContent;
        TextView title;
        MyRecyclerView listview_file;
        TextView tv1;
        TextView tv2;

        RelativeLayout video_view;//视频播放容器
        ImageView video_surfaceview;//视频播放封面
        ImageView detail_more2;
        RelativeLayout layout_blog;
        RelativeLayout layout_status;
        ImageView status_iv;
        TextView status_tv;
        TextView status_tv_time;
        LinearLayout dif_view;

        /**
         * Container for a single enlarged image or video cover; getView hides it at the start of
         * every bind.
         */
        View dif_one;
        RoundedImageView iv_one_only;

        ImageView video_play;


        /**
         * Container for the multi-image strip; hidden at the start of every bind and shown again
         * by the album methods.
         */
        View layout_scroll_view;

        public LinearLayout layout_image;

        private LinearLayout layout_head;

        TextView tv_new;
        TextView tv_size;
        TextView tv_send_time;
        TextView tv_num;
        TextView tv_dateline;
        TextView tv_sender_name;
        TextView tv_remark;
        LinearLayout layout_remark;
        TextView tv_add;
        View dif_nine;
        TextView tvReceive;
        TextView tvForward;
        TextView tvDelete;
        LinearLayout layout_receive;
        LinearLayout layout_forword;
        /**
         * Shown only when the last line of the remark was ellipsized after layout.
         */
        ImageView arrow2;

        LinearLayout layout_status2;
    }

}
