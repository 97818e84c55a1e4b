/*
 * Fills the three hooks of the shared resend screen. item reads id, title and remark from the
 * "square_info" extra, send posts the edited values to the contest resend endpoint, and refresh
 * forwards the type and position to CompaignSquareUserSubject.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Intent;

import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.ui.square.SquareReSendPackagesActivity;

/**
 * 大赛作品重新发送：与集市的 SquareReSendPackagesActivity 相同（可改标题和备注后重发），条目是
 * CompaignSquareInfo，重发走 squareResendCompaign；成功后以调用方给的 type、position 通知
 * CompaignSquareUserSubject.refreshSquare，由该来源的列表刷新那一行。
 */
public class CompaignSquareReSendPackagesActivity extends SquareReSendPackagesActivity {

	public static void actionStart(Activity activity, CompaignSquareInfo info, int type, int position) {
		activity.startActivity(new Intent(activity, CompaignSquareReSendPackagesActivity.class)
				.putExtra("square_info", info).putExtra("type", type).putExtra("position", position));
	}

	@Override
	protected String[] item() {
		CompaignSquareInfo info = (CompaignSquareInfo) getIntent().getSerializableExtra("square_info");
		// Order matters: activity item id, then name, then remark; with no extra the method
		// returns null instead of an array.
		return info == null ? null : new String[]{info.getActivity_item_id(), info.getName(), info.getRemark()};
	}

	@Override
	protected void send(String uuid, String id, String title, String remark, SpaceHttpHandler<BaseBean> handler) {
		SpaceHttpRequest.getInstance().squareResendCompaign(this, uuid, id, title, remark, handler);
	}

	@Override
	protected void refresh(int type, int position) {
		// type and position are the values the caller put in the intent through actionStart.
		CompaignSquareUserSubject.getInstance().refreshSquare(type, position);
	}
}
