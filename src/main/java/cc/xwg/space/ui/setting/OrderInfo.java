/*
 * Shows the logged-in user's billing records in a pull-to-refresh list, ten rows per page. A
 * refresh asks for page 1 and a pull-up asks for currentPage. The HTTP callback turns each outcome
 * into a message for mHandler, which either swaps in or appends rows, advances currentPage, and
 * switches between the list and the tip text. The mode field is shared by both sides, so a reply
 * is applied only if it matches the kind of the latest request.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.OrderInfoAdapter;
import cc.xwg.space.bean.OrderRecordInfo;
import cc.xwg.space.bean.OrderRecordInfoRec;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo extends PBaseActivity {

	/**
	 * Rows given to the adapter; a refresh replaces this with the response's list and a load-more
	 * appends to it.
	 */
	private List<OrderRecordInfo> mDatas;
	private PullToRefreshListView mListView;
	private OrderInfoAdapter mAdapter;
	public final static int MODE_REFRESH = 1;
	public final static int MODE_LOADMORE = 2;
	/**
	 * Kind of the most recent request; handleMessage drops data replies whose arg1 differs, so a
	 * late refresh reply is not appended during a load-more.
	 */
	public int mode;
	private TextView tvTip;
	private LinearLayout ll;

	private final int WHAT_GET_DATA = 0;
	private final int WHAT_NO_DATA = 1;
	private final int WHAT_GET_NO = 2;
	private final int WHAT_GET_FAIL = 3;

	/**
	 * Next page to request on load-more: set to 2 when a refresh succeeds and incremented on each
	 * load-more success, e.g. 1, then 2 after the first page, then 3 after one load-more.
	 */
	private int currentPage = 1;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_order_info;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleBack.setText("账单信息");

		tvTip = (TextView) findViewById(R.id.tip);
		ll = (LinearLayout) findViewById(R.id.orderlist_ll);
		mListView = (PullToRefreshListView) findViewById(R.id.orderlist);
		ListView listView = mListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		mAdapter = new OrderInfoAdapter(this);
		mListView.setAdapter(mAdapter);
		// Only pull-down at first; handleMessage enables pull-up once a page has arrived.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mDatas = new ArrayList<OrderRecordInfo>();

		tvTip.setText("正在加载数据---");
		// 第一次进入直接去网络上拿数据
		mode = MODE_REFRESH;
		getListData(1, 10, mode);
	}

	@Override
	protected void setListener() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		// Tapping the tip retries from page 1, which covers the empty and failed states where the
		// list is hidden.
		tvTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	private void refresh() {
		mode = MODE_REFRESH;
		getListData(1, 10, mode);
		// Pull-up stays off until new data comes back.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * Requests one page and reports the outcome to mHandler. A non-empty row list goes out as
	 * WHAT_GET_DATA with this request's mode in arg1. A zero count or an empty list gives
	 * WHAT_NO_DATA while currentPage is 1 and WHAT_GET_NO otherwise. Network failure and timeout
	 * both give WHAT_GET_FAIL.
	 */
	private void getListData(int currentPageIndex, int countPerPage, final int mode) {
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		SpaceHttpRequest.getInstance().getOrderRecordList(this, uuid, currentPageIndex, countPerPage,
				new SpaceHttpHandler<OrderRecordInfoRec>(this, false) {
					@Override
					public void onGetDataSuccess(OrderRecordInfoRec orderList) {
						// Ends the refresh spinner before branching, so every success outcome
						// stops it.
						mListView.onRefreshComplete();
						if (orderList != null) {
							if (orderList.getCount() == 0) {
								if (currentPage == 1) {
									mHandler.sendEmptyMessage(WHAT_NO_DATA);
								} else {
									mHandler.sendEmptyMessage(WHAT_GET_NO);
								}
								return;
							}
							List<OrderRecordInfo> datas = orderList.getRow();
							if (datas != null && datas.size() > 0) {
								Message.obtain(mHandler, WHAT_GET_DATA, mode, 0, datas).sendToTarget();
								return;
							}
						}
						// Reached for a null response or a null or empty row list.
						if (currentPage == 1) {
							mHandler.sendEmptyMessage(WHAT_NO_DATA);
						} else {
							mHandler.sendEmptyMessage(WHAT_GET_NO);
						}
					}

					@Override
					public void onNetWorkFailure() {
						mHandler.sendEmptyMessage(WHAT_GET_FAIL);
					}

					@Override
					public void onNetWorkTimeOut() {
						mHandler.sendEmptyMessage(WHAT_GET_FAIL);
					}
				});
	}

	private void loadMore() {
		mode = MODE_LOADMORE;
		// Keeps both pull directions active while the next page loads.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		getListData(currentPage, 10, mode);
	}

	/**
	 * Applies request results to the views; each view change that follows a request goes through
	 * one of these messages.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_DATA:
				ll.setVisibility(View.VISIBLE);
				tvTip.setVisibility(View.GONE);
				// Data from a request whose kind no longer matches mode is discarded.
				if (msg.arg1 == mode) {
					@SuppressWarnings("unchecked")
					List<OrderRecordInfo> temp = (List<OrderRecordInfo>) msg.obj;
					if (mode == MODE_REFRESH) {
						mDatas = temp;
						mAdapter.setData(mDatas);
						currentPage = 2;
					} else if (mode == MODE_LOADMORE) {
						mDatas.addAll(temp);
						mAdapter.setData(mDatas);
						currentPage++;
					}
					// Pull-up is enabled now that at least one page is shown.
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			case WHAT_NO_DATA:
				tvTip.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
				tvTip.setText("暂无数据");
				break;
			case WHAT_GET_NO:
				// With rows already shown, the end of the list is signalled by a toast; otherwise
				// only the tip text changes.
				if (ll.getVisibility() == View.VISIBLE) {
					SpaceUtils.showToast(OrderInfo.this, "没有更多数据");
				} else {
					tvTip.setText("暂无数据");
				}

				break;
			case WHAT_GET_FAIL:
				// Same split: a toast over an existing list, a retry hint in the tip when no list
				// is shown.
				if (ll.getVisibility() == View.VISIBLE) {
					mListView.onRefreshComplete();
					SpaceUtils.showToast(OrderInfo.this, "网络加载失败");
				} else {
					mListView.onRefreshComplete();
					tvTip.setText("网络加载失败 , 请重试");
				}
				break;
			default:
				break;
			}
		}
	};
}
