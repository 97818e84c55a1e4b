/*
 * Shows the K plan dashboard for the logged-in user and routes each tapped element to a list
 * screen, a web page or a mini program. The dashboard includes a banner, avatar and name, the
 * start date, estimated income for two sources, the withdrawable balance and a bind-state label.
 * Two independent requests fill shared fields. getSpaceKPlanUserInfoNew stores planBean1 and
 * redraws the figures through initViewData, while getMyRights2 stores rightsBean and relabels
 * tv_bindwx. Both requests run with the prompt flag from initData and without it from every
 * onResume, so the figures refresh after returning from child screens. Several click handlers
 * search planBean1's related links by name and fall back to fixed targets when the data is absent
 * or has no matching entry.
 */
package cc.xwg.space.ui.kplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.EstimatedIncomeResultBean;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.MyRightsBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.RelatedLinkBean;
import cc.xwg.space.bean.TPlanBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.ui.ccflash.order.CcFlashEstimatedIncomeActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.ResourcesDetailActivity;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 *  K计划的主要页面(new)
 */
public class KPlanMainNewActivity extends PBaseActivity implements View.OnClickListener{

    /**
     * The banner is resized to full screen width once its image loads, and ivHead shows the login
     * avatar.
     */
    private ImageView banner_t_plan, ivHead;
    private TextView tv_about_tplan, tv_about_tplan2, tv_cc_flash, tv_send_tranfer, tv_share_resources,
            tv_estimated_income, tv_estimated_income_1, tv_withdraw_balance, name, tv_date, tv_bindwx;
    private LinearLayout llResource_1, llResource_2, llResource_3;
    private ImageView iv_ccflash;

    /**
     * Latest plan data from getSpaceKPlanUserInfoNew; stays null until the first successful
     * response, and every reader checks for null or hands it on as is.
     */
    private TPlanBean planBean1;
    /**
     * Latest rights data from getMyRights2; showWebBindDialog does nothing while this is null.
     */
    private MyRightsBean rightsBean;

    /**
     * Starts the dashboard from any context; it passes no extras because the screen fetches all
     * its data itself.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, KPlanMainNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_kplan_main_new;
    }

    @Override
    protected void findViews() {
        findTitleView();

        iv_ccflash = findViewById(R.id.iv_ccflash);

        llResource_1 = findViewById(R.id.llResource_1);
        llResource_2 = findViewById(R.id.llResource_2);
        llResource_3 = findViewById(R.id.llResource_3);
        tv_about_tplan = findViewById(R.id.tv_about_tplan);
        tv_about_tplan2 = findViewById(R.id.tv_about_tplan2);
        tv_cc_flash = findViewById(R.id.tv_cc_flash);
        tv_estimated_income = findViewById(R.id.tv_estimated_income);
        tv_estimated_income_1 = findViewById(R.id.tv_estimated_income_1);
        tv_withdraw_balance = findViewById(R.id.tv_withdraw_balance);
        name = findViewById(R.id.name);
        tv_date = findViewById(R.id.tv_date);
        ivHead = findViewById(R.id.ivHead);
        tv_bindwx = findViewById(R.id.tv_bindwx);
        tv_send_tranfer = findViewById(R.id.tv_send_tranfer);
        tv_share_resources = findViewById(R.id.tv_share_resources);
        banner_t_plan = findViewById(R.id.banner_t_plan);
    }

    @Override
    protected void setListener() {
        iv_ccflash.setOnClickListener(this);
        llResource_1.setOnClickListener(this);
        llResource_2.setOnClickListener(this);
        llResource_3.setOnClickListener(this);
        tv_about_tplan.setOnClickListener(this);
        tv_about_tplan2.setOnClickListener(this);
        tv_cc_flash.setOnClickListener(this);
        tv_send_tranfer.setOnClickListener(this);
        tv_share_resources.setOnClickListener(this);
        tv_bindwx.setOnClickListener(this);
        findViewById(R.id.banner_t_plan).setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_1_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
    }

    /**
     * Draws what is known locally first, then requests plan data and rights data with the bind
     * prompt enabled, so the prompt can follow whichever response arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleCenter.setText(getString(R.string.str_space_1084));
        tvTitleBack.setText(getString(R.string.str_back_1));

        initUserDataView();
        getSpaceKPlanUserInfoNew(true);
        getMyRights2(true);
    }

    /**
     * Refetches both data sets without the bind prompt, so balances and bind state reflect changes
     * made on screens opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSpaceKPlanUserInfoNew();
        getMyRights2(false);
    }

    /**
     * Dispatches on view id; both resource entries open the same resource-library page, built from
     * the login uuid.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.llResource_1) {// 原创
            OrignalListActivity.actionStart(this);

        } else if (viewId == R.id.llResource_2) {// 转发
            ForwordListActivity.actionStart(this);

        } else if (viewId == R.id.llResource_3) {// 资源库
            // Assumes a login is present; getLoginInfo() is dereferenced without a null check
            // here.
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://resources.example/login/space/" + uuid + "?redirect=/resource/library/default"));

        } else if (viewId == R.id.banner_t_plan) {// banner图片
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://resources.example/login/space/" + uuid + "?redirect=/resource/library/default"));

        } else if (viewId == R.id.tv_about_tplan) {// 关于 K计划
            clickAboutTPlan();
        }  else if (viewId == R.id.tv_about_tplan2) {// K计划用户注意事项
            clickAboutTPlan2();
        } else if (viewId == R.id.tv_cc_flash) {// 发太阳报
            clickCCFlash(1);

        } else if (viewId == R.id.tv_send_tranfer) {
            clickCCFlash(2);

        } else if (viewId == R.id.tv_share_resources) {// 分享 ( 分享资源)
            DialogNewActivity.actionStart(this, getString(R.string.str_space_1147));

        } else if (viewId == R.id.layout_1) {// 查看预估——发太阳报
            CcFlashEstimatedIncomeActivity.actionStart(this, planBean1, 3);

        } else if (viewId == R.id.layout_1_1) {// ——分享资源
            CcFlashEstimatedIncomeActivity.actionStart(this, planBean1, 2);

        } else if (viewId == R.id.layout_2) {// 余额
            KPlanWithdrawActivity.actionStart(this, planBean1);

        } else if (viewId == R.id.tv_bindwx) {// 绑定微信
            TPlanWebChatBindNewActivity.actionStart(this);

        } else if (viewId == R.id.iv_ccflash) {// 发太阳报
            ccFlash();

        }
    }

    /**
     *  按名称关键字打开对应的微信小程序，找不到时打开默认小程序
     */
    private void clickCCFlash(int type){
        try {
            // Maps the button type to a localized keyword; a type with no case leaves the keyword
            // as assigned here.
            String keyword = "";
            switch (type){
                case 1:// 发太阳报
                    keyword = getString(R.string.str_space_1088);
                    break;
                case 2:
                    keyword = getString(R.string.str_space_1089);
                    break;
                case 3:
                    keyword = getString(R.string.str_space_1090);
                    break;
            }
            // Only entries that carry a mini-program object and whose name contains the keyword
            // are candidates, and the first such entry in list order wins.
            if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0){
                List<RelatedLinkBean> listTemp = planBean1.getRelated_links();
                MiniProgramBean miniProgramBean = null;

                for (RelatedLinkBean bean : listTemp){
                    if (bean != null && bean.getMp() != null){
                        if (!StringUtil.isEmpty(bean.getName()) && bean.getName().contains(keyword)){
                            miniProgramBean = bean.getMp();
                            break;
                        }
                    }
                }
                // No named match, so the default from SpaceUtils.getWebChatMpBean is used, the
                // same one used when there are no links at all.
                if (miniProgramBean == null) {
                    miniProgramBean = SpaceUtils.getWebChatMpBean();
                }
                SpaceUtils.openWebchatMiniProgram(this, miniProgramBean);
            } else {
                // Runs when plan data has not arrived yet or has no related links.
                SpaceUtils.openWebchatMiniProgram(this, SpaceUtils.getWebChatMpBean());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  关于 K计划
     */
    private void clickAboutTPlan(){
        try {
            // Uses the first related link that has a non-empty url and a name containing the about
            // title; the fixed address below is used otherwise.
            String webUrl = "";
            if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0){
                List<RelatedLinkBean> listTemp = planBean1.getRelated_links();

                for (RelatedLinkBean bean : listTemp){
                    if (bean != null && !StringUtil.isEmpty(bean.getUrl())){
                        if (!StringUtil.isEmpty(bean.getName()) && bean.getName().contains(getString(R.string.str_space_1087))){
                            webUrl = bean.getUrl();
                            break;
                        }
                    }
                }
            }
            // Covers a null planBean1, an empty link list and a list with no matching name alike.
            if (StringUtil.isEmpty(webUrl)) {
                webUrl = "https://links.example/s/o4k8";
            }
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_1087), webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  K计划用户注意事项
     */
    private void clickAboutTPlan2(){
        try {
            // Same search as clickAboutTPlan, but it matches on the notice title string and falls
            // back to a different fixed page.
            String webUrl = "";
            if (planBean1 != null && planBean1.getRelated_links() != null && planBean1.getRelated_links().size() > 0){
                List<RelatedLinkBean> listTemp = planBean1.getRelated_links();

                for (RelatedLinkBean bean : listTemp){
                    if (bean != null && !StringUtil.isEmpty(bean.getUrl())){
                        if (!StringUtil.isEmpty(bean.getName()) && bean.getName().contains(getString(R.string.str_space_1087_1))){
                            webUrl = bean.getUrl();
                            break;
                        }
                    }
                }
            }
            if (StringUtil.isEmpty(webUrl)) {
                webUrl = "https://docs.example/#/public/static/docs/20241203/protocol/k-plan-user-notice";
            }
            AboutActivity.actionStart(getContext(), getString(R.string.str_space_1087_1), webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  获取预估收益
     */
    private void getEstimatedIncomeInfo(){
        // Sends the request only when a login exists. On status 0 nothing is shown; otherwise the
        // server message opens in a dialog, or a generic toast appears when the message is empty.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().getEstimatedIncomeInfo(this, uuid, new SpaceHttpHandler<EstimatedIncomeResultBean>(this) {
                @Override
                public void onGetDataSuccess(EstimatedIncomeResultBean resultBean) {
                    if (resultBean.getStatus() != 0) {
                        if (!StringUtil.isEmpty(resultBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), resultBean.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "获取失败，请稍候重试。");
                        }
                    }
                }
            });
        }
    }

    /**
     *  获取用户的数据
     */
    private void getSpaceKPlanUserInfoNew(){
        getSpaceKPlanUserInfoNew(false);
    }

    /**
     *  获取用户的数据
     *  isTip :  是否弹框提示绑定微信公众号
     */
    private void getSpaceKPlanUserInfoNew(boolean isTip){
        // The handler is built with false, and timeouts and failures defer to the base handler, so
        // a failed refresh leaves the previous planBean1 and the views untouched.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), false) {
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onGetDataSuccess(TPlanResultBean resultBean) {
                // Replaces planBean1 only on status 0 with data, so an error response keeps the
                // last good values.
                if (resultBean != null && resultBean.getStatus() == 0 && resultBean.data != null) {
                    planBean1 = resultBean.data;
                    // The prompt needs rightsBean too, so on this path it only appears if the
                    // rights response has already arrived.
                    if (isTip) {
                        showWebBindDialog();
                    }
                    initViewData();
                }
            }
        });
    }

    /**
     * Does nothing until planBean1 is set, so the early call from initUserDataView leaves the
     * layout defaults in place.
     */
    private void initViewData(){
        if (planBean1 != null){
            // The date line is only rewritten when a start date exists; otherwise it keeps its
            // previous text.
            if (!StringUtil.isEmpty(planBean1.getStart_at())){
                String dataStr = DateUtil.getTimeStr15(planBean1.getStart_at());
                String text = String.format(getString(R.string.str_space_1085), dataStr);
                tv_date.setText(text);
            }

            // Each income figure is cleared when its value is empty, so an outdated number never
            // stays next to new data; with no income details at all, both keep their old text.
            if (planBean1.getIncome_details() != null) {
                if (!StringUtil.isEmpty(planBean1.getIncome_details().getCcfs_album())) {
                    String text = String.format(getString(R.string.str_space_1045), planBean1.getIncome_details().getCcfs_album());
                    tv_estimated_income.setText(text);
                } else {
                    tv_estimated_income.setText("");
                }

                if (!StringUtil.isEmpty(planBean1.getIncome_details().getResource_package())){
                    String text = String.format(getString(R.string.str_space_1045), planBean1.getIncome_details().getResource_package());
                    tv_estimated_income_1.setText(text);
                } else {
                    tv_estimated_income_1.setText("");
                }
            }

            // The balance is formatted with no emptiness check, unlike the income fields above.
            String text = String.format(getString(R.string.str_space_1045),  planBean1.getWithdraw_balance());
            tv_withdraw_balance.setText(text);
        }
    }

    /**
     *  初始化界面， 头像、账号名称、日期
     */
    private void initUserDataView() {
        try {
            // Loads the bundled banner through ImageLoader so that the completion callback
            // receives the bitmap size needed to fix the view's aspect ratio.
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.banner_k_plan_default, banner_t_plan, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Scales the height by the ratio of screen width to image width. For example,
                    // a 750×300 image on a 1080-wide screen gives 1080 / 750 × 300 = 432.
                    if (loadedImage != null) {
                        int imgWidth = loadedImage.getWidth();
                        int imgHeight = loadedImage.getHeight();
                        float width_1 = (float) SpaceApplication.getInstance().screen_width;
                        // The division is done in float because width_1 is a float; with integer
                        // division, 1080 / 750 would give 1 and the height would stay 300.
                        int height_1 = (int) (width_1 / imgWidth * imgHeight);

                        ViewGroup.LayoutParams params = banner_t_plan.getLayoutParams();
                        params.width = SpaceApplication.getInstance().screen_width;
                        params.height = height_1;
                        banner_t_plan.setLayoutParams(params);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // Runs before any response arrives, so it only has an effect if planBean1 is already
            // set.
            initViewData();

            // The avatar and name come from the cached login info, not from the plan request, so
            // they show immediately.
            ImageLoader.getInstance().displayImage(SpaceApplication.getInstance().getLoginInfo().getFaceimg(), ivHead);
            name.setText(SpaceApplication.getInstance().getLoginInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  未绑定微信公众号时弹框提示绑定
     */
    private void showWebBindDialog(){
        // Prompts only when the rights data says the account is not bound, and only once
        // rightsBean exists.
        if (rightsBean != null){// 用户是否绑定了微信公众号
            if (!rightsBean.isIs_bind_wechat()){
                final String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
                // The popup is anchored to the title view and takes three text resources, a
                // listener and one more text resource.
                PopupWindowUtil.getInstance().showMsgOKCancelPop2(KPlanMainNewActivity.this, tvTitleCenter,
                        getString(R.string.str_space_1091), getString(R.string.str_space_1092),
                        getString(R.string.str_space_1093), new OKListenter() {
                            @Override
                            public void okClick(String ok) {
                            }

                            @Override
                            public void okClick() {
                                // The okClick callback stores 1 under a key that includes the
                                // user's ccid, so the saved state is kept per account.
                                SharedPrefrenceUtil.getInstance(KPlanMainNewActivity.this).saveInt("key_kplan_wechat_bind_status" + ccid, 1);
                            }
                            @Override
                            public void cancelClick() {
                                // The cancelClick callback opens the binding screen.
                                TPlanWebChatBindNewActivity.actionStart(KPlanMainNewActivity.this);
                            }
                        }, getString(R.string.str_space_129));
            }
        }
    }

    /**
     *  CC Flash
     */
    private void ccFlash(){
        // Prefers the send-package path from plan data; without plan data, or when that path is
        // null, a mini-program target is built locally.
        if (planBean1 != null && planBean1.getFt_send_package_path() != null){
            SpaceUtils.openWebchatMiniProgram(getContext(), planBean1.getFt_send_package_path());
        } else {
            // Both type fields are set to 0 because MiniProgramBean exposes two setters with
            // differently cased names.
            MiniProgramBean bean = new MiniProgramBean();
            bean.setUserName("YOUR_MINI_PROGRAM_ID");
            bean.setPath("pages/package/create/index");
            bean.setMiniProgramType(0);
            bean.setMiniprogramType(0);

            SpaceUtils.openWebchatMiniProgram(getContext(), bean);
        }
    }

    /**
     *  获取用户权益信息，更新微信绑定状态
     * @param isBandTip 是否提示绑定微信公众号
     */
    private void getMyRights2(final boolean isBandTip) {
        // Both uuid and suid come from the login info, so this also assumes a logged-in user.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();

        // Unlike the plan request, this handler shows a toast on timeout or network failure
        // instead of deferring to the base handler.
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
            @Override
            public void onNetWorkTimeOut() {
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
            }

            @Override
            public void onNetWorkFailure() {
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
            }

            @Override
            public void onGetDataSuccess(MyRightsResultBean resultBean) {
                // Rights are replaced only on status 0 with data, so a failed refresh keeps the
                // previous bind label.
                if (resultBean != null && resultBean.getStatus() == 0){
                    if (resultBean.data != null) {
                        rightsBean = resultBean.data;
                        // The prompt is checked after rightsBean is stored, so it reads the state
                        // this response just delivered.
                        if (isBandTip) {
                            showWebBindDialog();
                        }

                        // tv_bindwx text and colour switch together between the bound and unbound
                        // resources on every successful refresh.
                        if (resultBean.data.isIs_bind_wechat()) {
                            tv_bindwx.setText(getString(R.string.str_space_1064));
                            tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_2));

                        } else {
                            tv_bindwx.setText(getString(R.string.str_space_1063));
                            tv_bindwx.setTextColor(getContext().getResources().getColor(R.color.color_68));
                        }
                    }
                }
            }
        });
    }
}
