/*
 * Sends a two-photo album from 张三 to 李四. 李四 then receives it, opens the album list and deletes the
 * package, and last 张三 deletes it from the sent list. The checks cover the store's photo, album
 * and package rows as well as the list rows, which are polled because they update later.
 */
package cc.xwg.space.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.cloudTransceiver.PackageListActivity;
import standin.api.Store;

/** Job: open a received item (receive it into one's space, then its list); delete a package. */
public class ReceiveAndDeleteTest extends PackageSteps {

	@Test
	public void receiveOpensTheAlbumThenBothSidesDelete() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		makeFriends(a, b);
		sendAlbum(a, album(a, "春游", "s1.jpg", "s2.jpg"), 2, "春游照片", "李四");

		PackageListActivity inbox = openPackages(logIn(b.mobile, PASSWORD));
		ListView got = receivedList(inbox);
		waitFor(() -> got.getAdapter().getCount() == 1, "the received package");
		rows(got).get(0).findViewById(R.id.tvReceive).performClick();
		confirmDialog("确定接收?");
		// Receiving copies both photos into 李四's photo table and creates one album titled with the
		// package name.
		waitFor(() -> store().table("photo").ownedBy(b.suid).size() == 2, "the photos to be copied to 李四");
		List<JsonObject> albums = store().table("album").where(r -> r.get("suid").getAsString().equals(b.suid)
				&& r.get("title").getAsString().equals("春游照片"));
		assertEquals(1, albums.size());
		waitFor(() -> text(rows(got).get(0), R.id.status_tv).equals("已全部接收"), "the row to show it received");
		// Once everything is received, the row hides its receive button.
		assertFalse(shown(rows(got).get(0).findViewById(R.id.tvReceive)));

		// Confirming the popup that follows receiving opens the album list.
		clickInPopup(R.id.dialog_confirm);
		AlbumListNew2Activity albumList = openNext(AlbumListNew2Activity.class);
		waitFor(() -> shownTexts(albumList.getWindow().getDecorView()).contains("春游照片"), "the received album in 李四's albums");

		rows(got).get(0).findViewById(R.id.tvDelete).performClick();
		confirmDialog("确定删除?");
		waitFor(() -> got.getAdapter().getCount() == 0, "the package to leave 李四's list");
		assertEquals("删除成功", lastToast());
		// The receiver's delete only flags its own recipient entry; the package row stays in the
		// store for the sender.
		assertTrue(packages().get(0).getAsJsonObject("recipients").getAsJsonObject(b.suid).get("deleted").getAsBoolean());

		PackageListActivity mine = openPackages(logIn(a.mobile, PASSWORD));
		ListView sent = sentList(mine);
		waitFor(() -> sent.getAdapter().getCount() == 1, "the sent package");
		// The sender still sees everything received, even though 李四 has deleted the package on his
		// side.
		assertEquals("已全部接收", text(rows(sent).get(0), R.id.status_tv));
		rows(sent).get(0).findViewById(R.id.tvDelete).performClick();
		confirmDialog("确定删除?");
		waitFor(() -> sent.getAdapter().getCount() == 0, "the package to leave 张三's list");
		// After the sender deletes too, no package row is left in the store.
		assertTrue(packages().isEmpty());
		// what was received stays in 李四's space
		assertEquals(2, store().table("photo").ownedBy(b.suid).size());
	}
}
