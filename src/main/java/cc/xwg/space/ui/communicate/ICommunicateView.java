/*
 * Callbacks raised when an action is tapped on a community package, with one method for each of
 * the ten actions, each receiving the CommunicateBean acted on.
 */
package cc.xwg.space.ui.communicate;

import cc.xwg.space.bean.CommunicateBean;

public interface ICommunicateView {
    void clickView(CommunicateBean communicate);
    void clickSave(CommunicateBean communicate);
    void clickShare(CommunicateBean communicate);
    void clickManage(CommunicateBean communicate);
    void clickPause(CommunicateBean communicate);
    void clickModify(CommunicateBean communicate);
    void clickDelay(CommunicateBean communicate);
    void clickDelete(CommunicateBean communicate);
    void clickOpen(CommunicateBean communicate);
    void clickResume(CommunicateBean communicate);
}
