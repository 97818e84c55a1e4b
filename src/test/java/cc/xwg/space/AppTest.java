package cc.xwg.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/**
 * Base of the tests that go through the app's own screens against the API stand-in (Robolectric plays
 * the phone). The stand-in runs once per JVM and is emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, which talks to the stand-in's https server (Conscrypt's stalls on it).
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

	/** How long a test waits for the app and the stand-in before it fails. */
	private static final long WAIT_MS = 30000;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// The check is per sandbox copy of ApiStandIn, but System properties are shared by the
		// whole JVM, so the stop hook crosses sandboxes there as a plain JDK Runnable.
		if (!ApiStandIn.isRunning()) {
			// A test class in another Robolectric sandbox has its own copy of the stand-in: stop that
			// one, so this copy can take the ports.
			Object other = System.getProperties().get("standin.stop");
			if (other instanceof Runnable) {
				((Runnable) other).run();
			}
			ApiStandIn.start();
			// Registered only after start succeeds, so the next sandbox's copy can stop this one
			// and take over its ports.
			System.getProperties().put("standin.stop", (Runnable) ApiStandIn::stop);
		}
	}

	@Before
	public void emptyStandIn() {
		// Runs before every test, so no user, SMS code or session from an earlier test is seen.
		ApiStandIn.reset();
	}

	/** A user the stand-in already knows (registration itself is tested through the app's screens). */
	protected static Store.User seedUser(String mobile, String password, String name) {
		return ApiStandIn.store().addUser(mobile, password, name);
	}

	/** Logs in through LoginNewActivity as a person would and returns the main tabs it opens. */
	protected static MainActivity logIn(String mobile, String password) {
		LoginNewActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), LoginNewActivity.class);
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
		agreeToPrivacy();
		return openNext(MainActivity.class);
	}

	/** Taps 同意 on the privacy notice that the login screen shows before the first login. */
	protected static void agreeToPrivacy() {
		PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// No popup, one already dismissed, or one without btnOK means there is nothing to agree
		// to, so a login after the notice was accepted still passes.
		View ok = notice != null && notice.isShowing() ? notice.getContentView().findViewById(R.id.btnOK) : null;
		if (ok != null) {
			ok.performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	/** Builds, creates, starts and resumes the activity for the intent, as the system would. */
	protected static <T extends Activity> T open(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the app to start an activity of the class, then opens it with the app's intent. */
	protected static <T extends Activity> T openNext(Class<T> cls) {
		return open(nextStarted(cls), cls);
	}

	/** Waits for the app to start an activity of the class and returns the intent it used. */
	protected static Intent nextStarted(Class<? extends Activity> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Drains the started-activity queue: intents for other classes are dropped here and no
			// later call can find them.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, "the app to open " + cls.getSimpleName());
		return found[0];
	}

	/** Lets the app's looper and timers run, and the stand-in answer, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (last toast: "
						+ org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
			}
			// Moves the looper clock 100 ms so delayed posts and timers fire, then sleeps so
			// answers from other threads can arrive.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending answers arrive and the looper run for a while (when nothing is to be waited for). */
	protected static void settle() {
		// Up to about 50 rounds of 20 ms sleep, each moving the looper clock 100 ms, so posted
		// work up to about 5 looper seconds ahead gets to run.
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Does not idle the looper; watchers of the text run only at the next click, settle or wait.
	 */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles so the handlers the click posts have run before the caller looks at the screen.
		ShadowLooper.idleMainLooper();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
