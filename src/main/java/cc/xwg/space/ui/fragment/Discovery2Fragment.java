/*
 * Shows a discovery screen of entry tiles, each of which either opens a screen directly or first
 * asks the server about the user's plan membership and then picks a screen from the reply. The
 * view-binding methods fill the fields that initData reads, so findViews must run before initData.
 * setListener registers the fragment with the ChangeTabSubject singleton, and onDestroy removes
 * it. Every resume recolors the status bar and starts a rights request. The banner image is loaded
 * from a drawable and then resized to the full screen width, keeping its aspect ratio.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.ui.ccflash.FlashPhotoMainActivity;
import cc.xwg.space.ui.community.CommunityMainActivity;
import cc.xwg.space.ui.compaign.CompainListMainActivity;
import cc.xwg.space.ui.kplan.KPlanMainActivity;
import cc.xwg.space.ui.kplan.KPlanMainNewActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.ResourcesDetailActivity;
import cc.xwg.space.ui.square.SquareListMainActivity;
import cc.xwg.space.ui.tplan.TPlanMainActivity;
import cc.xwg.space.ui.tplan.TPlanMainNewActivity;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StatusBarUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class Discovery2Fragment extends BaseFragment implements View.OnClickListener {

    private TextView tvCenter;
    private TextView tvBack;
    /**
     * Banner whose width and height are set in initData once the bitmap has loaded; a click on it
     * opens an about page.
     */
    private ImageView banner_t_plan;
    private LinearLayout llFlash;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_discovery_2;
    }


    @Override
    public void findViews() {
        tvCenter = (TextView) rootView.findViewById(R.id.tvCenter);
        tvBack = (TextView) rootView.findViewById(R.id.tvBack);
        // The back button stays in the layout but is hidden on this screen.
        tvBack.setVisibility(View.GONE);
        banner_t_plan = (ImageView) rootView.findViewById(R.id.banner_t_plan);
        llFlash = (LinearLayout) rootView.findViewById(R.id.llFlash);
    }

    @Override
    public void setListener() {
        // The subject singleton keeps a reference to this fragment until onDestroy unregisters it.
        ChangeTabSubject.getInstance().registerDataSubject(this);
        // Most destinations have two views, such as llTPlan and llTPlan_1, and both share this
        // listener. Each pair therefore reaches the same case in onClick.
        rootView.findViewById(R.id.llFlash).setOnClickListener(this);
        rootView.findViewById(R.id.llResource_1).setOnClickListener(this);
        rootView.findViewById(R.id.llResource_1_1).setOnClickListener(this);
        rootView.findViewById(R.id.llResource_2).setOnClickListener(this);
        rootView.findViewById(R.id.llResource_2_1).setOnClickListener(this);
        rootView.findViewById(R.id.llResource_3).setOnClickListener(this);
        rootView.findViewById(R.id.llResource_3_1).setOnClickListener(this);
        rootView.findViewById(R.id.llSquare).setOnClickListener(this);
        rootView.findViewById(R.id.llTPlan).setOnClickListener(this);
        rootView.findViewById(R.id.llTPlan_1).setOnClickListener(this);
        rootView.findViewById(R.id.llKPlan).setOnClickListener(this);
        rootView.findViewById(R.id.llKPlan_1).setOnClickListener(this);
        rootView.findViewById(R.id.llCCSpacePc).setOnClickListener(this);
        rootView.findViewById(R.id.llCCSpacePc_1).setOnClickListener(this);
        rootView.findViewById(R.id.llCompaign).setOnClickListener(this);
        rootView.findViewById(R.id.llCompaign_1).setOnClickListener(this);
        rootView.findViewById(R.id.llContact).setOnClickListener(this);
        rootView.findViewById(R.id.llContact_1).setOnClickListener(this);
        rootView.findViewById(R.id.llCCFlash).setOnClickListener(this);
        rootView.findViewById(R.id.llCCFlash_1).setOnClickListener(this);
        rootView.findViewById(R.id.banner_t_plan).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the status bar color and the rights request
        // repeat each time, not once per creation.
        StatusBarUtils.setStatusBarColor2(getActivity(), getResources().getColor(R.color.color_6));
        getMyRights2();
    }

    @Override
    public void initData() {
        // Relies on findViews having already assigned tvCenter and banner_t_plan.
        tvCenter.setText(getString(R.string.str_space_858));
        // 加载图片
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.banner_discovery, banner_t_plan, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //动态设置图片的大小
                if (loadedImage != null) {
                    // The scale maps the bitmap width onto the screen width, and the height
                    // follows it. For example, a 720x240 bitmap on a 1080-wide screen gives a
                    // scale of 1.5, so the view becomes 1080x360.
                    float scal = SpaceApplication.getInstance().screen_width / (float) loadedImage.getWidth();
                    int widthA = SpaceApplication.getInstance().screen_width;
                    int heightA = (int) (scal * loadedImage.getHeight());
                    //获取imageView的布局参数
                    ViewGroup.LayoutParams params = banner_t_plan.getLayoutParams();
                    params.width = widthA;
                    params.height = heightA;
                    banner_t_plan.setLayoutParams(params);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Paired ids fall through to one branch. Some branches start an activity directly, while
        // the plan branches first make a request and choose the screen in its callback.
        switch (v.getId()) {
            case R.id.llFlash:
                getSpaceKPlanUserInfoNew(1);
                break;
            // Opens the about screen with a fixed title and page address.
            case R.id.banner_t_plan:
                AboutActivity.actionStart(getContext(), "关于T计划", "https://link.portal.example/s/og0s");
                break;
            case R.id.llResource_3:
            case R.id.llResource_3_1:
                // Embeds the logged-in user's uuid in the page path. The three resource pairs
                // differ only in the redirect query that selects the library section.
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                startActivity(new Intent(getContext(), ResourcesDetailActivity.class)
                        .putExtra("url", "https://resources.portal.example/login/space/" + uuid + "?redirect=/resource/library/default"));
                break;
            case R.id.llResource_2:
            case R.id.llResource_2_1:
                String uuid2 = SpaceApplication.getInstance().getLoginInfo().getUuid();
                startActivity(new Intent(getContext(), ResourcesDetailActivity.class)
                        .putExtra("url", "https://resources.portal.example/login/space/" + uuid2 + "?redirect=/resource/library/study"));
                break;
            case R.id.llResource_1:
            case R.id.llResource_1_1:
                String uuid3 = SpaceApplication.getInstance().getLoginInfo().getUuid();
                startActivity(new Intent(getContext(), ResourcesDetailActivity.class)
                        .putExtra("url", "https://resources.portal.example/login/space/" + uuid3 + "?redirect=/resource/library/teaching"));
                break;
            case R.id.llSquare:
                SquareListMainActivity.actionStart(getContext());
                break;
            case R.id.llTPlan:
            case R.id.llTPlan_1:
                // No screen opens here; the T-plan request callback chooses one after the server
                // replies.
                getSpaceTPlanUserInfo();
                break;
            case R.id.llKPlan:
            case R.id.llKPlan_1:
                // Shares the K-plan request with llFlash. Type 2 selects the K-plan screens, while
                // llFlash passes 1 to select the flash screens.
                getSpaceKPlanUserInfoNew(2);
                break;
            case R.id.llCCSpacePc:
            case R.id.llCCSpacePc_1:
                // The tip popup is anchored to the view that was clicked.
                PopupWindowUtil.getInstance().showCloudPcTipPop(getContext(), v);
                break;
            case R.id.llCompaign:
            case R.id.llCompaign_1:
                CompainListMainActivity.actionStart(getContext());
                break;
            case R.id.llContact:
            case R.id.llContact_1:
                CommunityMainActivity.actionStart(getContext());
                break;
            case R.id.llCCFlash:
            case R.id.llCCFlash_1:
                AboutActivity.actionStart(getContext(), "CC闪传", "https://docs.portal.example/Public/html/7.CC闪传.html");
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in setListener.
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }


    @Override
    public void onUserChange() {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onSupserUser() {

    }

    /**
     * 打开CC闪传小程序
     */
    private void ccFlash() {
        MiniProgramBean bean = new MiniProgramBean();
        bean.setUserName("YOUR_MINI_PROGRAM_ID");
        bean.setPath("page/index/index");
        bean.setMiniProgramType(0);
        bean.setMiniprogramType(0);
        SpaceUtils.openWebchatMiniProgram(getContext(), bean);
    }

    /**
     * 获取当前用户T计划信息
     */
    private void getSpaceTPlanUserInfo() {
        // Sends the user's uuid. The reply has three outcomes: status 0 chooses a screen, a
        // non-zero status with a message shows that message in a dialog, and anything else shows a
        // retry toast.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceTPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(TPlanResultBean bean) {
                if (bean != null && bean.getStatus() == 0) {

                    // A missing data object is treated the same as a non-member, which opens
                    // TPlanMainActivity.
                    if (bean.data != null && bean.data.isIs_t_plan_user()) {
                        //T计划用户，进入T计划详情
                        TPlanMainNewActivity.actionStart(getContext());
                    } else {
                        //非T计划用户
                        TPlanMainActivity.actionStart(getContext());
                    }

                } else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                    // Shows the server's own message as a dialog screen, not as a toast.
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                } else {
                    // Reached when the bean is null, or when the status is non-zero and the
                    // message is empty.
                    SpaceUtils.showToast(getContext(), "获取失败，请稍候重试。");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Timeout and failure fall back to the base handler's behaviour, with nothing
                // added.
                super.onNetWorkTimeOut();

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();

            }
        });

    }

    /**
     * 获取当前用户K计划信息
     *
     * @param type 1 闪传 2 K计划
     */
    private void getSpaceKPlanUserInfoNew(final int type) {
        // Both types use the same membership flag, isIs_k_plan_user. Type only decides which
        // screens follow, and a type other than 1 or 2 does nothing on success.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getSpaceKPlanUserInfoNew(getContext(), uuid, new SpaceHttpHandler<TPlanResultBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(TPlanResultBean bean) {
                if (bean != null && bean.getStatus() == 0) {
                    if (type == 1) {
                        if (bean.data != null && bean.data.isIs_k_plan_user()) {
                            // Members go straight to the flash screen; this call passes
                            // getActivity rather than getContext.
                            FlashPhotoMainActivity.actionStart(getActivity());
                        } else {
                            // Non-members get a dialog with a fixed resource string instead of a
                            // screen, unlike type 2, which opens KPlanMainActivity.
                            DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_1315));
                        }
                    } else if (type == 2) {
                        if (bean.data != null && bean.data.isIs_k_plan_user()) {
                            KPlanMainNewActivity.actionStart(getContext());
                        } else {
                            KPlanMainActivity.actionStart(getContext());
                        }
                    }

                } else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {

                    // Same fallback as the T-plan request: a dialog with the server message, or
                    // otherwise a toast.
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
                } else {
                    SpaceUtils.showToast(getContext(), "获取失败，请稍候重试。");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }
        });

    }


    /**
     * 获取用户新版权益信息
     */
    private void getMyRights2() {
        // Sends both uuid and suid from the login info. This handler is built with false, while
        // the two plan requests pass true.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(MyRightsResultBean bean) {
                if (bean != null) {
                    bean.getStatus();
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
}
