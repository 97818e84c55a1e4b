/*
 * Relays CompaignInfo add, delete, modify, refresh and member-refresh events to subscribers. Each
 * method iterates the inherited userDataObservers collection and invokes the matching
 * CompaignObserver callback on every element that implements it. One instance, built on the first
 * getInstance call, is shared by all callers, so an event raised anywhere reaches every subscriber
 * registered on it. A null collection turns every method into a no-op.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CompaignInfo;

import java.util.Iterator;

public class CompaignUserSubject extends BSubject<CompaignObserver> {
    private static CompaignUserSubject instance;

    public static CompaignUserSubject getInstance() {
        if (instance == null) {
            instance = new CompaignUserSubject();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only entry point.
     */
    private CompaignUserSubject() {

    }

    public void deleteCompaign(CompaignInfo compaign) {
        if (userDataObservers != null) {
            Iterator<CompaignObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignObserver) {
                    ((CompaignObserver) o).deleteCompaign(compaign);
                }
            }
        }
    }

    public void addCompaign(CompaignInfo compaignInfo) {
        if (userDataObservers != null) {
            Iterator<CompaignObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignObserver) {
                    ((CompaignObserver) o).addCompaign(compaignInfo);
                }
            }
        }
    }

    public void modifyCompaign(CompaignInfo compaignInfo) {
        if (userDataObservers != null) {
            Iterator<CompaignObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignObserver) {
                    ((CompaignObserver) o).modifyCompaign(compaignInfo);
                }
            }
        }
    }

    /**
     * Takes no argument, so observers get only the signal and no CompaignInfo.
     */
    public void refreshCompaign() {
        if (userDataObservers != null) {
            Iterator<CompaignObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignObserver) {
                    ((CompaignObserver) o).refreshCompaign();
                }
            }
        }
    }

    /**
     * Forwards the same CompaignInfo reference the caller passed.
     */
    public void refreshCompaignMember(CompaignInfo compaignInfo) {
        if (userDataObservers != null) {
            Iterator<CompaignObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignObserver) {
                    ((CompaignObserver) o).refreshCompaignMember(compaignInfo);
                }
            }
        }
    }

    /**
     * Empty override; all events go through the named methods above.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
