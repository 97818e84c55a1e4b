package cc.xwg.space.square;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.ui.square.SquareListMainActivity;
import cc.xwg.space.ui.square.SquareNewFragment;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Steps the square and campaign tests share: users' square posts, the square screen, rows. */
abstract class SquareSteps extends AppSteps {

	/**
	 * Milliseconds in a day: 86,400,000.
	 */
	static final long DAY_MS = 24L * 3600 * 1000;

	/**
	 * A package of two photos that the user sent to the square days ago (the package tests send
	 * through SendPackagesActivity); activityId non-empty sends it into that campaign instead.
	 */
	static String post(Store.User u, String name, int daysAgo, String activityId) {
		// Posts default to type "photo".
		return post(u, "photo", name, daysAgo, activityId);
	}

	static String post(Store.User u, String type, String name, int daysAgo, String activityId) {
		JsonObject p = new JsonObject();
		p.addProperty("type", type);
		p.addProperty("name", name);
		p.addProperty("remark", name + "的照片");
		// Fields the post needs present but left empty.
		for (String k : new String[]{"source_ids", "parent_id", "subject_id", "folder_title", "subject_name", "subscriber_category"}) {
			p.addProperty(k, "");
		}
		JsonArray sources = new JsonArray();
		// Always exactly two sources, titled name1 and name2. Each has the description name plus
		// "的介绍".
		for (int i = 1; i <= 2; i++) {
			JsonObject s = new JsonObject();
			s.addProperty("photo_url", "https://resource.cloudspace.example/" + name + i + ".jpg");
			s.addProperty("photo_size", "2048");
			s.addProperty("title", name + i);
			s.addProperty("description", name + "的介绍");
			sources.add(s);
		}
		p.add("sources", sources);
		// DAY_MS is a long, so the product does not overflow an int. For example, daysAgo 3 gives
		// now − 259,200,000 ms.
		long at = System.currentTimeMillis() - daysAgo * DAY_MS;
		p.addProperty("suid", u.suid);
		p.addProperty("sent_at", at);
		// Every post expires 7 days after it is sent.
		p.addProperty("expire_at", at + 7 * DAY_MS);
		JsonObject ways = new JsonObject();
		for (String flag : new String[]{"to_cc_square", "to_cc_square_private", "to_public_link",
				"to_flash_transfer_qrcode", "to_flash_transfer_link", "to_wechat", "to_wechat_private",
				"to_resource_package", "to_resource_square"}) {
			// Only to_cc_square can be true, and only when activityId is empty. A campaign post
			// has every flag false.
			ways.addProperty(flag, "to_cc_square".equals(flag) && activityId.isEmpty());
		}
		p.add("ways", ways);
		p.addProperty("activity_id", activityId);
		p.add("circle_ids", new JsonArray());
		p.add("recipients", new JsonObject());
		p.addProperty("sender_deleted", false);
		// Returns the id the store assigned to the new row.
		return store().table("package").insert(p).get("id").getAsString();
	}

	static void follow(Store.User who, Store.User whom) {
		JsonObject f = new JsonObject();
		f.addProperty("suid", who.suid);
		f.addProperty("follow_suid", whom.suid);
		// follow_time is a Store.time string, whereas a post's sent_at is raw milliseconds.
		f.addProperty("follow_time", Store.time(System.currentTimeMillis()));
		store().table("follow").insert(f);
	}

	/** The square as Discovery2Fragment's llSquare opens it (SquareListMainActivity.actionStart). */
	static SquareNewFragment openSquare() {
		SquareListMainActivity a = open(new Intent(RuntimeEnvironment.getApplication(), SquareListMainActivity.class),
				SquareListMainActivity.class);
		// Settle so SquareNewFragment is attached in R.id.container before the lookup.
		settle();
		return (SquareNewFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The square from the start: the 广场 tab (Discovery2Fragment), then its llSquare entry. */
	static SquareNewFragment openSquareFromTab(cc.xwg.space.ui.MainActivity main) {
		main.findViewById(R.id.layout_square_1).performClick();
		settle();
		// The last Discovery2Fragment found is used. If there is none, the click below throws a
		// NullPointerException.
		Fragment discovery = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof cc.xwg.space.ui.fragment.Discovery2Fragment) {
				discovery = f;
			}
		}
		discovery.getView().findViewById(R.id.llSquare).performClick();
		SquareListMainActivity a = openNext(SquareListMainActivity.class);
		settle();
		return (SquareNewFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Logs in, opens the square's latest list (btn_rank365) and waits for the number of posts. */
	static RecyclerView latestPosts(Store.User u, int posts, String what) {
		logIn(u.mobile, PASSWORD);
		SquareNewFragment square = openSquare();
		tap(square, R.id.btn_rank365);
		RecyclerView latest = list(square, cc.xwg.space.ui.square.SquareLastFragment.class);
		waitFor(() -> rows(latest) == posts, what);
		return latest;
	}

	/** The list of the square's child fragment of the class. */
	static RecyclerView list(SquareNewFragment square, Class<? extends Fragment> cls) {
		for (Fragment f : square.getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				// Only a child fragment whose tab has been tapped is attached. Otherwise this
				// throws below.
				return (RecyclerView) f.getView().findViewById(R.id.hot_list_view);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	static int rows(RecyclerView list) {
		// Returns 0 until the adapter is set, so waitFor can poll from the start.
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	/** Row i of the list as its adapter binds it. */
	@SuppressWarnings("unchecked")
	static View row(RecyclerView list, int i) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
		// Each call creates and binds a fresh holder, not the on-screen view. Clicks on it still
		// run the listeners the adapter binds.
		RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
		a.bindViewHolder(h, i);
		return h.itemView;
	}

	/** Whether a TextView in the view shows the text. */
	static boolean shows(View v, String text) {
		// Matches a substring, so "春" matches 春游 and 春节 alike.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first RecyclerView inside a view (PullRefreshRecyclerView holds one). */
	static RecyclerView recycler(View v) {
		if (v instanceof RecyclerView) {
			return (RecyclerView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	static java.util.List<JsonObject> rowsOf(String table) {
		// Returns every row of the table.
		return store().table(table).where(r -> true);
	}

	/** A campaign the master hosts with the members (the create test makes one through the screens). */
	static String campaign(Store.User master, String title, String status, Store.User... members) {
		JsonObject a = new JsonObject();
		String now = Store.time(System.currentTimeMillis());
		a.addProperty("suid", master.suid);
		a.addProperty("title", title);
		a.addProperty("description", title + "的说明");
		a.addProperty("thumb", "https://resource.cloudspace.example/" + title + ".jpg");
		a.addProperty("participation_code", "");
		a.addProperty("status", status);
		a.addProperty("create_at", now);
		a.addProperty("modify_at", now);
		a.addProperty("publish_at", now);
		a.addProperty("expire_at", "");
		JsonObject m = new JsonObject();
		for (Store.User u : members) {
			// Members are keyed by suid, each with an empty value.
			m.addProperty(u.suid, "");
		}
		a.add("members", m);
		return store().table("cc_activity").insert(a).get("id").getAsString();
	}

	static JsonObject campaignRow(String id) {
		return store().table("cc_activity").find(id);
	}

	/** The rows of a ListView (a PullToRefreshListView's, headers left out) as its adapter draws them. */
	static java.util.List<View> listRows(android.widget.ListView lv) {
		android.widget.ListAdapter a = lv.getAdapter();
		// Unwrapping the header adapter makes index 0 the first data row.
		if (a instanceof android.widget.HeaderViewListAdapter) {
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		}
		java.util.List<View> out = new java.util.ArrayList<>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Passing a null convertView inflates a new view for each row.
			out.add(a.getView(i, null, lv));
		}
		return out;
	}

	static View listRow(android.widget.ListView lv, String text) {
		for (View v : listRows(lv)) {
			if (shows(v, text)) {
				return v;
			}
		}
		// Returns null when no row shows the text.
		return null;
	}

	/** What the square's share (the flash-transfer share of a post) leaves: the post among the user's shares. */
	static void shared(Store.User u, String squareItemId, long at) {
		JsonObject s = new JsonObject();
		s.addProperty("suid", u.suid);
		// The item key uses the same "square-" prefix as a like's key.
		s.addProperty("item", "square-" + squareItemId);
		s.addProperty("square_item_id", squareItemId);
		s.addProperty("remark", "");
		s.addProperty("share_time", at);
		store().table("square_share").insert(s);
	}

	static void tap(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		// Settle so the tab's fragment attaches before list() looks for it.
		settle();
	}
}
