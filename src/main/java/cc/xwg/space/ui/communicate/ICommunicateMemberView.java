/*
 * Callbacks raised when one of four actions is tapped for a member, each receiving that member.
 */
package cc.xwg.space.ui.communicate;

import cc.xwg.space.bean.CommunicateMemberInfo;

public interface ICommunicateMemberView {
    void clickReMark(CommunicateMemberInfo member);
    void clickRole(CommunicateMemberInfo member);
    void clickPublish(CommunicateMemberInfo member);
    void clickBlockStatus(CommunicateMemberInfo member);
}
