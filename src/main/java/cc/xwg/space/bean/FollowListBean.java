package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 */
public class FollowListBean implements Serializable {
	private List<FollowInfo> list;
	private int total;
	public String banner;

	public List<FollowInfo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

}
