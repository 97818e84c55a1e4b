/*
 * Seeds two campaigns mastered by 小明 and logs in as 小红, who is in both. She leaves one through the
 * row's popup and a confirmation. The campaign row and the list are then checked.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import cc.xwg.space.R;
import standin.api.Store;

/** The campaigns' rules: a member leaves a campaign and no longer sees it; its master and other members keep it. */
public class CampaignRulesTest extends SquareSteps {

	@Test
	public void aMemberLeavesACampaign() {
		Store.User ming = seedUser("13900012001", PASSWORD, "小明");
		Store.User hong = seedUser("13900012002", PASSWORD, "小红");
		Store.User gang = seedUser("13900012003", PASSWORD, "小刚");
		String sports = campaign(ming, "春季运动会", "进行中", hong, gang);
		campaign(ming, "秋游", "进行中", hong);
		logIn(hong.mobile, PASSWORD);
		ListView list = CampaignTest.campaignList();
		// Two rows before leaving make the later drop to one attributable to the campaign that was
		// left.
		waitFor(() -> listRows(list).size() == 2, "小红's two campaigns");

		listRow(list, "春季运动会").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.textView1);
		confirmDialog("您确定退出吗？");
		// The poll waits until 小红's suid is gone from the members object, while 小刚's must stay.
		waitFor(() -> !campaignRow(sports).getAsJsonObject("members").has(hong.suid), "小红 out of the campaign");
		assertTrue(campaignRow(sports).getAsJsonObject("members").has(gang.suid));
		waitFor(() -> listRows(list).size() == 1, "the list without it");
		// The row left is 秋游, the campaign she did not leave.
		assertFalse(listRow(list, "秋游") == null);
	}
}
