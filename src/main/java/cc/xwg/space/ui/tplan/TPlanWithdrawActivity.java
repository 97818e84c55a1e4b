/*
 * Withdrawal screen for the plan: it shows the user's avatar and name, the plan start date, the
 * withdrawable balance and total withdrawn, and a WeChat-binding link. The plan bean comes from
 * the "key_tplan_bean" intent extra and is drawn once in initData. Each onResume then fetches plan
 * info and rights as two separate requests that may finish in either order. Withdraw leads to the
 * detail screen only when both beans are loaded, WeChat is bound and the balance is non-empty.
 */
package cc.xwg.space.ui.tplan;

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
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TPlanWithdrawActivity extends PBaseActivity implements View.OnClickListener {
    private LinearLayout layout_oprate;

    private ImageView ivHead;
    private TextView tv_bindwx;
    private TextView name;
    private TextView tv_date;
    private TextView tv_date_1;
    private TextView tv_date_2;

    /**
     * Starts as the intent extra, possibly null, and is replaced by each successful plan-info
     * response.
     */
    private TPlanBean planBean1;

    /**
     * Null until the first successful rights response; until then withdraw taps do nothing.
     */
    private MyRightsBean rightsBean;

    public static void actionStart(Context context, TPlanBean planBean1) {
        // The bean travels as a Serializable extra under "key_tplan_bean", the same key initData
        // reads back.
        context.startActivity(new Intent(context, TPlanWithdrawActivity.class).putExtra("key_tplan_bean", planBean1));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_tplan_withdraw;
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

        // If the extra is absent this is null, and initViewData skips the plan fields until plan
        // info arrives.
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");

        // Runs before the onResume requests, so the screen first shows the values passed in by the
        // caller.
        initUserDataView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSpaceTPlanUserInfo();
        getMyRights2();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bindwx) {
            // 前往绑定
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
                // The plan start time is reformatted by DateUtil.getTimeStr15 into the
                // str_space_1065 text.
                String dateStr = String.format(getString(R.string.str_space_1065), DateUtil.getTimeStr15(planBean1.getStart_at()));
                tv_date.setText(dateStr);
            }

            // Balance and total both use the str_space_1045 format string, and the server values
            // are passed in unchanged.
            String tipDateStr = String.format(getString(R.string.str_space_1045), planBean1.getWithdraw_balance());
            tv_date_1.setText(tipDateStr);

            String tipDateStr2 = String.format(getString(R.string.str_space_1045), planBean1.getWithdraw_total());
            tv_date_2.setText(tipDateStr2);
        }
    }

    private void initUserDataView() {
        try {
            initViewData();

            // Avatar and name come from the stored login info, not from any response on this
            // screen. An exception here is printed and the remaining field is skipped.
            ImageLoader.getInstance().displayImage(SpaceApplication.getInstance().getLoginInfo().getFaceimg(), ivHead);
            name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取T计划个人信息
     */
    private void getSpaceTPlanUserInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), uuid,
                new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(TPlanResultBean responseObject) {
                        // A non-zero status, null data or a network error leaves the screen
                        // showing the previous plan values.
                        if (responseObject != null && responseObject.getStatus() == 0) {
                            if (responseObject.data != null) {
                                planBean1 = responseObject.data;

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
     * 提现
     */
    private void clickWithdraw() {
        // Both beans must be loaded; otherwise the tap is ignored. When unbound, a dialog shows
        // str_space_1148. When bound with an empty balance, nothing happens.
        if (planBean1 != null && rightsBean != null) {
            if (rightsBean.isIs_bind_wechat()) {
                if (!StringUtil.isEmpty(planBean1.getWithdraw_balance())) {
                    // 跳转至提现明细
                    TPlanWithdrawDetailActivity.actionStart(TPlanWithdrawActivity.this, planBean1);
                }
            } else {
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
                    public void onGetDataSuccess(MyRightsResultBean responseObject) {
                        // The operation area is shown for any response that reaches here, even one
                        // with a non-zero status or null data.
                        layout_oprate.setVisibility(View.VISIBLE);
                        if (responseObject != null && responseObject.getStatus() == 0) {
                            if (responseObject.data != null) {
                                rightsBean = responseObject.data;
                                // The binding link reads str_space_1064 in color_2 when WeChat is
                                // bound, and str_space_1063 in color_68 otherwise.
                                if (responseObject.data.isIs_bind_wechat()) {
                                    tv_bindwx.setText(getString(R.string.str_space_1064));
                                    tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));
                                } else {
                                    tv_bindwx.setText(getString(R.string.str_space_1063));
                                    tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Network errors only show a toast, and layout_oprate keeps its current
                        // visibility.
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
                    }

                    @Override
                    public void onNetWorkFailure() {
                        SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
                    }
                });
    }
}
