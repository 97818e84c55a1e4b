/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * CollectPaths: collections (CollectPackage/*) and notices (the communicate packages,
 * CommunityPackage/* and its cover token). Callers: ui/collection (CollectListActivity,
 * PublishCollectionActivity, CollectionDetailActivity, CollectionSubmitUserDetailActivity,
 * CollectionWebChatSend2Activity), ui/communicate (CommunicateListActivity,
 * PublishCommunicateActivity, CommunicateDelayActivity, CommunicateMemeberManageActivity,
 * CommunicateWebChatSend2Activity), SpaceUtils.saveCollection and
 * FileUploadQiniuUtil.uploadCommunicateFile.
 *
 * - A collection is published by its owner with a title, the name it is sent under, a description
 *   (what to hand in), a start and a deadline (at most MAX_DAYS ahead) and whether anonymous hand-ins
 *   are taken. Its status follows the dates: 未开始, 提交中, 已过期. Members hand in photos, videos and
 *   files with a note through the WeChat mini-program that the share code opens; that program is not
 *   here, so submit() stands in for it (a member's second hand-in adds to the first and counts in
 *   publish_count). The owner lists each member's hand-in and its photos, videos and files, and saves
 *   them into an album, video folder, file folder or (all of them, one work a member) a work folder.
 * - A notice (communicate package) is made empty by CommunityPackage/create and filled by its first
 *   modify (published); its status: 未创建 until then, 暂停, 未开始, 进行中, 逾期 (past its end). Members join and
 *   reply through the mini-program as well (join() and reply() stand in for it): max_users limits
 *   them, init_can_publish is whether a newcomer may reply, a blocked member or one whose publishing
 *   the owner stopped can't reply. The owner manages members (block, admin role, publishing, remark).
 *
 * Tables (Store.table): collect_package (suid = the owner), collect_submit (one per member and
 * collection: union_id, suid = the member), collect_media (kind photo/video/file, union_id),
 * community_package (suid = the owner), community_member (union_id, suid = the member),
 * community_reply (suid = the member). Times "yyyy-MM-dd HH:mm:ss"; lists page from p = 0.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class CollectPaths implements Area {

	public static final String COLLECT = "collect_package";
	public static final String SUBMIT = "collect_submit";
	public static final String MEDIA = "collect_media";
	public static final String NOTICE = "community_package";
	public static final String MEMBER = "community_member";
	public static final String REPLY = "community_reply";

	public static final int BAD_INPUT = 3160001;
	public static final int NOT_FOUND = 3160002;
	public static final int NOT_ALLOWED = 3160003;
	public static final int EXPIRED = 3160004;
	public static final int NOT_STARTED = 3160005;
	public static final int FULL = 3160006;
	public static final int BLOCKED = 3160007;

	/** 收集的截止日期最多在今天之后 31 天（PublishCollectionActivity: 截止日期不能大于31天） */
	public static final int MAX_DAYS = 31;
	/** 交流包的最多人数限制（PublishCommunicateActivity: 最多人数限制输入有误） */
	public static final int MAX_MEMBERS = 1000;
	static final long DAY_MS = 24L * 3600 * 1000;

	public static final String NOT_STARTED_YET = "未开始";
	public static final String COLLECTING = "提交中";
	public static final String OVER = "已过期";
	public static final String DRAFT = "未创建";
	public static final String RUNNING = "进行中";
	public static final String PAUSED = "暂停";
	/**
	 * A notice past its end shows 逾期 (PopupWindowUtil.showCommunicatePop2 offers 续延 and 删除 for it;
	 * CommunicateListAdapter opens no menu on 已过期), and the list's 已过期 tab asks for these.
	 */
	public static final String OVERDUE = "逾期";

	/** The mini-program the share codes open (a stand-in's name: no such program is here). */
	static final String MP_APPID = "standin-mp";
	static final String MP_USER_NAME = "gh_standin";

	@Override
	public void addTo(Routes r) {
		r.add("CollectPackage/create", this::collectCreate);
		r.add("CollectPackage/modify", this::collectModify);
		r.add("CollectPackage/get_list", this::collectList);
		r.add("CollectPackage/get_detail", this::collectDetail);
		r.add("CollectPackage/delete", this::collectDelete);
		r.add("CollectPackage/clear_expired", this::collectClearExpired);
		r.add("CollectPackage/share_info", this::collectShare);
		r.add("CollectPackage/get_submit_detail", this::submitDetail);
		r.add("CollectPackage/get_submit_photo_list", c -> submitMedia(c, "photo"));
		r.add("CollectPackage/get_submit_video_list", c -> submitMedia(c, "video"));
		r.add("CollectPackage/get_submit_file_list", c -> submitMedia(c, "file"));
		r.add("CollectPackage/save_submit", this::saveSubmit);

		r.add("CommunityPackage/create", this::noticeCreate);
		r.add("CommunityPackage/modify", this::noticeModify);
		r.add("CommunityPackage/get_list", this::noticeList);
		r.add("CommunityPackage/delete", this::noticeDelete);
		r.add("CommunityPackage/share_info", this::noticeShare);
		r.add("CommunityPackage/get_member_list", this::memberList);
		r.add("CommunityPackage/block_member", c -> modifyMember(c, Boolean.TRUE));
		r.add("CommunityPackage/unblock_member", c -> modifyMember(c, Boolean.FALSE));
		r.add("CommunityPackage/modify_member", c -> modifyMember(c, null));
		r.add("CommunityPackageQiniuToken/create_community_thumb_token", this::thumbToken);
	}

	// =============================== 收集 ===============================

	/**
	 * PublishCollectionActivity (type 0): uuid, name, start_at, end_at ("yyyy-MM-dd"), username,
	 * allow_anonymous, description → BaseBean (data: the new CollectionBean).
	 */
	JsonObject collectCreate(Call c) {
		Store.User u = c.user();
		String bad = checkCollect(c, true, -1);
		if (bad != null) {
			return Call.status(BAD_INPUT, bad);
		}
		JsonObject p = new JsonObject();
		p.addProperty("suid", u.suid);
		fillCollect(c, p);
		p.addProperty("start_at", day(c.param("start_at")) + " 00:00:00");
		String now = now();
		p.addProperty("create_at", now);
		p.addProperty("modify_at", now);
		c.store.table(COLLECT).insert(p);
		p.addProperty("collect_package_id", str(p, "id"));
		ApiStandIn.log("collection " + str(p, "id") + " \"" + str(p, "name") + "\" by " + u.suid);
		JsonObject out = Call.ok("新建收集包成功");
		out.add("data", collectBean(c.store, p, null, null));
		return out;
	}

	/**
	 * PublishCollectionActivity (type 1): uuid, collect_package_id, name, end_at, username,
	 * allow_anonymous, description (the start stays). An expired collection is not changed.
	 */
	JsonObject collectModify(Call c) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		if (OVER.equals(collectStatus(p))) {
			return Call.status(EXPIRED, "收集包已过期，不能变更");
		}
		String bad = checkCollect(c, false, dayStart(str(p, "start_at")));
		if (bad != null) {
			return Call.status(BAD_INPUT, bad);
		}
		fillCollect(c, p);
		p.addProperty("modify_at", now());
		return Call.ok("变更收集包成功");
	}

	/** The rules of a collection's form; null when it passes. start is the kept start when editing. */
	private static String checkCollect(Call c, boolean create, long start) {
		if (c.param("username").isEmpty()) {
			return "请输入发起人";
		}
		if (c.param("name").isEmpty()) {
			return "请输入标题";
		}
		long today = dayStart(today());
		if (create) {
			start = dayStart(c.param("start_at"));
			if (start < 0) {
				return "请选择开始日期";
			}
			if (start < today) {
				return "开始日期不能早于当前日期";
			}
		}
		long end = dayStart(c.param("end_at"));
		if (end < 0) {
			return "请选择截止日期";
		}
		if (end < start) {
			return "截止日期不能早于开始日期";
		}
		if (end > today + MAX_DAYS * DAY_MS) {
			return "截止日期不能大于31天";
		}
		return null;
	}

	private static void fillCollect(Call c, JsonObject p) {
		p.addProperty("name", c.param("name"));
		p.addProperty("username", c.param("username"));
		p.addProperty("description", c.param("description"));
		p.addProperty("allow_anonymous", c.boolParam("allow_anonymous"));
		p.addProperty("end_at", day(c.param("end_at")) + " 23:59:59");
	}

	/**
	 * CollectListActivity: uuid, p (from 0), pagesize, order_field (modify_at), order_direction,
	 * status ("" all, 提交中, 已过期) → CollectionListResult (total, total_page, page_size,
	 * page_index, list: the owner's CollectionBeans).
	 */
	JsonObject collectList(Call c) {
		Store.User u = c.user();
		String status = c.param("status");
		List<JsonObject> rows = c.store.table(COLLECT).where(p -> u.suid.equals(str(p, "suid"))
				&& (status.isEmpty() || status.equals(collectStatus(p))));
		rows.sort(order(c.param("order_field"), c.param("order_direction"), "modify_at"));
		JsonArray list = new JsonArray();
		for (JsonObject p : page(c, rows)) {
			list.add(collectBean(c.store, p, null, null));
		}
		return paged(c, rows.size(), list);
	}

	/**
	 * CollectionDetailActivity: uuid, collect_package_id, order_field (username, submit_at, fsize),
	 * order_direction → CollectionDetailResult (data: the CollectionBean with submit_users).
	 */
	JsonObject collectDetail(Call c) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		JsonObject out = Call.ok();
		out.add("data", collectBean(c.store, p, c.param("order_field"), c.param("order_direction")));
		return out;
	}

	/** CollectListActivity, CollectionDetailActivity, CollectionSubmitUserDetailActivity: uuid, collect_package_id. */
	JsonObject collectDelete(Call c) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		dropCollect(c.store, p);
		return Call.ok("删除收集包成功");
	}

	/** CollectListActivity's 清空过期: uuid → the owner's expired collections and their hand-ins are gone. */
	JsonObject collectClearExpired(Call c) {
		Store.User u = c.user();
		List<JsonObject> old = c.store.table(COLLECT).where(p -> u.suid.equals(str(p, "suid"))
				&& OVER.equals(collectStatus(p)));
		for (JsonObject p : old) {
			dropCollect(c.store, p);
		}
		JsonObject out = Call.ok("清空过期包裹成功");
		out.addProperty("count", old.size());
		return out;
	}

	private static void dropCollect(Store store, JsonObject p) {
		String id = str(p, "id");
		for (JsonObject m : store.table(MEDIA).where(m -> id.equals(str(m, "collect_package_id")))) {
			store.table(MEDIA).remove(str(m, "id"));
		}
		for (JsonObject s : store.table(SUBMIT).where(s -> id.equals(str(s, "collect_package_id")))) {
			store.table(SUBMIT).remove(str(s, "id"));
		}
		store.table(COLLECT).remove(id);
	}

	/**
	 * CollectionWebChatSend2Activity (ConstantsUrl.COLLECTPACKAGE_SHARE_INFO_URL): uuid,
	 * collect_package_id → CollectionShareResultBean (data: WebchatShareBean: the mini-program's
	 * name, appid and path, its codes as pictures). A collection past its deadline is not shared.
	 */
	JsonObject collectShare(Call c) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		if (OVER.equals(collectStatus(p))) {
			return Call.status(EXPIRED, "收集包已过期，不能分享");
		}
		String id = str(p, "id");
		JsonObject out = Call.ok();
		out.add("data", share(c.store, "collect", id, str(p, "name"), str(p, "username"), str(p, "description"),
				"收集", "pages/collect/submit?collect_package_id=" + id, str(p, "end_at")));
		return out;
	}

	/**
	 * CollectionSubmitUserDetailActivity: uuid, collect_package_id, union_id →
	 * CollectionSubmitUserDataResultBean (data: the member's CollectionSubmitUserBean).
	 */
	JsonObject submitDetail(Call c) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		JsonObject s = submitOf(c.store, str(p, "id"), c.param("union_id"));
		if (s == null) {
			return Call.status(NOT_FOUND, "该成员没有提交");
		}
		JsonObject out = Call.ok();
		out.add("data", submitBean(c.store, s));
		return out;
	}

	/**
	 * CollectionSubmitUserDetailActivity: uuid, collect_package_id, union_id, p, pagesize →
	 * CollectionSubmit{Photo,Video,File}ListBean (list of the member's photos, videos or files).
	 */
	JsonObject submitMedia(Call c, String kind) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		String id = str(p, "id");
		String union = c.param("union_id");
		if (submitOf(c.store, id, union) == null) {
			return Call.status(NOT_FOUND, "该成员没有提交");
		}
		List<JsonObject> rows = media(c.store, id, union, kind);
		JsonArray list = new JsonArray();
		for (JsonObject m : page(c, rows)) {
			list.add(mediaBean(m));
		}
		return paged(c, rows.size(), list);
	}

	/**
	 * SpaceUtils.saveCollection: uuid, collect_package_id, folder_id, union_id (one member; none:
	 * all), save_type (photo: into an album, video: a video folder, file: a file folder; none: every
	 * hand-in into a work folder, one work a member).
	 */
	JsonObject saveSubmit(Call c) {
		Store.User u = c.user();
		JsonObject p = owned(c, COLLECT, "collect_package_id", u);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		String id = str(p, "id");
		String union = c.param("union_id");
		List<JsonObject> submits = c.store.table(SUBMIT).where(s -> id.equals(str(s, "collect_package_id"))
				&& (union.isEmpty() || union.equals(str(s, "union_id"))));
		if (submits.isEmpty()) {
			return Call.status(NOT_FOUND, "该成员没有提交");
		}
		String type = c.param("save_type");
		String folderTable = type.isEmpty() ? "workfolder" : "photo".equals(type) ? "album"
				: "video".equals(type) ? "videofolder" : "file".equals(type) ? "filefolder" : null;
		if (folderTable == null) {
			return Call.status(BAD_INPUT, "不支持的保存类型");
		}
		JsonObject folder = c.store.table(folderTable).find(c.param("folder_id"));
		if (folder == null || !u.suid.equals(str(folder, "suid"))) {
			return Call.status(NOT_FOUND, "请选择要保存到的文件夹");
		}
		String fid = str(folder, "id");
		String now = now();
		int n = 0;
		for (JsonObject s : submits) {
			String su = str(s, "union_id");
			if (type.isEmpty()) {
				n += saveAsWork(c.store, u, p, s, fid, now) ? 1 : 0;
				continue;
			}
			for (JsonObject m : media(c.store, id, su, type)) {
				JsonObject r = new JsonObject();
				r.addProperty("suid", u.suid);
				r.addProperty("create_at", now);
				r.addProperty("modify_at", now);
				r.addProperty("lastopen_at", now);
				r.addProperty("is_mark", 0);
				r.addProperty("tag_name", "");
				r.addProperty("timestamp", now.substring(0, 7));
				if ("photo".equals(type)) {
					r.addProperty("album_id", fid);
					r.addProperty("photo_url", str(m, "url"));
					r.addProperty("filename", str(m, "filename"));
					r.addProperty("photo_size", str(m, "fsize"));
					r.addProperty("title", "");
					c.store.table("photo").insert(r);
					r.addProperty("photo_id", str(r, "id"));
				} else if ("video".equals(type)) {
					r.addProperty("videofolder_id", fid);
					r.addProperty("video_url", str(m, "url"));
					r.addProperty("video_thumb", str(m, "thumb_url"));
					r.addProperty("filename", str(m, "filename"));
					r.addProperty("video_size", str(m, "fsize"));
					r.addProperty("title", str(m, "filename"));
					c.store.table("video").insert(r);
					r.addProperty("video_id", str(r, "id"));
				} else {
					r.addProperty("filefolder_id", fid);
					r.addProperty("title", baseName(str(m, "filename")));
					r.addProperty("file_ext", ext(str(m, "filename")));
					r.addProperty("file_url", str(m, "url"));
					r.addProperty("key", str(m, "key"));
					r.addProperty("fsize", str(m, "fsize"));
					c.store.table("file").insert(r);
					r.addProperty("file_id", str(r, "id"));
				}
				n++;
			}
		}
		if (n == 0) {
			return Call.status(BAD_INPUT, "没有可保存的内容");
		}
		folder.addProperty("modify_at", now);
		JsonObject out = Call.ok("保存成功");
		out.addProperty("count", n);
		return out;
	}

	/** A member's hand-in as a work of the owner's (the fields WorksPaths keeps of a work). */
	private static boolean saveAsWork(Store store, Store.User u, JsonObject p, JsonObject s, String folderId, String now) {
		String id = str(p, "id");
		String union = str(s, "union_id");
		JsonArray photos = new JsonArray();
		JsonArray videos = new JsonArray();
		JsonArray files = new JsonArray();
		JsonArray oldFiles = new JsonArray();
		JsonArray urls = new JsonArray();
		JsonArray thumbs = new JsonArray();
		long size = 0;
		for (JsonObject m : media(store, id, union, null)) {
			String kind = str(m, "kind");
			String url = str(m, "url");
			size += num(str(m, "fsize"));
			if ("photo".equals(kind)) {
				JsonObject x = new JsonObject();
				x.addProperty("photo_id", str(m, "id"));
				x.addProperty("photo_url", url);
				x.addProperty("thumb", url);
				x.addProperty("filename", str(m, "filename"));
				x.addProperty("fsize", num(str(m, "fsize")));
				x.addProperty("create_at", str(m, "create_at"));
				x.addProperty("timestamp", str(m, "create_at").substring(0, 10));
				photos.add(x);
				urls.add(url);
				thumbs.add(url);
			} else if ("video".equals(kind)) {
				JsonObject x = new JsonObject();
				x.addProperty("video_id", str(m, "id"));
				x.addProperty("video_url", url);
				x.addProperty("thumb_url", str(m, "thumb_url"));
				x.addProperty("filename", str(m, "filename"));
				x.addProperty("create_at", str(m, "create_at"));
				videos.add(x);
				urls.add(url);
				thumbs.add(str(m, "thumb_url"));
			} else {
				String name = baseName(str(m, "filename"));
				JsonObject x = new JsonObject();
				x.addProperty("name", name);
				x.addProperty("title", name);
				x.addProperty("url", url);
				x.addProperty("file_url", url);
				x.addProperty("ext", ext(str(m, "filename")));
				x.addProperty("fsize", str(m, "fsize"));
				files.add(x);
				JsonObject f = new JsonObject();
				f.addProperty("file_url", url);
				f.addProperty("file_title", name);
				f.addProperty("file_ext", ext(str(m, "filename")));
				f.addProperty("file_fsize", str(m, "fsize"));
				oldFiles.add(f);
			}
		}
		if (photos.size() + videos.size() + files.size() == 0 && str(s, "description").isEmpty()) {
			return false;
		}
		JsonObject w = new JsonObject();
		w.addProperty("suid", u.suid);
		w.addProperty("create_at", now);
		w.addProperty("modify_at", now);
		w.addProperty("lastopen_at", now);
		w.addProperty("is_mark", 0);
		w.addProperty("title", shownName(s) + "-" + str(p, "name"));
		w.addProperty("description", str(s, "description"));
		w.addProperty("timestamp", now.substring(0, 7));
		w.addProperty("tag_name", "");
		w.add("photo_list", photos);
		w.add("video_list", videos);
		w.add("file_list", files);
		w.add("link_list", new JsonArray());
		w.addProperty("work_type", photos.size() > 0 ? 1 : videos.size() > 0 ? 2 : files.size() > 0 ? 3 : 0);
		w.addProperty("thumb", photos.size() > 0 ? str(photos.get(0).getAsJsonObject(), "photo_url") : "");
		w.add("work_urls", urls);
		w.add("thumb_urls", thumbs);
		w.add("files", oldFiles);
		w.addProperty("fsize", String.valueOf(size));
		w.addProperty("workfolder_id", folderId);
		store.table("work").insert(w);
		w.addProperty("work_id", str(w, "id"));
		return true;
	}

	// ---- the mini-program's side of a collection (a stand-in: no such program is here) ----

	/**
	 * A member hands in to a collection through the mini-program that its share code opens: the
	 * files named (photos: jpg, jpeg, png, gif; videos: mp4, mov, 3gp, avi; anything else a file;
	 * the stand-in makes their contents) and a note. The collection must have started and not be
	 * past its deadline; anonymous only where it allows. A second hand-in adds to the first.
	 * Answers as the API would: status 0 with the member's union_id, or the refusal.
	 */
	public static JsonObject submit(Store store, String collectPackageId, Store.User member, boolean anonymous,
			String description, String... fileNames) {
		JsonObject p = store.table(COLLECT).find(collectPackageId);
		if (p == null) {
			return Call.status(NOT_FOUND, "收集包不存在");
		}
		String status = collectStatus(p);
		if (NOT_STARTED_YET.equals(status)) {
			return Call.status(NOT_STARTED, "收集还未开始");
		}
		if (OVER.equals(status)) {
			return Call.status(EXPIRED, "收集已截止");
		}
		if (anonymous && !bool(p, "allow_anonymous")) {
			return Call.status(NOT_ALLOWED, "该收集不允许匿名提交");
		}
		if (fileNames.length == 0 && (description == null || description.trim().isEmpty())) {
			return Call.status(BAD_INPUT, "请添加要提交的内容");
		}
		String union = unionId(member);
		String now = now();
		JsonObject s = submitOf(store, collectPackageId, union);
		if (s == null) {
			s = new JsonObject();
			s.addProperty("collect_package_id", collectPackageId);
			s.addProperty("union_id", union);
			s.addProperty("suid", member.suid);
			s.addProperty("submit_at", now);
			s.addProperty("publish_count", 0);
			s.addProperty("description", "");
			store.table(SUBMIT).insert(s);
		}
		s.addProperty("username", member.get("name"));
		s.addProperty("faceimg", member.get("faceimg"));
		s.addProperty("anonymous", anonymous);
		if (description != null && !description.trim().isEmpty()) {
			s.addProperty("description", description.trim());
		}
		s.addProperty("modify_at", now);
		s.addProperty("publish_count", s.get("publish_count").getAsInt() + 1);
		for (String name : fileNames) {
			String kind = kindOf(name);
			String key = "collect/" + collectPackageId + "/" + union + "/" + store.randomHex(4) + "-" + name;
			byte[] data = "photo".equals(kind) ? picture(name, 480, 360) : ("stand-in content of " + name)
					.getBytes(StandardCharsets.UTF_8);
			String url = put(store, key, str(p, "suid"), mime(name), name, data);
			JsonObject m = new JsonObject();
			m.addProperty("collect_package_id", collectPackageId);
			m.addProperty("union_id", union);
			m.addProperty("kind", kind);
			m.addProperty("key", key);
			m.addProperty("url", url);
			m.addProperty("filename", name);
			m.addProperty("fsize", String.valueOf(data.length));
			m.addProperty("create_at", now);
			m.addProperty("modify_at", now);
			if ("video".equals(kind)) {
				m.addProperty("thumb_url", put(store, key + ".jpg", str(p, "suid"), "image/png", name + ".jpg",
						picture(name, 320, 180)));
			} else if ("photo".equals(kind)) {
				m.addProperty("thumb_url", url);
			}
			store.table(MEDIA).insert(m);
		}
		p.addProperty("modify_at", now);
		ApiStandIn.log("collection " + collectPackageId + ": " + member.suid + " handed in " + fileNames.length + " files");
		JsonObject out = Call.ok("提交成功");
		out.addProperty("union_id", union);
		return out;
	}

	/** The id the mini-program knows a member by (WeChat's union id). */
	public static String unionId(Store.User member) {
		return "union-" + member.suid;
	}

	static String collectStatus(JsonObject p) {
		long now = System.currentTimeMillis();
		long start = dayStart(str(p, "start_at"));
		long end = dayStart(str(p, "end_at"));
		if (end >= 0 && now >= end + DAY_MS) {
			return OVER;
		}
		if (start >= 0 && now < start) {
			return NOT_STARTED_YET;
		}
		return COLLECTING;
	}

	private static JsonObject collectBean(Store store, JsonObject p, String orderField, String direction) {
		String id = str(p, "id");
		JsonObject b = new JsonObject();
		b.addProperty("collect_package_id", id);
		for (String k : new String[]{"name", "username", "description", "start_at", "end_at", "create_at", "modify_at"}) {
			b.addProperty(k, str(p, k));
		}
		b.addProperty("allow_anonymous", bool(p, "allow_anonymous"));
		b.addProperty("status", collectStatus(p));
		long size = 0;
		for (JsonObject m : media(store, id, null, null)) {
			size += num(str(m, "fsize"));
		}
		b.addProperty("fsize", String.valueOf(size));
		List<JsonObject> submits = store.table(SUBMIT).where(s -> id.equals(str(s, "collect_package_id")));
		b.addProperty("submit_users_count", String.valueOf(submits.size()));
		if (orderField != null) {
			List<JsonObject> beans = new ArrayList<>();
			for (JsonObject s : submits) {
				beans.add(submitBean(store, s));
			}
			String f = orderField.isEmpty() ? "submit_at" : orderField;
			Comparator<JsonObject> cmp = "fsize".equals(f) ? Comparator.comparingLong((JsonObject x) -> num(str(x, "fsize")))
					: Comparator.comparing((JsonObject x) -> str(x, "username".equals(f) ? "username" : "submit_at"));
			beans.sort("asc".equalsIgnoreCase(direction) ? cmp : cmp.reversed());
			JsonArray users = new JsonArray();
			beans.forEach(users::add);
			b.add("submit_users", users);
		}
		return b;
	}

	private static JsonObject submitBean(Store store, JsonObject s) {
		JsonObject b = new JsonObject();
		String union = str(s, "union_id");
		b.addProperty("union_id", union);
		b.addProperty("collect_package_user_id", str(s, "id"));
		boolean anonymous = bool(s, "anonymous");
		b.addProperty("anonymous", anonymous);
		b.addProperty("username", shownName(s));
		b.addProperty("name", shownName(s));
		b.addProperty("faceimg", anonymous ? "" : str(s, "faceimg"));
		for (String k : new String[]{"description", "submit_at", "modify_at"}) {
			b.addProperty(k, str(s, k));
		}
		b.addProperty("publish_count", s.get("publish_count").getAsInt());
		long all = 0;
		int count = 0;
		for (String kind : new String[]{"photo", "video", "file"}) {
			List<JsonObject> ms = media(store, str(s, "collect_package_id"), union, kind);
			long size = 0;
			for (JsonObject m : ms) {
				size += num(str(m, "fsize"));
			}
			b.addProperty(kind + "_count", ms.size());
			b.addProperty(kind + "_fsize", String.valueOf(size));
			all += size;
			count += ms.size();
		}
		b.addProperty("count", count);
		b.addProperty("fsize", String.valueOf(all));
		return b;
	}

	private static String shownName(JsonObject s) {
		return bool(s, "anonymous") ? "匿名" : str(s, "username");
	}

	private static JsonObject mediaBean(JsonObject m) {
		JsonObject b = new JsonObject();
		String kind = str(m, "kind");
		b.addProperty("create_at", str(m, "create_at"));
		if ("photo".equals(kind)) {
			b.addProperty("collect_photo_id", str(m, "id"));
			b.addProperty("photo_url", str(m, "url"));
			b.addProperty("thumb_url", str(m, "thumb_url"));
			b.addProperty("filename", str(m, "filename"));
		} else if ("video".equals(kind)) {
			b.addProperty("collect_video_id", str(m, "id"));
			b.addProperty("video_url", str(m, "url"));
			b.addProperty("thumb_url", str(m, "thumb_url"));
			b.addProperty("filename", str(m, "filename"));
		} else {
			b.addProperty("title", baseName(str(m, "filename")));
			b.addProperty("ext", ext(str(m, "filename")));
			b.addProperty("fsize", str(m, "fsize"));
			b.addProperty("modify_at", str(m, "modify_at"));
			b.addProperty("file_url", str(m, "url"));
		}
		return b;
	}

	private static JsonObject submitOf(Store store, String collectPackageId, String union) {
		List<JsonObject> l = store.table(SUBMIT).where(s -> collectPackageId.equals(str(s, "collect_package_id"))
				&& union.equals(str(s, "union_id")));
		return l.isEmpty() ? null : l.get(0);
	}

	/** The hand-in files of a collection, of one member (union null: all) and kind (null: all). */
	private static List<JsonObject> media(Store store, String collectPackageId, String union, String kind) {
		List<JsonObject> l = store.table(MEDIA).where(m -> collectPackageId.equals(str(m, "collect_package_id"))
				&& (union == null || union.equals(str(m, "union_id"))) && (kind == null || kind.equals(str(m, "kind"))));
		l.sort(Comparator.comparing(m -> str(m, "create_at")));
		return l;
	}

	// =============================== 通知（交流包） ===============================

	/**
	 * PublishCommunicateActivity (type 0) as it opens: uuid → CommunicateResultBean (data: an empty
	 * package, 未创建, that the form's publish fills). The user's package still 未创建 is handed back
	 * again rather than another made.
	 */
	JsonObject noticeCreate(Call c) {
		Store.User u = c.user();
		List<JsonObject> drafts = c.store.table(NOTICE).where(n -> u.suid.equals(str(n, "suid")) && !bool(n, "published"));
		JsonObject n;
		if (!drafts.isEmpty()) {
			n = drafts.get(0);
		} else {
			n = new JsonObject();
			n.addProperty("suid", u.suid);
			n.addProperty("published", false);
			n.addProperty("name", "");
			n.addProperty("username", u.get("name"));
			n.addProperty("description", "");
			n.addProperty("start_at", today() + " 00:00:00");
			n.addProperty("end_at", "");
			n.addProperty("free_package", true);
			n.addProperty("allow_anonymous", true);
			n.addProperty("allow_forward", true);
			n.addProperty("allow_share", true);
			n.addProperty("allow_comment", true);
			n.addProperty("init_can_publish", true);
			n.addProperty("max_users", 0);
			n.add("tags", new JsonArray());
			n.addProperty("pause", false);
			n.addProperty("thumb_url", "");
			String now = now();
			n.addProperty("create_at", now);
			n.addProperty("modify_at", now);
			c.store.table(NOTICE).insert(n);
			n.addProperty("community_package_id", str(n, "id"));
		}
		JsonObject out = Call.ok();
		out.add("data", noticeBean(c.store, n));
		return out;
	}

	/**
	 * CommunityPackage/modify, three callers:
	 * - PublishCommunicateActivity (publish, edit): uuid, community_package_id, name, start_at (when
	 *   changed), end_at, username, description, free_package, allow_anonymous, allow_forward,
	 *   allow_share, allow_comment, max_users (0: no limit), tags (JSON array), init_can_publish;
	 * - CommunicateListActivity's 暂停 / 恢复: uuid, community_package_id, pause;
	 * - the list's 续延 and CommunicateDelayActivity: uuid, community_package_id, end_at.
	 */
	JsonObject noticeModify(Call c) {
		Store.User u = c.user();
		JsonObject n = owned(c, NOTICE, "community_package_id", u);
		if (n == null) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		if (!c.params.containsKey("name")) {
			if (!bool(n, "published")) {
				return Call.status(NOT_ALLOWED, "交流包还未发布");
			}
			if (c.params.containsKey("pause")) {
				if (OVERDUE.equals(noticeStatus(n))) {
					return Call.status(EXPIRED, "交流包已过期，请先续延");
				}
				n.addProperty("pause", c.boolParam("pause"));
				n.addProperty("modify_at", now());
				return Call.ok(c.boolParam("pause") ? "暂停成功" : "恢复成功");
			}
			long end = dayStart(c.param("end_at"));
			if (end < 0) {
				return Call.status(BAD_INPUT, "请选择截止日期");
			}
			if (end < dayStart(today()) || end < dayStart(str(n, "start_at"))) {
				return Call.status(BAD_INPUT, "续延日期不能早于今天");
			}
			n.addProperty("end_at", day(c.param("end_at")) + " 23:59:59");
			n.addProperty("modify_at", now());
			return Call.ok("续延成功");
		}
		String name = c.param("name");
		if (c.param("username").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入发起人");
		}
		if (name.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入标题");
		}
		long start = dayStart(str(n, "start_at"));
		if (c.has("start_at")) {
			start = dayStart(c.param("start_at"));
			if (start < 0) {
				return Call.status(BAD_INPUT, "请选择开始日期");
			}
			if (start < dayStart(str(n, "start_at")) && start < dayStart(today())) {
				return Call.status(BAD_INPUT, "开始日期不能早于当前日期");
			}
		}
		long end = dayStart(c.param("end_at"));
		if (end < 0) {
			return Call.status(BAD_INPUT, "请选择截止日期");
		}
		if (end < start) {
			return Call.status(BAD_INPUT, "截止日期不能早于开始日期");
		}
		int max = c.intParam("max_users", -1);
		if (max < 0 || max > MAX_MEMBERS) {
			return Call.status(BAD_INPUT, "最多人数限制输入有误");
		}
		JsonArray tags = new JsonArray();
		if (c.has("tags")) {
			try {
				for (JsonElement e : JsonParser.parseString(c.param("tags")).getAsJsonArray()) {
					if (!e.getAsString().trim().isEmpty()) {
						tags.add(e.getAsString().trim());
					}
				}
			} catch (RuntimeException e) {
				return Call.status(BAD_INPUT, "条目标签有误");
			}
		}
		n.addProperty("name", name);
		n.addProperty("username", c.param("username"));
		n.addProperty("description", c.param("description"));
		n.addProperty("start_at", day(start) + " 00:00:00");
		n.addProperty("end_at", day(end) + " 23:59:59");
		for (String k : new String[]{"free_package", "allow_anonymous", "allow_forward", "allow_share", "allow_comment",
				"init_can_publish"}) {
			n.addProperty(k, c.boolParam(k));
		}
		n.addProperty("max_users", max);
		n.add("tags", tags);
		boolean first = !bool(n, "published");
		n.addProperty("published", true);
		n.addProperty("modify_at", now());
		ApiStandIn.log("notice " + str(n, "id") + " \"" + name + "\" " + (first ? "published" : "changed") + " by " + u.suid);
		return Call.ok(first ? "新建交流包成功" : "变更交流包成功");
	}

	/**
	 * CommunicateListActivity: uuid, p (from 0), pagesize, order_field, order_direction, status
	 * (进行中, 暂停, 未开始, 已过期: those that show 逾期; "" all published) → CommunicateListResult.
	 */
	JsonObject noticeList(Call c) {
		Store.User u = c.user();
		String status = c.param("status");
		String wanted = OVER.equals(status) ? OVERDUE : status;
		List<JsonObject> rows = c.store.table(NOTICE).where(n -> u.suid.equals(str(n, "suid"))
				&& (status.isEmpty() ? bool(n, "published") : wanted.equals(noticeStatus(n))));
		rows.sort(order(c.param("order_field"), c.param("order_direction"), "modify_at"));
		JsonArray list = new JsonArray();
		for (JsonObject n : page(c, rows)) {
			list.add(noticeBean(c.store, n));
		}
		return paged(c, rows.size(), list);
	}

	/** CommunicateListActivity: uuid, community_package_id. One still running or paused is kept. */
	JsonObject noticeDelete(Call c) {
		Store.User u = c.user();
		JsonObject n = owned(c, NOTICE, "community_package_id", u);
		if (n == null) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		String status = noticeStatus(n);
		if (RUNNING.equals(status) || PAUSED.equals(status)) {
			return Call.status(NOT_ALLOWED, "交流包进行中，不能删除");
		}
		String id = str(n, "id");
		for (String t : new String[]{MEMBER, REPLY}) {
			for (JsonObject r : c.store.table(t).where(r -> id.equals(str(r, "community_package_id")))) {
				c.store.table(t).remove(str(r, "id"));
			}
		}
		c.store.table(NOTICE).remove(id);
		return Call.ok("删除交流包成功");
	}

	/**
	 * CommunicateWebChatSend2Activity: uuid, community_package_id → CommunicateShareResultBean
	 * (data: WebchatShareBean). Only a published notice that has not expired is shared.
	 */
	JsonObject noticeShare(Call c) {
		Store.User u = c.user();
		JsonObject n = owned(c, NOTICE, "community_package_id", u);
		if (n == null) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		if (!bool(n, "published")) {
			return Call.status(NOT_ALLOWED, "交流包还未发布");
		}
		if (OVERDUE.equals(noticeStatus(n))) {
			return Call.status(EXPIRED, "交流包已过期，不能分享");
		}
		String id = str(n, "id");
		JsonObject out = Call.ok();
		JsonObject d = share(c.store, "notice", id, str(n, "name"), str(n, "username"), str(n, "description"),
				"交流", "pages/communicate/index?community_package_id=" + id, str(n, "end_at"));
		String thumb = thumbOf(c.store, n);
		if (!thumb.isEmpty()) {
			d.addProperty("thumb_url", thumb);
		}
		out.add("data", d);
		return out;
	}

	/**
	 * CommunicateMemeberManageActivity: uuid, community_package_id, p, pagesize, order_field (name,
	 * time), order_direction, block (left out: all) → CommunicateMemberListResult (members_total,
	 * members_block, total of the filter, list: CommunicateMemberInfo).
	 */
	JsonObject memberList(Call c) {
		Store.User u = c.user();
		JsonObject n = owned(c, NOTICE, "community_package_id", u);
		if (n == null) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		List<JsonObject> all = members(c.store, str(n, "id"));
		int blocked = 0;
		for (JsonObject m : all) {
			blocked += bool(m, "block") ? 1 : 0;
		}
		boolean filter = c.params.containsKey("block");
		boolean block = c.boolParam("block");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : all) {
			if (!filter || bool(m, "block") == block) {
				rows.add(m);
			}
		}
		Comparator<JsonObject> cmp = "name".equals(c.param("order_field")) ? Comparator.comparing((JsonObject m) -> str(m, "name"))
				: Comparator.comparing((JsonObject m) -> str(m, "time"));
		rows.sort("asc".equalsIgnoreCase(c.param("order_direction")) ? cmp : cmp.reversed());
		JsonArray list = new JsonArray();
		for (JsonObject m : page(c, rows)) {
			JsonObject b = new JsonObject();
			b.addProperty("union_id", str(m, "union_id"));
			b.addProperty("user_id", str(m, "suid"));
			b.addProperty("id", str(m, "suid"));
			for (String k : new String[]{"name", "faceimg", "time", "remark"}) {
				b.addProperty(k, str(m, k));
			}
			b.addProperty("role", m.get("role").getAsInt());
			b.addProperty("block", bool(m, "block"));
			b.addProperty("can_publish", bool(m, "can_publish"));
			list.add(b);
		}
		JsonObject out = paged(c, rows.size(), list);
		out.addProperty("members_total", all.size());
		out.addProperty("members_block", blocked);
		return out;
	}

	/**
	 * CommunicateMemeberManageActivity: uuid, community_package_id, union_id and for modify_member
	 * one of block, role (1 admin, 0 member), can_publish, remark; block_member and unblock_member
	 * set block. An admin is not blocked, nor a blocked member made admin.
	 */
	JsonObject modifyMember(Call c, Boolean block) {
		Store.User u = c.user();
		JsonObject n = owned(c, NOTICE, "community_package_id", u);
		if (n == null) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		JsonObject m = memberOf(c.store, str(n, "id"), c.param("union_id"));
		if (m == null) {
			return Call.status(NOT_FOUND, "该成员不在交流包里");
		}
		if (block == null && c.params.containsKey("block")) {
			block = c.boolParam("block");
		}
		if (block != null) {
			if (block && m.get("role").getAsInt() == 1) {
				return Call.status(NOT_ALLOWED, "管理员不能屏蔽");
			}
			m.addProperty("block", block);
			return Call.ok(block ? "屏蔽成功" : "解除屏蔽成功");
		}
		if (c.params.containsKey("role")) {
			int role = c.intParam("role", -1);
			if (role != 0 && role != 1) {
				return Call.status(BAD_INPUT, "角色有误");
			}
			if (role == 1 && bool(m, "block")) {
				return Call.status(NOT_ALLOWED, "已屏蔽的成员不能设成管理员");
			}
			m.addProperty("role", role);
			return Call.ok("设置成功");
		}
		if (c.params.containsKey("can_publish")) {
			m.addProperty("can_publish", c.boolParam("can_publish"));
			return Call.ok("设置成功");
		}
		if (c.params.containsKey("remark")) {
			m.addProperty("remark", c.param("remark"));
			return Call.ok("备注成功");
		}
		return Call.status(BAD_INPUT, "没有要修改的内容");
	}

	/**
	 * FileUploadQiniuUtil.uploadCommunicateFile: uuid, community_package_id → CommunicateTokenResultBean
	 * (data: an upload token for the notice's cover; the upload answers CommunicateUploadResultBean
	 * with the cover's thumb_url, and the notice shows that cover once it is stored).
	 */
	JsonObject thumbToken(Call c) throws Exception {
		Store.User u = c.user();
		JsonObject n = owned(c, NOTICE, "community_package_id", u);
		if (n == null) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		String id = str(n, "id");
		String prefix = c.store.randomHex(3);
		String key = "communicate/" + id + "/thumb-" + prefix + ".jpg";
		n.addProperty("thumb_key", key);
		String body = "{\"status\":0,\"message\":\"\",\"request_id\":\"" + prefix + "\",\"data\":{\"suid\":$(endUser),"
				+ "\"community_package_id\":\"" + id + "\",\"thumb_url\":\"" + CloudStorage.FILE_DOMAIN + key + "\"}}";
		JsonObject d = new JsonObject();
		d.addProperty("type", "qn");
		d.addProperty("expire_at", String.valueOf(System.currentTimeMillis() / 1000 + CloudStorage.TOKEN_TTL_SECONDS));
		d.addProperty("upload_token", CloudStorage.uploadToken(u.suid, "communicate:" + key, body));
		d.addProperty("domain", CloudStorage.FILE_DOMAIN);
		d.addProperty("bucket", "communicate");
		d.addProperty("key_prefix", prefix);
		d.addProperty("suid", u.suid);
		d.addProperty("community_package_id", id);
		d.addProperty("mime_limit", "image/jpg;image/gif;image/png;image/jpeg;");
		d.addProperty("fsize_limit", "1*1024-50*1024*1024");
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	// ---- the mini-program's side of a notice (a stand-in: no such program is here) ----

	/**
	 * A user joins a notice through the mini-program that its share code opens. Only a published
	 * notice that is running takes members, up to max_users (0: no limit); a newcomer may reply as
	 * init_can_publish says. Joining again changes nothing. Status 0 with the union_id, or the refusal.
	 */
	public static JsonObject join(Store store, String communityPackageId, Store.User member) {
		JsonObject n = store.table(NOTICE).find(communityPackageId);
		if (n == null || !bool(n, "published")) {
			return Call.status(NOT_FOUND, "交流包不存在");
		}
		JsonObject refused = notRunning(n);
		if (refused != null) {
			return refused;
		}
		String union = unionId(member);
		if (memberOf(store, communityPackageId, union) == null) {
			int max = n.get("max_users").getAsInt();
			if (max > 0 && members(store, communityPackageId).size() >= max) {
				return Call.status(FULL, "参与人数已满");
			}
			JsonObject m = new JsonObject();
			m.addProperty("community_package_id", communityPackageId);
			m.addProperty("union_id", union);
			m.addProperty("suid", member.suid);
			m.addProperty("name", member.get("name"));
			m.addProperty("faceimg", member.get("faceimg"));
			m.addProperty("role", 0);
			m.addProperty("block", false);
			m.addProperty("can_publish", bool(n, "init_can_publish"));
			m.addProperty("remark", "");
			m.addProperty("joined_at", now());
			m.addProperty("time", now());
			store.table(MEMBER).insert(m);
			ApiStandIn.log("notice " + communityPackageId + ": " + member.suid + " joined");
		}
		JsonObject out = Call.ok("加入成功");
		out.addProperty("union_id", union);
		return out;
	}

	/**
	 * A member's reply to a notice in the mini-program: refused when the member is blocked, may not
	 * publish, or the notice is not running; it is kept in community_reply and dates the member's row.
	 */
	public static JsonObject reply(Store store, String communityPackageId, Store.User member, String text) {
		JsonObject n = store.table(NOTICE).find(communityPackageId);
		JsonObject m = n == null ? null : memberOf(store, communityPackageId, unionId(member));
		if (m == null) {
			return Call.status(NOT_FOUND, "请先加入交流包");
		}
		JsonObject refused = notRunning(n);
		if (refused != null) {
			return refused;
		}
		if (bool(m, "block")) {
			return Call.status(BLOCKED, "你已被屏蔽，不能回复");
		}
		if (!bool(m, "can_publish")) {
			return Call.status(NOT_ALLOWED, "你没有发布权限");
		}
		if (text == null || text.trim().isEmpty()) {
			return Call.status(BAD_INPUT, "请输入回复内容");
		}
		JsonObject r = new JsonObject();
		r.addProperty("community_package_id", communityPackageId);
		r.addProperty("suid", member.suid);
		r.addProperty("union_id", unionId(member));
		r.addProperty("content", text.trim());
		r.addProperty("create_at", now());
		store.table(REPLY).insert(r);
		m.addProperty("time", str(r, "create_at"));
		return Call.ok("回复成功");
	}

	private static JsonObject notRunning(JsonObject n) {
		String status = noticeStatus(n);
		if (PAUSED.equals(status)) {
			return Call.status(NOT_ALLOWED, "交流包已暂停");
		}
		if (NOT_STARTED_YET.equals(status)) {
			return Call.status(NOT_STARTED, "交流包还未开始");
		}
		if (OVERDUE.equals(status)) {
			return Call.status(EXPIRED, "交流包已过期");
		}
		return null;
	}

	static String noticeStatus(JsonObject n) {
		if (!bool(n, "published")) {
			return DRAFT;
		}
		long now = System.currentTimeMillis();
		long end = dayStart(str(n, "end_at"));
		if (end >= 0 && now >= end + DAY_MS) {
			return OVERDUE;
		}
		if (bool(n, "pause")) {
			return PAUSED;
		}
		if (now < dayStart(str(n, "start_at"))) {
			return NOT_STARTED_YET;
		}
		return RUNNING;
	}

	private static JsonObject noticeBean(Store store, JsonObject n) {
		String id = str(n, "id");
		JsonObject b = new JsonObject();
		b.addProperty("community_package_id", id);
		for (String k : new String[]{"name", "username", "description", "start_at", "end_at", "create_at"}) {
			b.addProperty(k, str(n, k));
		}
		for (String k : new String[]{"free_package", "pause", "allow_anonymous", "init_can_publish", "allow_forward",
				"allow_share", "allow_comment"}) {
			b.addProperty(k, bool(n, k));
		}
		b.addProperty("max_users", n.get("max_users").getAsInt());
		b.add("tags", n.get("tags").deepCopy());
		b.addProperty("thumb_url", thumbOf(store, n));
		b.addProperty("user_count", String.valueOf(members(store, id).size()));
		b.addProperty("status", noticeStatus(n));
		JsonObject mp = new JsonObject();
		mp.addProperty("title", str(n, "name"));
		mp.addProperty("userName", MP_USER_NAME);
		mp.addProperty("path", "pages/communicate/index?community_package_id=" + id);
		mp.addProperty("miniProgramType", 0);
		mp.addProperty("miniprogramType", 0);
		b.add("mp", mp);
		return b;
	}

	/** The cover the notice's token was for, once the upload has stored it. */
	private static String thumbOf(Store store, JsonObject n) {
		String key = str(n, "thumb_key");
		if (!key.isEmpty() && store.file(key) != null) {
			n.addProperty("thumb_url", CloudStorage.FILE_DOMAIN + key);
		}
		return str(n, "thumb_url");
	}

	private static List<JsonObject> members(Store store, String communityPackageId) {
		return store.table(MEMBER).where(m -> communityPackageId.equals(str(m, "community_package_id")));
	}

	private static JsonObject memberOf(Store store, String communityPackageId, String union) {
		for (JsonObject m : members(store, communityPackageId)) {
			if (union.equals(str(m, "union_id"))) {
				return m;
			}
		}
		return null;
	}

	// =============================== shared ===============================

	/** WebchatShareBean of a collection or notice: the mini-program, its codes as pictures. */
	private static JsonObject share(Store store, String what, String id, String name, String username,
			String description, String mpName, String path, String endAt) {
		String link = "https://wxmp.example/" + path;
		JsonObject d = new JsonObject();
		d.addProperty("name", name);
		d.addProperty("username", username);
		d.addProperty("description", description);
		d.addProperty("mp_url_link", link);
		d.addProperty("mp_url_link_expire_at", endAt);
		d.addProperty("expire_at", endAt);
		d.addProperty("link_url", link);
		d.addProperty("code", id);
		for (String kind : new String[]{"qrcode", "hyaline_qrcode", "mp_example_image"}) {
			String key = what + "/" + id + "/" + kind + ".png";
			if (store.file(key) == null) {
				byte[] png = "mp_example_image".equals(kind) ? picture(name + "\n" + link, 426, 600)
						: picture(name + "\n" + link, 430, 430);
				put(store, key, null, "image/png", kind + ".png", png);
			}
			d.addProperty(kind + "_url", CloudStorage.FILE_DOMAIN + key);
		}
		JsonObject mp = new JsonObject();
		mp.addProperty("name", mpName);
		mp.addProperty("appid", MP_APPID);
		mp.addProperty("path", path);
		mp.addProperty("userName", MP_USER_NAME);
		mp.addProperty("webpageUrl", link);
		mp.addProperty("miniProgramType", 0);
		mp.addProperty("miniprogramType", 0);
		d.add("mp", mp);
		return d;
	}

	/** Keeps bytes in the cloud store (the owner's space when owner is given) and returns their URL. */
	private static String put(Store store, String key, String owner, String mime, String fname, byte[] data) {
		Store.StoredFile f = new Store.StoredFile();
		f.key = key;
		f.bucket = key.substring(0, key.indexOf('/'));
		f.ownerSuid = owner;
		f.mimeType = mime;
		f.fname = fname;
		f.data = data;
		try {
			f.hash = CloudStorage.etag(data);
		} catch (Exception e) {
			f.hash = store.randomHex(14);
		}
		f.putTime = System.currentTimeMillis();
		store.putFile(f);
		return CloudStorage.FILE_DOMAIN + key;
	}

	/** A picture with the text drawn on it; a 1x1 PNG where drawing is not possible here. */
	private static byte[] picture(String text, int w, int h) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
			g.setColor(Color.BLACK);
			g.drawRect(8, 8, w - 17, h - 17);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
			int y = 40;
			for (String line : text.split("\n")) {
				g.drawString(line, 20, y);
				y += 24;
			}
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception | Error e) {
			return Base64.getDecoder().decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
		}
	}

	static String kindOf(String name) {
		String e = ext(name).toLowerCase(Locale.ROOT);
		switch (e) {
			case "jpg":
			case "jpeg":
			case "png":
			case "gif":
				return "photo";
			case "mp4":
			case "mov":
			case "3gp":
			case "avi":
				return "video";
			default:
				return "file";
		}
	}

	private static String mime(String name) {
		switch (ext(name).toLowerCase(Locale.ROOT)) {
			case "jpg":
			case "jpeg":
			case "png":
			case "gif":
				return "image/png";
			case "mp4":
			case "mov":
			case "3gp":
			case "avi":
				return "video/mp4";
			case "pdf":
				return "application/pdf";
			case "txt":
				return "text/plain";
			default:
				return "application/octet-stream";
		}
	}

	/** the extension without the dot ("" when none) */
	static String ext(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	static String baseName(String name) {
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? name : name.substring(0, dot);
	}

	/** The caller's own row of the table named by the id parameter; null when none or another's. */
	private static JsonObject owned(Call c, String table, String idParam, Store.User u) {
		String id = c.param(idParam);
		JsonObject r = id.isEmpty() ? null : c.store.table(table).find(id);
		return r != null && u.suid.equals(str(r, "suid")) ? r : null;
	}

	private static Comparator<JsonObject> order(String field, String direction, String def) {
		String f = field.isEmpty() ? def : field;
		Comparator<JsonObject> cmp = Comparator.comparing((JsonObject r) -> str(r, f));
		cmp = cmp.thenComparingLong(r -> num(str(r, "id")));
		return "asc".equalsIgnoreCase(direction) ? cmp : cmp.reversed();
	}

	/** Page p (from 0) of pagesize rows. */
	private static List<JsonObject> page(Call c, List<JsonObject> rows) {
		return Store.Table.page(rows, Math.max(0, c.intParam("p", 0)) + 1, c.intParam("pagesize", 20));
	}

	private static JsonObject paged(Call c, int total, JsonArray list) {
		int size = c.intParam("pagesize", 20);
		JsonObject out = Call.ok();
		out.addProperty("total", total);
		out.addProperty("total_page", size <= 0 ? 1 : (total + size - 1) / size);
		out.addProperty("page_size", size);
		out.addProperty("page_index", c.intParam("p", 0));
		out.add("list", list);
		return out;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static boolean bool(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
				: "true".equalsIgnoreCase(e.getAsString()) || "1".equals(e.getAsString()));
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return Store.time(System.currentTimeMillis());
	}

	static String today() {
		return Store.date(System.currentTimeMillis());
	}

	/** The first moment of the day a "yyyy-MM-dd[ HH:mm:ss]" names; -1 when it names none. */
	static long dayStart(String s) {
		if (s == null || s.trim().length() < 10) {
			return -1;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
			f.setLenient(false);
			return f.parse(s.trim().substring(0, 10)).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static String day(String s) {
		return s.trim().substring(0, 10);
	}

	private static String day(long ms) {
		return Store.date(ms);
	}
}
