/*
 * Shows recommended activity items in a pull-to-refresh list, loaded page by page from the server
 * and filled from a local cache when the list is still empty. initData builds the shared dataList
 * and adapter and starts a refresh. Pulling down reloads page 1 and replaces the list; pulling up
 * requests the next page and appends it. refresh or loadMore sets the mode field before each
 * request, and the shared response handler reads it to choose replace or append. Follow changes
 * from FollowSubject update the matching item in place, and tapping a row opens the detail screen.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventAdapter;
import cc.xwg.space.bean.ActivityBean;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements
		FollowObserver {

	private PullToRefreshListView listView;
	private EventAdapter eventAdapter;
	private List<ActivityInfo> dataList;

	/**
	 * Page size for every request; refresh asks for pageCount * pageIndex right after setting
	 * pageIndex to 1, so it always requests 10 items.
	 */
	private int pageCount = 10;

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * Last page held in dataList; loadMore requests pageIndex + 1, and pageIndex grows only after
	 * a successful load-more, so a failed load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * Set before each request and read when the response arrives; MODE_LOADMORE appends, while any
	 * other value clears dataList and replaces it.
	 */
	private int mode;

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment calls onResume, which refreshes, so the list reloads page 1 every
		// time it becomes visible.
		if (hidden) {
			// 不在最前端显示 相当于调用了onPause();
			onPause();
		} else {
			// 在最前端显示 相当于调用了onResume();
			onResume();
		}
	}

	@Override
	protected int setContentLayout() {
		// 旧版的列表页：hot_list_view 是 PullToRefreshListView（fragment_info_list 里是新版的 MyListView）
		return R.layout.fragment_info_pull_list;
	}

	@Override
	public void findViews() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.hot_list_view);
	}

	@Override
	public void setListener() {
		// 数据跟新监听
		FollowSubject.getInstance().register(this);

		// Both pull directions start enabled; the success handler later switches to
		// PULL_FROM_START once hasMore reports no further items.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

		});

		// click Item
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are one higher than dataList indexes, so the row at position 1
				// maps to dataList.get(0).
				if (dataList.size() >= 1) {
					ActivityInfo activityInfo = dataList.get(position - 1);
					String type = activityInfo.getType();
					Intent intent = new Intent(getActivity(),
							ContentDetailActivity.class);
					ContentInfo contentInfo = ContentInfo.toInfo(activityInfo);
					intent.putExtra("data", contentInfo);
					intent.putExtra("activityInfo", activityInfo);
					intent.putExtra("type", activityInfo.getType());
					intent.putExtra("id", activityInfo.getSource_id());
					intent.putExtra("operateType", "0");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void initData() {
		// Tab changes call onUserChange, which runs initData again and rebuilds the list and
		// adapter.
		ChangeTabSubject.getInstance().registerDataSubject(this);
		dataList = new ArrayList<ActivityInfo>();
		eventAdapter = new EventAdapter(getActivity(), dataList);
		eventAdapter.setShowFollow(true);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		// The request returns asynchronously, so the cache below usually fills the empty list
		// first, and a successful refresh response then clears and replaces those cached items.
		refresh();

		initCacheData();
	}

	private void initCacheData() {
		List<ActivityInfo> listActivity = SpaceUtils.getRecommendActivityList();
		if (null != listActivity && listActivity.size() > 0) {
			if (dataList.size() == 0) {
				dataList.addAll(listActivity);
				eventAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 
	 * @param mPageCount
	 *            每页获取的数量
	 * @param currentPage
	 *            第几页
	 */
	private void getSpaceMediaList(final int mPageCount,
			final int currentPage) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String token = "token";
		String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
		SpaceHttpRequest.getInstance().getRecommend(getActivity(), uuid, token,
				currentPage, mPageCount, ccid,
				new SpaceHttpHandler<ActivityBean>(getActivity(), false) {

					@Override
					public void onGetDataSuccess(ActivityBean data) {
						// Stops the pull indicator whatever status the server returns.
						listView.onRefreshComplete();
						if (data.getStatus() == 1) {
							SpaceUtils.saveData(data.getList(), "recommendcache", currentPage);
							if (mode == MODE_LOADMORE) {
								pageIndex++;
								dataList.addAll(data.getList());
								eventAdapter.notifyDataSetChanged();
							} else {
								dataList.clear();
								dataList.addAll(data.getList());
								// Removes any empty header left by an earlier empty result, so the
								// header is never added twice.
								listView.getRefreshableView().removeHeaderView(initEmptyView);
								if (dataList.size() == 0) {
									listView.setEmptyView(getEmptyView());
									listView.getRefreshableView().addHeaderView(initEmptyView);
								}
								eventAdapter.notifyDataSetChanged();
							}

							// For example, with total 25, a refresh holding 10 items keeps BOTH;
							// after two load-mores dataList holds 25, 25 > 25 is false, and
							// pull-up is turned off.
							if (!hasMore(data, dataList)) {
								listView.setMode(Mode.PULL_FROM_START);
							} else {
								listView.setMode(Mode.BOTH);
							}
						} else if (data.getStatus() == -1) {
							// 无数据
							dataList.clear();
							eventAdapter.notifyDataSetChanged();
							listView.getRefreshableView().addHeaderView(initEmptyView);
							listView.setEmptyView(getEmptyView());
							SpaceUtils.showToast(getActivity(),
									data.getMessage());
						} else {
							// 异常
							SpaceUtils.showToast(getActivity(),
									data.getMessage());

						}

					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						// Waits 1000 ms on the view before clearing the empty header and stopping
						// the pull indicator.
						listView.postDelayed(new Runnable() {
							public void run() {
								listView.getRefreshableView().removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
							}
						}, 1000L);
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						listView.postDelayed(new Runnable() {
							public void run() {
								listView.getRefreshableView().removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
							}
						}, 1000L);
					}

				});
	}

	/**
	 * Compares the server's total item count with the number of items now held.
	 */
	protected boolean hasMore(ActivityBean activityBean, List<?> list) {
		if (activityBean.getTotal() > list.size()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onUserChange() {
		initData();
	}

	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
		// Asks for page 1 with a size of 10, because pageIndex was just reset to 1.
		getSpaceMediaList(pageCount * pageIndex, 1);
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// pageIndex is left unchanged here; the success handler increments it only after the page
		// arrives.
		getSpaceMediaList(pageCount, pageIndex + 1);
	}

	/*
	 * 初始化emptyview
	 */
	protected View getEmptyView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View emptyView = inflater.inflate(R.layout.view_empty, null);
		TextView tvDesc = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
		tvDesc.setText(getEmptyViewDesc());
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return emptyView;
	}

	protected String getEmptyViewDesc() {
		return "还未发布任何内容!";
	}

	@Override
	public void addFollowFriend(String ccid) {
		// can_follow is set to 0 when a friend is followed and to 1 when unfollowed.
		updateFollowData(ccid, 0);
	}

	@Override
	public void removeFollowFriend(String ccid) {
		updateFollowData(ccid, 1);
	}

	private void updateFollowData(String ccid, int canFollow) {
		// Returns early when no items are loaded yet.
		if (null == dataList || dataList.size() <= 0) {
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			ActivityInfo activityInfo = dataList.get(i);
			// Only the first item whose ccid matches is updated; the loop breaks after it, so
			// other items by the same user keep their old value.
			if (activityInfo != null && !StringUtil.isEmpty(activityInfo.getCcid())
					&& activityInfo.getCcid().equals(ccid)) {
				activityInfo.setCan_follow(canFollow);
				dataList.set(i, activityInfo);
				eventAdapter.notifyDataSetChanged();
				break;
			}
		}

	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from both subjects that setListener and initData registered with, so neither
		// calls back into a destroyed fragment.
		FollowSubject.getInstance().unRegister(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 and resets pageIndex, which drops any load-more pages from
		// dataList.
		refresh();
	}
}
