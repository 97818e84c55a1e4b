/*
 * Parses the "body" extra of the launching intent into a UMessage. It picks an explicit activity
 * or a URL view intent from its after_open fields, and otherwise uses the app's launch intent. It
 * then starts that intent and finishes at once, so the screen itself never stays visible.
 */
package cc.xwg.space.util.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 点击推送通知后打开的界面（MyCustomMessageService 自建通知的 contentIntent）：
 * 读 "body" 里的推送消息，按 after_open 打开指定界面（go_activity）、网址（go_url），
 * 其它情况打开应用，然后关闭自己。
 */
public class MyCustomNotificationClickActivity extends Activity {
	private static final String TAG = MyCustomNotificationClickActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent target = null;
		try {
			String body = getIntent().getStringExtra("body");
			if (body != null) {
				UMessage msg = new UMessage(new JSONObject(body));
				Log.i(TAG, "notification click: " + msg.msg_id);
				// The class name is resolved within this app's package through setClassName(this,
				// ...).
				if ("go_activity".equals(msg.after_open) && msg.activity != null && msg.activity.length() > 0) {
					target = new Intent();
					target.setClassName(this, msg.activity);
				} else if ("go_url".equals(msg.after_open) && msg.custom != null && msg.custom.startsWith("http")) {
					target = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.custom));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The launch intent is used when the body is missing or unparseable, when after_open
		// matches neither case, or when no installed activity resolves the chosen intent.
		if (target == null || target.resolveActivity(getPackageManager()) == null) {
			target = getPackageManager().getLaunchIntentForPackage(getPackageName());
		}
		if (target != null) {
			// The activity finishes right after this call, so the target is started in its own
			// task.
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(target);
		}
		finish();
	}
}
