/*
 * Drives one photo through the full-screen viewer's menu, opened from an album grid seeded with
 * two photos, and checks the store after each step. Each menu action opens its screen for a
 * result, so that screen is built from the intent the viewer asked for, works there, and is waited
 * on until it finishes before the toast and the store are read. The photo is addressed by its id
 * throughout, and its url is looked up again after each edit, because turning and cropping upload
 * a new image for it.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.albumNew.CommonModifyTimeActivity;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.ImageCutOutNewActivity;
import cc.xwg.space.ui.albumNew.ImageRotateActivity;
import cc.xwg.space.ui.albumNew.ViewImageNewActivity;

import standin.api.Store;

/** A photo full screen: turned, cropped, given another date, deleted. */
public class PhotoViewerTest extends AlbumSteps {

	@Test
	public void viewTurnCropRedateAndDeleteAPhoto() {
		grantPermissions();
		seedUser("13900001301", PASSWORD, "看图用户");
		Store.User u = user("13900001301");
		String album = seedAlbum(u, "春游");
		seedPhotos(u, album, "2024-05-02 10:00:00", "2024-05-01 10:00:00");
		// photos sorts newest first, so this is the photo seeded for the later of the two days.
		String newest = str(photos(u).get(0), "id");
		MainActivity main = logIn("13900001301", PASSWORD);
		waitForRights(main);
		AlbumListNew2Activity albums = openAlbums(main, 2);
		AlbumPhotoListNew2Activity grid = openAlbum(albums, "春游");
		GridView cells = grid.findViewById(R.id.sgvPhotoList);
		waitFor(() -> cells.getAdapter().getCount() == 2, "the album's photos");
		cells.getAdapter().getView(0, null, cells).performClick();
		ViewImageNewActivity viewer = openNext(ViewImageNewActivity.class);
		ImageView page = viewer.findViewById(R.id.view_image_iv);
		// Seeing the newest photo's url in the full-screen view confirms that grid cell 0 held
		// that photo.
		waitFor(() -> shownFromStandIn(page, url(newest)), "the photo full screen");

		// turn it a quarter and save: the turned image is uploaded and becomes the photo
		String before = url(newest);
		click(viewer, R.id.textview5);
		clickInPopup(R.id.tvRotate);
		ImageRotateActivity rotate = open(requested(viewer), ImageRotateActivity.class);
		waitFor(() -> loaded(rotate), "the photo to turn");
		click(rotate, R.id.ivRight2);
		click(rotate, R.id.ivRight);
		// The rotate screen closes itself once the save is done, so its finishing is the signal
		// that the toast and the new url can be checked.
		waitFor(rotate::isFinishing, "the turned photo saved");
		assertEquals("旋转照片成功", ShadowToast.getTextOfLatestToast());
		String turned = url(newest);
		assertNotEquals(before, turned);
		assertNotNull(stored(turned));

		// crop it: the cropped image is uploaded again and becomes the photo
		long turnedAt = stored(turned).putTime;
		click(viewer, R.id.textview5);
		clickInPopup(R.id.tvCut);
		ImageCutOutNewActivity crop = open(requested(viewer), ImageCutOutNewActivity.class);
		waitFor(() -> loaded(crop), "the photo to crop");
		click(crop, R.id.ivRight);
		waitFor(crop::isFinishing, "the cropped photo saved");
		assertEquals("裁剪照片成功", ShadowToast.getTextOfLatestToast());
		String cropped = url(newest);
		// Passes when the crop got a new url or, if the url stayed the same, when its stored file
		// was put later than the turned one; in that second case stored(cropped) must exist.
		assertTrue(!cropped.equals(turned) || stored(cropped).putTime > turnedAt);

		// give it another month
		click(viewer, R.id.textview5);
		clickInPopup(R.id.tvModifyTimestamp);
		CommonModifyTimeActivity redate = open(requested(viewer), CommonModifyTimeActivity.class);
		click(redate, R.id.tv_timestamp);
		Intent pick = shadowOf(redate).getNextStartedActivityForResult().intent;
		DatePickerAcitivity picker = open(pick, DatePickerAcitivity.class);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2023, 2, 1);
		click(picker, R.id.rogerthat);
		answer(redate, pick, shadowOf(picker).getResultIntent());
		assertEquals("2023-03", text(redate, R.id.tv_timestamp));
		click(redate, R.id.tvOK);
		waitFor(redate::isFinishing, "the new month saved");
		assertEquals("修改时光戳成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2023-03", str(store().table("photo").find(newest), "timestamp"));

		// and delete it
		click(viewer, R.id.textview5);
		clickInPopup(R.id.tvDelete);
		confirmDialog();
		waitFor(viewer::isFinishing, "the photo deleted");
		assertEquals("删除照片成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, photos(u).size());
		waitFor(() -> cells.getAdapter().getCount() == 1, "the album without it");
	}

	private static List<JsonObject> photos(Store.User u) {
		List<JsonObject> p = rows("photo", u);
		// Compares create_at as text, descending; this is newest first as long as the values share
		// one fixed-width date-time form, like the seeded ones.
		p.sort((a, b) -> str(b, "create_at").compareTo(str(a, "create_at")));
		return p;
	}

	private static String url(String photoId) {
		return str(store().table("photo").find(photoId), "photo_url");
	}

	private static Store.StoredFile stored(String url) {
		// Store files are keyed by the url's last path segment, so a url ending in /abc.png gives
		// abc.png; a url with no slash is used whole, since lastIndexOf returns -1.
		return store().file(url.substring(url.lastIndexOf('/') + 1));
	}

	/** Whether the crop or turn screen has the photo it fetched from the stand-in, to save. */
	private static boolean loaded(ImageCutOutNewActivity screen) {
		try {
			// The rotate screen is passed here too, so it is a subclass of ImageCutOutNewActivity
			// and this lookup of the field declared there applies to it as well.
			java.lang.reflect.Field f = ImageCutOutNewActivity.class.getDeclaredField("sourceBitmap");
			f.setAccessible(true);
			return f.get(screen) != null;
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test at once instead of being reported as
			// not loaded.
			throw new AssertionError(e);
		}
	}

	/** The intent of the screen the activity started last for a result. */
	private static Intent requested(Activity activity) {
		// If nothing was started for a result, the shadow returns null and reading intent throws,
		// so the test fails here.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}
}
