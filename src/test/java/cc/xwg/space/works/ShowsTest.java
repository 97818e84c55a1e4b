/*
 * Walks an honour into a show: the honour is seeded through the API, found in the honour list and
 * shown through its detail's popup menu. The user then finds themself through the settings search
 * to list and edit the show. A second user logs in to collect, like and open the same show. Later
 * checks read the store directly: the show's urls, the changed title beside the unchanged
 * description, the collect row, the like keyed by the show id, and one recorded view. searchUsers
 * is the shared path from the main tabs to a user's show list.
 */
package cc.xwg.space.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.contact.FriendSearchActivity;
import cc.xwg.space.ui.honorNew.HonorDetailNewActivity;
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.show.ModifyShowActivity;
import cc.xwg.space.ui.show.PublishShow2Activity;
import cc.xwg.space.ui.show.ShowDetailNewActivity;
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.ui.show.ShowOtherActivity;
import standin.api.Store;

/** Shows: show an honour (秀一秀), list one's own shows and modify one, another user's list, detail and collect. */
public class ShowsTest extends WorksSteps {

	@Test
	public void showAnHonourThenListModifyCollect() throws Exception {
		MainActivity mainA = start("13800000051", "小芳");
		Store.User a = user("13800000051");
		// The honour is posted with two photo urls, which is why the published show must later
		// carry 2 show_urls.
		seedHonour("三好学生", "实验小学", "https://resource.cloudspace.example/h1", "https://resource.cloudspace.example/h2");

		// 秀一秀：荣誉详情的菜单
		HonorListSearchActivity honours = screen(new Intent(RuntimeEnvironment.getApplication(), HonorListSearchActivity.class),
				HonorListSearchActivity.class);
		// The rows sit inside a PullToRefreshListView, so the click goes to its inner ListView.
		// The position is offset by the header count so that it lands on the first data row.
		ListView hl = ((PullToRefreshListView) honours.findViewById(R.id.lvAlbumList)).getRefreshableView();
		waitFor(() -> rowTexts(hl, R.id.tvTitle).contains("三好学生"), "the honour listed");
		hl.performItemClick(null, hl.getHeaderViewsCount(), 0);
		HonorDetailNewActivity detail = nextScreen(HonorDetailNewActivity.class);
		waitFor(() -> "三好学生".equals(text(detail, R.id.title)), "the honour's detail");
		click(detail, R.id.detail);
		clickInPopup(R.id.tvShow);
		PublishShow2Activity show = nextScreen(PublishShow2Activity.class);
		// The title is cleared explicitly, so the empty-title prompt is checked whatever the form
		// starts with.
		type(show, R.id.etInput01, "");
		click(show, R.id.tvUpload2);
		assertEquals("请输入标题", nextDialogText());
		type(show, R.id.etInput01, "我的三好学生奖状");
		type(show, R.id.etInput, "今年的奖状");
		click(show, R.id.tvUpload2);
		closed(show, "the show to be published");
		// This screen reports success as a toast, not a dialog, so the latest toast is read after
		// the screen has closed.
		assertEquals("发布秀场成功", ShadowToast.getTextOfLatestToast());
		JsonObject s = rows("show", a).get(0);
		assertEquals(2, s.getAsJsonArray("show_urls").size());

		// 我的秀：设置页搜索到自己，列表与修改
		rowWith(searchUsers(mainA, "小芳"), R.id.name, "小芳").performClick();
		ShowMineActivity mine = nextScreen(ShowMineActivity.class);
		ListView ml = ((PullToRefreshListView) mine.findViewById(R.id.hot_list_view)).getRefreshableView();
		waitFor(() -> rowTexts(ml, R.id.blog_content).contains("我的三好学生奖状"), "my show listed");
		// Each row's more button opens a popup, and clickInPopup then picks its edit entry.
		rowWith(ml, R.id.blog_content, "我的三好学生奖状").findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvEdit);
		ModifyShowActivity modify = nextScreen(ModifyShowActivity.class);
		type(modify, R.id.etInput01, "三好学生奖状");
		click(modify, R.id.tvUpload2);
		closed(modify, "the show to be saved");
		// Only the title is retyped, so the description must survive the save unchanged.
		assertEquals("三好学生奖状", store().table("show").find(s.get("id").getAsString()).get("title").getAsString());
		assertEquals("今年的奖状", store().table("show").find(s.get("id").getAsString()).get("description").getAsString());

		// 另一个用户：设置页搜索到她，看她的秀、收藏、看详情
		MainActivity mainB = start("13800000052", "小明");
		Store.User b = user("13800000052");
		// After the second login the same search for the first user's name opens
		// ShowOtherActivity, the list of someone else's shows.
		rowWith(searchUsers(mainB, "小芳"), R.id.name, "小芳").performClick();
		ShowOtherActivity others = nextScreen(ShowOtherActivity.class);
		ListView ol = ((PullToRefreshListView) others.findViewById(R.id.hot_list_view)).getRefreshableView();
		waitFor(() -> rowTexts(ol, R.id.blog_content).contains("三好学生奖状"), "her show listed");
		rowWith(ol, R.id.blog_content, "三好学生奖状").findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvCollect);
		waitFor(() -> rows("collect", b).size() == 1, "the show collected");
		// The row's more button is pressed again so that the popup can be used a second time, now
		// for the like.
		rowWith(ol, R.id.blog_content, "三好学生奖状").findViewById(R.id.detail_more2).performClick();
		clickInPopup(R.id.tvPraise);
		// Likes are stored under a key made of "show-" and the show id, so an id of 7 gives
		// "show-7". Exactly one such row must exist.
		String key = "show-" + s.get("id").getAsString();
		waitFor(() -> store().table("like").where(l -> l.get("key").getAsString().equals(key)).size() == 1, "the show liked");
		waitFor(() -> rowTexts(ol, R.id.praiseCount).contains("1"), "the like counted on her show");
		rowWith(ol, R.id.blog_content, "三好学生奖状").performClick();
		ShowDetailNewActivity sd = nextScreen(ShowDetailNewActivity.class);
		// The condition r -> true counts every click row in the table, so opening the detail must
		// be the only view recorded at all.
		waitFor(() -> store().table("click").where(r -> true).size() == 1, "the view counted");
		waitFor(() -> "三好学生奖状".equals(text(sd, R.id.title)), "the show's title on its detail");
	}

	/** Searches users by name from the settings tab (FriendSearchActivity) and returns the results once the name is listed. */
	private static ListView searchUsers(MainActivity main, String name) {
		main.findViewById(R.id.person_layout).performClick();
		// The search row is only looked for after the tab switch, and it must both exist and be
		// shown before it is clicked.
		waitFor(() -> main.findViewById(R.id.llSearch) != null && main.findViewById(R.id.llSearch).isShown(), "the settings tab");
		main.findViewById(R.id.llSearch).performClick();
		FriendSearchActivity search = nextScreen(FriendSearchActivity.class);
		type(search, R.id.tv_search, name);
		click(search, R.id.search);
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.friend_list)).getRefreshableView();
		// The adapter may still be null, so it is checked first; reading rows through a null
		// adapter would fail the wait instead of retrying it.
		waitFor(() -> found.getAdapter() != null && rowTexts(found, R.id.name).contains(name), name + " found");
		return found;
	}
}
