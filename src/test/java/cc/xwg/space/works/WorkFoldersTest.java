/*
 * Creates two folders from the list header's new-folder entry, and each time checks the empty-name
 * and missing-cover prompts before picking a cover. One folder is then renamed through its row
 * menu and the other deleted after confirming. A cover is chosen by answering the picker request
 * with a path extra that points at a generated PNG. The second test picks a cover, removes it
 * again from the cover grid and expects the save to be refused. header() finds the list header
 * that holds the new-folder entry.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderCreateActivity;
import cc.xwg.space.ui.workfolder.WorkFolderEditActivity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import standin.api.Store;

/** Works: the folders of the works tile (专辑夹): create with a cover, list, edit, delete. */
public class WorkFoldersTest extends WorksSteps {

	@Test
	public void createEditAndDeleteFolders() throws Exception {
		MainActivity main = start("13800000011", "小明");
		Store.User me = user("13800000011");
		clickTile(main, R.id.mine_works);
		WorkFolderListActivity folders = nextScreen(WorkFolderListActivity.class);
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		settle();

		for (String title : new String[]{"水彩画", "书法"}) {
			// header builds the header again from the adapter on every call, so each round clicks
			// a freshly built view.
			header(list).findViewById(R.id.tv_date).performClick();
			WorkFolderCreateActivity create = nextScreen(WorkFolderCreateActivity.class);
			click(create, R.id.tvSave);
			// The prompts come in order: an empty name is refused first, then, once the name and
			// description are typed, the missing cover.
			assertEquals("专辑夹名称不能为空", nextDialogText());
			type(create, R.id.etInput, title);
			type(create, R.id.etInput02, title + "的作品");
			click(create, R.id.tvSave);
			assertEquals("封面不能为空", nextDialogText());
			GridView covers = (GridView) create.findViewById(R.id.gvImages2);
			// The first tile is built straight from the grid's adapter with no view to reuse, and
			// its image is clicked to start the picker.
			View tile = covers.getAdapter().getView(0, null, covers);
			tile.findViewById(R.id.ivImg).performClick();
			Intent pick = nextStarted(PhotoList2Activity.class);
			File cover = picture(title + ".png", Color.RED);
			// The picker answers with the picture's absolute path in the path extra. picture
			// writes a 32 by 24 PNG filled with red into the cache dir.
			answer(create, pick, new Intent().putExtra("path", cover.getAbsolutePath()));
			click(create, R.id.tvSave);
			closed(create, "the folder to be created");
		}
		assertEquals(2, rows("workfolder", me).size());
		// The store is checked at once, while the list is polled until it shows two titles.
		waitFor(() -> rowTexts(list, R.id.tvTitle).size() == 2, "the two folders listed");
		assertTrue(rowTexts(list, R.id.tvTitle).contains("水彩画"));
		assertTrue(rowTexts(list, R.id.tvTitle).contains("书法"));

		// 编辑：改名（名称清空时被拦下）
		rowWith(list, R.id.tvTitle, "水彩画").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvEdit);
		WorkFolderEditActivity edit = nextScreen(WorkFolderEditActivity.class);
		assertEquals("水彩画", ((EditText) edit.findViewById(R.id.etInput)).getText().toString());
		type(edit, R.id.etInput, "");
		click(edit, R.id.tvSave);
		assertEquals("专辑夹名称不能为空", nextDialogText());
		type(edit, R.id.etInput, "水彩风景");
		click(edit, R.id.tvSave);
		closed(edit, "the folder to be saved");
		// anyMatch is used because the other folder is still there under its own title.
		assertTrue(rows("workfolder", me).stream().anyMatch(f -> f.get("title").getAsString().equals("水彩风景")));

		// 删除：确认后列表刷新
		rowWith(list, R.id.tvTitle, "书法").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvDel);
		confirmDialog();
		// After the delete only the renamed folder remains, so the listed titles must equal that
		// one-item list exactly.
		waitFor(() -> rowTexts(list, R.id.tvTitle).equals(java.util.Arrays.asList("水彩风景")), "the list without the deleted folder");
		assertEquals(1, rows("workfolder", me).size());
	}

	@Test
	public void aDeletedCoverIsNotUsed() throws Exception {
		MainActivity main = start("13800000012", "小刚");
		clickTile(main, R.id.mine_works);
		WorkFolderListActivity folders = nextScreen(WorkFolderListActivity.class);
		settle();
		header(((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView()).findViewById(R.id.tv_date).performClick();
		WorkFolderCreateActivity create = nextScreen(WorkFolderCreateActivity.class);
		type(create, R.id.etInput, "剪纸");
		GridView covers = (GridView) create.findViewById(R.id.gvImages2);
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivImg).performClick();
		answer(create, nextStarted(PhotoList2Activity.class), new Intent().putExtra("path", picture("剪纸.png", Color.RED).getAbsolutePath()));
		// The tile is built again from the adapter and its delete button pressed. The form is left
		// without a cover, so the save hits the cover prompt again.
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivDel).performClick();
		click(create, R.id.tvSave);
		assertEquals("封面不能为空", nextDialogText());
	}

	/** The list's own header (the one that holds 新建专辑夹). */
	static View header(ListView list) {
		// Only header positions are scanned, each built anew from the adapter, and the first one
		// with a tv_date view is returned. If none has it, the test fails with an AssertionError
		// rather than getting null.
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(R.id.tv_date) != null) {
				return v;
			}
		}
		throw new AssertionError("no header with 新建专辑夹");
	}
}
