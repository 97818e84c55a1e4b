/*
 * Collects a phone number and asks the server to send an SMS code, either for sign-up or for
 * password reset, based on the "type" extra read in initData. The next button checks that stored
 * tag and calls doRegister or doForgetPassword. When the server accepts, each of these opens its
 * follow-up screen and passes the number as the "mobile" extra. A receiver registered in initData
 * and unregistered in onDestroy closes this screen when a "register_success" broadcast arrives,
 * which RegisterActivity sends after a successful sign-up.
 */
package cc.xwg.space.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class InputPhoneNumberActivity extends BaseActivity {

	private LinearLayout backLayout;
	private EditText inputMobile;
	private TextView btn_next, inputTitle;

	/**
	 * Set once in initData from the "type" extra and read by the next-button listener to choose
	 * the flow; a value other than "forget_password" or "register" leaves the button doing
	 * nothing.
	 */
	private String tag;

	@Override
	public int setContentViewLayout() {
		return R.layout.activity_input_phone_number;
	}

	@Override
	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.input_back);
		inputTitle = (TextView) findViewById(R.id.input_title);
		btn_next = (TextView) findViewById(R.id.input_next);
		inputMobile = (EditText) findViewById(R.id.input_mobile);
	}

	@Override
	public void setListener() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tag.equals("forget_password")) {
					doForgetPassword();
				} else if (tag.equals("register")) {
					doRegister();
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tag = getIntent().getStringExtra("type");
		if (tag.equals("forget_password")) {
			inputTitle.setText("忘记密码");
		} else if (tag.equals(("register"))) {
			inputTitle.setText("注册");
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("register_success");
		// Paired with the unregisterReceiver call in onDestroy, so the receiver stays bound only
		// while this activity exists.
		registerReceiver(registerSuccessReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(registerSuccessReceiver);
	}

	private RegisterReceiver registerSuccessReceiver = new RegisterReceiver();

	class RegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	private void doRegister() {
		final String mobile = inputMobile.getText().toString();
		// StringUtil.isMobile gates the request; if the number fails, nothing is sent and only the
		// format toast is shown.
		if (StringUtil.isMobile(mobile)) {
			SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile, "signup", new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					// Status 1 and -1 both lead on to the registration screen here, while the
					// reset flow below accepts only 1; any other status shows the server's message
					// and stays on this screen.
					if (data.getStatus() == 1 || data.getStatus() == -1) {
						Intent intent = new Intent(InputPhoneNumberActivity.this, RegisterActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					} else {
						SpaceUtils.showToast(getApplicationContext(), data.getMessage());
					}
				}
			});
		} else {
			SpaceUtils.showToast(getApplicationContext(), "手机号码格式不正确");
		}
	}

	private void doForgetPassword() {
		final String mobile = inputMobile.getText().toString();
		if (StringUtil.isMobile(mobile)) {
			SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile, "reset_password", new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean data) {
					// Only status 1 opens ForgetPasswordActivity; every other status shows the
					// server message.
					if (data.getStatus() == 1) {
						Intent intent = new Intent(InputPhoneNumberActivity.this, ForgetPasswordActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					} else {
						SpaceUtils.showToast(getApplicationContext(), data.getMessage());
					}
				}
			});
		} else {
			SpaceUtils.showToast(getApplicationContext(), "手机号码格式不正确");
		}
	}

}
