package cc.xwg.space.bean;

import java.util.List;

/**
 * A page of users found by a search.
 */
public class SearchListBean extends BaseBean {
	/**
	 * Same shape as FollowListBean, but without banner.
	 */
	private List<FollowInfo> list;
	private int total;

	public List<FollowInfo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

}
