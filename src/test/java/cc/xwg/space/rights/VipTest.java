/*
 * Puts two VIP plans into the plan table, then checks what my rights shows for a user without a
 * VIP and what the buy screen does with each payment choice. RightsRulesTest also uses vipPlans,
 * so the order and fields of these plans matter there too. WeChat Pay is refused before any order
 * exists. Alipay creates an order that stays unpaid.
 */
package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.SettingVipActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** VIP: its state on my rights from the stand-in's plans and orders; buying it by Alipay (or WeChat Pay, not installed) stays unpaid. */
public class VipTest extends RightsSteps {

	/**
	 * Insertion order matters: the yearly plan comes first and the monthly plan second. The buy
	 * list's item 0 and RightsRulesTest's lookups of ids "1" and "2" depend on this order.
	 */
	static void vipPlans() {
		ApiStandIn.store().table("plan").insert(vip("年费会员", "12", 5000));
		ApiStandIn.store().table("plan").insert(vip("包月会员", "1", 1000));
	}

	/**
	 * The fee is in fen, so 5000 shows as ￥50.00. valid_time holds the months as a string, and
	 * task_id becomes "vip12" or "vip1". All plans share plan_id "vip" and a 10 GB fsize.
	 */
	static JsonObject vip(String subject, String months, long fen) {
		JsonObject p = new JsonObject();
		p.addProperty("plan_id", "vip");
		p.addProperty("subject", subject);
		p.addProperty("valid_time", months);
		p.addProperty("task_id", "vip" + months);
		p.addProperty("total_fee", fen);
		p.addProperty("fsize", 10 * GB);
		return p;
	}

	@Test
	public void myRightsShowsTheVipOfferAndNoVip() {
		Store.User u = seedUser("13900002031", PASSWORD, "小会");
		vipPlans();
		MyRightsActivity rights = openRights(u);
		// ￥50.00 is the yearly plan's 5000 fen divided by 100, so the offer shown is 年费会员.
		waitFor(() -> text(rights, R.id.price_1).equals("￥50.00"), "the VIP offer");
		assertEquals("年费会员", text(rights, R.id.info6));
		// With no paid VIP order, nothing follows "有效期：".
		assertEquals("有效期：", text(rights, R.id.info41));
	}

	@Test
	public void buyVipByAlipayStaysUnpaid() {
		Store.User u = seedUser("13900002032", PASSWORD, "小买");
		vipPlans();
		MainActivity main = logIn(u.mobile, PASSWORD);
		// the intent SpaceUtils.showVipDialog's 开通会员 builds
		SettingVipActivity vip = open(new Intent(main, SettingVipActivity.class), SettingVipActivity.class);
		android.widget.ListAdapter plans = ((android.widget.ListView) vip.findViewById(R.id.mlv)).getAdapter();
		// The adapter fills after the screen opens, so the test polls until both plans are listed
		// with the yearly one first.
		waitFor(() -> plans.getCount() == 2 && "年费会员".equals(((cc.xwg.space.bean.VipOrder) plans.getItem(0)).getName()), "the stand-in's plans");
		click(vip, R.id.rl_pay_wx);
		click(vip, R.id.btVip);
		// Choosing WeChat Pay only toasts. The assertion below requires that no order was created.
		assertEquals("请安装微信APP", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ApiStandIn.store().ordersOf(u.suid).size());

		click(vip, R.id.rl_pay_zfb);
		click(vip, R.id.btVip);
		// With Alipay, the order is created first and the unpaid answer then toasts 支付失败.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), "Alipay's unpaid answer shown");
		assertEquals(1, ApiStandIn.store().ordersOf(u.suid).size());
		// No plan row was tapped, so the single order is for 年费会员, the first plan listed.
		Store.Order o = ApiStandIn.store().ordersOf(u.suid).get(0);
		assertEquals("年费会员", o.fields.get("subject").getAsString());
		assertFalse(o.paid);
	}
}
