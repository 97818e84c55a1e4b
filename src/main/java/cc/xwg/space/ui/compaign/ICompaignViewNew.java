/*
 * Actions the host receives for a whole campaign, such as editing, deleting, pausing, resuming,
 * publishing or leaving it, and managing its members or owner. Each action receives the campaign
 * it applies to.
 */
package cc.xwg.space.ui.compaign;

import cc.xwg.space.bean.CompaignInfo;

public interface ICompaignViewNew {
    void clickEditCompaign(CompaignInfo compaignInfo);
    void clickDeleteCompaign(CompaignInfo compaignInfo);
    void clickMemberManage(CompaignInfo compaignInfo);
    void clickCancelCompaign(CompaignInfo compaignInfo);
    void clickChangeMaster(CompaignInfo compaignInfo);
    void clickPauseCompaign(CompaignInfo compaignInfo);
    void clickResumeCompaign(CompaignInfo compaignInfo);
    void clickPublishCompaign(CompaignInfo compaignInfo);
    void clickExitCompaign(CompaignInfo compaignInfo);
    void clickExtendCopaign(CompaignInfo compaignInfo);
}
