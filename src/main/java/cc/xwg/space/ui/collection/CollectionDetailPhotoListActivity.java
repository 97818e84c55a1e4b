/*
 * Shows a grid of collected photos handed over through the launching Intent. actionStart packs the
 * list under the "medias" extra, and initData reads it back and binds it to the GridView through a
 * CollectionDetailPhotoListNew2Adapter. findViews must run before initData, because initData
 * dereferences the grid view and the title view that findViews looks up. A WeakRefHandler bound to
 * the activity turns incoming messages into either a one-button dialog or a toast.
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
import cc.xwg.space.bean.CollectionSubmitPhotoBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;

import java.util.ArrayList;

/**
 * 收藏 > 相片列表
 */
public class CollectionDetailPhotoListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView sgvPhotoList;
    private int pageIndex = 0;// 第一页为0
    private int pageCount = 20;// 每页的数量

    /**
     * initData replaces this with the list from the Intent, so the empty list built here holds
     * only until then.
     */
    private ArrayList<CollectionSubmitPhotoBean> datas = new ArrayList<CollectionSubmitPhotoBean>();
    public CollectionDetailPhotoListNew2Adapter adapter;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * initData resets this to MODE_INIT; no other code in this class changes it.
     */
    private int mode = MODE_INIT;
    private int dataCount;

    /**
     * ArrayList is Serializable, so the list travels through putExtra(String, Serializable), and
     * initData reads it back under the same "medias" key.
     */
    public static void actionStart(Context context, ArrayList<CollectionSubmitPhotoBean> medias) {
        Intent intent = new Intent(context, CollectionDetailPhotoListActivity.class);
        intent.putExtra("medias", medias);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_detail_photo_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        sgvPhotoList = (GridView) this.findViewById(R.id.sgvPhotoList);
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // This is an unchecked cast of the serialized extra, and it yields null when the
            // activity was started without a "medias" extra.
            datas = (ArrayList<CollectionSubmitPhotoBean>) getIntent().getSerializableExtra("medias");

            // 设置键
            tvTitleBack.setText(getString(R.string.str_back_1));

            // The adapter is built only on the first call, with photoNum 0 and no long-click
            // listener. A repeated initData keeps that adapter and only swaps its data below.
            if (adapter == null) {
                adapter = new CollectionDetailPhotoListNew2Adapter(this, datas, 0, null);
                sgvPhotoList.setAdapter(adapter);
            }
            // For a null or empty list the adapter's data is left as it is. Otherwise the new list
            // is installed and notifyDataSetChanged makes the grid redraw, because setDatas alone
            // does not.
            if (datas != null && datas.size() > 0) {
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
            mode = MODE_INIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean hasMore() {
        // This is true only while fewer photos are held than dataCount. For example, with 5 photos
        // and a dataCount of 20 it returns true.
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUploadImg:
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Messages are dispatched on msg.what. 10001 shows a dialog whose title and text come from
     * string resources and whose confirm button does nothing, and 10002 toasts msg.obj. In both
     * branches msg.obj must be a String, and a failed cast is caught only in the 10001 branch.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = "";
            switch (msg.what) {
                case 10001:
                    try {
                        info = (String) msg.obj;
                        String desc = getString(R.string.str_space_602);
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(CollectionDetailPhotoListActivity.this);
                        builder.setTitle(getString(R.string.str_space_81));
                        builder.setContent(desc);
                        builder.setIsCouple(false);
                        builder.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        CommonDialogNew2 desDialog = builder.create();
                        desDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    info = (String) msg.obj;
                    SpaceUtils.showToast(CollectionDetailPhotoListActivity.this, info);
                    break;
                default:
                    break;
            }
        }
    };

}
