/*
 * Wraps a comment list in a BaseBean subclass as a public, directly assignable field.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CompaignSquareCommentResultBean extends BaseBean {

    public ArrayList<CompaignSquareCommentBean> comment_list;

}
