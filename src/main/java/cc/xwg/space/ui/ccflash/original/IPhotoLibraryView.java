/*
 * Callbacks a photo-library view implements to react to per-album actions such as inviting
 * selection, pricing, delivery, copying links and deleting or inserting albums; each receives the
 * album the action was triggered on.
 */
package cc.xwg.space.ui.ccflash.original;

import cc.xwg.space.bean.CCFlashAlbumBean;

public interface IPhotoLibraryView {

    /**邀请选片**/
	void clickCheck(CCFlashAlbumBean item);
	
	/**查看订单**/
	void clickCheckOrder(CCFlashAlbumBean item);
	
	/**续费通知**/
	void clickRemindPay(CCFlashAlbumBean albumBean);
	
	/**暂停交付**/
	void clickPauseDeliver(CCFlashAlbumBean albumBean);
	
	/**修改价格**/
	void clickModifyPrice(CCFlashAlbumBean albumBean);
	
	/**交付提醒**/
	void clickDeliver(CCFlashAlbumBean albumBean);
	
	/**复制闪传链接**/
	void clickCopyCcspace(CCFlashAlbumBean albumBean);
	
	/**复制交付链接**/
	void clickCopyDeliveryLink(CCFlashAlbumBean albumBean);
	
	/**打开闪传**/
	void clickCCFlashOpen(CCFlashAlbumBean albumBean);
	
	/**删除选片**/
	void clickDeleteAlbum(CCFlashAlbumBean albumBean);
	
	/**插入选片**/
	void clickInsertAlbum(CCFlashAlbumBean albumBean);
}
