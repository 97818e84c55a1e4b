/*
 * Shows the mini program share options for one community package: the package name, an example
 * jump image, a transparent QR code, and the mini program's name, app id and path. initData reads
 * the package from the intent, fills in what it can, then posts the share info request. On success
 * the returned WebchatShareBean is stored in shareBean, and initViewData runs again to reveal the
 * buttons for whichever fields arrived. Clicks share, copy or download from shareBean. Download
 * results come back through DownloadFileManager callbacks that post messages to the handler, and
 * registration with ShareUserSubject lets a completed share close the screen.
 */
package cc.xwg.space.ui.communicate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.CommunicateShareResultBean;
import cc.xwg.space.bean.WebchatShareBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.ShareDataObserver;
import cc.xwg.space.observer.ShareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 小程序跳转码
public class CommunicateWebChatSend2Activity extends PBaseActivity implements View.OnClickListener, ShareDataObserver, DownloadFileManager.DownloadFileListener {

    /**
     * Shows the package name only; initViewData disables it, so it is never edited here.
     */
    private EditText etInput01;
    private TextView tv_name, tv_code, tv_path, tv_send_1, tv_send_2, tv_copy_3, tv_download_2;
    /**
     * Read from the "communicate_bean" extra in initData. If it is null, sharedPackage returns
     * null, so neither the request nor the view filling runs.
     */
    private CommunicateBean communicateBean;
    private ImageView imageview1, imageview2;
    private TextView tvUpload2;
    /**
     * Two checkboxes used as a choice between sharing the jump image (radioButton1) and the QR
     * code (radioButton2). setListener keeps at most one checked, but both can be unchecked.
     */
    private CheckBox radioButton1, radioButton2;

    /**
     * Null until the share info request succeeds. The send and download paths check for null
     * before using it, while copyData expects it to be set.
     */
    private WebchatShareBean shareBean;
    /**
     * Created on the first download and reused afterwards; the handler dismisses it on both
     * success and failure.
     */
    private LoadingDialog loadingDialog;

    /**
     * The extra key must match the one initData reads back.
     */
    public static void actionStart(Context context, CommunicateBean communicateBean) {
        context.startActivity(new Intent(context, CommunicateWebChatSend2Activity.class).putExtra("communicate_bean", communicateBean));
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

        // Paired with the unregister in onDestroy; while registered, shareSuccess can finish this
        // screen.
        ShareUserSubject.getInstance().registerDataSubject(this);

        tvUpload2.setOnClickListener(this);
        tv_send_1.setOnClickListener(this);
        tv_send_2.setOnClickListener(this);
        tv_download_2.setOnClickListener(this);
        tv_copy_3.setOnClickListener(this);

        // Checking one box unchecks the other. Unchecking does nothing else, so both can end up
        // cleared, and tvUpload2 then asks the user to pick a method.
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

        // Must be set before initViewData, which relies on it through sharedPackage and
        // packageName.
        communicateBean = (CommunicateBean) getIntent().getSerializableExtra("communicate_bean");
        // The first pass shows only the package name because shareBean is still null; the request
        // callback repeats it with the full data.
        initViewData();
        getShareInfoRequest();
    }

    // 获取分享信息
    private void getShareInfoRequest() {
        RequestParams params = new RequestParams();
        // The ternary short-circuits, so shareInfoUrl, which reads the package id, is only called
        // when a package exists. A null url, from no package or an empty id, skips the request
        // entirely.
        String url = sharedPackage() == null ? null : shareInfoUrl(params);
        if (url == null) {
            return;
        }
        // Every request carries the logged-in user's uuid alongside the package id that
        // shareInfoUrl put in.
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        SpaceClient.getInstance().post(this, url, params, new SpaceHttpHandler<CommunicateShareResultBean>(CommunicateWebChatSend2Activity.this, true) {
            @Override
            public void onGetDataSuccess(CommunicateShareResultBean result) {

                // Status 0 is treated as success. Otherwise the server's message is shown if it
                // has one, else a generic failure toast, and shareBean is left unchanged.
                if (result != null && result.getStatus() == 0) {
                    shareBean = result.data;
                    initViewData();
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    SpaceUtils.showToast(CommunicateWebChatSend2Activity.this.getContext(), result.getMessage());
                } else {
                    SpaceUtils.showToast(CommunicateWebChatSend2Activity.this.getContext(), "获取数据失败");
                }
            }

            // The timeout and failure overrides only call super and add nothing of their own.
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

    /**
     * 所分享的包：这里是社群包。资源包、包裹、采集的同名界面沿用本界面，改写它与 packageName、shareInfoUrl。
     */
    protected Object sharedPackage() {
        return communicateBean;
    }

    /**
     * Only called from initViewData after sharedPackage was found non-null, so communicateBean is
     * set here.
     */
    protected String packageName() {
        return communicateBean.getName();
    }

    // 把包 id 放进 params，返回 share_info 的地址；没有包 id 时返回 null
    protected String shareInfoUrl(RequestParams params) {
        // The id goes into params before the empty check, so params holds it even when null is
        // returned; the request is skipped in that case anyway.
        params.put("community_package_id", communicateBean.getCommunity_package_id());
        return StringUtil.isEmpty(communicateBean.getCommunity_package_id()) ? null : "https://i.space-share.example/Api24/CommunityPackage/share_info";
    }

    private void initViewData() {

        if (sharedPackage() != null) {

            // Keeps the displayed name read-only whenever a package is shown.
            etInput01.setEnabled(false);

            if (!StringUtil.isEmpty(packageName())) {
                etInput01.setText(packageName());
            }

            // Each block below makes its buttons visible only when its field is non-empty. Nothing
            // hides them again, so a second pass can only add.
            if (shareBean != null) {

                if (!StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
                    tv_send_1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(shareBean.getMp_example_image_url(), imageview1, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                try {
                                    // Scales the example image to a fixed 426-pixel width while
                                    // keeping its aspect ratio. A 852x600 bitmap gives 426/852 =
                                    // 0.5 and a height of 0.5 * 600 = 300. Dividing by a float
                                    // keeps the fraction until the final cast.
                                    int width = 426;

                                    float f = bitmap.getWidth();
                                    float f1 = width / f;

                                    float f2 = bitmap.getHeight();

                                    int i = (int) (f1 * f2);

                                    ViewGroup.LayoutParams layoutParams = imageview1.getLayoutParams();
                                    layoutParams.width = width;
                                    layoutParams.height = i;

                                    imageview1.setLayoutParams(layoutParams);
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                if (!StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
                    tv_send_2.setVisibility(View.VISIBLE);
                    tv_download_2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(shareBean.getHyaline_qrcode_url(), imageview2, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                // Same scaling at a 434-pixel width; a square 868x868 bitmap
                                // becomes 434x434. Unlike the first listener, this one has no try
                                // block.
                                int width = 434;

                                float f = bitmap.getWidth();
                                float f1 = width / f;

                                float f2 = bitmap.getHeight();

                                int i = (int) (f1 * f2);

                                ViewGroup.LayoutParams layoutParams = imageview2.getLayoutParams();
                                layoutParams.width = width;
                                layoutParams.height = i;

                                imageview2.setLayoutParams(layoutParams);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                // The copy button appears whenever mp exists, even if all three fields are empty.
                // Each text view keeps its layout default when its field is empty.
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
            // Same action as tvUpload2 with radioButton1 checked. The type is set to 1 on the mp
            // object itself before it is passed on, so the change stays in shareBean.
            if (shareBean != null && !StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
                if (shareBean.getMp() != null) {
                    shareBean.getMp().setType(1);
                }
                SpaceUtils.gotoShareProjectView(CommunicateWebChatSend2Activity.this, shareBean.getMp_example_image_url(), shareBean, shareBean.getMp());
            }

        } else if (id == R.id.tv_send_2) {// 预览发送给好友(小程序二维码)
            // Shares qrcode_url, not the hyaline url that is displayed and downloaded.
            if (shareBean != null && !StringUtil.isEmpty(shareBean.getQrcode_url())) {
                SpaceUtils.gotoShareQCodeView(CommunicateWebChatSend2Activity.this, shareBean.getQrcode_url());
            }

        } else if (id == R.id.tvUpload2) {// 使用微信-转发好友或朋友圈
            if (radioButton1.isChecked()) {
                if (shareBean != null && !StringUtil.isEmpty(shareBean.getMp_example_image_url())) {
                    if (shareBean.getMp() != null) {
                        shareBean.getMp().setType(1);
                    }
                    SpaceUtils.gotoShareProjectView(CommunicateWebChatSend2Activity.this, shareBean.getMp_example_image_url(), shareBean, shareBean.getMp());
                }
            } else if (radioButton2.isChecked()) {
                if (shareBean != null && !StringUtil.isEmpty(shareBean.getQrcode_url())) {
                    SpaceUtils.gotoShareQCodeView(CommunicateWebChatSend2Activity.this, shareBean.getQrcode_url());
                }
            } else {
                // Reached only when neither box is checked.
                DialogNewActivity.actionStart(getContext(), "请选择微信分享方式");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this no more shareSuccess calls reach the destroyed activity.
        ShareUserSubject.getInstance().unregisterDataSubject(this);
    }

    // 点击分享成功关闭页面
    @Override
    public void shareSuccess() {
        CommunicateWebChatSend2Activity.this.finish();
    }

    /**
     * Receives the download outcomes as messages: 10001 from downloadSuccess, and 10002 from
     * downloadFailed with the error text in obj.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 10001: // 下载成功
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog();
                        }
                        // Also closes any PopupWindowUtil popup before showing a single-button
                        // dialog whose confirm listener does nothing extra.
                        PopupWindowUtil.getInstance().dismissPopuWindow();

                        String path = (String) msg.obj;
                        String msg01 = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(CommunicateWebChatSend2Activity.this).setTitle(getString(R.string.str_space_81)).setContent(msg01).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10002:

                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    // The string that downloadFailed put in obj.
                    String msg02 = (String) msg.obj;
                    SpaceUtils.showToast(CommunicateWebChatSend2Activity.this, msg02);
                    break;

            }
        }
    };

    // 下载二维码图片
    private void downloadImage() {

        // Permission is checked first: without storage write permission the tips screen opens and
        // no download starts, even when shareBean is ready.
        if (!PermissionUtils.isGranted(CommunicateWebChatSend2Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionTipsActivity.actionStart(CommunicateWebChatSend2Activity.this, 3, "");
            return;
        }

        if (shareBean == null || StringUtil.isEmpty(shareBean.getHyaline_qrcode_url())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(CommunicateWebChatSend2Activity.this);
        }
        loadingDialog.loadingSoft();
        // Downloads the hyaline QR image, and this activity receives the outcome through
        // downloadSuccess or downloadFailed.
        DownloadFileManager.getInstance().downloadImage(CommunicateWebChatSend2Activity.this, shareBean.getHyaline_qrcode_url(), "", CommunicateWebChatSend2Activity.this);
    }

    // 复制
    private void copyData() {
        // Builds clipboard text from up to three formatted lines, each followed by a blank line,
        // skipping empty fields. With only name and path set, the text is the formatted name,
        // "\n\n", the formatted path, "\n\n". If mp is null, nothing is copied.
        if (shareBean.getMp() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!StringUtil.isEmpty(shareBean.getMp().getName())) {
                String name = String.format(getString(R.string.str_space_849), shareBean.getMp().getName());
                stringBuilder.append(name);
                stringBuilder.append("\n\n");
            }
            if (!StringUtil.isEmpty(shareBean.getMp().getAppid())) {
                String appid = String.format(getString(R.string.str_space_850), shareBean.getMp().getAppid());
                stringBuilder.append(appid);
                stringBuilder.append("\n\n");
            }
            if (!StringUtil.isEmpty(shareBean.getMp().getPath())) {
                String path = String.format(getString(R.string.str_space_851), shareBean.getMp().getPath());
                stringBuilder.append(path);
                stringBuilder.append("\n\n");
            }

            SpaceUtils.copyContent(CommunicateWebChatSend2Activity.this, stringBuilder.toString());
        }
    }

    @Override
    public void downloadSuccess(String s, boolean b) {
        // The callback's arguments are not forwarded; the message code alone drives the dialog and
        // the loading cleanup.
        handler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void downloadFailed(String s, int i, boolean b) {
        // A fixed failure text is sent as obj, and the callback's own arguments are discarded.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

}
