/*
 * Drives the works screens as one signed-in user. It seeds two work folders through the API, then
 * switches the folder list to its subject grid and creates two subjects, checking the empty-name
 * dialog once. It files one folder under a subject through the row's menu and the subject picker,
 * then opens that subject and expects only that folder. Last, it renames the subject and checks
 * the store. Each step starts from the screen the step before left open, so the steps must run in
 * this order.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.subject.SubjectEditActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.ui.subject.SubjectNewActivity;
import cc.xwg.space.ui.workfolder.WorkFolderList2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import cc.xwg.space.util.StringUtil;
import standin.api.Store;

/** Subjects: create subjects from the works tile, file a folder under one, list its folders, rename it. */
public class SubjectsTest extends WorksSteps {

	@Test
	public void createFileListAndEditSubjects() throws Exception {
		MainActivity main = start("13800000081", "小兰");
		// The user's record is kept so the last assertion can count the subjects it owns.
		Store.User me = user("13800000081");
		for (String f : new String[]{"水彩", "素描"}) {
			// Each folder gets a non-empty thumb because the subject check further down waits for
			// the subject to take its folder's cover.
			postAsUser("Workfolder/create", "title", f, "description", "", "timestamp", "2024-05", "thumb", "https://resource.cloudspace.example/" + f);
		}
		clickTile(main, R.id.mine_works);
		WorkFolderListActivity folders = nextScreen(WorkFolderListActivity.class);
		// The widget is a pull-to-refresh wrapper, and the rows live in its inner ListView.
		ListView fl = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(fl, R.id.tvTitle).containsAll(Arrays.asList("水彩", "素描")), "the folders");

		// 主题模式：新建两个主题
		click(folders, R.id.ivRight);
		// The popup's tvSwtich3 entry switches the folder screen to its subject grid.
		clickInPopup(R.id.tvSwtich3);
		GridView grid = (GridView) folders.findViewById(R.id.lvAlbumListSubject);
		for (String name : new String[]{"绘画", "书法"}) {
			// Builds the view of grid position 0 with no convertView and clicks its tv_date, which
			// must open SubjectNewActivity, as nextScreen expects.
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_date).performClick();
			SubjectNewActivity create = nextScreen(SubjectNewActivity.class);
			// Only the first pass saves with an empty name to check the dialog; the second pass
			// types the name straight away.
			if (name.equals("绘画")) {
				click(create, R.id.tvSave);
				assertEquals("名称不能为空", nextDialogText());
			}
			type(create, R.id.etInput, name);
			click(create, R.id.tvSave);
			closed(create, "the subject to be created");
		}
		waitFor(() -> rowTexts(grid, R.id.tvTitle).containsAll(Arrays.asList("绘画", "书法")), "the two subjects");

		// 把“水彩”归到“绘画”下
		click(folders, R.id.ivRight);
		// tvSwtich switches back to the folder list so that the row menu of fl can be reached.
		clickInPopup(R.id.tvSwtich);
		rowWith(fl, R.id.tvTitle, "水彩").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvSubject);
		// The started intent is kept so that returnResult can deliver the picker's choice back to
		// the folder screen as its result.
		Intent toSubjects = nextStarted(SubjectListActivity.class);
		SubjectListActivity pick = screen(toSubjects, SubjectListActivity.class);
		ListView sl = (ListView) pick.findViewById(R.id.lvAlbumList);
		waitFor(() -> rowTexts(sl, R.id.tvTitle).contains("绘画"), "the subjects to choose from");
		sl.performItemClick(null, LinksTest.positionOf(sl, "绘画"), 0);
		returnResult(pick, folders, toSubjects);
		confirmDialog();
		// The subject row is read once, and its id stays the same through the rename checked at
		// the end.
		JsonObject painting = store().table("subject").where(s -> s.get("title").getAsString().equals("绘画")).get(0);
		// folder() queries the store again on each poll, so the condition sees the subject_id once
		// the update lands.
		waitFor(() -> folder("水彩").has("subject_id")
				&& painting.get("id").getAsString().equals(folder("水彩").get("subject_id").getAsString()), "the folder filed under 绘画");

		// 主题下的专辑夹
		click(folders, R.id.ivRight);
		clickInPopup(R.id.tvSwtich3);
		waitFor(() -> rowTexts(grid, R.id.tvTitle).contains("绘画")
				&& !StringUtil.isEmpty(((SubjectBean) grid.getAdapter().getItem(LinksTest.positionOf(grid, "绘画"))).getThumb()),
				"the subjects again, 绘画 with its folder's cover");
		grid.performItemClick(null, LinksTest.positionOf(grid, "绘画"), 0);
		WorkFolderList2Activity inSubject = nextScreen(WorkFolderList2Activity.class);
		ListView il = ((PullToRefreshListView) inSubject.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// Comparing the whole list shows that 素描, which was not filed, does not appear under the
		// subject.
		waitFor(() -> rowTexts(il, R.id.tvTitle).equals(Arrays.asList("水彩")), "the folder under the subject");

		// 改主题名
		click(inSubject, R.id.ivRight);
		clickInPopup(R.id.tvSubjectModify);
		SubjectEditActivity edit = nextScreen(SubjectEditActivity.class);
		// The edit screen has its own empty-name message, different from the one on the create
		// screen.
		type(edit, R.id.etInput, "");
		click(edit, R.id.tvSave);
		assertEquals("主题名称不能为空", nextDialogText());
		type(edit, R.id.etInput, "水彩画");
		click(edit, R.id.tvSave);
		closed(edit, "the subject to be saved");
		assertEquals("水彩画", store().table("subject").find(painting.get("id").getAsString()).get("title").getAsString());
		// The folder's stored subject_name follows the rename as well.
		assertEquals("水彩画", folder("水彩").get("subject_name").getAsString());
		// Still two subjects: renaming updates the row in place instead of adding one.
		assertEquals(2, rows("subject", me).size());
	}

	/**
	 * Returns the first workfolder row with this title; get(0) throws on an empty list if no such
	 * folder exists.
	 */
	static JsonObject folder(String title) {
		return store().table("workfolder").where(f -> f.get("title").getAsString().equals(title)).get(0);
	}
}
