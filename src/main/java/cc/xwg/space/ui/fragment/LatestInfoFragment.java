/*
 * Shows a pull-to-refresh list of ActivityInfo items, fetched page by page from
 * SpaceHttpRequest.getLatest and seeded from a cached list. Pulling down calls refresh, which
 * reloads page one. Pulling up calls loadMore, which asks for the next page. Both go through
 * getSpaceMediaList, whose handler reads the shared mode field to decide whether to replace
 * dataList or append to it. pageIndex advances only after a successful load-more, and hasMore
 * turns pull-up off once the server total is reached. Follow and unfollow notifications rewrite
 * the can_follow flag of a matching item in place.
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
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新
 */
public class LatestInfoFragment extends BaseFragment implements
		FollowObserver{
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	private PullToRefreshListView listView; 
	/**
	 * Last page merged into dataList; refresh resets it to 1, and only a successful load-more
	 * response increments it.
	 */
	private int pageIndex = 1;
	/**
	 * Set by refresh or loadMore and read only when a response arrives, so the handler follows
	 * whichever of the two was called last.
	 */
	private int mode;
	private EventAdapter eventAdapter;
	private List<ActivityInfo> dataList;
	private int pageCount = 10;

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding and showing are treated as pause and resume, so showing the fragment again runs
		// onResume and reloads page one.
		if (hidden) {
			onPause();
		} else {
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
		listView= (PullToRefreshListView)rootView
				.findViewById(R.id.hot_list_view);

	}

	@Override
	public void setListener() {
		// Subscribes to follow changes; onDestroy removes this registration.
		FollowSubject.getInstance().register(this);
		//添加Pull监听程序
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		//设置点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position counts a header row ahead of the data, hence position - 1;
				// the size check ignores clicks while the list is empty.
				if (dataList.size() >= 1) {
					ActivityInfo activityInfo = dataList
							.get(position - 1);
					activityInfo.getType();

					Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
					intent.putExtra("data", ContentInfo.toInfo(activityInfo));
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
		ChangeTabSubject.getInstance().registerDataSubject(this);
		// This header stays at the top until the first response, failure or timeout removes it.
		listView.getRefreshableView().addHeaderView(initEmptyView);
		dataList = new ArrayList<ActivityInfo>();
		eventAdapter = new EventAdapter(getActivity(), dataList);
		eventAdapter.setShowFollow(true);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		refresh();
		// Runs after refresh has been started; cached items are copied only while dataList is
		// still empty, and a later successful refresh response clears and replaces them.
		initCacheData();
	}

	@Override
	public void onUserChange() {
		refresh();
	}

	private void initCacheData() {
		 List<ActivityInfo> listActivity = SpaceUtils.getLatestActivityList();
		 if (listActivity !=null && listActivity.size() >0) {
		 // 填充数据
		 if (dataList.size() == 0) {
			 dataList.addAll(listActivity);
			 eventAdapter.notifyDataSetChanged();
		 }
		 }
	}

	// 第一页
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
		// pageIndex is reset first, so the request is for page 1 with 10 * 1 = 10 items, dropping
		// any pages loaded before.
		getSpaceMediaList(pageCount * pageIndex, 1);
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// Example: with pageIndex 2 this requests page 3 with 10 items, and pageIndex becomes 3
		// only on a status 1 response, so a failed load-more asks for the same page next time.
		getSpaceMediaList(pageCount, pageIndex + 1);
	}
	
	private void getSpaceMediaList(final int mPageCount, final int currentPage) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String ccid = SpaceApplication.getInstance().getLoginInfo().getCcid();
		SpaceHttpRequest.getInstance().getLatest(
				getActivity(),
				uuid,
				"token",
				currentPage,
				mPageCount,
				ccid,
				new SpaceHttpHandler<ActivityBean>(
						getActivity(), false) {
					@Override
					public void onGetDataSuccess(
							ActivityBean data) {

						// Removing the header and ending the pull animation happen for every
						// response, whatever its status.
						listView.getRefreshableView()
								.removeHeaderView(initEmptyView);
						listView.onRefreshComplete();
						
						if (data.getStatus() == 1) {
							// Each successful page, load-more pages included, is passed to the
							// cache with its page number.
							SpaceUtils.saveData(data.getList(), "latest", currentPage);// 保存缓存
							if (mode == MODE_LOADMORE) {
								pageIndex = pageIndex + 1;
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
							
							// Example: a total of 25 with 20 items loaded keeps pull-up on; at 25
							// items only pull-down remains.
							if (!hasMore(data, dataList)) {
	                        	 listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//没有更多数据了
	                        } else {
	                        	 listView.setMode(PullToRefreshBase.Mode.BOTH);
	                        }
						} else if (data.getStatus() == -1 || mode == MODE_REFRESH) {
							dataList.clear();
							eventAdapter.notifyDataSetChanged();
							listView.setEmptyView(getEmptyView());
							SpaceUtils.showToast(getActivity(),
									data.getMessage());
						} else {
							SpaceUtils.showToast(getActivity(),
									data.getMessage());
						}
					}

					// 网络错误
					@Override
					public void onNetWorkFailure() {
						// Failure leaves dataList unchanged and, after one second, only drops the
						// header and ends the refresh animation; timeout below does the same.
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.getRefreshableView()
										.removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
							}
						}, 1000);
					}

					// 网络超时
					@Override
					public void onNetWorkTimeOut() {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.getRefreshableView()
										.removeHeaderView(initEmptyView);
								listView.onRefreshComplete();
							}
						}, 1000);
					}
				});
	}
	
	/**
	 * Compares the server's total with the number of items now held in the list.
	 */
	protected boolean hasMore(ActivityBean bean, List<?> list) {
		if (bean.getTotal() > list.size()) {
			return true;
		}
		return false;
	}
	
	//显示无内容
	protected View getEmptyView() {
		// Inflates a new view on every call, with the publish arrow hidden.
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty, null);
		TextView tvDesc = (TextView) emptyView
				.findViewById(R.id.tvEmptyDesc);
		tvDesc.setText(getEmptyViewDesc());
		emptyView.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);

		return emptyView;
	}
	
	
	/**
	 * Subclasses can override this to change the empty-view text.
	 */
	protected String getEmptyViewDesc() {
		return "还未发布任何内容!";
	}

	@Override
	public void addFollowFriend(String ccid) {

		// Following sets can_follow to 0 and unfollowing sets it to 1.
		updateFollowData(ccid, 0);

	}

	@Override
	public void removeFollowFriend(String ccid) {

		updateFollowData(ccid, 1);
	}
	
	private void updateFollowData(String ccid, int canFollow) {
		if (dataList !=null && dataList.size()>0) {
			// Stops at the first item whose ccid matches, so later items with the same ccid keep
			// their old flag.
			for (int i=0; i<dataList.size(); i++) {
				ActivityInfo activityInfo = dataList.get(i);
				if (activityInfo!=null && !StringUtil.isEmpty(activityInfo.getCcid())
						&& activityInfo.getCcid().equals(ccid)) {
					activityInfo.setCan_follow(canFollow);
					dataList.set(i, activityInfo);
					eventAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes both registrations made in setListener and initData.
		FollowSubject.getInstance().unRegister(this);
		ChangeTabSubject.getInstance().unregisterDataSubject(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page one, including being shown again through onHiddenChanged.
		refresh();
	}
}
