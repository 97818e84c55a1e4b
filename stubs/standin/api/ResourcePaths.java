/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * ResourcePaths: cloud resources (ui.cloudResources). Callers: CloudResourcesFolderListMoveActivity
 * (the resource folders, also the folder picker for move and copy), NewResourcesFolderActivity and
 * EditResourcesFolderActivity, CloudResourcesListActivity (the packages of one folder: move, copy,
 * publish, recall, delete, square, private share), PublishResources3Activity,
 * PublishResourcesParagraphActivity and PublishResourcesContentActivity (a package and its
 * paragraphs: create, edit, delete, reorder, the paragraphs' media imported from the cloud), the
 * paragraph list adapters (drag to reorder); a link paragraph asks CloudLink/parse_link_info for the
 * linked page's title, image and source.
 *
 * Rows: Store.table("resource_folder") (suid, name, create_at, modify_at, is_default),
 * Store.table("resource_package") (suid, folder_id, name, status, paragraph_ids in order …),
 * Store.table("resource_paragraph") (suid, resource_package_id, type, text, link …, items: the
 * media rows imported from the photo, video and file tables, or uploaded from the phone). Lists
 * page from p = 0.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ResourcePaths implements Area {

	public static final String FOLDERS = "resource_folder";
	public static final String PACKAGES = "resource_package";
	public static final String PARAGRAPHS = "resource_paragraph";

	public static final int NOT_FOUND = 3114001;
	public static final int BAD_INPUT = 3114002;
	public static final int NOT_ALLOWED = 3114003;

	/** NewResourcesFolderActivity / EditResourcesFolderActivity: 1 to 30 characters */
	public static final int MAX_NAME = 30;
	public static final String DEFAULT_FOLDER = "默认资源夹";
	public static final String[] TYPES = {"text", "photo", "video", "file", "link", "internal_link", "mini_program", "audio"};

	/** ResourcesBean.status as the list shows it (str_space_796: 状态) */
	public static final String UNPUBLISHED = "未发布";
	public static final String PUBLISHED = "已发布";
	public static final String RECALLED = "已撤回";

	@Override
	public void addTo(Routes r) {
		r.add("ResourcePackageFolder/get_list", this::folderList);
		r.add("ResourcePackageFolder/create", this::folderCreate);
		r.add("ResourcePackageFolder/modify", this::folderModify);
		r.add("ResourcePackageFolder/delete", this::folderDelete);

		r.add("ResourcePackage/get_list", this::packageList);
		r.add("ResourcePackage/create", this::packageCreate);
		r.add("ResourcePackage/get_detail", this::packageDetail);
		r.add("ResourcePackage/modify", this::packageModify);
		r.add("ResourcePackage/copy", this::packageCopy);
		r.add("ResourcePackage/delete", this::packageDelete);
		r.add("ResourcePackage/publish", c -> packageStatus(c, PUBLISHED));
		r.add("ResourcePackage/recall", c -> packageStatus(c, RECALLED));
		r.add("ResourcePackage/send_to_square", c -> packageSquare(c, true));
		r.add("ResourcePackage/delete_from_square", c -> packageSquare(c, false));
		r.add("ResourcePackage/sort", this::packageSort);
		r.add("ResourcePackage/private_share_info", this::privateShareInfo);

		r.add("ResourcePackageParagraph/create", this::paragraphCreate);
		r.add("ResourcePackageParagraph/modify", this::paragraphModify);
		r.add("ResourcePackageParagraph/delete", this::paragraphDelete);
		r.add("ResourcePackageParagraph/sort", this::itemSort);
		r.add("ResourcePackageParagraph/get_content_list", this::contentList);
		r.add("ResourcePackageParagraph/import_cloud_items", this::importItems);
		r.add("ResourcePackageParagraph/delete_paragraph_items", this::deleteItems);
		r.add("ResourcePackageParagraph/get_internal_link_source_list", this::linkSourceList);
		r.add("ResourcePackageParagraph/get_resource_package_internal_link_source_map", this::linkSourceMap);
		r.add("CloudLink/parse_link_info", this::parseLink);
		r.add("ResourcePackageQiniuToken/create_common_thumb_token", this::thumbToken);
	}

	// ======================= folders =======================

	/** uuid, p (from 0), pagesize, order_field, order_direction → ResourcesFolderListResult */
	JsonObject folderList(Call c) {
		Store.User u = c.user();
		JsonObject def = defaultFolder(c.store, u);
		List<JsonObject> all = new ArrayList<>(c.store.table(FOLDERS).ownedBy(u.suid));
		sort(all, c.param("order_field"), c.param("order_direction"));
		int size = c.intParam("pagesize", 20);
		JsonArray list = new JsonArray();
		for (JsonObject f : Store.Table.page(all, c.intParam("p", 0) + 1, size)) {
			list.add(folderJson(c.store, f));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.addProperty("total_page", size <= 0 ? 1 : (all.size() + size - 1) / size);
		out.addProperty("page_index", c.intParam("p", 0));
		out.addProperty("page_size", size);
		out.add("list", list);
		out.add("default_folder", folderJson(c.store, def));
		return out;
	}

	/** uuid, name → HttpCreateAlbumResult {id} */
	JsonObject folderCreate(Call c) {
		Store.User u = c.user();
		String name = c.param("name");
		JsonObject bad = checkName(name);
		if (bad != null) {
			return bad;
		}
		for (JsonObject f : c.store.table(FOLDERS).ownedBy(u.suid)) {
			if (s(f, "name").equals(name)) {
				return Call.status(BAD_INPUT, "资源夹名称已存在");
			}
		}
		JsonObject f = newFolder(c.store, u, name, false);
		JsonObject out = Call.ok("新建资源夹成功");
		out.addProperty("id", s(f, "id"));
		return out;
	}

	/** uuid, folder_id, name */
	JsonObject folderModify(Call c) {
		Store.User u = c.user();
		JsonObject f = ownFolder(c, u);
		if (f == null) {
			return Call.status(NOT_FOUND, "资源夹不存在");
		}
		String name = c.param("name");
		JsonObject bad = checkName(name);
		if (bad != null) {
			return bad;
		}
		f.addProperty("name", name);
		f.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		JsonObject out = Call.ok("编辑资源夹成功");
		out.addProperty("id", s(f, "id"));
		return out;
	}

	/** uuid, folder_id: the default folder stays; a folder's packages go with it */
	JsonObject folderDelete(Call c) {
		Store.User u = c.user();
		JsonObject f = ownFolder(c, u);
		if (f == null) {
			return Call.status(NOT_FOUND, "资源夹不存在");
		}
		if (bool(f, "is_default")) {
			return Call.status(NOT_ALLOWED, "默认资源夹不能删除");
		}
		for (JsonObject p : c.store.table(PACKAGES).where(p -> s(p, "folder_id").equals(s(f, "id")))) {
			removePackage(c.store, p);
		}
		c.store.table(FOLDERS).remove(s(f, "id"));
		return Call.ok("删除资源夹成功");
	}

	// ======================= packages =======================

	/** uuid, folder_id, p (from 0), pagesize, order_field, order_direction → ResourcesListResult */
	JsonObject packageList(Call c) {
		Store.User u = c.user();
		JsonObject f = ownFolder(c, u);
		if (f == null) {
			return Call.status(NOT_FOUND, "资源夹不存在");
		}
		List<JsonObject> all = c.store.table(PACKAGES).where(p -> own(p, u.suid) && s(p, "folder_id").equals(s(f, "id")));
		sort(all, c.param("order_field"), c.param("order_direction"));
		int size = c.intParam("pagesize", 20);
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.Table.page(all, c.intParam("p", 0) + 1, size)) {
			list.add(packageJson(c.store, p, false));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.addProperty("total_page", size <= 0 ? 1 : (all.size() + size - 1) / size);
		out.addProperty("page_index", c.intParam("p", 0));
		out.addProperty("page_size", size);
		out.add("list", list);
		return out;
	}

	/** uuid, folder_id → ResourcesResultBean {data}: a new, unpublished package without paragraphs */
	JsonObject packageCreate(Call c) {
		Store.User u = c.user();
		JsonObject f = ownFolder(c, u);
		if (f == null) {
			return Call.status(NOT_FOUND, "资源夹不存在");
		}
		long now = System.currentTimeMillis();
		JsonObject p = new JsonObject();
		p.addProperty("suid", u.suid);
		p.addProperty("folder_id", s(f, "id"));
		p.addProperty("name", c.param("name"));
		p.addProperty("status", UNPUBLISHED);
		p.addProperty("create_at", Store.time(now));
		p.addProperty("modify_at", Store.time(now));
		p.add("paragraph_ids", new JsonArray());
		c.store.table(PACKAGES).insert(p);
		touch(f);
		JsonObject out = Call.ok();
		out.add("data", packageJson(c.store, p, true));
		return out;
	}

	/** uuid, resource_package_id → ResourcesResultBean {data} with paragraph_list in order */
	JsonObject packageDetail(Call c) {
		Store.User u = c.user();
		JsonObject p = ownPackage(c, u, c.param("resource_package_id"));
		if (p == null) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		JsonObject out = Call.ok();
		out.add("data", packageJson(c.store, p, true));
		return out;
	}

	/**
	 * uuid, resource_package_id (one or several, comma separated: the list's move), folder_id (the
	 * folder it goes to), name, thumb_url → ResourcesResultBean.
	 */
	JsonObject packageModify(Call c) {
		Store.User u = c.user();
		List<JsonObject> ps = ownPackages(c, u);
		if (ps.isEmpty()) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		JsonObject target = null;
		if (c.has("folder_id")) {
			target = c.store.table(FOLDERS).find(c.param("folder_id"));
			if (target == null || !own(target, u.suid)) {
				return Call.status(NOT_FOUND, "资源夹不存在");
			}
		}
		if (c.params.containsKey("name") && c.param("name").length() > 50) {
			return Call.status(BAD_INPUT, "资源包名称不能超过50个字");
		}
		for (JsonObject p : ps) {
			if (target != null) {
				p.addProperty("folder_id", s(target, "id"));
				touch(target);
			}
			if (c.has("name")) {
				p.addProperty("name", c.param("name"));
			}
			if (c.params.containsKey("thumb_url")) {
				p.addProperty("thumb_url", c.param("thumb_url"));
			}
			p.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		}
		JsonObject out = Call.ok("保存成功");
		out.add("data", packageJson(c.store, ps.get(0), true));
		return out;
	}

	/** uuid, resource_package_id (comma separated), folder_id: copies with their paragraphs */
	JsonObject packageCopy(Call c) {
		Store.User u = c.user();
		List<JsonObject> ps = ownPackages(c, u);
		JsonObject target = c.store.table(FOLDERS).find(c.param("folder_id"));
		if (ps.isEmpty() || target == null || !own(target, u.suid)) {
			return Call.status(NOT_FOUND, "资源包或资源夹不存在");
		}
		long now = System.currentTimeMillis();
		for (JsonObject p : ps) {
			JsonObject copy = p.deepCopy();
			copy.remove("id");
			copy.addProperty("folder_id", s(target, "id"));
			copy.addProperty("status", UNPUBLISHED);
			copy.addProperty("is_send_to_square", false);
			copy.addProperty("create_at", Store.time(now));
			copy.addProperty("modify_at", Store.time(now));
			copy.add("paragraph_ids", new JsonArray());
			c.store.table(PACKAGES).insert(copy);
			for (JsonElement pid : arr(p, "paragraph_ids")) {
				JsonObject para = c.store.table(PARAGRAPHS).find(pid.getAsString());
				if (para != null) {
					JsonObject pc = para.deepCopy();
					pc.remove("id");
					pc.addProperty("resource_package_id", s(copy, "id"));
					c.store.table(PARAGRAPHS).insert(pc);
					arr(copy, "paragraph_ids").add(s(pc, "id"));
				}
			}
		}
		touch(target);
		return Call.ok("复制成功");
	}

	/** uuid, resource_package_id */
	JsonObject packageDelete(Call c) {
		Store.User u = c.user();
		List<JsonObject> ps = ownPackages(c, u);
		if (ps.isEmpty()) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		for (JsonObject p : ps) {
			removePackage(c.store, p);
		}
		return Call.ok("删除成功");
	}

	/** publish / recall: uuid, resource_package_id; a package without paragraphs can't be published */
	JsonObject packageStatus(Call c, String status) {
		Store.User u = c.user();
		JsonObject p = ownPackage(c, u, c.param("resource_package_id"));
		if (p == null) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		if (PUBLISHED.equals(status) && arr(p, "paragraph_ids").size() == 0) {
			return Call.status(NOT_ALLOWED, "资源包还没有内容，不能发布");
		}
		if (RECALLED.equals(status) && !PUBLISHED.equals(s(p, "status"))) {
			return Call.status(NOT_ALLOWED, "资源包还没有发布");
		}
		p.addProperty("status", status);
		p.addProperty("recall", RECALLED.equals(status));
		if (PUBLISHED.equals(status)) {
			p.addProperty("publish_at", Store.time(System.currentTimeMillis()));
		} else {
			p.addProperty("is_send_to_square", false);
		}
		return Call.ok(PUBLISHED.equals(status) ? "发布成功" : "撤回成功");
	}

	/** send_to_square / delete_from_square: uuid, resource_package_id; only a published package goes */
	JsonObject packageSquare(Call c, boolean send) {
		Store.User u = c.user();
		JsonObject p = ownPackage(c, u, c.param("resource_package_id"));
		if (p == null) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		if (send && !PUBLISHED.equals(s(p, "status"))) {
			return Call.status(NOT_ALLOWED, "请先发布资源包");
		}
		p.addProperty("is_send_to_square", send);
		return Call.ok();
	}

	/**
	 * Reorders paragraphs: uuid, resource_package_id, paragraph_ids (the moved paragraph or
	 * paragraphs, comma separated), position (from 0: where the first of them then stands).
	 */
	JsonObject packageSort(Call c) {
		Store.User u = c.user();
		JsonObject p = ownPackage(c, u, c.param("resource_package_id"));
		if (p == null) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		List<String> order = strings(arr(p, "paragraph_ids"));
		List<String> moved = new ArrayList<>();
		for (String id : c.param("paragraph_ids").split(",")) {
			if (order.remove(id.trim())) {
				moved.add(id.trim());
			}
		}
		if (moved.isEmpty()) {
			return Call.status(NOT_FOUND, "段落不存在");
		}
		int pos = Math.max(0, Math.min(order.size(), c.intParam("position", 0)));
		order.addAll(pos, moved);
		JsonArray a = new JsonArray();
		order.forEach(a::add);
		p.add("paragraph_ids", a);
		p.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		return Call.ok();
	}

	/** uuid, resource_package_id → {status, data: {name, link_url …}}: the private package's share link with its code */
	JsonObject privateShareInfo(Call c) {
		Store.User u = c.user();
		JsonObject p = ownPackage(c, u, c.param("resource_package_id"));
		if (p == null) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		if (!p.has("share_code")) {
			p.addProperty("share_code", c.store.randomHex(4));
		}
		// CloudResourcesListActivity.getShareInfoRequestPrivate: CollectionShareResultBean, data a WebchatShareBean
		JsonObject data = new JsonObject();
		data.addProperty("name", s(p, "name"));
		data.addProperty("username", u.get("name"));
		data.addProperty("link_url", "https://api.example/r/" + s(p, "id") + "?code=" + s(p, "share_code"));
		data.addProperty("thumb_url", s(p, "thumb_url"));
		JsonObject out = Call.ok();
		out.add("data", data);
		return out;
	}

	// ======================= paragraphs =======================

	/**
	 * uuid, resource_package_id, type, before_paragraph_id / after_paragraph_id (the new one goes
	 * after the first or before the second; else at the end) → ResourcesParagraphResultBean {data}.
	 */
	JsonObject paragraphCreate(Call c) {
		Store.User u = c.user();
		JsonObject p = ownPackage(c, u, c.param("resource_package_id"));
		if (p == null) {
			return Call.status(NOT_FOUND, "资源包不存在");
		}
		String type = c.param("type");
		if (!java.util.Arrays.asList(TYPES).contains(type)) {
			return Call.status(BAD_INPUT, "段落类型不对");
		}
		if (bool(p, "readonly")) {
			return Call.status(NOT_ALLOWED, "该资源只读，不能发表新段落");
		}
		long now = System.currentTimeMillis();
		JsonObject para = new JsonObject();
		para.addProperty("suid", u.suid);
		para.addProperty("resource_package_id", s(p, "id"));
		para.addProperty("type", type);
		para.addProperty("text", "");
		para.addProperty("name", "");
		para.addProperty("create_at", Store.time(now));
		para.addProperty("modify_at", Store.time(now));
		para.add("items", new JsonArray());
		c.store.table(PARAGRAPHS).insert(para);
		List<String> order = strings(arr(p, "paragraph_ids"));
		int at = order.size();
		if (c.has("before_paragraph_id") && order.contains(c.param("before_paragraph_id"))) {
			at = order.indexOf(c.param("before_paragraph_id")) + 1;
		} else if (c.has("after_paragraph_id") && order.contains(c.param("after_paragraph_id"))) {
			at = order.indexOf(c.param("after_paragraph_id"));
		}
		order.add(at, s(para, "id"));
		JsonArray a = new JsonArray();
		order.forEach(a::add);
		p.add("paragraph_ids", a);
		p.addProperty("modify_at", Store.time(now));
		JsonObject out = Call.ok();
		out.add("data", paragraphJson(c.store, para));
		return out;
	}

	/**
	 * uuid, paragraph_id and what the paragraph's type edits: name, text, text_display_mode,
	 * display_type, file_scroll_box_type, video_filename_grid_columns, link_title / link_url /
	 * link_source / link_thumb_url, mini_program_*, internal link fields. Text and link checks.
	 */
	JsonObject paragraphModify(Call c) {
		Store.User u = c.user();
		JsonObject para = ownParagraph(c, u);
		if (para == null) {
			return Call.status(NOT_FOUND, "段落不存在");
		}
		if (c.params.containsKey("text") && "text".equals(s(para, "type")) && c.param("text").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入文字内容");
		}
		if (c.params.containsKey("link_url") && !c.param("link_url").matches("(?i)^(https?://)?[^\\s/]+\\.[^\\s]+$")) {
			return Call.status(BAD_INPUT, "链接地址不对");
		}
		for (String k : c.params.keySet()) {
			if (k.equals("uuid") || k.equals("paragraph_id") || k.equals("suid") || k.equals("id")
					|| k.equals("type") || k.equals("resource_package_id") || k.equals("items")) {
				continue;
			}
			para.addProperty(k, c.param(k));
		}
		para.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		JsonObject out = Call.ok("保存段落成功");
		out.add("data", paragraphJson(c.store, para));
		return out;
	}

	/** uuid, paragraph_id (or paragraph_ids, comma separated) */
	JsonObject paragraphDelete(Call c) {
		Store.User u = c.user();
		String ids = c.has("paragraph_ids") ? c.param("paragraph_ids") : c.param("paragraph_id");
		int n = 0;
		for (String id : ids.split(",")) {
			JsonObject para = c.store.table(PARAGRAPHS).find(id.trim());
			if (para == null || !own(para, u.suid)) {
				continue;
			}
			JsonObject p = c.store.table(PACKAGES).find(s(para, "resource_package_id"));
			if (p != null) {
				List<String> order = strings(arr(p, "paragraph_ids"));
				order.remove(s(para, "id"));
				JsonArray a = new JsonArray();
				order.forEach(a::add);
				p.add("paragraph_ids", a);
			}
			c.store.table(PARAGRAPHS).remove(s(para, "id"));
			n++;
		}
		return n == 0 ? Call.status(NOT_FOUND, "段落不存在") : Call.ok("删除段落成功");
	}

	/** uuid, paragraph_id, item_ids (moved items, comma separated), position (from 0) */
	JsonObject itemSort(Call c) {
		Store.User u = c.user();
		JsonObject para = ownParagraph(c, u);
		if (para == null) {
			return Call.status(NOT_FOUND, "段落不存在");
		}
		JsonArray items = arr(para, "items");
		List<JsonObject> rest = new ArrayList<>();
		List<JsonObject> moved = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		for (String id : c.param("item_ids").split(",")) {
			ids.add(id.trim());
		}
		for (JsonElement e : items) {
			JsonObject it = e.getAsJsonObject();
			(ids.contains(s(it, "item_id")) ? moved : rest).add(it);
		}
		if (moved.isEmpty()) {
			return Call.status(NOT_FOUND, "内容不存在");
		}
		rest.addAll(Math.max(0, Math.min(rest.size(), c.intParam("position", 0))), moved);
		JsonArray a = new JsonArray();
		rest.forEach(a::add);
		para.add("items", a);
		return Call.ok();
	}

	/** uuid, paragraph_id, p, pagesize → ResourcesParagraphMediaListResultBean {list} */
	JsonObject contentList(Call c) {
		Store.User u = c.user();
		JsonObject para = ownParagraph(c, u);
		if (para == null) {
			return Call.status(NOT_FOUND, "段落不存在");
		}
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : arr(para, "items")) {
			all.add(e.getAsJsonObject());
		}
		JsonArray list = new JsonArray();
		for (JsonObject it : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 20))) {
			list.add(it);
		}
		JsonObject out = Call.ok();
		out.addProperty("paragraph_type", s(para, "type"));
		out.addProperty("total", all.size());
		out.add("list", list);
		return out;
	}

	/**
	 * uuid, paragraph_id, parent_ids: the user's album (photo paragraph), video folder (video) or
	 * file folder (file) whose contents are added (PublishResourcesParagraphActivity: 导入相册 /
	 * 导入视频夹 / 导入文件夹) → the added items; what the paragraph already holds is not added twice.
	 */
	JsonObject importItems(Call c) {
		Store.User u = c.user();
		JsonObject para = ownParagraph(c, u);
		if (para == null) {
			return Call.status(NOT_FOUND, "段落不存在");
		}
		String type = s(para, "type");
		String table;
		String parentKey;
		switch (type) {
			case "photo":
				table = "photo";
				parentKey = "album_id";
				break;
			case "video":
				table = "video";
				parentKey = "videofolder_id";
				break;
			case "file":
				table = "file";
				parentKey = "filefolder_id";
				break;
			default:
				return Call.status(BAD_INPUT, "该段落不能导入文件");
		}
		List<String> parents = new ArrayList<>();
		for (String id : c.param("parent_ids").split(",")) {
			parents.add(id.trim());
		}
		List<String> held = new ArrayList<>();
		JsonArray items = arr(para, "items");
		for (JsonElement e : items) {
			held.add(s(e.getAsJsonObject(), type + "_id"));
		}
		JsonArray added = new JsonArray();
		for (JsonObject src : c.store.table(table).where(r -> own(r, u.suid) && parents.contains(s(r, parentKey)))) {
			if (held.contains(s(src, "id"))) {
				continue;
			}
			JsonObject it = new JsonObject();
			it.addProperty("item_id", s(para, "id") + "-" + s(src, "id"));
			it.addProperty(type + "_id", s(src, "id"));
			it.addProperty(type + "_url", s(src, type + "_url"));
			it.addProperty("thumb_url", first(src, "thumb_url", "video_thumb", "photo_url", "thumb"));
			it.addProperty("thumb", first(src, "thumb", "video_thumb"));
			it.addProperty("title", first(src, "title", "filename"));
			String ext = first(src, "file_ext", "ext");
			it.addProperty("filename", type.equals("file") && !ext.isEmpty() ? s(src, "title") + "." + ext : first(src, "filename", "title"));
			it.addProperty("ext", ext);
			it.addProperty("fsize", Math.max(num(src, "fsize"), Math.max(num(src, "photo_size"), num(src, "video_size"))));
			items.add(it);
			added.add(it);
		}
		if (added.size() == 0) {
			return Call.status(NOT_FOUND, "没有可导入的文件");
		}
		para.addProperty("modify_at", Store.time(System.currentTimeMillis()));
		JsonObject out = Call.ok();
		out.add("list", added);
		return out;
	}

	/** uuid, paragraph_id, item_ids (comma separated) */
	JsonObject deleteItems(Call c) {
		Store.User u = c.user();
		JsonObject para = ownParagraph(c, u);
		if (para == null) {
			return Call.status(NOT_FOUND, "段落不存在");
		}
		List<String> ids = new ArrayList<>();
		for (String id : c.param("item_ids").split(",")) {
			ids.add(id.trim());
		}
		JsonArray keep = new JsonArray();
		int n = 0;
		for (JsonElement e : arr(para, "items")) {
			if (ids.contains(s(e.getAsJsonObject(), "item_id"))) {
				n++;
			} else {
				keep.add(e);
			}
		}
		para.add("items", keep);
		return n == 0 ? Call.status(NOT_FOUND, "内容不存在") : Call.ok("删除成功");
	}

	/**
	 * The sources an internal link can point at: uuid, type (3: another package of the user, by
	 * folder_id when given) → {list: [ResourcesBean]}.
	 */
	JsonObject linkSourceList(Call c) {
		Store.User u = c.user();
		List<JsonObject> all = c.store.table(PACKAGES).where(p -> own(p, u.suid)
				&& (!c.has("folder_id") || s(p, "folder_id").equals(c.param("folder_id")))
				&& !s(p, "id").equals(c.param("resource_package_id")));
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.Table.page(all, c.intParam("p", 0) + 1, c.intParam("pagesize", 100))) {
			list.add(packageJson(c.store, p, false));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.add("list", list);
		return out;
	}

	/** uuid, type → {data: {folder_id: [ResourcesBean]}}: the user's packages by folder */
	JsonObject linkSourceMap(Call c) {
		Store.User u = c.user();
		JsonObject data = new JsonObject();
		for (JsonObject p : c.store.table(PACKAGES).ownedBy(u.suid)) {
			String fid = s(p, "folder_id");
			if (!data.has(fid)) {
				data.add(fid, new JsonArray());
			}
			data.getAsJsonArray(fid).add(packageJson(c.store, p, false));
		}
		JsonObject out = Call.ok();
		out.add("data", data);
		return out;
	}

	/**
	 * PublishResourcesParagraphActivity.pareLinkUrl: uuid, url → ResourcesLinkParseResultBean (data:
	 * the page's title, its og:image, source = the link's host); a page that can't be fetched: NOT_FOUND.
	 */
	JsonObject parseLink(Call c) throws Exception {
		c.user();
		String url = c.param("url").matches("(?i)^https?://.*") ? c.param("url") : "http://" + c.param("url");
		// the page may be one this stand-in serves: its one-request lock is let go while the page is fetched
		java.util.concurrent.CompletableFuture<String> page = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			try {
				java.net.URLConnection con = new java.net.URL(url).openConnection();
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				try (java.io.InputStream in = con.getInputStream()) {
					return new String(in.readNBytes(1 << 20), java.nio.charset.StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				return null;
			}
		});
		synchronized (ApiStandIn.HANDLING) {
			while (!page.isDone()) {
				ApiStandIn.HANDLING.wait(20);
			}
		}
		String html = page.get();
		if (html == null) {
			return Call.status(NOT_FOUND, "链接打不开");
		}
		java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
		java.util.regex.Matcher meta = java.util.regex.Pattern.compile("(?is)<meta[^>]*og:image[^>]*>").matcher(html);
		java.util.regex.Matcher image = java.util.regex.Pattern.compile("(?is)content=[\"']([^\"']+)").matcher(meta.find() ? meta.group() : "");
		JsonObject d = new JsonObject();
		d.addProperty("title", title.find() ? title.group(1).trim() : "");
		d.addProperty("source", WorksPaths.linkSource("", url));
		d.addProperty("image", image.find() ? new java.net.URL(new java.net.URL(url), image.group(1)).toString() : "");
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	// ======================= helpers =======================

	public static JsonObject defaultFolder(Store store, Store.User u) {
		for (JsonObject f : store.table(FOLDERS).ownedBy(u.suid)) {
			if (bool(f, "is_default")) {
				return f;
			}
		}
		return newFolder(store, u, DEFAULT_FOLDER, true);
	}

	private static JsonObject newFolder(Store store, Store.User u, String name, boolean isDefault) {
		long now = System.currentTimeMillis();
		JsonObject f = new JsonObject();
		f.addProperty("suid", u.suid);
		f.addProperty("name", name);
		f.addProperty("is_default", isDefault);
		f.addProperty("create_at", Store.time(now));
		f.addProperty("modify_at", Store.time(now));
		return store.table(FOLDERS).insert(f);
	}

	private static JsonObject checkName(String name) {
		if (name.isEmpty()) {
			return Call.status(BAD_INPUT, "资源夹名称不能为空");
		}
		if (name.length() > MAX_NAME) {
			return Call.status(BAD_INPUT, "资源夹名称不能超过30个字");
		}
		return null;
	}

	private JsonObject ownFolder(Call c, Store.User u) {
		JsonObject f = c.store.table(FOLDERS).find(c.param("folder_id"));
		return f != null && own(f, u.suid) ? f : null;
	}

	private static JsonObject ownPackage(Call c, Store.User u, String id) {
		JsonObject p = c.store.table(PACKAGES).find(id);
		return p != null && own(p, u.suid) ? p : null;
	}

	private static List<JsonObject> ownPackages(Call c, Store.User u) {
		List<JsonObject> out = new ArrayList<>();
		for (String id : c.param("resource_package_id").split(",")) {
			JsonObject p = ownPackage(c, u, id.trim());
			if (p != null) {
				out.add(p);
			}
		}
		return out;
	}

	private static JsonObject ownParagraph(Call c, Store.User u) {
		JsonObject para = c.store.table(PARAGRAPHS).find(c.param("paragraph_id"));
		if (para != null && own(para, u.suid)) {
			takeInUploads(c.store, para);
			return para;
		}
		return null;
	}

	private static void removePackage(Store store, JsonObject p) {
		for (JsonElement pid : arr(p, "paragraph_ids")) {
			store.table(PARAGRAPHS).remove(pid.getAsString());
		}
		store.table(PACKAGES).remove(s(p, "id"));
	}

	private static void touch(JsonObject f) {
		f.addProperty("modify_at", Store.time(System.currentTimeMillis()));
	}

	static JsonObject folderJson(Store store, JsonObject f) {
		JsonObject o = new JsonObject();
		o.addProperty("folder_id", s(f, "id"));
		o.addProperty("name", s(f, "name"));
		List<JsonObject> ps = store.table(PACKAGES).where(p -> s(p, "folder_id").equals(s(f, "id")));
		o.addProperty("count", ps.size());
		long size = 0;
		for (JsonObject p : ps) {
			size += packageSize(store, p);
		}
		o.addProperty("fsize", size);
		o.addProperty("create_at", s(f, "create_at"));
		o.addProperty("modify_at", s(f, "modify_at"));
		return o;
	}

	private static long packageSize(Store store, JsonObject p) {
		long size = 0;
		for (JsonElement pid : arr(p, "paragraph_ids")) {
			JsonObject para = store.table(PARAGRAPHS).find(pid.getAsString());
			if (para != null) {
				for (JsonElement it : arr(para, "items")) {
					size += it.getAsJsonObject().has("fsize") ? it.getAsJsonObject().get("fsize").getAsLong() : 0;
				}
			}
		}
		return size;
	}

	/** ResourcesBean: counts by paragraph type; with the paragraph list for the detail */
	static JsonObject packageJson(Store store, JsonObject p, boolean withParagraphs) {
		JsonObject o = new JsonObject();
		o.addProperty("resource_package_id", s(p, "id"));
		for (String k : new String[]{"suid", "folder_id", "name", "status", "create_at", "modify_at", "publish_at", "thumb_url"}) {
			o.addProperty(k, s(p, k));
		}
		o.addProperty("recall", bool(p, "recall"));
		o.addProperty("is_send_to_square", bool(p, "is_send_to_square"));
		o.addProperty("private_package", bool(p, "private_package"));
		o.addProperty("readonly", bool(p, "readonly"));
		JsonArray ids = new JsonArray();
		JsonArray paras = new JsonArray();
		int count = 0;
		JsonObject counts = new JsonObject();
		for (JsonElement pid : arr(p, "paragraph_ids")) {
			JsonObject para = store.table(PARAGRAPHS).find(pid.getAsString());
			if (para == null) {
				continue;
			}
			ids.add(s(para, "id"));
			paras.add(paragraphJson(store, para));
			String key = s(para, "type") + "_count";
			int n = "text".equals(s(para, "type")) || "link".equals(s(para, "type")) ? 1 : arr(para, "items").size();
			counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsInt() : 0) + n);
			count += n;
		}
		for (String k : counts.keySet()) {
			o.add(k, counts.get(k));
		}
		o.addProperty("paragraph_count", ids.size());
		o.addProperty("count", count);
		o.addProperty("fsize", packageSize(store, p));
		o.add("paragraph_ids", ids);
		if (withParagraphs) {
			o.add("paragraph_list", paras);
		}
		return o;
	}

	/**
	 * Files uploaded from the phone into a paragraph (with the upload_token of paragraphJson: the
	 * bucket "resource-" + its id) become its items, as the store's callback would; once each.
	 */
	static void takeInUploads(Store store, JsonObject para) {
		String type = s(para, "type");
		for (Store.StoredFile f : store.files(x -> ("resource-" + s(para, "id")).equals(x.bucket))) {
			String url = CloudStorage.FILE_DOMAIN + f.key;
			JsonObject it = new JsonObject();
			it.addProperty("item_id", s(para, "id") + "-" + f.key);
			it.addProperty(type + "_url", url);
			it.addProperty("thumb_url", url);
			it.addProperty("title", f.fname);
			it.addProperty("filename", f.fname);
			it.addProperty("ext", f.fname.contains(".") ? f.fname.substring(f.fname.lastIndexOf('.') + 1) : "");
			it.addProperty("fsize", f.data.length);
			arr(para, "items").add(it);
			f.bucket = "resource";
		}
	}

	/**
	 * PublishResourcesParagraphActivity (a link's or mini program's cover picture): uuid →
	 * CommunicateTokenResultBean; the upload answers CommunicateUploadResultBean, data.thumb_url.
	 */
	JsonObject thumbToken(Call c) throws Exception {
		String body = "{\"status\":0,\"data\":{\"thumb_url\":\"" + CloudStorage.FILE_DOMAIN + "$(key)\"}}";
		JsonObject d = new JsonObject();
		d.addProperty("upload_token", CloudStorage.uploadToken(c.user().suid, "resource-thumb", body));
		d.addProperty("domain", CloudStorage.FILE_DOMAIN);
		d.addProperty("bucket", "resource-thumb");
		JsonObject out = Call.ok();
		out.add("data", d);
		return out;
	}

	/** ResourcesParagraphBean, with the upload_token for files from the phone (ImageUploader) */
	static JsonObject paragraphJson(Store store, JsonObject para) {
		takeInUploads(store, para);
		JsonObject o = new JsonObject();
		for (String k : para.keySet()) {
			if (k.equals("id") || k.equals("items")) {
				continue;
			}
			JsonElement v = para.get(k);
			if (v.isJsonPrimitive()) {
				o.add(k, v);
			}
		}
		o.addProperty("paragraph_id", s(para, "id"));
		o.addProperty("count", arr(para, "items").size());
		JsonArray itemIds = new JsonArray();
		for (JsonElement it : arr(para, "items")) {
			itemIds.add(s(it.getAsJsonObject(), "item_id"));
		}
		o.add("item_ids", itemIds);
		for (String k : new String[]{"display_type", "file_scroll_box_type", "video_filename_grid_columns", "text_display_mode"}) {
			o.addProperty(k, (int) num(para, k));
		}
		// the upload answers ResourcesUploadResultBean: the item it becomes (takeInUploads)
		String url = "\"" + CloudStorage.FILE_DOMAIN + "$(key)\"";
		String body = "{\"status\":0,\"data\":{\"item_id\":\"" + s(para, "id") + "-$(key)\",\"filename\":$(fname),\"fsize\":$(fsize),\""
				+ s(para, "type") + "_url\":" + url + ",\"thumb_url\":" + url + "}}";
		JsonObject t = new JsonObject();
		try {
			t.addProperty("upload_token", CloudStorage.uploadToken(s(para, "suid"), "resource-" + s(para, "id"), body));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		t.addProperty("bucket", "resource-" + s(para, "id"));
		t.addProperty("domain", CloudStorage.FILE_DOMAIN);
		o.add("upload_token", t);
		return o;
	}

	private static void sort(List<JsonObject> all, String field, String direction) {
		String f = field.isEmpty() ? "create_at" : field;
		Comparator<JsonObject> cmp = Comparator.comparing(r -> s(r, f));
		cmp = cmp.thenComparing(r -> Long.parseLong(s(r, "id")));
		all.sort("asc".equalsIgnoreCase(direction) ? cmp : cmp.reversed());
	}

	private static boolean own(JsonObject r, String suid) {
		return s(r, "suid").equals(suid);
	}

	static String s(JsonObject r, String k) {
		JsonElement e = r == null ? null : r.get(k);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	private static boolean bool(JsonObject r, String k) {
		String v = s(r, k);
		return "true".equalsIgnoreCase(v) || "1".equals(v);
	}

	private static long num(JsonObject r, String k) {
		try {
			return Long.parseLong(s(r, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String first(JsonObject r, String... keys) {
		for (String k : keys) {
			if (!s(r, k).isEmpty()) {
				return s(r, k);
			}
		}
		return "";
	}

	private static JsonArray arr(JsonObject r, String k) {
		if (!r.has(k) || !r.get(k).isJsonArray()) {
			r.add(k, new JsonArray());
		}
		return r.getAsJsonArray(k);
	}

	private static List<String> strings(JsonArray a) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : a) {
			out.add(e.getAsString());
		}
		return out;
	}
}
