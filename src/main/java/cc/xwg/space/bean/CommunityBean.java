/*
 * A circle response: besides status and message from BaseBean, it carries the circle's ids, type,
 * creation details, remark, members and related counts. Only name and remark have setters.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle (community) with its members.
 */
public class CommunityBean extends BaseBean {
	private String name;
	/**
	 * members_total is a separate count from the server and is not derived from the size of
	 * members.
	 */
	private int members_total;
	private String id;
	private int type;
	private String cpid;
	private String create_time;
	private String create_method;
	private String remark;
	/**
	 * members is an ArrayList of CommunityFriendBean and may be null when absent.
	 */
	private ArrayList<CommunityFriendBean> members;
	private int bind_activities;
	private String source;
	private String push_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMembers_total() {
		return members_total;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getCpid() {
		return cpid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCreate_method() {
		return create_method;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<CommunityFriendBean> getMembers() {
		return members;
	}

	public int getBind_activities() {
		return bind_activities;
	}

	public String getSource() {
		return source;
	}

	public String getPush_time() {
		return push_time;
	}

}
