/*
 * Screen for renaming a file in the security cabinet. The FileBean arrives as the "file_bean"
 * intent extra. Its title pre-fills both title fields, and its extension is shown in a separate
 * field that is never sent. Tapping save checks the trimmed title in et and posts uuid, file_id
 * and file_title to the SecurityFile/modify endpoint. On status 0 it calls
 * FileUserSubject.refreshFileFolder and finishes. The save button stays disabled while a request
 * is in flight.
 */
package cc.xwg.space.ui.securityFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.FileUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class SecurityFileEditActivity extends PBaseActivity implements
        View.OnClickListener {

    private EditText et;
    private TextView tvSave;
    private TextView tvInput01Num;

    private EditText etInputExt;
    private EditText etInputTitle;

    private FileBean fileBean;

    public static void actionStart(Activity context, FileBean bean) {
        context.startActivity(new Intent(context,
                SecurityFileEditActivity.class).putExtra("file_bean", bean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_secret_file_edit;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("文件更名");
        tvTitleBack.setText(getString(R.string.str_back_1));
        this.et = (EditText) findViewById(R.id.etInput);
        // The 30-character input filter and the counter listener share the same limit; the
        // listener writes into the tvInput01Num view.
        this.et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        this.et.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInput01Num), 30));

        tvSave = (TextView) findViewById(R.id.tvSave);
        // This is the same view the text listener above was given; it is kept as a field so
        // initData can set its starting text.
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);

        etInputExt = (EditText) findViewById(R.id.etInputExt);
        etInputTitle = (EditText) findViewById(R.id.etInputTitle);
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        // The bean is read from the intent here and used right away to fill the fields; a missing
        // extra leaves them blank and makes fileRename do nothing.
        fileBean = (FileBean) getIntent().getSerializableExtra("file_bean");

        if (null != fileBean) {
            if (!StringUtil.isEmpty(fileBean.getTitle())) {
                etInputTitle.setText(fileBean.getTitle());
                // The title goes into both etInputTitle and et, but only et is read when saving.
                et.setText(fileBean.getTitle());
            }
            if (!StringUtil.isEmpty(fileBean.getFile_ext())) {
                etInputExt.setText(fileBean.getFile_ext());
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvInput01Num.setText("（0/30）");
    }

    protected void fileRename() {

        // Without a bean there is no file_id to send, so the tap is silently ignored.
        if (null != fileBean) {

            String title = et.getText().toString().trim();
            // Length is measured after trim, so a title of only spaces has length 0 and is
            // rejected; the 30 cap matches the input filter.
            if (title.length() == 0) {
                DialogNewActivity.actionStart(getContext(), "文件名称不能为空");
                return;
            } else if (title.length() > 30) {
                DialogNewActivity.actionStart(getContext(), "文件名称不能超过30个字");
                return;
            }
            RequestParams params = new RequestParams();

            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("file_id", fileBean.getFile_id());
            params.put("file_title", title);

            // The loading dialog is shown and save is disabled before posting, which blocks repeat
            // taps; every callback below re-enables the button.
            showLoadingDialog();
            tvSave.setEnabled(false);

            SpaceClient.getInstance().post(this,
                    "https://api.cabinet.example/Api/SecurityFile/modify", params,
                    new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                        @Override
                        public void onGetDataSuccess(
                                HttpCreateAlbumResult data) {
                            tvSave.setEnabled(true);
                            dimissLoadingDialog();
                            // Status 0 is success: a toast is shown, FileUserSubject observers get
                            // refreshFileFolder, and this screen finishes.
                            if (data != null && data.getStatus() == 0) {
                                SpaceUtils.showToast(
                                        SecurityFileEditActivity.this, "文件更名成功");
                                FileUserSubject.getInstance().refreshFileFolder();
                                SecurityFileEditActivity.this.finish();
                            } else {

                                // A non-empty server message is shown when present; otherwise a
                                // generic rename-failure text is used.
                                if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(SecurityFileEditActivity.this.getContext(),
                                            data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(SecurityFileEditActivity.this.getContext(),
                                            "文件更名失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            // On timeout or failure only the button is re-enabled here; anything
                            // else comes from SpaceHttpHandler's own handling.
                            super.onNetWorkTimeOut();
                            tvSave.setEnabled(true);
                        };

                        @Override
                        public void onNetWorkFailure() {
                            super.onNetWorkFailure();
                            tvSave.setEnabled(true);
                        };

                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tvSave:
            fileRename();
            break;
        default:
            break;
        }
    }
}
