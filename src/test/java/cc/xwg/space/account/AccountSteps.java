package cc.xwg.space.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.login.ForgetPasswordActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import standin.api.ApiStandIn;

/** Steps the account tests share: the person centre tab, its rows, popups and dialogs. */
abstract class AccountSteps extends AppSteps {

	/**
	 * The mobile and password most account tests seed and log in with. A test that needs a second
	 * account seeds its own mobile.
	 */
	static final String MOBILE = "13800138001";
	static final String PASSWORD = "secret88";

	/** From the login screen, 忘记密码: types the mobile and asks for the SMS code; waits for it to be sent. */
	static ForgetPasswordActivity requestResetCode(String mobile) {
		// The login screen is opened directly rather than through a login, so this works with
		// nobody logged in.
		LoginNewActivity login = open(new Intent(RuntimeEnvironment.getApplication(),
				LoginNewActivity.class), LoginNewActivity.class);
		settle();
		agreeToPrivacy();
		click(login, R.id.forget_password);
		ForgetPasswordActivity forget = openNext(ForgetPasswordActivity.class);
		type(forget, R.id.forget_mobile, mobile);
		click(forget, R.id.forget_re_get_code);
		waitFor(() -> ApiStandIn.smsCode(mobile) != null, "the SMS code");
		return forget;
	}

	static LoginInfo me() {
		return SpaceApplication.getInstance().getLoginInfo();
	}

	/** The person centre: the tab bar's person button shows SettingNewFragment. */
	static SettingNewFragment personCentre(MainActivity main) {
		click(main, R.id.person_layout);
		// A one-slot array, because the lambda cannot assign a local. It holds the fragment found
		// on the last poll.
		SettingNewFragment[] tab = new SettingNewFragment[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// A fragment can be in the manager before it is shown or has its view. tap and
				// shown need both.
				if (f instanceof SettingNewFragment && f.isVisible() && f.getView() != null) {
					tab[0] = (SettingNewFragment) f;
					return true;
				}
			}
			return false;
		}, "the person centre");
		return tab[0];
	}

	/** Taps a row of a tab, as a person would. */
	static void tap(Fragment tab, int id) {
		View v = tab.getView().findViewById(id);
		// A missing row fails here with a message, rather than with a null pointer on the click.
		assertNotNull("the tab has the row", v);
		v.performClick();
		// Runs what the click posted to the main thread before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	static String shown(Fragment tab, int id) {
		return ((android.widget.TextView) tab.getView().findViewById(id)).getText().toString();
	}

	/** The popup the app showed last. */
	static PopupWindow popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup is shown", pop);
		return pop;
	}

	/** Clicks a view of the last dialog the app shows that has it. */
	static void clickInDialog(int id) {
		View[] found = new View[1];
		waitFor(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Newest first, skipping dialogs already dismissed, so an id that an older dialog also
			// has reaches the one on screen.
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				found[0] = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
			}
			return found[0] != null;
		}, "a dialog that shows the view");
		found[0].performClick();
		ShadowLooper.idleMainLooper();
	}
}
