/*
 * Exercises the login screens end to end: registering with an SMS code and then logging in,
 * choosing one of two users bound to one mobile, a refused password, and a session ended on the
 * server side. Each test seeds users through seedUser or the register screen and drives the
 * activities by typing and clicking. It then checks which activity is started next, or what
 * SpaceApplication holds as the login info.
 */
package cc.xwg.space.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.AppTest;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.login.RegisterBindUsersActivity;
import cc.xwg.space.ui.login.RegisterNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Register, log in, a refused password, and an expired login, against the API stand-in. */
public class LoginTest extends AppTest {

	private static final String MOBILE = "13912345678";

	@Test
	public void registerThenLogIn() {
		RegisterNewActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterNewActivity.class), RegisterNewActivity.class);
		type(register, R.id.reg_mobile, MOBILE);
		click(register, R.id.get_sms_code);
		// The code is read back from ApiStandIn only once the get-code click has produced one, and
		// is then typed as a user would type it.
		waitFor(() -> ApiStandIn.smsCode(MOBILE) != null, "the SMS code");
		type(register, R.id.reg_code, ApiStandIn.smsCode(MOBILE));
		type(register, R.id.reg_name, "王小明");
		type(register, R.id.reg_password, "secret88");
		type(register, R.id.reg_password2, "secret88");
		click(register, R.id.reg_btn);
		// Registration counts as done when the register screen finishes; only then does logIn run
		// with the new password.
		waitFor(register::isFinishing, "registration to finish");

		MainActivity main = logIn(MOBILE, "secret88");
		assertEquals("王小明", cc.xwg.space.SpaceApplication.getInstance().getLoginInfo().getName());
		assertTrue(main.findViewById(R.id.real_tab_content).isShown());
	}

	@Test
	public void logInAsABoundUserOfTheMobileTypedOnRegistering() throws Exception {
		// Two users share one mobile and one password, so typing that mobile on the register
		// screen leads to the bound-users list. 王小红 is seeded second.
		seedUser(MOBILE, "secret88", "王小明");
		Store.User hong = seedUser(MOBILE, "secret88", "王小红");
		ActivityController<LoginNewActivity> screen = Robolectric.buildActivity(LoginNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class)).setup();
		LoginNewActivity login = screen.get();
		TextView link = login.findViewById(R.id.register);
		Spanned s = (Spanned) link.getText();
		// Clicks the first clickable span in the link's text, as a tap on the register link would.
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(link);
		RegisterNewActivity register = openNext(RegisterNewActivity.class);
		type(register, R.id.reg_mobile, MOBILE);
		RegisterBindUsersActivity users = openNext(RegisterBindUsersActivity.class);
		ListView list = users.findViewById(R.id.listview_bind_user);
		// Builds the row at position 1 and clicks its login button. The final check against
		// hong.suid shows that this row belongs to the second user seeded.
		list.getAdapter().getView(1, null, list).findViewById(R.id.login).performClick();
		Intent again = nextStarted(LoginNewActivity.class);
		// the login already open below takes the user picked (the system delivers it to onNewIntent)
		ActivityInfo declared = login.getPackageManager().getActivityInfo(new ComponentName(login, LoginNewActivity.class), 0);
		// Robolectric only records a started intent. With singleTask confirmed, screen.newIntent
		// hands the intent to the login that is already open, as the system would.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, declared.launchMode);
		screen.newIntent(again);
		// The mobile of the picked user arrives filled in from the new intent.
		assertEquals(MOBILE, text(login, R.id.login_mobile));
		type(login, R.id.login_password, "secret88");
		click(login, R.id.login_btn);
		agreeToPrivacy();
		openNext(MainActivity.class);
		assertEquals(hong.suid, cc.xwg.space.SpaceApplication.getInstance().getLoginInfo().getSuid());
	}

	@Test
	public void aPasswordThatDoesNotMatchIsRefused() {
		seedUser(MOBILE, "secret88", "王小明");
		LoginNewActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), LoginNewActivity.class);
		type(login, R.id.login_mobile, MOBILE);
		type(login, R.id.login_password, "wrong-password");
		click(login, R.id.login_btn);
		agreeToPrivacy();
		// The refusal is shown as a DialogNewActivity whose "content" extra carries the message.
		assertEquals("密码错误", nextStarted(DialogNewActivity.class).getStringExtra("content"));
	}

	@Test
	public void anExpiredLoginSendsTheAppBackToLogin() {
		seedUser(MOBILE, "secret88", "王小明");
		MainActivity main = logIn(MOBILE, "secret88");
		// Once this mobile's sessions end, the next request, made from the person tab, starts the
		// login screen and leaves the saved "loginInfo" empty.
		ApiStandIn.endSessions(MOBILE);
		click(main, R.id.person_layout);
		nextStarted(LoginNewActivity.class);
		assertEquals("", cc.xwg.space.util.SharedPrefrenceUtil.getInstance(main).getString("loginInfo"));
	}
}
