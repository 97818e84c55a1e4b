/*
 * Tests the rules behind the package list. Each test seeds packages and folders directly, logs in
 * and opens a folder list. It then acts through a row's popup and the confirmation dialog, and
 * checks the text the app shows as well as the rows in the store. The last test instead opens the
 * resource library page and calls its JavaScript bridge by reflection, once on the library's page
 * and once on another site.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudResources.CloudResourcesListActivity;
import cc.xwg.space.ui.setting.ResourcesDetailActivity;
import standin.api.ResourcePaths;
import standin.api.Store;

/** The rules the package list rests on: publishing needs content, recall, delete takes the paragraphs along. */
public class ResourceRulesTest extends ResourcesSteps {

	@Test
	public void publishNeedsContentAndRecallAndDelete() {
		seedUser("13800001405", PASSWORD, "小规");
		Store.User me = user("13800001405");
		JsonObject def = ResourcePaths.defaultFolder(store(), me);
		JsonObject empty = pkg(me, def, "空包", ResourcePaths.UNPUBLISHED);
		// The empty package has no paragraphs; this one has two, so only this one may be
		// published.
		JsonObject full = pkg(me, def, "课件", ResourcePaths.UNPUBLISHED, "第一课", "第二课");
		CloudResourcesListActivity list = openFolder(openFolders(logIn("13800001405", PASSWORD)), ResourcePaths.DEFAULT_FOLDER);
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).size() == 2, "the two packages listed");

		// 没有段落的资源包不能发布
		rowWith(list(list), R.id.tvTitle, "空包").performClick();
		clickInPopup(R.id.tvResend);
		confirmDialog();
		assertEquals("资源包还没有内容，不能发布", nextDialogText());
		// After the refusal, the empty package's status in the store is unchanged.
		assertEquals(ResourcePaths.UNPUBLISHED, empty.get("status").getAsString());

		// 有段落的发布，再撤回
		rowWith(list(list), R.id.tvTitle, "课件").performClick();
		clickInPopup(R.id.tvResend);
		confirmDialog();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), "published");
		assertEquals(ResourcePaths.PUBLISHED, full.get("status").getAsString());
		// The row's status text is checked for the published value, to show the list redrew after
		// publishing.
		waitFor(() -> rowTexts(list(list), R.id.tv_status).stream().anyMatch(s -> s.contains(ResourcePaths.PUBLISHED)), "the status shown");
		rowWith(list(list), R.id.tvTitle, "课件").performClick();
		clickInPopup(R.id.tvRecall);
		confirmDialog();
		// Recall is checked on the same row object, which must reach the recalled status.
		waitFor(() -> ResourcePaths.RECALLED.equals(full.get("status").getAsString()), "recalled");

		// 删除：段落一起删
		rowWith(list(list), R.id.tvTitle, "课件").performClick();
		clickInPopup(R.id.tvDel);
		confirmDialog();
		waitFor(() -> !rowTexts(list(list), R.id.tvTitle).contains("课件"), "the list without the deleted package");
		assertNull(store().table(ResourcePaths.PACKAGES).find(full.get("id").getAsString()));
		// The empty package is still there but has no paragraphs, so an empty paragraph set for
		// this user shows that both paragraphs of the deleted package went with it.
		assertTrue(store().table(ResourcePaths.PARAGRAPHS).ownedBy(me.suid).isEmpty());
	}

	@Test
	public void deletingAFolderTakesItsPackages() {
		seedUser("13800001406", PASSWORD, "小删");
		Store.User me = user("13800001406");
		JsonObject old = folder(me, "旧资料");
		pkg(me, old, "旧课件", ResourcePaths.PUBLISHED, "旧的一课");
		CloudResourcesFolderListMoveActivity folders = openFolders(logIn("13800001406", PASSWORD));
		waitFor(() -> rowTexts(list(folders), R.id.tvTitle).contains("旧资料"), "the folder listed");
		// Deleting the folder is started from its row's detail button, not from a tap on the row.
		rowWith(list(folders), R.id.tvTitle, "旧资料").findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvDel);
		confirmDialog();
		waitFor(() -> !rowTexts(list(folders), R.id.tvTitle).contains("旧资料"), "the folder gone");
		assertTrue(store().table(ResourcePaths.PACKAGES).ownedBy(me.suid).isEmpty());
		// The folder held one package with one paragraph, and neither is left.
		assertTrue(store().table(ResourcePaths.PARAGRAPHS).ownedBy(me.suid).isEmpty());
	}

	/** 多选（全选）后删除：选中的资源包连同段落一起删掉 */
	@Test
	public void deletingTheSelectedPackagesTakesThemAndTheirParagraphs() {
		seedUser("13800001417", PASSWORD, "小选");
		Store.User me = user("13800001417");
		JsonObject def = ResourcePaths.defaultFolder(store(), me);
		pkg(me, def, "课件", ResourcePaths.UNPUBLISHED, "第一课");
		pkg(me, def, "习题", ResourcePaths.PUBLISHED, "第一题", "第二题");
		CloudResourcesListActivity list = openFolder(openFolders(logIn("13800001417", PASSWORD)), ResourcePaths.DEFAULT_FOLDER);
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).size() == 2, "the two packages listed");
		// the folder's own 详情 button (the rows have one of the same id above it)
		((android.view.View) list.findViewById(R.id.title).getParent()).findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvSelect);
		click(list, R.id.textview4);
		click(list, R.id.textview3);
		confirmDialog();
		waitFor(() -> "删除文件成功".equals(ShadowToast.getTextOfLatestToast()), "deleted");
		assertTrue(store().table(ResourcePaths.PACKAGES).ownedBy(me.suid).isEmpty());
		assertTrue(store().table(ResourcePaths.PARAGRAPHS).ownedBy(me.suid).isEmpty());
		// The list is checked after the toast, since it redraws only once the delete has finished.
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).isEmpty(), "the list without the deleted packages");
	}

	@Test
	public void copyingAPackageCopiesItsParagraphs() {
		seedUser("13800001408", PASSWORD, "小复");
		Store.User me = user("13800001408");
		JsonObject other = folder(me, "备课");
		pkg(me, ResourcePaths.defaultFolder(store(), me), "课件", ResourcePaths.PUBLISHED, "第一课", "第二课");
		CloudResourcesListActivity list = openFolder(openFolders(logIn("13800001408", PASSWORD)), ResourcePaths.DEFAULT_FOLDER);
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).contains("课件"), "the package listed");
		rowWith(list(list), R.id.tvTitle, "课件").performClick();
		clickInPopup(R.id.tvCopy);
		// As with any started activity, the folder picker is opened from its recorded intent, and
		// its result is returned to the list by hand.
		Intent pick = nextStarted(CloudResourcesFolderListMoveActivity.class);
		CloudResourcesFolderListMoveActivity picker = open(pick, CloudResourcesFolderListMoveActivity.class);
		waitFor(() -> rowTexts(list(picker), R.id.tvTitle).contains("备课"), "the folders to pick from");
		tapRow(list(picker), R.id.tvTitle, "备课");
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		confirmDialog();
		waitFor(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()), "copied");
		// The copy is found by its folder_id, the chosen folder's id.
		JsonObject copy = store().table(ResourcePaths.PACKAGES).where(p -> p.get("folder_id").getAsString().equals(other.get("id").getAsString())).get(0);
		assertEquals("课件", copy.get("name").getAsString());
		// The original was published, but the copy starts unpublished.
		assertEquals(ResourcePaths.UNPUBLISHED, copy.get("status").getAsString());
		assertEquals(2, copy.getAsJsonArray("paragraph_ids").size());
		// 4 = the original's 2 paragraphs + 2 new ones, so the copy gets its own paragraphs
		// instead of sharing the original's.
		assertEquals(4, store().table(ResourcePaths.PARAGRAPHS).ownedBy(me.suid).size());
		// The default folder still lists only the original.
		assertEquals(Arrays.asList("课件"), rowTexts(list(list), R.id.tvTitle));
	}

	@Test
	public void theLibraryPageBridgeServesOnlyTheLibrarysOwnPages() throws Exception {
		// the resource library as Discovery2Fragment opens it
		ResourcesDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), ResourcesDetailActivity.class)
				.putExtra("url", "https://resources.portal.example/login/space/u123?redirect=/resource/library/default"), ResourcesDetailActivity.class);
		WebView web = page.findViewById(R.id.activity_ccbrowser_WenView_web);
		// The page registers its bridge object under the name "xwg". The test reaches its method
		// by reflection, and setAccessible allows the call even when the bridge's class is not
		// public.
		Object bridge = shadowOf(web).getJavascriptInterface("xwg");
		Method forward = bridge.getClass().getMethod("forwardMiniProgram", String.class);
		forward.setAccessible(true);
		String card = "{\"userName\":\"gh_res\",\"path\":\"pages/index\",\"title\":\"资源\"}";

		// the library's page shares the card (no WeChat is installed here)
		forward.invoke(bridge, card);
		// On the library's own page the call goes as far as sharing, and reports that WeChat is
		// missing.
		assertEquals("微信未安装", nextDialogText());

		// a page of another site that the user went on to: the bridge does nothing for it
		web.loadUrl("https://news.example/article/1");
		forward.invoke(bridge, card);
		settle();
		// After moving to another site the same call starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
