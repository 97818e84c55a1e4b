package cc.xwg.space.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView for use inside a scroll view: it measures to the full height of its items, or at
 * most to the height given by setmMaxHeight (then it scrolls inside), and tells its CallBack
 * about every finger move so the caller can keep the outer scroll view from taking the gesture.
 */
public class MyRecyclerView extends RecyclerView {

    /** 0 means no limit: the list is as tall as all of its items. */
    private int mMaxHeight;
    private CallBack mCallBack;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmMaxHeight(int maxHeight) {
        // Setting the same value again triggers no relayout.
        if (mMaxHeight != maxHeight) {
            mMaxHeight = maxHeight;
            requestLayout();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits; AT_MOST lets
        // the list shrink to its items.
        int limit = mMaxHeight > 0 ? mMaxHeight : Integer.MAX_VALUE >> 2;
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reported once per move event, before the list itself handles it; down and up are not
        // reported.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mCallBack != null) {
            mCallBack.moveEvent();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface CallBack {
        /**
         * 触发move事件
         */
        void moveEvent();
    }
}
