/*
 * Drives the forgotten-password flow of the security cabinet through its real dialogs. A user
 * whose cabinet already has a password enters it and follows the login dialog's forget link into
 * the forget and reset dialogs. There the user asks for an SMS code and sets a new password. Each
 * openNext takes the dialog opened by the click just before it, so the steps must keep this order.
 * The checks read both the screen (dialog text, toasts, finishing screens) and the user's security
 * row, whose password column holds the MD5 of the plain password.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityForgetPassword;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityLogin;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityResetPassword;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.util.MD5Util;
import standin.api.ApiStandIn;
import standin.api.Store;

/** A forgotten cabinet password is set anew with an SMS code to the user's mobile. */
public class ResetCabinetPasswordTest extends FilesSteps {

	@Test
	public void resetTheCabinetPassword() {
		String mobile = "13800000109";
		MainActivity main = start(mobile, "小忘");
		Store.User me = user(mobile);
		// The old password is seeded before entering, so the cabinet asks to log in; in
		// SecurityCabinetTest, where none is seeded, entering opens the set-password dialog
		// instead.
		cabinetPassword(me, "20240601");
		SecurityFileFolderListActivity cabinet = enterCabinet(main);
		CommonDialogSecurityLogin login = openNext(CommonDialogSecurityLogin.class);
		click(login, R.id.forget_password);
		CommonDialogSecurityForgetPassword forget = openNext(CommonDialogSecurityForgetPassword.class);
		click(forget, R.id.button1);
		CommonDialogSecurityResetPassword reset = openNext(CommonDialogSecurityResetPassword.class);

		type(reset, R.id.mobile, mobile);
		click(reset, R.id.forget_re_get_code);
		// The code exists only once the request sent by the click has been answered; until then
		// smsCode returns null, so it is awaited before being read.
		waitFor(() -> ApiStandIn.smsCode(mobile) != null, "the SMS code");
		String code = ApiStandIn.smsCode(mobile);
		type(reset, R.id.password_1, "20250101");
		type(reset, R.id.password_2, "20250101");
		// Picks a code sure to differ from the real one: if the sent code is 123456 the wrong
		// entry is 654321, otherwise it is 123456.
		type(reset, R.id.code, code.equals("123456") ? "654321" : "123456");
		click(reset, R.id.tvSure);
		// A refused code leaves the reset dialog open, so the same dialog takes the second try
		// below.
		assertEquals("验证码错误或已过期", nextDialogText());
		type(reset, R.id.code, code);
		click(reset, R.id.tvSure);
		waitFor(reset::isFinishing, "the password to be reset");
		assertEquals("重新设置登入密码成功", ShadowToast.getTextOfLatestToast());
		// A successful reset closes the whole chain, the login, forget and cabinet screens, so the
		// cabinet must be entered again to use it.
		assertTrue(login.isFinishing() && forget.isFinishing() && cabinet.isFinishing());
		// get(0) reads the user's single security row; its value must now be the MD5 of the new
		// password.
		assertEquals(MD5Util.stringToMD5("20250101"), rows("security", me).get(0).get("password").getAsString());

		// 再打开保密柜：旧密码不行，新密码可以
		enterCabinet(main);
		CommonDialogSecurityLogin login2 = openNext(CommonDialogSecurityLogin.class);
		type(login2, R.id.password_1, "20240601");
		click(login2, R.id.tvLogin);
		// The old password now counts as a wrong try, and the message reports 4 tries left after
		// this first failure.
		assertEquals("登入密码错误，还可以尝试4次", nextDialogText());
		type(login2, R.id.password_1, "20250101");
		click(login2, R.id.tvLogin);
		waitFor(login2::isFinishing, "the cabinet to open");
	}

	@Test
	public void aMistypedConfirmationIsRefused() {
		String mobile = "13800000118";
		MainActivity main = start(mobile, "小错");
		Store.User me = user(mobile);
		cabinetPassword(me, "20240601");
		enterCabinet(main);
		click(openNext(CommonDialogSecurityLogin.class), R.id.forget_password);
		click(openNext(CommonDialogSecurityForgetPassword.class), R.id.button1);
		CommonDialogSecurityResetPassword reset = openNext(CommonDialogSecurityResetPassword.class);
		type(reset, R.id.mobile, mobile);
		click(reset, R.id.forget_re_get_code);
		waitFor(() -> ApiStandIn.smsCode(mobile) != null, "the SMS code");
		type(reset, R.id.password_1, "20250101");
		// The confirmation differs from the first entry only in its last two digits, which is
		// enough for a refusal.
		type(reset, R.id.password_2, "20250110");
		type(reset, R.id.code, ApiStandIn.smsCode(mobile));
		click(reset, R.id.tvSure);
		assertEquals("两次输入的密码不一致", nextDialogText());
		// The refusal comes even with a valid code, and the stored hash still matches the old
		// password, so nothing was written.
		assertEquals(MD5Util.stringToMD5("20240601"), rows("security", me).get(0).get("password").getAsString());
	}
}
