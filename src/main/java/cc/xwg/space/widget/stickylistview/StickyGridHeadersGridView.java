/*
 * Wraps the caller's adapter in a SectionAdapter that turns its items into a flat list of grid
 * slots. Each new header id starts a header slot plus fillers across the rest of the row, then the
 * section's items, then fillers to close the section's last row. The grid sees only these slots,
 * and getItemAtPosition and the click listener map back to the caller's positions through the slot
 * table. onMeasure rebuilds the slots when the column count changes, since the fillers depend on
 * it. dispatchDraw paints a detached header view over the top for the section of the first visible
 * slot, and moves it up when the next section's header reaches it.
 */
package cc.xwg.space.widget.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with section headers. Given a StickyGridHeadersSimpleAdapter, each run of items with
 * the same getHeaderId starts on a new row under its header, which takes the whole row; while
 * headers are sticky (the default) the header of the section at the top stays drawn at the top
 * until the next one pushes it away. Item clicks and getItemAtPosition use the positions of
 * the caller's adapter.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * All markers are negative, so any slot value of zero or more is an inner adapter position,
     * and one sign check separates items from the rest.
     */
    private static final int HEADER = -1;
    private static final int HEADER_FILLER = -2;
    private static final int ITEM_FILLER = -3;

    private SectionAdapter wrapper;
    private ListAdapter innerAdapter;
    /**
     * The column count the slots were built for. It is kept at least 1 because build uses it as a
     * modulus.
     */
    private int numColumns = 1;
    private boolean areHeadersSticky = true;
    /**
     * The sticky header view is cached together with the inner position it was made for, so the
     * adapter is asked again only when the top section changes. Both are reset when the adapter or
     * its data changes.
     */
    private View stickyHeader;
    private int stickyHeaderPosition = -1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean useStickyHeaders) {
        if (areHeadersSticky != useStickyHeaders) {
            areHeadersSticky = useStickyHeaders;
            invalidate();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old wrapper's observer stops the replaced adapter from rebuilding a
        // wrapper the grid no longer uses.
        if (wrapper != null) {
            wrapper.release();
        }
        innerAdapter = adapter;
        stickyHeader = null;
        stickyHeaderPosition = -1;
        wrapper = adapter == null ? null : new SectionAdapter(adapter);
        super.setAdapter(wrapper);
    }

    /** The item of the caller's adapter at its own position. */
    @Override
    public Object getItemAtPosition(int position) {
        // Positions here are the caller's own, not slot positions; anything out of range gives
        // null.
        if (innerAdapter == null || position < 0 || position >= innerAdapter.getCount()) {
            return null;
        }
        return innerAdapter.getItem(position);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and filler slots map to negative values, so clicks on them are dropped.
                // Item clicks get the inner position, while the id is the wrapper's, which equals
                // the inner adapter's id.
                int inner = wrapper == null ? -1 : wrapper.innerPosition(position);
                if (inner >= 0) {
                    listener.onItemClick(parent, view, inner, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is read after super has measured, clamped to at least 1. For one header
        // over 3 items, 2 columns give header, filler, item, item, item (5 slots), while 3 columns
        // give header, filler, filler, item, item, item.
        int cols = Math.max(1, getNumColumns());
        if (cols != numColumns) {
            numColumns = cols;
            if (wrapper != null) {
                wrapper.notifyDataSetChanged();
            }
        }
    }

    private int fullWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Without the header-aware adapter there are no sections, so there is nothing to pin.
        if (!areHeadersSticky || wrapper == null || getChildCount() == 0
                || !(innerAdapter instanceof StickyGridHeadersSimpleAdapter)) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = wrapper.sectionOf(first);
        if (section < 0) {
            return;
        }
        int headerPos = wrapper.sectionHeaderPosition(section);
        View firstChild = getChildAt(0);
        int top = getPaddingTop();
        // When the first visible slot is this section's own header and its top is not above the
        // padding, the real header shows and no overlay is drawn.
        if (headerPos == first && firstChild.getTop() >= top) {
            return; // the section's own header is fully in view
        }
        int innerFirst = wrapper.sectionFirstInner(section);
        // The old view is passed to the adapter for reuse, and a fresh one is requested only when
        // the section changes.
        if (stickyHeader == null || stickyHeaderPosition != innerFirst) {
            stickyHeader = ((StickyGridHeadersSimpleAdapter) innerAdapter).getHeaderView(innerFirst, stickyHeader, this);
            stickyHeaderPosition = innerFirst;
            if (stickyHeader == null) {
                return;
            }
        }
        int width = fullWidth();
        // The header is measured to the full content width with free height and laid out at the
        // origin, because it is drawn by hand and never attached.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        int y = top;
        // The next section's header pushes the sticky one up as it arrives.
        int nextHeaderPos = wrapper.sectionHeaderPosition(section + 1);
        if (nextHeaderPos >= 0) {
            // The next header's child index is its slot minus the first visible slot, and it
            // counts only when it is on screen. If its top is above top + height, the sticky
            // header's bottom is placed on it. For example, with height 50, top 0 and the next
            // header at 30, y = -20.
            int index = nextHeaderPos - first;
            if (index >= 0 && index < getChildCount()) {
                int nextTop = getChildAt(index).getTop();
                if (nextTop < top + height) {
                    y = nextTop - height;
                }
            }
        }
        canvas.save();
        // The clip keeps the part pushed above the padding from drawing outside the content area.
        canvas.clipRect(getPaddingLeft(), top, getPaddingLeft() + width, getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), y);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** Holds a header and measures it to the full width of the grid. */
    private class HeaderHolder extends FrameLayout {
        HeaderHolder(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The header slot is measured at the grid's full content width rather than one column,
            // so it reaches across its filler cells. Before the grid has a width, the given spec
            // is kept.
            int full = fullWidth();
            if (full > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(full, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell that fills a row beside a header or after a section's last item; it takes the
     * height of the cell on its left, so the row below starts under the whole row.
     */
    private static class Filler extends View {
        Filler(Context context) {
            super(context);
            // Invisible, so it takes up space but shows nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Walks back to the nearest non-filler child and copies its measured height, so the
            // row gets the same height. Without a parent or such a child the height is 0.
            int h = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = parent.indexOfChild(this) - 1; i >= 0; i--) {
                    View v = parent.getChildAt(i);
                    if (!(v instanceof Filler)) {
                        h = v.getMeasuredHeight();
                        break;
                    }
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        }
    }

    /**
     * The caller's adapter laid out in sections: per section a header slot and its fillers, then
     * the items, then fillers to the end of the row.
     */
    private class SectionAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /** For each slot: an inner position (>= 0) for an item, else HEADER, HEADER_FILLER or ITEM_FILLER. */
        private int[] slots = new int[0];
        /** For each slot: its section. */
        private int[] slotSection = new int[0];
        /**
         * Both lists are indexed by section number and hold the slot of its header and the inner
         * position of its first item.
         */
        private final List<Integer> sectionHeaderSlots = new ArrayList<Integer>();
        private final List<Integer> sectionFirstInners = new ArrayList<Integer>();
        /**
         * Any change in the caller's adapter rebuilds the slots through notifyDataSetChanged
         * below.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        SectionAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Registered on construction, so release must run before the wrapper is dropped, as
            // setAdapter does.
            adapter.registerDataSetObserver(observer);
            build();
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilding before super notifies means the grid's new reading of getCount sees the
            // new slots. The sticky position is reset because section starts may have moved.
            build();
            stickyHeaderPosition = -1;
            super.notifyDataSetChanged();
        }

        /**
         * Walks the inner items once. With a header-aware adapter, item 0 and each item whose id
         * differs from the previous one open a section: the previous unfinished row gets item
         * fillers, then a header and numColumns - 1 header fillers fill a row. With 2 columns and
         * ids A, A, A, B the slots are header, filler, 0, 1, 2, item filler, header, filler, 3.
         * Without such an adapter, section stays -1 and the slots are just the items.
         */
        private void build() {
            int count = adapter.getCount();
            List<Integer> s = new ArrayList<Integer>();
            List<Integer> sec = new ArrayList<Integer>();
            sectionHeaderSlots.clear();
            sectionFirstInners.clear();
            StickyGridHeadersSimpleAdapter simple = adapter instanceof StickyGridHeadersSimpleAdapter
                    ? (StickyGridHeadersSimpleAdapter) adapter : null;
            long lastId = 0;
            int inRow = 0;
            int section = -1;
            for (int i = 0; i < count; i++) {
                if (simple != null) {
                    long id = simple.getHeaderId(i);
                    // lastId starts at 0, so the i == 0 check is what opens the first section even
                    // when its id is 0.
                    if (i == 0 || id != lastId) {
                        // Close the previous section's last row, then a header row.
                        if (inRow > 0) {
                            for (; inRow < numColumns; inRow++) {
                                s.add(ITEM_FILLER);
                                sec.add(section);
                            }
                        }
                        section++;
                        sectionHeaderSlots.add(s.size());
                        sectionFirstInners.add(i);
                        s.add(HEADER);
                        sec.add(section);
                        for (int c = 1; c < numColumns; c++) {
                            s.add(HEADER_FILLER);
                            sec.add(section);
                        }
                        inRow = 0;
                        lastId = id;
                    }
                }
                s.add(i);
                sec.add(section);
                // Modulo resets a full row to 0, so a section that ends on a full row gets no item
                // fillers.
                inRow = (inRow + 1) % numColumns;
            }
            slots = new int[s.size()];
            slotSection = new int[s.size()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = s.get(i);
                slotSection[i] = sec.get(i);
            }
        }

        /**
         * Returns a negative value both out of range and for header or filler slots, and callers
         * treat any negative as not an item.
         */
        int innerPosition(int position) {
            return position >= 0 && position < slots.length ? slots[position] : -1;
        }

        int sectionOf(int position) {
            return position >= 0 && position < slotSection.length ? slotSection[position] : -1;
        }

        int sectionHeaderPosition(int section) {
            return section >= 0 && section < sectionHeaderSlots.size() ? sectionHeaderSlots.get(section) : -1;
        }

        /**
         * Expects an existing section index; an index out of range throws.
         */
        int sectionFirstInner(int section) {
            return sectionFirstInners.get(section);
        }

        @Override
        public int getCount() {
            return slots.length;
        }

        @Override
        public Object getItem(int position) {
            int inner = innerPosition(position);
            return inner >= 0 ? adapter.getItem(inner) : null;
        }

        @Override
        public long getItemId(int position) {
            int inner = innerPosition(position);
            return inner >= 0 ? adapter.getItemId(inner) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Some slots are disabled, so the grid has to ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int inner = innerPosition(position);
            // Header and filler slots are never enabled, so they cannot be clicked or selected.
            return inner >= 0 && adapter.isEnabled(inner);
        }

        @Override
        public int getViewTypeCount() {
            // The caller's types, then header, header filler and item filler.
            return adapter.getViewTypeCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            int inner = innerPosition(position);
            if (inner >= 0) {
                return adapter.getItemViewType(inner);
            }
            // The extra types are numbered after the caller's. With 2 caller types, header is 2,
            // header filler 3 and item filler 4, so recycling never hands one kind's view to
            // another.
            int base = adapter.getViewTypeCount();
            switch (inner) {
                case HEADER:
                    return base;
                case HEADER_FILLER:
                    return base + 1;
                default:
                    return base + 2;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int inner = innerPosition(position);
            if (inner >= 0) {
                return adapter.getView(inner, convertView, parent);
            }
            if (inner == HEADER) {
                // A recycled view of the header type is always a holder, so it is reused.
                HeaderHolder holder = convertView instanceof HeaderHolder ? (HeaderHolder) convertView
                        : new HeaderHolder(parent.getContext());
                View old = holder.getChildCount() > 0 ? holder.getChildAt(0) : null;
                int first = sectionFirstInner(sectionOf(position));
                // Headers are requested by their section's first inner position, with the holder's
                // current child offered for reuse. Header slots only exist when build found a
                // header-aware adapter, which the cast relies on.
                View header = ((StickyGridHeadersSimpleAdapter) adapter).getHeaderView(first, old, holder);
                if (header != old) {
                    holder.removeAllViews();
                    if (header != null) {
                        // addView throws if the view already has a parent, so it is detached
                        // first.
                        if (header.getParent() instanceof ViewGroup) {
                            ((ViewGroup) header.getParent()).removeView(header);
                        }
                        holder.addView(header, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
                return holder;
            }
            // Both filler kinds use the same Filler class and differ only in view type.
            return convertView instanceof Filler ? convertView : new Filler(parent.getContext());
        }
    }
}
