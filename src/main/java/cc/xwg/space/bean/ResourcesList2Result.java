/*
 * Holds one page of Resourcesfolder2Bean items plus total and paging counters, in public fields.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class ResourcesList2Result extends BaseBean {
	public ArrayList<Resourcesfolder2Bean> list;
	public int total;
	public int total_page;
	public int page_index;
	public int page_size;
}
