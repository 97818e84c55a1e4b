/*
 * Drives the message board, the one-to-one message screen and the classmate list over seeded users
 * and rows written straight into the store. One test seeds 25 incoming conversations and pulls the
 * board up twice to walk its pages. pullUp fires the library's pull-up callback through
 * reflection, then runs the main looper so the loaded page reaches the list. Another test sends
 * two messages from one user and reads them as the other on the board. The last checks that only
 * classmates of the same school and class are listed.
 */
package cc.xwg.space.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CommunityFriendDetailActivity;
import cc.xwg.space.ui.contact.ClassmateNewActivity;
import cc.xwg.space.ui.contact.MessageBoardNewActivity;
import cc.xwg.space.ui.contact.MessageOtherActivity;
import standin.api.Store;

/**
 * Messages: leave messages to a friend from its detail; the friend's message board lists the
 * conversation and opens it. Classmates: the class list. (The board and the class list open from
 * MessageFragment, which no screen of the program shows: the tests open them with the intents that
 * fragment builds.)
 */
public class MessageTest extends CircleSteps {

	@Test
	public void theBoardPagesThroughEveryConversation() {
		Store.User me = seedUser("13800000081", PASSWORD, "张三");
		// Each sender gets its own mobile from the loop index, so i = 24 gives 13900000124 and
		// every conversation is with a different person.
		for (int i = 0; i < 25; i++) {
			Store.User u = seedUser(String.valueOf(13900000100L + i), PASSWORD, "同学" + i);
			JsonObject m = new JsonObject();
			m.addProperty("suid", u.suid);
			m.addProperty("to_suid", me.suid);
			m.addProperty("content", "明天见");
			m.addProperty("create_at", Store.time(System.currentTimeMillis()));
			m.add("hidden_for", new JsonArray());
			// Written straight into the table, so the board must load these conversations from the
			// store rather than from anything sent on screen.
			store().table("session_message").insert(m);
		}

		logIn(me.mobile, PASSWORD);
		MessageBoardNewActivity board = open(new Intent(RuntimeEnvironment.getApplication(), MessageBoardNewActivity.class),
				MessageBoardNewActivity.class);
		PullToRefreshListView pull = board.findViewById(R.id.listview);
		ListView sessions = pull.getRefreshableView();
		// The first load shows ten conversations and each pull adds the next ten, so 25 rows
		// arrive as 10, then 20, then the last 5.
		waitFor(() -> rowTexts(sessions, R.id.name).size() == 10, "the first page of conversations");
		pullUp(pull);
		waitFor(() -> rowTexts(sessions, R.id.name).size() == 20, "the second page");
		pullUp(pull);
		waitFor(() -> rowTexts(sessions, R.id.name).size() == 25, "the last five conversations");
	}

	/** Pulls the list up at its end, as the library does when the finger is released (a drag can't be played here). */
	@SuppressWarnings("unchecked")
	private static void pullUp(PullToRefreshListView v) {
		try {
			// The pull listener is private in the library, so it is read off the view and called
			// with that view, as the library does on release.
			java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(v)).onPullUpToRefresh(v);
		} catch (ReflectiveOperationException e) {
			// A missing field or a failed access ends the test with the reflective cause attached.
			throw new AssertionError(e);
		}
		// Runs the work the callback posted, so the next page can be applied before the caller
		// starts waiting.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void leaveMessagesToAFriendAndReadThemOnTheBoard() {
		Store.User a = seedUser("13800000061", PASSWORD, "张三");
		Store.User b = seedUser("13800000062", PASSWORD, "李四");
		// The detail screen's message entry is reached from the friend list, so the two users must
		// be friends first.
		makeFriends(a, b);

		MainActivity main = logIn(a.mobile, PASSWORD);
		CommunityFriendDetailActivity detail = friendDetail(main, "李四");
		click(detail, R.id.layout_message);
		MessageOtherActivity talk = openNext(MessageOtherActivity.class);
		click(talk, R.id.send);
		// Sending with the box empty is refused with a dialog, and nothing is added.
		assertEquals("请输入内容", nextDialogText());
		ListView messages = ((PullToRefreshListView) talk.findViewById(R.id.listview)).getRefreshableView();
		type(talk, R.id.etContent, "周六一起去图书馆吗？");
		click(talk, R.id.send);
		waitFor(() -> rowTexts(messages, R.id.content).size() == 1, "the first message");
		type(talk, R.id.etContent, "上午九点门口见");
		click(talk, R.id.send);
		waitFor(() -> rowTexts(messages, R.id.content).size() == 2, "the second message");
		// The newest message is listed first.
		assertEquals(Arrays.asList("上午九点门口见", "周六一起去图书馆吗？"), rowTexts(messages, R.id.content));

		// Logging in again switches the session to the receiver before the board opens.
		logIn(b.mobile, PASSWORD);
		MessageBoardNewActivity board = open(new Intent(RuntimeEnvironment.getApplication(), MessageBoardNewActivity.class),
				MessageBoardNewActivity.class);
		ListView sessions = ((PullToRefreshListView) board.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rowTexts(sessions, R.id.name).contains("张三"), "the conversation with 张三");
		// The board's row for the conversation shows its latest message.
		assertEquals("上午九点门口见", ((android.widget.TextView) rowWith(sessions, R.id.name, "张三").findViewById(R.id.content)).getText().toString());
		rowWith(sessions, R.id.name, "张三").performClick();
		MessageOtherActivity read = openNext(MessageOtherActivity.class);
		ListView received = ((PullToRefreshListView) read.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rowTexts(received, R.id.content).size() == 2, "the messages from 张三");
	}

	@Test
	public void classmatesAreThoseOfTheSameSchoolAndClass() {
		Store.User me = seedUser("13800000071", PASSWORD, "张三");
		Store.User mate1 = seedUser("13800000072", PASSWORD, "李四");
		Store.User mate2 = seedUser("13800000073", PASSWORD, "王五");
		Store.User other = seedUser("13800000074", PASSWORD, "赵六");
		// Three users share both school and class. The fourth shares only the school, so the class
		// alone keeps it off the list.
		for (Store.User u : new Store.User[]{me, mate1, mate2}) {
			u.info.addProperty("school_name", "实验小学");
			u.info.addProperty("class_name", "二班");
		}
		other.info.addProperty("school_name", "实验小学");
		other.info.addProperty("class_name", "三班");

		logIn(me.mobile, PASSWORD);
		ClassmateNewActivity mates = open(new Intent(RuntimeEnvironment.getApplication(), ClassmateNewActivity.class),
				ClassmateNewActivity.class);
		ListView list = ((PullToRefreshListView) mates.findViewById(R.id.list_view)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.friend_name).size() == 2, "the classmates");
		// The list leaves out the logged-in user and the user of the other class. The asserted
		// order matches the seeding order.
		assertEquals(Arrays.asList("李四", "王五"), rowTexts(list, R.id.friend_name));
		// Builds the second row's view straight from the adapter to read its school field.
		assertEquals("实验小学", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.school_name)).getText().toString());
	}
}
