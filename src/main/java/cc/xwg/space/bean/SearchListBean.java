package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 */
public class SearchListBean extends BaseBean {
	private List<FollowInfo> list;
	private int total;

	public List<FollowInfo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

}
