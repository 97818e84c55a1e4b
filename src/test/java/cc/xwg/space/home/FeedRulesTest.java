/*
 * Checks the rules the feeds follow. The home tab lists only the logged-in user's own dynamics,
 * private ones included. The latest list also shows others' public dynamics but not their private
 * ones. A dynamic removed through the API cannot be liked and leaves the feed once the main tabs
 * resume. The latest list pages ten at a time by pulling up and reloads its first page by pulling
 * down. publishPrivateDiary publishes with private set to 1.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.LatestInfoFragment;
import standin.api.Store;

/** The rules the feed rests on: whose dynamics, private ones, removed ones, and paging by pulling. */
public class FeedRulesTest extends HomeSteps {

	@Test
	public void homeShowsOwnSpaceAndPrivateOnesOnlyToTheirOwner() {
		Store.User a = seedUser("13900000021", PASSWORD, "阿明");
		Store.User b = seedUser("13900000022", PASSWORD, "阿红");
		publishDiary(a, "A公开", "一");
		publishPrivateDiary(a, "A私密", "二");
		publishDiary(b, "B公开", "三");
		publishPrivateDiary(b, "B私密", "四");
		MainActivity main = logIn(a.mobile, PASSWORD);
		// Newest first: A私密 was published after A公开, so it leads.
		assertEquals(Arrays.asList("A私密", "A公开"), feedTitles(homeFeed(main, 2)));
		// LatestInfoFragment is hosted on its own through FeedViewsTest.host, apart from the main
		// tabs.
		ListView latest = FeedViewsTest.list(FeedViewsTest.host(new LatestInfoFragment()), LatestInfoFragment.class);
		// B公开 is newer than both of A's diaries, so it comes first, and B私密 is left out.
		waitFor(() -> FeedViewsTest.titles(latest).equals(Arrays.asList("B公开", "A私密", "A公开")), "the latest without B's private one");
	}

	@Test
	public void aDynamicRemovedElsewhereCannotBeLikedAndLeavesTheFeed() {
		Store.User a = seedUser("13900000023", PASSWORD, "阿刚");
		String gone = publishDiary(a, "要删的", "一");
		publishDiary(a, "留下的", "二");
		ActivityController<MainActivity> main = logInAndKeep(a.mobile, PASSWORD);
		ListView list = homeFeed(main.get(), 2);
		// The removal goes straight to the API with the app's own uuid; the feed still shows the
		// diary until it reloads.
		post("Blog/remove", "uuid", SpaceApplication.getInstance().getLoginInfo().getUuid(), "id", gone, "type", "1");

		// Row 1 is the older diary, the removed one.
		feedRow(list, 1).findViewById(R.id.home_praise).performClick();
		assertEquals("内容不存在或已删除", nextDialogText());
		comeBack(main);
		waitFor(() -> feedTitles(list).equals(Arrays.asList("留下的")), "the feed without the removed diary");
	}

	@Test
	public void olderListsPageByPullingUpAndRefreshByPullingDown() {
		Store.User a = seedUser("13900000024", PASSWORD, "阿丽");
		Store.User b = seedUser("13900000025", PASSWORD, "阿华");
		// Eleven diaries are one more than a page, so a second page is needed.
		for (int i = 1; i <= 11; i++) {
			publishDiary(b, "日记" + i, "第" + i + "天");
		}
		logIn(a.mobile, PASSWORD);
		// The one-element array keeps the fragment created inside the call, so its view can be
		// read afterwards.
		LatestInfoFragment[] f = new LatestInfoFragment[1];
		ListView latest = FeedViewsTest.list(FeedViewsTest.host(f[0] = new LatestInfoFragment()), LatestInfoFragment.class);
		waitFor(() -> FeedViewsTest.titles(latest).size() == 10, "the first page");
		PullToRefreshListView pull = f[0].getView().findViewById(R.id.hot_list_view);
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());

		pull(pull, true);
		// Pulling up loads the second page, which holds only the eleventh diary.
		waitFor(() -> FeedViewsTest.titles(latest).size() == 11, "the second page");
		// The oldest diary, 日记1, is appended at index 10.
		assertEquals("日记1", FeedViewsTest.titles(latest).get(10));
		// Once the last page is in, the list allows only pulling from the start.
		waitFor(() -> pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START, "no more pages");

		publishDiary(b, "日记12", "第12天");
		pull(pull, false);
		waitFor(() -> "日记12".equals(FeedViewsTest.titles(latest).get(0)), "the refreshed first page");
		// The reload replaces the list with one page: 日记12 on top and 10 rows, not 12.
		assertEquals(10, FeedViewsTest.titles(latest).size());
	}

	/**
	 * Publishes a private diary under a session of its own, closed in finally even when the post
	 * fails.
	 */
	static void publishPrivateDiary(Store.User u, String title, String content) {
		Store.Session s = store().openSession(u, "publisher");
		try {
			post("Blog/create", "uuid", s.uuid, "title", title, "content", content, "private", "1");
		} finally {
			store().closeSession(s.uuid);
		}
	}
}
