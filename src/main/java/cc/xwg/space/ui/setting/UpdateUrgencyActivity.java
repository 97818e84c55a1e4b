/*
 * Update prompt screen that shows the target version from the "data" UpdateBean extra and starts
 * the download when OK is tapped. The tap posts a message to a handler, which builds an
 * UpdateManager with this Activity as context, then shows its progress dialog. Back presses are
 * ignored, so the user can only go forward. When the install-permission settings screen returns
 * RESULT_OK for request code 10003, the app install is started again.
 */
package cc.xwg.space.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

public class UpdateUrgencyActivity extends BaseActivity implements UpdateManager.UploadFailListener {
    private UpdateBean data;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_popubwindow_ok;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null if the extra is missing; findViews then skips the version text.
        data = (UpdateBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findViews() {
        TextView content_tv = (TextView) findViewById(R.id.popubwindow_ok_content_tv);
        TextView title_tv = (TextView) findViewById(R.id.popubwindow_ok_title_tv);
        title_tv.setText("更新提示");
        if (data != null) {
            content_tv.setText("即将更新至" + StringUtil.spraseVersion("" + data.getVersion()) + "版本");
        }
        ((TextView) findViewById(R.id.popubwindow_ok_ok_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries no data; handleMessage reacts to any message in the same
                // way.
                handler.sendMessage(new Message());
            }
        });
    }

    @Override
    protected void setListener() {

    }

    // 点击确定后开始下载更新
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // 我们先自己初始化一个更新需要的管理器
            UpdateManager manager = new UpdateManager(UpdateUrgencyActivity.this, String.valueOf(data.getStatus()), data.getUrl());
            manager.setFailListener(UpdateUrgencyActivity.this);
            manager.showDownloadDialog();
        }
    };


    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFail() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for request code 10003 restarts the install; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10003://安装权限
                    SpaceUtils.installApp(this);
                    break;
            }
        }
    }

}
