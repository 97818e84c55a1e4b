package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * Image cropper with a square frame over a draggable, zoomable image (the ClipImageView work);
 * clip() returns the part inside the frame at the image's own resolution.
 */
public class MyImageView extends ClipImageView {

    /**
     * All three constructors only forward to ClipImageView, so the view can be built from code or
     * from a layout, with or without a style.
     */
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The image inside the frame, or null while no image is shown. */
    public Bitmap clip() {
        // The crop itself is cropBitmap's work; callers use this name.
        return cropBitmap();
    }
}
