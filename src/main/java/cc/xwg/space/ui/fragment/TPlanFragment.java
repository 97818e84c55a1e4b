/*
 * Shows the logged-in user's plan enrollment state and lets them apply for it. On each resume, and
 * whenever onUserChange fires, getSpaceTPlanUserInfo fetches a TPlanBean for the user's uuid,
 * stores it in planBean1 and calls initViewData. initViewData hides every optional panel, then
 * reveals the ones that match the bean's status code. The apply handlers read that same planBean1:
 * applyTView either shows a confirmation panel or subscribes at once, and applyT2View backs out of
 * that panel. A successful subscribe re-fetches the info, so the view redraws from the new status.
 */
package cc.xwg.space.ui.fragment;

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
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

public class TPlanFragment extends BaseFragment implements View.OnClickListener{
    private TextView tv_msg;
    private TextView tv_about_tplan;
    private TextView tv_send_package;

    private TextView tv_apply;
    private TextView tv_apply_2;
    private TextView tv_apply_3;

    private TextView tv_apply_4;

    private TextView tv_agree;


    private CheckBox ckAgree;
    /**
     * Last plan info returned by the server. It is null until the first successful fetch, and
     * applyTView and applyT2View do nothing while it is null.
     */
    private TPlanBean planBean1;
    private LinearLayout layout_msg_2;
    private LinearLayout layout_confirm;
    private LinearLayout layout_agree;

    private TextView tv_msg_2;

    private TextView tv_msg_3;

    @Override
    public void onUserChange() {
        // Re-fetches so the panels reflect the newly selected account instead of the previous
        // user's planBean1.
        getSpaceTPlanUserInfo();
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_tplan;
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        ckAgree = (CheckBox) rootView.findViewById(R.id.ckAgree);
        tv_msg = (TextView)rootView.findViewById(R.id.tv_msg);
        tv_msg_2 = (TextView)rootView.findViewById(R.id.tv_msg_2);

        tv_msg_3 = (TextView)rootView.findViewById(R.id.tv_msg_3);



        tv_about_tplan = (TextView)rootView.findViewById(R.id.tv_about_tplan);
        tv_send_package = (TextView)rootView.findViewById(R.id.tv_send_package);

        tv_apply = (TextView)rootView.findViewById(R.id.tv_apply);
        tv_apply_2 = (TextView)rootView.findViewById(R.id.tv_apply_2);
        tv_apply_3 = (TextView)rootView.findViewById(R.id.tv_apply_3);

        tv_apply_4 = (TextView)rootView.findViewById(R.id.tv_apply_4);

        tv_agree = (TextView)rootView.findViewById(R.id.tv_agree);
        layout_msg_2 = (LinearLayout)rootView.findViewById(R.id.layout_msg_2);
        layout_confirm = (LinearLayout)rootView.findViewById(R.id.layout_confirm);
        layout_agree = (LinearLayout)rootView.findViewById(R.id.layout_agree);
        // Must run after tv_agree is looked up, because initCkView writes into it.
        initCkView();
    }
    private void initCkView(){
        try {
            final String str = getString(R.string.str_space_806);
            SpannableString spannableString = new SpannableString(str);
            // The clickable span and the color span both run from the first occurrence of this
            // marker to the end of the string, so the tail of the resource text becomes the
            // agreement link.
            final int  t = str.indexOf("CC空间");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the agreement page in AboutActivity with a fixed title and address.
                    AboutActivity.actionStart(getContext(),"T-计划-教师免费赠送协议",
                            "https://portal.example/#/public/static/docs/20241203/protocol/t-plan-user-notice");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link underlined in color_1 instead of the theme's default link
                    // color.
                    ds.setUnderlineText(true);
                    ds.setColor(getContext().getResources().getColor(R.color.color_1));
                }
            }, t, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // required so the clickable span receives taps
            tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
            // A second span over the same range keeps the link text in color_1 as well.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1)),
                    t, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_agree.setText(spannableString);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Colors from the reminder marker to the end of str in color_69. Empty input leaves tv_msg_2
     * unchanged.
     */
    private void initMsg2View(String str) {
        try {
            if(!StringUtil.isEmpty(str)) {
                SpannableString spannableString = new SpannableString(str);
                int t = str.indexOf("特别提醒您");
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_69)),
                        t, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_msg_2.setText(spannableString);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setListener() {
        // Registers with the tab-change subject. The matching unregister is in onDestroy, so the
        // two calls must stay paired.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        tv_apply.setOnClickListener(this);
        tv_apply_4.setOnClickListener(this);

        tv_apply_2.setOnClickListener(this);
        tv_apply_3.setOnClickListener(this);
        tv_about_tplan.setOnClickListener(this);
        tv_send_package.setOnClickListener(this);

        ckAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.tv_apply){
            // Only tv_apply requires the agreement box. tv_apply_4 below skips this check and goes
            // straight to applyTView.
            if(!ckAgree.isChecked()){
                DialogNewActivity.actionStart(getContext(),"请阅读并同意《CC空间-教师免费赠送协议》");
                return;
            }
            applyTView();
        }else if(vid == R.id.tv_apply_4){
            applyTView();
        }

        else if(vid == R.id.tv_about_tplan){
            AboutActivity.actionStart(getContext(),"关于T计划","https://link.example/s/og0s");
        }else if(vid == R.id.tv_send_package){
            AboutActivity.actionStart(getContext(),"如何发送验证包裹","https://link.example/s/wgks");
        }else if(vid == R.id.tv_apply_2){
            applyT2View();
        }else if(vid == R.id.tv_apply_3){
            subscribeSpaceTPlanUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from AboutActivity or DialogNewActivity
        // redraws the view from fresh server data.
        getSpaceTPlanUserInfo();
    }
    private void getSpaceTPlanUserInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfo(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(TPlanResultBean result) {
                // Only a status of 0 with a non-null data payload replaces planBean1. Any other
                // reply, and any network failure or timeout, keeps the previous bean and view as
                // they are.
                if (result != null && result.getStatus() == 0) {
                    if(result.data != null){
                        planBean1 = result.data;
                        initViewData();
                    }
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

    private void initViewData() {
        if(planBean1 != null){
            // An empty gift message keeps whatever tv_msg already shows.
            if (!StringUtil.isEmpty(planBean1.getGift_message())) {
                tv_msg.setText(planBean1.getGift_message());
            }
            // Every optional panel is reset first, so each case only has to turn on what its
            // status needs. Without this, panels from an earlier status would stay visible after a
            // refresh.
            layout_msg_2.setVisibility(View.GONE);
            layout_agree.setVisibility(View.GONE);

            tv_apply.setVisibility(View.GONE);

            tv_apply_4.setVisibility(View.GONE);

            layout_confirm.setVisibility(View.GONE);
            tv_msg_3.setVisibility(View.GONE);
            tv_msg_2.setText("");
            // Cases 0 and 4 change this params object in place to set layout_agree's top margin.
            // Case 0 uses dp_162dp, where the row stands alone; case 4 uses dp_68dp, where the
            // message panel sits above it.
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) layout_agree.getLayoutParams();
            switch (planBean1.getStatus()){
                // Status 0 shows only the agreement row and the apply button, pushed down by the
                // larger margin.
                case 0:
                    layout_agree.setVisibility(View.VISIBLE);
                    tv_apply.setVisibility(View.VISIBLE);
                    linearParams.setMargins(0,(int)getResources().getDimension(R.dimen.dp_162dp),
                            0, 0);
                    break;
                case 1:
                    layout_msg_2.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(planBean1.getTextarea_message())) {
                        tv_msg_2.setText(planBean1.getTextarea_message());
                    }
                    break;
                case 2:
                    layout_msg_2.setVisibility(View.VISIBLE);
                    // Concatenates the main message and the warning, then colors from the start of
                    // the warning to the end. For example, a 10-char message and a 6-char warning
                    // give a 16-char string, with the span covering positions 10 to 16. indexOf
                    // takes the first match, so if the warning text also appears inside the
                    // message, the color starts there.
                    StringBuilder stringBuffer =new StringBuilder();
                    if(!StringUtil.isEmpty(planBean1.getTextarea_message())) {
                        stringBuffer.append(planBean1.getTextarea_message());
                    }
                    if(!StringUtil.isEmpty(planBean1.getTextarea_warning_message())) {
                        stringBuffer.append(planBean1.getTextarea_warning_message());
                        tv_msg_2.setText(stringBuffer.toString());
                        try {
                            if(!StringUtil.isEmpty(stringBuffer.toString())) {
                                SpannableString spannableString = new SpannableString(stringBuffer.toString());
                                int t = stringBuffer.toString().indexOf(planBean1.getTextarea_warning_message());
                                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_69)),
                                        t, stringBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_msg_2.setText(spannableString);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    layout_msg_2.setVisibility(View.VISIBLE);

                    // Status 3 shows the message together with tv_apply_4, whose click reaches
                    // applyTView without the agreement check.
                    tv_apply_4.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(planBean1.getTextarea_message())) {
                        tv_msg_2.setText(planBean1.getTextarea_message());
                    }
                    break;
                // Status 4 combines the message panel with a relabeled tv_apply, the agreement row
                // at the smaller margin, and tv_msg_3.
                case 4:
                    layout_msg_2.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(planBean1.getTextarea_message())) {
                        tv_msg_2.setText(planBean1.getTextarea_message());
                    }
                    tv_apply.setVisibility(View.VISIBLE);
                    tv_apply.setText(getString(R.string.str_space_807));
                    layout_agree.setVisibility(View.VISIBLE);
                    linearParams.setMargins(0,(int)getResources().getDimension(R.dimen.dp_68dp),
                            0, 0);
                    tv_msg_3.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    layout_msg_2.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(planBean1.getTextarea_message())) {
                        tv_msg_2.setText(planBean1.getTextarea_message());
                    }
                    break;
                // An unknown status leaves everything hidden after the reset. Only tv_msg may have
                // been updated.
                default:
                    break;
            }
        }
    }

    private void subscribeSpaceTPlanUser() {
        // Disabling the button blocks repeat taps while the request is in flight. Each of the
        // three callbacks below re-enables it.
        tv_apply_3.setEnabled(false);
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().subscribeSpaceTPlanUser(getContext(), uuid, new SpaceHttpHandler<BaseBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                tv_apply_3.setEnabled(true);
                if (result != null && result.getStatus() == 0) {
                    // Success re-fetches the user info, so initViewData redraws the panels for the
                    // new status.
                    getSpaceTPlanUserInfo();
                }else if(result != null && !StringUtil.isEmpty(result.getMessage())){
                    DialogNewActivity.actionStart(getContext(),result.getMessage());
                }else{
                    SpaceUtils.showToast(getContext(),"申请失败");
                }
            }
            @Override
            public void onNetWorkFailure() {
                // Calls super first, unlike the empty failure overrides in getSpaceTPlanUserInfo,
                // then restores the button.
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
     * When the bean carries a confirmation message, this swaps the agreement row and apply button
     * for the confirm panel showing that message, instead of subscribing. From there, tv_apply_3
     * subscribes and tv_apply_2 calls applyT2View. Without a confirmation message, it subscribes
     * immediately.
     */
    private void applyTView() {
        if(planBean1 != null){
            if(planBean1.isHas_confirm_message()){
                layout_agree.setVisibility(View.GONE);
                tv_apply.setVisibility(View.GONE);
                layout_msg_2.setVisibility(View.VISIBLE);
                layout_confirm.setVisibility(View.VISIBLE);
                if(!StringUtil.isEmpty(planBean1.getConfirm_message())) {
                    tv_msg_2.setText(planBean1.getConfirm_message());
                }
            }else {
                subscribeSpaceTPlanUser();
            }
        }
    }

    /**
     * Undoes applyTView's confirm state. It restores the agreement row and apply button, clears
     * tv_msg_2, and unchecks the box, so the user must agree again before tv_apply proceeds. It
     * acts only when the bean has a confirmation message, matching applyTView's branch.
     */
    private void applyT2View() {
        if(planBean1 != null){
            if(planBean1.isHas_confirm_message()){
                ckAgree.setChecked(false);
                layout_agree.setVisibility(View.VISIBLE);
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
}
