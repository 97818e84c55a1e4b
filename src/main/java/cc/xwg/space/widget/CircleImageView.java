/*
 * An ImageView that keeps a Bitmap copy of its drawable, refreshed by each image setter and by
 * init. In onDraw it paints that bitmap through a centre-cropping BitmapShader into a circle
 * inscribed in the padded content area, then strokes a white ring of about one dp.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle (centre crop), with a thin white border;
 * used for head portraits.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * onDraw draws nothing while this is null.
     */
    private Bitmap bitmap;
    /**
     * Border width in pixels, one dp rounded: a density of 1.5 gives (int) 2.0 = 2, and 0.75 gives
     * (int) 1.25 = 1.
     */
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // This runs from every constructor. It re-reads getDrawable so the bitmap matches any
        // drawable the super constructor set from the attributes.
        borderWidth = (int) (getResources().getDisplayMetrics().density + 0.5f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        bitmap = toBitmap(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        invalidate();
    }

    /**
     * A BitmapDrawable gives back its own bitmap. Other drawables are drawn into a new ARGB bitmap
     * at their intrinsic size, clamped to at least 1x1, since drawables without one report -1.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle's diameter is the shorter side of the content area, centred within it.
        float size = Math.min(w, h);
        if (bitmap == null || size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float radius = size / 2;
        // A new shader is built on every draw, so it always wraps the current bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centre crop: scaling by the larger ratio makes the shorter bitmap side fill the
        // diameter. For a 200x100 bitmap in an 80 px circle, max(0.4, 0.8) = 0.8 gives 160x80, and
        // the translation then centres that on (cx, cy).
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the image circle's edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
