/*
 * Shows a full-screen publish menu with today's date and, when it can, the current temperature and
 * a weather icon, then sends each button to the matching publish screen and closes itself. The
 * caller chooses which buttons appear through a "types" string array extra; without it, every type
 * in the default list applies. Taking a photo needs camera and storage permission first: onClick
 * asks for them one at a time with request codes 2 and 3, and onRequestPermissionsResult continues
 * from the answer by opening the camera, sending the user to a permission tips screen, or showing
 * a toast. The weather request runs only for a logged-in user with a stored latitude.
 */
package cc.xwg.space.ui.publish;

import android.Manifest;
import android.app.Activity;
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
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.honorNew.PublishHonor2Activity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.ui.publish.video.MediaRecorderActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.VideoFolderListMoveActivity;
import cc.xwg.space.ui.workNew.PublishWork2Activity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 弹出发布页面
 */
public class AlertPublishNewActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout publish_all_view;
    private TextView tvDay;
    private TextView tvDate;
    private TextView tvWeek;
    private TextView tvTemperature;
    /**
     * Default type list, used when the launching intent has no "types" extra; initData matches
     * each name by string.
     */
    private String[] types = new String[]{
            "camera",
            "album",
            "video",
            "work",
            "blog",
            "honor"
    };

    /**
     * Starts the menu without a "types" extra, so initData falls back to all default types.
     */
    public static void actionStart(Activity activity) {
        Intent i = new Intent(activity, AlertPublishNewActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_alert_publish_new;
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
    protected void initData(final Bundle savedInstanceState) {
        // The date fields are filled at once from the device clock. The weather fields are filled
        // later, when the async request answers.
        setWeatherData();
        initWeatherData();

        String[] datas = getIntent().getStringArrayExtra("types");
        if (datas == null) {
            datas = types;
        }
        // The array is copied into a list only so that contains() can test each type by name.
        List<String> listdatas = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            listdatas.add(datas[i]);
        }

        // Only these five buttons are toggled. Each one is made visible when its name is listed
        // and otherwise keeps its visibility from the layout; the camera button is never changed
        // here.
        if (listdatas.contains("album")) {
            findViewById(R.id.btALbum).setVisibility(View.VISIBLE);
        }

        if (listdatas.contains("video")) {
            findViewById(R.id.btVideo).setVisibility(View.VISIBLE);
        }

        if (listdatas.contains("work")) {
            findViewById(R.id.btWork).setVisibility(View.VISIBLE);
        }

        if (listdatas.contains("blog")) {
            findViewById(R.id.btBlog).setVisibility(View.VISIBLE);
        }

        if (listdatas.contains("honor")) {
            findViewById(R.id.btHonor).setVisibility(View.VISIBLE);
        }

        // The panel slides in with pop_in while the cancel icon turns a quarter turn, 0 to 90
        // degrees, about its own centre over 400 ms.
        Animation anim = AnimationUtils.loadAnimation(AlertPublishNewActivity.this, R.anim.pop_in);
        publish_all_view.startAnimation(anim);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);
        findViewById(R.id.ivCancel).setAnimation(rotateAnimation);
    }

    private void setWeatherData() {
        tvWeek.setText(DateUtil.getCurrentWeek());
        // Day of month as a plain number with no padding: the 5th shows "5", not "05".
        tvDay.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        // Year and month, each followed by its Chinese unit character, with the month padded to
        // two digits by the pattern.
        tvDate.setText(DateUtil.getCurrentDateString("yyyy年MM月"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                // overridePendingTransition(0, 0) right after finish() turns off the closing
                // animation, so the menu disappears at once.
                AlertPublishNewActivity.this.overridePendingTransition(0, 0);
                break;
            case R.id.btCamera:
                // Camera is checked before storage. A missing permission triggers a request, and
                // the flow resumes in onRequestPermissionsResult under code 2 or 3; the camera
                // opens here only when both are already granted.
                if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA, 2);
                } else if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                } else {
                    Intent in = new Intent(this, CameraActivity.class);
                    in.putExtra("publishType", "image");
                    startActivity(in);
                    // Each branch that opens a publish screen also finishes this menu, so it is
                    // not left on the back stack behind that screen.
                    finish();
                }
                break;
            // 写日志：与 AlertPublishActivity 一样打开日志发布页
            case R.id.btBlog:
                Intent blog = new Intent(this, PublishActivity.class);
                blog.putExtra("publishType", "blog");
                startActivity(blog);
                finish();
                break;
            case R.id.btVideo:
                // The video and album entries pass the "alert_publish" source tag, while work and
                // honor pass their own type names.
                VideoFolderListMoveActivity.actionStart(this, "alert_publish");
                finish();
                break;
            case R.id.btWork:
                PublishWork2Activity.actionStart(this, "work");
                finish();
                break;
            case R.id.btHonor:
                PublishHonor2Activity.actionStart(this, "honor");
                finish();
                break;
            case R.id.btALbum:
                AlbumListMoveActivity.actionStart(this, "alert_publish");
                finish();
                break;
        }
    }

    /**
     * Picks the drawable name prefix by hour of day: only hours 7 through 17 count as day
     * ("weather_"), and hours 0 to 6 and 18 to 23 get "weather_n_". At 18:30 the hour is 18; 6 <
     * 18 holds but 18 < 18 fails, so the night prefix is used.
     */
    private String getWeatherKey() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (6 < hour && hour < 18)
            return "weather_";
        else
            return "weather_n_";
    }

    /**
     * 天气：按 MainActivity 定位存下的经纬度取（同 AlertPublishActivity），status 1 时显示温度与天气图标
     */
    private void initWeatherData() {
        SharedPrefrenceUtil util = SharedPrefrenceUtil.getInstance(this);
        // Without a login there is no uuid to send, and without a stored latitude there is no
        // position, so no request is made and the temperature text keeps its layout value.
        if (SpaceApplication.getInstance().getLoginInfo() == null || StringUtil.isEmpty(util.getString("latitude"))) {
            return;
        }
        // The request is async. The handler runs later and writes into tvTemperature, so findViews
        // must already have run.
        SpaceHttpRequest.getInstance().getWeatherInfo(this, new SpaceHttpHandler<HttpWeatherResult>(this) {
            @Override
            public void onGetDataSuccess(HttpWeatherResult data) {
                if (data != null && data.getStatus() == 1 && data.weather != null) {
                    tvTemperature.setText(data.weather.temperature + "°");
                    // The icon is looked up by name: the day or night prefix plus the weather id,
                    // so id 3 at night looks for a drawable named weather_n_3. getIdentifier
                    // returns 0 when no such drawable exists, and the icon is then left unchanged.
                    int weatherResourceId = getResources().getIdentifier(getWeatherKey() + data.weather.weather_id, "drawable", getPackageName());
                    if (weatherResourceId != 0) {
                        tvTemperature.setCompoundDrawables(DrawableUtil.getCompoundDrawable(AlertPublishNewActivity.this, weatherResourceId), null, null, null);
                    }
                }
            }
        }, SpaceApplication.getInstance().getLoginInfo().getUuid(), util.getString("latitude"), util.getString("longitude"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 2 and 3 answer the requests made in onClick, and code 4 answers the audio request
        // made in case 19. Each case wraps its work in try/catch, so a failure is only printed and
        // the menu stays open.
        switch (requestCode) {
            case 2:
                try {
                    // Camera granted: storage is still needed, and if it is missing the user is
                    // sent to the tips screen with code 3 instead of being asked again.
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            LogUtils.debug("write_ex");
                            PermissionTipsActivity.actionStart(this, 3, "");
                        } else {
                            Intent in = new Intent(this, CameraActivity.class);
                            in.putExtra("publishType", "image");
                            startActivity(in);
                            finish();
                        }
                    } else {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_camera_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // In the onClick flow, code 3 is requested only after the camera check has
                    // passed, so a grant here opens the camera directly.
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        Intent in = new Intent(this, CameraActivity.class);
                        in.putExtra("publishType", "image");
                        startActivity(in);
                        finish();
                    } else {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // Audio granted: the video recorder opens only when storage is granted too;
                    // otherwise the tips screen is shown.
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            LogUtils.debug("write_ex");
                            PermissionTipsActivity.actionStart(this, 3, "");
                        } else {
                            Intent i = new Intent(this, MediaRecorderActivity.class);
                            i.putExtra("publishType", "video");
                            startActivity(i);
                            finish();
                            finish();
                        }
                    } else {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_record_audio_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                try {
                    // Only a denial is handled, with a toast; a grant needs no further step here.
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_location_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    // A grant opens the video recorder directly with publishType "video".
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        Intent i = new Intent(this, MediaRecorderActivity.class);
                        i.putExtra("publishType", "video");
                        startActivity(i);
                        finish();
                    } else {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        // After a grant with storage still missing, an audio request with code 4
                        // is made if audio is also missing, and the flow continues in case 4.
                        // Otherwise the tips screen opens. The recorder opens only when storage is
                        // already granted.
                        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            LogUtils.debug("write_ex");
                            if (!PermissionUtils.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                                requestPermission(Manifest.permission.RECORD_AUDIO, 4);
                                return;
                            }
                            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                PermissionTipsActivity.actionStart(this, 3, "");
                                return;
                            }
                        }
                        Intent i = new Intent(this, MediaRecorderActivity.class);
                        i.putExtra("publishType", "video");
                        startActivity(i);
                        finish();
                    } else {
                        SpaceUtils.showToast(getApplicationContext(),getString(R.string.str_camera_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
