/*
 * Second step of closing the account: the user enters a mobile number and an SMS code, then
 * confirms in a popup. The get-code button checks the number, disables itself, starts a one-second
 * countdown and requests a code with purpose "deactivate_account". The countdown runs on a Timer
 * thread that reports to the Handler. The delete button checks the number and the code, hides the
 * keyboard and passes the code to PopupWindowUtil's deletion popup. The mobile field is filled and
 * locked from the login info when that info has a number.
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
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AccountDeleteSecondActivity extends PBaseActivity implements View.OnClickListener {

    private EditText reg_mobile, reg_code;
    private TextView get_sms_code;
    private TextView btn_delete;
    private String mobile, code;
    /**
     * Timer callbacks run off the main thread, so they only post message numbers here. Message 1
     * redraws the remaining seconds, and message 0 restores the retry text and re-enables the
     * button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    get_sms_code.setText("重新获取");
                    get_sms_code.setEnabled(true);
                    break;
                case 1:
                    get_sms_code.setText(secondsLeft + "s");
                    break;
            }
        }
    };
    /**
     * Decremented by the timer task and read by the handler; reset to 60 for each new request.
     */
    int secondsLeft = 60;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_account_delete_second;
    }

    @Override
    protected void findViews() {
        findTitleView();
        // findViews and initData both set the same back text and title.
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_303));
        reg_mobile = (EditText) findViewById(R.id.reg_mobile);
        get_sms_code = (TextView) findViewById(R.id.get_sms_code);
        reg_code = (EditText) findViewById(R.id.reg_code);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
    }

    @Override
    protected void setListener() {
        get_sms_code.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_303));

        initViewData();
    }

    public static void actionStart(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AccountDeleteSecondActivity.class), 107);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_sms_code:
                mobile = reg_mobile.getText().toString();
                if (StringUtil.isEmpty(mobile)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入手机号码");
                    return;
                }
                if (!StringUtil.isMobile(mobile)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
                    return;
                }
                // The button is disabled before the request starts, so further taps cannot start a
                // second timer until the countdown ends.
                get_sms_code.setEnabled(false);
                secondsLeft = 60;
                startTimerTask();
                reGetCode();
                break;
            case R.id.btn_delete:
                deleteAccountRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the trimmed number again and then requires a code. The deletion itself is started
     * from the popup.
     */
    private void deleteAccountRequest() {
        try {
            mobile = reg_mobile.getText().toString().trim();
            code = reg_code.getText().toString().trim();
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
            hideSoftInput();
            PopupWindowUtil.getInstance().showDeleteAccountPop(this, btn_delete, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimerTask() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // The first run has no delay, so the label goes straight to "59s". After 59 more
                // ticks secondsLeft reaches 0 and "0s" is posted. stopTimerTask then posts message
                // 0, so the button ends on the retry text.
                secondsLeft--;
                handler.sendEmptyMessage(1);
                if (secondsLeft <= 0) {
                    System.out.println("end");
                    stopTimerTask();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancelling the timer ends its thread, which is why startTimerTask creates a new Timer for
     * each countdown.
     */
    private void stopTimerTask() {
        timerTask.cancel();
        timer.cancel();
        handler.sendEmptyMessage(0);
    }

    /**
     * Repeats the number checks on the stored mobile value before calling the SMS service.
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
        SpaceHttpRequest.getInstance().sendSmsCode(getApplicationContext(), mobile,
                "deactivate_account", new SpaceHttpHandler<BaseBean>(this, true) {

            @Override
            public void onGetDataSuccess(BaseBean data) {
                // Status 0 means the code was sent; any other status shows the server's message in
                // a dialog.
                if (data.getStatus() == 0) {
                    SpaceUtils.showToast(AccountDeleteSecondActivity.this.getApplicationContext(), "验证码发送成功");
                } else {
                    DialogNewActivity.actionStart(AccountDeleteSecondActivity.this.getContext(), data.getMessage());
                }
            }
        });
    }

    private void initViewData() {
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        if (loginInfo != null) {
            if (!StringUtil.isEmpty(loginInfo.getMobile())) {
                reg_mobile.setText(loginInfo.getMobile());
                reg_mobile.setEnabled(false);
            }
        }
    }
}
