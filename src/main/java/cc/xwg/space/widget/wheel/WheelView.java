/*
 * Draws adapter item views onto its own canvas without attaching them. The state is currentItem
 * plus scrollingOffset, and doScroll folds the offset into currentItem each time it passes half an
 * item. Touch moves call doScroll directly. On release a fling or a settle runs through the
 * Scroller, computeScroll feeds each step to doScroll, and afterScroll settles back to offset 0
 * and ends the scroll. Item height is measured from item 0 and cached until the adapter or its
 * data changes.
 */
package cc.xwg.space.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cc.xwg.space.widget.wheel.adapter.WheelViewAdapter;

/**
 * Vertical picker wheel: shows visibleItems rows of its WheelViewAdapter with the current item
 * in the middle band. Dragging or flinging scrolls the items and settles on the nearest one;
 * each change of the current item goes to the OnWheelChangedListeners, and the start and end of
 * a scroll to the OnWheelScrollListeners.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 300;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    private boolean drawShadows = true;
    private Drawable centerDrawable;
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    private WheelViewAdapter viewAdapter;
    /** Pixels the items are moved down from where the current item sits centred. */
    private int scrollingOffset;
    /**
     * True from startScrolling until finishScrolling, so the scroll listeners hear each start and
     * finish once.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller runs the settle rather than a fling. afterScroll uses it to tell
     * whether a settle just ended or one is still needed.
     */
    private boolean justifying;

    /** Parent for inflating item views; items are drawn, not attached. */
    private final LinearLayout itemsLayout;
    /**
     * Views handed back to the adapter for reuse, by their order of drawing in onDraw: one list
     * for real items and one for the blank rows beyond the ends. Entry 0 of itemCache also serves
     * to measure the item height.
     */
    private final List<View> itemCache = new ArrayList<View>();
    private final List<View> emptyCache = new ArrayList<View>();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int lastScrollY;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Any data change drops the cached height and clamps the current item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // Both gradients run from the first colour at the wheel's edge to the second toward the
        // middle.
        int[] shadowColors = {0xDDF2F2F2, 0x00F2F2F2};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    public void setVisibleItems(int count) {
        // At least one row is shown; the count is both the measured height in rows and the divisor
        // in the height fallback.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** Background of the wheel, a drawable or colour resource. */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Band behind the current item, a drawable or colour resource. */
    public void setWheelForeground(int resource) {
        // Its bounds are set to the middle row on each draw.
        centerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter stops any scroll and forgets the cached views and height, since they came
        // from the old adapter.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        itemHeight = 0;
        itemCache.clear();
        emptyCache.clear();
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    private void onDataChanged() {
        itemHeight = 0;
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Only clamps from above. If the items shrank past currentItem it moves to the last item, or 0
     * when empty, and the listeners hear it. For example, current 7 with a new count of 5 gives 4,
     * with listeners getting (7, 4).
     */
    private void clampCurrentItem() {
        int count = getItemsCount();
        if (currentItem >= count) {
            int old = currentItem;
            currentItem = Math.max(0, count - 1);
            if (old != currentItem) {
                notifyChangingListeners(old, currentItem);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item (an index outside the items is ignored) and tells the
     * changing listeners. The wheel moves there at once, animated or not, so the listeners hear
     * one change.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        // An empty adapter or an index out of range changes nothing, not even a redraw.
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        // Stopping the scroller and zeroing the offset cancels any drag or fling offset, so the
        // new item is drawn exactly centred.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Loops over a copy, so a listener may add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private int getItemHeight() {
        // Item 0 is measured with unbounded specs and its height cached, and its view becomes the
        // first reuse view. When no height comes out (no items, a null view or zero height), a
        // fallback is returned without caching. The fallback is the inner height over
        // visibleItems, at least 1, or 40 dp before the view has a height.
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            View v = viewAdapter.getItem(0, itemCache.isEmpty() ? null : itemCache.get(0), itemsLayout);
            if (v != null) {
                if (v.getLayoutParams() == null) {
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                if (itemCache.isEmpty()) {
                    itemCache.add(v);
                }
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = v.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            return h > 0 ? Math.max(1, h / visibleItems) : (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height holds visibleItems rows. For example, 5 items of 60 px and 10 px padding on
        // each side ask for 320 px. The width is the larger of the suggested minimum and item 0's
        // width plus padding.
        int h = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int w = getSuggestedMinimumWidth();
        if (!itemCache.isEmpty()) {
            w = Math.max(w, itemCache.get(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getItemHeight();
        // The middle of the content area; the band and the current item are centred on it.
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(getPaddingLeft(), center - h / 2, getPaddingLeft() + width, center - h / 2 + h);
            centerDrawable.draw(canvas);
        }
        int count = getItemsCount();
        if (count > 0 && width > 0) {
            // Draws one more row on each side than the half that fits, so rows sliding in during a
            // scroll appear. With 5 visible that is current - 3 through current + 3.
            int half = visibleItems / 2 + 1;
            int itemIndex = 0;
            int emptyIndex = 0;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                // The current item's top is center - h / 2, each neighbour is h further, and all
                // of them move by scrollingOffset. Rows wholly outside the view are skipped.
                int top = center - h / 2 + (i - currentItem) * h + scrollingOffset;
                if (top >= getHeight() || top + h <= 0) {
                    continue;
                }
                View v;
                // Indexes before 0 or after the last item draw the adapter's empty item, so the
                // first and last items can still reach the middle.
                if (i >= 0 && i < count) {
                    // Reuse goes by draw order: the nth real item drawn in a frame gets the nth
                    // cached view. A view is added only when none was cached at that place.
                    View cached = itemIndex < itemCache.size() ? itemCache.get(itemIndex) : null;
                    v = viewAdapter.getItem(i, cached, itemsLayout);
                    if (v != null && cached == null) {
                        itemCache.add(v);
                    }
                    itemIndex++;
                } else {
                    View cached = emptyIndex < emptyCache.size() ? emptyCache.get(emptyIndex) : null;
                    v = viewAdapter.getEmptyItem(cached, itemsLayout);
                    if (v != null && cached == null) {
                        emptyCache.add(v);
                    }
                    emptyIndex++;
                }
                if (v == null) {
                    continue;
                }
                if (v.getLayoutParams() == null) {
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
                }
                // Each view is sized exactly to one row at the content width, then drawn
                // translated into place.
                v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                v.layout(0, 0, width, h);
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                v.draw(canvas);
                canvas.restore();
            }
        }
        if (drawShadows) {
            // Each shadow covers visibleItems / 2 rows, 2 rows with 5 visible, so the middle row
            // stays clear. It spans the full width, padding included.
            int shadowHeight = h * (visibleItems / 2);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    /**
     * Moves the items by delta pixels; whenever the middle passes half an item the current item
     * changes (and the listeners hear it). Past either end the wheel gives at most one item.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer / and % truncate toward zero, so steps is the whole items passed and fix the
        // remainder with the offset's sign. With h = 60 and offset 100, steps is 1 and fix 40
        // exceeds 30, so the position moves once more and the offset becomes 100 - 120 = -20. With
        // offset 80, fix 20 is dropped and the offset becomes 20.
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        int fix = scrollingOffset % h;
        if (Math.abs(fix) <= h / 2) {
            fix = 0;
        }
        // At either end the position is pinned to the first or last item, and steps is set to how
        // far currentItem actually moves, so the rest stays in the offset.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        } else if (pos > 0 && fix > 0) {
            pos--;
            steps++;
        } else if (pos < count - 1 && fix < 0) {
            pos++;
            steps--;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = offset - steps * h;
        // At the first or last item the leftover offset is capped at one item height. A fling that
        // reaches the cap is stopped, while a settle is left to finish.
        if (currentItem == 0 && scrollingOffset > h) {
            scrollingOffset = h;
            if (!justifying) {
                scroller.forceFinished(true);
            }
        } else if (currentItem == count - 1 && scrollingOffset < -h) {
            scrollingOffset = -h;
            if (!justifying) {
                scroller.forceFinished(true);
            }
        }
        invalidate();
    }

    /** Settles the wheel so the current item sits exactly in the middle. */
    private void justify() {
        // Animates the offset to 0: the Scroller runs from 0 to -scrollingOffset, and
        // computeScroll feeds the differences to doScroll. For example, an offset of 20 sends the
        // scroller to -20 and the items move back up 20 px.
        if (scrollingOffset != 0) {
            justifying = true;
            // Resetting lastScrollY makes the first delta count from the scroller's start at 0.
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller gives absolute positions, while doScroll takes the change since the
            // last frame.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                afterScroll();
            } else {
                // Asks for further frames until the scroller finishes.
                postInvalidate();
            }
        } else if (isScrollingPerformed && velocityTracker == null) {
            afterScroll();
        }
    }

    /**
     * A fling, or a scroll that ran without an animation, is followed by a settle. When the settle
     * itself ends, the offset is set to exactly 0 and the scroll is finished.
     */
    private void afterScroll() {
        if (justifying) {
            scrollingOffset = 0;
            finishScrolling();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to others when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops parent views from taking the drag while the wheel is touched; the hold
                    // is released on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels. lastTouchY advances only on a non-zero delta, so
                // small moves add up until they reach a pixel.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    justifying = false;
                    lastScrollY = 0;
                    // The fling range is huge both ways because only the deltas are used, and
                    // doScroll caps the ends.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                    invalidate();
                } else if (isScrollingPerformed || scrollingOffset != 0) {
                    startScrolling();
                    justify();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event is consumed while the wheel is enabled and has items, so it keeps the whole
        // gesture after ACTION_DOWN.
        return true;
    }
}
