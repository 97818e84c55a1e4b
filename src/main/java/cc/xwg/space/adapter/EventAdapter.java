/*
 * Binds a list of ActivityInfo feed items to list rows and reuses each row's inflated views
 * through a ViewHolder kept in the row's tag. Each bind picks one of three bodies by type: a photo
 * grid for album, a square thumbnail for video, or a text block for anything else. It then fills
 * the shared header and counters and sets click handlers for follow, like and photo viewing. Cell
 * sizes come from the screen width measured in the constructor and are written into sizeBig and
 * sizeBigger, which getQiniuImageUrl reads, so sizes must be set before URLs are built.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.ui.home.ViewImageActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * State comes in three groups: the item list, two display flags read on every bind, and geometry.
 * In the geometry, screen_width and separate_px are fixed at construction, while sizeBig and
 * sizeBigger are rewritten on every album or video bind and then read back when image URLs are
 * built.
 */
public class EventAdapter extends BaseAdapter {
    /**
     * When true, getView hides the avatar and name of every row, and taps on them return at once.
     * The code only ever switches those views to GONE, so turning the flag off later does not show
     * them again on rows that were already hidden.
     */
    private boolean isMine = false;
    /**
     * Read on each bind: true shows the follow button and picks its icon from can_follow, false
     * hides it. The button keeps its click listener either way, but a hidden view receives no
     * taps.
     */
    private boolean isShowFollow = false;
    /**
     * The live list behind getCount and getView. It is replaced by setDataList, and the like
     * handler writes updated like_num and is_like values straight into its items, so callers
     * holding the same list see those edits.
     */
    List<ActivityInfo> activityList;
    Context context;
    /**
     * Working width in pixels of the smaller cell for the layout being bound. showAlbumImage or
     * the video branch sets it just before getQiniuImageUrl reads it, so the assignment must stay
     * ahead of the URL call in every case.
     */
    private int sizeBig;
    /**
     * Working second size in pixels: the tall side of a cell, or the double cell in the five-photo
     * grid. Counts 1, 4 and 9 do not update it, and getQiniuImageUrl never reads it for those
     * counts, so a stale value from an earlier row does no harm there.
     */
    private int sizeBigger;
    /**
     * Width of the default display in pixels, measured once by getDisplayWidthHeight in the
     * constructor. All cell sizes are fractions of this value, so a rotation after construction is
     * not reflected.
     */
    private int screen_width;
    /**
     * Gap between grid cells in pixels, from converting separate_dp. Two-column layouts subtract
     * one gap and three-column layouts subtract two, so that the cells plus the gaps add up to
     * screen_width.
     */
    private int separate_px;
    /**
     * Shared by every image load in the adapter. default_icon is shown while loading, for an empty
     * URI and on failure, and the memory and disk caches are on, so scrolling back to a row reuses
     * cached bitmaps.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Read in the constructor, which runs only after all field initializers, so it already holds 1
     * there even though it is declared below the fields that use it.
     */
    private int separate_dp = 1;

    /**
     * Keeps the caller's list reference, not a copy, and works out separate_px and screen_width up
     * front, because every later sizing step depends on them.
     */
    public EventAdapter(Context context, List<ActivityInfo> list) {
        this.context = context;
        activityList = list;
        separate_px = DensityUitl.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Only swaps the reference. The list view redraws only after the caller calls
     * notifyDataSetChanged, and until then getCount and getView already read the new list.
     */
    public void setDataList(List<ActivityInfo> list) {
        activityList = list;
    }

    /**
     * Affects rows bound after the call. Rows already on screen keep their current visibility
     * until they are bound again.
     */
    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * Like setIsMine, it takes effect on the next getView for each row.
     */
    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the list view never calls
        // getView on either.
        return activityList == null ? 0 : activityList.size() > 0 ? activityList
                .size() : 0;
    }

    @Override
    public ActivityInfo getItem(int position) {
        // Returns null for a null or empty list. Otherwise it delegates to List.get, which throws
        // for a position outside the list.
        return activityList == null ? null : activityList.size() > 0 ? activityList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    /**
     * Reuses or builds the row, fills header, body, counters and follow state from the item at
     * position, and then sets every click listener again. Listeners are set on each bind so that
     * handlers on a recycled row act on the current item instead of the one it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Only a new row pays for inflation and the view lookups. The holder is stored in the tag,
        // so a recycled row gets every view back from getTag in the else branch.
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the XML are not applied; the
            // list view gives the row its own params when it attaches it.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_space_home, null);
            holder = new ViewHolder();
            holder.riv_icon = (ImageView) convertView
                    .findViewById(R.id.riv_icon);

            holder.space_type = (ImageView) convertView
                    .findViewById(R.id.space_type);
            holder.add_follow = (ImageView) convertView
                    .findViewById(R.id.add_follow);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.address = (TextView) convertView
                    .findViewById(R.id.tv_address);
            holder.video_surfaceview = (ImageView) convertView
                    .findViewById(R.id.video_surfaceview);
            holder.video_view = (RelativeLayout) convertView
                    .findViewById(R.id.video_view);
            holder.layout_blog = (RelativeLayout) convertView
                    .findViewById(R.id.layout_blog);

            holder.blogIcon = (ImageView) convertView
                    .findViewById(R.id.blog_icon);
            holder.blogContent = (TextView) convertView
                    .findViewById(R.id.blog_content);
            holder.home_forward = convertView.findViewById(R.id.home_forward);
            holder.home_praise = convertView.findViewById(R.id.home_praise);
            holder.home_comment = convertView.findViewById(R.id.home_comment);

            holder.msgCount = (TextView) convertView.findViewById(R.id.msgCount);
            holder.praiseCount = (TextView) convertView
                    .findViewById(R.id.praiseCount);
            holder.heart = (ImageView) convertView.findViewById(R.id.heart);

            // Parent of all nine grid containers. The album branch shows it and the other branches
            // hide it, and showAlbumImage then picks which single grid inside is visible.
            holder.dif_view = convertView.findViewById(R.id.dif_view);

            holder.dif_one = convertView.findViewById(R.id.dif_one);
            holder.dif_two = convertView.findViewById(R.id.dif_two);
            holder.dif_three = convertView.findViewById(R.id.dif_three);
            holder.dif_four = convertView.findViewById(R.id.dif_four);
            holder.dif_five = convertView.findViewById(R.id.dif_five);
            holder.dif_six = convertView.findViewById(R.id.dif_six);
            holder.dif_seven = convertView.findViewById(R.id.dif_seven);
            holder.dif_eight = convertView.findViewById(R.id.dif_eight);
            holder.dif_nine = convertView.findViewById(R.id.dif_nine);

            holder.iv_one_only = (ImageView) convertView
                    .findViewById(R.id.iv_one_only);

            holder.iv_two_one = (ImageView) convertView
                    .findViewById(R.id.iv_two_one);
            holder.iv_two_two = (ImageView) convertView
                    .findViewById(R.id.iv_two_two);

            holder.iv_three_one = (ImageView) convertView
                    .findViewById(R.id.iv_three_one);
            holder.iv_three_two = (ImageView) convertView
                    .findViewById(R.id.iv_three_two);
            holder.iv_three_three = (ImageView) convertView
                    .findViewById(R.id.iv_three_three);

            holder.iv_four_one = (ImageView) convertView
                    .findViewById(R.id.iv_four_one);
            holder.iv_four_two = (ImageView) convertView
                    .findViewById(R.id.iv_four_two);
            holder.iv_four_three = (ImageView) convertView
                    .findViewById(R.id.iv_four_three);
            holder.iv_four_four = (ImageView) convertView
                    .findViewById(R.id.iv_four_four);

            holder.iv_five_one = (ImageView) convertView
                    .findViewById(R.id.iv_five_one);
            holder.iv_five_two = (ImageView) convertView
                    .findViewById(R.id.iv_five_two);
            holder.iv_five_three = (ImageView) convertView
                    .findViewById(R.id.iv_five_three);
            holder.iv_five_four = (ImageView) convertView
                    .findViewById(R.id.iv_five_four);
            holder.iv_five_five = (ImageView) convertView
                    .findViewById(R.id.iv_five_five);

            holder.iv_six_one = (ImageView) convertView
                    .findViewById(R.id.iv_six_one);
            holder.iv_six_two = (ImageView) convertView
                    .findViewById(R.id.iv_six_two);
            holder.iv_six_three = (ImageView) convertView
                    .findViewById(R.id.iv_six_three);
            holder.iv_six_four = (ImageView) convertView
                    .findViewById(R.id.iv_six_four);
            holder.iv_six_five = (ImageView) convertView
                    .findViewById(R.id.iv_six_five);
            holder.iv_six_six = (ImageView) convertView
                    .findViewById(R.id.iv_six_six);

            holder.iv_seven_one = (ImageView) convertView
                    .findViewById(R.id.iv_seven_one);
            holder.iv_seven_two = (ImageView) convertView
                    .findViewById(R.id.iv_seven_two);
            holder.iv_seven_three = (ImageView) convertView
                    .findViewById(R.id.iv_seven_three);
            holder.iv_seven_four = (ImageView) convertView
                    .findViewById(R.id.iv_seven_four);
            holder.iv_seven_five = (ImageView) convertView
                    .findViewById(R.id.iv_seven_five);
            holder.iv_seven_six = (ImageView) convertView
                    .findViewById(R.id.iv_seven_six);
            holder.iv_seven_seven = (ImageView) convertView
                    .findViewById(R.id.iv_seven_seven);

            holder.iv_eight_one = (ImageView) convertView
                    .findViewById(R.id.iv_eight_one);
            holder.iv_eight_two = (ImageView) convertView
                    .findViewById(R.id.iv_eight_two);
            holder.iv_eight_three = (ImageView) convertView
                    .findViewById(R.id.iv_eight_three);
            holder.iv_eight_four = (ImageView) convertView
                    .findViewById(R.id.iv_eight_four);
            holder.iv_eight_five = (ImageView) convertView
                    .findViewById(R.id.iv_eight_five);
            holder.iv_eight_six = (ImageView) convertView
                    .findViewById(R.id.iv_eight_six);
            holder.iv_eight_seven = (ImageView) convertView
                    .findViewById(R.id.iv_eight_seven);
            holder.iv_eight_eight = (ImageView) convertView
                    .findViewById(R.id.iv_eight_eight);

            holder.iv_nine_one = (ImageView) convertView
                    .findViewById(R.id.iv_nine_one);
            holder.iv_nine_two = (ImageView) convertView
                    .findViewById(R.id.iv_nine_two);
            holder.iv_nine_three = (ImageView) convertView
                    .findViewById(R.id.iv_nine_three);
            holder.iv_nine_four = (ImageView) convertView
                    .findViewById(R.id.iv_nine_four);
            holder.iv_nine_five = (ImageView) convertView
                    .findViewById(R.id.iv_nine_five);
            holder.iv_nine_six = (ImageView) convertView
                    .findViewById(R.id.iv_nine_six);
            holder.iv_nine_seven = (ImageView) convertView
                    .findViewById(R.id.iv_nine_seven);
            holder.iv_nine_eight = (ImageView) convertView
                    .findViewById(R.id.iv_nine_eight);
            holder.iv_nine_nine = (ImageView) convertView
                    .findViewById(R.id.iv_nine_nine);

            // Must happen only in the inflate branch; the else branch casts getTag back to
            // ViewHolder, so any other tag on a row would fail that cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // There is no matching VISIBLE branch, so these views stay hidden on recycled rows for as
        // long as the adapter lives.
        if (isMine) {
            holder.riv_icon.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        }
        // Captured as final so the anonymous click and response handlers can keep the exact object
        // that was bound. getCount guarantees position is below the list size when the list view
        // calls in.
        final ActivityInfo bean = activityList.get(position);

        // The avatar is requested even when isMine has hidden it. A null or empty faceimg falls
        // back to default_icon through displayImageOptions.
        ImageLoader.getInstance().displayImage(bean.getFaceimg(),
                holder.riv_icon, displayImageOptions);

        // Passes the raw type, which displaySpaceType compares case-sensitively, unlike the
        // lower-cased checks that pick the body below.
        displaySpaceType(bean.getType(), holder);
        holder.name.setText(bean.getRealname());
        holder.time.setText(bean.getCreat_at());

        // Visibility is set on both branches, because a recycled row may arrive with the address
        // hidden or shown from its previous item.
        if (TextUtils.isEmpty(bean.getLocation_str())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            // The leading space separates the text from whatever sits before it in the layout; the
            // title below gets no such prefix.
            holder.address.setText(" " + bean.getLocation_str());
        }

        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(bean.getTitle());
        }

        // Picks the heart from the server's is_like flag, but the preference check further down
        // runs later and always overwrites this choice. is_like must be non-null here.
        if (bean.getIs_like().equals("0")) {
            holder.heart.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.main_btn_heart_no));
        } else {
            holder.heart.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.main_btn_heart));
        }

        // Type is lower-cased for the body choice, so "Album" and "album" both take the grid path.
        // getType must be non-null, or this line throws.
        if (bean.getType().toLowerCase().equals("album")) {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.dif_view.setVisibility(View.VISIBLE);
            // The photo list is used first. When it is null or empty and the photos string is not
            // empty, the string is parsed as a JSON array of strings, so either source can feed
            // the grid.
            List<String> imageList = bean.getPhoto();
            if ((imageList == null || imageList != null
                    && imageList.size() == 0)
                    && !StringUtil.isEmpty(bean.getPhotos())) {
                imageList = new Gson().fromJson(bean.getPhotos(),
                        new TypeToken<List<String>>() {
                        }.getType());
            }

            // The list size picks the grid. For example, five URLs take case 5 in showAlbumImage,
            // while ten take no case and leave every grid hidden.
            if (imageList != null && imageList.size() > 0) {
                showAlbumImage(holder, imageList.size(), imageList);
            } else {
                // Passing zero and null matches no case, so every grid that showAlbumImage hid
                // stays hidden and the album body is left blank.
                showAlbumImage(holder, 0, null);
            }

        } else if (bean.getType().toLowerCase().equals("video")) {
            holder.video_surfaceview.setVisibility(View.VISIBLE);
            holder.video_view.setVisibility(View.VISIBLE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.dif_view.setVisibility(View.GONE);

            // A video thumbnail is a full-width square. For example, a 1080 px screen makes a 1080
            // by 1080 view, and the same sizeBig is passed on for the URL.
            sizeBig = screen_width;

            setLayoutParams(holder.video_surfaceview, sizeBig, sizeBig);
            // Count 1 with position 1 makes getQiniuImageUrl ask for a sizeBig by sizeBig image,
            // matching the view size set just above.
            String qiniuImageUrl = getQiniuImageUrl(bean.getThumb(), 1, 1);

            ImageLoader.getInstance().displayImage(qiniuImageUrl,
                    holder.video_surfaceview, displayImageOptions);
        } else {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.VISIBLE);
            holder.dif_view.setVisibility(View.GONE);

            // Reached by every type other than album and video, including blog, work, honor and
            // photo. The icon shows only when the first photo entry exists and is not empty.
            if (bean.getPhoto() == null || bean.getPhoto().size() == 0
                    || TextUtils.isEmpty(bean.getPhoto().get(0))) {
                holder.blogIcon.setVisibility(View.GONE);

            } else {
                holder.blogIcon.setVisibility(View.VISIBLE);
                // Unlike grid cells, the blog icon loads the raw URL and does not pass it through
                // getQiniuImageUrl.
                String qiniuImageUrl = bean.getPhoto().get(0);

                ImageLoader.getInstance().displayImage(qiniuImageUrl,
                        holder.blogIcon, displayImageOptions);
            }

            holder.blogContent.setText(bean.getContent());
        }

        // A count of "0" becomes the fixed label 赞, and any other value is shown as is. For
        // example, "12" becomes " 12" after the space is added below. like_num must be non-null.
        String like = bean.getLike_num();
        like = !like.equals("0") ? "" + like : "赞";

        String comment_num = bean.getComment_num();

        String comment = "评论";
        // Same rule as the like count: "0" shows the fixed label 评论, and anything else shows the
        // number itself.
        comment = !comment_num.equals("0") ? "" + comment_num : comment;
        holder.praiseCount.setText(" " + like);

        holder.msgCount.setText(" " + comment);

        if (isShowFollow) {
            holder.add_follow.setVisibility(View.VISIBLE);

            // Only exactly 1 shows the add_follow icon; 0 and any other value show unfollow. The
            // click handler below acts only on 1 and 0.
            if (bean.getCan_follow() == 1) {
                holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.add_follow));
            } else {
                holder.add_follow.setImageBitmap(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.unfollow));
            }

        } else {
            holder.add_follow.setVisibility(View.GONE);
        }

        // Sets the heart that the row finally shows. It follows the flag saved on this device
        // under source_id and falls back to the empty heart when no flag is saved, whatever
        // is_like said above.
        if (SharedPrefrenceUtil.getInstance(context).getBoolean(
                bean.getSource_id(), false)) {
            holder.heart.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.main_btn_heart));

        } else {
            holder.heart.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.main_btn_heart_no));

        }

        // Only logs the title and share URL and reads the title into a local. No request or
        // navigation starts from this tap.
        holder.home_forward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug(bean.getTitle());
                LogUtils.debug(bean.getShare_url());

                String shareTitle = bean.getTitle();
            }
        });
        // Reads can_follow at tap time, so after addFollow or unFollow flips it, the next tap goes
        // the other way. Values other than 0 and 1 make the tap do nothing.
        holder.add_follow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean.getCan_follow() == 1) {
                    addFollow(holder, bean);

                } else if (bean.getCan_follow() == 0) {
                    unFollow(holder, bean);
                }
            }
        });
        holder.home_praise.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The user id and name come from the current login info at tap time, so a login
                // must exist before the praise button is tapped.
                String userId = SpaceApplication.getInstance().getLoginInfo()
                        .getUuid();
                String sourceId = bean.getActivity_id();
                String realName = SpaceApplication.getInstance().getLoginInfo()
                        .getRealname();
                // Sends the activity_id as the source, while local like state is stored under
                // source_id. The "0" argument is passed unchanged to likeAuto.
                SpaceHttpRequest.getInstance().likeAuto(context, userId, "0",
                        sourceId, realName,
                        new SpaceHttpHandler<LikeAutoBean>(context, false) {

                            @Override
                            public void onGetDataSuccess(LikeAutoBean response) {
                                // Only status 1 changes the row; any other status opens
                                // DialogNewActivity with the server message and leaves counts and
                                // heart as they were.
                                if (response.getStatus() == 1) {
                                    // Parsed from the bound item's like_num before any change, so
                                    // like_num must hold an integer string or Integer.valueOf
                                    // throws.
                                    int like = Integer
                                            .valueOf(bean.getLike_num());

                                    // The action in the response decides the heart and the saved
                                    // flag: "on" fills the heart and saves true under source_id,
                                    // and anything else empties it and saves false.
                                    if (response.getAction().equals("on")) {
                                        holder.heart
                                                .setImageDrawable(context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.main_btn_heart));
                                        SharedPrefrenceUtil
                                                .getInstance(context)
                                                .saveBoolean(
                                                        bean.getSource_id(),
                                                        true);
                                    } else {
                                        holder.heart
                                                .setImageDrawable(context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.main_btn_heart_no));
                                        SharedPrefrenceUtil
                                                .getInstance(context)
                                                .saveBoolean(
                                                        bean.getSource_id(),
                                                        false);
                                    }

                                    // Trace: is_like "0", like_num "4" and action "on" save true,
                                    // so like becomes 5, is_like becomes "1" and the row shows "
                                    // 5". Tapping again now takes the branch below, because
                                    // is_like was just set to "1".
                                    if (bean.getIs_like().equals("0")) {// 接口中没有点赞
                                        // The default of true is never used here, because the flag
                                        // was saved a few lines above. The read returns the value
                                        // just written.
                                        if (SharedPrefrenceUtil.getInstance(
                                                context).getBoolean(
                                                bean.getSource_id(), true)) {
                                            like += 1;

                                            bean.setIs_like("1");
                                            bean.setLike_num(like + "");
                                            activityList.get(position)
                                                    .setLike_num(like + "");

                                            holder.praiseCount.setText(" "
                                                    + like);

                                        } else {
                                            // Unliking while is_like is "0" resets like_num to "0"
                                            // and shows the label without a leading space, unlike
                                            // the " 赞" branch further down.
                                            bean.setIs_like("0");
                                            bean.setLike_num("0");
                                            holder.praiseCount.setText("赞");
                                        }

                                    } else { // 接口中已点赞
                                        // Trace with is_like "1" and like_num "5": action "on"
                                        // gives 6 and shows " 6"; action "off" goes to the else
                                        // branch, gives 4 and shows " 4".
                                        if (SharedPrefrenceUtil.getInstance(
                                                context).getBoolean(
                                                bean.getSource_id(), true)) {// 真的已点赞
                                            // Writes to the item at position in the current list
                                            // as well as to the captured bean. The two are the
                                            // same object unless the list was replaced after this
                                            // row was bound.
                                            activityList.get(position)
                                                    .setIs_like("1");
                                            bean.setIs_like("1");

                                            like += 1;
                                            bean.setLike_num(like + "");
                                            activityList.get(position)
                                                    .setLike_num(like + "");

                                            holder.praiseCount.setText(" "
                                                    + like);

                                        } else { // 真的未点赞
                                            activityList.get(position)
                                                    .setIs_like("0");
                                            bean.setIs_like("0");

                                            like -= 1;
                                            bean.setLike_num(like + "");
                                            activityList.get(position)
                                                    .setLike_num(like + "");

                                            // Dropping to zero shows the label, keeping the same
                                            // look getView gives a "0" count on the next bind.
                                            if (like == 0) {
                                                holder.praiseCount.setText(" 赞");
                                            } else {
                                                holder.praiseCount.setText(" "
                                                        + like);
                                            }
                                        }
                                    }

                                } else {
                                    // Shows the server's message through DialogNewActivity; the
                                    // row is left as it was, so the user can tap again.
                                    DialogNewActivity.actionStart(context,
                                            response.getMessage());
                                }

                            }
                        });

            }
        });

        // When isMine is set the avatar is hidden anyway, and a tap returns at once; otherwise it
        // only logs.
        holder.riv_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMine) {
                    return;
                } else {
                    LogUtils.debug("click head");
                }
            }
        });
        // Same behavior as the avatar tap: it returns when isMine is set and logs otherwise.
        holder.name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMine) {
                    return;
                } else {
                    LogUtils.debug("click head");
                }
            }
        });
        // Set on every bind, including for grids that are hidden, so each cell opens the photos of
        // the current item and never those of an earlier one.
        setImageListener(holder, bean);
        return convertView;
    }

    /**
     * Asks the server to follow the item's author by ccid for the logged-in user. Only the success
     * callback is handled here, where it changes the icon and can_follow and passes the same ccid
     * to the shared FollowSubject instance.
     */
    private void addFollow(final ViewHolder holder, final ActivityInfo bean) {
        String userId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String followId = bean.getCcid();
        SpaceHttpRequest.getInstance().addFollow(context, userId, followId,
                new SpaceHttpHandler<BaseBean>(context, false) {

                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        holder.add_follow.setImageBitmap(BitmapFactory
                                .decodeResource(context.getResources(),
                                        R.drawable.unfollow));
                        // After a successful follow, can_follow is set to 0, so the next tap
                        // unfollows.
                        bean.setCan_follow(0);
                        FollowSubject.getInstance().addFollow(bean.getCcid());
                    }

                });

    }

    /**
     * This unfollows the author of this item. On success, the icon switches to add_follow,
     * can_follow becomes 1 and FollowSubject is notified with the same ccid.
     */
    private void unFollow(final ViewHolder holder, final ActivityInfo bean) {
        String userId = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String followId = bean.getCcid();
        // Uses the same user id and ccid as addFollow, so a follow followed by an unfollow targets
        // the same pair.
        SpaceHttpRequest.getInstance().removeFollow(context, userId, followId,
                new SpaceHttpHandler<BaseBean>(context, false) {

                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        holder.add_follow.setImageBitmap(BitmapFactory
                                .decodeResource(context.getResources(),
                                        R.drawable.add_follow));
                        bean.setCan_follow(1);
                        FollowSubject.getInstance()
                                .removeFollow(bean.getCcid());
                    }
                });

    }

    /**
     * Shows a small type badge, or hides it when the type is null or empty. Matches are
     * case-sensitive, so "album" in lower case matches none of them.
     */
    private void displaySpaceType(String space_type, ViewHolder holder) {
        if (TextUtils.isEmpty(space_type)) {
            holder.space_type.setVisibility(View.GONE);
        } else {
            holder.space_type.setVisibility(View.VISIBLE);
            String url = "drawable://";
            if (space_type.equals("Blog")) {
                url += R.drawable.tips_blog;
            }
            if (space_type.equals("Work")) {
                url += R.drawable.tips_works;
            }
            if (space_type.equals("Honor")) {
                url += R.drawable.tips_honor;
            }
            if (space_type.equals("Album")) {
                url += R.drawable.tips_album;
            }
            if (space_type.equals("Video")) {
                url += R.drawable.tips_video;
            }
            // Photo reuses the album badge, so both types look the same in the header.
            if (space_type.equals("Photo")) {
                url += R.drawable.tips_album;
            }

            ImageLoader.getInstance().displayImage(url, holder.space_type);
        }
    }

    /**
     * Builds a share title from realname by type, comparing case-sensitively. An unknown type
     * returns an empty string. For example, a realname R with three photos of type Album gives
     * R的3张照片.
     */
    private String getShareTitle(ActivityInfo bean) {

        String title = "";
        if (bean.getType().equals("Blog")) {
            title = bean.getRealname() + "的日志";
        }
        if (bean.getType().equals("Work")) {
            title = bean.getRealname() + "的专辑《" + bean.getTitle() + "》";
        }
        if (bean.getType().equals("Honor")) {
            title = bean.getRealname() + "的荣誉《" + bean.getTitle() + "》";
        }

        if (bean.getType().equals("Album")) {
            // getPhoto must be non-null for Album, because its size goes into the title.
            title = bean.getRealname() + "的" + bean.getPhoto().size() + "张照片";
        }
        if (bean.getType().equals("Video")) {
            title = bean.getRealname() + "的视频";
        }
        if (bean.getType().equals("Photo")) {
            title = bean.getRealname() + "的照片";
        }

        return title;
    }

    /**
     * Blog, Work and Honor use the summary and fall back to a realname-based phrase when it is
     * empty. Album, Video and Photo use fixed sentences, and any other type returns an empty
     * string.
     */
    private String getShareContent(ActivityInfo bean) {
        String content = "";
        if (bean.getType().equals("Blog")) {
            content = bean.getSummary();
            if (TextUtils.isEmpty(content)) {
                content = bean.getRealname() + "的日志";
            }
        }
        if (bean.getType().equals("Work")) {
            content = bean.getSummary();
            if (TextUtils.isEmpty(content)) {
                content = bean.getRealname() + "的专辑";
            }
        }
        if (bean.getType().equals("Honor")) {
            content = bean.getSummary();
            if (TextUtils.isEmpty(content)) {
                content = bean.getRealname() + "的荣誉";
            }
        }

        if (bean.getType().equals("Album")) {
            // The photo count comes from getPhoto and not the photos JSON fallback, so getPhoto
            // must be non-null for Album items.
            content = "这" + bean.getPhoto().size() + "张照片十分精彩，分享给你看看";
        }
        if (bean.getType().equals("Video")) {
            content = "这段视频十分精彩，分享给你看看";
        }
        if (bean.getType().equals("Photo")) {
            content = "这张照片十分精彩，分享给你看看";
        }

        return content;
    }

    /**
     * Returns the first photo URL, or an empty string when the list is empty. getPhoto must be
     * non-null.
     */
    private String getShareImage(ActivityInfo bean) {
        String imageUrl = "";

        if (bean.getPhoto().size() > 0) {
            imageUrl = bean.getPhoto().get(0);
        }

        return imageUrl;
    }

    /**
     * Shows the one grid whose cell count equals count, sizes its cells from screen_width, and
     * loads each URL through getQiniuImageUrl. count must not exceed imageList's size; zero or a
     * count above nine shows no grid.
     */
    private void showAlbumImage(final ViewHolder holder, int count,
                                List<String> imageList) {

        // All nine grids are hidden first because the holder may come from a row that showed a
        // different count; without this step two grids could be visible at once.
        holder.dif_one.setVisibility(View.GONE);
        holder.dif_two.setVisibility(View.GONE);
        holder.dif_three.setVisibility(View.GONE);
        holder.dif_four.setVisibility(View.GONE);
        holder.dif_five.setVisibility(View.GONE);
        holder.dif_six.setVisibility(View.GONE);
        holder.dif_seven.setVisibility(View.GONE);
        holder.dif_eight.setVisibility(View.GONE);
        holder.dif_nine.setVisibility(View.GONE);

        // Each string is assigned only in its own case, just before it is loaded; the empty
        // defaults are never passed to the loader.
        String image_one = "";
        String image_two_one = "";
        String image_two_two = "";
        String image_three_one = "";
        String image_three_two = "";
        String image_three_three = "";
        String image_four_one = "";
        String image_four_two = "";
        String image_four_three = "";
        String image_four_four = "";
        String image_five_one = "";
        String image_five_two = "";
        String image_five_three = "";
        String image_five_four = "";
        String image_five_five = "";
        String image_six_one = "";
        String image_six_two = "";
        String image_six_three = "";
        String image_six_four = "";
        String image_six_five = "";
        String image_six_six = "";
        String image_seven_one = "";
        String image_seven_two = "";
        String image_seven_three = "";
        String image_seven_four = "";
        String image_seven_five = "";
        String image_seven_six = "";
        String image_seven_seven = "";
        String image_eight_one = "";
        String image_eight_two = "";
        String image_eight_three = "";
        String image_eight_four = "";
        String image_eight_five = "";
        String image_eight_six = "";
        String image_eight_seven = "";
        String image_eight_eight = "";
        String image_nine_one = "";
        String image_nine_two = "";
        String image_nine_three = "";
        String image_nine_four = "";
        String image_nine_five = "";
        String image_nine_six = "";
        String image_nine_seven = "";
        String image_nine_eight = "";
        String image_nine_nine = "";

        switch (count) {
            case 1:
                // One photo fills the width as a square. For example, on a 1080 px screen the
                // single cell is 1080 by 1080.
                sizeBig = screen_width;
                holder.dif_one.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_one_only, sizeBig, sizeBig);
                image_one = getQiniuImageUrl(imageList.get(0), 1, 1);

                ImageLoader.getInstance().displayImage(image_one,
                        holder.iv_one_only, displayImageOptions);

                break;

            case 2:
                // Two side-by-side cells, each half the width less one gap and a full width tall.
                // With a 1080 px screen and a 3 px gap, (1080 - 3) / 2 gives 538 by 1080, and
                // integer division drops the half pixel.
                sizeBig = (screen_width - separate_px) / 2;
                sizeBigger = screen_width;
                holder.dif_two.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_two_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_two_two, sizeBig, sizeBigger);

                image_two_one = getQiniuImageUrl(imageList.get(0), 2, 1);
                image_two_two = getQiniuImageUrl(imageList.get(1), 2, 2);

                ImageLoader.getInstance().displayImage(image_two_one,
                        holder.iv_two_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_two_two,
                        holder.iv_two_two, displayImageOptions);
                break;

            case 3:
                // The first cell is a half-width column as tall as the screen is wide, and the
                // other two are half-width squares, for example 538 by 1080 and then 538 by 538.
                sizeBig = (screen_width - separate_px) / 2;
                sizeBigger = screen_width;
                holder.dif_three.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_three_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_three_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_three_three, sizeBig, sizeBig);

                image_three_one = getQiniuImageUrl(imageList.get(0), 3, 1);
                image_three_two = getQiniuImageUrl(imageList.get(1), 3, 2);
                // Count 4 with position 3 yields the same sizeBig by sizeBig request as count 3
                // position 3 would, so the result matches the square cell.
                image_three_three = getQiniuImageUrl(imageList.get(2), 4, 3);

                ImageLoader.getInstance().displayImage(image_three_one,
                        holder.iv_three_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_three_two,
                        holder.iv_three_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_three_three,
                        holder.iv_three_three, displayImageOptions);
                break;

            case 4:
                // Four half-width squares. Only sizeBig is set here, because getQiniuImageUrl
                // reads only sizeBig for count 4.
                sizeBig = (screen_width - separate_px) / 2;
                holder.dif_four.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_four_one, sizeBig, sizeBig);
                setLayoutParams(holder.iv_four_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_four_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_four_four, sizeBig, sizeBig);

                image_four_one = getQiniuImageUrl(imageList.get(0), 4, 1);
                image_four_two = getQiniuImageUrl(imageList.get(1), 4, 2);
                image_four_three = getQiniuImageUrl(imageList.get(2), 4, 3);
                image_four_four = getQiniuImageUrl(imageList.get(3), 4, 4);

                ImageLoader.getInstance().displayImage(image_four_one,
                        holder.iv_four_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_four_two,
                        holder.iv_four_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_four_three,
                        holder.iv_four_three, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_four_four,
                        holder.iv_four_four, displayImageOptions);
                break;

            case 5:
                // Three columns: with 1080 px and a 3 px gap, (1080 - 6) / 3 = 358, and sizeBigger
                // = 358 * 2 + 3 = 719, so one double cell plus a gap plus one small cell spans 719
                // + 3 + 358 = 1080.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;
                holder.dif_five.setVisibility(View.VISIBLE);

                // The first cell is the 719 px double square, the second is a 358 wide by 719 tall
                // column beside it, and the remaining three are 358 px squares.
                setLayoutParams(holder.iv_five_one, sizeBigger, sizeBigger);
                setLayoutParams(holder.iv_five_two, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_five_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_five_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_five_five, sizeBig, sizeBig);

                image_five_one = getQiniuImageUrl(imageList.get(0), 5, 1);
                image_five_two = getQiniuImageUrl(imageList.get(1), 5, 2);
                image_five_three = getQiniuImageUrl(imageList.get(2), 5, 3);
                image_five_four = getQiniuImageUrl(imageList.get(3), 5, 4);
                image_five_five = getQiniuImageUrl(imageList.get(4), 5, 5);

                ImageLoader.getInstance().displayImage(image_five_one,
                        holder.iv_five_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_five_two,
                        holder.iv_five_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_five_three,
                        holder.iv_five_three, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_five_four,
                        holder.iv_five_four, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_five_five,
                        holder.iv_five_five, displayImageOptions);
                break;

            case 6:
                // Same three-column sizes as case 5: three tall columns of sizeBig by sizeBigger
                // above three sizeBig squares.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;
                holder.dif_six.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_six_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_six_two, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_six_three, sizeBig, sizeBigger);

                setLayoutParams(holder.iv_six_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_six_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_six_six, sizeBig, sizeBig);

                image_six_one = getQiniuImageUrl(imageList.get(0), 6, 1);
                image_six_two = getQiniuImageUrl(imageList.get(1), 6, 2);
                image_six_three = getQiniuImageUrl(imageList.get(2), 6, 3);
                image_six_four = getQiniuImageUrl(imageList.get(3), 6, 4);
                image_six_five = getQiniuImageUrl(imageList.get(4), 6, 5);
                image_six_six = getQiniuImageUrl(imageList.get(5), 6, 6);

                ImageLoader.getInstance().displayImage(image_six_one,
                        holder.iv_six_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_six_two,
                        holder.iv_six_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_six_three,
                        holder.iv_six_three, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_six_four,
                        holder.iv_six_four, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_six_five,
                        holder.iv_six_five, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_six_six,
                        holder.iv_six_six, displayImageOptions);
                break;

            case 7:
                // Two tall columns and five squares, all one third of the width less the gaps.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;
                holder.dif_seven.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_seven_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_seven_two, sizeBig, sizeBigger);

                setLayoutParams(holder.iv_seven_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_six, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_seven, sizeBig, sizeBig);

                image_seven_one = getQiniuImageUrl(imageList.get(0), 7, 1);
                image_seven_two = getQiniuImageUrl(imageList.get(1), 7, 2);
                image_seven_three = getQiniuImageUrl(imageList.get(2), 7, 3);
                image_seven_four = getQiniuImageUrl(imageList.get(3), 7, 4);
                image_seven_five = getQiniuImageUrl(imageList.get(4), 7, 5);
                image_seven_six = getQiniuImageUrl(imageList.get(5), 7, 6);
                image_seven_seven = getQiniuImageUrl(imageList.get(6), 7, 7);

                ImageLoader.getInstance().displayImage(image_seven_one,
                        holder.iv_seven_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_seven_two,
                        holder.iv_seven_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_seven_three,
                        holder.iv_seven_three, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_seven_four,
                        holder.iv_seven_four, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_seven_five,
                        holder.iv_seven_five, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_seven_six,
                        holder.iv_seven_six, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_seven_seven,
                        holder.iv_seven_seven, displayImageOptions);
                break;

            case 8:
                // One tall column followed by seven squares, using the same three-column formula.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;
                holder.dif_eight.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_eight_one, sizeBig, sizeBigger);

                setLayoutParams(holder.iv_eight_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_six, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_seven, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_eight, sizeBig, sizeBig);

                image_eight_one = getQiniuImageUrl(imageList.get(0), 8, 1);
                image_eight_two = getQiniuImageUrl(imageList.get(1), 8, 2);
                image_eight_three = getQiniuImageUrl(imageList.get(2), 8, 3);
                image_eight_four = getQiniuImageUrl(imageList.get(3), 8, 4);
                image_eight_five = getQiniuImageUrl(imageList.get(4), 8, 5);
                image_eight_six = getQiniuImageUrl(imageList.get(5), 8, 6);
                image_eight_seven = getQiniuImageUrl(imageList.get(6), 8, 7);
                image_eight_eight = getQiniuImageUrl(imageList.get(7), 8, 8);

                ImageLoader.getInstance().displayImage(image_eight_one,
                        holder.iv_eight_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_two,
                        holder.iv_eight_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_three,
                        holder.iv_eight_three, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_four,
                        holder.iv_eight_four, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_five,
                        holder.iv_eight_five, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_six,
                        holder.iv_eight_six, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_seven,
                        holder.iv_eight_seven, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_eight_eight,
                        holder.iv_eight_eight, displayImageOptions);
                break;

            case 9:
                // Nine equal squares of one third of the width less two gaps. sizeBigger is not
                // needed, since count 9 reads only sizeBig.
                sizeBig = (screen_width - separate_px * 2) / 3;
                holder.dif_nine.setVisibility(View.VISIBLE);

                setLayoutParams(holder.iv_nine_one, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_six, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_seven, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_eight, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_nine, sizeBig, sizeBig);

                image_nine_one = getQiniuImageUrl(imageList.get(0), 9, 1);
                image_nine_two = getQiniuImageUrl(imageList.get(1), 9, 2);
                image_nine_three = getQiniuImageUrl(imageList.get(2), 9, 3);
                image_nine_four = getQiniuImageUrl(imageList.get(3), 9, 4);
                image_nine_five = getQiniuImageUrl(imageList.get(4), 9, 5);
                image_nine_six = getQiniuImageUrl(imageList.get(5), 9, 6);
                image_nine_seven = getQiniuImageUrl(imageList.get(6), 9, 7);
                image_nine_eight = getQiniuImageUrl(imageList.get(7), 9, 8);
                // Position 0 is passed for the ninth photo, but count 9 ignores position, so the
                // URL is built the same way as for the other eight.
                image_nine_nine = getQiniuImageUrl(imageList.get(8), 9, 0);

                ImageLoader.getInstance().displayImage(image_nine_one,
                        holder.iv_nine_one, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_two,
                        holder.iv_nine_two, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_three,
                        holder.iv_nine_three, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_four,
                        holder.iv_nine_four, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_five,
                        holder.iv_nine_five, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_six,
                        holder.iv_nine_six, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_seven,
                        holder.iv_nine_seven, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_eight,
                        holder.iv_nine_eight, displayImageOptions);
                ImageLoader.getInstance().displayImage(image_nine_nine,
                        holder.iv_nine_nine, displayImageOptions);
                break;
        }
    }

    /**
     * Called from the constructor to fill screen_width; calling it again updates the width for
     * rows bound afterwards.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Display d = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        d.getMetrics(dm);
        // Display.getWidth gives the usable width in pixels. The metrics read into dm do not feed
        // screen_width.
        screen_width = display.getWidth();

        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * Returns the URL rebuilt by ImageUtils.getQiNiuAppointSizeUrl with sizes taken from sizeBig
     * and sizeBigger for the given count and 1-based position. An unknown count, or an unmatched
     * position within counts 3, 5, 6, 7 and 8, returns url unchanged.
     */
    public String getQiniuImageUrl(String url, int count, int position) {
        String qiniuImageUrl = url;

        switch (count) {
            case 1:
                // Counts 1 and 2 pass 0 as the second argument, while every other count passes 1;
                // the flag is forwarded unchanged.
                qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 0,
                        sizeBig, sizeBig, false);
                break;
            case 2:
                // For two photos both cells use the same tall size, so position is not checked.
                qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 0,
                        sizeBig, sizeBigger, false);
                break;
            case 3:
                // Position 1 is the tall column and positions 2 and 3 are squares, matching
                // setLayoutParams in showAlbumImage case 3.
                switch (position) {
                    case 1:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBig, false);
                        break;

                    default:
                        break;
                }
                break;
            case 4:
                qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                        sizeBig, sizeBig, false);
                break;
            case 5:
                // Trace with 1080 px and a 3 px gap: position 1 asks for 719 by 719, position 2
                // for 358 by 719, and positions 3 to 5 for 358 by 358.
                switch (position) {
                    case 1:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBigger, sizeBigger, false);
                        break;
                    case 2:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBig, false);
                        break;

                    default:
                        break;
                }

                break;
            case 6:
                // The first three positions are tall columns and the last three are squares, the
                // same split as in showAlbumImage case 6.
                switch (position) {
                    case 1:
                    case 2:
                    case 3:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBig, false);
                        break;

                    default:
                        break;
                }

                break;
            case 7:
                // Positions 1 and 2 are tall columns and positions 3 to 7 are squares.
                switch (position) {
                    case 1:
                    case 2:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBig, false);
                        break;

                    default:
                        break;
                }
                break;
            case 8:
                // Only position 1 is tall; positions 2 to 8 are squares.
                switch (position) {
                    case 1:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                                sizeBig, sizeBig, false);
                        break;

                    default:
                        break;
                }

                break;
            // Every cell is a square, so position is ignored, which is why the 0 passed for the
            // ninth photo still works.
            case 9:
                qiniuImageUrl = ImageUtils.getQiNiuAppointSizeUrl(qiniuImageUrl, 1,
                        sizeBig, sizeBig, false);
                break;

            default:
                break;
        }

        return qiniuImageUrl;
    }

    /**
     * Resizes the view by editing its existing layout params, so the view must already carry
     * params, as views inside an inflated layout get from their parent. setLayoutParams is called
     * so that the new size triggers a layout pass.
     */
    private void setLayoutParams(ImageView imageView, int width, int height) {
        LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Applies the same fallback as the album branch of getView: the photo list, or the photos
     * string parsed as a JSON string array when the list is null or empty.
     */
    private ArrayList<String> getPhotos(ActivityInfo bean) {
        List<String> imageList = bean.getPhoto();
        if ((imageList == null || imageList != null && imageList.size() == 0)
                && !StringUtil.isEmpty(bean.getPhotos())) {
            imageList = new Gson().fromJson(bean.getPhotos(),
                    new TypeToken<List<String>>() {
                    }.getType());
        }
        // The cast is needed because putStringArrayListExtra accepts only an ArrayList. A null
        // list passes through the cast as null.
        return (ArrayList<String>) imageList;
    }

    /**
     * Gives each of the 45 grid cells a listener that opens ViewImageActivity. The "position"
     * extra is the zero-based index of that cell's photo and "image" holds the item's full photo
     * list, fetched again at tap time.
     */
    private void setImageListener(ViewHolder holder, final ActivityInfo bean) {
        holder.iv_one_only.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                // Index 0 is the first photo, matching imageList.get(0) in showAlbumImage case 1.
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_two_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_two_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                // The second cell of the two-photo grid maps to index 1, the same element loaded
                // into iv_two_two.
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_three_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_three_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_three_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                // In the three-photo grid the third cell is index 2, matching imageList.get(2)
                // even though its URL was built with count 4.
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_four_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_four_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_four_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_four_four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_five_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_five_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_five_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_five_four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_five_five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                // Indexes run from 0 to count minus 1 within each grid, so the fifth cell here
                // opens photo index 4.
                intent.putExtra("position", 4);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_six_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_six_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_six_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_six_four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_six_five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 4);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_six_six.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 5);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 4);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_six.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 5);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_seven_seven.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 6);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 4);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_six.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 5);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_seven.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 6);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_eight_eight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 7);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 4);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_six.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 5);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_seven.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 6);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_eight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("position", 7);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
        holder.iv_nine_nine.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImageActivity.class);
                // The ninth cell opens index 8, matching imageList.get(8), even though its URL was
                // built with position 0.
                intent.putExtra("position", 8);
                intent.putStringArrayListExtra("image", getPhotos(bean));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds every view of one inflated row so that getView can rebind a recycled row without
     * calling findViewById again. It is created once per inflation and lives in the row's tag.
     */
    static class ViewHolder {
        ImageView riv_icon;
        ImageView heart;
        ImageView space_type;
        ImageView add_follow;
        TextView name;
        TextView time;
        TextView title;
        TextView address;

        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;

        /**
         * Tap targets found by id without a cast; forward and praise get listeners in getView.
         */
        View home_forward;
        View home_praise;
        View home_comment;

        TextView msgCount;
        TextView praiseCount;

        /**
         * dif_view wraps the nine grid containers dif_one to dif_nine, and showAlbumImage makes at
         * most one of those visible.
         */
        View dif_view;
        View dif_one;
        View dif_two;
        View dif_three;
        View dif_four;
        View dif_five;
        View dif_six;
        View dif_seven;
        View dif_eight;
        View dif_nine;

        /**
         * Cells are grouped by the grid they belong to; a grid named for n photos holds exactly n
         * cells, filled in order from imageList index 0.
         */
        ImageView iv_one_only;

        ImageView iv_two_one;
        ImageView iv_two_two;

        ImageView iv_three_one;
        ImageView iv_three_two;
        ImageView iv_three_three;

        ImageView iv_four_one;
        ImageView iv_four_two;
        ImageView iv_four_three;
        ImageView iv_four_four;

        ImageView iv_five_one;
        ImageView iv_five_two;
        ImageView iv_five_three;
        ImageView iv_five_four;
        ImageView iv_five_five;

        ImageView iv_six_one;
        ImageView iv_six_two;
        ImageView iv_six_three;
        ImageView iv_six_four;
        ImageView iv_six_five;
        ImageView iv_six_six;

        ImageView iv_seven_one;
        ImageView iv_seven_two;
        ImageView iv_seven_three;
        ImageView iv_seven_four;
        ImageView iv_seven_five;
        ImageView iv_seven_six;
        ImageView iv_seven_seven;

        ImageView iv_eight_one;
        ImageView iv_eight_two;
        ImageView iv_eight_three;
        ImageView iv_eight_four;
        ImageView iv_eight_five;
        ImageView iv_eight_six;
        ImageView iv_eight_seven;
        ImageView iv_eight_eight;

        ImageView iv_nine_one;
        ImageView iv_nine_two;
        ImageView iv_nine_three;
        ImageView iv_nine_four;
        ImageView iv_nine_five;
        ImageView iv_nine_six;
        ImageView iv_nine_seven;
        ImageView iv_nine_eight;
        ImageView iv_nine_nine;

    }
}
