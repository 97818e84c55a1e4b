/*
 * Signs a user in with phone number and password, then routes to one of two screens based on the
 * account type the server returns. initData fills both fields from values that an earlier
 * successful login saved in SharedPreferences, and registers a receiver that finishes this screen
 * on "register_success". loginRequest checks the input locally and calls loginSpace. On status 1
 * it saves the login JSON and the credentials, passes user data to SpaceApplication, starts the
 * next screen and finishes. The register and forget-password buttons just open those screens
 * without extras.
 */
package cc.xwg.space.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.RelativeInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.setting.UserInfoActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;

public class LoginActivity extends BaseActivity {

	private TextView btn_login, btn_register, btn_forget_password;
	private EditText login_mobile, login_password;

	@Override
	public int setContentViewLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void findViews() {
		login_mobile = (EditText) findViewById(R.id.login_mobile);
		login_password = (EditText) findViewById(R.id.login_password);
		btn_login = (TextView) findViewById(R.id.login_btn);
		btn_register = (TextView) findViewById(R.id.register);
		btn_forget_password = (TextView) findViewById(R.id.forget_password);
	}

	@Override
	public void setListener() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginRequest();
			}
		});
		btn_forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_success");
		registerReceiver(registerSuccessReceiver, filter);

		// Reads the "mobile" and "password" keys that the success branches of loginRequest here
		// and in RegisterActivity write, so the fields come back filled on the next launch.
		String mobile = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("mobile");
		String password = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("password");
		login_mobile.setText(mobile);
		login_password.setText(password);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registerReceiver call in initData.
		unregisterReceiver(registerSuccessReceiver);
	}

	private RegisterReceiver registerSuccessReceiver = new RegisterReceiver();

	/**
	 * Closes the login screen once a registration completes, because RegisterActivity logs in by
	 * itself after sending "register_success".
	 */
	class RegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	private void loginRequest() {
		final String mobile = login_mobile.getText().toString();
		if (!StringUtil.isMobile(mobile)) {
			SpaceUtils.showToast(getApplicationContext(), "手机号码格式不正确");
			return;
		}
		final String password = login_password.getText().toString();
		// Passwords shorter than 6 characters are rejected before any network call; for example
		// "12345" shows the format toast and returns.
		if (TextUtils.isEmpty(password) || password.length() < 6) {
			SpaceUtils.showToast(getApplicationContext(), "密码格式不正确");
			return;
		}

		SpaceHttpRequest.getInstance().loginSpace(getApplicationContext(), mobile, password, "", "", "", false, SpaceUtils.getVersion(getApplicationContext()), new SpaceHttpHandler<LoginBean>(this, true) {
			@Override
			public void onGetDataSuccess(LoginBean data) {
				if (data.getStatus() == 1) {
					// Type 1 opens UserInfoActivity for a single friend's space, and type 2 opens
					// MainActivity with the multi-user list; a status-1 reply with any other type
					// does nothing and leaves this screen open.
					if (data.getType() == 1) {
						String loginInfoStr = new Gson().toJson(data);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginInfoStr);
						Intent intent = new Intent(LoginActivity.this, UserInfoActivity.class);
						String ccid = data.getUser().getCcid();
						// Built from the first friend entry, so this branch expects getFriend() to
						// hold at least one element; a friend named "A" gives "A的个人空间", which is
						// used both as the intent extra and as the saved "name".
						String name = data.getFriend().get(0).getName() + "的个人空间";
						intent.putExtra("ccid", ccid);
						intent.putExtra("type", "friend");
						intent.putExtra("name", name);
						// These keys are what initData reads back, so the next launch shows the
						// same number and password.
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("mobile", mobile);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("password", password);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("ccid", ccid);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("type", "friend");
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("name", name);
						startActivity(intent);
						SpaceUtils.showToast(getApplicationContext(), "登录成功");
						// Only the type-1 branch calls updateUserInfo and setFriend; the type-2
						// branch sets the multi-user list instead.
						SpaceApplication.getInstance().updateUserInfo(data.getUser());
						SpaceApplication.getInstance().setLoginInfo(data.getUser());
						SpaceApplication.getInstance().setFriend(data.getFriend());
						SpaceUtils.getUserInfo();
						finish();
					} else if (data.getType() == 2) {
						String loginInfoStr = new Gson().toJson(data);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginInfoStr);
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("mobile", mobile);
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("password", password);
						// Overwrites any "friend" value left by an earlier type-1 login, so the
						// stored type matches the current account.
						SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("type", "");
						startActivity(intent);
						SpaceUtils.showToast(getApplicationContext(), "登录成功");
						SpaceApplication.getInstance().setLoginInfo(data.getUser());
						SpaceApplication.getInstance().setMultiUsers(data.getMulti_users());
						SpaceUtils.getUserInfo();
						finish();
					}
				} else {
					// Any status other than 1 shows the server's message and keeps the screen open
					// for another try.
					SpaceUtils.showToast(getApplicationContext(), data.getMessage());
				}
			}
		});
	}

	/**
	 * Overridden with empty bodies; this activity registers and unregisters its receiver itself in
	 * initData and onDestroy.
	 */
	@Override
	protected void registeReceiver() {
	}

	@Override
	protected void unRegisteReceiver() {
	}
}
