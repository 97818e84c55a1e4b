/*
 * Checks the rules behind sending packages. Each test seeds users, friendships, albums, links or
 * circles straight into the store and then drives the screens. Every send goes through
 * SendPackagesActivity, with friends, a circle or no receiver chosen, and tvUpload2 sends. Results
 * are checked on two sides: in the store's package rows (recipients keyed by suid, sources,
 * expire_at) and in the sender's or receiver's lists, which are polled with waitFor.
 */
package cc.xwg.space.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceivePackages1ListActivity;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceivePackages2ListActivity;
import cc.xwg.space.ui.cloudTransceiver.PackageListActivity;
import cc.xwg.space.ui.cloudTransceiver.PackagesWebchatSend2Activity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import standin.api.Store;

/** The rules the jobs rest on: forwarding, resending, the share code, expiry, the lists with one friend. */
public class PackageRulesTest extends PackageSteps {

	@Test
	public void aReceiverForwardsToAnotherFriendButNotOnceExpired() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		Store.User c = seedUser("13800000003", PASSWORD, "王五");
		makeFriends(a, b);
		makeFriends(b, c);
		sendAlbum(a, album(a, "春游", "s1.jpg", "s2.jpg"), 2, "春游照片", "李四");

		PackageListActivity inbox = openPackages(logIn(b.mobile, PASSWORD));
		ListView got = receivedList(inbox);
		waitFor(() -> got.getAdapter().getCount() == 1, "the received package");
		// The forward button on the received row opens the send screen, titled as a forward.
		rows(got).get(0).findViewById(R.id.tvForward).performClick();
		SendPackagesActivity forward = openNext(SendPackagesActivity.class);
		assertEquals("转发包裹", text(forward, R.id.tvCenter));
		chooseFriends(forward, "王五");
		click(forward, R.id.tvUpload2);
		waitFor(forward::isFinishing, "the forward screen to close");
		assertEquals("转发成功", lastToast());
		// Index 1 is the copy made by the forward. It belongs to 李四, has 王五 among its recipients
		// and carries the original's two photos as its sources.
		JsonObject copy = packages().get(1);
		assertEquals(b.suid, copy.get("suid").getAsString());
		assertTrue(copy.getAsJsonObject("recipients").has(c.suid));
		assertEquals(2, copy.getAsJsonArray("sources").size());

		settle(); // the lists reload after a forward; let that finish before the package expires
		// Setting the original's expire_at one second in the past makes it expired at once. The
		// click on btn_all is what the test relies on to bring the row up to date.
		packages().get(0).addProperty("expire_at", System.currentTimeMillis() - 1000);
		inbox.findViewById(R.id.btn_all).performClick();
		waitFor(() -> got.getAdapter().getCount() == 1 && text(rows(got).get(0), R.id.tv_dateline).equals("已过期"),
				"the package to show expired");
		rows(got).get(0).findViewById(R.id.tvForward).performClick();
		// Forwarding an expired package is answered with this toast.
		assertEquals("该包裹已过期，无法查看", lastToast());
	}

	@Test
	public void chosenLinksArriveWithTheirTitlesAndLandInANewFolder() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		makeFriends(a, b);
		String first = link(a, "天气预报", "weather.example");
		String second = link(a, "地图", "map.example");
		link(a, "不发的", "other.example");

		logIn(a.mobile, PASSWORD);
		// LinkListActivity sends the links ticked in a folder: PackageInfo.toInfo("link", 5, "", "", ids, fsize, "")
		PackageInfo info = PackageInfo.toInfo("link", 5, "", "", first + "," + second, "0", "");
		SendPackagesActivity send = open(new Intent(RuntimeEnvironment.getApplication(), SendPackagesActivity.class)
				.putExtra("show_info", info), SendPackagesActivity.class);
		// The package name is filled in for the user and starts with "链接".
		assertTrue(text(send, R.id.etInput01).startsWith("链接"));
		chooseFriends(send, "李四");
		click(send, R.id.tvUpload2);
		waitFor(send::isFinishing, "the send screen to close");

		PackageListActivity inbox = openPackages(logIn(b.mobile, PASSWORD));
		ListView got = receivedList(inbox);
		waitFor(() -> got.getAdapter().getCount() == 1, "the received links");
		View row = rows(got).get(0);
		// "共2项" counts the two links sent, not all three that 张三 owns.
		assertEquals("共2项", text(row, R.id.tv_num));
		RecyclerView links = row.findViewById(R.id.listview_file);
		assertEquals(View.VISIBLE, links.getVisibility());
		List<String> titles = new ArrayList<>();
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = links.getAdapter();
		// Each position is bound to a fresh holder of view type 0. This reads every title the
		// adapter would show, whether or not the RecyclerView has laid the rows out.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder h = adapter.createViewHolder(links, 0);
			adapter.bindViewHolder(h, i);
			titles.add(((TextView) h.itemView.findViewById(R.id.tvname)).getText().toString());
		}
		assertEquals(List.of("天气预报", "地图"), titles);

		row.findViewById(R.id.tvReceive).performClick();
		confirmDialog("确定接收?");
		// Receiving copies both links into 李四's own rows of the link table.
		waitFor(() -> store().table("link").ownedBy(b.suid).size() == 2, "the links to be copied to 李四");
		String folder = store().table("link").ownedBy(b.suid).get(0).get("linkfolder_id").getAsString();
		// The copied links sit in one folder whose title is the package's name.
		assertEquals(packages().get(0).get("name").getAsString(),
				store().table("linkfolder").find(folder).get("title").getAsString());
		// Closes the popup that follows receiving.
		clickInPopup(R.id.dialog_cancel);
	}

	/** A link of the user (the link tests publish links through the screens). */
	private static String link(Store.User u, String title, String url) {
		JsonObject l = new JsonObject();
		l.addProperty("suid", u.suid);
		l.addProperty("title", title);
		l.addProperty("link_url", "https://" + url);
		l.addProperty("link_source", url);
		l.addProperty("linkfolder_id", "");
		l.addProperty("fsize", "0");
		l.addProperty("is_mark", 0);
		// insert fills in the row's "id", which is read back right after it; the same object then
		// gets link_id equal to that id.
		store().table("link").insert(l);
		l.addProperty("link_id", l.get("id").getAsString());
		return l.get("id").getAsString();
	}

	@Test
	public void aCircleReachesEachOfItsMembersButTheSender() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		Store.User c = seedUser("13800000003", PASSWORD, "王五");
		// the circles tests create circles through the screens
		JsonObject family = new JsonObject();
		family.addProperty("suid", a.suid);
		family.addProperty("name", "家人");
		family.addProperty("remark", "");
		family.addProperty("create_time", Store.time(System.currentTimeMillis()));
		com.google.gson.JsonArray members = new com.google.gson.JsonArray();
		// The members are 李四 and 王五 only. 张三 owns the circle without being a member, so the
		// package must reach exactly two people.
		members.add(b.suid);
		members.add(c.suid);
		family.add("members", members);
		family.add("joined", new JsonObject());
		store().table("circle").insert(family);
		JsonObject trip = album(a, "春游", "s1.jpg");

		logIn(a.mobile, PASSWORD);
		SendPackagesActivity send = openSendAlbum(trip, 1);
		click(send, R.id.radioButtonCommunity);
		click(send, R.id.tvUpload2);
		// Sending with the circle option but no circle chosen is refused with this dialog text.
		assertEquals("请选择圈子", nextDialogText());
		click(send, R.id.layout_receivers);
		Intent asked = nextStarted(CommunityListActivity.class);
		// Robolectric only records the started intent. The test therefore opens the circle list
		// itself and later passes its result back to the send screen with receiveResult.
		CommunityListActivity circles = open(asked, CommunityListActivity.class);
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) circles.findViewById(R.id.listview_circle)).getRefreshableView();
		View[] row = new View[1];
		// The one-element array lets the lambda hand the found row out; rowNamed returns null
		// until the list shows 家人.
		waitFor(() -> (row[0] = rowNamed(lv, "家人")) != null, "the circle 家人");
		row[0].performClick();
		click(circles, R.id.tvConfirm);
		shadowOf(send).receiveResult(asked, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
		assertEquals("家人", text(send, R.id.tv_receivers_1));
		click(send, R.id.tvUpload2);
		waitFor(send::isFinishing, "the send screen to close");

		JsonObject p = packages().get(0);
		assertEquals(2, p.getAsJsonObject("recipients").size());
		// Two recipients, both members of the circle, and no entry for the sender.
		assertTrue(p.getAsJsonObject("recipients").has(b.suid) && p.getAsJsonObject("recipients").has(c.suid));
		PackageListActivity mine = openPackages(logIn(a.mobile, PASSWORD));
		ListView sent = sentList(mine);
		waitFor(() -> sent.getAdapter().getCount() == 1, "the sent package");
		assertEquals("家人", text(rows(sent).get(0), R.id.tv_sender_name));
		// The sent row names the circle and counts its two recipients.
		assertEquals("发送给2人", text(rows(sent).get(0), R.id.tv_sender_nums));
	}

	@Test
	public void withNoReceiverChosenThePackageGoesOutAsAShareCode() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		JsonObject trip = album(a, "春游", "s1.jpg", "s2.jpg");
		logIn(a.mobile, PASSWORD);
		SendPackagesActivity send = openSendAlbum(trip, 2);
		// No receiver option is chosen before the upload, so sending leads to the share screen.
		click(send, R.id.tvUpload2);
		PackagesWebchatSend2Activity share = openNext(PackagesWebchatSend2Activity.class);
		String id = packages().get(0).get("id").getAsString();
		// The path holds the id of the package just stored, so the wait also covers the package
		// being created.
		waitFor(() -> text(share, R.id.tv_path).equals("pages/package/receive?package_id=" + id), "the package's share code");
		assertEquals("春游", text(share, R.id.etInput01));
		// With no receiver, the package is stored with an empty recipients object.
		assertTrue(packages().get(0).getAsJsonObject("recipients").entrySet().isEmpty());
		assertEquals(View.VISIBLE, share.findViewById(R.id.tv_send_2).getVisibility());
	}

	@Test
	public void resendRemindsOnlyThoseWhoHaveNotReceived() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		Store.User c = seedUser("13800000003", PASSWORD, "王五");
		makeFriends(a, b);
		makeFriends(a, c);
		sendAlbum(a, album(a, "春游", "s1.jpg"), 1, "春游照片", "李四", "王五");

		PackageListActivity inboxC = openPackages(logIn(c.mobile, PASSWORD));
		ListView gotC = receivedList(inboxC);
		waitFor(() -> gotC.getAdapter().getCount() == 1, "王五's package");
		rows(gotC).get(0).findViewById(R.id.tvReceive).performClick();
		confirmDialog("确定接收?");
		// 王五 receives first, which copies the one photo into his own photo table and leaves only
		// 李四 not yet received.
		waitFor(() -> store().table("photo").ownedBy(c.suid).size() == 1, "王五 to receive it");
		clickInPopup(R.id.dialog_cancel);

		PackageListActivity mine = openPackages(logIn(a.mobile, PASSWORD));
		ListView sent = sentList(mine);
		waitFor(() -> sent.getAdapter().getCount() == 1, "the sent package");
		View row = rows(sent).get(0);
		// The sender's row counts one recipient who has received and one who has not.
		assertEquals("已接收1人，未接收1人", text(row, R.id.status_tv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_sender).getVisibility());
		// 李四's unread package count is taken first, so the check after the resend is relative to
		// it.
		int before = store().unread(b.suid, "package");
		// On the sender's row, the tvReceive button triggers the resend.
		row.findViewById(R.id.tvReceive).performClick();
		waitFor(() -> "重发成功".equals(lastToast()), "the resend");
		assertEquals(before + 1, store().unread(b.suid, "package"));
		// 王五 already received the package, so the resend gives him no unread package.
		assertEquals(0, store().unread(c.suid, "package"));
	}

	@Test
	public void theListsWithOneFriendShowOnlyWhatWentBetweenThem() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		Store.User c = seedUser("13800000003", PASSWORD, "王五");
		makeFriends(a, b);
		makeFriends(a, c);
		// One package to each friend, so each filtered list has one package to show and one to
		// leave out.
		sendAlbum(a, album(a, "春游", "s1.jpg"), 1, "给李四的", "李四");
		sendAlbum(a, album(a, "生日", "b1.jpg"), 1, "给王五的", "王五");

		logIn(a.mobile, PASSWORD);
		// CommunityFriendDetailActivity opens these for the friend shown (actionStart(context, suid))
		CloudTransceivePackages1ListActivity toB = open(new Intent(RuntimeEnvironment.getApplication(),
				CloudTransceivePackages1ListActivity.class).putExtra("ccid", b.suid), CloudTransceivePackages1ListActivity.class);
		ListView sentToB = ((com.handmark.pulltorefresh.library.PullToRefreshListView) toB.findViewById(R.id.listview_circle)).getRefreshableView();
		waitFor(() -> shownTexts(sentToB).contains("给李四的"), "what went to 李四");
		assertTrue(!shownTexts(sentToB).contains("给王五的"));

		// Logged in as 李四, the second kind of list shows what came from 张三.
		logIn(b.mobile, PASSWORD);
		CloudTransceivePackages2ListActivity fromA = open(new Intent(RuntimeEnvironment.getApplication(),
				CloudTransceivePackages2ListActivity.class).putExtra("ccid", a.suid), CloudTransceivePackages2ListActivity.class);
		ListView gotFromA = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fromA.findViewById(R.id.listview_circle)).getRefreshableView();
		waitFor(() -> shownTexts(gotFromA).contains("给李四的"), "what 李四 got from 张三");
		assertTrue(!shownTexts(gotFromA).contains("给王五的"));
	}
}
