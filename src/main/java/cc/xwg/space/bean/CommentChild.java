/*
 * Read-only record of one reply under a comment: target user, publish and create times, author,
 * text and two id fields. CommentAdapter reads its name, pubtime, at_realname and content.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One reply under a comment.
 */
public class CommentChild implements Serializable {
	private String at_realname;
	private String pubtime;
	private String name;
	private String content;
	private String creat_at;
	/**
	 * _id and id are separate fields, each filled from its own key.
	 */
	private String _id;
	private String id;

	public String getAt_realname() {
		return at_realname;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public String get_id() {
		return _id;
	}

	public String getId() {
		return id;
	}

}
