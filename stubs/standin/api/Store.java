/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * Store: everything the app has sent, kept in memory for as long as the stand-in runs.
 */
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

	/** 一个手机号：一个密码，最多 3 个用户（RegisterNewActivity: str_space_133） */
	public static final int MAX_USERS_PER_MOBILE = 3;
	/** 短信验证码有效期 */
	public static final long SMS_CODE_TTL_MS = 10 * 60 * 1000L;

	public static class Account {
		public String mobile;
		public String password;
		public final List<String> suids = new ArrayList<>();
		/** 最近一次登录的用户，登录不带 suid 时登录这个 */
		public String lastSuid;
	}

	public static class User {
		public String suid;
		public String mobile;
		public long createdAt;
		public boolean kPlan;
		/** 资料：键是 LoginInfo 的字段名（name, faceimg, sex, birthday, province, city, school_name …） */
		public final JsonObject info = new JsonObject();

		public String get(String field) {
			JsonElement e = info.get(field);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}
	}

	public static class Session {
		public String uuid;
		public String suid;
		public String deviceToken;
		public long since;
	}

	public static class StoredFile {
		public String key;
		public String bucket;
		public String ownerSuid;
		public String mimeType;
		public String fname;
		public String hash;
		public byte[] data;
		public long putTime;
	}

	/** 支付订单：只有测试自己的调用（ApiStandIn.setOrderPaid）能把它置为已付 */
	public static class Order {
		public String tradeId;
		public String suid;
		public JsonObject fields = new JsonObject();
		public boolean paid;
		public long createdAt;
		public long paidAt;
	}

	/** 新版本：由测试或启动命令发布（ApiStandIn.publishRelease），升级检测据此回答 */
	public static class Release {
		public int version;
		public String url;
		public String message;
	}

	/** 开屏广告：由测试发布（ApiStandIn.addAdvert） */
	public static class Advert {
		public String advid;
		public String advimg;
		public String advclickurl;
	}

	/**
	 * A list of records for an area's paths (photos, albums, packages …): each row a JsonObject
	 * with an "id" the store gives (one count for all tables, so a bare id names one row of any kind)
	 * and, by convention, the owner's "suid".
	 */
	public class Table {
		private final List<JsonObject> rows = new ArrayList<>();

		public synchronized JsonObject insert(JsonObject row) {
			row.addProperty("id", String.valueOf(nextRowId.getAndIncrement()));
			rows.add(row);
			return row;
		}

		public synchronized JsonObject find(String id) {
			for (JsonObject r : rows) {
				if (r.has("id") && r.get("id").getAsString().equals(id)) {
					return r;
				}
			}
			return null;
		}

		public synchronized boolean remove(String id) {
			return rows.remove(find(id));
		}

		public synchronized List<JsonObject> where(Predicate<JsonObject> p) {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject r : rows) {
				if (p.test(r)) {
					out.add(r);
				}
			}
			return out;
		}

		public List<JsonObject> ownedBy(String suid) {
			return where(r -> r.has("suid") && r.get("suid").getAsString().equals(suid));
		}

		public int count(String suid) {
			return ownedBy(suid).size();
		}

		/** 第 p 页（从 1 起），每页 size 条 */
		public static List<JsonObject> page(List<JsonObject> all, int p, int size) {
			if (size <= 0) {
				return all;
			}
			int from = Math.max(0, (p - 1) * size);
			if (from >= all.size()) {
				return new ArrayList<>();
			}
			return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Long> smsExpiry = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	private final Map<String, StoredFile> files = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Long> traffic = new HashMap<>();
	private final List<TrafficUse> trafficLog = new ArrayList<>();
	private final Map<String, Map<String, Integer>> unread = new HashMap<>();
	private final Map<String, Table> tables = new HashMap<>();
	private final java.util.concurrent.atomic.AtomicLong nextRowId = new java.util.concurrent.atomic.AtomicLong(1);
	private final List<Advert> adverts = new ArrayList<>();
	private Release release;
	private long nextSuid = 100001;
	private long nextTrade = 1;

	// ---- 账号 ----

	public synchronized Account account(String mobile) {
		return mobile == null ? null : accounts.get(mobile.trim());
	}

	public synchronized User user(String suid) {
		return suid == null ? null : users.get(suid);
	}

	/** 所有注册的用户（按注册先后）：搜索、同学、可能认识的人 */
	public synchronized List<User> users() {
		return new ArrayList<>(users.values());
	}

	public synchronized List<User> usersOf(Account a) {
		List<User> out = new ArrayList<>();
		if (a != null) {
			for (String s : a.suids) {
				User u = users.get(s);
				if (u != null) {
					out.add(u);
				}
			}
		}
		return out;
	}

	/** 注册：手机号没有账号时建账号（密码为此次所填），再在其下加一个用户 */
	public synchronized User addUser(String mobile, String password, String name) {
		Account a = accounts.get(mobile);
		if (a == null) {
			a = new Account();
			a.mobile = mobile;
			a.password = password;
			accounts.put(mobile, a);
		}
		User u = new User();
		u.suid = String.valueOf(nextSuid++);
		u.mobile = mobile;
		u.createdAt = System.currentTimeMillis();
		u.info.addProperty("name", name);
		users.put(u.suid, u);
		a.suids.add(u.suid);
		return u;
	}

	/** 注销：删去用户及其会话；账号没有用户了也删去 */
	public synchronized void removeUser(User u) {
		users.remove(u.suid);
		sessions.values().removeIf(s -> s.suid.equals(u.suid));
		Account a = accounts.get(u.mobile);
		if (a != null) {
			a.suids.remove(u.suid);
			if (u.suid.equals(a.lastSuid)) {
				a.lastSuid = null;
			}
			if (a.suids.isEmpty()) {
				accounts.remove(a.mobile);
			}
		}
	}

	/** 换手机号：账号连同其下所有用户移到新手机号 */
	public synchronized boolean moveAccount(String from, String to) {
		Account a = accounts.get(from);
		if (a == null || accounts.containsKey(to)) {
			return false;
		}
		accounts.remove(from);
		a.mobile = to;
		accounts.put(to, a);
		for (User u : usersOf(a)) {
			u.mobile = to;
		}
		return true;
	}

	// ---- 会话 ----

	public synchronized Session openSession(User u, String deviceToken) {
		Session s = new Session();
		s.uuid = UUID.randomUUID().toString();
		s.suid = u.suid;
		s.deviceToken = deviceToken == null ? "" : deviceToken;
		s.since = System.currentTimeMillis();
		sessions.put(s.uuid, s);
		Account a = accounts.get(u.mobile);
		if (a != null) {
			a.lastSuid = u.suid;
		}
		return s;
	}

	public synchronized Session session(String uuid) {
		return uuid == null ? null : sessions.get(uuid);
	}

	public synchronized List<Session> sessionsOf(String suid) {
		List<Session> out = new ArrayList<>();
		for (Session s : sessions.values()) {
			if (s.suid.equals(suid)) {
				out.add(s);
			}
		}
		return out;
	}

	public synchronized void closeSession(String uuid) {
		sessions.remove(uuid);
	}

	/** 关闭一个用户的所有会话（其他设备下线） */
	public synchronized int closeSessionsOf(String suid) {
		int before = sessions.size();
		sessions.values().removeIf(s -> s.suid.equals(suid));
		return before - sessions.size();
	}

	// ---- 短信验证码 ----

	public synchronized String issueSmsCode(String mobile, String type) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		smsCodes.put(mobile + "|" + type, code);
		smsExpiry.put(mobile + "|" + type, System.currentTimeMillis() + SMS_CODE_TTL_MS);
		lastSms.put(mobile, code);
		return code;
	}

	/** 校验验证码（不用掉）：对且未过期才返回 true */
	public synchronized boolean smsCodeOk(String mobile, String type, String code) {
		String k = mobile + "|" + type;
		String want = smsCodes.get(k);
		Long until = smsExpiry.get(k);
		return want != null && code != null && until != null && System.currentTimeMillis() <= until
				&& want.equals(code.trim());
	}

	/** 校验并用掉验证码：对才返回 true，用过即失效 */
	public synchronized boolean useSmsCode(String mobile, String type, String code) {
		String k = mobile + "|" + type;
		if (!smsCodeOk(mobile, type, code)) {
			return false;
		}
		smsCodes.remove(k);
		smsExpiry.remove(k);
		return true;
	}

	public synchronized String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	// ---- 文件（七牛上传） ----

	public synchronized void putFile(StoredFile f) {
		files.put(f.key, f);
	}

	public synchronized StoredFile file(String key) {
		return files.get(key);
	}

	/** 符合条件的存储文件，按上传先后 */
	public synchronized List<StoredFile> files(Predicate<StoredFile> p) {
		List<StoredFile> out = new ArrayList<>();
		for (StoredFile f : files.values()) {
			if (p.test(f)) {
				out.add(f);
			}
		}
		out.sort((a, b) -> Long.compare(a.putTime, b.putTime));
		return out;
	}

	public synchronized boolean removeFile(String key) {
		return files.remove(key) != null;
	}

	/** 一个用户上传的字节数（已用空间） */
	public synchronized long usedBytes(String suid) {
		long n = 0;
		for (StoredFile f : files.values()) {
			if (suid.equals(f.ownerSuid)) {
				n += f.data.length;
			}
		}
		return n;
	}

	/** 一次流量消耗：谁的、何时、多少字节、哪一类（resource 资源下载，community 社区） */
	public static class TrafficUse {
		public String suid;
		public long time;
		public long bytes;
		public String type;
	}

	/** 从存储下载走的字节数记在文件主人名下（已用流量） */
	public synchronized void addTraffic(String suid, long bytes) {
		addTraffic(suid, bytes, "resource");
	}

	/** 同上，并记一条消耗记录（流量消耗记录按此列出） */
	public synchronized void addTraffic(String suid, long bytes, String type) {
		if (suid != null) {
			traffic.merge(suid, bytes, Long::sum);
			TrafficUse t = new TrafficUse();
			t.suid = suid;
			t.time = System.currentTimeMillis();
			t.bytes = bytes;
			t.type = type;
			trafficLog.add(t);
		}
	}

	/** 一个用户的流量消耗记录（先后为序） */
	public synchronized List<TrafficUse> trafficLog(String suid) {
		List<TrafficUse> out = new ArrayList<>();
		for (TrafficUse t : trafficLog) {
			if (t.suid.equals(suid)) {
				out.add(t);
			}
		}
		return out;
	}

	public synchronized long trafficBytes(String suid) {
		return traffic.getOrDefault(suid, 0L);
	}

	// ---- 订单 ----

	public synchronized Order createOrder(String suid, JsonObject fields) {
		Order o = new Order();
		o.tradeId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
				+ String.format(Locale.ROOT, "%06d", nextTrade++);
		o.suid = suid;
		o.fields = fields;
		o.createdAt = System.currentTimeMillis();
		orders.put(o.tradeId, o);
		return o;
	}

	public synchronized Order order(String tradeId) {
		return tradeId == null ? null : orders.get(tradeId);
	}

	public synchronized List<Order> ordersOf(String suid) {
		List<Order> out = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.suid.equals(suid)) {
				out.add(o);
			}
		}
		return out;
	}

	public synchronized boolean setPaid(String tradeId) {
		Order o = orders.get(tradeId);
		if (o == null) {
			return false;
		}
		o.paid = true;
		o.paidAt = System.currentTimeMillis();
		return true;
	}

	// ---- 未读提醒（卡包、圈子、好友） ----

	/** 给用户记一条新提醒，kind 为 mark_read 的类别名：package、circle、friend */
	public synchronized void notify(String suid, String kind) {
		unread.computeIfAbsent(suid, k -> new HashMap<>()).merge(kind, 1, Integer::sum);
	}

	public synchronized int unread(String suid, String kind) {
		Map<String, Integer> m = unread.get(suid);
		return m == null ? 0 : m.getOrDefault(kind, 0);
	}

	public synchronized void markRead(String suid, String kind) {
		Map<String, Integer> m = unread.get(suid);
		if (m != null) {
			m.remove(kind);
		}
	}

	// ---- 其他 ----

	public synchronized Table table(String name) {
		return tables.computeIfAbsent(name, k -> new Table());
	}

	public synchronized void setRelease(Release r) {
		release = r;
	}

	public synchronized Release release() {
		return release;
	}

	public synchronized void addAdvert(Advert a) {
		a.advid = String.valueOf(adverts.size() + 1);
		adverts.add(a);
	}

	public synchronized Advert latestAdvert() {
		return adverts.isEmpty() ? null : adverts.get(adverts.size() - 1);
	}

	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format(Locale.ROOT, "%02x", x));
		}
		return sb.toString();
	}

	public static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
	}

	public static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
	}
}
