/*
 * Shows a pull-to-refresh list of the logged-in user's traffic package orders, with a fixed header
 * row above the entries. The base activity hooks run in order: they inflate the layout, find the
 * list and add the header, attach the pull listeners, and finally bind the adapter to the shared
 * datas list and trigger the first refresh. Pull-down and pull-up both go through
 * getTrafficOrderList, and the mode field records which one is in flight so the response callback
 * knows whether to replace the rows or append to them. After each successful response, hasMore
 * decides whether pull-up loading stays enabled.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.TrafficPackagePurchaseListAdapter;
import cc.xwg.space.bean.TrafficOrderBean;
import cc.xwg.space.bean.TrafficOrderListResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TrafficPackagePurchaseRecordsActivity extends PBaseActivity {
    private TrafficPackagePurchaseListAdapter adapter;
    //流量订单数据
    private List<TrafficOrderBean> datas = new ArrayList<>();
    PullToRefreshListView lvList;


    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Written just before each request and read inside the asynchronous callback, so it reflects
     * the most recent pull when the response arrives.
     */
    public int mode;
    /**
     * Page size; hasMore also uses it, so changing it changes when pull-up loading is offered.
     */
    private int pageCount = 20;
    private int pageIndex = 0;

    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, TrafficPackagePurchaseRecordsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_traffic_package_purchase_records;
    }

    @Override
    protected void findViews() {
        findTitleView();

        lvList = (PullToRefreshListView) findViewById(R.id.lvList);
        //添加头部信息
        View headView = LayoutInflater.from(this)
                .inflate(R.layout.layout_list_head_traffic_order, null);
        lvList.getRefreshableView().addHeaderView(headView);
    }

    @Override
    protected void setListener() {
        lvList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //获取最新的列表数据
                refresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //加载更多
                loadMore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_745));

        adapter = new TrafficPackagePurchaseListAdapter(this, datas);
        lvList.setAdapter(adapter);
        refresh();
    }

    private void refresh() {
        // Resets to the first page; with a page size of 20 this requests with the arguments 0 and
        // 20.
        mode = MODE_REFRESH;
        pageIndex = 0;
        int start = pageIndex * pageCount;
        getTrafficOrderList(start, pageCount + start);
    }


    private void loadMore() {
        // The page counter advances on each pull-up, so the first load-more passes 1 as the first
        // argument and the page size 20 as the second.
        mode = MODE_LOADMORE;

        pageIndex++;
        getTrafficOrderList(pageIndex, pageCount);
    }

    /**
     * 获取流量列表
     *
     * @param start
     * @param offset
     */
    private void getTrafficOrderList(int start, int offset) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getTrafficOrderList(getContext(), uuid, start, offset, new SpaceHttpHandler<TrafficOrderListResultBean>(getContext(), mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(TrafficOrderListResultBean result) {
                // Stops the pull indicator before the result is inspected, so it does not stay
                // spinning whatever the outcome.
                lvList.onRefreshComplete();
                if (null != result && result.getStatus() == 0) {
                    // A successful but empty list changes nothing: on a refresh the old rows are
                    // not cleared, and on load-more nothing is appended.
                    if (result.list != null && result.list.size() > 0) {
                        if (mode == MODE_LOADMORE) {
                            datas.addAll(result.list);
                            adapter.notifyDataSetChanged();
                        } else {
                            datas.clear();
                            datas.addAll(result.list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A server message is preferred; a null result or a blank message falls back
                    // to a fixed failure text.
                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "获取购买记录失败");
                    }
                }


                // With no rows at all, neither visibility nor pull mode is touched, so the list
                // keeps whatever state the layout gave it.
                if (datas != null && datas.size() > 0) {
                    lvList.setVisibility(View.VISIBLE);
                    if (!hasMore(datas)) {
                        // Allowing only pull-from-start removes pull-up, so no further page is
                        // requested once the data looks exhausted.
                        lvList.setMode(Mode.PULL_FROM_START);
                    } else {
                        lvList.setMode(Mode.BOTH);
                    }
                }
            }

            /**
             * @category 网络超时
             */
            @Override
            public void onNetWorkTimeOut() {
                lvList.onRefreshComplete();
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
            }

            /**
             * @category 网络失败
             */
            @Override
            public void onNetWorkFailure() {
                lvList.onRefreshComplete();
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
            }
        });
    }

    /**
     * Reports more data only when the list holds a whole number of pages: with a page size of 20,
     * 40 rows gives true, while 45, 19 or null gives false. A last page of exactly 20 rows
     * therefore still reports more.
     */
    protected boolean hasMore(List<TrafficOrderBean> datas) {
        if (datas == null) {
            return false;
        }
        if (datas.size() < pageCount) {
            return false;
        } else if (datas.size() % pageCount == 0) {
            return true;
        } else {
            return false;
        }
    }
}
