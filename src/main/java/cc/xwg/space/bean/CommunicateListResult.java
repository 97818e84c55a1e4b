/*
 * Holds one page of communication entries and its paging counters, all as public fields with no
 * logic.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CommunicateListResult extends BaseBean {

    /**
     * total : 381
     * total_page : 20
     * page_size : 20
     * page_index : 1
     */

    public int total;
    public int total_page;
    public int page_size;
    public int page_index;
    public ArrayList<CommunicateBean> list;
}
