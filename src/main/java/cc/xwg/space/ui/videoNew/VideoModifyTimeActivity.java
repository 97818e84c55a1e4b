/*
 * Dialog-sized screen that changes a video's timestamp. It receives a NetVideo through the "photo"
 * extra, shows its timestamp, and lets the user choose a year and month through
 * DatePickerAcitivity. On OK it posts uuid, video_id and the shown text; on status 0 it updates
 * the in-memory NetVideo, publishes it through VideoUserSubject and closes. The OK button stays
 * disabled while a request is in flight.
 */
package cc.xwg.space.ui.videoNew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

/**
 * 修改视频的时间戳界面
 */
public class VideoModifyTimeActivity extends PBaseActivity implements View.OnClickListener {
	private TextView tv_timestamp;

	/**
	 * Written only by showTimePicher; the other steps read year and month instead.
	 */
	private long selectTime;
	private NetVideo netPhoto;
	/**
	 * Month is 1-based, as clickDate's fallback shows, and 0 in either field means "not known
	 * yet".
	 */
	private int year, month;
	private TextView tvOK;


	public static void actionStart(Activity from, NetVideo netPhoto) {
		Intent mIntent = new Intent(from, VideoModifyTimeActivity.class);
		mIntent.putExtra("photo", netPhoto);
		from.startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCancel:
				this.finish();
				break;
			case R.id.tvOK:
				photoModify();
				break;
			case R.id.tv_timestamp:
				clickDate();
				break;
		}
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_view_image_modify_time;
	}

	@Override
	protected void findViews() {
		tv_timestamp = (TextView) this.findViewById(R.id.tv_timestamp);
		tvOK = (TextView) this.findViewById(R.id.tvOK);

	}

	@Override
	protected void setListener() {
		this.findViewById(R.id.tvCancel).setOnClickListener(this);
		this.findViewById(R.id.tvOK).setOnClickListener(this);
		tv_timestamp.setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// If the extra is missing, netPhoto stays null, year and month stay 0, and OK sends
		// nothing.
		netPhoto = (NetVideo) getIntent()
				.getSerializableExtra("photo");
		if (netPhoto != null) {
			tv_timestamp.setText(netPhoto.getTimestamp());
			// Seeds the picker from the current timestamp so it opens on the video's own year and
			// month.
			year = DateUtil.getTimestamYear(netPhoto.getTimestamp());
			month = DateUtil.getTimestamMonth(netPhoto.getTimestamp());

		}
	}

	private void photoModify() {
		// Sends exactly the text on screen, in whatever format the last setText wrote.
		String timeStamp = tv_timestamp.getText().toString().trim();
		if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getVideo_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid",
					SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("video_id", netPhoto.getVideo_id());
			params.put("timestamp", timeStamp);
			// Disabled to block repeat submits; the success, network-failure and time-out
			// callbacks each enable it again.
			tvOK.setEnabled(false);
			SpaceClient
					.getInstance().post(this,
							"https://api.example/Api/Video/modify", params,
							new SpaceHttpHandler<BaseBean>(this, true) {
								@Override
								public void onGetDataSuccess(BaseBean t) {
									tvOK.setEnabled(true);
									// Status 0 means success; anything else leads to the error
									// dialog.
									if (t != null && t.getStatus() == 0) {
										SpaceUtils.showToast(
												getApplicationContext(),
												"修改时光戳成功");
										// modify_at is set from the local clock, not from a server
										// value.
										netPhoto.setTimestamp(timeStamp);
										String str = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
										netPhoto.setModify_at(str);
										VideoUserSubject.getInstance().modifyNetVideo(netPhoto);
										VideoModifyTimeActivity.this.finish();
									} else {
										// Prefers the server's message and falls back to a fixed
										// failure text.
										if (!StringUtil.isEmpty(t.getMessage())) {
											DialogNewActivity.actionStart(getApplicationContext(), t.getMessage());
										}else{
											DialogNewActivity.actionStart(getApplicationContext(), "修改时光戳失败");
										}
									}
								}

								@Override
								public void onNetWorkFailure() {
									super.onNetWorkFailure();
									tvOK.setEnabled(true);
								}

								@Override
								public void onNetWorkTimeOut() {
									super.onNetWorkTimeOut();
									tvOK.setEnabled(true);
								}

							});
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 获取屏幕宽高
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();
		// Reapplied on every focus change. A 1080x1920 display gives a 756x672 window, centered
		// and with no dimming.
		params.height = (int) (display.getHeight() * 0.35);
		params.width = (int) (display.getWidth() * 0.7);
		params.alpha = 1.0f;
		params.dimAmount = 0.0f;
		params.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(params);
	}
	
	/**
	 * Opens on today with today as the latest allowed date, and writes the chosen date in
	 * "yyyy-MM" format. After show it hides the third child in the picker's inner view tree, and
	 * skips this when no picker is found.
	 */
	private void showTimePicher() {
		selectTime = System.currentTimeMillis(); // 默认设置为当天
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(selectTime);
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						final Calendar c = Calendar.getInstance();
						// Only the date fields are set, so c keeps the current time of day.
						c.set(year, monthOfYear, dayOfMonth);
						selectTime = c.getTimeInMillis();
						tv_timestamp.setText(DateUtil.showTimeSimpleFormat(
								selectTime, "yyyy-MM"));
					}

				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());// 设置最大时间为当天
		dialog.show();
		DatePicker picker = SpaceUtils.findDatePicker((ViewGroup) dialog
				.getWindow().getDecorView());
		if (picker != null) {
			((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
		}
	}
	
	private void clickDate() {
        // A 0 from parsing or from a missing result falls back to the current year and month;
        // Calendar.MONTH is 0-based, hence the + 1.
        if (year == 0)
            year = Calendar.getInstance().get(Calendar.YEAR);
        if (month == 0)
            month = Calendar.getInstance().get(Calendar.MONTH)+ 1;
        DatePickerAcitivity.actionStart(this, year, month);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 66 is taken.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 66) {
            // Missing extras give 0, which clickDate later replaces with the current values.
            year = data.getIntExtra("year", 0);
            month = data.getIntExtra("month", 0);
            tv_timestamp.setText(SpaceUtils.getYearMonthstr(year, month));
        }
    }
}
