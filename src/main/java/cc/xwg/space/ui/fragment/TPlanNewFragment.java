/*
 * Fetches the logged-in user's plan record and switches the screen between its states. A
 * successful fetch stores the record in planBean1 and redraws the blocks by its status. The fetch
 * runs on every onResume, on onUserChange and after a successful subscribe. Taps on the apply
 * views move through an agreement checkbox, an optional confirmation step and a subscribe request.
 * Link taps pick URLs or mini-program data from the record's related links, with fixed fallbacks.
 * Until the first successful fetch, the confirm-step taps do nothing and the link taps use their
 * fallbacks.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.tplan.ApplyPlanActivity;
import cc.xwg.space.ui.tplan.TPlanMainNewActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class TPlanNewFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_msg, tv_msg_2, tv_about_tplan, tv_about_tplan2, tv_send_package, tv_cc_flash_2, tv_msg_3;
    private TextView tv_apply, tv_apply_4, tv_apply_2, tv_apply_3, tv_tplan_index, tv_agree;
    private CheckBox ckAgree;
    private LinearLayout layout_msg_2, layout_confirm, layout_agree, layout_1, layout_2;

    /**
     * Last plan record from a successful fetch, or null before one arrives. It is never cleared,
     * so a failed or non-zero-status refresh keeps the previous record and the screen drawn from
     * it. initViewData and every click helper read it.
     */
    private TPlanBean planBean1;

    @Override
    protected int setContentLayout() {
        // findViews looks up every view id in this layout; a missing id leaves its field null and
        // fails later, at setListener or initViewData.
        return R.layout.activity_tplan;
    }

    @Override
    public void findViews() {
        ckAgree = (CheckBox) rootView.findViewById(R.id.ckAgree);
        tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
        tv_msg_2 = (TextView) rootView.findViewById(R.id.tv_msg_2);
        tv_msg_3 = (TextView) rootView.findViewById(R.id.tv_msg_3);
        tv_about_tplan = (TextView) rootView.findViewById(R.id.tv_about_tplan);
        tv_about_tplan2 = (TextView) rootView.findViewById(R.id.tv_about_tplan2);
        tv_send_package = (TextView) rootView.findViewById(R.id.tv_send_package);
        tv_cc_flash_2 = (TextView) rootView.findViewById(R.id.tv_cc_flash_2);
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
        // Runs last because it writes the built span text into tv_agree, which must already be
        // bound.
        initCkView();
    }

    /**
     * Turns the agreement label into a link. Everything from the first "CC空间" to the end of the
     * string is underlined, coloured and clickable, and a tap opens the agreement page in
     * AboutActivity.
     */
    private void initCkView() {
        try {
            String content = getString(R.string.str_space_806);
            SpannableString spannableString = new SpannableString(content);
            // If the marker text is absent, indexOf gives -1 and setSpan throws. The catch below
            // absorbs it, and tv_agree keeps the text from the layout.
            int start = content.indexOf("CC空间");
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    AboutActivity.actionStart(getContext(), "T-计划-教师免费赠送协议", "https://docs.example/#/public/static/docs/20241203/protocol/t-plan-user-notice");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getContext().getResources().getColor(R.color.color_1));
                }

            }, start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan receives taps only when the TextView has a link movement method.
            tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1));
            spannableString.setSpan(foregroundColorSpan, start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_agree.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMsg2View(String msg) {
        try {
            if (!StringUtil.isEmpty(msg)) {
                SpannableString spannableString = new SpannableString(msg);
                int start = msg.indexOf("特别提醒您");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_69));
                spannableString.setSpan(foregroundColorSpan, start, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_msg_2.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        // Paired with unregisterDataSubject in onDestroy, so each registration made here is
        // removed when the fragment is destroyed.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        tv_apply.setOnClickListener(this);
        tv_apply_4.setOnClickListener(this);
        tv_apply_2.setOnClickListener(this);
        tv_apply_3.setOnClickListener(this);
        tv_about_tplan.setOnClickListener(this);
        tv_about_tplan2.setOnClickListener(this);
        tv_send_package.setOnClickListener(this);
        tv_cc_flash_2.setOnClickListener(this);
        tv_tplan_index.setOnClickListener(this);
        ckAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id. Ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.tv_apply) {
            // tv_apply is gated only on the checkbox, not on planBean1, so it works even before
            // any fetch has succeeded.
            if (!ckAgree.isChecked()) {
                DialogNewActivity.actionStart(getContext(), "请阅读并同意《CC空间-教师免费赠送协议》");
            } else {
                // No result is handled in this fragment. The screen catches up because onResume
                // refetches the record when the user comes back from this activity.
                ApplyPlanActivity.actionStartForResult(getActivity());
            }
        } else if (id == R.id.tv_apply_4) {
            applyTView();
        } else if (id == R.id.tv_about_tplan) {
            clickAboutTPlan();
        } else if (id == R.id.tv_about_tplan2) {
            clickAboutTPlan2();
        } else if (id == R.id.tv_send_package) {
            clickCCFlash();
        } else if (id == R.id.tv_cc_flash_2) {
            clickCCflash2();
        } else if (id == R.id.tv_apply_2) {
            applyT2View();
        } else if (id == R.id.tv_apply_3) {
            subscribeSpaceTPlanUser();
        } else if (id == R.id.tv_tplan_index) {
            TPlanMainNewActivity.actionStart(getContext());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the shown state current after the user leaves for
        // another screen, for example after an application.
        getSpaceTPlanUserInfo();
    }

    private void getSpaceTPlanUserInfo() {
        // The request is keyed by the login uuid, so a user switch needs a new fetch; onUserChange
        // does that.
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), token, new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(TPlanResultBean response) {
                // Only status 0 with non-null data updates the state. Any other status, null data,
                // a timeout or a network failure leaves planBean1 and the views as they were.
                if (response != null && response.getStatus() == 0) {
                    if (response.data != null) {
                        planBean1 = response.data;
                        initViewData();
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
            }

            @Override
            public void onNetWorkFailure() {
            }

        });
    }

    /**
     * Rebuilds the visible state from planBean1. All optional blocks are hidden and tv_msg_2 is
     * cleared first, so a refresh after subscribing also drops a confirmation step shown by
     * applyTView. If the gift message is empty, tv_msg keeps its earlier text.
     */
    private void initViewData() {
        if (planBean1 != null) {
            if (!StringUtil.isEmpty(planBean1.getGift_message())) {
                tv_msg.setText(planBean1.getGift_message());
            }
            layout_msg_2.setVisibility(View.GONE);
            layout_agree.setVisibility(View.GONE);
            tv_apply.setVisibility(View.GONE);
            tv_apply_4.setVisibility(View.GONE);
            layout_confirm.setVisibility(View.GONE);
            tv_msg_3.setVisibility(View.GONE);
            tv_msg_2.setText("");
            // Only the status 0 branch changes this margin, so other statuses keep whatever margin
            // was set last.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layout_agree.getLayoutParams();
            int status = planBean1.getStatus();
            // Status 0 shows layout_1, the agreement block and the apply button. Status 1 shows
            // layout_2. Any other value leaves layout_1 and layout_2 as they were, with every
            // optional block hidden.
            if (status == 0) {
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                tv_apply.setVisibility(View.VISIBLE);
                layout_agree.setVisibility(View.VISIBLE);
                linearLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dp_162dp), 0, 0);
            } else if (status == 1) {
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the subscribe request and, on success, refetches the record so that initViewData
     * redraws the screen for its new status.
     */
    private void subscribeSpaceTPlanUser() {
        // Disabled while the request is in flight so repeated taps cannot send duplicate
        // subscriptions. The success, timeout and failure callbacks all enable it again.
        tv_apply_3.setEnabled(false);
        String token = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().subscribeSpaceTPlanUser(getContext(), token, new SpaceHttpHandler<BaseBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(BaseBean response) {
                tv_apply_3.setEnabled(true);
                if (response != null && response.getStatus() == 0) {
                    getSpaceTPlanUserInfo();
                } else if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                } else {
                    SpaceUtils.showToast(getContext(), "申请失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tv_apply_3.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tv_apply_3.setEnabled(true);
            }

        });
    }

    @Override
    public void onUserChange() {
        // The login has changed, so the record fetched with the old uuid is stale and is fetched
        // again.
        getSpaceTPlanUserInfo();
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    /**
     * The first apply step. If the record carries a confirm message, the agreement and apply
     * button are hidden and the confirmation block is shown, with the message when it is
     * non-empty. Without a confirm message it subscribes at once. With no record yet, nothing
     * happens.
     */
    private void applyTView() {
        if (planBean1 != null) {
            if (planBean1.isHas_confirm_message()) {
                layout_agree.setVisibility(View.GONE);
                tv_apply.setVisibility(View.GONE);
                layout_msg_2.setVisibility(View.VISIBLE);
                layout_confirm.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(planBean1.getConfirm_message())) {
                    tv_msg_2.setText(planBean1.getConfirm_message());
                }
            } else {
                subscribeSpaceTPlanUser();
            }
        }
    }

    /**
     * Backs out of the confirmation step that applyTView opened. The checkbox is unchecked, so the
     * user must agree again before tv_apply proceeds. It acts only when the record has a confirm
     * message, matching the only case in which applyTView shows that step.
     */
    private void applyT2View() {
        if (planBean1 != null) {
            if (planBean1.isHas_confirm_message()) {
                ckAgree.setChecked(false);
                tv_apply.setVisibility(View.VISIBLE);
                layout_msg_2.setVisibility(View.GONE);
                layout_confirm.setVisibility(View.GONE);
                tv_msg_2.setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in setListener.
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a mini program from the first related link that carries mini-program data. Null links
     * and links without it are skipped.
     */
    private void clickCCFlash() {
        try {
            MiniProgramBean miniProgramBean = null;
            if (planBean1 != null) {
                if (planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
                    for (RelatedLinkBean linkBean : planBean1.getRelated_links()) {
                        if (linkBean != null && linkBean.getMp() != null) {
                            miniProgramBean = linkBean.getMp();
                            break;
                        }
                    }
                }
            }
            // With no record, an empty list or no link with mini-program data, the default bean
            // from SpaceUtils is used instead.
            if (miniProgramBean == null) {
                miniProgramBean = SpaceUtils.getWebChatMpBean();
            }
            SpaceUtils.openWebchatMiniProgram(getContext(), miniProgramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a page in AboutActivity with the str_space_1146 title.
     */
    private void clickCCflash2() {
        try {
            String url = "";
            if (planBean1 != null) {
                if (planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
                    // Only the last related link is used here
                    for (int i = 0; i < planBean1.getRelated_links().size(); i++) {
                        RelatedLinkBean linkBean = planBean1.getRelated_links().get(i);
                        // With three links, indices 0 and 1 never match, and only index 2 can
                        // supply the URL. If that last link is null or its URL is empty, the loop
                        // ends with url still empty.
                        if (i == planBean1.getRelated_links().size() - 1 && linkBean != null && !StringUtil.isEmpty(linkBean.getUrl())) {
                            url = linkBean.getUrl();
                            break;
                        }
                    }
                }
            }
            // An empty url here means no record, no links or an unusable last link, so the fixed
            // article URL is used.
            if (StringUtil.isEmpty(url)) {
                url = "https://mp.weixin.qq.com/s/NgIu_5YpkmoMpowI6SYsCA";
            }
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_1146), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the first related link whose name contains the str_space_808 text and whose URL is
     * non-empty. The same resource string is the page title. Links with an empty name or URL are
     * skipped.
     */
    private void clickAboutTPlan() {
        try {
            String url = "";
            if (planBean1 != null) {
                if (planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
                    for (RelatedLinkBean linkBean : planBean1.getRelated_links()) {
                        if (linkBean != null && !StringUtil.isEmpty(linkBean.getUrl()) && !StringUtil.isEmpty(linkBean.getName())
                                && linkBean.getName().contains(getString(R.string.str_space_808))) {
                            url = linkBean.getUrl();
                            break;
                        }
                    }
                }
            }

            // With no matching link, a fixed short link is opened instead.
            if (StringUtil.isEmpty(url)) {
                url = "https://short.example/s/og0s";
            }
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_808), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like clickAboutTPlan but matches on str_space_808_1. Its fallback is the same
     * agreement page that the span in initCkView opens.
     */
    private void clickAboutTPlan2() {
        try {
            String url = "";
            if (planBean1 != null) {
                if (planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0) {
                    for (RelatedLinkBean linkBean : planBean1.getRelated_links()) {
                        if (linkBean != null && !StringUtil.isEmpty(linkBean.getUrl()) && !StringUtil.isEmpty(linkBean.getName())
                                && linkBean.getName().contains(getString(R.string.str_space_808_1))) {
                            url = linkBean.getUrl();
                            break;
                        }
                    }
                }
            }

            if (StringUtil.isEmpty(url)) {
                url = "https://docs.example/#/public/static/docs/20241203/protocol/t-plan-user-notice";
            }
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_808_1), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
