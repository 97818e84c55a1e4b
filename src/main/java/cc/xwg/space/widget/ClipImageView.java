/*
 * Lets the user pan and pinch-zoom an image under a fixed crop window and returns the covered part
 * as a bitmap. setupImage places the window and fits the image once per layout or image change,
 * guarded by initialized. After that, touch and scale gestures edit one shared Matrix, and each
 * change is followed by keepWindowCovered so the image never leaves a gap inside the window.
 * onDraw dims everything outside the window and outlines it. cropBitmap maps the window back
 * through the inverse matrix into image pixels, and getCropBitmapWithZip shrinks that result to
 * the requested size.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image cropper: a fixed crop window (the aspect of setCropWindowSize, fitted into the view)
 * over an image that the user drags and pinch-zooms; the image always covers the window.
 * getCropBitmapWithZip returns the part of the image inside the window, scaled down to at most
 * the size given to setCropWindowSize.
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Zoom limit: the image can grow to four times the scale that just covers the window.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private int cropWidth;
    private int cropHeight;
    private final RectF window = new RectF();
    /**
     * The only image transform; gestures post changes onto it, and setImageMatrix pushes it to the
     * view.
     */
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the image just covers the window; pinching cannot go below it.
     */
    private float minScale;
    /**
     * Last centroid of the touching pointers; panning moves the image by the centroid's change
     * from here.
     */
    private float lastX, lastY;
    /**
     * Pointer count of the last event; a change in finger count rebases the centroid so the image
     * does not jump.
     */
    private int lastPointerCount;
    /**
     * False until setupImage has both a laid-out view and an image with a size; gestures and
     * cropping do nothing while it is false.
     */
    private boolean initialized;

    public ClipImageView(Context context) {
        super(context);
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Size of the wanted crop in pixels: the window on screen takes its aspect, and the cropped
     * bitmap is scaled down to at most this size.
     */
    public void setCropWindowSize(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
        // Clearing initialized makes the next layout pass re-place the window and refit the image,
        // discarding the current pan and zoom.
        initialized = false;
        requestLayout();
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the matrix is what the gestures move.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initialized = false;
        // scaleDetector is still null when this runs from ImageView's own constructor, before
        // init; setup then waits for onLayout.
        if (scaleDetector != null) {
            setupImage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a real size change forces a refit; on other layouts setupImage returns at once, so
        // the user's pan and zoom survive.
        if (changed) {
            initialized = false;
        }
        setupImage();
    }

    /** Places the window in the middle of the view and fits the image to cover it. */
    private void setupImage() {
        int vw = getWidth();
        int vh = getHeight();
        if (initialized || vw <= 0 || vh <= 0) {
            return;
        }
        float margin = 20 * getResources().getDisplayMetrics().density;
        // Without a crop size the window is square.
        float aspect = cropWidth > 0 && cropHeight > 0 ? (float) cropWidth / cropHeight : 1f;
        // The window takes the view width less a 20 dp margin on each side at the crop aspect, and
        // is shrunk to fit the height if too tall: a 1080x1920 view at density 3 (margin 60) with
        // crop 400x300 gives 960x720.
        float ww = vw - 2 * margin;
        float wh = ww / aspect;
        if (wh > vh - 2 * margin) {
            wh = vh - 2 * margin;
            ww = wh * aspect;
        }
        window.set((vw - ww) / 2, (vh - wh) / 2, (vw + ww) / 2, (vh + wh) / 2);

        Drawable d = getDrawable();
        // The window is placed even without an image so onDraw can draw the mask; initialized
        // stays false until an image with a size arrives.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger of the two ratios makes both sides cover the window: a 2000x1000 image in a
        // 960x720 window gives max(0.48, 0.72) = 0.72, so the image becomes 1440x720.
        minScale = Math.max(window.width() / dw, window.height() / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centres the scaled image in the view, and so on the window, which is centred as well.
        matrix.postTranslate(vw / 2f - dw * minScale / 2, vh / 2f - dh * minScale / 2);
        setImageMatrix(matrix);
        initialized = true;
    }

    private float getScale() {
        matrix.getValues(values);
        // Only the x scale is read; every scale here is uniform, so it equals the y scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Image bounds in view coordinates through the current matrix; the rect is empty when there is
     * no drawable.
     */
    private RectF getImageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the image back so it covers the whole window. */
    private void keepWindowCovered() {
        RectF rect = getImageRect();
        float dx = 0, dy = 0;
        // With the scale kept at or above minScale, the image is at least as large as the window
        // on each axis, so only one edge per axis can sit inside the window and need pulling back.
        if (rect.left > window.left) dx = window.left - rect.left;
        if (rect.right < window.right) dx = window.right - rect.right;
        if (rect.top > window.top) dy = window.top - rect.top;
        if (rect.bottom < window.bottom) dy = window.bottom - rect.bottom;
        // The shift is only posted to the matrix; callers still call setImageMatrix afterwards.
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null || !initialized) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float target = scale * factor;
        // Clamps the factor so the new scale lands in minScale..4*minScale: with scale 1.0,
        // minScale 0.72 and factor 0.5, the target is 0.5, so the factor becomes 0.72.
        if (target < minScale) factor = minScale / scale;
        if (target > minScale * MAX_SCALE_TIMES) factor = minScale * MAX_SCALE_TIMES / scale;
        // Scaling about the pinch focus keeps the point between the fingers in place; the window
        // is then re-covered.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepWindowCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || !initialized) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first, and panning below still runs during a pinch
        // using the pointers' centroid.
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger is added or lifted the centroid jumps; rebasing lastX/lastY here stops
        // that jump from turning into a pan.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepWindowCovered();
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the first event of the next gesture rebases the centroid.
                lastPointerCount = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Consumes every event while an image is set up, so the rest of the gesture keeps arriving
        // here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window.isEmpty()) {
            return;
        }
        canvas.save();
        Path path = new Path();
        path.addRect(window, Path.Direction.CW);
        // A DIFFERENCE clip leaves the window itself unmasked, so only the area around it is
        // dimmed.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // Restored before the border is drawn, so the border is not clipped away by the window
        // hole.
        canvas.restore();
        canvas.drawRect(window, borderPaint);
    }

    /** The image inside the window at the image's own resolution, or null without an image. */
    protected Bitmap cropBitmap() {
        Drawable d = getDrawable();
        if (d == null || !initialized || window.isEmpty()) {
            return null;
        }
        Bitmap source;
        // Uses the drawable's bitmap directly when it has one; otherwise the drawable is rendered
        // into a new ARGB bitmap at its intrinsic size.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            source = ((BitmapDrawable) d).getBitmap();
        } else {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(source);
            d.setBounds(0, 0, w, h);
            d.draw(c);
        }
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, gives no crop.
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF src = new RectF(window);
        // The window is mapped into drawable coordinates, i.e. the part of the unscaled image it
        // shows.
        inverse.mapRect(src);
        // The drawable may be a scaled copy of the bitmap; map drawable units to bitmap pixels.
        float sx = (float) source.getWidth() / d.getIntrinsicWidth();
        float sy = (float) source.getHeight() / d.getIntrinsicHeight();
        // Edges are rounded to whole pixels and clamped to the bitmap, so a window slightly past
        // the image edge is cut back to it.
        int left = Math.max(0, Math.round(src.left * sx));
        int top = Math.max(0, Math.round(src.top * sy));
        int right = Math.min(source.getWidth(), Math.round(src.right * sx));
        int bottom = Math.min(source.getHeight(), Math.round(src.bottom * sy));
        // A window lying wholly outside the bitmap after clamping yields null.
        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    /**
     * The image inside the crop window, scaled down (never up) to the size given to
     * setCropWindowSize; null when there is no image yet.
     */
    public Bitmap getCropBitmapWithZip() {
        Bitmap crop = cropBitmap();
        if (crop == null || cropWidth <= 0 || cropHeight <= 0) {
            return crop;
        }
        if (crop.getWidth() > cropWidth || crop.getHeight() > cropHeight) {
            // The smaller ratio shrinks both sides to fit while keeping the aspect: a 1500x1125
            // crop with target 400x300 gives 0.2667, which yields 400x300.
            float scale = Math.min((float) cropWidth / crop.getWidth(), (float) cropHeight / crop.getHeight());
            // At least 1 px, so a very thin crop still makes a valid bitmap.
            int w = Math.max(1, Math.round(crop.getWidth() * scale));
            int h = Math.max(1, Math.round(crop.getHeight() * scale));
            return Bitmap.createScaledBitmap(crop, w, h, true);
        }
        return crop;
    }
}
