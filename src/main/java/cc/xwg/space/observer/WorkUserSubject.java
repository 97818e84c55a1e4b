/*
 * Lazily created singleton that relays work events to registered WorkObserver instances. Each
 * broadcast method does nothing when the inherited observer collection is null, and otherwise
 * calls the matching callback on each element that implements WorkObserver.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.WorkInfoNew;

public class WorkUserSubject extends BSubject<WorkObserver> {

	private static WorkUserSubject instance;

	private WorkUserSubject() {

	}

	/**
	 * Builds the instance on the first call and returns it after that.
	 */
	public static WorkUserSubject getInstance() {
		if (instance == null) {
			instance = new WorkUserSubject();
		}
		return instance;
	}

	public void motifyWorkName(String name) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof WorkObserver) {
					((WorkObserver) observer).motifyWorkName(name);
				}
			}
		}
	}

	/**
	 * Forwards the WorkInfoNew to each observer's modifyWorkInfo callback; this is the only method
	 * here that reaches that callback.
	 */
	public void modifyNetPhoto(WorkInfoNew win) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof WorkObserver) {
					((WorkObserver) observer).modifyWorkInfo(win);
				}
			}
		}
	}

	public void refreshWork() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof WorkObserver) {
					((WorkObserver) observer).refreshWork();
				}
			}
		}
	}

	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

}
