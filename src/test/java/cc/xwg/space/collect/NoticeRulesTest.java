/*
 * Checks the rules a published notice enforces, by driving the notice screens as the owner and
 * making members join and reply through CollectPaths calls on the store. The first test sets a
 * member limit and withholds reply rights on the form, then checks the join and reply statuses and
 * the owner's grant from the member screen. The other two tests share twoOverdueNotices, which
 * publishes two notices and rewrites the end_at of each notice row so the list's 已过期 filter finds
 * them. The tests then delete one and delay the other, or select both and delete them together.
 */
package cc.xwg.space.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.communicate.CommunicateListActivity;
import cc.xwg.space.ui.communicate.CommunicateMemeberManageActivity;
import cc.xwg.space.ui.communicate.CommunicateWebChatSend2Activity;
import cc.xwg.space.ui.communicate.PublishCommunicateActivity;
import cc.xwg.space.util.DateUtil;
import standin.api.CollectPaths;
import standin.api.Store;

/** The rules a notice rests on: the member limit, who may reply, an overdue notice. */
public class NoticeRulesTest extends CollectSteps {

	@Test
	public void memberLimitAndPublishingRights() {
		Store.User owner = seedUser("13800000001", PASSWORD, "王老师");
		Store.User anna = seedUser("13800000002", PASSWORD, "安娜妈妈");
		Store.User ben = seedUser("13800000003", PASSWORD, "小本爸爸");
		CommunicateListActivity list = openNotices(owner.mobile);
		click(list, R.id.tv_create);
		PublishCommunicateActivity form = openNext(PublishCommunicateActivity.class);
		// The form asks for an empty notice as soon as it opens, so the first notice row appears
		// before anything is typed; settle lets that answer reach the form before the fields are
		// filled.
		waitFor(() -> !rows(CollectPaths.NOTICE).isEmpty(), "the empty notice the form asks for");
		settle();
		type(form, R.id.etInputTitle2, "家访时间登记");
		pickDate(form, R.id.tv_end_date, 7);

		// This radio button shows the max-users field, and the assertion checks it is visible
		// before a value is typed into it.
		click(form, R.id.radioButton6_2);
		assertEquals(View.VISIBLE, form.findViewById(R.id.tv_maxusers).getVisibility());
		// 1500 is refused with the 最多人数限制输入有误 dialog and nothing is published; 1 is then accepted
		// and later read back as max_users.
		type(form, R.id.tv_maxusers, "1500");
		click(form, R.id.tvPublish);
		assertEquals("最多人数限制输入有误", nextDialogText());
		type(form, R.id.tv_maxusers, "1");
		// With radioButton22_2 chosen and no entry tag added, publishing stops at the 您还未添加条目标签
		// dialog, so the test switches back to radioButton22_1 before the real publish.
		click(form, R.id.radioButton22_2);
		click(form, R.id.tvPublish);
		assertEquals("您还未添加条目标签", nextDialogText());
		click(form, R.id.radioButton22_1);
		// radioButton23_2 is the choice that leaves init_can_publish false on the stored notice,
		// as the assertion after the publish shows.
		click(form, R.id.radioButton23_2);
		click(form, R.id.tvPublish);
		openNext(CommunicateWebChatSend2Activity.class);
		listShows(list.findViewById(R.id.lvfile), "家访时间登记");
		// only() fails unless exactly one notice row exists, so the publish must have reused the
		// empty notice the form created instead of adding a second row.
		JsonObject n = only(CollectPaths.NOTICE);
		assertEquals(1, n.get("max_users").getAsInt());
		assertFalse(n.get("init_can_publish").getAsBoolean());
		String id = n.get("id").getAsString();

		// With max_users 1, the first join gets status 0 and the second gets FULL, and the member
		// who did join still gets NOT_ALLOWED on a reply because init_can_publish is false.
		assertEquals(0, CollectPaths.join(store(), id, anna).get("status").getAsInt());
		assertEquals(CollectPaths.FULL, CollectPaths.join(store(), id, ben).get("status").getAsInt());
		assertEquals(CollectPaths.NOT_ALLOWED, CollectPaths.reply(store(), id, anna, "周三晚上可以").get("status").getAsInt());

		// the owner lets the member publish
		ListView lv = list.findViewById(R.id.lvfile);
		// The row must be in the list before its title layout can be tapped to open the row popup.
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 1, "the notice in the list");
		row(lv, R.id.tvTitle, "家访时间登记").findViewById(R.id.layout_title).performClick();
		clickInPopup(R.id.tvManage);
		CommunicateMemeberManageActivity manage = openNext(CommunicateMemeberManageActivity.class);
		ListView members = manage.findViewById(R.id.lvfile);
		// Only one member row is expected, because the second join was refused.
		waitFor(() -> titles(members, R.id.name).size() == 1, "the member");
		// Before the grant, the member's row shows its tv_publish view, and the popup's publish
		// entry reads 允许发布.
		assertTrue(shown(row(members, R.id.name, "安娜妈妈").findViewById(R.id.tv_publish)));
		row(members, R.id.name, "安娜妈妈").performClick();
		assertEquals("允许发布", ((android.widget.TextView) popup().findViewById(R.id.publish)).getText().toString());
		clickInPopup(R.id.publish);
		// The wait counts MEMBER rows with can_publish true; once there is one, the same reply
		// that was refused before now gets status 0.
		waitFor(() -> store().table(CollectPaths.MEMBER).where(m -> m.get("can_publish").getAsBoolean()).size() == 1,
				"the right to publish to be kept");
		assertEquals(0, CollectPaths.reply(store(), id, anna, "周三晚上可以").get("status").getAsInt());
	}

	/** The owner publishes two notices from the notice list, and both end yesterday. */
	private static CommunicateListActivity twoOverdueNotices() {
		seedUser("13800000001", PASSWORD, "王老师");
		CommunicateListActivity list = openNotices("13800000001");
		publishNotice(list, "周五放学时间调整", "本周五三点放学", 3);
		publishNotice(list, "运动会报名", "请回复项目", 3);
		// The offset is 24 × 3600 × 1000 = 86,400,000 ms, one day back; Store.date formats that
		// moment and 23:59:59 is appended, so each notice ends at the last second of the previous
		// day.
		String yesterday = Store.date(System.currentTimeMillis() - 24L * 3600 * 1000) + " 23:59:59";
		// Every notice row returned by rows gets the same end_at, so both notices count as overdue
		// on the next list load.
		for (JsonObject n : rows(CollectPaths.NOTICE)) {
			n.addProperty("end_at", yesterday);
		}
		return list;
	}

	@Test
	public void anOverdueNoticeIsDelayedOrDeleted() {
		CommunicateListActivity list = twoOverdueNotices();

		ListView lv = list.findViewById(R.id.lvfile);
		// tv_status_4 is the 已过期 filter, and the wait requires both rows to show the overdue
		// status text before any row is used.
		click(list, R.id.tv_status_4);
		waitFor(() -> titles(lv, R.id.tv_status).equals(Arrays.asList("状态：逾期", "状态：逾期")), "the overdue notices under 已过期");

		row(lv, R.id.tvTitle, "运动会报名").findViewById(R.id.layout_title).performClick();
		// An overdue notice's popup hides pause and shows delete.
		assertFalse(shown(popup().findViewById(R.id.tvPause)));
		assertTrue(shown(popup().findViewById(R.id.tvDelete)));
		clickInPopup(R.id.tvDelete);
		confirmDialog();
		// The confirmed delete leaves one notice row in the store.
		waitFor(() -> rows(CollectPaths.NOTICE).size() == 1, "the overdue notice to be deleted");

		row(lv, R.id.tvTitle, "周五放学时间调整").findViewById(R.id.layout_title).performClick();
		clickInPopup(R.id.tvDelay);
		confirmDialog();
		// A delay sets end_at to a value that starts with DateUtil.getDelayDate(). The notice then
		// leaves 已过期, and the list hides itself because the page is empty; under tv_status_1 the
		// notice shows as running.
		waitFor(() -> only(CollectPaths.NOTICE).get("end_at").getAsString().startsWith(DateUtil.getDelayDate()), "the delay");
		waitFor(() -> lv.getVisibility() == View.GONE, "the delayed notice to leave 已过期");
		click(list, R.id.tv_status_1);
		waitFor(() -> titles(lv, R.id.tv_status).equals(Arrays.asList("状态：进行中")), "the notice running again");
	}

	@Test
	public void overdueNoticesSelectedTogetherAreDeleted() {
		CommunicateListActivity list = twoOverdueNotices();
		ListView lv = list.findViewById(R.id.lvfile);
		click(list, R.id.tv_status_4);
		// Both overdue rows must be loaded before all of them can be selected.
		waitFor(() -> titles(lv, R.id.tvTitle).size() == 2, "the overdue notices under 已过期");

		// 全选, then 删除: each selected notice is deleted as a notice
		click(list, R.id.textview4);
		// textview3 deletes the selection once the 您确定删除吗 dialog is confirmed; the wait checks
		// that the store has no notice rows left.
		click(list, R.id.textview3);
		confirmDialog("您确定删除吗");
		waitFor(() -> rows(CollectPaths.NOTICE).isEmpty(), "both notices to be deleted");
	}
}
