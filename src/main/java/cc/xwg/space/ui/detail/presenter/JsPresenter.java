/*
 * Pushes updates from native code into the page shown in a BridgeWebView. Each public method
 * serializes one of the nested data classes to JSON with Gson and calls the named page handler:
 * clickLike, sendComment or deleteComment. The nested classes' public field names become the JSON
 * keys, so renaming a field changes what the page receives.
 */
package cc.xwg.space.ui.detail.presenter;

import cc.xwg.space.util.LogUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;

public class JsPresenter {

	/**
	 * 点赞
	 */
	public void clickLike(BridgeWebView bridgeWebView, String isLike, String cccid, String realname, String faceImg) {
		// isLike and cccid must be numeric strings, or the constructor throws and nothing is sent.
		JsLikeData jsLikeData = new JsLikeData(isLike, cccid, realname, faceImg);
		String json = new Gson().toJson(jsLikeData);
		LogUtils.info("info", json);
		callHandler(bridgeWebView, "clickLike", json);
	}

	/**
	 * 发送评论
	 */
	public void sendComment(BridgeWebView bridgeWebView, JsSendCommentData jsData) {
		String json = new Gson().toJson(jsData);
		callHandler(bridgeWebView, "sendComment", json);
	}

	/**
	 * 删除评论
	 */
	public void delComment(BridgeWebView bridgeWebView, String commentID, String deleteId) {
		JsDeleteCommentData jsData = new JsDeleteCommentData(commentID, deleteId);
		String json = new Gson().toJson(jsData);
		callHandler(bridgeWebView, "deleteComment", json);
	}

	private void callHandler(BridgeWebView bridgeWebView, String method, String json){
		LogUtils.info("info", json);
		// A null callback means any reply from the page handler is ignored.
		bridgeWebView.callHandler(method, json, null);
	}

	/**
	 * 点赞功能
	 *
	 */
	public static class JsLikeData {
		/**
		 * These fields are ints, so they go out as JSON numbers; for example "1" and "25" give
		 * {"isLike":1,"ccid":25,...}.
		 */
		public int isLike;
		public int ccid;
		public String realname;
		public String faceimg;

		public JsLikeData(String isLike, String ccid, String realname, String faceImg) {
			super();
			this.isLike = Integer.parseInt(isLike);
			this.ccid = Integer.parseInt(ccid);
			this.realname = realname;
			this.faceimg = faceImg;
		}
	}

	/**
	 * 评论
	 *
	 */
	public static class JsSendCommentData {
		/**
		 * Every field is serialized under its own name, and nulls are left out under Gson's
		 * default settings.
		 */
		public String commentID;         //评论id
		public String newID;
		public String realname;         //评论人真实名字
		public String faceimg;          //评论人头像
		public String at_realname;      //@的人真实名字
		public String at_faceimg;       //@的人头像
		public String content;          //内容

		public JsSendCommentData(String commentID, String newID, String realname, String faceimg, String at_realname, String at_faceimg, String content) {
			this.commentID = commentID;
			this.newID = newID;
			this.realname = realname;
			this.faceimg = faceimg;
			this.at_realname = at_realname;
			this.at_faceimg = at_faceimg;
			this.content = content;
		}
	}

	/**
	 * 删除评论
	 *
	 */
	public static class JsDeleteCommentData {
		public String commentID;//commentID是你记录的commentID，deleteID是要删除的ID
		/**
		 * Serialized as key deleteID, while the class's other field keeps the commentID spelling.
		 */
		public String deleteID;

		public JsDeleteCommentData(String commentID, String deleteID) {
			this.commentID = commentID;
			this.deleteID = deleteID;
		}
	}
}
