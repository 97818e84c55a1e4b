/*
 * Dialog-style activity in which the user sets the security cabinet password. It receives a
 * SecurityResultBean as the "security_bean" intent extra. On the confirm tap it checks both
 * password fields, then posts the user's uuid and the MD5 hash of the password to the set_password
 * endpoint. On status 0 it closes and opens CommonDialogSecurityLogin with the same bean. Back
 * presses and outside taps are ignored, so the close button is the only other way out; that button
 * also calls close() on SecurityFileUserSubject.
 */
package cc.xwg.space.ui.securityFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.MD5Util;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class CommonDialogSecuritySetPassword extends PBaseActivity implements
		View.OnClickListener {

	private EditText password_1;
	private EditText password_2;

	private TextView tvSure;
	private TextView tv_help;
	
	private SecurityResultBean securityBean;
	
	/**
	 * The bean travels as a Serializable extra under "security_bean", the key initData reads back
	 * before the bean is forwarded to the login dialog.
	 */
	public static void actionStart(Activity context,SecurityResultBean bean){
		context.startActivity(new Intent(context, CommonDialogSecuritySetPassword.class).putExtra("security_bean", bean));
	}
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.pop_security_set_password;
	}

	@Override
	protected void findViews() {
		// Keeps the dialog open when the user taps outside it; with the empty onBackPressed, only
		// the close button or a successful set ends it.
		setFinishOnTouchOutside(false);
		this.password_1 = (EditText) findViewById(R.id.password_1);
		this.password_2 = (EditText) findViewById(R.id.password_2);

		this.tvSure = (TextView) findViewById(R.id.tvSure);
		this.tv_help = (TextView) findViewById(R.id.tv_help);
	}

	@Override
	protected void setListener() {
		this.tvSure.setOnClickListener(this);
		this.tv_help.setOnClickListener(this);
		this.findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.securityBean=(SecurityResultBean) getIntent().getSerializableExtra("security_bean");
	}

	/**
	 * Checks stop at the first failure, each with its own message, in this order: first field
	 * empty, second field empty, first field rejected by SpaceUtils.isSecurityFilePassword, second
	 * field rejected, then a mismatch. Both inputs are trimmed first, so leading or trailing
	 * spaces never count toward the password or cause a mismatch.
	 */
	protected void SecuritySetPasswordRequest() {

		hideSoftInput();
		
		String password1 = this.password_1.getText().toString().trim();
		String password2 = this.password_2.getText().toString().trim();

		if (StringUtil.isEmpty(password1)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入密码");
			return;
		}
		
		if (StringUtil.isEmpty(password2)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入确认密码");
			return;
		}
		
		if (!SpaceUtils.isSecurityFilePassword(password1)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的8位密码");
			return;
		}
		
		if (!SpaceUtils.isSecurityFilePassword(password2)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的8位确认密码");
			return;
		}
		
		if (!password1.equals(password2)) {
			DialogNewActivity.actionStart(getApplicationContext(), "密码与确认密码不一致");
			return;
		}
		
		// Disabled so a second tap cannot send a duplicate request; the success, timeout and
		// failure callbacks each turn it back on.
		this.tvSure.setEnabled(false);

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		// The server receives only the MD5 hash; the plain password is not put into the request.
		params.put("password", MD5Util.stringToMD5(password1));
		
		SpaceClient.getInstance().post(this, "https://api.cabinet.example/Api/Security/set_password", params,
						new SpaceHttpHandler<BaseBean>(this,true) {

							public void onGetDataSuccess(BaseBean data) {
								tvSure.setEnabled(true);
								// Status 0 is success: this dialog finishes and
								// CommonDialogSecurityLogin is started with the bean received at
								// launch.
								if (data != null && data.getStatus() == 0) {
									SpaceUtils.showToast(CommonDialogSecuritySetPassword.this, "设置登入密码成功");
									CommonDialogSecuritySetPassword.this.finish();
									CommonDialogSecurityLogin.actionStart(CommonDialogSecuritySetPassword.this, securityBean);
								} else {

									// A non-empty server message is shown when present; a null
									// response or empty message falls back to a generic failure
									// text.
									if (data != null && !StringUtil.isEmpty(data.getMessage())) {
										DialogNewActivity.actionStart(
												CommonDialogSecuritySetPassword.this.getContext(),
												data.getMessage());
									} else {
										DialogNewActivity.actionStart(
												CommonDialogSecuritySetPassword.this.getContext(),
												"设置登入密码失败");
									}
								}
							}
							
							public void onNetWorkTimeOut() {
								super.onNetWorkTimeOut();
								tvSure.setEnabled(true);
							};
							
							public void onNetWorkFailure() {
								super.onNetWorkFailure();
								tvSure.setEnabled(true);
							};
							
						});

	}
	
	/**
	 * Left empty so the back key does nothing while this dialog is shown.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSure:
			SecuritySetPasswordRequest();
			break;
		case R.id.close:
			// Closes with no exit animation, then calls close() on the SecurityFileUserSubject
			// singleton; this call happens only on the close button, not after a successful set.
			finish();
			overridePendingTransition(0, 0);
			SecurityFileUserSubject.getInstance().close();
			break;
		case R.id.tv_help:
			AboutActivity.actionStart(this, "帮助", "https://api.cabinet.example/Public/static/instructions/security_cabinet.html");
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard again during teardown, since a password field may still hold focus
		// when the activity is destroyed.
		hideSoftInput();
	}

}
