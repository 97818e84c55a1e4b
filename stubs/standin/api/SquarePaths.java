/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * SquarePaths: the CC square and the campaigns (活动). Callers: ui/square (SquareNewFragment's lists
 * SquareLast/Recommand/Follow/Rank7/Rank30/Rank365Fragment, SquarePublishListNewActivity,
 * SquareMyShareActivity, SquareMyFollowActivity, SquareShareLoveActivity, the delete-comment
 * screens) and ui/compaign (CompaignNewFragment, CompaignCreate/EditActivity,
 * CompaignMembersListActivity, CompaignMemberRemark/ChangeMasterActivity, CompaignListCodeActivity,
 * CompaignPublishFragment, CompaignLastFragment).
 *
 * A square item is a package (PackagePaths, table "package") sent with to_cc_square or
 * to_cc_square_private; its square_item_id is the package id. What the square adds is kept on the
 * package row: square_recalled, square_deleted, square_hidden, square_recommend, square_sticky.
 * Likes are rows of "like" (key "square-" + id), comments rows of "comment" (HomePaths, item
 * "square-" + id), shares (collected items, 我的分享/收藏) rows of "square_share" (suid, item),
 * follows rows of "follow" (CirclePaths: suid, follow_suid).
 *
 * Square auditors (recommend, pin, hide) are users whose info has square_auditor.
 *
 * A campaign is a row of "cc_activity": suid (the master), title, description, thumb,
 * participation_code, status (未发布, 进行中, 暂停, 取消), members (suid → remark), create_at. A
 * participation code is made for a circle (table "participation_code": circle_id, code); a campaign
 * created with it is open to that circle's members (joining with the code). An item of a campaign
 * is a package sent with activity_id (activity_item_id = the package id); its likes and comments
 * are keyed "activity-" + id.
 *
 * The share of a post (clickShare → CCFlashTransfer/send_package, called only by the square's and the
 * campaigns' lists) puts it among the user's shares: a row of "square_share" (suid, item "square-" +
 * id and square_item_id, or "activity-" + id and activity_item_id; share_time), which
 * CCSquareShare/get_list (我的分享) lists and the items' share_count and heat count.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SquarePaths implements Area {

	public static final String CAMPAIGN = "cc_activity";
	public static final int REFUSED = -1;
	public static final int NOT_FOUND = 3180001;
	public static final int NOT_MASTER = 3180002;
	static final long DAY_MS = 24L * 3600 * 1000;
	/** A campaign's status, as CompaignListAdapter names them */
	public static final String READY = "未发布";
	public static final String PUBLISHED = "进行中";
	public static final String PAUSED = "暂停";
	public static final String CANCELED = "取消";

	@Override
	public void addTo(Routes r) {
		r.add("CCSquareItem/get_list", this::squareList);
		r.add("CCSquare/get_info", this::squareInfo);
		r.add("CCSquare/follow", this::follow);
		r.add("CCSquareItem/like", c -> like(c, "square_item_ids", "square-"));
		r.add("CCSquareItem/comment_delete", c -> commentDelete(c, "square-"));
		r.add("CCSquareItem/recall", this::recall);
		r.add("CCSquareItem/delete", this::delete);
		r.add("CCSquareItem/set_accessibility", this::accessibility);
		r.add("CCSquareItem/share", this::share);
		r.add("CCSquareItem/share_delete", this::shareDelete);
		r.add("CCSquareShare/get_list", this::shareList);
		r.add("CCFlashTransfer/send_package", this::sendPackage);
		r.add("CCSquareRecommend/add", c -> recommend(c, true));
		r.add("CCSquareRecommend/delete", c -> recommend(c, false));
		r.add("CCSquareRecommend/sticky_top", c -> sticky(c, true));
		r.add("CCSquareRecommend/cancel_sticky_top", c -> sticky(c, false));
		r.add("CCSquareItem/hidden_by_auditor", this::hiddenByAuditor);
		r.add("CCSquareItem/resend", this::resend);
		r.add("CCSquare/modify_banner", this::modifyBanner);

		r.add("CCActivity/create", this::create);
		r.add("CCActivity/modify", this::modify);
		r.add("CCActivity/get_list", this::campaignList);
		r.add("CCActivity/published_activities", this::publishedList);
		r.add("CCActivity/publish", c -> setStatus(c, PUBLISHED));
		r.add("CCActivity/pause", c -> setStatus(c, PAUSED));
		r.add("CCActivity/resume", c -> setStatus(c, PUBLISHED));
		r.add("CCActivity/cancel", c -> setStatus(c, CANCELED));
		r.add("CCActivity/remove", this::remove);
		r.add("CCActivity/leave", this::leave);
		r.add("CCActivity/get_members", this::members);
		r.add("CCActivity/add_members", this::addMembers);
		r.add("CCActivity/remove_members", this::removeMembers);
		r.add("CCActivity/remark_member", this::remarkMember);
		r.add("CCActivity/change_master", this::changeMaster);
		r.add("CCActivityParticipation/create_code", this::createCode);
		r.add("CCActivityParticipation/get_bind_activities", this::boundActivities);
		r.add("CCActivityItem/get_list", this::itemList);
		r.add("CCActivityItem/like", c -> like(c, "activity_item_ids", "activity-"));
		r.add("CCActivityItem/comment", this::itemComment);
		r.add("CCActivityItem/comment_delete", c -> commentDelete(c, "activity-"));
		r.add("CCActivityItem/recall", this::recall);
		r.add("CCActivityItem/resend", this::resend);
		r.add("CCActivityItem/delete", this::itemDelete);
		r.add("CCActivityItem/hidden_by_master", this::hiddenByMaster);
	}

	// ---- 广场 ----

	static boolean onSquare(JsonObject p) {
		JsonObject w = p.getAsJsonObject("ways");
		return w != null && (bool(w, "to_cc_square") || bool(w, "to_cc_square_private")) && !bool(p, "square_deleted");
	}

	/** Who may see a square item: its sender always; others when it is public, not recalled nor hidden. */
	static boolean visible(JsonObject p, String suid) {
		if (suid.equals(str(p, "suid"))) {
			return true;
		}
		JsonObject w = p.getAsJsonObject("ways");
		return bool(w, "to_cc_square") && !bool(p, "square_private") && !bool(p, "square_recalled") && !bool(p, "square_hidden");
	}

	static int heat(Store store, String key) {
		String id = key.substring(key.indexOf('-') + 1);
		return HomePaths.likes(store, key).size() + HomePaths.commentCount(store, commentKey(key.substring(0, key.indexOf('-') + 1), id))
				+ store.table("square_share").where(r -> key.equals(str(r, "item"))).size();
	}

	/** SquareInfo / CompaignSquareInfo: the package as its sender sees it, and what the square adds. */
	static JsonObject itemJson(Store store, JsonObject p, Store.User me, String prefix) {
		Store.User sender = store.user(str(p, "suid"));
		JsonObject o = PackagePaths.sentJson(store, p, sender == null ? me : sender);
		String id = str(p, "id");
		String key = prefix + id;
		o.remove("recipients");
		o.remove("status");
		if ("square-".equals(prefix)) {
			o.addProperty("square_item_id", id);
			o.addProperty("is_recommend", bool(p, "square_recommend"));
			o.addProperty("is_private", bool(p, "square_private") || !bool(p.getAsJsonObject("ways"), "to_cc_square"));
			o.addProperty("is_hidden_by_auditor", bool(p, "square_hidden"));
			o.addProperty("can_auditor_delete", auditor(me));
			o.addProperty("can_auditor_hidden", auditor(me));
			o.addProperty("square_recommend_sticky_top", bool(p, "square_sticky"));
			o.add("comment_list", HomePaths.commentsOf(store, id));
		} else {
			o.addProperty("activity_item_id", id);
			o.addProperty("activity_id", str(p, "activity_id"));
			JsonObject a = store.table(CAMPAIGN).find(str(p, "activity_id"));
			boolean master = a != null && me.suid.equals(str(a, "suid"));
			o.addProperty("is_hidden_by_master", bool(p, "square_hidden"));
			o.addProperty("can_master_delete", master);
			o.addProperty("can_master_hidden", master);
			JsonArray comments = HomePaths.commentsOf(store, key);
			for (JsonElement e : comments) {
				e.getAsJsonObject().addProperty("activity_item_id", id);
			}
			o.add("comment_list", comments);
		}
		o.addProperty("is_recalled", bool(p, "square_recalled"));
		o.addProperty("like_count", HomePaths.likes(store, key).size());
		String ck = commentKey(prefix, id);
		o.addProperty("comment_count", HomePaths.commentCount(store, ck));
		int shares = store.table("square_share").where(r -> key.equals(str(r, "item"))).size();
		o.addProperty("share_count", shares);
		o.addProperty("heat", heat(store, key));
		o.addProperty("is_liked", !store.table("like").where(r -> key.equals(str(r, "key")) && me.suid.equals(str(r, "suid"))).isEmpty());
		o.addProperty("is_commented", !store.table("comment").where(r -> ck.equals(str(r, "item")) && me.suid.equals(str(r, "suid"))).isEmpty());
		o.addProperty("is_shared", !store.table("square_share").where(r -> key.equals(str(r, "item")) && me.suid.equals(str(r, "suid"))).isEmpty());
		o.addProperty("is_followed", CirclePaths.follows(store, me.suid, str(p, "suid")));
		o.addProperty("thumb", firstPhoto(p));
		if ("work".equals(str(p, "type")) && o.has("work_list")) {
			// the detail (SquareWorkDetailActivity) shows a work's description too
			JsonArray works = o.getAsJsonArray("work_list");
			JsonArray sources = p.getAsJsonArray("sources");
			for (int i = 0; i < works.size() && i < sources.size(); i++) {
				works.get(i).getAsJsonObject().addProperty("description",
						PackagePaths.first(sources.get(i).getAsJsonObject(), "description", "remark", "content"));
			}
		}
		return o;
	}

	private static String firstPhoto(JsonObject p) {
		for (JsonElement e : p.getAsJsonArray("sources")) {
			String u = PackagePaths.first(e.getAsJsonObject(), "photo_url", "thumb", "video_thumb", "url");
			if (!u.isEmpty()) {
				return u;
			}
		}
		return "";
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort(Comparator.comparingLong((JsonObject p) -> p.get("sent_at").getAsLong()).reversed()
				.thenComparing(p -> -Long.parseLong(str(p, "id"))));
		return rows;
	}

	/**
	 * The square's lists (p from 0, pagesize): query latest (newest first), recommend (recommended
	 * ones, sticky first), follow (by users one follows), rank7/rank30/rank365 (sent within so many
	 * days, by heat); or suid (one sender's items: all of them for the sender himself); keyword and
	 * sender_name narrow any of them → SquareListResultBean.
	 */
	JsonObject squareList(Call c) {
		Store.User me = c.user();
		String query = c.param("query");
		String suid = c.param("suid");
		String keyword = c.param("keyword");
		String senderName = c.param("sender_name");
		long now = System.currentTimeMillis();
		List<JsonObject> all = c.store.table(PackagePaths.TABLE).where(p -> onSquare(p) && visible(p, me.suid)
				&& (suid.isEmpty() || suid.equals(str(p, "suid")))
				&& (keyword.isEmpty() || str(p, "name").contains(keyword) || str(p, "remark").contains(keyword))
				&& (senderName.isEmpty() || nameOf(c.store, str(p, "suid")).contains(senderName)));
		if (suid.isEmpty() || !suid.equals(me.suid)) {
			all.removeIf(p -> !suid.equals(str(p, "suid")) && (bool(p, "square_recalled")
					|| !bool(p.getAsJsonObject("ways"), "to_cc_square")));
		}
		newestFirst(all);
		if ("recommend".equals(query)) {
			all.removeIf(p -> !bool(p, "square_recommend"));
			all.sort(Comparator.comparing((JsonObject p) -> !bool(p, "square_sticky")));
		} else if ("follow".equals(query)) {
			all.removeIf(p -> !CirclePaths.follows(c.store, me.suid, str(p, "suid")));
		} else if (query.startsWith("rank")) {
			int days = Integer.parseInt(query.substring(4));
			all.removeIf(p -> now - p.get("sent_at").getAsLong() > days * DAY_MS);
			all.sort(Comparator.comparingInt((JsonObject p) -> -heat(c.store, "square-" + str(p, "id"))));
		}
		JsonObject out = Call.ok();
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 10))) {
			list.add(itemJson(c.store, p, me, "square-"));
		}
		out.add("list", list);
		out.addProperty("total", all.size());
		counts(c.store, out, suid.isEmpty() ? me.suid : suid);
		return out;
	}

	/** The counters of a user's square (publish_count, be_liked_count, …, follow_count, banner). */
	static void counts(Store store, JsonObject out, String suid) {
		List<JsonObject> mine = store.table(PackagePaths.TABLE).where(p -> onSquare(p) && suid.equals(str(p, "suid")));
		int liked = 0;
		int shared = 0;
		for (JsonObject p : mine) {
			String key = "square-" + str(p, "id");
			liked += HomePaths.likes(store, key).size();
			shared += store.table("square_share").where(r -> key.equals(str(r, "item"))).size();
		}
		out.addProperty("publish_count", mine.size());
		out.addProperty("be_liked_count", liked);
		out.addProperty("be_shared_count", shared);
		out.addProperty("be_saved_count", 0);
		out.addProperty("follow_count", CirclePaths.followedBy(store, suid).size());
		Store.User u = store.user(suid);
		out.addProperty("banner", u == null ? "" : u.get("square_banner"));
	}

	// SquarePublishListNewActivity: suid → SquareInfoDetail (banner, fans_count and the counters)
	JsonObject squareInfo(Call c) {
		Store.User me = c.user();
		String suid = c.has("suid") ? c.param("suid") : me.suid;
		JsonObject out = Call.ok();
		counts(c.store, out, suid);
		out.addProperty("fans_count", c.store.table("follow").where(r -> suid.equals(str(r, "follow_suid"))).size());
		return out;
	}

	// addFollowNew: suids (comma-joined), action on/off → status 0
	JsonObject follow(Call c) {
		Store.User me = c.user();
		boolean on = "on".equals(c.param("action"));
		for (String s : PackagePaths.split(c.param("suids"))) {
			if (c.store.user(s) == null) {
				return Call.status(REFUSED, "该用户不存在");
			}
			if (s.equals(me.suid)) {
				return Call.status(REFUSED, "不能关注自己");
			}
			List<JsonObject> rows = c.store.table("follow").where(r -> me.suid.equals(str(r, "suid")) && s.equals(str(r, "follow_suid")));
			if (on && rows.isEmpty()) {
				JsonObject f = new JsonObject();
				f.addProperty("suid", me.suid);
				f.addProperty("follow_suid", s);
				f.addProperty("follow_time", Store.time(System.currentTimeMillis()));
				c.store.table("follow").insert(f);
			} else if (!on) {
				rows.forEach(r -> c.store.table("follow").remove(str(r, "id")));
			}
		}
		return Call.ok(on ? "关注成功" : "已取消关注");
	}

	/** likeAutoNew / likeAutoNewCompaign: ids (comma-joined), action on/off → LikeAutoBean (status 0, action). */
	JsonObject like(Call c, String idsKey, String prefix) {
		Store.User me = c.user();
		boolean on = "on".equals(c.param("action"));
		Store.Table t = c.store.table("like");
		for (String id : PackagePaths.split(c.param(idsKey))) {
			JsonObject p = c.store.table(PackagePaths.TABLE).find(id);
			if (p == null || ("square-".equals(prefix) ? !onSquare(p) : str(p, "activity_id").isEmpty())) {
				return Call.status(NOT_FOUND, "内容不存在或已删除");
			}
			String key = prefix + id;
			List<JsonObject> mine = t.where(r -> key.equals(str(r, "key")) && me.suid.equals(str(r, "suid")));
			if (on && mine.isEmpty()) {
				JsonObject l = new JsonObject();
				l.addProperty("key", key);
				l.addProperty("suid", me.suid);
				l.addProperty("name", me.get("name"));
				l.addProperty("creat_at", Store.time(System.currentTimeMillis()));
				t.insert(l);
			} else if (!on) {
				mine.forEach(l -> t.remove(str(l, "id")));
			}
		}
		JsonObject out = Call.ok();
		out.addProperty("action", on ? "on" : "off");
		return out;
	}

	/**
	 * comment_id (one), comment_ids (comma-joined) or activity_item_id (all of an item's): one
	 * deletes one's own comments; the sender of the item (the campaign's master for a campaign
	 * item) deletes any on it. Replies go with their comment.
	 */
	JsonObject commentDelete(Call c, String prefix) {
		Store.User me = c.user();
		List<JsonObject> rows = new ArrayList<>();
		if (c.has("activity_item_id")) {
			String key = commentKey(prefix, c.param("activity_item_id"));
			rows.addAll(c.store.table("comment").where(r -> key.equals(str(r, "item"))));
		}
		List<String> ids = new ArrayList<>(PackagePaths.split(c.param("comment_ids")));
		if (c.has("comment_id")) {
			ids.add(c.param("comment_id"));
		}
		for (String id : ids) {
			JsonObject row = HomePaths.comment(c.store, id);
			if (row == null) {
				return Call.status(NOT_FOUND, "评论不存在或已删除");
			}
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return Call.status(NOT_FOUND, "请选择要删除的评论");
		}
		for (JsonObject row : rows) {
			if (!me.suid.equals(str(row, "suid")) && !ownsItem(c.store, me.suid, str(row, "item"))) {
				return Call.status(REFUSED, "只能删除自己的评论");
			}
		}
		Store.Table t = c.store.table("comment");
		for (JsonObject row : rows) {
			for (JsonObject r : HomePaths.replies(c.store, str(row, "id"))) {
				t.remove(str(r, "id"));
			}
			t.remove(str(row, "id"));
		}
		return Call.ok("删除成功");
	}

	private static boolean ownsItem(Store store, String suid, String key) {
		boolean activity = key.startsWith("activity-");
		JsonObject p = store.table(PackagePaths.TABLE).find(activity ? key.substring(9) : key);
		if (p == null) {
			return false;
		}
		if (activity) {
			JsonObject a = store.table(CAMPAIGN).find(str(p, "activity_id"));
			return a != null && suid.equals(str(a, "suid"));
		}
		return suid.equals(str(p, "suid"));
	}

	/** The sender's own square item (square_item_id or activity_item_id), or null. */
	private static JsonObject ownItem(Call c, Store.User me) {
		String id = c.has("square_item_id") ? c.param("square_item_id") : c.param("activity_item_id");
		JsonObject p = c.store.table(PackagePaths.TABLE).find(id);
		return p != null && me.suid.equals(str(p, "suid")) ? p : null;
	}

	// squareRecall / squareRecallCompain: the sender takes an item back (it stays in his own list)
	JsonObject recall(Call c) {
		JsonObject p = ownItem(c, c.user());
		if (p == null) {
			return Call.status(NOT_FOUND, "只能撤回自己发布的内容");
		}
		p.addProperty("square_recalled", true);
		return Call.ok("撤回成功");
	}

	// ccSquareitemDelete: the sender removes an item from the square
	JsonObject delete(Call c) {
		JsonObject p = ownItem(c, c.user());
		if (p == null) {
			return Call.status(NOT_FOUND, "只能删除自己发布的内容");
		}
		p.addProperty("square_deleted", true);
		return Call.ok("删除成功");
	}

	// ccSquareitemSetAccessibility: square_item_id, is_private (the state now shown: it flips)
	JsonObject accessibility(Call c) {
		JsonObject p = ownItem(c, c.user());
		if (p == null) {
			return Call.status(NOT_FOUND, "只能设置自己发布的内容");
		}
		p.addProperty("square_private", !bool(p, "square_private"));
		return Call.ok();
	}

	// ccSquareiShare (share love, 收藏): square_item_id → the item is in the user's shares
	JsonObject share(Call c) {
		Store.User me = c.user();
		String id = c.param("square_item_id");
		JsonObject p = c.store.table(PackagePaths.TABLE).find(id);
		if (p == null || !onSquare(p) || !visible(p, me.suid)) {
			return Call.status(NOT_FOUND, "内容不存在或已删除");
		}
		String key = "square-" + id;
		Store.Table t = c.store.table("square_share");
		if (t.where(r -> key.equals(str(r, "item")) && me.suid.equals(str(r, "suid"))).isEmpty()) {
			JsonObject s = new JsonObject();
			s.addProperty("suid", me.suid);
			s.addProperty("item", key);
			s.addProperty("square_item_id", id);
			s.addProperty("remark", c.param("remark"));
			s.addProperty("share_time", System.currentTimeMillis());
			t.insert(s);
		}
		return Call.ok("分享成功");
	}

	// ccSquareiShareDelete: square_share_id → that share of the user is gone
	JsonObject shareDelete(Call c) {
		Store.User me = c.user();
		JsonObject s = c.store.table("square_share").find(c.param("square_share_id"));
		if (s == null || !me.suid.equals(str(s, "suid"))) {
			return Call.status(NOT_FOUND, "分享不存在");
		}
		c.store.table("square_share").remove(str(s, "id"));
		return Call.ok("删除成功");
	}

	/**
	 * clickShare of the square's and the campaigns' lists: package_id with square_item_id (and
	 * square_share_id when shared from a share) or activity_item_id → the item among the user's
	 * shares (one row a user and item; sharing again makes it the newest), and its link, code and
	 * poster → FlashListResultBean (data: FlashBean).
	 */
	JsonObject sendPackage(Call c) {
		Store.User me = c.user();
		boolean square = c.has("square_item_id");
		String id = square ? c.param("square_item_id") : c.param("activity_item_id");
		String prefix = square ? "square-" : "activity-";
		JsonObject p = c.store.table(PackagePaths.TABLE).find(id);
		JsonObject a = p == null ? null : c.store.table(CAMPAIGN).find(str(p, "activity_id"));
		if (p == null || !str(p, "id").equals(c.param("package_id")) || (square ? !onSquare(p) || !visible(p, me.suid)
				: a == null || !isMember(c.store, a, me.suid) || bool(p, "square_deleted"))) {
			return Call.status(NOT_FOUND, "内容不存在或已删除");
		}
		if (square && c.has("square_share_id")) {
			JsonObject via = c.store.table("square_share").find(c.param("square_share_id"));
			if (via == null || !id.equals(str(via, "square_item_id"))) {
				return Call.status(NOT_FOUND, "分享不存在");
			}
		}
		String key = prefix + id;
		Store.Table t = c.store.table("square_share");
		List<JsonObject> mine = t.where(r -> key.equals(str(r, "item")) && me.suid.equals(str(r, "suid")));
		JsonObject s = mine.isEmpty() ? new JsonObject() : mine.get(0);
		s.addProperty("suid", me.suid);
		s.addProperty("item", key);
		s.addProperty(square ? "square_item_id" : "activity_item_id", id);
		s.addProperty("share_time", System.currentTimeMillis());
		if (mine.isEmpty()) {
			t.insert(s);
		}
		JsonObject d = new JsonObject();
		d.addProperty("name", str(p, "name"));
		d.addProperty("type", str(p, "type"));
		d.addProperty(square ? "square_item_id" : "activity_item_id", id);
		d.addProperty("package_id", id);
		d.addProperty("total", p.getAsJsonArray("sources").size());
		d.addProperty("fsize", PackagePaths.fsize(p));
		d.addProperty("expire_time", Store.time(p.get("expire_at").getAsLong()));
		d.addProperty("flash_transfer_item_id", str(s, "id"));
		d.addProperty("flash_transfer_share_url", PackagePaths.shareUrl(id) + "?" + (square ? "square" : "activity")
				+ "_share_id=" + str(s, "id"));
		d.addProperty("flash_transfer_qrcode_url", PackagePaths.codeImage(c.store, p, "qrcode"));
		d.addProperty("flash_transfer_poster_url", PackagePaths.codeImage(c.store, p, "poster"));
		JsonObject out = Call.ok("分享成功");
		out.add("data", d);
		return out;
	}

	// SquareMyShareActivity: p, pagesize → the items the user shared, newest share first
	JsonObject shareList(Call c) {
		Store.User me = c.user();
		List<JsonObject> shares = c.store.table("square_share").ownedBy(me.suid);
		shares.sort(Comparator.comparingLong((JsonObject s) -> -s.get("share_time").getAsLong()));
		JsonArray list = new JsonArray();
		List<JsonObject> live = new ArrayList<>();
		for (JsonObject s : shares) {
			JsonObject p = c.store.table(PackagePaths.TABLE).find(str(s, "square_item_id"));
			if (p != null && onSquare(p)) {
				live.add(s);
			}
		}
		for (JsonObject s : Store.Table.page(live, c.intParam("p", 0) + 1, c.intParam("pagesize", 10))) {
			JsonObject p = c.store.table(PackagePaths.TABLE).find(str(s, "square_item_id"));
			JsonObject o = itemJson(c.store, p, me, "square-");
			o.addProperty("square_share_id", str(s, "id"));
			o.addProperty("is_square_share_package", true);
			o.addProperty("sharer_suid", me.suid);
			o.addProperty("sharer_name", me.get("name"));
			o.addProperty("sharer_faceimg", me.get("faceimg"));
			list.add(o);
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		out.addProperty("total", live.size());
		counts(c.store, out, me.suid);
		return out;
	}

	/** A square auditor: a user whose info has square_auditor (AccountPaths reports cc_square.auditor). */
	static boolean auditor(Store.User u) {
		return HomePaths.truthy(u.get("square_auditor"));
	}

	// ccSquareRecommandAdd / Delete: square_item_id; only the square's auditors recommend
	JsonObject recommend(Call c, boolean on) {
		if (!auditor(c.user())) {
			return Call.status(REFUSED, "只有广场审核员可以推荐");
		}
		JsonObject p = c.store.table(PackagePaths.TABLE).find(c.param("square_item_id"));
		if (p == null || !onSquare(p)) {
			return Call.status(NOT_FOUND, "内容不存在或已删除");
		}
		p.addProperty("square_recommend", on);
		return Call.ok();
	}

	// ccSquareRecommandStickyTop / CancelStickyTop: an auditor pins a recommended item on top of the list
	JsonObject sticky(Call c, boolean on) {
		if (!auditor(c.user())) {
			return Call.status(REFUSED, "只有广场审核员可以置顶");
		}
		JsonObject p = c.store.table(PackagePaths.TABLE).find(c.param("square_item_id"));
		if (p == null || !onSquare(p) || !bool(p, "square_recommend")) {
			return Call.status(NOT_FOUND, "只能置顶推荐的内容");
		}
		p.addProperty("square_sticky", on);
		return Call.ok();
	}

	// ccSquareitemHidden: an auditor hides an item from the square, or shows it again
	JsonObject hiddenByAuditor(Call c) {
		if (!auditor(c.user())) {
			return Call.status(REFUSED, "只有广场审核员可以屏蔽");
		}
		JsonObject p = c.store.table(PackagePaths.TABLE).find(c.param("square_item_id"));
		if (p == null || !onSquare(p)) {
			return Call.status(NOT_FOUND, "内容不存在或已删除");
		}
		p.addProperty("square_hidden", !bool(p, "square_hidden"));
		return Call.ok();
	}

	// squareResend / squareResendCompaign: the sender publishes a recalled item again, with a new name and remark
	JsonObject resend(Call c) {
		JsonObject p = ownItem(c, c.user());
		if (p == null) {
			return Call.status(NOT_FOUND, "只能重发自己发布的内容");
		}
		if (c.has("name")) {
			p.addProperty("name", c.param("name"));
		}
		if (c.has("remark")) {
			p.addProperty("remark", c.param("remark"));
		}
		p.addProperty("square_recalled", false);
		p.addProperty("sent_at", System.currentTimeMillis());
		return Call.ok("重发成功");
	}

	// ccSquareModifyBanner: banner (an uploaded image's url) → the user's square page banner
	JsonObject modifyBanner(Call c) {
		Store.User me = c.user();
		if (!c.has("banner")) {
			return Call.status(REFUSED, "请选择图片");
		}
		me.info.addProperty("square_banner", c.param("banner"));
		return Call.ok();
	}

	// ---- 活动 ----

	/** The campaign a request's activity_id names, or null. */
	private static JsonObject campaign(Call c) {
		return c.store.table(CAMPAIGN).find(c.param("activity_id"));
	}

	static boolean isMember(Store store, JsonObject a, String suid) {
		return everyone(store, a).contains(suid);
	}

	/** The circle whose participation code a campaign was created with, or "". */
	static String codeCircle(Store store, JsonObject a) {
		String code = str(a, "participation_code");
		if (code.isEmpty()) {
			return "";
		}
		List<JsonObject> rows = store.table("participation_code").where(r -> code.equalsIgnoreCase(str(r, "code")));
		return rows.isEmpty() ? "" : str(rows.get(0), "circle_id");
	}

	/**
	 * The users a campaign is open to: its master, its members, and (joined with the code) the
	 * members of the circle whose participation code it was created with.
	 */
	static List<String> everyone(Store store, JsonObject a) {
		List<String> out = new ArrayList<>();
		out.add(str(a, "suid"));
		for (String s : a.getAsJsonObject("members").keySet()) {
			if (!out.contains(s)) {
				out.add(s);
			}
		}
		String circle = codeCircle(store, a);
		if (!circle.isEmpty()) {
			for (String s : PackagePaths.circleMembers(store, circle, "")) {
				if (!out.contains(s) && !bool(a, "left_" + s)) {
					out.add(s);
				}
			}
		}
		return out;
	}

	static JsonObject campaignJson(Store store, JsonObject a, Store.User me) {
		JsonObject o = new JsonObject();
		boolean master = me.suid.equals(str(a, "suid"));
		Store.User m = store.user(str(a, "suid"));
		String status = str(a, "status");
		o.addProperty("activity_id", str(a, "id"));
		o.addProperty("master_suid", str(a, "suid"));
		o.addProperty("master_name", m == null ? "" : m.get("name"));
		o.addProperty("master_faceimg", m == null ? "" : m.get("faceimg"));
		for (String k : new String[]{"title", "thumb", "description", "create_at", "publish_at", "modify_at",
				"expire_at", "participation_code"}) {
			o.addProperty(k, str(a, k));
		}
		o.addProperty("status", status);
		o.addProperty("members_count", everyone(store, a).size());
		o.addProperty("is_master", master);
		o.addProperty("is_ready", READY.equals(status));
		o.addProperty("activity_can_modify", master);
		o.addProperty("activity_can_change_master", master);
		o.addProperty("activity_can_publish", master && READY.equals(status));
		o.addProperty("activity_can_delete", master);
		o.addProperty("status_can_pause", master && PUBLISHED.equals(status));
		o.addProperty("status_can_resume", master && PAUSED.equals(status));
		o.addProperty("status_can_cancel", master && !CANCELED.equals(status));
		o.addProperty("status_can_extend", false);
		o.addProperty("is_deleted", false);
		return o;
	}

	/**
	 * CompaignCreateActivity: title (1–30), description, thumb (the cover's url), participation_code,
	 * publish, suids, circle_ids (the members: friends, or a circle's members) → HttpCreateAlbumResult.
	 */
	JsonObject create(Call c) {
		Store.User me = c.user();
		String title = c.param("title");
		if (title.isEmpty() || title.length() > 30) {
			return Call.status(REFUSED, "活动名称不能为空且不超过30个字");
		}
		if (!c.has("thumb")) {
			return Call.status(REFUSED, "封面不能为空");
		}
		JsonObject members = new JsonObject();
		for (String s : PackagePaths.split(c.param("suids"))) {
			if (c.store.user(s) == null) {
				return Call.status(REFUSED, "成员不存在");
			}
			members.addProperty(s, "");
		}
		for (String circle : PackagePaths.split(c.param("circle_ids"))) {
			for (String s : PackagePaths.circleMembers(c.store, circle, me.suid)) {
				members.addProperty(s, "");
			}
		}
		String code = c.param("participation_code");
		if (members.size() == 0 && code.isEmpty()) {
			return Call.status(REFUSED, "请选择活动成员或输入参与码");
		}
		if (!code.isEmpty() && c.store.table("participation_code").where(r -> code.equalsIgnoreCase(str(r, "code"))).isEmpty()) {
			return Call.status(REFUSED, "活动参与码无效");
		}
		members.remove(me.suid);
		JsonObject a = new JsonObject();
		String now = Store.time(System.currentTimeMillis());
		a.addProperty("suid", me.suid);
		a.addProperty("title", title);
		a.addProperty("description", c.param("description"));
		a.addProperty("thumb", c.param("thumb"));
		a.addProperty("participation_code", code);
		a.addProperty("status", c.boolParam("publish") ? PUBLISHED : READY);
		a.addProperty("create_at", now);
		a.addProperty("modify_at", now);
		a.addProperty("publish_at", c.boolParam("publish") ? now : "");
		a.addProperty("expire_at", Store.time(System.currentTimeMillis() + 30 * DAY_MS));
		a.add("members", members);
		c.store.table(CAMPAIGN).insert(a);
		JsonObject out = Call.ok("新建活动成功");
		out.addProperty("id", str(a, "id"));
		return out;
	}

	// CompaignEditActivity: activity_id, title, description, thumb → the master's campaign changes
	JsonObject modify(Call c) {
		Store.User me = c.user();
		JsonObject a = campaign(c);
		if (a == null) {
			return Call.status(NOT_FOUND, "活动不存在");
		}
		if (!me.suid.equals(str(a, "suid"))) {
			return Call.status(NOT_MASTER, "只有活动主持人可以修改活动");
		}
		String title = c.param("title");
		if (title.isEmpty() || title.length() > 30) {
			return Call.status(REFUSED, "活动名称不能为空且不超过30个字");
		}
		a.addProperty("title", title);
		a.addProperty("description", c.param("description"));
		if (c.has("thumb")) {
			a.addProperty("thumb", c.param("thumb"));
		}
		a.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		JsonObject out = Call.ok("修改成功");
		out.addProperty("id", str(a, "id"));
		return out;
	}

	private JsonObject campaignPage(Call c, Store.User me, List<JsonObject> all) {
		all.sort(Comparator.comparingLong((JsonObject a) -> -Long.parseLong(str(a, "id"))));
		JsonArray list = new JsonArray();
		for (JsonObject a : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 20))) {
			list.add(campaignJson(c.store, a, me));
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		out.addProperty("total", all.size());
		return out;
	}

	// CompaignNewFragment: p (from 0), pagesize → the campaigns one hosts or is a member of
	JsonObject campaignList(Call c) {
		Store.User me = c.user();
		return campaignPage(c, me, c.store.table(CAMPAIGN).where(a -> isMember(c.store, a, me.suid)));
	}

	// CompaignListActivity (publish into a campaign): the published campaigns one is in
	JsonObject publishedList(Call c) {
		Store.User me = c.user();
		return campaignPage(c, me, c.store.table(CAMPAIGN).where(a -> isMember(c.store, a, me.suid)
				&& PUBLISHED.equals(str(a, "status"))));
	}

	/** The master's campaign of the request, or a refusal in refusal[0]. */
	private JsonObject mastered(Call c, Store.User me, JsonObject[] refusal) {
		JsonObject a = campaign(c);
		if (a == null) {
			refusal[0] = Call.status(NOT_FOUND, "活动不存在");
			return null;
		}
		if (!me.suid.equals(str(a, "suid"))) {
			refusal[0] = Call.status(NOT_MASTER, "只有活动主持人可以操作");
			return null;
		}
		return a;
	}

	JsonObject setStatus(Call c, String status) {
		JsonObject[] no = new JsonObject[1];
		JsonObject a = mastered(c, c.user(), no);
		if (a == null) {
			return no[0];
		}
		if (CANCELED.equals(str(a, "status"))) {
			return Call.status(REFUSED, "活动已取消");
		}
		a.addProperty("status", status);
		if (PUBLISHED.equals(status) && str(a, "publish_at").isEmpty()) {
			a.addProperty("publish_at", Store.time(System.currentTimeMillis()));
		}
		return Call.ok();
	}

	JsonObject remove(Call c) {
		JsonObject[] no = new JsonObject[1];
		JsonObject a = mastered(c, c.user(), no);
		if (a == null) {
			return no[0];
		}
		c.store.table(CAMPAIGN).remove(str(a, "id"));
		return Call.ok("删除成功");
	}

	// a member leaves; the master can't (he hands it on first)
	JsonObject leave(Call c) {
		Store.User me = c.user();
		JsonObject a = campaign(c);
		if (a == null || !isMember(c.store, a, me.suid)) {
			return Call.status(NOT_FOUND, "活动不存在");
		}
		if (me.suid.equals(str(a, "suid"))) {
			return Call.status(REFUSED, "主持人不能退出活动，请先转让主持人");
		}
		a.getAsJsonObject("members").remove(me.suid);
		a.addProperty("left_" + me.suid, true);
		return Call.ok("已退出活动");
	}

	// CompaignMembersListActivity / ChangeMaster: activity_id, p, pagesize → CompaignMemberInfo list
	JsonObject members(Call c) {
		Store.User me = c.user();
		JsonObject a = campaign(c);
		if (a == null || !isMember(c.store, a, me.suid)) {
			return Call.status(NOT_FOUND, "活动不存在");
		}
		List<JsonObject> all = new ArrayList<>();
		for (String s : everyone(c.store, a)) {
			Store.User u = c.store.user(s);
			if (u == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("suid", s);
			o.addProperty("name", u.get("name"));
			o.addProperty("faceimg", u.get("faceimg"));
			JsonElement r = a.getAsJsonObject("members").get(s);
			o.addProperty("remark", r == null ? "" : r.getAsString());
			o.addProperty("is_friend", PackagePaths.isFriend(c.store, me.suid, s));
			o.addProperty("is_master", s.equals(str(a, "suid")));
			all.add(o);
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 20))) {
			list.add(o);
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		out.addProperty("total", all.size());
		return out;
	}

	// compaignAddMember / compaignAddMemberCircle: activity_id, suids or circle_ids
	JsonObject addMembers(Call c) {
		Store.User me = c.user();
		JsonObject[] no = new JsonObject[1];
		JsonObject a = mastered(c, me, no);
		if (a == null) {
			return no[0];
		}
		List<String> add = new ArrayList<>(PackagePaths.split(c.param("suids")));
		for (String circle : PackagePaths.split(c.param("circle_ids"))) {
			add.addAll(PackagePaths.circleMembers(c.store, circle, me.suid));
		}
		if (add.isEmpty()) {
			return Call.status(REFUSED, "请选择成员");
		}
		for (String s : add) {
			if (c.store.user(s) != null && !isMember(c.store, a, s)) {
				a.getAsJsonObject("members").addProperty(s, "");
			}
		}
		return Call.ok("添加成功");
	}

	// activity_id, suids → the master removes members (not himself)
	JsonObject removeMembers(Call c) {
		JsonObject[] no = new JsonObject[1];
		JsonObject a = mastered(c, c.user(), no);
		if (a == null) {
			return no[0];
		}
		for (String s : PackagePaths.split(c.param("suids"))) {
			a.getAsJsonObject("members").remove(s);
		}
		return Call.ok("删除成功");
	}

	/**
	 * activity_id and either members (a JSON array of {suid, remark}: CompaignMemberRemarkActivity)
	 * or suid and remark (CompaignMembersListActivity) → the master's remarks on members.
	 */
	JsonObject remarkMember(Call c) {
		JsonObject[] no = new JsonObject[1];
		JsonObject a = mastered(c, c.user(), no);
		if (a == null) {
			return no[0];
		}
		JsonObject members = a.getAsJsonObject("members");
		JsonArray given = new JsonArray();
		if (c.has("members")) {
			given = JsonParser.parseString(c.param("members")).getAsJsonArray();
		} else {
			JsonObject one = new JsonObject();
			one.addProperty("suid", c.param("suid"));
			one.addProperty("remark", c.param("remark"));
			given.add(one);
		}
		for (JsonElement e : given) {
			String s = str(e.getAsJsonObject(), "suid");
			if (!isMember(c.store, a, s)) {
				return Call.status(NOT_FOUND, "该用户不是活动成员");
			}
		}
		for (JsonElement e : given) {
			members.addProperty(str(e.getAsJsonObject(), "suid"), str(e.getAsJsonObject(), "remark"));
		}
		return Call.ok("备注成功");
	}

	// activity_id, suid (a member) → that member is the master; the old master stays a member
	JsonObject changeMaster(Call c) {
		Store.User me = c.user();
		JsonObject[] no = new JsonObject[1];
		JsonObject a = mastered(c, me, no);
		if (a == null) {
			return no[0];
		}
		String s = c.param("suid");
		JsonObject members = a.getAsJsonObject("members");
		if (!isMember(c.store, a, s)) {
			return Call.status(NOT_FOUND, "该用户不是活动成员");
		}
		members.remove(s);
		members.addProperty(me.suid, "");
		a.addProperty("suid", s);
		return Call.ok("转让成功");
	}

	/**
	 * CommunityDetailActivity (生成参与码): circle_id → a new participation code of that circle
	 * (table "participation_code": circle_id, code, suid, create_at, expire_at), which a campaign is
	 * then created with; the circle's members take part in it → CommunityCompaignCodeResultBean.
	 */
	JsonObject createCode(Call c) {
		Store.User me = c.user();
		String circleId = c.param("circle_id");
		JsonObject circle = c.store.table("circle").find(circleId);
		if (circle == null || !PackagePaths.circleMembers(c.store, circleId, "").contains(me.suid)) {
			return Call.status(NOT_FOUND, "圈子不存在");
		}
		String code = c.store.randomHex(3).toUpperCase(java.util.Locale.ROOT);
		if (!c.store.table("participation_code").where(r -> code.equalsIgnoreCase(str(r, "code"))).isEmpty()) {
			return createCode(c);
		}
		long now = System.currentTimeMillis();
		JsonObject r = new JsonObject();
		r.addProperty("circle_id", circleId);
		r.addProperty("code", code);
		r.addProperty("suid", me.suid);
		r.addProperty("create_at", Store.time(now));
		r.addProperty("expire_at", Store.time(now + 30 * DAY_MS));
		c.store.table("participation_code").insert(r);
		JsonObject d = new JsonObject();
		d.addProperty("code", code);
		d.addProperty("create_at", str(r, "create_at"));
		d.addProperty("expire_at", str(r, "expire_at"));
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/**
	 * CompaignListCodeActivity: circle_id → the campaigns bound to the participation codes of that
	 * circle (table "participation_code": circle_id, code), as CompaignInfoParticipation.
	 */
	JsonObject boundActivities(Call c) {
		c.user();
		List<JsonObject> all = bound(c.store, c.param("circle_id"));
		JsonArray list = new JsonArray();
		for (JsonObject a : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 20))) {
			Store.User m = c.store.user(str(a, "suid"));
			JsonObject o = new JsonObject();
			o.addProperty("activity_id", str(a, "id"));
			o.addProperty("activity_master_suid", str(a, "suid"));
			o.addProperty("activity_master_name", m == null ? "" : m.get("name"));
			o.addProperty("activity_master_faceimg", m == null ? "" : m.get("faceimg"));
			o.addProperty("activity_title", str(a, "title"));
			o.addProperty("activity_create_at", str(a, "create_at"));
			o.addProperty("participation_code", str(a, "participation_code"));
			o.addProperty("is_expired", false);
			list.add(o);
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		out.addProperty("total", all.size());
		return out;
	}

	/** The campaigns created with a participation code of the circle (CirclePaths' bind_activities counts them). */
	static List<JsonObject> bound(Store store, String circle) {
		List<String> codes = new ArrayList<>();
		for (JsonObject r : store.table("participation_code").where(r -> circle.isEmpty() || circle.equals(str(r, "circle_id")))) {
			codes.add(str(r, "code").toUpperCase(java.util.Locale.ROOT));
		}
		return store.table(CAMPAIGN).where(a -> !str(a, "participation_code").isEmpty()
				&& codes.contains(str(a, "participation_code").toUpperCase(java.util.Locale.ROOT)));
	}

	/**
	 * The campaign items (packages sent with activity_id): activity_id, suid (one sender's), keyword
	 * and sender_name (CompaignSearchActivity) → CompainSquareListResultBean; an item the master hid
	 * shows only to its sender and the master.
	 */
	JsonObject itemList(Call c) {
		Store.User me = c.user();
		JsonObject a = campaign(c);
		if (a == null || !isMember(c.store, a, me.suid)) {
			return Call.status(NOT_FOUND, "活动不存在");
		}
		String id = str(a, "id");
		String suid = c.param("suid");
		String keyword = c.param("keyword");
		String senderName = c.param("sender_name");
		List<JsonObject> all = newestFirst(c.store.table(PackagePaths.TABLE).where(p -> id.equals(str(p, "activity_id"))
				&& (keyword.isEmpty() || str(p, "name").contains(keyword) || str(p, "remark").contains(keyword))
				&& (senderName.isEmpty() || nameOf(c.store, str(p, "suid")).contains(senderName))
				&& !bool(p, "square_deleted") && (suid.isEmpty() || suid.equals(str(p, "suid")))
				&& (!bool(p, "square_recalled") || me.suid.equals(str(p, "suid")))
				&& (!bool(p, "square_hidden") || me.suid.equals(str(p, "suid")) || me.suid.equals(str(a, "suid")))));
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 10))) {
			list.add(itemJson(c.store, p, me, "activity-"));
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		out.addProperty("total", all.size());
		out.addProperty("publish_count", all.size());
		out.addProperty("banner", str(a, "thumb"));
		return out;
	}

	/** The campaign item of activity_item_id and its campaign's master's check: null when not the master's. */
	private static JsonObject masteredItem(Call c, Store.User me) {
		JsonObject p = c.store.table(PackagePaths.TABLE).find(c.param("activity_item_id"));
		if (p == null || str(p, "activity_id").isEmpty()) {
			return null;
		}
		JsonObject a = c.store.table(CAMPAIGN).find(str(p, "activity_id"));
		return a != null && me.suid.equals(str(a, "suid")) ? p : null;
	}

	// ccSquareitemDeleteCompaign: the sender or the campaign's master removes an item
	JsonObject itemDelete(Call c) {
		Store.User me = c.user();
		JsonObject p = ownItem(c, me);
		if (p == null) {
			p = masteredItem(c, me);
		}
		if (p == null) {
			return Call.status(NOT_MASTER, "只能删除自己发布的内容");
		}
		p.addProperty("square_deleted", true);
		return Call.ok("删除成功");
	}

	// ccSquareitemHiddenCompaign: the campaign's master hides an item from the members, or shows it again
	JsonObject hiddenByMaster(Call c) {
		JsonObject p = masteredItem(c, c.user());
		if (p == null) {
			return Call.status(NOT_MASTER, "只有活动主持人可以隐藏");
		}
		p.addProperty("square_hidden", !bool(p, "square_hidden"));
		return Call.ok();
	}

	/** activity_item_id (or a comment to reply to), content → the item's comments (status 0). */
	JsonObject itemComment(Call c) {
		Store.User me = c.user();
		if (c.param("content").isEmpty()) {
			return Call.status(REFUSED, "评论内容不能为空!");
		}
		String target = c.param("activity_item_id");
		if (!target.startsWith(HomePaths.COMMENT_PREFIX)) {
			JsonObject p = c.store.table(PackagePaths.TABLE).find(target);
			if (p == null || str(p, "activity_id").isEmpty()) {
				return Call.status(NOT_FOUND, "评论的内容不存在");
			}
			target = "activity-" + target;
		}
		String item = HomePaths.addComment(c.store, me, target, c.param("parent_id"), c.param("content"));
		if (item == null) {
			return Call.status(NOT_FOUND, "评论的内容不存在");
		}
		JsonObject out = Call.ok("评论成功");
		out.add("comment_list", HomePaths.commentsOf(c.store, item));
		return out;
	}

	// ---- helpers ----

	static String str(JsonObject o, String k) {
		return HomePaths.str(o, k);
	}

	static boolean bool(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
				: HomePaths.truthy(e.getAsString()));
	}

	static String nameOf(Store store, String suid) {
		Store.User u = store.user(suid);
		return u == null ? "" : u.get("name");
	}

	/** Square comments are kept by HomePaths' CCSquareItem/comment under the item's own id; a campaign item's under "activity-" + id. */
	static String commentKey(String prefix, String id) {
		return "square-".equals(prefix) ? id : prefix + id;
	}
}
