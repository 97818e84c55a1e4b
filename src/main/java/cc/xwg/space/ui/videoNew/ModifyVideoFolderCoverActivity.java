/*
 * Lets the user replace a video folder's cover: the folder passed in the "video_folder" extra
 * supplies the current thumbnail for the top grid, and the bottom grid holds at most one locally
 * picked, cropped photo. Tapping modify uploads that photo through FileUploadQiniuUtil and reports
 * percent progress to showPhotoProgressView. It then posts the resulting URL to the folder modify
 * endpoint. Both grids share the inner DataAdapter, which has a read-only remote mode and a local
 * mode with an add cell and delete icons. tvModify is disabled while work is in flight and
 * re-enabled on upload error or network failure.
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
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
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

public class ModifyVideoFolderCoverActivity extends PBaseActivity implements View.OnClickListener {

    private StaticGridView gvImages1;

    private StaticGridView gvImages2;

    private TextView tvModify;

    ProgressBar progressBar;

    RelativeLayout layout_progress;

    private TextView tvProgress;
    private Button cancel;
    private TextView tvSpeed;
    private TextView tvCount;
    /**
     * datas1 holds the current remote thumbnail URL; datas2 holds the picked local file path and
     * never has more than one entry, because onActivityResult clears it before adding.
     */
    private ArrayList<String> datas1;
    private ArrayList<String> datas2;
    /**
     * Byte size used by showPhotoProgressView to estimate upload speed; while it is 0 the estimate
     * is 0 and the speed label is left unchanged.
     */
    private long filesize;
    /**
     * Folder being edited, read from the intent in initData; ModifyVideoCover needs its id, and
     * its modify_at is updated on success.
     */
    private VideoFolderNew netVideo;
    private DataAdapter mediaDataAdapter1;
    private DataAdapter mediaDataAdapter2;

    /**
     * Puts the folder under the "video_folder" key that initData reads back with
     * getSerializableExtra.
     */
    public static void actionStart(Context context, VideoFolderNew vfn) {
        context.startActivity(new Intent(context, ModifyVideoFolderCoverActivity.class)
                .putExtra("video_folder", vfn));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_modify_video_cover;
    }

    @Override
    protected void findViews() {

        findTitleView();
        gvImages1 = (StaticGridView) findViewById(R.id.gvImages1);
        gvImages2 = (StaticGridView) findViewById(R.id.gvImages2);
        tvModify = (TextView) findViewById(R.id.tvModify);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);

        // datas1 may still be null here; the remote-mode adapter treats a null list as empty, and
        // initData swaps in the real list later. initData calls setDataList on this adapter
        // without a null check, so the adapter must already exist by then.
        if (mediaDataAdapter1 == null) {
            mediaDataAdapter1 = new DataAdapter(datas1);
        }
        gvImages1.setAdapter(mediaDataAdapter1);

        // The local list starts empty, so the local-mode adapter reports one cell: the add cell
        // that opens the photo picker.
        datas2 = new ArrayList<>();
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
        netVideo = (VideoFolderNew) getIntent().getSerializableExtra("video_folder");

        // A folder without a thumbnail leaves the top grid empty; otherwise its one URL is shown.
        if (netVideo != null && !StringUtil.isEmpty(netVideo.getThumb())) {
            datas1 = new ArrayList<>();
            datas1.add(netVideo.getThumb());
            mediaDataAdapter1.setDataList(datas1);
            mediaDataAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 10001: cropped photo picked from the album
            if (requestCode == 10001) {
                // The cropped file path comes back under "path"; an empty path leaves the current
                // pick unchanged.
                String path = data.getStringExtra("path");
                if (!StringUtil.isEmpty(path)) {
                    // Clearing first keeps a single cover: picking again replaces the previous
                    // path instead of adding a second one.
                    datas2.clear();
                    datas2.add(path);
                    mediaDataAdapter2.setDataList(datas2);
                    mediaDataAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Validates the picked file and uploads it; on success the chain continues in
     * ModifyVideoCover, so tvModify stays disabled across both steps.
     */
    private void uploadPhoto() {

        if (datas2 != null && datas2.size() > 0) {
            File fi = new File(datas2.get(0));
            // The limit is 20 MB, 20 × 1024 × 1024 = 20,971,520 bytes; a larger file shows a
            // message popup anchored to the title bar and nothing is uploaded.
            if (fi.length() > (1024 * 1024 * 20)) {
                PopupWindowUtil
                        .getInstance()
                        .showMsgOKPop(getContext(), layout_title,
                                getContext().getString(R.string.str_space_478), null, null,
                                getString(R.string.str_ok), getString(R.string.str_space_295));
                return;
            }

            // Disabled before the upload starts so a second tap cannot start a parallel upload;
            // onError turns it back on.
            tvModify.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(datas2.get(0)), "1",
                    new FileUploadQiniuUtil.UpLoadFileListener() {

                        @Override
                        public void onSuccess(UploadResult result) {
                            if (result != null) {
                                // The cover URL is result.url followed directly by result.key; no
                                // separator is inserted here.
                                String photoUrl = result.url + result.key;
                                ModifyVideoCover(photoUrl);
                            }
                        }

                        @Override
                        public void onError() {
                            tvModify.setEnabled(true);
                        }
                    }, new UpProgressHandler() {

                        @Override
                        public void progress(String key, double percent) {
                            // Percent arrives as a fraction from 0 to 1; for example 0.375 becomes
                            // 37 after multiplying by 100 and truncating to int. The index is 0
                            // because only one file is uploaded.
                            showPhotoProgressView(0, (int) (percent * 100));
                        }
                    }, new UpCancellationSignal() {

                        @Override
                        public boolean isCancelled() {

                            // Always false, so the upload is never cancelled through this signal;
                            // the cancel button only calls finish.
                            return false;
                        }
                    });
        } else {
            // With nothing picked, a dialog asks the user to add an image.
            DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
        }
    }

    /**
     * Posts the uploaded URL as the folder's new thumb; without netVideo or a non-empty folder id
     * no request is sent.
     */
    private void ModifyVideoCover(String photoUrl) {
        if (netVideo != null && !StringUtil.isEmpty(netVideo.getVideofolder_id())) {
            RequestParams params =
                    new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("videofolder_id", netVideo.getVideofolder_id());
            params.put("thumb", photoUrl);

            tvModify.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://i.space.example/Api/Videofolder/modify", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(BaseBean result) {
                            tvModify.setEnabled(true);
                            // Status 0 means success: the local netVideo gets a modify time of
                            // now, RefreshUserSubject is told to refresh, and the screen closes.
                            if (result != null && result.getStatus() == 0) {
                                SpaceUtils.showToast(getApplicationContext(), "更换封面成功");
                                String modify_at =
                                        DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
                                netVideo.setModify_at(modify_at);
                                RefreshUserSubject.getInstance().refreshData();

                                finish();
                            } else {
                                // On failure the server message is shown when present, otherwise a
                                // generic failure text.
                                if (!StringUtil.isEmpty(result.getMessage())) {
                                    DialogNewActivity.actionStart(ModifyVideoFolderCoverActivity.this.getContext(),
                                            result.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(ModifyVideoFolderCoverActivity.this.getContext(),
                                            "更换封面失败");
                                }
                            }
                        }

                        // Both network failure and timeout call the base handler first, then
                        // re-enable tvModify so the user can retry.
                        @Override
                        public void onNetWorkFailure() {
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvModify:
                uploadPhoto();
                break;

            case R.id.cancel:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Serves both grids. In remote mode it shows URLs read-only and a tap opens a full-screen
     * viewer; in local mode it shows file paths with a delete icon and, while the list is empty,
     * one add cell.
     */
    class DataAdapter extends BaseAdapter {
        ArrayList<String> datas;

        boolean isLocalPhoto = false;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        public DataAdapter(ArrayList<String> datas) {
            super();
            this.datas = datas;
        }

        public void setLocalPhoto(boolean isLocalPhoto) {
            this.isLocalPhoto = isLocalPhoto;
        }

        /**
         * Only swaps the list reference; callers must call notifyDataSetChanged afterwards, as
         * initData and onActivityResult do.
         */
        public void setDataList(ArrayList<String> list) {
            this.datas = list;
        }

        @Override
        public int getCount() {
            // In local mode an empty list gives 1 (the add cell) and one path also gives 1 (the
            // photo, no add cell); a null list throws inside the try, so the method returns 0.
            try {

                if (isLocalPhoto) {
                    // local list shows an extra "add" cell while empty
                    if (datas.size() > 0) {
                        return datas.size();
                    } else {
                        return datas.size() + 1;
                    }
                }
                if (datas != null && datas.size() > 0) {
                    return datas.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is null or empty, which is the case for the add cell.
            if (datas != null && datas.size() > 0) {
                return datas.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled cell when given one; every branch below resets the image, its
            // click listener and the delete icon's visibility, so state from a previous position
            // is overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(ModifyVideoFolderCoverActivity.this).inflate(
                        R.layout.item_publish_photos, null);
            }
            DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

            // Positions inside the list show a photo; the one position past the end is the add
            // cell.
            if (position < datas.size()) {
                final String data = datas.get(position);
                if (!isLocalPhoto) {
                    ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
                }
                ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only remote thumbnails open the viewer, with a one-item list starting at
                        // index 0; tapping a local photo does nothing.
                        if (!isLocalPhoto) {
                            ArrayList<String> listImage = new ArrayList<String>();
                            listImage.add(data);
                            Intent intent =
                                    new Intent(ModifyVideoFolderCoverActivity.this,
                                            ShowImageViewActivity.class);
                            intent.putExtra("image", listImage);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });
                if (!isLocalPhoto) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                    ivDel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Removes the path from this list and from PhotoSelector's selection,
                            // then refreshes; the empty list then shows the add cell again.
                            datas.remove(data);
                            PhotoSelector.getInstance().delPhotoSelected(data);
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                ImageLoader.getInstance().displayImage(
                        "drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);

                ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Request code 10001 and isClip true pair with onActivityResult, which
                        // accepts the cropped path.
                        Intent intent =
                                new Intent(ModifyVideoFolderCoverActivity.this,
                                        PhotoList2Activity.class).putExtra("isClip", true);
                        startActivityForResult(intent,
                                10001);
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Updates the bar, the percent text, a "current/total" count such as "1/1", and an estimated
     * speed.
     */
    protected void showPhotoProgressView(int currentIndex, int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            tvCount.setText((currentIndex + 1) + "/" + datas2.size());
            // Speed estimate: bytes to KB, then divided by 100, then multiplied by percent. For
            // example 5,120,000 bytes gives 5000 KB, then 50; at 40 percent the speed is 2000,
            // which is at least 1024, so the label reads 2000/1024 = 1.953125 as "1.95MB/s". At 10
            // percent it would be 500 and read "500KB/s".
            long filesizekb = filesize / 1024;
            filesizekb = filesizekb / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            double speed = progress * filesizekb;
            // A speed of 0 or less leaves the previous speed text in place.
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed.setText(df.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
