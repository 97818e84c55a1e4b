/*
 * Adds horizontal swipe detection on top of NestedScrollView scrolling. Every touch event goes
 * first to a gesture detector, whose listener reports mostly-horizontal flings as left or right
 * swipes to an optional listener. The listener also keeps the latest down event and uses it when
 * onFling receives a null start event. When the detector reports a handled swipe,
 * NestedScrollView's own touch handling is skipped for that event.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cc.xwg.space.util.LogUtils;

public class CustomNestedScrollView extends NestedScrollView {

    /**
     * Created in every constructor, so onTouchEvent can use it without a null check.
     */
    private GestureDetectorCompat gestureDetector;

    public interface OnSwipeListener {
        void onSwipeLeft();
        void onSwipeRight();
    }

    private OnSwipeListener onSwipeListener;

    public CustomNestedScrollView(Context context) {
        super(context);
        setupGestureDetector(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupGestureDetector(context);
    }

    private void setupGestureDetector(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Keeps a reference to the down event object itself.
         */
        private MotionEvent mLastOnDownEvent = null;
        /**
         * The distance is in pixels and the velocity in pixels per second.
         */
        private static final int SWIPE_THRESHOLD = 200; // Minimum distance
        private static final int SWIPE_VELOCITY_THRESHOLD = 160; // Minimum velocity
        @Override
        public boolean onDown(MotionEvent e) {
            mLastOnDownEvent = e;
            LogUtils.error("emLastOnDownEvent:"+mLastOnDownEvent);
            // SimpleOnGestureListener.onDown returns false, so down events still reach
            // NestedScrollView's own handling.
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                if (e1 == null) {
                    // 如果e1为null，使用最后一个ACTION_DOWN事件
                    e1 = mLastOnDownEvent;
                }
                LogUtils.error("e1:"+e1+";e2"+e2);
                // 确保两个事件都不为null
                if (e1 == null || e2 == null) {
                    return false;
                }

                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: diffX = -250, diffY = 40 and velocityX = -900 is horizontal, passes
                // both thresholds (250 > 200, 900 > 160) and calls onSwipeLeft. Mostly-vertical
                // flings return false.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            if(onSwipeListener != null){
                                onSwipeListener.onSwipeRight();
                            }
                        } else {
                            if(onSwipeListener != null){
                                onSwipeListener.onSwipeLeft();
                            }
                        }
                        // Set even when no listener is registered, so the fling is still treated
                        // as consumed.
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When a swipe is recognised, the event returns true without being passed to
        // NestedScrollView.
        boolean result = gestureDetector.onTouchEvent(ev);
        if (!result) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    public void setOnSwipeListener(OnSwipeListener listener){
        onSwipeListener = listener;
    }
}
