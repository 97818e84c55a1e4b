/*
 * Works the circle screens end to end, first as the owner and then as a friend, and checks the
 * store and the rows after each step. The first test creates a circle with two picked friends,
 * finds it in the circle list with its member count, opens its detail and changes its remark. The
 * second pushes a seeded circle to a friend, who logs in, sees the request counted and listed, and
 * accepts it. The circle row is fetched from the store once and polled afterwards, so those waits
 * depend on the store handing back its live row.
 */
package cc.xwg.space.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.community.CommunityCreateActivity;
import cc.xwg.space.ui.community.CommunityDetailActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.community.CommunityPushListActivity;
import cc.xwg.space.ui.community.CommunityRemarkModifyActivity;
import standin.api.Store;

/** Circles: create one from the circle tab, list mine, its detail and members, remark it; push it to a friend who joins. */
public class CircleTest extends CircleSteps {

	@Test
	public void createListDetailAndRemarkACircle() {
		Store.User a = seedUser("13800000011", PASSWORD, "张三");
		Store.User b = seedUser("13800000012", PASSWORD, "李四");
		Store.User c = seedUser("13800000013", PASSWORD, "王五");
		makeFriends(a, b);
		makeFriends(a, c);

		MainActivity main = logIn(a.mobile, PASSWORD);
		CircleFriendsNew2Fragment tab = openCircleTab(main);
		tab.getView().findViewById(R.id.ivRight).performClick();
		clickInPopup(R.id.tvAdd2);
		CommunityCreateActivity create = openNext(CommunityCreateActivity.class);
		click(create, R.id.tvCreate);
		// Creating without a name is refused with a dialog.
		assertEquals("请输入圈子名称", nextDialogText());
		type(create, R.id.etInput01, "三年二班家长");
		type(create, R.id.etInput02, "周末活动");
		GridView grid = create.findViewById(R.id.gvImages);
		// The first grid cell is the tile that opens the friend picker for a result, which
		// pickFriends then answers.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImg).performClick();
		pickFriends(create, "李四", "王五");
		click(create, R.id.tvCreate);
		waitFor(() -> "创建圈子成功".equals(ShadowToast.getTextOfLatestToast()), "the circle to be created");
		assertEquals(1, store().table("circle").ownedBy(a.suid).size());
		JsonObject circle = store().table("circle").ownedBy(a.suid).get(0);
		// Both picked friends become members; the owner is not counted among them.
		assertEquals(2, circle.getAsJsonArray("members").size());

		ListView friends = tab.getView().findViewById(R.id.listview_circle_friend);
		// Row 0 of the friend list is the tab header, and its layout_3 opens the list of circles.
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.layout_3).performClick();
		CommunityListActivity circles = openNext(CommunityListActivity.class);
		ListView list = ((PullToRefreshListView) circles.findViewById(R.id.listview_circle)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.name).contains("三年二班家长"), "my circle in the list");
		// members_total is the member count with a 人 suffix, so two members read 2人.
		assertEquals("2人", ((TextView) rowWith(list, R.id.name, "三年二班家长").findViewById(R.id.members_total)).getText().toString());
		rowWith(list, R.id.name, "三年二班家长").performClick();

		CommunityDetailActivity detail = openNext(CommunityDetailActivity.class);
		ListView members = detail.findViewById(R.id.lvMembers);
		waitFor(() -> rowTexts(members, R.id.name).size() == 2, "the members");
		List<String> names = rowTexts(members, R.id.name);
		assertTrue(names.containsAll(Arrays.asList("李四", "王五")));
		assertEquals("周末活动", text(detail, R.id.tv_remark));

		click(detail, R.id.ivRight);
		clickInPopup(R.id.tvEditRemark);
		CommunityRemarkModifyActivity remark = openNext(CommunityRemarkModifyActivity.class);
		type(remark, R.id.remark, "");
		click(remark, R.id.btn_modify);
		// Clearing the remark is refused with a dialog.
		assertEquals("请输入圈子备注", nextDialogText());
		type(remark, R.id.remark, "每周六上午");
		click(remark, R.id.btn_modify);
		// Polls the row fetched earlier; its remark changes only if that object is the store's
		// live row.
		waitFor(() -> "每周六上午".equals(circle.get("remark").getAsString()), "the new remark");
		waitFor(() -> "每周六上午".equals(text(detail, R.id.tv_remark)), "the detail to show the remark");
	}

	@Test
	public void pushACircleToAFriendWhoJoins() {
		Store.User a = seedUser("13800000021", PASSWORD, "张三");
		Store.User b = seedUser("13800000022", PASSWORD, "李四");
		Store.User d = seedUser("13800000023", PASSWORD, "赵六");
		makeFriends(a, b);
		makeFriends(a, d);
		// b is already a member, so the push goes to d alone.
		String id = seedCircle(a, "篮球队", b);

		MainActivity main = logIn(a.mobile, PASSWORD);
		CircleFriendsNew2Fragment tab = openCircleTab(main);
		ListView friends = tab.getView().findViewById(R.id.listview_circle_friend);
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.layout_3).performClick();
		CommunityListActivity circles = openNext(CommunityListActivity.class);
		ListView list = ((PullToRefreshListView) circles.findViewById(R.id.listview_circle)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.name).contains("篮球队"), "my circle in the list");
		rowWith(list, R.id.name, "篮球队").performClick();
		CommunityDetailActivity detail = openNext(CommunityDetailActivity.class);
		click(detail, R.id.ivRight);
		clickInPopup(R.id.tvPushFriend);
		pickFriends(detail, "赵六");
		waitFor(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()), "the push to be sent");

		MainActivity mainD = logIn(d.mobile, PASSWORD);
		CircleFriendsNew2Fragment tabD = openCircleTab(mainD);
		ListView friendsD = tabD.getView().findViewById(R.id.listview_circle_friend);
		View header = friendsD.getAdapter().getView(0, null, friendsD);
		// d's header counts the circle request under circle_push, with a 个新请求 suffix.
		waitFor(() -> "1个新请求".equals(((TextView) header.findViewById(R.id.circle_push)).getText().toString()),
				"the count of circle requests");
		header.findViewById(R.id.layout_2).performClick();
		CommunityPushListActivity pushes = openNext(CommunityPushListActivity.class);
		ListView pushList = ((PullToRefreshListView) pushes.findViewById(R.id.listview_push)).getRefreshableView();
		waitFor(() -> rowTexts(pushList, R.id.name).contains("篮球队"), "the circle request");
		// Until d answers, the request reads 待确认 (awaiting confirmation).
		assertEquals("待确认", ((TextView) rowWith(pushList, R.id.name, "篮球队").findViewById(R.id.status)).getText().toString());
		rowWith(pushList, R.id.name, "篮球队").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvAdd);
		JsonObject circle = store().table("circle").find(id);
		// The id is matched with its quotes within the members array's JSON text, so a longer id
		// that merely contains it does not count.
		waitFor(() -> circle.getAsJsonArray("members").toString().contains("\"" + d.suid + "\""), "赵六 to join");
		// After accepting, the same row reads 已同意 (agreed).
		waitFor(() -> "已同意".equals(((TextView) rowWith(pushList, R.id.name, "篮球队").findViewById(R.id.status)).getText().toString()),
				"the request shown accepted");
	}
}
