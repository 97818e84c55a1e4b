/*
 * Shows the logged-in user's avatar, name, plan start date and two balance figures, and routes to
 * the WeChat binding screen, a records dialog or the withdrawal detail screen. The plan bean
 * passed in the start intent is drawn at once in initData. onResume then refreshes it from the
 * server and separately loads the user's rights, which decide how tv_bindwx looks. Withdrawal
 * needs both the plan data and the rights result, so clickWithdraw does nothing until getMyRights2
 * has succeeded.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class KPlanWithdrawActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * Starts as the intent extra and is replaced by each successful status 0 fetch.
     */
    private TPlanBean planBean1;
    /**
     * Null until getMyRights2 succeeds with status 0 and data; never cleared afterwards.
     */
    private MyRightsBean myRightsBean;

    private ImageView ivHead;
    private TextView name;
    private TextView tv_date;
    private TextView tv_date_1;
    private TextView tv_date_2;
    private TextView tv_bindwx;
    private LinearLayout layout_oprate;


    public static void actionStart(Context context, TPlanBean bean) {
        // The bean travels as a Serializable extra under key_tplan_bean, which initData reads back
        // with the same key.
        context.startActivity(new Intent(context, KPlanWithdrawActivity.class).putExtra("key_tplan_bean", bean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_kplan_withdraw;
    }

    @Override
    protected void findViews() {
        findTitleView();
        layout_oprate = (LinearLayout) findViewById(R.id.layout_oprate);
        name = (TextView) findViewById(R.id.name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tv_bindwx = (TextView) findViewById(R.id.tv_bindwx);
        tv_date_1 = (TextView) findViewById(R.id.tv_date_1);
        tv_date_2 = (TextView) findViewById(R.id.tv_date_2);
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
        // Drawing from the intent bean here fills the screen before the network refresh in
        // onResume returns.
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");
        initUserDataView();

    }

    @Override
    public void onResume() {
        super.onResume();
        getSpaceTPlanUserInfo();
        // The two requests run independently, so either may finish first; clickWithdraw checks
        // both results before acting.
        getMyRights2();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bindwx) {
            // 绑定微信
            TPlanWebChatBindNewActivity.actionStart(this);
        } else if (id == R.id.tv_record) {
            // 提现记录
            DialogNewActivity.actionStart(this, getString(R.string.str_space_1151));
        } else if (id == R.id.tv_withdraw) {
            // 提现
            clickWithdraw();
        }
    }

    private void initViewData() {
        if (planBean1 != null) {
            if (!StringUtil.isEmpty(planBean1.getStart_at())) {
                // The start date appears only when start_at is non-empty, formatted by
                // DateUtil.getTimeStr15 into the str_space_1085 pattern.
                String info1 = String.format(getString(R.string.str_space_1085),
                        DateUtil.getTimeStr15(planBean1.getStart_at()));
                tv_date.setText(info1);
            }
            // Both amounts share the str_space_1045 pattern, filled with withdraw_balance and
            // withdraw_total exactly as returned.
            String info2 = String.format(getString(R.string.str_space_1045), planBean1.getWithdraw_balance());
            tv_date_1.setText(info2);
            String info3 = String.format(getString(R.string.str_space_1045), planBean1.getWithdraw_total());
            tv_date_2.setText(info3);

        }
    }

    private void initUserDataView() {
        try {
            // initViewData runs first so the figures show even if loading the avatar or name
            // throws; any such exception is printed and the rest skipped.
            initViewData();
            ImageLoader.getInstance().displayImage(SpaceApplication
                    .getInstance().getLoginInfo().getFaceimg(), ivHead);
            name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSpaceTPlanUserInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo()
                .getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid,
                new SpaceHttpHandler<TPlanResultBean>(getContext(),
                        false) {

                    @Override
                    public void onGetDataSuccess(TPlanResultBean bean) {
                        // Only a status 0 reply with data replaces planBean1; failures call super
                        // and leave the old values on screen.
                        if (bean != null && bean.getStatus() == 0 && bean.data != null) {
                            // 加载用户计划信息
                            planBean1 = bean.data;

                            initViewData();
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


    private void clickWithdraw() {
        // Both beans must be loaded, so a tap before then does nothing; an empty withdraw_balance
        // also stops the detail screen from opening, with no message.
        if (planBean1 != null && myRightsBean != null) {
            if (myRightsBean.isIs_bind_wechat()) {
                if (!StringUtil.isEmpty(planBean1.getWithdraw_balance())) {
                    KPlanWithdrawDetailActivity.actionStart(this, planBean1);
                }

            } else {
                // 未绑定微信，先绑定再提现
                DialogNewActivity.actionStart(this, getString(R.string.str_space_1148));
            }
        }

    }

    /**
     * 获取我的权益
     */
    private void getMyRights2() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid,
                new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(MyRightsResultBean t) {
                        // The operation row appears on any success callback, even a nonzero
                        // status, but the bind text and color change only with status 0 data.
                        layout_oprate.setVisibility(View.VISIBLE);
                        if (t != null && t.getStatus() == 0 && t.data != null) {
                            myRightsBean = t.data;
                            if (t.data.isIs_bind_wechat()) {
                                tv_bindwx.setText(KPlanWithdrawActivity.this.getString(R.string.str_space_1064));
                                tv_bindwx.setTextColor(KPlanWithdrawActivity.this.getContext().getResources().getColor(R.color.color_2));
                            } else {
                                tv_bindwx.setText(KPlanWithdrawActivity.this.getString(R.string.str_space_1063));
                                tv_bindwx.setTextColor(KPlanWithdrawActivity.this.getContext().getResources().getColor(R.color.color_68));
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Rights failures show a toast and leave myRightsBean as it was, so if it
                        // never loaded, withdrawal stays blocked.
                        SpaceUtils.showToast(KPlanWithdrawActivity.this.getContext(),
                                KPlanWithdrawActivity.this.getContext().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(KPlanWithdrawActivity.this.getContext(),
                                KPlanWithdrawActivity.this.getContext().getString(R.string.str_network_fail));
                    }

                });
    }
}
