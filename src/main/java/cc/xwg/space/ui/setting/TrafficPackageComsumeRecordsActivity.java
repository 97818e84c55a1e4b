/*
 * Shows the user's traffic package tables and a searchable, paged log of traffic consumption. On
 * start, initData binds the adapter to the shared datas list and requests package info, whose
 * items fill one of two tables chosen by label. The search button calls refresh and reaching the
 * bottom of the scroll view calls loadMore; both go through getTrafficUsageLog, which builds the
 * date range and type filter from the checkbox groups and the date picker results. The mode field,
 * set before each request, decides in the response callback whether rows replace or extend datas,
 * while the loading flag and the disabled search button hold off new requests until one finishes.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.TrafficPackageComsumeListAdapter;
import cc.xwg.space.bean.TrafficSizeBean;
import cc.xwg.space.bean.TrafficSizeDataResultBean;
import cc.xwg.space.bean.TrafficSizeItemBean;
import cc.xwg.space.bean.TrafficUsageLogBean;
import cc.xwg.space.bean.TrafficUsageLogListResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.PageListScrollView;
import cc.xwg.space.widget.TableView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 消费记录
 */

public class TrafficPackageComsumeRecordsActivity extends PBaseActivity implements View.OnClickListener  {

    /**
     * Hosts the list; its scroll-to-bottom callback is the only trigger for loading further pages.
     */
    private PageListScrollView scroll_view;
    private TableView table_view_2;
    private TableView table_view_1;
    private TextView tv_end_date_2;
    private TextView tv_end_date_1;
    private TextView tv_more;
    /**
     * ck1 to ck5 form one date-range group and ck6 to ck8 a type-filter group; within each group,
     * checking one box unchecks the others.
     */
    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;
    private CheckBox ck4;
    private CheckBox ck5;
    private CheckBox ck6;
    private CheckBox ck7;
    private CheckBox ck8;
    /**
     * Shows the colored row count of the current result; tv_file_size beside it shows the summed
     * traffic size.
     */
    private TextView tv_result;

    private TextView tvSearch;
    private TextView tv_start_time;
    private MyListView lvList;
    private TextView tv_end_time;

    private LinearLayout layout_resource_2;
    private LinearLayout layout_resource_1;
    private LinearLayout layout_date_2;
    private TextView tv_file_size;
    private LinearLayout layout_result;
    /**
     * Inflated once here and detached with a null parent; the success callback removes and re-adds
     * this same instance rather than inflating a new one.
     */
    private View header;
    /**
     * Built over the datas list itself, so clearing or appending to datas and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private TrafficPackageComsumeListAdapter adapter;
    /**
     * Set either by the date picker results in onActivityResult or by the preset checkboxes inside
     * getTrafficUsageLog; whichever runs last is what the next request sends, and both stay null
     * until one of them runs.
     */
    private String start_date;
    private String end_date;

    /**
     * 加载模式 : 初始化
     */
    public static final int MODE_INIT = 0;
    /**
     * 加载模式 : 刷新
     */
    public static final int MODE_REFRESH = 1;
    /**
     * 加载模式 : 加载更多
     */
    public static final int MODE_LOADMORE = 2;
    /**
     * 当前加载模式
     */
    public int mode;

    /**
     * Starts the screen with a plain intent; no extras are read by this activity.
     */
    public static void actionStart(Context mContext) {


        mContext.startActivity(new Intent(mContext, TrafficPackageComsumeRecordsActivity.class));


    }

    @Override
    protected int setContentViewLayout() {
        // Layout that must contain every view id looked up in findViews.
        return R.layout.activity_traffic_package_comsume_records;
    }

    /** 一页请求加载的数据量 */
    private int pageCount = 20;
    /** 当前页的索引 */
    private int pageIndex = 0;
    /**
     * Reset to 0 before each request and then set from the response, so it always reflects the
     * latest response only.
     */
    private long total_file_size = 0;
    /**
     * Holds every row loaded so far; replaced on a first-page response and appended to on
     * load-more.
     */
    private List<TrafficUsageLogBean> datas = new ArrayList<>();
    /**
     * Row count reported by the server; the scroll listener compares datas.size() against it to
     * decide whether more pages exist.
     */
    private int total;
    /** 是否有请求正在进行 */
    private boolean loading;


    @Override
    protected void findViews() {
        // Binds the title bar views that initData later writes into through tvTitleBack and
        // setTitleCenterText.
        findTitleView();

        scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
        tv_end_date_2 = (TextView) findViewById(R.id.tv_end_date_2);
        tv_end_date_1 = (TextView) findViewById(R.id.tv_end_date_1);
        tv_more = (TextView) findViewById(R.id.tv_more);
        table_view_2 = (TableView) findViewById(R.id.table_view_2);
        table_view_1 = (TableView) findViewById(R.id.table_view_1);

        layout_resource_2 = (LinearLayout) findViewById(R.id.layout_resource_2);
        layout_resource_1 = (LinearLayout) findViewById(R.id.layout_resource_1);
        lvList = (MyListView) findViewById(R.id.lvList);
        // Kept as a header for lvList rather than placed in the layout, so it shows only while
        // there are results.
        header = LayoutInflater.from(this).inflate(R.layout.layout_list_head_traffic_comsume, null);


        layout_date_2 = (LinearLayout) findViewById(R.id.layout_date_2);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        ck4 = (CheckBox) findViewById(R.id.ck4);
        ck5 = (CheckBox) findViewById(R.id.ck5);
        ck6 = (CheckBox) findViewById(R.id.ck6);
        ck7 = (CheckBox) findViewById(R.id.ck7);
        ck8 = (CheckBox) findViewById(R.id.ck8);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tvSearch = (TextView) findViewById(R.id.tvSearch);

    }


    @Override
    protected void setListener() {
        // All three clickable text views share onClick, which tells them apart by view id.
        tvSearch.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        // Fires loadMore only at the bottom, while no request runs, and only while fewer rows are
        // held than the server's reported total. Because total starts at 0, nothing pages before
        // the first successful search.
        scroll_view.setOnScrollToBottomListener(new PageListScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {

                if (isBottom) {

                    if (!loading && datas != null && datas.size() < total ) {
                        loadMore();
                    }
                }

            }
        });
        // Checking ck1, ck2, ck3 or ck4 hides the custom date row and clears the other four boxes;
        // unchecking a box does nothing, so the group may end with none checked and the last
        // start_date and end_date then stay in use.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    layout_date_2.setVisibility(View.GONE);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    layout_date_2.setVisibility(View.GONE);
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    layout_date_2.setVisibility(View.GONE);
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });
        ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    layout_date_2.setVisibility(View.GONE);
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck5.setChecked(false);
                }
            }
        });
        ck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    // Only ck5 shows the custom date row; with it checked, getTrafficUsageLog
                    // leaves start_date and end_date as the picker set them.
                    layout_date_2.setVisibility(View.VISIBLE);


                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                }
            }
        });
        // Type group: ck6, ck7 and ck8 clear each other when checked, and unchecking leaves the
        // group possibly empty, which getTrafficUsageLog treats the same as ck6.
        ck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {

                    ck7.setChecked(false);
                    ck8.setChecked(false);
                }
            }
        });
        ck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {

                    ck6.setChecked(false);
                    ck8.setChecked(false);
                }

            }
        });
        ck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {

                    ck6.setChecked(false);
                    ck7.setChecked(false);
                }

            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // Runs after findViews, so the title views and lvList are already bound here.
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_space_750));
        adapter = new TrafficPackageComsumeListAdapter(this, datas);
        lvList.setAdapter(adapter);
        // Only the package tables load on start; the consumption log stays empty until the user
        // presses search, with mode still MODE_INIT.
        getPackageInfo();


    }

    /**
     * Restarts from the first page: with pageIndex 0 and pageCount 20 the request asks for offset
     * 0 and length 0 * 20 + 20 = 20.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getTrafficUsageLog(0, pageIndex * pageCount + pageCount);

    }

    /**
     * Advances the page before the call and passes pageIndex itself as offset, so the first
     * load-more sends offset 1 and length 20, the next offset 2 and length 20.
     */
    private void loadMore() {

        mode = MODE_LOADMORE;
        pageIndex++;
        getTrafficUsageLog(pageIndex, pageCount);

    }
    /**
     * Fills the filter values from the checkboxes, sends one log request and handles the response
     * on the callback; offset is captured so the callback can treat offset 0 as a first page.
     */
    private	void getTrafficUsageLog(int offset,int length){


        String uuid=SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid=SpaceApplication.getInstance().getLoginInfo().getSuid();
        String now_date = DateUtil.getNowDateString();
        String type="";



        // Presets overwrite start_date and end_date at each request, including on load-more, so
        // paging uses the same preset range as the search did; ck5 has no branch here and keeps
        // the picker values.
        if(ck1.isChecked()) {

            start_date = DateUtil.getDate1();
            end_date = DateUtil.getDate1();
        }

        if(ck2.isChecked()) {
            start_date = DateUtil.getDate2();
            end_date = DateUtil.getDate2();
        }
        if(ck3.isChecked()) {
            start_date = DateUtil.getDateWeekStart();
            end_date = DateUtil.getDateWeekEnd();

        }
        if(ck4.isChecked()) {
            start_date = DateUtil.getDateMonthStart();
            end_date = DateUtil.getDateMonthEnd();


        }
        // ck6 and an empty type group both send an empty type; ck7 and ck8 send a fixed type
        // string each.
        if(ck6.isChecked()) {
            type="";
        } else if(ck7.isChecked()) {
            type="resource";
        } else if(ck8.isChecked()) {
            type="community";
        }

        // Disabling search and setting loading before the call blocks both a second search and the
        // scroll listener until one of the three callbacks clears them.
        total_file_size = 0;
        tvSearch.setEnabled(false);
        loading = true;
        SpaceHttpRequest.getInstance().getTrafficUsageLog(getContext(),
                uuid,  offset,   length ,   start_date ,   end_date ,   type  ,new SpaceHttpHandler<TrafficUsageLogListResultBean>(getContext(), mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(TrafficUsageLogListResultBean t) {
                // Cleared first on every success path, including error statuses, so paging and
                // search become available again.
                loading = false;
                tvSearch.setEnabled(true);
                if (t != null && t.getStatus() == 0) {


                    // total and the traffic size are taken from any status-0 response, even one
                    // with an empty list.
                    total = t.total;
                    total_file_size = t.traffic_fsize;
                    if (t.list != null && t.list.size() > 0) {
                        // Load-more appends the new page after the held rows; any other mode drops
                        // the old rows and keeps only this response.
                        if (mode == MODE_LOADMORE) {

                            datas.addAll(t.list);
                            adapter.notifyDataSetChanged();
                        } else {
                            datas.clear();
                            datas.addAll(t.list);
                            adapter.notifyDataSetChanged();

                        }

                        if (datas != null && datas.size() > 0) {
                            // Removing first keeps the header from being added twice; it is
                            // re-added only for an offset 0 request, so after a load-more page the
                            // list shows no header.
                            lvList.removeHeaderView(header);
                            if (offset == 0) {
                                lvList.addHeaderView(header);
                            }
                            lvList.setVisibility(View.VISIBLE);
                            layout_result.setVisibility(View.VISIBLE);
                            // The count shown is datas.size(), the rows held so far, not the
                            // server total.
                            String str = String.format(getString(R.string.str_space_762), datas.size() + "");
                            String num = datas.size() + "";
                            SpannableString spannableString = new SpannableString(str);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_67));
                            // The colored span covers num.length() + 1 characters ending three
                            // before the end of the string; for a 20-character string and a count
                            // of 12 it runs from index 14 to 17, so it depends on the format
                            // resource keeping that fixed tail after the count.
                            spannableString.setSpan(colorSpan, str.length() - 4 - num.length(), str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_result.setText(spannableString);

                            // A positive size is formatted by SpaceUtils.getExpireStr; zero or a
                            // negative value shows the fixed text 0MB instead.
                            if (total_file_size > 0) {
                                String str_result = String.format(getString(R.string.str_space_763), SpaceUtils.getExpireStr(total_file_size) + "");
                                tv_file_size.setText(str_result);
                            } else {
                                String str_result = String.format(getString(R.string.str_space_763), "0MB");
                                tv_file_size.setText(str_result);
                            }
                        } else {
                            layout_result.setVisibility(View.GONE);
                            lvList.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty list hides the results and shows a dialog only for a first-page
                        // request; an empty load-more page leaves the rows already shown in place.
                        if(offset==0) {
                            layout_result.setVisibility(View.GONE);
                            lvList.setVisibility(View.GONE);
                            DialogNewActivity.actionStart(getContext(),"没有查询到相关记录");
                        }


                    }
                }else{
                    // A null response or non-zero status is reported only for first-page requests,
                    // using the server message when present and a fixed failure text otherwise.
                    if(offset==0){
                        layout_result.setVisibility(View.GONE);
                        lvList.setVisibility(View.GONE);
                        if (t != null && !StringUtil.isEmpty(t.getMessage())) {
                            DialogNewActivity.actionStart(getContext(),t.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getContext(),"查询失败");
                        }

                    }


                }


            }

            @Override
            public void onNetWorkTimeOut() {
                // Re-enables search and paging after a timeout; datas and the views are left as
                // they were before the request.
                loading = false;
                SpaceUtils.showToast(getContext(), getContext()
                        .getString(R.string.str_timeout));
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                // Same recovery as the timeout path, with a network-failure toast instead.
                loading = false;
                SpaceUtils.showToast(getContext(), getContext()
                        .getString(R.string.str_network_fail));
                tvSearch.setEnabled(true);
            }
        });



    }
    /**
     * 判断是否还能加载更多
     */
    protected boolean hasMore(List<TrafficUsageLogBean> re) {
        // True only for a list that is a non-zero multiple of pageCount: with pageCount 20, sizes
        // 20 and 40 give true while 0, 19 and 45 give false.
        if (re == null)
            return false;

        if (re.size() < pageCount) {
            return false;
        }

        return re.size() % pageCount == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results leave the dates and labels unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 88 is handled; selectType 1 sets the start date and 2 the end
                // date, matching the values onClick passes to the picker.
                case 88:

                    int selectType = data.getIntExtra("selectType", 0);
                    switch (selectType) {
                        case 1:

                            start_date = data.getStringExtra("birthday");
                            tv_start_time.setText(start_date);

                            break;
                        case 2:

                            end_date = data.getStringExtra("birthday");
                            tv_end_time.setText(end_date);

                            break;
                    }
                    break;


            }
        }
    }

    @Override
    public void onClick(View view) {
        // Start and end labels open the picker with selectType 1 and 2; search starts a fresh
        // first-page request.
        switch (view.getId()) {

            case R.id.tv_end_time:
                DatePickerAcitivity.actionStartSelectType(TrafficPackageComsumeRecordsActivity.this, 2);
                break;
            case R.id.tv_start_time:
                DatePickerAcitivity.actionStartSelectType(TrafficPackageComsumeRecordsActivity.this, 1);
                break;
            case R.id.tvSearch:
                refresh();
                break;

        }

    }

    /**
     * Fetches package details for the logged-in uuid and fills the tables; timeouts and network
     * failures are ignored, so the tables keep their layout defaults.
     */
    private void getPackageInfo() {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(getContext(), "https://api.sample.example/Api24/CCPackage/get_info", params, new SpaceHttpHandler<TrafficSizeDataResultBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(TrafficSizeDataResultBean t) {

                // Only a status 0 response carrying traffic size data reaches initViewData;
                // anything else leaves the views untouched.
                if (t != null && t.getStatus() == 0) {
                    if (t.data != null && t.data.getTraffic_fsize() != null) {
                        initViewData(t.data.getTraffic_fsize());
                    }

                }


            }

            @Override
            public void onNetWorkTimeOut() {


            }

            @Override
            public void onNetWorkFailure() {


            }
        });
    }


    /**
     * Routes each item to a table by its label: one label fills table_view_2, another fills
     * table_view_1, and items with any other label, an empty label or a null entry are skipped.
     */
    private void initViewData(TrafficSizeBean t) {
        if (t != null) {
            // A null or empty items list hides both tables; a non-empty list leaves a table at its
            // previous visibility unless an item with its label is present.
            if (t.getItems() != null && t.getItems().size() > 0) {
                for (TrafficSizeItemBean item : t.getItems()) {
                    if (item != null && !StringUtil.isEmpty(item.getLabel())) {
                        switch (item.getLabel()) {
                            case "交流包":

                                    table_view_2.setVisibility(View.VISIBLE);

                                if (item.getData() != null && item.getData().length > 0) {
                                    // The table row count always equals the data array length, and
                                    // is set to 0 when the data is null or empty.
                                    table_view_2.setRownum(item.getData().length);
                                    table_view_2.seTableContent(item.getData());
                                } else {
                                    table_view_2.setRownum(0);
                                    table_view_2.seTableContent(item.getData());
                                }
                                // An empty or null header array is passed on as null.
                                if (item.getHeaders() != null && item.getHeaders().length > 0) {
                                    table_view_2.setTableHead(item.getHeaders());
                                } else {
                                    table_view_2.setTableHead(null);
                                }

                                // The update time line is shown only when the item carries an
                                // update time, formatted through DateUtil.getTimeStr14; otherwise
                                // its whole row is hidden.
                                if (!StringUtil.isEmpty(item.getUpdate_time())) {

                                    String result = String.format(getString(R.string.str_space_774), DateUtil.getTimeStr14(item.getUpdate_time()));
                                    tv_end_date_2.setText(result);

                                   layout_resource_2.setVisibility(View.VISIBLE);
                                } else {
                                    layout_resource_2.setVisibility(View.GONE);
                                }

                                break;
                            case "资源包":
                                // Same filling rules as the other table, applied to table_view_1
                                // and its own date row.
                                table_view_1.setVisibility(View.VISIBLE);
                                if (item.getData() != null && item.getData().length > 0) {
                                    table_view_1.setRownum(item.getData().length);
                                    table_view_1.seTableContent(item.getData());
                                } else {
                                    table_view_1.setRownum(0);
                                    table_view_1.seTableContent(item.getData());
                                }
                                if (item.getHeaders() != null && item.getHeaders().length > 0) {
                                    table_view_1.setTableHead(item.getHeaders());
                                } else {
                                    table_view_1.setTableHead(null);
                                }

                                if (!StringUtil.isEmpty(item.getUpdate_time())) {

                                    String result = String.format(getString(R.string.str_space_774), DateUtil.getTimeStr14(item.getUpdate_time()));
                                    tv_end_date_1.setText(result);

                                    layout_resource_1.setVisibility(View.VISIBLE);
                                } else {
                                    layout_resource_1.setVisibility(View.GONE);
                                }
                                break;

                        }
                    }
                }
            }else {
                table_view_2.setVisibility(View.GONE);
                table_view_1.setVisibility(View.GONE);
            }
        }
    }

}
