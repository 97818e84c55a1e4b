/*
 * Reuses the new-folder screen to rename an existing resource folder. actionStart puts the folder
 * bean into the intent, initData reads it back and pre-fills the name, and the inherited save
 * action ends in createAlbum. createAlbum checks the name length, then motify posts the uuid,
 * folder id and new name. On status 0 the bean takes the new name, the video and refresh subjects
 * are notified, and the bean goes back to the caller with RESULT_OK before the screen finishes;
 * any other reply shows the server message.
 */
package cc.xwg.space.ui.cloudResources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;

/**
 * 编辑资源夹页面
 */
public class EditResourcesFolderActivity extends NewResourcesFolderActivity {

    /**
     * Folder being edited, read from the intent in initData and returned, renamed, as the result;
     * motify reads its folder id, so it must be set before saving.
     */
    private ResourcesFolderBean folderInfo;

    /**
     * The "resource_folder_bean" key is the same one initData reads and the result intent writes,
     * so all three must stay in step.
     */
    public static void actionStart(Context context, ResourcesFolderBean resourcesFolderBean){
        Intent intent = new Intent(context, EditResourcesFolderActivity.class);
        intent.putExtra("resource_folder_bean", resourcesFolderBean);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        // The parent builds the views first, so the back label and title can only be overwritten
        // after this call.
        super.findViews();
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("编辑资源夹");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The name field is pre-filled only when the extra is present; otherwise it keeps whatever
        // the parent's setup left.
        super.initData(savedInstanceState);
        folderInfo = (ResourcesFolderBean) getIntent().getSerializableExtra("resource_folder_bean");
        if(null != folderInfo){
            setAlbumName(folderInfo.getName());
        }
    }

    @Override
    protected void createAlbum() {
        // Validation runs before any request is made. An empty name or one longer than 30
        // characters opens a message dialog and returns; for example, a name of exactly 30
        // characters passes and one of 31 stops here.
        String folderName = getAlbumName();
        if(0 == folderName.length()){
            DialogNewActivity.actionStart(getContext(), "资源夹名称不能为空");
            return;
        }
        if(folderName.length() > 30){
            DialogNewActivity.actionStart(getContext(), "资源夹名称不能超过30个字");
            return;
        }
        motify(folderName);
    }

    /**
     * The save button is disabled before the post, and each of the three callbacks below enables
     * it again, so a second tap cannot start another request while one is pending.
     */
    private void motify(final String albumName){
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("folder_id", folderInfo.getFolder_id());
        params.put("name", albumName);

        showLoadingDialog();
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://i.app.example/Api24/ResourcePackageFolder/modify", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                tvSave.setEnabled(true);
                // Status 0 is the only success. On any other reply the server message is shown,
                // and a null result only closes the loading dialog.
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(EditResourcesFolderActivity.this.getContext(), "编辑资源夹成功");
                    VideoUserSubject.getInstance().motifyVideoName(EditResourcesFolderActivity.this.getAlbumName());
                    // The local bean takes the new name only after the server accepts it, so the
                    // result intent carries the updated folder.
                    folderInfo.setName(albumName);

                    EditResourcesFolderActivity.this.dimissLoadingDialog();
                    Intent intent = new Intent();
                    intent.putExtra("resource_folder_bean", folderInfo);
                    // A caller that opened this screen for a result gets the renamed bean;
                    // actionStart itself starts it without expecting one.
                    EditResourcesFolderActivity.this.setResult(RESULT_OK, intent);
                    RefreshUserSubject.getInstance().refreshData();
                    EditResourcesFolderActivity.this.finish();
                } else {
                    if (result != null) {
                        DialogNewActivity.actionStart(EditResourcesFolderActivity.this.getContext(), result.getMessage());
                    }
                    EditResourcesFolderActivity.this.dimissLoadingDialog();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSave.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSave.setEnabled(true);
            }
        });
    }

    /**
     * Maps a privacy code to the two radio buttons: 2 checks radioButton3, 0 checks radioButton,
     * and any other value leaves both unchanged.
     */
    private void setAlbumPriva(int privacy){
        switch(privacy){
            case 2:
                radioButton3.setChecked(true);
                radioButton.setChecked(false);
                break;
            case 0:
                radioButton3.setChecked(false);
                radioButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Empty on purpose: the subject action does nothing on this screen.
     */
    @Override
    public void clickSubject() {
    }
}
