// Stand-in for the umeng social SDK (not served): a platform's single-sign-on handler, which
// takes the platform client's answer from onActivityResult.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
