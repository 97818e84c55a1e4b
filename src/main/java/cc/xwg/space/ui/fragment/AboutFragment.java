/*
 * Shows a fixed introduction page in a WebView that stays hidden until a page finishes loading.
 * initData and the CCBrowserObserver refreshData callback both run initViewData, which configures
 * the settings, installs the clients and starts the load. The fragment registers with
 * CCBrowserUserSubject in setListener and unregisters in onDestroy. Web permission requests are
 * granted only to the intro page's scheme and host, and links with non-web schemes are handed to
 * other apps through an ACTION_VIEW intent.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.xwg.space.R;
import cc.xwg.space.observer.CCBrowserObserver;
import cc.xwg.space.observer.CCBrowserUserSubject;
import cc.xwg.space.util.LogUtils;

/**
 * WebView for project introduction
 */
public class AboutFragment extends BaseFragment implements CCBrowserObserver {

  /**
   * Its scheme and host form the only origin to which web permission requests are granted.
   */
  private static final String INTRO_URL = "https://intro.example/s/ftintro";

  /**
   * Bound in findViews, so initViewData must run after it; each setup sets the view GONE and
   * onPageFinished shows it again.
   */
  private WebView webView;
  // Handles permission requests from the H5 webpage
  private WebChromeClient mWebChromeClient = new WebChromeClient() {
    @Override
    public void onPermissionRequest(PermissionRequest request) {
      // On API levels below 23 the request is neither granted nor denied here.
      if (Build.VERSION.SDK_INT >= 23) {
        // Grant the requested resources to the introduction page only
        if (isIntroOrigin(request.getOrigin())) {
          request.grant(request.getResources());
        } else {
          request.deny();
        }
      }
    }
  };

  private static boolean isIntroOrigin(Uri origin) {
    if (origin == null) {
      return false;
    }
    Uri intro = Uri.parse(INTRO_URL);
    return intro.getScheme().equalsIgnoreCase(origin.getScheme())
        && intro.getHost().equalsIgnoreCase(origin.getHost());
  }

  @Override
  protected int setContentLayout() {
    return R.layout.fragment_about;
  }

  @Override public void findViews() {
    webView = (WebView) rootView.findViewById(R.id.mWebview);
  }

  @Override public void setListener() {
    // Register CCBrowserObserver
    CCBrowserUserSubject.getInstance().registerDataSubject(this);
  }

  @Override public void initData() {
    initViewData();
  }

  private void initViewData() {
    // The webView starts hidden
    webView.setVisibility(View.GONE);
    LogUtils.debug("url: https://intro.example/s/ftintro");
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });
    // Always load from the network
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.setWebChromeClient(mWebChromeClient);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON); // Allowing playing video
    // Mixed content modes exist only from API 21, hence the version guard.
    if (Build.VERSION.SDK_INT >= 21) {
      webView.getSettings().setMixedContentMode(
          WebSettings.MIXED_CONTENT_NEVER_ALLOW); // Block HTTP content inside the HTTPS page
    }
    webView.getSettings().setBuiltInZoomControls(true);  // Support zoom in and zoom out
    webView.getSettings().setUseWideViewPort(true);  // Use a wide viewport
    webView.setInitialScale(39);  // Zoom out to adjust to the real size of the screen width

    webView.loadUrl("https://intro.example/s/ftintro");
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        // Reveals the view hidden in initViewData; any finished page, including a later
        // navigation, sets it visible.
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String s) {
        // A null URL returns false so the WebView handles it itself; if no activity accepts a
        // non-web scheme, startActivity throws and the catch still returns true, so the WebView
        // never tries to load that URL.
        if (s == null) {
          return false;
        }
        try {
          if (!s.startsWith("http://") && !s.startsWith("https://")) {
            // Hand non-web schemes to other apps
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            startActivity(intent);
            return true;
          }
        } catch (Exception e) {
          return true;
        }
        view.loadUrl(s);
        return true;
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    CCBrowserUserSubject.getInstance().unregisterDataSubject(this);
  }

  @Override // CCBrowserObserver
  public void refreshData() {
    initViewData();
  }

  @Override // CCBrowserObserver
  public void onSupserUser() {

  }

  @Override // CCBrowserObserver
  public void onUserChange() {

  }

  @Override // CCBrowserObserver
  public void changeCCFlashIndex() {

  }
}
