package cc.xwg.space.resources;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;

import cc.xwg.space.AppTest;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudResources.CloudResourcesListActivity;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import standin.api.ApiStandIn;
import standin.api.ResourcePaths;
import standin.api.Store;

/** Steps the cloud-resources tests share. */
abstract class ResourcesSteps extends AppTest {

	static final String PASSWORD = "pass1234";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return ApiStandIn.store();
	}

	/** Logs in as a new user and opens 我的资源 from the inbox tab: the resource folders. */
	static CloudResourcesFolderListMoveActivity openFolders(String mobile, String name) {
		seedUser(mobile, PASSWORD, name);
		return openFolders(logIn(mobile, PASSWORD));
	}

	/** Opens 我的资源 from the inbox tab of the main tabs that the login opened. */
	static CloudResourcesFolderListMoveActivity openFolders(MainActivity main) {
		main.findViewById(R.id.contacts_layout).performClick();
		SendReceiveNewFragment[] tab = new SendReceiveNewFragment[1];
		waitFor(() -> (tab[0] = fragment(main, SendReceiveNewFragment.class)) != null && tab[0].isVisible(), "the inbox tab");
		settle();
		tab[0].getView().findViewById(R.id.mine_resources).performClick();
		CloudResourcesFolderListMoveActivity folders = openNext(CloudResourcesFolderListMoveActivity.class);
		waitFor(() -> rowTexts(list(folders), R.id.tvTitle).contains(ResourcePaths.DEFAULT_FOLDER), "the default folder listed");
		return folders;
	}

	/** From the folder list, opens a folder as a tap on its row does: its resource packages. */
	static CloudResourcesListActivity openFolder(CloudResourcesFolderListMoveActivity folders, String name) {
		waitFor(() -> rowTexts(list(folders), R.id.tvTitle).contains(name), "the folder listed");
		tapRow(list(folders), R.id.tvTitle, name);
		CloudResourcesListActivity screen = openNext(CloudResourcesListActivity.class);
		settle();
		return screen;
	}

	static ListView list(android.app.Activity a) {
		return a.findViewById(R.id.lvfile);
	}

	static Store.User user(String mobile) {
		return store().usersOf(store().account(mobile)).get(0);
	}

	static List<JsonObject> rows(String table, Store.User u) {
		return store().table(table).ownedBy(u.suid);
	}

	static JsonObject row(String table, String field, String value) {
		List<JsonObject> r = store().table(table).where(o -> o.has(field) && o.get(field).getAsString().equals(value));
		return r.isEmpty() ? null : r.get(0);
	}

	/**
	 * A package with text paragraphs, as the publish screens leave it (PublishResourcesTest makes
	 * them through the screens).
	 */
	static JsonObject pkg(Store.User u, JsonObject folder, String name, String status, String... texts) {
		JsonObject p = new JsonObject();
		p.addProperty("suid", u.suid);
		p.addProperty("folder_id", folder.get("id").getAsString());
		p.addProperty("name", name);
		p.addProperty("status", status);
		p.addProperty("create_at", "2024-05-01 10:00:00");
		p.addProperty("modify_at", "2024-05-01 10:00:00");
		JsonArray ids = new JsonArray();
		p.add("paragraph_ids", ids);
		store().table(ResourcePaths.PACKAGES).insert(p);
		for (String t : texts) {
			JsonObject para = new JsonObject();
			para.addProperty("suid", u.suid);
			para.addProperty("resource_package_id", p.get("id").getAsString());
			para.addProperty("type", "text");
			para.addProperty("text", t);
			para.addProperty("name", "");
			para.add("items", new JsonArray());
			store().table(ResourcePaths.PARAGRAPHS).insert(para);
			ids.add(para.get("id").getAsString());
		}
		return p;
	}

	/** A folder of the user's, as NewResourcesFolderActivity makes it (FoldersTest makes them through the screens). */
	static JsonObject folder(Store.User u, String name) {
		JsonObject f = new JsonObject();
		f.addProperty("suid", u.suid);
		f.addProperty("name", name);
		f.addProperty("is_default", false);
		f.addProperty("create_at", "2024-05-01 09:00:00");
		f.addProperty("modify_at", "2024-05-01 09:00:00");
		return store().table(ResourcePaths.FOLDERS).insert(f);
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** The text of the next message the app shows through DialogNewActivity. */
	static String nextDialogText() {
		return nextStarted(DialogNewActivity.class).getStringExtra("content");
	}

	/** Clicks a view of the popup the app showed last. */
	static void clickInPopup(int id) {
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertNotNull("a popup is shown", pop);
		View v = pop.getContentView().findViewById(id);
		assertNotNull("the popup has the view", v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Confirms the app's confirmation dialog (CommonDialogNew2). */
	static void confirmDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "a dialog");
		Dialog d = ShadowDialog.getLatestDialog();
		View confirm = d.findViewById(R.id.dialog_confirm);
		if (confirm == null || !confirm.isShown()) {
			confirm = d.findViewById(R.id.dialog_confirm2);
		}
		confirm.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The texts of a view (by id) in each row of a list, as the list's adapter draws them. */
	static List<String> rowTexts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** The row of a list that shows the text in the view of that id. */
	static View rowWith(ListView list, int id, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Opens a row of the list as a tap on it does (the list's item click). */
	static void tapRow(ListView list, int id, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				list.performItemClick(row, i, a.getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
