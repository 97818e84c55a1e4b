package cc.xwg.space.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose height follows its items up to a cap (a third of the screen height by
 * default), beyond which it scrolls inside; used where a list sits in a dialog.
 */
public class MyRecyclerHeightView extends RecyclerView {

    private int maxHeight;

    public MyRecyclerHeightView(Context context) {
        super(context);
        init(context);
    }

    public MyRecyclerHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRecyclerHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Fixed once at construction from the screen height at that moment; for example, 1920 px
        // high gives a 640 px cap.
        maxHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int limit = maxHeight;
        // UNSPECIFIED carries no usable size, so only the cap applies; otherwise the smaller of
        // the cap and the parent's size wins.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            limit = Math.min(limit, MeasureSpec.getSize(heightSpec));
        }
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
