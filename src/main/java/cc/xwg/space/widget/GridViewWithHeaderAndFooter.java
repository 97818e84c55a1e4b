/*
 * Makes header views span full rows of a GridView by wrapping the caller's adapter.
 * HeaderGridAdapter puts numColumns positions in front for each header. The first of each row is
 * the header's FullWidthLayout, measured to the grid's inner width, and the rest are invisible
 * HeaderFiller cells as tall as the header. onMeasure refreshes numColumns and tells the wrapper
 * to recount when it changes. The click wrapper subtracts the same header slots, so callers see
 * their own positions.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its cells: each header added by addHeaderView takes a whole
 * row. Item clicks report the position in the caller's own adapter (headers not counted).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * In the order added; header k fills positions k*numColumns up to (k+1)*numColumns-1.
     */
    private final List<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();
    private HeaderGridAdapter wrapper;
    /**
     * Column count as last measured, at least 1; both the adapter and the click offset use it.
     */
    private int numColumns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a view that takes a whole row above the cells (and above earlier headers' rows below). */
    public void addHeaderView(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        FullWidthLayout container = new FullWidthLayout(getContext());
        if (lp != null) {
            // The header keeps its width and height inside the frame, and the container gets list
            // layout params of the same size.
            v.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            container.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
        }
        container.addView(v);
        headers.add(container);
        if (wrapper != null) {
            // A header added after setAdapter reshapes the grid at once.
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            // Unregisters the old wrapper from its adapter so it stops forwarding changes.
            wrapper.release();
        }
        wrapper = adapter == null ? null : new HeaderGridAdapter(adapter);
        super.setAdapter(wrapper);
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
                // 2 headers in 3 columns take 6 slots, so grid position 7 is the caller's position
                // 1; taps on header rows give a negative value and are dropped.
                int pos = position - headers.size() * numColumns;
                if (pos >= 0) {
                    listener.onItemClick(parent, view, pos, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure has settled the column count; kept at least 1 because the
        // adapter divides by it.
        int cols = Math.max(1, getNumColumns());
        if (cols != numColumns) {
            numColumns = cols;
            if (wrapper != null && !headers.isEmpty()) {
                // The header slots change with the column count, so every position must be
                // recounted.
                wrapper.notifyDataSetChanged();
            }
        }
    }

    /** Holds a header and measures it to the full width of the grid. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width, so the header spans all columns rather than one cell; the
            // given spec is kept while the grid has no width yet.
            int full = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (full > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(full, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell beside a header in its row, as tall as the header. */
    private static class HeaderFiller extends View {
        View header;

        HeaderFiller(Context context) {
            super(context);
            // INVISIBLE keeps the cell's space but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the header's measured height so the cells of the header row line up; 0 until a
            // header is attached.
            int h = header != null ? header.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        }
    }

    /** The caller's adapter with numColumns slots per header in front. */
    private class HeaderGridAdapter extends android.widget.BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Forwards the caller's changes so the grid refreshes with them.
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

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerSlots() {
            return headers.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerSlots() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int pos = position - headerSlots();
            return pos >= 0 ? adapter.getItem(pos) : null;
        }

        @Override
        public long getItemId(int position) {
            int pos = position - headerSlots();
            return pos >= 0 ? adapter.getItemId(pos) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False whenever there are headers, so the grid asks isEnabled per position and header
            // slots cannot be clicked.
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int pos = position - headerSlots();
            return pos >= 0 && adapter.isEnabled(pos);
        }

        @Override
        public int getViewTypeCount() {
            // The caller's types, then one for the fillers beside headers.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int slots = headerSlots();
            if (position < slots) {
                // Header cells use the header-or-footer type, which the grid does not recycle, so
                // the same FullWidthLayout is handed back each time. Fillers use the extra type
                // numbered right after the caller's types, e.g. 1 for a single-type adapter.
                return position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - slots);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int slots = headerSlots();
            if (position < slots) {
                // position / numColumns picks the header row: position 4 in 3 columns belongs to
                // header 1 and is a filler.
                FullWidthLayout header = headers.get(position / numColumns);
                if (position % numColumns == 0) {
                    return header;
                }
                // Reuses a recycled filler when one is offered and points it at this row's header
                // for measuring.
                HeaderFiller filler = convertView instanceof HeaderFiller ? (HeaderFiller) convertView
                        : new HeaderFiller(parent.getContext());
                filler.header = header;
                return filler;
            }
            // Later positions go to the caller's adapter, shifted back by the header slots.
            return adapter.getView(position - slots, convertView, parent);
        }
    }
}
