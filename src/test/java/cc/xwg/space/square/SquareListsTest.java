/*
 * Tests the square screen's tabs and what happens to them on teardown. The first test taps each
 * tab button, takes the RecyclerView of that tab's fragment, and waits for its rows. The second
 * builds SquareListMainActivity through an ActivityController and checks that its five child tabs
 * are held by the ChangeTabSubject singleton. It then destroys the screen and checks that none of
 * them is held any more.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.R;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.ui.square.SquareFollowFragment;
import cc.xwg.space.ui.square.SquareLastFragment;
import cc.xwg.space.ui.square.SquareListMainActivity;
import cc.xwg.space.ui.square.SquareNewFragment;
import cc.xwg.space.ui.square.SquareRank30Fragment;
import cc.xwg.space.ui.square.SquareRank7Fragment;
import standin.api.Store;

/**
 * The square's tabs: the latest posts, the 7- and 30-day rankings and the followed senders' posts; a closed square's
 * tabs leave the tab subject.
 */
public class SquareListsTest extends SquareSteps {

	@Test
	public void latestRankingAndFollowedLists() {
		Store.User ming = seedUser("13900001001", PASSWORD, "小明");
		Store.User hong = seedUser("13900001002", PASSWORD, "小红");
		Store.User gang = seedUser("13900001003", PASSWORD, "小刚");
		// With post numbers 1, 40 and 10, latest shows all three, with 春游 first and 秋游 last. The
		// 30-day tab must show two, and the 7-day tab only 春游.
		post(hong, "春游", 1, "");
		post(hong, "秋游", 40, "");
		post(gang, "运动会", 10, "");
		// Only hong is followed, so the followed tab shows hong's two posts and leaves out gang's.
		follow(ming, hong);
		SquareNewFragment square = openSquareFromTab(logIn(ming.mobile, PASSWORD));

		tap(square, R.id.btn_rank365);
		RecyclerView latest = list(square, SquareLastFragment.class);
		waitFor(() -> rows(latest) == 3, "the three posts in the latest list");
		assertTrue(shows(row(latest, 0), "春游"));
		assertTrue(shows(row(latest, 2), "秋游"));

		tap(square, R.id.btn_rank30);
		RecyclerView rank30 = list(square, SquareRank30Fragment.class);
		waitFor(() -> rows(rank30) == 2, "the posts of 30 days");

		tap(square, R.id.btn_rank7);
		RecyclerView rank7 = list(square, SquareRank7Fragment.class);
		waitFor(() -> rows(rank7) == 1, "the post of this week");
		assertTrue(shows(row(rank7, 0), "春游"));

		tap(square, R.id.btn_follow);
		RecyclerView followed = list(square, SquareFollowFragment.class);
		waitFor(() -> rows(followed) == 2, "小红's two posts");
		assertTrue(shows(row(followed, 1), "秋游"));
	}

	@Test
	public void aClosedSquaresTabsLeaveTheTabSubject() {
		logIn(seedUser("13900001011", PASSWORD, "小明").mobile, PASSWORD);
		ActivityController<SquareListMainActivity> screen = Robolectric.buildActivity(SquareListMainActivity.class,
				new Intent(app(), SquareListMainActivity.class)).setup();
		settle();
		SquareNewFragment square = (SquareNewFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
		// The child fragments are copied into a list, so the same five are still checked after the
		// screen is destroyed.
		List<Fragment> tabs = new ArrayList<>(square.getChildFragmentManager().getFragments());
		assertTrue(tabs.size() == 5 && tabs.stream().allMatch(tab -> holds(ChangeTabSubject.getInstance(), tab)));
		// The full pause, stop and destroy sequence runs; the assert message names any tab still
		// held.
		screen.pause().stop().destroy();
		for (Fragment tab : tabs) {
			assertFalse(tab.getClass().getSimpleName() + " left", holds(ChangeTabSubject.getInstance(), tab));
		}
	}
}
