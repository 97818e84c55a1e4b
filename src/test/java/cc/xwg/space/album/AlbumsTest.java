/*
 * Two tests of album management through the screens, each logging in a user and opening the album
 * list from the home tile. The first creates, renames and deletes albums and checks the list
 * reacting to each step and the store agreeing at the end. The second seeds three photos across
 * two days, checks their grouping by day, and moves one to the default album. The list adapter is
 * taken once and re-read after each change, since its screens update it in place.
 */
package cc.xwg.space.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Adapter;
import cc.xwg.space.ui.albumNew.EditAlbum2Activity;
import cc.xwg.space.ui.albumNew.NewNetAlbum2Activity;
import cc.xwg.space.ui.netalbum.NetPhoto;

import standin.api.Store;

/** Albums: create, edit, delete; an album's photos by date, and moving them to another album. */
public class AlbumsTest extends AlbumSteps {

	@Test
	public void createEditAndDeleteAlbums() {
		MainActivity main = start("13900001101", "相册用户");
		// A new user's list shows one album, the default one.
		AlbumListNew2Activity albums = openAlbums(main, 1);
		ListAdapter rows = albumRows(albums);

		// tv_date is the control that opens the create screen here.
		albums.findViewById(R.id.tv_date).performClick();
		NewNetAlbum2Activity create = openNext(NewNetAlbum2Activity.class);
		// Saving with an empty name gives a dialog and leaves the screen open.
		click(create, R.id.tvSave);
		assertEquals("相册名称不能为空", nextDialogText());
		type(create, R.id.etInput, "春游");
		click(create, R.id.tvSave);
		waitFor(create::isFinishing, "the first album created");
		assertEquals("新建相册成功", ShadowToast.getTextOfLatestToast());
		albums.findViewById(R.id.tv_date).performClick();
		create = openNext(NewNetAlbum2Activity.class);
		type(create, R.id.etInput, "秋游");
		click(create, R.id.tvSave);
		waitFor(create::isFinishing, "the second album created");
		waitFor(() -> rows.getCount() == 3, "three albums listed");
		// The default album comes first, then the later-made album before the earlier one.
		assertEquals(Arrays.asList("默认相册", "秋游", "春游"), rowTexts(rows, R.id.tvTitle));

		clickInRow(rows, rowWith(rows, R.id.tvTitle, "春游"), R.id.detail_more);
		clickInPopup(R.id.tvEdit);
		EditAlbum2Activity edit = openNext(EditAlbum2Activity.class);
		// The edit screen opens with the current name already filled in.
		assertEquals("春游", text(edit, R.id.etInput));
		type(edit, R.id.etInput, "春游踏青");
		click(edit, R.id.tvSave);
		waitFor(edit::isFinishing, "the album edited");
		assertEquals("编辑相册成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rowTexts(rows, R.id.tvTitle).contains("春游踏青"), "the new name listed");

		clickInRow(rows, rowWith(rows, R.id.tvTitle, "秋游"), R.id.detail_more);
		clickInPopup(R.id.tvDel);
		confirmDialog();
		// Deleting through the row's popup takes the list from 3 rows to 2.
		waitFor(() -> rows.getCount() == 2, "the album deleted");
		assertEquals("删除相册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("默认相册", "春游踏青"), rowTexts(rows, R.id.tvTitle));
		Store.User u = user("13900001101");
		// The store holds the same two albums the list shows.
		assertEquals(2, rows("album", u).size());
	}

	@Test
	public void photosByDateAndMovedToAnotherAlbum() {
		seedUser("13900001102", PASSWORD, "照片用户");
		Store.User u = user("13900001102");
		String spring = seedAlbum(u, "春游");
		// Two photos share a day and the third is earlier, which gives two day groups.
		seedPhotos(u, spring, "2024-05-02 10:00:00", "2024-05-02 11:30:00", "2024-04-10 09:00:00");
		MainActivity main = logIn("13900001102", PASSWORD);
		waitForRights(main);
		AlbumListNew2Activity albums = openAlbums(main, 2);
		ListAdapter rows = albumRows(albums);
		clickRow(((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView(),
				rowWith(rows, R.id.tvTitle, "春游"));
		AlbumPhotoListNew2Activity photos = openNext(AlbumPhotoListNew2Activity.class);
		GridView grid = photos.findViewById(R.id.sgvPhotoList);
		ListAdapter cells = rowsOf(grid);
		waitFor(() -> cells.getCount() == 3, "the album's three photos");
		// newest taken first, one group (sticky header) per day
		AlbumPhotoListNew2Adapter byDay = (AlbumPhotoListNew2Adapter) cells;
		// The newest day comes first; the header ids are equal within a day and differ across
		// days.
		assertEquals(Arrays.asList("2024-05-02", "2024-05-02", "2024-04-10"), days(byDay));
		assertEquals(byDay.getHeaderId(0), byDay.getHeaderId(1));
		assertNotEquals(byDay.getHeaderId(1), byDay.getHeaderId(2));

		click(photos, R.id.ivRight);
		clickInPopup(R.id.tvSelect);
		// Cell 2 is the 2024-04-10 photo; the tap selects it because selection mode is on.
		cells.getView(2, null, grid).performClick();
		click(photos, R.id.textview5);
		clickInPopup(R.id.tvMove);
		AlbumListMoveActivity move = openNext(AlbumListMoveActivity.class);
		ListView targets = ((PullToRefreshListView) move.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// Two targets: the default album and this album itself.
		waitFor(() -> rowsOf(targets).getCount() == 2, "the albums to move to");
		clickRow(targets, rowWith(rowsOf(targets), R.id.tvTitle, "默认相册"));
		// answer hands the move screen's result back to the photo screen for the intent it started
		// for a result.
		answer(photos, shadowOf(photos).getNextStartedActivityForResult().intent, shadowOf(move).getResultIntent());
		confirmDialog();
		waitFor(() -> cells.getCount() == 2, "the photo moved out");
		assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
		// The moved photo is the only one outside the seeded album; its create_at shows it is the
		// one that was selected.
		List<JsonObject> moved = store().table("photo").where(r -> !str(r, "album_id").equals(spring));
		assertEquals(1, moved.size());
		assertEquals("2024-04-10 09:00:00", str(moved.get(0), "create_at"));
	}

	/**
	 * Maps each cell to the day title the adapter shows for it, in cell order.
	 */
	private static List<String> days(AlbumPhotoListNew2Adapter cells) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < cells.getCount(); i++) {
			out.add(cells.getItemTitleStr((NetPhoto) cells.getItem(i)));
		}
		return out;
	}
}
