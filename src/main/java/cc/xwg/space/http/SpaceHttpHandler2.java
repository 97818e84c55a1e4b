/*
 * Base handler whose subclasses parse replies themselves. The string callback logs the body and
 * passes analysisResout's result straight to onGetDataSuccess on the calling thread, with no
 * main-thread post and no login-status check.
 */
package cc.xwg.space.http;

import android.content.Context;

import cc.xwg.space.util.LogUtils;

import org.apache.http.Header;

public abstract  class SpaceHttpHandler2<T> extends SpaceHttpHandler<T> {

    public SpaceHttpHandler2(Context context) {
        super(context);
    }

    public SpaceHttpHandler2(Context context, boolean isDialog) {
        super(context, isDialog);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        LogUtils.info("httpresult---",response);
        T data = analysisResout(response);
        onGetDataSuccess(data);
    }

    public abstract T analysisResout(String response);
}
