/*
 * Tests three feed views and the follow and collect buttons on their rows. Each test seeds users
 * and posts first, then logs in, then shows one fragment alone in a bare FragmentActivity through
 * host. child finds a fragment of a given class among the activity's fragments and their direct
 * children. list waits for that fragment to be visible and unwraps its refreshable list. titles
 * reads each data row's title by having the adapter draw the row.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.fragment.AgeFragment;
import cc.xwg.space.ui.fragment.LatestInfoFragment;
import cc.xwg.space.ui.fragment.RecommendFragment;
import cc.xwg.space.ui.fragment.ShowAllNewFragment;
import cc.xwg.space.ui.fragment.ShowFragment;
import standin.api.CirclePaths;
import standin.api.Store;

/**
 * The other views of the feed: recommended (the most liked) and latest (every space's newest), the
 * tabs of SquareFragment, and the shows of the same grade (同龄) in ShowFragment. Nothing in the
 * main tabs opens these (they are of another version), so the test shows them in a plain activity
 * once the user has logged in (the two feed tabs alone: SquareFragment's third tab, FollowFragment,
 * does not inflate yet).
 */
public class FeedViewsTest extends HomeSteps {

	/**
	 * Expects the recommended list to hold only the liked diary, the latest list to hold every
	 * diary with the newest first, and the same-grade tab to hold two of the three shows.
	 */
	@Test
	public void recommendedLatestAndSameAge() {
		Store.User me = seedUser("13900000011", PASSWORD, "小明");
		Store.User classmate = seedUser("13900000012", PASSWORD, "小红");
		Store.User older = seedUser("13900000013", PASSWORD, "大刚");
		// Two of the three users share a grade, so the same-grade tab expects 2 of the 3 shows:
		// the classmate's and the user's own, but not the show of the user in the other grade.
		me.info.addProperty("grade", "三年级");
		classmate.info.addProperty("grade", "三年级");
		older.info.addProperty("grade", "六年级");
		publishDiary(classmate, "小红的日记一", "上学");
		// The returned id is kept so the like below can name this diary.
		String liked = publishDiary(classmate, "小红的日记二", "放学");
		publishDiary(me, "小明的日记", "踢球");
		publishShow(classmate, "小红的画");
		publishShow(older, "大刚的画");
		publishShow(me, "小明的画");
		logIn(me.mobile, PASSWORD);
		// The like is sent with the uuid of the app's own login, so it counts as the logged-in
		// user's like. The diary id is sent with a "blog-" prefix.
		post("Like/auto", "uuid", SpaceApplication.getInstance().getLoginInfo().getUuid(), "id", "blog-" + liked, "type", "0");

		ListView recommended = list(host(new RecommendFragment()), RecommendFragment.class);
		waitFor(() -> titles(recommended).equals(Arrays.asList("小红的日记二")), "the recommended dynamics");
		ListView latest = list(host(new LatestInfoFragment()), LatestInfoFragment.class);
		// The user's own diary was published last, so it comes first. The classmate's two diaries
		// follow in reverse order of publishing. No show titles appear in this list.
		waitFor(() -> titles(latest).equals(Arrays.asList("小明的日记", "小红的日记二", "小红的日记一")), "the latest dynamics");

		FragmentActivity shows = host(new ShowFragment());
		((RadioButton) shows.findViewById(R.id.btn_age)).setChecked(true);
		// A one-element array lets the lambda store the fragment it found, since a lambda can only
		// capture effectively final locals.
		AgeFragment[] age = new AgeFragment[1];
		waitFor(() -> (age[0] = child(shows, AgeFragment.class)) != null && age[0].isVisible(), "the 同龄 tab");
		ListView sameAge = age[0].getView().findViewById(R.id.hot_list_view);
		// Unlike titles, this compares the adapter's whole count, without leaving out headers or
		// footers.
		waitFor(() -> sameAge.getAdapter() != null && sameAge.getAdapter().getCount() == 2, "the shows of the same grade");
	}

	@Test
	public void followingTheAuthorOfAShowKeepsEveryShow() {
		Store.User me = seedUser("13900000021", PASSWORD, "小明");
		Store.User painter = seedUser("13900000022", PASSWORD, "小红");
		publishShow(painter, "小红的画");
		publishShow(me, "小明的画");
		logIn(me.mobile, PASSWORD);
		FragmentActivity shows = host(new ShowFragment());
		ShowAllNewFragment[] all = new ShowAllNewFragment[1];
		waitFor(() -> (all[0] = child(shows, ShowAllNewFragment.class)) != null && all[0].isVisible(), "the 全部 tab");
		ListView list = all[0].getView().findViewById(R.id.hot_list_view);
		waitFor(() -> rowTexts(list, R.id.tv_title).equals(Arrays.asList("小明的画", "小红的画")), "the shows");
		rowWith(list, R.id.tv_title, "小红的画").findViewById(R.id.add_follow).performClick();
		waitFor(() -> CirclePaths.followedBy(store(), me.suid).contains(painter.suid), "the follow");
		settle();
		// After the follow, the list still holds both shows in the same order, so following the
		// author removes and reorders nothing.
		assertEquals(Arrays.asList("小明的画", "小红的画"), rowTexts(list, R.id.tv_title));
	}

	@Test
	public void collectingAShowItsAuthorRemovedMeanwhileShowsTheRefusal() {
		Store.User me = seedUser("13900000041", PASSWORD, "小明");
		Store.User painter = seedUser("13900000042", PASSWORD, "小红");
		publishShow(painter, "小红的画");
		logIn(me.mobile, PASSWORD);
		FragmentActivity shows = host(new ShowFragment());
		ShowAllNewFragment[] all = new ShowAllNewFragment[1];
		waitFor(() -> (all[0] = child(shows, ShowAllNewFragment.class)) != null && all[0].isVisible(), "the 全部 tab");
		ListView list = all[0].getView().findViewById(R.id.hot_list_view);
		waitFor(() -> rowTexts(list, R.id.tv_title).equals(Arrays.asList("小红的画")), "the show");

		// The author removes the show under a session of their own after the list has already
		// loaded it, so the row is still on screen when the user taps it.
		Store.Session s = store().openSession(painter, "publisher");
		try {
			post("Show/remove", "uuid", s.uuid, "square_item_id", rows("show", painter).get(0).get("id").getAsString());
		} finally {
			store().closeSession(s.uuid);
		}
		rowWith(list, R.id.tv_title, "小红的画").findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvCollect);
		assertEquals("展示不存在", nextDialogText());
		// The refusal arrives as a dialog, and the success toast must not appear.
		assertNotEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSecondTapOnFollowInTheLatestUnfollows() {
		Store.User me = seedUser("13900000031", PASSWORD, "小明");
		Store.User writer = seedUser("13900000032", PASSWORD, "小红");
		publishDiary(writer, "小红的日记一", "上学");
		publishDiary(writer, "小红的日记二", "放学");
		logIn(me.mobile, PASSWORD);
		ListView latest = list(host(new LatestInfoFragment()), LatestInfoFragment.class);
		waitFor(() -> titles(latest).equals(Arrays.asList("小红的日记二", "小红的日记一")), "the latest dynamics");

		rowWith(latest, R.id.tv_title, "小红的日记一").findViewById(R.id.add_follow).performClick();
		waitFor(() -> CirclePaths.followedBy(store(), me.suid).contains(writer.suid), "the follow");
		// Settling lets the row redraw in its followed state before the second tap on the same
		// button.
		settle();
		rowWith(latest, R.id.tv_title, "小红的日记一").findViewById(R.id.add_follow).performClick();
		// An empty follow set shows that the second tap undid the follow instead of repeating it.
		waitFor(() -> CirclePaths.followedBy(store(), me.suid).isEmpty(), "the unfollow");
	}

	/**
	 * The image URL is built from the user's suid, so shows by different users get different URLs.
	 * The title and source_id are sent empty.
	 */
	static void publishShow(Store.User u, String description) {
		Store.Session s = store().openSession(u, "publisher");
		try {
			post("Show/create", "uuid", s.uuid, "show_type", "1", "title", "", "description", description,
					"show_urls", "[\"https://img.example/" + u.suid + ".jpg\"]", "source_id", "");
		} finally {
			store().closeSession(s.uuid);
		}
	}

	static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so it exists before settle runs whatever its
		// loading posted.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		settle();
		return a;
	}

	/**
	 * Searches the top-level fragments and one level of their children, not deeper, and returns
	 * the first match in fragment-manager order. Returns null when nothing matches, which waitFor
	 * callers treat as "not yet".
	 */
	static <T extends Fragment> T child(FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
			// isInstance(null) is false, so a null entry only needs this check before its child
			// manager is read.
			if (f != null && f.getChildFragmentManager().getFragments() != null) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (cls.isInstance(c)) {
						return cls.cast(c);
					}
				}
			}
		}
		return null;
	}

	static ListView list(FragmentActivity a, Class<? extends Fragment> cls) {
		Fragment[] f = new Fragment[1];
		waitFor(() -> (f[0] = child(a, cls)) != null && f[0].isVisible(), cls.getSimpleName());
		// The layout's hot_list_view is a PullToRefreshListView here; getRefreshableView gives the
		// inner ListView that holds the adapter.
		return ((PullToRefreshListView) f[0].getView().findViewById(R.id.hot_list_view)).getRefreshableView();
	}

	/**
	 * Returns an empty list while there is no adapter, so a waitFor check can keep polling.
	 */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		if (list.getAdapter() == null) {
			return out;
		}
		// Skips header and footer rows. For example, with 1 header, 3 diaries and 1 footer the
		// count is 5, so i runs from 1 to 3. getView with a null convertView draws each row fresh.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(rowText(list.getAdapter().getView(i, null, list), R.id.tv_title));
		}
		return out;
	}
}
