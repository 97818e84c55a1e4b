/*
 * Lazily created singleton that relays community events to registered CommunityObserver entries.
 * All four methods share the inherited userDataObservers list: they do nothing while it is null,
 * and otherwise call the same-named callback on each entry of that type in list order. The bean is
 * passed through untouched.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CommunityBean;

public class CommunityUserSubject extends BSubject<CommunityObserver> {
    private static CommunityUserSubject instance;

    /**
     * Private, leaving getInstance as the only way to reach the shared instance.
     */
    private CommunityUserSubject() {
    }

    public static CommunityUserSubject getInstance() {
        if (instance == null) {
            instance = new CommunityUserSubject();
        }
        return instance;
    }

    public void deleteCommunity(CommunityBean bean) {
        // A null list means nothing has registered yet.
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityObserver) {
                    ((CommunityObserver) o).deleteCommunity(bean);
                }
            }

        }
    }

    public void addCommunity(CommunityBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityObserver) {
                    ((CommunityObserver) o).addCommunity(bean);
                }
            }

        }
    }

    public void modifyCommunity(CommunityBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityObserver) {
                    ((CommunityObserver) o).modifyCommunity(bean);
                }
            }

        }
    }

    public void refreshCommunity() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityObserver) {
                    ((CommunityObserver) o).refreshCommunity();
                }
            }

        }
    }


    /**
     * Empty body, so this override notifies no observer.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
