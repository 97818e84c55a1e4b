/*
 * Lazily created singleton that relays refresh events to every registered RefreshDataObserver.
 * Each public method returns early when the inherited observer collection is null. Otherwise it
 * calls the matching callback on each element that implements RefreshDataObserver.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.SubjectBean;

public class RefreshUserSubject extends BSubject<RefreshDataObserver> {

	private static RefreshUserSubject instance;

	private RefreshUserSubject() {

	}

	/**
	 * Creates the instance on the first call and returns that same instance afterward.
	 */
	public static RefreshUserSubject getInstance() {
		if (instance == null) {
			instance = new RefreshUserSubject();
		}
		return instance;
	}

	public void refreshData() {
		if (this.userDataObservers == null) {
			return;
		}
		for (BObserver observer : userDataObservers) {
			if (observer instanceof RefreshDataObserver) {
				((RefreshDataObserver) observer).refreshData();
			}
		}
	}

	public void refreshSubjectData() {
		if (this.userDataObservers == null) {
			return;
		}
		for (BObserver observer : userDataObservers) {
			if (observer instanceof RefreshDataObserver) {
				((RefreshDataObserver) observer).refreshSubjectData();
			}
		}
	}


	/**
	 * The same SubjectBean reference is handed to every observer, in the collection's iteration
	 * order.
	 */
	public void modifySubject(SubjectBean subjectBean) {
		if (this.userDataObservers == null) {
			return;
		}
		for (BObserver observer : userDataObservers) {
			if (observer instanceof RefreshDataObserver) {
				((RefreshDataObserver) observer).modifySubject(subjectBean);
			}
		}
	}
	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}
}
