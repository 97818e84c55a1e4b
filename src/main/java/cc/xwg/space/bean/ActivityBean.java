package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 */
public class ActivityBean extends BaseBean {
	private int total;
	private List<ActivityInfo> list;

	public int getTotal() {
		return total;
	}

	public List<ActivityInfo> getList() {
		return list;
	}

}
