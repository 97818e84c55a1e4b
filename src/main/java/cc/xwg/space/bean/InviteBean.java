/*
 * Wraps a single FriendInfo, with a getter and setter, on top of BaseBean.
 */
package cc.xwg.space.bean;

public class InviteBean extends BaseBean {
	
	private FriendInfo friend ;

	public FriendInfo getFriend() {
		return friend;
	}

	public void setFriend(FriendInfo friend) {
		this.friend = friend;
	}
}
