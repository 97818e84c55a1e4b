/*
 * Holds one notice's id, title, thumbnail url, author real name, avatar, creation time and ccid.
 * Every field is read-only through a getter, and the class has no setter.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One notice in the notice list.
 */
public class NoticeBean implements Serializable {
	private String id;
	private String title;
	private String thumb_url;
	private String realname;
	private String faceimg;
	private String create_at;
	private String ccid;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getRealname() {
		return realname;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getCcid() {
		return ccid;
	}

}
