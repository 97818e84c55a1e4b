/*
 * Shows the publish chooser: one button for each publish type named in the "types" extra, or for
 * all six defaults, plus today's date and the weather. Weather comes first from JSON cached in
 * shared preferences, then from a server request whose successful reply updates the view and
 * replaces the cache. Each button opens the camera, video recorder, photo list or publish screen
 * with a publishType extra, and the chooser then closes.
 */
package cc.xwg.space.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Weather;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.publish.album.PhotoListActivity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.ui.publish.video.MediaRecorderActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertPublishActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout publish_all_view;
	private TextView tvDay;
	private TextView tvDate;
	private TextView tvWeek;
	private TextView tvTemperature;

	/**
	 * Used when the launching intent has no "types" extra.
	 */
	private String[] types = new String[] { "camera", "album", "video", "work", "blog", "honor" };

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_alert;
	}

	@Override
	protected void findViews() {
		publish_all_view = (LinearLayout) findViewById(R.id.public_all_view);
		tvDay = (TextView) findViewById(R.id.tvDay);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvWeek = (TextView) findViewById(R.id.tvWeek);
		tvTemperature = (TextView) findViewById(R.id.tvTemperature);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.ivCancel).setOnClickListener(this);
		findViewById(R.id.btALbum).setOnClickListener(this);
		findViewById(R.id.btCamera).setOnClickListener(this);
		findViewById(R.id.btVideo).setOnClickListener(this);
		findViewById(R.id.btBlog).setOnClickListener(this);
		findViewById(R.id.btWork).setOnClickListener(this);
		findViewById(R.id.btHonor).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initWeatherData();
		/* 初始化input */
		String[] types = getIntent().getStringArrayExtra("types");
		if (types == null) {
			types = this.types;
		}

		// Copied into a list so that each button's visibility can be decided with contains.
		ArrayList<String> tp = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			tp.add(types[i]);
		}

		// 注：album是多图片，在apk中接收类型是image
		if (tp.contains("album")) {
			findViewById(R.id.btALbum).setVisibility(View.VISIBLE);
		}
		if (tp.contains("video")) {
			findViewById(R.id.btVideo).setVisibility(View.VISIBLE);
		}
		if (tp.contains("camera")) {
			findViewById(R.id.btCamera).setVisibility(View.VISIBLE);
		}
		if (tp.contains("work")) {
			findViewById(R.id.btWork).setVisibility(View.VISIBLE);
		}
		if (tp.contains("blog")) {
			findViewById(R.id.btBlog).setVisibility(View.VISIBLE);
		}
		if (tp.contains("honor")) {
			findViewById(R.id.btHonor).setVisibility(View.VISIBLE);
		}
		/* 添加动画效果 */
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_in);
		publish_all_view.startAnimation(animation);
		/* 添加旋转效果 */
		RotateAnimation rotateAnimation = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Turns the cancel icon 90 degrees about its own centre over 400 ms.
		rotateAnimation.setDuration(400);
		findViewById(R.id.ivCancel).setAnimation(rotateAnimation);
	}

	/**
	 * 获取天气信息
	 */
	private void initWeatherData() {
		// Cached data is shown right away; a null or empty string leaves the weather views as they
		// are until the request answers.
		String weather = SharedPrefrenceUtil.getInstance(this).getString("weather");
		if (weather != null && weather.length() > 0) {
			HttpWeatherResult httpWeatherResult = new Gson().fromJson(weather, HttpWeatherResult.class);
			setWeatherData(httpWeatherResult.weather);
		}
		SpaceHttpRequest request = SpaceHttpRequest.getInstance();
		// The request sends the user's uuid and the latitude and longitude stored in preferences.
		request.getWeatherInfo(this, new SpaceHttpHandler<HttpWeatherResult>(this) {
			@Override
			public void onGetDataSuccess(HttpWeatherResult data) {
				if (data != null && data.getStatus() == 1) {
					setWeatherData(data.weather);
					// The whole reply is cached as JSON, so the next opening can show it before
					// the network answers.
					String weatherInfoStr = new Gson().toJson(data);
					SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("weather", weatherInfoStr);
				}
			}
		}, SpaceApplication.getInstance().getLoginInfo().getUuid(),
				SharedPrefrenceUtil.getInstance(this).getString("latitude"), SharedPrefrenceUtil.getInstance(this).getString(
						"longitude"));
	}

	private void setWeatherData(Weather weather) {
		// A null weather object hides the whole weather row.
		if (weather == null) {
			findViewById(R.id.llWeather).setVisibility(View.GONE);
		} else {
			tvTemperature.setText(weather.temperature + "°");
			tvWeek.setText(weather.week);
			// The drawable name is the day or night prefix followed by the weather id; for
			// example, at 14:00 with id 3 it is "weather_3". The lookup uses the fixed package
			// name.
			int weatherResourceId = getResources().getIdentifier(getWeatherKey() + weather.weather_id, "drawable", "cc.xwg.space");
			tvTemperature.setCompoundDrawables(DrawableUtil.getCompoundDrawable(this, weatherResourceId), null, null, null);
			// Day and month come from the device clock, not from the weather reply.
			tvDay.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
			tvDate.setText(DateUtil.getCurrentDateString("yyyy年MM月"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCancel: {
			finish();
			// Closing skips the exit transition.
			overridePendingTransition(0, 0);
		}
			break;
		case R.id.btCamera: {
			Intent cIn = new Intent(this, CameraActivity.class);
			cIn.putExtra("publishType", "image");
			startActivity(cIn);
			finish();
		}
			break;
		case R.id.btVideo: {
			Intent in = new Intent(this, MediaRecorderActivity.class);
			in.putExtra("publishType", "video");
			startActivity(in);
			finish();
		}
			break;
		case R.id.btALbum: {
			clickPublish("image");
			finish();
		}
			break;
		case R.id.btWork: {
			// Work, blog and honor go through clickPublish, which finishes the chooser itself.
			clickPublish("work");
		}
			break;
		case R.id.btBlog: {
			clickPublish("blog");
		}
			break;
		case R.id.btHonor: {
			clickPublish("honor");
		}
			break;
		}
	}

	private String getWeatherKey() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Day is hours 7 through 17; hours 6 and 18 both count as night and get the "weather_n_"
		// prefix.
		return (6 < hour && hour < 18) ? "weather_" : "weather_n_";
	}

	private void clickPublish(String type) {
		Class<?> cla = PhotoListActivity.class;
		// Work, honor and blog open PublishActivity; any other type, such as the "image" sent by
		// the album button, opens the photo list.
		if (type == "work" || type == "honor" || type == "blog") {
			cla = PublishActivity.class;
		}
		Intent intent = new Intent(this, cla);
		intent.putExtra("publishType", type);
		startActivity(intent);
		finish();
	}
}
