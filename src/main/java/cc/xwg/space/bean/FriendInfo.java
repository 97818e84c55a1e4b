package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class FriendInfo implements Serializable {
	private String faceimg;
	private String detail;
	private String mobile;
	private String code;
	private String realname;
	private String friend_ccid;
	private String log;

	public String getFaceimg() {
		return faceimg;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCode() {
		return code;
	}

	public String getRealname() {
		return realname;
	}

	public String getFriend_ccid() {
		return friend_ccid;
	}

	public String getLog() {
		return log;
	}

}
