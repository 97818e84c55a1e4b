/*
 * Drives the work-publishing flow through its screens. A new user logs in, opens the publish
 * menu's work entry and fills in a title and description. The user then attaches two photos, one
 * video, one file and two links, each from its own sub-screen, and publishes. Each sub-screen is
 * built from the intent the app started and answered with a picked result or a returned result.
 * closed() then destroys it and resumes the screen below, so the publish screen can update its
 * counts. Uploads run only after runStartedServices() starts the services the app queued, and the
 * stored work row is read back at the end.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.workNew.PublishWork2Activity;
import cc.xwg.space.ui.workfolder.PublishWorkFileActivity;
import cc.xwg.space.ui.workfolder.PublishWorkLinkActivity;
import cc.xwg.space.ui.workfolder.PublishWorkLinkListActivity;
import cc.xwg.space.ui.workfolder.PublishWorkPhotoActivity;
import cc.xwg.space.ui.workfolder.PublishWorkVideoActivity;
import standin.api.Store;

/** Works: publish a work with photos, videos, files and links from the publish menu. */
public class PublishWorkTest extends WorksSteps {

	@Test
	public void publishAWorkWithPhotosVideosFilesAndLinks() throws Exception {
		// start seeds the user, logs in and waits for the home tab and a rights status of 2. me is
		// kept so that later only this user's work rows are read back.
		MainActivity main = start("13800000021", "小红");
		Store.User me = user("13800000021");
		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = nextScreen(AlertPublishNewActivity.class);
		click(menu, R.id.btWork);
		closed(menu, "the menu to close");
		PublishWork2Activity pub = nextScreen(PublishWork2Activity.class);
		// Submitting at once must be refused with the title prompt. After the title and
		// description are typed it must still be refused with the content prompt, because text
		// alone is not enough to publish.
		click(pub, R.id.tvUpload2);
		assertEquals("请输入作品标题", nextDialogText());
		type(pub, R.id.etInput01, "春天的画");
		type(pub, R.id.etInput02, "用水彩画的春天");
		click(pub, R.id.tvUpload2);
		assertEquals("请添加作品内容", nextDialogText());

		// 照片：选两张，上传后回到作品页
		click(pub, R.id.llPhoto);
		// The photo screen is built from the exact intent the app started, so whatever extras that
		// intent carries reach the screen.
		Intent toPhotos = nextStarted(PublishWorkPhotoActivity.class);
		PublishWorkPhotoActivity photos = screen(toPhotos, PublishWorkPhotoActivity.class);
		// clickItem measures and lays out the grid at 1080 by 1920 first, because a RecyclerView
		// that has never been laid out has no view holders to click.
		clickItem((RecyclerView) photos.findViewById(R.id.gvImages), 0, R.id.ivImg);
		Intent pick = nextStarted(PhotoList2Activity.class);
		// The picker itself is never run. Its choice is put straight into the PhotoSelector
		// singleton, and the empty result intent then lets the photo screen go on with it.
		PhotoSelector.getInstance().addPhotoSelected(media(picture("spring1.png", 0xff33aa33), "1"));
		PhotoSelector.getInstance().addPhotoSelected(media(picture("spring2.png", 0xff3333aa), "1"));
		answer(photos, pick, new Intent());
		click(photos, R.id.tvUpload2);
		// The upload is handed to services the app starts. The photo screen is only awaited to
		// close after runStartedServices has created and started each queued service.
		runStartedServices();
		closed(photos, "the photos to be uploaded");
		// The count is polled because closed() resumes the publish screen, which is the last
		// screen left open, and the number shows up after that.
		waitFor(() -> "2".equals(text(pub, R.id.tvPhotoNum)), "two photos on the work");

		// 视频：选一段
		click(pub, R.id.llVideo);
		PublishWorkVideoActivity videos = nextScreen(PublishWorkVideoActivity.class);
		clickItem((RecyclerView) videos.findViewById(R.id.gvImages), 0, R.id.ivImg);
		pick = nextStarted(PhotoList2Activity.class);
		// The video is a small text file named .mp4. media only records its path, byte size and
		// file name.
		PhotoSelector.getInstance().addPhotoSelected(media(file("walk.mp4", "not really a film"), "2"));
		answer(videos, pick, new Intent());
		click(videos, R.id.tvUpload2);
		runStartedServices();
		closed(videos, "the video to be uploaded");
		waitFor(() -> "1".equals(text(pub, R.id.tvVideoNum)), "one video on the work");

		// 文件：从文件管理器选一个
		click(pub, R.id.llFile);
		PublishWorkFileActivity files = nextScreen(PublishWorkFileActivity.class);
		click(files, R.id.tv_add_file);
		// The file screen starts a chooser rather than a named screen. The request is taken from
		// nextChooser and answered with a file Uri, as a file manager would answer.
		pick = nextChooser();
		answer(files, pick, new Intent().setData(Uri.fromFile(file("notes.txt", "写生笔记"))));
		waitFor(() -> rowTexts((ListView) files.findViewById(R.id.lvfile), R.id.tvTitle).contains("notes.txt"), "the file listed");
		click(files, R.id.tvUpload2);
		runStartedServices();
		closed(files, "the file to be uploaded");
		waitFor(() -> "1".equals(text(pub, R.id.tvFileNum)), "one file on the work");

		// 外链：添加两条（没有地址的一次被拦下）
		click(pub, R.id.llLink);
		Intent toLinks = nextStarted(PublishWorkLinkListActivity.class);
		PublishWorkLinkListActivity links = screen(toLinks, PublishWorkLinkListActivity.class);
		// Two links are added in turn. Each add opens a new link screen, built from its own
		// started intent, which is later used as the request key for the result.
		for (String[] l : new String[][]{{"春天的诗", "https://poems.example/spring"}, {"画展", "https://gallery.example/2024"}}) {
			click(links, R.id.tv_add_file);
			Intent toLink = nextStarted(PublishWorkLinkActivity.class);
			PublishWorkLinkActivity link = screen(toLink, PublishWorkLinkActivity.class);
			type(link, R.id.etInput01, l[0]);
			// Only for the first link is the screen submitted with a title but no address. This
			// checks the missing-address prompt once without adding a third loop round.
			if (l[0].equals("春天的诗")) {
				click(link, R.id.tvUpload2);
				assertEquals("你还未输入链接地址", nextDialogText());
			}
			type(link, R.id.etInput04, l[1]);
			click(link, R.id.tvUpload2);
			// returnResult destroys the link screen and delivers its result code and intent to the
			// list screen under toLink. It then idles the main looper, so the list holds the entry
			// before the next add.
			returnResult(link, links, toLink);
		}
		click(links, R.id.tvUpload2);
		// The same hand-back happens one level up: the list returns both links to the publish
		// screen. The link count is then read once, without polling.
		returnResult(links, pub, toLinks);
		assertEquals("2", text(pub, R.id.tvLinkNum));

		// The final publish also goes through a started service. Success is shown as a dialog that
		// must be confirmed before the publish screen is finishing.
		click(pub, R.id.tvUpload2);
		runStartedServices();
		waitFor(() -> "上传成功！".equals(dialogText()), "the work to be published");
		confirmDialog();
		assertEquals(true, pub.isFinishing());

		// Exactly one work row must exist for this user, with 2 photos, 1 video and 1 file under
		// its picked name. It must also have 2 links in the order they were added, and the second
		// link's source must equal the host of its url.
		List<JsonObject> works = rows("work", me);
		assertEquals(1, works.size());
		JsonObject w = works.get(0);
		assertEquals("春天的画", w.get("title").getAsString());
		assertEquals(2, w.getAsJsonArray("photo_list").size());
		assertEquals(1, w.getAsJsonArray("video_list").size());
		assertEquals(1, w.getAsJsonArray("file_list").size());
		assertEquals("notes.txt", w.getAsJsonArray("file_list").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(2, w.getAsJsonArray("link_list").size());
		assertEquals("https://gallery.example/2024", w.getAsJsonArray("link_list").get(1).getAsJsonObject().get("link_url").getAsString());
		assertEquals("gallery.example", w.getAsJsonArray("link_list").get(1).getAsJsonObject().get("link_source").getAsString());
	}

	@Test
	public void filesAddedOneAfterAnotherAreAllKept() throws Exception {
		MainActivity main = start("13800000022", "小青");
		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = nextScreen(AlertPublishNewActivity.class);
		click(menu, R.id.btWork);
		closed(menu, "the menu to close");
		PublishWork2Activity pub = nextScreen(PublishWork2Activity.class);
		click(pub, R.id.llFile);
		PublishWorkFileActivity files = nextScreen(PublishWorkFileActivity.class);
		ListView list = (ListView) files.findViewById(R.id.lvfile);
		// Files are picked one after the other, and each is awaited in the list before the next
		// add. The list must end with both in pick order, so a second pick may not replace the
		// first.
		for (String name : new String[]{"notes.txt", "plan.txt"}) {
			click(files, R.id.tv_add_file);
			answer(files, nextChooser(), new Intent().setData(Uri.fromFile(file(name, name))));
			waitFor(() -> rowTexts(list, R.id.tvTitle).contains(name), name + " listed");
		}
		assertEquals(Arrays.asList("notes.txt", "plan.txt"), rowTexts(list, R.id.tvTitle));
	}
}
