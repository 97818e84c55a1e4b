// Stand-in for the alibaba AMS common SDK (not served): the server environment the SDK talks to.
package com.alibaba.sdk.android.ams.common.global;

public enum AmsEnvironment {
	ONLINE, PRE, TEST, SANDBOX
}
