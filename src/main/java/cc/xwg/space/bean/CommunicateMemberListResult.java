/*
 * Holds one page of member info with its paging counters plus the members_total and members_block
 * counts.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CommunicateMemberListResult extends BaseBean {
    /**
     * members_total : 0
     * members_block : 0
     * total : 7
     * total_page : 1
     * page_size : 30
     * page_index : 1
     */

    public int members_total;
    /**
     * Read apart from total; nothing here relates these counts to the list size.
     */
    public int members_block;
    public int total;
    public int total_page;
    public int page_size;
    public int page_index;
    public ArrayList<CommunicateMemberInfo> list;
}
