/*
 * Lets the user assemble a list of videos or files for a resource package, show them in a
 * three-column grid and either upload them or hand them back to the caller. The grid is backed by
 * datas_add. Picker results fill that list, long-press drags reorder it in place, and delete
 * buttons remove items after a server call succeeds. In add mode (status 1), submitting splits the
 * list into local and remote items and passes them to PublishNewService. Upload progress, errors
 * and success come back through the observer callbacks registered in setListener and removed in
 * onDestroy. In edit mode (status 2), submitting or going back only returns the received list to
 * the caller as the activity result.
 */
package cc.xwg.space.ui.cloudResources;

import android.Manifest;
import android.annotation.SuppressLint;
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
import cc.xwg.space.ui.publish.BitmapUtil;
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
 * Acts as observer of both PublishDataSubject and MediaManagerSubject, and as the click listener
 * for the upload, cancel and pause buttons.
 */
public class PublishResourcesVideoActivity extends PBaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {
    private RecyclerView gvImages;// 选择的图片
    private TextView tvUpload2;

    /**
    * 状态 1：添加，2：编辑
    * */
    public int status = 1;

    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    Button cancel;// 取消上传
    Button btn_stop;// 暂停上传
    private TextView tvSpeed;
    private TextView tvCount;
    /**
     * Running total in bytes of the local files found by addOpreate; showPhotoProgressView derives
     * its speed text from it.
     */
    private long filesize;

    private boolean up;
    /**
     * One-shot flags for the drag animation: a long press arms both, onChildDraw enlarges once and
     * clears both, and getAnimationDuration re-arms the shrink when the item is released.
     */
    private boolean needScaleBig = true, needScaleSmall = true;
    private int uploadStatus = 0;// 当前的上传状态，1:正在上传，0:未上传
    private int lastProgress = 0;// 当前的进度
    private int count = 0;// 当前已上传成功的数目
    NestedScrollView scrollView;

    private boolean isSubmit = false;// 是否点击上传/添加按钮
    /**
     * Set by cancel and pause; while true, upload error messages from the handler are not shown
     * and btn_stop acts as resume.
     */
    private boolean isCancel = false;

    /**
     * The list received through the "medias" extra; back, backClick and edit-mode submit return
     * this list to the caller.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * The list the grid displays and the upload sends; every adapter position below its size
     * indexes into it.
     */
    private ArrayList<MediaData> datas_add = new ArrayList<>();

    private int work_type;
    private ResourcesBean resourcesBean;

    /**
     * Starts the screen without a result; only "status" is passed, so datas stays empty.
     */
    public static void actionStart(Context context, int flag) {
        Intent intent = new Intent(context, PublishResourcesVideoActivity.class);
        //附加一些数据
        intent.putExtra("status", flag);
        context.startActivity(intent);
    }

    /**
     *
     * @param activity
     * @param medias
     * @param status：1：添加状态，2：编辑状态
     */
    public static void actionStart(Activity activity, ResourcesBean resourcesBean,ArrayList<MediaData> medias, int status) {
        // Started for result with request code 10018, so the caller receives the "medias" extra
        // set in back, backClick or clickUpload.
        Intent intent = new Intent(activity, PublishResourcesVideoActivity.class);
        intent.putExtra("work_info", resourcesBean);
        intent.putExtra("status", status);
        intent.putExtra("medias", medias);
        activity.startActivityForResult(intent, 10018);
    }

    /**
     * Same as the previous overload but without "work_info", so resourcesBean is null in initData.
     */
    public static void actionStart(Activity activity, ArrayList<MediaData> medias, int status) {
        Intent intent = new Intent(activity, PublishResourcesVideoActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("medias", medias);
        activity.startActivityForResult(intent, 10018);
    }

    private DataAdapter2 mediaDataAdapter;

    @SuppressLint("HandlerLeak")
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:  //通知adapter改变数据
                    if (mediaDataAdapter != null) {
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                // Upload failure: re-enables the title and upload buttons, marks nothing as
                // uploading, and shows the server message unless the user cancelled.
                case 10012:
                    try {
                        isSubmit = false;
                        String message2 = (String) msg.obj;
                        tvTitleRight.setEnabled(true);

                        tvUpload2.setEnabled(true);
                        tvUpload2.setVisibility(View.VISIBLE);
                        uploadStatus = 0;
                        if (!StringUtil.isEmpty(message2) && !isCancel) {
                            DialogNewActivity.actionStart(getContext(), message2.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_resources_photo;
    }

    @Override
    protected void findViews() {
        findTitleView();

        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Three columns; the adapter may append one extra "add" tile after the real items.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void setListener() {
        // Registration here must be paired with the unregister calls in onDestroy, or the subjects
        // would keep calling a finished activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);
        cancel.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@android.support.annotation.NonNull Rect outRect, int itemPosition, RecyclerView parent) {
                // Gap around each cell: 0 left, 5 top, 5 right, 10 bottom pixels.
                outRect.set(0,5,5,10);
            }
        });
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Long press arms the scale flags so the next onChildDraw enlarges the item, then
                // starts a drag manually because isLongPressDragEnabled returns false.
                try {
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list has reached MAX_SELECTED, getItemCount shows no add tile, so
                    // every position is a real item and can be dragged.
                    if(datas_add.size()== PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                        return;
                    }
                    LogUtils.error("position:" + vh.getLayoutPosition());
                    // Otherwise the last position is the add tile; the check keeps it from being
                    // dragged, e.g. with 3 items, position 3 is ignored.
                    if (vh.getLayoutPosition() < datas_add.size()) {
                        helper.startDrag(vh);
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
        // Defaults to 0 when the extra is missing; then neither branch below runs, so the title
        // stays unset and the grid shows only what initHelperData gets from an empty datas_add.
        status = getIntent().getIntExtra("status", 0);
        resourcesBean = (ResourcesBean)getIntent().getSerializableExtra("work_info");
        ArrayList<MediaData> datas = (ArrayList<MediaData>)getIntent().getSerializableExtra("medias");
        // A null or empty extra leaves the field's own empty list in place, so datas is never null
        // here.
        if (datas != null && datas.size() > 0) {
            this.datas = datas;

        }

        if (status == 1) {
            setTitleCenterText(getString(R.string.str_space_431));
            tvUpload2.setText(getString(R.string.str_space_428));
            if (this.datas != null && this.datas.size() > 0) {

                // Add mode shows only local items: "/sdcard/a.mp4" is kept, while an entry whose
                // path starts with "http" or is empty is skipped.
                for (MediaData mediaData : this.datas) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && !mediaData.getOriginalDataPath().startsWith("http")) {
                        datas_add.add(mediaData);
                    }
                }
            }
        } else if (status == 2) {
            setTitleCenterText(getString(R.string.str_space_432));
            tvUpload2.setText(getString(R.string.str_ok));
            // Edit mode shows every received item, remote ones included.
            datas_add.addAll(this.datas);
        }
        // Built only after datas_add is filled, because the adapter reads that list directly.
        initHelperData();
    }



    /**
     * Creates the adapter once and attaches an ItemTouchHelper whose callbacks reorder datas_add
     * and animate the dragged cell.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas_add);
            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    int dragFlags = 0;
                    // The four directions go in the drag slot of makeMovementFlags and swipe is 0,
                    // so items can be dragged freely across the grid but never swiped away.
                    final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags | swipeFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    //保存下位置信息，然后更改数据，刷新视图
                    try {
                        final int fromPosition = viewHolder.getAdapterPosition();
                        final int toPosition = target.getAdapterPosition();
                        // Moves the item by swapping neighbours one step at a time, so the list
                        // order matches the view: from 0 to 2, ABC becomes BAC and then BCA.
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas_add, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas_add, i, i - 1);
                            }
                        }
                        // Returning true tells the helper the move was applied, so it keeps the
                        // dragged view over the new slot.
                        mediaDataAdapter.notifyItemMoved(fromPosition,toPosition);
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    //屏蔽了长按后的拖动操作，前面首先startDrag(vh)即可开启拖动操作
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // A full refresh after the drop rebinds every cell, so click listeners that
                    // captured a position match the new order.
                    super.clearView(recyclerView, viewHolder);
                    //更新数据
                    mediaDataAdapter.notifyDataSetChanged();
                    //重置状态
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    //控制我们自定义的view的动画及是否删除，参数为是否进入删除区域
                    if (dragListener == null) {
                        return;
                    }

                    dragListener.dragState(true);
                    if (needScaleBig) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    // 4 is View.INVISIBLE; an invisible item reports the drag as ended.
                    if( 4 == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleXBy(-0.2f).scaleYBy(-0.2f).setDuration(100);
                        needScaleSmall = false;
                    }
                    //用于删除
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // Called when the release animation starts; arming needScaleSmall lets the
                    // next onChildDraw shrink the item back.
                    needScaleSmall = true;
                    up = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Reports the start of a drag as soon as the helper selects an item for
                    // dragging.
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener != null) {
                        dragListener.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            });
            // No-op listener; onChildDraw returns early while dragListener is null, so it must be
            // set for the scale animation to run.
            dragListener = new DragListener() {
                @Override
                public void deleteState(boolean delete) {
                }

                @Override
                public void dragState(boolean start) {
                }
            };
            // Attached last, after the callbacks and the listener exist.
            helper.attachToRecyclerView(gvImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ItemTouchHelper helper;
    /**
     * Hooks through which the drag callbacks report drag and delete-area state.
     */
    interface DragListener{
        void deleteState(boolean delete);

        void dragState(boolean start);

    }

    private DragListener dragListener;
    /**
     * Called from clearView after each drop to clear listener state and the released flag.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * 下载附件或者打开附件
     */
    private void downloadOrOpenFile() {
        // Only opens the permission tips screen when write access is missing; it takes no further
        // action.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    /**
     * On API 30 and later, opens the all-files access settings if the app lacks it; on earlier
     * versions it requests the two storage permissions with code 3. The chooser below is launched
     * in both cases, without waiting for the user's answer.
     */
    private void gotoLocalFile() {
        if(Build.VERSION.SDK_INT>=30){
            if(!Environment.isExternalStorageManager()){
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }
        }else{
            requestPermission2(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Lets the user pick several openable files of any type in one go.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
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
        SpaceApplication.getInstance().isCancle = false;

    }

    @Override
    public void uploadSuccess(Object object, String from) {
        // 上传成功数据清空
        PhotoSelector.getInstance().clearImages();
        tvUpload2.setEnabled(true);
        finish();
    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void progress(int position, UploadResult uploadResult, int progress) {
        showPhotoProgressView(position, progress);
    }

    @Override
    public void publishError(Object object) {
        // Passes the failure object to the handler as the message for case 10012.
        try {
            mHandler.obtainMessage(10012, object).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void publishSuccess(Object object) {

    }

    @Override
    public void mediaSelect(String from) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int position) {

    }
    // activity返回的结果处理

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the grid keeps its current items.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10001:
                // Merges the picker's selection into the grid; contains, which relies on MediaData
                // equality, prevents adding an item that is already listed.
                if (PhotoSelector.getInstance().getPhotos() != null
                        && PhotoSelector.getInstance().getPhotos().size() > 0) {
                    ArrayList<MediaData> tempDatas = PhotoSelector.getInstance().getPhotos();
                    for (MediaData mediaData : tempDatas) {
                        // 防止重复添加数据
                        if (!datas_add.contains(mediaData)) {
                            datas_add.add(mediaData);
                        }
                    }
                    mHandler.sendEmptyMessage(10001);
                }
                break;
            // A single file was chosen; dataType "3" makes the adapter draw a file-type icon, and
            // the list is replaced because only one file is allowed.
            case 11012:
                MediaData mediaData = (MediaData) data.getSerializableExtra("media_data");
                if(mediaData != null){
                    mediaData.dataType = "3";
                    //如果原来有选择的数据，则删除掉，因为只允许选择一个文件
                    if (datas_add != null && datas_add.size() > 0) {
                        datas_add.clear();
                    }
                    datas_add.add(mediaData);
                    mediaDataAdapter.setDatas(datas_add);
                    mediaDataAdapter.notifyDataSetChanged();
                }else{
                    //如果原来有选择的数据，则删除掉，因为只允许选择一个文件
                    if (datas_add != null && datas_add.size() > 0) {
                        datas_add.clear();
                    }
                    mediaDataAdapter.setDatas(datas_add);
                    mediaDataAdapter.notifyDataSetChanged();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvUpload2:
                clickUpload();
                break;
            // 取消
            case R.id.cancel:
                // Flags are set before the service is stopped, so the failure that follows shows
                // no dialog.
                SpaceApplication.getInstance().isCancle = true;
                isCancel = true;
                cancelUploadPhoto();
                finish();
                break;
            case R.id.btn_stop:
                // Acts as a toggle: when paused it restarts the whole upload through addOpreate;
                // otherwise it stops the service and switches the label to resume.
                if (isCancel) {
                    SpaceApplication.getInstance().isCancle = false;
                    addOpreate();
                    isCancel = false;
                    btn_stop.setText("暂停");
                }else{
                    SpaceApplication.getInstance().isCancle = true;
                    cancelUploadPhoto();
                    isCancel = true;
                    btn_stop.setText("上传");
                }
                break;
        }
    }

    /**
     * Add mode starts the upload; edit mode skips uploading and returns datas to the caller right
     * away.
     */
    private void clickUpload() {
        isSubmit = true;
        if (status == 1) {
            addOpreate();
        } else if (status == 2) {
            isSubmit = false;
            Intent intent = new Intent();
            intent.putExtra("medias", datas);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Needs a network connection, otherwise it shows a dialog and changes nothing.
     */
    private void addOpreate(){
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        tvUpload2.setEnabled(false);
        Content2Bean bean = new Content2Bean();
        bean.medias = datas_add;
        bean.type = "resources_video";
        List<MediaData> medias = new ArrayList<>();
        List<MediaData> medias2 = new ArrayList<>();
        for (int i = 0; i < this.datas_add.size(); i++) {
            MediaData mediaData = datas_add.get(i);
            String originalDataPath = mediaData.getOriginalDataPath();
            if (!StringUtil.isEmpty(originalDataPath) && !originalDataPath.startsWith("http")) {
                if (FileUtils.isFileExist(originalDataPath)) {
                    File file = new File(originalDataPath);
                    if (file.exists()) {
                        filesize += file.length();
                    }
                    medias.add(mediaData);
                }
            } else {
                medias2.add(mediaData);
            }
        }
        bean.medias = medias;
        bean.medias2 = medias2;
        // The service receives the whole bean in the intent; its progress reaches this screen
        // through the observer callbacks.
        Intent intent2 = new Intent(this, PublishNewService.class);
        intent2.putExtra("data", bean);
        startService(intent2);
        layout_progress.setVisibility(View.VISIBLE);
        // Posted so the scroll runs after the newly visible progress layout has been measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Binds datas_add to grid cells; it reads the activity's list directly, not a copy.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(PublishResourcesVideoActivity.this, R.layout.item_publish_work_video, null);
            return new ViewHolder(inflate);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Positions past the list are the add tile, shown only in add mode.
            if (position < datas_add.size()) {
                final MediaData data = datas_add.get(position);
                // dataType "2" is a video: it shows a local thumbnail, replaced by the remote
                // image when the path starts with "http". "3" is a file icon; anything else loads
                // as an image.
                if (data.dataType.equals("2")) {
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        holder.ivImg.setImageBitmap(BitmapUtil
                                .showVideoThumbnail(data.getPublishShowPath()));
                    }
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg,
                                imageOptions);
                    }
                } else if(data.dataType.equals("3")){
                    if (!StringUtil.isEmpty(data.getExt())) {
                        SpaceUtils.showFileImageView(PublishResourcesVideoActivity.this, data.getExt(), holder.ivImg);
                    } else {
                        if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                            // The type is the text after the last dot, e.g. "/docs/report.pdf"
                            // gives "pdf".
                            String type = data.getOriginalDataPath().substring((data.getOriginalDataPath().lastIndexOf(".") + 1));
                            SpaceUtils.showFileImageView(PublishResourcesVideoActivity.this, type, holder.ivImg);
                        }
                    }
                } else {
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(),
                                holder.ivImg, imageOptions);
                    }
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg,
                                imageOptions);
                    }else{
                        // A local item with no "http" path falls back to loading qiniuHashToken as
                        // the image source.
                        if(!StringUtil.isEmpty(data.qiniuHashToken)) {
                            ImageLoader.getInstance().displayImage(data.qiniuHashToken,holder.ivImg,
                                    imageOptions);
                        }
                    }
                }
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (data.dataType.equals("2")) {
                            // Remote videos play from qiniuHashToken; local ones play from the
                            // original path, or from qiniuHashToken when that path is empty.
                            if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                                Intent intent = new Intent(PublishResourcesVideoActivity.this, PlayVideoActivity.class);
                                intent.putExtra("videoFilePath", data.qiniuHashToken);
                                intent.putExtra("islocalvideo", false);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PublishResourcesVideoActivity.this, PlayVideoActivity.class);
                                intent.putExtra("videoFilePath",StringUtil.isEmpty(data.getOriginalDataPath()) ? data.qiniuHashToken : data.getOriginalDataPath());
                                intent.putExtra("islocalvideo", true);
                                startActivity(intent);
                            }
                        } else if (data.dataType.equals("3")) {
                            // Reads through the captured position, which stays correct because
                            // clearView rebinds every cell after a drag.
                            String filePath = datas_add.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(filePath)) {
                                if (filePath.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishResourcesVideoActivity.this, file.getPath(),file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.video_play.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (datas_add != null && datas_add.size() > 0) {
                            // Finds the first item matching by qiniuHashToken or by original path,
                            // and deletes it at the index found.
                            for(int i=0;i<datas_add.size();i++){
                                MediaData mediaData2 = datas_add.get(i);
                                if(mediaData2!=null && !StringUtil.isEmpty(mediaData2.qiniuHashToken) && mediaData2.qiniuHashToken.equals(data.qiniuHashToken) || !StringUtil.isEmpty(mediaData2.getOriginalDataPath()) && mediaData2.getOriginalDataPath().equals(data.getOriginalDataPath())){
                                    deleteParagraphItem(mediaData2,i);
                                    break;
                                }
                            }
                        }
                    }
                });
            } else if (status == 1) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, holder.ivImg, imageOptions);
                holder.ivDel.setVisibility(View.GONE);
                holder.video_play.setVisibility(View.GONE);
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (uploadStatus == 1) {
                            SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                        } else {
                            // Raises the global limit so the picker allows up to 1000 selections;
                            // onDestroy restores 100.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent i = new Intent(PublishResourcesVideoActivity.this, PhotoList2Activity.class).putExtra("publishType","video2");
                            startActivityForResult(i, 10001);
                        }
                    }
                });
            }

        }

        /**
         * Has an empty body: the adapter always reads datas_add, so callers change that list and
         * then notify.
         */
        public void setDatas(List<MediaData> lstData) {

        }

        @Override
        public int getItemCount() {
            // With 3 items and MAX_SELECTED 1000, add mode gives 4 (with the tile) and edit mode
            // gives 3. An empty list in add mode gives 1, just the tile; the size != 0 check stops
            // a limit of 0 from hiding it.
            if ((datas_add.size() == PhotoSelector.MAX_SELECTED && datas_add.size() != 0) || status == 2) {
                return datas_add.size();
            } else {
                return datas_add.size()+1;
            }
        }
    }


    /**
     * Holds the thumbnail, the delete button and the play badge of one cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;// 添加的图片
        ImageView ivDel;// 删除按钮
        ImageView video_play;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
        }
    }


    /**
     * Does nothing unless the application holds a paragraphBean. It posts the user uuid, paragraph
     * id and item id, and removes the item locally only when the server answers with status 0.
     */
    private void deleteParagraphItem(MediaData mediaData,int position) {
        if (SpaceApplication.getInstance().paragraphBean != null) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", SpaceApplication.getInstance().paragraphBean.getParagraph_id());
            params.put("item_ids", mediaData.getItem_id());
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/delete_paragraph_items", params,
                    new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(ResourcesParagraphResultBean iconResultBean) {
                            if (iconResultBean != null && iconResultBean.getStatus() == 0) {
                                if(datas_add != null && datas_add.size()>0){
                                    // Removes the index found when the delete button was clicked,
                                    // and also drops the path from the shared selector so the
                                    // picker stops marking it.
                                    datas_add.remove(position);
                                    mediaDataAdapter.setDatas(datas_add);
                                    mediaDataAdapter.notifyDataSetChanged();

                                    PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
                                }
                            } else {
                                // The server's message is shown when present; otherwise a generic
                                // failure dialog.
                                if (iconResultBean != null && !StringUtil.isEmpty(iconResultBean.getMessage())) {
                                    DialogNewActivity.actionStart(PublishResourcesVideoActivity.this, iconResultBean.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(PublishResourcesVideoActivity.this, "删除失败");
                                }
                            }
                        }

                        // Both network overrides only defer to the base handler.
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
     * 上传进度条
     *
     * @param current
     * @param progress
     */
    protected void showPhotoProgressView(int current, int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            tvCount.setText((current + 1) + "/" + datas_add.size());
            long l = filesize / 1024 / 100;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            double netSpeed = ((double) progress * (double) l);
            if (netSpeed > 0) {
                if (netSpeed >= 1024) {
                    String formatSpeed = decimalFormat.format(netSpeed / 1024);
                    tvSpeed.setText(formatSpeed + "MB/s");
                } else {
                    tvSpeed.setText(((int) netSpeed) + "KB/s");
                }
            }
            LogUtils.error("progress:" + progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消上传
    private void cancelUploadPhoto() {
        // When count equals the list size, e.g. both 0 for an empty list, it shows only a toast
        // and returns; otherwise it clears the selector, raises both cancel flags and stops the
        // upload service.
        if (count == datas_add.size()) {
            SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
            return;
        } else {
            isCancel = true;
            uploadStatus = 0;
            PhotoSelector.getInstance().clearImages();
            SpaceApplication.getInstance().isCancle = true;
            stopService(new Intent(PublishResourcesVideoActivity.this,PublishNewService.class));
        }
    }

    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void backClick() {
        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3://如果申请的回调是访问SDCard的权限申请,
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19: {
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            default:
                break;
        }
    }
}
