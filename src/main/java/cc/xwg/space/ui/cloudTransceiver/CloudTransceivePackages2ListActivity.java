/*
 * Shows the packages received for one ccid in a pull-to-refresh list with paging, and lets the
 * user receive, transfer or delete a package or add its sender as a friend. Pull-down and initData
 * call refresh, which resets pageIndex to 0, and pull-up calls loadMore; both go through
 * getDateList, whose response handler drops status-3 packages and appends the rest to
 * communityList, the list the adapter displays. The activity registers with PackageUserSubject in
 * setListener and unregisters in onDestroy, so that deletePackage and modifyPackage can edit
 * communityList in place when that subject reports changes. Server actions treat status 0 as
 * success and then reload the list; otherwise they show the server message or a fallback text
 * through DialogNewActivity.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewReceiveAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageListResultBean;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.PackageObserver;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 发送接受页
 */
public class CloudTransceivePackages2ListActivity extends PBaseActivity implements IPackageViewNew, IShowViewNew,
        PackageObserver {
	/**
	 * Read from the launching Intent in initData and sent with every list request.
	 */
	private String ccid;
	private PullToRefreshListView listview_circle;
	private EventNewReceiveAdapter eventAdapter;
	/**
	 * Last package passed to clickTransfer, clickDelete or clickReceive.
	 */
	private PackageInfo packageInfo;
	/**
	 * 每页加载条数
	 */
	private int pageCount = 20;
	/**
	 * 当前页
	 */
	private int pageIndex = 0;
	/**
	 * Set to MODE_REFRESH or MODE_LOADMORE before each list request; the failure and timeout
	 * handlers read it to decide whether to undo the page increment.
	 */
	private int mode;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * 总条数
	 */
	private int total;
	/**
	 * The same list object the adapter is built with in findViews, so changes made here followed
	 * by notifyDataSetChanged show in the list view.
	 */
	private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();

	/**
	 * The ccid extra must be supplied, because initData reads it under the key "ccid" before the
	 * first request.
	 */
	public static void actionStart(final Context context, String ccid) {
		Intent it = new Intent(context, CloudTransceivePackages2ListActivity.class);
		it.putExtra("ccid", ccid);
		context.startActivity(it);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_cloud_transceive_packages2_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listview_circle = (PullToRefreshListView) findViewById(R.id.listview_circle);
		// Passes this activity to the adapter, which lets the adapter reach the click methods this
		// class implements.
		eventAdapter = new EventNewReceiveAdapter(getContext(), communityList, 5, this, listview_circle);
		eventAdapter.setShowFollow(true);
		listview_circle.setAdapter(eventAdapter);
	}

	@Override
	protected void setListener() {
		// Paired with unregisterDataSubject in onDestroy; without this registration the
		// deletePackage and modifyPackage callbacks would not be called.
		PackageUserSubject.getInstance().registerDataSubject(this);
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
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_152));
		ccid = getIntent().getStringExtra("ccid");
		// First load; it runs after ccid is set because the request reads that field.
		refresh();
	}

	/**
	 * Advances the page before the request, and the failure and timeout handlers step it back.
	 * Example: after a refresh pageIndex is 0, so the first pull-up sets it to 1 and requests page
	 * 1 of 20 items.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		// getDateList sends the pageIndex and pageCount fields, not its pg and pn arguments, so
		// the computed 40 (when pageIndex is 1) is not part of the request.
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	/**
	 * True while fewer rows are shown than the server total minus the status-3 rows skipped.
	 * Example: total 25 with 3 skipped and 22 shown gives 22 < 22, so false.
	 */
	protected boolean hasMore() {
		if (communityList == null)
			return false;
		if (communityList.size() < total-deleteTotal)
			return true;
		else
			return false;
	}

	/**
	 * Count of status-3 packages dropped from responses since the last page-0 reset; hasMore
	 * subtracts it from total.
	 */
	private int deleteTotal;

	/**
	 * 
	 * getDateList(获取数据包列表).
	 * 
	 * @param pg
	 *            已加载总条数
	 * @param pn
	 *            当前页
	 */
	private void getDateList(int pg, int pn) {
		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().cloudTransceiverGetReceivedPackages2(CloudTransceivePackages2ListActivity.this,
				uuid, ccid, pageIndex, pageCount, new SpaceHttpHandler<PackageListResultBean>(this) {
					@Override
					public void onGetDataSuccess(PackageListResultBean data) {
						listview_circle.onRefreshComplete();
						listview_circle.setVisibility(View.VISIBLE);
						// Reads pageIndex when the response arrives: a page-0 response replaces
						// the current rows and restarts the skipped count, while any later page
						// appends.
						if (pageIndex == 0 && communityList != null && communityList.size() > 0) {
							communityList.clear();
							deleteTotal=0;
						}
						// An empty or missing page leaves total and the list unchanged.
						if (data != null && data.list != null && data.list.size() > 0) {
							total = data.total;
							List<PackageInfo> packageInfo=new ArrayList<>();
							for (int i=0;i<data.list.size();i++){
								PackageInfo packageInfo1=data.list.get(i);
								// Status-3 packages are not shown but are counted, so hasMore can
								// discount them from total.
								if(packageInfo1.getStatus()!=3){
									packageInfo.add(packageInfo1);
								}else{
									deleteTotal++;
								}
							}
							communityList.addAll(packageInfo);
							eventAdapter.setDataList(communityList);
							eventAdapter.notifyDataSetChanged();
						}
						// Hides the list view when nothing is left to show, including after a
						// page-0 reload that returned no rows, since the clear above ran first.
						if (communityList != null && communityList.size() > 0) {
							listview_circle.setVisibility(View.VISIBLE);
						} else {
							listview_circle.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						// Undoes loadMore's increment so the next pull-up requests the same page
						// again; a refresh stays at page 0.
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
						// Ends the pull-to-refresh state even though no data arrived.
						listview_circle.onRefreshComplete();
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						// Same rollback as on network failure.
						if (mode == MODE_LOADMORE && pageIndex > 0) {
							pageIndex--;
						}
						listview_circle.onRefreshComplete();
					}
				});
	}

	/**
	 * Resets to the first page, so the response handler clears communityList instead of appending
	 * to it.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	/**
	 * These callbacks have empty bodies, so the events that reach them have no effect on this
	 * screen.
	 */
	@Override
	public void refreshData(int pg, int pn) {

	}

	@Override
	public void sendPackagesQcode() {

	}

	@Override
	public void sendPackagesLink() {

	}

	@Override
	public void clickEdit(ShowInfo showInfo) {
	}

	@Override
	public void refreshPackage() {

	}

	@Override
	public void clickTransfer(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			// Opens the send screen for the chosen package; the list itself is not changed here.
			SendPackagesActivity.actionStart(CloudTransceivePackages2ListActivity.this, packageInfo, 1);
		}
	}

	@Override
	public void clickDelete(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			cloudTransceiverDeletePackage(packageInfo);
		}
	}

	@Override
	public void clickResend(PackageInfo packageInfo) {

	}

	/**
	 *
	 * cloudTransceiverReceivePackage(接收该package的全部内容).
	 * 
	 * @param packageInfo
	 */
	private void cloudTransceiverReceivePackage(PackageInfo packageInfo) {
		// No request is sent for a package without an id.
		if (packageInfo == null || StringUtil.isEmpty(packageInfo.getPackage_id())) {
			return;
		}
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().cloudTransceiverReceivePackage(CloudTransceivePackages2ListActivity.this, uuid,
				packageInfo.getPackage_id(),
				new SpaceHttpHandler<ReceivePackageResultBean>(CloudTransceivePackages2ListActivity.this, true) {
					@Override
					public void onGetDataSuccess(ReceivePackageResultBean data) {
						// Status 0 means success: this list reloads from page 0 and other
						// PackageUserSubject observers are told to refresh.
						if (data.getStatus() == 0) {
							SpaceUtils.showToast(CloudTransceivePackages2ListActivity.this.getContext(), "接收成功");
							refresh();
							PackageUserSubject.getInstance().refreshPackage();
						} else {
							if (!StringUtil.isEmpty(data.getMessage())) {
								// Shows the server's message when present, otherwise a fixed
								// fallback text.
								DialogNewActivity.actionStart(CloudTransceivePackages2ListActivity.this.getApplicationContext(), data.getMessage());
							} else {
								DialogNewActivity.actionStart(CloudTransceivePackages2ListActivity.this.getApplicationContext(), "接收失败");
							}
						}
					}
				});
	}

	@Override
	public void clickReceive(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			cloudTransceiverReceivePackage(packageInfo);
		}
	}

	@Override
	public void clickFollow(ShowInfo showInfo) {

	}

	@Override
	public void clickPraise(ShowInfo showInfo) {

	}

	@Override
	public void clickCollect(ShowInfo showInfo) {

	}

	@Override
	public void clickReSend(ShowInfo showInfo) {

	}

	@Override
	public void clickReCall(ShowInfo showInfo) {

	}

	@Override
	public void clickDelete(ShowInfo showInfo) {

	}

	@Override
	public void clickComment(ShowInfo showInfo) {

	}

	/**
	 * cloudTransceiverDeletePackage(云收发删除数据包).
	 * 
	 * @param packageInfo
	 */
	private void cloudTransceiverDeletePackage(PackageInfo packageInfo) {
		// The delete request runs only from the dialog's confirm listener, and the id check
		// happens at confirm time.
		new CommonDialogNew2.Builder(getContext()).setContent("确定删除?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (packageInfo == null || StringUtil.isEmpty(packageInfo.getPackage_id())) {
							return;
						}
						String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
						SpaceHttpRequest.getInstance().cloudTransceiverDeletePackage(
								CloudTransceivePackages2ListActivity.this, uuid, packageInfo.getPackage_id(),
								new SpaceHttpHandler<BaseBean>(CloudTransceivePackages2ListActivity.this, true) {
									@Override
									public void onGetDataSuccess(BaseBean data) {
										// On success, observers are notified before this list
										// reloads from page 0.
										if (data.getStatus() == 0) {
											SpaceUtils.showToast(CloudTransceivePackages2ListActivity.this.getContext(), "删除成功");
											PackageUserSubject.getInstance().refreshPackage();
											refresh();
										} else {
											if (!StringUtil.isEmpty(data.getMessage())) {
												DialogNewActivity.actionStart(CloudTransceivePackages2ListActivity.this.getApplicationContext(),
														data.getMessage());
											} else {
												DialogNewActivity.actionStart(CloudTransceivePackages2ListActivity.this.getApplicationContext(), "删除失败");
											}
										}
									}
								});
					}
				}).create().show();
	}

	/**
	 * 添加数据包发送者为好友
	 */
	@Override
	public void clickAddFriend(PackageInfo packageInfo) {
		// Sender name and sender suid must both be non-empty, because addCicleFriend sends both to
		// the server.
		if (packageInfo == null || StringUtil.isEmpty(packageInfo.getSender_name())
				|| StringUtil.isEmpty(packageInfo.getSender_suid())) {
			return;
		} else {
			addCicleFriend(packageInfo.getSender_name(), packageInfo.getSender_suid());
		}
	}

	private void addCicleFriend(String username, String friend_suid) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().communityAddFriend(CloudTransceivePackages2ListActivity.this, uuid, friend_suid,
				username, new SpaceHttpHandler<BaseBean>(this) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						if (data.getStatus() == 0) {
							SpaceUtils.showToast(CloudTransceivePackages2ListActivity.this, "添加成功");
							// Tells friend-list observers to reload, then reloads this list from
							// page 0.
							CommunityFriendUserSubject.getInstance().refreshFriend();
							refresh();
						} else {
							if (!StringUtil.isEmpty(data.getMessage())) {
								DialogNewActivity.actionStart(CloudTransceivePackages2ListActivity.this.getApplicationContext(), data.getMessage());
							} else {
								DialogNewActivity.actionStart(CloudTransceivePackages2ListActivity.this.getApplicationContext(), "添加失败");
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the subject from calling back into this activity once it is destroyed.
		PackageUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void addPackage(PackageInfo packageInfo) {

	}

	@Override
	public void deletePackage(PackageInfo packageInfo) {
		// Calls getPackage_id on the argument directly, so the notifier must pass a non-null
		// package.
		if (communityList != null && !StringUtil.isEmpty(packageInfo.getPackage_id()) && communityList != null
				&& communityList.size() > 0) {
			for (PackageInfo info : communityList) {
				if (info != null && !StringUtil.isEmpty(info.getPackage_id())
						&& info.getPackage_id().equals(packageInfo.getPackage_id())) {
					// Breaking right after remove keeps the for-each iterator from advancing over
					// the changed list, which could otherwise throw
					// ConcurrentModificationException; only the first row with a matching id is
					// removed.
					communityList.remove(info);
					break;
				}
			}
		}
		if (communityList != null && communityList.size() > 0) {
			listview_circle.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		} else {
			listview_circle.setVisibility(View.GONE);
		}
	}

	@Override
	public void modifyPackage(PackageInfo packageInfo) {
		if (communityList != null && !StringUtil.isEmpty(packageInfo.getPackage_id()) && communityList != null
				&& communityList.size() > 0) {
			for (int i = 0; i < communityList.size(); i++) {
				PackageInfo tmp = communityList.get(i);
				if (tmp != null && !StringUtil.isEmpty(tmp.getPackage_id())
						&& tmp.getPackage_id().equals(packageInfo.getPackage_id())) {
					// Replaces the first row with a matching package id by the new object; an id
					// not in the list leaves it unchanged.
					communityList.set(i, packageInfo);
					break;
				}
			}
		}
		// The adapter and visibility are updated even when no row matched.
		if (communityList != null && communityList.size() > 0) {
			listview_circle.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		} else {
			listview_circle.setVisibility(View.GONE);
		}
	}

	@Override
	public void downloadSquareCode(PackageInfo packageInfo) {

	}
}
