// Stand-in for the JsBridge library (not served; this is the variant the code uses, with an
// MWebClent hook for the app's own URL scheme). A WebView that loads its page and carries calls
// both ways between native code and the page's JavaScript:
// - when a page finishes loading it gets window.WebViewJavascriptBridge (init, send,
//   registerHandler, callHandler, and the WebViewJavascriptBridgeReady event), which posts its
//   messages to the native side through a JavaScript interface;
// - callHandler(name, data, callback) calls the page's handler of that name; calls made before the
//   first page has finished wait and go out then; the page's answer comes back to the callback;
// - a page message for a handler registered with registerHandler goes to it, any other to the
//   default handler; the handler's answer goes back to the page's callback;
// - a URL that the MWebClent claims (shouldLoadMUrl) is handed to its loadMUrl instead of loaded.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

	/** 应用自己的 URL：shouldLoadMUrl 认领的地址交给 loadMUrl，不在网页里打开。 */
	public interface MWebClent {
		boolean shouldLoadMUrl(String url);

		void loadMUrl(String url);
	}

	private static final String TAG = "BridgeWebView";
	private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

	/** 注入页面的桥：页面与原生之间的消息都是 JSON（handlerName、data、callbackId / responseId、responseData）。 */
	private static final String BRIDGE_JS = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},uid=1,defaultHandler=null;"
			+ "function post(msg,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}"
			+ "window." + NATIVE_NAME + ".send(JSON.stringify(msg));}"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(h){defaultHandler=h;},"
			+ "send:function(data,cb){post({data:data},cb);},"
			+ "registerHandler:function(name,h){handlers[name]=h;},"
			+ "callHandler:function(name,data,cb){post({handlerName:name,data:data},cb);},"
			+ "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
			+ "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
			+ "var respond=null;if(m.callbackId){var cid=m.callbackId;respond=function(d){post({responseId:cid,responseData:d});};}"
			+ "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,respond);}}"
			+ "};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
			+ "})();";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private List<String> startupMessages = new ArrayList<String>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	private MWebClent mWebClient;
	private long uniqueId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
		setWebViewClient(new BridgeWebViewClient());
	}

	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	public void setMWebClient(MWebClent client) {
		this.mWebClient = client;
	}

	/** 调用页面里注册的 JS 处理器；callback 可为 null（不等回复）。 */
	public void callHandler(String handlerName, String data, CallBackFunction callback) {
		JSONObject message = new JSONObject();
		try {
			message.put("handlerName", handlerName);
			if (data != null) {
				message.put("data", data);
			}
			if (callback != null) {
				String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
				responseCallbacks.put(callbackId, callback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		queueMessage(message.toString());
	}

	private void queueMessage(final String json) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (startupMessages != null) {
					startupMessages.add(json);
				} else {
					dispatchMessage(json);
				}
			}
		});
	}

	private void dispatchMessage(String json) {
		dispatchScript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");");
	}

	/** 页面发来的消息（在主线程处理）。 */
	private void handleMessageFromPage(String json) {
		final JSONObject message;
		try {
			message = new JSONObject(json);
		} catch (JSONException e) {
			Log.w(TAG, "bad bridge message: " + json);
			return;
		}
		String responseId = message.optString("responseId", null);
		if (responseId != null) {
			CallBackFunction callback = responseCallbacks.remove(responseId);
			if (callback != null) {
				callback.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
			}
			return;
		}
		final String callbackId = message.optString("callbackId", null);
		CallBackFunction respond = new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				if (callbackId == null) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("responseId", callbackId);
					response.put("responseData", data);
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
				queueMessage(response.toString());
			}
		};
		String handlerName = message.optString("handlerName", null);
		BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handler(message.isNull("data") ? null : message.optString("data"), respond);
		}
	}

	private void onPageLoaded() {
		dispatchScript(BRIDGE_JS);
		List<String> pending = startupMessages;
		startupMessages = null;
		if (pending != null) {
			for (String json : pending) {
				dispatchMessage(json);
			}
		}
	}

	private void dispatchScript(String script) {
		if (Build.VERSION.SDK_INT >= 19) {
			evaluateJavascript(script, null);
		} else {
			loadUrl("javascript:" + script);
		}
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	/** 页面 JS 经 window.WebViewJavascriptBridgeNative.send 发来消息（在 JS 线程上调用）。 */
	private final class NativeBridge {
		@JavascriptInterface
		public void send(final String json) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					handleMessageFromPage(json);
				}
			});
		}
	}

	private final class BridgeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (mWebClient != null && mWebClient.shouldLoadMUrl(url)) {
				mWebClient.loadMUrl(url);
				return true;
			}
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return shouldOverrideUrlLoading(view, request.getUrl().toString());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onPageLoaded();
		}
	}
}
