/*
 * Broadcasts package events to subscribers from one lazily created shared instance. Each public
 * method iterates the inherited userDataObservers collection and calls the same-named
 * PackageObserver method on every element that implements that interface, handing over the
 * caller's arguments untouched. Callers therefore need only the shared instance, not references to
 * whatever reacts. When the collection is null each method returns without notifying anyone, and
 * the varargs notifyObserver override is empty.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.PackageInfo;

import java.util.Iterator;

public class PackageUserSubject extends BSubject<PackageObserver> {
    private static PackageUserSubject instance;

    public static PackageUserSubject getInstance() {
        if (instance == null) {
            instance = new PackageUserSubject();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way in.
     */
    private PackageUserSubject() {

    }

    /**
     * The caller's PackageInfo reference reaches each observer, so an observer that changes it
     * affects the observers called later and the caller.
     */
    public void deletePackage(PackageInfo packageInfo) {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                // Elements that are null or not a PackageObserver are skipped.
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).deletePackage(packageInfo);
                }
            }
        }
    }

    public void addPackage(PackageInfo packageInfo) {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).addPackage(packageInfo);
                }
            }
        }
    }

    public void modifyPackage(PackageInfo packageInfo) {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).modifyPackage(packageInfo);
                }
            }
        }
    }

    /**
     * Unlike refreshData, this carries no paging values.
     */
    public void refreshPackage() {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).refreshPackage();
                }
            }
        }
    }

    /**
     * page and limit are forwarded without validation: refreshData(2, 20) reaches every observer
     * as the same two numbers.
     */
    public void refreshData(int page, int limit) {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).refreshData(page, limit);
                }
            }
        }
    }
    /**
     * Only the PackageInfo is passed; unlike the square variant, no position is sent.
     */
    public void downloadSquareCode(PackageInfo packageInfo) {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).downloadSquareCode(packageInfo);
                }
            }
        }
    }
    /**
     * A signal with no argument; observers get only the call, with no PackageInfo attached.
     */
    public void sendPackagesQcode() {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).sendPackagesQcode();
                }
            }
        }
    }
    public void sendPackagesLink() {
        if (userDataObservers != null) {
            Iterator<PackageObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof PackageObserver) {
                    ((PackageObserver) o).sendPackagesLink();
                }
            }
        }
    }

    /**
     * Unused hook.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
