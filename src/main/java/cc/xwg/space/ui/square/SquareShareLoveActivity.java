/*
 * Shows a bottom-sheet activity where the user can share an item to WeChat or QQ, or send an
 * action code back to the caller. activityStart launches it for a result with a
 * ShareLoveDeleteBean. initData then registers the SDK clients, reads the bean and its type, and
 * builds a horizontal list of share targets. Tapping a target goes through onItemClick to a share
 * method chosen by type, which then closes the sheet. Save, move and edit set a RESULT_OK intent
 * carrying one of the SHARELOVEDELTE_TYPE codes. Coming back to the activity after it has been
 * stopped relaunches it with a close flag, so the sheet is dismissed.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ShareLoveDeleteBean;
import cc.xwg.space.bean.ShareMessageBean;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.ShareUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class SquareShareLoveActivity extends BaseActivity implements View.OnClickListener, SquareShareAdapter.RecyclerViewItemOnclickListener, IUiListener {

    /**
     * Extra key under which activityStart stores the bean and getIntentData reads it back.
     */
    public static String KEY_SHARELOVEDELETE_BEAN = "key_sharelovedelete_bean";

    /**
     * Result extra key carrying one of the SHARELOVEDELTE_TYPE codes to the caller's
     * onActivityResult.
     */
    public static String KEY_SHARELOVEDELETE_TYPE = "key_sharelovedelete_type";

    /**
     * Extra set only by onRestart; when it is true, getIntentData closes the new instance at once.
     */
    public static String KEY_RESTART_CLOSE = "key_restart_close";
    /**
     * App ID registered on both WeChat clients in regToWx.
     */
    public static String APP_ID_WX = "YOUR_WX_APP_ID";
    public static String APP_ID_WX_2 = "YOUR_WX_APP_ID_2";

    // IWXAPI  是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    /**
     * Open-SDK WeChat client, used only for "project" shares; every other WeChat share goes
     * through wxApi.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApiPorject;
    // 腾讯qq分享
    private Tencent qqApi;

    // 分享到qq空间，分享到qq，分享到微信   的图标 和 文字
    private int[] rids;
    /**
     * Parallel to rids, so entry i is the label under icon i. onItemClick picks the target by the
     * drawable in rids, not by position, so the order can change freely.
     */
    private int[] strids;

    private ShareLoveDeleteBean bean;

    private String type;

    /**
     * Taken from the bean. Square and campaign shares overwrite its url with a QR-code URL, and
     * the moments web-page share rewrites its title.
     */
    private ShareMessageBean shareBean;

    private RecyclerView recyclerView;
    private SquareShareAdapter adapter;

    private Handler handler;

    /**
     * Number of targets that fit across the screen. It sets each item's width (screen width / 4)
     * and the length above which the scroll hint plays.
     */
    private int showItemNum = 4;

    @Override
    protected int setContentViewLayout() {
        // Turns the window into a full-width, content-height panel pinned to the bottom, with no
        // decor padding or background, before returning the layout to inflate.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackground(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_out_in);
        return R.layout.activity_square_share_love;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The clients must exist before any item can be tapped. getIntentData must run before
        // initViewShow, because type comes from the bean.
        regToWx();// 初始化一下  微信分享sdk
        regToQQ();// 初始化一下  腾讯qq分享sdk

        getIntentData();
        initViewShow();
    }

    //注册微信 核心api
    private void regToWx() {
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
        wxApi.registerApp(APP_ID_WX);
        wxApiPorject = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
        wxApiPorject.registerApp(APP_ID_WX);
    }

    //注册qq 核心api  appId：分享到QQ空间所需的参数
    private void regToQQ() {
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_sharelovedelete);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_copylink).setOnClickListener(this);
        findViewById(R.id.iv_collect).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.sharelovedelete_empty).setOnClickListener(this);
        findViewById(R.id.iv_moved).setOnClickListener(this);
        findViewById(R.id.ll_edit).setOnClickListener(this);
    }

    /**
     * Private preferences file that holds the scroll-hint counter.
     */
    private SharedPreferences sf;
    //记录 界面启动的次数
    private int startCount;

    private CustomSGLayoutManager layoutManager;

    /**
     * Horizontal staggered-grid manager that scales each horizontal scroll by speedRatio.
     * speedRatio is 0 until setSpeedRatio is called, and showShareLayout sets it before attaching
     * the manager.
     */
    public class CustomSGLayoutManager extends StaggeredGridLayoutManager {
        private double speedRatio;

        public CustomSGLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Example: dx = 100 and ratio 0.2 scrolls 20 px. If all 20 are consumed, the method
            // reports the full 100, so the gesture counts as fully handled. At a list edge it
            // returns the smaller amount actually moved.
            int i = super.scrollHorizontallyBy((int) (dx * speedRatio), recycler, state);
            if (i == (int) (dx * speedRatio)) {
                return dx;
            } else {
                return i;
            }
        }

        public void setSpeedRatio(double speedRatio) {
            this.speedRatio = speedRatio;
        }
    }

    private void getStartCountInSf() {
        sf = getSharedPreferences("SquareShareLoveActivity", MODE_PRIVATE);
        startCount = sf.getInt("start_this_activity_count", 0);
    }

    @Override
    public void onClick(View v) {
        // Any other id, including the collect and delete icons, leaves the sheet open with no
        // result set.
        switch (v.getId()) {
            case R.id.iv_copylink:
                copylink();
                break;
            case R.id.iv_collect:
            case R.id.iv_delete:
                break;
            case R.id.iv_save:
                save();
                break;
            case R.id.iv_moved:
                move();
                break;
            case R.id.ll_edit:
                edit();
                break;
            case R.id.btn_cancel:
                closeView();
                break;
            case R.id.sharelovedelete_empty:
                closeView();
                break;
        }
    }

    //复制链接
    private void copylink() {
        try {
            LogUtils.error("链接：" + shareBean.url);
            SpaceUtils.copyLink(SquareShareLoveActivity.this, shareBean.url);
            closeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int REQUEST_CODE_SHARELOVEDELETE = 999;

    //保存桌面
    private void save() {
        // The result must be set before closeView finishes the activity, or the caller will not
        // receive it.
        setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_SAVE));
        closeView();
    }

    /**
     * Callers should check REQUEST_CODE_SHARELOVEDELETE in onActivityResult and read
     * KEY_SHARELOVEDELETE_TYPE from the returned intent.
     */
    public static void activityStart(Activity activity, ShareLoveDeleteBean b) {
        Intent intent = new Intent().setClass(activity, SquareShareLoveActivity.class).putExtra(KEY_SHARELOVEDELETE_BEAN, b);
        activity.startActivityForResult(intent, REQUEST_CODE_SHARELOVEDELETE);
        activity.overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
    }

    //移动桌面
    private void move() {
        setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_MOVE));
        closeView();
    }

    //编辑应用
    private void edit() {
        setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_EDIT));
        closeView();
    }

    public static final int SHARELOVEDELTE_TYPE_DELETE = 1;
    public static final int SHARELOVEDELTE_TYPE_SAVE = 3;
    public static final int SHARELOVEDELTE_TYPE_MOVE = 4;
    public static final int SHARELOVEDELTE_TYPE_EDIT = 5;

    @Override
    protected void onRestart() {
        super.onRestart();
        // 重新启动自身并带上关闭标记，新实例会直接关闭
        Intent in = new Intent(this, getClass());
        // CLEAR_TOP removes this instance from the task above the relaunched one, and NO_ANIMATION
        // keeps the short-lived copy from visibly animating in.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        in.putExtra(KEY_RESTART_CLOSE, true);
        startActivity(in);
        finish();
    }

    private void getIntentData() {
        LogUtils.error("asen", "getIntentData has run !!!");
        try {
            // The relaunched copy from onRestart carries this flag and finishes immediately.
            if (getIntent().getBooleanExtra(KEY_RESTART_CLOSE, false)) {
                closeView();
            }

            bean = (ShareLoveDeleteBean) getIntent().getSerializableExtra(KEY_SHARELOVEDELETE_BEAN);

            if (bean == null) {
                closeView();
            }
            // Any exception while reading the bean is caught and printed, leaving shareBean and
            // type as they were.
            shareBean = bean.shareMessageBean;
            type = bean.type;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty type builds no share targets. "project" offers only WeChat friends, and any
     * other type offers friends and moments.
     */
    private void initViewShow() {
        if (!StringUtil.isEmpty(type)) {
            switch (type) {
                case "project": //项目详情
                    showShareJustWxHY();
                    break;
                default:
                    showShareJustWx();
                    break;
            }
        }
    }

    private void showShareJustWx() {
        rids = new int[]{R.drawable.wxhy_selector, R.drawable.wxpyq_selector};
        strids = new int[]{R.string.str_wxhy, R.string.str_wxpyq};
        showShareLayout(rids, strids);
    }

    private void showShareJustWxHY() {
        rids = new int[]{R.drawable.wxhy_selector};
        strids = new int[]{R.string.str_wxhy};
        showShareLayout(rids, strids);
    }

    private void showShareQQAndWx() {
        rids = new int[]{R.drawable.wxpyq_selector, R.drawable.wxhy_selector, R.drawable.qqhy_selector, R.drawable.qqkj_selector};
        strids = new int[]{R.string.str_wxpyq, R.string.str_wxhy, R.string.str_qqhy, R.string.str_qqkj};
        showShareLayout(rids, strids);
    }

    /**
     * Rebuilds the layout manager and adapter from the given arrays. When the hint applies, it
     * schedules a one-second scroll to the end and then back again.
     */
    private void showShareLayout(final int[] rids, final int[] ids) {
        getStartCountInSf();
        recyclerView.setVisibility(View.VISIBLE);
        layoutManager = new CustomSGLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setSpeedRatio(0.88);
        // The hint needs more than showItemNum targets and fewer than two earlier hint plays. The
        // slow 0.2 ratio is used only while the hint runs.
        if (rids.length > showItemNum && startCount < 2) {
            layoutManager.setSpeedRatio(0.2);
        }
        recyclerView.setLayoutManager(layoutManager);
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        // Each item gets an equal share of the screen width, e.g. 1080 px / 4 = 270 px.
        adapter = new SquareShareAdapter(this, rids, ids, screen_width / showItemNum);
        adapter.setRecyclerListener(this);
        recyclerView.setAdapter(adapter);
        if (rids.length > showItemNum && startCount < 2) {
            startCount += 1;
            // commit writes the new count synchronously, so the hint stops after its second play,
            // even across restarts.
            sf.edit().putInt("start_this_activity_count", startCount).commit();
            handler = new WeakRefHandler(this) {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // Message 0 runs one second after setup. It scrolls toward the end, then
                        // queues message 1 for one second later.
                        recyclerView.smoothScrollToPosition(rids.length);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 1000);
                    }
                    if (msg.what == 1) {
                        recyclerView.smoothScrollToPosition(0);
                        // After scrolling back to the start, the ratio returns to 1 so the user
                        // gets normal scroll speed. The manager is set again so the list picks up
                        // the change.
                        layoutManager.setSpeedRatio(1);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            };
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        }
    }

    private void checkShareMessageValid(ShareMessageBean bean) {
        // Closes the sheet when there is no message, or when its url or title is empty.
        if (bean == null || TextUtils.isEmpty(bean.url) || TextUtils.isEmpty(bean.title)) {
            closeView();
        }
    }

    private void closeView() {
        finish();
        // Uses the same animation pair as activityStart so opening and closing look alike; it must
        // follow finish to apply to this exit.
        overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the sheet on any returned result once a QQ instance exists, whatever the request
        // code.
        if (qqApi != null) {
            LogUtils.error("asen", "onActivityResult !!!");
            closeView();
        }
    }

    @Override
    public void onComplete(Object o) {
        LogUtils.error("asen", "onComplete ---");
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.error("asen", "onError ---");
    }

    @Override
    public void onCancel() {
        LogUtils.error("asen", "onCancel ---");
    }

    @Override
    public void onBackPressed() {
        closeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int p) {
        // Items exist only after a showShare method has filled rids, which happens only for a
        // non-empty type, so the share methods can switch on type.
        if (rids[p] == R.drawable.wxpyq_selector) { // 微信朋友圈
            shareToWxPyq();
        } else if (rids[p] == R.drawable.wxhy_selector) { // 微信好友
            shareToWxHy();
        } else if (rids[p] == R.drawable.qqhy_selector) { //qq 好友
            // QQ targets check for the QQ client first and show a toast instead of sharing when it
            // is absent.
            if (SpaceUtils.isQQClientAvailable(this)) {
                shareToQQHy();
            } else {
                SpaceUtils.showToast(getApplicationContext(), "请安装QQ客户端");
            }
        } else if (rids[p] == R.drawable.qqkj_selector) { //qq空间
            if (SpaceUtils.isQQClientAvailable(this)) {
                shareToQQSpace();
            } else {
                SpaceUtils.showToast(getApplicationContext(), "请安装QQ客户端");
            }
        }
    }

    private void shareToQQSpace() {
        ShareUtils.shareToQQSpaceDefault(this, qqApi, this, shareBean);
    }

    private void shareToQQHy() {
        checkShareMessageValid(shareBean);
        ShareUtils.shareToQQHyDefault(this, qqApi, this, shareBean);
    }

    private void shareToWxHy() {
        // "project" shares through the open-SDK client with the bean's mpBean. "compaign",
        // "square" and "qcode" share an image and notify PackageUserSubject of a QR-code share.
        // Any other type shares a web page and reports a link share.
        switch (type) {
            case "project":
                ShareUtils.shareToWxProject(this, wxApiPorject, shareBean, bean.mpBean, 0);
                closeView();
                break;
            case "compaign":
            case "square":
                // Both infos may be set; squareInfo is assigned second, so its QR-code URL wins.
                if (bean.compaignSquareInfo != null)
                    shareBean.url = bean.compaignSquareInfo.getSquare_share_qrcode();
                if (bean.squareInfo != null)
                    shareBean.url = bean.squareInfo.getSquare_share_qrcode();
                ShareUtils.shareToWxHyImg(this, wxApi, shareBean);
                closeView();
                PackageUserSubject.getInstance().sendPackagesQcode();
                break;
            case "qcode":
                ShareUtils.shareToWxHyImg(this, wxApi, shareBean);
                closeView();
                PackageUserSubject.getInstance().sendPackagesQcode();
                break;
            default:
                checkShareMessageValid(shareBean);
                ShareUtils.shareToWxHyWebPage(this, wxApi, shareBean);
                closeView();
                PackageUserSubject.getInstance().sendPackagesLink();
                break;
        }
    }

    private void shareToWxPyq() {
        switch (type) {
            case "project": //项目详情
                ShareUtils.shareToWxProject(this, wxApiPorject, shareBean, bean.mpBean, 0);
                closeView();
                break;
            case "compaign":
            case "square":
                if (bean.compaignSquareInfo != null)
                    shareBean.url = bean.compaignSquareInfo.getSquare_share_qrcode();
                if (bean.squareInfo != null)
                    shareBean.url = bean.squareInfo.getSquare_share_qrcode();
                ShareUtils.shareToWxPyqImg(this, wxApi, shareBean);
                closeView();
                PackageUserSubject.getInstance().sendPackagesQcode();
                break;
            case "qcode":
                ShareUtils.shareToWxPyqImg(this, wxApi, shareBean);
                closeView();
                PackageUserSubject.getInstance().sendPackagesQcode();
                break;
            default:
                // For web-page moments shares, the title is rebuilt from the str_space_482
                // template, filled with the original title and the logged-in user's name, before
                // validation.
                String username = SpaceApplication.getInstance().getLoginInfo().getName();
                shareBean.title = String.format(getString(R.string.str_space_482),shareBean.title,username);
                checkShareMessageValid(shareBean);
                ShareUtils.shareToWxPyqWebPage(this, wxApi, shareBean);
                closeView();
                PackageUserSubject.getInstance().sendPackagesLink();
                break;
        }
    }

}
