/*
 * Callbacks for actions on one album item; each method receives the album it applies to, covering
 * marking, editing, deleting, viewing, uploading and subject choice.
 */
package cc.xwg.space.ui.albumNew;

import cc.xwg.space.bean.NetAlbumInfoNew;

public interface IAlbumViewNew {
    void clickMarkAll(NetAlbumInfoNew albumInfoNew);

    void clickMarkAllClear(NetAlbumInfoNew albumInfoNew);

    void clickEdit(NetAlbumInfoNew albumInfoNew);

    void clickDelete(NetAlbumInfoNew albumInfoNew);

    void clickShow(NetAlbumInfoNew albumInfoNew);  //查看

    void clickUpload(NetAlbumInfoNew albumInfoNew);  //上传

    void clickSubject(NetAlbumInfoNew albumInfoNew);
}
