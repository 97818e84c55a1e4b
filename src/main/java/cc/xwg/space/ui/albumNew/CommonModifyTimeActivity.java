/*
 * Lets the user pick a year and month and posts it as the new timestamp for a set of items, then
 * returns RESULT_OK to the caller. A caller starts it with actionStart, passing a type code and an
 * id string, and initData reads both and shows the current month. Tapping the date opens
 * DatePickerAcitivity, whose result on request code 66 fills year, month and the date text.
 * Tapping OK sends that text with the ids to the server. The window is resized into a centred
 * dialog each time it gains focus.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

/**
 * 修改时光戳
 * 
 */
public class CommonModifyTimeActivity extends PBaseActivity implements View.OnClickListener {
    private TextView tvOK;
    /**
     * Millis of the chosen date, set from the clock and by showTimePicher; the request sends the
     * displayed text, not this value.
     */
    private long selectTime;
    private TextView tv_timestamp;
    /**
     * year and month start at 0, meaning nothing has been picked yet; month is 1-based (1 to 12),
     * matching what clickDate sends.
     */
    private int year;
    private int month;
     /**
      * Values 1 to 5 choose the id parameter name in modifyTimestamp.
      */
     private int type;
    /**
     * Sent unchanged as the value of the chosen id parameter; when it is empty, OK does nothing.
     */
    private String ids;

    public static void actionStart(Activity activity, int type, String ids) {
        // The result comes back to the caller's onActivityResult with request code 104.
        activity.startActivityForResult(new Intent(activity, CommonModifyTimeActivity.class).putExtra("type", type).putExtra("ids", ids),
                104);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            finish();
        } else if (id == R.id.tvOK) {
            // 修改时间戳
            modifyTimestamp();
        } else if (id == R.id.tv_timestamp) {
            clickDate();
        }
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_common_modify_time;
    }

    @Override
    protected void findViews() {
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tvOK = (TextView) findViewById(R.id.tvOK);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvOK).setOnClickListener(this);
        tv_timestamp.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ids= getIntent().getStringExtra("ids");
        type=getIntent().getIntExtra("type",0);
        // 获取系统的当前时间
            selectTime = System.currentTimeMillis();
        // Shows the current month as yyyy-MM, so OK works without opening the picker.
        tv_timestamp.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sizes the window relative to the display, so a 1080 by 1920 px display gives a window
        // 756 wide and 768 high. This runs on every focus change, so the size is set again after
        // returning from the picker.
        p.height = (int) (display.getHeight() * 0.4);
        p.width = (int) (display.getWidth() * 0.7);
        p.alpha = 1.0f;
        // No dimming behind the window.
        p.dimAmount = 0.0f;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }
    /**
     * 修改时间戳
     */
    private void modifyTimestamp() {
        // The displayed text is what gets sent, so its format comes from DateUtil at start or from
        // SpaceUtils.getYearMonthstr after picking.
        String timestamp = tv_timestamp.getText().toString().trim();
        if(StringUtil.isEmpty(ids)){
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        // A type outside 1 to 5 adds no id parameter, so only uuid and timestamp are sent.
        switch (type){
            case 1:
                params.put("photo_ids",this.ids);
                break;
            case 2:
                params.put("video_ids",this.ids);
                break;
            case 3:
                params.put("work_ids",this.ids);
                break;
            case 4:
                params.put("honor_ids",this.ids);
                break;
            case 5:
                params.put("link_ids",this.ids);
                break;

        }

        params.put("timestamp", timestamp);
        String url = "https://i.app.example/Api/timestamp/modify";
        // Disabled so repeated taps cannot send duplicate requests; success, network failure and
        // timeout each turn it back on.
        tvOK.setEnabled(false);
        SpaceClient.getInstance().post(CommonModifyTimeActivity.this, url, params, new SpaceHttpHandler<BaseBean>(
                CommonModifyTimeActivity.this, true) {

            @Override
            public void onGetDataSuccess(BaseBean t) {
                tvOK.setEnabled(true);
                // Status 0 means success. Any other status, or no body, keeps the dialog open and
                // shows the server's message, or a generic failure text when there is none.
                if (t!=null&&t.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "修改时光戳成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    if (t == null || StringUtil.isEmpty(t.getMessage())) {
                        DialogNewActivity.actionStart(CommonModifyTimeActivity.this.getApplicationContext(), "修改时光戳失败");
                    } else {
                        DialogNewActivity.actionStart(CommonModifyTimeActivity.this.getApplicationContext(), t.getMessage());
                    }
                }

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();

                tvOK.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();

                tvOK.setEnabled(true);
            }
        });
    }

    /**
     * 显示日期控件
     * 
     */
    private void showTimePicher() {
        // Always starts from today and ignores any earlier choice; the picker cannot go past the
        // present.
        selectTime = System.currentTimeMillis();
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                selectTime = cal.getTimeInMillis();
                tv_timestamp.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());// 设置选择最大时间
        datePickerDialog.show();
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (dp != null) {
            // Reaches the day column by child position inside the picker, so it depends on the
            // platform's picker layout.
            ViewGroup topPanel = (ViewGroup) dp.getChildAt(0);
            ViewGroup llDay = (ViewGroup) topPanel.getChildAt(0);
            llDay.getChildAt(2).setVisibility(View.GONE); // 去掉日的选择
        }
    }

    /**
     * 选择日期
     */
    private void clickDate() {
        // Fills in the current year and month only for fields still at 0, so reopening the picker
        // starts at the last choice.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results for request code 66 are handled; year and month fall back to 0 if the
            // extras are missing.
            if (requestCode == 66) {
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tv_timestamp.setText(SpaceUtils.getYearMonthstr(year, month));
            }
        }
    }
}
