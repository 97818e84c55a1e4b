/*
 * Runs the screen that creates a new subject. The user types a title of up to 20 characters, may
 * pick one cover photo in a grid, and may choose a year and month. Save and the title-bar right
 * button share one route, picked by the grid adapter's isLocalPhoto flag. In local mode
 * uploadPhoto sends the first path in datas2 through FileUploadQiniuUtil, stores the returned
 * address in media_url, then calls createSubject. In remote mode createSubject posts at once. The
 * is_cancel flag is shared between the cancel button and the upload's cancellation signal. A
 * successful post refreshes subject observers and finishes the activity.
 */
package cc.xwg.space.ui.subject;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakReferenceHandler;
import cc.xwg.space.widget.StaticGridView;
import cc.xwg.space.widget.SwitchButton;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 创建新主题
 */
public class SubjectNewActivity extends PBaseActivity implements View.OnClickListener {
    /**
     * Grid that shows either the single cover image or an add-photo cell, filled by
     * mediaDataAdapter2.
     */
    protected StaticGridView gvImages2;
    /**
     * Polled by the upload's UpCancellationSignal. The cancel button sets it to true, and each new
     * uploadPhoto call and each upload error set it back to false.
     */
    protected boolean is_cancel=false;
    /**
     * Read from the launching intent in initData and sent unchanged as the "type" request
     * parameter.
     */
    protected String type;
    /**
     * Cover paths shown by the grid: local file paths in local mode, remote URLs after
     * setThumbViewData. Picking a photo clears the list before adding, so the picker leaves
     * exactly one entry.
     */
    protected ArrayList<String> datas2;
    protected DataAdapter mediaDataAdapter2;
    /**
     * Set to upload url plus key after a successful upload and emptied when the cover is deleted;
     * createSubject sends it as "thumb" only when it is non-empty.
     */
    protected String media_url;//封面图片地址
    protected EditText et;
    protected TextView tvChildTime;
    public SwitchButton radioButton3;//设置主题公开或私密
    public SwitchButton radioButton;//信物类专用，简介与介绍切换
    /**
     * Zero means not chosen yet; clickDate then fills in the current year.
     */
    public int year;
    /**
     * Month is 1-based here (Calendar.MONTH + 1), so March is 3; zero means not chosen yet.
     */
    public int month;
    protected TextView tvInput01Num;
    protected TextView tvSave;
    /**
     * Milliseconds used to show the initial yyyy-MM text in tvChildTime.
     */
    protected long selectTime;
    protected RelativeLayout layout_progress;
    protected ProgressBar progressBar;
    protected TextView tvProgress;
    protected Button cancel;
    /**
     * Byte count read by the speed estimate in showPhotoProgressView.
     */
    protected long filesize;
    protected TextView tvSpeed;
    protected TextView tvCount;
    //跳转
    public static void actionStart(Context context, String type) {
        // The type extra is read back in initData and ends up in the create request.
        context.startActivity(new Intent(context, SubjectNewActivity.class).putExtra("type",type));
    }
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_subject_new;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("添加新主题");
        gvImages2 = (StaticGridView) findViewById(R.id.gvImages2);
        tvTitleBack.setText(getString(R.string.str_back_1));
        et = (EditText) findViewById(R.id.etInput);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvSave = (TextView) findViewById(R.id.tvSave);

        // A fresh list is made on each findViews call, and the adapter is built only when none
        // exists. Starting in local mode makes the empty grid show the add cell and sends save
        // through uploadPhoto.
        datas2 = new ArrayList<String>();
        if (mediaDataAdapter2 == null) {
            mediaDataAdapter2 = new DataAdapter(datas2);
        }
        mediaDataAdapter2.setLocalPhoto(true);
        gvImages2.setAdapter(mediaDataAdapter2);
        //添加照片的进度条
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress= (TextView) findViewById(R.id.tvProgress);
        cancel= (Button) findViewById(R.id.cancel);
        tvSpeed= (TextView) findViewById(R.id.tvSpeed);
        tvCount= (TextView) findViewById(R.id.tvCount);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.cancel).setOnClickListener(this);
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        
        // Same branching as the tvSave case in onClick, so both buttons behave the same.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaDataAdapter2!=null&&mediaDataAdapter2.isLocalPhoto){
                    uploadPhoto();
                }else{
                    createSubject();
                }
            }
        });
        // The length filter already caps input at 20 characters, so the over-20 check in
        // createSubject is a second guard. The change listener keeps the counter view in step with
        // the same limit.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
    }

    /**
     * 设置名称显示在输入框
     *
     * @param title
     */
    protected void setAlbumName(String title) {
        et.setText(title);
    }

    /**
     * 设置封面展示
     *
     * @param media_url
     */
    protected void setThumbViewData(String media_url) {
        // Switches the adapter to remote mode, so save skips the upload and the cell loads the URL
        // directly. Empty URLs are ignored, and the URL is appended rather than replacing existing
        // entries.
        if (!StringUtil.isEmpty(media_url) && mediaDataAdapter2 != null) {
            mediaDataAdapter2.setLocalPhoto(false);
            datas2.add(media_url);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * 获取主题的名称
     * @return
     */
    protected String getAlbumName() {
        return et.getText().toString().trim();
    }
    /**
     * 创建主题
     */
    protected  void createSubject(){
        // Both checks use the trimmed title. An all-space title counts as empty, and the second
        // check does not fire here because the input filter stops at 20.
        String title=getAlbumName();
        if(title.length()==0){
            DialogNewActivity.actionStart(getContext(),"主题名称不能为空");
            return;
        }
        if (title.length() > 20) {
            DialogNewActivity.actionStart(getContext(), "主题名称不能超过20个字");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("title",title);
        params.put("type",type);
        if(!StringUtil.isEmpty(media_url)){
            params.put("thumb", media_url);
        }
        showLoadingDialog();
        // Disabled to block duplicate posts while the request runs. Success, timeout and failure
        // each enable it again.
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Subject/create", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                tvSave.setEnabled(true);
                dimissLoadingDialog();
                // Status 0 means created. Otherwise the server's message is shown if present, or a
                // generic failure text.
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(SubjectNewActivity.this, "创建主题成功");
                    // Observers are told to reload subject data before this screen closes.
                    RefreshUserSubject.getInstance().refreshSubjectData();
                    finish();
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "创建主题失败");
                }
            }
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSave.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSave.setEnabled(true);
            }
        });
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        type=getIntent().getStringExtra("type");
        // Starts at the current time and shows it as year-month. The counter starts at 0 of 20.
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        tvInput01Num.setText("（0/20）");
        // The public/private switch is turned on 100 ms after initData through mHandler rather
        // than directly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton3.setChecked(true);//设置公开
            }
        },100);
    }
    //mHandler
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    //选择日期
    private void showTimePicher() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                selectTime = c.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDate://时间选择
                clickDate();
                break;
            case R.id.tvSave://保存创建主题
                // In local mode the picture is uploaded first and the subject is created from the
                // upload callback. Otherwise the subject is created right away with whatever
                // media_url holds.
                if (mediaDataAdapter2 != null && mediaDataAdapter2.isLocalPhoto) {
                    uploadPhoto();//先传图片,再创建主题
                } else {
                    createSubject();//创建主题
                }
                break;
            case R.id.cancel:
                // Only raises the flag. The upload stops when the Qiniu client next calls
                // isCancelled and reads true.
                is_cancel = true;
                break;
        }
    }
    public void setAlbumMediaTime(String s){
        tvChildTime.setText(s);
    }
    /**
     * Fills an unset year or month with today's values, using a 1-based month, then hands both to
     * DatePickerAcitivity.
     */
    private void clickDate() {
        if (year==0){
            year= Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month==0){
            month= Calendar.getInstance().get(Calendar.MONTH)+1;
        }
        DatePickerAcitivity.actionStart(SubjectNewActivity.this, year,month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving the date text and the cover unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Missing extras come back as 0, which clickDate later treats as not chosen
                    // and replaces with the current date.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year,month));
                    break;
                case 10001:
                    //照片列表
                    String path = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        datas2.clear();
                        datas2.add(path);
                        mediaDataAdapter2.setDataList(datas2);
                        mediaDataAdapter2.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // Reset so that a cancel pressed during an earlier upload does not stop this one.
        is_cancel=false;
        String title = et.getText().toString().trim();
        // The title is checked here too, so an empty name is caught before any upload starts.
        // createSubject checks it again once the upload returns.
        if (StringUtil.isEmpty(title)) {
            DialogNewActivity.actionStart(this, "名称不能为空");
            return;
        }
        if (datas2 != null && datas2.size() > 0) {
            //上传照片
            tvSave.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);//显示进度条
            // Only the first path is uploaded, with "1" passed through to FileUploadQiniuUtil.
            // Result, progress and cancellation arrive through the three listeners below.
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(datas2.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    if (result != null) {
                        // The cover address is the result's url followed by its key. createSubject
                        // then posts it as "thumb".
                        media_url = result.url + result.key;
                        createSubject();
                    }
                }
                @Override
                public void onError() {
                    is_cancel = false;
                    tvSave.setEnabled(true);
                }
            }, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    int max = 100;//进度条最大值
                    int value = (int) (percent * max);
                    // Always 0 because only one photo is uploaded, so the counter reads 1/1.
                    int index=0;
                    showPhotoProgressView(index,value);
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return is_cancel;
                }
            });
        } else {
            createSubject();
        }
    }


    /**
     * 上传照片进度展示
     *
     * @param index 照片序号
     * @param value 显示进度值传过来是double，有可能是0.23这种值，value就是23
     */
    protected void showPhotoProgressView(int index, int value) {
        try {
            progressBar.setProgress(value);
            tvProgress.setText(value + "%");
            // The denominator is the list size; with one cover this shows "1/1".
            tvCount.setText((index + 1) + "/" + datas2.size());
            //计算网速
            long dataCount = filesize / 1024 / 100;//首先算出平均一秒多少个100K
            //现在算得最大网速
            DecimalFormat df = new DecimalFormat("#.##");
            // Multiplies by the percent value. From the 20 above, value 50 gives 1000, shown as
            // "1000KB/s", and value 60 gives 1200, shown as "1.17MB/s" after dividing by 1024 with
            // the "#.##" format.
            double speedDouble = dataCount * value;
            if (speedDouble > 0) {
                if (speedDouble >= 1024) {
                    double dd = speedDouble / 1024;
                    tvSpeed.setText(df.format(dd) + "MB/s");
                } else {
                    int speedInt = (int) speedDouble;
                    tvSpeed.setText(speedInt + "KB/s");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DataAdapter extends BaseAdapter {
        ArrayList<String> datas;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
        boolean isLocalPhoto=false;//是否本地图片

        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }
        public void setLocalPhoto(boolean isLocalPhoto){
            this.isLocalPhoto=isLocalPhoto;
        }
        public void setDataList(ArrayList<String> datas2) {
            this.datas = datas2;
        }

        /**
         * A non-empty list yields its size, normally 1. An empty list yields 1 for the add-photo
         * placeholder.
         */
        @Override
        public int getCount() {
            int count = 0;
            try {
                if (!isLocalPhoto) {//也就是从服务器拿的，只有一张
                    if (datas != null && datas.size() > 0) {
                        count = datas.size();
                    }else{
                        count = datas.size() + 1;//加+号
                    }
                } else {
                    //如果是本地的话，
                    if (datas.size() > 0) {
                        count = datas.size();
                    } else {//最多只有一个
                        count = datas.size() + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the placeholder position, since there is no path behind it.
            if (datas != null && datas.size() > 0) {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int dataPosition) {
            return dataPosition;
        }

        @Override
        public View getView(int dataPosition, View mView, ViewGroup parent) {
            if (mView == null) {
                mView = LayoutInflater.from(SubjectNewActivity.this).inflate(R.layout.item_publish_photos, null);
            }

            DarkImageView ivImg = (DarkImageView) mView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) mView.findViewById(R.id.ivDel);
            // Positions below the list size show an image; the position equal to the size is the
            // add cell.
            if (dataPosition < datas.size()) {
                //需要显示照片
                final String data = datas.get(dataPosition);

                if (!isLocalPhoto) {
                    ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
                }
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only remote images open the full-screen viewer, as a one-item list at
                        // position 0. Taps on local images do nothing.
                        if (!isLocalPhoto) {
                            ArrayList<String> imageUrls = new ArrayList<String>();
                            imageUrls.add(data);
                            Intent intent = new Intent(SubjectNewActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", imageUrls);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Emptying media_url keeps "thumb" out of the request. Local mode makes
                        // the next save go through uploadPhoto, which with an empty list calls
                        // createSubject directly. The path is also dropped from PhotoSelector's
                        // selection.
                        media_url = "";//封面Url设为空
                        isLocalPhoto = true;
                        datas.remove(data);//删除集合中的数据，也就没有localpath,到时创建主题时，media_url为空字符串
                        PhotoSelector.getInstance().delPhotoSelected(data);
                        notifyDataSetChanged();
                    }
                });
            } else {
                //显示增加照片的加号
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo list with isClip set. The chosen path returns under
                        // request code 10001 and is handled in onActivityResult.
                        Intent intent3 = new Intent(SubjectNewActivity.this, PhotoList2Activity.class).putExtra("isClip", true);
                        startActivityForResult(intent3, 10001);
                    }
                });
            }
            return mView;
        }
    }
}
