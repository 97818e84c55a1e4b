package cc.xwg.space.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.setting.ImageCutOut2Activity;
import cc.xwg.space.ui.setting.ModifyPhoneActivity;
import cc.xwg.space.ui.setting.MotifyPasswrodActivity;
import cc.xwg.space.ui.setting.SettingUserInfoActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** The profile (name, gender, birthday, avatar), and changing the password and the mobile. */
public class ProfileTest extends AccountSteps {

	/**
	 * Shared path to the profile: the person centre tab, then its user-info row.
	 */
	private static SettingUserInfoActivity openProfile(MainActivity main) {
		tap(personCentre(main), R.id.llUserInfo);
		return openNext(SettingUserInfoActivity.class);
	}

	@Test
	public void editNameGenderAndBirthdayThenSeeThemAfterAReload() {
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		SettingUserInfoActivity profile = openProfile(main);
		assertEquals("王小明", text(profile, R.id.etSettingName));
		// A user seeded with no gender shows the placeholder label.
		assertEquals("请选择", text(profile, R.id.tvSettingSex));

		type(profile, R.id.etSettingName, "王大明");
		click(profile, R.id.llSettingSex);
		// Checks the first choice in the gender dialog. It is stored as sex "1" and shown as the
		// male label after the reload.
		ShadowDialog.getLatestDialog().findViewById(R.id.cbMal).performClick();
		click(profile, R.id.llSettingBirthDay);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 is May. That is why the label and the Store read
		// 2012-05-20.
		picker.updateDate(2012, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2012-05-20", text(profile, R.id.tvSettingBirth));
		assertEquals("完成", text(profile, R.id.tvRight));
		click(profile, R.id.tvRight);

		waitFor(() -> "2012-05-20".equals(u.get("birthday")) && "1".equals(u.get("sex")) && "王大明".equals(u.get("name")),
				"the stand-in to keep name, gender and birthday");
		// Saving keeps the previous name under `old_name` as well as the new name.
		assertEquals("王小明", u.get("old_name"));
		waitFor(profile::isFinishing, "the profile to close");

		// a new login reads the profile back from the stand-in
		SettingUserInfoActivity again = openProfile(logIn(MOBILE, PASSWORD));
		assertEquals("王大明", text(again, R.id.etSettingName));
		assertEquals("男", text(again, R.id.tvSettingSex));
		assertEquals("2012-05-20", text(again, R.id.tvSettingBirth));
	}

	@Test
	public void pickCropAndUploadAnAvatar() throws Exception {
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		// Storage permission is granted before the profile opens, so that picking a photo goes on
		// to the album picker.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SettingUserInfoActivity profile = openProfile(main);
		click(profile, R.id.llSettingHead);
		clickInPopup(R.id.photo);
		// Captures the album intent so its result can be delivered by hand below.
		Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;

		// the album picker answers with the photo a person picked
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A blank 64 by 64 PNG in the cache directory stands for the picked photo. Its path
			// goes back to the profile in the "path" extra.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		// The picked photo has to lead to the crop activity, which is then run with the intent the
		// profile started.
		Intent crop = nextStarted(ImageCutOut2Activity.class);
		ImageCutOut2Activity cut = open(crop, ImageCutOut2Activity.class);
		settle();
		click(cut, R.id.tvRight);
		assertTrue(cut.isFinishing());
		// The cropper's result intent goes back to the profile, and that is what starts the
		// upload.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cut).getResultIntent());

		waitFor(() -> !u.get("faceimg").isEmpty(), "the stand-in to keep the avatar");
		// The avatar's file key is the last path segment of `faceimg`. For example, a/b/k1 gives
		// k1, which must name a non-empty file in the Store.
		String key = u.get("faceimg").substring(u.get("faceimg").lastIndexOf('/') + 1);
		assertNotNull("the avatar's file is stored", store().file(key));
		assertTrue(store().file(key).data.length > 0);
	}

	@Test
	public void changeThePasswordThenLogInWithTheNewOne() {
		seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		click(openProfile(main), R.id.llSettingMotifyPassword);
		MotifyPasswrodActivity change = openNext(MotifyPasswrodActivity.class);
		type(change, R.id.etOriginalPassword, PASSWORD);
		type(change, R.id.etNewPassword, "another77");
		type(change, R.id.etComfirmPassword, "another78");
		click(change, R.id.btComfirm);
		// A confirmation that differs from the new password is refused before anything changes.
		assertEquals("两次密码输入不同", nextDialogText());

		type(change, R.id.etComfirmPassword, "another77");
		click(change, R.id.btComfirm);
		nextStarted(LoginNewActivity.class);
		assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("another77", store().account(MOBILE).password);

		logIn(MOBILE, "another77");
		assertEquals(MOBILE, me().getMobile());
	}

	@Test
	public void changeTheMobileWithCodesToBothThenLogInWithTheNewOne() {
		String newMobile = "13900139002";
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		click(openProfile(main), R.id.llSettingPhone);
		ModifyPhoneActivity modify = openNext(ModifyPhoneActivity.class);
		// The current mobile is filled in already, and its code is requested first.
		assertEquals(MOBILE, text(modify, R.id.reg_mobile));
		click(modify, R.id.get_sms_code);
		waitFor(() -> ApiStandIn.smsCode(MOBILE) != null, "the code to the current mobile");
		type(modify, R.id.reg_code, ApiStandIn.smsCode(MOBILE));
		// Ten digits are refused as a malformed mobile, and no code is sent.
		type(modify, R.id.reg_mobile2, "1390013900");
		click(modify, R.id.get_sms_code2);
		assertEquals("请输入正确的手机号", nextDialogText());
		type(modify, R.id.reg_mobile2, newMobile);
		click(modify, R.id.get_sms_code2);
		waitFor(() -> ApiStandIn.smsCode(newMobile) != null, "the code to the new mobile");
		// a mistyped new code is refused and leaves both codes good
		type(modify, R.id.reg_code2, AccountRulesTest.wrongCode(newMobile));
		click(modify, R.id.modify_btn);
		assertEquals("验证码错误或已过期", nextDialogText());
		type(modify, R.id.reg_code2, ApiStandIn.smsCode(newMobile));
		click(modify, R.id.modify_btn);
		waitFor(() -> store().account(newMobile) != null, "the stand-in to move the account");
		clickInDialog(R.id.dialog_confirm2);

		nextStarted(LoginNewActivity.class);
		assertEquals(null, store().account(MOBILE));
		logIn(newMobile, PASSWORD);
		// The old mobile no longer has an account. Logging in with the new mobile and the old
		// password gives the same user.
		assertEquals(u.suid, me().getSuid());
		assertEquals(newMobile, me().getMobile());
	}
}
