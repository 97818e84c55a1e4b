package cc.xwg.space.bean;

import java.util.List;

/**
 * A page of followed users with the banner of the square.
 */
public class FollowListBean extends BaseBean {
	private List<FollowInfo> list;
	private int total;
	/**
	 * banner is a public field with no accessor and is read and written directly.
	 */
	public String banner;

	public List<FollowInfo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

}
