/*
 * Lets the user buy storage units. It shows the user's current storage rights, asks the server for
 * a price quote for the typed unit count, creates a WeChat payment order, and then polls the
 * server until the trade is confirmed. Network callbacks and payment results are funnelled into
 * mHandler as numbered messages, so the UI reacts in one place. rightBean, type, the loading
 * dialog and tvPay's enabled state are shared across these steps. WeChat results come back through
 * onNewIntent. Alipay results come back through a background thread and message 4.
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
 * 购买存储空间
 */
public class PurchaseStorageActivity extends PBaseActivity implements View.OnClickListener {
    /**
     * tv_file_size_1_2_2, tv_file_size_1_2_3, quanyi5_1_2, quanyi6_1_2 and the two amount labels
     * are written only by getStorageUpgradeInfo from a quote. The other labels here are written by
     * initViewData from rightBean.
     */
    private TextView tv_date_1_2_2,tv_file_size_1_2_2,tv_file_size_1_2_3,
            tv_amount_1, tv_amount_2,//总金额 优惠金额
            tv_date_2_2,//购买单位到期时间
            tv_date_2_1,
            tv_date_1_2,
            tv_date_1_1,
            tv_file_size_1_2,//购买单位存储空间剩余
            tv_file_size_1_1,//购买单位存储空间
            quanyi1,//总的存储空间
            quanyi1_2,//总的存储空间
            quanyi2_1,//升级部分存储空间
            quanyi3_1,//增加的网络流量
            quanyi4_1,//无视文件大小
            quanyi5_1_2,
            quanyi6_1_2,
            quanyi5_1;//文章转发几次

    /**
     * layout_order and layout_pay_new become visible only when a quote succeeds. layout_right
     * hides when the user has no bought storage. layout_right_2_2 appears only for type 2 quotes.
     */
    private LinearLayout layout_order, layout_pay, layout_pay_new, layout_right, layout_right_2_2;
    private TextView tvPay, tvSure, tv_amount;
    private EditText tv_keyword;
    /**
     * Created lazily by showDialog and set back to null by removeLoadingDialog, so each show after
     * a dismiss builds a new dialog.
     */
    private LoadingDialog dialog;

    /**
     * Registered in initData; wxPay sends the payment request through it.
     */
    private IWXAPI mIwxapi;
    /**
     * The current rights snapshot comes first from the intent extra, which may be absent, and is
     * then replaced by the server copy in getStorageRights. getWxOrder does nothing while it is
     * null.
     */
    private MyRightsBean rightBean;
    private WxOrderNewBean orderBean;

    /**
     * Read from the intent with a default of 0. With 0, no title is set, and the empty-input
     * checks in getWxOrder and getStorageUpgradeInfo let an empty entry through to the size
     * conversion.
     */
    private int type;//1=服务器存储空间 2=服务器附加存储空间

    /**
     * Passing a rights snapshot lets initViewData fill the labels before the network refresh
     * returns.
     */
    public static void actionStart(Context context, MyRightsBean bean, int type) {
        Intent intent = new Intent(context, PurchaseStorageActivity.class);
        intent.putExtra("rights_bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Without a snapshot, the labels stay empty and the pay button does nothing until
     * getStorageRights delivers rightBean.
     */
    public static void actionStart(Context context,int type) {
        Intent intent = new Intent(context, PurchaseStorageActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Dispatcher for network and payment results: 2 is an Alipay order, 3 a WeChat order, 4 a raw
     * Alipay result, 6 an order status poll reply, 7 login info, and 8 a failed status query.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<MyRightsBean> list = (List<MyRightsBean>) msg.obj;//没用到
                    break;
                case 2:
                    // Only arg1 == 1 with a non-null order starts Alipay and returns early. Every
                    // other case re-enables tvPay and shows the invalid-order dialog.
                    if (msg.arg1 == 1) {//arg1=1阿里
                        ZfbOrder bean = (ZfbOrder) msg.obj;
                        if (bean != null) {
                            zfbPay(bean);
                            return;
                        } else {
                            tvPay.setEnabled(true);
                        }
                    }
                    tvPay.setEnabled(true);
                    DialogNewActivity.actionStart(getApplication(), "订单无效");
                    break;
                case 3:
                    // A non-null order goes to the WxOrderNewBean overload of wxPay. The loading
                    // dialog was already removed when the order request returned, so only the null
                    // branch removes it here.
                    WxOrderNewBean wxOrder = (WxOrderNewBean) msg.obj;
                    if (wxOrder != null) {
                        wxPay(wxOrder);
                    } else {
                        tvPay.setEnabled(true);
                        removeLoadingDialog();
                        DialogNewActivity.actionStart(getApplication(), "订单无效");
                    }
                    break;
                case 4:
                    Bundle bundle = msg.getData();
                    String tradeId = "";
                    // PayResult parses the raw string returned by PayTask.pay. Per the toasts
                    // below, 8000 means the result is still being confirmed and 6000 a cancelled
                    // trade; any other code except 9000 is reported as a failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();//判断resultStatus 为9000表示支付成功
                    LogUtils.error("resultStatus:"+resultStatus);
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            SpaceUtils.showToast(PurchaseStorageActivity.this, "支付结果确认中");
                        } else {
                            if (TextUtils.equals(resultStatus, "6000")) {
                                SpaceUtils.showToast(PurchaseStorageActivity.this, "交易取消");
                            } else {
                                DialogNewActivity.actionStart(getApplication(), "支付失败");
                            }
                        }
                    } else {
                        // On 9000, the server is asked to confirm the trade, with the poll count
                        // starting at 0. A missing bundle or an empty trade id skips confirmation
                        // without any message.
                        if (bundle != null) {
                            tradeId = bundle.getString("key_trade_id");
                            if (!TextUtils.isEmpty(tradeId)) {
                                confirmOrderResult(tradeId, 0);
                            }
                        }

                    }
                    break;
                case 6: {//订单查询结果
                    PayConfirmResult confirmResult = (PayConfirmResult) msg.obj;
                    // arg1 carries the count sent by confirmOrderResult. The first reply (sent
                    // with 0) yields 1, the retry scheduled with 1 yields 2, and so on.
                    int executeNumb = msg.arg1 + 1;//轮询次数
                    if (confirmResult != null) {
                        int confirmStatus = confirmResult.getStatus();
                        tradeId = confirmResult.getTrade_id();
                        // -1 is a definite failure, 0 and 1 are still pending and are polled
                        // again, and 2 is success. No branch handles other values or a null
                        // result.
                        switch (confirmStatus) {
                            case -1:
                                removeLoadingDialog();
                                showFailedTipPop();
                                break;
                            case 0:
                                // reConfirmTradeResult returns true only once the retry budget is
                                // used up; only then is the dialog removed and the failure tip
                                // shown.
                                if (reConfirmTradeResult(msg, tradeId, executeNumb)) {
                                    removeLoadingDialog();
                                    showFailedTipPop();
                                }
                                break;
                            case 1:
                                if (reConfirmTradeResult(msg, tradeId, executeNumb)) {
                                    removeLoadingDialog();
                                    showFailedTipPop();
                                }
                                break;
                            case 2:
                                removeLoadingDialog();
                                SpaceUtils.showToast(PurchaseStorageActivity.this, "支付成功");
                                // The success notification is posted 300 ms later, while finish()
                                // runs right away.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //通知支付成功
                                        PayUserSubject.getInstance().paySuccess();
                                    }
                                }, 300);

                                finish();
                                break;
                        }
                    }
                    break;
                }
                case 7:
                    // A non-null login info only breaks out. A null one falls through into case 8
                    // and is handled like a failed confirmation.
                    LoginInfo loginInfo = (LoginInfo) msg.obj;
                    if (loginInfo != null) {
                        break;
                    }
                // Sent by confirmOrderResult on timeout or network failure; it ends polling at
                // once with the failure tip.
                case 8://获取确认结果超时或失败
                    removeLoadingDialog();
                    showFailedTipPop();
                    break;
            }
        }
    };

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_purchase_stroage;
    }

    @Override
    protected void findViews() {
        findTitleView();

        tv_date_1_2_2 = findViewById(R.id.tv_date_1_2_2);
        tv_file_size_1_2_2 = findViewById(R.id.tv_file_size_1_2_2);
        tv_file_size_1_2_3 = findViewById(R.id.tv_file_size_1_2_3);
        layout_right_2_2 = findViewById(R.id.layout_right_2_2);
        layout_right = findViewById(R.id.layout_right);

        tv_date_2_2 = findViewById(R.id.tv_date_2_2);//购买单位到期时间
        tv_date_2_1 = findViewById(R.id.tv_date_2_1);
        tv_date_1_2 = findViewById(R.id.tv_date_1_2);
        tv_date_1_1 = findViewById(R.id.tv_date_1_1);
        tv_file_size_1_2 = findViewById(R.id.tv_file_size_1_2);//购买单位存储空间剩余
        tv_file_size_1_1 = findViewById(R.id.tv_file_size_1_1);//购买单位存储空间
        quanyi1 = findViewById(R.id.quanyi1);//总的存储空间
        quanyi1_2 = findViewById(R.id.quanyi1_2);//总的存储空间

        quanyi2_1 = findViewById(R.id.quanyi2_1);//升级部分存储空间
        quanyi3_1 = findViewById(R.id.quanyi3_1);//增加的网络流量
        quanyi4_1 = findViewById(R.id.quanyi4_1);
        quanyi5_1 = findViewById(R.id.quanyi5_1);//文章转发次数
        tvPay = findViewById(R.id.tvPay);
        layout_order = findViewById(R.id.layout_order);
        layout_pay = findViewById(R.id.layout_pay);
        layout_pay_new = findViewById(R.id.layout_pay_new);
        tvSure = findViewById(R.id.tvSure);
        tv_keyword = findViewById(R.id.tv_keyword);
        tv_amount = findViewById(R.id.tv_amount);//原价
        tv_amount_1 = findViewById(R.id.tv_amount_1);//总金额
        tv_amount_2 = findViewById(R.id.tv_amount_2);//优惠金额

        quanyi5_1_2 = findViewById(R.id.quanyi5_1_2);
        quanyi6_1_2 = findViewById(R.id.quanyi6_1_2);
    }

    @Override
    protected void setListener() {
        tvPay.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Touching the unit field hides the quote's pay panel until tvSure fetches a new quote for
        // the edited amount. Returning false lets the EditText still receive the touch and take
        // focus.
        tv_keyword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_pay_new.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The app is registered with WeChat before any payment request is built.
        mIwxapi = WXAPIFactory.createWXAPI(this, null);
        mIwxapi.registerApp("YOUR_WX_APP_ID");
        tvTitleBack.setText(getString(R.string.str_back_1));

        // This is null when the page was opened through the type-only actionStart.
        rightBean = (MyRightsBean) getIntent().getSerializableExtra("rights_bean");
        type = getIntent().getIntExtra("type",0);

        //type=1：购买单位 type=2：升级单位
        switch (type) {
            case 1:
                setTitleCenterText(getString(R.string.str_space_736));
                break;
            // Type 2 is served by PurchaseStorage2Activity, so this page opens it and finishes.
            // initViewData and getStorageRights below still run, because the case does not return.
            case 2:
                setTitleCenterText(getString(R.string.str_space_737));
                PurchaseStorage2Activity.actionStart(PurchaseStorageActivity.this, 2);
                finish();
                break;
        }

        // Fills the labels from the intent snapshot now; getStorageRights fills them again once
        // the server copy arrives.
        initViewData();
        getStorageRights();
    }

    private void initViewData() {
        // Any exception while filling the labels is caught and printed, so labels set before the
        // failure keep their new text and later ones stay as they were.
        try {


        if (rightBean != null) {
            // getExpireStr3 formats each size value shown by this method.
            quanyi1.setText(String.format(getString(R.string.str_space_722), SpaceUtils.getExpireStr3(rightBean.getUsed_storage_fsize())));//type=1,2


            ///相同部分
            tv_file_size_1_1.setText(String.format(getString(R.string.str_space_886_1), SpaceUtils.getExpireStr3(rightBean.getStorage_rights_fsize())));//购买单位和流量，
            // An empty expiry date is shown as long-term validity instead of being formatted.
            if (!StringUtil.isEmpty(rightBean.getStorage_expire_date())) {
                tv_date_1_1.setText(String.format(getString(R.string.str_space_889), DateUtil.getTimeStr16(rightBean.getStorage_expire_date())));//购买单位和流量，
            }else{
                tv_date_1_1.setText(String.format(getString(R.string.str_space_889), "长期有效"));//购买单位和流量，
            }

            // Zero or negative bought storage hides the whole rights block.
            if (rightBean.getStorage_rights_fsize() <= 0) {
                layout_right.setVisibility(View.GONE);
            }else{
                layout_right.setVisibility(View.VISIBLE);
            }

            // This runs only when an upgrade expiry exists. Type 1 shows that upgrade date and its
            // remaining days; type 2 shows the base storage date and its remaining days. Without
            // an upgrade expiry, tv_date_2_1 is cleared but tv_date_2_2 keeps whatever it held.
            if (!StringUtil.isEmpty(rightBean.getStorage_upgrade_expire_date())) {
                switch (type) {
                    case 1://购买存储空间，显示升级购买的到期时间，存储空间，
                        String s0=String.format(getString(R.string.str_space_889), DateUtil.getTimeStr16(rightBean.getStorage_upgrade_expire_date()));//购买单位和流量，
                        tv_date_2_1.setText(s0);

                        String s=String.format(getString(R.string.str_space_890), "" + rightBean.getStorage_upgrade_remaining_days());
                        tv_date_2_2.setText(s);//升级购买单位和流量，
                        tv_date_2_2.setTextColor(getContext().getResources().getColor(R.color.color_2));

                        break;
                    case 2://升级单位 显示 存储空间有效期(到期时间，剩余天数)，购买的单位
                        String s1=String.format(getString(R.string.str_space_889), DateUtil.getTimeStr16(rightBean.getStorage_expire_date()));//购买单位和流量，
                        tv_date_2_1.setText(s1);

                        String s2=String.format(getString(R.string.str_space_890), "" + rightBean.getStorage_expire_remaining_days());
                        tv_date_2_2.setText(s2);//升级购买单位和流量，
                        tv_date_2_2.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        break;
                }
            }else{
                tv_date_2_1.setText("");
            }

            ///不同部分
            switch (type) {
                case 1://购买存储空间
                    // Type 1 hides the total-storage line and the tips row.
                    quanyi1_2.setVisibility(View.GONE);
                    quanyi2_1.setText(getString(R.string.str_space_723_4));//购买增加流量时 提示加XX单位
                    quanyi3_1.setText(getString(R.string.str_space_725_3));
                    findViewById(R.id.layout_tips_1_2_4).setVisibility(View.GONE);

                    quanyi4_1.setText(getString(R.string.str_space_738));
                    quanyi5_1.setText(getString(R.string.str_space_739));

                    tv_file_size_1_2.setText(String.format(getString(R.string.str_space_887_1),SpaceUtils.getExpireStr3(rightBean.getRemaining_storage_fsize())));//显示未足的 流量
                    // The expiry notice appears only when the server flags the purchased rights as
                    // expired.
                    if (rightBean.isIs_storage_rights_expired()) {
                        tv_date_1_2_2.setText(getString(R.string.str_space_882_2));
                        tv_date_1_2_2.setTextColor(getContext().getResources().getColor(R.color.color_72));
                        tv_date_1_2_2.setVisibility(View.VISIBLE);
                    }else{
                        tv_date_1_2_2.setVisibility(View.GONE);
                    }
                    break;
                case 2://升级附加流量 有总存储空间
                    // Type 2 additionally shows the total storage and the base storage's remaining
                    // days.
                    quanyi1_2.setVisibility(View.VISIBLE);
                    quanyi2_1.setText(getString(R.string.str_space_723_6));//购买增加流量时 提示加XX单位
                    // This inner guard means a failure here does not stop the remaining type 2
                    // labels from being set.
                    try {
                        quanyi3_1.setText(getString(R.string.str_space_725_4));
                        findViewById(R.id.layout_tips_1_2_4).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    quanyi5_1.setText(getString(R.string.str_space_739_1));
                    quanyi1_2.setText(String.format(getString(R.string.str_space_743), SpaceUtils.getExpireStr3(rightBean.getTotal_storage_fsize())));

                    tv_file_size_1_2.setText(String.format(getString(R.string.str_space_887_1),SpaceUtils.getExpireStr3(rightBean.getRemaining_storage_fsize())));//type=1,2

                    String s3=String.format(getString(R.string.str_space_890), "" + rightBean.getStorage_expire_remaining_days());
                    tv_date_1_2.setText(s3);
                    tv_date_1_2.setTextColor(getContext().getResources().getColor(R.color.color_2));
                    break;

            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取存储空间能力套餐信息
     */
    private void getStorageRights() {
        // getLoginInfo() is dereferenced directly for uuid and suid, so a logged-in user is
        // expected.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getStorageRights(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightsResultBean bean) {
                // Status 0 with data replaces rightBean and redraws the labels. Status 0 without
                // data keeps the old snapshot and shows nothing.
                if (bean != null && bean.getStatus() == 0) {
                    if (bean.data != null) {
                        rightBean = bean.data;
                        initViewData();
                    }
                } else {
                    // The server's message is preferred; a null bean or an empty message falls
                    // back to a generic failure text.
                    if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), bean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "获取失败");
                    }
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

    private void getZfbOrder() {
        if (rightBean != null) {
            tvPay.setEnabled(false);
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        }
    }

    /**
     * 获取微信订单
     */
    private void getWxOrder() {
        // Nothing happens until rightBean is available.
        if (rightBean != null) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
            String storage_size=tv_keyword.getText().toString().trim();

            // An empty entry stops here with a prompt worded for the current type.
            if (StringUtil.isEmpty(storage_size)) {
                if (type ==1) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入购买单位");
                    return;
                } else if (type ==2) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入升级单位");
                    return;
                }
            }

            // Every callback of the request below removes this dialog again: success, failure and
            // timeout.
            showDialog();

                // The typed unit count is converted by SpaceUtils.getStorageFileSize and sent in
                // its string form, the same way getStorageUpgradeInfo sends it.
                storage_size=""+SpaceUtils.getStorageFileSize(storage_size);
                SpaceHttpRequest.getInstance().createOrderWx4(this, uuid, suid,storage_size, new SpaceHttpHandler<WxOrderResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(WxOrderResultBean bean) {
                        removeLoadingDialog();
                        // On success the order goes to mHandler as message 3, so wxPay is called
                        // from the handler rather than from this callback.
                        if (bean != null && bean.data != null) {
                            Message.obtain(mHandler, 3, bean.data).sendToTarget();
                        } else {
                            if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                  DialogNewActivity.actionStart(getContext(), bean.getMessage());
                            } else {
                                  DialogNewActivity.actionStart(getContext(), "下单失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // super runs the base handler's failure behaviour first; then the button
                        // and the dialog are restored.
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
     * 支付宝支付
     */
    private void zfbPay(final ZfbOrder order) {
        // orderInfo is passed to PayTask.pay unchanged.
        final String orderInfo = order.getOrderInfo();   // 订单信息

        // PayTask.pay returns only when the Alipay flow ends, so it runs on its own thread. Its
        // raw result reaches mHandler as message 4, with the trade id in the bundle for the
        // confirmation step in case 4.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PurchaseStorageActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("key_trade_id", order.getTrade_id());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // This runs as soon as the thread starts, not after the payment ends.
        tvPay.setEnabled(true);
    }

    /**
     * 微信支付
     */
    private void wxPay(WxOrder order) {
        // Builds a PayReq from the server order with the fixed package value "Sign=WXPay". The
        // trade id is stored on the application object because the result returns later through
        // onNewIntent, which reads WX_TRADE_ID.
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
            SpaceApplication.getInstance().WX_TRADE_ID = order.getTrade_id();
            SpaceApplication.getInstance().pay_page_type = 4;
        } catch (Exception e) {
            tvPay.setEnabled(true);
            removeLoadingDialog();
            SpaceUtils.showToast(this, "异常：" + e.getMessage());
        }
    }
    /**
     * 微信支付
     */
    private void wxPay(WxOrderNewBean order) {
        // Same as the WxOrder overload, except that the package value comes from the server order.
        // Message 3 calls this overload.
        try {
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = "YOUR_WX_PARTNER_ID";
            req.prepayId = order.getPrepayid();
            req.nonceStr = order.getNoncestr();
            req.timeStamp = order.getTimestamp();
            req.packageValue = order.getPackageValue();
            req.sign = order.getSign();
            req.extData = "app data"; // optional
            mIwxapi.sendReq(req);
            // WX_TRADE_ID must be set here for onNewIntent to confirm this order. pay_page_type is
            // stored alongside it on the shared application object.
            SpaceApplication.getInstance().WX_TRADE_ID = order.getTrade_id();
            SpaceApplication.getInstance().pay_page_type = 4;
        } catch (Exception e) {
            // Any failure while building or sending the request restores the button and the
            // dialog, and shows the exception message.
            tvPay.setEnabled(true);
            removeLoadingDialog();
            SpaceUtils.showToast(this, "异常：" + e.getMessage());
        }
    }

    /**
     * 确认订单是否为支付成功
     */
    private void confirmOrderResult(String tradeId, int executeNumb) {
        // Only the first query, with count 0, shows the confirming toast; retries stay quiet.
        if (executeNumb == 0) {
            SpaceUtils.showToast(this, "确认交易结果中...");
        }
        // Called on every poll; showDialog reuses the existing dialog if one is still present.
        showDialog();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getOrderDetail(this, uuid, tradeId, new SpaceHttpHandler<PayConfirmResultRec>(this, false) {
            @Override
            public void onGetDataSuccess(PayConfirmResultRec payConfirmResultRec) {
                if (payConfirmResultRec != null && payConfirmResultRec.getStatus() == 0) {
                    // The count is passed back as arg1 so that case 6 can increment it.
                    Message.obtain(mHandler, 6, executeNumb, 0, payConfirmResultRec.getData()).sendToTarget();
                } else {
                    // A non-zero status ends polling here with a toast, without showing the
                    // failure tip.
                    SpaceUtils.showToast(PurchaseStorageActivity.this, "数据获取异常 请下拉刷新重试");
                    removeLoadingDialog();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Timeout and network failure both end the poll through message 8.
                mHandler.sendEmptyMessage(8);
            }

            @Override
            public void onNetWorkFailure() {
                mHandler.sendEmptyMessage(8);
            }
        });
    }


    /**
     * 显示dialog  正在确认中
     */
    private void showDialog() {
        // A dialog is created only when none exists; loadingHard is then called on it in either
        // case.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.loadingHard();
    }

    public void removeLoadingDialog() {
        // Dismissal is posted through mHandler, so it runs on the handler's thread after any
        // message already queued, even when called from a network callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissDialog();
                    // Clearing the field makes the next showDialog build a fresh dialog.
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // tvPay starts a WeChat order; tvSure fetches the quote for the entered units.
        if (viewId == R.id.tvPay) {
            getWxOrder();
        } else if (viewId == R.id.tvSure) {
            getStorageUpgradeInfo();
        }
    }


    /**
     * 再次确认订单交易结果
     */
    private boolean reConfirmTradeResult(Message msg, final String tradeId, int executeNumb) {
        // Worked count: the first query sends 0 and case 6 turns it into 1. Retries are scheduled
        // for counts 1 through 20, so there are at most 21 queries with 20 waits of 4 seconds,
        // about 80 seconds, before count 21 returns true.
        if (executeNumb > 20) {
            return true;
        }
        // Each retry waits 4 seconds and reuses the same trade id.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //再次获取确认订单结果
                confirmOrderResult(tradeId, executeNumb);
            }
        }, 4 * 1000);
        return false;
    }

    /**
     * 显示失败消息Tip
     */
    private void showFailedTipPop() {
        // Shows a one-button dialog saying the payment failed and asking the user to contact
        // support if they were charged. The confirm listener does nothing further.
        new CommonDialogNew2.Builder(this)
                .setContent("支付失败\n若您已扣款，请联系客服\n400-000-0000")
                .setIsCouple(false)//设置一个按钮
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).create().show();
    }

    /**
     * 获取存储空间升级信息
     */
    private void getStorageUpgradeInfo() {
        // Uses the same login and empty-input checks as getWxOrder, but this method runs even when
        // rightBean is null.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        String storage_size=tv_keyword.getText().toString().trim();

        if (StringUtil.isEmpty(storage_size)) {
            if (type ==1) {
                DialogNewActivity.actionStart(getApplicationContext(), "请输入购买单位");
                return;
            } else if (type ==2) {
                DialogNewActivity.actionStart(getApplicationContext(), "请输入升级单位");
                return;
            }
        }

        showDialog();

        // Converted the same way as in getWxOrder, so the quote and the order are built from the
        // same size.
        storage_size=""+SpaceUtils.getStorageFileSize(storage_size);
        SpaceHttpRequest.getInstance().getStorageUpgradeInfo(getContext(), uuid, suid,storage_size, new SpaceHttpHandler<MyRightsTrafficResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightsTrafficResultBean bean) {
                removeLoadingDialog();
                if (bean != null && bean.getStatus() == 0) {
                    // A successful status reveals the order and pay panels even when data is null;
                    // in that case their labels keep their earlier values.
                    layout_order.setVisibility(View.VISIBLE);
                    layout_pay_new.setVisibility(View.VISIBLE);
                    if (bean.data != null) {

                        // Non-positive sizes clear the labels instead of showing a zero size.
                        if (bean.data.getUpgrade_fsize() > 0) {//说明有升级流量部分
                            quanyi5_1_2.setText(SpaceUtils.getExpireStr3(bean.data.getUpgrade_fsize()));
                            tv_file_size_1_2_2.setText(SpaceUtils.getExpireStr3(bean.data.getUpgrade_fsize()));
                        } else {
                            quanyi5_1_2.setText("");
                            tv_file_size_1_2_2.setText("");
                        }
                        if (bean.data.getAfter_upgrade_remaining_fsize() > 0) {
                            tv_file_size_1_2_3.setText(String.format(getString(R.string.str_space_887_1),SpaceUtils.getExpireStr3(bean.data.getAfter_upgrade_remaining_fsize())));
                        } else {
                            tv_file_size_1_2_3.setText("");
                        }
                        if (!StringUtil.isEmpty(bean.data.getPrice())) {
                            tv_amount.setText(String.format(getString(R.string.str_space_735), bean.data.getPrice()));
                        } else {
                            tv_amount.setText("");
                        }
                        // Only type 2 shows the total and discount amounts and their row.
                        if (type == 2) {//type=2 增加存储空间 这里显示 总金额和优惠金额
                            tv_amount_1.setText(String.format(getString(R.string.str_space_735), bean.data.getTotal_price()));
                            tv_amount_2.setText(String.format(getString(R.string.str_space_735), bean.data.getDiscount_price()));
                            layout_right_2_2.setVisibility(View.VISIBLE);
                        }
                        // An empty expiry date clears the validity label.
                        if (!StringUtil.isEmpty(bean.data.getExpire_date())) {
                            String validDate = DateUtil.getTimeStr16(bean.data.getExpire_date());

                            quanyi6_1_2.setText(validDate);
                        } else {
                            quanyi6_1_2.setText("");
                        }
                    }
                } else {
                    if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), bean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "获取失败");
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Timeout and failure both remove the dialog before showing their toast.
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
        // The button is re-enabled first, because the WeChat flow returns here whatever its
        // outcome.
        tvPay.setEnabled(true);
        //获取微信支付确认结果
        int errCode = intent.getIntExtra("key_confirmresult_wx_errcode", -1);
        // The extra defaults to -1 when absent, so only an explicit 0 starts polling, using the
        // trade id stored by wxPay.
        if (errCode == 0) {
            //如果是正常的支付结果,查询订单结果
            confirmOrderResult(SpaceApplication.getInstance().WX_TRADE_ID, 0);
        }
    }
}
