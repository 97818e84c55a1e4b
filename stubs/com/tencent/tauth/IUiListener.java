// Stand-in for the Tencent QQ open SDK (not served): the listener a QQ call answers.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
