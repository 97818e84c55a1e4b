/*
 * A withdrawal-details screen: it shows the user's bound WeChat identity, start date and
 * withdrawable balance, and lets the user submit a withdrawal. Each onResume fires three
 * independent requests: withdraw info, TPlan user info and rights. Each success stores its bean in
 * a field and re-renders through initViewData, which draws only the parts whose beans are
 * non-null, so the replies may arrive in any order. initViewData also derives str_price, the
 * capped amount that clickWithdraw later submits, so a withdrawal needs the withdraw-info reply to
 * have rendered first.
 */
package cc.xwg.space.ui.tplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.bean.WithdrawDetail2ResultBean;
import cc.xwg.space.bean.WithdrawDetailBean;
import cc.xwg.space.bean.WithdrawDetailResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigDecimal;

/**
 * 推客提现详情
 */
public class TPlanWithdrawDetailActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * Seeded from the launching intent in initData, then replaced by the TPlan user-info reply;
     * when null, the WeChat, date and name section is not drawn.
     */
    private TPlanBean planBean1;
    /**
     * Rights reply holding the WeChat bind flag and WeChat user; null until getMyRights2 succeeds.
     */
    private MyRightsBean myRightsBean;
    /**
     * Balance reply; clickWithdraw does nothing while this is null.
     */
    private WithdrawDetailBean withdrawDetailBean;
    /**
     * Amount to submit, derived in initViewData from the available balance capped at 200; stays
     * unset while the balance is negative or not yet loaded.
     */
    private String str_price;

    /**
     * Passes the bean under "key_tplan_bean", the same key initData reads back.
     */
    public static void actionStart(Context context, TPlanBean tPlanBean) {
        Intent intent = new Intent(context, TPlanWithdrawDetailActivity.class);
        intent.putExtra("key_tplan_bean", tPlanBean);
        context.startActivity(new Intent(intent));
    }
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_tplan_withdraw_detail;
    }

    private CheckBox ck;
    private TextView name;
    private TextView tv_name2;
    private TextView tv_date;
    private ImageView ivHead;
    private TextView tv_bindwx;
    private TextView tv_date_1;
    private TextView tv_date_2;
    private TextView tv_date_3;

    @Override
    protected void findViews() {
        findTitleView();

        ck = (CheckBox)findViewById(R.id.ck);
        name = (TextView)findViewById(R.id.name);
        tv_name2 = (TextView)findViewById(R.id.tv_name2);
        tv_date = (TextView)findViewById(R.id.tv_date);
        ivHead = (ImageView)findViewById(R.id.ivHead);

        tv_bindwx = (TextView)findViewById(R.id.tv_bindwx);
        tv_date_1 = (TextView)findViewById(R.id.tv_date_1);
        tv_date_2 = (TextView)findViewById(R.id.tv_date_2);
        tv_date_3 = (TextView)findViewById(R.id.tv_date_3);
    }

    @Override
    protected void setListener() {
        tv_bindwx.setOnClickListener(this);

        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleCenter.setText(getString(R.string.str_space_1054));
        tvTitleBack.setText(getString(R.string.str_back_1));

        // Gives a first render before any network reply, using the bean from the caller.
        planBean1 = (TPlanBean)getIntent().getSerializableExtra("key_tplan_bean");

        // Here only planBean1 can be set, so initViewData draws the date section, with the unbound
        // WeChat label and no nickname until the rights reply arrives.
        initUserDataView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the WeChat bind screen, so the bind
        // state and balance are fetched again.
        getIncomeWithdrawInfo();
        getSpaceTPlanUserInfo();
        getMyRights2();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bindwx) {// 绑定微信
            TPlanWebChatBindNewActivity.actionStart(this);
        } else if (id == R.id.tv_record) {// 提现记录
            // The record button just closes this screen, returning to whatever screen is below it.
            finish();
        } else if (id == R.id.tv_withdraw) {// 立即提现
            clickWithdraw();
        }
    }
    /**
     * Re-renders from whichever of the three beans are present; it is called after each reply, so
     * it must cope with any mix of null fields.
     */
    private void initViewData() {

        if (planBean1 != null){

            // 绑定微信
            if (myRightsBean != null && myRightsBean.isIs_bind_wechat()){
                // The bind label depends on both planBean1 and myRightsBean here; getMyRights2
                // sets the same label again on its own, so it also shows when planBean1 is null.
                tv_bindwx.setText(getString(R.string.str_space_1064));
                tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));
            }else {
                tv_bindwx.setText(getString(R.string.str_space_1063));
                tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
            }

            // 时间
            if (!StringUtil.isEmpty(planBean1.getStart_at())){
                // The start time is formatted by DateUtil.getTimeStr15 and then put into the
                // str_space_1065 template.
                String str=String.format(getString(R.string.str_space_1065), DateUtil.getTimeStr15(planBean1.getStart_at()));
                tv_date.setText(str);
            }

            // 头像、昵称
            if (myRightsBean != null && myRightsBean.getWechat_user() != null && !StringUtil.isEmpty(myRightsBean.getWechat_user().getFaceimg())){
                // Loads the WeChat avatar with rounded corners of radius 20, using default_icon
                // while loading, for an empty URI and on failure.
                ImageLoader.getInstance().displayImage(myRightsBean.getWechat_user().getFaceimg(), ivHead,new DisplayImageOptions.Builder().
                        showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)) //设置圆角
                        .build());
            }
            // When the WeChat name is missing, the name view keeps its earlier text and only
            // tv_name2 is hidden.
            if (myRightsBean != null && myRightsBean.getWechat_user()  != null && !StringUtil.isEmpty(myRightsBean.getWechat_user().getName())){
                name.setText(myRightsBean.getWechat_user().getName());
                tv_name2.setVisibility(View.VISIBLE);
            }else {
                tv_name2.setVisibility(View.GONE);
            }
        }

        // 余额等赋值
        if (withdrawDetailBean != null){
            // Shows the full available balance, unchanged, in the str_space_1045 template.
            String str_1=String.format(getString(R.string.str_space_1045), withdrawDetailBean.getAvailable_withdraw_price());
            tv_date_1.setText(str_1);


            // BigDecimal is used for the 200 comparison so string amounts compare exactly, for
            // example "200.00" equals 200.
            BigDecimal data=new BigDecimal(withdrawDetailBean.getAvailable_withdraw_price());
            BigDecimal c_data=new BigDecimal("200");

            // The parsed double is used only to test the sign; a non-numeric balance string makes
            // the BigDecimal constructor above throw instead.
            double double_price=Double.parseDouble(withdrawDetailBean.getAvailable_withdraw_price());

            // Zero counts as withdrawable: for "0" the checkbox stays visible and str_price
            // becomes "0".
            if (double_price >= 0){
                ck.setVisibility(View.VISIBLE);
                // For example, a balance of "350.5" gives str_price "200" and the str_space_1142
                // hint, while "120.00" keeps "120.00" as str_price and shows str_space_1143.
                if (data.compareTo(c_data) >= 0) {// 大于等于200
                    str_price = "200";
                    String str_2=String.format(getString(R.string.str_space_1045), str_price);
                    tv_date_2.setText(str_2);
                    tv_date_3.setText(getString(R.string.str_space_1142));
                }else {
                    str_price = withdrawDetailBean.getAvailable_withdraw_price();
                    String str_2=String.format(getString(R.string.str_space_1045), str_price);
                    tv_date_2.setText(str_2);
                    tv_date_3.setText(getString(R.string.str_space_1143));
                }

            }else {// 没钱提现
                // For a negative balance str_price is left as it was, so an amount from an earlier
                // render can remain.
                ck.setVisibility(View.GONE);
            }

        }

    }
    /**
     * Any exception from the first render is printed and dropped; later renders from the reply
     * callbacks call initViewData directly, without this catch.
     */
    private void initUserDataView(){
        try {
            initViewData();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**********************************************************************
     * 网络请求
     **********************************************************************/
    /**
     * 推客提现详情
     */
    private void getIncomeWithdrawInfo(){
        // The uuid of the logged-in user identifies the account for the balance request; the false
        // flag is passed to the handler unchanged.
        String uuid = SpaceApplication.getInstance()
                .getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getIncomeWithdrawInfo(getContext(),uuid,
                new SpaceHttpHandler<WithdrawDetailResultBean>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(WithdrawDetailResultBean result) {
                        // Status 0 means success; otherwise the server message is shown in a
                        // dialog, or a generic retry toast when there is no message.
                        if(result != null && result.getStatus() == 0){
                            if (result.data != null) {
                                // A successful reply with null data leaves the previous balance
                                // and display as they were.
                                withdrawDetailBean = result.data ;
                                initViewData();
                            }
                        }else if(result!=null && !StringUtil.isEmpty(result.getMessage())){
                            DialogNewActivity.actionStart(TPlanWithdrawDetailActivity.this, result.getMessage());
                        }else{
                            SpaceUtils.showToast(TPlanWithdrawDetailActivity.this, "获取失败，请稍候再试。");
                        }
                    }
                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();

                    }
                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();

                    }
                });
    }
    /**
     * 立即提现
     */
    private void clickWithdraw() {
        // Without a balance reply there is nothing to submit, and the tap is silently ignored.
        if (withdrawDetailBean == null) return ;
        // str_price is set only by initViewData after a non-negative balance; until then the
        // no-amount dialog is shown.
        if (!StringUtil.isEmpty(str_price)){
            BigDecimal c_data=new BigDecimal("5000");
            BigDecimal data=new BigDecimal(str_price);

            // Amounts of 5000 or more are refused locally with the str_space_1144 dialog, and no
            // request is sent.
            if (data.compareTo(c_data) >= 0){
                DialogNewActivity.actionStart(TPlanWithdrawDetailActivity.this,getString(R.string.str_space_1144));
            }else {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid() ;
                // Submits str_price, the capped amount, rather than the full balance; this handler
                // is built with true, unlike the three fetch handlers.
                SpaceHttpRequest.getInstance().withdrawIncomeBill(TPlanWithdrawDetailActivity.this, uuid,str_price,
                        new SpaceHttpHandler<WithdrawDetail2ResultBean>(TPlanWithdrawDetailActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(WithdrawDetail2ResultBean result) {
                                if (result != null && result.getStatus() == 0) {
                                    // On success an OK popup is anchored on the title view; only
                                    // its okClick closes the screen, and the other two callbacks
                                    // do nothing.
                                    PopupWindowUtil.getInstance().initOkView2(TPlanWithdrawDetailActivity.this, tvTitleCenter, getString(R.string.str_space_1145), getString(R.string.str_back_1), new OKListenter() {
                                        @Override
                                        public void okClick() {
                                            TPlanWithdrawDetailActivity.this.finish();
                                        }

                                        @Override
                                        public void okClick(String money) {
                                        }

                                        @Override
                                        public void cancelClick() {
                                        }
                                    });
                                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(TPlanWithdrawDetailActivity.this, result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(TPlanWithdrawDetailActivity.this, "提现失败");
                                }
                            }
                        });
            }

        }else {
            // Shown when str_price is empty as judged by StringUtil.isEmpty.
            DialogNewActivity.actionStart(getContext(), "没有可提现的金额");
        }
    }

    /**
     * 获取推客用户信息
     */
    private void getSpaceTPlanUserInfo(){
        String uuid = SpaceApplication.getInstance()
                .getLoginInfo().getUuid();
        // Replaces planBean1 with the server copy, so the start date shown can change from the one
        // passed in by the caller.
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(),uuid,new SpaceHttpHandler<TPlanResultBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(TPlanResultBean result) {
                if(result!=null && result.getStatus()==0){
                    if (result.data != null){
                        // Failure statuses and null data are ignored, and the caller's bean stays
                        // in use.
                        planBean1 = result.data;
                        initViewData();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }
        });
    }
    /**
     * 获取我的权益(带UUID)
     */
    private void getMyRights2(){
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid() ;
        // Sends both uuid and suid; unlike the other two fetches, timeouts and network failures
        // show toasts here instead of calling the base handler.
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid,suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(MyRightsResultBean result) {
                if(result!=null && result.getStatus()==0){
                    if(result.data != null){
                        myRightsBean = result.data;
                        // The render is followed by a second, direct update of the bind label,
                        // because initViewData only touches that label when planBean1 is non-null.
                        initViewData();

                        if (result.data.isIs_bind_wechat()){// 已绑定
                            tv_bindwx.setText(getString(R.string.str_space_1064));
                            tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        }else {
                            tv_bindwx.setText(getString(R.string.str_space_1063));
                            tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
                        }

                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Replaces the base timeout handling with a plain timeout toast.
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
            }

            @Override
            public void onNetWorkFailure() {
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
            }
        });
    }
}
