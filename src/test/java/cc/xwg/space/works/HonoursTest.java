/*
 * Publishes two honours through the publish menu and the honour screen, then checks the honour
 * rows in the store, the search list and one honour's detail. publish drives one honour from start
 * to end: optional refusals, then the name, organisation and text, then the shown-type checkbox.
 * Photos are added through PhotoSelector while the picker is open, and the upload is confirmed by
 * a dialog. The test then opens the honour search list with no conditions and opens 三好学生 by its
 * title.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.honorNew.HonorDetailNewActivity;
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.honorNew.PublishHonor2Activity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import standin.api.Store;

/** Honours: publish with photos from the publish menu, the list of honours, an honour's detail. */
public class HonoursTest extends WorksSteps {

	@Test
	public void publishHonoursAndOpenOne() throws Exception {
		MainActivity main = start("13800000041", "小芳");
		Store.User me = user("13800000041");
		// The first publish also tries the refusals and adds two photos; the second skips them and
		// adds one photo.
		publish(main, "三好学生", "实验小学", 2, true);
		publish(main, "钢琴比赛一等奖", "市少年宫", 1, false);
		List<JsonObject> honors = rows("honor", me);
		assertEquals(2, honors.size());
		// Row 0 holds 三好学生, with its two photo urls and its organisation.
		assertEquals(2, honors.get(0).getAsJsonArray("honor_urls").size());
		assertEquals("实验小学", honors.get(0).get("organization").getAsString());

		// 荣誉列表（文件夹列表页头的搜索栏所开的页，不带条件即全部）
		HonorListSearchActivity list = screen(new Intent(RuntimeEnvironment.getApplication(), HonorListSearchActivity.class),
				HonorListSearchActivity.class);
		waitFor(() -> "共找到2个荣誉".equals(text(list, R.id.tv_result)), "the two honours listed");
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lvAlbumList)).getRefreshableView();
		assertTrue(rowTexts(lv, R.id.tvTitle).contains("三好学生"));
		// The index in the title list is shifted by the header count to get the click position.
		int row = rowTexts(lv, R.id.tvTitle).indexOf("三好学生");
		lv.performItemClick(null, row + lv.getHeaderViewsCount(), 0);
		HonorDetailNewActivity detail = nextScreen(HonorDetailNewActivity.class);
		waitFor(() -> "三好学生".equals(text(detail, R.id.title)), "the honour's detail");
		assertTrue(text(detail, R.id.tv_org).contains("实验小学"));
	}

	/** 发布菜单 → 荣誉：名称、颁发单位、若干照片 */
	static void publish(MainActivity main, String name, String org, int photos, boolean mistakes) throws Exception {
		click(main, R.id.publish_layout);
		AlertPublishNewActivity menu = nextScreen(AlertPublishNewActivity.class);
		click(menu, R.id.btHonor);
		closed(menu, "the menu to close");
		PublishHonor2Activity pub = nextScreen(PublishHonor2Activity.class);
		GridView grid = (GridView) pub.findViewById(R.id.gvImages);
		// Uploading with no name is refused, and so is tapping the add-photo cell before a shown
		// type is checked.
		if (mistakes) {
			click(pub, R.id.tvUpload2);
			assertEquals("你还未输入荣誉名称", nextDialogText());
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImg).performClick();
			assertEquals("请选择荣誉呈现类型", nextDialogText());
		}
		type(pub, R.id.etInput01, name);
		type(pub, R.id.etInput02, org);
		type(pub, R.id.etInput, name + "，" + org + "颁发");
		((CheckBox) pub.findViewById(R.id.ck1)).setChecked(true);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImg).performClick();
		Intent pick = nextStarted(PhotoList2Activity.class);
		// Photos go into the PhotoSelector singleton while the picker is open, each with its own
		// colour, 0xffcc3300 plus its index.
		for (int i = 0; i < photos; i++) {
			PhotoSelector.getInstance().addPhotoSelected(media(picture(name + i + ".png", 0xffcc3300 + i), "1"));
		}
		// After the picker is answered with an empty intent, the grid holds the photos plus the
		// add cell: for 2 photos, 3 cells.
		answer(pub, pick, new Intent());
		assertEquals(photos + 1, grid.getAdapter().getCount());
		click(pub, R.id.tvUpload2);
		runStartedServices();
		// The upload counts as done once the dialog reads 上传成功！, and it is then confirmed.
		waitFor(() -> "上传成功！".equals(dialogText()), "the honour to be published");
		confirmDialog();
		closed(pub, "the publish screen to close");
	}
}
