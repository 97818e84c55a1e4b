/*
 * Lets the user pick a nearby place. It searches points of interest within 1000 m of the position
 * stored in shared preferences, in the stored city, and lists them page by page. initData runs an
 * empty-keyword search for page 0, the search button replaces the list with a keyword search, and
 * pulling from the end of the list loads the next page. pageIndex and poiSearchKey carry the
 * paging state between these calls. Tapping a place returns it to the caller as the "data" extra
 * with RESULT_OK.
 */
package cc.xwg.space.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.util.SharedPrefrenceUtil;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PositionActivity extends PBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView lvPoiList;
    private EditText etPositionSearchInput;
    private View vSearch;
    private ArrayAdapter<PoiItem> adapter;
    private List<PoiItem> poiList;
    /**
     * Page size. A page that comes back with exactly this many items is taken as a sign that more
     * may follow.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Index of the last page loaded. Load-more asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Keyword reused by load-more. It stays empty until the first keyword search, so paging before
     * then continues the empty-keyword listing.
     */
    private String poiSearchKey = "";
    /**
     * Category filter passed to the query, with the categories joined by '|'.
     */
    private static final String SEARCH_TYPE = "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务" +
            "|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    /**
     * STATE_FIRST replaces the list; STATE_MORE appends to it.
     */
    private static final int STATE_FIRST = 1;
    private static final int STATE_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen opens, even
        // though the layout has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_position;
    }

    @Override
    protected void findViews() {
        etPositionSearchInput = (EditText) findViewById(R.id.etPositionSearchInput);
        vSearch = findViewById(R.id.ivPoiSearch);
        vSearch.setOnClickListener(this);
        lvPoiList = (PullToRefreshListView) findViewById(R.id.lvPositionList);
        lvPoiList.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line));
        // Only pull-from-end is used, to load the next page; each search result later enables or
        // disables it.
        lvPoiList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvPoiList.setOnRefreshListener(this);
        findTitleView();
        // The title bar is reused as a plain back label. findTitleView must run before these two
        // lines, or both fields are null.
        tvTitleCenter.setVisibility(View.GONE);
        tvTitleBack.setText("位置");
    }

    @Override
    protected void setListener() {
        lvPoiList.setOnItemClickListener(this);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        poiList = new ArrayList<PoiItem>();
        // ArrayAdapter shows each PoiItem's toString() in tvPoi and reads poiList directly, so
        // changes to the list need notifyDataSetChanged.
        adapter = new ArrayAdapter<PoiItem>(this, R.layout.item_poi_list, R.id.tvPoi, poiList);
        lvPoiList.setAdapter(adapter);
        poiSearch(STATE_FIRST, "", pageIndex);
    }

    /**
     * Shows the loading dialog, builds a query from the keyword, the category filter and the
     * stored city code, bounds it to a 1000 m circle around the stored position, and starts an
     * async search. The listener captures searchSate and pageNum from this call.
     */
    private void poiSearch(final int searchSate, String searchKey, final int pageNum) {
        showLoadingDialog();
        PoiSearch.Query poiQuery = new PoiSearch.Query(searchKey, SEARCH_TYPE, SharedPrefrenceUtil.getInstance(PositionActivity.this).getString("cityCode"));
        poiQuery.setPageSize(PAGE_COUNT);
        poiQuery.setPageNum(pageNum);
        String latitudeStr = SharedPrefrenceUtil.getInstance(PositionActivity.this).getString("latitude");
        String longitudeStr = SharedPrefrenceUtil.getInstance(PositionActivity.this).getString("longitude");
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        // Without a stored position the search is never sent, so the loading dialog shown above
        // is dismissed here.
        if (TextUtils.isEmpty(latitudeStr) || TextUtils.isEmpty(longitudeStr)) {
            dimissLoadingDialog();
            return;
        }
        // The stored text is parsed as a double; a value that is not a number makes Double.valueOf
        // throw NumberFormatException.
        double latitude = Double.valueOf(SharedPrefrenceUtil.getInstance(PositionActivity.this).getString("latitude")).doubleValue();
        double longitude = Double.valueOf(SharedPrefrenceUtil.getInstance(PositionActivity.this).getString("longitude")).doubleValue();
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                dimissLoadingDialog();
                if (result == null) {
                    return;
                }
                // Pull-to-load stays on only after a full page: 20 items keep it enabled, while 13
                // items or a null list disable it and end paging.
                if (null != result.getPois() && result.getPois().size() == PAGE_COUNT) {
                    lvPoiList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    lvPoiList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // A first search empties the list before filling it, so old results never mix with
                // a new keyword.
                if (searchSate == STATE_FIRST) {
                    poiList.clear();
                    List<PoiItem> items = result.getPois();
                    if (null != items && !items.isEmpty()) {
                        poiList.addAll(items);
                    } else {
                        poiList.clear();
                    }
                    adapter.notifyDataSetChanged();
                } else if (searchSate == STATE_MORE) {
                    // A null page list adds nothing when loading more; pageIndex advances only
                    // after a page actually arrives.
                    if (null != result.getPois()) {
                        poiList.addAll(result.getPois());
                    }
                    adapter.notifyDataSetChanged();
                    // pageIndex now equals the page just received. After the first load-more it
                    // goes from 0 to 1, so the next pull asks for page 2.
                    pageIndex++;
                    // Ends the pull indicator that onRefresh started.
                    lvPoiList.onRefreshComplete();
                }

            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail r, int index) {
            }

        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        // The search icon is the only view this class registers with this listener, so every click
        // here is a search. Blank or whitespace-only input is ignored.
        String key = etPositionSearchInput.getText().toString().trim();
        if (key.length() == 0) return;
        // A new keyword search restarts at page 0, like the initial load.
        pageIndex = 0;
        poiSearchKey = key;
        poiSearch(STATE_FIRST, key, pageIndex);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one loaded, using the current keyword.
        poiSearch(STATE_MORE, poiSearchKey, pageIndex + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the keyboard before returning the chosen place.
        hideSoftInput();
        PoiItem poi = (PoiItem) parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("data", poi);
        setResult(RESULT_OK, data);
        finish();
    }
}
