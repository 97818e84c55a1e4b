/*
 * Runs the app's main tab screen. A bottom bar of tab views picks one of ten fragments in
 * fragmentArray; showCurrentFragment shows it in a single container and setTabState highlights its
 * tab. Singleton subjects registered in setListener and released in onDestroy call back here to
 * switch tabs and toggle red-dot badges, and getNoticeNew asks the server for unread notices.
 * Deep-link query parameters and the goto_page extra choose the first tab or fetch a shared item,
 * which is then received into the user's package behind a progress popup. Payment runs from wxPay,
 * which stores the trade id, through onNewIntent to confirmOrderResult, whose replies are checked
 * and retried through mHandler message 6.
 */
package cc.xwg.space.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignWxOderResultBean;
import cc.xwg.space.bean.NoticeNewBean;
import cc.xwg.space.bean.PayConfirmResult;
import cc.xwg.space.bean.PayConfirmResultRec;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareShareResult;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityObserver;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.observer.MoreDataSubject;
import cc.xwg.space.observer.MoreObserver;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.observer.RedPointDataObserver;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.compaign.CompaignNewFragment;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.fragment.CCFlashPhotoFragment;
import cc.xwg.space.ui.fragment.Discovery2Fragment;
import cc.xwg.space.ui.fragment.HomeNewFragment;
import cc.xwg.space.ui.fragment.MoreFragment;
import cc.xwg.space.ui.fragment.SendReceiveNewFragment;
import cc.xwg.space.ui.fragment.SettingNewFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.publish.AlertPublishNewActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.square.SquareNewFragment;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.IFLoacationListener;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StatusBarUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * @describe 主界面（tab）
 */
public class MainActivity extends BaseActivity implements HomeNewFragment.TabChangeListener,
		ActivityObserver, RedPointDataObserver, ChangeUserObserver,
		MoreObserver {
	/** 定位 */
	private LocationManagerProxy mLocationManagerProxy;
	/** 定义Fragment对象 */
	private Fragment fragmentArray[] = { new HomeNewFragment(),
			new CircleFriendsNew2Fragment(), new Fragment(),
			new SendReceiveNewFragment(), new SettingNewFragment(),
			new SquareNewFragment(), new CompaignNewFragment(),
			new MoreFragment(), new Discovery2Fragment(),
			new CCFlashPhotoFragment() };
	/** Fragment的管理类 */
	private FragmentManager fragmentManager;
	/**
	 * Copy of the goto_page extra, read in initData; gotoPage acts only on "goto_page_packages".
	 */
	private String tag;
	/**
	 * Runs popup and payment work in order. Code 9 shows the more menu with a Boolean flag in obj,
	 * 10 shows the discovery menu, 3 starts a payment from an order bean, and 6 checks a
	 * confirmation result whose arg1 holds the number of checks already made. Both menus anchor on
	 * the view field, so it must be set before 9 or 10 is sent; any other code falls to default
	 * and does nothing.
	 */
	public WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				boolean isShowPop = (Boolean) msg.obj;
				PopupWindowUtil.getInstance().showMainMorePopMenu(
						MainActivity.this, view, isShowPop);
				break;
			case 10:
				PopupWindowUtil.getInstance().showMainDiscoveryPopMenu(
						MainActivity.this, view);
				break;
			case 3:
				// A null bean means there is no usable order, so a notice dialog opens instead of
				// a payment.
				CompaignWxOderResultBean bean = (CompaignWxOderResultBean) msg.obj;
				if (bean != null) {
					wxPay(bean);
				} else {
					DialogNewActivity.actionStart(MainActivity.this, "订单无效");
				}
				break;
			case 6:
				PayConfirmResult result = (PayConfirmResult) msg.obj;
				// arg1 carries the totalNumb given to confirmOrderResult, so the first check
				// arrives as 0 and executeNumb becomes 1.
				int executeNumb = msg.arg1;
				executeNumb = executeNumb + 1;
				if (result != null) {
					int status = result.getStatus();
					String trade_id = result.getTrade_id();
					// Status -1 fails at once, 0 and 1 are checked again after 4 s, and 2 reports
					// success. Trace: checks 0 through 20 give executeNumb 1 through 21, and only
					// 21 exceeds the limit of 20, so at most 21 requests run before the failure
					// dialog.
					switch (status) {
					case -1:
						showFailedTipPop();
						break;
					case 0:
						if (reConfirmTradeResult(msg, trade_id, executeNumb)) {
							showFailedTipPop();
						}
						break;
					case 1:
						if (reConfirmTradeResult(msg, trade_id, executeNumb)) {
							showFailedTipPop();
						}
						break;
					case 2:
						SpaceUtils.showToast(MainActivity.this, "支付成功");
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/** 当前的Fragment */
	private Fragment lastFrgment = fragmentArray[0];
	/**
	 * Anchor for the menus shown by mHandler; each tab click and each getNoticeNew call set it.
	 */
	private View view;

	/** 点击不同tab切换 */
	private View.OnClickListener onTabClickListener = new View.OnClickListener() {

		// Each tab maps to its fragmentArray index. Index 2 has no tab here, and publish opens a
		// screen rather than a fragment.
		@Override
		public void onClick(View v) {
			// Kept so that popups for messages 9 and 10 anchor on the tapped tab.
			view = v;
			switch (v.getId()) {
			case R.id.index_layout:// 首页

				showCurrentFragment(0);
				// Refreshes the unread-package badge each time home is chosen, without showing the
				// menu.
				getNoticeNew(personLayout, false);
				break;
			case R.id.person_layout:// 个人中心
				showCurrentFragment(4);
				// Marks the person tab again, which still takes effect if showCurrentFragment
				// threw and skipped its own setTabState call.
				setTabState(4);
				break;
			case R.id.layout_square_1:// 广场
				showCurrentFragment(8);
				break;
			case R.id.compaign_layout:// 活动
				showCurrentFragment(6);
				CompaignUserSubject.getInstance().refreshCompaign();
				break;
			case R.id.flash_layout:// 闪传随拍
				showCurrentFragment(9);
				break;
			case R.id.contact_layout:// 圈子
				showCurrentFragment(1);
				// Clears notice group 2 and marks the circle and friend categories read on the
				// server before the list reloads.
				RedPointManagerSubject.getInstance().clearNotify(2,
						MainActivity.this);
				markRead("circle,friend");
				CommunityFriendUserSubject.getInstance().refreshData(1);
				break;
			case R.id.contacts_layout:// 收件箱
				showCurrentFragment(3);
				// Reloads the package list, clears notice group 1 and marks packages read on the
				// server.
				PackageUserSubject.getInstance().refreshData(1, 0);
				// 清除小红点
				RedPointManagerSubject.getInstance().clearNotify(1,
						MainActivity.this);
				markRead("package");
				break;
			case R.id.publish_layout:// 发布
				clickToPublish();
				break;
			default:
				break;
			}
		}
	};
	private ImageView iv_new_person;
	private ImageView iv_new_packages;
	private ImageView iv_new_community;
	private View indexBottom;
	private View contactsBottom;
	private View squareBottom;
	private View square_layout2;
	private View personBottom;
	private View indexLayout;
	private View contactsLayout;
	private View personLayout;
	private View publish_layout;
	private View layout_square_1;
	private View square_bottom_1;
	private View compaign_layout;
	private View compaign_bottom;
	private View flash_bottom;
	private View flash_layout;
	private View contact_layout;
	/**
	 * Starts this screen with a goto_page extra, which initData copies into tag.
	 */
	public static void acionStart(Context context, String page) {
		context.startActivity(new Intent(context, MainActivity.class)
				.putExtra("goto_page", page));
	}
	/**
	 * Bottom tab bar; resetBottomView sets its bottom padding.
	 */
	private LinearLayout bottom_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setContentViewLayout() {
		return R.layout.main_tab_layout;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void clickCanclRights() {
		showCurrentFragment(4);

	}

	@Override
	public void clickComment(String activity_id, int position, String owner_id) {

	}

	@Override
	public void clickMenu(int what) {
		// The requested menu code is ignored; every call opens the fragment at index 8.
		showCurrentFragment(8);
	}

	@Override
	public void clickItem(int category, int position, ActivityInfo item) {
	}

	@Override
	public void clickBack() {

	}

	@Override
	public void deleteComment(String commend_id, int position) {

	}

	/**
	 * Seconds left before the timer asks for a notice refresh. It counts down from 300 once per
	 * second and goes back to 300 after reaching 0.
	 */
	int countdownSeconds = 300;

	/**
	 * Gets the countdown value as msg.what and acts only on 0, so the timer triggers one notice
	 * refresh every 300 ticks.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getNoticeNew(personLayout, false);
			}

		}

	};
	/**
	 * Set to true once the user agrees to receive a shared item again, so the confirm dialog for
	 * that case is not offered again.
	 */
	private boolean isShowRegetDialog = false;

	@Override
	public void findViews() {
		// Only the tab views get click listeners; the bottom lines and badge images are looked up
		// for setTabState and the red-point callbacks.
		bottom_view = (LinearLayout) findViewById(R.id.bottom_view);
		flash_layout = findViewById(R.id.flash_layout);
		indexLayout = findViewById(R.id.index_layout);
		contactsLayout = findViewById(R.id.contacts_layout);
		contact_layout = findViewById(R.id.contact_layout);
		square_layout2 = findViewById(R.id.square_layout2);
		personLayout = findViewById(R.id.person_layout);
		publish_layout = findViewById(R.id.publish_layout);
		layout_square_1 = findViewById(R.id.layout_square_1);
		square_bottom_1 = findViewById(R.id.square_bottom_1);
		compaign_layout = findViewById(R.id.compaign_layout);
		compaign_bottom = findViewById(R.id.compaign_bottom);
		flash_bottom = findViewById(R.id.flash_bottom);
		indexBottom = findViewById(R.id.index_bottom);
		contactsBottom = findViewById(R.id.contacts_bottom);
		squareBottom = findViewById(R.id.square_bottom);

		personBottom = findViewById(R.id.person_bottom);
		iv_new_packages = (ImageView) findViewById(R.id.iv_new_packages);
		iv_new_community = (ImageView) findViewById(R.id.iv_new_community);
		iv_new_person = (ImageView) findViewById(R.id.iv_new_person);

		this.flash_layout.setOnClickListener(onTabClickListener);
		this.indexLayout.setOnClickListener(onTabClickListener);
		this.contactsLayout.setOnClickListener(onTabClickListener);
		this.contact_layout.setOnClickListener(onTabClickListener);
		this.personLayout.setOnClickListener(onTabClickListener);
		publish_layout.setOnClickListener(onTabClickListener);
		layout_square_1.setOnClickListener(onTabClickListener);
		compaign_layout.setOnClickListener(onTabClickListener);
		// 获取Fragment的管理类
		fragmentManager = getSupportFragmentManager();
		// Tabs restored with a recreated activity replace the new instances, so they are shown
		// again rather than added a second time.
		for (int i = 0; i < fragmentArray.length; i++) {
			if (fragmentManager.findFragmentByTag("tab" + i) != null) {
				fragmentArray[i] = fragmentManager.findFragmentByTag("tab" + i);
			}
		}
		// The home tab starts selected, to match showCurrentFragment(0) in initData.
		indexLayout.setSelected(true);
	}

	@Override
	public void setListener() {
		// Each subject registered here is unregistered in onDestroy; keep the two lists in step
		// when adding observers.
		RedPointManagerSubject.getInstance().registerDataSubject(this);
		ChangeTabSubject.getInstance().registerDataSubject(this);
		ActivityUserSubject.getInstance().registerDataSubject(this);
		MoreDataSubject.getInstance().registerDataSubject(this);
		findViewById(R.id.root_view).setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {

					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// When the navigation bar is hidden no inset is needed, so the bottom bar
						// falls back to its fixed padding.
						if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
							// 导航栏已隐藏
							resetBottomView(false);

						} else {
							resetBottomView(true);
						}
					}
				});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Needs fragmentManager from findViews; without it the call returns and shows nothing.
		showCurrentFragment(0);
		boolean hasNavigationBar = SpaceUtils
				.checkDeviceHasNavigationBar(MainActivity.this);
		resetBottomView(hasNavigationBar);
		// Both share lookups read the login uuid, so they run only when someone is logged in. A
		// square share id takes precedence over an activity share id.
		if (getIntent().getData() != null && isLogin()) {
			Uri uri = getIntent().getData();
			String square_share_id = uri.getQueryParameter("square_share_id");
			String activitiesShareId = uri.getQueryParameter("activity_share_id");
			if (!StringUtil.isEmpty(square_share_id)) {
				ccSquareShareGetDetail(square_share_id, false);
			}else if(!StringUtil.isEmpty(activitiesShareId)){
				ccSquareShareGetDetailCompaign(activitiesShareId, false);
			}
		}
		// Sets up the payment API that wxPay later sends through, so message 3 depends on this
		// having run.
		mIwxapi = WXAPIFactory.createWXAPI(this, null); // 初始化
		mIwxapi.registerApp("YOUR_WX_APP_ID");
		tag = getIntent().getStringExtra("goto_page");
		FileUtils.makeCacheFile(getApplicationContext());
		OpenFiles.deleteFileViews(this);
		((HomeNewFragment) fragmentArray[0]).setTabChangeListener(this);
		// Runs after home has been shown, so a goto_page_packages request replaces it with the
		// inbox tab.
		gotoPage();
		// checkVersion reads the login uuid inside its own try, so with no login the
		// NullPointerException is caught and no version check is sent.
		checkVersion();
		// 定位：经纬度存下供发布页的位置与天气用
		initLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RedPointManagerSubject.getInstance().unregisterDataSubject(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
		ActivityUserSubject.getInstance().unregisterDataSubject(this);
		MoreDataSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * 定位
	 */
	private void initLocation() {
		try {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// Asks the "lbs" provider for fixes with a 60 000 ms interval and a distance step of
			// 15; GPS is turned off afterwards through setGpsEnable(false).
			mLocationManagerProxy.requestLocationData(
					"lbs", 60 * 1000, 15,
					new IFLoacationListener() {

						@Override
						public void onLocationChanged(AMapLocation location) {
							// Only fixes with error code 0 are stored. Latitude and longitude are
							// saved as strings, so 39.9 becomes "39.9", with the address and city
							// code stored next to them.
							if (location != null
									&& location.getAMapException().getErrorCode() == 0) {
								Double geoLat = location.getLatitude();
								Double geoLng = location.getLongitude();
								location.getCity();
								String address = location.getAddress();
								String cityCode = location.getCityCode();
								SharedPrefrenceUtil util = SharedPrefrenceUtil
										.getInstance(MainActivity.this);
								util.saveString("latitude", geoLat + "");
								util.saveString("longitude", geoLng + "");
								util.saveString("address", address);
								util.saveString("cityCode", cityCode);
							}
						}
					});
			mLocationManagerProxy.setGpsEnable(false);

		} catch (Exception e) {
			// A failure to start location is only logged, and the screen carries on without stored
			// coordinates.
			e.printStackTrace();
		}

	}

	/**
	 * @param index
	 *            选中第几个
	 * @describe 显示选中的Fragment
	 */
	public void showCurrentFragment(int index) {
		// Hides every fragment the manager holds, each in its own transaction. It then adds the
		// requested fragment under the tag "tab"+index on first use, or shows it if it is already
		// there; findViews looks up that tag after the activity is recreated.
		// commitAllowingStateLoss lets a switch run after state has been saved. An index outside
		// 0..9 throws, is caught, and leaves the tab state unchanged.
		try {
			if (fragmentManager == null) {
				return;
			}
			List<Fragment> list = fragmentManager.getFragments();
			if (list != null) {
				for (Fragment fragment2 : list) {
					fragmentManager.beginTransaction().hide(fragment2)
							.commitAllowingStateLoss();
				}

				// Both checks keep an already-added fragment from being added a second time, which
				// FragmentManager would reject.
				if (!list.contains(fragmentArray[index])
						&& !fragmentArray[index].isAdded()) {
					fragmentManager.beginTransaction()
							.add(R.id.real_tab_content, fragmentArray[index], "tab" + index)
							.commitAllowingStateLoss();
				} else {
					fragmentManager.beginTransaction()
							.show(fragmentArray[index]).commitAllowingStateLoss();
				}
			} else {
				// With no fragments yet, getFragments can return null, so the requested tab is
				// simply added.
				fragmentManager.beginTransaction()
						.add(R.id.real_tab_content, fragmentArray[index], "tab" + index)
						.commitAllowingStateLoss();
			}

			lastFrgment = fragmentArray[index];
			setTabState(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the selection on all seven tab views, then selects one by index. 5 and 8 share the
	 * square tab, 4 and 7 share the person tab, and 2 selects nothing. Every bottom line stays
	 * GONE in every case, so only the selected state marks the tab.
	 */
	private void setTabState(int index) {
		flash_layout.setSelected(false);
		indexLayout.setSelected(false);
		contact_layout.setSelected(false);
		contactsLayout.setSelected(false);
		personLayout.setSelected(false);
		layout_square_1.setSelected(false);
		compaign_layout.setSelected(false);

		flash_bottom.setVisibility(View.GONE);
		indexBottom.setVisibility(View.GONE);
		contactsBottom.setVisibility(View.GONE);
		squareBottom.setVisibility(View.GONE);
		personBottom.setVisibility(View.GONE);
		square_bottom_1.setVisibility(View.GONE);
		compaign_bottom.setVisibility(View.GONE);
		switch (index) {
		case 9: // 闪传随拍

			flash_layout.setSelected(true);
			flash_bottom.setVisibility(View.GONE);
			break;
		case 0: // 首页
			indexLayout.setSelected(true);
			indexBottom.setVisibility(View.GONE);
			break;
		case 1: // 圈子
			contact_layout.setSelected(true);
			squareBottom.setVisibility(View.GONE);
			break;
		case 3: // 收件箱
			contactsLayout.setSelected(true);
			contactsBottom.setVisibility(View.GONE);

			// Choosing the inbox also asks the package list to reload, so every path that shows
			// index 3 triggers it.
			PackageUserSubject.getInstance().refreshPackage();

			break;
		case 6:// 活动
			compaign_layout.setSelected(true);
			compaign_bottom.setVisibility(View.GONE);
			break;
		case 5:// 广场
		case 8:// 广场
			layout_square_1.setSelected(true);
			square_bottom_1.setVisibility(View.GONE);
			break;
		case 4:// 个人中心
		case 7:// 更多
			personLayout.setSelected(true);
			personBottom.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * @describe 点击发布按钮
	 */
	private void clickToPublish() {
		// When logged in, opens the publish screen with no transition and clears earlier photo
		// picks. Otherwise it closes every activity and stops the service, then starts login with
		// "add" and finishes this screen.
		if (isLogin()) {
			AlertPublishNewActivity.actionStart(this);
			overridePendingTransition(0, 0);
			PhotoSelector.getInstance().clearImages();
		} else {
			SpaceApplication.getInstance().exitAllActivity();// 退出所有的Activity
			SpaceService.actionStop(MainActivity.this);// 停止Service
			Intent intent = new Intent(MainActivity.this, LoginNewActivity.class);
			intent.putExtra("edit_or_add_child", "add");
			startActivity(intent);
			SpaceUtils.resetBadgeCount(this);
			finish();
		}
	}

	/**
	 * @return
	 * @describe 判断是否登录
	 */
	private boolean isLogin() {
		boolean isLogin = SpaceApplication.getInstance().getLoginInfo() != null ? true
				: false;
		return isLogin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTabChangeListener() {
		// Tab-change requests from the home fragment always open the inbox.
		showCurrentFragment(3);

	}

	@Override
	public void onBackPressed() {
		// Observers are told about the back press before this activity decides whether to finish.
		ActivityUserSubject.getInstance().clickBack();

		// When this is the task root, the user goes to the launcher instead, so the main screen is
		// not finished.
		if (!isTaskRoot()) {
			this.finish();
		} else {
			intentHome();
		}
	}

	public void intentHome() {

		Intent i = new Intent(Intent.ACTION_MAIN);

		// Launches the home screen as a new task, which moves this task to the background rather
		// than closing it.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.addCategory(Intent.CATEGORY_HOME);

		this.startActivity(i);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * @param handler
	 * @describe 将得到的deviceToken上传到服务器
	 */
	private void uploadDeviceToken(String deviceToken,
			SpaceHttpHandler<BaseBean> handler) {
		// Needs a logged-in user. The request carries the uuid, platform "2" and the token, and
		// the caller's handler gets the reply.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		RequestParams params = new RequestParams();
		params.add("uuid", uuid);
		params.add("platform", "2");
		params.add("devicetoken", deviceToken);
		LogUtils.debug(params.toString());
		SpaceClient.getInstance().post(getApplicationContext(),
				"https://i.app.example/Api/Client/device_token", params,
				handler);
	}

	/** 检查版本 */
	private void checkVersion() {
		try {
			// Sends the uuid and the installed version; status 1 in the reply means an update is
			// offered.
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("version",
					SpaceUtils.getVersion(getApplicationContext()));
			SpaceClient.getInstance().post(this,
					"https://i.app.example/Api/Mobile/update", params,
					new SpaceHttpHandler<UpdateBean>(this) {

						@Override
						public void onGetDataSuccess(UpdateBean bean) {
							if (bean.getStatus() == 1) {// 有新版本 弹出更新提示框
								// 检查写入SD卡的权限
								if (!PermissionUtils
										.isGranted(
												MainActivity.this,
												"android.permission.WRITE_EXTERNAL_STORAGE")) {
									requestPermission(
											"android.permission.WRITE_EXTERNAL_STORAGE",
											3);

									return;
								}
								SpaceUtils.updateVersion(MainActivity.this,
										bean, false, null);

							}
						}

						// Network failure and timeout are ignored, so the version check fails
						// without any message.
						@Override
						public void onNetWorkFailure() {

						}

						@Override
						public void onNetWorkTimeOut() {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each return to the screen sends users with no login or an empty mobile number to
			// login. Otherwise it refreshes the device token, reloads unread notices and clears
			// posted notifications.
			StatusBarUtils.setStatusBarColor2(MainActivity.this, 0);
			OpenFiles.deleteFileViews(this);
			if (SpaceApplication.getInstance().getLoginInfo() == null
					|| (SpaceApplication.getInstance().getLoginInfo() != null && StringUtil
							.isEmpty(SpaceApplication.getInstance()
									.getLoginInfo().getMobile()))) {
				LoginNewActivity.actionStart(MainActivity.this);
			} else {
				SpaceUtils.setDevicetoken(this);
				getNoticeNew(personLayout, false);
				// 清空所有通知
				SpaceUtils.deleteNotification(getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pads the bottom bar above the navigation bar. Any nonzero reported height, positive or
	 * negative, becomes the bottom padding as it is, so a height of 96 gives 96 px. A zero height,
	 * or no navigation bar at all, uses the dp_bottom_15 dimension. Exceptions are swallowed, so
	 * the bar keeps its earlier padding.
	 */
	private void resetBottomView(boolean hasNavigationBar) {
		try {
			if (hasNavigationBar) {

				int height = SpaceUtils.getNavigationBarHeight(this);
				LogUtils.error("cc33 height:" + height);
				if (height > 0) {
					bottom_view.setPadding(0, 0, 0, height);

				} else if (height < 0) {
					bottom_view.setPadding(0, 0, 0, height);
				} else {
					int p = (int) getResources().getDimension(
							R.dimen.dp_bottom_15);
					bottom_view.setPadding(0, 0, 0, p);
				}
			} else {
				int p = (int) getResources()
						.getDimension(R.dimen.dp_bottom_15);
				bottom_view.setPadding(0, 0, 0, p);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSupserUser() {
		showCurrentFragment(0);
	}

	@Override
	public void notifyTab(int Tab) {
		// Codes 2, 3 and 4 show the community, package and person badges, and any other code is
		// ignored. showTitleRedPoint does the same, while clearNotifyTab and hideTileRedPoint hide
		// the same three badges.
		switch (Tab) {

		/**
		 * 2、圈子；3、收件箱；4、个人中心
		 **/
		case 2:
			iv_new_community.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv_new_packages.setVisibility(View.VISIBLE);
			break;
		case 4:
			iv_new_person.setVisibility(View.VISIBLE);
			break;

		default:
			break;

		}
	}

	@Override
	public void clearNotifyTab(int Tab) {
		/**
		 * 2、圈子；3、收件箱；4、个人中心
		 **/
		switch (Tab) {
		case 2:
			iv_new_community.setVisibility(View.GONE);
			break;
		case 3:
			iv_new_packages.setVisibility(View.GONE);
			break;
		case 4:
			iv_new_person.setVisibility(View.GONE);
			break;

		default:
			break;

		}
	}

	@Override
	public void showTitleRedPoint(int Tab) {
		/**
		 * 2、圈子；3、收件箱；4、个人中心
		 **/
		switch (Tab) {
		case 2:
			iv_new_community.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv_new_packages.setVisibility(View.VISIBLE);
			break;
		case 4:
			iv_new_person.setVisibility(View.VISIBLE);
			break;

		default:
			break;

		}
	}

	@Override
	public void hideTileRedPoint(int Tab) {

		/**
		 * 2、圈子；3、收件箱；4、个人中心
		 **/
		switch (Tab) {
		case 2:
			iv_new_community.setVisibility(View.GONE);
			break;
		case 3:
			iv_new_packages.setVisibility(View.GONE);
			break;
		case 4:
			iv_new_person.setVisibility(View.GONE);
			break;

		default:
			break;

		}
	}

	/**
	 * @param v
	 * @describe 查询未读消息(卡包有没有新消息)
	 */
	private void getNoticeNew(View v, final boolean isClick) {
		// Keeps v as the menu anchor. The login uuid must exist, because it is read before any try
		// block.
		view = v;
		 new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getNoticeNew(this, uuid,
				new SpaceHttpHandler<NoticeNewBean>(MainActivity.this) {

					@Override
					public void onGetDataSuccess(NoticeNewBean noticeBean) {
						try {
							if (noticeBean != null) {
								// The whole bean is stored on the application object. Here only
								// the received-package count drives a badge: above 0 raises notice
								// 1, and 0 clears it.
								SpaceApplication.getInstance().noticeNewBean = noticeBean;
								/* 卡包 */
								if (noticeBean.getNew_received_package() > 0) {
									RedPointManagerSubject
											.getInstance()
											.newNotify(1, MainActivity.this);
								} else {
									RedPointManagerSubject
											.getInstance()
											.clearNotify(1, MainActivity.this);
								}
							}
							// With isClick, the more menu is shown with false in each of the three
							// outcomes: success, failure and timeout.
							if (isClick) {
								Message msg = new Message();
								msg.what = 9;
								msg.obj = false;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNetWorkFailure() {
						if (isClick) {
							Message msg = new Message();
							msg.what = 9;
							msg.obj = false;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						if (isClick) {
							Message msg = new Message();
							msg.what = 9;
							msg.obj = false;
							mHandler.sendMessage(msg);
						}
					}
				});
	}

	@Override
	public void onUserChange() {
		// A user switch refreshes both the notice badges and the plan info for the new uuid.
		getNoticeNew(personLayout, false);
		getSpaceKPlanUserInfoNew();
	}

	private TimerTask timerTask;
	private Timer timer;

	/**
	 * @describe 开始计时
	 */
	private void startTimerTask() {
		// Ticks once a second on a Timer thread, starting at once, and sends the remaining seconds
		// as the message code. Trace: 300 becomes 299 on the first tick and 0 on the 300th, which
		// triggers a refresh and resets the count to 300.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				countdownSeconds--;
				handler.sendEmptyMessage(countdownSeconds);
				if (countdownSeconds <= 0) {
					countdownSeconds = 300;
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimerTask() {
		// Must follow startTimerTask, since both fields are null until it runs. Sending 0 makes
		// one last notice refresh run at once.
		timerTask.cancel();
		timer.cancel();
		handler.sendEmptyMessage(0);
	}

	private void markRead(String category) {
		// Marks the given comma-separated categories read on the server; the reply is not acted on
		// here.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().markRead(this, uuid, category,
				new SpaceHttpHandler<BaseBean>(this) {

					@Override
					public void onGetDataSuccess(BaseBean result) {

					}
				});
	}

	// 接收到闪传包的时候需要先领取一次
	private void cloudTransceiverReceivePackage(final SquareInfo squareInfo) {
		// Needs a square item with a package id; otherwise nothing is sent and no popup appears.
		if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getPackage_id())) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			// Progress popup anchored on the square tab; each of the three reply paths below
			// dismisses it.
			PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(
					MainActivity.this, layout_square_1);

			SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(
					this, uuid, squareInfo.getPackage_id(),
					new SpaceHttpHandler<ReceivePackageResultBean>(this) {

						@Override
						public void onGetDataSuccess(final ReceivePackageResultBean result) {
							PopupWindowUtil.getInstance().dismissPopuWindow();
							if (result.getStatus() == 0) {
								// The save count rises only while is_saved is still false, before
								// it is set. For example, an unsaved count of 4 becomes 5 and
								// stays 5 on a repeat receipt.
								if(!squareInfo.isIs_saved()){
									squareInfo.setSave_count(squareInfo.getSave_count()+1);
								}
								PopupWindowUtil.getInstance().showCloudReceiveFinishSquarePop2(MainActivity.this, layout_square_1, result);
								squareInfo.setIs_saved(true);
							}else{
								// Shows the server message when there is one, otherwise a fixed
								// failure text.
								if (!StringUtil.isEmpty(result.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											result.getMessage());
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(), "收录失败");
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							super.onNetWorkFailure();
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}

						@Override
						public void onNetWorkTimeOut() {
							super.onNetWorkTimeOut();
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}
					});
		}
	}

	private void ccSquareShareGetDetail(final String square_share_id, final boolean receive_again) {

		LogUtils.error("square_share_id:" + square_share_id);
		// Switches to the inbox first, then fetches the shared square item. receive_again is
		// passed to the request and, when the reply comes, reloads the package list.
		if (!StringUtil.isEmpty(square_share_id)) {
			showCurrentFragment(3);
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			SpaceHttpRequest.getInstance().ccSquareShareGetDetail(this, uuid, square_share_id, receive_again,
					new SpaceHttpHandler<SquareShareResult>(this, true) {

						@Override
						public void onGetDataSuccess(
								final SquareShareResult result) {
							if (result != null && result.getStatus() == 0) {
								if (result.data != null) {
									if (StringUtil
											.isEmpty(result.data.getSquare_item_id())) {// 说明已收录，重新收录
										if(receive_again){
											PackageUserSubject.getInstance().refreshPackage();
										}
										// For a saved item, the first reply asks whether to
										// receive it again. Confirming repeats the request with
										// receive_again true and sets the flag, so a later reply
										// shows the plain notice instead. On the notice, OK opens
										// the inbox tab.
										if(result.data.isIs_saved() && !isShowRegetDialog){
											isShowRegetDialog = false;
											new CommonDialogNew2.Builder(MainActivity.this)
									 	.setContent(getString(R.string.str_space_415)).setOutTouchDismiss(true).setIsCouple(true)
									 	.setIsCanBack(true)
									 	.setOKContent(getString(R.string.str_ok)).setCancelContent(getString(R.string.str_cancel))
									 	.setOnConfirmListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												ccSquareShareGetDetail(square_share_id, true);
												isShowRegetDialog = true;
											}
										}).create().show();
										}else{
											new CommonDialogNew2.Builder(MainActivity.this)
												 	.setContent(getString(R.string.str_space_414)).setOutTouchDismiss(true).setIsCouple(false)
												 	.setIsCanBack(true)
												 	.setOKContent(getString(R.string.str_ok))
												 	.setOnConfirmListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															setTabState(3);
															showCurrentFragment(3);
																
														}
													}).setOnCancelListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															
														}
													}).create().show();
										}
									} else {
										cloudTransceiverReceivePackage(result.data);
									}
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											"获取分享详情失败");
								}
							} else {
								// Also reached when result is null, so a generic message is shown
								// then.
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result != null ? result.getMessage() : "获取分享详情失败");
							}
						}
					});
		}
	}
	
	private void ccSquareShareGetDetailCompaign(final String activity_share_id, boolean receive_again) {

		LogUtils.error("activity_share_id:" + activity_share_id);
		// Same lookup for an activity share, but every successful reply with data goes straight to
		// receiving the package.
		if (!StringUtil.isEmpty(activity_share_id)) {
			showCurrentFragment(3);
			String uuid = SpaceApplication.getInstance().getLoginInfo()
					.getUuid();
			SpaceHttpRequest.getInstance().ccSquareShareGetDetailCompaign(this, uuid, activity_share_id, receive_again,
					new SpaceHttpHandler<SquareShareResult>(this, true) {

						@Override
						public void onGetDataSuccess(
								final SquareShareResult result) {
							if (result != null && result.getStatus() == 0) {
								if (result.data != null) {
									cloudTransceiverReceivePackage(result.data);
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											"获取分享详情失败");
								}
							} else {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										result != null ? result.getMessage() : "获取分享详情失败");
							}
						}
					});
		}
	}



	private void gotoPage() { // 根据获取到的 Intent 动作来处理逻辑
		// Only "goto_page_packages" is handled, which selects and shows the inbox tab; an empty or
		// other tag leaves home showing.
		if (!StringUtil.isEmpty(tag))
			if (tag.equals("goto_page_packages")) {
			SendReceiveNewFragment fragment = null;

			setTabState(3);
			showCurrentFragment(3);
			fragment = (SendReceiveNewFragment) fragmentArray[3];
		}
	}

	private String ccid;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stores any ccid extra. The errcode defaults to -1 when absent, so only an explicit 0
		// starts confirming the trade id that wxPay saved on the application object, beginning at
		// count 0.
		ccid = intent.getStringExtra("ccid");
		int code = intent.getIntExtra("key_confirmresult_wx_errcode", -1);
		if (code == 0) {
			LogUtils.error("trade_id2:"
					+ SpaceApplication.getInstance().WX_TRADE_ID);
			confirmOrderResult(SpaceApplication.getInstance().WX_TRADE_ID, 0);
		}
	}

	private boolean reConfirmTradeResult(Message msg, final String traceId,
			final int totalNumb) {
		// Returns true once totalNumb passes 20, which tells the caller to show the failure
		// dialog. Otherwise it schedules confirmOrderResult for the same trade 4000 ms later on
		// mHandler and returns false.
		if (totalNumb > 20) {
			return true;
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				confirmOrderResult(traceId, totalNumb);
			}
		}, 4000);
		return false;
	}

	private void showFailedTipPop() {
		new CommonDialogNew2.Builder(MainActivity.this)
				.setContent("支付失败\n若您已扣款，请联系客服\n400-000-0000").setIsCouple(false)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).create().show();
	}

	private void confirmOrderResult(final String traceId, final int totalNumb) {
		// The progress toast appears only on the first check (totalNumb 0), not on the retries.
		if (totalNumb == 0) {
			SpaceUtils.showToast(this, "确认交易结果中...");
		}
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().confirmOrderResultCompagin(this, uuid,
				traceId, new SpaceHttpHandler<PayConfirmResultRec>(this, false) {

					@Override
					public void onGetDataSuccess(PayConfirmResultRec result) {
						// A good reply refreshes the activity list and passes the inner result to
						// message 6 with totalNumb in arg1; its status then decides success,
						// failure or another check.
						if (result != null && result.getStatus() == 0) {
							CompaignUserSubject.getInstance().refreshCompaign();
							Message msg = Message.obtain(mHandler, 6,
									totalNumb, 0, result.getData());
							msg.sendToTarget();
						} else {
							DialogNewActivity.actionStart(MainActivity.this,
									result != null ? result.getMessage() : "支付失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// Timeout and failure send code 8, which mHandler's switch does not list,
						// so polling stops without a dialog.
						mHandler.sendEmptyMessage(8);
					}

					@Override
					public void onNetWorkFailure() {
						mHandler.sendEmptyMessage(8);
					}
				});
	}

	/**
	 * Created and registered in initData; wxPay sends through it.
	 */
	private IWXAPI mIwxapi;

	private void wxPay(CompaignWxOderResultBean bean) {

		try {
			// Builds the pay request from the order's xpay fields; when data or xpay is null those
			// fields stay unset and the request is still sent.
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = "YOUR_WX_PARTNER_ID";
			if (bean.data != null && bean.data.xpay != null) {
				req.prepayId = bean.data.xpay.getPrepayid();
				req.nonceStr = bean.data.xpay.getNoncestr();
				req.timeStamp = bean.data.xpay.getTimestamp();
				req.sign = bean.data.xpay.getSign();
			}
			req.packageValue = "Sign=WXPay";
			req.extData = "app data"; // optional
			mIwxapi.sendReq(req);
			if (bean.data != null) {
				// The trade id is saved on the application so that onNewIntent can confirm it when
				// the payment result comes back; pay_page_type is set to 1 next to it.
				SpaceApplication.getInstance().WX_TRADE_ID = bean.data
						.getTrade_id();
				LogUtils.error("trade_id1:"
						+ SpaceApplication.getInstance().WX_TRADE_ID);

			}
			SpaceApplication.getInstance().pay_page_type = 1;
		} catch (Exception e) {
			// Any exception while building or sending shows a toast with its message.
			SpaceUtils.showToast(this, "异常：" + e.getMessage());
		}
	}

	@Override
	public void changeCCFlashIndex() {
		
	}
	
	private void getSpaceKPlanUserInfoNew() {
		// Sends the login uuid. Status 0 with data is passed on to initCCFlashViewData; otherwise
		// the server message or a fixed retry text is shown as a toast, and network failures stay
		// silent.
		String ccid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(this, ccid, new SpaceHttpHandler<TPlanResultBean>(this, false) {

			@Override
			public void onGetDataSuccess(TPlanResultBean result) {
				if(result != null && result.getStatus() == 0){
					if(result.data != null){
						initCCFlashViewData(result.data);
					}
				}else if(result != null && !StringUtil.isEmpty(result.getMessage())){
					SpaceUtils.showToast(MainActivity.this, result.getMessage());
				}else{
					SpaceUtils.showToast(MainActivity.this, "获取失败，请稍候重试。");
				}
			}

			@Override
			public void onNetWorkFailure() {
				
			}

			@Override
			public void onNetWorkTimeOut() {
				
			}

			
		});
	
	}

	private String str_index_ccflash;
	private void initCCFlashViewData(TPlanBean bean) {
	}
}
