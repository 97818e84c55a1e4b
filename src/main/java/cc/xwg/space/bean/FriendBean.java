/*
 * Wraps the friend list of FriendInfo entries, which is returned as stored.
 */
package cc.xwg.space.bean;

import java.util.List;

/**
 * The friend list.
 */
public class FriendBean extends BaseBean {
	private List<FriendInfo> list;

	public List<FriendInfo> getList() {
		return list;
	}

}
