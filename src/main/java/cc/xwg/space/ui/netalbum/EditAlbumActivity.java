/*
 * Edits an existing album by reusing the new-album screen. It takes the NetAlbumInfo passed as the
 * "data" extra, fills the title, media time and privacy from it, and replaces creation with a
 * modify request. On success it tells AlbumUserSubject observers and SpaceUtils about the new
 * title, then closes.
 */
package cc.xwg.space.ui.netalbum;

import android.os.Bundle;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;

/**
 * 编辑相册页面
 */
public class EditAlbumActivity extends NewNetAlbumActivity {
    /**
     * Read from the intent in initData; a missing extra leaves it null and the next line throws.
     */
    private NetAlbumInfo albumInfo;

    @Override
    protected void findViews() {
        super.findViews();
        tvTitleBack.setText("编辑相册");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        albumInfo = (NetAlbumInfo) getIntent().getSerializableExtra("data");
        setAlbumName(albumInfo.getTitle());
        setAlbumMediaTime(albumInfo.getMedia_time());
        // The privacy radio buttons are set 100 ms later on mHandler, after initData has returned,
        // rather than immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlbumPriva(albumInfo.getPrivated());
            }
        },100);
    }

    @Override
    protected void createAlbum() {
        final String albumName = getAlbumName();
        // The media time is sent as the label's current text and is not validated.
        String mediatime = tvChildTime.getText().toString();
        if (albumName.length() == 0) {
            DialogNewActivity.actionStart(getContext(),"相册标题不能为空");
            return;
        }
        // Length is counted in chars, so a 10-char title is rejected; accepted titles are 1 to 9
        // chars long.
        if (albumName.length() >= 10) {
            DialogNewActivity.actionStart(getContext(),"相册标题不能超过10个字");
            return;
        }
        // priva is the privacy value held by the base screen.
        motify(albumName, priva, mediatime);
    }

    /**
     * Sends the login uuid, the album's _id, the new title, privacy and media time to the modify
     * endpoint. The loading dialog is shown before the post and dismissed on both the success and
     * failure paths.
     */
    private void motify(String albumName, final String priva, String mediatime) {
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("id", albumInfo._id);
        params.put("title", albumName);
        params.put("private", priva);
        params.put("mediatime", mediatime);
        showLoadingDialog();
        SpaceClient.getInstance().post(this, "https://i.album-host.example/Api/Album/modify", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                // Only status 1 counts as success; any other status shows the server's message.
                if (result != null && result.getStatus() == 1) {
                    SpaceUtils.showToast(getContext(), "修改成功");
                    // Observers are told first, then the local album's title is updated before it
                    // goes to SpaceUtils.upateAlbumName, so the stored copy carries the new title.
                    AlbumUserSubject.getInstance().motifyAlbumName(getAlbumName());
                    albumInfo.setTitle(getAlbumName());
                    SpaceUtils.upateAlbumName(albumInfo);
                    dimissLoadingDialog();
                    finish();
                } else {
                    // A null result reaches this branch too and shows a generic message.
                    DialogNewActivity.actionStart(getContext(), result != null ? result.getMessage() : "修改失败");
                    dimissLoadingDialog();
                }
            }
        });
    }

    /**
     * A value of 0 checks radioButton and 2 checks radioButton3; any other value leaves both
     * buttons as they are.
     */
    private void setAlbumPriva(int private1) {
        switch (private1){
            case 0:
                radioButton3.setChecked(false);
                radioButton.setChecked(true);
                break;
            case 2:
                radioButton3.setChecked(true);
                radioButton.setChecked(false);
                break;
        }
    }
}
