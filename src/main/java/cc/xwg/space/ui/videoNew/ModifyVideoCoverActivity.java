/*
 * Lets the user replace a video's cover image. The video bean arrives in the intent, and its
 * current thumbnail URL fills the first grid. The second grid holds at most one clipped photo
 * picked from the phone. Tapping the modify button uploads that file through FileUploadQiniuUtil
 * while showing progress, then posts the uploaded URL to the video modify endpoint. On success the
 * bean is updated, handed to VideoUserSubject, and the screen closes. The uploadCancelled flag is
 * shared by the cancel button, the uploader's cancellation signal and the upload success callback,
 * and tvModify is disabled while a request is in flight.
 */
package cc.xwg.space.ui.videoNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.StaticGridView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 更换封面
 */
public class ModifyVideoCoverActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * Read from the "video_bean" extra in initData. It stays null if the activity was started
     * without that extra; then no thumbnail is shown and the modify request is skipped.
     */
    private NetVideo netVideo;
    private ArrayList<String> datas1;   //原始图片地址数据
    private ArrayList<String> datas2;   //裁剪后图片地址数据
    private DataAdapter mediaDataAdapter1;   //适配器数据
    private DataAdapter mediaDataAdapter2;   //适配器数据
    private StaticGridView gvImages1;
    private StaticGridView gvImages2;
    /**
     * Only read to derive the speed text in showPhotoProgressView.
     */
    private long filesize;
    private TextView tvModify;

    /**
     * The bean travels as an extra and is read back with getSerializableExtra, so NetVideo must be
     * Serializable for the cast in initData to work.
     */
    public static void actionStart(Context mcontext, NetVideo netVideo) {
        Intent intent = new Intent(mcontext, ModifyVideoCoverActivity.class)
                .putExtra("video_bean", netVideo);
        mcontext.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_modify_video_cover;
    }

    RelativeLayout layout_progress;
    ProgressBar progressBar;

    private TextView tvProgress, tvSpeed, tvCount;
    private Button cancel;
    /**
     * Volatile so the value written by the click handler is visible wherever the uploader polls
     * the cancellation signal and where the success callback checks it.
     */
    private volatile boolean uploadCancelled = false;

    @Override
    protected void findViews() {
        findTitleView();
        gvImages1 = (StaticGridView) findViewById(R.id.gvImages1);
        gvImages2 = (StaticGridView) findViewById(R.id.gvImages2);
        this.tvModify = (TextView) findViewById(R.id.tvModify);

        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);

        //初始化适配器
        if (mediaDataAdapter1 == null) {
            mediaDataAdapter1 = new DataAdapter(datas1);
        }
        gvImages1.setAdapter(mediaDataAdapter1);
        // datas2 is created before its adapter so the local-photo adapter always has a list. The
        // same instance is later cleared and refilled in onActivityResult.
        datas2 = new ArrayList<>();
        //初始化适配器
        if (mediaDataAdapter2 == null) {
            mediaDataAdapter2 = new DataAdapter(datas2);
        }
        mediaDataAdapter2.setLocalPhoto(true);
        gvImages2.setAdapter(mediaDataAdapter2);
    }

    @Override
    protected void setListener() {
        tvModify.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleCenterText("更换封面");
        tvTitleBack.setText(getString(R.string.str_back_1));
        netVideo = (NetVideo) getIntent().getSerializableExtra("video_bean");
        if (netVideo != null && !StringUtil.isEmpty(netVideo.getVideo_thumb())) {
            datas1 = new ArrayList<>();
            datas1.add(netVideo.getVideo_thumb());
            // This depends on findViews having already created mediaDataAdapter1. The new list
            // must be handed over because the adapter was built with the null datas1.
            mediaDataAdapter1.setDataList(datas1);
            mediaDataAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, and 10001 is the request code the add tile uses
        // when it opens PhotoList2Activity.
        if (resultCode == -1) {
            if (requestCode == 10001) {
                String path = data.getStringExtra("path");
                if (!StringUtil.isEmpty(path)) {
                    // Clearing first keeps exactly one picked photo, so choosing again replaces
                    // the previous choice rather than adding a second one.
                    datas2.clear();
                    datas2.add(path);
                    mediaDataAdapter2.setDataList(datas2);
                    mediaDataAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 数据适配器
     */
    class DataAdapter extends BaseAdapter {
        ArrayList<String> datas;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
        boolean isLocalPhoto = false; // 是否为手机照片的地址

        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        public void setLocalPhoto(boolean isLocalPhoto) {
            this.isLocalPhoto = isLocalPhoto;
        }

        public void setDataList(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // The catch turns a null list in local mode, which would throw, into a count of 0.
            try {
                // In local mode an empty list still reports one item, the add tile. For example, 0
                // photos gives a count of 1, while 1 photo gives 1 with no add tile, so at most
                // one photo can be picked.
                if (isLocalPhoto) {
                    if (this.datas.size() > 0) {
                        return this.datas.size();
                    } else {
                        return this.datas.size() + 1;
                    }
                }
                // For the remote grid, a null or empty list yields 0 items.
                if (datas != null && datas.size() > 0) {
                    return this.datas.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for the add tile position when the list is empty.
            if (datas != null && datas.size() > 0) {
                return datas.get(i);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(ModifyVideoCoverActivity.this).inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
            // Positions past the end of the list can only be the add tile, which appears only in
            // local mode.
            if (i < datas.size()) {
                final String data = datas.get(i);
                if (!isLocalPhoto) {
                    ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
                }
                //查看大图
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the remote thumbnail opens the full-screen viewer, as a one-element
                        // list starting at position 0.
                        if (!isLocalPhoto) {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(data);
                            Intent intent = new Intent(ModifyVideoCoverActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", strings);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });
                //删除图片
                if (!isLocalPhoto) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                    ivDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Also removes the path from PhotoSelector's selection so the picker
                            // and this list stay in step. After the notify, getCount returns 1
                            // again and the add tile reappears.
                            DataAdapter.this.datas.remove(data);
                            PhotoSelector.getInstance().delPhotoSelected(data);
                            DataAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            } else {//添加数据
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //调转手机相册
                        Intent intent = new Intent(ModifyVideoCoverActivity.this, PhotoList2Activity.class)
                                .putExtra("isClip", true);
                        // The isClip extra asks the picker for a clipped image. The result comes
                        // back to onActivityResult under request code 10001, with the path in the
                        // "path" extra.
                        startActivityForResult(intent, 10001);
                    }
                });
            }
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvModify:
                uploadPhoto();
                break;
            case R.id.cancel:
                // Setting the flag before finishing makes the uploader's cancellation signal
                // return true. It also stops onSuccess from sending the modify request if the
                // upload still completes.
                uploadCancelled = true;
                finish();
                break;
        }
    }

    private void uploadPhoto() {
        // Only the first entry of datas2 is uploaded. With no picked photo, a dialog asks the user
        // to add one instead.
        if (datas2 != null && datas2.size() > 0) {
            File file = new File(datas2.get(0));
            // 超过20MB的图片不上传
            if (file.length() > 20971520L) {
                PopupWindowUtil.getInstance().showMsgOKPop(getContext(), layout_title, getContext().getString(R.string.str_space_478), null, null, getString(R.string.str_ok), getString(R.string.str_space_295));
                return;
            }
            // The button stays disabled through the upload. onError and the network failure
            // handlers of the modify request re-enable it.
            tvModify.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(datas2.get(0)), "1",
                    new FileUploadQiniuUtil.UpLoadFileListener() {
                        @Override
                        public void onSuccess(UploadResult result) {
                            // Nothing further happens when the result is null or the user has
                            // cancelled.
                            if (result != null && !uploadCancelled) {
                                // The public address is the result's url followed directly by its
                                // key, with no separator added.
                                String media_url = result.url + result.key;
                                ModifyVideoCover(media_url);
                            }
                        }

                        @Override
                        public void onError() {
                            tvModify.setEnabled(true);
                        }
                    }, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // percent runs from 0 to 1 and is truncated, so 0.456 becomes 45. The
                            // count argument 0 marks the first and only photo.
                            int rate = (int) (percent * 100);
                            showPhotoProgressView(0, rate);
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Returns true once the user has tapped the cancel button.
                            return uploadCancelled;
                        }
                    });
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
        }
    }

    private void ModifyVideoCover(final String media_url) {
        // Without a video id, no request is made and the button state is left unchanged.
        if (netVideo != null && !StringUtil.isEmpty(netVideo.getVideo_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("video_id", netVideo.getVideo_id());
            params.put("thumb", media_url);
            // Disabled again so a second tap cannot send a duplicate modify request while this one
            // runs.
            tvModify.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.example/Api/Video/modify", params, new SpaceHttpHandler<BaseBean>(this, true) {
                @Override
                public void onGetDataSuccess(BaseBean base) {
                    tvModify.setEnabled(true);
                    // Status 0 counts as success. Any other status, or a null bean, shows the
                    // server message or else a generic failure text.
                    if (base != null && base.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "更换封面成功");
                        // The local bean gets the new thumbnail URL and the current time as its
                        // modify time before it is passed to VideoUserSubject.modifyNetVideo.
                        String modifyTime = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                        netVideo.setModify_at(modifyTime);
                        netVideo.setVideo_thumb(media_url);
                        VideoUserSubject.getInstance().modifyNetVideo(netVideo);
                        finish();
                    } else {
                        if (base != null && !StringUtil.isEmpty(base.getMessage())) {
                            DialogNewActivity.actionStart(getContext(), base.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getContext(), "更换封面失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    // The base handler runs first, then the button is re-enabled so the user can
                    // retry; the timeout handler below does the same.
                    super.onNetWorkFailure();
                    tvModify.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvModify.setEnabled(true);
                }
            });
        }
    }

    /**
     * 显示相片上传进度
     *
     * @param count    第几个图片上传
     * @param progress 当前进度
     */
    protected void showPhotoProgressView(int count, int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            // The only call site passes count 0 and datas2 holds at most one photo, so this reads
            // 1/1.
            tvCount.setText((count + 1) + "/" + datas2.size());

            // Speed is estimated as progress times filesize in hundreds of KB. For example,
            // 2,048,000 bytes gives 2000 KB, which divided by 100 gives 20. At 50% that shows
            // 1000KB/s, while 60% gives 1200, which is at least 1024 and shows as 1.17MB/s.
            long size = filesize / 1024 / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            double speed = ((double) progress * (double) size);
            // The speed text is left as it was when progress is 0 or the size term is 0. Because
            // both divisions truncate, the size term is 0 for any filesize under 102,400 bytes.
            if (speed > 0) {
                if (speed >= 1024) { // mb
                    tvSpeed.setText(df.format(speed / 1024) + "MB/s");
                } else { // kb
                    tvSpeed.setText((int) speed + "KB/s");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
