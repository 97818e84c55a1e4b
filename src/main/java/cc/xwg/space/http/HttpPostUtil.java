/*
 * Sends a JSON body with a blocking HttpURLConnection POST and returns the reply's first line as
 * text, or an empty string for a non-200 reply or any exception. All headers are set before the
 * body is written, and the body is written only when the parameter is non-empty.
 */
package cc.xwg.space.http;

import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MediaType;

/**
 * http post请求
 *
 */

public class HttpPostUtil {
    /**
     * OkHttp media type for UTF-8 JSON, parsed once when the class loads.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * post请求
     *
     * @param url
     *            请求地址
     * @param param
     *            请求参数
     * @return 请求结果
     */
    public static String postData(String url, String param) {
        BufferedReader reader = null;
        // Stays empty unless a 200 reply is read, so a non-200 status also returns an empty
        // string.
        String result = "";
        try {
            LogUtils.error("wx url:" + url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Request请求默认是GET，设为POST。
            conn.setRequestMethod("POST");
            // 设置doOutput属性为true表示将使用此参数连接的URL输出
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Post不能使用缓存，所以设置setUseCaches为false
            conn.setUseCaches(false);
            // 为Request-Header中Connection的选项设置Keep-Alive
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置请求属性
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");

            if (!StringUtil.isEmpty(param)) {
                // The length comes from the same default-charset encoding that is written below,
                // so header and body agree; for example, a five-character ASCII body gives 5.
                conn.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));
                // 建立输出流，并写入数据
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(param.getBytes());
                outputStream.flush();
                outputStream.close();

                LogUtils.error("wx", "doJsonPost: conn" + conn.getResponseCode());

            }
            // 获得返回值
            if (conn.getResponseCode() == 200) {
                // The reply is decoded with the platform default charset, and only its first line
                // becomes the result.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // 读取返回值
                result = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns an empty string after its trace is printed; the finally block
            // still closes the reader.
            return "";
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }
}
