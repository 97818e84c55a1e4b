/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * StartPaths: what the launcher (AdActivity), LoginNewActivity, MainActivity, SpaceService and the
 * home and settings tabs ask at start: the update check, the splash advert, new-notice counts and
 * their read marks, the user's storage/traffic rights and K plan state.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StartPaths implements Area {

	/** Storage every user has without buying any (the stand-in's plan) */
	public static final long FREE_STORAGE_BYTES = 1024L * 1024 * 1024;
	/** Traffic every user has without buying any (the stand-in's plan) */
	public static final long FREE_TRAFFIC_BYTES = 1024L * 1024 * 1024;

	@Override
	public void addTo(Routes r) {
		r.add("Mobile/update", this::update);
		r.add("Advert/get_advert", this::advert);
		r.add("Notice/new_notice", this::newNotice);
		r.add("SpaceUser/mark_read", this::markRead);
		r.add("Space/rights_info", this::rightsInfo);
		r.add("SpaceUserRights/get_rights_info", this::myRights);
		r.add("SpaceUserPlan/get_k_plan_info", this::kPlanInfo);
	}

	/**
	 * LoginNewActivity, MainActivity, SettingNewFragment: version (the app's versionCode) →
	 * UpdateBean. Status 1 offers the release published through ApiStandIn.publishRelease when it
	 * is newer; else 0 with a message (SettingNewFragment shows it).
	 */
	JsonObject update(Call c) {
		int version = c.intParam("version", 0);
		Store.Release r = c.store.release();
		if (r == null || r.version <= version) {
			JsonObject out = Call.ok("当前已是最新版本");
			out.addProperty("version", Math.max(version, r == null ? 0 : r.version));
			return out;
		}
		JsonObject out = Call.status(1, r.message == null ? "发现新版本" : r.message);
		out.addProperty("version", r.version);
		out.addProperty("url", r.url);
		return out;
	}

	// AdActivity.getAd: uuid, dpi → AdvertisingBean (the newest advert published, if any)
	JsonObject advert(Call c) {
		Store.Advert a = c.store.latestAdvert();
		if (a == null) {
			return Call.status(1, "暂无广告");
		}
		JsonObject out = Call.ok();
		out.addProperty("advid", a.advid);
		out.addProperty("advimg", a.advimg);
		out.addProperty("advclickurl", a.advclickurl);
		return out;
	}

	/**
	 * MainActivity.getNoticeNew, SpaceService: uuid → NoticeNewBean: the user's unread counts and,
	 * in list, those of each user of the same mobile.
	 */
	JsonObject newNotice(Call c) {
		Store.User u = c.user();
		JsonObject out = Call.ok();
		counts(c.store, u, out);
		JsonArray list = new JsonArray();
		for (Store.User other : c.store.usersOf(c.store.account(u.mobile))) {
			JsonObject o = new JsonObject();
			counts(c.store, other, o);
			list.add(o);
		}
		out.add("list", list);
		return out;
	}

	private static void counts(Store store, Store.User u, JsonObject o) {
		o.addProperty("suid", u.suid);
		o.addProperty("new_friend_push", store.unread(u.suid, "friend"));
		o.addProperty("new_circle_push", store.unread(u.suid, "circle"));
		o.addProperty("new_received_package", store.unread(u.suid, "package"));
	}

	// MainActivity.markRead: uuid, type ("circle,friend", "package" …)
	JsonObject markRead(Call c) {
		Store.User u = c.user();
		for (String kind : c.param("type").split(",")) {
			if (!kind.trim().isEmpty()) {
				c.store.markRead(u.suid, kind.trim());
			}
		}
		return Call.ok();
	}

	/** Storage of a user: the free part plus the fsize of each paid order that carries one. */
	public static long storageQuota(Store store, Store.User u) {
		long total = FREE_STORAGE_BYTES;
		for (Store.Order o : store.ordersOf(u.suid)) {
			if (o.paid && o.fields.has("fsize")) {
				total += o.fields.get("fsize").getAsLong();
			}
		}
		return total;
	}

	// HomeNewFragment.getRightInfo: uuid → MyRightBean
	JsonObject rightsInfo(Call c) {
		Store.User u = c.user();
		long quota = storageQuota(c.store, u);
		long used = c.store.usedBytes(u.suid);
		JsonObject out = Call.ok();
		out.addProperty("ccid", Integer.parseInt(u.suid));
		out.addProperty("free", quota == FREE_STORAGE_BYTES);
		out.addProperty("subject", quota == FREE_STORAGE_BYTES ? "免费空间" : "存储空间");
		out.addProperty("fsize", quota);
		out.addProperty("used_size", used);
		out.addProperty("unlimited", false);
		out.addProperty("beyond", used > quota);
		out.addProperty("can_upgrade", true);
		out.addProperty("premium_user", false);
		out.addProperty("expire_date", "");
		out.addProperty("remaining", 0);
		out.addProperty("has_gift", false);
		return out;
	}

	// HomeNewFragment, SettingNewFragment, MyRightsActivity: uuid, suid → MyRightsResultBean
	JsonObject myRights(Call c) {
		Store.User u = c.user();
		long quota = storageQuota(c.store, u);
		long used = c.store.usedBytes(u.suid);
		long traffic = c.store.trafficBytes(u.suid);
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		d.addProperty("total_storage_fsize", quota);
		d.addProperty("used_storage_fsize", used);
		d.addProperty("remaining_storage_fsize", Math.max(0, quota - used));
		d.addProperty("storage_rights_fsize", quota);
		d.addProperty("is_storage_default", quota == FREE_STORAGE_BYTES);
		d.addProperty("is_storage_unlimited", false);
		d.addProperty("is_storage_beyond", used > quota);
		d.addProperty("is_storage_rights_expired", false);
		d.addProperty("storage_expire_date", "");
		d.addProperty("can_upgrade_storage", true);
		d.addProperty("can_buy_storage", true);
		d.addProperty("total_traffic_fsize", FREE_TRAFFIC_BYTES);
		d.addProperty("used_traffic_fsize", traffic);
		d.addProperty("remaining_traffic_fsize", Math.max(0, FREE_TRAFFIC_BYTES - traffic));
		d.addProperty("is_t_plan_user", FlashPaths.tPlan(c.store, u) != null);
		d.addProperty("is_k_plan_user", u.kPlan);
		d.addProperty("is_bind_wechat", false);
		d.add("storage_details", new JsonArray());
		d.add("traffic_details", new JsonArray());
		d.add("storage_rights_details", new JsonArray());
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	// MainActivity.getSpaceKPlanUserInfoNew, KPlanMainNewActivity, KPlanWithdrawActivity: uuid → TPlanResultBean
	JsonObject kPlanInfo(Call c) {
		Store.User u = c.user();
		JsonObject d = new JsonObject();
		d.addProperty("suid", u.suid);
		d.addProperty("is_k_plan_user", u.kPlan);
		d.addProperty("is_t_plan_user", FlashPaths.tPlan(c.store, u) != null);
		d.addProperty("is_bind_wechat", false);
		d.addProperty("status", u.kPlan ? 1 : 0);
		d.addProperty("enable", u.kPlan);
		d.addProperty("can_apply", !u.kPlan);
		d.addProperty("is_storage_default", storageQuota(c.store, u) == FREE_STORAGE_BYTES);
		d.addProperty("storage_fsize", storageQuota(c.store, u));
		d.addProperty("remaining_traffic_fsize", Math.max(0, FREE_TRAFFIC_BYTES - c.store.trafficBytes(u.suid)));
		FlashPaths.incomeInto(c.store, u.suid, d);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}
}
