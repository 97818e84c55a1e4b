/*
 * Singleton that fans album events out to registered AlbumObserver instances. getInstance builds
 * the object on first use and then returns the same one, so every caller shares the inherited
 * userDataObservers list. Each method does nothing when that list is null. Otherwise it calls the
 * matching AlbumObserver method on each entry of that type, in list order.
 */
package cc.xwg.space.observer;

import cc.xwg.space.ui.netalbum.NetPhoto;

public class AlbumUserSubject extends BSubject<AlbumObserver> {
    private static  AlbumUserSubject instance;

    private AlbumUserSubject() {
    }

    public static AlbumUserSubject getInstance() {
        if (instance == null) {
            instance = new AlbumUserSubject();
        }
        return instance;
    }

    public void motifyAlbumName(String name) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof AlbumObserver) {
                    ((AlbumObserver) o).motifyAlbumName(name);
                }
            }

        }
    }

    public void modifyNetPhoto(NetPhoto photo) {
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof AlbumObserver) {
                    ((AlbumObserver) o).modifyNetPhoto(photo);
                }
            }

        }
    }

    public void refreshAlbum(){
        if (userDataObservers != null) {
            for (BObserver o : userDataObservers) {
                if (o instanceof AlbumObserver) {
                    ((AlbumObserver) o).refreshAlbum();
                }
            }

        }
    }

    /**
     * Empty body, so calling this reaches no observer; album events travel through the three named
     * methods.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
