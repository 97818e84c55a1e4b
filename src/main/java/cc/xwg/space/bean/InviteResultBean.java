/*
 * Holds the result of an invite as four strings: a type plus the partner's suid, name and face
 * image, each read and written through plain accessors.
 */
package cc.xwg.space.bean;

public class InviteResultBean extends BaseBean {
	/**
	 * Kept as a String, so any check against a type code must be a string comparison.
	 */
	private String type;
	private String partner_suid;//订阅者所在接入系统的suid 
	private String partner_name;//订阅者姓名
	private String partner_faceimg;//订阅者头像

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPartner_suid() {
		return partner_suid;
	}

	public void setPartner_suid(String partner_suid) {
		this.partner_suid = partner_suid;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

	public String getPartner_faceimg() {
		return partner_faceimg;
	}

	public void setPartner_faceimg(String partner_faceimg) {
		this.partner_faceimg = partner_faceimg;
	}

}
