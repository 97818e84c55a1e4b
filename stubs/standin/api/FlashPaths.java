/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * FlashPaths: the K plan and T plan (apply, plan info, estimated income, withdrawals) and the WeChat
 * binding they ask for.
 *
 * Records: Store.table("k_plan_invite") holds invite codes (code, used_by), Store.table("t_plan")
 * one row per T plan applicant (suid, ntce_url, start_at), Store.table("income") what a user earned
 * (suid, kind: ft_package / transfer_package / resource_package / forward_resource_package /
 * cloud_package / ccfs_album, price, date "yyyy-MM-dd"), Store.table("withdraw") the withdrawals
 * (suid, price, state "pending"). Income comes only from customers' paid orders, and no order can be
 * paid here, so income rows are a test's own (like ApiStandIn.setOrderPaid); a paid order of a CC flash
 * album (below) is ccfs_album income of its photographer (earnings). WeChat is not installed
 * here, so no binding ever completes: prepare_wechat_binding answers the mini program the app would
 * open, and a direct K plan application (which needs a bound WeChat) is refused.
 *
 * K plan lists: the user's published resource packages (ResourcePaths' rows); a package with a
 * "copied_from" field is a forwarded one (the K plan counts forwards apart), any other an original.
 *
 * CC flash: Store.table("ccfs_profile") the photographer's profile (suid, name, faceimg, prices),
 * Store.table("ccfs_album") the shooting periods (suid, start_at, prices, status 0 not delivered,
 * 1 delivering, 2 paused). Their photos are rows of the photos' table, Store.table("photo") (the
 * app crops and rotates them through the generic Photo/modify), marked by ccfs_album_id (their
 * album_id stays empty, so no cloud album lists them). The app uploads them straight to the cloud
 * store with a token of create_album_photo_token, whose bucket names the user, the period and the
 * photo replaced ("ccfs-<suid>-<album>-<replaced photo>"), and then tells the server nothing (the
 * real store calls the server back): each path that reads photos first takes in the files stored in
 * the user's ccfs buckets. A photo imported by date (no period named) goes to the period it was
 * taken in: its file time, sent with its md5 to check_album_photo_uploaded (Store.table("ccfs_upload")),
 * against the periods' start times. A customer's order of an album's photos is a Store.Order (fields album_id,
 * photographer, photo_count, price) made by the customer's side, which is not in this app; it stays
 * unpaid until ApiStandIn.setOrderPaid, and the photographer's order list shows paid orders only.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

public class FlashPaths implements Area {

	/** KPlanWithdrawDetailActivity: one withdrawal is at most this much */
	public static final BigDecimal MAX_WITHDRAW = new BigDecimal("200");
	static final String[] KINDS = {"ft_package", "transfer_package", "resource_package",
			"forward_resource_package", "cloud_package", "ccfs_album"};
	static final long DAY = 24L * 60 * 60 * 1000;

	@Override
	public void addTo(Routes r) {
		r.add("SpaceUserPlan/apply_k_plan", this::applyK);
		r.add("SpaceUserPlan/get_t_plan_info", this::tPlanInfo);
		r.add("SpaceTPlanUser/get_info", this::tPlanInfo);
		r.add("SpaceUserPlan/apply_t_plan", this::applyT);
		r.add("SpaceTPlanUser/subscribe", this::subscribe);
		r.add("SpaceUserPlan/get_estimated_income_info", this::estimatedIncome);
		r.add("SpaceUserPlan/get_income_withdraw_info", this::withdrawInfo);
		r.add("SpaceUserPlan/withdraw_income_bill", this::withdraw);
		r.add("MpcpWechat/prepare_wechat_binding", this::prepareBinding);
		r.add("MpcpWechat/clear_wechat_binding", this::clearBinding);
		r.add("Ccfs/get_photographer_profile", this::profile);
		r.add("Ccfs/modify_photographer_profile", this::modifyProfile);
		r.add("CcfsAlbum/insert_new_album", this::insertAlbum);
		r.add("CcfsAlbum/get_album_list", this::albumList);
		r.add("CcfsAlbum/get_album_info", this::albumInfo);
		// DeliverAblumListActivity: the same periods, to deliver
		r.add("CcfsAlbum/get_origin_album_list", this::albumList);
		r.add("CcfsAlbum/get_origin_album_info", this::albumInfo);
		r.add("CcfsAlbum/get_album_photo_info", this::albumInfo);
		r.add("CcfsAlbum/modify_album_price", this::modifyPrice);
		r.add("CcfsAlbum/delete_album", this::deleteAlbum);
		r.add("CcfsAlbum/delivery_album", c -> deliver(c, DELIVERING));
		r.add("CcfsAlbum/pause_delivery_album", c -> deliver(c, PAUSED));
		r.add("CcfsAlbum/get_album_order_list", this::orderList);
		r.add("CcfsAlbum/get_customer_order_list", this::customerOrders);
		r.add("CcfsAlbum/check_album_photo_uploaded", this::checkUploaded);
		r.add("CcfsAlbum/create_album_photo_token", this::photoToken);
		r.add("CcfsAlbum/get_album_photo_list", this::photoList);
		r.add("CcfsAlbum/delete_album_photo", this::deletePhoto);
		r.add("CcfsAlbum/set_album_thumb", this::setThumb);
		r.add("CcfsAlbum/delivery_album_by_date", c -> deliverByDate(c, DELIVERING));
		r.add("CcfsAlbum/pause_album_by_date", c -> deliverByDate(c, PAUSED));
		r.add("CcfsAlbum/copy_to_cloud_album", this::copyToCloud);
		r.add("CcfsAlbum/send_album_subscribe_message", this::remind);
		r.add("ResourceLibrary/get_original_package_list", c -> libraryList(c, false));
		r.add("ResourceLibrary/get_forward_package_list", c -> libraryList(c, true));
	}

	/**
	 * ApplyKPlanActivity: uuid, invite_code → TPlanResultBean (status 0 joined). Without a code the
	 * user must have bound WeChat (never here); a code must be one of k_plan_invite, not yet used.
	 */
	JsonObject applyK(Call c) {
		Store.User u = c.user();
		if (u.kPlan) {
			return Call.status(AccountPaths.BAD_INPUT, "您已是K计划用户");
		}
		String code = c.param("invite_code").trim();
		if (code.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "请先绑定微信");
		}
		List<JsonObject> codes = c.store.table("k_plan_invite").where(r ->
				code.equalsIgnoreCase(PayPaths.str(r, "code")) && PayPaths.str(r, "used_by").isEmpty());
		if (codes.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "邀请码无效");
		}
		codes.get(0).addProperty("used_by", u.suid);
		u.kPlan = true;
		u.info.addProperty("k_plan_start_at", Store.time(System.currentTimeMillis()));
		return Call.ok();
	}

	/** ApplyPlanActivity: uuid, ncte_url (the uploaded teacher's certificate) → TPlanResultBean */
	JsonObject applyT(Call c) {
		Store.User u = c.user();
		String url = c.param("ncte_url").trim();
		if (url.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "您还未上传教师资格证。");
		}
		if (tPlan(c.store, u) != null) {
			return Call.status(AccountPaths.BAD_INPUT, "您已是T计划用户");
		}
		JsonObject row = new JsonObject();
		row.addProperty("suid", u.suid);
		row.addProperty("ntce_url", url);
		row.addProperty("start_at", Store.time(System.currentTimeMillis()));
		c.store.table("t_plan").insert(row);
		return Call.ok("申请已提交");
	}

	/** TPlanFragment, KPlanNewFragment: uuid → BaseBean; a T plan user only */
	JsonObject subscribe(Call c) {
		Store.User u = c.user();
		JsonObject t = tPlan(c.store, u);
		if (t == null) {
			return Call.status(AccountPaths.BAD_INPUT, "您还不是T计划用户");
		}
		t.addProperty("subscribed", true);
		return Call.ok();
	}

	static JsonObject tPlan(Store store, Store.User u) {
		List<JsonObject> rows = store.table("t_plan").ownedBy(u.suid);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** TPlanMainNewActivity, Discovery2Fragment, withdraw screens: uuid → TPlanResultBean */
	JsonObject tPlanInfo(Call c) {
		Store.User u = c.user();
		JsonObject t = tPlan(c.store, u);
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		d.addProperty("is_t_plan_user", t != null);
		d.addProperty("is_k_plan_user", u.kPlan);
		d.addProperty("is_bind_wechat", false);
		d.addProperty("status", t == null ? 0 : 1);
		d.addProperty("enable", t != null);
		d.addProperty("approved", t != null);
		d.addProperty("can_apply", false);
		d.addProperty("ntce_url", t == null ? "" : PayPaths.str(t, "ntce_url"));
		d.addProperty("start_at", t != null ? PayPaths.str(t, "start_at") : PayPaths.str(u.info, "k_plan_start_at"));
		incomeInto(c.store, u.suid, d);
		d.add("related_links", new JsonArray());
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** TPlanBean's income fields (the T plan's and the K plan's, in yuan): what the user earned and withdrew */
	static void incomeInto(Store store, String suid, JsonObject d) {
		BigDecimal total = income(store, suid, null);
		d.addProperty("estimated_income", total.toPlainString());
		d.addProperty("total_income_price", total.toPlainString());
		d.addProperty("withdraw_balance", available(store, suid).toPlainString());
		d.addProperty("withdraw_total", withdrawn(store, suid, null).toPlainString());
		JsonObject details = new JsonObject();
		for (String k : new String[]{"ft_package", "transfer_package", "resource_package", "ccfs_album"}) {
			details.addProperty(k, income(store, suid, k).toPlainString());
		}
		d.add("income_details", details);
	}

	/** KPlanMainNewActivity, TPlanMainNewActivity, TPlanEstimatedIncomeDetailActivity: uuid → EstimatedIncomeResultBean (the last 30 days) */
	JsonObject estimatedIncome(Call c) {
		Store.User u = c.user();
		long now = System.currentTimeMillis();
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		JsonObject total = incomeOf(c.store, u.suid, "总计", null);
		d.add("total", total);
		JsonArray days = new JsonArray();
		for (int i = 0; i < 30; i++) {
			String day = Store.date(now - i * DAY);
			days.add(incomeOf(c.store, u.suid, day, day));
		}
		d.add("details", days);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	private static JsonObject incomeOf(Store store, String suid, String label, String day) {
		JsonObject o = new JsonObject();
		o.addProperty("label", label);
		BigDecimal sum = BigDecimal.ZERO;
		for (String k : KINDS) {
			BigDecimal v = BigDecimal.ZERO;
			for (JsonObject r : earnings(store, suid)) {
				if (k.equals(PayPaths.str(r, "kind")) && (day == null || day.equals(PayPaths.str(r, "date")))) {
					v = v.add(new BigDecimal(PayPaths.str(r, "price")));
				}
			}
			if (!k.equals("ccfs_album") && !k.equals("transfer_package")) {
				o.addProperty(k, v.toPlainString());
			}
			sum = sum.add(v);
		}
		o.addProperty("total", sum.toPlainString());
		return o;
	}

	/**
	 * What a user earned: the income rows and, as ccfs_album income, the customers' paid orders of the
	 * user's albums (their fields, date, time, out_trade_no).
	 */
	static List<JsonObject> earnings(Store store, String suid) {
		List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonObject r : store.table("income").ownedBy(suid)) {
			out.add(r.deepCopy());
		}
		for (Store.Order o : paidOrders(store, suid, null)) {
			JsonObject r = o.fields.deepCopy();
			r.addProperty("kind", "ccfs_album");
			r.addProperty("date", Store.date(o.paidAt));
			r.addProperty("time", Store.time(o.paidAt));
			r.addProperty("out_trade_no", o.tradeId);
			out.add(r);
		}
		return out;
	}

	/** Income of a user, of one kind (or all: null) */
	static BigDecimal income(Store store, String suid, String kind) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject r : earnings(store, suid)) {
			if (kind == null || kind.equals(PayPaths.str(r, "kind"))) {
				sum = sum.add(new BigDecimal(PayPaths.str(r, "price")));
			}
		}
		return sum;
	}

	static BigDecimal withdrawn(Store store, String suid, String state) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject r : store.table("withdraw").ownedBy(suid)) {
			if (state == null || state.equals(PayPaths.str(r, "state"))) {
				sum = sum.add(new BigDecimal(PayPaths.str(r, "price")));
			}
		}
		return sum;
	}

	static BigDecimal available(Store store, String suid) {
		return income(store, suid, null).subtract(withdrawn(store, suid, null));
	}

	/** KPlanWithdrawDetailActivity, TPlanWithdrawDetailActivity: uuid → WithdrawDetailResultBean */
	JsonObject withdrawInfo(Call c) {
		Store.User u = c.user();
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		d.addProperty("union_id", "");
		d.addProperty("is_t_plan_user", tPlan(c.store, u) != null);
		d.addProperty("is_k_plan_user", u.kPlan);
		d.addProperty("total_income_price", income(c.store, u.suid, null).toPlainString());
		d.addProperty("available_withdraw_price", available(c.store, u.suid).toPlainString());
		d.addProperty("pending_withdraw_price", withdrawn(c.store, u.suid, "pending").toPlainString());
		d.addProperty("success_withdraw_price", withdrawn(c.store, u.suid, "success").toPlainString());
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** uuid, price → WithdrawDetail2ResultBean: a pending withdrawal of at most 200 and of what is available */
	JsonObject withdraw(Call c) {
		Store.User u = c.user();
		if (!u.kPlan && tPlan(c.store, u) == null) {
			return Call.status(AccountPaths.BAD_INPUT, "您还不是K计划或T计划用户");
		}
		BigDecimal price;
		try {
			price = new BigDecimal(c.param("price").trim());
		} catch (NumberFormatException e) {
			return Call.status(AccountPaths.BAD_INPUT, "提现金额有误");
		}
		if (price.signum() <= 0) {
			return Call.status(AccountPaths.BAD_INPUT, "没有可提现的收益");
		}
		if (price.compareTo(MAX_WITHDRAW) > 0) {
			return Call.status(AccountPaths.BAD_INPUT, "单次提现不能超过200元");
		}
		if (price.compareTo(available(c.store, u.suid)) > 0) {
			return Call.status(AccountPaths.BAD_INPUT, "可提现余额不足");
		}
		JsonObject row = new JsonObject();
		row.addProperty("suid", u.suid);
		row.addProperty("price", price.toPlainString());
		row.addProperty("state", "pending");
		row.addProperty("create_at", Store.time(System.currentTimeMillis()));
		c.store.table("withdraw").insert(row);
		return Call.ok("提现申请已提交");
	}

	/** TPlanWebChatBindNewActivity: uuid → WeChatResultBean: the mini program that binds (WeChat opens it) */
	JsonObject prepareBinding(Call c) {
		Store.User u = c.user();
		JsonObject mp = new JsonObject();
		mp.addProperty("userName", "gh_2efbc77c45f4");
		mp.addProperty("path", "pages/bind/index?suid=" + u.suid);
		mp.addProperty("miniProgramType", 0);
		mp.addProperty("miniprogramType", 0);
		JsonObject d = new JsonObject();
		d.add("mp", mp);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** uuid → WeChatResultBean: nothing is bound here, so there is nothing to clear */
	JsonObject clearBinding(Call c) {
		c.user();
		return Call.status(AccountPaths.BAD_INPUT, "您还未绑定微信");
	}

	// ---- CC flash ----

	public static final int NOT_DELIVERED = 0;
	public static final int DELIVERING = 1;
	public static final int PAUSED = 2;

	static JsonObject photographer(Store store, Store.User u) {
		List<JsonObject> rows = store.table("ccfs_profile").ownedBy(u.suid);
		if (!rows.isEmpty()) {
			return rows.get(0);
		}
		JsonObject p = new JsonObject();
		p.addProperty("suid", u.suid);
		p.addProperty("name", u.get("name"));
		p.addProperty("faceimg", u.get("faceimg"));
		p.addProperty("single_file_price", "");
		p.addProperty("single_album_price", "");
		p.addProperty("allow_file_payment", true);
		p.addProperty("allow_album_payment", false);
		p.addProperty("introduction", "");
		p.addProperty("qrcode_url", "https://files.example/ccfs/qrcode/" + u.suid + ".png");
		p.addProperty("hyaline_qrcode_url", "https://files.example/ccfs/qrcode/" + u.suid + "_hyaline.png");
		return store.table("ccfs_profile").insert(p);
	}

	/** CCFlashPhotoFragment, CCFlashSetActvity, AlbumInsertActivity, CCFalshQrcodeActvity: uuid → PhotographerResultBean */
	JsonObject profile(Call c) {
		JsonObject out = Call.ok();
		out.add("data", photographer(c.store, c.user()).deepCopy());
		return out;
	}

	/** CCFlashSetActvity: uuid and one of name, faceimg, single_file_price, single_album_price */
	JsonObject modifyProfile(Call c) {
		JsonObject p = photographer(c.store, c.user());
		if (c.params.containsKey("name") && c.param("name").isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "昵称不能为空");
		}
		for (String k : new String[]{"single_file_price", "single_album_price"}) {
			if (c.has(k) && price(c.param(k)) == null) {
				return Call.status(AccountPaths.BAD_INPUT, "价格有误");
			}
		}
		for (String k : new String[]{"name", "faceimg", "single_file_price", "single_album_price"}) {
			if (c.has(k)) {
				p.addProperty(k, c.param(k).trim());
			}
		}
		if (!c.has("name") && !c.has("faceimg") && !c.has("single_file_price") && !c.has("single_album_price")) {
			return Call.status(AccountPaths.BAD_INPUT, "没有要修改的资料");
		}
		JsonObject out = Call.ok();
		out.add("data", p.deepCopy());
		return out;
	}

	/** A price of 0 or more with at most two decimals, or null */
	static BigDecimal price(String s) {
		try {
			BigDecimal b = new BigDecimal(s.trim());
			return b.signum() < 0 || b.scale() > 2 ? null : b;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Checks allow_*_payment and single_*_price and writes them into the album; an error message or null */
	static String prices(Call c, JsonObject album) {
		boolean file = c.boolParam("allow_file_payment");
		boolean whole = c.boolParam("allow_album_payment");
		if (!file && !whole) {
			return "请至少选择一种付费方式";
		}
		if (file && price(c.param("single_file_price")) == null) {
			return "请输入正确的单张价格";
		}
		if (whole && price(c.param("single_album_price")) == null) {
			return "请输入正确的全部价格";
		}
		album.addProperty("allow_file_payment", file);
		album.addProperty("single_file_price", file ? price(c.param("single_file_price")).toPlainString() : "");
		album.addProperty("allow_album_payment", whole);
		album.addProperty("single_album_price", whole ? price(c.param("single_album_price")).toPlainString() : "");
		return null;
	}

	/** AlbumInsertActivity: uuid, start_time "yyyy-MM-dd HH:mm", prices → BaseBean; one album per start time */
	JsonObject insertAlbum(Call c) {
		Store.User u = c.user();
		String start = c.param("start_time").trim();
		if (!start.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			return Call.status(AccountPaths.BAD_INPUT, "拍摄时间有误");
		}
		String startAt = start + ":00";
		if (!c.store.table("ccfs_album").where(a -> u.suid.equals(PayPaths.str(a, "suid"))
				&& startAt.equals(PayPaths.str(a, "start_at"))).isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "该时段的相册已存在");
		}
		JsonObject a = new JsonObject();
		String error = prices(c, a);
		if (error != null) {
			return Call.status(AccountPaths.BAD_INPUT, error);
		}
		a.addProperty("suid", u.suid);
		a.addProperty("start_at", startAt);
		a.addProperty("name", start);
		a.addProperty("status", NOT_DELIVERED);
		a.addProperty("delivery_at", "");
		a.addProperty("create_at", Store.time(System.currentTimeMillis()));
		c.store.table("ccfs_album").insert(a);
		return Call.ok();
	}

	static JsonObject album(Call c) {
		Store.User u = c.user();
		takeInUploads(c.store, u.suid);
		JsonObject a = c.store.table("ccfs_album").find(c.param("album_id"));
		return a != null && u.suid.equals(PayPaths.str(a, "suid")) ? a : null;
	}

	/** An album as CCFlashAlbumBean reads it */
	static JsonObject albumOut(Store store, JsonObject a) {
		JsonObject o = a.deepCopy();
		o.addProperty("album_id", PayPaths.str(a, "id"));
		// a period lasts until the next one of its day starts, the last one to the end of its day (periodOf)
		String start = PayPaths.str(a, "start_at");
		String end = start.substring(0, 10) + " 23:59:59";
		for (JsonObject n : store.table("ccfs_album").where(x -> PayPaths.str(a, "suid").equals(PayPaths.str(x, "suid"))
				&& PayPaths.str(x, "start_at").startsWith(start.substring(0, 10)) && PayPaths.str(x, "start_at").compareTo(start) > 0)) {
			end = PayPaths.str(n, "start_at").compareTo(end) < 0 ? PayPaths.str(n, "start_at") : end;
		}
		o.addProperty("end_at", end);
		List<JsonObject> albumPhotos = photosOf(store, PayPaths.str(a, "id"));
		o.addProperty("photo_count", albumPhotos.size());
		if (PayPaths.str(a, "thumb_url").isEmpty() && !albumPhotos.isEmpty()) {
			o.addProperty("thumb_url", PayPaths.str(albumPhotos.get(0), "photo_url"));
		}
		int[] photos = {0};
		paidOrders(store, PayPaths.str(a, "suid"), PayPaths.str(a, "id")).forEach(o2 -> photos[0] += o2.fields.get("photo_count").getAsInt());
		o.addProperty("order_photo", photos[0]);
		return o;
	}

	/** PhotoLibraryListActivity: uuid, page_index (from 0), page_size, date → CCFlashAlbumListResultBean: that day's albums */
	JsonObject albumList(Call c) {
		Store.User u = c.user();
		takeInUploads(c.store, u.suid);
		String date = c.param("date").trim();
		List<JsonObject> all = c.store.table("ccfs_album").where(a -> u.suid.equals(PayPaths.str(a, "suid"))
				&& (date.isEmpty() || PayPaths.str(a, "start_at").startsWith(date)));
		all.sort((x, y) -> PayPaths.str(x, "start_at").compareTo(PayPaths.str(y, "start_at")));
		int size = c.intParam("page_size", 20);
		int index = c.intParam("page_index", 0);
		JsonArray list = new JsonArray();
		int delivered = 0;
		int ordered = 0;
		int photos = 0;
		String deliveryAt = "";
		for (JsonObject a : all) {
			JsonObject o = albumOut(c.store, a);
			ordered += o.get("order_photo").getAsInt();
			photos += o.get("photo_count").getAsInt();
			if (o.get("status").getAsInt() != NOT_DELIVERED) {
				delivered++;
				deliveryAt = PayPaths.str(a, "delivery_at").compareTo(deliveryAt) > 0 ? PayPaths.str(a, "delivery_at") : deliveryAt;
			}
		}
		for (JsonObject a : Store.Table.page(all, index + 1, size)) {
			list.add(albumOut(c.store, a));
		}
		JsonObject out = Call.ok();
		out.addProperty("page_index", index);
		out.addProperty("page_size", size);
		// PhotoLibraryListActivity / DeliverAblumListActivity show total as the day's photos (str_space_1239_6_2)
		out.addProperty("total", photos);
		out.addProperty("total_page", size <= 0 ? 1 : (all.size() + size - 1) / size);
		out.addProperty("delivery_count", delivered);
		out.addProperty("not_delivery_count", all.size() - delivered);
		out.addProperty("order_photo", ordered);
		out.addProperty("delivery_at", deliveryAt);
		out.addProperty("album_start_at", all.isEmpty() ? "" : PayPaths.str(all.get(0), "start_at"));
		// the last period lasts to the end of its day (PublishOrignalPhotoActivity imports the photos taken in between)
		out.addProperty("album_end_at", all.isEmpty() ? "" : PayPaths.str(all.get(all.size() - 1), "start_at").substring(0, 10) + " 23:59:59");
		out.add("list", list);
		return out;
	}

	/** uuid, album_id → CCFlashAlbumResultBean */
	JsonObject albumInfo(Call c) {
		JsonObject a = album(c);
		if (a == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		JsonObject out = Call.ok();
		out.add("data", albumOut(c.store, a));
		return out;
	}

	/** ModifyPhotoPriceActivity: uuid, album_id, prices → BaseBean */
	JsonObject modifyPrice(Call c) {
		JsonObject a = album(c);
		if (a == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		JsonObject changed = new JsonObject();
		String error = prices(c, changed);
		if (error != null) {
			return Call.status(AccountPaths.BAD_INPUT, error);
		}
		for (String k : changed.keySet()) {
			a.add(k, changed.get(k));
		}
		return Call.ok();
	}

	/** uuid, album_id: an album with paid orders stays */
	JsonObject deleteAlbum(Call c) {
		JsonObject a = album(c);
		if (a == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		if (!paidOrders(c.store, PayPaths.str(a, "suid"), PayPaths.str(a, "id")).isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "相册已有订单，不能删除");
		}
		for (JsonObject p : photosOf(c.store, PayPaths.str(a, "id"))) {
			c.store.table(PHOTOS).remove(PayPaths.str(p, "id"));
		}
		c.store.table("ccfs_album").remove(PayPaths.str(a, "id"));
		return Call.ok();
	}

	/** uuid, album_id: delivering (again) or paused */
	JsonObject deliver(Call c, int status) {
		JsonObject a = album(c);
		if (a == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		if (status == PAUSED && a.get("status").getAsInt() != DELIVERING) {
			return Call.status(AccountPaths.BAD_INPUT, "相册还未交付");
		}
		a.addProperty("status", status);
		if (status == DELIVERING) {
			a.addProperty("delivery_at", Store.time(System.currentTimeMillis()));
		}
		return Call.ok();
	}

	// ---- CC flash photos ----

	static final String PHOTOS = "photo";

	/** The photos of a period, in the order they were taken */
	static List<JsonObject> photosOf(Store store, String albumId) {
		List<JsonObject> out = store.table(PHOTOS).where(p -> albumId.equals(PayPaths.str(p, "ccfs_album_id")));
		out.sort((x, y) -> PayPaths.str(x, "file_time").compareTo(PayPaths.str(y, "file_time")));
		return out;
	}

	/** The period of the user's that a photo taken at that time belongs to: the last one started by then that day, else that day's first */
	static JsonObject periodOf(Store store, String suid, String time) {
		String day = time.length() >= 10 ? time.substring(0, 10) : time;
		List<JsonObject> periods = store.table("ccfs_album").where(a -> suid.equals(PayPaths.str(a, "suid"))
				&& PayPaths.str(a, "start_at").startsWith(day));
		periods.sort((x, y) -> PayPaths.str(x, "start_at").compareTo(PayPaths.str(y, "start_at")));
		JsonObject found = periods.isEmpty() ? null : periods.get(0);
		for (JsonObject a : periods) {
			if (PayPaths.str(a, "start_at").compareTo(time) <= 0) {
				found = a;
			}
		}
		return found;
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Takes the files stored in the user's ccfs buckets in as photos of their periods (a replacement as the replaced photo's new file). */
	static void takeInUploads(Store store, String suid) {
		String prefix = "ccfs-" + suid + "-";
		for (Store.StoredFile f : store.files(x -> x.bucket != null && x.bucket.startsWith(prefix))) {
			// each stored file is taken in once (a replaced or deleted photo's file stays out)
			if (!store.table("ccfs_file").where(r -> f.key.equals(PayPaths.str(r, "key"))).isEmpty()) {
				continue;
			}
			String[] seg = f.bucket.split("-", -1);
			String url = CloudStorage.FILE_DOMAIN + f.key;
			String now = Store.time(System.currentTimeMillis());
			JsonObject old = seg.length > 3 && !seg[3].isEmpty() ? store.table(PHOTOS).find(seg[3]) : null;
			JsonObject takenIn = new JsonObject();
			takenIn.addProperty("key", f.key);
			if (old != null && suid.equals(PayPaths.str(old, "suid"))) {
				store.table("ccfs_file").insert(takenIn);
				old.addProperty("photo_url", url);
				old.addProperty("thumb_url", url);
				old.addProperty("modify_at", now);
				continue;
			}
			// a turned photo: ImageRotateActivity uploads with whatever image token the app holds (an
			// import's ccfs one too), then Photo/modify points the photo it turned at the file
			if (!store.table(PHOTOS).where(p -> suid.equals(PayPaths.str(p, "suid")) && url.equals(PayPaths.str(p, "photo_url"))).isEmpty()) {
				store.table("ccfs_file").insert(takenIn);
				continue;
			}
			String md5 = md5(f.data);
			List<JsonObject> sent = store.table("ccfs_upload").where(r -> suid.equals(PayPaths.str(r, "suid")) && md5.equals(PayPaths.str(r, "md5")));
			JsonObject meta = sent.isEmpty() ? new JsonObject() : sent.get(sent.size() - 1);
			String taken = PayPaths.str(meta, "file_time").isEmpty() ? Store.time(f.putTime) : PayPaths.str(meta, "file_time");
			JsonObject album = seg.length > 2 && !seg[2].isEmpty() ? store.table("ccfs_album").find(seg[2]) : periodOf(store, suid, taken);
			if (album == null || !suid.equals(PayPaths.str(album, "suid"))) {
				continue;
			}
			JsonObject p = new JsonObject();
			p.addProperty("suid", suid);
			p.addProperty("ccfs_album_id", PayPaths.str(album, "id"));
			p.addProperty("photo_url", url);
			p.addProperty("thumb_url", url);
			p.addProperty("md5", md5);
			p.addProperty("filename", PayPaths.str(meta, "filename").isEmpty() ? f.fname : PayPaths.str(meta, "filename"));
			p.addProperty("fsize", (f.data.length + 1023) / 1024 + " KB");
			p.addProperty("file_time", taken);
			p.addProperty("mediatime", taken);
			p.addProperty("day", taken.substring(0, Math.min(10, taken.length())));
			p.addProperty("is_mark", 0);
			p.addProperty("create_at", now);
			p.addProperty("modify_at", now);
			store.table(PHOTOS).insert(p);
			store.table("ccfs_file").insert(takenIn);
		}
	}

	/** A photo as CCFlashNetPhoto reads it */
	static JsonObject photoOut(JsonObject p) {
		JsonObject o = p.deepCopy();
		o.addProperty("photo_id", PayPaths.str(p, "id"));
		o.addProperty("album_id", PayPaths.str(p, "ccfs_album_id"));
		return o;
	}

	/** A ccfs photo of the user's (after taking in the uploads), or null */
	static JsonObject photo(Call c) {
		Store.User u = c.user();
		takeInUploads(c.store, u.suid);
		JsonObject p = c.store.table(PHOTOS).find(c.param("photo_id"));
		return p != null && u.suid.equals(PayPaths.str(p, "suid")) && !PayPaths.str(p, "ccfs_album_id").isEmpty() ? p : null;
	}

	/**
	 * PublishOrignalPhotoActivity: uuid, date, files (JSON: filename, md5, fsize, file_time) →
	 * CCFlashPhotoUploadResultBean: uploaded, the md5s of those already among the user's photos.
	 * The files' times are kept, to put each upload in the period it was taken in.
	 */
	JsonObject checkUploaded(Call c) {
		Store.User u = c.user();
		takeInUploads(c.store, u.suid);
		com.google.gson.JsonArray files;
		try {
			files = com.google.gson.JsonParser.parseString(c.param("files")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Call.status(AccountPaths.BAD_INPUT, "没有要导入的照片");
		}
		if (files.size() == 0) {
			return Call.status(AccountPaths.BAD_INPUT, "没有要导入的照片");
		}
		if (c.has("date") && periodOf(c.store, u.suid, c.param("date")) == null) {
			return Call.status(AccountPaths.BAD_INPUT, "该日期还没有拍摄时段，请先插入相册");
		}
		JsonArray uploaded = new JsonArray();
		for (com.google.gson.JsonElement e : files) {
			JsonObject f = e.getAsJsonObject();
			String md5 = PayPaths.str(f, "md5");
			if (md5.isEmpty()) {
				continue;
			}
			if (!c.store.table(PHOTOS).where(p -> u.suid.equals(PayPaths.str(p, "suid"))
					&& !PayPaths.str(p, "ccfs_album_id").isEmpty() && md5.equals(PayPaths.str(p, "md5"))).isEmpty()) {
				uploaded.add(md5);
				continue;
			}
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("md5", md5);
			r.addProperty("filename", PayPaths.str(f, "filename"));
			r.addProperty("file_time", PayPaths.str(f, "file_time"));
			c.store.table("ccfs_upload").insert(r);
		}
		JsonObject out = Call.ok();
		out.add("uploaded", uploaded);
		return out;
	}

	/** ImageUploader (FileUploadQiniuUtil.uploadCCFlashFile): uuid, album_id, photo_id, replace_photo_id, manual → TokenResultBean */
	JsonObject photoToken(Call c) throws Exception {
		Store.User u = c.user();
		if (c.has("album_id") && album(c) == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		String replace = c.param("replace_photo_id");
		if (!replace.isEmpty()) {
			JsonObject p = c.store.table(PHOTOS).find(replace);
			if (p == null || !u.suid.equals(PayPaths.str(p, "suid"))) {
				return Call.status(AccountPaths.BAD_INPUT, "照片不存在");
			}
		}
		String bucket = "ccfs-" + u.suid + "-" + c.param("album_id") + "-" + replace;
		// the reply also names the stored file's address (UploadResult.data.photo_url)
		String body = CloudStorage.RETURN_BODY.substring(0, CloudStorage.RETURN_BODY.length() - 1)
				+ ",\"data\":{\"photo_url\":\"" + CloudStorage.FILE_DOMAIN + "$(key)\"}}";
		JsonObject d = new JsonObject();
		d.addProperty("upload_token", CloudStorage.uploadToken(u.suid, bucket, body));
		d.addProperty("token", d.get("upload_token").getAsString());
		d.addProperty("url", CloudStorage.FILE_DOMAIN);
		d.addProperty("bucket", bucket);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** PhotoPeriodActivity, DeliverPeroidActivity: uuid, album_id, p (from 0), pagesize → CCFlashNetPhotoListResult */
	JsonObject photoList(Call c) {
		JsonObject a = album(c);
		if (a == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		List<JsonObject> all = photosOf(c.store, PayPaths.str(a, "id"));
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 20))) {
			list.add(photoOut(p));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.addProperty("title", PayPaths.str(a, "name"));
		out.addProperty("mediatime", PayPaths.str(a, "start_at"));
		out.add("list", list);
		return out;
	}

	/** PhotoImageActivity: uuid, photo_id; a period with paid orders keeps its photos */
	JsonObject deletePhoto(Call c) {
		JsonObject p = photo(c);
		if (p == null) {
			return Call.status(AccountPaths.BAD_INPUT, "照片不存在");
		}
		JsonObject a = c.store.table("ccfs_album").find(PayPaths.str(p, "ccfs_album_id"));
		if (a != null && !paidOrders(c.store, PayPaths.str(a, "suid"), PayPaths.str(a, "id")).isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, "相册已有订单，不能删除照片");
		}
		c.store.table(PHOTOS).remove(PayPaths.str(p, "id"));
		if (a != null && PayPaths.str(p, "photo_url").equals(PayPaths.str(a, "thumb_url"))) {
			a.addProperty("thumb_url", "");
		}
		return Call.ok("删除成功");
	}

	/** PhotoImageActivity: uuid, album_id, photo_id (one of that period's photos) → its cover */
	JsonObject setThumb(Call c) {
		JsonObject p = photo(c);
		JsonObject a = album(c);
		if (p == null || a == null || !PayPaths.str(a, "id").equals(PayPaths.str(p, "ccfs_album_id"))) {
			return Call.status(AccountPaths.BAD_INPUT, "照片不存在");
		}
		a.addProperty("thumb_url", PayPaths.str(p, "photo_url"));
		return Call.ok();
	}

	/** PhotoLibraryListActivity: uuid, date → every period of that day delivering (or the delivering ones paused) */
	JsonObject deliverByDate(Call c, int status) {
		Store.User u = c.user();
		String date = c.param("date");
		List<JsonObject> periods = c.store.table("ccfs_album").where(a -> u.suid.equals(PayPaths.str(a, "suid"))
				&& !date.isEmpty() && PayPaths.str(a, "start_at").startsWith(date)
				&& (status == DELIVERING || a.get("status").getAsInt() == DELIVERING));
		if (periods.isEmpty()) {
			return Call.status(AccountPaths.BAD_INPUT, status == DELIVERING ? "该日期没有相册" : "该日期没有交付中的相册");
		}
		for (JsonObject a : periods) {
			a.addProperty("status", status);
			if (status == DELIVERING) {
				a.addProperty("delivery_at", Store.time(System.currentTimeMillis()));
			}
		}
		return Call.ok();
	}

	/** PhotoLibraryListActivity: uuid, ccfs_album_id, cloud_album_id → CopyCCSpaceResultBean (count: the photos not yet in that cloud album) */
	JsonObject copyToCloud(Call c) {
		Store.User u = c.user();
		takeInUploads(c.store, u.suid);
		JsonObject a = c.store.table("ccfs_album").find(c.param("ccfs_album_id"));
		JsonObject cloud = c.store.table("album").find(c.param("cloud_album_id"));
		if (a == null || !u.suid.equals(PayPaths.str(a, "suid")) || cloud == null || !u.suid.equals(PayPaths.str(cloud, "suid"))) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		int count = 0;
		String now = Store.time(System.currentTimeMillis());
		for (JsonObject p : photosOf(c.store, PayPaths.str(a, "id"))) {
			String url = PayPaths.str(p, "photo_url");
			if (!c.store.table(PHOTOS).where(r -> PayPaths.str(cloud, "id").equals(PayPaths.str(r, "album_id")) && url.equals(PayPaths.str(r, "photo_url"))).isEmpty()) {
				continue;
			}
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("album_id", PayPaths.str(cloud, "id"));
			r.addProperty("photo_url", url);
			r.addProperty("filename", PayPaths.str(p, "filename"));
			r.addProperty("is_mark", 0);
			r.addProperty("create_at", PayPaths.str(p, "file_time"));
			r.addProperty("modify_at", now);
			r.addProperty("timestamp", PayPaths.str(p, "file_time").substring(0, 7));
			c.store.table(PHOTOS).insert(r);
			count++;
		}
		JsonObject d = new JsonObject();
		d.addProperty("count", count);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** PhotoLibraryListActivity: uuid, album_id → a reminder to the period's customers (a delivering period only) */
	JsonObject remind(Call c) {
		JsonObject a = album(c);
		if (a == null) {
			return Call.status(AccountPaths.BAD_INPUT, "相册不存在");
		}
		if (a.get("status").getAsInt() != DELIVERING) {
			return Call.status(AccountPaths.BAD_INPUT, "相册还未交付");
		}
		JsonObject r = new JsonObject();
		r.addProperty("suid", PayPaths.str(a, "suid"));
		r.addProperty("album_id", PayPaths.str(a, "id"));
		r.addProperty("create_at", Store.time(System.currentTimeMillis()));
		c.store.table("ccfs_remind").insert(r);
		return Call.ok("已提醒");
	}

	/** The paid orders of a photographer's albums (of one album, or all: null) */
	static List<Store.Order> paidOrders(Store store, String suid, String albumId) {
		List<Store.Order> out = new java.util.ArrayList<>();
		for (Store.User customer : store.users()) {
			for (Store.Order o : store.ordersOf(customer.suid)) {
				if (o.paid && suid.equals(PayPaths.str(o.fields, "photographer"))
						&& (albumId == null || albumId.equals(PayPaths.str(o.fields, "album_id")))) {
					out.add(o);
				}
			}
		}
		return out;
	}

	/**
	 * OrderSearchActivity: uuid, page_index (from 0), page_size, album_start_date, album_end_date,
	 * order_field, order_direction → CCFlashAlbumOrderListResultBean: the paid orders of the user's
	 * albums shot in those days, with their photo count and sum.
	 */
	JsonObject orderList(Call c) {
		Store.User u = c.user();
		String from = c.param("album_start_date").trim();
		String to = c.param("album_end_date").trim();
		List<JsonObject> rows = new java.util.ArrayList<>();
		int photos = 0;
		BigDecimal sum = BigDecimal.ZERO;
		for (Store.Order o : paidOrders(c.store, u.suid, null)) {
			JsonObject a = c.store.table("ccfs_album").find(PayPaths.str(o.fields, "album_id"));
			String day = a == null ? "" : PayPaths.str(a, "start_at").substring(0, 10);
			if (a == null || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
				continue;
			}
			JsonObject r = new JsonObject();
			r.addProperty("album_start_at", PayPaths.str(a, "start_at"));
			r.addProperty("album_thumb_url", PayPaths.str(a, "thumb_url"));
			r.addProperty("customer_id", o.suid);
			r.addProperty("photo_count", o.fields.get("photo_count").getAsInt());
			r.addProperty("time", Store.time(o.paidAt));
			r.addProperty("price", PayPaths.str(o.fields, "price"));
			rows.add(r);
			photos += o.fields.get("photo_count").getAsInt();
			sum = sum.add(new BigDecimal(PayPaths.str(o.fields, "price")));
		}
		boolean asc = "asc".equalsIgnoreCase(c.param("order_direction"));
		String field = c.param("order_field").isEmpty() ? "time" : c.param("order_field");
		rows.sort((x, y) -> (asc ? 1 : -1) * PayPaths.str(x, field).compareTo(PayPaths.str(y, field)));
		JsonArray list = new JsonArray();
		Store.Table.page(rows, c.intParam("page_index", 0) + 1, c.intParam("page_size", 20)).forEach(list::add);
		JsonObject out = Call.ok();
		out.addProperty("photo_count", photos);
		out.addProperty("price", sum.toPlainString());
		out.add("list", list);
		return out;
	}

	/** OrignalListActivity / ForwordListActivity: uuid, page_index (from 0), page_size, order_field, order_direction → ResourcesListResult */
	JsonObject libraryList(Call c, boolean forwarded) {
		Store.User u = c.user();
		List<JsonObject> all = c.store.table(ResourcePaths.PACKAGES).where(p -> u.suid.equals(PayPaths.str(p, "suid"))
				&& ResourcePaths.PUBLISHED.equals(PayPaths.str(p, "status")) && p.has("copied_from") == forwarded);
		String field = c.param("order_field").isEmpty() ? "modify_at" : c.param("order_field");
		boolean asc = "asc".equalsIgnoreCase(c.param("order_direction"));
		all.sort((x, y) -> (asc ? 1 : -1) * PayPaths.str(x, field).compareTo(PayPaths.str(y, field)));
		int size = c.intParam("page_size", 20);
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.Table.page(all, c.intParam("page_index", 0) + 1, size)) {
			list.add(withIncome(c.store, u, p, forwarded));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.addProperty("total_page", size <= 0 ? 1 : (all.size() + size - 1) / size);
		out.addProperty("page_index", c.intParam("page_index", 0));
		out.addProperty("page_size", size);
		out.add("list", list);
		return out;
	}

	/**
	 * A listed package with what it earned (EstimatedIncom30DaysActvity): price, the sum, and
	 * income_detail, the income rows of the last 30 days that name it (resource_package_id).
	 */
	static JsonObject withIncome(Store store, Store.User u, JsonObject p, boolean forwarded) {
		JsonObject o = ResourcePaths.packageJson(store, p, false);
		String since = Store.date(System.currentTimeMillis() - 29 * DAY);
		String kind = forwarded ? "forward_resource_package" : "resource_package";
		BigDecimal sum = BigDecimal.ZERO;
		JsonArray detail = new JsonArray();
		for (JsonObject r : store.table("income").ownedBy(u.suid)) {
			if (kind.equals(PayPaths.str(r, "kind")) && PayPaths.str(p, "id").equals(PayPaths.str(r, "resource_package_id"))
					&& PayPaths.str(r, "date").compareTo(since) >= 0) {
				JsonObject d = new JsonObject();
				d.addProperty("date", PayPaths.str(r, "date"));
				d.addProperty("price", PayPaths.str(r, "price"));
				d.addProperty("name", PayPaths.str(p, "name"));
				d.addProperty("resource_package_name", PayPaths.str(p, "name"));
				detail.add(d);
				sum = sum.add(new BigDecimal(PayPaths.str(r, "price")));
			}
		}
		o.addProperty("price", sum.toPlainString());
		o.add("income_detail", detail);
		o.addProperty("forward_at", PayPaths.str(p, forwarded ? "create_at" : "modify_at"));
		return o;
	}

	/**
	 * CcFlashEstimatedIncomeActivity: uuid, page_index (from 0), page_size, start_date, end_date,
	 * album_id, list_type (which of the screen's lists shows the answer), package_source (0 all,
	 * 1 original, 2 forwarded), package_type (a kind, or empty for all) → EstimatedIncomeListResultBean:
	 * what the user earned in those days (of that album), newest first; total the photos sold, price the sum.
	 */
	JsonObject customerOrders(Call c) {
		Store.User u = c.user();
		String from = c.param("start_date");
		String to = c.param("end_date");
		String albumId = c.param("album_id");
		String source = c.param("package_source");
		String type = c.param("package_type");
		List<JsonObject> rows = earnings(c.store, u.suid);
		rows.removeIf(r -> (!albumId.isEmpty() && !albumId.equals(PayPaths.str(r, "album_id")))
				|| (!type.isEmpty() && !type.equals(PayPaths.str(r, "kind")))
				|| ("1".equals(source) || "2".equals(source)) && "2".equals(source) != PayPaths.str(r, "kind").startsWith("forward_")
				|| (!from.isEmpty() && PayPaths.str(r, "date").compareTo(from) < 0)
				|| (!to.isEmpty() && PayPaths.str(r, "date").compareTo(to) > 0));
		int photos = 0;
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject r : rows) {
			JsonObject a = c.store.table("ccfs_album").find(PayPaths.str(r, "album_id"));
			JsonObject p = c.store.table(ResourcePaths.PACKAGES).find(PayPaths.str(r, "resource_package_id"));
			r.addProperty("time", PayPaths.str(r, "time").isEmpty() ? PayPaths.str(r, "date") : PayPaths.str(r, "time"));
			r.addProperty("album_name", a == null ? "" : PayPaths.str(a, "name"));
			r.addProperty("resource_package_name", p == null ? "" : PayPaths.str(p, "name"));
			r.addProperty("package_type", PayPaths.str(r, "kind"));
			photos += r.has("photo_count") ? r.get("photo_count").getAsInt() : 0;
			sum = sum.add(new BigDecimal(PayPaths.str(r, "price")));
		}
		rows.sort((x, y) -> PayPaths.str(y, "time").compareTo(PayPaths.str(x, "time")));
		JsonArray list = new JsonArray();
		Store.Table.page(rows, c.intParam("page_index", 0) + 1, c.intParam("page_size", 20)).forEach(list::add);
		JsonObject out = Call.ok();
		out.addProperty("suid", u.suid);
		out.addProperty("is_k_plan_user", u.kPlan);
		out.addProperty("k_plan_start_at", PayPaths.str(u.info, "k_plan_start_at"));
		out.addProperty("is_bind_wechat", false);
		out.addProperty("total", photos);
		out.addProperty("price", sum.toPlainString());
		out.addProperty("balance", available(c.store, u.suid).toPlainString());
		out.addProperty("commission", "0");
		out.add("list", list);
		return out;
	}
}
