package cc.xwg.space.circle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppTest;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Steps the circle tests share: the circle tab, popups, the app's message dialog, list rows. */
abstract class CircleSteps extends AppTest {

	static final String PASSWORD = "pass1234";

	/** Clicks the circle tab of the main tabs and returns its fragment once it has loaded. */
	static CircleFriendsNew2Fragment openCircleTab(MainActivity main) {
		main.findViewById(R.id.contact_layout).performClick();
		CircleFriendsNew2Fragment[] tab = new CircleFriendsNew2Fragment[1];
		waitFor(() -> (tab[0] = fragment(main, CircleFriendsNew2Fragment.class)) != null && tab[0].isVisible(),
				"the circle tab");
		settle();
		return tab[0];
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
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

	/** The text of the next message the app shows through DialogNewActivity. */
	static String nextDialogText() {
		return nextStarted(DialogNewActivity.class).getStringExtra("content");
	}

	/** Confirms the app's confirmation dialog (CommonDialogNew2). */
	static void confirmDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "a dialog");
		Dialog d = ShadowDialog.getLatestDialog();
		View confirm = d.findViewById(R.id.dialog_confirm);
		if (confirm == null || !confirm.isShown()) {
			confirm = d.findViewById(R.id.dialog_confirm2);
		}
		confirm.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The texts of a view (by id) in each row of a list, as the list's adapter draws them. */
	static List<String> rowTexts(ListView list, int id) {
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
	static View rowWith(ListView list, int id, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Picks friends in the friend list that the activity opened for a result
	 * (CommunityFriendListActivity), confirms, and hands the result back to the activity.
	 */
	static void pickFriends(Activity from, String... names) {
		Intent asked = nextStarted(CommunityFriendListActivity.class);
		CommunityFriendListActivity pick = open(asked, CommunityFriendListActivity.class);
		ListView list = ((PullToRefreshListView) pick.findViewById(R.id.listview_circle_friend)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.name).contains(names[0]), "the friends to pick from");
		for (String n : names) {
			rowWith(list, R.id.name, n).performClick();
		}
		click(pick, R.id.tvConfirm);
		assertTrue(pick.isFinishing());
		shadowOf(from).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** A circle of the owner, with members, kept by the stand-in (the circle tests create theirs through the screens). */
	static String seedCircle(Store.User owner, String name, Store.User... members) {
		JsonObject c = new JsonObject();
		c.addProperty("suid", owner.suid);
		c.addProperty("name", name);
		c.addProperty("remark", "");
		c.addProperty("create_time", Store.time(System.currentTimeMillis()));
		JsonArray m = new JsonArray();
		for (Store.User u : members) {
			m.add(u.suid);
		}
		c.add("members", m);
		c.add("joined", new JsonObject());
		return store().table("circle").insert(c).get("id").getAsString();
	}

	static Store store() {
		return ApiStandIn.store();
	}

	/** Two users are friends already (the tests of friend requests make friends through the screens). */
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

	/** The friend entries a user has in the stand-in's store. */
	static List<JsonObject> friendsOf(Store.User u) {
		return store().table("circle_friend").ownedBy(u.suid);
	}
}
