/*
 * Network operations behind the detail and comment screens: fetching content detail, deleting
 * content, liking, posting and deleting comments in normal and campaign variants, and sending and
 * deleting messages. Every method takes a Context and a SpaceHttpHandler and returns nothing, so
 * results arrive later through the handler. Presenters call ImplContentDataMode through this
 * interface, which lets them be built with another implementation.
 */
package cc.xwg.space.ui.detail.mode;

import android.content.Context;

import cc.xwg.space.bean.SimpleBean;
import cc.xwg.space.http.SpaceHttpHandler;

public interface IFContentDataMode {
	void getDetail(Context context, String type, String id, SpaceHttpHandler<?> handler);

	void del(Context context, String module, String type, String id, SpaceHttpHandler handler);

	void praise(Context context, String contentId, String itemId, String module, SpaceHttpHandler handler);

	/**
	 * The implementation forwards operateType before itemId to the HTTP layer, so the order here
	 * differs from the request call's order.
	 */
	public void comment(Context context, String commentId, String itemId, String operateType,
			String content, String faceImg, String realyName,
			String aatFaceImg, String atRealName, SpaceHttpHandler handler);

	public void commentCompaign(Context context, String commentId, String itemId, String operateType,
			String content, String faceImg, String realyName,
			String aatFaceImg, String atRealName, SpaceHttpHandler handler);


	public void delComment(Context context, String commentId,
			SpaceHttpHandler handler);

	public void delCommentCompaign(Context context, String commentId,
			SpaceHttpHandler handler);

	/**
	 * Unlike the comment calls, the caller supplies the user id as uuid.
	 */
	void sendMessage(Context context, final String uuid, final String squareItemId,
					 final int messageType, final String messageTip, String faceImg, String realName,
			String atFaceImg, final SpaceHttpHandler<SimpleBean> handler);

	void delMessage(Context context, final String uuid, final String messageId, final String linkCommentId, final SpaceHttpHandler handler);
}
