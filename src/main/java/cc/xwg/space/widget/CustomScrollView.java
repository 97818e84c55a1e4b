/*
 * Watches scroll changes and fires onScrollToStart or onScrollToEnd only on the move into that
 * edge, using atStart and atEnd as the state from the previous change.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its OnScrollChangeListener when the scroll reaches the top and when it
 * reaches the bottom of its content (once each time the edge is reached).
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;
    /**
     * Starts true, so a view created at the top does not report the top until it has left it and
     * come back.
     */
    private boolean atStart = true;
    private boolean atEnd = false;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean start = t <= 0;
        boolean end = false;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            // The bottom is reached when the offset plus the padded viewport covers the first
            // child's measured height: t 1200 with height 800 and no padding reaches a 2000 px
            // child.
            end = t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight();
        }
        if (onScrollChangeListener != null) {
            if (start && !atStart) {
                onScrollChangeListener.onScrollToStart();
            }
            // t > 0 keeps content shorter than the view, which sits at both edges at once, from
            // reporting the end.
            if (end && !atEnd && t > 0) {
                onScrollChangeListener.onScrollToEnd();
            }
        }
        // Updated even with no listener, so a listener set later hears only later edge changes.
        atStart = start;
        atEnd = end;
    }

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }
}
