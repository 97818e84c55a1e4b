package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.square.SquareWorkDetailActivity;
import standin.api.Store;

/** A work posted to the square opens in its detail screen from its row. */
public class SquareDetailTest extends SquareSteps {

	@Test
	public void openAWorkPostsDetail() {
		Store.User ming = seedUser("13900009001", PASSWORD, "小明");
		Store.User hong = seedUser("13900009002", PASSWORD, "小红");
		String painting = post(hong, "work", "水彩画", 1, "");
		// a work post holds one work: its detail opens from the row
		com.google.gson.JsonArray sources = store().table("package").find(painting).getAsJsonArray("sources");
		// post() always makes two sources. Removing the second leaves one work, and that post's
		// row opens the work's detail from tv_work_1.
		sources.remove(1);
		post(hong, "春游", 2, "");
		RecyclerView latest = latestPosts(ming, 2, "the two posts");

		row(latest, 0).findViewById(R.id.tv_work_1).performClick();
		SquareWorkDetailActivity detail = openNext(SquareWorkDetailActivity.class);
		assertEquals("水彩画", text(detail, R.id.title));
		// post() writes each source's description as name plus "的介绍".
		assertEquals("水彩画的介绍", text(detail, R.id.tv_description));
	}
}
