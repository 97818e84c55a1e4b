/*
 * Shows the logged-in user's upload and storage quota and lets them buy a VIP plan with WeChat Pay
 * or Alipay. Views and the WeChat API are set up first, the user data is drawn, and a local plan
 * list is shown until the server's list replaces it. The VIP button asks the server for an order
 * of the chosen payType, then the matching SDK is launched; Alipay reports back through a worker
 * thread, and WeChat through onNewIntent using the trade id kept in SpaceApplication. Both then
 * poll confirmOrderResult until the server reports a final status. Most callbacks post Message
 * objects to mHandler, which does the UI work, and btVip stays disabled while an order request is
 * in flight.
 */
package cc.xwg.space.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.VipOrderAdapter;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.PayConfirmResult;
import cc.xwg.space.bean.PayConfirmResultRec;
import cc.xwg.space.bean.PayResult;
import cc.xwg.space.bean.VipOrder;
import cc.xwg.space.bean.VipOrderList;
import cc.xwg.space.bean.WxOrder;
import cc.xwg.space.bean.ZfbOrder;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.MyListView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingVipActivity extends PBaseActivity implements View.OnClickListener {
	
	/**
	 * Payment method codes. payType holds one of them and is also sent as a string to the
	 * order-creation requests; its default of 2 makes initViews tick the Alipay row.
	 */
	public final static int PAY_WX = 1;
	public final static int PAY_ZFB = 2;
	
	private int payType = 2;
	
	/**
	 * Message codes switched on in mHandler.handleMessage; each HTTP or SDK callback posts one of
	 * them with its payload in obj or arg1.
	 */
	private final int WHAT_GET_ORDERLIST = 1;
	private final int WHAT_CREATE_ORDER_ZFB = 2;
	private final int WHAT_CREATE_ORDER_WX = 3;
	private final int WHAT_SDK_PAY_ZFB = 4;
	private final int WHAT_CONFIRM_RESULT = 6;
	private final int WHAT_GET_USERINFO = 7;
	private final int WHAT_CONFIRM_NETWORK_FAIL = 8;
	
	/**
	 * Traced: the first confirm is sent with number 0, its reply gives count 1, and each retry
	 * passes count on. The confirm sent with number 20 yields count 21 > 20, which ends polling.
	 * That makes 21 requests in all, spaced by 20 delays of 4000 ms, about 80 seconds.
	 */
	private static final int MAX_RECONFIRM_COUNT = 20;
	private static final int DELAYED_TIME_RECONFIRM = 4000;
	/**
	 * Bundle key that carries the Alipay trade id from the pay thread's message to the handler.
	 */
	private static final String KEY_TRADE_ID = "key_trade_id";
	private static final String WX_APPID = "YOUR_WX_APP_ID";
	private static final String WX_PARTNERID = "YOUR_WX_PARTNER_ID"; //商户号
	/**
	 * Intent extra read in onNewIntent; only the value 0 starts confirmation, and a missing extra
	 * reads as -1.
	 */
	public static final String KEY_CONFIRMRESULT_WX_ERRCODE = "key_confirmresult_wx_errcode";
	
	private PullToRefreshScrollView mScrollView;
	private ImageView ivPayWx;
	private ImageView ivPayZfb;
	private Button btVip;
	private MyListView orderListView;
	private VipOrderAdapter orderAdapter;
	private TextView tvName;
	private TextView tvType;
	private TextView tvInfo;
	private TextView info_space;
	
	/**
	 * Plan that the VIP button will buy. It is set to the first entry whenever a list is loaded
	 * and changed by item clicks; the local defaults set only name, period and price.
	 */
	private VipOrder mOrder;
	private List<VipOrder> mOrderList;
	private IWXAPI mIwxapi;
	
	/**
	 * Created lazily by showDialog and set back to null by removeLoadingDialog, so the next
	 * showDialog builds a fresh one.
	 */
	private LoadingDialog dialog; 
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_setting_vip;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleBack.setText("VIP管理");
		// The API is created without an app id and then registered with WX_APPID. This must happen
		// before initViews, because later pay steps use mIwxapi.
		mIwxapi = WXAPIFactory.createWXAPI(this, null);
		mIwxapi.registerApp(WX_APPID);
		initViews();
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Relaunching the screen from the WeChat result re-enables the button whatever the
		// outcome. Only errCode 0 confirms the trade id that wxPay stored in the application
		// object.
		btVip.setEnabled(true);
		int errCode = intent.getIntExtra(KEY_CONFIRMRESULT_WX_ERRCODE, -1);
		if(errCode == 0){
			confirmOrderResult(SpaceApplication.getInstance().WX_TRADE_ID, 0);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Switching to the WeChat or Alipay app pauses this screen, so the loading dialog is
		// dropped here rather than left over the page.
		removeLoadingDialog();
	}
	
	private void initViews() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
		tvName = (TextView) findViewById(R.id.name);
		tvType = (TextView) findViewById(R.id.type);
		tvInfo = (TextView) findViewById(R.id.info);
		info_space = (TextView) findViewById(R.id.info_space);
		orderListView = (MyListView) findViewById(R.id.mlv);
		ivPayWx = (ImageView) findViewById(R.id.iv_pay_wx);
		ivPayZfb = (ImageView) findViewById(R.id.iv_pay_zfb);
		btVip = (Button) findViewById(R.id.btVip);
		orderAdapter = new VipOrderAdapter(this);
		orderListView.setAdapter(orderAdapter);
		// Ticks the row for the default payType before any click.
		if (payType == 1) {
			ivPayWx.setVisibility(View.VISIBLE);
			ivPayZfb.setVisibility(View.INVISIBLE);
		} else if (payType == 2) {
			ivPayZfb.setVisibility(View.VISIBLE);
			ivPayWx.setVisibility(View.INVISIBLE);
		}
		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		// Without login data the screen closes. Later methods call getLoginInfo() without a null
		// check, so they rely on this early exit.
		if(info == null){
			finish();
			return;
		}
		initUserInfo(info);
		initOrderList();
	}
	
	/**
	 * Chooses one of two layouts by is_vip, 1 or 0. For any other value only the avatar and name
	 * are set and tvInfo stays empty.
	 */
	private void initUserInfo(LoginInfo info){
		ImageLoader.getInstance().displayImage(info.getFaceimg(), (ImageView)findViewById(R.id.ivHead));
		tvName.setText(info.getName());
		tvInfo.setText("");
		int vip = info.getIs_vip();
		long usedSize = info.getUsed_size();
		long spaceUsage = info.getSpace_usage();
		String used = SpaceUtils.getExpireStr(usedSize);
		String usedG = getExpireToGStr(spaceUsage);
		if (vip == 1) {
			tvType.setTextColor(Color.parseColor("#fc8077"));
			tvType.setText("vip用户");
			btVip.setText("您已是VIP用户 , 点击续费");
			btVip.setTextScaleX(1.2f);
			long vipExpires = info.getVip_expires();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			// vip_expires is in seconds, and SimpleDateFormat needs milliseconds.
			String start = format.format((long)vipExpires * 1000);
			// Pieces at color indices 3 and 5 (used amount and the unlimited label) get the accent
			// color, and the " / " at index 4 is bold. ss2 marks indices 1 and 3 the same way,
			// with 2 bold.
			String[] ss1 = {"VIP有效期至 : " + start,"\n","月上传流量 : 已用 ",used," / ","无限制"};
			String[] ss2 = {"空间使用 : 已用 ",usedG," / ","无限制"};
			tvInfo.setText(setSpecialIndexText(ss1, new int[] {3,5}, new int[] {4}));
			info_space.setText(setSpecialIndexText(ss2, new int[] {1,3}, new int[] {2}));
		} else if (vip == 0) {
			tvType.setTextColor(Color.parseColor("#616060"));
			tvType.setText("普通用户");
			btVip.setText("开 通 VIP");
			btVip.setTextScaleX(1.2f);
			String limit = SpaceUtils.getExpireStr(info.getLimit_size());
			String maxSize = getExpireToGStr(info.getMax_usage());
			String[] ss1 = {"月上传流量 : 已用 ",used," / ",limit};
			String[] ss2 = {"空间使用 : 已用 ",usedG," / ",maxSize};
			// Here the used amount at index 1 is colored and the separator at index 2 is bold.
			tvInfo.setText(setSpecialIndexText(ss1, new int[] {1,4}, new int[] {2}));
			info_space.setText(setSpecialIndexText(ss2, new int[] {1,4}, new int[] {2}));
		}
	}
	/**
	 * 设置字体显示规则
	 */
	public CharSequence setSpecialIndexText(String[] valueArr, int[] colorIndex,
			int[] boldIndex) {
		// Each piece becomes its own SpannableString, so a span covers exactly that piece.
		// TextUtils.concat joins them and keeps the spans. An index that matches no piece is
		// ignored, and an empty array yields "".
		if (valueArr.length > 0) { // 拼接内容
			SpannableString[] value = new SpannableString[valueArr.length];
			// 循环遍历内容数组
			for (int i = 0; i < valueArr.length; i++) {
				String v = valueArr[i];
				value[i] = new SpannableString(v);
				for (int j = 0; j < colorIndex.length; j++) { // 结果设置颜色数组
					if (i == colorIndex[j]) {
						value[i].setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#fc8077")), 0,
								v.length(),
								0);
					}
				}
				for (int k = 0; k < boldIndex.length; k++) { // 结果设置粗体数组
					if (i == boldIndex[k]) {
						value[i].setSpan(new StyleSpan(Typeface.BOLD), 0,
								v.length(),
								0);
					}
				}
			}
			return TextUtils.concat(value); // 解析并返回
		} else {
			return "";
		}
	}
	/**
	 * 
	 * 将空间容量返回为 GB类型的数据
	 * 
	 * @return String
	 */
	public String getExpireToGStr(long usageData) {// 最大容量添加进去之前先经过一次运算
		DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
		// Integer division truncates to whole KB. When the KB value is an exact multiple of 1024,
		// integer division gives whole MB; otherwise floating division keeps the fraction. Either
		// way finalNum is a size in MB.
		long usageFolderDatas = (long) (usageData / 1024);// 先将Byte转换为KB
		double finalNum;
		if (usageFolderDatas % 1024 == 0) {// 如果可以直接转GB则进行此操作
			finalNum = (double) (usageFolderDatas / 1024);
		} else {// 反之进行此操作
			finalNum = (double) (usageFolderDatas / (double) 1024);
		}
		String endData;
		// Above 100 MB the value is shown in GB. For example 524288000 bytes is 512000 KB, which
		// is 500.0 MB, and 500/1024 formats as "0.5 G". 52428800 bytes gives 50.0 MB and formats
		// as "50.0MB".
		if (finalNum > 100) {
			endData = df.format(finalNum / 1024) + " G";
		} else {
			endData = df.format(finalNum) + "MB";
		}
		return endData;
	}

	private void initOrderList() {
		// Two local plans are shown at once, with the yearly plan selected. getOrderListTask then
		// replaces them if the server returns a non-empty list.
		mOrderList = new ArrayList<VipOrder>();
		VipOrder order1 = new VipOrder();
		order1.name = "vip包年";
		order1.valid_month = "12";
		order1.price = "50";
		VipOrder order2 = new VipOrder();
		order2.name = "vip包月";
		order2.valid_month = "1";
		order2.price = "10";
		mOrderList.add(order1);
		mOrderList.add(order2);
		orderAdapter.setData(mOrderList);
		mOrder = order1;
		getOrderListTask();
	}
	
	private void getOrderListTask() {
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getPayInfo(this, suid, new SpaceHttpHandler<VipOrderList>(this,false){

			@Override
			public void onGetDataSuccess(VipOrderList data) {
				// A null or empty server list leaves the current plans in place; a non-empty one
				// goes to the handler so the adapter is updated there.
				if (data != null) {
					List<VipOrder> orders = data.getPay_info();
					if (orders != null && orders.size() > 0) {
						Message.obtain(mHandler, WHAT_GET_ORDERLIST, orders).sendToTarget();
					}
				} 
			}
			
		});
	}

	@Override
	protected void setListener() {
		findViewById(R.id.rl_pay_wx).setOnClickListener(this);
		findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
		btVip.setOnClickListener(this);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click is applied only when mOrderList and the list view report the same
				// size, so position indexes the list the adapter is showing.
				if(mOrderList != null && mOrderList.size()==parent.getCount()){
					mOrder = mOrderList.get(position);
					orderAdapter.changedChoosedStateWhenItemClick(position);
				}
			}
		});
		
		// Only pull-down is enabled, and it reloads both the user data and the plans; the pull-up
		// callback is intentionally empty.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

		});
	}
	
	private void refresh(){
		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		// getUserInfo ends the refresh animation on every outcome; getOrderListTask does not touch
		// it.
		getUserInfo(info.getSuid());
		getOrderListTask();
	}
	
	private void showDialog(){
		if(dialog == null){
			dialog = new LoadingDialog(this);
		}
		// Reuses the existing dialog if there is one, so repeated calls during polling do not
		// stack dialogs.
		dialog.loadingHard();
	}
	
	public void removeLoadingDialog(){
		// Posted through mHandler so HTTP callbacks can call it. It runs after messages already
		// queued, so a dialog shown earlier is dismissed.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(dialog != null){
					dialog.dismissDialog();
					dialog = null;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_pay_wx:
			ivPayWx.setVisibility(View.VISIBLE);
			ivPayZfb.setVisibility(View.INVISIBLE);
			payType = PAY_WX;
			break;
		case R.id.rl_pay_zfb:
			ivPayZfb.setVisibility(View.VISIBLE);
			ivPayWx.setVisibility(View.INVISIBLE);
			payType = PAY_ZFB;
			break;
		case R.id.btVip:
			startOpenVip();
			break;
		default:
			break;
		}
	}
	
	private void startOpenVip(){
		// Without a server-issued task id and order id, no order can be created, and the user is
		// told to pull down and refresh.
		if(mOrder == null || TextUtils.isEmpty(mOrder.getTask_id()) || TextUtils.isEmpty(mOrder.getId())){
			SpaceUtils.showToast(this, "无法获取订单,请检查网络,下拉刷新重试");
			return;
		}
		if(payType == PAY_WX){
			if(checkWxApiCanRun()){
				getWxOrder();
			}else{
				return;
			}
		}else if(payType == PAY_ZFB){
			getZfbOrder();
		}
	}
	
	private boolean checkWxApiCanRun(){
		// The installed and supported checks are made separately so the user sees the specific
		// reason; the method returns true only when both hold.
		if(!mIwxapi.isWXAppInstalled()){
			SpaceUtils.showToast(this, "请安装微信APP");
		}
		if(mIwxapi.isWXAppInstalled() && !mIwxapi.isWXAppSupportAPI()){
			SpaceUtils.showToast(this, "微信APP版本过低,请更新版本");
		}
		return mIwxapi.isWXAppInstalled() && mIwxapi.isWXAppSupportAPI();
	}
	
	private void getZfbOrder(){
		// The button stays disabled until a result path re-enables it, which prevents a second
		// order from a double tap. Every failure branch below turns it back on.
		btVip.setEnabled(false);
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().createOrderZfb(this, suid, mOrder.getId(), String.valueOf(payType),
				mOrder.getTask_id(), "CC空间 " + mOrder.getName(), new SpaceHttpHandler<ZfbOrder>(this,true) {

					@Override
					public void onGetDataSuccess(ZfbOrder data) {
						if (data != null) {
							// Only an order with both a sign and an orderInfo is posted with arg1
							// 1. Anything else is posted with arg1 0, and the handler shows
							// "订单无效".
							if(!TextUtils.isEmpty(data.getSign()) && !TextUtils.isEmpty(data.getOrderInfo())){
								Message.obtain(mHandler, WHAT_CREATE_ORDER_ZFB,1,0,data).sendToTarget();
								return;
							}
							btVip.setEnabled(true);
						}
						btVip.setEnabled(true);
						Message.obtain(mHandler, WHAT_CREATE_ORDER_ZFB,0,0, null).sendToTarget();
					}
					
					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						btVip.setEnabled(true);
					}



					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						btVip.setEnabled(true);
					}
				});
	}

	private void getWxOrder(){
		// The loading dialog stays up until WeChat opens and onPause dismisses it, or until a
		// failure path removes it.
		showDialog();
		btVip.setEnabled(false);
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().createOrderWx(this, suid, mOrder.getId(), String.valueOf(payType),
				mOrder.getTask_id(), "CC空间-" + mOrder.getName(), new SpaceHttpHandler<WxOrder>(this,false) {

					@Override
					public void onGetDataSuccess(WxOrder data) {
						if (data != null) {
							Message.obtain(mHandler, WHAT_CREATE_ORDER_WX, data).sendToTarget();
						}else{
							
							removeLoadingDialog();
							btVip.setEnabled(true);
						}
					}
					
					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						btVip.setEnabled(true);
						removeLoadingDialog();
					}



					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						btVip.setEnabled(true);
						removeLoadingDialog();
					}
					
				});
	}
	/**
	 * 支付宝支付
	 * @param zfbOrder
	 */
	private void zfbPay(final ZfbOrder zfbOrder){
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
		// string and trade id come back as a WHAT_SDK_PAY_ZFB message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(SettingVipActivity.this);
				String result = payTask.pay(zfbOrder.getOrderInfo(), true);
				Message msg = Message.obtain();
				msg.what = WHAT_SDK_PAY_ZFB;
				msg.obj = result;
				Bundle data = new Bundle();
				data.putString(KEY_TRADE_ID, zfbOrder.getTrade_id());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// Runs as soon as the thread starts, not when payment finishes.
		btVip.setEnabled(true);
	}
	/**
	 * 微信支付
	 * @param wxOrder
	 */
	private void wxPay(WxOrder wxOrder){
		try {
			// Server-signed fields fill the request, along with the fixed app id, partner id and
			// the "Sign=WXPay" package. sendReq only opens WeChat, and the result arrives later
			// through onNewIntent.
			PayReq req = new PayReq();
			req.appId = WX_APPID;
			req.partnerId = WX_PARTNERID;
			req.prepayId= wxOrder.getPrepayid();
			req.nonceStr= wxOrder.getNoncestr();
			req.timeStamp= wxOrder.getTimestamp();
			req.packageValue = "Sign=WXPay";
			req.sign= wxOrder.getSign();
			req.extData = "app data";
			mIwxapi.sendReq(req);
			// The trade id is kept on the application object because onNewIntent has no other
			// source for it. It is stored only after sendReq returns without throwing.
			SpaceApplication.getInstance().WX_TRADE_ID = wxOrder.getTrade_id();
		} catch (Exception e) {
			btVip.setEnabled(true);
			removeLoadingDialog();
			SpaceUtils.showToast(this, "异常："+e.getMessage());
		}
	}
	
	/**
	 * number counts the confirm attempts so far; 0 marks the first one, which also shows the
	 * "confirming" toast. A reply with code 1 goes to the handler with number in arg1. Any other
	 * reply stops polling with a toast, and a timeout or network failure stops it with the failure
	 * dialog.
	 */
	private void confirmOrderResult(String tradeId, int number) {
		if(number == 0){
			SpaceUtils.showToast(this, "确认交易结果中...");
		}
		showDialog();
		String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().confirmOrderResult(this, suid, tradeId, new SpaceHttpHandler<PayConfirmResultRec>(this,false){
			
			@Override
			public void onGetDataSuccess(PayConfirmResultRec data) {
				if(data != null && data.getCode() == 1){
					Message.obtain(mHandler, WHAT_CONFIRM_RESULT,number,0, data.getData()).sendToTarget();
				}else{
					SpaceUtils.showToast(SettingVipActivity.this, "数据获取异常 请下拉刷新重试");
					removeLoadingDialog();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				mHandler.sendEmptyMessage(WHAT_CONFIRM_NETWORK_FAIL);
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(WHAT_CONFIRM_NETWORK_FAIL);
			}
		});
	}
		
	private void getUserInfo(String suid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The logged-in user's uuid identifies the caller and suid names the account to fetch. A
		// non-null response's user is stored before the status is checked; status 0 redraws the
		// page through WHAT_GET_USERINFO, and any other status opens DialogNewActivity with the
		// server message.
		SpaceHttpRequest.getInstance().getUserInfo(this, uuid, suid, new SpaceHttpHandler<LoginBean>(this,false) {

			@Override
			public void onGetDataSuccess(LoginBean data) {
				mScrollView.onRefreshComplete();
				if (data != null) {
					LoginInfo loginInfo = data.getUser();
					SpaceApplication.getInstance().updateUserInfo(loginInfo);
				} 
				if (data == null) {
					return;
				}
				if (data.getStatus() == 0) {
					LoginInfo loginInfo = data.getUser();
					Message.obtain(mHandler, WHAT_GET_USERINFO,loginInfo).sendToTarget();
				} else {
					DialogNewActivity.actionStart(getContext(),data.getMessage());
				}
			}
			
			@Override
			public void onNetWorkFailure() {
				mScrollView.onRefreshComplete();
			}



			@Override
			public void onNetWorkTimeOut() {
				mScrollView.onRefreshComplete();
			}
		});
		
	}
	
	/**
	 * Receives every message this screen posts and runs the UI work for each result.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case WHAT_GET_ORDERLIST:
				List<VipOrder> orders = (List<VipOrder>) msg.obj;
				if (orders != null && orders.size() >0) {
					mOrderList = orders;
					orderAdapter.setData(mOrderList);
					mOrder = mOrderList.get(0);
				}
				break;
			case WHAT_CREATE_ORDER_ZFB:
				// arg1 1 with a non-null order starts Alipay. An arg1 of 0, or a null order, falls
				// through to the invalid-order toast.
				if(msg.arg1 == 1){
					ZfbOrder order = (ZfbOrder) msg.obj;
					if(order != null){
						zfbPay(order);
						return;
					}
					btVip.setEnabled(true);
				}
				btVip.setEnabled(true);
				SpaceUtils.showToast(SettingVipActivity.this, "订单无效");
				break;
			case WHAT_CREATE_ORDER_WX:
				WxOrder wxOrder = (WxOrder) msg.obj;
				if(wxOrder != null){
					wxPay(wxOrder);
					return;
				}
				btVip.setEnabled(true);
				removeLoadingDialog();
				SpaceUtils.showToast(SettingVipActivity.this, "订单无效");
				break;
			case WHAT_SDK_PAY_ZFB:
				String resultInfo = (String) msg.obj;
				// Only status "9000" with a non-empty trade id starts server confirmation; every
				// other status just shows a toast.
				PayResult payResult = new PayResult(resultInfo);
				String resultStatus = payResult.getResultStatus();
				LogUtils.error("resultStatus:"+resultStatus);
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					Bundle b = msg.getData();
					String trade_id = b.getString(KEY_TRADE_ID);
					if(!TextUtils.isEmpty(trade_id)){
						confirmOrderResult(trade_id, 0);
					}
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						SpaceUtils.showToast(SettingVipActivity.this, "支付结果确认中");
						
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (TextUtils.equals(resultStatus, "6000")) {
							SpaceUtils.showToast(SettingVipActivity.this, "交易取消");
						} else {
							SpaceUtils.showToast(SettingVipActivity.this, "支付失败");
						}
					}
				}
				break;
			case WHAT_CONFIRM_RESULT:
				PayConfirmResult result = (PayConfirmResult) msg.obj;
				// count is the number of confirm attempts made so far, including this reply.
				int count = msg.arg1 + 1;
				if(result != null){
					int status = result.getStatus();
					String tradeId = result.getTrade_id();
					// Status -1 fails at once. Statuses 0 and 1 keep polling until
					// reConfirmTradeResult reports the limit is passed. Status 2 succeeds and
					// refetches the user so the VIP text is redrawn. Any other status does
					// nothing.
					switch(status){
				     	case -1:
				     		removeLoadingDialog();
				     		showFailedTipPop();
				     		break;
				     	case 0:
				     		if(reConfirmTradeResult(msg,tradeId, count)){
				     			removeLoadingDialog();
				     			showFailedTipPop();
				     		}
				     		break;
				     	case 1:
				     		if(reConfirmTradeResult(msg,tradeId, count)){
				     			removeLoadingDialog();
				     			showFailedTipPop();
				     		}
				     		break;
				     	case 2:
				     		removeLoadingDialog();
				     		SpaceUtils.showToast(SettingVipActivity.this, "支付成功");
				     		getUserInfo(SpaceApplication.getInstance().getLoginInfo().getSuid());
				     		break;
					}
				}
				break;
			case WHAT_GET_USERINFO:
				LoginInfo info = (LoginInfo) msg.obj;
				if(info != null){
					initUserInfo(info);
				}
				break;
			case WHAT_CONFIRM_NETWORK_FAIL:
				removeLoadingDialog();
				showFailedTipPop();
				break;
			default:
				break;
			}
		}
	};
	
	private void showFailedTipPop(){
		// Single-button dialog with TIP_FAILED; the confirm listener is empty, so tapping it only
		// closes the dialog.
		new CommonDialogNew2.Builder(this).setContent(TIP_FAILED).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		}).create().show();
	}
	
	private static final String TIP_FAILED = "支付失败\n若您已扣款，请联系客服\n400-000-0000";
	
	/**
	 * Returns true, meaning give up, once number exceeds MAX_RECONFIRM_COUNT. Otherwise it
	 * schedules confirmOrderResult with the same trade id DELAYED_TIME_RECONFIRM ms later and
	 * returns false. For example, number 3 sends a fourth confirm after 4 seconds.
	 */
	private boolean reConfirmTradeResult(Message msg, final String tradeId, final int number){
		if(number > MAX_RECONFIRM_COUNT){
			
			return true;
		}
		mHandler.postDelayed(new Runnable(){
			
			@Override
			public void run() {
				
				confirmOrderResult(tradeId,number);
			}
			
		}, DELAYED_TIME_RECONFIRM);
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK is set only when the stored user is a VIP at the moment the user leaves, before
		// super finishes the screen (a result set after finish() is not delivered).
		LoginInfo user = SpaceApplication.getInstance().getLoginInfo();
		if(user.getIs_vip() == 1){
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}
 	
}
