/*
 * Shows the per-time detail list kept in SpaceApplication's shared time_details list. A list
 * header appears only when that list has entries. findViews must run before setListener and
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
import cc.xwg.space.adapter.TrafficPackageDateListAdapter;
import cc.xwg.space.bean.ResourcesTimeDetailBean;
import cc.xwg.space.bean.TrafficUsageLogBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量使用详情
 */
public class TrafficStatistics2Activity extends PBaseActivity implements View.OnClickListener {

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	public int mode;

	private PullToRefreshListView lvList;
	private TrafficPackageDateListAdapter adapter;
	/**
	 * Page size; hasMore compares result sizes against it.
	 */
	private int pageCount = 20;
	private int pageIndex = 0;
	//头部布局
	private View header;

	/**
	 * Starts as an empty list so the adapter has data before the shared list is attached.
	 */
	private List<ResourcesTimeDetailBean> datas = new ArrayList<ResourcesTimeDetailBean>();

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, TrafficStatistics2Activity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_traffic_statistics_2;
	}

	@Override
	protected void findViews() {
		findTitleView();
		lvList = (PullToRefreshListView) findViewById(R.id.lvList);
		lvList.setPullToRefreshEnabled(false);
		// Inflated here but attached in initData only when there is data, so an empty screen shows
		// no header.
		header = LayoutInflater.from(TrafficStatistics2Activity.this).inflate(R.layout.layout_list_head_traffic_statics_2,null);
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

		// The adapter is set with the empty list first, so the list always has an adapter even
		// when no shared data exists.
		adapter = new TrafficPackageDateListAdapter(this, datas);
		lvList.setAdapter(adapter);
		if(SpaceApplication.getInstance().time_details!=null&&SpaceApplication.getInstance().time_details.size()>0){
			lvList.getRefreshableView().addHeaderView(header);
			// From here on, datas and the application's time_details are the same list object. The
			// raw cast below requires that list to be an ArrayList at runtime.
			datas = SpaceApplication.getInstance().time_details;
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
	 * Example with pageCount 20: null gives false, 15 gives false, 20 or 40 gives true, and 25
	 * gives false, because only a size that is an exact multiple of 20 and at least 20 suggests a
	 * further page.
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
