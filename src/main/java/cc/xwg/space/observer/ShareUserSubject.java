/*
 * Lazily created singleton whose shareSuccess calls shareSuccess on every registered
 * ShareDataObserver, returning at once when the inherited observer collection is null.
 */
package cc.xwg.space.observer;

public class ShareUserSubject extends BSubject<ShareDataObserver> {

	private static ShareUserSubject instance;

	private ShareUserSubject() {

	}

	public static ShareUserSubject getInstance() {
		if (instance == null) {
			instance = new ShareUserSubject();
		}
		return instance;
	}

	/**
	 * Elements that do not implement ShareDataObserver are skipped.
	 */
	public void shareSuccess() {
		if (this.userDataObservers == null) {
			return;
		}
		for (BObserver observer : userDataObservers) {
			if (observer instanceof ShareDataObserver) {
				((ShareDataObserver) observer).shareSuccess();
			}
		}
	}


	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}
}
