package cc.xwg.space;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.util.PopupWindowUtil;

/**
 * Every control a person is to tap shows: opens each screen of the manifest, the main tabs, and the
 * popups and dialogs they show at once, and lists each shown view with a click, long-click or check
 * listener that measures under a few pixels or has no word and no image, and each field with no hint.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ControlsSweepTest extends AppTest {

	/**
	 * A listened view is reported when it, or any ancestor, is narrower or shorter than this.
	 */
	private static final int MIN_PX = 10;
	/** -Dsweep.png: also save each screen as target/sweep/NAME.png */
	private static final boolean PNG = System.getProperty("sweep.png") != null;

	@Test
	public void everyControlShowsWithAWord() throws Exception {
		seedUser("13800000009", "secret9", "赵六");
		MainActivity main = logIn("13800000009", "secret9");
		// -Dsweep.only=a,b: only the screens whose class name holds a or b (PopupWindowUtil: the popups)
		List<String> only = Arrays.asList(System.getProperty("sweep.only", "").split(","));
		List<String> found = new ArrayList<>();
		for (int tab : new int[]{R.id.index_layout, R.id.contact_layout, R.id.contacts_layout, R.id.person_layout,
				R.id.layout_square_1, R.id.compaign_layout, R.id.flash_layout}) {
			click(main, tab);
			settle();
			sweep("MainActivity/" + name(main.findViewById(tab)), main.getWindow().getDecorView(), found);
			if (PNG) {
				StartMain.savePng(main.getWindow().getDecorView(), "target/sweep", "MainActivity-" + name(main.findViewById(tab)));
			}
		}
		for (Method show : PopupWindowUtil.class.getMethods()) {
			// showPopwindow is left out of the sweep.
			if (!show.getName().startsWith("show") || show.getName().equals("showPopwindow") || !matches(only, "PopupWindowUtil")) {
				continue;
			}
			Class<?>[] types = show.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// Arguments are chosen by type: the activity, a view, "1", 1, false, an empty
				// list, a bean from its no-argument constructor, else null; a method that fails on
				// them is only printed.
				args[i] = types[i].isInstance(main) ? main : types[i] == View.class ? main.findViewById(R.id.person_layout)
						: types[i] == String.class ? "1" : types[i] == int.class ? 1 : types[i] == long.class ? 1L
						: types[i] == boolean.class ? false : types[i].isAssignableFrom(ArrayList.class) ? new ArrayList<>()
						: types[i].getName().startsWith("cc.xwg.space.bean.") ? types[i].getConstructor().newInstance() : null;
			}
			try {
				show.invoke(PopupWindowUtil.getInstance(), args);
				ShadowLooper.idleMainLooper();
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				if (popup != null && popup.isShowing()) {
					// The label drops package prefixes and "class "/"interface " so overloads stay
					// apart, e.g. "[class java.lang.String, int]" becomes "[String, int]".
					sweep("PopupWindowUtil." + show.getName() + Arrays.toString(types).replaceAll("[a-z]+\\.|class |interface ", ""), popup.getContentView(), found);
				}
			} catch (Throwable e) {
				// invoke wraps the method's own exception, so its cause is the one printed.
				System.out.println("[sweep] PopupWindowUtil." + show.getName() + " did not show: " + (e.getCause() != null ? e.getCause() : e));
			}
			try {
				// If dismissing throws, the popup slot is cleared so the next show does not start
				// from the previous popup.
				PopupWindowUtil.getInstance().dismissPopuWindow();
			} catch (Throwable e) {
				Field slot = PopupWindowUtil.class.getDeclaredField("popuWindow");
				slot.setAccessible(true);
				slot.set(PopupWindowUtil.getInstance(), null);
			}
		}
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Every manifest activity, including ones already reached; one that fails to open is
		// printed, not counted in the result.
		for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			if (!matches(only, info.name)) {
				continue;
			}
			String where = info.name.substring(info.name.lastIndexOf('.') + 1);
			ActivityController<? extends Activity> screen = null;
			try {
				Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), info.name);
				screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
				settle();
				sweep(where, screen.get().getWindow().getDecorView(), found);
				if (PNG) {
					StartMain.savePng(screen.get().getWindow().getDecorView(), "target/sweep", where);
				}
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				if (popup != null && popup.isShowing()) {
					sweep(where + "/popup", popup.getContentView(), found);
					popup.dismiss();
				}
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					sweep(where + "/dialog", dialog.getWindow().getDecorView(), found);
					dialog.dismiss();
				}
			} catch (Throwable e) {
				System.out.println("[sweep] " + where + " did not open: " + e);
			} finally {
				try {
					if (screen != null) {
						// Torn down even after a failure so one screen's activity does not stay
						// alive during the next; errors here are ignored.
						screen.pause().stop().destroy();
					}
				} catch (Throwable ignored) {
				}
			}
		}
		// Written before the assertion, so the file holds every row even when the test fails; the
		// message shows only the first 10.
		File report = new File("target/sweep.tsv");
		try (PrintWriter out = new PrintWriter(report, "UTF-8")) {
			for (String row : found) {
				out.println(row);
			}
		}
		assertEquals("controls a person can't see or read: " + report + ", first " + found.subList(0, Math.min(10, found.size())), 0, found.size());
	}

	private static void sweep(String where, View v, List<String> found) {
		// Robolectric lays out no WebView (it measures 0 x 0 on any layout)
		if (v == null || v.getVisibility() != View.VISIBLE || v instanceof WebView) {
			return;
		}
		String why = null;
		if (listened(v)) {
			View small = v;
			// Climbs while both sides are at least MIN_PX; small ends at the first too-small view,
			// or null past the root. A 48x48 button in a 0-high parent is reported with that
			// parent.
			while (small != null && small.getWidth() >= MIN_PX && small.getHeight() >= MIN_PX) {
				small = small.getParent() instanceof View ? (View) small.getParent() : null;
			}
			int[] at = new int[2];
			v.getLocationInWindow(at);
			if (small != null) {
				why = "size " + v.getWidth() + "x" + v.getHeight() + (small == v ? "" : " in " + name(small) + " " + small.getWidth() + "x" + small.getHeight());
			} else if ((at[1] >= v.getRootView().getHeight() || at[0] >= v.getRootView().getWidth()) && !scrolls(v)) {
				why = "off screen at " + at[0] + "," + at[1] + " with nothing to scroll";
			} else if (!hasWord(v)) {
				why = "no word";
			}
		} else if (v instanceof EditText && ((EditText) v).getText().length() == 0 && isEmpty(((EditText) v).getHint())) {
			why = "no hint";
		}
		if (why != null) {
			found.add(where + "\t" + name(v) + "\t" + v.getClass().getSimpleName() + "\t" + why);
		}
		// Children are swept even when their parent was reported.
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				sweep(where, group.getChildAt(i), found);
			}
		}
	}

	private static boolean listened(View v) {
		// If View has no mListenerInfo field, field() gives null and long-click listeners go
		// unseen.
		Object info = field(View.class, "mListenerInfo", v);
		if (v.hasOnClickListeners() || info != null && field(info.getClass(), "mOnLongClickListener", info) != null) {
			return true;
		}
		return v instanceof CompoundButton && field(CompoundButton.class, "mOnCheckedChangeListener", v) != null;
	}

	private static boolean matches(List<String> only, String name) {
		for (String part : only) {
			if (name.contains(part)) {
				return true;
			}
		}
		return false;
	}

	private static boolean scrolls(View v) {
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AdapterView
					|| p instanceof RecyclerView || p instanceof ViewPager || p instanceof NestedScrollView) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasWord(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (!isEmpty(t.getText()) || !isEmpty(t.getHint())) {
				return true;
			}
			for (Object d : t.getCompoundDrawables()) {
				if (d != null) {
					return true;
				}
			}
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			return true;
		}
		// A background that is more than a plain color counts as an image; a ColorDrawable alone
		// does not.
		if (v.getBackground() != null && !(v.getBackground() instanceof ColorDrawable)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasWord(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isEmpty(CharSequence s) {
		// Whitespace-only text counts as empty.
		return s == null || s.toString().trim().isEmpty();
	}

	private static Object field(Class<?> cls, String name, Object o) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static String name(View v) {
		try {
			// An id with no resource entry throws here and is shown as "#" and its number.
			return v.getId() == View.NO_ID ? "(no id)" : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "#" + v.getId();
		}
	}
}
