/*
 * Observer told of a successful create, or given the modified or deleted bean.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CommunicateBean;

public interface CommunicateObserver extends BObserver {
    public void createSuccess();

    public void modifySuccess(CommunicateBean bean);

    public void deleteSuccess(CommunicateBean bean);
}
