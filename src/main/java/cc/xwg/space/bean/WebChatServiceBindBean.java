/*
 * Four string fields for a bind request, the open id, mobile number, school and device id, are
 * filled one by one through setters; with no getters, nothing in the class reads them.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Request body for binding a mobile to the WeChat service.
 */
public class WebChatServiceBindBean implements Serializable {
	private String mobileOpenId;
	private String mobile;
	private String school;
	private String deviceid;

	public void setMobileOpenId(String mobileOpenId) {
		this.mobileOpenId = mobileOpenId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

}
