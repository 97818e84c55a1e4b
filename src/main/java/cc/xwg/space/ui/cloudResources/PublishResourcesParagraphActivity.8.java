package cc.xwg.space.ui.cloudResources;

import android.Manifest;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesUploadResultBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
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

public class PublishResourcesParagraphActivity extends PBaseActivity
        implements View.OnClickListener, PublishDataObserver, MediaDataObserver,
        DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    RelativeLayout layout_progress;

    private TextView tvUpload2;

    private LoadingDialog dialog;

    private DataAdapter2 mediaDataAdapter;
    private WorkLinkAdapter mediaDataAdapter_link;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private ResourceFileAdapter mediaDataAdapter_file;

    private RecyclerView gvImages;
    private MyRecyclerView gvImages_photo_1, gvImages_photo, gvImages_video, gvImages_video_1, gvImages_file_1;
    private MyRecyclerView gvImages_link;

    private ArrayList<MediaData> datas;
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();

    private ItemTouchHelper helper_photo;
    private ItemTouchHelper helper_video;
    private DragListener dragListener_photo;
    private DragListener dragListener_video;

    //判断是否需要处理动画
    private boolean needScaleBig_photo = true;
    private boolean needScaleBig_video = true;
    private boolean needScaleSmall_photo = true;
    private boolean needScaleSmall_video = true;


    private boolean up_photo, up_video;

    private ResourcesFolderBean folderBean;
    private ResourcesBean info;

    private String resourceType = "text";

    private EditText etInput_text, etInput_link_title, etInput_link_source, etInput_link_address;

    //段落列表
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();
    private ResourcesParagraphBean currentParagraphBean;

    //七牛云上传地址
    private String media_url_thumb;

    private int current_paragraph;

    private MediaData mediafile;

    interface DragListener {
        void dragState(boolean start);

        void deleteState(boolean isDelete);
    }

    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if (mediaDataAdapter_photo == null) {
                mediaDataAdapter_photo = new PublishResourcePhotoDataAdapter(this);
            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo_1.setAdapter(mediaDataAdapter_photo);

            if (mediaDataAdapter_video == null) {
                mediaDataAdapter_video = new PublishResourcesVideoDataAdapter(this);
            }
            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video_1.setAdapter(mediaDataAdapter_video);

            if (mediaDataAdapter_file == null) {
                mediaDataAdapter_file = new ResourceFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file_1.setAdapter(mediaDataAdapter_file);

            if (mediaDataAdapter_link == null) {
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }
            mediaDataAdapter_link.setDatas(datas_link);
            gvImages_link.setAdapter(mediaDataAdapter_link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件上传入口
     */
    private void uploadPhoto(String path, final String str_name) {
        if (!StringUtil.isEmpty(path)) {
            File file_p = new File(path);
            long file_length = file_p.length();
            if (file_length > 20 * 1024 * 1024) {
                PopupWindowUtil.getInstance().showMsgOKPop(getContext(), layout_title,
                        getContext().getString(R.string.str_space_478), null, null, getString(R.string.str_ok),
                        getString(R.string.str_space_295));
                return;
            }
            tvTitleRight.setEnabled(false);

            layout_progress.setVisibility(View.VISIBLE);
            if (info != null && info.getThumb_token() != null) {
                FileUploadQiniuUtil.getInstance(this).uploadFileResource(info.getThumb_token(), new File(path),
                        "1", new FileUploadQiniuUtil.UpLoadFileListener3() {
                            @Override
                            public void onSuccess(ResourcesUploadResultBean fileUploadData) {
                                if (fileUploadData != null) {

                                    if (fileUploadData.data != null) {
                                        media_url_thumb = fileUploadData.data.getPhoto_url();
                                    }
                                    LogUtils.error("media_url_thumb:" + media_url_thumb);

                                    if (folderBean != null && info != null) {
                                        modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id()
                                                , str_name);
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                tvUpload2.setEnabled(true);
                                tvTitleRight.setEnabled(true);
                                dismissDialog();
                            }
                        }, new UpProgressHandler() {

                            @Override
                            public void progress(String key, double percent) {
                                showPhotoProgressView(0, (int) (percent * 100));
                            }
                        }, new UpCancellationSignal() {

                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        });

            } else {
                if (folderBean != null && info != null) {
                    modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), str_name);
                }
            }

        } else {
            if (folderBean != null && info != null) {
                modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), str_name);
            }
        }
    }

    private void downloadOrOpenFile2(MediaData item) {
        this.mediafile = item;
        LogUtils.error("file:" + new Gson().toJson(mediafile));
        if (StringUtil.isEmpty(item.getExt())) {
            if (!StringUtil.isEmpty(item.getTitle()) && item.getTitle().contains(".")) {
                String ext = item.getTitle().substring(item.getTitle().indexOf(".") + 1, item.getTitle()
                        .length());
                LogUtils.error("file ext:" + ext);
                item.setExt(ext);
            }
        }

        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            LogUtils.error("cc33 mediafile:" + new Gson().toJson(item));
            if (mediafile != null) {
                if (StringUtil.isEmpty(item.qiniuHashToken)) {
                    return;
                }
                if (SpaceUtils.isFileExistExt(this, item.qiniuHashToken, item.getExt(), item.getTitle())) {
                    SpaceUtils.openFileExtName(this, item.qiniuHashToken, item.getExt(), item.getTitle());
                } else {
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();

                    DownloadFileManager.getInstance().downLoadResFile(this, item.qiniuHashToken, item.getTitle(),
                            item.getExt(), item.getTitle(), true, this);
                }
            }
        }
    }


    private void initHelperDragViewData() {
        try {
        /**
         * 拖动操作
         */
        helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public void onSwiped(RecyclerView.ViewHolder arg0, int arg1) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {
                try {
                    final int fromPos = viewHolder.getAdapterPosition();
                    final int toPos = target.getAdapterPosition();
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(datas_photo, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(datas_photo, i, i - 1);
                        }
                    }
                    mediaDataAdapter_photo.notifyItemMoved(fromPos, toPos);

                    LogUtils.error("photo size:" + datas_photo.size());
                    if (datas_photo != null && datas_photo.size() > 0 && toPos < datas_photo.size()) {
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean
                                .getParagraph_id())) {
                            MediaData mediaData = datas_photo.get(toPos);
                            if (mediaData != null && !StringUtil.isEmpty(mediaData.getItem_id())) {
                                //获取 item_id
                                String img_item_id = mediaData.getItem_id();
                                sortParagraphItem(currentParagraphBean
                                        .getParagraph_id(), img_item_id, toPos);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper
                        .RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (dragListener_photo != null) {
                        dragListener_photo.dragState(true);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                    float dY, int actionState, boolean isCurrentlyActive) {
                try {
                    if (dragListener_photo == null) return;
                    dragListener_photo.dragState(true);
                    if (needScaleBig_photo) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig_photo = false;
                        needScaleSmall_photo = false;
                    }
                    if (viewHolder
                            .itemView.getVisibility() == View.INVISIBLE) {
                        dragListener_photo.dragState(false);
                    }
                    if (needScaleSmall_photo) {
                        viewHolder.itemView.animate().scaleXBy(1f).scaleYBy(1f).setDuration(100);
                    }

                    dragListener_photo.deleteState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float
                    animateDy) {
                needScaleSmall_photo = true;
                up_photo = true;

                LogUtils.error("gvImages2  getaniation");

                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mediaDataAdapter_photo.notifyDataSetChanged();
                resetState();
            }

        });

        dragListener_photo = new DragListener() {
            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void deleteState(boolean isDelete) {
            }
        };

        helper_photo.attachToRecyclerView(gvImages_photo);
        helper_photo.attachToRecyclerView(gvImages_photo_1);


        helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper
                        .RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {
                try {
                    final int fromPos = viewHolder.getAdapterPosition();
                    final int toPos = target.getAdapterPosition();
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(datas_video, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(datas_video, i, i - 1);
                        }
                    }
                    mediaDataAdapter_video.notifyItemMoved(fromPos, toPos);

                    if (datas_video != null && datas_video.size() > 0 && toPos < datas_video.size()) {
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean
                                .getParagraph_id())) {
                            MediaData mediaData = datas_video.get(toPos);
                            if (mediaData != null && !StringUtil.isEmpty(mediaData.getItem_id())) {
                                //获取 item_id
                                String img_item_id = mediaData.getItem_id();
                                sortParagraphItem(currentParagraphBean
                                        .getParagraph_id(), img_item_id, toPos);
                            }

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder arg0, int arg1) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (dragListener_video != null) {
                        dragListener_video.dragState(true);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                    float dY, int actionState, boolean isCurrentlyActive) {
                if (dragListener_video == null) return;
                dragListener_video.dragState(true);
                if (needScaleBig_video) {
                    viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                    needScaleBig_video = false;
                    needScaleSmall_video = false;
                }
                if (viewHolder
                        .itemView.getVisibility() == View.INVISIBLE) {
                    dragListener_video.dragState(false);
                }
                if (needScaleSmall_video) {
                    viewHolder.itemView.animate().scaleXBy(1f).scaleYBy(1f).setDuration(100);
                }

                dragListener_video.deleteState(false);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float
                    animateDy) {
                needScaleSmall_video = true;
                up_video = true;

                LogUtils.error("gvImages2  getaniation");

                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mediaDataAdapter_video.notifyDataSetChanged();
                resetState();
            }

        });

        dragListener_video = new DragListener() {

            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void deleteState(boolean isDelete) {
            }

        };

            helper_video.attachToRecyclerView(gvImages_video);
            helper_video.attachToRecyclerView(gvImages_video_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickType(String type) {
        try {
            this.resourceType = type;
            String str_txt = "";
            String str_link_title = "";
            String str_link_url = "";
            String str_link_source = "";
            if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {

                //输入框保存内容
                str_txt = etInput_text.getText().toString().trim();
                str_link_title = etInput_link_title.getText().toString().trim();
                str_link_source = etInput_link_source.getText().toString().trim();
                str_link_url = etInput_link_address.getText().toString().trim();

                if (currentParagraphBean != null) {
                    if (!StringUtil.isEmpty(str_txt)) {
                        currentParagraphBean.setText(str_txt);
                    }
                    if (!StringUtil.isEmpty(str_link_title)) {
                        currentParagraphBean.setLink_title(str_link_title);
                    }
                    if (!StringUtil.isEmpty(str_link_source)) {
                        currentParagraphBean.setLink_source(str_link_source);
                    }
                    if (!StringUtil.isEmpty(str_link_url)) {
                        currentParagraphBean.setLink_url(str_link_url);
                    }
                }


            }
            if (current_paragraph >= 2) {
                if (list_paragraph != null && list_paragraph.size() > 0) {
                    clickSave();
                }
            }
            //创建段落
            createParagraph(info.getResource_package_id(), resourceType);


            PhotoSelector.getInstance().clearImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
        }
    }


}
