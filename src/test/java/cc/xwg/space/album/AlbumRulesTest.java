/*
 * Three tests of album rules, each run by seeding a user, albums and photos through the server,
 * logging in, and waiting for the home tab's rights before the album tile is tapped. The first
 * shows the default album refusing deletion while a seeded album is deleted along with its photos.
 * The second stars an album's photos and finds them by the star on two screens. The third shows
 * that nothing is sent when no photo is chosen or a picked file has vanished. Results are read
 * from dialogs, toasts, list counts and the store's tables.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListSearchActivity;
import cc.xwg.space.ui.albumNew.PublishPhoto2Activity;
import cc.xwg.space.ui.albumNew.SearchActivity;

import standin.api.Store;

/** The rules the album jobs rest on: the default album, what goes with an album, stars, missing input. */
public class AlbumRulesTest extends AlbumSteps {

	@Test
	public void theDefaultAlbumStaysAndAnAlbumGoesWithItsPhotos() {
		seedUser("13900001701", PASSWORD, "规则用户");
		Store.User u = user("13900001701");
		String spring = seedAlbum(u, "春游");
		seedPhotos(u, spring, "2024-05-02 10:00:00", "2024-05-03 10:00:00");
		MainActivity main = logIn("13900001701", PASSWORD);
		waitForRights(main);
		// Two rows are expected: the default album the user is listed with, plus the seeded one.
		AlbumListNew2Activity albums = openAlbums(main, 2);
		// The inner ListView is needed because clickRow adds its header count to the row position.
		ListView list = ((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView();

		// rowWith finds the position among the list's own rows, without headers, by the title
		// text.
		clickRow(list, rowWith(albumRows(albums), R.id.tvTitle, "默认相册"));
		AlbumPhotoListNew2Activity photos = openNext(AlbumPhotoListNew2Activity.class);
		click(photos, R.id.ivRight);
		clickInPopup(R.id.tvDelAlbum);
		confirmDialog();
		// The refusal comes as a dialog and the photo screen stays open, unlike the finish awaited
		// below.
		assertEquals("默认相册不能删除", nextDialogText());

		clickRow(list, rowWith(albumRows(albums), R.id.tvTitle, "春游"));
		photos = openNext(AlbumPhotoListNew2Activity.class);
		click(photos, R.id.ivRight);
		clickInPopup(R.id.tvDelAlbum);
		confirmDialog();
		// The photo screen finishing is the sign the delete went through.
		waitFor(photos::isFinishing, "the album deleted");
		assertEquals("删除相册成功", ShadowToast.getTextOfLatestToast());
		// The album's photos leave the store with it, so the user has no photo rows left.
		assertEquals(0, rows("photo", u).size());
		// The list refreshes after the delete, so its count drops from 2 to 1 only after a wait.
		waitFor(() -> albumRows(albums).getCount() == 1, "only the default album left");
	}

	@Test
	public void starredPhotosAreFoundByTheStar() {
		seedUser("13900001702", PASSWORD, "标星用户");
		Store.User u = user("13900001702");
		seedPhotos(u, seedAlbum(u, "春游"), "2024-05-02 10:00:00", "2024-05-03 10:00:00");
		seedPhotos(u, seedAlbum(u, "秋游"), "2024-10-02 10:00:00");
		MainActivity main = logIn("13900001702", PASSWORD);
		waitForRights(main);
		// Three rows: the default album plus the two seeded ones.
		AlbumListNew2Activity albums = openAlbums(main, 3);
		ListAdapter rows = albumRows(albums);
		clickInRow(rows, rowWith(rows, R.id.tvTitle, "春游"), R.id.detail_more);
		clickInPopup(R.id.tvMarkAll);
		// Starring goes through the server, so the toast is awaited rather than read at once.
		waitFor(() -> "全部标星成功".equals(ShadowToast.getTextOfLatestToast()), "the album's photos starred");

		click(albums, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = openNext(SearchActivity.class);
		// The tag list gets its adapter only once the search screen has loaded, so the box is
		// ticked after that.
		waitFor(() -> ((RecyclerView) search.findViewById(R.id.listview_tag)).getAdapter() != null, "the search screen's tags");
		((CheckBox) search.findViewById(R.id.ck_marked)).setChecked(true);
		click(search, R.id.tvSearch);
		AlbumPhotoListSearchActivity found = openNext(AlbumPhotoListSearchActivity.class);
		// Only the two photos of the starred album match; the third one, in the other album, has
		// no star.
		assertEquals("共找到2个结果", text(found, R.id.tv_result));
		// the result screen's own star box: on, then off for every photo
		GridView results = found.findViewById(R.id.sgvPhotoList);
		CheckBox star = found.findViewById(R.id.ck_marked);
		star.setChecked(true);
		waitFor(() -> results.getAdapter().getCount() == 2, "the starred photos");
		settle(); // the screen's own first search may still be on its way: it must not land after the next one
		star.setChecked(false);
		// Unticking drops the star filter: 2 starred plus 1 unstarred gives 3.
		waitFor(() -> results.getAdapter().getCount() == 3, "all three photos");
	}

	@Test
	public void nothingIsSentWithoutASelectionOrAFile() throws Exception {
		grantPermissions();
		// The picture is registered in the phone's library as the only item, in a folder named
		// Camera, taken a minute ago.
		File gone = phonePhoto("gone.png", Color.RED, 11, "Camera", System.currentTimeMillis() - 60000);
		seedUser("13900001703", PASSWORD, "缺省用户");
		Store.User u = user("13900001703");
		seedPhotos(u, seedAlbum(u, "春游"), "2024-05-02 10:00:00");
		MainActivity main = logIn("13900001703", PASSWORD);
		waitForRights(main);
		AlbumListNew2Activity albums = openAlbums(main, 2);
		AlbumPhotoListNew2Activity photos = openAlbum(albums, "春游");
		waitFor(() -> ((GridView) photos.findViewById(R.id.sgvPhotoList)).getAdapter().getCount() == 1, "the album's photo");

		// the selection's actions want a photo chosen first
		click(photos, R.id.ivRight);
		clickInPopup(R.id.tvSelect);
		// With selection mode on but no photo tapped, the action button answers with a dialog
		// instead of a menu.
		click(photos, R.id.textview5);
		assertEquals("请选择照片", nextDialogText());

		// a picked photo that is no longer on the phone is not uploaded
		click(photos, R.id.ivRight2);
		PublishPhoto2Activity publish = openNext(PublishPhoto2Activity.class);
		// pickIntoGrid expects exactly one day in the phone's library, so it picks this file.
		pickIntoGrid(publish);
		// The file is removed after picking and before uploading, so the path in the selection
		// points at nothing.
		assertTrue(gone.delete());
		click(publish, R.id.tvUpload2);
		assertEquals("选择的文件可能不存在", ShadowToast.getTextOfLatestToast());
		settle();
		// No service was started, so no upload was queued.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Only the one seeded photo is in the store.
		assertEquals(1, rows("photo", u).size());
	}
}
