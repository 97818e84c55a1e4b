/*
 * Shows one content item, which is an album or photo set, a video, a blog, a work or an honor, as
 * the header of a ListView whose rows are the item's comments. initData needs the views that
 * findViews looked up. It reads the type, item, id and list position from the launching Intent,
 * fills the header by type, and loads comments and likes from local storage through SpaceUtils.
 * The fields id, type, contentInfo, cacheStatus and downloading are shared by the like, delete and
 * cache flows. Those flows run through HTTP handlers, confirmation dialogs, a popup menu and the
 * DownloadFileManager callbacks on this activity. A successful delete reports the list position to
 * DeleteItemSubject and closes the screen.
 */
package cc.xwg.space.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.CommentAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommentChild;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LikeBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.DeleteItemSubject;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.ShareDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 作品详情页
 */
public class DetailActivity extends PBaseActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener, DownloadFileManager.DownloadFileListener, View.OnClickListener {

    /** 底部评论view */
    private View layout_comment_input;
    /**
     * Text box of the bottom comment bar. The emoji fragment callbacks insert into it and delete
     * from it, and a successful comment post clears it.
     */
    private EditText etComment;
    private ImageView ivEmoj;
    /**
     * Emoji panel container. While it is visible, backPage hides it instead of closing the screen.
     */
    private View llEmoj;
    private Button btn_send;

    /**
     * Delete/cache menu built by showAlbumMgrPop. clickCache dismisses it before acting, so the
     * menu doesn't stay over the dialog or toast it leads to.
     */
    private PopupWindow popupWindow;

    /** 评论列表 */
    private ListView comment_list_view;
    /** 头部布局 */
    private View headView;

    /** 返回 */
    private LinearLayout detail_back;
    /**
     * Overflow icon, made visible only for the owner of a video, work or honor item. The popup
     * menu anchors below it, and the download callbacks post their UI work through this view.
     */
    private ImageView detail_more;
    // 删除
    private TextView tvDetailRight;

    /*** 相册类型 start */

    int[] widthHeight;

    /*** 相册类型 end */

    /** 相册类型头部相关变量 */
    private TextView feel_like;
    private ImageView space_type;
    private ImageView riv_icon;
    private TextView name;
    private TextView time;
    private TextView title;
    private TextView address;

    /**
     * Row of liker avatars. getLike hides it when the local like list is null or empty.
     */
    private RelativeLayout like_layout;
    private LinearLayout like_container;
    /**
     * Container for blog, work and honor images. showImageView appends one ImageView per locally
     * cached image and hides the container when the item has no images.
     */
    private LinearLayout layout_image;
    /** 荣誉相关 */
    private LinearLayout layout_honor;
    private TextView tvHonorTime;
    private TextView tvOrgname;
    private TextView tvHonorDesc;

    /** 作品视频 android:visibility="gone" */
    private VideoView videoView;
    private ImageView video_surfaceview;
    private ImageView video_play;
    /** 作品—博客、文章 android:visibility="gone" */
    private RelativeLayout layout_blog;
    private ImageView blogIcon;
    private TextView blogContent;
    /** 底部评论视图 */
    private View home_share;
    private View home_praise;
    private View home_comment;
    private TextView msgCount;
    private TextView praiseCount;
    private ImageView heart;
    /** 九宫格图片布局 */
    private View dif_view;
    /**
     * dif_one to dif_nine are alternative grid layouts for one to nine album images.
     * showAlbumImage hides all nine and then shows only the one matching the image count.
     */
    private View dif_one;
    private View dif_two;
    private View dif_three;
    private View dif_four;
    private View dif_five;
    private View dif_six;
    private View dif_seven;
    private View dif_eight;
    private View dif_nine;

    /** 相册图片 */
    private ImageView iv_one_only;
    /**
     * Image slots are named by the grid layout they belong to and their place in it. Each group is
     * sized in showAlbumImage from screen_width.
     */
    private ImageView iv_two_one;
    private ImageView iv_two_two;
    private ImageView iv_three_one;
    private ImageView iv_three_two;
    private ImageView iv_three_three;
    private ImageView iv_four_one;
    private ImageView iv_four_two;
    private ImageView iv_four_three;
    private ImageView iv_four_four;
    private ImageView iv_five_one;
    private ImageView iv_five_two;
    private ImageView iv_five_three;
    private ImageView iv_five_four;
    private ImageView iv_five_five;
    private ImageView iv_six_one;
    private ImageView iv_six_two;
    private ImageView iv_six_three;
    private ImageView iv_six_four;
    private ImageView iv_six_five;
    private ImageView iv_six_six;
    private ImageView iv_seven_one;
    private ImageView iv_seven_two;
    private ImageView iv_seven_three;
    private ImageView iv_seven_four;
    private ImageView iv_seven_five;
    private ImageView iv_seven_six;
    private ImageView iv_seven_seven;
    private ImageView iv_eight_one;
    private ImageView iv_eight_two;
    private ImageView iv_eight_three;
    private ImageView iv_eight_four;
    private ImageView iv_eight_five;
    private ImageView iv_eight_six;
    private ImageView iv_eight_seven;
    private ImageView iv_eight_eight;
    private ImageView iv_nine_one;
    private ImageView iv_nine_two;
    private ImageView iv_nine_three;
    private ImageView iv_nine_four;
    private ImageView iv_nine_five;
    private ImageView iv_nine_six;
    private ImageView iv_nine_seven;
    private ImageView iv_nine_eight;
    private ImageView iv_nine_nine;

    /**
     * Side length in pixels of a small grid cell, recomputed by showAlbumImage for each image
     * count. For five to nine images on a 1080 px screen with a 3 px gap it is (1080 - 6) / 3 =
     * 358.
     */
    private int sizeBig;
    /**
     * Long side of a spanning cell. It is the full screen width for two and three images, or two
     * small cells plus one gap for five to eight images, e.g. 358 * 2 + 3 = 719.
     */
    private int sizeBigger;

    /**
     * Adapter over childList. getAllComment and deleteComment change that list in place and then
     * notify this adapter.
     */
    private CommentAdapter commentAdapter;
    /** 视频播放路径 */
    private String url;

    /** 相册id和作品视频id */
    private String id;
    /**
     * Content type from the Intent extra "type", compared case-insensitively. It picks the header
     * layout, the type badge, the owner controls, the cache type code and the delete request.
     */
    private String type;

    /**
     * Item shown by this screen, taken from the Intent's "data" extra. When that extra is absent
     * and the type is honor, work or blog, it is looked up in the local database by id. The like
     * handler updates its like flag and count in memory.
     */
    private ContentInfo contentInfo;
    /**
     * Comment rows shared with commentAdapter. The list object is never reassigned, only cleared,
     * refilled or trimmed, so the adapter keeps seeing the same list.
     */
    private List<CommentChild> childList = new ArrayList<CommentChild>();

    // 评论入参
    private String commentType;
    /** 条目位置 */
    private int position;

    /** 评论条目的id */
    private String commentid;

    // 屏幕大小
    private int screen_width;

    /** 是否下载中 */
    private boolean downloading = false;

    /** 相册管理—更新图片当前操作类型 */
    private String operateType = "1";

    // 缓存 0未缓存、1已缓存
    private int cacheStatus;
    /**
     * Cache entry of the popup menu, reassigned each time showAlbumMgrPop builds the menu.
     */
    private TextView tvCache;
    private int separate_dp = 1;
    /**
     * Pixel form of separate_dp, converted in initData. showAlbumImage subtracts one gap per cell
     * boundary in a row before dividing the screen width.
     */
    private int separate_px;

    /** 点赞头像显示配置 */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none)
            .showImageForEmptyUri(R.drawable.none).showImageOnFail(R.drawable.none).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();

    /** 视频缓存进度条 */
    LoadingDialog loaddingDialog = null;

    /**
     * Layout resource holding the comment list, the bottom comment bar and the title bar controls
     * that findViews looks up with the activity's findViewById.
     */
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_detail;
    }

    /**
     * Title bar and comment bar views come from the activity layout. Every content view comes from
     * headView, which is inflated with the list as parent for its params but not attached, so its
     * children are found through headView.findViewById. initData adds it to the list later.
     */
    @Override
    protected void findViews() {
        layout_comment_input = findViewById(R.id.layout_comment_input);
        etComment = (EditText) findViewById(R.id.etComment);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        llEmoj = findViewById(R.id.llEmoj);
        btn_send = (Button) findViewById(R.id.send);// 发送按钮
        comment_list_view = (ListView) findViewById(R.id.comment_list_view);

        // 加载头布局
        headView = LayoutInflater.from(this).inflate(R.layout.detail_head, comment_list_view, false);
        detail_back = (LinearLayout) findViewById(R.id.detail_back);
        detail_more = (ImageView) findViewById(R.id.detail_more);
        tvDetailRight = (TextView) findViewById(R.id.tvDetailRight);

        // 相册类型 start
        feel_like = (TextView) headView.findViewById(R.id.feel_like);
        space_type = (ImageView) headView.findViewById(R.id.space_type);
        like_layout = (RelativeLayout) headView.findViewById(R.id.like_layout);
        like_container = (LinearLayout) headView.findViewById(R.id.like_users);
        // 图片布局容器
        layout_image = (LinearLayout) headView.findViewById(R.id.layout_image);
        // 荣誉作品相关控件
        layout_honor = (LinearLayout) headView.findViewById(R.id.layout_honor);
        tvHonorTime = (TextView) headView.findViewById(R.id.tvHonorTime);
        tvOrgname = (TextView) headView.findViewById(R.id.tvOrgname);
        tvHonorDesc = (TextView) headView.findViewById(R.id.tvHonorDesc);

        // 圆形头像
        riv_icon = (ImageView) headView.findViewById(R.id.riv_icon);
        name = (TextView) headView.findViewById(R.id.tv_name);
        time = (TextView) headView.findViewById(R.id.tv_time);
        title = (TextView) headView.findViewById(R.id.tv_title);
        address = (TextView) headView.findViewById(R.id.tv_address);

        // 视频播放、博客 start
        videoView = (VideoView) headView.findViewById(R.id.video_view);
        video_surfaceview = (ImageView) headView.findViewById(R.id.video_surfaceview);
        video_play = (ImageView) headView.findViewById(R.id.video_play);
        layout_blog = (RelativeLayout) headView.findViewById(R.id.layout_blog);
        blogIcon = (ImageView) headView.findViewById(R.id.blog_icon);
        blogContent = (TextView) headView.findViewById(R.id.blog_content);
        // 视频播放、博客 end
        // 底部评论按钮
        home_share = headView.findViewById(R.id.home_share);
        home_praise = headView.findViewById(R.id.home_praise);
        home_comment = headView.findViewById(R.id.home_comment);
        msgCount = (TextView) headView.findViewById(R.id.msgCount);
        praiseCount = (TextView) headView.findViewById(R.id.praiseCount);
        heart = (ImageView) headView.findViewById(R.id.heart);
        // 相册图片布局
        dif_view = headView.findViewById(R.id.dif_view);
        dif_one = headView.findViewById(R.id.dif_one);
        dif_two = headView.findViewById(R.id.dif_two);
        dif_three = headView.findViewById(R.id.dif_three);
        dif_four = headView.findViewById(R.id.dif_four);
        dif_five = headView.findViewById(R.id.dif_five);
        dif_six = headView.findViewById(R.id.dif_six);
        dif_seven = headView.findViewById(R.id.dif_seven);
        dif_eight = headView.findViewById(R.id.dif_eight);
        dif_nine = headView.findViewById(R.id.dif_nine);

        // 一张
        iv_one_only = (ImageView) headView.findViewById(R.id.iv_one_only);
        // 两张
        iv_two_one = (ImageView) headView.findViewById(R.id.iv_two_one);
        iv_two_two = (ImageView) headView.findViewById(R.id.iv_two_two);
        // 三张
        iv_three_one = (ImageView) headView.findViewById(R.id.iv_three_one);
        iv_three_two = (ImageView) headView.findViewById(R.id.iv_three_two);
        iv_three_three = (ImageView) headView.findViewById(R.id.iv_three_three);
        // 四张
        iv_four_one = (ImageView) headView.findViewById(R.id.iv_four_one);
        iv_four_two = (ImageView) headView.findViewById(R.id.iv_four_two);
        iv_four_three = (ImageView) headView.findViewById(R.id.iv_four_three);
        iv_four_four = (ImageView) headView.findViewById(R.id.iv_four_four);
        // 五张
        iv_five_one = (ImageView) headView.findViewById(R.id.iv_five_one);
        iv_five_two = (ImageView) headView.findViewById(R.id.iv_five_two);
        iv_five_three = (ImageView) headView.findViewById(R.id.iv_five_three);
        iv_five_four = (ImageView) headView.findViewById(R.id.iv_five_four);
        iv_five_five = (ImageView) headView.findViewById(R.id.iv_five_five);
        // 六张
        iv_six_one = (ImageView) headView.findViewById(R.id.iv_six_one);
        iv_six_two = (ImageView) headView.findViewById(R.id.iv_six_two);
        iv_six_three = (ImageView) headView.findViewById(R.id.iv_six_three);
        iv_six_four = (ImageView) headView.findViewById(R.id.iv_six_four);
        iv_six_five = (ImageView) headView.findViewById(R.id.iv_six_five);
        iv_six_six = (ImageView) headView.findViewById(R.id.iv_six_six);
        // 七张
        iv_seven_one = (ImageView) headView.findViewById(R.id.iv_seven_one);
        iv_seven_two = (ImageView) headView.findViewById(R.id.iv_seven_two);
        iv_seven_three = (ImageView) headView.findViewById(R.id.iv_seven_three);
        iv_seven_four = (ImageView) headView.findViewById(R.id.iv_seven_four);
        iv_seven_five = (ImageView) headView.findViewById(R.id.iv_seven_five);
        iv_seven_six = (ImageView) headView.findViewById(R.id.iv_seven_six);
        iv_seven_seven = (ImageView) headView.findViewById(R.id.iv_seven_seven);
        // 八张
        iv_eight_one = (ImageView) headView.findViewById(R.id.iv_eight_one);
        iv_eight_two = (ImageView) headView.findViewById(R.id.iv_eight_two);
        iv_eight_three = (ImageView) headView.findViewById(R.id.iv_eight_three);
        iv_eight_four = (ImageView) headView.findViewById(R.id.iv_eight_four);
        iv_eight_five = (ImageView) headView.findViewById(R.id.iv_eight_five);
        iv_eight_six = (ImageView) headView.findViewById(R.id.iv_eight_six);
        iv_eight_seven = (ImageView) headView.findViewById(R.id.iv_eight_seven);
        iv_eight_eight = (ImageView) headView.findViewById(R.id.iv_eight_eight);
        // 九张
        iv_nine_one = (ImageView) headView.findViewById(R.id.iv_nine_one);
        iv_nine_two = (ImageView) headView.findViewById(R.id.iv_nine_two);
        iv_nine_three = (ImageView) headView.findViewById(R.id.iv_nine_three);
        iv_nine_four = (ImageView) headView.findViewById(R.id.iv_nine_four);
        iv_nine_five = (ImageView) headView.findViewById(R.id.iv_nine_five);
        iv_nine_six = (ImageView) headView.findViewById(R.id.iv_nine_six);
        iv_nine_seven = (ImageView) headView.findViewById(R.id.iv_nine_seven);
        iv_nine_eight = (ImageView) headView.findViewById(R.id.iv_nine_eight);
        iv_nine_nine = (ImageView) headView.findViewById(R.id.iv_nine_nine);
    }

    /**
     * Only the back control gets a listener here. The share, like, avatar and thumbnail listeners
     * are set in initData because they read contentInfo, which is only set there. The popup
     * entries register this activity when the menu is built.
     */
    @Override
    protected void setListener() {
        // 返回
        detail_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // widthHeight feeds the size request in getQiniuImageUrl. The screen width used for grid
        // cell sizes comes separately from getDisplayWidthHeight below.
        widthHeight = DensityUitl.getDisplayWidthHeight();
        // The header gets AbsListView params, the kind ListView rows use, filling the list's width
        // and wrapping its content height.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        // 设置头部布局
        comment_list_view.addHeaderView(headView);

        separate_px = DensityUitl.dip2px(getApplicationContext(), separate_dp);

        getDisplayWidthHeight(getApplicationContext());
        // The adapter is set after addHeaderView. On older platform versions ListView refuses a
        // header added after setAdapter.
        commentAdapter = new CommentAdapter(this, childList);
        comment_list_view.setAdapter(commentAdapter);

        // type must be read before showTypeView and getDatabaseData, which both branch on it.
        type = getIntent().getStringExtra("type");
        // 显示资源类型
        showTypeView();

        // 获取条目位置，用于删除时通知刷新
        position = getIntent().getIntExtra("position", 0);
        url = getIntent().getStringExtra("videoFilePath");// 视频播放路径
        contentInfo = (ContentInfo) getIntent().getSerializableExtra("data");
        // The Intent id is read before getDatabaseData because the database lookup filters on
        // content_id equal to it.
        id = getIntent().getStringExtra("id");
        getDatabaseData();

        // After loading, a non-empty source id on the item overrides the Intent id. Every later
        // like, comment, cache and delete call uses this final id. Example: Intent id "12" with
        // source id "34" leaves id = "34" for getAllComment, getLike and the cache status.
        if (!StringUtil.isEmpty(contentInfo.getSourceId())) {
            id = contentInfo.getSourceId();
        } else {
            id = getIntent().getStringExtra("id");
        }
        // 缓存状态按同一 id 从本地读出，已缓存的条目菜单显示取消缓存
        cacheStatus = SpaceUtils.getCacheStatus(id);

        /** 设置图像等信息 */
        ImageLoader.getInstance().displayImage(contentInfo.getFaceimg(), riv_icon);
        name.setText(contentInfo.getRealname());
        time.setText(contentInfo.getCreat_at());
        address.setText(contentInfo.getLocation_str());// 地址
        if (!StringUtil.isEmpty(contentInfo.getTitle())) {
            // Carriage returns are stripped from the title. An empty title leaves whatever text
            // the layout gave the view.
            title.setText(contentInfo.getTitle().replace("\r", ""));// 作品文章标题
        }
        // Owner controls appear only when there is a network connection, a logged-in user and a
        // matching ccid. The item's ccid goes through String.valueOf before the equals comparison
        // with the login's ccid. Photo items get neither control. Video, work and honor items get
        // the overflow icon, and any other type gets the delete label.
        if (NetworkUtils.hasNetWork(getApplicationContext())
                && SpaceApplication.getInstance().getLoginInfo() != null
                && String.valueOf(contentInfo.getCcid()).equals(
                SpaceApplication.getInstance().getLoginInfo().getCcid())) {
            // 自己的资源
            if (!"Photo".equalsIgnoreCase(type)) {
                if (type.toLowerCase().equals("video") || type.toLowerCase().equals("work")
                        || type.toLowerCase().equals("honor")) {
                    detail_more.setVisibility(View.VISIBLE);
                } else {
                    tvDetailRight.setText("删除");
                }
            }

        }

        // 点赞
        if (contentInfo.getIs_like() == 0) {
            heart.setImageDrawable(getResources().getDrawable(R.drawable.main_btn_heart_no));
        } else {
            heart.setImageDrawable(getResources().getDrawable(R.drawable.main_btn_heart));
        }

        // 资源类型显示
        if (type.toLowerCase().equals("album") || type.toLowerCase().equals("photo")) {
            video_surfaceview.setVisibility(View.GONE);
            video_play.setVisibility(View.GONE);
            layout_blog.setVisibility(View.GONE);
            dif_view.setVisibility(View.VISIBLE);
            List<String> imageList = contentInfo.getImage();

            if (imageList != null) {
                showAlbumImage(imageList.size(), imageList);
            } else {
                showAlbumImage(0, null);
            }
        } else if (type.toLowerCase().equals("video")) {
            video_surfaceview.setVisibility(View.VISIBLE);
            video_play.setVisibility(View.VISIBLE);
            layout_blog.setVisibility(View.GONE);
            dif_view.setVisibility(View.GONE);
            // The video thumbnail is shown only if FileCache has a file under the video value plus
            // "/thumb". Otherwise the view keeps its layout image.
            File file = new FileCache(this).getFile(contentInfo.getVideo() + "/thumb");
            if (file != null && file.exists()) {
                String imagePath = file.getPath();
                ImageLoader.getInstance().displayImage("file://" + imagePath, video_surfaceview,
                        SpaceApplication.getInstance().displayImageOptions);
            }

        } else {
            // Every other type, including blog, work and honor, shows the text block and the
            // images from showImageView. Honor items then show their issuing fields, and the rest
            // show the content text.
            video_surfaceview.setVisibility(View.GONE);
            video_play.setVisibility(View.GONE);
            layout_blog.setVisibility(View.VISIBLE);
            dif_view.setVisibility(View.GONE);
            // 显示图片
            showImageView();
            if (type.toLowerCase().equals("honor")) {
                showHonorView();
            } else {
                // 设置博客内容
                blogContent.setText(contentInfo.getContent());
            }
        }

        // 点赞数、评论数
        praiseCount.setText(" " + contentInfo.getLike_num());
        // Both counts come from the item. getLike later replaces praiseCount with the size of the
        // local like list when that list is non-empty.
        msgCount.setText(" " + contentInfo.getComment_num());
        /** 分享 */
        home_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the item's title and the link is its share_url.
                new ShareDialog.Builder(DetailActivity.this).setShareText(contentInfo.getTitle())
                        .setShareUrl(contentInfo.getShare_url()).createDialog().show();

            }
        });
        /** 点赞 */
        home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                /** 调用点赞接口 */
                LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                // Without a login the tap is ignored and nothing is sent.
                if (loginInfo == null) {
                    return;
                }
                final String uuid = loginInfo.getUuid();
                final String realname = contentInfo.getRealname();
                // The same request both likes and unlikes. The handler decides which happened from
                // the in-memory is_like flag, not from the response.
                SpaceHttpRequest.getInstance().likeAuto(getApplicationContext(), uuid, "0", id, realname,
                        new SpaceHttpHandler<LikeAutoBean>(DetailActivity.this, false) {

                            @Override
                            public void onGetDataSuccess(LikeAutoBean data) {
                                // On status 1, getLike(id) runs before the count update, so the
                                // praiseCount text it sets from the local like list is then
                                // overwritten by count ± 1. Example: like_num 4 with is_like 0
                                // gives a filled heart, is_like 1, like_num 5 and the text " 5". A
                                // second successful tap returns to 4.
                                if (data.getStatus() == 1) {
                                    int count = Integer.valueOf(contentInfo.getLike_num());
                                    getLike(id);
                                    if (contentInfo.getIs_like() == 0) {
                                        heart.setImageDrawable(getResources().getDrawable(
                                                R.drawable.main_btn_heart));
                                        contentInfo.setIs_like(1);
                                        contentInfo.setLike_num(count + 1);
                                        praiseCount.setText(" " + (count + 1));
                                    } else {
                                        heart.setImageDrawable(getResources().getDrawable(
                                                R.drawable.main_btn_heart_no));
                                        contentInfo.setIs_like(0);
                                        contentInfo.setLike_num(count - 1);
                                        praiseCount.setText(" " + (count - 1));
                                    }
                                } else {
                                    // Any other status shows the server's message and leaves the
                                    // heart, flag and count unchanged.
                                    SpaceUtils.showToast(getApplicationContext(), data.getMessage());
                                }
                            }

                        });

            }
        });

        riv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug("click");

            }
        });

        // 视频播放视频
        video_surfaceview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the thumbnail opens the player directly, without the cache prompt of
                // showCacheDialog(String).
                gotoVideoPlay();
            }
        });
        // Comments and likes load from local storage with the final id. These calls rely on
        // commentAdapter and the header views set up above.
        getAllComment(id);
        getLike(id);
    }

    /**
     * When the item has a non-empty images string, Gson parses it as a JSON string list that
     * replaces getImage(); otherwise the existing image list is used. Each entry is looked up in
     * FileCache, and only entries with an existing file get an ImageView, so uncached images are
     * skipped. Views are appended without clearing layout_image, and initData is the only caller
     * in this class.
     */
    private void showImageView() {
        LogUtils.error("====contentInfo.getImages()===" + contentInfo.getImages());

        if (!StringUtil.isEmpty(contentInfo.getImages())) {
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException on malformed text. No handler in this method catches
            // it.
            List<String> listData = gson.fromJson(contentInfo.getImages(), new TypeToken<List<String>>() {
            }.getType());

            contentInfo.setImage(listData);
        }
        // 添加图片控件
        if (contentInfo.getImage() != null && contentInfo.getImage().size() > 0) {
            layout_image.setVisibility(View.VISIBLE);
            for (int i = 0; i < contentInfo.getImage().size(); i++) {
                ImageView imageView = new ImageView(DetailActivity.this);
                File file = new FileCache(DetailActivity.this).getFile(contentInfo.getImage().get(i));
                if (file != null && file.exists()) {

                    // The 15 px top padding separates stacked images. The value is in raw pixels,
                    // not dp.
                    imageView.setPadding(0, 15, 0, 0);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    ImageLoader.getInstance().displayImage("file://" + file.getPath(), imageView,
                            SpaceApplication.getInstance().displayImageOptions);

                    layout_image.addView(imageView);
                }

            }
        } else {
            layout_image.setVisibility(View.GONE);
        }
    }

    /** 荣誉显示 */
    private void showHonorView() {
        // creat_at appears here as the issue date. The header time view, which shows the same
        // value, is hidden. The three lines carry the issuing organisation, date and description
        // after their labels.
        time.setVisibility(View.GONE);
        layout_honor.setVisibility(View.VISIBLE);
        tvOrgname.setText("颁发组织：" + contentInfo.getPub_unit());
        tvHonorTime.setText("颁发时间：" + contentInfo.getCreat_at());
        tvHonorDesc.setText("荣誉描述：" + contentInfo.getContent());
    }

    /** 设置数据库数据 */
    private void getDatabaseData() {
        // contentInfo is only filled when the Intent carried none. For honor, work and blog it
        // takes the first ContentInfo row whose content_id equals id. Video and other types get no
        // lookup, so contentInfo stays null for them.
        if (contentInfo == null) {
            if (type.toLowerCase().equals("honor") || type.toLowerCase().equals("work")
                    || type.toLowerCase().equals("blog")) {
                List<ContentInfo> listContent = DataSupport.where("content_id=?", id).find(
                        ContentInfo.class);
                if (listContent != null && listContent.size() > 0) {
                    contentInfo = listContent.get(0);
                }
            } else if (type.toLowerCase().equals("video")) {

            }
        }

        if (contentInfo == null) {

        }

    }

    /** 显示资源类型 */
    private void showTypeView() {
        // Maps the type to its badge image. Photo, unknown and empty types leave the badge the
        // layout gave it.
        if (!StringUtil.isEmpty(type)) {
            if (type.toLowerCase().equals("album")) {
                space_type.setImageResource(R.drawable.tips_album);
            } else if (type.toLowerCase().equals("blog")) {
                space_type.setImageResource(R.drawable.tips_blog);
            } else if (type.toLowerCase().equals("work")) {
                space_type.setImageResource(R.drawable.tips_works);
            } else if (type.toLowerCase().equals("honor")) {
                space_type.setImageResource(R.drawable.tips_honor);
            } else if (type.toLowerCase().equals("video")) {
                space_type.setImageResource(R.drawable.tips_video);
            }
        }
    }

    /**
     * All nine layouts are hidden first, so only the one matching imgSize shows. imgSize must not
     * exceed the size of imgUrls, since each case reads that many entries. Counts of 0 or above 9
     * leave everything hidden. Every case sizes cells from screen_width, so getDisplayWidthHeight
     * has to run before this.
     */
    private void showAlbumImage(int imgSize, List<String> imgUrls) {
        dif_one.setVisibility(View.GONE);
        dif_two.setVisibility(View.GONE);
        dif_three.setVisibility(View.GONE);
        dif_four.setVisibility(View.GONE);
        dif_five.setVisibility(View.GONE);
        dif_six.setVisibility(View.GONE);
        dif_seven.setVisibility(View.GONE);
        dif_eight.setVisibility(View.GONE);
        dif_nine.setVisibility(View.GONE);
        String url_one;
        String url_two;
        String url_three;
        String url_four;
        String url_five;
        String url_six;
        String url_seven;
        String url_eight;
        String url_nine;
        switch (imgSize) {
            case 1:// 一张图片
                /** 显示一张图 */
                sizeBig = screen_width;
                dif_one.setVisibility(View.VISIBLE);
                setLayoutParams(iv_one_only, sizeBig, sizeBig);
                // getQiniuImageUrl reads only its url argument. The type and index values passed
                // in this and every other case don't change the result.
                url_one = getQiniuImageUrl(imgUrls.get(0), 1, 1);
                ImageLoader.getInstance().displayImage(url_one.startsWith("/") ? "file://" + url_one : url_one, iv_one_only);
                break;
            case 2:
                /** 显示两张图 */
                sizeBigger = screen_width;
                // Two side-by-side cells share the width minus one gap and are as tall as the
                // screen is wide. With 1080 px and a 3 px gap, each is (1080 - 3) / 2 = 538 px
                // wide and 1080 px tall; integer division drops the odd pixel.
                sizeBig = (sizeBigger - separate_px) / 2;
                dif_two.setVisibility(View.VISIBLE);

                setLayoutParams(iv_two_one, sizeBig, sizeBigger);
                setLayoutParams(iv_two_two, sizeBig, sizeBigger);

                url_one = getQiniuImageUrl(imgUrls.get(0), 2, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 2, 2);
                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_two_one);
                ImageLoader.getInstance().displayImage(url_two, iv_two_two);
                break;
            case 3:
                sizeBigger = screen_width;
                sizeBig = (sizeBigger - separate_px) / 2;
                dif_three.setVisibility(View.VISIBLE);

                // On the example screen, the first image gets a 538 × 1080 cell and the other two
                // get 538 px squares.
                setLayoutParams(iv_three_one, sizeBig, sizeBigger);
                setLayoutParams(iv_three_two, sizeBig, sizeBig);
                setLayoutParams(iv_three_three, sizeBig, sizeBig);
                url_one = getQiniuImageUrl(imgUrls.get(0), 3, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 3, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 4, 3);

                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_three_one);
                ImageLoader.getInstance().displayImage(url_two, iv_three_two);
                ImageLoader.getInstance().displayImage(url_three, iv_three_three);

                break;
            case 4:
                // Four equal squares of half the width minus one gap, 538 px each on a 1080 px
                // screen with a 3 px gap.
                sizeBig = (screen_width - separate_px) / 2;
                dif_four.setVisibility(View.VISIBLE);

                setLayoutParams(iv_four_one, sizeBig, sizeBig);
                setLayoutParams(iv_four_two, sizeBig, sizeBig);
                setLayoutParams(iv_four_three, sizeBig, sizeBig);
                setLayoutParams(iv_four_four, sizeBig, sizeBig);
                url_one = getQiniuImageUrl(imgUrls.get(0), 4, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 4, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 4, 3);
                url_four = getQiniuImageUrl(imgUrls.get(3), 4, 4);

                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_four_one);
                ImageLoader.getInstance().displayImage(url_two, iv_four_two);
                ImageLoader.getInstance().displayImage(url_three, iv_four_three);
                ImageLoader.getInstance().displayImage(url_four, iv_four_four);
                break;
            case 5:
                // Cells are thirds of the width minus two gaps, and the big cell spans two cells
                // plus the gap between them. On 1080 px with 3 px gaps the small cell is 358 and
                // the big one 719, so the first image is 719 × 719 and the second 358 × 719.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;
                dif_five.setVisibility(View.VISIBLE);

                setLayoutParams(iv_five_one, sizeBigger, sizeBigger);
                setLayoutParams(iv_five_two, sizeBig, sizeBigger);
                setLayoutParams(iv_five_three, sizeBig, sizeBig);
                setLayoutParams(iv_five_four, sizeBig, sizeBig);
                setLayoutParams(iv_five_five, sizeBig, sizeBig);
                url_one = getQiniuImageUrl(imgUrls.get(0), 5, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 5, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 5, 3);
                url_four = getQiniuImageUrl(imgUrls.get(3), 5, 4);
                url_five = getQiniuImageUrl(imgUrls.get(4), 5, 5);
                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_five_one);
                ImageLoader.getInstance().displayImage(url_two, iv_five_two);
                ImageLoader.getInstance().displayImage(url_three, iv_five_three);
                ImageLoader.getInstance().displayImage(url_four, iv_five_four);
                ImageLoader.getInstance().displayImage(url_five, iv_five_five);
                break;
            case 6:
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;
                dif_six.setVisibility(View.VISIBLE);

                // On the example screen the first three cells are 358 × 719 and the last three are
                // 358 px squares.
                setLayoutParams(iv_six_one, sizeBig, sizeBigger);
                setLayoutParams(iv_six_two, sizeBig, sizeBigger);
                setLayoutParams(iv_six_three, sizeBig, sizeBigger);
                setLayoutParams(iv_six_four, sizeBig, sizeBig);
                setLayoutParams(iv_six_five, sizeBig, sizeBig);
                setLayoutParams(iv_six_six, sizeBig, sizeBig);
                url_one = getQiniuImageUrl(imgUrls.get(0), 6, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 6, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 6, 3);
                url_four = getQiniuImageUrl(imgUrls.get(3), 6, 4);
                url_five = getQiniuImageUrl(imgUrls.get(4), 6, 5);
                url_six = getQiniuImageUrl(imgUrls.get(5), 6, 6);

                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_six_one);
                ImageLoader.getInstance().displayImage(url_two, iv_six_two);
                ImageLoader.getInstance().displayImage(url_three, iv_six_three);
                ImageLoader.getInstance().displayImage(url_four, iv_six_four);
                ImageLoader.getInstance().displayImage(url_five, iv_six_five);
                ImageLoader.getInstance().displayImage(url_six, iv_six_six);
                break;
            case 7:
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;

                dif_seven.setVisibility(View.VISIBLE);

                // The first two cells are 358 × 719 on the example screen, and the remaining five
                // are 358 px squares.
                setLayoutParams(iv_seven_one, sizeBig, sizeBigger);
                setLayoutParams(iv_seven_two, sizeBig, sizeBigger);
                setLayoutParams(iv_seven_three, sizeBig, sizeBig);
                setLayoutParams(iv_seven_four, sizeBig, sizeBig);
                setLayoutParams(iv_seven_five, sizeBig, sizeBig);
                setLayoutParams(iv_seven_six, sizeBig, sizeBig);
                setLayoutParams(iv_seven_seven, sizeBig, sizeBig);

                url_one = getQiniuImageUrl(imgUrls.get(0), 7, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 7, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 7, 3);
                url_four = getQiniuImageUrl(imgUrls.get(3), 7, 4);
                url_five = getQiniuImageUrl(imgUrls.get(4), 7, 5);
                url_six = getQiniuImageUrl(imgUrls.get(5), 7, 6);
                url_seven = getQiniuImageUrl(imgUrls.get(6), 7, 7);

                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_seven_one);
                ImageLoader.getInstance().displayImage(url_two, iv_seven_two);
                ImageLoader.getInstance().displayImage(url_three, iv_seven_three);
                ImageLoader.getInstance().displayImage(url_four, iv_seven_four);
                ImageLoader.getInstance().displayImage(url_five, iv_seven_five);
                ImageLoader.getInstance().displayImage(url_six, iv_seven_six);
                ImageLoader.getInstance().displayImage(url_seven, iv_seven_seven);

                break;
            case 8:
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + separate_px;

                dif_eight.setVisibility(View.VISIBLE);

                // Only the first cell spans two heights (358 × 719 on the example screen). The
                // other seven are 358 px squares.
                setLayoutParams(iv_eight_one, sizeBig, sizeBigger);
                setLayoutParams(iv_eight_two, sizeBig, sizeBig);
                setLayoutParams(iv_eight_three, sizeBig, sizeBig);
                setLayoutParams(iv_eight_four, sizeBig, sizeBig);
                setLayoutParams(iv_eight_five, sizeBig, sizeBig);
                setLayoutParams(iv_eight_six, sizeBig, sizeBig);
                setLayoutParams(iv_eight_seven, sizeBig, sizeBig);
                setLayoutParams(iv_eight_eight, sizeBig, sizeBig);

                url_one = getQiniuImageUrl(imgUrls.get(0), 8, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 8, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 8, 3);
                url_four = getQiniuImageUrl(imgUrls.get(3), 8, 4);
                url_five = getQiniuImageUrl(imgUrls.get(4), 8, 5);
                url_six = getQiniuImageUrl(imgUrls.get(5), 8, 6);
                url_seven = getQiniuImageUrl(imgUrls.get(6), 8, 7);
                url_eight = getQiniuImageUrl(imgUrls.get(7), 8, 8);

                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_eight_one);
                ImageLoader.getInstance().displayImage(url_two, iv_eight_two);
                ImageLoader.getInstance().displayImage(url_three, iv_eight_three);
                ImageLoader.getInstance().displayImage(url_four, iv_eight_four);
                ImageLoader.getInstance().displayImage(url_five, iv_eight_five);
                ImageLoader.getInstance().displayImage(url_six, iv_eight_six);
                ImageLoader.getInstance().displayImage(url_seven, iv_eight_seven);
                ImageLoader.getInstance().displayImage(url_eight, iv_eight_eight);
                break;
            case 9:
                // Nine equal squares of 358 px on the example screen. sizeBigger keeps the value
                // of an earlier call and is not used in this case.
                sizeBig = (screen_width - separate_px * 2) / 3;

                dif_nine.setVisibility(View.VISIBLE);

                setLayoutParams(iv_nine_one, sizeBig, sizeBig);
                setLayoutParams(iv_nine_two, sizeBig, sizeBig);
                setLayoutParams(iv_nine_three, sizeBig, sizeBig);
                setLayoutParams(iv_nine_four, sizeBig, sizeBig);
                setLayoutParams(iv_nine_five, sizeBig, sizeBig);
                setLayoutParams(iv_nine_six, sizeBig, sizeBig);
                setLayoutParams(iv_nine_seven, sizeBig, sizeBig);
                setLayoutParams(iv_nine_eight, sizeBig, sizeBig);
                setLayoutParams(iv_nine_nine, sizeBig, sizeBig);

                url_one = getQiniuImageUrl(imgUrls.get(0), 9, 1);
                url_two = getQiniuImageUrl(imgUrls.get(1), 9, 2);
                url_three = getQiniuImageUrl(imgUrls.get(2), 9, 3);
                url_four = getQiniuImageUrl(imgUrls.get(3), 9, 4);
                url_five = getQiniuImageUrl(imgUrls.get(4), 9, 5);
                url_six = getQiniuImageUrl(imgUrls.get(5), 9, 6);
                url_seven = getQiniuImageUrl(imgUrls.get(6), 9, 7);
                url_eight = getQiniuImageUrl(imgUrls.get(7), 9, 8);
                url_nine = getQiniuImageUrl(imgUrls.get(8), 9, 0);

                // 设置图片
                ImageLoader.getInstance().displayImage(url_one, iv_nine_one);
                ImageLoader.getInstance().displayImage(url_two, iv_nine_two);
                ImageLoader.getInstance().displayImage(url_three, iv_nine_three);
                ImageLoader.getInstance().displayImage(url_four, iv_nine_four);
                ImageLoader.getInstance().displayImage(url_five, iv_nine_five);
                ImageLoader.getInstance().displayImage(url_six, iv_nine_six);
                ImageLoader.getInstance().displayImage(url_seven, iv_nine_seven);
                ImageLoader.getInstance().displayImage(url_eight, iv_nine_eight);
                ImageLoader.getInstance().displayImage(url_nine, iv_nine_nine);
                break;

        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The emoji panel's backspace deletes from the comment box through the emoji library's
        // helper.
        EmojiconsFragment.backspace(etComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // A tapped emoji is inserted into etComment by the emoji library's helper.
        EmojiconsFragment.input(etComment, emojicon);
    }

    // 获取屏幕宽高
    public void getDisplayWidthHeight(Context context) {
        // Stores the default display's width in pixels in screen_width. showAlbumImage uses that
        // width for every cell size.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(dm);
        this.screen_width = mDisplay.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    // 获取屏幕宽度
    public int getDisplayWidth(Context context) {
        // Same width lookup as getDisplayWidthHeight, but the width is returned instead of stored.
        // getLike divides it by ten for the avatar size.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(dm);
        int screen_width = mDisplay.getWidth();
        Log.i("", "手机宽度" + screen_width);
        return screen_width;
    }

    /** 获取七牛处理后的图片地址 */
    public String getQiniuImageUrl(String url, int type, int index) {
        String url1 = url;
        if (widthHeight != null && widthHeight.length > 0) {
            url1 = ImageUtils.getQiNiuAppointSizeUrl(url, 0, widthHeight[0],
                    widthHeight[1], false);
        }
        File file = new FileCache(this).getAblumFile(contentInfo.album_id, url1);
        if (file != null && file.exists()) {
            url1 = file.getPath();
        }
        return url1;
    }

    /** 设置布局param */
    private void setLayoutParams(ImageView iv, int dif_width, int dif_height) {
        // 重新设置图片高度宽度
        ViewGroup.LayoutParams params_one = iv.getLayoutParams();
        // Changes the params the ImageView already has from the inflated header and sets them
        // again, so the new size applies on the next layout pass.
        params_one.width = dif_width;
        params_one.height = dif_height;
        iv.setLayoutParams(params_one);
    }

    /** 获取评论列表 */
    private void getAllComment(String typeId) {
        // Reads comments for typeId from local storage through SpaceUtils. A null or empty result
        // leaves the current rows and adapter untouched, so this method never empties the list.
        List<CommentChild> listComment = SpaceUtils.getListComment(typeId);
        if (listComment != null && listComment.size() > 0) {
            childList.clear();
            childList.addAll(listComment);
            LogUtils.debug("comment size" + childList.size());
            commentAdapter.notifyDataSetChanged();
        }
    }

    /** 获取点赞列表 */
    private void getLike(String typeId) {
        // Shows at most seven liker avatars, each a square a tenth of the screen width with a 5 dp
        // right margin; on a 1080 px screen that gives 108 px squares. The count label gets the
        // full list size, e.g. 12 likes show " 12" with seven avatars. A null or empty list hides
        // the row and leaves praiseCount as it was.
        List<LikeBean.LikeInfo> listlike = SpaceUtils.getListLike(typeId);
        if (listlike != null && listlike.size() > 0) {
            like_layout.setVisibility(View.VISIBLE);
            praiseCount.setText(" " + listlike.size());
            int width = getDisplayWidth(getApplicationContext()) / 10;
            int size = listlike.size() > 7 ? 7 : listlike.size();
            // Old avatars are removed first, since getLike runs again after each successful like
            // toggle.
            like_container.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView itemView = new ImageView(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(0, 0, DensityUitl.dip2px(DetailActivity.this, 5), 0);
                LogUtils.debug("draw like icon ", listlike.get(i).getFaceimg());
                // 填充图片
                ImageLoader.getInstance().displayImage(listlike.get(i).getFaceimg(), itemView, options);
                like_container.addView(itemView, params);
            }
        } else {
            like_layout.setVisibility(View.GONE);

        }
    }

    /** 评论：资源（作品，动态，荣誉）和留言的公有方法 */
    private void comment(String typeId, String parentId, String content) {
        // Posts a comment as the logged-in user, with their face image and name. On status 1 it
        // clears the input, toggles the comment bar and reloads comments from local storage using
        // id rather than typeId. Other statuses are only logged.
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        String uuid = loginInfo.getUuid();
        SpaceHttpRequest.getInstance().comment(getApplicationContext(), uuid, typeId, parentId,
                content, loginInfo.getFaceimg(), loginInfo.getRealname(), null, null,
                new SpaceHttpHandler<BaseBean>(DetailActivity.this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data.getStatus() == 1) {
                            LogUtils.debug("comment response");
                            etComment.setText("");
                            showOrHideComment();
                            getAllComment(id);
                        } else {
                            if (data.getStatus() == -5) {

                            }
                            LogUtils.debug("comment", new String(data.getMessage()));
                        }
                    }
                });
    }

    /** 根据评论id删除评论 */
    private void deleteComment(String commentId, final int position) {
        // Deletes the comment on the server. On status 1 it removes the row at position from
        // childList, so position must still index that row. The count label then reads "(n)" with
        // n the remaining rows, e.g. five comments minus one shows "(4)".
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().deleteComment(getApplicationContext(), uuid, commentId,
                new SpaceHttpHandler<BaseBean>(DetailActivity.this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data.getStatus() == 1) {
                            SpaceUtils.showToast(getApplicationContext(), "删除评论成功");
                            childList.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            msgCount.setText("(" + childList.size() + ")");
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), data.getMessage());
                        }
                    }
                });
    }

    /** 删除动态/作品/留言/荣誉 */
    private void remove(final String type, String uuid, final String typeId) {
        // Deletes the item on the server using type and typeId. On status 1 it also deletes the
        // local database copy and passes the Intent's list position to DeleteItemSubject so the
        // list can refresh, then closes this screen. Other statuses are only logged.
        SpaceHttpRequest.getInstance().remove(getApplicationContext(), type, "1", uuid, typeId,
                new SpaceHttpHandler<BaseBean>(DetailActivity.this, true) {

                    @Override
                    public void onGetDataSuccess(BaseBean data) {
                        if (data.getStatus() == 1) {
                            LogUtils.debug("comment response");
                            SpaceUtils.showToast(getApplicationContext(), "删除成功");
                            // 删除数据库中内容
                            SpaceUtils.deleteDataBase(type, typeId);
                            // 通知刷新
                            DeleteItemSubject.getInstance().deleteSuccess(position);
                            finish();
                        } else {
                            if (data.getStatus() == -5) {

                            }
                            LogUtils.debug("comment", new String(data.getMessage()));
                        }
                    }
                });

    }

    /** 显示或隐藏评论输入框 */
    private void showOrHideComment() {
        // isShown also checks every ancestor, so a bar inside a hidden parent counts as hidden and
        // is set visible here.
        if (layout_comment_input.isShown()) {
            layout_comment_input.setVisibility(View.GONE);
            LogUtils.debug("gone");
        } else {
            layout_comment_input.setVisibility(View.VISIBLE);
            LogUtils.debug("visible");
        }
    }

    /**
     * The base handling runs first. backPage then either hides the emoji panel or calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPage();
    }

    /** 返回上一页 */
    private void backPage() {
        if (llEmoj.isShown()) {
            llEmoj.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Called by DownloadFileManager when the video finishes. The toast and dialog dismissal are
     * posted to detail_more so they run on the main thread. The cache record is saved with status
     * 1 and type code 2, the video code showDelCacheDialog also uses, and downloading is cleared.
     * With an empty id nothing happens, and the loading dialog stays open.
     */
    @Override
    public void downloadSuccess(String path, boolean isOpen) {
        if (!StringUtil.isEmpty(id)) {
            detail_more.post(new Runnable() {

                @Override
                public void run() {
                    SpaceUtils.showToast(DetailActivity.this, "已缓存");
                    if (loaddingDialog != null) {
                        loaddingDialog.dismissDialog();
                    }
                }
            });
            SpaceUtils.updateCacheStatus(id, 1, 2);// 更新缓存状态
            cacheStatus = 1;
            downloading = false;

        }
    }

    /**
     * Like downloadSuccess, the toast and dismissal are posted through detail_more so they run on
     * the main thread.
     */
    @Override
    public void downloadFailed(String path, int errorNo, boolean isOpen) {
        // A failed download closes the progress dialog and clears the flag, so another cache
        // attempt is possible. cacheStatus stays 0.
        detail_more.post(new Runnable() {

            @Override
            public void run() {
                SpaceUtils.showToast(DetailActivity.this, "缓存失败");
                if (loaddingDialog != null) {
                    loaddingDialog.dismissDialog();
                }
            }
        });
        downloading = false;
    }

    /** 点击缓存选项 */
    private void clickCache() {
        // A cacheStatus of 0 starts caching and 1 asks to remove the cache. Any other value, or an
        // empty id, does nothing beyond closing the popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (!StringUtil.isEmpty(id)) {
            switch (cacheStatus) {
                case 0:
                    // 缓存
                    cacheData();
                    break;
                case 1:
                    showDelCacheDialog();
                    break;
            }
        }
    }

    /** 缓存 */
    private void cacheData() {
        // A network connection is needed for every type. Videos go through the download prompt
        // unless a download is already running. Work and honor items are saved to the local cache
        // at once with type codes 3 and 4 together with contentInfo. Other types are ignored.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            if (type.toLowerCase().equals("video")) {
                if (!downloading) {
                    showCacheDialog();
                } else {
                    SpaceUtils.showToast(getApplicationContext(), "正在缓存中，请稍候");
                }
            } else {
                // 数据库操作
                if (type.toLowerCase().equals("work")) {
                    cacheStatus = 1;
                    SpaceUtils.updateCacheStatus(id, cacheStatus, 3, contentInfo);
                    SpaceUtils.showToast(getApplicationContext(), "已缓存");
                } else if (type.toLowerCase().equals("honor")) {
                    cacheStatus = 1;
                    SpaceUtils.updateCacheStatus(id, cacheStatus, 4, contentInfo);
                    SpaceUtils.showToast(getApplicationContext(), "已缓存");
                }

            }
        }

    }

    /**
     * Shows a loading dialog whose key listener turns back presses into the exit prompt.
     * downloading is set before the download starts, so cacheData refuses a second one. This
     * activity is passed as the listener that receives downloadSuccess or downloadFailed.
     */
    private void downloaVideo() {
        loaddingDialog = new LoadingDialog(this);
        loaddingDialog.loading("缓存中，请稍候");
        loaddingDialog.mDialog.setOnKeyListener(keylistener);
        downloading = true;
        DownloadFileManager.getInstance().downloadVideo(this, url, id, this);
    }

    /** 显示缓存对话框 */
    private void showCacheDialog() {
        // Off Wi-Fi the download waits for the user to confirm mobile data use; on Wi-Fi it starts
        // at once. Cancelling the prompt starts nothing and leaves downloading false.
        if (!NetworkUtils.isWifi(getApplicationContext())) {

            new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            downloaVideo();
                        }
                    }).create().show();
        } else {
            downloaVideo();
        }

    }

    /** 显示删除对话框 */
    private void showDelDialog() {
        // Confirming sends the delete for the current type and id as the logged-in user.
        // Cancelling does nothing.
        new CommonDialog.Builder(this).setContent("确定删除?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        remove(type, SpaceApplication.getInstance().getLoginInfo().getUuid(), id);
                    }
                }).create().show();
    }

    /** 显示退出确认对话框 */
    private void showExitDialog() {
        // Reached from the loading dialog's back key. Confirming closes the screen, and cancelling
        // leaves the loading dialog up.
        new CommonDialog.Builder(this).setContent("正在缓存视频中，确定退出?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create().show();
    }

    /** 显示删除/缓存菜单 */
    private void showAlbumMgrPop() {
        // Builds the owner menu anew each time it opens. The edit entry is hidden, and the delete
        // and cache labels name the type. The cache label reads as cancel when cacheStatus is 1.
        // Both entries route to this activity's onClick.
        View popContentView = LayoutInflater.from(this).inflate(R.layout.pop_edit_album, null);
        // 编辑
        popContentView.findViewById(R.id.tvEditAlbum).setVisibility(View.GONE);
        TextView tvDelAlbum = (TextView) popContentView.findViewById(R.id.tvDelAlbum);
        tvDelAlbum.setOnClickListener(this);
        // 缓存
        tvCache = (TextView) popContentView.findViewById(R.id.tvCache);
        tvCache.setOnClickListener(this);
        if (type.toLowerCase().equals("video")) {
            tvDelAlbum.setText("删除视频");
        } else if (type.toLowerCase().equals("work")) {
            tvDelAlbum.setText("删除作品");
        } else if (type.toLowerCase().equals("honor")) {
            tvDelAlbum.setText("删除荣誉");
        }

        switch (cacheStatus) {
            case 0:
                if (type.toLowerCase().equals("video")) {
                    tvCache.setText("缓存视频");
                } else if (type.toLowerCase().equals("work")) {
                    tvCache.setText("缓存作品");
                } else if (type.toLowerCase().equals("honor")) {
                    tvCache.setText("缓存荣誉");
                }

                break;
            case 1:
                tvCache.setText("取消缓存");

                break;
        }

        // The window is focusable and closes on an outside tap. That outside dismissal relies on
        // the background drawable being set.
        popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail_more);
    }

    /** 显示删除缓存对话框 */
    private void showDelCacheDialog() {
        // Confirming marks the item uncached, both in memory and in storage. The cache code is 2
        // for video, 3 for work, 4 for honor and 0 for any other type.
        new CommonDialog.Builder(DetailActivity.this).setContent("确定取消缓存?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        cacheStatus = 0;
                        int cache_type = 0;
                        if (type.toLowerCase().equals("video")) {
                            cache_type = 2;
                        } else if (type.toLowerCase().equals("work")) {
                            cache_type = 3;
                        } else if (type.toLowerCase().equals("honor")) {
                            cache_type = 4;
                        }
                        SpaceUtils.updateCacheStatus(id, cacheStatus, cache_type);
                        SpaceUtils.showToast(getApplicationContext(), "已取消");
                    }
                }).create().show();
    }

    /** 显示视频缓存对话框 */
    public void showCacheDialog(final String url) {
        // Offers to cache a video from url while playing it. Confirm starts the download with this
        // activity as listener and opens the player; cancel only opens the player. Unlike
        // downloaVideo, no loading dialog is shown and downloading stays false.
        new CommonDialog.Builder(this).setContent("是否在线缓存?").setIsCouple(true)
                .setOnCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        gotoVideoPlay();

                    }
                }).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownloadFileManager.getInstance().downloadVideo(DetailActivity.this, url,
                        id, DetailActivity.this);
                gotoVideoPlay();
            }
        }).create().show();
    }

    /**
     * Opens PlayVideoActivity with the Intent's video path and the item's content_id, not the id
     * field, which a source id may have replaced.
     */
    private void gotoVideoPlay() {
        LogUtils.error("==video ===" + contentInfo.getVideo() + "==" + id);
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("videoFilePath", url);
        intent.putExtra("id", contentInfo.getContent_id());
        startActivity(intent);
    }

    /** 缓存时监听返回键 */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // A first back press shows the exit confirmation and is consumed, so the dialog stays
            // open. Every other key event is consumed by returning true.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                showExitDialog();
                return true;
            }
            return true;
        }
    };

    /**
     * Dispatches by view id for views that register this activity. The popup's delete entry opens
     * the same confirmation as tvDetailRight, and its cache entry goes through clickCache.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDetailRight:
                showDelDialog();
                break;
            case R.id.detail_more:
                // 显示更多菜单
                showAlbumMgrPop();
                break;
            case R.id.tvDelAlbum:
                // 删除对应的资源
                showDelDialog();
                break;
            case R.id.tvCache:
                // 缓存——改变状态
                clickCache();
                break;
            default:
                break;
        }
    }

    /** 评论操作后刷新评论列表 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK with request code 1, the item's comment count grows by one and the list is
        // reloaded from local storage with id. data must be non-null for such a result, since its
        // extras are read.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String commentID = data.getStringExtra("commentID");
                String newID = data.getStringExtra("newID");
                String realname = data.getStringExtra("realname");
                String faceimg = data.getStringExtra("faceimg");
                String at_realname = data.getStringExtra("at_realname");
                String at_faceimg = data.getStringExtra("at_faceimg");
                String content = data.getStringExtra("content");

                // 设置数量
                contentInfo.setComment_num(contentInfo.getComment_num() + 1);
                getAllComment(id);
            }
        }
    }
}
