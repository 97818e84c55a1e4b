/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * FilePaths: file folders and their files (Filefolder/*, File/*), and the security cabinet
 * (Security/*: its own password, login, lock-out and reset; SecurityFileFolder/*, SecurityFile/*
 * with decrypt). Callers: ui/file (FileFolderListActivity, FileFolderList2Activity,
 * FileFolderCreateActivity, FileFolderEditActivity, FileListActivity, FileEditActivity,
 * FileFolderListMoveActivity, FileSearchListActivity), ui/albumNew/SearchActivity (type 6),
 * ui/securityFile (the list, create, edit, move screens and the CommonDialogSecurity* dialogs),
 * ui/publish/mode FilePublishNewMode and SecurityFilePublishNewMode (after PublishNewService has
 * uploaded the files through the qiniu SDK to CloudStorage).
 *
 * Rows (Store.table, owner in "suid", times "yyyy-MM-dd HH:mm:ss"):
 *   filefolder:   filefolder_id, title, description, timestamp ("yyyy-MM"), subject_id,
 *                 subject_title, security (a cabinet folder), file_num, fsize, create_at,
 *                 modify_at, lastopen_at. One table for both kinds, so that the filefolder_id that
 *                 Album/remove and Subject/* (WorksPaths: subject type "filefolder") receive names
 *                 one folder.
 *   file:         file_id, filefolder_id, title, file_ext (no dot), file_url, key, fsize, is_mark,
 *                 create_at, modify_at, lastopen_at (PackagePaths sends and receives these rows).
 *   securityfile: the same fields, file_url empty: the stored bytes (key) are kept encrypted
 *                 (AES-CTR with the user's cabinet key, iv per file) and come out only through
 *                 SecurityFile/decrypt, as a plain copy that is deleted at its delete_time.
 *   security:     one per user: password (what the app sends: MD5Util.stringToMD5 of the 8 digits),
 *                 aes (the cabinet key), fails, blocked_until, last_login_time, login_type, and the
 *                 open cabinet session: sc_uuid (the app session that logged in) and sc_token.
 *
 * The cabinet: Security/get_status answers 1 while no password is set, 2 (with release_time) while
 * locked out after MAX_FAILS wrong passwords, else 0 with the last login (and closes any open
 * cabinet session: each opening of the cabinet asks for the password; the app loads the folders
 * only after a login). SecurityFileFolder/* and SecurityFile/* answer NOT_OPEN unless the
 * request's uuid is the session that logged in.
 *
 * Lists page from p = 0 (FileFolderListActivity, FileListActivity … start at 0 and add 1).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FilePaths implements Area {

	public static final int BAD_INPUT = 3113001;
	public static final int NOT_FOUND = 3113002;
	/** the cabinet is not open for this session (no login, or a later get_status locked it) */
	public static final int NOT_OPEN = 3113003;
	public static final int WRONG_PASSWORD = 3113004;
	public static final int LOCKED = 3113005;
	public static final int PASSWORD_SET = 3113006;
	public static final int BAD_SMS_CODE = 3113007;

	/** Security/get_status: what the list screen shows (SecurityFileFolderListActivity.showSecurityPop) */
	public static final int STATUS_LOGIN = 0;
	public static final int STATUS_NO_PASSWORD = 1;
	public static final int STATUS_LOCKED = 2;

	/** wrong cabinet passwords in a row before the cabinet locks, and for how long */
	public static final int MAX_FAILS = 5;
	public static final long LOCK_MS = 30 * 60 * 1000L;
	/** how long a decrypted copy stays downloadable */
	public static final long DECRYPTED_TTL_MS = 10 * 60 * 1000L;
	/** FileFolderCreateActivity, FileEditActivity: at most 30 characters */
	public static final int MAX_TITLE = 30;
	public static final int MAX_DESCRIPTION = 4000;

	/** MD5Util.stringToMD5: 32 lower-case hex digits */
	private static final Pattern MD5 = Pattern.compile("^[0-9a-f]{32}$");
	private static final Pattern YEAR_MONTH = Pattern.compile("^\\d{4}-\\d{2}$");
	private static final String DECRYPTED_PREFIX = "decrypted/";

	@Override
	public void addTo(Routes r) {
		r.add("Filefolder/get_list", c -> folderList(c, false));
		r.add("Filefolder/create", c -> folderCreate(c, false));
		r.add("Filefolder/modify", c -> folderModify(c, false));
		r.add("Filefolder/remove", c -> folderRemove(c, false));
		r.add("File/get_list", c -> fileList(c, false));
		r.add("File/create", c -> fileCreate(c, false));
		r.add("File/modify", c -> fileModify(c, false));
		r.add("File/remove", c -> fileRemove(c, false));
		r.add("File/move", c -> fileMove(c, false));
		// FileListActivity, SecurityFileListActivity, PublishFile2Activity …: 删除文件夹 posts here
		// with filefolder_id (AlbumPaths hands it over)
		r.add("Album/remove:filefolder_id", this::albumRemoveFolder);

		r.add("Security/get_status", this::status);
		r.add("Security/set_password", this::setPassword);
		r.add("Security/login", this::login);
		r.add("Security/reset_password", this::resetPassword);
		r.add("SecurityFileFolder/get_list", cabinet(c -> folderList(c, true)));
		r.add("SecurityFileFolder/create", cabinet(c -> folderCreate(c, true)));
		r.add("SecurityFileFolder/modify", cabinet(c -> folderModify(c, true)));
		r.add("SecurityFileFolder/remove", cabinet(c -> folderRemove(c, true)));
		r.add("SecurityFile/get_list", cabinet(c -> fileList(c, true)));
		r.add("SecurityFile/create", cabinet(c -> fileCreate(c, true)));
		r.add("SecurityFile/modify", cabinet(c -> fileModify(c, true)));
		r.add("SecurityFile/remove", cabinet(c -> fileRemove(c, true)));
		r.add("SecurityFile/move", cabinet(c -> fileMove(c, true)));
		r.add("SecurityFile/decrypt", cabinet(this::decrypt));
	}

	// ======================= folders =======================

	/**
	 * FileFolderListActivity, FileFolderList2Activity (subject_id), FileFolderListMoveActivity,
	 * SecurityFileFolderListActivity, SecurityFileFolderListMoveActivity: uuid, p, pagesize, sort
	 * ("timestamp desc", "create_at desc", "title asc", "last_open_at desc") → {status, total,
	 * list: [FileFolderBean]}.
	 */
	JsonElement folderList(Call c, boolean security) {
		Store.User u = c.user();
		String subject = c.param("subject_id");
		List<JsonObject> rows = c.store.table("filefolder").where(f -> u.suid.equals(str(f, "suid"))
				&& isSecurity(f) == security && (subject.isEmpty() || subject.equals(str(f, "subject_id"))));
		rows.sort(folderOrder(c.param("sort")));
		JsonArray list = new JsonArray();
		for (JsonObject f : page(c, rows)) {
			list.add(folderJson(f));
		}
		JsonObject out = Call.ok();
		out.addProperty("total", rows.size());
		out.add("list", list);
		return out;
	}

	/** FileFolderCreateActivity, SecurityFileFolderCreateActivity: uuid, title, description, timestamp, subject_id → HttpCreateAlbumResult */
	JsonElement folderCreate(Call c, boolean security) {
		Store.User u = c.user();
		JsonObject f = new JsonObject();
		f.addProperty("suid", u.suid);
		f.addProperty("timestamp", Store.date(System.currentTimeMillis()).substring(0, 7));
		f.addProperty("subject_id", "");
		f.addProperty("subject_title", "");
		f.addProperty("security", security);
		f.addProperty("is_default", false);
		f.addProperty("file_num", 0);
		f.addProperty("fsize", "0");
		stamp(f, true);
		JsonObject refused = edit(c, u, f);
		if (refused != null) {
			return refused;
		}
		c.store.table("filefolder").insert(f);
		f.addProperty("filefolder_id", str(f, "id"));
		return okWithId("新建文件夹成功", f);
	}

	/** FileFolderEditActivity, SecurityFileFolderEditActivity: uuid, filefolder_id, title, description, timestamp, subject_id */
	JsonElement folderModify(Call c, boolean security) {
		Store.User u = c.user();
		JsonObject f = folder(c, u, c.param("filefolder_id"), security);
		if (f == null) {
			return Call.status(NOT_FOUND, "文件夹不存在");
		}
		JsonObject refused = edit(c, u, f);
		if (refused != null) {
			return refused;
		}
		stamp(f, false);
		return okWithId("编辑文件夹成功", f);
	}

	/** FileFolderListActivity.clickDelete, SecurityFileFolderListActivity.clickDelete: uuid, filefolder_id; the folder goes with its files */
	JsonElement folderRemove(Call c, boolean security) {
		Store.User u = c.user();
		JsonObject f = folder(c, u, c.param("filefolder_id"), security);
		if (f == null) {
			return Call.status(NOT_FOUND, "文件夹不存在");
		}
		removeFolder(c.store, f);
		return Call.ok("删除文件夹成功");
	}

	/** Album/remove with filefolder_id (the folder screens' 删除文件夹): a file folder, or a cabinet folder while the cabinet is open */
	JsonElement albumRemoveFolder(Call c) throws Exception {
		JsonObject f = c.store.table("filefolder").find(c.param("filefolder_id"));
		boolean security = f != null && isSecurity(f) && c.user().suid.equals(str(f, "suid"));
		return security ? cabinet(x -> folderRemove(x, true)).handle(c) : folderRemove(c, false);
	}

	// ======================= files =======================

	/**
	 * FileListActivity, SecurityFileListActivity: uuid, filefolder_id, p, pagesize, order_field
	 * (modify_at, filename, fsize), order_direction, lastopen ("1": the folder is being opened) →
	 * FileListResult (the folder's title, description, times, fsize; total; list: [FileBean]).
	 * SearchActivity (type 6): uuid, filename (part of the name), timestamp ("yyyy-MM", "yyyy" or
	 * "MM" of the upload) and no folder → every file of the user's that matches.
	 */
	JsonElement fileList(Call c, boolean security) {
		Store.User u = c.user();
		String table = security ? "securityfile" : "file";
		JsonObject out = Call.ok();
		List<JsonObject> rows;
		if (c.has("filefolder_id")) {
			JsonObject f = folder(c, u, c.param("filefolder_id"), security);
			if (f == null) {
				return Call.status(NOT_FOUND, "文件夹不存在");
			}
			if ("1".equals(c.param("lastopen"))) {
				f.addProperty("lastopen_at", Store.time(System.currentTimeMillis()));
			}
			rows = filesIn(c.store, table, str(f, "id"));
			for (String k : new String[]{"title", "description", "create_at", "modify_at", "lastopen_at", "fsize"}) {
				out.addProperty(k, str(f, k));
			}
		} else {
			String name = c.param("filename").toLowerCase(Locale.ROOT);
			String ts = c.param("timestamp");
			rows = c.store.table(table).where(x -> u.suid.equals(str(x, "suid"))
					&& fullName(x).toLowerCase(Locale.ROOT).contains(name) && monthMatches(str(x, "create_at"), ts));
			out.addProperty("title", "");
			out.addProperty("fsize", String.valueOf(sum(rows)));
		}
		rows.sort(fileOrder(c.param("order_field"), c.param("order_direction")));
		JsonArray list = new JsonArray();
		for (JsonObject x : page(c, rows)) {
			list.add(fileJson(x, security));
		}
		out.addProperty("total", rows.size());
		out.add("list", list);
		return out;
	}

	/**
	 * FilePublishNewMode, SecurityFilePublishNewMode: uuid, filefolder_id, fileArr (JSON: [{file_url,
	 * file_size, file_title, file_ext}], file_url being where the upload is stored). A missing
	 * title or extension is taken from the name the upload carried. Cabinet uploads are encrypted
	 * in the store.
	 */
	JsonElement fileCreate(Call c, boolean security) throws Exception {
		Store.User u = c.user();
		JsonObject f = folder(c, u, c.param("filefolder_id"), security);
		if (f == null) {
			return Call.status(NOT_FOUND, "文件夹不存在");
		}
		JsonArray arr;
		try {
			arr = JsonParser.parseString(c.param("fileArr")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Call.status(BAD_INPUT, "请添加文件");
		}
		if (arr.size() == 0) {
			return Call.status(BAD_INPUT, "请添加文件");
		}
		List<Store.StoredFile> stored = new ArrayList<>();
		for (JsonElement e : arr) {
			String url = str(e.getAsJsonObject(), "file_url");
			Store.StoredFile sf = url.startsWith(CloudStorage.FILE_DOMAIN) ? c.store.file(url.substring(CloudStorage.FILE_DOMAIN.length())) : null;
			if (sf == null || !u.suid.equals(sf.ownerSuid)) {
				return Call.status(NOT_FOUND, "文件未上传成功，请重新上传");
			}
			stored.add(sf);
		}
		String table = security ? "securityfile" : "file";
		for (int i = 0; i < arr.size(); i++) {
			JsonObject in = arr.get(i).getAsJsonObject();
			Store.StoredFile sf = stored.get(i);
			String name = str(in, "file_title").isEmpty() ? sf.fname : str(in, "file_title");
			String ext = str(in, "file_ext").isEmpty() ? ext(sf.fname) : str(in, "file_ext").replaceFirst("^\\.", "");
			if (str(in, "file_title").isEmpty() && !ext.isEmpty() && name.toLowerCase(Locale.ROOT).endsWith("." + ext.toLowerCase(Locale.ROOT))) {
				name = name.substring(0, name.length() - ext.length() - 1);
			}
			JsonObject x = new JsonObject();
			x.addProperty("suid", u.suid);
			x.addProperty("filefolder_id", str(f, "id"));
			x.addProperty("title", name);
			x.addProperty("file_ext", ext);
			x.addProperty("key", sf.key);
			x.addProperty("file_url", security ? "" : CloudStorage.FILE_DOMAIN + sf.key);
			x.addProperty("fsize", String.valueOf(sf.data.length));
			x.addProperty("thumb", "");
			x.addProperty("is_mark", 0);
			stamp(x, true);
			if (security) {
				x.addProperty("iv", c.store.randomHex(16));
				sf.data = crypt(Cipher.ENCRYPT_MODE, cabinet(c.store, u), x, sf.data);
			}
			c.store.table(table).insert(x);
			x.addProperty("file_id", str(x, "id"));
		}
		refreshFolder(c.store, f);
		stamp(f, false);
		ApiStandIn.log((security ? "cabinet" : "folder") + " " + str(f, "id") + " of user " + u.suid + ": " + arr.size() + " files added");
		return Call.ok("上传成功");
	}

	/** FileEditActivity, SecurityFileEditActivity: uuid, file_id, file_title */
	JsonElement fileModify(Call c, boolean security) {
		Store.User u = c.user();
		JsonObject x = file(c, u, c.param("file_id"), security);
		if (x == null) {
			return Call.status(NOT_FOUND, "文件不存在");
		}
		String title = c.param("file_title");
		if (title.isEmpty()) {
			return Call.status(BAD_INPUT, "文件名称不能为空");
		}
		if (title.length() > MAX_TITLE) {
			return Call.status(BAD_INPUT, "文件名称不能超过30个字");
		}
		x.addProperty("title", title);
		stamp(x, false);
		return okWithId("文件更名成功", x);
	}

	/** FileListActivity.deleteFile2, SecurityFileListActivity.deleteFile2: uuid, file_ids ("a,b") */
	JsonElement fileRemove(Call c, boolean security) {
		Store.User u = c.user();
		List<JsonObject> rows = files(c, u, c.param("file_ids"), security);
		if (rows == null) {
			return Call.status(NOT_FOUND, "文件不存在");
		}
		for (JsonObject x : rows) {
			c.store.table(security ? "securityfile" : "file").remove(str(x, "id"));
			if (security) {
				c.store.removeFile(str(x, "key"));
			}
			refreshFolder(c.store, c.store.table("filefolder").find(str(x, "filefolder_id")));
		}
		return Call.ok("删除文件成功");
	}

	/** FileListActivity, SecurityFileListActivity (after the move screen): uuid, file_ids, target_filefolder_id */
	JsonElement fileMove(Call c, boolean security) {
		Store.User u = c.user();
		JsonObject target = folder(c, u, c.param("target_filefolder_id"), security);
		if (target == null) {
			return Call.status(NOT_FOUND, "目标文件夹不存在");
		}
		List<JsonObject> rows = files(c, u, c.param("file_ids"), security);
		if (rows == null) {
			return Call.status(NOT_FOUND, "文件不存在");
		}
		for (JsonObject x : rows) {
			JsonObject from = c.store.table("filefolder").find(str(x, "filefolder_id"));
			x.addProperty("filefolder_id", str(target, "id"));
			stamp(x, false);
			refreshFolder(c.store, from);
		}
		refreshFolder(c.store, target);
		return Call.ok("移动成功");
	}

	// ======================= the cabinet =======================

	/** SecurityFileFolderListActivity.SecurityGetStatus: uuid → SecurityResultBean (see the class comment) */
	JsonElement status(Call c) {
		Store.User u = c.user();
		JsonObject s = security(c.store, u);
		if (str(s, "password").isEmpty()) {
			return Call.status(STATUS_NO_PASSWORD, "");
		}
		long until = num(str(s, "blocked_until"));
		if (until > System.currentTimeMillis()) {
			JsonObject out = Call.status(STATUS_LOCKED, "");
			out.addProperty("release_time", Store.time(until));
			out.addProperty("blocking_time", Store.time(until - LOCK_MS));
			out.addProperty("reason", "密码连续输错" + MAX_FAILS + "次");
			return out;
		}
		close(s);
		JsonObject out = Call.status(STATUS_LOGIN, "");
		for (String k : new String[]{"last_login_time", "login_type", "ip", "platform"}) {
			out.addProperty(k, str(s, k));
		}
		out.addProperty("fsize", String.valueOf(sum(c.store.table("securityfile").ownedBy(u.suid))));
		return out;
	}

	/** CommonDialogSecuritySetPassword: uuid, password (the MD5 of the 8 digits); only while none is set */
	JsonElement setPassword(Call c) {
		Store.User u = c.user();
		JsonObject s = security(c.store, u);
		if (!str(s, "password").isEmpty()) {
			return Call.status(PASSWORD_SET, "已设置过登入密码，忘记密码请重新设置");
		}
		String password = c.param("password");
		if (!MD5.matcher(password).matches()) {
			return Call.status(BAD_INPUT, "请输入正确的8位密码");
		}
		s.addProperty("password", password);
		return Call.ok("设置登入密码成功");
	}

	/** CommonDialogSecurityLogin: uuid, password (MD5), type ("APP") → SecurityLoginBean (sc_token) */
	JsonElement login(Call c) {
		Store.Session session = c.session();
		Store.User u = c.store.user(session.suid);
		JsonObject s = security(c.store, u);
		if (str(s, "password").isEmpty()) {
			return Call.status(BAD_INPUT, "请先设置登入密码");
		}
		long now = System.currentTimeMillis();
		long until = num(str(s, "blocked_until"));
		if (until > now) {
			return Call.status(LOCKED, "保密文件已被锁定，将于" + Store.time(until).substring(0, 16) + "解锁");
		}
		if (!str(s, "password").equalsIgnoreCase(c.param("password"))) {
			int fails = (int) num(str(s, "fails")) + 1;
			s.addProperty("fails", fails);
			if (fails >= MAX_FAILS) {
				s.addProperty("fails", 0);
				s.addProperty("blocked_until", now + LOCK_MS);
				return Call.status(LOCKED, "密码连续输错" + MAX_FAILS + "次，保密文件已被锁定，将于"
						+ Store.time(now + LOCK_MS).substring(0, 16) + "解锁");
			}
			return Call.status(WRONG_PASSWORD, "登入密码错误，还可以尝试" + (MAX_FAILS - fails) + "次");
		}
		s.addProperty("fails", 0);
		s.addProperty("sc_uuid", session.uuid);
		s.addProperty("sc_token", c.store.randomHex(16));
		s.addProperty("last_login_time", Store.time(now));
		s.addProperty("login_type", c.has("type") ? c.param("type") : "APP");
		s.addProperty("ip", c.exchange.getRemoteAddress().getAddress().getHostAddress());
		s.addProperty("platform", "Android");
		JsonObject out = Call.ok("登入成功");
		out.addProperty("sc_token", str(s, "sc_token"));
		return out;
	}

	/**
	 * CommonDialogSecurityResetPassword: uuid, mobile (the user's own), sms_code (sent with type
	 * "sc_reset" through SpaceUser/send_sms_code), password (MD5). The new password ends the lock
	 * and any open cabinet session.
	 */
	JsonElement resetPassword(Call c) {
		Store.User u = c.user();
		if (!u.mobile.equals(c.param("mobile"))) {
			return Call.status(BAD_INPUT, "请输入本账号绑定的手机号");
		}
		String password = c.param("password");
		if (!MD5.matcher(password).matches()) {
			return Call.status(BAD_INPUT, "请输入正确的8位密码");
		}
		if (!c.store.useSmsCode(u.mobile, "sc_reset", c.param("sms_code"))) {
			return Call.status(BAD_SMS_CODE, "验证码错误或已过期");
		}
		JsonObject s = security(c.store, u);
		s.addProperty("password", password);
		s.addProperty("fails", 0);
		s.addProperty("blocked_until", 0);
		close(s);
		return Call.ok("重新设置登入密码成功");
	}

	/**
	 * SecurityFileListActivity.SecurityFileDecrypt: uuid, file_id, async, sc_token (of the login)
	 * → SecurityFileDecryptBean: a plain copy of the file at download_url until delete_time.
	 */
	JsonElement decrypt(Call c) throws Exception {
		Store.User u = c.user();
		JsonObject s = security(c.store, u);
		if (!str(s, "sc_token").equals(c.param("sc_token"))) {
			return Call.status(NOT_OPEN, "请重新登入保密柜");
		}
		JsonObject x = file(c, u, c.param("file_id"), true);
		if (x == null) {
			return Call.status(NOT_FOUND, "文件不存在");
		}
		Store.StoredFile enc = c.store.file(str(x, "key"));
		if (enc == null) {
			return Call.status(NOT_FOUND, "文件不存在");
		}
		long now = System.currentTimeMillis();
		purgeDecrypted(c.store, s, now);
		Store.StoredFile plain = new Store.StoredFile();
		String task = c.store.randomHex(8);
		String name = fullName(x).replace('/', '_');
		plain.key = DECRYPTED_PREFIX + task + "/" + name;
		plain.bucket = enc.bucket;
		plain.ownerSuid = u.suid;
		plain.mimeType = enc.mimeType;
		plain.fname = fullName(x);
		plain.hash = CloudStorage.etag(enc.data);
		plain.data = crypt(Cipher.DECRYPT_MODE, cabinet(c.store, u), x, enc.data);
		plain.putTime = now;
		c.store.putFile(plain);
		JsonArray copies = s.has("decrypted") ? s.getAsJsonArray("decrypted") : new JsonArray();
		JsonObject copy = new JsonObject();
		copy.addProperty("key", plain.key);
		copy.addProperty("delete_at", now + DECRYPTED_TTL_MS);
		copies.add(copy);
		s.add("decrypted", copies);
		JsonObject out = Call.ok("解密成功");
		out.addProperty("task_id", task);
		out.addProperty("download_url", CloudStorage.FILE_DOMAIN + DECRYPTED_PREFIX + task + "/"
				+ URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
		out.addProperty("delete_time", Store.time(now + DECRYPTED_TTL_MS));
		return out;
	}

	// ======================= shared =======================

	static boolean isSecurity(JsonObject f) {
		return f.has("security") && f.get("security").getAsBoolean();
	}

	/** the user's cabinet state (made on first use) */
	private static JsonObject security(Store store, Store.User u) {
		List<JsonObject> rows = store.table("security").ownedBy(u.suid);
		if (!rows.isEmpty()) {
			return rows.get(0);
		}
		JsonObject s = new JsonObject();
		s.addProperty("suid", u.suid);
		s.addProperty("password", "");
		s.addProperty("aes", store.randomHex(16));
		s.addProperty("fails", 0);
		s.addProperty("blocked_until", 0);
		return store.table("security").insert(s);
	}

	/** whether this request's session is the one that opened the cabinet */
	private static boolean open(Call c, Store.User u) {
		JsonObject s = security(c.store, u);
		String sc = str(s, "sc_uuid");
		return !sc.isEmpty() && (sc.equals(c.param("uuid")) || sc.equals(c.param("token")))
				&& num(str(s, "blocked_until")) <= System.currentTimeMillis();
	}

	private static void close(JsonObject s) {
		s.addProperty("sc_uuid", "");
		s.addProperty("sc_token", "");
	}

	/** A cabinet path: it answers NOT_OPEN unless this request's session opened the cabinet. */
	private static Handler cabinet(Handler h) {
		return c -> open(c, c.user()) ? h.handle(c) : Call.status(NOT_OPEN, "请先登入保密柜");
	}

	private static byte[] cabinet(Store store, Store.User u) {
		return hex(str(security(store, u), "aes"));
	}

	/** AES-CTR with the cabinet key and the file's iv: the same call encrypts and decrypts */
	private static byte[] crypt(int mode, byte[] key, JsonObject file, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(hex(str(file, "iv"))));
		return cipher.doFinal(data);
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** deletes the plain copies whose delete_time has passed */
	private static void purgeDecrypted(Store store, JsonObject s, long now) {
		if (!s.has("decrypted")) {
			return;
		}
		JsonArray keep = new JsonArray();
		for (JsonElement e : s.getAsJsonArray("decrypted")) {
			JsonObject copy = e.getAsJsonObject();
			if (num(str(copy, "delete_at")) <= now) {
				store.removeFile(str(copy, "key"));
			} else {
				keep.add(copy);
			}
		}
		s.add("decrypted", keep);
	}

	/** Call.ok with the message and the id of the row made or changed (HttpCreateAlbumResult) */
	private static JsonObject okWithId(String message, JsonObject r) {
		JsonObject out = Call.ok(message);
		out.addProperty("id", str(r, "id"));
		return out;
	}

	/** Sets the folder's title, description, timestamp (when one is given) and subject from the request; else why not. */
	private static JsonObject edit(Call c, Store.User u, JsonObject f) {
		String title = c.param("title");
		if (title.isEmpty()) {
			return Call.status(BAD_INPUT, "文件夹名称不能为空");
		}
		if (title.length() > MAX_TITLE) {
			return Call.status(BAD_INPUT, "文件夹名称不能超过30个字");
		}
		if (c.param("description").length() > MAX_DESCRIPTION) {
			return Call.status(BAD_INPUT, "文件夹描述不能超过4000个字");
		}
		if (c.has("subject_id") && !setSubject(c.store, f, u, c.param("subject_id"))) {
			return Call.status(NOT_FOUND, "主题不存在");
		}
		f.addProperty("title", title);
		f.addProperty("description", c.param("description"));
		if (YEAR_MONTH.matcher(c.param("timestamp")).matches()) {
			f.addProperty("timestamp", c.param("timestamp"));
		}
		return null;
	}

	/** the user's folder of that kind, or null */
	private static JsonObject folder(Call c, Store.User u, String id, boolean security) {
		JsonObject f = id.isEmpty() ? null : c.store.table("filefolder").find(id);
		return f != null && u.suid.equals(str(f, "suid")) && isSecurity(f) == security ? f : null;
	}

	private static JsonObject file(Call c, Store.User u, String id, boolean security) {
		JsonObject x = id.isEmpty() ? null : c.store.table(security ? "securityfile" : "file").find(id);
		return x != null && u.suid.equals(str(x, "suid")) ? x : null;
	}

	/** the user's files of the ids ("a,b"); null when there are none or one is missing */
	private static List<JsonObject> files(Call c, Store.User u, String ids, boolean security) {
		List<JsonObject> out = new ArrayList<>();
		for (String id : ids.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JsonObject x = file(c, u, id.trim(), security);
			if (x == null) {
				return null;
			}
			if (!out.contains(x)) {
				out.add(x);
			}
		}
		return out.isEmpty() ? null : out;
	}

	private static List<JsonObject> filesIn(Store store, String table, String folderId) {
		return store.table(table).where(x -> folderId.equals(str(x, "filefolder_id")));
	}

	private static void removeFolder(Store store, JsonObject f) {
		String table = isSecurity(f) ? "securityfile" : "file";
		for (JsonObject x : filesIn(store, table, str(f, "id"))) {
			store.table(table).remove(str(x, "id"));
			if (isSecurity(f)) {
				store.removeFile(str(x, "key"));
			}
		}
		store.table("filefolder").remove(str(f, "id"));
	}

	/** keeps the folder's file_num and fsize (which WorksPaths' subject sums read) up to date */
	private static void refreshFolder(Store store, JsonObject f) {
		if (f == null) {
			return;
		}
		List<JsonObject> in = filesIn(store, isSecurity(f) ? "securityfile" : "file", str(f, "id"));
		f.addProperty("file_num", in.size());
		f.addProperty("fsize", String.valueOf(sum(in)));
	}

	private static boolean setSubject(Store store, JsonObject f, Store.User u, String subjectId) {
		JsonObject s = store.table("subject").find(subjectId);
		if (s == null || !u.suid.equals(str(s, "suid"))) {
			return false;
		}
		f.addProperty("subject_id", subjectId);
		f.addProperty("subject_title", str(s, "title"));
		return true;
	}

	/** FileFolderBean (subject_title read from the subject, which may have been renamed or removed) */
	private static JsonObject folderJson(JsonObject f) {
		JsonObject o = new JsonObject();
		o.addProperty("filefolder_id", str(f, "id"));
		for (String k : new String[]{"title", "description", "fsize", "timestamp", "subject_id", "subject_title",
				"create_at", "modify_at", "lastopen_at"}) {
			o.addProperty(k, str(f, k));
		}
		o.addProperty("file_num", (int) num(str(f, "file_num")));
		o.addProperty("is_default", false);
		return o;
	}

	/** FileBean */
	private static JsonObject fileJson(JsonObject x, boolean security) {
		JsonObject o = new JsonObject();
		o.addProperty("file_id", str(x, "id"));
		o.addProperty("title", str(x, "title"));
		o.addProperty("file_ext", str(x, "file_ext"));
		o.addProperty("file_url", security ? "" : str(x, "file_url"));
		o.addProperty("thumb", str(x, "thumb"));
		o.addProperty("fsize", str(x, "fsize"));
		o.addProperty("create_at", str(x, "create_at"));
		return o;
	}

	private static Comparator<JsonObject> folderOrder(String sort) {
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject f) -> str(f, "create_at"))
				.thenComparingLong(f -> num(str(f, "id"))).reversed();
		switch (sort) {
			case "create_at desc":
				return newest;
			case "title asc":
				return Comparator.comparing((JsonObject f) -> str(f, "title")).thenComparing(newest);
			case "last_open_at desc":
				return Comparator.comparing((JsonObject f) -> str(f, "lastopen_at")).reversed().thenComparing(newest);
			default: // "timestamp desc"
				return Comparator.comparing((JsonObject f) -> str(f, "timestamp")).reversed().thenComparing(newest);
		}
	}

	private static Comparator<JsonObject> fileOrder(String field, String direction) {
		Comparator<JsonObject> byId = Comparator.comparingLong(x -> num(str(x, "id")));
		Comparator<JsonObject> order;
		switch (field) {
			case "filename":
				order = Comparator.comparing(FilePaths::fullName).thenComparing(byId);
				break;
			case "fsize":
				order = Comparator.comparingLong((JsonObject x) -> num(str(x, "fsize"))).thenComparing(byId);
				break;
			default: // modify_at
				order = Comparator.comparing((JsonObject x) -> str(x, "modify_at")).thenComparing(byId);
				break;
		}
		return "asc".equalsIgnoreCase(direction) ? order : order.reversed();
	}

	/** "yyyy-MM", "yyyy" or "MM" (SearchActivity.search) against a "yyyy-MM-dd …" time; empty matches all */
	private static boolean monthMatches(String time, String ts) {
		if (ts.isEmpty()) {
			return true;
		}
		if (time.length() < 7) {
			return false;
		}
		if (ts.length() == 4) {
			return time.startsWith(ts);
		}
		if (ts.length() <= 2) {
			return time.substring(5, 7).equals(ts.length() == 1 ? "0" + ts : ts);
		}
		return time.startsWith(ts);
	}

	private static List<JsonObject> page(Call c, List<JsonObject> rows) {
		int size = c.intParam("pagesize", 0);
		return size <= 0 ? rows : Store.Table.page(rows, c.intParam("p", 0) + 1, size);
	}

	private static long sum(List<JsonObject> files) {
		long n = 0;
		for (JsonObject x : files) {
			n += num(str(x, "fsize"));
		}
		return n;
	}

	private static String fullName(JsonObject x) {
		return str(x, "file_ext").isEmpty() ? str(x, "title") : str(x, "title") + "." + str(x, "file_ext");
	}

	private static String ext(String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
	}

	private static void stamp(JsonObject r, boolean created) {
		String t = Store.time(System.currentTimeMillis());
		if (created) {
			r.addProperty("create_at", t);
			r.addProperty("lastopen_at", t);
		}
		r.addProperty("modify_at", t);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static long num(String s) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
