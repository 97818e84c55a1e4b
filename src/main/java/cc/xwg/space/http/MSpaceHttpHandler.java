/*
 * Extends the base handler so that decoding goes through two overridable steps: handlerJsonStr may
 * rewrite the text, and anasysJson turns it into T. Byte replies first dismiss loading, then pass
 * through the rewrite hook. They are then parsed on the main thread, where a parse failure becomes
 * a failure callback.
 */
package cc.xwg.space.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.xwg.space.util.LogUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MSpaceHttpHandler<T> extends SpaceHttpHandler<T> {

    public MSpaceHttpHandler(Context context) {
        super(context);
    }

    public MSpaceHttpHandler(Context context, boolean isDialog) {
        super(context, isDialog);
    }

    /**
     * Logs the user out and returns null when status is -100. Otherwise it returns the raw text
     * for String or Object, and a Gson result for any other type. It throws JSONException when the
     * text is not a JSON object.
     */
    public T anasysJson(String response) throws Exception {
        LogUtils.info(getRequestURI().toString(), response);
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("status") && jsonObject.getInt("status") == -100) {
            // 状态码为-100时，登录失效，提示用户重新登录
            onKick();
            onFinish();
            return null;
        }
        Gson gson = new Gson();
        Type type = getType();
        T data = null;
        if (type == String.class || type == Object.class) {
            data = (T) response;
        } else {
            if (response.equals("")) {
                data = null;
            } else {
                data = (T) gson.fromJson(response, type);
            }
        }
        return data;
    }


    /**
     * Hook that returns the body unchanged; a subclass can override it to rewrite the text before
     * parsing.
     */
    public String handlerJsonStr(String content) {
        return content;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                try {
                    // After a -100 logout anasysJson returns null, so onGetDataSuccess is still
                    // called, with null.
                    onGetDataSuccess(anasysJson(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(0, null, "".getBytes(), e);
                    onNetWorkTimeOut();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null, "".getBytes(), e);
                }
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        onFinish();
        if (response != null && response.length > 0) {
            onSuccess(statusCode, headers, handlerJsonStr(new String(response)));
        }
    }

}
