/*
 * Observer told a collection was created, or given the modified or deleted bean.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CollectionBean;

public interface CollectionObserver extends BObserver {
    public void createSuccess();

    public void modifySuccess(CollectionBean bean);

    public void deleteSuccess(CollectionBean bean);
}
