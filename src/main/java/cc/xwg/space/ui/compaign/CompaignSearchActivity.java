package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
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
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.CompainSquareListResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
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
 * 搜索大赛里的作品：按名称、发布者在调用方给的大赛（activity_id）内分页搜索，点一项进详情。
 */
public class CompaignSearchActivity extends PBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /** 关键字（名称） */
    private EditText etKeyword;
    /** 发布者名字 */
    private EditText etSender;
    private PullToRefreshListView lvList;
    private TextView tv_result;
    private ResultAdapter adapter;
    private List<CompaignSquareInfo> datas = new ArrayList<CompaignSquareInfo>();
    private CompaignInfo info;
    private int pageCount = 20;
    private int pageIndex = 0;
    private int mode;

    public static void actionStart(Context context, CompaignInfo info) {
        context.startActivity(new Intent(context, CompaignSearchActivity.class).putExtra("data", info));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_friend_search;
    }

    @Override
    protected void findViews() {
        findTitleView();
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
                search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mode = MODE_LOADMORE;
                pageIndex++;
                getSearchList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("搜索大赛");
        info = (CompaignInfo) getIntent().getSerializableExtra("data");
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
            lvList.onRefreshComplete();
            DialogNewActivity.actionStart(getContext(), "请输入搜索内容");
            return;
        }
        hideSoftInput();
        mode = MODE_REFRESH;
        pageIndex = 0;
        getSearchList();
    }

    private void getSearchList() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String keyword = etKeyword.getText().toString().trim();
        String sender = etSender.getText().toString().trim();
        SpaceHttpRequest.getInstance().ccActivitySearchlist(this, uuid, pageIndex, pageCount, keyword, sender, "", "", "", "", info != null && !StringUtil.isEmpty(info.getActivity_id()) ? info.getActivity_id() : "",
                new SpaceHttpHandler<CompainSquareListResultBean>(this, mode == MODE_REFRESH) {

                    @Override
                    public void onGetDataSuccess(CompainSquareListResultBean result) {
                        lvList.onRefreshComplete();
                        if (result != null && result.getStatus() == 0) {
                            if (mode != MODE_LOADMORE) {
                                datas.clear();
                            }
                            if (result.list != null) {
                                datas.addAll(result.list);
                            }
                            adapter.notifyDataSetChanged();
                            tv_result.setText("共" + result.total + "条结果");
                            lvList.setMode(datas.size() < result.total ? Mode.BOTH : Mode.PULL_FROM_START);
                        } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "搜索失败");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        lvList.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        lvList.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CompaignSquareInfo) {
            CompaignWorkDetailActivity.actionStart(this, (CompaignSquareInfo) item, datas.indexOf(item));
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
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            CompaignSquareInfo info = datas.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(StringUtil.isEmpty(info.getName()) ? "" : info.getName());
            String sender = StringUtil.isEmpty(info.getSender_name()) ? "" : info.getSender_name();
            String time = StringUtil.isEmpty(info.getSend_time()) ? "" : DateUtil.getTimeStr5(info.getSend_time());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(sender + "  " + time);
            return convertView;
        }
    }
}
