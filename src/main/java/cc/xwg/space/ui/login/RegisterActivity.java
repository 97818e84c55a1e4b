/*
 * Handles sign-up: the user requests an SMS code, then submits the code, password and name, and
 * the activity logs in with the same credentials. Requesting a code stores the number, disables
 * the button and starts a one-second Timer counting down from 60. A Handler updates the button
 * label on the main thread until a zero message enables it again. registerUser checks the inputs
 * and sends an MD5 of the password. On success it broadcasts "register_success", which closes the
 * phone-entry and login screens, then calls loginRequest, which copies LoginActivity's routing and
 * preference writes.
 */
package cc.xwg.space.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.RelativeInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.setting.UserInfoActivity;
import cc.xwg.space.util.MD5Util;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	private LinearLayout register_back;
	private TextView register_re_get_code, register_confirm;
	private EditText register_phone, register_code, register_password, register_name;

	/**
	 * Holds the number from the last accepted code request; registerUser sends this value, not
	 * whatever the phone field holds at submit time.
	 */
	private String mobile;

	@Override
	public int setContentViewLayout() {
		return R.layout.activity_register;
	}

	@Override
	public void findViews() {
		register_back = (LinearLayout) findViewById(R.id.register_back);
		register_phone = (EditText) findViewById(R.id.register_mobile);
		register_code = (EditText) findViewById(R.id.register_code);
		register_password = (EditText) findViewById(R.id.register_password);
		register_name = (EditText) findViewById(R.id.register_name);
		register_re_get_code = (TextView) findViewById(R.id.register_re_get_code);
		register_confirm = (TextView) findViewById(R.id.register_confirm);
	}

	@Override
	public void setListener() {
		register_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		register_re_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = register_phone.getText().toString();
				if (!StringUtil.isMobile(mobile)) {
					SpaceUtils.showToast(getApplicationContext(), "手机号码格式不正确");
				} else {
					// Stored before the request so that getRegisterCode and later registerUser use
					// the number the code was sent to.
					RegisterActivity.this.mobile = mobile;
					register_re_get_code.setBackgroundResource(R.drawable.shape_button_grey);
					register_re_get_code.setEnabled(false);
					countdown = 60;
					startTimerTask();

					getRegisterCode();
				}
			}
		});

		register_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerUser();
			}
		});
	}

	// 计时器
	int countdown = 60;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * The task runs on the Timer's background thread, first at once and then every 1000 ms: the
	 * first tick takes countdown from 60 to 59, and the 60th reaches 0 and stops the timer. View
	 * updates go through handler because they must run on the main thread.
	 */
	private void startTimerTask() {
		countdown = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				countdown--;
				// The message's what is the new countdown value, so reaching 0 is also the signal
				// the handler treats as reset.
				handler.sendEmptyMessage(countdown);
				if (countdown <= 0) {
					System.out.println("end");
					stopTimerTask();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimerTask() {
		timerTask.cancel();
		timer.cancel();
		// Sends a 0 message so the button is restored even when stopping early, as after a failed
		// code request while countdown is still above 0.
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 enables the button again with the retry label; any other value shows the
			// current countdown field, such as "45s".
			if (msg.what == 0) {
				register_re_get_code.setText("重新获取");
				register_re_get_code.setEnabled(true);
				register_re_get_code.setBackgroundResource(R.drawable.shape_theme_button);
			} else {
				register_re_get_code.setText(countdown + "s");
			}
		};
	};

	@Override
	public void initData(Bundle savedInstanceState) {
		register_re_get_code.setText("获取验证码");
	}

	private void getRegisterCode() {
		if (StringUtil.isMobile(mobile)) {
			SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile, "signup", new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					if (data.getStatus() == 1) {
						SpaceUtils.showToast(getApplicationContext(), "请求验证码成功，系统将在60秒内发送");
					} else {
						SpaceUtils.showToast(getApplicationContext(), data.getMessage());
						// Stops the countdown on a rejected request so the user can ask again
						// right away.
						stopTimerTask();
					}
				}
			});
		} else {
			SpaceUtils.showToast(getApplicationContext(), "手机号码格式不正确");
		}
	}

	private void registerUser() {
		String code = register_code.getText().toString();
		// The code must be exactly 6 characters; "12345" or "1234567" is rejected before any
		// request.
		if (TextUtils.isEmpty(code) || code.length() != 6) {
			SpaceUtils.showToast(getApplicationContext(), "验证码格式不正确");
			return;
		}
		final String password = register_password.getText().toString();
		if (TextUtils.isEmpty(password) || password.length() < 6) {
			SpaceUtils.showToast(getApplicationContext(), "密码格式不正确");
			return;
		}
		// Trimmed first, so a name made only of spaces counts as empty and is rejected.
		String name = register_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			SpaceUtils.showToast(getApplicationContext(), "名字格式不正确");
			return;
		}
		// Only the registration call gets the MD5 of the password; the login afterwards gets the
		// plain text, as LoginActivity sends it.
		SpaceHttpRequest.getInstance().registerSpace(getApplicationContext(), mobile, MD5Util.stringToMD5(password), name, code,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						if (data.getStatus() == 1) {
							SpaceUtils.showToast(getApplicationContext(), "注册成功");
							// Broadcast before logging in, so InputPhoneNumberActivity and
							// LoginActivity finish before the next screen opens.
							Intent finishIntent = new Intent("register_success");
							sendBroadcast(finishIntent);
							loginRequest(mobile, password);
						} else {
							SpaceUtils.showToast(getApplicationContext(), data.getMessage());
						}
					}
				});
	}

	private void loginRequest(final String mobile, final String password) {
		SpaceHttpRequest.getInstance().loginSpace(getApplicationContext(), mobile, password, "", "", "", false, SpaceUtils.getVersion(getApplicationContext()), new SpaceHttpHandler<LoginBean>(this, true) {
			@Override
			public void onGetDataSuccess(LoginBean data) {
				if (data.getStatus() == 1) {
					// Same type routing as LoginActivity.loginRequest; this copy shows no success
					// toast and does not call updateUserInfo in the type-1 branch.
					if (data.getType() == 1) {
						String loginInfoStr = new Gson().toJson(data);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginInfoStr);
						Intent intent = new Intent(RegisterActivity.this, UserInfoActivity.class);
						String ccid = data.getUser().getCcid();
						// Uses the first friend entry, so a type-1 reply is expected to carry at
						// least one friend.
						String name = data.getFriend().get(0).getName() + "的个人空间";
						intent.putExtra("ccid", ccid);
						intent.putExtra("type", "friend");
						intent.putExtra("name", name);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("mobile", mobile);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("password", password);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("ccid", ccid);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("type", "friend");
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("name", name);
						startActivity(intent);
						SpaceApplication.getInstance().setLoginInfo(data.getUser());
						SpaceApplication.getInstance().setFriend(data.getFriend());
						SpaceUtils.getUserInfo();
						finish();
					} else if (data.getType() == 2) {
						String loginInfoStr = new Gson().toJson(data);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginInfoStr);
						Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("mobile", mobile);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("password", password);
						// Clears any "friend" type left from an earlier type-1 login.
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("type", "");
						startActivity(intent);
						SpaceApplication.getInstance().setLoginInfo(data.getUser());
						SpaceApplication.getInstance().setMultiUsers(data.getMulti_users());
						SpaceUtils.getUserInfo();
						finish();
					}
				} else {
					// Registration has already succeeded at this point, so a failed login only
					// shows the server message and leaves this screen open.
					SpaceUtils.showToast(getApplicationContext(), data.getMessage());
				}
			}
		});
	}
}
