/*
 * A screen for buying extra traffic: it shows the remaining traffic, quotes the price for the
 * quantity the user types, places a WeChat order and then polls the server until the order
 * settles. The flow is onClick, then getWxOrder, then handler message 3, then wxPay, then the
 * WeChat result coming back through onNewIntent, then confirmOrderResult and handler message 6,
 * which either finishes the screen or schedules another query through reConfirmTradeResult. The
 * Alipay path runs zfbPay on a worker thread and reports through message 4. The shared state is
 * rightBean, the single loading dialog and the trade id stored on SpaceApplication between wxPay
 * and onNewIntent.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.MyRightsTrafficResultBean;
import cc.xwg.space.bean.PayConfirmResult;
import cc.xwg.space.bean.PayConfirmResultRec;
import cc.xwg.space.bean.PayResult;
import cc.xwg.space.bean.WxOrder;
import cc.xwg.space.bean.WxOrderNewBean;
import cc.xwg.space.bean.WxOrderResultBean;
import cc.xwg.space.bean.ZfbOrder;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.PayUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class PurchaseTrafficPackageActivity extends PBaseActivity implements View.OnClickListener {

	/**
	 * Rights data from the intent extra, replaced by getTrafficRights on success; getWxOrder and
	 * initViewData do nothing while it is null.
	 */
	private MyRightsBean rightBean;
	/**
	 * The single loading dialog; showDialog creates it lazily, and removeLoadingDialog dismisses
	 * it and nulls it so the next showDialog builds a fresh one.
	 */
	private LoadingDialog dialog;
	/**
	 * The WeChat API handle, created and registered in initData before any click can reach wxPay.
	 */
	private IWXAPI mIwxapi;

	private TextView tv_traffic,tv_amount,quanyi1;
	private TextView tvPay, tvSure;
	private EditText tv_keyword;
	private LinearLayout layout_order;
	private WxOrderNewBean orderBean;

	/**
	 * Every network callback and the Alipay thread report here, so all UI work runs on the main
	 * thread; msg.what picks the step and msg.arg1 carries a status flag or a retry count.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<String> results = (List<String>) msg.obj;
				break;
			case 2:
				// 获取支付宝订单
				if (1 == msg.arg1) {
					ZfbOrder order = (ZfbOrder) msg.obj;
					if (null != order) {
						zfbPay(order);
						break;
					} else {
						tvPay.setEnabled(true);
					}
				}
				tvPay.setEnabled(true);
				DialogNewActivity.actionStart(getApplication(), "订单无效");
				break;
			case 3:
				// Message 3 comes from getWxOrder, whose callback has already dismissed the
				// loading dialog before sending.
				WxOrderNewBean wxOrder = (WxOrderNewBean) msg.obj;
				if (null != wxOrder) {
					wxPay(wxOrder);
				} else {
					tvPay.setEnabled(true);
					removeLoadingDialog();
					DialogNewActivity.actionStart(getApplication(), "订单无效");
				}
				break;
			case 4:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				LogUtils.error("resultStatus:" + resultStatus);
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功，获取"key_trade_id",查询支付结果
					Bundle bundleData = msg.getData();
					// The trade id travels in the message bundle because msg.obj already holds the
					// raw Alipay result string.
					String tradeId = bundleData.getString("key_trade_id");
					if (!TextUtils.isEmpty(tradeId)) {
						confirmOrderResult(tradeId, 0);
					}
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "支付结果确认中");
					} else if (TextUtils.equals(resultStatus, "6000")) {
						// “6000”代表交易取消
						SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "交易取消");
					} else {
						DialogNewActivity.actionStart(PurchaseTrafficPackageActivity.this.getApplication(), "支付失败");
					}
				}
				break;
			case 6:
				// 确认交易结果
				PayConfirmResult result = (PayConfirmResult) msg.obj;
				// arg1 is the attempt count that confirmOrderResult passed in, so the first reply
				// (arg1 0) gives 1; reConfirmTradeResult gives up once this exceeds 20.
				int currentExecNum = msg.arg1 + 1;
				if (null != result) {
					int orderStatus = result.getStatus();
					String tradeId = result.getTrade_id();
					switch (orderStatus) {
						case -1:
							//订单无效，弹窗提示
							removeLoadingDialog();
							showFailedTipPop();
							break;
						case 0:
							//未支付
							if(reConfirmTradeResult(msg, tradeId, currentExecNum)){
								removeLoadingDialog();
								showFailedTipPop();
							}
							break;
						case 1:
							//支付中,延时后重新查询订单详情
							if (reConfirmTradeResult(msg, tradeId, currentExecNum)) {
								removeLoadingDialog();
								showFailedTipPop();
							}
							break;
						case 2:
							//交易成功，通知支付观察者
							removeLoadingDialog();
							SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "支付成功");
							// The paySuccess notification is posted 300 ms later, while finish()
							// runs at once.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									PayUserSubject.getInstance().paySuccess();
								}
							}, 300);
							finish();
							break;
						default:
							break;
					}
				}
				break;
			case 7:
				LoginInfo userInfo = (LoginInfo) msg.obj;
				if (null != userInfo) {
					break;
				}
			case 8:
				removeLoadingDialog();
				showFailedTipPop();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Passes the rights bean as a Serializable extra under "rights_bean", which initData reads
	 * back.
	 */
	public static void actionStart(Context contex,  MyRightsBean bean) {
		contex.startActivity(new Intent(contex, PurchaseTrafficPackageActivity.class).putExtra("rights_bean",bean));
	}
	/**
	 * Without the extra, rightBean stays null until getTrafficRights returns it, so the pay button
	 * does nothing until then.
	 */
	public static void actionStart(Context contex) {
		contex.startActivity(new Intent(contex, PurchaseTrafficPackageActivity.class));
	}
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_purchase_traffic_package;
	}

	@Override
	protected void findViews() {
		findTitleView();

		quanyi1 = (TextView) findViewById(R.id.quanyi1);
		tvPay = (TextView) findViewById(R.id.tvPay);
		layout_order = (LinearLayout) findViewById(R.id.layout_order);
		tvSure = (TextView) findViewById(R.id.tvSure);
		tv_keyword = (EditText) findViewById(R.id.tv_keyword);
		tv_traffic = (TextView) findViewById(R.id.tv_traffic);
		tv_amount = (TextView) findViewById(R.id.tv_amount);

	}

	@Override
	protected void setListener() {

		tvPay.setOnClickListener(this);
		tvSure.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The API must be registered before wxPay calls sendReq.
		mIwxapi = WXAPIFactory.createWXAPI(this, null);
		mIwxapi.registerApp("YOUR_WX_APP_ID");

		setTitleCenterText(getString(R.string.str_space_732));
		tvTitleBack.setText(getString(R.string.str_back_1));

		// Renders whatever the intent carried first, then refreshes from the server, so the
		// remaining-traffic text may be set twice.
		rightBean = (MyRightsBean)getIntent().getSerializableExtra("rights_bean");
		initViewData();
		getTrafficRights();
	}

	private void initViewData(){
		try {

		// The remaining traffic size is formatted by SpaceUtils.getExpireStr3 into the
		// str_space_726 template; any exception is printed and the text is left as it was.
		if(rightBean!=null){
			//剩余流量
			String quanyi1Str = String.format(getString(R.string.str_space_726),
					SpaceUtils.getExpireStr3(rightBean.getRemaining_traffic_fsize()));
			quanyi1.setText(quanyi1Str);
		}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows no loading dialog. On status 0 with data it replaces rightBean and re-renders;
	 * otherwise it shows the server message or a generic failure dialog.
	 */
	private void getTrafficRights() {
		String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String token = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().getTrafficRights(getContext(), uid, token,
				new SpaceHttpHandler<MyRightsResultBean>(getContext(),false) {

					@Override
					public void onGetDataSuccess(MyRightsResultBean bean) {
						if (bean != null && bean.getStatus() ==0) {
							if(bean.data != null){
								rightBean = bean.data;
								initViewData();
							}
						} else if(bean != null&& !StringUtil.isEmpty(bean.getMessage())) {
							DialogNewActivity.actionStart(getContext(), bean.getMessage());
						}else{
							DialogNewActivity.actionStart(getContext(), "获取失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						SpaceUtils.showToast(PurchaseTrafficPackageActivity.this.getContext(), PurchaseTrafficPackageActivity.this.getContext()
								.getString(R.string.str_timeout));
					}

					@Override
					public void onNetWorkFailure() {
						SpaceUtils.showToast(PurchaseTrafficPackageActivity.this.getContext(), PurchaseTrafficPackageActivity.this.getContext()
								.getString(R.string.str_network_fail));
					}
				});
	}



	private void getZfbOrder() {
		if (null != rightBean) {
			tvPay.setEnabled(false);
			String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		}

	}

	/**
	 * Needs rightBean and a non-empty quantity. The quantity is converted by
	 * SpaceUtils.getTrafficFileSize and sent as a decimal string in fsize. An empty quantity
	 * returns before the loading dialog is shown.
	 */
	private void getWxOrder() {
		if (null != rightBean) {
			String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			String token = SpaceApplication.getInstance().getLoginInfo().getSuid();
			String num = tv_keyword.getText().toString().trim();
			if(StringUtil.isEmpty(num)){

				DialogNewActivity.actionStart(getApplicationContext(), "请输入购买数量");
				return;
			}
				showDialog();
				long size =  SpaceUtils.getTrafficFileSize(num);
				String fsize = "" + size;

				SpaceHttpRequest.getInstance
						().createOrderWx3(this, uid, token,fsize,
						new SpaceHttpHandler<WxOrderResultBean>(this,false) {
							@Override
							public void onGetDataSuccess(WxOrderResultBean bean) {
								removeLoadingDialog();
								if (bean != null && bean.data != null) {
									// A result with data is sent to the handler as message 3,
									// which calls the WxOrderNewBean overload of wxPay.
									Message.obtain(mHandler, 3, bean.data).sendToTarget();
								} else if (bean != null && bean.data != null) {
									Message.obtain(mHandler, 3, bean.data).sendToTarget();
								} else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
									DialogNewActivity.actionStart(getContext(), bean.getMessage());
								} else {

									DialogNewActivity.actionStart(getContext(), "下单失败");

								}
							}

							@Override
							public void onNetWorkFailure() {
								super.onNetWorkFailure();
								tvPay.setEnabled(true);
								removeLoadingDialog();
							}

							@Override
							public void onNetWorkTimeOut() {
								super.onNetWorkTimeOut();
								tvPay.setEnabled(true);
								removeLoadingDialog();
							}
						});


		}

	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and reports back
	 * through handler message 4 with the trade id in the bundle.
	 */
	private void zfbPay(final ZfbOrder order) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PurchaseTrafficPackageActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(order.getOrderInfo(), true);

				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = result;
				// 将订单编号传递过去
				Bundle bundle = new Bundle();
				bundle.putString("key_trade_id", order.getTrade_id());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
		tvPay.setEnabled(true);
	}

	/**
	 * Uses the fixed package value "Sign=WXPay", while the WxOrderNewBean overload takes the
	 * package value from the server.
	 */
	private void wxPay(WxOrder order) {
		try {
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = "YOUR_WX_PARTNER_ID";
			req.prepayId = order.getPrepayid();
			req.nonceStr = order.getNoncestr();
			req.timeStamp = order.getTimestamp();
			req.packageValue = "Sign=WXPay";
			req.sign = order.getSign();
			req.extData = "app data"; // optional
			mIwxapi.sendReq(req);
			// The trade id is kept on the application object because the WeChat result comes back
			// later through onNewIntent, which reads WX_TRADE_ID to confirm the order.
			SpaceApplication.getInstance().WX_TRADE_ID = order.getTrade_id();
			SpaceApplication.getInstance().pay_page_type = 3;
		} catch (Exception e) {
			// Any exception from building or sending the request re-enables the button, clears the
			// loading dialog and toasts the message.
			tvPay.setEnabled(true);
			removeLoadingDialog();
			SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "异常：" + e.getMessage());
		}
	}

	private void wxPay(WxOrderNewBean order) {
		try {
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = "YOUR_WX_PARTNER_ID";
			req.prepayId = order.getPrepayid();
			req.nonceStr = order.getNoncestr();
			req.timeStamp = order.getTimestamp();
			req.packageValue = order.getPackageValue();//来自服务端下单结果
			req.sign = order.getSign();
			req.extData = "app data"; // optional
			mIwxapi.sendReq(req);
			SpaceApplication.getInstance().WX_TRADE_ID = order.getTrade_id();
			SpaceApplication.getInstance().pay_page_type = 3;
		} catch (Exception e) {
			tvPay.setEnabled(true);
			removeLoadingDialog();
			SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "异常：" + e.getMessage());
		}
	}

	/**
	 * 支付结果确认
	 *
	 * @param trade_id 订单号
	 * @param arg1     执行次数
	 */
	private void confirmOrderResult(String trade_id, final int arg1) {
		// The start toast appears only on the first query (arg1 0), not on retries; the loading
		// dialog is shown on every attempt.
		if (0 == arg1) {
			// 提示开始确认交易结果
			SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "确认交易结果中...");
		}
		showDialog();
		String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getOrderDetail(this, uid, trade_id, new SpaceHttpHandler<PayConfirmResultRec>(this,false) {
			@Override
			public void onGetDataSuccess(PayConfirmResultRec rec) {
				if (null != rec && 0 == rec.getStatus()) {
					// 获取成功之后，通知handler处理订单的结果
					Message.obtain(mHandler, 6, arg1, 0, rec.getData()).sendToTarget();
				} else {
					SpaceUtils.showToast(PurchaseTrafficPackageActivity.this, "数据获取异常 请下拉刷新重试");
					removeLoadingDialog();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				mHandler.sendEmptyMessage(8);
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(8);
			}
		});
	}

	/**
	 * 显示loading
	 */
	private void showDialog() {
		// The dialog is reused if it already exists, so repeated queries share one instance.
		if (null == dialog) {
			dialog = new LoadingDialog(this);
		}

		dialog.loadingHard();
	}

	/**
	 * 移除loading窗口
	 */
	public void removeLoadingDialog() {
		// Posted to the handler so it runs on the main thread even when called from a network
		// callback.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (null != dialog) {
					dialog.dismissDialog();
					dialog = null;
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// tvPay places a WeChat order; tvSure only fetches the quote for the entered quantity.
			case R.id.tvPay:
				getWxOrder();
				break;
			case R.id.tvSure:
				getTrafficUpgradeInfo();
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("unused")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		tvPay.setEnabled(true);
		// The default of -1 covers an intent without the extra, so only an explicit 0 starts
		// confirmation, using the trade id saved by wxPay.
		int errcode = intent.getIntExtra("key_confirmresult_wx_errcode", -1);
		if (0 == errcode) {
			// 支付成功
			confirmOrderResult(SpaceApplication.getInstance().WX_TRADE_ID, 0);
		}
	}

	/**
	 * 查询支付结果
	 *
	 * @param msg
	 * @param tradeId
	 * @param execNumb
	 */
	private boolean reConfirmTradeResult(final Message msg, final String tradeId,
										 final int execNumb) {
		// Returning true tells the caller to show the failure popup. Example: the first reply
		// gives execNumb 1 and schedules query 1, and so on, until the reply to query 20 gives 21.
		// That is 21 queries in total with at least 80 seconds of 4-second waits.
		if (execNumb > 20) {
			// 超过最大执行次数，展示支付失败
			return true;
		}

		// Each retry calls confirmOrderResult with execNumb, so that becomes the reply's arg1 and
		// is raised by one again in message 6.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				confirmOrderResult(tradeId, execNumb);
			}
		} , 4000);

		return false;
	}

	/**
	 * 显示支付失败弹窗
	 */
	private void showFailedTipPop() {
		// A single-button dialog whose confirm listener does nothing beyond the dialog's own
		// handling.
		new CommonDialogNew2.Builder (this).setContent("支付失败\n若您已扣款，请联系客服\n400-000-0000")
				.setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).create().show();
	}

	/**
	 * Fetches the size and price for the entered quantity. On status 0 it shows layout_order, the
	 * upgrade size (blank when not positive) and the price formatted through str_space_735_1
	 * (blank when empty).
	 */
	private void getTrafficUpgradeInfo() {
		String uid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String token = SpaceApplication.getInstance().getLoginInfo().getSuid();
		String num = tv_keyword.getText().toString().trim();
		if(StringUtil.isEmpty(num)){

			DialogNewActivity.actionStart(getApplicationContext(), "请输入购买数量");
			return;
		}
		showDialog();
		long size =  SpaceUtils.getTrafficFileSize(num);
		String fsize = "" + size;

		SpaceHttpRequest.getInstance()
				.getTrafficUpgradeInfo(getContext(), uid, token,fsize,
						new SpaceHttpHandler<MyRightsTrafficResultBean>(getContext(),false) {

							@Override
							public void onGetDataSuccess(MyRightsTrafficResultBean bean) {
								removeLoadingDialog();
								// A non-zero status shows the server message if there is one,
								// otherwise a generic failure dialog; the order area stays as it
								// was.
								if (bean != null && bean.getStatus() ==0) {
									layout_order.setVisibility(View.VISIBLE);
									if(bean.data != null){
										if(bean.data.getUpgrade_fsize()>0){
											long size = bean.data.getUpgrade_fsize();
											tv_traffic.setText(SpaceUtils.getExpireStr3(size));
										}else{
											tv_traffic.setText("");
										}
										if(!StringUtil.isEmpty(bean.data.getTotal_price())){
											String amount = String.format(getString(R.string.str_space_735_1),
													bean.data.getTotal_price());
											tv_amount.setText(amount);
										}else{
											tv_amount.setText("");
										}

									}
								} else if(bean != null&& !StringUtil.isEmpty(bean.getMessage())) {
									DialogNewActivity.actionStart(getContext(), bean.getMessage());
								}else{
									DialogNewActivity.actionStart(getContext(), "获取失败");
								}
							}

							@Override
							public void onNetWorkTimeOut() {
								removeLoadingDialog();
								SpaceUtils.showToast(PurchaseTrafficPackageActivity.this.getContext(), PurchaseTrafficPackageActivity.this.getContext()
										.getString(R.string.str_timeout));
							}

							@Override
							public void onNetWorkFailure() {
								removeLoadingDialog();
								SpaceUtils.showToast(PurchaseTrafficPackageActivity.this.getContext(), PurchaseTrafficPackageActivity.this.getContext()
										.getString(R.string.str_network_fail));
							}
						});
	}
}
