/*
 * Logs in a user who has two diaries and a three-photo album, then waits for the three feed rows.
 * It checks that the home fragment is shown, that its tab is selected and that its header holds
 * the name and counts. Last, it checks that the publish button starts the publish menu.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import standin.api.Store;

/** The main tabs' frame: the home tab first, with its owner's header; the publish button opens the publish menu. */
public class MainTabsTest extends HomeSteps {

	@Test
	public void homeTabFirstAndPublishButtonOpensTheMenu() {
		Store.User u = seedUser("13900000006", PASSWORD, "小军");
		publishDiary(u, "日记一", "晴");
		publishDiary(u, "日记二", "雨");
		publishAlbum(u, "春游", "https://img.example/b1.jpg", "https://img.example/b2.jpg", "https://img.example/b3.jpg");
		MainActivity main = logIn(u.mobile, PASSWORD);
		homeFeed(main, 3);
		HomeNewFragment home = fragment(main, HomeNewFragment.class);
		assertTrue(home.isVisible());
		assertTrue(main.findViewById(R.id.index_layout).isSelected());
		// Only the photo count is polled. Once it reads "3", from the album's three photos, the
		// name and the other counts are read at once: "2" for the two diaries and "0" videos.
		waitFor(() -> "3".equals(text(main, R.id.mine_photo_num)), "the header's counts");
		assertEquals("小军", text(main, R.id.mine_name));
		assertEquals("2", text(main, R.id.mine_blog_num));
		assertEquals("0", text(main, R.id.mine_video_num));

		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = openNext(AlertPublishNewActivity.class);
		assertTrue(!menu.isFinishing());
	}
}
