/*
 * Shows a single wheel of year or month labels and returns the picked value to the caller as an
 * activity result. actionStart launches it with request code 88 and a type extra. onCreate binds
 * the views, wires the buttons, then calls initData, which reads type and fills the wheel. The
 * wheel listener stores the chosen label in strDate, and the OK handler turns that label into an
 * int "year" or "month" extra, with 0 for the "不限" entry.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.MyContextWrapper;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.CycleWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker2Activity extends Activity {


    private CycleWheelView cycleWheelView;
    private int type;
    private LinearLayout layout_select_date;
    /**
     * Label of the last item the wheel listener reported; it stays null until the wheel reports
     * one, and while it is empty OK finishes without setting a result.
     */
    private String strDate;
    private TextView cancel, ok;

    /**
     * 选择年或月（type 1 为年，2 为月）
     * @param activity
     */
    public static void actionStart(Activity activity, int type) {
        // The caller matches request code 88 in onActivityResult; the type extra picks which wheel
        // initData builds and is echoed back in the result.
        activity.startActivityForResult(new Intent(activity, DatePicker2Activity.class)
                .putExtra("type", type), 88);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker2);
        cycleWheelView = (CycleWheelView) findViewById(R.id.cycleWheelView);
        layout_select_date = (LinearLayout) findViewById(R.id.layout_select_date);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        setListener();
        initData();
    }

    private void setListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                strDate="";

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);

                    // A type other than 1 or 2 matches no case, so OK then neither sets a result
                    // nor finishes.
                    switch (type){
                        case 1:
                            if (!StringUtil.isEmpty(strDate)) {
                                // Every label ends in one suffix character, so dropping the last
                                // char leaves the number ("1990年" gives 1990); "不限" is caught
                                // first and sent as 0.
                                if(strDate.equals("不限"))
                                    intent.putExtra("year", 0);
                                else
                                    intent.putExtra("year", Integer.parseInt(strDate.substring(0, strDate.length() - 1)));
                                // RESULT_OK is set only when a label was chosen; otherwise finish
                                // alone hands back the default cancel result.
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                            break;
                        case 2:

                            if (!StringUtil.isEmpty(strDate)) {
                                if(strDate.equals("不限"))
                                    intent.putExtra("month", 0);
                                else
                                    intent.putExtra("month", Integer.parseInt(strDate.substring(0, strDate.length() - 1)));
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {


        // Defaults to 0 when the extra is absent, and no case below handles 0, so the wheel is
        // left unfilled.
        type = getIntent().getIntExtra("type", 0);
        switch (type){
            case 1:
                //年
                initYearViews();
                break;

            case 2:
                initMonthViews();
                break;


        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through MyContextWrapper.wrap before the activity attaches it,
        // so resources resolve against the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initYearViews() {


        try {
            layout_select_date.setVisibility(View.VISIBLE);

            List<String> labels = new ArrayList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Labels run from 1990 to the current year, then the 不限 entry; with current year Y the
            // list has Y - 1990 + 2 items.
            for (int i = 1990; i <= currentYear; i++)
                labels.add(i + "年");
            labels.add("不限");

            cycleWheelView.setVisibility(View.VISIBLE);

            cycleWheelView.setLabels(labels);
            cycleWheelView.setAlphaGradual(0.5f);
            // Index size - 2 is the last year label, so the wheel opens on the current year rather
            // than on 不限.
            cycleWheelView.setSelection(labels.size() - 2);
            // The listener is attached after setSelection, so that call cannot report through it
            // and strDate stays null until the wheel reports an item.
            cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {

                    LogUtils.error("test", label);
                    strDate = label;

                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMonthViews() {


        layout_select_date.setVisibility(View.VISIBLE);

        List<String> labels = new ArrayList<>();
        // Calendar.MONTH is zero-based; adding one gives the month number 1..12.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
       
        currentMonth=currentMonth+1;
        for (int i = 1; i <= 12; i++)
            labels.add(i + "月");
        labels.add("不限");

        cycleWheelView.setVisibility(View.VISIBLE);

        cycleWheelView.setLabels(labels);
        cycleWheelView.setAlphaGradual(0.5f);
        // Index currentMonth - 1 holds the current month's label: in January Calendar.MONTH is 0,
        // currentMonth becomes 1 and index 0 holds "1月"; index 12 is 不限.
        cycleWheelView.setSelection(currentMonth - 1);
        cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                strDate = label;

            }
        });



    }
}
