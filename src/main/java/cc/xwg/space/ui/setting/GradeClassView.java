/*
 * A panel with a grade wheel, a class wheel and confirm/cancel buttons. initData fills seven
 * grades and twelve classes, each a KeyEntry such as name "3年级" with id "3", and selects the third
 * row of each wheel. Confirm hands the entries at the wheels' current positions to the registered
 * listener, and cancel calls onCalcel. Until initData runs, the arrays hold only nulls, so confirm
 * would pass null entries.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.xwg.space.R;
import cc.xwg.space.widget.wheel.WheelView;
import cc.xwg.space.widget.wheel.adapter.ArrayWheelAdapter;

public class GradeClassView extends LinearLayout implements View.OnClickListener {

    private Button btComfirm;
    private WheelView classWheel;
    private WheelView gradeWheel;

    /**
     * The array sizes fix the number of choices, 7 grades and 12 classes; wheel indexes map
     * directly into these arrays.
     */
    private KeyEntry gradeList[] = new KeyEntry[7];
    private KeyEntry classList[] = new KeyEntry[12];
    /**
     * This is this class's own callback type, separate from the View.OnClickListener the class
     * implements for its buttons; while it is null, button clicks do nothing.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void comfirm(KeyEntry grade, KeyEntry xclass);

        void onCalcel();
    }

    public GradeClassView(Context context) {
        super(context);
        initView(context);
    }

    public GradeClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context ctx) {
        // Inflated without a parent and then added at full width, so the findViewById calls below
        // can find its children.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.view_class, null);
        this.addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        classWheel = (WheelView) findViewById(R.id.id_class);
        gradeWheel = (WheelView) findViewById(R.id.id_grade);
        classWheel.setVisibleItems(7);
        gradeWheel.setVisibleItems(7);

        classWheel.setDrawShadows(true);
        classWheel.setWheelBackground(R.color.gray_F2F2F2);
        classWheel.setWheelForeground(R.color.title_bg);
        gradeWheel.setDrawShadows(true);
        gradeWheel.setWheelBackground(R.color.gray_F2F2F2);
        gradeWheel.setWheelForeground(R.color.title_bg);

        btComfirm = (Button) findViewById(R.id.btComfirm);
        btComfirm.setOnClickListener(this);

        View btCancel = findViewById(R.id.btCancel);
        btCancel.setOnClickListener(this);


    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void initData() {
        for (int i = 1; i <= gradeList.length; i++) {
            // The loop counts from 1 so that labels and ids start at 1; i = 1 gives name "1年级" and
            // _id "1", stored at index 0.
            KeyEntry temp = new KeyEntry(i + "年级", "" + i);
            gradeList[i - 1] = temp;
        }

        for (int i = 1; i <= classList.length; i++) {
            KeyEntry temp = new KeyEntry(i + "班", "" + i);
            classList[i - 1] = temp;
        }

        ArrayWheelAdapter grade = new ArrayWheelAdapter(getContext(), gradeList, R.layout.item_txt_entry_list, R.id.tvEntry);
        gradeWheel.setViewAdapter(grade);
        // Index 2 is the third entry, which is grade 3 here and class 3 below.
        gradeWheel.setCurrentItem(2);
        ArrayWheelAdapter xclass = new ArrayWheelAdapter(getContext(), classList, R.layout.item_txt_entry_list, R.id.tvEntry);
        classWheel.setViewAdapter(xclass);
        classWheel.setCurrentItem(2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btComfirm) {
            if (onClickListener != null) {
                // For example, grade wheel index 2 yields the entry "3年级" with _id "3".
                onClickListener.comfirm(gradeList[gradeWheel.getCurrentItem()], classList[classWheel.getCurrentItem()]);
            }
        } else if (id == R.id.btCancel) {
            if (onClickListener != null) {
                onClickListener.onCalcel();
            }
        }
    }

    /**
     * This overloads View's method with a different parameter type; it does not change the View's
     * own click handling.
     */
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

}
