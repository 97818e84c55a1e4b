/*
 * Exercises the circle friend screens under Robolectric with users seeded in the Store: a friend
 * request and its acceptance, a remark, sorting by pinyin and the side bar's jump, a refresh that
 * finds no friends, and the two ways to the circle screen. Each test logs in through the UI and
 * then checks rows in the circle_friend table and in the screens' lists. The last test runs two
 * screens through their lifecycle to check that they join HandleFriendSubject when set up and
 * leave it when destroyed.
 */
package cc.xwg.space.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FriendInfo;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.HandleFriendSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.community.CommunityFriendAddActivity;
import cc.xwg.space.ui.community.CommunityFriendDetailActivity;
import cc.xwg.space.ui.community.CommunityMainActivity;
import cc.xwg.space.ui.community.FriendFragment;
import cc.xwg.space.ui.fragment.Discovery2Fragment;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.community.CommunityFriendPushListActivity;
import cc.xwg.space.ui.community.CommunityFriendRemarkModifyActivity;
import cc.xwg.space.ui.contact.ClassmateNewActivity;
import cc.xwg.space.ui.friends.SetFriendActivity;
import cc.xwg.space.widget.SideBar;
import standin.api.Store;

/**
 * Friends: a request by CC number and its acceptance, a friend's remark, the list by pinyin with the side bar; closed
 * friend screens leave the friend subject.
 */
public class FriendsTest extends CircleSteps {

	/**
	 * One user asks for a friend by CC number; the other accepts from their request list, which
	 * makes both of them friends.
	 */
	@Test
	public void addFriendByCcNumberAndAccept() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");

		MainActivity main = logIn(a.mobile, PASSWORD);
		CircleFriendsNew2Fragment tab = openCircleTab(main);
		tab.getView().findViewById(R.id.ivRight).performClick();
		clickInPopup(R.id.tvAdd1);
		CommunityFriendAddActivity add = openNext(CommunityFriendAddActivity.class);
		// The other user's suid is their CC number.
		type(add, R.id.ccid, b.suid);
		click(add, R.id.btn_add);
		// A request with no name gives a dialog asking for one.
		assertEquals("请输入姓名", nextDialogText());
		type(add, R.id.name, "王五");
		click(add, R.id.btn_add);
		// A name that doesn't belong to that CC number is refused with a dialog.
		assertEquals("姓名与用户号不符", nextDialogText());
		type(add, R.id.name, "李四");
		click(add, R.id.btn_add);
		assertEquals("已向李四发送好友请求", nextDialogText());

		// Logging in as the second user switches the app to that user for the rest of the test.
		MainActivity mainB = logIn(b.mobile, PASSWORD);
		CircleFriendsNew2Fragment tabB = openCircleTab(mainB);
		TextView requests = tabB.getView().getRootView().findViewById(R.id.friend_push);
		// The circle tab shows a count of one new request.
		waitFor(() -> requests.getText().toString().equals("1个新请求"), "the count of new requests");
		tabB.getView().getRootView().findViewById(R.id.layout_1).performClick();
		CommunityFriendPushListActivity pushes = openNext(CommunityFriendPushListActivity.class);
		ListView list = ((PullToRefreshListView) pushes.findViewById(R.id.listview_push)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 0, "the friend requests");
		assertEquals("张三", rowTexts(list, R.id.name).get(0));
		// The request starts out as pending.
		assertEquals("待确认", rowTexts(list, R.id.status).get(0));
		rowWith(list, R.id.name, "张三").findViewById(R.id.detail_more).performClick();
		// Accepting from the row's popup must create a friend row on both sides.
		clickInPopup(R.id.tvAdd);
		waitFor(() -> friendsOf(b).size() == 1 && friendsOf(a).size() == 1, "the two to be friends");
		// The same row then shows the request as accepted.
		waitFor(() -> "已同意".equals(rowTexts(list, R.id.status).get(0)), "the request shown accepted");

		ListView friends = tabB.getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends, R.id.name).contains("张三"), "the new friend on the circle tab");
		assertTrue(rowTexts(friends, R.id.name).contains("张三"));
	}

	/**
	 * A remark set on a friend's detail belongs to the user who set it alone.
	 */
	@Test
	public void remarkAFriendFromItsDetail() {
		Store.User a = seedUser("13800000031", PASSWORD, "张三");
		Store.User b = seedUser("13800000032", PASSWORD, "李四");
		makeFriends(a, b);

		MainActivity main = logIn(a.mobile, PASSWORD);
		CommunityFriendDetailActivity detail = friendDetail(main, "李四");
		// The detail has loaded once it shows the friend's CC number.
		waitFor(() -> text(detail, R.id.tv_ccid).equals("CC号：" + b.suid), "the friend's detail");
		click(detail, R.id.layout_remark_edit);
		CommunityFriendRemarkModifyActivity edit = openNext(CommunityFriendRemarkModifyActivity.class);
		click(edit, R.id.btn_modify);
		// Saving an empty remark gives a dialog asking for one.
		assertEquals("请输入备注", nextDialogText());
		type(edit, R.id.remark, "小明的爸爸");
		click(edit, R.id.btn_modify);
		waitFor(() -> "小明的爸爸".equals(text(detail, R.id.tv_remark)), "the remark on the detail");
		assertEquals("小明的爸爸", friendsOf(a).get(0).get("remark").getAsString());
		// The other side's friend row keeps an empty remark.
		assertEquals("", friendsOf(b).get(0).get("remark").getAsString());
	}

	/**
	 * Friends mixing Chinese names, a Latin name and one starting with a digit are listed in
	 * pinyin order, and the side bar jumps to a letter.
	 */
	@Test
	public void friendsAreListedByPinyinAndTheSideBarJumpsToALetter() {
		Store.User me = seedUser("13800000041", PASSWORD, "我");
		for (String name : new String[]{"赵六", "李四", "Bob", "王五", "9号", "安琪"}) {
			// The mobile number is built from the name's hash masked to 24 bits, at most 16777215,
			// which padded to eight digits after the prefix gives 11 digits.
			makeFriends(me, seedUser("139" + String.format("%08d", name.hashCode() & 0xffffff), PASSWORD, name));
		}

		MainActivity main = logIn(me.mobile, PASSWORD);
		CircleFriendsNew2Fragment tab = openCircleTab(main);
		ListView friends = tab.getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends, R.id.name).size() == 6, "the friends");
		// Names sort by the first letter of their pinyin or Latin spelling (A, B, L, W, Z), and
		// the name starting with a digit comes last.
		assertEquals(Arrays.asList("安琪", "Bob", "李四", "王五", "赵六", "9号"), rowTexts(friends, R.id.name));

		SideBar bar = tab.sideBar;
		// Laid out 270 px tall, the bar gives 27 entries 10 px each.
		bar.layout(0, 0, 30, 270);
		// the side bar shows A … Z and #, 10 px each: 255 px down is Z
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 255, 0));
		settle();
		// The name under Z is fifth in the sorted list, index 4, and the list's header rows come
		// before it.
		int zhao = friends.getHeaderViewsCount() + 4;
		// If the list has no selected position, its first visible position shows where the jump
		// landed.
		assertEquals(zhao, friends.getSelectedItemPosition() >= 0 ? friends.getSelectedItemPosition() : friends.getFirstVisiblePosition());
	}

	/**
	 * A friend list refreshed while the user has no friends left must end up empty instead of
	 * keeping the old rows.
	 */
	@Test
	public void aRefreshThatFindsNoFriendLeavesTheOldFriendListEmpty() {
		Store.User a = seedUser("13800000151", PASSWORD, "张三");
		Store.User b = seedUser("13800000152", PASSWORD, "李四");
		makeFriends(a, b);
		logIn(a.mobile, PASSWORD);
		// The fragment is hosted in a bare FragmentActivity, away from the main screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FriendFragment tab = new FriendFragment();
		// commitNow makes the fragment's view exist before the next line reads it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		ListView friends = tab.getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends, R.id.name).equals(Arrays.asList("李四")), "the friend");
		// Before the refresh the list holds its header rows plus the one friend.
		assertEquals(friends.getHeaderViewsCount() + 1, friends.getCount());

		// 李四 ends the friendship on his phone
		for (Store.User u : new Store.User[]{a, b}) {
			for (JsonObject f : friendsOf(u)) {
				// The friendship rows are removed on both sides directly in the store, by id.
				store().table("circle_friend").remove(f.get("id").getAsString());
			}
		}
		// The refresh is started through the subject the fragment listens on.
		CommunityFriendUserSubject.getInstance().refreshFriend();
		waitFor(() -> rowTexts(friends, R.id.name).isEmpty(), "the refreshed friends");
		settle();
		// Only the header rows may be left.
		assertEquals(friends.getHeaderViewsCount(), friends.getCount());
	}

	/**
	 * The circle screen must list the friends both when opened from the discovery tab and from the
	 * person centre.
	 */
	@Test
	public void theCircleScreenOpensFromDiscoveryAndThePersonCentre() {
		Store.User a = seedUser("13800000141", PASSWORD, "张三");
		makeFriends(a, seedUser("13800000142", PASSWORD, "李四"));

		MainActivity main = logIn(a.mobile, PASSWORD);
		// layout_square_1 switches the main screen to the discovery tab.
		main.findViewById(R.id.layout_square_1).performClick();
		waitFor(() -> fragment(main, Discovery2Fragment.class) != null && fragment(main, Discovery2Fragment.class).isVisible(),
				"the discovery tab");
		fragment(main, Discovery2Fragment.class).getView().findViewById(R.id.llContact).performClick();
		CommunityMainActivity fromDiscovery = openNext(CommunityMainActivity.class);
		ListView friends = fragment(fromDiscovery, CircleFriendsNew2Fragment.class).getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends, R.id.name).contains("李四"), "the friends on the circle screen");
		// The first circle screen is closed before the second way in is tried.
		fromDiscovery.finish();

		main.findViewById(R.id.person_layout).performClick();
		waitFor(() -> fragment(main, SettingNewFragment.class) != null && fragment(main, SettingNewFragment.class).isVisible(),
				"the person centre");
		fragment(main, SettingNewFragment.class).getView().findViewById(R.id.llcommnuity).performClick();
		CommunityMainActivity fromCentre = openNext(CommunityMainActivity.class);
		ListView friends2 = fragment(fromCentre, CircleFriendsNew2Fragment.class).getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends2, R.id.name).contains("李四"), "the friends on the circle screen");
	}

	/**
	 * The classmate screen and the relative settings screen must join HandleFriendSubject when set
	 * up and leave it once destroyed.
	 */
	@Test
	public void closedClassmatesAndRelativeScreensLeaveTheFriendSubject() {
		Store.User a = seedUser("13800000161", PASSWORD, "张三");
		makeFriends(a, seedUser("13800000162", PASSWORD, "李四"));
		logIn(a.mobile, PASSWORD);
		// the intent NewFriendsFragment builds for the first relative of its list (the stand-in's list has no visit log)
		JsonObject relative = post("Friend2/get_list", "uuid", SpaceApplication.getInstance().getLoginInfo().getUuid(),
				"p", "1", "pagesize", "10").getAsJsonArray("list").get(0).getAsJsonObject();
		relative.add("log", new JsonObject());
		// Gson turns the JSON entry into the FriendInfo the settings screen reads from its extras.
		Intent settings = new Intent(app(), SetFriendActivity.class)
				.putExtra("friendInfo", new Gson().fromJson(relative, FriendInfo.class)).putExtra("item", 0);
		// Both screens get the same check, one after the other.
		for (ActivityController<? extends Activity> screen : Arrays.asList(
				Robolectric.buildActivity(ClassmateNewActivity.class, new Intent(app(), ClassmateNewActivity.class)).setup(),
				Robolectric.buildActivity(SetFriendActivity.class, settings).setup())) {
			assertTrue(holds(HandleFriendSubject.getInstance(), screen.get()));
			screen.pause().stop().destroy();
			// The failure message names the screen that stayed subscribed.
			assertFalse(screen.get().getClass().getSimpleName() + " left", holds(HandleFriendSubject.getInstance(), screen.get()));
		}
	}
}
