/*
 * Seeds posts and square_share rows straight into the store, then opens SquareMyShareActivity for
 * 小明 and reads its RecyclerView through the row helpers. The first test checks which shares are
 * listed, their order and deleting one. The second checks that a share past the first ten loads at
 * the list's end.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.square.SquareMyShareActivity;
import standin.api.Store;

/** 我的分享: the posts one shared, newest share first; deleting one of them. */
public class MySharesTest extends SquareSteps {

	@Test
	public void listAndDeleteMyShares() {
		Store.User ming = seedUser("13900010001", PASSWORD, "小明");
		Store.User hong = seedUser("13900010002", PASSWORD, "小红");
		String spring = post(hong, "春游", 1, "");
		String autumn = post(hong, "秋游", 2, "");
		post(hong, "冬游", 3, "");
		long now = System.currentTimeMillis();
		// 春游 is shared a minute before 秋游, so 秋游 is 小明's newer share.
		shared(ming, spring, now - 60000);
		shared(ming, autumn, now);
		// 小红's own share of 春游 must neither show in 小明's list nor be deleted.
		shared(hong, spring, now);
		logIn(ming.mobile, PASSWORD);

		SquareMyShareActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), SquareMyShareActivity.class),
				SquareMyShareActivity.class);
		RecyclerView list = recycler(mine.findViewById(R.id.listview_circle));
		// The shares fill the list's last rows: the last row is the older share 春游 and the one
		// before it 秋游.
		waitFor(() -> rows(list) >= 2 && shows(row(list, rows(list) - 1), "春游"), "the two shared posts");
		int first = rows(list) - 2;
		assertTrue(shows(row(list, first), "秋游"));

		row(list, first).findViewById(R.id.iv_delete).performClick();
		confirmDialog("您确定删除吗？");
		// Only 小明's rows are counted, and the remaining one must be 春游.
		waitFor(() -> store().table("square_share").ownedBy(ming.suid).size() == 1, "the share deleted");
		assertEquals(spring, store().table("square_share").ownedBy(ming.suid).get(0).get("square_item_id").getAsString());
		assertEquals(1, store().table("square_share").ownedBy(hong.suid).size());
	}

	@Test
	public void theEleventhShareLoadsAtTheListsEnd() {
		Store.User ming = seedUser("13900010011", PASSWORD, "小明");
		long now = System.currentTimeMillis();
		// Share i is made i minutes before now, so 出游1 is the newest and 出游11 the oldest.
		for (int i = 1; i <= 11; i++) {
			shared(ming, post(ming, "出游" + i, i, ""), now - i * 60000L);
		}
		logIn(ming.mobile, PASSWORD);

		SquareMyShareActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), SquareMyShareActivity.class),
				SquareMyShareActivity.class);
		RecyclerView list = recycler(mine.findViewById(R.id.listview_circle));
		// Eleven rows are the ten shares of the first page plus one more row.
		waitFor(() -> rows(list) == 11, "the first ten shares");
		// Scrolling far past the end makes the list load its next page.
		list.scrollBy(0, 100000);
		// Twelve rows: the eleventh share, 出游11, is added as row 11, the last one.
		waitFor(() -> rows(list) == 12 && shows(row(list, 11), "出游11"), "the eleventh share at the list's end");
	}
}
