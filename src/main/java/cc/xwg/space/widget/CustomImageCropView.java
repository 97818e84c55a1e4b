/*
 * Shows a bitmap scaled to fit and centred, draws a draggable crop rectangle over it, and cuts the
 * selected region out of the original bitmap. Each onDraw rebuilds the fit matrix. The first draw
 * with a bitmap also creates cropRect, inset from the image bounds, and records its size as the
 * upper limit for resizing. On touch-down one edge is chosen, and each move hands the finger delta
 * to updateCropRect, which shifts only that edge. getCroppedBitmap inverts the matrix from the
 * last draw to map the rectangle back to bitmap pixels, so it needs at least one prior onDraw.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageCropView extends ImageView {
    public static final int EDGE_LEFT = 0;
    public static final int EDGE_TOP = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 3;

    private Bitmap bitmap;
    private RectF cropRect;
    private Paint borderPaint;
    private Paint overlayPaint;
    private Paint cornerPaint;
    private Paint linePaint;
    private Matrix matrix;
    private float cornerRadius;
    /**
     * Length in view pixels of each corner bracket arm, measured beyond the corner radius.
     */
    private float extendLength = 5f;
    private float lineLength;
    /**
     * A touch within this many view pixels of an edge's x or y coordinate selects that edge.
     */
    private float touchTolerance = 30f;
    /**
     * -1 while no edge is being dragged; otherwise one of the EDGE_* constants.
     */
    private int activeEdge = -1;
    private PointF lastTouchPoint;

    /**
     * Captured once, when cropRect is first created; updateCropRect never lets width or height
     * grow past these values.
     */
    private float initialCropWidth;
    private float initialCropHeight;

    /**
     * These limits are in view pixels, not bitmap pixels. getCroppedBitmap also reuses them as a
     * fallback size in bitmap pixels.
     */
    private float minCropWidth = 400; // 最小宽度设置为400
    private float minCropHeight = 400; // 最小高度设置为400

    private Bitmap blurredBitmap;
    private OnTouchListener onTouchListener;

    public interface OnTouchListener {
        void onTouchStart();
        void onTouchEnd();
    }

    public CustomImageCropView(Context context) {
        super(context);
        init();
    }

    public CustomImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();

        // 初始化边框Paint
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#96000000"));
        // Used only to convert the dp stroke width below into pixels.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float borderWidth = 1f;
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        // 设置角的圆滑半径
        cornerRadius = 0f; // 可根据需求调整

        // 初始化角Paint
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.parseColor("#f5f5f5"));
        // Converts 3dp to pixels. linePaint reuses this width, so the mid-edge handles match the
        // corner brackets.
        float cornerStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics); // 增加角的宽度
        cornerPaint.setStrokeWidth(cornerStrokeWidth);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND); // 设置角的形状为圆形

        // 设置线条长度
        lineLength = 150f;

        // 初始化线条Paint
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#f5f5f5"));
        linePaint.setStrokeWidth(cornerStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND); // 设置角的形状为圆形

        // 初始化遮罩层Paint
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.parseColor("#96000000")); // 半透明黑色
        // SRC_OVER is ordinary alpha blending, so the overlay tints the image instead of replacing
        // it.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is kept only for this view's own drawing. super is not called, so the
        // ImageView's drawable is left unchanged.
        this.bitmap = bm;
        // The redraw that follows recomputes the fit matrix for the new bitmap. cropRect is not
        // reset, so an existing rectangle keeps its position.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // 计算适应ImageView的缩放比例
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Worked example: a 1080x1920 view and a 2000x1000 bitmap give scale = min(0.54, 1.92)
            // = 0.54. The image is drawn 1080x540, with dx = 0 and dy = (1920 - 540) / 2 = 690.
            float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
            matrix.reset();
            matrix.postScale(scale, scale);
            float dx = (viewWidth - bitmapWidth * scale) / 2;
            float dy = (viewHeight - bitmapHeight * scale) / 2;
            matrix.postTranslate(dx, dy);

            // 绘制图像
            canvas.drawBitmap(bitmap, matrix, null);

            float defaultInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            // Created only on the first draw that has a bitmap. After that, the user's rectangle
            // survives redraws, layout changes and new bitmaps.
            if (cropRect == null) {
                float left = dx + defaultInset;
                float top = dy + defaultInset;
                float right = dx + bitmapWidth * scale - defaultInset;
                float bottom = dy + bitmapHeight * scale - defaultInset;

                cropRect = new RectF(left, top, right, bottom);

                initialCropWidth = cropRect.width();
                initialCropHeight = cropRect.height();
            }

            // 绘制遮罩层
            canvas.save();

            // 创建裁剪区域的圆角路径
            Path path = new Path();
            // Traces the rectangle clockwise from the top-right corner with one arc per corner.
            // With cornerRadius 0 each arc shrinks to a point, so the path becomes a plain
            // rectangle.
            path.arcTo(new RectF(cropRect.right - cornerRadius * 2, cropRect.top, cropRect.right, cropRect.top + cornerRadius * 2), 270, 90);
            path.arcTo(new RectF(cropRect.right - cornerRadius * 2, cropRect.bottom - cornerRadius * 2, cropRect.right, cropRect.bottom), 0, 90);
            path.arcTo(new RectF(cropRect.left, cropRect.bottom - cornerRadius * 2, cropRect.left + cornerRadius * 2, cropRect.bottom), 90, 90);
            path.arcTo(new RectF(cropRect.left, cropRect.top, cropRect.left + cornerRadius * 2, cropRect.top + cornerRadius * 2), 180, 90);
            path.close();

            // 裁剪绘制区域
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(dx, dy, dx + bitmapWidth * scale, dy + bitmapHeight * scale, overlayPaint);

            canvas.restore();

            // 绘制裁剪框外边框
            canvas.drawPath(path, borderPaint);

            // 获取裁剪框的四个点坐标
            float left = cropRect.left;
            float top = cropRect.top;
            float right = cropRect.right;
            float bottom = cropRect.bottom;

            // 绘制左上角
            Path leftTopCornerPath = new Path();
            // Each corner bracket is a straight run of extendLength, the corner arc, then a second
            // run. The same Path object is reset and reused for all four corners.
            leftTopCornerPath.moveTo(left, top + cornerRadius + extendLength);
            leftTopCornerPath.lineTo(left, top + cornerRadius);
            leftTopCornerPath.arcTo(new RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2), 180, 90);
            leftTopCornerPath.lineTo(left + cornerRadius + extendLength, top);
            canvas.drawPath(leftTopCornerPath, cornerPaint);

            // 绘制右上角
            leftTopCornerPath.reset();
            leftTopCornerPath.moveTo(right - cornerRadius - extendLength, top);
            leftTopCornerPath.lineTo(right - cornerRadius, top);
            leftTopCornerPath.arcTo(new RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2), 270, 90);
            leftTopCornerPath.lineTo(right, top + cornerRadius + extendLength);
            canvas.drawPath(leftTopCornerPath, cornerPaint);

            // 绘制左下角
            leftTopCornerPath.reset();
            leftTopCornerPath.moveTo(left + cornerRadius + extendLength, bottom);
            leftTopCornerPath.lineTo(left + cornerRadius, bottom);
            leftTopCornerPath.arcTo(new RectF(left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom), 90, 90);
            leftTopCornerPath.lineTo(left, bottom - cornerRadius - extendLength);
            canvas.drawPath(leftTopCornerPath, cornerPaint);

            // 绘制右下角
            leftTopCornerPath.reset();
            leftTopCornerPath.moveTo(right, bottom - cornerRadius - extendLength);
            leftTopCornerPath.lineTo(right, bottom - cornerRadius);
            leftTopCornerPath.arcTo(new RectF(right - cornerRadius * 2, bottom - cornerRadius * 2, right, bottom), 0, 90);
            leftTopCornerPath.lineTo(right - cornerRadius - extendLength, bottom);
            canvas.drawPath(leftTopCornerPath, cornerPaint);

            // 绘制四边的中点线条
            float midTop = (left + right) / 2;
            float midBottom = midTop;
            canvas.drawLine(midTop - lineLength / 2, top, midTop + lineLength / 2, top, linePaint);

            float midLeft = (top + bottom) / 2;
            float midRight = midLeft;
            canvas.drawLine(midBottom - lineLength / 2, bottom, midBottom + lineLength / 2, bottom, linePaint);
            canvas.drawLine(left, midLeft - lineLength / 2, left, midLeft + lineLength / 2, linePaint);
            canvas.drawLine(right, midRight - lineLength / 2, right, midRight + lineLength / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are view coordinates, the same space cropRect uses.
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The edge is chosen once per gesture. lastTouchPoint becomes the baseline that
                // move deltas are measured from.
                activeEdge = getActiveEdge(x, y);
                lastTouchPoint = new PointF(x, y);
                if (onTouchListener != null) {
                    onTouchListener.onTouchStart();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (activeEdge != -1) {
                    updateCropRect(x, y);
                    invalidate();
                    // Stops a scrolling parent from taking over the gesture while an edge is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onTouchListener != null) {
                    // The start callback fires on every move, including gestures that did not grab
                    // an edge.
                    onTouchListener.onTouchStart();
                }
                return true;

            case MotionEvent.ACTION_UP:
                activeEdge = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onTouchListener != null) {
                    onTouchListener.onTouchEnd();
                }
                return true;
        }

        // Actions other than down, move and up fall through to ImageView's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Only the coordinate across each edge is compared, and the tests run in a fixed order: left,
     * top, right, bottom. Near a corner, left or top therefore wins. With tolerance 30 and left =
     * 100, a touch at x = 120 returns EDGE_LEFT whatever its y.
     */
    private int getActiveEdge(float x, float y) {
        if (cropRect == null) return -1;

        if (Math.abs(x - cropRect.left) < touchTolerance) {
            return EDGE_LEFT;
        } else if (Math.abs(y - cropRect.top) < touchTolerance) {
            return EDGE_TOP;
        } else if (Math.abs(x - cropRect.right) < touchTolerance) {
            return EDGE_RIGHT;
        } else if (Math.abs(y - cropRect.bottom) < touchTolerance) {
            return EDGE_BOTTOM;
        }
        return -1;
    }

    private void updateCropRect(float x, float y) {
        // Deltas are taken from the previous move event, not from the down point.
        float dx = x - lastTouchPoint.x;
        float dy = y - lastTouchPoint.y;

        switch (activeEdge) {
            case EDGE_LEFT:
                float newLeft = cropRect.left + dx;
                // Example: right = 900, minCropWidth = 400, initialCropWidth = 700. newLeft = 250
                // passes, since 250 < 500 and a width of 650 <= 700. newLeft = 550 fails the first
                // test, so the edge stays and that delta is dropped.
                if (newLeft < cropRect.right - minCropWidth &&
                        (cropRect.right - newLeft) <= initialCropWidth) {
                    cropRect.left = newLeft;
                }
                break;
            case EDGE_TOP:
                float newTop = cropRect.top + dy;
                if (newTop < cropRect.bottom - minCropHeight &&
                        (cropRect.bottom - newTop) <= initialCropHeight) {
                    cropRect.top = newTop;
                }
                break;
            case EDGE_RIGHT:
                float newRight = cropRect.right + dx;
                if (newRight > cropRect.left + minCropWidth &&
                        (newRight - cropRect.left) <= initialCropWidth) {
                    cropRect.right = newRight;
                }
                break;
            case EDGE_BOTTOM:
                float newBottom = cropRect.bottom + dy;
                if (newBottom > cropRect.top + minCropHeight &&
                        (newBottom - cropRect.top) <= initialCropHeight) {
                    cropRect.bottom = newBottom;
                }
                break;
        }
        // The baseline advances even when the edge was held, so a rejected distance is not carried
        // into later moves.
        lastTouchPoint.set(x, y);
    }

    /**
     * Returns null when there is no bitmap or no draw has created cropRect yet.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || cropRect == null) return null;

        // 获取原始图片的缩放比例
        Matrix inverse = new Matrix();
        // The matrix comes from the last onDraw, so its inverse maps view pixels to bitmap pixels.
        // With scale 0.54 and dy 690, a crop top at view y 700 maps to (700 - 690) / 0.54 ≈ 18.5.
        matrix.invert(inverse);  // 反转变换矩阵，获取逆矩阵

        // 将裁剪框的坐标映射到原始图片坐标
        RectF originalCropRect = new RectF();
        inverse.mapRect(originalCropRect, cropRect);  // 使用逆矩阵映射裁剪框

        // 取整，向外扩展到整像素
        int left = (int) Math.floor(originalCropRect.left);
        int top = (int) Math.floor(originalCropRect.top);
        int right = (int) Math.ceil(originalCropRect.right);
        int bottom = (int) Math.ceil(originalCropRect.bottom);

        // 确保坐标不为负数
        if (left < 0) left = 0;
        if (top < 0) top = 0;
        if (right > bitmap.getWidth()) right = bitmap.getWidth();
        if (bottom > bitmap.getHeight()) bottom = bitmap.getHeight();

        // 宽度或高度不为正数时使用最小尺寸
        int width = right - left;
        int height = bottom - top;

        try {
            // A non-positive size is replaced by the minimum size, which may extend past the
            // bitmap.
            if (width <= 0) {
                width = (int) minCropWidth; // 使用最小宽度
            }
            if (height <= 0) {
                height = (int) minCropHeight; // 使用最小高度
            }
            // Bitmap.createBitmap throws if the region falls outside the source. Any such
            // exception returns the whole original bitmap object instead.
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        } catch (Exception e) {
            return bitmap;
        }

    }

    /**
     * Returns the same RectF the view edits and draws, so a caller's changes show up on the next
     * draw. It is null until the first draw with a bitmap.
     */
    public RectF getCropRect() {
        return cropRect;
    }
}
