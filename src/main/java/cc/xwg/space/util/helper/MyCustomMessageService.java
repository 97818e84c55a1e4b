/*
 * Receives raw push payloads from the Umeng message service, parses the JSON body into a UMessage
 * and branches on its display type. Notification-type messages get a locally built system
 * notification with click and dismiss PendingIntents attached, and then the badge count is read
 * from the same raw JSON through Gson. Custom-type messages are only logged, and any other display
 * type is ignored. Exceptions from parsing or display are caught and printed, so a malformed
 * payload does not propagate out of onMessage.
 */
package cc.xwg.space.util.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import cc.xwg.space.R;
import cc.xwg.space.util.SpaceUtils;

import com.google.gson.Gson;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * MyCustomMessageService
 */
public class MyCustomMessageService extends UmengMessageService {
    private static final String TAG = MyCustomMessageService.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG, "onMessage");
        try {
            // The payload arrives as a JSON string under the "body" extra; a missing or malformed
            // extra makes JSONObject throw, which the catch below absorbs.
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));

            if (UMessage.DISPLAY_TYPE_NOTIFICATION.equals(msg.display_type)) {
                // 通知消息: 自行构建通知并更新角标
                handleNotificationMessage(msg);
                // The badge is parsed from the original string rather than from msg, so this is a
                // second JSON parse; it runs after the notification is posted and only for
                // notification-type messages.
                handleNotificationBage(message);
            } else if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
                // 自定义消息
                handleCustomMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 角标
     * @param messageBody
     */
    private void handleNotificationBage(String messageBody){
        try {
            Gson gson = new Gson();
            UMessageNotificationBean bean = gson.fromJson(messageBody,UMessageNotificationBean.class);
            // A null bean or body means the badge is left untouched; otherwise the count is passed
            // on as read.
            if(bean!=null&&bean.getBody()!=null){
                int count = bean.getBody().getBadge();
                SpaceUtils.setBadgeCount(getApplicationContext(),count);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleCustomMessage(UMessage msg) {
        Log.i(TAG, "handleCustomMessage: " + msg.getRaw().toString());
    }

    private void handleNotificationMessage(UMessage msg) {
        // 创建自定义notification,可以根据UMessage类中提供的参数设计并定制notification

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder nbuilder;

        // From API 26 a notification needs a channel, taken here from the SDK's default-mode
        // channel; older versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel defaultModeChannel = UPushNotificationChannel.getDefaultMode(this);
            nbuilder = new Notification.Builder(this, defaultModeChannel.getId());
        } else {
            nbuilder = new Notification.Builder(this);
        }

        nbuilder.setContentTitle(msg.title)//设置通知栏标题
                .setContentText(msg.text) //设置通知栏显示内容
                .setTicker(msg.ticker) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setSmallIcon(R.drawable.ic_launcher_4)//设置通知小ICON
                .setAutoCancel(true);

        Notification notification = nbuilder.getNotification();
        PendingIntent clickIntent = getClickPendingIntent(this, msg);
        PendingIntent dismissIntent = getDismissPendingIntent(this, msg);
        notification.deleteIntent = dismissIntent;
        notification.contentIntent = clickIntent;

        // The id is elapsed realtime cast to int, so successive messages normally get separate
        // notification slots instead of replacing one another.
        nm.notify((int) SystemClock.elapsedRealtime(), notification);
        UTrack.getInstance().trackMsgShow(msg, notification);
    }


    /**
     * 点击通知时打开MyCustomNotificationClickActivity的PendingIntent
     */
    public PendingIntent getClickPendingIntent(Context context, UMessage uMessage) {
        Intent selectIntent = new Intent(context, MyCustomNotificationClickActivity.class);
        selectIntent.setPackage(context.getPackageName());
        selectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole raw message JSON travels with the click intent under the same "body" key used
        // by onMessage.
        selectIntent.putExtra("body", uMessage.getRaw().toString());

        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= 67108864;
        }

        // The current time as request code, together with FLAG_CANCEL_CURRENT, keeps different
        // messages from sharing one PendingIntent.
        PendingIntent selectPendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), selectIntent, flags);

        return selectPendingIntent;
    }

    /**
     * 通知被清除时的PendingIntent,交给UmengMessageHandler生成
     */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        return new UmengMessageHandler().getDismissPendingIntent(context, msg);
    }

}
