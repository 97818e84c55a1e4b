/*
 * Holds one page of storage orders along with paging numbers.
 */
package cc.xwg.space.bean;

import java.util.List;

public class StrageOrderListResultBean extends BaseBean{

	/**
	 * The paging fields are stored independently, and nothing checks them against total or the
	 * list size.
	 */
	public int total_page;
	public int page_size;
	public int page_index;
	public int total;
	public List<StorageOrderBean> list;
}
