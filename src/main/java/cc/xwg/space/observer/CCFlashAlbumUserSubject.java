/*
 * Lazily created singleton that relays album events to registered CCFlashAlBumOberver entries in
 * the inherited userDataObservers list. Each of the three methods does nothing while that list is
 * null. Otherwise it calls the same-named method on every entry of that observer type, passing the
 * bean or photo through unchanged.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashNetPhoto;

public class CCFlashAlbumUserSubject extends BSubject<CCFlashAlBumOberver> {
    private static CCFlashAlbumUserSubject instance;

    private CCFlashAlbumUserSubject() {
    }

    public static CCFlashAlbumUserSubject getInstance() {
        // The instance is built on the first getInstance call and reused after that.
        if (instance == null) {
            instance = new CCFlashAlbumUserSubject();
        }
        return instance;
    }

    public void refreshAlbum() {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                // Entries of other BObserver types are skipped rather than cast.
                if (o instanceof CCFlashAlBumOberver) {
                    ((CCFlashAlBumOberver) o).refreshAlbum();
                }
            }

        }
    }

    public void deleteAlbum(CCFlashAlbumBean bean) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CCFlashAlBumOberver) {
                    ((CCFlashAlBumOberver) o).deleteAlbum(bean);
                }
            }

        }
    }

    public void refreshPhoto(CCFlashNetPhoto photo) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof CCFlashAlBumOberver) {
                    ((CCFlashAlBumOberver) o).refreshPhoto(photo);
                }
            }

        }
    }

    @Override
    public void notifyObserver(Object... arg) {
    }
}
