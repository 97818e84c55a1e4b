package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * The remark name set for a campaign member.
 */
public class CompaignMemberRemarkBean implements Serializable {
	private String suid;
	private String remark;

	/**
	 * Only setters exist here, so suid and remark can be read back only through the fields
	 * themselves, for example by serialization.
	 */
	public void setSuid(String suid) {
		this.suid = suid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
