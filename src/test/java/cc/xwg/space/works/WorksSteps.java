package cc.xwg.space.works;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import cc.xwg.space.AppTest;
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
abstract class WorksSteps extends AppTest {

	static final String PASSWORD = "pass1234";


	/** The phone has shared storage (the file pickers ask whether the app may manage it). */
	@Before
	public void sharedStorage() {
		ShadowEnvironment.addExternalDir("sdcard");
	}

	private static final List<ActivityController<?>> screens = new ArrayList<>();

	/** The screens a test left open are destroyed, as leaving the app does. */
	@After
	public void closeScreens() {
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
		for (ActivityController<?> c : new ArrayList<>(screens)) {
			if (c.get() == a) {
				c.pause().stop().destroy();
				screens.remove(c);
			}
		}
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
		if (store().sessionsOf(u.suid).isEmpty() && !login.isFinishing()) {
			click(login, R.id.login_btn);
		}
		return openNext(MainActivity.class);
	}

	/** Clicks a tile of the home tab (mine_works, mine_link …). */
	static void clickTile(MainActivity main, int id) {
		HomeNewFragment home = fragment(main, HomeNewFragment.class);
		View tile = home.getView().getRootView().findViewById(id);
		assertNotNull("the home tab has the tile", tile);
		tile.performClick();
		ShadowLooper.idleMainLooper();
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** The text of the next message the app shows through DialogNewActivity. */
	static String nextDialogText() {
		return nextStarted(DialogNewActivity.class).getStringExtra("content");
	}

	/** Clicks a view of the popup the app showed last. */
	static void clickInPopup(int id) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup is shown", pop);
		View v = pop.getContentView().findViewById(id);
		assertNotNull("the popup has the view", v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Confirms the app's confirmation dialog (CommonDialogNew2 / CommonDialog) once it shows. */
	static void confirmDialog() {
		waitFor(() -> confirmButton() != null, "a confirmation dialog");
		confirmButton().performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The text of the confirmation dialog showing now, or null. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
		return t instanceof TextView ? ((TextView) t).getText().toString() : null;
	}

	private static View confirmButton() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		for (int id : new int[]{R.id.dialog_confirm, R.id.dialog_confirm2}) {
			View v = d.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	/** Answers the activity's startActivityForResult for the picker the app opened. */
	static void answer(Activity activity, Intent request, Intent data) {
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
	}

	/** A screen opened for a result has finished: its result goes back to the screen that asked. */
	static void returnResult(Activity from, Activity to, Intent request) {
		closed(from, from.getClass().getSimpleName() + " to finish");
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The texts of a view (by id) in each row of a list, as the list's adapter draws them. */
	static List<String> rowTexts(android.widget.AbsListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row == null) {
				continue;
			}
			View v = row.findViewById(id);
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** The row of a list (as its adapter draws it) whose view of the id shows the text. */
	static View rowWith(android.widget.AbsListView list, int id, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Runs the services the app started (PublishNewService, PublishService …) as the system would;
	 * their uploads and requests then go on in the background.
	 */
	static int runStartedServices() {
		int n = 0;
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
				Robolectric.buildService(cls, i).create().startCommand(0, ++n);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		return n;
	}

	/** Lays a RecyclerView out and clicks a view of the item at the position. */
	static void clickItem(RecyclerView rv, int position, int id) {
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
	static JsonObject post(String path, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder("uuid=" + SpaceApplication.getInstance().getLoginInfo().getUuid());
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			form.append('&').append(keyValues[i]).append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://i.space.example/Api/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (java.io.OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	/** A work as PublishWork2Activity publishes it: photos, files and links by their urls. */
	static String seedWork(String title, String description, String[] photos, String[] files, String[][] links) throws Exception {
		StringBuilder p = new StringBuilder("[");
		for (String url : photos) {
			p.append(p.length() > 1 ? "," : "").append("{\"url\":\"").append(url).append("\",\"filename\":\"a.png\"}");
		}
		StringBuilder f = new StringBuilder("[");
		for (String name : files) {
			f.append(f.length() > 1 ? "," : "").append("{\"name\":\"").append(name).append("\",\"url\":\"https://resource.cloudspace.example/").append(name).append("\"}");
		}
		StringBuilder l = new StringBuilder("[");
		for (String[] link : links) {
			l.append(l.length() > 1 ? "," : "").append("{\"title\":\"").append(link[0]).append("\",\"url\":\"").append(link[1]).append("\"}");
		}
		JsonObject out = post("Work/create", "title", title, "description", description, "timestamp", "2024-04-01",
				"photo_list", p + "]", "video_list", "[]", "file_list", f + "]", "link_list", l + "]");
		return out.get("id").getAsString();
	}

	/** An honour as PublishHonor2Activity publishes it, with photos by their urls. */
	static String seedHonour(String title, String org, String... photoUrls) throws Exception {
		StringBuilder a = new StringBuilder("[");
		for (String url : photoUrls) {
			a.append(a.length() > 1 ? "," : "").append("{\"honor_url\":\"").append(url).append("\",\"honor_size\":\"100\"}");
		}
		return post("Honor/create", "title", title, "description", title + "，" + org + "颁发", "timestamp", "2024-06",
				"honorArr", a + "]", "honor_type", "1", "tag_name", "", "organization", org).get("id").getAsString();
	}

	/** A small picture on the phone's storage, as a photo picker would hand it over. */
	static File picture(String name, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	static int red() {
		return Color.RED;
	}

	static Store store() {
		return ApiStandIn.store();
	}

	static List<JsonObject> rows(String table, Store.User u) {
		return store().table(table).ownedBy(u.suid);
	}

	static Store.User user(String mobile) {
		return store().usersOf(store().account(mobile)).get(0);
	}
}
