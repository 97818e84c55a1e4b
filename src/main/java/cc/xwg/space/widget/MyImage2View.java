package cc.xwg.space.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view under the name another cut-out screen's layout uses; MyImageView does the work
 * (clip() returns the image inside the square frame).
 */
public class MyImage2View extends MyImageView {

    /**
     * All three constructors pass straight to MyImageView, so layouts inflate this view just as
     * they inflate the parent.
     */
    public MyImage2View(Context context) {
        super(context);
    }

    public MyImage2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImage2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
