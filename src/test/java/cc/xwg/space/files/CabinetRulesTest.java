/*
 * Drives the security cabinet's screens for a logged-in user and checks its password rules against
 * the user's row in the store's security table. One test feeds bad passwords to the set-password
 * dialog and then closes it. The other seeds an MD5 password through cabinetPassword and enters
 * wrong ones until the cabinet locks.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityException;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityLogin;
import cc.xwg.space.ui.securityFile.CommonDialogSecuritySetPassword;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import standin.api.Store;

/** The rules the cabinet rests on: 8-digit passwords, no cabinet without one, the lock after five wrong ones. */
public class CabinetRulesTest extends FilesSteps {

	@Test
	public void thePasswordIsEightDigits() {
		MainActivity main = start("13800000110", "小八");
		SecurityFileFolderListActivity cabinet = enterCabinet(main);
		CommonDialogSecuritySetPassword set = openNext(CommonDialogSecuritySetPassword.class);
		// The first value is too short and the second is eight characters but not digits; both
		// must bring up the same message.
		for (String wrong : new String[]{"1234", "abcdefgh"}) {
			type(set, R.id.password_1, wrong);
			type(set, R.id.password_2, wrong);
			click(set, R.id.tvSure);
			assertEquals("请输入正确的8位密码", nextDialogText());
		}
		// 关闭设置密码，保密柜随之关闭
		click(set, R.id.close);
		// Closing the set-password dialog also finishes the cabinet list under it, so no cabinet
		// stays open without a password.
		assertTrue(set.isFinishing() && cabinet.isFinishing());
		// The security row exists, but its password stays empty.
		assertTrue(rows("security", user("13800000110")).get(0).get("password").getAsString().isEmpty());
	}

	@Test
	public void fiveWrongPasswordsLockTheCabinet() {
		MainActivity main = start("13800000111", "小锁");
		Store.User me = user("13800000111");
		cabinetPassword(me, "20240601");
		enterCabinet(main);
		CommonDialogSecurityLogin login = openNext(CommonDialogSecurityLogin.class);
		// Each wrong password differs from the seeded one, and the message counts down the tries
		// left: 4, 3, 2, 1. The wrong entry that follows is the fifth, and it locks the cabinet.
		for (int left = 4; left >= 1; left--) {
			type(login, R.id.password_1, "1111222" + left);
			click(login, R.id.tvLogin);
			assertEquals("登入密码错误，还可以尝试" + left + "次", nextDialogText());
		}
		type(login, R.id.password_1, "11112220");
		click(login, R.id.tvLogin);
		assertTrue(nextDialogText().startsWith("密码连续输错5次，保密文件已被锁定"));
		// Once the cabinet is locked, even the right password is refused.
		type(login, R.id.password_1, "20240601");
		click(login, R.id.tvLogin);
		assertTrue(nextDialogText().startsWith("保密文件已被锁定"));

		// 再打开：只见锁定的提示
		click(login, R.id.close);
		enterCabinet(main);
		CommonDialogSecurityException locked = openNext(CommonDialogSecurityException.class);
		// The dialog shows the lock's end time as the first 16 characters of Store.time for the
		// stored blocked_until value.
		String until = rows("security", me).get(0).get("blocked_until").getAsString();
		assertEquals("保密文件已被锁定，将于" + Store.time(Long.parseLong(until)).substring(0, 16) + "解锁", text(locked, R.id.content));
	}
}
