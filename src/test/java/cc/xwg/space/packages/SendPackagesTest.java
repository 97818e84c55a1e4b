/*
 * Drives the send-package screen for an album end to end through the UI helpers of PackageSteps,
 * then checks the package rows in the store. Each test seeds users and an album of two photos,
 * logs in as the sender, opens the send screen for that album and taps send. The assertions read
 * packages() and the package's recipients, sources and ways fields. The first test also checks
 * that a send with the friend option and no receiver is refused before anything is stored.
 */
package cc.xwg.space.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import standin.api.Store;

/** Job: send a package (here an album's photos) to chosen receivers; no receiver is refused. */
public class SendPackagesTest extends PackageSteps {

	@Test
	public void sendAlbumPhotosToTwoChosenFriends() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		Store.User c = seedUser("13800000003", PASSWORD, "王五");
		makeFriends(a, b);
		makeFriends(a, c);
		JsonObject trip = album(a, "春游", "spring1.jpg", "spring2.jpg");

		logIn(a.mobile, PASSWORD);
		// Opens the send screen for the album with a count of 2, matching the two photo names
		// given to album(). The name field starts as the album's name.
		SendPackagesActivity send = openSendAlbum(trip, 2);
		assertEquals("春游", text(send, R.id.etInput01));
		click(send, R.id.radioButtonFriend);
		click(send, R.id.tvUpload2);
		// A send with the friend option and no receivers yet shows this prompt, and the empty
		// packages() check right after shows nothing was stored.
		assertEquals("请选择圈友", nextDialogText());
		assertTrue(packages().isEmpty());

		chooseFriends(send, "李四", "王五");
		assertEquals("李四、王五", text(send, R.id.tv_receivers_1));
		type(send, R.id.etInput01, "春游照片");
		type(send, R.id.etInput, "周末春游拍的");
		click(send, R.id.tvUpload2);
		// Sending finishes the screen asynchronously, so the assertions wait for isFinishing
		// instead of checking right after the tap.
		waitFor(send::isFinishing, "the send screen to close");
		assertEquals("发送成功", lastToast());

		List<JsonObject> sent = packages();
		assertEquals(1, sent.size());
		JsonObject p = sent.get(0);
		assertEquals(a.suid, p.get("suid").getAsString());
		assertEquals("春游照片", p.get("name").getAsString());
		assertEquals("周末春游拍的", p.get("remark").getAsString());
		// Two sources, one per photo in the album.
		assertEquals(2, p.getAsJsonArray("sources").size());
		assertTrue(p.getAsJsonObject("recipients").has(b.suid));
		assertTrue(p.getAsJsonObject("recipients").has(c.suid));
		// Each receiver gets one unread package notice; only the first receiver is checked.
		assertEquals(1, store().unread(b.suid, "package"));
	}

	@Test
	public void sendAtOnceWithTheDefaultQrCodeAsksForTheCode() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		JsonObject trip = album(a, "春游", "spring1.jpg", "spring2.jpg");

		logIn(a.mobile, PASSWORD);
		SendPackagesActivity send = openSendAlbum(trip, 2);
		click(send, R.id.tvUpload2);
		// No receiver option is picked, so the screen's defaults decide the ways. The wait is on
		// the store because the screen's closing isn't awaited.
		waitFor(() -> !packages().isEmpty(), "the package to be sent");
		assertTrue(packages().get(0).getAsJsonObject("ways").get("to_flash_transfer_qrcode").getAsBoolean());
	}

	@Test
	public void privateSquarePickThenFriendsSendsNoSquareItem() {
		Store.User a = seedUser("13800000001", PASSWORD, "张三");
		Store.User b = seedUser("13800000002", PASSWORD, "李四");
		makeFriends(a, b);
		JsonObject trip = album(a, "春游", "spring1.jpg", "spring2.jpg");

		logIn(a.mobile, PASSWORD);
		SendPackagesActivity send = openSendAlbum(trip, 2);
		click(send, R.id.radioButtonSquare);
		// Picking the private square option and then choosing friends must leave both square flags
		// off in the stored ways.
		click(send, R.id.ck_square_type_2);
		chooseFriends(send, "李四");
		click(send, R.id.tvUpload2);
		waitFor(send::isFinishing, "the send screen to close");
		JsonObject ways = packages().get(0).getAsJsonObject("ways");
		assertFalse(ways.get("to_cc_square_private").getAsBoolean());
		assertFalse(ways.get("to_cc_square").getAsBoolean());
	}
}
