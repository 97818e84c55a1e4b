/*
 * Publishes a blog post through the API, logs the same user into the app, and waits for the home
 * feed to list the post. It then opens the post's detail screen with the same extras the feed's
 * click builds. Forward is tapped twice, choosing WeChat and then QQ from the share dialog. The
 * app answers WeChat with a dialog and QQ with a toast.
 */
package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.xwg.space.R;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import standin.api.ApiStandIn;
import standin.api.Store;

/** Sharing a dynamic from its detail to WeChat or QQ, neither installed: the app says so. */
public class ShareTest extends RightsSteps {

	@Test
	public void shareToWeChatAndQQWithoutTheApps() throws Exception {
		Store.User u = seedUser("13900002004", PASSWORD, "小享");
		// The post is made under its own session, which is closed before the app logs in as the
		// same user.
		Store.Session s = ApiStandIn.store().openSession(u, "publisher");
		post("Blog/create", "uuid", s.uuid, "title", "秋游", "content", "去了香山");
		ApiStandIn.store().closeSession(s.uuid);
		MainActivity main = logIn(u.mobile, PASSWORD);
		ListView[] feed = new ListView[1];
		// Fragments may be attached before their views exist, hence the getView null check on each
		// pass.
		waitFor(() -> {
			for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof HomeNewFragment && f.getView() != null) {
					feed[0] = f.getView().findViewById(R.id.listview_home);
				}
			}
			// The adapter's count includes header views, so the feed holds a post only when the
			// count exceeds the header count.
			return feed[0] != null && feed[0].getAdapter() != null && feed[0].getAdapter().getCount() > feed[0].getHeaderViewsCount();
		}, "the dynamic on the home tab");
		// The first item after the headers is the dynamic posted above.
		ActivityInfo item = (ActivityInfo) feed[0].getAdapter().getItem(feed[0].getHeaderViewsCount());
		// what the feed's item click puts in the intent (HomeFragment.setListener)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class)
				.putExtra("data", ContentInfo.toInfo(item)).putExtra("activityInfo", item).putExtra("type", item.getType())
				.putExtra("id", item.getSource_id()).putExtra("operateType", "0").putExtra("position", 0);
		ContentDetailActivity detail = open(intent, ContentDetailActivity.class);
		// Lets the detail screen load before the forward button is tapped.
		settle();

		click(detail, R.id.home_forward);
		// The latest dialog is the share sheet that the forward tap just opened.
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.share_weixin).performClick();
		assertEquals("微信未安装", nextDialogText());

		// A second forward tap yields a new latest dialog to pick QQ from.
		click(detail, R.id.home_forward);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
		// QQ's refusal is read from the latest toast, not from a dialog as WeChat's is.
		assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
	}

}
