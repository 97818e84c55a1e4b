/*
 * Shows a web page inside the activity, with a title bar that tracks the page title and a bridge
 * that lets page scripts call back into the app. The launching intent supplies the start URL and
 * flags, and those flags can hide the bars. initData reads the intent, configures and loads the
 * WebView, then registers the context menu. The chrome client handles file uploads and keeps the
 * pending upload callback in a field until onActivityResult delivers the chosen file. The view
 * client opens image links in the image viewer, and the bridge acts only while the shown page has
 * the same scheme and host as the start URL.
 */
package cc.xwg.space.ui.setting;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import cc.xwg.space.R;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.heytap.mcssdk.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 资源详情，web页面
 */
public class ResourcesDetailActivity extends PBaseActivity implements View.OnClickListener {
    /**
     * Request code shared by every file chooser launch, so onActivityResult can recognise the
     * result.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    WebView webView;
    Button btn_prev;
    Button btn_Next;
    Button btn_Refresh;
    RelativeLayout rl_bottombar;
    /**
     * 判断是否从版本信息过来的
     */
    boolean isFromVersionInfo;
    /**
     * 判断是否微聊的图文
     */
    boolean isFromSms;
    String url;
    /**
     * classname and smsUrl are read only when the fromSms flag is set; otherwise they stay null.
     */
    String classname = null;
    String smsUrl = null;
    /**
     * Pending upload callback for older WebViews; it holds a single Uri and is cleared once
     * answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending upload callback for Android 5.0 and later; onActivityResult checks it before
     * mUploadMessage.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private int tag;
    private boolean isHomeTag = true;
    /**
     * URL of the page that last started loading; shouldOverrideUrlLoading compares it with the URL
     * being requested.
     */
    private String startUrl;
    /**
     * 是否来自于学生课表
     */
    private boolean isFromClass;//是否是课程表的网页

    /**
     * 启动当前activity
     *
     * @param context Context
     * @param title   标题
     * @param url     网页url
     */
    public static void actionStart(Context context, String title, String url) {
        // Sets only the title and url extras, so "from" reads as 0 and all boolean flags read as
        // false in getDataIntent.
        context.startActivity(new Intent(context, ResourcesDetailActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取数据
     */
    private void getDataIntent() {
        // url stays null if the extra is missing, and that null is later passed to loadUrl and
        // isOwnPage.
        url = getIntent().getStringExtra("url");
        tag = getIntent().getIntExtra("from", 0);
        LogUtils.error("===url===" + url);
        isFromVersionInfo = getIntent().getBooleanExtra("isFromVersionInfo", false);
        isFromSms = getIntent().getBooleanExtra("fromSms", false);
        isFromClass = getIntent().getBooleanExtra("isClass", false);
        if (isFromSms) {
            classname = getIntent().getStringExtra("classname");
            smsUrl = getIntent().getStringExtra("smsUrl");
        }
        // Touches views, so findViews must already have run; the class timetable page is shown
        // without the bottom bar or title.
        if (isFromClass) {
            rl_bottombar.setVisibility(View.GONE);
            layout_title.setVisibility(View.GONE);
        }

    }

    @JavascriptInterface
    private void initWebView() {
        // setting 实例，可以省略
        WebSettings setting = webView.getSettings();
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置内置的缓存模式（不使用缓存）
        setting.setJavaScriptEnabled(true);// 设置支持JavaScript
        setting.setDomStorageEnabled(true);// 设置DOM Storage可用
        setting.setSupportZoom(false);
        // Replaces the default user agent string entirely rather than appending to it, so pages
        // see only the app name and its version name.
        String userAgent = "XWG_Android/" + Utils.getVersionName(this);
        setting.setUserAgentString(userAgent);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {// 5.0以上，设置混合模式，https和http同时存在
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        setting.setBlockNetworkImage(false);

        // The clients are assigned before loadUrl so that the first navigation already goes
        // through them.
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(wvc);
        webView.loadUrl(url);
        // Exposes an AndroidtoJs instance to page scripts under the name xwg; its annotated
        // methods run on a WebView background thread, which is why each one posts its work to the
        // UI thread.
        webView.addJavascriptInterface(new AndroidtoJs(), "xwg");
        webView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The header text follows whatever title the loaded page reports, replacing the
            // activity's own title.
            tvTitleCenter.setText(title);

        }

        // 5.0 以上 WebView 选择文件的回调
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Answers an earlier unfinished request with null so that page's upload does not wait
            // forever before the new callback replaces it.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // The chooser intent is built from the page's accept types and options.
            Intent i = fileChooserParams.createIntent();
            try {
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e) {
                // If no activity can pick a file, the callback is dropped, and returning false
                // tells the WebView the chooser was not shown.
                mFilePathCallback = null;
                return false;
            }
            return true;
        }

        // 旧版 WebView 选择文件的回调（图片）
        public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // These openFileChooser overloads carry no @Override because they are not public
            // WebChromeClient API; older WebViews find them by signature.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

        // 旧版 WebView 选择文件的回调（任意类型）
        public void openFileChooser(final ValueCallback uploadMsg, String acceptType) {
            // Raw ValueCallback overload; any file type is offered here, while the other two
            // overloads limit the choice to images.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

        }

        // 旧版 WebView 选择文件的回调（图片）
        public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }
    };


    WebViewClient wvc = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {
            // A request for the URL that just started loading is loaded again in this WebView and
            // reported as handled.
            if (startUrl != null && startUrl.equals(url1)) {
                view.loadUrl(url1);
            } else {
                try {
                    // The suffix test is case sensitive, so a link ending in ".JPG" falls through
                    // to the default handling.
                    if (url1.endsWith(".jpg") || url1.endsWith(".png")) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(url1);
                        Intent intent = new Intent(ResourcesDetailActivity.this, ShowImageViewActivity.class);
                        intent.putExtra("image", arrayList);
                        intent.putExtra("position", 0);
                        // After the viewer opens, control reaches the final return true, so the
                        // WebView does not navigate to the image itself.
                        startActivity(intent);
                    } else {
                        // Other links go to the default handling, which lets the WebView load them
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(view, url1);
                }
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records each page start so that a later request for the same URL is matched.
            startUrl = url;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    };


    class AndroidtoJs {
        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void clickOnAndroid() {
            if (NetworkUtils.hasNetWork(ResourcesDetailActivity.this)) {
                // Nothing is posted when there is no network; otherwise the page's refresh
                // function receives the start URL, but only if it is still on the start page's
                // scheme and host.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 注意调用的JS方法名要对应上；url 带登录 uuid，只交给本应用的页面
                        if (isOwnPage())
                            webView.loadUrl("javascript:refresh('" + url + "')");
                    }
                });
            }
        }

        // 定义JS需要调用方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void payAction(String order_id) {
            LogUtils.error("====h5===" + order_id);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.error("====payResult===" + order_id);
                    // Each double quote in the order id becomes a backslash and a quote inside the
                    // script string, so an id of a"b yields payResult("a\"b").
                    webView.loadUrl("javascript:payResult(\"" + order_id.replaceAll("\"", "\\\\\\\"") + "\")");
                }
            });
        }

        @JavascriptInterface
        public void openMiniProgram(String appId, String userName, String path, int type) {
            LogUtils.error("跳转至小程序：" + appId + ";username:" + userName + ";path:" + path);
            // The mini program is opened only after isOwnPage passes on the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isOwnPage())
                        SpaceUtils.openCCFlashTransferMiniProgram(ResourcesDetailActivity.this, path, userName, appId, type);
                }
            });
        }

        @JavascriptInterface
        public void forwardMiniProgram(String json) {
            LogUtils.error("转发小程序给微信用户：" + json);
            // Empty or null JSON is ignored before parsing.
            if (StringUtil.isEmpty(json)) return;
            MiniProgramBean miniprogramBean = new Gson().fromJson(json, MiniProgramBean.class);

            // Gson can return null, for example for a JSON null literal, and in that case nothing
            // is shared.
            if (null != miniprogramBean)
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isOwnPage())
                            SpaceUtils.shareCCFlashTransferMiniProgram(ResourcesDetailActivity.this, miniprogramBean);
                    }
                });
        }

        /**
         * 当前页面与打开的页面同一协议和主机（本应用的页面）才为它做事；JS 调用在后台线程，须在 UI 线程调用
         */
        private boolean isOwnPage() {
            // String.valueOf turns a null URL into the text "null", which parses with no host, so
            // the check returns false instead of throwing.
            Uri own = Uri.parse(String.valueOf(url));
            Uri page = Uri.parse(String.valueOf(webView.getUrl()));
            // Scheme and host are compared ignoring case, and port and path are not compared, so
            // two pages on the same host with different paths match.
            return own.getHost() != null && own.getHost().equalsIgnoreCase(page.getHost())
                    && own.getScheme() != null && own.getScheme().equalsIgnoreCase(page.getScheme());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // The newer callback takes priority; parseResult turns a cancelled result or a missing
            // intent into null, and the field is cleared so later choosers start fresh.
            if (mFilePathCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mFilePathCallback = null;
                return;
            }
            if (null == mUploadMessage)
                return;
            // For the older callback, null is delivered when the user cancelled or no intent came
            // back, otherwise the single chosen Uri.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the activity at once, without stepping back through the
        // WebView history the way backClick and back do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void backClick() {
        // Steps back through the page history first, and closes the activity only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_ccbrowser2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getDataIntent must run before initWebView, because initWebView loads the url field that
        // getDataIntent fills.
        getDataIntent();
        initWebView();
        registerForContextMenu(webView);
        tvTitleBack.setText(getString(R.string.str_space_1150));
    }

    @Override
    protected void findViews() {
        // Also fills the title bar views that getDataIntent and the chrome client use later.
        findTitleView();
        webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
        btn_prev = (Button) findViewById(R.id.activity_ccbrowser_Button_prev);
        btn_Next = (Button) findViewById(R.id.activity_ccbrowser_Button_next);
        btn_Refresh = (Button) findViewById(R.id.activity_ccbrowser_Button_refresh);
        rl_bottombar = (RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar);
    }

    @Override
    protected void setListener() {
        tvTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Download requests from the page are received and produce no action.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, so they are paired
        // across onPause and onResume.
        webView.resumeTimers();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseTimers();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test describes the element last pressed in the WebView and decides which menu
        // entries appear.
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();

        // Only plain images and images inside links get the view entry; other long presses show no
        // extra item.
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            MenuItem mu = menu.add(0, 1, 0, "查看图片");
            mu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        String imgurl = webViewHitTestResult.getExtra();
                        // getExtra holds the image source; URLs that fail the validity check are
                        // silently ignored.
                        if (URLUtil.isValidUrl(imgurl)) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add(imgurl);
                            Intent intent = new Intent(ResourcesDetailActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", arrayList);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any failure while opening the viewer shows a toast instead of
                        // propagating.
                        SpaceUtils.showToast(ResourcesDetailActivity.this, "查看失败");
                    }
                    // Returning false leaves the click unconsumed, so normal menu item handling
                    // still runs afterward.
                    return false;
                }
            });
        }

    }
}
