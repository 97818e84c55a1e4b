/*
 * Shows the K-plan application screen for one TPlanBean and lets the user apply, enter an invite
 * code or go bind WeChat. initData reads the bean passed to actionStart and renders it through
 * initViewData. Every onResume then fetches fresh user info and renders again with the server's
 * bean. The apply button and the invite-code button both send the same applykplan request, the
 * first with an empty code. Each disables its own button until a callback arrives, and on success
 * shows a popup that opens the K-plan main screen, notifies TPlanUserSubject and closes this one.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.TPlanUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class ApplyKPlanActivity extends PBaseActivity implements View.OnClickListener {

    private TextView tv_total_uv;
    private TextView tv_data_1;
    private TextView tv_data_2;
    private TextView tv_data_3;
    private TextView tv_kplan3;
    private TextView tv_need_uv;
    private TextView tv_kplan_wx;
    private TextView tv_kplan_ccflash;
    private TextView tv_wx_bind_status;
    private TextView btn_invite_ok;
    private TextView tv_apply_1;
    private TextView tv_apply_2;
    private TextView tv_apply_1_1;
    private TextView tv_apply_1_2;
    private EditText invite_code;
    private LinearLayout layout_invite_code;
    private LinearLayout layout_2;
    private LinearLayout layout_status;
    /**
     * Screen state read by initViewData and ccFlash; it starts as the intent extra and is replaced
     * whenever getSpaceKPlanUserInfoNew gets a successful response with data.
     */
    private TPlanBean planBean1;

    /**
     * @param context
     * @param planBean
     * @desc 启动方法
     */
    public static void actionStart(Context context, TPlanBean planBean) {
        // The bean travels as a Serializable extra under "key_tplan_bean", the same key initData
        // reads back.
        context.startActivity(new Intent(context, ApplyKPlanActivity.class).putExtra("key_tplan_bean", planBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_apply_kplan;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_apply_1_2 = (TextView) findViewById(R.id.tv_apply_1_2);
        layout_status = (LinearLayout) findViewById(R.id.layout_status);
        btn_invite_ok = (TextView) findViewById(R.id.btn_invite_ok);
        invite_code = (EditText) findViewById(R.id.invite_code);
        layout_invite_code = (LinearLayout) findViewById(R.id.layout_invite_code);
        tv_apply_1_1 = (TextView) findViewById(R.id.tv_apply_1_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        tv_apply_1 = (TextView) findViewById(R.id.tv_apply_1);
        tv_apply_2 = (TextView) findViewById(R.id.tv_apply_2);
        tv_total_uv = (TextView) findViewById(R.id.tv_total_uv);
        tv_data_1 = (TextView) findViewById(R.id.tv_data_1);
        tv_data_2 = (TextView) findViewById(R.id.tv_data_2);
        tv_data_3 = (TextView) findViewById(R.id.tv_data_3);
        tv_kplan3 = (TextView) findViewById(R.id.tv_kplan3);
        tv_need_uv = (TextView) findViewById(R.id.tv_need_uv);
        tv_kplan_wx = (TextView) findViewById(R.id.tv_kplan_wx);
        tv_kplan_ccflash = (TextView) findViewById(R.id.tv_kplan_ccflash);
        tv_wx_bind_status = (TextView) findViewById(R.id.tv_wx_bind_status);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_kplan1).setOnClickListener(this);
        findViewById(R.id.tv_kplan2).setOnClickListener(this);
        findViewById(R.id.tv_kplan3).setOnClickListener(this);
        tv_kplan_ccflash.setOnClickListener(this);
        tv_kplan_wx.setOnClickListener(this);
        btn_invite_ok.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_1100));
        // May be null if the extra is missing; initViewData then leaves every view as the layout
        // defines it until the onResume fetch succeeds.
        planBean1 = (TPlanBean) getIntent().getSerializableExtra("key_tplan_bean");
        initViewData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same finish() call, so either one just closes the
            // screen.
            case R.id.tv_kplan1: //取消
            case R.id.tv_kplan2: //绑定微信
                finish();
                break;
            case R.id.tv_kplan3: //申请加入k计划
                applykplan();
                break;
            case R.id.tv_kplan_wx://微信绑定
                TPlanWebChatBindNewActivity.actionStart(this);
                break;
            case R.id.tv_kplan_ccflash: //ccflash 闪发作品
                ccFlash();
                break;
            case R.id.btn_invite_ok: //邀请码确定
                activeInviteCode();
                break;
        }
    }

    /**
     * @desc 初始化界面数据
     */
    private void initViewData() {
        if (planBean1 != null) {
            // Builds the traffic line from total_uv. The suffix and its colour depend on whether
            // total_uv has reached apply_need_uv. For example, a total of 120 with 100 needed
            // takes the first branch and color_81; a total of 80 takes the else branch and
            // color_80.
            String value = String.format(getString(R.string.str_space_1111_5_1), "" + planBean1.getTotal_uv());
            SpannableString spannableString = null;
            if (planBean1.getTotal_uv() >= planBean1.getApply_need_uv()) {
                value += getString(R.string.str_space_1111_5_3);
                spannableString = new SpannableString(value);
                // Colours the three characters from five before the end up to two before the end,
                // because the end index is exclusive. For a 20-character string that is indices
                // 15, 16 and 17. The whole string must be at least five characters long, or
                // setSpan gets a negative start.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_81)), spannableString.length() - 5, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                value += getString(R.string.str_space_1111_5_2);
                spannableString = new SpannableString(value);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_80)), spannableString.length() - 5, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_kplan_ccflash.setText(getString(R.string.str_space_1110_3));
            }
            tv_total_uv.setText(spannableString);

            //ft - 服务类
            value = String.format(getString(R.string.str_space_1119), "" + planBean1.getFt_package_uv());
            tv_data_1.setText(value);

            //transfer - 转码
            value = String.format(getString(R.string.str_space_1119), "" + planBean1.getTransfer_package_uv());
            tv_data_2.setText(value);

            //resource - 资源类
            value = String.format(getString(R.string.str_space_1119), "" + planBean1.getResource_package_uv());
            tv_data_3.setText(value);

            // isbind_wechat - 是否已绑定微信
            // can_apply - 是否可申请 k 计划
            if (planBean1.isIs_bind_wechat())
                {
                SpannableString spannableString1 = new SpannableString(getString(R.string.str_space_1111_4_11));
                tv_wx_bind_status.setText(spannableString1);
                tv_kplan_wx.setVisibility(View.GONE);
                tv_apply_1_1.setVisibility(View.GONE);
                layout_status.setVisibility(View.VISIBLE);
                if (planBean1.isCan_apply()) {
                    layout_2.setVisibility(View.VISIBLE);
                    tv_kplan_ccflash.setVisibility(View.GONE);
                    tv_apply_1.setVisibility(View.GONE);
                    tv_apply_2.setVisibility(View.GONE);
                    layout_invite_code.setVisibility(View.GONE);
                    tv_apply_1_2.setVisibility(View.GONE);
                } else {
                    layout_2.setVisibility(View.GONE);
                    tv_kplan_ccflash.setVisibility(View.GONE);
                    tv_apply_1.setVisibility(View.GONE);
                    tv_apply_2.setVisibility(View.GONE);
                    layout_invite_code.setVisibility(View.VISIBLE);
                    tv_apply_1_2.setVisibility(View.GONE);
                }
            } else {
                tv_wx_bind_status.setText(getString(R.string.str_space_1111_4_1));
                tv_kplan_ccflash.setVisibility(View.GONE);
                tv_kplan_wx.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                tv_apply_1.setVisibility(View.GONE);
                tv_apply_2.setVisibility(View.GONE);
                tv_apply_1_1.setVisibility(View.VISIBLE);
                layout_invite_code.setVisibility(View.GONE);
                tv_apply_1_2.setVisibility(View.GONE);
                layout_status.setVisibility(View.GONE);
            }

        }
    }


    /**
     * @desc 申请加入k计划
     */
    private void applykplan() {
        // Without login info the click does nothing and the button stays enabled.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            // Disabled so repeated taps cannot send duplicate requests. It is re-enabled in the
            // success, network-failure and timeout callbacks.
            tv_kplan3.setEnabled(false);
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            // The empty third argument is the invite code; activeInviteCode sends the same request
            // with the typed code instead.
            SpaceHttpRequest.getInstance().applykplan(this, uuid, "", new SpaceHttpHandler<TPlanResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(TPlanResultBean planResultBean) {
                    tv_kplan3.setEnabled(true);
                    // Status 0 with a non-null result is treated as success. Otherwise a non-empty
                    // server message is shown in a dialog, and only when there is none does the
                    // fixed toast appear.
                    if (null != planResultBean && 0 == planResultBean.getStatus()) {
                        // The popup is anchored to the title view, and only its OK button has an
                        // action.
                        PopupWindowUtil.getInstance().initOkView(ApplyKPlanActivity.this, tvTitleCenter, getString(R.string.str_space_1120), new OKListenter() {
                            @Override
                            public void okClick() {
                                // Opens the main K-plan screen, tells TPlanUserSubject observers
                                // that joining succeeded, then closes this screen so Back does not
                                // return to the application form.
                                KPlanMainNewActivity.actionStart(getContext());
                                TPlanUserSubject.getInstance().addKPlanSuccess();
                                finish();
                            }

                            @Override
                            public void okClick(String msg) {

                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                    } else if (planResultBean != null && !StringUtil.isEmpty(planResultBean.getMessage())) {
                        DialogNewActivity.actionStart(ApplyKPlanActivity.this,
                                planResultBean.getMessage());
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), "加入K计划失败");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    // The base handler's failure handling runs first; this override only adds
                    // re-enabling the button.
                    super.onNetWorkFailure();
                    tv_kplan3.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tv_kplan3.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initData. Returning from the WeChat
        // bind screen opened by tv_kplan_wx therefore re-renders with the current binding state.
        getSpaceKPlanUserInfoNew();
    }

    /**
     * @desc 获取K计划用户信息
     */
    private void getSpaceKPlanUserInfoNew() {
        // Reads login info without the null check that applykplan makes.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid,
                new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(TPlanResultBean tPlanResultBean1) {
                        // Only a status-0 response carrying data replaces planBean1. On any other
                        // result, failure or timeout, the previous bean and screen stay as they
                        // were.
                        if (null != tPlanResultBean1 && 0 == tPlanResultBean1.getStatus() && tPlanResultBean1.data != null) {
                            planBean1 = tPlanResultBean1.data;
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

    /**
     * @desc 启动ccFlash
     */
    private void ccFlash() {
        // Prefers the mini-program target supplied in the server's bean. When the bean or that
        // path is missing, it builds a default MiniProgramBean with a fixed user name and page
        // path.
        if (planBean1 != null && planBean1.getFt_send_package_path() != null) {
            SpaceUtils.openWebchatMiniProgram(getContext(), planBean1.getFt_send_package_path());

        } else {
            MiniProgramBean miniProgramBean = new MiniProgramBean();
            miniProgramBean.setUserName("gh_2efbc77c45f4");
            miniProgramBean.setPath("pages/package/create/index");
            miniProgramBean.setMiniProgramType(0);
            miniProgramBean.setMiniprogramType(0);
            //启动微信
            SpaceUtils.openWebchatMiniProgram(getContext(), miniProgramBean);
        }
    }

    /**
     * @desc 激活邀请码
     */
    private void activeInviteCode() {
        // Trimmed, so input made only of spaces counts as empty and shows the str_space_328 dialog
        // without sending a request.
        String invite = invite_code.getText().toString().trim();
        if (StringUtil.isEmpty(invite)) {
            DialogNewActivity.actionStart(this,
                    getString(R.string.str_space_328));
            return;
        } else if (!StringUtil.isEmpty(invite)) {
            // Same request, result handling and button guard as applykplan, but keyed on
            // btn_invite_ok and carrying the typed code.
            btn_invite_ok.setEnabled(false);
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().applykplan(this, uuid, invite, new SpaceHttpHandler<TPlanResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(TPlanResultBean planResultBean) {
                    btn_invite_ok.setEnabled(true);

                    if (null != planResultBean && 0 == planResultBean.getStatus()) {
                        PopupWindowUtil.getInstance().initOkView(ApplyKPlanActivity.this, tvTitleCenter, getString(R.string.str_space_1120), new OKListenter() {
                            @Override
                            public void okClick() {
                                KPlanMainNewActivity.actionStart(getContext());
                                TPlanUserSubject.getInstance().addKPlanSuccess();
                                finish();
                            }

                            @Override
                            public void okClick(String msg) {

                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                    } else if (planResultBean != null && !StringUtil.isEmpty(planResultBean.getMessage())) {
                        DialogNewActivity.actionStart(ApplyKPlanActivity.this,
                                planResultBean.getMessage());
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), "加入K计划失败");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    btn_invite_ok.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    btn_invite_ok.setEnabled(true);
                }
            });
        }

    }

}
