/*
 * Implements IFContentDataMode. Detail and delete build RequestParams and post them with
 * SpaceClient to a URL chosen from the type or module. All other calls are forwarded to
 * SpaceHttpRequest, mostly with the current user id added. No response is parsed here; the
 * caller's handler gets it. The user id comes from getCurrentUserId everywhere except del, which
 * reads it from the login info, and the message calls, which take the caller's uuid.
 */
package cc.xwg.space.ui.detail.mode;

import android.content.Context;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.SimpleBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;

import com.loopj.android.http.RequestParams;

public class ImplContentDataMode implements IFContentDataMode {

	@Override
	public void getDetail(Context context, String type, String id, SpaceHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		String url = "";
		params.add("uuid", SpaceApplication.getInstance().getCurrentUserId());
		// type must be non-null, because it is dereferenced before any check.
		if(type.equalsIgnoreCase("Photo"))
		{
			// Photo detail expects a JSON array string holding one id, for example id 42 is sent
			// as ["42"]; every other type sends a plain id parameter.
			params.put("photo_id", "[\"" + id + "\"]");
		}
		else{
			params.add("id", id);
		}
		// Honor, Blog, Work and Video match in any case and get fixed path segments. Any other
		// type, Photo included, goes into the path exactly as given, so "photo" and "Photo" build
		// different URLs.
		if(type.equalsIgnoreCase("Honor")){
			url = "https://i.xwg.cc/Api/Honor/get_info";
		}else if(type.equalsIgnoreCase("Blog")){
			url = "https://i.xwg.cc/Api/Blog/get_info";
		}else if (type.equalsIgnoreCase("Work")) {
			url = "https://i.xwg.cc/Api/Work/get_info";
		}else if (type.equalsIgnoreCase("Video")) {
			url = "https://i.xwg.cc/Api/Video/get_info";
		}else{
			url = "https://i.xwg.cc/Api/" + type  +"/get_info";
		}
		SpaceClient.getInstance().post(context, url, params, handler);
	}

	@Override
	public void del(Context context, String module, String type, String id, SpaceHttpHandler handler) {
		RequestParams params = new RequestParams();
		// Requires a logged-in user, since getLoginInfo() is dereferenced directly.
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("id", id);
		params.add("type", type);
		String url = "https://i.xwg.cc/Api/" + module+ "/remove";
		// An "album" module in any case goes to the activity source-remove endpoint instead of the
		// module's own remove path.
		if(module.equalsIgnoreCase("album"))
			url = "https://i.xwg.cc/Api/Activity/source_remove";
		SpaceClient.getInstance().post(context, url, params, handler);
	}

	@Override
	public void praise(Context context, String contentId, String itemId, String module, SpaceHttpHandler handler) {
		// likeAuto takes itemId before contentId, the reverse of this method's parameters.
		SpaceHttpRequest.getInstance().likeAuto(context, 
				SpaceApplication.getInstance().getCurrentUserId(), itemId, contentId, module, handler);
	}

	@Override
	public void comment(Context context, String commentId, String itemId, String operateType,
			String content, String faceImg, String realyName,
			String atFaceImg, String atRealName, SpaceHttpHandler handler) {
		// Arguments are reordered for the request call: operateType comes before itemId, and the
		// current user id is put first.
		SpaceHttpRequest.getInstance().sendSquareComment(context, 
				SpaceApplication.getInstance().getCurrentUserId(), commentId, operateType, itemId, content, faceImg,
				realyName, atFaceImg, atRealName, handler);
		
	}

	
	@Override
	public void commentCompaign(Context context, String commentId, String itemId,
								String operateType,
								String content, String faceImg, String realyName,
								String atFaceImg, String atRealName, SpaceHttpHandler handler) {
		// Same ordering as comment, sent to the campaign comment request.
		SpaceHttpRequest.getInstance().sendSquareCommentCompaign(context,
				SpaceApplication.getInstance().getCurrentUserId(), commentId, operateType,
				itemId, content, faceImg,
				realyName, atFaceImg, atRealName, handler);

	}

	@Override
	public void delComment(Context context, String commentId,
			SpaceHttpHandler handler) {
		// Only the comment id and the current user id are sent.
		SpaceHttpRequest.getInstance().deleteSquareComment(context, SpaceApplication.getInstance().getCurrentUserId(), commentId, handler);
	}

	@Override
	public void delCommentCompaign(Context context, String commentId,
			SpaceHttpHandler handler) {
		SpaceHttpRequest.getInstance().deleteSquareCommentCompaign(context, SpaceApplication.getInstance().getCurrentUserId(), commentId, handler);
	}


	@Override
	public void sendMessage(Context context, final String uuid, final String squareItemId,
							final int messageType, final String messageTip, String faceImg,
							String realName, String atFaceImg,
							final SpaceHttpHandler<SimpleBean> handler) {
		// The given uuid is used as-is, not the current user's id.
		SpaceHttpRequest.getInstance().sendMessage(context, uuid, squareItemId, messageType, messageTip, faceImg, realName, atFaceImg, handler);

	}

	@Override
	public void delMessage(Context context, String uuid, String messageId, String linkCommentId, SpaceHttpHandler handler) {
		// Also uses the caller's uuid; linkCommentId is passed through unchanged.
		SpaceHttpRequest.getInstance().deleteMessage(context, uuid, messageId, linkCommentId, handler);
	}
}
