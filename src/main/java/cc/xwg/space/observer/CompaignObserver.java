/*
 * Observer notified to refresh, delete, add or modify a CompaignInfo, or to refresh that entry's
 * member list.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CompaignInfo;

public interface CompaignObserver extends BObserver {
    /**
     * 刷新
     */
    public void refreshCompaign();

    /**
     * 删除
     */
    public void deleteCompaign(CompaignInfo info);

    /**
     * 添加
     */
    public void addCompaign(CompaignInfo info);

    /**
     * 修改
     */
    public void modifyCompaign(CompaignInfo info);

    /**
     * 刷新成员
     */
    public void refreshCompaignMember(CompaignInfo info);
}
