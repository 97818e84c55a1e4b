/*
 * Shows and edits one friend entry passed in through the "friendInfo" intent extra. initData fills
 * the title and detail views, and click listeners open the invite screen, the name, mobile or
 * password editor, or a removal confirmation. Changing the head image is a chain of calls: a popup
 * offers gallery or camera (request 8888), the chosen path goes to a crop screen (request 9999),
 * and the cropped file is shown, uploaded, and its address posted to the server. The activity
 * registers with the shared HandleFriendSubject in initData and unregisters in onDestroy. Edits
 * made on other screens come back through modifyFriendSuccess, which updates both the views and
 * the held friendInfo.
 */
package cc.xwg.space.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FriendInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.PhotoCameraListener;
import cc.xwg.space.observer.HandleFriendObserver;
import cc.xwg.space.observer.HandleFriendSubject;
import cc.xwg.space.ui.setting.ImageCutOut2Activity;
import cc.xwg.space.ui.publish.album.PhotoListActivity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置亲友
 */
public class SetFriendActivity extends BaseActivity implements PhotoCameraListener, HandleFriendObserver {

    protected TextView tvTitleBack;//标题左侧显示用户名文本
    protected TextView tvTitleCenter;//标题中部显示文本
    private TextView tvTitleRight;//标题右侧菜单按钮
    private TextView friendInvite, friendUnbind;//邀请亲友，删除亲友
    private ImageView friend_head_icon;//头像
    private TextView set_friend_name, set_friend_mobile, set_friend_password;//名称，手机号，密码
    private TextView friend_visit_count, friend_comment_count, friend_praise_count, friend_latest_visit;
    private View llSettingHead, llSettingName, llSettingMobile, llSettingPassword;
    /**
     * Position read from the "item" extra, 0 if absent; it is handed unchanged to
     * HandleFriendSubject.deleteSuccess after a successful removal.
     */
    private int item;
    /**
     * Every click listener reads this object when it fires, not when it is attached, so values
     * changed by modifyFriendSuccess reach later invite texts and editor launches.
     */
    private FriendInfo friendInfo;//点击进入详情的传入对象

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_set_friend;
    }

    @Override
    protected void findViews() {
        findTitleView();
        friendInvite = (TextView) findViewById(R.id.friend_invite);
        friendUnbind = (TextView) findViewById(R.id.friend_unbind);
        friend_head_icon = (ImageView) findViewById(R.id.friend_head_icon);
        set_friend_name = (TextView) findViewById(R.id.set_friend_name);
        set_friend_mobile = (TextView) findViewById(R.id.set_friend_mobile);
        set_friend_password = (TextView) findViewById(R.id.set_friend_password);
        friend_visit_count = (TextView) findViewById(R.id.friend_visit_count);
        friend_comment_count = (TextView) findViewById(R.id.friend_comment_count);
        friend_praise_count = (TextView) findViewById(R.id.friend_praise_count);
        friend_latest_visit = (TextView) findViewById(R.id.friend_latest_visit);
        llSettingHead = findViewById(R.id.llSettingHead);
        llSettingName = findViewById(R.id.llSettingName);
        llSettingMobile = findViewById(R.id.llSettingMobile);
        llSettingPassword = findViewById(R.id.llSettingPassword);
    }

    @Override
    protected void setListener() {
        friendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetFriendActivity.this, InviteMessageActivity.class);
                // The invite text comes from getContent, and the friend's mobile is passed
                // separately as "mobile".
                intent.putExtra("message", getContent(friendInfo));
                intent.putExtra("mobile", friendInfo.getMobile());
                startActivity(intent);
            }
        });
        friendUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is not requested here; only the dialog's confirm action runs
                // unbindListener.
                new CommonDialog.Builder(SetFriendActivity.this)
                        .setContent("确定删除此亲友吗")
                        .setOnConfirmListener(unbindListener)
                        .create()
                        .show();
            }
        });
        llSettingHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed as the PhotoCameraListener, so the popup's choice comes
                // back through photoClick or cameraClick.
                PopupWindowUtil.getInstance().initPhotoView(SetFriendActivity.this, findViewById(R.id.content), SetFriendActivity.this);
            }
        });
        llSettingName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three editor launches differ only in "type". Each passes the current name,
                // mobile, password and friend_ccid.
                Intent intent = new Intent(SetFriendActivity.this, ModifyFriendActivity.class);
                intent.putExtra("type", "name");
                intent.putExtra("name", friendInfo.getDetail());
                intent.putExtra("mobile", friendInfo.getMobile());
                intent.putExtra("password", friendInfo.getCode());
                intent.putExtra("ccid", friendInfo.getFriend_ccid());
                startActivity(intent);
            }
        });
        llSettingMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetFriendActivity.this, ModifyFriendActivity.class);
                intent.putExtra("type", "mobile");
                intent.putExtra("name", friendInfo.getDetail());
                intent.putExtra("mobile", friendInfo.getMobile());
                intent.putExtra("password", friendInfo.getCode());
                intent.putExtra("ccid", friendInfo.getFriend_ccid());
                startActivity(intent);
            }
        });
        llSettingPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetFriendActivity.this, ModifyFriendActivity.class);
                intent.putExtra("type", "password");
                intent.putExtra("name", friendInfo.getDetail());
                intent.putExtra("mobile", friendInfo.getMobile());
                intent.putExtra("password", friendInfo.getCode());
                intent.putExtra("ccid", friendInfo.getFriend_ccid());
                startActivity(intent);
            }
        });
    }

    /**
     * Created lazily by showLoadingDialog and reused for later uploads.
     */
    private LoadingDialog dialog = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering before any editor can be opened means their results reach
        // modifyFriendSuccess; this pairs with unRegister in onDestroy.
        HandleFriendSubject.getInstance().register(this);
        friendInfo = (FriendInfo) getIntent().getSerializableExtra("friendInfo");
        item = getIntent().getIntExtra("item", 0);
        // The "friendInfo" extra is required and getLog() must not return null, since every line
        // below dereferences them.
        tvTitleBack.setText(friendInfo.getDetail());
        ImageLoader.getInstance().displayImage(friendInfo.getFaceimg(), friend_head_icon);
        set_friend_name.setText(friendInfo.getDetail());
        set_friend_mobile.setText(friendInfo.getMobile());
        set_friend_password.setText(friendInfo.getCode());
        friend_visit_count.setText(friendInfo.getLog().getLogin_num());
        friend_comment_count.setText(friendInfo.getLog().getComment_num());
        friend_praise_count.setText(friendInfo.getLog().getLike_num());
        friend_latest_visit.setText(friendInfo.getLog().getLogin_time());
    }

    /**
     * 确认删除亲友后的操作
     */
    private View.OnClickListener unbindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The removal request sends the logged-in user's uuid and the friend's ccid. Status 1
            // notifies the subject with item and closes the screen; any other status shows the
            // server's message.
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            String ccid = friendInfo.getFriend_ccid();
            SpaceHttpRequest.getInstance().removeFriend2(SetFriendActivity.this.getApplicationContext(), uuid, ccid, new SpaceHttpHandler<BaseBean>(SetFriendActivity.this, true) {

                @Override
                public void onGetDataSuccess(BaseBean data) {

                    if (data.getStatus() == 1) {
                        SpaceUtils.showToast(getApplicationContext(), "删除亲友成功");
                        // The subject is told before finish(), so observers learn of the deletion
                        // while this activity is still registered.
                        HandleFriendSubject.getInstance().deleteSuccess(item);
                        finish();
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), data.getMessage());
                    }
                }
            });
        }
    };

    /**
     * 邀请亲友
     */
    private void inviteByMobile(String mobile) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        // Sends an invite request for the given mobile; status 1 shows a toast and closes the
        // screen, and any other status shows the server's message.
        SpaceHttpRequest.getInstance().smsSend(getApplicationContext(), uuid, mobile, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean data) {
                if (data.getStatus() == 1) {
                    SpaceUtils.showToast(getApplicationContext(), "发送邀请成功");
                    finish();
                } else {
                    SpaceUtils.showToast(getApplicationContext(), data.getMessage());
                }
            }
        });
    }

    /**
     * 邀请好友信息
     *
     * @param friendInfo
     */
    private String getContent(FriendInfo friendInfo) {
        // Concatenates the logged-in user's name, a link ending in that user's own ccid, and the
        // friend's login mobile and access code. For example, name "Li", ccid "7", mobile "m" and
        // code "c" give "Li邀请您… /u/7 登录名:m 访问密码:c".
        String content = SpaceApplication.getInstance().getLoginInfo().getName() + "邀请您到TA的云端个人空间。链接:http://i.space.example/u/"
                + SpaceApplication.getInstance().getLoginInfo().getCcid() + " 登录名:" + friendInfo.getMobile()
                + " 访问密码:" + friendInfo.getCode();
        return content;
    }

    /**
     * 寻找title相关视图
     */
    private void findTitleView() {
        tvTitleBack = (TextView) findViewById(R.id.tvBack);
        tvTitleCenter = (TextView) findViewById(R.id.tvCenter);
        tvTitleRight = (TextView) findViewById(R.id.tvRight);
        // INVISIBLE rather than GONE keeps the right button's space in the title bar layout.
        tvTitleRight.setVisibility(View.INVISIBLE);
        // The back view is null-checked because the listener is attached only if the layout
        // contains tvBack.
        if (tvTitleBack != null) {
            tvTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void photoClick() {
        // The popup is dismissed before the picker starts.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // Gallery and camera both use request code 8888 with "isClip" true, so onActivityResult
        // treats their results the same way.
        startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("isClip", true),
                8888);
    }

    @Override
    public void cameraClick() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        startActivityForResult(new Intent(this, CameraActivity.class).putExtra("isClip", true),
                8888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8888:
                    if (data != null) {
                        // The first step takes the picked file's "path" and sends it to the crop
                        // screen under 9999. An empty path ends the chain with no message.
                        String path = data.getStringExtra("path");
                        if (!StringUtil.isEmpty(path)) {
                            /**
                             * 剪切图片
                             */
                            startActivityForResult(new Intent(this, ImageCutOut2Activity.class).putExtra("path", path),
                                    9999);
                        }
                    }
                    break;
                case 9999:
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        if (!StringUtil.isEmpty(path) && new File(path).exists()) {
                            ImageLoader.getInstance().displayImage("file://" + path,
                                    friend_head_icon);
                            uploadHeadImage(path);
                        } else {
                            Toast.makeText(this, "图片选择失败，请重新选择一张头像图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传头像
     *
     * @param imgpath
     */
    private void uploadHeadImage(String imgpath) {
        // The loading dialog is shown before the uuid check, and only the upload callbacks below
        // dismiss it.
        showLoadingDialog();
        final String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        final String ccid = friendInfo.getFriend_ccid();
        if (!StringUtil.isEmpty(uuid)) {
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(imgpath), "1", new FileUploadQiniuUtil.UpLoadFileListener() {

                @Override
                public void onSuccess(final UploadResult result) {
                    // The stored image address is result.url followed directly by result.hash. For
                    // example, url "u/" and hash "h" give "u/h", which modifyHead posts as
                    // faceimg.
                    modifyHead(uuid, result.url + result.hash, ccid, new SpaceHttpHandler<BaseBean>(getApplicationContext()) {
                        @Override
                        public void onGetDataSuccess(BaseBean data) {
                            dimissLoadingDialog();
                            if (data != null && data.getStatus() == 1) {
                                LogUtils.debug(result.url + result.hash);
                                // Passing null makes this activity's own modifyFriendSuccess
                                // return early, so the head shown from the local file stays. Other
                                // registered observers are still notified.
                                HandleFriendSubject.getInstance().modifyFriendSuccess(null);
                            } else {
                                Toast.makeText(getApplicationContext(), "头像修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    // On upload failure only the dialog is closed; the locally displayed image is
                    // not reverted.
                    dimissLoadingDialog();
                }
            }, null, null);
        }
    }

    /**
     * 上传头像之后的操作
     *
     * @param uuid
     * @param faceimg
     * @param ccid
     * @param handler
     */
    private void modifyHead(String uuid, String faceimg, String ccid, SpaceHttpHandler<BaseBean> handler) {
        // Posts uuid, faceimg and ccid as form parameters through SpaceClient, and the caller's
        // handler receives the response.
        RequestParams params = new RequestParams();
        params.add("uuid", uuid);
        LogUtils.debug(faceimg);
        params.add("faceimg", faceimg);
        params.add("ccid", ccid);
        SpaceClient.getInstance().post(this.getApplicationContext(), "https://i.space.example/Api/Friend2/modify_faceimg", params, handler);
    }

    /**
     * 显示等待提示框
     */
    protected void showLoadingDialog() {
        // Reuses one LoadingDialog across calls; dimissLoadingDialog tolerates it never having
        // been created.
        if (dialog == null)
            dialog = new LoadingDialog(this);
        dialog.loading();
    }

    /**
     * 关闭等待提示框
     */
    protected void dimissLoadingDialog() {
        if (dialog != null)
            dialog.dismissDialog();
    }


    /**
     * This screen ignores deletion and addition events from the subject.
     */
    @Override
    public void onDeleteItem(int item) {

    }

    @Override
    public void addFriendSuccess() {

    }

    @Override
    public void modifyFriendSuccess(Bundle bundle) {
        // A null bundle, as sent after a head upload, leaves the fields unchanged.
        if (bundle == null) {
            return;
        }
        String name = bundle.getString("name");
        String mobile = bundle.getString("mobile");
        // The editor's "password" key is stored as the friend's code, so the invite text and later
        // editor launches use the new value.
        String code = bundle.getString("password");
        set_friend_mobile.setText(mobile);
        set_friend_name.setText(name);
        set_friend_password.setText(code);
        tvTitleBack.setText(name);
        friendInfo.setDetail(name);
        friendInfo.setMobile(mobile);
        friendInfo.setCode(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the subject stops holding this activity
        // once it is destroyed.
        HandleFriendSubject.getInstance().unRegister(this);
    }

}
