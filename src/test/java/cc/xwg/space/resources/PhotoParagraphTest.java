/*
 * Tests the paragraph editor of a new package. Each test creates a package from the default folder
 * and reaches the editor through the header popup. One test imports an album: the album picker is
 * opened from its recorded intent, and its result is handed back by hand. The other places a video
 * in the shared PhotoSelector before the video picker answers. seedAlbum builds albums through
 * Album/create and Photo/create, storing a small generated PNG for each photo.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.cloudResources.PublishResources3Activity;
import cc.xwg.space.ui.cloudResources.PublishResourcesParagraphActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import standin.api.ResourcePaths;
import standin.api.Store;

/** A photo paragraph of a new package, filled with the photos of one of the user's albums (导入相册). */
public class PhotoParagraphTest extends ResourcesSteps {

	@Test
	public void importAlbumPhotosIntoParagraph() {
		seedUser("13800001407", PASSWORD, "小图");
		Store.User me = user("13800001407");
		String album = seedAlbum(me, "春游", "花.jpg", "树.jpg");
		// A second, empty album, so the check below shows that the photos came from the picked
		// album.
		seedAlbum(me, "运动会");
		click(openFolder(openFolders(logIn("13800001407", PASSWORD)), ResourcePaths.DEFAULT_FOLDER), R.id.tv_create);
		PublishResources3Activity publish = openNext(PublishResources3Activity.class);
		// Waits for the package row that tapping create made, so the editor has a package to add
		// to.
		waitFor(() -> rows(ResourcePaths.PACKAGES, me).size() == 1, "the new package");
		settle();

		click(publish, R.id.head_tv_create);
		clickInPopup(R.id.btn_2);
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity photos = openNext(PublishResourcesParagraphActivity.class);
		settle();
		click(photos, R.id.tv_import_photo_1);
		// Robolectric records the started activity without running it, so the test opens the
		// picker from that intent itself.
		Intent pick = nextStarted(AlbumListMoveActivity.class);
		AlbumListMoveActivity albums = open(pick, AlbumListMoveActivity.class);
		ListView rows = ((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(rows, R.id.tvTitle).contains("春游"), "the albums to pick from");
		tapRow(rows, R.id.tvTitle, "春游");
		// The editor gets the picker's own result intent, paired with the original request intent
		// so the request matches.
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
		ShadowLooper.idleMainLooper();
		confirmDialog();

		RecyclerView grid = photos.findViewById(R.id.gvImages_photo_1);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2, "the album's photos in the paragraph");
		JsonObject para = row(ResourcePaths.PARAGRAPHS, "type", "photo");
		assertEquals(2, para.getAsJsonArray("items").size());
		// The first item's photo_id leads to a photo row whose album_id is the picked album.
		assertEquals(album, store().table("photo").find(para.getAsJsonArray("items").get(0).getAsJsonObject()
				.get("photo_id").getAsString()).get("album_id").getAsString());
	}

	/** A video picked from the phone into the paragraph plays from its file on the phone. */
	@Test
	public void aPickedPhoneVideoPlaysFromItsFile() throws Exception {
		seedUser("13800001409", PASSWORD, "小影");
		Store.User me = user("13800001409");
		click(openFolder(openFolders(logIn("13800001409", PASSWORD)), ResourcePaths.DEFAULT_FOLDER), R.id.tv_create);
		PublishResources3Activity publish = openNext(PublishResources3Activity.class);
		waitFor(() -> rows(ResourcePaths.PACKAGES, me).size() == 1, "the new package");
		settle();
		click(publish, R.id.head_tv_create);
		clickInPopup(R.id.btn_2);
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity editor = openNext(PublishResourcesParagraphActivity.class);
		settle();

		File clip = new File(app().getCacheDir(), "clip.mp4");
		// Only the file's path is checked later, so a few bytes are enough for it to exist.
		Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
		MediaData video = new MediaData();
		video.dataType = "2";
		video.setOriginalDataPath(clip.getAbsolutePath());
		video.setTitle(clip.getName());
		// PhotoSelector is shared. It is cleared before the add so only this video is selected,
		// and again in finally so later tests start empty.
		PhotoSelector.getInstance().clearImages();
		PhotoSelector.getInstance().addPhotoSelected(video);
		try {
			click(editor, R.id.tv_add_video_1);
			// The picker answers with an empty intent, so the video can only reach the grid
			// through the shared selector.
			answer(editor, nextStarted(PhotoList2Activity.class), new Intent());
		} finally {
			PhotoSelector.getInstance().clearImages();
		}
		RecyclerView grid = editor.findViewById(R.id.gvImages);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 1, "the video in the grid");
		@SuppressWarnings("unchecked")
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
		// A holder for position 0 is created and bound by hand, so its image can be clicked
		// without relying on the grid's own layout pass.
		RecyclerView.ViewHolder h = a.createViewHolder(grid, a.getItemViewType(0));
		a.bindViewHolder(h, 0);
		h.itemView.findViewById(R.id.ivImg).performClick();
		Intent play = nextStarted(PlayVideoActivity.class);
		assertEquals(clip.getAbsolutePath(), play.getStringExtra("videoFilePath"));
	}

	/** An album with photos, as the album screens make them (the album area tests those screens). */
	static String seedAlbum(Store.User u, String title, String... photos) {
		// Posts under a session of its own and closes it in finally. With no photo names, only the
		// album is created and Photo/create is not called.
		Store.Session s = store().openSession(u, "seed");
		try {
			String id = post("Album/create", "uuid", s.uuid, "title", title, "timestamp", "2024-05").get("id").getAsString();
			if (photos.length > 0) {
				JsonArray arr = new JsonArray();
				for (String name : photos) {
					Store.StoredFile f = new Store.StoredFile();
					// The random hex keeps keys distinct even when two photos share a name.
					f.key = "seed-" + u.suid + "-" + store().randomHex(6);
					f.ownerSuid = u.suid;
					f.mimeType = "image/png";
					f.fname = name;
					java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
					// A 16x16 PNG gives each stored file real image bytes.
					android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
							.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
					f.data = png.toByteArray();
					store().putFile(f);
					JsonObject o = new JsonObject();
					// photo_url is the file domain plus the stored key, so the URL leads to the
					// file stored just above.
					o.addProperty("photo_url", standin.api.CloudStorage.FILE_DOMAIN + f.key);
					o.addProperty("filename", name);
					o.addProperty("create_time", "2024-05-01 10:00:00");
					arr.add(o);
				}
				JsonObject out = post("Photo/create", "uuid", s.uuid, "album_id", id, "photoArr", arr.toString());
				// All photos go in one request as a JSON array. Success is checked here as status
				// 0.
				assertEquals(out.toString(), 0, out.get("status").getAsInt());
			}
			return id;
		} finally {
			store().closeSession(s.uuid);
		}
	}
}
