/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * CirclePaths: circles, friends, contacts and messages (ui.community, ui.friends, ui.contact,
 * ui.message and their fragments).
 *
 * - Friends (Community/*friend*): adding a friend by CC number (with the name that number's user
 *   goes by) sends a friend request; the other side finds it among its friend pushes ("好友请求",
 *   status 1) and accepts (both become friends, status 2), ignores (3) or deletes
 *   it. A friend can push (recommend) a friend to other friends the same way. Each friend keeps a
 *   remark of its own. Friend2/* (the contact list of another version) reads the same friends.
 * - Circles (Community/*): a circle is created by its owner with a name, a remark and members
 *   chosen among its friends; the owner renames it, edits its remark, adds and removes members,
 *   pushes it to friends (who accept to join) and deletes it. type is 1 for the viewer's own
 *   circle, 2 for one it has joined.
 * - Follows (Follow/*, CCSquare/get_followed, Contact/search, User/get_may_know): who follows
 *   whom; Follow/add and Follow/remove answer 0 on success.
 * - Messages (Session/*, Message/*): one message a row, between a sender and a receiver; the
 *   board lists the user's conversations, newest first, one per other party.
 * - Contacts: classmates (same school and class in the profile), invitations by SMS (Sms/invite
 *   records them; no SMS leaves this machine), phone-book numbers checked against the accounts.
 *
 * Tables (Store.table): circle_friend (suid = the owner of the entry, friend_suid), circle_push
 * (suid = the receiver), circle (suid = the owner, members), follow (suid = the follower,
 * follow_suid), session_message (suid = the sender, to_suid), sms_invite (suid = the inviter).
 * Lists page from p = 0 (the callers' first page) with pagesize rows.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CirclePaths implements Area {

	public static final int BAD_INPUT = 3170001;
	public static final int NO_SUCH_USER = 3170002;
	public static final int NOT_ALLOWED = 3170003;
	public static final int NOT_FOUND = 3170004;

	/** circle_push.kind, the type the app sends with accept/ignore/delete_push */
	public static final int PUSH_FRIEND = 1;
	public static final int PUSH_CIRCLE = 2;
	/**
	 * circle_push.status, as PopupWindowUtil.showCommunityFriendPushPop / showCommunityPushPop
	 * read it: 1 waits (accept, ignore, delete), 2 accepted (delete), 3 ignored (accept, delete).
	 */
	public static final int PENDING = 1;
	public static final int ACCEPTED = 2;
	public static final int IGNORED = 3;

	public static final String METHOD_ADD = "添加好友";
	public static final String METHOD_PUSHED = "好友推荐";
	public static final String METHOD_CREATED = "创建";
	public static final String METHOD_JOINED = "推送加入";

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	@Override
	public void addTo(Routes r) {
		// friends
		r.add("Community/add_friend", this::addFriend);
		r.add("Community/get_friend_list", this::friendList);
		r.add("Community/get_friend_info", this::friendInfo);
		r.add("Community/modify_friend_remark", this::modifyFriendRemark);
		r.add("Community/remove_friend", this::removeFriend);
		r.add("Community/push_friend", this::pushFriend);
		r.add("Community/get_push_friend_list", this::pushFriendList);
		r.add("Community/get_index_push", this::indexPush);
		r.add("Community/accept_push", this::acceptPush);
		r.add("Community/ignore_push", this::ignorePush);
		r.add("Community/delete_push", this::deletePush);
		// circles
		r.add("Community/create", this::createCircle);
		r.add("Community/get_list", this::circleList);
		r.add("Community/get_info", this::circleInfo);
		r.add("Community/modify_circle", this::modifyCircle);
		r.add("Community/remove", this::removeCircle);
		r.add("Community/add_member", this::addMember);
		r.add("Community/remove_member", this::removeMember);
		r.add("Community/push", this::pushCircle);
		r.add("Community/get_push_list", this::pushCircleList);
		// follows and search
		r.add("Follow/add", this::follow);
		r.add("Follow/remove", this::unfollow);
		r.add("CCSquare/get_followed", this::followed);
		r.add("Contact/search", this::search);
		r.add("User/get_may_know", this::mayKnow);
		// contacts
		r.add("Contact/get_classmatelist", this::classmates);
		r.add("User/check_mobile", this::checkMobile);
		r.add("User/add_friend_by_mobile", this::addFriendByMobile);
		r.add("Sms/invite", this::smsInvite);
		r.add("Friend2/get_list", this::friend2List);
		r.add("Friend2/remove_friend", this::friend2Remove);
		r.add("Friend2/modify_info", this::friend2Modify);
		r.add("Friend2/modify_faceimg", this::friend2Faceimg);
		// messages
		r.add("Session/send_message", this::sendMessage);
		r.add("Session/get_list", this::sessionList);
		r.add("Session/get_detail", this::sessionDetail);
		r.add("Session/remove_message", this::removeSessionMessage);
		r.add("Session/remove", this::removeSession);
		r.add("Message/get_list", this::boardList);
		r.add("Message/remove", this::boardRemove);
	}

	// ---- shared with other areas ----

	/** The suids of a user's friends. */
	public static List<String> friendsOf(Store store, String suid) {
		List<String> out = new ArrayList<>();
		for (JsonObject f : store.table("circle_friend").ownedBy(suid)) {
			out.add(s(f, "friend_suid"));
		}
		return out;
	}

	/** Whether a user follows another. */
	public static boolean follows(Store store, String follower, String followed) {
		return followRow(store, follower, followed) != null;
	}

	/** The suids a user follows. */
	public static List<String> followedBy(Store store, String suid) {
		List<String> out = new ArrayList<>();
		for (JsonObject f : store.table("follow").ownedBy(suid)) {
			out.add(s(f, "follow_suid"));
		}
		return out;
	}

	// ---- friends ----

	/**
	 * CommunityFriendAddActivity: suid (the CC number typed), name (the name typed, which must be
	 * the name that user goes by) → a friend request to that user.
	 */
	JsonObject addFriend(Call c) {
		Store.User me = c.user();
		String suid = c.param("suid");
		String name = c.param("name");
		Store.User u = c.store.user(suid);
		if (name.isEmpty() || suid.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入姓名和用户号");
		}
		if (u == null) {
			return Call.status(NO_SUCH_USER, "该用户号不存在");
		}
		if (u != me && !name.equals(u.get("name"))) {
			return Call.status(NOT_ALLOWED, "姓名与用户号不符");
		}
		return requestFriend(c.store, me, u, 0);
	}

	/**
	 * FriendsActivityAdapter (a phone-book contact who has registered): mobile → a friend request
	 * to the first user of that mobile; status 1 on success (as its caller reads it).
	 */
	JsonObject addFriendByMobile(Call c) {
		Store.User me = c.user();
		List<Store.User> theirs = c.store.usersOf(c.store.account(c.param("mobile").replace(" ", "")));
		if (theirs.isEmpty()) {
			return Call.status(NO_SUCH_USER, "该手机号未注册");
		}
		return requestFriend(c.store, me, theirs.get(0), 1);
	}

	/** A friend request from me to u (renewed when one waits already); okStatus is what the caller reads as success. */
	private static JsonObject requestFriend(Store store, Store.User me, Store.User u, int okStatus) {
		if (u == me) {
			return Call.status(NOT_ALLOWED, "不能添加自己为好友");
		}
		if (friendRow(store, me.suid, u.suid) != null) {
			return Call.status(NOT_ALLOWED, "对方已经是您的好友");
		}
		JsonObject p = pendingPush(store, u.suid, PUSH_FRIEND, me.suid, null);
		if (p != null && s(p, "from_suid").equals(me.suid)) {
			p.addProperty("push_time", now());
		} else {
			addPush(store, u.suid, PUSH_FRIEND, me.suid, null, me.suid);
		}
		ApiStandIn.log("friend request " + me.suid + " -> " + u.suid);
		return Call.status(okStatus, "已发送好友请求");
	}

	// CircleFriendsNew2Fragment, CommunityFriendListActivity: p, pagesize → CommunityFriendListResult
	JsonObject friendList(Call c) {
		Store.User me = c.user();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject f : c.store.table("circle_friend").ownedBy(me.suid)) {
			Store.User u = c.store.user(s(f, "friend_suid"));
			if (u != null) {
				all.add(friendJson(f, u));
			}
		}
		return pageOf(c, all);
	}

	/** CommunityFriendDetailActivity: suid → CommunityFriendBean (a friend's entry, or the user as any user sees it) */
	JsonObject friendInfo(Call c) {
		Store.User me = c.user();
		Store.User u = c.store.user(c.param("suid"));
		if (u == null) {
			return Call.status(NO_SUCH_USER, "该用户不存在");
		}
		JsonObject f = friendRow(c.store, me.suid, u.suid);
		JsonObject out = f != null ? friendJson(f, u) : userBrief(u);
		out.addProperty("status", 0);
		out.addProperty("message", "");
		return out;
	}

	// CommunityFriendRemarkModifyActivity: suid, remark
	JsonObject modifyFriendRemark(Call c) {
		Store.User me = c.user();
		JsonObject f = friendRow(c.store, me.suid, c.param("suid"));
		if (f == null) {
			return Call.status(NOT_FOUND, "对方不是您的好友");
		}
		f.addProperty("remark", c.param("remark"));
		return Call.ok("修改成功");
	}

	// CommunityFriendDetailActivity: suid → both sides stop being friends
	JsonObject removeFriend(Call c) {
		Store.User me = c.user();
		String suid = c.param("suid");
		if (!unfriend(c.store, me.suid, suid)) {
			return Call.status(NOT_FOUND, "对方不是您的好友");
		}
		return Call.ok("删除成功");
	}

	/** CommunityFriendDetailActivity: suid (the friends to push to, comma separated), friend_suid (the friend pushed) */
	JsonObject pushFriend(Call c) {
		Store.User me = c.user();
		String pushed = c.param("friend_suid");
		if (c.store.user(pushed) == null) {
			return Call.status(NO_SUCH_USER, "该用户不存在");
		}
		List<String> to = suids(c.param("suid"));
		if (to.isEmpty()) {
			return Call.status(BAD_INPUT, "请选择好友");
		}
		int n = 0;
		for (String t : to) {
			if (t.equals(pushed) || friendRow(c.store, me.suid, t) == null || friendRow(c.store, t, pushed) != null) {
				continue;
			}
			if (pendingPush(c.store, t, PUSH_FRIEND, pushed, null) == null) {
				addPush(c.store, t, PUSH_FRIEND, pushed, null, me.suid);
			}
			n++;
		}
		if (n == 0) {
			return Call.status(NOT_ALLOWED, "所选好友已经是对方的好友");
		}
		return Call.ok("推送成功");
	}

	// CommunityFriendPushListActivity, FriendNewFragment: p, pagesize → CommunityFriendListResult (newest first)
	JsonObject pushFriendList(Call c) {
		Store.User me = c.user();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject p : pushesTo(c.store, me.suid, PUSH_FRIEND)) {
			Store.User u = c.store.user(s(p, "subject_suid"));
			if (u == null) {
				continue;
			}
			JsonObject o = userBrief(u);
			o.addProperty("id", s(p, "id"));
			o.addProperty("source", sourceOf(c.store, p));
			o.addProperty("push_time", s(p, "push_time"));
			o.addProperty("status", p.get("status").getAsInt());
			all.add(o);
		}
		return pageOf(c, all);
	}

	// CircleFriendsNew2Fragment: → CommunityPushBean (requests waiting for the user)
	JsonObject indexPush(Call c) {
		Store.User me = c.user();
		JsonObject out = Call.ok();
		out.addProperty("confirm_friend_count", countPending(c.store, me.suid, PUSH_FRIEND));
		out.addProperty("confirm_circle_count", countPending(c.store, me.suid, PUSH_CIRCLE));
		return out;
	}

	// id (a push), type (1 friend, 2 circle): the friend is added, or the circle joined
	JsonObject acceptPush(Call c) {
		Store.User me = c.user();
		JsonObject p = pushOf(c, me);
		if (p == null) {
			return Call.status(NOT_FOUND, "该推送不存在");
		}
		if (p.get("status").getAsInt() == ACCEPTED) {
			return Call.status(NOT_ALLOWED, "已经同意过了");
		}
		if (p.get("kind").getAsInt() == PUSH_FRIEND) {
			String other = s(p, "subject_suid");
			if (c.store.user(other) == null) {
				return Call.status(NO_SUCH_USER, "该用户不存在");
			}
			boolean request = other.equals(s(p, "from_suid"));
			String source = request ? "" : sourceOf(c.store, p);
			befriend(c.store, me.suid, other, request ? METHOD_ADD : METHOD_PUSHED, source);
			befriend(c.store, other, me.suid, request ? METHOD_ADD : METHOD_PUSHED, source);
		} else {
			JsonObject circle = c.store.table("circle").find(s(p, "circle_id"));
			if (circle == null) {
				return Call.status(NOT_FOUND, "该圈子已删除");
			}
			if (!isMember(circle, me.suid) && !s(circle, "suid").equals(me.suid)) {
				circle.getAsJsonArray("members").add(me.suid);
				joinInfo(circle).addProperty(me.suid, sourceOf(c.store, p));
			}
		}
		p.addProperty("status", ACCEPTED);
		return Call.ok("添加成功");
	}

	JsonObject ignorePush(Call c) {
		Store.User me = c.user();
		JsonObject p = pushOf(c, me);
		if (p == null) {
			return Call.status(NOT_FOUND, "该推送不存在");
		}
		if (p.get("status").getAsInt() == PENDING) {
			p.addProperty("status", IGNORED);
		}
		return Call.ok();
	}

	JsonObject deletePush(Call c) {
		Store.User me = c.user();
		JsonObject p = pushOf(c, me);
		if (p == null) {
			return Call.status(NOT_FOUND, "该推送不存在");
		}
		c.store.table("circle_push").remove(s(p, "id"));
		return Call.ok();
	}

	// ---- circles ----

	// CommunityCreateActivity: name, remark, member_suids (friends, comma separated)
	JsonObject createCircle(Call c) {
		Store.User me = c.user();
		String name = c.param("name");
		if (name.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入圈子名称");
		}
		JsonObject circle = new JsonObject();
		circle.addProperty("suid", me.suid);
		circle.addProperty("name", name);
		circle.addProperty("remark", c.param("remark"));
		circle.addProperty("create_time", now());
		circle.add("members", new JsonArray());
		circle.add("joined", new JsonObject());
		for (String m : suids(c.param("member_suids"))) {
			if (!m.equals(me.suid) && c.store.user(m) != null && !isMember(circle, m)) {
				circle.getAsJsonArray("members").add(m);
			}
		}
		c.store.table("circle").insert(circle);
		JsonObject out = Call.ok("创建成功");
		out.addProperty("id", s(circle, "id"));
		return out;
	}

	// CommunityListActivity, CommunityFragment: p, pagesize → CommunityListResult (own circles first, then joined ones)
	JsonObject circleList(Call c) {
		Store.User me = c.user();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject circle : c.store.table("circle").ownedBy(me.suid)) {
			all.add(circleJson(c.store, circle, me, false));
		}
		for (JsonObject circle : c.store.table("circle").where(x -> isMember(x, me.suid))) {
			all.add(circleJson(c.store, circle, me, false));
		}
		return pageOf(c, all);
	}

	// CommunityDetailActivity: id → CommunityBean with its members
	JsonObject circleInfo(Call c) {
		Store.User me = c.user();
		JsonObject circle = visibleCircle(c, me);
		if (circle == null) {
			return Call.status(NOT_FOUND, "该圈子不存在");
		}
		JsonObject out = circleJson(c.store, circle, me, true);
		out.addProperty("status", 0);
		out.addProperty("message", "");
		return out;
	}

	// CommunityRemarkModifyActivity: id, name, remark (the owner's)
	JsonObject modifyCircle(Call c) {
		Store.User me = c.user();
		JsonObject circle = ownCircle(c, me);
		if (circle == null) {
			return Call.status(NOT_ALLOWED, "只有圈子的创建者可以修改");
		}
		if (c.param("name").isEmpty()) {
			return Call.status(BAD_INPUT, "请输入圈子名称");
		}
		circle.addProperty("name", c.param("name"));
		circle.addProperty("remark", c.param("remark"));
		return Call.ok("修改成功");
	}

	JsonObject removeCircle(Call c) {
		Store.User me = c.user();
		JsonObject circle = ownCircle(c, me);
		if (circle == null) {
			return Call.status(NOT_ALLOWED, "只有圈子的创建者可以删除");
		}
		c.store.table("circle").remove(s(circle, "id"));
		for (JsonObject p : c.store.table("circle_push").where(x -> s(x, "circle_id").equals(s(circle, "id")))) {
			c.store.table("circle_push").remove(s(p, "id"));
		}
		return Call.ok("删除成功");
	}

	// CommunityDetailActivity: id, member_suids
	JsonObject addMember(Call c) {
		Store.User me = c.user();
		JsonObject circle = ownCircle(c, me);
		if (circle == null) {
			return Call.status(NOT_ALLOWED, "只有圈子的创建者可以添加成员");
		}
		int n = 0;
		for (String m : suids(c.param("member_suids"))) {
			if (!m.equals(me.suid) && c.store.user(m) != null && !isMember(circle, m)) {
				circle.getAsJsonArray("members").add(m);
				n++;
			}
		}
		if (n == 0) {
			return Call.status(BAD_INPUT, "所选好友已在圈子里");
		}
		return Call.ok("添加成员成功");
	}

	// CommunityListMemberAdapter: id, member_suids
	JsonObject removeMember(Call c) {
		Store.User me = c.user();
		JsonObject circle = ownCircle(c, me);
		if (circle == null) {
			return Call.status(NOT_ALLOWED, "只有圈子的创建者可以删除成员");
		}
		List<String> gone = suids(c.param("member_suids"));
		JsonArray kept = new JsonArray();
		for (JsonElement m : circle.getAsJsonArray("members")) {
			if (!gone.contains(m.getAsString())) {
				kept.add(m);
			}
		}
		if (kept.size() == circle.getAsJsonArray("members").size()) {
			return Call.status(NOT_FOUND, "该成员不在圈子里");
		}
		circle.add("members", kept);
		return Call.ok("删除成功");
	}

	// CommunityDetailActivity: suid (friends, comma separated), circle_id
	JsonObject pushCircle(Call c) {
		Store.User me = c.user();
		JsonObject circle = c.store.table("circle").find(c.param("circle_id"));
		if (circle == null || !(s(circle, "suid").equals(me.suid) || isMember(circle, me.suid))) {
			return Call.status(NOT_FOUND, "该圈子不存在");
		}
		int n = 0;
		for (String t : suids(c.param("suid"))) {
			if (c.store.user(t) == null || t.equals(s(circle, "suid")) || isMember(circle, t)) {
				continue;
			}
			if (pendingPush(c.store, t, PUSH_CIRCLE, null, s(circle, "id")) == null) {
				addPush(c.store, t, PUSH_CIRCLE, s(circle, "suid"), s(circle, "id"), me.suid);
			}
			n++;
		}
		if (n == 0) {
			return Call.status(NOT_ALLOWED, "所选好友已在圈子里");
		}
		return Call.ok("推送成功");
	}

	// CommunityPushListActivity, CommunityNewFragment: p, pagesize → CommunityListResult of circle pushes
	JsonObject pushCircleList(Call c) {
		Store.User me = c.user();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject p : pushesTo(c.store, me.suid, PUSH_CIRCLE)) {
			JsonObject circle = c.store.table("circle").find(s(p, "circle_id"));
			if (circle == null) {
				continue;
			}
			JsonObject o = circleJson(c.store, circle, me, false);
			o.addProperty("id", s(p, "id"));
			o.addProperty("source", sourceOf(c.store, p));
			o.addProperty("push_time", s(p, "push_time"));
			o.addProperty("status", p.get("status").getAsInt());
			all.add(o);
		}
		return pageOf(c, all);
	}

	// ---- follows ----

	// suid: the user to follow → status 0 (FollowNewAdapter, FollowNew2Adapter, SquareFollowAdapter read 0 as success)
	JsonObject follow(Call c) {
		Store.User me = c.user();
		Store.User u = c.store.user(c.param("suid"));
		if (u == null) {
			return Call.status(NO_SUCH_USER, "该用户不存在");
		}
		if (u == me) {
			return Call.status(NOT_ALLOWED, "不能关注自己");
		}
		if (followRow(c.store, me.suid, u.suid) == null) {
			JsonObject f = new JsonObject();
			f.addProperty("suid", me.suid);
			f.addProperty("follow_suid", u.suid);
			f.addProperty("follow_time", now());
			c.store.table("follow").insert(f);
		}
		return Call.ok("关注成功");
	}

	// suid: the user to unfollow → status 0
	JsonObject unfollow(Call c) {
		Store.User me = c.user();
		if (c.store.user(c.param("suid")) == null) {
			return Call.status(NO_SUCH_USER, "该用户不存在");
		}
		// as Follow/add, it holds whatever the state was (FriendFragment opens on "取消关注" when
		// the route gave no canFollow, and its first tap unfollows)
		JsonObject f = followRow(c.store, me.suid, c.param("suid"));
		if (f != null) {
			c.store.table("follow").remove(s(f, "id"));
		}
		return Call.ok("取消关注成功");
	}

	// MyFollowNewActivity, SquareMyFollowActivity: sort_method (, p, pagesize: a page, when given)
	// → FollowListBean (newest follow first)
	JsonObject followed(Call c) {
		Store.User me = c.user();
		JsonArray list = new JsonArray();
		List<JsonObject> rows = newestFirst(c.store.table("follow").ownedBy(me.suid), "follow_time");
		for (JsonObject f : Store.Table.page(rows, Math.max(0, c.intParam("p", 0)) + 1, c.intParam("pagesize", 0))) {
			Store.User u = c.store.user(s(f, "follow_suid"));
			if (u != null) {
				JsonObject o = followInfo(c.store, me, u);
				o.addProperty("follow_time", s(f, "follow_time"));
				o.addProperty("time", s(f, "follow_time"));
				list.add(o);
			}
		}
		JsonObject out = Call.ok();
		out.add("list", list);
		out.addProperty("total", rows.size());
		out.addProperty("banner", "");
		return out;
	}

	// FriendSearchActivity: name (part of a user's name or the CC number), p, pagesize → SearchListBean
	JsonObject search(Call c) {
		Store.User me = c.user();
		String key = c.param("name");
		if (key.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入搜索内容");
		}
		List<JsonObject> all = new ArrayList<>();
		for (Store.User u : c.store.users()) {
			if (u.get("name").contains(key) || u.suid.equals(key)) {
				all.add(followInfo(c.store, me, u));
			}
		}
		JsonObject out = Call.ok();
		JsonArray list = new JsonArray();
		for (JsonObject o : page(c, all)) {
			list.add(o);
		}
		out.add("list", list);
		out.addProperty("total", all.size());
		return out;
	}

	/**
	 * MayKnowActivity: → FollowBean (users): friends of the user's friends and classmates, not yet
	 * friends or followed, the user left out.
	 */
	JsonObject mayKnow(Call c) {
		Store.User me = c.user();
		Set<String> seen = new LinkedHashSet<>(friendsOf(c.store, me.suid));
		seen.addAll(followedBy(c.store, me.suid));
		seen.add(me.suid);
		Set<String> may = new LinkedHashSet<>();
		for (String f : friendsOf(c.store, me.suid)) {
			may.addAll(friendsOf(c.store, f));
		}
		for (Store.User u : classmatesOf(c.store, me)) {
			may.add(u.suid);
		}
		may.removeAll(seen);
		JsonArray users = new JsonArray();
		for (String s : may) {
			Store.User u = c.store.user(s);
			if (u != null) {
				users.add(followInfo(c.store, me, u));
			}
		}
		JsonObject out = Call.ok();
		out.add("users", users);
		return out;
	}

	// ---- contacts ----

	// ClassmateNewActivity: suid, p, pagesize → ClassmateListResult (same school and class in the profile)
	JsonObject classmates(Call c) {
		Store.User me = c.user();
		if (me.get("school_name").isEmpty()) {
			return Call.status(NOT_FOUND, "请先在个人资料里填写学校和班级");
		}
		List<JsonObject> all = new ArrayList<>();
		for (Store.User u : classmatesOf(c.store, me)) {
			JsonObject o = new JsonObject();
			o.addProperty("ccid", Integer.parseInt(u.suid));
			o.addProperty("name", u.get("name"));
			o.addProperty("faceimg", u.get("faceimg"));
			o.addProperty("birthday", u.get("birthday"));
			all.add(o);
		}
		JsonObject out = pageOf(c, all);
		out.addProperty("school_name", me.get("school_name"));
		out.addProperty("class_name", me.get("class_name"));
		// ClassmateNewActivity shows date + "级" + class_name: the year the class began (the grade the
		// profile gives when it is a year, else the year the user registered)
		String grade = me.get("grade");
		out.addProperty("date", grade.matches("\\d{4}") ? grade : Store.date(me.createdAt).substring(0, 4));
		return out;
	}

	/**
	 * FriendsActivity: mobile (a JSON list of the phone book's numbers) → CheckUserBean, status 1:
	 * type 1 not registered (invite), 2 a friend already, 3 registered, 4 invited or asked already.
	 */
	JsonObject checkMobile(Call c) {
		Store.User me = c.user();
		JsonArray mobiles;
		try {
			mobiles = JsonParser.parseString(c.param("mobile")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Call.status(BAD_INPUT, "手机号列表不正确");
		}
		List<String> friends = friendsOf(c.store, me.suid);
		JsonArray users = new JsonArray();
		for (JsonElement e : mobiles) {
			String m = e.getAsString().replace(" ", "");
			int type;
			List<Store.User> theirs = c.store.usersOf(c.store.account(m));
			if (theirs.isEmpty()) {
				type = invited(c.store, me.suid, m) ? 4 : 1;
			} else {
				type = 3;
				for (Store.User u : theirs) {
					if (friends.contains(u.suid)) {
						type = 2;
					} else if (type == 3 && pendingPush(c.store, u.suid, PUSH_FRIEND, me.suid, null) != null) {
						type = 4;
					}
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("mobile", e.getAsString());
			o.addProperty("type", type);
			users.add(o);
		}
		JsonObject out = Call.status(1, "");
		out.add("users", users);
		return out;
	}

	// InviteMessageActivity, SetFriendActivity: mobile → status 1 (the invitation is recorded; no SMS is sent from here)
	JsonObject smsInvite(Call c) {
		Store.User me = c.user();
		String mobile = c.param("mobile").replace(" ", "");
		if (!MOBILE.matcher(mobile).matches()) {
			return Call.status(BAD_INPUT, "手机号码格式不正确");
		}
		if (c.store.account(mobile) != null) {
			return Call.status(NOT_ALLOWED, "该手机号已注册，请直接添加好友");
		}
		JsonObject o = new JsonObject();
		o.addProperty("suid", me.suid);
		o.addProperty("mobile", mobile);
		o.addProperty("time", now());
		c.store.table("sms_invite").insert(o);
		ApiStandIn.log("SMS invitation from " + me.suid + " to " + mobile);
		return Call.status(1, "发送邀请成功");
	}

	// NewFriendsFragment: p, pagesize → FriendBean (the user's friends, status 1)
	JsonObject friend2List(Call c) {
		Store.User me = c.user();
		JsonArray list = new JsonArray();
		for (JsonObject f : c.store.table("circle_friend").ownedBy(me.suid)) {
			Store.User u = c.store.user(s(f, "friend_suid"));
			if (u == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("friend_ccid", u.suid);
			o.addProperty("realname", u.get("name"));
			o.addProperty("detail", s(f, "remark"));
			o.addProperty("mobile", f.has("mobile") ? s(f, "mobile") : "");
			o.addProperty("code", f.has("code") ? s(f, "code") : "");
			o.addProperty("faceimg", f.has("faceimg") ? s(f, "faceimg") : u.get("faceimg"));
			list.add(o);
		}
		JsonObject out = Call.status(list.size() > 0 ? 1 : -1, list.size() > 0 ? "" : "暂无好友");
		out.add("list", list);
		return out;
	}

	// SetFriendActivity: ccid → status 1
	JsonObject friend2Remove(Call c) {
		Store.User me = c.user();
		if (!unfriend(c.store, me.suid, c.param("ccid"))) {
			return Call.status(NOT_FOUND, "对方不是您的好友");
		}
		return Call.status(1, "删除成功");
	}

	// ModifyFriendActivity: ccid, detail (the remark), mobile, code → status 1
	JsonObject friend2Modify(Call c) {
		Store.User me = c.user();
		JsonObject f = friendRow(c.store, me.suid, c.param("ccid"));
		if (f == null) {
			return Call.status(NOT_FOUND, "对方不是您的好友");
		}
		if (c.has("mobile") && !MOBILE.matcher(c.param("mobile")).matches()) {
			return Call.status(BAD_INPUT, "手机号码格式不正确");
		}
		if (c.has("detail")) {
			f.addProperty("remark", c.param("detail"));
		}
		if (c.has("mobile")) {
			f.addProperty("mobile", c.param("mobile"));
		}
		if (c.has("code")) {
			f.addProperty("code", c.param("code"));
		}
		return Call.status(1, "修改成功");
	}

	// SetFriendActivity: ccid, faceimg (the uploaded picture's URL) → status 1
	JsonObject friend2Faceimg(Call c) {
		Store.User me = c.user();
		JsonObject f = friendRow(c.store, me.suid, c.param("ccid"));
		if (f == null) {
			return Call.status(NOT_FOUND, "对方不是您的好友");
		}
		f.addProperty("faceimg", c.param("faceimg"));
		return Call.status(1, "修改成功");
	}

	// ---- messages ----

	// MessagePresenter (MessageBoardNewActivity, MessageOtherActivity, SendMessageActivity): suid (the receiver), content → SimpleBean
	JsonObject sendMessage(Call c) {
		Store.User me = c.user();
		String content = c.param("content");
		Store.User to = c.store.user(c.param("suid"));
		if (content.isEmpty()) {
			return Call.status(BAD_INPUT, "内容不能为空!");
		}
		if (to == null) {
			return Call.status(NO_SUCH_USER, "该用户不存在");
		}
		JsonObject m = new JsonObject();
		m.addProperty("suid", me.suid);
		m.addProperty("to_suid", to.suid);
		m.addProperty("content", content);
		m.addProperty("create_at", now());
		m.add("hidden_for", new JsonArray());
		c.store.table("session_message").insert(m);
		JsonObject out = Call.ok("发送成功");
		out.addProperty("id", s(m, "id"));
		return out;
	}

	// MessageBoardNewActivity: suid, p, pagesize → SessionListResultBean (one row per other party, newest first)
	JsonObject sessionList(Call c) {
		Store.User me = c.user();
		Map<String, JsonObject> last = new LinkedHashMap<>();
		for (JsonObject m : newestFirst(messagesOf(c.store, me.suid), "create_at")) {
			String other = s(m, "suid").equals(me.suid) ? s(m, "to_suid") : s(m, "suid");
			if (!last.containsKey(other)) {
				last.put(other, m);
			}
		}
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, JsonObject> e : last.entrySet()) {
			Store.User u = c.store.user(e.getKey());
			if (u == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("suid", u.suid);
			o.addProperty("name", u.get("name"));
			o.addProperty("faceimg", u.get("faceimg"));
			o.addProperty("school", u.get("school_name"));
			o.addProperty("content", s(e.getValue(), "content"));
			o.addProperty("create_at", s(e.getValue(), "create_at"));
			o.addProperty("session_id", u.suid);
			all.add(o);
		}
		return pageOf(c, all);
	}

	// MessageOtherActivity: suid (the other party), p, pagesize → MessageListNewBean (newest first)
	JsonObject sessionDetail(Call c) {
		Store.User me = c.user();
		String other = c.param("suid");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject m : newestFirst(messagesOf(c.store, me.suid), "create_at")) {
			boolean between = s(m, "suid").equals(me.suid) ? s(m, "to_suid").equals(other) : s(m, "suid").equals(other);
			if (between) {
				all.add(messageJson(c.store, m));
			}
		}
		return pageOf(c, all);
	}

	// MessageListNewAdapter: message_id → the message is gone from the user's side
	JsonObject removeSessionMessage(Call c) {
		Store.User me = c.user();
		JsonObject m = c.store.table("session_message").find(c.param("message_id"));
		if (m == null || !partyOf(m, me.suid)) {
			return Call.status(NOT_FOUND, "该留言不存在");
		}
		hide(c.store, m, me.suid);
		return Call.ok("删除成功");
	}

	// SessionListNewAdapter: session_id (the other party) → the whole conversation is gone from the user's side
	JsonObject removeSession(Call c) {
		Store.User me = c.user();
		String other = c.param("session_id");
		int n = 0;
		for (JsonObject m : messagesOf(c.store, me.suid)) {
			if (s(m, "suid").equals(other) || s(m, "to_suid").equals(other)) {
				hide(c.store, m, me.suid);
				n++;
			}
		}
		if (n == 0) {
			return Call.status(NOT_FOUND, "该会话不存在");
		}
		return Call.ok("删除成功");
	}

	// MessageNewActivity: suid (the board's owner), p, pagesize → MessageListBean (messages sent to that user, newest first)
	JsonObject boardList(Call c) {
		Store.User me = c.user();
		String owner = c.has("suid") ? c.param("suid") : me.suid;
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject m : newestFirst(c.store.table("session_message").where(
				x -> s(x, "to_suid").equals(owner) && !hiddenFor(x, me.suid)), "create_at")) {
			Store.User from = c.store.user(s(m, "suid"));
			JsonObject o = new JsonObject();
			o.addProperty("id", s(m, "id"));
			o.addProperty("content", s(m, "content"));
			o.addProperty("ccid", s(m, "suid"));
			o.addProperty("realname", from == null ? "" : from.get("name"));
			o.addProperty("faceimg", from == null ? "" : from.get("faceimg"));
			o.addProperty("pubtime", s(m, "create_at"));
			o.addProperty("type", 1);
			o.add("child", new JsonArray());
			all.add(o);
		}
		return pageOf(c, all);
	}

	// MessageBoardNewActivity, MessageNewActivity, MessageOtherActivity: id → status 1 (their callers take 1 for success)
	JsonObject boardRemove(Call c) {
		Store.User me = c.user();
		JsonObject m = c.store.table("session_message").find(c.param("id"));
		if (m == null || !partyOf(m, me.suid)) {
			return Call.status(NOT_FOUND, "该留言不存在");
		}
		hide(c.store, m, me.suid);
		return Call.status(1, "删除成功");
	}

	// ---- helpers ----

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String now() {
		return Store.time(System.currentTimeMillis());
	}

	private static List<String> suids(String csv) {
		List<String> out = new ArrayList<>();
		for (String s : csv.split(",")) {
			if (!s.trim().isEmpty() && !out.contains(s.trim())) {
				out.add(s.trim());
			}
		}
		return out;
	}

	/** rows of page p (from 0) of pagesize */
	private static List<JsonObject> page(Call c, List<JsonObject> all) {
		int size = c.intParam("pagesize", 20);
		int p = Math.max(0, c.intParam("p", 0));
		return Store.Table.page(all, p + 1, size);
	}

	/** { status 0, total, total_page, page_size, page_index, list } */
	private static JsonObject pageOf(Call c, List<JsonObject> all) {
		int size = c.intParam("pagesize", 20);
		JsonObject out = Call.ok();
		JsonArray list = new JsonArray();
		for (JsonObject o : page(c, all)) {
			list.add(o);
		}
		out.addProperty("total", all.size());
		out.addProperty("total_page", size <= 0 ? 1 : (all.size() + size - 1) / size);
		out.addProperty("page_size", size);
		out.addProperty("page_index", Math.max(0, c.intParam("p", 0)));
		out.add("list", list);
		return out;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeField) {
		List<JsonObject> out = new ArrayList<>(rows);
		out.sort(Comparator.comparing((JsonObject o) -> s(o, timeField))
				.thenComparing(o -> Long.parseLong(s(o, "id"))).reversed());
		return out;
	}

	private static JsonObject friendRow(Store store, String owner, String friend) {
		for (JsonObject f : store.table("circle_friend").ownedBy(owner)) {
			if (s(f, "friend_suid").equals(friend)) {
				return f;
			}
		}
		return null;
	}

	private static void befriend(Store store, String owner, String friend, String method, String source) {
		if (friendRow(store, owner, friend) != null) {
			return;
		}
		JsonObject f = new JsonObject();
		f.addProperty("suid", owner);
		f.addProperty("friend_suid", friend);
		f.addProperty("remark", "");
		f.addProperty("create_method", method);
		f.addProperty("source", source);
		f.addProperty("add_time", now());
		store.table("circle_friend").insert(f);
	}

	private static boolean unfriend(Store store, String a, String b) {
		JsonObject ab = friendRow(store, a, b);
		if (ab == null) {
			return false;
		}
		store.table("circle_friend").remove(s(ab, "id"));
		JsonObject ba = friendRow(store, b, a);
		if (ba != null) {
			store.table("circle_friend").remove(s(ba, "id"));
		}
		return true;
	}

	private static JsonObject userBrief(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("suid", u.suid);
		o.addProperty("name", u.get("name"));
		o.addProperty("faceimg", u.get("faceimg"));
		o.addProperty("old_name", u.get("old_name"));
		return o;
	}

	/** CommunityFriendBean of a friend entry */
	private static JsonObject friendJson(JsonObject f, Store.User u) {
		JsonObject o = userBrief(u);
		o.addProperty("id", s(f, "id"));
		o.addProperty("add_time", s(f, "add_time"));
		o.addProperty("create_method", s(f, "create_method"));
		o.addProperty("remark", s(f, "remark"));
		o.addProperty("source", s(f, "source"));
		return o;
	}

	private static JsonObject addPush(Store store, String to, int kind, String subject, String circleId, String from) {
		JsonObject p = new JsonObject();
		p.addProperty("suid", to);
		p.addProperty("kind", kind);
		p.addProperty("subject_suid", subject);
		p.addProperty("circle_id", circleId == null ? "" : circleId);
		p.addProperty("from_suid", from);
		p.addProperty("push_time", now());
		p.addProperty("status", PENDING);
		store.table("circle_push").insert(p);
		store.notify(to, kind == PUSH_FRIEND ? "friend" : "circle");
		return p;
	}

	private static JsonObject pendingPush(Store store, String to, int kind, String subject, String circleId) {
		for (JsonObject p : store.table("circle_push").ownedBy(to)) {
			if (p.get("kind").getAsInt() == kind && p.get("status").getAsInt() == PENDING
					&& (subject == null || s(p, "subject_suid").equals(subject))
					&& (circleId == null || s(p, "circle_id").equals(circleId))) {
				return p;
			}
		}
		return null;
	}

	private static List<JsonObject> pushesTo(Store store, String suid, int kind) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : newestFirst(store.table("circle_push").ownedBy(suid), "push_time")) {
			if (p.get("kind").getAsInt() == kind) {
				out.add(p);
			}
		}
		return out;
	}

	private static int countPending(Store store, String suid, int kind) {
		int n = 0;
		for (JsonObject p : pushesTo(store, suid, kind)) {
			if (p.get("status").getAsInt() == PENDING) {
				n++;
			}
		}
		return n;
	}

	/** the push named by id that was sent to the user, of the type the app sends */
	private static JsonObject pushOf(Call c, Store.User me) {
		JsonObject p = c.store.table("circle_push").find(c.param("id"));
		if (p == null || !s(p, "suid").equals(me.suid)
				|| (c.has("type") && p.get("kind").getAsInt() != c.intParam("type", 0))) {
			return null;
		}
		return p;
	}

	/** who sent a push: shown as 来源 */
	private static String sourceOf(Store store, JsonObject p) {
		Store.User u = store.user(s(p, "from_suid"));
		return u == null ? "" : u.get("name");
	}

	private static boolean isMember(JsonObject circle, String suid) {
		for (JsonElement m : circle.getAsJsonArray("members")) {
			if (m.getAsString().equals(suid)) {
				return true;
			}
		}
		return false;
	}

	/** who pushed each member that joined by a push */
	private static JsonObject joinInfo(JsonObject circle) {
		if (!circle.has("joined")) {
			circle.add("joined", new JsonObject());
		}
		return circle.getAsJsonObject("joined");
	}

	private static JsonObject ownCircle(Call c, Store.User me) {
		JsonObject circle = c.store.table("circle").find(c.param("id"));
		return circle != null && s(circle, "suid").equals(me.suid) ? circle : null;
	}

	private static JsonObject visibleCircle(Call c, Store.User me) {
		JsonObject circle = c.store.table("circle").find(c.param("id"));
		if (circle == null) {
			return null;
		}
		if (s(circle, "suid").equals(me.suid) || isMember(circle, me.suid)) {
			return circle;
		}
		// a circle pushed to the user can be looked at before joining
		return pendingPush(c.store, me.suid, PUSH_CIRCLE, null, s(circle, "id")) != null ? circle : null;
	}

	/** CommunityBean of a circle as the user sees it (type 1 own, 2 joined); members with details */
	private static JsonObject circleJson(Store store, JsonObject circle, Store.User me, boolean withMembers) {
		boolean own = s(circle, "suid").equals(me.suid);
		JsonObject o = new JsonObject();
		o.addProperty("id", s(circle, "id"));
		o.addProperty("name", s(circle, "name"));
		o.addProperty("remark", s(circle, "remark"));
		o.addProperty("type", own ? 1 : 2);
		o.addProperty("cpid", "");
		o.addProperty("create_time", s(circle, "create_time"));
		o.addProperty("create_method", own ? METHOD_CREATED : METHOD_JOINED);
		o.addProperty("members_total", circle.getAsJsonArray("members").size());
		o.addProperty("bind_activities", SquarePaths.bound(store, s(circle, "id")).size());
		if (withMembers) {
			JsonArray members = new JsonArray();
			for (JsonElement m : circle.getAsJsonArray("members")) {
				Store.User u = store.user(m.getAsString());
				if (u != null) {
					members.add(userBrief(u));
				}
			}
			o.add("members", members);
		}
		return o;
	}

	private static JsonObject followRow(Store store, String follower, String followed) {
		for (JsonObject f : store.table("follow").ownedBy(follower)) {
			if (s(f, "follow_suid").equals(followed)) {
				return f;
			}
		}
		return null;
	}

	/** FollowInfo of a user as the viewer sees it */
	private static JsonObject followInfo(Store store, Store.User me, Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("suid", u.suid);
		o.addProperty("ccid", u.suid);
		o.addProperty("name", u.get("name"));
		o.addProperty("realname", u.get("name"));
		o.addProperty("faceimg", u.get("faceimg"));
		o.addProperty("birthday", u.get("birthday"));
		o.addProperty("school_name", u.get("school_name"));
		o.addProperty("class_name", u.get("class_name"));
		o.addProperty("follow", follows(store, me.suid, u.suid));
		o.addProperty("relate_type", friendRow(store, me.suid, u.suid) != null ? 1 : 0);
		return o;
	}

	private static List<Store.User> classmatesOf(Store store, Store.User me) {
		List<Store.User> out = new ArrayList<>();
		String school = me.get("school_name");
		if (school.isEmpty()) {
			return out;
		}
		for (Store.User u : store.users()) {
			if (u != me && school.equals(u.get("school_name")) && me.get("class_name").equals(u.get("class_name"))) {
				out.add(u);
			}
		}
		return out;
	}

	private static boolean invited(Store store, String suid, String mobile) {
		for (JsonObject o : store.table("sms_invite").ownedBy(suid)) {
			if (s(o, "mobile").equals(mobile)) {
				return true;
			}
		}
		return false;
	}

	private static boolean partyOf(JsonObject m, String suid) {
		return s(m, "suid").equals(suid) || s(m, "to_suid").equals(suid);
	}

	private static boolean hiddenFor(JsonObject m, String suid) {
		for (JsonElement e : m.getAsJsonArray("hidden_for")) {
			if (e.getAsString().equals(suid)) {
				return true;
			}
		}
		return false;
	}

	private static void hide(Store store, JsonObject m, String suid) {
		synchronized (store) {
			if (!hiddenFor(m, suid)) {
				m.getAsJsonArray("hidden_for").add(suid);
			}
		}
	}

	/** the messages the user sent or received and has not removed */
	private static List<JsonObject> messagesOf(Store store, String suid) {
		return store.table("session_message").where(m -> partyOf(m, suid) && !hiddenFor(m, suid));
	}

	/** MessageNewBean */
	private static JsonObject messageJson(Store store, JsonObject m) {
		Store.User from = store.user(s(m, "suid"));
		JsonObject o = new JsonObject();
		o.addProperty("message_id", s(m, "id"));
		o.addProperty("suid", s(m, "suid"));
		o.addProperty("name", from == null ? "" : from.get("name"));
		o.addProperty("faceimg", from == null ? "" : from.get("faceimg"));
		o.addProperty("content", s(m, "content"));
		o.addProperty("create_at", s(m, "create_at"));
		return o;
	}
}
