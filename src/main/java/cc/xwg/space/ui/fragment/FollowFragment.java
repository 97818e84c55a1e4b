/*
 * Shows a pull-to-refresh list of activity items from followed users, fetched page by page through
 * SpaceHttpRequest.getFollowActivity. initData builds the list and adapter, starts a refresh, then
 * copies in cached activity items if the list is still empty. The network callback then replaces
 * or appends items, depending on the mode field set by refresh or loadMore. pageIndex advances
 * only after a successful load-more, and hasMore decides whether pull-up stays enabled. Follow
 * changes from FollowSubject and user changes from ChangeTabSubject trigger a reload, and both
 * registrations are undone in onDestroy.
 */
package cc.xwg.space.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注的人的动态消息
 * 
 */
public class FollowFragment extends BaseFragment implements FollowObserver {

	private PullToRefreshListView listView;

	private List<ActivityInfo> dataList;
	private EventAdapter eventAdapter;

	/**
	 * pageCount is the page size; pageIndex is the last page shown, starting at 1.
	 */
	private int pageCount = 10;
	private int pageIndex = 1;

	/**
	 * Records whether refresh or loadMore sent the pending request; the success handler reads the
	 * current value to decide between appending and replacing, so if requests overlap, the most
	 * recent call decides for every response.
	 */
	private int mode;

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * Maps hide and show to onPause and onResume, so the fragment reacts as if it left or
	 * re-entered the foreground.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_info_list;
	}

	@Override
	public void findViews() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.hot_list_view);
	}

	@Override
	public void setListener() {
		FollowSubject.getInstance().register(this);
		// BOTH allows pull-down to refresh and pull-up to load the next page; the success handler
		// narrows this to PULL_FROM_START once no more items remain.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The position is shifted by 1 because a header view takes the first row. A click
				// on that header, at position 0, is ignored.
				if (position >= 1 && dataList.size() >= position) {
					ActivityInfo info = dataList.get(position - 1);
					info.getType();
					Intent intent = new Intent(getActivity(),
							ContentDetailActivity.class);
					// The item goes to ContentDetailActivity in two forms, converted by
					// ContentInfo.toInfo and unchanged, together with its type, its source id and
					// operateType "0".
					intent.putExtra("data", ContentInfo.toInfo(info));
					intent.putExtra("activityInfo", info);
					intent.putExtra("type", info.getType());
					intent.putExtra("id", info.getSource_id());
					intent.putExtra("operateType",
							"0");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {
		ChangeTabSubject.getInstance().registerDataSubject(this);
		// initEmptyView sits as a list header while the first request runs; success, failure and
		// timeout each remove it.
		listView.getRefreshableView().addHeaderView(initEmptyView);
		dataList = new ArrayList<ActivityInfo>();
		eventAdapter = new EventAdapter(getActivity(), dataList);
		eventAdapter.setShowFollow(false);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		refresh();
		// Runs after the refresh is started; cached items are copied in only if dataList is still
		// empty at this point, and a later successful response clears and replaces them.
		initCacheData();
	}

	/**
	 * 初始化缓存数据
	 */
	private void initCacheData() {
		List<ActivityInfo> list = SpaceUtils.getHotActivityList();
		if (list != null && list.size() > 0 && dataList.size() == 0) {
			dataList.addAll(list);
			eventAdapter.notifyDataSetChanged();
		}
	}

	private void getSpaceMediaList(int mPageCount, final int currentPage) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
		SpaceHttpRequest
				.getInstance()
				.getFollowActivity(getActivity(), uuid, "token", currentPage, mPageCount,ccid,
						new SpaceHttpHandler<ActivityBean>(getActivity(), false) {

							@Override
							public void onGetDataSuccess(ActivityBean data) {
								listView.getRefreshableView()
										.removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
								if (data.getStatus() == 1) {
									// 网络有数据
									SpaceUtils.saveData(data.getList(),
											"hotcache", currentPage);
									// pageIndex advances only here, so a failed load-more leaves
									// it unchanged and the next pull-up requests the same page
									// again.
									if (mode == MODE_LOADMORE) {
										pageIndex++;
										dataList.addAll(data.getList());
										eventAdapter.notifyDataSetChanged();
									} else {
										dataList.clear();
										dataList.addAll(data.getList());
										if (dataList.size() == 0) {
											listView.setEmptyView(getEmptyView());
										} else {
											listView.setEmptyView(null);
										}
										eventAdapter.notifyDataSetChanged();
									}
									// Example: with a total of 25 and pages of 10, the list holds
									// 10 and then 20 items, both below 25, so pull-up stays on;
									// after the third page 25 is not above 25, and pull-up is
									// turned off.
									if (!hasMore(data, dataList)) {
										// 如果没有更多，disable上拉加载
										listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									} else {
										listView.setMode(PullToRefreshBase.Mode.BOTH);
									}
								} else if (data.getStatus() == -1
										|| mode == MODE_REFRESH) {
									// 数据为空
									dataList.clear();
									eventAdapter.notifyDataSetChanged();
									listView.setEmptyView(getEmptyView());
								}
							}

							@Override
							public void onNetWorkFailure() {
								// Failure and timeout both wait one second before removing the
								// header and ending the refresh animation, leaving dataList and
								// pageIndex as they were.
								listView.postDelayed(new Runnable() {

									@Override
									public void run() {
										listView
												.getRefreshableView()
												.removeHeaderView(initEmptyView);
										listView.onRefreshComplete();
									}
								}, 1000);
							}

							@Override
							public void onNetWorkTimeOut() {
								listView.postDelayed(new Runnable() {

									@Override
									public void run() {
										listView
												.getRefreshableView()
												.removeHeaderView(initEmptyView);
										listView.onRefreshComplete();
									}
								}, 1000);
							}
						});
	}

	protected boolean hasMore(ActivityBean data, List<?> list) {
		return data.getTotal() > list.size();
	}

	@Override
	public void onUserChange() {
		// Rebuilds everything: a new dataList and adapter, the header, the ChangeTabSubject
		// registration and a page-1 refresh.
		initData();
	}

	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
		// pageIndex was just set to 1, so this requests page 1 with 10 items.
		getSpaceMediaList(pageCount * pageIndex, 1);
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// Requests the page after pageIndex; for example, right after a refresh pageIndex is 1, so
		// page 2 with 10 items is fetched.
		getSpaceMediaList(pageCount, pageIndex + 1);
	}

	protected View getEmptyView() {
		// Inflates a new empty view on each call and hides its publish arrow; subclasses change
		// its text by overriding getEmptyViewDesc.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty, null);
		TextView tvDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
		tvDesc.setText(getEmptyViewDesc());
		view.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
		return view;
	}

	protected String getEmptyViewDesc() {
		return "还未发布任何内容!";
	}

	@Override
	public void addFollowFriend(String ccid) {
		// Any follow or unfollow reloads page 1, whichever ccid changed.
		refresh();
	}

	@Override
	public void removeFollowFriend(String ccid) {
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from FollowSubject to match the register call in setListener, and from
		// ChangeTabSubject to match the registration made in initData.
		FollowSubject.getInstance().unRegister(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}
}
