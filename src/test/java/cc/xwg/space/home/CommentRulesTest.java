/*
 * Checks two comment rules on the home feed, with two seeded users. A diary's owner cannot delete
 * a comment another user wrote. A reply to a reply, sent from the home tab's input bar, is stored
 * under the same top comment. commentAs posts each seeded comment as the given user before the app
 * logs in and returns an id that can be posted back as a reply's target. The checks read the feed
 * rows and the comment table.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import standin.api.Store;

/** Comments: others' comments can't be deleted; a reply to a reply, from the home tab's input bar, joins the same thread. */
public class CommentRulesTest extends HomeSteps {

	@Test
	public void othersCommentsCannotBeDeleted() {
		Store.User a = seedUser("13900000031", PASSWORD, "小东");
		Store.User b = seedUser("13900000032", PASSWORD, "小西");
		String diary = publishDiary(a, "小东的日记", "一");
		// A diary is addressed as blog- followed by its id when it is commented on.
		commentAs(b, "blog-" + diary, "写得好");
		MainActivity main = logIn(a.mobile, PASSWORD);
		ListView list = homeFeed(main, 1);
		// The first comment under the first dynamic; a long click opens its popup.
		CommentTest.commentRow(list).performLongClick();
		clickInPopup(R.id.tvDel);
		assertEquals("删除失败", nextDialogText());
		// The refused delete leaves the single comment in the table.
		assertEquals(1, store().table("comment").where(r -> true).size());
	}

	@Test
	public void replyToAReplyFromTheInputBar() {
		Store.User a = seedUser("13900000033", PASSWORD, "小南");
		Store.User b = seedUser("13900000034", PASSWORD, "小北");
		String diary = publishDiary(a, "小南的日记", "一");
		String top = commentAs(b, "blog-" + diary, "第一");
		// The owner's reply targets the top comment's cmt- id, so it lands under that comment.
		commentAs(a, top, "谢谢");
		MainActivity main = logIn(a.mobile, PASSWORD);
		ListView list = homeFeed(main, 1);
		ListView replies = CommentTest.commentRow(list).findViewById(R.id.listview_comment);
		// Long-clicks the first reply under the top comment; choosing comment in its popup opens
		// the home tab's input bar, not a new screen.
		replies.getAdapter().getView(0, null, replies).performLongClick();
		clickInPopup(R.id.tvComment);
		View bar = fragment(main, HomeNewFragment.class).getView().findViewById(R.id.layout_comment_view);
		assertEquals(View.VISIBLE, bar.getVisibility());

		click(main, R.id.send);
		settle();
		// Sending with nothing typed adds no comment: the table still holds the top comment and
		// its reply.
		assertEquals(2, store().table("comment").where(r -> true).size());
		type(main, R.id.etContent, "不客气");
		click(main, R.id.send);
		waitFor(() -> store().table("comment").where(r -> true).size() == 3, "the reply in the stand-in");
		// The new comment's parent is the top comment's id without its cmt- prefix (cmt-7 gives
		// 7), not the reply's id, so the thread stays one level deep.
		assertEquals(top.substring("cmt-".length()),
				store().table("comment").where(r -> "不客气".equals(r.get("content").getAsString())).get(0).get("parent").getAsString());
		waitFor(() -> bar.getVisibility() == View.GONE, "the input bar closed");
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The row counts the whole thread: the top comment and both replies make 3.
		waitFor(() -> "3".equals(rowText(feedRow(list, 0), R.id.msgCount)), "the thread counted on the row");
	}

	/** A comment sent as another user's app sends it (CCSquareItem/comment); returns its id. */
	static String commentAs(Store.User u, String target, String content) {
		// The session is closed in finally, so it ends even when the post throws.
		Store.Session s = store().openSession(u, "commenter");
		try {
			// Both square_item_id and parent_id take the target, a blog- key for a top comment or
			// a cmt- id for a reply.
			post("CCSquareItem/comment", "uuid", s.uuid, "square_item_id", target, "parent_id", target, "type", "text", "content", content);
		} finally {
			store().closeSession(s.uuid);
		}
		java.util.List<com.google.gson.JsonObject> all = store().table("comment").where(r -> true);
		// The id comes from the table's last row, the one just inserted, and gets the cmt- prefix
		// that lets it serve as a later target.
		return "cmt-" + all.get(all.size() - 1).get("id").getAsString();
	}
}
