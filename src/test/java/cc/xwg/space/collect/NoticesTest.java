/*
 * Checks the owner's notice workflows end to end: publishing through PublishCommunicateActivity
 * and the share screen it opens, the list's status filters, delaying, pausing and resuming from a
 * row's popup, and the member screen. Members join and reply by calling CollectPaths directly on
 * the store, while the owner acts only through the screens. Because screen answers land later,
 * each step waits on store rows or list contents before the next tap. Helpers from CollectSteps
 * open the list, publish a notice and wait for it to appear.
 */
package cc.xwg.space.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.R;
import cc.xwg.space.ui.communicate.CommunicateListActivity;
import cc.xwg.space.ui.communicate.CommunicateMemeberManageActivity;
import cc.xwg.space.ui.communicate.CommunicateWebChatSend2Activity;
import cc.xwg.space.ui.communicate.PublishCommunicateActivity;
import cc.xwg.space.util.DateUtil;
import standin.api.CollectPaths;
import standin.api.Store;

/** The notice (communicate) jobs: publish to members and list, delay and pause, members and their replies. */
public class NoticesTest extends CollectSteps {

	@Test
	public void publishNoticesAndList() {
		seedUser("13800000001", PASSWORD, "王老师");
		CommunicateListActivity list = openNotices("13800000001");

		click(list, R.id.tv_create);
		PublishCommunicateActivity form = openNext(PublishCommunicateActivity.class);
		// Opening the form creates an unpublished empty notice, and the assertion below checks
		// that published is still false.
		waitFor(() -> !rows(CollectPaths.NOTICE).isEmpty(), "the empty notice the form asks for");
		settle();
		assertFalse(only(CollectPaths.NOTICE).get("published").getAsBoolean());
		// An empty title is refused at publish with the 请输入标题 dialog, before the real title is
		// typed.
		type(form, R.id.etInputTitle2, "");
		click(form, R.id.tvPublish);
		assertEquals("请输入标题", nextDialogText());

		type(form, R.id.etInputTitle2, "周五放学时间调整");
		type(form, R.id.etInput, "本周五下午三点放学，请家长准时接孩子");
		pickDate(form, R.id.tv_end_date, 5);
		click(form, R.id.tvPublish);
		// Publishing opens the share screen. Its code view fills in after an answer arrives, so
		// the test waits for it before reading the name and path.
		CommunicateWebChatSend2Activity share = openNext(CommunicateWebChatSend2Activity.class);
		waitFor(() -> text(share, R.id.tv_code).length() > 0, "the mini-program the members open");
		assertEquals("交流", text(share, R.id.tv_name));
		// Still one notice row: the publish marked the empty notice as published and stamped it
		// with the owner's user name.
		JsonObject n = only(CollectPaths.NOTICE);
		assertTrue(n.get("published").getAsBoolean());
		assertEquals("王老师", n.get("username").getAsString());
		// The share path carries community_package_id with the notice's id, which ties the share
		// code to that notice row.
		assertTrue(text(share, R.id.tv_path).contains("community_package_id=" + n.get("id").getAsString()));
		listShows(list.findViewById(R.id.lvfile), "周五放学时间调整");

		// The second notice goes through publishNotice, which also waits for the list to show it.
		// Both rows must be present before the status and sender of one row are read.
		publishNotice(list, "运动会报名", "请回复孩子要参加的项目", 10);
		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 2, "both notices in the list");
		assertTrue(titles(lv, R.id.tvTitle).contains("周五放学时间调整"));
		assertTrue(text(row(lv, R.id.tvTitle, "运动会报名"), R.id.tv_status).contains("进行中"));
		assertTrue(text(row(lv, R.id.tvTitle, "运动会报名"), R.id.tv_sender_name).contains("王老师"));
	}

	@Test
	public void delayPauseAndResumeANotice() {
		seedUser("13800000001", PASSWORD, "王老师");
		CommunicateListActivity list = openNotices("13800000001");
		publishNotice(list, "周五放学时间调整", "本周五三点放学", 2);
		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 1, "the notice in the list");

		// The adapter's first item is kept only for identity: a reload builds new item objects, so
		// the != check below detects the reload even though the title is unchanged.
		Object before = lv.getAdapter().getItem(0);
		row(lv, R.id.tvTitle, "周五放学时间调整").findViewById(R.id.layout_title).performClick();
		clickInPopup(R.id.tvDelay);
		confirmDialog();
		// The expected end date is taken after the confirmation, and the stored end_at must start
		// with it.
		String delayed = DateUtil.getDelayDate();
		waitFor(() -> only(CollectPaths.NOTICE).get("end_at").getAsString().startsWith(delayed), "the delay to be kept");
		// the list reloads (new rows) and shows the new end date
		waitFor(() -> lv.getAdapter().getItem(0) != before, "the list to reload");
		assertTrue(text(row(lv, R.id.tvTitle, "周五放学时间调整"), R.id.tv_endtime).contains(delayed));

		row(lv, R.id.tvTitle, "周五放学时间调整").findViewById(R.id.layout_title).performClick();
		clickInPopup(R.id.tvPause);
		confirmDialog();
		waitFor(() -> only(CollectPaths.NOTICE).get("pause").getAsBoolean(), "the pause to be kept");
		// A paused notice drops out of the default 进行中 view; tv_status_2 switches the list to the
		// 暂停 filter, where its status text contains 暂停.
		waitFor(() -> titles(lv, R.id.tvTitle).isEmpty(), "the paused notice to leave 进行中");
		click(list, R.id.tv_status_2);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 1, "the notice under 暂停");
		assertTrue(text(row(lv, R.id.tvTitle, "周五放学时间调整"), R.id.tv_status).contains("暂停"));

		row(lv, R.id.tvTitle, "周五放学时间调整").findViewById(R.id.layout_title).performClick();
		// A paused notice's popup hides layout_pause and offers resume instead; the confirmed
		// resume sets pause back to false.
		assertFalse(shown(popup().findViewById(R.id.layout_pause)));
		clickInPopup(R.id.tvResume);
		confirmDialog();
		waitFor(() -> !only(CollectPaths.NOTICE).get("pause").getAsBoolean(), "the notice to run again");
	}

	@Test
	public void manageMembersAndTheirReplies() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		Store.User anna = seedUser("13800000002", PASSWORD, "安娜妈妈");
		Store.User ben = seedUser("13800000003", PASSWORD, "小本爸爸");
		CommunicateListActivity list = openNotices(owner.mobile);
		publishNotice(list, "运动会报名", "请回复孩子要参加的项目", 10);
		String id = only(CollectPaths.NOTICE).get("id").getAsString();

		// the members join and reply in the mini-program that the share code opens
		assertEquals(0, CollectPaths.join(store(), id, anna).get("status").getAsInt());
		// Both joins and both replies get status 0, because this notice was published without a
		// member limit or withheld reply rights.
		assertEquals(0, CollectPaths.join(store(), id, ben).get("status").getAsInt());
		assertEquals(0, CollectPaths.reply(store(), id, anna, "跳绳和接力").get("status").getAsInt());
		assertEquals(0, CollectPaths.reply(store(), id, ben, "跑步").get("status").getAsInt());

		ListView lv = list.findViewById(R.id.lvfile);
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 1, "the notice in the list");
		// Tapping tv_status_1 reloads the list, so tv_user_total counts the two members who joined
		// after the list first loaded.
		list.findViewById(R.id.tv_status_1).performClick();
		waitFor(() -> text(row(lv, R.id.tvTitle, "运动会报名"), R.id.tv_user_total).contains("2"), "two members counted");
		row(lv, R.id.tvTitle, "运动会报名").findViewById(R.id.layout_title).performClick();
		clickInPopup(R.id.tvManage);
		CommunicateMemeberManageActivity manage = openNext(CommunicateMemeberManageActivity.class);
		ListView members = manage.findViewById(R.id.lvfile);
		// The member screen lists both members, and total_sum2 shows the count.
		waitFor(() -> titles(members, R.id.name).size() == 2, "the two members");
		assertTrue(text(manage, R.id.total_sum2).contains("2"));

		// block one: the stand-in refuses that member's next reply
		row(members, R.id.name, "安娜妈妈").performClick();
		// After the block, block_sum2 counts one blocked member. Only the blocked member's next
		// reply is refused with BLOCKED; the other member's reply still gets 0.
		clickInPopup(R.id.block);
		waitFor(() -> text(manage, R.id.block_sum2).contains("1"), "one member blocked");
		assertEquals(CollectPaths.BLOCKED, CollectPaths.reply(store(), id, anna, "还有跳远").get("status").getAsInt());
		assertEquals(0, CollectPaths.reply(store(), id, ben, "再加跳远").get("status").getAsInt());

		// a remark on the other member
		row(members, R.id.name, "小本爸爸").performClick();
		clickInPopup(R.id.remark);
		// The remark entry opens a dialog, so the test waits until the latest dialog is showing
		// before typing into its remark field and confirming.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the remark dialog");
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.remark)).setText("二年级一班");
		d.findViewById(R.id.dialog_confirm).performClick();
		ShadowLooper.idleMainLooper();
		// The member row is found by suid. The wait first checks the stored remark, then the exact
		// tv_remark text on that member's list row.
		JsonObject benRow = store().table(CollectPaths.MEMBER).where(m -> m.get("suid").getAsString().equals(ben.suid)).get(0);
		waitFor(() -> "二年级一班".equals(benRow.get("remark").getAsString()), "the remark to be kept");
		waitFor(() -> text(row(members, R.id.name, "小本爸爸"), R.id.tv_remark).equals("二年级一班"), "the remark in the list");
	}
}
