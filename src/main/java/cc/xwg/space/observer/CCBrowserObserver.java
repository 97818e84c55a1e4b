/*
 * Observer with a single callback asking it to reload its data.
 */
package cc.xwg.space.observer;

public interface CCBrowserObserver  extends BObserver {
    public void refreshData();
}
