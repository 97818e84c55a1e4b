/*
 * Lets the user import one month's photos from a chosen local folder into a cloud album, and can
 * also lay out blog, honor, work and video publishing forms depending on publishType. Intent
 * extras give the date, folder id and album range; initPhotosByDate searches the matching photos,
 * and checkAlbumPhotoUploaded2 hashes each file and asks the server which MD5s it already holds,
 * so the grid shows only the rest. Pressing import runs checkAlbumPhotoUploaded, which repeats
 * that check, fills datas_upload with what remains, and has publishDataReqeust pack it into a
 * Content2Bean for PublishNewService. Progress and outcome come back through the
 * PublishDataObserver callbacks registered with PublishDataSubject. The shared PhotoSelector and
 * SpaceApplication.isCancle carry selection and cancel state beyond this screen.
 */
package cc.xwg.space.ui.ccflash.original;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashPhotoUploadBean;
import cc.xwg.space.bean.CCFlashPhotoUploadResultBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.BitmapUtil;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PositionActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.publish.PrivaActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.WorkClassicActivity;
import cc.xwg.space.ui.publish.WorkSourceActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoSearcher;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class PublishOrignalPhotoActivity extends PBaseActivity implements View.OnClickListener, PublishDataObserver{

    /**
     * Request codes for startActivityForResult; onActivityResult matches results against these and
     * against the literal codes 66, 10011 and 10001.
     */
    private final static int CODE_PRIVAT = 257;
    private final static int CODE_POSITION = 3;
    private final static int CODE_ALBUM = 4;
    private final static int CODE_SOURCE = 5;
    private final static int CODE_CLASSIC = 6;

    /**
     * Endpoint posted to by both check methods with the user's uuid, the date and a JSON list of
     * file descriptions; the reply's uploaded list holds the MD5s already imported.
     */
    private static final String CHECK_ALBUM_PHOTO_UPLOADED = "https://api.photospace.example/Api24/CcfsAlbum/check_album_photo_uploaded";

    /**
     * Location chosen in PositionActivity; all three stay null until a place is picked, and they
     * are sent as location_str, y and x.
     */
    private String address;
    private String longitud;
    private String latitude;
    private EditText etInput;
    private TextView tvDateTime;
    private TextView tvPrivate;
    private TextView tvALbumPrivate;
    private TextView tvAlbum;
    private TextView tvPosition;
    /**
     * Default privacy is the second entry of Constants.ARRAY_PRIVATS until PrivaActivity returns
     * another.
     */
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    /**
     * Overwritten in initData from the intent and forced to "video" for recorded videos; initView
     * picks the layout and progress() picks the progress display from it.
     */
    private String publishType = "其他";
    private TextView textview_1;
    private TextView textview_2;
    private TextView textview_3;
    private EditText etInput01;
    private EditText etInput02;
    private TextView tvPrivateleft;

    private ContentInfo info;
    private CCFlashAlbumBean album;
    private DataAdapter mediaDataAdapter;

    /**
     * Source screen read from the intent; only "PhotoList2Activity", "camera" and
     * "RecordVideoActivity" change what datas is filled with.
     */
    private String from = "";

    private TextView tv_source;
    private TextView tv_date;
    private TextView tv_no_data;

    /**
     * Defaults shown by initWorkView until WorkSourceActivity or WorkClassicActivity returns a
     * different entry.
     */
    private KeyEntry workSource = new KeyEntry("原创", "0");
    private KeyEntry workClassic = new KeyEntry("摄影", "1");

    private GridView gvImages;
    /**
     * Byte count the progress methods divide by 1024 and by 100 to get kilobytes per percent.
     */
    private long filesize;
    /**
     * True after cancel or pause; it suppresses the failure dialog in the handler and decides
     * whether btn_stop pauses or resumes.
     */
    private boolean isCancel = false;
    /**
     * 0 when idle, 1 while an upload runs; back() asks for confirmation only at 1, and the tag
     * adapter receives the same value.
     */
    private int uploadStatus = 0;//上传的状态
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    Button cancel,btn_stop;
    /**
     * Sum of the queued file sizes, reset to 0 at the start of every publishDataReqeust.
     */
    private int totalSize;
    private TextView tvSpeed;
    private TextView tvCount;
    /**
     * Previous progress value and the time it arrived, so showVideoPrgressview can work out a rate
     * from the difference.
     */
    private int lastProgress = 0;
    private long lastProgressTime;
    ScrollView scrollView;
    /**
     * Month chosen in DatePickerAcitivity; 0 means not chosen yet, and clickDate replaces 0 with
     * the current year or month.
     */
    private int year;
    private int month;

    private RecyclerView listview_tag;
    private TagAdapter tagAdapter;
    private TextView tvUpload2;
    /**
     * -1 when the extra is absent, which makes initPhotosByDate return without searching.
     */
    private int folderId;
    private String folderName;
    /**
     * Month key sent as "date" in both check requests and used with the album start and end values
     * to bound the photo search.
     */
    private String str_date;
    private String album_end_at;
    private String album_start_at;
    /**
     * Compared with datas_upload.size() in cancelUploadPhoto; when the two match, cancelling is
     * refused.
     */
    private int count = 0;
    private PhotoSearcher photoSearcher;
    int mediaType = 0;

    /**
     * Handler for UI updates posted by this screen: 10001 refreshes the grid, and 10012 restores
     * the controls after a failed publish, with the error text as msg.obj.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001://刷新列表
                    if (mediaDataAdapter != null) {
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10012://发布失败
                    try {
                        String errorMsg = (String) msg.obj;
                        // Re-enables both publish buttons and resets uploadStatus so the user can
                        // retry and back() no longer asks before leaving.
                        tvTitleRight.setEnabled(true);
                        tvUpload2.setEnabled(true);
                        tvUpload2.setVisibility(View.VISIBLE);
                        uploadStatus = 0;
                        setTagAdapterUploadStatus();
                        // The dialog is shown only for a non-empty message and only when the user
                        // did not cancel, so a user-initiated stop raises no error.
                        if (!StringUtil.isEmpty(errorMsg) && !isCancel) {
                            DialogNewActivity.actionStart(PublishOrignalPhotoActivity.this.getContext(), errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转到发布页面
     *
     * @param activity
     * @param publishType
     */
    public static void actionStart(Activity activity, String publishType) {
        Intent i = new Intent(activity, PublishOrignalPhotoActivity.class);
        i.putExtra("publishType", publishType);
        activity.startActivity(i);
    }

    /**
     * Entry for a folder import: date and folderId are both required by initPhotosByDate, and the
     * album start and end values bound its search.
     */
    public static void actionStart(Activity activity, String publishType, String date, int folderId, String folderName,String album_start_at,String album_end_at) {
        Intent i = new Intent(activity, PublishOrignalPhotoActivity.class);
        i.putExtra("publishType", publishType);
        i.putExtra("date", date);
        i.putExtra("folderId", folderId);
        i.putExtra("folderName", folderName);
        i.putExtra("album_start_at", album_start_at);
        i.putExtra("album_end_at", album_end_at);
        activity.startActivity(i);
    }

    /**
     * The album is stored under "albumInfo", the key initData reads back as a CCFlashAlbumBean.
     */
    public static void actionStart(Activity activity, String publishType, CCFlashAlbumBean info) {
        Intent i = new Intent(activity, PublishOrignalPhotoActivity.class);
        i.putExtra("publishType", publishType);
        i.putExtra("albumInfo", info);
        activity.startActivity(i);
    }

    public static void actionStart(Activity activity, String publishType, NetAlbumInfo info) {
        Intent i = new Intent(activity, PublishOrignalPhotoActivity.class);
        i.putExtra("publishType", publishType);
        i.putExtra("albumInfo", info);
        activity.startActivity(i);
    }

    /**
     * The only overload that starts for a result, with request code 10003 for the caller's
     * onActivityResult.
     */
    public static void actionStart(Activity activity, String publishType, NetAlbumInfoNew info) {
        Intent i = new Intent(activity, PublishOrignalPhotoActivity.class);
        i.putExtra("publishType", publishType);
        i.putExtra("albumInfo", info);
        activity.startActivityForResult(i,10003);
    }


    /**
     * Passes existing content under "content"; a non-null info changes the back() prompt and sends
     * the title button to updateData.
     */
    public static void actionStart(Activity activity, String publishType, ContentInfo info) {
        Intent i = new Intent(activity, PublishOrignalPhotoActivity.class);
        i.putExtra("publishType", publishType);
        i.putExtra("content", info);
        activity.startActivity(i);
    }

    /**
     * @category PBaseActivity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens, although the layout holds several
        // EditText fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * @category PBaseActivity
     */
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_orinal_photo;
    }

    /**
     * @category PBaseActivity
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * @category PBaseActivity
     */
    private LinearLayout root;
    @Override
    protected void findViews() {
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages = (GridView) findViewById(R.id.gvImages);
        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView) findViewById(R.id.tvPoisition);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        root = (LinearLayout)findViewById(R.id.root);
        // Paints the whole window white, not just the root layout.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
        findTitleView();
        initTitle();
    }

    /**
     * @category PBaseActivity
     */
    @Override
    protected void setListener() {
        findViewById(R.id.textview_select_folder).setOnClickListener(this);
        findViewById(R.id.tv_select_folder).setOnClickListener(this);
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        findViewById(R.id.tvUpload2).setOnClickListener(this);
        setTitleRightClickListener(this);
        cancel.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        // Registers for upload callbacks; onDestroy unregisters, and the two calls should stay
        // paired.
        PublishDataSubject.getInstance().registerDataSubject(this);
    }

    /**
     * @category PBaseActivity
     */
    private List<MediaData> datas;
    /**
     * Millisecond time that seeds and stores the DatePickerDialog choice in showTimePicher.
     */
    private long selectTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");
        str_date = getIntent().getStringExtra("date");
        folderId = getIntent().getIntExtra("folderId", -1);
        folderName = getIntent().getStringExtra("folderName");
        album_start_at = getIntent().getStringExtra("album_start_at");
        album_end_at = getIntent().getStringExtra("album_end_at");

        // Order matters: initPhotoView reads album set in initData(Intent), and the search
        // callback calls mediaDataAdapter.setDatas, so the adapter must exist before
        // initPhotosByDate.
        initData(getIntent());
        initView();

        initPhotosByDate();
    }

    /**
     * Fills datas from the screen that opened this one and binds the grid to it.
     */
    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        info = (ContentInfo) getIntent().getSerializableExtra("content");
        album = (CCFlashAlbumBean) getIntent().getSerializableExtra("albumInfo");
        // The list is created once and then cleared rather than replaced, so the adapter built
        // from it keeps showing the same object.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if(from!=null && from.equals("PhotoList2Activity")){
            ArrayList<MediaData> list2 =  PhotoSelector.getInstance().getPhotos();
            datas.addAll(list2);
        }else if(from!=null && from.equals("camera")){
            MediaData mediaData = (MediaData) intent.getSerializableExtra("data");
            if(!PhotoSelector.getInstance().getPhotos().contains(mediaData)){
                PhotoSelector.getInstance().addPhotoSelected(mediaData);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }else if(from!=null && from.equals("RecordVideoActivity")){
            MediaData mediaData =(MediaData)intent.getSerializableExtra("data");
            datas.add(mediaData);
            publishType = "video";
        }
        // The adapter is created only on the first call; later calls reuse it and only rebind it
        // to the grid.
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);
    }

    /**
     * @category PBaseActivity
     */
    private void initView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        if (publishType.equals("blog")) {//博客
            initBlogView();
        } else if (publishType.equals("honor")) {//荣誉
            initHonorView();
        } else if (publishType.equals("work")) {//作品
            initWorkView();
        } else if ("image".equals(publishType)) {//原片
            initPhotoView();
        } else if ("video".equals(publishType)) {//视频
            initVideoView();
        }
    }

    /**
     * @category 设置作品来源
     */
    protected void setWorkSource(KeyEntry workSource) {
        ((TextView) findViewById(R.id.tvSource)).setText(workSource.name);
    }

    /**
     * @category 设置作品分类
     */
    protected void setWorkClassic(KeyEntry workClassic) {
        ((TextView) findViewById(R.id.tvClassic)).setText(workClassic.name);
    }

    /**
     * @category 设置相册
     */
    private void setAlbum(CCFlashAlbumBean albumBean) {
        tvAlbum.setText(albumBean.getName());
        this.album = albumBean;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both folder controls just finish this screen.
            case R.id.textview_select_folder:
            case R.id.tv_select_folder:
                finish();
                break;
            case R.id.llDate:
                clickDate();
                break;
            case R.id.llAlbum:
                // Opens NetAlbumActivity in picker mode for the logged-in user's albums.
                Intent intent = new Intent(PublishOrignalPhotoActivity.this, NetAlbumActivity.class);
                intent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
                intent.putExtra("isResult", true);
                startActivityForResult(intent, CODE_ALBUM);
                break;
            case R.id.llPosition:
                // Without location permission, request code 18 is used; onRequestPermissionsResult
                // then opens PositionActivity if granted, so the tap is not lost.
                if (!PermissionUtils.isGranted(PublishOrignalPhotoActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 18);
                    return;
                }
                startActivityForResult(new Intent(PublishOrignalPhotoActivity.this, PositionActivity.class), CODE_POSITION);
                break;
            case R.id.llPrivae:
                startActivityForResult(new Intent(PublishOrignalPhotoActivity.this, PrivaActivity.class), CODE_PRIVAT);
                break;
            case R.id.llSource:
                startActivityForResult(new Intent(PublishOrignalPhotoActivity.this, WorkSourceActivity.class), CODE_SOURCE);
                break;
            case R.id.llClassic:
                startActivityForResult(new Intent(PublishOrignalPhotoActivity.this, WorkClassicActivity.class), CODE_CLASSIC);
                break;
            case R.id.tvRight:
                rightMarkClick();
                break;
            case R.id.cancel:
                //点击取消
                SpaceApplication.getInstance().isCancle = true;
                isCancel = true;
                cancelUploadPhoto();
                finish();
                break;
            case R.id.btn_stop:
                // Acts as pause and resume. Resuming clears the global flag and runs publishData
                // again from the server check, so items already imported are filtered out; pausing
                // stops the service and relabels the button "导入".
                if(isCancel){
                    SpaceApplication.getInstance().isCancle = false;
                    publishData();
                    isCancel = false;
                    btn_stop.setText("暂停");
                }else{
                    SpaceApplication.getInstance().isCancle = true;
                    cancelUploadPhoto();
                    isCancel = true;
                    btn_stop.setText("导入");
                }
                break;
            // Starts the same import flow as the title button does for new content.
            case R.id.tvUpload2:
                publishData();
                break;
        }
    }

    /**
     * Stops an unfinished upload: resets status, clears the shared selection, raises the global
     * cancel flag and stops PublishNewService. With count 0 and five queued items the sizes differ
     * and the upload is cancelled; when they match, only a toast is shown.
     */
    private void cancelUploadPhoto(){
        if(count!=datas_upload.size()){
            //点击取消
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            //清除已选择的照片路径
            PhotoSelector.getInstance().clearImages();
            SpaceApplication.getInstance().isCancle = true;
            Intent serviceIntent = new Intent(PublishOrignalPhotoActivity.this,PublishNewService.class);
            stopService(serviceIntent);
        }else{
            SpaceUtils.showToast(getApplicationContext(),"已导入成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_POSITION:
                    // The POI title is used for both the label and the address; latitude and
                    // longitude are kept as strings for contentBean y and x.
                    PoiItem poi = data.getParcelableExtra("data");
                    tvPosition.setText(poi.getTitle());
                    this.latitude = String.valueOf(poi.getLatLonPoint().getLatitude());
                    this.longitud = String.valueOf(poi.getLatLonPoint().getLongitude());
                    this.address = poi.getTitle();
                    break;
                case CODE_PRIVAT:
                    this.privat = (Priva) data.getSerializableExtra("data");
                    break;
                case CODE_SOURCE:
                    this.workSource = (KeyEntry) data.getSerializableExtra("data");
                    setWorkSource(workSource);
                    break;
                case CODE_CLASSIC:
                    this.workClassic = (KeyEntry) data.getSerializableExtra("data");
                    setWorkClassic(workClassic);
                    break;
                // Stores the chosen year and month so the next clickDate opens on them, and shows
                // them in the date label.
                case 66:
                    year = data.getIntExtra("year",0);
                    month = data.getIntExtra("month",0);
                    tvDateTime.setText(SpaceUtils.getYearMonthstr(year,month));
                    break;
                case 10011:
                    // Runs the folder search and server filtering again.
                    initPhotosByDate();//刷新界面数据
                    break;
                // Rebuilds datas in place from the shared PhotoSelector, keeping the adapter's
                // list object, then posts 10001 to redraw the grid.
                case 10001:
                    if(datas!=null && datas.size()>0){
                        datas.clear();
                    }
                    if(PhotoSelector.getInstance().getPhotos()!=null && PhotoSelector.getInstance().getPhotos().size()>0){
                        datas.addAll(PhotoSelector.getInstance().getPhotos());
                    }
                    mHandler.sendEmptyMessage(10001);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a DatePickerDialog opened at selectTime; the chosen day becomes the new selectTime and
     * the label shows it as yyyy-MM.
     */
    private void showTimePicher(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(year,month,dayOfMonth);
                selectTime = calendar1.getTimeInMillis();
                tvDateTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        // Hides the third child of the picker's nested layout; the lookup depends on the
        // platform's picker view tree and is skipped when findDatePicker finds no picker.
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (dp != null) {
            ((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }

    }
    /**
     * Items still to import, filled by checkAlbumPhotoUploaded, sorted, and handed to the service
     * as contentBean.medias.
     */
    private List<MediaData> datas_upload;
    /**
     * Items not yet imported, filled by checkAlbumPhotoUploaded2 for display.
     */
    private List<MediaData> datas_new;

    /**
     * Describes every item to the server and queues only those not yet imported. With datas hashed
     * to A, B and C and the server listing B, datas_upload becomes A and C and publishDataReqeust
     * runs; if the server lists all three, "照片已导入" is shown and the screen closes.
     */
    private void checkAlbumPhotoUploaded(){
        try{
            if(datas!=null && datas.size()>0){

                List<CCFlashPhotoUploadBean> list = new ArrayList<>();
                for(int i=0;i<datas.size();i++){
                    MediaData mediaData = datas.get(i);
                    // Null entries are skipped: they are neither described to the server nor
                    // queued.
                    if(mediaData!=null){
                        CCFlashPhotoUploadBean photoUploadBean = new CCFlashPhotoUploadBean();
                        // The same name, time, MD5 and size go on both the request bean and the
                        // MediaData, because the reply is matched against each item's MD5.
                        if (!StringUtil.isEmpty(mediaData.getUploadName())) {
                            photoUploadBean.setFilename(mediaData.getUploadName());
                            mediaData.setFilename(mediaData.getUploadName());
                        }
                        if(!StringUtil.isEmpty(mediaData.getOriginalDataPath())){
                            File file = new File(mediaData.getOriginalDataPath());
                            if(file.exists()){
                                // Hashing reads each whole file before the request is sent; a
                                // missing file leaves the bean without an MD5.
                                String file_time = DateUtil.showTimeSimpleFormatYmd22(file.lastModified());
                                photoUploadBean.setFile_time(file_time);
                                String md5 = SpaceUtils.getFileMD5(file);
                                photoUploadBean.setMd5(md5);
                                photoUploadBean.setFsize(file.length());
                                mediaData.setFsize(file.length());
                                mediaData.setFile_time(file_time);
                                mediaData.setMd5(md5);
                            }
                        }
                        list.add(photoUploadBean);
                        datas.set(i,mediaData);
                    }
                }
                //检测照片是否已上传
                if(datas_upload==null){
                    datas_upload = new ArrayList<>();
                }
                // Cleared on each call so a second press does not append duplicates.
                if(datas_upload!=null && datas_upload.size()>0){
                    datas_upload.clear();
                }
                RequestParams requestParams = new RequestParams();
                requestParams.add("uuid",SpaceApplication.getInstance().getLoginInfo().getUuid());
                requestParams.add("date", str_date);
                Gson gson = new Gson();
                // Files are sent as one JSON array string in the "files" parameter.
                requestParams.add("files",gson.toJson(list));
                SpaceHttpHandler<CCFlashPhotoUploadResultBean> httpHandler = new SpaceHttpHandler<CCFlashPhotoUploadResultBean>(PublishOrignalPhotoActivity.this,true) {
                    @Override
                    public void onGetDataSuccess(CCFlashPhotoUploadResultBean model) {
                        // Status 0 is success; otherwise the server message is shown, or a generic
                        // failure toast when there is none.
                        if(model!=null && model.getStatus()== 0){
                            if(model.uploaded!=null && model.uploaded.size()>0){
                                //过滤掉已导入成功的照片，只上传未导入的照片
                                if(datas!=null && datas.size()>0){
                                    for(MediaData media : datas){
                                        // Only items with an MD5 can be queued here, so an item
                                        // whose file was missing is left out whenever the server
                                        // returns a list.
                                        if(media!=null && !StringUtil.isEmpty(media.getMd5())){
                                            if(!model.uploaded.contains(media.getMd5())){
                                                datas_upload.add(media);
                                            }
                                        }
                                    }
                                    if(datas_upload!=null && datas_upload.size()>0){
                                        publishDataReqeust();
                                    }else{
                                        SpaceUtils.showToast(PublishOrignalPhotoActivity.this.getContext(),"照片已导入");
                                        PublishOrignalPhotoActivity.this.finish();
                                    }
                                }
                            }else{
                                // With no uploaded list from the server, every item is sent;
                                // datas_upload gets its own copy of datas.
                                datas_upload.addAll(datas);
                                publishDataReqeust();
                            }
                        }else if(model!=null && !StringUtil.isEmpty(model.getMessage())){
                            DialogNewActivity.actionStart(PublishOrignalPhotoActivity.this,model.getMessage());
                        }else{
                            SpaceUtils.showToast(PublishOrignalPhotoActivity.this,"导入失败");
                        }
                    }
                };
                SpaceClient.getInstance().post(PublishOrignalPhotoActivity.this, CHECK_ALBUM_PHOTO_UPLOADED, requestParams, httpHandler);
            }else{
                DialogNewActivity.actionStart(this,"暂无可导入的照片");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every import, first press or resume, goes through the server check before any upload starts.
     */
    public void publishData() {
        checkAlbumPhotoUploaded();
    }

    /**
     * Checks the queued files and the network, locks the form, and starts PublishNewService with a
     * Content2Bean describing the upload.
     */
    protected void publishDataReqeust() {
        totalSize = 0;
        // This guard looks at datas, not datas_upload; for an image import with nothing shown it
        // stops with a dialog.
        if ("image".equals(publishType) && datas.size() == 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
            return;
        }
        LoginInfo user = SpaceApplication.getInstance().getLoginInfo();
        boolean isSizeRight = true;
        long size;
        List<Long> list = new ArrayList<>();
        // Sums sizes and stops at the first missing file. Sizes come from MediaData.getSize, or
        // from the file length if that throws; 2 MB and 3 MB files give totalSize 5 MB.
        for (int i = 0; i < datas_upload.size(); i++) {
            String path = datas_upload.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                SpaceUtils.showToast(PublishOrignalPhotoActivity.this, "选择的文件可能不存在");
                isSizeRight = false;
                break;
            }
            try {
                try {
                    size = datas_upload.get(i).getSize().intValue();
                } catch (Exception e) {
                    size = new File(path).length();
                }
                totalSize += size;
                list.add(size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Offline, a dialog is shown and nothing on screen changes.
        if (!(NetworkUtils.hasNetWork(getApplicationContext()))) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
            return;
        }
        // Proceeds only when logged in and every queued file exists.
        if (user != null && isSizeRight) {
            hideSoftInput();
            Content2Bean contentBean = new Content2Bean();
            contentBean.workClassic = workClassic;
            contentBean.workSource = workSource;
            // One input fills the work title, blog title and honor name, so whichever form is
            // active supplies it.
            contentBean.workTitle = etInput01.getText().toString().trim();
            contentBean.blogTitle = etInput01.getText().toString().trim();
            contentBean.honorName = etInput01.getText().toString().trim();
            contentBean.honorIssue = etInput02.getText().toString().trim();
            contentBean.contentDesc = etInput.getText().toString();
            // Sorts datas_upload in place, oldest lastModified first, and medias then points to
            // that same list.
            if (datas_upload != null && datas_upload.size() > 0) {//进行排序
                Collections.sort(datas_upload, new MyComparator());
            }
            contentBean.medias = datas_upload;
            contentBean.size = "";
            contentBean.uuid = user.getUuid();
            // The media time is taken from the date label text as shown.
            contentBean.mediatime = tvDateTime.getText().toString();
            contentBean.x = longitud;
            contentBean.y = latitude;
            if(album!=null)
                contentBean.album_id = album.getAlbum_id();
            if(privat!=null)
                contentBean.priva = privat.getId();
            // A zero quota is replaced with 100 MB (104,857,600 bytes) on the shared LoginInfo
            // object.
            if (user.getLimit_size() == 0) {//未设置空间容量时默认100M
                user.setLimit_size(1024 * 1024 * 100);
            }
            if (datas_upload.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                // Posting the scroll lets it run after the newly shown progress layout is
                // measured.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            // Status 1 makes back() ask first; both publish buttons and the date row stay disabled
            // until the failure handler or a new screen restores them.
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            findViewById(R.id.llDate).setEnabled(false);
            // The type is always "ccflash_photo" here, whatever publishType is.
            contentBean.type = "ccflash_photo";
            contentBean.location_str = address;
            // Repeats the album id only when it is non-empty, after the unconditional assignment
            // above.
            if(album!=null && !StringUtil.isEmpty(album.getAlbum_id())){
                contentBean.album_id = album.getAlbum_id();
            }
            //启动service上传图片、视频
            Intent serviceIntent = new Intent(PublishOrignalPhotoActivity.this,PublishNewService.class);
            serviceIntent.putExtra("data",contentBean);
            startService(serviceIntent);
            PhotoSelector.getInstance().clearImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        SpaceApplication.getInstance().isCancle = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {
        if(datas!=null && datas.size()>0 && uploadStatus==1){
            String msg = "";
            if(info==null){
                msg = "您确定取消导入吗？";
            }else{
                msg = "您确定取消编辑吗？";
            }
            CommonDialogNew2 dialog = new CommonDialogNew2.Builder(this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                PhotoSelector.getInstance().clearImages();
                                SpaceApplication.getInstance().isCancle = true;
                                Intent serviceIntent = new Intent(PublishOrignalPhotoActivity.this,PublishNewService.class);
                                stopService(serviceIntent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            PublishOrignalPhotoActivity.this.finish();
                        }
                    }).setContent(msg).setOutTouchDismiss(false)
                    .create();
            dialog.show();
        }else{
            finish();
        }
    }


    /**
     * Shows percent and an estimated speed. filesize2 is kilobytes per percent: 10,240,000 bytes
     * gives 100. From 30% to 40% over 2 s that is 1,000 KB / 2 = 500 KB/s; a gap of 1 s or less
     * (after integer division) is not divided at all.
     */
    protected void showVideoPrgressview(int progress){

        progressBar.setProgress(progress);
        tvProgress.setText(progress+"%");
        long filesize2 = (filesize/1024)/100;
        DecimalFormat df = new DecimalFormat("#.##");
        if(lastProgress>0){
            double valuer = (double)(progress - lastProgress)*filesize2;
            //计算相差的时间
            long time = (System.currentTimeMillis() - lastProgressTime)/1000;

            if(valuer>0){
                double dd = valuer;
                if(time>1){
                    dd = valuer / time;
                }
                // At 1024 KB/s or more the speed is shown in MB with up to two decimals, so 2048
                // shows "2MB/s".
                if(dd>=1024){
                    tvSpeed.setText(df.format(dd/1024) +"MB/s");
                }else{
                    tvSpeed.setText((int)dd+"KB/s");
                }
            }
        }else{
            // On the first update the rate is progress times filesize2, so 5% with 100 KB per
            // percent shows 500 KB/s.
            double dd = progress * (double)filesize2;
            if(dd>0){
                if(dd>=1024){
                    tvSpeed.setText(df.format(dd/1024) +"MB/s");
                }else{
                    tvSpeed.setText((int)dd+"KB/s");
                }
            }
        }
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
        LogUtils.error("progress:"+progress+";");
    }
    /**
     * Shows percent, the item counter and a speed from progress times filesize2 alone, with no
     * time factor; the counter is 1-based, so position 2 of 5 shows "3/5". Any exception is only
     * printed.
     */
    protected void showPhotoProgressView(int position, int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            tvCount.setText((position + 1) + "/" + datas_upload.size());
            long filesize2 = (filesize / 1024) / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            double valuer = progress * (double) filesize2;
            if (valuer > 0) {
                if (valuer >= 1024) {
                    tvSpeed.setText(df.format(valuer / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) valuer + "KB/s");
                }
            }
            LogUtils.error("progress:" + progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void publishSuccess(Object object) {
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        CCFlashAlbumUserSubject.getInstance().refreshAlbum();
        CommonDialogNew2 dialog = new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublishOrignalPhotoActivity.this.finish();
                    }
                }).setContent("导入成功").setIsCouple(false).setOutTouchDismiss(false)
                .create();
        dialog.show();
    }

    @Override
    public void publishError(Object object) {
        mHandler.obtainMessage(10012, object).sendToTarget();
    }

    @Override
    public void progress(int count, UploadResult result,int progress) {
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(count, progress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 18) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    //权限允许的情况下跳转到位置界面
                    startActivityForResult(new Intent(PublishOrignalPhotoActivity.this, PositionActivity.class), CODE_POSITION);
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @category 初始化博客
     */
    private void initBlogView() {
        try {
            textview_1.setText(getString(R.string.str_publish_blog_1));
            textview_2.setText(getString(R.string.str_publish_blog_2));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            etInput.setHeight((int) getResources().getDimension(R.dimen.publish_input_height));
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            gvImages.setVisibility(View.GONE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");

            if (info == null) {
                setTitleCenterText(getString(R.string.str_publish_title_1));
                etInput01.setHint(getString(R.string.str_publish_blog_3));
                etInput.setHint(getString(R.string.str_publish_blog_4));
            } else {
                setTitleCenterText(getString(R.string.str_publish_title_6));
                etInput01.setText(info.getTitle());
                etInput.setText(info.getContent());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @category 初始化荣誉
     */
    private void initHonorView() {
        try {
            setTitleCenterText(getString(R.string.str_publish_title_2));
            textview_1.setText(getString(R.string.str_publish_honor_1));
            textview_2.setText(getString(R.string.str_publish_honor_2));
            findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 20));
            etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(" + 0 + "/" + 20 + ")");
            ((TextView) findViewById(R.id.tvInput02Num)).setText("(" + 0 + "/" + 20 + ")");

            etInput01.setHint(getString(R.string.str_publish_honor_4));
            etInput02.setHint(getString(R.string.str_publish_honor_5));
            etInput.setHint(getString(R.string.str_publish_honor_6));
            ((TextView) findViewById(R.id.tvDateTime)).setText(getString(R.string.str_publish_honor_7));
            textview_3.setVisibility(View.VISIBLE);
            textview_3.setText(getString(R.string.str_publish_honor_3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @category 初始化作品
     */
    private void initWorkView() {
        try {
            setTitleCenterText(getString(R.string.str_publish_title_3));
            textview_1.setText(getString(R.string.str_publish_work_1));
            textview_2.setText(getString(R.string.str_publish_work_2));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.VISIBLE);
            findViewById(R.id.llClassic).setVisibility(View.VISIBLE);
            findViewById(R.id.source_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);
            etInput01.setHint(getString(R.string.str_publish_work_3));
            etInput.setHint(getString(R.string.str_publish_work_4));
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            setWorkClassic(workClassic);
            setWorkSource(workSource);
        } catch (Exception e) {
        }
    }

    /**
     * @category 初始化原片
     */
    private void initPhotoView() {
        setTitleCenterText(getString(R.string.str_space_1312));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);

        if(!StringUtil.isEmpty(str_date)){
            String date = DateUtil.getTimeStr132(str_date);
            tv_date.setText(date);
        }
        if(!StringUtil.isEmpty(folderName)){
            tv_source.setText(folderName);
        }
        etInput.setVisibility(View.GONE);

        // album is set only when passed in the intent under "albumInfo".
        if (album != null) {
            setAlbum(album);
        }

    }

    /**
     * @category 初始化视频
     */
    private void initVideoView() {
        setTitleCenterText(getString(R.string.str_publish_title_5));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.VISIBLE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);

        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));
        etInput.setHint(getString(R.string.str_publish_video_3));

    }

    /**
     * @category 右上角点击事件处理
     */
    private void rightMarkClick() {
        if (info == null) {
            publishData();
        } else {
            updateData();
        }
    }

    /**
     * getTagList 获取标签列表
     */
    private void getTagList(){
        SpaceHttpRequest.getInstance().getTagList(PublishOrignalPhotoActivity.this, SpaceApplication.getInstance().getLoginInfo().getUuid(), 1, new SpaceHttpHandler<TagListResult>(PublishOrignalPhotoActivity.this) {
            @Override
            public void onGetDataSuccess(TagListResult tagListResult) {
                if(tagListResult!=null && tagListResult.list!=null && tagListResult.list.size()>0){
                    tagList = tagListResult.list;
                    initTagViewData();
                }
            }
        });
    }

    private List<TagBean> tagList;

    /**
     * Lays tags out four per row with spacing 20.
     */
    private void initTagViewData(){
        if(tagList!=null && tagList.size()>0){
            tagAdapter = new TagAdapter(this, tagList,"");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),4);
            listview_tag.setLayoutManager(gridLayoutManager);
            listview_tag.addItemDecoration(new SpaceItemDecoration(20));
            listview_tag.setAdapter(tagAdapter);
        }
    }



    /**
     * @category 设置标签上传状态
     */
    private void setTagAdapterUploadStatus(){
        if(tagAdapter!=null){
            tagAdapter.setUploadStatus(uploadStatus);
        }
    }

    private void initTitle() {

    }

    /**
     * @category 更新内容信息
     */
    private void updateData() {

    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void uploadSuccess(Object object, String msg) {

    }

    /**
     * @category 时间选择
     */
    private void clickDate() {
        if(year==0){
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if(month==0){
            month = Calendar.getInstance().get(Calendar.MONTH)+1;
        }
        DatePickerAcitivity.actionStart(PublishOrignalPhotoActivity.this,year,month);
    }


    /**
     * 页面数据适配器
     */
    class DataAdapter extends BaseAdapter {

        /**
         * Placeholder and display options used while local images load.
         */
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        List<MediaData> datas;

        /**
         * Replaces the list reference only; the caller must call notifyDataSetChanged.
         */
        public void setDatas(List<MediaData> datas) {
            this.datas = datas;
        }

        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null or empty list shows no tiles.
            if (datas != null && datas.size() > 0) {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (datas != null && datas.size() > 0) {
                return datas.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(PublishOrignalPhotoActivity.this).inflate(R.layout.item_publish_photos, null);
                holder.image = (DarkImageView) view.findViewById(R.id.ivImg);
                holder.delImage = (ImageView) view.findViewById(R.id.ivDel);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //判断是图片还是视频
            final MediaData data = datas.get(i);
            if (!StringUtil.isEmpty(data.dataType) && data.dataType.equals("2")) {//视频
                holder.image.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
            } else {//图片
                ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.image, imageOptions);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null dataType is treated as a photo, like the check above.
                    if ("2".equals(data.dataType)) {//视频
                        Intent intent = new Intent(PublishOrignalPhotoActivity.this, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        startActivity(intent);
                    }
                }
            });

            // Removes the item from the grid's list by equals and from PhotoSelector by path, so
            // both stay in step, then redraws.
            holder.delImage.setVisibility(View.VISIBLE);
            holder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datas.remove(data);
                    PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                    DataAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            DarkImageView image;
            ImageView delImage;
        }
    }

    /**
     * Orders media oldest first by file lastModified; a missing file reads as 0 and sorts first.
     * Times 1000 and 2000 give -1, keeping the older file ahead.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set = null;

        /**
         * set is always null when the constructor runs, so a new set is made.
         */
        public MyComparator() {
            if (set == null) {
                set = new HashSet<>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<>();
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            try {
                // Non-MediaData arguments and any exception count as equal, leaving their order to
                // the sort.
                if (o1 instanceof MediaData && o2 instanceof MediaData) {
                    MediaData datas1 = (MediaData) o1;
                    MediaData datas2 = (MediaData) o2;
                    long mDate1 = new File(datas1.getOriginalDataPath()).lastModified(); //得到datas1的文件lastModified值
                    long mDate2 = new File(datas2.getOriginalDataPath()).lastModified(); //得到datas2的文件lastModified值
                    if (mDate1 == mDate2) {
                        return 0;
                    } else if (mDate1 < mDate2) {
                        return -1;
                    } else if (mDate1 > mDate2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Searches the folder's photos for the month, then filters them through the server; it needs
     * both the date and a folder id.
     */
    private void initPhotosByDate(){
        if(StringUtil.isEmpty(str_date) || folderId == -1){
            return;
        }
        // Without storage permission it shows the tips screen and returns; onActivityResult runs
        // this method again on request code 10011.
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(PublishOrignalPhotoActivity.this, 6, "");
            return;
        }
        photoSearcher = new PhotoSearcher(PublishOrignalPhotoActivity.this);
        photoSearcher.searchPhotosByDate(str_date,album_start_at,album_end_at,folderId, new PhotoSearcher.SearchPhotoCallBack() {
            @Override
            public void result(List<MediaData> result) {
                if(result!=null && result.size()>0){
                    // The found list replaces datas; the adapter keeps the old list until
                    // checkAlbumPhotoUploaded2 calls setDatas.
                    datas = result;
                    checkAlbumPhotoUploaded2();
                }else{
                    gvImages.setVisibility(View.GONE);
                    textview_3.setVisibility(View.GONE);
                    tvUpload2.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void resultTitle(List<MediaDataTitle> result) {

            }
        });
    }

    /**
     * Same per-file description as checkAlbumPhotoUploaded, but the reply decides what is shown.
     * With ten photos found and four of their MD5s listed by the server, six appear; when none are
     * left the no-data text replaces the grid and the upload button.
     */
    private void checkAlbumPhotoUploaded2(){
        try{
            if(datas!=null && datas.size()>0){
                List<CCFlashPhotoUploadBean> list = new ArrayList<>();
                for(int i=0;i<datas.size();i++){
                    MediaData mediaData = datas.get(i);
                    if(mediaData!=null){
                        CCFlashPhotoUploadBean photoUploadBean = new CCFlashPhotoUploadBean();
                        if (!StringUtil.isEmpty(mediaData.getUploadName())) {
                            photoUploadBean.setFilename(mediaData.getUploadName());
                            mediaData.setFilename(mediaData.getUploadName());
                        }
                        if(!StringUtil.isEmpty(mediaData.getOriginalDataPath())){
                            File file = new File(mediaData.getOriginalDataPath());
                            if(file.exists()){
                                String file_time = DateUtil.showTimeSimpleFormatYmd22(file.lastModified());
                                photoUploadBean.setFile_time(file_time);
                                String md5 = SpaceUtils.getFileMD5(file);
                                photoUploadBean.setMd5(md5);
                                photoUploadBean.setFsize(file.length());
                                mediaData.setFsize(file.length());
                                mediaData.setFile_time(file_time);
                                mediaData.setMd5(md5);
                            }
                        }
                        list.add(photoUploadBean);
                        datas.set(i,mediaData);
                    }
                }
                //检测照片是否已上传
                if(datas_new==null){
                    datas_new = new ArrayList<>();
                }
                if(datas_new!=null && datas_new.size()>0){
                    datas_new.clear();
                }
                RequestParams requestParams = new RequestParams();
                requestParams.add("uuid",SpaceApplication.getInstance().getLoginInfo().getUuid());
                requestParams.add("date", str_date);
                Gson gson = new Gson();
                requestParams.add("files",gson.toJson(list));
                SpaceHttpHandler<CCFlashPhotoUploadResultBean> httpHandler = new SpaceHttpHandler<CCFlashPhotoUploadResultBean>(PublishOrignalPhotoActivity.this,true) {
                    @Override
                    public void onGetDataSuccess(CCFlashPhotoUploadResultBean model) {
                        if(model!=null && model.getStatus()== 0){
                            if(model.uploaded!=null && model.uploaded.size()>0){
                                //过滤掉已导入成功的照片，只显示未导入的照片
                                if(datas!=null && datas.size()>0){
                                    for(MediaData media : datas){
                                        if(media!=null && !StringUtil.isEmpty(media.getMd5())){
                                            if(!model.uploaded.contains(media.getMd5())){
                                                datas_new.add(media);
                                            }
                                        }
                                    }
                                }
                            }else{
                                // With no list from the server, every found item is shown;
                                // datas_new then points at datas itself rather than a copy.
                                datas_new = datas;
                            }
                            if(datas_new!=null && datas_new.size()>0){
                                datas = datas_new;
                                mediaDataAdapter.setDatas(datas);
                                mediaDataAdapter.notifyDataSetChanged();
                                gvImages.setVisibility(View.VISIBLE);
                                tvUpload2.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            }else{
                                gvImages.setVisibility(View.GONE);
                                tvUpload2.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        }else if(model!=null && !StringUtil.isEmpty(model.getMessage())){
                            DialogNewActivity.actionStart(PublishOrignalPhotoActivity.this,model.getMessage());
                        }
                    }

                    // Network failure and timeout are left to SpaceHttpHandler's own handling.
                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }
                };
                SpaceClient.getInstance().post(PublishOrignalPhotoActivity.this, CHECK_ALBUM_PHOTO_UPLOADED, requestParams, httpHandler);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
