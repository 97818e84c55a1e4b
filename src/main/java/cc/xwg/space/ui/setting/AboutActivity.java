/*
 * Shows one web page in a WebView, taking its title and address from the "title" and "url" extras
 * that actionStart puts on the intent. initData sets up the WebView and loads the address. Links
 * with an http or https scheme stay inside the view, and any other scheme is handed to the system
 * as a view intent. The loaded address is kept in pageUrl so the chrome client grants web
 * permission requests only to that page's own origin. When the intent also carries a "type" extra
 * equal to "ad", both the title back button and the system back key go through navigateToLogicView
 * instead of simply closing.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

public class AboutActivity extends PBaseActivity {

    private WebView webView;
    private String pageUrl;

    /**
     * Puts no "type" extra, so screens opened this way close normally on back; the "ad" behaviour
     * needs the caller to add that extra itself.
     */
    public static void actionStart(Context context, String title, String url) {
        context.startActivity(new Intent(context, AboutActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_setting_about;

    }

    @Override
    protected void findViews() {
        findTitleView();
        webView = (WebView) findViewById(R.id.mWebview);
    }

    @Override
    protected void setListener() {
        // The back button only gets this listener for "ad" launches; otherwise it keeps the
        // behaviour the base class gives it.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("ad")) {
            tvTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToLogicView();
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        String title = getIntent().getStringExtra("title");
        tvTitleCenter.setText(title);
        String url = getIntent().getStringExtra("url");
        // Saved before loading so isPageOrigin can compare permission requests against it.
        pageUrl = url;
        LogUtils.debug("aboutactivity url: " + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings(); // 浏览器的一些设置
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDisplayZoomControls(false); // 禁用内建缩放工具

        webView.setWebChromeClient(mWebChromeClient);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        boolean a = android.os.Build.VERSION.SDK_INT >= 21;

        // On API 21 and up, http resources inside an https page are blocked.
        if (a) webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        webView.setInitialScale(39);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null address leaves loading to the WebView.
                if (url == null) return false;
                try {
                    // Other schemes, such as tel: or mailto:, go to whichever app handles them. If
                    // none can, startActivity throws, the catch still reports the link as handled,
                    // and the page stays where it is.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Chooses where an "ad" launch leads back to from the saved login state rather than from the
     * activity stack.
     */
    private void navigateToLogicView() {
        String loginInfo = SharedPrefrenceUtil.getInstance(getApplicationContext())
                .getString("loginInfo");
        String type = SharedPrefrenceUtil.getInstance(getApplicationContext())
                .getString("type");
        // With no stored login, every activity is closed, the background service is stopped, the
        // login screen is opened and the badge count is cleared.
        if (TextUtils.isEmpty(loginInfo)) {
            //关掉所有Activity
            SpaceApplication.getInstance().exitAllActivity();
            SpaceService.actionStop(getContext());
            startActivity(new Intent(this, LoginNewActivity.class));
            SpaceUtils.resetBadgeCount(getContext());
        } else {
            if (TextUtils.isEmpty(type)) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                if (type.equals("friend")) {
                }
            }
        }
        // Reached in every branch, so this screen does not stay under the one just opened.
        finish();
    }

    @Override
    public void onBackPressed() {
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("ad")) {
            navigateToLogicView();
        } else {
            super.onBackPressed();
        }
    }


    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Runs only above API 22; on older versions the request is neither granted nor denied.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The loaded page's own origin gets every resource it asks for, and any other
                // origin, such as a frame from another host, is denied.
                if (isPageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        }
    };

    private boolean isPageOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(pageUrl)) return false;
        Uri page = Uri.parse(pageUrl);
        return page.getHost() != null && page.getScheme() != null
                && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme().equalsIgnoreCase(origin.getScheme())
                && page.getPort() == origin.getPort();
    }

}
