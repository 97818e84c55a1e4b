/*
 * Stand-in for the cloud store's servers (qiniu), which can't be had here, and for the app's
 * API paths that hand out upload tokens (see ApiStandIn).
 *
 * The app uploads through the qiniu SDK (util/FileUploadQiniuUtil: UploadManager.put(file, null,
 * token …)). The SDK asks uc.qbox.me which upload hosts serve the token's bucket (/v2/query), then
 * posts the file to one of them, as a multipart form (fields token, key, file, x:…) or, for a file
 * over 4 MB, in blocks (/mkblk, /bput, /mkfile). Here every one of those hosts is this machine: the
 * upload is checked against the token's signature and deadline, stored with its qiniu etag as the
 * key (the app passes no key), and answered with the token's returnBody, as qiniu does. The stored
 * bytes are served back at url + key, where url is what the token path answered (TokenBean.url);
 * each byte served counts as the owner's traffic.
 */
package standin.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class CloudStorage implements Area {

	/** Where stored files are served: the app's resource host (ConstantsUrl.MAIN_RESOURCE_URL). */
	public static final String FILE_DOMAIN = "https://resource.cloudspace.example/";
	/** The upload hosts the zone query names (they are in the hosts file). */
	public static final String UP_HOST = "upload.qiniup.com";
	public static final String UP_HOST_BACKUP = "up.qiniup.com";
	public static final long TOKEN_TTL_SECONDS = 3600;

	static final String ACCESS_KEY = "standin-access-key";
	private static final byte[] SECRET_KEY = "standin-secret-key".getBytes(StandardCharsets.UTF_8);
	private static final int BLOCK = 4 * 1024 * 1024;
	/** The returnBody of the tokens handed out: the fields UploadResult reads. */
	public static final String RETURN_BODY = "{\"key\":$(key),\"hash\":$(etag),\"fsize\":$(fsize),\"bucket\":$(bucket),"
			+ "\"fname\":$(fname),\"ext\":$(ext),\"mimeType\":$(mimeType),\"w\":$(imageInfo.width),\"h\":$(imageInfo.height)}";
	/**
	 * The returnBody of the document and security-file tokens: also the stored file's address, which
	 * ImageUploader.uploadDocument / uploadSecurity take from the reply's url.
	 */
	public static final String RETURN_BODY_URL = RETURN_BODY.substring(0, RETURN_BODY.length() - 1)
			+ ",\"url\":\"" + FILE_DOMAIN + "$(key)\"}";

	/** Blocks of resumable uploads in progress, by ctx. */
	private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
	private long nextCtx = 1;

	@Override
	public void addTo(Routes r) {
		// FileUploadQiniuUtil: uuid → TokenBean (token, url, bucket) at the top level
		r.add("Cloud/get_common_token", c -> tokenReply(c, "space-image"));
		r.add("Cloud/get_video_token", c -> tokenReply(c, "space-video"));
		r.add("Cloud/get_document_token", c -> tokenReply(c, "space-document", RETURN_BODY_URL));
		r.add("Cloud/get_security_file_token", c -> tokenReply(c, "space-security", RETURN_BODY_URL));
	}

	JsonObject tokenReply(Call c, String bucket) throws Exception {
		return tokenReply(c, bucket, RETURN_BODY);
	}

	JsonObject tokenReply(Call c, String bucket, String returnBody) throws Exception {
		Store.User u = c.user();
		JsonObject out = Call.ok();
		out.addProperty("token", uploadToken(u.suid, bucket, returnBody));
		out.addProperty("upload_token", out.get("token").getAsString());
		out.addProperty("url", FILE_DOMAIN);
		out.addProperty("bucket", bucket);
		return out;
	}

	/** A qiniu upload token: accessKey:sign:policy, the policy naming bucket, deadline, endUser (suid). */
	public static String uploadToken(String suid, String bucket, String returnBody) throws Exception {
		JsonObject policy = new JsonObject();
		policy.addProperty("scope", bucket);
		policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_TTL_SECONDS);
		policy.addProperty("endUser", suid);
		if (returnBody != null) {
			policy.addProperty("returnBody", returnBody);
		}
		String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
		return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
	}

	// ---- the qiniu hosts ----

	/** Paths that are not the app's API: zone query, uploads, stored files. Null when none. */
	Raw raw(Call c) throws Exception {
		String p = c.path;
		if (p.equals("/v2/query") || p.equals("/v3/query")) {
			return zoneQuery(c);
		}
		if ("POST".equals(c.method) && (p.equals("/") || p.isEmpty()) && c.parts.containsKey("file")) {
			return formUpload(c);
		}
		if ("POST".equals(c.method) && p.startsWith("/mkblk/")) {
			return mkblk(c);
		}
		if ("POST".equals(c.method) && p.startsWith("/bput/")) {
			return bput(c);
		}
		if ("POST".equals(c.method) && p.startsWith("/mkfile/")) {
			return mkfile(c);
		}
		if ("GET".equals(c.method) || "HEAD".equals(c.method)) {
			return serveFile(c);
		}
		return null;
	}

	Raw zoneQuery(Call c) {
		JsonObject hosts = new JsonObject();
		hosts.add("main", JsonParser.parseString("[\"" + UP_HOST + "\"]"));
		hosts.add("backup", JsonParser.parseString("[\"" + UP_HOST_BACKUP + "\"]"));
		JsonObject up = new JsonObject();
		// Only the up hosts are named here, and a /v3/query gets this same /v2 shape. Qiniu's own
		// reply also lists io and other hosts, and its /v3 reply is a list of hosts for each
		// region.
		for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) {
			up.add(k, hosts.deepCopy());
		}
		JsonObject out = new JsonObject();
		out.addProperty("ttl", 86400);
		out.add("up", up);
		return Raw.json(200, out.toString());
	}

	Raw formUpload(Call c) throws Exception {
		JsonObject policy = checkToken(c.param("token"));
		if (policy == null) {
			return Raw.json(401, "{\"error\":\"bad token\"}");
		}
		Call.Part f = c.parts.get("file");
		return store(c, policy, f.data, c.param("key"), f.filename, f.contentType, c.params);
	}

	Raw mkblk(Call c) throws Exception {
		if (checkToken(upToken(c)) == null) {
			return Raw.json(401, "{\"error\":\"bad token\"}");
		}
		String ctx;
		synchronized (blocks) {
			ctx = "ctx" + (nextCtx++);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(c.body);
			blocks.put(ctx, b);
		}
		return blockReply(ctx, c.body);
	}

	Raw bput(Call c) throws Exception {
		if (checkToken(upToken(c)) == null) {
			return Raw.json(401, "{\"error\":\"bad token\"}");
		}
		String[] seg = c.path.split("/"); // "", bput, ctx, offset
		ByteArrayOutputStream b;
		synchronized (blocks) {
			b = blocks.get(seg[2]);
		}
		if (b == null || Long.parseLong(seg[3]) != b.size()) {
			return Raw.json(701, "{\"error\":\"bad ctx or offset\"}");
		}
		b.write(c.body);
		return blockReply(seg[2], c.body);
	}

	private Raw blockReply(String ctx, byte[] chunk) {
		CRC32 crc = new CRC32();
		crc.update(chunk);
		ByteArrayOutputStream b;
		synchronized (blocks) {
			b = blocks.get(ctx);
		}
		JsonObject out = new JsonObject();
		out.addProperty("ctx", ctx);
		// The checksum is always empty in this stub, whereas qiniu answers with the block's
		// checksum.
		out.addProperty("checksum", "");
		out.addProperty("crc32", crc.getValue());
		out.addProperty("offset", b.size());
		out.addProperty("host", "http://" + UP_HOST);
		out.addProperty("expired_at", System.currentTimeMillis() / 1000 + TOKEN_TTL_SECONDS);
		return Raw.json(200, out.toString());
	}

	Raw mkfile(Call c) throws Exception {
		JsonObject policy = checkToken(upToken(c));
		if (policy == null) {
			return Raw.json(401, "{\"error\":\"bad token\"}");
		}
		// /mkfile/<size>[/key/<b64>][/mimeType/<b64>][/fname/<b64>][/x:var/<b64>]…
		String[] seg = c.path.split("/");
		long size = Long.parseLong(seg[2]);
		Map<String, String> args = new HashMap<>();
		for (int i = 3; i + 1 < seg.length; i += 2) {
			args.put(seg[i], new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (String ctx : new String(c.body, StandardCharsets.UTF_8).split(",")) {
			ByteArrayOutputStream b;
			synchronized (blocks) {
				b = blocks.remove(ctx.trim());
			}
			if (b == null) {
				return Raw.json(701, "{\"error\":\"unknown ctx\"}");
			}
			b.writeTo(all);
		}
		if (all.size() != size) {
			return Raw.json(400, "{\"error\":\"size mismatch\"}");
		}
		Map<String, String> vars = new HashMap<>();
		for (Map.Entry<String, String> e : args.entrySet()) {
			if (e.getKey().startsWith("x:")) {
				vars.put(e.getKey(), e.getValue());
			}
		}
		return store(c, policy, all.toByteArray(), args.get("key"), args.get("fname"), args.get("mimeType"), vars);
	}

	private Raw store(Call c, JsonObject policy, byte[] data, String key, String fname, String mime,
			Map<String, String> vars) throws Exception {
		Store.StoredFile f = new Store.StoredFile();
		f.hash = etag(data);
		// Any scope is taken as a bucket here, while qiniu refuses an upload to a bucket that does
		// not exist.
		String scope = policy.get("scope").getAsString();
		f.bucket = scope.contains(":") ? scope.substring(0, scope.indexOf(':')) : scope;
		if (scope.contains(":")) {
			key = scope.substring(scope.indexOf(':') + 1);
		}
		f.key = key == null || key.isEmpty() ? f.hash : key;
		f.data = data;
		f.fname = fname == null ? "" : fname;
		f.mimeType = mime == null || mime.isEmpty() || mime.equals("application/octet-stream") ? guessMime(f) : mime;
		f.ownerSuid = policy.has("endUser") ? policy.get("endUser").getAsString() : null;
		f.putTime = System.currentTimeMillis();
		c.store.putFile(f);
		ApiStandIn.log("stored " + f.key + " (" + data.length + " bytes, " + f.mimeType + ") for user " + f.ownerSuid);
		String body;
		if (policy.has("returnBody")) {
			body = returnBody(policy.get("returnBody").getAsString(), f, vars);
		} else {
			JsonObject o = new JsonObject();
			o.addProperty("hash", f.hash);
			o.addProperty("key", f.key);
			body = o.toString();
		}
		return Raw.json(200, body);
	}

	private static final Pattern MAGIC = Pattern.compile("\\$\\(([^)]+)\\)");

	/**
	 * qiniu's returnBody: $(name) replaced by the value, strings in JSON quotes; inside a quoted
	 * string (e.g. "url":"https://host/$(key)") by the bare text.
	 */
	static String returnBody(String template, Store.StoredFile f, Map<String, String> vars) {
		int[] wh = imageSize(f.data);
		Matcher m = MAGIC.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			boolean inString = template.substring(0, m.start()).replace("\\\"", "").chars().filter(ch -> ch == '"').count() % 2 == 1;
			String name = m.group(1);
			String v;
			switch (name) {
				case "key":
					v = q(f.key);
					break;
				case "etag":
				case "hash":
					v = q(f.hash);
					break;
				case "bucket":
					v = q(f.bucket);
					break;
				case "fname":
					v = q(f.fname);
					break;
				case "mimeType":
					v = q(f.mimeType);
					break;
				case "ext":
					int dot = f.fname.lastIndexOf('.');
					v = q(dot >= 0 ? f.fname.substring(dot) : "");
					break;
				case "fsize":
					v = String.valueOf(f.data.length);
					break;
				case "endUser":
					v = q(f.ownerSuid);
					break;
				case "imageInfo.width":
					v = wh == null ? "null" : String.valueOf(wh[0]);
					break;
				case "imageInfo.height":
					v = wh == null ? "null" : String.valueOf(wh[1]);
					break;
				default:
					v = vars.containsKey(name) ? q(vars.get(name)) : "null";
			}
			if (inString) {
				v = "null".equals(v) ? "" : v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(v));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	Raw serveFile(Call c) {
		String key = URLDecoder.decode(c.path.startsWith("/") ? c.path.substring(1) : c.path, StandardCharsets.UTF_8);
		Store.StoredFile f = c.store.file(key);
		if (f == null) {
			return null;
		}
		c.store.addTraffic(f.ownerSuid, f.data.length);
		Raw r = new Raw(200, f.mimeType, f.data);
		r.headers.put("ETag", "\"" + f.hash + "\"");
		return r;
	}

	// ---- tokens and hashes ----

	/** The policy of a token this stand-in signed and whose deadline has not passed; else null. */
	static JsonObject checkToken(String token) {
		if (token == null) {
			return null;
		}
		String[] p = token.trim().split(":");
		try {
			if (p.length != 3 || !p[0].equals(ACCESS_KEY) || !p[1].equals(b64(hmac(p[2])))) {
				return null;
			}
			JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[2]),
					StandardCharsets.UTF_8)).getAsJsonObject();
			if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
				return null;
			}
			return policy;
		} catch (Exception e) {
			return null;
		}
	}

	private static String upToken(Call c) {
		String auth = c.exchange.getRequestHeaders().getFirst("Authorization");
		return auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
	}

	private static byte[] hmac(String data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
		return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
	}

	private static String b64(byte[] b) {
		return Base64.getUrlEncoder().encodeToString(b);
	}

	/** qiniu's etag: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed, URL-safe base64. */
	public static String etag(byte[] data) throws Exception {
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		byte[] out;
		if (data.length <= BLOCK) {
			byte[] h = sha1.digest(data);
			out = new byte[21];
			out[0] = 0x16;
			System.arraycopy(h, 0, out, 1, 20);
		} else {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += BLOCK) {
				sha1.update(data, i, Math.min(BLOCK, data.length - i));
				all.write(sha1.digest());
			}
			byte[] h = sha1.digest(all.toByteArray());
			out = new byte[21];
			out[0] = (byte) 0x96;
			System.arraycopy(h, 0, out, 1, 20);
		}
		return b64(out);
	}

	private static int[] imageSize(byte[] data) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
		} catch (Exception e) {
			return null;
		}
	}

	private static String guessMime(Store.StoredFile f) {
		String n = f.fname.toLowerCase();
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		if (n.endsWith(".mp4")) {
			return "video/mp4";
		}
		if (n.endsWith(".pdf")) {
			return "application/pdf";
		}
		byte[] d = f.data;
		if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (d.length > 8 && d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
			return "image/png";
		}
		return "application/octet-stream";
	}

	private static String q(String s) {
		JsonObject o = new JsonObject();
		o.addProperty("v", s == null ? "" : s);
		String j = o.toString();
		return j.substring(5, j.length() - 1);
	}

	/** A reply that is not the app's API JSON: bytes with their own type and status. */
	public static class Raw {
		public final int code;
		public final String type;
		public final byte[] body;
		public final Map<String, String> headers = new HashMap<>();

		public Raw(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Raw json(int code, String json) {
			Raw r = new Raw(code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			r.headers.put("X-Reqid", Long.toHexString(System.nanoTime()));
			return r;
		}
	}
}
