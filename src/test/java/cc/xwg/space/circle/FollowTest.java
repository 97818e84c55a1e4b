/*
 * Exercises following between users under Robolectric. Users are seeded in the Store and one of
 * them logs in through the UI. The tests then drive the search, follow list and user space screens
 * and check the follow table rows owned by the follower. The last test builds UserInfoActivity
 * through its ActivityController so it can run the lifecycle down to destroy and check that the
 * page fragment is dropped from both observer subjects.
 */
package cc.xwg.space.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.R;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.contact.FriendSearchActivity;
import cc.xwg.space.ui.contact.MyFollowNewActivity;
import cc.xwg.space.ui.fragment.FriendFragment;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.setting.UserInfoActivity;
import standin.api.Store;

/**
 * Follows: search users from the person centre and follow them; my follows list them; unfollow one; follow from a
 * user's space; a closed user's space leaves the subjects it joined.
 */
public class FollowTest extends CircleSteps {

	/**
	 * Finds two users by a shared character, follows both from the search results, then unfollows
	 * one from the follow list.
	 */
	@Test
	public void searchFollowListAndUnfollow() {
		Store.User me = seedUser("13800000051", PASSWORD, "张三");
		seedUser("13800000052", PASSWORD, "李四");
		Store.User xiao = seedUser("13800000053", PASSWORD, "李小龙");
		// The last seeded name lacks the searched character, so it must not appear among the
		// results.
		seedUser("13800000054", PASSWORD, "王五");

		MainActivity main = logIn(me.mobile, PASSWORD);
		main.findViewById(R.id.person_layout).performClick();
		waitFor(() -> fragment(main, SettingNewFragment.class) != null && fragment(main, SettingNewFragment.class).isVisible(),
				"the person centre");
		fragment(main, SettingNewFragment.class).getView().findViewById(R.id.llSearch).performClick();
		FriendSearchActivity search = openNext(FriendSearchActivity.class);
		click(search, R.id.search);
		// Searching with nothing typed gives a dialog asking for search text.
		assertEquals("请输入搜索内容", nextDialogText());
		type(search, R.id.tv_search, "李");
		click(search, R.id.search);
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.friend_list)).getRefreshableView();
		waitFor(() -> rowTexts(found, R.id.name).size() == 2, "the users found");
		assertTrue(rowTexts(found, R.id.name).containsAll(Arrays.asList("李四", "李小龙")));
		// Each result's button must first offer following; clicking it is what creates the follow.
		for (String name : new String[]{"李四", "李小龙"}) {
			TextView follow = rowWith(found, R.id.name, name).findViewById(R.id.action_follow);
			assertEquals("关注", follow.getText().toString());
			follow.performClick();
		}
		// Two follow rows owned by the searcher show that both clicks reached the store.
		waitFor(() -> store().table("follow").ownedBy(me.suid).size() == 2, "two follows");
		waitFor(() -> "取消关注".equals(((TextView) rowWith(found, R.id.name, "李四").findViewById(R.id.action_follow)).getText().toString()),
				"the row shown followed");
		// The search screen is closed before the follow list is opened from the person centre.
		search.finish();

		fragment(main, SettingNewFragment.class).getView().findViewById(R.id.llFollow).performClick();
		MyFollowNewActivity mine = openNext(MyFollowNewActivity.class);
		ListView follows = ((PullToRefreshListView) mine.findViewById(R.id.follow_list)).getRefreshableView();
		waitFor(() -> rowTexts(follows, R.id.name).size() == 2, "my follows");
		// On the follow list the same button unfollows.
		rowWith(follows, R.id.name, "李四").findViewById(R.id.action_follow).performClick();
		waitFor(() -> store().table("follow").ownedBy(me.suid).size() == 1, "one follow left");
		// The follow left is the one not removed, checked through its follow_suid.
		assertEquals(xiao.suid, store().table("follow").ownedBy(me.suid).get(0).get("follow_suid").getAsString());
	}

	/**
	 * Follows and unfollows a user from their space, watching the button text and the follow
	 * table.
	 */
	@Test
	public void followAndUnfollowFromAUsersSpace() {
		Store.User me = seedUser("13800000151", PASSWORD, "张三");
		Store.User li = seedUser("13800000152", PASSWORD, "李四");
		logIn(me.mobile, PASSWORD);

		// the intent ContentDetailActivity.toUserView builds for a dynamic's author
		UserInfoActivity space = open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
				.putExtra("ccid", li.suid).putExtra("name", ""), UserInfoActivity.class);
		FriendFragment page = fragment(space, FriendFragment.class);
		TextView name = page.getView().findViewById(R.id.mine_name);
		waitFor(() -> "李四".equals(name.getText().toString()), "李四's space");
		Button follow = page.getView().findViewById(R.id.btn_follow);
		// The first click is followed by a wait for the button to offer following; the second
		// click follows and the button turns to unfollow.
		follow.performClick();
		waitFor(() -> "关注".equals(follow.getText().toString()), "the button to offer following");
		follow.performClick();
		waitFor(() -> "取消关注".equals(follow.getText().toString()), "the button to offer unfollowing");
		assertEquals(li.suid, store().table("follow").ownedBy(me.suid).get(0).get("follow_suid").getAsString());
		// A third click ends the follow, leaving no row owned by the follower.
		follow.performClick();
		waitFor(() -> store().table("follow").ownedBy(me.suid).isEmpty(), "the follow to end");
	}

	@Test
	public void aClosedUsersSpaceLeavesTheSubjects() {
		Store.User me = seedUser("13800000161", PASSWORD, "张三");
		Store.User li = seedUser("13800000162", PASSWORD, "李四");
		logIn(me.mobile, PASSWORD);

		// Building through the controller, rather than with open, keeps hold of the activity so
		// its lifecycle can be run to the end below.
		ActivityController<UserInfoActivity> space = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("ccid", li.suid).putExtra("name", "")).setup();
		FriendFragment page = fragment(space.get(), FriendFragment.class);
		// Once set up, the page fragment is held by both subjects.
		assertTrue(holds(ChangeTabSubject.getInstance(), page) && holds(PublishDataSubject.getInstance(), page));
		// After pause, stop and destroy, neither subject may still hold the fragment.
		space.pause().stop().destroy();
		assertFalse(holds(ChangeTabSubject.getInstance(), page));
		assertFalse(holds(PublishDataSubject.getInstance(), page));
	}
}
