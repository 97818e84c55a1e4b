/*
 * Feeds push messages to MyCustomMessageService directly and checks the notification it posts and
 * where a tap on it leads. A message that isn't JSON goes in first, then BODY; exactly one
 * notification must be shown. Its content intent is opened through
 * MyCustomNotificationClickActivity, which must go on to start the activity the message names.
 */
package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.util.helper.MyCustomMessageService;
import cc.xwg.space.util.helper.MyCustomNotificationClickActivity;
import standin.api.Store;

/** Push: a message the umeng channel hands to MyCustomMessageService shows its notification, whose tap opens the screen it names. */
public class PushTest extends RightsSteps {

	/**
	 * A notification message whose body carries title, text, ticker, badge and an after_open of
	 * go_activity, naming MyRightsActivity as the screen to open.
	 */
	static final String BODY = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"空间将满\","
			+ "\"text\":\"去看看我的权益\",\"ticker\":\"空间将满\",\"badge\":3,\"after_open\":\"go_activity\","
			+ "\"activity\":\"cc.xwg.space.ui.setting.MyRightsActivity\"}}";

	@Test
	public void notificationShownAndTapOpensItsScreen() {
		Store.User u = seedUser("13900002005", PASSWORD, "小推");
		logIn(u.mobile, PASSWORD);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// the push channel starts the app's service with the message in "body"; a message that is not JSON is dropped
		Intent bad = new Intent(RuntimeEnvironment.getApplication(), MyCustomMessageService.class).putExtra("body", "not json");
		// The message that isn't JSON runs first; the later count of exactly one shows it posted
		// nothing.
		Robolectric.buildService(MyCustomMessageService.class, bad).create().get().onMessage(RuntimeEnvironment.getApplication(), bad);
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MyCustomMessageService.class).putExtra("body", BODY);
		MyCustomMessageService service = Robolectric.buildService(MyCustomMessageService.class, push).create().get();
		// onMessage is called by hand with the service itself as context.
		service.onMessage(service, push);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("空间将满", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals("去看看我的权益", shadowOf(shown.get(0)).getContentText().toString());

		// The tap is the intent saved in the notification's PendingIntent.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		open(tap, MyCustomNotificationClickActivity.class);
		// The click activity must go on to start MyRightsActivity, the class named in the
		// message's activity field.
		nextStarted(MyRightsActivity.class);
	}
}
