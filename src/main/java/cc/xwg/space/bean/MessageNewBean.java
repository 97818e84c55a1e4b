/*
 * Holds one message's text, creation time, sender suid, avatar, name and message id, all read-only
 * through getters. An instance therefore carries only the values it was filled with.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One message in the message list.
 */
public class MessageNewBean implements Serializable {
	private String content;
	private String create_at;
	private String suid;
	private String faceimg;
	private String name;
	private String message_id;

	public String getContent() {
		return content;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getSuid() {
		return suid;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getMessage_id() {
		return message_id;
	}

}
