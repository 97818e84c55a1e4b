/*
 * Shows the honors found by a search, either from a list handed over in the Intent or, when none
 * is given, from one search request built from the timestamp, tag and mark extras. actionStart
 * packs the extras and initData reads them back under the same keys. Both paths end in showResult,
 * which refills the shared datas list that the adapter was built on and updates the count line.
 * Tapping a row opens that honor's detail screen.
 */
package cc.xwg.space.ui.honorNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.HonorInfoNewListResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.publish.PBaseActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉搜索结果：搜索页按时间、标签、标星查到的荣誉列表（"list" 直接传入）；
 * 没有传入列表时（如从列表页的搜索栏进入）按传入的条件（可为空）自己查一次。点条目进入荣誉详情。
 */
public class HonorListSearchActivity extends PBaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;
    private TextView tv_result;
    private HonorDataList2Adapter adapter;
    /**
     * The adapter wraps this exact list object, so showResult changes it in place and never
     * replaces it; a new list here would not reach the adapter.
     */
    private List<HonorInfoNew> datas = new ArrayList<HonorInfoNew>();
    private String timestamp;
    private String tags;
    private boolean ismark;

    /**
     * The keys must match those read in initData: note the tags go under "tag" and the flag under
     * "is_mark".
     */
    public static void actionStart(Context context, ArrayList<HonorInfoNew> list, String timestamp, String tags, boolean ismark) {
        Intent intent = new Intent(context, HonorListSearchActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("tag", tags);
        intent.putExtra("is_mark", ismark);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_honor_list_search;
    }

    @Override
    protected void findViews() {
        findTitleView();
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        tv_result = (TextView) findViewById(R.id.tv_result);
        // Pull-to-refresh is off, so results load once per screen and there is no paging.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new HonorDataList2Adapter(this, datas);
        adapter.setFromSearch(true);
        pListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        pListView.setOnItemClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("荣誉");
        timestamp = getIntent().getStringExtra("timestamp");
        tags = getIntent().getStringExtra("tag");
        ismark = getIntent().getBooleanExtra("is_mark", false);
        // The cast is unchecked because extras are untyped; a missing "list" extra gives null and
        // leads to search() instead.
        ArrayList<HonorInfoNew> list = (ArrayList<HonorInfoNew>) getIntent().getSerializableExtra("list");
        if (list != null) {
            showResult(list);
        } else {
            search();
        }
    }

    private void showResult(List<HonorInfoNew> list) {
        // Clearing first makes each call replace the whole result; a null list leaves it empty, so
        // the line reads "共找到0个荣誉".
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tv_result.setText("共找到" + datas.size() + "个荣誉");
    }

    /** 按条件查荣誉 */
    private void search() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        // The boolean is sent as the text "true" or "false".
        params.add("marked", ismark + "");
        SpaceClient.getInstance().post(this, "https://api.example/Api/Honor/search", params,
                new SpaceHttpHandler<HonorInfoNewListResult>(this, true) {
                    @Override
                    public void onGetDataSuccess(HonorInfoNewListResult response) {
                        // A null response is shown as zero results rather than kept as the old
                        // list.
                        showResult(response != null ? response.list : null);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Going through the parent lets the list map the position to its own item; the instanceof
        // check skips any row that is not an honor, such as a header or footer.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof HonorInfoNew) {
            HonorDetailNewActivity.actionStart(this, (HonorInfoNew) item);
        }
    }
}
