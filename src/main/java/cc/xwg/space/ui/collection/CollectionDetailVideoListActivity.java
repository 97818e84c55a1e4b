/*
 * Shows a list of collected video submissions, handed over in the launching Intent, as a grid of
 * thumbnails. actionStart packs the list under the "medias" extra. initData reads it back, builds
 * a CollectionDetailVideoListNew2Adapter over it once and binds it to the grid. initData relies on
 * findViews having run first, because it uses both the grid and the title back view. A
 * WeakRefHandler turns message 10001 into a one-button dialog and message 10002 into a toast.
 */
package cc.xwg.space.ui.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionSubmitVideoBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;

import java.util.ArrayList;

/**
 * 合集统计·视频统计 详情
 */
public class CollectionDetailVideoListActivity extends PBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Load modes; the only one assigned in this class is MODE_INIT, in initData.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private GridView sgvPhotoList;

    private int mode;
    private int pageIndex = 0;
    private int pageCount = 20;
    private int dataCount;
    public CollectionDetailVideoListNew2Adapter adapter;
    private ArrayList<CollectionSubmitVideoBean> datas = new ArrayList<CollectionSubmitVideoBean>();


    /**
     * The list travels as a Serializable extra, so every element must be serializable for the
     * Intent to carry it.
     */
    public static void actionStart(Context context, ArrayList<CollectionSubmitVideoBean> datas) {
        context.startActivity(new Intent(context, CollectionDetailVideoListActivity.class)
                .putExtra("medias", datas));
    }

    @Override
    protected int setContentViewLayout() {
        // Reuses the photo-list layout, which must contain the sgvPhotoList grid that findViews
        // looks up.
        return R.layout.activity_work_detail_photo_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // Unchecked cast of the extra written by actionStart; it is null when the screen was
            // started without that extra.
            datas = (ArrayList<CollectionSubmitVideoBean>) getIntent().getSerializableExtra(
                    "medias");
            tvTitleBack.setText(getString(R.string.str_back_1));
            // The adapter is created only once, with a photo number of 0 and no long-click
            // listener.
            if (adapter == null) {
                adapter = new CollectionDetailVideoListNew2Adapter(
                        CollectionDetailVideoListActivity.this, datas, 0, null);
                sgvPhotoList.setAdapter(adapter);
            }
            // Only a non-empty list is pushed again and redrawn; on the first run the adapter
            // already holds this same list from its constructor.
            if (datas != null && datas.size() > 0) {
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
            mode = MODE_INIT;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    protected boolean hasMore() {
        // True while fewer items are held than dataCount reports.
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.llUploadImg:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases expect msg.obj to be a String; in 10001 a wrong type is caught and
            // logged, while 10002 casts it outside any try block.
            switch (msg.what) {
                case 10001:
                    try {
                        String filename = (String) msg.obj;
                        String propInfo = getString(R.string.str_space_602);
                        // Single-button dialog (setIsCouple(false)) whose title and text come from
                        // string resources; its confirm listener has an empty body.
                        CommonDialogNew2 mCommonDialogNew2 = new CommonDialogNew2.Builder(
                                CollectionDetailVideoListActivity.this)
                                .setTitle(getString(R.string.str_space_81)).setContent(propInfo)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).create();
                        mCommonDialogNew2.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String err = (String) msg.obj;
                    SpaceUtils.showToast(CollectionDetailVideoListActivity.this, err);
                    break;
            }
        }
    };
}
