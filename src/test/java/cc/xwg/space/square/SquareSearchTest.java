/*
 * Searches the square and then a campaign through their search screens as 小明, after seeding three
 * square posts and a campaign with two works. An empty query is refused first. On the square, a
 * name fragment plus a sender name narrow the results to one post. In the campaign, a fragment
 * narrows the works to one, and opening each result starts its detail screen. results unwraps the
 * PullToRefreshListView behind both search screens.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.compaign.CompaignDetailListActivity;
import cc.xwg.space.ui.compaign.CompaignSearchActivity;
import cc.xwg.space.ui.compaign.CompaignWorkDetailActivity;
import cc.xwg.space.ui.square.SquareNewFragment;
import cc.xwg.space.ui.square.SquareSearchActivity;
import cc.xwg.space.ui.square.SquareWorkDetailActivity;
import standin.api.Store;

/** Searching the square and a campaign's works by name and sender, then a result's detail; an empty search is refused. */
public class SquareSearchTest extends SquareSteps {

	@Test
	public void searchTheSquareAndACampaign() {
		Store.User ming = seedUser("13900014001", PASSWORD, "小明");
		Store.User hong = seedUser("13900014002", PASSWORD, "小红");
		post(hong, "春游", 1, "");
		post(hong, "秋游", 2, "");
		post(ming, "春节", 3, "");
		// 小明 hosts the campaign with 小红 as a member; her two posts carrying its id go into the
		// campaign rather than the square.
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		post(hong, "跳远", 1, sports);
		post(hong, "跑步", 2, sports);
		logIn(ming.mobile, PASSWORD);

		SquareNewFragment square = openSquare();
		tap(square, R.id.layout_search);
		SquareSearchActivity search = openNext(SquareSearchActivity.class);
		click(search, R.id.search_title_search_icon);
		assertEquals("请输入搜索内容", nextDialogText());
		// 春 matches both 春游 and 春节, but naming 小红 as sender leaves only 春游, since 春节 is 小明's.
		type(search, R.id.search_title_content_et, "春");
		type(search, R.id.tv_search, "小红");
		click(search, R.id.search_title_search_icon);
		ListView found = results(search.findViewById(R.id.friend_list));
		waitFor(() -> listRows(found).size() == 1, "小红's 春游");
		assertTrue(shows(listRows(found).get(0), "春游"));
		// The click position counts header views, so the first result sits just after them.
		found.performItemClick(null, found.getHeaderViewsCount(), 0);
		assertNotNull(nextStarted(SquareWorkDetailActivity.class));

		// The campaign is reached from the campaign list by its title.
		listRow(CampaignTest.campaignList(), "春季运动会").performClick();
		CompaignDetailListActivity detail = openNext(CompaignDetailListActivity.class);
		click(detail, R.id.layout_search);
		CompaignSearchActivity inCampaign = openNext(CompaignSearchActivity.class);
		type(inCampaign, R.id.search_title_content_et, "跳");
		click(inCampaign, R.id.search_title_search_icon);
		ListView works = results(inCampaign.findViewById(R.id.friend_list));
		waitFor(() -> listRows(works).size() == 1, "跳远 of the campaign");
		assertTrue(shows(listRows(works).get(0), "跳远"));
		works.performItemClick(null, works.getHeaderViewsCount(), 0);
		assertNotNull(nextStarted(CompaignWorkDetailActivity.class));
	}

	/**
	 * Casts, so the view passed must be a PullToRefreshListView.
	 */
	static ListView results(View v) {
		return ((PullToRefreshListView) v).getRefreshableView();
	}
}
