/*
 * Describes one user in a follow or search list: follow state, name, avatar, ccid, birthday,
 * school, class and several times. FollowListBean and SearchListBean both hold lists of this type.
 * The follow flag, avatar and ccid can be changed on an existing instance. relate_type and
 * realname can only be written, as the class has no getters for them.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One followed (or following) user.
 */
public class FollowInfo implements Serializable {
	/**
	 * Toggled through setFollow, so a list can reflect a follow change on the same object.
	 */
	private boolean follow;
	private String name;
	private String faceimg;
	private String ccid;
	private String birthday;
	private String school_name;
	private String follow_time;
	private String class_name;
	private int relate_type;
	private String realname;
	private String time;
	private String last_publish_at;
	private String suid;

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public String getName() {
		return name;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getFollow_time() {
		return follow_time;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setRelate_type(int relate_type) {
		this.relate_type = relate_type;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTime() {
		return time;
	}

	public String getLast_publish_at() {
		return last_publish_at;
	}

	public String getSuid() {
		return suid;
	}

}
