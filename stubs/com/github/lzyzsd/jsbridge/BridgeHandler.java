// Stand-in for the JsBridge library (not served): a native handler that the page's JavaScript
// calls through the bridge.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
}
