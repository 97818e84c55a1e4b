package cc.xwg.space.album;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.BSubject;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;

import standin.api.CloudStorage;
import standin.api.Store;

/** Steps the album, photo and video tests share. */
abstract class AlbumSteps extends AppSteps {

	/** Logs in as a new user and returns the main tabs once the home tab has its rights. */
	static MainActivity start(String mobile, String name) {
		seedUser(mobile, PASSWORD, name);
		MainActivity main = logIn(mobile, PASSWORD);
		waitForRights(main);
		return main;
	}

	/** Waits for the home tab of a login and the rights it asks for (the tiles open only then). */
	static void waitForRights(MainActivity main) {
		waitFor(() -> fragment(main, HomeNewFragment.class) != null
				&& SpaceApplication.getInstance().getMyRightStatus == 2, "the home tab and its rights");
	}

	/** The adapter of a list's own rows (without the headers and footers the list adds). */
	static ListAdapter rowsOf(AbsListView list) {
		ListAdapter a = list.getAdapter();
		// Positions from this adapter do not count headers; clickRow adds them back.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row views of an adapter, as it draws them. */
	static List<View> rows(ListAdapter a) {
		List<View> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Rows are drawn fresh with a null parent, not taken from the screen. A click on them
			// acts through the adapter's own listeners.
			out.add(a.getView(i, null, null));
		}
		return out;
	}

	/** The texts of a view (by id) in each row of an adapter. */
	static List<String> rowTexts(ListAdapter a, int id) {
		List<String> out = new ArrayList<>();
		for (View row : rows(a)) {
			// Rows without a TextView of that id are skipped. An index into this list matches the
			// adapter position only when every row has the view.
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** A small picture on the phone's storage, as the camera or a photo picker leaves it. */
	static File picture(String name, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		// 32 by 24 pixels in one colour, so pictures of different colours differ in content.
		Bitmap b = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * Photos already in an album, put there as the app's upload does: each file stored in the
	 * stand-in's cloud store, then Api/Photo/create under a session of its own that ends afterwards.
	 */
	static void seedPhotos(Store.User u, String albumId, String... createTimes) {
		JsonArray arr = new JsonArray();
		for (String time : createTimes) {
			Store.StoredFile f = new Store.StoredFile();
			// A random 6-hex suffix keeps one user's keys apart. The filename is the key plus
			// .png.
			f.key = "seed-" + u.suid + "-" + store().randomHex(6);
			f.ownerSuid = u.suid;
			f.mimeType = "image/png";
			f.fname = f.key + ".png";
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// Every seeded photo is the same blank 16 by 16 PNG.
			Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
			b.compress(Bitmap.CompressFormat.PNG, 100, png);
			f.data = png.toByteArray();
			store().putFile(f);
			JsonObject o = new JsonObject();
			o.addProperty("photo_url", CloudStorage.FILE_DOMAIN + f.key);
			o.addProperty("filename", f.fname);
			o.addProperty("create_time", time);
			arr.add(o);
		}
		// The session exists only for the create call and is closed in finally, even when create
		// fails. So it never counts among the user's sessions.
		Store.Session s = store().openSession(u, "seed");
		try {
			JsonObject out = post("Photo/create", "uuid", s.uuid, "album_id", albumId, "photoArr", arr.toString());
			if (out.get("status").getAsInt() != 0) {
				throw new AssertionError(out.toString());
			}
		} finally {
			store().closeSession(s.uuid);
		}
	}

	/** What the stand-in serves at a url (a stored file), as an image loader fetches it. */
	static byte[] get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes needs Java 9 or later. Any failure becomes an AssertionError, so the
			// test fails at the fetch.
			return in.readAllBytes();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Whether the image loader has fetched the url's image (any size of it) from the stand-in,
	 * decoded it, and drawn it into the view.
	 */
	static boolean shownFromStandIn(ImageView view, String url) {
		ImageLoader loader = ImageLoader.getInstance();
		Drawable shown = view.getDrawable();
		// Memory cache keys start with the url and carry the size, so every cached size is tried.
		for (String key : loader.getMemoryCache().keys()) {
			Bitmap fetched = key.startsWith(url) ? loader.getMemoryCache().get(key) : null;
			// A BitmapDrawable must hold the very bitmap from the cache. Any other drawable counts
			// only if it is a RoundedDrawable and a bitmap for the url is cached.
			if (fetched != null && (shown instanceof BitmapDrawable
					? ((BitmapDrawable) shown).getBitmap() == fetched
					: shown != null && shown.getClass().getSimpleName().equals("RoundedDrawable"))) {
				return true;
			}
		}
		return false;
	}

	/** An album of the user's, made as NewNetAlbum2Activity makes it; returns its id. */
	static String seedAlbum(Store.User u, String title) {
		Store.Session s = store().openSession(u, "seed");
		try {
			// Every seeded album gets the same timestamp, 2024-05.
			return post("Album/create", "uuid", s.uuid, "title", title, "timestamp", "2024-05").get("id").getAsString();
		} finally {
			store().closeSession(s.uuid);
		}
	}

	/** Opens the album list from the home tab's album tile, once its albums are listed. */
	static AlbumListNew2Activity openAlbums(MainActivity main, int albums) {
		clickTile(main, R.id.mine_photo);
		AlbumListNew2Activity a = openNext(AlbumListNew2Activity.class);
		ListAdapter rows = albumRows(a);
		// The count includes the default album, so one seeded album gives 2.
		waitFor(() -> rows.getCount() == albums, albums + " albums listed");
		return a;
	}

	static ListAdapter albumRows(AlbumListNew2Activity a) {
		return rowsOf(((PullToRefreshListView) a.findViewById(R.id.lvAlbumList)).getRefreshableView());
	}

	/** Opens an album of the album list by its title (a tap on its row). */
	static AlbumPhotoListNew2Activity openAlbum(AlbumListNew2Activity albums, String title) {
		clickRow(((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView(),
				rowWith(albumRows(albums), R.id.tvTitle, title));
		return openNext(AlbumPhotoListNew2Activity.class);
	}

	/** The position of the row whose view (by id) shows the text. */
	static int rowWith(ListAdapter a, int id, String text) {
		int i = rowTexts(a, id).indexOf(text);
		if (i < 0) {
			// Lists the texts it did see, to tell a missing row from a mistyped title.
			throw new AssertionError("no row shows " + text + ": " + rowTexts(a, id));
		}
		return i;
	}

	/** Clicks a row of a list as a finger would (the list counts its headers before the rows). */
	static void clickRow(ListView list, int row) {
		// With one header, row 0 is position 1.
		int pos = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a view (by id) of a row as the adapter draws it. */
	static void clickInRow(ListAdapter a, int row, int id) {
		a.getView(row, null, null).findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The phone's photo and video library (MediaStore), which a phone has and a test must bring:
	 * files the test put on the phone, each in a folder (bucket), taken at a time.
	 */
	public static class PhoneMedia extends PhoneProvider {
		static final List<Map<String, Object>> IMAGES = new ArrayList<>();
		static final List<Map<String, Object>> VIDEOS = new ArrayList<>();
		static final String[] COLUMNS = {"_id", "_data", "datetaken", "date_added", "_size", "_display_name",
				"bucket_id", "bucket_display_name", "mime_type", "duration", "title", "album", "artist"};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A null projection gets every column. Columns a row never sets, such as album and
			// artist, come back null.
			String[] cols = projection != null ? projection : COLUMNS;
			MatrixCursor c = new MatrixCursor(cols);
			// Uris containing "/video/" get the videos; every other uri gets the images.
			for (Map<String, Object> row : uri.toString().contains("/video/") ? VIDEOS : IMAGES) {
				// Only a selection naming bucket_id filters, matching args[0] as text. Other
				// selections and the sort order are ignored, so rows come in the order they were
				// added.
				if (selection != null && selection.contains("bucket_id") && args != null && !String.valueOf(row.get("bucket_id")).equals(args[0])) {
					continue;
				}
				Object[] out = new Object[cols.length];
				for (int k = 0; k < cols.length; k++) {
					out[k] = row.get(cols[k]);
				}
				c.addRow(out);
			}
			return c;
		}

		static void add(List<Map<String, Object>> to, File f, int bucket, String folder, long taken, String mime) {
			Map<String, Object> row = new HashMap<>();
			// Ids start at 1 within each list, so an image and a video can share an id.
			row.put("_id", (long) to.size() + 1);
			row.put("_data", f.getAbsolutePath());
			row.put("datetaken", taken);
			// datetaken is in milliseconds and date_added in seconds: 1700000000000 gives
			// 1700000000.
			row.put("date_added", taken / 1000);
			row.put("_size", f.length());
			row.put("_display_name", f.getName());
			row.put("title", f.getName());
			row.put("bucket_id", bucket);
			row.put("bucket_display_name", folder);
			row.put("mime_type", mime);
			// Every item gets a 3000 ms duration, photos too.
			row.put("duration", 3000);
			to.add(row);
		}
	}

	/**
	 * Set when the provider is registered at a test's first phone item, and cleared before each
	 * test so the next test registers it again.
	 */
	private static boolean libraryServed;

	/** Each test starts with an empty phone. */
	@Before
	public void emptyPhone() throws Exception {
		forgetEarlierScreens();
		PhoneMedia.IMAGES.clear();
		PhoneMedia.VIDEOS.clear();
		libraryServed = false;
	}

	/**
	 * The screens of an earlier test are never destroyed here (a phone would have ended the app's
	 * process), so they stay registered with the app's event subjects; they are let go before each
	 * test, as a new process would start without them (and without their photo selection).
	 */
	private static void forgetEarlierScreens() throws Exception {
		PhotoSelector.getInstance().clearImages();
		Field list = BSubject.class.getDeclaredField("userDataObservers");
		list.setAccessible(true);
		for (Object subject : new Object[]{PublishDataSubject.getInstance(),
				RefreshUserSubject.getInstance(), AlbumUserSubject.getInstance(),
				VideoUserSubject.getInstance(), DownloaddataUserSubject.getInstance()}) {
			// Lists are emptied in place. A subject whose list is still null is left alone.
			List<?> observers = (List<?>) list.get(subject);
			if (observers != null) {
				observers.clear();
			}
		}
	}

	private static void phoneLibrary() {
		if (!libraryServed) {
			Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
			libraryServed = true;
		}
	}

	/** Puts a picture on the phone, in a folder of its photo library, taken at the given time. */
	static File phonePhoto(String name, int color, int bucket, String folder, long taken) throws Exception {
		File f = picture(name, color);
		phoneLibrary();
		PhoneMedia.add(PhoneMedia.IMAGES, f, bucket, folder, taken, "image/png");
		return f;
	}

	/** Puts a short video (as the camera recorded it) on the phone, in a folder of its library. */
	static File phoneVideo(String name, int bucket, String folder, long taken) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		// 2048 bytes seeded by the name's hash, so one name always writes the same file. The first
		// 12 are then overwritten with a fixed header.
		byte[] mp4 = new byte[2048];
		new Random(name.hashCode()).nextBytes(mp4);
		System.arraycopy(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, 0, mp4, 0, 12);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(mp4);
		}
		phoneLibrary();
		PhoneMedia.add(PhoneMedia.VIDEOS, f, bucket, folder, taken, "video/mp4");
		return f;
	}

	/** Taps the first tile of a publish screen's grid and picks the phone's only item into it. */
	static void pickIntoGrid(Activity publish) {
		GridView grid = publish.findViewById(R.id.gvImages);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImg).performClick();
		// The picker screen is opened by the test from the intent the publish screen started, and
		// its result is handed back.
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		PhotoList2Activity phone = open(pick, PhotoList2Activity.class);
		ListView days = phone.findViewById(R.id.sgvPhotoList);
		// The phone holds the test's one item, so its library shows exactly one day.
		waitFor(() -> days.getAdapter().getCount() == 1, "the phone's library");
		pickOnPhone(days, 0, 0);
		click(phone, R.id.tvRight);
		answer(publish, pick, shadowOf(phone).getResultIntent());
	}

	/** Picks one item (photo or video) of a day in the phone's library screen. */
	static void pickOnPhone(ListView days, int day, int item) {
		View row = days.getAdapter().getView(day, null, days);
		GridView grid = row.findViewById(R.id.sgvPhotoList);
		grid.getAdapter().getView(item, null, grid).findViewById(R.id.layout_check).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The storage and camera permissions a person grants when the app asks. */
	static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO);
	}

	/** Runs the services the app started (PublishNewService …), as the system would. */
	static void runStartedServices() {
		Intent[] started = new Intent[1];
		// The assignment inside the wait keeps the intent of the first started service.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null,
				"the app to start its upload service");
		// Runs every queued service, including any started while an earlier one ran, until the
		// queue is empty.
		do {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started[0].getComponent().getClassName());
				// Each service is a new instance, so each gets flags 0 and start id 1.
				Robolectric.buildService(cls, started[0]).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		} while ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
	}

	/** Clicks a view (by id) of an item of a RecyclerView, as its adapter binds it. */
	static void clickInItem(RecyclerView list, int position, int id) {
		@SuppressWarnings("unchecked")
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
		// A new holder bound to the position, not the view on screen.
		RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
		a.bindViewHolder(h, position);
		h.itemView.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String str(JsonObject r, String k) {
		// A missing key or a JSON null gives "" instead of failing.
		return r.has(k) && !r.get(k).isJsonNull() ? r.get(k).getAsString() : "";
	}
}
