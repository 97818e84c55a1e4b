/*
 * Shows the per-package detail list kept in SpaceApplication's shared package_details list, with
 * the same structure as the time-detail screen but a different adapter and header layout. The
 * header is added only when that list has entries. findViews must run before setListener and
 * initData, because both use lvList. hasMore decides from a result size whether another page of
 * pageCount rows could follow.
 */
package cc.xwg.space.ui.cloudResources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.TrafficPackageStaticsListAdapter;
import cc.xwg.space.bean.ResourcesPackageDetailBean;
import cc.xwg.space.bean.TrafficUsageLogBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量流量详情
 */
public class TrafficStatistics3Activity extends PBaseActivity implements View.OnClickListener {

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	public int mode;

	private PullToRefreshListView lvList;
	private TrafficPackageStaticsListAdapter adapter;
	/**
	 * Page size; hasMore compares result sizes against it.
	 */
	private int pageCount = 20;
	private int pageIndex = 0;
	/**
	 * Header from layout_list_head_traffic_statics_3, added to the list only when package_details
	 * is non-empty.
	 */
	private View header;

	/**
	 * Starts as an empty list so the adapter has data before the shared list is attached.
	 */
	private List<ResourcesPackageDetailBean> datas = new ArrayList<ResourcesPackageDetailBean>();

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, TrafficStatistics3Activity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_traffic_statistics_3;
	}

	@Override
	protected void findViews() {
		findTitleView();
		lvList = (PullToRefreshListView) findViewById(R.id.lvList);
		lvList.setPullToRefreshEnabled(false);
		header = LayoutInflater.from(TrafficStatistics3Activity.this).inflate(R.layout.layout_list_head_traffic_statics_3,null);
	}

	@Override
	protected void setListener() {
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
	public void onClick(View v) {

	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_space_1014));

		// The adapter is attached first with the empty list, so the screen still works when no
		// package details exist.
		adapter = new TrafficPackageStaticsListAdapter(this, datas);
		lvList.setAdapter(adapter);
		if(SpaceApplication.getInstance().package_details!=null&&SpaceApplication.getInstance().package_details.size()>0){
			lvList.getRefreshableView().addHeaderView(header);
			// datas now refers to the same list object as the application's package_details. The
			// raw cast below requires it to be an ArrayList at runtime.
			datas = SpaceApplication.getInstance().package_details;
			adapter.setDataList((ArrayList) datas);
			adapter.notifyDataSetChanged();
		}

	}

	private void refresh() {
	}

	private void loadMore() {
	}

	private void getTrafficUsageLog(final int startRow, final int pageSize) {
		SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceApplication.getInstance().getLoginInfo().getSuid();
		DateUtil.getNowDateString();
	}

	/**
	 * Works on a list passed in, not on datas. With pageCount 20: null or 19 gives false, 20 or 60
	 * gives true, and 30 gives false, since 30 is not a multiple of 20.
	 */
	protected boolean hasMore(List<TrafficUsageLogBean> logs) {
		if (logs == null) {
			return false;
		} else if (logs.size() < pageCount) {
			return false;
		} else if (logs.size() % pageCount == 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
