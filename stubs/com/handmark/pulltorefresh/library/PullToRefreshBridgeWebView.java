// Stand-in for a class that the served PullToRefresh library (2.1.1) lacks: PullToRefreshWebView's
// pattern over a JsBridge BridgeWebView (not served either; see com.github.lzyzsd.jsbridge). By
// default a pull reloads the page and the refresh ends when the page has loaded; callers may set
// their own refresh listener and chrome client.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class PullToRefreshBridgeWebView extends PullToRefreshBase<BridgeWebView> {

	private static final OnRefreshListener<BridgeWebView> defaultOnRefreshListener = new OnRefreshListener<BridgeWebView>() {

		@Override
		public void onRefresh(PullToRefreshBase<BridgeWebView> refreshView) {
			refreshView.getRefreshableView().reload();
		}
	};

	private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				onRefreshComplete();
			}
		}
	};

	public PullToRefreshBridgeWebView(Context context) {
		super(context);
		setDefaults();
	}

	public PullToRefreshBridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaults();
	}

	public PullToRefreshBridgeWebView(Context context, Mode mode) {
		super(context, mode);
		setDefaults();
	}

	public PullToRefreshBridgeWebView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		setDefaults();
	}

	private void setDefaults() {
		setOnRefreshListener(defaultOnRefreshListener);
		mRefreshableView.setWebChromeClient(defaultWebChromeClient);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected BridgeWebView createRefreshableView(Context context, AttributeSet attrs) {
		BridgeWebView webView = new InternalBridgeWebView(context, attrs);
		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
		return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
	}

	@Override
	protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
		super.onPtrRestoreInstanceState(savedInstanceState);
		mRefreshableView.restoreState(savedInstanceState);
	}

	@Override
	protected void onPtrSaveInstanceState(Bundle saveState) {
		super.onPtrSaveInstanceState(saveState);
		mRefreshableView.saveState(saveState);
	}

	/** 越界滚动时交给 OverscrollHelper，使拉到页顶/页底时能触发刷新。 */
	final class InternalBridgeWebView extends BridgeWebView {

		static final int OVERSCROLL_FUZZY_THRESHOLD = 2;
		static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

		InternalBridgeWebView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(PullToRefreshBridgeWebView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR, isTouchEvent);
			return returnValue;
		}

		private int getScrollRange() {
			return (int) Math.max(0, Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale())
					- (getHeight() - getPaddingBottom() - getPaddingTop()));
		}
	}
}
