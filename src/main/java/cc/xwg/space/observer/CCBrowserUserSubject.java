/*
 * Singleton that tells each registered CCBrowserObserver to refresh its data.
 */
package cc.xwg.space.observer;

public class CCBrowserUserSubject extends  BSubject<CCBrowserObserver> {
    public static CCBrowserUserSubject getInstance() {
        return Holder.baseManagerSubject;
    }


    public void refreshData() {
        // A null list means nothing has registered, so nothing happens.
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CCBrowserObserver) {
                    ((CCBrowserObserver) o).refreshData();
                }
            }

        }
    }

    @Override
    public void notifyObserver(Object... arg) {
    }

    /**
     * Holder idiom: the instance is built when Holder is first loaded, which the JVM does once and
     * thread-safely.
     */
    private static class Holder {
        static final CCBrowserUserSubject baseManagerSubject = new CCBrowserUserSubject();
    }
}
