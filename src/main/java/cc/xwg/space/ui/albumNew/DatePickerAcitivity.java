/*
 * Shows a platform DatePicker in a small centered window and returns a full date, a year, a month,
 * or a year and month to the caller. Each static starter puts a "from" mode tag and start values
 * in the intent. init reads them, adjusts the picker through reflection, then hides the spinners
 * the mode does not use and sets the start date. confirm runs from both the confirm button and the
 * back key: it reads the picker, checks the year against the current one and builds result extras
 * for the same mode. With no tag, or an unknown one, the screen works as a birthday picker with a
 * "yyyy-MM-dd" result.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.MyContextWrapper;
import cc.xwg.space.util.StringUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerAcitivity extends Activity {

    private DatePicker mDatePicker;
    private TextView confirm, btn_cancel;
    private String birthDay;
    private static final String TAG = DatePickerAcitivity.class
            .getSimpleName();
    /**
     * Mode tag from the "from" extra; null or empty selects birthday mode in both init and
     * confirm.
     */
    private String tag;
    /**
     * Start year from the intent, where 0 means the current year; the init methods overwrite this
     * field and month_data in place.
     */
    private int year_data;
    /**
     * Month from the intent in 1..12, or 0 for none; initYearMonthView and initMonthView turn it
     * into the picker's zero-based month.
     */
    private int month_data;
    /**
     * Upper bound that confirm applies to the picked year.
     */
    private int current_year;
    /**
     * Read from the "selectType" extra and put back unchanged into every result.
     */
    private int select_Type;

    /**
     * 选择年
     * @param activity
     */
    public static void actionStart(Activity activity, int year) {
        Intent intent = new Intent(activity, DatePickerAcitivity.class);
        intent.putExtra("year", year).putExtra("from", "select_year");
        // Request code 66 is shared with the year-and-month starter, so the caller tells them
        // apart by the extras returned.
        activity.startActivityForResult(intent, 66);

    }

    public static void actionStartSelectType(Activity activity, int type) {
        Intent intent = new Intent(activity, DatePickerAcitivity.class);
        // No "from" tag is set, so the screen runs in birthday mode and returns a "birthday"
        // string plus this type under request code 88.
        intent.putExtra("selectType", type);
        activity.startActivityForResult(intent, 88);
    }

    /**
     * 选择月
     * @param activity
     */
    public static void actionStartMonth(Activity activity, int month) {
        Intent intent = new Intent(activity, DatePickerAcitivity.class);
        intent.putExtra("month", month).putExtra("from", "select_month");
        // Request code 77; the month passed here is 1-based and converted in initMonthView.
        activity.startActivityForResult(intent, 77);

    }

    /**
     * 选择年月
     * @param activity
     */
    public static void actionStart(Activity activity, int year, int month) {
        Intent intent = new Intent(activity, DatePickerAcitivity.class);
        intent.putExtra("year", year).putExtra("month", month).putExtra("from", "select_year_month");
        activity.startActivityForResult(intent, 66);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it is the first
        // call after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close it, so the user leaves through confirm, cancel
        // or back.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.datepicker);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window is centered and sized to its content, so the picker shows as a floating box.
        lp.gravity = Gravity.CENTER;
        lp.width= WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // findViews must run before init, which uses mDatePicker and both buttons.
        findViews();
        init();
    }

    private void init() {
        current_year = Calendar.getInstance().get(Calendar.YEAR);
        birthDay = getIntent().getStringExtra("birthday");
        tag = getIntent().getStringExtra("from");
        year_data = getIntent().getIntExtra("year", 0);
        month_data = getIntent().getIntExtra("month", 0);
        select_Type = getIntent().getIntExtra("selectType", 0);
        // The reflection changes are applied before any mode hides spinners or calls
        // mDatePicker.init.
        changeDatePickerStyle();
        if (StringUtil.isEmpty(tag)){
            initBirthday(birthDay);
        }else if(tag.equals("select_year")){
            // Cancel is hidden in the year and month modes, which leaves confirm or back as the
            // only ways out.
            btn_cancel.setVisibility(View.GONE);
            initYearView();
        }else if(tag.equals("select_month")) {
            btn_cancel.setVisibility(View.GONE);
            initMonthView();
        }else if(tag.equals("select_year_month")) {
            btn_cancel.setVisibility(View.VISIBLE);
            initYearMonthView();
        } else {
            initBirthday(birthDay);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Cancel finishes without setResult, so the caller gets the default cancel result.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    /**
     * Starts the picker on a "yyyy-MM-dd" birthday string, or on today's date when the string is
     * empty.
     */
    private void initBirthday(String birthday) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (!TextUtils.isEmpty(birthday)) {
            // A birthday with fewer than three parts, or with non-numeric parts, throws in this
            // block; the empty catch leaves the picker on its default date.
            try {
                int year_data = Integer.parseInt(birthday.split("-")[0]);
                int month_data = Integer.parseInt(birthday.split("-")[1]);

                // For "1990-03-07" the month part "03" becomes 3, and subtracting 1 gives the
                // picker's zero-based month 2; the day 7 goes into day.
                if (birthday.split("-")[1].substring(0, 1).equals("0")) {
                    month_data = Integer.parseInt(birthday.split("-")[1].substring(1, birthday.split("-")[1].length()));
                }
                month_data = month_data - 1;
                int day_data = Integer.parseInt(birthday.split("-")[2]);
                day = day_data;
                if (birthday.split("-")[1].substring(0, 1).equals("0")) {
                    day_data = Integer.parseInt(birthday.split("-")[2].substring(1, birthday.split("-")[2].length()));
                }

                mDatePicker.init(year_data, month_data, day, new OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view,
                                              int year, int monthOfYear,
                                              int dayOfMonth) {

                    }
                });
            } catch (Exception e) {

            }

        } else {
            mDatePicker.init(year, month, day, new OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                }
            });
        }
    }

    /**
     * 直接通过反射来设置datepicker的大小
     */
    private void changeDatePickerStyle() {
        // DatePicker's private fields are matched by name; on a platform whose DatePicker lacks
        // these names, no field matches and nothing changes.
        Field[] datepickerFields = DatePicker.class.getDeclaredFields();
        for (Field datepickerField : datepickerFields) {
            datepickerField.setAccessible(true);
            // measure(0, 0) measures the month spinner with an unspecified size, so the new width
            // is 1.2 times its content width.
            if (datepickerField.getName().equals("mMonthSpinner")) {
                try {
                    View spinner = null;
                    spinner = (View) datepickerField.get(mDatePicker);
                    spinner.measure(0, 0);
                    ViewGroup.LayoutParams params = spinner.getLayoutParams();
                    params.width = (int) (spinner.getMeasuredWidth() * 1.2f);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            // Disabling the three spinner text inputs stops typed entry, so values change only by
            // scrolling.
            try {
                if (datepickerField.getName().equals("mDaySpinnerInput")) {
                  EditText b=  (EditText) datepickerField.get(mDatePicker);
                  b.setEnabled(false);
                }


                if (datepickerField.getName().equals("mMonthSpinnerInput")) {
                   EditText a= (EditText) datepickerField.get(mDatePicker);
                   a.setEnabled(false);
                }

                if (datepickerField.getName().equals("mYearSpinnerInput")) {
                   EditText a= (EditText) datepickerField.get(mDatePicker);
                   a.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void findViews() {
        mDatePicker = (DatePicker) findViewById(R.id.datepicker);
        confirm = (TextView) findViewById(R.id.rogerthat);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
    }

    /**
     * Reads the picker and, for the current mode, sets the result and finishes; onKeyDown returns
     * this method's return value for the back key.
     */
    private boolean confirm() {
        try {

            // clearFocus makes the picker commit a value still being edited in a spinner field
            // before it is read.
            mDatePicker.clearFocus();
            String data = getBirthday();
            DateUtil.getNowDateString();
            // getBirthday always returns a string containing "-", so this check never sees an
            // empty string.
            if (!TextUtils.isEmpty(data)) {
                Intent mIntent = new Intent();
                if(StringUtil.isEmpty(tag)){
                    mIntent.putExtra("birthday", data);
                }else if(tag.equals("select_year")){
                    int year_data_now = mDatePicker.getYear();

                    // A year after current_year shows an error dialog and returns without
                    // finishing, so the user stays on the picker.
                    if(year_data_now > current_year) {
                        DialogNewActivity.actionStart(getApplicationContext(), "请选择正确的时间");
                        return false;
                    }else {
                        mIntent.putExtra("year", year_data_now);
                    }
                }else if(tag.equals("select_month")){
                    // getMonth is zero-based; adding one returns 1..12 to the caller.
                    int month_data_now = mDatePicker.getMonth() + 1;
                    mIntent.putExtra("month", month_data_now);

                }else if(tag.equals("select_year_month")) {
                    int year_data_now = mDatePicker.getYear();
                    int month_data_now = mDatePicker.getMonth() + 1;
                    // These extras are put before the check, but on rejection setResult is not
                    // called, so they are not delivered.
                    mIntent.putExtra("year", year_data_now);
                    mIntent.putExtra("month", month_data_now);

                    if(year_data_now > current_year) {
                        DialogNewActivity.actionStart(getApplicationContext(), "请选择正确的时间");
                        return false;
                    }
                } else {
                    mIntent.putExtra("birthday", data);
                }
                // selectType is echoed in every mode so the caller can route the result.
                mIntent.putExtra("selectType", select_Type);
                setResult(RESULT_OK, mIntent);
                this.finish();
                return false;
            } else {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same path as the confirm button, so leaving by back also returns the
        // picked value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return confirm();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds "yyyy-MM-dd" with zero padding: year 1990, getMonth 2 and day 7 give "1990-03-07".
     */
    private String getBirthday() {
        String year_data = "" + mDatePicker.getYear();
        String month_data = "" + (mDatePicker.getMonth() + 1);
        String day_data = "" + (mDatePicker.getDayOfMonth());
        return year_data
                + "-"
                + (mDatePicker.getMonth() + 1 < 10 ? "0" + month_data
                : month_data)
                + "-"
                + (mDatePicker.getDayOfMonth() < 10 ? "0" + day_data
                : day_data);
    }

    /**
     * 选择年
     */
    private void initYearView() {
        try {
            if (mDatePicker != null) {
                // The spinners are looked up by the platform ids android:id/day and
                // android:id/month; the null checks skip layouts that lack them.
                View dayPicker = findViewById(getResources().getIdentifier("android:id/day", null, null));
                View monthPicker = findViewById(getResources().getIdentifier("android:id/month", null, null));
                if (dayPicker != null) {
                    dayPicker.setVisibility(View.GONE);
                }
                if (monthPicker != null) {
                    monthPicker.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // year_data comes from the intent, and when it is 0 the current year is used. The month and day
        // are today's and are hidden.
        mDatePicker.init(year_data > 0 ? year_data : year, month, day, new OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view,
                                      int year, int monthOfYear,
                                      int dayOfMonth) {

            }
        });
    }

    /**
     * 选择年月
     */
    private void initYearMonthView() {
        try {
            if (mDatePicker != null) {

                // Only the day spinner is hidden here, so the year and month stay visible.
                View dayPicker = findViewById(getResources().getIdentifier("android:id/day", null, null));
                View monthPicker = findViewById(getResources().getIdentifier("android:id/month", null, null));
                if (dayPicker != null) {
                    dayPicker.setVisibility(View.GONE);
                }
            }

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // A year of 0 falls back to the current year; a positive 1-based month becomes
            // zero-based (5 becomes 4), while 0 takes the current month.
            if(year_data == 0){
                year_data = year;
            }
            if(month_data > 0){
                month_data = month_data - 1;
            }else {
                month_data = month;
            }


            // day is today's day of the month; it is hidden but still passed to init, which needs
            // a full date.
            mDatePicker.init(year_data, month_data, day, new OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view,
                                          int year, int monthOfYear,
                                          int dayOfMonth) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择月
     */
    private void initMonthView() {
        try {
            if (mDatePicker != null) {

                // The year and day spinners are hidden, leaving only the month visible.
                View yearPicker = findViewById(getResources().getIdentifier("android:id/year", null, null));
                View dayPicker = findViewById(getResources().getIdentifier("android:id/day", null, null));
                View monthPicker = findViewById(getResources().getIdentifier("android:id/month", null, null));
                if (dayPicker != null) {
                    dayPicker.setVisibility(View.GONE);
                }
                if (yearPicker != null) {
                    yearPicker.setVisibility(View.GONE);
                }

            }

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            if(month_data > 0){
                month_data = month_data - 1;
            }else {
                month_data = month;
            }
            // year_data still matters while hidden because init takes a full date; 0 falls back to
            // the current year.
            if(year_data == 0){
                year_data = year;
            }


            mDatePicker.init(year_data, month_data, day, new OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view,
                                          int year, int monthOfYear,
                                          int dayOfMonth) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through MyContextWrapper.wrap before the activity attaches it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
