/*
 * Shows a paged, pull-to-refresh list of packages fetched for the circle id passed in the
 * launching Intent. refresh() and loadMore() set pageIndex and call getDateList(). Its success
 * callback resets the shared communityList on page 0, drops entries with status 3 while counting
 * them in deleteTotal, and pushes the result to the adapter. The activity registers with
 * PackageUserSubject in setListener() and unregisters in onDestroy(). While registered,
 * deletePackage() and modifyPackage() patch communityList by package id without a network reload.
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

/**
 * 我发出的包裹列表<br>
 * 
 */
public class CloudTransceivePackages3ListActivity extends PBaseActivity implements IPackageViewNew,
		IShowViewNew,PackageObserver{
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
	private EventNewSendAdapter eventAdapter;
	/**
	 * The adapter is built with this same list object, so every add, clear, remove or set here
	 * changes what the adapter holds before the next notifyDataSetChanged().
	 */
	private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();
	private String circle_id;
	// 当前列表动作的状态
	private int mode;

	// 当前拥有的讨论数量
	private int total;
	//被删除的件数
	private int deleteTotal;
	/**
	 * The circle id travels under the "circle_id" extra, which initData() reads back before the
	 * first refresh.
	 */
	public static void actionStart(Context context, String circleId){
		context.startActivity(new Intent(context, CloudTransceivePackages3ListActivity.class)
				.putExtra("circle_id", circleId));
	}
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_cloud_transceive_packages3_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		listview_circle = (PullToRefreshListView) findViewById(R.id.listview_circle);
		// communityList is empty when this runs; rows appear only after the first request
		// succeeds.
		eventAdapter = new EventNewSendAdapter(getContext(), communityList, 5, this,
				listview_circle);
		eventAdapter.setShowFollow(true);
		listview_circle.setAdapter(eventAdapter);
	}

	@Override
	protected void setListener() {
		// 注册事件类的观察者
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
		tvTitleCenter.setText(getString(R.string.str_space_168));
		// The circle id must be read before refresh(), because the request built in getDateList()
		// sends it.
		circle_id = getIntent().getStringExtra("circle_id");
		refresh();
	}

	/**
	 * 载入更多讨论。
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		// The pre-increment moves to the next page before the call: from pageIndex 0 the request
		// asks for page 1, and the count argument works out to 20 * (1 + 1) = 40.
		getDateList(pageCount * (++pageIndex + 1), pageIndex);

	}
	/**
	 * 还有没有更多的
	 * 
	 * @return
	 */
	protected boolean hasMore() {
		if (communityList == null) {
			return false;
		}
		// Deleted entries never enter the list, so they are taken off the server total. For
		// example, total 45 with deleteTotal 3 and 40 rows shown gives 40 < 42, which returns
		// true.
		if (communityList.size() < total-deleteTotal) {
			return true;
		}
		return false;
	}
	private void getDateList(int count, int pageindex) {
		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		// The request is built from the fields pageIndex and pageCount, together with the
		// logged-in user's uuid and circle_id.
		SpaceHttpRequest.getInstance().cloudTransceiverGetSendPackages2(this,uuid, circle_id, pageIndex, pageCount,
				new SpaceHttpHandler<PackageListResultBean>(CloudTransceivePackages3ListActivity.this) {

					@Override
					public void onGetDataSuccess(PackageListResultBean bean) {
						listview_circle.onRefreshComplete();
						listview_circle.setVisibility(View.VISIBLE);
						// The list is cleared only for page 0, so a refresh replaces the rows
						// while later pages append. deleteTotal is reset with it so the count of
						// deleted rows restarts for the new data.
						if (pageIndex == 0) {
							if (communityList != null && communityList.size() > 0) {
								communityList.clear();
								deleteTotal = 0;//重置为0
							}
						}
						if (bean != null && bean.list != null && bean.list.size() > 0) {
							// total and the list are updated only when the response has at least
							// one entry, so an empty page keeps the previous total and rows.
							total = bean.total;
							List<PackageInfo> lis = new ArrayList<PackageInfo>();
							for(PackageInfo tempInfo:bean.list){
								// 状态3为已删除
								if(tempInfo.getStatus()!=3){
									lis.add(tempInfo);
								}else{
									// Every status-3 entry skipped here is counted so hasMore()
									// can compare the shown rows with the server total minus
									// deleted ones.
									deleteTotal++;
								}
							}
							communityList.addAll(lis);
							eventAdapter.setDataList(communityList);
							eventAdapter.notifyDataSetChanged();
						}
						// An empty result hides the list view entirely rather than showing an
						// empty list.
						if (communityList != null && communityList.size() > 0) {
							listview_circle.setVisibility(View.VISIBLE);
						} else {
							listview_circle.setVisibility(View.GONE);
						}
					
					
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						// The pull indicator is stopped on timeout and on failure too; otherwise
						// the list would stay in its refreshing state.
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
		pageIndex = 0;
		// Always restarts from page 0, which makes the success callback clear the old rows before
		// adding the new ones.
		getDateList(pageCount * (pageIndex + 1), pageIndex);
	}

	@Override
	public void sendPackagesLink() {
		
	}

	@Override
	public void sendPackagesQcode() {
		
	}

	@Override
	public void refreshPackage() {
	}

	@Override
	public void clickReceive(PackageInfo packageInfo) {
		
	}

	@Override
	public void clickTransfer(PackageInfo packageInfo) {
		if (packageInfo != null) {
			// The chosen package is kept in the packageInfo field before SendPackagesActivity is
			// opened with it.
			this.packageInfo = packageInfo;
			SendPackagesActivity.actionStart(this, packageInfo, 1);
		}
	}

	private PackageInfo packageInfo;
	@Override
	public void clickDelete(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
		}
	}

	@Override
	public void clickAddFriend(PackageInfo packageInfo) {
		
	}

	@Override
	public void downloadSquareCode(PackageInfo packageInfo) {
		
	}
	@Override
	public void clickResend(PackageInfo packageInfo) {
		if (packageInfo != null) {
			this.packageInfo = packageInfo;
			cloudTransceiverReSendPackage(packageInfo);
		}
	}

	/**
	 * 重发
	 * @param packageInfo
	 */
	private void cloudTransceiverReSendPackage(PackageInfo packageInfo){
		// A null package or an empty package id stops here before any request is sent.
		if(packageInfo==null||StringUtil.isEmpty(packageInfo.getPackage_id())){
			return;
		}
		
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().cloudTransceiverReSendPackage(this,uuid, packageInfo.getPackage_id(), 
				new SpaceHttpHandler<BaseBean>(CloudTransceivePackages3ListActivity.this, true) {
					@Override
					public void onGetDataSuccess(BaseBean bean) {
						// Status 0 means success. Any other status opens DialogNewActivity with
						// the server message, or with a fixed failure text when that message is
						// empty.
						if (bean.getStatus()==0) {
							SpaceUtils.showToast(CloudTransceivePackages3ListActivity.this, "重发成功");
							// Other registered observers are told to refresh their package lists,
							// and this list reloads from page 0 to show the resent state.
							PackageUserSubject.getInstance().refreshPackage();
							refresh();
						} else {
							if (!StringUtil.isEmpty(bean.getMessage())) {
								DialogNewActivity.actionStart(CloudTransceivePackages3ListActivity.this.getApplicationContext(), bean.getMessage());
							} else {
								DialogNewActivity.actionStart(CloudTransceivePackages3ListActivity.this.getApplicationContext(), "重发失败");
							}
						}
					}
				});
	}
	
	@Override
	public void clickComment(ShowInfo showInfo) {
		
	}

	@Override
	public void clickCollect(ShowInfo showInfo) {
		
	}

	@Override
	public void clickPraise(ShowInfo showInfo) {
		
	}

	@Override
	public void clickReSend(ShowInfo showInfo) {
		
	}

	@Override
	public void clickReCall(ShowInfo showInfo) {
		
	}

	@Override
	public void clickFollow(ShowInfo showInfo) {
		
	}

	@Override
	public void refreshData(int type, int selitem) {
		
	}

	@Override
	public void clickDelete(ShowInfo showInfo) {
		
	}

	@Override
	public void clickEdit(ShowInfo showInfo) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PackageUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void deletePackage(PackageInfo packageInfo) {
		// The list is searched only when it is non-empty and the incoming package has a non-empty
		// id; otherwise only the visibility and adapter update below runs.
		if(this.communityList!=null&&!StringUtil.isEmpty(packageInfo.getPackage_id())&&communityList!=null&&communityList.size()>0){
			PackageInfo temp=null;
			// Only the first entry with an equal package id is found. It is removed after the loop
			// ends, because removing from an ArrayList while a for-each iterates it throws
			// ConcurrentModificationException.
			for(PackageInfo tempPackage:this.communityList){
				if(tempPackage!=null&&!StringUtil.isEmpty(tempPackage.getPackage_id())&&tempPackage.getPackage_id().equals(packageInfo.getPackage_id())){
					temp=tempPackage;
					break;
				}
			}
			if(temp!=null){
				this.communityList.remove(temp);
			}
		}
		// After a removal the list may be empty, in which case the view is hidden instead of
		// refreshing the adapter.
		if(communityList!=null&&communityList.size()>0){
			listview_circle.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		}else{
			listview_circle.setVisibility(View.GONE);
		}
	}

	@Override
	public void modifyPackage(PackageInfo packageInfo) {
		if(this.communityList!=null&&!StringUtil.isEmpty(packageInfo.getPackage_id())&&communityList!=null&&communityList.size()>0){
			PackageInfo temp=null;
			// An index loop is used so the matched entry can be replaced in place with set(),
			// keeping its position in the list. Only the first match is replaced.
			for(int i=0;i<this.communityList.size();i++){
				temp=this.communityList.get(i);
				if(temp!=null&&!StringUtil.isEmpty(temp.getPackage_id())&&temp.getPackage_id().equals(packageInfo.getPackage_id())){
					this.communityList.set(i, packageInfo);
					break;
				}
			}
		}
		if(communityList!=null&&communityList.size()>0){
			listview_circle.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(communityList);
			eventAdapter.notifyDataSetChanged();
		}else{
			listview_circle.setVisibility(View.GONE);
		}
	}

	@Override
	public void addPackage(PackageInfo packageInfo) {
		
	}

}
