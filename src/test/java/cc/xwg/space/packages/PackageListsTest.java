/*
 * Tests the package lists by seeding users and sending albums as packages, then logging in as each
 * user in turn and reading the rows of the sent and received lists. A third user who received
 * nothing sees an empty, hidden list. The last test opens each of three list screens and checks
 * that CommunityUserSubject holds the activity until it is destroyed.
 */
package cc.xwg.space.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.R;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceiverReceivePackagesListActivity;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceiverSendPackagesListActivity;
import cc.xwg.space.ui.cloudTransceiver.PackageListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import standin.api.Store;

/**
 * Job: the sent and received lists, each package's contents; the receiver sees what was sent to it
 * after logging in as that user; a closed list leaves the circle subject.
 */
public class PackageListsTest extends PackageSteps {

	@Test
	public void senderAndReceiverSeeThePackagesAndTheirContents() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		makeFriends(a, b);
		sendAlbum(a, album(a, "春游", "s1.jpg", "s2.jpg"), 2, "春游照片", "李四");
		// Sent second, so this package is expected at row 0 of both lists.
		sendAlbum(a, album(a, "生日会", "b1.jpg", "b2.jpg", "b3.jpg"), 3, "生日照片", "李四");

		PackageListActivity mine = openPackages(logIn(a.mobile, PASSWORD));
		ListView sent = sentList(mine);
		waitFor(() -> sent.getAdapter().getCount() == 2, "the two sent packages");
		List<View> rows = rows(sent);
		assertEquals("生日照片", text(rows.get(0), R.id.tv_name));
		// The count text matches the three photos of the second album.
		assertEquals("共3项", text(rows.get(0), R.id.tv_num));
		assertEquals("李四", text(rows.get(0), R.id.tv_sender_name));
		assertEquals("未被接收", text(rows.get(0), R.id.status_tv));
		assertEquals("春游照片", text(rows.get(1), R.id.tv_name));
		assertEquals("共2项", text(rows.get(1), R.id.tv_num));

		// Logging in as the receiver in the same test shows the same two packages, now with the
		// sender's name.
		PackageListActivity inbox = openPackages(logIn(b.mobile, PASSWORD));
		ListView got = receivedList(inbox);
		waitFor(() -> got.getAdapter() != null && got.getAdapter().getCount() == 2, "the two received packages");
		View first = rows(got).get(0);
		assertEquals("生日照片", text(first, R.id.tv_name));
		assertEquals("张三", text(first, R.id.tv_sender_name));
		assertEquals("未接收", text(first, R.id.status_tv));
		// A package sent just now is expected to show seven days left.
		assertEquals("还剩7天过期", text(first, R.id.tv_dateline));
		assertTrue(shown(first.findViewById(R.id.tvReceive)));
		// three photos: the strip of thumbnails, one per photo
		assertEquals(3, ((android.view.ViewGroup) first.findViewById(R.id.dif_view)).getChildCount());
		// the tab's red point and the stand-in's count are cleared once the inbox was opened
		waitFor(() -> store().unread(b.suid, "package") == 0, "the new packages to be marked read");
	}

	@Test
	public void expiredFilterAndAThirdUserSeeNothingOfOthers() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		Store.User c = seedUser("13800000003", PASSWORD, "王五");
		makeFriends(a, b);
		sendAlbum(a, album(a, "春游", "s1.jpg"), 1, "春游照片", "李四");
		sendAlbum(a, album(a, "旧照", "o1.jpg"), 1, "旧照片", "李四");
		JsonObject old = store().table("package").where(p -> p.get("name").getAsString().equals("旧照片")).get(0);
		// An expiry one second before now makes this package expired while the other stays
		// current.
		old.addProperty("expire_at", System.currentTimeMillis() - 1000);

		PackageListActivity inbox = openPackages(logIn(b.mobile, PASSWORD));
		ListView got = receivedList(inbox);
		// The default filter leaves the expired package out.
		waitFor(() -> got.getAdapter().getCount() == 1, "the unexpired package only");
		assertEquals("春游照片", text(rows(got).get(0), R.id.tv_name));

		inbox.findViewById(R.id.btn_expired).performClick();
		waitFor(() -> got.getAdapter().getCount() == 1 && text(rows(got).get(0), R.id.tv_name).equals("旧照片"),
				"the expired package");
		View row = rows(got).get(0);
		assertEquals("已过期", text(row, R.id.tv_dateline));
		// An expired package offers no receive button.
		assertFalse(shown(row.findViewById(R.id.tvReceive)));

		inbox.findViewById(R.id.btn_all).performClick();
		waitFor(() -> got.getAdapter().getCount() == 2, "both packages");

		PackageListActivity third = openPackages(logIn(c.mobile, PASSWORD));
		ListView none = receivedList(third);
		// Nothing should arrive, so the test settles once and then checks, instead of waiting for
		// a condition.
		settle();
		assertEquals(0, none.getAdapter().getCount());
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void closedListsLeaveTheCircleSubject() {
		logIn(seedUser("13800000001", PASSWORD, "张三").mobile, PASSWORD);
		for (Class<? extends Activity> cls : Arrays.asList(CloudTransceiverReceivePackagesListActivity.class,
				CloudTransceiverSendPackagesListActivity.class, CommunityListActivity.class)) {
			// setup takes the activity through create and resume, which is when it is expected to
			// join the subject.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent(app(), cls)).setup();
			assertTrue(holds(CommunityUserSubject.getInstance(), screen.get()));
			screen.pause().stop().destroy();
			// screen.get() still returns the same instance after destroy, so the subject can be
			// checked for it.
			assertFalse(cls.getSimpleName() + " left", holds(CommunityUserSubject.getInstance(), screen.get()));
		}
	}
}
