package cc.xwg.space.bean;

import java.util.List;

/**
 * A page of the activity feed (home, follow, friend, latest, recommend lists).
 */
public class ActivityBean extends BaseBean {
	/**
	 * Read-only. total and list are filled from the parsed response, and nothing here keeps total
	 * equal to the list size.
	 */
	private int total;
	private List<ActivityInfo> list;

	public int getTotal() {
		return total;
	}

	public List<ActivityInfo> getList() {
		return list;
	}

}
