/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * RightsPaths: the rights area's storage and traffic screens (PurchaseStorageActivity,
 * PurchaseTrafficPackageActivity, the purchase records). Orders are priced from the plan rows in
 * Store.table("plan") (plan_id "storage" or "traffic": fsize is the bytes of one unit, total_fee
 * the price of one unit in fen); they stay unpaid (WeChat Pay answers nothing here), so no right
 * is granted until a test's own ApiStandIn.setOrderPaid.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class RightsPaths implements Area {

	private final StartPaths start = new StartPaths();

	@Override
	public void addTo(Routes r) {
		r.add("SpaceUserRights/get_storage_rights", start::myRights);
		r.add("SpaceUserRights/get_traffic_rights", this::trafficRights);
		r.add("SpaceUserRights/create_storage_trade", c -> order(c, "storage", c.param("increase_fsize")));
		r.add("SpaceUserRights/create_traffic_trade_order", c -> order(c, "traffic", c.param("fsize")));
		r.add("SpaceUserRights/get_order_detail", this::orderDetail);
		r.add("SpaceUserRights/get_traffic_order_list", this::trafficOrders);
	}

	/** PurchaseTrafficPackageActivity: uuid, suid → MyRightsResultBean; the paid traffic counts on top of the free part */
	JsonObject trafficRights(Call c) {
		JsonObject out = start.myRights(c);
		JsonObject d = out.getAsJsonObject("data");
		long total = trafficQuota(c.store, c.user());
		long used = d.get("used_traffic_fsize").getAsLong();
		d.addProperty("total_traffic_fsize", total);
		d.addProperty("remaining_traffic_fsize", Math.max(0, total - used));
		return out;
	}

	/** Traffic of a user: the free part plus each paid traffic order */
	static long trafficQuota(Store store, Store.User u) {
		long total = StartPaths.FREE_TRAFFIC_BYTES;
		for (Store.Order o : store.ordersOf(u.suid)) {
			if (o.paid && "traffic".equals(PayPaths.str(o.fields, "kind"))) {
				total += o.fields.get("traffic_fsize").getAsLong();
			}
		}
		return total;
	}

	/** createOrderWx4 (increase_fsize) / createOrderWx3 (fsize): bytes → WxOrderResultBean */
	JsonObject order(Call c, String kind, String bytes) {
		Store.User u = c.user();
		long size;
		try {
			size = Long.parseLong(bytes.trim());
		} catch (NumberFormatException e) {
			size = 0;
		}
		List<JsonObject> plans = c.store.table("plan").where(p -> kind.equals(PayPaths.str(p, "plan_id")));
		if (plans.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "没有这个套餐");
		}
		JsonObject plan = plans.get(0);
		long unit = plan.get("fsize").getAsLong();
		if (size <= 0 || size % unit != 0) {
			return Call.status(AccountPaths.BAD_INPUT, "购买数量不正确");
		}
		JsonObject fields = new JsonObject();
		fields.addProperty("kind", kind);
		fields.addProperty("subject", PayPaths.str(plan, "subject"));
		// storage orders carry fsize (StartPaths.storageQuota counts it once paid), traffic ones traffic_fsize
		fields.addProperty("storage".equals(kind) ? "fsize" : "traffic_fsize", size);
		fields.addProperty("total_fee", size / unit * plan.get("total_fee").getAsLong());
		fields.addProperty("pay_channel", c.param("pay_channel"));
		Store.Order o = c.store.createOrder(u.suid, fields);
		ApiStandIn.log("order " + o.tradeId + " for user " + u.suid + ": " + fields);
		JsonObject d = new JsonObject();
		d.addProperty("prepayid", "standin" + o.tradeId);
		d.addProperty("noncestr", Long.toHexString(o.createdAt));
		d.addProperty("timestamp", String.valueOf(o.createdAt / 1000));
		d.addProperty("packageValue", "Sign=WXPay");
		d.addProperty("sign", Integer.toHexString((o.tradeId + fields).hashCode()));
		d.addProperty("trade_id", o.tradeId);
		JsonObject out = Call.ok();
		out.addProperty("trade_id", o.tradeId);
		out.add("data", d);
		return out;
	}

	/** PurchaseStorageActivity / PurchaseTrafficPackageActivity: uuid, id (trade id) → PayConfirmResultRec (status 0: the call worked) */
	JsonObject orderDetail(Call c) {
		Store.User u = c.user();
		Store.Order o = c.store.order(c.param("id"));
		if (o == null || !o.suid.equals(u.suid)) {
			return Call.status(AccountPaths.BAD_INPUT, "订单不存在");
		}
		JsonObject d = new JsonObject();
		d.addProperty("status", o.paid ? PayPaths.PAID : PayPaths.UNPAID);
		d.addProperty("trade_id", o.tradeId);
		d.addProperty("subject", PayPaths.str(o.fields, "subject"));
		d.addProperty("total_fee", PayPaths.str(o.fields, "total_fee"));
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** TrafficPackagePurchaseRecordsActivity: uuid, p, pagesize → TrafficOrderListResultBean (the user's traffic orders, newest first) */
	JsonObject trafficOrders(Call c) {
		Store.User u = c.user();
		int page = Math.max(0, c.intParam("p", 0));
		int size = Math.max(1, c.intParam("pagesize", 20));
		List<Store.Order> all = new java.util.ArrayList<>();
		for (Store.Order o : c.store.ordersOf(u.suid)) {
			if ("traffic".equals(PayPaths.str(o.fields, "kind"))) {
				all.add(o);
			}
		}
		all.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			Store.Order o = all.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("date", Store.time(o.createdAt));
			row.addProperty("trade_id", o.tradeId);
			row.addProperty("fsize", o.fields.get("traffic_fsize").getAsLong());
			row.addProperty("price", o.fields.get("total_fee").getAsLong() / 100f);
			row.addProperty("method", o.paid ? "微信支付" : "未支付");
			list.add(row);
		}
		JsonObject out = Call.ok();
		out.addProperty("page_index", page);
		out.addProperty("page_size", size);
		out.addProperty("total", all.size());
		out.addProperty("total_page", (all.size() + size - 1) / size);
		out.add("list", list);
		return out;
	}
}
