// Stand-in for the pullrefreshrecyclerview widget (com.ssc.widget), which is not served: a
// vertical RecyclerView inside a SwipeRefreshLayout. Pulling down calls the listener's onRefresh;
// with auto load-more on, scrolling to the last item calls onLoadMore once, and again only after
// the caller has ended the round with setRefreshing(false). onViewReady is called once, when the
// view is first laid out.
package com.ssc.widget.pullrefreshrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PullRefreshRecyclerView extends SwipeRefreshLayout {

	public interface PullRefreshRecyclerViewListener {
		void onViewReady();

		void onRefresh();

		void onLoadMore();
	}

	private final RecyclerView recyclerView;
	private final LinearLayoutManager layoutManager;
	private PullRefreshRecyclerViewListener listener;
	private boolean autoLoadMoreEnable;
	private boolean loadingMore;
	private boolean viewReady;

	public PullRefreshRecyclerView(Context context) {
		this(context, null);
	}

	public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				if (dy > 0) {
					checkLoadMore();
				}
			}
		});
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (listener != null) {
					listener.onRefresh();
				} else {
					PullRefreshRecyclerView.super.setRefreshing(false);
				}
			}
		});
	}

	public void setAdapter(RecyclerView.Adapter<?> adapter) {
		recyclerView.setAdapter(adapter);
	}

	public void setListener(PullRefreshRecyclerViewListener listener) {
		this.listener = listener;
	}

	public void setAutoLoadMoreEnable(boolean enable) {
		this.autoLoadMoreEnable = enable;
	}

	/** 结束（或显示）下拉刷新；结束时本轮加载更多也随之结束。 */
	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		if (!refreshing) {
			loadingMore = false;
		}
	}

	/** 滚到第 position 项。 */
	public void setSelection(int position) {
		recyclerView.scrollToPosition(position);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!viewReady) {
			viewReady = true;
			if (listener != null) {
				listener.onViewReady();
			}
		}
	}

	private void checkLoadMore() {
		if (!autoLoadMoreEnable || loadingMore || isRefreshing() || listener == null) {
			return;
		}
		RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
			loadingMore = true;
			listener.onLoadMore();
		}
	}
}
