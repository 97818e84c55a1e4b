/*
 * Publishes a diary from the main screen's publish menu and finds a place by its name. The device
 * location, nearby places and local weather are preset through static setters before each test.
 * The first test waits for the weather on the menu, then goes through the diary screen's
 * empty-title and empty-content refusals and the privacy and position pickers, each returning its
 * result to the diary screen. It then publishes through the started services and finds the diary
 * in the diary list. The second test narrows the nearby places with a search word, and forgetPlace
 * clears the presets after each test.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.netalbum.BlogListActivity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.PrivaActivity;
import cc.xwg.space.ui.publish.PublishActivity;
import standin.api.Store;
import standin.api.WorksPaths;

/** Diary: the publish menu with the day's weather, a diary with privacy and a position, refused when empty. */
public class DiaryTest extends WorksSteps {

	/**
	 * Runs after each test so a preset location, place list or weather does not carry into the
	 * next one; the weather keeps 北京 with null values.
	 */
	@After
	public void forgetPlace() {
		LocationManagerProxy.setLocation(null);
		PoiSearch.setPlaces(null);
		WorksPaths.setWeather("北京", null, null, null, null);
	}

	@Test
	public void publishADiaryFromTheMenu() throws Exception {
		// 手机在北京：定位、附近的地点、当地天气
		LocationManagerProxy.setLocation(new AMapLocation(39.9087, 116.3975, "北京市", "010", "北京市东城区东长安街"));
		// Two nearby places; the position list below is expected to show exactly these two.
		PoiSearch.setPlaces(Arrays.asList(
				new PoiItem("poi1", new LatLonPoint(39.9087, 116.3975), "天安门广场", "东城区东长安街"),
				new PoiItem("poi2", new LatLonPoint(39.9163, 116.3972), "故宫博物院", "东城区景山前街4号")));
		// The 26 given here is what the menu is expected to show as 26°.
		WorksPaths.setWeather("北京", "晴", "0", "26", "18");
		MainActivity main = start("13800000061", "小丽");
		Store.User me = user("13800000061");

		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = nextScreen(AlertPublishNewActivity.class);
		waitFor(() -> "26°".equals(text(menu, R.id.tvTemperature)), "the day's weather on the menu");
		click(menu, R.id.btBlog);
		// The menu must close before the diary screen is taken.
		closed(menu, "the menu to close");
		PublishActivity diary = nextScreen(PublishActivity.class);
		assertEquals("日志", text(diary, R.id.tvBack));

		// The title is checked before the content: the first press fails on the missing title, and
		// the second, once a title is typed, fails on the missing content.
		click(diary, R.id.tvRight);
		assertEquals("你还未输入日志标题", ShadowToast.getTextOfLatestToast());
		type(diary, R.id.etInput01, "去天安门");
		click(diary, R.id.tvRight);
		assertEquals("你还未输入日志内容", ShadowToast.getTextOfLatestToast());
		type(diary, R.id.etInput, "今天和同学去看了升旗。");

		// 隐私：选“私有”
		click(diary, R.id.llPrivae);
		Intent toPriva = nextStarted(PrivaActivity.class);
		PrivaActivity priva = screen(toPriva, PrivaActivity.class);
		ListView pl = (ListView) priva.findViewById(R.id.lvPrivaList);
		// Item 1 is the second privacy entry, which the diary screen then shows as 私有.
		pl.performItemClick(null, 1, 1);
		// The picker's result goes back to the diary screen for the intent that started the
		// picker.
		returnResult(priva, diary, toPriva);
		assertEquals("私有", text(diary, R.id.tvPriva));

		// 位置：附近的地点里选一个
		click(diary, R.id.llPosition);
		Intent toPosition = nextStarted(PositionActivity.class);
		PositionActivity position = screen(toPosition, PositionActivity.class);
		ListView places = ((PullToRefreshListView) position.findViewById(R.id.lvPositionList)).getRefreshableView();
		// Header and footer views are left out of the count, so 2 means both preset places are
		// listed.
		waitFor(() -> places.getAdapter().getCount() - places.getHeaderViewsCount() - places.getFooterViewsCount() == 2, "the places nearby");
		// Header views come first, so the header count plus 1 is the second place, 故宫博物院.
		places.performItemClick(null, places.getHeaderViewsCount() + 1, 1);
		returnResult(position, diary, toPosition);
		assertEquals("故宫博物院", text(diary, R.id.tvPoisition));

		click(diary, R.id.tvRight);
		// The publish goes out through a started service, which is run here before the blog table
		// is polled.
		runStartedServices();
		waitFor(() -> rows("blog", me).size() == 1, "the diary to be published");
		JsonObject blog = rows("blog", me).get(0);
		assertEquals("去天安门", blog.get("title").getAsString());
		assertEquals("今天和同学去看了升旗。", blog.get("content").getAsString());
		// The stored blog records the 私有 choice as privated 1.
		assertEquals(1, blog.get("privated").getAsInt());
		assertTrue(diary.isFinishing());

		// 日志列表（个人主页的“日志”格所开的页）
		BlogListActivity list = screen(new Intent(RuntimeEnvironment.getApplication(), BlogListActivity.class).putExtra("ccid", me.suid),
				BlogListActivity.class);
		// findList handles lvAlbumList whether it is a pull-to-refresh list or a plain ListView.
		ListView bl = findList(list);
		waitFor(() -> rowTexts(bl, R.id.tvTitle).contains("去天安门"), "the diary in the diary list");
	}

	@Test
	public void findAPlaceByItsName() throws Exception {
		LocationManagerProxy.setLocation(new AMapLocation(39.9087, 116.3975, "北京市", "010", "北京市东城区东长安街"));
		PoiSearch.setPlaces(Arrays.asList(
				new PoiItem("poi1", new LatLonPoint(39.9087, 116.3975), "天安门广场", "东城区东长安街"),
				new PoiItem("poi2", new LatLonPoint(39.9163, 116.3972), "故宫博物院", "东城区景山前街4号")));
		MainActivity main = start("13800000062", "小芳");
		click(main, R.id.publish_layout);
		click(nextScreen(AlertPublishNewActivity.class), R.id.btBlog);
		PublishActivity diary = nextScreen(PublishActivity.class);
		click(diary, R.id.llPosition);
		PositionActivity position = screen(nextStarted(PositionActivity.class), PositionActivity.class);
		ListView places = ((PullToRefreshListView) position.findViewById(R.id.lvPositionList)).getRefreshableView();
		waitFor(() -> places.getAdapter().getCount() - places.getHeaderViewsCount() - places.getFooterViewsCount() == 2, "the places nearby");
		// Searching 故宫 must leave exactly one place, and the first row after the headers must be
		// 故宫博物院.
		type(position, R.id.etPositionSearchInput, "故宫");
		click(position, R.id.ivPoiSearch);
		waitFor(() -> places.getAdapter().getCount() - places.getHeaderViewsCount() - places.getFooterViewsCount() == 1
				&& "故宫博物院".equals(((PoiItem) places.getItemAtPosition(places.getHeaderViewsCount())).getTitle()), "the place found by its name");
	}

	/**
	 * Returns the list inside the pull-to-refresh wrapper when there is one and casts the view
	 * otherwise, so lvAlbumList must be a ListView of either kind.
	 */
	static ListView findList(android.app.Activity a) {
		android.view.View v = a.findViewById(R.id.lvAlbumList);
		if (v instanceof PullToRefreshListView) {
			return ((PullToRefreshListView) v).getRefreshableView();
		}
		return (ListView) v;
	}
}
