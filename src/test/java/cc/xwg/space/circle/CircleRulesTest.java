/*
 * Checks rules of the circle and friend screens against the store: how names sort by pinyin, which
 * friend requests are refused, what ignoring or deleting a request does to the new-request count,
 * which circle actions a member cannot see, that removing a friend clears the entries of both
 * users, and how a push's time is shown. Each test after the first seeds its users in the store,
 * logs in as one of them, works the circle tab and the screens it opens, and reads the store or
 * the list rows back. Requests are either sent through the add-friend screen or written straight
 * into the circle_push table with push.
 */
package cc.xwg.space.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.ContactInfo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.community.CommunityDetailActivity;
import cc.xwg.space.ui.community.CommunityFriendAddActivity;
import cc.xwg.space.ui.community.CommunityFriendDetailActivity;
import cc.xwg.space.ui.community.CommunityFriendPushListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.community.CommunityPushListActivity;
import cc.xwg.space.ui.friends.ContactInfoPinyinComparator;
import cc.xwg.space.util.PinyinComparator;
import standin.api.CirclePaths;
import standin.api.Store;

/** The rules the circle and friend jobs rest on. */
public class CircleRulesTest extends CircleSteps {

	@Test
	public void namesSortByPinyinWithOthersLastUnderHash() {
		List<ContactInfo> contacts = new ArrayList<>();
		// Chinese names, lower- and upper-case Latin names, a name led by # and one led by a
		// digit.
		for (String n : new String[]{"王五", "#井号", "bob", "阿姨", "Carl", "3班"}) {
			ContactInfo c = new ContactInfo();
			c.setName(n);
			contacts.add(c);
		}
		Collections.sort(contacts, new ContactInfoPinyinComparator());
		List<String> names = new ArrayList<>();
		for (ContactInfo c : contacts) {
			names.add(c.getName());
		}
		// Latin names sort among the Chinese ones by letter, whatever their case: 阿姨 (a), bob,
		// Carl, then 王五 (w).
		assertEquals(Arrays.asList("阿姨", "bob", "Carl", "王五"), names.subList(0, 4));
		// Names led by neither a Chinese character nor a Latin letter go last, with no fixed order
		// between the two.
		assertTrue(names.subList(4, 6).containsAll(Arrays.asList("#井号", "3班")));
		// No pinyin was set on these beans, so the values read back were derived from the names;
		// whichever name sorts last reads #.
		assertEquals("#", contacts.get(5).getPinyin());
		assertEquals("wangwu", contacts.get(3).getPinyin());

		List<CommunityFriendBean> friends = new ArrayList<>();
		for (String n : new String[]{"张三", "9号", "李四"}) {
			CommunityFriendBean f = new CommunityFriendBean();
			f.setName(n);
			friends.add(f);
		}
		// PinyinComparator sorts the friend beans by the same rule: 李四 (li) before 张三 (zhang), and
		// the digit-led name last.
		Collections.sort(friends, new PinyinComparator(RuntimeEnvironment.getApplication()));
		assertEquals("李四", friends.get(0).getName());
		assertEquals("9号", friends.get(2).getName());
	}

	@Test
	public void aFriendRequestToOneselfOrToAFriendIsRefused() {
		Store.User a = seedUser("13800000101", PASSWORD, "张三");
		Store.User b = seedUser("13800000102", PASSWORD, "李四");
		makeFriends(a, b);

		MainActivity main = logIn(a.mobile, PASSWORD);
		CircleFriendsNew2Fragment tab = openCircleTab(main);
		tab.getView().findViewById(R.id.ivRight).performClick();
		clickInPopup(R.id.tvAdd1);
		CommunityFriendAddActivity add = openNext(CommunityFriendAddActivity.class);
		type(add, R.id.name, "张三");
		type(add, R.id.ccid, a.suid);
		click(add, R.id.btn_add);
		// Sending one's own user number is refused with its own dialog.
		assertEquals("不能添加自己为好友", nextDialogText());
		type(add, R.id.name, "李四");
		type(add, R.id.ccid, b.suid);
		click(add, R.id.btn_add);
		assertEquals("对方已经是您的好友", nextDialogText());
		// The name field still holds 李四; only the number changes, and an unknown number is refused
		// with a dialog of its own.
		type(add, R.id.ccid, "999999");
		click(add, R.id.btn_add);
		assertEquals("该用户号不存在", nextDialogText());
		// None of the three refused attempts left a waiting push for b.
		assertEquals(0, store().table("circle_push").ownedBy(b.suid).size());
	}

	@Test
	public void anIgnoredRequestIsNoLongerNewAndADeletedOneIsGone() {
		Store.User a = seedUser("13800000111", PASSWORD, "张三");
		Store.User b = seedUser("13800000112", PASSWORD, "李四");
		Store.User c = seedUser("13800000113", PASSWORD, "王五");
		MainActivity mainA = logIn(a.mobile, PASSWORD);
		CommunityFriendAddActivity add = openAddFriend(mainA);
		type(add, R.id.name, "李四");
		type(add, R.id.ccid, b.suid);
		click(add, R.id.btn_add);
		nextDialogText();
		MainActivity mainC = logIn(c.mobile, PASSWORD);
		add = openAddFriend(mainC);
		type(add, R.id.name, "李四");
		type(add, R.id.ccid, b.suid);
		click(add, R.id.btn_add);
		nextDialogText();

		MainActivity mainB = logIn(b.mobile, PASSWORD);
		ListView friends = openCircleTab(mainB).getView().findViewById(R.id.listview_circle_friend);
		View header = friends.getAdapter().getView(0, null, friends);
		TextView count = header.findViewById(R.id.friend_push);
		// The two waiting requests to b, from a and c, both count as new on b's circle tab header.
		waitFor(() -> "2个新请求".equals(count.getText().toString()), "two new requests");
		header.findViewById(R.id.layout_1).performClick();
		CommunityFriendPushListActivity pushes = openNext(CommunityFriendPushListActivity.class);
		ListView list = ((PullToRefreshListView) pushes.findViewById(R.id.listview_push)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.name).size() == 2, "the two requests");
		rowWith(list, R.id.name, "张三").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvIgnore);
		waitFor(() -> "已忽略".equals(((TextView) rowWith(list, R.id.name, "张三").findViewById(R.id.status)).getText().toString()),
				"the request shown ignored");
		rowWith(list, R.id.name, "王五").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvDel);
		confirmDialog();
		// Deleting, once confirmed in the dialog, removes only 王五's row.
		waitFor(() -> rowTexts(list, R.id.name).equals(Arrays.asList("张三")), "the deleted request gone");
		// Neither ignoring nor deleting made b a friend of anyone.
		assertTrue(friendsOf(b).isEmpty());

		pushes.finish();
		// The tab is resumed by hand after the list closes so its header is read again; an ignored
		// request no longer counts as new, so the label ends empty.
		openCircleTab(mainB).onResume();
		waitFor(() -> "".equals(count.getText().toString()), "no new request left");
	}

	@Test
	public void aMemberSeesNoneOfTheOwnersCircleActions() {
		Store.User owner = seedUser("13800000121", PASSWORD, "张三");
		Store.User member = seedUser("13800000122", PASSWORD, "李四");
		makeFriends(owner, member);
		seedCircle(owner, "足球队", member);

		MainActivity main = logIn(member.mobile, PASSWORD);
		ListView friends = openCircleTab(main).getView().findViewById(R.id.listview_circle_friend);
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.layout_3).performClick();
		CommunityListActivity circles = openNext(CommunityListActivity.class);
		ListView list = ((PullToRefreshListView) circles.findViewById(R.id.listview_circle)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.name).contains("足球队"), "the joined circle");
		rowWith(list, R.id.name, "足球队").performClick();
		CommunityDetailActivity detail = openNext(CommunityDetailActivity.class);
		settle();
		click(detail, R.id.ivRight);
		// The circle menu is the latest popup Robolectric recorded for the application.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (int id : new int[]{R.id.layout_add_member, R.id.layout_rename, R.id.layout_remark_edit, R.id.layout_delete}) {
			// Adding members, renaming, editing the remark and deleting are each hidden from a
			// member.
			assertEquals(View.GONE, pop.getContentView().findViewById(id).getVisibility());
		}
	}

	@Test
	public void removingAFriendEndsTheFriendshipOnBothSides() {
		Store.User a = seedUser("13800000131", PASSWORD, "张三");
		Store.User b = seedUser("13800000132", PASSWORD, "李四");
		Store.User c = seedUser("13800000133", PASSWORD, "王五");
		makeFriends(a, b);
		makeFriends(a, c);

		MainActivity main = logIn(a.mobile, PASSWORD);
		ListView friends = openCircleTab(main).getView().findViewById(R.id.listview_circle_friend);
		waitFor(() -> rowTexts(friends, R.id.name).size() == 2, "the two friends");
		rowWith(friends, R.id.name, "李四").performClick();
		CommunityFriendDetailActivity detail = openNext(CommunityFriendDetailActivity.class);
		click(detail, R.id.layout_delete);
		confirmDialog();
		waitFor(detail::isFinishing, "the detail to close");
		// a keeps one entry, for 王五, and b's entry for a is gone as well.
		assertEquals(1, friendsOf(a).size());
		assertTrue(friendsOf(b).isEmpty());
		waitFor(() -> rowTexts(friends, R.id.name).equals(Arrays.asList("王五")), "the circle tab without 李四");
		assertFalse(rowTexts(friends, R.id.name).contains("李四"));
	}

	@Test
	public void pushesShowTheMonthAndDayTheyWereSent() {
		Store.User a = seedUser("13800000141", PASSWORD, "张三");
		Store.User d = seedUser("13800000142", PASSWORD, "赵六");
		String circle = seedCircle(a, "篮球队");
		// Written straight into the store, bypassing the screens; the friend request carries an
		// empty circle id, the circle request the seeded circle's id.
		store().table("circle_push").insert(push(d, CirclePaths.PUSH_FRIEND, a, ""));
		store().table("circle_push").insert(push(d, CirclePaths.PUSH_CIRCLE, a, circle));

		MainActivity main = logIn(d.mobile, PASSWORD);
		ListView friends = openCircleTab(main).getView().findViewById(R.id.listview_circle_friend);
		View header = friends.getAdapter().getView(0, null, friends);
		header.findViewById(R.id.layout_1).performClick();
		CommunityFriendPushListActivity friendPushes = openNext(CommunityFriendPushListActivity.class);
		ListView friendList = ((PullToRefreshListView) friendPushes.findViewById(R.id.listview_push)).getRefreshableView();
		waitFor(() -> rowTexts(friendList, R.id.name).contains("张三"), "the friend request");
		// The stored push_time is shown as its month and day, each zero-padded to two digits,
		// after the 推送时间： prefix.
		assertEquals("推送时间：03月07日", text(rowWith(friendList, R.id.name, "张三"), R.id.push_time));
		friendPushes.finish();

		header.findViewById(R.id.layout_2).performClick();
		CommunityPushListActivity circlePushes = openNext(CommunityPushListActivity.class);
		ListView circleList = ((PullToRefreshListView) circlePushes.findViewById(R.id.listview_push)).getRefreshableView();
		waitFor(() -> rowTexts(circleList, R.id.name).contains("篮球队"), "the circle request");
		// The circle push list formats the time in the same way as the friend push list.
		assertEquals("推送时间：03月07日", text(rowWith(circleList, R.id.name, "篮球队"), R.id.push_time));
	}

	/** A waiting request to the user, sent on 7 March. */
	private static JsonObject push(Store.User to, int kind, Store.User from, String circleId) {
		JsonObject p = new JsonObject();
		p.addProperty("suid", to.suid);
		p.addProperty("kind", kind);
		// The sender goes into both subject_suid and from_suid.
		p.addProperty("subject_suid", from.suid);
		p.addProperty("circle_id", circleId);
		p.addProperty("from_suid", from.suid);
		p.addProperty("push_time", "2026-03-07 10:00:00");
		// PENDING leaves the request waiting for the recipient's answer.
		p.addProperty("status", CirclePaths.PENDING);
		return p;
	}

	/**
	 * Opens the add-friend screen from the circle tab's top-right menu.
	 */
	private static CommunityFriendAddActivity openAddFriend(MainActivity main) {
		openCircleTab(main).getView().findViewById(R.id.ivRight).performClick();
		clickInPopup(R.id.tvAdd1);
		return openNext(CommunityFriendAddActivity.class);
	}
}
