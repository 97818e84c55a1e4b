/*
 * Keeps a lazily created list of ChangeUserObserver instances with no duplicates, which subclasses
 * walk to send notifications. Registering and unregistering are synchronized on the subject
 * instance.
 */
package cc.xwg.space.observer;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseChangeUserSubject {

    /**
     * 注册数据监听
     */
    public synchronized void registerDataSubject(ChangeUserObserver obs) {
        // The list is created on first registration and stays null until then.
        if (this.changeTabObservers == null) {
            this.changeTabObservers = new ArrayList<ChangeUserObserver>();
        }

        if (!this.changeTabObservers.contains(obs)) {
            this.changeTabObservers.add(obs);
        }
    }

    /**
     * 解除无效的Observer
     */
    public synchronized void unregisterDataSubject(ChangeUserObserver obs) {
        if (this.changeTabObservers != null) {
            for (Iterator<ChangeUserObserver> iterator = this.changeTabObservers
                    .iterator(); iterator.hasNext(); ) {
                ChangeUserObserver o = iterator.next();
                // Matching here is by identity, while registration checks equals; removal goes
                // through the iterator so entries can be dropped during the loop.
                if (o == obs) {
                    iterator.remove();
                }
            }
        }
    }

    public abstract void notifyObserver();

    /**
     * 监视data变化的Observer
     */
    protected ArrayList<ChangeUserObserver> changeTabObservers;

}
