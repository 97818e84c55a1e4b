/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * PackagePaths: sending and receiving packages (the inbox tab). Callers: SendPackagesActivity
 * (send, forward), PackageSendFragment and PackagesReceiveFragment (the sent and received lists),
 * the EventNewSend/EventNewReceive adapters (receive, resend, delete), CloudTransceivePackages1/2/3
 * (the lists with one friend or circle), PackagesWebchatSend2Activity (the share code of a
 * package), SendReceiveNewFragment and TrafficPackageComsumeRecordsActivity (CCPackage/get_info).
 *
 * A package is a row of Store.table("package"): the sender's suid, what was sent (type, name,
 * remark, the source ids, parent folder or subject), a copy of the sent rows taken at sending time
 * (so a package keeps its contents when the sender later deletes them), the recipients with each
 * one's received and deleted marks, the ways it was sent (QR code, link, WeChat, square …) and its
 * expiry (EXPIRE_DAYS after sending). The contents come from the tables other areas keep their
 * records in (SOURCES: photo, video, work, link, file; rows owned by "suid"); receiving copies them
 * into the receiver's space, in a new folder named after the package.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class PackagePaths implements Area {

	public static final String TABLE = "package";
	/** 包裹有效期（天） */
	public static final int EXPIRE_DAYS = 7;
	static final long DAY_MS = 24L * 3600 * 1000;

	public static final int NO_RECEIVER = 3150001;
	public static final int NOTHING_TO_SEND = 3150002;
	public static final int NO_SUCH_PACKAGE = 3150003;
	public static final int EXPIRED = 3150004;
	public static final int NOT_ALLOWED = 3150005;
	public static final int NO_SUCH_USER = 3150006;
	public static final int ALREADY_RECEIVED = 3150007;

	/**
	 * What a package of a type holds: the table of its items, the key of an item's own id (besides
	 * the table's "id"), the keys its folder id may be under, and the table of those folders.
	 */
	static final class Source {
		final String type;
		final String table;
		final String idKey;
		final String[] folderKeys;
		final String folderTable;

		Source(String type, String table, String idKey, String folderTable, String... folderKeys) {
			this.type = type;
			this.table = table;
			this.idKey = idKey;
			this.folderTable = folderTable;
			this.folderKeys = folderKeys;
		}
	}

	static final Map<String, Source> SOURCES = new LinkedHashMap<>();

	static {
		SOURCES.put("photo", new Source("photo", "photo", "photo_id", "album", "album_id"));
		SOURCES.put("video", new Source("video", "video", "video_id", "videofolder", "videofolder_id", "album_id"));
		SOURCES.put("work", new Source("work", "work", "work_id", "workfolder", "workfolder_id"));
		SOURCES.put("link", new Source("link", "link", "link_id", "linkfolder", "linkfolder_id"));
		SOURCES.put("file", new Source("file", "file", "file_id", "filefolder", "filefolder_id", "folder_id"));
	}

	@Override
	public void addTo(Routes r) {
		r.add("CloudTransceiver/send_package", this::send);
		r.add("CloudTransceiver/forward_package", this::forward);
		r.add("CloudTransceiver/resend_package", this::resend);
		r.add("CloudTransceiver/get_send_packages", this::sentList);
		r.add("CloudTransceiver/get_received_packages", this::receivedList);
		r.add("CloudTransceiver/receive_package", this::receive);
		r.add("CloudTransceiver/delete_package", this::deleteSent);
		r.add("CloudTransceiver/delete_received_package", this::deleteReceived);
		r.add("TransferPackage/share_info", this::shareInfo);
		r.add("CCPackage/get_info", this::trafficInfo);
	}

	// ---- sending ----

	/**
	 * SendPackagesActivity → SpaceHttpRequest.cloudTransceiverSendPackage(2): uuid, type, suids,
	 * circle_ids, source_ids, parent_id, subject_id, remark, name, subscriber_category, activity_id
	 * and the to_* flags → PackageResultBean.
	 */
	JsonObject send(Call c) {
		Store.User me = c.user();
		String type = c.param("type");
		Source src = SOURCES.get(type);
		if (src == null) {
			return Call.status(NOTHING_TO_SEND, "不支持的包裹类型");
		}
		JsonArray sources = resolve(c.store, src, me.suid, c.param("source_ids"), c.param("parent_id"),
				c.param("subject_id"));
		if (sources.size() == 0) {
			return Call.status(NOTHING_TO_SEND, "请选择要发送的内容");
		}
		JsonObject pkg = new JsonObject();
		pkg.addProperty("type", type);
		String name = c.param("name");
		pkg.addProperty("name", name.isEmpty() ? defaultName(type) : name);
		pkg.addProperty("remark", c.param("remark"));
		pkg.addProperty("source_ids", c.param("source_ids"));
		pkg.addProperty("parent_id", c.param("parent_id"));
		pkg.addProperty("subject_id", c.param("subject_id"));
		pkg.addProperty("folder_title", folderTitle(c.store, src, c.param("parent_id")));
		pkg.addProperty("subject_name", subjectTitle(c.store, c.param("subject_id")));
		pkg.add("sources", sources);
		return deliver(c, me, pkg, null);
	}

	/**
	 * SendPackagesActivity (type 1) → cloudTransceiverForwardPackage(2): uuid, package_id and the
	 * same receivers and flags as sending; the new package holds what the given one holds. Its
	 * sender, or a recipient who has not deleted it, may forward it while it has not expired.
	 */
	JsonObject forward(Call c) {
		Store.User me = c.user();
		JsonObject orig = c.store.table(TABLE).find(c.param("package_id"));
		if (orig == null || !(isSender(orig, me.suid) || isRecipient(orig, me.suid))) {
			return Call.status(NO_SUCH_PACKAGE, "包裹不存在");
		}
		if (expired(orig)) {
			return Call.status(EXPIRED, "该包裹已过期，无法再次发送");
		}
		JsonObject pkg = new JsonObject();
		for (String k : new String[]{"type", "name", "remark", "source_ids", "parent_id", "subject_id",
				"folder_title", "subject_name"}) {
			pkg.add(k, orig.get(k));
		}
		pkg.add("sources", orig.get("sources").deepCopy());
		pkg.addProperty("forwarded_from", orig.get("id").getAsString());
		return deliver(c, me, pkg, orig);
	}

	/** Receivers and ways of a send or forward; a package with neither is refused. */
	private JsonObject deliver(Call c, Store.User me, JsonObject pkg, JsonObject orig) {
		Set<String> receivers = new LinkedHashSet<>();
		for (String s : split(c.param("suids"))) {
			if (c.store.user(s) == null) {
				return Call.status(NO_SUCH_USER, "收件人不存在");
			}
			if (!s.equals(me.suid)) {
				receivers.add(s);
			}
		}
		List<String> circles = split(c.param("circle_ids"));
		for (String circle : circles) {
			receivers.addAll(circleMembers(c.store, circle, me.suid));
		}
		String activityId = c.param("activity_id");
		JsonObject ways = new JsonObject();
		for (String flag : new String[]{"to_cc_square", "to_cc_square_private", "to_public_link",
				"to_flash_transfer_qrcode", "to_flash_transfer_link", "to_wechat", "to_wechat_private",
				"to_resource_package", "to_resource_square"}) {
			ways.addProperty(flag, c.boolParam(flag));
		}
		boolean anyWay = false;
		for (Map.Entry<String, JsonElement> e : ways.entrySet()) {
			anyWay |= e.getValue().getAsBoolean();
		}
		anyWay |= c.has("replace_square_item_id") || c.has("subscriber_category") || !activityId.isEmpty();
		if (receivers.isEmpty() && !anyWay) {
			return Call.status(NO_RECEIVER, circles.isEmpty() ? "请选择收件人" : "圈子里没有可接收的成员");
		}
		long now = System.currentTimeMillis();
		pkg.addProperty("suid", me.suid);
		pkg.addProperty("sent_at", now);
		pkg.addProperty("expire_at", now + EXPIRE_DAYS * DAY_MS);
		pkg.add("ways", ways);
		pkg.addProperty("activity_id", activityId);
		pkg.addProperty("subscriber_category", c.param("subscriber_category"));
		JsonArray circleIds = new JsonArray();
		circles.forEach(circleIds::add);
		pkg.add("circle_ids", circleIds);
		JsonObject recipients = new JsonObject();
		for (String s : receivers) {
			JsonObject r = new JsonObject();
			r.addProperty("received", false);
			r.addProperty("deleted", false);
			recipients.add(s, r);
		}
		pkg.add("recipients", recipients);
		pkg.addProperty("sender_deleted", false);
		c.store.table(TABLE).insert(pkg);
		String id = pkg.get("id").getAsString();
		for (String s : receivers) {
			c.store.notify(s, "package");
		}
		ApiStandIn.log("package " + id + " (" + pkg.get("type").getAsString() + ", "
				+ pkg.getAsJsonArray("sources").size() + " items) from " + me.suid + " to " + receivers);

		JsonObject out = Call.ok(orig == null ? "发送成功" : "转发成功");
		out.addProperty("package_id", id);
		out.addProperty("fsize", fsize(pkg));
		out.addProperty("count", receivers.size());
		out.addProperty("receivers", names(c.store, receivers));
		boolean code = ways.get("to_flash_transfer_qrcode").getAsBoolean() || ways.get("to_wechat").getAsBoolean()
				|| ways.get("to_wechat_private").getAsBoolean();
		boolean link = ways.get("to_flash_transfer_link").getAsBoolean() || ways.get("to_public_link").getAsBoolean();
		out.addProperty("to_flash_transfer_qrcode", code);
		out.addProperty("to_flash_transfer_link", link);
		if (code || link) {
			out.addProperty("flash_transfer_item_id", id);
			out.addProperty("flash_transfer_share_url", shareUrl(id));
			out.addProperty("flash_transfer_qrcode_url", codeImage(c.store, pkg, "qrcode"));
			out.addProperty("flash_transfer_poster_url", codeImage(c.store, pkg, "poster"));
		}
		return out;
	}

	/**
	 * The adapters' resend (cloudTransceiverReSendPackage): uuid, package_id. The sender reminds
	 * each recipient who has not received it yet.
	 */
	JsonObject resend(Call c) {
		Store.User me = c.user();
		JsonObject pkg = c.store.table(TABLE).find(c.param("package_id"));
		if (pkg == null || !isSender(pkg, me.suid)) {
			return Call.status(NO_SUCH_PACKAGE, "包裹不存在");
		}
		if (expired(pkg)) {
			return Call.status(EXPIRED, "该包裹已过期，无法再次发送");
		}
		int n = 0;
		for (Map.Entry<String, JsonElement> e : pkg.getAsJsonObject("recipients").entrySet()) {
			JsonObject r = e.getValue().getAsJsonObject();
			if (!r.get("received").getAsBoolean() && !r.get("deleted").getAsBoolean()) {
				c.store.notify(e.getKey(), "package");
				n++;
			}
		}
		if (n == 0) {
			return Call.status(NOT_ALLOWED, "没有需要提醒的收件人");
		}
		return Call.ok("重发成功");
	}

	// ---- lists ----

	/**
	 * PackageSendFragment, CloudTransceivePackages1/3ListActivity: uuid, p (from 0), pagesize,
	 * expired (absent: all; false: not expired; true: expired), suids (sent to that user),
	 * circle_ids (sent to that circle) → PackageListResultBean, newest first.
	 */
	JsonObject sentList(Call c) {
		Store.User me = c.user();
		String to = c.param("suids");
		String circle = c.param("circle_ids");
		List<JsonObject> all = c.store.table(TABLE).where(p -> isSender(p, me.suid)
				&& matchesExpired(c, p)
				&& (to.isEmpty() || p.getAsJsonObject("recipients").has(to))
				&& (circle.isEmpty() || contains(p.getAsJsonArray("circle_ids"), circle)));
		return page(c, all, p -> sentJson(c.store, p, me));
	}

	/**
	 * PackagesReceiveFragment, CloudTransceivePackages2ListActivity: uuid, p, pagesize, expired,
	 * suids (sent by that user) → PackageListResultBean of what was sent to the user.
	 */
	JsonObject receivedList(Call c) {
		Store.User me = c.user();
		String from = c.param("suids");
		List<JsonObject> all = c.store.table(TABLE).where(p -> isRecipient(p, me.suid)
				&& matchesExpired(c, p)
				&& (from.isEmpty() || p.get("suid").getAsString().equals(from)));
		return page(c, all, p -> receivedJson(c.store, p, me));
	}

	private interface ToJson {
		JsonObject of(JsonObject p);
	}

	private static JsonObject page(Call c, List<JsonObject> all, ToJson f) {
		List<JsonObject> newest = new ArrayList<>(all);
		newest.sort((a, b) -> Long.compare(b.get("sent_at").getAsLong(), a.get("sent_at").getAsLong()));
		int size = Math.max(1, c.intParam("pagesize", 10));
		int p = Math.max(0, c.intParam("p", 0));
		JsonArray list = new JsonArray();
		for (JsonObject row : Store.Table.page(newest, p + 1, size)) {
			list.add(f.of(row));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", newest.size());
		out.add("list", list);
		return out;
	}

	private static boolean matchesExpired(Call c, JsonObject p) {
		if (!c.has("expired")) {
			return true;
		}
		return expired(p) == c.boolParam("expired");
	}

	// ---- receiving and deleting ----

	/**
	 * EventNewReceiveAdapter, CloudTransceivePackages2ListActivity: uuid, package_id →
	 * ReceivePackageResultBean (type). The items are copied into the receiver's space, in a new
	 * folder named after the package, where the list of that type shows them.
	 */
	JsonObject receive(Call c) {
		Store.User me = c.user();
		JsonObject pkg = c.store.table(TABLE).find(c.param("package_id"));
		if (pkg == null || !isRecipient(pkg, me.suid)) {
			return Call.status(NO_SUCH_PACKAGE, "包裹不存在");
		}
		JsonObject mine = pkg.getAsJsonObject("recipients").getAsJsonObject(me.suid);
		if (mine.get("received").getAsBoolean()) {
			return Call.status(ALREADY_RECEIVED, "该包裹已接收");
		}
		if (expired(pkg)) {
			return Call.status(EXPIRED, "该包裹已过期，无法接收");
		}
		Source src = SOURCES.get(pkg.get("type").getAsString());
		int n = copyInto(c.store, src, pkg, me.suid);
		mine.addProperty("received", true);
		mine.addProperty("received_at", System.currentTimeMillis());
		ApiStandIn.log("package " + pkg.get("id").getAsString() + " received by " + me.suid + ": " + n + " items");
		JsonObject out = Call.ok("接收成功");
		out.addProperty("type", src.type);
		return out;
	}

	/** EventNewSendAdapter, CloudTransceivePackages2ListActivity: uuid, package_id (the sender's). */
	JsonObject deleteSent(Call c) {
		Store.User me = c.user();
		JsonObject pkg = c.store.table(TABLE).find(c.param("package_id"));
		if (pkg == null || !isSender(pkg, me.suid)) {
			return Call.status(NO_SUCH_PACKAGE, "包裹不存在");
		}
		pkg.addProperty("sender_deleted", true);
		dropIfUnused(c.store, pkg);
		return Call.ok("删除成功");
	}

	/** EventNewReceiveAdapter: uuid, package_id (a recipient's). */
	JsonObject deleteReceived(Call c) {
		Store.User me = c.user();
		JsonObject pkg = c.store.table(TABLE).find(c.param("package_id"));
		if (pkg == null || !isRecipient(pkg, me.suid)) {
			return Call.status(NO_SUCH_PACKAGE, "包裹不存在");
		}
		pkg.getAsJsonObject("recipients").getAsJsonObject(me.suid).addProperty("deleted", true);
		dropIfUnused(c.store, pkg);
		return Call.ok("删除成功");
	}

	/** A package that its sender and every recipient have deleted is gone. */
	private static void dropIfUnused(Store store, JsonObject pkg) {
		if (!pkg.get("sender_deleted").getAsBoolean()) {
			return;
		}
		for (Map.Entry<String, JsonElement> e : pkg.getAsJsonObject("recipients").entrySet()) {
			if (!e.getValue().getAsJsonObject().get("deleted").getAsBoolean()) {
				return;
			}
		}
		store.table(TABLE).remove(pkg.get("id").getAsString());
	}

	// ---- sharing and traffic ----

	/**
	 * PackagesWebchatSend2Activity (TransferPackage/share_info): uuid, package_id → CollectionShareResultBean (data: the
	 * package's share code and link, as WebchatShareBean).
	 */
	JsonObject shareInfo(Call c) {
		Store.User me = c.user();
		JsonObject pkg = c.store.table(TABLE).find(c.param("package_id"));
		if (pkg == null || !(isSender(pkg, me.suid) || isRecipient(pkg, me.suid))) {
			return Call.status(NO_SUCH_PACKAGE, "包裹不存在");
		}
		if (expired(pkg)) {
			return Call.status(EXPIRED, "该包裹已过期");
		}
		String id = pkg.get("id").getAsString();
		JsonObject d = new JsonObject();
		d.addProperty("name", pkg.get("name").getAsString());
		d.addProperty("username", me.get("name"));
		d.addProperty("description", pkg.get("remark").getAsString());
		d.addProperty("link_url", shareUrl(id));
		d.addProperty("qrcode_url", codeImage(c.store, pkg, "qrcode"));
		d.addProperty("hyaline_qrcode_url", codeImage(c.store, pkg, "hyaline"));
		d.addProperty("mp_example_image_url", codeImage(c.store, pkg, "poster"));
		d.addProperty("thumb_url", firstImage(pkg));
		d.addProperty("expire_at", Store.time(pkg.get("expire_at").getAsLong()));
		JsonObject mp = new JsonObject();
		mp.addProperty("name", "包裹");
		mp.addProperty("appid", "standin-mp");
		mp.addProperty("path", "pages/package/receive?package_id=" + id);
		mp.addProperty("webpageUrl", shareUrl(id));
		d.add("mp", mp);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/**
	 * SendReceiveNewFragment, TrafficPackageComsumeRecordsActivity: uuid → TrafficSizeDataResultBean:
	 * two tables (TrafficSizeItemBean: label, headers, data, update_time): "交流包", the packages
	 * the user sent and received, and "资源包", the traffic the user's stored files have used.
	 */
	JsonObject trafficInfo(Call c) {
		Store.User me = c.user();
		List<JsonObject> sent = c.store.table(TABLE).where(p -> isSender(p, me.suid));
		List<JsonObject> got = c.store.table(TABLE).where(p -> isRecipient(p, me.suid));
		long sentBytes = 0;
		long gotBytes = 0;
		long last = 0;
		int received = 0;
		for (JsonObject p : sent) {
			sentBytes += fsize(p);
			last = Math.max(last, p.get("sent_at").getAsLong());
		}
		for (JsonObject p : got) {
			gotBytes += fsize(p);
			last = Math.max(last, p.get("sent_at").getAsLong());
			if (p.getAsJsonObject("recipients").getAsJsonObject(me.suid).get("received").getAsBoolean()) {
				received++;
			}
		}
		JsonArray items = new JsonArray();
		items.add(table("交流包", new String[]{"", "寄出", "收到"}, new String[][]{
				{"包裹", String.valueOf(sent.size()), String.valueOf(got.size())},
				{"已接收", "", String.valueOf(received)},
				{"大小", size(sentBytes), size(gotBytes)}}, last));
		long used = c.store.trafficBytes(me.suid);
		long total = StartPaths.FREE_TRAFFIC_BYTES;
		items.add(table("资源包", new String[]{"", "总量", "已用", "剩余"}, new String[][]{
				{"流量", size(total), size(used), size(Math.max(0, total - used))}}, used > 0 ? System.currentTimeMillis() : 0));
		JsonObject fs = new JsonObject();
		fs.add("items", items);
		JsonObject d = new JsonObject();
		d.addProperty("suid", me.suid);
		d.add("traffic_fsize", fs);
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	private static JsonObject table(String label, String[] headers, String[][] rows, long updated) {
		JsonObject o = new JsonObject();
		o.addProperty("label", label);
		JsonArray h = new JsonArray();
		for (String s : headers) {
			h.add(s);
		}
		o.add("headers", h);
		JsonArray data = new JsonArray();
		for (String[] row : rows) {
			JsonArray r = new JsonArray();
			for (String s : row) {
				r.add(s);
			}
			data.add(r);
		}
		o.add("data", data);
		o.addProperty("update_time", updated > 0 ? Store.time(updated) : "");
		return o;
	}

	// ---- the JSON of a package (PackageInfo) ----

	private static JsonObject common(Store store, JsonObject p) {
		JsonObject o = new JsonObject();
		String id = p.get("id").getAsString();
		String type = p.get("type").getAsString();
		o.addProperty("package_id", id);
		o.addProperty("type", type);
		o.addProperty("type_caption", typeCaption(type));
		o.addProperty("name", p.get("name").getAsString());
		o.addProperty("remark", p.get("remark").getAsString());
		o.addProperty("fsize", String.valueOf(fsize(p)));
		o.addProperty("send_time", Store.time(p.get("sent_at").getAsLong()));
		o.addProperty("expire_time", Store.time(p.get("expire_at").getAsLong()));
		o.addProperty("expire_remaining", remaining(p));
		o.addProperty("source_ids", p.get("source_ids").getAsString());
		o.addProperty("parent_id", p.get("parent_id").getAsString());
		o.addProperty("subject_id", p.get("subject_id").getAsString());
		JsonArray sources = p.getAsJsonArray("sources");
		o.addProperty("total", sources.size());
		contents(store, o, p);
		Store.User sender = store.user(p.get("suid").getAsString());
		o.addProperty("sender_suid", p.get("suid").getAsString());
		o.addProperty("sender_name", sender == null ? "" : sender.get("name"));
		o.addProperty("sender_faceimg", sender == null ? "" : sender.get("faceimg"));
		o.addProperty("sender_is_super_user", false);
		JsonObject ways = p.getAsJsonObject("ways");
		boolean code = ways.get("to_flash_transfer_qrcode").getAsBoolean() || ways.get("to_wechat").getAsBoolean()
				|| ways.get("to_wechat_private").getAsBoolean();
		boolean link = ways.get("to_flash_transfer_link").getAsBoolean() || ways.get("to_public_link").getAsBoolean();
		o.addProperty("to_flash_transfer_qrcode", code);
		o.addProperty("to_flash_transfer_link", link);
		o.addProperty("is_flash_transfer_package", code || link);
		o.addProperty("is_square_share_package", ways.get("to_cc_square").getAsBoolean()
				|| ways.get("to_cc_square_private").getAsBoolean());
		if (code || link) {
			o.addProperty("square_share_id", id);
			o.addProperty("square_share_url", shareUrl(id));
			o.addProperty("square_share_qrcode", store.file(imageKey(p, "qrcode")) != null
					? CloudStorage.FILE_DOMAIN + imageKey(p, "qrcode") : "");
		}
		o.addProperty("package_method", method(store, p));
		o.add("circle_ids", p.getAsJsonArray("circle_ids").deepCopy());
		return o;
	}

	/** The sender's view: recipients and how many received it. */
	static JsonObject sentJson(Store store, JsonObject p, Store.User me) {
		JsonObject o = common(store, p);
		JsonObject recipients = p.getAsJsonObject("recipients");
		int received = 0;
		JsonArray list = new JsonArray();
		String first = "";
		for (Map.Entry<String, JsonElement> e : recipients.entrySet()) {
			Store.User u = store.user(e.getKey());
			String name = u == null ? "" : u.get("name");
			if (first.isEmpty()) {
				first = name;
			}
			JsonObject r = new JsonObject();
			r.addProperty("name", name);
			r.addProperty("is_friend", isFriend(store, me.suid, e.getKey()));
			list.add(r);
			if (e.getValue().getAsJsonObject().get("received").getAsBoolean()) {
				received++;
			}
		}
		o.add("recipients", list);
		o.addProperty("recipient_count", recipients.size());
		o.addProperty("received_count", received);
		JsonArray circles = p.getAsJsonArray("circle_ids");
		o.addProperty("recipient_name", circles.size() > 0 ? circleName(store, circles.get(0).getAsString())
				: !first.isEmpty() ? first : o.get("package_method").getAsString());
		Store.User firstRecipient = recipients.size() > 0 ? store.user(recipients.keySet().iterator().next()) : null;
		o.addProperty("recipient_faceimg", firstRecipient == null ? "" : firstRecipient.get("faceimg"));
		boolean exp = expired(p);
		o.addProperty("status", exp ? 2 : recipients.size() > 0 && received == recipients.size() ? 1 : 0);
		o.addProperty("status_caption", exp ? "已过期" : received == recipients.size() && received > 0 ? "已全部接收" : "未过期");
		o.addProperty("received", recipients.size() > 0 && received == recipients.size());
		o.addProperty("can_forward", !exp);
		o.addProperty("can_resend", !exp && received < recipients.size());
		o.addProperty("can_receive", false);
		o.addProperty("can_delete", true);
		o.addProperty("sender_is_friend", true);
		return o;
	}

	/** A recipient's view: whether it received it, and whether it may still. */
	static JsonObject receivedJson(Store store, JsonObject p, Store.User me) {
		JsonObject o = common(store, p);
		boolean received = p.getAsJsonObject("recipients").getAsJsonObject(me.suid).get("received").getAsBoolean();
		boolean exp = expired(p);
		o.addProperty("received", received);
		o.addProperty("status", exp ? 2 : received ? 1 : 0);
		o.addProperty("status_caption", exp ? "已过期" : received ? "已接收" : "未接收");
		o.addProperty("can_receive", !received && !exp);
		o.addProperty("can_forward", !exp);
		o.addProperty("can_resend", false);
		o.addProperty("can_delete", true);
		o.addProperty("recipient_name", me.get("name"));
		o.addProperty("recipient_faceimg", me.get("faceimg"));
		o.addProperty("recipient_count", p.getAsJsonObject("recipients").size());
		o.addProperty("sender_is_friend", isFriend(store, me.suid, p.get("suid").getAsString()));
		return o;
	}

	/** photo_list, video_list, file_list, link_list, work_list; subject packages also parent_list. */
	private static void contents(Store store, JsonObject o, JsonObject p) {
		String type = p.get("type").getAsString();
		JsonArray list = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("sources")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject i = new JsonObject();
			switch (type) {
				case "photo":
					i.addProperty("photo_url", first(s, "photo_url", "url", "thumb", "file_url"));
					break;
				case "video":
					i.addProperty("video_thumb", first(s, "video_thumb", "thumb", "cover", "thumb_url"));
					break;
				case "file":
					i.addProperty("title", first(s, "title", "name", "filename"));
					i.addProperty("file_ext", first(s, "file_ext", "ext"));
					break;
				case "link":
					i.addProperty("title", first(s, "title", "name"));
					i.addProperty("link_source", first(s, "link_source", "link_url", "url"));
					break;
				case "work":
					i.addProperty("title", first(s, "title", "name"));
					i.addProperty("work_type", first(s, "work_type", "category"));
					break;
				default:
					break;
			}
			list.add(i);
		}
		o.add(type + "_list", list);
		String subject = p.get("subject_name").getAsString();
		if (!subject.isEmpty()) {
			// a subject's items, grouped by the folder each is in (PackageSubjectInfo: name, total)
			o.addProperty("subject_name", subject);
			Source src = SOURCES.get(type);
			Map<String, Integer> groups = new LinkedHashMap<>();
			for (JsonElement e : p.getAsJsonArray("sources")) {
				String folder = "";
				for (String k : src.folderKeys) {
					folder = folder.isEmpty() ? str(e.getAsJsonObject(), k) : folder;
				}
				groups.merge(folder, 1, Integer::sum);
			}
			JsonArray parents = new JsonArray();
			for (Map.Entry<String, Integer> g : groups.entrySet()) {
				JsonObject parent = new JsonObject();
				parent.addProperty("parent_id", g.getKey());
				String title = folderTitle(store, src, g.getKey());
				parent.addProperty("name", title.isEmpty() ? subject : title);
				parent.addProperty("total", g.getValue());
				parents.add(parent);
			}
			o.add("parent_list", parents);
		}
	}

	// ---- what a package holds ----

	/**
	 * The sender's items the send names: source_ids (comma-joined ids), else every item of the
	 * parent folder, else every item of the subject. Only the sender's own items count.
	 */
	static JsonArray resolve(Store store, Source src, String suid, String sourceIds, String parentId, String subjectId) {
		List<JsonObject> rows;
		List<String> ids = split(sourceIds);
		if (!ids.isEmpty()) {
			rows = store.table(src.table).where(r -> owned(r, suid) && (ids.contains(str(r, "id"))
					|| ids.contains(str(r, src.idKey))));
		} else if (!parentId.isEmpty()) {
			rows = store.table(src.table).where(r -> owned(r, suid) && inFolder(r, src, parentId));
		} else if (!subjectId.isEmpty()) {
			// a subject holds folders (their "subject_id"), and through them their items
			List<String> folders = new ArrayList<>();
			for (JsonObject f : store.table(src.folderTable).where(f -> owned(f, suid) && subjectId.equals(str(f, "subject_id")))) {
				folders.add(str(f, "id"));
			}
			rows = store.table(src.table).where(r -> owned(r, suid) && (subjectId.equals(str(r, "subject_id"))
					|| folders.stream().anyMatch(f -> inFolder(r, src, f))));
		} else {
			rows = new ArrayList<>();
		}
		JsonArray out = new JsonArray();
		for (JsonObject r : rows) {
			out.add(r.deepCopy());
		}
		return out;
	}

	/**
	 * Copies the package's items into the receiver's space: a new folder named after the package,
	 * and each item under it, owned by the receiver (without the sender's star marks and subjects).
	 */
	static int copyInto(Store store, Source src, JsonObject pkg, String suid) {
		String title = pkg.get("name").getAsString();
		JsonObject folder = new JsonObject();
		folder.addProperty("suid", suid);
		folder.addProperty("title", title);
		folder.addProperty("name", title);
		long now = System.currentTimeMillis();
		folder.addProperty("timestamp", Store.date(now).substring(0, 7));
		folder.addProperty("subject_id", "");
		folder.addProperty("thumb", "");
		folder.addProperty("is_default", false);
		folder.addProperty("create_at", Store.time(now));
		folder.addProperty("modify_at", Store.time(now));
		folder.addProperty("from_package", pkg.get("id").getAsString());
		store.table(src.folderTable).insert(folder);
		String folderId = folder.get("id").getAsString();
		folder.addProperty(src.folderKeys[0], folderId);
		int n = 0;
		for (JsonElement e : pkg.getAsJsonArray("sources")) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			row.remove("id");
			row.addProperty("suid", suid);
			for (String k : src.folderKeys) {
				if (row.has(k)) {
					row.addProperty(k, folderId);
				}
			}
			if (!row.has(src.folderKeys[0])) {
				row.addProperty(src.folderKeys[0], folderId);
			}
			if (row.has("is_mark")) {
				row.addProperty("is_mark", 0);
			}
			for (String k : new String[]{"subject_id", "subject_title"}) {
				if (row.has(k)) {
					row.addProperty(k, "");
				}
			}
			row.addProperty("from_package", pkg.get("id").getAsString());
			store.table(src.table).insert(row);
			row.addProperty(src.idKey, row.get("id").getAsString());
			n++;
		}
		// the file area's folders keep their count and size (FilePaths, and WorksPaths' subject sums)
		folder.addProperty("file_num", n);
		folder.addProperty("fsize", String.valueOf(fsize(pkg)));
		return n;
	}

	private static boolean inFolder(JsonObject r, Source src, String folderId) {
		for (String k : src.folderKeys) {
			if (folderId.equals(str(r, k))) {
				return true;
			}
		}
		return false;
	}

	static String folderTitle(Store store, Source src, String folderId) {
		if (folderId.isEmpty()) {
			return "";
		}
		JsonObject f = store.table(src.folderTable).find(folderId);
		return f == null ? "" : first(f, "title", "name");
	}

	static String subjectTitle(Store store, String subjectId) {
		if (subjectId.isEmpty()) {
			return "";
		}
		JsonObject s = store.table("subject").find(subjectId);
		return s == null ? "" : first(s, "title", "name", "subject_title");
	}

	// ---- people ----

	/**
	 * The people of a circle (CirclePaths' table "circle": its owner in "suid", the others in
	 * "members"), but the sender.
	 */
	static List<String> circleMembers(Store store, String circleId, String except) {
		List<String> out = new ArrayList<>();
		JsonObject circle = store.table("circle").find(circleId);
		if (circle != null) {
			List<String> all = new ArrayList<>();
			all.add(str(circle, "suid"));
			if (circle.has("members") && circle.get("members").isJsonArray()) {
				for (JsonElement e : circle.getAsJsonArray("members")) {
					all.add(e.isJsonObject() ? str(e.getAsJsonObject(), "suid") : e.getAsString());
				}
			}
			for (String s : all) {
				if (!s.isEmpty() && !s.equals(except) && store.user(s) != null && !out.contains(s)) {
					out.add(s);
				}
			}
		}
		return out;
	}

	static String circleName(Store store, String circleId) {
		JsonObject circle = store.table("circle").find(circleId);
		return circle == null ? "" : first(circle, "name", "title");
	}

	/** Whether b is in a's friends list (CirclePaths' table "circle_friend": suid, friend_suid). */
	static boolean isFriend(Store store, String a, String b) {
		return !store.table("circle_friend").where(r -> a.equals(str(r, "suid")) && b.equals(str(r, "friend_suid"))).isEmpty();
	}

	private static String names(Store store, Set<String> suids) {
		StringBuilder sb = new StringBuilder();
		for (String s : suids) {
			Store.User u = store.user(s);
			if (u != null) {
				sb.append(sb.length() > 0 ? "," : "").append(u.get("name"));
			}
		}
		return sb.toString();
	}

	/** How it was sent, as SendPackagesActivity names the ways (方式：…). */
	private static String method(Store store, JsonObject p) {
		JsonObject w = p.getAsJsonObject("ways");
		if (p.getAsJsonArray("circle_ids").size() > 0) {
			return "圈子";
		}
		if (p.getAsJsonObject("recipients").size() > 0) {
			return "圈友";
		}
		if (!p.get("activity_id").getAsString().isEmpty()) {
			return "活动";
		}
		if (w.get("to_cc_square").getAsBoolean() || w.get("to_cc_square_private").getAsBoolean()) {
			return "广场";
		}
		if (w.get("to_flash_transfer_link").getAsBoolean()) {
			return "链接";
		}
		if (w.get("to_resource_package").getAsBoolean() || w.get("to_resource_square").getAsBoolean()) {
			return "文件库";
		}
		if (w.get("to_flash_transfer_qrcode").getAsBoolean()) {
			return "二维码";
		}
		return "微信";
	}

	// ---- small helpers ----

	static boolean isSender(JsonObject p, String suid) {
		return suid.equals(str(p, "suid")) && !p.get("sender_deleted").getAsBoolean();
	}

	static boolean isRecipient(JsonObject p, String suid) {
		JsonObject r = p.getAsJsonObject("recipients");
		return r.has(suid) && !r.getAsJsonObject(suid).get("deleted").getAsBoolean();
	}

	static boolean expired(JsonObject p) {
		return System.currentTimeMillis() >= p.get("expire_at").getAsLong();
	}

	/** "7天" (days begun), or "5小时" within the last day (the adapters show "0天" as expired). */
	static String remaining(JsonObject p) {
		long left = p.get("expire_at").getAsLong() - System.currentTimeMillis();
		if (left <= 0) {
			return "0天";
		}
		if (left >= DAY_MS) {
			return (left + DAY_MS - 1) / DAY_MS + "天";
		}
		return Math.max(1, (left + 3600_000L - 1) / 3600_000L) + "小时";
	}

	static long fsize(JsonObject p) {
		long n = 0;
		for (JsonElement e : p.getAsJsonArray("sources")) {
			try {
				String v = first(e.getAsJsonObject(), "fsize", "photo_size", "video_size", "file_size", "size");
				n += v.isEmpty() ? 0 : Long.parseLong(v);
			} catch (NumberFormatException ignored) {
				// not a byte count
			}
		}
		return n;
	}

	private static String firstImage(JsonObject p) {
		for (JsonElement e : p.getAsJsonArray("sources")) {
			String u = first(e.getAsJsonObject(), "photo_url", "thumb", "video_thumb", "url");
			if (!u.isEmpty()) {
				return u;
			}
		}
		return "";
	}

	private static boolean owned(JsonObject r, String suid) {
		return suid.equals(str(r, "suid"));
	}

	private static boolean contains(JsonArray a, String v) {
		for (JsonElement e : a) {
			if (v.equals(e.getAsString())) {
				return true;
			}
		}
		return false;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static String first(JsonObject o, String... keys) {
		for (String k : keys) {
			String v = str(o, k);
			if (!v.isEmpty()) {
				return v;
			}
		}
		return "";
	}

	static List<String> split(String s) {
		List<String> out = new ArrayList<>();
		for (String p : s.split(",")) {
			if (!p.trim().isEmpty() && !"null".equals(p.trim())) {
				out.add(p.trim());
			}
		}
		return out;
	}

	static String typeCaption(String type) {
		switch (type) {
			case "photo":
				return "照片";
			case "video":
				return "视频";
			case "work":
				return "作品";
			case "link":
				return "链接";
			case "file":
				return "文件";
			default:
				return type;
		}
	}

	private static String defaultName(String type) {
		return typeCaption(type) + "包裹";
	}

	static String size(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024L * 1024) {
			return String.format(Locale.ROOT, "%.1fKB", bytes / 1024.0);
		}
		if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.ROOT, "%.1fMB", bytes / 1024.0 / 1024);
		}
		return String.format(Locale.ROOT, "%.1fGB", bytes / 1024.0 / 1024 / 1024);
	}

	/** The page a share link opens (a stand-in host of the hosts file). */
	static String shareUrl(String id) {
		return "https://i.cloud.example/package/" + id;
	}

	private static String imageKey(JsonObject p, String kind) {
		return "package/" + p.get("id").getAsString() + "/" + kind + ".png";
	}

	/**
	 * A picture of the package's share code (its name and link drawn on it), kept in the store so
	 * the URL handed out serves it; null when the picture can't be drawn here.
	 */
	static String codeImage(Store store, JsonObject p, String kind) {
		String key = imageKey(p, kind);
		if (store.file(key) == null) {
			try {
				int w = "poster".equals(kind) ? 426 : 430;
				int h = "poster".equals(kind) ? 600 : 430;
				BufferedImage img = new BufferedImage(w, h, "hyaline".equals(kind)
						? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				if (!"hyaline".equals(kind)) {
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, w, h);
				}
				g.setColor(Color.BLACK);
				g.drawRect(10, 10, w - 21, h - 21);
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
				g.drawString(p.get("name").getAsString(), 24, 48);
				g.drawString(shareUrl(p.get("id").getAsString()), 24, h - 30);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				Store.StoredFile f = new Store.StoredFile();
				f.key = key;
				f.bucket = "package";
				f.ownerSuid = null; // the stand-in's own picture: no user's storage or traffic
				f.mimeType = "image/png";
				f.fname = kind + ".png";
				f.data = out.toByteArray();
				f.hash = CloudStorage.etag(f.data);
				f.putTime = System.currentTimeMillis();
				store.putFile(f);
			} catch (Exception | Error e) {
				return null;
			}
		}
		return CloudStorage.FILE_DOMAIN + key;
	}
}
