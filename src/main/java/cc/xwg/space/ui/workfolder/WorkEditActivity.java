/*
 * Renames a single work-folder file. actionStart passes a WorkInfoNew under the "file_bean" key,
 * and setListener reads it back to prefill the title and extension fields. When tvSave is clicked,
 * fileRename posts the trimmed text of the etInput field to the modify endpoint. setListener and
 * initData use views that findViews looks up, so they rely on it having run first. A status of 0
 * shows a toast, asks FileUserSubject to refresh the folder list and closes the screen; any other
 * result opens DialogNewActivity with the server message or a fixed failure text.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

/**
 * 作品夹作品文件重命名
 */
public class WorkEditActivity extends PBaseActivity implements View.OnClickListener {

    private WorkInfoNew fileBean;
    private EditText et;
    private EditText etInputTitle;
    private EditText etInputExt;
    private TextView tvInput01Num;
    private TextView tvSave;

    /**
     * 打开文件重命名
     */
    public static void actionStart(Activity act, WorkInfoNew bean) {
        // The "file_bean" key must match the one setListener reads with getSerializableExtra, or
        // fileBean stays null and saving does nothing.
        act.startActivity(new Intent(act, WorkEditActivity.class).putExtra(
                "file_bean", bean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_edit;
    }

    @Override
    protected void findViews() {
        this.findTitleView();
        tvTitleCenter.setText("文件更名");
        tvTitleBack.setText(getString(R.string.str_back_1));
        this.et = (EditText) this.findViewById(R.id.etInput);
        // The 30-character cap matches both the maximum given to the counter listener and the
        // length check in fileRename.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // The counter view is looked up directly here; it is the same view assigned to
        // tvInput01Num two lines below.
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
        tvSave = (TextView) this.findViewById(R.id.tvSave);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        etInputExt = (EditText) findViewById(R.id.etInputExt);
        etInputTitle = (EditText) findViewById(R.id.etInputTitle);
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);

        // If the extra is missing, fileBean is null, the fields stay empty and fileRename returns
        // without a request.
        fileBean = (WorkInfoNew) getIntent().getSerializableExtra("file_bean");
        if (fileBean != null) {
            if (!StringUtil.isEmpty(fileBean.getTitle())) {
                etInputTitle.setText(fileBean.getTitle());
                // etInputTitle shows the current title, while et holds the editable copy whose
                // text is sent as the new name.
                et.setText(fileBean.getTitle());
            }

            if(!StringUtil.isEmpty(fileBean.getFile_ext())) {
                etInputExt.setText(fileBean.getFile_ext());
            }

        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The counter starts at zero; after that, text changes in et update it through the
        // listener added in findViews.
        String str = "（"+0+"/30）";
        tvInput01Num.setText(str);
    }

    /**
     * 文件更名
     */
    protected void fileRename() {
        if (fileBean != null) {
            String title = et.getText().toString().trim();
            // The text is trimmed first, so a name of only spaces counts as empty and is rejected
            // before any request.
            if (title.length() == 0) {
                DialogNewActivity.actionStart(getContext(), "文件名称不能为空");
                return;
            }
            // length() counts UTF-16 units, so thirty Chinese characters, such as a 30-character
            // Chinese title, pass this check.
            if (title.length() > 30) {
                DialogNewActivity.actionStart(getContext(), "文件名称不能超过30个字");
                return;
            }
            RequestParams params = new RequestParams();
            // The server gets the logged-in user's uuid, the file's work_id and the new title; the
            // extension is not sent.
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("file_id", fileBean.getWork_id());
            params.put("file_title", title);

            showLoadingDialog();
            // Disabling the button blocks a second submit while the request is pending; the
            // success, timeout and failure callbacks each enable it again.
            tvSave.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.files.example/Api/File/modify", params,
                    new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                        @Override
                        public void onGetDataSuccess(HttpCreateAlbumResult result) {
                            tvSave.setEnabled(true);
                            dimissLoadingDialog();
                            // A null result falls through to the else branch, which shows the
                            // fixed failure text when no message is available.
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(WorkEditActivity.this, "文件更名成功");
                                //刷新作品夹列表
                                FileUserSubject.getInstance().refreshFileFolder();
                                finish();
                            } else {
                                if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "文件更名失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            // After the base handler's own timeout handling, the button is enabled
                            // again so the user can retry.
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
    }

    @Override
    public void onClick(View v) {
        // Only tvSave has this listener attached, so the default branch does nothing.
        switch (v.getId()) {
            case R.id.tvSave:
                fileRename();
                break;

            default:
                break;
        }

    }

}
