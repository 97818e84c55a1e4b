/*
 * Publishes one album to the square through the send screen as a logged-in user, then checks the
 * result twice: as a stored package row and as a post on the user's own square page. The album and
 * users are seeded straight into the store. A PackageInfo extra tells SendPackagesActivity which
 * album to send. SquarePublishListNewActivity is then opened to find the post.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.square.SquarePublishListNewActivity;
import standin.api.Store;

/** Publishing an album of one's space to the square; it shows in one's square page (我的发布). */
public class PublishToSquareTest extends SquareSteps {

	@Test
	public void publishAlbumPhotosToTheSquare() {
		// 小红 is seeded but sends nothing, so exactly one package row is expected below.
		Store.User ming = seedUser("13900003001", PASSWORD, "小明");
		seedUser("13900003002", PASSWORD, "小红");
		JsonObject album = album(ming, "春游", "spring1.jpg", "spring2.jpg");
		logIn(ming.mobile, PASSWORD);

		// The package info points at the album by the id the store gave it when the album was
		// seeded.
		PackageInfo info = PackageInfo.toInfo("photo", 1, album.get("id").getAsString(), "", "", "4096", "春游");
		SendPackagesActivity send = open(new Intent(RuntimeEnvironment.getApplication(), SendPackagesActivity.class)
				.putExtra("show_info", info), SendPackagesActivity.class);
		// Choosing the square radio button is what the to_cc_square way asserted below depends on.
		click(send, R.id.radioButtonSquare);
		type(send, R.id.etInput01, "春游照片");
		click(send, R.id.tvUpload2);
		// The store is read only after the send screen finishes.
		waitFor(send::isFinishing, "the send screen to close");
		assertEquals(1, rowsOf("package").size());
		assertTrue(rowsOf("package").get(0).getAsJsonObject("ways").get("to_cc_square").getAsBoolean());

		SquarePublishListNewActivity mine = open(new Intent(RuntimeEnvironment.getApplication(),
				SquarePublishListNewActivity.class), SquarePublishListNewActivity.class);
		RecyclerView list = recycler(mine.findViewById(R.id.listview_circle));
		// the page's own head row, then the post
		waitFor(() -> rows(list) == 2, "the post on one's square page");
		assertTrue(shows(row(list, 1), "春游照片"));
	}
}
