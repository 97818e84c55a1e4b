/*
 * Builds the home tab: a list of activity posts with a large header showing the signed-in user's
 * profile, item counts and storage-rights figures, plus a comment bar for replying to posts. Views
 * are bound in findViews, taps are wired in setListener, and initData fills the header from cached
 * login info and attaches the post adapter; onResume then refetches rights, user info and the
 * first page of posts whenever the fragment is not hidden. The rights-loading state lives in the
 * application singleton as getMyRightStatus (1 while fetching, 2 once loaded, 3 after a failure),
 * and every gated tap checks it. A gated tap made while rights are still loading is stored in
 * click_type and replayed by getMyRights2 once the fetch succeeds. Paging of the post list is
 * driven by the mode, pageIndex, loading and more fields, which are shared between the scroll
 * listener, loadMore, refresh and the response callback.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewAdapter;
import cc.xwg.space.adapter.VipOrderNewAdapter;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MyRightBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.PlanBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityObserver;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ClickLikeObserver;
import cc.xwg.space.observer.ClickLikeSubject;
import cc.xwg.space.observer.DeleteItemObserver;
import cc.xwg.space.observer.DeleteItemSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshDataObserver;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.PurchaseStorageActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.videoNew.VideoFolderListNew2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import cc.xwg.space.util.CommonDialogMyRightsDetail;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StatusBarUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.StaticGridView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：用户信息、存储权益及动态列表
 */
public class HomeNewFragment extends BaseFragment implements PublishDataObserver, DeleteItemObserver, ClickLikeObserver, View.OnClickListener, ActivityObserver, IFCommentView, RefreshDataObserver {

    //加载模式：初始化
    public static final int MODE_INIT = 0;
    //加载模式：刷新
    public static final int MODE_REFRESH = 1;
    //加载模式：加载更多
    public static final int MODE_LOADMORE = 2;


    /**
     * Header inflated in findViews and added to the list; every profile, count and rights widget
     * is looked up inside it, and getRightInfo later toggles the layout_gift block inside it by
     * id.
     */
    private View header;
    private FrameLayout frame_layout;
    private ListView listView;
    private TextView tvPublishStatus;
    /**
     * Post list that eventAdapter displays; the response callback, clickItem and refresh all
     * change it in place and then call notifyDataSetChanged.
     */
    private List<ActivityInfo> dataList;
    private EventNewAdapter eventAdapter;

    private ImageView mine_image_view;//头像
    private TextView mine_name;//名字
    private TextView mine_school;//学校
    private TextView mine_birthday;//年级
    private TextView check_messages;//我的信息

    private RelativeLayout mine_photo;//我的相册
    private RelativeLayout mine_video;//视频
    private RelativeLayout mine_works;//作品
    private RelativeLayout mine_blog;//文档
    private RelativeLayout mine_honour;//荣耀
    private RelativeLayout mine_link;//链接
    private RelativeLayout mine_contacts;//通讯录
    private RelativeLayout mine_upload;//安全文件夹

    //切换用户
    private ImageView left_icon;
    private ImageView right_icon;
    private SwitchUserView switchUserView;
    //存储权益
    private TextView info1;
    private TextView info1gift;
    private TextView info2;
    private TextView info2gift;
    private TextView info3;
    private TextView info3gift;
    //有效期
    private TextView info41;
    private TextView info41gift;
    private TextView info4;
    private TextView info4gift;

    //点赞评论操作相关的
    private View layout_comment_view;
    /**
     * Target of the comment bar: clickComment stores the id passed in, and sendComment sends it as
     * the parent id for a comment (operateType 1) or as both ids for a reply (operateType 2).
     */
    private String commentId;
    private EditText etContent;
    /**
     * Comment kind set by clickComment; sendComment acts only on 1 (comment) and 2 (reply), and
     * any other value sends nothing.
     */
    private int operateType;
    /**
     * Post id stored by clickComment and used by sendComment only for operateType 1.
     */
    private String id_2;
    /**
     * Presenter created in findViews with this fragment as its view, so its results come back
     * through commentSuccess, commentFaile and the other IFCommentView callbacks below.
     */
    private CommentPresenter presenter;
    private int clikcPosition;

    private TextView tip_message;
    private TextView tv_pc_upload;
    private TextView tv_my_rights;
    private TextView tv_my_rights_2;
    private TextView tv_rights_1;
    private TextView tv_rights_2;
    private TextView tv_rights_3;

    private LinearLayout layout_right_1;   //MemberVIP的权益框
    private TextView tv_date;//剩余空间
    private TextView tv_school;//已用空间
    private ImageView banner_content;//banner图片
    private TextView mine_photo_text;//我的相册
    private TextView mine_video_text;//视频
    private TextView mine_works_text;//作品
    private TextView mine_blog_text;//文档
    private TextView mine_honour_text;//荣耀
    private TextView mine_contacts_text;//通讯录
    private TextView mine_link_text;//链接
    private TextView mine_photo_num;//我的相册
    private TextView mine_video_num;//视频
    private TextView mine_works_num;//作品
    private TextView mine_blog_num;//文档
    private TextView mine_honour_num;//荣耀
    private TextView mine_link_num;//链接

    private TextView shuanyi1_1;//MemberVIP的权益框 第一行显示的文字
    private TextView shuanyi1_2;//MemberVIP的权益框 第二行显示的文字
    private ImageView shuanyi2_1;
    private ImageView shuanyi2_2;


    private ImageView banner_cc;

    /**
     * Code of the gated destination tapped last: 1 album, 2 video, 3 works, 4 document row, 5
     * honour row, 6 links, 7 secure folder, 8 buy storage, 9 upgrade rights, 14 my rights.
     * getMyRights2 replays it after a successful fetch, and onPause sets it back to 0 so a late
     * response opens nothing.
     */
    private int click_type;

    /**
     * Set by refresh from the login info's suid and passed as the "ccid" extra to every folder
     * screen; it stays null until the first refresh has run.
     */
    String user_ccid;

    private TabChangeListener tabChangeListener;

    //会员权益图标
    private StaticGridView orderListView;
    private VipOrderNewAdapter orderAdapter;
    private List<PlanBean> mOrderList;
    /**
     * Posts per page requested from the server.
     */
    private int pageCount = 5;
    /**
     * One-based page of the post list last requested; refresh resets it to 1, loadMore increments
     * it before the request, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;

    private int photo_size = 0; //相册数量
    private int video_size = 0;// 视频数量
    private int work_size = 0; //作品数量
    private int blog_size = 0; //日志数量
    private int honour_size = 0; //荣耀数量
    private int link_size = 0; //链接数量
    private int document_size = 0;

    /**
     * Message code the handler below reacts to; it carries a List of PlanBean in msg.obj.
     */
    private final int WHAT_GET_ORDERLIST = 1;

    /**
     * A null or empty list in the message is ignored, so the plans already shown in orderAdapter
     * stay in place; a non-empty list replaces mOrderList and is pushed to the adapter.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_GET_ORDERLIST) {
                List<PlanBean> list = (List<PlanBean>) msg.obj;
                if (list != null && list.size() > 0) {
                    mOrderList = list;
                    orderAdapter.setData(mOrderList);
                    initOrderView();
                }
            }
        }
    };

    /**
     * 模式：initData 刷新数据 加载更多
     */
    private int mode;
    /** 动态列表：请求未返回时不再加载；还有下一页 */
    private boolean loading;
    /**
     * True while the server's total is larger than the number of posts held; it is recomputed
     * after every successful page and set to false when the server reports no posts.
     */
    private boolean more;

    @Override
    protected int setContentLayout() {
        // Layout inflated by the base fragment as rootView; listview_home, the comment bar and the
        // grid mlv all come from it.
        return R.layout.fragment_home_new;
    }

    @Override
    public void findViews() {
        listView = (ListView) rootView.findViewById(R.id.listview_home);
        tvPublishStatus = (TextView) rootView.findViewById(R.id.tvPublishTag);

        // Inflated against the list so the XML attributes resolve, but not attached; it is added
        // with addHeaderView further down.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_head_new, listView, false);
        banner_content = (ImageView) header.findViewById(R.id.banner_content);
        frame_layout = (FrameLayout) header.findViewById(R.id.frame_layout);
        mine_image_view = (ImageView) header.findViewById(R.id.mine_image_view);
        mine_name = (TextView) header.findViewById(R.id.mine_name);
        mine_school = (TextView) header.findViewById(R.id.mine_school);
        mine_birthday = (TextView) header.findViewById(R.id.mine_birthday);
        check_messages = (TextView) header.findViewById(R.id.check_messages);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_school = (TextView) header.findViewById(R.id.tv_school);
        banner_cc = (ImageView) header.findViewById(R.id.banner_cc);//帮助

        mine_video = (RelativeLayout) header.findViewById(R.id.mine_video);
        mine_photo = (RelativeLayout) header.findViewById(R.id.mine_photo);
        mine_works = (RelativeLayout) header.findViewById(R.id.mine_works);
        mine_blog = (RelativeLayout) header.findViewById(R.id.mine_blog);
        mine_honour = (RelativeLayout) header.findViewById(R.id.mine_honour);
        mine_link = (RelativeLayout) header.findViewById(R.id.mine_link);
        mine_contacts = (RelativeLayout) header.findViewById(R.id.mine_contacts);
        mine_upload = (RelativeLayout) header.findViewById(R.id.mine_upload);

        mine_photo_text = (TextView) header.findViewById(R.id.mine_photo_text);
        mine_video_text = (TextView) header.findViewById(R.id.mine_video_text);
        mine_works_text = (TextView) header.findViewById(R.id.mine_works_text);
        mine_blog_text = (TextView) header.findViewById(R.id.mine_blog_text);
        mine_honour_text = (TextView) header.findViewById(R.id.mine_honour_text);
        mine_contacts_text = (TextView) header.findViewById(R.id.mine_contacts_text);
        mine_link_text = (TextView) header.findViewById(R.id.mine_link_text);

        mine_photo_num = (TextView) header.findViewById(R.id.mine_photo_num);
        mine_video_num = (TextView) header.findViewById(R.id.mine_video_num);
        mine_works_num = (TextView) header.findViewById(R.id.mine_works_num);
        mine_blog_num = (TextView) header.findViewById(R.id.mine_blog_num);
        mine_honour_num = (TextView) header.findViewById(R.id.mine_honour_num);
        mine_link_num = (TextView) header.findViewById(R.id.mine_link_num);

        left_icon = header.findViewById(R.id.left_icon);
        right_icon = header.findViewById(R.id.right_icon);

        info1 = header.findViewById(R.id.info1);
        info2 = header.findViewById(R.id.info2);
        info3 = header.findViewById(R.id.info3);
        info4 = header.findViewById(R.id.info4);
        info41 = header.findViewById(R.id.info41);
        info1gift = header.findViewById(R.id.info1gift);
        info2gift = header.findViewById(R.id.info2gift);
        info3gift = header.findViewById(R.id.info3gift);
        info41gift = header.findViewById(R.id.info41gift);
        info4gift = header.findViewById(R.id.info4gift);

        tip_message = header.findViewById(R.id.tip_message);
        // Paint.setFlags replaces every paint flag with the underline flag alone, rather than
        // adding underline to the existing flags.
        tip_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_pc_upload = header.findViewById(R.id.tv_pc_upload);
        tv_my_rights = header.findViewById(R.id.tv_my_rights);
        tv_my_rights_2 = header.findViewById(R.id.tv_my_rights_2);
        tv_my_rights.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_my_rights_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_rights_1 = header.findViewById(R.id.tv_rights_1);
        tv_rights_2 = header.findViewById(R.id.tv_rights_2);
        tv_rights_3 = header.findViewById(R.id.tv_rights_3);
        tv_rights_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_rights_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_rights_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        shuanyi1_1 = (TextView) header.findViewById(R.id.shuanyi1_1);
        shuanyi1_2 = (TextView) header.findViewById(R.id.shuanyi1_2);
        shuanyi1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        shuanyi2_1 = (ImageView) header.findViewById(R.id.shuanyi2_1);
        shuanyi2_2 = (ImageView) header.findViewById(R.id.shuanyi2_2);
        layout_right_1 = header.findViewById(R.id.layout_right_1);

        //点赞评论操作相关的
        etContent = (EditText) rootView.findViewById(R.id.etContent);
        layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), HomeNewFragment.this);

        //设置头部布局宽度
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        // The header becomes list row 0 and is counted in totalItemCount, so the scroll listener
        // and the adapter positions see one extra row ahead of the posts; it is added before
        // initData calls setAdapter.
        listView.addHeaderView(header);

        //会员权益图标
        orderListView = (StaticGridView) rootView.findViewById(R.id.mlv);
        // Grid of plan icons whose data arrives only through mHandler; tapping any cell opens the
        // rights description page.
        orderAdapter = new VipOrderNewAdapter(getContext());
        orderListView.setAdapter(orderAdapter);
    }

    @Override
    public void setListener() {
        // 注册相关事件
        ActivityUserSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        shuanyi1_2.setOnClickListener(this);
        shuanyi2_2.setOnClickListener(this);
        shuanyi2_1.setOnClickListener(this);
        banner_cc.setOnClickListener(this);
        tv_rights_1.setOnClickListener(this);
        tv_rights_2.setOnClickListener(this);
        tv_my_rights.setOnClickListener(this);
        tv_my_rights_2.setOnClickListener(this);
        check_messages.setOnClickListener(this);

        left_icon.setOnClickListener(this);
        right_icon.setOnClickListener(this);
        tip_message.setOnClickListener(this);
        tv_pc_upload.setOnClickListener(this);

        // The send button of the comment bar goes through onClick, which calls sendComment.
        rootView.findViewById(R.id.send).setOnClickListener(this);

        // 上拉加载：列表已滑到最后一条且还有下一页时
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last row is on screen. For example, with the header
                // and 5 posts totalItemCount is 6, so firstVisibleItem 2 with 4 rows visible
                // reaches 6 and triggers loadMore. The loading flag stops repeated scroll events
                // from sending the same request again before the response arrives.
                if (more && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });

        /**
         * 视频
         */
        mine_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each gated row follows the same pattern: record the destination, let
                // isRightGoSpace show a toast or error dialog, and open the screen at once only
                // when rights are loaded. Otherwise getMyRights2 opens it after a later successful
                // fetch, unless onPause clears click_type first.
                click_type = 2;
                isRightGoSpace();

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    Intent mIntent = new Intent(getActivity(), VideoFolderListNew2Activity.class);
                    mIntent.putExtra("ccid", user_ccid);
                    startActivity(mIntent);
                }
            }
        });
        /**
         * 相册
         */
        mine_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_type = 1;
                isRightGoSpace();

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    Intent mIntent = new Intent(getActivity(), AlbumListNew2Activity.class);
                    mIntent.putExtra("isResult", false);
                    mIntent.putExtra("isNew", true);
                    mIntent.putExtra("ccid", user_ccid);
                    startActivity(mIntent);
                }
            }
        });
        /**
         * 作品
         */
        mine_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_type = 3;
                isRightGoSpace();

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    Intent mIntent = new Intent(getActivity(), WorkFolderListActivity.class);
                    mIntent.putExtra("ccid", user_ccid);
                    startActivity(mIntent);
                }
            }
        });
        /**
         * 文档
         */
        mine_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRightGoSpace does not read click_type, so setting it after the call has the
                // same effect as setting it before.
                isRightGoSpace();
                click_type = 4;

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    // The document row opens the same link folder screen as the links row, and
                    // getMyRights2 maps codes 4 and 6 to that screen in the same way.
                    Intent mIntent = new Intent(getActivity(), LinkFolderListActivity.class);
                    mIntent.putExtra("ccid", user_ccid);
                    startActivity(mIntent);
                }
            }
        });
        /**
         * 荣耀
         */
        mine_honour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_type = 5;
                isRightGoSpace();

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    Intent mIntent = new Intent(getActivity(), FileFolderListActivity.class);
                    mIntent.putExtra("ccid", user_ccid);
                    startActivity(mIntent);
                }
            }
        });
        /**
         *  链接
         */
        mine_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click_type = 6;
                isRightGoSpace();

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    Intent mIntent = new Intent(getActivity(), LinkFolderListActivity.class);
                    mIntent.putExtra("ccid", user_ccid);
                    startActivity(mIntent);
                }
            }
        });
        /**
         *  通讯录
         */
        mine_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No rights check here; the host must have called setTabChangeListener before this
                // tap, because the field is used without a null check.
                tabChangeListener.onTabChangeListener();
            }
        });

        /**
         * 安全文件夹
         */
        mine_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown while starting the secure folder is printed and swallowed,
                // so a failed tap simply does nothing.
                try {
                    click_type = 7;
                    isRightGoSpace();

                    if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                        SecurityFileFolderListActivity.actionStart(getActivity(), user_ccid);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        /**
         * 权益说明
         */
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell opens the same rights description page; the title and page address
                // are passed to AboutActivity as extras.
                Intent mIntent = new Intent(getContext(), AboutActivity.class);
                mIntent.putExtra("title", "权益说明");
                mIntent.putExtra("url", "https://i.cloudspace.example/Public/space_rights.html");
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void initData() {

        // banner图片，按屏幕宽度等比缩放
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mine_banner_15, banner_content, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // A null bitmap leaves the banner and frame at their layout sizes.
                if (loadedImage != null) {
                    try {
                        //屏幕宽度
                        int displayWidth = SpaceApplication.getInstance().screen_width;
                        //原图高度
                        int bitmapHeight = loadedImage.getHeight();
                        //原图宽度
                        int bitmapWidth = loadedImage.getWidth();

                        //原图的比例
                        float scaleWidth = SpaceApplication.getInstance().screen_width / ((float) bitmapWidth);
                        //设置banner的高度
                        int bannerHeight = (int) (scaleWidth * bitmapHeight);
                        // The banner is scaled to the screen width while keeping its aspect ratio.
                        // For example, a 750x300 bitmap on a 1080-pixel-wide screen gives a scale
                        // of 1080/750 = 1.44 and a banner height of 432. The float cast matters,
                        // because integer division would give a scale of 1 and a height of 300.
                        ViewGroup.LayoutParams lp = banner_content.getLayoutParams();
                        lp.width = displayWidth;
                        lp.height = bannerHeight;
                        banner_content.setLayoutParams(lp);

                        //调整总的宽高
                        ViewGroup.LayoutParams lp2 = frame_layout.getLayoutParams();
                        lp2.width = displayWidth;
                        // The frame around the banner grows by the banner height plus the
                        // dp_head_65 dimension, which getDimension returns already converted to
                        // pixels.
                        lp2.height = bannerHeight + (int) HomeNewFragment.this.getResources().getDimension(R.dimen.dp_head_65);
                        frame_layout.setLayoutParams(lp2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // 注册相关事件
        ChangeTabSubject.getInstance().registerDataSubject(this);
        // These four subjects are also unregistered in onDestroy.
        PublishDataSubject.getInstance().registerDataSubject(this);
        // 注册删除条目操作
        DeleteItemSubject.getInstance().registerDataSubject(this);
        // 注册点赞
        ClickLikeSubject.getInstance().registerDataSubject(this);
        // A fresh list and adapter are created on every call, so onUserChange, which reruns this
        // method, drops the previous user's posts.
        dataList = new ArrayList<ActivityInfo>();
        eventAdapter = new EventNewAdapter(getActivity(), dataList, false, 5);
        listView.setAdapter(eventAdapter);
        // The header is filled at once from the cached login info; getUserInfo, called from
        // refresh, later overwrites it with server data.
        initHeadData(SpaceApplication.getInstance().getLoginInfo());
        // The method body is empty, so the plan grid receives data only through mHandler.
        getOrderListTask();
    }

    /**
     * Cached posts are used only when the list is still empty, so they never mix with posts
     * already loaded from the server.
     */
    private void initCacheData() {
        List<ActivityInfo> activityInfoList = SpaceUtils.getHomeActivityList();
        if (activityInfoList != null && activityInfoList.size() > 0) {
            if (dataList.size() == 0) {
                dataList.addAll(activityInfoList);
                eventAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Compares the server's total with the posts held after appending. For example, a total of 12
     * with 10 posts held gives true, and a third page that brings the count to 12 gives false. A
     * total of 0 always gives false.
     */
    protected boolean hasMore(ActivityBean result, List<?> list) {
        return result.getTotal() > list.size();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // The mode tells the response callback to replace the list rather than append to it, and
        // the page restarts at 1.
        mode = MODE_REFRESH;
        pageIndex = 1;
        getSpaceMediaList(pageCount, pageIndex);
        // Assumes a logged-in user, since getLoginInfo is used without a null check.
        String userID = SpaceApplication.getInstance().getLoginInfo().getSuid();
        user_ccid = userID;
        // Runs in parallel with the post request; its response rewrites the header and the cached
        // user info.
        getUserInfo(userID);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the data is refetched each time the user comes
        // back.
        super.onResume();

        // Status bar colour for this tab, set again on every resume.
        StatusBarUtils.setStatusBarColor2(getActivity(),getResources().getColor(R.color.color_6));
        //隐藏软键盘
        SpaceUtils.hideSoftInput(getActivity());
        // A draft left in the comment bar is discarded and the bar hidden whenever the screen
        // resumes.
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);

        // A fragment hidden through a fragment transaction still receives onResume; the network
        // calls are skipped then.
        if (!isHidden()) {
            getMyRights2();
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending gated destination so a rights response that arrives after leaving
        // does not open a screen.
        click_type = 0;
    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        //拿取媒体资源
        int _pageIndex = ++pageIndex;
        // Pre-increment: if pageIndex is 2, page 3 is requested and the field already holds 3;
        // failed() takes it back to 2 if the request fails.
        getSpaceMediaList(pageCount, _pageIndex);
    }

    // 显示暂无内容视图
    protected View getEmptyView() {
        // Inflated with no parent, so any layout params in view_empty's root are dropped; the
        // caption comes from getEmptyViewDesc, which subclasses may override.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView tvEmptyDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
        tvEmptyDesc.setText(getEmptyViewDesc());
        return emptyView;
    }

    // 设置暂无内容描述
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void refreshData() {
        // Only the rights data is refetched here; the header and the post list are left as they
        // are.
        getMyRights2();
    }

    @Override
    public void onUserChange() {
        // Rebuilds the banner, the adapter and the header from the current login info, and
        // registers the four initData subjects again.
        initData();
    }

    @Override
    public void startPublishData(Object obj) {
    }

    @Override
    public void publishSuccess(Object obj) {
        // After a successful publish the first page is reloaded, so the new post appears at the
        // top.
        refresh();
    }

    @Override
    public void publishError(Object obj) {
    }

    @Override
    public void uploadSuccess(Object paramT, String objectId) {
    }

    /**
     * Slides a view down from one own-height above its place to its resting position over 500 ms.
     */
    public TranslateAnimation getPublishShowAnim() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0);
        // The dismiss animation below runs for 1000 ms, twice as long as this one.
        anim.setDuration(500);
        return anim;
    }

    /**
     * Reverse of the show animation: slides a view from its place to one own-height above.
     */
    private TranslateAnimation getPublishDismissAnim() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f);
        anim.setDuration(1000);
        return anim;
    }

    @Override
    public void onDeleteItem(int position) {

    }

    @Override
    public void onClickLike(boolean isLike) {
        // Only logs; the post row itself is updated through clickItem with operate 5.
        LogUtils.debug("------------------- clickpotion" + clikcPosition + " isLike" + isLike);
    }

    /**
     * 设置头部信息
     */
    private void initHeadData(LoginInfo userInfo) {

        // 设置头像
        ImageLoader.getInstance().displayImage(userInfo.getFaceimg(),
                mine_image_view,
                //设置图片圆角
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build());

        // 姓名
        mine_name.setText(userInfo.getName());

        // 学校
        if (TextUtils.isEmpty(userInfo.getSchool_name())) {

            // Without a school name the view becomes INVISIBLE and keeps its space, while a
            // missing grade uses GONE below and collapses.
            mine_school.setVisibility(View.INVISIBLE);

        } else {
            mine_school.setVisibility(View.VISIBLE);
            mine_school.setText(userInfo.getSchool_name());

        }


        // 年级
        if (TextUtils.isEmpty(userInfo.getGrade_name())) {
            mine_birthday.setVisibility(View.GONE);
        } else {
            mine_birthday.setVisibility(View.VISIBLE);
            // A leading space separates the grade from the text before it.
            mine_birthday.setText(" " + userInfo.getGrade_name());
        }


        // Each count is shown through the str_mine_space_1 template; an empty count clears the
        // text instead of showing a blank template.
        this.setNums(userInfo.getPhoto_num(), mine_photo_num); //相册数量
        this.setNums(userInfo.getVideo_num(), mine_video_num); //视频数量
        this.setNums(userInfo.getWork_num(), mine_works_num); // 作品数量
        this.setNums(userInfo.getBlog_num(), mine_blog_num); // 文档数量
        // The honour row shows the login info's document count.
        this.setNums(userInfo.getDocument_num(), mine_honour_num); //荣耀数量
        this.setNums(userInfo.getLink_num(), mine_link_num); // 链接数量

        showMemberVIPView();
    }

    /*
     * 从第4个字符起设置文字颜色
     */
    private void spannableString(TextView textView, String name) {
        // Colours the text from index 3 to the end. For example, in "容量：100G" the first three
        // characters keep their colour and "100G" turns blue. The text must be at least 3
        // characters long, or setSpan throws because the start is past the end.
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4bc8f4)), 3, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("");
        textView.append(ss);
    }

    /**
     * 根据用户id获取用户信息
     *
     * @param suid 用户id
     */
    private void getUserInfo(String suid) {
        // The logged-in user's uuid authenticates the call, while suid selects whose profile is
        // returned.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        Context context = getActivity();// Activity 为空时使用 Application 的 Context
        if (context == null) {

            context = SpaceApplication.getInstance().getApplicationContext();

        }
        SpaceHttpRequest.getInstance().getUserInfo(context, uuid, suid,
                new SpaceHttpHandler<LoginBean>(getActivity(), false) {
                    @Override
                    public void onGetDataSuccess(LoginBean loginBean) {

                        // This endpoint reports success as status 0, unlike the post list, which
                        // uses 1.
                        if (loginBean.getStatus() == 0) {

                            initHeadData(loginBean.getUser());

                            //更新用户信息
                            SpaceApplication.getInstance().updateUserInfo(loginBean.getUser());

                        } else {

                            // Any non-zero status shows the server's message in a dialog activity.
                            DialogNewActivity.actionStart(HomeNewFragment.this.getContext(), loginBean.getMessage());
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }

                });

    }

    private void getOrderListTask() {
    }

    /**
     * 动态列表（与 HomeFragment 同一接口）：刷新时替换列表，加载更多时追加；total 大于已有条数时还有下一页
     */
    private void getSpaceMediaList(int pageCount, final int pageIndex) {
        // The pageIndex parameter shadows the field and is final, so the callback caches the page
        // that was actually requested.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        Context context = getActivity();
        if (context == null) {
            context = SpaceApplication.getInstance().getApplicationContext();
        }
        // Set before the request and cleared on success and failure, which keeps the scroll
        // listener from starting a second load meanwhile.
        loading = true;
        SpaceHttpRequest.getInstance().getAllActivityList(context, uuid, "token", pageIndex, pageCount,
                new SpaceHttpHandler<ActivityBean>(context, false) {
                    @Override
                    public void onGetDataSuccess(ActivityBean data) {
                        loading = false;
                        if (data.getStatus() == 1) {
                            // Each page is cached under "homecache" with its page number.
                            SpaceUtils.saveData(data.getList(), "homecache", pageIndex);
                            // mode is read when the response arrives, not when the request was
                            // sent: MODE_INIT and MODE_REFRESH replace the list, while
                            // MODE_LOADMORE appends to it.
                            if (mode != MODE_LOADMORE) {
                                dataList.clear();
                            }
                            dataList.addAll(data.getList());
                            eventAdapter.notifyDataSetChanged();
                            // hasMore is checked after appending, so it compares the server's
                            // total with the full list held.
                            more = hasMore(data, dataList);
                        } else if (data.getStatus() == -1 && mode != MODE_LOADMORE) {
                            // -1：还未发布任何内容
                            dataList.clear();
                            // Status -1 empties the list only for init or refresh; during
                            // load-more it falls through to the toast below.
                            eventAdapter.notifyDataSetChanged();
                            more = false;
                        } else {
                            // Any other status shows the server's message, and the list, page and
                            // more flag stay unchanged.
                            SpaceUtils.showToast(getActivity(), data.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // The page counter is rolled back before the base handler runs its own
                        // failure handling.
                        failed();
                        super.onNetWorkFailure();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        failed();
                        super.onNetWorkTimeOut();
                    }

                    // loadMore 已把页码加 1，失败时退回，下次上拉再取同一页
                    private void failed() {
                        // Clears the in-flight flag so the scroll listener can retry. Only a
                        // failed load-more moves the page back, because refresh had already set
                        // the page to 1.
                        loading = false;
                        if (mode == MODE_LOADMORE) {
                            HomeNewFragment.this.pageIndex--;
                        }
                    }
                });
    }

    private void showMemberVIPView() {

    }

    /**
     * 设置数量
     */
    private void setNums(String num_str, TextView textView) {
        if (!StringUtil.isEmpty(num_str)) {
            // The template is read from the application context, so it still works when the
            // fragment is detached.
            textView.setText(String.format(SpaceApplication.getInstance().getApplicationContext().getString(R.string.str_mine_space_1), num_str));
        } else {
            // A null or empty count clears the label rather than keeping an old value.
            textView.setText("");
        }
    }

    private void initOrderView() {
    }

    private void initHeadDataView() {
    }

    private void initRight3View() {
    }

    @Override
    public void modifySubject(SubjectBean subject) {

    }

    @Override
    public void refreshSubjectData() {

    }

    @Override
    public void clickItem(int operate, int position, ActivityInfo activityInfo) {
        // 操作类型（点赞和更新）
        if (operate == 5) {

            try {

                if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                    dataList.set(position, activityInfo);
                    eventAdapter.setDataList(dataList);
                    eventAdapter.notifyDataSetChanged();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    @Override
    public void clickBack() {
        // Hides the comment bar without clearing the draft; onResume and commentSuccess do the
        // clearing.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickComment(String id, int operateType, String commentId) {
        // Shows the bar and stores the target; nothing is sent until the send button calls
        // sendComment.
        layout_comment_view.setVisibility(View.VISIBLE);
        id_2 = id;
        this.operateType = operateType;
        this.commentId = commentId;
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so a message of only spaces reaches the presenter as an empty string.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String msg) {
        etContent.setText(msg);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(String data) {
        // After a send the keyboard is hidden, the draft cleared, the bar closed and the posts
        // reloaded so the new comment shows.
        SpaceUtils.showToast(getContext(), "发送成功");
        SpaceUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();

    }

    /**
     * Ignores the returned list and runs the same steps as the String overload.
     */
    @Override
    public void commentSuccess(ArrayList<SquareCommentBean> list) {
        // CommentPresenter 回调的是这个；发送成功后的处理在 commentSuccess(String)
        commentSuccess("");
    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {

    }

    @Override
    public void commentFaile(String data) {

    }

    private void sendComment() {

        // The display name falls back to the account name when no real name is set.
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        String realName = "";

        if (loginInfo.getRealname() == null) {

            //没有名称就用帐号代替
            realName = loginInfo.getName();

        } else {

            realName = loginInfo.getRealname();
        }

        // Comment (1) sends the stored commentId together with the post id; reply (2) passes
        // commentId in both id slots and sends the sender's face image and name twice.
        if (loginInfo != null) {

            if (operateType == 1) {
                //评论
                presenter.comment(getContext(), commentId, id_2, operateType + "", loginInfo.getFaceimg(), realName, "", "");
            } else if (operateType == 2) {
                //回复
                presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), realName, loginInfo.getFaceimg(), realName);
            }
        }

    }

    @Override
    public void deleteComment(String id, int operateType) {
        commentId = id;

        if (operateType == 5) {
            // Only operateType 5 triggers deletion; the raw response is parsed with Gson into a
            // BaseBean.
            presenter.delComment(getContext(), commentId, new SpaceHttpHandler(getContext()) {
                @Override
                public void onGetDataSuccess(Object t) {
                    // An empty or null response returns silently, with neither a toast nor a
                    // refresh.
                    if (t == null || StringUtil.isEmpty(t.toString())) {
                        return;
                    }
                    String respString = t.toString();
                    BaseBean baseBean = new Gson().fromJson(respString, BaseBean.class);
                    // Status 1 means deleted; the posts are then reloaded. Any other status, or an
                    // unparsable body giving null, shows the failure dialog.
                    if (baseBean != null && baseBean.getStatus() == 1) {
                        SpaceUtils.showToast(HomeNewFragment.this.getContext(), "删除成功");
                        HomeNewFragment.this.refresh();
                    } else {
                        DialogNewActivity.actionStart(HomeNewFragment.this.getContext(), "删除失败");
                    }
                }
            });
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void progress(int cell, UploadResult uploadResult, int total) {

    }

    @Override
    public void onSupserUser() {

    }

    /***
     * 切换用户
     *
     * @param view
     */
    private void switchUser(View view) {
        // A new picker is built on every tap, and this local variable shadows the switchUserView
        // field.
        final SwitchUserView switchUserView = new SwitchUserView(getActivity());
        switchUserView.setOnChangeUserListener(new SwitchUserView.OnChangeUserListener() {
            @Override
            public void startChangeForUI() {
            }

            @Override
            public void endChangerForUI() {
                // When switching ends, the picker is hidden, the popup closed, and ShowUserSubject
                // observers are told to refresh.
                switchUserView.setVisibility(View.GONE);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                LogUtils.error("switch view endChangerForUI context == null:  ", "" + (getActivity() == null));
                ShowUserSubject.getInstance().refreshData();
            }
        });
        switchUserView.initData();
        // The picker opens as a popup half the screen width wide and full height, anchored to the
        // left edge.
        PopupWindowUtil.getInstance().showPopwindow(getActivity(), view.getRootView(), switchUserView, DensityUitl.getDisplayWidthHeight()[0] / 2, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimationLeftRight, Gravity.LEFT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shuanyi2_2:
                click_type = 14;
                isRightGoSpace();
                // Same gating as the rows in setListener; code 14 makes getMyRights2 open
                // MyRightsActivity after loading.
                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    MyRightsActivity.actionStart(getContext());
                }
                break;
            case R.id.shuanyi2_1:
                AboutActivity.actionStart(getContext(), "存储权益", "https://i.cloudspace.example/s/scck");
                break;
            case R.id.shuanyi1_2:

                // The dialog receives the rights bean cached by getMyRights2, which is null until
                // a fetch has succeeded.
                new CommonDialogMyRightsDetail.Builder(getContext())
                        .setMyRightsBean(SpaceApplication.getInstance().getMyRightsBean())
                        .create().show();
                break;
            //帮助
            case R.id.banner_cc:
                Intent mIntent = new Intent(getActivity(), AboutActivity.class);
                mIntent.putExtra("title", "帮助");
                mIntent.putExtra("url", "https://i.cloudspace.example/s/4gcc");
                startActivity(mIntent);
                break;

            case R.id.tv_rights_1:
                //购买更大容量
                click_type = 8;

                isRightGoSpace();

                // A loaded bean that forbids buying shows a dialog and stops here; with no bean
                // loaded the check is skipped and the purchase screen opens.
                if (SpaceApplication.getInstance().getMyRightStatus == 2) {
                    //判断是否可以购买
                    if (SpaceApplication.getInstance().getMyRightsBean() != null &&
                            !SpaceApplication.getInstance().getMyRightsBean().isCan_buy_storage()) {
                        DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_893));
                        // return instead of break; both end onClick, since nothing follows the
                        // switch.
                        return;
                    }

                    // Purchase screen in mode 1 for buying; the upgrade case below opens it in
                    // mode 2.
                    PurchaseStorageActivity.actionStart(getActivity(), 1);

                }
                break;

            case R.id.tv_rights_2:
                //升级权益
                click_type = 9;
                isRightGoSpace();

                if (SpaceApplication.getInstance().getMyRightStatus == 2) {

                    //判断是否可以升级
                    if (SpaceApplication.getInstance().getMyRightsBean() != null &&
                            !SpaceApplication.getInstance().getMyRightsBean().isCan_upgrade_storage()) {
                        DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_894));
                        return;
                    }

                    // Upgrade goes to the same purchase screen as buying, but in mode 2.
                    PurchaseStorageActivity.actionStart(getActivity(), 2);

                }

                break;

            case R.id.tv_my_rights:
                // Unlike shuanyi2_2, which opens the same screen, this link opens it without any
                // rights check.
                MyRightsActivity.actionStart(getContext());
                break;

            case R.id.tv_my_rights_2:
                AboutActivity.actionStart(getContext(), "CC云盘", "https://i.cloudspace.example/s/w4sg");
                break;

            // 切换用户
            case R.id.left_icon:
                switchUser(v);
                break;
            case R.id.send:
                sendComment();
                break;
            case R.id.tip_message:
                Intent about_intent = new Intent(getContext(), AboutActivity.class);
                about_intent.putExtra("title", "权益说明");
                about_intent.putExtra("url", "https://i.cloudspace.example/Public/space_rights.html");
                startActivity(about_intent);
                break;
            case R.id.tv_pc_upload:
                // The popup is anchored to the tapped label.
                PopupWindowUtil.getInstance().showCloudPcTipPop(getContext(), tv_pc_upload);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The subjects registered in setListener and initData are released here.
        super.onDestroy();
        //取消注册
        ActivityUserSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DeleteItemSubject.getInstance().unregisterDataSubject(this);
        ClickLikeSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Must be called by the host before the contacts row is tapped, as that listener uses the
     * field without a null check.
     */
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }


    /**
     * Callback through which the contacts row asks the host to switch tabs.
     */
    public interface TabChangeListener {
        void onTabChangeListener();
    }

    /**
     * 获取权益信息
     */
    private void getRightInfo() {

        // Fetches the older rights bean and fills the info fields and the gift block in the header
        // from it.
        String ccid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getRightInfo(getContext(), ccid, uuid,
                new SpaceHttpHandler<MyRightBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(MyRightBean respBean) {
                        // Status 0 is success; a null body or any other status leaves every field
                        // untouched.
                        if (respBean == null || respBean.getStatus() != 0)
                            return;


                        //保存权益
                        SpaceApplication.getInstance().setRightBean(respBean);

                        //显示权益提示信息
                        showRightMessage();

                        // Marks a free plan; otherwise the label is cleared.
                        if (respBean.isFree()) {
                            info2.setText("（免费）");
                        } else {
                            info2.setText("");
                        }

                        //已用空间
                        if (respBean.getUsed_size() > 0) {
                            // The same formatted size fills info3, tv_date and tv_school.
                            String usedSize = SpaceUtils.getExpireStr3(respBean.getUsed_size());
                            info3.setText(String.format(HomeNewFragment.this.getString(R.string.str_space_29), usedSize));

                            String shuanyi = String.format(HomeNewFragment.this.getString(R.string.str_space_416), usedSize);
                            tv_date.setText(shuanyi);
                            String usedSpace = SpaceUtils.getExpireStr3(respBean.getUsed_size());
                            tv_school.setText("已用空间：" + usedSpace);
                        } else {
                            // Zero or negative usage shows a literal 0MB in info3 and tv_date,
                            // while tv_school still goes through getExpireStr3.
                            String usedSize = "0MB";
                            info3.setText(String.format(HomeNewFragment.this.getString(R.string.str_space_29), usedSize));

                            String shuanyi = String.format(HomeNewFragment.this.getString(R.string.str_space_416), usedSize);
                            tv_date.setText(shuanyi);
                            String usedSpace = SpaceUtils.getExpireStr3(respBean.getUsed_size());
                            tv_school.setText("已用空间：" + usedSpace);
                        }

                        // A positive size wins over the unlimited flag; "不限" appears only when
                        // fsize is 0 or less.
                        if (respBean.getFsize() > 0) {

                            //存储权益（空间存储） 容量
                            String expire = SpaceUtils.getExpireStr3(respBean.getFsize());
                            info1.setText(expire);

                        } else if (respBean.isUnlimited()) {
                            info1.setText("不限");
                            tv_school.setText("当前权益：不限");

                        } else {
                            info1.setText("");
                            tv_school.setText("");
                        }


                        //存储权益的有效期
                        if (!StringUtil.isEmpty(respBean.getExpire_date())) {
                            // The expiry date goes to info41 and the remaining count is inserted
                            // into the str_space_67 template for info4; with no date both show the
                            // unlimited wording.
                            info41.setText("有效期：" + respBean.getExpire_date());
                            String validData = String.format(HomeNewFragment.this.getString(R.string.str_space_67), respBean.getRemaining() + "");
                            info4.setText(validData);
                        } else {
                            info41.setText("有效期：");
                            info4.setText("（不限期）");
                        }


                        if (respBean.isHas_gift()) {

                            // The gift block is shown only when the bean has a gift and is hidden
                            // otherwise, so stale gift values never stay visible.
                            header.findViewById(R.id.layout_gift).setVisibility(View.VISIBLE);
                            //存储权益 赠送的容量
                            if (respBean.isGift_unlimited()) {
                                info1gift.setText("不限");
                            } else if (respBean.getGift_fsize() > 0) {
                                String expire = SpaceUtils.getExpireStr3(respBean.getGift_fsize());
                                info1gift.setText(expire);
                            } else {
                                info1gift.setText("");
                            }

                            if (!StringUtil.isEmpty(respBean.getGift_expire_date())) {
                                info41gift.setText("有效期：" + respBean.getGift_expire_date());
                                String validDataGift = String.format(HomeNewFragment.this.getString(R.string.str_space_67), respBean.getGift_remaining() + "");
                                info4gift.setText(validDataGift);
                            } else {
                                info41gift.setText("有效期：");
                                info4gift.setText("（不限期）");
                            }
                        } else {
                            header.findViewById(R.id.layout_gift).setVisibility(View.GONE);
                        }

                        // initCurrentRight rewrites tv_school, so the tv_school texts set above
                        // last only until this call.
                        initCurrentRight(respBean);
                    }

                    @Override
                    public void onNetWorkTimeOut() {

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }
                });

    }

    /**
     * 获取我的权益
     */

    private void getMyRights2() {
        // The rights request sends the login uuid and suid.
        String ccid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getSuid();

        // 标记为正在获取权益，获取完成前禁止跳转
        SpaceApplication.getInstance().getMyRightStatus = 1;

        SpaceHttpRequest.getInstance().getMyRights2(getContext(), ccid, uuid,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(MyRightsResultBean respBean) {
                        // Success needs status 0 and a non-null data object; anything else marks
                        // the fetch as failed with status 3.
                        if (respBean != null && respBean.getStatus() == 0 && respBean.data != null) {
                            layout_right_1.setVisibility(View.VISIBLE);

                            // Status 2 is set before the replay below, so taps made from now on
                            // open their screens directly.
                            SpaceApplication.getInstance().getMyRightStatus = 2;

                            //保存权益
                            SpaceApplication.getInstance().setMyRightsBean(respBean.data);

                            //显示权益提示信息
                            showRightMessage();

                            //如果存在权益点击，那么这里权益获取到之后，就进行跳转
                            if (click_type > 0) {
                                // Replays the destination tapped while rights were loading.
                                // click_type is not cleared here; onPause clears it when the
                                // opened screen covers this one.
                                switch (click_type) {
                                    case 1: {

                                        //进入 相册
                                        Intent mIntent = new Intent(HomeNewFragment.this.getActivity(), AlbumListNew2Activity.class);
                                        mIntent.putExtra("isResult", false);
                                        mIntent.putExtra("isNew", true);
                                        mIntent.putExtra("ccid", user_ccid);
                                        HomeNewFragment.this.startActivity(mIntent);
                                    }
                                    break;
                                    // The mIntent declared in case 1 is scoped to its braces; the
                                    // one declared in case 2 is in scope for the whole switch,
                                    // which is why cases 3 to 6 can assign it without a
                                    // declaration.
                                    case 2:
                                        //进入 视频
                                        Intent mIntent = new Intent(HomeNewFragment.this.getActivity(), VideoFolderListNew2Activity.class);
                                        mIntent.putExtra("ccid", user_ccid);
                                        HomeNewFragment.this.startActivity(mIntent);
                                        break;
                                    case 3:
                                        //进入 作品
                                        mIntent = new Intent(HomeNewFragment.this.getActivity(), WorkFolderListActivity.class);
                                        mIntent.putExtra("ccid", user_ccid);
                                        HomeNewFragment.this.startActivity(mIntent);
                                        break;
                                    // Code 4 has no break and falls through to code 6, so both
                                    // open the link folder screen.
                                    case 4:
                                        //文档
                                    case 6:
                                        //链接
                                        mIntent = new Intent(HomeNewFragment.this.getActivity(), LinkFolderListActivity.class);
                                        mIntent.putExtra("ccid", user_ccid);
                                        HomeNewFragment.this.startActivity(mIntent);
                                        break;
                                    case 5:
                                        //荣耀（文件）
                                        mIntent = new Intent(HomeNewFragment.this.getActivity(), FileFolderListActivity.class);
                                        mIntent.putExtra("ccid", user_ccid);
                                        HomeNewFragment.this.startActivity(mIntent);
                                        break;
                                    case 7:
                                        //安全文件夹

                                        SecurityFileFolderListActivity.actionStart(HomeNewFragment.this.getActivity(), user_ccid);
                                        break;
                                    case 8:
                                        //购买容量
                                        if (SpaceApplication.getInstance().getMyRightsBean() != null &&
                                                !SpaceApplication.getInstance().getMyRightsBean().isCan_buy_storage()) {
                                            DialogNewActivity.actionStart(HomeNewFragment.this.getContext(), HomeNewFragment.this.getString(R.string.str_space_893));
                                            // This return leaves the whole callback, so the used,
                                            // remaining and total storage texts below are not
                                            // updated on this response.
                                            return;
                                        }

                                        PurchaseStorageActivity.actionStart(HomeNewFragment.this.getActivity(), 1);
                                        break;
                                    case 9:
                                        //升级权益
                                        //判断是否可以升级
                                        if (SpaceApplication.getInstance().getMyRightsBean() != null &&
                                                !SpaceApplication.getInstance().getMyRightsBean().isCan_upgrade_storage()) {
                                            DialogNewActivity.actionStart(HomeNewFragment.this.getContext(), HomeNewFragment.this.getString(R.string.str_space_894));
                                            return;
                                        }

                                        PurchaseStorageActivity.actionStart(HomeNewFragment.this.getActivity(), 2);
                                        break;

                                    // Codes 10, 11, 12 and 14 all lead to the my-rights screen.
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                        //我的权益
                                        MyRightsActivity.actionStart(HomeNewFragment.this.getContext());
                                        break;


                                }
                            }

                            //已用空间
                            if (respBean.data.getUsed_storage_fsize() > 0) {
                                // Positive usage is formatted by getExpireStr3; zero or less shows
                                // 0MB.
                                String s = SpaceUtils.getExpireStr3(respBean.data.getUsed_storage_fsize());
                                tv_school.setText("已用空间：" + s);
                            } else {
                                tv_school.setText("已用空间：0MB");
                            }


                            //剩余空间，存储不限且未过期时显示不限
                            String nowData = DateUtil.getNowDateString();
                            // Unlimited is shown only when the flag is set, an expiry date is
                            // present, and DateUtil.compareDate passes for that date against
                            // today; an empty expiry date always falls back to the remaining size.
                            boolean is_not_limit = respBean.data.isIs_storage_unlimited() && !StringUtil.isEmpty(respBean.data.getStorage_expire_date()) && DateUtil.compareDate(respBean.data.getStorage_expire_date(), nowData);
                            if (is_not_limit) {
                                tv_date.setText("剩余空间：不限");
                            } else {
                                String remainSpace = SpaceUtils.getExpireStr3(respBean.data.getRemaining_storage_fsize());
                                tv_date.setText("剩余空间：" + remainSpace);
                            }


                            // Repeats the condition used for is_not_limit above, so the two must
                            // be changed together.
                            if (respBean.data.isIs_storage_unlimited() && !StringUtil.isEmpty(respBean.data.getStorage_expire_date()) && DateUtil.compareDate(respBean.data.getStorage_expire_date(), nowData)) {
                                //存储权益文字 不限
                                String expire = String.format(HomeNewFragment.this.getString(R.string.str_space_712_1), HomeNewFragment.this.getString(R.string.str_space_744));
                                shuanyi1_1.setText(expire);


                            } else {

                                //存储权益文字 总容量
                                String expire = String.format(HomeNewFragment.this.getString(R.string.str_space_712_1), SpaceUtils.getExpireStr3(respBean.data.getTotal_storage_fsize()));
                                shuanyi1_1.setText(expire);

                            }

                            //权益 更新的文字
                            shuanyi1_2.setText(HomeNewFragment.this.getString(R.string.str_space_1125));


                        } else {
                            // A reply without status 0 or without data counts as a failure, so
                            // gated taps will show the error dialog.
                            SpaceApplication.getInstance().getMyRightStatus = 3;
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {

                        // A timeout or network failure also sets status 3; nothing retries until
                        // the next onResume or refreshData.
                        SpaceApplication.getInstance().getMyRightStatus = 3;
                    }

                    @Override
                    public void onNetWorkFailure() {

                        SpaceApplication.getInstance().getMyRightStatus = 3;
                    }

                });

    }

    private void showRightMessage() {

        // Nothing is shown unless a rights bean is cached and the user is over the storage limit.
        if (SpaceApplication.getInstance().getMyRightsBean() == null
                || SpaceApplication.getInstance().getMyRightsBean().isIs_storage_beyond() == false)
            return;


        /**
         * 超出容量且可使用24小时不限存储
         */
        if (SpaceApplication.getInstance().getMyRightsBean().isCan_use_24h_unlimited_storage()) {
            // Offers the 24-hour unlimited storage when available, otherwise a buy or upgrade
            // prompt once that period has expired; with neither flag set no dialog appears.
            // Because getMyRights2 calls this on every successful fetch, the dialog comes back on
            // each resume while the user stays over the limit.
            SpaceUtils.showRightDialog24(getActivity());
        } else if (SpaceApplication.getInstance().getMyRightsBean().isUnlimited_storage_24h_expired()) {
            /**
             * 24小时不限存储已过期，提示购买或升级
             */
            SpaceUtils.showRightDialogBuyorUpgrade(getActivity());
        }
    }

    /**
     * 初始化当前权益
     *
     * @param respBean
     */
    private void initCurrentRight(MyRightBean respBean) {

        // Chooses the single capacity line for tv_school. Unlimited, or unlimited gift, shows the
        // str_space_553 text; otherwise the larger of fsize and gift_fsize is shown. For example,
        // 10G against a 5G gift shows 10G, and 2G against a 5G gift shows 5G.
        if (respBean != null) {

            //权益-CC云盘（总容量）

            String content = "";
            {
                if (respBean.isUnlimited()) {

                    content = String.format(getString(R.string.str_space_552), getString(R.string.str_space_553));

                } else if (respBean.isGift_unlimited()) {

                    content = String.format(getString(R.string.str_space_552), getString(R.string.str_space_553));


                }
                //如果累计空间大于赠送空间
                else if (respBean.getFsize() > respBean.getGift_fsize()) {

                    //显示累计空间
                    String userSize = SpaceUtils.getExpireStr3(respBean.getFsize());

                    content = String.format(getString(R.string.str_space_552), userSize);

                } else if (respBean.getFsize() <= respBean.getGift_fsize()) {

                    //显示赠送空间
                    String userSize = SpaceUtils.getExpireStr3(respBean.getGift_fsize());

                    content = String.format(getString(R.string.str_space_552), userSize);
                } else {

                    //显示累计空间
                    String userSize = SpaceUtils.getExpireStr3(respBean.getFsize());

                    content = String.format(getString(R.string.str_space_552), userSize);
                }
            }
            tv_school.setText(content);

        }
    }

    @Override
    public void changeCCFlashIndex() {
    }

    @Override
    public void clickCanclRights() {

    }

    private void isRightGoSpace() {

        // Gives feedback only and returns nothing: status 1 shows a waiting toast and status 3 the
        // error dialog, while 0 or any other value shows nothing. Callers must check for status 2
        // themselves before opening a screen.
        if (SpaceApplication.getInstance().getMyRightStatus != 2) {

            if (SpaceApplication.getInstance().getMyRightStatus == 1) {
                SpaceUtils.showToast(getContext(), "正在获取权益数据中，请稍候...");
            } else if (SpaceApplication.getInstance().getMyRightStatus == 3) {
                SpaceUtils.showRightDialogError(getActivity());
            }
        }
    }

}
