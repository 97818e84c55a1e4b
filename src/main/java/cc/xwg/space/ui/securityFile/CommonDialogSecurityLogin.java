/*
 * Asks for the security-file password and logs in to the security area over HTTP. actionStart
 * passes a SecurityResultBean whose last login time and type fill an info row. The login button
 * validates the password and posts its MD5 hash with the user's uuid; on status 0 it stores the
 * returned token and raises loginSuccess on SecurityFileUserSubject. The screen registers as an
 * observer, so the shared close signal, raised here or by the forgot-password and reset dialogs,
 * finishes it; the other observer callbacks do nothing.
 */
package cc.xwg.space.ui.securityFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.SecurityLoginBean;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.SecurityFileObserver;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.MD5Util;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class CommonDialogSecurityLogin extends PBaseActivity implements View.OnClickListener, SecurityFileObserver {
	private TextView tvLogin;
	private TextView tv_last_login_time;
	private TextView tv_last_type;
	private EditText password_1;
	private SecurityResultBean securityBean;
	private LinearLayout layout_login;

	public static void actionStart(Activity paramContext, SecurityResultBean securityBean) {
		Intent intent = new Intent(paramContext, CommonDialogSecurityLogin.class);
		intent.putExtra("security_bean", securityBean);
		paramContext.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored and findViews blocks outside touches, so the screen ends only through
		// close, a successful login or the close signal.
		return;
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.pop_security_login;
	}

	@Override
	protected void findViews() {
		setFinishOnTouchOutside(false);
		tv_last_login_time = (TextView) findViewById(R.id.last_login_time);
		tv_last_type = (TextView) findViewById(R.id.last_type);
		layout_login = (LinearLayout) findViewById(R.id.layout_login);
		password_1 = (EditText) findViewById(R.id.password_1);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
	}

	@Override
	protected void setListener() {
		SecurityFileUserSubject.getInstance().registerDataSubject(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
		SecurityFileUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		OpenFiles.deleteFileViews(this);
		securityBean = (SecurityResultBean) getIntent().getSerializableExtra("security_bean");
		// The info row is shown only when the bean exists and carries a last login time; otherwise
		// it is hidden and both texts are cleared, so a null bean is handled here.
		if (securityBean != null && !StringUtil.isEmpty(securityBean.getLast_login_time())) {
			layout_login.setVisibility(View.VISIBLE);
			String format = String.format(getString(R.string.str_space_95), securityBean.getLast_login_time());
			tv_last_login_time.setText(format);
			String format2 = String.format(getString(R.string.str_space_96), securityBean.getLogin_type());
			tv_last_type.setText(format2);
		} else {
			layout_login.setVisibility(View.GONE);
			tv_last_login_time.setText("");
			tv_last_type.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvLogin) {
			SecurityLoginReqeust();
		} else if (id == R.id.forget_password) {
			// The bean is passed along unchanged so the forgot-password and reset dialogs can
			// carry it on.
			CommonDialogSecurityForgetPassword.actionStart(this, securityBean);
		} else if (id == R.id.close) {
			finish();
			overridePendingTransition(0, 0);
			SecurityFileUserSubject.getInstance().close();
		}
	}

	protected void SecurityLoginReqeust() {
		hideSoftInput();
		// The input is trimmed first, so a password typed with surrounding spaces is checked and
		// hashed without them.
		String trim = password_1.getText().toString().trim();
		if (StringUtil.isEmpty(trim)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入登入密码");
			return;
		}

		// The format is decided by SpaceUtils.isSecurityFilePassword, and a failure stops here
		// before any request is made.
		if (!SpaceUtils.isSecurityFilePassword(trim)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的8位密码");
			return;
		}

		// Disabled to stop a second submit while the request is in flight; each callback below
		// turns it back on.
		tvLogin.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		// Only the MD5 hash of the trimmed text is sent, never the typed password.
		params.put("password", MD5Util.stringToMD5(trim));
		params.put("type", "APP");
		SpaceClient.getInstance().post(this, "https://files.example/Api/Security/login", params, new SpaceHttpHandler<SecurityLoginBean>(this, true) {
			@Override
			public void onGetDataSuccess(SecurityLoginBean tag) {
				tvLogin.setEnabled(true);
				if (tag != null && tag.getStatus() == 0) {
					SpaceUtils.showToast(CommonDialogSecurityLogin.this, "登入成功");
					// An empty token leaves any earlier sc_token in the application untouched.
					if (!StringUtil.isEmpty(tag.getSc_token())) {
						SpaceApplication.getInstance().setSc_token(tag.getSc_token());
					}
					// Observers are told of the login before this screen finishes.
					SecurityFileUserSubject.getInstance().loginSuccess();
					finish();
				} else {
					// A non-zero status or a null body shows the server's message when there is
					// one, and a generic failure text otherwise.
					if (tag != null && !StringUtil.isEmpty(tag.getMessage())) {
						DialogNewActivity.actionStart(CommonDialogSecurityLogin.this.getContext(), tag.getMessage());
					} else {
						DialogNewActivity.actionStart(CommonDialogSecurityLogin.this.getContext(), "登入失败");
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				tvLogin.setEnabled(true);
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				tvLogin.setEnabled(true);
			}
		});
	}

	@Override
	public void loginSuccess() {

	}

	@Override
	public void refreshFileFolder() {

	}

	@Override
	public void motifyFileFolderName(String txt) {

	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void modifyFile(FileBean bean) {
		
	}

}
