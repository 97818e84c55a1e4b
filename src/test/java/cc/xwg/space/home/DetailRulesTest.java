/*
 * Checks who may delete a dynamic from ContentDetailActivity. Its owner sees 删除 on the right of
 * the title bar. Deleting an album or a diary there closes the detail and removes its rows from
 * the store, and from the feed once the main tabs resume. Another user opening the same item sees
 * no right-hand text. Items are read from the feed's adapter and opened with the intent
 * DetailTest.detailIntent builds.
 */
package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cc.xwg.space.R;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import standin.api.Store;

/** The detail's owner controls: the owner deletes an album's or a diary's dynamic from it; another user gets no delete. */
public class DetailRulesTest extends HomeSteps {

	@Test
	public void ownerDeletesAnAlbumDynamicFromItsDetail() {
		Store.User u = seedUser("13900000041", PASSWORD, "小林");
		publishAlbum(u, "毕业照", "https://img.example/c1.jpg", "https://img.example/c2.jpg");
		ActivityController<MainActivity> main = logInAndKeep(u.mobile, PASSWORD);
		ListView list = homeFeed(main.get(), 1);
		// The first position after the headers holds the first dynamic.
		ActivityInfo item = (ActivityInfo) list.getAdapter().getItem(list.getHeaderViewsCount());

		ContentDetailActivity detail = open(DetailTest.detailIntent(item), ContentDetailActivity.class);
		// For an album the label is there as soon as the detail opens, unlike the diary below,
		// where it is awaited.
		assertEquals("删除", text(detail, R.id.tvRight));
		click(detail, R.id.tvRight);
		// The confirmation is the latest dialog shown; its confirm button sends the delete.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_confirm).performClick();
		waitFor(detail::isFinishing, "the detail closed after the delete");
		assertTrue(store().table("album").where(r -> true).isEmpty());
		// Deleting the album also removes its photos.
		assertTrue(store().table("photo").where(r -> true).isEmpty());
		comeBack(main);
		waitFor(() -> feedSize(list) == 0, "the feed without the album");
	}

	@Test
	public void ownerDeletesADiaryFromItsDetail() {
		Store.User u = seedUser("13900000044", PASSWORD, "小溪");
		String gone = publishDiary(u, "要删的日记", "一");
		publishDiary(u, "留下的日记", "二");
		ActivityController<MainActivity> main = logInAndKeep(u.mobile, PASSWORD);
		ListView list = homeFeed(main.get(), 2);
		// The feed is newest first, so position 1 after the headers is the older diary, 要删的日记.
		ActivityInfo item = (ActivityInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);

		ContentDetailActivity detail = open(DetailTest.detailIntent(item), ContentDetailActivity.class);
		waitFor(() -> "删除".equals(text(detail, R.id.tvRight)), "the diary's detail (its owner may delete it)");
		click(detail, R.id.tvRight);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		waitFor(detail::isFinishing, "the detail closed after the delete");
		// find returns null once the blog row is gone.
		assertEquals(null, store().table("blog").find(gone));
		comeBack(main);
		waitFor(() -> feedTitles(list).equals(java.util.Arrays.asList("留下的日记")), "the feed without the deleted diary");
	}

	@Test
	public void anotherUsersDetailHasNoDelete() {
		Store.User owner = seedUser("13900000042", PASSWORD, "小森");
		Store.User other = seedUser("13900000043", PASSWORD, "小木");
		publishAlbum(owner, "运动会", "https://img.example/d1.jpg");
		MainActivity main = logIn(owner.mobile, PASSWORD);
		ListView list = homeFeed(main, 1);
		// The item is read while the owner is logged in, so it points at the owner's album.
		ActivityInfo item = (ActivityInfo) list.getAdapter().getItem(list.getHeaderViewsCount());

		// Logging in as the other user makes them the one who opens the owner's item.
		logIn(other.mobile, PASSWORD);
		ContentDetailActivity detail = open(DetailTest.detailIntent(item), ContentDetailActivity.class);
		settle();
		// settle lets the detail finish loading; an empty label means no delete control.
		assertEquals("", text(detail, R.id.tvRight));
	}
}
