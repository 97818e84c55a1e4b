// Stand-in for the alibaba OneSDK (com.alibaba.sdk.android), which is not served: the answer to
// AlibabaSDK.asyncInit.
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {

	void onSuccess();

	void onFailure(int code, String message);
}
