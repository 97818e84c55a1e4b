/*
 * Drives a content detail screen through IFDetailView. It fetches detail, likes, deletes content
 * and deletes comments through ImplContentDataMode, and on success updates the view and the app's
 * observer subjects. It also routes custom links clicked in the page, recognised by the HEAD_KEY
 * prefix, to view actions. getUrlInfo strips the prefix and splits on "/", so each link kind has
 * fixed positions: index 0 names the action and the later indexes carry its arguments.
 */
package cc.xwg.space.ui.detail.presenter;

import android.content.Context;

import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.http.MSpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ClickLikeSubject;
import cc.xwg.space.observer.DeleteItemSubject;
import cc.xwg.space.ui.detail.IFDetailView;
import cc.xwg.space.ui.detail.mode.IFContentDataMode;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.Base64;

import org.json.JSONObject;

/**
 * 数据 presenter
 */
public class DataPresenter {
	/**
	 * Prefix for in-page action links; getUrlInfo removes it before splitting.
	 */
	private final static String HEAD_KEY = "xwgspace://";
	private IFContentDataMode dataMode;
	private IFDetailView detailView;
	
	public DataPresenter(IFDetailView detailView) {
		this.detailView = detailView;
		// The data mode is fixed here, unlike CommentPresenter, which takes one in its
		// constructor.
		dataMode = new ImplContentDataMode();
	}

	public void getDetail(final Context context, final String id, final String type) {
		dataMode.getDetail(context, type, id, new MSpaceHttpHandler<ContentInfo>(context, true) {

			@Override
			public void onGetDataSuccess(ContentInfo bean) {
				detailView.initData(bean);
			}
			
			@Override
			public String handlerJsonStr(String jsonStr) {
				// If status is 1, the handler returns only the nested object named after the
				// lower-cased type, for example "Blog" reads key "blog". For photo it returns the
				// first element of the "item" array. Otherwise, or on any JSON error, the
				// superclass's handling is used.
				String mType = type.toLowerCase();
				try {
					JSONObject object = new JSONObject(jsonStr);
					if(object.getInt("status") == 1)
					{
						if(mType.equalsIgnoreCase("photo"))
						{
							return object.getJSONArray("item").get(0).toString();
						}
						else
						{
							return object.getJSONObject(mType).toString();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return super.handlerJsonStr(jsonStr);
			}
		});
	}

	public void praise(final Context context, final String contentId, final String module,
			final String itemId, final boolean isLiked) {
		dataMode.praise(context, contentId, itemId, module, new SpaceHttpHandler<LikeAutoBean>(context, true) {
			@Override
			public void onGetDataSuccess(LikeAutoBean bean) {
				// isLiked is the state before the tap. True unlikes and false likes, and each
				// branch saves the new state under contentId and notifies ClickLikeSubject. A
				// non-1 status leaves everything unchanged.
				if (bean != null && bean.getStatus() == 1) {
					if (isLiked) {
						detailView.cancelPraised();
						SharedPrefrenceUtil.getInstance(context).saveBoolean(contentId, false);
						ClickLikeSubject.getInstance().notifyObserver(false);//通知数据改变
					} else {
						
						// The response's action value is what the view receives as the comment id.
						detailView.doPraised(bean.getAction());
						SharedPrefrenceUtil.getInstance(context).saveBoolean(contentId, true);
						ClickLikeSubject.getInstance().notifyObserver(true);//通知数据改变
					}
				}
			}
		});
	}

	public void delContent(final Context context, final String module, final String type, final String id,
						   final int position) {
		// Progress is cleared once a bean arrives, whatever its status. Only status 1 closes the
		// view, deletes the local database record for module and id, and tells DeleteItemSubject
		// which position went away.
		detailView.showProgress();
		dataMode.del(context, module, type, id, new SpaceHttpHandler<BaseBean>(context) {
				@Override
				public void onGetDataSuccess(BaseBean bean) {
					detailView.dismissProgress();
					if (bean != null && bean.getStatus() == 1) {
						detailView.finishView();
						SpaceUtils.deleteDataBase(module, id);  // 删除数据
						DeleteItemSubject.getInstance().deleteSuccess(position);
					}
				}
		});
	}
	

	public void delCommment(Context context, final String commentId, final String deleteId) {
		// The server deletes deleteId; commentId only goes back to the view so it can find the
		// entry.
		dataMode.delComment(context, deleteId, new SpaceHttpHandler<BaseBean>(context, true) {
			@Override
			public void onGetDataSuccess(BaseBean bean) {
				if (bean != null && bean.getStatus() == 1) {
					detailView.delCommentSuccess(commentId, deleteId);
				}
			}
		});
		
	}

	public void loadUrl(String uuid, String type, String id) {
		String mUrl = "";
		detailView.loadUrl(mUrl);
	}

	public void analysisUrl(String url) {
		// Null or empty links are ignored, as are links matching none of the action names.
		// Matching is by substring and the first branch that matches wins, so the order of checks
		// decides the action.
		if (url != null && url.length() > 0) {
			if (url.contains(HEAD_KEY + "user")) {// 跳转个人主页
				clickUser(url);
			} else if (url.contains(HEAD_KEY + "images")) {// 跳转图片列表
				clickImage(url);
			} else if (url.contains(HEAD_KEY + "video")) {// 跳转到全屏视频
				clickVideo(url);
			} else if (url.contains(HEAD_KEY + "comment")) {// 评论
				clickComment(url);
			} else if (url.contains(HEAD_KEY + "review")) {// 查看所有评论
				clickCommentReview(url);
			} else if (url.contains(HEAD_KEY + "greate")) {// 点赞
				clickGreate(url);
			}else if (url.contains(HEAD_KEY + "share")) {// 分享
				clickShare(url);
			}
		}
	}

	/**
	 * 跳转到用户信息界面
	 * 
	 */
	void clickUser(String url) {
		// For example, a "user/123" link after the prefix splits to ["user","123"], and 123 is
		// passed on.
		String[] info = getUrlInfo(url);
		String userId = info[1];
		detailView.toUserView(userId);
	}

	/**
	 * 图片列表
	 * 
	 */
	void clickImage(String url) {
		String[] info = getUrlInfo(url);
		// info[1] is the start index and must be numeric. The remaining segments are joined back
		// with "/" because the base64 text can contain "/", which the split broke apart.
		int position = Integer.parseInt(info[1]);
		StringBuffer code64 = new StringBuffer();
		for (int i = 2; i < info.length; i++) {
			code64.append(info[i]);
			if (i < info.length - 1) {
				code64.append("/");
			}
		}
		String code64String = code64.toString();
		String url1 = String.valueOf(base64Decode(code64String));
		String[] urls = null;
		// The decoded text can hold several image URLs separated by "|"; without one it becomes a
		// one-element array.
		if (url1.contains("|")) {
			urls = url1.split("\\|");
		} else {
			urls = new String[] { url1 };
		}
		detailView.toImageView(position, urls);

	}

	/**
	 * 播放视屏
	 * 
	 */
	void clickVideo(String url) {
		String[] info = getUrlInfo(url);
		String url64 = info[1];
		// Only the segment at index 1 is decoded as the video URL.
		String videoUrl = String.valueOf(base64Decode(url64));
		detailView.toVideoView(videoUrl);
	}

	/**
	 * 字符串解码
	 * 
	 */
	public String base64Decode(String url) {
		// Flag 0 is the default decoding mode; the bytes become a String in the platform default
		// charset.
		byte[] decode = Base64.decode(url.getBytes(), 0);
		return new String(decode);
	}

	/**
	 *弹出评论
	 * 
	 */
	void clickComment(String url) {
		String[] info = getUrlInfo(url);
		// The link needs at least six segments: a numeric type at index 1, three plain strings,
		// and base64 text at index 5. Fewer segments or a non-numeric type throw before the dialog
		// opens.
		int type = Integer.parseInt(info[1]);
		String replyUid = info[2];
		String replyName = info[3];
		String faceImg = info[4];
		String content = String.valueOf(base64Decode(info[5]));
		detailView.showCommentDialog(type, replyUid, replyName, faceImg, content);
	}
	
	/**
	 * 查看所有评论
	 * 
	 */
	void clickCommentReview(String url) {
		// The parsed parts are unused; the link only opens the comment list.
		getUrlInfo(url);
		detailView.showComment();
	}
	
	/**
	 *  点赞或取消点赞
	 * 
	 */
	void clickGreate(String url) {
		String[] info = getUrlInfo(url);
		LogUtils.error("detail:", info.toString());
		if(info != null && info.length > 0)
		{
			// The number at index 1 is the current state: 1 means already liked, so it cancels,
			// and any other number likes.
			int type = Integer.parseInt(info[1]);
			if(type == 1){
				// 取消点赞
				detailView.cancelGreate();
			}else{
				// 点赞
				detailView.doGreate();
			}
		}
	}
	
	
	/**
	 *  分享
	 * 
	 */
	void clickShare(String url) {
		getUrlInfo(url);
		detailView.showShare();
	}
	
	
	/**
	 * Every occurrence of the prefix is removed, then the rest is trimmed and split on "/".
	 * Trailing empty parts are dropped, so a "share/" link yields ["share"].
	 */
	public String[] getUrlInfo(String url) {
		String value = url.replace(HEAD_KEY, "").trim();
		String[] info = value.split("/");
		return info;
	}

	/**
	 * 设置评论数
	 * 
	 */
	public void setCommentNum(int num) {
		detailView.setCommentNum(num);
	}

	/**
	 * 设置点赞数
	 * 
	 */
	public void setPriaseNum(int num) {
		detailView.setPriaseNum(num);
	}
	
}
