/*
 * Declares accept, ignore and delete-push actions for friend and community push entries, plus
 * friend and community deletion; FriendNewFragment acts only on the friend push ones.
 */
package cc.xwg.space.ui.community;

import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;

public interface ICommunityView {

	void acceptFriend(CommunityFriendBean bean);

	void ignoreFriend(CommunityFriendBean bean);

	void deletePushFriend(CommunityFriendBean bean);
	
	
	void deleteFriend(CommunityFriendBean bean);
	
	void acceptCommunity(CommunityBean bean);

	void ignoreCommunity(CommunityBean bean);

	void deletePushCommunity(CommunityBean bean);
	
	void deleteCommunity(CommunityBean bean);

}
