package cc.xwg.space.packages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.AppTest;
import cc.xwg.space.R;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.cloudTransceiver.PackageListActivity;
import cc.xwg.space.ui.cloudTransceiver.PackageSendFragment;
import cc.xwg.space.ui.cloudTransceiver.PackagesReceiveFragment;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Steps the package tests share: users, their photos, the inbox tab, the send screen, the lists. */
abstract class PackageSteps extends AppTest {

	static final String PASSWORD = "pass1234";

	/**
	 * Screens of earlier tests are never destroyed here, so they would still answer the package
	 * broadcasts (PackageUserSubject) and refresh the lists with their own filters; on a phone each
	 * run starts with none.
	 */
	@Before
	public void forgetScreensOfEarlierTests() throws Exception {
		java.lang.reflect.Field f = cc.xwg.space.observer.BSubject.class.getDeclaredField("userDataObservers");
		f.setAccessible(true);
		List<?> observers = (List<?>) f.get(PackageUserSubject.getInstance());
		if (observers != null) {
			observers.clear();
		}
	}

	static Store store() {
		return ApiStandIn.store();
	}

	/** Two users are friends already (the friends tests make friends through the screens). */
	static void makeFriends(Store.User a, Store.User b) {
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

	/** An album of the user with photos (the album tests upload photos through the screens). */
	static JsonObject album(Store.User u, String title, String... photoNames) {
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

	static List<JsonObject> packages() {
		return store().table("package").where(p -> true);
	}

	/**
	 * The send screen as the album's photo list opens it for a whole album (AlbumPhotoListNew2Activity:
	 * PackageInfo.toInfo("photo", 1, album_id, "", "", fsize, title)).
	 */
	static SendPackagesActivity openSendAlbum(JsonObject album, int photos) {
		PackageInfo info = PackageInfo.toInfo("photo", 1, album.get("id").getAsString(), "", "",
				String.valueOf(2048 * photos), album.get("title").getAsString());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SendPackagesActivity.class).putExtra("show_info", info);
		return open(i, SendPackagesActivity.class);
	}

	/** Chooses friends as the receivers and picks the named ones in the friend list it opens. */
	static void chooseFriends(SendPackagesActivity send, String... names) {
		click(send, R.id.radioButtonFriend);
		click(send, R.id.layout_receivers);
		Intent asked = nextStarted(CommunityFriendListActivity.class);
		CommunityFriendListActivity list = open(asked, CommunityFriendListActivity.class);
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listview_circle_friend))
				.getRefreshableView();
		for (String name : names) {
			View[] row = new View[1];
			waitFor(() -> (row[0] = rowNamed(lv, name)) != null, "the friend " + name + " in the list");
			row[0].performClick();
		}
		click(list, R.id.tvConfirm);
		shadowOf(send).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The row of a list of people or circles that shows the name (a list may first show what it kept from before). */
	static View rowNamed(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			TextView n = row.findViewById(R.id.name);
			if (n != null && n.getText().toString().contains(name)) {
				return row;
			}
		}
		return null;
	}

	/** Logs in and sends the album's photos to the friends named, through the send screen. */
	static void sendAlbum(Store.User from, JsonObject album, int photos, String name, String... to) {
		logIn(from.mobile, PASSWORD);
		int before = packages().size();
		SendPackagesActivity send = openSendAlbum(album, photos);
		chooseFriends(send, to);
		type(send, R.id.etInput01, name);
		click(send, R.id.tvUpload2);
		waitFor(() -> packages().size() > before && send.isFinishing(), "the package to be sent");
	}

	/** Clicks the inbox tab of the main tabs and returns its fragment once it shows. */
	static SendReceiveNewFragment openInbox(MainActivity main) {
		main.findViewById(R.id.contacts_layout).performClick();
		SendReceiveNewFragment[] tab = new SendReceiveNewFragment[1];
		waitFor(() -> (tab[0] = fragment(main, SendReceiveNewFragment.class)) != null && tab[0].isVisible(),
				"the inbox tab");
		settle();
		return tab[0];
	}

	/** From the inbox tab, the packages screen (the "my packages" entry). */
	static PackageListActivity openPackages(MainActivity main) {
		SendReceiveNewFragment inbox = openInbox(main);
		inbox.getView().findViewById(R.id.mine_package).performClick();
		PackageListActivity list = openNext(PackageListActivity.class);
		settle();
		return list;
	}

	static ListView receivedList(PackageListActivity screen) {
		PackagesReceiveFragment f = child(screen, PackagesReceiveFragment.class);
		return f.getView().findViewById(R.id.hot_list_view);
	}

	static ListView sentList(PackageListActivity screen) {
		screen.findViewById(R.id.btn_send).performClick();
		settle();
		PackageSendFragment f = child(screen, PackageSendFragment.class);
		return f.getView().findViewById(R.id.hot_list_view);
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** A fragment inside the fragments of the activity (CloudPackagesFragment holds the two lists). */
	static <T extends Fragment> T child(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			for (Fragment c : f.getChildFragmentManager().getFragments()) {
				if (cls.isInstance(c)) {
					return cls.cast(c);
				}
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** The rows of a list as its adapter draws them. */
	static List<View> rows(ListView list) {
		List<View> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(a.getView(i, null, list));
		}
		return out;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the next message the app shows through DialogNewActivity. */
	static String nextDialogText() {
		return nextStarted(DialogNewActivity.class).getStringExtra("content");
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Confirms the app's confirmation dialog (CommonDialogNew2) that asks the question given. */
	static void confirmDialog(String question) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && shownTexts(d.getWindow().getDecorView()).contains(question)) {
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
	static void clickInPopup(int id) {
		View[] v = new View[1];
		waitFor(() -> {
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return pop != null && pop.isShowing() && (v[0] = pop.getContentView().findViewById(id)) != null;
		}, "a popup with the view");
		v[0].performClick();
		ShadowLooper.idleMainLooper();
	}

	static boolean shown(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** The texts a view shows, with those of the rows its lists draw. */
	static List<String> shownTexts(View v) {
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
}
