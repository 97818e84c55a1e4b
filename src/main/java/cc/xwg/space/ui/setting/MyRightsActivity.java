/*
 * Shows the signed-in user's storage and traffic rights. Lets the user buy or upgrade a paid plan
 * through WeChat Pay or Alipay, and redeems two kinds of invite code. Two requests feed the
 * screen: getMyRights2 fills rightsBean, which initViewData renders and the purchase and T-plan
 * flows read, while getMyRights fills right, currentVip and giftBean, which the WHAT_GET_ORDERLIST
 * message hands to initOrderView. Network callbacks and the Alipay worker thread send their
 * results to mHandler, which drives the payment chain: create the order, pay through the SDK, then
 * ask the server to confirm, retrying every few seconds until a final status or the retry limit. A
 * WeChat payment comes back through onNewIntent, which reads the trade id that wxPay left on the
 * application object.
 */
package cc.xwg.space.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.VipOrderNewAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CurrentRightBean;
import cc.xwg.space.bean.InviteResultBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MyRightStorageDetailsBean;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.PayConfirmResult;
import cc.xwg.space.bean.PayConfirmResultRec;
import cc.xwg.space.bean.PayResult;
import cc.xwg.space.bean.PlanBean;
import cc.xwg.space.bean.RgihtResultBean;
import cc.xwg.space.bean.RightGiftBean;
import cc.xwg.space.bean.WxOrder;
import cc.xwg.space.bean.ZfbOrder;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.CloseListenter;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.PayObserver;
import cc.xwg.space.observer.PayUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.tplan.TPlanMainActivity;
import cc.xwg.space.util.CommonDialogMyRightsDetail;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.StaticGridView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的权益
 */
public class MyRightsActivity extends PBaseActivity implements OnClickListener, PayObserver{

	/**
	 * Values held in payType; when an Alipay order is created, payType is sent as its decimal
	 * string, so the server receives "2" for that path.
	 */
	public static final int PAY_WX = 1;
	public static final int PAY_ZFB = 2;
	/**
	 * Pull-to-refresh container; pulling from the top calls refresh, and every rights 2.0 callback
	 * calls onRefreshComplete on it to stop the animation.
	 */
	private PullToRefreshScrollView mScrollView;
	private StaticGridView orderListView;
	/**
	 * Plan list for the grid; it is replaced only when WHAT_GET_ORDERLIST delivers a non-empty
	 * list, so an empty reply keeps the previous plans on screen.
	 */
	private List<PlanBean> mOrderList;
	private VipOrderNewAdapter orderAdapter;
	/**
	 * Read by startOpenVip to choose the payment path; only the two payment-method rows in onClick
	 * change it, and the selected check icon always mirrors its value.
	 */
	private int payType = PAY_WX;// 默认支付方式是微信支付
	private TextView sapce_dateline; // 文件到期时间
	private LinearLayout layout_1;
	private LinearLayout layout_2;
	private TextView dateline;
	private TextView sapce_current;
	/**
	 * Set in getMyRights together with right and giftBean, before WHAT_GET_ORDERLIST is sent, so
	 * initOrderView renders the values from the same response.
	 */
	private CurrentRightBean currentVip;
	private RightGiftBean giftBean;
	private TextView price_1;
	private TextView price_2;
	private TextView info1;
	private TextView info_space;
	private TextView info2;
	private TextView info3;
	private TextView info4;
	private LinearLayout layout_pay2;
	
	private TextView shuanyi;
	private TextView message;// 信息
	private TextView tip_message;// 信息
	private TextView info10;
	private TextView info11;
	private TextView info6;
	private TextView info7;
	private ImageView ivPayWx;
	private ImageView ivPayZfb;
	private RelativeLayout rl_pay_wx;
	private Button btVip;
	/**
	 * Full member-rights response; its upgrade item is what both order requests buy, and while it
	 * or its upgrade is null the buy button makes no request.
	 */
	private RgihtResultBean right;
	private TextView info3gift;
	private TextView info41;
	private TextView info41gift;
	private TextView info1gift;
	private TextView info2gift;
	private TextView info8;
	private TextView info9;
	private View view_top_1;
	private LinearLayout layout_message;
	private TextView info4gift;
	private LinearLayout layout_new_4;
	private RelativeLayout layout_new_1_3;
	private RelativeLayout layout_new_1_4;
	private RelativeLayout layout_new_2_1;
	private RelativeLayout layout_new_2_2;
	private LinearLayout layout_new_4_1;
	private LinearLayout layout_6_1;
	private LinearLayout layout_7_1;

	/**
	 * Null until getMyRights2 or refreshStorageFsizeRequest succeeds; the detail dialog, the
	 * purchase screens and the T-plan code flow all read it, so they see the most recent
	 * successful load.
	 */
	private MyRightsBean rightsBean; // 权益详情

	private TextView shuanyi1_1,shuanyi1_1_2,shuanyi1_2,shuanyi2_1,shuanyi2_2,shuanyi2_3,shuanyi3_1,shuanyi3_1_1,shuanyi4_1,shuanyi4_1_2,shuanyi5_1,shuanyi5_1_2,shuanyi5_2;
	private ImageView shuanyi3_1_2, shuanyi5_2_1, shuanyi3_2, shuanyi3_3, shuanyi4_2;
	private TextView tv_invite_code_tips;// 输入侦探兑换码提示

	private EditText invite_code;// 侦探兑换码
	private TextView btn_invite_ok;// 确定
	private EditText invite_code_plan;// T计划邀请码
	private TextView btn_invite_ok_plan;
	private LinearLayout layout_tplan_code;// Tplan邀请码
	private TextView tv_tplan_tips;// T计划抢码攻略右侧提示
	private TextView shuanyi6_2;// 存储权益介绍
	private TextView shuanyi7_2;// 流量权益介绍
	private TextView shuanyi5_2_2;// 存储消耗记录
	private TextView tv_refresh_storage_fsize;// 已用存储字段弹框

	/**
	 * Created lazily by showDialog and set back to null by removeLoadingDialog, so the next
	 * showDialog builds a new instance instead of reusing a dismissed one.
	 */
	private LoadingDialog dialog;
	/**
	 * Created and registered in findViews; checkWxApiCanRun queries it and wxPay sends the payment
	 * request through it.
	 */
	private IWXAPI mIwxapi;// 微信支付api
	private static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";// 微信APP_ID
	private static final String WX_PARTNERID = "WX_PARTNER_ID_PLACEHOLDER";
	/**
	 * Intent extra read in onNewIntent; a value of 0 starts order confirmation, while any other
	 * value or a missing extra (read as -1) only re-enables the buy button.
	 */
	public static final String KEY_CONFIRMRESULT_WX_ERRCODE = "key_confirmresult_wx_errcode";
	/**
	 * Bundle key that carries the Alipay trade id from the payment thread's message to the
	 * WHAT_SDK_PAY_ZFB case of mHandler.
	 */
	private static final String KEY_TRADE_ID = "key_trade_id";

	// 确认订单的msg最大重试次数
	private static final int MAX_RECONFIRM_COUNT = 20;
	/**
	 * Together with MAX_RECONFIRM_COUNT this bounds polling: the first confirmation runs with
	 * count 0, and each status 0 or 1 reply schedules the next with count + 1 while that count is
	 * at most 20. That gives at most 20 retries after the first request, about 80 seconds of delay
	 * in total, before the failure tip appears.
	 */
	private static final int DELAYED_TIME_RECONFIRM = 4000;// ms ： 4000

	/**
	 * Message body shown by showFailedTipPop whenever confirmation gives up, reports the
	 * manual-handling status, or hits a network error.
	 */
	private static final String TIP_FAILED = "支付失败\n若您已扣款，请联系客服\n400-000-0000";

	/**
	 * Uses a plain intent with no extras, because the screen loads everything it needs from the
	 * stored login info.
	 */
	public static void actionStart(Context context){
		Intent intent = new Intent(context, MyRightsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Single-button dialog whose confirm handler adds no action of its own; it is the end point of
	 * every failed confirmation path in mHandler.
	 */
	private void showFailedTipPop(){
		CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
		CommonDialogNew2 dialog = builder
				.setContent(TIP_FAILED)
				.setIsCouple(false)
				.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).create();

		dialog.show();
	}

	/**
	 * 判断订单结果
	 *
	 * @param executeNumb	计数
	 */
	private boolean reConfirmTradeResult(Message msg, final String tradeId, final int executeNumb){
		// A true result tells the caller that the limit has been passed and it should show the
		// failure tip; false means a delayed retry has been scheduled. For example, executeNumb 20
		// schedules one more attempt, whose reply arrives as 21 and returns true.
		if(executeNumb > MAX_RECONFIRM_COUNT){
			return true;
		}else{
			// The retry runs through mHandler after DELAYED_TIME_RECONFIRM ms and reuses the trade
			// id from the server's reply, with the count carried forward so the limit still
			// applies.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					confirmOrderResult(tradeId, executeNumb);
				}
			}, DELAYED_TIME_RECONFIRM);


			return false;
		}
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_my_rights;
	}

	@Override
	protected void findViews() {
		// Order matters here: views are bound first, then the WeChat API is registered, then
		// initViews binds the rest and starts the network requests, so mIwxapi exists before any
		// click can reach checkWxApiCanRun.
		findTitleView();
		btn_invite_ok_plan =  (TextView) findViewById(R.id.btn_invite_ok_plan);
		invite_code_plan = (EditText) findViewById(R.id.invite_code_plan);
		layout_tplan_code = (LinearLayout) findViewById(R.id.layout_tplan_code);
		tv_tplan_tips = (TextView) findViewById(R.id.tv_tplan_tips);
		shuanyi3_1_2 = (ImageView) findViewById(R.id.shuanyi3_1_2);
		shuanyi5_2_1 = (ImageView) findViewById(R.id.shuanyi5_2_1);
		layout_7_1 = (LinearLayout) findViewById(R.id.layout_7_1);
		layout_6_1 = (LinearLayout) findViewById(R.id.layout_6_1);
		layout_new_4_1 = (LinearLayout) findViewById(R.id.layout_new_4_1);

		layout_new_2_2 = (RelativeLayout) findViewById(R.id.layout_new_2_2);
		layout_new_2_1 = (RelativeLayout) findViewById(R.id.layout_new_2_1);
		layout_new_1_4 = (RelativeLayout) findViewById(R.id.layout_new_1_4);
		layout_new_1_3 = (RelativeLayout) findViewById(R.id.layout_new_1_3);
		layout_new_4 = (LinearLayout) findViewById(R.id.layout_new_4);
		view_top_1 = findViewById(R.id.view_top_1);
		shuanyi4_2 = (ImageView) findViewById(R.id.shuanyi4_2);
		shuanyi3_3 = (ImageView) findViewById(R.id.shuanyi3_3);
		shuanyi3_2 = (ImageView) findViewById(R.id.shuanyi3_2);
		shuanyi7_2 = (TextView) findViewById(R.id.shuanyi7_2);
		shuanyi6_2 = (TextView) findViewById(R.id.shuanyi6_2);
		shuanyi5_2 = (TextView) findViewById(R.id.shuanyi5_2);
		shuanyi5_1 = (TextView) findViewById(R.id.shuanyi5_1);
		shuanyi5_1_2 = (TextView) findViewById(R.id.shuanyi5_1_2);
		shuanyi5_2_2 = (TextView) findViewById(R.id.shuanyi5_2_2);
		tv_refresh_storage_fsize = (TextView) findViewById(R.id.tv_refresh_storage_fsize);
		shuanyi4_1_2 = (TextView) findViewById(R.id.shuanyi4_1_2);
		shuanyi4_1 = (TextView) findViewById(R.id.shuanyi4_1);
		shuanyi3_1_1 = (TextView) findViewById(R.id.shuanyi3_1_1);
		shuanyi3_1 = (TextView) findViewById(R.id.shuanyi3_1);
		shuanyi2_3 = (TextView) findViewById(R.id.shuanyi2_3);
		shuanyi2_2 = (TextView) findViewById(R.id.shuanyi2_2);
		shuanyi2_1 = (TextView) findViewById(R.id.shuanyi2_1);
		shuanyi1_2 = (TextView) findViewById(R.id.shuanyi1_2);
		shuanyi1_1 = (TextView) findViewById(R.id.shuanyi1_1);
		shuanyi1_1_2 = (TextView) findViewById(R.id.shuanyi1_1_2);
		info1 = (TextView) findViewById(R.id.info1);
		info2 = (TextView) findViewById(R.id.info2);
		info3 = (TextView) findViewById(R.id.info3);
		info4 = (TextView) findViewById(R.id.info4);
		message = (TextView) findViewById(R.id.message);
		rl_pay_wx = (RelativeLayout) findViewById(R.id.rl_pay_wx);
		layout_pay2 = (LinearLayout) findViewById(R.id.layout_pay2);
		info6 = (TextView) findViewById(R.id.info6);
		info7 = (TextView) findViewById(R.id.info7);
		info8 = (TextView) findViewById(R.id.info8);
		info9 = (TextView) findViewById(R.id.info9);
		info41 = (TextView) findViewById(R.id.info41);
		info10 = (TextView) findViewById(R.id.info10);
		info11 = (TextView) findViewById(R.id.info11);
		info1gift = (TextView) findViewById(R.id.info1gift);
		info2gift = (TextView) findViewById(R.id.info2gift);
		info3gift = (TextView) findViewById(R.id.info3gift);
		info41gift = (TextView) findViewById(R.id.info41gift);
		info4gift = (TextView) findViewById(R.id.info4gift);
		tip_message = (TextView) findViewById(R.id.tip_message);
		tip_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_invite_ok = (TextView) findViewById(R.id.btn_invite_ok);
		invite_code = (EditText) findViewById(R.id.invite_code);
		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		tv_invite_code_tips = (TextView) findViewById(R.id.tv_invite_code_tips);

		// The API object is created without an app id and then registered with WX_APPID; that
		// registration must happen before wxPay calls sendReq.
		mIwxapi = WXAPIFactory.createWXAPI(this, null);
		mIwxapi.registerApp(WX_APPID);

		// initViews may call finish() when there is no login info; the underline styling below
		// still runs on the views already found.
		initViews();

		// Underlines the text views that act as clickable links; each of them also gets a click
		// handler in setListener.
		shuanyi5_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		shuanyi5_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_tplan_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		shuanyi1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		shuanyi5_1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		shuanyi5_2_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_refresh_storage_fsize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The buy button is re-enabled on every new intent, whatever result code it carries.
		btVip.setEnabled(true);
		// Only error code 0 starts confirmation, and it uses WX_TRADE_ID, which wxPay stored on
		// the application before handing off to WeChat; the count starts at 0 so the first-attempt
		// toast is shown.
		int wx_errcode = intent.getIntExtra(KEY_CONFIRMRESULT_WX_ERRCODE, -1);
		if(0 == wx_errcode) {
			confirmOrderResult(SpaceApplication.getInstance().WX_TRADE_ID, 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Any loading dialog is dropped whenever the screen leaves the foreground; because
		// removeLoadingDialog posts its work, the dismissal happens after the message being
		// handled now.
		removeLoadingDialog();
	}
	
	/**
	 * Binds the remaining views, attaches the plan adapter, sets the default payment icons, then
	 * fills the header from cached login info and starts both rights requests.
	 */
	private void initViews() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
		tvName = (TextView) findViewById(R.id.name);
		tvType = (TextView) findViewById(R.id.type);
		tvInfo = (TextView) findViewById(R.id.info);
		info_space = (TextView) findViewById(R.id.info_space);
		orderListView = (StaticGridView) findViewById(R.id.mlv);
		ivPayWx = (ImageView) findViewById(R.id.iv_pay_wx);
		ivPayZfb = (ImageView) findViewById(R.id.iv_pay_zfb);
		btVip = (Button) findViewById(R.id.btVip);
		dateline = (TextView) findViewById(R.id.dateline);
		shuanyi = (TextView) findViewById(R.id.shuanyi);
		price_1 = (TextView) findViewById(R.id.price_1);
		price_2 = (TextView) findViewById(R.id.price_2);
		sapce_current = (TextView) findViewById(R.id.sapce_current);
		sapce_dateline = (TextView) findViewById(R.id.sapce_dateline);
		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) findViewById(R.id.layout_2);

		// The same adapter instance later receives the plans in WHAT_GET_ORDERLIST and is told to
		// select its first item.
		orderAdapter = new VipOrderNewAdapter(this);
		orderListView.setAdapter(orderAdapter);

		// 进入页面后默认微信支付
		if (payType == PAY_WX) {
			ivPayWx.setVisibility(View.VISIBLE);
			ivPayZfb.setVisibility(View.INVISIBLE);
		}

		LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
		// finish() does not return from this method, so return here before initUserInfo reads
		// from a null loginInfo.
		if (loginInfo == null) {
			finish();
			return;
		}
		// The header is filled from cached login data first, so it shows before either network
		// reply arrives.
		initUserInfo(loginInfo);
		initOrderList();
	}

	/**
	 * Bound in initViews; initUserInfo writes the name and clears the info line each time it runs.
	 */
	private TextView tvName;
	private TextView tvType;
	private TextView tvInfo;

	/**
	 * Runs at startup with cached login info, and again from WHAT_GET_USERINFO with the fresh user
	 * returned after a successful payment.
	 */
	private void initUserInfo(LoginInfo currentUser) {
		ImageView headIv = (ImageView) findViewById(R.id.ivHead);
		// The avatar is drawn with rounded corners of radius 20 and cached in memory and on disk;
		// the default icon shows while loading, for an empty URL and on failure.
		ImageLoader.getInstance().displayImage(currentUser.getFaceimg(), headIv,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
						.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(20)).build());

		tvName.setText(currentUser.getName());
		tvInfo.setText("");
		currentUser.getIs_vip();
		currentUser.getUsed_size();
		// 空间使用量：结果暂未显示
		getExpireToGStr(currentUser.getSpace_usage());
	}

	/**
	 * 指定某一个或某几个索引为颜色,某一个或某几个索引为粗体
	 * 
	 * @param texts
	 * @param colorIndexes
	 *            指定哪一个索引为颜色
	 * @param boldIndexes
	 *            指定哪一个索引为粗体
	 * @return
	 */
	public CharSequence setSpecialIndexText(String[] texts, int[] colorIndexes, int[] boldIndexes) {
		// An empty texts array returns an empty string. When texts is non-empty, colorIndexes and
		// boldIndexes must not be null, because both loops read their length; an index outside the
		// texts range simply never matches.
		if (texts.length > 0) {

			SpannableString[] content = new SpannableString[texts.length];
			// Example: texts {"a","bc"}, colorIndexes {1} and boldIndexes {0,1} give "a" in bold
			// followed by "bc" in bold and in the fixed red-pink color, joined into one
			// CharSequence.
			for (int i = 0; i < texts.length; i++) {
				// 使用指定的字符串对SpannableString初始化。
				content[i] = new SpannableString(texts[i]);

				// Each span covers the whole segment, from 0 to its length, so styling is applied
				// per array element rather than per character range.
				int s = 0;
				int e = texts[i].length();
				for (int j = 0; j < colorIndexes.length; j++) {
					final int index = colorIndexes[j];
					if (i == index) {
						// 使用颜色
						content[i].setSpan(new ForegroundColorSpan(Color.parseColor("#fc8077")), s, e, 0);
					}
				}

				for (int j = 0; j < boldIndexes.length; j++) {
					final int index = boldIndexes[j];
					if (i == index) {
						// 使用了粗体
						content[i].setSpan(new StyleSpan(Typeface.BOLD), s, e, 0);
					}
				}
			}
			// TextUtils.concat keeps the spans of each part, so the styling survives the join.
			return TextUtils.concat(content);
		}
		return "";
	}

	/**
	 * Converts a byte count to a display string with one decimal. Example: 52428800 bytes gives
	 * 51200 KB, then 50.0, then "50.0MB"; 209715200 bytes gives 200 MB, which is over 100, so it
	 * is divided again to 0.195 and shown as "0.2 G".
	 */
	public String getExpireToGStr(long expireDateLong) {
		DecimalFormat df = new DecimalFormat("0.0");
		// This is long division, so it truncates to whole kilobytes before the value becomes a
		// double; every byte count below 1024 therefore ends up as 0.
		double fsize = expireDateLong / 1024;
		if (fsize % 1024 == 0) {
			fsize = fsize / 1024;
		} else {
			fsize = fsize / 1024d;
		}
		// The threshold is in megabytes: values up to and including 100 stay in MB, and larger
		// ones are shown in G.
		if (fsize > 100) {// size大于100M显示为G为辅助单位
			fsize = fsize / 1024;
			return df.format(fsize) + " " + "G";
		} else {
			return df.format(fsize) + "MB";
		}
	}
	
	/**
	 * 初始化订单数据
	 */
	private void initOrderList() {
		// The list is reset before two independent requests are sent; their replies can arrive in
		// either order, since getMyRights2 fills the rights block and getMyRights fills the plans,
		// order view and gift block.
		mOrderList = new ArrayList<PlanBean>();
		getMyRights2();
		getMyRights();
	}

	/**
	 * 会员权益：当前权益、套餐列表与可升级项，交 WHAT_GET_ORDERLIST 显示（right 供开通会员下单）
	 */
	private void getMyRights() {
		// Reads login info without a null check; this runs only after initViews has returned early
		// for a missing login.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getMyRights(getContext(), uuid, new SpaceHttpHandler<RgihtResultBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(RgihtResultBean result) {
				// A null response or a non-zero status is ignored without any message, and the
				// plan fields keep their previous values.
				if (result != null && result.getStatus() == 0) {
					right = result;
					currentVip = result.getCurrent();
					giftBean = result.getGift();
					// The fields are assigned before the message is sent, so initOrderView, run
					// from the handler, reads the values from this response.
					Message.obtain(mHandler, WHAT_GET_ORDERLIST, result.getPlans()).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 我的权益列表2.0
	 */
	private void getMyRights2() {
		// The rights 2.0 request needs both the user's uuid and suid; it is also what refresh and
		// the invite-code flows call to reload.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(MyRightsResultBean rightsResult) {
				// The refresh animation is stopped first, so every success reply ends it whatever
				// its status.
				mScrollView.onRefreshComplete();
				if(rightsResult != null && rightsResult.getStatus() == 0){
					// A status 0 reply with null data changes nothing, so the previous rightsBean
					// and views stay.
					if(rightsResult.data != null){
						rightsBean = rightsResult.data;
						initViewData();
					}
				} else if(rightsResult != null && !StringUtil.isEmpty(rightsResult.getMessage())){
					DialogNewActivity.actionStart(getContext(), rightsResult.getMessage());
				} else{
					DialogNewActivity.actionStart(getContext(), "获取我的权益失败");
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				mScrollView.onRefreshComplete();
				SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
			}

			@Override
			public void onNetWorkFailure() {
				mScrollView.onRefreshComplete();
				SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
			}
		});
	}

	@Override
	protected void setListener() {
		// Registers this screen with PayUserSubject; onDestroy unregisters it, so the pair must
		// stay together.
		PayUserSubject.getInstance().registerDataSubject(this);
		shuanyi1_2.setOnClickListener(this);
		tv_tplan_tips.setOnClickListener(this);
		layout_7_1.setOnClickListener(this);
		layout_6_1.setOnClickListener(this);
		shuanyi5_1.setOnClickListener(this);
		shuanyi5_1_2.setOnClickListener(this);
		shuanyi5_2_2.setOnClickListener(this);
		tv_refresh_storage_fsize.setOnClickListener(this);
		shuanyi5_2.setOnClickListener(this);
		shuanyi4_2.setOnClickListener(this);
		shuanyi3_3.setOnClickListener(this);
		shuanyi3_2.setOnClickListener(this);
		layout_new_4_1.setOnClickListener(this);
		shuanyi5_2_1.setOnClickListener(this);
		shuanyi3_1_2.setOnClickListener(this);
		findViewById(R.id.rl_pay_wx).setOnClickListener(this);
		findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
		tip_message.setOnClickListener(this);
		btVip.setOnClickListener(this);
		btn_invite_ok.setOnClickListener(this);
		btn_invite_ok_plan.setOnClickListener(this);

		// Every grid item opens the same rights explanation page as tip_message, whatever position
		// was tapped.
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Intent intent = new Intent(getContext(), AboutActivity.class);
				 intent.putExtra("title", "权益说明");
				 intent.putExtra("url", "https://i.space.example/Public/space_rights.html");
				 startActivity(intent);
			}
		});
		
		// Only pull-down from the start is enabled, so the pull-up callback below is never
		// triggered.
		mScrollView.setMode(Mode.PULL_FROM_START);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	/**
	 * Reloads only the rights 2.0 data; the plan list, order view and gift block are not
	 * re-requested here.
	 */
	private void refresh(){
		SpaceApplication.getInstance().getLoginInfo().getSuid();
		getMyRights2();// 我的权益列表2.0
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Sets the title bar texts only; all data loading starts from findViews and onResume.
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_space_4));
		
	}

	/** 显示加载对话框 */
	private void showDialog() {
		// Reuses the existing dialog when there is one, so repeated confirmation attempts do not
		// stack several dialogs.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		// loadingHard is called on every showDialog, including each confirmation retry.
		dialog.loadingHard();
	}

	public void removeLoadingDialog(){
		// Posting through mHandler makes this callable from any callback and defers the dismissal
		// to the handler's thread; clearing the field lets showDialog create a new dialog later.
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

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id. rightsBean may still be null if no rights reply has arrived, and
		// it is passed on to the dialog and screens as is.
		if (v.getId() == R.id.shuanyi1_2) { // 我的权益存储详情
			new CommonDialogMyRightsDetail.Builder(this).setMyRightsBean(rightsBean).create().show();
		} else if (v.getId() == R.id.btn_invite_ok_plan) {
			clickTPlanCode();
		} else if (v.getId() == R.id.tv_tplan_tips) {
			TPlanMainActivity.actionStart(this);
		} else if (v.getId() == R.id.shuanyi3_1_2) {// 有效说明图标点击
			DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_901));
		} else if (v.getId() == R.id.shuanyi5_2_1) {// 已用存储图标点击
			DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_899));
		} else if (v.getId() == R.id.shuanyi3_2) {// 存储升级
			// PurchaseStorageActivity gets the current rightsBean with 2 here and 1 for
			// shuanyi3_3, so the two icons open the same screen with different last arguments.
			PurchaseStorageActivity.actionStart(this, rightsBean, 2);
		} else if (v.getId() == R.id.shuanyi3_3) {// 购买存储
			PurchaseStorageActivity.actionStart(this, rightsBean, 1);
		} else if (v.getId() == R.id.shuanyi4_2) {// 购买流量
			PurchaseTrafficPackageActivity.actionStart(this, rightsBean);
		} else if (v.getId() == R.id.shuanyi5_1) {// 流量购买购买记录
			TrafficPackagePurchaseRecordsActivity.actionStart(this);
		} else if (v.getId() == R.id.shuanyi5_1_2) {// 存储购买记录
			StoragePurchaseRecordsActivity.actionStart(this);
		} else if (v.getId() == R.id.shuanyi5_2_2) {// 存储消耗记录
			StorageComsumeRecordsActivity.actionStart(this);
		} else if (v.getId() == R.id.tv_refresh_storage_fsize) {// 已用存储文案点击
			// Recalculating used storage needs a confirm step; the request is sent only from the
			// dialog's confirm button.
			CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
			CommonDialogNew2 dialog = builder
					.setContent(getString(R.string.str_space_974))
					.setIsCouple(false)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshStorageFsizeRequest();
						}
					}).create();

			dialog.show();
		} else if (v.getId() == R.id.shuanyi5_2) { // 流量消耗记录
			TrafficPackageComsumeRecordsActivity.actionStart(this);
		} else if (v.getId() == R.id.rl_pay_wx) {// 微信支付
			// These two branches only move the check icon and set payType; the choice takes effect
			// on the next btVip click.
			ivPayWx.setVisibility(View.VISIBLE);
			ivPayZfb.setVisibility(View.INVISIBLE);
			payType = PAY_WX;
		} else if (v.getId() == R.id.rl_pay_zfb) {// 支付宝支付
			ivPayZfb.setVisibility(View.VISIBLE);
			ivPayWx.setVisibility(View.INVISIBLE);
			payType = PAY_ZFB;
		} else if (v.getId() == R.id.btVip) {// 开通会员
			startOpenVip();
		} else if (v.getId() == R.id.tip_message) {// 权益说明
			Intent intent = new Intent(this, AboutActivity.class);
			intent.putExtra("title", "权益说明");
			intent.putExtra("url", "https://i.space.example/Public/space_rights.html");
			startActivity(intent);
		} else if (v.getId() == R.id.btn_invite_ok) {// 点击兑换码按钮
			activeInviteCode();
		} else if (v.getId() == R.id.layout_6_1) { // 存储权益对应说明文案
			AboutActivity.actionStart(this, "存储权益-说明", "https://i.space.example/s/scck");
		} else if (v.getId() == R.id.layout_7_1) { // 流量权益对应说明文案
			AboutActivity.actionStart(this, "流量权益-说明", "https://i.space.example/s/gggg");
		} else if (v.getId() == R.id.layout_new_4_1) { // T计划
			AboutActivity.actionStart(this, "T计划", "https://i.space.example/s/og0s");
		}
	}

	/**
	 * 支付流程
	 */
	private void startOpenVip() {
		// Any payType other than the two constants makes no request.
		if (payType == PAY_WX) {
			// The WeChat path stops before any order request when the environment check fails; the
			// check has already shown its own dialog.
			if (!checkWxApiCanRun()) {
				return;
			}
			getWxOrder();
		} else if (payType == PAY_ZFB) {
			getZfbOrder();
		}
	}

	/**
	 * 检查微信开通环境
	 * 
	 * @return
	 */
	private boolean checkWxApiCanRun() {
		// 判断是否安装了微信
		if (!mIwxapi.isWXAppInstalled()) {
			// Each failing condition opens its own message dialog, with the installation check
			// first and the API support check only when the app is installed.
			DialogNewActivity.actionStart(getApplication(), "请安装微信APP");
		}

		// 判断是否支持微信支付
		if (mIwxapi.isWXAppInstalled() && !mIwxapi.isWXAppSupportAPI()) {
			DialogNewActivity.actionStart(getApplication(), "微信APP版本过低,请更新版本");
		}
		// Returns true only when WeChat is installed and reports support for the payment API.
		return mIwxapi.isWXAppInstalled() && mIwxapi.isWXAppSupportAPI();
	}

	/**
	 * 获取支付宝订单
	 */
	private void getZfbOrder() {
		// Without a loaded upgrade item there is nothing to buy, so the click is dropped silently.
		if (right == null || right.getUpgrade() == null) { // 没有准备就绪
													// 不进行支付
			return;
		}

		// 避免多次点击，等回馈后可点击
		btVip.setEnabled(false);

		// The button was disabled just above; every callback path re-enables it except a valid
		// order, which stays disabled until zfbPay has started its thread.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The Alipay order needs the upgrade id, the pay type as a string, the upgrade task id as
		// a string and the subject.
		SpaceHttpRequest.getInstance().createOrderZfb(this, uuid, right.getUpgrade().getId(), payType + "", right.getUpgrade().getTask_id() + "", right.getUpgrade().getSubject(),
				new SpaceHttpHandler<ZfbOrder>(this, true) {

					@Override
					public void onGetDataSuccess(ZfbOrder zfbOrder) {
						// Only an order with both a non-empty sign and non-empty order info is
						// passed on with arg1 1; every other case, including a null order, falls
						// through to the arg1 0 message below.
						if (zfbOrder != null) {
							if (!TextUtils.isEmpty(zfbOrder.getSign())) {
								if (!TextUtils.isEmpty(zfbOrder.getOrderInfo())) {
									// 开启支付流程
									Message.obtain(mHandler, WHAT_CREATE_ORDER_ZFB, 1, 0, zfbOrder).sendToTarget();
									return;
								} else {
									// 支付失败
									btVip.setEnabled(true);
								}
							} else {
								// 支付未生成
								btVip.setEnabled(true);
							}
						}
						// 支付失败
						btVip.setEnabled(true);
						// arg1 0 makes the handler show the invalid-order dialog.
						Message.obtain(mHandler, WHAT_CREATE_ORDER_ZFB, 0, 0, null).sendToTarget();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						// Failure and timeout both re-enable the button so the user can try again.
						btVip.setEnabled(true);
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						btVip.setEnabled(true);
					}
				});
	}

	/**
	 * 获取微信订单
	 */
	private void getWxOrder() {
		// Same guard as the Alipay path: no upgrade item means no order.
		if (right == null || right.getUpgrade() == null) {
			return;
		}
		
		// The loading dialog shown here is removed in every callback below, before the order is
		// handed to the handler.
		showDialog();
		// 避免多次点击，等回馈后可点击
		btVip.setEnabled(false);
		
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		// The WeChat order request takes uuid, suid, the upgrade id and the subject; unlike Alipay
		// it sends no pay type.
		SpaceHttpRequest.getInstance().createOrderWx2(this, uuid, suid, right.getUpgrade().getId(),right.getUpgrade().getSubject(), new SpaceHttpHandler<WxOrder>(this, false) {

			@Override
			public void onGetDataSuccess(WxOrder order) {
				removeLoadingDialog();
				btVip.setEnabled(true);
				// A null order stops here; the button is already re-enabled and the dialog already
				// removed.
				if (order != null) {
					Message.obtain(mHandler, WHAT_CREATE_ORDER_WX, order).sendToTarget();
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
	 * 
	 * @param order
	 *            订单
	 */
	private void zfbPay(final ZfbOrder order) {

		/*
		 * Note:务必要在另外的线程中进行支付操作，否则你的界面会卡死。 不可在主线程中调用。弹不出现支付界面。
		 */
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// pay blocks until the Alipay flow ends, which is why it runs on this worker
				// thread; its raw result string is parsed later in the handler.
				PayTask alipay = new PayTask(MyRightsActivity.this);
				String result = alipay.pay(order.getOrderInfo(), true);

				// The message carries the raw result in obj and the trade id in its data bundle,
				// so the handler can confirm the right order.
				Message msg = Message.obtain();
				msg.what = WHAT_SDK_PAY_ZFB;
				msg.obj = result;

				Bundle data = new Bundle();
				data.putString(KEY_TRADE_ID, order.getTrade_id());
				msg.setData(data);

				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// The thread is started without a reference being kept; its only output is the message
		// sent to mHandler.
		payThread.start();
		// The button is re-enabled as soon as the thread starts, before the payment result is
		// known.
		btVip.setEnabled(true);
	}

	/**
	 * 微信支付，成功后回调
	 * {@link #onNewIntent(Intent)}
	 * @param order
	 */
	private void wxPay(WxOrder order) {
		try {

			// Request fields come from the server-created order, apart from the fixed app id and
			// partner id.
			PayReq request = new PayReq();
			request.appId = WX_APPID;
			request.partnerId = WX_PARTNERID;

			/* 此参数为微信返回 */
			request.prepayId = order.getPrepayid();
			request.nonceStr = order.getNoncestr();
			request.timeStamp = order.getTimestamp();
			// This fixed package value is the one the WeChat Pay SDK expects for app payments.
			request.packageValue = "Sign=WXPay";

			request.sign = order.getSign();
			request.extData = "app data"; // optional

			// sendReq hands off to the WeChat app; its result comes back later as a new intent,
			// handled in onNewIntent.
			mIwxapi.sendReq(request);
			// The trade id is stored on the application object so that onNewIntent can confirm
			// this order after WeChat returns.
			SpaceApplication.getInstance().WX_TRADE_ID = order.getTrade_id();
			SpaceApplication.getInstance().pay_page_type = 2;
		} catch (Exception e) {
			// Any exception while building or sending the request restores the button, removes the
			// dialog and shows the exception message.
			btVip.setEnabled(true);
			removeLoadingDialog();
			SpaceUtils.showToast(this, "异常：" + e.getMessage());
		}
	}

	/**
	 * 订单返回，确认当前交易结果
	 *
	 * @param executeNum 执行次数
	 */
	private void confirmOrderResult(final String tradeId, final int executeNum) {
		// Only the first attempt shows the toast; retries start with a count above 0 and stay
		// silent.
		if(0 == executeNum) {
			SpaceUtils.showToast(this, "确认交易结果中...");
		}
		// Called for each attempt; showDialog reuses the dialog unless it was removed in between.
		showDialog();

		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().confirmOrderResult(this, uuid, tradeId, new SpaceHttpHandler<PayConfirmResultRec>(this, false) {

			@Override
			public void onGetDataSuccess(PayConfirmResultRec t) {
				// Code 1 passes the attempt count in arg1 and the confirmation data in obj; any
				// other code ends polling with a toast, without retry or failure tip.
				if (t != null && t.getCode() == 1) {
					Message.obtain(mHandler, WHAT_CONFIRM_RESULT, executeNum, 0, t.getData()).sendToTarget();
				} else {
					SpaceUtils.showToast(MyRightsActivity.this, "数据获取异常 请下拉刷新重试");
					removeLoadingDialog();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				// Timeout and failure both end polling: the handler removes the dialog and shows
				// the failure tip.
				mHandler.sendEmptyMessage(WHAT_CONFIRM_NETWORK_FAIL);
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(WHAT_CONFIRM_NETWORK_FAIL);
			}
		});
	}

	/**
	 * 获得用户信息
	 * 
	 * @param suid
	 *            用户suid
	 */
	private void getUserInfo(String suid) {
		// Used after a successful payment to reload the user so the header shows the new state.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getUserInfo(this, uuid, suid, new SpaceHttpHandler<LoginBean>(this, false) {

			@Override
			public void onGetDataSuccess(LoginBean loginBean) {
				// Ends any pull-to-refresh animation on each outcome, since this reply can arrive
				// while a pull is in progress.
				mScrollView.onRefreshComplete();
				if(loginBean != null){
					// The application's user info is updated before the header is redrawn, so
					// later checks such as onBackPressed read the new VIP flag.
					SpaceApplication.getInstance().updateUserInfo(loginBean.getUser());
				}
				// Status 0 redraws the header through WHAT_GET_USERINFO; any other status shows
				// the server's message.
				if (loginBean.getStatus() == 0) {
					Message.obtain(mHandler, WHAT_GET_USERINFO, loginBean.getUser()).sendToTarget();

				} else {
					DialogNewActivity.actionStart(getContext(), loginBean.getMessage());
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

	@Override
	public void onBackPressed() {
		super.onBackPressed(); // 回复上一页面
		// Reports RESULT_OK to the caller only when the stored login info has is_vip equal to 1.
		if (SpaceApplication.getInstance().getLoginInfo().getIs_vip() == 1) {
			setResult(Activity.RESULT_OK);
		}
	}

	/**
	 * Message codes for mHandler; each one is sent from exactly one kind of callback in this
	 * class.
	 */
	private final int WHAT_GET_ORDERLIST = 1;
	private final int WHAT_CREATE_ORDER_ZFB = 2;
	private final int WHAT_CREATE_ORDER_WX = 3;
	private final int WHAT_SDK_PAY_ZFB = 4;
	private final int WHAT_CONFIRM_RESULT = 6;
	private final int WHAT_GET_USERINFO = 7;
	private final int WHAT_CONFIRM_NETWORK_FAIL = 8;

	/**
	 * Central dispatcher: the HTTP callbacks and the Alipay thread post here, and each case
	 * updates views or moves the payment chain one step.
	 */
	@SuppressWarnings("unchecked")
	private WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null or empty plan list is ignored, leaving the earlier plans and the order view
			// untouched.
			case WHAT_GET_ORDERLIST:
				List<PlanBean> result = (List<PlanBean>) msg.obj;
				if (result != null && result.size() > 0) {
					mOrderList = result;

					orderAdapter.setData(mOrderList);
					orderAdapter.notifyDataSetChanged();

					// The first plan is selected before initOrderView reads right, currentVip and
					// giftBean to fill the rights section.
					orderAdapter.changedChoosedStateWhenItemClick(0);
					initOrderView();
				}
				break;

			case WHAT_CREATE_ORDER_ZFB:
				// arg1 1 with a non-null order starts Alipay and returns, which skips the
				// invalid-order dialog below.
				if (msg.arg1 == 1) {
					ZfbOrder zfbOrder = (ZfbOrder) msg.obj;
					if (zfbOrder != null) {
						zfbPay(zfbOrder);
						return;
					} else {
						btVip.setEnabled(true);
					}
				}
				// Reached when arg1 is 0 or the order is null: the button is restored and the
				// invalid-order dialog is shown.
				btVip.setEnabled(true);
				DialogNewActivity.actionStart(getApplication(), "订单无效");
				break;
			case WHAT_CREATE_ORDER_WX:
				WxOrder wxOrder = (WxOrder) msg.obj;
				if (wxOrder != null) {
					wxPay(wxOrder);
				} else {
					btVip.setEnabled(true);
					removeLoadingDialog();
					DialogNewActivity.actionStart(getApplication(), "订单无效");
				}
				break;
			case WHAT_SDK_PAY_ZFB:
				// PayResult parses the raw string returned by PayTask.pay into its status field.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				LogUtils.error("resultStatus:" + resultInfo);

				// Only 9000 leads to server confirmation; 8000 and 6000 show a toast and stop, and
				// any other status shows the failure dialog.
				if (TextUtils.equals(resultInfo, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

					Bundle data = msg.getData();
					String tradeId = data.getString(KEY_TRADE_ID);

					// Without a trade id in the bundle there is nothing to confirm, so a 9000
					// result does nothing further.
					if(!TextUtils.isEmpty(tradeId)) {
						confirmOrderResult(tradeId, 0);
					}
				} else if (TextUtils.equals(resultInfo, "8000")) {
					SpaceUtils.showToast(MyRightsActivity.this, "支付结果确认中");

				} else if (TextUtils.equals(resultInfo, "6000")) {
					SpaceUtils.showToast(MyRightsActivity.this, "交易取消");
				} else {
					// 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					DialogNewActivity.actionStart(getApplication(), "支付失败");
				}
				break;
			case WHAT_CONFIRM_RESULT:

				// arg1 holds the count of the attempt that just returned; adding 1 gives the count
				// for the next attempt, so the first reply (0) schedules attempt 1.
				final PayConfirmResult result2 = (PayConfirmResult) msg.obj;
				final int executeNumb = msg.arg1 + 1;
				if (result2 != null) {
					int status = result2.getStatus(); // status : 0 未完成 1
														// 失败 2 成功 -1
														// 已扣款，需要人工处理。

					final String tradeId = result2.getTrade_id();
					// Statuses 0 and 1 both keep polling until the limit; -1 fails at once; 2
					// succeeds; any other value matches no case and nothing happens.
					switch (status) {
					case 0:
						// True means the retry limit has been passed, so polling stops here and
						// the failure tip is shown.
						if (reConfirmTradeResult(msg, tradeId, executeNumb)) {
							// todo 有可能用户扣钱了而收到提示支付失败 通知用户处理
							removeLoadingDialog();
							showFailedTipPop();
						}
						// 结果尚未回传再次判断
						break;
					case 1:
						if (reConfirmTradeResult(msg, tradeId, executeNumb)) {
							// todo 有可能用户扣钱了而收到提示支付失败 通知用户处理
							removeLoadingDialog();
							showFailedTipPop();
						}
						break;
					// Status -1 is final, with no retry; the dialog is removed and the failure tip
					// is shown immediately.
					case -1:
						removeLoadingDialog();
						// todo 有可能用户扣钱了而收到提示支付失败 通知用户处理
						showFailedTipPop();
						break;
					// On success the user info is reloaded, and its reply redraws the header
					// through WHAT_GET_USERINFO.
					case 2:
						removeLoadingDialog();
						SpaceUtils.showToast(MyRightsActivity.this, "支付成功");
						// 成功后刷新用户信息
						getUserInfo(SpaceApplication.getInstance().getLoginInfo().getSuid());
						break;
					}
				}
				break;
			// Sent by both network callbacks of confirmOrderResult, so a network error on any
			// attempt ends polling.
			case WHAT_CONFIRM_NETWORK_FAIL:
				removeLoadingDialog();

				showFailedTipPop();
				break;
			case WHAT_GET_USERINFO:// 获取用户信息
				// Null users are skipped, so a malformed reply leaves the header as it was.
				LoginInfo user = (LoginInfo) msg.obj;
				if (user != null) {
					initUserInfo(user);

				}
				break;
			}
		}
	};

	/**
	 * Reads currentVip, right and giftBean, which getMyRights sets; each block is skipped when its
	 * object is null.
	 */
	private void initOrderView() {
		// Prices are shown with two decimals after SpaceUtils.getBillPay2 converts the raw value.
		DecimalFormat df = new DecimalFormat("0.00");
		if (currentVip != null) {
			String dateline = String.format(getString(R.string.str_space_27), currentVip.getExpire_date());
			this.dateline.setText(dateline);
			if (right != null) {
				// isBeyond first sets layout_2 and the payment rows; the upgrade branch below then
				// sets the same views again, so its values win.
				if (right.isBeyond()) {// 超期权益
					layout_2.setVisibility(View.VISIBLE);
					rl_pay_wx.setVisibility(View.VISIBLE);
					layout_pay2.setVisibility(View.VISIBLE);
				} else {
					layout_2.setVisibility(View.GONE);
					rl_pay_wx.setVisibility(View.GONE);
					layout_pay2.setVisibility(View.GONE);
				}

				if (right.getUpgrade() != null) {// 增值权益有升级
					rl_pay_wx.setVisibility(View.VISIBLE);
					layout_pay2.setVisibility(View.VISIBLE);
					// A positive price shows the amount and enables the buy button; a zero or
					// negative price clears the text and leaves the button state as it was.
					if (right.getUpgrade().getPrice() > 0) {
						price_1.setText("￥" + df.format(SpaceUtils.getBillPay2(right.getUpgrade().getPrice())));
						btVip.setEnabled(true);
					} else {
						price_1.setText("");
					}

					info6.setText(right.getUpgrade().getLabel());
					info7.setText("(有效期至" + right.getUpgrade().getExpire_date() + ")");

					info10.setText(right.getUpgrade().getLabel());
					info11.setText("(有效期至" + right.getUpgrade().getExpire_date() + ")");

					if (right.getUpgrade().getPrice() > 0) {
						info8.setText("新购权益价格：" + df.format(SpaceUtils.getBillPay2(right.getUpgrade().getPrice())));
					}
					// The discount line is written only for a positive discount, so otherwise the
					// view keeps its earlier text.
					if (right.getUpgrade().getDiscount_price() > 0) {
						info9.setText("原有权益折价：" + df.format(SpaceUtils.getBillPay2(right.getUpgrade().getDiscount_price())));
					}

					// This layout choice is set again by the isExpire check below, which runs
					// later on the same views.
					if (right.isUnlimited()) {// 不限
						layout_2.setVisibility(View.VISIBLE);
						layout_1.setVisibility(View.GONE);
					} else {
						layout_2.setVisibility(View.GONE);
						layout_1.setVisibility(View.GONE);
					}
					right.setExpire(true);// 增值权益到期

					// This runs after setExpire(true) on the same object, and it is this branch
					// that decides the final visibility of layout_1 and layout_2.
					if (right.isExpire()) { // 超期
						layout_1.setVisibility(View.VISIBLE);
						layout_2.setVisibility(View.GONE);
					} else {
						layout_1.setVisibility(View.GONE);
						layout_2.setVisibility(View.GONE);
					}
					// The divider views appear only when there is an upgrade item, and the else
					// branch hides them.
					findViewById(R.id.view1).setVisibility(View.VISIBLE);
					findViewById(R.id.view2).setVisibility(View.VISIBLE);
				} else {// 增值权益无升级
					rl_pay_wx.setVisibility(View.GONE);
					layout_pay2.setVisibility(View.GONE);
					layout_message.setVisibility(View.GONE);
					layout_1.setVisibility(View.GONE);

					findViewById(R.id.view1).setVisibility(View.GONE);
					findViewById(R.id.view2).setVisibility(View.GONE);
				}
			}
			// A used size of 0 or less is shown as the literal "0MB" instead of going through
			// getExpireStr3.
			if (currentVip.getUsed_size() > 0) {
				String used_size = SpaceUtils.getExpireStr3(currentVip.getUsed_size());// 已用容量
				String info2 = String.format(getString(R.string.str_space_29), used_size);
				this.info3.setText(info2);
			} else {
				String used_size = "0MB";
				String info2 = String.format(getString(R.string.str_space_29), used_size);
				this.info3.setText(info2);
			}
			// A total size of 0 or less leaves info1 unchanged.
			if (currentVip.getFsize() > 0) {
				String fsize = SpaceUtils.getExpireStr3(currentVip.getFsize());// 总量
				
				info1.setText(fsize);

			}
			// A non-empty expiry shows the date and the remaining days; an empty one shows the
			// label without a date and the no-limit text.
			if(!StringUtil.isEmpty(currentVip.getExpire_date())){
				info41.setText("有效期：" + currentVip.getExpire_date());
				
				String remaining = String.format(getString(R.string.str_space_67), currentVip.getRemaining() + "");//剩余天数
				info4.setText(remaining);
			} else{
				info41.setText("有效期：");
				
				info4.setText("（不限期）");
			}
		}
		
		// The gift block is shown only when the response carried a gift, and hidden otherwise.
		if (giftBean != null) {
			findViewById(R.id.layout_gift).setVisibility(View.VISIBLE);
			// The unlimited flag takes precedence over any size; a non-positive size without that
			// flag clears the text.
			if(giftBean.isUnlimited()){//不限
				info1gift.setText("不限");
				
			} else if (giftBean.getFsize() > 0) {
				
				String fsize = SpaceUtils.getExpireStr3(giftBean.getFsize());// 总量
				info1gift.setText(fsize);
			} else{
				info1gift.setText("");
			}
			
			if(!StringUtil.isEmpty(giftBean.getExpire_date())){
				info41gift.setText("有效期：" + giftBean.getExpire_date());
				
				String remaining = String.format(getString(R.string.str_space_67), giftBean.getRemaining() + "");//剩余天数
				info4gift.setText(remaining);
			} else{
				info41gift.setText("有效期：");
				
				info4gift.setText("（不限期）");
			}
		} else{
			findViewById(R.id.layout_gift).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from the purchase and record screens reloads the
		// rights 2.0 data.
		super.onResume();
		refresh();
	}

	/**
	 * 核实邀请码
	 */
	private void checkInviteCode(String code) {
		// An empty code sends nothing and shows no message.
		if (!StringUtil.isEmpty(code)) {
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().checkInviteCode(this, uuid, code, new SpaceHttpHandler<InviteResultBean>(this, true) {

				@Override
				public void onGetDataSuccess(InviteResultBean rgihtResultBean) {
					// Status 0 with type partner_invite asks for confirmation, showing the
					// partner's suid and name, before activating; any other type activates
					// directly, and cancel does nothing.
					if (rgihtResultBean.getStatus() == 0) {
						if (!StringUtil.isEmpty(rgihtResultBean.getType()) && rgihtResultBean.getType().equals("partner_invite")) {
							String tips = String.format(getString(R.string.str_space_323), rgihtResultBean.getPartner_suid(), rgihtResultBean.getPartner_name());
							PopupWindowUtil.getInstance().showMsgOKCancelPop(MyRightsActivity.this, layout_1, tips, getString(R.string.str_comfirm), getString(R.string.str_cancel), new OKListenter() {

								@Override
								public void okClick() {
									// activeInviteCode reads the text from invite_code again
									// instead of using the code passed to this method.
									activeInviteCode();
								}

								@Override
								public void okClick(String message) {

								}

								@Override
								public void cancelClick() {

								}
							}, getString(R.string.str_space_129));
						} else {
							activeInviteCode();
						}
					} else if (!StringUtil.isEmpty(rgihtResultBean.getMessage())) {
						DialogNewActivity.actionStart(getContext(), rgihtResultBean.getMessage());
					}
				}

			});
		}
	}

	/**
	 * 兑换侦探卡权限
	 */
	private void activeInviteCode() {
		// The code is trimmed, so input made only of spaces counts as empty and shows the prompt
		// dialog.
		String code = invite_code.getText().toString().trim();
		if (StringUtil.isEmpty(code)) {
			DialogNewActivity.actionStart(this, getString(R.string.str_space_328));
			return;
		}
		if (!StringUtil.isEmpty(code)) {
			// The button stays disabled until a reply arrives; the success, timeout and failure
			// callbacks each re-enable it.
			btn_invite_ok.setEnabled(false);
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().activeInviteCode(this, uuid, code, new SpaceHttpHandler<BaseBean>(this, true) {

				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					hideSoftInput();
					btn_invite_ok.setEnabled(true);
					// On success, both the OK button and the close button of the popup reload the
					// rights and clear the field.
					if (baseBean.getStatus() == 0) {
						PopupWindowUtil.getInstance().showMsgOKPop(MyRightsActivity.this, btn_invite_ok, getString(R.string.str_space_329), new OKListenter() {

							@Override
							public void okClick() {
								getMyRights2();
								
								invite_code.setText("");
							}

							@Override
							public void okClick(String message) {
							}

							@Override
							public void cancelClick() {
							}

						}, new CloseListenter() {

							@Override
							public void clickClose() {
								getMyRights2();
								
								invite_code.setText("");
							}
						}, getString(R.string.str_back_1), getString(R.string.str_space_295));
					} else if (!StringUtil.isEmpty(baseBean.getMessage())) {
						DialogNewActivity.actionStart(MyRightsActivity.this, baseBean.getMessage());
					}
				}

				@Override
				public void onNetWorkTimeOut() {
					super.onNetWorkTimeOut();
					hideSoftInput();
					btn_invite_ok.setEnabled(true);
				}

				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
					hideSoftInput();
					btn_invite_ok.setEnabled(true);
				}

			});
		}
	}
	
	/**
	 * 邀请码请求
	 */
	private void activeInviteTplanCode() {
		// Reached from clickTPlanCode, directly for payment type 0 or after the popup for type 1;
		// an empty code shows the same prompt as the detective code.
		String code = invite_code_plan.getText().toString().trim();
		if (StringUtil.isEmpty(code)) {
			DialogNewActivity.actionStart(this, getString(R.string.str_space_328));
			return;
		}
		if (!StringUtil.isEmpty(code)) {
			btn_invite_ok_plan.setEnabled(false);
			String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
			SpaceHttpRequest.getInstance().activeInviteTplanCode(this, uuid, code, new SpaceHttpHandler<MyRightsResultBean>(this, true) {

				@Override
				public void onGetDataSuccess(MyRightsResultBean rightsResult) {
					hideSoftInput();
					btn_invite_ok_plan.setEnabled(true);
					// Success is judged by non-null data, not by status. The follow-up uses the
					// rightsBean loaded earlier, not the data in this reply, to pick its branch.
					if (rightsResult != null && rightsResult.data != null) {
						// Type 0 shows a popup that reloads and clears the field on OK or close;
						// type 1 reloads and clears silently; other types only re-enable the
						// button.
						if(rightsBean.getStorage_rights_payment_type() == 0) {
							PopupWindowUtil.getInstance().showMsgOKPop(MyRightsActivity.this, btn_invite_ok_plan, getString(R.string.str_space_906), new OKListenter() {

								@Override
								public void okClick() {
									getMyRights2();
									invite_code_plan.setText("");
								}

								@Override
								public void okClick(String message) {
								}

								@Override
								public void cancelClick() {
								}

							}, new CloseListenter() {

								@Override
								public void clickClose() {
									getMyRights2();
									invite_code_plan.setText("");
								}
							}, getString(R.string.str_comfirm), "");
						} else if(rightsBean.getStorage_rights_payment_type() == 1){
							getMyRights2();
							invite_code_plan.setText("");
						}
					} else if (!StringUtil.isEmpty(rightsResult.getMessage())) {
						PopupWindowUtil.getInstance().showMsgOKPop(MyRightsActivity.this, btn_invite_ok_plan, rightsResult.getMessage(), new OKListenter() {

							@Override
							public void okClick() {
							}

							@Override
							public void okClick(String message) {
							}

							@Override
							public void cancelClick() {
							}

						}, new CloseListenter() {

							@Override
							public void clickClose() {
							}
						}, getString(R.string.str_close), "");
					}
				}

				@Override
				public void onNetWorkTimeOut() {
					super.onNetWorkTimeOut();
					hideSoftInput();
					btn_invite_ok_plan.setEnabled(true);
				}

				@Override
				public void onNetWorkFailure() {
					super.onNetWorkFailure();
					hideSoftInput();
					btn_invite_ok_plan.setEnabled(true);
				}

			});
		}
	}

	/**
	 * 初始化添加侦探码界面展示信息
	 */
	private void initInviteCodeViewData() {
		// Colors parts of the tip text: one character at the first occurrence of tagStr1 and three
		// characters at the first occurrence of tagStr2.
		try {
			String content = getString(R.string.str_space_325);
			SpannableString spanContent = new SpannableString(content);
			String tagStr1 = getString(R.string.str_space_330);
			int index1 = content.indexOf(tagStr1);
			// If a tag is not found, indexOf returns -1 and setSpan throws; the catch below then
			// leaves the tip view without this styled text.
			spanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_62)), index1, index1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			String tagStr2 = getString(R.string.str_space_331);
			int index2 = content.indexOf(tagStr2);
			spanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_62)), index2, index2 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_invite_code_tips.setText(spanContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 基于新逻辑的权益内容展示
	 */
	private void initViewData() {
		// Renders rightsBean into the storage, traffic and T-plan views; any exception is printed
		// and stops rendering partway, leaving earlier values on the remaining views.
		try {
			if(rightsBean != null){
				String currentDate = DateUtil.getNowDateString();
				boolean isStorageUnlimited = false;
				// Storage counts as unlimited only when the flag is set, an expiry date is
				// present, and DateUtil.compareDate returns true for that date against today's
				// date string.
				if(rightsBean.isIs_storage_unlimited() && !StringUtil.isEmpty(rightsBean.getStorage_expire_date()) && DateUtil.compareDate(rightsBean.getStorage_expire_date(), currentDate)){
					isStorageUnlimited = true;
					String total_storage_fsize_str = String.format(getString(R.string.str_space_712_2), getString(R.string.str_space_744));
					shuanyi1_1.setText(total_storage_fsize_str);
				} else{
					String total_storage_fsize_str = String.format(getString(R.string.str_space_712_2), SpaceUtils.getExpireStr3(rightsBean.getTotal_storage_fsize()));
					shuanyi1_1.setText(total_storage_fsize_str);
				}
				
				// The label is changed only when there is an expiry date; otherwise shuanyi1_2
				// keeps the text it already had.
				if (!StringUtil.isEmpty(rightsBean.getStorage_expire_date())) {
					shuanyi1_2.setText(getString(R.string.str_space_1125));
				}

				String used_storage_fsize_str = String.format(getString(R.string.str_space_714_2), SpaceUtils.getExpireStr3(rightsBean.getUsed_storage_fsize()));
				shuanyi2_1.setText(used_storage_fsize_str);
				// Detail entries are matched by exact name against the two literals below; other
				// names are skipped, and a missing name leaves its view with its previous text.
				if (rightsBean.getStorage_details() != null && rightsBean.getStorage_details().size() > 0) {
					for (MyRightStorageDetailsBean storageDetailsBean : rightsBean.getStorage_details()) {
						if (storageDetailsBean != null && !StringUtil.isEmpty(storageDetailsBean.getName())) {
							switch (storageDetailsBean.getName()) {
							case "云空间":
								String yunkongjianString = String.format(getString(R.string.str_space_715), SpaceUtils.getExpireStr3(storageDetailsBean.getFsize()));
								shuanyi2_2.setText(yunkongjianString);
								break;
							case "资源包":
								String ziyuanbaoString = String.format(getString(R.string.str_space_716), SpaceUtils.getExpireStr3(storageDetailsBean.getFsize()));
								shuanyi2_3.setText(ziyuanbaoString);
								break;
							}
						}
					}
				} else {
					// With no detail list, both lines are formatted with an empty string, so only
					// their labels show.
					String yunkongjianString = String.format(getString(R.string.str_space_715), "");
					shuanyi2_2.setText(yunkongjianString);
					String ziyuanbaoString = String.format(getString(R.string.str_space_716), "");
					shuanyi2_3.setText(ziyuanbaoString);
				}
				
				// When storage is unlimited only shuanyi3_1 is rewritten; shuanyi3_1_1 keeps
				// whatever it held before.
				if(isStorageUnlimited){// 存储权益不限量
					String remaining_storage_fsize_2_str = String.format(getString(R.string.str_space_718_2), getString(R.string.str_space_744));
					shuanyi3_1.setText(remaining_storage_fsize_2_str);
				} else{
					String remaining_storage_fsize_2_str = String.format(getString(R.string.str_space_718_2), SpaceUtils.getExpireStr3(rightsBean.getRemaining_storage_fsize()));
					shuanyi3_1.setText(remaining_storage_fsize_2_str);
					shuanyi3_1_1.setText(remaining_storage_fsize_2_str);
				}

				// The same formatted remaining-traffic text goes to both traffic views.
				String remaining_traffic_fsize_str = String.format(getString(R.string.str_space_717), SpaceUtils.getExpireStr3(rightsBean.getRemaining_traffic_fsize()));
				shuanyi4_1.setText(remaining_traffic_fsize_str);
				shuanyi4_1_2.setText(remaining_traffic_fsize_str);
				
				// Sets the layout for T-plan or other users; the payment-type switches below run
				// later and can change some of these same views again.
				if(rightsBean.isIs_t_plan_user()){// T计划用户
					view_top_1.setVisibility(View.GONE);
					shuanyi5_1.setVisibility(View.VISIBLE);
					layout_new_1_3.setVisibility(View.GONE);
					layout_new_2_1.setVisibility(View.VISIBLE);
					layout_new_4.setVisibility(View.GONE);
					layout_new_1_4.setVisibility(View.VISIBLE);
					layout_new_2_2.setVisibility(View.VISIBLE);
				} else{// 非T计划用户
					view_top_1.setVisibility(View.VISIBLE);
					shuanyi5_1.setVisibility(View.VISIBLE);
					layout_new_1_3.setVisibility(View.VISIBLE);
					layout_new_2_1.setVisibility(View.VISIBLE);
					layout_new_4.setVisibility(View.GONE);
					layout_new_1_4.setVisibility(View.GONE);
					layout_new_2_2.setVisibility(View.GONE);
					
					// Unlimited storage hides both the buy and upgrade icons; otherwise each one
					// follows its own server flag.
					if(isStorageUnlimited){// 存储权益不限量时不显示购买和升级
						shuanyi3_2.setVisibility(View.GONE);
						shuanyi3_3.setVisibility(View.GONE);
					} else{
						if(rightsBean.isCan_buy_storage()){
							shuanyi3_3.setVisibility(View.VISIBLE);
						} else{
							shuanyi3_3.setVisibility(View.GONE);
						}
						if(rightsBean.isCan_upgrade_storage()){
							shuanyi3_2.setVisibility(View.VISIBLE);
						} else{
							shuanyi3_2.setVisibility(View.GONE);
						}
					}
				}
				
				if(!StringUtil.isEmpty(rightsBean.getStorage_rights_introduction())){// 存储权益介绍
					String storage_rights_introduction_str = String.format(getString(R.string.str_space_720), rightsBean.getStorage_rights_introduction());
					shuanyi6_2.setText(storage_rights_introduction_str);
				} else{
					shuanyi6_2.setText("");
				}
				
				if(!StringUtil.isEmpty(rightsBean.getTraffic_rights_introduction())){// 流量权益介绍
					String traffic_rights_introduction_str = String.format(getString(R.string.str_space_720), rightsBean.getTraffic_rights_introduction());
					shuanyi7_2.setText(traffic_rights_introduction_str);
				} else{
					shuanyi7_2.setText("");
				}
				
				// Because this switch runs last, types 0 and 1 decide the final state of
				// layout_new_1_3, layout_new_1_4 and both icons. Type 2 leaves the icons as set
				// above, and any other value changes nothing.
				switch(rightsBean.getStorage_rights_payment_type()){
				case 0:
					layout_new_1_3.setVisibility(View.VISIBLE);
					layout_new_1_4.setVisibility(View.GONE);
					
					shuanyi3_2.setVisibility(View.GONE);
					shuanyi3_3.setVisibility(View.VISIBLE);
					break;
				case 1:
					layout_new_1_3.setVisibility(View.VISIBLE);
					layout_new_1_4.setVisibility(View.GONE);
					
					shuanyi3_2.setVisibility(View.VISIBLE);
					shuanyi3_3.setVisibility(View.GONE);
					break;
				case 2:
					layout_new_1_3.setVisibility(View.GONE);
					layout_new_1_4.setVisibility(View.VISIBLE);
					
					break;
				}
				
				// Only types 0 and 2 are handled; any other traffic type keeps the layout_new_2_2
				// visibility chosen in the T-plan block.
				switch(rightsBean.getTraffic_rights_payment_type()){
				case 0:
					layout_new_2_2.setVisibility(View.GONE);
					break;
				case 2:
					layout_new_2_2.setVisibility(View.VISIBLE);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in setListener, so the subject holds this activity only
		// while it exists.
		PayUserSubject.getInstance().unregisterDataSubject(this);
	}

	
	@Override
	public void paySuccess() {
		
	}

	/**
	 * 根据存储权益类型处理T计划码
	 */
	private void clickTPlanCode() {
		// Does nothing until rightsBean has loaded, or for storage payment types other than 0 and
		// 1.
		if(rightsBean != null){
			switch(rightsBean.getStorage_rights_payment_type()){
			case 0:
				activeInviteTplanCode();
				break;
			case 1:
				hideSoftInput();
				String currentDate = DateUtil.getNowDateString();
				// Uses the same unlimited test as initViewData to choose between the unlimited
				// text and the formatted total size.
				String storage_total_str = (rightsBean.isIs_storage_unlimited() && !StringUtil.isEmpty(rightsBean.getStorage_expire_date()) && DateUtil.compareDate(rightsBean.getStorage_expire_date(), currentDate)) ? getString(R.string.str_space_744) : SpaceUtils.getExpireStr3(rightsBean.getTotal_storage_fsize());
				// An expiry date is reformatted through DateUtil.getTimeStr16; without one, the
				// long-term text is used.
				String expire_date_str = !StringUtil.isEmpty(rightsBean.getStorage_expire_date()) ? DateUtil.getTimeStr16(rightsBean.getStorage_expire_date()) : "长期有效";
				String tipStr = String.format(getString(R.string.str_space_907), storage_total_str, expire_date_str);
				// In this popup the activation is wired to cancelClick, which is the second button
				// with the str_space_909 text, while okClick does nothing.
				PopupWindowUtil.getInstance().showMsgOKCancelPopTplan(MyRightsActivity.this, btn_invite_ok_plan, tipStr, getString(R.string.str_space_908), getString(R.string.str_space_909), new OKListenter() {

					@Override
					public void okClick() {
					}

					@Override
					public void okClick(String message) {
					}

					@Override
					public void cancelClick() {
						activeInviteTplanCode();
					}

				}, "", rightsBean);
				break;
			}
		}
	}

	/**
	 * 已用存储重新计算
	 */
	private void refreshStorageFsizeRequest() {
		// Asks the server to recount used storage. A successful reply is handled like
		// getMyRights2, except that it has no pull-to-refresh animation to stop.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().refreshStorageFsize(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {

			@Override
			public void onGetDataSuccess(MyRightsResultBean rightsResult) {
				// Status 0 with data replaces rightsBean and re-renders; otherwise the server
				// message or a fixed fallback text is shown.
				if(rightsResult != null && rightsResult.getStatus() == 0){
					if(rightsResult.data != null){
						rightsBean = rightsResult.data;
						initViewData();
					}
				} else if(rightsResult != null && !StringUtil.isEmpty(rightsResult.getMessage())){
					DialogNewActivity.actionStart(getContext(), rightsResult.getMessage());
				} else{
					DialogNewActivity.actionStart(getContext(), "重新计算失败");
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
			}

			@Override
			public void onNetWorkFailure() {
				SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
			}
		});
	}
	
}
