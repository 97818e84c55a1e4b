/*
 * Holds one conversation's content, creation time, avatar, name, school, suid and session id, all
 * read-only through getters. Each instance therefore carries only the values it was filled with.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One conversation in the message board.
 */
public class SessionBean implements Serializable {
	private String content;
	private String create_at;
	private String faceimg;
	private String name;
	private String school;
	private String suid;
	private String session_id;

	public String getContent() {
		return content;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getSchool() {
		return school;
	}

	public String getSuid() {
		return suid;
	}

	public String getSession_id() {
		return session_id;
	}

}
