/*
 * Callbacks DataPresenter drives on a content detail screen. They cover filling in the content,
 * opening a user, images, video, the comment list or share, showing a comment dialog, updating
 * like and comment counts and state, and closing after a delete.
 */
package cc.xwg.space.ui.detail;

import cc.xwg.space.ui.netalbum.ContentInfo;

public interface IFDetailView extends IFProgressView {
	
	void showComment();

	void showShare();

	void showCommentDialog(int attype, String id, String atFaceImg, String atRealName, String squareItemId);

	void toUserView(String uuid);

	void finishView();

	void loadUrl(String url);
	
	void initData(ContentInfo contentInfo);

	void toImageView(int position, String[] urls);

	void toVideoView(String url);

	void doPraised(String commentId);

	void cancelPraised();
	
	void setPriaseNum(int count);
	
	void setCommentNum(int count);
	
	void delCommentSuccess(String commentId, String deleteId);
	
	void doGreate();

	void cancelGreate();
	
	void toCommentView(String commentId, String operateType, String atRealName, String atFaceImg, String square_item_id);
}
