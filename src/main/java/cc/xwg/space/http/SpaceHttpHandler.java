/*
 * Base response handler that can show a loading dialog and turns each reply into the type given by
 * the subclass's generic argument, delivering it on the main thread. Replies with status -100, 402
 * or 403 log the user out instead of being delivered. Failures dismiss the dialog and open a
 * network-failure screen. A handler with messages in flight stays in a static set until its last
 * message runs. The dialog is touched only inside main-looper posts, so shows and removals run in
 * posting order.
 */
package cc.xwg.space.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SpaceHttpHandler<T> extends AsyncHttpResponseHandler {
    /**
     * Starts true, so the one-argument and int constructors still let onFinish dismiss the dialog;
     * only the boolean constructor with false turns that off.
     */
    private boolean isdialog = true;
    private Context mContext;
    /**
     * Set by the int constructor, which shows loading only when it is above 0.
     */
    private int dialog_type;

    public SpaceHttpHandler(Context context, boolean isDialog) {
        mContext = context;
        isdialog = isDialog;
        if (isDialog) {
            showLoading();
        }
    }

    public SpaceHttpHandler(Context context, int isDialog) {
        mContext = context;
        dialog_type = isDialog;
        if (isDialog > 0) {
            showLoading2();
        }
    }

    public SpaceHttpHandler(Context context) {
        mContext = context;
    }

    public abstract void onGetDataSuccess(T obj);

    /**
     * android-async-http 1.4.4 hands each answer to the caller's thread through a Handler that holds
     * this handler only weakly, so a garbage collection between the answer and its delivery drops
     * the answer. Held here from its first message until its last (FINISH) is handled.
     */
    private static final Set<SpaceHttpHandler<?>> PENDING = Collections.synchronizedSet(new HashSet<SpaceHttpHandler<?>>());

    @Override
    protected void sendMessage(Message msg) {
        // Runs for each message; the set ignores repeats, so the handler is held once.
        PENDING.add(this);
        super.sendMessage(msg);
    }

    @Override
    protected void handleMessage(Message msg) {
        // The FINISH message is handled before the removal, so the handler stays held while its
        // own onFinish runs.
        super.handleMessage(msg);
        if (msg.what == FINISH_MESSAGE) {
            PENDING.remove(this);
        }
    }

    /**
     * Opens the dialog screen with the network-failure text; any exception is printed and
     * swallowed.
     */
    public void onNetWorkFailure() {
        try {
            DialogNewActivity.actionStart(mContext,
                    mContext.getResources().getString(R.string.str_network_fail));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onNetWorkTimeOut() {
        try {
            DialogNewActivity.actionStart(mContext,
                    mContext.getResources().getString(R.string.str_timeout));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Posted to the main looper, so parsing, logout and onGetDataSuccess all run on the main
        // thread, whatever thread delivers the reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (getRequestURI() != null) {
                        LogUtils.info(getRequestURI().toString(), response);
                    } else {
                        LogUtils.info("result:", response);
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        int status = jsonObject.getInt("status");
                        // Each of these statuses stops delivery, and onGetDataSuccess is not
                        // called.
                        if ((status == -100) || (status == 402) || (status == 403)) {
                            // 登录失效，提示用户重新登录
                            onKick();
                            onFinish();
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    Type type = getType();
                    T data = null;
                    // String or Object receive the raw body without Gson; any other type is parsed
                    // by Gson.
                    if (type == String.class || type == Object.class) {
                        data = (T) response;
                    } else {
                        if (response.equals("")) {
                            data = null;
                        } else {
                            data = (T) gson.fromJson(response, type);
                        }
                    }
                    onGetDataSuccess(data);
                } catch (JSONException e) {
                    // A body that is not a JSON object lands here; onFailure dismisses the loading
                    // dialog, and then the timeout screen opens.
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


    /**
     * Acts only while a login is stored. When several requests are kicked at once, only the first
     * clears state and opens the login screen, and later ones do nothing.
     */
    public void onKick() {
        try {
            LogUtils.error("mcontext:" + mContext);
            String user = SharedPrefrenceUtil.getInstance(mContext).getString("loginInfo");
            if (!StringUtil.isEmpty(user)) {
                SharedPrefrenceUtil.getInstance(mContext).saveString("loginInfo", "");
                SharedPrefrenceUtil.getInstance(mContext).saveBoolean("ccSquare_auditor", false);
                //user退出的时候置空user对象
                SpaceApplication.getInstance().setLoginInfo(null);
                //user退出的时候停止服务
                SpaceService.actionStop(mContext);
                SpaceUtils.showToast(mContext, "登录失效，请重新登录");
                SharedPrefrenceUtil.getInstance(mContext).saveString("loginInfo", "");
                SpaceApplication.getInstance().exitAllActivity();
                Intent intent = new Intent(mContext, LoginNewActivity.class);
                // NEW_TASK lets the login screen start from a context that is not an Activity,
                // which Android requires in that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                SpaceUtils.resetBadgeCount(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Loading is dismissed first. A null or empty body ends here with no data callback; other
        // bodies are decoded with the platform default charset.
        onFinish();
        if (response != null && response.length > 0) {
            onSuccess(statusCode, headers, new String(response));
        }
    }

    @Override
    public void onFailure(int arg0, Header[] headers, byte[] response, Throwable throwable) {
        try {
            removeLoading();
            // A null response opens the network-failure screen; a non-null one is logged together
            // with the throwable's message when there is one.
            if (response == null || StringUtil.isEmpty(response.toString())) {
                onNetWorkFailure();
            } else {
                String resStr = new String(response);
                if (throwable != null) {
                    LogUtils.error(resStr + ";" + throwable.getMessage());
                }
                if (!response.toString().trim().equals("")) {
                    onNetWorkFailure();
                }
            }
            onFinish();
        } catch (Exception e) {
            e.printStackTrace();
            onNetWorkFailure();
        }
    }

    @Override
    public void onFinish() {
        // Dismisses only when the handler was built to show loading; removeLoading itself ignores
        // a missing dialog.
        if (isdialog) {
            removeLoading();
        }
    }

    /**
     * Reads the first type argument of the direct superclass. An anonymous new
     * SpaceHttpHandler<Bean>(ctx){...} yields Bean, and so does a subclass of
     * MSpaceHttpHandler<Bean>. A raw superclass falls back to String.class, so the raw body is
     * delivered.
     */
    protected Type getType() {
        Type callbackType = String.class;
        Type mySuperClass = getClass().getGenericSuperclass();
        if (mySuperClass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
            callbackType = type;
        }
        return callbackType;
    }

    /**
     * Created lazily on the main thread by either show method and cleared by removeLoading, so
     * each show after a removal builds a new dialog.
     */
    LoadingDialog dialog;

    private void showLoading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new LoadingDialog(mContext);
                }
                dialog.loadingSoft();
            }
        });
    }

    private void showLoading2() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new LoadingDialog(mContext);
                }
                dialog.loading();
            }
        });
    }

    public void removeLoading() {
        // Posted like the show methods, so a removal queued after a show runs after it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissDialog();
                    dialog = null;
                }
            }
        });
    }

}
