/*
 * Checks file search across folders from the folder screen: the more popup opens SearchActivity,
 * and its search opens FileSearchListActivity, which shows a count line and the matching titles.
 * The first test seeds two folders for the searching user and a file of another user whose name
 * also matches. It then asserts the results hold exactly the user's matching files, and nothing
 * for a term with no match. The second test deletes one result and checks that the reloaded list
 * still holds only the search's other match.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.file.FileSearchListActivity;
import standin.api.Store;

/** Searching the files of every folder by name (文件 → 更多 → 搜索 → FileSearchListActivity). */
public class SearchFilesTest extends FilesSteps {

	@Test
	public void searchFilesByName() throws Exception {
		MainActivity main = start("13800000104", "小搜");
		Store.User me = user("13800000104");
		JsonObject math = folder(me, "数学", false);
		JsonObject chinese = folder(me, "语文", false);
		file(math, "数学作业.pdf", bytes("1+1=2"));
		file(chinese, "语文作业.docx", bytes("静夜思"));
		file(chinese, "课文朗读.mp3", bytes("ID3"));
		seedUser("13800000105", PASSWORD, "别人");
		file(folder(user("13800000105"), "作业", false), "别人的作业.pdf", bytes("x"));

		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		settle();
		// Each array is the search term followed by the titles it must find. The count line uses
		// length − 1, so {"作业", two names} expects 共找到2个文件 and {"地理"} expects 共找到0个文件 with an
		// empty list.
		for (String[] search : new String[][]{{"作业", "数学作业.pdf", "语文作业.docx"}, {"地理"}}) {
			click(folders, R.id.ivRight);
			clickInPopup(R.id.tvSearch);
			SearchActivity form = openNext(SearchActivity.class);
			type(form, R.id.tv_file_name, search[0]);
			click(form, R.id.tvSearch);
			FileSearchListActivity found = openNext(FileSearchListActivity.class);
			ListView lv = (ListView) found.findViewById(R.id.lvfile);
			assertEquals("共找到" + (search.length - 1) + "个文件", text(found, R.id.tv_result));
			// Titles are sorted before comparing, so the result order is not part of the check,
			// but the set must match exactly; the other user's file and the mp3 must be absent.
			assertEquals(Arrays.asList(search).subList(1, search.length), rowTexts(lv, R.id.tvTitle).stream().sorted().toList());
		}
	}

	/** A delete on the results reloads the results of the same search, not every file. */
	@Test
	public void theResultsStaySearchedAfterADelete() throws Exception {
		MainActivity main = start("13800000118", "小删");
		Store.User me = user("13800000118");
		JsonObject math = folder(me, "数学", false);
		file(math, "数学作业.pdf", bytes("1+1=2"));
		file(math, "语文作业.docx", bytes("静夜思"));
		file(math, "课文朗读.mp3", bytes("ID3"));

		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		settle();
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity form = openNext(SearchActivity.class);
		type(form, R.id.tv_file_name, "作业");
		click(form, R.id.tvSearch);
		FileSearchListActivity found = openNext(FileSearchListActivity.class);
		ListView lv = (ListView) found.findViewById(R.id.lvfile);
		// The long click on the row, then textview3 and the confirmation, delete the file. The
		// final list must hold only the other 作业 match and not the mp3 from the same folder.
		rowWith(lv, R.id.tvTitle, "数学作业.pdf").performLongClick();
		click(found, R.id.textview3);
		confirmDialog();
		waitFor(() -> !rowTexts(lv, R.id.tvTitle).contains("数学作业.pdf"), "the deleted file gone from the results");
		assertEquals(Arrays.asList("语文作业.docx"), rowTexts(lv, R.id.tvTitle));
	}

	/**
	 * UTF-8 bytes of the text serve as file contents for the seeded files.
	 */
	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
