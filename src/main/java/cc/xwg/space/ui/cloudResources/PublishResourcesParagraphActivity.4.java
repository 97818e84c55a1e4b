package cc.xwg.space.ui.cloudResources;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.file.FileFolderListMoveActivity;
import cc.xwg.space.ui.netalbum.HttpAlbumListResult;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.PrivaActivity;
import cc.xwg.space.ui.publish.WorkClassicActivity;
import cc.xwg.space.ui.publish.WorkSourceActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.videoNew.VideoFolderListMoveActivity;
import cc.xwg.space.ui.workfolder.PublishWorkLinkListManageActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.permission.PermissionUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

/**
 * Editor for one paragraph of a resource. It keeps separate photo, video, file and link lists,
 * plus a 1-based cursor current_paragraph into list_paragraph; every navigation branch turns the
 * cursor into a list index with current_paragraph - 1.
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    Button btn_stop;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private ArrayList<MediaData> datas;//去发布的图片/视频数据集合
    protected ArrayList<String> datas2_thumb;
    private boolean isLocalPhoto;
    private boolean is_sort_photo;
    private boolean is_sort_video;

    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();//图片data
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();//视频data
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();//文件data
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();//链接data

    private String publishType = "其他";

    private TextView tvAlbum;
    private TextView tvALbumPrivate;
    private TextView tvChildTime;
    private String from = "";
    private NetAlbumInfo album;// 默认发布的相册
    private boolean isCancel = false;//上传状态
    private long selectTime;
    private ResourcesBean info;//资源
    private ResourcesFolderBean folderBean;//当前专辑
    private ResourcesParagraphBean resourcesParagraphBean;//段落
    private String resourceType = "text";//资源类型
    private int current_paragraph;//当前在哪一段
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();
    private ResourcesParagraphBean currentParagraphBean;//当前段落
    private int display_type = 0;
    private ImageView ivDel;
    private ImageView ivImg;
    private ImageView ivImg2;

    private String media_url_thumb;
    private String link_thumb_url;
    private String mini_program_thumb_url;
    private String internal_link_thumb_url;


    private ImageView ivDel_mini_program;
    private ImageView ivImg_mini_program;
    private ImageView ivImg2_mini_program;

    private ImageView ivDel_inter_link;
    private ImageView ivImg_inter_link;
    private ImageView ivImg2_inter_link;

    private ImageView ivDel_link;
    private ImageView ivImg_link;
    private ImageView ivImg2_link;

    @Override
    protected void initData(Bundle savedInstanceState) {
        info = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
        resourcesParagraphBean = (ResourcesParagraphBean) getIntent().getSerializableExtra("resource_pragrah_bean");
        // The paragraph passed in becomes the current one, and its display type is used. Without
        // it, display_type stays 0.
        if (resourcesParagraphBean != null) {
            currentParagraphBean = resourcesParagraphBean;
            display_type = resourcesParagraphBean.getDisplay_type();
        }
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");

        // The overload reads from, the resource and the folder. It must run before initView, which
        // relies on selectTime and the loaded data.
        initData(getIntent());
        initView();
        initHelperDragViewData();
    }

    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        info = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
        folderBean = (ResourcesFolderBean) getIntent().getSerializableExtra("resource_folder_bean");

        // The list is created once and cleared on every call. Reloading from a new intent replaces
        // the selection instead of adding to it.
        if (datas == null) {
            datas = new ArrayList<MediaData>();
        }
        datas.clear();

        // from decides where the media comes from. A null or unknown value leaves datas empty.
        if (from != null && from.equals("PhotoList2Activity")) {
            ArrayList<MediaData> select = PhotoSelector.getInstance().getPhotos();
            datas.addAll(select);
        } else if (from != null && from.equals("camera")) {
            MediaData data = (MediaData) intent.getSerializableExtra("data");
            // A photo from the camera is added to the shared selector only if it is not already
            // there, so coming back again does not duplicate it. datas then mirrors the whole
            // selection.
            if (!PhotoSelector.getInstance().getPhotos().contains(data)) {
                PhotoSelector.getInstance().addPhotoSelected(data);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        } else if (from != null && from.equals("RecordVideoActivity")) {
            MediaData data = (MediaData) intent.getSerializableExtra("data");
            datas.add(data);
            // A recorded video switches the publish type to "video", overriding the type taken
            // from the intent in initData(Bundle).
            publishType = "video";
        }
    }

    private void initView() {

        tvTitleBack.setText(getString(R.string.str_back_1));
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,
                "yyyy-MM"));

        // The picker limit is reset to 100 each time the screen is built, because the photo-add
        // branch raises it to 1000.
        PhotoSelector.MAX_SELECTED = 100;
        initHelperData();
        initWorkView();
    }

    protected void setWorkSource(KeyEntry bean) {
        TextView tvSource = (TextView) findViewById(R.id.tvSource);
        tvSource.setText(bean.name);
    }

    private void setAlbum(NetAlbumInfo info) {
        tvAlbum.setText(info.getTitle());
        tvALbumPrivate.setText(info.getPrivatedStr());
        tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(
                PublishResourcesParagraphActivity.this, info.getPrivatedShowSmallIcon()), null,
                null, null);
        this.album = info;
    }

    // 获取默认相册
    private void getNetDefaultAlbum() {

        RequestParams params = new RequestParams();
        // uuid is sent only when a login exists. Without it, the request goes out with just the
        // paging values.
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.put("p", 1);
        params.put("pagesize", 10);

        SpaceClient.getInstance().post(PublishResourcesParagraphActivity.this,
                "https://api.example/Api/Album/get_list", params,
                new SpaceHttpHandler<HttpAlbumListResult>(
                        PublishResourcesParagraphActivity.this) {

                    @Override
                    public void onGetDataSuccess(HttpAlbumListResult result) {
                        if (result != null) {
                            // Only the first album in the first page of 10 becomes the default. An
                            // empty or missing list leaves album unchanged.
                            if (result.album != null && result.album.size() > 0) {
                                PublishResourcesParagraphActivity.this.setAlbum(result.album.get(0));
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        hideSoftInput();

        if (v.getId() == R.id.tv_insert) {//插入段落
            if (list_paragraph != null && list_paragraph.size() > 0) {
                // Inserting sets the cursor one past the end (size 3 gives 4), so the new
                // paragraph follows the last one. With no paragraphs the cursor becomes 1.
                current_paragraph = list_paragraph.size() + 1;
            } else {
                current_paragraph = 1;
            }
            LogUtils.error("api current_paragraph1:" + current_paragraph);
            PopupWindowUtil.getInstance().showResourceTypePop(this, v, "", this);
        } else if (v.getId() == R.id.tv_more) {//更多
            if (info != null) {
                // The edited text is saved into currentParagraphBean before the popup receives
                // that bean, so the popup works on the latest input.
                saveEdittextData();
                PopupWindowUtil.getInstance().showResourcePop2(this, v, currentParagraphBean, this);
            }
        } else if (v.getId() == R.id.iv_insert_1) {//第一段
            // Text is saved before the cursor moves, so typed content goes to the paragraph it was
            // typed in.
            saveEdittextData();
            current_paragraph = 1;
            if (list_paragraph != null && list_paragraph.size() > 0) {
                // current_paragraph is 1 here, so this reads index 0. The size check above
                // guarantees that index exists.
                currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                if (currentParagraphBean != null) {
                    resourceType = currentParagraphBean.getType();
                }
            }
            initViewParagraphData();
        } else if (v.getId() == R.id.iv_insert_2) {//往上一段
            saveEdittextData();
            // The cursor stops at 1 and never goes below it. Otherwise the get below would be
            // called with -1.
            if (current_paragraph > 1) {
                current_paragraph = current_paragraph - 1;
            }
            // After an insert the cursor can be size + 1, one past the end. The upper bound check
            // prevents an out-of-range get in that case and leaves currentParagraphBean unchanged.
            if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
                currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                if (currentParagraphBean != null) {
                    resourceType = currentParagraphBean.getType();
                }
            }
            LogUtils.error("api current_paragraph3:" + current_paragraph);
            initViewParagraphData();
        } else if (v.getId() == R.id.iv_insert_3) {//往下一段
            try {
                saveEdittextData();
                // The cursor only moves forward while it is below size, so it stops on the last
                // paragraph. The inner check on line 250 then always holds.
                if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph < list_paragraph.size()) {
                    current_paragraph = current_paragraph + 1;
                    if (current_paragraph <= list_paragraph.size()) {
                        currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                        if (currentParagraphBean != null) {
                            resourceType = currentParagraphBean.getType();
                        }
                        initViewParagraphData();
                    }
                }
                LogUtils.error("api current_paragraph4:" + current_paragraph);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_insert_4) {//最后一段
            saveEdittextData();
            if (list_paragraph != null && list_paragraph.size() > 0) {
                // Jumps to the last paragraph. The cursor becomes the list size, which is also the
                // 1-based position of the last element.
                current_paragraph = list_paragraph.size();
                currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                if (currentParagraphBean != null) {
                    resourceType = currentParagraphBean.getType();
                }
            }
            LogUtils.error("api current_paragraph5:" + current_paragraph);
            initViewParagraphData();
        } else if (v.getId() == R.id.tv_text_edit) {
            clickSave();
        } else if (v.getId() == R.id.tv_add_photo || v.getId() == R.id.tv_add_photo_1) {//添加图片
            // The paragraph is handed over through the application singleton rather than the
            // intent. Every add and manage branch sets it before starting the next screen, so that
            // screen sees the current paragraph.
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            // The photo limit is raised to 1000 for this picker. initView and the video branch set
            // it back to 100. Because it is a static value, it stays in effect for later pickers
            // too.
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(PublishResourcesParagraphActivity.this,
                            PhotoList2Activity.class)
                            .putExtra("publishType", "resources")
                            .putExtra("from", "resource_photo_add")
                            .putExtra("medias", datas_photo),
                    10001);
        } else if (v.getId() == R.id.tv_import_photo_1) {//导入专辑
            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_publish_resource");
            this.startActivityForResult(intent, 114);
        } else if (v.getId() == R.id.tv_delete_photo || v.getId() == R.id.tv_delete_photo_1) {//管理图片
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            PublishResourcesPhoto2Activity.actionStart(PublishResourcesParagraphActivity.this, info, currentParagraphBean, datas_photo, 2);
        } else if (v.getId() == R.id.tv_add_video || v.getId() == R.id.tv_add_video_1) {//添加视频
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            PhotoSelector.MAX_SELECTED = 100;
            startActivityForResult(new Intent(PublishResourcesParagraphActivity.this,
                            PhotoList2Activity.class)
                            .putExtra("publishType", "video2")
                            .putExtra("from", "resource_video_add")
                            .putExtra("medias", datas_video),
                    10001);
        } else if (v.getId() == R.id.tv_import_video_1) {//导入视频文件夹
            Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_publish_resource");
            this.startActivityForResult(intent, 115);
        } else if (v.getId() == R.id.tv_delete_video || v.getId() == R.id.tv_delete_video_1) {//管理视频
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            PublishResourcesVideo2Activity.actionStart(PublishResourcesParagraphActivity.this, info, datas_video, 2);
        } else if (v.getId() == R.id.tv_add_file || v.getId() == R.id.tv_add_file_1) {//上传文件
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            // On Android 11 and later, broad file access requires the all-files-access setting,
            // which is granted on a system screen. Earlier versions use runtime permission
            // requests instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 先判断有没有权限
                if (!Environment.isExternalStorageManager()) {
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent2.setData(uri);
                    // This request is not awaited. The file chooser below starts right after it,
                    // whether or not access has been granted yet.
                    startActivityForResult(intent2, 0);
                }
            } else {
                this.requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser allows several files to be picked at once. Read permission is granted on
            // the returned URIs.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
            } catch (ActivityNotFoundException ex) {
                SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
            }
        } else if (v.getId() == R.id.tv_import_file_1) {//导入文件文件夹
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_publish_resource");
            this.startActivityForResult(intent, 116);
        } else if (v.getId() == R.id.tv_delete_file || v.getId() == R.id.tv_delete_file_1 || v.getId() == R.id.tv_sort_file_1) {//管理文件
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            PublishResourcesFileListManageActivity.actionStart(PublishResourcesParagraphActivity.this, info, datas_file, 2);
        } else if (v.getId() == R.id.tv_delete_link) {//管理链接
            PublishWorkLinkListManageActivity.actionStart(PublishResourcesParagraphActivity.this, datas_link, 2);
        } else if (v.getId() == R.id.llDate) {//时间选择
            clickDate();
        } else if (v.getId() == R.id.llAlbum) {//选择相册
            Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                    NetAlbumActivity.class);
            // getLoginInfo() is called without a null check here, unlike in getNetDefaultAlbum.
            intent.putExtra("ccid", SpaceApplication.getInstance()
                    .getLoginInfo().getSuid());
            intent.putExtra("isResult", true);
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.llPosition) {//定位
            // Without fine location permission, the click only requests it with code 18 and
            // returns. The user has to tap again after granting it.
            if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
                return;
            }
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, PositionActivity.class);
            startActivityForResult(intent2, 3);
        } else if (v.getId() == R.id.llPrivae) {//设置查看权限
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, PrivaActivity.class);
            startActivityForResult(intent2, 257);
        } else if (v.getId() == R.id.llSource) {//设置来源
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, WorkSourceActivity.class);
            startActivityForResult(intent2, 5);
        } else if (v.getId() == R.id.llClassic) {//设置经典
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, WorkClassicActivity.class);
            startActivityForResult(intent2, 6);
        } else if (v.getId() == R.id.tvRight) {//右上角
            rightMarkClick();
        } else if (v.getId() == R.id.cancel) {//取消
            // The global cancel flag is set before stopping uploads, so that running upload work
            // sees it.
            SpaceApplication.getInstance().isCancle = true;
            cancelUploadPhoto();
            finish();
        } else if (v.getId() == R.id.btn_stop) {
            // This button toggles between pausing and resuming. Pausing sets the global cancel
            // flag and stops uploads. Resuming clears the flag and starts publishData again from
            // the beginning. The label always shows the next action.
            if (isCancel) {
                SpaceApplication.getInstance().isCancle = false;
                publishData();
                isCancel = false;
                btn_stop.setText("暂停");
            } else {
                SpaceApplication.getInstance().isCancle = true;
                cancelUploadPhoto();
                isCancel = true;
                btn_stop.setText("上传");
            }
        } else if (v.getId() == R.id.tvUpload2) {
            clickSave();
        } else if (v.getId() == R.id.tv_sort_photo || v.getId() == R.id.tv_sort_photo_1) {//图片排序
            if (mediaDataAdapter_photo != null) {
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_sort_video || v.getId() == R.id.tv_sort_video_1) {//视频排序
            if (mediaDataAdapter_video != null) {
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }

        }

        // This is a second, independent if-chain, because thumbnail clicks are not part of the
        // branches above. Tapping the placeholder opens the picker only when no thumbnail is
        // chosen yet. A null list counts as empty.
        if (v.getId() == R.id.ivImg) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                // Each thumbnail slot uses the same request code, 11101, and the same list,
                // datas2_thumb. So the result cannot tell which slot was tapped.
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel) {
            // Deleting a thumbnail clears the shared datas2_thumb list. This lets any slot's
            // picker open again. The view is reset to the add-photo placeholder, and that slot's
            // URL is set to the empty string rather than null.
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg.setVisibility(View.VISIBLE);
            ivImg2.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg);
            media_url_thumb = "";
        } else if (v.getId() == R.id.ivImg_mini_program) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel_mini_program) {
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg_mini_program.setVisibility(View.VISIBLE);
            ivImg2_mini_program.setVisibility(View.GONE);
            ivDel_mini_program.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg_mini_program);
            mini_program_thumb_url = "";
        } else if (v.getId() == R.id.ivImg_inter_link) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel_inter_link) {
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg_inter_link.setVisibility(View.VISIBLE);
            ivImg2_inter_link.setVisibility(View.GONE);
            ivDel_inter_link.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg_inter_link);
            internal_link_thumb_url = "";
        } else if (v.getId() == R.id.ivImg_link) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel_link) {
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg_link.setVisibility(View.VISIBLE);
            ivImg2_link.setVisibility(View.GONE);
            ivDel_link.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg_link);
            link_thumb_url = "";
        }
    }


}
