/*
 * Shows adapter items in a row that scrolls sideways and builds only the children that cover the
 * visible width. Touches move the target scroll nextX directly (drag) or through a Scroller
 * (fling), then request a layout. onLayout does all the moving: it clamps nextX to 0..maxX, pools
 * the children that went off screen, adds new children at either end and places them starting from
 * displayOffset. A child's adapter position is firstPosition plus its index, so those three must
 * change together.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * List that lays its adapter's views out from left to right and scrolls sideways (drag and
 * fling); views that scroll out are reused, and a tap on an item goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the leftmost child. */
    private int firstPosition = 0;
    /** Scroll position in pixels from the start of the list, and where it is going. */
    private int currentX;
    private int nextX;
    /**
     * Furthest scroll position; it stays unbounded until fillListRight adds the last item.
     */
    private int maxX = Integer.MAX_VALUE;
    /** Left edge of the leftmost child relative to the view. */
    private int displayOffset = 0;
    /**
     * Set by onChanged; the next onLayout rebuilds every child at the same scroll position.
     */
    private boolean dataChanged = false;
    /**
     * Views dropped at either edge, handed back to adapter.getView as its convertView.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private Scroller scroller;
    private GestureDetector gesture;

    /**
     * onChanged keeps the scroll position through the rebuild; onInvalidated starts again at the
     * first item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling; returning true lets the detector go on to report
                // scroll, fling and tap for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops an enclosing scroll view from taking the drag once it has started.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which moves the content left,
                // so the scroll position grows; onLayout clamps it.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated for the same reason, and the fling stays within 0..maxX;
                // onLayout reads its position frame by frame.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hit rects and the event share this view's coordinates; child i shows adapter
                // position firstPosition + i.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Children and pooled views from the previous adapter are all dropped.
        reset();
        requestLayout();
    }

    private void reset() {
        firstPosition = 0;
        currentX = 0;
        nextX = 0;
        displayOffset = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        recycled.clear();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // No selection: items are only clicked.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height, the first item sets it: an existing child, or item 0 built from
        // a pooled view. Its fixed layout height is used if it has one, else its own height, plus
        // padding, capped by an AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = getChildCount() > 0 ? getChildAt(0) : adapter.getView(0, recycled.poll(), this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int heightSpec = params != null && params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            // A view built only for measuring goes to the pool, so fillListRight reuses it for
            // position 0.
            if (getChildCount() == 0) {
                recycled.offer(child);
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A fixed layout height is exact, MATCH_PARENT fills the padded height, anything else may
        // grow up to it, and with no height yet the child is unconstrained. Width is exact only
        // when fixed.
        int heightAvailable = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int heightSpec = params.height >= 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : heightAvailable > 0 && params.height == ViewGroup.LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.EXACTLY)
                : heightAvailable > 0 ? MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // viewPos -1 appends at the right and 0 inserts at the left; addViewInLayout asks for no
        // new layout, which matters inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        measureChild(child);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuild the children at the same scroll position.
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // While a fling runs, its position replaces nextX.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move in this pass. Example: currentX 100 and nextX 130 give
        // dx -30, so each child shifts 30 px left. The remove and fill steps test the shifted
        // edges, so they run before positionItems applies dx.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // Queues one more layout for the next frame, which drives the fling animation.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(int dx) {
        // New items go after the last child's right edge; with no children they start at the
        // padded left plus displayOffset.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        } else {
            edge = getPaddingLeft() + displayOffset;
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        int count = adapter.getCount();
        int next = firstPosition + getChildCount();
        while (rightEdge + dx < getWidth() - getPaddingRight() && next < count) {
            View child = adapter.getView(next, recycled.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // rightEdge is in current coordinates, so adding currentX gives the full content
            // width. Example: currentX 0, last item ending at 1200, width 1000 with no padding
            // gives maxX 200; items that all fit give 0.
            if (next == count - 1) {
                // The end is in sight: the furthest scroll shows the last item at the right edge.
                maxX = Math.max(0, currentX + rightEdge - (getWidth() - getPaddingRight()));
            }
            next++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // displayOffset moves left by each prepended width, so the row still lines up when
        // positionItems starts from it.
        while (leftEdge + dx > getPaddingLeft() && firstPosition > 0) {
            firstPosition--;
            View child = adapter.getView(firstPosition, recycled.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // When the leading child ends left of the padding after the shift, displayOffset grows by
        // its width because the next child now leads.
        while (child != null && child.getRight() + dx <= getPaddingLeft()) {
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth() - getPaddingRight()) {
            recycled.offer(child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Example: displayOffset 0 and dx -30 put the first child at paddingLeft - 30, and the
            // rest follow edge to edge.
            displayOffset += dx;
            int left = getPaddingLeft() + displayOffset;
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event whatever the children return, so a drag that starts on a
        // clickable item still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }
}
