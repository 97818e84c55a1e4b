/*
 * Reuses the new-album screen to edit an existing album. The album arrives in the "data" extra,
 * and its name, time and subject fill the inherited fields. findViews and initData extend the
 * parent's setup, and createAlbum is overridden to validate the title and call motify. motify
 * posts the changes to the album modify API; on success it updates the album object, notifies the
 * album and refresh subjects, and returns the album as the result.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class EditAlbum2Activity extends NewNetAlbum2Activity {

    /**
     * The album being edited; motify reads its id, so the screen expects the "data" extra to be
     * present.
     */
    private NetAlbumInfoNew albumInfo;

    @Override
    protected void findViews() {
        super.findViews();
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("编辑相册");

        // The subject row is shown in edit mode so the album's subject can be changed.
        layout_subject.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        albumInfo = (NetAlbumInfoNew) getIntent().getSerializableExtra("data");

        if (albumInfo != null) {
            setAlbumName(albumInfo.getTitle());

            if(!StringUtil.isEmpty(albumInfo.getTimestamp())){
                setAlbumMediaTime(albumInfo.getTimestamp());
                // year and month are inherited fields, filled here from the album timestamp
                // through DateUtil.
                year = DateUtil.getTimestamYear(albumInfo.getTimestamp());
                month = DateUtil.getTimestamMonth(albumInfo.getTimestamp());
            }

            if(!StringUtil.isEmpty(albumInfo.getSubject_title())) {
                // subjectBean may already exist from the parent's setup, so it is reused and only
                // its id and title are replaced.
                if(subjectBean == null) {
                    subjectBean = new SubjectBean();
                }
                subjectBean.setSubject_id(albumInfo.getSubject_id());
                subjectBean.setTitle(albumInfo.getSubject_title());
                String subject_text = String.format(getString(R.string.str_space_121), albumInfo.getSubject_title());
                tvSubject.setText(subject_text);
            }

        }
    }

    @Override
    protected void createAlbum() {
        String title = getAlbumName();
        // The time sent is whatever text tvChildTime currently shows.
        String timestamp = tvChildTime.getText().toString();
        // The title must have 1 to 20 chars; a title outside that range shows a dialog and nothing
        // is sent.
        if (title.length() == 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "相册名称不能为空");
            return;
        } else if (title.length() > 20) {
            DialogNewActivity.actionStart(getApplicationContext(), "相册名称不能超过20个字");
            return;
        }

        motify(title, timestamp);
    }

    /**
     * 更新相册信息
     *
     * @param title
     * @param timestamp
     */
    private void motify(final String title, final String timestamp) {

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("album_id", albumInfo.getAlbum_id());
        params.put("title", title);
        params.put("timestamp", timestamp);
        // subject_id is sent only when a subject with an id is set; otherwise the parameter is
        // left out.
        if(subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            params.put("subject_id", subjectBean.getSubject_id());
        }



        showLoadingDialog();
        // Save stays disabled while the request runs, so it cannot be submitted twice; the
        // success, timeout and failure callbacks below each enable it again.
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://i.photoapp.example/Api/Album/modify", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        tvSave.setEnabled(true);

                        // Status 0 means success, and only then is the album object updated and
                        // returned.
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(EditAlbum2Activity.this.getContext(), "编辑相册成功");
                            // The new name goes to AlbumUserSubject and SpaceUtils.upateAlbumName
                            // before the result is set and the refresh subject fires.
                            AlbumUserSubject.getInstance().motifyAlbumName(getAlbumName());
                            albumInfo.setTitle(getAlbumName());
                            albumInfo.setTimestamp(timestamp);
                            SpaceUtils.upateAlbumName(albumInfo);
                            dimissLoadingDialog();
                            Intent mIntent = new Intent();
                            // The updated album goes back in the "data" extra with RESULT_OK.
                            mIntent.putExtra("data",albumInfo);

                            setResult(Activity.RESULT_OK, mIntent);
                            RefreshUserSubject.getInstance().refreshData();

                            finish();
                        } else {
                            dimissLoadingDialog();
                            // The server's message is shown when it has one; otherwise a fixed
                            // failure text is shown.
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "编辑相册失败");
                            }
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
     * Maps privacy 0 to radioButton and 2 to radioButton3; any other value leaves both buttons as
     * they are.
     */
    private void setAlbumPriva(int privacy) {
        switch (privacy) {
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

    @Override
    public void clickSubject() {
        // Opens the subject list for this album so a subject can be picked.
        SubjectListActivity.actionStart(this,albumInfo);
    }
}
