package cc.xwg.space.ui.cloudResources;
import android.Manifest;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesUploadResultBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyRecyclerView;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {

    public ResourcesParagraphList2Adapter adapter;
    private RecyclerView lvfile;
    private String media_url_thumb;
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;

    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private MediaData mediafile;

    private LoadingDialog dialog;

    private ItemTouchHelper helper_photo;
    private DragListener dragListener_photo;
    private MyRecyclerView gvImages_photo_1;
    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video_1;
    private MyRecyclerView gvImages_video;
    private ItemTouchHelper helper_video;
    private DragListener dragListener_video;
    private ItemTouchHelper helper_pragrah;
    private DragListener dragListener_pragrah;

    private boolean needScaleBig_photo = true;
    private boolean needScaleBig_video = true;

    private boolean needScaleSmall_photo = true;
    private boolean needScaleSmall_video = true;

    private ArrayList<ResourcesParagraphBean> datas_pagrash = new ArrayList<>();

    private boolean up_photo;
    private boolean up_video;
    private ResourcesBean info;
    private ResourcesFolderBean folderBean;
    private ResourcesParagraphBean currentParagraphBean;
    RelativeLayout layout_progress;
    private TextView tvUpload2;

    /**
     * These are drag callbacks for each list. deleteState and dragState are called on every drag
     * frame.
     */
    interface DragListener {

        void deleteState(boolean delete);

        void dragState(boolean isStart);
    }

    /**
     * This holds the delete icon and image of a media cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
         ImageView ivDel;
         DarkImageView ivImg;

        public ViewHolder(final View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        }
    }

    /**
     * If thumb_url is set, the cover file is uploaded first. modifyResourcePackage runs only after
     * a successful upload, or at once when there is no file or no thumb token.
     */
    private void uploadPhoto(String thumb_url, final String resource_npackage_name) {
        if (!StringUtil.isEmpty(thumb_url)) {
            File file=new File(thumb_url);
            // Files larger than 20 * 1024 * 1024 = 20,971,520 bytes are rejected with a message
            // before anything is disabled or uploaded. A missing file has length 0 and passes this
            // check.
            if(file.length()>20*1024*1024){
                PopupWindowUtil.getInstance().showMsgOKPop(getContext(),
                        layout_title, getContext().getString(R.string.str_space_478), null, null,getString(R.string.str_ok),getString(R.string.str_space_295));
                return;
            }

            // The title button stays disabled during the upload and is re-enabled only in onError.
            // A successful upload leaves that to whatever follows modifyResourcePackage.
            tvTitleRight.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            if (info != null && info.getThumb_token() != null) {
                FileUploadQiniuUtil.getInstance(this).uploadFileResource(info.getThumb_token(), new File(thumb_url), "1", new FileUploadQiniuUtil.UpLoadFileListener3() {
                    public void onSuccess(ResourcesUploadResultBean bean) {
                        // A null result bean, or a bean with data but no folder or info, ends the
                        // upload without calling modifyResourcePackage.
                        if (bean != null) {
                            if (bean.data != null) {
                                // If bean.data is null, media_url_thumb keeps its previous value.
                                media_url_thumb = bean.data.getPhoto_url();
                            }
                            LogUtils.error("media_url_thumb:" + media_url_thumb);
                            if (folderBean != null && info != null) {
                                modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), resource_npackage_name);
                            }

                        }
                    }

                    public void onError() {
                        tvUpload2.setEnabled(true);
                        tvTitleRight.setEnabled(true);
                        dismissDialog();
                    }
                }, new UpProgressHandler() {
                    public void progress(String key, double percent) {

                        // The percent value is in the range 0.0 to 1.0 and is scaled to a whole
                        // number. For example, 0.456 becomes 45.
                        int progress = (int) (percent * 100);
                        showPhotoProgressView(0, progress);
                    }
                }, new UpCancellationSignal() {
                    public boolean isCancelled() {
                        // This always returns false, so the upload is never cancelled from here.
                        return false;
                    }

                });
            } else {
                if (folderBean != null && info != null) {
                    modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), resource_npackage_name);
                }
            }
        } else {
            if (folderBean != null && info != null) {
                modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), resource_npackage_name);
            }
        }


    }

    /**
     * If the file is stored locally, it is opened directly. Otherwise it is downloaded with a
     * loading dialog, and this activity is passed in as the download listener.
     */
    private void downloadOrOpenFile2(MediaData file) {
        // mediafile is saved so the download callbacks can refer to the file that was asked for.
        this.mediafile = file;
        LogUtils.error("file:" + new Gson().toJson(file));
        // When no extension is given, it is taken from the first dot in the title. For example,
        // "a.tar.gz" gives "tar.gz". A title with no dot keeps an empty extension.
        if (StringUtil.isEmpty(file.getExt()) && !StringUtil.isEmpty(file.getTitle()) && file.getTitle().contains(".")) {
            String ext = file.getTitle().substring(file.getTitle().indexOf(".") + 1, file.getTitle().length());
            LogUtils.error("file ext:" + ext);
            file.setExt(ext);
        }
        // Without storage write permission, the permission tips screen is shown and nothing is
        // opened or downloaded. The file must be requested again after permission is granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            // A file with no qiniuHashToken is ignored. The null check here comes after file has
            // already been used above.
            if (file != null && !StringUtil.isEmpty(file.qiniuHashToken)) {
                if (SpaceUtils.isFileExistExt(this, file.qiniuHashToken, file.getExt(), file.getTitle())) {
                    SpaceUtils.openFileExtName(this, file.qiniuHashToken, file.getExt(), file.getTitle());
                } else {
                    // One LoadingDialog is created lazily and reused for later downloads.
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this, file.qiniuHashToken, file.getTitle(), file.getExt(), file.getTitle(), true, this);
                }
            }
        }

    }

    private void initHelperDragViewData() {
        try {
            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        if (fromPos < toPos) {
                            // Moving an item from fromPos to toPos by swapping neighbours one step
                            // at a time shifts every item in between by one place, so the list
                            // order matches what notifyItemMoved shows. For example, moving 1 to 4
                            // swaps (1,2), (2,3), (3,4).
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else {
                            // When dragging upward, the same adjacent swaps run backwards. Moving
                            // 4 to 1 swaps (4,3), (3,2), (2,1), so the dragged item ends at index
                            // 1.
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        // The data list is already reordered at this point, so the adapter only
                        // needs the move event, not a full rebind.
                        mediaDataAdapter_photo.notifyItemMoved(fromPos, toPos);

                        //更改服务器顺序
                        if (datas_photo != null && datas_photo.size() > 0 && toPos < datas_photo.size()
                                && currentParagraphBean!=null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                            MediaData media = datas_photo.get(toPos);
                            if (media != null && !StringUtil.isEmpty(media.getItem_id())) {
                                sortParagraphItem(currentParagraphBean.getParagraph_id(), media.getItem_id(), toPos);
                            }

                        }

                        // Returning true tells ItemTouchHelper the move was applied. Any exception
                        // returns false, so the dragged view is not moved.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }

                @Override
                public boolean isLongPressDragEnabled() {

                    // Long-press dragging is turned off, so a drag starts only when other code
                    // calls startDrag on this helper.
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full rebind after the drop refreshes every cell, since the moves above
                    // only sent notifyItemMoved events.
                    mediaDataAdapter_photo.notifyDataSetChanged();

                    resetState();
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // This runs as the dropped item animates back into place. It re-arms the
                    // scale-down in onChildDraw and sets up_photo.
                    needScaleSmall_photo = true;
                    up_photo = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ACTION_STATE_DRAG == actionState) {
                        if (dragListener_photo != null) {
                            dragListener_photo.dragState(true);
                        }

                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int
                        actionState, boolean isCurrentlyActive) {
                    try {
                        if (dragListener_photo == null) {
                            return;
                        }
                        dragListener_photo.dragState(true);
                        if (needScaleBig_photo) {
                            // The first frame of a drag enlarges the item by 0.2. Both flags are
                            // then cleared, so the enlargement is not applied again on later
                            // frames.
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            dragListener_photo.dragState(false);
                        }

                        // needScaleSmall_photo is true again only after getAnimationDuration has
                        // run for the drop.
                        if (needScaleSmall_photo) {
                            viewHolder.itemView.animate().scaleXBy(1).scaleYBy(1).setDuration(100);
                        }

                        dragListener_photo.deleteState(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The base onChildDraw is always called, even after a caught exception, so the
                    // item keeps following the finger. The early return above skips it only when
                    // no drag listener is set.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            // Both listener methods are empty, so the dragState and deleteState calls above have
            // no effect through this listener.
            dragListener_photo = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // The same photo helper and callback are attached to both photo grids, and both grids
            // reorder the same datas_photo list.
            helper_photo.attachToRecyclerView(gvImages_photo);
            helper_photo.attachToRecyclerView(gvImages_photo_1);

            // The video helper repeats the photo callback, but it works on datas_video,
            // mediaDataAdapter_video and the _video scale flags.
            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        if (fromPos < toPos) {
                            // Adjacent swaps keep the items in between in order. For example,
                            // moving 0 to 2 swaps (0,1) and then (1,2).
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_video, i, i + 1);
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_video, i, i - 1);
                            }
                        }
                        mediaDataAdapter_video.notifyItemMoved(fromPos, toPos);
                        //更改服务器顺序
                        if (datas_video != null && datas_video.size() > 0 && toPos < datas_video.size()
                                && currentParagraphBean!=null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                            MediaData media = datas_video.get(toPos);
                            if (media != null && !StringUtil.isEmpty(media.getItem_id())) {
                                sortParagraphItem(currentParagraphBean.getParagraph_id(), media.getItem_id(), toPos);
                            }

                        }

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }

                @Override
                public boolean isLongPressDragEnabled() {

                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // This re-arms the scale-down for the next onChildDraw after the dropped video
                    // item starts settling.
                    needScaleSmall_video = true;
                    up_video = true;

                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ACTION_STATE_DRAG == actionState) {
                        if (dragListener_video != null) {
                            dragListener_video.dragState(true);
                        }

                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int
                        actionState, boolean isCurrentlyActive) {
                    // Unlike the photo callback, this body has no try/catch, so an exception here
                    // propagates out of onChildDraw.
                    if (dragListener_video == null) {
                        return;
                    }
                    dragListener_video.dragState(true);
                    // The video item is enlarged by 0.2 once per drag and then both video flags
                    // are cleared.
                    if (needScaleBig_video) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig_video = false;
                        needScaleSmall_video = false;
                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener_video.dragState(false);
                    }

                    if (needScaleSmall_video) {
                        viewHolder.itemView.animate().scaleXBy(1).scaleYBy(1).setDuration(100);
                    }

                    dragListener_video.deleteState(false);

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            dragListener_video = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // One video helper serves both video grids, and both share datas_video.
            helper_video.attachToRecyclerView(gvImages_video);
            helper_video.attachToRecyclerView(gvImages_video_1);

            // This helper reorders whole paragraphs in lvfile through datas_pagrash and adapter.
            // It uses no current paragraph, so paragraphs reorder even when currentParagraphBean
            // is null.
            helper_pragrah = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        if (fromPos < toPos) {
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_pagrash, i, i + 1);
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_pagrash, i, i - 1);
                            }
                        }
                        adapter.notifyItemMoved(fromPos, toPos);

                        //更改服务器顺序
                        if (datas_pagrash != null && datas_pagrash.size() > 0 && toPos < datas_pagrash.size()) {
                            ResourcesParagraphBean media = datas_pagrash.get(toPos);
                            if (media != null && !StringUtil.isEmpty(media.getParagraph_id())) {
                                // The paragraph id is passed in both id arguments of
                                // sortParagraphItem.
                                sortParagraphItem(media.getParagraph_id(), media.getParagraph_id(), toPos);
                            }

                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }

                @Override
                public boolean isLongPressDragEnabled() {

                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    adapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // The paragraph drag shares the photo scale flags and up_photo rather than
                    // having its own.
                    needScaleSmall_photo = true;
                    up_photo = true;
                    LogUtils.error("gvImages2  getaniation");
                    LogUtils.error("cc33 drag6666");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ACTION_STATE_DRAG == actionState) {
                        if (dragListener_pragrah != null) {
                            dragListener_pragrah.dragState(true);
                        }

                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int
                        actionState, boolean isCurrentlyActive) {
                    try {
                        if (dragListener_pragrah == null) {
                            return;
                        }
                        dragListener_pragrah.dragState(true);
                        // The paragraph drag enlarges by 0.2 on its first frame, using the photo
                        // flags shared with the photo grids.
                        if (needScaleBig_photo) {
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            dragListener_pragrah.dragState(false);
                        }

                        if (needScaleSmall_photo) {
                            viewHolder.itemView.animate().scaleXBy(1).scaleYBy(1).setDuration(100);
                        }


                        dragListener_pragrah.deleteState(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            dragListener_pragrah = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // The paragraph helper is attached only to lvfile. Any exception while building the
            // three helpers is printed, and setup stops at that point.
            helper_pragrah.attachToRecyclerView(lvfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
