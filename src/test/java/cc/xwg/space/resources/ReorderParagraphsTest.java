/*
 * Checks the sort screen reached through a package's edit-content menu item. A dragged paragraph's
 * new order must be saved to the package's paragraph_ids, and a cancelled drag must remove the
 * floating row window it added. The first test makes the adapter's update calls the way the drag
 * view does. The second counts window views through Robolectric's window manager shadow. texts()
 * maps paragraph_ids back to each paragraph's text so orders can be compared as lists.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.CloudResourcesListActivity;
import cc.xwg.space.ui.cloudResources.PublishResourcesContentActivity;
import cc.xwg.space.ui.cloudResources.ResourcesParagraphListAdapter;
import cc.xwg.space.widget.DragListNewView;
import standin.api.ResourcePaths;
import standin.api.Store;

/** A package's paragraphs reordered by dragging on its 排序 screen (编辑内容 in the package's menu). */
public class ReorderParagraphsTest extends ResourcesSteps {

	@Test
	public void dragParagraphToTheEnd() {
		seedUser("13800001404", PASSWORD, "小排");
		Store.User me = user("13800001404");
		// Seeds an unpublished package of three text paragraphs in the default folder; p is kept
		// to read paragraph_ids later.
		JsonObject p = pkg(me, ResourcePaths.defaultFolder(store(), me), "三首古诗", ResourcePaths.UNPUBLISHED, "静夜思", "春晓", "登鹳雀楼");
		CloudResourcesListActivity list = openFolder(openFolders(logIn("13800001404", PASSWORD)), ResourcePaths.DEFAULT_FOLDER);
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).contains("三首古诗"), "the package listed");
		rowWith(list(list), R.id.tvTitle, "三首古诗").performClick();
		clickInPopup(R.id.tvEditContent);
		PublishResourcesContentActivity sort = openNext(PublishResourcesContentActivity.class);
		DragListNewView paragraphs = sort.findViewById(R.id.lvfile);
		waitFor(() -> paragraphs.getAdapter().getCount() == 3, "the three paragraphs");

		// DragListNewView swaps the dragged row through its adapter while the finger moves: 静夜思 to the end
		ResourcesParagraphListAdapter adapter = (ResourcesParagraphListAdapter) paragraphs.getAdapter();
		// update(0, 1) and then update(1, 2) move the first row down one place at a time: [静夜思,
		// 春晓, 登鹳雀楼] becomes [春晓, 静夜思, 登鹳雀楼], then [春晓, 登鹳雀楼, 静夜思].
		adapter.update(0, 1);
		// settle() runs between the two swaps, as between two moves of the finger.
		settle();
		adapter.update(1, 2);
		// The saved order is checked by waiting on the store, since the save comes after the
		// swaps.
		waitFor(() -> texts(p).equals(Arrays.asList("春晓", "登鹳雀楼", "静夜思")), "the new order kept");
	}

	@Test
	public void aCancelledDragTakesItsFloatingRowAway() {
		seedUser("13800001405", PASSWORD, "小拖");
		Store.User me = user("13800001405");
		pkg(me, ResourcePaths.defaultFolder(store(), me), "两首古诗", ResourcePaths.UNPUBLISHED, "静夜思", "春晓");
		CloudResourcesListActivity list = openFolder(openFolders(logIn("13800001405", PASSWORD)), ResourcePaths.DEFAULT_FOLDER);
		waitFor(() -> rowTexts(list(list), R.id.tvTitle).contains("两首古诗"), "the package listed");
		rowWith(list(list), R.id.tvTitle, "两首古诗").performClick();
		clickInPopup(R.id.tvEditContent);
		PublishResourcesContentActivity sort = openNext(PublishResourcesContentActivity.class);
		DragListNewView paragraphs = sort.findViewById(R.id.lvfile);
		// Waits for the child views too, because the long press below needs a row view to press.
		waitFor(() -> paragraphs.getAdapter().getCount() == 2 && paragraphs.getChildCount() == 2, "the two paragraphs");

		// a long press on the handle lifts the row into a floating image; the system then cancels the gesture
		ShadowWindowManagerImpl windows = Shadow.extract(sort.getSystemService(Context.WINDOW_SERVICE));
		// The window count is taken before the press, so the check holds whatever windows were
		// already added.
		int before = windows.getViews().size();
		// A long press on the row's sort handle adds one window for the floating image.
		paragraphs.getChildAt(0).findViewById(R.id.sort).performLongClick();
		assertEquals(before + 1, windows.getViews().size());
		// A cancel event on the list must remove that window, bringing the count back.
		paragraphs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertEquals(before, windows.getViews().size());
	}

	static List<String> texts(JsonObject p) {
		// Walks paragraph_ids in order and looks up each paragraph row's text, so the list follows
		// the package's stored order.
		List<String> out = new ArrayList<>();
		for (JsonElement id : p.getAsJsonArray("paragraph_ids")) {
			out.add(store().table(ResourcePaths.PARAGRAPHS).find(id.getAsString()).get("text").getAsString());
		}
		return out;
	}
}
