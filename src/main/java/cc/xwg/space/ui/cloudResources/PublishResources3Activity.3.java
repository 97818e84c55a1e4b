package cc.xwg.space.ui.cloudResources;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import java.util.ArrayList;

/**
 * @file 发布云资源 3
 */
public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver,
        DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    private ArrayList<MediaData> datas;

    private RecyclerView gvImages;           // 作品的图片列表
    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    private MyRecyclerView gvImages_file;
    private MyRecyclerView gvImages_link;
    private MyRecyclerView gvImages_photo_1;
    private MyRecyclerView gvImages_video_1;
    private MyRecyclerView gvImages_file_1;
    private TextView tv_import_photo_1,tv_import_video_1,tv_import_file_1;
    private TextView head_tv_create,head_tv_sort;
    private TextView tvUpload2;
    private EditText tv_price,tv_price2;
    private ImageView ivImg,ivImg2;
    private ImageView ivDel;
    Button cancel, btn_stop;
    private CheckBox ck1, ck2 ,ck3;
    private ResourcesBean info;
    private ItemTouchHelper helper_photo,helper_video;
    private DataAdapter2 mediaDataAdapter;
    private boolean needScaleBig_photo = true,needScaleBig_video = true,needScaleSmall_photo = true,needScaleSmall_video = true;

    private RadioButton radioButton1,radioButton2;
    private CheckBox radioButton2_1,radioButton2_2,radioButton2_2_1,radioButton2_2_2,radioButton2_3,radioButton2_4,
            radioButton2_5_2,radioButton2_6_2;
    private RadioButton radioButton3_1,radioButton3_2,radioButton4_1,radioButton4_2,radioButton5_1,radioButton5_2;
    private RadioGroup radioGroup,radioGroup3,radioGroup4,radioGroup5;
    NestedScrollView scrollView;
    private MaterialSpinner spinner_link;

    private boolean allow_download = false;
    private boolean private_package = false;
    private boolean allow_receive = false;
    private boolean display_comment = true;

    /**
     * Each set of listeners below writes one of these four flags, so every flag only ever holds
     * what its own control last chose. The defaults here are what a publish gets if the user never
     * touches those controls.
     */
    private ImageView iv_insert_1,iv_insert_2,iv_insert_3,iv_insert_4;
    private TextView tv_insert,tv_text_edit,tv_more;

    /**
     * Compared only against 2 in the price checkbox listeners. While it equals 2, checking either
     * priced option opens a dialog and the box is unchecked again at once, so the price fields
     * stay off.
     */
    private int isKPlan = 0;

    @Override
    protected void setListener() {
        findViewById(R.id.layout_method_file_1).setOnClickListener(this);
        findViewById(R.id.layout_method_file_2).setOnClickListener(this);
        head_tv_sort.setOnClickListener(this);
        head_tv_create.setOnClickListener(this);
        ivImg2.setOnClickListener(this);
        ivImg.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        findViewById(R.id.tv_add_photo).setOnClickListener(this);
        findViewById(R.id.tv_add_photo_1).setOnClickListener(this);
        findViewById(R.id.tv_import_photo_1).setOnClickListener(this);
        findViewById(R.id.tv_sort_photo).setOnClickListener(this);
        findViewById(R.id.tv_sort_photo_1).setOnClickListener(this);
        findViewById(R.id.tv_sort_video).setOnClickListener(this);
        findViewById(R.id.tv_sort_video_1).setOnClickListener(this);
        findViewById(R.id.tv_delete_photo).setOnClickListener(this);
        findViewById(R.id.tv_delete_photo_1).setOnClickListener(this);
        findViewById(R.id.tv_add_video).setOnClickListener(this);
        findViewById(R.id.tv_add_video_1).setOnClickListener(this);
        findViewById(R.id.tv_import_video_1).setOnClickListener(this);
        findViewById(R.id.tv_delete_video).setOnClickListener(this);
        findViewById(R.id.tv_delete_video_1).setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.tv_add_file_1).setOnClickListener(this);
        findViewById(R.id.tv_import_file_1).setOnClickListener(this);
        findViewById(R.id.tv_delete_file).setOnClickListener(this);
        findViewById(R.id.tv_delete_file_1).setOnClickListener(this);
        findViewById(R.id.tv_sort_file_1).setOnClickListener(this);
        findViewById(R.id.tv_add_link).setOnClickListener(this);
        findViewById(R.id.tv_delete_link).setOnClickListener(this);
        setTitleRightClickListener(this);
        cancel.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);

        tv_insert.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        iv_insert_1.setOnClickListener(this);
        iv_insert_2.setOnClickListener(this);
        iv_insert_3.setOnClickListener(this);
        iv_insert_4.setOnClickListener(this);
        tv_text_edit.setOnClickListener(this);

        // The activity registers itself with three shared subjects, so those subjects keep a
        // reference to it until it unregisters. Any subject still holding that reference can call
        // back into this screen after it has gone.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        ResourcesUserSubject.getInstance().registerDataSubject(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    allow_download = false;
                }
                if (checkedId == R.id.radioButton2) {
                    allow_download = true;
                }
            }
        });

        // Checking this option clears both priced options and empties both price fields, so no
        // price is left over from before. Unchecking it does nothing, which leaves the priced
        // options untouched.
        radioButton2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton2_5_2.setChecked(false);
                    radioButton2_6_2.setChecked(false);
                    tv_price.setText("");
                    tv_price2.setText("");
                }
            }
        });

        radioButton2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radioButton2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radioButton2_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        radioButton2_2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radioButton2_2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Checking this option unchecks radioButton2_1 and enables both price fields. Unchecking
        // it disables and empties only tv_price, so tv_price2 keeps its enabled state and its
        // text.
        radioButton2_5_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The setChecked(false) below calls this listener again with isChecked false.
                    // That run goes through the else branch, which disables tv_price and empties
                    // it.
                    if (isKPlan == 2) {
                        DialogNewActivity.actionStart(PublishResources3Activity.this, getString(R.string.str_space_1204));
                        radioButton2_5_2.setChecked(false);
                        return;
                    }
                    radioButton2_1.setChecked(false);
                    tv_price.setEnabled(true);
                    tv_price2.setEnabled(true);
                } else {
                    // The box is already unchecked at this point, so this call changes nothing and
                    // raises no further callback.
                    radioButton2_5_2.setChecked(false);
                    tv_price.setEnabled(false);
                    tv_price.setText("");
                }
            }
        });
        // This mirrors the listener above but, in the unchecked branch, disables and empties
        // tv_price2 instead of tv_price. In the checked branch it still enables both fields.
        radioButton2_6_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // As above, the setChecked(false) triggers this listener again with isChecked
                    // false, which disables and empties tv_price2.
                    if (isKPlan == 2) {
                        DialogNewActivity.actionStart(PublishResources3Activity.this, getString(R.string.str_space_1204));
                        radioButton2_6_2.setChecked(false);
                        return;
                    }
                    radioButton2_1.setChecked(false);
                    tv_price.setEnabled(true);
                    tv_price2.setEnabled(true);
                } else {
                    radioButton2_6_2.setChecked(false);
                    tv_price2.setEnabled(false);
                    tv_price2.setText("");
                }
            }
        });

        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton3_1) {
                    private_package = false;
                }
                if (checkedId == R.id.radioButton3_2) {
                    private_package = true;
                }
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton4_1) {
                    allow_receive = false;
                }
                if (checkedId == R.id.radioButton4_2) {
                    allow_receive = true;
                }
            }
        });
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton5_1) {
                    display_comment = true;
                }
                if (checkedId == R.id.radioButton5_2) {
                    display_comment = false;
                }
            }
        });

        spinner_link.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectInternalLink(position);
            }
        });
        // While an item is dragged, the enclosing NestedScrollView is kept from stealing the
        // touch. Without this the page would scroll instead of the item moving.
        gvImages_file_1.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file_1 != null) {
                    gvImages_file_1.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null) {
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        // This callback is set on the gvImages_photo_1 list, but it blocks interception on
        // gvImages_photo. The video_1 callback further down is built the same way and targets
        // gvImages_video.
        gvImages_photo_1.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_photo != null) {
                    gvImages_photo.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_photo != null) {
                    gvImages_photo.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        //	设置作品图片的点击事件
        gvImages_photo_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo_1) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The try/catch logs any exception raised while a drag starts, so the long press
                // simply does nothing instead of crashing the screen.
                try {
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    // When the list holds PhotoSelector.MAX_SELECTED items, every cell is a real
                    // item, so dragging starts with no position check. Below that count, the last
                    // cell is the add button.
                    if(datas_photo.size() == PhotoSelector.MAX_SELECTED){
                        helper_photo.startDrag(vh);
                        return;
                    }

                    // Only positions below the data size hold items. Example: with 3 photos the
                    // positions are 0 to 3, and position 3 is the add button, which must not be
                    // dragged.
                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    // 底部的选择图片按钮不可拖动
                    if (position < datas_photo.size()) {
                        helper_photo.startDrag(vh);
                    }else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //	设置作品图片的点击事件
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    if(datas_photo.size() == PhotoSelector.MAX_SELECTED){
                        helper_photo.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    // 底部的选择图片按钮不可拖动
                    if (position < datas_photo.size()) {
                        helper_photo.startDrag(vh);
                    }else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //	设置作品视频的点击事件
        gvImages_video_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video_1) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    // This applies the same rule as the photo lists: a full list starts the drag
                    // at once, otherwise the trailing add cell at position datas_video.size() is
                    // left alone.
                    if(datas_video.size() == PhotoSelector.MAX_SELECTED){
                        helper_video.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    if (position < datas_video.size()) {
                        helper_video.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //	设置作品视频的点击事件
        gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    if(datas_video.size() == PhotoSelector.MAX_SELECTED){
                        helper_video.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    if (position < datas_video.size()) {
                        helper_video.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        gvImages_video_1.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_video != null) {
                    gvImages_video.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_video != null) {
                    gvImages_video.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selecting one type unchecks the other two. Each of those calls reaches a
                // listener that sees isChecked false, and because a box is already checked, that
                // listener leaves work_type alone. Switching type also clears datas and refreshes
                // the adapter, so media picked for the old type is dropped.
                if (isChecked) {
                    work_type = 1;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    // work_type falls back to 0 only when no type is checked at all. When another
                    // type was just checked, that box already set work_type, and this branch must
                    // not reset it.
                    if (!ck2.isChecked() && !ck3.isChecked()) {
                        work_type = 0;
                    }
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    work_type = 2;
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!ck1.isChecked() && !ck3.isChecked()) {
                        work_type = 0;
                    }
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    work_type = 3;
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!ck1.isChecked() && !ck2.isChecked()) {
                        work_type = 0;
                    }
                }
            }
        });

        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        gvImages_file_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file_1) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Both the file lists, gvImages_file and gvImages_file_1, read from datas_file, so
                // a position taken from either list is looked up in that one shared list. The item
                // is only downloaded or opened when it has a non-empty qiniuHashToken.
                if (datas_file != null && datas_file .size() > 0) {
                    MediaData data = datas_file .get(position);
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        PublishResources3Activity.this.downloadOrOpenFile2(data);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                if (datas_file != null && datas_file .size() > 0) {
                    MediaData data = datas_file .get(position);
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        PublishResources3Activity.this.downloadOrOpenFile2(data);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position is used to look up the item in datas_link. Tapping a link opens
                // AboutActivity with the title "外链" and the link's URL.
                int position = vh.getAdapterPosition();
                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo data = datas_link .get(position);
                    if (data != null) {
                        Intent intent = new Intent(PublishResources3Activity.this, AboutActivity.class);
                        intent.putExtra("title", "外链");
                        String url = "";
                        if (!StringUtil.isEmpty(data.url)) {
                            url = data.url;
                        }
                        // When both are set, getLink_url() wins over url. When neither is set, an
                        // empty string is passed as the URL.
                        if (!StringUtil.isEmpty(data.getLink_url())) {
                            url = data.getLink_url();
                        }
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Holds 1, 2 or 3 while ck1, ck2 or ck3 is checked, and 0 once none of the three is checked.
     * Checking any one of them also clears datas and refreshes its adapter.
     */
    private int work_type;

    /**
     * This holder keeps the delete icon and the image for one media cell, both looked up by id
     * from the cell's view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        }
    }

}
