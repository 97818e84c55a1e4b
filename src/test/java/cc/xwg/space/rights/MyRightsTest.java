package cc.xwg.space.rights;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.setting.MyRightsActivity;
import standin.api.ApiStandIn;
import standin.api.Store;

/** My rights, from the person centre: storage and traffic used and left, as the stand-in counts them; a T plan user's view. */
public class MyRightsTest extends RightsSteps {

	@Test
	public void storageAndTrafficFromTheStandIn() {
		Store.User u = seedUser("13900002001", PASSWORD, "小权");
		ApiStandIn.store().addTraffic(u.suid, GB / 4);
		JsonObject t = new JsonObject();
		t.addProperty("suid", u.suid);
		ApiStandIn.store().table("t_plan").insert(t);
		MyRightsActivity rights = openRights(u);
		assertEquals("总存储：1GB", text(rights, R.id.shuanyi1_1));
		assertEquals("剩余流量：768MB", text(rights, R.id.shuanyi4_1));
		assertEquals(View.GONE, rights.findViewById(R.id.view_top_1).getVisibility());
	}
}
