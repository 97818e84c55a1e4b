/*
 * Walks the master's member screens, reached from a campaign row's detail_more popup, and adds two
 * selection checks: one on CommunityFriendIndex2Adapter alone and one on the member screen's
 * selection mode. Members arrive two ways. 小红 is put in the campaign directly, while 小刚 and 小丽
 * only belong to a circle whose code SPORT1 is attached to the campaign row. Results are read from
 * the campaign row's members object, which maps each suid to a remark.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.adapter.CommunityFriendIndex2Adapter;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.ui.compaign.CompaignMemberChangeMasterActivity;
import cc.xwg.space.ui.compaign.CompaignMemberRemarkActivity;
import cc.xwg.space.ui.compaign.CompaignMemeberManageActivity;
import standin.api.Store;

/**
 * The master's members list of a campaign: remark a member, then hand the campaign to another member
 * (both of them joined with a circle's participation code).
 */
public class CampaignMembersTest extends SquareSteps {

	@Test
	public void remarkAMemberAndChangeTheMaster() {
		Store.User ming = seedUser("13900006001", PASSWORD, "小明");
		Store.User hong = seedUser("13900006002", PASSWORD, "小红");
		Store.User gang = seedUser("13900006003", PASSWORD, "小刚");
		Store.User li = seedUser("13900006004", PASSWORD, "小丽");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		// The code row links SPORT1 to a new circle of 小刚 and 小丽. It is inserted directly instead
		// of going through makeCode.
		JsonObject code = new JsonObject();
		code.addProperty("circle_id", CampaignCreateTest.circle(ming, "三年二班", gang, li));
		code.addProperty("code", "SPORT1");
		store().table("participation_code").insert(code);
		// The campaign now carries SPORT1, so the circle's members appear among its members.
		campaignRow(sports).addProperty("participation_code", "SPORT1");
		logIn(ming.mobile, PASSWORD);
		ListView list = CampaignTest.campaignList();
		waitFor(() -> listRow(list, "春季运动会") != null, "the campaign");

		listRow(list, "春季运动会").findViewById(R.id.detail_more).performClick();
		// For the master, the popup's textView1 opens member management. For a plain member,
		// CampaignRulesTest shows that the same item asks to leave instead.
		clickInPopup(R.id.textView1);
		CompaignMemeberManageActivity members = openNext(CompaignMemeberManageActivity.class);
		ListView rows = ((PullToRefreshListView) members.findViewById(R.id.lvList)).getRefreshableView();
		// 小刚 is listed though he was never added to the campaign, only through the code.
		waitFor(() -> listRow(rows, "小红") != null && listRow(rows, "小刚") != null, "the members");

		listRow(rows, "小刚").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.textView2);
		CompaignMemberRemarkActivity remark = openNext(CompaignMemberRemarkActivity.class);
		ListView edits = ((PullToRefreshListView) remark.findViewById(R.id.lvList)).getRefreshableView();
		// The remark screen's first row is 小刚's, the member whose menu was used.
		View gangRow = listRows(edits).get(0);
		((EditText) gangRow.findViewById(R.id.remark)).setText("班长");
		click(remark, R.id.tvModify);
		// has() is checked before get(), so the poll never dereferences a missing member.
		waitFor(() -> campaignRow(sports).getAsJsonObject("members").has(gang.suid)
				&& "班长".equals(campaignRow(sports).getAsJsonObject("members").get(gang.suid).getAsString()),
				"the remark in the stand-in");
		// 小红's remark stays "", so only the member that was edited changes.
		assertEquals("", campaignRow(sports).getAsJsonObject("members").get(hong.suid).getAsString());

		// The campaign list is still open, so the same row's menu leads on to changing the master.
		listRow(list, "春季运动会").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.textView3);
		CompaignMemberChangeMasterActivity change = openNext(CompaignMemberChangeMasterActivity.class);
		ListView candidates = ((PullToRefreshListView) change.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> listRow(candidates, "小丽") != null, "the members to choose from");
		listRow(candidates, "小丽").performClick();
		click(change, R.id.tvModify);
		waitFor(() -> li.suid.equals(campaignRow(sports).get("suid").getAsString()), "小丽 the new master");
		// The old master stays among the members after handing the campaign over.
		assertEquals(true, campaignRow(sports).getAsJsonObject("members").has(ming.suid));
	}

	@Test
	public void membersPickedAgainAfterASelectionIsCleared() {
		// Plain beans with only a suid set. No store or login is involved.
		CommunityFriendBean hong = new CommunityFriendBean();
		hong.setSuid("6002");
		CommunityFriendBean gang = new CommunityFriendBean();
		gang.setSuid("6003");
		CommunityFriendIndex2Adapter adapter = new CommunityFriendIndex2Adapter(RuntimeEnvironment.getApplication(),
				new ArrayList<>(Arrays.asList(hong, gang)));
		adapter.setSelect(true);
		// Selecting 小红, clearing, then selecting all must give both in list order. A stale or
		// duplicated 小红 would break the equality.
		adapter.selectfriend(hong);
		adapter.clearSelectfriends();
		adapter.selectAllfriends();
		assertEquals(Arrays.asList(hong, gang), adapter.getSelectfriends());
	}

	@Test
	public void leavingSelectionForgetsTheMembersPicked() {
		Store.User ming = seedUser("13900006101", PASSWORD, "小明");
		Store.User hong = seedUser("13900006102", PASSWORD, "小红");
		Store.User gang = seedUser("13900006103", PASSWORD, "小刚");
		String sports = campaign(ming, "春季运动会", "进行中", hong, gang);
		logIn(ming.mobile, PASSWORD);
		ListView list = CampaignTest.campaignList();
		waitFor(() -> listRow(list, "春季运动会") != null, "the campaign");
		listRow(list, "春季运动会").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.textView1);
		CompaignMemeberManageActivity members = openNext(CompaignMemeberManageActivity.class);
		ListView rows = ((PullToRefreshListView) members.findViewById(R.id.lvList)).getRefreshableView();
		waitFor(() -> listRow(rows, "小红") != null, "the members");

		// 小红 is picked with a long press, then the selection is left through the header's check button
		listRow(rows, "小红").performLongClick();
		// head_tv_check leaves selection mode, which must drop 小红 from the selection.
		members.findViewById(R.id.head_tv_check).performClick();
		// textview3 asks to remove the selected members, and nothing is selected by now.
		click(members, R.id.textview3);
		assertEquals("您还未选择需要移除的参与者", nextDialogText());
		settle();
		// 小红 is still a member, so no removal was sent.
		assertEquals(true, campaignRow(sports).getAsJsonObject("members").has(hong.suid));
	}
}
