/*
 * Lazily created singleton whose addKPlanSuccess calls addKPlanSuccess on every registered
 * TPlanObserver, doing nothing while the inherited observer collection is null.
 */
package cc.xwg.space.observer;

public class TPlanUserSubject extends BSubject<TPlanObserver> {

	private static TPlanUserSubject instance;

	private TPlanUserSubject() {

	}

	/**
	 * The same instance is returned after the first call.
	 */
	public static TPlanUserSubject getInstance() {
		if (instance == null) {
			instance = new TPlanUserSubject();
		}
		return instance;
	}

	public void addKPlanSuccess() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof TPlanObserver) {
					((TPlanObserver) observer).addKPlanSuccess();
				}
			}
		}
	}


	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

}
