/*
 * Asks the user whether to update to the version carried in the "data" intent extra and, on
 * confirmation, starts a download through UpdateManager. The confirm button and a granted storage
 * permission both send a message to the same handler, so the download starts from one place either
 * way. A failed download, the cancel button and the back key all finish the activity.
 */
package cc.xwg.space.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

/**
 * 更新对话框
 */
public class UpdateActivity extends BaseActivity implements UpdateManager.UploadFailListener {

    private UpdateBean data;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_popubwindow_left_right;
    }

    @Override
    protected void findViews() {
        // Read in findViews rather than initData because the message text depends on it; when the
        // extra is missing or its version is not positive, the content view keeps its layout text.
        data = (UpdateBean) getIntent().getSerializableExtra("data");

        TextView contentView = (TextView) findViewById(R.id.content);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("更新提示");
        if (null != data && data.getVersion() > 0) {
            String version = "" + data.getVersion();
            version = StringUtil.spraseVersion(version);
            contentView.setText("是否升级到" + version + "版本？");
        }
        Button leftBtn = (Button) findViewById(R.id.btnCancel);
        Button rightBtn = (Button) findViewById(R.id.btnOK);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads data when the message arrives, so data must already be set by
                // the time this button is pressed.
                handler.sendMessage(new Message());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Passes the bean's status as a string together with the download URL, and registers
            // this activity so that a failed download closes it.
            UpdateManager um = new UpdateManager(UpdateActivity.this, data.getStatus() + "", data.getUrl());
            um.setFailListener(UpdateActivity.this);
            um.showDownloadDialog();
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onFail() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 允许安装未知来源应用的设置页返回
                case 10003:
                    SpaceUtils.installApp(this);
                    break;

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 存储权限请求
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    handler.sendMessage(new Message());
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
