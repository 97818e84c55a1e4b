/*
 * Wraps one shared asynchronous HTTP client for GET and POST. GET parameters are form-encoded into
 * the URL's query string. POST parameters are sent as a form, after numbers and booleans are
 * turned into text. Both methods check the network first; with none, the handler's onFailure is
 * called at once with a message and no request is sent.
 */
package cc.xwg.space.http;

import android.content.Context;

import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SpaceClient {

    /**
     * 超时时间
     */
    public static final int SOCKET_TIMEOUT = 30000;
    /**
     * Created by the first getInstance call and reused by every later one.
     */
    private static SpaceClient mInstance;
    private AsyncHttpClient mClient;

    private SpaceClient() {
        // false leaves the library's no-response workaround off; 80 and 443 are the HTTP and HTTPS
        // ports; the timeout is 30 seconds.
        mClient = new AsyncHttpClient(false, 80, 443);
        mClient.setTimeout(SOCKET_TIMEOUT);
    }

    public static SpaceClient getInstance() {
        if (mInstance == null) {
            mInstance = new SpaceClient();
        }
        return mInstance;
    }


    public void get(Context context, String url, HashMap<String, String> params,
                    SpaceHttpHandler<?> handler) {
        // The encoded query string is logged, and the request below is sent to the url with
        // params.
        LogUtils.error(getUrlWithQueryString(true, url, params));
        if (NetworkUtils.hasNetWork(context)) {
            mClient.get(context, getUrlWithQueryString(true, url, params), handler);
        } else {
            // This message and a null throwable reach SpaceHttpHandler.onFailure, which dismisses
            // loading and opens the network-failure screen.
            handler.onFailure(0, null, "网络连接失败，请检查您的网络设置".getBytes(), null);
        }
    }

    /**
     * Returns a new map on each call, holding the single header FROM: mobile.
     */
    protected Map<String, String> getHttpHeader() {
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("FROM", "mobile");
        return headMap;
    }


    public void post(Context context, String url, RequestParams params,
                     SpaceHttpHandler<?> handler) {
        try {
            LogUtils.error(url + "?" + params.toString());
            // android-async-http 1.4.4 sends forms in UTF-8 already (it has no setContentEncoding)
            if (NetworkUtils.hasNetWork(context)) {
                // Must run before mClient.post, because the form is built from the params when the
                // request is made.
                textValues(params);
                mClient.post(context, url, params, handler);
            } else {
                handler.onFailure(0, null, "网络连接失败，请检查您的网络设置".getBytes(), null);
            }
        } catch (Exception e) {
            // An exception here is only printed, and the handler then gets no callback.
            e.printStackTrace();
        }

    }


    /**
     * The callers put ints, longs and booleans (p, pagesize, expired, the to_* flags …); the served
     * android-async-http 1.4.4 keeps them as objects and leaves them out of the form, so they are
     * put again as their text ("2", "false").
     */
    @SuppressWarnings("unchecked")
    static void textValues(RequestParams params) {
        if (params == null) {
            return;
        }
        try {
            java.lang.reflect.Field f = RequestParams.class.getDeclaredField("urlParamsWithObjects");
            f.setAccessible(true);
            Map<String, Object> objects = (Map<String, Object>) f.get(params);
            // Loops over a copy, so removing entries from the live map inside the loop does not
            // break the iteration; an int value 2 under key p leaves the object map and comes back
            // as the string "2".
            for (Map.Entry<String, Object> e : new HashMap<String, Object>(objects).entrySet()) {
                Object v = e.getValue();
                if (v instanceof Number || v instanceof Boolean) {
                    objects.remove(e.getKey());
                    params.put(e.getKey(), String.valueOf(v));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "/a b?x=1" with {p: "2"} gives "/a%20b?x=1&p=2". With null or empty params, only
     * the space replacement is applied.
     */
    public String getUrlWithQueryString(boolean shouldEncodeUrl, String url,
                                        HashMap<String, String> params) {
        if (shouldEncodeUrl)
            url = url.replace(" ", "%20");
        if (params != null) {
            String paramString = getParamsList(params).trim();
            if (!paramString.equals("") && !paramString.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }
        return url;
    }

    /**
     * Encodes each key and value as UTF-8 form text joined by &, so a space becomes +. The order
     * follows HashMap iteration, not insertion.
     */
    public String getParamsList(HashMap<String, String> params) {
        List<NameValuePair> lparams = new LinkedList<NameValuePair>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return URLEncodedUtils.format(lparams, "UTF-8");
    }

}
