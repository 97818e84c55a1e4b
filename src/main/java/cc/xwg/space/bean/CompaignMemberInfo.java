/*
 * Holds one campaign member's id, avatar, names and friend flag. Callers may rewrite suid, remark,
 * pinyin and is_friend, while faceimg and name have only getters and keep whatever was filled in
 * from outside these methods.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One member of a campaign.
 */
public class CompaignMemberInfo implements Serializable {
	private String suid;
	private String faceimg;
	private String name;
	private String remark;
	private String pinyin;
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean is_friend;

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public boolean isIs_friend() {
		return is_friend;
	}

	public void setIs_friend(boolean is_friend) {
		this.is_friend = is_friend;
	}

}
