/*
 * Observer told to refresh its album list, drop a deleted album, or refresh one photo.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashNetPhoto;

public interface CCFlashAlBumOberver extends BObserver {
    public void refreshAlbum();
    public void deleteAlbum(CCFlashAlbumBean bean);
    public void refreshPhoto(CCFlashNetPhoto photo);
}
