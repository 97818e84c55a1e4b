/*
 * Covers photo tags from tagging to searching. The first test selects two of three photos in an
 * album grid, tags them through TagSelectActivity, and checks the photo table. It then searches by
 * that tag through SearchActivity and checks the result count, and that the starred filter empties
 * the results. The second test sets a tag directly in the store, searches by it, and opens the
 * results' tag picker to check that it returns only that tag.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListSearchActivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.albumNew.TagSelectActivity;

import standin.api.Store;

/** Photos tagged (TagSelectActivity) and found again by tag and star (SearchActivity). */
public class SearchPhotosTest extends AlbumSteps {

	@Test
	public void tagPhotosAndSearchByTag() {
		seedUser("13900001401", PASSWORD, "搜索用户");
		Store.User u = user("13900001401");
		String album = seedAlbum(u, "春游");
		seedPhotos(u, album, "2024-05-03 10:00:00", "2024-05-02 10:00:00", "2023-08-01 10:00:00");
		MainActivity main = logIn("13900001401", PASSWORD);
		waitForRights(main);
		AlbumListNew2Activity albums = openAlbums(main, 2);
		AlbumPhotoListNew2Activity grid = openAlbum(albums, "春游");
		GridView cells = grid.findViewById(R.id.sgvPhotoList);
		// The grid loads asynchronously, so the test waits until all three seeded photos are
		// drawn.
		waitFor(() -> cells.getAdapter().getCount() == 3, "the album's photos");

		// the newest and the oldest get the tag 风景
		click(grid, R.id.ivRight);
		// Select mode comes from the right-hand menu's popup; the cell clicks below only pick
		// photos once it is on.
		clickInPopup(R.id.tvSelect);
		cells.getAdapter().getView(0, null, cells).performClick();
		cells.getAdapter().getView(2, null, cells).performClick();
		click(grid, R.id.textview2);
		// The tag screen is started for a result; the test opens that intent itself and later
		// reads what the screen returns.
		TagSelectActivity tagging = open(shadowOf(grid).getNextStartedActivityForResult().intent, TagSelectActivity.class);
		RecyclerView tagList = tagging.findViewById(R.id.listview_tag);
		waitFor(() -> tagList.getAdapter() != null, "the tags to choose from");
		clickInItem(tagList, 1, R.id.layout_name); // 风景
		click(tagging, R.id.tvOK);
		waitFor(tagging::isFinishing, "the tags set");
		assertEquals("设置标签成功", ShadowToast.getTextOfLatestToast());
		// Counts across the whole photo table: exactly the two picked cells carry the tag, and the
		// third photo is untouched.
		assertEquals(2, store().table("photo").where(r -> "风景".equals(str(r, "tag_name"))).size());

		// search the albums for 风景
		click(albums, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = openNext(SearchActivity.class);
		RecyclerView searchTags = search.findViewById(R.id.listview_tag);
		waitFor(() -> searchTags.getAdapter() != null, "the tags to search by");
		clickInItem(searchTags, 1, R.id.layout_name);
		click(search, R.id.tvSearch);
		AlbumPhotoListSearchActivity found = openNext(AlbumPhotoListSearchActivity.class);
		// The result line states the count, here 2 for the two tagged photos.
		assertEquals("共找到2个结果", text(found, R.id.tv_result));
		GridView results = found.findViewById(R.id.sgvPhotoList);
		assertEquals(2, results.getAdapter().getCount());

		// none of them is starred
		((CheckBox) found.findViewById(R.id.ck_marked)).setChecked(true);
		// The filter reloads the results, so the empty grid is awaited rather than asserted.
		waitFor(() -> results.getAdapter().getCount() == 0, "no starred photo");
	}

	/** The tags searched for come back chosen in the tag picker of the results, and no tag whose name lies inside them. */
	@Test
	public void theResultsTagPickerChoosesTheSearchedTagOnly() {
		seedUser("13900001402", PASSWORD, "标签用户");
		Store.User u = user("13900001402");
		String album = seedAlbum(u, "画展");
		seedPhotos(u, album, "2024-05-03 10:00:00");
		// Sets the tag straight in the store on every photo of the user, so no tagging screen is
		// needed.
		store().table("photo").where(r -> u.suid.equals(str(r, "suid"))).forEach(r -> r.addProperty("tag_name", "风景画"));
		MainActivity main = logIn("13900001402", PASSWORD);
		waitForRights(main);
		AlbumListNew2Activity albums = openAlbums(main, 2);

		click(albums, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = openNext(SearchActivity.class);
		RecyclerView searchTags = search.findViewById(R.id.listview_tag);
		waitFor(() -> searchTags.getAdapter() != null, "the tags to search by");
		// The last entry of the search's tag list is the one set above.
		clickInItem(searchTags, searchTags.getAdapter().getItemCount() - 1, R.id.layout_name); // 风景画
		click(search, R.id.tvSearch);
		AlbumPhotoListSearchActivity found = openNext(AlbumPhotoListSearchActivity.class);
		assertEquals("共找到1个结果", text(found, R.id.tv_result));

		click(found, R.id.tv_tag);
		TagSelectActivity tagging = open(shadowOf(found).getNextStartedActivityForResult().intent, TagSelectActivity.class);
		RecyclerView tagList = tagging.findViewById(R.id.listview_tag);
		waitFor(() -> tagList.getAdapter() != null, "the tags to choose from");
		// OK is pressed without touching the list, so the result holds only the preselected tags;
		// "风景" being chosen as well would change the extra.
		click(tagging, R.id.tvOK);
		assertEquals("风景画", shadowOf(tagging).getResultIntent().getStringExtra("tags"));
	}
}
