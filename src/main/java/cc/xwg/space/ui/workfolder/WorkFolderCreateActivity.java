/*
 * Runs the screen that creates a new work folder from a title of up to 30 characters, a
 * description of up to 4000, a month, an optional subject and a required cover image. The cover
 * lives in a one-slot grid driven by DataAdapter. Picking a cover stores the local file in path
 * and switches the adapter into local-photo mode. On save, clickSave validates the form. In
 * local-photo mode uploadPhoto sends the file first, and its success callback fills media_url and
 * calls createAlbum; otherwise createAlbum posts the form straight away. The post's success
 * callback notifies RefreshUserSubject and closes the screen.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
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
 * Acts as its own click listener for the date, save and subject rows, and as the
 * SelectSubjectListener that receives a chosen subject.
 */
public class WorkFolderCreateActivity extends PBaseActivity implements OnClickListener, SelectSubjectListener{
   
    protected EditText et, etInput02;
    protected TextView tvInput01Num, tvInput02Num, tvChildTime;
    protected TextView tvSave;
    public SwitchButton radioButton, radioButton3;
    /**
     * Year and month chosen for the folder, with month counted from 1; zero means nothing has been
     * chosen yet, and clickDate then fills in the current date.
     */
    public int year, month;
	protected StaticGridView gvImages2;
    protected ArrayList<String> datas2;
    protected DataAdapter mediaDataAdapter2;
    /**
     * path is the local file picked for the cover; media_url is the remote cover address, built as
     * url plus key after a successful upload and required by createAlbum.
     */
    protected String path, media_url;
    public LinearLayout layout_subject;
    protected TextView tvSubject;
    public SubjectBean subjectBean;
    protected WorkFolderBean folderInfo;
    protected TextView tvProgress; // 封面进度
    protected ProgressBar progressBar;
    protected Button cancel;
    protected TextView tvSpeed; // 封面上传速度
    protected RelativeLayout layout_progress;
    protected TextView tvCount;
    /**
     * Size in bytes read by showPhotoProgressView to turn a percentage into a speed figure.
     */
    protected long filesize;
    protected LoadingDialog dialog;
    

    /**
     * The subject is passed under "key_subject", the same key initData reads it back from.
     */
    public static void actionStart(Activity activity, SubjectBean subjectBean) {
        Intent intent = new Intent(activity, WorkFolderCreateActivity.class);
        intent.putExtra("key_subject", subjectBean);
        activity.startActivity(intent);
    }
	
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_work_folder_create;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("新建专辑夹");
        tvTitleBack.setText(getString(R.string.str_back_1));
        et = (EditText) findViewById(R.id.etInput);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInput02Num = (TextView) findViewById(R.id.tvInput02Num);
        tvSave = (TextView) findViewById(R.id.tvSave);
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        gvImages2 = (StaticGridView) findViewById(R.id.gvImages2);
        // The adapter keeps this same list object, so items added to datas2 later are seen by the
        // grid without copying.
        datas2 = new ArrayList<>();
        if (mediaDataAdapter2 == null) {
			mediaDataAdapter2 = new DataAdapter(datas2);
		}
        gvImages2.setAdapter(mediaDataAdapter2);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        
        // The title-bar button goes straight to createAlbum and skips the upload step in
        // clickSave, so from there a save only succeeds once media_url is already set.
        setTitleRightClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                createAlbum();
            }
        });
        
        // The 30 and 4000 character caps match the counters set up in initData; the title cap also
        // means the over-30 check in createAlbum cannot trigger through typing alone.
        et.setFilters(new InputFilter[]{new LengthFilter(30)});
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
        etInput02.setFilters(new InputFilter[]{new LengthFilter(4000)});
        etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 4000));
    }

    protected void setFileFolderName(String style_name) {
        et.setText(style_name);
    }
    protected String getFileFolderName() {
        return et.getText().toString().trim();
    }
    
    protected String getDescription() {
        return etInput02.getText().toString().trim();
    }
    
    /**
     * Validates the title and cover again, builds the request parameters and posts them; it is the
     * final step of every save path, including the one after an upload.
     */
    protected void createAlbum() {
    	String title = getFileFolderName();
        String description = getDescription();
        if (title.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "专辑夹名称不能为空");
            return;
        } else if (title.length() > 30) {
            DialogNewActivity.actionStart(getContext(), "专辑夹名称不能超过30个字");
            return;
        }
        // An empty media_url blocks the post, so a locally picked cover must be uploaded before
        // this method is reached.
        if (StringUtil.isEmpty(media_url)) {
            DialogNewActivity.actionStart(getContext(), "封面不能为空");
            return;
        }
        
        RequestParams paramsT = new RequestParams();
        paramsT.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        paramsT.put("title", title);
        paramsT.put("description", description);
        // The timestamp sent is the visible month text ("yyyy-MM" from initData, or whatever
        // getYearMonthstr returns), not the millisecond value held in selectTime.
        paramsT.put("timestamp", tvChildTime.getText().toString());
        paramsT.put("thumb", media_url);
        // subject_id is sent only when a subject with a non-empty id has been chosen; otherwise
        // the folder is created without one.
        if (subjectBean != null) {
            if (!StringUtil.isEmpty(subjectBean.getSubject_id())) {
                paramsT.put("subject_id", subjectBean.getSubject_id());
            }
        }
        // Any upload dialog still open is closed before the loading dialog appears. Save stays
        // disabled until one of the callbacks below turns it back on, which prevents a second
        // submission.
        dismissDialog();
        showLoadingDialog();
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://app.example/Api/Workfolder/create", paramsT, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult result) {
                tvSave.setEnabled(true);
                dimissLoadingDialog();
                // A status of 0 counts as success; any other status shows the server's message, or
                // a generic failure text when the message is empty.
                if (result != null && result.getStatus() == 0) {
                    SpaceUtils.showToast(WorkFolderCreateActivity.this, "新建专辑夹成功");
                    RefreshUserSubject.getInstance().refreshData(); // 通知更新专辑夹页面
                    finish();
                } else {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "新建专辑夹失败");
                    }
                }
            }

            // Timeouts and network failures turn save back on so the user can try again.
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
    protected void initData(Bundle savedInstanceState) {
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        // Starts the date at the current time, so the month label and any date picker open on
        // today.
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        tvInput01Num.setText("（0/30）");
        tvInput02Num.setText("（0/4000）");
        dialog = new LoadingDialog(this);
        // The switch is set through mHandler 100 ms after start-up instead of directly, so it runs
        // after the current initialization pass has finished.
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        }, 100);
    }

    private long selectTime; // 记录选择的时间戳 单位毫秒

    /**
     * Opens a system date dialog seeded from selectTime. A chosen date is stored as milliseconds
     * and shown as "yyyy-MM", and dates after the current moment are blocked.
     */
    private void showTimePicher() {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(selectTime);
        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar ca = Calendar.getInstance();
                ca.set(year, monthOfYear, dayOfMonth);
                selectTime = ca.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
        dp.getDatePicker().setMaxDate(System.currentTimeMillis()); // 限定可选日期 不能晚于当前日期
        dp.show();

        // The lookup runs after show(), so it searches the view tree of the dialog that is already
        // on screen.
        Window dialogWindow = dp.getWindow();
        ViewGroup vg = (ViewGroup) dialogWindow.getDecorView();

        DatePicker datePicker = SpaceUtils.findDatePicker(vg);

        // The cast chain assumes the picker's first child and that child's first child are both
        // ViewGroups and that the inner one has at least three children; it hides the third.
        if (datePicker != null) {
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llDate) {
            clickDate();
        } else if (id == R.id.tvSave) {
            clickSave();
        } else if (id == R.id.llSubject) {
            clickSubject();
        }
    }
    public void setAlbumMediaTime(String time) {
        tvChildTime.setText(time);
    }
    
    /**
     * Defaults to the current year and month when none is set, adding 1 because Calendar.MONTH
     * counts from 0 (March gives 2 + 1 = 3). The picked values come back in onActivityResult under
     * request code 66.
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }
    
    private void clickSave() {
        String title = getFileFolderName();
        getDescription();
        if (title.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "专辑夹名称不能为空");
            return;
        } else if (title.length() > 30) {
            DialogNewActivity.actionStart(getContext(), "专辑夹名称不能超过30个字");
            return;
        }
        // A missing cover is allowed only when folderInfo is set and marked as the default folder;
        // in every other case both path and media_url being empty stops the save.
        if (StringUtil.isEmpty(path) && StringUtil.isEmpty(media_url)) {
            if (folderInfo == null || folderInfo != null && !folderInfo.isIs_default()) {
                DialogNewActivity.actionStart(getContext(), "封面不能为空");
                return;
            }
        }
        // Local-photo mode means the cover has to be uploaded first, and uploadPhoto itself falls
        // back to createAlbum when path is empty.
        if (mediaDataAdapter2!= null && mediaDataAdapter2.isLocalPhoto) {
            uploadPhoto(path);
        } else {
            createAlbum();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 11101 is the request code used by the add tile. Any earlier image is cleared first,
            // so the grid never holds more than one cover.
            if (requestCode == 11101) {
                path = data.getStringExtra("path");
				LogUtils.error("path5:"+path);
                if (!StringUtil.isEmpty(path)) {
                    if (datas2 != null && datas2.size() > 0) {
                        datas2.clear();
                    }
                    datas2.add(path);
                    mediaDataAdapter2.setDataList(datas2);
                    mediaDataAdapter2.notifyDataSetChanged();
                }
            } else if (requestCode == 105) {
                // The subject is applied only when both extras are present; the folder bean is
                // checked but not otherwise used.
                WorkFolderBean folerBean = (WorkFolderBean) data.getSerializableExtra("work_folder");
                SubjectBean bean = (SubjectBean) data.getSerializableExtra("key_subject");
                if (bean != null && folerBean != null) {
                    subjectBean = bean;
                    initSubjectTiteleView();
                }
            } else if (requestCode == 66) {// 调用时间滚轮返回的结果
                // Missing extras give 0, which clickDate later treats as "not chosen" and replaces
                // with the current date.
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
            }
        }
    }
    
    @Override
    public void selectSubject(SubjectBean bean) {
        // Subjects with an empty id are ignored, so createAlbum never sends a blank subject_id
        // from this path.
        if (bean != null && !StringUtil.isEmpty(bean.getSubject_id())) {
            subjectBean = bean;
            initSubjectTiteleView();
        }
    }
    
    public void initSubjectTiteleView() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());
        }
    }

    public void clickSubject() {
        // Passes a new, empty WorkFolderBean to the subject list; the choice returns through
        // onActivityResult with request code 105 or through selectSubject.
        SubjectListActivity.actionStart(this, new WorkFolderBean());
    }
    
    
    /**
     * Shows the cover grid. When the list is empty it shows a single add tile; when the list has
     * items it shows one tile per item. For example, 0 paths give 1 tile (add) and 1 path gives 1
     * tile (image), so the add tile disappears once a cover exists.
     */
    class DataAdapter extends BaseAdapter {

        ArrayList<String> datas;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
        boolean isLocalPhoto = false;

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
            try {
                if (!isLocalPhoto) {
                    if (datas != null && datas.size() > 0) {
                        return datas.size();
                    }
                    return (datas.size() + 1);
                } else {
                    if (datas.size() > 0) {
                        return datas.size();
                    } else {
                        return datas.size()+1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the count lookup throws, in which case the grid shows no tiles.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (datas != null && datas.size() > 0)
                return datas.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WorkFolderCreateActivity.this).inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            // Positions inside the list show an image with its delete button; the single position
            // past the end is the add tile.
            if (position < datas.size()) {
                final String data = datas.get(position);
                if (!isLocalPhoto) {
					LogUtils.error("url:"+data);
                    ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
                }
                // The preview opens only for remote images and gets a one-item list starting at
                // position 0.
                ivImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isLocalPhoto) {
                            ArrayList<String> photoPathInfos = new ArrayList<String>();
                            photoPathInfos.add(data);
                            Intent intent = new Intent(WorkFolderCreateActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", photoPathInfos);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears both cover sources and switches to local-photo mode, so the next
                        // cover goes through the picker and upload path. The path is also removed
                        // from PhotoSelector's selection, and because datas is the same object as
                        // datas2 the activity's list shrinks too.
                        media_url = "";
                        path = "";
                        isLocalPhoto = true;
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data);
                        notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the photo picker with clipping on and type 12; the result arrives
                        // under 11101. Local-photo mode is switched on at tap time, before any
                        // result comes back.
                        Intent intent = new Intent(WorkFolderCreateActivity.this, PhotoList2Activity.class);
                        intent.putExtra("isClip", true);
                        intent.putExtra("type", 12);
                        startActivityForResult(intent, 11101);
                        mediaDataAdapter2.setLocalPhoto(true);
                        mediaDataAdapter2.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Guards against the dialog not having been built yet, since it is only created in initData.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }
	
    // 封面
    private void uploadPhoto(String imgPath) {
        // Oversized files stop here with a message. An empty path goes straight to createAlbum,
        // which then rejects the empty cover unless media_url is already set.
        if (!StringUtil.isEmpty(imgPath)) {
            // The limit is 1024 * 1024 * 20 = 20,971,520 bytes.
            if (new File(imgPath).length() > 1024 * 1024 * 20) {//附件不能超过20M
                PopupWindowUtil.getInstance().showMsgOKPop(getContext(), layout_title, getContext().getString(R.string.str_space_478), null, null, getString(R.string.str_ok), getString(R.string.str_space_295));
                return;
            }
            // Save stays disabled and the progress panel stays visible while the upload runs;
            // onError turns save back on and closes the dialog.
            dialog.loadingSoft();
            tvSave.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(WorkFolderCreateActivity.this).uploadFile(new File(imgPath), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                
                @Override
                public void onSuccess(UploadResult uploadResult) {
                    if (uploadResult != null) {
                        // The remote address is the upload result's url with its key appended.
                        // createAlbum then posts it and closes this dialog before showing its own.
                        media_url = uploadResult.url + uploadResult.key;
                        createAlbum();
                    }
                }

                @Override
                public void onError() {
                    tvSave.setEnabled(true);
                    dismissDialog();
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    // The uploader reports a fraction between 0 and 1, so 0.37 becomes 37.
                    // Position 0 is passed because there is only one cover.
                    int value = (int) (percent * 100);
                    showPhotoProgressView(0, value);
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    // Always returns false, so the upload is never cancelled from this screen.
                    return false;
                }
            });
        } else {
            createAlbum();
        }
        

    }
	
    /**
     * Only used here to post the delayed switch update from initData; messages get no extra
     * handling.
     */
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    	}
    };
    
    protected void showPhotoProgressView(int position, final int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            // With a single cover the count reads "1/1".
            tvCount.setText((position + 1) + "/" + datas2.size());
            // Integer division gives kilobytes per percent. For example, filesize 5,242,880 bytes
            // becomes 5120 KB, then 51 per percent; at 40% the speed is 2040, which is at least
            // 1024 and shows as 2040 / 1024 = "1.99MB/s". Files under 102,400 bytes give 0 here,
            // so the speed label is never updated for them.
            long unitSiz = (filesize / 1024 / 100); // 计算每一个百分值的大小
            DecimalFormat df = new DecimalFormat("#.##");
            double speed = progress * unitSiz;
            if (speed > 0) {
                try {
                    if (speed >= 1024) {
                        double num = speed / (double) 1024;
                        tvSpeed.setText(df.format(num) + "MB/s");
                    } else {
                        tvSpeed.setText((int) speed + "KB/s");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
