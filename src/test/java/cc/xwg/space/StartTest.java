/*
 * Tests the app's start from the launcher AdActivity: a first run goes through the guide to the
 * login screen, later starts go to login or to the main tabs depending on whether a login was
 * saved, leaving the ad early opens no login, and each tab of the main bar shows its own fragment.
 * Tests build AdActivity with `launch` and check what it starts with `openNext`, which is given
 * the activity class expected next. Tests that need a login seed a user and log in through the UI
 * first.
 */
package cc.xwg.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.compaign.CompaignNewFragment;
import cc.xwg.space.ui.fragment.CCFlashPhotoFragment;
import cc.xwg.space.ui.fragment.Discovery2Fragment;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.login.AdActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.login.PreviewActivity;

/** The program's start: the launcher's own rules, and the main tabs. */
public class StartTest extends AppTest {

	/**
	 * Builds AdActivity from an explicit intent and runs it through setup. The activity it returns
	 * is not used, because the tests look at what it starts.
	 */
	private static AdActivity launch() {
		return Robolectric.buildActivity(AdActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)).setup().get();
	}

	/** Through the guide's last page to the login screen, as a first run goes. */
	private static LoginNewActivity throughGuide() {
		// The launch result is discarded. The guide has to be the next activity started, or
		// `openNext` below gets the wrong class.
		launch();
		PreviewActivity guide = openNext(PreviewActivity.class);
		// The experience button on the guide's page is what leads on to the login screen.
		click(guide, R.id.now_experience);
		return openNext(LoginNewActivity.class);
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		// Reaching login without it finishing shows that the first run ends on a usable login
		// screen, not on one that closes straight away.
		assertFalse(throughGuide().isFinishing());
	}

	@Test
	public void laterStartsGoToLoginWithoutASavedLoginAndToTheMainTabsWithOne() {
		seedUser("13800000001", "secret1", "张三");
		// Goes through the guide first, so the two launches below are later starts and not first
		// runs.
		throughGuide();
		launch();
		// With no saved login yet, a later start must lead to the login screen.
		openNext(LoginNewActivity.class);
		logIn("13800000001", "secret1");
		// After `logIn`, the same launch must open MainActivity, with the home fragment as the
		// visible tab.
		launch();
		MainActivity main = openNext(MainActivity.class);
		assertTrue(shown(main) instanceof HomeNewFragment);
	}

	@Test
	public void leavingTheAdBeforeItsCountdownEndsOpensNothing() throws Exception {
		throughGuide();
		// Keeps the controller so the ad can be paused, stopped and destroyed by hand, as if the
		// user left before its countdown ran out.
		ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)).setup();
		ad.get().finish();
		ad.pause().stop().destroy();
		// Sleeping in real time lets any timer running on its own thread fire, and `settle` then
		// runs what it posted to the main looper.
		Thread.sleep(4000);
		settle();
		Intent next;
		// Drains every intent the app started after the guide. None may be the login screen, so
		// the finished ad must not have moved on.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertNotEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void eachTabOfTheBarShowsItsFragment() {
		seedUser("13800000002", "secret2", "李四");
		MainActivity main = logIn("13800000002", "secret2");
		// Each tab id is paired by index with the fragment class below it, so the two arrays must
		// stay the same length and order. Home is last, so the bar is also checked going back to
		// the first tab.
		int[] tabs = { R.id.contact_layout, R.id.contacts_layout, R.id.person_layout, R.id.layout_square_1,
				R.id.compaign_layout, R.id.flash_layout, R.id.index_layout };
		Class<?>[] fragments = { CircleFriendsNew2Fragment.class, SendReceiveNewFragment.class, SettingNewFragment.class,
				Discovery2Fragment.class, CompaignNewFragment.class, CCFlashPhotoFragment.class, HomeNewFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			settle();
			assertEquals(fragments[i], shown(main).getClass());
			// The visible fragment's view must actually be shown, not only added and not hidden.
			assertTrue(shown(main).getView().isShown());
		}
	}

	/** The one fragment of the tab content that is not hidden. */
	private static Fragment shown(MainActivity main) {
		settle();
		Fragment visible = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Fragments that are null, not added or hidden are skipped. A second match fails the
			// assertion, so the method returns the single visible tab, or null when none is
			// visible.
			if (f != null && f.isAdded() && !f.isHidden()) {
				assertEquals("one tab at a time", null, visible);
				visible = f;
			}
		}
		return visible;
	}
}
