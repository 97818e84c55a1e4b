/*
 * Observer told of an album rename, a changed NetPhoto, or a full album refresh.
 */
package cc.xwg.space.observer;

import cc.xwg.space.ui.netalbum.NetPhoto;

public interface AlbumObserver extends BObserver {
    public void motifyAlbumName(String name);

    public void modifyNetPhoto(NetPhoto photo);

    public void refreshAlbum();
}
