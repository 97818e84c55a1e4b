/*
 * Drives the settings tab: it shows the signed-in user's header, opens the detail screens behind
 * each row and runs logout, version check and account-switch flows. BaseFragment supplies the
 * layout through setContentLayout, then calls findViews, setListener and initData. The header, CP
 * row, switch-user icon and bind label are refreshed on every resume and on every user change, all
 * from the login info held by SpaceApplication. initData registers the fragment with the tab and
 * red-point subjects, and onDestroy unregisters it, so the observer callbacks only arrive between
 * those two calls. The ad switch keeps its state in the shared preference key "advert".
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.RedPointDataObserver;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.community.CommunityMainActivity;
import cc.xwg.space.ui.compaign.CompainListMainActivity;
import cc.xwg.space.ui.contact.FriendSearchActivity;
import cc.xwg.space.ui.contact.MyFollowNewActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.AccountDeleteFirstActivity;
import cc.xwg.space.ui.setting.CacheMangeActivity;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.OrderInfo;
import cc.xwg.space.ui.setting.SettingNotifyActivity;
import cc.xwg.space.ui.setting.SettingPrivaActivity;
import cc.xwg.space.ui.setting.SettingUserInfoActivity;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.tplan.TPlanWebChatBindNewActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StatusBarUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * One onClick serves every row that setListener wires to this. The ChangeUserObserver and
 * RedPointDataObserver callbacks arrive through the two singleton subjects.
 */
public class SettingNewFragment extends BaseFragment implements OnClickListener, ChangeUserObserver, RedPointDataObserver {
    /**
     * llswitchUser anchors the multi-user popup. initViewData shows it only when more than one
     * user is stored.
     */
    private ImageView iv_advert, llswitchUser;
    private TextView llPrivaData;
    private TextView spaceVersion;
    /**
     * iv_new_person is hidden when tab index 4 is cleared. iv_new_community follows
     * SpaceUtils.isShowCommnuityNew.
     */
    private ImageView iv_new_person, iv_new_community;
    /**
     * Wraps the CP row, which is shown only when the login info has a non-empty cpid.
     */
    private View layout_cp;
    private ImageView btExitLogin;
    private View paddingview;
    private TextView llvip;
    /**
     * Set only by a successful getMyRights2 response, so it keeps its layout text until one
     * arrives.
     */
    private TextView tv_bind_wechat_status;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_setting_new;
    }

    @Override
    public void findViews() {
        // paddingview receives top padding equal to the status bar height in initData, so the
        // header clears the status bar.
        paddingview = rootView.findViewById(R.id.paddingview);
        llvip = (TextView) rootView.findViewById(R.id.llvip);
        llswitchUser = (ImageView) rootView.findViewById(R.id.llswitchUser);
        btExitLogin = (ImageView) rootView.findViewById(R.id.btExitLogin);
        iv_new_person = (ImageView) rootView.findViewById(R.id.iv_new_person);
        iv_new_community = (ImageView) rootView.findViewById(R.id.iv_new_community);
        layout_cp = rootView.findViewById(R.id.layout_cp);
        iv_advert = (ImageView) rootView.findViewById(R.id.iv_advert);
        tv_bind_wechat_status = (TextView) rootView.findViewById(R.id.tv_bind_wechat_status);
        // This runs during findViews, before initData, and reads getLoginInfo().getCpid() only
        // when a login info exists; without one the CP row is hidden.
        initViewData();
    }

    @Override
    public void setListener() {
        // A tap anywhere on the root dismisses whatever popup PopupWindowUtil is showing, such as
        // the switch-user menu.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }
        });
        iv_advert.setOnClickListener(this);
        rootView.findViewById(R.id.llWechat).setOnClickListener(this);
        rootView.findViewById(R.id.app_query).setOnClickListener(this);
        rootView.findViewById(R.id.llUserInfo).setOnClickListener(this);
        llvip.setOnClickListener(this);
        rootView.findViewById(R.id.llorderinfo).setOnClickListener(this);
        rootView.findViewById(R.id.llorderinfo).setOnClickListener(this);
        rootView.findViewById(R.id.llPriva).setOnClickListener(this);
        rootView.findViewById(R.id.llNotify).setOnClickListener(this);
        rootView.findViewById(R.id.llHelp).setOnClickListener(this);
        rootView.findViewById(R.id.llAbout).setOnClickListener(this);
        rootView.findViewById(R.id.btExitLogin).setOnClickListener(this);
        rootView.findViewById(R.id.check_version).setOnClickListener(this);
        rootView.findViewById(R.id.llCache).setOnClickListener(this);
        rootView.findViewById(R.id.llFollow).setOnClickListener(this);
        rootView.findViewById(R.id.llSearch).setOnClickListener(this);
        rootView.findViewById(R.id.llQxt).setOnClickListener(this);
        rootView.findViewById(R.id.lldeleteAccount).setOnClickListener(this);
        rootView.findViewById(R.id.llswitchUser).setOnClickListener(this);
        // llPrivaData and spaceVersion are looked up here rather than in findViews. initData
        // writes spaceVersion, so setListener has to run before initData or that call hits a null
        // field.
        llPrivaData = (TextView) rootView.findViewById(R.id.llPrivaData);
        rootView.findViewById(R.id.llAgreement).setOnClickListener(this);
        rootView.findViewById(R.id.llPrivate).setOnClickListener(this);
        spaceVersion = (TextView) rootView.findViewById(R.id.space_version);
        rootView.findViewById(R.id.llContact).setOnClickListener(this);
        rootView.findViewById(R.id.llcp).setOnClickListener(this);
        rootView.findViewById(R.id.llCopy).setOnClickListener(this);
        rootView.findViewById(R.id.llcommnuity).setOnClickListener(this);
        rootView.findViewById(R.id.llcompaign).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Status bar height in pixels from SpaceUtils. For example, a 72 px bar pushes the content
        // down by 72 px.
        paddingview.setPadding(0, SpaceUtils.getStatusBarHeight(getActivity()), 0, 0);
        // The ad row is forced visible whatever its layout visibility is.
        rootView.findViewById(R.id.llAdvert).setVisibility(View.VISIBLE);
        // A stored 1 shows the off image, and any other stored value shows the on image. onClick
        // keeps to the same mapping when it flips the value.
        if (SharedPrefrenceUtil.getInstance(getContext()).getInt("advert") == 1) {
            iv_advert.setImageResource(R.drawable.off);
        } else {
            iv_advert.setImageResource(R.drawable.on);
        }
        // Shows the version name after a fixed label.
        spaceVersion.setText("当前版本 " + SpaceUtils.getVersionName(getActivity()));
        ChangeTabSubject.getInstance().registerDataSubject(this);
        RedPointManagerSubject.getInstance().registerDataSubject(this);
        // Without a login, the community badge keeps its layout visibility.
        if (SpaceApplication.getInstance().getLoginInfo() == null) {
            return;
        }
        if (SpaceUtils.isShowCommnuityNew(getContext())) {
            iv_new_community.setVisibility(View.VISIBLE);
        } else {
            iv_new_community.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the profile header. initViewData runs first, so the switch and CP rows are updated
     * even when no one is signed in. With no login info, getFaceimg throws NullPointerException,
     * which the catch prints, and the avatar, name and number are left unchanged.
     */
    private void initUserDataView() {
        try {
            initViewData();
            // The default icon is shown while loading, for an empty URI and on failure. The image
            // is cached in memory and on disk, honours EXIF orientation and is drawn with a 20 px
            // corner radius.
            ImageLoader.getInstance().displayImage(SpaceApplication.getInstance()
                    .getLoginInfo().getFaceimg(), (ImageView) rootView
                    .findViewById(R.id.ivHead),
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_icon)
                            .showImageForEmptyUri(R.drawable.default_icon)
                            .showImageOnFail(R.drawable.default_icon)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(20)).build());
            ((TextView) rootView.findViewById(R.id.name)).setText(SpaceApplication.getInstance()
                    .getLoginInfo().getName());
            ((TextView) rootView.findViewById(R.id.phone)).setText("用户号：" + SpaceApplication.getInstance()
                    .getLoginInfo().getSuid());
            // Same badge rule as initData, repeated here because this path runs on every resume
            // and user change.
            if (SpaceUtils.isShowCommnuityNew(getContext())) {
                iv_new_community.setVisibility(View.VISIBLE);
            } else {
                iv_new_community.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tints the status bar on each resume, since other screens may set their own color.
        StatusBarUtils.setStatusBarColor2(getActivity(), getResources().getColor(R.color.color_6));
        // The profile and the WeChat bind status are reloaded on every resume, so edits made on
        // the detail screens appear on return. getMyRights2 does nothing without a login info.
        initUserDataView();
        getMyRights2();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. An id with no branch below does nothing.
        int id = v.getId();
        if (id == R.id.app_query) {
            AboutActivity.actionStart(getContext(), "查询", "https://beian.miit.gov.cn/#/Integrated/recordQuery");
        } else if (id == R.id.iv_advert) {
            // Flips the stored flag and the image together. With 1 stored, a tap shows on and
            // saves 0; the next tap sees 0, shows off and saves 1.
            if (SharedPrefrenceUtil.getInstance(getContext()).getInt("advert") == 1) {
                iv_advert.setImageResource(R.drawable.on);
                SharedPrefrenceUtil.getInstance(getContext()).saveInt("advert", 0);
            } else {
                iv_advert.setImageResource(R.drawable.off);
                SharedPrefrenceUtil.getInstance(getContext()).saveInt("advert", 1);
            }
        } else if (id == R.id.llUserInfo) {
            startActivity(new Intent(getActivity(), SettingUserInfoActivity.class));
        } else if (id == R.id.llvip) {
            MyRightsActivity.actionStart(getActivity());
        } else if (id == R.id.llorderinfo) {
            startActivity(new Intent(getActivity(), OrderInfo.class));
        } else if (id == R.id.llNotify) {
            startActivity(new Intent(getActivity(), SettingNotifyActivity.class));
        } else if (id == R.id.llPriva) {
            startActivity(new Intent(getActivity(), SettingPrivaActivity.class));
        } else if (id == R.id.llCache) {
            startActivity(new Intent(getActivity(), CacheMangeActivity.class));
        } else if (id == R.id.llHelp) {
            // AboutActivity takes a "title" and a "url" extra. The help, about, agreement, privacy
            // and contact rows all open it this way, and the about page loads a bundled asset.
            Intent intent = new Intent(getActivity(),
                    AboutActivity.class);
            intent.putExtra("title", "常见问题");
            intent.putExtra("url", "https://i.spacehub.example/s/04k0");
            startActivity(intent);
        } else if (id == R.id.llAbout) {
            Intent intent1 = new Intent(getActivity(), AboutActivity.class);
            intent1.putExtra("title", "关于CC空间");
            intent1.putExtra("url",
                    "file:///android_asset/about.html");
            startActivity(intent1);
        } else if (id == R.id.btExitLogin) {
            // Only asks for confirmation; the request itself is sent by requestLoginOut from the
            // dialog.
            loginOut();
        } else if (id == R.id.tvRight) {
            switchUser(v);
        } else if (id == R.id.check_version) {
            checkVersion();
        } else if (id == R.id.llFollow) {
            MyFollowNewActivity.actionStart(getActivity());
        } else if (id == R.id.llSearch) {
            startActivity(new Intent(getActivity(), FriendSearchActivity.class));
        } else if (id == R.id.llQxt) {
            gotoQxtApp();
        } else if (id == R.id.lldeleteAccount) {
            // Nothing happens without a login or with an empty suid. A super user and an at-school
            // user each get a message popup anchored to the row (the super user's with two
            // buttons), and only other users reach the deletion flow.
            LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
            if (loginInfo != null && !StringUtil.isEmpty(loginInfo.getSuid())) {
                if (SpaceUtils.isSuperUser()) {
                    PopupWindowUtil.getInstance().showMsgOKPop(getContext(), v, getContext().getString(R.string.str_space_332), null, null, getString(R.string.str_back_1), getString(R.string.str_space_311));
                } else {
                    if (SpaceUtils.isAtSchoolUser(loginInfo.getSuid())) {
                        PopupWindowUtil.getInstance().showMsgOKPop(getContext(), v, getContext().getString(R.string.str_space_298), null, null, getString(R.string.str_space_311));
                    } else {
                        AccountDeleteFirstActivity.actionStart(getActivity());
                    }
                }
            }
        } else if (id == R.id.llswitchUser) {
            // Anchored to the switch icon. The popup closes when the change finishes, and the
            // start callback does nothing.
            PopupWindowUtil.getInstance().showMultiUserView(getContext(), llswitchUser, new SwitchUserView.OnChangeUserListener() {
                @Override
                public void startChangeForUI() {

                }

                @Override
                public void endChangerForUI() {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }
            });
        } else if (id == R.id.llAgreement) {
            Intent intent1 = new Intent(getActivity(), AboutActivity.class);
            intent1.putExtra("title", "用户服务协议");
            intent1.putExtra("url", "http://pay.spacehub.example/space/contract_cc.html");
            startActivity(intent1);
        } else if (id == R.id.llPrivate) {
            Intent intent1 = new Intent(getActivity(), AboutActivity.class);
            intent1.putExtra("title", "隐私政策");
            intent1.putExtra("url", "http://pay.spacehub.example/space/privacy_cc2.html");
            startActivity(intent1);
        } else if (id == R.id.llContact) {
            Intent intent1 = new Intent(getActivity(), AboutActivity.class);
            intent1.putExtra("title", "联系我们");
            intent1.putExtra("url", "https://i.spacehub.example/Public/contact.html");
            startActivity(intent1);
        } else if (id == R.id.llcp) {
            // Builds the CP page address by appending the login uuid as the query string. The
            // catch covers a missing login info, in which case nothing opens.
            try {
                Intent intent1 = new Intent(getActivity(), AboutActivity.class);
                intent1.putExtra("title", getString(R.string.str_space_324));
                intent1.putExtra("url", "https://cp.spacehub.example/login?" + SpaceApplication.getInstance().getLoginInfo()
                        .getUuid());
                startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btnCopy || id == R.id.llCopy) {
            // Fills the format resource with the name and the suid and copies the result. Without
            // a login, nothing is copied.
            LoginInfo loginInfo = SpaceApplication.getInstance()
                    .getLoginInfo();
            if (loginInfo != null) {
                String content = String.format(getString(R.string.str_space_476), loginInfo.getName(), loginInfo.getSuid());
                SpaceUtils.copyContent(getContext(), content);
            }
        } else if (id == R.id.llcommnuity) {
            CommunityMainActivity.actionStart(getContext());
        } else if (id == R.id.llcompaign) {
            CompainListMainActivity.actionStart(getActivity());
        } else if (id == R.id.llWechat) {
            TPlanWebChatBindNewActivity.actionStart(getContext());
        }
    }

    private void deleteAcountDialog(View v) {
    }

    /**
     * Builds a fresh SwitchUserView for each call. When the change ends, the popup is dismissed
     * and the view is hidden.
     */
    private void switchUser(View v) {
        final SwitchUserView switchUserView = new SwitchUserView(getActivity());
        switchUserView.setOnChangeUserListener(new SwitchUserView.OnChangeUserListener() {
            @Override
            public void startChangeForUI() {

            }

            @Override
            public void endChangerForUI() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                switchUserView.setVisibility(View.GONE);
            }
        });
        // initData loads the view's content before it is placed in the popup.
        switchUserView.initData();
        // The width is half the display width, so a 1080 px wide screen gives 540. The height
        // argument is -1, and the view slides in with the left-right animation style.
        PopupWindowUtil.getInstance().showPopwindow(getActivity(),
                v.getRootView(),
                switchUserView,
                DensityUitl.getDisplayWidthHeight()[0] / 2,
                -1, R.style.AnimationLeftRight, 3);
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Touching outside does not dismiss the dialog, so logout needs an explicit confirm or
        // cancel.
        new CommonDialogNew2.Builder(getActivity())
                .setOnConfirmListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        requestLoginOut();
                    }
                })
                .setContent("确定退出登录?")
                .setOutTouchDismiss(false).create().show();
    }

    /**
     * Posts the session uuid and the stored device token. A null login info makes the uuid lookup
     * throw before any request is sent.
     */
    private void requestLoginOut() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance()
                .getLoginInfo().getUuid());
        params.put("u_device_token", SharedPrefrenceUtil
                .getInstance(getContext()).getString("deviceToken"));
        SpaceClient.getInstance().post(getActivity(),
                "https://i.spacehub.example/Api/SpaceUser/Logout", params,
                new SpaceHttpHandler<BaseBean>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(BaseBean response) {
                        // Runs for any parsed response, so the local database is deleted even when
                        // the status is not 0 and nothing else is cleared.
                        SpaceUtils.deleteDataBase();
                        // Status 0 is treated as success. Only then are the rights beans, the
                        // token and the login info cleared, all activities closed, the service
                        // stopped and the login screen opened.
                        if (response != null && response.getStatus() == 0) {
                            SpaceApplication.getInstance().setMyRightsBean(null);
                            getActivity().finish();
                            SpaceApplication.getInstance().setRightBean(null);
                            SpaceApplication.getInstance().setSc_token("");
                            SpaceApplication.getInstance().exitAllActivity();
                            SpaceService.actionStop(getContext());
                            Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                            // CLEAR_TOP removes any activities above an existing login screen in
                            // the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            SharedPrefrenceUtil.getInstance(getActivity()).saveBoolean("ccSquare_auditor", false);
                            // Empties the persisted login info string, then drops the in-memory
                            // copy.
                            SharedPrefrenceUtil.getInstance(getActivity()).saveString("loginInfo", "");
                            SpaceApplication.getInstance().setLoginInfo(null);
                            SharedPrefrenceUtil.getInstance(getContext()).saveInt("show_tips_close", 0);
                            // Lets registered receivers for "action_exit_app" react to the logout.
                            Intent intent2 = new Intent("action_exit_app");
                            getActivity().sendBroadcast(intent2);
                            SpaceUtils.resetBadgeCount(getContext());
                        }
                    }
                });

    }

    /**
     * Does the same refresh as onResume, so switching accounts updates the header and the bind
     * label at once.
     */
    @Override
    public void onUserChange() {
        initUserDataView();
        getMyRights2();
    }

    /**
     * Sends the login uuid and the app version code. Status 1 starts the update flow. Any other
     * status shows the server message in a dialog, or nothing if the message is empty.
     */
    private void checkVersion() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        params.put("version", SpaceUtils.getVersion(getActivity()));
        SpaceClient.getInstance().post(getActivity(),
                "https://i.spacehub.example/Api/Mobile/update", params,
                new SpaceHttpHandler<UpdateBean>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(UpdateBean updateBean) {
                        if (updateBean.getStatus() == 1) {
                            SpaceUtils.updateVersion(getContext(), updateBean, false, null);
                        } else if (updateBean.getStatus() != 1 && !StringUtil.isEmpty(updateBean.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), updateBean.getMessage());
                        }
                    }

                    // The failure and timeout overrides only call super, so the handler's default
                    // handling applies.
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
     * Opens a custom-scheme URI. If no installed app handles it, startActivity throws
     * ActivityNotFoundException, which is caught, and a toast asks the user to install the app.
     */
    public void gotoQxtApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("qxt://user:8888")));
        } catch (Exception e) {
            e.printStackTrace();
            SpaceUtils.showToast(getActivity(), "请安装最新晨星全校通App");
        }
    }

    /**
     * Visibility only, no network. The switch icon needs a non-null multi-user list with size
     * above 1, so one user or a null list hides it. The CP row needs a login with a non-empty
     * cpid.
     */
    private void initViewData() {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (SpaceApplication.getInstance().getMultiUsers() != null
                && SpaceApplication.getInstance().getMultiUsers().size() > 1) {
            rootView.findViewById(R.id.llswitchUser).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.llswitchUser).setVisibility(View.GONE);
        }
        if (SpaceApplication.getInstance().getLoginInfo() != null && !StringUtil.isEmpty(SpaceApplication.getInstance()
                .getLoginInfo().getCpid())) {
            layout_cp.setVisibility(View.VISIBLE);
        } else {
            layout_cp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in initData, so the singletons stop calling a destroyed
        // fragment.
        ChangeTabSubject.getInstance().unregisterDataSubject(this);
        RedPointManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void notifyTab(int index) {

    }

    @Override
    public void showTitleRedPoint(int index) {

    }

    @Override
    public void clearNotifyTab(int index) {
        // Only index 4 concerns this tab's person badge; other indices are ignored.
        if (index == 4) {
            iv_new_person.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTileRedPoint(int index) {
        // Same index 4 rule as clearNotifyTab.
        if (index == 4) {
            iv_new_person.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeCCFlashIndex() {

    }

    /**
     * Reads uuid and suid from the login info, and returns without a request when there is none.
     */
    private void getMyRights2() {
        if (SpaceApplication.getInstance().getLoginInfo() == null) {
            return;
        }
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        // Asks the server for the user's rights, which include the WeChat bind flag.
        SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, suid, new SpaceHttpHandler<MyRightsResultBean>(getContext(), false) {

            // Network failure and timeout are swallowed without calling super, so the label keeps
            // its previous text.
            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onGetDataSuccess(MyRightsResultBean baseBean) {
                // Only a status 0 response updates the label. A null data block shows the unbound
                // text, the same as a false flag.
                if (baseBean != null && baseBean.getStatus() == 0) {
                    if (baseBean.data != null && baseBean.data.isIs_bind_wechat()) {
                        tv_bind_wechat_status.setText("已绑定");
                    } else {
                        tv_bind_wechat_status.setText("未绑定");
                    }
                }
            }
        });
    }

}
