/*
 * Sticky background service that polls the server for the logged-in user's new notifications and
 * pushes the counts to the app badge and the red-point observers. onStartCommand loads the user
 * from the saved login JSON and, if there is one, fetches once on a background thread. Every
 * response, whether success, timeout or failure, restarts a countdown timer that fires every 5
 * seconds, and when the countdown runs out it triggers the next fetch. The fields count, timer and
 * timerTask are shared between the timer thread and the fetch callbacks.
 */
package cc.xwg.space.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.NoticeNewBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class SpaceService extends Service{

	public  static String MQTT_CLIENT_ID="space";
	public  static SpaceService SpaceService = null;
	public LoginInfo loginInfo;
	Timer timer;
    TimerTask timerTask;
	/**
	 * Ticks left before the next fetch; startCountTimer sets it to 300, and each 5-second tick
	 * lowers it by one.
	 */
	int count = 300;
	private static final String ACTION_START = MQTT_CLIENT_ID + ".START";
	private static final String ACTION_STOP = MQTT_CLIENT_ID + ".STOP";
	private String action = ACTION_START;
	public boolean isStart = false;
	private WeakRefHandler handler = new WeakRefHandler(this){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Stores this instance in the static field that getInstance reads.
		SpaceService = this;
	}
	
	public static SpaceService getInstance(){
		if(null == SpaceService){
			SpaceService = new SpaceService();
		}
		return SpaceService;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isStart = true;
		// The user comes only from the saved "loginInfo" JSON. With none saved, no fetch happens
		// and the timer is never started.
		SharedPrefrenceUtil sharedPrefrenceUtil = SharedPrefrenceUtil.getInstance(getApplicationContext());
		String loginInfoString = sharedPrefrenceUtil.getString("loginInfo");
		if(!StringUtil.isEmpty(loginInfoString)){
			Gson gson = new Gson();
			LoginBean loginBean = gson.fromJson(loginInfoString,LoginBean.class);
			loginInfo = loginBean.getUser();
			// When the system restarts the sticky service, it passes a null intent, so loginInfo
			// is reloaded but no fetch starts.
			if(intent != null && loginInfo != null){
				getNoticeNew();
			}
		}

		return Service.START_STICKY;
	}
	
	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return super.bindService(service, conn, flags);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isStart = false;
		stopCountTimer();
	}

	public static void actionStart(Context icontext) {
	}

	public static void actionStop(Context icontext) {
	}

	public static void stopService(Context iContext) {
	}

    protected void sendCount() {
	}

	/**
	 * 停止计时器
	 */
	public void stopCountTimer(){
        count = 0;
	    // Cancelling both the task and the Timer ends the Timer's thread. This method is also
	    // called from inside the running task.
	    if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }

        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

	/**
	 * 开启计时器
	 */
	public void startCountTimer(){
        // Any earlier Timer is cancelled first, so only one timer runs at a time.
        stopCountTimer();
        count = 300;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
				// With a 1000 ms delay and a 5000 ms period, count falls from 300 to -1 over 301
				// ticks, so the fetch runs on tick 302, about 1506 s after start. The timer stays
				// stopped until a fetch callback restarts it.
				if(count < 0){
					stopCountTimer();
					count = 300;
					getNoticeNew();
				}else{
					sendCount();
					count--;
				}
                LogUtils.error("===count===:"+count);
            }
        };
        timer.schedule(timerTask,1000,5000);
    }

	/**
	 * 最新通知
	 */
	private void getNoticeNew(){
		new Thread(){
			@Override
			public void run() {
				super.run();
                RequestParams params = new RequestParams();

				if(loginInfo != null){ // 进入当前队列，这里面的loginInfo可能存在为空的时候
					String uuid = loginInfo.getUuid();
					SpaceHttpRequest.getInstance().getNoticeNew2(getApplicationContext(), uuid, new SpaceHttpHandler<NoticeNewBean>(getApplicationContext()) {

						@Override
						public void onNetWorkTimeOut() {
							// Each callback restarts the countdown, so polling continues after
							// timeouts and failures too.
							startCountTimer();
						}

						@Override
						public void onGetDataSuccess(NoticeNewBean bean) {
							startCountTimer();
							if(bean != null){
								SpaceApplication.getInstance().noticeNewBean = bean;
								// This local count shadows the countdown field. It sums new
								// circle, friend and package pushes; for example, 2+1+3 gives a
								// badge of 6.
								int count = bean.getNew_circle_push() + bean.getNew_friend_push() + bean.getNew_received_package();

								SpaceApplication.getInstance().badgeCount = count;
								SpaceUtils.setBadgeCount(getApplicationContext(),count);
								// Red point 1 follows only the received-package count, not the
								// other two.
								if(bean.getNew_received_package() > 0){
									RedPointManagerSubject.getInstance().newNotify(1, getApplicationContext());
								}else{
									RedPointManagerSubject.getInstance().clearNotify(1, getApplicationContext());
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							startCountTimer();
						}
					});
				}
			}
		}.start();
	}
}
