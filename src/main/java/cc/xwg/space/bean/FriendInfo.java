/*
 * Describes one friend with avatar, detail, mobile, code, real name and ccid, and holds a nested
 * Log of that friend's activity counts. Detail, mobile and code have setters; the remaining fields
 * and every Log field are read-only through getters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One friend, with the log of their visits.
 */
public class FriendInfo implements Serializable {
	private String faceimg;
	private String detail;
	private String mobile;
	private String code;
	private String realname;
	private String friend_ccid;
	/**
	 * Null until filled in, so reading its counts needs a null check first.
	 */
	private Log log;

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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRealname() {
		return realname;
	}

	public String getFriend_ccid() {
		return friend_ccid;
	}

	public Log getLog() {
		return log;
	}

	/**
	 * 好友的访问记录：访问次数、评论数、点赞数、最近访问时间（直接显示的文字）。
	 */
	public static class Log implements Serializable {
		/**
		 * The counts are strings, so they are shown as given and need parsing before any
		 * arithmetic.
		 */
		private String login_num;
		private String comment_num;
		private String like_num;
		private String login_time;

		public String getLogin_num() {
			return login_num;
		}

		public String getComment_num() {
			return comment_num;
		}

		public String getLike_num() {
			return like_num;
		}

		public String getLogin_time() {
			return login_time;
		}
	}

}
