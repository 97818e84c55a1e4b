package cc.xwg.space.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.ui.ccflash.FlashPhotoMainActivity;
import cc.xwg.space.ui.ccflash.deliver.DeliverAblumListActivity;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomeActivity;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomePhotoActivity;
import cc.xwg.space.ui.ccflash.order.OrderSearchActivity;
import cc.xwg.space.ui.kplan.KPlanMainNewActivity;
import cc.xwg.space.ui.kplan.KPlanWithdrawActivity;
import cc.xwg.space.ui.ccflash.original.AlbumInsertActivity;
import cc.xwg.space.ui.ccflash.original.ModifyPhotoPriceActivity;
import cc.xwg.space.ui.ccflash.original.PhotoLibraryListActivity;
import cc.xwg.space.ui.ccflash.qrcode.CCFalshQrcodeActvity;
import cc.xwg.space.ui.ccflash.set.CCFlashSetActvity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import standin.api.ApiStandIn;
import standin.api.Store;

/** The CC flash jobs: periods of the photo library with a price, changing the price, the orders, the settings. */
public class FlashTest extends AppSteps {

	static Store.User photographer() {
		// The same phone and password are used to log in right after seeding. kPlan is set on the
		// returned store user, which the K plan screens opened later in these tests depend on.
		Store.User u = seedUser("13800138002", PASSWORD, "摄影师");
		u.kPlan = true;
		logIn("13800138002", PASSWORD);
		return u;
	}

	static List<JsonObject> albums() {
		// The predicate accepts every row, so this returns all albums of all users, not just the
		// photographer's.
		return ApiStandIn.store().table("ccfs_album").where(a -> true);
	}

	/** The album rows a PullToRefresh list shows (without its headers and footers). */
	static int rows(android.app.Activity a) {
		// A ListView that has header or footer views wraps its adapter, and the wrapper's count
		// includes those extra rows. Unwrapping keeps the count to album rows only.
		android.widget.ListAdapter ad = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.lvAlbumList)).getRefreshableView().getAdapter();
		if (ad instanceof android.widget.HeaderViewListAdapter) {
			ad = ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		// Before the list has loaded the adapter can be null, which counts as 0 so a waitFor on
		// the row count keeps polling.
		return ad == null ? 0 : ad.getCount();
	}

	static FlashPhotoMainActivity flashMain() {
		FlashPhotoMainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), FlashPhotoMainActivity.class), FlashPhotoMainActivity.class);
		// Settling lets the screen's first load finish before the caller clicks on it.
		settle();
		return main;
	}

	/**
	 * Each call opens a fresh insert screen for the given day. Nothing waits after the click, so
	 * the caller must wait for the store row or read the dialog itself.
	 */
	static void insert(String date, String hour, String minutes, String price) {
		AlbumInsertActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AlbumInsertActivity.class).putExtra("date", date), AlbumInsertActivity.class);
		settle();
		type(add, R.id.tv_start_time_hour, hour);
		type(add, R.id.tv_start_time_minutes, minutes);
		type(add, R.id.tv_price_new, price);
		click(add, R.id.tvSure);
	}

	@Test
	public void addsPeriodsWithAPriceAndChangesThePrice() {
		photographer();
		String today = DateUtil.getDate();
		click(flashMain(), R.id.llOriginal);
		PhotoLibraryListActivity library = openNext(PhotoLibraryListActivity.class);
		settle();

		// An empty hour is rejected with a dialog and no row is written.
		insert(today, "", "30", "5");
		assertEquals("请输入小时", nextDialogText());
		insert(today, "9", "30", "5");
		waitFor(() -> albums().size() == 1, "the first period");
		insert(today, "14", "5", "8");
		waitFor(() -> albums().size() == 2, "the second period");
		// The same start time (14:05) on the same day is refused as a duplicate, leaving the count
		// at 2.
		insert(today, "14", "5", "8");
		assertEquals("该时段的相册已存在", nextDialogText());
		JsonObject first = albums().get(0);
		// The start is built from the day plus zero-padded fields, so hour "9" and minutes "30"
		// become 09:30:00.
		assertEquals(today + " 09:30:00", first.get("start_at").getAsString());
		assertEquals("5", first.get("single_file_price").getAsString());

		// A newly opened list loads both periods. Its row count is polled because loading is
		// asynchronous.
		PhotoLibraryListActivity again = open(new Intent(RuntimeEnvironment.getApplication(), PhotoLibraryListActivity.class), PhotoLibraryListActivity.class);
		waitFor(() -> rows(again) == 2, "the two periods listed");
		// No photos were uploaded to either period, hence a total of 0.
		assertEquals("共0张照片", text(again, R.id.tv_total));
		android.widget.ListView periods = ((com.handmark.pulltorefresh.library.PullToRefreshListView) again.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// The first album row sits just after the header views, so its position equals the header
		// count.
		android.view.View row = periods.getAdapter().getView(periods.getHeaderViewsCount(), null, periods);
		String day = today.replace('-', '.');
		// A period within one day shows the same day on both sides, with dashes in the date
		// replaced by dots.
		assertEquals(day + " 至 " + day, ((android.widget.TextView) row.findViewById(R.id.tvTitle)).getText().toString());

		// The bean carries only the album id, so the price the screen shows must come from the
		// store.
		CCFlashAlbumBean bean = new CCFlashAlbumBean();
		bean.setAlbum_id(first.get("id").getAsString());
		ModifyPhotoPriceActivity modify = open(new Intent(RuntimeEnvironment.getApplication(), ModifyPhotoPriceActivity.class).putExtra("albumInfo", bean), ModifyPhotoPriceActivity.class);
		waitFor(() -> "5".equals(text(modify, R.id.tv_price_new)), "the album's price");
		type(modify, R.id.tv_price_new, "12");
		click(modify, R.id.tvModify);
		// `first` is the store's own row object, so polling it sees the update only if the store
		// changes that object in place.
		waitFor(() -> "12".equals(first.get("single_file_price").getAsString()), "the new price");

		click(flashMain(), R.id.llDeliver);
		DeliverAblumListActivity deliver = openNext(DeliverAblumListActivity.class);
		waitFor(() -> rows(deliver) == 2, "the two periods to deliver");
	}

	@Test
	public void listsOnlyPaidOrdersOfTheAlbums() {
		Store.User u = photographer();
		Store.User customer = seedUser("13800138003", PASSWORD, "家长");
		JsonObject album = new JsonObject();
		album.addProperty("suid", u.suid);
		album.addProperty("start_at", DateUtil.getDate() + " 10:00:00");
		album.addProperty("status", 1);
		ApiStandIn.store().table("ccfs_album").insert(album);
		// Three orders of 1, 2 and 3 photos at 5, 10 and 15 yuan.
		String[] trades = new String[3];
		for (int i = 0; i < 3; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("album_id", album.get("id").getAsString());
			f.addProperty("photographer", u.suid);
			f.addProperty("photo_count", i + 1);
			f.addProperty("price", String.valueOf((i + 1) * 5));
			trades[i] = ApiStandIn.store().createOrder(customer.suid, f).tradeId;
		}
		// Only the first and third are paid: 1 + 3 = 4 photos and 5 + 15 = 20 yuan, which is what
		// every total below expects.
		ApiStandIn.setOrderPaid(trades[0]);
		ApiStandIn.setOrderPaid(trades[2]);

		click(flashMain(), R.id.llOrder);
		OrderSearchActivity orders = openNext(OrderSearchActivity.class);
		// Polling for the "4" waits until the result line is filled in; the exact text is checked
		// next.
		waitFor(() -> text(orders, R.id.tv_result).contains("4"), "the sold photos");
		assertEquals("共售出4张，合计20元", text(orders, R.id.tv_result));

		// The K plan screen's estimated income and withdrawable balance both come from the two
		// paid orders.
		KPlanMainNewActivity kplan = open(new Intent(RuntimeEnvironment.getApplication(), KPlanMainNewActivity.class), KPlanMainNewActivity.class);
		waitFor(() -> "20元".equals(text(kplan, R.id.tv_estimated_income)), "the K plan's income");
		assertEquals("20元", text(kplan, R.id.tv_withdraw_balance));
		click(kplan, R.id.layout_2);
		KPlanWithdrawActivity withdraw = openNext(KPlanWithdrawActivity.class);
		waitFor(() -> "20元".equals(text(withdraw, R.id.tv_date_1)), "the balance to withdraw");
		assertEquals("0元", text(withdraw, R.id.tv_date_2));
		// The K plan screen is still open underneath, so clicking it again starts the next screen.
		click(kplan, R.id.layout_1);
		CcFlashEstimatedIncomeActivity income = openNext(CcFlashEstimatedIncomeActivity.class);
		settle();
		// The search runs with the default filters, which cover both paid orders.
		click(income, R.id.tvSearch);
		waitFor(() -> text(income, R.id.tv_result_2).contains("20"), "the estimated income");
		assertEquals("共售出4张原创照片", text(income, R.id.tv_result));
	}

	@Test
	public void theAlbumsEstimatedIncomeKeepsToTheChosenDays() {
		Store.User u = photographer();
		JsonObject album = new JsonObject();
		album.addProperty("suid", u.suid);
		album.addProperty("start_at", DateUtil.getDate() + " 10:00:00");
		album.addProperty("status", 1);
		ApiStandIn.store().table("ccfs_album").insert(album);
		// Two income rows for the album: 5 on getDate() and 7 on getDate1(), so the whole income
		// is 12.
		String[][] days = {{DateUtil.getDate(), "5"}, {DateUtil.getDate1(), "7"}};
		for (String[] d : days) {
			JsonObject r = new JsonObject();
			r.addProperty("suid", u.suid);
			r.addProperty("kind", "ccfs_album");
			r.addProperty("album_id", album.get("id").getAsString());
			r.addProperty("price", d[1]);
			r.addProperty("date", d[0]);
			ApiStandIn.store().table("income").insert(r);
		}
		CCFlashAlbumBean bean = new CCFlashAlbumBean();
		bean.setAlbum_id(album.get("id").getAsString());
		// The screen is started from the flash main activity, and openNext then picks up the
		// activity that was launched.
		CcFlashEstimatedIncomePhotoActivity.actionStart(flashMain(), bean.getAlbum_id(), 3, bean);
		CcFlashEstimatedIncomePhotoActivity income = openNext(CcFlashEstimatedIncomePhotoActivity.class);
		waitFor(() -> text(income, R.id.tv_result_2).contains("12"), "the album's whole income");

		((android.widget.CheckBox) income.findViewById(R.id.ck1)).setChecked(true);
		// With ck1 checked, the result drops from 12 to 7, the income dated getDate1().
		click(income, R.id.tvSearch);
		// The wait is for the 12 to disappear, because the old text stays until the new search
		// returns.
		waitFor(() -> !text(income, R.id.tv_result_2).contains("12"), "the income of the chosen day");
		assertEquals("预估收入：7元", text(income, R.id.tv_result_2));
	}

	@Test
	public void aPeriodAddedFromAnAlbumsMenuStartsOnThatAlbumsDay() {
		photographer();
		String today = DateUtil.getDate();
		insert(today, "9", "30", "5");
		waitFor(() -> albums().size() == 1, "the first period");
		PhotoLibraryListActivity library = open(new Intent(RuntimeEnvironment.getApplication(), PhotoLibraryListActivity.class), PhotoLibraryListActivity.class);
		android.widget.ListView periods = ((com.handmark.pulltorefresh.library.PullToRefreshListView) library.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rows(library) == 1, "the period listed");
		// The row view is built straight from the adapter, and its more button opens the popup
		// that holds the insert item.
		periods.getAdapter().getView(periods.getHeaderViewsCount(), null, periods).findViewById(R.id.detail_more).performClick();
		clickInPopup(R.id.tv_insert_album);
		AlbumInsertActivity add = openNext(AlbumInsertActivity.class);
		settle();
		// No date is given here. The assertion below shows the new period takes the day of the
		// album whose menu was used.
		type(add, R.id.tv_start_time_hour, "14");
		type(add, R.id.tv_start_time_minutes, "5");
		type(add, R.id.tv_price_new, "8");
		click(add, R.id.tvSure);
		waitFor(() -> albums().size() == 2, "the second period");
		assertEquals(today + " 14:05:00", albums().get(1).get("start_at").getAsString());
	}

	@Test
	public void theIncomeFiltersShowAgainAfterASearchWithNoRecords() {
		Store.User u = photographer();
		JsonObject sold = new JsonObject();
		sold.addProperty("suid", u.suid);
		sold.addProperty("kind", "ccfs_album");
		// Two photos sold today for 10 yuan.
		sold.addProperty("photo_count", 2);
		sold.addProperty("price", "10");
		sold.addProperty("date", DateUtil.getDate());
		ApiStandIn.store().table("income").insert(sold);
		KPlanMainNewActivity kplan = open(new Intent(RuntimeEnvironment.getApplication(), KPlanMainNewActivity.class), KPlanMainNewActivity.class);
		waitFor(() -> "10元".equals(text(kplan, R.id.tv_estimated_income)), "the K plan's income");
		click(kplan, R.id.layout_1);
		CcFlashEstimatedIncomeActivity income = openNext(CcFlashEstimatedIncomeActivity.class);
		settle();
		((android.widget.CheckBox) income.findViewById(R.id.ck1)).setChecked(true);
		// Filtering with ck1 alone finds no records, giving a count of 0.
		click(income, R.id.tvSearch);
		waitFor(() -> "共售出0张原创照片".equals(text(income, R.id.tv_result)), "no sales yesterday");
		((android.widget.CheckBox) income.findViewById(R.id.ck11_1)).setChecked(true);
		// Checking ck11_1 as well brings back today's 2 photos.
		click(income, R.id.tvSearch);
		waitFor(() -> "共售出2张原创照片".equals(text(income, R.id.tv_result)), "today's sales");
		// The filter panel must still be shown after the empty search, so the user can change the
		// choice.
		assertTrue(shown(income.findViewById(R.id.layout_check)));
	}

	@Test
	public void renamesThePhotographerOnTheQrCard() {
		photographer();
		click(flashMain(), R.id.llSet);
		CCFlashSetActvity set = openNext(CCFlashSetActvity.class);
		waitFor(() -> "摄影师".equals(text(set, R.id.tv_name)), "the photographer's name");
		// A name of only spaces counts as empty and is refused with a dialog.
		type(set, R.id.tv_name, "  ");
		set.findViewById(R.id.tvRight).performClick();
		assertEquals("昵称不能为空", nextDialogText());
		type(set, R.id.tv_name, "小王摄影");
		set.findViewById(R.id.tvRight).performClick();
		// The settings screen closes once the save succeeds, so the store row is read only after
		// that.
		waitFor(set::isFinishing, "the settings to close");
		JsonObject p = ApiStandIn.store().table("ccfs_profile").where(r -> true).get(0);
		assertEquals("小王摄影", p.get("name").getAsString());

		// The QR card is opened after the rename, so it must load the new name.
		click(flashMain(), R.id.llQrcode);
		CCFalshQrcodeActvity card = openNext(CCFalshQrcodeActvity.class);
		waitFor(() -> text(card, R.id.tv_name).contains("小王摄影"), "the QR card with the new name");
	}
}
