/*
 * Creates a new resource package from the default folder, adds a file paragraph, picks a phone
 * file and uploads it, then checks the saved paragraph item and the stored bytes. The upload runs
 * in PublishNewService, which the test builds by hand from the start intent the upload screen
 * queued. So the order of steps matters: tap upload, run the service, then wait for the upload
 * screen to close and the paragraph to count the file.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.PublishResourceFileActivity;
import cc.xwg.space.ui.cloudResources.PublishResources3Activity;
import cc.xwg.space.ui.cloudResources.PublishResourcesParagraphActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import standin.api.ResourcePaths;
import standin.api.Store;

/** A file paragraph of a new package, with a file from the phone uploaded into it (上传文件). */
public class FileParagraphTest extends ResourcesSteps {

	@Test
	public void uploadAPhoneFileIntoParagraph() throws Exception {
		// the phone has shared storage (the file picker asks whether the app may manage it)
		ShadowEnvironment.addExternalDir("sdcard");
		// Opening the default folder and tapping create makes the package row. The publish
		// screen's popup is used only after that row shows up in the store.
		click(openFolder(openFolders("13800001408", "小传"), ResourcePaths.DEFAULT_FOLDER), R.id.tv_create);
		Store.User me = user("13800001408");
		PublishResources3Activity publish = openNext(PublishResources3Activity.class);
		waitFor(() -> rows(ResourcePaths.PACKAGES, me).size() == 1, "the new package");
		settle();
		click(publish, R.id.head_tv_create);
		// The btn_4 choice leads to the file paragraph this test checks; close then opens the
		// paragraph screen.
		clickInPopup(R.id.btn_4);
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity files = openNext(PublishResourcesParagraphActivity.class);
		settle();

		// The file sits in the app's cache so a file Uri to it can be answered to the chooser. Its
		// UTF-8 content is compared byte for byte at the end.
		File lesson = new File(app().getCacheDir(), "lesson.txt");
		Files.write(lesson.toPath(), "春天来了".getBytes(StandardCharsets.UTF_8));
		click(files, R.id.tv_add_file_1);
		answer(files, nextChooser(), new Intent().setData(Uri.fromFile(lesson)));
		PublishResourceFileActivity upload = openNext(PublishResourceFileActivity.class);
		click(upload, R.id.tvUpload2);
		// Robolectric doesn't run started services by itself, so the queued start intent is built
		// into the service and one start command is delivered.
		Robolectric.buildService(PublishNewService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		waitFor(upload::isFinishing, "the file to be uploaded");
		// Waits for the paragraph's file count text to include 1, the single uploaded file.
		waitFor(() -> text(files, R.id.tvInputNum_3_1).contains("1"), "the file in the paragraph");

		click(files, R.id.tvUpload2);
		waitFor(files::isFinishing, "the file paragraph to be saved");
		JsonObject item = row(ResourcePaths.PARAGRAPHS, "type", "file").getAsJsonArray("items").get(0).getAsJsonObject();
		assertEquals("lesson.txt", item.get("filename").getAsString());
		// file_url is FILE_DOMAIN followed by the store key, so stripping the prefix gives the key
		// to read the bytes back.
		assertEquals("春天来了", new String(store().file(item.get("file_url").getAsString()
				.substring(standin.api.CloudStorage.FILE_DOMAIN.length())).data, StandardCharsets.UTF_8));
	}
}
