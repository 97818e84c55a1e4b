package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 */
public class CommentBean extends BaseBean {
	private String at_realname;
	private String pubtime;
	private String name;
	private String content;
	private String creat_at;
	private List<CommentChild> child;
	private String id;
	private String comment;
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

	public String getComment() {
		return comment;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
