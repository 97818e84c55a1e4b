/*
 * Walks one user through the first use of the security cabinet. Entering without a password opens
 * the set-password dialog, then the login dialog, then the folder list, where folders are created,
 * renamed and deleted. Each dialog or activity is taken with openNext right after the click that
 * starts it. List contents are awaited with waitFor, since rows change only after the requests
 * return. Checks cover the screen's text and the user's security and filefolder rows.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityLogin;
import cc.xwg.space.ui.securityFile.CommonDialogSecuritySetPassword;
import cc.xwg.space.ui.securityFile.SecurityFileFolderCreateActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderEditActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.util.MD5Util;
import standin.api.Store;

/** The security cabinet (保密文件夹): set its password, log in with it (a wrong one is refused), make, edit and delete folders. */
public class SecurityCabinetTest extends FilesSteps {

	@Test
	public void setPasswordLogInAndMakeFolders() {
		MainActivity main = start("13800000106", "小密");
		Store.User me = user("13800000106");
		// The list activity is kept because the folder list lives in it and is read after the
		// login dialog closes.
		SecurityFileFolderListActivity cabinet = enterCabinet(main);

		// 第一次：设置密码（两次输入不一致时被拦下）
		CommonDialogSecuritySetPassword set = openNext(CommonDialogSecuritySetPassword.class);
		type(set, R.id.password_1, "20240601");
		type(set, R.id.password_2, "20240610");
		click(set, R.id.tvSure);
		// The mismatch keeps the dialog open, so only the confirmation field is typed again.
		assertEquals("密码与确认密码不一致", nextDialogText());
		type(set, R.id.password_2, "20240601");
		click(set, R.id.tvSure);
		// Saving the password leads straight to the login dialog, and the stored value is the MD5
		// hex of the plain password.
		CommonDialogSecurityLogin login = openNext(CommonDialogSecurityLogin.class);
		assertEquals(MD5Util.stringToMD5("20240601"), rows("security", me).get(0).get("password").getAsString());

		// 登入：错的密码被拒绝，对的打开保密柜
		type(login, R.id.password_1, "11112222");
		click(login, R.id.tvLogin);
		// A wrong password is refused with 4 tries left after this first failure.
		assertEquals("登入密码错误，还可以尝试4次", nextDialogText());
		type(login, R.id.password_1, "20240601");
		click(login, R.id.tvLogin);
		waitFor(login::isFinishing, "the cabinet to open");
		assertEquals("登入成功", ShadowToast.getTextOfLatestToast());

		// The pull-to-refresh wrapper holds the real ListView; getRefreshableView returns it so
		// rows and the header can be read.
		ListView list = ((PullToRefreshListView) cabinet.findViewById(R.id.lvAlbumList)).getRefreshableView();
		for (String title : new String[]{"证件", "合同"}) {
			// The create control is the header's tv_date view; each pass of the loop makes one
			// folder.
			header(list).findViewById(R.id.tv_date).performClick();
			SecurityFileFolderCreateActivity create = openNext(SecurityFileFolderCreateActivity.class);
			type(create, R.id.etInput, title);
			click(create, R.id.tvSave);
			waitFor(create::isFinishing, "the folder to be created");
		}
		waitFor(() -> rowTexts(list, R.id.tvTitle).containsAll(Arrays.asList("证件", "合同")), "the two folders listed");
		// Every folder made inside the cabinet is stored with its security flag set.
		assertTrue(rows("filefolder", me).stream().allMatch(f -> f.get("security").getAsBoolean()));

		// 编辑与删除保密文件夹
		rowWith(list, R.id.tvTitle, "合同").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvEdit);
		SecurityFileFolderEditActivity edit = openNext(SecurityFileFolderEditActivity.class);
		type(edit, R.id.etInput, "");
		click(edit, R.id.tvSave);
		// An empty name is refused and the edit screen stays open for the next try.
		assertEquals("文件夹名称不能为空", nextDialogText());
		type(edit, R.id.etInput, "租房合同");
		click(edit, R.id.tvSave);
		waitFor(() -> rowTexts(list, R.id.tvTitle).contains("租房合同"), "the new name listed");
		rowWith(list, R.id.tvTitle, "证件").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvDel);
		// Deleting asks for confirmation first; only after confirmDialog does the request go out.
		confirmDialog();
		waitFor(() -> rowTexts(list, R.id.tvTitle).equals(Arrays.asList("租房合同")), "the list without the deleted folder");
		// The renamed folder is the only row left in the store.
		assertEquals(1, rows("filefolder", me).size());
	}
}
