/*
 * Holds one page of ResourcesBean items plus total and paging counters, in public fields.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class ResourcesListResult extends BaseBean {
	public ArrayList<ResourcesBean> list;
	public int total;
	public int total_page;
	public int page_index;
	public int page_size;
}
