/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * AccountPaths: register (with an SMS code the stand-in issues and logs), log in and out, forgot
 * password, bound users of a mobile and switching among them, user info, password and mobile
 * changes, account deactivation, the space's privacy setting (Space/modify_info) and the region
 * lists of the profile's city pickers (Location/*). Callers: ui/login (RegisterNewActivity,
 * LoginNewActivity, ForgetPasswordActivity), ui/setting, PopupWindowUtil (switch user),
 * SpaceApplication.
 *
 * A mobile is one account with one password and up to three users (RegisterNewActivity shows
 * "一个手机号最多可注册3个账号"); a user is what the app calls suid/ccid. Login answers a LoginBean
 * (status 0, user = LoginInfo, multi_users = the mobile's users); a wrong password or an unknown
 * mobile is refused with a message, which LoginNewActivity shows.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Pattern;

public class AccountPaths implements Area {

	/** LoginNewActivity shows a dialog for this status and logs in again with cancel_deactivate=true */
	public static final int LOGGED_IN_ELSEWHERE = 3101001;
	public static final int WRONG_PASSWORD = 3101002;
	public static final int NOT_REGISTERED = 3101003;
	public static final int BAD_SMS_CODE = 3101004;
	public static final int BAD_INPUT = 3101005;
	public static final int NO_SUCH_USER = 3101006;

	/** LoginInfo fields a new user has before editing the profile */
	private static final String[][] PROFILE_DEFAULTS = {
			{"sex", "-1"}, {"birthday", ""}, {"province", ""}, {"city", ""}, {"school_name", ""},
			{"class_name", ""}, {"grade", ""}, {"old_name", ""}, {"faceimg", ""}, {"privated", "0"}};

	/** util.StringUtil.isMobile */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Tables whose rows count into LoginInfo's *_num fields; the areas that serve them keep their
	 * rows in Store.table(name) with the owner in "suid".
	 */
	private static final String[][] COUNTS = {
			{"blog_num", "blog"}, {"photo_num", "photo"}, {"video_num", "video"}, {"work_num", "work"},
			{"honor_num", "honor"}, {"link_num", "link"}, {"document_num", "file"}};

	@Override
	public void addTo(Routes r) {
		r.add("SpaceUser/send_sms_code", this::sendSmsCode);
		r.add("SpaceUser/get_bind_users", this::bindUsers);
		r.add("SpaceUser/signup", this::signup);
		r.add("SpaceUser/login", this::login);
		r.add("SpaceUser/reset_password", this::resetPassword);
		r.add("SpaceUser/modify_password", this::modifyPassword);
		r.add("SpaceUser/Logout", this::logout);
		r.add("SpaceUser/deactivate", this::deactivate);
		r.add("SpaceUser/modify_mobile", this::modifyMobile);
		r.add("SpaceUser/refresh_device_token", this::refreshDeviceToken);
		r.add("Client/device_token", this::clientDeviceToken);
		r.add("User/get_info", this::userInfo);
		r.add("Space/get_info", this::userInfo);
		r.add("User/modify_info", this::modifyInfo);
		r.add("Space/modify_info", this::modifyPrivacy);
		r.add("Location/get_province", this::provinces);
		r.add("Location/get_city", this::cities);
		r.add("Location/get_county", this::counties);
	}

	// SpaceHttpRequest.sendSmsCode: mobile, type (signup, reset_password, modify_mobile, deactivate_account, sc_reset)
	JsonObject sendSmsCode(Call c) {
		String mobile = c.param("mobile");
		String type = c.param("type");
		if (!MOBILE.matcher(mobile).matches()) {
			return Call.status(BAD_INPUT, "手机号码格式不正确");
		}
		if (type.isEmpty()) {
			return Call.status(BAD_INPUT, "缺少验证码类型");
		}
		Store.Account a = c.store.account(mobile);
		if ("signup".equals(type) && a != null && a.suids.size() >= Store.MAX_USERS_PER_MOBILE) {
			return Call.status(BAD_INPUT, "一个手机号最多可注册3个账号");
		}
		if (("reset_password".equals(type) || "deactivate_account".equals(type)) && a == null) {
			return Call.status(NOT_REGISTERED, "该手机号未注册");
		}
		String code = c.store.issueSmsCode(mobile, type);
		ApiStandIn.log("SMS to " + mobile + " (" + type + "): " + code);
		return Call.ok("验证码发送成功");
	}

	// RegisterNewActivity: mobile → RegisterBindUserListBean
	JsonObject bindUsers(Call c) {
		String mobile = c.param("mobile");
		if (!MOBILE.matcher(mobile).matches()) {
			return Call.status(BAD_INPUT, "手机号码格式不正确");
		}
		List<Store.User> users = c.store.usersOf(c.store.account(mobile));
		JsonArray list = new JsonArray();
		for (Store.User u : users) {
			JsonObject o = new JsonObject();
			o.addProperty("suid", u.suid);
			o.addProperty("name", u.get("name"));
			o.addProperty("faceimg", u.get("faceimg"));
			list.add(o);
		}
		JsonObject out = Call.ok();
		out.addProperty("can_signup", users.size() < Store.MAX_USERS_PER_MOBILE);
		out.addProperty("signup_count", users.size());
		out.add("signup_users", list);
		return out;
	}

	// SpaceHttpRequest.registerSpace: mobile, password, name, sms_code
	JsonObject signup(Call c) {
		String mobile = c.param("mobile");
		String password = c.param("password");
		String name = c.param("name");
		if (!MOBILE.matcher(mobile).matches()) {
			return Call.status(BAD_INPUT, "请输入正确的手机号");
		}
		if (name.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入姓名");
		}
		Store.Account a = c.store.account(mobile);
		if (a != null && a.suids.size() >= Store.MAX_USERS_PER_MOBILE) {
			return Call.status(BAD_INPUT, "一个手机号最多可注册3个账号");
		}
		// a new user on a mobile that has users shares its password (the app hides the fields)
		if (a == null && password.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入密码");
		}
		if (!c.store.useSmsCode(mobile, "signup", c.param("sms_code"))) {
			return Call.status(BAD_SMS_CODE, "验证码错误或已过期");
		}
		Store.User u = c.store.addUser(mobile, password, name);
		ApiStandIn.log("signed up " + mobile + " as user " + u.suid + " (" + name + ")");
		JsonObject out = Call.ok("注册成功");
		out.addProperty("suid", u.suid);
		return out;
	}

	// SpaceHttpRequest.loginSpace: mobile, password, suid, cancel_deactivate, u_device_token … → LoginBean
	JsonObject login(Call c) {
		String mobile = c.param("mobile");
		if (!MOBILE.matcher(mobile).matches()) {
			return Call.status(BAD_INPUT, "手机号码格式不正确");
		}
		Store.Account a = c.store.account(mobile);
		if (a == null) {
			return Call.status(NOT_REGISTERED, "该手机号未注册");
		}
		if (!passwordMatches(a.password, c.param("password"))) {
			return Call.status(WRONG_PASSWORD, "密码错误");
		}
		String suid = c.param("suid");
		if (suid.isEmpty() || "null".equals(suid)) {
			suid = a.lastSuid != null ? a.lastSuid : a.suids.get(0);
		} else if (!a.suids.contains(suid)) {
			return Call.status(NO_SUCH_USER, "该用户不属于此手机号");
		}
		Store.User u = c.store.user(suid);
		String device = c.param("u_device_token");
		boolean force = c.boolParam("cancel_deactivate");
		for (Store.Session s : c.store.sessionsOf(u.suid)) {
			if (!s.deviceToken.equals(device) && !force) {
				return Call.status(LOGGED_IN_ELSEWHERE, "该账号已在其他设备登录");
			}
		}
		// one session per user: an earlier one (this device's or, when forced, another's) ends
		c.store.closeSessionsOf(u.suid);
		Store.Session s = c.store.openSession(u, device);
		ApiStandIn.log("login " + mobile + " user " + u.suid + " uuid " + s.uuid);
		JsonObject out = Call.ok("登录成功");
		out.addProperty("type", 0);
		out.add("user", userJson(c.store, u, s));
		out.add("multi_users", multiUsers(c.store, u));
		out.add("friend", new JsonArray());
		return out;
	}

	// ForgetPasswordActivity: mobile, password, sms_code
	JsonObject resetPassword(Call c) {
		String mobile = c.param("mobile");
		String password = c.param("password");
		Store.Account a = c.store.account(mobile);
		if (a == null) {
			return Call.status(NOT_REGISTERED, "该手机号未注册");
		}
		if (password.isEmpty()) {
			return Call.status(BAD_INPUT, "请输入新密码");
		}
		if (!c.store.useSmsCode(mobile, "reset_password", c.param("sms_code"))) {
			return Call.status(BAD_SMS_CODE, "验证码错误或已过期");
		}
		setPassword(c.store, a, password);
		return Call.ok("密码重置成功");
	}

	// MotifyPasswrodActivity: uuid, oldpassword, password
	JsonObject modifyPassword(Call c) {
		Store.User u = c.user();
		Store.Account a = c.store.account(u.mobile);
		if (!passwordMatches(a.password, c.param("oldpassword"))) {
			return Call.status(WRONG_PASSWORD, "原密码错误");
		}
		if (c.param("password").isEmpty()) {
			return Call.status(BAD_INPUT, "新密码不能为空");
		}
		setPassword(c.store, a, c.param("password"));
		return Call.ok("修改密码成功");
	}

	// SettingNewFragment.requestLoginOut: uuid (status 0 ends the session in the app)
	JsonObject logout(Call c) {
		Store.Session s = c.session();
		c.store.closeSession(s.uuid);
		return Call.ok("已退出登录");
	}

	// PopupWindowUtil.showDeleteAccountPop → SpaceHttpRequest.deactivateUser: uuid, sms_code, reason
	JsonObject deactivate(Call c) {
		Store.User u = c.user();
		if (!c.store.useSmsCode(u.mobile, "deactivate_account", c.param("sms_code"))) {
			return Call.status(BAD_SMS_CODE, "验证码错误或已过期");
		}
		c.store.removeUser(u);
		ApiStandIn.log("deactivated user " + u.suid);
		return Call.ok("账号已注销");
	}

	// ModifyPhoneActivity: uuid, new_mobile, current_mobile_sms_code, new_mobile_sms_code
	JsonObject modifyMobile(Call c) {
		Store.User u = c.user();
		String to = c.param("new_mobile");
		if (!MOBILE.matcher(to).matches()) {
			return Call.status(BAD_INPUT, "手机号码格式不正确");
		}
		if (c.store.account(to) != null) {
			return Call.status(BAD_INPUT, "该手机号已注册");
		}
		// 两个验证码都对才用掉：一个输错，两个都还能再用
		if (!c.store.smsCodeOk(u.mobile, "modify_mobile", c.param("current_mobile_sms_code"))
				|| !c.store.useSmsCode(to, "modify_mobile", c.param("new_mobile_sms_code"))) {
			return Call.status(BAD_SMS_CODE, "验证码错误或已过期");
		}
		c.store.useSmsCode(u.mobile, "modify_mobile", c.param("current_mobile_sms_code"));
		c.store.moveAccount(u.mobile, to);
		return Call.ok("手机号修改成功");
	}

	// SpaceHttpRequest.refreshDeviceToken: uuid, u_device_token
	JsonObject refreshDeviceToken(Call c) {
		c.session().deviceToken = c.param("u_device_token");
		return Call.ok();
	}

	// MainActivity.uploadDeviceToken: uuid, platform, devicetoken
	JsonObject clientDeviceToken(Call c) {
		c.session().deviceToken = c.param("devicetoken");
		return Call.ok();
	}

	// SpaceHttpRequest.getUserInfo / getSpaceInfo: uuid, suid → LoginBean
	JsonObject userInfo(Call c) {
		Store.Session s = c.session();
		Store.User me = c.store.user(s.suid);
		String suid = c.has("suid") ? c.param("suid") : me.suid;
		Store.User u = c.store.user(suid);
		if (u == null) {
			return Call.status(NO_SUCH_USER, "用户不存在");
		}
		JsonObject out = Call.ok();
		if (u == me) {
			out.add("user", userJson(c.store, me, s));
			out.add("multi_users", multiUsers(c.store, me));
		} else {
			out.add("user", userJson(c.store, u, null));
		}
		out.add("friend", new JsonArray());
		return out;
	}

	/**
	 * SettingUserInfoActivity.modify: uuid, item, content. That screen takes status 1 as success
	 * (and only there), so this path answers 1.
	 */
	JsonObject modifyInfo(Call c) {
		Store.User u = c.user();
		String item = c.param("item");
		String content = c.param("content");
		String field;
		switch (item) {
			case "faceimg":
			case "name":
			case "sex":
			case "birthday":
			case "province":
			case "city":
			case "grade":
				field = item;
				break;
			case "school":
				field = "school_name";
				break;
			case "class":
				field = "class_name";
				break;
			default:
				return Call.status(BAD_INPUT, "不能修改的项：" + item);
		}
		if ("name".equals(field)) {
			if (content.isEmpty()) {
				return Call.status(BAD_INPUT, "昵称不能为空");
			}
			u.info.addProperty("old_name", u.get("name"));
		}
		u.info.addProperty(field, content);
		return Call.status(1, "修改成功");
	}

	/**
	 * SettingPrivaActivity.save: uuid, content (the tag of the checked radio button: 0 the space is
	 * open to others, 1 only to oneself). That screen, too, takes status 1 as success.
	 */
	JsonObject modifyPrivacy(Call c) {
		Store.User u = c.user();
		String content = c.param("content");
		if (!"0".equals(content) && !"1".equals(content)) {
			return Call.status(BAD_INPUT, "隐私设置不正确");
		}
		u.info.addProperty("privated", content);
		return Call.status(1, "保存成功");
	}

	// ProvinceCityAreaView, CityActivity: no parameters → HttpProvinceListResult
	JsonObject provinces(Call c) {
		JsonObject out = Call.ok();
		out.add("province", Regions.children(null));
		return out;
	}

	// id of a province → HttpCityListResult
	JsonObject cities(Call c) {
		if (!Regions.isProvince(c.param("id"))) {
			return Call.status(BAD_INPUT, "没有这个省份");
		}
		JsonObject out = Call.ok();
		out.add("city", Regions.children(c.param("id")));
		return out;
	}

	// id of a city → HttpCountyListResult
	JsonObject counties(Call c) {
		if (!Regions.isCity(c.param("id"))) {
			return Call.status(BAD_INPUT, "没有这个城市");
		}
		JsonObject out = Call.ok();
		out.add("county", Regions.children(c.param("id")));
		return out;
	}

	// ---- shared with other areas ----

	/** LoginInfo of a user; with a session (the user's own) it carries uuid, token and mobile. */
	public static JsonObject userJson(Store store, Store.User u, Store.Session s) {
		JsonObject o = u.info.deepCopy();
		// what a user has not filled in yet: the profile screens compare and parse these
		// (SettingUserInfoActivity: sex "-1" is unset; SettingPrivaActivity: privated 0 is open)
		for (String[] d : PROFILE_DEFAULTS) {
			if (!o.has(d[0])) {
				o.addProperty(d[0], d[1]);
			}
		}
		o.addProperty("suid", u.suid);
		o.addProperty("ccid", u.suid);
		o.addProperty("creat_at", Store.time(u.createdAt));
		if (s != null) {
			o.addProperty("uuid", s.uuid);
			o.addProperty("token", s.uuid);
			o.addProperty("mobile", u.mobile);
		}
		for (String[] k : COUNTS) {
			o.addProperty(k[0], String.valueOf(store.table(k[1]).count(u.suid)));
		}
		long used = store.usedBytes(u.suid);
		o.addProperty("used_size", used);
		o.addProperty("limit_size", StartPaths.storageQuota(store, u));
		// VIP only while a paid VIP order runs (PayPaths.vipUntil): nothing here pays one
		o.addProperty("is_vip", PayPaths.isVip(store, u.suid) ? 1 : 0);
		o.addProperty("vip_expires", PayPaths.vipUntil(store, u.suid));
		JsonObject propetity = new JsonObject();
		propetity.addProperty("sex", o.get("sex").getAsString());
		propetity.addProperty("birthday", o.get("birthday").getAsString());
		o.add("propetity", propetity);
		JsonObject square = new JsonObject();
		square.addProperty("auditor", SquarePaths.auditor(u));
		square.addProperty("suspended", false);
		square.addProperty("suspended_permanently", false);
		o.add("cc_square", square);
		return o;
	}

	/** LoginBean.multi_users: the users of the mobile, the given one current. */
	public static JsonArray multiUsers(Store store, Store.User current) {
		JsonArray list = new JsonArray();
		for (Store.User u : store.usersOf(store.account(current.mobile))) {
			JsonObject o = new JsonObject();
			o.addProperty("suid", u.suid);
			o.addProperty("name", u.get("name"));
			o.addProperty("faceimg", u.get("faceimg"));
			o.addProperty("isCurrent", u == current);
			o.addProperty("school_oid", 0);
			list.add(o);
		}
		return list;
	}

	/** A new password ends every session of the mobile's users. */
	static void setPassword(Store store, Store.Account a, String password) {
		a.password = password;
		for (String suid : a.suids) {
			store.closeSessionsOf(suid);
		}
	}

	/**
	 * The app sends the password as typed (LoginNewActivity, RegisterNewActivity); its older
	 * screens sent MD5Util.stringToMD5 of it, which is taken too (RegisterActivity registers with
	 * the MD5 and LoginActivity then logs in with the password as typed).
	 */
	static boolean passwordMatches(String registered, String given) {
		if (registered == null || given == null || given.isEmpty()) {
			return false;
		}
		return registered.equals(given) || md5(registered).equalsIgnoreCase(given)
				|| md5(given).equalsIgnoreCase(registered);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
