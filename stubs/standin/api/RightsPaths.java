/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * RightsPaths: the rights area's storage and traffic screens (PurchaseStorageActivity,
 * PurchaseTrafficPackageActivity, the purchase records). Orders are priced from the plan rows in
 * Store.table("plan") (plan_id "storage" or "traffic": fsize is the bytes of one unit, total_fee
 * the price of one unit in fen); they stay unpaid (WeChat Pay answers nothing here), so no right
 * is granted until a test's own ApiStandIn.setOrderPaid. Also: the price quotes before an order
 * (get_*_upgrade_info, from the same plan rows), the storage and traffic purchase records (the
 * user's orders), the storage usage (the user's stored files by kind), the traffic usage log
 * (Store.trafficLog: each download of a user's files) and the rights of the older my-rights page
 * (Space/my_rights: the current right and the VIP plans; VIP only by a paid VIP order).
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
		r.add("SpaceUserRights/get_storage_order_list", this::storageOrders);
		r.add("SpaceUserRights/get_storage_upgrade_info", c -> quote(c, "storage", c.param("increase_fsize")));
		r.add("SpaceUserRights/get_traffic_upgrade_info", c -> quote(c, "traffic", c.param("fsize")));
		r.add("SpaceUserRights/get_storage_usage_detail", this::storageUsage);
		r.add("SpaceUserRights/get_traffic_usage_log", this::trafficUsage);
		r.add("SpaceUserRights/refresh_storage_fsize", start::myRights);
		r.add("Space/my_rights", this::vipRights);
		r.add("SpaceRights/check_invite_code", c -> code(c, "invite_code", false));
		r.add("SpaceRights/active_invite_code", c -> code(c, "invite_code", true));
		r.add("SpaceTPlanUser/cdk", c -> code(c, "cdk", true));
	}

	/**
	 * MyRightsActivity's invite code (invite_code) and T plan code (cdk): a code is valid only when
	 * a row of Store.table("invite_code") holds it unused (no path hands codes out, so only a test's
	 * own row); using it marks it used by this user and grants no right here. cdk answers
	 * MyRightsResultBean (the rights as they are), the others BaseBean / InviteResultBean.
	 */
	JsonObject code(Call c, String param, boolean use) {
		Store.User u = c.user();
		String code = c.param(param);
		List<JsonObject> rows = c.store.table("invite_code").where(r ->
				code.equals(PayPaths.str(r, "code")) && PayPaths.str(r, "used_by").isEmpty());
		if (code.isEmpty() || rows.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "邀请码无效");
		}
		if (!use) {
			JsonObject out = Call.ok();
			out.addProperty("type", PayPaths.str(rows.get(0), "type"));
			return out;
		}
		rows.get(0).addProperty("used_by", u.suid);
		return "cdk".equals(param) ? start.myRights(c) : Call.ok();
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
		JsonObject plan = plan(c.store, kind);
		long size = bytes(bytes);
		JsonObject bad = checkSize(plan, size);
		if (bad != null) {
			return bad;
		}
		long unit = plan.get("fsize").getAsLong();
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
		// The prepay fields are made up from the order itself, with no WeChat Pay order behind
		// them, so a real WeChat payment cannot go through with them.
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

	static JsonObject plan(Store store, String kind) {
		List<JsonObject> plans = store.table("plan").where(p -> kind.equals(PayPaths.str(p, "plan_id")));
		return plans.isEmpty() ? null : plans.get(0);
	}

	static long bytes(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** No plan, or a size that is not a whole number of the plan's units: the error reply; else null */
	static JsonObject checkSize(JsonObject plan, long size) {
		if (plan == null) {
			return Call.status(AccountPaths.BAD_INPUT, "没有这个套餐");
		}
		long unit = plan.get("fsize").getAsLong();
		if (size <= 0 || size % unit != 0) {
			return Call.status(AccountPaths.BAD_INPUT, "购买数量不正确");
		}
		return null;
	}

	static String yuan(long fen) {
		return String.format(java.util.Locale.ROOT, "%.2f", fen / 100.0);
	}

	/**
	 * PurchaseStorageActivity, PurchaseStorage2Activity (increase_fsize) / PurchaseTrafficPackageActivity
	 * (fsize): the price of that many bytes and the rights after it → MyRightsTrafficResultBean.
	 */
	JsonObject quote(Call c, String kind, String bytes) {
		Store.User u = c.user();
		JsonObject plan = plan(c.store, kind);
		long size = bytes(bytes);
		JsonObject bad = checkSize(plan, size);
		if (bad != null) {
			return bad;
		}
		long unit = plan.get("fsize").getAsLong();
		long fee = size / unit * plan.get("total_fee").getAsLong();
		boolean storage = "storage".equals(kind);
		long current = storage ? StartPaths.storageQuota(c.store, u) : trafficQuota(c.store, u);
		long used = storage ? c.store.usedBytes(u.suid) : c.store.trafficBytes(u.suid);
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		d.addProperty("type", kind);
		d.addProperty("current_fsize", current);
		d.addProperty("increase_fsize", size);
		d.addProperty("upgrade_fsize", size);
		d.addProperty("after_upgrade_fsize", current + size);
		d.addProperty("after_upgrade_remaining_fsize", Math.max(0, current + size - used));
		d.addProperty("unit_price", yuan(plan.get("total_fee").getAsLong()));
		d.addProperty("price", yuan(fee));
		d.addProperty("total_price", yuan(fee));
		d.addProperty("discount_price", yuan(0));
		d.addProperty("expire_date", "");
		JsonObject out = Call.ok();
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
		return orders(c, "traffic", o -> {
			JsonObject row = new JsonObject();
			row.addProperty("date", Store.time(o.createdAt));
			row.addProperty("trade_id", o.tradeId);
			row.addProperty("fsize", o.fields.get("traffic_fsize").getAsLong());
			// in fen: the record adapter shows it through SpaceUtils.getAmount
			row.addProperty("price", o.fields.get("total_fee").getAsLong());
			row.addProperty("method", o.paid ? "微信支付" : "未支付");
			return row;
		});
	}

	/** StoragePurchaseRecordsActivity: uuid, p (from 0), pagesize → StrageOrderListResultBean (the user's storage orders, newest first; total_fee in yuan, with its fen) */
	JsonObject storageOrders(Call c) {
		return orders(c, "storage", o -> {
			JsonObject row = new JsonObject();
			row.addProperty("time", Store.time(o.createdAt));
			row.addProperty("type", o.paid ? "已支付" : "未支付");
			row.addProperty("fsize", o.fields.get("fsize").getAsLong());
			row.addProperty("total_fee", o.fields.get("total_fee").getAsLong() / 100.0);
			return row;
		});
	}

	/** One page (p from 0, pagesize) of the user's orders of a kind, newest first, each as the record screen's row */
	private static JsonObject orders(Call c, String kind, java.util.function.Function<Store.Order, JsonObject> rowOf) {
		Store.User u = c.user();
		int page = Math.max(0, c.intParam("p", 0));
		int size = Math.max(1, c.intParam("pagesize", 20));
		List<Store.Order> all = new java.util.ArrayList<>();
		for (Store.Order o : c.store.ordersOf(u.suid)) {
			if (kind.equals(PayPaths.str(o.fields, "kind"))) {
				all.add(o);
			}
		}
		all.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			list.add(rowOf.apply(all.get(i)));
		}
		JsonObject out = Call.ok();
		out.addProperty("page_index", page);
		out.addProperty("page_size", size);
		out.addProperty("total", all.size());
		out.addProperty("total_page", (all.size() + size - 1) / size);
		out.add("list", list);
		return out;
	}

	/** The kinds of stored files, by the bucket they were uploaded to (CloudStorage's tokens) */
	static final String[][] KINDS = {{"space-image", "图片"}, {"space-video", "视频"}, {"space-document", "文档"}, {"space-security", "保密文件"}};

	/**
	 * StorageComsumeRecordsActivity: uuid, suid → StorageConsumeResultBean: the user's stored files
	 * by kind (cloud space). Package contents are the sender's files already counted there, so the
	 * resource package part stays 0.
	 */
	JsonObject storageUsage(Call c) {
		Store.User u = c.user();
		java.util.Map<String, Long> byKind = new java.util.LinkedHashMap<>();
		long total = 0;
		for (Store.StoredFile f : c.store.files(f -> u.suid.equals(f.ownerSuid))) {
			String kind = "其他";
			for (String[] k : KINDS) {
				if (k[0].equals(f.bucket)) {
					kind = k[1];
				}
			}
			byKind.merge(kind, (long) f.data.length, Long::sum);
			total += f.data.length;
		}
		JsonObject cloud = new JsonObject();
		for (java.util.Map.Entry<String, Long> e : byKind.entrySet()) {
			cloud.addProperty(e.getKey(), e.getValue());
		}
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		d.addProperty("fsize", total);
		d.addProperty("cloud_storage_fsize", total);
		d.addProperty("resource_package_fsize", 0);
		d.add("cloud_storage_detail", cloud);
		d.add("resource_package_detail", new JsonObject());
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/**
	 * TrafficPackageComsumeRecordsActivity: uuid, p (from 0), pagesize, start_date, end_date
	 * (yyyy-MM-dd, either may be empty), type ("" all, resource, community) →
	 * TrafficUsageLogListResultBean: the user's downloads in that time, newest first, and their sum.
	 */
	JsonObject trafficUsage(Call c) {
		Store.User u = c.user();
		int page = Math.max(0, c.intParam("p", 0));
		int size = Math.max(1, c.intParam("pagesize", 20));
		String from = c.param("start_date");
		String to = c.param("end_date");
		String type = c.param("type");
		List<Store.TrafficUse> all = new java.util.ArrayList<>();
		long sum = 0;
		for (Store.TrafficUse t : c.store.trafficLog(u.suid)) {
			String day = Store.date(t.time);
			if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
					&& (type.isEmpty() || type.equals(t.type))) {
				all.add(t);
				sum += t.bytes;
			}
		}
		java.util.Collections.reverse(all);
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			Store.TrafficUse t = all.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("date", Store.time(t.time));
			row.addProperty("type", "community".equals(t.type) ? "社区" : "资源下载");
			row.addProperty("fsize", t.bytes);
			list.add(row);
		}
		JsonObject out = Call.ok();
		out.addProperty("page_index", page);
		out.addProperty("page_size", size);
		out.addProperty("total", all.size());
		out.addProperty("total_page", (all.size() + size - 1) / size);
		out.addProperty("traffic_fsize", sum);
		out.add("list", list);
		return out;
	}

	/**
	 * MyRightsActivity (the VIP part): uuid → RgihtResultBean: the current storage right, the VIP
	 * plans (PayPaths.vipPlans) and the first of them as the upgrade offered; premium only while a
	 * paid VIP order runs.
	 */
	JsonObject vipRights(Call c) {
		Store.User u = c.user();
		long quota = StartPaths.storageQuota(c.store, u);
		long used = c.store.usedBytes(u.suid);
		boolean vip = PayPaths.isVip(c.store, u.suid);
		long until = PayPaths.vipUntil(c.store, u.suid);
		JsonObject current = new JsonObject();
		current.addProperty("fsize", quota);
		current.addProperty("used_size", used);
		current.addProperty("expire_date", vip ? Store.date(until * 1000) : "");
		current.addProperty("remaining", vip ? (int) ((until * 1000 - System.currentTimeMillis()) / 86400000L) : 0);
		JsonArray plans = new JsonArray();
		JsonObject upgrade = null;
		for (JsonObject p : PayPaths.vipPlans(c.store)) {
			JsonObject plan = new JsonObject();
			plan.addProperty("space", p.has("fsize") ? p.get("fsize").getAsLong() / (1024L * 1024 * 1024) + "G" : PayPaths.str(p, "subject"));
			plan.addProperty("unit_price", yuan(p.get("total_fee").getAsLong()));
			plans.add(plan);
			if (upgrade == null) {
				java.util.Calendar cal = java.util.Calendar.getInstance();
				String months = PayPaths.str(p, "valid_time");
				cal.add(java.util.Calendar.MONTH, months.matches("\\d+") ? Integer.parseInt(months) : 1);
				upgrade = new JsonObject();
				upgrade.addProperty("id", PayPaths.str(p, "id"));
				upgrade.addProperty("task_id", PayPaths.str(p, "task_id"));
				upgrade.addProperty("subject", PayPaths.str(p, "subject"));
				upgrade.addProperty("label", PayPaths.str(p, "subject"));
				upgrade.addProperty("price", p.get("total_fee").getAsLong());
				upgrade.addProperty("discount_price", 0);
				upgrade.addProperty("expire_date", Store.date(cal.getTimeInMillis()));
			}
		}
		JsonObject out = Call.ok();
		out.addProperty("ccid", Integer.parseInt(u.suid));
		out.addProperty("premium_user", vip);
		out.addProperty("can_upgrade", upgrade != null);
		out.addProperty("beyond", used > quota);
		out.addProperty("unlimited", false);
		out.addProperty("expire", false);
		out.add("current", current);
		out.add("plans", plans);
		if (upgrade != null) {
			out.add("upgrade", upgrade);
		}
		out.addProperty("service_time", Store.time(System.currentTimeMillis()));
		out.addProperty("has_gift", false);
		return out;
	}
}
