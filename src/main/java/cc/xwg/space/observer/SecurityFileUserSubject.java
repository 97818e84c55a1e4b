/*
 * Lazily created singleton that relays file-folder events to registered SecurityFileObserver
 * instances. Each broadcast method does nothing when the inherited observer collection is null.
 * Otherwise it calls the same-named callback, with any argument unchanged, on each element
 * implementing SecurityFileObserver, in the collection's iteration order.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.FileBean;

public class SecurityFileUserSubject extends BSubject<SecurityFileObserver> {

	private static SecurityFileUserSubject instance;

	private SecurityFileUserSubject() {

	}

	/**
	 * The first call builds the instance; later calls return it.
	 */
	public static SecurityFileUserSubject getInstance() {
		if (instance == null) {
			instance = new SecurityFileUserSubject();
		}
		return instance;
	}

	/**
	 * The name string is forwarded to observers exactly as given.
	 */
	public void motifyFileFolderName(String name) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SecurityFileObserver) {
					((SecurityFileObserver) observer)
							.motifyFileFolderName(name);
				}
			}
		}
	}

	public void modifyFile(FileBean fb) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SecurityFileObserver) {
					((SecurityFileObserver) observer).modifyFile(fb);
				}
			}
		}
	}

	public void refreshFileFolder() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SecurityFileObserver) {
					((SecurityFileObserver) observer).refreshFileFolder();
				}
			}
		}
	}

	/**
	 * Only forwards close to the observers; nothing held by this class is released or reset.
	 */
	public void close() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SecurityFileObserver) {
					((SecurityFileObserver) observer).close();
				}
			}
		}
	}

	public void loginSuccess() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof SecurityFileObserver) {
					((SecurityFileObserver) observer).loginSuccess();
				}
			}
		}
	}

	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

}
