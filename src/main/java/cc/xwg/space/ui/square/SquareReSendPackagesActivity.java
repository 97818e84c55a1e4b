/*
 * Form for resending a market package with an edited title and remark. initData takes the id,
 * title and remark from item() and prefills the two fields. The button runs resend, which checks
 * the title, disables itself and calls send with a handler. On status 0 the handler calls refresh
 * with the caller's type and position and closes the screen; every other outcome re-enables the
 * button so the user can try again.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

/**
 * 集市包裹重新发送：可改标题和备注后重发；成功后以调用方给的 type、position 通知
 * SquareUserSubject.refreshSquare，由该来源的列表刷新那一行。大赛作品的重发
 * （CompaignSquareReSendPackagesActivity）继承它，换掉 item、send、refresh。
 */
public class SquareReSendPackagesActivity extends PBaseActivity implements View.OnClickListener {

	private EditText etInput01;
	private EditText etInput;
	private TextView tvUpload2;
	/** 重发的条目的 id */
	private String itemId;
	/**
	 * type and position are only kept to be handed back to refresh after a successful resend. Both
	 * default to 0 when the extras are absent.
	 */
	private int type;
	private int position;

	public static void actionStart(Activity activity, SquareInfo info, int type, int position) {
		activity.startActivity(new Intent(activity, SquareReSendPackagesActivity.class)
				.putExtra("square_info", info).putExtra("type", type).putExtra("position", position));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_modify_show;
	}

	@Override
	protected void findViews() {
		findTitleView();
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput = (EditText) findViewById(R.id.etInput);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
	}

	@Override
	protected void setListener() {
		tvUpload2.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("重新发送");
		// The array holds id, name and remark in that order; where it comes from is decided by
		// item().
		String[] item = item();
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("position", 0);
		// With no item, itemId stays null and resend returns at once.
		if (item != null) {
			itemId = item[0];
			if (!StringUtil.isEmpty(item[1])) {
				etInput01.setText(item[1]);
			}
			if (!StringUtil.isEmpty(item[2])) {
				etInput.setText(item[2]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvUpload2) {
			resend();
		}
	}

	private void resend() {
		if (StringUtil.isEmpty(itemId)) {
			return;
		}
		final String title = etInput01.getText().toString().trim();
		final String remark = etInput.getText().toString().trim();
		// Only the title is required; the remark may be empty.
		if (StringUtil.isEmpty(title)) {
			DialogNewActivity.actionStart(getContext(), "请输入标题");
			return;
		}
		// The button is disabled for the length of the request to block double sends. The success,
		// timeout and failure paths each turn it back on.
		tvUpload2.setEnabled(false);
		hideSoftInput();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		send(uuid, itemId, title, remark,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						tvUpload2.setEnabled(true);
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "重新发送成功");
							// Notifies the source list first, then closes this screen.
							refresh(type, position);
							finish();
						} else if (!StringUtil.isEmpty(bean.getMessage())) {
							DialogNewActivity.actionStart(getContext(), bean.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "重新发送失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// super keeps the handler's default timeout handling; this override only
						// adds the button reset.
						super.onNetWorkTimeOut();
						tvUpload2.setEnabled(true);
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						tvUpload2.setEnabled(true);
					}
				});
	}

	/** 调用方给的条目（square_info）的 id、名称、备注；大赛作品的重发换成它的条目 */
	protected String[] item() {
		SquareInfo info = (SquareInfo) getIntent().getSerializableExtra("square_info");
		// Reads the SquareInfo put in by actionStart; a missing extra yields null, which leaves
		// the form empty.
		return info == null ? null : new String[]{info.getSquare_item_id(), info.getName(), info.getRemark()};
	}

	protected void send(String uuid, String id, String title, String remark, SpaceHttpHandler<BaseBean> handler) {
		SpaceHttpRequest.getInstance().squareResend(this, uuid, id, title, remark, handler);
	}

	/** 重发成功后，由该来源的列表刷新那一行 */
	protected void refresh(int type, int position) {
		SquareUserSubject.getInstance().refreshSquare(type, position);
	}
}
