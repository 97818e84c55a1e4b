/*
 * Extends BaseBean with paging counters, a page of TrafficUsageLogBean entries and a long
 * traffic_fsize value.
 */
package cc.xwg.space.bean;

import java.util.List;

public class TrafficUsageLogListResultBean extends BaseBean {
    public int page_index;
    public int page_size;
    public List<TrafficUsageLogBean> list;
    public int total;
    public int total_page;
    public long traffic_fsize;
}
