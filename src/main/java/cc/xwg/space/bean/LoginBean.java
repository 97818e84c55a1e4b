/*
 * Login response holding the LoginInfo user, an int type, and two lists: friend (RelativeInfo) and
 * multi_users (MutiUser). Each is exposed through a plain getter and setter.
 */
package cc.xwg.space.bean;

import java.util.List;

public class LoginBean extends BaseBean {
	private List<RelativeInfo> friend;
	private List<MutiUser> multi_users;
	/**
	 * Defaults to 0 until set. This is an int, unlike the String type in InviteResultBean.
	 */
	private int type;
	private LoginInfo user;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<RelativeInfo> getFriend() {
		return friend;
	}

	public void setFriend(List<RelativeInfo> friend) {
		this.friend = friend;
	}

	public List<MutiUser> getMulti_users() {
		return multi_users;
	}

	public void setMulti_users(List<MutiUser> multi_users) {
		this.multi_users = multi_users;
	}

	public LoginInfo getUser() {
		return user;
	}

	public void setUser(LoginInfo user) {
		this.user = user;
	}

}
