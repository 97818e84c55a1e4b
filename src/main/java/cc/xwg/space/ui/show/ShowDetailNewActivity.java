/*
 * Shows one post in full (author header, text, images or video thumbnails, attached file, link,
 * counters, likers, comments and moderation status) and lets the viewer like, comment, follow,
 * collect, recall, delete, edit or open the attachment. The post arrives as a ShowInfo extra under
 * "show_info" and is drawn once from that copy. getShowInfo then reloads it from the server on
 * every resume and after most successful actions, replacing the info field and redrawing
 * everything through initViewData. Popup menus call back into the IShowViewNew methods, which send
 * requests through SpaceHttpRequest and usually finish by reloading and asking ShowUserSubject to
 * refresh. Download results come back through DownloadFileListener so a fetched attachment can be
 * opened.
 */
package cc.xwg.space.ui.show;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.ActivityCommentAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener only for ivRight, the file row and the two link buttons; every
 * other view gets an anonymous listener in setListener. It also receives popup menu callbacks,
 * observer refreshes and download results.
 */
public class ShowDetailNewActivity extends PBaseActivity implements IShowViewNew, View.OnClickListener,
        ShowObserver, DownloadFileManager.DownloadFileListener {
    private ImageView detail;
    private ImageView detail_more;
    private ImageView detail_more2;

    private RelativeLayout layout_status;
    public ImageView status_iv;
    public TextView status_tv;
    public TextView status_tv_time;


    private ActivityCommentAdapter commentAdapter;
    /**
     * The post currently on screen. It starts as the intent extra and is replaced wholesale by
     * each server copy in getShowInfo, so listeners read it at click time instead of keeping their
     * own reference.
     */
    private ShowInfo info;
    /**
     * Show id copied from info by initViewData. clickAdd reads it, so initViewData has to run
     * before clickAdd or the view report goes out with a null id.
     */
    private String id_2;
    private PopupWindow popupWindow;
    private LinearLayout layout_comments;
    /**
     * 是否是我的帖子
     */
    private boolean isMine;
    private MyListView comment_list_view;

    private LinearLayout layout_link;
    public TextView link_url;

    private RelativeLayout layout_bottom_menu;

    private LinearLayout layout_timestamp;
    private TextView tv_timestamp;

    private LinearLayout layout_likes;
    public TextView like_users;

    private TextView tv_tag;

    View home_forward, home_praise, home_comment;
    TextView msgCount, praiseCount, shareCount;
    ImageView heart, comment;
    private LinearLayout layout_head;

    private LinearLayout layout_file;

    /**
     * Loading spinner for downloads. downloadOrOpenFile creates it on first need and reuses it
     * afterwards, and both download callbacks dismiss it.
     */
    private LoadingDialog dialog;

    private TextView title;
    /**
     * 文件图片
     */
    private ImageView ivImage;

    /**
     * 文件标题
     */
    private TextView tvTitle;

    /**
     * resources评论列表数据
     */
    private List<CommentBean> childList = new ArrayList<>();

    /**
     * 启动本界面
     *
     * @param context
     * @param info
     */
    public static void actionStart(Context context, ShowInfo info) {
        // The ShowInfo travels as a Serializable extra under "show_info", the same key initData
        // reads back with getSerializableExtra.
        Intent intent = new Intent(context, ShowDetailNewActivity.class);
        intent.putExtra("show_info", info);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_show_detail_new;
    }

    @Override
    protected void findViews() {
        // Binds every view field. initViewData and the listeners dereference these without null
        // checks, so findViews has to run before setListener and initData.
        findTitleView();
        title = (TextView) findViewById(R.id.title);

        tv_category = (TextView) findViewById(R.id.tv_category);

        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);

        tv_description = (TextView) findViewById(R.id.tv_description);

        tv_tag = (TextView) findViewById(R.id.tv_tag);

        detail = (ImageView) findViewById(R.id.detail);
        ivMark = (ImageView) findViewById(R.id.ivMark);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        riv_icon = (ImageView) findViewById(R.id.riv_icon);
        tv_time = (TextView) findViewById(R.id.tv_time);
        home_forward = findViewById(R.id.home_forward);
        home_praise = findViewById(R.id.home_praise);
        home_comment = findViewById(R.id.home_comment);
        msgCount = (TextView) findViewById(R.id.msgCount);
        praiseCount = (TextView) findViewById(R.id.praiseCount);
        heart = (ImageView) findViewById(R.id.heart);
        comment = (ImageView) findViewById(R.id.comment);
        shareCount = (TextView) findViewById(R.id.shareCount);
        detail_more = (ImageView) findViewById(R.id.detail_more);
        detail_more2 = (ImageView) findViewById(R.id.detail_more2);
        layout_comments = (LinearLayout) findViewById(R.id.layout_comments);

        layout_status = (RelativeLayout) findViewById(R.id.layout_status);
        status_iv = (ImageView) findViewById(R.id.status_iv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        status_tv_time = (TextView) findViewById(R.id.status_tv_time);

        comment_list_view = (MyListView) findViewById(R.id.listview_comment);
        // The adapter is attached only once, here; later redraws in initViewData just swap its
        // data list and notify it.
        commentAdapter = new ActivityCommentAdapter(this);
        comment_list_view.setAdapter(commentAdapter);

        layout_link = (LinearLayout) findViewById(R.id.layout_link);
        link_url = (TextView) findViewById(R.id.link_url);

        layout_bottom_menu = (RelativeLayout) findViewById(R.id.layout_bottom_menu);

        layout_likes = (LinearLayout) findViewById(R.id.layout_likes);
        like_users = (TextView) findViewById(R.id.like_users);

        layout_timestamp = (LinearLayout) findViewById(R.id.layout_timestamp);

        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        layout_head = (LinearLayout) findViewById(R.id.layout_head);

        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        ivImage = (ImageView) findViewById(R.id.ivImage);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    protected void setListener() {
        // These four views send their clicks to the onClick switch of this activity. The remaining
        // views get their own listeners below.
        ivRight.setOnClickListener(this);
        layout_file.setOnClickListener(this);

        findViewById(R.id.copy_link_url).setOnClickListener(this);
        findViewById(R.id.skip_link_url).setOnClickListener(this);

        // Registers this activity so ShowUserSubject can call refreshData on it. The matching
        // unregisterDataSubject call is in onDestroy.
        ShowUserSubject.getInstance().registerDataSubject(this);
        home_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment screen with operateType "1", the show id and the whole current
                // info under "show_info".
                Intent intent = new Intent(ShowDetailNewActivity.this, CommentActivity.class);
                intent.putExtra("operateType", "1");
                intent.putExtra("id", info.getShow_id());
                intent.putExtra("show_info", info);
                startActivity(intent);
            }
        });
        home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentShowId;
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                currentShowId = info.getShow_id();
                // likeAuto toggles the like on the server. On status 0 the heart icon, flag and
                // count flip locally right away, and getShowInfo then replaces them with server
                // values. Example: like_count 4 and not liked becomes liked, with the text " 5"
                // and a success toast.
                SpaceHttpRequest.getInstance().likeAuto(getApplicationContext(), uuid, currentShowId, new SpaceHttpHandler<LikeAutoBean>(ShowDetailNewActivity.this, false) {
                    @Override
                    public void onGetDataSuccess(LikeAutoBean bean) {
                        if (bean.getStatus() == 0) {
                            ShowUserSubject.getInstance().refreshData();
                            int praiseC = info.getLike_count();
                            if (!info.isLike()) {
                                heart.setImageDrawable(getResources().getDrawable(R.drawable.like_3));
                                info.setLike(true);
                                info.setLike_count(praiseC + 1);
                                praiseCount.setText(" " + (praiseC + 1));
                                SpaceUtils.showToast(getContext(), "点赞成功");
                            } else {
                                heart.setImageDrawable(getResources().getDrawable(R.drawable.like_1));
                                info.setLike(false);
                                info.setLike_count(praiseC - 1);
                                praiseCount.setText(" " + (praiseC - 1));
                                SpaceUtils.showToast(getContext(), "取消赞成功");
                            }
                            getShowInfo();
                        } else {
                            // A non-zero status shows the server's message in DialogNewActivity,
                            // and the like state on screen stays untouched.
                            DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                        }
                    }
                });
            }
        });
        detail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login ccid is compared with the author ccid turned into a string. An empty
                // login ccid counts as not the author.
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(ccid) && ccid.equals(info.getAuthor_ccid() + "")) {
                    PopupWindowUtil.getInstance().showShowPop3(ShowDetailNewActivity.this, detail_more, info, ShowDetailNewActivity.this, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop3(ShowDetailNewActivity.this, detail_more, info, ShowDetailNewActivity.this, true);
                }
            }
        });
        detail_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same author test as above. Here it picks showShowPopMe2 for the author and
                // showShowPop2 for anyone else, anchored on detail_more2.
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(ccid) && ccid.equals(info.getAuthor_ccid() + "")) {
                    PopupWindowUtil.getInstance().showShowPopMe2(ShowDetailNewActivity.this, detail_more2, info, ShowDetailNewActivity.this, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop2(ShowDetailNewActivity.this, detail_more2, info, ShowDetailNewActivity.this, true);
                }
            }
        });
        layout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // info is null when the intent carried no extra, and then the header tap does
                // nothing. Otherwise isMinePage picks the own-profile screen; any other profile
                // also receives the current follow flag.
                if (info != null) {
                    if (SpaceUtils.isMinePage(info.getAuthor_ccid() + "")) {
                        ShowMineActivity.actionStart(ShowDetailNewActivity.this, info.getAuthor_ccid(), info.getAuthor_name(), info.getAuthor_faceimg());
                    } else {
                        ShowOtherActivity.actionStart(ShowDetailNewActivity.this, info.getAuthor_ccid(), info.getAuthor_name(), info.getAuthor_faceimg(), info.isFollow());
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters here: info is read from the intent, initViewData draws it and sets id_2,
        // and only after that does clickAdd report the view using that id.
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("详情");
        // The right title icon opens the same popup as detail_more; see the ivRight case in
        // onClick for how the author flag is passed.
        ivRight.setImageResource(R.drawable.icon_detail_more_11);
        ivRight.setPadding(60, 30, 0, 30);
        ivRight.setVisibility(View.VISIBLE);
        // Null if the extra is missing. In that case initViewData skips the main block and only
        // hides the likers and timestamp rows.
        info = (ShowInfo) getIntent().getSerializableExtra("show_info");
        initViewData();
        clickAdd();
    }

    /**
     * Redraws the whole page from info. It runs at start and again after each server reload, so
     * most branches set visibility in both directions instead of relying on the layout's defaults.
     */
    private void initViewData() {
        if (info != null) {
            // isMinePage receives the author ccid in text form. The result decides between the
            // author's status bar and the visitor dialogs further down.
            isMine = SpaceUtils.isMinePage(info.getAuthor_ccid() + "");
            id_2 = info.getShow_id();
            // A non-empty description is rendered through SpaceUtils.setTextViewHtml; an empty one
            // clears the text and hides the view.
            if (!StringUtil.isEmpty(info.getDescription())) {
                tv_description.setText(SpaceUtils.setTextViewHtml(info.getDescription()));
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setText("");
                tv_description.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(info.getTitle())) {
                title.setText(info.getTitle() + "");
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            // content_type picks the media block. 0 hides both blocks, 1 shows show_urls as
            // images, 2 shows thumb_urls with play icons, and 3 shows the file row. Any other
            // value leaves both blocks as they were.
            switch (info.getContent_type()) {
                case 0:
                    layout_file.setVisibility(View.GONE);
                    dif_view.setVisibility(View.GONE);
                    break;
                case 1:
                    layout_file.setVisibility(View.GONE);
                    dif_view.setVisibility(View.VISIBLE);
                    // urls is a field shared across redraws, so it is cleared first. Without that,
                    // each reload would append the same urls again.
                    urls.clear();
                    if (info != null && info.getShow_urls() != null && info.getShow_urls().size() > 0) {
                        urls.addAll(info.getShow_urls());
                        if (urls != null && urls.size() > 0) {
                            showImageView(urls);
                        }
                    }
                    break;
                case 2:
                    layout_file.setVisibility(View.GONE);
                    dif_view.setVisibility(View.VISIBLE);
                    urls.clear();
                    if (info != null && info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                        urls.addAll(info.getThumb_urls());
                        showImageView(urls);
                    }
                    break;
                case 3:
                    dif_view.setVisibility(View.GONE);
                    // The file row appears only when file_ext is present. With no extension, the
                    // row keeps whatever visibility it had before.
                    if (info != null && !StringUtil.isEmpty(info.getFile_ext())) {
                        layout_file.setVisibility(View.VISIBLE);
                        SpaceUtils.showFileImageView(ShowDetailNewActivity.this, info.getFile_ext(), ivImage);
                        // A title that already contains a dot is shown as is; otherwise the
                        // extension is appended. Example: "report" with ext "pdf" shows
                        // "report.pdf".
                        if (!StringUtil.isEmpty(info.getFile_title()) && info.getFile_title().contains(".")) {
                            tvTitle.setText(info.getFile_title());
                        } else {
                            tvTitle.setText(info.getFile_title() + "." + info.getFile_ext());
                        }
                    }
                    break;
            }

            // Each counter shows its number only when it is above zero. For 0 or less a label is
            // shown instead: 赞 for likes, 阅览 for views, 评论 for comments.
            if (info.getLike_count() > 0) {
                praiseCount.setText(info.getLike_count() + "");
            } else {
                praiseCount.setText("赞");
            }
            if (info.getClick_count() > 0) {
                shareCount.setText(info.getClick_count() + "");
            } else {
                shareCount.setText("阅览");
            }
            if (info.getComment_count() > 0) {
                msgCount.setText(info.getComment_count() + "");
            } else {
                msgCount.setText("评论");
            }

            // Non-empty create_at is formatted by DateUtil.getTimeStr3 after the 上次更新 prefix; an
            // empty value clears the text.
            if (!StringUtil.isEmpty(info.getCreate_at())) {
                tv_time.setText("上次更新：" + DateUtil.getTimeStr3(info.getCreate_at()));
            } else {
                tv_time.setText("");
            }

            initHeadViewData();
            // childList is replaced by the server's list itself, handed to the adapter and shown.
            // An empty or missing list hides the comment block.
            if (info.getComment_list() != null && info.getComment_list().size() > 0) {
                childList = info.getComment_list();
                commentAdapter.setDataList(childList);
                commentAdapter.notifyDataSetChanged();
                layout_comments.setVisibility(View.VISIBLE);
            } else {
                layout_comments.setVisibility(View.GONE);
            }

            // A positive status marks a post that is no longer normal. The author sees the status
            // bar in place of the bottom menu, with icon, text and time filled in only for status
            // 1. A visitor gets a dialog with back and outside touch disabled, 撤回 text for 1 or 删除
            // text for 2, whose confirm button refreshes observers and closes the page. Other
            // positive values show a visitor nothing.
            if (info.getStatus() > 0) {
                if (isMine) {
                    layout_status.setVisibility(View.VISIBLE);
                    layout_bottom_menu.setVisibility(View.GONE);
                    if (info.getStatus() == 1) {
                        status_iv.setImageResource(R.drawable.icon_show_recall_3);
                        status_tv.setText("已撤回");
                        status_tv_time.setText(DateUtil.getTimeStr3(info.getCreate_at()));
                    }
                } else {
                    switch (info.getStatus()) {
                        case 1:
                            new CommonDialogNew2.Builder(ShowDetailNewActivity.this).setIsCanBack(false).setOutTouchDismiss(false).setContent("该条目已撤回").setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowUserSubject.getInstance().refreshData();
                                    ShowDetailNewActivity.this.finish();
                                }
                            }).show();
                            break;
                        case 2:
                            new CommonDialogNew2.Builder(ShowDetailNewActivity.this).setIsCanBack(false).setOutTouchDismiss(false).setContent("该条目已删除").setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowUserSubject.getInstance().refreshData();
                                    ShowDetailNewActivity.this.finish();
                                }
                            }).show();
                            break;
                    }
                }
            } else {
                // Status 0 or below brings the bottom menu back and hides the status bar. This is
                // needed because this method reruns after every reload.
                layout_status.setVisibility(View.GONE);
                layout_bottom_menu.setVisibility(View.VISIBLE);
            }

            // The link row needs both show_type 5 and a non-empty link. The copy and open buttons
            // in onClick read info.getLink() at tap time.
            if (info.getShow_type() == 5 && !StringUtil.isEmpty(info.getLink())) {
                layout_link.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(info.getLink())) {
                    link_url.setText(info.getLink());
                } else {
                    link_url.setText("");
                }
            } else {
                layout_link.setVisibility(View.GONE);
            }
        }

        // Likers and the timestamp row sit outside the null check because each tests info itself
        // and hides its block when info is null.
        showLikeUsersView();
        if (info != null && !StringUtil.isEmpty(info.getTimestamp())) {
            tv_timestamp.setText("时光戳：" + SpaceUtils.showTimestampYMstr(info.getTimestamp()));
            layout_timestamp.setVisibility(View.VISIBLE);

            // The category line is filled only when a timestamp exists. show_type 3 shows category
            // after 分类, 4 shows organization after 颁发者, and 5 shows link_source after 来源. An empty
            // field or any other type leaves the previous text.
            switch (info.getShow_type()) {
                case 3:

                    if (!StringUtil.isEmpty(info.getCategory())) {
                        tv_category.setText("分类：" + info.getCategory());
                    }
                    break;
                case 4:
                    if (!StringUtil.isEmpty(info.getOrganization())) {
                        tv_category.setText("颁发者：" + info.getOrganization());
                    }
                    break;
                case 5:
                    if (!StringUtil.isEmpty(info.getLink_source())) {
                        tv_category.setText("来源：" + info.getLink_source());
                    }
                    break;
            }
        } else {
            layout_timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Posts uuid and show_id to the detail endpoint. Nothing is sent when info or its id is
     * missing. This handler is built with true, while the action handlers in this class pass
     * false.
     */
    private void getShowInfo() {
        if (info != null && !StringUtil.isEmpty(info.getShow_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("show_id", info.getShow_id());
            SpaceClient.getInstance().post(getContext(), "https://api.space-app.example/Api/Show/get_detail", params, new SpaceHttpHandler<ShowInfo>(getContext(), true) {
                @Override
                public void onGetDataSuccess(ShowInfo showInfo) {
                    if (showInfo != null) {
                        // The current id is stamped onto the response before it replaces info, so
                        // later reloads and actions still have a show_id even if the response
                        // carries none.
                        showInfo.setShow_id(info.getShow_id());
                        info = showInfo;
                        // Redraws from the new copy. This is also how counts, flags and status
                        // catch up after likes, follows, collects and recalls.
                        initViewData();
                    }
                }
            });
        }
    }

    /**
     * Avatar options for initHeadViewData: default_icon while loading and for empty or failed
     * loads, cached in memory and on disk, drawn with corner radius 10.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_icon)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * Options for post images in showImageView: the same caching, none_center as the placeholder,
     * and no rounded corners.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.none_center)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.none_center) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * Fills avatar, name, school and grade from info. An empty school or grade keeps the text the
     * view already had.
     */
    private void initHeadViewData() {
        String userName;
        String url;
        String grade;
        String school;
        if (info != null) {
            url = info.getAuthor_faceimg();
            userName = info.getAuthor_name();
            grade = info.getAuthor_grade();
            school = info.getAuthor_school();
            ImageLoader.getInstance().displayImage(url, riv_icon, displayImageOptions);
            tv_name.setText(userName);
            if (!StringUtil.isEmpty(school)) {
                tv_school.setText(school);
            }
            if (!StringUtil.isEmpty(grade)) {
                // 大, 中 and 小 get 班 appended, so 大 becomes 大班, and the method returns early so no
                // later rule applies.
                if (grade.equals("大") || grade.equals("中") || grade.equals("小")) {
                    tv_grade.setText(grade + "班");
                    return;
                }
                // A grade ending in 年 has every 年 replaced by 级, so 三年 becomes 三级. Any other
                // non-empty grade is shown unchanged.
                if (grade.endsWith("年")) {
                    String gradeT = grade.replace("年", "级");
                    tv_grade.setText(gradeT);
                    return;
                }
                tv_grade.setText(grade);
            }
        }
    }

    private ImageView ivMark;

    /**
     * 用户名字
     */
    private TextView tv_name;

    /**
     * 学校名字
     */
    private TextView tv_school;
    /**
     * 年级
     */
    private TextView tv_grade;
    /**
     * 圆形头像
     */
    private ImageView riv_icon;

    /**
     * 时间
     */
    private TextView tv_time;

    /**
     * 描述说明
     */
    private TextView tv_description;

    /**
     * Ignores its arguments and simply reloads the current post.
     */
    @Override
    public void clickItem(int position, int times, ShowInfo showInfo) {
        getShowInfo();
    }

    @Override
    public void clickLast() {

    }

    /**
     * Goes through doPraise, which only toasts and reloads; unlike the bottom heart button, it
     * does not flip the icon and count by hand first.
     */
    @Override
    public void clickPraise(ShowInfo showInfo) {
        doPraise(showInfo);
    }

    @Override
    public void clickComment(ShowInfo showInfo) {
        // Opens CommentActivity with operateType "1", the id of the given post, and the post
        // itself under the activity_info key.
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("id", showInfo.getShow_id());
        intent.putExtra("activity_info", showInfo);
        startActivity(intent);
    }

    @Override
    public void clickFollow(ShowInfo showInfo) {
        // Chooses the request from the post's own isFollow flag: followed posts are unfollowed,
        // others followed. A null post is ignored.
        if (showInfo != null) {
            if (showInfo.isFollow()) {
                unFollow(showInfo);
            } else {
                addFollow(showInfo);
            }
        }
    }

    @Override
    public void clickCollect(ShowInfo info) {
        // Chooses between removing and adding a collect from the post's isCollect flag. A null
        // post is ignored.
        if (info != null) {
            if (info.isCollect()) {
                unCollect(info);
            } else {
                addCollect(info);
            }
        }
    }

    /**
     * On status 0 this marks the passed post followed, records the author ccid in FollowSubject,
     * toasts, reloads this page and refreshes observers. Any other status shows the server message
     * instead.
     */
    private void addFollow(final ShowInfo info) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String ccid = info.getAuthor_ccid() + "";
        SpaceHttpRequest.getInstance().addFollow(getContext(), uuid, ccid, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    info.setFollow(true);
                    FollowSubject.getInstance().addFollow(info.getAuthor_ccid() + "");
                    SpaceUtils.showToast(getContext(), "关注成功");
                    getShowInfo();
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * Mirror of addFollow: on status 0 it clears the follow flag and removes the author ccid from
     * FollowSubject before reloading.
     */
    private void unFollow(final ShowInfo info) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String ccid = info.getAuthor_ccid() + "";
        SpaceHttpRequest.getInstance().removeFollow(getContext(), uuid, ccid, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    info.setFollow(false);
                    SpaceUtils.showToast(getContext(), "取消关注成功");
                    FollowSubject.getInstance().removeFollow(info.getAuthor_ccid() + "");
                    getShowInfo();
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * The collect flag on the passed object changes only on status 0. After that, the page reloads
     * from the server and observers are refreshed.
     */
    private void addCollect(final ShowInfo info) {
        String uuid;
        uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showCollectAdd(getContext(), uuid, info.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    info.setCollect(true);
                    SpaceUtils.showToast(getContext(), "收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                    getShowInfo();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * Mirror of addCollect: on status 0 it clears the collect flag, toasts, refreshes observers
     * and reloads.
     */
    private void unCollect(final ShowInfo info) {
        String uuid;
        uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String ccid = info.getAuthor_ccid() + "";
        SpaceHttpRequest.getInstance().showCollectRemove(getContext(), uuid, info.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    info.setCollect(false);
                    SpaceUtils.showToast(getContext(), "取消收藏成功");
                    ShowUserSubject.getInstance().refreshData();
                    getShowInfo();
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * Asks the server to recall the post and then reloads. The reloaded status is what switches
     * the author's view to the status bar in initViewData.
     */
    private void showRecall(final ShowInfo info) {
        String uuid;
        uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRecall(getContext(), uuid, info.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                info.setCollect(false);
                SpaceUtils.showToast(getContext(), "撤回成功");
                getShowInfo();
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }

    /**
     * After removal the page finishes instead of reloading, and observers are asked to refresh.
     */
    private void showRemove(final ShowInfo info) {
        String uuid;
        uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showRemove(getContext(), uuid, info.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                info.setCollect(false);
                SpaceUtils.showToast(getContext(), "删除成功");
                ShowDetailNewActivity.this.finish();
                ShowUserSubject.getInstance().refreshData();
            }
        });
    }

    @Override
    public void clickDelete(ShowInfo info) {
        showRemove(info);
    }

    @Override
    public void clickReCall(ShowInfo info) {
        showRecall(info);
    }

    /**
     * Re-send opens the same edit screen as clickEdit. Any change made there shows up through the
     * reload in onResume when the user comes back.
     */
    @Override
    public void clickReSend(ShowInfo info) {
        ModifyShowActivity.actionStart(ShowDetailNewActivity.this, info);
    }

    /**
     * Sends the post's current title and description through showModify. Status 0 toasts and
     * reloads; otherwise the server message is shown, or the fixed text 重发失败 when that message is
     * empty.
     */
    private void resendShow(final ShowInfo bean) {
        String img;
        if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
            img = new Gson().toJson(bean.getShow_urls());
        }

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().showModify(getContext(), uuid, bean.getShow_id(), bean.getTitle(), bean.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    SpaceUtils.showToast(getContext(), "重发成功");
                    getShowInfo();
                    ShowUserSubject.getInstance().refreshData();
                } else {
                    if (!StringUtil.isEmpty(bean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "重发失败");
                    }
                }
            }

            // The timeout and failure overrides only call the base handler, so they keep its
            // default behaviour.
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }
        });
    }


    /**
     * Reports one view of id_2 to the server. The reply is ignored, so the view counter on screen
     * changes only after a later reload.
     */
    private void clickAdd() {
        String uuid;
        uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().clickAdd(this, uuid, id_2, new SpaceHttpHandler<BaseBean>(this) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
            }
        });
    }

    /**
     * Media urls for the current render. initViewData clears and refills this list before handing
     * it to showImageView.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * 图片/视频列表的布局
     */
    private LinearLayout dif_view;

    /**
     * Shares one TextView across post types; initViewData fills it with category, issuer or source
     * depending on show_type.
     */
    private TextView tv_category;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.copy_link_url:
                // Copies the link as plain text with the label "text". The success toast appears
                // only when the clipboard service was obtained.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", info.getLink());
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    SpaceUtils.showToast(getContext(), "复制成功");
                }
                break;
            case R.id.skip_link_url:
                // Opens the link in AboutActivity, passing the title 外链 and the url.
                Intent intentAbout = new Intent(this, AboutActivity.class);
                intentAbout.putExtra("title", "外链");
                intentAbout.putExtra("url", info.getLink());
                startActivity(intentAbout);
                break;
            case R.id.ivRight:
                // Both branches open showShowPop3 on ivRight; only the last argument differs, true
                // for the author and false for anyone else.
                String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                if (!StringUtil.isEmpty(ccid) && ccid.equals(info.getAuthor_ccid() + "")) {
                    PopupWindowUtil.getInstance().showShowPop3(ShowDetailNewActivity.this, ivRight, info, this, true);
                } else {
                    PopupWindowUtil.getInstance().showShowPop3(ShowDetailNewActivity.this, ivRight, info, ShowDetailNewActivity.this, false);
                }
                break;
            case R.id.layout_file:
                // The file row either opens a file already saved or starts downloading it; see
                // downloadOrOpenFile.
                downloadOrOpenFile();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerDataSubject in setListener, so the subject stops calling refreshData
        // on this activity once it is destroyed.
        ShowUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void clickBack() {

    }

    @Override
    public void refreshData(int type) {

    }

    /**
     * Observer callback from ShowUserSubject. It reloads this post and redraws it.
     */
    @Override
    public void refreshData() {
        getShowInfo();
    }

    /**
     * Rebuilds dif_view from scratch. Each url becomes a RelativeLayout holding a centred,
     * width-filling ImageView, plus a centred play icon when show_type or content_type is 2.
     */
    private void showImageView(List<String> url) {
        if (url != null && url.size() > 0) {
            // Existing children are removed first because initViewData calls this again after
            // every reload; without this, images would stack up.
            dif_view.removeAllViews();
            for (int i = 0; i < url.size(); i++) {
                RelativeLayout layout = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The index is stored as the tag so the click handler can recover which item was
                // tapped; for example, the third image carries tag 2.
                imageView.setTag(i);
                String value;
                // Each url goes through ImageUtils.getQiNiuAppointSizeUrl with the screen width
                // before it is loaded, and the result is logged.
                value = ImageUtils.getQiNiuAppointSizeUrl(url.get(i), 2, SpaceApplication.getInstance().screen_width, 0, true);
                LogUtils.error("url:" + value);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                // None of the loading callbacks does anything; the displayImageOptions2
                // placeholders cover loading and failure.
                ImageLoader.getInstance().displayImage(value, imageView, displayImageOptions2, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(imageView.getTag().toString());

                        // Video posts play show_urls at the tapped index even when the thumbnails
                        // came from thumb_urls, so both lists must share order and length. Image
                        // posts open the viewer with the whole show_urls list and the start
                        // position.
                        if (info.getShow_urls() != null && info.getShow_urls().size() > 0 && (info.getShow_type() == 2 || info.getContent_type() == 2)) {
                            String path = info.getShow_urls().get(position);
                            Intent intent = new Intent(ShowDetailNewActivity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ShowDetailNewActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", info.getShow_urls());
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }

                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layout.addView(imageView, layoutParams);
                // The play icon overlay uses the same video test as the click handler, so a post
                // that shows an icon also opens the player when tapped.
                if (info.getShow_type() == 2 || info.getContent_type() == 2) {
                    ImageView img = new ImageView(this);

                    img.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams videoP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    videoP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    layout.addView(img, videoP);
                }
                // Adds 23 pixels of top and bottom padding around each item, then appends it to
                // dif_view at full width.
                layout.setPadding(0, 23, 0, 23);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dif_view.addView(layout, layoutParams1);
            }
        }
    }

    @Override
    public void clickEdit(ShowInfo info) {
        ModifyShowActivity.actionStart(ShowDetailNewActivity.this, info);
    }

    /**
     * The like flag is read from the passed post before the request. A post not yet liked toasts
     * 点赞成功 and a liked one toasts 取消赞成功; icons and counts come only from the reload that follows.
     */
    private void doPraise(final ShowInfo bean) {
        String currentShowId;
        String name;
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        currentShowId = bean.getShow_id();
        name = SpaceApplication.getInstance().getLoginInfo().getRealname();
        SpaceHttpRequest.getInstance().likeAuto(getContext(), uuid, currentShowId, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(LikeAutoBean bean1) {
                if (bean1.getStatus() == 0) {
                    ShowUserSubject.getInstance().refreshData();
                    if (!bean.isLike()) {
                        SpaceUtils.showToast(getContext(), "点赞成功");
                    } else {
                        SpaceUtils.showToast(getContext(), "取消赞成功");
                    }
                    getShowInfo();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), bean1.getMessage());
                }
            }
        });
    }

    /**
     * Reloads on every resume, so edits, comments or likes made on other screens appear when the
     * user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShowInfo();
    }

    /**
     * 赞过的人
     */
    private void showLikeUsersView() {
        // Joins liker names with a full-width comma, with none after the last name; A, B, C
        // becomes A，B，C. An empty or missing list hides the row.
        if (info != null && info.getLike_list() != null && info.getLike_list().size() > 0) {
            layout_likes.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < info.getLike_list().size(); i++) {
                stringBuilder.append(info.getLike_list().get(i).getName());
                if (i < info.getLike_list().size() - 1) {
                    stringBuilder.append("，");
                }
            }
            like_users.setText(stringBuilder.toString());
        } else {
            layout_likes.setVisibility(View.GONE);
        }
    }

    /**
     * Message 10001 calls downloadOrOpenFile, printing and swallowing any exception. Message 10002
     * shows msg.obj as a toast and is the one downloadFailed sends.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 10001:
                    try {
                        downloadOrOpenFile();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 10002:
                    String message = (String) msg.obj;
                    SpaceUtils.showToast(ShowDetailNewActivity.this, message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载文件或者打开文件
     */
    private void downloadOrOpenFile() {
        // Without write-storage permission, PermissionTipsActivity opens with 3 and an empty
        // string and nothing is downloaded; the user has to tap the file row again after granting.
        if (!PermissionUtils.isGranted(ShowDetailNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(ShowDetailNewActivity.this, 3, "");
        } else {
            // A missing extension or an empty show_urls list makes the tap do nothing. Only the
            // first url is treated as the file.
            if (info != null && !StringUtil.isEmpty(info.getFile_ext())) {
                List<String> urls = info.getShow_urls();
                if (urls != null && urls.size() > 0) {
                    // The existence check uses the url, extension and post title. A found file is
                    // opened at once; otherwise the spinner shows and a download starts with this
                    // activity as listener.
                    boolean isExist = SpaceUtils.isFileExistExt(ShowDetailNewActivity.this, urls.get(0), info.getFile_ext(), info.getTitle());
                    if (isExist) {
                        SpaceUtils.openFileExtName(ShowDetailNewActivity.this, urls.get(0), info.getFile_ext(), info.getTitle());
                    } else {
                        if (dialog == null) {
                            dialog = new LoadingDialog(ShowDetailNewActivity.this);
                        }
                        dialog.loadingSoft();
                        // The post's show id, extension and title go along with the url, and this
                        // activity is passed as the listener that gets downloadSuccess or
                        // downloadFailed.
                        DownloadFileManager.getInstance().downLoadResFile(ShowDetailNewActivity.this, urls.get(0), info.getShow_id(), info.getFile_ext(), info.getTitle(), true, ShowDetailNewActivity.this);
                    }
                }
            }
        }
    }

    /**
     * 下载文件需要
     *
     * @param info
     * @param isOpen
     */
    @Override
    public void downloadSuccess(String info, boolean isOpen) {
        // Dismisses the spinner, then runs downloadOrOpenFile again so the existence check repeats
        // and opens the newly saved file. The info and isOpen arguments are not used.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
    }

    /**
     * 下载文件需要
     *
     * @param s
     * @param error
     * @param isOpen
     */
    @Override
    public void downloadFailed(String s, int error, boolean isOpen) {
        // Dismisses the spinner before reporting the failure, so it never stays on screen.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure text is posted as message 10002 and toasted by handler instead of being
        // shown here directly.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    private void getAllComment(String str) {

    }

    /**
     * Scroll, rank and comment-management callbacks from IShowViewNew have empty bodies, so they
     * do nothing on this screen.
     */
    @Override
    public void onScrollToEnd() {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void clickRank(int isRank) {

    }

    @Override
    public void deleteComment(String str, int id) {

    }

    @Override
    public void clickComment(String showId, int type, String commentId) {

    }
}
