/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * WorksPaths: works and their folders (Workfolder/*, Work/*), honours (Honor/*), links and their
 * folders (Link/*, Linkfolder/*, CloudFolder/move), subjects (Subject/*), shows (Show/*,
 * Collect/*, Click/add), the diary (Blog/*), the weather of the publish menu (Weather/info), and
 * the star marks (Mark/set, Mark/cancel). Callers: ui/workNew, ui/workfolder, ui/honorNew,
 * ui/linkNew, ui/linkfolder, ui/subject, ui/show, ui/publish (PublishService, PublishNewService
 * and their modes), ui/netalbum/BlogListActivity, ui/albumNew/SearchActivity.
 *
 * Records live in Store tables, each row with the owner's "suid", "create_at" and the id under the
 * bean's own key as well as "id": workfolder (workfolder_id), work (work_id), honor (honor_id),
 * linkfolder (linkfolder_id), link (link_id), subject (subject_id), show (show_id), blog (_id).
 * Likes, collects, follows and clicks of shows are rows of like, collect, follow, click.
 *
 * Two versions of the API meet here: the newer screens page from p=0 and take status 0 as
 * success; the older ones (PublishService's modes, the blog list) page from p=1 and take status 1.
 * An older-form publish is known by its fields ("content" instead of "description") and answered
 * with 1.
 *
 * Paths that other areas serve hand this area's records over by the route "<path>:<what>"
 * (AlbumPaths: Mark/set:3 … 5, Tag/set:3 … 5, timestamp/modify:work_ids …, Album/remove:linkfolder_id;
 * HomePaths: Like/auto:show for the show screens' likes, which come without a type). Likes are the
 * rows of HomePaths' table like (key "show-<id>", suid), follows those of CirclePaths' follow,
 * comments those of HomePaths' comment (item = the show id).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WorksPaths implements Area {

	public static final int BAD_INPUT = 3112001;
	public static final int NOT_FOUND = 3112002;

	/** Mark/set, Tag/set type → table (3 作品 4 荣誉 5 链接; 1 照片 and 2 视频 are AlbumPaths') */
	private static final String[] MARK_TABLES = {null, "photo", "video", "work", "honor", "link"};
	/** the id key of each table's bean */
	private static final Map<String, String> ID_KEYS = new HashMap<>();
	/**
	 * Work/copy_source_to_my_folder: the folder's parameter, the work's list copied into it, the
	 * table of the copies, then pairs of (the copy's key, the list item's key)
	 */
	private static final String[][] COPIES = {
			{"album_id", "photo_list", "photo", "photo_url", "photo_url", "thumb", "thumb", "filename", "filename", "fsize", "fsize"},
			{"videofolder_id", "video_list", "video", "video_url", "video_url", "thumb", "thumb_url", "filename", "filename"},
			{"linkfolder_id", "link_list", "link", "title", "title", "link_url", "link_url", "link_source", "link_source"},
			{"filefolder_id", "file_list", "file", "file_url", "url", "title", "name", "file_ext", "ext", "fsize", "fsize"}};
	/** Subject type → table of the things filed under a subject */
	private static final Map<String, String> SUBJECT_TABLES = new HashMap<>();

	static {
		ID_KEYS.put("workfolder", "workfolder_id");
		ID_KEYS.put("work", "work_id");
		ID_KEYS.put("honor", "honor_id");
		ID_KEYS.put("linkfolder", "linkfolder_id");
		ID_KEYS.put("link", "link_id");
		ID_KEYS.put("subject", "subject_id");
		ID_KEYS.put("show", "show_id");
		ID_KEYS.put("blog", "_id");
		ID_KEYS.put("photo", "photo_id");
		ID_KEYS.put("video", "video_id");
		ID_KEYS.put("album", "album_id");
		ID_KEYS.put("videofolder", "videofolder_id");
		ID_KEYS.put("filefolder", "filefolder_id");
		ID_KEYS.put("file", "file_id");
		SUBJECT_TABLES.put("workfolder", "workfolder");
		SUBJECT_TABLES.put("linkfolder", "linkfolder");
		SUBJECT_TABLES.put("work", "work");
		SUBJECT_TABLES.put("link", "link");
		SUBJECT_TABLES.put("album", "album");
		SUBJECT_TABLES.put("videofolder", "videofolder");
		SUBJECT_TABLES.put("filefolder", "filefolder");
	}

	/** 天气：城市（及经纬度）→ 由测试或启动设定的天气；没有设定的城市答“暂无天气” */
	private static final Map<String, String[]> WEATHER = new HashMap<>();
	/** 城市参考坐标：名称, 纬度, 经度 */
	private static final Object[][] CITIES = {
			{"北京", 39.904, 116.407}, {"上海", 31.230, 121.473}, {"广州", 23.129, 113.264},
			{"深圳", 22.543, 114.058}, {"杭州", 30.274, 120.155}, {"南京", 32.060, 118.797},
			{"武汉", 30.593, 114.305}, {"成都", 30.573, 104.066}, {"重庆", 29.563, 106.551},
			{"西安", 34.341, 108.940}, {"天津", 39.343, 117.361}, {"长沙", 28.228, 112.939},
			{"郑州", 34.747, 113.625}, {"沈阳", 41.805, 123.431}, {"哈尔滨", 45.803, 126.535},
			{"昆明", 24.880, 102.833}, {"厦门", 24.480, 118.089}, {"青岛", 36.067, 120.383}};

	/**
	 * Sets the weather the server reports for a city of its table (a test's or the start's call):
	 * weather text, its icon number (AlertPublishActivity shows drawable weather_&lt;id&gt;) and the
	 * temperatures. Null weather forgets the city's.
	 */
	public static void setWeather(String city, String weather, String weatherId, String temperature, String temperature1) {
		synchronized (WEATHER) {
			if (weather == null) {
				WEATHER.remove(city);
			} else {
				WEATHER.put(city, new String[]{weather, weatherId, temperature, temperature1});
			}
		}
	}

	@Override
	public void addTo(Routes r) {
		// 专辑夹（作品夹）
		r.add("Workfolder/get_list", this::workfolderList);
		r.add("Workfolder/create", this::workfolderCreate);
		r.add("Workfolder/modify", this::workfolderModify);
		r.add("Workfolder/remove", this::workfolderRemove);
		// 作品
		r.add("Work/create", this::workCreate);
		r.add("Work/modify", this::workModify);
		r.add("Work/get_list", this::workList);
		r.add("Work/get_detail", this::workDetail);
		r.add("Work/remove", this::workRemove);
		r.add("Work/search", this::workSearch);
		r.add("Work/copy_source_to_my_folder", this::workCopy);
		// 荣誉
		r.add("Honor/create", this::honorCreate);
		r.add("Honor/modify", this::honorModify);
		r.add("Honor/get_list", this::honorList);
		r.add("Honor/get_detail", this::honorDetail);
		r.add("Honor/remove", this::honorRemove);
		r.add("Honor/search", this::honorSearch);
		// 链接与链接夹
		r.add("Linkfolder/get_list", this::linkfolderList);
		r.add("Linkfolder/create", this::linkfolderCreate);
		r.add("Linkfolder/modify", this::linkfolderModify);
		r.add("Linkfolder/remove", this::linkfolderRemove);
		r.add("Link/create", this::linkCreate);
		r.add("Link/modify", this::linkModify);
		r.add("Link/get_list", this::linkList);
		r.add("Link/get_detail", this::linkDetail);
		r.add("Link/remove", this::linkRemove);
		r.add("Link/search", this::linkSearch);
		r.add("CloudFolder/move", this::cloudFolderMove);
		// 主题
		r.add("Subject/get_list", this::subjectList);
		r.add("Subject/create", this::subjectCreate);
		r.add("Subject/modify", this::subjectModify);
		r.add("Subject/remove", this::subjectRemove);
		r.add("Subject/attach", this::subjectAttach);
		r.add("Subject/sort", this::subjectSort);
		// 秀场
		r.add("Show/create", this::showCreate);
		r.add("Show/modify", this::showModify);
		r.add("Show/remove", this::showRemove);
		r.add("Show/recall", this::showRecall);
		r.add("Show/get_list", this::showList);
		r.add("Show/get_list_byccid", this::showListByCcid);
		r.add("Show/get_detail", this::showDetail);
		r.add("Collect/add", this::collectAdd);
		r.add("Collect/remove", this::collectRemove);
		// 日志
		r.add("Blog/create", this::blogCreate);
		r.add("Blog/modify", this::blogModify);
		r.add("Blog/get_list", this::blogList);
		// 发布菜单的天气
		r.add("Weather/info", this::weather);
		r.add("Click/add", this::clickAdd);
		// 内容详情（ContentDetailActivity → ImplContentDataMode）：uuid, id
		r.add("Work/get_info", c -> contentInfo(c, "work"));
		r.add("Honor/get_info", c -> contentInfo(c, "honor"));
		r.add("Blog/get_info", c -> contentInfo(c, "blog"));
		r.add("Blog/remove", this::blogRemove);
		// 别的区域的路径把这里的记录交过来（AlbumPaths.delegate: "<path>:<what>"）
		for (int type = 3; type <= 5; type++) {
			final int t = type;
			r.add("Mark/set:" + t, c -> mark(c, t, true));
			r.add("Mark/cancel:" + t, c -> mark(c, t, false));
			r.add("Tag/set:" + t, c -> tagSet(c, t));
		}
		r.add("timestamp/modify:work_ids", c -> timestampModify(c, "work", "work_ids"));
		r.add("timestamp/modify:honor_ids", c -> timestampModify(c, "honor", "honor_ids"));
		r.add("timestamp/modify:link_ids", c -> timestampModify(c, "link", "link_ids"));
		r.add("Album/remove:linkfolder_id", this::linkfolderRemove);
		// 秀场的点赞：SpaceHttpRequest.likeAuto 不带 type（HomePaths 的 Like/auto 交到这里）
		r.add("Like/auto:show", this::likeShow);
	}

	// ======================= 专辑夹 =======================

	/**
	 * WorkFolderListActivity, WorkFolderList2Activity (subject_id), WorkFolderListMoveActivity:
	 * uuid, p (from 0), pagesize, order_field → {status, total, list: [WorkFolderBean]}.
	 * WorkFolderEditActivity asks with workfolder_id for the one folder (FileListResult:
	 * title, description …).
	 */
	JsonObject workfolderList(Call c) {
		Store.User u = c.user();
		Store.Table t = c.store.table("workfolder");
		if (c.has("workfolder_id")) {
			JsonObject f = own(t, c.param("workfolder_id"), u);
			if (f == null) {
				return Call.status(NOT_FOUND, "专辑夹不存在");
			}
			JsonObject out = Call.ok();
			copy(f, out, "title", "description", "create_at", "modify_at", "lastopen_at", "fsize");
			List<JsonObject> works = rowsIn(c.store, "work", f);
			out.addProperty("total", works.size());
			return out;
		}
		return folderList(c, "work");
	}

	/** WorkFolderCreateActivity: uuid, title, description, timestamp, thumb, subject_id → HttpCreateAlbumResult */
	JsonObject workfolderCreate(Call c) {
		return folderCreate(c, "workfolder", "专辑夹");
	}

	/** WorkFolderEditActivity: uuid, workfolder_id, title, description, subject_id, timestamp, thumb */
	JsonObject workfolderModify(Call c) {
		return folderModify(c, "workfolder", "专辑夹");
	}

	/** WorkFolderListActivity.clickDelete: uuid, workfolder_id; the folder's works leave it */
	JsonObject workfolderRemove(Call c) {
		return folderRemove(c, "work", "专辑夹", false);
	}

	/**
	 * A work folder (table "work") or link folder ("link") with the count (work_num, link_num) and
	 * size of what it holds; a work folder without a cover shows its first work's.
	 */
	private static JsonObject folderJson(Store store, JsonObject f, String table) {
		JsonObject o = f.deepCopy();
		List<JsonObject> in = rowsIn(store, table, f);
		o.addProperty(table + "_num", in.size());
		o.addProperty("fsize", String.valueOf(sumSize(in)));
		if (str(o, "thumb").isEmpty() && !in.isEmpty()) {
			o.addProperty("thumb", str(in.get(0), "thumb"));
		}
		return o;
	}

	/** the user's rows of table ("work", "link") filed in the folder (workfolder_id, linkfolder_id) */
	private static List<JsonObject> rowsIn(Store store, String table, JsonObject folder) {
		String key = table + "folder_id";
		String id = str(folder, key);
		String suid = str(folder, "suid");
		return store.table(table).where(r -> suid.equals(str(r, "suid")) && id.equals(str(r, key)));
	}

	/** the user's folders of what (work, link), under the subject asked for, in order_field's order, a page */
	private static JsonObject folderList(Call c, String what) {
		Store.User u = c.user();
		List<JsonObject> rows = c.store.table(what + "folder").ownedBy(u.suid);
		if (c.has("subject_id")) {
			String sid = c.param("subject_id");
			rows.removeIf(f -> !sid.equals(str(f, "subject_id")));
		}
		sort(rows, c.param("order_field"));
		JsonArray list = new JsonArray();
		for (JsonObject f : page0(rows, c)) {
			list.add(folderJson(c.store, f, what));
		}
		return listReply(list, rows.size());
	}

	/** a folder of what (work, link) removed; what it holds is deleted with it, or only leaves it */
	private static JsonObject folderRemove(Call c, String what, String name, boolean withContents) {
		Store.User u = c.user();
		Store.Table t = c.store.table(what + "folder");
		JsonObject f = own(t, c.param(what + "folder_id"), u);
		if (f == null) {
			return Call.status(NOT_FOUND, name + "不存在");
		}
		for (JsonObject r : rowsIn(c.store, what, f)) {
			if (withContents) {
				c.store.table(what).remove(str(r, "id"));
			} else {
				r.addProperty(what + "folder_id", "");
			}
		}
		t.remove(str(f, "id"));
		return Call.ok("删除" + name + "成功");
	}

	/** WorkFolderCreateActivity, LinkFolderCreateActivity: a new folder of table (named name on screen) */
	private static JsonObject folderCreate(Call c, String table, String name) {
		Store.User u = c.user();
		String title = c.param("title");
		if (title.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入" + name + "名称");
		}
		if (title.length() > 30) {
			return Call.status(BAD_INPUT, name + "名称不能超过30个字");
		}
		JsonObject f = newRow(c.store, table, u);
		f.addProperty("title", title);
		f.addProperty("description", c.param("description"));
		f.addProperty("timestamp", c.param("timestamp"));
		f.addProperty("thumb", c.param("thumb"));
		f.addProperty("is_default", false);
		setSubject(c.store, f, u, c.param("subject_id"));
		JsonObject out = Call.ok("新建" + name + "成功");
		out.addProperty("id", str(f, table + "_id"));
		return out;
	}

	/** WorkFolderEditActivity, LinkFolderEditActivity: the folder &lt;table&gt;_id renamed, described, dated, filed */
	private static JsonObject folderModify(Call c, String table, String name) {
		Store.User u = c.user();
		JsonObject f = own(c.store.table(table), c.param(table + "_id"), u);
		if (f == null) {
			return Call.status(NOT_FOUND, name + "不存在");
		}
		if (c.param("title").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入" + name + "名称");
		}
		f.addProperty("title", c.param("title"));
		f.addProperty("description", c.param("description"));
		for (String k : new String[]{"timestamp", "thumb"}) {
			if (c.has(k)) {
				f.addProperty(k, c.param(k));
			}
		}
		if (c.has("subject_id")) {
			setSubject(c.store, f, u, c.param("subject_id"));
		}
		touch(f);
		JsonObject out = Call.ok("修改成功");
		out.addProperty("id", str(f, table + "_id"));
		return out;
	}

	// ======================= 作品 =======================

	/**
	 * PublishNewService/WorkPublishNewMode: uuid, title, description, timestamp, thumb, tag_name,
	 * photo_list, video_list, file_list, link_list (JSON), workArr, workfolder_id, subject_id.
	 * The older WorkPublishMode (PublishService) sends title, content, type, image, post_type,
	 * private and takes status 1.
	 */
	JsonObject workCreate(Call c) {
		Store.User u = c.user();
		boolean old = isOldForm(c);
		String title = c.param("title");
		if (title.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入作品标题");
		}
		JsonObject w = newRow(c.store, "work", u);
		fillWork(c, w, u, old);
		if (!old && w.getAsJsonArray("photo_list").size() == 0 && w.getAsJsonArray("video_list").size() == 0 && w.getAsJsonArray("file_list").size() == 0
				&& w.getAsJsonArray("link_list").size() == 0) {
			c.store.table("work").remove(str(w, "id"));
			return Call.status(BAD_INPUT, "请添加作品内容");
		}
		if (!old && c.has("workfolder_id")) {
			JsonObject f = own(c.store.table("workfolder"), c.param("workfolder_id"), u);
			if (f != null) {
				w.addProperty("workfolder_id", str(f, "workfolder_id"));
				touch(f);
			}
		}
		JsonObject out = Call.status(old ? 1 : 0, "发布成功");
		out.addProperty("id", str(w, "work_id"));
		return out;
	}

	/** WorkPublishNewMode.modify: the same fields with work_id (WorkPublishMode: id, status 1) */
	JsonObject workModify(Call c) {
		Store.User u = c.user();
		boolean old = isOldForm(c);
		JsonObject w = own(c.store.table("work"), old ? c.param("id") : c.param("work_id"), u);
		if (w == null) {
			return Call.status(NOT_FOUND, "作品不存在");
		}
		if (c.param("title").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入作品标题");
		}
		fillWork(c, w, u, old);
		touch(w);
		return Call.status(old ? 1 : 0, "作品已更新");
	}

	private void fillWork(Call c, JsonObject w, Store.User u, boolean old) {
		w.addProperty("title", c.param("title"));
		JsonArray photos = new JsonArray();
		JsonArray videos = new JsonArray();
		JsonArray files = new JsonArray();
		JsonArray links = new JsonArray();
		if (old) {
			w.addProperty("description", c.param("content"));
			w.addProperty("category", c.param("type"));
			w.addProperty("private", c.param("private"));
			for (String url : urls(c.param("image"))) {
				photos.add(photoOf(url, fileName(url), "", str(w, "create_at")));
			}
		} else {
			w.addProperty("description", c.param("description"));
			w.addProperty("timestamp", c.param("timestamp"));
			w.addProperty("tag_name", c.param("tag_name"));
			for (JsonObject m : objects(c.param("photo_list"))) {
				photos.add(photoOf(first(m, "url", "photo_url"), first(m, "filename"), first(m, "size", "fsize"), str(w, "create_at")));
			}
			for (JsonObject m : objects(c.param("video_list"))) {
				JsonObject v = new JsonObject();
				v.addProperty("video_id", c.store.randomHex(6));
				v.addProperty("video_url", first(m, "url", "video_url"));
				v.addProperty("thumb_url", first(m, "thumb_url"));
				v.addProperty("filename", first(m, "filename"));
				v.addProperty("create_at", str(w, "create_at"));
				videos.add(v);
			}
			for (JsonObject m : objects(c.param("file_list"))) {
				String url = first(m, "url", "file_url");
				String name = first(m, "name", "title", "file_title");
				if (name.isEmpty()) {
					name = fileName(url);
				}
				JsonObject f = new JsonObject();
				f.addProperty("name", name);
				f.addProperty("title", name);
				f.addProperty("url", url);
				f.addProperty("file_url", url);
				f.addProperty("ext", ext(name));
				f.addProperty("fsize", sizeOf(c.store, url, first(m, "fsize", "size")));
				files.add(f);
			}
			for (JsonObject m : objects(c.param("link_list"))) {
				String url = first(m, "link_url", "url");
				JsonObject l = new JsonObject();
				l.addProperty("work_link_id", c.store.randomHex(6));
				l.addProperty("url", url);
				l.addProperty("link_url", url);
				String linkTitle = first(m, "title");
				l.addProperty("title", linkTitle.isEmpty() ? url : linkTitle);
				String source = linkSource(first(m, "link_source", "source"), url);
				l.addProperty("link_source", source);
				l.addProperty("source", source);
				links.add(l);
			}
			if (c.has("subject_id")) {
				setSubject(c.store, w, u, c.param("subject_id"));
			}
		}
		w.add("photo_list", photos);
		w.add("video_list", videos);
		w.add("file_list", files);
		w.add("link_list", links);
		// 作品的类型与封面：有照片取照片，否则视频、文件、链接
		int type = photos.size() > 0 ? 1 : videos.size() > 0 ? 2 : files.size() > 0 ? 3 : links.size() > 0 ? 4 : 0;
		w.addProperty("work_type", type);
		String thumb = c.param("thumb");
		if (thumb.isEmpty() && photos.size() > 0) {
			thumb = str(photos.get(0).getAsJsonObject(), "photo_url");
		}
		w.addProperty("thumb", thumb);
		JsonArray workUrls = new JsonArray();
		JsonArray thumbUrls = new JsonArray();
		JsonArray oldFiles = new JsonArray();
		long size = 0;
		for (JsonElement e : photos) {
			workUrls.add(str(e.getAsJsonObject(), "photo_url"));
			thumbUrls.add(str(e.getAsJsonObject(), "thumb"));
			size += num(str(e.getAsJsonObject(), "fsize"));
		}
		for (JsonElement e : videos) {
			workUrls.add(str(e.getAsJsonObject(), "video_url"));
			thumbUrls.add(str(e.getAsJsonObject(), "thumb_url"));
			size += sizeOf(c.store, str(e.getAsJsonObject(), "video_url"), "0");
		}
		for (JsonElement e : files) {
			JsonObject f = e.getAsJsonObject();
			JsonObject oldFile = new JsonObject();
			oldFile.addProperty("file_url", str(f, "url"));
			oldFile.addProperty("file_title", str(f, "name"));
			oldFile.addProperty("file_ext", str(f, "ext"));
			oldFile.addProperty("file_fsize", str(f, "fsize"));
			oldFiles.add(oldFile);
			size += num(str(f, "fsize"));
		}
		w.add("work_urls", workUrls);
		w.add("thumb_urls", thumbUrls);
		w.add("files", oldFiles);
		w.addProperty("fsize", String.valueOf(size));
		if (files.size() > 0) {
			JsonObject f = files.get(0).getAsJsonObject();
			w.addProperty("file_title", str(f, "name"));
			w.addProperty("file_ext", str(f, "ext"));
			w.addProperty("file_size", str(f, "fsize"));
		}
	}

	/**
	 * WorkListNew2Activity (ccid), WorkListNew3Activity (subject_id), WorkListActivity
	 * (workfolder_id): uuid, p (from 0), pagesize, time (a year) → {status, total, list: [WorkInfoNew]}
	 */
	JsonObject workList(Call c) {
		List<JsonObject> rows = listed(c, "work");
		newestFirst(rows);
		JsonObject out = listReply(jsonList(page0(rows, c)), rows.size());
		if (c.has("workfolder_id")) {
			JsonObject f = c.store.table("workfolder").find(c.param("workfolder_id"));
			if (f != null) {
				copy(f, out, "title", "description", "create_at", "modify_at", "lastopen_at");
				out.addProperty("fsize", String.valueOf(sumSize(rows)));
				f.addProperty("lastopen_at", now());
			}
		}
		return out;
	}

	/** WorkDetailNew2Activity, PublishShow2Activity: uuid, work_id → WorkInfoNew (status 0 and the fields) */
	JsonObject workDetail(Call c) {
		return detail(c, "work", "作品不存在或已删除");
	}

	/** WorkListNew2/3Activity, WorkDetailNew2Activity: uuid, work_ids (comma separated) */
	JsonObject workRemove(Call c) {
		return removeOwned(c, "work", "作品不存在");
	}

	/**
	 * SearchActivity and WorkListSearchActivity: uuid, title (a keyword), tags, timestamp (a year
	 * or yyyy-MM), marked → WorkInfoNewListResult {status, list, total}. LinkListSearchActivity
	 * asks it with ccid and p/pagesize as a paged list.
	 */
	JsonObject workSearch(Call c) {
		return searchReply(c, "work", "title", "description");
	}

	/**
	 * WorkDetailNew2Activity.copyContentRequest: uuid, work_ids and one of album_id,
	 * videofolder_id, linkfolder_id, filefolder_id: the works' photos, videos, links or files are
	 * copied into that folder of the user's (rows of photo, video, link or file).
	 */
	JsonObject workCopy(Call c) {
		Store.User u = c.user();
		String[] to = null;
		for (String[] k : COPIES) {
			if (c.has(k[0])) {
				to = k;
				break;
			}
		}
		if (to == null) {
			return Call.status(BAD_INPUT, "请选择要复制到的文件夹");
		}
		String folderTable = to[0].substring(0, to[0].length() - "_id".length());
		JsonObject folder = own(c.store.table(folderTable), c.param(to[0]), u);
		if (folder == null) {
			return Call.status(NOT_FOUND, "要复制到的文件夹不存在");
		}
		int copied = 0;
		for (String id : ids(c.param("work_ids"))) {
			JsonObject w = c.store.table("work").find(id);
			if (w == null) {
				continue;
			}
			for (JsonElement e : w.getAsJsonArray(to[1])) {
				JsonObject src = e.getAsJsonObject();
				JsonObject r = newRow(c.store, to[2], u);
				r.addProperty(to[0], c.param(to[0]));
				for (int i = 3; i < to.length; i += 2) {
					r.addProperty(to[i], str(src, to[i + 1]));
				}
				if ("link".equals(to[2])) {
					r.addProperty("description", "");
					r.add("screenshot_urls", new JsonArray());
				} else if ("file".equals(to[2])) {
					// FilePaths' rows keep the name without its extension (FileBean.title, file_ext)
					String title = str(r, "title");
					String ext = str(r, "file_ext");
					if (!ext.isEmpty() && title.toLowerCase(Locale.ROOT).endsWith("." + ext)) {
						r.addProperty("title", title.substring(0, title.length() - ext.length() - 1));
					}
				}
				copied++;
			}
		}
		if ("filefolder".equals(folderTable)) {
			// the folder's count and size, as FilePaths keeps them on each upload
			List<JsonObject> in = c.store.table("file").where(x -> str(folder, "id").equals(str(x, "filefolder_id")));
			folder.addProperty("file_num", in.size());
			folder.addProperty("fsize", String.valueOf(sumSize(in)));
		}
		return copied == 0 ? Call.status(NOT_FOUND, "没有可复制的内容") : Call.ok("复制成功");
	}

	// ======================= 荣誉 =======================

	/**
	 * HonorPublishNewMode: uuid, title, description, timestamp, honorArr ([{honor_url,
	 * honor_size}]), honor_type, tag_name, organization. HonorPublishMode (older): title, content,
	 * private, image, imageSizeList, pub_unit, pub_date, status 1.
	 */
	JsonObject honorCreate(Call c) {
		Store.User u = c.user();
		boolean old = isOldForm(c);
		if (c.param("title").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入荣誉名称");
		}
		JsonObject h = newRow(c.store, "honor", u);
		fillHonor(c, h, old);
		JsonObject out = Call.status(old ? 1 : 0, "发布成功");
		out.addProperty("id", str(h, "honor_id"));
		return out;
	}

	/** HonorPublishNewMode.modify: the same with honor_id and category (HonorPublishMode: id) */
	JsonObject honorModify(Call c) {
		Store.User u = c.user();
		boolean old = isOldForm(c);
		JsonObject h = own(c.store.table("honor"), old ? c.param("id") : c.param("honor_id"), u);
		if (h == null) {
			return Call.status(NOT_FOUND, "荣誉不存在");
		}
		if (c.param("title").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入荣誉名称");
		}
		fillHonor(c, h, old);
		if (!old && c.has("category")) {
			h.addProperty("category", c.param("category"));
		}
		touch(h);
		return Call.status(old ? 1 : 0, "修改成功");
	}

	private void fillHonor(Call c, JsonObject h, boolean old) {
		h.addProperty("title", c.param("title"));
		JsonArray urls = new JsonArray();
		long size = 0;
		if (old) {
			h.addProperty("description", c.param("content"));
			h.addProperty("organization", c.param("pub_unit"));
			h.addProperty("timestamp", c.param("pub_date"));
			h.addProperty("private", c.param("private"));
			h.addProperty("honor_type", 1);
			for (String url : urls(c.param("image"))) {
				urls.add(url);
				size += sizeOf(c.store, url, "0");
			}
		} else {
			h.addProperty("description", c.param("description"));
			h.addProperty("organization", c.param("organization"));
			h.addProperty("timestamp", c.param("timestamp"));
			h.addProperty("tag_name", c.param("tag_name"));
			h.addProperty("honor_type", c.intParam("honor_type", 1));
			for (JsonObject m : objects(c.param("honorArr"))) {
				String url = first(m, "honor_url", "url");
				if (!url.isEmpty()) {
					urls.add(url);
					size += sizeOf(c.store, url, first(m, "honor_size"));
				}
			}
		}
		h.add("honor_urls", urls);
		h.add("thumb_urls", urls.deepCopy());
		h.addProperty("thumb", urls.size() > 0 ? urls.get(0).getAsString() : "");
		h.addProperty("fsize", String.valueOf(size));
	}

	/** HonorListNew2Activity: uuid, p (from 0), pagesize, ccid, time → {status, total, list: [HonorInfoNew]} */
	JsonObject honorList(Call c) {
		List<JsonObject> rows = listed(c, "honor");
		newestFirst(rows);
		return listReply(jsonList(page0(rows, c)), rows.size());
	}

	/** HonorDetailNewActivity, PublishHonor2Activity, PublishShow2Activity: uuid, honor_id → HonorInfoNew */
	JsonObject honorDetail(Call c) {
		return detail(c, "honor", "荣誉不存在或已删除");
	}

	/** HonorListNew2Activity, HonorDetailNewActivity (and the folder lists that copy them): uuid, honor_ids */
	JsonObject honorRemove(Call c) {
		return removeOwned(c, "honor", "荣誉不存在");
	}

	/** SearchActivity, HonorListSearchActivity: uuid, tags, timestamp, marked → HonorInfoNewListResult */
	JsonObject honorSearch(Call c) {
		return searchReply(c, "honor", "title", "description");
	}

	// ======================= 链接夹与链接 =======================

	/**
	 * LinkFolderListActivity, LinkFolderList2Activity (subject_id), LinkFolderListMoveActivity:
	 * uuid, p (from 0), pagesize, order_field → {status, total, list: [LinkFolderBean]}
	 */
	JsonObject linkfolderList(Call c) {
		return folderList(c, "link");
	}

	/** LinkFolderCreateActivity: uuid, title, description, timestamp, subject_id → HttpCreateAlbumResult */
	JsonObject linkfolderCreate(Call c) {
		return folderCreate(c, "linkfolder", "链接夹");
	}

	/** LinkFolderEditActivity: uuid, linkfolder_id, title, description, subject_id, timestamp */
	JsonObject linkfolderModify(Call c) {
		return folderModify(c, "linkfolder", "链接夹");
	}

	/** LinkFolderListActivity.clickDelete: uuid, linkfolder_id; its links are deleted with it */
	JsonObject linkfolderRemove(Call c) {
		return folderRemove(c, "link", "链接夹", true);
	}

	/**
	 * LinkPublishNewMode: uuid, title, description, timestamp, screenshotArr ([{url,size}]),
	 * tag_name, link_url, link_source, linkfolder_id, subject_id
	 */
	JsonObject linkCreate(Call c) {
		Store.User u = c.user();
		String err = checkLink(c);
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		JsonObject l = newRow(c.store, "link", u);
		fillLink(c, l, u);
		l.addProperty("is_mark", 0);
		if (c.has("linkfolder_id")) {
			JsonObject f = own(c.store.table("linkfolder"), c.param("linkfolder_id"), u);
			if (f != null) {
				l.addProperty("linkfolder_id", str(f, "linkfolder_id"));
				touch(f);
			}
		}
		JsonObject out = Call.ok("发布成功");
		out.addProperty("id", str(l, "link_id"));
		return out;
	}

	/** LinkPublishNewMode.modify: the same with link_id */
	JsonObject linkModify(Call c) {
		Store.User u = c.user();
		JsonObject l = own(c.store.table("link"), c.param("link_id"), u);
		if (l == null) {
			return Call.status(NOT_FOUND, "链接不存在");
		}
		String err = checkLink(c);
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		fillLink(c, l, u);
		touch(l);
		return Call.ok("修改成功");
	}

	private static String checkLink(Call c) {
		if (c.param("title").isEmpty()) {
			return "你还未输入外链标题";
		}
		String url = c.param("link_url");
		if (url.isEmpty()) {
			return "你还未输入链接地址";
		}
		return null;
	}

	private void fillLink(Call c, JsonObject l, Store.User u) {
		l.addProperty("title", c.param("title"));
		l.addProperty("description", c.param("description"));
		l.addProperty("timestamp", c.param("timestamp"));
		l.addProperty("tag_name", c.param("tag_name"));
		l.addProperty("link_url", c.param("link_url"));
		l.addProperty("link_source", linkSource(c.param("link_source"), c.param("link_url")));
		JsonArray shots = new JsonArray();
		long size = 0;
		for (JsonObject m : objects(c.param("screenshotArr"))) {
			String url = first(m, "url");
			if (!url.isEmpty()) {
				shots.add(url);
				size += sizeOf(c.store, url, first(m, "size"));
			}
		}
		l.add("screenshot_urls", shots);
		l.addProperty("fsize", String.valueOf(size));
		if (c.has("subject_id")) {
			setSubject(c.store, l, u, c.param("subject_id"));
		}
	}

	/**
	 * LinkListActivity (linkfolder_id, order_field, order_direction → LinkListResult with the
	 * folder's title …), LinkListNew2Activity (ccid, time), LinkListNew3Activity (subject_id):
	 * uuid, p (from 0), pagesize → {status, total, list: [LinkInfoNew]}
	 */
	JsonObject linkList(Call c) {
		List<JsonObject> rows = listed(c, "link");
		JsonObject folder = c.has("linkfolder_id") ? c.store.table("linkfolder").find(c.param("linkfolder_id")) : null;
		if (c.has("order_field")) {
			sort(rows, c.param("order_field") + " " + c.param("order_direction"));
		} else {
			newestFirst(rows);
		}
		JsonObject out = listReply(jsonList(page0(rows, c)), rows.size());
		if (folder != null) {
			copy(folder, out, "title", "description", "create_at", "modify_at", "lastopen_at");
			out.addProperty("fsize", String.valueOf(sumSize(rows)));
			if ("1".equals(c.param("lastopen"))) {
				folder.addProperty("lastopen_at", now());
			}
		}
		return out;
	}

	/** LinkDetailNewActivity and the publish screens: uuid, link_id → LinkInfoNew */
	JsonObject linkDetail(Call c) {
		return detail(c, "link", "链接不存在或已删除");
	}

	/** LinkListActivity, LinkListNew2/3Activity, LinkDetailNewActivity, SubjectListActivity: uuid, link_ids */
	JsonObject linkRemove(Call c) {
		return removeOwned(c, "link", "链接不存在");
	}

	/** SearchActivity, LinkListSearchActivity: uuid, title, tags, timestamp, marked → LinkInfoNewListResult */
	JsonObject linkSearch(Call c) {
		return searchReply(c, "link", "title", "description", "link_url");
	}

	/** LinkListActivity (move): uuid, type "link", source_ids, folder_id: the links go to that link folder */
	JsonObject cloudFolderMove(Call c) {
		Store.User u = c.user();
		String type = c.param("type");
		if (!"link".equals(type)) {
			return Call.status(BAD_INPUT, "不能移动的类型：" + type);
		}
		JsonObject f = own(c.store.table("linkfolder"), c.param("folder_id"), u);
		if (f == null) {
			return Call.status(NOT_FOUND, "链接夹不存在");
		}
		int moved = 0;
		for (String id : ids(c.param("source_ids"))) {
			JsonObject l = own(c.store.table("link"), id, u);
			if (l != null) {
				l.addProperty("linkfolder_id", str(f, "linkfolder_id"));
				touch(l);
				moved++;
			}
		}
		touch(f);
		return moved == 0 ? Call.status(NOT_FOUND, "没有要移动的链接") : Call.ok("移动成功");
	}

	// ======================= 主题 =======================

	/**
	 * SubjectListActivity and the folder lists' subject mode: uuid, p (from 0), pagesize, type
	 * (album, videofolder, workfolder, linkfolder, filefolder, work, link), marked ("true": starred
	 * only) → {status, total, list: [SubjectBean]}
	 */
	JsonObject subjectList(Call c) {
		Store.User u = c.user();
		String type = c.param("type");
		boolean marked = c.boolParam("marked");
		List<JsonObject> rows = c.store.table("subject").where(s -> u.suid.equals(str(s, "suid"))
				&& (type.isEmpty() || type.equals(str(s, "type"))) && (!marked || num(str(s, "is_mark")) == 1));
		rows.sort(Comparator.comparingLong(s -> num(str(s, "sort"))));
		JsonArray list = new JsonArray();
		for (JsonObject s : page0(rows, c)) {
			list.add(subjectJson(c.store, s));
		}
		return listReply(list, rows.size());
	}

	/** SubjectNewActivity: uuid, title, type, thumb → HttpCreateAlbumResult */
	JsonObject subjectCreate(Call c) {
		Store.User u = c.user();
		String title = c.param("title");
		if (title.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入主题名称");
		}
		String type = c.param("type");
		if (!SUBJECT_TABLES.containsKey(type)) {
			return Call.status(BAD_INPUT, "不支持的主题类型：" + type);
		}
		for (JsonObject s : c.store.table("subject").ownedBy(u.suid)) {
			if (type.equals(str(s, "type")) && title.equals(str(s, "title"))) {
				return Call.status(BAD_INPUT, "主题名称已存在");
			}
		}
		JsonObject s = newRow(c.store, "subject", u);
		s.addProperty("title", title);
		s.addProperty("type", type);
		s.addProperty("thumb", c.param("thumb"));
		s.addProperty("sort", c.store.table("subject").count(u.suid) - 1);
		JsonObject out = Call.ok("新建主题成功");
		out.addProperty("id", str(s, "subject_id"));
		return out;
	}

	/** SubjectEditActivity: uuid, title, type, thumb, subject_id */
	JsonObject subjectModify(Call c) {
		Store.User u = c.user();
		JsonObject s = own(c.store.table("subject"), c.param("subject_id"), u);
		if (s == null) {
			return Call.status(NOT_FOUND, "主题不存在");
		}
		if (c.param("title").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入主题名称");
		}
		s.addProperty("title", c.param("title"));
		if (c.has("thumb")) {
			s.addProperty("thumb", c.param("thumb"));
		}
		String table = SUBJECT_TABLES.get(str(s, "type"));
		if (table != null) {
			for (JsonObject x : c.store.table(table).where(r -> str(s, "subject_id").equals(str(r, "subject_id")))) {
				x.addProperty("subject_name", str(s, "title"));
				x.addProperty("subject_title", str(s, "title"));
			}
		}
		JsonObject out = Call.ok("修改成功");
		out.addProperty("id", str(s, "subject_id"));
		return out;
	}

	/** the folder lists' subject mode: uuid, subject_ids; what was filed under them stays, unfiled */
	JsonObject subjectRemove(Call c) {
		Store.User u = c.user();
		int n = 0;
		for (String id : ids(c.param("subject_ids"))) {
			JsonObject s = own(c.store.table("subject"), id, u);
			if (s == null) {
				continue;
			}
			String table = SUBJECT_TABLES.get(str(s, "type"));
			if (table != null) {
				for (JsonObject x : c.store.table(table).where(r -> id.equals(str(r, "subject_id")))) {
					clearSubject(x);
				}
			}
			c.store.table("subject").remove(str(s, "id"));
			n++;
		}
		return n == 0 ? Call.status(NOT_FOUND, "主题不存在") : Call.ok("删除主题成功");
	}

	/**
	 * The folder and work/link lists (clickSubject → SubjectListActivity → result): uuid,
	 * subject_id, source_ids: the folders (or works, links) of the subject's type are filed under
	 * it; an empty subject_id takes them out of their subject.
	 */
	JsonObject subjectAttach(Call c) {
		Store.User u = c.user();
		String sid = c.param("subject_id");
		JsonObject s = sid.isEmpty() ? null : own(c.store.table("subject"), sid, u);
		if (!sid.isEmpty() && s == null) {
			return Call.status(NOT_FOUND, "主题不存在");
		}
		List<String> sources = ids(c.param("source_ids"));
		if (sources.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择要变更主题的内容");
		}
		int n = 0;
		for (String id : sources) {
			JsonObject x = null;
			if (s != null) {
				x = c.store.table(SUBJECT_TABLES.get(str(s, "type"))).find(id);
			} else {
				for (String table : new LinkedHashSet<>(SUBJECT_TABLES.values())) {
					JsonObject r = c.store.table(table).find(id);
					if (r != null && u.suid.equals(str(r, "suid")) && !str(r, "subject_id").isEmpty()) {
						x = r;
						break;
					}
				}
			}
			if (x == null || !u.suid.equals(str(x, "suid"))) {
				continue;
			}
			if (s == null) {
				clearSubject(x);
			} else {
				setSubject(c.store, x, u, sid);
			}
			n++;
		}
		return n == 0 ? Call.status(NOT_FOUND, "没有可变更主题的内容") : Call.ok("变更主题成功");
	}

	/** SubjectDataList3Adapter (drag to sort): uuid, subject_ids (the dragged one), index, type */
	JsonObject subjectSort(Call c) {
		Store.User u = c.user();
		String type = c.param("type");
		List<JsonObject> rows = c.store.table("subject").where(s -> u.suid.equals(str(s, "suid")) && type.equals(str(s, "type")));
		rows.sort(Comparator.comparingLong(s -> num(str(s, "sort"))));
		List<String> moving = ids(c.param("subject_ids"));
		List<JsonObject> picked = new ArrayList<>();
		for (JsonObject s : rows) {
			if (moving.contains(str(s, "subject_id"))) {
				picked.add(s);
			}
		}
		if (picked.isEmpty()) {
			return Call.status(NOT_FOUND, "主题不存在");
		}
		rows.removeAll(picked);
		int index = Math.max(0, Math.min(rows.size(), c.intParam("index", rows.size())));
		rows.addAll(index, picked);
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("sort", i);
		}
		return Call.ok("排序成功");
	}

	private JsonObject subjectJson(Store store, JsonObject s) {
		JsonObject o = s.deepCopy();
		String table = SUBJECT_TABLES.get(str(s, "type"));
		List<JsonObject> in = table == null ? new ArrayList<>()
				: store.table(table).where(r -> str(s, "subject_id").equals(str(r, "subject_id")));
		o.addProperty("content_num", String.valueOf(in.size()));
		long size = 0;
		for (JsonObject r : in) {
			if ("workfolder".equals(table)) {
				size += sumSize(rowsIn(store, "work", r));
			} else if ("linkfolder".equals(table)) {
				size += sumSize(rowsIn(store, "link", r));
			} else {
				size += num(str(r, "fsize"));
			}
		}
		o.addProperty("fsize", String.valueOf(size));
		if (str(o, "thumb").isEmpty()) {
			for (JsonObject r : in) {
				if (!str(r, "thumb").isEmpty()) {
					o.addProperty("thumb", str(r, "thumb"));
					break;
				}
			}
		}
		return o;
	}

	private static void setSubject(Store store, JsonObject row, Store.User u, String subjectId) {
		if (subjectId == null || subjectId.isEmpty()) {
			return;
		}
		JsonObject s = own(store.table("subject"), subjectId, u);
		if (s == null) {
			return;
		}
		row.addProperty("subject_id", str(s, "subject_id"));
		row.addProperty("subject_name", str(s, "title"));
		row.addProperty("subject_title", str(s, "title"));
	}

	private static void clearSubject(JsonObject row) {
		row.addProperty("subject_id", "");
		row.addProperty("subject_name", "");
		row.addProperty("subject_title", "");
	}

	// ======================= 秀场 =======================

	/**
	 * PublishShow2Activity → SpaceHttpRequest.showCreate: uuid, show_type (1 照片 2 视频 3 作品
	 * 4 荣誉 5 链接), description, show_urls (JSON), source_id, title. The source (a work, honour or
	 * link of the user's) gives the show its organisation, link, file fields.
	 */
	JsonObject showCreate(Call c) {
		Store.User u = c.user();
		int type = c.intParam("show_type", 0);
		if (type < 1 || type > 5) {
			return Call.status(BAD_INPUT, "不支持的展示类型");
		}
		String title = c.param("title");
		if (type >= 3 && title.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入标题");
		}
		JsonArray urls = new JsonArray();
		for (String url : urls(c.param("show_urls"))) {
			urls.add(url);
		}
		JsonObject source = null;
		String sourceId = c.param("source_id");
		String sourceTable = type == 3 ? "work" : type == 4 ? "honor" : type == 5 ? "link" : null;
		if (sourceTable != null) {
			source = own(c.store.table(sourceTable), sourceId, u);
			if (source == null) {
				return Call.status(NOT_FOUND, "要展示的内容不存在");
			}
		}
		if (type <= 2 && urls.size() == 0) {
			return Call.status(BAD_INPUT, "请选择要展示的内容");
		}
		JsonObject s = newRow(c.store, "show", u);
		s.addProperty("show_type", type);
		s.addProperty("content_type", type);
		s.addProperty("title", title);
		s.addProperty("description", c.param("description"));
		s.addProperty("source_id", sourceId);
		s.add("show_urls", urls);
		s.add("thumb_urls", urls.deepCopy());
		s.addProperty("timestamp", source != null ? str(source, "timestamp") : "");
		if (source != null) {
			s.addProperty("organization", str(source, "organization"));
			s.addProperty("category", str(source, "category"));
			s.addProperty("link", str(source, "link_url"));
			s.addProperty("link_source", str(source, "link_source"));
			s.addProperty("file_title", str(source, "file_title"));
			s.addProperty("file_ext", str(source, "file_ext"));
		}
		s.addProperty("recalled", false);
		JsonObject out = Call.ok("发布秀场成功");
		out.addProperty("id", str(s, "show_id"));
		return out;
	}

	/** ModifyShowActivity (and the resend of the show lists): uuid, square_item_id, title, description */
	JsonObject showModify(Call c) {
		Store.User u = c.user();
		JsonObject s = own(c.store.table("show"), c.param("square_item_id"), u);
		if (s == null) {
			return Call.status(NOT_FOUND, "展示不存在");
		}
		if (num(str(s, "show_type")) >= 3 && c.param("title").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入标题");
		}
		s.addProperty("title", c.param("title"));
		s.addProperty("description", c.param("description"));
		s.addProperty("recalled", false);
		touch(s);
		return Call.ok("修改成功");
	}

	/** ShowMineActivity, ShowDetailNewActivity: uuid, square_item_id */
	JsonObject showRemove(Call c) {
		Store.User u = c.user();
		JsonObject s = own(c.store.table("show"), c.param("square_item_id"), u);
		if (s == null) {
			return Call.status(NOT_FOUND, "展示不存在");
		}
		String id = str(s, "show_id");
		c.store.table("show").remove(str(s, "id"));
		for (String t : new String[]{"collect", "click"}) {
			for (JsonObject r : c.store.table(t).where(r -> id.equals(str(r, "show_id")))) {
				c.store.table(t).remove(str(r, "id"));
			}
		}
		for (JsonObject r : c.store.table("like").where(r -> ("show-" + id).equals(str(r, "key")))) {
			c.store.table("like").remove(str(r, "id"));
		}
		return Call.ok("删除成功");
	}

	/** the show lists' 撤回: uuid, square_item_id: the show leaves the others' lists until resent (modify) */
	JsonObject showRecall(Call c) {
		Store.User u = c.user();
		JsonObject s = own(c.store.table("show"), c.param("square_item_id"), u);
		if (s == null) {
			return Call.status(NOT_FOUND, "展示不存在");
		}
		s.addProperty("recalled", true);
		return Call.ok("撤回成功");
	}

	/**
	 * ShowCollectActivity (5) and the show fragments: uuid, filter_type (0 all, 1 same school,
	 * 2 same grade, 3 classmates, 4 followed, 5 collected), sort_type (0 newest, else most liked),
	 * p (from 0), pagesize → ShowListResultBean {status, total, list: [ShowInfo]}
	 */
	JsonObject showList(Call c) {
		Store.User me = c.user();
		int filter = c.intParam("filter_type", 0);
		Set<String> followed = new HashSet<>(CirclePaths.followedBy(c.store, me.suid));
		Set<String> collected = new HashSet<>();
		for (JsonObject r : c.store.table("collect").ownedBy(me.suid)) {
			collected.add(str(r, "show_id"));
		}
		List<JsonObject> rows = c.store.table("show").where(s -> {
			Store.User a = c.store.user(str(s, "suid"));
			if (a == null) {
				return false;
			}
			boolean mine = a.suid.equals(me.suid);
			if (!mine && s.has("recalled") && s.get("recalled").getAsBoolean()) {
				return false;
			}
			switch (filter) {
				case 1:
					return !me.get("school_name").isEmpty() && me.get("school_name").equals(a.get("school_name"));
				case 2:
					return !me.get("grade").isEmpty() && me.get("grade").equals(a.get("grade"));
				case 3:
					return !me.get("school_name").isEmpty() && me.get("school_name").equals(a.get("school_name"))
							&& me.get("class_name").equals(a.get("class_name"));
				case 4:
					return followed.contains(a.suid);
				case 5:
					return collected.contains(str(s, "show_id"));
				default:
					return true;
			}
		});
		if (c.intParam("sort_type", 0) != 0) {
			rows.sort((x, y) -> likes(c.store, str(y, "show_id")) - likes(c.store, str(x, "show_id")));
		} else {
			newestFirst(rows);
		}
		JsonArray list = new JsonArray();
		for (JsonObject s : page0(rows, c)) {
			list.add(showJson(c.store, s, me));
		}
		return listReply(list, rows.size());
	}

	/** ShowMineActivity, ShowOtherActivity: uuid, suid (the author), p (from 0), pagesize → ShowListResultBean */
	JsonObject showListByCcid(Call c) {
		Store.User me = c.user();
		String suid = c.has("suid") && !"0".equals(c.param("suid")) ? c.param("suid") : me.suid;
		List<JsonObject> rows = c.store.table("show").where(s -> suid.equals(str(s, "suid"))
				&& (suid.equals(me.suid) || !(s.has("recalled") && s.get("recalled").getAsBoolean())));
		newestFirst(rows);
		JsonArray list = new JsonArray();
		for (JsonObject s : page0(rows, c)) {
			list.add(showJson(c.store, s, me));
		}
		return listReply(list, rows.size());
	}

	/** ShowDetailNewActivity, ShowDetailActivity: uuid, show_id → ShowInfo */
	JsonObject showDetail(Call c) {
		Store.User me = c.user();
		JsonObject s = c.store.table("show").find(c.param("show_id"));
		if (s == null) {
			return Call.status(NOT_FOUND, "展示不存在或已删除");
		}
		JsonObject out = showJson(c.store, s, me);
		out.addProperty("status", 0);
		out.addProperty("message", "");
		return out;
	}

	/** the show lists' 收藏: uuid, square_item_id */
	JsonObject collectAdd(Call c) {
		Store.User me = c.user();
		String id = c.param("square_item_id");
		if (c.store.table("show").find(id) == null) {
			return Call.status(NOT_FOUND, "展示不存在");
		}
		if (collectOf(c.store, me.suid, id) != null) {
			return Call.status(BAD_INPUT, "已收藏");
		}
		JsonObject r = new JsonObject();
		r.addProperty("suid", me.suid);
		r.addProperty("show_id", id);
		r.addProperty("create_at", now());
		c.store.table("collect").insert(r);
		return Call.ok("收藏成功");
	}

	/** the show lists' 取消收藏: uuid, square_item_id */
	JsonObject collectRemove(Call c) {
		Store.User me = c.user();
		JsonObject r = collectOf(c.store, me.suid, c.param("square_item_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "未收藏");
		}
		c.store.table("collect").remove(str(r, "id"));
		return Call.ok("取消收藏成功");
	}

	/** ShowDetailNewActivity, ShowDetailActivity: uuid, id (a show): one more view */
	JsonObject clickAdd(Call c) {
		Store.User me = c.user();
		String id = c.param("id");
		if (c.store.table("show").find(id) == null) {
			return Call.status(NOT_FOUND, "展示不存在");
		}
		JsonObject r = new JsonObject();
		r.addProperty("suid", me.suid);
		r.addProperty("show_id", id);
		c.store.table("click").insert(r);
		return Call.ok();
	}

	/**
	 * The show screens' 点赞 (SpaceHttpRequest.likeAuto without a type: uuid, id, suid), handed
	 * over by Like/auto: toggles the user's like of the show → LikeAutoBean {status, action}.
	 */
	JsonObject likeShow(Call c) {
		Store.User me = c.user();
		String id = c.param("id");
		if (c.store.table("show").find(id) == null) {
			return Call.status(NOT_FOUND, "展示不存在");
		}
		String key = "show-" + id;
		Store.Table t = c.store.table("like");
		List<JsonObject> mine = t.where(r -> key.equals(str(r, "key")) && me.suid.equals(str(r, "suid")));
		JsonObject out;
		if (mine.isEmpty()) {
			JsonObject r = new JsonObject();
			r.addProperty("key", key);
			r.addProperty("suid", me.suid);
			r.addProperty("name", me.get("name"));
			r.addProperty("create_at", now());
			t.insert(r);
			out = Call.ok("点赞成功");
			out.addProperty("action", "add");
		} else {
			for (JsonObject r : mine) {
				t.remove(str(r, "id"));
			}
			out = Call.ok("取消点赞");
			out.addProperty("action", "remove");
		}
		return out;
	}

	private JsonObject showJson(Store store, JsonObject s, Store.User me) {
		JsonObject o = s.deepCopy();
		String id = str(s, "show_id");
		Store.User a = store.user(str(s, "suid"));
		// ShowInfo.status: 0 shown, 1 撤回（EventNew7Adapter 标“已撤回”，菜单给“重发”）
		o.addProperty("status", s.has("recalled") && s.get("recalled").getAsBoolean() ? 1 : 0);
		o.addProperty("author_ccid", (int) num(str(s, "suid")));
		o.addProperty("author_name", a == null ? "" : a.get("name"));
		o.addProperty("author_faceimg", a == null ? "" : a.get("faceimg"));
		o.addProperty("author_school", a == null ? "" : a.get("school_name"));
		o.addProperty("author_grade", a == null ? "" : a.get("grade"));
		List<JsonObject> likeRows = store.table("like").where(r -> ("show-" + id).equals(str(r, "key")));
		JsonArray likeList = new JsonArray();
		boolean liked = false;
		for (JsonObject r : likeRows) {
			Store.User l = store.user(str(r, "suid"));
			JsonObject lu = new JsonObject();
			lu.addProperty("name", l == null ? "" : l.get("name"));
			likeList.add(lu);
			liked |= me.suid.equals(str(r, "suid"));
		}
		o.addProperty("like_count", likeRows.size());
		o.add("like_list", likeList);
		o.addProperty("like", liked);
		o.addProperty("collect", collectOf(store, me.suid, id) != null);
		o.addProperty("follow", a != null && CirclePaths.follows(store, me.suid, a.suid));
		o.addProperty("click_count", store.table("click").where(r -> id.equals(str(r, "show_id"))).size());
		o.addProperty("comment_count", HomePaths.commentCount(store, id));
		o.add("comment_list", HomePaths.commentBeans(store, id));
		return o;
	}

	private static int likes(Store store, String showId) {
		return store.table("like").where(r -> ("show-" + showId).equals(str(r, "key"))).size();
	}

	private static JsonObject collectOf(Store store, String suid, String showId) {
		List<JsonObject> rows = store.table("collect").where(r -> suid.equals(str(r, "suid")) && showId.equals(str(r, "show_id")));
		return rows.isEmpty() ? null : rows.get(0);
	}

	// ======================= 日志 =======================

	/**
	 * PublishActivity (blog) → PublishService/BlogPublishMode: uuid, title, content, private
	 * (Constants.ARRAY_PRIVATS' id). The older API: status 1 is success. An empty diary is refused.
	 */
	JsonObject blogCreate(Call c) {
		Store.User u = c.user();
		String err = checkBlog(c);
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		JsonObject b = newRow(c.store, "blog", u);
		fillBlog(c, b, u);
		JsonObject out = Call.status(1, "发布成功");
		out.addProperty("id", str(b, "_id"));
		return out;
	}

	/** BlogPublishMode.modify: the same with id */
	JsonObject blogModify(Call c) {
		Store.User u = c.user();
		JsonObject b = own(c.store.table("blog"), c.param("id"), u);
		if (b == null) {
			return Call.status(NOT_FOUND, "日志不存在");
		}
		String err = checkBlog(c);
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		fillBlog(c, b, u);
		touch(b);
		return Call.status(1, "修改成功");
	}

	private static String checkBlog(Call c) {
		if (c.param("title").isEmpty()) {
			return "你还未输入日志标题";
		}
		if (c.param("content").isEmpty()) {
			return "你还未输入日志内容";
		}
		return null;
	}

	private static void fillBlog(Call c, JsonObject b, Store.User u) {
		b.addProperty("title", c.param("title"));
		b.addProperty("content", c.param("content"));
		String content = c.param("content");
		b.addProperty("summary", content.length() > 60 ? content.substring(0, 60) : content);
		b.addProperty("privated", c.intParam("private", 0));
		b.addProperty("type", 0);
		b.addProperty("content_type", "Blog");
		b.addProperty("ccid", Long.parseLong(u.suid));
		b.addProperty("content_id", str(b, "_id"));
		b.addProperty("creat_at", str(b, "create_at"));
	}

	/**
	 * BlogListActivity (PageListActivity, the older API: p from 1, status 1): uuid, p, pagesize,
	 * type, ccid → {status, list: [ContentInfo]}. Another user's private diaries are not listed.
	 */
	JsonObject blogList(Call c) {
		Store.User me = c.user();
		String suid = c.has("ccid") ? c.param("ccid") : me.suid;
		List<JsonObject> rows = c.store.table("blog").where(b -> suid.equals(str(b, "suid"))
				&& (suid.equals(me.suid) || num(str(b, "privated")) == 0));
		newestFirst(rows);
		int size = c.intParam("pagesize", 20);
		int p = Math.max(1, c.intParam("p", 1));
		JsonArray list = new JsonArray();
		for (JsonObject b : Store.Table.page(rows, p, size)) {
			list.add(blogJson(c.store, b, me));
		}
		JsonObject out = Call.status(1, "");
		out.addProperty("total", rows.size());
		out.add("list", list);
		return out;
	}

	private static JsonObject blogJson(Store store, JsonObject b, Store.User me) {
		JsonObject o = b.deepCopy();
		Store.User a = store.user(str(b, "suid"));
		o.addProperty("realname", a == null ? "" : a.get("name"));
		o.addProperty("faceimg", a == null ? "" : a.get("faceimg"));
		viewerFields(store, o, b, "blog-" + str(b, "_id"), me);
		return o;
	}

	/**
	 * What a dynamic's viewer may do (ContentInfo allow_modify, allow_delete for its owner,
	 * allow_comment) and its likes (like_num, is_like), by its feed key (HomePaths' table like).
	 */
	private static void viewerFields(Store store, JsonObject o, JsonObject row, String key, Store.User me) {
		boolean mine = me.suid.equals(str(row, "suid"));
		o.addProperty("allow_modify", mine ? 1 : 0);
		o.addProperty("allow_delete", mine ? 1 : 0);
		o.addProperty("allow_comment", 1);
		List<JsonObject> likes = store.table("like").where(r -> key.equals(str(r, "key")));
		o.addProperty("like_num", likes.size());
		boolean liked = false;
		for (JsonObject r : likes) {
			liked |= me.suid.equals(str(r, "suid"));
		}
		o.addProperty("is_like", liked ? 1 : 0);
	}

	/** ContentDetailActivity → ImplContentDataMode.del (module Blog): uuid, id, type */
	JsonObject blogRemove(Call c) {
		return removeOwned(c, "blog", "日志不存在");
	}

	/**
	 * ContentDetailActivity (a dynamic of the feed) → DataPresenter.getDetail: uuid, id →
	 * {status 1, work | honor | blog: ContentInfo}
	 */
	JsonObject contentInfo(Call c, String table) {
		Store.User me = c.user();
		JsonObject r = c.store.table(table).find(c.param("id"));
		if (r == null || (!me.suid.equals(str(r, "suid")) && num(str(r, "privated")) != 0)) {
			return Call.status(NOT_FOUND, "内容不存在或已删除");
		}
		JsonObject info;
		if ("blog".equals(table)) {
			info = blogJson(c.store, r, me);
		} else {
			info = new JsonObject();
			String id = str(r, "id");
			Store.User a = c.store.user(str(r, "suid"));
			info.addProperty("_id", id);
			info.addProperty("content_id", id);
			info.addProperty("aId", table + "-" + id);
			info.addProperty("ccid", num(str(r, "suid")));
			info.addProperty("title", str(r, "title"));
			info.addProperty("content", str(r, "description"));
			info.addProperty("summary", str(r, "description"));
			info.addProperty("creat_at", str(r, "create_at"));
			info.addProperty("realname", a == null ? "" : a.get("name"));
			info.addProperty("faceimg", a == null ? "" : a.get("faceimg"));
			info.addProperty("thumb", str(r, "thumb"));
			info.addProperty("content_type", "work".equals(table) ? "Work" : "Honor");
			JsonArray image = new JsonArray();
			if ("work".equals(table)) {
				for (JsonElement e : r.getAsJsonArray("photo_list")) {
					image.add(str(e.getAsJsonObject(), "photo_url"));
				}
				info.addProperty("type", num(str(r, "work_type")));
			} else {
				image = r.getAsJsonArray("honor_urls").deepCopy();
				info.addProperty("pub_unit", str(r, "organization"));
				info.addProperty("pub_date", str(r, "timestamp"));
			}
			info.add("image", image);
			viewerFields(c.store, info, r, table + "-" + id, me);
			info.addProperty("comment_num", HomePaths.commentCount(c.store, table + "-" + id));
		}
		JsonObject out = Call.status(1, "");
		out.add(table, info);
		return out;
	}

	/** TagSelectActivity (types 3 作品, 4 荣誉, 5 链接), handed over by AlbumPaths' Tag/set: uuid, type, _ids, tags ("a,b"; empty clears) */
	JsonObject tagSet(Call c, int type) {
		Store.User u = c.user();
		List<JsonObject> rows = new ArrayList<>();
		for (String id : ids(c.param("_ids"))) {
			JsonObject r = own(c.store.table(MARK_TABLES[type]), id, u);
			if (r == null) {
				return Call.status(NOT_FOUND, "内容不存在");
			}
			rows.add(r);
		}
		if (rows.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择要设置标签的内容");
		}
		String tags = String.join(",", ids(c.param("tags")));
		for (JsonObject r : rows) {
			r.addProperty("tag_name", tags);
			touch(r);
		}
		return Call.ok("设置标签成功");
	}

	/** CommonModifyTimeActivity, handed over by AlbumPaths' timestamp/modify: uuid, timestamp (yyyy-MM …), work_ids | honor_ids | link_ids */
	JsonObject timestampModify(Call c, String table, String idsParam) {
		Store.User u = c.user();
		String ts = c.param("timestamp");
		if (!ts.matches("\\d{4}-\\d{1,2}.*")) {
			return Call.status(BAD_INPUT, "请选择时间");
		}
		String[] ym = ts.split("-");
		String stamp = ym[0] + "-" + (ym[1].length() == 1 ? "0" + ym[1] : ym[1].substring(0, 2));
		List<JsonObject> rows = new ArrayList<>();
		for (String id : ids(c.param(idsParam))) {
			JsonObject r = own(c.store.table(table), id, u);
			if (r == null) {
				return Call.status(NOT_FOUND, "内容不存在");
			}
			rows.add(r);
		}
		if (rows.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择要修改时间的内容");
		}
		for (JsonObject r : rows) {
			r.addProperty("timestamp", stamp);
			touch(r);
		}
		return Call.ok("修改时间成功");
	}

	// ======================= 天气 =======================

	/**
	 * AlertPublishNewActivity / AlertPublishActivity → SpaceHttpRequest.getWeatherInfo: uuid,
	 * x (longitude), y (latitude) → HttpWeatherResult {status 1, weather: {city, weather,
	 * temperature, temperature1, weather_id, week}} for the nearest city of the table, when its
	 * weather has been set; else status 0 (the menu then shows the date alone).
	 */
	JsonObject weather(Call c) {
		c.user();
		double lon;
		double lat;
		try {
			lon = Double.parseDouble(c.param("x"));
			lat = Double.parseDouble(c.param("y"));
		} catch (NumberFormatException e) {
			return Call.status(BAD_INPUT, "没有位置，无法获取天气");
		}
		String city = null;
		double best = Double.MAX_VALUE;
		for (Object[] row : CITIES) {
			double d = Math.pow((double) row[1] - lat, 2) + Math.pow((double) row[2] - lon, 2);
			if (d < best) {
				best = d;
				city = (String) row[0];
			}
		}
		if (best > 4.0) {
			return Call.status(NOT_FOUND, "该位置暂无天气");
		}
		String[] w;
		synchronized (WEATHER) {
			w = WEATHER.get(city);
		}
		if (w == null) {
			return Call.status(NOT_FOUND, city + "暂无天气");
		}
		JsonObject weather = new JsonObject();
		weather.addProperty("city", city);
		weather.addProperty("weather", w[0]);
		weather.addProperty("weather_id", w[1]);
		weather.addProperty("temperature", w[2]);
		weather.addProperty("temperature1", w[3]);
		weather.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()));
		JsonObject out = Call.status(1, "");
		out.add("weather", weather);
		return out;
	}

	// ======================= 标星 =======================

	/**
	 * The lists' 标星 / 清除标星 of works (3), honours (4) and links (5), handed over by AlbumPaths'
	 * Mark/set and Mark/cancel: uuid, type, and _ids (comma separated) or parent ("*": all of the
	 * type; else a folder id: all in that folder).
	 */
	JsonObject mark(Call c, int type, boolean set) {
		Store.User u = c.user();
		String table = MARK_TABLES[type];
		List<JsonObject> rows = new ArrayList<>();
		if (c.has("_ids")) {
			for (String id : ids(c.param("_ids"))) {
				JsonObject r = own(c.store.table(table), id, u);
				if (r != null) {
					rows.add(r);
				}
			}
		} else if (c.has("parent")) {
			String parent = c.param("parent");
			rows = c.store.table(table).ownedBy(u.suid);
			if (!"*".equals(parent)) {
				rows.removeIf(r -> !parent.equals(str(r, "workfolder_id")) && !parent.equals(str(r, "linkfolder_id"))
						&& !parent.equals(str(r, "album_id")) && !parent.equals(str(r, "videofolder_id"))
						&& !parent.equals(str(r, "filefolder_id")));
			}
		}
		if (rows.isEmpty()) {
			return Call.status(NOT_FOUND, set ? "没有可标星的内容" : "没有可清除标星的内容");
		}
		for (JsonObject r : rows) {
			r.addProperty("is_mark", set ? 1 : 0);
		}
		return Call.ok(set ? "设置标星成功" : "清除标星成功");
	}

	// ======================= 共用 =======================

	/** An older-form publish (PublishService's modes) sends "content" and no "description". */
	private static boolean isOldForm(Call c) {
		return c.params.containsKey("content") && !c.params.containsKey("description");
	}

	private static JsonObject newRow(Store store, String table, Store.User u) {
		JsonObject r = new JsonObject();
		r.addProperty("suid", u.suid);
		String t = now();
		r.addProperty("create_at", t);
		r.addProperty("modify_at", t);
		r.addProperty("lastopen_at", t);
		r.addProperty("is_mark", 0);
		store.table(table).insert(r);
		r.addProperty(ID_KEYS.getOrDefault(table, table + "_id"), str(r, "id"));
		return r;
	}

	private static void touch(JsonObject r) {
		r.addProperty("modify_at", now());
	}

	/** a row of the user's, by its id; null when there is none or it is another's */
	private static JsonObject own(Store.Table t, String id, Store.User u) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		JsonObject r = t.find(id);
		return r != null && u.suid.equals(str(r, "suid")) ? r : null;
	}

	/**
	 * Removes the user's rows of the ids the lists send (&lt;table&gt;_ids, comma separated); the
	 * content detail's 删除 (ImplContentDataMode.del: id, type) is the older API, sends the feed's
	 * key of the dynamic ("work-3", HomePaths) and takes status 1.
	 */
	private JsonObject removeOwned(Call c, String table, String missing) {
		Store.User u = c.user();
		String listKey = ID_KEYS.get(table) + "s";
		boolean detail = c.has("id") && !c.has(listKey);
		int n = 0;
		for (String id : ids(detail ? c.param("id") : c.param(listKey))) {
			if (detail && id.startsWith(table + "-")) {
				id = id.substring(table.length() + 1);
			}
			JsonObject r = own(c.store.table(table), id, u);
			if (r != null) {
				c.store.table(table).remove(str(r, "id"));
				n++;
			}
		}
		return n == 0 ? Call.status(NOT_FOUND, missing) : Call.status(detail ? 1 : 0, "删除成功");
	}

	/** WorkDetailNew2Activity, HonorDetailNewActivity, LinkDetailNewActivity: uuid, &lt;table&gt;_id → the row's bean, status 0 */
	private static JsonObject detail(Call c, String table, String missing) {
		c.user();
		JsonObject r = c.store.table(table).find(c.param(table + "_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, missing);
		}
		JsonObject out = r.deepCopy();
		out.addProperty("status", 0);
		out.addProperty("message", "");
		return out;
	}

	private static JsonObject listReply(JsonArray list, int total) {
		JsonObject out = Call.ok();
		out.addProperty("total", total);
		out.add("list", list);
		return out;
	}

	private static JsonArray jsonList(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r.deepCopy());
		}
		return a;
	}

	/** page p (from 0) of pagesize rows; without pagesize all */
	private static List<JsonObject> page0(List<JsonObject> rows, Call c) {
		int size = c.intParam("pagesize", 0);
		if (size <= 0) {
			return rows;
		}
		return Store.Table.page(rows, Math.max(0, c.intParam("p", 0)) + 1, size);
	}

	private static void newestFirst(List<JsonObject> rows) {
		rows.sort((a, b) -> Long.compare(num(str(b, "id")), num(str(a, "id"))));
	}

	/** order_field as the lists send it: "timestamp desc", "create_at desc", "last_open_at desc", "title asc" */
	private static void sort(List<JsonObject> rows, String order) {
		String[] p = order.trim().split("\\s+");
		String field = p[0];
		if (field.isEmpty()) {
			newestFirst(rows);
			return;
		}
		if ("last_open_at".equals(field)) {
			field = "lastopen_at";
		}
		boolean desc = p.length < 2 || !"asc".equalsIgnoreCase(p[1]);
		final String f = field;
		Comparator<JsonObject> cmp = Comparator.comparing((JsonObject r) -> str(r, f))
				.thenComparingLong(r -> num(str(r, "id")));
		rows.sort(desc ? cmp.reversed() : cmp);
	}

	/**
	 * The rows of a list of works, honours or links: those of the user it asks for (ccid, else the
	 * caller's own), in the folder (workfolder_id, linkfolder_id) and under the subject it names, of
	 * the year (time) it names.
	 */
	private static List<JsonObject> listed(Call c, String table) {
		Store.User me = c.user();
		String suid = c.has("ccid") ? c.param("ccid") : me.suid;
		List<JsonObject> rows = c.store.table(table).where(r -> suid.equals(str(r, "suid")));
		for (String key : new String[]{table + "folder_id", "subject_id"}) {
			if (c.has(key)) {
				String id = c.param(key);
				rows.removeIf(r -> !id.equals(str(r, key)));
			}
		}
		filterYear(rows, c.param("time"));
		return rows;
	}

	/** a search's answer: the rows of the user's (ccid, else the caller's) that match, newest first; paged when pagesize is given */
	private static JsonObject searchReply(Call c, String table, String... fields) {
		Store.User me = c.user();
		String suid = c.has("ccid") ? c.param("ccid") : me.suid;
		List<JsonObject> rows = c.store.table(table).where(r -> suid.equals(str(r, "suid")));
		search(rows, c, fields);
		newestFirst(rows);
		List<JsonObject> shown = c.has("pagesize") ? page0(rows, c) : rows;
		return listReply(jsonList(shown), rows.size());
	}

	private static void filterYear(List<JsonObject> rows, String year) {
		if (year == null || year.isEmpty() || "0".equals(year)) {
			return;
		}
		rows.removeIf(r -> !(str(r, "timestamp").startsWith(year) || (str(r, "timestamp").isEmpty() && str(r, "create_at").startsWith(year))));
	}

	/** title (a keyword in the given fields), tags (any of), timestamp (a prefix), marked */
	private static void search(List<JsonObject> rows, Call c, String... fields) {
		String key = c.param("title");
		if (!key.isEmpty()) {
			rows.removeIf(r -> {
				for (String f : fields) {
					if (str(r, f).contains(key)) {
						return false;
					}
				}
				return true;
			});
		}
		String tags = c.param("tags");
		if (!tags.isEmpty() && !"null".equals(tags)) {
			List<String> want = ids(tags);
			rows.removeIf(r -> {
				List<String> have = ids(str(r, "tag_name"));
				for (String t : want) {
					if (have.contains(t)) {
						return false;
					}
				}
				return true;
			});
		}
		String ts = c.param("timestamp");
		if (!ts.isEmpty() && !"null".equals(ts)) {
			rows.removeIf(r -> !(str(r, "timestamp").startsWith(ts) || str(r, "create_at").startsWith(ts)));
		}
		if (c.boolParam("marked")) {
			rows.removeIf(r -> num(str(r, "is_mark")) != 1);
		}
	}

	private static long sumSize(List<JsonObject> rows) {
		long n = 0;
		for (JsonObject r : rows) {
			n += num(str(r, "fsize"));
		}
		return n;
	}

	/** the size of a stored file (the url's last part is its key), else the size the app gave */
	private static long sizeOf(Store store, String url, String given) {
		if (url != null && !url.isEmpty()) {
			Store.StoredFile f = store.file(url.substring(url.lastIndexOf('/') + 1));
			if (f != null) {
				return f.data.length;
			}
		}
		return num(given);
	}

	private static JsonObject photoOf(String url, String filename, String size, String createAt) {
		JsonObject p = new JsonObject();
		p.addProperty("photo_id", Integer.toHexString(url.hashCode()));
		p.addProperty("photo_url", url);
		p.addProperty("thumb", url);
		p.addProperty("filename", filename == null || filename.isEmpty() ? fileName(url) : filename);
		p.addProperty("fsize", num(size));
		p.addProperty("create_at", createAt);
		p.addProperty("timestamp", createAt.length() >= 10 ? createAt.substring(0, 10) : createAt);
		return p;
	}

	/** a JSON array of strings (["a","b"]), or one plain string */
	private static List<String> urls(String json) {
		List<String> out = new ArrayList<>();
		if (json == null || json.trim().isEmpty() || "null".equals(json.trim())) {
			return out;
		}
		try {
			JsonElement e = JsonParser.parseString(json);
			if (e.isJsonArray()) {
				for (JsonElement x : e.getAsJsonArray()) {
					if (x.isJsonPrimitive() && !x.getAsString().isEmpty()) {
						out.add(x.getAsString());
					}
				}
				return out;
			}
		} catch (RuntimeException ignored) {
			// a plain url
		}
		out.add(json.trim());
		return out;
	}

	/** a JSON array of objects; "null" or not JSON is none */
	private static List<JsonObject> objects(String json) {
		List<JsonObject> out = new ArrayList<>();
		if (json == null || json.trim().isEmpty()) {
			return out;
		}
		try {
			JsonElement e = JsonParser.parseString(json);
			if (e.isJsonArray()) {
				for (JsonElement x : e.getAsJsonArray()) {
					if (x.isJsonObject()) {
						out.add(x.getAsJsonObject());
					}
				}
			}
		} catch (RuntimeException ignored) {
			// not a list
		}
		return out;
	}

	private static List<String> ids(String s) {
		List<String> out = new ArrayList<>();
		if (s == null) {
			return out;
		}
		for (String x : s.split(",")) {
			x = x.trim();
			if (!x.isEmpty() && !out.contains(x)) {
				out.add(x);
			}
		}
		return out;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String first(JsonObject o, String... keys) {
		for (String k : keys) {
			String v = str(o, k);
			if (!v.isEmpty()) {
				return v;
			}
		}
		return "";
	}

	private static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			to.addProperty(k, str(from, k));
		}
	}

	private static long num(String s) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String fileName(String url) {
		return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
	}

	private static String ext(String name) {
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1).toLowerCase(Locale.ROOT);
	}

	/** A link's source: the one given, else the host of its URL. */
	static String linkSource(String given, String url) {
		if (!given.isEmpty()) {
			return given;
		}
		String s = url.replaceFirst("(?i)^https?://", "");
		int i = s.indexOf('/');
		return i < 0 ? s : s.substring(0, i);
	}

	private static String now() {
		return Store.time(System.currentTimeMillis());
	}
}
