/*
 * Exercises the folder screens reached from the home tab's mine_honour tile and from the inbox
 * tab, checking both the lists on screen and the store's filefolder and file rows. Folders are
 * created and edited through the screens; for moves they are seeded with FilesSteps.folder. A move
 * opens a folder picker for a result, and answer carries the picker's result intent back to the
 * file list, which then asks for confirmation. The last test checks that the inbox tab's tiles
 * reach the same folder list and the cabinet.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.StandardCharsets;

import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileFolderCreateActivity;
import cc.xwg.space.ui.file.FileFolderEditActivity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.file.FileFolderListMoveActivity;
import cc.xwg.space.ui.file.FileListActivity;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.securityFile.CommonDialogSecuritySetPassword;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import standin.api.Store;

/** File folders from the home tab's 文件 tile (and the inbox tab's): create, edit, delete; moving files between them. */
public class FileFoldersTest extends FilesSteps {

	@Test
	public void createEditAndDeleteFolders() {
		MainActivity main = start("13800000101", "小文");
		Store.User me = user("13800000101");
		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		// The pull-to-refresh widget wraps the real ListView, and rows are read from that list;
		// settle lets the first load finish.
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		settle();

		for (String title : new String[]{"作业", "试卷"}) {
			// The new-folder button lives in the list's header, which header finds by its tv_date
			// view.
			header(list).findViewById(R.id.tv_date).performClick();
			FileFolderCreateActivity create = openNext(FileFolderCreateActivity.class);
			// Saving with an empty name is refused first; then a name and a description are typed.
			click(create, R.id.tvSave);
			assertEquals("文件夹名称不能为空", nextDialogText());
			type(create, R.id.etInput, title);
			type(create, R.id.etInput02, title + "的文件");
			click(create, R.id.tvSave);
			// The create screen finishes once the save is done, which is the signal to go on.
			waitFor(create::isFinishing, "the folder to be created");
		}
		// The store holds both rows at once, but the list refreshes later, hence the wait.
		assertEquals(2, rows("filefolder", me).size());
		waitFor(() -> rowTexts(list, R.id.tvTitle).size() == 2, "the two folders listed");
		assertTrue(rowTexts(list, R.id.tvTitle).containsAll(Arrays.asList("作业", "试卷")));

		// 编辑：改名（名称清空时被拦下）
		rowWith(list, R.id.tvTitle, "作业").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvEdit);
		FileFolderEditActivity edit = openNext(FileFolderEditActivity.class);
		// The edit screen fills its fields asynchronously, so wait for the description before
		// reading the name.
		waitFor(() -> "作业的文件".equals(((EditText) edit.findViewById(R.id.etInput02)).getText().toString()), "the description");
		assertEquals("作业", ((EditText) edit.findViewById(R.id.etInput)).getText().toString());
		// Clearing the name is refused on the edit screen just as it is at creation.
		type(edit, R.id.etInput, "");
		click(edit, R.id.tvSave);
		assertEquals("文件夹名称不能为空", nextDialogText());
		type(edit, R.id.etInput, "数学作业");
		click(edit, R.id.tvSave);
		waitFor(edit::isFinishing, "the folder to be saved");
		waitFor(() -> rowTexts(list, R.id.tvTitle).contains("数学作业"), "the new name listed");

		// 删除：确认后列表刷新
		rowWith(list, R.id.tvTitle, "试卷").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvDel);
		confirmDialog();
		// The list must be exactly the one remaining folder under its new name.
		waitFor(() -> rowTexts(list, R.id.tvTitle).equals(Arrays.asList("数学作业")), "the list without the deleted folder");
		assertEquals(1, rows("filefolder", me).size());
	}

	@Test
	public void moveFilesToAnotherFolder() throws Exception {
		MainActivity main = start("13800000108", "小移");
		Store.User me = user("13800000108");
		JsonObject inbox = folder(me, "待整理", false);
		JsonObject photos = folder(me, "照片说明", false);
		file(inbox, "春游.txt", "春游在公园".getBytes(StandardCharsets.UTF_8));
		file(inbox, "运动会.txt", "运动会跑步".getBytes(StandardCharsets.UTF_8));
		FileListActivity files = openFolder(main, "待整理");
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		waitFor(() -> rowTexts(lv, R.id.tvTitle).size() == 2, "the folder's files listed");

		for (String name : new String[]{"春游.txt", "运动会.txt"}) {
			rowWith(lv, R.id.tvTitle, name).findViewById(R.id.detail).performClick();
			clickInPopup(R.id.tvMove);
			// The move item starts the picker for a result; the intent is kept so the result can
			// be answered to it.
			Intent ask = nextStarted(FileFolderListMoveActivity.class);
			FileFolderListMoveActivity pick = open(ask, FileFolderListMoveActivity.class);
			ListView targets = ((PullToRefreshListView) pick.findViewById(R.id.lvAlbumList)).getRefreshableView();
			waitFor(() -> rowTexts(targets, R.id.tvTitle).contains("照片说明"), "the folders to move to");
			// Tapping the target sets the picker's result; answer delivers it to the file list,
			// which then asks to confirm.
			tapRow(targets, R.id.tvTitle, "照片说明");
			answer(files, ask, shadowOf(pick).getResultIntent());
			assertEquals("您确定移动文件到文件夹《照片说明》吗?", dialogText());
			confirmDialog();
			// Once moved, a file leaves this list; the loop then does the same for the second
			// file.
			waitFor(() -> !rowTexts(lv, R.id.tvTitle).contains(name), "the moved file gone from the folder");
		}
		assertEquals("共0个文件", text(files, R.id.images_sum));
		// Every file row of the user now points at the target folder's id.
		assertTrue(rows("file", me).stream().allMatch(f -> f.get("filefolder_id").getAsString().equals(photos.get("id").getAsString())));

		// 文件夹列表显示各自的文件数
		files.finish();
		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.tvTitle).size() == 2, "the folders listed");
		assertEquals("2个文件", ((TextView) rowWith(list, R.id.tvTitle, "照片说明").findViewById(R.id.tvImagesNum)).getText().toString());
		assertEquals("0个文件", ((TextView) rowWith(list, R.id.tvTitle, "待整理").findViewById(R.id.tvImagesNum)).getText().toString());
	}

	@Test
	public void theInboxTabOpensTheFoldersAndTheCabinet() {
		MainActivity main = start("13800000115", "小收");
		Store.User me = user("13800000115");
		folder(me, "收到的文件", false);
		// contacts_layout switches to the inbox tab, whose fragment view has its own mine_honour
		// and mine_upload tiles.
		main.findViewById(R.id.contacts_layout).performClick();
		waitFor(() -> fragment(main, SendReceiveNewFragment.class) != null && fragment(main, SendReceiveNewFragment.class).isVisible(), "the inbox tab");
		View inbox = fragment(main, SendReceiveNewFragment.class).getView();

		inbox.findViewById(R.id.mine_honour).performClick();
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.tvTitle).equals(Arrays.asList("收到的文件")), "the folders listed");
		folders.finish();

		inbox.findViewById(R.id.mine_upload).performClick();
		// Focus is given by hand as enterCabinet does; with no password set, the cabinet opens the
		// set-password dialog.
		openNext(SecurityFileFolderListActivity.class).onWindowFocusChanged(true);
		openNext(CommonDialogSecuritySetPassword.class);
	}
}
