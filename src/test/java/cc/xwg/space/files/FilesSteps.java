package cc.xwg.space.files;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.file.FileListActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.securityFile.CommonDialogSecurityLogin;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.util.MD5Util;
import standin.api.CloudStorage;
import standin.api.Store;

/** Steps the file and security-file tests share. */
abstract class FilesSteps extends AppSteps {

	/** Logs in as a new user and returns the main tabs once the home tab has its rights. */
	static MainActivity start(String mobile, String name) {
		// the phone has shared storage (Environment.isExternalStorageManager asks about it)
		ShadowEnvironment.addExternalDir(new File(app().getCacheDir(), "sdcard").getAbsolutePath());
		// Every user shares the same PASSWORD, so only the mobile number tells tests apart.
		seedUser(mobile, PASSWORD, name);
		LoginNewActivity login = open(new Intent(app(), LoginNewActivity.class), LoginNewActivity.class);
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_btn);
		agreeToPrivacy();
		settle();
		// If the login screen is still open, the first tap only brought up the privacy notice.
		if (!login.isFinishing()) {
			// the privacy notice took the first tap
			click(login, R.id.login_btn);
		}
		MainActivity main = openNext(MainActivity.class);
		// Tiles are tapped only after the home tab exists and the rights status reads 2, so each
		// test starts from the same state.
		waitFor(() -> fragment(main, HomeNewFragment.class) != null
				&& SpaceApplication.getInstance().getMyRightStatus == 2, "the home tab and its rights");
		return main;
	}

	/** From the home tab's 文件 tile, opens the folder of that title as a tap on its row does. */
	static FileListActivity openFolder(MainActivity main, String title) {
		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.tvTitle).contains(title), "the folder listed");
		tapRow(list, R.id.tvTitle, title);
		return openNext(FileListActivity.class);
	}

	/** Taps the home tab's 保密文件夹 tile; the cabinet's list, which then asks for its password as its window gets focus. */
	static SecurityFileFolderListActivity enterCabinet(MainActivity main) {
		clickTile(main, R.id.mine_upload);
		SecurityFileFolderListActivity cabinet = openNext(SecurityFileFolderListActivity.class);
		// the window gets focus, as the system gives it (Robolectric does not)
		cabinet.onWindowFocusChanged(true);
		return cabinet;
	}

	/**
	 * The cabinet's password as CommonDialogSecuritySetPassword sets it (SecurityCabinetTest sets
	 * it through the screens): the MD5 of the 8 digits.
	 */
	static void cabinetPassword(Store.User u, String digits) {
		JsonObject s = new JsonObject();
		s.addProperty("suid", u.suid);
		// The login dialog checks typed digits against this hash, so it has to be made the same
		// way.
		s.addProperty("password", MD5Util.stringToMD5(digits));
		s.addProperty("aes", store().randomHex(16));
		s.addProperty("fails", 0);
		// Zero fails and a zero blocked_until leave the cabinet unlocked.
		s.addProperty("blocked_until", 0);
		store().table("security").insert(s);
	}

	/** From the home tab's 保密文件夹 tile, logs in to the cabinet with its password; the cabinet's folder list. */
	static SecurityFileFolderListActivity openCabinet(MainActivity main, String digits) {
		SecurityFileFolderListActivity cabinet = enterCabinet(main);
		CommonDialogSecurityLogin login = openNext(CommonDialogSecurityLogin.class);
		type(login, R.id.password_1, digits);
		click(login, R.id.tvLogin);
		// A wrong password leaves the dialog open, and this wait then fails with its message.
		waitFor(login::isFinishing, "the cabinet to open");
		return cabinet;
	}

	/** The list's own header (the one that holds 新建文件夹). */
	static View header(ListView list) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			// Header views take the first getHeaderViewsCount positions, and each one is built
			// through the adapter.
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(R.id.tv_date) != null) {
				return v;
			}
		}
		throw new AssertionError("no header with 新建文件夹");
	}

	/** Answers the file chooser as the phone's file manager does when several files are picked. */
	static void pickFiles(Activity activity, Intent chooser, File... files) {
		// The first file starts the ClipData and the rest are added as items. With no files,
		// files[0] throws.
		ClipData clip = ClipData.newRawUri("files", Uri.fromFile(files[0]));
		for (int i = 1; i < files.length; i++) {
			clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
		}
		Intent data = new Intent();
		data.setClipData(clip);
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
		// Runs the app's handling of the result before the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the upload service the app started (the system would start it). */
	static void runUploadService() {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Other started services are taken off the queue and dropped until the upload service
			// shows up.
			while ((i = shadowOf(app()).getNextStartedService()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(PublishNewService.class.getName())) {
					started[0] = i;
					return true;
				}
			}
			return false;
		}, "the app to start the upload service");
		// The service is built and started by hand with start id 1, as the system would deliver
		// it.
		Robolectric.buildService(PublishNewService.class, started[0]).create().startCommand(0, 1);
	}

	/** The storage permission a person grants when the app asks (downloads are saved on the phone). */
	static void grantStorage() {
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** A file on the phone's storage, as the file manager hands it over. */
	static File phoneFile(String name, String content) throws Exception {
		File dir = new File(app().getCacheDir(), "phone");
		dir.mkdirs();
		File f = new File(dir, name);
		// A name already used in this folder is overwritten.
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	/** A folder of the user's, as the folder screens make it (FileFoldersTest makes them through the screens); security: a cabinet folder. */
	static JsonObject folder(Store.User u, String title, boolean security) {
		JsonObject f = new JsonObject();
		f.addProperty("suid", u.suid);
		f.addProperty("title", title);
		f.addProperty("description", "");
		f.addProperty("timestamp", "2024-05");
		f.addProperty("subject_id", "");
		f.addProperty("subject_title", "");
		f.addProperty("security", security);
		f.addProperty("file_num", 0);
		f.addProperty("fsize", "0");
		f.addProperty("create_at", "2024-05-01 10:00:00");
		f.addProperty("modify_at", "2024-05-01 10:00:00");
		f.addProperty("lastopen_at", "2024-05-01 10:00:00");
		store().table("filefolder").insert(f);
		// The id exists only after insert, so filefolder_id is copied from it afterwards.
		f.addProperty("filefolder_id", f.get("id").getAsString());
		return f;
	}

	/**
	 * A file of the folder, uploaded before (UploadFilesTest uploads through the screens): its bytes
	 * in the cloud store, its row as File/create keeps it.
	 */
	static JsonObject file(JsonObject folder, String name, byte[] data) throws Exception {
		Store.StoredFile sf = new Store.StoredFile();
		// The key is the content's etag, so two files with the same bytes share one key.
		sf.hash = CloudStorage.etag(data);
		sf.key = sf.hash;
		sf.bucket = "space-document";
		sf.ownerSuid = folder.get("suid").getAsString();
		sf.fname = name;
		sf.mimeType = "application/octet-stream";
		sf.data = data;
		sf.putTime = System.currentTimeMillis();
		store().putFile(sf);
		JsonObject x = new JsonObject();
		x.addProperty("suid", sf.ownerSuid);
		x.addProperty("filefolder_id", folder.get("id").getAsString());
		// The title is the name before the last dot and the extension what follows it. A name with
		// no dot makes substring(0, -1) throw.
		x.addProperty("title", name.substring(0, name.lastIndexOf('.')));
		x.addProperty("file_ext", name.substring(name.lastIndexOf('.') + 1));
		x.addProperty("key", sf.key);
		// Download tests find the cached copy by this URL.
		x.addProperty("file_url", CloudStorage.FILE_DOMAIN + sf.key);
		x.addProperty("fsize", String.valueOf(data.length));
		x.addProperty("thumb", "");
		x.addProperty("is_mark", 0);
		x.addProperty("create_at", "2024-05-02 09:00:00");
		x.addProperty("modify_at", "2024-05-02 09:00:00");
		x.addProperty("lastopen_at", "2024-05-02 09:00:00");
		store().table("file").insert(x);
		x.addProperty("file_id", x.get("id").getAsString());
		// Only this returned folder object is updated. For example, file_num 0 and fsize "0"
		// become 1 and "21" after the 21-byte "apple, banana, cherry".
		folder.addProperty("file_num", folder.get("file_num").getAsInt() + 1);
		folder.addProperty("fsize", String.valueOf(Long.parseLong(folder.get("fsize").getAsString()) + data.length));
		return x;
	}
}
