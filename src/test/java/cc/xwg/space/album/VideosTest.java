/*
 * Drives the app's video screens end to end under Robolectric. Each test starts from a
 * MainActivity and moves from screen to screen with the openNext, click and popup helpers
 * inherited from AlbumSteps. It then checks both what the user sees (dialogs, toasts, list rows)
 * and the rows kept in the Store. seedUser, seedFolder and seedVideo set up data through the same
 * API paths the screens call, so later screens load it like any other data. A screen started for a
 * result is opened by hand from its recorded intent, and its result is fed back with answer; that
 * order is what each picker step here depends on.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cc.xwg.space.R;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.PublishPhoto2Activity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.videoNew.EditVideoFolder2Activity;
import cc.xwg.space.ui.videoNew.ModifyVideoCoverActivity;
import cc.xwg.space.ui.videoNew.ModifyVideoFolderCoverActivity;
import cc.xwg.space.ui.videoNew.NewVideoFolder2Activity;
import cc.xwg.space.ui.videoNew.PublishVideo2Activity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.ui.videoNew.VideoDetail2Activity;
import cc.xwg.space.ui.videoNew.VideoFolderListMoveActivity;
import cc.xwg.space.ui.videoNew.VideoFolderListNew2Activity;
import cc.xwg.space.ui.videoNew.VideoListNew2Activity;
import cc.xwg.space.ui.videoNew.VideoListSearchActivity;
import cc.xwg.space.ui.videoNew.VideoModifyTimeActivity;

import standin.api.CloudStorage;
import standin.api.Store;

/** Video folders (create, edit, cover, delete); a video published into one, its detail, play, cover, date and move. */
public class VideosTest extends AlbumSteps {

	/**
	 * Covers the checks on a folder name, the order new folders are listed in, and renaming,
	 * changing the cover of and deleting a folder.
	 */
	@Test
	public void createEditCoverAndDeleteVideoFolders() throws Exception {
		// The photo seeded next is the only one on the phone, which pickOnePhoto relies on when it
		// waits for a single day row.
		grantPermissions();
		phonePhoto("cover.png", Color.YELLOW, 11, "Camera", System.currentTimeMillis() - 60000);
		// A freshly started user has just the default folder, hence the count of 1 given to
		// openVideoFolders.
		MainActivity main = start("13900001501", "视频用户");
		VideoFolderListNew2Activity folders = openVideoFolders(main, 1);
		// rows is the list's live adapter, so later waits watch it refresh without looking the
		// list up again.
		ListAdapter rows = folderRows(folders);

		folders.findViewById(R.id.tv_date).performClick();
		NewVideoFolder2Activity create = openNext(NewVideoFolder2Activity.class);
		// Saving while the name is still empty is answered with a dialog, and the create screen
		// stays open for the real name.
		click(create, R.id.tvSave);
		assertEquals("视频夹名称不能为空", nextDialogText());
		type(create, R.id.etInput, "旅行");
		click(create, R.id.tvSave);
		// The create screen finishing is the signal that saving succeeded, so the toast is read
		// only after it.
		waitFor(create::isFinishing, "the first folder created");
		assertEquals("新建视频夹成功", ShadowToast.getTextOfLatestToast());
		folders.findViewById(R.id.tv_date).performClick();
		create = openNext(NewVideoFolder2Activity.class);
		type(create, R.id.etInput, "运动会");
		click(create, R.id.tvSave);
		// The default folder stays first and newer folders come before older ones: the second
		// folder created is listed above the first.
		waitFor(() -> rows.getCount() == 3, "three folders listed");
		assertEquals(Arrays.asList("默认视频夹", "运动会", "旅行"), rowTexts(rows, R.id.tvTitle));

		// Each row's more button opens a popup whose entries (edit, cover, delete, upload) are
		// then clicked by id.
		clickInRow(rows, rowWith(rows, R.id.tvTitle, "旅行"), R.id.detail_more);
		clickInPopup(R.id.tvEdit);
		EditVideoFolder2Activity edit = openNext(EditVideoFolder2Activity.class);
		type(edit, R.id.etInput, "毕业旅行");
		click(edit, R.id.tvSave);
		waitFor(edit::isFinishing, "the folder edited");
		assertEquals("编辑视频夹成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rowTexts(rows, R.id.tvTitle).contains("毕业旅行"), "the new name listed");

		// a cover for it, picked from the phone's photos
		clickInRow(rows, rowWith(rows, R.id.tvTitle, "毕业旅行"), R.id.detail_more);
		clickInPopup(R.id.tvModifyCover);
		ModifyVideoFolderCoverActivity cover = openNext(ModifyVideoFolderCoverActivity.class);
		// Asking to modify before any image is chosen gives a dialog asking for one.
		click(cover, R.id.tvModify);
		assertEquals("请添加图片", nextDialogText());
		GridView picked = cover.findViewById(R.id.gvImages2);
		// Tapping the first cell's image starts the phone photo picker for a result, so
		// pickOnePhoto has to come straight after to consume that intent.
		picked.getAdapter().getView(0, null, picked).findViewById(R.id.ivImg).performClick();
		pickOnePhoto(cover);
		// The grid counts one cell before a photo is chosen too, so the non-null item is what
		// shows the picked photo has arrived.
		waitFor(() -> picked.getAdapter().getCount() == 1 && picked.getAdapter().getItem(0) != null, "the picked cover");
		click(cover, R.id.tvModify);
		waitFor(cover::isFinishing, "the cover saved");
		assertEquals("更换封面成功", ShadowToast.getTextOfLatestToast());
		Store.User u = user("13900001501");
		JsonObject trip = folder(u, "毕业旅行");
		// The saved thumb pointing into the cloud file domain shows that the cover went through
		// the cloud store.
		assertTrue(str(trip, "thumb").startsWith(CloudStorage.FILE_DOMAIN));

		clickInRow(rows, rowWith(rows, R.id.tvTitle, "运动会"), R.id.detail_more);
		clickInPopup(R.id.tvDel);
		confirmDialog();
		// Deleting one of three folders must leave two, in the list and in the videofolder table
		// alike.
		waitFor(() -> rows.getCount() == 2, "the folder deleted");
		assertEquals("删除视频夹成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows("videofolder", u).size());
	}

	/**
	 * One video goes through its whole life: published into a folder, listed, played, given a
	 * cover, redated and moved to the default folder.
	 */
	@Test
	public void publishAVideoAndChangeItsCoverDateAndFolder() throws Exception {
		grantPermissions();
		long taken = Timestamp.valueOf("2024-06-01 09:00:00").getTime();
		// clip keeps the phone file so its bytes can be compared with what the upload stored.
		File clip = phoneVideo("clip.mp4", 21, "Camera", taken);
		phonePhoto("cover.png", Color.YELLOW, 11, "Camera", taken);
		// This user is seeded and then logged in, and with the seeded folder the list holds two
		// folders.
		seedUser("13900001502", PASSWORD, "视频用户二");
		Store.User u = user("13900001502");
		seedFolder(u, "旅行");
		MainActivity main = logIn("13900001502", PASSWORD);
		waitForRights(main);
		VideoFolderListNew2Activity folders = openVideoFolders(main, 2);
		ListAdapter rows = folderRows(folders);

		// publish: the folder's upload, a video picked from the phone
		clickInRow(rows, rowWith(rows, R.id.tvTitle, "旅行"), R.id.detail_more);
		clickInPopup(R.id.tvUpload);
		PublishVideo2Activity publish = openNext(PublishVideo2Activity.class);
		click(publish, R.id.tvUpload2);
		// Uploading before any video is picked gives a dialog asking for one.
		assertEquals("请添加视频", nextDialogText());
		GridView media = publish.findViewById(R.id.gvImages);
		pickIntoGrid(publish);
		waitFor(() -> media.getAdapter().getCount() >= 1 && media.getAdapter().getItem(0) != null, "the picked video");
		click(publish, R.id.tvUpload2);
		// The upload runs in a started service, and running it here does the upload before the
		// result dialog is read.
		runStartedServices();
		assertEquals("上传成功！", dialogText());
		List<JsonObject> videos = rows("video", u);
		assertEquals(1, videos.size());
		String url = str(videos.get(0), "video_url");
		// The stored video, fetched back through its URL, must match the phone file byte for byte.
		assertArrayEquals(Files.readAllBytes(clip.toPath()), get(url));

		// the folder lists it; its detail plays it from the stand-in
		clickRow(((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView(), rowWith(rows, R.id.tvTitle, "旅行"));
		VideoListNew2Activity list = openNext(VideoListNew2Activity.class);
		GridView cells = list.findViewById(R.id.sgvPhotoList);
		waitFor(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 1, "the folder's video");
		cells.getAdapter().getView(0, null, cells).performClick();
		VideoDetail2Activity detail = openNext(VideoDetail2Activity.class);
		click(detail, R.id.video_play);
		// Play starts SimpleVideoPlayer with the stored URL as its path extra.
		Intent play = nextStarted(SimpleVideoPlayer.class);
		assertEquals(url, play.getStringExtra("path"));
		// Media info for that URL (a 3000 ms duration, no preparation delay) is registered before
		// the player opens, so the shadow media player has something to play for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		SimpleVideoPlayer player = open(play, SimpleVideoPlayer.class);
		assertTrue(player.findViewById(R.id.surfaceview) instanceof SurfaceView);

		// a new cover from the phone's photos
		click(detail, R.id.textview5);
		clickInPopup(R.id.tvModifyCover);
		ModifyVideoCoverActivity cover = openNext(ModifyVideoCoverActivity.class);
		GridView picked = cover.findViewById(R.id.gvImages2);
		picked.getAdapter().getView(0, null, picked).findViewById(R.id.ivImg).performClick();
		pickOnePhoto(cover);
		click(cover, R.id.tvModify);
		waitFor(cover::isFinishing, "the video's cover saved");
		assertEquals("更换封面成功", ShadowToast.getTextOfLatestToast());
		// The video's thumb must now point into the cloud file domain, like the folder cover in
		// the first test.
		assertTrue(str(video(u), "video_thumb").startsWith(CloudStorage.FILE_DOMAIN));

		// another month
		click(detail, R.id.textview5);
		clickInPopup(R.id.tvModifyTimestamp);
		VideoModifyTimeActivity redate = openNext(VideoModifyTimeActivity.class);
		click(redate, R.id.tv_timestamp);
		// The date button starts DatePickerAcitivity for a result; the test opens it from that
		// recorded intent.
		Intent when = shadowOf(redate).getNextStartedActivityForResult().intent;
		DatePickerAcitivity picker = open(when, DatePickerAcitivity.class);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2023, 9, 1);
		click(picker, R.id.rogerthat);
		// Handing the picker's result intent back to redate stands in for the round trip the
		// system would make.
		answer(redate, when, shadowOf(picker).getResultIntent());
		click(redate, R.id.tvOK);
		waitFor(redate::isFinishing, "the new month saved");
		assertEquals("2023-10", str(video(u), "timestamp"));

		// and into the default folder
		click(detail, R.id.textview5);
		clickInPopup(R.id.tvMove);
		// Move starts the folder chooser for a result instead of opening a screen directly.
		Intent choose = shadowOf(detail).getNextStartedActivityForResult().intent;
		VideoFolderListMoveActivity move = open(choose, VideoFolderListMoveActivity.class);
		ListView targets = ((PullToRefreshListView) move.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// Two targets are listed: the default folder and the seeded one.
		waitFor(() -> rowsOf(targets).getCount() == 2, "the folders to move to");
		clickRow(targets, rowWith(rowsOf(targets), R.id.tvTitle, "默认视频夹"));
		answer(detail, choose, shadowOf(move).getResultIntent());
		// After the chosen folder comes back, a confirm dialog has to be accepted before the move
		// is sent.
		confirmDialog();
		waitFor(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast()), "the video moved");
		// The video's videofolder_id now matches the default folder's id.
		assertEquals(str(folder(u, "默认视频夹"), "id"), str(video(u), "videofolder_id"));
	}

	/**
	 * A MediaData that has only a path and an upload name, and no date taken, must still come out
	 * of getMediaVideoArrs with its file name.
	 */
	@Test
	public void aVideoWithNoDateTakenIsStillSent() {
		MediaData clip = new MediaData();
		clip.setOriginalDataPath("/sdcard/DCIM/clip.mp4");
		clip.setUploadName("clip.mp4");
		Content2Bean draft = new Content2Bean();
		draft.medias = Arrays.asList(clip);
		assertTrue(draft.getMediaVideoArrs().contains("\"filename\":\"clip.mp4\""));
	}

	/**
	 * Publishing a video from the main publish button goes through a folder chooser, and the video
	 * must end up in the folder chosen.
	 */
	@Test
	public void aVideoFromThePublishMenuGoesIntoTheFolderPicked() throws Exception {
		grantPermissions();
		phoneVideo("clip.mp4", 21, "Camera", System.currentTimeMillis());
		seedUser("13900001504", PASSWORD, "视频用户四");
		Store.User u = user("13900001504");
		// trip holds the created folder's id, so it can be compared with the video's folder at the
		// end.
		String trip = seedFolder(u, "旅行");
		MainActivity main = logIn("13900001504", PASSWORD);
		waitForRights(main);
		click(main, R.id.publish_layout);
		click(openNext(AlertPublishNewActivity.class), R.id.btVideo);
		// The video button opens the folder chooser first; choosing a row opens the publish screen
		// for that folder.
		VideoFolderListMoveActivity folders = openNext(VideoFolderListMoveActivity.class);
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowsOf(list).getCount() == 2, "the folders to publish into");
		clickRow(list, rowWith(rowsOf(list), R.id.tvTitle, "旅行"));
		// On this path the publish screen is PublishPhoto2Activity, and it still sends the video.
		PublishPhoto2Activity publish = openNext(PublishPhoto2Activity.class);
		pickIntoGrid(publish);
		click(publish, R.id.tvUpload2);
		runStartedServices();
		assertEquals("上传成功！", dialogText());
		assertEquals(trip, str(video(u), "videofolder_id"));
	}

	/**
	 * Two videos in one folder with different tags: searching by one tag must find only the video
	 * carrying it.
	 */
	@Test
	public void searchVideosByTag() {
		seedUser("13900001503", PASSWORD, "视频用户三");
		Store.User u = user("13900001503");
		String trip = seedFolder(u, "旅行");
		seedVideo(u, trip, "clip1.mp4", "活动");
		seedVideo(u, trip, "clip2.mp4", "风景");
		MainActivity main = logIn("13900001503", PASSWORD);
		waitForRights(main);
		VideoFolderListNew2Activity folders = openVideoFolders(main, 2);
		// ivRight opens the popup that holds the search entry.
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = openNext(SearchActivity.class);
		RecyclerView tags = search.findViewById(R.id.listview_tag);
		// The tag list gets its adapter only once the tags have loaded, so items can't be clicked
		// before this.
		waitFor(() -> tags.getAdapter() != null, "the tags to search by");
		clickInItem(tags, 4, R.id.layout_name); // 活动
		click(search, R.id.tvSearch);
		VideoListSearchActivity found = openNext(VideoListSearchActivity.class);
		// The result header reports a count of one video.
		assertEquals("共找到1个视频", text(found, R.id.tv_result));
		GridView results = found.findViewById(R.id.sgvPhotoList);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("clip1.mp4", ((NetVideo) results.getAdapter().getItem(0)).getFilename());
	}

	/**
	 * Both videos share a tag, so an unfiltered search finds both; picking a month in the results
	 * must narrow them to the video of that month.
	 */
	@Test
	public void theResultsDateFilterSearchesThePickedMonth() {
		seedUser("13900001506", PASSWORD, "视频用户六");
		Store.User u = user("13900001506");
		String trip = seedFolder(u, "旅行");
		seedVideo(u, trip, "clip1.mp4", "活动");
		seedVideo(u, trip, "clip2.mp4", "活动");
		// Only the first video's timestamp is rewritten, straight in the store, so the two videos
		// differ by month alone.
		rows("video", u).get(0).addProperty("timestamp", "2023-10");
		MainActivity main = logIn("13900001506", PASSWORD);
		waitForRights(main);
		VideoFolderListNew2Activity folders = openVideoFolders(main, 2);
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		click(openNext(SearchActivity.class), R.id.tvSearch);
		VideoListSearchActivity found = openNext(VideoListSearchActivity.class);
		GridView results = found.findViewById(R.id.sgvPhotoList);
		assertEquals(2, results.getAdapter().getCount());
		click(found, R.id.tv_timestamp);
		Intent when = shadowOf(found).getNextStartedActivityForResult().intent;
		DatePickerAcitivity picker = open(when, DatePickerAcitivity.class);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2023, 9, 1);
		click(picker, R.id.rogerthat);
		answer(found, when, shadowOf(picker).getResultIntent());
		// Once the picked month comes back, the results reload with just the video whose timestamp
		// matches it.
		waitFor(() -> results.getAdapter().getCount() == 1, "the picked month's video");
		assertEquals("2023-10", ((NetVideo) results.getAdapter().getItem(0)).getTimestamp());
	}

	/**
	 * Tapping the third of three videos and swiping its detail must show the video listed before
	 * it.
	 */
	@Test
	public void swipingTheDetailShowsTheNeighbourOfTheVideoTapped() {
		seedUser("13900001505", PASSWORD, "视频用户五");
		Store.User u = user("13900001505");
		String trip = seedFolder(u, "旅行");
		seedVideo(u, trip, "clip1.mp4", "活动");
		seedVideo(u, trip, "clip2.mp4", "活动");
		seedVideo(u, trip, "clip3.mp4", "活动");
		MainActivity main = logIn("13900001505", PASSWORD);
		waitForRights(main);
		VideoFolderListNew2Activity folders = openVideoFolders(main, 2);
		clickRow(((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView(), rowWith(folderRows(folders), R.id.tvTitle, "旅行"));
		VideoListNew2Activity list = openNext(VideoListNew2Activity.class);
		GridView cells = list.findViewById(R.id.sgvPhotoList);
		waitFor(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 3, "the folder's videos");
		// Index 2 is the last of the three cells.
		cells.getAdapter().getView(2, null, cells).performClick();
		VideoDetail2Activity detail = openNext(VideoDetail2Activity.class);
		// a fling to the left steps back one video
		View pane = detail.findViewById(R.id.scroll_view);
		// The three events share one down time and are 50 ms apart, moving along x from 600 to 350
		// to 100 at a fixed y: a 500 px drag to the left over 100 ms.
		long t = SystemClock.uptimeMillis();
		pane.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		pane.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 350, 300, 0));
		pane.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		// The title must now be the filename at index 1, the cell before the one tapped.
		assertEquals(((NetVideo) cells.getAdapter().getItem(1)).getFilename(), text(detail, R.id.tvCenter));
	}

	/** Picks the first photo of the phone's library for a screen that asked for one (a cover). */
	private static void pickOnePhoto(Activity asker) {
		// The asker's most recent start-for-result is the picker launch, so this has to run right
		// after the click that started it.
		Intent pick = shadowOf(asker).getNextStartedActivityForResult().intent;
		PhotoList2Activity phone = open(pick, PhotoList2Activity.class);
		ListView days = phone.findViewById(R.id.sgvPhotoList);
		// One day row is expected because each test that calls this seeds a single photo on the
		// phone.
		waitFor(() -> days.getAdapter().getCount() == 1, "the phone's photos");
		// Picks the first photo of the first day row.
		pickOnPhone(days, 0, 0);
		waitFor(phone::isFinishing, "the photo picked");
		// Hands the picker's result back to the asker as its activity result.
		answer(asker, pick, shadowOf(phone).getResultIntent());
	}

	/**
	 * Opens the video folders from the main screen's video tile and waits until the given number
	 * of folders is listed, so callers start from a loaded list.
	 */
	private static VideoFolderListNew2Activity openVideoFolders(MainActivity main, int folders) {
		clickTile(main, R.id.mine_video);
		VideoFolderListNew2Activity a = openNext(VideoFolderListNew2Activity.class);
		ListAdapter rows = folderRows(a);
		waitFor(() -> rows.getCount() == folders, folders + " video folders listed");
		return a;
	}

	/**
	 * The folder list is a pull-to-refresh wrapper, and the adapter read here belongs to the
	 * ListView inside it.
	 */
	private static ListAdapter folderRows(VideoFolderListNew2Activity a) {
		return rowsOf(((PullToRefreshListView) a.findViewById(R.id.lvAlbumList)).getRefreshableView());
	}

	/**
	 * The first stored folder with the given title, or null when none matches.
	 */
	private static JsonObject folder(Store.User u, String title) {
		return rows("videofolder", u).stream().filter(r -> title.equals(str(r, "title"))).findFirst().orElse(null);
	}

	/**
	 * The user's first video row; the tests that call this have published a single video.
	 */
	private static JsonObject video(Store.User u) {
		return rows("video", u).get(0);
	}

	/** A video folder of the user's, made as NewVideoFolder2Activity makes it. */
	private static String seedFolder(Store.User u, String title) {
		// The session only has to last for the one request, and closing it in finally ends it even
		// when the create fails.
		Store.Session s = store().openSession(u, "seed");
		try {
			// The new folder's id is returned for seedVideo and for comparing against a video's
			// folder id.
			return post("Videofolder/create", "uuid", s.uuid, "title", title, "timestamp", "2024-06").get("id").getAsString();
		} finally {
			store().closeSession(s.uuid);
		}
	}

	/** A video already in a folder, with a tag: its file in the cloud store, then Api/Video/create. */
	private static void seedVideo(Store.User u, String folderId, String name, String tag) {
		Store.StoredFile f = new Store.StoredFile();
		// The key also forms the video's URL below; the file's bytes are just the name in UTF-8.
		f.key = "seed-" + name;
		f.ownerSuid = u.suid;
		f.mimeType = "video/mp4";
		f.fname = name;
		f.data = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		store().putFile(f);
		com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
		JsonObject o = new JsonObject();
		// The URL is the cloud file domain followed by the stored file's key, which is the form
		// the upload test reads back with get.
		o.addProperty("video_url", CloudStorage.FILE_DOMAIN + f.key);
		o.addProperty("filename", name);
		o.addProperty("video_tag", tag);
		arr.add(o);
		Store.Session s = store().openSession(u, "seed");
		try {
			// videoArr is sent as the JSON text of a one-element array, one entry per video.
			post("Video/create", "uuid", s.uuid, "videofolder_id", folderId, "timestamp", "2024-06", "videoArr", arr.toString());
		} finally {
			store().closeSession(s.uuid);
		}
	}
}
