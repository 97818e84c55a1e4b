/*
 * Stacks a CircularProgressBar and a centred percentage label. setMax and setProgress pass the
 * value to the bar and then rewrite the label from the bar's own progress and max.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A CircularProgressBar with the rate ("45%") written in its middle.
 */
public class RateTextCircularProgressBar extends FrameLayout {

    private CircularProgressBar mCircularProgressBar;
    private TextView mRateText;

    public RateTextCircularProgressBar(Context context) {
        super(context);
        init(context);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCircularProgressBar = new CircularProgressBar(context);
        // The bar is added first, so the label added after it draws on top.
        addView(mCircularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRateText = new TextView(context);
        mRateText.setTextColor(Color.parseColor("#3399FF"));
        mRateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mRateText.setGravity(Gravity.CENTER);
        addView(mRateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateText();
    }

    public void setMax(int max) {
        mCircularProgressBar.setMax(max);
        updateText();
    }

    public void setProgress(int progress) {
        mCircularProgressBar.setProgress(progress);
        updateText();
    }

    /**
     * Changes made directly on the returned bar leave the label unchanged until setMax or
     * setProgress here is called.
     */
    public CircularProgressBar getCircularProgressBar() {
        return mCircularProgressBar;
    }

    private void updateText() {
        // Integer percentage, truncated: 45 of 100 gives 45%, and 1 of 3 gives 33%.
        int rate = mCircularProgressBar.getProgress() * 100 / mCircularProgressBar.getMax();
        mRateText.setText(rate + "%");
    }
}
