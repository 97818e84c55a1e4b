/*
 * Lets the signed-in user view and edit a photographer profile made of a head image, a name and
 * two prices, all keyed by the logged-in uuid. initData first draws from infoBean, which is still
 * null, and then getInfo fetches the profile, stores it in infoBean and draws again. Price edits,
 * the name submission and head-image changes each post to the same modify-profile endpoint, and on
 * success they write the new value back into infoBean or close the screen. A head image comes from
 * the album or the camera, goes through ImageCutOut2Activity, and a path that returns under
 * request code 9999 is uploaded with FileUploadQiniuUtil before its URL is saved to the profile.
 * infoBean is the shared state that the edit paths read or update, and filePath links a camera
 * request to its result.
 */
package cc.xwg.space.ui.ccflash.set;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.PhotographerBean;
import cc.xwg.space.bean.PhotographerResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ICCFlashModifyPrice;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.listener.PhotoCameraListener;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.setting.ImageCutOut2Activity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.CircleImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * C CF闪管理设置
 */
public class CCFlashSetActvity extends PBaseActivity implements
        OnClickListener, ICCFlashModifyPrice, PhotoCameraListener {
    private CircleImageView ivHead;
    private EditText tv_name;
    private TextView tv_price1, tv_price2;
    /**
     * Holds only the file name of the camera shot (millis plus ".jpg"). takeCamera sets it, and
     * tackPhotoData2 resolves it back to a File through FileCache.getTakePhotoFile, so both must
     * use that same lookup.
     */
    private String filePath;
    private String str_index;
    private TextView tv_index;
    /**
     * The server's profile. It stays null until getInfo succeeds, and while it is null the price
     * clicks, the index dialog and complite do nothing.
     */
    private PhotographerBean infoBean;
    /**
     * Takes no extras, because the profile is fetched by the logged-in uuid rather than passed in.
     */
    public static void actionStart(Activity context) {
        context.startActivity(new Intent(context, CCFlashSetActvity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even though the name field is
        // editable and may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.actvity_ccflash_set;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_1288));
        ivHead = (CircleImageView) findViewById(R.id.ivSettingHead);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        tv_price2 = (TextView) findViewById(R.id.tv_price2);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.llDescription).setOnClickListener(this);
        findViewById(R.id.llPrice1).setOnClickListener(this);
        findViewById(R.id.llPrice2).setOnClickListener(this);
        findViewById(R.id.llSettingHead).setOnClickListener(this);
        findViewById(R.id.llCCFlash_index).setOnClickListener(this);
        tv_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the right title action only after the profile has loaded and the typed text
            // differs from the loaded name. When initViewData writes infoBean's name into the
            // field, this runs with equal text, so loading alone does not show the action. Once
            // shown, the action stays visible even if the text is changed back.
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (infoBean != null) {
                    if (!str.equals(infoBean.getName())) {
                        setTitleRightText("完成");
                    }
                }
            }
        });
        // The right title action submits the edited name through complite.
        setTitleRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                complite();
            }
        });
    }

    /**
     * infoBean is still null at this point, so initViewData leaves the layout as it is. The real
     * drawing happens when getInfo's reply calls initViewData again.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewData();
        getInfo();
    }

    /**
     * Redraws the views from infoBean after each load or edit. A price label is only rewritten for
     * a non-empty price, so an empty price keeps the label's current text. For example, a file
     * price of "20" is put into the str_space_1286_1 format string and shown in tv_price1.
     */
    protected void initViewData() {
        if (infoBean != null) {
            ImageLoader.getInstance().displayImage(infoBean.getFaceimg(),
                    ivHead);
            tv_name.setText(infoBean.getName());
            if (!StringUtil.isEmpty(infoBean.getSingle_file_price())) {
                String text = String.format(getString(R.string.str_space_1286_1), infoBean.getSingle_file_price());
                tv_price1.setText(text);
            }
            if (!StringUtil.isEmpty(infoBean.getSingle_album_price())) {
                String text = String.format(getString(R.string.str_space_1287_1), infoBean.getSingle_album_price());
                tv_price2.setText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows a fixed notice through DialogNewActivity saying the description feature is not
            // yet available.
            case R.id.llDescription:
                DialogNewActivity.actionStart(this, "暂未开通");
                break;
            case R.id.llPrice1:
                // The price popup is filled from infoBean, so it opens only after the profile has
                // loaded. Type 1 is the single-file price and type 2 is the album price, the same
                // codes modifyPrice uses.
                if (infoBean != null) {
                    showModifyPriceView(1, v);
                }
                break;
            case R.id.llPrice2:
                if (infoBean != null) {
                    showModifyPriceView(2, v);
                }
                break;
            // Opens the album/camera chooser with this activity as its PhotoCameraListener, so the
            // user's choice returns to photoClick or cameraClick.
            case R.id.llSettingHead:
                PopupWindowUtil.getInstance().initPhotoView(this,
                        findViewById(R.id.content), this);
                break;
            case R.id.llCCFlash_index:
                showCCFlashIndex();
                break;
            default:
                break;
        }
    }

    /**
     * Passes infoBean and the price type to the popup, and passes this activity both first and
     * last. The listener's no-argument okClick refetches the profile with getInfo, and its other
     * two callbacks do nothing.
     */
    private void showModifyPriceView(int type, View parent) {
        PopupWindowUtil.getInstance().initCCFlashModifyPriceView(this, parent,
                new OKListenter() {

                    @Override
                    public void okClick(String str) {

                    }

                    @Override
                    public void okClick() {
                        getInfo();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, this.infoBean, type, this);
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        // The request carries only the uuid of the logged-in user.
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        SpaceClient.getInstance().post(this,
                "https://api.space-app.example/Api24/Ccfs/get_photographer_profile", params,
                new SpaceHttpHandler<PhotographerResultBean>(this) {

                    @Override
                    public void onGetDataSuccess(PhotographerResultBean data) {
                        // Only a status of 0 with a non-null payload replaces infoBean and redraws
                        // the views. Any other reply keeps the previous profile and leaves the
                        // screen as it is.
                        if (data != null && data.getStatus() == 0 && data.getData() != null) {
                            infoBean = data.getData();
                            initViewData();
                        }
                    }
                });
    }

    /**
     * 修改电子版资料价格
     */
    @Override
    public void modifySignleFilePrice(String price) {
        // Code 1 makes modifyPrice send single_file_price.
        modifyPrice(1, price);
    }

    /**
     * 修改实体相册资料价格
     */
    @Override
    public void modifySignleAlbumPrice(String price) {
        // Code 2 makes modifyPrice send single_album_price.
        modifyPrice(2, price);
    }

    /**
     * 修改价格
     */
    private void modifyPrice(final int type, final String str_price) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        // The type picks which price field is sent. Any other value posts the uuid alone.
        switch (type) {
            case 1:
                params.add("single_file_price", str_price);
                break;
            case 2:
                params.add("single_album_price", str_price);
                break;
            default:
                break;
        }
        SpaceClient.getInstance().post(this,
                "https://api.space-app.example/Api24/Ccfs/modify_photographer_profile", params,
                new SpaceHttpHandler<PhotographerResultBean>(this) {

                    @Override
                    public void onGetDataSuccess(PhotographerResultBean data) {
                        // On status 0 the price string is stored in infoBean exactly as given and
                        // redrawn, so no refetch is needed. infoBean is used without a null check
                        // here; the price popup is only opened when it is non-null.
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(),
                                    "修改价格成功");
                            switch (type) {
                                case 1:
                                    infoBean.setSingle_file_price(str_price);
                                    initViewData();
                                    break;
                                case 2:
                                    infoBean.setSingle_album_price(str_price);
                                    initViewData();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // The server's own message is shown if it has one; otherwise a generic
                            // failure text appears, both through DialogNewActivity.
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(CCFlashSetActvity.this, data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CCFlashSetActvity.this, "修改价格失败");
                            }
                        }
                    }
                });
    }

    /**
     * 修改资料
     */
    private void modifyHeadImagName(final int type, final String str_data) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
                .getUuid());
        // Type 3 sends faceimg and type 4 sends name, the same codes that modify uses.
        switch (type) {
            case 3:
                params.add("faceimg", str_data);
                break;
            case 4:
                params.add("name", str_data);
                break;
            default:
                break;
        }
        SpaceClient.getInstance().post(this,
                "https://api.space-app.example/Api24/Ccfs/modify_photographer_profile", params,
                new SpaceHttpHandler<PhotographerResultBean>(this) {

                    @Override
                    public void onGetDataSuccess(PhotographerResultBean data) {
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(getApplicationContext(),
                                    "修改价格成功");
                            switch (type) {
                                case 1:
                                    infoBean.setName(str_data);
                                    initViewData();
                                    break;
                                case 2:
                                    infoBean.setFaceimg(str_data);
                                    initViewData();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(CCFlashSetActvity.this, data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CCFlashSetActvity.this, "修改价格失败");
                            }
                        }
                    }
                });
    }

    /**
     * 提交昵称修改
     */
    private void complite() {
        // Does nothing until the profile has loaded. The name is trimmed, so "  abc " is sent as
        // "abc", and an empty result is still sent.
        if (infoBean != null) {
            final String name = tv_name.getText().toString().trim();
            // The loading dialog opened here is closed by the handler on success, on network
            // failure and on timeout.
            showLoadingDialog();
            modify(4, name, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean data) {
                    dimissLoadingDialog();
                    if (data != null && data.getStatus() == 0) {
                        infoBean.setName(name);
                        SpaceUtils.showToast(getContext(), "修改昵称成功");
                        // After a successful name change, ChangeTabSubject's changeCCFlashIndex is
                        // called before the screen closes.
                        ChangeTabSubject.getInstance().changeCCFlashIndex();
                        finish();
                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), data.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "修改失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    dimissLoadingDialog();
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    dimissLoadingDialog();
                }
            });
        }
    }

    /**
     * Serves both the name path and the head-image path. Unlike modifyPrice, it leaves all reply
     * handling, including closing the loading dialog, to the handler the caller passes in. Type 3
     * sends faceimg, type 4 sends name, and any other value posts the uuid alone.
     */
    private void modify(final int type, final String str_data, final SpaceHttpHandler<BaseBean> handler) {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        switch (type) {
            case 3:
                params.add("faceimg", str_data);
                break;
            case 4:
                params.add("name", str_data);
                break;
            default:
                break;
        }
        SpaceClient.getInstance().post(getContext(), "https://api.space-app.example/Api24/Ccfs/modify_photographer_profile", params, handler);
    }

    /**
     * 相册
     */
    @Override
    public void photoClick() {
        // Closes the chooser popup first, then asks the album screen for a pick with clipping on.
        // Its result arrives in onActivityResult under request code 8888.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        startActivityForResult(new Intent(this, PhotoList2Activity.class)
                .putExtra("isClip", true), 8888);
    }

    /**
     * 拍照
     */
    @Override
    public void cameraClick() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // The camera permission is checked before storage. If either is missing,
        // PermissionTipsActivity opens instead of the camera, and the user must tap again once it
        // is granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
            PermissionTipsActivity.actionStart(this, 2, "");
            return;
        }
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        takeCamera();
    }

    private void takeCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The timestamped name keeps each shot distinct, for example "<millis>.jpg". Only the
            // name is stored, and FileCache maps it back to the same file when the result arrives.
            filePath = System.currentTimeMillis() + ".jpg";
            File file = new FileCache(this).getTakePhotoFile(filePath);
            Uri uri = Uri.fromFile(file);
            file.getPath();
            LogUtils.error("path:" + file.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // 设置FileProvider对应的Uri，授权给方法中声明的File路径
                Uri uriForFile = FileProvider.getUriForFile(this, "cc.xwg.space.fileProvider", file.getAbsoluteFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            }
            // Request code 91 sends the camera result to tackPhoto. Any exception, for example
            // from FileProvider, is only printed, so the camera simply does not open.
            startActivityForResult(intent, 91);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tackPhoto() {
        // Storage permission is checked again before the shot is read. If it is missing, it is
        // requested with code 15 and the photo is not processed here.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 15);
        } else {
            tackPhotoData2();
        }
    }

    private void tackPhotoData2() {
        try {
            // Nothing happens if filePath was never set by takeCamera.
            if (!StringUtil.isEmpty(filePath)) {
                File file = new FileCache(this).getTakePhotoFile(filePath);
                // The crop screen gets the path of the file that ImageUtils.checkBitmapDegree
                // returns, not the raw capture.
                ImageCutOut2Activity.actionStart(
                        this,
                        ImageUtils
                                .checkBitmapDegree(getApplicationContext(), file)
                                .getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so a cancelled camera, picker or other screen changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 91:
                    tackPhoto();
                    break;
                // The album pick returns its image in the "path" extra, which is passed on to the
                // crop screen.
                case 8888:
                    if (intent != null) {
                        String path = intent.getStringExtra("path");
                        if (!StringUtil.isEmpty(path)) {
                            ImageCutOut2Activity.actionStart(this, path);
                        }
                    }
                    break;
                // A path arriving under 9999 is first shown in ivHead from the local file, then
                // uploaded. A missing or non-existent file shows a toast asking for another image,
                // and no upload happens.
                case 9999:

                    if (intent != null) {
                        String path = intent.getStringExtra("path");
                        if (!StringUtil.isEmpty(path) && new File(path).exists()) {
                            ImageLoader.getInstance().displayImage("file://" + path, ivHead);
                            uploadHeadImage(path);
                        } else {
                            SpaceUtils.showToast(this, "图片选择失败，请重新选择一张头像图片");
                        }
                    }
                    break;
                // A result under request code 10005 closes this screen.
                case 10005:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 修改头像
     */
    private void uploadHeadImage(final String path) {
        showLoadingDialog();
        // The upload starts only when the uuid is non-empty.
        if (!StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getUuid())) {

            File file = new File(path);
            // The file is uploaded first, and only the upload's success callback saves a URL to
            // the profile. A failed upload therefore never touches the server record.
            FileUploadQiniuUtil.getInstance(this).uploadFile(file, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    // The URL saved to the server is the upload's base url followed by its key;
                    // for example, url "u/" and key "k" give "u/k".
                    String url = result.url + result.key;
                    modify(3, url, new SpaceHttpHandler<BaseBean>(getContext()) {
                        @Override
                        public void onGetDataSuccess(BaseBean data) {
                            dimissLoadingDialog();
                            if (data != null && data.getStatus() == 0) {
                                if (infoBean != null) {
                                    // infoBean is updated only if the profile has loaded. ivHead
                                    // already shows the local file from onActivityResult, so
                                    // nothing is redrawn here.
                                    infoBean.setFaceimg(result.url + result.hash);
                                }
                                SpaceUtils.showToast(getApplicationContext(), "头像修改成功");
                            } else {
                                if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getContext(), "头像修改失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            super.onNetWorkFailure();
                            dimissLoadingDialog();
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            super.onNetWorkTimeOut();
                            dimissLoadingDialog();
                        }
                    });
                }

                // A failed upload only closes the loading dialog; the local preview in ivHead
                // stays in place.
                @Override
                public void onError() {
                    dimissLoadingDialog();
                }
            }, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showCCFlashIndex() {
        // The index dialog opens only after the profile has loaded. It is built as a Dialog with
        // the ActionSheet2 style from popwindow_ccflash_set_index.
        if (infoBean != null) {
            final Dialog dialog = new Dialog(this, R.style.ActionSheet2);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popwindow_ccflash_set_index, null);
            final CheckBox cbYes = (CheckBox) view.findViewById(R.id.cbYes);
            final CheckBox cbNo = (CheckBox) view.findViewById(R.id.cbNo);
            //添加监听
            cbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                              @Override
                              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                  // Any change to the Yes checkbox closes the dialog 100 ms later
                                  // through the activity's WeakRefHandler, whichever state it ends
                                  // in.
                                  handler.postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          dialog.dismiss();
                                      }
                                  }, 100);
                              }
                          });
            cbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            dialog.setContentView(view);
            dialog.show();
        }
    }

    private void saveCCFlashIndex() {
    }

    /**
     * Runs the delayed dismiss posted by the index dialog; handleindex adds nothing to the base
     * class's handling.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleindex(Message msg) {
            super.handleindex(msg);
        }
    };

}
