/*
 * Singleton, held in a nested Holder class, that forwards create, modify and delete results to
 * registered CommunicateObserver entries. Every method first checks that the inherited
 * userDataObservers list exists and returns quietly if it is null. It then calls the same-named
 * callback on each entry of that observer type, in list order, with the bean unchanged.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CommunicateBean;

public class CommunicateUserSubject extends BSubject<CommunicateObserver> {
    public static CommunicateUserSubject getInstance() {
        return CommunicateUserSubject.Holder.baseManagerSubject;
    }

    public void createSuccess() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunicateObserver) {
                    ((CommunicateObserver) o).createSuccess();
                }
            }

        }
    }

    public void modifySuccess(CommunicateBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunicateObserver) {
                    ((CommunicateObserver) o).modifySuccess(bean);
                }
            }

        }
    }

    public void deleteSuccess(CommunicateBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunicateObserver) {
                    ((CommunicateObserver) o).deleteSuccess(bean);
                }
            }

        }
    }

    /**
     * The JVM loads Holder once, on first access from getInstance, so exactly one instance is ever
     * built here.
     */
    private static class Holder {
        static final CommunicateUserSubject baseManagerSubject = new CommunicateUserSubject();
    }

    @Override
    public void notifyObserver(Object... arg) {
    }
}
