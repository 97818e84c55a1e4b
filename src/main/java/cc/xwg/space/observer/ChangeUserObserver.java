/*
 * Observer of user switches, super-user events and a CCFlash index change.
 */
package cc.xwg.space.observer;

public interface ChangeUserObserver extends BObserver {

    public void onUserChange();

    public void onSupserUser();
    public void changeCCFlashIndex();
}
