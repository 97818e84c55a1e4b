/*
 * One member of a notice: role, block state, publish right, ids, face image, name, time and
 * remark. Only block, role, can_publish and remark have setters, so those are the fields callers
 * change after parsing.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One member of a notice, with role, block and publish rights.
 */
public class CommunicateMemberInfo implements Serializable {
	private boolean block;
	/**
	 * role is an int, and its values are defined by the server.
	 */
	private int role;
	private boolean can_publish;
	private String user_id;
	private String faceimg;
	private String name;
	private String id;
	private String time;
	/**
	 * remark has a setter, so it can differ from the name shown.
	 */
	private String remark;
	private String union_id;

	public boolean isBlock() {
		return block;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public boolean isCan_publish() {
		return can_publish;
	}

	public void setCan_publish(boolean can_publish) {
		this.can_publish = can_publish;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUnion_id() {
		return union_id;
	}

}
