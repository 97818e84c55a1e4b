/*
 * Independent rule checks for the works features, each signing in with its own number and seeding
 * its rows through the API, seedWork or seedHonour, or by editing the store. Each test then drives
 * one screen and checks either what that screen lists or what the store holds. They cover diary
 * privacy, a recalled show, starring a work, copying a work's files into a file folder, a folder's
 * works, filing a link folder under a subject, the starred-only subject filter, and the publish
 * menu's date. blogList and popupText are shared helpers that open a diary list and read a popup's
 * label.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.file.FileFolderListMoveActivity;
import cc.xwg.space.ui.file.FileListActivity;
import cc.xwg.space.ui.netalbum.BlogListActivity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.ui.show.ShowOtherActivity;
import cc.xwg.space.ui.workfolder.WorkDetailNew2Activity;
import cc.xwg.space.util.DateUtil;
import standin.api.Store;

/** The rules the jobs rest on: privacy of diaries, recalled shows, star marks, copies of a work's files, the menu without weather. */
public class WorksRulesTest extends WorksSteps {

	@Test
	public void aPrivateDiaryIsListedForItsAuthorOnly() throws Exception {
		// The author is signed in first so that both diaries are created under that user.
		start("13800000091", "小月");
		Store.User a = user("13800000091");
		postAsUser("Blog/create", "title", "公开的日志", "content", "大家好", "private", "0");
		postAsUser("Blog/create", "title", "私密的日志", "content", "只给自己看", "private", "1");
		ListView mine = blogList(a);
		// Two rows, because the author also sees the private diary.
		waitFor(() -> rowTexts(mine, R.id.tvTitle).size() == 2, "both diaries for their author");

		// A second start signs in a different user, while blogList(a) still opens the author's
		// list, so this listing is seen by another user.
		start("13800000092", "小星");
		ListView theirs = blogList(a);
		// Exact equality shows the private diary is left out, not just that the public one is
		// present.
		waitFor(() -> rowTexts(theirs, R.id.tvTitle).equals(Arrays.asList("公开的日志")), "only the public diary for another user");
	}

	@Test
	public void aRecalledShowLeavesOthersListButStaysMarkedInMine() throws Exception {
		start("13800000093", "小云");
		Store.User a = user("13800000093");
		// The honour's id is passed as the show's source_id in the next call.
		String honour = seedHonour("书法比赛二等奖", "区文化馆", "https://resource.cloudspace.example/x1");
		postAsUser("Show/create", "show_type", "4", "description", "得奖了", "show_urls", "[\"https://resource.cloudspace.example/x1\"]",
				"source_id", honour, "title", "我的书法奖");
		// The screen is opened straight from an intent, not reached through the main screen.
		ShowMineActivity mine = screen(new Intent(RuntimeEnvironment.getApplication(), ShowMineActivity.class), ShowMineActivity.class);
		ListView ml = ((PullToRefreshListView) mine.findViewById(R.id.hot_list_view)).getRefreshableView();
		waitFor(() -> rowTexts(ml, R.id.blog_content).contains("我的书法奖"), "the show in my list");
		rowWith(ml, R.id.blog_content, "我的书法奖").findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvRecall);
		// After the recall the show stays in its owner's list, and its status_tv reads 已撤回.
		waitFor(() -> rowTexts(ml, R.id.status_tv).contains("已撤回"), "the show marked recalled");

		start("13800000094", "小雨");
		// The ccid extra is the author's suid parsed as an int, so a non-numeric suid would throw
		// NumberFormatException here.
		ShowOtherActivity others = screen(new Intent(RuntimeEnvironment.getApplication(), ShowOtherActivity.class)
				.putExtra("ccid", Integer.parseInt(a.suid)).putExtra("name", "小云").putExtra("face_img", ""), ShowOtherActivity.class);
		ListView ol = ((PullToRefreshListView) others.findViewById(R.id.hot_list_view)).getRefreshableView();
		// The check is for an empty list, and the list is also empty before loading, so waitFor
		// cannot detect the end; settle runs first and the list is checked once after it.
		settle();
		assertTrue(rowTexts(ol, R.id.blog_content).isEmpty());
	}

	@Test
	public void aWorkIsStarredAndUnstarredFromItsDetail() throws Exception {
		start("13800000095", "小雪");
		String id = seedWork("雪人", "堆雪人", new String[]{"https://resource.cloudspace.example/s1"}, new String[0], new String[0][]);
		// Only the work id is put into the bean; the wait on the title shows the detail screen
		// loads the rest itself.
		cc.xwg.space.bean.WorkInfoNew info = new cc.xwg.space.bean.WorkInfoNew();
		info.setWork_id(id);
		WorkDetailNew2Activity detail = screen(new Intent(RuntimeEnvironment.getApplication(), WorkDetailNew2Activity.class)
				.putExtra("work_info", info), WorkDetailNew2Activity.class);
		waitFor(() -> "雪人".equals(text(detail, R.id.title)), "the work's detail");
		click(detail, R.id.detail);
		// popupText reads the menu that just opened; the label is 标星 while the work is unstarred.
		assertEquals("标星", popupText(R.id.tvMark));
		clickInPopup(R.id.tvMark);
		waitFor(() -> store().table("work").find(id).get("is_mark").getAsInt() == 1, "the work starred");
		// The menu is opened again because its label only reflects the new state once it is shown
		// again.
		click(detail, R.id.detail);
		waitFor(() -> "取消标星".equals(popupText(R.id.tvMark)), "the menu offering to unstar");
		clickInPopup(R.id.tvMark);
		waitFor(() -> store().table("work").find(id).get("is_mark").getAsInt() == 0, "the star cleared");
	}

	@Test
	public void aWorksFilesAreCopiedIntoAFileFolderUnderTheirNames() throws Exception {
		MainActivity main = start("13800000099", "小禾");
		// The work has two named files and no photos, which are what the copy should carry over.
		String id = seedWork("期末资料", "", new String[0], new String[]{"提纲.pdf", "单词表.txt"}, new String[0][]);
		postAsUser("Filefolder/create", "title", "复习", "description", "", "timestamp", "2024-06");
		cc.xwg.space.bean.WorkInfoNew info = new cc.xwg.space.bean.WorkInfoNew();
		info.setWork_id(id);
		WorkDetailNew2Activity detail = screen(new Intent(RuntimeEnvironment.getApplication(), WorkDetailNew2Activity.class)
				.putExtra("work_info", info), WorkDetailNew2Activity.class);
		waitFor(() -> "期末资料".equals(text(detail, R.id.title)), "the work's detail");
		settle();
		click(detail, R.id.tv_file_copy);
		// The intent is kept so that returnResult can hand the chosen file folder back to the
		// detail screen.
		Intent toFolders = nextStarted(FileFolderListMoveActivity.class);
		FileFolderListMoveActivity pick = screen(toFolders, FileFolderListMoveActivity.class);
		ListView pl = ((PullToRefreshListView) pick.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(pl, R.id.tvTitle).contains("复习"), "the file folder to pick");
		pl.performItemClick(null, LinksTest.positionOf(pl, "复习"), 0);
		returnResult(pick, detail, toFolders);
		confirmDialog();
		// Success is known only from the latest toast's text.
		waitFor(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()), "the files copied");

		// The mine_honour tile leads to the file folder list, as nextScreen asserts.
		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = nextScreen(FileFolderListActivity.class);
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(fl, R.id.tvTitle).contains("复习"), "the file folder");
		fl.performItemClick(null, LinksTest.positionOf(fl, "复习"), 0);
		FileListActivity files = nextScreen(FileListActivity.class);
		ListView lv = (ListView) files.findViewById(R.id.lvfile);
		// Waits until both rows appear, then checks that the names match the work's file names.
		waitFor(() -> rowTexts(lv, R.id.tvTitle).size() == 2, "the two copied files");
		assertTrue(rowTexts(lv, R.id.tvTitle).containsAll(Arrays.asList("提纲.pdf", "单词表.txt")));
	}

	@Test
	public void aFolderListsTheWorksFiledInIt() throws Exception {
		MainActivity main = start("13800000097", "小溪");
		// The create reply carries the new folder's id, which the work below sends as
		// workfolder_id.
		String folder = postAsUser("Workfolder/create", "title", "年级作品", "description", "", "timestamp", "2024-05",
				"thumb", "https://resource.cloudspace.example/f1").get("id").getAsString();
		postAsUser("Work/create", "title", "春游作文", "description", "", "timestamp", "2024-04-01", "photo_list", "[]", "video_list", "[]",
				"file_list", "[{\"name\":\"春游.txt\",\"url\":\"https://resource.cloudspace.example/t1\"}]", "link_list", "[]",
				"workfolder_id", folder);
		// This second work is not in any folder, so it must not appear in the folder's list.
		seedWork("不在夹里的画", "", new String[]{"https://resource.cloudspace.example/p9"}, new String[0], new String[0][]);
		clickTile(main, R.id.mine_works);
		cc.xwg.space.ui.workfolder.WorkFolderListActivity folders = nextScreen(cc.xwg.space.ui.workfolder.WorkFolderListActivity.class);
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(fl, R.id.tvTitle).contains("年级作品"), "the folder");
		fl.performItemClick(null, LinksTest.positionOf(fl, "年级作品"), 0);
		cc.xwg.space.ui.workfolder.WorkListActivity works = nextScreen(cc.xwg.space.ui.workfolder.WorkListActivity.class);
		ListView wl = ((PullToRefreshListView) works.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// Exact equality proves the unfiled work is left out.
		waitFor(() -> rowTexts(wl, R.id.tvTitle).equals(Arrays.asList("春游作文")), "only the folder's work");
	}

	@Test
	public void aLinkFolderCreatedUnderASubjectIsFiledThere() throws Exception {
		MainActivity main = start("13800000098", "小海");
		String subject = postAsUser("Subject/create", "title", "学习", "type", "linkfolder").get("id").getAsString();
		clickTile(main, R.id.mine_link);
		cc.xwg.space.ui.linkfolder.LinkFolderListActivity folders = nextScreen(cc.xwg.space.ui.linkfolder.LinkFolderListActivity.class);
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		settle();
		// The list header's tv_date opens the link folder creation screen.
		WorkFoldersTest.header(fl).findViewById(R.id.tv_date).performClick();
		cc.xwg.space.ui.linkfolder.LinkFolderCreateActivity create = nextScreen(cc.xwg.space.ui.linkfolder.LinkFolderCreateActivity.class);
		click(create, R.id.llSubject);
		Intent toSubjects = nextStarted(cc.xwg.space.ui.subject.SubjectListActivity.class);
		cc.xwg.space.ui.subject.SubjectListActivity pick = screen(toSubjects, cc.xwg.space.ui.subject.SubjectListActivity.class);
		ListView sl = (ListView) pick.findViewById(R.id.lvAlbumList);
		// The seeded subject must appear in the link folders' picker as its only row.
		waitFor(() -> rowTexts(sl, R.id.tvTitle).equals(Arrays.asList("学习")), "the link folders' subjects");
		sl.performItemClick(null, LinksTest.positionOf(sl, "学习"), 0);
		returnResult(pick, create, toSubjects);
		// The create screen's tvSubject shows the subject chosen in the picker.
		assertTrue(text(create, R.id.tvSubject).contains("学习"));
		type(create, R.id.etInput, "英语");
		click(create, R.id.tvSave);
		closed(create, "the folder to be created");
		// Takes the first linkfolder row in the store and expects its subject_id to be the subject
		// seeded above.
		assertEquals(subject, store().table("linkfolder").where(f -> true).get(0).get("subject_id").getAsString());
	}

	/** 主题列表勾上“只看标星”：只列出标星的主题 */
	@Test
	public void theStarredOnlyBoxListsTheStarredSubjectsOnly() throws Exception {
		MainActivity main = start("13800000087", "小辰");
		String study = postAsUser("Subject/create", "title", "学习", "type", "linkfolder").get("id").getAsString();
		postAsUser("Subject/create", "title", "娱乐", "type", "linkfolder");
		// The star is set directly on the stored row, with no API call.
		store().table("subject").find(study).addProperty("is_mark", 1);
		clickTile(main, R.id.mine_link);
		cc.xwg.space.ui.linkfolder.LinkFolderListActivity folders = nextScreen(cc.xwg.space.ui.linkfolder.LinkFolderListActivity.class);
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		settle();
		WorkFoldersTest.header(fl).findViewById(R.id.tv_date).performClick();
		cc.xwg.space.ui.linkfolder.LinkFolderCreateActivity create = nextScreen(cc.xwg.space.ui.linkfolder.LinkFolderCreateActivity.class);
		click(create, R.id.llSubject);
		cc.xwg.space.ui.subject.SubjectListActivity pick = screen(nextStarted(cc.xwg.space.ui.subject.SubjectListActivity.class), cc.xwg.space.ui.subject.SubjectListActivity.class);
		ListView sl = (ListView) pick.findViewById(R.id.lvAlbumList);
		waitFor(() -> rowTexts(sl, R.id.tvTitle).containsAll(Arrays.asList("学习", "娱乐")), "both subjects");
		((android.widget.CheckBox) pick.findViewById(R.id.ck_marked)).setChecked(true);
		waitFor(() -> rowTexts(sl, R.id.tvTitle).equals(Arrays.asList("学习")), "only the starred subject");
	}

	@Test
	public void withoutWeatherTheMenuShowsTheDateOnly() throws Exception {
		MainActivity main = start("13800000096", "小风");
		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = nextScreen(AlertPublishNewActivity.class);
		settle();
		// With no weather the temperature text is empty and the date shows the current year and
		// month in the yyyy年MM月 pattern.
		assertEquals("", text(menu, R.id.tvTemperature));
		assertEquals(DateUtil.getCurrentDateString("yyyy年MM月"), text(menu, R.id.tvDate));
	}

	/**
	 * Opens the author's diary list with the author's suid passed as the ccid string extra;
	 * DiaryTest.findList returns its ListView.
	 */
	static ListView blogList(Store.User author) {
		BlogListActivity list = screen(new Intent(RuntimeEnvironment.getApplication(), BlogListActivity.class)
				.putExtra("ccid", author.suid), BlogListActivity.class);
		return DiaryTest.findList(list);
	}

	/**
	 * Reads the label with this id from the popup window Robolectric saw last; a missing view
	 * makes the cast and getText fail.
	 */
	static String popupText(int id) {
		android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((android.widget.TextView) pop.getContentView().findViewById(id)).getText().toString();
	}
}
