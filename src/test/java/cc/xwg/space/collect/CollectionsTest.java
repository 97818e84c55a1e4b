/*
 * Covers the collection jobs from the owner's side, publishing through the list screen's form and
 * reading back what the store holds and what the screens show. Hand-ins are written by calling the
 * collection paths directly for each member. The owner then opens the collection's detail and each
 * member's hand-in in turn. The share test opens the share screen from a row's popup, waits for
 * its code, and checks that publishing asks for a share method before starting the share panel.
 */
package cc.xwg.space.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.collection.CollectListActivity;
import cc.xwg.space.ui.collection.CollectionDetailActivity;
import cc.xwg.space.ui.collection.CollectionSubmitUserDetailActivity;
import cc.xwg.space.ui.collection.CollectionWebChatSend2Activity;
import cc.xwg.space.ui.collection.PublishCollectionActivity;
import cc.xwg.space.ui.square.SquareShareLoveActivity;
import cc.xwg.space.util.DateUtil;
import standin.api.CollectPaths;
import standin.api.Store;

/** The collection jobs: publish and list mine, members hand in and the owner looks at each, share. */
public class CollectionsTest extends CollectSteps {

	@Test
	public void publishCollectionsAndListMine() {
		seedUser("13800000001", PASSWORD, "王老师");
		CollectListActivity list = openCollections("13800000001");

		click(list, R.id.tv_create);
		PublishCollectionActivity form = openNext(PublishCollectionActivity.class);
		// The form fills in the logged-in user's name as the publisher.
		assertEquals("王老师", text(form, R.id.etInput01));
		// Clears the title so the empty-title check is the one that fires.
		type(form, R.id.etInputTitle2, "");
		click(form, R.id.tvUpload2);
		assertEquals("请输入标题", nextDialogText());

		type(form, R.id.etInputTitle2, "春游照片收集");
		type(form, R.id.etInput, "请交春游的照片、视频和游记");
		pickDate(form, R.id.tv_end_date, 7);
		click(form, R.id.tvUpload2);
		// The first collection is published through the form directly. The second goes through
		// publishCollection, which also checks that the row count grew.
		waitFor(form::isFinishing, "the first collection to be published");
		ListView lv = list.findViewById(R.id.lvfile);
		listShows(lv, "春游照片收集");
		publishCollection(list, "家长会签到表", "请交签好字的回执", 3);

		JsonObject first = store().table(CollectPaths.COLLECT).where(r -> r.get("name").getAsString().equals("春游照片收集")).get(0);
		assertEquals("王老师", first.get("username").getAsString());
		assertEquals("请交春游的照片、视频和游记", first.get("description").getAsString());
		// Compares only the first ten characters, the date part, so the hour of the run does not
		// matter.
		assertEquals(DateUtil.getNowDateString(), first.get("start_at").getAsString().substring(0, 10));
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 2, "both collections in the list");
		assertTrue(titles(lv, R.id.tvTitle).contains("春游照片收集"));
		assertTrue(titles(lv, R.id.tvTitle).contains("家长会签到表"));
		// A collection whose deadline is still ahead shows the 提交中 status.
		assertTrue(text(row(lv, R.id.tvTitle, "春游照片收集"), R.id.tv_submit_status).contains("提交中"));
	}

	@Test
	public void membersHandInAndTheOwnerSeesEach() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		Store.User anna = seedUser("13800000002", PASSWORD, "安娜");
		Store.User ben = seedUser("13800000003", PASSWORD, "小本");
		CollectListActivity list = openCollections(owner.mobile);
		publishCollection(list, "春游照片收集", "请交春游的照片、视频和游记", 7);
		// The first member hands in two images, one video and one document; the second hands in a
		// single image.
		String id = only(CollectPaths.COLLECT).get("id").getAsString();
		// the members hand in through the mini-program that the share code opens
		assertEquals(0, CollectPaths.submit(store(), id, anna, false, "我和同学们",
				"lake.jpg", "hill.png", "boat.mp4", "游记.pdf").get("status").getAsInt());
		// Status 0 means the hand-in was accepted, as for the first member above.
		assertEquals(0, CollectPaths.submit(store(), id, ben, false, "只有一张", "tree.jpg").get("status").getAsInt());

		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> !titles(lv, R.id.tvTitle).isEmpty(), "the collection in the list");
		row(lv, R.id.tvTitle, "春游照片收集").performClick();
		CollectionDetailActivity detail = openNext(CollectionDetailActivity.class);
		ListView users = detail.findViewById(R.id.lvfile);
		// There is one row per member who handed in, and the total above counts both.
		waitFor(() -> titles(users, R.id.tv_name).size() == 2, "the two members' hand-ins");
		assertTrue(text(detail, R.id.submit_total).contains("2"));
		assertEquals("我和同学们", text(row(users, R.id.tv_name, "安娜"), R.id.tv_desc));

		row(users, R.id.tv_name, "安娜").performClick();
		CollectionSubmitUserDetailActivity anns = openNext(CollectionSubmitUserDetailActivity.class);
		// The counts fill in only after the hand-in's answer arrives, so all three are awaited
		// together: 2 images, 1 video and 1 document.
		waitFor(() -> text(anns, R.id.tv_photo_num).contains("2") && text(anns, R.id.tv_video_num).contains("1")
				&& text(anns, R.id.tv_file_num).contains("1"), "安娜's photos, video and file");
		assertEquals("安娜", text(anns, R.id.tv_name));
		assertTrue(shown(anns.findViewById(R.id.layout_work_photo)));
		// There is one child view per handed-in image.
		assertEquals(2, ((android.view.ViewGroup) anns.findViewById(R.id.dif_view_photo)).getChildCount());
		ListView files = anns.findViewById(R.id.lvFileList_file);
		assertEquals("游记.pdf", text(rows(files).get(0), R.id.tvTitle));

		// the other member's hand-in holds only its own photo
		row(users, R.id.tv_name, "小本").performClick();
		// Taps the second member on the detail screen, which is still open under the first
		// member's screen.
		CollectionSubmitUserDetailActivity bens = openNext(CollectionSubmitUserDetailActivity.class);
		waitFor(() -> text(bens, R.id.tv_photo_num).contains("1"), "小本's photo");
		// With only an image handed in, the video and file sections are hidden.
		assertEquals(View.GONE, bens.findViewById(R.id.layout_work_video).getVisibility());
		assertEquals(View.GONE, bens.findViewById(R.id.layout_work_file).getVisibility());
	}

	@Test
	public void shareCollectionToWeChat() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		CollectListActivity list = openCollections(owner.mobile);
		publishCollection(list, "春游照片收集", "请交春游的照片", 7);
		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> !titles(lv, R.id.tvTitle).isEmpty(), "the collection in the list");

		row(lv, R.id.tvTitle, "春游照片收集").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvWebchat);
		CollectionWebChatSend2Activity send = openNext(CollectionWebChatSend2Activity.class);
		// The share code comes from an answer, so the screen is read only once the code is filled
		// in.
		waitFor(() -> text(send, R.id.tv_code).length() > 0, "the mini-program's share code");
		assertEquals("春游照片收集", text(send, R.id.etInput01));
		assertEquals("收集", text(send, R.id.tv_name));
		// The shared path carries the collection's id.
		assertTrue(text(send, R.id.tv_path).contains("collect_package_id=" + only(CollectPaths.COLLECT).get("id").getAsString()));

		click(send, R.id.tvUpload2);
		// Publishing with no share method checked is refused with a dialog.
		assertEquals("请选择微信分享方式", nextDialogText());
		((android.widget.CheckBox) send.findViewById(R.id.radioButton1)).setChecked(true);
		click(send, R.id.tvUpload2);
		Intent panel = nextStarted(SquareShareLoveActivity.class);
		// The share panel is started with the collection to share as an extra.
		assertTrue(panel.hasExtra(SquareShareLoveActivity.KEY_SHARELOVEDELETE_BEAN));
	}
}
