/*
 * Buys storage and a traffic package from the rights screen and checks that each purchase only
 * creates an unpaid order. The storage total stays as before, and the traffic purchase records
 * list the orders as unpaid. plans() seeds one storage plan and one traffic plan, each sized at
 * GB, whose total_fee values drive the prices asserted.
 */
package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.PurchaseStorageActivity;
import cc.xwg.space.ui.setting.PurchaseTrafficPackageActivity;
import cc.xwg.space.ui.setting.TrafficPackagePurchaseRecordsActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Buying storage and traffic by WeChat Pay from my rights: the stand-in makes the order, it stays unpaid, no right is granted; records list the orders. */
public class PurchaseTest extends RightsSteps {

	static void plans() {
		ApiStandIn.store().table("plan").insert(plan("storage", "存储空间", 450));
		ApiStandIn.store().table("plan").insert(plan("traffic", "流量包", 300));
	}

	/**
	 * total_fee is in fen, hundredths of a yuan: 450 fen is ￥4.50 per unit and 300 fen is ￥3.00.
	 */
	static JsonObject plan(String id, String subject, long fen) {
		JsonObject p = new JsonObject();
		p.addProperty("plan_id", id);
		p.addProperty("subject", subject);
		p.addProperty("fsize", GB);
		p.addProperty("total_fee", fen);
		return p;
	}

	/**
	 * Reads the user's orders straight from the store, so the waits can see an order as soon as it
	 * is made.
	 */
	static List<Store.Order> orders(Store.User u) {
		return ApiStandIn.store().ordersOf(u.suid);
	}

	@Test
	public void buyStorageStaysUnpaid() {
		Store.User u = seedUser("13900002002", PASSWORD, "小购");
		plans();
		MyRightsActivity rights = openRights(u);
		click(rights, R.id.shuanyi3_3);
		PurchaseStorageActivity buy = openNext(PurchaseStorageActivity.class);
		settle();
		click(buy, R.id.tvPay);
		// Paying with no amount typed is refused with a prompt.
		assertEquals("请输入购买单位", nextDialogText());
		type(buy, R.id.tv_keyword, "2");
		click(buy, R.id.tvPay);
		waitFor(() -> orders(u).size() == 1, "the order in the stand-in");
		Store.Order o = orders(u).get(0);
		// Two units of the storage plan: fsize 2 × GB and total_fee 2 × 450 = 900.
		assertEquals(2 * GB, o.fields.get("fsize").getAsLong());
		assertEquals(900, o.fields.get("total_fee").getAsLong());
		settle();
		assertFalse(o.paid);
		// The rights screen is opened again so the total is read after the order. It still shows
		// 1GB because the order is unpaid.
		MyRightsActivity again = open(new android.content.Intent(buy, MyRightsActivity.class), MyRightsActivity.class);
		waitFor(() -> text(again, R.id.shuanyi1_1).startsWith("总存储："), "the rights shown again");
		assertEquals("总存储：1GB", text(again, R.id.shuanyi1_1));
	}

	@Test
	public void trafficOrdersListedUnpaid() {
		Store.User u = seedUser("13900002003", PASSWORD, "小流");
		plans();
		MyRightsActivity rights = openRights(u);
		click(rights, R.id.shuanyi4_2);
		PurchaseTrafficPackageActivity buy = openNext(PurchaseTrafficPackageActivity.class);
		settle();
		click(buy, R.id.tvPay);
		assertEquals("请输入购买数量", nextDialogText());
		// Two orders of 1 and 3 units. Each waits for the order count to grow by one before the
		// next, so the orders are made one at a time.
		for (String n : new String[]{"1", "3"}) {
			int before = orders(u).size();
			type(buy, R.id.tv_keyword, n);
			click(buy, R.id.tvPay);
			waitFor(() -> orders(u).size() == before + 1, "order " + n);
			settle();
		}
		click(rights, R.id.shuanyi5_1);
		TrafficPackagePurchaseRecordsActivity records = openNext(TrafficPackagePurchaseRecordsActivity.class);
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.lvList)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, "the records");
		// Header views come first in the adapter, so the first record is at getHeaderViewsCount().
		// It must be the 3-unit order, the later of the two.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("未支付", ((android.widget.TextView) row.findViewById(R.id.tv_pay_type)).getText().toString());
		assertEquals("3", ((android.widget.TextView) row.findViewById(R.id.tv_num)).getText().toString());
		// 3 units × 300 fen = 900 fen, shown as ￥9.00.
		assertEquals("￥9.00", ((android.widget.TextView) row.findViewById(R.id.tv_amount)).getText().toString());
		for (Store.Order o : orders(u)) {
			assertFalse(o.paid);
		}
	}
}
