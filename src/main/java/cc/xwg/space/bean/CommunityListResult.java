/*
 * Holds one page of communities and their paging counters as public fields.
 */
package cc.xwg.space.bean;

import java.util.List;

public class CommunityListResult extends BaseBean {
    public int total;
    public int total_page;
    public int page_size;
    public int page_index;

    public List<CommunityBean> list;

}
