/*
 * Drives one like and one unlike from the home feed. It seeds a user with two diaries and logs in
 * while keeping the activity controller. It then taps the praise button on one row and checks both
 * the "like" rows in the store and what the row shows. likes() counts the stored likes by key, and
 * each effect of a tap is polled with waitFor.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import standin.api.Store;

/** Like and unlike a dynamic from its row on the home tab; the row names who liked it. */
public class LikeTest extends HomeSteps {

	@Test
	public void likeAndUnlikeADynamic() {
		Store.User u = seedUser("13900000002", PASSWORD, "小红");
		String spring = publishDiary(u, "春游", "去公园");
		publishDiary(u, "秋游", "去山里");
		ActivityController<MainActivity> main = logInAndKeep(u.mobile, PASSWORD);
		ListView list = homeFeed(main.get(), 2);
		// The diary published first is expected at index 1, so every tap below lands on "春游".
		assertEquals("春游", rowText(feedRow(list, 1), R.id.tv_title));
		assertEquals("赞", rowText(feedRow(list, 1), R.id.praiseCount));

		feedRow(list, 1).findViewById(R.id.home_praise).performClick();
		// Likes are stored under "blog-" plus the id that publishDiary returned.
		waitFor(() -> likes("blog-" + spring) == 1, "the like in the stand-in");
		waitFor(() -> "1".equals(rowText(feedRow(list, 1), R.id.praiseCount)), "the row to count the like");
		// Row 0 still shows "赞", so the like changed only the tapped row.
		assertEquals("赞", rowText(feedRow(list, 0), R.id.praiseCount));
		comeBack(main);
		// The names of the likers are awaited only after comeBack(main).
		waitFor(() -> "小红".equals(rowText(feedRow(list, 1), R.id.like_users)), "the row to name who liked it");

		feedRow(list, 1).findViewById(R.id.home_praise).performClick();
		waitFor(() -> likes("blog-" + spring) == 0, "the like taken back");
		// trim() lets the label match even with whitespace around it, unlike the exact check made
		// before the like.
		waitFor(() -> "赞".equals(rowText(feedRow(list, 1), R.id.praiseCount).trim()), "the row without likes");
	}

	static int likes(String key) {
		return store().table("like").where(r -> key.equals(r.get("key").getAsString())).size();
	}
}
