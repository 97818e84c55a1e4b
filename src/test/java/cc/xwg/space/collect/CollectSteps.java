package cc.xwg.space.collect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.collection.CollectListActivity;
import cc.xwg.space.ui.collection.PublishCollectionActivity;
import cc.xwg.space.ui.communicate.CommunicateListActivity;
import cc.xwg.space.ui.communicate.CommunicateWebChatSend2Activity;
import cc.xwg.space.ui.communicate.PublishCommunicateActivity;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import standin.api.CollectPaths;

/** Steps the collection and notice tests share: the inbox entries, the forms, lists, popups, dialogs. */
abstract class CollectSteps extends AppSteps {

	static List<JsonObject> rows(String table) {
		return store().table(table).where(r -> true);
	}

	static JsonObject only(String table) {
		List<JsonObject> all = rows(table);
		if (all.size() != 1) {
			throw new AssertionError("expected one row of " + table + ", found " + all.size());
		}
		return all.get(0);
	}

	/** Logs in and opens 我的收集 from the inbox tab. */
	static CollectListActivity openCollections(String mobile) {
		SendReceiveNewFragment inbox = openInbox(logIn(mobile, PASSWORD));
		inbox.getView().findViewById(R.id.mine_collect).performClick();
		CollectListActivity list = openNext(CollectListActivity.class);
		loaded(list.findViewById(R.id.lvfile));
		return list;
	}

	/** Logs in and opens 我的通知 (communicate) from the inbox tab. */
	static CommunicateListActivity openNotices(String mobile) {
		SendReceiveNewFragment inbox = openInbox(logIn(mobile, PASSWORD));
		inbox.getView().findViewById(R.id.mine_communicate).performClick();
		CommunicateListActivity list = openNext(CommunicateListActivity.class);
		loaded(list.findViewById(R.id.lvfile));
		return list;
	}

	/**
	 * Waits for a list screen's first page: the screen hides its list when the answer is empty and
	 * fills it otherwise (a later answer must not be overtaken by this one).
	 */
	static void loaded(ListView list) {
		waitFor(() -> list.getVisibility() == View.GONE || (list.getAdapter() != null && list.getAdapter().getCount() > 0),
				"the list's first page");
	}

	/** Taps a date field, picks today plus days in the date picker it opens and hands the result back. */
	static void pickDate(Activity screen, int field, int days) {
		click(screen, field);
		Intent asked = nextStarted(DatePickerAcitivity.class);
		DatePickerAcitivity picker = open(asked, DatePickerAcitivity.class);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		click(picker, R.id.rogerthat);
		shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** From the collection list: 新建, fills the form and saves; waits for the stand-in to keep it. */
	static void publishCollection(CollectListActivity list, String title, String description, int days) {
		int before = rows(CollectPaths.COLLECT).size();
		click(list, R.id.tv_create);
		PublishCollectionActivity form = openNext(PublishCollectionActivity.class);
		type(form, R.id.etInputTitle2, title);
		type(form, R.id.etInput, description);
		pickDate(form, R.id.tv_end_date, days);
		click(form, R.id.tvUpload2);
		waitFor(() -> rows(CollectPaths.COLLECT).size() > before && form.isFinishing(), "the collection to be kept");
		listShows(list.findViewById(R.id.lvfile), title);
	}

	/**
	 * Waits for a list to show the title after a screen it opened saved something: the list
	 * reloads then, and its answer must be in before the next step asks for another page (the
	 * answers of two requests may come back in either order).
	 */
	static void listShows(ListView list, String title) {
		waitFor(() -> titles(list, R.id.tvTitle).contains(title), "the list to show " + title);
	}

	/** From the notice list: 新建, fills the form and publishes; returns the share screen it opens. */
	static CommunicateWebChatSend2Activity publishNotice(CommunicateListActivity list, String title, String description,
			int days) {
		int before = rows(CollectPaths.NOTICE).size();
		click(list, R.id.tv_create);
		PublishCommunicateActivity form = openNext(PublishCommunicateActivity.class);
		// the form ignores 发布 until the answer with its new notice's id is in
		waitFor(() -> rows(CollectPaths.NOTICE).size() > before, "the empty notice the form asks for");
		settle();
		type(form, R.id.etInputTitle2, title);
		type(form, R.id.etInput, description);
		pickDate(form, R.id.tv_end_date, days);
		click(form, R.id.tvPublish);
		CommunicateWebChatSend2Activity share = openNext(CommunicateWebChatSend2Activity.class);
		waitFor(form::isFinishing, "the form to close");
		listShows(list.findViewById(R.id.lvfile), title);
		return share;
	}

	/** The row of the list that shows the text (in a view of the id). */
	static View row(ListView list, int id, String text) {
		for (View r : rows(list)) {
			if (text(r, id).contains(text)) {
				return r;
			}
		}
		throw new AssertionError("no row showing " + text + " in " + titles(list, id));
	}

	static List<String> titles(ListView list, int id) {
		List<String> out = new ArrayList<>();
		if (list.getVisibility() == View.VISIBLE) {
			for (View r : rows(list)) {
				out.add(text(r, id));
			}
		}
		return out;
	}

	/** The popup the app showed last. */
	static View popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup is shown", pop);
		return pop.getContentView();
	}
}
