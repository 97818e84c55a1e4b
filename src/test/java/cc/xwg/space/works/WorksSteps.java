package cc.xwg.space.works;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Steps the works, honours, links, subjects, shows and diary tests share. */
abstract class WorksSteps extends AppSteps {



	/** The phone has shared storage (the file pickers ask whether the app may manage it). */
	@Before
	public void sharedStorage() {
		// Without an external dir the file pickers find no shared storage.
		ShadowEnvironment.addExternalDir("sdcard");
	}

	/**
	 * Static, so the list is shared by every test in the class; closeScreens empties it after each
	 * one.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	/** The screens a test left open are destroyed, as leaving the app does. */
	@After
	public void closeScreens() {
		// Screens are torn down newest first, as a back stack unwinds; a screen already destroyed
		// throws, and that is ignored.
		for (int i = screens.size() - 1; i >= 0; i--) {
			try {
				screens.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		screens.clear();
	}

	/** Opens a screen with the app's intent and keeps it, so that it is destroyed once it finishes. */
	static <T extends Activity> T screen(Intent intent, Class<T> cls) {
		// setup takes the screen through create, start and resume, so it is left resumed.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** Opens the screen the app started next (see screen). */
	static <T extends Activity> T nextScreen(Class<T> cls) {
		return screen(nextStarted(cls), cls);
	}

	/**
	 * Waits for a screen to finish and lets the system destroy it, as a phone does; the screen
	 * under it (the last one opened before) comes back to the front.
	 */
	static void closed(Activity a, String what) {
		waitFor(a::isFinishing, what);
		// Only the finished screen is destroyed; it is a copy so removing from screens inside the
		// loop is allowed.
		for (ActivityController<?> c : new ArrayList<>(screens)) {
			if (c.get() == a) {
				c.pause().stop().destroy();
				screens.remove(c);
			}
		}
		// The screen below was never paused, so it is paused first; only then does resume run its
		// onResume again, as on a phone.
		if (!screens.isEmpty() && !screens.get(screens.size() - 1).get().isFinishing()) {
			screens.get(screens.size() - 1).pause().resume();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Logs in as a new user and returns the main tabs once the home tab has its rights. */
	static MainActivity start(String mobile, String name) {
		seedUser(mobile, PASSWORD, name);
		MainActivity main = logInAgreeing(mobile);
		waitFor(() -> fragment(main, HomeNewFragment.class) != null
				&& SpaceApplication.getInstance().getMyRightStatus == 2, "the home tab and its rights");
		return main;
	}

	/**
	 * Logs in through LoginNewActivity: types the mobile and password, taps 登录, agrees to the
	 * privacy notice it shows and, as a person would when the notice took the tap, taps 登录 again.
	 */
	static MainActivity logInAgreeing(String mobile) {
		LoginNewActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), LoginNewActivity.class);
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_btn);
		agreeToPrivacy();
		settle();
		Store.User u = user(mobile);
		// The login tap is repeated only when no session exists and the login screen is still
		// open; a second login would make a second session.
		if (store().sessionsOf(u.suid).isEmpty() && !login.isFinishing()) {
			click(login, R.id.login_btn);
		}
		return openNext(MainActivity.class);
	}

	/** A screen opened for a result has finished: its result goes back to the screen that asked. */
	static void returnResult(Activity from, Activity to, Intent request) {
		closed(from, from.getClass().getSimpleName() + " to finish");
		// The picker is closed first; its result code and intent are read from the finished screen
		// and delivered to the one that asked.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Runs the services the app started (PublishNewService, PublishService …) as the system would;
	 * their uploads and requests then go on in the background.
	 */
	static int runStartedServices() {
		int n = 0;
		Intent i;
		// All started services are drained; each one is started once, with startIds counting up
		// from 1.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
				Robolectric.buildService(cls, i).create().startCommand(0, ++n);
			} catch (ClassNotFoundException e) {
				// A service class that cannot be found fails the test.
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		return n;
	}

	/** Lays a RecyclerView out and clicks a view of the item at the position. */
	static void clickItem(RecyclerView rv, int position, int id) {
		// The list has no size until it is laid out, so it gets no view holders; 1080×1920 has
		// room only for items that fit that height, and a holder off screen is null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
		assertNotNull("the list shows item " + position, h);
		h.itemView.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A photo, video or document on the phone's storage, as a picker hands it over. */
	static MediaData media(File f, String dataType) {
		MediaData m = new MediaData();
		m.dataType = dataType;
		m.setOriginalDataPath(f.getAbsolutePath());
		// The size is cast to int, so a file over 2,147,483,647 bytes (about 2 GiB) gives a wrong
		// size.
		m.setSize((int) f.length());
		m.setTitle(f.getName());
		return m;
	}

	/** A file of some bytes on the phone's storage. */
	static File file(String name, String content) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes("UTF-8"));
		}
		return f;
	}

	/**
	 * Sends a request to the API stand-in as the logged-in user of the app (to put there what an
	 * earlier test published through the screens); returns the stand-in's answer.
	 */
	static JsonObject postAsUser(String path, String... keyValues) {
		// Prepends the uuid pair, e.g. ("title","x") becomes ["uuid", <uuid>, "title", "x"];
		// keyValues must come in name and value pairs.
		String[] kv = new String[keyValues.length + 2];
		kv[0] = "uuid";
		kv[1] = SpaceApplication.getInstance().getLoginInfo().getUuid();
		System.arraycopy(keyValues, 0, kv, 2, keyValues.length);
		return post(path, kv);
	}

	/** A work as PublishWork2Activity publishes it: photos, files and links by their urls. */
	static String seedWork(String title, String description, String[] photos, String[] files, String[][] links) throws Exception {
		// The JSON is built by joining strings, so titles, names and urls must not hold quotes or
		// backslashes. A comma goes before every entry but the first, e.g. two photos give
		// [{"url":"u1","filename":"a.png"},{"url":"u2","filename":"a.png"}].
		StringBuilder p = new StringBuilder("[");
		for (String url : photos) {
			p.append(p.length() > 1 ? "," : "").append("{\"url\":\"").append(url).append("\",\"filename\":\"a.png\"}");
		}
		StringBuilder f = new StringBuilder("[");
		for (String name : files) {
			// A file's url is the resource host plus its name, unencoded.
			f.append(f.length() > 1 ? "," : "").append("{\"name\":\"").append(name).append("\",\"url\":\"https://resource.cloudspace.example/").append(name).append("\"}");
		}
		StringBuilder l = new StringBuilder("[");
		for (String[] link : links) {
			// Each link is {title, url}: link[0] is the title and link[1] the url.
			l.append(l.length() > 1 ? "," : "").append("{\"title\":\"").append(link[0]).append("\",\"url\":\"").append(link[1]).append("\"}");
		}
		return postAsUser("Work/create", "title", title, "description", description, "timestamp", "2024-04-01",
				"photo_list", p + "]", "video_list", "[]", "file_list", f + "]", "link_list", l + "]").get("id").getAsString();
	}

	/** An honour as PublishHonor2Activity publishes it, with photos by their urls. */
	static String seedHonour(String title, String org, String... photoUrls) throws Exception {
		StringBuilder a = new StringBuilder("[");
		for (String url : photoUrls) {
			a.append(a.length() > 1 ? "," : "").append("{\"honor_url\":\"").append(url).append("\",\"honor_size\":\"100\"}");
		}
		// The description is built as title，org颁发, and honor_size is always "100".
		return postAsUser("Honor/create", "title", title, "description", title + "，" + org + "颁发", "timestamp", "2024-06",
				"honorArr", a + "]", "honor_type", "1", "tag_name", "", "organization", org).get("id").getAsString();
	}

	/** A small picture on the phone's storage, as a photo picker would hand it over. */
	static File picture(String name, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 32×24 picture of one colour; PNG is lossless, so the quality of 100 has no effect.
		Bitmap b = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
