/*
 * Seeds three campaigns with different masters and statuses. 小明 is master of 春季运动会, a member of
 * 秋游, and outside 书法比赛. The test checks that the main screen's campaign tab lists just the two,
 * then goes into the detail, the description and, from the row's popup, the edit screen.
 * campaignList opens the same list directly and is used by the other square tests.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.compaign.CompainListMainActivity;
import cc.xwg.space.ui.compaign.CompaignNewFragment;
import cc.xwg.space.ui.compaign.CompaignDetailDescriptionActivity;
import cc.xwg.space.ui.compaign.CompaignDetailListActivity;
import cc.xwg.space.ui.compaign.CompaignEditActivity;
import standin.api.Store;

/** The campaign list (hosted and joined ones), a campaign's detail and description, editing one's campaign. */
public class CampaignTest extends SquareSteps {

	@Test
	public void listDetailDescriptionAndEdit() {
		Store.User ming = seedUser("13900005001", PASSWORD, "小明");
		Store.User hong = seedUser("13900005002", PASSWORD, "小红");
		Store.User gang = seedUser("13900005003", PASSWORD, "小刚");
		String sports = campaign(ming, "春季运动会", "进行中", hong, gang);
		// 秋游 is 未发布 but still listed for 小明, who is one of its members.
		campaign(hong, "秋游", "未发布", ming);
		campaign(gang, "书法比赛", "进行中", hong);
		MainActivity main = logIn(ming.mobile, PASSWORD);

		// the 活动 tab of the main screen
		main.findViewById(R.id.compaign_layout).performClick();
		settle();
		// Finds CompaignNewFragment among the main screen's fragments. get() throws if the tab did
		// not add it.
		ListView list = main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CompaignNewFragment).findFirst().get().getView().findViewById(R.id.list_view);
		// The two rows are 春季运动会 and 秋游. 书法比赛 is absent because 小明 is not in it.
		waitFor(() -> listRows(list).size() == 2, "the two campaigns 小明 is in");
		assertTrue(listRow(list, "秋游") != null);

		listRow(list, "春季运动会").performClick();
		CompaignDetailListActivity detail = openNext(CompaignDetailListActivity.class);
		assertEquals("进行中", text(detail, R.id.tv_status));
		assertEquals("小明", text(detail, R.id.tv_master));
		// Tapping tv_date on the detail screen opens the description screen.
		click(detail, R.id.tv_date);
		CompaignDetailDescriptionActivity about = openNext(CompaignDetailDescriptionActivity.class);
		assertEquals("春季运动会的说明", text(about, R.id.tv_description));

		listRow(list, "春季运动会").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.textView2);
		CompaignEditActivity edit = openNext(CompaignEditActivity.class);
		assertEquals("春季运动会", text(edit, R.id.etInput));
		// An emptied title must be refused before anything is saved.
		type(edit, R.id.etInput, "");
		click(edit, R.id.tvSave);
		assertEquals("活动名称不能为空", nextDialogText());
		type(edit, R.id.etInput, "春季运动会（初二）");
		type(edit, R.id.etInput02, "五月十日在操场");
		click(edit, R.id.tvSave);
		// The save is asynchronous, so the title is polled first and the description read after
		// it.
		waitFor(() -> "春季运动会（初二）".equals(campaignRow(sports).get("title").getAsString()), "the title changed");
		assertEquals("五月十日在操场", campaignRow(sports).get("description").getAsString());
		// The same list object must refresh itself to show the new title.
		waitFor(() -> listRow(list, "春季运动会（初二）") != null, "the list to show the new title");
	}

	/** The campaign tab's list, as Discovery2Fragment's llCompaign opens it (CompainListMainActivity). */
	static ListView campaignList() {
		// Opens CompainListMainActivity, lets it settle, then takes list_view from the fragment in
		// R.id.container. Callers wait for the rows themselves.
		FragmentActivity main = open(new Intent(RuntimeEnvironment.getApplication(), CompainListMainActivity.class),
				CompainListMainActivity.class);
		settle();
		View root = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		return (ListView) root.findViewById(R.id.list_view);
	}
}
