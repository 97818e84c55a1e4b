/*
 * Files folders under a subject through the folder list's popup and checks the subject mode, a
 * grid of subjects that opens each subject's folders. Subjects are seeded with subject; the
 * subject picker's result is passed back with answer, and the mode is switched through the ivRight
 * popup. The second test loads a further page of folders, switches to subject mode twice, and
 * counts the subject's cells.
 */
package cc.xwg.space.files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.file.FileFolderList2Activity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.widget.GridViewWithHeaderAndFooter;
import standin.api.Store;

/** Folders filed under a subject (变更主题), and the subject mode that lists a subject's folders. */
public class FolderSubjectsTest extends FilesSteps {

	@Test
	public void fileFoldersUnderASubject() {
		MainActivity main = start("13800000116", "小题");
		Store.User me = user("13800000116");
		folder(me, "期中", false);
		folder(me, "期末", false);
		subject(me, "高三");
		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		ListView list = ((PullToRefreshListView) folders.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(list, R.id.tvTitle).size() == 2, "the folders listed");

		rowWith(list, R.id.tvTitle, "期中").findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tvSubject);
		// The subject picker is started for a result; the intent is kept so the result can be
		// answered to it.
		Intent ask = nextStarted(SubjectListActivity.class);
		SubjectListActivity subjects = open(ask, SubjectListActivity.class);
		ListView subjectList = (ListView) subjects.findViewById(R.id.lvAlbumList);
		waitFor(() -> rowTexts(subjectList, R.id.tvTitle).contains("高三"), "the subjects");
		tapRow(subjectList, R.id.tvTitle, "高三");
		answer(folders, ask, shadowOf(subjects).getResultIntent());
		assertEquals("您确定变更主题到《高三》吗?", dialogText());
		confirmDialog();
		// After the change saves, the folder's row shows the subject in its tvSubject view.
		waitFor(() -> "高三".equals(((TextView) rowWith(list, R.id.tvTitle, "期中").findViewById(R.id.tvSubject)).getText().toString()),
				"the folder shown under its subject");

		// 主题模式：点主题，列出其下的文件夹
		click(folders, R.id.ivRight);
		// The tvSwtich3 popup item switches to the lvAlbumListSubject grid.
		clickInPopup(R.id.tvSwtich3);
		GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) folders.findViewById(R.id.lvAlbumListSubject);
		waitFor(() -> position(grid, "高三") >= 0, "the subject shown");
		int at = position(grid, "高三");
		// The position found by position counts headers and is passed as both position and id.
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		// Idling lets the click start FileFolderList2Activity so openNext can find it.
		ShadowLooper.idleMainLooper();
		FileFolderList2Activity inSubject = openNext(FileFolderList2Activity.class);
		ListView folderList = ((PullToRefreshListView) inSubject.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// Only the folder filed under the subject is listed; the other seeded folder has no
		// subject.
		waitFor(() -> rowTexts(folderList, R.id.tvTitle).equals(Arrays.asList("期中")), "the subject's folder");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void subjectModeAfterLoadingMoreFoldersShowsEachSubjectOnce() throws Exception {
		MainActivity main = start("13800000117", "小页");
		Store.User me = user("13800000117");
		folder(me, "期中", false);
		subject(me, "高三");
		clickTile(main, R.id.mine_honour);
		FileFolderListActivity folders = openNext(FileFolderListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) folders.findViewById(R.id.lvAlbumList);
		waitFor(() -> rowTexts(pull.getRefreshableView(), R.id.tvTitle).size() == 1, "the folder listed");
		// pulls the folder list up for its next page, as releasing the finger at its end does
		java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull)).onPullUpToRefresh(pull);
		// Lets the next page load before the mode is switched.
		settle();

		GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) folders.findViewById(R.id.lvAlbumListSubject);
		// The mode is switched twice, and the subject must appear each time.
		for (int i = 0; i < 2; i++) {
			click(folders, R.id.ivRight);
			clickInPopup(R.id.tvSwtich3);
			waitFor(() -> position(grid, "高三") >= 0, "the subject shown");
			settle();
		}
		// Counts the cells titled with the subject over every adapter position; there must be
		// exactly one.
		int shown = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvTitle);
			if (t instanceof TextView && "高三".equals(((TextView) t).getText().toString())) {
				shown++;
			}
		}
		assertEquals(1, shown);
	}

	/** A subject for folders, as the subject screens make it (the subjects tests make them through the screens). */
	static JsonObject subject(Store.User u, String title) {
		// Builds the subject row with type filefolder, mirroring what the subject screens write.
		JsonObject s = new JsonObject();
		s.addProperty("suid", u.suid);
		s.addProperty("title", title);
		s.addProperty("type", "filefolder");
		s.addProperty("thumb", "");
		s.addProperty("sort", 0);
		s.addProperty("create_at", "2024-05-01 10:00:00");
		s.addProperty("modify_at", "2024-05-01 10:00:00");
		store().table("subject").insert(s);
		// The id filled in by insert is copied under subject_id as well.
		s.addProperty("subject_id", s.get("id").getAsString());
		return s;
	}

	/** The grid position (headers counted) of the subject with that title, or -1. */
	static int position(GridViewWithHeaderAndFooter grid, String title) {
		ListAdapter a = grid.getAdapter();
		// A null adapter gives -1; each cell is built fresh with getView, so cells off screen are
		// checked too.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, grid);
			// Cells without a tvTitle, such as headers, are skipped.
			View t = v == null ? null : v.findViewById(R.id.tvTitle);
			if (t instanceof TextView && title.equals(((TextView) t).getText().toString())) {
				return i;
			}
		}
		return -1;
	}
}
