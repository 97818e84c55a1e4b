/*
 * Shows a three-column grid of chosen media (photos, videos, files) and lets the user reorder them
 * by long-press drag, delete them, add more through PhotoList2Activity, and then submit. The
 * single list `datas` is shared by the adapter, the drag callback, the delete buttons,
 * onActivityResult and the submit path, and the adapter reads it directly instead of keeping a
 * copy. In status 1 the submit button sorts the media into local and remote lists and hands them
 * to PublishNewService, and the screen closes when the publish subject reports uploadSuccess. In
 * status 2 the edited list is returned to the caller instead. The static cap
 * PhotoSelector.MAX_SELECTED is raised to 1000 before the picker opens and set to 100 in
 * onDestroy.
 */
package cc.xwg.space.ui.workfolder;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkInfoNew;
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
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工具 类型且带图片的填加内容
 */
public class PublishWorkPhotoActivity extends PBaseActivity implements
        PublishDataObserver, MediaDataObserver, View.OnClickListener {

    /**
     * Drag callbacks called from onSelectedChanged, onChildDraw and resetState to report when a
     * drag starts or ends and the delete state; the instance is set in initHelperData.
     */
    interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);
    }

    private LoadingDialog loadingDialog;
    private RecyclerView gvImages;
    private TextView tvUpload2;
    private DragListener dragListener;
    private boolean up;// 没起到作用
    private int work_type;

    private ItemTouchHelper helper;
    /**
     * One-shot flags, because onChildDraw runs on every frame of a drag: needScaleBig lets the
     * enlarge animation start once per drag, and needScaleSmall lets the shrink start once after
     * getAnimationDuration sets it again.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private DataAdapter2 mediaDataAdapter;
    /**
     * 1 means publish mode (an add tile is shown and submit starts the upload service); 2 means
     * edit mode (no add tile, and submit returns the list to the caller).
     */
    public int status = 1;


    // 工具发布需要用的(开始)
    private WorkInfoNew workInfoNew;
    /**
     * When this is 1, tapping the add tile shows a toast instead of opening the picker.
     */
    private int uploadStatus = 0;
    private int lastProgress = 0, count = 0;
    // 工具发布需要用的(结束)
    private boolean isSubmit = false;

    /**
     * The only media list; initData replaces it with the intent's list when that list is
     * non-empty.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();
	/**
	 * Message 10001 redraws the whole grid; onActivityResult posts it after merging the picker's
	 * selection.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(
			getContext()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==10001){
				if(mediaDataAdapter!=null){
					mediaDataAdapter.notifyDataSetChanged();
				}
			}
		};
	};
    /**
     * Opens the screen without media and without waiting for a result; status chooses the mode.
     */
    public static void actionStart(Context context, int status) {
        context.startActivity(new Intent(context, PublishWorkPhotoActivity.class)
                .putExtra("status", status));
    }

    /**
     * Opens for a result with request code 10011, passing the work info and the current media; in
     * status 2 the edited list comes back under "medias".
     */
    public static void actionStart(Activity activity, WorkInfoNew workInfoNew,
                                   ArrayList<MediaData> medias, int status) {
        activity.startActivityForResult(new Intent(activity, PublishWorkPhotoActivity.class)
                        .putExtra("work_info", workInfoNew)
                        .putExtra("status", status)
                        .putExtra("medias", medias),
                10011);
    }

    /**
     * Same as the overload above, but without work info.
     */
    public static void actionStart(Activity activity, ArrayList<MediaData> medias, int status) {
        activity.startActivityForResult(new Intent(activity, PublishWorkPhotoActivity.class)
                        .putExtra("status", status)
                        .putExtra("medias", medias),
                10011);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_work_photo;
    }

    @Override
    protected void findViews() {
        findTitleView();
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Three columns, matching itemSize, which DataAdapter2 computes as a third of the usable
        // width.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
    }

    @Override
    protected void setListener() {
        // Registers for publish and media events so that uploadSuccess and publishError reach this
        // screen; onDestroy unregisters both.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Gives every cell 5px above, 5px on the right and 10px below.
                outRect.set(0, 5, 5, 10);
            }
        });
        // Taps are handled by listeners set on each cell in onBindViewHolder; this listener only
        // starts drags by hand, since isLongPressDragEnabled returns false.
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    // Sets both scale flags again so the lift animation in onChildDraw plays for
                    // this new drag.
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list is at the cap there is no add tile, so any cell may be
                    // dragged. Otherwise the last position is the add tile, and the position check
                    // keeps it still; with 3 items, positions 0 to 2 drag and position 3 does not.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                    } else {
                        LogUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas.size())
                            helper.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        // Defaults to 0, which matches neither mode, so the title and button text are then left
        // unset.
        status = getIntent().getIntExtra("status", 0);
        workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        // A missing or empty list keeps the initial empty list, so datas is never null here.
        if (medias != null && medias.size() > 0) {
            datas = medias;
        }
        switch (status) {
            case 1:
                setTitleCenterText(getString(R.string.str_space_426));
                tvUpload2.setText(getString(R.string.str_space_428));
                break;
            case 2:
                setTitleCenterText(getString(R.string.str_space_427));
                tvUpload2.setText(getString(R.string.str_ok));
                break;
        }
        loadingDialog = new LoadingDialog(PublishWorkPhotoActivity.this);
        // Must run after datas may have been replaced, so the adapter shows the passed media.
        initHelperData();
    }

    private void initHelperData() {
        try {
            // 创建Adapter
            if (mediaDataAdapter == null)
                mediaDataAdapter = new DataAdapter2(PublishWorkPhotoActivity.this);
            // The adapter reads the activity's datas field directly.
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas);

            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Dragging is allowed in all four directions because items sit in a grid;
                    // swiping is turned off.
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                    try {
                        // Moves the item by adjacent swaps so the items between shift one place
                        // rather than trading the two ends. For a move from 0 to 2, [A,B,C]
                        // becomes [B,A,C] and then [B,C,A]; notifyItemMoved then animates to match
                        // the list.
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas, i, i - 1);
                            }
                        }
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false after an exception tells ItemTouchHelper that no move took
                    // place.
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Drags start only from onItemLongClick, which keeps the add tile from moving.
                    return false;
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full rebind after the drop is needed because each cell's click and delete
                    // listeners capture their position and item at bind time, and after a reorder
                    // those are stale.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // Without a listener this returns before super.onChildDraw, so the dragged
                    // view is not moved on that frame.
                    if (dragListener == null) return;

                    dragListener.dragState(true);
                    // On the first frame the cell grows by 20% and both flags are cleared, so the
                    // shrink back to 1.0 waits until getAnimationDuration sets needScaleSmall to
                    // true.
                    if (needScaleBig) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    // 4 equals View.INVISIBLE; a hidden cell reports that the drag has ended.
                    if (4 == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
                        needScaleSmall = false;
                    }
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // ItemTouchHelper asks for this duration when the released item starts to
                    // settle; setting needScaleSmall here lets the next onChildDraw frame shrink
                    // the cell back.
                    needScaleSmall = true;
                    up = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Reports the start of a drag once the selection enters the drag state.
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (dragListener != null) {
                            dragListener.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            });
            dragListener = new DragListener() {
                @Override
                public void deleteState(boolean isDelete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // Attached last, after the callback and listener are in place.
            helper.attachToRecyclerView(gvImages);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from clearView after each drop to report that no drag or delete is in progress.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * Holds the delete badge and the thumbnail of one grid cell.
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

    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        /**
         * itemSize starts at 200 and imageSize then replaces it with a third of the usable width.
         */
        int gv_width;
        int itemSize = 200, gv_maxWidth = 0;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOptionRound(R.drawable.album_loading_2);

        public DataAdapter2(Context context) {
            this.context = context;
            imageSize(context);
        }

        /**
         * Takes the screen width, removes 20dp, removes 6px for gaps and divides by 3. For
         * example, if dip2px and px2dip scale by a density of 3, 1080px becomes 360dp, then 340dp,
         * then 1020px, and (1020 − 6) / 3 gives cells of 338px.
         */
        private void imageSize(Context context) {
            int gv_orgWidth = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth();
            gv_maxWidth = SpaceUtils.dip2px(context, SpaceUtils.px2dip(context,
                    gv_orgWidth) - 20);
            itemSize = (gv_maxWidth - 6) / 3;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(PublishWorkPhotoActivity.this, R.layout.item_publish_work_photos, null));
        }

        public void setDatas(List<MediaData> datas) {

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Positions below datas.size() are media; the position equal to the size is the add
            // tile.
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                ViewGroup.LayoutParams param = holder.ivImg.getLayoutParams();
                // Forces square cells of itemSize.
                param.width = itemSize;
                param.height = itemSize;
                holder.ivImg.setLayoutParams(param);
                /* 显示图片，先显示本地图片*/

                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
                }
                // When the original path is not an http URL, the image is loaded from a URL built
                // from the hash token and sized to the cell; otherwise the http URL is loaded
                // directly.
                if (StringUtil.isEmpty(data.getOriginalDataPath()) || !data.getOriginalDataPath().startsWith("http")) {
                    if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                        String url = SpaceUtils.getQiNiuAppointSizeUrl(data.qiniuHashToken,
                                1, itemSize, itemSize, true);
                        LogUtils.error("url:" + data.qiniuHashToken);
                        ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                }

/*
* 图片点击
 */
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "2" plays the video from its original path, type "1" does nothing
                        // on tap, and type "3" opens a file.
                        if (data.dataType.equals("2")) {
                            Intent intent = new Intent(PublishWorkPhotoActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType.equals("1")) {
                        } else if (data.dataType.equals("3")) {
                            // An http URL goes to downloadOrOpenFile; a local path is opened only
                            // if that file exists.
                            String fileUrl = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(fileUrl)) {
                                if (fileUrl.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(fileUrl);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishWorkPhotoActivity.this,
                                                file.getPath(), file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });

                holder.ivDel.setVisibility(View.VISIBLE);


/**
 * 图片删除
 */
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes each entry whose non-empty token equals this item's token, or
                        // whose non-empty original path equals this item's path. It then deselects
                        // the path in PhotoSelector so the picker no longer shows it as selected.
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData datatemp = datas.get(i);
                                if ((datatemp != null && !StringUtil.isEmpty(datatemp.qiniuHashToken) && datatemp.qiniuHashToken.equals(data.qiniuHashToken))
                                        || (!StringUtil.isEmpty(datatemp.getOriginalDataPath()) && datatemp.getOriginalDataPath().equals(data.getOriginalDataPath()))) {
                                    datas.remove(i);
                                }
                            }
                        }
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());

                        DataAdapter2.this.notifyDataSetChanged();

                    }
                });
            } else {
                // The add tile appears only in publish mode.
                if (status == 1) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, holder.ivImg, imageOptions);
                    holder.ivDel.setVisibility(View.GONE);
                    holder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uploadStatus == 1) {
                                SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            } else {
                                // Raises the global selection cap before the picker opens;
                                // onDestroy sets it to 100, and getItemCount compares the list
                                // size with it.
                                PhotoSelector.MAX_SELECTED = 1000;
                                Intent intent = new Intent(PublishWorkPhotoActivity.this,
                                        PhotoList2Activity.class).putExtra(
                                        "publishType", "work");
                                // The selection is read back in onActivityResult under request
                                // code 10001.
                                startActivityForResult(intent, 10001);
                            }

                        }
                    });
                }
            }


        }


        @Override
        public int getItemCount() {
            // Adds one slot for the add tile unless the screen is in status 2 or the list size
            // equals the cap. With status 1, 5 items and a cap of 1000, this gives 6; in status 2
            // it gives exactly the list size.
            if((datas.size() != PhotoSelector.MAX_SELECTED || datas.size() == 0)&& status!=2){
                return datas.size()+1;
            }else
                return datas.size();
        }
    }

    private void downloadOrOpenFile() {
        // Opens the permission tips screen, with code 3, when write access to storage has not been
        // granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    private void gotoLocalFile() {
        // On Android 11 and later, if the app lacks all-files access, this sends the user to the
        // settings page and returns without opening the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else {
            // Request code 3 is handled in onRequestPermissionsResult, which shows a toast if
            // access is denied.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
        // Below Android 11 the chooser opens whether or not the storage permission was just granted.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Allows several files to be picked; the chooser's result comes back under request code
        // 10012.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (ActivityNotFoundException ex) {
            SpaceUtils.showToast(PublishWorkPhotoActivity.this, "亲，木有文件管理器啊-_-!!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Sets the shared cap, which was raised to 1000 for the picker, to 100.
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void publishSuccess(Object object) {

    }

    @Override
    public void uploadSuccess(Object object, String str) {
        // Called when the publish subject reports a finished upload: clears the shared selection,
        // hides the loading dialog and closes the screen.
        PhotoSelector.getInstance().clearImages();
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    @Override
    public void publishError(Object object) {
        try {
            // Clears the loading state and enables the submit button again so the user can retry.
            isSubmit = false;
            loadingDialog.dismissDialog();
            tvUpload2.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void progress(int progress, UploadResult result, int type) {

    }

    @Override
    public void mediaSelect(String mediaName) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int type) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the list as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10001:
                        // Adds each picked item not already in the list, as judged by
                        // MediaData.equals, and then redraws the grid through the handler.
                        if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                            for (MediaData mediaData : PhotoSelector.getInstance().getPhotos()) {
                                if (!datas.contains(mediaData)) {
                                    datas.add(mediaData);
                                }
                            }
                            mHandler.sendEmptyMessage(10001);
                        }
                        break;
                    // A single returned file replaces the whole list and is marked as type "3"; a
                    // null result empties the list.
                    case 11012:
                        MediaData mediaData = (MediaData) data.getSerializableExtra("media_data");
                        if (mediaData != null) {
                            mediaData.dataType = "3";
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                            }
                            datas.add(mediaData);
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
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here.
        switch (v.getId()) {
            case R.id.tvUpload2:
                clickUpload();
                break;
        }
    }

    private void addOpreate() {
        // Without a network connection this only shows a dialog, and the button stays enabled.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            loadingDialog.loading();
            // The button stays disabled until uploadSuccess or publishError runs.
            tvUpload2.setEnabled(false);
            Content2Bean addMs2Bean = new Content2Bean();
            addMs2Bean.medias = datas;
            addMs2Bean.type = "work_photo";
            List<MediaData> medias = new ArrayList<MediaData>();
            List<MediaData> medias2 = new ArrayList<MediaData>();
            for (int i = 0; i < datas.size(); i++) {
                MediaData mediaData = datas.get(i);
                String path = mediaData.getOriginalDataPath();
                if (StringUtil.isEmpty(path) || path.startsWith("http")) {
                    medias2.add(mediaData);
                } else if (FileUtils.isFileExist(path)) {
                    medias.add(mediaData);
                }
            }
            addMs2Bean.medias = medias;
            addMs2Bean.medias2 = medias2;

            Intent intent = new Intent(PublishWorkPhotoActivity.this, PublishNewService.class);
            intent.putExtra("data", addMs2Bean);
            // The service receives the bean under the "data" key.
            startService(intent);
        }
    }

    private void clickUpload() {
        isSubmit = true;
        // Status 1 starts publishing; status 2 returns the current list with RESULT_OK and closes
        // the screen.
        switch (status) {
            case 1:
                addOpreate();
                break;
            case 2:
                isSubmit = false;
                Intent intent = new Intent();
                intent.putExtra("medias", datas);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the storage write request and code 19 uses a different message; each shows a
        // toast only when access is denied.
        switch (requestCode) {
            case 3:// 写SD卡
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
