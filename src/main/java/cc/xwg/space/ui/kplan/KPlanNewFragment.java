/*
 * Shows the user's plan status from the server and walks them through a multi-step apply flow,
 * plus links to related pages and a mini program. The plan status is fetched on every resume and
 * on user-change notifications. getSpaceTPlanUserInfo stores each good reply in planBean1, and
 * initViewData rebuilds the visible sections from it, so planBean1 is the state the click handlers
 * read. In the apply flow, tv_apply needs the agreement box checked, tv_apply_4 either shows a
 * confirm message or submits at once, tv_apply_2 returns to the agreement step, and tv_apply_3
 * submits. Observer registration happens in setListener and is undone in onDestroy.
 */
package cc.xwg.space.ui.kplan;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.RelatedLinkBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.TPlanObserver;
import cc.xwg.space.observer.TPlanUserSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.tplan.ApplyPlanActivity;
import cc.xwg.space.ui.tplan.TPlanMainNewActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class KPlanNewFragment extends BaseFragment implements View.OnClickListener, TPlanObserver {

    private LinearLayout layout_1;
    private LinearLayout layout_kplan;

    private TextView tv_apply;
    private TextView tv_agree;

    private CheckBox ckAgree;

    private TextView tv_msg;
    private TextView tv_msg_2;
    private TextView tv_msg_3;
    private TextView tv_about_tplan;
    private TextView tv_send_package;

    private TextView tv_apply_2;
    private TextView tv_apply_3;
    private TextView tv_apply_4;
    private TextView tv_tplan_index;
    private LinearLayout layout_msg_2;
    private LinearLayout layout_confirm;
    private LinearLayout layout_agree;
    /**
     * Last plan data the server returned with status 0, null until the first successful fetch; the
     * handlers that read it do nothing while it is null, except clickCCFlash, which falls back to
     * a default mini program.
     */
    private TPlanBean planBean1;

    private LinearLayout layout_2;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_kplan;
    }

    @Override
    public void findViews() {
        ckAgree = (CheckBox) rootView.findViewById(R.id.ckAgree);

        tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
        tv_msg_2 = (TextView) rootView.findViewById(R.id.tv_msg_2);
        tv_msg_3 = (TextView) rootView.findViewById(R.id.tv_msg_3);
        tv_about_tplan = (TextView) rootView.findViewById(R.id.tv_about_tplan);
        tv_send_package = (TextView) rootView.findViewById(R.id.tv_send_package);

        tv_apply = (TextView) rootView.findViewById(R.id.tv_apply);
        tv_apply_2 = (TextView) rootView.findViewById(R.id.tv_apply_2);
        tv_apply_3 = (TextView) rootView.findViewById(R.id.tv_apply_3);
        tv_apply_4 = (TextView) rootView.findViewById(R.id.tv_apply_4);
        tv_agree = (TextView) rootView.findViewById(R.id.tv_agree);
        layout_msg_2 = (LinearLayout) rootView.findViewById(R.id.layout_msg_2);
        layout_confirm = (LinearLayout) rootView.findViewById(R.id.layout_confirm);
        layout_agree = (LinearLayout) rootView.findViewById(R.id.layout_agree);
        layout_1 = (LinearLayout) rootView.findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) rootView.findViewById(R.id.layout_2);
        tv_tplan_index = (TextView) rootView.findViewById(R.id.tv_tplan_index);
        layout_kplan = (LinearLayout) rootView.findViewById(R.id.layout_kplan);

        // Runs after all lookups because initCkView writes to tv_agree, which must already be
        // found.
        initCkView();
    }

    private void initCkView() {
        try {
            String t_plan_info = getString(R.string.str_space_806);
            SpannableString ss = new SpannableString(t_plan_info);
            // If the marker text is absent, indexOf gives -1, setSpan throws, and the catch below
            // leaves tv_agree showing its layout text.
            int start = t_plan_info.indexOf("CC空间");
            // The span runs from the marker to the end of the string, so only that tail is
            // tappable and opens the agreement page.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AboutActivity.actionStart(getContext(),
                            "T-计划-教师免费赠送协议",
                            "https://docs.example/#/public/static/docs/20241203/protocol/t-plan-user-notice");

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    // Replaces the default link color with color_1 while keeping the underline
                    // from the line above.
                    ds.setColor(getContext().getResources().getColor(R.color.color_1));
                }
            }, start, t_plan_info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the link would not react.
            tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
            // A second span over the same range colors the tail text itself, on top of the link
            // drawing state.
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1)), start, t_plan_info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_agree.setText(ss);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors confirm_message from the warning marker to the end with color_69; an empty message
     * leaves tv_msg_2 unchanged, and a missing marker makes setSpan throw, which the catch prints.
     */
    private void initMsg2View(String confirm_message) {
        try {
            if (!StringUtil.isEmpty(confirm_message)) {
                SpannableString ss = new SpannableString(confirm_message);
                int start = confirm_message.indexOf("特别提醒您");
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_69)), start, confirm_message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_msg_2.setText(ss);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // Paired with the unregister calls in onDestroy; without them the singleton subjects would
        // keep calling this fragment after it is destroyed.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        TPlanUserSubject.getInstance().registerDataSubject(this);
        tv_apply.setOnClickListener(this);
        tv_apply_4.setOnClickListener(this);
        tv_apply_2.setOnClickListener(this);
        tv_apply_3.setOnClickListener(this);
        tv_about_tplan.setOnClickListener(this);
        tv_send_package.setOnClickListener(this);
        tv_tplan_index.setOnClickListener(this);
        // These two views are not kept in fields, so they are looked up here only to attach the
        // listener.
        rootView.findViewById(R.id.tv_kplan1).setOnClickListener(this);
        rootView.findViewById(R.id.tv_kplan2).setOnClickListener(this);
        ckAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_kplan1) {
            // 关于K计划
            if (planBean1 != null && !StringUtil.isEmpty(planBean1.getAbout_k_plan_url())) {
                AboutActivity.actionStart(getContext(), getString(R.string.str_space_1084), planBean1.getAbout_k_plan_url());
            }
        } else if (id == R.id.tv_kplan2) {
            // 申请成为K计划用户
            clicKPlan2();
        } else if (id == R.id.tv_send_package) {
            // 领取CC闪送包
            clickCCFlash();
        } else if (id == R.id.tv_apply) {
            // 申请
            if (!ckAgree.isChecked()) {
                // 请阅读并同意《CC空间-教师免费赠送协议》
                DialogNewActivity.actionStart(getContext(), "请阅读并同意《CC空间-教师免费赠送协议》");
            } else {
                // Reached only with the box checked; unchecked, a dialog is shown instead and no
                // activity starts.
                ApplyPlanActivity.actionStartForResult(getActivity());
            }
        } else if (id == R.id.tv_apply_4) {
            // Depending on planBean1, this either shows the confirm step or submits straight away.
            applyTView();
        } else if (id == R.id.tv_about_tplan) {
            AboutActivity.actionStart(getContext(), "关于T计划", "https://link.example/s/og0s");
        } else if (id == R.id.tv_apply_2) {
            applyT2View();
        } else if (id == R.id.tv_apply_3) {
            // 提交
            subscribeSpaceTPlanUser();
        } else if (id == R.id.tv_tplan_index) {
            TPlanMainNewActivity.actionStart(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches each time the fragment comes back to the foreground, so changes made in
        // activities started from here show on return.
        getSpaceTPlanUserInfo();
    }

    /**
     * Requests plan info for the logged-in uuid; the failure and timeout overrides are empty and
     * skip super, so errors leave the view in its last state.
     */
    private void getSpaceTPlanUserInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo()
                .getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid,
                new SpaceHttpHandler<TPlanResultBean>(getContext(),
                        false) {

                    @Override
                    public void onGetDataSuccess(TPlanResultBean bean) {
                        if (bean != null && bean.getStatus() == 0 && bean.data != null) {
                            // 加载用户计划信息
                            planBean1 = bean.data;

                            initViewData();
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

    /**
     * Hides every apply-flow view first, then shows the set that matches planBean1.getStatus(), so
     * no step from an earlier state stays visible.
     */
    private void initViewData() {
        if (planBean1 != null) {
            layout_kplan.setVisibility(View.VISIBLE);
            // 赠送内容
            if (!StringUtil.isEmpty(planBean1.getGift_message())) {
                tv_msg.setText(planBean1.getGift_message());
            }

            layout_msg_2.setVisibility(View.GONE);
            layout_agree.setVisibility(View.GONE);
            tv_apply.setVisibility(View.GONE);
            tv_apply_4.setVisibility(View.GONE);
            layout_confirm.setVisibility(View.GONE);
            tv_msg_3.setVisibility(View.GONE);
            // Clears any confirm text that applyTView may have left in tv_msg_2.
            tv_msg_2.setText("");

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout_agree.getLayoutParams();
            int status = planBean1.getStatus();
            // Status 0 shows the agreement row and apply button and hides layout_2; status 1 shows
            // only layout_2; any other value leaves layout_2 as it was and all reset views hidden.
            switch (status) {
                case 0:
                    layout_2.setVisibility(View.GONE);
                    layout_agree.setVisibility(View.VISIBLE);
                    tv_apply.setVisibility(View.VISIBLE);
                    // Pushes layout_agree down by dp_162dp through its params; the cast assumes
                    // its parent is a LinearLayout.
                    param.setMargins(0, (int) getResources().getDimension(R.dimen.dp_162dp), 0, 0);
                    break;
                case 1:
                    layout_2.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    private void subscribeSpaceTPlanUser() {
        // Stays disabled until a callback returns, so a second tap cannot send another subscribe
        // request; all three callbacks re-enable it.
        tv_apply_3.setEnabled(false);
        String uuid = SpaceApplication.getInstance().getLoginInfo()
                .getUuid();
        SpaceHttpRequest.getInstance().subscribeSpaceTPlanUser(getContext(), uuid,
                new SpaceHttpHandler<BaseBean>(getContext(),
                        false) {

                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        tv_apply_3.setEnabled(true);
                        // On status 0 the plan is fetched again so initViewData redraws with the
                        // new status; otherwise the server message goes to a dialog, or a fixed
                        // toast when there is none.
                        if (bean != null && bean.getStatus() == 0) {
                            // 成功
                            getSpaceTPlanUserInfo();
                        } else {
                            if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(KPlanNewFragment.this.getContext(), bean.getMessage());
                            } else {
                                SpaceUtils.showToast(KPlanNewFragment.this.getContext(), "申请失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Unlike the fetch above, super runs here before the button is re-enabled.
                        super.onNetWorkFailure();
                        tv_apply_3.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tv_apply_3.setEnabled(true);
                    }
                });
    }

    /**
     * With has_confirm_message true, swaps the agreement step for the confirm step and shows
     * confirm_message as plain text; with false, submits at once; does nothing while planBean1 is
     * null.
     */
    private void applyTView() {
        if (planBean1 != null) {
            if (planBean1.isHas_confirm_message()) {
                // 有提示
                layout_agree.setVisibility(View.GONE);
                tv_apply.setVisibility(View.GONE);
                layout_msg_2.setVisibility(View.VISIBLE);
                layout_confirm.setVisibility(View.VISIBLE);
                // 文本内容显示为 confirm_message
                if (!StringUtil.isEmpty(planBean1.getConfirm_message())) {
                    tv_msg_2.setText(planBean1.getConfirm_message() );
                }

            } else {
                // 无提示 直接提交
                subscribeSpaceTPlanUser();
            }

        }
    }

    /**
     * Goes back from the confirm step to the agreement step and unchecks ckAgree, so the user must
     * agree again before tv_apply proceeds.
     */
    private void applyT2View() {
        if (planBean1 != null && planBean1.isHas_confirm_message()) {
            ckAgree.setChecked(false);
            layout_agree.setVisibility(View.VISIBLE);
            tv_apply.setVisibility(View.VISIBLE);
            layout_msg_2.setVisibility(View.GONE);
            layout_confirm.setVisibility(View.GONE);
            tv_msg_2.setText("");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        TPlanUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onUserChange() {
        // Called through the registered subjects; refetching makes the view follow the current
        // login.
        getSpaceTPlanUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Keeps the mp of the last related link that has one: for links A(mp x), B(no mp), C(mp y) it
     * opens y; with none found, SpaceUtils.getWebChatMpBean() supplies the target.
     */
    private void clickCCFlash() {
        try {
            MiniProgramBean mpBean = null;
            if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
                for (RelatedLinkBean relatedLinkBean : planBean1.getRelated_links()) {
                    if (relatedLinkBean != null && relatedLinkBean.getMp() != null) {
                        mpBean = relatedLinkBean.getMp();
                    }
                }
            }
            if (mpBean == null) {
                mpBean = SpaceUtils.getWebChatMpBean();
            }

            SpaceUtils.openWebchatMiniProgram(getContext(), mpBean);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Users flagged by isIs_t_plan_user get an informational dialog instead of ApplyKPlanActivity;
     * nothing happens before plan data loads.
     */
    private void clicKPlan2() {
        if (planBean1 != null) {
            if (planBean1.isIs_t_plan_user()) {
                DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_1108));
            } else {
                // 申请成为 K 计划用户
                ApplyKPlanActivity.actionStart(getContext(), planBean1);
            }
        }

    }

    @Override
    public void changeCCFlashIndex() {
    }


    @Override
    public void addKPlanSuccess() {
        try {
            // getActivity() is null once detached, so the call throws; the catch prints it instead
            // of crashing.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSupserUser() {

    }
}
