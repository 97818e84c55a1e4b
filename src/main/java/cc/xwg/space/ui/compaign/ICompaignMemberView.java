/*
 * Callbacks a member list uses to ask for a member's remark to be edited or for the member to be
 * removed.
 */
package cc.xwg.space.ui.compaign;

import cc.xwg.space.bean.CompaignMemberInfo;

public interface ICompaignMemberView {
    void clickMemberModifyRemark(CompaignMemberInfo compaignMemberInfo);
    void clickMemberRemove(CompaignMemberInfo compaignMemberInfo);
}
