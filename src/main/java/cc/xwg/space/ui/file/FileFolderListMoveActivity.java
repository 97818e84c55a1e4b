/*
 * Lists the user's document folders page by page in a pull-to-refresh list and, when started for a
 * result, returns the tapped folder. initData, pull-down and pull-up each set mode and pageIndex
 * before calling getDateList. The response callbacks then read mode to decide whether to replace
 * or append rows and, on failure, whether to undo a page step. datas is the one list the adapter
 * also holds. The folder management callbacks from IDocumentViewNew are left empty.
 */
package cc.xwg.space.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 移动、复制文件时选择目标文件夹：列出文档文件夹，"isResult" 为 true 时点中的文件夹以 "data" 返回。
 * "from" 为 "from_work_detail" 时标题为"复制到"，否则为"移动到"。
 */
public class FileFolderListMoveActivity extends PBaseActivity implements AdapterView.OnItemClickListener, IDocumentViewNew {
    /**
     * Which kind of load is in flight; MODE_INIT is the only mode for which true is passed as the
     * handler's second argument.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    public int mode;

    private PullToRefreshListView pListView;
    private FileFolderList2Adapter adapter;
    private List<FileFolderBean> datas = new ArrayList<FileFolderBean>();
    /**
     * Sent as pagesize; a reply with fewer folders than this is treated as the last page.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number sent as p; refresh resets it to 0 and loadMore increments it before
     * the request goes out.
     */
    private int pageIndex = 0;
    private boolean isResult;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_file_folder_list_move;
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The adapter receives the same datas object that the success callback later clears and
        // refills.
        adapter = new FileFolderList2Adapter(this, datas, this, true);
        pListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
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
        pListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        String from = getIntent().getStringExtra("from");
        if (!StringUtil.isEmpty(from) && from.equals("from_work_detail")) {
            setTitleCenterText("复制到");
        } else {
            setTitleCenterText("移动到");
        }
        // When isResult is false, tapping a folder does nothing.
        isResult = getIntent().getBooleanExtra("isResult", false);
        mode = MODE_INIT;
        getDateList();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList();
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // Incremented before the request, so a failed load must step it back; for example 2
        // becomes 3, a timeout restores 2, and the next pull-up asks for page 3 again.
        pageIndex++;
        getDateList();
    }

    /** 取文件夹列表（分页） */
    private void getDateList() {
        RequestParams params = new RequestParams();
        // Without login info the uuid parameter is left out, but the request is still sent.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        SpaceClient.getInstance().post(this, "https://space.example/Api/Filefolder/get_list", params,
                new SpaceHttpHandler2<List<FileFolderBean>>(this, mode == MODE_INIT) {

                    @Override
                    public List<FileFolderBean> analysisResout(String result) {
                        try {
                            List<FileFolderBean> list = new ArrayList<FileFolderBean>();
                            JSONObject jsonObject = new JSONObject(result);
                            // Any status other than 0 yields an empty list; only a parse error
                            // returns null.
                            if (jsonObject.getInt("status") == 0) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(new Gson().fromJson(array.getJSONObject(i).toString(), FileFolderBean.class));
                                }
                            }
                            return list;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        pListView.onRefreshComplete();
                        // Undo loadMore's increment so pageIndex again names the last page
                        // actually shown.
                        if (mode == MODE_LOADMORE) pageIndex--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        if (mode == MODE_LOADMORE) pageIndex--;
                    }

                    @Override
                    public void onGetDataSuccess(List<FileFolderBean> list) {
                        pListView.onRefreshComplete();
                        // Initial load and refresh replace the rows; load-more appends them to the
                        // ones already shown.
                        if (mode != MODE_LOADMORE) {
                            datas.clear();
                        }
                        if (list != null) {
                            datas.addAll(list);
                        }
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        // 满一页才可上拉加载更多
                        if (list == null || list.size() < pageCount) {
                            // With pageCount 20, a reply of 7 folders or a null list leaves only
                            // pull-down; a full 20 enables both directions.
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                });
    }

    /**
     * 选中的文件夹以 "data" 返回（RESULT_OK）并关闭；位置经过下拉列表，含表头行。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition resolves the position through the list's own adapter, so no manual
        // offset into datas is needed; any item that is not a FileFolderBean is ignored.
        Object item = parent.getItemAtPosition(position);
        if (isResult && item instanceof FileFolderBean) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", (FileFolderBean) item));
            finish();
        }
    }

    // 选择文件夹时不显示文件夹的管理菜单，下面的回调不会被调用
    @Override
    public void clickFileManage(FileFolderBean folderBean) {
    }

    @Override
    public void clickDelete(FileFolderBean folderBean) {
    }

    @Override
    public void clickEdit(FileFolderBean folderBean) {
    }

    @Override
    public void clickShow(FileFolderBean folderBean) {
    }

    @Override
    public void clickUpload(FileFolderBean folderBean) {
    }

    @Override
    public void clickMarkAll(FileFolderBean folderBean) {
    }

    @Override
    public void clickMarkAllClear(FileFolderBean folderBean) {
    }

    @Override
    public void clickSubject(FileFolderBean folderBean) {
    }
}
