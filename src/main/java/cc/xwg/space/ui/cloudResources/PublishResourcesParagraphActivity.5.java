package cc.xwg.space.ui.cloudResources;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkMediaBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for publishing a resource paragraph: it gathers text, media lists, links, tags, location
 * and time, then hands one Content2Bean to PublishNewService, which performs the upload.
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {
    private String address;
    private NetAlbumInfo album;
    private ArrayList<MediaData> datas;
    protected ArrayList<String> datas2_thumb;
    private EditText etInput;
    private EditText etInput01;
    private ResourcesBean info;
    private ImageView ivDel;
    private ImageView ivDel_inter_link;
    private ImageView ivDel_link;
    private ImageView ivDel_mini_program;
    private ImageView ivImg;
    private ImageView ivImg2;
    private ImageView ivImg2_inter_link;
    private ImageView ivImg2_link;
    private ImageView ivImg2_mini_program;
    private ImageView ivImg_inter_link;
    private ImageView ivImg_link;
    private ImageView ivImg_mini_program;
    private String latitude;
    RelativeLayout layout_progress;
    private String longitud;
    private String media_url_thumb;
    private int month;
    private String path_thumb;
    ScrollView scrollView;
    public SubjectBean subjectBean;
    private TagAdapter tagAdapter;
    private int totalSize;
    private TextView tvChildTime;
    private TextView tvPosition;
    private TextView tvUpload2;
    private WorkFolderBean workFolderBean;
    private int work_type;
    private int year;
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    private long selectTime;
    private String publishType = "其他";

    private KeyEntry workSource = new KeyEntry("原创", "0");

    private boolean isCancel = false;
    private int uploadStatus = 0;
    private int count = 0;
    private ResourcesParagraphBean currentParagraphBean;

    private void cancelUploadPhoto() {
        // count equal to datas.size() means every file has been uploaded and the data is being
        // submitted, so cancelling is refused at that point. Otherwise the upload is flagged as
        // cancelled, the status is reset to 0 (idle), and the upload service is stopped.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            stopService(new Intent(PublishResourcesParagraphActivity.this, PublishNewService.class));
        } else {
            SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves all state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (PhotoSelector.getInstance().getPhotos() != null
                            && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData media : PhotoSelector.getInstance().getPhotos()) {
                            // Relies on MediaData.equals to skip photos already selected, so
                            // picking the same photo twice does not duplicate it.
                            if (!datas.contains(media)) {
                                datas.add(media);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 66:
                    // A missing extra falls back to 0 for both year and month.
                    year = intent.getIntExtra("year", 0);
                    month = intent.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case 257:
                    privat = (Priva) intent.getSerializableExtra("data");
                    break;
                case 3:
                    // Assumes the "data" extra is present; a null PoiItem would throw here.
                    PoiItem poiItem = (PoiItem) intent.getParcelableExtra("data");
                    tvPosition.setText(poiItem.getTitle());
                    latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
                    longitud = String.valueOf(poiItem.getLatLonPoint().getLongitude());
                    address = poiItem.getTitle();
                    break;
                case 11012://选择文件返回
                    // getFile(intent) runs on a plain background thread, and the datas field is
                    // replaced from that thread. The UI thread must not read datas while this
                    // runs. Previously chosen files in datas_file are appended after the new
                    // picks, so the next screen receives the full set: 2 new files plus 3 old ones
                    // gives 5 entries.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            datas = getFile(intent);
                            if (datas != null && datas.size() > 0) {
                                if (datas_file != null && datas_file.size() > 0) {
                                    datas.addAll(datas_file);
                                }
                                PublishResourceFileActivity.actionStart(PublishResourcesParagraphActivity.this, info, datas, 1);
                            }
                        }
                    }.start();
                    break;
                case 4:
                    NetAlbumInfo album = (NetAlbumInfo) intent.getSerializableExtra("data");
                    if (album != null) {
                        setAlbum(album);
                    }
                    break;
                case 5:
                    workSource = (KeyEntry) intent.getSerializableExtra("data");
                    setWorkSource(workSource);
                    break;
                case 105://关联本课程我主题
                    WorkInfoNew workInfoNew = (WorkInfoNew) intent.getSerializableExtra("work_info");
                    SubjectBean subjectBean = (SubjectBean) intent.getSerializableExtra("key_subject");
                    if (subjectBean != null && workInfoNew != null) {
                        this.subjectBean = subjectBean;
                        initSubjectTiteleView();
                    }
                    break;
                case 114://导入相册中所有照片文件返回
                    NetAlbumInfoNew album01 = (NetAlbumInfoNew) intent.getSerializableExtra("data");
                    // album01 is dereferenced for the title before the null check inside the
                    // listener, so that later check never protects the dialog text. The same
                    // pattern applies to cases 115 and 116.
                    new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this).setContent("您确定要导入相册《" + album01.getTitle() + "》的照片吗?").setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Importing requires a target paragraph. If no paragraph is
                                    // current or it has no id, confirming does nothing.
                                    if (album01 != null && !StringUtil.isEmpty(album01.getAlbum_id()) && currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                                        importParagraph(currentParagraphBean.getParagraph_id(), album01.getAlbum_id());
                                    }
                                }
                            }).show();
                    break;
                case 115://导入视频夹
                    VideoFolderNew videoFolderNew = (VideoFolderNew) intent.getSerializableExtra("data");
                    new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this).setContent("您确定要导入视频夹《" + videoFolderNew.getTitle() + "》的视频吗?").setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoFolderNew != null && !StringUtil.isEmpty(videoFolderNew.getVideofolder_id()) && currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                                        importParagraph(currentParagraphBean.getParagraph_id(), videoFolderNew.getVideofolder_id());
                                    }
                                }
                            }).show();
                    break;
                case 116://导入文件夹
                    FileFolderBean fileFolderBean = (FileFolderBean) intent.getSerializableExtra("data");
                    new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this).setContent("您确定要导入文件夹《" + fileFolderBean.getTitle() + "》的文件吗?").setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileFolderBean != null && !StringUtil.isEmpty(fileFolderBean.getFilefolder_id()) && currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                                        importParagraph(currentParagraphBean.getParagraph_id(), fileFolderBean.getFilefolder_id());
                                    }
                                }
                            }).show();
                    break;
                case 10015://添加链接,单个
                    WorkLinkInfo link = (WorkLinkInfo) intent.getSerializableExtra("link_info");
                    if (link != null) {
                        datas_link.add(link);
                        initLinkViewData();
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    break;
                case 10016://添加链接,多个
                    // Replaces the whole link list rather than appending, unlike case 10015, which
                    // adds a single link. The extra may be null; later code null-checks datas_link
                    // before use. The same replacement rule applies to the photo, video and file
                    // lists below.
                    datas_link = (ArrayList<WorkLinkInfo>) intent.getSerializableExtra("medias");
                    initLinkViewData();
                    break;
                case 10017:
                    datas_photo = (ArrayList<MediaData>) intent.getSerializableExtra("medias");
                    initPhotoViewData();
                    break;
                case 10018:
                    datas_video = (ArrayList<MediaData>) intent.getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10019:
                    datas_file = (ArrayList<MediaData>) intent.getSerializableExtra("medias");
                    initFileViewData();
                    break;
                case 11101:
                    String path = intent.getStringExtra("path");
                    // path_thumb is stored even when empty, but the preview only updates for a
                    // non-empty path.
                    path_thumb = path;
                    if (!StringUtil.isEmpty(path)) {
                        // datas2_thumb holds at most one cover, so the old one is cleared first.
                        // The same image is then shown on the standard, mini-program,
                        // internal-link and link cover slots so that all four stay in sync.
                        datas2_thumb.clear();

                        datas2_thumb.add(path);
                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivDel.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2_mini_program);
                        ivImg2_mini_program.setVisibility(View.VISIBLE);
                        ivDel_mini_program.setVisibility(View.VISIBLE);
                        ivImg_mini_program.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2_inter_link);
                        ivImg2_inter_link.setVisibility(View.VISIBLE);
                        ivDel_inter_link.setVisibility(View.VISIBLE);
                        ivImg_inter_link.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2_link);
                        ivImg2_link.setVisibility(View.VISIBLE);
                        ivDel_link.setVisibility(View.VISIBLE);
                        ivImg_link.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void showTimePicher() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                Calendar cal = Calendar.getInstance();
                // Calendar.set takes a zero-based month, as DatePicker reports it, so no +1 is
                // needed here. The hour and minute of Calendar.getInstance() are kept, and only
                // the year and month are shown.
                cal.set(i, i1, i2);
                selectTime = cal.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Caps the date at now, so a future month cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

        // hide the day column so that only year and month can be picked
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    protected void publishData() {
        // totalSize is reset because it accumulates across calls.
        totalSize = 0;
        // A name is required only when publishType is "resources".
        if ("resources".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入资源名称");
            return;
        }
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        List<Long> sizeList = new ArrayList<Long>();
        boolean isSelectFile = true;
        for (int i = 0; i < datas.size(); i++) {
            String dataPath = (datas.get(i)).getOriginalDataPath();
            // Stops at the first missing file, and isSelectFile=false later blocks publishing.
            // Sizes collected up to that point are discarded.
            if (!FileUtils.isFileExist(dataPath)) {
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                isSelectFile = false;
                break;
            }
            long size = 0;
            try {
                // getSize() is narrowed with intValue(), so a file over Integer.MAX_VALUE bytes
                // (about 2 GB) wraps to a wrong, possibly negative size. If getSize() throws (for
                // example when it is null), the size is read from the file on disk instead.
                size = (datas.get(i)).getSize().intValue();
            } catch (Exception e) {
                File file = new File(dataPath);
                size = file.length();
            }
            totalSize += size;
            sizeList.add(size);
        }
        String size = "";
        // size is a JSON array of per-file byte counts in datas order, for example "[1024,2048]".
        // It stays empty when no files are selected.
        if (sizeList.size() > 0) {
            Gson gson = new Gson();
            size = gson.toJson(sizeList);
        }
        // The network check runs after sizes are computed but before any UI state changes, so a
        // failure leaves the form editable.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (loginInfo != null && isSelectFile) {
            hideSoftInput();
            Content2Bean content2Bean = new Content2Bean();
            content2Bean.workSource = workSource;
            content2Bean.workTitle = etInput01.getText().toString().trim();
            content2Bean.blogTitle = etInput01.getText().toString().trim();
            content2Bean.honorName = etInput01.getText().toString().trim();
            content2Bean.contentDesc = this.etInput.getText().toString();

            content2Bean.medias = datas;
            content2Bean.size = size;
            content2Bean.uuid = loginInfo.getUuid();
            content2Bean.mediatime = tvChildTime.getText().toString();
            content2Bean.x = longitud;
            content2Bean.y = latitude;
            if (album != null) {
                content2Bean.album_id = album._id;
            }
            // A zero limit is treated as unset and defaults to 100 MB (104,857,600 bytes). This
            // mutates the shared LoginInfo.
            if (loginInfo.getLimit_size() == 0) {
                loginInfo.setLimit_size(100 * 1024 * 1024);
            }
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after the progress layout becomes visible and is
                // measured.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            //标签
            if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> tags = tagAdapter.getSelectTagData();
                StringBuilder sb = new StringBuilder();
                // Joins the tag names with commas and no trailing separator, for example "a,b,c".
                for (int i = 0; i < tags.size(); i++) {
                    sb.append(tags.get(i).getTag_name());
                    if (i < tags.size() - 1) {
                        sb.append(",");
                    }
                }
                content2Bean.tags = sb.toString();
            }
            uploadStatus = 1;//发射准备上传
            setTagAdapterUploadStatus();
            // Both publish buttons are disabled to prevent a second submission while the service
            // runs.
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            content2Bean.type = publishType;
            content2Bean.location_str = address;
            content2Bean.work_type = work_type;
            // The check is on the subject id, but the value sent is the workfolder id.
            if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getSubject_id())) {
                content2Bean.workfolder_id = workFolderBean.getWorkfolder_id();
            }
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                content2Bean.subject_id = subjectBean.getSubject_id();
            }
            if (datas_photo != null && datas_photo.size() > 0) {
                ArrayList<WorkMediaBean> workMediaBeans = new ArrayList<>();
                for (MediaData mediaData : datas_photo) {
                    // Only items that already carry an upload token are sent. Items not yet
                    // uploaded are silently left out of the photo, video and file lists.
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        WorkMediaBean workMediaBean = new WorkMediaBean();
                        workMediaBean.setUrl(mediaData.qiniuHashToken);
                        workMediaBean.setFilename(mediaData.getUploadName());
                        workMediaBeans.add(workMediaBean);
                    }
                }
                content2Bean.photo_list = workMediaBeans;
            }
            if (datas_video != null && datas_video.size() > 0) {
                ArrayList<WorkMediaBean> workMediaBeans = new ArrayList<>();
                for (MediaData mediaData : datas_video) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        WorkMediaBean workMediaBean = new WorkMediaBean();
                        workMediaBean.setUrl(mediaData.qiniuHashToken);
                        workMediaBean.setFilename(mediaData.getUploadName());
                        workMediaBeans.add(workMediaBean);
                    }
                }
                content2Bean.video_list = workMediaBeans;
            }
            if (datas_file != null && datas_file.size() > 0) {
                ArrayList<WorkFileInfo> workFileInfos = new ArrayList<WorkFileInfo>();
                for (MediaData mediaData : datas_file) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        WorkFileInfo info = new WorkFileInfo();
                        info.name = mediaData.getTitle();
                        info.url = mediaData.qiniuHashToken;
                        workFileInfos.add(info);
                    }
                }
                content2Bean.file_list = workFileInfos;
            }
            if (datas_link != null && datas_link.size() > 0) {
                content2Bean.link_list = datas_link;
            }
            content2Bean.thumb = media_url_thumb;
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content2Bean);
            startService(intent);

            // The shared selector is cleared only after the service has been started, so its
            // photos are not reused in the next publish.
            PhotoSelector.getInstance().clearImages();
        }
    }
}
