/*
 * Holds the open id, mobile number and token for a binding query through setters only, so nothing
 * in this class reads them back.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Request body for querying the WeChat service binding.
 */
public class WebChatServiceQueryBindBean implements Serializable {
	private String mobileOpenId;
	private String mobile;
	private String token;

	public void setMobileOpenId(String mobileOpenId) {
		this.mobileOpenId = mobileOpenId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
