/*
 * Seeds a user with a second folder and two packages in the default folder, one of them holding a
 * photo paragraph. It then checks the folder's package list, opens the photo paragraph through the
 * package's content screen, and moves the other package to the second folder. The move goes
 * through the folder picker, whose result is handed back to the list activity by hand.
 * photoParagraph() builds a photo paragraph row and links it into a package's paragraph_ids.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudResources.CloudResourcesListActivity;
import cc.xwg.space.ui.cloudResources.PublishResourcesContentActivity;
import cc.xwg.space.ui.cloudResources.PublishResourcesParagraphActivity;
import standin.api.ResourcePaths;
import standin.api.Store;

/** A folder's resource packages: the list, one opened with its paragraphs and photos, one moved to another folder. */
public class ResourceListTest extends ResourcesSteps {

	@Test
	public void listOpenAndMovePackages() {
		seedUser("13800001403", PASSWORD, "小列");
		Store.User me = user("13800001403");
		JsonObject def = ResourcePaths.defaultFolder(store(), me);
		JsonObject math = folder(me, "数学");
		// spring gets one text paragraph; poems starts with none and gets only the photo paragraph
		// below, so its content list has exactly one row.
		JsonObject spring = pkg(me, def, "春天单元", ResourcePaths.UNPUBLISHED, "第一课");
		JsonObject poems = pkg(me, def, "古诗", ResourcePaths.PUBLISHED);
		photoParagraph(me, poems, "静夜思.jpg", "春晓.jpg");

		CloudResourcesFolderListMoveActivity folders = openFolders(logIn("13800001403", PASSWORD));
		CloudResourcesListActivity list = openFolder(folders, ResourcePaths.DEFAULT_FOLDER);
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).containsAll(Arrays.asList("春天单元", "古诗")), "the two packages listed");

		// 打开一个：段落，再打开照片段落看它的照片
		rowWith(list(list), R.id.tvTitle, "古诗").performClick();
		clickInPopup(R.id.tvEditContent);
		PublishResourcesContentActivity content = openNext(PublishResourcesContentActivity.class);
		ListView paragraphs = content.findViewById(R.id.lvfile);
		waitFor(() -> paragraphs.getAdapter().getCount() == 1, "the paragraph listed");
		// The first row is built straight from the adapter, and its detail view is tapped to open
		// the paragraph menu.
		paragraphs.getAdapter().getView(0, null, paragraphs).findViewById(R.id.detail).performClick();
		clickInPopup(R.id.tvEdit);
		PublishResourcesParagraphActivity photos = openNext(PublishResourcesParagraphActivity.class);
		RecyclerView grid = photos.findViewById(R.id.gvImages_photo_1);
		// The grid is waited on for an adapter and at least two items, one per seeded photo.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2, "the paragraph's photos");

		// 移动到另一个资源夹
		rowWith(list(list), R.id.tvTitle, "春天单元").performClick();
		clickInPopup(R.id.tvMove);
		// Move starts the folder picker for a result; the intent is kept to open the picker and
		// later to match the result to it.
		Intent pick = nextStarted(CloudResourcesFolderListMoveActivity.class);
		CloudResourcesFolderListMoveActivity picker = open(pick, CloudResourcesFolderListMoveActivity.class);
		waitFor(() -> rowTexts(list(picker), R.id.tvTitle).contains("数学"), "the folders to pick from");
		tapRow(list(picker), R.id.tvTitle, "数学");
		// The picker's result intent is delivered to the list as RESULT_OK. The main looper is
		// then idled so the list can act on it before the confirm dialog.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		confirmDialog();
		// The move shows in the store as the package's folder_id becoming the target folder's id.
		waitFor(() -> math.get("id").getAsString().equals(spring.get("folder_id").getAsString()), "the package moved");
		waitFor(() -> !rowTexts(list(list), R.id.tvTitle).contains("春天单元"), "the list without the moved package");
		// Only 古诗 is left in the default folder.
		assertEquals(Arrays.asList("古诗"), rowTexts(list(list), R.id.tvTitle));
	}

	/** A photo paragraph with photos imported from the user's albums (import_cloud_items). */
	static void photoParagraph(Store.User u, JsonObject p, String... names) {
		// Each photo name is used for item_id, photo_id, filename and the url tail, and fsize is a
		// fixed 1000.
		JsonObject para = new JsonObject();
		para.addProperty("suid", u.suid);
		para.addProperty("resource_package_id", p.get("id").getAsString());
		para.addProperty("type", "photo");
		para.addProperty("name", "古诗配图");
		JsonArray items = new JsonArray();
		for (String n : names) {
			JsonObject it = new JsonObject();
			it.addProperty("item_id", n);
			it.addProperty("photo_id", n);
			it.addProperty("photo_url", "http://photo.example/" + n);
			it.addProperty("thumb_url", "http://photo.example/" + n);
			it.addProperty("filename", n);
			it.addProperty("fsize", 1000);
			items.add(it);
		}
		para.add("items", items);
		// insert gives the row its id, which is read back right after to link the paragraph into
		// the package.
		store().table(ResourcePaths.PARAGRAPHS).insert(para);
		// Appends to paragraph_ids, so the content screen lists this paragraph after any existing
		// ones.
		p.getAsJsonArray("paragraph_ids").add(para.get("id").getAsString());
	}
}
