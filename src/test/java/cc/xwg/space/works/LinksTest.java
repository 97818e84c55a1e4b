/*
 * Tests the link folder screens end to end. The flows covered are creating folders, publishing
 * links into a folder, opening a link's detail, moving a link to another folder, searching, and
 * cancelling an upload that carries a picture. Each step clicks through the app and takes the
 * started screen with nextScreen, and runs started services so uploads proceed. It then checks
 * both the list rows and the link and linkfolder tables. publishLink fills and sends the publish
 * screen, optionally checking its validation dialogs first, and positionOf finds a row's adapter
 * position by its title.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.SearchActivity;
import cc.xwg.space.ui.linkNew.LinkDetailNewActivity;
import cc.xwg.space.ui.linkNew.LinkListSearchActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderCreateActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.linkfolder.LinkFolderListMoveActivity;
import cc.xwg.space.ui.linkfolder.LinkListActivity;
import cc.xwg.space.ui.linkfolder.PublishLinkNewActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import standin.api.Store;

/** Links: link folders, publish links into one, the link list and a link's detail, move, search. */
public class LinksTest extends WorksSteps {

	@Test
	public void foldersLinksDetailMoveAndSearch() throws Exception {
		MainActivity main = start("13800000071", "小强");
		Store.User me = user("13800000071");
		clickTile(main, R.id.mine_link);
		LinkFolderListActivity folders = nextScreen(LinkFolderListActivity.class);
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		settle();
		for (String name : new String[]{"学习网站", "音乐"}) {
			// Each folder is created from the list header's tv_date view; for the first one an
			// empty save is tried first and must show the empty-name dialog.
			WorkFoldersTest.header(fl).findViewById(R.id.tv_date).performClick();
			LinkFolderCreateActivity create = nextScreen(LinkFolderCreateActivity.class);
			if (name.equals("学习网站")) {
				click(create, R.id.tvSave);
				assertEquals("外链夹名称不能为空", nextDialogText());
			}
			type(create, R.id.etInput, name);
			click(create, R.id.tvSave);
			closed(create, "the folder to be created");
		}
		waitFor(() -> rowTexts(fl, R.id.tvTitle).containsAll(Arrays.asList("学习网站", "音乐")), "the two link folders");

		// 在“学习网站”里发两条外链
		fl.performItemClick(null, positionOf(fl, "学习网站"), 0);
		LinkListActivity links = nextScreen(LinkListActivity.class);
		ListView ll = (ListView) links.findViewById(R.id.lvfile);
		// Only the first link goes through the validation checks; the second is sent directly.
		publishLink(links, "在线词典", "https://dict.example/zh", true);
		publishLink(links, "古诗文网", "https://gushi.example", false);
		waitFor(() -> rowTexts(ll, R.id.tvTitle).containsAll(Arrays.asList("在线词典", "古诗文网")), "the two links in the folder");

		// 详情
		rowWith(ll, R.id.tvTitle, "在线词典").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDetail);
		LinkDetailNewActivity detail = nextScreen(LinkDetailNewActivity.class);
		waitFor(() -> "在线词典".equals(text(detail, R.id.title)), "the link's detail");
		assertTrue(text(detail, R.id.link_url).contains("https://dict.example/zh"));
		detail.finish();
		closed(detail, "the detail to close");

		// 移动到“音乐”
		rowWith(ll, R.id.tvTitle, "古诗文网").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvMove);
		// The folder picker's Intent is kept, so that returnResult can deliver the chosen folder
		// back to the link list; a confirm dialog must then be accepted.
		Intent toMove = nextStarted(LinkFolderListMoveActivity.class);
		LinkFolderListMoveActivity move = screen(toMove, LinkFolderListMoveActivity.class);
		ListView ml = ((PullToRefreshListView) move.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(ml, R.id.tvTitle).contains("音乐"), "the folders to move to");
		ml.performItemClick(null, positionOf(ml, "音乐"), 0);
		returnResult(move, links, toMove);
		confirmDialog();
		// equals rather than contains, because the folder must now list only the link left behind.
		waitFor(() -> rowTexts(ll, R.id.tvTitle).equals(Arrays.asList("在线词典")), "the moved link gone from the folder");
		// The target folder's id is looked up by its title, and the moved link's linkfolder_id
		// must match it.
		String music = store().table("linkfolder").where(f -> f.get("title").getAsString().equals("音乐")).get(0).get("id").getAsString();
		JsonObject moved = store().table("link").where(l -> l.get("title").getAsString().equals("古诗文网")).get(0);
		assertEquals(music, moved.get("linkfolder_id").getAsString());
		links.finish();
		closed(links, "the link list to close");

		// 搜索
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = nextScreen(SearchActivity.class);
		type(search, R.id.tv_keyword, "古诗");
		click(search, R.id.tvSearch);
		LinkListSearchActivity found = nextScreen(LinkListSearchActivity.class);
		ListView sl = (ListView) found.findViewById(R.id.lvAlbumList);
		waitFor(() -> rowTexts(sl, R.id.tvTitle).equals(Arrays.asList("古诗文网")), "the link found");
		// Two links remain, so the move changed a link's folder without adding or removing one.
		assertEquals(2, rows("link", me).size());
	}

	/** 搜索结果的第一条外链，由列表的项点击打开（键盘或无障碍的点按）：打开它的详情 */
	@Test
	public void theFirstFoundLinkOpensItsDetail() throws Exception {
		MainActivity main = start("13800000076", "小溪");
		// Both links are created by a direct Link/create post as the logged-in user, with no
		// folder field, and only 在线词典 must match the keyword 词典.
		postAsUser("Link/create", "title", "在线词典", "description", "", "timestamp", "2024-05", "link_url", "https://dict.example/zh", "link_source", "dict.example");
		postAsUser("Link/create", "title", "古诗文网", "description", "", "timestamp", "2024-05", "link_url", "https://gushi.example", "link_source", "gushi.example");
		clickTile(main, R.id.mine_link);
		LinkFolderListActivity folders = nextScreen(LinkFolderListActivity.class);
		settle();
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSearch);
		SearchActivity search = nextScreen(SearchActivity.class);
		type(search, R.id.tv_keyword, "词典");
		click(search, R.id.tvSearch);
		LinkListSearchActivity found = nextScreen(LinkListSearchActivity.class);
		ListView sl = (ListView) found.findViewById(R.id.lvAlbumList);
		waitFor(() -> rowTexts(sl, R.id.tvTitle).equals(Arrays.asList("在线词典")), "the link found");
		// The click on position 0 must open the detail of the one link that was found.
		sl.performItemClick(null, 0, 0);
		LinkDetailNewActivity detail = nextScreen(LinkDetailNewActivity.class);
		waitFor(() -> "在线词典".equals(text(detail, R.id.title)), "the found link's detail");
	}

	/** 外链带截图发布，上传时点“取消”：上传停下，外链没有发出去 */
	@Test
	public void cancelStopsTheUpload() throws Exception {
		MainActivity main = start("13800000072", "小刚");
		Store.User me = user("13800000072");
		// The folder is created by a direct Linkfolder/create post, and must appear in the list
		// before it is opened.
		postAsUser("Linkfolder/create", "title", "地图", "description", "", "timestamp", "2024-05");
		clickTile(main, R.id.mine_link);
		LinkFolderListActivity folders = nextScreen(LinkFolderListActivity.class);
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(fl, R.id.tvTitle).contains("地图"), "the link folder");
		fl.performItemClick(null, positionOf(fl, "地图"), 0);
		LinkListActivity links = nextScreen(LinkListActivity.class);
		click(links, R.id.tv_add_file);
		PublishLinkNewActivity pub = nextScreen(PublishLinkNewActivity.class);
		type(pub, R.id.etInput01, "城市地图");
		type(pub, R.id.etInput04, "https://map.example/city");
		GridView grid = (GridView) pub.findViewById(R.id.gvImages);
		// Clicking the image in the grid's first cell starts PhotoList2Activity; its result is
		// then answered by hand.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImg).performClick();
		Intent pick = nextStarted(PhotoList2Activity.class);
		// The picture is put into the PhotoSelector instance before the empty result Intent is
		// delivered, so the publish screen picks it up from there.
		PhotoSelector.getInstance().addPhotoSelected(media(picture("city.png", 0xff3366cc), "1"));
		answer(pub, pick, new Intent());
		click(pub, R.id.tvUpload2);
		// Cancel is clicked before runStartedServices, so the upload only runs after the cancel;
		// it must end in the failure dialog with no link row and the screen closed.
		click(pub, R.id.cancel);
		runStartedServices();
		assertEquals("上传失败", nextDialogText());
		assertEquals(0, rows("link", me).size());
		closed(pub, "the publish screen to close");
	}

	/** 外链夹里“添加外链”：标题、地址 */
	static void publishLink(LinkListActivity links, String title, String url, boolean mistakes) throws Exception {
		click(links, R.id.tv_add_file);
		PublishLinkNewActivity pub = nextScreen(PublishLinkNewActivity.class);
		// With mistakes, the send is tried empty and then with a title only, each time checking
		// the dialog for the missing field; the title is then typed again below.
		if (mistakes) {
			click(pub, R.id.tvUpload2);
			assertEquals("你还未输入外链标题", nextDialogText());
			type(pub, R.id.etInput01, title);
			click(pub, R.id.tvUpload2);
			assertEquals("你还未输入链接地址", nextDialogText());
		}
		type(pub, R.id.etInput01, title);
		type(pub, R.id.etInput04, url);
		click(pub, R.id.tvUpload2);
		// runStartedServices runs the upload service, and only after that can the success dialog
		// appear.
		runStartedServices();
		waitFor(() -> "添加成功！".equals(dialogText()), "the link to be added");
		confirmDialog();
		closed(pub, "the publish screen to close");
	}

	/** The adapter position (headers included) of the row whose tvTitle shows the text. */
	static int positionOf(android.widget.AdapterView<?> list, String title) {
		// Each row is built with no convertView. A row with no tvTitle view, or one that is not a
		// TextView, is skipped, and AssertionError is thrown when no row matches, so a missing
		// title fails the test at once.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View t = row == null ? null : row.findViewById(R.id.tvTitle);
			if (t instanceof android.widget.TextView && title.equals(((android.widget.TextView) t).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}
}
