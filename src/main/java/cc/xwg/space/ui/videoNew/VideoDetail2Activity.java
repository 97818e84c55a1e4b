/*
 * Shows one cloud video's details (thumbnail, file name and a star label) and lets the user swipe
 * through the list passed in the launching intent, then play, send, tag, star, move, delete,
 * retime, change the cover of or download the video. initData reads the extras and initViewData
 * draws netPhoto. Each swipe moves position within vidieos, swaps netPhoto and calls initViewData
 * again, which also resets id_2, the id that the star, delete and tag actions use. Server actions
 * post through SpaceClient and, on status 0, stamp modify_at and pass the changed video to
 * VideoUserSubject. Download callbacks add up bytes and post numbered messages to handler, which
 * drives the progress pop and the result dialog.
 */
package cc.xwg.space.ui.videoNew;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.DownloaddataObserver;
import cc.xwg.space.observer.DownloaddataUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.VideoObserver;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.albumNew.TagSelectActivity;
import cc.xwg.space.ui.cloudTransceiver.SendPackagesActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.CustomNestedScrollView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 详情视频页面，支持左右侧滑切换视频
 */
public class VideoDetail2Activity extends BaseActivity implements View.OnClickListener,
        DownloadFileManager.DownloadFileListener, VideoObserver, DownloaddataObserver {

    private TextView tvImgDesc, tvToImgDetail, tvCenter;
    private LinearLayout layout_bottom;
    /**
     * Folder-scope id from the "ccid" extra; it is only forwarded to VideoFolderListMoveActivity
     * when picking a move target.
     */
    private String ccid;

    private ImageView view_image_iv;

    private TextView textview1, textview2, textview3, textview4, textview5;
    private TextView all_image_tv;

    /**
     * The video currently shown. It is replaced on each swipe and by modifyNetVideo, and it
     * supplies every id, URL and size the actions send.
     */
    private NetVideo netPhoto;
    /**
     * Index of netPhoto in vidieos, kept within 0..size-1 by the two swipe handlers.
     */
    private int position;
    /**
     * List to swipe through, from the "videos" extra; when it is null or empty, swipes do nothing.
     */
    private ArrayList<NetVideo> vidieos;

    private ImageView video_play;

    private CustomNestedScrollView scroll_view;
    private LoadingDialog dialog;

    /**
     * video-id
     */
    private String id_2 = "";

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_video_detail2;
    }

    @Override
    protected void findViews() {
        scroll_view = (CustomNestedScrollView) findViewById(R.id.scroll_view);
        tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
        tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // The bottom action bar is forced visible, whatever the layout's initial state.
        layout_bottom.setVisibility(View.VISIBLE);

        view_image_iv = (ImageView) findViewById(R.id.view_image_iv);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);

        all_image_tv = (TextView) findViewById(R.id.all_image_tv);
        video_play = (ImageView) findViewById(R.id.video_play);

        tvCenter = (TextView) findViewById(R.id.tvCenter);

    }

    /**
     * Reads the launch extras, with an unchecked cast of the list, then draws the starting video;
     * position defaults to 0 when its extra is absent.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ccid = intent.getStringExtra("ccid");
        netPhoto = (NetVideo) intent.getSerializableExtra("video_bean");
        vidieos = (ArrayList<NetVideo>) intent.getSerializableExtra("videos");
        position = intent.getIntExtra("position", 0);
        initViewData();
    }

    /**
     * Redraws the screen from netPhoto and copies its id into id_2; when netPhoto is null nothing
     * happens. Only non-empty thumbnail and file name values are written, so an empty one leaves
     * the previous image or title on screen.
     */
    private void initViewData() {
        if (netPhoto != null) {
            id_2 = netPhoto.getVideo_id();
            // is_mark 1 means starred, so the button offers to clear the star; any other value
            // offers to set it. The textview3 case in onClick makes the same test.
            if (netPhoto.getIs_mark() == 1) {
                //取消标星
                textview3.setText("清除标星");
            } else {
                textview3.setText("标星");
            }

            if (!StringUtil.isEmpty(netPhoto.getVideo_thumb())) {
                displayImage(view_image_iv, netPhoto.getVideo_thumb());
            }

            if (!StringUtil.isEmpty(netPhoto.getTimestamp())) {
                netPhoto.getTimestamp().replace("-", "/");
            }
            if (!StringUtil.isEmpty(netPhoto.getFilename())) {
                tvCenter.setText(netPhoto.getFilename());
            }
        }
    }

    public void onClickTitleMore(View v) {
        // Opens the video-detail more pop anchored to the tapped view and passes it the current
        // video.
        PopupWindowUtil.getInstance().showVideoDetailMorePop(this, v, netPhoto);
    }

    public void onClickDelImg(View v) {

    }

    public void onClickToImgDetail(View v) {

    }

    //点击编辑图片
    public void onClickEditImg(View v) {
        // Without a network, the error is shown through DialogNewActivity started from the
        // application context and nothing else happens; with a network, only the pop is closed.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dismissPop();
    }

    public void onClickMoveImg(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        // Same flow as the tvMove case in onClick, but after a network check; request code 100
        // routes the chosen folder to onActivityResult.
        dismissPop();
        Intent intent = new Intent(VideoDetail2Activity.this, VideoFolderListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("ccid", ccid);
        startActivityForResult(intent, 100);
    }

    /**
     * 隐藏底部弹框界面
     */
    private void dismissPop() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 returns the folder picked in VideoFolderListMoveActivity as a
            // VideoFolderNew in the "data" extra; the move itself runs only after the user
            // confirms the dialog.
            if (requestCode == 100) {
                final VideoFolderNew album = (VideoFolderNew) data
                        .getSerializableExtra("data");
                //弹框确认是否移动
                new CommonDialogNew2.Builder(this).setContent("您确定移动视频到视频夹《"+ album.getTitle()+"》吗?").
                        setIsCouple(true).setOnConfirmListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The move request names the current video and the chosen folder; the
                        // reply arrives in the SpaceHttpHandler callback below.
                        RequestParams params = new RequestParams();
                        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
                        params.put("video_ids", netPhoto.getVideo_id());
                        params.put("target_folder_id", album.getVideofolder_id());
                        SpaceClient.getInstance().post(VideoDetail2Activity.this, "https://api.videocloud.example/Api/Video/move", params, new SpaceHttpHandler<BaseBean>(VideoDetail2Activity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean responseBean) {
                                // Status 0 is the success code in every request of this class. On
                                // success the global refresh fires, and the video gets a local
                                // modify_at stamp before it is passed to VideoUserSubject.
                                if (responseBean != null && responseBean.getStatus() == 0 ) {
                                    SpaceUtils.showToast(getApplicationContext(), "移动成功");
                                    RefreshUserSubject.getInstance().refreshData();
                                    String currTime = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                                    netPhoto.setModify_at(currTime);
                                    VideoUserSubject.getInstance().modifyNetVideo(netPhoto);
                                } else {
                                    // A server message is preferred; the generic failure text is
                                    // used only when that message is empty.
                                    if(!StringUtil.isEmpty(responseBean.getMessage())) {
                                        DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                                    }else{
                                        DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                    }
                                }
                            }
                        });
                    }
                }

                )).show();

            } else if (requestCode == 101) {
                String title = data.getStringExtra("data");
            }else if(requestCode == 102){
                // Result 102 carries the edited tags as one string; it only updates the in-memory
                // netPhoto, which the textview2 case later passes back to TagSelectActivity.
                String tags = data.getStringExtra("tags");
                if(netPhoto != null) {
                    netPhoto.setTag_name(tags);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        // This activity implements both observer interfaces; onDestroy undoes these two
        // registrations.
        VideoUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        video_play.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        //设置左右滑动监听器
        scroll_view.setOnSwipeListener(new CustomNestedScrollView.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {//向左滑动
                LogUtils.error("cc33 left");
                if (vidieos == null || vidieos.size() <= 0) {
                    return;
                }
                // Swipe left steps back one entry and clamps at index 0, so swiping left on the
                // first video reloads it. position starts at the "position" extra, the index of
                // video_bean in videos.
                --position;
                if (position <= 0) {
                    position = 0;
                }
                netPhoto = vidieos.get(position);
                initViewData();
            }

            @Override
            public void onSwipeRight() {//向右滑动
                LogUtils.error("cc33 left");
                if (vidieos == null || vidieos.size() <= 0) {
                    return;
                }
                // Mirror of swipe left: it steps forward and clamps at the last index. With 3
                // videos and position 2, the increment gives 3, which is pulled back to 2, and the
                // last video is drawn again.
                ++position;
                if (position >= vidieos.size() - 1) {
                    position = vidieos.size() - 1;
                }
                netPhoto = vidieos.get(position);
                initViewData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // textview1 to textview5, video_play and back_icon are wired in setListener. The tv* ids
        // belong to the more-actions pop, which showMoreMgrPop hands this activity as its click
        // listener.
        switch (v.getId()) {
            //发送
            case R.id.textview1:
                // Sends the current video by id and size through SendPackagesActivity.
                SendPackagesActivity.actionStart(VideoDetail2Activity.this, PackageInfo.toInfo("video", 5, "",
                        "", netPhoto.getVideo_id(), netPhoto.getFsize(), ""));
                break;
            //标签，进入修改界面
            case R.id.textview2:
                // Opens tag editing for id_2, seeded with the current video's tag string.
                TagSelectActivity.actionStart(this, 2, id_2, netPhoto.getTag_name(),true);
                break;
            //标星
            case R.id.textview3:
                if (netPhoto.getIs_mark() == 1) {
                    markPhotoClear();
                } else {
                    markPhoto();
                }
                break;

            //下载
            case R.id.textview4:
                // Without storage write permission, the tips screen opens with code 3, the code
                // onRequestPermissionsResult checks. Otherwise a download starts only if the video
                // has a download URL. The progress pop is shown first so that progress messages
                // have a bar to fill.
                if (!PermissionUtils.isGranted(VideoDetail2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionTipsActivity.actionStart(VideoDetail2Activity.this, 3, "");
                } else if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getDownload_url())) {
                    PopupWindowUtil.getInstance().showDownloadPop(this, v);
                    DownloadFileManager.getInstance().downloadVideo(this, netPhoto.getDownload_url(), netPhoto.getFilename(), this);
                }
                break;
            //更多操作,底部弹框
            case R.id.textview5:
                showMoreMgrPop();
                break;
            //更多操作 删除,弹框确认
            case R.id.tvDelete:
                // The pop closes before the confirmation dialog; deletePhotos runs only on
                // confirm, and a touch outside the dialog does not dismiss it.
                dismissPop();
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deletePhotos();
                            }

                        }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false).create().show();
                break;

            case R.id.tvSetCover:
                break;

            case R.id.tvMove://移动到其他视频夹

                dismissPop();
                Intent intent = new Intent(VideoDetail2Activity.this, VideoFolderListMoveActivity.class);
                intent.putExtra("isResult", true);
                intent.putExtra("ccid", ccid);
                startActivityForResult(intent, 100);
                break;

            case R.id.back_icon://返回键

                finish();

                break;
            // Cut and rotate only close the pop.
            case R.id.tvCut:

                dismissPop();

                break;
            case R.id.tvRotate:
                dismissPop();

                break;

            case R.id.tvModifyTimestamp://点击进入编辑时间戳
                dismissPop();

                // Passes the whole current video to the timestamp editor.
                VideoModifyTimeActivity.actionStart(VideoDetail2Activity.this, netPhoto);
                break;

            case R.id.video_play://播放视频

                // Playback needs a non-empty video_url, which SimpleVideoPlayer receives as
                // "path".
                if (!StringUtil.isEmpty(netPhoto.getVideo_url())) {
                    Intent intent2 = new Intent(VideoDetail2Activity.this, SimpleVideoPlayer.class);
                    intent2.putExtra("path", netPhoto.getVideo_url());
                    startActivity(intent2);
                }


                break;

            case R.id.tvModifyCover://跳转到更新视频封面，进行裁剪操作
                dismissPop();
                // Passes the whole current video to the cover editor.
                ModifyVideoCoverActivity.actionStart(VideoDetail2Activity.this, netPhoto);
                break;


        }
    }


    private void showMoreMgrPop() {
        //底部弹框，进行实现
        PopupWindowUtil.getInstance().showMoreVideoMgrPop(this, textview5, this);
    }

    /**
     * Stars the video id_2 with type 2, and does nothing while id_2 is empty. On status 0 it
     * updates is_mark and the button label locally rather than reloading, then stamps modify_at
     * and passes the video to VideoUserSubject.
     */
    private void markPhoto() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);
            params.put("_ids", id_2);
            //标星视频
            SpaceClient.getInstance().post(this, "https://api.videocloud.example/Api/Mark/set", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean responseBean) {
                    if (responseBean != null && responseBean.getStatus() == 0 ) {
                        netPhoto.setIs_mark(1);
                        textview3.setText("取消标星");
                        SpaceUtils.showToast(getApplicationContext(), "设置标星成功");
                        String currTime = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                        netPhoto.setModify_at(currTime);
                        VideoUserSubject.getInstance().modifyNetVideo(netPhoto);
                    } else {
                        if(!StringUtil.isEmpty(responseBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "设置标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Counterpart of markPhoto against the cancel endpoint, with the same three parameters;
     * success resets is_mark to 0 and the label to 标星.
     */
    private void markPhotoClear() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("type", 2);
            params.put("_ids", id_2);
            //取消标星
            SpaceClient.getInstance().post(this, "https://api.videocloud.example/Api/Mark/cancel", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean responseBean) {
                    if (responseBean != null && responseBean.getStatus() == 0 ) {
                        netPhoto.setIs_mark(0);
                        textview3.setText("标星");
                        SpaceUtils.showToast(getApplicationContext(), "清除标星成功");
                        String currTime = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                        netPhoto.setModify_at(currTime);
                        VideoUserSubject.getInstance().modifyNetVideo(netPhoto);
                    } else {
                        if(!StringUtil.isEmpty(responseBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "清除标星失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes the video id_2. On success it asks both subjects to refresh and then closes this
     * screen, since the video shown no longer exists on the server.
     */
    private void deletePhotos() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("video_ids", id_2);
            //删除视频
            SpaceClient.getInstance().post(this, "https://api.videocloud.example/Api/Video/remove", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean responseBean) {
                    if (responseBean != null && responseBean.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "删除视频成功");
                        VideoUserSubject.getInstance().refreshVideo();
                        RefreshUserSubject.getInstance().refreshData();
                        VideoDetail2Activity.this.finish();
                    } else {
                        if(!StringUtil.isEmpty(responseBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "删除视频失败");
                        }
                    }
                }
            });
        }
    }


    private void displayImage(PhotoView photoView, String url) {
        ImageLoader.getInstance().displayImage(url, photoView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Loads url into the view with the shared options. Every listener callback is empty, so a
     * failure shows only as the placeholder drawable.
     */
    private void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * One placeholder drawable covers loading, an empty URI and failure, and results are cached in
     * memory and on disk. Being a field initializer, it is set before any lifecycle method reaches
     * displayImage.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * Running byte count summed in progress(); it is the numerator of the download percentage.
     */
    private long downloadTotalSize;

    @Override
    public void downloadFailed(String url, int progress, boolean isCut) {
        // Closes the download pop and posts message 10002, which the handler shows as a toast; the
        // text travels as msg.obj.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Message codes: 10001 shows the success dialog, 10002 toasts the string in obj, 10004 carries
     * a percentage as an Integer, and 10005 marks the download done with its path in obj. Views
     * are only touched in here, not in the download callbacks.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10001:
                    //下载成功
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // 10001 is posted without an object, so savePath is null here; the dialog
                        // text is a fixed string resource.
                        String savePath = (String) msg.obj;
                        String path = getString(R.string.str_space_603);
                        new CommonDialogNew2.Builder(VideoDetail2Activity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(path)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    String savePath = (String) msg.obj;
                    SpaceUtils.showToast(VideoDetail2Activity.this, savePath);
                    break;
                case 10004://进度
                    // Unboxes the Integer posted by progress(). Exactly 100 closes the pop; any
                    // other value updates the circular bar, if the pop has created one.
                    int progress = (int) msg.obj;
                    if (progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    } else {
                        if (PopupWindowUtil.getInstance().mCircularProgressBar != null) {
                            PopupWindowUtil.getInstance().mCircularProgressBar.setProgress(progress);
                        }
                    }
                    break;
                case 10005:
                    // Only closes the pop; the path is not shown.
                    String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;

            }
        }
    };

    private void delIndexImg(int index) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in setListener.
        VideoUserSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshVideo() {

    }


    /**
     * Observer callback: adopts the given video as current and shows its timestamp with dashes
     * turned into slashes, so "a-b-c" becomes "a/b/c", then reloads the thumbnail. id_2 and the
     * star label keep their earlier values.
     */
    @Override
    public void modifyNetVideo(NetVideo netVideo) {
        if (netVideo != null) {
            this.netPhoto = netVideo;
            if (!StringUtil.isEmpty(netVideo.getTimestamp())) {
                String timestamp = netVideo.getTimestamp().replace("-", "/");
                all_image_tv.setText(timestamp);
            }
            //刷新缩略图
            if (!StringUtil.isEmpty(netVideo.getVideo_thumb())) {
                displayImage(view_image_iv, netVideo.getVideo_thumb());
            }
        }
    }

    @Override
    public void motifyVideoName(String videoName) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //存储卡授权
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(long loadedBytes) {
        //计算下载百分比
        try {
            // Each call adds loadedBytes to the total, which is divided by the size string: with
            // fsize "2000000" and a total of 500000, the float quotient 0.25 becomes 25. A size
            // that is not a number throws NumberFormatException, which is caught below, so no
            // progress is posted.
            downloadTotalSize += loadedBytes;
            if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getFsize())) {
                int progress = (int) ((((float) downloadTotalSize) / Long
                        .parseLong(netPhoto.getFsize())) * 100);
                LogUtils.error("download progress:" + progress);
                handler.obtainMessage(10004, progress).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadSuccess(String path) {
        // Posts 10005 before 10001, so the pop is closed before the success dialog appears.
        handler.obtainMessage(10005, path).sendToTarget();
        handler.obtainMessage(10001).sendToTarget();
    }

    @Override
    public void downloadSuccess(String path, boolean isCrop) {

    }
}
