/*
 * Exposes a total count and a list of ShowInfo entries through getters only, with no setters
 * anywhere in the class.
 */
package cc.xwg.space.bean;

import java.util.List;

/**
 * A page of shows.
 */
public class ShowListResultBean extends BaseBean {
	private int total;
	private List<ShowInfo> list;

	public int getTotal() {
		return total;
	}

	public List<ShowInfo> getList() {
		return list;
	}

}
