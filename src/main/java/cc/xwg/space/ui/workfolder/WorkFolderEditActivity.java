/*
 * Edits an existing work folder by reusing the create screen's views, fields and save flow.
 * initData takes the folder passed under the intent extra "data" and fills the title, description,
 * subject, time and cover from it, then asks the server for the folder's list to refresh the
 * description. createAlbum checks the title and cover before motify posts the changes. On success,
 * motify updates folderInfo, returns it with RESULT_OK, notifies the file and refresh subjects and
 * finishes. folderInfo, subjectBean and media_url are inherited state that ties these steps
 * together.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileListResult;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class WorkFolderEditActivity extends WorkFolderCreateActivity {

    /**
     * Shows the subject row so the folder's subject can be changed through clickSubject.
     */
    @Override
    protected void findViews() {
        super.findViews();
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("编辑专辑夹");
        layout_subject.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If no folder was passed, nothing is filled and no list request is made, and createAlbum
        // later stops after its title checks.
        folderInfo = (WorkFolderBean) getIntent().getSerializableExtra("data");
        if (folderInfo != null) {
            setFileFolderName(folderInfo.getTitle());

            if (!StringUtil.isEmpty(folderInfo.getDescription())) {
                etInput02.setText(folderInfo.getDescription());
            }

            if (!StringUtil.isEmpty(folderInfo.getSubject_name())) {
                // A holder is created only when none exists, so motify sends this subject_id
                // unless the user picks another subject.
                if (subjectBean == null) subjectBean = new SubjectBean();
                subjectBean.setSubject_id(folderInfo.getSubject_id());
                subjectBean.setTitle(folderInfo.getSubject_name());
                String show_name = String.format(getString(R.string.str_space_121),
                        folderInfo.getSubject_name());
                tvSubject.setText(show_name);
            }

            if (!StringUtil.isEmpty(folderInfo.getTimestamp())) {
                setAlbumMediaTime(folderInfo.getTimestamp());

                // Keeps year and month in step with the loaded timestamp.
                year = DateUtil.getTimestamYear(folderInfo.getTimestamp());
                month = DateUtil.getTimestamMonth(folderInfo.getTimestamp());
            }

            if (!StringUtil.isEmpty(folderInfo.getThumb())) {
                // Starting media_url from the current thumb lets a save without a new cover pass
                // the cover check and resend the same thumb.
                media_url = folderInfo.getThumb();
                if (datas2 == null) {
                    datas2 = new ArrayList<String>();
                }
                datas2.add(media_url);
                mediaDataAdapter2.setDataList(datas2);
                mediaDataAdapter2.notifyDataSetChanged();
            }

            // Requests page 0 with 10 items; only the description in the reply is used.
            getDateList(10, 0);
        }
    }

    @Override
    protected void createAlbum() {
        final String title = getFileFolderName();
        final String description = getDescription();

        // The length counts UTF-16 chars. An empty title is rejected and 31 or more chars are
        // rejected, so a 30-char title passes.
        if (title.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "专辑夹名称不能为空");
            return;
        } else if (title.length() > 30) {
            DialogNewActivity.actionStart(getContext(), "专辑夹名称不能超过30个字");
            return;
        }

        if (folderInfo != null) {
            // A default folder may be saved without a cover; any other folder needs a non-empty
            // media_url.
            if (StringUtil.isEmpty(media_url) && !folderInfo.isIs_default()) {
                DialogNewActivity.actionStart(getContext(), "封面不能为空");
                return;
            }
            motify(title, description);
        }
    }

    private void motify(final String title, final String description) {
        RequestParams rp = new RequestParams();
        rp.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        rp.put("workfolder_id", folderInfo.getWorkfolder_id());
        rp.put("title", title);
        rp.put("description", description);
        // subject_id is sent only when a subject with an id is known; otherwise the field is left
        // out of the request.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            rp.put("subject_id", subjectBean.getSubject_id());
        }
        // The timestamp is sent as the displayed text of the time view, not rebuilt from year and
        // month.
        rp.put("timestamp", tvChildTime.getText().toString());
        rp.put("thumb", media_url);
        showLoadingDialog();
        // Disabling save blocks a second submit until one of the callbacks below enables it again.
        tvSave.setEnabled(false);
        SpaceClient
                .getInstance()
                .post(this, "https://i.workspace.example/Api/Workfolder/modify", rp,
                        new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                            @Override
                            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                                tvSave.setEnabled(true);
                                if (result != null && result.getStatus() == 0) {
                                    SpaceUtils.showToast(WorkFolderEditActivity.this.getContext(), "编辑专辑夹成功");
                                    // Observers get the name currently in the input, which matches
                                    // title unless it was edited while the request ran.
                                    FileUserSubject.getInstance().motifyFileFolderName(
                                            WorkFolderEditActivity.this.getFileFolderName());

                                    // Only title and description are copied into the returned
                                    // folder; subject, time and cover changes are not written to
                                    // it.
                                    folderInfo.setTitle(title);
                                    folderInfo.setDescription(description);

                                    WorkFolderEditActivity.this.dimissLoadingDialog();
                                    Intent data = new Intent();
                                    data.putExtra("data", folderInfo);
                                    WorkFolderEditActivity.this.setResult(Activity.RESULT_OK, data);

                                    RefreshUserSubject.getInstance().refreshData();
                                    WorkFolderEditActivity.this.finish();
                                } else {
                                    // Reached for a null result or a non-zero status. The server's
                                    // message is shown when present, else a generic failure text.
                                    WorkFolderEditActivity.this.dimissLoadingDialog();
                                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                        DialogNewActivity.actionStart(WorkFolderEditActivity.this.getContext(),
                                                result.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(WorkFolderEditActivity.this.getContext(), "编辑专辑夹失败");
                                    }
                                }
                            }

                            // The base handler deals with the timeout itself; this override only
                            // enables save again.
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
     * Privacy 0 checks radioButton and 2 checks radioButton3, unchecking the other; any other
     * value leaves both as they are.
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

    private void getDateList(final int pageSize, final int page) {
        RequestParams rp = new RequestParams();
        rp.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        rp.add("workfolder_id", folderInfo.getWorkfolder_id());
        rp.add("p", String.valueOf(page));
        rp.add("pagesize", String.valueOf(pageSize));
        rp.add("lastopen", "0");

        SpaceClient
                .getInstance()
                .post(this, "https://i.workspace.example/Api/Workfolder/get_list", rp,
                        new SpaceHttpHandler<FileListResult>(WorkFolderEditActivity.this, false) {
                            @Override
                            public void onGetDataSuccess(FileListResult result) {
                                // The description from initData is replaced only when the server
                                // returns a non-empty one, and it is updated both in folderInfo
                                // and in the input.
                                if (result != null && !StringUtil.isEmpty(result.description)) {
                                    folderInfo.setDescription(result.description);
                                    etInput02.setText(result.description);
                                }
                            }

                            @Override
                            public void onNetWorkTimeOut() {
                                super.onNetWorkTimeOut();
                            }

                            @Override
                            public void onNetWorkFailure() {
                                super.onNetWorkFailure();
                            }
                        });
    }

    @Override
    public void clickSubject() {
        // Passes the folder being edited to the subject list screen.
        SubjectListActivity.actionStart(this, folderInfo);
    }
}
