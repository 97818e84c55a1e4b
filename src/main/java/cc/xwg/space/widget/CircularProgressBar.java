/*
 * Draws a ring whose filled arc shows progress out of max. setMax and setProgress clamp under the
 * object lock so that progress stays in 0..max and max stays at least 1, and then post a redraw.
 * onDraw fits the ring inside the padded area and sweeps the arc clockwise from the top.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress bar: a grey ring with the done part drawn over it as an arc, clockwise from
 * the top, progress / max of the full circle.
 */
public class CircularProgressBar extends View {

    /**
     * Once set through setMax this is at least 1, so the sweep division in onDraw never divides by
     * zero.
     */
    private int max = 100;
    private int progress = 0;
    private float circleWidth;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 4 dp converted to pixels, e.g. 12 px at density 3.
        circleWidth = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3399FF"));
    }

    public synchronized void setMax(int max) {
        // A zero or negative max becomes 1, and progress above the new max is pulled down to it:
        // max 50 with progress 80 leaves progress 50.
        this.max = max > 0 ? max : 1;
        if (progress > this.max) {
            progress = this.max;
        }
        // postInvalidate rather than invalidate, so these synchronized setters can be called off
        // the UI thread.
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Width of the ring in pixels. */
    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        // A ring no wider than its stroke would get a zero or negative radius, so nothing is
        // drawn.
        if (size <= circleWidth) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        // The radius is measured to the middle of the stroke, so the outer edge just touches the
        // smaller side: a 100 px area with width 12 gives r 44, with the outer edge at 50.
        float r = (size - circleWidth) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStrokeWidth(circleWidth);
        progressPaint.setStrokeWidth(circleWidth);
        canvas.drawCircle(cx, cy, r, ringPaint);
        // -90 degrees starts the arc at the top, and the sweep is progress/max of 360: 25 of 100
        // gives 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
    }
}
