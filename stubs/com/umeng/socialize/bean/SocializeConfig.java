// Stand-in for the umeng social SDK (not served): the social configuration. No sign-on platform
// (QQ, WeChat, Weibo client) is installed here, so no single-sign-on handler is registered and
// none is found for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** 按请求码找单点登录处理器；本机没有任何平台客户端，始终为 null。 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
