// Stand-in for the umeng push SDK (not served): the answer to PushAgent.register.
package com.umeng.message.api;

public interface UPushRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String code, String desc);
}
