/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * HomePaths: the home feed (dynamics), likes and comments. Callers: ui/fragment (HomeNewFragment,
 * HomeFragment, LatestInfoFragment, RecommendFragment, FollowFragment), the feed adapters
 * (EventNewAdapter, EventAdapter, ActivityCommentAdapter, ActivityCommentChildAdapter), ui/detail
 * (CommentActivity, ContentDetailActivity through CommentPresenter / DataPresenter /
 * ImplContentDataMode).
 *
 * A dynamic is what another area published: each row of the tables album, video, blog, work and
 * honor (owner in "suid") is one dynamic of type Album, Video, Blog, Work or Honor; a row that is
 * removed there leaves the feed. Its key (activity_id and _id in the feed) is the lower-case type
 * and the row's id, e.g. "album-3"; source_id is the row's id. Newest first: by the row's own time
 * field when it has one, else by when the feed first saw it.
 *
 * Likes (table "like": key, suid) and comments (table "comment") are kept here for any item: a
 * comment row has item (a dynamic's key, or any other item id such as a square item), parent (the
 * top comment it replies to, or ""), suid, name, faceimg, content, creat_at. Comment ids handed out
 * are "cmt-" + the row id. CCSquareItem/comment is served here for every item, since the feed's
 * comment screens (CommentActivity, HomeNewFragment's input bar) post there; another area reads the
 * comments of its items with commentsOf / commentCount. Like/auto without a type (the show
 * screens) goes to the route "Like/auto:show"; Activity/source_remove (an album's dynamic deleted
 * from its detail) to "Album/remove".
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class HomePaths implements Area {

	/**
	 * The feed's types, the tables of the areas that publish them and the fields that hold when a
	 * row was published (an album is stamped modify_at on each upload into it; a photo's or a
	 * video's create_at is when it was taken).
	 */
	static final String[][] SOURCES = {
			{"Album", "album", "modify_at", "create_at"},
			{"Video", "video", "modify_at", "create_at"},
			{"Blog", "blog", "creat_at", "create_at", "created_at", "pubtime", "modify_at"},
			{"Work", "work", "creat_at", "create_at", "created_at", "pubtime", "modify_at"},
			{"Honor", "honor", "creat_at", "create_at", "created_at", "pubtime", "modify_at"}};
	/** Comment ids carry this prefix, so a reply's target can be told from an item id */
	public static final String COMMENT_PREFIX = "cmt-";
	/** ActivityBean: 1 a page of dynamics, -1 nothing published (HomeFragment, LatestInfoFragment) */
	public static final int FEED_OK = 1;
	public static final int FEED_EMPTY = -1;
	public static final int REFUSED = -1;

	private Routes routes;

	@Override
	public void addTo(Routes r) {
		routes = r;
		r.add("Activity/get_list", this::list);
		r.add("Activity/get_latest", this::latest);
		r.add("Activity/get_top", this::top);
		r.add("Activity/get_follow", this::followed);
		r.add("Activity/source_remove", this::sourceRemove);
		r.add("Like/auto", this::likeAuto);
		r.add("Like/get_list", this::likeList);
		r.add("Comment/get_info", this::commentInfo);
		r.add("Comment/create", this::commentCreate);
		r.add("Comment/remove", this::commentRemove);
		r.add("CCSquareItem/comment", this::squareComment);
	}

	// ---- 动态 ----

	/** One dynamic as the feed sees it: the source row and what the feed adds. */
	static class Dynamic {
		String key;
		String type;
		String sourceId;
		String suid;
		JsonObject row;
		long time;
		long firstSeen;
		long seenId;
		boolean privated;
	}

	/**
	 * Every dynamic now published, newest first. Rows are remembered in the table "feed_seen" the
	 * first time the feed sees them (their time when the row has none).
	 */
	static List<Dynamic> dynamics(Store store) {
		Store.Table seen = store.table("feed_seen");
		List<Dynamic> out = new ArrayList<>();
		for (String[] src : SOURCES) {
			for (JsonObject row : store.table(src[1]).where(r -> true)) {
				Dynamic d = new Dynamic();
				d.type = src[0];
				d.sourceId = str(row, "id");
				d.key = src[0].toLowerCase(Locale.ROOT) + "-" + d.sourceId;
				d.suid = str(row, "suid");
				d.row = row;
				d.privated = truthy(str(row, "privated", "is_private", "private"));
				// an album is published when photos are put in it
				if (d.suid.isEmpty() || ("Album".equals(d.type) && photos(store, d).size() == 0)) {
					continue;
				}
				List<JsonObject> known = seen.where(a -> d.key.equals(str(a, "key")));
				JsonObject a;
				if (known.isEmpty()) {
					a = new JsonObject();
					a.addProperty("key", d.key);
					a.addProperty("suid", d.suid);
					a.addProperty("first_seen", System.currentTimeMillis());
					seen.insert(a);
				} else {
					a = known.get(0);
				}
				d.firstSeen = a.get("first_seen").getAsLong();
				d.seenId = Long.parseLong(str(a, "id"));
				long own = time(str(row, java.util.Arrays.copyOfRange(src, 2, src.length)));
				d.time = own > 0 ? own : d.firstSeen;
				out.add(d);
			}
		}
		// newest first; for equal times the one the feed saw later first
		out.sort(Comparator.comparingLong((Dynamic d) -> d.time).thenComparingLong(d -> d.firstSeen)
				.thenComparingLong(d -> d.seenId).reversed());
		return out;
	}

	/**
	 * The dynamic an id names: a key ("album-3"), else a bare source id (the store numbers the rows
	 * of all tables with one count, so it names one dynamic); null if none.
	 */
	static Dynamic find(Store store, String id) {
		Dynamic byKey = findByKey(store, id);
		if (byKey != null || id == null || id.isEmpty()) {
			return byKey;
		}
		for (Dynamic d : dynamics(store)) {
			if (d.sourceId.equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** The dynamic a key ("album-3") names, or null. */
	static Dynamic findByKey(Store store, String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		for (Dynamic d : dynamics(store)) {
			if (d.key.equalsIgnoreCase(key)) {
				return d;
			}
		}
		return null;
	}

	// Activity/get_list: uuid, token, p, pagesize, ccid (none: the viewer's own space) → ActivityBean
	JsonObject list(Call c) {
		Store.User me = c.user();
		String owner = c.has("ccid") ? c.param("ccid") : me.suid;
		return page(c, me, d -> d.suid.equals(owner) && (!d.privated || owner.equals(me.suid)), false);
	}

	// Activity/get_latest: the newest public dynamics of every space
	JsonObject latest(Call c) {
		Store.User me = c.user();
		return page(c, me, d -> !d.privated || d.suid.equals(me.suid), false);
	}

	// Activity/get_top: the recommended ones: public dynamics that have likes, the most liked first
	JsonObject top(Call c) {
		Store.User me = c.user();
		return page(c, me, d -> (!d.privated || d.suid.equals(me.suid)) && likes(c.store, d.key).size() > 0, true);
	}

	// Activity/get_follow (FollowFragment): the dynamics of the spaces the viewer follows (CirclePaths' table follow)
	JsonObject followed(Call c) {
		Store.User me = c.user();
		return page(c, me, d -> !d.privated && follows(c.store, me.suid, d.suid), false);
	}

	/** Whether a user follows another: a row of CirclePaths' table follow (suid = follower, follow_suid). */
	static boolean follows(Store store, String follower, String followed) {
		return !store.table("follow").where(r -> follower.equals(str(r, "suid")) && followed.equals(str(r, "follow_suid"))).isEmpty();
	}

	private JsonObject page(Call c, Store.User me, Predicate<Dynamic> which, boolean byLikes) {
		List<Dynamic> all = new ArrayList<>();
		for (Dynamic d : dynamics(c.store)) {
			if (which.test(d)) {
				all.add(d);
			}
		}
		if (byLikes) {
			all.sort(Comparator.comparingInt((Dynamic d) -> likes(c.store, d.key).size()).reversed());
		}
		int p = Math.max(1, c.intParam("p", 1));
		int size = c.intParam("pagesize", 10);
		int from = size <= 0 ? 0 : (p - 1) * size;
		int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
		JsonArray list = new JsonArray();
		for (int i = from; i < to; i++) {
			list.add(activityJson(c.store, all.get(i), me));
		}
		JsonObject out = all.isEmpty() ? Call.status(FEED_EMPTY, "还未发布任何内容!") : Call.status(FEED_OK, "");
		out.addProperty("total", all.size());
		out.add("list", list);
		return out;
	}

	/** ActivityInfo of a dynamic as the viewer sees it. */
	static JsonObject activityJson(Store store, Dynamic d, Store.User viewer) {
		JsonObject row = d.row;
		Store.User owner = store.user(d.suid);
		JsonObject o = new JsonObject();
		o.addProperty("_id", d.key);
		o.addProperty("activity_id", d.key);
		o.addProperty("source_id", d.sourceId);
		o.addProperty("type", d.type);
		o.addProperty("ccid", d.suid);
		o.addProperty("realname", owner == null ? "" : owner.get("name"));
		o.addProperty("faceimg", owner == null ? "" : owner.get("faceimg"));
		o.addProperty("title", str(row, "title", "name", "album_name", "subject"));
		o.addProperty("content", str(row, "content", "description", "desc", "intro", "summary"));
		o.addProperty("summary", str(row, "summary", "description", "content"));
		o.addProperty("location_str", str(row, "location_str", "position", "address"));
		o.addProperty("creat_at", Store.time(d.time));
		o.add("photo", photos(store, d));
		o.addProperty("thumb", str(row, "thumb", "video_thumb", "thumb_url", "cover", "cover_url", "image"));
		o.addProperty("video", "Video".equals(d.type) ? str(row, "video_url", "video", "media", "url", "file_url") : "");
		o.addProperty("privated", d.privated ? "1" : "0");
		boolean mine = viewer != null && d.suid.equals(viewer.suid);
		o.addProperty("allow_comment", "1");
		o.addProperty("allow_modify", mine ? "1" : "0");
		o.addProperty("allow_delete", mine ? "1" : "0");
		// EventNewAdapter: 1 offers follow, 0 unfollow; one's own dynamics neither
		o.addProperty("can_follow", mine ? 2 : viewer != null && follows(store, viewer.suid, d.suid) ? 0 : 1);
		List<JsonObject> likes = likes(store, d.key);
		o.addProperty("like_num", String.valueOf(likes.size()));
		boolean liked = false;
		JsonArray likeList = new JsonArray();
		for (JsonObject l : likes) {
			Store.User u = store.user(str(l, "suid"));
			JsonObject lu = new JsonObject();
			lu.addProperty("name", u == null ? str(l, "name") : u.get("name"));
			likeList.add(lu);
			liked |= viewer != null && viewer.suid.equals(str(l, "suid"));
		}
		o.addProperty("is_like", liked ? "1" : "0");
		o.add("like_list", likeList);
		o.addProperty("comment_num", String.valueOf(commentCount(store, d.key)));
		o.add("comment_list", commentBeans(store, d.key));
		o.addProperty("share_url", "");
		return o;
	}

	/** The photos of a dynamic: an album's photos (table "photo", by album id), else the row's own images. */
	static JsonArray photos(Store store, Dynamic d) {
		JsonArray out = new JsonArray();
		if ("Album".equals(d.type)) {
			for (JsonObject p : store.table("photo").where(r -> d.sourceId.equals(str(r, "album_id", "aid", "albumId")))) {
				String url = str(p, "photo_url", "url", "file_url", "photo", "thumb_url", "thumb", "src");
				if (!url.isEmpty()) {
					out.add(url);
				}
			}
		}
		JsonElement own = null;
		for (String f : new String[]{"photo", "images", "photo_list", "honor_urls"}) {
			if (own == null || !own.isJsonArray()) {
				own = d.row.get(f);
			}
		}
		if (own != null && own.isJsonArray()) {
			for (JsonElement e : own.getAsJsonArray()) {
				if (e.isJsonPrimitive()) {
					out.add(e.getAsString());
				} else if (e.isJsonObject()) {
					String url = str(e.getAsJsonObject(), "photo_url", "url", "file_url", "src");
					if (!url.isEmpty()) {
						out.add(url);
					}
				}
			}
		}
		if (out.size() == 0 && !"Video".equals(d.type) && !"Album".equals(d.type)) {
			String cover = str(d.row, "cover", "cover_url", "thumb", "thumb_url", "photo_url", "image");
			if (!cover.isEmpty()) {
				out.add(cover);
			}
		}
		return out;
	}

	/**
	 * ContentDetailActivity (an album's dynamic) → DataPresenter.delContent: uuid, id (the dynamic's
	 * activity id), type → status 1 when its album is removed, which AlbumPaths' Album/remove does
	 * (with its photos; the default album stays).
	 */
	JsonObject sourceRemove(Call c) throws Exception {
		Store.User me = c.user();
		Dynamic d = find(c.store, c.param("id"));
		if (d == null) {
			return Call.status(REFUSED, "内容不存在或已删除");
		}
		if (!d.suid.equals(me.suid)) {
			return Call.status(REFUSED, "只能删除自己的内容");
		}
		Handler remove = routes.find(d.type + "/remove");
		if (!"Album".equals(d.type) || remove == null) {
			return Call.status(REFUSED, "不能删除此内容");
		}
		c.params.put("album_id", d.sourceId);
		JsonObject out = remove.handle(c).getAsJsonObject();
		return out.get("status").getAsInt() == 0 ? Call.status(1, out.get("message").getAsString()) : out;
	}

	// ---- 赞 ----

	static List<JsonObject> likes(Store store, String key) {
		return store.table("like").where(r -> key.equals(str(r, "key")));
	}

	/**
	 * EventNewAdapter, ContentDetailActivity (DataPresenter.praise): uuid, id (the dynamic), type,
	 * realname → LikeAutoBean: status 1 and action "on" (now liked) or "off" (like taken back).
	 * The show screens' likes come without a type and go to the route "Like/auto:show" (WorksPaths).
	 */
	JsonObject likeAuto(Call c) throws Exception {
		Store.User me = c.user();
		Handler show = routes == null ? null : routes.find("Like/auto:show");
		if (!c.has("type") && show != null) {
			return show.handle(c).getAsJsonObject();
		}
		Dynamic d = find(c.store, c.param("id"));
		if (d == null) {
			return Call.status(REFUSED, "内容不存在或已删除");
		}
		Store.Table t = c.store.table("like");
		List<JsonObject> mine = t.where(r -> d.key.equals(str(r, "key")) && me.suid.equals(str(r, "suid")));
		JsonObject out = Call.status(1, "");
		if (mine.isEmpty()) {
			JsonObject l = new JsonObject();
			l.addProperty("key", d.key);
			l.addProperty("suid", me.suid);
			l.addProperty("name", me.get("name"));
			l.addProperty("creat_at", Store.time(System.currentTimeMillis()));
			t.insert(l);
			out.addProperty("action", "on");
		} else {
			for (JsonObject l : mine) {
				t.remove(str(l, "id"));
			}
			out.addProperty("action", "off");
		}
		out.addProperty("like_num", likes(c.store, d.key).size());
		return out;
	}

	// ContentDetailActivity.getLike: uuid, id, type 0 → LikeBean (status 1, user = who liked it)
	JsonObject likeList(Call c) {
		c.user();
		Dynamic d = find(c.store, c.param("id"));
		if (d == null) {
			return Call.status(REFUSED, "内容不存在或已删除");
		}
		JsonArray users = new JsonArray();
		for (JsonObject l : likes(c.store, d.key)) {
			Store.User u = c.store.user(str(l, "suid"));
			JsonObject o = new JsonObject();
			o.addProperty("ccid", str(l, "suid"));
			o.addProperty("realname", u == null ? str(l, "name") : u.get("name"));
			o.addProperty("faceimg", u == null ? "" : u.get("faceimg"));
			users.add(o);
		}
		JsonObject out = Call.status(1, "");
		out.add("user", users);
		return out;
	}

	// ---- 评论 ----

	/** The top comments of an item, oldest first. */
	static List<JsonObject> topComments(Store store, String item) {
		return store.table("comment").where(r -> item.equals(str(r, "item")) && str(r, "parent").isEmpty());
	}

	static List<JsonObject> replies(Store store, String parentRowId) {
		return store.table("comment").where(r -> parentRowId.equals(str(r, "parent")));
	}

	/** How many comments (replies included) an item has. */
	public static int commentCount(Store store, String item) {
		return store.table("comment").where(r -> item.equals(str(r, "item"))).size();
	}

	/** The comments of an item as SquareCommentBean (comment_id, user_name, time, content, children_list). */
	public static JsonArray commentsOf(Store store, String item) {
		JsonArray out = new JsonArray();
		for (JsonObject top : topComments(store, item)) {
			JsonObject o = squareComment(top, item);
			JsonArray children = new JsonArray();
			for (JsonObject r : replies(store, str(top, "id"))) {
				children.add(squareComment(r, item));
			}
			o.add("children_list", children);
			out.add(o);
		}
		return out;
	}

	private static JsonObject squareComment(JsonObject r, String item) {
		JsonObject o = new JsonObject();
		o.addProperty("comment_id", COMMENT_PREFIX + str(r, "id"));
		o.addProperty("square_item_id", item);
		o.addProperty("user_name", str(r, "name"));
		o.addProperty("suid", str(r, "suid"));
		o.addProperty("time", str(r, "creat_at"));
		o.addProperty("content", str(r, "content"));
		return o;
	}

	/** ActivityInfo.comment_list / CommentBean.comment: the top comments with their replies in child. */
	static JsonArray commentBeans(Store store, String item) {
		JsonArray out = new JsonArray();
		for (JsonObject top : topComments(store, item)) {
			JsonObject o = commentBean(top);
			JsonArray child = new JsonArray();
			for (JsonObject r : replies(store, str(top, "id"))) {
				JsonObject ch = commentBean(r);
				ch.addProperty("_id", COMMENT_PREFIX + str(r, "id"));
				child.add(ch);
			}
			o.add("child", child);
			out.add(o);
		}
		return out;
	}

	private static JsonObject commentBean(JsonObject r) {
		JsonObject o = new JsonObject();
		o.addProperty("id", COMMENT_PREFIX + str(r, "id"));
		o.addProperty("name", str(r, "name"));
		o.addProperty("faceimg", str(r, "faceimg"));
		o.addProperty("ccid", str(r, "suid"));
		o.addProperty("content", str(r, "content"));
		o.addProperty("pubtime", str(r, "creat_at"));
		o.addProperty("creat_at", str(r, "creat_at"));
		o.addProperty("at_realname", "");
		return o;
	}

	/** The comment row a "cmt-" id names, or null. */
	static JsonObject comment(Store store, String id) {
		if (id == null || !id.startsWith(COMMENT_PREFIX)) {
			return null;
		}
		return store.table("comment").find(id.substring(COMMENT_PREFIX.length()));
	}

	/**
	 * Adds a comment. The target is a comment (a reply: it goes under that comment's top comment)
	 * or an item: a dynamic's key or source id, or any other item id (a square item). Returns the
	 * item, or null when the content is empty or the target names nothing.
	 */
	static String addComment(Store store, Store.User me, String target, String parentId, String content) {
		if (content == null || content.trim().isEmpty() || target == null || target.isEmpty()) {
			return null;
		}
		String item;
		String parent = "";
		JsonObject replyTo = comment(store, target);
		if (replyTo == null) {
			replyTo = comment(store, parentId);
		}
		if (replyTo != null) {
			item = str(replyTo, "item");
			parent = str(replyTo, "parent").isEmpty() ? str(replyTo, "id") : str(replyTo, "parent");
		} else if (target.startsWith(COMMENT_PREFIX)) {
			return null;
		} else {
			// a dynamic's key, or another area's item id as given (a show, a square item)
			Dynamic d = findByKey(store, target);
			item = d != null ? d.key : target;
		}
		JsonObject row = new JsonObject();
		row.addProperty("item", item);
		row.addProperty("parent", parent);
		row.addProperty("suid", me.suid);
		row.addProperty("name", me.get("name"));
		row.addProperty("faceimg", me.get("faceimg"));
		row.addProperty("content", content.trim());
		row.addProperty("creat_at", Store.time(System.currentTimeMillis()));
		store.table("comment").insert(row);
		return item;
	}

	/**
	 * CommentActivity / HomeNewFragment through CommentPresenter: uuid, square_item_id (what is
	 * commented on: an item, or a comment to reply to), parent_id, type, content →
	 * SquareCommentResultBean: status 0 and the item's comments; an empty content is refused.
	 */
	JsonObject squareComment(Call c) {
		Store.User me = c.user();
		if (c.param("content").isEmpty()) {
			return Call.status(REFUSED, "评论内容不能为空!");
		}
		String item = addComment(c.store, me, c.param("square_item_id"), c.param("parent_id"), c.param("content"));
		if (item == null) {
			return Call.status(REFUSED, "评论的内容不存在");
		}
		JsonObject out = Call.ok("评论成功");
		out.add("comment_list", commentsOf(c.store, item));
		return out;
	}

	// DetailActivity.comment: uuid, id (dynamic or comment), type, content, faceimg, realname → status 1
	JsonObject commentCreate(Call c) {
		Store.User me = c.user();
		if (c.param("content").isEmpty()) {
			return Call.status(REFUSED, "评论内容不能为空!");
		}
		String item = addComment(c.store, me, c.param("id"), "", c.param("content"));
		if (item == null) {
			return Call.status(REFUSED, "评论的内容不存在");
		}
		return Call.status(1, "评论成功");
	}

	// ContentDetailActivity.getAllComment: uuid, id, type 1 → CommentBean (status 1, comment = the comments)
	JsonObject commentInfo(Call c) {
		c.user();
		Dynamic d = find(c.store, c.param("id"));
		String item = d != null ? d.key : c.param("id");
		JsonObject out = Call.status(1, "");
		out.add("comment", commentBeans(c.store, item));
		return out;
	}

	/**
	 * ActivityCommentAdapter, ActivityCommentChildAdapter: uuid, id (a comment), type → status 0 when
	 * removed (with its replies). One removes only one's own comments.
	 */
	JsonObject commentRemove(Call c) {
		Store.User me = c.user();
		JsonObject row = comment(c.store, c.param("id"));
		if (row == null) {
			return Call.status(REFUSED, "评论不存在或已删除");
		}
		if (!me.suid.equals(str(row, "suid"))) {
			return Call.status(REFUSED, "只能删除自己的评论");
		}
		Store.Table t = c.store.table("comment");
		for (JsonObject r : replies(c.store, str(row, "id"))) {
			t.remove(str(r, "id"));
		}
		t.remove(str(row, "id"));
		return Call.ok("删除成功");
	}

	// ---- helpers ----

	/** The first of the fields that the row has as a non-empty value, else "". */
	static String str(JsonObject row, String... names) {
		for (String n : names) {
			JsonElement e = row.get(n);
			if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) {
				String v = e.getAsString();
				if (!v.isEmpty()) {
					return v;
				}
			}
		}
		return "";
	}

	static boolean truthy(String v) {
		return "1".equals(v) || "true".equalsIgnoreCase(v);
	}

	/** A row's time: "yyyy-MM-dd HH:mm:ss" (or a prefix of it), or seconds / milliseconds since 1970; 0 if none. */
	static long time(String v) {
		if (v == null || v.isEmpty()) {
			return 0;
		}
		if (v.matches("\\d{9,13}")) {
			long n = Long.parseLong(v);
			return n < 100000000000L ? n * 1000 : n;
		}
		String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String f : formats) {
			try {
				return new java.text.SimpleDateFormat(f, Locale.ROOT).parse(v).getTime();
			} catch (java.text.ParseException ignored) {
				// next format
			}
		}
		return 0;
	}
}
