/*
 * Shows a list of works found by a search and opens a work's detail page when a row is tapped.
 * initData picks the source. If the caller already left results in the application-wide work_list,
 * showResult displays them directly. Otherwise search posts the timestamp, tag and mark filters,
 * and showResult displays the response. Both paths end in showResult, which refills the datas list
 * the adapter was built on, so the list view and the count text stay in step.
 */
package cc.xwg.space.ui.workNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkInfoNewListResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.workfolder.WorkDetailNew2Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品搜索结果：搜索页把查到的作品放在 SpaceApplication.work_list 后打开本页；
 * 没有结果列表时（如从作品列表页的搜索栏进入）按传入的条件（可为空）自己查一次。点条目进入作品详情。
 */
public class WorkListSearchActivity extends PBaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;
    private TextView tv_result;
    private WorkDataList2Adapter adapter;
    /**
     * The adapter keeps a reference to this list, so it is refilled in place and never replaced.
     */
    private List<WorkInfoNew> datas = new ArrayList<WorkInfoNew>();
    private String timestamp;
    private String tags;
    private boolean ismark;

    public static void actionStart(Context context, String timestamp, String tag, boolean ismarked) {
        Intent intent = new Intent(context, WorkListSearchActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("tag", tag);
        intent.putExtra("is_mark", ismarked);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_list_search;
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        tv_result = (TextView) findViewById(R.id.tv_result);
        // Pull gestures are turned off: the page shows one result set and never pages or
        // refreshes.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new WorkDataList2Adapter(this, datas);
        adapter.setFromSearch(true);
        pListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        pListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("作品");
        timestamp = getIntent().getStringExtra("timestamp");
        tags = getIntent().getStringExtra("tag");
        ismark = getIntent().getBooleanExtra("is_mark", false);
        // actionStart always puts a "timestamp" extra, even when its value is null. For launches
        // through it, the choice therefore rests only on whether work_list is set.
        if (getIntent().hasExtra("timestamp") && SpaceApplication.getInstance().work_list != null) {
            showResult(SpaceApplication.getInstance().work_list);
        } else {
            search();
        }
    }

    private void showResult(List<WorkInfoNew> list) {
        // The incoming list is copied into datas, the object the adapter holds, so
        // notifyDataSetChanged sees the new rows.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The count is taken from datas after the copy, so a null list shows 0.
        tv_result.setText("共找到" + datas.size() + "个作品");
    }

    /** 按条件查作品 */
    private void search() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        // The boolean is sent as the text "true" or "false".
        params.add("marked", ismark + "");
        SpaceClient.getInstance().post(this, "https://api.example/Api/Work/search", params,
                new SpaceHttpHandler<WorkInfoNewListResult>(this, true) {
                    @Override
                    public void onGetDataSuccess(WorkInfoNewListResult response) {
                        // A null response clears the list and shows a count of 0.
                        showResult(response != null ? response.list : null);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The instanceof check skips positions that do not map to a WorkInfoNew, so only real
        // works open the detail page.
        if (item instanceof WorkInfoNew) {
            WorkDetailNew2Activity.actionStart(this, (WorkInfoNew) item);
        }
    }
}
