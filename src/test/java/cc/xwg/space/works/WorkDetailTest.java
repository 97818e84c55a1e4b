/*
 * Seeds two works for a new user and searches from the folder list's menu with a keyword only one
 * title contains. The test then opens that hit's detail, which shows per-media counts, and edits
 * the work. Editing reuses PublishWork2Activity loaded with the work, and saving goes through a
 * started service and a confirmation dialog. closed() then resumes the detail, so it can show the
 * new title. The store must hold the renamed work with its photos intact and still only two works
 * for the user.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.workNew.PublishWork2Activity;
import cc.xwg.space.ui.workNew.WorkListSearchActivity;
import cc.xwg.space.ui.workfolder.WorkDetailNew2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import standin.api.Store;

/** Works: search from the works tile, the work's detail with its media lists, and its edit. */
public class WorkDetailTest extends WorksSteps {

	@Test
	public void searchOpenAndEditAWork() throws Exception {
		MainActivity main = start("13800000031", "小刚");
		Store.User me = user("13800000031");
		// Only the first work's id is kept. That work has two photos and one link, while the
		// second has one file and a title without the keyword.
		String spring = seedWork("春天的画", "水彩", new String[]{"https://resource.cloudspace.example/p1", "https://resource.cloudspace.example/p2"},
				new String[0], new String[][]{{"春天的诗", "https://poems.example/spring"}});
		seedWork("秋天的字", "书法", new String[0], new String[]{"秋.txt"}, new String[0][]);

		clickTile(main, R.id.mine_works);
		WorkFolderListActivity folders = nextScreen(WorkFolderListActivity.class);
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = nextScreen(SearchActivity.class);
		type(search, R.id.tv_keyword, "春天");
		click(search, R.id.tvSearch);
		WorkListSearchActivity found = nextScreen(WorkListSearchActivity.class);
		// Of the two seeded titles only one contains 春天, hence the count 1 in the result line.
		assertEquals("共找到1个作品", text(found, R.id.tv_result));
		ListView list = ((PullToRefreshListView) found.findViewById(R.id.lvAlbumList)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		WorkDetailNew2Activity detail = nextScreen(WorkDetailNew2Activity.class);
		waitFor(() -> "春天的画".equals(text(detail, R.id.title)), "the work's title");
		// The two seeded photo urls give the count 2 in the photo label.
		assertEquals("照片（2）", text(detail, R.id.tv_photo_num));
		settle(); // the detail reloads the work on resume; let it land before opening the menu
		// Only the ending with the count is checked, matching the single seeded link.
		assertTrue(text(detail, R.id.tv_link_num).endsWith("（1）"));

		// 编辑：改名后回到详情
		click(detail, R.id.detail);
		clickInPopup(R.id.tvEdit);
		PublishWork2Activity edit = nextScreen(PublishWork2Activity.class);
		assertEquals("春天的画", ((android.widget.EditText) edit.findViewById(R.id.etInput01)).getText().toString());
		waitFor(() -> "2".equals(text(edit, R.id.tvPhotoNum)), "the work's two photos on the edit screen");
		// Clearing the title while editing must hit the same empty-title prompt as publishing
		// does.
		type(edit, R.id.etInput01, "");
		click(edit, R.id.tvUpload2);
		assertEquals("请输入作品标题", nextDialogText());
		type(edit, R.id.etInput01, "春天的水彩");
		click(edit, R.id.tvUpload2);
		runStartedServices();
		waitFor(() -> "作品已更新".equals(dialogText()), "the work to be saved");
		confirmDialog();
		// closed destroys the edit screen and resumes the detail below it, whose title is then
		// polled for the new name.
		closed(edit, "the edit screen to close");
		waitFor(() -> "春天的水彩".equals(text(detail, R.id.title)), "the new title on the detail");
		assertEquals("春天的水彩", store().table("work").find(spring).get("title").getAsString());
		assertEquals(2, store().table("work").find(spring).getAsJsonArray("photo_list").size());
		// The user still has exactly two works, so the edit updated the first one in place rather
		// than adding a third.
		assertEquals(2, rows("work", me).size());
	}
}
