/*
 * Holds one contact's name, mobile number, relation type, status and sort key. Every field except
 * status has both a getter and a setter; status can only be written.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One phone contact; type is its relation (1 invite, 2 friend, 3 registered, 4 invited), pinyin
 * its sort key.
 */
public class ContactInfo implements Serializable {
	private String pinyin;
	/**
	 * Primitive int, so a contact whose type was never set reads 0, which lies outside the 1 to 4
	 * range listed above.
	 */
	private int type;
	private String name;
	private String mobile;
	private int status;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
