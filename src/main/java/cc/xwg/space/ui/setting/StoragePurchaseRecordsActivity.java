/*
 * Paged list of storage orders in a pull-to-refresh list. initData, pull-down and pull-up all go
 * through getStorageOrderList, which asks for page pageIndex of pageCount rows. The mode field is
 * set just before each request. In the callback it decides whether the page replaces datas or
 * extends it, and whether the request shows its loading indicator. After each onGetDataSuccess the
 * pull mode is reset, so pull-up is offered only when the list ends on a full page.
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
import cc.xwg.space.adapter.StoragePurchaseListAdapter;
import cc.xwg.space.bean.StorageOrderBean;
import cc.xwg.space.bean.StrageOrderListResultBean;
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

/**
 * 存储空间的购买记录：分页列出存储订单（与流量购买记录同一界面结构）。
 */
public class StoragePurchaseRecordsActivity extends PBaseActivity {
    private StoragePurchaseListAdapter adapter;
    //存储订单数据
    private List<StorageOrderBean> datas = new ArrayList<>();
    PullToRefreshListView lvList;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * The callback reads this field itself, not a copy, so it sees whatever value the most recent
     * request set.
     */
    public int mode;
    private int pageCount = 20;
    /**
     * Zero-based page number sent with the request. loadMore advances it before asking, and a
     * failed load-more steps it back.
     */
    private int pageIndex = 0;

    public static void actionStart(Context mContext) {
        mContext.startActivity(new Intent(mContext, StoragePurchaseRecordsActivity.class));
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
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_list_head_traffic_order, null);
        lvList.getRefreshableView().addHeaderView(headView);
    }

    @Override
    protected void setListener() {
        lvList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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
        setTitleCenterText(getString(R.string.str_space_745));
        adapter = new StoragePurchaseListAdapter(this, datas);
        lvList.setAdapter(adapter);
        mode = MODE_INIT;
        pageIndex = 0;
        getStorageOrderList();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getStorageOrderList();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getStorageOrderList();
    }

    /**
     * 获取存储订单列表（第 pageIndex 页，每页 pageCount 条）
     */
    private void getStorageOrderList() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().getStorageOrderList(getContext(), uuid, pageIndex, pageCount,
                new SpaceHttpHandler<StrageOrderListResultBean>(getContext(), mode == MODE_INIT) {

            @Override
            public void onGetDataSuccess(StrageOrderListResultBean result) {
                // The pull animation is ended whatever the result is.
                lvList.onRefreshComplete();
                if (null != result && result.getStatus() == 0) {
                    // Init and refresh replace the list, while load-more appends. For example,
                    // page 1 adds rows 21 to 40 after the first 20.
                    if (mode != MODE_LOADMORE) {
                        datas.clear();
                    }
                    if (result.list != null) {
                        datas.addAll(result.list);
                    }
                    adapter.notifyDataSetChanged();
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "获取购买记录失败");
                }
                // 满页时还可上拉加载
                if (datas.size() > 0 && datas.size() % pageCount == 0) {
                    lvList.setMode(Mode.BOTH);
                } else {
                    lvList.setMode(Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Undoes the advance made by loadMore so the same page is asked for next time. The
                // pageIndex > 0 check keeps the index from going negative.
                if (mode == MODE_LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }
                lvList.onRefreshComplete();
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_timeout));
            }

            @Override
            public void onNetWorkFailure() {
                if (mode == MODE_LOADMORE && pageIndex > 0) {
                    pageIndex--;
                }
                lvList.onRefreshComplete();
                SpaceUtils.showToast(getContext(), getContext().getString(R.string.str_network_fail));
            }
        });
    }
}
