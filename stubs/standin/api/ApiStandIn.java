/*
 * Stand-in for the app's API server and for the cloud store's (qiniu) upload and file hosts, which
 * can't be had here: a small HTTP and HTTPS server on this machine that keeps what the app sends in
 * memory (Store) and answers each path the app calls from it, in the JSON the caller's bean reads.
 *
 * The app's URLs stay as they are; a setting points their hosts here:
 *   -Djdk.net.hosts.file=stubs/standin/hosts            (every host the app calls → 127.0.0.1)
 *   -Djavax.net.ssl.trustStore=stubs/standin/truststore.p12
 *   -Djavax.net.ssl.trustStorePassword=standin -Djavax.net.ssl.trustStoreType=PKCS12
 * The server listens on 127.0.0.1:80 and :443 (the ports of the app's URLs; properties
 * standin.http.port and standin.https.port change them), with the self-signed certificate in
 * stubs/standin/standin.p12, whose names are those of the hosts file (stubs/standin/make-keystore.sh
 * makes both).
 *
 * A path is "Controller/action" after /Api/ or /Api24/ (Routes); each area of the app adds a class
 * of its paths to AREAS. A request whose uuid names no session is answered with status -100, which
 * SpaceHttpHandler takes for "login expired". Anything else (qiniu's zone query and uploads, stored
 * files) goes to CloudStorage.
 *
 * Run: ApiStandIn.main (prints the SMS codes it issues); tests and the start runner call start()
 * and stop(), and may read smsCode(mobile) or set an order paid with setOrderPaid(trade_id).
 */
package standin.api;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn {

	public static final String BIND_ADDRESS = System.getProperty("standin.address", "127.0.0.1");
	public static final String KEYSTORE = "stubs/standin/standin.p12";
	public static final String KEYSTORE_PASSWORD = "standin";
	/** SpaceHttpHandler: -100, 402 and 403 mean the login expired */
	public static final int LOGIN_EXPIRED = -100;

	private static Store store = new Store();
	private static Routes routes;
	private static CloudStorage cloud;
	private static HttpServer http;
	private static HttpsServer https;
	static final Object HANDLING = new Object();
	private static ExecutorService pool;
	private static boolean quiet = Boolean.getBoolean("standin.quiet");

	private ApiStandIn() {
	}

	/** The areas whose paths are served; each area of the app adds its class here. */
	static Area[] areas(CloudStorage cloudStorage) {
		return new Area[]{new AccountPaths(), new StartPaths(), cloudStorage, new PayPaths(), new PackagePaths(), new HomePaths(), new AlbumPaths(), new CirclePaths(), new WorksPaths(), new FilePaths(), new CollectPaths(), new ResourcePaths(), new SquarePaths(), new FlashPaths(), new RightsPaths()};
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[stand-in] serving " + routes.size() + " API paths on " + BIND_ADDRESS + ":"
				+ http.getAddress().getPort() + " (http) and :" + https.getAddress().getPort() + " (https)");
		for (String p : routes.paths()) {
			System.out.println("[stand-in]   " + p);
		}
		System.out.println("[stand-in] SMS codes are printed here; Ctrl-C stops.");
		Runtime.getRuntime().addShutdownHook(new Thread(ApiStandIn::stop));
		Thread.currentThread().join();
	}

	public static synchronized void start() throws Exception {
		start(Integer.getInteger("standin.http.port", 80), Integer.getInteger("standin.https.port", 443));
	}

	public static synchronized void start(int httpPort, int httpsPort) throws Exception {
		if (http != null) {
			return;
		}
		// the JDK server closes a connection idle for 30 s, which races the app's client reusing it
		if (System.getProperty("sun.net.httpserver.idleInterval") == null) {
			System.setProperty("sun.net.httpserver.idleInterval", "3600");
		}
		cloud = new CloudStorage();
		Routes r = new Routes();
		for (Area a : areas(cloud)) {
			a.addTo(r);
		}
		routes = r;
		pool = Executors.newCachedThreadPool(run -> {
			Thread t = new Thread(run, "api-stand-in");
			t.setDaemon(true);
			return t;
		});
		HttpServer h = HttpServer.create(new InetSocketAddress(BIND_ADDRESS, httpPort), 64);
		HttpsServer s = HttpsServer.create(new InetSocketAddress(BIND_ADDRESS, httpsPort), 64);
		s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[]{h, s}) {
			server.createContext("/", ApiStandIn::dispatch);
			server.setExecutor(pool);
			server.start();
		}
		http = h;
		https = s;
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			pool.shutdownNow();
			http = null;
			https = null;
		}
	}

	public static synchronized boolean isRunning() {
		return http != null;
	}

	/** Everything the app has sent so far. */
	public static Store store() {
		return store;
	}

	/** Forgets everything the app has sent (a fresh server). */
	public static void reset() {
		store = new Store();
	}

	/** The last SMS code issued to a mobile (no phone is here), or null. */
	public static String smsCode(String mobile) {
		return store.lastSmsCode(mobile);
	}

	/** A test's own call: the order is paid (nothing else can pay it). False when there is no such order. */
	public static boolean setOrderPaid(String tradeId) {
		boolean ok = store.setPaid(tradeId);
		log("order " + tradeId + (ok ? " set paid by the test" : ": no such order"));
		return ok;
	}

	/** Publishes a new version of the app; the update check offers it to older ones. */
	public static void publishRelease(int version, String url, String message) {
		Store.Release r = new Store.Release();
		r.version = version;
		r.url = url;
		r.message = message;
		store.setRelease(r);
	}

	/** Publishes a splash advert (Advert/get_advert answers the newest). */
	public static void addAdvert(String img, String clickUrl) {
		Store.Advert a = new Store.Advert();
		a.advimg = img;
		a.advclickurl = clickUrl;
		store.addAdvert(a);
	}

	/** Ends every session of the users of a mobile, as another device's login does: their next request gets -100. */
	public static int endSessions(String mobile) {
		int n = 0;
		for (Store.User u : store.usersOf(store.account(mobile))) {
			n += store.closeSessionsOf(u.suid);
		}
		return n;
	}

	static void log(String line) {
		if (!quiet) {
			System.out.println("[stand-in] " + line);
		}
	}

	// ---- serving ----

	private static void dispatch(HttpExchange ex) throws IOException {
		int code = 500;
		byte[] body;
		String type = "application/json; charset=utf-8";
		Map<String, String> headers = null;
		// one request at a time: the areas' records are plain JSON objects, not made for threads
		synchronized (HANDLING) {
			try {
				Call c = new Call(ex, store);
				String[] seg = c.path.split("/");
				if (seg.length >= 4 && (seg[1].equalsIgnoreCase("Api") || seg[1].equalsIgnoreCase("Api24"))) {
					String key = seg[2] + "/" + seg[3];
					Handler h = routes.find(key);
					JsonElement out;
					if (h == null) {
						code = 404;
						out = Call.status(404, "the stand-in does not serve " + key);
					} else {
						code = 200;
						try {
							out = h.handle(c);
						} catch (Call.Kicked k) {
							out = Call.status(LOGIN_EXPIRED, "登录失效，请重新登录");
						}
					}
					body = out.toString().getBytes(StandardCharsets.UTF_8);
				} else {
					CloudStorage.Raw raw = cloud.raw(c);
					if (raw == null) {
						code = 404;
						body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
					} else {
						code = raw.code;
						body = raw.body;
						type = raw.type;
						headers = raw.headers;
					}
				}
				log(c.method + " " + c.host + c.path + " -> " + code
						+ (type.startsWith("application/json") && body.length < 400 ? " " + new String(body, StandardCharsets.UTF_8) : ""));
			} catch (Exception e) {
				e.printStackTrace();
				body = ("{\"status\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				ex.getResponseHeaders().set(e.getKey(), e.getValue());
			}
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(findKeystore())) {
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** standin.keystore, else stubs/standin/standin.p12 under the working directory or one above it. */
	private static File findKeystore() throws IOException {
		String set = System.getProperty("standin.keystore");
		if (set != null) {
			return new File(set);
		}
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, KEYSTORE);
			if (f.isFile()) {
				return f;
			}
		}
		throw new IOException(KEYSTORE + " not found above " + System.getProperty("user.dir"));
	}
}
