/*
 * Checks uploads started from a folder's file list. Files are picked through the chooser and
 * listed on PublishFile2Activity, and rows deleted there must not reach the store. The upload
 * itself runs only once runUploadService starts the service the app asked for.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileListActivity;
import cc.xwg.space.ui.file.PublishFile2Activity;
import standin.api.Store;

/** The rules the uploads rest on: what is taken off the upload list stays on the phone; nothing to upload is refused. */
public class FileRulesTest extends FilesSteps {

	@Test
	public void onlyTheListedFilesAreUploaded() throws Exception {
		MainActivity main = start("13800000113", "小挑");
		Store.User me = user("13800000113");
		folder(me, "作文", false);
		FileListActivity files = openFolder(main, "作文");
		click(files, R.id.tv_add_file);
		// The three phone files go back as one clip, as a multi-pick does, and the count label
		// reads 3.
		pickFiles(files, nextChooser(), phoneFile("春天.txt", "春天来了"), phoneFile("草稿.txt", "草稿"), phoneFile("秋天.txt", "秋天到了"));
		PublishFile2Activity upload = openNext(PublishFile2Activity.class);
		ListView local = (ListView) upload.findViewById(R.id.lvfile);
		assertEquals("已添加 3 项内容", text(upload, R.id.tv_result));

		// Deleting a row from the upload list lowers the count label to 2.
		rowWith(local, R.id.tvTitle, "草稿.txt").findViewById(R.id.delete).performClick();
		assertEquals("已添加 2 项内容", text(upload, R.id.tv_result));
		click(upload, R.id.tvUpload2);
		// The service is run by hand, and the success dialog follows.
		runUploadService();
		assertEquals("上传成功！", dialogText());
		List<JsonObject> stored = rows("file", me);
		assertEquals(2, stored.size());
		// Titles are stored without their extension, so the removed file is matched by its bare
		// name.
		assertEquals(0, stored.stream().filter(f -> f.get("title").getAsString().equals("草稿")).count());
	}

	@Test
	public void anEmptyUploadListIsRefused() throws Exception {
		MainActivity main = start("13800000114", "小空");
		Store.User me = user("13800000114");
		folder(me, "作文", false);
		FileListActivity files = openFolder(main, "作文");
		click(files, R.id.tv_add_file);
		pickFiles(files, nextChooser(), phoneFile("草稿.txt", "草稿"), phoneFile("废稿.txt", "废稿"));
		PublishFile2Activity upload = openNext(PublishFile2Activity.class);
		ListView local = (ListView) upload.findViewById(R.id.lvfile);
		for (String name : new String[]{"草稿.txt", "废稿.txt"}) {
			rowWith(local, R.id.tvTitle, name).findViewById(R.id.delete).performClick();
		}
		click(upload, R.id.tvUpload2);
		// With both rows removed, the upload is refused and no file row is written.
		assertEquals("请添加文件", nextDialogText());
		assertEquals(0, rows("file", me).size());
	}
}
