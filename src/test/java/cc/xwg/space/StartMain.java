package cc.xwg.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.ui.login.AdActivity;
import standin.api.ApiStandIn;

/**
 * The program's start (README): starts the API stand-in, then, with Robolectric as the phone,
 * SpaceApplication from the manifest and the launcher AdActivity; lets the app's looper and timers
 * run, follows each activity that the app itself starts, prints each screen's visible texts and
 * saves a PNG of it under target/screens. It clicks and types nothing.
 * Run: mvn -B -ntp test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The JDK's TLS, which talks to the stand-in's https server (Conscrypt's stalls on it).
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartMain {

	private static final int MAX_SCREENS = 8;
	private static final int SECONDS_PER_SCREEN = 10;

	@Test
	public void start() throws Exception {
		ApiStandIn.start();
		try {
			Activity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
			for (int n = 1; n <= MAX_SCREENS; n++) {
				Intent next = null;
				// At most SECONDS_PER_SCREEN rounds, each moving the looper 1 s and sleeping 0.5
				// s, so a screen that starts nothing is left after 10 looper seconds.
				for (int s = 0; s < SECONDS_PER_SCREEN && next == null; s++) {
					ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
					Thread.sleep(500); // the stand-in's answers and the app's timers run on their own threads
					ShadowLooper.idleMainLooper();
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				// Shown before following the intent, so the last screen is printed and saved too.
				show(n, activity);
				// Ends on no start or on an intent with no component, since only a named class can
				// be built.
				if (next == null || next.getComponent() == null) {
					break;
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// The previous activity is not paused or destroyed; it stays in the state setup()
				// left it.
				activity = Robolectric.buildActivity(cls, next).setup().get();
			}
		} finally {
			ApiStandIn.stop();
		}
	}

	private static void show(int n, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== screen " + n + ": " + activity.getClass().getName());
		System.out.print(texts);
		System.out.println("   saved " + savePng(root, "target/screens", n + "-" + activity.getClass().getSimpleName()));
	}

	/** Draws the view as a person would see it into DIR/NAME.png and returns the file's path. */
	static String savePng(View root, String dir, String name) throws Exception {
		// A root never laid out measures 0, so the PNG falls back to 720x1280.
		int w = root.getWidth() > 0 ? root.getWidth() : 720;
		int h = root.getHeight() > 0 ? root.getHeight() : 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Transparent parts come out white, not transparent, in the PNG.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		new File(dir).mkdirs();
		File png = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png.getPath();
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown is false when the view or any ancestor is hidden, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.append("   ").append(text.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
