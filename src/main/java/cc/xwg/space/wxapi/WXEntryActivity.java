/*
 * Receives WeChat SDK callbacks, mainly share results, and then closes itself. onCreate builds the
 * API client with the app id, hands it the launching intent, and starts a timer; onNewIntent hands
 * later intents over the same way, and the SDK answers through onReq or onResp. A successful
 * response shows a toast and tells ShareUserSubject about the share. The timer closes the activity
 * on its own even when no callback arrives, and onDestroy cancels it.
 */
package cc.xwg.space.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.WebChatServiceBindBean;
import cc.xwg.space.bean.WebChatUnBindBean;
import cc.xwg.space.http.HttpPostUtil;
import cc.xwg.space.observer.ShareUserSubject;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("javadoc")
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_APPID = "YOUR_WX_APP_ID"; // 微信appid

    private IWXAPI mIwxapi;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Counted down by the timer task: starting at 2 with ticks at 0 ms and 1000 ms, it reaches 0
     * on the second tick, so the activity finishes about one second after onCreate.
     */
    int secondsLeft = 2;

    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        mIwxapi = WXAPIFactory.createWXAPI(this, WX_APPID);
        // The SDK reads the intent and calls back onReq or onResp on this handler.
        mIwxapi.handleIntent(getIntent(), this);
        LogUtils.error("api webchat " + "onCreate:");
        // Started after the intent is handled, so the activity still closes if the SDK makes no
        // callback.
        startTimerTask();

    }

    /*
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() returns the newest one rather than the
        // one that first launched the activity.
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);
        LogUtils.error("api webchat " + "onNewIntent:");
    }

    /*
     * @see
     * com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onReq(com.tencent.mm.sdk.modelbase
     * .BaseReq)
     */
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.error("api webchat " + "onReq:");
        // Requests from WeChat are not acted on; the activity just closes.
        finish();
    }

    /*
     * @see
     * com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onResp(com.tencent.mm.sdk
     * .modelbase.BaseResp)
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.error("api webchat " + "onResp:" + new Gson().toJson(baseResp));

        // finish() only asks for the activity to close, so the code below still runs; the toast
        // uses the application context, which stays valid after this activity is gone.
        finish();
        // Only ERR_OK counts as a successful share; failed and cancelled responses close the
        // activity with no message.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SpaceUtils.showToast(getApplicationContext(), "分享成功");
            ShareUserSubject.getInstance().shareSuccess();
        }

    }

    /*
     * @see android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.error("api webchat " + "hasFocus:" + hasFocus);
    }

    /**
     * 启动定时器，2秒结束本界面
     */
    private void startTimerTask() {
        try {

            // A Timer runs its tasks on its own background thread, so run() below does not run on
            // the UI thread.
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {

                    secondsLeft--;
                    if (secondsLeft <= 0) {
                        finish();

                    }
                }
            };
            // Delay 0 and period 1000 ms: the first run happens at once and lowers the count from
            // 2 to 1, and the next run lowers it to 0 and calls finish().
            timer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimerTask() {
        try {
            // Both the task and the timer are cancelled so that no further ticks fire; the catch
            // also covers the case where startTimerTask failed and left the fields null.
            timerTask.cancel();
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it does not keep calling finish() on a destroyed activity.
        stopTimerTask();
    }


    private void webchatBind(final String open_id) {
        Thread th1 = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    if(StringUtil.isEmpty(open_id)){
                        return;
                    }
                    String result_query1 = null;
                    String tmp = SpaceUtils.getDeviceId2(WXEntryActivity.this);
                    String token = SharedPrefrenceUtil.getInstance(WXEntryActivity.this).getString("webchat_token");
                    WebChatServiceBindBean bindBean = new WebChatServiceBindBean();
                    bindBean.setMobileOpenId(open_id);
                    LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
                    if(loginInfo!=null){
                        if(!StringUtil.isEmpty(loginInfo.getMobile())){
                            bindBean.setMobile(loginInfo.getMobile());
                        }
                    }
                    bindBean.setDeviceid(tmp);
                    Gson gson = new Gson();
                    String json = gson.toJson(bindBean);

                    result_query1 = HttpPostUtil.postData(SpaceUtils.getWebChatUrl("https://wxmp.example/api/wxnotice/wxbind/create", token), json);
                    if (!StringUtil.isEmpty(result_query1)) {
                        LogUtils.error("result_query1:" + result_query1);
                        WebChatUnBindBean object = gson.fromJson(result_query1, WebChatUnBindBean.class);
                        if(object!=null){
                            object.isSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        th1.start();
    }
}
