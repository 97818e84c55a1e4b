/*
 * Observer for member list changes: add, remove or modify one member, full refresh, scroll to
 * either end, refresh by index, and a changed letter.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CommunityFriendBean;

public interface CommunityFriendObserver extends BObserver {
    /**
     * 移除小区成员
     */
    public void deleteFriend(CommunityFriendBean bean);

    /**
     * 添加
     */
    public void addFriend(CommunityFriendBean bean);
    public void modifyFriend(CommunityFriendBean bean);
    public void refreshFriend();
    public void onScrollToStart();
    public void onScrollToEnd();
    public void refreshData(int index);
    public void letterChanged(String letter);
}
