// Stand-in for the JsBridge library (not served): the handler for page messages that name no
// registered handler; it answers that nothing on the native side took the message.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

	public static final String RESPONSE = "DefaultHandler response data";

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack(RESPONSE);
		}
	}
}
