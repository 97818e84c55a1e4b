/*
 * Seeds folders and files straight into the store, opens the folder's file list, and compares what
 * the app saves with the bytes put in the cloud store. Saved files are found on disk through
 * FileCache, using the same file_url, extension and title the app uses. Opening a file is seen as
 * an ACTION_VIEW intent captured by nextView. The tests also cover a 404 from the file host,
 * leaving the screen mid-download, and a notice shown over another dialog; showing picks a dialog
 * out by its text.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileListActivity;
import cc.xwg.space.util.FileCache;
import standin.api.Store;

/** Files of a folder: download to the phone, and open with the app Android offers (OpenFiles). */
public class DownloadFilesTest extends FilesSteps {

	@Test
	public void downloadAndOpenFiles() throws Exception {
		MainActivity main = start("13800000103", "小下");
		Store.User me = user("13800000103");
		JsonObject folder = folder(me, "资料", false);
		byte[] report = "%PDF-1.4 期末复习提纲".getBytes(StandardCharsets.UTF_8);
		byte[] words = "apple, banana, cherry".getBytes(StandardCharsets.UTF_8);
		JsonObject pdf = file(folder, "复习提纲.pdf", report);
		JsonObject txt = file(folder, "单词表.txt", words);
		// The permission is granted before the folder opens, because downloads are written to the
		// phone's storage.
		grantStorage();
		FileListActivity files = openFolder(main, "资料");
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		// The list loads asynchronously, so both rows must be there before a row is tapped.
		waitFor(() -> rowTexts(lv, R.id.tvTitle).size() == 2, "the two files listed");

		// 下载：存进手机的下载文件夹，字节与上传的相同
		rowWith(lv, R.id.tvTitle, "单词表.txt").findViewById(R.id.detail).performClick();
		// The row's detail button opens a popup, and its download item starts the download;
		// success is reported with str_space_604 in a dialog.
		clickInPopup(R.id.tvDownload);
		assertEquals(files.getString(R.string.str_space_604), dialogText());
		// FileCache derives the path from file_url, extension and title, so reading that path
		// checks that the bytes came through unchanged.
		File saved = new FileCache(files, FileCache.TYPE_FILE).getFileExt(txt.get("file_url").getAsString(), "txt", "单词表");
		assertArrayEquals(words, Files.readAllBytes(saved.toPath()));

		// 打开：点一下文件，下载后交给系统里能打开它的应用
		rowWith(lv, R.id.tvTitle, "复习提纲.pdf").performClick();
		// Tapping the row itself downloads the file and then hands it to Android; the intent's
		// type follows from the pdf extension.
		Intent view = nextView();
		assertEquals("application/pdf", view.getType());
		File opened = new FileCache(files, FileCache.TYPE_FILE).getFileExt(pdf.get("file_url").getAsString(), "pdf", "复习提纲");
		// The intent's data points at the cached file, so its last path segment is that file's
		// name.
		assertEquals(opened.getName(), view.getData().getLastPathSegment());
		assertArrayEquals(report, Files.readAllBytes(opened.toPath()));
	}

	@Test
	public void downloadOfAFileGoneFromTheFileHostFails() throws Exception {
		MainActivity main = start("13800000119", "小失");
		Store.User me = user("13800000119");
		JsonObject folder = folder(me, "资料", false);
		JsonObject txt = file(folder, "单词表.txt", "apple, banana, cherry".getBytes(StandardCharsets.UTF_8));
		// the file host no longer has the bytes: it answers 404
		store().removeFile(txt.get("key").getAsString());
		grantStorage();
		FileListActivity files = openFolder(main, "资料");
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		waitFor(() -> rowTexts(lv, R.id.tvTitle).size() == 1, "the file listed");

		rowWith(lv, R.id.tvTitle, "单词表.txt").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDownload);
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), "the app to say the download failed");
	}

	@Test
	public void leavingBeforeTheDownloadEndsShowsNoDialog() throws Exception {
		MainActivity main = start("13800000120", "小走");
		byte[] words = "apple, banana".getBytes(StandardCharsets.UTF_8);
		JsonObject txt = file(folder(user("13800000120"), "资料", false), "单词表.txt", words);
		grantStorage();
		FileListActivity files = openFolder(main, "资料");
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		waitFor(() -> rowTexts(lv, R.id.tvTitle).size() == 1, "the file listed");

		// 点下载后马上返回：文件照样存下，但已关闭的页面不再弹出“下载完成”
		rowWith(lv, R.id.tvTitle, "单词表.txt").findViewById(R.id.detail).performClick();
		// The popup's download item is tapped by hand and back is pressed at once, with no waiting
		// in between, so the screen closes while the download is still running.
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing(), "the popup");
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDownload).performClick();
		files.onBackPressed();
		File saved = new FileCache(files, FileCache.TYPE_FILE).getFileExt(txt.get("file_url").getAsString(), "txt", "单词表");
		// A saved length equal to the byte count shows that the download finished even though the
		// activity was finishing.
		waitFor(() -> saved.length() == words.length, "the file saved");
		// Lets any pending callbacks run before checking that no done-dialog ever appeared.
		settle();
		String done = files.getString(R.string.str_space_604);
		// The check covers every dialog shown, not only the ones still showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.dialog_content) != null
				&& done.equals(((TextView) d.findViewById(R.id.dialog_content)).getText().toString())));
	}

	/** A batch download's notice shows over the delete question asked meanwhile; each dialog's button still closes it. */
	@Test
	public void theDownloadNoticeOverTheDeleteQuestionLeavesBothClosable() throws Exception {
		MainActivity main = start("13800000104", "小选");
		file(folder(user("13800000104"), "资料", false), "单词表.txt", "apple, banana, cherry".getBytes(StandardCharsets.UTF_8));
		grantStorage();
		FileListActivity files = openFolder(main, "资料");
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		waitFor(() -> rowTexts(lv, R.id.tvTitle).size() == 1, "the file listed");

		// 多选下载，下载中又选它删除；下载完成的提示出现在删除的问题上面
		rowWith(lv, R.id.tvTitle, "单词表.txt").performLongClick();
		click(files, R.id.textview1);
		rowWith(lv, R.id.tvTitle, "单词表.txt").performLongClick();
		click(files, R.id.textview3);
		String done = files.getString(R.string.str_space_604);
		waitFor(() -> showing(done) != null, "the download's notice");
		// Both dialogs are looked up while they are showing; each one's own button must close it,
		// whichever is on top.
		Dialog notice = showing(done), question = showing("您确定删除吗？");
		notice.findViewById(R.id.dialog_confirm2).performClick();
		question.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(notice.isShowing());
		assertFalse(question.isShowing());
	}

	/** The showing dialog (CommonDialogNew2) with that text, or null. */
	static Dialog showing(String text) {
		// The shown-dialogs list can also hold dialogs that are no longer showing, hence the
		// isShowing check; dialogs without dialog_content are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.findViewById(R.id.dialog_content);
			if (d.isShowing() && v != null && text.equals(((TextView) v).getText().toString())) {
				return d;
			}
		}
		return null;
	}

	/** Waits for the app to ask Android to open a file (ACTION_VIEW). */
	static Intent nextView() {
		// A one-element array lets the polling lambda hand the found intent out.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Each poll drains the queue of started activities; intents that are not ACTION_VIEW
			// are thrown away and no later call sees them.
			while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, "the app to open the file");
		return found[0];
	}
}
