/*
 * Changes the account password. The confirm tap checks that the three fields are filled and that
 * the two new entries match, then posts the uuid and the old and new passwords behind a loading
 * dialog. Status 0 logs the user out and opens the login screen; anything else shows a failure
 * dialog.
 */
package cc.xwg.space.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;

/**
 * 修改密码界面
 *
 */

public class MotifyPasswrodActivity extends PBaseActivity implements View.OnClickListener {
    private EditText etOrignalPassword, etNewPassword, etComfirmPassword;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_motify_password;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("修改密码");
        etOrignalPassword = (EditText) findViewById(R.id.etOriginalPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etComfirmPassword = (EditText) findViewById(R.id.etComfirmPassword);
    }

    @Override
    protected void setListener() {
        // Only the confirm button is wired to this listener, so onClick treats every click as a
        // submit without checking the view id.
        findViewById(R.id.btComfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passwords are not trimmed, so leading or trailing spaces count as characters and must
        // match exactly.
        final String originalPassword = etOrignalPassword.getText().toString();
        final String password = etNewPassword.getText().toString();
        String comfirmPassword = etComfirmPassword.getText().toString();
        if (originalPassword.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "原始密码不能为空");
            return;
        }
        if (password.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "新密码不能为空");
            return;
        }
        if (comfirmPassword.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "确认新密码不能为空");
            return;
        }
        // The comparison is exact and case-sensitive. Each check above shows a dialog and returns
        // on the first failure.
        if (!password.equals(comfirmPassword)) {
            DialogNewActivity.actionStart(getContext(), "两次密码输入不同");
            return;
        }
        RequestParams params = new RequestParams();

        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("oldpassword", originalPassword);
        params.add("password", password);
        showLoadingDialog();
        SpaceClient.getInstance().post(getContext(), "https://i.example/Api/SpaceUser/modify_password", params, new
                SpaceHttpHandler<BaseBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        dimissLoadingDialog();
                        // A null bean or any nonzero status gives the same generic failure dialog;
                        // the server's own message is not shown.
                        if (bean == null || bean.getStatus() != 0) {
                            DialogNewActivity.actionStart(MotifyPasswrodActivity.this.getContext(), "修改密码失败");
                        } else {
                            // The success path closes every tracked activity, stops SpaceService,
                            // resets the badge and opens login. It also stores the new password
                            // under "password" and clears "loginInfo" and the auditor flag. It
                            // then broadcasts "action_exit_app" and finishes this screen.
                            SpaceUtils.showToast(MotifyPasswrodActivity.this.getContext(), "修改密码成功，请重新登录");
                            SpaceApplication.getInstance().exitAllActivity();
                            SpaceService.actionStop(MotifyPasswrodActivity.this.getContext());
                            SpaceUtils.resetBadgeCount(MotifyPasswrodActivity.this.getContext());
                            Intent intent = new Intent(MotifyPasswrodActivity.this.getContext(), LoginNewActivity.class);
                            startActivity(intent);
                            SharedPrefrenceUtil.getInstance(MotifyPasswrodActivity.this.getApplicationContext()).saveString("password", password);
                            SharedPrefrenceUtil.getInstance(MotifyPasswrodActivity.this.getApplicationContext()).saveString("loginInfo", "");
                            SharedPrefrenceUtil.getInstance(MotifyPasswrodActivity.this.getApplicationContext()).saveBoolean("ccSquare_auditor", false);

                            Intent intent1 = new Intent("action_exit_app");
                            sendBroadcast(intent1);
                            finish();
                        }
                    }
                });
    }

    /**
     * There is nothing to preload; the screen relies only on the views set up in findViews.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
