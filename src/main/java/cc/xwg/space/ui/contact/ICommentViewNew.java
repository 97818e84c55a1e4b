/*
 * Declares callbacks for clicking a comment and deleting one by tid.
 */
package cc.xwg.space.ui.contact;

public interface ICommentViewNew {

	public void clickComment(String belNick, int commentType, String commentTid);
	
	public void deleteComment(String commentTid, int feed_tid);
}
