package cc.xwg.space.ui.publish.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for photo cells that darkens its image while it is pressed or selected, so a tap
 * on a thumbnail shows.
 */
public class DarkImageView extends ImageView {

    /**
     * Alpha 0x66 is 102 out of 255, about 40% black over the image.
     */
    private static final int DARK = Color.argb(0x66, 0, 0, 0);

    public DarkImageView(Context context) {
        super(context);
    }

    public DarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every state change, so a color filter set from outside is replaced or
        // cleared the next time the state changes.
        if (isPressed() || isSelected()) {
            // SRC_ATOP darkens only the image's own pixels, and transparent areas stay clear.
            setColorFilter(DARK, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
