package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.CollectionShareResultBean;
import cc.xwg.space.bean.WebchatShareBean;
import cc.xwg.space.http.ConstantsUrl;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ShareDataObserver;
import cc.xwg.space.observer.ShareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 资源包的微信发送（小程序跳转码、小程序二维码）。
 * 与社群包的同名界面同一套：取 share_info 后显示小程序跳转码和小程序二维码，可预览发送、
 * 转发到微信、复制小程序信息、下载透明二维码；分享成功（ShareUserSubject）后关闭。
 */
public class ResourcesWebChatSend2Activity extends PBaseActivity implements View.OnClickListener, ShareDataObserver, DownloadFileManager.DownloadFileListener {

    private EditText etInput01;
    private TextView tv_name, tv_code, tv_path, tv_send_1, tv_send_2, tv_copy_3, tv_download_2;
    private ImageView imageview1, imageview2;
    private TextView tvUpload2;
    private CheckBox radioButton1, radioButton2;

    private ResourcesBean resourcesBean;
    private WebchatShareBean shareBean;
    private LoadingDialog loadingDialog;

    public static void actionStart(Activity context, ResourcesBean resourcesBean) {
        context.startActivity(new Intent(context, ResourcesWebChatSend2Activity.class).putExtra("resources_bean", resourcesBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_resources_webchat_send2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_copy_3 = (TextView) findViewById(R.id.tv_copy_3);
        tv_download_2 = (TextView) findViewById(R.id.tv_download_2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_path = (TextView) findViewById(R.id.tv_path);
        tv_send_2 = (TextView) findViewById(R.id.tv_send_2);
        tv_send_1 = (TextView) findViewById(R.id.tv_send_1);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
        radioButton2 = (CheckBox) findViewById(R.id.radioButton2);
        imageview1 = (ImageView) findViewById(R.id.imageview1);
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
    }

    @Override
    protected void setListener() {
        ShareUserSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);
        tv_send_1.setOnClickListener(this);
        tv_send_2.setOnClickListener(this);
        tv_download_2.setOnClickListener(this);
        tv_copy_3.setOnClickListener(this);
        // 两个勾选框互斥，可同时不选
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton2.setChecked(false);
                }
            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton1.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_str_space_656));
        resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resources_bean");
        initViewData();
        getShareInfoRequest();
    }

    // 获取分享信息
    private void getShareInfoRequest() {
        if (resourcesBean == null || StringUtil.isEmpty(resourcesBean.getResource_package_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("resource_package_id", resourcesBean.getResource_package_id());
        SpaceClient.getInstance().post(this, ConstantsUrl.RESOURCEPACKAGE_SHARE_INFO_URL, params, new SpaceHttpHandler<CollectionShareResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(CollectionShareResultBean result) {
                if (result != null && result.getStatus() == 0) {
                    shareBean = result.data;
                    initViewData();
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    SpaceUtils.showToast(getContext(), result.getMessage());
                } else {
                    SpaceUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    private void initViewData() {
        if (resourcesBean == null) {
            return;
        }
        etInput01.setEnabled(false);
        if (!StringUtil.isEmpty(resourcesBean.getName())) {
            etInput01.setText(resourcesBean.getName());
        }
        if (shareBean == null) {
            return;
        }
        if (!StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
            tv_send_1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shareBean.getMp_example_image_url(), imageview1);
        }
        if (!StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
            tv_send_2.setVisibility(View.VISIBLE);
            tv_download_2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shareBean.getHyaline_qrcode_url(), imageview2);
        }
        if (shareBean.getMp() != null) {
            tv_copy_3.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(shareBean.getMp().getName())) {
                tv_name.setText(shareBean.getMp().getName());
            }
            if (!StringUtil.isEmpty(shareBean.getMp().getAppid())) {
                tv_code.setText(shareBean.getMp().getAppid());
            }
            if (!StringUtil.isEmpty(shareBean.getMp().getPath())) {
                tv_path.setText(shareBean.getMp().getPath());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_copy_3) {// 复制信息
            copyData();
        } else if (id == R.id.tv_download_2) {// 下载小程序二维码（透明）
            downloadImage();
        } else if (id == R.id.tv_send_1) {// 预览发送给好友(小程序跳转码)
            sendProject();
        } else if (id == R.id.tv_send_2) {// 预览发送给好友(小程序二维码)
            sendQCode();
        } else if (id == R.id.tvUpload2) {// 使用微信-转发好友或朋友圈
            if (radioButton1.isChecked()) {
                sendProject();
            } else if (radioButton2.isChecked()) {
                sendQCode();
            } else {
                DialogNewActivity.actionStart(getContext(), "请选择微信分享方式");
            }
        }
    }

    private void sendProject() {
        if (shareBean != null && !StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
            if (shareBean.getMp() != null) {
                shareBean.getMp().setType(1);
            }
            SpaceUtils.gotoShareProjectView(this, shareBean.getMp_example_image_url(), shareBean, shareBean.getMp());
        }
    }

    private void sendQCode() {
        if (shareBean != null && !StringUtil.isEmpty(shareBean.getQrcode_url())) {
            SpaceUtils.gotoShareQCodeView(this, shareBean.getQrcode_url());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUserSubject.getInstance().unregisterDataSubject(this);
    }

    // 点击分享成功关闭页面
    @Override
    public void shareSuccess() {
        finish();
    }

    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
            if (msg.what == 10001) {// 下载成功
                DialogNewActivity.actionStart(getContext(), getString(R.string.str_space_602));
            } else if (msg.what == 10002) {
                SpaceUtils.showToast(getContext(), (String) msg.obj);
            }
        }
    };

    // 下载二维码图片
    private void downloadImage() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (shareBean == null || StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.loadingSoft();
        DownloadFileManager.getInstance().downloadImage(this, shareBean.getHyaline_qrcode_url(), "", this);
    }

    // 复制
    private void copyData() {
        if (shareBean == null || shareBean.getMp() == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtil.isEmpty(shareBean.getMp().getName())) {
            stringBuilder.append(String.format(getString(R.string.str_space_849), shareBean.getMp().getName())).append("\n\n");
        }
        if (!StringUtil.isEmpty(shareBean.getMp().getAppid())) {
            stringBuilder.append(String.format(getString(R.string.str_space_850), shareBean.getMp().getAppid())).append("\n\n");
        }
        if (!StringUtil.isEmpty(shareBean.getMp().getPath())) {
            stringBuilder.append(String.format(getString(R.string.str_space_851), shareBean.getMp().getPath())).append("\n\n");
        }
        SpaceUtils.copyContent(this, stringBuilder.toString());
    }

    @Override
    public void downloadSuccess(String s, boolean b) {
        handler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void downloadFailed(String s, int i, boolean b) {
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }
}
