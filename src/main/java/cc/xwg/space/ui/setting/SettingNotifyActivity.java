/*
 * Notification settings screen. initData reads three stored flags from Setting into the switches,
 * and each switch's listener writes its new value straight back through Setting. The master switch
 * also shows or hides the voice and shake rows through showSubItems, both when the screen loads
 * and on every toggle.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.widget.SwitchButton;

/**
 * 消息通知设置：接收新消息通知、声音、震动三个开关，值存在 Setting（SharedPreferences）里。
 * 不接收新消息时声音和震动两项隐藏。
 */
public class SettingNotifyActivity extends PBaseActivity {
	private SwitchButton sbAcceptNews, sbVoice, sbShake;
	private View llVoice, llShake;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_setting_notify;
	}

	@Override
	protected void findViews() {
		findTitleView();
		sbAcceptNews = (SwitchButton) findViewById(R.id.sbAcceptNews);
		sbVoice = (SwitchButton) findViewById(R.id.sbVoice);
		sbShake = (SwitchButton) findViewById(R.id.sbShake);
		llVoice = findViewById(R.id.llVoice);
		llShake = findViewById(R.id.llShake);
	}

	@Override
	protected void setListener() {
		sbAcceptNews.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
				// The value is saved on every toggle, not when the screen is left.
				Setting.setAcceptNews(getApplicationContext(), isChecked);
				// Hiding the rows leaves the stored voice and shake values untouched, so they
				// return as they were when the master switch is turned back on.
				showSubItems(isChecked);
			}
		});
		sbVoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
				Setting.setVoice(getApplicationContext(), isChecked);
			}
		});
		sbShake.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
				Setting.setShake(getApplicationContext(), isChecked);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("消息通知");
		boolean accept = Setting.isAcceptNews(getApplicationContext());
		sbAcceptNews.setChecked(accept);
		sbVoice.setChecked(Setting.isOpenVoice(getApplicationContext()));
		sbShake.setChecked(Setting.isOpenShake(getApplicationContext()));
		// The rows follow the stored master flag from the start, without waiting for a toggle.
		showSubItems(accept);
	}

	private void showSubItems(boolean show) {
		// GONE rather than INVISIBLE, so hidden rows take no space in the layout.
		llVoice.setVisibility(show ? View.VISIBLE : View.GONE);
		llShake.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
