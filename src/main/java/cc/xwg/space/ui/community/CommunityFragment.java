/*
 * Lists the user's communities page by page. refresh and loadMore both call getDateList; the
 * response clears the list for page 0 and otherwise appends, then updates the shared adapter. The
 * fragment registers with the community and friend subjects: add, modify and refresh broadcasts
 * trigger a full refresh, and delete removes the item locally. mode and pageIndex let a failed
 * load-more step back one page.
 */
package cc.xwg.space.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CommunityFragment extends BaseFragment implements
		CommunityObserver, CommunityFriendObserver {

	private MyListView listview_circle;// 圈子列表

	private CommunityListAdapter communityAdapter;

	public static final int MODE_INIT = 0;

	public static final int MODE_REFRESH = 1;

	public static final int MODE_LOADMORE = 2;

	/**
	 * Records whether the last request was a refresh or a load-more, so failure handlers only roll
	 * back pages for load-more.
	 */
	private int mode;

	private int pageCount = 20;// 每次取得数量

	private int pageIndex = 0;

	/**
	 * Server-reported total, updated only when a page has rows; hasMore compares the list size
	 * against it.
	 */
	private int total;

	private ArrayList<CommunityBean> communityList = new ArrayList<CommunityBean>();

	private static final String INTENT_ISELECT = "is_select";
	private static final int SELECT_REQUEST_CODE = 10004;
	private boolean isSelect = false;

	/**
	 * Both starters open CommunityListActivity; the select variant adds is_select=true and expects
	 * a result under 10004.
	 */
	public static void actionStart(Context context) {
		context.startActivity(new Intent(context, CommunityListActivity.class));
	}
	
	public static void actionStartSelect(Activity activity) {
		activity.startActivityForResult(new Intent(activity, CommunityListActivity.class)
				.putExtra(INTENT_ISELECT, true), SELECT_REQUEST_CODE);
	}

	@Override
	public void findViews() {
		listview_circle = (MyListView) rootView
				.findViewById(R.id.listview_circle);
		communityAdapter = new CommunityListAdapter(getActivity(),
				communityList);
		listview_circle.setAdapter(communityAdapter);
	}

	@Override
	public void initData() {
		refresh();
	}

	@Override
	public void setListener() {
		CommunityUserSubject.getInstance().registerDataSubject(this);
		CommunityFriendUserSubject.getInstance().registerDataSubject(this);
	}

	/**
	 * Moves to the next page first. Example: pageIndex 1 becomes 2 and count becomes 20*3=60; on
	 * failure or timeout pageIndex returns to 1.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		int count = pageCount * (pageIndex + 1);
		getDateList(count, pageIndex);
	}

	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		return communityList.size() < total;
	}

	private void getDateList(final int count, final int page) {
		RequestParams params = new RequestParams();

		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The request sends the pageIndex and pageCount fields, not the count and page arguments.
		SpaceHttpRequest.getInstance().communityGetList(getActivity(), uuid,
				pageIndex, pageCount,
				new SpaceHttpHandler<CommunityListResult>(getActivity()) {
					@Override
					public void onGetDataSuccess(
							CommunityListResult controlGetList) {
						listview_circle.setVisibility(View.VISIBLE);
						// Page 0 replaces the list, so a refresh never duplicates rows; later
						// pages append.
						if (page == 0 && communityList != null && communityList.size() > 0) {
							communityList.clear();
						}
						// An empty page leaves the list and total unchanged, so the view shows
						// whatever was already loaded.
						if (controlGetList != null && controlGetList.list != null && controlGetList.list.size() > 0) {
							total = controlGetList.total;
							communityList.addAll(controlGetList.list);
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
						}
						
						if (communityList == null || communityList.size() <= 0) {
							listview_circle.setVisibility(View.GONE);
						} else {
							listview_circle.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						// Rolls back the increment from loadMore so the next scroll retries the
						// same page; pageIndex never drops below 0.
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
					}
				});
	}

	/**
	 * Resets to page 0; the response then clears and refills the list.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		int count = pageCount * (pageIndex + 1);
		getDateList(count, pageIndex);
	}

	@Override
	public void onScrollToStart() {
	}

	@Override
	public void onScrollToEnd() {
		loadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CommunityUserSubject.getInstance().unregisterDataSubject(this);
		CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
	};

	@Override
	public void onUserChange() {
		refresh();
	}

	@Override
	public void onSupserUser() {
	}

	/**
	 * Only data type 2 is handled: the list is hidden until the reload answers.
	 */
	@Override
	public void refreshData(int dataType) {
		if (dataType == 2) {
			listview_circle.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_community;
	}

	/**
	 * Removes the first item whose id matches, then shows or hides the list by its new size.
	 */
	@Override
	public void deleteCommunity(CommunityBean community) {
		if (community != null && !StringUtil.isEmpty(community.getId())) {
			if (communityList != null && communityList.size() > 0) {
				for (CommunityBean item : communityList) {
					if (item != null && !StringUtil.isEmpty(item.getId())
							&& item.getId().equals(community.getId())) {
						communityList.remove(item);
						// Stopping right after remove avoids advancing the for-each iterator over
						// a modified list, which would throw ConcurrentModificationException.
						break;
					}
				}
			}
		}

		if (communityList != null && communityList.size() > 0) {
			listview_circle.setVisibility(View.VISIBLE);
			communityAdapter.setDatalist(communityList);
			communityAdapter.notifyDataSetChanged();
		} else {
			listview_circle.setVisibility(View.GONE);
		}
	}

	@Override
	public void addCommunity(CommunityBean community) {
		refresh();
	}

	@Override
	public void addFriend(CommunityFriendBean obj) {

	}

	@Override
	public void deleteFriend(CommunityFriendBean obj) {

	}

	@Override
	public void modifyFriend(CommunityFriendBean obj) {

	}

	@Override
	public void letterChanged(String letter) {

	}

	@Override
	public void refreshFriend() {

	}

	@Override
	public void changeCCFlashIndex() {

	}

	@Override
	public void modifyCommunity(CommunityBean obj) {
		// A modification triggers a full reload from page 0 instead of patching the item in place.
		refresh();
	}
	
	@Override
	public void refreshCommunity() {
		refresh();
	}
}
