/*
 * Lets the user pick one local document and hands it back to the calling activity. initData shows
 * a loading dialog and asks PhotoSearcher for files; its two callbacks fill datas or datas2 and
 * push that list into the adapter. The adapter reports check and uncheck through selected and
 * cancelSelected, which keep selectMedia and the title counter current. The right title button
 * returns selectMedia under "media_data" with RESULT_OK.
 */
package cc.xwg.space.ui.workNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSearcher;
import cc.xwg.space.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LocalFileListActivity extends PBaseActivity implements ItemLongClickListener, LocalFileListNew3Adapter.OnPhotoItemSelectListener {
    private ListView lvfile;
    private MediaData selectMedia;

    private LoadingDialog dialog;
    private LocalFileListNew3Adapter adapter;
    /**
     * datas2 is the list the adapter starts with, and result2 prepends to it; datas holds the list
     * from result. Both start empty, not null.
     */
    private List<MediaData> datas2 = new ArrayList<>();
    private List<MediaData> datas = new ArrayList<>();


    public static void actionStart(Activity context) {
        Intent i = new Intent(context, LocalFileListActivity.class);
        // The caller receives the chosen MediaData in onActivityResult under request code 11012.
        context.startActivityForResult(i, 11012);


    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_local_file_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        lvfile = findViewById(R.id.lvfile);
        if (adapter == null) {
            // The adapter gets the datas2 list object itself, so later inserts into datas2 show
            // after notifyDataSetChanged.
            adapter = new LocalFileListNew3Adapter(this, datas2, this, this);
            lvfile.setAdapter(adapter);
        }

    }

    @Override
    protected void setListener() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // With nothing checked, selectMedia is null and that null is what goes into the
                // extra.
                intent.putExtra("media_data", selectMedia);
                LocalFileListActivity.this.setResult(Activity.RESULT_OK, intent);
                LocalFileListActivity.this.finish();
            }
        });
        lvfile.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (datas != null && datas2 != null) {
                    // On any scroll the adapter switches to datas when it holds more items than
                    // datas2; e.g. 30 files in datas and 5 in datas2 makes the list show the 30.
                    if (datas.size() > datas2.size()) {
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            tvTitleBack.setText(getString(R.string.str_back_1));
            setTitleCenterText("文档");
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            new PhotoSearcher(this).searchFile(new PhotoSearcher.SearchFileCallBack() {
                @Override
                public void result(List<MediaData> data) {
                    dialog.dismissDialog();
                    if (data != null && data.size() > 0) {
                        datas = data;
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void result2(List<MediaData> data) {
                    dialog.dismissDialog();
                    if (data != null && data.size() > 0) {
                        // datas2 starts non-null and is never set to null here, so each batch is
                        // inserted at the front of the list the adapter may still be showing.
                        if (datas2 == null) {
                            datas2 = data;
                        } else {
                            datas2.addAll(0, data);
                        }
                        adapter.setDataList(datas2);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitleSelectedNum(int num) {
        // The limit is fixed at 1, matching the adapter's one-item check, so the title shows 1/1
        // or 0/1.
        setTitleRightText("确定(" + num + "/" + 1 + ")");
    }

    @Override
    public void longClick(String photoPath) {

    }

    @Override
    public void selected(boolean isSelect, MediaData data) {
        setTitleSelectedNum(1);
        selectMedia = data;
    }

    @Override
    public void cancelSelected(boolean isSelect, MediaData data) {
        setTitleSelectedNum(0);
        selectMedia = null;
    }
}
