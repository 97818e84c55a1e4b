/*
 * Singleton built on BaseChangeUserSubject that broadcasts user-change, super-user and
 * index-change events to every registered ChangeUserObserver. Its list is typed to
 * ChangeUserObserver, so no instanceof check is needed.
 */
package cc.xwg.space.observer;

public class ChangeTabSubject extends BaseChangeUserSubject {

    /**
     * Holder defers building the instance until getInstance first runs, and class loading makes
     * that happen once.
     */
    private static class Holder {
        static final ChangeTabSubject baseManagerSubject = new ChangeTabSubject();
    }

    public static ChangeTabSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    public void onUserChange() {
        if (changeTabObservers == null) {
            return;
        }
        for (ChangeUserObserver o : changeTabObservers) {
            o.onUserChange();
        }


    }

    public void onSupserUser() {
        if (changeTabObservers == null) {
            return;
        }
        for (ChangeUserObserver o : changeTabObservers) {
            o.onSupserUser();
        }
    }

    public void changeCCFlashIndex(){
        if (changeTabObservers == null) {
            return;
        }
        for (ChangeUserObserver o : changeTabObservers) {
            o.changeCCFlashIndex();
        }

    }


    @Override
    public void notifyObserver() {

    }
}
