/*
 * Holds one page of folder results with total and paging counters, plus the default folder. All
 * are public fields with no accessors.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class ResourcesFolderListResult extends BaseBean {
	public ArrayList<ResourcesFolderBean> list;
	public int total;
	public int total_page;
	public int page_index;// 页码
	public int page_size;// 每页显示多少条资源
	public ResourcesFolderBean default_folder;// 默认文件夹

}
