/*
 * Holds one comment's author name, time, text and ids. Replies are nested as more beans of this
 * same class in children_list, so a comment thread forms a tree that a caller can walk
 * recursively.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a campaign square item, with its replies.
 */
public class CompaignSquareCommentBean implements Serializable {
	private String user_name;
	private String time;
	private String content;
	private String activity_item_id;
	private ArrayList<CompaignSquareCommentBean> children_list;
	private String comment_id;

	public String getUser_name() {
		return user_name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getActivity_item_id() {
		return activity_item_id;
	}

	/**
	 * Returns the stored list itself, not a copy, and it is null until a list has been set.
	 */
	public ArrayList<CompaignSquareCommentBean> getChildren_list() {
		return children_list;
	}

	public void setChildren_list(ArrayList<CompaignSquareCommentBean> children_list) {
		this.children_list = children_list;
	}

	public String getComment_id() {
		return comment_id;
	}

}
