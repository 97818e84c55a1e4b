/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * PayPaths: orders and the pay confirmation. An order is made from a plan that the stand-in keeps
 * in Store.table("plan") (rows with plan_id, subject, valid_time, total_fee and, for storage,
 * fsize; the rights area adds them); it stays unpaid: no payment can be made here (WeChat Pay and
 * Alipay answer unpaid), and only a test's own call, ApiStandIn.setOrderPaid(trade_id), marks it
 * paid. Confirming reads the order's state.
 */
package standin.api;

import com.google.gson.JsonObject;

import java.util.List;

public class PayPaths implements Area {

	/** PayConfirmResult.status: 2 is paid, anything else not */
	public static final int PAID = 2;
	public static final int UNPAID = 1;

	@Override
	public void addTo(Routes r) {
		r.add("Xpay/create_pay_order", this::createOrder);
		r.add("Xpay/getOrder", this::confirm);
	}

	/**
	 * SpaceHttpRequest.createOrderWx / createOrderZfb: uuid, valid_time, pay_type, task_id, subject
	 * → WxOrder / ZfbOrder (the same reply: both read ccid, trade_id, subject, total_fee).
	 */
	JsonObject createOrder(Call c) {
		Store.User u = c.user();
		String subject = c.param("subject");
		String validTime = c.param("valid_time");
		List<JsonObject> plans = c.store.table("plan").where(p ->
				(subject.equals(str(p, "subject")) || subject.equals(str(p, "plan_id")))
						&& (validTime.isEmpty() || validTime.equals(str(p, "valid_time"))));
		if (plans.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "没有这个套餐");
		}
		JsonObject plan = plans.get(0);
		JsonObject fields = plan.deepCopy();
		fields.addProperty("pay_type", c.param("pay_type"));
		fields.addProperty("task_id", c.param("task_id"));
		Store.Order o = c.store.createOrder(u.suid, fields);
		ApiStandIn.log("order " + o.tradeId + " for user " + u.suid + ": " + fields);
		JsonObject out = Call.ok();
		out.addProperty("ccid", u.suid);
		out.addProperty("trade_id", o.tradeId);
		out.addProperty("subject", str(plan, "subject"));
		out.addProperty("total_fee", str(plan, "total_fee"));
		return out;
	}

	/** MyRightsActivity, SettingVipActivity: uuid, trade_id → PayConfirmResultRec (code 1: the call worked) */
	JsonObject confirm(Call c) {
		Store.User u = c.user();
		Store.Order o = c.store.order(c.param("trade_id"));
		if (o == null || !o.suid.equals(u.suid)) {
			JsonObject out = Call.status(AccountPaths.BAD_INPUT, "订单不存在");
			out.addProperty("code", 0);
			return out;
		}
		JsonObject d = new JsonObject();
		d.addProperty("status", o.paid ? PAID : UNPAID);
		d.addProperty("trade_id", o.tradeId);
		d.addProperty("ccid", o.suid);
		d.addProperty("subject", str(o.fields, "subject"));
		d.addProperty("total_fee", str(o.fields, "total_fee"));
		d.addProperty("task_id", str(o.fields, "task_id"));
		d.addProperty("time_start", o.createdAt / 1000);
		d.addProperty("time_end", o.paid ? Store.time(o.paidAt) : "");
		JsonObject out = Call.ok();
		out.addProperty("code", 1);
		out.add("data", d);
		return out;
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}
}
