/*
 * Drives CompaignCreateActivity from start to end. A circle is inserted straight into the store,
 * and its participation code is generated through the circle's page. The create screen is then
 * filled, given a cover through the crop screen and published. Each refusal (empty title, unknown
 * code, deleted cover) is checked before success. Success is checked through the cc_activity row,
 * the circle page's count and list, and the other member's campaign list. The static helpers here
 * serve other square tests; CampaignMembersTest uses circle.
 */
package cc.xwg.space.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.ui.community.CommunityDetailActivity;
import cc.xwg.space.ui.compaign.CompaignCreateActivity;
import cc.xwg.space.ui.compaign.CompaignCutOutNewActivity;
import cc.xwg.space.ui.compaign.CompaignListCodeActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import standin.api.Store;

/**
 * Creating a campaign: a title, a cropped cover and a circle's participation code (made on the circle's
 * page), which lets the circle's members join; an empty title and an unknown code are refused.
 */
public class CampaignCreateTest extends SquareSteps {

	@Test
	public void createACampaignWithCoverAndCode() throws Exception {
		Store.User ming = seedUser("13900002001", PASSWORD, "小明");
		Store.User hong = seedUser("13900002002", PASSWORD, "小红");
		// 小红 belongs to the circle, not to any campaign, so she can only see the new campaign
		// through the circle's code.
		String circle = circle(ming, "三年二班", hong);
		// makeCode works through the app's screens, so 小明 must be logged in first.
		logIn(ming.mobile, PASSWORD);
		String code = makeCode(circle, "三年二班");
		CompaignCreateActivity create = open(new Intent(RuntimeEnvironment.getApplication(), CompaignCreateActivity.class),
				CompaignCreateActivity.class);

		click(create, R.id.tvPublish);
		// This refusal is shown by starting DialogNewActivity with a "content" extra, unlike the
		// later refusals read with nextDialogText.
		assertEquals("活动名称不能为空", nextStarted(DialogNewActivity.class).getStringExtra("content"));

		type(create, R.id.etInput, "春季运动会");
		type(create, R.id.etInput02, "全班一起参加");
		GridView covers = (GridView) create.findViewById(R.id.gvImages2);
		// getView builds a fresh cell for position 0. Clicking its ivImg starts the photo picker.
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivImg).performClick();
		Intent pick = nextStarted(PhotoList2Activity.class);
		// the picked photo goes to the crop screen (PhotoList2Activity, type 13), whose result it hands back
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The crop screen is opened directly on a generated JPEG instead of being reached through
		// the picker's photo list.
		CompaignCutOutNewActivity crop = open(new Intent(RuntimeEnvironment.getApplication(), CompaignCutOutNewActivity.class)
				.putExtra("path", coverFile()), CompaignCutOutNewActivity.class);
		settle();
		click(crop, R.id.tvRight);
		// The crop screen finishes only after it has saved the image and set its result.
		waitFor(crop::isFinishing, "the crop to finish");
		String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
		assertTrue(new File(cropped).isFile());
		// The cropped path is delivered to the create screen as the picker's result, matched to
		// the request through the pick intent.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", cropped));
		((RadioGroup) create.findViewById(R.id.radioGroup)).check(R.id.radioButtonCompaign);
		// WRONG1 is in no participation_code row, so it must be refused.
		type(create, R.id.tv_receivers_code, "WRONG1");
		click(create, R.id.tvPublish);
		assertEquals("活动参与码无效", nextDialogText());
		type(create, R.id.tv_receivers_code, code);
		click(create, R.id.tvPublish);

		// where(r -> true) returns every row. Exactly one row shows that the earlier refusals
		// stored nothing.
		waitFor(() -> store().table("cc_activity").where(r -> true).size() == 1, "the campaign in the stand-in");
		JsonObject a = store().table("cc_activity").where(r -> true).get(0);
		assertEquals("春季运动会", a.get("title").getAsString());
		assertEquals(code, a.get("participation_code").getAsString());
		assertEquals("进行中", a.get("status").getAsString());
		// A non-empty thumb shows that the cover was stored with the campaign.
		assertFalse(a.get("thumb").getAsString().isEmpty());
		waitFor(create::isFinishing, "the create screen to close");

		// the circle's page counts the campaigns joined with its code and opens them (layout_compaign)
		CommunityDetailActivity page = circlePage(circle, "三年二班");
		// The count label is polled until it contains the digit 1 for the one campaign bound
		// through the code.
		waitFor(() -> text(page, R.id.tv_bind_activities).contains("1"), "the bound campaign counted");
		click(page, R.id.layout_compaign);
		CompaignListCodeActivity bound = openNext(CompaignListCodeActivity.class);
		ListView rows = ((PullToRefreshListView) bound.findViewById(R.id.lvList)).getRefreshableView();
		waitFor(() -> listRow(rows, "春季运动会") != null, "the campaign bound to the circle");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		// 小红 takes part through the circle's code
		logIn(hong.mobile, PASSWORD);
		// campaignList opens a new list screen, now as 小红, who reaches the campaign only through
		// her circle.
		ListView hers = CampaignTest.campaignList();
		waitFor(() -> listRow(hers, "春季运动会") != null, "the campaign in 小红's list");
	}

	@Test
	public void aDeletedCoverIsNotUsed() throws Exception {
		Store.User ming = seedUser("13900002101", PASSWORD, "小明");
		Store.User hong = seedUser("13900002102", PASSWORD, "小红");
		String circle = circle(ming, "三年二班", hong);
		logIn(ming.mobile, PASSWORD);
		String code = makeCode(circle, "三年二班");
		CompaignCreateActivity create = open(new Intent(RuntimeEnvironment.getApplication(), CompaignCreateActivity.class),
				CompaignCreateActivity.class);
		type(create, R.id.etInput, "春季运动会");
		GridView covers = (GridView) create.findViewById(R.id.gvImages2);
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivImg).performClick();
		Intent pick = nextStarted(PhotoList2Activity.class);
		// The uncropped file is handed back directly, since this test only needs a cover that it
		// then deletes.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", coverFile()));
		// the picked cover is deleted again and no other is picked
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivDel).performClick();
		((RadioGroup) create.findViewById(R.id.radioGroup)).check(R.id.radioButtonCompaign);
		type(create, R.id.tv_receivers_code, code);
		click(create, R.id.tvPublish);

		assertEquals("封面不能为空", nextDialogText());
		// Lets any request the publish tap might have started finish before checking that no row
		// was stored.
		settle();
		assertTrue(store().table("cc_activity").where(r -> true).isEmpty());
	}

	/**
	 * Inserts a circle row owned by owner. The members array holds only the suids passed in, not
	 * the owner's, and joined starts empty. Returns the id the table assigned to the row.
	 */
	static String circle(Store.User owner, String name, Store.User... members) {
		JsonObject c = new JsonObject();
		c.addProperty("suid", owner.suid);
		c.addProperty("name", name);
		c.addProperty("remark", "");
		c.addProperty("create_time", Store.time(System.currentTimeMillis()));
		com.google.gson.JsonArray m = new com.google.gson.JsonArray();
		for (Store.User u : members) {
			m.add(u.suid);
		}
		c.add("members", m);
		c.add("joined", new JsonObject());
		return store().table("circle").insert(c).get("id").getAsString();
	}

	/** 生成参与码 on the circle's page: the code the popup shows. */
	static String makeCode(String circleId, String name) {
		// Because it waits for exactly one participation_code row, makeCode works at most once per
		// test. A second call would find two rows and never see size 1.
		CommunityDetailActivity detail = circlePage(circleId, name);
		click(detail, R.id.ivRight);
		clickInPopup(R.id.tvCompaignCode);
		// ivRight opens the page's menu, and tvCompaignCode in its popup asks for a new code.
		waitFor(() -> store().table("participation_code").where(r -> true).size() == 1, "the code made");
		String code = store().table("participation_code").where(r -> true).get(0).get("code").getAsString();
		// Waits until the popup's tv_compaign_code contains the stored code, so the app has
		// received it back.
		waitFor(() -> {
			android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View v = pop == null ? null : pop.getContentView().findViewById(R.id.tv_compaign_code);
			return v != null && ((TextView) v).getText().toString().contains(code);
		}, "the code shown");
		return code;
	}

	/** The circle's page as the circle list opens it. */
	static CommunityDetailActivity circlePage(String circleId, String name) {
		// The JSON is built by joining strings, so circleId and name must not contain a double
		// quote or a backslash. type 1 is passed as the circle list would pass it.
		CommunityBean bean = new Gson().fromJson("{\"id\":\"" + circleId + "\",\"name\":\"" + name + "\",\"type\":1}", CommunityBean.class);
		CommunityDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class)
				.putExtra("community", bean), CommunityDetailActivity.class);
		settle();
		return detail;
	}

	/**
	 * Writes a 40×30 solid blue bitmap as a JPEG at quality 90 to a new temp file on each call,
	 * and returns its absolute path.
	 */
	static String coverFile() throws Exception {
		File f = File.createTempFile("cover", ".jpg");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}
}
