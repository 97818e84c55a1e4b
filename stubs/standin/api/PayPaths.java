/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * PayPaths: orders and the pay confirmation. An order is made from a plan that the stand-in keeps
 * in Store.table("plan") (rows with plan_id, subject, valid_time, total_fee and, for storage,
 * fsize; the rights area adds them); it stays unpaid: no payment can be made here (WeChat Pay and
 * Alipay answer unpaid), and only a test's own call, ApiStandIn.setOrderPaid(trade_id), marks it
 * paid. Confirming reads the order's state. VIP: plan rows with plan_id "vip" (subject, valid_time
 * in months, total_fee in fen) are the options SettingVipActivity lists; a user is VIP while a paid
 * VIP order's months run (vipUntil), which only a test's setOrderPaid can bring about.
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
		r.add("Xpay/get_pay_info", this::payInfo);
	}

	/** End of a user's VIP time in seconds (the latest paid VIP order's months from its payment), 0 when none. */
	public static long vipUntil(Store store, String suid) {
		long end = 0;
		for (Store.Order o : store.ordersOf(suid)) {
			if (o.paid && "vip".equals(str(o.fields, "plan_id"))) {
				java.util.Calendar cal = java.util.Calendar.getInstance();
				cal.setTimeInMillis(o.paidAt);
				String months = str(o.fields, "valid_time");
				cal.add(java.util.Calendar.MONTH, months.matches("\\d+") ? Math.max(1, Integer.parseInt(months)) : 1);
				end = Math.max(end, cal.getTimeInMillis() / 1000);
			}
		}
		return end;
	}

	public static boolean isVip(Store store, String suid) {
		return vipUntil(store, suid) * 1000 > System.currentTimeMillis();
	}

	/** The VIP plans the stand-in keeps (plan_id "vip") */
	static List<JsonObject> vipPlans(Store store) {
		return store.table("plan").where(p -> "vip".equals(str(p, "plan_id")));
	}

	/** SettingVipActivity: uuid → VipOrderList: the VIP options (id is the plan's, sent back as valid_time) and the current contract */
	JsonObject payInfo(Call c) {
		Store.User u = c.user();
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		for (JsonObject p : vipPlans(c.store)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", str(p, "id"));
			o.addProperty("name", str(p, "subject"));
			o.addProperty("valid_month", str(p, "valid_time"));
			o.addProperty("price", String.format(java.util.Locale.ROOT, "%.2f", p.get("total_fee").getAsLong() / 100.0));
			o.addProperty("task_id", str(p, "task_id"));
			list.add(o);
		}
		JsonObject contract = new JsonObject();
		long until = vipUntil(c.store, u.suid);
		contract.addProperty("expire_date", isVip(c.store, u.suid) ? Store.date(until * 1000) : "");
		contract.addProperty("used_size", c.store.usedBytes(u.suid));
		contract.addProperty("fsize", StartPaths.storageQuota(c.store, u));
		contract.addProperty("subject", isVip(c.store, u.suid) ? "会员" : "免费空间");
		contract.addProperty("full_name", u.get("name"));
		contract.addProperty("server_time", Store.time(System.currentTimeMillis()));
		contract.addProperty("premium_user", false);
		JsonObject out = Call.ok();
		out.add("current_contract", contract);
		out.add("pay_info", list);
		return out;
	}

	/**
	 * SpaceHttpRequest.createOrderWx / createOrderZfb: uuid, valid_time, pay_type, task_id, subject;
	 * createOrderWx2: uuid, suid, plan_id, pay_channel, subject → WxOrder / ZfbOrder (the same reply:
	 * ccid, trade_id, subject, total_fee; WeChat's prepay fields, Alipay's orderInfo and sign). The
	 * plan is the one whose id the screen got from get_pay_info / my_rights (sent as valid_time or
	 * plan_id), else the one whose subject or plan_id and valid_time match.
	 */
	JsonObject createOrder(Call c) {
		Store.User u = c.user();
		String subject = c.param("subject");
		String validTime = c.param("valid_time");
		String planId = c.param("plan_id");
		List<JsonObject> plans = c.store.table("plan").where(p ->
				(!validTime.isEmpty() && validTime.equals(str(p, "id"))) || (!planId.isEmpty() && planId.equals(str(p, "id"))));
		if (plans.isEmpty()) {
			plans = c.store.table("plan").where(p ->
				(subject.equals(str(p, "subject")) || subject.equals(str(p, "plan_id")))
						&& (validTime.isEmpty() || validTime.equals(str(p, "valid_time"))));
		}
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
		// what the pay SDKs are handed: the stand-ins of WeChat Pay and Alipay answer unpaid whatever they get
		out.addProperty("prepayid", "standin" + o.tradeId);
		out.addProperty("noncestr", Long.toHexString(o.createdAt));
		out.addProperty("timestamp", String.valueOf(o.createdAt / 1000));
		out.addProperty("orderInfo", "out_trade_no=\"" + o.tradeId + "\"&subject=\"" + str(plan, "subject")
				+ "\"&total_fee=\"" + str(plan, "total_fee") + "\"");
		out.addProperty("sign", Integer.toHexString((o.tradeId + fields).hashCode()));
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
