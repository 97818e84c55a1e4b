/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * AlbumPaths: albums and their photos, video folders and their videos, the tags and star marks
 * set on them, and their time stamps. Callers: ui/albumNew, ui/videoNew, ui/netalbum (the older
 * screens), ui/publish/mode (ImgPublishNewMode, VideoPublishNewMode, after PublishNewService has
 * uploaded the files through the qiniu SDK to CloudStorage), SpaceHttpRequest.getTagList/setTag.
 *
 * Rows (Store.table, owner in "suid", times "yyyy-MM-dd HH:mm:ss", time stamps "yyyy-MM"):
 *   album:       title, timestamp, subject_id, thumb (cover set from a photo), is_default, create_at, modify_at
 *   photo:       album_id, photo_url (CloudStorage url + key), filename, photo_size, tag_name,
 *                create_at (when it was taken), timestamp, title, is_mark, modify_at
 *   videofolder: title, timestamp, subject_id, thumb, is_default, create_at, modify_at
 *   video:       videofolder_id, video_url, video_thumb, filename, video_size, tag_name, create_at,
 *                timestamp, title, is_mark, modify_at
 * Each user has one default album and one default video folder (made on first use); what is
 * published without a folder goes there, and they can't be deleted.
 *
 * Lists page from p = 0 (the album, photo, folder and video screens start at 0 and add 1 per page).
 *
 * Paths shared with other areas take the records of this area; a request about another area's
 * records is handed to the route "<path>:<what>" when that area has added one (what is the id
 * parameter for Album/remove and timestamp/modify, e.g. "Album/remove:filefolder_id" or
 * "timestamp/modify:work_ids"; the type for Mark/set, Mark/cancel and Tag/set, e.g. "Mark/set:3").
 * Subject/* (albums and folders put under a subject) is the subjects area's; it sets "subject_id"
 * on these rows, and the subject's title is read from Store.table("subject") (row id, "title").
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class AlbumPaths implements Area {

	public static final int NOT_FOUND = 3111001;
	public static final int NOT_ALLOWED = 3111002;
	public static final int BAD_INPUT = 3111003;

	/** NewNetAlbum2Activity / NewVideoFolder2Activity: a name of at most 20 characters */
	public static final int MAX_TITLE = 20;
	public static final String DEFAULT_ALBUM = "默认相册";
	public static final String DEFAULT_FOLDER = "默认视频夹";
	/** Mark/set, Tag/get_list, Tag/set: what the type means (TagSelectActivity.notifyPage) */
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_VIDEO = 2;
	/** The server's tag catalogue, offered for every type besides the tags a user has set. */
	public static final List<String> TAGS = Arrays.asList("人物", "风景", "美食", "旅行", "活动", "校园", "家庭", "宠物");

	private Routes routes;

	@Override
	public void addTo(Routes r) {
		routes = r;
		r.add("Album/get_list", this::albumList);
		r.add("Album/create", c -> folderCreate(c, Kind.PHOTOS));
		r.add("Album/modify", c -> folderModify(c, Kind.PHOTOS));
		r.add("Album/remove", this::albumRemove);
		r.add("Photo/create", c -> itemsCreate(c, Kind.PHOTOS));
		r.add("Photo/get_list", this::photoList);
		r.add("Photo/modify", c -> photoModify(c, false));
		r.add("Photo/modify_info", c -> photoModify(c, true));
		r.add("Photo/move", c -> itemsMove(c, Kind.PHOTOS));
		r.add("Photo/remove", c -> itemsRemove(c, Kind.PHOTOS));
		r.add("Photo/search", c -> search(c, "photo"));
		r.add("Photo/set_album_thumb", this::setAlbumThumb);
		r.add("Videofolder/get_list", this::folderList);
		r.add("Videofolder/create", c -> folderCreate(c, Kind.VIDEOS));
		r.add("Videofolder/modify", c -> folderModify(c, Kind.VIDEOS));
		r.add("Videofolder/remove", c -> folderRemove(c, Kind.VIDEOS));
		r.add("Video/create", c -> itemsCreate(c, Kind.VIDEOS));
		r.add("Video/get_list", this::videoList);
		r.add("Video/modify", this::videoModify);
		r.add("Video/move", c -> itemsMove(c, Kind.VIDEOS));
		r.add("Video/remove", c -> itemsRemove(c, Kind.VIDEOS));
		r.add("Video/search", c -> search(c, "video"));
		r.add("Mark/set", c -> mark(c, "Mark/set", 1));
		r.add("Mark/cancel", c -> mark(c, "Mark/cancel", 0));
		r.add("timestamp/modify", this::timestampModify);
		r.add("Tag/get_list", this::tagList);
		r.add("Tag/set", this::tagSet);
	}

	/**
	 * Albums of photos and video folders of videos: the same rules over other tables and words. The
	 * field of an item that names its folder is also the folder's id parameter (key()).
	 */
	private enum Kind {
		PHOTOS("album", "相册", DEFAULT_ALBUM, "编辑相册成功", "target_album_id", "photo", "照片"),
		VIDEOS("videofolder", "视频夹", DEFAULT_FOLDER, "修改成功", "target_folder_id", "video", "视频");

		final String folder, folderWord, defaultTitle, edited, target, item, itemWord;

		Kind(String folder, String folderWord, String defaultTitle, String edited, String target, String item, String itemWord) {
			this.folder = folder;
			this.folderWord = folderWord;
			this.defaultTitle = defaultTitle;
			this.edited = edited;
			this.target = target;
			this.item = item;
			this.itemWord = itemWord;
		}

		/** album_id, videofolder_id */
		String key() {
			return folder + "_id";
		}
	}

	// ---- albums and video folders ----

	/**
	 * AlbumListNew2Activity, AlbumListNew3Activity (subject_id), AlbumListMoveActivity: uuid, p,
	 * pagesize → status, total, list (NetAlbumInfoNew); the older screens (NetAlbumActivity,
	 * PublishVideo2Activity …) read the same albums from "album" (NetAlbumInfo). ccid names whose.
	 */
	JsonObject albumList(Call c) {
		Store.User me = c.user();
		Store.User u = c.has("ccid") && c.store.user(c.param("ccid")) != null ? c.store.user(c.param("ccid")) : me;
		if (u == me) {
			defaultAlbum(c.store, me);
		}
		List<JsonObject> all = foldersOf(c, Kind.PHOTOS, u);
		JsonObject out = listed(all, page(c, all), r -> albumJson(c.store, r));
		out.add("album", out.get("list"));
		return out;
	}

	// VideoFolderListNew2Activity, VideoFolderListNew3Activity (subject_id), VideoFolderListMoveActivity: uuid, p, pagesize → total, list (VideoFolderNew)
	JsonObject folderList(Call c) {
		Store.User u = c.user();
		defaultFolder(c.store, u);
		List<JsonObject> all = foldersOf(c, Kind.VIDEOS, u);
		return listed(all, page(c, all), r -> folderJson(c.store, r));
	}

	/**
	 * NewNetAlbum2Activity: uuid, title, timestamp, subject_id (NewNetAlbumActivity: mediatime);
	 * NewVideoFolder2Activity: uuid, title, timestamp, subject_id → HttpCreateAlbumResult
	 */
	JsonObject folderCreate(Call c, Kind k) {
		Store.User u = c.user();
		String err = checkTitle(c.param("title"), k.folderWord + "名称");
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		defaultRow(c.store, k.folder, u, k.defaultTitle);
		JsonObject r = new JsonObject();
		r.addProperty("suid", u.suid);
		r.addProperty("title", c.param("title"));
		r.addProperty("timestamp", timestamp(c));
		r.addProperty("subject_id", c.param("subject_id"));
		r.addProperty("thumb", "");
		r.addProperty("is_default", false);
		stamp(r, true);
		c.store.table(k.folder).insert(r);
		JsonObject out = Call.ok("新建" + k.folderWord + "成功");
		out.addProperty("id", s(r, "id"));
		return out;
	}

	/**
	 * EditAlbum2Activity: uuid, album_id, title, timestamp, subject_id (EditAlbumActivity: id, mediatime);
	 * EditVideoFolder2Activity: uuid, videofolder_id, title, timestamp, subject_id; ModifyVideoFolderCoverActivity: thumb
	 */
	JsonObject folderModify(Call c, Kind k) {
		Store.User u = c.user();
		JsonObject r = c.store.table(k.folder).find(c.has(k.key()) ? c.param(k.key()) : c.param("id"));
		JsonObject no = refusal(u, r, k.folderWord + "不存在", "不能修改别人的" + k.folderWord);
		if (no != null) {
			return no;
		}
		if (c.params.containsKey("title")) {
			String err = checkTitle(c.param("title"), k.folderWord + "名称");
			if (err != null) {
				return Call.status(BAD_INPUT, err);
			}
			r.addProperty("title", c.param("title"));
		}
		if (c.has("timestamp") || c.has("mediatime")) {
			r.addProperty("timestamp", timestamp(c));
		}
		if (c.has("subject_id")) {
			r.addProperty("subject_id", c.param("subject_id"));
		}
		if (c.has("thumb")) {
			if (stored(c.store, c.param("thumb")) == null) {
				return Call.status(BAD_INPUT, "封面没有上传成功，请重新上传");
			}
			r.addProperty("thumb", c.param("thumb"));
		}
		stamp(r, false);
		JsonObject out = Call.ok(k.edited);
		out.addProperty("id", s(r, "id"));
		return out;
	}

	/**
	 * AlbumListNew2Activity, AlbumPhotoListNew2Activity …: uuid, album_id. The app also posts here to
	 * remove other areas' folders (filefolder_id, linkfolder_id …): those go to "Album/remove:<that
	 * parameter>".
	 */
	JsonElement albumRemove(Call c) throws Exception {
		if (!c.has("album_id") && !c.has("id")) {
			return delegate(c, "Album/remove", c.params.keySet());
		}
		return folderRemove(c, Kind.PHOTOS);
	}

	// (Album/remove) and VideoFolderListNew2Activity, VideoListNew2Activity: uuid, videofolder_id. The folder goes with its items; the default one stays.
	JsonObject folderRemove(Call c, Kind k) {
		Store.User u = c.user();
		JsonObject r = c.store.table(k.folder).find(c.has(k.key()) ? c.param(k.key()) : c.param("id"));
		JsonObject no = refusal(u, r, k.folderWord + "不存在", "不能删除别人的" + k.folderWord);
		if (no != null) {
			return no;
		}
		if (b(r, "is_default")) {
			return Call.status(NOT_ALLOWED, "默认" + k.folderWord + "不能删除");
		}
		for (JsonObject x : c.store.table(k.item).where(x -> s(x, k.key()).equals(s(r, "id")))) {
			c.store.table(k.item).remove(s(x, "id"));
		}
		c.store.table(k.folder).remove(s(r, "id"));
		return Call.ok("删除" + k.folderWord + "成功");
	}

	// ---- photos and videos ----

	/**
	 * ImgPublishNewMode (after the upload): uuid, album_id, timestamp, photoArr (JSON: photo_url,
	 * filename, photo_size, photo_tag, create_time); VideoPublishNewMode: uuid, videofolder_id,
	 * timestamp, videoArr (video_url, filename, video_size, video_tag, create_time). The older
	 * screens send medias (the urls) and title instead. No folder: the default one. Each url must be
	 * a file the cloud store holds. A video without a title is called by its file name.
	 */
	JsonObject itemsCreate(Call c, Kind k) {
		Store.User u = c.user();
		JsonObject folder = c.has(k.key()) ? c.store.table(k.folder).find(c.param(k.key())) : defaultRow(c.store, k.folder, u, k.defaultTitle);
		JsonObject no = refusal(u, folder, k.folderWord + "不存在", "不能上传到别人的" + k.folderWord);
		if (no != null) {
			return no;
		}
		String url = k.item + "_url";
		List<JsonObject> items = mediaItems(c, k.item + "Arr", url);
		if (items.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择要上传的" + k.itemWord);
		}
		for (JsonObject it : items) {
			if (stored(c.store, s(it, url)) == null) {
				return Call.status(BAD_INPUT, k.itemWord + "没有上传成功，请重新上传");
			}
		}
		String timestamp = timestamp(c);
		for (JsonObject it : items) {
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty(k.key(), s(folder, "id"));
			r.addProperty(url, s(it, url));
			if (k == Kind.VIDEOS) {
				r.addProperty("video_thumb", "");
			}
			r.addProperty("filename", s(it, "filename"));
			r.addProperty(k.item + "_size", s(it, k.item + "_size"));
			r.addProperty("tag_name", s(it, k.item + "_tag"));
			r.addProperty("title", k == Kind.VIDEOS && c.param("title").isEmpty() ? s(it, "filename") : c.param("title"));
			r.addProperty("is_mark", 0);
			stamp(r, true);
			if (!s(it, "create_time").isEmpty()) {
				r.addProperty("create_at", s(it, "create_time"));
			}
			r.addProperty("timestamp", timestamp.isEmpty() ? s(r, "create_at").substring(0, 7) : timestamp);
			c.store.table(k.item).insert(r);
		}
		stamp(folder, false);
		return Call.ok("上传成功");
	}

	/**
	 * AlbumPhotoListNew2Activity: uuid, album_id, p, pagesize → HttpNetPhotoListResult (total, title,
	 * fsize, mediatime, list of NetPhoto, newest taken first); NetAlbumPhotoListActivity sends id.
	 */
	JsonObject photoList(Call c) {
		c.user();
		JsonObject album = c.store.table("album").find(c.has("album_id") ? c.param("album_id") : c.param("id"));
		if (album == null) {
			return Call.status(NOT_FOUND, "相册不存在");
		}
		return itemsListed(c, Kind.PHOTOS, album, photosOf(c.store, s(album, "id")));
	}

	// VideoListNew2Activity: uuid, videofolder_id, p, pagesize → HttpNetVideoListResult; VideoListActivity (older): ccid
	JsonObject videoList(Call c) {
		Store.User me = c.user();
		if (!c.has("videofolder_id")) {
			return itemsListed(c, Kind.VIDEOS, null, c.store.table("video").ownedBy(c.has("ccid") ? c.param("ccid") : me.suid));
		}
		JsonObject folder = c.store.table("videofolder").find(c.param("videofolder_id"));
		if (folder == null) {
			return Call.status(NOT_FOUND, "视频夹不存在");
		}
		return itemsListed(c, Kind.VIDEOS, folder, c.store.table("video").where(v -> s(v, "videofolder_id").equals(s(folder, "id"))));
	}

	/**
	 * ImageCutOutNewActivity, ImageRotateActivity: uuid, photo_id, photo_url (the cropped or turned
	 * image, uploaded); Photo/modify_info (info), ViewImageAlbumActivity → EditImgTextActivity: uuid,
	 * photo_id, content (the photo's text)
	 */
	JsonObject photoModify(Call c, boolean info) {
		Store.User u = c.user();
		JsonObject r = c.store.table("photo").find(c.param("photo_id"));
		JsonObject no = refusal(u, r, "照片不存在", "不能修改别人的照片");
		if (no != null) {
			return no;
		}
		if (info) {
			r.addProperty("title", c.param("content"));
		} else if (c.has("photo_url")) {
			if (stored(c.store, c.param("photo_url")) == null) {
				return Call.status(BAD_INPUT, "照片没有上传成功，请重新上传");
			}
			r.addProperty("photo_url", c.param("photo_url"));
		}
		stamp(r, false);
		return Call.ok("修改成功");
	}

	/**
	 * AlbumPhotoListNew2Activity, ViewImageNewActivity …: uuid, photo_ids, target_album_id (older:
	 * photo_id, album_id); VideoListNew2Activity, VideoDetail2Activity …: uuid, video_ids,
	 * target_folder_id. The folders they leave and the target count as modified.
	 */
	JsonObject itemsMove(Call c, Kind k) {
		Store.User u = c.user();
		JsonObject target = c.store.table(k.folder).find(c.has(k.target) ? c.param(k.target) : c.param(k.key()));
		JsonObject no = refusal(u, target, "目标" + k.folderWord + "不存在", "不能移到别人的" + k.folderWord);
		if (no != null) {
			return no;
		}
		List<JsonObject> rows = ownRows(c, k.item, ids(c, k.item + "_ids", k.item + "_id"));
		if (rows == null) {
			return Call.status(NOT_FOUND, k.itemWord + "不存在");
		}
		for (JsonObject r : rows) {
			stamp(c.store.table(k.folder).find(s(r, k.key())), false);
			r.addProperty(k.key(), s(target, "id"));
			stamp(r, false);
		}
		stamp(target, false);
		return Call.ok("移动成功");
	}

	// AlbumPhotoListNew2Activity, ViewImageNewActivity …: uuid, photo_ids; VideoListNew2Activity, VideoDetail2Activity …: uuid, video_ids (content detail: id)
	JsonObject itemsRemove(Call c, Kind k) {
		List<JsonObject> rows = ownRows(c, k.item, ids(c, k.item + "_ids", k.item + "_id", "id"));
		if (rows == null) {
			return Call.status(NOT_FOUND, k.itemWord + "不存在");
		}
		for (JsonObject r : rows) {
			c.store.table(k.item).remove(s(r, "id"));
		}
		return Call.ok("删除成功");
	}

	// ViewImageNewActivity: uuid, photo_id → the photo becomes its album's cover
	JsonObject setAlbumThumb(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("photo").find(c.param("photo_id"));
		JsonObject no = refusal(u, r, "照片不存在", "不能修改别人的相册");
		if (no != null) {
			return no;
		}
		JsonObject album = c.store.table("album").find(s(r, "album_id"));
		if (album == null) {
			return Call.status(NOT_FOUND, "相册不存在");
		}
		album.addProperty("thumb", s(r, "photo_url"));
		stamp(album, false);
		return Call.ok("设置封面成功");
	}

	/**
	 * ModifyVideoCoverActivity: uuid, video_id, thumb (an uploaded image); VideoModifyTimeActivity:
	 * uuid, video_id, timestamp; VideoPublishNewMode.modify: videofolder_id, timestamp, videoArr
	 * (more videos for the folder).
	 */
	JsonObject videoModify(Call c) {
		Store.User u = c.user();
		if (!c.has("video_id") && !c.has("id")) {
			return c.has("videoArr") ? itemsCreate(c, Kind.VIDEOS) : Call.status(BAD_INPUT, "缺少视频");
		}
		JsonObject r = c.store.table("video").find(c.has("video_id") ? c.param("video_id") : c.param("id"));
		JsonObject no = refusal(u, r, "视频不存在", "不能修改别人的视频");
		if (no != null) {
			return no;
		}
		if (c.has("thumb")) {
			if (stored(c.store, c.param("thumb")) == null) {
				return Call.status(BAD_INPUT, "封面没有上传成功，请重新上传");
			}
			r.addProperty("video_thumb", c.param("thumb"));
		}
		if (c.has("timestamp")) {
			r.addProperty("timestamp", yearMonth(c.param("timestamp")));
		}
		if (c.has("title")) {
			r.addProperty("title", c.param("title"));
		}
		stamp(r, false);
		return Call.ok("修改成功");
	}

	// ---- search, marks, time stamps, tags ----

	/**
	 * SearchActivity, AlbumPhotoListSearchActivity, VideoListSearchActivity: uuid, tags ("a,b": any
	 * of them), timestamp ("yyyy-MM", "yyyy" or "MM"), marked ("true": starred only) → the user's
	 * photos or videos (list, total), newest taken first.
	 */
	JsonObject search(Call c, String table) {
		Store.User u = c.user();
		Set<String> tags = split(c.param("tags"));
		String ts = c.param("timestamp");
		boolean marked = c.boolParam("marked");
		List<JsonObject> all = c.store.table(table).where(r -> own(r, u.suid)
				&& (tags.isEmpty() || !java.util.Collections.disjoint(tags, split(s(r, "tag_name"))))
				&& timestampMatches(s(r, "timestamp"), ts)
				&& (!marked || i(r, "is_mark") == 1));
		all.sort(newestTakenFirst());
		return listed(all, all, r -> "photo".equals(table) ? photoJson(c.store, r) : videoJson(c.store, r));
	}

	/**
	 * Star marks: uuid, type (1 photos, 2 videos), _ids (those) or parent (every one in that album or
	 * folder). Other types go to "Mark/set:<type>" / "Mark/cancel:<type>".
	 */
	JsonElement mark(Call c, String path, int value) throws Exception {
		int type = c.intParam("type", 0);
		if (type != TYPE_PHOTO && type != TYPE_VIDEO) {
			return delegate(c, path, List.of(String.valueOf(type)));
		}
		Store.User u = c.user();
		String table = type == TYPE_PHOTO ? "photo" : "video";
		List<JsonObject> rows;
		if (c.has("parent")) {
			JsonObject parent = c.store.table(type == TYPE_PHOTO ? "album" : "videofolder").find(c.param("parent"));
			if (parent == null || !own(parent, u.suid)) {
				return Call.status(NOT_FOUND, type == TYPE_PHOTO ? "相册不存在" : "视频夹不存在");
			}
			String key = type == TYPE_PHOTO ? "album_id" : "videofolder_id";
			rows = c.store.table(table).where(r -> s(r, key).equals(s(parent, "id")));
		} else {
			rows = ownRows(c, table, ids(c, "_ids"));
			if (rows == null) {
				return Call.status(NOT_FOUND, type == TYPE_PHOTO ? "照片不存在" : "视频不存在");
			}
		}
		for (JsonObject r : rows) {
			r.addProperty("is_mark", value);
		}
		return Call.ok(value == 1 ? "标星成功" : "取消标星成功");
	}

	/**
	 * CommonModifyTimeActivity: uuid, timestamp and photo_ids or video_ids (this area) or work_ids,
	 * honor_ids, link_ids (handed to "timestamp/modify:<that parameter>").
	 */
	JsonElement timestampModify(Call c) throws Exception {
		String table = c.has("photo_ids") ? "photo" : c.has("video_ids") ? "video" : null;
		if (table == null) {
			return delegate(c, "timestamp/modify", c.params.keySet());
		}
		String ts = yearMonth(c.param("timestamp"));
		if (ts.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择时间");
		}
		List<JsonObject> rows = ownRows(c, table, ids(c, table + "_ids"));
		if (rows == null) {
			return Call.status(NOT_FOUND, "photo".equals(table) ? "照片不存在" : "视频不存在");
		}
		for (JsonObject r : rows) {
			r.addProperty("timestamp", ts);
			stamp(r, false);
		}
		return Call.ok("修改时间成功");
	}

	// SpaceHttpRequest.getTagList: uuid, type → TagListResult: the catalogue, then the tags the user has set
	JsonObject tagList(Call c) {
		Store.User u = c.user();
		int type = c.intParam("type", 0);
		Set<String> names = new LinkedHashSet<>(TAGS);
		String table = type == TYPE_PHOTO ? "photo" : type == TYPE_VIDEO ? "video" : null;
		if (table != null) {
			for (JsonObject r : c.store.table(table).ownedBy(u.suid)) {
				names.addAll(split(s(r, "tag_name")));
			}
		}
		JsonArray list = new JsonArray();
		for (String n : names) {
			JsonObject o = new JsonObject();
			o.addProperty("tag_name", n);
			list.add(o);
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		return out;
	}

	// SpaceHttpRequest.setTag (TagSelectActivity): uuid, type, _ids, tags ("a,b"; empty clears); other types → "Tag/set:<type>"
	JsonElement tagSet(Call c) throws Exception {
		int type = c.intParam("type", 0);
		if (type != TYPE_PHOTO && type != TYPE_VIDEO) {
			return delegate(c, "Tag/set", List.of(String.valueOf(type)));
		}
		List<JsonObject> rows = ownRows(c, type == TYPE_PHOTO ? "photo" : "video", ids(c, "_ids"));
		if (rows == null) {
			return Call.status(NOT_FOUND, type == TYPE_PHOTO ? "照片不存在" : "视频不存在");
		}
		String tags = String.join(",", split(c.param("tags")));
		for (JsonObject r : rows) {
			r.addProperty("tag_name", tags);
			stamp(r, false);
		}
		return Call.ok("设置标签成功");
	}

	// ---- JSON the beans read ----

	/** NetAlbumInfoNew (and NetAlbumInfo's _id, creat_at, media_time for the older screens) */
	static JsonObject albumJson(Store store, JsonObject r) {
		List<JsonObject> photos = photosOf(store, s(r, "id"));
		JsonObject o = folderJson(store, r, photos, "photo_url", "photo_url");
		o.addProperty("album_id", s(r, "id"));
		o.addProperty("_id", s(r, "id"));
		o.addProperty("photo_num", photos.size());
		o.addProperty("media_time", s(r, "timestamp"));
		o.addProperty("creat_at", s(r, "create_at"));
		return o;
	}

	/** VideoFolderNew */
	static JsonObject folderJson(Store store, JsonObject r) {
		List<JsonObject> videos = store.table("video").where(v -> s(v, "videofolder_id").equals(s(r, "id")));
		videos.sort(newestTakenFirst());
		JsonObject o = folderJson(store, r, videos, "video_url", "video_thumb");
		o.addProperty("videofolder_id", s(r, "id"));
		o.addProperty("video_num", videos.size());
		return o;
	}

	/** What an album and a video folder tell alike; items: its photos or videos, newest first (the first one's thumbField is the cover when none is set). */
	private static JsonObject folderJson(Store store, JsonObject r, List<JsonObject> items, String urlField, String thumbField) {
		JsonObject o = new JsonObject();
		o.addProperty("ccid", s(r, "suid"));
		o.addProperty("title", s(r, "title"));
		o.addProperty("thumb", !s(r, "thumb").isEmpty() ? s(r, "thumb") : items.isEmpty() ? "" : s(items.get(0), thumbField));
		o.addProperty("fsize", String.valueOf(sizeOf(store, items, urlField)));
		for (String k : new String[]{"timestamp", "create_at", "modify_at", "subject_id"}) {
			o.addProperty(k, s(r, k));
		}
		o.addProperty("subject_title", subjectTitle(store, s(r, "subject_id")));
		o.addProperty("is_default", b(r, "is_default"));
		return o;
	}

	/** NetPhoto */
	static JsonObject photoJson(Store store, JsonObject r) {
		JsonObject o = itemJson(store, r, "photo_url");
		o.addProperty("photo_id", s(r, "id"));
		o.addProperty("album_id", s(r, "album_id"));
		o.addProperty("photo_url", s(r, "photo_url"));
		o.addProperty("thumb", s(r, "photo_url"));
		return o;
	}

	/** NetVideo (and ActivityVideoInfo's _id, thumb, media, creat_at for the older screens) */
	static JsonObject videoJson(Store store, JsonObject r) {
		JsonObject o = itemJson(store, r, "video_url");
		o.addProperty("video_id", s(r, "id"));
		o.addProperty("_id", s(r, "id"));
		o.addProperty("album_id", s(r, "videofolder_id"));
		o.addProperty("videofolder_id", s(r, "videofolder_id"));
		o.addProperty("video_url", s(r, "video_url"));
		o.addProperty("media", s(r, "video_url"));
		o.addProperty("download_url", s(r, "video_url"));
		o.addProperty("video_thumb", s(r, "video_thumb"));
		o.addProperty("thumb", s(r, "video_thumb"));
		o.addProperty("creat_at", s(r, "create_at"));
		return o;
	}

	/** What a photo and a video tell alike (urlField: the file whose size it tells). */
	private static JsonObject itemJson(Store store, JsonObject r, String urlField) {
		Store.User owner = store.user(s(r, "suid"));
		JsonObject o = new JsonObject();
		o.addProperty("ccid", s(r, "suid"));
		for (String k : new String[]{"filename", "title", "create_at", "modify_at", "timestamp", "tag_name"}) {
			o.addProperty(k, s(r, k));
		}
		o.addProperty("mediatime", s(r, "timestamp"));
		o.addProperty("day", s(r, "create_at").length() >= 10 ? s(r, "create_at").substring(0, 10) : "");
		o.addProperty("is_mark", i(r, "is_mark"));
		o.addProperty("fsize", String.valueOf(fileSize(store, s(r, urlField))));
		o.addProperty("mobile", 1);
		o.addProperty("realname", owner == null ? "" : owner.get("name"));
		o.addProperty("faceimg", owner == null ? "" : owner.get("faceimg"));
		return o;
	}

	// ---- helpers ----

	/** The rows of a list screen: total (all of them) and list (the page shown, as json makes them). */
	private static JsonObject listed(List<JsonObject> all, List<JsonObject> shown, Function<JsonObject, JsonObject> json) {
		JsonArray list = new JsonArray();
		for (JsonObject r : shown) {
			list.add(json.apply(r));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.add("list", list);
		return out;
	}

	/** A page of photos or videos, newest taken first, with the folder's title, time stamp and the size of them all. */
	private static JsonObject itemsListed(Call c, Kind k, JsonObject folder, List<JsonObject> all) {
		all.sort(newestTakenFirst());
		JsonObject out = listed(all, page(c, all), r -> k == Kind.PHOTOS ? photoJson(c.store, r) : videoJson(c.store, r));
		out.addProperty("title", s(folder, "title"));
		out.addProperty("mediatime", s(folder, "timestamp"));
		out.addProperty("fsize", String.valueOf(sizeOf(c.store, all, k.item + "_url")));
		return out;
	}

	/** The user's albums or video folders (those under subject_id when it is given), the default first, then by time stamp. */
	private static List<JsonObject> foldersOf(Call c, Kind k, Store.User u) {
		String subject = c.param("subject_id");
		List<JsonObject> all = c.store.table(k.folder).where(r -> own(r, u.suid)
				&& (subject.isEmpty() || subject.equals(s(r, "subject_id"))));
		all.sort(byDefaultThenTimestamp());
		return all;
	}

	/** Why the user may not touch the row: it is missing (notFound) or another's (notOwn); null when it is the user's own. */
	private static JsonObject refusal(Store.User u, JsonObject r, String notFound, String notOwn) {
		if (r == null) {
			return Call.status(NOT_FOUND, notFound);
		}
		return own(r, u.suid) ? null : Call.status(NOT_ALLOWED, notOwn);
	}

	/** The request's time stamp ("yyyy-MM"): timestamp, or the older screens' mediatime. */
	private static String timestamp(Call c) {
		return yearMonth(c.has("timestamp") ? c.param("timestamp") : c.param("mediatime"));
	}

	/** The user's default album, made on first use. */
	public static JsonObject defaultAlbum(Store store, Store.User u) {
		return defaultRow(store, "album", u, DEFAULT_ALBUM);
	}

	/** The user's default video folder, made on first use. */
	public static JsonObject defaultFolder(Store store, Store.User u) {
		return defaultRow(store, "videofolder", u, DEFAULT_FOLDER);
	}

	private static JsonObject defaultRow(Store store, String table, Store.User u, String title) {
		synchronized (store.table(table)) {
			for (JsonObject r : store.table(table).ownedBy(u.suid)) {
				if (b(r, "is_default")) {
					return r;
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("title", title);
			r.addProperty("subject_id", "");
			r.addProperty("thumb", "");
			r.addProperty("is_default", true);
			stamp(r, true);
			r.addProperty("timestamp", s(r, "create_at").substring(0, 7));
			return store.table(table).insert(r);
		}
	}

	/** Hands a request about another area's records to the route "<path>:<key>" it added. */
	private JsonElement delegate(Call c, String path, Iterable<String> keys) throws Exception {
		for (String k : keys) {
			Handler h = routes.find(path + ":" + k);
			if (h != null) {
				return h.handle(c);
			}
		}
		c.user();
		return Call.status(BAD_INPUT, "the stand-in does not serve " + path + " for " + c.params.keySet());
	}

	/** The rows of the given ids, each the user's own; null when one is missing or another's. */
	private static List<JsonObject> ownRows(Call c, String table, List<String> ids) {
		Store.User u = c.user();
		if (ids.isEmpty()) {
			return null;
		}
		List<JsonObject> out = new ArrayList<>();
		for (String id : ids) {
			JsonObject r = c.store.table(table).find(id);
			if (r == null || !own(r, u.suid)) {
				return null;
			}
			out.add(r);
		}
		return out;
	}

	/** Ids from the first of the parameters given: "1,2,3" or a JSON array ["1","2"]. */
	static List<String> ids(Call c, String... names) {
		for (String n : names) {
			if (c.has(n)) {
				return new ArrayList<>(split(c.param(n).replaceAll("[\\[\\]\"]", "")));
			}
		}
		return new ArrayList<>();
	}

	/** The media of a create: the JSON array under arr, else "medias" (urls, as JSON or "a,b"). */
	private static List<JsonObject> mediaItems(Call c, String arr, String urlField) {
		List<JsonObject> out = new ArrayList<>();
		try {
			if (c.has(arr)) {
				for (JsonElement e : JsonParser.parseString(c.param(arr)).getAsJsonArray()) {
					JsonObject o = e.getAsJsonObject();
					if (!s(o, urlField).isEmpty()) {
						out.add(o);
					}
				}
			} else if (c.has("medias")) {
				for (String url : split(c.param("medias").replaceAll("[\\[\\]\"]", ""))) {
					JsonObject o = new JsonObject();
					o.addProperty(urlField, url);
					o.addProperty("filename", url.substring(url.lastIndexOf('/') + 1));
					out.add(o);
				}
			}
		} catch (RuntimeException e) {
			return new ArrayList<>();
		}
		return out;
	}

	/** The stored file a url of CloudStorage names, or null. */
	static Store.StoredFile stored(Store store, String url) {
		if (url == null || !url.startsWith(CloudStorage.FILE_DOMAIN)) {
			return null;
		}
		String key = url.substring(CloudStorage.FILE_DOMAIN.length());
		int q = key.indexOf('?');
		return store.file(q >= 0 ? key.substring(0, q) : key);
	}

	static long fileSize(Store store, String url) {
		Store.StoredFile f = stored(store, url);
		return f == null ? 0 : f.data.length;
	}

	static long sizeOf(Store store, List<JsonObject> rows, String urlField) {
		long n = 0;
		for (JsonObject r : rows) {
			n += fileSize(store, s(r, urlField));
		}
		return n;
	}

	static List<JsonObject> photosOf(Store store, String albumId) {
		List<JsonObject> out = store.table("photo").where(p -> s(p, "album_id").equals(albumId));
		out.sort(newestTakenFirst());
		return out;
	}

	private static String subjectTitle(Store store, String subjectId) {
		if (subjectId.isEmpty()) {
			return "";
		}
		JsonObject s = store.table("subject").find(subjectId);
		return s == null ? "" : s(s, "title");
	}

	/** p counts from 0; pagesize 0 or missing: all */
	private static List<JsonObject> page(Call c, List<JsonObject> all) {
		int size = c.intParam("pagesize", 0);
		return Store.Table.page(all, Math.max(0, c.intParam("p", 0)) + 1, size);
	}

	private static String checkTitle(String title, String what) {
		if (title.isEmpty()) {
			return what + "不能为空";
		}
		if (title.length() > MAX_TITLE) {
			return what + "不能超过" + MAX_TITLE + "个字";
		}
		return null;
	}

	/** "yyyy-MM" of what the app sends ("yyyy-MM", "yyyy-MM-dd …"); "" when there is none. */
	static String yearMonth(String s) {
		s = s == null ? "" : s.trim();
		return s.matches("\\d{4}-\\d{2}.*") ? s.substring(0, 7) : s;
	}

	/** Search: "yyyy-MM", "yyyy" or "MM" against a "yyyy-MM" stamp; empty matches all. */
	static boolean timestampMatches(String stamp, String wanted) {
		if (wanted.isEmpty()) {
			return true;
		}
		if (wanted.length() == 2) {
			return stamp.length() >= 7 && stamp.substring(5, 7).equals(wanted);
		}
		return stamp.startsWith(wanted);
	}

	private static Comparator<JsonObject> byDefaultThenTimestamp() {
		return Comparator.<JsonObject, Boolean>comparing(r -> !b(r, "is_default"))
				.thenComparing(r -> s(r, "timestamp"), Comparator.reverseOrder())
				.thenComparing(r -> Long.parseLong(s(r, "id")), Comparator.reverseOrder());
	}

	private static Comparator<JsonObject> newestTakenFirst() {
		return Comparator.<JsonObject, String>comparing(r -> s(r, "create_at"), Comparator.reverseOrder())
				.thenComparing(r -> Long.parseLong(s(r, "id")), Comparator.reverseOrder());
	}

	private static void stamp(JsonObject r, boolean created) {
		if (r == null) {
			return;
		}
		String now = Store.time(System.currentTimeMillis());
		if (created) {
			r.addProperty("create_at", now);
		}
		r.addProperty("modify_at", now);
	}

	private static Set<String> split(String s) {
		Set<String> out = new LinkedHashSet<>();
		for (String p : (s == null ? "" : s).split("[,，]")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	private static boolean own(JsonObject r, String suid) {
		return r != null && suid.equals(s(r, "suid"));
	}

	static String s(JsonObject r, String k) {
		JsonElement e = r == null ? null : r.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean b(JsonObject r, String k) {
		JsonElement e = r.get(k);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	private static int i(JsonObject r, String k) {
		JsonElement e = r.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}
}
