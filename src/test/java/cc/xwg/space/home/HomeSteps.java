package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.login.LoginNewActivity;
import standin.api.Store;

/** Steps the home tests share: what other areas publish, the home tab, its feed rows, popups. */
abstract class HomeSteps extends AppSteps {

	/**
	 * Publishes a diary as the diary screens do (the stand-in's Blog/create), under a session of its
	 * own that ends afterwards, so the app's login on this user is not taken for another device's.
	 */
	static String publishDiary(Store.User u, String title, String content) {
		Store.Session s = store().openSession(u, "publisher");
		try {
			JsonObject out = post("Blog/create", "uuid", s.uuid, "title", title, "content", content);
			assertEquals(out.toString(), 1, out.get("status").getAsInt());
			return out.get("id").getAsString();
		} finally {
			store().closeSession(s.uuid);
		}
	}

	/** An album with photos, as the album area keeps them after an upload (AlbumPaths' rows). */
	static String publishAlbum(Store.User u, String title, String... photoUrls) {
		JsonObject a = new JsonObject();
		a.addProperty("suid", u.suid);
		a.addProperty("title", title);
		a.addProperty("create_at", Store.time(System.currentTimeMillis()));
		a.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		store().table("album").insert(a);
		for (String url : photoUrls) {
			JsonObject p = new JsonObject();
			p.addProperty("suid", u.suid);
			p.addProperty("album_id", a.get("id").getAsString());
			p.addProperty("photo_url", url);
			store().table("photo").insert(p);
		}
		return a.get("id").getAsString();
	}

	/**
	 * Logs in through LoginNewActivity as AppTest.logIn does, and keeps the main tabs' controller, so
	 * a test can take the user away from them and back (onPause, onResume) as another screen does.
	 */
	static ActivityController<MainActivity> logInAndKeep(String mobile, String password) {
		LoginNewActivity login = open(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), LoginNewActivity.class);
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
		agreeToPrivacy();
		return Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
	}

	/** The user comes back to the main tabs from another screen. */
	static void comeBack(ActivityController<MainActivity> main) {
		main.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	/** The home tab (the first the main tabs show) once its feed has rows. */
	static ListView homeFeed(MainActivity main, int rows) {
		HomeNewFragment[] home = new HomeNewFragment[1];
		waitFor(() -> (home[0] = fragment(main, HomeNewFragment.class)) != null && home[0].getView() != null, "the home tab");
		ListView list = home[0].getView().findViewById(R.id.listview_home);
		waitFor(() -> feedSize(list) == rows, rows + " dynamics on the home tab");
		return list;
	}

	/** Dynamics in the feed (the rows after the header). */
	static int feedSize(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** A dynamic's row as the feed's adapter draws it. */
	static View feedRow(ListView list, int index) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> feedTitles(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < feedSize(list); i++) {
			out.add(rowText(feedRow(list, i), R.id.tv_title));
		}
		return out;
	}

}
