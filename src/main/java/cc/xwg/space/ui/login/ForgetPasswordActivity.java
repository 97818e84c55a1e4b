/*
 * Password reset by SMS code. The user requests a code, which starts a 60-second countdown on the
 * request button, then submits the code with a new password entered twice. After a successful
 * reset it logs in with the new password, stores the session in preferences and opens the main
 * screen. Timer ticks run on a background thread and reach the UI through the handler, which reads
 * the shared countdown field.
 */
package cc.xwg.space.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity {

    private RelativeLayout forget_back;
    private EditText forget_mobile;
    private EditText forget_code;
    private EditText forget_password_1;
    private EditText forget_password_2;

    private TextView forget_confirm;

    private String mobile;

    private TextView forget_re_get_code;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before the code can be requested again; reset to 60 on each request and
     * decremented by the timer task.
     */
    int countdown = 60;

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void findViews() {
        forget_back = (RelativeLayout) findViewById(R.id.forget_password_back);
        forget_mobile = (EditText) findViewById(R.id.forget_mobile);
        forget_code = (EditText) findViewById(R.id.forget_code);
        forget_password_1 = (EditText) findViewById(R.id.forget_password_1);
        forget_password_2 = (EditText) findViewById(R.id.forget_password_2);
        forget_re_get_code = (TextView) findViewById(R.id.forget_re_get_code);
        forget_confirm = (TextView) findViewById(R.id.forget_confirm);
    }

    @Override
    public void setListener() {
        forget_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forget_re_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobiles = forget_mobile.getText().toString();
                // The number is validated before the button is disabled, so an invalid entry
                // leaves the button usable and starts no countdown.
                if (!StringUtil.isMobile(mobiles)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "手机号码格式不正确");
                    return;
                }
                mobile = mobiles;
                forget_re_get_code.setBackgroundResource(R.drawable.shape_button_grey);
                forget_re_get_code.setEnabled(false);
                countdown = 60;
                startTimerTask();
                reGetCode();
            }
        });
        forget_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobiles = forget_mobile.getText().toString();
                if (!StringUtil.isMobile(mobiles)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "手机号码格式不正确");
                    return;
                }
                mobile = mobiles;
                confirmChange();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //判断开关
        if (SharedPrefrenceUtil.getInstance(this).getInt("show_privates_1") != 1) {
            forget_mobile.setEnabled(false);
        } else {
            forget_mobile.setEnabled(true);
        }
        forget_re_get_code.setText("获取验证码");
    }

    /**
     * Created while the activity is constructed, so it is tied to the main thread and may touch
     * views that the timer thread cannot.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // The message code is the countdown value: 0 restores the request button, and any
            // other value shows the current countdown, e.g. "59s" on the first tick.
            if (msg.what == 0) {
                forget_re_get_code.setText("重新获取");
                forget_re_get_code.setEnabled(true);
                forget_re_get_code.setBackgroundResource(R.drawable.shape_stroke_2);
            } else {
                forget_re_get_code.setText(countdown + "s");
            }
        }

        ;
    };

    private void startTimerTask() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Decrementing before sending means the first tick, at time 0, already shows 59;
                // when it reaches 0 the message resets the button and stopTimerTask sends one more
                // 0.
                countdown--;
                handler.sendEmptyMessage(countdown);
                if (countdown <= 0) {
                    System.out.println("end");
                    stopTimerTask();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimerTask() {
        // Cancels the task and timer, then sends 0 to restore the button.
        timerTask.cancel();
        timer.cancel();
        handler.sendEmptyMessage(0);
    }

    private void reGetCode() {
        // Rechecks the number stored by the click handler before asking the server to send a
        // "reset_password" code to it.
        if (StringUtil.isMobile(mobile)) {
            SpaceHttpHandler<BaseBean> spaceHttpHandler = new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    // Status 0 means the code was sent; any other status shows the server's
                    // message in a dialog.
                    if (data.getStatus() == 0) {
                        //发送成功
                    } else {
                        //发送失败
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    }
                }
            };
            SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile, "reset_password", spaceHttpHandler);
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "手机号码格式不正确");
        }
    }

    private void confirmChange() {
        String code = forget_code.getText().toString();
        //判断验证码
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            DialogNewActivity.actionStart(getApplicationContext(), "验证码格式不正确");
            return;
        }
        String password1 = forget_password_1.getText().toString();
        if (TextUtils.isEmpty(password1) || password1.length() < 6) {
            DialogNewActivity.actionStart(getApplicationContext(), "密码格式不正确");
            return;
        }
        String password2 = forget_password_2.getText().toString();
        if (TextUtils.isEmpty(password1) || password1.length() < 6) {
            DialogNewActivity.actionStart(getApplicationContext(), "密码格式不正确");
            return;
        }

        // Both entries must match exactly.
        if (!password2.equals(password1)) {
            DialogNewActivity.actionStart(getApplicationContext(), "两次输入的密码不一致");
            return;
        }
        SpaceHttpHandler<BaseBean> spaceHttpHandler = new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(final BaseBean data) {
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "修改密码成功");
                    // After a successful reset a "register_success" broadcast is sent, then an
                    // automatic login runs with the number and new password.
                    Intent intent = new Intent("register_success");
                    sendBroadcast(intent);
                    loginRequest(mobile, password1);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                }
            }
        };
        SpaceHttpRequest.getInstance().resetPassword(getApplicationContext(), mobile, code, password1, spaceHttpHandler);
    }

    private void loginRequest(final String name, final String pass) {
        SpaceHttpHandler<LoginBean> spaceHttpHandler = new SpaceHttpHandler<LoginBean>(this, true) {
            @Override
            public void onGetDataSuccess(final LoginBean data) {
                // The confirm button is re-enabled whatever the outcome, including failure and
                // timeout below.
                forget_confirm.setEnabled(true);
                if (data.getStatus() == 0) {
                    // The auditor flag is saved only when the response carries both the user and
                    // its square data.
                    if (data.getUser() != null && data.getUser().getCc_square() != null)
                        SharedPrefrenceUtil.getInstance(getApplicationContext()).saveBoolean("ccSquare_auditor", data.getUser().getCc_square().isAuditor());
                    String loginBean = new Gson().toJson(data);
                    // The stored login JSON is what AdActivity checks on the next launch to skip
                    // the login screen.
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("loginInfo", loginBean);
                    final Intent intent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
                    //启动成功登录就记录这个账号和密码
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("mobile", name);
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("password", pass);
                    // An empty type makes AdActivity route the next launch straight to
                    // MainActivity.
                    SharedPrefrenceUtil.getInstance(getApplicationContext()).saveString("type", "");
                    startActivity(intent);
                    SpaceUtils.showToast(getApplicationContext(), "登录成功");
                    // The session is also kept in memory on the application object, and the
                    // background service is started, before this screen finishes.
                    SpaceApplication.getInstance().setLoginInfo(data.getUser());
                    SpaceApplication.getInstance().setMultiUsers(data.getMulti_users());

                    SpaceUtils.getUserInfo();
                    SpaceService.actionStart(ForgetPasswordActivity.this);
                    finish();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                // The base class handles the failure first; this override only restores the
                // confirm button.
                super.onNetWorkFailure();
                forget_confirm.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                forget_confirm.setEnabled(true);
            }
        };
        SpaceHttpRequest.getInstance().loginSpace(getApplicationContext(), name, pass, "", "", "", true, SpaceUtils.getVersion(getApplicationContext()), spaceHttpHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtils.debug("onDestroy");
    }

}
