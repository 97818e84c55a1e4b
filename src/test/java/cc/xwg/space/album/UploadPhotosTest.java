/*
 * Covers two ways into the publish screen of an album: the album row's menu and the main publish
 * button. The first test writes three images to the phone, two in Camera a minute apart and one in
 * Screenshots, picks the Camera folder's day in the phone picker, tags the upload and runs the
 * started upload services. It then follows the result into the store, the bytes served back, the
 * home feed, the album's photo count and its photo grid. The second test only checks that the
 * upload lands in the album picked from the move list.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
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

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.albumNew.PublishPhoto2Activity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;

import standin.api.Store;

/** Upload photos: picked from the phone's photos (by folder), tagged, through the qiniu SDK to the stand-in. */
public class UploadPhotosTest extends AlbumSteps {

	@Test
	public void uploadPhotosFromThePhone() throws Exception {
		grantPermissions();
		// Timestamp.valueOf reads the time in the default time zone; blue is taken 60000 ms after
		// red and the screenshot 120000 ms after, so all three fall on one day.
		long may2 = Timestamp.valueOf("2024-05-02 10:00:00").getTime();
		File red = phonePhoto("red.png", Color.RED, 11, "Camera", may2);
		File blue = phonePhoto("blue.png", Color.BLUE, 11, "Camera", may2 + 60000);
		phonePhoto("shot.png", Color.GREEN, 12, "Screenshots", may2 + 120000);
		MainActivity main = start("13900001201", "上传用户");
		Store.User u = user("13900001201");
		seedAlbum(u, "春游");
		AlbumListNew2Activity albums = openAlbums(main, 2);
		ListAdapter rows = albumRows(albums);
		clickInRow(rows, rowWith(rows, R.id.tvTitle, "春游"), R.id.detail_more);
		clickInPopup(R.id.tvUpload);
		PublishPhoto2Activity publish = openNext(PublishPhoto2Activity.class);
		assertEquals("春游", text(publish, R.id.tvAlbumName));
		click(publish, R.id.tvUpload2);
		// Uploading with no image picked is refused with a dialog.
		assertEquals("请添加图片", nextDialogText());

		// the add tile opens the phone's photos; the Camera folder holds two, taken the same day
		GridView images = publish.findViewById(R.id.gvImages);
		// While nothing is picked, cell 0 of the image grid is the add tile.
		images.getAdapter().getView(0, null, images).findViewById(R.id.ivImg).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		PhotoList2Activity phone = open(pick, PhotoList2Activity.class);
		ListView days = phone.findViewById(R.id.sgvPhotoList);
		ListView folders = phone.findViewById(R.id.lvFolderList);
		// All three images share one day, so the picker shows a single day group before any folder
		// is chosen.
		waitFor(() -> days.getAdapter().getCount() == 1 && folders.getAdapter() != null, "the phone's photos and folders");
		click(phone, R.id.tvCenter);
		assertEquals(Arrays.asList("全部图片", "相机", "截屏"), rowTexts(folders.getAdapter(), R.id.tvFolderName));
		// Position 1 is the second folder row, 相机, the Camera folder.
		folders.performItemClick(null, 1, 1);
		waitFor(() -> ((MediaDataTitle) days.getAdapter().getItem(0)).getDatas().size() == 2, "the Camera folder's photos");
		// Checking the day group's box picks both of its photos, as the count of three cells below
		// bears out.
		days.getAdapter().getView(0, null, days).findViewById(R.id.ivCheck).performClick();
		click(phone, R.id.tvRight);
		// The picker's result is handed back to the publish screen as the answer to the request it
		// made.
		answer(publish, pick, shadowOf(phone).getResultIntent());
		waitFor(() -> images.getAdapter().getCount() == 3, "two photos and the add tile");

		RecyclerView tags = publish.findViewById(R.id.listview_tag);
		waitFor(() -> tags.getAdapter() != null, "the tags");
		clickInItem(tags, 1, R.id.layout_name); // 风景
		click(publish, R.id.tvUpload2);
		// The upload is done in started services, which run only when called here, so the success
		// dialog is read after them.
		runStartedServices();
		assertEquals("上传成功！", dialogText());
		confirmDialog();
		assertTrue(publish.isFinishing());

		List<JsonObject> photos = rows("photo", u);
		assertEquals(2, photos.size());
		for (JsonObject p : photos) {
			assertEquals("风景", str(p, "tag_name"));
			// create_at carries the day the images were taken on the phone, not the day of the
			// upload.
			assertEquals("2024-05-02", str(p, "create_at").substring(0, 10));
		}
		// the stand-in serves each uploaded image back as it was on the phone
		byte[] served = get(str(photos.get(0), "photo_url"));
		// The rows come back in no set order, so the served bytes may match either of the two
		// files.
		assertTrue(Arrays.equals(served, Files.readAllBytes(red.toPath()))
				|| Arrays.equals(served, Files.readAllBytes(blue.toPath())));

		// the home tab's feed shows the album they went into
		ListView feed = fragment(main, HomeNewFragment.class).getView().findViewById(R.id.listview_home);
		waitFor(() -> rowsOf(feed).getCount() == 1, "the upload in the home feed");

		// the album lists them, and its photo grid loads each image from the stand-in
		waitFor(() -> rowTexts(rows, R.id.tvImagesNum).contains("2张"), "the album counting two photos");
		clickRow(((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView(),
				rowWith(rows, R.id.tvTitle, "春游"));
		AlbumPhotoListNew2Activity grid = openNext(AlbumPhotoListNew2Activity.class);
		GridView cells = grid.findViewById(R.id.sgvPhotoList);
		waitFor(() -> cells.getAdapter().getCount() == 2, "the album's two photos");
		ImageView cell = cells.getAdapter().getView(0, null, cells).findViewById(R.id.ivPhotoImg);
		waitFor(() -> shownFromStandIn(cell, str(photos.get(0), "photo_url")) || shownFromStandIn(cell, str(photos.get(1), "photo_url")),
				"a photo loaded from the stand-in into the grid");
	}

	@Test
	public void photosFromThePublishMenuGoIntoTheAlbumPicked() throws Exception {
		grantPermissions();
		phonePhoto("red.png", Color.RED, 11, "Camera", System.currentTimeMillis());
		MainActivity main = start("13900001202", "上传用户二");
		Store.User u = user("13900001202");
		String spring = seedAlbum(u, "春游");
		click(main, R.id.publish_layout);
		// The publish button opens a chooser whose btALbum entry leads to the album move list.
		click(openNext(AlertPublishNewActivity.class), R.id.btALbum);
		AlbumListMoveActivity albums = openNext(AlbumListMoveActivity.class);
		ListView list = ((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowsOf(list).getCount() == 2, "the albums to publish into");
		clickRow(list, rowWith(rowsOf(list), R.id.tvTitle, "春游"));
		PublishPhoto2Activity publish = openNext(PublishPhoto2Activity.class);
		assertEquals("春游", text(publish, R.id.tvAlbumName));
		pickIntoGrid(publish);
		click(publish, R.id.tvUpload2);
		runStartedServices();
		assertEquals("上传成功！", dialogText());
		// The row's album_id is the seeded album's id, so the album tapped in the move list
		// decides where the upload goes.
		assertEquals(spring, str(rows("photo", u).get(0), "album_id"));
	}
}
