/*
 * A shared, lazily created subject that forwards paySuccess to each stored PayObserver.
 */
package cc.xwg.space.observer;

import java.util.Iterator;

public class PayUserSubject extends BSubject<PayObserver> {
    private static PayUserSubject instance;

    public static PayUserSubject getInstance() {
        if (instance == null) {
            instance = new PayUserSubject();
        }
        return instance;
    }

    private PayUserSubject() {

    }

    public void paySuccess() {
        // Returns early for a null or empty collection; an empty one would notify nobody either
        // way.
        if (userDataObservers != null && userDataObservers.size() > 0) {
            Iterator<PayObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PayObserver) {
                    ((PayObserver) o).paySuccess();
                }
            }
        }
    }


    /**
     * Empty; paySuccess is the only path that notifies.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
