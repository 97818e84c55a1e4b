/*
 * Validates and submits comments for an IFCommentView. comment and commentCompaign read the text
 * from the view and reject blank text with a failure message. Otherwise they show progress and
 * send the text through IFContentDataMode, and the response handler hides progress and reports
 * success with the returned comment list or failure with the server's message. The two delete
 * methods forward straight to the data mode with the caller's handler and touch no view state.
 */
package cc.xwg.space.ui.detail.presenter;

import android.content.Context;

import cc.xwg.space.bean.CompaignSquareCommentResultBean;
import cc.xwg.space.bean.SquareCommentResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.IFContentDataMode;

public class CommentPresenter {

	private IFCommentView commentView;
	private IFContentDataMode ifContentDataMode;
	
	
	public CommentPresenter(IFContentDataMode ifContentDataMode, IFCommentView commentView) {
		this.ifContentDataMode = ifContentDataMode;
		this.commentView = commentView;
	}

	public void comment(final Context context, String commentId, final String itemId,
			String operateType, String faceImg, String realyName, String atFaceImg, String atRealName) {
		String content = commentView.getCommentMsg();
		// getCommentMsg must not return null. Whitespace-only text counts as empty and no request
		// is made.
		if (content.trim().length() == 0) {
			commentView.commentFaile("评论内容不能为空!");
		} else {
			// Progress is hidden only inside onGetDataSuccess below.
			commentView.showProgress();
			ifContentDataMode.comment(context, commentId, itemId, operateType, content, faceImg, realyName,
					atFaceImg, atRealName, new SpaceHttpHandler<SquareCommentResultBean>(context) {

						@Override
						public void onGetDataSuccess(
								SquareCommentResultBean bean) {
							commentView.dismissProgress();
							// For comment responses status 0 means success; the calls in
							// DataPresenter treat 1 as success.
							if (bean != null && bean.getStatus() == 0) {
								commentView.commentSuccess(bean.comment_list);
							} else {
								// Also reached when bean is null, which is reported as a
								// generic failure.
								commentView.commentFaile(bean == null ? "评论失败" : bean.getMessage());
							}

						}
					});
		}
	}

	public void commentCompaign(final Context context, String commentId, final String itemId,
							String operateType, String faceImg, String realyName, String atFaceImg, String atRealName) {
		String content = commentView.getCommentMsg();
		if (content.trim().length() == 0) {
			commentView.commentFaile("评论内容不能为空!");
		} else {
			commentView.showProgress();
			ifContentDataMode.commentCompaign(context, commentId, itemId, operateType, content, faceImg, realyName,
					atFaceImg, atRealName, new SpaceHttpHandler<CompaignSquareCommentResultBean>(context) {

						@Override
						public void onGetDataSuccess(
								CompaignSquareCommentResultBean bean) {
							commentView.dismissProgress();
							if (bean != null && bean.getStatus() == 0) {
								// Campaign success goes to a separate callback with the campaign
								// comment bean list.
								commentView.commentSuccessCompaign(bean.comment_list);
							} else {
								commentView.commentFaile(bean == null ? "评论失败" : bean.getMessage());
							}

						}
					});
		}
	}

	/**
	 * No progress or view callback here; the caller's handler handles the response.
	 */
	public void delComment(Context context, String commentId, SpaceHttpHandler handler) {
		ifContentDataMode.delComment(context, commentId, handler);
	}

	public void delCommentCompaign(Context context, String commentId, SpaceHttpHandler handler) {
		ifContentDataMode.delCommentCompaign(context, commentId, handler);
	}
}
