package cc.xwg.space;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.observer.BSubject;
import cc.xwg.space.observer.BaseChangeUserSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/**
 * The steps that the areas' tests share (their *Steps classes extend this): the stand-in's store,
 * the app's dialogs, popups, lists and tabs. Helpers of one area stay in that area's Steps.
 */
public abstract class AppSteps extends AppTest {

	protected static final String PASSWORD = "pass1234";

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static Store store() {
		return ApiStandIn.store();
	}

	protected static Store.User user(String mobile) {
		return store().usersOf(store().account(mobile)).get(0);
	}

	protected static List<JsonObject> rows(String table, Store.User u) {
		return store().table(table).ownedBy(u.suid);
	}

	/** A request to the stand-in as the app sends it (a form post to /Api/<path>). */
	protected static JsonObject post(String path, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + ApiStandIn.BIND_ADDRESS + "/Api/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** An album of the user with photos (the album tests upload photos through the screens). */
	protected static JsonObject album(Store.User u, String title, String... photoNames) {
		JsonObject a = new JsonObject();
		a.addProperty("suid", u.suid);
		a.addProperty("title", title);
		a.addProperty("timestamp", "2024-05");
		a.addProperty("subject_id", "");
		a.addProperty("thumb", "");
		a.addProperty("is_default", false);
		a.addProperty("create_at", "2024-05-01 10:00:00");
		a.addProperty("modify_at", "2024-05-01 10:00:00");
		store().table("album").insert(a);
		for (String name : photoNames) {
			JsonObject p = new JsonObject();
			p.addProperty("suid", u.suid);
			p.addProperty("album_id", a.get("id").getAsString());
			p.addProperty("photo_url", "https://resource.cloudspace.example/" + name);
			p.addProperty("filename", name);
			p.addProperty("photo_size", "2048");
			p.addProperty("tag_name", "");
			p.addProperty("title", "");
			p.addProperty("is_mark", 0);
			p.addProperty("create_at", "2024-05-01 10:00:00");
			p.addProperty("modify_at", "2024-05-01 10:00:00");
			p.addProperty("timestamp", "2024-05");
			store().table("photo").insert(p);
		}
		return a;
	}

	/** Two users are friends already (the tests of friend requests make friends through the screens). */
	protected static void makeFriends(Store.User a, Store.User b) {
		for (Store.User[] p : new Store.User[][]{{a, b}, {b, a}}) {
			JsonObject f = new JsonObject();
			f.addProperty("suid", p[0].suid);
			f.addProperty("friend_suid", p[1].suid);
			f.addProperty("remark", "");
			f.addProperty("create_method", "添加好友");
			f.addProperty("source", "");
			f.addProperty("add_time", Store.time(System.currentTimeMillis()));
			store().table("circle_friend").insert(f);
		}
	}

	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** Clicks a tile of the home tab (e.g. mine_honour: 文件, mine_upload: 保密文件夹). */
	protected static void clickTile(MainActivity main, int id) {
		HomeNewFragment home = fragment(main, HomeNewFragment.class);
		View tile = home.getView().getRootView().findViewById(id);
		assertNotNull("the home tab has the tile", tile);
		tile.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the inbox tab of the main tabs and returns its fragment once it shows. */
	protected static SendReceiveNewFragment openInbox(MainActivity main) {
		main.findViewById(R.id.contacts_layout).performClick();
		SendReceiveNewFragment[] tab = new SendReceiveNewFragment[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof SendReceiveNewFragment && f.isVisible()) {
					tab[0] = (SendReceiveNewFragment) f;
					return true;
				}
			}
			return false;
		}, "the inbox tab");
		settle();
		return tab[0];
	}

	/** The text of the next message the app shows through DialogNewActivity. */
	protected static String nextDialogText() {
		return nextStarted(DialogNewActivity.class).getStringExtra("content");
	}

	/** The text of the dialog the app shows (CommonDialogNew2's content). */
	protected static String dialogText() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null, "a dialog");
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	/** Confirms the app's confirmation dialog (CommonDialogNew2). */
	protected static void confirmDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "a dialog");
		Dialog d = ShadowDialog.getLatestDialog();
		View confirm = d.findViewById(R.id.dialog_confirm);
		if (confirm == null || !confirm.isShown()) {
			confirm = d.findViewById(R.id.dialog_confirm2);
		}
		confirm.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Confirms the app's confirmation dialog (CommonDialogNew2) that asks the question given. */
	protected static void confirmDialog(String question) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && shownTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(question))) {
					found[0] = d;
					return true;
				}
			}
			return false;
		}, "the dialog " + question);
		View confirm = found[0].findViewById(R.id.dialog_confirm);
		if (confirm == null || !confirm.isShown()) {
			confirm = found[0].findViewById(R.id.dialog_confirm2);
		}
		confirm.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a view of the popup the app shows (waiting for the popup that has it). */
	protected static void clickInPopup(int id) {
		View[] v = new View[1];
		waitFor(() -> {
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return pop != null && pop.isShowing() && (v[0] = pop.getContentView().findViewById(id)) != null;
		}, "a popup with the view");
		v[0].performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the app to ask for files (the system's file chooser) and returns its intent. */
	protected static Intent nextChooser() {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
				if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, "the app to open the file chooser");
		return found[0];
	}

	/** Answers a screen the activity started for a result. */
	protected static void answer(Activity activity, Intent request, Intent data) {
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
	}

	/** The rows of a list as its adapter draws them. */
	protected static List<View> rows(ListView list) {
		List<View> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(a.getView(i, null, list));
		}
		return out;
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of a view (by id) in each row of a list, as the list's adapter draws them. */
	protected static List<String> rowTexts(AbsListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		for (int i = headers; a != null && i < a.getCount() - footers; i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** The row of a list that shows the text in the view of that id. */
	protected static View rowWith(AbsListView list, int id, String text) {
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

	/** Opens a row of the list as a tap on it does (the list's item click). */
	protected static void tapRow(AbsListView list, int id, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				list.performItemClick(row, i, a.getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	protected static boolean shown(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** The texts a view shows, with those of the rows its lists draw. */
	protected static List<String> shownTexts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
			android.widget.Adapter a = ((android.widget.AdapterView<?>) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				View row = a.getView(i, null, (android.view.ViewGroup) v);
				if (row != null) {
					collect(row, out);
				}
			}
		} else if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * Pulls a pull-to-refresh list: downwards from its top (refresh) or upwards at its end (the next
	 * page). The library calls its OnRefreshListener2 when the finger is released past the loading
	 * row; a drag can't be played through Robolectric's layout here, so the test makes that call.
	 */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView v, boolean up) {
		try {
			java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> l =
					(com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) f.get(v);
			if (up) {
				l.onPullUpToRefresh(v);
			} else {
				l.onPullDownToRefresh(v);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Whether one of the app's event subjects (a BSubject or ChangeTabSubject) holds the screen, so that its events reach it. */
	protected static boolean holds(Object subject, Object screen) {
		try {
			java.lang.reflect.Field f = subject instanceof BaseChangeUserSubject
					? BaseChangeUserSubject.class.getDeclaredField("changeTabObservers")
					: BSubject.class.getDeclaredField("userDataObservers");
			f.setAccessible(true);
			List<?> observers = (List<?>) f.get(subject);
			return observers != null && observers.contains(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What a phone holds for the app to query (its photo library, its phone book): a test brings it; the rest answers nothing. */
	public abstract static class PhoneProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
