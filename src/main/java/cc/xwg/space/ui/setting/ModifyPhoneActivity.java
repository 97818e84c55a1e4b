/*
 * Lets the user move the account to a new phone number by proving control of both the current and
 * the new one with SMS codes. Each code button checks its number field, disables itself and starts
 * a Timer whose task counts down a field and posts message codes to a shared handler. The handler
 * updates that button's label on the main thread and re-enables the button when the count ends.
 * Submitting checks all four fields and sends both codes with the new number. On a success status,
 * gotoLoginPage ends the session and opens the login screen.
 */
package cc.xwg.space.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.service.SpaceService;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.login.LoginNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更改手机
 *
 */
public class ModifyPhoneActivity extends PBaseActivity implements View.OnClickListener {

    private EditText reg_mobile, reg_code, reg_mobile2, reg_code2;
    private TextView get_sms_code, get_sms_code2, modify_btn;
    private String mobile, code, mobile2, code2;
    private Timer timer, timer2;
    private TimerTask timerTask, timerTask2;
    /**
     * Seconds left before the current-number code button can be tapped again. onClick resets it to
     * 60, and the timer thread decrements it once per run.
     */
    int smsCountdown = 60;
    /**
     * The same countdown for the new-number code button, with its own Timer and its own handler
     * codes 3 and 2.
     */
    int smsCountdown2 = 60;

    /**
     * Started for a result with request code 10005. RESULT_OK is set just before gotoLoginPage
     * after a successful change, so the caller can tell that the number changed.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ModifyPhoneActivity.class);
        activity.startActivityForResult(intent, 10005);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void findViews() {
        findTitleView();
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_225));

        reg_mobile = (EditText) findViewById(R.id.reg_mobile);
        get_sms_code = (TextView) findViewById(R.id.get_sms_code);
        reg_code = (EditText) findViewById(R.id.reg_code);

        reg_mobile2 = (EditText) findViewById(R.id.reg_mobile2);
        get_sms_code2 = (TextView) findViewById(R.id.get_sms_code2);
        reg_code2 = (EditText) findViewById(R.id.reg_code2);
        modify_btn = (TextView) findViewById(R.id.modify_btn);
    }

    @Override
    public void setListener() {
        get_sms_code.setOnClickListener(this);
        get_sms_code2.setOnClickListener(this);
        modify_btn.setOnClickListener(this);
    }

    /**
     * Fills the current-number field from the stored login info when it has a mobile, so the first
     * code can be requested without typing.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        LoginInfo data = SpaceApplication.getInstance().getLoginInfo();
        if (data != null) {
            if (!StringUtil.isEmpty(data.getMobile())) {
                reg_mobile.setText(data.getMobile());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();
    }

    /**
     * Built during activity construction, so it posts to the main thread. TimerTask threads send
     * message codes here instead of touching views: 0 resets and 1 relabels the first button, and
     * 2 resets and 3 relabels the second.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    get_sms_code.setText("重新获取");
                    get_sms_code.setEnabled(true);
                    break;
                case 1:
                    // Reads the countdown field when the message is handled, not when it was sent,
                    // so the label shows the newest value.
                    get_sms_code.setText(smsCountdown + "s");
                    break;
                case 2:
                    get_sms_code2.setText("重新获取");
                    get_sms_code2.setEnabled(true);
                    break;
                case 3:
                    get_sms_code2.setText(smsCountdown2 + "s");
                    break;
            }

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_btn:
                modifyPhoneRequest();
                break;
            // The number is checked before the button is disabled, so an empty or malformed number
            // leaves the button tappable and starts no countdown.
            case R.id.get_sms_code://获取验证码
                mobile = reg_mobile.getText().toString();//手机号码
                if (StringUtil.isEmpty(mobile)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入手机号码");
                    return;
                }
                if (!StringUtil.isMobile(mobile)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
                    return;
                }
                get_sms_code.setEnabled(false);
                // Resetting to 60 before the timer starts makes a repeat request count down from
                // the full interval again.
                smsCountdown = 60;
                startTimerTask();
                reGetCode();
                break;
            case R.id.get_sms_code2://获取验证码
                mobile2 = reg_mobile2.getText().toString();//手机号码
                if (StringUtil.isEmpty(mobile2)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入新换手机号码");
                    return;
                }
                if (!StringUtil.isMobile(mobile2)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
                    return;
                }
                get_sms_code2.setEnabled(false);
                smsCountdown2 = 60;
                startTimerTask2();
                reGetCode2();
                break;
        }
    }

    /**
     * 获取验证码的定时线程
     */
    private void startTimerTask() {
        // The task runs with no initial delay and a 1000 ms period. The first run drops 60 to 59
        // at once, so the label shows "59s" immediately. The run at about 59 seconds reaches 0 and
        // calls stopTimerTask.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                smsCountdown--;
                handler.sendEmptyMessage(1);
                if (smsCountdown <= 0) {
                    System.out.println("end");
                    stopTimerTask();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 取消定时，并将按钮状态置初始
     */
    private void stopTimerTask() {
        // Called from inside the task's own run on the timer thread. Cancelling both the task and
        // the timer ends further runs, and message 0 re-enables the button on the main thread.
        timerTask.cancel();
        timer.cancel();
        handler.sendEmptyMessage(0);
    }

    /**
     * 获取验证码的定时线程
     */
    private void startTimerTask2() {
        // Mirrors startTimerTask for the new-number button, using smsCountdown2 and handler codes
        // 3 and 2.
        timer2 = new Timer();
        timerTask2 = new TimerTask() {
            @Override
            public void run() {
                smsCountdown2--;
                handler.sendEmptyMessage(3);
                if (smsCountdown2 <= 0) {
                    System.out.println("end");
                    stopTimerTask2();
                }

            }
        };
        timer2.schedule(timerTask2, 0, 1000);
    }


    /**
     * 取消定时，并将按钮状态置初始
     */
    private void stopTimerTask2() {
        // Stops the second countdown; message 2 restores the second button's label and enabled
        // state.
        timerTask2.cancel();
        timer2.cancel();
        handler.sendEmptyMessage(2);
    }

    /**
     * Repeats the onClick checks, then asks the server to text a code to the current number with
     * the purpose tag "modify_mobile". Status 0 shows a toast; any other status shows the server's
     * message. The countdown keeps running whatever the result.
     */
    private void reGetCode() {

        if (StringUtil.isEmpty(mobile)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入您的手机号");
            return;
        }
        if (!StringUtil.isMobile(mobile)) {
            DialogNewActivity.actionStart(getApplicationContext(), "您的手机号格式不正确");
            return;
        }
        SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile, "modify_mobile", new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    SpaceUtils.showToast(ModifyPhoneActivity.this.getApplicationContext(), "验证码发送成功");
                } else {
                    DialogNewActivity.actionStart(ModifyPhoneActivity.this.getContext(), bean.getMessage());
                }
            }

        });
    }


    /**
     * Requests the code for the new number with the same "modify_mobile" purpose tag; results are
     * handled just as in reGetCode.
     */
    private void reGetCode2() {

        if (StringUtil.isEmpty(mobile2)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入新换的手机号");
            return;
        }
        if (!StringUtil.isMobile(mobile2)) {
            DialogNewActivity.actionStart(getApplicationContext(), "您输入新换的手机号格式不正确");
            return;
        }

        SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile2, "modify_mobile", new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean bean) {
                if (bean.getStatus() == 0) {
                    SpaceUtils.showToast(ModifyPhoneActivity.this.getApplicationContext(), "验证码发送成功");
                } else {
                    DialogNewActivity.actionStart(ModifyPhoneActivity.this.getContext(), bean.getMessage());
                }
            }

        });
    }

    private void modifyPhoneRequest() {
        try {
            // Re-reads and trims every field, replacing the untrimmed numbers stored when the
            // codes were requested.
            mobile = reg_mobile.getText().toString().trim();
            code = reg_code.getText().toString().trim();

            mobile2 = reg_mobile2.getText().toString().trim();
            code2 = reg_code2.getText().toString().trim();

            // The checks run in on-screen order and stop at the first problem, so only one dialog
            // is shown per tap.
            if (StringUtil.isEmpty(mobile)) {
                DialogNewActivity.actionStart(this, "请输入手机号");
                return;
            }
            if (!StringUtil.isMobile(mobile)) {
                DialogNewActivity.actionStart(this, "请输入正确的手机号");
                return;
            }
            if (StringUtil.isEmpty(code)) {
                DialogNewActivity.actionStart(this, "请输入验证码");
                return;
            }
            if (StringUtil.isEmpty(mobile2)) {
                DialogNewActivity.actionStart(this, "请输入新换手机号");
                return;
            }
            if (!StringUtil.isMobile(mobile2)) {
                DialogNewActivity.actionStart(this, "请输入正确的手机号");
                return;
            }
            if (StringUtil.isEmpty(code2)) {
                DialogNewActivity.actionStart(this, "请输入验证码");
                return;
            }

            // Disabled to block repeat submissions. The network failure, timeout and success
            // callbacks below each enable it again.
            modify_btn.setEnabled(false);
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            // The request carries the session uuid, the new number and both codes. The current
            // number is only checked locally.
            SpaceHttpRequest.getInstance().modifyPhone(this, uuid, mobile2, code, code2, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    modify_btn.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    modify_btn.setEnabled(true);
                }

                @Override
                public void onGetDataSuccess(BaseBean bean) {
                    modify_btn.setEnabled(true);
                    // Statuses 0 and 1 both count as success. With a server message, the user must
                    // confirm a one-button dialog before logout; without one, a toast is shown and
                    // logout follows at once.
                    if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                        if (!StringUtil.isEmpty(bean.getMessage())) {
                            new CommonDialogNew2.Builder(ModifyPhoneActivity.this.getContext()).setContent(bean.getMessage()).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setResult(RESULT_OK);
                                    gotoLoginPage();
                                }
                            }).create().show();
                        } else {
                            SpaceUtils.showToast(ModifyPhoneActivity.this.getContext(), "修改手机号成功");
                            setResult(RESULT_OK);
                            gotoLoginPage();
                        }
                    } else {
                        // Any other status shows the server's message, or a generic failure text
                        // when that message is empty.
                        if (!StringUtil.isEmpty(bean.getMessage())) {
                            DialogNewActivity.actionStart(ModifyPhoneActivity.this.getContext(), bean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(ModifyPhoneActivity.this.getContext(), "修改手机号失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from reading fields or building the request are only printed; no dialog
            // reaches the user.
            e.printStackTrace();
        }
    }

    /**
     * Ends the session after the number change. It finishes this screen and every activity the
     * application tracks, stops SpaceService, resets the badge count and opens the login screen.
     * It then clears the stored login state and broadcasts "action_exit_app".
     */
    private void gotoLoginPage() {
        finish();
        SpaceApplication.getInstance().setRightBean(null);
        SpaceApplication.getInstance().setSc_token("");
        SpaceApplication.getInstance().exitAllActivity();
        SpaceService.actionStop(getContext());
        SpaceUtils.resetBadgeCount(getContext());
        Intent intent = new Intent(this, LoginNewActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity forward and removes the
        // activities above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Saving an empty "loginInfo" together with setLoginInfo(null) clears both the stored copy
        // and the in-memory copy of the session. The auditor flag and "show_tips_close" are reset
        // as well.
        SharedPrefrenceUtil.getInstance(this).saveString("loginInfo", "");
        SharedPrefrenceUtil.getInstance(this).saveBoolean("ccSquare_auditor", false);
        SpaceApplication.getInstance().setLoginInfo(null);
        SharedPrefrenceUtil.getInstance(getContext()).saveInt("show_tips_close", 0);

        Intent intent1 = new Intent("action_exit_app");
        sendBroadcast(intent1);
    }
}
