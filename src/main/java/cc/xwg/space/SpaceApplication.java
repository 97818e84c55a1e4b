/*
 * Acts as the process-wide Application object. onCreate stores the instance in a static field that
 * getInstance returns, then sets up image loading, crash capture, cache folders, screen size, the
 * LitePal database, analytics and push, and finally restores a saved media map. The signed-in user
 * is kept in a LoginInfo field that is filled lazily from the JSON LoginBean saved in shared
 * preferences under the key loginInfo. setLoginInfo and the getUerInfo callback write the user
 * back into that same JSON, so memory and storage hold the same user. Public fields and
 * getter/setter pairs carry screen, page and dialog state shared between activities, and an
 * activity list lets all open activities be finished at once.
 */
package cc.xwg.space;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cc.xwg.space.bean.CCFlashMediaBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.bean.MyRightBean;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.bean.NoticeNewBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.RelativeInfo;
import cc.xwg.space.bean.ResourcesPackageDetailBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesTimeDetailBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.TokenBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.util.CrashHandler;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.helper.PushHelper;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

public class SpaceApplication extends MultiDexApplication {

	private static final String TAG = "SpaceApplication";
	/**
	 * Assigned at the start of onCreate, so getInstance returns null to any code that runs before
	 * the application has been created.
	 */
	private static SpaceApplication app;
	/**
	 * In-memory copy of the signed-in user; null means it has not yet been read from preferences,
	 * and getLoginInfo fills it on demand.
	 */
	private LoginInfo loginInfo;
	//屏幕密度
	public DisplayMetrics metrics2;

	/**
	 * Open activities in the order they were added; addActivity keeps duplicates out, and
	 * exitAllActivity walks this list.
	 */
	private List<Activity> activitys = new ArrayList<>();

	// 相册
	public boolean is_umeng_push;
	public ArrayList<NetPhoto> photo_list;
	public ArrayList<NetVideo> video_list;
	public ArrayList<WorkInfoNew> work_list;
	public ArrayList<LinkInfoNew> link_list;
	public ArrayList<FileBean> file_list;
	public ArrayList<ResourcesPackageDetailBean> package_details;
	public ArrayList<ResourcesTimeDetailBean> time_details;
	public ArrayList<CCFlashNetPhoto> ccfalsh_photo_list;
	public int getMyRightStatus = 0;
	/* 按分享链接播放的页面打赏包数据 */
	public HashMap<String, PackageInfo> mapPackages = new HashMap<String, PackageInfo>();
	public List<NoticeNewBean> listNotice;
	public ArrayList<SquareCommentBean> listSelectSquareCommentChild;
	public ArrayList<CompaignSquareCommentBean> listSelectCompaigmnCommentChild; // 选择话题的二级评论列表

	/* 欢播相册中的视频、图片存储 */
	public Map<String, CCFlashMediaBean> ccflash_medias = new HashMap<>();

	/**
	 * Holds the array returned by DensityUitl.getDisplayWidthHeight in onCreate; screen_width and
	 * screen_height are filled separately by getDisplayWidthHeight.
	 */
	int[] metrics;
	public  String photo_url;
	//用来处理已售资料(包)全屏播放,也是区分全屏播放的标识
	public int pay_page_type;
	//用来处理已售资料(包)全屏播放
	public int more_select_type;
  //用来处理已售资料(包)全屏播放
	public ResourcesParagraphBean paragraphBean;
	public boolean isCancle;
	/* 跳转到微信支付的时候的订单号 */
	public String WX_TRADE_ID;
	private MyRightsBean myRightsBean;
	private boolean isShowDialog24;
	public NoticeNewBean noticeNewBean;
	public int badgeCount;
	public String saveFileName;
	private boolean isShowDialogbuyOrUpgrade;

	/* 多设备登录的list */
	private List<MutiUser> multiUsers;

	/**
	 * Replaces the current user and, when a saved login JSON already exists, swaps the user inside
	 * it and saves it back. Any exception, such as malformed saved JSON, is printed and swallowed,
	 * so memory can end up updated while storage stays unchanged.
	 */
	public void setLoginInfo(LoginInfo info) {
		try {
			// An incoming user with an empty mobile takes the mobile of the previous user, so a
			// partial profile update does not wipe the stored number.
			if (info != null && StringUtil.isEmpty(info.getMobile())) {
				if (this.loginInfo != null) {
					info.setMobile(this.loginInfo.getMobile());
				}
			}
			loginInfo = info;
			// Nothing is written when no JSON was saved before, so this only updates an existing
			// login record and never creates one.
			String loginInfoString = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("loginInfo");
			if (loginInfoString != null && loginInfoString.length() > 0) {
				Gson gson = new Gson();
				LoginBean loginBean = gson.fromJson(loginInfoString, LoginBean.class);
				loginBean.setUser(info);
				loginInfoString = gson.toJson(loginBean);
				SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginInfoString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the current user, keyed by the uuid and suid of the cached login, and
	 * returns at once; the cached user is replaced later, inside the handler callback.
	 */
	public void getUerInfo() {
		// 获取 用户信息
		String uuid = getInstance().getLoginInfo().getUuid();
		String ccid = getInstance().getLoginInfo().getSuid();
		SpaceHttpHandler<LoginBean> handler = new SpaceHttpHandler<LoginBean>(getApplicationContext() ,false) {

			@Override
			public void onGetDataSuccess(LoginBean dataBean) {
				if (dataBean != null) {
					String myusersuid = SpaceApplication.getInstance().getLoginInfo().getSuid();
					// The reply is applied only if its suid matches the user who is signed in when
					// it arrives. A response for an account that was switched away from in the
					// meantime is therefore dropped.
					if (dataBean.getUser() != null && TextUtils.equals(myusersuid, dataBean.getUser().getSuid())) {
						SpaceApplication.this.loginInfo = dataBean.getUser();
						String loginInfoString = SharedPrefrenceUtil.getInstance(SpaceApplication.this.getApplicationContext()).getString("loginInfo");
						if (loginInfoString != null && loginInfoString.length() > 0) {
							Gson gson = new Gson();
							LoginBean loginBean = gson.fromJson(loginInfoString, LoginBean.class);
							loginBean.setUser(dataBean.getUser());
							// The auditor flag is saved only when the new user carries a cc_square
							// object; a reply without one leaves the previously saved flag in
							// place.
							if (SpaceApplication.this.loginInfo.getCc_square() != null) {
								SharedPrefrenceUtil.getInstance(SpaceApplication.this.getApplicationContext()).saveBoolean("ccSquare_auditor", dataBean.getUser().getCc_square().isAuditor());
							}
							loginInfoString = gson.toJson(loginBean);
							SharedPrefrenceUtil.getInstance(SpaceApplication.this.getApplicationContext()).saveString("loginInfo", loginInfoString);
						}
					}
				}
			}
		};
		SpaceHttpRequest.getInstance().getUserInfo(getApplicationContext(), uuid, ccid, handler);
	}

	public void setMultiUsers(List<MutiUser> list){
		multiUsers = list;
	}

	/**
	 * Lazily loads the user from the saved JSON and also picks up the multi-device list from it.
	 * When nothing is saved it caches and returns a blank LoginInfo, so chained calls like
	 * getLoginInfo().getUuid() need no null check in that case; only an exception leads to a null
	 * return.
	 */
	public LoginInfo getLoginInfo() {
		try {
			if (loginInfo == null) {
				String loginInfoString = SharedPrefrenceUtil.getInstance(this).getString("loginInfo");
				if (loginInfoString != null && loginInfoString.length() > 0) {
					Gson gson = new Gson();
					loginInfo = gson.fromJson(loginInfoString, LoginBean.class).getUser();

					// The same JSON is parsed a second time to read multi_users; multiUsers is
					// filled here only on the call that first loads loginInfo.
					LoginBean loginBeanMulti = gson.fromJson(loginInfoString, LoginBean.class);
					if(loginBeanMulti != null && loginBeanMulti.getMulti_users() != null){
						multiUsers = loginBeanMulti.getMulti_users();
					}
				}
			}
			// The blank fallback is cached, so later calls do not read preferences again; only
			// setLoginInfo or the server callback replaces it.
			if (loginInfo == null) {
				loginInfo = new LoginInfo();
			}
			return loginInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the in-memory list or, when none is set, the multi_users list from the saved login
	 * JSON; the result stays null if neither exists.
	 */
	public List<MutiUser> getMultiUsers(){
		if(multiUsers == null){
			String loginInfoString = SharedPrefrenceUtil.getInstance(this).getString("loginInfo");
			Gson gson = new Gson();
			LoginBean loginBeanMulti = gson.fromJson(loginInfoString, LoginBean.class);
			if(loginBeanMulti != null && loginBeanMulti.getMulti_users() != null){
				multiUsers = loginBeanMulti.getMulti_users();
			}
		}
		return multiUsers;
	}

	private List<RelativeInfo> friend;
	/**
	 * Index into the friend list set by callers; nothing here checks it against the list size.
	 */
	private int friendPositon = 0;
	public int screen_width = 0;
	public int screen_height = 0;
	public String userId;
	public int statusHeight;
	public DisplayImageOptions displayImageOptions;


	/**
	 * Loads the related-person list from the saved login JSON once. If the JSON or its friend list
	 * is absent, an empty list is cached instead, so the result is null only when setFriend stored
	 * null.
	 */
	public List<RelativeInfo> getFriend() {
		if (this.friend == null) {
			String loginInfoString = SharedPrefrenceUtil.getInstance(this).getString("loginInfo");
			Gson gson = new Gson();
			LoginBean loginBeanMulti = gson.fromJson(loginInfoString, LoginBean.class);
			if(loginBeanMulti == null || loginBeanMulti.getFriend() == null){
				this.friend = new ArrayList<>();
			}else{
				this.friend = loginBeanMulti.getFriend();
			}
		}
		return this.friend;
	}

	public int getFriendPositon() {
		return friendPositon;
	}

	public void setFriendPositon(int friendPositon) {
		this.friendPositon = friendPositon;
	}

	public void setFriend(List<RelativeInfo> friendList) {
		this.friend = friendList;
	}

	public static SpaceApplication getInstance() {
		return app;
	}

	/**
	 * 添加到Activity容器中
	 *
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// The contains check runs only on a non-empty list, so the first activity is added without
		// it, and only later additions are logged.
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(activity)) {
				activitys.add(activity);
				LogUtils.debug("addActivity", activitys.size() + " hashcode" + activity.hashCode());
			}
		} else {
			activitys.add(activity);
		}
	}

	/**
	 * 从Activity容器中移除
	 *
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (activitys != null && activitys.size() > 0 && activitys.contains(activity)) {
			activitys.remove(activity);
			LogUtils.debug("removeActivity", activitys.size() + " hashcode" + activity.hashCode());
		}
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exitAllActivity() {
		// Activities are finished in the order they were added; entries leave the list only
		// through removeActivity.
		if (activitys != null && activitys.size() > 0) {
			for (Activity activity : activitys) {
				activity.finish();
			}
		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// Set before any init step because initImageLoader reads screen_width and screen_height
		// through getInstance().
		app = this;

		// Restores the last saved user id into the public field before the other set-up steps.
		userId = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("userId");
		// 初始化UIL数据
		initImageLoader(getApplicationContext());
		initImageOption();
		// 初始化Crash日志
		initCrashData();
		//初始化缓存数据
		initCacheData();
		// 初始化其他配置
		initConfigData();
		metrics = DensityUitl.getDisplayWidthHeight();
		// Fills screen_width, screen_height and metrics2 from the default display; the following
		// log line prints the result, for example 1080x1920.
		getDisplayWidthHeight();
		LogUtils.error("分辨率：" + screen_width + "x" + screen_height);
		//录视频
		initVideoRecoder();
		//初始化数据库
		LitePal.initialize(this);
		//初始化友盟
		initUmengData();

		// Runs last and restores the media map saved under ccflash_medias.
		initCCFlashMedias();

	}

	/**
	 * Fixed pool of three threads behind execRunnable; a task submitted while all three are busy
	 * waits in the pool's queue.
	 */
	private ExecutorService es = Executors.newFixedThreadPool(3);

	@Override
	public void onTerminate() {
		super.onTerminate();
	}


	private void initVideoRecoder() {
		File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}

	/**
	 * 初始化UIL数据
	 */
	public void initImageLoader(Context context) {
		// Image disk cache folder under the app's own cache path, used by the UnlimitedDiskCache
		// below.
		File cacheFile = StorageUtils.getOwnCacheDirectory(this, "xwg/Cache/imageloader");

		DisplayImageOptions defaultoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.none) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.none)
				.showImageOnFail(R.drawable.none)
				.cacheInMemory(true)
				// 加载图片时会在内存中加载缓存
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
				.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
				.build(); // 构建完成

		// Memory cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes. Downloads use 30 * 1000
		// ms = 30 s for both the connect and read timeouts. Five loader threads run at
		// NORM_PRIORITY - 2 = 3 and take tasks first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(getInstance().screen_width, getInstance().screen_height)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(50 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(cacheFile))
				.diskCacheSize(50 * 1024 * 1024)
				// 50Mb
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(
						new BaseImageDownloader(context, 30 * 1000, 30 * 1000))
				.build();
		// Initialises the ImageLoader singleton, which has to happen before any image is displayed
		// through it.
		ImageLoader.getInstance().init(config);
	}

	private void initImageOption() {
		// Shared options that callers read from the public displayImageOptions field:
		// R.drawable.none is shown while loading, for an empty URI and on failure, and images are
		// decoded as RGB_565 and cached in memory.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.none) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.none)
				.showImageOnFail(R.drawable.none)
				.cacheInMemory(true)
				// 加载图片时会在内存中加载缓存
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
				.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
				.build(); // 构建完成
	}

	/**
	 * 初始化Crash日志
	 */
	private void initCrashData() {
		// 初始化全局异常捕获
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Installs CrashHandler with the application context, early in onCreate so that failures
		// in the later init steps go through it.
		crashHandler.init(getApplicationContext());
	}

    /**
     * Starts AlibabaSDK asynchronously; on success it hands the context to initCloudChannel, and
     * on failure it only logs the message.
     */
    private void initOneSDK(final Context applicationContext) {
		// OneSDK统一初始化
		AlibabaSDK.asyncInit(applicationContext, new InitResultCallback() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "init onesdk success");
				initCloudChannel(applicationContext);
			}

			@Override
			public void onFailure(int code, String message) {
				Log.e(TAG, "init onesdk failed : " + message);
			}
		});
	}

	private void initCloudChannel(Context applicationContext) {

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * 初始化缓存数据
	 */
	private void initCacheData() {
		// A non-empty saved login JSON is treated as a signed-in state; only then does FileUtils
		// create the cache folders.
		String loginInfo = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("loginInfo");
		if (!StringUtil.isEmpty(loginInfo)) {
			FileUtils.makeCacheFile(getApplicationContext());
		}
	}

	/**
	 * 初始化其他配置
	 */
	private void initConfigData() {
		// Replaces the resources configuration with defaults from setToDefaults, so system values
		// such as font scale are overridden for this app's resources.
		Resources resources = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public String getCurrentUserId() {
		return getLoginInfo().getUuid();
	}

	/**
	 * Keeps the identity of the current user: uuid is copied, and both ccid and suid are set from
	 * the current suid, so a profile update cannot change which account is signed in. setLoginInfo
	 * then saves it.
	 */
	public void updateUserInfo(LoginInfo loginInfo) {
		if (loginInfo != null) {
			loginInfo.setUuid(getLoginInfo().getUuid());
			loginInfo.setCcid(getLoginInfo().getSuid());
			loginInfo.setSuid(getLoginInfo().getSuid());
			setLoginInfo(loginInfo);
		}
	}

	public void execRunnable(Runnable r) {
		// A task submitted after shutdown is quietly dropped rather than rejected with an
		// exception.
		if (!es.isShutdown()) es.execute(r);
	}

	public  void getDisplayWidthHeight() {
		// metrics2 refers to this same DisplayMetrics object, which getMetrics fills with the
		// default display's metrics.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics2 = metrics;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		wm.getDefaultDisplay().getMetrics(metrics);
		screen_width =  display.getWidth(); //获取分辨率
		screen_height =  display.getHeight();
	}

	//资源的授权码控制，默认没有
	public String sc_token;
	public String getSc_token() {
		return sc_token;
	}

	public  void setSc_token(String sc_token) {
		this.sc_token = sc_token;
	}


	private boolean isShowDialog;
	private TokenBean file_token;
	private MyRightBean rightBean;
	private TokenBean securigyt_file_token;

	public  boolean isShowDialog() {
		return isShowDialog;
	}

	public  void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public TokenBean getFile_token() {
		return file_token;
	}

	public  void setFile_token(TokenBean file_token) {
		this.file_token = file_token;
	}

	public MyRightBean getRightBean() {
		return rightBean;
	}

	public  void setRightBean(MyRightBean rightBean) {
		this.rightBean = rightBean;
	}

	public TokenBean getSecurigyt_file_token() {
		return securigyt_file_token;
	}

	public  void setSecurigyt_file_token(TokenBean securigyt_file_token) {
		this.securigyt_file_token = securigyt_file_token;
	}

	/**
	 * 初始化友盟统计及推送
	 */
	private void initUmengData() {
		// Analytics and push start only when the stored flag show_privates_1 equals 1; otherwise
		// this returns without initialising either.
		int show_privates_1 = SharedPrefrenceUtil.getInstance(getApplicationContext()).getInt("show_privates_1");
		if (show_privates_1 != 1) {
			return;
		}
		// 关闭友盟日志
		UMConfigure.setLogEnabled(false);
		//友盟统计分析SDK初始化
		UMConfigure.init(getApplicationContext(), getString(R.string.UMENG_APP_KEY),
				"Umeng", UMConfigure.DEVICE_TYPE_PHONE, getString(R.string.UMENG_APP_SECRET));

		// UMConfigure.init has run before this point, and initUmengSDK goes on to set up push
		// registration.
		initUmengSDK();

	}

	private void initUmengSDK() {
		UMConfigure.setLogEnabled(false);

		// preInit runs before this method's own flag check.
		PushHelper.preInit(this);
		int show_privates_1 = SharedPrefrenceUtil.getInstance(getApplicationContext()).getInt("show_privates_1");
		if (show_privates_1 != 1) {
			return;
		}
		// In the main process, push registration runs on a new thread so onCreate is not held up;
		// in other processes it runs inline.
		boolean isMainProcess = UMUtils.isMainProgress(this);
		if (isMainProcess) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SpaceUtils.registerUmengPush(getApplicationContext());
				}
			}).start();
		} else {
			SpaceUtils.registerUmengPush(getApplicationContext());
		}
	}

	public MyRightsBean getMyRightsBean() {
		return myRightsBean;
	}

	public  void setMyRightsBean(MyRightsBean myRightsBean) {
		this.myRightsBean = myRightsBean;
	}

	public boolean isShowDialog24() {
		return isShowDialog24;
	}

	public  void setShowDialog24(boolean isShowDialog24) {
		this.isShowDialog24 = isShowDialog24;
	}

	public  void setShowDialogbuyOrUpgrade(boolean isShowDialog) {
		this.isShowDialogbuyOrUpgrade = isShowDialog;
	}

	public boolean isShowDialogbuyOrUpgrade() {
		return isShowDialogbuyOrUpgrade;
	}

	/**
	 * 欢播相册中的视频、图片存储
	 */
	private void initCCFlashMedias() {
		// A parse error leaves the HashMap from the field initializer in place, and an empty saved
		// string skips parsing entirely.
		try {
			String ccflash_medias_json = SharedPrefrenceUtil.getInstance(getApplicationContext()).getString("ccflash_medias");
			if (!StringUtil.isEmpty(ccflash_medias_json)) {
				// A TypeToken is needed so Gson builds CCFlashMediaBean values instead of generic
				// maps.
				ccflash_medias = new Gson().fromJson(ccflash_medias_json, new TypeToken<HashMap<String, CCFlashMediaBean>>() {
				}.getType());
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	private void initUmengPush() {

	}

	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

}
