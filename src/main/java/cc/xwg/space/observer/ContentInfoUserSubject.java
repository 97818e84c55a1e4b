/*
 * Sends a single ContentInfo-modified event to every stored ContentInfoObserver through one lazily
 * created shared instance; a null observer collection makes the call do nothing.
 */
package cc.xwg.space.observer;

import cc.xwg.space.ui.netalbum.ContentInfo;

import java.util.Iterator;

public class ContentInfoUserSubject extends BSubject<ContentInfoObserver> {
	private static ContentInfoUserSubject instance;

	public static ContentInfoUserSubject getInstance() {
		if (instance == null) {
			instance = new ContentInfoUserSubject();
		}
		return instance;
	}

	private ContentInfoUserSubject() {
	}
	
	public void modifyContentSuccess(ContentInfo info) {
		if (userDataObservers != null) {
			Iterator<ContentInfoObserver> it = userDataObservers.iterator();
			while (it.hasNext()) {
				BObserver o = it.next();
				// Null elements fail this test and are skipped.
				if (o instanceof ContentInfoObserver) {
					((ContentInfoObserver) o).modifyContentSuccess(info);
				}
			}
		}
	}
	
	/**
	 * Unused hook; only modifyContentSuccess notifies.
	 */
	@Override
	public void notifyObserver(Object... arg) {
	}
	
}
