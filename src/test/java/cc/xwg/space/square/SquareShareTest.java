/*
 * Shares a square post and a campaign work from each row's menu as 小明, and checks the share rows
 * the store records. In the first test one post is marked deleted in the store after the list has
 * loaded, so its share is refused. The other post's share goes on to a popup titled with the
 * post's name, then to the share panel and its poster url. The second test takes the campaign's
 * list from its CompaignLastFragment and expects the share to record the work as an activity item.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cc.xwg.space.R;
import cc.xwg.space.bean.ShareLoveDeleteBean;
import cc.xwg.space.ui.compaign.CompaignDetailListActivity;
import cc.xwg.space.ui.compaign.CompaignLastFragment;
import cc.xwg.space.ui.square.SquareLastFragment;
import cc.xwg.space.ui.square.SquareNewFragment;
import cc.xwg.space.ui.square.SquareShareLoveActivity;
import standin.api.Store;

/**
 * Share love: a post's share (its link code, then the share panel with its poster); a post gone meanwhile is
 * refused; a campaign's work is shared the same way.
 */
public class SquareShareTest extends SquareSteps {

	@Test
	public void shareAPostFromItsMenu() {
		Store.User ming = seedUser("13900013001", PASSWORD, "小明");
		Store.User hong = seedUser("13900013002", PASSWORD, "小红");
		String spring = post(hong, "春游", 1, "");
		String autumn = post(hong, "秋游", 2, "");
		logIn(ming.mobile, PASSWORD);
		SquareNewFragment square = openSquare();
		tap(square, R.id.btn_rank365);
		// The latest list comes from the SquareLastFragment child, after btn_rank365 is tapped.
		RecyclerView latest = list(square, SquareLastFragment.class);
		waitFor(() -> rows(latest) == 2, "the two posts");

		// 秋游 is deleted only in the store after both rows have loaded, so its row stays shown and
		// its share is tried and refused.
		store().table("package").find(autumn).addProperty("square_deleted", true);
		// Row 1 is 秋游 and row 0 is 春游, as the shared item id asserted below confirms.
		row(latest, 1).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvShare);
		assertEquals("内容不存在或已删除", nextDialogText());

		row(latest, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvShare);
		// A successful share adds one square_share row owned by 小明, holding the post's id as
		// square_item_id.
		waitFor(() -> store().table("square_share").ownedBy(ming.suid).size() == 1, "the share in the stand-in");
		assertEquals(spring, store().table("square_share").ownedBy(ming.suid).get(0).get("square_item_id").getAsString());
		// Polls the latest popup until its title reads 春游; a missing popup or title keeps the wait
		// going.
		waitFor(() -> {
			android.widget.PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			TextView title = pop == null ? null : (TextView) pop.getContentView().findViewById(R.id.title);
			return title != null && "春游".equals(title.getText().toString());
		}, "the post's link code");
		clickInPopup(R.id.dialog_webchat);
		ShareLoveDeleteBean panel = (ShareLoveDeleteBean) nextStarted(SquareShareLoveActivity.class)
				.getSerializableExtra(SquareShareLoveActivity.KEY_SHARELOVEDELETE_BEAN);
		// The panel's url ends with the poster path built from the package id.
		assertTrue(panel.url.endsWith("/package/" + spring + "/poster.png"));
	}

	@Test
	public void shareACampaignsWork() {
		Store.User ming = seedUser("13900013003", PASSWORD, "小明");
		Store.User hong = seedUser("13900013004", PASSWORD, "小红");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		String jump = post(hong, "跳远", 1, sports);
		post(hong, "跑步", 2, sports);
		logIn(ming.mobile, PASSWORD);
		listRow(CampaignTest.campaignList(), "春季运动会").performClick();
		CompaignDetailListActivity detail = openNext(CompaignDetailListActivity.class);
		// The detail screen's fragments are read only after pending work settles.
		settle();
		// The works live in CompaignLastFragment's hot_list_view; get() throws if no such fragment
		// is present.
		RecyclerView items = (RecyclerView) detail.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CompaignLastFragment).findFirst().get().getView().findViewById(R.id.hot_list_view);
		waitFor(() -> rows(items) == 2, "the campaign's two works");

		row(items, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvShare);
		waitFor(() -> store().table("square_share").ownedBy(ming.suid).size() == 1, "the share in the stand-in");
		// Sharing a campaign work records it as activity_item_id rather than square_item_id.
		assertEquals(jump, store().table("square_share").ownedBy(ming.suid).get(0).get("activity_item_id").getAsString());
	}
}
