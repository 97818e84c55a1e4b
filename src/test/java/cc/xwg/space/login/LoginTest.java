package cc.xwg.space.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.AppTest;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.login.RegisterNewActivity;
import standin.api.ApiStandIn;

/** Register, log in, a refused password, and an expired login, against the API stand-in. */
public class LoginTest extends AppTest {

	private static final String MOBILE = "13912345678";

	@Test
	public void registerThenLogIn() {
		RegisterNewActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterNewActivity.class), RegisterNewActivity.class);
		type(register, R.id.reg_mobile, MOBILE);
		click(register, R.id.get_sms_code);
		waitFor(() -> ApiStandIn.smsCode(MOBILE) != null, "the SMS code");
		type(register, R.id.reg_code, ApiStandIn.smsCode(MOBILE));
		type(register, R.id.reg_name, "王小明");
		type(register, R.id.reg_password, "secret88");
		type(register, R.id.reg_password2, "secret88");
		click(register, R.id.reg_btn);
		waitFor(register::isFinishing, "registration to finish");

		MainActivity main = logIn(MOBILE, "secret88");
		assertEquals("王小明", cc.xwg.space.SpaceApplication.getInstance().getLoginInfo().getName());
		assertTrue(main.findViewById(R.id.real_tab_content).isShown());
	}

	@Test
	public void aPasswordThatDoesNotMatchIsRefused() {
		seedUser(MOBILE, "secret88", "王小明");
		LoginNewActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), LoginNewActivity.class);
		type(login, R.id.login_mobile, MOBILE);
		type(login, R.id.login_password, "wrong-password");
		click(login, R.id.login_btn);
		agreeToPrivacy();
		assertEquals("密码错误", nextStarted(DialogNewActivity.class).getStringExtra("content"));
	}

	@Test
	public void anExpiredLoginSendsTheAppBackToLogin() {
		seedUser(MOBILE, "secret88", "王小明");
		MainActivity main = logIn(MOBILE, "secret88");
		ApiStandIn.endSessions(MOBILE);
		click(main, R.id.person_layout);
		nextStarted(LoginNewActivity.class);
		assertEquals("", cc.xwg.space.util.SharedPrefrenceUtil.getInstance(main).getString("loginInfo"));
	}
}
