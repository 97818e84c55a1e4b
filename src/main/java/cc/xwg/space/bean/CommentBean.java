/*
 * Serves both as one comment, with its author, text, times and child replies, and as a response
 * whose comment field holds a list of comments of the same type. Only resourceId and comments can
 * be set after parsing.
 */
package cc.xwg.space.bean;

import java.util.List;

/**
 * A comment with its child replies; as a response it carries the comment list of a content, kept
 * locally as JSON.
 */
public class CommentBean extends BaseBean {
	private String at_realname;
	private String pubtime;
	private String name;
	private String content;
	private String creat_at;
	/**
	 * Replies are CommentChild items, the type CommentAdapter binds.
	 */
	private List<CommentChild> child;
	private String id;
	/**
	 * Nested list of the same type, so a response can hold whole comments, each with its own
	 * children.
	 */
	private List<CommentBean> comment;
	/**
	 * resourceId and comments are the only fields with setters, so callers fill them after
	 * parsing.
	 */
	private String resourceId;
	private String comments;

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

	public List<CommentChild> getChild() {
		return child;
	}

	public String getId() {
		return id;
	}

	public List<CommentBean> getComment() {
		return comment;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
