/*
 * One message with id, content, author fields, publish time and an int type. It also holds a list
 * of MessageChild replies, which carry the same string fields but no type and no child list.
 */
package cc.xwg.space.bean;

import java.util.List;

public class MessageBean extends BaseBean {
	private String id;
	private String content;
	private String ccid;
	private String faceimg;
	private String realname;
	/**
	 * Publish time is kept as a String; nothing here parses it.
	 */
	private String pubtime;
	private int type;
	/**
	 * MessageChild has no child list of its own, so replies nest only one level deep.
	 */
	private List<MessageChild> child;

	public List<MessageChild> getChild() {
		return child;
	}

	public void setChild(List<MessageChild> child) {
		this.child = child;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
