/*
 * Lets the user build an ordered list of videos or files for a work entry and then either hand it
 * to a background publish service or return it to the caller. The list lives in the datas field,
 * which the grid adapter, the drag callback, the delete buttons and the upload step all read and
 * change in place. Album picks come back through the shared PhotoSelector and are merged in
 * onActivityResult. Registration with the two subjects in setListener is paired with unregistering
 * in onDestroy, and the upload success and error callbacks close the screen or re-enable the
 * button.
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
import android.support.annotation.NonNull;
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

public class PublishWorkVideoActivity extends PBaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {

    /**
     * Message 10001 only refreshes the grid; onActivityResult posts it after merging album picks
     * into datas.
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
            }
        }
    };

    /**
     * Opens the screen with no work and no media, so the grid starts empty; status picks the mode
     * as read in initData.
     */
    public static void actionStart(Context context, int status) {
        context.startActivity(new Intent(context, PublishWorkVideoActivity.class).putExtra("status", status));
    }

    /**
     * Opens the screen for a result under INTO_PUBLISH_WORK_REQUEST with an existing work and its
     * media; in status 2 the edited list comes back under the "medias" extra.
     */
    public static void actionStart(Activity activity, WorkInfoNew workInfoNew, ArrayList<MediaData> mediaDatas, int status) {
        activity.startActivityForResult(new Intent(activity, PublishWorkVideoActivity.class)
                .putExtra("work_info", workInfoNew)
                .putExtra("status", status)
                .putExtra("medias", mediaDatas), INTO_PUBLISH_WORK_REQUEST);
    }

    /**
     * Same as the overload above but with no work info, so only the media list seeds the grid.
     */
    public static void actionStart(Activity activity, ArrayList<MediaData> mediaDatas, int status) {
        activity.startActivityForResult(new Intent(activity, PublishWorkVideoActivity.class)
                .putExtra("status", status)
                .putExtra("medias", mediaDatas), INTO_PUBLISH_WORK_REQUEST);
    }

    private RecyclerView gvImages;
    private TextView tvUpload2;
    private LoadingDialog loadingDialog;
    private WorkInfoNew workInfoNew;
    private int work_type;
    /**
     * Together with needScaleSmall this drives the drag scaling. A long press sets both true, the
     * first onChildDraw enlarges the item and clears both, and getAnimationDuration sets
     * needScaleSmall again so a later draw shrinks the item back.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private ItemTouchHelper helper;
    private DragListener dragListener;
    /**
     * Set true when the drop animation starts in getAnimationDuration and cleared by resetState
     * when the drag ends.
     */
    private boolean up;
    private DataAdapter2 mediaDataAdapter;
    private int uploadStatus = 0;// 上传状态，1 表示上传中
    private int lastProgress = 0;// 上次上传进度
    private int count = 0;
    /**
     * The single list behind the grid. The adapter reads this field directly, so any code that
     * replaces or mutates it must then notify the adapter.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_work_photo;
    }

    @Override
    protected void findViews() {
        findTitleView();
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Three items per row; the add tile takes the next free cell after the last item.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

    }

    @Override
    protected void setListener() {
        // Registering here lets the publish and media subjects deliver the callbacks below;
        // onDestroy must unregister so the subjects do not keep calling a finished activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);

        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Fixed pixel gaps on the top, right and bottom of every cell, with none on the
                // left.
                outRect.set(0, 5, 5, 10);
            }
        });
        // Drag is started only from this long-press handler, because isLongPressDragEnabled
        // returns false.
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                try {
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list is full, getItemCount adds no add tile, so any holder can be
                    // dragged. Otherwise the add tile sits at index datas.size() and is excluded:
                    // with 3 items the tile is at position 3, and a long press there is ignored.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(holder);
                    } else {
                        LogUtils.error("position:" + holder.getLayoutPosition());
                        if (holder.getLayoutPosition() < datas.size()) {
                            helper.startDrag(holder);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 1 means upload through the service and 2 means return the list to the caller. A missing
     * extra reads as 0, which leaves the title unset and makes the upload button do nothing.
     */
    public int status = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));

        status = getIntent().getIntExtra("status", 0);

        workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
        // This local shadows the field, so the checks below test the intent's list and copy it
        // into this.datas only when it is non-empty.
        ArrayList<MediaData> datas = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        if (workInfoNew != null && workInfoNew.getVideo_list() != null && workInfoNew.getVideo_list().size() > 0
                && datas != null && datas.size() > 0) {
            this.datas = datas;
        }
        // Any non-empty list from the intent replaces the empty default; a null or empty extra
        // keeps the field's own empty list.
        if (datas != null && datas.size() > 0) {
            this.datas = datas;
        }

        switch (status) {
            case 1:
                setTitleCenterText(getString(R.string.str_space_431));
                tvUpload2.setText(getString(R.string.str_space_428));
                break;
            case 2:
                setTitleCenterText(getString(R.string.str_space_432));
                tvUpload2.setText(getString(R.string.str_ok));
                break;
        }

        loadingDialog = new LoadingDialog(this);
        // Must run after datas is chosen, since the adapter and the drag callback both read the
        // field.
        initHelperData();

    }

    /**
     * Attaches the adapter and an ItemTouchHelper that reorders datas by drag, with swiping turned
     * off. Exceptions are only logged, so a failure here leaves the grid without drag support.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas);
            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    final int drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(drag, 0);// 允许四个方向拖动，不允许滑动
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    try {
                        int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
                        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                        // Adjacent swaps slide the dragged item into place. Moving from 0 to 2
                        // swaps (0,1) then (1,2), so the item ends at 2 and the two it passed each
                        // shift left by one, which matches notifyItemMoved.
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换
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
                        return false;
                    }
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // notifyItemMoved does not rebind items, but each click listener captured its
                    // position and item when bound. A full refresh after the drop rebinds them
                    // against the new order.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    if (dragListener == null) {
                        return;
                    }
                    dragListener.dragState(true);
                    // Grows the dragged cell by 20% once, on the first frame after the long press.
                    if (needScaleBig) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }

                    // 4 is View.INVISIBLE; an invisible item view reports the drag as stopped.
                    if (4 == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Returning false stops the helper from starting drags on its own, so the add
                    // tile cannot be picked up.
                    return false;
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // Called as the drop animation starts; it arms the shrink-back in onChildDraw
                    // and marks the drop through up.
                    needScaleSmall = true;
                    up = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener != null) {
                        dragListener.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            });
            // Both callbacks are empty, so the dragState and deleteState calls above and in
            // resetState have no visible effect.
            dragListener = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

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
     * Runs from clearView after every drag; it sends both listener states back to false and clears
     * up.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * Binds datas plus, when getItemCount allows, a trailing add tile. The adapter always reads
     * the activity's datas field, so changes to that list show after the next notify call.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Shared by every image load in this adapter and shows the loading drawable while an image
         * fetches.
         */
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View itemLayoutView = View.inflate(PublishWorkVideoActivity.this, R.layout.item_publish_work_video, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Positions at or past datas.size() can only be the add tile handled in the else
            // branch.
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                // For a video the thumbnail is cut from the local show path. If the original path
                // is an http address, the remote image is loaded next and replaces it in the same
                // view.
                if (data.dataType.equals("2")) { //拍摄的视频
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        viewHolder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
                    }

                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), viewHolder.ivImg, imageOptions);
                    }
                } else if (data.dataType.equals("3")) { //文件类型
                    // A stored extension wins. Otherwise the text after the last dot is used, so
                    // "/sdcard/docs/report.pdf" yields "pdf" for the icon.
                    if (!StringUtil.isEmpty(data.getExt())) {
                        SpaceUtils.showFileImageView(PublishWorkVideoActivity.this, data.getExt(), viewHolder.ivImg);
                    } else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                        String extFormat = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                        SpaceUtils.showFileImageView(PublishWorkVideoActivity.this, extFormat, viewHolder.ivImg);
                    }
                } else { //选择的图片
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), viewHolder.ivImg, imageOptions);
                    }
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), viewHolder.ivImg, imageOptions);
                    } else if (!StringUtil.isEmpty(data.qiniuHashToken)) { //已上传的
                        ImageLoader.getInstance().displayImage(data.qiniuHashToken, viewHolder.ivImg, imageOptions);
                    }
                }

                viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Videos open in the player using the original path and are flagged as
                        // local. Type "1" taps do nothing, and files open from disk or go through
                        // downloadOrOpenFile when remote.
                        if (data.dataType.equals("2")) { //拍摄的视频
                            Intent intent = new Intent(PublishWorkVideoActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType.equals("1")) {

                        } else if (data.dataType.equals("3")) {
                            // Reads by the bound position rather than the captured item;
                            // clearView's full refresh keeps the two in step after a drag.
                            String url = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(url)) {
                                if (url.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File saveFile = new File(url);
                                    if (saveFile.exists()) {
                                        OpenFiles.openFile(PublishWorkVideoActivity.this, saveFile.getPath(), saveFile.getPath());
                                    }
                                }
                            }
                        }
                    }
                });
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                viewHolder.video_play.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除点击的图片
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData data1 = datas.get(i);
                                if ((data1 != null && !StringUtil.isEmpty(data1.qiniuHashToken) && data1.qiniuHashToken.equals(data.qiniuHashToken))
                                        || (!StringUtil.isEmpty(data1.getOriginalDataPath()) && data1.getOriginalDataPath().equals(data.getOriginalDataPath()))) {
                                    datas.remove(i);
                                }
                            }
                        }
                        // Also drops the item by path from the shared PhotoSelector selection, so
                        // the album picker no longer holds it.
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The add tile is drawn only in status 1; in status 2 getItemCount never makes
                // room for it.
                if (status == 1) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, viewHolder.ivImg, imageOptions);
                    viewHolder.ivDel.setVisibility(View.GONE);
                    viewHolder.video_play.setVisibility(View.GONE);
                    viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blocks opening the picker while uploadStatus is 1.
                            if (uploadStatus == 1) {
                                SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                                return;
                            }
                            // Raises the shared selection limit before the picker opens; onDestroy
                            // puts it back to 100. getItemCount compares datas.size() against this
                            // same static.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent intent = new Intent(PublishWorkVideoActivity.this, PhotoList2Activity.class)
                                    .putExtra("publishType", "video2");
                            // The picked media come back through PhotoSelector and are merged
                            // under INTO_ALBUM_REQUEST in onActivityResult.
                            startActivityForResult(intent, INTO_ALBUM_REQUEST);
                        }
                    });
                }

            }
        }

        /**
         * Return the size of your itemsData (invoked by the layout manager)
         *
         * @return itemsData size
         */
        @Override
        public int getItemCount() {
            // With the limit at 1000 and 3 items this returns 4, the last row being the add tile.
            // In status 2, or once the list reaches the limit, it returns exactly datas.size(). An
            // empty list at limit 0 still gets the tile because of the non-zero check.
            if ((datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) || status == 2) {
                return datas.size();
            } else {
                return datas.size() + 1;//有选择框的情况
            }

        }

        public void setDatas(List<MediaData> datas) {
        }
    }

    /**
     * Holds the three views of item_publish_work_video; ivImg is typed as DarkImageView, so the
     * layout must provide that class under that id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDel, video_play;
        DarkImageView ivImg;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ivDel = (ImageView) itemLayoutView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemLayoutView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemLayoutView.findViewById(R.id.video_play);
        }
    }

    /**
     * Hooks for drag and delete state used by the touch callback; the instance created in
     * initHelperData ignores both.
     */
    interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);
    }


    /**
     * Set when the upload button is pressed and cleared in status 2 and on publishError.
     */
    private boolean isSubmit = false;

    /**
     * Only checks storage write access and opens the permission tips screen when it is missing;
     * nothing further happens when access is already granted.
     */
    private void downloadOrOpenFile() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        }
    }

    /**
     * 跳转到本地文件
     */
    private void gotoLocalFile() {
        // On Android 11 and later the app needs all-files access. If it is missing, the system
        // settings page for this package opens and the method stops there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否有文件管理权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else {//小于11 ，请求读写sd卡权限
            // Request code 3 matches the storage toast case in onRequestPermissionsResult.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
        // Below Android 11 the chooser opens right away whether or not access was just granted.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type that can be opened, with multiple selection allowed and read access
        // granted on the returned URIs.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), INTO_PUBLISH_WORK_REQUEST);
        } catch (ActivityNotFoundException ane) {
            // Shown when no app on the device can handle the chooser intent.
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Restores the shared selection limit raised to 1000 when the picker was opened, so other
        // screens see 100 again.
        PhotoSelector.MAX_SELECTED = 100;
    }

    /**
     * The observer callbacks left empty here mean upload progress and media selection events do
     * not change this screen.
     */
    @Override
    public void progress(int type, UploadResult data, int position) {
    }

    @Override
    public void mediaSelect(String data) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> data, int status) {
    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void publishSuccess(Object object) {

    }

    @Override
    public void uploadSuccess(Object object, String feedId) {
        // Clears the shared selection so the next picker starts empty, then closes the dialog and
        // finishes the screen.
        PhotoSelector.getInstance().clearImages();
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    @Override
    public void publishError(Object object) {
        try {

            // Ends the submit, closes the dialog and re-enables the button so the user can try
            // again.
            isSubmit = false;
            loadingDialog.dismissDialog();
            tvUpload2.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the list stays unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case INTO_ALBUM_REQUEST:
                        // Adds each album pick that datas does not already contain (by contains),
                        // then posts message 10001 to refresh the grid.
                        if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {

                            for (MediaData data1 : PhotoSelector.getInstance().getPhotos()) {
                                if (!datas.contains(data1)) {
                                    datas.add(data1);
                                }
                            }
                            mHandler.sendEmptyMessage(10001);
                        }
                        break;
                    // A returned file replaces the whole list as a single item typed "3". A result
                    // without media clears the list.
                    case INTO_PUBLIC_REQUEST: //拍摄文件
                        MediaData media = (MediaData) data.getSerializableExtra("media_data");
                        if (media != null) {
                            media.dataType = "3";
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                            }
                            datas.add(media);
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

    /**
     * Request codes; INTO_ALBUM_REQUEST shares its value with the handler's refresh message, but
     * the two are used in separate places.
     */
    protected static final int INTO_ALBUM_REQUEST = 10001;
    protected static final int INTO_PUBLISH_WORK_REQUEST = 10012;
    protected static final int INTO_PUBLIC_REQUEST = 11012;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpload2:
                clickUpload();
                break;
        }
    }


    /**
     * Status 1 starts the upload. Status 2 returns datas to the caller under "medias" with
     * RESULT_OK and finishes. Any other status does nothing.
     */
    private void clickUpload() {
        isSubmit = true;
        switch (status) {
            case 1:
                addOpreate();
                break;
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
     * 添加操作
     */
    private void addOpreate() {
        // With no network only a notice is shown. Otherwise the loading dialog shows and the
        // button stays disabled until uploadSuccess or publishError.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {//检测网络
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            loadingDialog.loading();
            tvUpload2.setEnabled(false);
            Content2Bean contentBean = new Content2Bean();
            contentBean.medias = datas;
            contentBean.type = "work_video";

            List<MediaData> mediaDatas = new ArrayList<>();
            List<MediaData> mediaDatas2 = new ArrayList<>();

            // Existing local files go to medias for upload, and http or empty paths go to medias2.
            // For example an existing local .mp4, an http path and a deleted local file yield
            // medias with one item and medias2 with one item, and the deleted file is dropped.
            for (int i = 0; i < datas.size(); i++) {
                MediaData data1 = datas.get(i);
                String url = data1.getOriginalDataPath();
                if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
                    if (FileUtils.isFileExist(url)) {
                        mediaDatas.add(data1);
                    }
                } else {
                    mediaDatas2.add(data1);
                }
            }
            contentBean.medias = mediaDatas;
            contentBean.medias2 = mediaDatas2;

            Intent intent = new Intent(PublishWorkVideoActivity.this, PublishNewService.class);
            intent.putExtra("data", contentBean);
            // The service does the upload; its outcome returns through the PublishDataSubject
            // callbacks registered in setListener.
            startService(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the storage request in gotoLocalFile; code 19 shows a different
        // storage notice. Either case only shows a toast when access was denied.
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
