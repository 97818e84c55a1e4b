/*
 * Collects comment text for an activity item and submits it through CommentPresenter, acting as
 * the IFCommentView that the presenter reads input from and reports back to. Intent extras read in
 * initData give the target ids, the operation type and the @-mention name and avatar, plus the
 * list position and square info that the screen updates on success. Tapping the title's right
 * button posts the comment. On success the screen closes and hands the updated square info to
 * CompaignSquareUserSubject for its observers.
 */
package cc.xwg.space.ui.compaign;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.ArrayList;

/**
 * 描述：活动的评论
 */

public class CompaignCommentActivity extends PBaseActivity implements IFCommentView, View.OnClickListener {
    /**
     * Filled from intent extras in initData and passed unchanged to the presenter; each may be
     * null when its extra is absent.
     */
    private String commentId, operateType, at_realname, at_faceimg, activity_item_id;
    protected EditText etInput;
    /**
     * Type and list index of the item being commented on; both default to 0 when the extra is
     * missing and are only passed back to the subject on success.
     */
    private int activty_type, position;
    /**
     * Null when the caller sent no square_info_compaign extra, in which case a successful comment
     * updates nothing.
     */
    private CompaignSquareInfo compaignSquareInfo;
    private CommentPresenter presenter;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compaign_comment;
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
        commentId = getIntent().getStringExtra("id");
        operateType = getIntent().getStringExtra("operateType");
        at_realname = getIntent().getStringExtra("atRelName");
        at_faceimg = getIntent().getStringExtra("atFaceImg");
        activity_item_id = getIntent().getStringExtra("activity_item_id");

        activty_type = getIntent().getIntExtra("activity_type", 0);
        position = getIntent().getIntExtra("position", 0);
        compaignSquareInfo = (CompaignSquareInfo) getIntent().getSerializableExtra("square_info_compaign");
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so input made only of spaces reads as an empty string.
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
    public void commentSuccess(ArrayList<SquareCommentBean> tempList) {

    }

    @Override
    public void commentSuccess(String msg) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> tempList) {
        SpaceUtils.showToast(this, "评论成功!");
        hideSoftInput();
        // finish() only schedules the close, so the update below still runs after it.
        finish();
        // Only a non-empty returned list triggers the update: the count rises by exactly one (4
        // becomes 5), and the shown comments are replaced by the returned list rather than
        // appended to.
        if (compaignSquareInfo != null && tempList != null && tempList.size() > 0) {
            compaignSquareInfo.setComment_count(compaignSquareInfo.getComment_count() + 1);
            compaignSquareInfo.setComment_list(tempList);
            // Observers get the type and position this screen was opened with, which identify the
            // item the new info belongs to.
            CompaignSquareUserSubject.getInstance().clickItem(activty_type, position, compaignSquareInfo);
        }
    }

    @Override
    public void commentFaile(String msg) {
        DialogNewActivity.actionStart(getApplicationContext(), msg);
    }

    @Override
    public void onClick(View v) {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        // Uses the real name when it is set and falls back to the account name; with no login the
        // value is null.
        String myName = loginInfo == null ? null
                : (loginInfo.getRealname() == null ? loginInfo.getName() : loginInfo.getRealname());
        // Without a login or an activity_item_id, a tap does nothing and gives no feedback.
        if (loginInfo != null && !StringUtil.isEmpty(activity_item_id)) {
            presenter.commentCompaign(this, commentId, activity_item_id, operateType, loginInfo.getFaceimg(), myName, at_faceimg, at_realname);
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
        // Also hides the keyboard when the screen is left without posting.
        hideSoftInput();
    }
}
