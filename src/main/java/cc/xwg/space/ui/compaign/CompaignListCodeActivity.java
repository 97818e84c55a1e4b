/*
 * Shows the activities bound to a circle as a paged, pull-to-refresh list loaded from the server,
 * and can hand a chosen one back to the screen that started it. initData reads the launch extras
 * and calls refresh, which resets the page to 0. Pulling up calls loadMore, which moves to the
 * next page, and both go through getDateList. Its response handler parses each page into
 * CompaignInfoParticipation objects, either replaces or appends to datas (which the adapter reads
 * directly), and uses hasMore to turn pull-up loading on or off. When started for a result, a
 * tapped row or the confirm button returns the item under the "compaign_info" extra.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignInfoParticipation;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompaignListCodeActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Current request mode, set by refresh and loadMore just before each request; the handler
     * reads mode == MODE_INIT once, when it is built.
     */
    public int mode;
    public boolean isCacheAll;
    /**
     * Page size sent as "pagesize" on every request, and the unit hasMore uses to judge whether
     * another page may follow.
     */
    private int pageCount = 20;
    /**
     * Zero-based page last requested; loadMore increments it before sending, and the failure
     * callbacks roll it back so the same page is asked for again.
     */
    private int pageIndex = 0;
    public boolean isMinePage;
    public int content_type;
    public String tag;
    private CompaignListParticipationCodeAdapter adapter;
    private PullToRefreshListView pListView;
    /**
     * Shared by reference with the adapter, so the handler's clear and addAll calls, followed by
     * notifyDataSetChanged, are what change the rows.
     */
    private List<CompaignInfoParticipation> datas = new ArrayList<>();
    private int total;
    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.show_icon_compain);
    private TextView tvConfirm;
    /**
     * True only when started through actionStartforResult; it decides whether a row tap returns a
     * result and closes the screen.
     */
    private boolean isResult = false;
    private String circle_id;

    /**
     * Starts the list for a result with request code 10006; no circle_id extra is put, so
     * getStringExtra yields null for it on this path.
     */
    public static void actionStartforResult(Activity activity) {
        Intent intent = new Intent(activity, CompaignListCodeActivity
                .class);
        intent.putExtra("isResult", true);
        activity.startActivityForResult(intent, 10006);
    }


    /**
     * Plain start for one circle; isResult is absent and defaults to false, so tapping a row
     * returns nothing.
     */
    public static void actionStart(Activity activity, String circle_id) {
        Intent intent = new Intent(activity, CompaignListCodeActivity
                .class);
        intent.putExtra("circle_id", circle_id);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compaign_list_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_572));
        mode = MODE_INIT;
        circle_id = getIntent().getStringExtra("circle_id");
        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);

        // Loads page 0 right away; refresh switches mode to MODE_REFRESH before the request is
        // built.
        refresh();
    }


    @Override
    protected void findViews() {
        findTitleView();
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        pListView = (PullToRefreshListView) findViewById(R.id.lvList);
        // isSelect is only assigned here, so the adapter starts without check marks and
        // onGetDataSuccess keeps the confirm button hidden.
        isSelect = false;

        // Built once with isPublish true, which hides each row's detail arrow; the null guard
        // keeps a repeated findViews from replacing the adapter and its selection state.
        if (adapter == null) {
            adapter = new CompaignListParticipationCodeAdapter(this, datas, true);
            adapter.setSelect(isSelect);
            pListView.setAdapter(adapter);
        }
        // A transparent selector removes the pressed highlight from list rows.
        Drawable d = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(d);
    }

    private boolean isSelect;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            CompaignInfoParticipation commInfo = (CompaignInfoParticipation) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("compaign_info", commInfo);
            // Outside result mode the tap has no effect; in result mode the tapped item is
            // returned at once and the screen finishes.
            if (isResult) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                clickConfirm();
                break;
        }
    }

    private void clickConfirm() {
        try {
            // Only the first entry of the adapter's selection list is returned; an empty selection
            // shows a message dialog and keeps the screen open.
            if (adapter != null && adapter.getSelectCompaign() != null && adapter.getSelectCompaign().size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("compaign_info", (Serializable) (adapter.getSelectCompaign().get(0)));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                DialogNewActivity.actionStart(this, "您还未选择活动");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Page 0 makes onGetDataSuccess replace the whole list. The first argument works out to 20 *
     * (0 + 1) = 20, but getDateList sends the field pageCount as the page size, not this argument.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount * (pageIndex + 1), 0);
    }

    /**
     * Example: pageIndex 1 becomes 2; if the request then fails, the handler restores 1, and the
     * next pull-up asks for page 2 again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    @Override
    protected void setListener() {
        tvConfirm.setOnClickListener(this);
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

        tvTitleRight.setOnClickListener(this);
    }

    /**
     * 从服务器端获取绑定的活动列表
     */
    private void getDateList(int pageCount, final int pageIndex) {

        // Sends uuid only when logged in, plus p, pagesize and circle_id. The page number comes
        // from the pageIndex argument, which the handler below also captures.
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.add("p", pageIndex + "");

        params.add("pagesize", String.valueOf(this.pageCount));
        params.add("circle_id", circle_id);
        SpaceClient.getInstance().post(getContext(), "https://i.example/Api/CCActivityParticipation/get_bind_activities",
                params, new SpaceHttpHandler2<List<CompaignInfoParticipation>>(getContext(), mode == MODE_INIT) {
                    @Override
                    public List<CompaignInfoParticipation> analysisResout(String info) {

                        try {

                            // Stops the pull-to-refresh spinner as soon as any response is parsed.
                            pListView.onRefreshComplete();
                            List<CompaignInfoParticipation> list = new ArrayList<>();
                            JSONObject obj = new JSONObject(info);
                            int status = obj.getInt("status");
                            // A nonzero status gives an empty list, so it is handled like an empty
                            // page; a parse exception returns null instead.
                            if (status == 0) {
                                total = obj.getInt("total");
                                JSONArray jsonarray = obj.getJSONArray("list");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonarray_obj = jsonarray.getJSONObject(i);
                                    // Each array element is turned back into text and mapped by
                                    // Gson, by field name, onto CompaignInfoParticipation.
                                    CompaignInfoParticipation albumInfoNew = (new Gson()).fromJson(jsonarray_obj.toString(), CompaignInfoParticipation.class);
                                    list.add(albumInfoNew);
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
                        // Rolls back only if no later call has changed pageIndex since this
                        // request, for example a pull-down that reset it to 0, and never below 0.
                        if (pageIndex > 0 && CompaignListCodeActivity.this.pageIndex == pageIndex) {
                            CompaignListCodeActivity.this.pageIndex = pageIndex - 1;
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        pListView.onRefreshComplete();
                        // Same rollback as on timeout.
                        if (pageIndex > 0 && CompaignListCodeActivity.this.pageIndex == pageIndex) {
                            CompaignListCodeActivity.this.pageIndex = pageIndex - 1;
                        }
                    }

                    @Override
                    public void onGetDataSuccess(List<CompaignInfoParticipation> entity) {
                        pListView.onRefreshComplete();

                        if (entity != null && entity.size() > 0) {
                            // Whether to append or replace is decided by the activity's current
                            // pageIndex, not by the page this response was for.
                            if (CompaignListCodeActivity.this.pageIndex > 0) {
                                List<CompaignInfoParticipation> tempDatas = new ArrayList<>();
                                for (CompaignInfoParticipation obj : entity) {
                                    tempDatas.add(obj);
                                }
                                datas.addAll(tempDatas);
                                adapter.notifyDataSetChanged();

                            } else {
                                // Page 0 clears the old rows first, so a refresh does not
                                // duplicate them.
                                datas.clear();
                                List<CompaignInfoParticipation> tempDatas = new ArrayList<>();
                                for (CompaignInfoParticipation obj : entity) {
                                    tempDatas.add(obj);
                                }
                                datas.addAll(tempDatas);
                                adapter.notifyDataSetChanged();
                                int listSize = datas.size();
                            }
                        } else {
                            // An empty first page clears any rows left from before, while an empty
                            // later page leaves the list as it is.
                            if (CompaignListCodeActivity.this.pageIndex == 0 && datas != null && datas.size() > 0) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The confirm button shows only when there are rows and check marks are
                        // turned on.
                        if (datas != null && datas.size()> 0) {
                            if (isSelect) {
                                tvConfirm.setVisibility(View.VISIBLE);
                            } else {
                                tvConfirm.setVisibility(View.GONE);
                            }

                        } else {
                            tvConfirm.setVisibility(View.GONE);
                        }
                        // A short or empty page turns pull-up off, so loadMore cannot run; a full
                        // page turns it back on. With pageCount 20, 20 items keep BOTH, while 13
                        // items switch to PULL_FROM_START.
                        if (!hasMore(entity)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }


        );

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Null or empty input does nothing; each non-null item has its album_id field copied through
     * setAlbum_id before being stored.
     */
    public void saveData(List<NetAlbumInfoNew> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Object obj = datas.get(i);
                if (obj instanceof NetAlbumInfoNew && obj != null) {
                    NetAlbumInfoNew info = (NetAlbumInfoNew) obj;
                    info.setAlbum_id(info.album_id);
                    SpaceUtils.updateOrSaveDataNetAlbumNew(info);
                }

            }


        }
    }

    /**
     * Returns a new, empty list on each call.
     */
    public List<NetAlbumInfoNew> getCacheList() {
        List<NetAlbumInfoNew> list = new ArrayList<>();
        return list;
    }


    /**
     * Orders NetAlbumInfoNew objects newest first by create_at, parsed with DateUtil.getTimedate2;
     * the HashSet starts empty and can be read or cleared.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        public HashSet<String> getHashSet() {
            return this.set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }


        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof NetAlbumInfoNew && rhs instanceof NetAlbumInfoNew) {
                    NetAlbumInfoNew albumInfoNewA = (NetAlbumInfoNew) lhs;
                    NetAlbumInfoNew albumInfoNewB = (NetAlbumInfoNew) rhs;

                    long aTime = DateUtil.getTimedate2(albumInfoNewA.getCreate_at());
                    long bTime = DateUtil.getTimedate2(albumInfoNewB.getCreate_at());
                    // Returning 1 when a is older puts later times first; for times 100 and 200 it
                    // returns 1, so the 200 entry sorts ahead. Other types, or a parse exception,
                    // compare as equal.
                    if (aTime == bTime) {
                        return 0;
                    } else if (aTime < bTime) {
                        return 1;
                    } else if (aTime > bTime) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * A page counts as possibly followed by another only when it holds a whole multiple of
     * pageCount items. With 20: null gives false, 13 gives false, 20 or 40 give true, and 25 gives
     * false.
     */
    protected boolean hasMore(List<CompaignInfoParticipation> entity) {
        if (entity == null) {
            return false;

        } else if (entity.size() < pageCount) {
            return false;
        } else if (entity.size() % pageCount == 0) {
            return true;
        }
        return false;
    }


    /**
     * setCompoundDrawables draws with the bounds already on the drawable, so they are set to its
     * minimum size first; the background is removed so only the icon shows.
     */
    private void initTitleView() {
        setTitleCenterText("移动到");
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(drawable, null, null, null);
        tvTitleRight.setBackground(null);
    }


    private void initHeadDataView() {

    }

    public void onClickPublish() {
    }

    public void setPublishText() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
