/*
 * Keeps one lazily created AlbumSubject and passes each album name change string to every
 * registered AlbumObserver, doing nothing when the inherited observer collection is null.
 */
package cc.xwg.space.observer;

public class AlbumSubject extends BSubject<AlbumObserver> {

	private static AlbumSubject instance;

	private AlbumSubject() {
	}

	public static AlbumSubject getInstance() {
		if (instance == null) {
			instance = new AlbumSubject();
		}
		return instance;
	}

	public void motifyAlbumName(String change) {
		if (observers != null) {
			for (AlbumObserver observer : observers) {
				observer.motifyAlbumName(change);
			}
		}
	}

}
