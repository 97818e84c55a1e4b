package cc.xwg.space.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.home.DetailActivity;
import cc.xwg.space.ui.home.ViewImageActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import standin.api.Store;

/**
 * A dynamic's detail: ContentDetailActivity, opened with the intent the feed's item click builds
 * (HomeFragment, LatestInfoFragment), where it is liked and commented on; without a network it
 * hands over to DetailActivity, which shows the text and the comments and likes it kept. The
 * photos of a dynamic open full screen from its row.
 */
public class DetailTest extends HomeSteps {

	@Test
	public void detailWithLikeCommentsAndOfflineCopy() {
		Store.User u = seedUser("13900000004", PASSWORD, "小丽");
		String diary = publishDiary(u, "运动会", "跑了第一");
		// a newer album with a comment of its own: the diary's detail must not show it
		String album = publishAlbum(u, "春游", "https://img.example/a1.jpg");
		// A minute ahead makes the album the newest, so it takes the first row and the diary moves
		// to index 1.
		store().table("album").find(album).addProperty("modify_at", Store.time(System.currentTimeMillis() + 60000));
		JsonObject other = new JsonObject();
		other.addProperty("item", "album-" + album);
		// An empty parent makes this a top-level comment, on the album only.
		other.addProperty("parent", "");
		other.addProperty("content", "春游的评论");
		store().table("comment").insert(other);
		MainActivity main = logIn(u.mobile, PASSWORD);
		ListView list = homeFeed(main, 2);
		// +1 skips the album row to reach the diary.
		ActivityInfo item = (ActivityInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);

		ContentDetailActivity detail = open(detailIntent(item), ContentDetailActivity.class);
		waitFor(() -> "删除".equals(text(detail, R.id.tvRight)), "the diary's detail (its owner may delete it)");
		click(detail, R.id.home_praise);
		waitFor(() -> LikeTest.likes("blog-" + diary) == 1, "the like in the stand-in");
		click(detail, R.id.home_comment);
		CommentActivity comment = openNext(CommentActivity.class);
		type(comment, R.id.etInput, "加油");
		click(comment, R.id.tvRight);
		waitFor(() -> store().table("comment").where(r -> ("blog-" + diary).equals(r.get("item").getAsString())).size() == 1,
				"the comment in the stand-in");

		// opened again, it keeps the likes and comments for when there is no network
		open(detailIntent(item), ContentDetailActivity.class);
		settle();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, the detail hands over to DetailActivity instead of loading.
		open(detailIntent(item), ContentDetailActivity.class);
		DetailActivity offline = openNext(DetailActivity.class);
		assertEquals("运动会", text(offline, R.id.tv_title));
		assertEquals("跑了第一", text(offline, R.id.blog_content));
		ListView comments = offline.findViewById(R.id.comment_list_view);
		// Exactly one kept comment: the album's comment must not show under the diary.
		waitFor(() -> comments.getAdapter().getCount() == comments.getHeaderViewsCount() + 1, "the kept comment");
		View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		assertEquals("加油", rowText(row, R.id.comment_content));
		assertEquals(View.VISIBLE, offline.findViewById(R.id.like_layout).getVisibility());
	}

	@Test
	public void photosOpenFullScreen() {
		Store.User u = seedUser("13900000005", PASSWORD, "小华");
		publishAlbum(u, "春游", "https://img.example/a1.jpg", "https://img.example/a2.jpg");
		MainActivity main = logIn(u.mobile, PASSWORD);
		ListView list = homeFeed(main, 1);
		View row = feedRow(list, 0);
		assertEquals("春游", rowText(row, R.id.tv_title));
		// Two photos fill the second slot and leave the third hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_nine_two).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_nine_three).getVisibility());

		row.findViewById(R.id.iv_nine_two).performClick();
		Intent shown = nextStarted(ViewImageActivity.class);
		assertEquals(new ArrayList<>(Arrays.asList("https://img.example/a1.jpg", "https://img.example/a2.jpg")),
				shown.getStringArrayListExtra("image"));
		ViewImageActivity images = open(shown, ViewImageActivity.class);
		// The second photo clicked is shown as 2 of 2.
		assertEquals("2/2", text(images, R.id.all_image_tv));
	}

	/** What the feed's item click puts in the intent (HomeFragment.setListener). */
	static Intent detailIntent(ActivityInfo item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class);
		// These extras mirror HomeFragment.setListener. A key renamed there must change here too.
		intent.putExtra("data", ContentInfo.toInfo(item));
		intent.putExtra("activityInfo", item);
		intent.putExtra("type", item.getType());
		intent.putExtra("id", item.getSource_id());
		intent.putExtra("operateType", "0");
		intent.putExtra("position", 0);
		return intent;
	}
}
