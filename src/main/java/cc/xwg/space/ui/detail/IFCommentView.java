/*
 * A contract the comment presenter uses to read and replace the input text, wrap requests in
 * progress feedback, and report success or failure for normal and campaign comments.
 */
package cc.xwg.space.ui.detail;

import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.SquareCommentBean;

import java.util.ArrayList;

public interface IFCommentView extends IFProgressView {
	String getCommentMsg();
	
	void setCommentMsg(String msg);
	
	void clearCommentMsg();
	
	void commentSuccess(ArrayList<SquareCommentBean> comment_list);
	
	void commentFaile(String msg);
	
	void commentSuccess(String msg);
	
	void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> comment_list);
	
}
