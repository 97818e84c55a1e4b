/*
 * Runs the phone-and-password login screen. It checks the typed number and password, makes sure
 * the privacy prompt has been answered, then sends the login request. On a zero status it stores
 * the returned account data and moves on to the main screen. The privacy choice is kept as an int
 * under show_privates_1, and showPrivatesView reads it both on window focus and on each login
 * attempt. Agreeing after a login tap carries that login through. The mobile, password and suid
 * fields are shared state, filled from the intent or the inputs and read later by the request,
 * including its multi-device retry. A register_success broadcast closes the screen, and a version
 * check runs once during setup.
 */
package cc.xwg.space.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class LoginNewActivity extends BaseActivity {

    private EditText login_mobile; // 手机号

    private EditText login_password; // 登录密码
    private TextView btn_login, btn_forget_password, register;

    /**
     * Last values read from the inputs or the intent. dologinRequestNew reads these fields, so the
     * multi-device retry resends the same credentials.
     */
    private String mobile;
    private String password;

    /**
     * Keeps privacy popups from stacking. It is set when one is shown and reset to false only by
     * loginUser, so focus changes show the prompt at most once until the user taps login.
     */
    private boolean isShowPop = false;
    /**
     * Optional user id sent with the login. It comes only from intent extras, so it is null when
     * the screen is opened through the plain actionStart.
     */
    private String suid;


    /**
     * Used when a bound account is picked: the suid chooses which account to log into, and the
     * mobile prefills the number field.
     */
    public static void actionStart(Context context, String suid, String mobile) {
        context.startActivity(new Intent(context, LoginNewActivity.class).putExtra("suid", suid).putExtra("mobile", mobile));
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LoginNewActivity.class));
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_login_new;
    }

    @Override
    public void findViews() {
        login_mobile = (EditText) findViewById(R.id.login_mobile);
        login_password = (EditText) findViewById(R.id.login_password);
        btn_login = (TextView) findViewById(R.id.login_btn);
        btn_forget_password = (TextView) findViewById(R.id.forget_password);
        register = (TextView) findViewById(R.id.register);
        initRegisterTipsView();
        // Read after the views are found, because a non-empty mobile is written straight into the
        // number field.
        suid = getIntent().getStringExtra("suid");
        mobile = getIntent().getStringExtra("mobile");
        if (!StringUtil.isEmpty(mobile)) {
            login_mobile.setText(mobile);
        }
    }

    @Override
    public void setListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginRequest(); // 登录请求
            }

        });
        btn_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginNewActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. The pair must stay matched, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("register_success");
        registerReceiver(registerSuccessReceiver, filter);

        //检查版本并更新
        checkVersion();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(registerSuccessReceiver);
    }

    /**
     * 登录请求
     */
    private void loginRequest() {
        // Checks run in order and stop at the first failure with a dialog: empty number, a number
        // failing StringUtil.isMobile, then a password shorter than six characters. So "12345" is
        // rejected, while "123456" passes on to loginUser.
        try {
            mobile = login_mobile.getText().toString();
            if (StringUtil.isEmpty(mobile)) {
                DialogNewActivity.actionStart(this, "请输入手机号码");
                return;
            }
            if (!StringUtil.isMobile(mobile)) {
                DialogNewActivity.actionStart(this, "手机号码格式不正确");
                return;
            }
            password = login_password.getText().toString();
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                DialogNewActivity.actionStart(this, "密码格式不正确");
                return;
            }
            loginUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Only results for request code 3 are handled. When the permission is granted, the whole
        // login check reruns on the current inputs.
        if (permsRequestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    loginRequest();
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐私弹框
     */
    private int showPrivatesView(boolean isFromLoginClcik) {
        // A value of 0 means the prompt has never been answered; the agree button stores 1 and the
        // cancel button stores 2. The value read before any popup is returned, so a first-time
        // caller gets 0 even if the user agrees a moment later.
        int showPrivate = SharedPrefrenceUtil.getInstance(this).getInt("show_privates_1");
        if (showPrivate == 0) {
            if (!isShowPop) {
                isShowPop = true;
                // The popup is anchored to the login button. Its callbacks run later, after this
                // method has already returned.
                PopupWindowUtil.getInstance().initPrivatesView(LoginNewActivity.this, btn_login, new OKListenter() {
                    @Override
                    public void okClick(String type) {

                    }

                    @Override
                    public void okClick() {
                        //点击同意后执行文件和初始化第三方操作

                        SharedPrefrenceUtil.getInstance(LoginNewActivity.this).saveInt("show_privates_1", 1);
                        // These setup steps, together with reporting the grant to the Umeng SDK,
                        // run only after the user agrees.
                        FileUtils.makeCacheFile(getApplicationContext());
                        SpaceUtils.initImageLoader(getApplicationContext());
                        UMConfigure.submitPolicyGrantResult(LoginNewActivity.this, true);
                        MobclickAgent.setCatchUncaughtExceptions(false);
                        UMConfigure.setLogEnabled(false);
                        SpaceUtils.registerUmengPush(getApplicationContext());

                        // Only a popup raised by a login tap continues into the request. One
                        // raised by a focus change just records the consent.
                        if (isFromLoginClcik) {
                            dologinRequestNew(false);
                        }


                    }

                    @Override
                    public void cancelClick() {
                        // Declining stores 2, which is above zero, so the next login tap goes
                        // straight to the request without asking again.
                        SharedPrefrenceUtil.getInstance(LoginNewActivity.this).saveInt("show_privates_1", 2);
                    }
                });
            }
        }
        return showPrivate;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window gains focus when it is shown, so an unanswered prompt appears on first
        // display. isShowPop stops later focus changes from showing it again.
        if (hasFocus) {
            showPrivatesView(false);
        }
    }

    private void loginUser() {
        // Reset so that a login tap can raise the prompt even if one was already shown from a
        // focus change.
        isShowPop = false;
        int showPrivate = showPrivatesView(true);
        // Any stored answer, agreed (1) or declined (2), lets the login go ahead. With 0 the
        // request waits for the popup's agree callback instead.
        if (showPrivate > 0) {
            dologinRequestNew(false);
        } else {
            btn_login.setEnabled(true);
        }
    }


    private void dologinRequestNew(boolean isLoginElsewhere) {
        // Disabled so repeated taps cannot send parallel requests. The success, timeout and
        // failure callbacks each turn it back on.
        btn_login.setEnabled(false);
        // isLoginElsewhere is false for a first attempt and true only for the retry the user
        // confirms in the multi-device popup.
        SpaceHttpRequest.getInstance().loginSpace(getApplicationContext(), mobile, password, suid, "", "", isLoginElsewhere, SpaceUtils.getVersion(getApplicationContext()), new SpaceHttpHandler<LoginBean>(LoginNewActivity.this, true) {

            @Override
            public void onGetDataSuccess(LoginBean loginBean) {
                btn_login.setEnabled(true);
                // Status 0 is success and 3101001 is the multi-device case marked below. Any other
                // status shows the server's message in a dialog.
                if (loginBean.getStatus() == 0) {
                    // 是广场审核员
                    if (loginBean.getUser() != null && loginBean.getUser().getCc_square() != null) {
                        SharedPrefrenceUtil.getInstance(LoginNewActivity.this.getApplicationContext()).saveBoolean(
                                "ccSquare_auditor", loginBean.getUser().getCc_square().isAuditor());
                    }
                    // The whole response is kept as JSON under loginInfo, alongside the mobile,
                    // the password and an empty type string, before the main screen starts.
                    String loginInfoJson = new Gson().toJson(loginBean);
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginInfoJson);
                    Intent intent = new Intent(LoginNewActivity.this, MainActivity.class); // 跳转到主界面
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("mobile", mobile);
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("password", password);
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("type", "");
                    startActivity(intent);
                    SpaceUtils.showToast(
                            getApplicationContext(),
                            "登录成功"
                    );
                    //保存个人信息
                    SpaceApplication.getInstance().setLoginInfo(loginBean.getUser());
                    //保存多用户
                    SpaceApplication.getInstance().setMultiUsers(loginBean.getMulti_users());
                    SpaceUtils.getUserInfo();
                    SpaceService.actionStart(LoginNewActivity.this);
                    // Finishing after the service starts removes this screen from the back stack,
                    // so pressing back on the main screen does not return here.
                    finish();
                } else if (loginBean.getStatus() == 3101001) {
                    //多端登录提示
                    PopupWindowUtil.getInstance().showMsgOKCancelPop(LoginNewActivity.this, btn_login, getString(R.string.str_space_312), getString(R.string.str_space_313), getString(R.string.str_space_314), new OKListenter() {
                        @Override
                        public void okClick(String type) {

                        }

                        @Override
                        public void okClick() {
                            // Sends the same mobile, password and suid again, this time with
                            // isLoginElsewhere set to true.
                            dologinRequestNew(true);

                        }

                        @Override
                        public void cancelClick() {

                        }
                    }, getString(R.string.str_space_311));
                } else {
                    DialogNewActivity.actionStart(LoginNewActivity.this, loginBean.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // The base handling runs first, then the button is re-enabled so the user can try
                // again.
                super.onNetWorkTimeOut();
                btn_login.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                btn_login.setEnabled(true);
            }
        });
    }

    private void checkVersion() {
        try {
            RequestParams params = new RequestParams();
            params.put("version", SpaceUtils.getVersion(getApplicationContext()));
            // Posts the current app version. The update flow runs only when the reply has status
            // 1.
            SpaceClient.getInstance().post(this, "https://update.example/Api/Mobile/update", params, new SpaceHttpHandler<UpdateBean>(this) {

                @Override
                public void onGetDataSuccess(UpdateBean updateBean) {
                    if (updateBean.getStatus() == 1) {
                        SpaceUtils.updateVersion(LoginNewActivity.this, updateBean, false, null);
                    }
                }

                // Timeout and failure are overridden with empty bodies and no super call, unlike
                // the login handler, so the version check does not react to them.
                @Override
                public void onNetWorkTimeOut() {

                }

                @Override
                public void onNetWorkFailure() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the login screen when the register_success broadcast arrives.
     */
    class RegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }


    private RegisterReceiver registerSuccessReceiver = new RegisterReceiver();


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the target account and the prefilled number when this instance receives a new
        // intent. The typed password is left as it is.
        suid = intent.getStringExtra("suid");
        mobile = intent.getStringExtra("mobile");
        if (!StringUtil.isEmpty(mobile)) {
            login_mobile.setText(mobile);
        }
    }

    private void initRegisterTipsView() {
        String registerStr = getString(R.string.str_space_139);
        SpannableString spannableString = new SpannableString(registerStr);
        ClickableSpan clickableSpanTips = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RegisterNewActivity.actionStart(LoginNewActivity.this);
            }

        };
        try {
            // Finds the phrase "新用户注册" inside the resource string and makes just that range
            // clickable and coloured. If the phrase is missing, indexOf returns -1, setSpan
            // throws, and the catch leaves the text plain.
            int indexOfTips = registerStr.indexOf("新用户注册");
            spannableString.setSpan(clickableSpanTips, indexOfTips, indexOfTips + "新用户注册".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan redSpanTips = new ForegroundColorSpan(getResources().getColor(R.color.color_30));
            spannableString.setSpan(redSpanTips, indexOfTips, indexOfTips + "新用户注册".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        register.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan. The transparent highlight stops a
        // coloured box flashing over the link when it is pressed.
        register.setMovementMethod(LinkMovementMethod.getInstance());
        register.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void registeReceiver() {
    }

    @Override
    protected void unRegisteReceiver() {
    }
}
