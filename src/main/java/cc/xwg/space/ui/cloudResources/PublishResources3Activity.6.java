package cc.xwg.space.ui.cloudResources;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkMediaBean;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.workfolder.WorkFileAdapter;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener,
        ResourcesTypeListener, IResourcesView,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ItemLongClickListener, ResourcesObserver {

    private String address;
    private ResourcesParagraphBean currentParagraphBean;
    private int current_paragraph;
    private String latitude;
    private String longitud;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    private TextView tvChildTime;
    private TextView tvProgress;
    private TextView tvSpeed;
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();

    private ArrayList<MediaData> datas;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;// 需要显示的图片集合
    public SubjectBean subjectBean;
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    private WorkFolderBean workFolderBean;
    private String publishType = "其他";
    private KeyEntry workSource = new KeyEntry("原创", "0");
    private TagAdapter tagAdapter;
    private EditText etInput01, etInput;
    private LoadingDialog dialog;
    private int uploadStatus = 0;
    private String media_url_thumb;
    private LinearLayout layout_file, layout_file2_1, layout_link;
    private WorkFileAdapter mediaDataAdapter_file;// 需要显示的file集合
    private WorkLinkAdapter mediaDataAdapter_link;// 需要显示的link集合
    private TextView tv_num, tv_photo_num, tv_video_num, tv_file_num, tv_link_num;
    private MyRecyclerView gvImages_photo_1, gvImages_video_1, gvImages_file_1;
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;// 需要显示的视频集合
    private TextView tvUpload2, tvCount;
    RelativeLayout layout_progress;
    private int work_type;

    private ResourcesBean info;
    private NetAlbumInfo album;

    /**
     * Checks the resource name, file existence and network before anything is sent. Only when all
     * pass is a Content2Bean handed to PublishNewService, which is started by Intent with the bean
     * under the "data" extra.
     */
    protected void publishData() {
        long size = 0;
        totalSize = 0;
        int datasSize = 1;
        // 检查资源名称是否为空
        if ("resources".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入资源名称");
                return;
            }
        }
        LoginInfo mLoginInfo = SpaceApplication.getInstance().getLoginInfo();

        List<Long> sizeList = new ArrayList<Long>();
        // 获取图片/视频的大小
        for (int i = 0; i < datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                size = 0;
                // datasSize acts as a flag here: 0 means a selected file is missing, and the block
                // that starts the upload is then skipped. The sizes gathered so far stay in
                // sizeList but are not used.
                datasSize = 0;
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                break;
            } else {
                try {
                    // The stored size is used first. If reading it throws, the file length on disk
                    // is used instead. intValue() caps the stored size to int, so a size above
                    // about 2 GB would wrap.
                    size = datas.get(i).getSize().intValue();
                } catch (Exception e) {
                    File file_origin = new File(path);
                    size = file_origin.length();
                }
                // totalSize is an int field, so the running sum can overflow once the selected
                // files add up past Integer.MAX_VALUE bytes.
                totalSize += size;
            }
            sizeList.add(size);
        }
        String size_str = "";
        if (sizeList.size() > 0) {
            // The sizes go out as a JSON array, for example "[1024,2048]". With no selected media,
            // size_str stays "".
            size_str = new Gson().toJson(sizeList);
        }
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }

        if (mLoginInfo != null && datasSize != 0) {
            hideSoftInput();
            Content2Bean content = new Content2Bean();
            content.workSource = workSource;
            content.workTitle = etInput01.getText().toString().trim();
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.contentDesc = etInput.getText().toString();
            content.medias = datas;
            content.size = size_str;
            content.uuid = mLoginInfo.getUuid();
            content.mediatime = tvChildTime.getText().toString();
            content.x = longitud;
            content.y = latitude;
            if (album != null)
                content.album_id = album._id;
            // A limit of 0 is treated as unset and replaced with 100 * 1024 * 1024 = 104857600
            // bytes (100 MB).
            if (mLoginInfo.getLimit_size() == 0) {
                mLoginInfo.setLimit_size(100 * 1024 * 1024);
            }
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after layout_progress has become visible and
                // been laid out. Otherwise fullScroll would measure the old content height.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 滚动到底部
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

            if (tagAdapter != null && tagAdapter.getSelectTagData() != null
                    && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> selectData = tagAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                // Joins the selected tag names with commas and no trailing comma, for example
                // ["a","b"] becomes "a,b".
                for (int i = 0; i < selectData.size(); i++) {
                    builder.append(selectData.get(i).getTag_name());
                    if (i < selectData.size() - 1) {
                        builder.append(",");
                    }
                }
                content.tags = builder.toString();
            }

            // uploadStatus 1 marks an upload in progress. The publish buttons are disabled until
            // publishSuccess or publishError sets it back to 0.
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            content.type = this.publishType;
            content.location_str = address;

            content.work_type = work_type;

            // The guard tests getSubject_id(), while the value copied is getWorkfolder_id(). A
            // folder with an empty subject id is not attached.
            if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getSubject_id())) {
                content.workfolder_id = workFolderBean.getWorkfolder_id();
            }
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                content.subject_id = subjectBean.getSubject_id();
            }
            if (datas_photo != null && datas_photo.size() > 0) {
                ArrayList<WorkMediaBean> list = new ArrayList<WorkMediaBean>();
                for (MediaData data : datas_photo) {
                    // Only items with a non-empty qiniuHashToken are sent, so entries that have
                    // not finished uploading are dropped from photo_list. The same rule applies to
                    // video_list and file_list below.
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        WorkMediaBean url = new WorkMediaBean();
                        url.setUrl(data.qiniuHashToken);
                        url.setFilename(data.getUploadName());
                        list.add(url);
                    }
                }
                content.photo_list = list;
            }
            if (datas_video != null && datas_video.size() > 0) {
                ArrayList<WorkMediaBean> list = new ArrayList<WorkMediaBean>();
                for (MediaData data : datas_video) {
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        WorkMediaBean url = new WorkMediaBean();
                        url.setUrl(data.qiniuHashToken);
                        url.setFilename(data.getUploadName());
                        list.add(url);
                    }
                }
                content.video_list = list;
            }
            if (datas_file != null && datas_file.size() > 0) {
                ArrayList<WorkFileInfo> list = new ArrayList<WorkFileInfo>();
                for (MediaData data : datas_file) {
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        WorkFileInfo info = new WorkFileInfo();
                        info.name = data.getTitle();
                        info.url = data.qiniuHashToken;
                        list.add(info);
                    }
                }
                content.file_list = list;
            }
            if (datas_link != null && datas_link.size() > 0) {
                content.link_list = datas_link;
            }
            content.thumb = media_url_thumb;
            Intent serviceIntent = new Intent(this, PublishNewService.class);
            serviceIntent.putExtra("data", content);
            startService(serviceIntent);

            // The shared selector is cleared once the content has been passed to the service, so
            // the next screen starts with no images chosen.
            PhotoSelector.getInstance().clearImages();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subject that this activity observes is unregistered here, so the singletons do not
        // keep callbacks to a destroyed activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        ResourcesUserSubject.getInstance().unregisterDataSubject(this);

        // Puts the selector limit back to 100 for other screens. The shared cancel flag is also
        // reset.
        PhotoSelector.MAX_SELECTED = 100;
        SpaceApplication.getInstance().isCancle = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Back is consumed and routed to the confirmation dialog. Returning false still stops
            // the default finish, because super is not called.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void backClick() {
        back();
    }

    @Override
    protected void back() {
        String msg = "您确定取消上传吗？";
        // When info is set the screen is editing an existing resource, so the dialog asks about
        // cancelling the edit rather than the upload.
        if (info == null)
            msg = "您确定取消上传吗？";
        else
            msg = "您确定取消编辑吗？";
        new CommonDialogNew2.Builder(PublishResources3Activity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setContent(msg).setOutTouchDismiss(false).create().show();
    }

    private long lastProgressTime, filesize;
    private int lastProgress = 0, totalSize;

    /**
     * Shows the progress and an estimated speed. filesize / 1024 / 100 gives KB per percent. For
     * example, filesize = 10485760 gives 102 KB per point, and a jump of 20 points gives 2040 KB.
     */
    protected void showVideoPrgressview(int progress_new) {
        progressBar.setProgress(progress_new);
        tvProgress.setText(progress_new + "%");
        // Integer division: files under 102400 bytes give 0, and then no speed is shown.
        long size = filesize / 1024 / 100; // 每百分点对应KB
        DecimalFormat df = new DecimalFormat("#.##");

        if (lastProgress > 0) {
            double temp = progress_new - lastProgress;
            // Elapsed time is whole seconds. Gaps of up to 1 s are not divided, so kb is the
            // amount moved, not a rate.
            long half_t = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double kb = temp * size;
            if (kb > 0) {
                if (half_t > 1)
                    kb = kb / (double) half_t;
                // At 1024 KB and above the speed is shown in MB with up to two decimals, for
                // example 2040 KB shows as "1.99MB/s".
                if (kb >= 1024) {
                    tvSpeed.setText(df.format(kb / 1024) + "MB/s");
                } else {
                    int kb_1 = (int) kb;
                    tvSpeed.setText(kb_1 + "KB/s");
                }
            }
        } else {
            // On the first report there is no earlier sample, so the whole progress so far is
            // treated as one second's transfer.
            double temp = progress_new;
            double kb = temp * size;
            if (kb > 0) {
                if (kb >= 1024) {
                    tvSpeed.setText(df.format(kb / 1024) + "MB/s");
                } else {
                    int kb_1 = (int) kb;
                    tvSpeed.setText(kb_1 + "KB/s");
                }
            }
        }
        // Stored for the next call's delta. lastProgress stays 0 until a report above 0 arrives.
        lastProgress = progress_new;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void showPhotoProgressView(int count, int progress_new) {

        progressBar.setProgress(progress_new);
        tvProgress.setText(progress_new + "%");
        int index = count + 1;
        // The total is always shown as 1, so the counter reads "1/1" for count 0.
        tvCount.setText(index + "/" + 1);
        long size = filesize / 1024 / 100; // 每百分点对应KB
        DecimalFormat df = new DecimalFormat("#.##");
        double temp = progress_new;
        double kb = temp * size;
        if (kb > 0) {
            if (kb >= 1024) {
                tvSpeed.setText(df.format(kb / 1024) + "MB/s");
            } else {
                int kb_1 = (int) kb;
                tvSpeed.setText(kb_1 + "KB/s");
            }
        }
    }

    @Override
    public void uploadSuccess(Object data, String type) {
        if (data != null && !StringUtil.isEmpty(type)) {
            switch (type) {
                case "resources_photo":
                    try {
                        // Replaces the whole photo list. A copy is stored on the current
                        // paragraph, so later changes to datas_photo do not reach it.
                        datas_photo = (ArrayList<MediaData>) data;
                        if (datas_photo != null && datas_photo.size() > 0 && currentParagraphBean != null) {
                            ArrayList<MediaData> suburls = new ArrayList<>();
                            for (MediaData data2 : datas_photo) {
                                suburls.add(data2);
                            }
                            currentParagraphBean.setDatas_photo(suburls);
                            // current_paragraph is 1-based. A value of 0 or one past the list size
                            // throws, and the catch below swallows it.
                            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                        }
                        initPhotoViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "resources_video":
                    try {
                        datas_video = (ArrayList<MediaData>) data;
                        if (datas_video != null && datas_video.size() > 0 && currentParagraphBean != null) {
                            ArrayList<MediaData> suburls = new ArrayList<>();
                            for (MediaData data2 : datas_video) {
                                suburls.add(data2);
                            }
                            currentParagraphBean.setDatas_video(suburls);
                            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                        }

                        initVideoViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "resources_file":
                    try {
                        datas_file = (ArrayList<MediaData>) data;
                        if (datas_file != null && datas_file.size() > 0 && currentParagraphBean != null) {
                            ArrayList<MediaData> suburls = new ArrayList<>();
                            for (MediaData data2 : datas_file) {
                                suburls.add(data2);
                            }
                            currentParagraphBean.setDatas_file(suburls);
                            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                        }

                        initFileViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Links are kept only in datas_link. They are not copied to a paragraph and are
                // not wrapped in try/catch.
                case "work_link":
                    datas_link = (ArrayList<WorkLinkInfo>) data;
                    initLinkViewData();
                    break;

            }
        }
    }

    private void initPhotoViewData() {
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        long size = 0;
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo_1.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_437),
                    "" + datas_photo.size());
            tv_photo_num.setText(info);
            for (MediaData data : datas_photo) {
                if (data != null) {
                    // Only positive sizes are summed, so unknown sizes (0 or negative) do not
                    // lower the total shown.
                    if (data.getFsize() > 0) {
                        size += data.getFsize();
                    }
                }
            }
            String kb = SpaceUtils.getExpireStr(size);
            tv_num.setText(kb);
        } else {
            gvImages_photo_1.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            tv_num.setText("");
        }
        // The upper bound is checked but not a lower bound. current_paragraph 0 would make set(-1)
        // throw.
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            // The paragraph's fsize is overwritten with the size of this one media kind only. The
            // latest of the photo, video and file refreshes wins. The same applies in
            // initVideoViewData and initFileViewData.
            currentParagraphBean.setFsize(size);
            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
        }
    }

    private void initVideoViewData() {
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        long size = 0;
        if (datas_video != null && datas_video.size() > 0) {
            gvImages_video_1.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_438),
                    "" + datas_video.size());
            tv_video_num.setText(info);
            for (MediaData data : datas_video) {
                if (data != null) {
                    if (data.getFsize() > 0) {
                        size += data.getFsize();
                    }
                }
            }
            String kb = SpaceUtils.getExpireStr(size);
            tv_num.setText(kb);
        } else {
            gvImages_video_1.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
            tv_num.setText("");
        }
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(size);
            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
        }
    }

    private void initFileViewData() {
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        long size = 0;
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            layout_file2_1.setVisibility(View.VISIBLE);
            gvImages_file_1.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_439),
                    "" + datas_file.size());
            tv_file_num.setText(info);
            for (MediaData data : datas_file) {
                if (data != null) {
                    if (data.getFsize() > 0) {
                        size += data.getFsize();
                    }
                }
            }
            String kb = SpaceUtils.getExpireStr(size);
            tv_num.setText(kb);
        } else {
            layout_file.setVisibility(View.GONE);
            layout_file2_1.setVisibility(View.GONE);
            gvImages_file_1.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
            tv_num.setText("");
        }
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(size);
            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
        }
    }

    private void initLinkViewData() {
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_440),
                    "" + datas_link.size());
            tv_link_num.setText(info);
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    /**
     * Re-enables publishing and shows a single-button dialog that closes the screen. User data is
     * refreshed at once, without waiting for the dialog.
     */
    @Override
    public void publishSuccess(Object data) {
        tvTitleRight.setEnabled(true);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String info = "";
        if (this.info == null)
            info = "添加成功！";
        else
            info = "资源已更新";

        dismissDialog();
        new CommonDialogNew2.Builder(PublishResources3Activity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setContent(info).setIsCouple(false)
                .setOutTouchDismiss(false).create().show();
        RefreshUserSubject.getInstance().refreshData();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void publishError(Object data) {
        dismissDialog();
        tvTitleRight.setEnabled(true);
        tvUpload2.setEnabled(true);
        uploadStatus = 0;
    }

    @Override
    public void progress(int count, UploadResult result, int progress_new) {
        // Video publishes get the rate-based speed. All other types show a cumulative estimate
        // plus the counter.
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress_new);
        } else {
            showPhotoProgressView(count, progress_new);
        }
    }
}
