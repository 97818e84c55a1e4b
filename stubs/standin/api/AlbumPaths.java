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
		r.add("Album/create", this::albumCreate);
		r.add("Album/modify", this::albumModify);
		r.add("Album/remove", this::albumRemove);
		r.add("Photo/create", this::photoCreate);
		r.add("Photo/get_list", this::photoList);
		r.add("Photo/modify", this::photoModify);
		r.add("Photo/modify_info", this::photoModifyInfo);
		r.add("Photo/move", this::photoMove);
		r.add("Photo/remove", this::photoRemove);
		r.add("Photo/search", c -> search(c, "photo"));
		r.add("Photo/set_album_thumb", this::setAlbumThumb);
		r.add("Videofolder/get_list", this::folderList);
		r.add("Videofolder/create", this::folderCreate);
		r.add("Videofolder/modify", this::folderModify);
		r.add("Videofolder/remove", this::folderRemove);
		r.add("Video/create", this::videoCreate);
		r.add("Video/get_list", this::videoList);
		r.add("Video/modify", this::videoModify);
		r.add("Video/move", this::videoMove);
		r.add("Video/remove", this::videoRemove);
		r.add("Video/search", c -> search(c, "video"));
		r.add("Mark/set", c -> mark(c, "Mark/set", 1));
		r.add("Mark/cancel", c -> mark(c, "Mark/cancel", 0));
		r.add("timestamp/modify", this::timestampModify);
		r.add("Tag/get_list", this::tagList);
		r.add("Tag/set", this::tagSet);
	}

	// ---- albums ----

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
		String subject = c.param("subject_id");
		List<JsonObject> all = c.store.table("album").where(r -> own(r, u.suid)
				&& (subject.isEmpty() || subject.equals(s(r, "subject_id"))));
		all.sort(byDefaultThenTimestamp());
		List<JsonObject> page = page(c, all);
		JsonArray list = new JsonArray();
		JsonArray old = new JsonArray();
		for (JsonObject r : page) {
			JsonObject o = albumJson(c.store, r);
			list.add(o);
			old.add(o);
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.add("list", list);
		out.add("album", old);
		return out;
	}

	// NewNetAlbum2Activity: uuid, title, timestamp, subject_id (NewNetAlbumActivity: mediatime) → HttpCreateAlbumResult
	JsonObject albumCreate(Call c) {
		Store.User u = c.user();
		String err = checkTitle(c.param("title"), "相册名称");
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		defaultAlbum(c.store, u);
		JsonObject r = new JsonObject();
		r.addProperty("suid", u.suid);
		r.addProperty("title", c.param("title"));
		r.addProperty("timestamp", yearMonth(c.has("timestamp") ? c.param("timestamp") : c.param("mediatime")));
		r.addProperty("subject_id", c.param("subject_id"));
		r.addProperty("thumb", "");
		r.addProperty("is_default", false);
		stamp(r, true);
		c.store.table("album").insert(r);
		JsonObject out = Call.ok("新建相册成功");
		out.addProperty("id", s(r, "id"));
		return out;
	}

	// EditAlbum2Activity: uuid, album_id, title, timestamp, subject_id (EditAlbumActivity: id, mediatime)
	JsonObject albumModify(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("album").find(c.has("album_id") ? c.param("album_id") : c.param("id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "相册不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能修改别人的相册");
		}
		if (c.params.containsKey("title")) {
			String err = checkTitle(c.param("title"), "相册名称");
			if (err != null) {
				return Call.status(BAD_INPUT, err);
			}
			r.addProperty("title", c.param("title"));
		}
		if (c.has("timestamp") || c.has("mediatime")) {
			r.addProperty("timestamp", yearMonth(c.has("timestamp") ? c.param("timestamp") : c.param("mediatime")));
		}
		if (c.has("subject_id")) {
			r.addProperty("subject_id", c.param("subject_id"));
		}
		stamp(r, false);
		JsonObject out = Call.ok("编辑相册成功");
		out.addProperty("id", s(r, "id"));
		return out;
	}

	/**
	 * AlbumListNew2Activity, AlbumPhotoListNew2Activity …: uuid, album_id. The album goes with its
	 * photos; the default album stays. The app also posts here to remove other areas' folders
	 * (filefolder_id, linkfolder_id …): those go to "Album/remove:<that parameter>".
	 */
	JsonElement albumRemove(Call c) throws Exception {
		if (!c.has("album_id") && !c.has("id")) {
			return delegate(c, "Album/remove", c.params.keySet());
		}
		Store.User u = c.user();
		JsonObject r = c.store.table("album").find(c.has("album_id") ? c.param("album_id") : c.param("id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "相册不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能删除别人的相册");
		}
		if (b(r, "is_default")) {
			return Call.status(NOT_ALLOWED, "默认相册不能删除");
		}
		for (JsonObject p : c.store.table("photo").where(p -> s(p, "album_id").equals(s(r, "id")))) {
			c.store.table("photo").remove(s(p, "id"));
		}
		c.store.table("album").remove(s(r, "id"));
		return Call.ok("删除相册成功");
	}

	// ---- photos ----

	/**
	 * ImgPublishNewMode (after the upload): uuid, album_id, timestamp, photoArr (JSON: photo_url,
	 * filename, photo_size, photo_tag, create_time). The older screens send medias (the urls)
	 * instead of photoArr. No album: the default album. Each url must be a file the cloud store holds.
	 */
	JsonObject photoCreate(Call c) {
		Store.User u = c.user();
		JsonObject album = c.has("album_id") ? c.store.table("album").find(c.param("album_id")) : defaultAlbum(c.store, u);
		if (album == null) {
			return Call.status(NOT_FOUND, "相册不存在");
		}
		if (!own(album, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能上传到别人的相册");
		}
		List<JsonObject> items = mediaItems(c, "photoArr", "photo_url");
		if (items.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择要上传的照片");
		}
		for (JsonObject it : items) {
			if (stored(c.store, s(it, "photo_url")) == null) {
				return Call.status(BAD_INPUT, "照片没有上传成功，请重新上传");
			}
		}
		String timestamp = yearMonth(c.has("timestamp") ? c.param("timestamp") : c.param("mediatime"));
		for (JsonObject it : items) {
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("album_id", s(album, "id"));
			r.addProperty("photo_url", s(it, "photo_url"));
			r.addProperty("filename", s(it, "filename"));
			r.addProperty("photo_size", s(it, "photo_size"));
			r.addProperty("tag_name", s(it, "photo_tag"));
			r.addProperty("title", c.param("title"));
			r.addProperty("is_mark", 0);
			stamp(r, true);
			if (!s(it, "create_time").isEmpty()) {
				r.addProperty("create_at", s(it, "create_time"));
			}
			r.addProperty("timestamp", timestamp.isEmpty() ? s(r, "create_at").substring(0, 7) : timestamp);
			c.store.table("photo").insert(r);
		}
		stamp(album, false);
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
		List<JsonObject> all = photosOf(c.store, s(album, "id"));
		JsonArray list = new JsonArray();
		for (JsonObject r : page(c, all)) {
			list.add(photoJson(c.store, r));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.addProperty("title", s(album, "title"));
		out.addProperty("mediatime", s(album, "timestamp"));
		out.addProperty("fsize", String.valueOf(sizeOf(c.store, all, "photo_url")));
		out.add("list", list);
		return out;
	}

	// ImageCutOutNewActivity, ImageRotateActivity: uuid, photo_id, photo_url (the cropped or turned image, uploaded)
	JsonObject photoModify(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("photo").find(c.param("photo_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "照片不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能修改别人的照片");
		}
		if (c.has("photo_url")) {
			if (stored(c.store, c.param("photo_url")) == null) {
				return Call.status(BAD_INPUT, "照片没有上传成功，请重新上传");
			}
			r.addProperty("photo_url", c.param("photo_url"));
		}
		stamp(r, false);
		return Call.ok("修改成功");
	}

	// ViewImageAlbumActivity → EditImgTextActivity: uuid, photo_id, content (the photo's text)
	JsonObject photoModifyInfo(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("photo").find(c.param("photo_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "照片不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能修改别人的照片");
		}
		r.addProperty("title", c.param("content"));
		stamp(r, false);
		return Call.ok("修改成功");
	}

	// AlbumPhotoListNew2Activity, ViewImageNewActivity …: uuid, photo_ids, target_album_id (older: photo_id, album_id)
	JsonObject photoMove(Call c) {
		Store.User u = c.user();
		JsonObject target = c.store.table("album").find(c.has("target_album_id") ? c.param("target_album_id") : c.param("album_id"));
		if (target == null) {
			return Call.status(NOT_FOUND, "目标相册不存在");
		}
		if (!own(target, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能移到别人的相册");
		}
		List<JsonObject> rows = ownRows(c, "photo", ids(c, "photo_ids", "photo_id"));
		if (rows == null) {
			return Call.status(NOT_FOUND, "照片不存在");
		}
		for (JsonObject r : rows) {
			stamp(c.store.table("album").find(s(r, "album_id")), false);
			r.addProperty("album_id", s(target, "id"));
			stamp(r, false);
		}
		stamp(target, false);
		return Call.ok("移动成功");
	}

	// AlbumPhotoListNew2Activity, ViewImageNewActivity …: uuid, photo_ids (content detail: id)
	JsonObject photoRemove(Call c) {
		List<JsonObject> rows = ownRows(c, "photo", ids(c, "photo_ids", "photo_id", "id"));
		if (rows == null) {
			return Call.status(NOT_FOUND, "照片不存在");
		}
		for (JsonObject r : rows) {
			c.store.table("photo").remove(s(r, "id"));
		}
		return Call.ok("删除成功");
	}

	// ViewImageNewActivity: uuid, photo_id → the photo becomes its album's cover
	JsonObject setAlbumThumb(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("photo").find(c.param("photo_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "照片不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能修改别人的相册");
		}
		JsonObject album = c.store.table("album").find(s(r, "album_id"));
		if (album == null) {
			return Call.status(NOT_FOUND, "相册不存在");
		}
		album.addProperty("thumb", s(r, "photo_url"));
		stamp(album, false);
		return Call.ok("设置封面成功");
	}

	// ---- video folders ----

	// VideoFolderListNew2Activity, VideoFolderListNew3Activity (subject_id), VideoFolderListMoveActivity: uuid, p, pagesize → total, list (VideoFolderNew)
	JsonObject folderList(Call c) {
		Store.User u = c.user();
		defaultFolder(c.store, u);
		String subject = c.param("subject_id");
		List<JsonObject> all = c.store.table("videofolder").where(r -> own(r, u.suid)
				&& (subject.isEmpty() || subject.equals(s(r, "subject_id"))));
		all.sort(byDefaultThenTimestamp());
		JsonArray list = new JsonArray();
		for (JsonObject r : page(c, all)) {
			list.add(folderJson(c.store, r));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.add("list", list);
		return out;
	}

	// NewVideoFolder2Activity: uuid, title, timestamp, subject_id → HttpCreateAlbumResult
	JsonObject folderCreate(Call c) {
		Store.User u = c.user();
		String err = checkTitle(c.param("title"), "视频夹名称");
		if (err != null) {
			return Call.status(BAD_INPUT, err);
		}
		defaultFolder(c.store, u);
		JsonObject r = new JsonObject();
		r.addProperty("suid", u.suid);
		r.addProperty("title", c.param("title"));
		r.addProperty("timestamp", yearMonth(c.param("timestamp")));
		r.addProperty("subject_id", c.param("subject_id"));
		r.addProperty("thumb", "");
		r.addProperty("is_default", false);
		stamp(r, true);
		c.store.table("videofolder").insert(r);
		JsonObject out = Call.ok("新建视频夹成功");
		out.addProperty("id", s(r, "id"));
		return out;
	}

	// EditVideoFolder2Activity: uuid, videofolder_id, title, timestamp, subject_id; ModifyVideoFolderCoverActivity: thumb
	JsonObject folderModify(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("videofolder").find(c.param("videofolder_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "视频夹不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能修改别人的视频夹");
		}
		if (c.params.containsKey("title")) {
			String err = checkTitle(c.param("title"), "视频夹名称");
			if (err != null) {
				return Call.status(BAD_INPUT, err);
			}
			r.addProperty("title", c.param("title"));
		}
		if (c.has("timestamp")) {
			r.addProperty("timestamp", yearMonth(c.param("timestamp")));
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
		JsonObject out = Call.ok("修改成功");
		out.addProperty("id", s(r, "id"));
		return out;
	}

	// VideoFolderListNew2Activity, VideoListNew2Activity: uuid, videofolder_id; the folder goes with its videos
	JsonObject folderRemove(Call c) {
		Store.User u = c.user();
		JsonObject r = c.store.table("videofolder").find(c.param("videofolder_id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "视频夹不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能删除别人的视频夹");
		}
		if (b(r, "is_default")) {
			return Call.status(NOT_ALLOWED, "默认视频夹不能删除");
		}
		for (JsonObject v : c.store.table("video").where(v -> s(v, "videofolder_id").equals(s(r, "id")))) {
			c.store.table("video").remove(s(v, "id"));
		}
		c.store.table("videofolder").remove(s(r, "id"));
		return Call.ok("删除视频夹成功");
	}

	// ---- videos ----

	/**
	 * VideoPublishNewMode (after the upload): uuid, videofolder_id, timestamp, videoArr (JSON:
	 * video_url, filename, video_size, video_tag, create_time); the older VideoPublishMode sends
	 * medias and title. No folder: the default folder.
	 */
	JsonObject videoCreate(Call c) {
		Store.User u = c.user();
		JsonObject folder = c.has("videofolder_id") ? c.store.table("videofolder").find(c.param("videofolder_id")) : defaultFolder(c.store, u);
		if (folder == null) {
			return Call.status(NOT_FOUND, "视频夹不存在");
		}
		if (!own(folder, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能上传到别人的视频夹");
		}
		List<JsonObject> items = mediaItems(c, "videoArr", "video_url");
		if (items.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择要上传的视频");
		}
		for (JsonObject it : items) {
			if (stored(c.store, s(it, "video_url")) == null) {
				return Call.status(BAD_INPUT, "视频没有上传成功，请重新上传");
			}
		}
		String timestamp = yearMonth(c.has("timestamp") ? c.param("timestamp") : c.param("mediatime"));
		for (JsonObject it : items) {
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("videofolder_id", s(folder, "id"));
			r.addProperty("video_url", s(it, "video_url"));
			r.addProperty("video_thumb", "");
			r.addProperty("filename", s(it, "filename"));
			r.addProperty("video_size", s(it, "video_size"));
			r.addProperty("tag_name", s(it, "video_tag"));
			r.addProperty("title", c.param("title").isEmpty() ? s(it, "filename") : c.param("title"));
			r.addProperty("is_mark", 0);
			stamp(r, true);
			if (!s(it, "create_time").isEmpty()) {
				r.addProperty("create_at", s(it, "create_time"));
			}
			r.addProperty("timestamp", timestamp.isEmpty() ? s(r, "create_at").substring(0, 7) : timestamp);
			c.store.table("video").insert(r);
		}
		stamp(folder, false);
		return Call.ok("上传成功");
	}

	// VideoListNew2Activity: uuid, videofolder_id, p, pagesize → HttpNetVideoListResult; VideoListActivity (older): ccid
	JsonObject videoList(Call c) {
		Store.User me = c.user();
		List<JsonObject> all;
		JsonObject folder = null;
		if (c.has("videofolder_id")) {
			folder = c.store.table("videofolder").find(c.param("videofolder_id"));
			if (folder == null) {
				return Call.status(NOT_FOUND, "视频夹不存在");
			}
			String id = s(folder, "id");
			all = c.store.table("video").where(v -> s(v, "videofolder_id").equals(id));
		} else {
			String suid = c.has("ccid") ? c.param("ccid") : me.suid;
			all = c.store.table("video").ownedBy(suid);
		}
		all.sort(newestTakenFirst());
		JsonArray list = new JsonArray();
		for (JsonObject r : page(c, all)) {
			list.add(videoJson(c.store, r));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.addProperty("title", folder == null ? "" : s(folder, "title"));
		out.addProperty("mediatime", folder == null ? "" : s(folder, "timestamp"));
		out.addProperty("fsize", String.valueOf(sizeOf(c.store, all, "video_url")));
		out.add("list", list);
		return out;
	}

	/**
	 * ModifyVideoCoverActivity: uuid, video_id, thumb (an uploaded image); VideoModifyTimeActivity:
	 * uuid, video_id, timestamp; VideoPublishNewMode.modify: videofolder_id, timestamp, videoArr
	 * (more videos for the folder).
	 */
	JsonObject videoModify(Call c) {
		Store.User u = c.user();
		if (!c.has("video_id") && !c.has("id")) {
			return c.has("videoArr") ? videoCreate(c) : Call.status(BAD_INPUT, "缺少视频");
		}
		JsonObject r = c.store.table("video").find(c.has("video_id") ? c.param("video_id") : c.param("id"));
		if (r == null) {
			return Call.status(NOT_FOUND, "视频不存在");
		}
		if (!own(r, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能修改别人的视频");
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

	// VideoListNew2Activity, VideoDetail2Activity …: uuid, video_ids, target_folder_id
	JsonObject videoMove(Call c) {
		Store.User u = c.user();
		JsonObject target = c.store.table("videofolder").find(c.param("target_folder_id"));
		if (target == null) {
			return Call.status(NOT_FOUND, "目标视频夹不存在");
		}
		if (!own(target, u.suid)) {
			return Call.status(NOT_ALLOWED, "不能移到别人的视频夹");
		}
		List<JsonObject> rows = ownRows(c, "video", ids(c, "video_ids", "video_id"));
		if (rows == null) {
			return Call.status(NOT_FOUND, "视频不存在");
		}
		for (JsonObject r : rows) {
			r.addProperty("videofolder_id", s(target, "id"));
			stamp(r, false);
		}
		stamp(target, false);
		return Call.ok("移动成功");
	}

	// VideoListNew2Activity, VideoDetail2Activity …: uuid, video_ids (content detail: id)
	JsonObject videoRemove(Call c) {
		List<JsonObject> rows = ownRows(c, "video", ids(c, "video_ids", "video_id", "id"));
		if (rows == null) {
			return Call.status(NOT_FOUND, "视频不存在");
		}
		for (JsonObject r : rows) {
			c.store.table("video").remove(s(r, "id"));
		}
		return Call.ok("删除成功");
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
		JsonArray list = new JsonArray();
		for (JsonObject r : all) {
			list.add("photo".equals(table) ? photoJson(c.store, r) : videoJson(c.store, r));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", all.size());
		out.add("list", list);
		return out;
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
		JsonObject o = new JsonObject();
		o.addProperty("album_id", s(r, "id"));
		o.addProperty("_id", s(r, "id"));
		o.addProperty("ccid", s(r, "suid"));
		o.addProperty("title", s(r, "title"));
		o.addProperty("photo_num", photos.size());
		o.addProperty("thumb", !s(r, "thumb").isEmpty() ? s(r, "thumb") : photos.isEmpty() ? "" : s(photos.get(0), "photo_url"));
		o.addProperty("fsize", String.valueOf(sizeOf(store, photos, "photo_url")));
		o.addProperty("timestamp", s(r, "timestamp"));
		o.addProperty("media_time", s(r, "timestamp"));
		o.addProperty("create_at", s(r, "create_at"));
		o.addProperty("creat_at", s(r, "create_at"));
		o.addProperty("modify_at", s(r, "modify_at"));
		o.addProperty("subject_id", s(r, "subject_id"));
		o.addProperty("subject_title", subjectTitle(store, s(r, "subject_id")));
		o.addProperty("is_default", b(r, "is_default"));
		return o;
	}

	/** NetPhoto */
	static JsonObject photoJson(Store store, JsonObject r) {
		Store.User owner = store.user(s(r, "suid"));
		JsonObject o = new JsonObject();
		o.addProperty("photo_id", s(r, "id"));
		o.addProperty("ccid", s(r, "suid"));
		o.addProperty("album_id", s(r, "album_id"));
		o.addProperty("photo_url", s(r, "photo_url"));
		o.addProperty("thumb", s(r, "photo_url"));
		o.addProperty("filename", s(r, "filename"));
		o.addProperty("title", s(r, "title"));
		o.addProperty("create_at", s(r, "create_at"));
		o.addProperty("modify_at", s(r, "modify_at"));
		o.addProperty("timestamp", s(r, "timestamp"));
		o.addProperty("mediatime", s(r, "timestamp"));
		o.addProperty("day", s(r, "create_at").length() >= 10 ? s(r, "create_at").substring(0, 10) : "");
		o.addProperty("is_mark", i(r, "is_mark"));
		o.addProperty("tag_name", s(r, "tag_name"));
		o.addProperty("fsize", String.valueOf(fileSize(store, s(r, "photo_url"))));
		o.addProperty("mobile", 1);
		o.addProperty("realname", owner == null ? "" : owner.get("name"));
		o.addProperty("faceimg", owner == null ? "" : owner.get("faceimg"));
		return o;
	}

	/** VideoFolderNew */
	static JsonObject folderJson(Store store, JsonObject r) {
		List<JsonObject> videos = store.table("video").where(v -> s(v, "videofolder_id").equals(s(r, "id")));
		videos.sort(newestTakenFirst());
		JsonObject o = new JsonObject();
		o.addProperty("videofolder_id", s(r, "id"));
		o.addProperty("ccid", s(r, "suid"));
		o.addProperty("title", s(r, "title"));
		o.addProperty("thumb", !s(r, "thumb").isEmpty() ? s(r, "thumb") : videos.isEmpty() ? "" : s(videos.get(0), "video_thumb"));
		o.addProperty("video_num", videos.size());
		o.addProperty("fsize", String.valueOf(sizeOf(store, videos, "video_url")));
		o.addProperty("timestamp", s(r, "timestamp"));
		o.addProperty("create_at", s(r, "create_at"));
		o.addProperty("modify_at", s(r, "modify_at"));
		o.addProperty("subject_id", s(r, "subject_id"));
		o.addProperty("subject_title", subjectTitle(store, s(r, "subject_id")));
		o.addProperty("is_default", b(r, "is_default"));
		return o;
	}

	/** NetVideo (and ActivityVideoInfo's _id, thumb, media, creat_at for the older screens) */
	static JsonObject videoJson(Store store, JsonObject r) {
		Store.User owner = store.user(s(r, "suid"));
		JsonObject o = new JsonObject();
		o.addProperty("video_id", s(r, "id"));
		o.addProperty("_id", s(r, "id"));
		o.addProperty("ccid", s(r, "suid"));
		o.addProperty("album_id", s(r, "videofolder_id"));
		o.addProperty("videofolder_id", s(r, "videofolder_id"));
		o.addProperty("video_url", s(r, "video_url"));
		o.addProperty("media", s(r, "video_url"));
		o.addProperty("download_url", s(r, "video_url"));
		o.addProperty("video_thumb", s(r, "video_thumb"));
		o.addProperty("thumb", s(r, "video_thumb"));
		o.addProperty("filename", s(r, "filename"));
		o.addProperty("title", s(r, "title"));
		o.addProperty("create_at", s(r, "create_at"));
		o.addProperty("creat_at", s(r, "create_at"));
		o.addProperty("modify_at", s(r, "modify_at"));
		o.addProperty("timestamp", s(r, "timestamp"));
		o.addProperty("mediatime", s(r, "timestamp"));
		o.addProperty("day", s(r, "create_at").length() >= 10 ? s(r, "create_at").substring(0, 10) : "");
		o.addProperty("is_mark", i(r, "is_mark"));
		o.addProperty("tag_name", s(r, "tag_name"));
		o.addProperty("fsize", String.valueOf(fileSize(store, s(r, "video_url"))));
		o.addProperty("mobile", 1);
		o.addProperty("realname", owner == null ? "" : owner.get("name"));
		o.addProperty("faceimg", owner == null ? "" : owner.get("faceimg"));
		return o;
	}

	// ---- helpers ----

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
