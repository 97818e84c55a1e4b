package cc.xwg.space.ui.cloudResources;

import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyRecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen for publishing or editing a paragraph of a cloud resource
 * (text, photos, videos, files and links).
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements
        View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    private String link_newPath;
    private int uploadStatus = 0; // 是否正在上传
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
    private Priva privat = Constants.ARRAY_PRIVATS[1]; // 隐私
    private String publishType = "其他";
    private TextView tvProgress, tvSpeed, tvCount, tvUpload2;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private int lastProgress = 0;
    private long lastProgressTime, filesize;
    private LoadingDialog dialog;
    private LinearLayout layout_link, layout_file;
    private TextView tv_link_num, tv_file_num, tv_photo_num, tv_video_num;
    private WorkLinkAdapter mediaDataAdapter_link;

    private EditText etInput01, etInput, etInput_link_title, etInput014;
    private TextView textview_1, textview_3, tvInputNum, tvInputNum_3_1;
    private ResourcesBean info;
    private String resourceType = "text";
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();//段落数组
    private ResourceFileAdapter mediaDataAdapter_file;
    private LinearLayout layout_file2_1;
    private MyRecyclerView gvImages_photo_1, gvImages_video_1, gvImages_file_1;
    private TextView tv_num;
    private int display_type = 0;//显示模式
    private int text_display_mode = 0;//文本显示模式
    private int file_scroll_box_type = 1;//文件滚动框内容显示方式

    private ResourcesParagraphBean resourcesParagraphBean;
    private ResourcesParagraphBean currentParagraphBean;
    private int current_paragraph;


    @Override
    protected void onDestroy() {
        // Releases the shared singletons this screen set up, so the next screen starts from their
        // defaults: observer registrations, the selected images, the selection cap of 100 and the
        // cancel flag. Any exception is swallowed so that teardown always completes.
        super.onDestroy();
        try {
            PublishDataSubject.getInstance().unregisterDataSubject(this);
            PhotoSelector.getInstance().clearImages();
            MediaManagerSubject.getInstance().unregisterDataSubject(this);
            PhotoSelector.MAX_SELECTED = 100;
            SpaceApplication.getInstance().isCancle = false;
            // Removes the temporary file whose path is held in link_newPath. Nothing happens when
            // the path is empty or the file is already gone.
            if (!StringUtil.isEmpty(link_newPath)) {
                File newfile = new File(link_newPath);
                if (newfile.exists()) {
                    newfile.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听手机上面的返回键
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                // Returning false after back() means the back key never closes the screen on its
                // own. Only the confirm button in the dialog calls finish().
                return false;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void backClick() {
        back();
    }

    @Override
    protected void back() {
        // With no info this is a new upload, so the wording asks about cancelling the upload.
        // Otherwise it asks about cancelling the edit.
        String content = info == null ? "您确定取消上传吗？" : "您确定取消编辑吗？";
        new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setContent(content)
                .setOutTouchDismiss(false)
                .create()
                .show();
    }

    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // gonelen is the file size in KB divided by 100, so each percent step is about gonelen KB.
        // For a 10,240,000-byte file it is 10000 / 100 = 100 KB per percent. Files under 102,400
        // bytes give 0, and then no speed is shown.
        long gonelen = (filesize / 1024) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        if (lastProgress > 0) {
            // The speed comes from the percent gained since the last callback. For example, going
            // from 40% to 50% with gonelen 100 gives 1000 KB. If 2 seconds passed, that is 500
            // KB/s.
            long speedLong = (progress - lastProgress) * gonelen;
            long nums = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double speed = speedLong;
            if (speed > 0) {
                // The elapsed time is whole seconds from integer division. Gaps of 0 or 1 second
                // leave the amount as it is, which treats it as a per-second rate.
                if (nums > 1) {
                    speed = speed / nums;
                }
                // 1024 KB and above is shown in MB with up to two decimals, e.g. 2048 KB becomes
                // "2MB/s". Smaller values are shown as whole KB.
                if (speed >= 1024) {
                    tvSpeed
                            .setText(df.format((double) speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) speed + "KB/s");
                }
            }
        } else {
            // On the first callback, when lastProgress is 0, there is no earlier sample. The whole
            // progress amount is shown as the speed.
            long speedLong = progress * gonelen;
            double speed = speedLong;
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed
                            .setText(df.format((double) speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) speed + "KB/s");
                }
            }
        }

        // These values are stored for the next call's difference. They must be updated after the
        // speed is computed, or the difference would always be zero.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    /**
     * Photo progress shows the cumulative amount for the current progress. There is no time
     * division here, so the speed text is really the amount uploaded so far.
     */
    protected void showPhotoProgressView(int successIndex, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // 已上传个数

        tvCount.setText((successIndex + 1) + "/" + 1);
        long gonelen = (filesize / 1024) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        long speedLong = progress * gonelen;
        double speed = speedLong;
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(df.format((double) speed / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) speed + "KB/s");
            }
        }
    }

    @Override
    public void uploadSuccess(Object obj, String operation) {
        // Calls with a null payload or an empty operation key are ignored.
        if (obj == null || StringUtil.isEmpty(operation)) return;
        switch (operation) {
            case "resources_photo":
                try {
                    ArrayList<MediaData> list = (ArrayList<MediaData>) obj;
                    if (list != null && list.size() > 0) {
                        if (datas_photo == null) {
                            datas_photo = new ArrayList<MediaData>();
                        }
                        // New uploads are appended to the existing list, not put in its place. The
                        // paragraph then receives a separate copy, so later changes to datas_photo
                        // do not change the saved paragraph.
                        datas_photo.addAll(list);
                        if (currentParagraphBean != null) {
                            ArrayList<MediaData> arrayList = new ArrayList<MediaData>();
                            for (MediaData mediaData : datas_photo) {
                                arrayList.add(mediaData);
                            }
                            currentParagraphBean.setDatas_photo(arrayList);
                        }
                    }
                    // The view is refreshed even when the list was empty, so the counters and
                    // visibility always match datas_photo.
                    initPhotoViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "resources_video":
                try {
                    ArrayList<MediaData> list = (ArrayList<MediaData>) obj;
                    if (list != null && list.size() > 0) {
                        if (datas_video == null) {
                            datas_video = new ArrayList<MediaData>();
                        }
                        // This follows the same append-then-copy rule as photos, for the video
                        // list.
                        datas_video.addAll(list);
                        if (currentParagraphBean != null) {
                            ArrayList<MediaData> arrayList = new ArrayList<MediaData>();
                            for (MediaData mediaData : datas_video) {
                                arrayList.add(mediaData);
                            }
                            currentParagraphBean.setDatas_video(arrayList);
                        }
                    }
                    initVideoViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "resources_file":
                try {
                    ArrayList<MediaData> list = (ArrayList<MediaData>) obj;
                    if (list != null && list.size() > 0) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // This follows the same append-then-copy rule, for the file list.
                        datas_file.addAll(list);
                        if (currentParagraphBean != null) {
                            ArrayList<MediaData> arrayList = new ArrayList<MediaData>();
                            for (MediaData mediaData : datas_file) {
                                arrayList.add(mediaData);
                            }
                            currentParagraphBean.setDatas_file(arrayList);
                        }
                    }
                    initFileViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "work_link":
                // Unlike the media lists, links replace the whole list with the payload. A null
                // payload was already rejected at the top of the method.
                datas_link = (ArrayList<WorkLinkInfo>) obj;
                initLinkViewData();
                break;
            default:
                break;
        }

    }

    private void initPhotoViewData() {
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        // This local total shadows the upload filesize field. It sums only positive sizes, so null
        // entries and zero or negative sizes add nothing.
        long filesize = 0;
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo_1.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_437),
                    datas_photo.size() + "");
            tv_photo_num.setText(title);
            String file_num = String.format(getString(R.string.str_space_834), datas_photo.size() + "");
            tvInputNum_3_1.setText(file_num);
            for (MediaData mediaData : datas_photo) {
                if (mediaData != null && mediaData.getFsize() > 0) {
                    filesize = filesize + mediaData.getFsize();
                }
            }
            //组合显示
            String filesize_ = SpaceUtils.getExpireStr(filesize);
            tv_num.setText(filesize_);
            tvInputNum.setText(filesize_);
        } else {
            gvImages_photo_1.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            tv_num.setText("");
            tvInputNum.setText("");
            tvInputNum_3_1.setText("");
        }
        // The paragraph size is written even when it is 0, so clearing media also resets the
        // stored size.
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(filesize);
        }
    }

    private void initVideoViewData() {
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        long filesize = 0;
        if (datas_video != null && datas_video.size() > 0) {
            gvImages_video_1.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_438),
                    datas_video.size() + "");
            tv_video_num.setText(title);
            String video_num = String.format(getString(R.string.str_space_835), datas_video.size() + "");
            tvInputNum_3_1.setText(video_num);
            for (MediaData mediaData : datas_video) {
                if (mediaData != null && mediaData.getFsize() > 0) {
                    filesize = filesize + mediaData.getFsize();
                }
            }
            //组合显示
            String filesize_ = SpaceUtils.getExpireStr(filesize);
            tv_num.setText(filesize_);
            tvInputNum.setText(filesize_);
        } else {
            gvImages_video_1.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
            tv_num.setText("");
            tvInputNum.setText("");
            tvInputNum_3_1.setText("");
        }
        // This writes the paragraph size the same way as for photos. Whichever media type was
        // refreshed last sets the final size.
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(filesize);
        }
    }

    private void initFileViewData() {
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        long filesize = 0;
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            layout_file2_1.setVisibility(View.VISIBLE);
            gvImages_file_1.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_439),
                    datas_file.size() + "");
            tv_file_num.setText(title);
            String file_num = String.format(getString(R.string.str_space_836), datas_file.size() + "");
            tvInputNum_3_1.setText(file_num);
            for (MediaData mediaData : datas_file) {
                if (mediaData != null && mediaData.getFsize() > 0) {
                    filesize = filesize + mediaData.getFsize();
                }
            }
            //组合显示
            String filesize_ = SpaceUtils.getExpireStr(filesize);
            tv_num.setText(filesize_);
            tvInputNum.setText(filesize_);
        } else {
            layout_file.setVisibility(View.GONE);
            layout_file2_1.setVisibility(View.GONE);
            gvImages_file_1.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
            tv_num.setText("");
            tvInputNum.setText("");
            tvInputNum_3_1.setText("");
        }
        // This writes the paragraph size the same way as for photos and videos.
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(filesize);
        }
    }

    private void initLinkViewData() {
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        // The link section is shown only when at least one link exists. Otherwise a placeholder
        // title is shown.
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_440),
                    datas_link.size() + "");
            tv_link_num.setText(title);
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    @Override
    public void publishSuccess(Object obj) {
        // This re-enables the publish button and clears the uploading flag before the result
        // dialog. If it ran after, the screen would stay in the uploading state.
        tvTitleRight.setEnabled(true);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        // With no info this was a new resource, so it says "added". Otherwise it says "updated".
        String str = info == null ? "添加成功！" : "资源已更新";
        dismissDialog();
        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setContent(str)
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create()
                .show();
        // The user data is refreshed straight away, without waiting for the dialog to be
        // confirmed.
        RefreshUserSubject.getInstance().refreshData();
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismissDialog();
    }

    @Override
    public void publishError(Object error) {
        dismissDialog();
        tvTitleRight.setEnabled(true);
        tvUpload2.setEnabled(true);
        // After a failure both publish buttons are enabled again and the upload flag is cleared so
        // the user can retry. The progress layout is left as it is.
        uploadStatus = 0;
    }


    @Override
    public void progress(int index, UploadResult r, int percent) {
        // Video uploads report speed over time. Every other type reports a per-file count and a
        // cumulative amount.
        if ("video".equals(publishType)) {
            showVideoPrgressview(percent);
        } else {
            showPhotoProgressView(index, percent);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 18 is location. Only when it is granted is the position picker opened,
            // with request code 3.
            case 18:
                // 定位权限
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        Intent intent2 = new Intent(PublishResourcesParagraphActivity.this,
                                PositionActivity.class);
                        startActivityForResult(intent2, 3);
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Request code 19 is storage. A denial only shows a toast, and nothing is retried.
            case 19:
                // 存储权限
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private void initWorkView() {
        try {
            textview_1.setText(getString(R.string.str_space_831));
            textview_3.setText(getString(R.string.str_space_832));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);//资料来源
            findViewById(R.id.llClassic).setVisibility(View.GONE);//选择栏目
            findViewById(R.id.llPrivae).setVisibility(View.GONE);//访问权限
            etInput.setVisibility(View.VISIBLE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num))
                    .setText("(0/30)");
            // Each input field has both a counter listener and a length filter set to 30. The
            // filter is what actually stops input beyond 30 characters.
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput.setVisibility(View.GONE);
            etInput_link_title.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInput01Num_link_1), 30));
            ((TextView) findViewById(R.id.tvInput01Num_link_1))
                    .setText("(0/30)");
            // This sets the filter on etInput01 again, the same as above. etInput_link_title gets
            // only the counter and no length filter.
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput014.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInputNum44_3), 30));
            ((TextView) findViewById(R.id.tvInputNum44_3))
                    .setText("(0/30)");
            etInput014.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            // The paragraph settings are loaded only when an existing paragraph has both an id and
            // a type. Otherwise the defaults stay: type "text" and display modes 0 and 1.
            if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getParagraph_id()) && !StringUtil.isEmpty(resourcesParagraphBean.getType())) {
                resourceType = resourcesParagraphBean.getType();
                text_display_mode = resourcesParagraphBean.getText_display_mode();
                file_scroll_box_type = resourcesParagraphBean.getFile_scroll_box_type();
                // display_type is 1 for text, photo and video. It is 0 for file, link, internal
                // link and mini program. An unknown type leaves display_type and the title
                // unchanged.
                switch (resourceType) {
                    case "text":
                        setTitleCenterText(getString(R.string.str_space_825));//设置标题
                        display_type = 1;
                        break;
                    case "photo":
                        setTitleCenterText(getString(R.string.str_space_826));//设置标题
                        display_type = 1;
                        break;
                    case "video":
                        setTitleCenterText(getString(R.string.str_space_827));//设置标题
                        display_type = 1;
                        break;
                    case "file":
                        setTitleCenterText(getString(R.string.str_space_828));//设置标题
                        display_type = 0;
                        break;
                    case "link":
                        setTitleCenterText(getString(R.string.str_space_829));//设置标题
                        display_type = 0;
                        break;
                    case "internal_link":
                        setTitleCenterText(getString(R.string.str_space_830));//设置标题
                        display_type = 0;
                        break;
                    case "mini_program":
                        setTitleCenterText(getString(R.string.str_space_959));//设置标题
                        display_type = 0;
                        break;
                    default:
                        break;
                }
                tvUpload2.setText(getString(R.string.str_publish_photo_7));
                // Order matters here: the data fields are filled first, then the views are built
                // from them, and then the resource details are requested.
                initWorkViewData();//初始化
                initViewParagraphData();//初始化视图
                getResourceInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPhotoView() {
        // 图片
        setTitleCenterText(getString(R.string.str_publish_title_4));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        etInput.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum))
                .setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }

    private void initVideoView() {
        setTitleCenterText(getString(R.string.str_publish_title_5));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.VISIBLE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        etInput.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum))
                .setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));
        etInput.setHint(getString(R.string.str_publish_video_3));
    }

    private void initPriavetViewData2(int Id) {
        // Privacy ids are stored as strings, so the int is compared as text. If nothing matches,
        // the current privat stays, which starts as index 1 of ARRAY_PRIVATS.
        for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
            Priva priva = Constants.ARRAY_PRIVATS[i];
            if (priva != null && !StringUtil.isEmpty(priva.getId()) && priva.getId().equals(Id + "")) {
                privat = priva;
                break;
            }
        }
    }
}
