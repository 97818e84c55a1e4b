/*
 * Shows the user's sent packages in a pull-to-refresh list, fetched from the server page by page,
 * and lets each row resend or forward its package. refresh resets pageIndex to 0 and reloads;
 * loadMore advances pageIndex and appends the next page. Both go through getDateList, whose
 * success handler clears the shared communityList only for index 0 and hands the list to the
 * adapter. From setListener until onDestroy the activity also listens to CommunityUserSubject and
 * reloads from page 0 whenever a circle is added or edited or a refresh is signalled. Row buttons
 * call back through IPackageViewNew, which this activity passes to the adapter.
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
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityObserver;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 发件列表
 */
public class CloudTransceiverSendPackagesListActivity extends PBaseActivity implements CommunityObserver,IPackageViewNew {

    /**
     * refresh stores MODE_REFRESH in mode and loadMore stores MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;// /< 初始化模式
    public static final int MODE_REFRESH = MODE_INIT + 1;// /< 刷新模式

    public static final int MODE_LOADMORE = MODE_REFRESH + 1;// /< 加载更多模式
    private int mode;

    /**
     * Item count reported by the server, updated only from responses that carry at least one item;
     * hasMore compares the loaded size against it.
     */
    private int total;

    private int pageCount = 20;
    /**
     * Zero-based page that getDateList requests; refresh resets it to 0 and loadMore increments it
     * before each request.
     */
    private int pageIndex = 0;
    private SendPackagesListAdapter communityAdapter;
    /**
     * The same list instance is given to the adapter at construction and again through
     * setDatalist, and responses clear or append to it in place.
     */
    private ArrayList<PackageInfo> communityList = new ArrayList<PackageInfo>();
    private PackageInfo packageInfo;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CloudTransceiverSendPackagesListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_cloud_transceiver_send_packages;
    }

    @Override
    protected void findViews() {
        findTitleView();
        listview_circle = (PullToRefreshListView) findViewById(R.id.listview_circle);// /< 列表视图
        communityAdapter = new SendPackagesListAdapter(this, communityList,this);
        listview_circle.setAdapter(communityAdapter);
    }

    @Override
    protected void setListener() {

       
        listview_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
                loadMore();
            }
        });

        // This registration is matched by the unregister call in onDestroy, so notifications stop
        // once the screen is destroyed.
        CommunityUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_193));
        refresh();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // pageIndex is incremented before the request so that getDateList asks for the next page;
        // for the second page, index is 1 and count is (1 + 1) * 20 = 40, the number of rows up to
        // and including that page.
        int index = ++pageIndex;
        int count = pageIndex + 1;
        count *= pageCount;
        getDateList(count, index);
    }

    protected boolean hasMore() {
        if ( communityList == null ) {
            return false;
        } else {
            return communityList.size() < this.total;
        }
    }

    private void getDateList(final int count, final int index) {
        RequestParams params = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The request is built from the pageIndex and pageCount fields rather than the count and
        // index arguments, so pageIndex has to be set before this call.
        SpaceHttpRequest.getInstance().cloudTransceiverGetSendPackages( this , uuid ,  pageIndex, pageCount, 0, new SpaceHttpHandler<PackageListResultBean>(this) {
            @Override
            public void onGetDataSuccess(PackageListResultBean stringBean ) {
                // Ends the pull indicator first, so it stops even when the response has no items.
                listview_circle.onRefreshComplete();
                listview_circle.setVisibility( View.VISIBLE );

                // Only a first-page response clears the list; later pages append, so refresh must
                // request index 0.
                if ( index == 0 ) {
                    if ( communityList != null && communityList.size() > 0 ) {
                        communityList.clear();
                    }
                }


                // A null or empty response leaves total and the adapter unchanged; after a
                // first-page clear, the code below hides the list instead.
                if(stringBean != null && stringBean.list != null && stringBean.list.size() > 0){
                    total = stringBean.total;
                    communityList.addAll(stringBean.list);
                    communityAdapter.setDatalist(communityList);
                    communityAdapter.notifyDataSetChanged();

                }

                // Hides the list when nothing is loaded, for example when a refresh returns no
                // packages.
                if (communityList != null && communityList.size() > 0) {
                    listview_circle.setVisibility(View.VISIBLE);
                } else {
                    listview_circle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // Timeouts and failures only end the pull indicator, and the list keeps its
                // current rows.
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
        // Page 0 makes getDateList clear the list before filling it, so a refresh replaces the
        // rows instead of appending to them.
        this.pageIndex = 0;
        int count = pageIndex + 1;
        count *= pageCount;
        int index = 0;
        getDateList(count, index);
    }

    /**
     * 添加圈子 更新列表
     * 
     * @param data
     */
    @Override
    public void addCommunity( CommunityBean data ) {
        refresh();
    }

    /**
     * 编辑圈子 更新列表
     * 
     * @param data
     */
    @Override
    public void modifyCommunity( CommunityBean data ) {
        refresh();
    }

   
    @Override
    public void deleteCommunity( CommunityBean data ) {
    }

    @Override
    public void refreshCommunity() {
        refresh();
    }

    @Override
    public void clickResend(PackageInfo package_bean) {
        if(package_bean != null){
            packageInfo = package_bean;
            cloudTransceiverReSendPackage(package_bean);
        }
    }

    @Override
    public void clickReceive(PackageInfo PackageInfo) {
    }

    @Override
    public void clickAddFriend(PackageInfo PackageInfo) {
    }

    @Override
    public void clickTransfer(PackageInfo package_bean) {
        if(package_bean != null){
            packageInfo = package_bean;
            // Opens SendPackagesActivity with this package and the flag 1.
            SendPackagesActivity.actionStart(this, package_bean, 1);
        }
    }

    @Override
    public void clickDelete(PackageInfo package_bean) {
        if(package_bean != null){
            packageInfo = package_bean;

        }
    }

    /**
     *重发包裹
     * @param package_bean
     */
    private void cloudTransceiverReSendPackage(PackageInfo package_bean){
        // Rows without a package id are skipped. Status 0 counts as success and shows a toast; any
        // other status opens DialogNewActivity with the server's message, or with a fixed failure
        // text when the message is empty.
        if(package_bean != null && !StringUtil.isEmpty(package_bean.getPackage_id())){
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().cloudTransceiverReSendPackage(this,uuid, package_bean.getPackage_id(), new SpaceHttpHandler<BaseBean>(this,true) {
                @Override
                public void onGetDataSuccess(BaseBean result) {
                    if(result.getStatus() == 0){
                        SpaceUtils.showToast(CloudTransceiverSendPackagesListActivity.this.getContext(),"重发成功");
                    }else if(!StringUtil.isEmpty(result.getMessage())){
                        DialogNewActivity.actionStart(CloudTransceiverSendPackagesListActivity.this.getApplicationContext(),result.getMessage());
                    }else {
                        DialogNewActivity.actionStart(CloudTransceiverSendPackagesListActivity.this.getApplicationContext(),"重发失败");
                    }

                }

            });
        }
    }



    // /< 列表视图
    private PullToRefreshListView listview_circle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommunityUserSubject.getInstance().unregisterDataSubject(this);
    }

}
