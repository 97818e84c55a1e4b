/*
 * Singleton that relays community-member events to every registered CommunityFriendObserver.
 * getInstance creates it on its first call and returns the same object afterwards, so producers
 * and listeners share one inherited userDataObservers list. Each of the eight methods follows one
 * pattern: it returns silently if the list is null, and otherwise calls the same-named observer
 * method on each entry of that type, in list order, with the argument unchanged.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CommunityFriendBean;

public class CommunityFriendUserSubject extends BSubject<CommunityFriendObserver> {
    private static CommunityFriendUserSubject instance;

    /**
     * A private constructor keeps getInstance as the single way to get the instance.
     */
    private CommunityFriendUserSubject() {
    }

    public static CommunityFriendUserSubject getInstance() {
        if (instance == null) {
            instance = new CommunityFriendUserSubject();
        }
        return instance;
    }

    public void deleteFriend(CommunityFriendBean bean) {
        if (userDataObservers != null) {
            // A null list means no observer has registered.
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).deleteFriend(bean);
                }
            }

        }
    }

    public void addFriend(CommunityFriendBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).addFriend(bean);
                }
            }

        }
    }

    public void modifyFriend(CommunityFriendBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).modifyFriend(bean);
                }
            }

        }
    }

    public void refreshFriend() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).refreshFriend();
                }
            }

        }
    }

    /**
     * Scroll-position events use the same list, so any member observer also receives these.
     */
    public void onScrollToStart(){
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).onScrollToStart();
                }
            }

        }
    }
    public void onScrollToEnd(){
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).onScrollToEnd();
                }
            }

        }
    }


    /**
     * The index is forwarded as is, with no range check here.
     */
    public void refreshData(int index){
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).refreshData(index);
                }
            }

        }
    }

    /**
     * The letter string, null included, is passed through unchanged.
     */
    public void letterChanged(String letter){
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CommunityFriendObserver) {
                    ((CommunityFriendObserver) o).letterChanged(letter);
                }
            }

        }
    }


    /**
     * Empty; callers must use the named methods to reach observers.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
