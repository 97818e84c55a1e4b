/*
 * Loads the works inside one work folder page by page and opens a work's detail page on tap. Four
 * triggers set the shared mode and pageIndex fields and then call getDateList: initData,
 * pull-down, returning to the page, and pull-up. getDateList's success callback reads mode to
 * decide whether to replace or append to datas. It compares the server's total with the loaded
 * rows to decide whether pull-up stays enabled. On timeout or network failure, a load-more rolls
 * pageIndex back, so the same page is requested again.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkListResult;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.workNew.WorkDataList2Adapter;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑夹里的作品：按 workfolder_id 分页取作品列表，点一项进作品详情。
 */
public class WorkListActivity extends PBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * mode records why the current request was made. Only MODE_LOADMORE keeps the existing rows,
     * and only MODE_INIT passes true to the response handler.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private PullToRefreshListView pListView;
    private WorkDataList2Adapter adapter;
    private List<WorkInfoNew> datas = new ArrayList<WorkInfoNew>();
    private WorkFolderBean folderInfo;
    /**
     * Rows per request, sent as pagesize. Together with the zero-based pageIndex, sent as p, it
     * fixes which slice the server returns.
     */
    private int pageCount = 20;
    private int pageIndex = 0;
    /**
     * Total number of works the server reports for the folder. It is compared with datas.size() to
     * tell whether more pages exist.
     */
    private int dataCount;
    public int mode;

    public static void actionStart(Activity activity, WorkFolderBean folderInfo) {
        activity.startActivity(new Intent(activity, WorkListActivity.class).putExtra("data", folderInfo));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_list_new3;
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        adapter = new WorkDataList2Adapter(this, datas);
        pListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        folderInfo = (WorkFolderBean) getIntent().getSerializableExtra("data");
        if (folderInfo != null && !StringUtil.isEmpty(folderInfo.getTitle())) {
            setTitleCenterText(folderInfo.getTitle());
        }
        mode = MODE_INIT;
        getDateList();
    }

    /**
     * Returning to this page, for example from a work's detail page, reloads the first page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        // Resetting to page 0 matters because the success callback clears datas for every mode
        // except load-more.
        pageIndex = 0;
        getDateList();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The index is raised before the request; the failure callbacks lower it again.
        pageIndex++;
        getDateList();
    }

    /**
     * 取专辑夹里第 pageIndex 页的作品
     */
    private void getDateList() {
        // Without a folder id there is nothing to fetch. onRefreshComplete still runs, so a
        // started pull gesture does not stay in its loading state.
        if (folderInfo == null || StringUtil.isEmpty(folderInfo.getWorkfolder_id())) {
            pListView.onRefreshComplete();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("workfolder_id", folderInfo.getWorkfolder_id());
        params.put("p", pageIndex);
        params.put("pagesize", pageCount);
        SpaceClient.getInstance().post(this, ConstantsUrl.GET_WORK_LIST, params,
                new SpaceHttpHandler<WorkListResult>(this, mode == MODE_INIT) {

                    @Override
                    public void onGetDataSuccess(WorkListResult result) {
                        // The refresh indicator is stopped first, on every success path, including
                        // error replies.
                        pListView.onRefreshComplete();
                        if (result != null && result.getStatus() == 0) {
                            if (mode != MODE_LOADMORE) {
                                datas.clear();
                            }
                            if (result.list != null) {
                                datas.addAll(result.list);
                            }
                            dataCount = result.total;
                            adapter.notifyDataSetChanged();
                            // Pull-up stays on only while rows are missing. With a total of 45 and
                            // 20 per page: page 0 gives 20 rows (BOTH) and page 1 gives 40 (BOTH).
                            // Page 2 gives 45, so only pull-down remains.
                            pListView.setMode(datas.size() < dataCount ? Mode.BOTH : Mode.PULL_FROM_START);
                        } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "获取作品失败");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        // Undoes the increment from loadMore, so the next pull-up requests the
                        // same page; the pageIndex > 0 check keeps the index from going negative.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        pListView.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        // Same rollback as on timeout, for a failed connection.
                        if (mode == MODE_LOADMORE && pageIndex > 0) {
                            pageIndex--;
                        }
                        pListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Positions that do not hold a WorkInfoNew are ignored.
        if (item instanceof WorkInfoNew) {
            WorkDetailNew2Activity.actionStart(this, (WorkInfoNew) item);
        }
    }
}
