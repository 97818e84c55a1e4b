/*
 * Callback that PayUserSubject.paySuccess invokes on each stored observer.
 */
package cc.xwg.space.observer;

public interface PayObserver extends BObserver {
    void paySuccess();
}
