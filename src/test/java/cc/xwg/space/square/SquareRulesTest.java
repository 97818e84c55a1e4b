/*
 * Checks three square rules: recall and private visibility, who may recommend or delete a comment,
 * and who may hide a post. Each test seeds users and posts straight into the store, logs in as one
 * user and drives a post's menu popup. Each test also edits store rows directly (ways flags, a
 * comment row, the auditor flag) before a screen is opened, so the screens read the changed state.
 * popupView reads views from the latest popup window Robolectric has recorded.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.square.SquarePublishListNewActivity;
import standin.api.Store;

/** The square's rules: what others see of recalled and private posts; who may recommend; whose comments one may delete. */
public class SquareRulesTest extends SquareSteps {

	@Test
	public void recalledAndPrivatePostsShowOnlyToTheirSender() {
		Store.User ming = seedUser("13900011001", PASSWORD, "小明");
		Store.User hong = seedUser("13900011002", PASSWORD, "小红");
		post(hong, "春游", 1, "");
		String autumn = post(hong, "秋游", 2, "");
		String diary = post(hong, "日记", 3, "");
		// The diary becomes a private post instead of a public square post once these two ways
		// flags in its store row are flipped.
		JsonObject ways = store().table("package").find(diary).getAsJsonObject("ways");
		ways.addProperty("to_cc_square", false);
		ways.addProperty("to_cc_square_private", true);

		logIn(hong.mobile, PASSWORD);
		SquarePublishListNewActivity mine = open(new Intent(RuntimeEnvironment.getApplication(),
				SquarePublishListNewActivity.class), SquarePublishListNewActivity.class);
		RecyclerView list = recycler(mine.findViewById(R.id.listview_circle));
		// Four rows are the page's head row plus 小红's three posts; the private one is included
		// because she sent it.
		waitFor(() -> rows(list) == 4, "小红's three posts");
		// Row 2 is 秋游, the post whose recall is awaited below.
		row(list, 2).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.layout_recall);
		confirmDialog("您确定撤回吗？");
		waitFor(() -> store().table("package").find(autumn).has("square_recalled"), "the post recalled");
		// After the recall the sender still sees all four rows.
		assertEquals(4, rows(list));

		// 小明 sees only 春游, because 秋游 is recalled and 日记 is private.
		RecyclerView latest = latestPosts(ming, 1, "only the public post");
		assertTrue(shows(row(latest, 0), "春游"));
	}

	@Test
	public void onlyAuditorsRecommendAndOnlyOwnCommentsAreDeleted() {
		Store.User ming = seedUser("13900011003", PASSWORD, "小明");
		Store.User hong = seedUser("13900011004", PASSWORD, "小红");
		Store.User gang = seedUser("13900011005", PASSWORD, "小刚");
		String spring = post(hong, "春游", 1, "");
		// A comment by 小刚 goes straight into the comment table, so 小明 is neither its author nor
		// the post's sender.
		JsonObject c = new JsonObject();
		for (String[] kv : new String[][]{{"item", spring}, {"parent", ""}, {"suid", gang.suid}, {"name", "小刚"},
				{"faceimg", ""}, {"content", "好玩吗"}, {"creat_at", "2026-12-01 10:00:00"}}) {
			c.addProperty(kv[0], kv[1]);
		}
		store().table("comment").insert(c);
		RecyclerView latest = latestPosts(ming, 1, "the post");

		row(latest, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvRecommond);
		// 小明 is not an auditor, so the recommendation is refused and the package gains no
		// square_recommend field.
		assertEquals("只有广场审核员可以推荐", nextDialogText());
		assertFalse(store().table("package").find(spring).has("square_recommend"));

		ListView comments = row(latest, 0).findViewById(R.id.listview_comment);
		// The first comment's row is drawn from the comment list's adapter so that it can be
		// long-pressed.
		View gangs = comments.getAdapter().getView(0, null, comments);
		gangs.performLongClick();
		clickInPopup(R.id.tvDel);
		// Deleting another user's comment fails, and the comment row stays in the table.
		assertEquals("删除失败", nextDialogText());
		assertEquals(1, rowsOf("comment").size());
	}

	@Test
	public void onlyAnAuditorHidesAPost() {
		Store.User ming = seedUser("13900011006", PASSWORD, "小明");
		Store.User hong = seedUser("13900011007", PASSWORD, "小红");
		// Only 小明 becomes an auditor, through square_auditor on his user info.
		ming.info.addProperty("square_auditor", true);
		String spring = post(hong, "春游", 1, "");
		RecyclerView herList = latestPosts(hong, 1, "the post");
		row(herList, 0).findViewById(R.id.detail_more2).performClick();
		// For 小红, who is not an auditor, the popup's hide entry is gone.
		assertEquals(View.GONE, popupView(R.id.layout_hidden).getVisibility());

		RecyclerView latest = latestPosts(ming, 1, "the post");
		row(latest, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.layout_hidden);
		confirmDialog("您确定屏蔽吗？");
		waitFor(() -> store().table("package").find(spring).has("square_hidden"), "the post hidden");
	}

	/**
	 * Reads a view by id from the content of the latest popup window Robolectric has recorded; a
	 * popup must already have been opened.
	 */
	static View popupView(int id) {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
