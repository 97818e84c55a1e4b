/*
 * Shows a three-column grid of media items and, in publish mode, hands the local files to
 * PublishNewService for upload while showing progress; in edit mode it only returns the list.
 * Items arrive as the "medias" intent extra or from a photo picker. They are kept in two lists:
 * datas, which is the full list handed back to the caller, and datas_add, which the adapter draws
 * and the upload sends. Long-press drag reorders datas_add through an ItemTouchHelper, and delete
 * goes through a server call first. Upload events come back through observer callbacks that are
 * registered in setListener and dropped in onDestroy, and picker limits and cancel flags are
 * shared through the PhotoSelector and SpaceApplication singletons.
 */
package cc.xwg.space.ui.cloudResources;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener and as an observer of both publish and media subjects, so upload
 * success, progress and errors reach this screen only while it is registered.
 */
public class PublishResourcesPhotoActivity extends PBaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {

    private int work_type;
    /**
     * Set true when the touch helper asks for its release animation duration and set back to false
     * in resetState after the drop.
     */
    private boolean up;
    /**
     * Callbacks the touch helper calls during a drag, to report whether a drag is running and
     * whether a delete zone is open.
     */
    interface DragListener {
        void deleteState(boolean open);

        void dragState(boolean start);
    }

    private DragListener dragListener;

    private RecyclerView gvImages;
    /**
     * needScaleBig and needScaleSmall are both set true on each long-press. The first drag frame
     * enlarges the cell and clears both, and the release animation sets needScaleSmall again so a
     * later frame shrinks the cell back to full size.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private ItemTouchHelper helper;
    private TextView tvUpload2;

    /**
     * Opens the screen for a result with request code 10017; the caller gets the final list back
     * as the "medias" extra.
     */
    public static void actionStart(Activity context, int status) {
        context.startActivityForResult(new Intent(context, PublishResourcesPhotoActivity.class)
                .putExtra("status", status), 10017);
    }

    /**
     * Also passes the resource and paragraph beans. initData reads them back under the same keys,
     * including the "resource_pragrah_bean" spelling, so the key strings must match exactly.
     */
    public static void actionStart(Activity context, ResourcesBean resourcesBean, ResourcesParagraphBean paragraphBean, ArrayList<MediaData> medias, int status) {
        context.startActivityForResult(new Intent(context, PublishResourcesPhotoActivity.class)
                .putExtra("resource_bean", resourcesBean)
                .putExtra("resource_pragrah_bean", paragraphBean)
                .putExtra("status", status)
                .putExtra("medias", medias), 10017);
    }

    public static void actionStart(Activity context, ArrayList<MediaData> medias, int status) {
        context.startActivityForResult(new Intent(context, PublishResourcesPhotoActivity.class)
                .putExtra("status", status)
                .putExtra("medias", medias), 10017);
    }

    /**
     * Only the add tile's click reads this; the error handler and cancelUploadPhoto set it back to
     * 0.
     */
    private int uploadStatus = 0;// 0初始，1上传中
    private int lastProgress = 0;
    /**
     * cancelUploadPhoto compares this with datas_add.size(); when they are equal, cancelling is
     * refused with a toast.
     */
    private int count = 0;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    Button cancel;
    private TextView tvProgress, tvSpeed, tvCount;
    Button btn_stop;
    /**
     * Full list returned to the caller as "medias"; picker results are appended here as well as to
     * datas_add.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * The list the grid draws, that drag reorders and that addOpreate uploads. The adapter reads
     * this field directly, so any reassignment is seen on the next bind.
     */
    private ArrayList<MediaData> datas_add = new ArrayList<>();

    private ResourcesBean resourcesBean;
    private ResourcesParagraphBean paragraphBean;

    private DataAdapter2 mediaDataAdapter;
    public int status = 1;//1表示发布,2表示编辑

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_resouces_photo;
    }

    @Override
    protected void findViews() {
        findTitleView();
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        gvImages.setLayoutManager(new GridLayoutManager(this,3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView  = findViewById(R.id.scrollView);
    }

    @Override
    protected void setListener() {
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        cancel.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Leaves 5 px on the top and right and 10 px at the bottom of every cell, with
                // none on the left.
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try{
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list is full there is no add tile, so any position may be dragged.
                    // Otherwise the tile sits at index size and is excluded: with 4 items, a
                    // long-press on position 4 starts nothing.
                    if(datas_add.size()== PhotoSelector.MAX_SELECTED){
                        helper.startDrag(vh);
                    }else {
                        LogUtils.error("position:"+ vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_add.size()) {
                            helper.startDrag(vh);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        status = getIntent().getIntExtra("status",0);
        resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
        paragraphBean = (ResourcesParagraphBean) getIntent().getSerializableExtra("resource_pragrah_bean");
        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        if (medias != null && medias.size() > 0) {
            datas = medias;
        }
        switch (status){
            case 1:
                setTitleCenterText(getString(R.string.str_space_426));
                tvUpload2.setText(getString(R.string.str_space_428));
                // Publish mode copies only items with a non-empty, non-http path into datas_add,
                // so items already on the server are kept in datas but are not shown or
                // re-uploaded.
                if (datas != null && datas.size() > 0) {
                    for(MediaData mediaData:datas){
                        if(mediaData!= null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && !mediaData.getOriginalDataPath().startsWith("http")){
                            datas_add.add(mediaData);
                        }
                    }
                }
                break;
            // Edit mode leaves datas_add empty, and getItemCount adds no add tile in this mode, so
            // the grid starts with zero cells.
            case 2:
                setTitleCenterText(getString(R.string.str_space_427));
                tvUpload2.setText(getString(R.string.str_ok));
                break;
        }

        initHelperData();
    }
    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void backClick() {
        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The adapter is created once and reused. Drag works in four directions with swipe disabled,
     * and the helper is attached only after dragListener is assigned, so onChildDraw finds a
     * listener.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2(this);
            }
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas_add);
            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView,
                                            RecyclerView.ViewHolder viewHolder) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
                @Override
                public boolean onMove(RecyclerView recyclerView,
                                      RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                        // Swapping one neighbour at a time shifts the items in between by one.
                        // Moving from 1 to 3 runs swap(1,2) then swap(2,3), so the dragged item
                        // ends at 3 and the former items 2 and 3 move to 1 and 2.
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换 右滑
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas_add, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                //左滑
                                Collections.swap(datas_add, i, i - 1);
                            }
                        }
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    //侧滑删除不需要
                }
                @Override
                public boolean isLongPressDragEnabled() {
                    // Automatic long-press drag is off; drags start only from the custom
                    // long-press handler, which can skip the add tile.
                    return false;
                }
                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }
                @Override
                public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    if (dragListener == null) return;
                    dragListener.dragState(true);
                    // scaleXBy adds to the current scale, so a cell at 1.0 grows to 1.2. The flag
                    // makes this happen once per drag rather than on every frame.
                    if (needScaleBig) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }

                    // A value of 4 is View.INVISIBLE; an invisible cell is reported as no longer
                    // dragging.
                    if (4 == viewHolder.itemView.getVisibility()) dragListener.dragState(false);

                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }

                    dragListener.deleteState(false);
                    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY,
                            actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall = true;
                    up = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    switch (actionState) {
                        // A value of 2 is ItemTouchHelper.ACTION_STATE_DRAG, so only the start of
                        // a drag is reported here.
                        case 2:
                            if (dragListener != null) {
                                dragListener.dragState(true);
                            }
                            break;
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            });
            dragListener = new DragListener() {
                @Override
                public void deleteState(boolean open) {
                }
                @Override
                public void dragState(boolean start) {
                }
            };
            helper.attachToRecyclerView(gvImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called from clearView after every drop, so the drag and delete states are reported closed
     * and up is cleared.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }
    /**
     * Only opens the permission tips screen when write access to external storage is missing; when
     * it is granted, nothing happens here.
     */
    private void downloadOrOpenFile(){
        boolean isTrue = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isTrue) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }
    /**
     * On Android 11 and later it sends the user to the all-files access settings if not already
     * granted; below that it requests read and write storage with code 3. In both cases the file
     * chooser is launched straight after, without waiting for the outcome.
     */
    private void gotoLocalFile(){
        // 申请相关权限，申请权限方法自定义
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        }else {
            // 判断是否已经授予权限，如果没有授权，则请求权限
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
        // 调用系统文件管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type; CATEGORY_OPENABLE limits the chooser to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//是否支持多选文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);

        PhotoSelector.MAX_SELECTED = 100;
        SpaceApplication.getInstance().paragraphBean = null;
        SpaceApplication.getInstance().isCancle = false;
    }

    /**
     * Set true when upload is pressed and back to false in edit mode or when an upload error
     * arrives.
     */
    private boolean isSubmit = false;

    /**
     * publishError posts here so the screen changes run in handleMessage instead of inside the
     * observer callback. What 10001 and 10012 mean is defined only by this screen.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    if (mediaDataAdapter != null) {
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10012:
                    try {
                        // An error puts the screen back in its idle state: both buttons are
                        // re-enabled and shown, and uploadStatus returns to 0 so the add tile
                        // works again.
                        isSubmit = false;
                        String error = (String) msg.obj;
                        tvTitleRight.setEnabled(true);
                        tvUpload2.setEnabled(true);
                        tvUpload2.setVisibility(View.VISIBLE);
                        uploadStatus = 0;
                        // A dialog appears only for a non-empty message and only if the user did
                        // not cancel, so stopping an upload does not produce an error popup.
                        if (!StringUtil.isEmpty(error) && !isCancel) {
                            DialogNewActivity.actionStart(PublishResourcesPhotoActivity.this.getContext(), error.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void publishSuccess(Object obj) {

    }

    @Override
    public void publishError(Object error) {
        try {
            mHandler.obtainMessage(10012, error).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    public void uploadSuccess(Object obj, String type) {
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        tvUpload2.setEnabled(true);
        if(obj != null && !StringUtil.isEmpty(type)){
            switch (type){
                case "work_link":
                    break;
                case "resources_photo":
                    try{
                        datas_add = (ArrayList<MediaData>) obj;
                        if(datas_add != null && datas_add.size()>0){
                            Intent intent = new Intent();
                            intent.putExtra("medias", datas);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "resources_file":
                    break;
                case "resources_video":
                    break;
            }
        }
    }
    @Override
    public void progress(int index, UploadResult ur, int progress) {
        showPhotoProgressView(index,progress);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Picker results are merged into both lists, and contains skips entries
                    // already present by MediaData equality. The refresh is posted through
                    // mHandler with message 10001.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData media:PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(media)) {
                                datas.add(media);
                            }
                            if(!datas_add.contains(media)){
                                datas_add.add(media);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 11012: //本地文件

                    // A chosen local file replaces everything in datas_add with one item of
                    // dataType "3", which the cell click opens as a file; a null result empties
                    // the list. datas is not changed in this branch.
                    MediaData media = (MediaData) data.getSerializableExtra("media_data");
                    if (media != null) {
                        media.dataType = "3";
                        if(datas_add != null && datas_add.size()>0){
                            datas_add.clear();
                        }
                        datas_add.add(media);
                        mediaDataAdapter.setDatas(datas_add);
                        mediaDataAdapter.notifyDataSetChanged();
                    }else{
                        if(datas_add != null && datas_add.size()>0){
                            datas_add.clear();
                        }
                        mediaDataAdapter.setDatas(datas_add);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvUpload2:
                clickUpload();
                break;
            // Cancel stops the service and finishes without calling setResult, so the caller
            // receives Activity.RESULT_CANCELED and no list.
            case R.id.cancel:
                SpaceApplication.getInstance().isCancle = true;
                isCancel = true;
                cancelUploadPhoto();
                finish();
                break;
            case R.id.btn_stop:
                // The stop button toggles. After a cancel it restarts the whole upload through
                // addOpreate and reads "暂停"; otherwise it cancels and reads "上传". isCancel records
                // which state it is in.
                if(isCancel){
                    SpaceApplication.getInstance().isCancle = false;
                    addOpreate();
                    isCancel = false;
                    btn_stop.setText("暂停");
                }else {
                    SpaceApplication.getInstance().isCancle = true;
                    cancelUploadPhoto();
                    isCancel = true;
                    btn_stop.setText("上传");
                }

                break;
        }
    }

    /**
     * Total bytes of the local files in the current upload, recomputed by addOpreate and used only
     * for the speed estimate.
     */
    private long filesize;
    /**
     * Without network it shows a dialog and returns before touching any state. Otherwise the
     * upload button stays disabled until a success or error callback re-enables it.
     */
    private void addOpreate(){
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        tvUpload2.setEnabled(false);
        Content2Bean content2Bean = new Content2Bean();
        content2Bean.medias = datas_add;
        content2Bean.type = "resources_photo";
        List<MediaData> medias = new ArrayList<>();
        List<MediaData> medias2 = new ArrayList<>();
        filesize = 0;
        // Items are split three ways. For example, take /a.jpg (exists, 2 MB), an http URL and
        // /gone.jpg (missing): medias gets [/a.jpg], medias2 gets [the URL], /gone.jpg is dropped,
        // and filesize becomes 2097152.
        for (int i = 0; i < datas_add.size(); i++) {
            MediaData data = datas_add.get(i);
            String url = data.getOriginalDataPath();
            if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
                if (FileUtils.isFileExist(url)) {
                    File file = new File(url);
                    if (file.exists()) {
                        filesize = filesize + file.length();
                    }
                    medias.add(data);
                }
            } else {
                medias2.add(data);
            }

        }
        content2Bean.medias = medias;
        content2Bean.medias2 = medias2;
        Intent service = new Intent(PublishResourcesPhotoActivity.this, PublishNewService.class);
        service.putExtra("data", content2Bean);
        startService(service);
        layout_progress.setVisibility(View.VISIBLE);
        // The scroll is posted so it runs after the progress panel has been laid out; scrolling at
        // once would stop short of the newly shown panel.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    /**
     * Publish mode starts the upload; edit mode returns datas at once. Any other status leaves
     * isSubmit true and does nothing.
     */
    private void clickUpload(){
        isSubmit = true;
        switch (status){
            case 1:
                addOpreate();
                break;
            case 2://确定
                isSubmit = false;
                Intent intent = new Intent();
                intent.putExtra("medias", datas);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }

    }
    NestedScrollView scrollView;
    class ViewHolder  extends RecyclerView.ViewHolder{
        DarkImageView ivImg;
        ImageView ivDel;
        public ViewHolder(View view) {
            super(view);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
        }
    }

    /**
     * Draws one cell per datas_add entry, plus an add tile at index size in publish mode when the
     * list is not full.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        int gv_width;
        /**
         * n3 is the side of each square cell in pixels; the constructor replaces the default 200.
         */
        int n3 = 200;
        int gv_maxWidth = 0;

        public DataAdapter2(Context context) {
            this.context = context;
            imageSize(context);
        }

        public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
        private Context context;

        /**
         * Screen width is converted to dp, reduced by 20 dp, converted back to pixels and split
         * into thirds after removing 6 px. At density 3 and 1080 px with exact conversion:
         * 360-20=340 dp, 1020 px, and n3=(1020-6)/3=338.
         */
        private void imageSize(Context context){
            gv_maxWidth =  SpaceUtils.dip2px(context, (SpaceUtils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20));
            n3 = (gv_maxWidth-6)/3;
        }

        public void setDatas(List<MediaData> datas) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout's own root layout params are not
            // applied, which is why onBindViewHolder sets the image size itself.
            ViewHolder vh = new ViewHolder(View.inflate(PublishResourcesPhotoActivity.this, R.layout.item_publish_work_photos, null));
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Positions below size are real items; the one at size is the add tile.
            if (position < datas_add.size()) {
                final MediaData data = datas_add.get(position);
                ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
                layoutParams.width = n3;
                layoutParams.height = n3;
                holder.ivImg.setLayoutParams(layoutParams);
                // The local preview is requested first, and a remote source, if any, is requested
                // after it on the same view. An http path loads as is; otherwise a qiniuHashToken
                // is turned into a URL sized n3 by n3.
                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
                }

                if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                        String url = SpaceUtils.getQiNiuAppointSizeUrl(data.qiniuHashToken, 1, n3, n3, true);
                        LogUtils.error("url:"+data.qiniuHashToken );
                        ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                    }
                }
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dataType "2" plays the path as a local video and "3" opens a document;
                        // "1" has no action here.
                        if (data.dataType.equals("2")) {
                            Intent intent = new Intent(PublishResourcesPhotoActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo",true);
                            startActivity(intent);
                        }else if(data.dataType.equals("1")){

                        }else if(data.dataType.equals("3")){
                            // Uses the position captured when the cell was bound, which is why
                            // clearView rebinds all cells after a drag.
                            String filePath = datas_add.get(position).getOriginalDataPath();
                            if(!StringUtil.isEmpty(filePath)) {
                                // A remote file only goes through the storage permission check; a
                                // local file is opened only if it still exists on disk.
                                if (filePath.startsWith("http")) {
                                    downloadOrOpenFile();
                                }else {
                                    // 构造File对象
                                    File file = new File(filePath);
                                    // 检查文件是否存在
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishResourcesPhotoActivity.this, file.getPath(), file.getPath());
                                    }
                                }

                            }

                        }
                    }
                });
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks for the first entry whose qiniuHashToken or original path matches
                        // this cell's item and passes that entry's current index. A match is found
                        // this way even if drags have shifted positions since binding.
                        if (!((datas_add != null && datas_add.size()>0))) {
                            return;
                        }
                        for (int i = 0; i < datas_add.size(); i++) {
                            MediaData data1 = datas_add.get(i);
                            if ((data1 != null && !StringUtil.isEmpty(data1.qiniuHashToken) && data1.qiniuHashToken.equals(data.qiniuHashToken)) ||
                                    (!StringUtil.isEmpty(data1.getOriginalDataPath()) && data1.getOriginalDataPath().equals(data.getOriginalDataPath()))) {
                                deleteParagraphItem(data1,i);
                                return;
                            }
                        }
                    }
                });


            } else {
                // The add tile is drawn only in publish mode, and its delete icon is hidden.
                if(status == 1){
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, holder.ivImg, imageOptions);
                    holder.ivDel.setVisibility(View.GONE);
                    holder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening the picker is blocked while uploadStatus is 1.
                            if (uploadStatus == 1) {
                                SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                                return;
                            }
                            // Raises the picker limit to 1000 before opening it; onDestroy puts it
                            // back to 100.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent intent = new Intent(PublishResourcesPhotoActivity.this, PhotoList2Activity.class)
                                    .putExtra("publishType", "work");
                            startActivityForResult(intent, 10001);

                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads as (size == MAX_SELECTED and size != 0) or status == 2. In publish mode with 5
            // items and a limit of 1000 it returns 6, the extra cell being the add tile; with 100
            // items and a limit of 100 it returns 100; edit mode always returns size.
            if (datas_add.size() == PhotoSelector.MAX_SELECTED && datas_add.size() != 0 || status == 2){
                return datas_add.size();
            }
            return datas_add.size() + 1;
        }

    }

    private void deleteParagraphItem(MediaData mediaData, int position){
        // Nothing is removed locally unless a shared paragraph is set. The item leaves datas,
        // datas_add and PhotoSelector only after the server returns status 0.
        if(SpaceApplication.getInstance().paragraphBean!= null) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", SpaceApplication.getInstance().paragraphBean.getParagraph_id());
            params.put("item_ids", mediaData.getItem_id());
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/delete_paragraph_items", params, new SpaceHttpHandler<ResourcesParagraphResultBean>(PublishResourcesPhotoActivity.this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean resultBean) {
                    // Status 0 counts as success. The index from the delete loop removes the
                    // cell's entry from datas_add, and datas drops the same object by equality.
                    // The picker selection is released by its original path.
                    if (resultBean != null && resultBean.getStatus() == 0) {
                        if(datas_add != null && datas_add.size()>0){
                            datas_add.remove(position);
                            datas.remove(mediaData);
                            mediaDataAdapter.setDatas(datas_add);
                            mediaDataAdapter.notifyDataSetChanged();
                            PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
                        }


                    } else {
                        // Any other status, or a null result, shows the server's message or the
                        // fallback "删除失败".
                        if (resultBean != null && !StringUtil.isEmpty(resultBean.getMessage())) {
                            DialogNewActivity.actionStart(PublishResourcesPhotoActivity.this, resultBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(PublishResourcesPhotoActivity.this, "删除失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                }
            });
        }

    }

    /**
     * Both leading operands of i+1 are ints, so the sum is computed before string joining: index 0
     * of 3 shows "1/3". Failures while updating views are caught and only printed.
     */
    protected void showPhotoProgressView(int i, int progress){
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            tvCount.setText(i+1 + "/" + datas_add.size());
            // Speed is filesize in KB divided by 100, by integer division, times the percent, so
            // it scales with progress rather than time. For 5242880 bytes: 5120/100=51, and at 40%
            // 51*40=2040, which is at least 1024, so it shows "1.99MB/s".
            long speed =filesize/1024/100;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            double progress2 = progress;
            double speed2 = speed;
            double p3 = progress2 * speed2;
            // At 0% or for files under 100 KB the product is 0, and the previous speed text is
            // kept.
            if(p3 > 0){
                if( p3>= 1024){
                    double p4 = p3/1024;
                    tvSpeed.setText(decimalFormat.format(p4) + "MB/s");
                }else {
                    tvSpeed.setText( (int)p3  + "KB/s");
                }
            }
            LogUtils.error("progress:"+ progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True after the user cancels or pauses; the error handler reads it to suppress the error
     * dialog.
     */
    private boolean isCancel = false;
    /**
     * Sets both cancel flags and stops PublishNewService by intent, unless count equals
     * datas_add.size(), in which case only a toast is shown.
     */
    private void cancelUploadPhoto() {
        if(count != datas_add.size()){
            isCancel = true;
            uploadStatus = 0;
            PhotoSelector.getInstance().clearImages();
            SpaceApplication.getInstance().isCancle = true;
            stopService( new Intent(PublishResourcesPhotoActivity.this, PublishNewService.class));
        }else {
            SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 19://初次安装权限
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3://获取存储权限失败
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void mediaSelect(String id) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int type) {

    }
}
