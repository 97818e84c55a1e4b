/*
 * Holds one page of community friends with its paging counters as public fields.
 */
package cc.xwg.space.bean;

import java.util.List;

public class CommunityFriendListResult extends BaseBean {
    public int total;
    public int total_page;
    public int page_size;
    public int page_index;

    public List<CommunityFriendBean> list;
}
