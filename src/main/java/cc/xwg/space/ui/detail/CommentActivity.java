/*
 * A screen where the user types a comment and publishes it. initData reads the comment target and
 * the @-reply details from the launching intent, then builds a CommentPresenter over
 * ImplContentDataMode with this activity as its view. Tapping the title-bar right button runs
 * onClick, which passes the ids and the logged-in user's face image and name to the presenter. The
 * presenter reads the text back through getCommentMsg and answers through the IFCommentView
 * callbacks. On success the screen closes, and if the intent carried a SquareInfo, its comment
 * count and list are updated and pushed to SquareUserSubject so the list can refresh.
 */
package cc.xwg.space.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

public class CommentActivity extends PBaseActivity implements
		IFCommentView, View.OnClickListener {

	private String commentId;
	private String operateType;
	private String at_realname;
	private String at_faceimg;
	/**
	 * Falls back to commentId in initData. onClick sends nothing while this is empty, and
	 * commentSuccess skips the list update in that case.
	 */
	private String square_item_id;
	/**
	 * Stays null when the intent has no "square_info" extra, and commentSuccess then skips the
	 * list update.
	 */
	private SquareInfo squareInfo;
	/**
	 * This value and position go back to SquareUserSubject so the right list and row get updated.
	 * Each defaults to 0 when its extra is missing.
	 */
	private int activty_type;
	private int position;
	
	protected EditText etInput;
	private CommentPresenter presenter;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_comment;
	}

	@Override
	protected void findViews() {
		findTitleView();
		etInput = (EditText) findViewById(R.id.etInput);
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText("评论");
		setTitleRightText("发布");
	}

	@Override
	protected void setListener() {
		setTitleRightClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// All extras come from the launching intent; without square_item_id and id the publish
		// button does nothing.
		commentId = getIntent().getStringExtra("id");
		operateType = getIntent().getStringExtra("operateType");
		at_realname = getIntent().getStringExtra("atRelName");
		at_faceimg = getIntent().getStringExtra("atFaceImg");
		square_item_id = getIntent().getStringExtra("square_item_id");
		// 动态、评论等只带 id 打开时，评论的就是 id 所指（内容，或回复的那条评论）
		if (StringUtil.isEmpty(square_item_id)) {
			square_item_id = commentId;
		}
		activty_type = getIntent().getIntExtra("activity_type", 0);
		position = getIntent().getIntExtra("position", 0);
		squareInfo = (SquareInfo)getIntent().getSerializableExtra("square_info");
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
	}

	@Override
	public String getCommentMsg() {
		// Trimming here means whitespace-only input reaches the presenter as empty and is rejected
		// there.
		return etInput.getText().toString().trim();
	}

	@Override
	public void setCommentMsg(String msg) {
		etInput.setText(msg);
	}

	@Override
	public void clearCommentMsg() {
		etInput.setText("");
	}

	@Override
	public void commentSuccess(ArrayList<SquareCommentBean> comment_list) {
		SpaceUtils.showToast(this, "评论成功!");
		hideSoftInput();
		// finish() only schedules the activity's end, so the code below still runs and can notify
		// the list screen.
		finish();
		
		if(comment_list != null && comment_list.size() > 0 && 
				squareInfo != null &&  !StringUtil.isEmpty(square_item_id))
		{
			// The count goes up by one per successful post, for example 4 becomes 5. The list is
			// replaced with the comments the server returned.
			squareInfo.setComment_count(squareInfo.getComment_count() + 1);
			squareInfo.setComment_list(comment_list);
			// 发送消息给主页面更新数据
			SquareUserSubject.getInstance().clickItem(activty_type, position, squareInfo);
		}
	}

	@Override
	public void commentFaile(String msg) {
		// Failures, including the empty-text case from the presenter, are shown in a dialog. The
		// typed text is not cleared, so the user can edit and retry.
		DialogNewActivity.actionStart(getContext(), msg);
	}

	@Override
	public void onClick(View v) {
		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		// With no login or no item id the tap is silently ignored.
		if (loginInfo != null &&  !StringUtil.isEmpty(square_item_id)) {
			// The real name is used when it is non-null, even if empty; otherwise the login name
			// is used.
			String name = loginInfo.getRealname() == null ?   loginInfo.getName() : loginInfo.getRealname();
			presenter.comment(this, 
					commentId, square_item_id, operateType,
					loginInfo.getFaceimg(), name, at_faceimg, at_realname);
		}
	}

	@Override
	public void showProgress() {
		super.showLoadingDialog();
	}

	@Override
	public void dismissProgress() {
		super.dimissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
	}

	@Override
	public void commentSuccess(String msg) {

	}

	@Override
	public void commentSuccessCompaign(
			ArrayList<CompaignSquareCommentBean> comment_list) {

	}

}
