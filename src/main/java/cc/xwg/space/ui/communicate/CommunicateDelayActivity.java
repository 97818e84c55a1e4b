/*
 * Lets the user pick a new end date for a CommunicateBean and submits it to the server as an
 * extension. actionStart opens the screen for a result with the bean in the intent. The screen
 * shows today's date, and tapping the timestamp opens DatePickerAcitivity, whose result replaces
 * that date. Pressing OK posts the bean's community_package_id and the chosen date. On success the
 * bean is updated, CommunicateUserSubject.modifySuccess is called and the activity finishes;
 * otherwise the server message or a fallback is shown.
 */
package cc.xwg.space.ui.communicate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CommunicateUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class CommunicateDelayActivity extends PBaseActivity implements View.OnClickListener {


    /**
     * Request code 101 identifies this screen's result to the caller. The bean travels under
     * "communicate_bean" and is read back with getSerializableExtra.
     */
    public static void actionStart(Activity activity, CommunicateBean communicateBean) {
        activity.startActivityForResult(new Intent(activity, CommunicateDelayActivity.class)
                .putExtra("communicate_bean", communicateBean), 101);
    }

    private CommunicateBean communicateBean;
    private long selectTime;

    private TextView tv_timestamp;
    /**
     * The date sent as end_at. It starts as DateUtil.getNowDateString() and is replaced by the
     * picker result.
     */
    private String str_date;

    private TextView tvOK;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_communicate_delay;
    }

    @Override
    protected void findViews() {
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tvOK = (TextView) findViewById(R.id.tvOK);//确定
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvOK).setOnClickListener(this);

        tv_timestamp.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        communicateBean = (CommunicateBean) getIntent().getSerializableExtra("communicate_bean");
        str_date = DateUtil.getNowDateString();

        tv_timestamp.setText(str_date);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Display disp = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Recomputed on every focus change: 40% of display height and 70% of width. For example, a
        // 1920×1080 display gives a height of 768 and a width of 756 pixels. A dimAmount of 0
        // leaves the screen behind undimmed.
        wlp.height = (int) (disp.getHeight() * 0.4);
        wlp.width = (int) (disp.getWidth() * 0.7);
        wlp.alpha = 1.0f;
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.tvCancel) {
            finish();
        } else if (i == R.id.tvOK) {
            // OK does nothing unless the bean has a non-empty package id; modifyDelayRequest
            // repeats the same check.
            if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
                // 续延接口
                modifyDelayRequest(communicateBean);
            }
        } else if (i == R.id.tv_timestamp) {
            clickDate();
        }
    }

    private void clickDate() {
        DatePickerAcitivity.actionStartSelectType(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result with request code 88 updates the date. str_date keeps the bare
        // value from the "birthday" extra, which is what gets sent, while the label shows it
        // wrapped in angle brackets.
        if (resultCode == RESULT_OK && requestCode == 88) {
            data.getIntExtra("selectType", 0);
            str_date = data.getStringExtra("birthday");
            tv_timestamp.setText("<" + str_date + ">");
        }
    }

    /**
     * 续延请求
     * modify
     *
     * @param communicateBean
     */
    private void modifyDelayRequest(final CommunicateBean communicateBean) {

        if (communicateBean != null && !StringUtil.isEmpty(communicateBean.getCommunity_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("community_package_id", communicateBean.getCommunity_package_id());
            params.put("end_at", str_date);

            SpaceClient.getInstance().post(this, "https://i.service.example/Api24/CommunityPackage/modify", params, new SpaceHttpHandler<BaseBean>(this, true) {

                @Override
                public void onGetDataSuccess(BaseBean baseBean) {
                    // Status 0 means success. The in-memory bean receives the new end date and the
                    // status 进行中 before observers are notified, so they get the updated object.
                    // Any other status, or a null body, shows the server message, or 续延失败 if there
                    // is none.
                    if (baseBean != null && baseBean.getStatus() == 0) {
                        communicateBean.setEnd_at(CommunicateDelayActivity.this.str_date);
                        communicateBean.setStatus("进行中");
                        SpaceUtils.showToast(CommunicateDelayActivity.this.getContext(), "续延成功");
                        CommunicateUserSubject.getInstance().modifySuccess(communicateBean);
                        CommunicateDelayActivity.this.finish();
                    } else {
                        if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                            DialogNewActivity.actionStart(CommunicateDelayActivity.this.getContext(), baseBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(CommunicateDelayActivity.this.getContext(), "续延失败");
                        }
                    }
                }

                // Timeout and network failure fall back to SpaceHttpHandler's default handling,
                // and the activity stays open.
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

    }

}
