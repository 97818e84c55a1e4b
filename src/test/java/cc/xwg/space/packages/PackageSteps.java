package cc.xwg.space.packages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.AppSteps;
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
import standin.api.Store;

/** Steps the package tests share: users, their photos, the inbox tab, the send screen, the lists. */
abstract class PackageSteps extends AppSteps {

	/**
	 * Screens of earlier tests are never destroyed here, so they would still answer the package
	 * broadcasts (PackageUserSubject) and refresh the lists with their own filters; on a phone each
	 * run starts with none.
	 */
	@Before
	public void forgetScreensOfEarlierTests() throws Exception {
		// The field name must match the private list on BSubject exactly; if it is renamed,
		// getDeclaredField throws and every package test fails before it runs.
		java.lang.reflect.Field f = cc.xwg.space.observer.BSubject.class.getDeclaredField("userDataObservers");
		f.setAccessible(true);
		List<?> observers = (List<?>) f.get(PackageUserSubject.getInstance());
		// The list may not exist yet when no screen has registered.
		if (observers != null) {
			observers.clear();
		}
	}

	/**
	 * Every package row, whoever sent it. Tests compare its size before and after an action.
	 */
	static List<JsonObject> packages() {
		return store().table("package").where(p -> true);
	}

	/**
	 * The send screen as the album's photo list opens it for a whole album (AlbumPhotoListNew2Activity:
	 * PackageInfo.toInfo("photo", 1, album_id, "", "", fsize, title)).
	 */
	static SendPackagesActivity openSendAlbum(JsonObject album, int photos) {
		// The size passed is 2048 per photo, so 2 photos give "4096". The album's title becomes
		// the send screen's starting name.
		PackageInfo info = PackageInfo.toInfo("photo", 1, album.get("id").getAsString(), "", "",
				String.valueOf(2048 * photos), album.get("title").getAsString());
		return open(new Intent(RuntimeEnvironment.getApplication(), SendPackagesActivity.class).putExtra("show_info", info),
				SendPackagesActivity.class);
	}

	/** Chooses friends as the receivers and picks the named ones in the friend list it opens. */
	static void chooseFriends(SendPackagesActivity send, String... names) {
		click(send, R.id.radioButtonFriend);
		click(send, R.id.layout_receivers);
		// The friend list is started for a result. The test opens it itself and hands its result
		// back below, the only way the picks reach the send screen.
		Intent asked = nextStarted(CommunityFriendListActivity.class);
		CommunityFriendListActivity list = open(asked, CommunityFriendListActivity.class);
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listview_circle_friend))
				.getRefreshableView();
		for (String name : names) {
			// A one-slot array lets the polling lambda hand out the row it found, since captured
			// locals must be effectively final.
			View[] row = new View[1];
			waitFor(() -> (row[0] = rowNamed(lv, name)) != null, "the friend " + name + " in the list");
			row[0].performClick();
		}
		click(list, R.id.tvConfirm);
		shadowOf(send).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// Runs the handling of the result before the caller reads the receivers.
		ShadowLooper.idleMainLooper();
	}

	/** The row of a list of people or circles that shows the name (a list may first show what it kept from before). */
	static View rowNamed(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// A null convertView makes the adapter build a new row, not the one on screen. Only
			// listeners the adapter sets on the row itself answer a click on it.
			View row = a.getView(i, null, lv);
			TextView n = row.findViewById(R.id.name);
			if (n != null && n.getText().toString().contains(name)) {
				return row;
			}
		}
		// Returns null rather than throwing, so waitFor keeps polling while the list is still
		// loading.
		return null;
	}

	/** Logs in and sends the album's photos to the friends named, through the send screen. */
	static void sendAlbum(Store.User from, JsonObject album, int photos, String name, String... to) {
		logIn(from.mobile, PASSWORD);
		// Counted before sending, so the wait looks for a new row, not any row.
		int before = packages().size();
		SendPackagesActivity send = openSendAlbum(album, photos);
		chooseFriends(send, to);
		type(send, R.id.etInput01, name);
		click(send, R.id.tvUpload2);
		// Waits for both the stored row and the screen closing.
		waitFor(() -> packages().size() > before && send.isFinishing(), "the package to be sent");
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
		// The send fragment exists only after switching to its tab; without the click, child
		// throws.
		screen.findViewById(R.id.btn_send).performClick();
		settle();
		PackageSendFragment f = child(screen, PackageSendFragment.class);
		return f.getView().findViewById(R.id.hot_list_view);
	}

	/** A fragment inside the fragments of the activity (CloudPackagesFragment holds the two lists). */
	static <T extends Fragment> T child(FragmentActivity activity, Class<T> cls) {
		// Looks only one level down; a fragment nested deeper is not found.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			for (Fragment c : f.getChildFragmentManager().getFragments()) {
				if (cls.isInstance(c)) {
					return cls.cast(c);
				}
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

}
