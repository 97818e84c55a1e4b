/*
 * Screen for composing a new message or a reply to an existing one for the entity identified by
 * ccid. Launch extras are read in initData. The title bar's right-hand action triggers onClick,
 * which hands the trimmed input to MessagePresenter. The presenter then calls back into the
 * IFMessageView methods here to show progress, report failure or finish with RESULT_OK.
 */
package cc.xwg.space.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class SendMessageActivity extends PBaseActivity implements IFMessageView, View.OnClickListener {

    protected EditText etInput;

    private MessagePresenter presenter;
    private String at_realname, at_faceimg, ccid, messageId;
    private String MessageId, operateType;

    /**
     * @param context
     * @param ccid
     */
    public static void actionStart(Context context, String ccid) {
        context.startActivity(new Intent(context, SendMessageActivity.class).putExtra("ccid", ccid));
    }

    /**
     * Starts for a result; a non-empty messageId makes the sent text a reply to that message.
     *
     * @param context
     * @param ccid
     * @param messageId
     */
    public static void actionStart(Activity context, String ccid, String messageId) {
        // Request code 10001 identifies this launch in the caller's onActivityResult.
        context.startActivityForResult(new Intent(context, SendMessageActivity.class).putExtra("ccid", ccid).putExtra("message_id", messageId), 10001);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void findViews() {
        findTitleView();

        etInput = (EditText) findViewById(R.id.etInput);

        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_message_board_1));
        setTitleRightText("发送");
    }

    @Override
    protected void setListener() {
        setTitleRightClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        MessageId = getIntent().getStringExtra("id");
        operateType = getIntent().getStringExtra("operateType");
        at_realname = getIntent().getStringExtra("atRelName");
        at_faceimg = getIntent().getStringExtra("atFaceImg");
        ccid = getIntent().getStringExtra("ccid");
        messageId = getIntent().getStringExtra("message_id");


        // onClick uses this presenter, so it has to exist before the send action is tapped.
        presenter = new MessagePresenter(new ImplContentDataMode(), this);

    }

    @Override
    public String getMessageMsg() {
        // Returns trimmed text; the presenter rejects an empty result.
        return this.etInput.getText().toString().trim();
    }

    @Override
    public void setMessageMsg(String msg) {
        this.etInput.setText(msg);
    }

    @Override
    public void clearMessageMsg() {
        this.etInput.setText("");
    }

    @Override
    public void MessageSuccess(String inviteId) {
        SpaceUtils.showToast(this,
                "发送成功");
        // An empty Intent with RESULT_OK tells a caller started for a result that the send
        // succeeded, and finish closes the screen.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void MessageFaile(String msg) {
        SpaceUtils.showToast(this, msg);
        // Covers both failure paths: validation fails before any dialog is shown, and a server
        // rejection arrives after the presenter has already dismissed it.
        super.dimissLoadingDialog();
    }


    @Override
    public void deleteMessage(String messageId) {

    }

    @Override
    public void replyMessage(String messageId, String at_realname) {

    }

    @Override
    public void onClick(View v) {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        // Without a logged-in user the tap does nothing; the user's uuid is passed as the access
        // token.
        if (loginInfo != null) {
            String name;
            if (loginInfo.getRealname() == null) {
                name = loginInfo.getName();
            } else {
                name = loginInfo.getRealname();
            }
            // A non-empty message_id extra selects MESSAGE_TYPE_2 and passes that id along;
            // otherwise MESSAGE_TYPE_1 is sent with an empty message id.
            if (!StringUtil.isEmpty(messageId)) {
                presenter.sendMessage(SendMessageActivity.this,
                        loginInfo.getUuid(), ccid, Constants.MESSAGE_TYPE_2, "", ccid, getMessageMsg(), messageId);
            } else {

                presenter.sendMessage(SendMessageActivity.this,
                        loginInfo.getUuid(), ccid, Constants.MESSAGE_TYPE_1, ccid, "", getMessageMsg(), "");
            }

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
}
