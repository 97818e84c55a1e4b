/*
 * Registration screen that collects a mobile number, SMS code, name and, when needed, a password,
 * then submits them to the server. Typing an 11-character number triggers a lookup of accounts
 * already bound to that number. The result is kept in signup_users, may open a list screen, and
 * decides through initPasswordView whether the password rows are shown. The SMS button starts a
 * one-second Timer countdown whose ticks reach the UI through a Handler. The activity closes on
 * successful registration, on a "register_success" broadcast, or when request 10001 returns
 * RESULT_OK.
 */
package cc.xwg.space.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.BindUserBean;
import cc.xwg.space.bean.RegisterBindUserListBean;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterNewActivity extends PBaseActivity implements
        View.OnClickListener {
    private TextView btn_reg, btn_register, btn_forget_password, get_sms_code;

    private String password, name, code;
    private String mobile;
    private LinearLayout layout_password, layout_password2;
    private EditText reg_mobile, reg_password, reg_password2, reg_name, reg_code;
    private Timer timer;
    private TimerTask timerTask;
    private LinearLayout reg_area;
    private boolean isShowPop = false;
    /**
     * Accounts the server returned for the current mobile number. Null means no lookup has been
     * made for the number or the last lookup failed. Its size drives two rules: one or two users
     * hide the password rows, and three or more block registration.
     */
    private ArrayList<BindUserBean> signup_users;
    /**
     * Created together with the activity so that the same instance registered in initData can be
     * unregistered in onDestroy.
     */
    private RegisterReceiver registerSuccessReceiver = new RegisterReceiver();
    /**
     * Starts this screen from any context without extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_register_new;
    }

    @Override
    public void findViews() {
        findTitleView();
        tvTitleBack.setText(getString(R.string.str_back_1));
        reg_mobile = (EditText) findViewById(R.id.reg_mobile);
        reg_password = (EditText) findViewById(R.id.reg_password);
        reg_password2 = (EditText) findViewById(R.id.reg_password2);
        btn_reg = (TextView) findViewById(R.id.reg_btn);
        btn_register = (TextView) findViewById(R.id.register);
        btn_forget_password = (TextView) findViewById(R.id.forget_password);
        get_sms_code = (TextView) findViewById(R.id.get_sms_code);
        reg_area = (LinearLayout) findViewById(R.id.reg_area);
        reg_name = (EditText) findViewById(R.id.reg_name);
        reg_code = (EditText) findViewById(R.id.reg_code);
        layout_password = (LinearLayout) findViewById(R.id.layout_password);
        layout_password2 = (LinearLayout) findViewById(R.id.layout_password2);
    }

    @Override
    public void setListener() {
        btn_reg.setOnClickListener(this);
        btn_forget_password.setOnClickListener(this);
        get_sms_code.setOnClickListener(this);
        findViewById(R.id.tip_1).setOnClickListener(this);
        findViewById(R.id.tip_2).setOnClickListener(this);
        findViewById(R.id.tip_3).setOnClickListener(this);
        findViewById(R.id.tip_4).setOnClickListener(this);

        reg_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Runs after every edit, but the lookup fires only when the text is exactly 11
            // characters long, for example when the eleventh digit is typed. signup_users is
            // cleared first so that a list left over from an earlier number cannot hide the
            // password rows or block registration while the new request is pending.
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(s) && s.length() == 11) {
                    signup_users = null;
                    getBindUsers();
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the sender's broadcast exactly; each matching broadcast
        // finishes this activity.
        intentFilter.addAction("register_success");
        registerReceiver(registerSuccessReceiver, intentFilter);
        SharedPrefrenceUtil.getInstance(this).getInt("show_privates_1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(registerSuccessReceiver);

        hideSoftInput();
    }

    /**
     * Left empty: the broadcast receiver is registered in initData and removed in onDestroy
     * instead of these hooks.
     */
    @Override
    protected void registeReceiver() {

    }

    @Override
    protected void unRegisteReceiver() {

    }

    /**
     * Closes this screen whenever a "register_success" broadcast arrives.
     */
    class RegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial of request code 3 a toast about the storage setting is shown; a grant needs no
        // action here.
        if (requestCode == 3) {// 存储
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    // Permission Granted
                } else {
                    SpaceUtils.showToast(this.getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Posts the login uuid and app version, and hands the bean to SpaceUtils.updateVersion only
     * when status is 1. Network failure and timeout are deliberately silent, and any exception
     * while building the request is only printed.
     */
    private void checkVersion() {
        try {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("version", SpaceUtils.getVersion(getApplicationContext()));
            SpaceClient.getInstance().post(this, "https://app.example/Api/Mobile/update", params, new SpaceHttpHandler<UpdateBean>(this) {

                @Override
                public void onGetDataSuccess(UpdateBean bean) {
                    if (bean.getStatus() == 1) {
                        SpaceUtils.updateVersion(RegisterNewActivity.this, bean, false, null);
                    }
                }

                @Override
                public void onNetWorkFailure() {

                }

                @Override
                public void onNetWorkTimeOut() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.reg_btn) {
            registerRequest();

        } else if (viewId == R.id.forget_password) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (viewId == R.id.get_sms_code) {
            // The number is checked here before the countdown starts, so an invalid number never
            // disables the button. reGetCode checks it again because it reads the same field.
            mobile = reg_mobile.getText().toString();
            if (StringUtil.isEmpty(mobile)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请输入手机号码");
                return;
            }
            if (!StringUtil.isMobile(mobile)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
                return;
            }
            get_sms_code.setEnabled(false);
            // Reset on every press so each countdown starts from a full 60. The button stays
            // disabled until the handler receives message 0.
            smsCountdownSeconds = 60;
            startTimerTask();
            reGetCode();
        } else if (viewId == R.id.tip_1) {
        } else if (viewId == R.id.tip_2) {
            AboutActivity.actionStart(this, "服务使用协议", "http://pay.app.example/space/contract_cc.html");
        } else if (viewId == R.id.tip_3) {
            AboutActivity.actionStart(this, "隐私政策", "http://pay.app.example/space/privacy_cc2.html");
        } else if (viewId == R.id.tip_4) {
            AboutActivity.actionStart(this, "联系我们", "https://app.example/Public/contact.html");
        }
    }

    /**
     * Seconds left in the SMS countdown. The timer thread decrements it and the main-thread
     * handler reads it to build the label.
     */
    int smsCountdownSeconds = 60;

    /**
     * Schedules with zero delay, so the first tick runs at once: 60 becomes 59 and "59s" shows
     * immediately, then one step per second. On the tick that reaches 0, message 0 is sent twice,
     * once from run and once from stopTimerTask; both restore the button.
     */
    private void startTimerTask() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                smsCountdownSeconds--;
                // The message's what carries the remaining count. The handler uses it only to
                // detect 0 and reads the field itself for the text.
                handler.sendEmptyMessage(smsCountdownSeconds);
                if (smsCountdownSeconds <= 0) {
                    System.out.println("end");
                    stopTimerTask();
                }

            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch views. Message 0 restores the label and enables the button; any other value
     * shows the count, e.g. "42s".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                get_sms_code.setText("重新获取");
                get_sms_code.setEnabled(true);
            } else {
                get_sms_code.setText(smsCountdownSeconds + "s");
            }
        }
    };

    /**
     * Cancelling both the task and the Timer ends the timer thread. Message 0 then restores the
     * button.
     */
    private void stopTimerTask() {
        timerTask.cancel();
        timer.cancel();
        handler.sendEmptyMessage(0);
    }


    /**
     * Requests a code with the purpose "signup". Status 0 shows a toast; any other status shows
     * the server message in a dialog. The countdown keeps running in both cases.
     */
    private void reGetCode() {
        if (StringUtil.isEmpty(mobile)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入手机号");
            return;
        }
        if (!StringUtil.isMobile(mobile)) {
            DialogNewActivity.actionStart(getApplicationContext(), "您的手机号格式不正确");
            return;
        }
        SpaceHttpRequest.getInstance().sendSmsCode(this.getApplicationContext(), mobile, "signup", new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    SpaceUtils.showToast(RegisterNewActivity.this.getApplicationContext(), "验证码发送成功");
                } else {
                    DialogNewActivity.actionStart(RegisterNewActivity.this.getApplicationContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * Rereads the field trimmed and validates it, then hides the keyboard before the request.
     * initPasswordView runs on success, failure and timeout, so the password rows always match the
     * latest signup_users. After a failure or timeout signup_users stays null, because the watcher
     * cleared it, and the rows are shown.
     */
    private void getBindUsers() {
        mobile = reg_mobile.getText().toString().trim();
        if (StringUtil.isEmpty(mobile)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入手机号");
            return;
        }
        if (!StringUtil.isMobile(mobile)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
            return;
        }
        hideSoftInput();
        SpaceHttpRequest.getInstance().getBindUsers(getApplicationContext(), mobile, new SpaceHttpHandler<RegisterBindUserListBean>(this, true) {
            @Override
            public void onGetDataSuccess(RegisterBindUserListBean bean) {
                if (bean.getStatus() == 0) {
                    signup_users = bean.getSignup_users();
                    // Only a non-empty list opens the bound-users screen, which receives the list
                    // and the number.
                    if (bean.getSignup_users() != null && bean.getSignup_users().size() > 0) {
                        RegisterBindUsersActivity.actionStart(RegisterNewActivity.this, bean.getSignup_users(), mobile);
                    }

                } else {
                    // Error status clears the list so the password rows are shown and registration
                    // is not blocked by the previous result.
                    signup_users = null;
                    DialogNewActivity.actionStart(RegisterNewActivity.this.getApplicationContext(), bean.getMessage());
                }
                initPasswordView();
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                initPasswordView();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                initPasswordView();
            }
        });
    }

    /**
     * Checks run in a fixed order. Three or more bound users block registration before any field
     * is read. A password and a matching confirmation are required only when the list is null or
     * empty. Name and code are always required. The button is disabled during the request and
     * re-enabled in all three callbacks.
     */
    private void registerRequest() {
        try {

            if (signup_users != null && signup_users.size() >= 3) {
                DialogNewActivity.actionStart(this, getString(R.string.str_space_133));
                return;
            }
            mobile = reg_mobile.getText().toString().trim();
            password = reg_password.getText().toString().trim();
            String surePass = reg_password2.getText().toString().trim();
            name = reg_name.getText().toString().trim();
            code = reg_code.getText().toString().trim();
            if (!StringUtil.isMobile(mobile)) {
                DialogNewActivity.actionStart(this, "请输入正确的手机号");
                return;
            }
            // True exactly when signup_users is null or empty.
            if (signup_users == null || signup_users != null && signup_users.size() == 0) {
                if (TextUtils.isEmpty(password)) {
                    DialogNewActivity.actionStart(this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(surePass)) {
                    DialogNewActivity.actionStart(this, "请输入确认密码");
                    return;
                }
                if (!surePass.equals(password)) {
                    DialogNewActivity.actionStart(this, getString(R.string.str_space_134));
                    return;
                }
            }
            if (StringUtil.isEmpty(name)) {
                DialogNewActivity.actionStart(this, "请输入姓名");
                return;
            }
            if (StringUtil.isEmpty(code)) {
                DialogNewActivity.actionStart(this, "请输入验证码");
                return;
            }
            btn_reg.setEnabled(false);
            // The password is sent even when empty, which happens when one or two bound users hid
            // the password rows.
            SpaceHttpRequest.getInstance().registerSpace(this, mobile, password, name, code, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean bean) {
                    btn_reg.setEnabled(true);
                    if (bean.getStatus() == 0) {
                        // Status 0 means success: a toast is shown and the screen closes. Any
                        // other status keeps the form open and shows the server message.
                        SpaceUtils.showToast(RegisterNewActivity.this.getApplicationContext(), "注册成功");
                        finish();
                    } else {
                        DialogNewActivity.actionStart(RegisterNewActivity.this, bean.getMessage());
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    btn_reg.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    btn_reg.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity started with request code 10001 that returns RESULT_OK closes this
        // screen as well.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides both password rows only for one or two bound users. Null, zero, or three and more keep
     * them visible, which matches the checks in registerRequest.
     */
    private void initPasswordView() {
        if (signup_users != null && signup_users.size() > 0 && signup_users.size() < 3) {
            layout_password.setVisibility(View.GONE);
            layout_password2.setVisibility(View.GONE);
        } else {
            layout_password.setVisibility(View.VISIBLE);
            layout_password2.setVisibility(View.VISIBLE);
        }
    }
}
