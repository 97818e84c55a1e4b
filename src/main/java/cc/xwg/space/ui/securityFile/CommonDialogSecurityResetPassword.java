/*
 * Resets the security-file password with an SMS code. The resend button checks the mobile number,
 * starts a once-a-second countdown on a Timer that a main-thread Handler mirrors on the button,
 * and asks SpaceHttpRequest to send a code. The confirm button validates the code and both
 * password fields, then posts the MD5 of the new password with the uuid, the mobile and the code.
 * The mobile text is kept in str_mobile, which the resend path and the request share. On success
 * the screen raises the close signal, so the login and forgot-password dialogs, which finish on
 * it, are dismissed too.
 */
package cc.xwg.space.ui.securityFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.SecurityResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SecurityFileUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.MD5Util;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class CommonDialogSecurityResetPassword extends PBaseActivity implements View.OnClickListener {

	private EditText password_1;
	private EditText password_2;
	private EditText mobile;
	private EditText code;
	private TextView forget_re_get_code;
	private TextView tvSure;
	private SecurityResultBean securityBean;

	public static void actionStart(Activity paramContext, SecurityResultBean securityBean) {
		Intent intent = new Intent(paramContext, CommonDialogSecurityResetPassword.class);
		intent.putExtra("security_bean", securityBean);
		paramContext.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored, so the close button and a successful reset are the only ways out.
		return;
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_common_dialog_security_reset_password;
	}

	@Override
	protected void findViews() {
		setFinishOnTouchOutside(false);

		password_1 = (EditText) findViewById(R.id.password_1);
		password_2 = (EditText) findViewById(R.id.password_2);
		mobile = (EditText) findViewById(R.id.mobile);
		code = (EditText) findViewById(R.id.code);
		forget_re_get_code = (TextView) findViewById(R.id.forget_re_get_code);
		tvSure = (TextView) findViewById(R.id.tvSure);
	}

	@Override
	protected void setListener() {
		tvSure.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		forget_re_get_code.setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		securityBean = (SecurityResultBean) getIntent().getSerializableExtra("security_bean");
	}

	protected void SecuritySetPasswordRequest() {
		hideSoftInput();

		String txt_code = code.getText().toString().trim();
		String txt_password = password_1.getText().toString().trim();

		// Checks run in this order: code, password, matching confirmation, then format; the first
		// failure shows its message and stops.
		if (StringUtil.isEmpty(txt_code)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入验证码");
			return;
		}
		if (StringUtil.isEmpty(txt_password)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入密码");
			return;
		}
		// Both sides are trimmed before they are compared, so trailing spaces in either field do
		// not cause a mismatch.
		if (!txt_password.equals(password_2.getText().toString().trim())) {
			DialogNewActivity.actionStart(getApplicationContext(), "两次输入的密码不一致");
			return;
		}
		if (!SpaceUtils.isSecurityFilePassword(txt_password)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的8位密码");
			return;
		} else {
			// The mobile is read as typed, without trim.
			str_mobile = mobile.getText().toString();
		}

		// Stays disabled until one of the callbacks below re-enables it, so a second tap cannot
		// send a duplicate request.
		tvSure.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("mobile", str_mobile);
		params.put("password", MD5Util.stringToMD5(txt_password));
		params.put("sms_code", txt_code);

		SpaceClient.getInstance().post(CommonDialogSecurityResetPassword.this, "https://files.example/Api/Security/reset_password", params, new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean tag) {
				tvSure.setEnabled(true);
				if (tag != null && tag.getStatus() == 0) {
					SpaceUtils.showToast(CommonDialogSecurityResetPassword.this, "重新设置登入密码成功");
					CommonDialogSecurityResetPassword.this.finish();
					// Finishes this screen first, then raises the close signal for the dialogs
					// beneath it.
					SecurityFileUserSubject.getInstance().close();
				} else {
					if (tag != null && !StringUtil.isEmpty(tag.getMessage())) {
						DialogNewActivity.actionStart(CommonDialogSecurityResetPassword.this.getContext(), tag.getMessage());
					} else {
						DialogNewActivity.actionStart(CommonDialogSecurityResetPassword.this.getContext(), "重新设置登入密码失败");
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
				tvSure.setEnabled(true);
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
				tvSure.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvSure) {
			SecuritySetPasswordRequest();
		} else if (id == R.id.close) {
			finish();
			overridePendingTransition(0, 0);
			SecurityFileUserSubject.getInstance().close();
		} else if (id == R.id.forget_re_get_code) {
			// Stored in the field so reGetCode, which takes no arguments, sends to this same
			// number.
			str_mobile = mobile.getText().toString();

			if (!StringUtil.isMobile(str_mobile)) {
				DialogNewActivity.actionStart(getApplicationContext(), "手机号码格式不正确");
				return;
			}

			// Disabling the button and resetting the count to 60 means each accepted tap starts a
			// full countdown; the handler re-enables the button when it receives 0.
			forget_re_get_code.setEnabled(false);
			countdownSeconds = 60;
			startTimerTask();
			reGetCode();
		}
	}

	private Timer timer;
	private TimerTask timerTask;
	int countdownSeconds = 60;

	private void startTimerTask() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so the value is posted to the handler instead of
				// being written to the view. With no initial delay the first tick fires at once,
				// so the text reads 59s, then 58s, and the 60th tick reaches 0.
				countdownSeconds--;
				handler.sendEmptyMessage(countdownSeconds);
				if (countdownSeconds <= 0) {
					System.out.println("end");
					// stopTimerTask posts 0 again, so the button is reset even though this tick
					// has already sent 0.
					stopTimerTask();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimerTask() {
		timerTask.cancel();
		timer.cancel();
		handler.sendEmptyMessage(0);
	}

	// Shows the remaining countdown on the resend button; message 0 re-enables it
	private Handler handler = new Handler() {
		// The text comes from the field countdownSeconds, not from msg.what, so it shows the value
		// current when the message is handled.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				forget_re_get_code.setText("重新获取");
				forget_re_get_code.setEnabled(true);
			} else {
				forget_re_get_code.setText(countdownSeconds + "s");
			}
		};
	};

	private void reGetCode() {
		String str_sent = "";
		// These checks repeat those in onClick, and str_sent is set only when the number passes
		// isMobile.
		if (StringUtil.isEmpty(str_mobile)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入您的手机号");
			return;
		}

		if (StringUtil.isMobile(str_mobile)) {
			str_sent = str_mobile;
		} else {
			DialogNewActivity.actionStart(getApplicationContext(), "您的手机号格式不正确");
			return;
		}

		// The number is sent with the "sc_reset" type; a non-zero status shows the server's
		// message, and a success leaves the countdown running.
		SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), str_sent, "sc_reset", new SpaceHttpHandler<BaseBean>(this, true) {
			@Override
			public void onGetDataSuccess(BaseBean tag) {
				if (tag.getStatus() != 0) {
					DialogNewActivity.actionStart(CommonDialogSecurityResetPassword.this.getContext(), tag.getMessage());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
	}

	private String str_mobile;

}
