/*
 * Shared search screen for items of type T. search() checks that a name or a sender was typed,
 * resets to page 0 and calls the subclass's request, which answers through a Results handler.
 * Results reads the mode field when it is constructed and again when data arrives, to choose the
 * loading flag and to decide whether to replace or append to datas. The inner ResultAdapter draws
 * datas through row(). A tap maps the item back to its index in datas before openDetail is called.
 */
package cc.xwg.space.ui.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索集市（SquareSearchActivity）与搜索大赛里的作品（CompaignSearchActivity）的共同部分：按名称、
 * 发布者分页搜索，结果行是名称、发布者与发送时间，点一项进详情。子类给出标题、请求、一行的字段和
 * 详情；T 是一项的 bean。
 */
public abstract class SquareSearchBaseActivity<T> extends PBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * There is no separate init mode, so the first search counts as a refresh.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /** 关键字（名称） */
    private EditText etKeyword;
    /** 发布者名字 */
    private EditText etSender;
    private PullToRefreshListView lvList;
    private TextView tv_result;
    private ResultAdapter adapter;
    private List<T> datas = new ArrayList<T>();
    /**
     * Protected so that request can send them; pageIndex is zero-based.
     */
    protected int pageCount = 20;
    protected int pageIndex = 0;
    /**
     * Set before each request and read by Results, so a handler must be built after the mode is
     * set; getSearchList does this by calling request last.
     */
    private int mode;

    /** 标题栏文字 */
    protected abstract String searchTitle();

    /** 请求第 pageIndex 页，回调用 Results */
    protected abstract void request(String uuid, String keyword, String sender);

    /** 一项的名称、发布者、发送时间 */
    protected abstract String[] row(T item);

    /**
     * index is the item's place in datas, found by indexOf, not the tapped row's position in the
     * list view.
     */
    protected abstract void openDetail(T item, int index);

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_friend_search;
    }

    @Override
    protected void findViews() {
        findTitleView();
        // The ids come from the friend search layout. Here the first field holds the name and the
        // second holds the sender.
        etKeyword = (EditText) findViewById(R.id.search_title_content_et);
        etSender = (EditText) findViewById(R.id.tv_search);
        lvList = (PullToRefreshListView) findViewById(R.id.friend_list);
        tv_result = (TextView) findViewById(R.id.tv_result);
        adapter = new ResultAdapter();
        lvList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.search_title_search_icon).setOnClickListener(this);
        lvList.setOnItemClickListener(this);
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reruns the same search from page 0, including the empty-input check.
                search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced first, and the failure paths in Results step it back.
                mode = MODE_LOADMORE;
                pageIndex++;
                getSearchList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(searchTitle());
        etKeyword.setHint("名称");
        etSender.setHint("发布者");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_title_search_icon) {
            search();
        }
    }

    /** 按名称和/或发布者搜索，两者都空时提示 */
    private void search() {
        if (StringUtil.isEmpty(etKeyword.getText().toString().trim())
                && StringUtil.isEmpty(etSender.getText().toString().trim())) {
            // The pull animation is stopped even though no request is sent, so the list does not
            // keep showing it.
            lvList.onRefreshComplete();
            DialogNewActivity.actionStart(getContext(), "请输入搜索内容");
            return;
        }
        hideSoftInput();
        // The mode must be set before getSearchList, because the Results constructor reads it.
        mode = MODE_REFRESH;
        pageIndex = 0;
        getSearchList();
    }

    private void getSearchList() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // The fields are read afresh on every call, so a load-more sends whatever text is in them
        // now.
        request(uuid, etKeyword.getText().toString().trim(), etSender.getText().toString().trim());
    }

    /** 一页结果的回调：子类的 onGetDataSuccess 交给 shown */
    protected abstract class Results<R extends BaseBean> extends SpaceHttpHandler<R> {

        protected Results() {
            // Only a fresh search passes true to the handler; load-more pages pass false.
            super(SquareSearchBaseActivity.this, mode == MODE_REFRESH);
        }

        /**
         * Called by the subclass with the raw result, its item list and the server's total count.
         */
        protected void shown(R result, List<T> list, int total) {
            lvList.onRefreshComplete();
            if (result != null && result.getStatus() == 0) {
                // A refresh replaces the list, while load-more appends.
                if (mode != MODE_LOADMORE) {
                    datas.clear();
                }
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                tv_result.setText("共" + total + "条结果");
                // Pull-up stays on while fewer rows are loaded than the total. For example, total
                // 45 with 40 loaded gives BOTH, and once all 45 of 45 are loaded it gives
                // PULL_FROM_START.
                lvList.setMode(datas.size() < total ? Mode.BOTH : Mode.PULL_FROM_START);
            } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                DialogNewActivity.actionStart(getContext(), result.getMessage());
            } else {
                DialogNewActivity.actionStart(getContext(), "搜索失败");
            }
        }

        @Override
        public void onNetWorkTimeOut() {
            // super keeps the default timeout handling; this override adds the page step-back and
            // stops the pull.
            super.onNetWorkTimeOut();
            // Undoes the pageIndex++ from pull-up so the same page is retried, and never lets the
            // index go below 0.
            if (mode == MODE_LOADMORE && pageIndex > 0) {
                pageIndex--;
            }
            lvList.onRefreshComplete();
        }

        @Override
        public void onNetWorkFailure() {
            super.onNetWorkFailure();
            if (mode == MODE_LOADMORE && pageIndex > 0) {
                pageIndex--;
            }
            lvList.onRefreshComplete();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched from the list view, and indexOf then finds its index in datas, since
        // the view's positions can be offset from datas.
        Object item = parent.getItemAtPosition(position);
        int index = datas.indexOf(item);
        if (item != null && index >= 0) {
            openDetail((T) item, index);
        }
    }

    /** 结果行：名称；发布者与发送时间 */
    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the platform two-line row: text1 holds the name and text2 holds the sender
                // and time.
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // row must return at least three entries.
            String[] r = row(datas.get(position));
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(StringUtil.isEmpty(r[0]) ? "" : r[0]);
            String sender = StringUtil.isEmpty(r[1]) ? "" : r[1];
            // The time string is reformatted by DateUtil.getTimeStr5; an empty time shows as
            // blank.
            String time = StringUtil.isEmpty(r[2]) ? "" : DateUtil.getTimeStr5(r[2]);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(sender + "  " + time);
            return convertView;
        }
    }
}
