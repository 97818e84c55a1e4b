/*
 * A shared, lazily created subject that tells each stored FollowObserver about added and removed
 * follows; both methods return immediately when the observer collection is null.
 */
package cc.xwg.space.observer;

import java.util.Iterator;

public class FollowSubject extends BSubject<FollowObserver> {

    private static FollowSubject instance;

    public static FollowSubject getInstance() {
        if (instance == null) {
            instance = new FollowSubject();
        }
        return instance;
    }

    private FollowSubject() {

    }

    /**
     * Callers use addFollow; observers receive the same string through addFollowFriend.
     */
    public void addFollow(String userName) {
        if (userDataObservers == null) {
            return;
        }
        Iterator<FollowObserver> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof FollowObserver) {
                ((FollowObserver) o).addFollowFriend(userName);
            }
        }
    }

    /**
     * The string named userName here lands in the uid parameter of removeFollowFriend, so both
     * sides must agree on which identifier is passed.
     */
    public void removeFollow(String userName) {
        if (userDataObservers == null) {
            return;
        }
        Iterator<FollowObserver> it = userDataObservers.iterator();

        while (it.hasNext()) {
            BObserver o = it.next();
            if (o instanceof FollowObserver) {
                ((FollowObserver) o).removeFollowFriend(userName);
            }
        }
    }


    @Override
    public void notifyObserver(Object... arg) {
    }
}
