/*
 * Lets the user buy or upgrade cloud storage through WeChat Pay, then confirms the payment by
 * polling the server. initData reads a rights snapshot and a mode (type 1 or 2) from the launching
 * intent, renders it and refreshes it from getStorageRights. tvSure fetches a quote for the size
 * typed in tv_keyword; tvPay creates an order whose data reaches wxPay through mHandler message 3.
 * wxPay saves the trade id in SpaceApplication, and when the payment result is delivered back
 * through onNewIntent, confirmOrderResult polls the order status via message 6 and
 * reConfirmTradeResult until success, failure or the retry limit. mHandler, the shared
 * LoadingDialog and SpaceApplication.WX_TRADE_ID tie these steps together.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import cc.xwg.space.util.DateUtil;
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

/**
 * 购买容量
 */
public class PurchaseStorage2Activity extends PBaseActivity implements
        View.OnClickListener {
    /**
     * WeChat app id: registered with mIwxapi in initData and copied into every PayReq built by
     * both wxPay overloads.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Merchant id sent as PayReq.partnerId in both wxPay overloads.
     */
    private static final String WX_MCH_ID = "YOUR_WX_MCH_ID";

    private TextView quanyi1, quanyi2_1, quanyi3_1, quanyi4_1;
    private TextView quanyi1_2, quanyi5_1;

    private TextView tv_file_size_1_1, tv_file_size_1_2,tv_file_size_1_2_2,tv_file_size_1_2_3;
    private TextView tv_date_1_1, tv_date_1_2,tv_date_1_2_2,tv_date_2_1,tv_date_2_2;

    private TextView tv_amount,tv_amount_1,tv_amount_2;

    /**
     * Rights snapshot rendered by initViewData; starts as the intent extra (may be null) and is
     * replaced whenever getStorageRights returns status 0 with data.
     */
    private MyRightsBean rightBean;
    private TextView tvPay;
    private WxOrderNewBean orderBean;

    /**
     * Page mode from the intent extra: 1 and 2 choose different titles, texts and validation
     * prompts; the default 0 matches no case, so those switches do nothing.
     */
    private int type;

    private EditText tv_keyword;
    /**
     * Created lazily by showDialog and set back to null by removeLoadingDialog, so the next
     * showDialog after a removal builds a new dialog.
     */
    private LoadingDialog dialog;
    private IWXAPI mIwxapi;

    /**
     * layout_pay_new is revealed by a successful quote and hidden again when the input field is
     * touched.
     */
    private LinearLayout layout_pay,layout_pay_new;
    private LinearLayout layout_order,layout_right,layout_right_2_2;

    private TextView tvSure,quanyi5_1_2,quanyi6_1_2;


    /**
     * The bean travels as a Serializable extra and is read back with getSerializableExtra in
     * initData.
     */
    public static void actionStart(Context context, MyRightsBean bean, int type) {
        context.startActivity(new Intent(context, PurchaseStorage2Activity.class)
                .putExtra("rights_bean", bean)
                .putExtra("type", type)
        );
    }

    /**
     * @param context
     */
    public static void actionStart(Context context, int type) {
        // Without a bean, rightBean stays null until getStorageRights succeeds, so initViewData
        // draws nothing and getWxOrder returns early.
        context.startActivity(new Intent(context, PurchaseStorage2Activity.class)
                .putExtra("type", type)
        );
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_purchase_stroage_2;
    }

    @Override
    protected void findViews() {
        findTitleView();

        tv_date_1_2_2= (TextView) findViewById(R.id.tv_date_1_2_2);

        tv_file_size_1_2_2= (TextView) findViewById(R.id.tv_file_size_1_2_2);
        tv_file_size_1_2_3= (TextView) findViewById(R.id.tv_file_size_1_2_3);
        layout_right_2_2= (LinearLayout) findViewById(R.id.layout_right_2_2);
        layout_right= (LinearLayout) findViewById(R.id.layout_right);
        tv_date_2_2= (TextView) findViewById(R.id.tv_date_2_2);
        tv_date_2_1= (TextView) findViewById(R.id.tv_date_2_1);
        tv_date_1_2= (TextView) findViewById(R.id.tv_date_1_2);
        tv_date_1_1= (TextView) findViewById(R.id.tv_date_1_1);
        tv_file_size_1_2= (TextView) findViewById(R.id.tv_file_size_1_2);
        tv_file_size_1_1= (TextView) findViewById(R.id.tv_file_size_1_1);
        quanyi1= (TextView) findViewById(R.id.quanyi1);
        quanyi1_2= (TextView) findViewById(R.id.quanyi1_2);

        quanyi2_1= (TextView) findViewById(R.id.quanyi2_1);
        quanyi3_1= (TextView) findViewById(R.id.quanyi3_1);
        quanyi4_1= (TextView) findViewById(R.id.quanyi4_1);
        tvPay= (TextView) findViewById(R.id.tvPay);
        layout_order= (LinearLayout) findViewById(R.id.layout_order);
        layout_pay= (LinearLayout) findViewById(R.id.layout_pay);

        layout_pay_new= (LinearLayout) findViewById(R.id.layout_pay_new);
        tvSure= (TextView) findViewById(R.id.tvSure);

        tv_keyword= (EditText) findViewById(R.id.tv_keyword);

        quanyi5_1= (TextView) findViewById(R.id.quanyi5_1);

        tv_amount= (TextView) findViewById(R.id.tv_amount);
        tv_amount_1= (TextView) findViewById(R.id.tv_amount_1);
        tv_amount_2= (TextView) findViewById(R.id.tv_amount_2);
        quanyi5_1_2= (TextView) findViewById(R.id.quanyi5_1_2);
        quanyi6_1_2= (TextView) findViewById(R.id.quanyi6_1_2);
    }

    @Override
    protected void setListener() {
        tvPay.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // Touching the size input hides the previous quote's pay area, so a price is never shown
        // next to a size that is being edited; returning false lets the EditText still handle the
        // touch and take focus.
        tv_keyword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_pay_new.setVisibility(View.GONE);
                return false;
            }
        });

    }

    @Override
    protected void initData(Bundle extras) {
        // The API object is created with a null app id and registered here; wxPay's sendReq relies
        // on this having run first.
        mIwxapi = WXAPIFactory.createWXAPI(this, null);
        mIwxapi.registerApp(WX_APP_ID);

        tvTitleBack.setText(getString(R.string.str_back_1));
        rightBean = (MyRightsBean) getIntent().getSerializableExtra("rights_bean");
        // Missing extra yields 0, which leaves the title unchanged and skips every type-specific
        // branch.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                setTitleCenterText(getString(R.string.str_space_736));
                break;
            case 2:
                setTitleCenterText(getString(R.string.str_space_737));
                break;
        }
        // The intent snapshot is drawn at once, then getStorageRights redraws with server data
        // when it arrives.
        initViewData();
        getStorageRights();
    }

    /**
     * 初始化权益界面数据
     */
    private void initViewData() {
        // One try covers the whole method, so an exception in any format or lookup silently stops
        // the remaining view updates.
        try {
            if (rightBean != null) {
                String quanyi1Str = String.format(getString(R.string.str_space_722), SpaceUtils.getExpireStr3(rightBean.getUsed_storage_fsize()));
                quanyi1.setText(quanyi1Str);
                String file_size_1_1 = String.format(getString(R.string.str_space_886_1), SpaceUtils.getExpireStr3(rightBean.getStorage_rights_fsize()));
                tv_file_size_1_1.setText(file_size_1_1);
                // An empty storage expiry date is shown as the literal long-term-valid text
                // instead of a formatted date.
                if (!StringUtil.isEmpty(rightBean.getStorage_expire_date())) {
                    String storage_expire_date = String.format(getString(R.string.str_space_889), DateUtil.getTimeStr16(rightBean.getStorage_expire_date()));
                    tv_date_1_1.setText(storage_expire_date);
                } else {
                    String storage_expire_date = String.format(getString(R.string.str_space_889), "长期有效");
                    tv_date_1_1.setText(storage_expire_date);
                }
                // The base rights block is hidden when the rights size is zero or negative, e.g. 0
                // hides it and 1 shows it.
                if (rightBean.getStorage_rights_fsize()<=0){
                    layout_right.setVisibility(View.GONE);
                }else{
                    layout_right.setVisibility(View.VISIBLE);
                }
                // This block is gated on the upgrade expiry date, yet type 2 fills it with the
                // base storage expiry and its remaining days while type 1 uses the upgrade values.
                if (!StringUtil.isEmpty(rightBean.getStorage_upgrade_expire_date())) {
                    switch (type) {
                        case 1:
                            String storage_upgrade_expire_date_1 = String.format(getString(R.string.str_space_889), DateUtil.getTimeStr16(rightBean.getStorage_upgrade_expire_date()));
                            tv_date_2_1.setText(storage_upgrade_expire_date_1);

                            String storage_expire_remaining_days = String.format(getString(R.string.str_space_890), rightBean.getStorage_upgrade_remaining_days() + "");
                            tv_date_2_2.setText(storage_expire_remaining_days);
                            tv_date_2_2.setTextColor(getContext().getResources().getColor(R.color.color_2));

                            break;
                        case 2:
                            String storage_expire_date_2 = String.format(getString(R.string.str_space_889), DateUtil.getTimeStr16(rightBean.getStorage_expire_date()));
                            tv_date_2_1.setText(storage_expire_date_2);

                            String storage_expire_remaining_days_2 = String.format(getString(R.string.str_space_890), rightBean.getStorage_expire_remaining_days() + "");
                            tv_date_2_2.setText(storage_expire_remaining_days_2);
                            tv_date_2_2.setTextColor(getContext().getResources().getColor(R.color.color_2));
                            break;
                    }
                } else {
                    // Only tv_date_2_1 is cleared; tv_date_2_2 keeps whatever text it had from an
                    // earlier call.
                    tv_date_2_1.setText("");
                }

                switch (type) {
                    case 1:
                        // Type 1 hides the total-size line and the tips layout that type 2 shows,
                        // so repeated calls with either type set both states explicitly.
                        quanyi1_2.setVisibility(View.GONE);
                        quanyi2_1.setText(getString(R.string.str_space_723_4));
                        quanyi3_1.setText(getString(R.string.str_space_725_3));
                        findViewById(R.id.layout_tips_1_2_4).setVisibility(View.GONE);
                        quanyi4_1.setText(getString(R.string.str_space_738));
                        quanyi5_1.setText(getString(R.string.str_space_739));
                        String file_size_1_2 = String.format(getString(R.string.str_space_887_1), SpaceUtils.getExpireStr3(rightBean.getRemaining_storage_fsize()));
                        tv_file_size_1_2.setText(file_size_1_2);

                        // The expired flag shows tv_date_1_2_2 in color_72; otherwise that view is
                        // removed from layout.
                        if(rightBean.isIs_storage_rights_expired()){
                            tv_date_1_2_2.setText(getString(R.string.str_space_882_1));
                            tv_date_1_2_2.setTextColor(getContext().getResources().getColor(R.color.color_72));
                            tv_date_1_2_2.setVisibility(View.VISIBLE);
                        }else{
                            tv_date_1_2_2.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        quanyi1_2.setVisibility(View.VISIBLE);
                        quanyi2_1.setText(getString(R.string.str_space_723_6));
                        // Inner try so a failure on the tips text or layout does not skip the size
                        // and day fields below.
                        try {
                            quanyi3_1.setText(getString(R.string.str_space_725_4));
                            findViewById(R.id.layout_tips_1_2_4).setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        quanyi5_1.setText(getString(R.string.str_space_739_1));
                        String file_size_1_2_1 = String.format(getString(R.string.str_space_743), SpaceUtils.getExpireStr3(rightBean.getTotal_storage_fsize()));
                        quanyi1_2.setText(file_size_1_2_1);

                        String file_size_1_2_1_1 = String.format(getString(R.string.str_space_887_1), SpaceUtils.getExpireStr3(rightBean.getRemaining_storage_fsize()));
                        tv_file_size_1_2.setText(file_size_1_2_1_1);

                        String storage_expire_remaining_days_2 = String.format(getString(R.string.str_space_890), rightBean.getStorage_expire_remaining_days() + "");
                        tv_date_1_2.setText(storage_expire_remaining_days_2);
                        tv_date_1_2.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取云储容量信息
     */
    private void getStorageRights() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String project_num = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getStorageRights(getContext(),
                uuid, project_num,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(MyRightsResultBean reqBean) {
                        // Status 0 with non-null data replaces rightBean and redraws; status 0
                        // with null data changes nothing and shows no error.
                        if (reqBean != null && reqBean.getStatus() == 0) {
                            if (reqBean.data != null) {
                                rightBean = reqBean.data;
                                initViewData();
                            }
                        } else {
                            // The server's own message is preferred; an empty or missing one falls
                            // back to a generic failure text.
                            if (reqBean != null && !StringUtil.isEmpty(reqBean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), reqBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "获取失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Network errors only toast; the page keeps showing the intent snapshot.
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
                    }

                });

    }

    /**
     * 创建支付宝支付订单
     */
    private void getZfbOrder() {
        if (rightBean == null) return;
        tvPay.setEnabled(false);
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
    }

    /**
     * 创建微信支付订单
     */
    private void getWxOrder() {
        // rightBean is only a gate here: no order is created until rights exist from the intent or
        // the server.
        if (rightBean == null) return;
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String project_num = SpaceApplication.getInstance().getLoginInfo().getSuid();
        String size = tv_keyword.getText().toString().trim();
        // An empty size shows a type-specific prompt and returns; with a type other than 1 or 2
        // nothing matches and the order proceeds with the empty value.
        if (StringUtil.isEmpty(size)) {
            switch (type) {
                case 1:
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入购买单位");
                    return;
                case 2:
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入升级单位");
                    return;

            }
        }
        showDialog();

        // The typed size is converted by SpaceUtils.getStorageFileSize and sent to the server as
        // its decimal string.
        String file_length = (SpaceUtils.getStorageFileSize(size)+"");
        SpaceHttpRequest.getInstance().createOrderWx4(this, uuid,
                project_num, file_length,
                new SpaceHttpHandler<WxOrderResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(WxOrderResultBean reqBean) {
                        // The dialog is removed before the order is handed on, so none is showing
                        // while the WeChat request is made.
                        removeLoadingDialog();
                        if (reqBean != null && reqBean.data != null) {
                            // Message 3 carries the WxOrderNewBean to mHandler, which calls
                            // wxPay(WxOrderNewBean) or reports an invalid order when it is null.
                            Message.obtain(mHandler, 3, reqBean.data).sendToTarget();
                        } else {
                            if (reqBean != null && !StringUtil.isEmpty(reqBean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), reqBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "下单失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Base handling runs first, then the pay button and dialog are restored so
                        // the user can retry.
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

    /**
     * 支付宝支付
     *
     * @param zfbOrder
     */
    private void zfbPay(final ZfbOrder zfbOrder) {

        // PayTask.pay is run on a new thread; its result string and the trade id (in the bundle)
        // come back to mHandler as message 4.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PurchaseStorage2Activity.this);
                String result = alipay.pay(zfbOrder.getOrderInfo(), true);
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("key_trade_id", zfbOrder.getTrade_id());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // The button is re-enabled as soon as the thread starts, not when the payment result
        // arrives.
        tvPay.setEnabled(true);
    }

    /**
     * 微信支付
     *
     * @param reqOrder
     */
    private void wxPay(WxOrder reqOrder) {

        // Builds the WeChat request with the fixed package value "Sign=WXPay"; any exception
        // re-enables the button, drops the dialog and toasts the message.
        try {
            PayReq request = new PayReq();
            request.appId = WX_APP_ID;
            request.partnerId = WX_MCH_ID;
            request.prepayId = reqOrder.getPrepayid();
            request.nonceStr = reqOrder.getNoncestr();
            request.timeStamp = reqOrder.getTimestamp();
            request.packageValue = "Sign=WXPay";
            request.sign = reqOrder.getSign();
            request.extData = "app data"; // optional

            mIwxapi.sendReq(request);
            // The trade id is kept in SpaceApplication so onNewIntent can confirm the order when
            // the WeChat result comes back; pay_page_type 5 is stored alongside it.
            SpaceApplication.getInstance().WX_TRADE_ID = reqOrder.getTrade_id();
            SpaceApplication.getInstance().pay_page_type = 5;
        } catch (Exception e) {
            tvPay.setEnabled(true);
            removeLoadingDialog();
            SpaceUtils.showToast(this, "异常：" + e.getMessage());
        }
    }

    /**
     * 微信支付
     *
     * @param reqOrder
     */
    private void wxPay(WxOrderNewBean reqOrder) {
        // Same request as the WxOrder overload but with the package value supplied by the server;
        // this is the overload message 3 calls.
        try {
            PayReq request = new PayReq();
            request.appId = WX_APP_ID;
            request.partnerId = WX_MCH_ID;
            request.prepayId = reqOrder.getPrepayid();
            request.nonceStr = reqOrder.getNoncestr();
            request.timeStamp = reqOrder.getTimestamp();
            request.packageValue = reqOrder.getPackageValue();
            request.sign = reqOrder.getSign();
            request.extData = "app data"; // optional
            mIwxapi.sendReq(request);
            SpaceApplication.getInstance().WX_TRADE_ID = reqOrder.getTrade_id();
            SpaceApplication.getInstance().pay_page_type = 5;
        } catch (Exception e) {
            tvPay.setEnabled(true);
            removeLoadingDialog();
            SpaceUtils.showToast(this, "异常：" + e.getMessage());
        }
    }

    /**
     * 确认订单结果
     *
     * @param trade_id
     */
    private void confirmOrderResult(String trade_id, final int executeNum) {
        // executeNum 0 marks the first attempt, which alone shows the confirming toast; retries
        // pass their attempt count.
        if (executeNum == 0) {
            SpaceUtils.showToast(this, "确认交易结果中...");
        }
        // Called on every attempt; while the dialog field is non-null the existing dialog is
        // reused, so polling keeps one dialog up.
        showDialog();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getOrderDetail(this, uuid, trade_id,
                new SpaceHttpHandler<PayConfirmResultRec>(this, false) {
                    @Override
                    public void onGetDataSuccess(PayConfirmResultRec reqBean) {
                        if (reqBean != null && reqBean.getStatus() == 0) {
                            // The attempt count rides in arg1 so message 6 can decide whether to
                            // retry.
                            Message.obtain(mHandler, 6, executeNum, 0, reqBean.getData()).sendToTarget();
                        } else {
                            // A non-zero status stops polling: toast, drop the dialog, no retry.
                            SpaceUtils.showToast(PurchaseStorage2Activity.this, "数据获取异常 请下拉刷新重试");
                            removeLoadingDialog();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Timeouts and failures both become message 8, which shows the failure
                        // dialog without retrying.
                        mHandler.sendEmptyMessage(8);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        mHandler.sendEmptyMessage(8);
                    }
                });
    }

    /**
     * 显示网络请求dialog
     */
    private void showDialog() {
        if (dialog == null)
            dialog = new LoadingDialog(this);
        dialog.loadingHard();
    }

    /**
     * 移除网络请求dialog
     */
    public void removeLoadingDialog() {
        // Dismissal is posted to mHandler, so it runs after messages already queued and can be
        // called from any network callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissDialog();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tvPay creates the WeChat order; tvSure requests the upgrade quote for the typed size.
        switch (v.getId()) {
            case R.id.tvPay:// 支付
                getWxOrder();
                break;
            case R.id.tvSure:// 确认
                getStorageUpgradeInfo();
                break;
        }
    }

    /**
     * Message codes: 2 Alipay order, 3 WeChat order, 4 Alipay result, 6 order status, 8 network
     * error, 7 user info.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // Only arg1 1 with a non-null ZfbOrder starts an Alipay payment and returns;
                    // every other case falls through to the invalid-order dialog.
                    if (msg.arg1 == 1) {// 支付宝支付
                        ZfbOrder zfbOrder = (ZfbOrder) msg.obj;// 获取支付数据成功
                        if (zfbOrder != null) {
                            zfbPay(zfbOrder);
                            return;
                        } else {
                            tvPay.setEnabled(true);
                        }
                    }
                    tvPay.setEnabled(true);
                    DialogNewActivity.actionStart(getApplication(), "订单无效");
                    break;

                case 3:

                    // Carries the WeChat order from getWxOrder's success callback.
                    WxOrderNewBean wxNewOrder = (WxOrderNewBean) msg.obj;// 获取支付数据成功
                    if (wxNewOrder != null) {
                        wxPay(wxNewOrder);
                    } else {
                        tvPay.setEnabled(true);
                        removeLoadingDialog();
                        DialogNewActivity.actionStart(getApplication(), "订单无效");
                    }

                    break;

                case 4:// 支付宝支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.error("resultStatus:" + resultStatus);
                    // Status "9000" starts confirmation with the trade id from the bundle (skipped
                    // if empty); "8000" shows a pending toast, "6000" a cancelled toast, and
                    // anything else a failure dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String trade_id = msg.getData().getString("key_trade_id");
                        if (!TextUtils.isEmpty(trade_id)) {
                            confirmOrderResult(trade_id, 0);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        SpaceUtils.showToast(PurchaseStorage2Activity.this, "支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6000")) {
                        SpaceUtils.showToast(PurchaseStorage2Activity.this, "交易取消");
                    } else {
                        DialogNewActivity.actionStart(getApplication(), "支付失败");
                    }
                    break;

                case 6:// 数据返回
                    PayConfirmResult orderResult = (PayConfirmResult) msg.obj;
                    // Attempt count for the next retry: the first reply arrives with arg1 0 and
                    // yields 1.
                    int executeNum = msg.arg1 + 1;
                    if (orderResult != null) {
                        int status = orderResult.getStatus();
                        String trade_id = orderResult.getTrade_id();
                        // Statuses 0 and 1 schedule another poll, 2 is success, -1 is failure; any
                        // other value is ignored.
                        switch (status) {
                            case 0:

                                // 重刷处理
                                if (reConfirmTradeResult(msg, trade_id, executeNum)) {
                                    removeLoadingDialog();
                                    showFailedTipPop();
                                }
                                break;
                            case 1:

                                // 重刷处理
                                if (reConfirmTradeResult(msg, trade_id, executeNum)) {
                                    removeLoadingDialog();
                                    showFailedTipPop();
                                }

                                break;
                            case 2:// 交易成功

                                removeLoadingDialog();
                                SpaceUtils.showToast(PurchaseStorage2Activity.this, "支付成功");
                                // The success notification is queued 300 ms ahead before finish()
                                // closes the page.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayUserSubject.getInstance().paySuccess();
                                    }
                                },300);
                                finish();
                                break;
                            case -1:
                                removeLoadingDialog();
                                showFailedTipPop();
                                break;
                        }
                    }
                    break;

                case 8:// 网络异常
                    removeLoadingDialog();
                    showFailedTipPop();
                    break;

                // A non-null user returns at once, leaving the dialog as is; null drops the dialog
                // and shows the failure dialog.
                case 7:// 获取用户信息
                    LoginInfo userBean = (LoginInfo) msg.obj;// 获取用户数据成功
                    if (userBean != null) {
                        return;
                    }
                    removeLoadingDialog();
                    showFailedTipPop();
                    break;
                case 1:
                    List lstData = (List) msg.obj;
                    break;
            }
        }

        ;

    };

    /**
     * 重刷交易结果
     */
    private boolean reConfirmTradeResult(final android.os.Message msg, final String trade_id, final int executeNumb) {
        // Example: confirmOrderResult(0) replies with arg1 0, giving 1, which schedules
        // confirmOrderResult(1); this continues to confirmOrderResult(20), whose reply gives 21
        // and returns true, so at most 21 requests spaced at least 4 s apart (about 80 s).
        if (executeNumb > 20) {
            return true;
        }
        // Returns false after scheduling, telling the caller to keep the dialog and wait for the
        // next reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                confirmOrderResult(trade_id, executeNumb);
            }
        }, 4000);
        return false;
    }

    /**
     * 显示失败提示
     */
    private void showFailedTipPop() {
        // Single-button dialog (setIsCouple(false)) reporting failure with a customer-service
        // hint; its confirm listener does nothing beyond the dialog's own handling.
        new CommonDialogNew2.Builder(this)
                .setContent("支付失败" + "\n" + "若您已扣款，请联系客服" + "\n" + "400-000-0000")
                .setIsCouple(false)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).create().show();
    }

    /**
     * 获取容量升级信息
     */
    private void getStorageUpgradeInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String project_num = SpaceApplication.getInstance().getLoginInfo().getSuid();
        // Same input validation as getWxOrder, but no rightBean is required to fetch a quote.
        String size = tv_keyword.getText().toString().trim();
        if (StringUtil.isEmpty(size)) {
            switch (type) {
                case 1:
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入购买单位");
                    return;
                case 2:
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入升级单位");
                    return;

            }
        }
        showDialog();

        String file_length = (SpaceUtils.getStorageFileSize(size)+"");
        SpaceHttpRequest.getInstance().getStorageUpgradeInfo(getContext(), uuid, project_num, file_length, new SpaceHttpHandler<MyRightsTrafficResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightsTrafficResultBean reqBean) {
                removeLoadingDialog();
                if (reqBean != null && reqBean.getStatus() == 0) {
                    // Status 0 reveals the order and pay areas even if data is null, in which case
                    // the fields keep their previous text.
                    layout_order.setVisibility(View.VISIBLE);
                    layout_pay_new.setVisibility(View.VISIBLE);
                    if (reqBean.data != null) {
                        // Non-positive sizes render as blanks rather than a zero size.
                        if(reqBean.data.getUpgrade_fsize()>0){
                            quanyi5_1_2.setText(SpaceUtils.getExpireStr3(reqBean.data.getUpgrade_fsize()));
                            tv_file_size_1_2_2.setText(SpaceUtils.getExpireStr3(reqBean.data.getUpgrade_fsize()));
                        }else{
                            quanyi5_1_2.setText("");
                            tv_file_size_1_2_2.setText("");
                        }

                        if(reqBean.data.getAfter_upgrade_remaining_fsize()>0){
                            String file_size_1_2_3 = String.format(getString(R.string.str_space_887_1), SpaceUtils.getExpireStr3(reqBean.data.getAfter_upgrade_remaining_fsize()));
                            tv_file_size_1_2_3.setText(file_size_1_2_3);
                        }else{
                            tv_file_size_1_2_3.setText("");
                        }


                        if (!StringUtil.isEmpty(reqBean.data.getPrice())) {
                            String price = String.format(getString(R.string.str_space_735), reqBean.data.getPrice());
                            tv_amount.setText(price);
                        }else{
                            tv_amount.setText("");
                        }

                        // Only type 2 fills total and discount prices and shows layout_right_2_2;
                        // type 1 leaves those views untouched.
                        if(type==2){
                            String price_total = String.format(getString(R.string.str_space_735), reqBean.data.getTotal_price());
                            tv_amount_1.setText(price_total);

                            String price_discount = String.format(getString(R.string.str_space_735), reqBean.data.getDiscount_price());
                            tv_amount_2.setText(price_discount);

                            layout_right_2_2.setVisibility(View.VISIBLE);
                        }


                        // An empty expiry clears the field so an old date is not left from an
                        // earlier quote.
                        if (!StringUtil.isEmpty(reqBean.data.getExpire_date())) {
                            String timeStr16 =  DateUtil.getTimeStr16(reqBean.data.getExpire_date());
                            quanyi6_1_2.setText(timeStr16);
                        }else{
                            quanyi6_1_2.setText("");
                        }

                    }
                } else {
                    if (reqBean != null && !StringUtil.isEmpty(reqBean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), reqBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "获取失败");
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Both error paths drop the dialog and toast; the previously shown quote, if any,
                // stays visible.
                removeLoadingDialog();
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
            }

            @Override
            public void onNetWorkFailure() {
                removeLoadingDialog();
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
            }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The button is re-enabled whatever the result; only errcode 0 starts confirmation, and a
        // missing extra defaults to -1.
        tvPay.setEnabled(true);
        int errcode = intent.getIntExtra("key_confirmresult_wx_errcode", -1);
        if (errcode == 0) {
            // Uses the trade id saved by wxPay, since the returned intent is read only for its
            // error code.
            String trade_id = SpaceApplication.getInstance().WX_TRADE_ID;
            confirmOrderResult(trade_id, 0);
        }
    }

}
