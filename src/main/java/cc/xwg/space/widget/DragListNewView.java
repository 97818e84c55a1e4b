package cc.xwg.space.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The up/down drag-to-reorder list that the manage adapters hold as dragLIstView. It is the
 * same list as DragListNewView2 (startDragView on a row's long press, swaps rows through the
 * adapter's update while dragging, reports the drop to its MyDragListener), which does the work.
 */
public class DragListNewView extends DragListNewView2 {

    /**
     * Only the layout-inflation constructor exists, so this view can be inflated from XML but not
     * built in code.
     */
    public DragListNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
