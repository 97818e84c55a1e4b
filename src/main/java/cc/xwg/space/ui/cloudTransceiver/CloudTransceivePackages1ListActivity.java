/*
 * Shows the sent-package list for the ccid passed through actionStart, loading pages of 20 from
 * the server into communityList and showing them with EventNewSendAdapter in a pull-to-refresh
 * list. A refresh resets to page 0 and replaces the list, while pulling up advances pageIndex and
 * appends; entries with status 3 are dropped and counted in deleteTotal. The activity registers
 * with PackageUserSubject in setListener and unregisters in onDestroy, and the deletePackage and
 * modifyPackage callbacks patch communityList by package_id. A resend posts to the server and, on
 * success, notifies the subject and refreshes; most other callbacks do nothing.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNewSendAdapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageListResultBean;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.PackageObserver;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/*
 * 云收发列-发送列表
 */

public class CloudTransceivePackages1ListActivity extends PBaseActivity
		implements IPackageViewNew, IShowViewNew,PackageObserver {
	private EventNewSendAdapter eventAdapter;
	private PullToRefreshListView listview_circle;
	/**
	 * Page size sent with every request.
	 */
	private int pageCount = 20;
	/**
	 * Zero-based page of the last request; the value 0 also tells the success handler to clear the
	 * list first.
	 */
	private int pageIndex = 0;
	/**
	 * The same instance is handed to the adapter, and loading, deletion and modification all edit
	 * it in place.
	 */
	private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();

	private int mode;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * Read from the launching intent in initData and sent with each page request.
	 */
	private String ccid;

	/**
	 * The ccid extra is the only input; initData reads it before the first refresh.
	 */
	public static void actionStart(Context context, String ccid) {
		context.startActivity(new Intent(context,
				CloudTransceivePackages1ListActivity.class).putExtra("ccid",
				ccid));
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_cloud_transceive_packages1_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listview_circle = (PullToRefreshListView) findViewById(R.id.listview_circle);
		// The adapter gets the same communityList instance, so later edits show once
		// notifyDataSetChanged is called.
		eventAdapter = new EventNewSendAdapter(getContext(), communityList, 5,
				this, listview_circle);
		eventAdapter.setShowFollow(true);
		listview_circle.setAdapter(eventAdapter);
	}

	@Override
	protected void setListener() {
		// Paired with unregisterDataSubject in onDestroy.
		PackageUserSubject.getInstance().registerDataSubject(this);
		listview_circle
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
		tvTitleCenter.setText(getString(R.string.str_space_151));// 发送列表
		// ccid must be read before refresh, because getDateList sends this.ccid.
		ccid = getIntent().getStringExtra("ccid");
		refresh();
	}

	private void loadMore() {
		// Advances the page before the request; e.g. after a refresh pageIndex goes from 0 to 1,
		// and page 1 of 20 entries is requested and appended.
		mode = MODE_LOADMORE;
		++pageIndex;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	/**
	 * More entries remain while the kept entries number fewer than the server total minus those
	 * dropped as status 3; e.g. total 45 with 3 dropped and 40 shown gives 40 < 42, so true.
	 */
	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		} else {
			return communityList.size() < (total - deleteTotal);
		}
	}

	private int total;
	private int deleteTotal;// 标记删除的内容数量，会按status值过滤已删除的内容

	/**
	 * The request sends the pageIndex and pageCount fields, not the count and page arguments.
	 */
	private void getDateList(int count, int page) {

		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().cloudTransceiverGetSendPackages1(CloudTransceivePackages1ListActivity.this, uuid,this.ccid, pageIndex, pageCount,
				new SpaceHttpHandler<PackageListResultBean>(this) {
					@Override
					public void onGetDataSuccess(PackageListResultBean bean) {
						listview_circle.onRefreshComplete();
						listview_circle.setVisibility(View.VISIBLE);
						// A page-0 response replaces the list: the old entries and the dropped
						// count are cleared before the new items are added.
						if (pageIndex == 0 && communityList != null
								&& communityList.size() > 0) {
							communityList.clear();
							deleteTotal = 0;
						}
						if (bean != null && bean.list != null
								&& bean.list.size() > 0) {
							// total changes only when the page has items, so an empty page keeps
							// the earlier total.
							total = bean.total;
							List<PackageInfo> list = new ArrayList<PackageInfo>();
							for (PackageInfo b : bean.list) {
								// Entries with status 3 are left out and counted; e.g. a page of
								// 20 with 2 such entries adds 18 and raises deleteTotal by 2.
								if (b.getStatus()!=3) {
									list.add(b);
								}else{
									deleteTotal +=1;
								}
							}
							communityList.addAll(list);
							eventAdapter.setDataList(communityList);
							eventAdapter.notifyDataSetChanged();
						}
						// The list view is hidden whenever no entries remain, including after an
						// empty first page.
						if (communityList != null && communityList.size() > 0) {
							listview_circle.setVisibility(View.VISIBLE);
						} else {
							listview_circle.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// Timeouts and failures only stop the refresh indicator; the list stays as
						// it was.
						super.onNetWorkTimeOut();
						listview_circle.onRefreshComplete();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						listview_circle.onRefreshComplete();
					}
				});
	}

	private void refresh() {
		mode = MODE_REFRESH;
		// Restarting at page 0 makes the success handler replace the list.
		pageIndex = 0;
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	@Override
	public void refreshData(int totalCount, int page) {

	}

	private PackageInfo packageInfo;

	@Override
	public void clickReceive(PackageInfo bean) {

	}

	@Override
	public void clickResend(PackageInfo packageInfo) {
		if (packageInfo != null) {
			// Stores the chosen package, then asks the server to resend it by package_id.
			this.packageInfo = packageInfo;
			cloudTransceiverReSendPackage(packageInfo);
		}
	}

	@Override
	public void clickTransfer(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			// Opens SendPackagesActivity with the chosen package and the value 1.
			SendPackagesActivity.actionStart(CloudTransceivePackages1ListActivity.this, packageInfo, 1);
		}
	}

	@Override
	public void clickDelete(PackageInfo packageInfo) {
		if (packageInfo != null) {
			// Only records the package; no request is made here.
			this.packageInfo = packageInfo;
		}
	}

	private void cloudTransceiverReSendPackage(PackageInfo packageInfo) {
		if (packageInfo != null) {
			// Without a package_id no request is sent.
			if (!StringUtil.isEmpty(packageInfo.getPackage_id())) {
				String uuid = SpaceApplication.getInstance().getLoginInfo()
						.getUuid();
				SpaceHttpRequest.getInstance().cloudTransceiverReSendPackage(
						this, uuid, packageInfo.getPackage_id(),
						new SpaceHttpHandler<BaseBean>(this, true) {
							@Override
							public void onGetDataSuccess(BaseBean bean) {
								// Status 0 means success: other observers are told through
								// refreshPackage and this list reloads from page 0.
								if (bean.getStatus() == 0) {// 操作成功
									SpaceUtils.showToast(CloudTransceivePackages1ListActivity.this, "重发成功");
									PackageUserSubject.getInstance()
											.refreshPackage();
									refresh();
								} else {// 操作失败
									// Shows the server's message when present, otherwise a fixed
									// fallback text.
									if (!StringUtil.isEmpty(bean.getMessage())) {
										DialogNewActivity.actionStart(
												getApplicationContext(),
												bean.getMessage());
									} else {
										DialogNewActivity.actionStart(
												getApplicationContext(),
												"重发失败");
									}
								}
							}
						});
			}
		}
	}

	@Override
	public void clickAddFriend(PackageInfo packageInfo) {

	}

	@Override
	public void clickPraise(ShowInfo showInfo) {

	}

	@Override
	public void clickCollect(ShowInfo showInfo) {

	}

	@Override
	public void clickComment(ShowInfo showInfo) {

	}

	@Override
	public void clickFollow(ShowInfo showInfo) {

	}

	@Override
	public void clickEdit(ShowInfo showInfo) {

	}

	@Override
	public void clickDelete(ShowInfo showInfo) {

	}

	@Override
	public void clickReCall(ShowInfo showInfo) {

	}

	@Override
	public void clickReSend(ShowInfo showInfo) {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PackageUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void refreshPackage() {

	}

	@Override
	public void downloadSquareCode(PackageInfo info) {

	}

	@Override
	public void sendPackagesLink() {
		
	}

	@Override
	public void sendPackagesQcode() {
		
	}

	@Override
	public void deletePackage(PackageInfo packageInfo) {
		// packageInfo must not be null, since its id is read before any check; only the first
		// entry with the same package_id is removed.
		if (communityList != null && !StringUtil.isEmpty(packageInfo.getPackage_id()) ) {
			if (communityList != null && communityList.size() > 0) {
				for (PackageInfo info : communityList) {
					if (info != null) {
						if (!StringUtil.isEmpty(info.getPackage_id())) {
							if (info.getPackage_id().equals(
									packageInfo.getPackage_id())) {
								communityList.remove(info);
								// The break is required, because continuing the for-each after
								// remove would throw ConcurrentModificationException.
								break;
							}
						}
					}
				}
			}
		}
		// Pushes the list to the adapter, or hides the view when the list became empty.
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
		if (communityList != null && !StringUtil.isEmpty(packageInfo.getPackage_id()) ) {
			if (communityList != null && communityList.size() > 0) {
				for (int i = 0; i < communityList.size(); i++) {
					PackageInfo info = communityList.get(i);
					if (info != null) {
						if (!StringUtil.isEmpty(info.getPackage_id())) {
							if (info.getPackage_id().equals(
									packageInfo.getPackage_id())) {
								// Replaces the entry in place so it keeps its position; set does
								// not change the size, so the index loop stays valid.
								communityList.set(i, packageInfo);// 修改
								break;
							}
						}
					}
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
	public void addPackage(PackageInfo packageInfo) {
		
	}
}
