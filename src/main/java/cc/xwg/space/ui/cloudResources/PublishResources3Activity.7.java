package cc.xwg.space.ui.cloudResources;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkMediaBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishResources3Activity extends PBaseActivity implements
        View.OnClickListener, PublishDataObserver, MediaDataObserver,
        DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener,
        IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {

    private EditText etInput;
    private EditText etInput01;

    private TextView textview_1;
    private TextView textview_3;

    // 图片文件
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    // 视频文件
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
    // 文件
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    // 链接
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();

    private RecyclerView lvfile;

    private TextView tvUpload2;

    private TextView tvChildTime;

    private NetAlbumInfo album;
    private Priva privat = Constants.ARRAY_PRIVATS[1];


    private ArrayList<MediaData> datas;

    private String longitud;

    private String latitude;

    private String address;

    private String path_thumb;

    private String media_url_thumb;

    RelativeLayout layout_progress;

    NestedScrollView scrollView;

    private LoadingDialog dialog;


    private TagAdapter tagAdapter;

    private boolean isLocalPhoto;

    private int work_type;

    public SubjectBean subjectBean;

    private String publishType = "其他";

    // 作品来源
    private KeyEntry workSource = new KeyEntry("原创", "0");

    //是否链接后上传 0： 不是 1：正在上传 2：上传成功 3:上传失败
    private int uploadStatus = 0;

    public ResourcesParagraphList2Adapter adapter;

    //资源包信息
    private ResourcesBean info;
    //正式资源文件模型
    private ResourcesFolderBean folderBean;

    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();

    private boolean is_sort = false;

    private int totalSize;

    private ArrayList<ResourcesParagraphBean> datas_pagrash = new ArrayList<>();

    private int isKPlan = 0; // 1为K Palan

    private int isTPlan = 0; // 1为T Palan

    // 判断是否是新建作品集,默认是新建资源包
    private boolean isCreateResoureces = true;



    /**
     * Handles the two runtime permission requests. Code 18 opens PositionActivity with request
     * code 3 once permission is granted. Code 19 only shows a toast when permission is denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 18:
                try {
                    // 允许
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        startActivityForResult(new Intent(
                                PublishResources3Activity.this,
                                PositionActivity.class), 3);
                    } else {
                        // 拒绝
                        SpaceUtils
                                .showToast(
                                        getApplicationContext(),
                                        getString(R.string.str_location_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        // 拒绝
                        SpaceUtils
                                .showToast(
                                        getApplicationContext(),
                                        getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 初始化资源包发布页面
     */
    private void initWorkView() {
        try {
            // The adapter is created once, so calling this again keeps the existing adapter and
            // its paragraph list.
            if (adapter == null) {
                lvfile.setLayoutManager(new LinearLayoutManager(this));
                adapter = new ResourcesParagraphList2Adapter(this, datas_pagrash, 0, this, this);
                adapter.setIs_sort(is_sort);//是否进入编辑标题模式了
                adapter.setInfo(info);
                lvfile.setAdapter(adapter);
            }

            textview_1.setText(getString(R.string.str_space_781));

            // 名称
            textview_3.setText(getString(R.string.str_space_820));

            findViewById(R.id.llInput02).setVisibility(View.GONE);

            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);

            findViewById(R.id.llSource).setVisibility(View.GONE);

            // 选择分类
            findViewById(R.id.llClassic).setVisibility(View.GONE);

            // 隐私设置
            findViewById(R.id.llPrivae).setVisibility(View.GONE);

            etInput.setVisibility(View.VISIBLE);

            // 名称输入，最多30字
            etInput01.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            // The length filter caps the name at 30 characters. The listener keeps the "(n/30)"
            // counter in step.
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_space_783));

            etInput.setHint("此处输入文字描述...");

            // The description field is shown earlier in this method, but its final state here is
            // hidden.
            etInput.setVisibility(View.GONE);

            if (info == null) {
                isCreateResoureces = true;
                setTitleCenterText("新建资源包");

                // 设置作品来源
                setWorkSource(workSource);

                tvUpload2.setText(getString(R.string.str_comfirm));


                // The default name is the login name plus the date text. Without a login name,
                // only the date text is used.
                if (SpaceApplication.getInstance().getLoginInfo() != null && !StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getName())) {
                    String name = SpaceApplication.getInstance().getLoginInfo().getName() + "-" + getString(R.string.str_space_795, DateUtil.getNowDateString2());
                    //默认是现在的作者+时间
                    etInput01.setText(name);
                } else {
                    //默认是现在的时间
                    String name = getString(R.string.str_space_795, DateUtil.getNowDateString2());
                    etInput01.setText(name);
                }

                // 创建资源包
                resourceCreate();
            } else {
                isCreateResoureces = false;
                setTitleCenterText("编辑资源包");
                tvUpload2.setText(getString(R.string.str_comfirm));

                // 初始化资源包信息
                initWorkViewData();

                // In edit mode, local fields are filled from info first, then the package details
                // are requested.
                getResourceInfo(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @SuppressWarnings("deprecation")
    private void initPhotoView() {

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

        // 限制最大字数
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));

        getNetDefaultAlbum();
    }

    @SuppressWarnings("deprecation")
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

        // 限制最大字数
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));
        etInput.setHint(getString(R.string.str_publish_video_3));
    }


    private void initPriavetViewData2(int privateId) {
        for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
            Priva pr = Constants.ARRAY_PRIVATS[i];
            // Ids are matched as strings, so privateId 2 matches a Priva whose id is "2". If
            // nothing matches, privat keeps its earlier value, which starts as ARRAY_PRIVATS[1].
            if (pr != null && !StringUtil.isEmpty(pr.getId()) && pr.getId().equals(privateId + "")) {
                privat = pr;
                break;
            }
        }
    }

    private void initWorkSourceView2(int type) {
        for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
            KeyEntry we = Constants.WORK_SOURCE[i];
            // Same string matching as for privacy: type 0 matches the entry with _id "0". If
            // nothing matches, the current workSource is shown again.
            if (we != null && !StringUtil.isEmpty(we._id) && we._id.equals(type + "")) {
                workSource = we;
                break;
            }
        }
        setWorkSource(workSource);
    }

    /**
     * Builds a Content2Bean from the inputs and the selected media and hands it to
     * PublishNewService. It stops early if the name is empty for type "resources", if a local file
     * is missing, if there is no network, or if there is no login.
     */
    private void modifyWork() {
        totalSize = 0;

        if ("resources".equals(publishType)) { //介绍
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入资源名称");
                return;
            }
        }


        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        List<Long> sizes = new ArrayList<Long>();
        List<MediaData> files = new ArrayList<MediaData>();
        List<MediaData> files_qiniu = new ArrayList<MediaData>();
        boolean canCancel = true;
        for (int i = 0; i < datas.size(); i++) {
            MediaData data = datas.get(i);
            String path = data.getOriginalDataPath();
            // Only local paths are checked and measured. Anything empty or starting with "http"
            // goes to files_qiniu without a size.
            if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                if (!FileUtils.isFileExist(path)) {
                    SpaceUtils.showToast(this, "选择的文件可能不存在");
                    // A missing local file stops the scan and sets canCancel to false. That flag
                    // gates the whole submit block below, so nothing is sent.
                    canCancel = false;
                    break;

                }
                long length;

                try {

                    // The size comes from MediaData first. If reading it throws, the size on disk
                    // is used instead.
                    length = data.getSize().intValue();

                } catch (Exception e) {
                    length = new File(path).length();
                }
                // totalSize is kept as an int. For example, files of 3145728 and 5242880 bytes add
                // up to 8388608.
                totalSize = (int) (totalSize + length);
                sizes.add(length);
                files.add(data);

            } else {
                files_qiniu.add(data);
            }

        }

        // 判断网络是否可用
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }


        if (loginInfo != null && canCancel) {

            hideSoftInput();


            Content2Bean content = new Content2Bean();
            content.workSource = workSource;
            content.workTitle = etInput01.getText().toString().trim();
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.honorIssue = etInput.getText().toString().trim();
            // contentDesc keeps the untrimmed text, while honorIssue gets the trimmed copy of the
            // same input.
            content.contentDesc = etInput.getText().toString();
            content.uuid = loginInfo.getUuid();

            content.mediatime = tvChildTime.getText().toString();// 时间
            content.x = longitud;// 坐标经
            content.y = latitude;// 坐标纬
            if (album != null) {
                content.album_id = album._id;
            }
            if (privat != null) {
                content.priva = privat.getId();
            }


            if (loginInfo.getLimit_size() == 0) {
                // A limit of zero is read as unset and replaced with 100 MB, which is 1024 * 1024
                // * 100 = 104857600 bytes.
                loginInfo.setLimit_size(1024 * 1024 * 100L);
            }

            if (tagAdapter != null) {

                if (tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {

                    List<TagBean> tag_data = tagAdapter.getSelectTagData();  //tagAdapter是标签

                    // Selected tag names are joined by commas with no trailing comma. Tags "a" and
                    // "b" give "a,b".
                    StringBuilder tagStr = new StringBuilder();
                    for (int i = 0; i < tag_data.size(); i++) {
                        tagStr.append(tag_data.get(i).getTag_name());
                        if (i < tag_data.size() - 1) {
                            tagStr.append(",");
                        }
                    }

                    content.tags = tagStr.toString();
                }

            }
            if (datas.size() > 0) {

                layout_progress.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after the progress layout has been laid out.
                // Then the view can actually reach the bottom.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });


            }

            // Both submit buttons are disabled and uploadStatus is set to 1 (uploading) before the
            // service starts. This stops a second tap from sending the package twice.
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            uploadStatus = 1;

            setTagAdapterUploadStatus();
            // 1.保存资源包信息
            content.type = publishType; //发布类型
            //位置信息
            content.location_str = address;
            content.id = info.getResource_package_id();

            content.work_type = work_type;
            content.opration_status = 1;

            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                content.subject_id = subjectBean.getSubject_id();
            }

            if (datas_photo != null && datas_photo.size() > 0) {

                ArrayList<WorkMediaBean> photo_list = new ArrayList<>();
                for (MediaData data_photo : datas_photo) {
                    // Only media that already has a qiniuHashToken is sent. Items without one are
                    // left out of photo_list, video_list and file_list.
                    if (data_photo != null && !StringUtil.isEmpty(data_photo.qiniuHashToken)) {
                        WorkMediaBean mediaBean = new WorkMediaBean();
                        mediaBean.setUrl(data_photo.qiniuHashToken);
                        mediaBean.setFilename(data_photo.getUploadName());
                        photo_list.add(mediaBean);
                    }
                }
                content.photo_list = photo_list;
            }

            if (datas_video != null && datas_video.size() > 0) {

                ArrayList<WorkMediaBean> video_list = new ArrayList<>();
                for (MediaData data_photo : datas_video) {
                    if (data_photo != null && !StringUtil.isEmpty(data_photo.qiniuHashToken)) {
                        WorkMediaBean mediaBean = new WorkMediaBean();
                        mediaBean.setUrl(data_photo.qiniuHashToken);
                        mediaBean.setFilename(data_photo.getUploadName());
                        video_list.add(mediaBean);
                    }
                }
                content.video_list = video_list;
            }

            if (datas_file != null && datas_file.size() > 0) {
                ArrayList<WorkFileInfo> file_list = new ArrayList<>();

                for (MediaData file : datas_file) {
                    if (file != null && !StringUtil.isEmpty(file.qiniuHashToken)) {
                        WorkFileInfo workFileInfo = new WorkFileInfo();
                        workFileInfo.name = file.getTitle();
                        workFileInfo.url = file.qiniuHashToken;
                        file_list.add(workFileInfo);
                    }
                }
                content.file_list = file_list;
            }

            if (datas_link != null && datas_link.size() > 0) {
                content.link_list = datas_link;
            }


            content.thumb = media_url_thumb;

            Intent intent1 = new Intent(this, PublishNewService.class);

            // The service receives both the built content and the original package info.
            intent1.putExtra("data", content);
            intent1.putExtra("work_info", info);
            startService(intent1);

            // The picker selection is cleared only after the service has been started with the
            // collected data.
            PhotoSelector.getInstance().clearImages();

        }

    }

    /**
     * Saves the edited package. It does nothing unless info has a resource_package_id. It saves
     * the input text, sends each paragraph's changes, then either uploads a new local cover or
     * updates the package directly.
     */
    private void rightMarkClick() {
        try {
            if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {

                // 保存输入框内容
                saveEdittextData();

                String content = etInput01.getText().toString().trim();
                if ("resources".equals(publishType)) { // 资源包

                    if (content.length() == 0) {
                        DialogNewActivity.actionStart(getContext(), "你还未输入名称");
                        return;
                    }
                }

                if (list_paragraph != null && list_paragraph.size() > 0) { //段落


                    for (int i = 0; i < list_paragraph.size(); i++) {
                        ResourcesParagraphBean bean = list_paragraph.get(i);
                        // Paragraphs without a type or paragraph id are skipped. They still count
                        // toward the position numbers below.
                        if (bean == null || StringUtil.isEmpty(bean.getType()) || StringUtil.isEmpty(bean.getParagraph_id())) {
                            continue;
                        }

                        switch (bean.getType()) {
                            case "text": //文本
                                if (!StringUtil.isEmpty(bean.getText())) {
                                    // Positions are 1-based and follow the list order, so the
                                    // first paragraph is sent as 1.
                                    modifyParagraphText(bean.getParagraph_id(), "", bean.getText(), i + 1, bean);
                                }

                                break;
                            case "link": //链接
                                // A link paragraph is sent only when its title, url and source are
                                // all non-empty.
                                if (!StringUtil.isEmpty(bean.getLink_title()) && !StringUtil.isEmpty(bean.getLink_url()) && !StringUtil.isEmpty(bean.getLink_source())) {
                                    modifyParagraphlink(bean.getParagraph_id(), bean.getLink_title(), bean.getLink_source(), bean.getLink_url(), i + 1, bean);
                                }

                                break;
                            case "internal_link": //内链
                                // An internal link is sent only when both its type and its source
                                // id are present.
                                if (!StringUtil.isEmpty(bean.getInternal_link_type()) && !StringUtil.isEmpty(bean.getInternal_link_source_id())) {
                                    modifyParagraphInternallink(bean.getParagraph_id(), bean.getInternal_link_type(), bean.getInternal_link_source_id(), i + 1, bean);
                                }
                                break;
                        }
                    }
                }

                // The loading dialog is created once and reused on later saves.
                if (dialog == null) {
                    dialog = new LoadingDialog(PublishResources3Activity.this);
                }
                dialog.loadingSoft();

                // 资源包封面更换
                if (isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
                    uploadPhoto(path_thumb, content);  //这里是封面图

                } else {
                    // 更新资源包
                    if (folderBean != null && info != null) {
                        modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), content);
                    }
                }

            } else {
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化资源包相关内容
     */
    private void initWorkViewData() {

        etInput01.setText(info.getName());

        // These two layouts are hidden only for T plan users who are not also K plan users.
        if (isTPlan == 1 && isKPlan != 1) { // T plan 的同学

            findViewById(R.id.layout_6_2).setVisibility(View.GONE);
            findViewById(R.id.layout_5_2).setVisibility(View.GONE);
        } else {

            findViewById(R.id.layout_6_2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_5_2).setVisibility(View.VISIBLE);
        }


        initWorkInfoData2();
    }


}
