package cc.xwg.space.widget.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded-corner ImageView: makeramen's RoundedImageView (served library) does the
 * work (corner radius, border, oval, riv_* attributes); this class keeps the app's own name.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    /**
     * The constructors only forward, so behaviour and the riv_* attributes come unchanged from the
     * library class.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
