/*
 * Walks a new user through the app by simulated touches only, checking at each step that the next
 * screen or window appears. The test method drives the walk. The tap, dragUp and swipeLeft helpers
 * build raw MotionEvent sequences and send them to a window's root view, then run the main looper
 * so that posted clicks and animations complete. save writes a numbered PNG and a TSV view dump
 * for each screen. The static counter keeps the files in walk order.
 */
package cc.xwg.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.albumNew.AlbumPhotoListNew2Activity;
import cc.xwg.space.ui.login.AdActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.login.PreviewActivity;
import standin.api.Store;

/**
 * A first run on a phone of 360 x 740 dp (at xxhdpi, as the screens' pixel paddings expect), by touch
 * only: from the launcher through the guide, sign-in and its privacy notice, each main tab, the album
 * list and its default album, to the logout dialog. Each tap lands at the centre of the control
 * through the window that shows it, so a control that measures 0 px, lies off the screen or under
 * another view fails. Each screen's views (place and size) and picture are saved under target/walk/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class TouchWalkTest extends AppSteps {

	/**
	 * Numbers the saved files in the order they are written. It is static, so it keeps counting
	 * across every test that runs in the same JVM.
	 */
	private static int screens;

	@Test
	public void aNewUserReachesEachPartByTouch() throws Exception {
		Store.User u = seedUser("13800000036", PASSWORD, "孙七");
		Robolectric.buildActivity(AdActivity.class).setup();
		PreviewActivity guide = openNext(PreviewActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
		// Swipes once for each page turn and saves each page before turning it: with 3 pages,
		// pages 0 and 1 are saved, two swipes run, and the assertions expect current item 1 and
		// then 2.
		for (int page = 1; page < pages.getAdapter().getCount(); page++) {
			save(guide.getWindow().getDecorView(), "guide");
			swipeLeft(pages);
			assertEquals("the guide turns its page", page, pages.getCurrentItem());
		}
		tap(guide.findViewById(R.id.now_experience));
		LoginNewActivity login = openNext(LoginNewActivity.class);
		save(login.getWindow().getDecorView(), "login");
		// The field is tapped before its text is set, because tap passes for an EditText only if
		// the field then holds focus.
		tap(login.findViewById(R.id.login_mobile));
		((EditText) login.findViewById(R.id.login_mobile)).setText(u.mobile);
		tap(login.findViewById(R.id.login_password));
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		tap(login.findViewById(R.id.login_btn));
		// The notice is a PopupWindow, not a Dialog, so it is found through the application's
		// shadow as the most recent popup.
		PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("the first login shows the privacy notice", notice != null && notice.isShowing());
		save(notice.getContentView().getRootView(), "privacy");
		tap(notice.getContentView().findViewById(R.id.btnOK));
		MainActivity main = openNext(MainActivity.class);
		// Waits until the application's getMyRightStatus field reaches 2 before any tab is
		// touched.
		waitFor(() -> SpaceApplication.getInstance().getMyRightStatus == 2, "the rights of the login");
		for (int tab : new int[]{R.id.contact_layout, R.id.contacts_layout, R.id.layout_square_1, R.id.compaign_layout,
				R.id.flash_layout, R.id.person_layout, R.id.index_layout}) {
			tap(main.findViewById(tab));
			settle();
			Fragment shown = null;
			// Keeps the last visible, non-null fragment in the manager's list as the page the tab
			// shows.
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				shown = f != null && f.isVisible() ? f : shown;
			}
			assertTrue("the tab shows its page", shown != null && shown.getView().getHeight() > 0);
			save(main.getWindow().getDecorView(), "tab-" + shown.getClass().getSimpleName());
		}
		tap(main.findViewById(R.id.mine_photo));
		AlbumListNew2Activity albums = openNext(AlbumListNew2Activity.class);
		ListView list = ((PullToRefreshListView) albums.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// A one-element array lets the lambda store the row it finds, since a lambda cannot assign
		// a local variable.
		View[] row = new View[1];
		waitFor(() -> (row[0] = shownRow(list, "默认相册")) != null, "the default album's row");
		save(albums.getWindow().getDecorView(), "albums");
		tap(row[0]);
		save(openNext(AlbumPhotoListNew2Activity.class).getWindow().getDecorView(), "album");
		// Goes back through MainActivity's own window to the person tab, where the logout button
		// lies.
		tap(main.findViewById(R.id.person_layout));
		settle();
		tap(main.findViewById(R.id.btExitLogin));
		Dialog logout = ShadowDialog.getLatestDialog();
		assertTrue("the logout dialog shows", logout != null && logout.isShowing());
		save(logout.getWindow().getDecorView(), "logout");
		tap(logout.findViewById(R.id.dialog_confirm));
		openNext(LoginNewActivity.class);
	}

	/** The row of the list, as laid out on the screen, whose title shows the text. */
	private static View shownRow(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
			if (t != null && title.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Touches the view's centre through the root of its window, as a finger does, and checks that the
	 * touch reached it: it clicked (a row: its list's item click) or, for a field, took the focus.
	 */
	private static void tap(View v) {
		// If the view is missing, it is named generically so the assertion message can still be
		// built.
		String name = v == null ? "a control" : name(v);
		assertTrue(name + " shows", v != null && v.isShown());
		assertTrue(name + " measures " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// While the centre lies at or below the window's bottom edge and a scrollable ancestor
		// exists, drags that ancestor up, at most 20 times. For example, a view at y 2300 with a
		// height of 100 has its centre at 2350, which is past a 2220-pixel root, so it drags and
		// measures again.
		for (int drag = 0; drag < 20 && at[1] + v.getHeight() / 2 >= root.getHeight() && scroller(v) != null; drag++) {
			dragUp(scroller(v));
			v.getLocationInWindow(at);
		}
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		assertTrue(name + " lies on the screen (" + x + "," + y + ")", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
		boolean[] clicked = new boolean[1];
		// The delegate sees the accessibility events the view sends. Clicking sends
		// TYPE_VIEW_CLICKED, so the flag records a real click.
		v.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void sendAccessibilityEvent(View host, int type) {
				clicked[0] |= type == AccessibilityEvent.TYPE_VIEW_CLICKED;
			}
		});
		long t = SystemClock.uptimeMillis();
		// Both events carry the same down time t, so they form one gesture, with the finger lifted
		// 50 ms after touching down.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// a list runs its item click once the pressed state has shown
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// The delegate is removed so later taps and normal accessibility handling on this view are
		// unaffected.
		v.setAccessibilityDelegate(null);
		assertTrue("a touch at the centre of " + name + " reaches it", clicked[0] || v instanceof EditText && v.isFocused());
	}

	/** The nearest view above this one that scrolls further down. */
	private static View scroller(View v) {
		// Climbs the parents until one is not a View. canScrollVertically(1) is true when more
		// content lies below.
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (((View) p).canScrollVertically(1)) {
				return (View) p;
			}
		}
		return null;
	}

	/** Drags a finger slowly up the shown part of a view that scrolls, as a person reads on. */
	private static void dragUp(View scroller) {
		android.graphics.Rect shown = new android.graphics.Rect();
		scroller.getGlobalVisibleRect(shown);
		float x = shown.exactCenterX();
		View root = scroller.getRootView();
		long t = SystemClock.uptimeMillis();
		// The finger starts 80% of the way down the visible rectangle and ends 20% down, so it
		// stays inside the view. With a visible area from 0 to 2000, it touches at 1600, moves
		// through 1400, 1200 and so on to 400 at 100 ms per step, and lifts at 400 after one
		// second.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, shown.bottom - shown.height() * 0.2f, 0));
		for (int step = 1; step <= 6; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x, shown.bottom - shown.height() * (0.2f + step * 0.1f), 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, shown.bottom - shown.height() * 0.8f, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Drags a finger from the right of the pager to its left. */
	private static void swipeLeft(ViewPager pager) {
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		float y = at[1] + pager.getHeight() / 2f;
		View root = pager.getRootView();
		long t = SystemClock.uptimeMillis();
		// The finger moves from 90% to 10% of the pager's width at mid-height. Eight moves 10 ms
		// apart cover 80% of the width in 90 ms.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + pager.getWidth() * 0.9f, y, 0));
		for (int step = 1; step <= 8; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, at[0] + pager.getWidth() * (0.9f - step * 0.1f), y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, at[0] + pager.getWidth() * 0.1f, y, 0));
		// One second of looper time lets the pager's scroll to the next page finish before the
		// caller reads getCurrentItem.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
	}

	/** Saves the window's picture and each shown view's class, id, place and size under target/walk/. */
	private static void save(View root, String name) throws Exception {
		// The counter is raised before use, so the first file is "1-guide".
		String file = ++screens + "-" + name;
		StartMain.savePng(root, "target/walk", file);
		// UTF-8 keeps on-screen non-ASCII text readable. try-with-resources closes the writer even
		// if the dump throws.
		try (PrintWriter out = new PrintWriter(new File("target/walk", file + ".tsv"), "UTF-8")) {
			list(root, "", out);
		}
	}

	private static void list(View v, String indent, PrintWriter out) {
		// GONE and INVISIBLE views are skipped along with their whole subtree, so the dump lists
		// only what is shown.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Columns are class, name, window position and size, and for a TextView its text with line
		// breaks turned into spaces, which keeps each view on one line. Each level of depth adds
		// two spaces of indent.
		out.println(indent + v.getClass().getSimpleName() + "\t" + name(v)
				+ "\t" + at[0] + "," + at[1] + "\t" + v.getWidth() + "x" + v.getHeight()
				+ (v instanceof TextView ? "\t" + ((TextView) v).getText().toString().replace('\n', ' ') : ""));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				list(((ViewGroup) v).getChildAt(i), indent + "  ", out);
			}
		}
	}

	private static String name(View v) {
		// Uses the resource entry name of the view's id, or the class's simple name when the view
		// has no id.
		return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
	}
}
