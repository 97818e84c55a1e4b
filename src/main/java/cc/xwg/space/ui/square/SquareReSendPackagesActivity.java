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
 * SquareUserSubject.refreshSquare，由该来源的列表刷新那一行。
 */
public class SquareReSendPackagesActivity extends PBaseActivity implements View.OnClickListener {

	private EditText etInput01;
	private EditText etInput;
	private TextView tvUpload2;
	private SquareInfo info;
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
		info = (SquareInfo) getIntent().getSerializableExtra("square_info");
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("position", 0);
		if (info != null) {
			if (!StringUtil.isEmpty(info.getName())) {
				etInput01.setText(info.getName());
			}
			if (!StringUtil.isEmpty(info.getRemark())) {
				etInput.setText(info.getRemark());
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
		if (info == null || StringUtil.isEmpty(info.getSquare_item_id())) {
			return;
		}
		final String title = etInput01.getText().toString().trim();
		final String remark = etInput.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			DialogNewActivity.actionStart(getContext(), "请输入标题");
			return;
		}
		tvUpload2.setEnabled(false);
		hideSoftInput();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().squareResend(this, uuid, info.getSquare_item_id(), title, remark,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						tvUpload2.setEnabled(true);
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "重新发送成功");
							SquareUserSubject.getInstance().refreshSquare(type, position);
							finish();
						} else if (!StringUtil.isEmpty(bean.getMessage())) {
							DialogNewActivity.actionStart(getContext(), bean.getMessage());
						} else {
							DialogNewActivity.actionStart(getContext(), "重新发送失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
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
}
