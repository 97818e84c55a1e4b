/*
 * Checks the CC flash photo screens against a photo library served by the Phone provider,
 * registered under the MediaStore authority and filled by phonePhoto. The import test makes two
 * JPEGs taken today and two periods, walks the library, folder and import screens, and runs the
 * upload service from its started intent. It checks that each photo row's ccfs_album_id is the
 * period it falls in, that a second import finds nothing, and that turning a photo keeps the
 * count. The other tests start from deliveredPeriodWithAPhoto and drive rotate, crop, cover and
 * delete, plus the crop screens' actionStart helpers.
 */
package cc.xwg.space.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.ui.albumNew.ImageRotateActivity;
import cc.xwg.space.ui.ccflash.deliver.DeliverAblumListActivity;
import cc.xwg.space.ui.ccflash.deliver.DeliverPhotoImageCutOutActivity;
import cc.xwg.space.ui.ccflash.original.PhotoFolderListActivity;
import cc.xwg.space.ui.ccflash.original.PhotoImageActivity;
import cc.xwg.space.ui.ccflash.original.PhotoImageCutOutNewActivity;
import cc.xwg.space.ui.ccflash.original.PhotoPeriodActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import standin.api.CloudStorage;
import standin.api.FlashPaths;
import standin.api.Store;
import cc.xwg.space.ui.ccflash.original.PhotoLibraryListActivity;
import cc.xwg.space.ui.ccflash.original.PublishOrignalPhotoActivity;
import cc.xwg.space.util.DateUtil;
import standin.api.ApiStandIn;

/** The CC flash job of importing original photos: the phone's photos of a day go to the periods they were taken in. */
public class FlashPhotosTest extends AppSteps {

	/** The phone's photo library (MediaStore): the pictures the test put on the phone, in one folder. */
	public static class Phone extends PhoneProvider {
		/**
		 * ROWS is static and shared: phonePhoto appends to it, each row holds values in COLUMNS
		 * order, and the import test clears it before use.
		 */
		static final List<Object[]> ROWS = new ArrayList<>();
		static final String[] COLUMNS = {"_data", "bucket_display_name", "bucket_id", "_id", "datetaken", "date_modified",
				"date_added", "_size", "_display_name", "mime_type", "title"};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A null projection returns every column in COLUMNS order.
			String[] cols = projection != null ? projection : COLUMNS;
			MatrixCursor c = new MatrixCursor(cols);
			// The index of the bucket argument is the number of '?' placeholders before
			// "bucket_id". For "mime_type=? and bucket_id=?" the prefix holds one '?', so args[1]
			// is compared. Without bucket_id in the selection, bucketArg is -1 and no row is
			// filtered.
			int bucketArg = selection == null || !selection.contains("bucket_id") ? -1
					: selection.substring(0, selection.indexOf("bucket_id")).replaceAll("[^?]", "").length();
			// Video queries get an empty cursor; any other URI gets all image rows.
			for (Object[] row : uri.toString().contains("/video/") ? new ArrayList<Object[]>() : ROWS) {
				// row[2] is the bucket_id column. Every photo is added with 7, so a query for
				// another bucket returns nothing.
				if (bucketArg >= 0 && !String.valueOf(row[2]).equals(args[bucketArg])) {
					continue;
				}
				// Each requested column is copied from its position in COLUMNS. A column name
				// outside COLUMNS gives index -1, and the array read throws.
				Object[] out = new Object[cols.length];
				for (int k = 0; k < cols.length; k++) {
					out[k] = row[java.util.Arrays.asList(COLUMNS).indexOf(cols[k])];
				}
				c.addRow(out);
			}
			return c;
		}
	}

	/** A JPEG on the phone, in folder 7 (相机), taken (last modified) at the time. */
	static void phonePhoto(String name, int color, String time) throws Exception {
		// A solid 40 × 30 bitmap saved as JPEG at quality 90 into the app's external cache
		// directory; loaded() relies on that 40 px width.
		File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The time string becomes milliseconds. It sets the file's mtime and datetaken, while
		// date_modified and date_added take seconds (at / 1000). _id is ROWS.size() + 1, so the
		// first photo gets 1 and the second 2.
		long at = DateUtil.timeToLong2(time);
		f.setLastModified(at);
		Phone.ROWS.add(new Object[]{f.getAbsolutePath(), "相机", 7, (long) Phone.ROWS.size() + 1, at, at / 1000,
				at / 1000, f.length(), name, "image/jpeg", name});
	}

	@Test
	public void importsTheDaysPhotosIntoThePeriodsTheyWereTakenIn() throws Exception {
		FlashTest.photographer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The provider must be registered before the folder screen queries MediaStore. ROWS is
		// cleared because it is static and would keep photos from an earlier test.
		Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
		Phone.ROWS.clear();
		String today = DateUtil.getDate();
		// The 10:00 photo is expected in the first period returned by albums() and the 11:00 photo
		// in the second, as the check after the upload asserts.
		phonePhoto("morning.jpg", 0xff3366cc, today + " 10:00:00");
		phonePhoto("noon.jpg", 0xffcc6633, today + " 11:00:00");
		FlashTest.insert(today, "8", "5", "6");
		FlashTest.insert(today, "10", "30", "9");
		// Both period rows must exist before the library screen loads, so that the library lists
		// two periods.
		waitFor(() -> FlashTest.albums().size() == 2, "the two periods");

		click(FlashTest.flashMain(), R.id.llOriginal);
		PhotoLibraryListActivity library = openNext(PhotoLibraryListActivity.class);
		waitFor(() -> FlashTest.rows(library) == 2, "the periods listed");
		click(library, R.id.tv_import_photo);
		PhotoFolderListActivity folders = openNext(PhotoFolderListActivity.class);
		ListView list = folders.findViewById(R.id.lvFolderList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the phone's folder");
		// All photos share bucket 7, so there is a single folder row. Clicking it starts the
		// import screen, and that intent is kept to reopen the screen later.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent importing = nextStarted(PublishOrignalPhotoActivity.class);
		PublishOrignalPhotoActivity publish = open(importing, PublishOrignalPhotoActivity.class);
		GridView photos = publish.findViewById(R.id.gvImages);
		waitFor(() -> photos.getAdapter().getCount() == 2, "the day's two photos to import");

		click(publish, R.id.tvUpload2);
		Intent[] service = new Intent[1];
		// The started service intent is captured through a one-element array, because the lambda
		// can only read effectively final locals. Its class is then resolved from the component
		// name and run by calling startCommand directly.
		waitFor(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, "the upload service");
		@SuppressWarnings("unchecked")
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service[0].getComponent().getClassName());
		Robolectric.buildService(cls, service[0]).create().startCommand(0, 1);
		// The wait counts stored files whose bucket starts with ccfs-; both photos must have been
		// uploaded.
		waitFor(() -> ApiStandIn.store().files(f -> f.bucket.startsWith("ccfs-")).size() == 2, "the two uploads");

		// A fresh library screen loads the totals again, and the total line must read 共2张照片.
		PhotoLibraryListActivity again = open(new Intent(RuntimeEnvironment.getApplication(), PhotoLibraryListActivity.class), PhotoLibraryListActivity.class);
		waitFor(() -> "共2张照片".equals(text(again, R.id.tv_total)), "the two imported photos");
		List<JsonObject> rows = ApiStandIn.store().table("photo").where(p -> true);
		assertEquals(2, rows.size());
		JsonObject first = FlashTest.albums().get(0);
		JsonObject second = FlashTest.albums().get(1);
		for (JsonObject p : rows) {
			// Each photo row is matched by filename: morning.jpg must carry the first period's id
			// and any other file the second's.
			String expected = p.get("filename").getAsString().equals("morning.jpg") ? first.get("id").getAsString() : second.get("id").getAsString();
			assertEquals(expected, p.get("ccfs_album_id").getAsString());
		}

		// the same photos again: nothing new to import
		PublishOrignalPhotoActivity twice = open(importing, PublishOrignalPhotoActivity.class);
		waitFor(() -> twice.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE, "nothing left to import");
		assertEquals(2, ApiStandIn.store().table("photo").where(p -> true).size());

		// a photo turned in its period stays one photo (ImageRotateActivity uploads with the token the import left)
		click(FlashTest.flashMain(), R.id.llDeliver);
		DeliverAblumListActivity deliver = openNext(DeliverAblumListActivity.class);
		waitFor(() -> FlashTest.rows(deliver) == 2, "the periods");
		((PullToRefreshListView) deliver.findViewById(R.id.lvAlbumList)).getRefreshableView().performItemClick(null, 2, 0);
		PhotoPeriodActivity period = open(nextStarted(PhotoPeriodActivity.class), PhotoPeriodActivity.class);
		GridView grid = period.findViewById(R.id.sgvPhotoList);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, "the period's photo");
		grid.getAdapter().getView(0, null, grid).performClick();
		click(openNext(PhotoImageActivity.class), R.id.textview2);
		ImageRotateActivity rotate = openNext(ImageRotateActivity.class);
		// The wait passes only once the rotate screen shows the 40 px wide photo; after ivRight2
		// and ivRight the screen finishes, and the photo count must still be 2.
		waitFor(() -> loaded(rotate, R.id.imagecutout_iv), "the photo to rotate");
		click(rotate, R.id.ivRight2);
		click(rotate, R.id.ivRight);
		waitFor(rotate::isFinishing, "the turned photo saved");
		PhotoLibraryListActivity turned = open(new Intent(RuntimeEnvironment.getApplication(), PhotoLibraryListActivity.class), PhotoLibraryListActivity.class);
		waitFor(() -> "共2张照片".equals(text(turned, R.id.tv_total)), "the two photos, one turned");
		assertEquals(2, ApiStandIn.store().table("photo").where(p -> true).size());
	}

	/**
	 * True only when the image view holds a BitmapDrawable whose bitmap is 40 px wide, the width
	 * every photo here is created with. Any other drawable, such as a placeholder, returns false.
	 */
	static boolean loaded(android.app.Activity a, int id) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) a.findViewById(id)).getDrawable();
		return d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() == 40;
	}

	static int[] size(String url) throws Exception {
		// The key is the URL's last path segment; the stored bytes are decoded with ImageIO and
		// the pixel width and height returned.
		Store.StoredFile f = ApiStandIn.store().file(url.substring(url.lastIndexOf('/') + 1));
		java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f.data));
		return new int[]{img.getWidth(), img.getHeight()};
	}

	/** A period being delivered, with a photo the app uploaded to it; the deliver list is opened. */
	static JsonObject deliveredPeriodWithAPhoto(Store.User u) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A period row for today starting at 09:00 with status DELIVERING, owned by the given
		// user.
		JsonObject album = new JsonObject();
		album.addProperty("suid", u.suid);
		album.addProperty("start_at", DateUtil.getDate() + " 09:00:00");
		album.addProperty("name", DateUtil.getDate() + " 09:00");
		album.addProperty("status", FlashPaths.DELIVERING);
		ApiStandIn.store().table("ccfs_album").insert(album);
		// a photo the app uploaded to that period (ImageUploader with create_album_photo_token's token)
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff33aa66);
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The file's key and hash are both the etag of its JPEG bytes. The bucket is ccfs-, the
		// suid and the album id joined by dashes with a trailing dash. The album id is read only
		// after the insert.
		Store.StoredFile f = new Store.StoredFile();
		f.data = jpeg.toByteArray();
		f.key = CloudStorage.etag(f.data);
		f.hash = f.key;
		f.bucket = "ccfs-" + u.suid + "-" + album.get("id").getAsString() + "-";
		f.ownerSuid = u.suid;
		f.fname = "shot.jpg";
		f.mimeType = "image/jpeg";
		f.putTime = System.currentTimeMillis();
		ApiStandIn.store().putFile(f);

		// Only the deliver list is tapped open here; each caller picks up the screen with
		// openNext.
		click(FlashTest.flashMain(), R.id.llDeliver);
		return album;
	}

	@Test
	public void rotatesCropsCoversAndDeletesAPhotoOfADeliveredPeriod() throws Exception {
		Store.User u = FlashTest.photographer();
		JsonObject album = deliveredPeriodWithAPhoto(u);
		DeliverAblumListActivity deliver = openNext(DeliverAblumListActivity.class);
		waitFor(() -> FlashTest.rows(deliver) == 1, "the delivered period");
		ListView periods = ((PullToRefreshListView) deliver.findViewById(R.id.lvAlbumList)).getRefreshableView();
		periods.performItemClick(null, 2, 0);
		Intent periodIntent = nextStarted(PhotoPeriodActivity.class);
		PhotoPeriodActivity period = open(periodIntent, PhotoPeriodActivity.class);
		GridView grid = period.findViewById(R.id.sgvPhotoList);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, "the period's photo");
		grid.getAdapter().getView(0, null, grid).performClick();
		PhotoImageActivity viewer = openNext(PhotoImageActivity.class);
		JsonObject photo = ApiStandIn.store().table("photo").where(p -> true).get(0);
		// The original URL is kept so the wait can detect the change. photo is the row read from
		// the store, and the wait reads its photo_url again on each check.
		String original = photo.get("photo_url").getAsString();

		click(viewer, R.id.textview2);
		ImageRotateActivity rotate = openNext(ImageRotateActivity.class);
		waitFor(() -> loaded(rotate, R.id.imagecutout_iv), "the photo to rotate");
		click(rotate, R.id.ivRight2);
		click(rotate, R.id.ivRight);
		waitFor(() -> !original.equals(photo.get("photo_url").getAsString()), "the rotated photo");
		// The 40 × 30 photo comes back 30 wide and 40 tall, a quarter turn.
		assertEquals(30, size(photo.get("photo_url").getAsString())[0]);
		assertEquals(40, size(photo.get("photo_url").getAsString())[1]);

		String rotated = photo.get("photo_url").getAsString();
		click(viewer, R.id.textview1);
		PhotoImageCutOutNewActivity crop = openNext(PhotoImageCutOutNewActivity.class);
		// saving before the photo has loaded says 裁剪失败; a person taps again once it shows
		Intent[] service = new Intent[1];
		waitFor(() -> {
			crop.findViewById(R.id.ivRight).performClick();
			return (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;
		}, "the photo to crop and its upload");
		// The upload started by the crop screen runs in a PublishNewService built here. The
		// cropped file is recognised by a bucket that ends with two dashes and the photo's id.
		Robolectric.buildService(PublishNewService.class, service[0]).create().startCommand(0, 1);
		waitFor(() -> ApiStandIn.store().files(x -> x.bucket.endsWith("--" + photo.get("id").getAsString())).size() == 1, "the cropped photo");
		PhotoPeriodActivity after = open(periodIntent, PhotoPeriodActivity.class);
		GridView grid2 = after.findViewById(R.id.sgvPhotoList);
		waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 1, "the period's photo again");
		// After the crop, photo_url differs from the rotated one, and the photo table still holds
		// one row, so the crop replaced the photo instead of adding one.
		assertTrue(!rotated.equals(photo.get("photo_url").getAsString()));
		assertEquals(1, ApiStandIn.store().table("photo").where(p -> true).size());

		click(viewer, R.id.textview3);
		// The cover action is checked by photo_url equal to the album's thumb_url, with an empty
		// string while thumb_url is absent.
		waitFor(() -> photo.get("photo_url").getAsString().equals((album.has("thumb_url") ? album.get("thumb_url").getAsString() : "")), "the period's cover");
		click(viewer, R.id.textview4);
		// The delete asks for confirmation; the latest dialog's confirm button is tapped, and the
		// photo table must end up empty.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		waitFor(() -> ApiStandIn.store().table("photo").where(p -> true).isEmpty(), "the photo deleted");
	}

	@Test
	public void theCropScreensStartHelpersHandOnThePhoto() throws Exception {
		Store.User u = FlashTest.photographer();
		deliveredPeriodWithAPhoto(u);
		DeliverAblumListActivity deliver = openNext(DeliverAblumListActivity.class);
		waitFor(() -> FlashTest.rows(deliver) == 1, "the delivered period");
		((PullToRefreshListView) deliver.findViewById(R.id.lvAlbumList)).getRefreshableView().performItemClick(null, 2, 0);
		PhotoPeriodActivity period = open(nextStarted(PhotoPeriodActivity.class), PhotoPeriodActivity.class);
		GridView grid = period.findViewById(R.id.sgvPhotoList);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, "the period's photo");
		grid.getAdapter().getView(0, null, grid).performClick();
		JsonObject photo = ApiStandIn.store().table("photo").where(p -> true).get(0);
		String original = photo.get("photo_url").getAsString();
		// The bean is the first entry of the application's ccfalsh_photo_list, read after the grid
		// tap; both actionStart helpers receive it.
		CCFlashNetPhoto bean = SpaceApplication.getInstance().ccfalsh_photo_list.get(0);

		// the deliver crop screen: the photo loads, and saving links the crop to it
		DeliverPhotoImageCutOutActivity.actionStart(period, bean);
		// The deliver crop screen's save must change the photo's URL once the 40 px photo is
		// shown.
		DeliverPhotoImageCutOutActivity crop = openNext(DeliverPhotoImageCutOutActivity.class);
		waitFor(() -> loaded(crop, R.id.miv), "the photo to crop");
		click(crop, R.id.ivRight);
		waitFor(() -> !original.equals(photo.get("photo_url").getAsString()), "the cropped photo");

		// the original crop screen: saving uploads the crop in place of the photo
		PhotoImageCutOutNewActivity.actionStart(period, bean);
		PhotoImageCutOutNewActivity crop2 = openNext(PhotoImageCutOutNewActivity.class);
		// The original crop screen is tapped until its upload service starts. The service intent's
		// data extra is a Content2Bean whose replace_photo_id equals the bean's photo id.
		Intent[] service = new Intent[1];
		waitFor(() -> {
			crop2.findViewById(R.id.ivRight).performClick();
			return (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;
		}, "the photo to crop and its upload");
		assertEquals(bean.getPhoto_id(), ((Content2Bean) service[0].getSerializableExtra("data")).replace_photo_id);
	}
}
