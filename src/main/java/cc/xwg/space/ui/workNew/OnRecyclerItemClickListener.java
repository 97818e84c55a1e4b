/*
 * Turns raw touches on a RecyclerView into item taps and long presses for subclasses. The
 * constructor wires a GestureDetectorCompat to the inner gesture listener, and each event this
 * item-touch listener receives is forwarded to that detector. The detector calls back
 * onSingleTapUp or onLongPress, which find the touched child, get its ViewHolder and pass it to
 * the abstract onItemClick or onItemLongClick.
 */
package cc.xwg.space.ui.workNew;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener{
    private RecyclerView recyclerView;
    private GestureDetectorCompat mGestureDetector;//手势识别器

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),new ItemTouchHelperGestureListener());
    }
    //自定义手势相应监听实现长按和点击事件
    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {//手指点击的事件
            // findChildViewUnder returns null when the tap lands between or outside items, and in
            // that case no callback fires.
            View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
            if (child != null){
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                onItemClick(holder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {//长按事件
            // Long presses resolve the child the same way as taps, so a press on empty space is
            // ignored.
            View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
            if (child != null){
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                onItemLongClick(holder);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes the event here. Returning false leaves scrolling and child
        // touch handling with RecyclerView.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     *
     * @param vh Item的视图持有者
     */
    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    /**
     *
     * @param vh Item的视图持有者
     */
    public abstract void onItemClick(RecyclerView.ViewHolder vh);

}
