/*
 * Adds one CCFlashAlbumInfoBean payload, data, to BaseBean; it stays null until set.
 */
package cc.xwg.space.bean;

public class CCFlashAlbumInfoResultBean extends BaseBean {

	private CCFlashAlbumInfoBean data;

	public CCFlashAlbumInfoBean getData() {
		return data;
	}

	public void setData(CCFlashAlbumInfoBean data) {
		this.data = data;
	}

}
