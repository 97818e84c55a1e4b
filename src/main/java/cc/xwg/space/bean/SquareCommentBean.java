/*
 * Holds one comment with its author name, time, text, its own id and the square item id, plus a
 * list of replies of the same type, so replies can nest to any depth. Only the reply list has a
 * setter; the other fields are read-only here.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a square item, with its replies.
 */
public class SquareCommentBean implements Serializable {
	private String user_name;
	private String time;
	private String content;
	/**
	 * Null unless filled in; each reply carries its own children_list in turn.
	 */
	private ArrayList<SquareCommentBean> children_list;
	private String comment_id;
	private String square_item_id;

	public String getUser_name() {
		return user_name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<SquareCommentBean> getChildren_list() {
		return children_list;
	}

	public void setChildren_list(ArrayList<SquareCommentBean> children_list) {
		this.children_list = children_list;
	}

	public String getComment_id() {
		return comment_id;
	}

	public String getSquare_item_id() {
		return square_item_id;
	}

}
