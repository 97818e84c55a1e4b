/*
 * Observer told when a community is left, created, modified, or needs a full refresh.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CommunityBean;

public interface CommunityObserver extends BObserver {
    /**
     * 退出小区
     */
    public void deleteCommunity(CommunityBean bean);

    /**
     * 创建小区
     */
    public void addCommunity(CommunityBean bean);
    public void modifyCommunity(CommunityBean bean);
    public void refreshCommunity();
}
