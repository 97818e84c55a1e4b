/*
 * Callbacks that show, hide, set and clear marks for an int rights value.
 */
package cc.xwg.space.observer;

public interface RedPointDataObserver extends BObserver {
    void showTitleRedPoint(int rights);

    void hideTileRedPoint(int rights);

    void notifyTab(int rights);

    void clearNotifyTab(int rights);
}
