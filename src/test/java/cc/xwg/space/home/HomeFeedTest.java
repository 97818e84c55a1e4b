package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.ui.MainActivity;
import standin.api.Store;

/** The home tab's feed: the space's dynamics, newest first, five a page, the next page as the list reaches its end. */
public class HomeFeedTest extends HomeSteps {

	@Test
	public void feedShowsPublishedNewestFirstAndPagesUp() {
		Store.User u = seedUser("13900000001", PASSWORD, "小明");
		// Seven diaries fill one page of five and leave two for the next.
		for (int i = 1; i <= 7; i++) {
			publishDiary(u, "日记" + i, "今天的事" + i);
		}
		MainActivity main = logIn(u.mobile, PASSWORD);
		ListView list = homeFeed(main, 5);
		assertEquals(Arrays.asList("日记7", "日记6", "日记5", "日记4", "日记3"), feedTitles(list));

		// Selecting the last row is what asks for the next page; 5 + 2 gives the 7 rows waited
		// for.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> feedSize(list) == 7, "the second page");
		assertEquals(Arrays.asList("日记7", "日记6", "日记5", "日记4", "日记3", "日记2", "日记1"), feedTitles(list));
	}
}
