/*
 * Serializable holder of a user's banner string, auditor flag and suspension state. Suspension is
 * split into a flag, a permanent flag, and start and end times kept as strings.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class LoginCcSquare implements Serializable {
	private String banner;
	/**
	 * The boolean fields default to false, so an unset object reads as not an auditor and not
	 * suspended. Their getters use the is prefix.
	 */
	private boolean auditor;
	private boolean suspended;
	private boolean suspended_permanently;
	/**
	 * Start and end are plain strings with no parsing here. Their format is whatever the setter
	 * received.
	 */
	private String suspended_start_at;
	private String suspended_end_at;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public boolean isAuditor() {
		return auditor;
	}

	public void setAuditor(boolean auditor) {
		this.auditor = auditor;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public boolean isSuspended_permanently() {
		return suspended_permanently;
	}

	public void setSuspended_permanently(boolean suspended_permanently) {
		this.suspended_permanently = suspended_permanently;
	}

	public String getSuspended_start_at() {
		return suspended_start_at;
	}

	public void setSuspended_start_at(String suspended_start_at) {
		this.suspended_start_at = suspended_start_at;
	}

	public String getSuspended_end_at() {
		return suspended_end_at;
	}

	public void setSuspended_end_at(String suspended_end_at) {
		this.suspended_end_at = suspended_end_at;
	}
}
