/*
 * Tests comments on square posts shown in the latest list. One test writes a comment through a
 * row's menu, then replies and deletes by long-pressing the shown comment. The others check that
 * comment views built by the row's ListView adapter show their own comment, both after deletes and
 * after the adapter reuses a view. Posts and comments are seeded into the store, and the list is
 * obtained with latestPosts. Each step waits on the store or on the adapter's count before it
 * asserts.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.detail.CommentActivity;
import standin.api.Store;

/** Comment on a square post from its row, reply to the comment, delete one's comment. */
public class SquareCommentTest extends SquareSteps {

	/**
	 * Sending with no text must raise the empty-content dialog and leave the screen open; only
	 * then is text typed and sent.
	 */
	@Test
	public void commentReplyAndDeleteOnAPost() {
		Store.User ming = seedUser("13900004001", PASSWORD, "小明");
		Store.User hong = seedUser("13900004002", PASSWORD, "小红");
		// With post numbers 1 and 3, 春游 is row 0, the row commented on; a square comment's item is
		// the bare post id, with no prefix.
		String spring = post(hong, "春游", 1, "");
		post(hong, "秋游", 3, "");
		RecyclerView latest = latestPosts(ming, 2, "the two posts");

		row(latest, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvComment);
		CommentActivity comment = openNext(CommentActivity.class);
		click(comment, R.id.tvRight);
		assertEquals("评论内容不能为空!", nextDialogText());
		type(comment, R.id.etInput, "真好看");
		click(comment, R.id.tvRight);
		waitFor(comment::isFinishing, "the comment sent");
		assertEquals(1, rowsOf("comment").size());
		assertEquals(spring, rowsOf("comment").get(0).get("item").getAsString());

		// commentRow stays null until the row's comment list has an adapter with an entry, so this
		// waits for the row to reload.
		waitFor(() -> commentRow(latest) != null, "the comment on the post's row");
		commentRow(latest).performLongClick();
		clickInPopup(R.id.tvComment);
		// A long press on a comment followed by tvComment opens CommentActivity as a reply; the
		// stored reply's parent must be the first comment's id.
		CommentActivity reply = openNext(CommentActivity.class);
		type(reply, R.id.etInput, "谢谢");
		click(reply, R.id.tvRight);
		waitFor(reply::isFinishing, "the reply sent");
		waitFor(() -> rowsOf("comment").size() == 2, "the reply in the stand-in");
		assertEquals(rowsOf("comment").get(0).get("id").getAsString(), rowsOf("comment").get(1).get("parent").getAsString());

		commentRow(latest).performLongClick();
		clickInPopup(R.id.tvDel);
		// Deleting the parent comment must remove its reply too, so the table is expected empty
		// rather than holding one row.
		waitFor(() -> rowsOf("comment").isEmpty(), "the comment and its reply removed");
	}

	/**
	 * Views for the first two of three comments are built before any delete, so the second long
	 * press goes through a view made while the list held three. It must still delete 第二条, leaving
	 * 第三条.
	 */
	@Test
	public void aSecondDeleteFromTheShownRowsRemovesItsOwnComment() {
		Store.User ming = seedUser("13900004003", PASSWORD, "小明");
		Store.User hong = seedUser("13900004004", PASSWORD, "小红");
		String spring = post(hong, "春游", 1, "");
		for (String text : new String[]{"第一条", "第二条", "第三条"}) {
			JsonObject c = new JsonObject();
			for (String[] kv : new String[][]{{"item", spring}, {"parent", ""}, {"suid", ming.suid}, {"name", "小明"},
					{"faceimg", ""}, {"content", text}, {"creat_at", "2026-12-01 10:00:00"}}) {
				c.addProperty(kv[0], kv[1]);
			}
			store().table("comment").insert(c);
		}
		RecyclerView latest = latestPosts(ming, 1, "the post");
		ListView comments = row(latest, 0).findViewById(R.id.listview_comment);
		View first = comments.getAdapter().getView(0, null, comments);
		View second = comments.getAdapter().getView(1, null, comments);

		first.performLongClick();
		clickInPopup(R.id.tvDel);
		// The count going from 3 to 2 and then to 1 shows that the list reloaded between the two
		// presses.
		waitFor(() -> comments.getAdapter().getCount() == 2, "the first comment removed");
		second.performLongClick();
		clickInPopup(R.id.tvDel);
		waitFor(() -> comments.getAdapter().getCount() == 1, "the second comment removed");
		assertEquals("第三条", rowsOf("comment").get(0).get("content").getAsString());
		assertTrue(shows(comments.getAdapter().getView(0, null, comments), "第三条"));
	}

	@Test
	public void aCommentWithNoNameShowsItsOwnTextInARecycledRow() {
		Store.User ming = seedUser("13900004005", PASSWORD, "小明");
		Store.User hong = seedUser("13900004006", PASSWORD, "小红");
		String spring = post(hong, "春游", 1, "");
		String[][] comments = {{"小明", "第一条"}, {"", "第二条"}};
		for (String[] nameText : comments) {
			JsonObject c = new JsonObject();
			for (String[] kv : new String[][]{{"item", spring}, {"parent", ""}, {"suid", ming.suid}, {"name", nameText[0]},
					{"faceimg", ""}, {"content", nameText[1]}, {"creat_at", "2026-12-01 10:00:00"}}) {
				c.addProperty(kv[0], kv[1]);
			}
			store().table("comment").insert(c);
		}
		RecyclerView latest = latestPosts(ming, 1, "the post");
		ListView list = row(latest, 0).findViewById(R.id.listview_comment);

		// the row that showed 小明's comment shows the one with no name
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertTrue(shows(recycled, "第二条"));
		assertFalse(shows(recycled, "第一条"));
		assertFalse(shows(recycled, "小明"));
	}

	/** The first comment under the first post, as the row's comment list draws it, or null. */
	static View commentRow(RecyclerView latest) {
		ListView comments = row(latest, 0).findViewById(R.id.listview_comment);
		// Null covers both a list not yet given an adapter and one with no comments, so callers
		// can poll this with waitFor.
		if (comments.getAdapter() == null || comments.getAdapter().getCount() == 0) {
			return null;
		}
		// Passing no convertView builds a fresh view on each call, so it always reflects the
		// adapter's current first entry.
		return comments.getAdapter().getView(0, null, comments);
	}
}
