/*
 * Extends BaseBean with paging counters and one page of TrafficOrderBean entries in list.
 */
package cc.xwg.space.bean;

import java.util.List;

public class TrafficOrderListResultBean extends BaseBean {
    public int page_index;
    public int page_size;
    public List<TrafficOrderBean> list;
    public int total;
    public int total_page;
}
