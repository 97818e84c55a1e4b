package cc.xwg.space.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.bean.CacheBean;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.CacheMangeActivity;
import cc.xwg.space.ui.setting.Setting;
import cc.xwg.space.ui.setting.SettingNotifyActivity;
import cc.xwg.space.ui.setting.SettingPrivaActivity;
import cc.xwg.space.ui.setting.UpdateActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.widget.SwitchButton;
import standin.api.ApiStandIn;
import standin.api.Store;

import org.litepal.crud.DataSupport;

/** The person centre's settings: privacy and notifications, the cache, about and help, the update check. */
public class SettingsTest extends AccountSteps {

	@Test
	public void makeTheSpacePrivateAndTurnNotificationsOff() {
		Store.User u = seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		SettingNewFragment person = personCentre(main);

		tap(person, R.id.llPriva);
		SettingPrivaActivity priva = openNext(SettingPrivaActivity.class);
		RadioGroup group = priva.findViewById(R.id.radioGroup);
		// A new user's space starts open. Choosing the self-only button and saving closes the
		// screen.
		assertEquals(R.id.radioButtonOpen, group.getCheckedRadioButtonId());
		group.check(R.id.radioButtonSelf);
		click(priva, R.id.tvRight);
		waitFor(priva::isFinishing, "the privacy to be saved");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", u.get("privated"));
		assertEquals("1", me().getPrivated());

		tap(person, R.id.llNotify);
		SettingNotifyActivity notify = openNext(SettingNotifyActivity.class);
		SwitchButton accept = notify.findViewById(R.id.sbAcceptNews);
		assertTrue(accept.isChecked());
		click(notify, R.id.sbVoice);
		// Each switch saves at once, so the `Setting` getters read the new values without any save
		// step.
		assertFalse(Setting.isOpenVoice(notify));
		click(notify, R.id.sbAcceptNews);
		assertFalse(Setting.isAcceptNews(notify));
		// With news turned off, the voice and shake rows are hidden.
		assertEquals(View.GONE, notify.findViewById(R.id.llVoice).getVisibility());
		assertEquals(View.GONE, notify.findViewById(R.id.llShake).getVisibility());
	}

	@Test
	public void cancelACachedItemInCacheManagement() {
		seedUser(MOBILE, PASSWORD, "王小明");
		MainActivity main = logIn(MOBILE, PASSWORD);
		// two works kept for offline viewing, as the content detail screen caches them
		for (String[] w : new String[][]{{"501", "春天的画"}, {"502", "手工风筝"}}) {
			ContentInfo work = new ContentInfo();
			work.setContent_id(w[0]);
			work.setTitle(w[1]);
			work.setContent_type("3");
			// `parseLong` needs the logged-in user's ccid to be numeric.
			work.setCcid(Long.parseLong(me().getCcid()));
			// Seeds two cache entries the way the content detail screen does, one per work id.
			SpaceUtils.updateCacheStatus(w[0], 1, 3, work);
		}

		tap(personCentre(main), R.id.llCache);
		CacheMangeActivity<?> cache = openNext(CacheMangeActivity.class);
		ListView list = cache.findViewById(R.id.lvAlbumList);
		// The list loads its entries asynchronously, so the test waits until both rows are there.
		waitFor(() -> list.getAdapter().getCount() == 2, "the two cached works");
		// Row 0 is the first seeded work, as the title check shows.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("春天的画", ((android.widget.TextView) row.findViewById(R.id.tvAlbumName)).getText().toString());
		row.findViewById(R.id.btn_cancel_cache).performClick();
		// Cancelling asks for confirmation first. Afterwards only the other entry is left, in the
		// list, in `getCacheStatus` and in the LitePal table.
		clickInDialog(R.id.dialog_confirm);

		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, SpaceUtils.getCacheStatus("501"));
		assertEquals(1, SpaceUtils.getCacheStatus("502"));
		assertEquals(1, DataSupport.where("status=?", "1").find(CacheBean.class).size());
	}

	@Test
	public void openAboutAndHelp() {
		seedUser(MOBILE, PASSWORD, "王小明");
		SettingNewFragment person = personCentre(logIn(MOBILE, PASSWORD));

		tap(person, R.id.llAbout);
		// About and help open the same activity class with different titles and pages.
		AboutActivity about = openNext(AboutActivity.class);
		assertEquals("关于CC空间", text(about, R.id.tvCenter));
		// About loads a page bundled in the app's assets.
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.mWebview)).getLastLoadedUrl());

		tap(person, R.id.llHelp);
		AboutActivity help = openNext(AboutActivity.class);
		assertEquals("常见问题", text(help, R.id.tvCenter));
		// Help loads a remote page over https.
		assertTrue(shadowOf((WebView) help.findViewById(R.id.mWebview)).getLastLoadedUrl().startsWith("https://"));
	}

	@Test
	public void checkForAnUpdateAndGetOfferedTheNewVersion() {
		seedUser(MOBILE, PASSWORD, "王小明");
		SettingNewFragment person = personCentre(logIn(MOBILE, PASSWORD));
		// Publishes a release numbered 200 above the installed version code, so the check finds
		// something newer.
		ApiStandIn.publishRelease(SpaceUtils.getVersion(person.getContext()) + 200, "https://update.example/space.apk", "新版本：相册可以排序了");

		tap(person, R.id.check_version);
		UpdateActivity update = openNext(UpdateActivity.class);
		assertEquals("更新提示", text(update, R.id.title));
		// The offer names the release as 2.0.1. Cancelling closes the screen without updating.
		assertEquals("是否升级到2.0.1版本？", text(update, R.id.content));
		click(update, R.id.btnCancel);
		assertTrue(update.isFinishing());
	}
}
