/*
 * Finds the device folder whose upper-cased name contains a string resource, collects its photos
 * up to the last uploaded one, and hands them to PublishNewService when the upload button is
 * tapped. On start it checks storage read permission and, if it is missing, opens
 * PermissionTipsActivity instead of searching. The folder and photo searches run through
 * PhotoSearcher callbacks that fill the photos field, and uploadCCflashPhoto reads that field, so
 * a tap before the callbacks finish sends the initial empty list. After starting the service it
 * saves the first collected photo's name and date as the marker for the next run, then clears
 * PhotoSelector.
 */
package cc.xwg.space.ui.ccflash.original;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.album.FolderItem;
import cc.xwg.space.ui.publish.album.PhotoSearcher;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传本地相机目录下的所有照片
 */

public class UploadPhotoFlashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced wholesale in the photo search callback; it starts empty, so an early upload tap
     * sends no media.
     */
    private List<MediaData> photos = new ArrayList<>();
    protected PhotoSearcher photoSearcher;// 图片获取器

    public static void actionStart(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, UploadPhotoFlashActivity.class));
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_upload_photo_flash;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_upload_photo).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestPermission();
    }

    // 检查存储权限，已授权则查找相册照片
    private void requestPermission() {
        // 检查权限是否打开
        if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {// 存储
            // 如果没有打开权限的话,跳转到打开权限界面
            PermissionTipsActivity.actionStart(UploadPhotoFlashActivity.this, 6, "");
        } else {
            // The search runs only from initData, so granting the permission later does not
            // trigger it in this activity.
            photoSearcher = new PhotoSearcher(this);

            // 获取相册列表
            photoSearcher.searchFolders(new PhotoSearcher.SearchFolderCallBack() {
                @Override
                public void result(List<FolderItem> photolist) {
                    if (photolist != null && photolist.size() > 0) {
                        // The resource text is compared unchanged against the upper-cased folder
                        // name, and the first folder containing it wins.
                        String searchFolder = getString(R.string.str_space_1242);
                        // 寻找特定的 相册
                        int folderId = -1;
                        for (FolderItem item : photolist) {
                            LogUtils.error("相册名称：" + item.getName());
                            if (item != null && !StringUtil.isEmpty(item.getName())) {
                                String str = item.getName().toUpperCase();
                                if (str.contains(searchFolder)) {
                                    folderId = item.getId();
                                    LogUtils.error("相册folderId：" + folderId);
                                    break;
                                }
                            }
                        }
                        if (folderId != -1) {
                            // 在相册中获取相片List
                            photoSearcher.searchPhotosByFoldoerId(folderId, new PhotoSearcher.SearchPhotoCallBack() {

                                @Override
                                public void resultTitle(List<MediaDataTitle> photolist) {
                                }

                                @Override
                                public void result(List<MediaData> list) {
                                    // Reset before filling, so a repeated callback does not append
                                    // to an earlier result.
                                    photos = new ArrayList<>();
                                    if (list != null && list.size() > 0) {
                                        // 获取上次上传的时间
                                        String push_time = SharedPrefrenceUtil.getInstance(UploadPhotoFlashActivity.this)
                                                .getString("cc_flash_upload_photo_time");
                                        // 获取上次上传的照片名称
                                        String push_name = SharedPrefrenceUtil.getInstance(UploadPhotoFlashActivity.this)
                                                .getString("cc_flash_upload_photo_name");
                                        // ①获取上次上传照片的最新名称
                                        // ②存储本次上传照片的最新名称
                                        LogUtils.error("上次上传照片名称：" + push_name + ";时间：" + push_time);
                                        // Collects photos in list order up to, but not including,
                                        // the first one whose upload name equals the stored
                                        // marker; with no stored marker or no match, every
                                        // non-null photo is taken.
                                        for (int i = 0; i < list.size(); i++) {
                                            MediaData image = list.get(i);
                                            if (image != null) {
                                                // 如果存在相同的就结束循环
                                                if (!StringUtil.isEmpty(image.getUploadName())
                                                        && image.getUploadName().equals(push_name)) {
                                                    break;
                                                }
                                                photos.add(image);
                                                // The formatted date is used only for the log line.
                                                String date = DateUtil
                                                        .showTimeSimpleFormatYmd(image.getDateTaken());
                                                LogUtils.error("照片名称：" + image.getUploadName() + ";时间：" + date);
                                            }

                                        }
                                    }
                                    if (photos != null && photos.size() > 0) {
                                        LogUtils.error("本次上传照片的数量：" + photos.size());
                                        // The newest collected photo becomes the new marker when
                                        // the upload is started.
                                    } else {
                                        LogUtils.error("本次上传照片的数量：" + 0);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * 上传本地摄像头下的照片
     */
    private void uploadCCflashPhoto() {
        // The "ccflash_photo" type and the media list reach the service together inside one
        // Content2Bean extra.
        Content2Bean contentbean = new Content2Bean();
        contentbean.type = "ccflash_photo";
        Intent intent = new Intent(UploadPhotoFlashActivity.this, PublishNewService.class);
        contentbean.medias = photos;
        intent.putExtra("data", contentbean);
        startService(intent);
        // The first collected photo, the one listed earliest before the old marker, becomes the
        // new marker, so the next search stops there; nothing is saved when photos is empty.
        if (photos != null && photos.size() > 0) {
            MediaData image = photos.get(0);
            String date = DateUtil.showTimeSimpleFormatYmd(image.getDateTaken());
            SharedPrefrenceUtil.getInstance(UploadPhotoFlashActivity.this)
                    .saveString("cc_flash_upload_photo_time", date);
            SharedPrefrenceUtil.getInstance(UploadPhotoFlashActivity.this)
                    .saveString("cc_flash_upload_photo_name", image.getUploadName());
        }
        // Clears the shared selector's images after the hand-off to the service.
        PhotoSelector.getInstance().clearImages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_upload_photo:
            // 上传照片
            uploadCCflashPhoto();
            break;
        }
    }

}
