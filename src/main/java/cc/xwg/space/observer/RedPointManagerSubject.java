/*
 * Singleton subject that fans red-point badge events out to registered RedPointDataObserver
 * instances, each event keyed by an int path. Callers obtain the shared instance through
 * getInstance. The four broadcast methods walk the inherited userDataObservers collection and
 * forward the path to each element that implements RedPointDataObserver. All four are synchronized
 * on that single instance, so two broadcasts never run at the same time.
 */
package cc.xwg.space.observer;

import android.content.Context;

/**
 * Notify users to refresh the updated notification information observer Subject
 * 通知用户刷新有更新的消息通知观察者Subject
 * 
 * 
 */
public class RedPointManagerSubject extends BSubject<RedPointDataObserver>  {

	/**
	 * Private so that the field in Holder is the only instance.
	 */
	private RedPointManagerSubject() {

	}

	/**
	 * The JVM initializes Holder on the first call here, so the instance is created lazily and
	 * exactly once.
	 */
	public static RedPointManagerSubject getInstance() {
		return Holder.managerSubject;
	}

	/**
	 * A null or empty collection makes this a no-op; otherwise every RedPointDataObserver receives
	 * notifyTab with the same path.
	 */
	public synchronized void newNotify(int path, Context context) {
		if (this.userDataObservers != null && this.userDataObservers.size() > 0) {
			// Elements are typed as BObserver here, so the instanceof check skips any that do not
			// implement RedPointDataObserver.
			for (BObserver userDataObserver : this.userDataObservers) {
				if (userDataObserver instanceof RedPointDataObserver) {
					((RedPointDataObserver) userDataObserver).notifyTab(path);
				}
			}
		}
	}

	public synchronized void clearNotify(int path, Context context) {
		if (this.userDataObservers != null && this.userDataObservers.size() > 0) {
			for (BObserver userDataObserver : this.userDataObservers) {
				if (userDataObserver instanceof RedPointDataObserver) {
					((RedPointDataObserver) userDataObserver).clearNotifyTab(path);
				}
			}
		}
	}

	public synchronized void showTitleRedPoint(int path) {
		if (this.userDataObservers != null && this.userDataObservers.size() > 0) {
			for (BObserver userDataObserver : this.userDataObservers) {
				if (userDataObserver instanceof RedPointDataObserver) {
					((RedPointDataObserver) userDataObserver).showTitleRedPoint(path);
				}
			}
		}
	}

	/**
	 * Forwards the path to the observer callback named hideTileRedPoint.
	 */
	public synchronized void hideTitleRedPoint(int path) {
		if (this.userDataObservers != null && this.userDataObservers.size() > 0) {
			for (BObserver userDataObserver : this.userDataObservers) {
				if (userDataObserver instanceof RedPointDataObserver) {
					((RedPointDataObserver) userDataObserver).hideTileRedPoint(path);
				}
			}
		}
	}

	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}


	/** 单例对象实例 */
	private static class Holder {
		static final RedPointManagerSubject managerSubject = new RedPointManagerSubject();
	}
}
