/*
 * Lets the user build an ordered grid of media items, add more through a photo picker, reorder
 * them by dragging, delete them, and then either upload them through PublishNewService or return
 * them to the caller. The list in datas is shared by the adapter, the drag callbacks, the delete
 * handler and the upload code, and every exit path puts that same list into the result under
 * "medias". Upload progress and the final outcome arrive through the PublishDataObserver
 * callbacks, which are registered in setListener and removed in onDestroy. Failures are routed
 * through mHandler, which re-enables the upload controls. The status extra chooses between mode 1
 * (add and upload, with a trailing add tile) and mode 2 (confirm and return the list unchanged).
 */
package cc.xwg.space.ui.cloudResources;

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
 * 作品发布图片
 */
public class PublishResourcesPhoto2Activity extends PBaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {
    /**
     * Long-pressing sets both scale flags to true. The first onChildDraw frame then enlarges the
     * item once and clears both flags. getAnimationDuration sets needScaleSmall again, so the next
     * drawn frame shrinks the item back to its normal scale.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    /**
     * When this is 1, the add tile refuses to open the picker and shows a toast instead. The
     * failure message and cancelUploadPhoto both set it back to 0.
     */
    private int uploadStatus = 0;
    private int lastProgress = 0;
    private DragListener dragListener;
    private DataAdapter2 mediaDataAdapter;
    private RecyclerView gvImages;
    private ItemTouchHelper helper;
    /**
     * getAnimationDuration sets this to true when the dragged item starts animating back, and
     * resetState sets it to false after clearView.
     */
    private boolean up;
    private int work_type;
    private ResourcesBean resourcesBean;
    private ResourcesParagraphBean paragraphBean;
    private TextView tvUpload2;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    Button cancel;
    Button btn_stop;
    NestedScrollView scrollView;
    private TextView tvProgress;
    private TextView tvSpeed;
    private TextView tvCount;
    /**
     * cancelUploadPhoto compares this with datas.size(). When the two are equal it treats the
     * upload as already finished and does not stop the service.
     */
    private int count = 0;
    /**
     * Holds the total size in bytes of the local files sent by the last addOpreate call.
     * showPhotoProgressView uses it to estimate the speed.
     */
    private long filesize;
    /**
     * The list shown in the grid. initData and uploadSuccess replace it with a new instance, so
     * code that needs the current items must read this field rather than keep an older reference.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * Set to 1 for add mode or 2 for confirm mode from the "status" extra. Any other value, such
     * as the default 0, skips both title branches in initData but still renders the add tile,
     * because onBindViewHolder only compares the value with 1 and getItemCount only compares it
     * with 2.
     */
    public int status = 1;
    private boolean isSubmit = false;
    /**
     * When true, the failure message does not open an error dialog. btn_stop also uses this flag
     * to decide whether to pause or resume the upload.
     */
    private boolean isCancel = false;

    /**
     * publishError posts its message here, so all view changes for a failure happen in
     * handleMessage. Message 10001 refreshes the grid after items are added from the picker.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Upload failure. It clears the submit flag, re-enables and shows both upload
                // controls, and resets uploadStatus to 0, so the user can try the upload again.
                case 10012:// 失败
                    try {
                        isSubmit = false;
                        String error = (String) msg.obj;
                        tvTitleRight.setEnabled(true);
                        tvUpload2.setEnabled(true);
                        tvUpload2.setVisibility(View.VISIBLE);
                        uploadStatus = 0;
                        // The dialog is skipped for an empty message and after a user cancel,
                        // because stopping the service on purpose can also report an error.
                        if (!StringUtil.isEmpty(error) && !isCancel) {
                            DialogNewActivity.actionStart(getContext(), error.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by onActivityResult after items from the picker have been appended to
                // datas.
                case 10001:
                    if (mediaDataAdapter != null) {
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Starts the screen for an existing resource and paragraph with a starting media list. The
     * result comes back under request code 10017. The extra key "resource_pragrah_bean" must match
     * the key that initData reads.
     */
    public static void actionStart(Activity context, ResourcesBean bean, ResourcesParagraphBean paragraphBean, ArrayList<MediaData> media, int status) {
        context.startActivityForResult(new Intent(context, PublishResourcesPhoto2Activity.class).putExtra("resource_bean", bean)
                        .putExtra("resource_pragrah_bean", paragraphBean).putExtra("status", status)
                        .putExtra("medias", media)
                , 10017);
    }

    /**
     * Same as the first overload, but without a resource or paragraph, so initData reads null for
     * both.
     */
    public static void actionStart(Activity context, ArrayList<MediaData> media, int status) {
        context.startActivityForResult(new Intent(context, PublishResourcesPhoto2Activity.class)
                        .putExtra("status", status)
                        .putExtra("medias", media)
                , 10017);
    }

    /**
     * Starts with no media. initData then keeps the field's own empty list.
     */
    public static void actionStart(Activity context, int status) {
        context.startActivityForResult(new Intent(context, PublishResourcesPhoto2Activity.class)
                        .putExtra("status", status)
                , 10017);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_resouces_photo;
    }

    @Override
    protected void findViews() {
        findTitleView();
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Three columns. DataAdapter2.imageSize sizes each square tile to a third of the usable
        // width.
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
        // These registrations are removed in onDestroy. Until then, upload and publish callbacks
        // from the subjects are delivered to this activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        cancel.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        // Each tile gets 0 px on the left, 5 px on top, 5 px on the right and 10 px at the bottom,
        // which produces the gaps in the grid.
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        // The ItemTouchHelper has long-press dragging turned off, so this long-press handler is
        // the only way a drag can start.
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list is full, getItemCount shows no add tile, so every position is
                    // a real item and can be dragged.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                        return;
                    }
                    LogUtils.error("position:" + vh.getLayoutPosition());
                    // Only positions below datas.size() are dragged, so the trailing add tile
                    // stays in place. For example, with 3 items the add tile at position 3 is
                    // ignored.
                    if (vh.getLayoutPosition() < datas.size()) {
                        helper.startDrag(vh);
                    }
                } catch (Exception e) {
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
        // A missing extra gives 0, which matches neither case of the switch below.
        status = getIntent().getIntExtra("status", 0);
        resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
        paragraphBean = (ResourcesParagraphBean) getIntent().getSerializableExtra("resource_pragrah_bean");
        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        // A null or empty list leaves the field's existing empty list in place.
        if (medias != null && medias.size() > 0) {
            datas = medias;
        }
        switch (status) {
            case 1: // add
                setTitleCenterText(getString(R.string.str_space_426));
                tvUpload2.setText(getString(R.string.str_space_428));
                break;
            case 2:
                setTitleCenterText(getString(R.string.str_space_427));
                tvUpload2.setText(getString(R.string.str_ok));
                break;
        }

        // The adapter and drag helper need both status and datas, so this call must come after
        // both have been read from the intent.
        initHelperData();
    }

    /**
     * 返回键
     */
    @Override
    protected void back() {
        // Pressing back also returns the current list, including any reordering and deletions, as
        // RESULT_OK.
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

    /**
     * Creates the adapter once and attaches it to the grid. It then builds a drag-only
     * ItemTouchHelper whose onMove reorders datas in place. Any exception during setup is caught
     * and printed, which leaves the grid without dragging.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2(this);
            }
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas);
            // 拖动
            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Dragging works in all four directions. The swipe flags are 0, so onSwiped is
                    // never triggered.
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcData, RecyclerView.ViewHolder desData) {
                    try {
                        // If the target is the trailing add tile, its position equals
                        // datas.size(). The swap then throws, and the catch returns false, so the
                        // move is refused.
                        int fromPosition = srcData.getAdapterPosition();
                        int toPosition = desData.getAdapterPosition();
                        // Shifts the item by a series of adjacent swaps so the others keep their
                        // order. For a move from 0 to 3, the swaps are (0,1), (1,2) and (2,3): the
                        // item lands at 3 and the items that were at 1 to 3 each move down one
                        // place.
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas, i, i - 1);
                            }
                        }
                        // The list has already been reordered, so this only animates the same move
                        // in the grid.
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full refresh after the drop re-runs onBindViewHolder, so each tile's click
                    // and delete listeners capture the item's new position.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                        boolean isCurrentlyActive) {
                    // The drag listener is assigned after the helper is built but before it is
                    // attached, so this early return only matters if setup failed partway.
                    if (dragListener == null) {
                        return;
                    }
                    dragListener.dragState(true);
                    // Clearing both flags here limits the enlargement to a single run per long
                    // press, even though onChildDraw runs on every frame.
                    if (needScaleBig) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    // This runs only after getAnimationDuration has set the flag again, which is
                    // when the released item animates back into place.
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                        needScaleSmall = false;
                    }
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // The helper asks for this duration when the dragged view starts its return
                    // animation. Setting the flag here lets the next onChildDraw shrink the item
                    // back to normal size.
                    needScaleSmall = true;
                    up = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Reports the start of a drag as soon as the helper enters drag state, before
                    // any frame has been drawn.
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener != null) {
                        dragListener.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Returning false stops the helper from starting drags by itself, so
                    // onItemLongClick in setListener decides which tiles can move.
                    return false;
                }
            });
            // onChildDraw calls these methods on every frame, and resetState calls them after the
            // drop.
            dragListener = new DragListener() {

                @Override
                public void deleteState(boolean isDelete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // RecyclerView结合ItemTouchHelper使用
            helper.attachToRecyclerView(gvImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from clearView after each drop, so the next drag starts with both listener states false
     * and up cleared.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * For a remote file item, this only checks whether the external storage write permission is
     * granted. If it is not, it shows the permission tips screen with code 3.
     */
    private void downloadOrOpenFile() {

        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    /**
     * On Android 11 and later, it opens the all-files access settings if that access is missing.
     * On earlier versions it requests read and write storage under code 3. In both cases it then
     * opens a multi-select file chooser under request code 10012, and shows a toast if no app can
     * handle it.
     */
    private void gotoLocalFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }


    /**
     * Receives the drag and delete state from the ItemTouchHelper callback.
     */
    interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);
    }

    /**
     * Removes the observer registrations from setListener. It resets PhotoSelector.MAX_SELECTED to
     * 100, because the add tile raises it to 1000 before opening the picker. It also clears the
     * application-wide paragraph and cancel state, so the next screen does not inherit them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.MAX_SELECTED = 100;
        SpaceApplication.getInstance().paragraphBean = null;
        SpaceApplication.getInstance().isCancle = false;
    }

    @Override
    public void startPublishData(Object typeAndResourcesId) {

    }

    /**
     * Called by PublishDataSubject when the service finishes. It always clears the picker
     * selection, hides the progress panel and re-enables the upload button. Only the
     * "resources_photo" type is acted on further: for that type, a non-empty list passed in o
     * replaces datas, is returned as the result, and the screen closes.
     */
    @Override
    public void uploadSuccess(Object o, String type) {
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        tvUpload2.setEnabled(true);
        if (o != null && !StringUtil.isEmpty(type)) {
            // Maps the type string to an action number, with -1 for unknown types. Of the mapped
            // values, only 0 has a case below, so video, file and link results are ignored here.
            int action = 0;
            switch (type) {
                case "resources_photo":
                    action = 0;
                    break;
                case "resources_video":
                    action = 1;
                    break;
                case "resources_file":
                    action = 2;
                    break;
                case "work_link":
                    action = 3;
                    break;
                default:
                    action = -1;
                    break;
            }
            switch (action) {
                case 0:
                    try {
                        // If o is not a list of MediaData, the cast throws, the catch prints the
                        // error, and the screen stays open.
                        ArrayList<MediaData> mediaDatas = (ArrayList<MediaData>) o;
                        datas = mediaDatas;
                        if (mediaDatas != null && mediaDatas.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("medias", datas);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    @Override
    public void publishSuccess(Object o) {

    }

    /**
     * The observer callback only posts the error object to mHandler. The handler then casts it to
     * a String, and that cast throws for any other type, which its catch absorbs.
     */
    @Override
    public void publishError(Object o) {
        try {
            mHandler.obtainMessage(10012, o).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the index of the item being uploaded and its percentage to the progress panel.
     */
    @Override
    public void progress(int block, UploadResult uploadResult, int progress) {
        showPhotoProgressView(block, progress);
    }

    /**
     * Binds datas to square tiles. In add mode it appends one add tile after the items, unless the
     * list has reached PhotoSelector.MAX_SELECTED.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        int gv_width;
        int gv_maxWidth = 0;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);
        private Context context;
        int itemSize = 200;

        public DataAdapter2(Context context) {
            this.context = context;
            imageSize(context);
        }

        /**
         * Usable width is the screen width minus 20 dp. The tile size is that width minus 6 px,
         * divided by 3. For example, if px2dip gives 360 for a 1080 px screen and dip2px turns 340
         * back into 1020, then itemSize is (1020 - 6) / 3 = 338 px.
         */
        private void imageSize(Context context) {
            Activity a = (Activity) context;
            int width = a.getWindowManager().getDefaultDisplay().getWidth();
            gv_maxWidth = SpaceUtils.dip2px(context, SpaceUtils.px2dip(context, width) - 20);
            int spaceSize = 6;
            itemSize = (gv_maxWidth - spaceSize) / 3;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the tile's size comes from the layout params set in
            // onBindViewHolder.
            View view = View.inflate(PublishResourcesPhoto2Activity.this, R.layout.item_publish_work_photos, null);
            return new ViewHolder(view);
        }

        // 图片上传显示
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Positions inside datas show an item with a delete button. The one extra position
            // shows the add tile, but only in mode 1.
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                ViewGroup.LayoutParams para = holder.ivImg.getLayoutParams();
                para.width = itemSize;
                para.height = itemSize;
                holder.ivImg.setLayoutParams(para);
                // The local preview is requested first. If the item also has a remote http path or
                // a qiniu hash, that image is requested afterwards for the same view. The hash is
                // turned into a URL at tile size, for example 338 by 338.
                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
                }
                if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                    String url = SpaceUtils.getQiNiuAppointSizeUrl(data.qiniuHashToken, 1, itemSize, itemSize, true);
                    LogUtils.error("url:" + data.qiniuHashToken);
                    ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                }
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type "2" plays a video. A remote item passes its qiniu hash as the path,
                        // with islocalvideo set to false. A local item passes its original path,
                        // or the hash if the path is empty, with islocalvideo set to true.
                        if (data.dataType.equals("2")) {
                            if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                                Intent intent = new Intent(context, PlayVideoActivity.class);
                                intent.putExtra("videoFilePath", data.qiniuHashToken);
                                intent.putExtra("islocalvideo", false);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, PlayVideoActivity.class);
                                intent.putExtra("videoFilePath", StringUtil.isEmpty(data.getOriginalDataPath()) ? data.qiniuHashToken : data.getOriginalDataPath());
                                intent.putExtra("islocalvideo", true);
                                context.startActivity(intent);
                            }
                        } else if (data.dataType.equals("1")) {

                        } else if (data.dataType.equals("3")) {
                            // Type "3" is a file. A remote path goes through the permission check
                            // in downloadOrOpenFile. A local path is opened only if the file
                            // exists.
                            String path = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(path)) {
                                if (path.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishResourcesPhoto2Activity.this, file.getPath(), file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finds the item by value rather than by the bound position. The first
                        // entry whose qiniu hash or original path matches the tapped item is sent
                        // for deletion, together with its current index.
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData d = datas.get(i);
                                if ((d != null && !StringUtil.isEmpty(d.qiniuHashToken) && d.qiniuHashToken.equals(data.qiniuHashToken)) || (!StringUtil.isEmpty(d.getOriginalDataPath()) && d
                                        .getOriginalDataPath().equals(data.getOriginalDataPath()))) {
                                    // Removal happens only after the server confirms it, so
                                    // nothing changes in the list until then.
                                    deleteParagraphItem(d, i);
                                    break;
                                }
                            }
                        }
                    }
                });
            } else if (status == 1) {
                // The add tile is shown only in mode 1. In mode 2, getItemCount never asks for
                // this extra position.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1,
                        holder.ivImg, imageOptions);
                holder.ivDel.setVisibility(View.GONE);
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blocks opening the picker while an upload is marked as running, so the
                        // list does not change during the upload.
                        if (uploadStatus == 1) {
                            SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                        } else {
                            // Raises the picker's limit for this session. onDestroy sets it back
                            // to 100. The limit also affects getItemCount, which hides the add
                            // tile only when the list size equals this value.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent intent = new Intent(PublishResourcesPhoto2Activity.this, PhotoList2Activity.class);
                            intent = intent.putExtra("publishType", "work");
                            startActivityForResult(intent, 10001);
                        }
                    }
                });
            }
        }

        /**
         * Mode 2 and a full list both return the exact size. Otherwise the count includes one
         * extra slot for the add tile. For example, 3 items in mode 1 with a limit of 100 give 4
         * slots, and an empty list in mode 1 gives 1 slot that shows only the add tile.
         */
        @Override
        public int getItemCount() {
            if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0 || status == 2) {
                return datas.size();
            }
            return datas.size() + 1;
        }

        public void setDatas(List<MediaData> datas) {
        }
    }

    /**
     * Holds the image and delete views of one tile. onBindViewHolder sets new click listeners on
     * them each time the tile is bound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
        }
    }

    /**
     * Only results with RESULT_OK are handled. Code 10001 appends the picker's selection. Code
     * 11012 replaces the whole list with a single file item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (PhotoSelector.getInstance()
                            .getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        // Items already in datas, as judged by MediaData.equals, are skipped, so
                        // picking the same photo again does not duplicate it.
                        for (MediaData m : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(m)) {
                                datas.add(m);
                            }
                            if (!datas.contains(m)) {
                                datas.add(m);
                            }
                        }
                        // The grid is refreshed through mHandler's message 10001 rather than by
                        // calling the adapter directly here.
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 11012:
                    // The returned item is marked as type "3", so the tile click treats it as a
                    // file. With no item returned, the list is simply emptied.
                    MediaData file = (MediaData) data.getSerializableExtra("media_data");
                    if (file != null) {
                        file.dataType = "3";
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.add(file);
                        mediaDataAdapter.setDatas(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    } else {
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        mediaDataAdapter.setDatas(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * The upload button starts or confirms depending on the mode. The cancel button stops the
     * service, marks the upload as cancelled and closes the screen. The stop button switches
     * between pausing and resuming.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvUpload2) {
            clickUpload();
        } else if (id == R.id.cancel) {
            // Sets both the application-wide and the local cancel flags before stopping the
            // service, so the failure that follows opens no dialog.
            SpaceApplication.getInstance().isCancle = true;
            isCancel = true;
            cancelUploadPhoto();
            finish();
        } else if (id == R.id.btn_stop) {
            // Resuming calls addOpreate again, which restarts the service with the whole list and
            // recomputes filesize. Pausing stops the service and relabels the button.
            if (isCancel) {
                SpaceApplication.getInstance().isCancle = false;
                addOpreate();
                isCancel = false;
                btn_stop.setText("暂停");
            } else {
                SpaceApplication.getInstance().isCancle = true;
                cancelUploadPhoto();
                isCancel = true;
                btn_stop.setText("上传");
            }

        }
    }

    /**
     * With no network, it shows the network error dialog and returns before anything changes.
     * Otherwise it disables the upload button, sorts datas into local and remote lists, starts
     * PublishNewService with a Content2Bean of type "resources_photo", and shows the progress
     * panel.
     */
    private void addOpreate() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), this.getString(R.string.str_network_fail));
            return;
        }
        tvUpload2.setEnabled(false);
        Content2Bean bean = new Content2Bean();
        bean.medias = datas;
        bean.type = "resources_photo";
        List<MediaData> others = new ArrayList<MediaData>();
        List<MediaData> nets = new ArrayList<MediaData>();
        filesize = 0L;
        // filesize is reset above and summed again here, so it only reflects the files sent in
        // this call.
        for (int i = 0; i < datas.size(); i++) {
            MediaData data = datas.get(i);
            String path = data.getOriginalDataPath();
            // A local path whose file does not exist is added to neither list, so it is not sent
            // to the service. Empty paths and http paths go to the remote list.
            if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                if (FileUtils.isFileExist(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        filesize += file.length(); // 单位是byte
                    }
                    others.add(data);
                }
            } else {
                nets.add(data);
            }
        }
        // The initial value of medias is replaced here, so the service receives only existing
        // local files in medias and the remote or pathless items in medias2.
        bean.medias = others;
        bean.medias2 = nets;
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", bean);
        startService(intent);
        layout_progress.setVisibility(View.VISIBLE);
        // Posting the scroll makes it run after the progress panel has been laid out. Otherwise
        // the scroll would stop short of the newly shown panel.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Mode 1 starts the upload. Mode 2 returns the current list at once, without uploading
     * anything.
     */
    private void clickUpload() {
        isSubmit = true;
        switch (status) {
            case 1: // 添加
                addOpreate();
                break;
            // The submit flag is cleared again, because nothing is sent in this mode.
            case 2:
                isSubmit = false;
                Intent intent = new Intent();
                intent.putExtra("medias", datas);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Runs only when the application has a current paragraph set. Otherwise tapping delete does
     * nothing. It posts the user's uuid, the paragraph id and the item id to the server.
     */
    private void deleteParagraphItem(final MediaData mediaData, final int position) {
        if (SpaceApplication.getInstance().paragraphBean != null) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", SpaceApplication.getInstance().paragraphBean.getParagraph_id());
            params.put("item_ids", mediaData.getItem_id());
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/delete_paragraph_items", params, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                }

                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean result) {
                    // A status of 0 means success. The entry at the index found by the delete
                    // click is then removed from datas, and its path is removed from the picker
                    // selection. Any other result shows the server's message, or a default text if
                    // the message is empty.
                    if (result != null && result.getStatus() == 0) {
                        if (datas != null && datas.size() > 0) {
                            datas.remove(position);
                            mediaDataAdapter.setDatas(datas);
                            mediaDataAdapter.notifyDataSetChanged();

                            // Keeps the picker in step with the list, so the deleted path is no
                            // longer marked as selected.
                            PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
                        }
                    } else {
                        if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(PublishResourcesPhoto2Activity.this, result.getMessage());
                        } else {
                            DialogNewActivity.actionStart(PublishResourcesPhoto2Activity.this, "删除失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void mediaSelect(String path) {

    }


    @Override
    public void mediaSelect(ArrayList<MediaData> mediaDatas, int status) {

    }


    /**
     * Updates the bar, the percentage, the item counter and a speed estimate. Any exception is
     * caught, so a failed update leaves the panel partly refreshed instead of crashing.
     */
    protected void showPhotoProgressView(int block, int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            // The block index starts at 0, so block 2 of a 5-item list shows "3/5".
            tvCount.setText((block + 1) + "/" + datas.size());
            // The speed estimate is not a timed measurement. It is the total size in KB divided by
            // 100, truncated to a whole number, then multiplied by the percentage. For 5,242,880
            // bytes: 5,120 KB / 100 = 51. At 40 percent that gives 2,040, which is shown as
            // "1.99MB/s".
            long filePerSecondSize = filesize / 1024 / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            try {
                double size = filePerSecondSize * (double) progress;
                // Totals under 102,400 bytes truncate to 0 in the step above, so the speed label
                // keeps its previous text.
                if (size > 0) {
                    if (size >= 1024) {
                        tvSpeed.setText(df.format(size / 1024) + "MB/s");
                    } else {
                        tvSpeed.setText((int) size + "KB/s");
                    }
                }
                LogUtils.error("progress:" + progress);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the service and clears the picker selection only while count differs from the list
     * size. When they are equal, it shows a toast saying the items are being submitted, and the
     * service keeps running.
     */
    private void cancelUploadPhoto() {
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            PhotoSelector.getInstance().clearImages();
            SpaceApplication.getInstance().isCancle = true;
            stopService(new Intent(PublishResourcesPhoto2Activity.this, PublishNewService.class));
        } else {
            SpaceUtils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }
    }



    /**
     * Code 3 is the storage request made by gotoLocalFile. Codes 3 and 19 each show their own
     * toast when the permission is denied. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
