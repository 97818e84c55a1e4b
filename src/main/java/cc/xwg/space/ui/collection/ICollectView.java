package cc.xwg.space.ui.collection;

import cc.xwg.space.bean.CollectionBean;

/**
 * Click callbacks for the actions on one collection; each method receives the CollectionBean the
 * action applies to.
 */
public interface ICollectView {
    /**
     * Each callback gets the bean its action applies to and returns nothing, so the implementer
     * handles any outcome.
     */
    void clickView(CollectionBean collectionBean);
    void clickSave(CollectionBean collectionBean);
    void clickShare(CollectionBean collectionBean);
    void clickModify(CollectionBean collectionBean);
    void clickDelete(CollectionBean collectionBean);
}
