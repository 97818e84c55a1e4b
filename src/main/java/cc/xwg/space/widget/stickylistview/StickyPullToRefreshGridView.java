/*
 * Plugs the sectioned grid into the pull-to-refresh library's adapter-view base, which builds it
 * through createRefreshableView and hosts it. The inner subclass sends setEmptyView on the grid to
 * the outer view, and takes the library's call back through setEmptyViewInternal. Its overScrollBy
 * passes each overscroll to OverscrollHelper alongside the grid's own handling.
 */
package cc.xwg.space.widget.stickylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh (PullToRefresh library) around a StickyGridHeadersGridView, as
 * PullToRefreshGridView is around a GridView: getRefreshableView() gives the sectioned grid.
 */
public class StickyPullToRefreshGridView extends PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {

    public StickyPullToRefreshGridView(Context context) {
        super(context);
    }

    public StickyPullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyPullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Pulls come from the top and bottom of the grid.
        return Orientation.VERTICAL;
    }

    @Override
    protected final StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        // The inner subclass is what gives the library its empty-view and overscroll hooks.
        StickyGridHeadersGridView gv = new InternalStickyGridView(context, attrs);
        // The layout's id names this pull-to-refresh frame; the inner grid gets its own.
        gv.setId(View.generateViewId());
        return gv;
    }

    private class InternalStickyGridView extends StickyGridHeadersGridView implements EmptyViewMethodAccessor {

        InternalStickyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Forwarding to the outer view means the grid and the frame share one setEmptyView
            // path.
            StickyPullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // The way back to GridView's own behaviour; calling setEmptyView here would loop
            // straight back to the outer view.
            super.setEmptyView(emptyView);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Once the grid's own overscroll has run, the helper gets the deltas, and the grid's
            // return value is passed on unchanged.
            OverscrollHelper.overScrollBy(StickyPullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }
    }
}
