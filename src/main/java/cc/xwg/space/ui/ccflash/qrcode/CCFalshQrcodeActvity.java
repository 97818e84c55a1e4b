/*
 * Shows the logged-in user's photographer QR-code card. Setup posts the user's uuid to a profile
 * endpoint, and a successful reply stores the profile, then loads its QR image and name into the
 * views. The loaded bitmap is kept in a field, so saving to the gallery by long press or through
 * the popup's save item works only once that image has arrived. Save results go through a handler
 * that shows a dialog or a toast.
 */
package cc.xwg.space.ui.ccflash.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.PhotographerBean;
import cc.xwg.space.bean.PhotographerResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 类描述：闪客二维码名片主页界面
 */

public class CCFalshQrcodeActvity extends PBaseActivity implements View.OnClickListener {

    private ImageView imageview2;
    private TextView tv_name;

    /**
     * Set only from onLoadingComplete with a non-null bitmap, so it stays null until the QR image
     * loads and both save paths do nothing before then.
     */
    private Bitmap bitmap;
    /**
     * Stays null until the profile request returns status 0 with data, which is why every reader
     * checks it for null first.
     */
    private PhotographerBean infoBean;

    /**
     * No extras are passed; the page builds everything from the current login info.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, CCFalshQrcodeActvity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.actvity_ccfalsh_qrcode;
    }

    @Override
    protected void findViews() {
        findTitleView();
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    protected void setListener() {
        // The popup opened from this icon is given this activity as its listener, so the popup's
        // save and share items also land in onClick.
        ivRight.setOnClickListener(this);

        imageview2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    // A long press before the image has loaded is ignored.
                    if(bitmap != null) {
                        downloadQrCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_1242));

        Drawable rightdrawable = getResources().getDrawable(R.drawable.icon_detail_more_11);
        // Bounds come from the drawable's minimum width and height.
        rightdrawable.setBounds(0, 0, rightdrawable.getMinimumWidth(), rightdrawable.getMinimumHeight());
        ivRight.setImageDrawable(rightdrawable);
        // 0 is the value of View.VISIBLE.
        this.ivRight.setVisibility(0);
        // setPadding takes raw pixels, not dp.
        ivRight.setPadding(40, 30, 0, 30);

        // Views are filled in only after this request succeeds, from its callback.
        getInfoRequest();
    }

    private void initViewData() {
        // The QR and name blocks are checked separately, so a profile without a QR url still shows
        // the name.
        if(infoBean != null && !StringUtil.isEmpty(infoBean.getQrcode_url())) {
            String url2 = infoBean.getQrcode_url();
            LogUtils.error("url2:" + url2);
            ImageLoader.getInstance().displayImage(url2, imageview2, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // A null bitmap never overwrites an earlier one.
                    if(bitmap != null) {
                        CCFalshQrcodeActvity.this.bitmap = bitmap;
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        if(infoBean != null && !StringUtil.isEmpty(infoBean.getName())) {
            // The profile name is inserted into the formatted resource string.
            String string1 = String.format(getString(R.string.str_space_1260), infoBean.getName()) ;
            tv_name.setText(string1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRight://右上更多图标
                // The popup's tv_download_qrcode and tv_share_qrcode items call back into this
                // same method.
                PopupWindowUtil.getInstance().showPhotoQrcodePop(this, ivRight, this);
                break;
            case R.id.tv_download_qrcode: //保存图片
                PopupWindowUtil.getInstance().dismissPopuWindow();
                // The popup closes first; with no bitmap loaded yet the save silently does
                // nothing.
                downloadQrCode();
                break;
            case R.id.tv_share_qrcode: //分享图片
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (infoBean != null && !StringUtil.isEmpty(infoBean.getQrcode_url())) {
                    // Sharing passes the QR url rather than the bitmap, so it does not wait for
                    // the image to load.
                    SpaceUtils.gotoShareQCodeView(this, infoBean.getQrcode_url());
                }
                break;
        }
    }


    /**
     * Codes 10003 and 10001 each show a single-button dialog whose text comes from a string
     * resource and ignore msg.obj. Code 10002 shows msg.obj as a toast.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10003://保存二维码成功
                    try {
                        String str = (String) msg.obj;
                        final String content = getString(R.string.str_space_600);
                        new CommonDialogNew2.Builder(CCFalshQrcodeActvity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(content)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10001:
                    try {
                        String str = (String) msg.obj;
                        final String content = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(CCFalshQrcodeActvity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(content)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    // msg.obj must be a String here; unlike the dialog branches, this cast is not
                    // wrapped in a try.
                    String str = (String) msg.obj;
                    SpaceUtils.showToast(CCFalshQrcodeActvity.this, str);
                    break;
            }
        }
    };

    private void getInfoRequest() {
        RequestParams params = new RequestParams();
        // Assumes login info is present; the uuid is the only request parameter.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        params.add("uuid", uuid);

        final String getUrl = "https://api.example/Api24/Ccfs/get_photographer_profile";
        SpaceClient.getInstance().post(this, getUrl, params, new SpaceHttpHandler<PhotographerResultBean>(this) {
            @Override
            public void onGetDataSuccess(PhotographerResultBean listBean) {
                // Only status 0 with non-null data counts as success; any other reply leaves
                // infoBean and the views unchanged.
                if (listBean != null && listBean.getStatus() == 0 && listBean.getData() != null) {
                    infoBean = listBean.getData();
                    initViewData();
                }
            }
        });
    }

    private void downloadQrCode() {
        try {
            if (bitmap != null) {
                // The file name is the DateUtil.getDate() string followed by "_QRCODE.jpg".
                Uri uri = SpaceUtils.saveImageToGallery(CCFalshQrcodeActvity.this, bitmap, DateUtil.getDate() + "_QRCODE.jpg");
                if (uri != null) {
                    // Asks the media scanner to index the saved file so it appears in the gallery.
                    CCFalshQrcodeActvity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    // The text passed here is not shown; the 10003 branch displays its own
                    // resource string.
                    handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
                } else {
                    // A null uri means the save failed, and the failure is shown through
                    // DialogNewActivity instead of the handler.
                    DialogNewActivity.actionStart(CCFalshQrcodeActvity.this, "下载二维码失败");
                }
            }
        } catch (Exception e) {
            // Any exception during saving is only printed; the user sees no message.
            e.printStackTrace();
        }
    }
}
