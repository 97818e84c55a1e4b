/*
 * Splash screen shown at launch. On a first start it only hands off to PreviewActivity. Otherwise
 * it fetches an advertisement sized to the screen and shows it while a one-second timer counts
 * down, then leaves. The skip button, the countdown reaching zero, or a failed or timed-out ad
 * request all end in navigateToLogicView, which stops the timer and routes by the stored login
 * state. Tapping the ad opens its saved click URL instead.
 */
package cc.xwg.space.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.PreviewAdapter;
import cc.xwg.space.bean.AdvertisingBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends BaseActivity {

    /**
     * Ticks left before the timer navigates away; it starts at 3, is decremented once per second
     * by the timer task, and stopTimer forces it to 0.
     */
    private int count = 3;
    private ProgressBar skipBar;
    private Button btnSkip;
    private ImageView ivAd;
    private Timer timer;
    private TimerTask timerTask;
    PreviewAdapter mPagerAdapter;

    private ViewPager viewPage;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_loadding;
    }

    @Override
    protected void findViews() {
        ivAd = (ImageView) findViewById(R.id.ivAd);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        skipBar = (ProgressBar) findViewById(R.id.skip_bar);
        viewPage = (ViewPager)findViewById(R.id.viewPager);
    }

    @Override
    protected void setListener() {
        // Skipping goes through the same hand-off as the countdown, which cancels the timer first
        // so the task cannot navigate a second time.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLogicView();
            }
        });

        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdActivity.this, AboutActivity.class);
                intent.putExtra("type", "ad");
                intent.putExtra("title", "关闭");
                // The click URL comes from preferences, where a previous successful ad fetch
                // stored it, so the first ad shown may have no URL yet.
                String url = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("advclickurl");
                // With no URL the tap is ignored and the countdown keeps running.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                intent.putExtra("url", url);
                startActivity(intent);
                // Stopping the timer before finishing keeps the pending task from also calling
                // navigateToLogicView after AboutActivity has opened.
                stopTimer();
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ivAd.setEnabled(true);
        btnSkip.setVisibility(View.VISIBLE);
        initViewData();
        // The flag defaults to true when it is absent, so a fresh install goes to PreviewActivity
        // and finishes without fetching an ad or starting the timer.
        if(SharedPrefrenceUtil.getInstance(getApplicationContext()).getBoolean("isFirstStart", true)){
            Intent intent = new Intent(this, PreviewActivity.class);
            startActivity(intent);
            finish();
        }else {
           getAd();
           startTimer();
        }

    }

    private void getAd(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Screen size in pixels as "widthxheight", e.g. a 1080 by 1920 display sends "1080x1920".
        String size = width+"x"+height;
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        SpaceHttpHandler<AdvertisingBean> spaceHttpHandler = new SpaceHttpHandler<AdvertisingBean>(this,false) {
            @Override
            public void onGetDataSuccess(AdvertisingBean data) {
                ivAd.setEnabled(true);
                btnSkip.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(data.getAdvimg(), ivAd);
                // The click and image URLs are saved so later launches and the ad click handler
                // can read them.
                SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("advclickurl", data.getAdvclickurl());
                SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("advimg", data.getAdvimg());
                // Replaces the skip listener set in setListener with one that behaves the same.
                btnSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToLogicView();
                    }
                });
            }

            // Network failure and timeout skip the ad and continue at once rather than waiting out
            // the countdown.
            @Override
            public void onNetWorkFailure() {
                navigateToLogicView();
            }

            @Override
            public void onNetWorkTimeOut() {
                navigateToLogicView();
            }
        };
        SpaceHttpRequest.getInstance().getAd(getApplicationContext(),uuid,size,spaceHttpHandler);
    }
private void startTimer(){

    // The task runs at once and then every 1000 ms: with count 3 the runs at 0, 1 and 2 seconds
    // take it to 0, and the run at about 3 seconds navigates.
    timer = new Timer();
    timerTask = new TimerTask() {
        @Override
        public void run() {
            if (count <= 0) {
                stopTimer();
                navigateToLogicView();
            } else {
                count--;
            }
        }
    };
    timer.schedule(timerTask, 0, 1000);

}



    private void stopTimer() {
        // Zeroing count makes any run that still fires navigate immediately rather than keep
        // counting.
        count = 0;
        // The null checks make repeated calls harmless, since the skip button, the ad click, the
        // countdown and onDestroy can all reach here.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the background task from navigating after the activity is gone.
        stopTimer();
        super.onDestroy();
    }

    private void navigateToLogicView() {
        stopTimer();
        String loginInfo = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("loginInfo");
        String type = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("type");
        // No stored login JSON means the user has never signed in, so the login screen opens.
        if (TextUtils.isEmpty(loginInfo)) {
            Intent intent = new Intent(this, LoginNewActivity.class);
            startActivity(intent);
        } else {
            // An empty type with a stored login starts the background service and the main screen;
            // for any non-empty type no screen is started and the activity just finishes.
            if (TextUtils.isEmpty(type)) {
                SpaceService.actionStart(AdActivity.this);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                if (type.equals("friend")) {

                } else {
                }
            }
        }
        finish();
    }

    /**
     * Fills the pager with three copies of the same page layout; the adapter is created only once
     * and reused if this runs again.
     */
    private void initViewData() {
        LayoutInflater inflater = LayoutInflater.from(this);

        ArrayList<View> views = new ArrayList<>();
        View view;
        for (int i = 0; i < 3; i++) {
            view = inflater.inflate(R.layout.index_1, null);
            views.add(view);
        }

        if(mPagerAdapter == null){
            mPagerAdapter = new PreviewAdapter(getApplicationContext(),views);
        }
        viewPage.setAdapter(mPagerAdapter);
        // A limit of 2 keeps all three pages alive whichever one is showing.
        viewPage.setOffscreenPageLimit(2);
    }
}
