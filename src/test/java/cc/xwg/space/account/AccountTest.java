/*
 * Exercises account flows end to end through the app's screens: logging out from the person centre
 * and from the older settings tab, resetting a forgotten password with an SMS code, switching
 * between two users on one mobile, and deleting an account in two steps. Each test seeds users in
 * the store behind the test API, logs in, and drives the screens through helpers it inherits. It
 * then checks the store's sessions and accounts and the app's saved login state. Screen changes
 * are read as the next started activity, and asynchronous results are awaited with waitFor.
 */
package cc.xwg.space.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.fragment.SettingFragment;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.login.ForgetPasswordActivity;
import cc.xwg.space.ui.login.LoginActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.setting.AccountDeleteFirstActivity;
import cc.xwg.space.ui.setting.AccountDeleteSecondActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Log out, forgot password, switching among the users of a mobile, and deleting an account. */
public class AccountTest extends AccountSteps {

	@Test
	public void logOutFromThePersonCentre() {
		seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		String suid = me().getSuid();
		// One session before logout makes the empty session list afterwards prove that logout
		// ended it.
		assertEquals(1, store().sessionsOf(suid).size());

		SettingNewFragment person = personCentre(main);
		assertEquals("王小明", shown(person, R.id.name));
		tap(person, R.id.btExitLogin);
		// Logout asks for confirmation first; nothing is sent until the dialog's confirm button is
		// clicked.
		clickInDialog(R.id.dialog_confirm);

		nextStarted(LoginNewActivity.class);
		assertTrue(store().sessionsOf(suid).isEmpty());
		assertNull(me().getUuid());
		// The saved login info is expected to be reset to an empty string, not removed.
		assertEquals("", SharedPrefrenceUtil.getInstance(main).getString("loginInfo"));
	}

	@Test
	public void logOutFromTheSettingsTabEndsTheSession() {
		seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		String suid = me().getSuid();
		// the settings tab of the earlier version, shown on the main screen
		SettingFragment settings = new SettingFragment();
		// commitNow attaches the fragment at once, so its exit button can be tapped on the next
		// line; this screen leads to LoginActivity, not LoginNewActivity.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
		tap(settings, R.id.btExitLogin);
		clickInDialog(R.id.dialog_confirm);

		nextStarted(LoginActivity.class);
		assertTrue(store().sessionsOf(suid).isEmpty());
		assertNull(me().getUuid());
		assertEquals("", SharedPrefrenceUtil.getInstance(main).getString("loginInfo"));
	}

	@Test
	public void forgotPasswordResetsItBySmsCodeAndLogsInWithTheNewOne() {
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		ForgetPasswordActivity forget = requestResetCode(MOBILE);
		type(forget, R.id.forget_code, ApiStandIn.smsCode(MOBILE));
		type(forget, R.id.forget_password_1, "newpass66");
		// The second password differs on purpose, to hit the mismatch check before anything is
		// sent.
		type(forget, R.id.forget_password_2, "newpass67");
		click(forget, R.id.forget_confirm);
		assertEquals("两次输入的密码不一致", nextDialogText());

		// Only the second field is retyped; the code and the first password stay as typed.
		type(forget, R.id.forget_password_2, "newpass66");
		click(forget, R.id.forget_confirm);
		// A successful reset logs straight in, so the same suid gets exactly one new session.
		nextStarted(cc.xwg.space.ui.MainActivity.class);
		assertEquals("newpass66", store().account(MOBILE).password);
		assertEquals(u.suid, me().getSuid());
		assertEquals(1, store().sessionsOf(u.suid).size());
	}

	@Test
	public void switchAmongTheUsersOfTheMobile() {
		Store.User ming = seedUser(MOBILE, PASSWORD, "王小明");
		// Both users share the mobile and password, so one login covers both and the first user
		// seeded is the one shown.
		Store.User hong = seedUser(MOBILE, PASSWORD, "王小红");
		MainActivity main = logIn(MOBILE, PASSWORD);
		SettingNewFragment person = personCentre(main);
		assertEquals("王小明", shown(person, R.id.name));
		assertEquals(View.VISIBLE, person.getView().findViewById(R.id.llswitchUser).getVisibility());

		tap(person, R.id.llswitchUser);
		pickUser(1);
		// The switch finishes asynchronously, so the current user and the person centre's name are
		// awaited rather than asserted.
		waitFor(() -> hong.suid.equals(me().getSuid()), "the switch to the second user");
		waitFor(() -> "王小红".equals(shown(person, R.id.name)), "the person centre to show the second user");
		// After the switch, the phone line shows the user number (the suid), not the mobile.
		assertEquals("用户号：" + hong.suid, shown(person, R.id.phone));
		assertEquals(1, store().sessionsOf(hong.suid).size());
		// the home tab shows the space of the user switched to
		click(main, R.id.index_layout);
		HomeNewFragment home = (HomeNewFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeNewFragment).findFirst().get();
		waitFor(() -> "王小红".equals(shown(home, R.id.mine_name)), "the home tab to show the second user's space");
		// Returns to the person centre so its switch row can be tapped again.
		personCentre(main);

		tap(person, R.id.llswitchUser);
		pickUser(0);
		waitFor(() -> "王小明".equals(shown(person, R.id.name)), "the switch back");
		assertEquals(ming.suid, me().getSuid());
	}

	/** Taps a user in the switch popup's list. */
	private static void pickUser(int position) {
		ListView list = popup().getContentView().findViewById(R.id.user_list_view);
		// Exactly two entries are expected, one per seeded user; position 1 is the second user
		// seeded.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	@Test
	public void deleteTheAccountInTwoSteps() {
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		tap(personCentre(main), R.id.lldeleteAccount);

		AccountDeleteFirstActivity first = openNext(AccountDeleteFirstActivity.class);
		assertEquals(u.suid, text(first, R.id.ccid));
		assertEquals("王小明", text(first, R.id.name));
		click(first, R.id.btn_next);
		// Next is refused until the notice is agreed to; radioButton ticks that agreement.
		assertEquals("尚未同意《CC空间注销须知》", nextDialogText());
		click(first, R.id.radioButton);
		click(first, R.id.btn_next);

		AccountDeleteSecondActivity second = openNext(AccountDeleteSecondActivity.class);
		assertEquals(MOBILE, text(second, R.id.reg_mobile));
		click(second, R.id.get_sms_code);
		waitFor(() -> ApiStandIn.smsCode(MOBILE) != null, "the SMS code");
		type(second, R.id.reg_code, ApiStandIn.smsCode(MOBILE));
		click(second, R.id.btn_delete);
		// Confirming deletes the user on the server; a second popup with a close view then reports
		// it, and its confirm leads to the login screen.
		clickInPopup(R.id.dialog_confirm);
		waitFor(() -> store().user(u.suid) == null, "the stand-in to delete the user");
		waitFor(() -> popup().getContentView().findViewById(R.id.close) != null, "the notice that the account is gone");
		clickInPopup(R.id.dialog_confirm);

		nextStarted(LoginNewActivity.class);
		// The account behind the mobile is gone too, not only its user.
		assertNull(store().account(MOBILE));
		assertNull(me().getUuid());
	}
}
