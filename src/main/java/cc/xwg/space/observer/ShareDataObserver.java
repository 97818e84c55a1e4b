/*
 * Callback that ShareUserSubject invokes on each registered observer when a share is reported as
 * successful.
 */
package cc.xwg.space.observer;

public interface ShareDataObserver extends BObserver {

	public abstract void shareSuccess();// 分享成功
}
