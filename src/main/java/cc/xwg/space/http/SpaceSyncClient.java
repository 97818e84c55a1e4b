/*
 * Same GET and POST wrapper as SpaceClient, but built on the blocking SyncHttpClient. Each call
 * runs the request and its handler callbacks on the calling thread before it returns. The timeout
 * is 50 seconds. With no network, the handler's onFailure is called with a message and nothing is
 * sent.
 */
package cc.xwg.space.http;

import android.content.Context;

import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SpaceSyncClient {

    /**
     * 超时时间
     */
    public static final int SOCKET_TIMEOUT = 50000;
    /**
     * Created on the first getInstance call and reused after it.
     */
    private static SpaceSyncClient mInstance;
    private SyncHttpClient mClient;

    private SpaceSyncClient() {
        // Same arguments as SpaceClient's client: the no-response workaround is off, and the ports
        // are 80 and 443.
        mClient = new SyncHttpClient(false, 80, 443);
        mClient.setTimeout(SOCKET_TIMEOUT);
    }

    public static SpaceSyncClient getInstance() {
        if (mInstance == null) {
            mInstance = new SpaceSyncClient();
        }
        return mInstance;
    }


    public void get(Context context, String url, HashMap<String, String> params,
                    SpaceHttpHandler<?> handler) {
        // Params are appended to the url as the query string of the GET.
        String fullUrl = getUrlWithQueryString(true, url, params);
        LogUtils.error(fullUrl);
        if (NetworkUtils.hasNetWork(context)) {
            mClient.get(context, fullUrl, handler);
        } else {
            handler.onFailure(0, null, "网络连接失败，请检查您的网络设置".getBytes(), null);
        }
    }

    protected Map<String, String> getHttpHeader() {
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("FROM", "mobile");
        return headMap;
    }


    /**
     * Sends the params as they are; unlike SpaceClient.post, numbers and booleans are not
     * rewritten as text.
     */
    public void post(Context context, String url, RequestParams params,
                     SpaceHttpHandler<?> handler) {
        try {
            LogUtils.error(url + "?" + params.toString());
            // android-async-http 1.4.4 sends forms in UTF-8 already (it has no setContentEncoding)
            if (NetworkUtils.hasNetWork(context)) {
                mClient.post(context, url, params, handler);
            } else {
                handler.onFailure(0, null, "网络连接失败，请检查您的网络设置".getBytes(), null);
            }
        } catch (Exception e) {
            // Exceptions are only printed, and the handler gets no callback.
            e.printStackTrace();
        }

    }


    /**
     * Replaces spaces with %20 when asked, then adds the encoded params after ?, or after & if the
     * URL already has a ?.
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
     * Form-encodes the entries in UTF-8 joined by &, in HashMap order; for example, {q: "a b"}
     * gives q=a+b.
     */
    public String getParamsList(HashMap<String, String> params) {
        List<NameValuePair> lparams = new LinkedList<NameValuePair>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return URLEncodedUtils.format(lparams, "UTF-8");
    }

}
