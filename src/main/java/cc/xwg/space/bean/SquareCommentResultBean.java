/*
 * BaseBean result carrying a list of SquareCommentBean, null until assigned.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class SquareCommentResultBean extends BaseBean {
    public ArrayList<SquareCommentBean> comment_list;
}
