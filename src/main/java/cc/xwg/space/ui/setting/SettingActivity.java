/*
 * Settings screen that shows the logged-in user's avatar, name and phone and sends each row tap to
 * a sub-screen, a bundled HTML page or an action. The actions are logout, version check, user
 * switching and opening another app. The screen reads the session from SpaceApplication and
 * registers with ChangeTabSubject, so a user change refreshes its header. The header is reloaded
 * on restart, and the VIP rows are recomputed on every resume.
 */
package cc.xwg.space.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One onClick serves every row and the title's right view. The ChangeUserObserver callbacks come
 * from ChangeTabSubject while the activity is registered.
 */
public class SettingActivity extends PBaseActivity implements View.OnClickListener, ChangeUserObserver {


    private TextView spaceVersion;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findViews() {
        findTitleView();
        // llvip must be bound before showVIPView below, which writes its label.
        llvip = (TextView) findViewById(R.id.llvip);
        tvTitleBack.setText("设置");
        showVIPView();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.llUserInfo).setOnClickListener(this);
        llvip.setOnClickListener(this);
        findViewById(R.id.llorderinfo).setOnClickListener(this);
        findViewById(R.id.llorderinfo).setOnClickListener(this);
        findViewById(R.id.llPriva).setOnClickListener(this);
        findViewById(R.id.llNotify).setOnClickListener(this);
        findViewById(R.id.llHelp).setOnClickListener(this);
        findViewById(R.id.llAbout).setOnClickListener(this);
        findViewById(R.id.btExitLogin).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.llCache).setOnClickListener(this);
        findViewById(R.id.llQxt).setOnClickListener(this);
        // initData(Bundle) sets this view's text, so this lookup must already have run when that
        // happens.
        spaceVersion = (TextView) findViewById(R.id.space_version);
        // The title's right view reports the id tvRight, which onClick sends to switchUser.
        setTitleRightClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
        spaceVersion.setText("当前版本 " + SpaceUtils.getVersionName(getApplicationContext()));
        // This is paired with unregisterDataSubject in onDestroy. While registered, onUserChange
        // reloads the header.
        ChangeTabSubject.getInstance().registerDataSubject(this);
    }

    private void initData() {
        // With no logged-in user, nothing in the header is filled and the layout's defaults stay.
        if (SpaceApplication.getInstance().getLoginInfo() == null)
            return;
        ImageLoader.getInstance().displayImage(SpaceApplication.getInstance().getLoginInfo()
                .getFaceimg(), (ImageView) findViewById(R.id.ivHead));
        ((TextView) findViewById(R.id.name)).setText(SpaceApplication.getInstance().getLoginInfo()
                .getName());
        ((TextView) findViewById(R.id.phone)).setText(SpaceApplication.getInstance().getLoginInfo()
                .getMobile());

        // The switch-user label appears only when more than one user is stored. For example, two
        // users show it, while one user or a null list leaves the right title empty.
        if (null != SpaceApplication.getInstance().getMultiUsers() && SpaceApplication.getInstance().getMultiUsers().size() > 1) {
            setTitleRightText("切换用户");
        }

        // The sex icon is set only when getPropetity is non-null. Then a sex of "1" selects the
        // male icon, and any other value, null included, selects the default icon.
        if (null != SpaceApplication.getInstance().getLoginInfo().getPropetity()) {
            if ("1".equals(SpaceApplication.getInstance().getLoginInfo().getSex())) {
                ((TextView) findViewById(R.id.name)).setCompoundDrawables(DrawableUtil.getCompoundDrawable(SettingActivity.this, R.drawable.me_user_man),
                        null, null, null);
            } else {
                ((TextView) findViewById(R.id.name)).setCompoundDrawables(DrawableUtil.getCompoundDrawable(SettingActivity.this, R.drawable.me_user),
                        null, null, null);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This reruns the full initData(Bundle) on restart, so the header and the version text are
        // refreshed after returning from another screen.
        initData(null);
    }

    private TextView llvip;

    private void showVIPView() {
        // Non-VIP users see neither the order row nor its divider. VIP users see both, with a
        // different label on llvip.
        if (!SpaceUtils.isMemberVip()) {
            findViewById(R.id.llorderinfo).setVisibility(View.GONE);
            findViewById(R.id.devide_order).setVisibility(View.GONE);
            llvip.setText("开通VIP");
        } else {
            findViewById(R.id.llorderinfo).setVisibility(View.VISIBLE);
            findViewById(R.id.devide_order).setVisibility(View.VISIBLE);
            llvip.setText("VIP管理");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // VIP state is re-read on every resume, so a change made in another screen shows when the
        // user comes back.
        showVIPView();
    }


    @Override
    public void onClick(View v) {


        int i = v.getId();
        if (i == R.id.llUserInfo) {
            Intent intent = new Intent(this, SettingUserInfoActivity.class);
            startActivity(intent);

        } else if (i == R.id.llvip) {
        } else if (i == R.id.llorderinfo) {
            Intent intent = new Intent(this, OrderInfo.class);
            startActivity(intent);

        } else if (i == R.id.llPriva) {

        } else if (i == R.id.llNotify) {
            Intent intent = new Intent(this, SettingNotifyActivity.class);
            startActivity(intent);

        } else if (i == R.id.llCache) {
        } else if (i == R.id.llHelp) {
            Intent intent = new Intent(this, AboutActivity.class);
            // Help and About both open AboutActivity with the same "title" extra and differ only
            // in the asset page passed as "url".
            intent.putExtra("title", "返回");
            intent.putExtra("url", "file:///android_asset/help2.html");
            startActivity(intent);
        } else if (i == R.id.llAbout) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("title", "返回");
            intent.putExtra("url", "file:///android_asset/about.html");
            startActivity(intent);
        } else if (i == R.id.btExitLogin) {
            loginOut();

        } else if (i == R.id.tvRight) {
            // The clicked title view is passed in, and its root view anchors the popup.
            switchUser(v);

        } else if (i == R.id.check_version) {
            checkVersion();

        } else if (i == R.id.llQxt) {
            gotoQxtApp();

        }
    }

    private void switchUser(View view) {
        // The listener ties the loading dialog to the switch. Its start shows the dialog, and its
        // end closes the dialog and the popup and hides the view.
        final SwitchUserView switchUserView = new SwitchUserView(getContext());
        switchUserView.setOnChangeUserListener(new SwitchUserView.OnChangeUserListener() {
            @Override
            public void startChangeForUI() {
                showLoadingDialog();
            }

            @Override
            public void endChangerForUI() {
                dimissLoadingDialog();
                PopupWindowUtil.getInstance().dismissPopuWindow();
                switchUserView.setVisibility(View.GONE);
            }
        });
        switchUserView.initData();
        // The popup is half the display width taken from index 0 of getDisplayWidthHeight (a
        // 1080-pixel width gives 540). It opens at the left edge with a left-right animation.
        PopupWindowUtil.getInstance().showPopwindow(getContext(),
                view.getRootView(), switchUserView,
                DensityUitl.getDisplayWidthHeight()[0] / 2, -1, R.style.AnimationLeftRight, Gravity.LEFT);
    }

    private void loginOut() {
        // No logout request is sent until the user confirms. Touching outside the dialog does not
        // dismiss it.
        new CommonDialog.Builder(SettingActivity.this).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestLoginOut();
            }
        }).setContent("确定退出登录?").setOutTouchDismiss(false).create().show();
    }

    private void requestLoginOut() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // This dereferences getLoginInfo without a check, so it depends on a user being logged in.
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(this, "https://api.example/Api/SpaceUser/Logout",
                params, new SpaceHttpHandler<BaseBean>(this) {
                    @Override
                    public void onGetDataSuccess(BaseBean result) {
                        dimissLoadingDialog();
                        // The local database is deleted for every successful response, before the
                        // status is checked, so it is cleared even when the status is not 1.
                        SpaceUtils.deleteDataBase();

                        // Only status 1 tears down the session. That means closing all activities,
                        // stopping the service, resetting the badge, opening login, clearing
                        // stored flags and broadcasting the exit.
                        if (result != null && result.getStatus() == 1) {
                            SpaceApplication.getInstance().exitAllActivity();
                            SpaceService.actionStop(getContext());
                            SpaceUtils.resetBadgeCount(getContext());
                            Intent intent = new Intent(getContext(),
                                    LoginNewActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings the login screen forward without a
                            // duplicate if it is already in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Persisted login info is blanked and the in-memory copy set to null,
                            // so neither the stored value nor the application state keeps the old
                            // session.
                            SharedPrefrenceUtil.getInstance(getContext())
                                    .saveString("loginInfo", "");
                            SharedPrefrenceUtil.getInstance(getContext()).saveBoolean("ccSquare_auditor",false);
                            SpaceApplication.getInstance().setLoginInfo(null);
                            SharedPrefrenceUtil.getInstance(getContext()).saveInt("show_tips_close",0);
                            // Any component listening for "action_exit_app" gets this broadcast
                            // once logout succeeds.
                            Intent intent2 = new Intent("action_exit_app");
                            sendBroadcast(intent2);
                        }
                    }
                });

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void onUserChange() {
        // Only a user change needs work on this screen. The header is reloaded for the new login
        // info, while the other two observer callbacks do nothing.
        initData();
    }

    private void checkVersion() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        // The server receives the installed version. A reply with status 1 is handed to
        // SpaceUtils.updateVersion to decide and show any update.
        params.put("version", SpaceUtils.getVersion(getApplicationContext()));
        SpaceClient.getInstance().post(this, "https://api.example/Api/Mobile/update",
                params, new SpaceHttpHandler<UpdateBean>(this) {
                    @Override
                    public void onGetDataSuccess(UpdateBean result) {
                        dimissLoadingDialog();
                        if (result.getStatus() == 1) {
                            SpaceUtils.updateVersion(SettingActivity.this, result, false, null);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        // A network failure also closes the loading dialog. On success it is
                        // closed before the status is checked.
                        dimissLoadingDialog();
                    }
                });

    }

    /**
     * 跳转去教务的app
     */
    public void gotoQxtApp() {

        // If no installed app handles the "qxt" scheme, startActivity throws. The catch then opens
        // DialogNewActivity, asking the user to install the app.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qxt://user:8888"));
            startActivity(intent);
        } catch (Exception e) {
            DialogNewActivity.actionStart(getApplicationContext(),"请安装最新示例教务App");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches the registration in initData(Bundle), so the subject
        // stops calling back into a destroyed activity.
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
    }
}
