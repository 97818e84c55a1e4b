package cc.xwg.space.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.ui.tplan.ApplyPlanActivity;

import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.ui.kplan.ApplyKPlanActivity;
import cc.xwg.space.ui.kplan.EstimatedIncom30DaysActvity;
import cc.xwg.space.ui.kplan.ForwordListActivity;
import cc.xwg.space.ui.kplan.KPlanMainNewActivity;
import cc.xwg.space.ui.kplan.OrignalListActivity;
import cc.xwg.space.ui.kplan.KPlanWithdrawDetailActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.tplan.TPlanMainActivity;
import cc.xwg.space.ui.tplan.TPlanMainNewActivity;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** The K plan and T plan jobs: apply with an invite code, the main screen's income, withdraw, WeChat binding. */
public class PlansTest extends AppSteps {

	static Store.User user() {
		// No plan membership is set; the caller turns kPlan on when a test needs it.
		Store.User u = seedUser("13800138001", PASSWORD, "闪传老师");
		logIn("13800138001", PASSWORD);
		return u;
	}

	static void income(Store.User u, String kind, String price) {
		JsonObject r = new JsonObject();
		r.addProperty("suid", u.suid);
		r.addProperty("kind", kind);
		r.addProperty("price", price);
		// Dating the row today keeps it inside any income filter that covers the current day.
		r.addProperty("date", Store.date(System.currentTimeMillis()));
		ApiStandIn.store().table("income").insert(r);
	}

	static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	@Test
	public void appliesToKPlanWithAnInviteCode() {
		Store.User u = user();
		JsonObject code = new JsonObject();
		code.addProperty("code", "KPLAN-2026");
		ApiStandIn.store().table("k_plan_invite").insert(code);
		ApplyKPlanActivity apply = open(intent(ApplyKPlanActivity.class), ApplyKPlanActivity.class);
		settle();

		// With no code typed, the button shows the prompt string instead of calling the API.
		click(apply, R.id.btn_invite_ok);
		assertEquals(apply.getString(R.string.str_space_328), nextDialogText());

		type(apply, R.id.invite_code, "WRONG-1");
		click(apply, R.id.btn_invite_ok);
		assertEquals("邀请码无效", nextDialogText());
		// A wrong code must leave the user outside the K plan.
		assertFalse(u.kPlan);

		// The stored code is upper case without spaces, so this expects matching to ignore
		// surrounding spaces and letter case.
		type(apply, R.id.invite_code, " kplan-2026 ");
		click(apply, R.id.btn_invite_ok);
		waitFor(() -> u.kPlan, "the K plan to be joined");
		// The invite row records which user used it.
		assertEquals(u.suid, code.get("used_by").getAsString());
	}

	@Test
	public void withdrawsAtMost200OfTheKPlanIncome() {
		Store.User u = user();
		u.kPlan = true;
		// 120.50 + 100 gives 220.50 available, above the 200 a single withdrawal may take.
		income(u, "ft_package", "120.50");
		income(u, "resource_package", "100");
		KPlanWithdrawDetailActivity w = open(intent(KPlanWithdrawDetailActivity.class), KPlanWithdrawDetailActivity.class);
		waitFor(() -> text(w, R.id.tv_date_1).contains("220.50"), "the available income");
		assertTrue(text(w, R.id.tv_date_2).contains("200"));

		click(w, R.id.tv_withdraw);
		waitFor(() -> !ApiStandIn.store().table("withdraw").ownedBy(u.suid).isEmpty(), "the withdrawal");
		JsonObject row = ApiStandIn.store().table("withdraw").ownedBy(u.suid).get(0);
		// The withdrawal is capped at 200, not the full 220.50, and waits in the pending state.
		assertEquals("200", row.get("price").getAsString());
		assertEquals("pending", row.get("state").getAsString());
	}

	@Test
	public void tPlanMainShowsIncomeAndBindingNeedsWeChat() {
		Store.User u = user();
		JsonObject t = new JsonObject();
		t.addProperty("suid", u.suid);
		t.addProperty("ntce_url", "https://files.example/ntce.jpg");
		t.addProperty("start_at", "2026-12-01 10:00:00");
		ApiStandIn.store().table("t_plan").insert(t);
		// 8.25 + 1.75 makes the 10.00 shown as both estimated income and balance.
		income(u, "transfer_package", "8.25");
		income(u, "ccfs_album", "1.75");
		TPlanMainNewActivity main = open(intent(TPlanMainNewActivity.class), TPlanMainNewActivity.class);
		waitFor(() -> text(main, R.id.tv_estimated_income).contains("10.00"), "the estimated income");
		assertTrue(text(main, R.id.tv_withdraw_balance).contains("10.00"));
		click(main, R.id.layout_1);
		cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomeActivity estimated = openNext(cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomeActivity.class);
		settle();
		click(estimated, R.id.tvSearch);
		waitFor(() -> text(estimated, R.id.tv_result_2).contains("10.00"), "the estimated income listed");
		((android.widget.CheckBox) estimated.findViewById(R.id.ck1_3)).setChecked(true);
		// Checking ck1_3 narrows the search to forwarded income. There is none, so the 10.00 must
		// go.
		click(estimated, R.id.tvSearch);
		waitFor(() -> !text(estimated, R.id.tv_result_2).contains("10.00"), "only the forwarded income (none) listed");

		TPlanWebChatBindNewActivity bind = open(intent(TPlanWebChatBindNewActivity.class), TPlanWebChatBindNewActivity.class);
		settle();
		// Binding cannot proceed because the WeChat app is not installed in the test environment,
		// and a dialog says so.
		click(bind, R.id.tv_bind);
		assertEquals("微信未安装", nextDialogText());

		// withdrawing the T plan income needs the bound WeChat, which never binds here
		click(main, R.id.layout_2);
		cc.xwg.space.ui.tplan.TPlanWithdrawActivity w = openNext(cc.xwg.space.ui.tplan.TPlanWithdrawActivity.class);
		settle();
		click(w, R.id.tv_withdraw);
		// With no bound account the withdrawal is refused and no row is written, as the next line
		// checks.
		assertEquals(w.getString(R.string.str_space_1148), nextDialogText());
		assertTrue(ApiStandIn.store().table("withdraw").ownedBy(u.suid).isEmpty());
	}

	static JsonObject resourcePackage(Store.User u, String name, String status, boolean forwarded) {
		JsonObject p = new JsonObject();
		p.addProperty("suid", u.suid);
		p.addProperty("name", name);
		p.addProperty("status", status);
		// The day digit is the name length mod 9 plus 1, so it stays between 1 and 9. A
		// 4-character name gives 5, so packages with names of different lengths get different
		// modify times.
		p.addProperty("modify_at", "2026-12-0" + (name.length() % 9 + 1) + " 10:00:00");
		if (forwarded) {
			// A copied_from value marks the package as forwarded rather than original.
			p.addProperty("copied_from", "1");
		}
		return ApiStandIn.store().table("resource_package").insert(p);
	}

	@Test
	public void listsOriginalAndForwardedPackagesWithTheir30DayIncome() {
		Store.User u = user();
		u.kPlan = true;
		// Two published originals, one unpublished draft and one forwarded package. The originals
		// title counting 2 shows the draft is left out.
		JsonObject lesson = resourcePackage(u, "数学课件", "已发布", false);
		resourcePackage(u, "语文阅读材料", "已发布", false);
		resourcePackage(u, "草稿", "未发布", false);
		resourcePackage(u, "转发的英语包", "已发布", true);
		// Two sales of the first package: 3.5 + 1.5 = 5.0, the price shown on its 30-day screen.
		for (String price : new String[]{"3.5", "1.5"}) {
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("kind", "resource_package");
			r.addProperty("resource_package_id", lesson.get("id").getAsString());
			r.addProperty("price", price);
			r.addProperty("date", Store.date(System.currentTimeMillis()));
			ApiStandIn.store().table("income").insert(r);
		}
		KPlanMainNewActivity main = open(intent(KPlanMainNewActivity.class), KPlanMainNewActivity.class);
		settle();
		click(main, R.id.llResource_1);
		OrignalListActivity originals = openNext(OrignalListActivity.class);
		waitFor(() -> text(originals, R.id.title).contains("2"), "the two originals");
		ListView list = originals.findViewById(R.id.lvfile);
		ResourcesBean first = null;
		// The bean is found by name rather than position, so the test does not depend on the
		// list's sort order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ResourcesBean b = (ResourcesBean) list.getAdapter().getItem(i);
			if ("数学课件".equals(b.getName())) {
				first = b;
			}
		}
		// The handler is called directly with the bean instead of tapping a row view.
		originals.clickEsmatedIncome(first);
		EstimatedIncom30DaysActvity days = openNext(EstimatedIncom30DaysActvity.class);
		assertEquals("售价：5.0元", text(days, R.id.tv_price));

		click(main, R.id.llResource_2);
		ForwordListActivity forwards = openNext(ForwordListActivity.class);
		waitFor(() -> text(forwards, R.id.title).contains("1"), "the forwarded package");
	}

	/** 转发的和原创的资源包列表里全选后删除：选中的资源包都删掉 */
	@Test
	public void deletesTheSelectedForwardedAndOriginalPackages() {
		Store.User u = user();
		u.kPlan = true;
		resourcePackage(u, "数学课件", "已发布", false);
		resourcePackage(u, "语文阅读材料", "已发布", false);
		resourcePackage(u, "转发的英语包", "已发布", true);
		KPlanMainNewActivity main = open(intent(KPlanMainNewActivity.class), KPlanMainNewActivity.class);
		settle();
		click(main, R.id.llResource_2);
		ForwordListActivity forwards = openNext(ForwordListActivity.class);
		waitFor(() -> text(forwards, R.id.title).contains("1"), "the forwarded package");
		// The detail menu's select item turns on selection mode. textview4 selects every package
		// and textview3 deletes them after the confirm dialog.
		click(forwards, R.id.detail);
		clickInPopup(R.id.tvSelect);
		click(forwards, R.id.textview4);
		click(forwards, R.id.textview3);
		confirmDialog();
		// Only the forwarded package goes, leaving the two originals of the three.
		waitFor(() -> ApiStandIn.store().table("resource_package").ownedBy(u.suid).size() == 2, "the forwarded package deleted");

		click(main, R.id.llResource_1);
		OrignalListActivity originals = openNext(OrignalListActivity.class);
		waitFor(() -> text(originals, R.id.title).contains("2"), "the two originals");
		click(originals, R.id.detail);
		clickInPopup(R.id.tvSelect);
		click(originals, R.id.textview4);
		click(originals, R.id.textview3);
		confirmDialog();
		// Deleting all selected originals empties the user's packages.
		waitFor(() -> ApiStandIn.store().table("resource_package").ownedBy(u.suid).isEmpty(), "the originals deleted");
	}

	@Test
	public void appliesToTPlanWithATeachersCertificate() throws Exception {
		Store.User u = user();
		ApplyPlanActivity apply = open(intent(ApplyPlanActivity.class), ApplyPlanActivity.class);
		settle();
		// Submitting before any image is chosen is refused with a dialog.
		click(apply, R.id.tv_sure);
		assertEquals("您还未选择图片", nextDialogText());

		File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "ntce.png");
		// A small solid 40 by 30 PNG is written to the external cache so the screen has a real
		// file to upload.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(apply, R.id.tv_upload);
		// The popup's photo item starts the photo picker, whose launch intent is captured next.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
		Intent pick = nextStarted(cc.xwg.space.ui.publish.album.PhotoList2Activity.class);
		// The picker's result is faked with the file path, as the screen reads it from the "path"
		// extra.
		Shadows.shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", f.getPath()));
		// Idling the main looper delivers the result before submitting.
		ShadowLooper.idleMainLooper();
		click(apply, R.id.tv_sure);
		waitFor(() -> !ApiStandIn.store().table("t_plan").ownedBy(u.suid).isEmpty(), "the T plan application");
		// An http URL in the stored row shows the image was uploaded before the application was
		// saved.
		assertTrue(ApiStandIn.store().table("t_plan").ownedBy(u.suid).get(0).get("ntce_url").getAsString().startsWith("http"));
		waitFor(apply::isFinishing, "the apply screen to close");
	}

	@Test
	public void appliesToTPlanOnlyAfterAgreeingToItsProtocol() {
		user();
		TPlanMainActivity main = open(intent(TPlanMainActivity.class), TPlanMainActivity.class);
		// The agreement block appears only after the screen loads, so the test waits for it before
		// clicking.
		waitFor(() -> main.findViewById(R.id.layout_agree).getVisibility() == android.view.View.VISIBLE, "the agreement");
		// Applying without ticking the agreement shows the prompt and starts nothing.
		click(main, R.id.tv_apply);
		assertEquals("请阅读并同意《CC空间-教师免费赠送协议》", nextDialogText());
		((android.widget.CheckBox) main.findViewById(R.id.ckAgree)).setChecked(true);
		click(main, R.id.tv_apply);
		// Once agreed, the apply button starts the application screen; nextStarted checks it was
		// launched.
		nextStarted(ApplyPlanActivity.class);
	}

	@Test
	public void refusesAWithdrawalWithNothingEarnedAndADirectKPlanApplication() {
		Store.User u = user();
		u.kPlan = true;
		KPlanWithdrawDetailActivity w = open(intent(KPlanWithdrawDetailActivity.class), KPlanWithdrawDetailActivity.class);
		// The wait ends once the screen has filled in its income text, so the click below acts on
		// loaded data.
		waitFor(() -> !text(w, R.id.tv_date_3).isEmpty(), "the available income");
		click(w, R.id.tv_withdraw);
		// With no income rows the withdrawal is refused and nothing is written.
		assertEquals("没有可提现的收益", nextDialogText());
		assertTrue(ApiStandIn.store().table("withdraw").ownedBy(u.suid).isEmpty());

		// Clearing kPlan puts the user outside the K plan again before the apply screen opens.
		u.kPlan = false;
		ApplyKPlanActivity apply = open(intent(ApplyKPlanActivity.class), ApplyKPlanActivity.class);
		settle();
		// Applying directly without an invite code first requires a bound WeChat account, so
		// membership stays off.
		click(apply, R.id.tv_kplan3);
		assertEquals("请先绑定微信", nextDialogText());
		assertFalse(u.kPlan);
	}
}
