/*
 * Checks the purchase rules against the Store behind ApiStandIn. Each test seeds its own user and
 * writes orders or plans straight into the store. It then drives the app through openRights and
 * reads the label or dialog the app shows. Orders come from createOrder and count as paid only
 * after setOrderPaid, so each rule is checked by setting a paid order beside an unpaid one.
 */
package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.PurchaseStorageActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Rules the purchases rest on: only a paid order grants its storage or VIP; no plan, no order. */
public class RightsRulesTest extends RightsSteps {

	@Test
	public void onlyAPaidOrderGrantsStorage() {
		Store.User u = seedUser("13900002011", PASSWORD, "小付");
		JsonObject unpaid = new JsonObject();
		unpaid.addProperty("kind", "storage");
		// This 5 GB order is never passed to setOrderPaid, so it stays unpaid.
		unpaid.addProperty("fsize", 5 * GB);
		ApiStandIn.store().createOrder(u.suid, unpaid);
		JsonObject paid = new JsonObject();
		paid.addProperty("kind", "storage");
		paid.addProperty("fsize", 2 * GB);
		// The assertion requires setOrderPaid to succeed for the new order's tradeId before the
		// screen is opened.
		assertTrue(ApiStandIn.setOrderPaid(ApiStandIn.store().createOrder(u.suid, paid).tradeId));
		MyRightsActivity rights = openRights(u);
		// Worked number: 3GB is the paid 2 GB plus 1 GB that comes from neither order. Counting
		// the unpaid 5 GB as well would give 8GB.
		assertEquals("总存储：3GB", text(rights, R.id.shuanyi1_1));
	}

	@Test
	public void noPlanNoOrder() {
		Store.User u = seedUser("13900002012", PASSWORD, "小无");
		MyRightsActivity rights = openRights(u);
		// On the rights screen, shuanyi3_3 leads to PurchaseStorageActivity.
		click(rights, R.id.shuanyi3_3);
		PurchaseStorageActivity buy = openNext(PurchaseStorageActivity.class);
		// Lets the purchase screen finish loading before a keyword is typed into it.
		settle();
		// No plan was put in the store for this user, so the plan asked for by "1" cannot be
		// found.
		type(buy, R.id.tv_keyword, "1");
		click(buy, R.id.tvPay);
		assertEquals("没有这个套餐", nextDialogText());
		// The refusal must leave no order behind for the user.
		assertTrue(ApiStandIn.store().ordersOf(u.suid).isEmpty());
	}

	@Test
	public void onlyAPaidVipOrderMakesAVip() {
		Store.User u = seedUser("13900002013", PASSWORD, "小贵");
		// After this call, plan "2" is the second plan inserted, 包月会员 with valid_time 1, which
		// matches the one-month end below.
		VipTest.vipPlans();
		// The yearly plan is ordered but never paid. If it counted, the end would lie twelve
		// months out. deepCopy gives the order its own copy of the plan's fields, not the table's
		// object.
		ApiStandIn.store().createOrder(u.suid, ApiStandIn.store().table("plan").find("1").deepCopy());
		Store.Order month = ApiStandIn.store().createOrder(u.suid, ApiStandIn.store().table("plan").find("2").deepCopy());
		assertTrue(ApiStandIn.setOrderPaid(month.tradeId));
		// The expected end is one calendar month from now. Calendar.add clamps the day at a short
		// month's end. Locale.ROOT keeps the yyyy-MM-dd digits independent of the default locale.
		java.util.Calendar end = java.util.Calendar.getInstance();
		end.add(java.util.Calendar.MONTH, 1);
		String until = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(end.getTime());
		MyRightsActivity rights = openRights(u);
		// The VIP's end is filled in after the storage label that openRights waits on, so it is
		// polled.
		waitFor(() -> text(rights, R.id.info41).equals("有效期：" + until), "the VIP's end on my rights");
		assertTrue(cc.xwg.space.util.SpaceUtils.isMemberVip());
	}

	@Test
	public void anInviteCodeNobodyIssuedIsRefused() {
		Store.User u = seedUser("13900002014", PASSWORD, "小邀");
		MyRightsActivity rights = openRights(u);
		// First, the button is tapped with the code field still empty, which gets the
		// str_space_328 dialog.
		click(rights, R.id.btn_invite_ok);
		assertEquals(rights.getString(R.string.str_space_328), nextDialogText());
		// No code row is inserted in this test, so ABC123 matches nothing.
		type(rights, R.id.invite_code, "ABC123");
		click(rights, R.id.btn_invite_ok);
		assertEquals("邀请码无效", nextDialogText());
	}
}
