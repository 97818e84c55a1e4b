/*
 * Checks the record screens under the rights screen. One test prices a 3-unit storage upgrade,
 * places the order and finds it unpaid in the storage purchase records. The other stores two files
 * and downloads both over HTTP, then checks the storage used and the traffic usage list. row() and
 * rows() read list rows whether the view is a plain ListView or a pull-to-refresh wrapper,
 * skipping header rows.
 */
package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.PurchaseStorage2Activity;
import cc.xwg.space.ui.setting.PurchaseStorageActivity;
import cc.xwg.space.ui.setting.StorageComsumeRecordsActivity;
import cc.xwg.space.ui.setting.StoragePurchaseRecordsActivity;
import cc.xwg.space.ui.setting.TrafficPackageComsumeRecordsActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Records from my rights: a storage upgrade priced, ordered and listed unpaid; storage and traffic usage from the stand-in's files and downloads. */
public class RecordsTest extends RightsSteps {

	static View row(Activity a, int listId, int position) {
		View v = a.findViewById(listId);
		// The id may name a plain ListView or a PullToRefreshListView, whose inner list is taken;
		// position counts from after the header rows.
		ListView list = v instanceof ListView ? (ListView) v : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	static int rows(Activity a, int listId) {
		View v = a.findViewById(listId);
		ListView list = v instanceof ListView ? (ListView) v : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
		// Counts data rows only, since the adapter's count includes headers and footers. No
		// adapter yet counts as zero, so a wait can poll before the list loads.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void storageUpgradePricedOrderedAndListedUnpaid() {
		Store.User u = seedUser("13900002021", PASSWORD, "小升");
		PurchaseTest.plans();
		MyRightsActivity rights = openRights(u);
		click(rights, R.id.shuanyi3_2);
		openNext(PurchaseStorageActivity.class);
		// The upgrade entry goes through PurchaseStorageActivity, which then opens
		// PurchaseStorage2Activity; both are waited for in that order.
		PurchaseStorage2Activity up = openNext(PurchaseStorage2Activity.class);
		settle();
		click(up, R.id.tvSure);
		assertEquals("请输入升级单位", nextDialogText());
		type(up, R.id.tv_keyword, "3");
		click(up, R.id.tvSure);
		// 3 units at the storage plan's 450 fen: 1350 fen, quoted as ￥13.50.
		waitFor(() -> text(up, R.id.tv_amount).equals("￥13.50"), "the price quoted");
		click(up, R.id.tvPay);
		waitFor(() -> PurchaseTest.orders(u).size() == 1, "the order");
		assertFalse(PurchaseTest.orders(u).get(0).paid);

		click(rights, R.id.shuanyi5_1_2);
		StoragePurchaseRecordsActivity records = openNext(StoragePurchaseRecordsActivity.class);
		waitFor(() -> rows(records, R.id.lvList) == 1, "the storage order listed");
		View row = row(records, R.id.lvList, 0);
		// In this list the pay state is read from tv_num and the amount, 13.5元, from tv_pay_type.
		assertEquals("未支付", rowText(row, R.id.tv_num));
		assertEquals("13.5元", rowText(row, R.id.tv_pay_type));
	}

	@Test
	public void storageAndTrafficUsageFromFilesAndDownloads() throws Exception {
		Store.User u = seedUser("13900002022", PASSWORD, "小耗");
		// 3 KB and 5 KB files in two buckets, both owned by the user: 8 KB in all.
		put(u, "a/photo.jpg", "space-image", 3 * 1024);
		put(u, "a/clip.mp4", "space-video", 5 * 1024);
		// Each download reads the whole file from the file host, and the traffic list below counts
		// both.
		download("a/photo.jpg");
		download("a/clip.mp4");
		MyRightsActivity rights = openRights(u);
		click(rights, R.id.shuanyi5_2_2);
		StorageComsumeRecordsActivity storage = openNext(StorageComsumeRecordsActivity.class);
		// Storage used sums both files: 3 KB + 5 KB = 8KB.
		waitFor(() -> text(storage, R.id.tv_file_size).equals("已用存储：8KB"), "the storage used");

		click(rights, R.id.shuanyi5_2);
		TrafficPackageComsumeRecordsActivity traffic = openNext(TrafficPackageComsumeRecordsActivity.class);
		settle();
		// Picks the ck4 filter and searches; both downloads must then be listed.
		click(traffic, R.id.ck4);
		click(traffic, R.id.tvSearch);
		waitFor(() -> rows(traffic, R.id.lvList) == 2, "the two downloads");
		// The first row is the 5KB clip, the later of the two downloads.
		assertEquals("5KB", rowText(row(traffic, R.id.lvList, 0), R.id.tv_num));
		// The total is the sum of both downloads, 3 KB + 5 KB = 8KB.
		assertEquals("共消耗8KB", text(traffic, R.id.tv_file_size));
		// nothing was used by the community
		click(traffic, R.id.ck8);
		click(traffic, R.id.tvSearch);
		// Searching with ck8 finds no records and shows a prompt instead of rows.
		assertEquals("没有查询到相关记录", nextDialogText());
	}

	/**
	 * Stores a file of size zero bytes for the user; the key also serves as the file name and the
	 * hash.
	 */
	static void put(Store.User u, String key, String bucket, int size) {
		Store.StoredFile f = new Store.StoredFile();
		f.key = key;
		f.bucket = bucket;
		f.ownerSuid = u.suid;
		f.mimeType = "application/octet-stream";
		f.fname = key;
		f.hash = key;
		f.data = new byte[size];
		f.putTime = System.currentTimeMillis();
		ApiStandIn.store().putFile(f);
	}

	/** A download of a stored file, as any client of the file host makes it. */
	static void download(String key) throws Exception {
		// Fetches the key from the file host at BIND_ADDRESS and reads every byte, so the whole
		// size is served; try-with-resources closes the stream.
		try (InputStream in = new URL("http://" + ApiStandIn.BIND_ADDRESS + "/" + key).openStream()) {
			in.readAllBytes();
		}
	}
}
