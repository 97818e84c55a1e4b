/*
 * Singleton, created once through the Holder class, that forwards collection create, modify and
 * delete results to registered CollectionObserver entries. Each method returns without effect
 * while the inherited userDataObservers list is null. Otherwise it walks the list in order,
 * ignores entries of other observer types and passes the bean through unchanged.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CollectionBean;

public class CollectionUserSubject extends BSubject<CollectionObserver> {
    public static CollectionUserSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    public void createSuccess() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CollectionObserver) {
                    ((CollectionObserver) o).createSuccess();
                }
            }

        }
    }

    public void modifySuccess(CollectionBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CollectionObserver) {
                    ((CollectionObserver) o).modifySuccess(bean);
                }
            }

        }
    }

    public void deleteSuccess(CollectionBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CollectionObserver) {
                    ((CollectionObserver) o).deleteSuccess(bean);
                }
            }

        }
    }

    /**
     * Loaded on the first getInstance call, so the instance is built lazily and exactly once.
     */
    private static class Holder {
        static final CollectionUserSubject baseManagerSubject = new CollectionUserSubject();
    }

    @Override
    public void notifyObserver(Object... arg) {
    }
}
