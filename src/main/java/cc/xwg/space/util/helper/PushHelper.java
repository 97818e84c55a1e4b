/*
 * Wraps the Umeng push SDK setup in static calls: preInit only pre-initialises the SDK, while init
 * performs full initialisation, installs the message and click handlers, registers the device and,
 * in the main process only, registers the vendor push channels. The handlers in pushSetting keep
 * the SDK's default behaviour and add a log line with the raw message. Registration results arrive
 * through the callback, and the device token is only logged, not kept.
 */
package cc.xwg.space.util.helper;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {


    public static final String TAG = "PushHelper";

    /**
     * 初始化友盟统计
     * @param context
     */
    public static void preInit(Context context){
        // 仅做预初始化，而不做业务初始化
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    /**
     * 初始化友盟推送sdk
     * @param context
     */
    public static void init(Context context) {
        // The same key and channel as preInit are passed again, together with the device type and
        // the message secret.
        UMConfigure.init(context,"YOUR_UMENG_APP_KEY"
                ,"Umeng"
                , UMConfigure.DEVICE_TYPE_PHONE
                ,"YOUR_UMENG_MESSAGE_SECRET");
//        接着进行消息推送组件进行初始化
        PushAgent mPushAgent = PushAgent.getInstance(context);

        mPushAgent.setResourcePackageName("cc.xwg.space");
        // Handlers are installed before register is called, so they are already set when
        // registration starts.
        pushSetting(context);

        //初始化友盟推送
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG,  "deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e(TAG, "register failed! code:"+
                        code+",desc:"+desc);
            }
        });
        // Vendor channels are registered only in the main process; other processes of the app that
        // call init skip them.
        if(UMUtils.isMainProgress(context)){
            registerDevicePush(context);
        }


    }

    /**
     * 注册各厂商推送通道
     * @param context
     */
    private static void registerDevicePush(Context context) {
        // Only the second registrar is handed the application context; the others receive the
        // context exactly as passed in.
        MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        HuaWeiRegister.register(context.getApplicationContext());
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        HonorRegister.register(context);
    }


    /**
     * 推送三方自定义设置
     * @param context
     */
    private static void pushSetting(Context context){

        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);

        mPushAgent.setMessageHandler(new UmengMessageHandler(){

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Each override calls super first, so default display and handling stay unchanged
                // and only a log of the raw JSON is added.
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG,  "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Returns the SDK's default notification unchanged.
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG,  "custom receiver:" + msg.getRaw().toString());
            }
        });

        // Click handlers likewise keep the default open, launch and dismiss actions and log the
        // raw message afterwards.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }

        });

    }


}
