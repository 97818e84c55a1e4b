/*
 * Drives the campaign screens end to end under Robolectric, with users, campaigns, works and
 * comments seeded into the tables of store(). Each test seeds data through the SquareSteps
 * helpers, logs in, and opens an activity with an explicit Intent. It then uses waitFor until the
 * asynchronous loads settle, and asserts on both the shown rows and the store's tables. The static
 * helpers are shared: campaignItems opens a campaign's detail list and returns its RecyclerView
 * once it holds the expected count. saveableBy adds a user's recipient entry to a package,
 * received reads those entries back, and tapIn lays out a row so that a touch lands on one entry
 * of its inner list.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.compaign.CompaignCommentActivity;
import cc.xwg.space.ui.compaign.CompaignDetailListActivity;
import cc.xwg.space.ui.compaign.CompaignLastFragment;
import cc.xwg.space.ui.compaign.CompaignListActivity;
import cc.xwg.space.ui.compaign.CompaignPublishListActivity;
import standin.api.Store;

/** A member publishes an album's photos into a campaign; it shows in the campaign; another member comments on it. */
public class CampaignItemsTest extends SquareSteps {

	/**
	 * Two campaigns are seeded with different states, so the single row in the picker shows which
	 * one may take works; the package sent from the album must then carry that campaign's id as
	 * activity_id.
	 */
	@Test
	public void publishWorksIntoACampaignAndComment() {
		Store.User ming = seedUser("13900007001", PASSWORD, "小明");
		Store.User hong = seedUser("13900007002", PASSWORD, "小红");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		campaign(ming, "秋游", "未发布", hong);
		JsonObject album = PublishToSquareTest.album(hong, "跳远", "jump1.jpg", "jump2.jpg");
		logIn(hong.mobile, PASSWORD);

		// The album id comes from the album JSON seeded just above, which ties the send screen to
		// that album.
		PackageInfo info = PackageInfo.toInfo("photo", 1, album.get("id").getAsString(), "", "", "4096", "跳远");
		SendPackagesActivity send = open(new Intent(RuntimeEnvironment.getApplication(), SendPackagesActivity.class)
				.putExtra("show_info", info), SendPackagesActivity.class);
		click(send, R.id.radioButtonCompaign);
		click(send, R.id.layout_receivers);
		// The Intent the send screen used to start the picker is kept, so that the picker's result
		// can be delivered back against that same request.
		Intent asked = nextStarted(CompaignListActivity.class);
		CompaignListActivity pick = open(asked, CompaignListActivity.class);
		ListView campaigns = ((PullToRefreshListView) pick.findViewById(R.id.lvList)).getRefreshableView();
		// only the published campaign can take works
		waitFor(() -> listRows(campaigns).size() == 1, "the published campaign");
		// ListView positions count header views, so the first data row sits at
		// getHeaderViewsCount() and not at 0.
		campaigns.performItemClick(null, campaigns.getHeaderViewsCount(), 0);
		// The picker's result code and Intent are handed to the send screen by hand with
		// receiveResult. The main looper is then idled so the result handling runs before upload
		// is clicked.
		shadowOf(send).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		ShadowLooper.idleMainLooper();
		click(send, R.id.tvUpload2);
		waitFor(send::isFinishing, "the send screen to close");
		assertEquals(sports, rowsOf("package").get(0).get("activity_id").getAsString());

		// The detail screen gets the very campaign object the picker returned, read by
		// pickedCampaign from the compaign_info extra.
		CompaignDetailListActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), CompaignDetailListActivity.class)
				.putExtra("data", pickedCampaign(pick)), CompaignDetailListActivity.class);
		settle();
		// The works list is in the CompaignLastFragment among the detail screen's fragments; get()
		// throws if no such fragment is attached, which fails the test.
		RecyclerView items = (RecyclerView) detail.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CompaignLastFragment).findFirst().get().getView().findViewById(R.id.hot_list_view);
		waitFor(() -> rows(items) == 1, "the work in the campaign");
		assertTrue(shows(row(items, 0), "跳远"));

		row(items, 0).findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvComment);
		CompaignCommentActivity comment = openNext(CompaignCommentActivity.class);
		type(comment, R.id.etInput, "跳得真远");
		click(comment, R.id.tvRight);
		waitFor(comment::isFinishing, "the comment sent");
		assertEquals(1, rowsOf("comment").size());
		// A campaign comment's item is activity- followed by the package id; for example, package
		// id 5 gives activity-5. The last test seeds its comments with the same key.
		assertEquals("activity-" + rowsOf("package").get(0).get("id").getAsString(), rowsOf("comment").get(0).get("item").getAsString());
	}

	@Test
	public void anotherMembersWorksInACampaign() {
		Store.User ming = seedUser("13900007003", PASSWORD, "小明");
		Store.User hong = seedUser("13900007004", PASSWORD, "小红");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		post(hong, "跳远", 1, sports);
		post(ming, "接力", 1, sports);
		MainActivity main = logIn(ming.mobile, PASSWORD);
		CompaignInfo info = new CompaignInfo();
		info.setActivity_id(sports);

		// actionStart starts the publish list from the main activity with the campaign, a member's
		// suid and name, and openNext then builds the activity it started.
		CompaignPublishListActivity.actionStart(main, info, hong.suid, "小红", "");
		CompaignPublishListActivity works = openNext(CompaignPublishListActivity.class);
		RecyclerView items = recycler(works.findViewById(R.id.listview_circle));
		// the header, then 小红's one work (not 小明's)
		waitFor(() -> rows(items) == 2 && shows(row(items, 1), "跳远"), "小红's work in the campaign");
	}

	/**
	 * Rows come in ascending order of post's number argument, so row 0 shows 跳高 (1) and row 1
	 * shows 跳远 (2); ming can save both.
	 */
	@Test
	public void aRecycledRowSavesItsOwnWork() {
		Store.User ming = seedUser("13900007005", PASSWORD, "小明");
		Store.User hong = seedUser("13900007006", PASSWORD, "小红");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		for (String id : new String[]{post(hong, "跳远", 2, sports), post(hong, "跳高", 1, sports)}) {
			store().table("package").find(id).addProperty("subject_name", "运动会");
			saveableBy(id, ming);
		}
		RecyclerView items = campaignItems(ming, sports, 2);
		assertTrue(shows(row(items, 1), "跳远"));

		// the row that showed 跳远 scrolled back up to show 跳高: its subject saves 跳高 in its own row
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = items.getAdapter();
		// A fresh holder is bound to position 1 and then rebound to position 0, as a RecyclerView
		// does when it reuses a row; the save that follows must use position 0's work.
		RecyclerView.ViewHolder h = a.createViewHolder(items, a.getItemViewType(1));
		a.bindViewHolder(h, 1);
		a.bindViewHolder(h, 0);
		// Entry 0 of the holder's listview_file list is tapped and the save confirmed. received
		// counts packages whose entry for ming has received set to true.
		tapIn(h.itemView, R.id.listview_file, 0);
		clickInPopup(R.id.dialog_confirm);
		waitFor(() -> received(ming).size() == 1, "the save");
		settle();
		assertTrue(shows(row(items, 0), "跳高"));
		assertTrue(shows(row(items, 1), "跳远"));
	}

	/**
	 * Only the second post is made saveable, and row 0's inner listview_file_work list is tapped
	 * at entry 1. The single save must come from that row, and both rows must keep their works
	 * afterwards.
	 */
	@Test
	public void theSecondWorkOfARowSavesItsOwnRow() {
		Store.User ming = seedUser("13900007007", PASSWORD, "小明");
		Store.User hong = seedUser("13900007008", PASSWORD, "小红");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		post(hong, "work", "跳远", 2, sports);
		saveableBy(post(hong, "work", "跳高", 1, sports), ming);
		RecyclerView items = campaignItems(ming, sports, 2);

		tapIn(row(items, 0), R.id.listview_file_work, 1);
		clickInPopup(R.id.dialog_confirm);
		waitFor(() -> received(ming).size() == 1, "the save");
		settle();
		assertTrue(shows(row(items, 0), "跳高"));
		assertTrue(shows(row(items, 1), "跳远"));
	}

	/**
	 * Two comments on one work, the second with an empty name, check that a comment view reused
	 * for the nameless one drops both the name and the text bound before.
	 */
	@Test
	public void aCommentWithNoNameShowsItsOwnTextInARecycledRow() {
		Store.User ming = seedUser("13900007009", PASSWORD, "小明");
		Store.User hong = seedUser("13900007010", PASSWORD, "小红");
		String sports = campaign(ming, "春季运动会", "进行中", hong);
		String jump = post(hong, "跳远", 1, sports);
		String[][] comments = {{"小明", "跳得真远"}, {"", "加油"}};
		for (String[] nameText : comments) {
			JsonObject c = new JsonObject();
			// Each comment is keyed to the work as activity- plus the package id, with an empty
			// parent.
			for (String[] kv : new String[][]{{"item", "activity-" + jump}, {"parent", ""}, {"suid", ming.suid},
					{"name", nameText[0]}, {"faceimg", ""}, {"content", nameText[1]}, {"creat_at", "2026-12-01 10:00:00"}}) {
				c.addProperty(kv[0], kv[1]);
			}
			store().table("comment").insert(c);
		}
		RecyclerView items = campaignItems(ming, sports, 1);
		ListView list = row(items, 0).findViewById(R.id.listview_comment);

		// the row that showed 小明's comment shows the one with no name
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertTrue(shows(recycled, "加油"));
		assertFalse(shows(recycled, "跳得真远"));
		assertFalse(shows(recycled, "小明"));
	}

	/** The campaign's items as CompaignDetailListActivity lists them to the user, once there are so many. */
	static RecyclerView campaignItems(Store.User u, String campaignId, int count) {
		// Logging in first makes u the viewer. The detail screen receives a CompaignInfo whose
		// only field set is activity_id.
		logIn(u.mobile, PASSWORD);
		CompaignInfo info = new CompaignInfo();
		info.setActivity_id(campaignId);
		CompaignDetailListActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), CompaignDetailListActivity.class)
				.putExtra("data", info), CompaignDetailListActivity.class);
		settle();
		RecyclerView items = (RecyclerView) detail.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CompaignLastFragment).findFirst().get().getView().findViewById(R.id.hot_list_view);
		// Waits for exactly count rows, so a caller passing the wrong count runs waitFor out and
		// fails.
		waitFor(() -> rows(items) == count, "the campaign's items");
		return items;
	}

	/** The item's package as one sent to the user too, so that he can save it. */
	static void saveableBy(String id, Store.User u) {
		// The new entry starts with received and deleted both false; received() later looks for
		// received turned true.
		JsonObject r = new JsonObject();
		r.addProperty("received", false);
		r.addProperty("deleted", false);
		// The package must already have a recipients object, or getAsJsonObject returns null and
		// add throws.
		store().table("package").find(id).getAsJsonObject("recipients").add(u.suid, r);
	}

	/**
	 * The has check runs first, so a package with no entry for u is skipped before getAsJsonObject
	 * could return null.
	 */
	static java.util.List<JsonObject> received(Store.User u) {
		return store().table("package").where(p -> p.getAsJsonObject("recipients").has(u.suid)
				&& p.getAsJsonObject("recipients").getAsJsonObject(u.suid).get("received").getAsBoolean());
	}

	/** Lays out the row and taps entry i of its inner list, as a finger does. */
	static void tapIn(View row, int listId, int i) {
		// Measures the row at a fixed width of 1080 with unbounded height, then lays it out,
		// because the inner RecyclerView only places its children during layout.
		row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 1080, row.getMeasuredHeight());
		RecyclerView list = row.findViewById(listId);
		View entry = list.getChildAt(i);
		// The touch point is one pixel inside the entry's top-left corner, in the list's
		// coordinates; an entry at (0, 120) is touched at (1, 121).
		float x = entry.getX() + 1, y = entry.getY() + 1;
		// A down at time 0 and an up at 10 at the same point form a tap, so the list's own touch
		// handling decides which entry was hit.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Must run after a campaign is picked, because it reads the picker's result Intent.
	 */
	static java.io.Serializable pickedCampaign(CompaignListActivity pick) {
		return shadowOf(pick).getResultIntent().getSerializableExtra("compaign_info");
	}
}
