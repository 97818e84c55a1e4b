/*
 * Reuses the new-subject screen to edit an existing subject passed in the intent under
 * key_subject. initData prefills the name and thumbnail from that subject, and the overridden
 * createSubject checks the name, posts a modify request with the subject id, and on status 0
 * broadcasts the updated subject through RefreshUserSubject and closes. The save button stays
 * disabled while a request is in flight and is enabled again on success, timeout or failure. The
 * screen must be started through actionStart, since saving reads the subject's id.
 */
package cc.xwg.space.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 说明：编辑主题
 */
public class SubjectEditActivity extends SubjectNewActivity {

    /**
     * Read from the intent in initData; createSubject dereferences it without a null check, so an
     * intent without key_subject makes saving throw.
     */
    private SubjectBean subjectBean;

    /**
     * The bean travels as a Serializable extra and is read back with getSerializableExtra under
     * the same key.
     */
    public static void actionStart(Activity context, SubjectBean bean) {
        context.startActivity(new Intent(context, SubjectEditActivity.class)
                .putExtra("key_subject", bean));
    }

    @Override
    protected void findViews() {
        // Runs the base view lookups first so tvTitleBack exists before its text is replaced.
        super.findViews();
        tvTitleBack.setText(getString(R.string.str_back_1));

        setTitleCenterText("编辑主题");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        subjectBean =
                (SubjectBean) getIntent()
                        .getSerializableExtra("key_subject");
        if (subjectBean != null) {
            setAlbumName(subjectBean.getTitle());

            // The existing thumbnail becomes media_url, so saving without picking a new image
            // resends the current one.
            if (!StringUtil.isEmpty(subjectBean.getThumb())) {
                media_url = subjectBean.getThumb();
                setThumbViewData(media_url);
            }
        }

    }

    @Override
    protected void createSubject() {

        final String title = getAlbumName();

        // Length counts UTF-16 chars: an empty name and a 21-character name both open the error
        // dialog and send nothing.
        if (title.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "主题名称不能为空");
            return;
        }

        if (title.length() > 20) {
            DialogNewActivity.actionStart(getContext(),
                    "主题名称不能超过20个字");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        params.put("title", title);
        params.put("type", type);
        // If media_url was cleared after initData, the subject's stored thumbnail is sent instead
        // so the edit does not drop it.
        if (StringUtil.isEmpty(media_url)) {
            if (!StringUtil.isEmpty(subjectBean.getThumb())) {
                media_url = subjectBean.getThumb();
            }
        }
        params.put("thumb", media_url);
        params.put("subject_id", subjectBean.getSubject_id());

        showLoadingDialog();
        // Disabling save before posting stops a second tap from sending a duplicate modify
        // request.
        tvSave.setEnabled(false);
        SpaceClient
                .getInstance()
                .post(this, "https://api.space.example/Api/Subject/modify", params,
                        new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

                            @Override
                            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                                tvSave.setEnabled(true);
                                dimissLoadingDialog();

                                // The local bean takes the new title and thumb in every success
                                // callback, before the status is checked.
                                subjectBean.setTitle(title);
                                subjectBean.setThumb(media_url);
                                if (result != null && result.getStatus() == 0) {

                                    SpaceUtils.showToast(SubjectEditActivity.this,
                                            "编辑主题成功");
                                    // Other screens holding this subject are told of the change
                                    // before the activity finishes.
                                    RefreshUserSubject.getInstance().modifySubject(subjectBean);
                                    SubjectEditActivity.this.finish();
                                } else {
                                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                        DialogNewActivity.actionStart(SubjectEditActivity.this.getContext(),
                                                result.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(SubjectEditActivity.this.getContext(),
                                                "编辑主题失败");
                                    }
                                }
                            }

                            // The button is enabled again so the user can retry after a timeout or
                            // a network failure.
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
     * Value 2 checks radioButton3 and 0 checks radioButton; any other value, such as 1, leaves
     * both buttons as they were.
     */
    private void setAlbumPriva(int permission) {
        if (permission == 2) {//私密
            radioButton3.setChecked(true);
            radioButton.setChecked(false);
        } else if(permission == 0) {//内部
            radioButton.setChecked(true);
            radioButton3.setChecked(false);
        }
    }
}
