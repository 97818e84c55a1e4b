/*
 * Shows the signed-in user's pending friend pushes in a pull-to-refresh list, paged 20 at a time,
 * and lets the user accept, ignore or delete each one. Row actions from CommunityFriendPushAdapter
 * come back through the ICommunityView callbacks. Each action sends one request, and a success
 * reloads the list from the first page. The paging fields pageIndex, mode and total are shared by
 * refresh, loadMore and the response handler, which reads them when the reply arrives rather than
 * when the request is sent. Opening the screen also clears the friend-push counter in the
 * application's notice state.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CommunityFriendListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.RedPointManagerSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CommunityFriendPushListActivity extends PBaseActivity implements
		ICommunityView {
	private PullToRefreshListView listview_push;

	private CommunityFriendPushAdapter communityAdapter;

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * Records whether the last request was a refresh or a load-more; only MODE_LOADMORE changes
	 * what the failure handlers do.
	 */
	private int mode;
	private int pageCount = 20;
	/**
	 * Zero-based number of the last requested page; refresh resets it to 0 and loadMore advances
	 * it before sending.
	 */
	private int pageIndex = 0;
	/**
	 * Item count reported by the server with the last non-empty page; it stays unchanged when a
	 * page comes back empty.
	 */
	private int total;
	// 数据列表
	private ArrayList<CommunityFriendBean> communityList = new ArrayList<CommunityFriendBean>();

	public static void actionStart(Context context) {
		Intent intent = new Intent(context,
				CommunityFriendPushListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_community_friend_push_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listview_push = (PullToRefreshListView) findViewById(R.id.listview_push);

		// The adapter gets this activity as its ICommunityView, so row buttons land in
		// acceptFriend, ignoreFriend and deleteFriend below.
		communityAdapter = new CommunityFriendPushAdapter(this, communityList,
				this);
		listview_push.setAdapter(communityAdapter);
	}

	@Override
	protected void setListener() {
		listview_push
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_140));

		// noticeNewBean holds the unread counters and can be null, in which case no counter, red
		// point or badge is touched.
		if (SpaceApplication.getInstance().noticeNewBean != null) {
			if (SpaceApplication.getInstance().noticeNewBean
					.getNew_friend_push() > 0) {
				SpaceApplication.getInstance().noticeNewBean
						.setNew_friend_push(0);
			}
			// The red point is cleared only when both the friend and the circle push counters are
			// zero, so an unread circle push keeps it shown.
			if (SpaceApplication.getInstance().noticeNewBean
					.getNew_friend_push() == 0
					&& SpaceApplication.getInstance().noticeNewBean
							.getNew_circle_push() == 0) {
				RedPointManagerSubject.getInstance().clearNotify(
						2, this);
			}

			SpaceUtils.setBadgeCountData(getContext(), 1);
		}

		refresh();
	}

	/**
	 * Advances the page before the request; from page 0 it asks for page 1 of 20 items, and on
	 * timeout or failure the handlers step back to 0 so the next pull-up asks for page 1 again.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex = pageIndex + 1;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		return communityList.size() < total;
	}

	private void getDateList(int lineCount, int page) {
		RequestParams params = new RequestParams();
		String textValue = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();

		// The request sends the current pageIndex and pageCount fields together with the user's
		// uuid from the login info.
		SpaceHttpRequest.getInstance().communityGetPushFriendList(
				CommunityFriendPushListActivity.this, textValue, pageIndex,
				pageCount, new SpaceHttpHandler<CommunityFriendListResult>(this) {

					@Override
					public void onGetDataSuccess(
							CommunityFriendListResult bean) {
						listview_push.onRefreshComplete();
						listview_push.setVisibility(View.VISIBLE);
						// 第一页的判断
						if (pageIndex == 0) {
							// 删除数据
							if (communityList != null
									&& communityList.size() > 0) {
								communityList.clear();
							}
						}
						// A null or empty reply adds nothing but still rebinds the adapter, so a
						// cleared first page shows an empty list.
						if (bean != null && bean.list != null
								&& bean.list.size() > 0) {
							total = bean.total;
							communityList.addAll(bean.list);
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
						} else {
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						// The page index is rolled back only for a failed load-more and never
						// below 0; a failed refresh already sits at page 0.
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
						listview_push.onRefreshComplete();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
						listview_push.onRefreshComplete();
					}
				});
	}

	/**
	 * Reloads from page 0; every successful accept, ignore or delete ends here so the list matches
	 * the server.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex);

	}

	@Override
	public void acceptFriend(CommunityFriendBean communityFriend) {
		communityAcceptPushRequest(communityFriend);
	}

	@Override
	public void ignoreFriend(CommunityFriendBean communityFriend) {
		communityIgnorePushRequest(communityFriend);
	}

	@Override
	public void deleteFriend(CommunityFriendBean communityFriend) {
		communityDeletePushRequest(communityFriend);
	}

	/**
	 * The circle callbacks of ICommunityView have empty bodies here; this list holds only
	 * CommunityFriendBean items.
	 */
	@Override
	public void acceptCommunity(CommunityBean communityFriend) {

	}

	@Override
	public void ignoreCommunity(CommunityBean communityFriend) {

	}

	@Override
	public void deleteCommunity(CommunityBean communityFriend) {

	}

	@Override
	public void deletePushFriend(CommunityFriendBean communityFriend) {
		communityDeletePushRequest(communityFriend);
	}

	@Override
	public void deletePushCommunity(CommunityBean communityFriend) {

	}

	private void communityIgnorePushRequest(
			final CommunityFriendBean communityFriend) {
		// A null bean or an empty id returns before any request, and the user sees nothing.
		if (communityFriend == null
				|| StringUtil.isEmpty(communityFriend.getId())) {
			return;
		}
		String textValue = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();

		SpaceHttpRequest.getInstance().communityIgnorePush(
				CommunityFriendPushListActivity.this, textValue,
				communityFriend.getId(), 1,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						// Status 0 is handled as success; any other status shows the server's
						// message in DialogNewActivity, or a fixed text when that message is
						// empty.
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "忽略该条推送成功");
							refresh();
						} else {
							if (!StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										bean.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"忽略该条推送成功失败");
							}
						}
					}
				});
	}

	/**
	 * Both deleteFriend and deletePushFriend lead here, and the request is sent only after the
	 * user confirms the dialog. The id check runs inside the confirm handler, so the dialog still
	 * appears for a bean without an id.
	 */
	private void communityDeletePushRequest(
			final CommunityFriendBean communityFriend) {
		new CommonDialogNew2.Builder(CommunityFriendPushListActivity.this)
				.setContent("确定删除?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (communityFriend == null
								|| StringUtil.isEmpty(communityFriend.getId())) {
							return;
						}
						String textValue = SpaceApplication.getInstance()
								.getLoginInfo().getUuid();

						SpaceHttpRequest.getInstance().communityDeletePush(
								CommunityFriendPushListActivity.this,
								textValue, communityFriend.getId(),
								1,
								new SpaceHttpHandler<BaseBean>(
										CommunityFriendPushListActivity.this, true) {

									@Override
									public void onGetDataSuccess(BaseBean bean) {
										if (bean.getStatus() == 0) {
											SpaceUtils
													.showToast(getContext(),
															"删除该条推送成功");
											refresh();
										} else {
											if (!StringUtil.isEmpty(bean
													.getMessage())) {
												DialogNewActivity.actionStart(
														getApplicationContext(),
														bean.getMessage());
											} else {
												DialogNewActivity.actionStart(
														getContext(),
														"删除该条推送失败");
											}
										}
									}
								});
					}
				}).create().show();
	}

	private void communityAcceptPushRequest(
			final CommunityFriendBean communityFriend) {
		if (communityFriend == null
				|| StringUtil.isEmpty(communityFriend.getId())) {
			return;
		}
		String textValue = SpaceApplication.getInstance().getLoginInfo()
				.getUuid();

		SpaceHttpRequest.getInstance().communityAcceptPush(
				CommunityFriendPushListActivity.this, textValue,
				communityFriend.getId(), 1,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(getContext(), "添加成功");
							refresh();
							// Besides reloading this list, an accepted push is reported to
							// CommunityFriendUserSubject through refreshFriend so its observers
							// can reload the friend list.
							CommunityFriendUserSubject.getInstance().refreshFriend();
						} else {
							if (!StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										bean.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(),
										"添加失败");
							}
						}
					}
				});
	}

}
