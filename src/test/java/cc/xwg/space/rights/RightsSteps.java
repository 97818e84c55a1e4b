package cc.xwg.space.rights;

import cc.xwg.space.AppSteps;
import cc.xwg.space.R;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.setting.MyRightsActivity;
import standin.api.Store;

/** Steps the rights tests share: the route from the person centre to my rights. */
abstract class RightsSteps extends AppSteps {

	/**
	 * Bytes in a gibibyte. The plans' fsize is given in bytes, so 10 * GB = 10737418240.
	 */
	static final long GB = 1024L * 1024 * 1024;

	/** Logs in, opens the person centre tab and taps 我的权益, as a person would; waits for the rights. */
	static MyRightsActivity openRights(Store.User u) {
		MainActivity main = logIn(u.mobile, PASSWORD);
		click(main, R.id.person_layout);
		settle();
		main.findViewById(R.id.llvip).performClick();
		MyRightsActivity rights = openNext(MyRightsActivity.class);
		// The storage line starts with its label only once the rights have loaded, so the prefix
		// marks the screen as ready.
		waitFor(() -> text(rights, R.id.shuanyi1_1).startsWith("总存储："), "the rights shown");
		return rights;
	}
}
