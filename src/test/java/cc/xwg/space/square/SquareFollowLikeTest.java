/*
 * Tests the actions in a square post's popup menu and the 我的关注 list. The first test sets
 * square_auditor on ming, then follows the first post's sender, likes that post and recommends the
 * second. It checks the follow and like tables, the recommended tab and the follow list. The
 * second test seeds 21 follows and reaches the last one by pulling up.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.square.SquareLastFragment;
import cc.xwg.space.ui.square.SquareMyFollowActivity;
import cc.xwg.space.ui.square.SquareNewFragment;
import cc.xwg.space.ui.square.SquareRecommandFragment;
import standin.api.Store;

/** From a post's menu: follow its sender (then in 我的关注), like it, and (an auditor) recommend it. */
public class SquareFollowLikeTest extends SquareSteps {

	@Test
	public void followLikeAndRecommendFromAPost() {
		Store.User ming = seedUser("13900008001", PASSWORD, "小明");
		Store.User hong = seedUser("13900008002", PASSWORD, "小红");
		// The flag is set on ming's info before login; the recommend step below runs as this
		// auditor.
		ming.info.addProperty("square_auditor", true);
		String spring = post(hong, "春游", 1, "");
		post(hong, "秋游", 2, "");
		logIn(ming.mobile, PASSWORD);
		SquareNewFragment square = openSquare();
		tap(square, R.id.btn_rank365);
		RecyclerView latest = list(square, SquareLastFragment.class);
		waitFor(() -> rows(latest) == 2, "the two posts");

		row(latest, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvFollow);
		waitFor(() -> rowsOf("follow").size() == 1, "the follow in the stand-in");
		// The follow row records the followed sender's suid.
		assertEquals(hong.suid, rowsOf("follow").get(0).get("follow_suid").getAsString());

		row(latest, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvPraise);
		waitFor(() -> rowsOf("like").size() == 1, "the like in the stand-in");
		// A like's key is square- plus the post id; for example, post id 7 gives square-7.
		assertEquals("square-" + spring, rowsOf("like").get(0).get("key").getAsString());

		// Row 1 is 秋游 (post number 2), and the recommended tab must then hold only that post.
		row(latest, 1).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvRecommond);
		tap(square, R.id.btn_last);
		RecyclerView recommended = list(square, SquareRecommandFragment.class);
		waitFor(() -> rows(recommended) == 1, "the recommended post");
		assertTrue(shows(row(recommended, 0), "秋游"));

		SquareMyFollowActivity follows = open(new Intent(RuntimeEnvironment.getApplication(), SquareMyFollowActivity.class),
				SquareMyFollowActivity.class);
		ListView people = ((PullToRefreshListView) follows.findViewById(R.id.follow_list)).getRefreshableView();
		waitFor(() -> listRow(people, "小红") != null, "小红 in 我的关注");
	}

	@Test
	public void myFollowsPageByPullingUp() {
		Store.User ming = seedUser("13900008011", PASSWORD, "小明");
		java.util.Set<String> names = new java.util.HashSet<>();
		// 21 follows is one more than the first page of 20, so exactly one row must arrive by
		// pulling up.
		for (int i = 1; i <= 21; i++) {
			String name = String.format("同学%02d", i);
			follow(ming, seedUser(String.format("139000081%02d", i), PASSWORD, name));
			names.add(name);
		}
		logIn(ming.mobile, PASSWORD);
		SquareMyFollowActivity follows = open(new Intent(RuntimeEnvironment.getApplication(), SquareMyFollowActivity.class),
				SquareMyFollowActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) follows.findViewById(R.id.follow_list);
		ListView people = pull.getRefreshableView();
		waitFor(() -> listRows(people).size() == 20, "the first page of 我的关注");

		pull(pull, true);
		// The wait stops as soon as the second page lands; the exact count of 21 below then rules
		// out duplicated rows.
		waitFor(() -> listRows(people).size() >= 21, "the second page");
		settle();
		java.util.Set<String> shown = new java.util.HashSet<>();
		for (String name : names) {
			if (listRow(people, name) != null) {
				shown.add(name);
			}
		}
		assertEquals(21, listRows(people).size());
		// Comparing the sets of names checks that every followed user appears, not only that the
		// count is 21.
		assertEquals(names, shown);
	}
}
