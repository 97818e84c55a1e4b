/*
 * Checks the secure file cabinet through its screens. Each test seeds a user, a cabinet password
 * and cabinet folders, opens the cabinet with that password, and finds rows by title in the
 * pull-to-refresh lists. The first test uploads two phone files and checks the stored bytes differ
 * from the originals. It then downloads one and compares bytes, then renames, moves to another
 * cabinet folder through the picker's result, and deletes. The second test checks that the move
 * picker, pulled for more after a full page of 20 folders, still lists 20.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.securityFile.PublishSecurityFile2Activity;
import cc.xwg.space.ui.securityFile.SecurityFileEditActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListMoveActivity;
import cc.xwg.space.ui.securityFile.SecurityFileListActivity;
import cc.xwg.space.util.FileCache;
import standin.api.Store;

/** Files in the cabinet: upload (kept encrypted), decrypt and download, rename, move, delete. */
public class SecurityFilesTest extends FilesSteps {

	@Test
	public void uploadDecryptRenameAndDeleteCabinetFiles() throws Exception {
		MainActivity main = start("13800000107", "小柜");
		Store.User me = user("13800000107");
		// The same password is both stored for the user and typed to open the cabinet.
		cabinetPassword(me, "20240601");
		folder(me, "证件", true);
		JsonObject contracts = folder(me, "合同", true);
		SecurityFileFolderListActivity cabinet = openCabinet(main, "20240601");
		// PullToRefreshListView wraps the real ListView, so rows are read from getRefreshableView.
		ListView folders = ((PullToRefreshListView) cabinet.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(folders, R.id.tvTitle).contains("证件"), "the cabinet folder listed");
		tapRow(folders, R.id.tvTitle, "证件");
		SecurityFileListActivity files = openNext(SecurityFileListActivity.class);
		ListView lv = (ListView) files.findViewById(R.id.lvfile);

		File id = phoneFile("身份证.txt", "姓名：小柜 号码：110101200001010000");
		File contract = phoneFile("租房合同.txt", "甲方、乙方、租期一年");
		click(files, R.id.tv_add_file);
		// The chooser is answered with both phone files. The upload screen then sends them, and
		// runUploadService runs the upload before the success dialog is read.
		pickFiles(files, nextChooser(), id, contract);
		PublishSecurityFile2Activity upload = openNext(PublishSecurityFile2Activity.class);
		click(upload, R.id.tvUpload2);
		runUploadService();
		assertEquals("上传成功！", dialogText());
		confirmDialog();
		// Two securityfile rows must exist. For each row, the data stored under its key must not
		// equal the plaintext bytes of the phone file.
		List<JsonObject> stored = rows("securityfile", me);
		assertEquals(2, stored.size());
		for (JsonObject f : stored) {
			// 存储里的是密文
			assertFalse(Arrays.equals(Files.readAllBytes(id.toPath()), store().file(f.get("key").getAsString()).data));
		}
		waitFor(() -> rowTexts(lv, R.id.tvTitle).containsAll(Arrays.asList("身份证.txt", "租房合同.txt")), "the uploaded files listed");

		// 解密并下载：手机上的文件与上传的相同
		grantStorage();
		rowWith(lv, R.id.tvTitle, "身份证.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDownload);
		assertEquals("您确定解密并下载该文件么？", dialogText());
		confirmDialog();
		assertEquals(files.getString(R.string.str_space_604), dialogText());
		// The saved file's path comes from FileCache for the file type with the base name and txt
		// extension. Its bytes must equal the original phone file exactly.
		File saved = new FileCache(files, FileCache.TYPE_FILE).getFileExt("", "txt", "身份证");
		assertArrayEquals(Files.readAllBytes(id.toPath()), Files.readAllBytes(saved.toPath()));

		// 更名（名称清空时被拦下）
		rowWith(lv, R.id.tvTitle, "租房合同.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvRename);
		SecurityFileEditActivity rename = openNext(SecurityFileEditActivity.class);
		// An empty name is refused with 文件名称不能为空. The accepted name keeps the extension in the
		// list (合同2024.txt), while the stored title has none, as the filter below shows.
		type(rename, R.id.etInput, "");
		click(rename, R.id.tvSave);
		assertEquals("文件名称不能为空", nextDialogText());
		type(rename, R.id.etInput, "合同2024");
		click(rename, R.id.tvSave);
		waitFor(() -> rowTexts(lv, R.id.tvTitle).contains("合同2024.txt"), "the new name listed");

		// 移到另一个保密文件夹
		rowWith(lv, R.id.tvTitle, "合同2024.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvMove);
		// The picker intent is opened by hand. Tapping a target folder sets its result, and answer
		// hands that result to the files screen, which then asks for confirmation naming the
		// folder.
		Intent ask = nextStarted(SecurityFileFolderListMoveActivity.class);
		SecurityFileFolderListMoveActivity pick = open(ask, SecurityFileFolderListMoveActivity.class);
		ListView targets = ((PullToRefreshListView) pick.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(targets, R.id.tvTitle).contains("合同"), "the cabinet folders to move to");
		tapRow(targets, R.id.tvTitle, "合同");
		answer(files, ask, shadowOf(pick).getResultIntent());
		assertEquals("确定移动文件到文件夹《合同》?", dialogText());
		confirmDialog();
		waitFor(() -> !rowTexts(lv, R.id.tvTitle).contains("合同2024.txt"), "the moved file gone from the folder");
		// The moved row's filefolder_id must equal the id of the target folder.
		assertEquals(contracts.get("id").getAsString(), rows("securityfile", me).stream()
				.filter(f -> f.get("title").getAsString().equals("合同2024")).findFirst().get().get("filefolder_id").getAsString());

		// 删除
		rowWith(lv, R.id.tvTitle, "身份证.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDelete);
		confirmDialog();
		waitFor(() -> rowTexts(lv, R.id.tvTitle).isEmpty(), "the list without the deleted file");
		// Only the renamed and moved file remains stored after the delete.
		assertEquals(1, rows("securityfile", me).size());
	}

	/** The folders to move to, pulled up after a full first page, show each cabinet folder once. */
	@Test
	public void theFoldersToMoveToLoadMoreWithoutRepeats() throws Exception {
		MainActivity main = start("13800000119", "小页柜");
		Store.User me = user("13800000119");
		cabinetPassword(me, "20240601");
		JsonObject first = folder(me, "柜00", true);
		// Together with 柜00 this makes 20 cabinet folders, named with two digits (i = 5 gives
		// 柜05), which is one full page in the picker.
		for (int i = 1; i < 20; i++) {
			folder(me, String.format("柜%02d", i), true);
		}
		// A file row is inserted straight into securityfile under the first folder, so the files
		// screen has something to open the move popup on.
		JsonObject x = new JsonObject();
		x.addProperty("suid", me.suid);
		x.addProperty("filefolder_id", first.get("id").getAsString());
		x.addProperty("title", "身份证");
		x.addProperty("file_ext", "txt");
		x.addProperty("fsize", "10");
		x.addProperty("create_at", "2024-05-02 09:00:00");
		x.addProperty("modify_at", "2024-05-02 09:00:00");
		x.addProperty("lastopen_at", "2024-05-02 09:00:00");
		store().table("securityfile").insert(x);
		SecurityFileFolderListActivity cabinet = openCabinet(main, "20240601");
		ListView folders = ((PullToRefreshListView) cabinet.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(folders, R.id.tvTitle).contains("柜00"), "the cabinet folder listed");
		tapRow(folders, R.id.tvTitle, "柜00");
		SecurityFileListActivity files = openNext(SecurityFileListActivity.class);
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		waitFor(() -> rowTexts(lv, R.id.tvTitle).contains("身份证.txt"), "the file listed");

		rowWith(lv, R.id.tvTitle, "身份证.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvMove);
		SecurityFileFolderListMoveActivity pick = open(nextStarted(SecurityFileFolderListMoveActivity.class), SecurityFileFolderListMoveActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) pick.findViewById(R.id.lvAlbumList);
		// The picker must first show a full page of 20. After the pull for more and settle, it
		// still shows 20 rows, so no folder is listed twice.
		waitFor(() -> rowTexts(pull.getRefreshableView(), R.id.tvTitle).size() == 20, "a full page of folders");
		pull(pull, true);
		settle();
		assertEquals(20, rowTexts(pull.getRefreshableView(), R.id.tvTitle).size());
	}
}
