/*
 * Logs in as a friend who has been sent one two-photo album, opens the inbox tab and checks its
 * traffic table and where each entry leads. The table's cells are read by reflection from
 * TableView's private tableContent array, because the widget uses them only to draw. assertOpens
 * clicks an entry and expects the named activity to be the next one started.
 */
package cc.xwg.space.packages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudTransceiver.PackageListActivity;
import cc.xwg.space.ui.collection.CollectListActivity;
import cc.xwg.space.ui.communicate.CommunicateListActivity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.securityFile.SecurityFileFolderListActivity;
import cc.xwg.space.ui.setting.TrafficPackageComsumeRecordsActivity;
import cc.xwg.space.widget.TableView;
import standin.api.Store;

/** Job: the inbox tab's entries (files, links, collections, communicate …) and the traffic used (TableView). */
public class InboxTest extends PackageSteps {

	@Test
	public void entriesOpenTheirScreensAndTheTableCountsThePackages() throws Exception {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		makeFriends(a, b);
		sendAlbum(a, album(a, "春游", "s1.jpg", "s2.jpg"), 2, "春游照片", "李四");

		SendReceiveNewFragment inbox = openInbox(logIn(b.mobile, PASSWORD));
		View tab = inbox.getView();
		TableView packages = tab.findViewById(R.id.table_view_2);
		// The package table is polled until it becomes visible, and only then are its cells read.
		waitFor(() -> packages.getVisibility() == View.VISIBLE, "the package table");
		String[][] rows = content(packages);
		assertArrayEquals(new String[]{"包裹", "0", "1"}, rows[0]);
		// 4.0KB comes from openSendAlbum counting 2048 bytes per photo: 2 × 2048 = 4096 bytes,
		// shown as 4.0KB. The middle column stays "0B" in the same way the package count there is
		// "0".
		assertArrayEquals(new String[]{"大小", "0B", "4.0KB"}, rows[2]);
		assertTrue(((android.widget.TextView) tab.findViewById(R.id.tv_end_date_2)).getText().toString().startsWith("更新于 "));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.table_view_1).getVisibility());

		assertOpens(tab, R.id.mine_package, PackageListActivity.class);
		assertOpens(tab, R.id.mine_collect, CollectListActivity.class);
		assertOpens(tab, R.id.mine_resources, CloudResourcesFolderListMoveActivity.class);
		assertOpens(tab, R.id.mine_communicate, CommunicateListActivity.class);
		assertOpens(tab, R.id.mine_honour, FileFolderListActivity.class);
		assertOpens(tab, R.id.mine_link, LinkFolderListActivity.class);
		assertOpens(tab, R.id.mine_upload, SecurityFileFolderListActivity.class);
		assertOpens(tab, R.id.tv_more, TrafficPackageComsumeRecordsActivity.class);
	}

	private static void assertOpens(View tab, int id, Class<? extends Activity> screen) {
		tab.findViewById(id).performClick();
		nextStarted(screen);
	}

	/** What the table draws (TableView keeps its rows for onDraw only). */
	private static String[][] content(TableView t) throws Exception {
		// This name must match TableView's field. If the field is renamed there, getDeclaredField
		// throws NoSuchFieldException and the test fails.
		Field f = TableView.class.getDeclaredField("tableContent");
		f.setAccessible(true);
		return (String[][]) f.get(t);
	}
}
