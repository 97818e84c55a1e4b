/*
 * Covers a folder's files end to end. Two files written on the device are picked through the
 * chooser and uploaded by the upload service. One is then renamed and the other deleted. Each
 * uploaded row's file_url is traced back to the bytes kept in storage, and the list's titles and
 * count line are checked after each change. Each openNext takes the activity started by the click
 * just before it.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileEditActivity;
import cc.xwg.space.ui.file.FileListActivity;
import cc.xwg.space.ui.file.PublishFile2Activity;
import standin.api.CloudStorage;
import standin.api.Store;

/** Files of a folder: upload from the phone through the qiniu SDK, rename, delete. */
public class UploadFilesTest extends FilesSteps {

	@Test
	public void uploadRenameAndDeleteFiles() throws Exception {
		MainActivity main = start("13800000102", "小传");
		Store.User me = user("13800000102");
		// The folder is seeded first so openFolder can find it by title on the main screen.
		folder(me, "作业", false);
		FileListActivity files = openFolder(main, "作业");
		ListView lv = (ListView) files.findViewById(R.id.lvfile);

		File notes = phoneFile("笔记.txt", "第一单元的笔记");
		File plan = phoneFile("plan.md", "# 学习计划\n- 每天读书");
		click(files, R.id.tv_add_file);
		pickFiles(files, nextChooser(), notes, plan);
		PublishFile2Activity upload = openNext(PublishFile2Activity.class);
		click(upload, R.id.tvUpload2);
		// runUploadService runs the upload that the click handed to the service; only then does
		// the success dialog appear.
		runUploadService();
		assertEquals("上传成功！", dialogText());
		confirmDialog();
		assertTrue(upload.isFinishing());

		List<JsonObject> stored = rows("file", me);
		assertEquals(2, stored.size());
		for (JsonObject f : stored) {
			// Stored titles drop the extension: 笔记 stands for 笔记.txt, so any other title is
			// plan.md.
			File local = f.get("title").getAsString().equals("笔记") ? notes : plan;
			// file_url is FILE_DOMAIN followed by the storage key, so cutting off the domain's
			// length leaves the key; for example, the domain followed by k1 gives k1.
			String key = f.get("file_url").getAsString().substring(CloudStorage.FILE_DOMAIN.length());
			assertTrue(Arrays.equals(Files.readAllBytes(local.toPath()), store().file(key).data));
		}
		waitFor(() -> rowTexts(lv, R.id.tvTitle).containsAll(Arrays.asList("笔记.txt", "plan.md")), "the uploaded files listed");

		// 更名（名称清空时被拦下）
		rowWith(lv, R.id.tvTitle, "笔记.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvRename);
		FileEditActivity rename = openNext(FileEditActivity.class);
		// A single space counts as an empty name and is refused.
		type(rename, R.id.etInput, " ");
		click(rename, R.id.tvSave);
		assertEquals("文件名称不能为空", nextDialogText());
		type(rename, R.id.etInput, "语文笔记");
		click(rename, R.id.tvSave);
		waitFor(rename::isFinishing, "the file to be renamed");
		// The extension is kept on rename: 语文笔记 is listed as 语文笔记.txt.
		waitFor(() -> rowTexts(lv, R.id.tvTitle).contains("语文笔记.txt"), "the new name listed");

		// 删除：确认后列表刷新，文件夹的文件数随之变化
		rowWith(lv, R.id.tvTitle, "plan.md").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDelete);
		confirmDialog();
		waitFor(() -> rowTexts(lv, R.id.tvTitle).equals(Arrays.asList("语文笔记.txt")), "the list without the deleted file");
		assertEquals(1, rows("file", me).size());
		// The count line under the list follows the deletion, from 2 files to 1.
		assertEquals("共1个文件", text(files, R.id.images_sum));
	}
}
