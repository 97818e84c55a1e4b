/*
 * Callback that MoreDataSubject.clickMenu invokes, receiving its group value as position.
 */
package cc.xwg.space.observer;

public interface MoreObserver extends BObserver {

    void clickMenu(int position);
}
