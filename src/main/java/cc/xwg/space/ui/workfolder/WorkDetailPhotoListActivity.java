/*
 * Screen that shows every photo of a work item in a GridView. actionStart puts the list into the
 * intent under "medias", and initData reads it back and hands it to a
 * WorkDetailPhotoListNew2Adapter. initData uses sgvPhotoList and tvTitleBack, so findViews, which
 * calls findTitleView, must have run first. A handler shows a dialog or a toast when messages are
 * posted to it.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkPhotoBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;

import java.util.ArrayList;

/**
 * 工作目志详情-点击查看全部图片
 */
public class WorkDetailPhotoListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int MODE_INIT = 0x00;
    public static final int MODE_REFRESH = 0x01;
    public static final int MODE_LOADMORE = 0x02;

    private int mode;
    private int pageIndex = 0;
    private int pageCount = 20;
    private int dataCount;

    private ArrayList<WorkPhotoBean> datas = new ArrayList<WorkPhotoBean>();

    private GridView sgvPhotoList;
    public WorkDetailPhotoListNew2Adapter adapter;

    /**
     * The list travels as a Serializable extra, so every WorkPhotoBean in it must be serializable
     * for the intent to be delivered.
     */
    public static void actionStart(Context context, ArrayList<WorkPhotoBean> datas) {
        Intent intent = new Intent(context, WorkDetailPhotoListActivity.class);
        intent.putExtra("medias", datas);
        context.startActivity(intent);
    }

    /**
     * Messages are dispatched on what. For 10001, a one-button dialog is built from fixed resource
     * strings, and msg.obj is cast but not shown. For 10002, msg.obj is shown as a toast. The
     * 10002 case has no try block, so its obj must be a String or the cast throws.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String data;
            switch (msg.what) {
                case 10001:
                    try {
                        data = (String) msg.obj;
                        String Content = getString(R.string.str_space_602);
                        // The confirm listener has an empty body, so pressing confirm only closes
                        // the dialog, if the dialog does that itself.
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailPhotoListActivity.this).setTitle(getString(R.string.str_space_81)).setContent(Content).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    data = (String) msg.obj;
                    SpaceUtils.showToast(WorkDetailPhotoListActivity.this, data);
                    break;
            }
        }
    };

    @Override
    protected int setContentViewLayout() {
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

    /**
     * dataCount keeps its default of 0 in this class, so hasMore returns false for any list.
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setListener() {
        // Both scroll callbacks have empty bodies, so scrolling does not load further pages.
        sgvPhotoList.setOnScrollListener(new GridView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // datas becomes null when the extra is missing; the size check below then skips
            // setDatas.
            datas = (ArrayList<WorkPhotoBean>) getIntent().getSerializableExtra("medias");
            // 初始化标题栏

            tvTitleBack.setText(getString(R.string.str_back_1));

            // The null check creates the adapter only once, so a repeated initData call reuses it.
            // MODE_INIT (0) is what the adapter receives as photoNum.
            if (adapter == null) {
                adapter = new WorkDetailPhotoListNew2Adapter(WorkDetailPhotoListActivity.this, datas, MODE_INIT, null);
                sgvPhotoList.setAdapter(adapter);
            }

            // The same list was already given to the constructor; setDatas plus
            // notifyDataSetChanged makes the grid redraw with it.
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
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The llUploadImg case has an empty body.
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
    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
