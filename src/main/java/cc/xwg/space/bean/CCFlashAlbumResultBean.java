/*
 * Wraps a single album entry as data, adding it to what BaseBean holds.
 */
package cc.xwg.space.bean;

public class CCFlashAlbumResultBean extends BaseBean {
    private CCFlashAlbumBean data;

    public CCFlashAlbumBean getData() {
        return data;
    }

    public void setData(CCFlashAlbumBean data) {
        this.data = data;
    }
}
