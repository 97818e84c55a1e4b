/*
 * Reports reaching and leaving the bottom of its only child to its OnScrollToBottomListener. The
 * listener is called only when the result differs from atBottom.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView for paged lists: tells its OnScrollToBottomListener true when the scroll reaches
 * the bottom of the content (the caller loads the next page) and false when it leaves it.
 */
public class PageListScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;
    /**
     * The last state sent, so the same state is not sent again on every scroll step.
     */
    private boolean atBottom = false;

    public PageListScrollView(Context context) {
        super(context);
    }

    public PageListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageListScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        // Example: a 2000 px child in an 800 px view with no padding is at the bottom once t
        // reaches 1200. Because of t > 0, content that never scrolls is never reported.
        boolean bottom = t > 0
                && t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight();
        if (bottom != atBottom) {
            atBottom = bottom;
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener.onScrollBottomListener(bottom);
            }
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
