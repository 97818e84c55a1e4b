/*
 * Follows one comment through its life on the home feed. A diary's row opens CommentActivity,
 * where an empty comment is refused. A comment and then a reply to it are sent, and deleting the
 * comment removes the reply as well. The main tabs' controller is kept so comeBack can pause and
 * resume them, after which the row's count and comment list are read. commentRow is also used by
 * CommentRulesTest.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.detail.CommentActivity;
import standin.api.Store;

/** Comment on a dynamic from its row, reply to the comment, delete it (an empty comment is refused). */
public class CommentTest extends HomeSteps {

	@Test
	public void commentReplyAndDelete() {
		Store.User u = seedUser("13900000003", PASSWORD, "小刚");
		publishDiary(u, "运动会", "跑了第一");
		// The controller, not just the activity, is kept so comeBack can pause and resume the main
		// tabs.
		ActivityController<MainActivity> main = logInAndKeep(u.mobile, PASSWORD);
		ListView list = homeFeed(main.get(), 1);

		feedRow(list, 0).findViewById(R.id.home_comment).performClick();
		CommentActivity comment = openNext(CommentActivity.class);
		click(comment, R.id.tvRight);
		assertEquals("评论内容不能为空!", nextDialogText());
		type(comment, R.id.etInput, "真厉害");
		click(comment, R.id.tvRight);
		waitFor(comment::isFinishing, "the comment sent");
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		// The count is read only after comeBack, which returns to the main tabs as leaving
		// CommentActivity does.
		comeBack(main);
		waitFor(() -> "1".equals(rowText(feedRow(list, 0), R.id.msgCount)), "the comment counted on the row");
		assertEquals("真厉害", rowText(commentRow(list), R.id.comment_content));

		commentRow(list).performLongClick();
		clickInPopup(R.id.tvComment);
		CommentActivity reply = openNext(CommentActivity.class);
		type(reply, R.id.etInput, "谢谢");
		click(reply, R.id.tvRight);
		waitFor(reply::isFinishing, "the reply sent");
		comeBack(main);
		waitFor(() -> "2".equals(rowText(feedRow(list, 0), R.id.msgCount)), "the reply counted on the row");
		ListView replies = commentRow(list).findViewById(R.id.listview_comment);
		// Replies are drawn with the 回复: prefix before their text.
		assertEquals("回复:谢谢", rowText(replies.getAdapter().getView(0, null, replies), R.id.comment_content));

		commentRow(list).performLongClick();
		clickInPopup(R.id.tvDel);
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), "the comment deleted");
		// Deleting the top comment takes its reply with it, leaving the table empty.
		assertTrue("the comment and its reply are gone", store().table("comment").where(r -> true).isEmpty());
		comeBack(main);
		// With no comments the count label shows the word 评论 instead of a number.
		waitFor(() -> "评论".equals(rowText(feedRow(list, 0), R.id.msgCount)), "the row without comments");
	}

	/** The first comment under the first dynamic, as the row's comment list draws it. */
	static View commentRow(ListView feed) {
		ListView comments = feedRow(feed, 0).findViewById(R.id.listview_comment);
		ListAdapter a = comments.getAdapter();
		// The check fails with a message when the row has no comments yet, rather than at getView.
		assertTrue("the row lists its comments", a != null && a.getCount() > 0);
		// A null convertView makes the adapter build a fresh row view.
		return a.getView(0, null, comments);
	}
}
