/*
 * Shows the signed-in user's received packages in a pull-to-refresh list and lets the user
 * receive, forward, delete or befriend the sender of each one. Pulling down calls refresh, which
 * reloads from page 0; pulling up calls loadMore, which appends the next page. Both go through
 * getDateList, which rebuilds communityList and pushes it to the adapter. Receive, delete and
 * add-friend each call the server. On a zero status they tell PackageUserSubject to refresh and
 * reload this list; otherwise they show the server message or a fallback text. The activity
 * registers with CommunityUserSubject in setListener and unregisters in onDestroy.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageListResultBean;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 接收到的包裹列表<br>
 * 
 */
public class CloudTransceiverReceivePackagesListActivity extends PBaseActivity implements
		CommunityObserver, IPackageViewNew {
	// 没有数据
	public static final int MODE_INIT = 0;
	// 刷新
	public static final int MODE_REFRESH = 1;
	// 加载更多
	public static final int MODE_LOADMORE = 2;
	// 每页显示的讨论数目
	private int pageCount = 20;
	// 刷新时读取数据的页码
	private int pageIndex = 0;
	private PullToRefreshListView listview_circle;
	private ReceiverPackagesListAdapter communityAdapter;
	/**
	 * One list instance is shared with the adapter; it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();
	// 当前列表动作的状态
	private int mode;

	// 当前拥有的讨论数量
	private int total;

	/**
	 * Starts this screen with an explicit intent and no extras.
	 */
	public static void actionStart(Context context){
		context.startActivity(new Intent(context, CloudTransceiverReceivePackagesListActivity.class));
	}
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_cloud_transceiver_received_packages_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listview_circle = (PullToRefreshListView) findViewById(R.id.listview_circle);
		// The adapter receives this activity as its IPackageViewNew, so row buttons call back into
		// the click methods below.
		communityAdapter = new ReceiverPackagesListAdapter(this, communityList, this);
		listview_circle.setAdapter(communityAdapter);
	}

	@Override
	protected void setListener() {
		// OnRefreshListener2 separates the two pull directions: down reloads from the start, up
		// fetches the next page.
		listview_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		// 注册圈网信息类的观察者
		CommunityUserSubject.getInstance().registerDataSubject(this);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Needs the title views found by findTitleView in findViews. The refresh call then issues
		// the first page request.
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_192));
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 载入更多讨论。
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		// pageIndex is incremented before use. From 0 it becomes 1, and count is 20 * (1 + 1) =
		// 40.
		getDateList(pageCount * (++pageIndex + 1), pageIndex);

	}

	/**
	 * 还有没有更多的
	 * 
	 * @return
	 */
	protected boolean hasMore() {
		// True only while fewer items are held than the total last reported by the server.
		if (communityList == null) {
			return false;
		}
		if (communityList.size() < total) {
			return true;
		}
		return false;
	}

	/**
	 * 获取接收到的包裹列表
	 * 
	 * @param count
	 * @param pageindex
	 */
	private void getDateList(int count, int pageindex) {
		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The request sends the pageIndex field and the fixed pageCount of 20; the count and
		// pageindex arguments are not read.
		SpaceHttpRequest.getInstance().cloudTransceiverGetReceivedPackages(this,uuid, pageIndex, pageCount,0,
				new SpaceHttpHandler<PackageListResultBean>(CloudTransceiverReceivePackagesListActivity.this) {

					@Override
					public void onGetDataSuccess(PackageListResultBean bean) {
						// Stops the pull-to-refresh spinner first, so it ends even when the
						// response carries no items.
						listview_circle.onRefreshComplete();
						listview_circle.setVisibility(View.VISIBLE);
						// Only a page-0 response clears the old rows. A load-more response
						// appends, so earlier pages stay above the new ones.
						if (pageIndex == 0) {
							if (communityList != null && communityList.size() > 0) {
								communityList.clear();
							}
						}
						// total and the adapter change only when the response has at least one
						// item. An empty later page leaves the list as it was.
						if (bean != null && bean.list != null && bean.list.size() > 0) {
							total = bean.total;
							communityList.addAll(bean.list);
							communityAdapter.setDatalist(communityList);
							communityAdapter.notifyDataSetChanged();
						}
						// Hides the list whenever it ends up empty, overriding the VISIBLE set
						// above.
						if (communityList != null && communityList.size() > 0) {
							listview_circle.setVisibility(View.VISIBLE);
						} else {
							listview_circle.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						// Without this the refresh header would stay in its loading state after a
						// timeout or failure.
						listview_circle.onRefreshComplete();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						listview_circle.onRefreshComplete();
					}

				});

	}

	/***
	 * 重新显示讨论
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		// Resets to page 0, so the response replaces the whole list instead of appending.
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	/**
	 * Add, modify and refresh notifications from CommunityUserSubject all reload from page 0; a
	 * delete notification does nothing here.
	 */
	@Override
	public void addCommunity(CommunityBean communityBean) {
		refresh();
	}

	@Override
	public void modifyCommunity(CommunityBean communityBean) {
		refresh();
	}

	@Override
	public void deleteCommunity(CommunityBean communityBean) {
		
	}
	
	@Override
	public void refreshCommunity() {
		refresh();
	}
	
	@Override
	public void clickReceive(PackageInfo packageInfo) {
		if (packageInfo != null) {
			// Keeps the last package acted on in the packageInfo field; the receive, transfer and
			// delete branches each overwrite it.
			this.packageInfo = packageInfo;
			cloudTransceiverReceivePackage(packageInfo);
		}
	}

	private PackageInfo packageInfo;
	
	
	@Override
	public void clickTransfer(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			// Opens the send screen with this package and the value 1.
			SendPackagesActivity.actionStart(this, packageInfo, 1);
		}
	}

	@Override
	public void clickDelete(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			cloudTransceiverDeletePackage(packageInfo);
		}
	}

	/**
	 * 接收包
	 * @param packageInfo
	 */
	private void cloudTransceiverReceivePackage(PackageInfo packageInfo){
		// Returns without a request when there is no package id to send.
		if(packageInfo==null||StringUtil.isEmpty(packageInfo.getPackage_id())){
			return;
		}
		
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(this,uuid, packageInfo.getPackage_id(), 
				new SpaceHttpHandler<ReceivePackageResultBean>(CloudTransceiverReceivePackagesListActivity.this, true) {
					
					@Override
					public void onGetDataSuccess(ReceivePackageResultBean bean) {
						// Status 0 is treated as success. Other packages listeners are told to
						// reload through PackageUserSubject, and this list restarts at page 0.
						if (bean.getStatus() == 0) {
							SpaceUtils.showToast(CloudTransceiverReceivePackagesListActivity.this.getContext(), "接收成功");
							PackageUserSubject.getInstance().refreshPackage();
							refresh();
						} else {
							if (!StringUtil.isEmpty(bean.getMessage())) {
								// Uses the application context for the dialog and falls back to a
								// fixed failure text when the server message is empty.
								DialogNewActivity.actionStart(CloudTransceiverReceivePackagesListActivity.this.getApplicationContext(), bean.getMessage());
							} else {
								DialogNewActivity.actionStart(CloudTransceiverReceivePackagesListActivity.this.getApplicationContext(), "接收失败");
							}
						}
					}
				});
	}
	
	
	
	/**
	 * 删除
	 * @param packageInfo
	 */
	private void cloudTransceiverDeletePackage(final PackageInfo packageInfo){
			// 显示确定删除提示消息
			CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(getContext())
					.setContent("确定删除?").setIsCouple(true)

					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The id check runs only after the user confirms, so the dialog opens
							// even for a package without an id.
							if(packageInfo==null||StringUtil.isEmpty(packageInfo.getPackage_id())){
								return;
							}
							
							String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
							SpaceHttpRequest.getInstance().cloudTransceiverDeletePackage(CloudTransceiverReceivePackagesListActivity.this,uuid, packageInfo.getPackage_id(), 
									new SpaceHttpHandler<BaseBean>(CloudTransceiverReceivePackagesListActivity.this, true) {
										@Override
										public void onGetDataSuccess(BaseBean bean) {
											// Same handling as a receive: toast, notify
											// PackageUserSubject, reload; otherwise the server
											// message or a fallback text.
											if (bean.getStatus()==0) {
												SpaceUtils.showToast(CloudTransceiverReceivePackagesListActivity.this.getContext(), "删除成功");
												PackageUserSubject.getInstance().refreshPackage();
												refresh();
											} else {
												if (!StringUtil.isEmpty(bean.getMessage())) {
													DialogNewActivity.actionStart(CloudTransceiverReceivePackagesListActivity.this.getApplicationContext(), bean.getMessage());
												} else {
													DialogNewActivity.actionStart(CloudTransceiverReceivePackagesListActivity.this.getApplicationContext(), "删除失败");
												}
											}
										}
									});
						}
					});
			dialog.create().show();
	}
	
	@Override
	public void clickAddFriend(PackageInfo packageInfo) {
		// Both the sender name and the sender's suid must be non-empty. The suid is passed on as
		// the friend's uuid.
		if (packageInfo != null && !StringUtil.isEmpty(packageInfo.getSender_name())
				// 发送者ID
				&& !StringUtil.isEmpty(packageInfo.getSender_suid())) {
			addCicleFriend(packageInfo.getSender_name(), packageInfo.getSender_suid());
		}
	}
	
	
	/**
	 * 添加圈网好友
	 */
	private void addCicleFriend(String name, String uuid) {
		String loginUuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().communityAddFriend(this, loginUuid, uuid, name, new SpaceHttpHandler<BaseBean>(this) {

			@Override
			public void onGetDataSuccess(BaseBean bean) {
				if (bean.getStatus() == 0) {
					SpaceUtils.showToast(CloudTransceiverReceivePackagesListActivity.this, "添加成功");
					// A new friend changes the friend list and may change package rows, so both
					// subjects are notified before this list reloads.
					CommunityFriendUserSubject.getInstance().refreshFriend();
					PackageUserSubject.getInstance().refreshPackage();
					refresh();
				} else {
					if (!StringUtil.isEmpty(bean.getMessage())) {
						DialogNewActivity.actionStart(CloudTransceiverReceivePackagesListActivity.this.getApplicationContext(), bean.getMessage());
					} else {
						DialogNewActivity.actionStart(CloudTransceiverReceivePackagesListActivity.this.getApplicationContext(), "添加失败");
					}
				}
			}
		});
	}
	
	/**
	 * 讯息标记为已读
	 * @param packageId
	 */
	private void markRead(String packageId){
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The response is ignored; no list state changes after marking a package read.
		SpaceHttpRequest.getInstance().markRead(getContext(),uuid, packageId, 
				new SpaceHttpHandler<BaseBean>(getContext()) {
					@Override
					public void onGetDataSuccess(BaseBean bean) {
					}
				});
	}

	@Override
	public void clickResend(PackageInfo packageInfo) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in setListener, so the subject no longer calls this destroyed
		// activity.
		CommunityUserSubject.getInstance().unregisterDataSubject(this);
	}
}
