package cc.xwg.space.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view under the name another cut-out screen's layout uses; MyImageView does the work
 * (clip() returns the image inside the square frame).
 */
public class MyImageView2 extends MyImageView {

    /**
     * No behaviour of its own; a change to cropping belongs in MyImageView or ClipImageView so
     * both screens get it.
     */
    public MyImageView2(Context context) {
        super(context);
    }

    public MyImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
