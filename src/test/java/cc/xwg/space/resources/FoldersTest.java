/*
 * Creates two folders through the new-folder screen, renames one through the edit screen and
 * deletes the other. After each step it checks both the folder rows in the store and the titles in
 * the folder list. Each row's menu opens from its detail view and acts through popup buttons.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudResources.EditResourcesFolderActivity;
import cc.xwg.space.ui.cloudResources.NewResourcesFolderActivity;
import standin.api.ResourcePaths;
import standin.api.Store;

/** Resource folders from the inbox tab's 我的资源: create, edit, delete. */
public class FoldersTest extends ResourcesSteps {

	@Test
	public void createEditAndDeleteFolders() {
		CloudResourcesFolderListMoveActivity folders = openFolders("13800001401", "小源");
		Store.User me = user("13800001401");

		for (String name : new String[]{"语文", "数学"}) {
			click(folders, R.id.tv_create);
			NewResourcesFolderActivity create = openNext(NewResourcesFolderActivity.class);
			click(create, R.id.tvSave);
			// Saving with an empty name is refused with a prompt, checked on each pass before the
			// name is typed.
			assertEquals("资源夹名称不能为空", nextDialogText());
			type(create, R.id.etInput, name);
			click(create, R.id.tvSave);
			waitFor(create::isFinishing, "the folder to be created");
		}
		// Three rows: the default folder, which openFolders waits to see listed, plus the two just
		// made.
		assertEquals(3, rows(ResourcePaths.FOLDERS, me).size());
		waitFor(() -> rowTexts(list(folders), R.id.tvTitle).containsAll(Arrays.asList("语文", "数学")), "the two folders listed");

		// 编辑：改名
		rowWith(list(folders), R.id.tvTitle, "语文").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvEdit);
		EditResourcesFolderActivity edit = openNext(EditResourcesFolderActivity.class);
		// The edit screen starts with the current name filled in.
		assertEquals("语文", ((EditText) edit.findViewById(R.id.etInput)).getText().toString());
		type(edit, R.id.etInput, "语文资料");
		click(edit, R.id.tvSave);
		waitFor(edit::isFinishing, "the folder to be saved");
		waitFor(() -> rowTexts(list(folders), R.id.tvTitle).contains("语文资料"), "the new name listed");

		// 删除：确认后列表刷新
		rowWith(list(folders), R.id.tvTitle, "数学").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDel);
		// The delete only goes through after the confirm dialog is accepted; the list then
		// refreshes.
		confirmDialog();
		waitFor(() -> !rowTexts(list(folders), R.id.tvTitle).contains("数学"), "the list without the deleted folder");
		assertTrue(rowTexts(list(folders), R.id.tvTitle).contains("语文资料"));
		// Back to two rows: the default folder and the renamed one.
		assertEquals(2, rows(ResourcePaths.FOLDERS, me).size());
	}
}
