package cc.xwg.space.circle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.community.CommunityFriendDetailActivity;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import standin.api.Store;

/** Steps the circle tests share: the circle tab, popups, the app's message dialog, list rows. */
abstract class CircleSteps extends AppSteps {

	/** Opens a friend's detail from the friends of the circle tab (a tap on the friend's row). */
	static CommunityFriendDetailActivity friendDetail(MainActivity main, String name) {
		// The friends list is a plain ListView on the circle tab. The pick list in pickFriends is
		// a PullToRefreshListView under the same id.
		ListView friends = openCircleTab(main).getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends, R.id.name).contains(name), "the friend on the circle tab");
		rowWith(friends, R.id.name, name).performClick();
		return openNext(CommunityFriendDetailActivity.class);
	}

	/** Clicks the circle tab of the main tabs and returns its fragment once it has loaded. */
	static CircleFriendsNew2Fragment openCircleTab(MainActivity main) {
		main.findViewById(R.id.contact_layout).performClick();
		// A one-element array lets the lambda hand back the fragment it found, since a lambda can
		// only capture effectively final locals.
		CircleFriendsNew2Fragment[] tab = new CircleFriendsNew2Fragment[1];
		// The fragment can exist before the tab switch shows it, so both a non-null lookup and
		// isVisible are required.
		waitFor(() -> (tab[0] = fragment(main, CircleFriendsNew2Fragment.class)) != null && tab[0].isVisible(),
				"the circle tab");
		settle();
		return tab[0];
	}

	/**
	 * Picks friends in the friend list that the activity opened for a result
	 * (CommunityFriendListActivity), confirms, and hands the result back to the activity.
	 */
	static void pickFriends(Activity from, String... names) {
		// The picker was started for a result. Its intent is taken before opening so the same
		// intent can be handed back as the request in receiveResult.
		Intent asked = nextStarted(CommunityFriendListActivity.class);
		CommunityFriendListActivity pick = open(asked, CommunityFriendListActivity.class);
		// The id names the pull-to-refresh wrapper. The rows live in its inner refreshable
		// ListView.
		ListView list = ((PullToRefreshListView) pick.findViewById(R.id.listview_circle_friend)).getRefreshableView();
		// Only the first name is waited for, so names must hold at least one entry or this throws
		// ArrayIndexOutOfBoundsException.
		waitFor(() -> rowTexts(list, R.id.name).contains(names[0]), "the friends to pick from");
		for (String n : names) {
			rowWith(list, R.id.name, n).performClick();
		}
		click(pick, R.id.tvConfirm);
		// Confirming has to finish the picker, otherwise it has no result code or intent to pass
		// back.
		assertTrue(pick.isFinishing());
		// Under Robolectric a result is not delivered between activities by itself. This feeds the
		// picker's result to from's onActivityResult, matched by the asked intent.
		shadowOf(from).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// Runs work posted by onActivityResult before the caller checks the screen.
		ShadowLooper.idleMainLooper();
	}

	/** A circle of the owner, with members, kept by the stand-in (the circle tests create theirs through the screens). */
	static String seedCircle(Store.User owner, String name, Store.User... members) {
		JsonObject c = new JsonObject();
		c.addProperty("suid", owner.suid);
		c.addProperty("name", name);
		// Starts with an empty remark.
		c.addProperty("remark", "");
		c.addProperty("create_time", Store.time(System.currentTimeMillis()));
		JsonArray m = new JsonArray();
		for (Store.User u : members) {
			// Members hold suids only, and the owner is not one of them. For example,
			// seedCircle(a, "篮球队", b) gives members [b.suid].
			m.add(u.suid);
		}
		c.add("members", m);
		// An empty object means nobody has joined yet.
		c.add("joined", new JsonObject());
		// Returns the id the store gave the row, which callers pass to find(id).
		return store().table("circle").insert(c).get("id").getAsString();
	}

	/** The friend entries a user has in the stand-in's store. */
	static List<JsonObject> friendsOf(Store.User u) {
		// Friend rows are per owner, so a friendship made through the screens or makeFriends shows
		// one row on each side.
		return store().table("circle_friend").ownedBy(u.suid);
	}
}
