package cc.xwg.space.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.login.ForgetPasswordActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.setting.AccountDeleteFirstActivity;
import cc.xwg.space.ui.setting.AccountDeleteSecondActivity;
import cc.xwg.space.ui.setting.ModifyPhoneActivity;
import cc.xwg.space.ui.setting.MotifyPasswrodActivity;
import cc.xwg.space.ui.setting.SettingUserInfoActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** The rules the account jobs rest on: codes, passwords, names, bound users, the update check. */
public class AccountRulesTest extends AccountSteps {

	/** The code that was sent, with its last digit changed. */
	static String wrongCode(String mobile) {
		// Needs a code to have been sent to this mobile already and to be six characters long,
		// since characters 0 to 5 are read.
		String c = ApiStandIn.smsCode(mobile);
		// Adds one to the last digit, wrapping 9 back to 0. For example, 123459 becomes 123450 and
		// 123454 becomes 123455, so the result always differs from the code that was sent.
		return c.substring(0, 5) + (char) ('0' + (c.charAt(5) - '0' + 1) % 10);
	}

	@Test
	public void aResetNeedsASixDigitCodeAndTheOneThatWasSent() {
		seedUser(MOBILE, PASSWORD, "王小明");
		ForgetPasswordActivity forget = requestResetCode(MOBILE);
		type(forget, R.id.forget_password_1, "newpass66");
		type(forget, R.id.forget_password_2, "newpass66");
		// Five digits gets the format message, which is a different message from the one for a
		// wrong six-digit code checked just below.
		type(forget, R.id.forget_code, "12345");
		click(forget, R.id.forget_confirm);
		assertEquals("验证码格式不正确", nextDialogText());
		type(forget, R.id.forget_code, wrongCode(MOBILE));
		click(forget, R.id.forget_confirm);
		assertEquals("验证码错误或已过期", nextDialogText());
		// After both refusals, the stored password must still be the seeded one.
		assertEquals(PASSWORD, store().account(MOBILE).password);
	}

	@Test
	public void theOldPasswordMustMatchAndAnEmptyNicknameIsRefused() {
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		tap(personCentre(main), R.id.llUserInfo);
		SettingUserInfoActivity profile = openNext(SettingUserInfoActivity.class);
		// Clears the nickname before saving. The refusal must leave the stored name unchanged.
		type(profile, R.id.etSettingName, "");
		click(profile, R.id.tvRight);
		assertEquals("昵称不能为空", nextDialogText());
		assertEquals("王小明", u.get("name"));

		click(profile, R.id.llSettingMotifyPassword);
		MotifyPasswrodActivity change = openNext(MotifyPasswrodActivity.class);
		type(change, R.id.etOriginalPassword, "notmine99");
		type(change, R.id.etNewPassword, "another77");
		type(change, R.id.etComfirmPassword, "another77");
		click(change, R.id.btComfirm);
		// A wrong original password gets the failure message. The password must stay unchanged,
		// and the user must still have exactly one session, so the current login was not ended.
		assertEquals("修改密码失败", nextDialogText());
		assertEquals(PASSWORD, store().account(MOBILE).password);
		assertEquals(1, store().sessionsOf(u.suid).size());
	}

	@Test
	public void aMobileThatIsRegisteredCannotBeTakenOver() {
		String other = "13900139002";
		seedUser(MOBILE, PASSWORD, "王小明");
		seedUser(other, "theirs123", "李华");
		MainActivity main = logIn(MOBILE, PASSWORD);
		tap(personCentre(main), R.id.llUserInfo);
		click(openNext(SettingUserInfoActivity.class), R.id.llSettingPhone);
		ModifyPhoneActivity modify = openNext(ModifyPhoneActivity.class);
		click(modify, R.id.get_sms_code);
		type(modify, R.id.reg_mobile2, other);
		click(modify, R.id.get_sms_code2);
		waitFor(() -> ApiStandIn.smsCode(MOBILE) != null && ApiStandIn.smsCode(other) != null, "both codes");
		type(modify, R.id.reg_code, ApiStandIn.smsCode(MOBILE));
		type(modify, R.id.reg_code2, ApiStandIn.smsCode(other));
		click(modify, R.id.modify_btn);
		assertEquals("该手机号已注册", nextDialogText());
		assertEquals("theirs123", store().account(other).password);
		// The other account keeps its own password, and the current mobile still has only its one
		// user.
		assertEquals(1, store().account(MOBILE).suids.size());
	}

	@Test
	public void deletingNeedsTheCodeSentAndKeepsTheMobilesOtherUser() {
		Store.User ming = seedUser(MOBILE, PASSWORD, "王小明");
		// A second seed with the same mobile and password gives that mobile two users, which the
		// final checks rely on.
		Store.User hong = seedUser(MOBILE, PASSWORD, "王小红");
		MainActivity main = logIn(MOBILE, PASSWORD);
		tap(personCentre(main), R.id.lldeleteAccount);
		AccountDeleteFirstActivity first = openNext(AccountDeleteFirstActivity.class);
		click(first, R.id.radioButton);
		click(first, R.id.btn_next);
		AccountDeleteSecondActivity second = openNext(AccountDeleteSecondActivity.class);
		click(second, R.id.get_sms_code);
		waitFor(() -> ApiStandIn.smsCode(MOBILE) != null, "the SMS code");
		type(second, R.id.reg_code, wrongCode(MOBILE));
		click(second, R.id.btn_delete);
		// The delete only goes ahead after the confirm popup. With the wrong code the user must
		// still exist.
		clickInPopup(R.id.dialog_confirm);
		assertEquals("验证码错误或已过期", nextDialogText());
		assertNotNull(store().user(ming.suid));

		type(second, R.id.reg_code, ApiStandIn.smsCode(MOBILE));
		click(second, R.id.btn_delete);
		clickInPopup(R.id.dialog_confirm);
		waitFor(() -> store().user(ming.suid) == null, "the stand-in to delete the user");
		assertEquals(hong.suid, store().account(MOBILE).suids.get(0));
		assertEquals(1, store().account(MOBILE).suids.size());
	}

	@Test
	public void switchingToAUserLoggedInElsewhereAsksFirstAndEndsTheOtherLogin() {
		seedUser(MOBILE, PASSWORD, "王小明");
		Store.User hong = seedUser(MOBILE, PASSWORD, "王小红");
		SettingNewFragment person = personCentre(logIn(MOBILE, PASSWORD));
		// Opens a session for the second user on another device, so that switching to that user
		// has to ask first.
		Store.Session elsewhere = store().openSession(hong, "another-phone");
		tap(person, R.id.llswitchUser);
		ListView list = popup().getContentView().findViewById(R.id.user_list_view);
		// Position 1 of the switch list is the other user, which the wait on that user's suid
		// confirms.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitFor(() -> popup().getContentView().findViewById(R.id.tip1) != null, "the question about the other device");
		assertEquals("该账号已在其他设备登录，继续登录将使其他设备下线，是否继续？",
				((TextView) popup().getContentView().findViewById(R.id.content)).getText().toString());
		clickInPopup(R.id.dialog_confirm);
		waitFor(() -> hong.suid.equals(me().getSuid()), "the switch");
		assertEquals(null, store().session(elsewhere.uuid));
		assertEquals("王小红", shown(person, R.id.name));
	}

	@Test
	public void oneUserHasNoSwitchAndNoNewerReleaseIsSaidSo() {
		seedUser(MOBILE, PASSWORD, "王小明");
		SettingNewFragment person = personCentre(logIn(MOBILE, PASSWORD));
		// With only one user on the mobile, the switch row is gone.
		assertEquals(View.GONE, person.getView().findViewById(R.id.llswitchUser).getVisibility());
		tap(person, R.id.check_version);
		// No release has been published, so the check reports that the app is already on the
		// latest version.
		assertEquals("当前已是最新版本", nextDialogText());
		assertTrue(shown(person, R.id.space_version).startsWith("当前版本 "));
	}
}
