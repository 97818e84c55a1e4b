/*
 * Draws rows of labels around a centre band and lets the user drag or fling them in an endless
 * loop. All movement, from touch or from the Scroller, goes through doScroll. doScroll adds to
 * offset and steps selection each time offset passes half a row, wrapping the index. When a fling
 * ends, computeScroll starts justify, which animates the remaining offset back to zero. settle
 * then reports the selection to the listener, but only if a user gesture moved the wheel.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless picker wheel of text labels: after the last label comes the first again. Five rows
 * show, the selected one in the middle between two lines; rows further out fade by the
 * setAlphaGradual factor per row. When a drag or fling settles, the
 * WheelItemSelectedListener hears the selected position and label.
 */
public class CycleWheelView extends View {

    private static final int WHEEL_SIZE = 5;
    /**
     * Milliseconds the snap back to the centre takes.
     */
    private static final int JUSTIFY_DURATION = 250;

    private final List<String> labels = new ArrayList<String>();
    private int selection = 0;
    /** Pixels the rows are moved down from where the selection sits centred. */
    private float offset = 0;
    private float alphaGradual = 0.7f;
    /**
     * 44 dp in pixels, e.g. 132 at density 3.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private WheelItemSelectedListener listener;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Scroller Y already applied; computeScroll feeds only the difference to doScroll.
     */
    private int lastScrollY;
    private float lastTouchY;
    /**
     * True while the snap animation runs, so its end calls settle rather than another justify.
     */
    private boolean justifying;
    /**
     * Set by a user drag or fling; settle reports the selection only while this is set.
     */
    private boolean moving;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public CycleWheelView(Context context) {
        this(context, null);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        selection = 0;
        offset = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    /** Each row further from the middle is drawn with this much of the previous row's opacity. */
    public void setAlphaGradual(float alphaGradual) {
        // Clamped to 0..1, so rows never grow more opaque further out.
        this.alphaGradual = Math.max(0f, Math.min(1f, alphaGradual));
        invalidate();
    }

    public void setSelection(int position) {
        if (labels.isEmpty()) {
            return;
        }
        selection = wrap(position);
        offset = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    private int wrap(int index) {
        int n = labels.size();
        // Java's % keeps the dividend's sign, so adding n brings negatives into range: -1 with 5
        // labels gives 4. Each caller checks that the labels are not empty first, because n is the
        // divisor.
        return ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height always asks for five rows plus padding; the width asks only for the suggested
        // minimum.
        int h = itemHeight * WHEEL_SIZE + getPaddingTop() + getPaddingBottom();
        int w = getSuggestedMinimumWidth();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        if (labels.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This baseline shift centres the text's ascent-to-descent box on the row's y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // half is 3, one row more than the two visible on each side, so a row sliding in is
        // already drawn at the edge.
        int half = WHEEL_SIZE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            float y = center + i * itemHeight + offset;
            // Distance in rows from the centre: with offset 22 and row height 44, row i=1 is 1.5
            // rows away.
            float distance = Math.abs(y - center) / itemHeight;
            if (distance > half) {
                continue;
            }
            // The row within half a row of the centre gets the dark selected colour.
            boolean selected = distance < 0.5f;
            textPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Opacity falls by alphaGradual for each whole row: at the default 0.7, rows one and
            // two away get alpha 178 and 124.
            textPaint.setAlpha((int) (255 * Math.pow(alphaGradual, Math.round(distance))));
            canvas.drawText(labels.get(wrap(selection + i)), cx, y + baseline, textPaint);
        }
    }

    /** Moves the rows by delta pixels; passing half a row moves the selection. */
    private void doScroll(float delta) {
        if (labels.isEmpty()) {
            return;
        }
        offset += delta;
        // Moving down more than half a row brings the previous label to the middle: with height
        // 44, offset 30 becomes -14 and selection steps back by one. The loops handle several rows
        // in one fast step.
        while (offset > itemHeight / 2f) {
            offset -= itemHeight;
            selection = wrap(selection - 1);
        }
        while (offset < -itemHeight / 2f) {
            offset += itemHeight;
            selection = wrap(selection + 1);
        }
        invalidate();
    }

    private void justify() {
        if (Math.round(offset) != 0) {
            justifying = true;
            lastScrollY = 0;
            // Scrolls by -offset so the nearest row lands exactly on the centre; computeScroll
            // turns the Scroller's Y into pixel steps.
            scroller.startScroll(0, 0, 0, -Math.round(offset), JUSTIFY_DURATION);
            invalidate();
        } else {
            settle();
        }
    }

    private void settle() {
        offset = 0;
        justifying = false;
        invalidate();
        // Clearing moving here makes each gesture report at most once.
        if (moving) {
            moving = false;
            if (listener != null && !labels.isEmpty()) {
                listener.onItemSelected(selection, labels.get(selection));
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies only the Scroller's change since the last frame; a finished fling
        // hands over to justify, and a finished snap to settle.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                if (justifying) {
                    settle();
                } else {
                    justify();
                }
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || labels.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap, so the wheel follows the finger from where it
                // is.
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getY() - lastTouchY;
                if (delta != 0) {
                    moving = true;
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above the minimum fling speed the Scroller takes over; otherwise the wheel snaps
                // back if it was dragged or left off centre.
                if (Math.abs(velocity) > minFlingVelocity) {
                    moving = true;
                    lastScrollY = 0;
                    // Large bounds both ways, so the fling runs until its own deceleration stops
                    // it; only its change per frame is used.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                    invalidate();
                } else if (moving || Math.round(offset) != 0) {
                    moving = true;
                    justify();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }
}
