/*
 * Checks the rules a collection keeps, driving the collection screens and reading or changing the
 * store rows they write. The deadline test publishes past the 31-day limit and then at it, ages
 * one collection's deadline in the store, walks the list's filters and clears the expired
 * collection from the menu. The change-and-delete test works through a row's popup menu. The album
 * test seeds an album and a member's hand-in, then copies the hand-in's photos into that album
 * through the album picker, handing the picker's result back by hand.
 */
package cc.xwg.space.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.collection.CollectListActivity;
import cc.xwg.space.ui.collection.CollectionDetailActivity;
import cc.xwg.space.ui.collection.CollectionSubmitUserDetailActivity;
import cc.xwg.space.ui.collection.PublishCollectionActivity;
import standin.api.CollectPaths;
import standin.api.Store;

/** The rules a collection rests on: its deadline, changing and deleting it, saving a member's hand-in. */
public class CollectionRulesTest extends CollectSteps {

	@Test
	public void theDeadlineRules() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		Store.User anna = seedUser("13800000002", PASSWORD, "安娜");
		CollectListActivity list = openCollections(owner.mobile);

		// no more than 31 days ahead
		click(list, R.id.tv_create);
		PublishCollectionActivity form = openNext(PublishCollectionActivity.class);
		type(form, R.id.etInputTitle2, "寒假作业收集");
		// Forty days ahead is over the limit, so the form refuses it with a dialog before any row
		// is written, as the next two lines check.
		pickDate(form, R.id.tv_end_date, 40);
		click(form, R.id.tvUpload2);
		assertEquals("截止日期不能大于31天", nextDialogText());
		assertTrue(rows(CollectPaths.COLLECT).isEmpty());
		// Thirty-one days is accepted, so the same form now publishes.
		pickDate(form, R.id.tv_end_date, 31);
		click(form, R.id.tvUpload2);
		waitFor(form::isFinishing, "the collection to be published");
		listShows(list.findViewById(R.id.lvfile), "寒假作业收集");
		publishCollection(list, "春游照片收集", "请交照片", 2);

		// time passes: the first one's deadline is yesterday
		JsonObject winter = store().table(CollectPaths.COLLECT).where(r -> r.get("name").getAsString().equals("寒假作业收集")).get(0);
		// Sets the deadline to the end of yesterday, so it has passed by the time of the check
		// whatever the hour is now.
		winter.addProperty("end_at", standin.api.Store.date(System.currentTimeMillis() - 24L * 3600 * 1000) + " 23:59:59");
		// A hand-in after the deadline is answered with the expired status and is not accepted.
		assertEquals(CollectPaths.EXPIRED, CollectPaths.submit(store(), winter.get("id").getAsString(), anna, false, "", "a.jpg")
				.get("status").getAsInt());

		ListView lv = list.findViewById(R.id.lvfile);
		click(list, R.id.tv_expired);
		// The expired filter lists only the collection whose deadline has passed, and the open
		// filter below lists only the other one.
		waitFor(() -> titles(lv, R.id.tvTitle).equals(java.util.Arrays.asList("寒假作业收集")), "the expired one under 已过期");
		click(list, R.id.tv_submit);
		waitFor(() -> titles(lv, R.id.tvTitle).equals(java.util.Arrays.asList("春游照片收集")), "the open one under 提交中");

		click(list, R.id.tv_all);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 2, "both under 全部");

		click(list, R.id.ivRight);
		// The menu's clear entry removes expired collections, leaving the one row that is still
		// open.
		clickInPopup(R.id.tvClear);
		waitFor(() -> rows(CollectPaths.COLLECT).size() == 1, "the expired collection to be cleared");
		waitFor(() -> "清空过期包裹成功".equals(ShadowToast.getTextOfLatestToast()), "the app to say so");
		// Tapping the all filter reloads the list, so the cleared collection is gone from it too.
		click(list, R.id.tv_all);
		waitFor(() -> titles(lv, R.id.tvTitle).equals(java.util.Arrays.asList("春游照片收集")), "only the open one left");
	}

	@Test
	public void changeAndDeleteFromTheMenu() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		CollectListActivity list = openCollections(owner.mobile);
		publishCollection(list, "春游照片收集", "请交照片", 5);
		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 1, "the collection in the list");

		row(lv, R.id.tvTitle, "春游照片收集").findViewById(R.id.detail).performClick();
		// The row's detail button opens a popup, and its modify entry must be visible.
		assertTrue(shown(popup().findViewById(R.id.tvModify)));
		clickInPopup(R.id.tvModify);
		PublishCollectionActivity form = openNext(PublishCollectionActivity.class);
		assertEquals("春游照片收集", text(form, R.id.etInputTitle2));
		// The form opened for a change comes filled with the saved title and hides the start date
		// field.
		assertEquals(View.GONE, form.findViewById(R.id.layout_start_date).getVisibility());
		type(form, R.id.etInputTitle2, "春游照片和视频收集");
		click(form, R.id.tvUpload2);
		waitFor(form::isFinishing, "the change to be kept");
		// only() fails on more than one row, so this also proves the change updated the existing
		// collection instead of adding one.
		assertEquals("春游照片和视频收集", only(CollectPaths.COLLECT).get("name").getAsString());
		waitFor(() -> titles(lv, R.id.tvTitle).contains("春游照片和视频收集"), "the new title in the list");

		row(lv, R.id.tvTitle, "春游照片和视频收集").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDelete);
		confirmDialog();
		waitFor(() -> rows(CollectPaths.COLLECT).isEmpty(), "the collection to be deleted");
		// An empty answer hides the list rather than showing it with no rows.
		waitFor(() -> lv.getVisibility() == View.GONE, "the empty list");
	}

	@Test
	public void saveAMembersPhotosIntoAnAlbum() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		Store.User anna = seedUser("13800000002", PASSWORD, "安娜");
		JsonObject album = new JsonObject();
		album.addProperty("suid", owner.suid);
		album.addProperty("title", "班级相册");
		album.addProperty("timestamp", "2024-05");
		album.addProperty("subject_id", "");
		album.addProperty("thumb", "");
		album.addProperty("is_default", false);
		album.addProperty("create_at", "2024-05-01 10:00:00");
		album.addProperty("modify_at", "2024-05-01 10:00:00");
		// Inserting gives the album object its id, which is read back below to find the copied
		// photos.
		store().table("album").insert(album);
		CollectListActivity list = openCollections(owner.mobile);
		publishCollection(list, "春游照片收集", "请交照片", 5);
		String id = only(CollectPaths.COLLECT).get("id").getAsString();
		// Two images and one document are handed in, so the photo count shown is 2.
		CollectPaths.submit(store(), id, anna, false, "", "lake.jpg", "hill.jpg", "游记.pdf");

		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 1, "the collection in the list");
		row(lv, R.id.tvTitle, "春游照片收集").performClick();
		CollectionDetailActivity detail = openNext(CollectionDetailActivity.class);
		ListView users = detail.findViewById(R.id.lvfile);
		waitFor(() -> titles(users, R.id.tv_name).size() == 1, "安娜's hand-in");
		row(users, R.id.tv_name, "安娜").performClick();
		CollectionSubmitUserDetailActivity anns = openNext(CollectionSubmitUserDetailActivity.class);
		waitFor(() -> text(anns, R.id.tv_photo_num).contains("2"), "安娜's photos");

		click(anns, R.id.tv_photo_copy);
		Intent asked = nextStarted(AlbumListMoveActivity.class);
		AlbumListMoveActivity albums = open(asked, AlbumListMoveActivity.class);
		ListView al = ((com.handmark.pulltorefresh.library.PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> position(al, "班级相册") >= 0, "the owner's albums");
		int at = position(al, "班级相册");
		// Clicks the album row with a view built from the adapter, since the list may not have
		// laid out its rows.
		al.performItemClick(al.getAdapter().getView(at, null, al), at, al.getAdapter().getItemId(at));
		// The picker's result does not reach the hand-in screen by itself here, so it is delivered
		// from the picker's shadow.
		shadowOf(anns).receiveResult(asked, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
		confirmDialog();
		String albumId = album.get("id").getAsString();
		// Only the two images land in the album; the document is not copied.
		waitFor(() -> store().table("photo").where(p -> albumId.equals(p.get("album_id").getAsString())).size() == 2,
				"the two photos in the album");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), "the app to say so");
	}

	/** Where the list shows the album of the title; -1 while it does not. */
	private static int position(ListView list, String title) {
		// The adapter is checked on each pass, so a list with no adapter yet yields -1 instead of
		// failing. Items of any other type are passed over.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NetAlbumInfoNew && title.equals(((NetAlbumInfoNew) item).getTitle())) {
				return i;
			}
		}
		return -1;
	}
}
