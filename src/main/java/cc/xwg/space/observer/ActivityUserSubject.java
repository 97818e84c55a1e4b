/*
 * Broadcasts activity-list events to each registered observer that implements ActivityObserver.
 * getInstance creates the object on its first call and returns that same object afterwards, so all
 * senders and receivers share the one userDataObservers list inherited from BSubject. Each public
 * method walks that list, skips entries of other observer types, and forwards its arguments
 * unchanged in list order.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.ActivityInfo;

public class ActivityUserSubject extends BSubject<ActivityObserver> {
    private static ActivityUserSubject instance;

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private ActivityUserSubject() {
    }

    public static ActivityUserSubject getInstance() {
        if (instance == null) {
            instance = new ActivityUserSubject();
        }
        return instance;
    }

    public void clickItem(int index, int position, ActivityInfo info) {
        // A null list means nothing has registered yet, so the call does nothing.
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                // The loop variable is typed BObserver, so this check keeps other observer types
                // out of the cast below.
                if (o instanceof ActivityObserver) {
                    ((ActivityObserver) o).clickItem(index, position, info);
                }
            }
        }
    }

    public void clickComment(String id, int position, String content) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof ActivityObserver) {
                    ((ActivityObserver) o).clickComment(id, position, content);
                }
            }
        }
    }

    public void deleteComment(String id, int position) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof ActivityObserver) {
                    ((ActivityObserver) o).deleteComment(id, position);
                }
            }
        }
    }

    public void clickBack() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof ActivityObserver) {
                    ((ActivityObserver) o).clickBack();
                }
            }
        }
    }

    public void clickCanclRights() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof ActivityObserver) {
                    ((ActivityObserver) o).clickCanclRights();
                }
            }
        }
    }

    @Override
    public void notifyObserver(Object... arg) {
    }

}
