package cc.xwg.space.ui.cloudResources;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.workfolder.WorkFileAdapter;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyRecyclerView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {
    private int current_paragraph;
    private DataAdapter2 mediaDataAdapter;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private WorkFileAdapter mediaDataAdapter_file;
    private WorkLinkAdapter mediaDataAdapter_link;
    private MediaData mediafile;
    private ImageView ivDel;
    private boolean isLocalPhoto;
    private ImageView ivImg, ivImg2;
    private ResourcesBean info;
    private String media_url_thumb;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private CheckBox radioButton2_1;
    private CheckBox radioButton2_5_2;
    private CheckBox radioButton2_6_2;
    private RadioButton radioButton3_1;
    private RadioButton radioButton3_2;
    private RadioButton radioButton4_1;
    private RadioButton radioButton4_2;
    private RadioButton radioButton5_1;
    private RadioButton radioButton5_2;
    private int uploadStatus = 0;

    public SubjectBean subjectBean;
    private TextView tvSubject;
    private ResourcesFolderBean folderBean;
    private RecyclerView gvImages;
    private MyRecyclerView gvImages_photo_1;
    private MyRecyclerView gvImages_video_1;
    private MyRecyclerView gvImages_file_1;
    private MyRecyclerView gvImages_link;

    private String resourceType = "text";//默认是text
    private ResourcesParagraphBean currentParagraphBean;
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();

    public ResourcesParagraphList2Adapter adapter;
    private ArrayList<ResourcesParagraphBean> datas_pagrash = new ArrayList<>();

    private int isKPlan = 0;
    private int isTPlan = 0;

    private EditText tv_price;
    private EditText tv_price2;


    private void initWorkInfoData2() {
        try {
            if (info != null) {
                if (info.isAllow_download()) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton1.setChecked(true);
                }
                // Each payment method code ticks its own box; codes 5 and 6 also fill their price
                // fields, with an empty price written as "" so an old value is not left behind.
                if (info.getPayment_methods() != null && info.getPayment_methods().length > 0) {
                    for (int i = 0; i < info.getPayment_methods().length; i++) {
                        if (!StringUtil.isEmpty(info.getPayment_methods()[i])) {
                            switch (info.getPayment_methods()[i]) {
                                case "1":
                                    radioButton2_1.setChecked(true);
                                    break;
                                case "5":
                                    radioButton2_5_2.setChecked(true);
                                    if (!StringUtil.isEmpty(info.getSingle_file_price())) {
                                        tv_price.setText(info.getSingle_file_price());
                                    } else {
                                        tv_price.setText("");
                                    }
                                    break;
                                case "6":
                                    radioButton2_6_2.setChecked(true);
                                    if (!StringUtil.isEmpty(info.getSingle_package_price())) {
                                        tv_price2.setText(info.getSingle_package_price());
                                    } else {
                                        tv_price2.setText("");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                if (info.isPrivate_package()) {
                    radioButton3_2.setChecked(true);
                } else {
                    radioButton3_1.setChecked(true);
                }
                if (info.isAllow_receive()) {
                    radioButton4_2.setChecked(true);
                } else {
                    radioButton4_1.setChecked(true);
                }
                if (info.isDisplay_comment()) {
                    radioButton5_1.setChecked(true);
                } else {
                    radioButton5_2.setChecked(true);
                }
                // A thumb url from the server means the picture is remote: isLocalPhoto is false,
                // the remote image view and delete icon are shown and the local picker image is
                // hidden.
                if (!StringUtil.isEmpty(info.getThumb_url())) {//服务器存在图片的情况
                    media_url_thumb = info.getThumb_url();
                    isLocalPhoto = false;
                    ivImg2.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.VISIBLE);
                    ivImg.setVisibility(View.GONE);

                    // The thumbnail is requested at 294 by 209 from the image service, while the
                    // view is resized to 349 by 197 once loading completes.
                    final String str_thumb_url = ImageUtils.getQiniuImageUrl(media_url_thumb, 294, 209);

                    LogUtils.error("str_thumb_url:" + str_thumb_url);
                    ImageLoader.getInstance().displayImage(str_thumb_url, ivImg2, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            LogUtils.error("str_thumb_url1:" + str_thumb_url);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            LogUtils.error("str_thumb_url2:" + str_thumb_url + "；failReason:" + new Gson().toJson(failReason));
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // The layout params of the loaded view are changed in place and set
                            // back on ivImg2 so the new size is applied.
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = 349;
                            layoutParams.height = 197;
                            ivImg2.setLayoutParams(layoutParams);

                            LogUtils.error("str_thumb_url3:" + str_thumb_url);

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }


                if (info.getParagraph_list() != null && info.getParagraph_list().size() > 0) {
                    // This shares the list object returned by info rather than a copy, so later
                    // edits through list_paragraph are seen through info as well.
                    list_paragraph = info.getParagraph_list();
                    // current_paragraph is 1-based here: it is set to 1 while the bean taken is
                    // index 0 of the paragraph list.
                    current_paragraph = 1;
                    // The first paragraph decides which resource type the editor opens with;
                    // resourceType keeps its previous value (default "text") when that paragraph
                    // is null or has no type.
                    currentParagraphBean = info.getParagraph_list().get(0);
                    if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getType())) {
                        resourceType = currentParagraphBean.getType();
                    }

                    // Runs only when the server sent at least one paragraph; with an empty or null
                    // list the previous paragraph state is left as it was.
                    initViewParagraphData();
                }
                //图片
                if (datas_photo != null && datas_photo.size() > 0) {
                    datas_photo = new ArrayList<>();
                }
                //视频
                if (datas_video != null && datas_video.size() > 0) {
                    datas_video = new ArrayList<>();
                }
                //文件
                if (datas_file != null && datas_file.size() > 0) {
                    datas_file = new ArrayList<>();
                }
                //链接
                if (datas_link != null && datas_link.size() > 0) {
                    datas_link = new ArrayList<>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<MediaData> datas;
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();


    private void getResourceInfo(boolean showloading) {
        // Both flags go back to 0 before the request, so 0 means "not known yet", 1 means the user
        // is in the plan and 2 means not in it or the request failed.
        isKPlan = 0;
        isTPlan = 0;
        if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", info.getResource_package_id());
            // The handler shows a loading indicator only when showloading is true; resourceCreate
            // passes false because it already showed one for the create call.
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/get_detail", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), showloading) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean wrapper) {
                    if (wrapper != null && wrapper.getStatus() == 0 && wrapper.data != null) {

                        info = wrapper.data;
                        // isKPlan and isTPlan are only set here after a successful reply; the
                        // failure branch below sets both to 2 so callers never stay at 0 once a
                        // reply arrives.
                        if (wrapper.data.isIs_k_plan_user()) {
                            isKPlan = 1;
                        } else {
                            isKPlan = 2;
                        }
                        if (wrapper.data.isIs_t_plan_user()) {
                            isTPlan = 1;
                        } else {
                            isTPlan = 2;
                        }
                        // initWorkViewData runs after info has been replaced with the fresh server
                        // copy, so the views are filled from the latest detail.
                        initWorkViewData();


                        // The paragraph adapter is only refreshed when the reply has paragraphs;
                        // an empty list leaves the adapter showing what it had before.
                        if (wrapper.data.getParagraph_list() != null && wrapper.data.getParagraph_list().size() > 0) {
                            datas_pagrash = wrapper.data.getParagraph_list();
                            adapter.setDataList(datas_pagrash);
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        isKPlan = 2;
                        isTPlan = 2;
                        if (wrapper != null && !StringUtil.isEmpty(wrapper.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), wrapper.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "获取资源包失败");
                        }

                    }
                }

            });

        }
    }

    private void getResourceInfo2() {
        getResourceInfo2(false);
    }

    /**
     * Loads the same detail as getResourceInfo but only refreshes info and the paragraph adapter;
     * the plan flags and work views are left untouched.
     */
    private void getResourceInfo2(boolean showloading) {
        boolean showloading1 = true;
        if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", info.getResource_package_id());
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/get_detail", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), showloading1) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean wrapper) {
                    if (wrapper != null && wrapper.getStatus() == 0 && wrapper.data != null) {

                        info = wrapper.data;

                        if (wrapper.data.getParagraph_list() != null && wrapper.data.getParagraph_list().size() > 0) {
                            datas_pagrash = wrapper.data.getParagraph_list();
                            adapter.setDataList(datas_pagrash);
                            // The adapter also gets the new info so its rows read from the same
                            // package object as this activity.
                            adapter.setInfo(info);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        if (wrapper != null && !StringUtil.isEmpty(wrapper.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), wrapper.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "获取资源包失败");
                        }

                    }
                }

            });

        }
    }

    /*
     * 创建资源包
     * */
    private void resourceCreate() {
        // A package can only be created inside a folder, so nothing is sent when folderBean or its
        // id is missing.
        if (folderBean != null && !StringUtil.isEmpty(folderBean.getFolder_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("folder_id", folderBean.getFolder_id());
            boolean showloading = true;
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/create", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), showloading) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean wrapper) {
                    if (wrapper != null && wrapper.getStatus() == 0 && wrapper.data != null) {

                        info = wrapper.data;

                        // The create reply's id is then used to load the full detail, because
                        // getResourceInfo reads info.getResource_package_id().
                        getResourceInfo(false);//获取详情
                    }
                }

            });


        }
    }

    private TagAdapter tagAdapter;

    /**
     * 把上传状态同步给标签适配器
     */
    private void setTagAdapterUploadStatus() {
        // The tag adapter may not exist yet, in which case the status is kept only in
        // uploadStatus.
        if (tagAdapter != null) {
            tagAdapter.setUploadStatus(uploadStatus);
        }
    }


    private int year;
    private int month;

    private void clickDate() {
        // A year or month of 0 means no date has been picked yet, so today's year and month are
        // used.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            // Calendar.MONTH is 0-based, so 1 is added to get a month in 1..12; for example March
            // gives 2 and becomes 3.
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    private void gotoLocalFile() {
        //安卓11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }

        // The picker accepts any type and multiple choice, and only openable items, so each result
        // can be read as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // 授予读取所选 Uri 的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // 10012：选择文件的请求码
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (android.content.ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Returns an empty list when no path can be resolved or the file does not exist; it never
     * returns null.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        final ArrayList<MediaData> list = new ArrayList<>();

        try {
            //通过getData()方法选择文件
            if (data != null && data.getData() != null) {

                /**
                 * 获取选择文件的Uri
                 * 通过Uri的地址来解析得到文件的真实地址
                 */
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return list;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The size is cast to int, so files over 2 GB wrap to a wrong value.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        // The current time in milliseconds serves as the file id for a single
                        // picked file.
                        mediaData.setFile_id(System.currentTimeMillis() + "");
                        // The contains check relies on MediaData.equals; with a fresh list per
                        // call it only stops repeats within one pick.
                        if (!list.contains(mediaData)) {
                            list.add(mediaData);
                        }
                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }

            } else {//通过getClipData()这个方法选择文件
                ClipData mClipData = data.getClipData();
                // Items whose path does not exist are skipped silently here, unlike the
                // single-pick branch, which shows a toast.
                if (mClipData != null && mClipData.getItemCount() > 0) {
                    final ArrayList<String> imgList = new ArrayList<String>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        String path = OpenFiles.getPath(this, item.getUri());
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());

                            if (!list.contains(mediaData)) {
                                list.add(mediaData);
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    private LoadingDialog dialog;

    /**
     * 检查存储写入权限，没有时提示
     */
    private void downloadOrOpenFile() {
        // Without write permission the tips screen is shown and the method stops there.
        boolean hasPermission = PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public void downloadSuccess(String savePath, boolean isFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The permission check runs before the saved file is handled, so the user is prompted when
        // write access is missing.
        downloadOrOpenFile();
        if (mediafile != null) {
            downloadOrOpenFile2(mediafile);
        }
    }

    @Override
    public void downloadFailed(String url, int errorNo, boolean isFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Message 10002 carries the text for the handler to show; it is posted through the handler
        // rather than shown directly from the download callback.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    @Override
    public void selectSubject(SubjectBean subject) {

        // Only a subject with an id is taken, so an empty selection keeps the current subject and
        // title.
        if (subject != null && !StringUtil.isEmpty(subject.getSubject_id())) {
            this.subjectBean = subject;
            initSubjectTiteleView();
        }
    }


    public void initSubjectTiteleView() {
        // An empty title leaves the previous text in tvSubject.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());
        }
    }


    /**
     * Adapters are created once and reused; each call only hands them the current lists and sets
     * them on their views again, so replaced lists such as datas_photo reach the screen here.
     */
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
                mediaDataAdapter_file = new WorkFileAdapter(this);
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


}
