package cc.xwg.space.resources;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.cloudResources.CloudResourcesFolderListMoveActivity;
import cc.xwg.space.ui.cloudResources.CloudResourcesListActivity;
import standin.api.ResourcePaths;
import standin.api.Store;

/** Steps the cloud-resources tests share. */
abstract class ResourcesSteps extends AppSteps {

	/** Logs in as a new user and opens 我的资源 from the inbox tab: the resource folders. */
	static CloudResourcesFolderListMoveActivity openFolders(String mobile, String name) {
		seedUser(mobile, PASSWORD, name);
		return openFolders(logIn(mobile, PASSWORD));
	}

	/** Opens 我的资源 from the inbox tab of the main tabs that the login opened. */
	static CloudResourcesFolderListMoveActivity openFolders(MainActivity main) {
		openInbox(main).getView().findViewById(R.id.mine_resources).performClick();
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
}
