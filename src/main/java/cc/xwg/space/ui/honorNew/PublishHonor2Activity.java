/*
 * Lets a user create a new honour record or edit an existing one. The form collects a name, an
 * issuer, a description, a month, tags and a set of photos or videos, then hands everything to
 * PublishNewService as a Content2Bean. The "content" extra decides the mode: when it is present,
 * rightMarkClick goes to modifyWork, and the fields are filled first from the passed HonorInfoNew
 * and again from the detail request. Selected media live in the datas list, which the grid adapter
 * holds by reference and which is mirrored in the PhotoSelector singleton, so the two are always
 * changed together. Upload progress and outcome arrive through the observer callbacks registered
 * in setListener and dropped in onDestroy, and uploadStatus blocks new picks while a job runs.
 */
package cc.xwg.space.ui.honorNew;

import android.Manifest;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.HonorInfoNew;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.HttpAlbumListResult;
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
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.publish.video.PlayVideoActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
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
import java.util.List;

public class PublishHonor2Activity extends PBaseActivity implements OnClickListener, PublishDataObserver,
        MediaDataObserver {

    int mediaType = 0;

    private LinearLayout root;
    /**
     * Defaults to the second entry of Constants.ARRAY_PRIVATS. It changes only through the privacy
     * picker result or initPriavetViewData2, and only modifyWork sends its id.
     */
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    /**
     * Replaced in initData by the "publishType" extra. The value "video" switches the size string
     * to a single number and selects the video progress display; "honor" makes the honour name
     * required.
     */
    private String publishType = "其他";
    private TextView tvUpload2;

    /**
     * Set from the album picker result or from the default-album request; when non-null, its _id
     * is sent as album_id in the edit payloads.
     */
    private NetAlbumInfo album;
    private GridView gvImages;
    private DataAdapter mediaDataAdapter;
    /**
     * Created once in initData and afterwards only cleared or appended to, never reassigned,
     * because DataAdapter keeps a reference to this same list object.
     */
    private List<MediaData> datas;
    private TextView tvCount;

    private TextView tvChildTime;
    private TextView tvAlbum, tvALbumPrivate;
    private TextView tvProgress;
    private TextView tvPosition;
    private EditText etInput, etInput01;
    RelativeLayout layout_progress;
    private ProgressBar progressBar;
    Button cancel;
    private TextView tvSpeed;
    ScrollView scrollView;
    private TextView textview_1, textview_2, textview_3;
    private TextView tvPrivateleft;// 隐私
    private CheckBox ck1, ck2;
    private RecyclerView listview_tag;
    private TagAdapter tagAdapter;
    private List<TagBean> tagList;
    private EditText etInput02;

    /**
     * 0 means no presentation type is chosen. 1 comes from ck1 and opens the picker in "work"
     * mode; 2 comes from ck2 and opens it in "video2" mode. A non-zero value is required before
     * any media can be added or published.
     */
    private int honor_type;//荣誉呈现类型

    /**
     * Starts the screen in create mode: no "content" extra is set, so info stays null.
     */
    public static void actionStart(Activity activity, String publishType) {
        Intent intent = new Intent(activity, PublishHonor2Activity.class);
        intent.putExtra("publishType", publishType);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen in edit mode: the HonorInfoNew travels as the serialized "content" extra,
     * which later makes rightMarkClick call modifyWork.
     */
    public static void actionStart(Activity activity, String publishType, HonorInfoNew info) {
        Intent intent = new Intent(activity, PublishHonor2Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("content", info);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 键盘默认全部都隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_honor2;
    }

    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChildTime = (TextView) findViewById(R.id.tvDateTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages = (GridView) findViewById(R.id.gvImages);
        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView) findViewById(R.id.tvPoisition);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);

        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);

        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);

        root = (LinearLayout) findViewById(R.id.root);
        // Paints the window's root view white, not just the inner layout, so any area outside the
        // scroll content shares the same background.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));

        // 初始化共同buttton头
        findTitleView();

    }

    @Override
    protected void setListener() {
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        setTitleRightClickListener(this);
        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        // Each registration here is paired with an unregistration in onDestroy; without it,
        // publishSuccess, publishError and progress would never reach this screen.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        // ck1 and ck2 act as an exclusive pair. Checking one unchecks the other and clears all
        // media, so files picked under one type never stay under the other. Trace: with ck2
        // checked, checking ck1 sets honor_type to 1; then ck2.setChecked(false) fires ck2's
        // listener with false, and because ck1 is already checked there, honor_type stays 1.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    honor_type = 1;
                    ck2.setChecked(false);
                    // The list, the grid and PhotoSelector are cleared together so all three stay
                    // in step.
                    if(datas!=null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                        PhotoSelector.getInstance().clearImages();
                    }
                } else {
                    // Resets honor_type to 0 only when neither box is checked, so the cascading
                    // uncheck from the other box's listener does not wipe out the type that was
                    // just chosen.
                    if(!ck2.isChecked()) {
                        honor_type = 0;
                    }
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    honor_type = 2;
                    ck1.setChecked(false);
                    if(datas!=null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                        PhotoSelector.getInstance().clearImages();
                    }
                } else {
                    if(!ck1.isChecked()) {
                        honor_type = 0;
                    }
                }
            }
        });
    }

    /**
     * Epoch milliseconds of the chosen date. It is seeded with the current time in initData,
     * updated by the date dialog, and always shown in yyyy-MM form.
     */
    private long selectTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters. selectTime must be set before initView formats it, and
        // initData(Intent) must build datas and the adapter before initView, whose edit branch
        // fills them.
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");
        initData(getIntent());
        initView();
        getTagList();
    }

    /**
     * Name of the screen that launched this one, taken from the "from" extra. It is null on a
     * plain launch, and then datas stays empty.
     */
    private String from = "";

    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        // Reads from getIntent() rather than from the parameter; both are the same Intent when
        // this is called from initData(Bundle).
        info = (HonorInfoNew) getIntent().getSerializableExtra("content");
        if (datas == null)
            datas = new ArrayList<>();
        // Cleared so that entering again refills the list from the current source instead of
        // appending to old entries.
        datas.clear();

        // Returning from the media picker copies every item PhotoSelector currently holds.
        if (from != null && from.equals("PhotoList2Activity")) {// 选择媒体文件回来
            ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
            datas.addAll(photos);
        } else if (from != null && from.equals("camera")) {
            MediaData md = (MediaData) intent.getSerializableExtra("data");
            // A camera shot is added to PhotoSelector only if an equal MediaData is not already
            // there. The whole selection is then copied, so earlier picks are kept next to the new
            // shot.
            if (!PhotoSelector.getInstance().getPhotos().contains(md)) {
                PhotoSelector.getInstance().addPhotoSelected(md);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        } else if (from != null && from.equals("RecordVideoActivity")) {
            MediaData md = (MediaData) intent.getSerializableExtra("data");
            // A recorded video is added to datas only, not to PhotoSelector, and it forces
            // publishType to "video". That changes the size encoding and the progress display.
            datas.add(md);
            publishType = "video";
        }

        // The adapter is built once around this same list object, so later clear and add calls on
        // datas appear in the grid after notifyDataSetChanged.
        if (mediaDataAdapter == null) { // 更新媒体文件图片
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);
    }

    private void initView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        info = (HonorInfoNew) getIntent().getSerializableExtra("content");
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(
                selectTime, "yyyy-MM"));

        // Caps picks at nine while this screen is open. MAX_SELECTED is static, so onDestroy sets
        // it back to 100.
        PhotoSelector.MAX_SELECTED = 9;
        initHonorView();

    }


    protected void setWorkSource(KeyEntry e) {// 设置作品来源
        TextView tv = (TextView) findViewById(R.id.tvSource);
        tv.setText(e.name);
    }

    /**
     * Shows the classification name in tvClassic; in create mode it is called with the default
     * entry.
     */
    protected void setWorkClassic(KeyEntry e) {// 设置作品出处
        TextView tv = (TextView) findViewById(R.id.tvClassic);
        tv.setText(e.name);
    }

    /**
     * Shows the album title and its privacy label with a small icon, and keeps the album so its
     * _id can be sent later.
     */
    private void setAlbum(NetAlbumInfo album) {
        tvAlbum.setText(album.getTitle());
        tvALbumPrivate.setText(album.getPrivatedStr());
        tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(
                this, album.getPrivatedShowSmallIcon()), null, null, null);
        this.album = album;
    }

    /**
     * 请求网络,获取相册列表
     */
    private void getNetDefaultAlbum() {
        // Requests the first page of up to ten albums and takes the first one as the default; uuid
        // is added only when someone is logged in. A null or empty reply leaves album unchanged.
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.put("p", 1);
        params.put("pagesize", 10);
        String url = "https://api.example/Api/Album/get_list";
        SpaceClient.getInstance().post(this, url, params,
                new SpaceHttpHandler<HttpAlbumListResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpAlbumListResult httpAlbumListResult) {
                        if (httpAlbumListResult != null && httpAlbumListResult.album != null
                                && httpAlbumListResult.album.size() > 0) {
                            setAlbum(httpAlbumListResult.album.get(0));
                        }
                    }
                });
    }

    private int year;
    private int month;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDate:
                clickDate();
                break;
            case R.id.llAlbum:// 相册
                // Opens the album list in picking mode ("isResult" true) for the current user's
                // suid, and the choice comes back under CODE_ALBUM. getLoginInfo must be non-null
                // here.
                Intent netAlbum = new Intent(this, NetAlbumActivity.class);
                netAlbum.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
                netAlbum.putExtra("isResult", true);
                startActivityForResult(netAlbum, CODE_ALBUM);
                break;
            case R.id.llPosition:// 地点
                // Without fine location permission, asks for it with request code 18 and stops;
                // onRequestPermissionsResult opens the position picker once it is granted.
                if (!PermissionUtils.isGranted(PublishHonor2Activity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
                    return;
                }
                Intent position = new Intent(this, PositionActivity.class);
                startActivityForResult(position, CODE_POSITION);
                break;
            case R.id.llPrivae:// 隐私
                Intent intentPrivate = new Intent(this, PrivaActivity.class);
                startActivityForResult(intentPrivate, CODE_PRIVAT);
                break;
            case R.id.llSource:
                Intent intentWorkSource = new Intent(this, WorkSourceActivity.class);
                startActivityForResult(intentWorkSource, CODE_SOURCE);
                break;
            case R.id.llClassic:
                Intent intentWorkClassic = new Intent(this, WorkClassicActivity.class);
                startActivityForResult(intentWorkClassic, CODE_CLASSIC);
                break;
            // The title-bar action and the bottom upload button both go through rightMarkClick,
            // which picks create or edit from info.
            case R.id.tvRight:
                rightMarkClick();
                break;
            case R.id.cancel://取消上传
                cancelUploadPhoto();
                break;
            case R.id.tvUpload2:// 上传
                rightMarkClick();
                break;
        }

    }

    private void cancelUploadPhoto() {
        // Cancelling is allowed only while count differs from the number of media. When they are
        // equal, a toast asks the user to wait while data is submitted, and the screen stays open.
        if (count != datas.size()) {
            // uploadStatus is reset and the tag grid unlocked before the selection is cleared, the
            // service stopped and the screen closed.
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            PhotoSelector.getInstance().clearImages();
            // The application-wide flag cancels the running upload in PublishNewService, so the
            // honour is not published; onDestroy clears it again.
            SpaceApplication.getInstance().isCancle = true;
            stopService(new Intent(this, PublishNewService.class));
            finish();
        } else {
            SpaceUtils.showToast(getApplicationContext(),
                    "已上传视频成功，正提交数据，请稍候");
        }
    }

    private String address;

    private String longitud, latitude;

    /**
     * Picker request codes. Each must differ from the others and from 66 and 10001, because
     * onActivityResult tells the results apart by code alone.
     */
    private static final int CODE_ALBUM = 4;

    private static final int CODE_PRIVAT = 257;

    private static final int CODE_SOURCE = 5;

    private static final int CODE_CLASSIC = 6;

    private static final int CODE_POSITION = 3;

    /**
     * Defaults that are sent when the user never picks: a source whose id is "0" and a
     * classification whose id is "1".
     */
    private KeyEntry workSource = new KeyEntry("原创", "0");

    private KeyEntry workClassic = new KeyEntry("摄影", "1");
    private boolean isCancel = false;
    private int uploadStatus = 0;//上传状态，1有上传的任务 0没有上传的任务

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as leaving a picker without choosing, are ignored, so
        // the earlier values stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_PRIVAT://隐私
                    // Replaces privat; no label on screen is refreshed here.
                    privat = (Priva) data.getSerializableExtra("data");
                    break;
                case CODE_ALBUM:
                    NetAlbumInfo netAlbum = (NetAlbumInfo) data
                            .getSerializableExtra("data");
                    // A missing album extra keeps the current album.
                    if (netAlbum != null)
                        setAlbum(netAlbum);

                    break;

                case CODE_POSITION:// 地点
                    // Keeps the place title both as the shown text and as address, and keeps its
                    // latitude and longitude as strings that become content2.y and content2.x.
                    PoiItem poiInfo = data.getParcelableExtra("data");
                    tvPosition.setText(poiInfo.getTitle());
                    latitude = String.valueOf(poiInfo.getLatLonPoint().getLatitude());
                    longitud = String.valueOf(poiInfo.getLatLonPoint().getLongitude());
                    address = poiInfo.getTitle();
                    break;

                case CODE_SOURCE: {
                    workSource = (KeyEntry) data.getSerializableExtra("data");
                    setWorkSource(workSource);
                    break;
                }

                case CODE_CLASSIC: {
                    // Stores the classification only. Unlike the source case above, it does not
                    // call the matching label setter.
                    workClassic = (KeyEntry) data.getSerializableExtra("data");
                    break;
                }
                // Request 66 carries "year" and "month" extras, each defaulting to 0 when absent.
                // They are kept so clickDate reopens its picker at the same month.
                case 66://时间
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                // Media picker result: every PhotoSelector item not already in datas is appended,
                // so items already listed stay and none appear twice. The grid refresh goes
                // through mHandler with message 10001.
                case 10001:
                    if (PhotoSelector.getInstance().getPhotos() != null
                            && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData md : PhotoSelector.getInstance().getPhotos()) {
                            if(!datas.contains(md))
                                datas.add(md);
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
            }
        }
    }

    /***
     * 显示时间选择控件
     */
    private void showTimePicher() {
        // Opens the dialog on the date currently held in selectTime.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // Sets only year, month and day; the time of day stays at the current clock's
                // value from Calendar.getInstance.
                cal.set(year, month, dayOfMonth);
                selectTime = cal.getTimeInMillis();

                tvChildTime.setText(DateUtil.showTimeSimpleFormat(
                        selectTime, "yyyy-MM"));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
        // After the dialog is shown, hides the child at index 2 inside the picker's first nested
        // layout. The null check skips this when no DatePicker is found in the window.
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) dialog.getWindow()
                .getDecorView());
        if (dp != null) {
            ViewGroup a = (ViewGroup) dp
                    .getChildAt(0);
            ViewGroup b = (ViewGroup) a.getChildAt(0);
            View v = b.getChildAt(2);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * The progress views divide filesize by 1024 and then by 100 to get kilobytes per one percent
     * of progress; totalSize sums the sizes of the selected files.
     */
    private long filesize;
    private int totalSize;

    /***
     * 发表文件
     */
    protected void publishData() {
        // Reset first because the loop below adds to the field.
        totalSize = 0;
        // Only publishType "honor" requires a name; other types skip this check.
        if ("honor".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入荣誉名称");
                return;
            }
        }
        LoginInfo user = SpaceApplication.getInstance().getLoginInfo();
        boolean isHasFile = true;// 判断所选择的文件是否存在
        List<Long> filesizes = new ArrayList<Long>();

        // Stops at the first missing file with a toast and leaves isHasFile false, so the final
        // branch sends nothing.
        for (int i = 0; i < datas.size(); i++) {
            MediaData md = datas.get(i);
            String path = md.getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                isHasFile = false;
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                break;
            } else {
                long size = 0;
                try {

                    // Takes the size stored in the MediaData; if that call throws, the length of
                    // the file on disk is used instead.
                    size = datas.get(i).getSize().intValue();
                } catch (Exception e) {
                    size = new File(path).length();
                }

                totalSize += size;
                filesizes.add(size);
            }
        }
        // With no sizes the string stays empty. For "video" it is the first size alone, e.g.
        // "2048". Otherwise it is a JSON array, e.g. sizes 2048 and 4096 give "[2048,4096]".
        String jsongilesize = "";
        if (filesizes.size() > 0) {

            if (publishType.equals("video")) {
                jsongilesize = jsongilesize + filesizes.get(0);
            } else {
                jsongilesize = new Gson().toJson(filesizes);
            }
        }
        LogUtils.error("====totalSize===" + totalSize);
        // Checks run in order: network first, then a chosen type with no media, then a logged-in
        // user with all files present. Only the last branch builds and sends the payload.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
        } else if (honor_type > 0 && datas.size() == 0) {//已选荣誉呈现类型时，必须选择文件
            DialogNewActivity.actionStart(getContext(), "请选择资源文件");
        } else if (user != null && isHasFile) {
            hideSoftInput();
            Content2Bean content2 = new Content2Bean();
            content2.workClassic = workClassic;
            content2.workSource = workSource;
            content2.workTitle = etInput01.getText().toString().trim();
            content2.blogTitle = etInput01.getText().toString().trim();
            content2.honorName = etInput01.getText().toString().trim();
            content2.honorIssue = etInput02.getText().toString().trim();
            content2.contentDesc = etInput.getText().toString();
            content2.medias = datas;
            content2.size = jsongilesize;
            content2.uuid = user.getUuid();
            content2.mediatime = tvChildTime.getText().toString();
            // A zero upload limit on the user is replaced by 104857600 bytes, which is 100 × 1024
            // × 1024.
            if (user.getLimit_size() == 0) {
                user.setLimit_size(104857600);
            }
            // Media without a presentation type shows a prompt and returns before the upload state
            // changes, although the keyboard has already been hidden.
            if (datas.size() > 0) {
                if (honor_type == 0) {
                    DialogNewActivity.actionStart(getContext(), "请选择荣誉呈现类型");
                    return;
                }
                layout_progress.setVisibility(View.VISIBLE);
                // The scroll is posted so that it runs after the progress layout, just made
                // visible, has been laid out.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            }

            // Selected tag names are joined with commas and no trailing comma: tags a, b and c
            // give "a,b,c". With no selection, tags is left unset.
            if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> selectTag = tagAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectTag.size(); i++) {
                    builder.append(selectTag.get(i).getTag_name());
                    if (i < selectTag.size() - 1) {
                        builder.append(",");
                    }
                }
                content2.tags = builder.toString();
            }
            // Disables both triggers and locks the tag grid while the job runs; publishSuccess and
            // publishError enable them again.
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            content2.type = publishType;
            content2.location_str = address;
            content2.honor_type = honor_type;
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content2);
            startService(intent);
            // Only the selector is cleared after the Intent is built. datas stays intact, so
            // showPhotoProgressView can still count against datas.size().
            PhotoSelector.getInstance().clearImages();
        }

    }

    /***
     * 更新荣誉
     */
    private void updateData() {
        // Builds an edit payload much like publishData, adding coordinates, album_id, the honour
        // id and opration_status 1, and passes info as "honor_info". It checks every item in datas
        // on disk and leaves uploadStatus and tvUpload2 as they are.
        totalSize = 0;
        if ("honor".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入荣誉名称");
                return;
            }
        }
        LoginInfo user = SpaceApplication.getInstance().getLoginInfo();
        boolean isHasFile = true;// 判断所选择的文件是否存在
        List<Long> filesizes = new ArrayList<Long>();

        for (int i = 0; i < datas.size(); i++) {
            MediaData md = datas.get(i);
            String path = md.getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                isHasFile = false;
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                break;
            } else {
                long size = 0;
                try {

                    size = datas.get(i).getSize().intValue();
                } catch (Exception e) {
                    size = new File(path).length();
                }

                totalSize += size;
                filesizes.add(size);
            }
        }
        String jsongilesize = "";
        if (filesizes.size() > 0) {

            if (publishType.equals("video")) {
                jsongilesize = jsongilesize + filesizes.get(0);
            } else {
                jsongilesize = new Gson().toJson(filesizes);
            }
        }
        LogUtils.error("====totalSize===" + totalSize);
        // Without a network it shows the failure dialog and returns before any payload is built.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
            return;
        }
        if (datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        // Needs edit data in info and every selected file present on disk.
        if (info != null && isHasFile) {
            hideSoftInput();
            Content2Bean content2 = new Content2Bean();
            content2.workClassic = workClassic;
            content2.workSource = workSource;
            content2.workTitle = etInput01.getText().toString().trim();
            content2.blogTitle = etInput01.getText().toString().trim();
            content2.honorName = etInput01.getText().toString().trim();
            content2.honorIssue = etInput02.getText().toString().trim();
            content2.contentDesc = etInput.getText().toString();
            content2.medias = datas;
            content2.size = jsongilesize;
            content2.uuid = user.getUuid();
            content2.mediatime = tvChildTime.getText().toString();
            content2.x = longitud;
            content2.y = latitude;
            if (album != null) {
                content2.album_id = album._id;
            }
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> selectTag = tagAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectTag.size(); i++) {
                    builder.append(selectTag.get(i).getTag_name());
                    if (i < selectTag.size() - 1) {
                        builder.append(",");
                    }
                }
                content2.tags = builder.toString();
            }
            tvTitleRight.setEnabled(false);

            content2.type = publishType;
            content2.location_str = address;
            // The honour id tells the service which record to update; opration_status is set to 1
            // for edits.
            content2.id = info.getHonor_id();
            content2.honor_type = honor_type;
            content2.opration_status = 1;
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content2);
            intent.putExtra("honor_info", info);
            startService(intent);
            PhotoSelector.getInstance().clearImages();
        }

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> list, int size) {
    }

    /**
     * Handler used by onActivityResult to refresh the grid; message 10001 matches the media
     * picker's request code.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                if (mediaDataAdapter != null) {
                    mediaDataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Grid adapter over the shared datas list: one cell per media item, plus a trailing add cell
     * until the cap is reached.
     */
    class DataAdapter extends BaseAdapter {
        List<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // With MAX_SELECTED at 9: 3 items give 4 cells, the last being the add cell; 9 items
            // give 9 cells and no add cell; an empty list gives the single add cell.
            if (datas.size() == PhotoSelector.MAX_SELECTED
                    && datas.size() != 0) {
                return datas.size();
            }
            return datas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for positions below datas.size(); the add cell's position is not an index
            // into the list.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup p) {
            // Rows are recycled, so every listener and the delete icon's visibility are set again
            // on each call; a reused row never keeps handlers from its previous item.
            if (v == null) {
                v = LayoutInflater.from(PublishHonor2Activity.this).inflate(R.layout.item_publish_photos, null);
            }
            final DarkImageView imageView = (DarkImageView) v
                    .findViewById(R.id.ivImg);
            final ImageView ivdel = (ImageView) v.findViewById(R.id.ivDel);
            if (position < datas.size()) {
                final MediaData data = datas.get(position);


                if (data.dataType.equals("2")) {// 视频缩略图
                    imageView.setImageBitmap(BitmapUtil.showVideoThumbnail(data
                            .getPublishShowPath()));

                } else {
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), imageView, imageOptions);
                    }
                    if(!StringUtil.isEmpty(data.getOriginalDataPath())&&data.getOriginalDataPath().startsWith("http")){
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), imageView, imageOptions);
                    }
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Tapping a video plays its original file as a local video; tapping a
                        // photo ("1") does nothing.
                        if (data.dataType.equals("2")) {
                            Intent i = new Intent(PublishHonor2Activity.this, PlayVideoActivity.class);
                            i.putExtra("videoFilePath", data.getOriginalDataPath());
                            i.putExtra("islocalvideo", true);
                            startActivity(i);
                        } else if (data.dataType.equals("1")) {

                        }

                    }
                });
                ivdel.setVisibility(View.VISIBLE);
                ivdel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //删除本地图片
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The add cell shows the add-photo drawable and has no delete icon.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, imageView, imageOptions);
                ivdel.setVisibility(View.GONE);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // New picks are refused while uploadStatus is 1.
                        if (uploadStatus == 1) {
                            SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        // The presentation type decides the picker mode: "work" for type 1 and
                        // "video2" for type 2, both capped at nine and returning under 10001. With
                        // type 0, the user is asked to choose a type first.
                        switch (honor_type) {
                            case 1:
                                PhotoSelector.MAX_SELECTED = 9;
                                Intent intent = new Intent(PublishHonor2Activity.this, PhotoList2Activity.class).putExtra("publishType", "work");
                                startActivityForResult(intent, 10001);
                                break;
                            case 2:
                                PhotoSelector.MAX_SELECTED = 9;
                                Intent intent1 = new Intent(PublishHonor2Activity.this, PhotoList2Activity.class).putExtra("publishType", "video2");
                                startActivityForResult(intent1, 10001);
                                break;
                            default:
                                DialogNewActivity.actionStart(getContext(), "请选择荣誉呈现类型");
                                break;
                        }

                    }
                });
            }
            return v;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops callbacks to a destroyed screen. isCancle is reset so the next
        // publish is not treated as cancelled, and the static cap goes back to 100.
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        SpaceApplication.getInstance().isCancle = false;
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog instead of calling super, so the screen stays open
        // until the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void back() {
        // In create mode the dialog asks whether to cancel the upload; in edit mode it asks
        // whether to cancel editing. Confirming finishes the screen, and touching outside does not
        // dismiss the dialog.
        String dailogStr = "确定取消上传？";
        if (info == null) {
            dailogStr = "确定取消上传？";
        } else {
            dailogStr = "确定取消编辑？";
        }
        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setContent(dailogStr).setOutTouchDismiss(false).create().show();
    }

    private int lastProgress;

    /****
     * 显示视频上传进度条
     */
    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // Kilobytes per one percent of progress: a filesize of 10,240,000 bytes gives 10000 KB,
        // then 100. Integer division drops remainders at each step.
        long size = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        // After the first reading, speed is size times the change in progress, divided by the
        // whole seconds elapsed only when more than one. Example: size 100, progress 20 to 30, 2 s
        // apart gives 1000 / 2 = 500 KB/s; 1.9 s truncates to 1 and no division is done.
        if (lastProgress > 0) {
            double downLoadCount = size * (progress - lastProgress);
            long times = (System.currentTimeMillis() - lastProgressTime) / 1000;
            if (times > 1) {
                downLoadCount = downLoadCount / times;
            }

            // Zero or negative estimates leave the previous text. At 1024 KB or more the unit
            // switches to MB with up to two decimals: 1536 shows "1.5MB/s", while 500 shows
            // "500KB/s".
            if (downLoadCount > 0.00) {
                if (downLoadCount >= 1024) {
                    tvSpeed.setText(df.format(downLoadCount / 1024.00)
                            + "MB/s");
                } else {
                    tvSpeed.setText((int) downLoadCount + "KB/s");
                }
            }
        } else {
            // On the first reading, with no earlier progress, speed uses the whole progress value
            // with no time division.
            double downLoadCount = size * progress;
            if (downLoadCount > 0.00) {
                if (downLoadCount >= 1024) {
                    tvSpeed.setText(df.format(downLoadCount / 1024.00)
                            + "MB/s");
                } else {
                    tvSpeed.setText((int) downLoadCount + "KB/s");
                }
            }
        }
        // Stored so the next call can measure the change in progress and the elapsed time.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    private long lastProgressTime;
    private int count = 0;

    /****
     * 显示图片进度条
     *
     * @param position
     * @param progress
     */
    protected void showPhotoProgressView(int position, int progress) {
        // Shows which file is uploading as position + 1 over the list size, e.g. position 0 of 3
        // shows "1/3". Speed here is size times progress, with no time term.
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText((position + 1) + "/" + datas.size());
        long size = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double downLoadCount = size * (progress);

        if (downLoadCount > 0.00) {
            if (downLoadCount >= 1024) {
                tvSpeed.setText(df.format(downLoadCount / 1024.00)
                        + "MB/s");
            } else {
                tvSpeed.setText((int) downLoadCount + "KB/s");
            }
        }
    }


    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void uploadSuccess(Object data, String path) {

    }

    @Override
    public void publishSuccess(Object data) {
        // Runs when the service reports success. It re-enables both triggers, hides progress and
        // unlocks tags, then shows a single-button dialog whose confirm closes the screen.
        tvTitleRight.setEnabled(true);
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        tvUpload2.setEnabled(true);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        // The message depends on the mode: info is null for a new upload and set for an update.
        String dailogStr = "上传成功！";
        if (info == null) {
            dailogStr = "上传成功！";
        } else {
            dailogStr = "荣誉已更新";
        }
        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setContent(dailogStr).setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    @Override
    public void publishError(Object data) {
        // Restores the controls so the user can retry, and shows the error object's text when
        // there is one; any exception during the reset is only printed.
        try {
            tvTitleRight.setEnabled(true);
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            if (data != null) {
                DialogNewActivity.actionStart(getContext(), data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void progress(int current, UploadResult data, int progress) {
        // Routes by publishType: "video" uses the time-based speed; every other type shows which
        // file is being uploaded.
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(current, progress);
        }
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 18 matches the permission request in onClick; when it is granted, the position
        // picker opens as if the row had been tapped again.
        if (requestCode == 18) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    Intent position = new Intent(this, PositionActivity.class);
                    startActivityForResult(position, CODE_POSITION);
                } else {
                    SpaceUtils.showToast(getApplicationContext(),
                            getString(R.string.str_location_set));
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 荣誉
     */
    private void initHonorView() {
        // Sets the form up for honours: name and issuer are shown, source, classification and
        // privacy are hidden. Name and issuer are limited to 30 characters and the description to
        // 1000, with counters starting at (0/N). Any exception is swallowed, so the steps after a
        // failure are skipped.
        try {
            textview_1.setText(getString(R.string.str_publish_honor_1));
            textview_3.setText(getString(R.string.str_publish_work_2));
            textview_2.setText(getString(R.string.str_publish_honor_2));

            findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);

            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.source_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);

            etInput01
                    .addTextChangedListener(new TextViewTextChangeListener(
                            (TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            etInput01.setHint(getString(R.string.str_publish_honor_4));

            etInput.setHint(getString(R.string.str_publish_honor_6));

            etInput02.setHint(getString(R.string.str_publish_honor_5));

            etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num), 30));
            ((TextView) findViewById(R.id.tvInput02Num)).setText("(0/30)");
            etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            etInput.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInputNum), 1000));
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            ((TextView) findViewById(R.id.tvInputNum)).setText("(0/1000)");

            // Create mode sets the title, the default classification and the upload label. Edit
            // mode changes the button label, fills the form from the passed info, then requests
            // the full record.
            if (info == null) {
                setTitleCenterText(getString(R.string.str_publish_honor_8));
                setWorkClassic(workClassic);
                tvUpload2.setText("上传");
            } else {
                tvUpload2.setText("提交");
                initHonorViewData();
                getHonorInfo();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取荣誉详情
     */
    private void getHonorInfo() {
        // Runs only with a non-empty honor_id. A reply with status 0 replaces info after it is
        // given the original honor_id, and then the form is filled again from it.
        if (info != null && !StringUtil.isEmpty(info.getHonor_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("honor_id", info.getHonor_id());
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api/Honor/get_detail", params, new SpaceHttpHandler<HonorInfoNew>(getContext(), true) {
                @Override
                public void onGetDataSuccess(HonorInfoNew content) {
                    if (content != null && content.getStatus() == 0) {
                        content.setHonor_id(info.getHonor_id());
                        info = content;
                        initHonorViewData();
                    }
                }
            });
        }

    }


    /**
     * 照片
     */
    @SuppressWarnings("unused")
    private void initPhotoView() {
        // Photo layout: hides name and issuer, shows date and album, limits the description to 140
        // characters, and loads the default album.
        setTitleCenterText(getString(R.string.str_publish_title_4));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);

        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);

        etInput.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));

        etInput.setHint(getString(R.string.str_publish_photo_2));

        getNetDefaultAlbum();
    }

    /**
     * 视频
     */
    private void initVideoView() {
        // Video layout: like the photo layout but with privacy shown, the album row hidden and no
        // album request.
        setTitleCenterText(getString(R.string.str_publish_title_5));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);

        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);

        findViewById(R.id.llPrivae).setVisibility(View.VISIBLE);

        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);

        etInput.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));

        etInput.setHint(getString(R.string.str_publish_video_3));

    }

    /*****
     * 编辑时的荣誉数据
     */
    private HonorInfoNew info;
    private TextView tvPrivate;

    /*****
     * 根据传入的id设置隐私设置
     *
     * @param id
     */
    private void initPriavetViewData2(int id) {
        // Matches by string id: id 2 selects the entry whose id is "2". When nothing matches,
        // privat keeps its current value.
        for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
            Priva pr = Constants.ARRAY_PRIVATS[i];
            if (pr != null && !StringUtil.isEmpty(pr.getId())
                    && pr.getId().equals(id + "")) {
                privat = pr;
                break;
            }
        }
    }

    /**
     * Same string-id match for the work source. The label is refreshed afterwards even when
     * nothing matched, showing the current workSource.
     */
    private void initWorkSourceView2(int id) {
        for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
            KeyEntry pr = Constants.WORK_SOURCE[i];
            if (pr != null && !StringUtil.isEmpty(pr._id)
                    && pr._id.equals(id + "")) {
                workSource = pr;
                break;
            }
        }
        setWorkSource(workSource);
    }

    /*****
     * 发表或者修改荣誉
     */
    private void rightMarkClick() {
        // A non-null info means the screen is editing an existing honour.
        if (info == null) {
            publishData();
        } else {
            modifyWork();

        }
    }

    /*****
     * 修改荣誉
     */
    private void modifyWork() {
        // Edits split datas in two: items with an empty or http path are already on the server and
        // go to medias2; local files go to medias with their sizes. Example: [http A, local B,
        // local C] gives medias [B, C], medias2 [A], and sizes for B and C only.
        totalSize = 0;
        if ("honor".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入荣誉名称");
                return;
            }
        }
        LoginInfo user = SpaceApplication.getInstance().getLoginInfo();
        boolean isHasFile = true;// 判断所选择的文件是否存在
        List<Long> filesizes = new ArrayList<Long>();
        List<MediaData> selectDatas = new ArrayList<MediaData>();
        List<MediaData> selectDatas2 = new ArrayList<MediaData>();
        for (int i = 0; i < datas.size(); i++) {
            MediaData md = datas.get(i);
            String path = md.getOriginalDataPath();
            if (StringUtil.isEmpty(path) || path.startsWith("http")) {
                selectDatas2.add(md);
            } else {
                if (!FileUtils.isFileExist(path)) {
                    isHasFile = false;
                    SpaceUtils.showToast(this, "选择的文件可能不存在");
                    // A missing local file stops the loop, and isHasFile false keeps the payload
                    // from being sent.
                    break;
                } else {
                    long size = 0;
                    try {

                        size = datas.get(i).getSize().intValue();
                    } catch (Exception e) {
                        size = new File(path).length();
                    }

                    totalSize += size;
                    filesizes.add(size);
                    selectDatas.add(md);
                }
            }
        }
        String jsongilesize = "";
        if (filesizes.size() > 0) {

            if (publishType.equals("video")) {
                jsongilesize = jsongilesize + filesizes.get(0);
            } else {
                jsongilesize = new Gson().toJson(filesizes);
            }
        }
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
        }  else if (honor_type > 0 && datas.size() == 0) {//已选荣誉呈现类型时，必须选择文件
            DialogNewActivity.actionStart(getContext(), "请选择资源文件");
        } else if (user != null && isHasFile) {
            hideSoftInput();
            Content2Bean content2 = new Content2Bean();
            content2.workClassic = workClassic;
            content2.workSource = workSource;
            content2.workTitle = etInput01.getText().toString().trim();
            content2.blogTitle = etInput01.getText().toString().trim();
            content2.honorName = etInput01.getText().toString().trim();
            content2.honorIssue = etInput02.getText().toString().trim();
            content2.contentDesc = etInput.getText().toString();
            content2.medias = selectDatas;
            content2.medias2 = selectDatas2;
            content2.size = jsongilesize;
            content2.uuid = user.getUuid();
            content2.mediatime = tvChildTime.getText().toString();
            content2.x = longitud;
            content2.y = latitude;
            if (album != null) {
                content2.album_id = album._id;
            }
            // Unlike publishData, an edit also sends the privacy id.
            if (privat != null) {
                content2.priva = privat.getId();
            }
            if (user.getLimit_size() == 0) {
                user.setLimit_size(104857600);
            }

            if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> selectTag = tagAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectTag.size(); i++) {
                    builder.append(selectTag.get(i).getTag_name());
                    if (i < selectTag.size() - 1) {
                        builder.append(",");
                    }
                }
                content2.tags = builder.toString();
            }
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            // info gets the new title and description before it travels to the service as
            // "content_info".
            info.setTitle(content2.workTitle);
            info.setDescription(content2.contentDesc);
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            content2.type = publishType;
            content2.location_str = address;
            content2.id = info.getHonor_id();
            content2.opration_status = 1;
            content2.honor_type = honor_type;
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content2);
            intent.putExtra("content_info", info);
            startService(intent);
            PhotoSelector.getInstance().clearImages();
        }
    }

    /**
     * 初始化编辑荣誉的图片
     */
    private void initWorkImageData() {
        // Rebuilds datas from the record's URLs according to honor_type; other types leave datas
        // empty.
        List<String> urls = new ArrayList<>();
        if (datas != null)
            datas.clear();

        switch (honor_type) {

            // Type 1: each honour URL becomes one item whose original path is that URL.
            case 1:
                if (info.getHonor_urls() != null && info.getHonor_urls().size() > 0) {
                    urls.addAll(info.getHonor_urls());
                }

                if (urls.size() > 0) {
                    List<MediaData> mediaDatas = new ArrayList<MediaData>();
                    for (String path : urls) {
                        MediaData md = new MediaData();
                        md.setOriginalDataPath(path);
                        mediaDatas.add(md);
                    }
                    datas.addAll(mediaDatas);
                    mediaDataAdapter.notifyDataSetChanged();

                }
                ck1.setChecked(true);
                break;
            // Type 2: thumb_urls[i] becomes the original path and honor_urls[i] the video URL, so
            // honor_urls must have at least as many entries as thumb_urls.
            case 2:
                if (info.getThumb_urls() != null && info.getThumb_urls().size() > 0) {
                    urls.addAll(info.getThumb_urls());
                }

                if (urls.size() > 0) {
                    List<MediaData> mediaDatas = new ArrayList<MediaData>();
                    for (int i = 0; i < urls.size(); i++) {
                        String path = urls.get(i);
                        String path2 = info.getHonor_urls().get(i);
                        MediaData md = new MediaData();
                        md.setOriginalDataPath(path);
                        md.setVideo_url(path2);
                        mediaDatas.add(md);
                    }
                    datas.addAll(mediaDatas);
                    mediaDataAdapter.notifyDataSetChanged();

                }
                ck2.setChecked(true);
                break;

        }
    }

    /**
     * 填充编辑荣誉的数据
     */
    private void initHonorViewData() {
        // Fills the form from info. The description is rendered as HTML when non-empty, the
        // organization goes into the issuer field, and the timestamp is shown and split into year
        // and month for clickDate. Media are then rebuilt; in edit mode this runs with the passed
        // record and again after the detail reply.
        setTitleCenterText(getString(R.string.str_publish_title_7));
        etInput01.setText(info.getTitle());
        if (!StringUtil.isEmpty(info.getDescription())) {
            etInput.setText(SpaceUtils.setTextViewHtml(info.getDescription()));
        }
        etInput02.setText(info.getOrganization());
        honor_type = info.getHonor_type();
        tvChildTime.setText(info.getTimestamp());

        year = DateUtil.getTimestamYear(info.getTimestamp());
        month = DateUtil.getTimestamMonth(info.getTimestamp());

        initWorkImageData();
    }

    /**
     * 初始化标签数据
     */
    private void initTagViewData() {
        // Built only once tags have arrived. In edit mode, the record's tag_name preselects
        // matching tags; the grid has four columns and a spacing of 20.
        if (tagList != null && tagList.size() > 0) {
            if (info != null && (info == null || !StringUtil.isEmpty(info.getTag_name()))) {
                tagAdapter = new TagAdapter(this, tagList, info.getTag_name());
            } else {
                tagAdapter = new TagAdapter(this, tagList, "");
            }

            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
            listview_tag.setLayoutManager(manager);
            listview_tag.addItemDecoration(new SpaceItemDecoration(20));
            listview_tag.setAdapter(tagAdapter);
        }
    }

    /**
     * 获取标签数据
     */
    private void getTagList() {
        // Requests the tag list for the current user, so login info must be present. On a
        // non-empty reply the list is kept and the tag grid is built.
        SpaceHttpRequest.getInstance().getTagList(this, SpaceApplication.getInstance().getLoginInfo().getUuid(), 4, new SpaceHttpHandler<TagListResult>(this) {
            @Override
            public void onGetDataSuccess(TagListResult result) {
                if (result != null && result.list != null && result.list.size() > 0) {
                    tagList = result.list;
                    initTagViewData();
                }
            }
        });

    }

    /**
     * 设置tag上传状态
     */
    private void setTagAdapterUploadStatus() {
        // Locks or unlocks tag selection to match uploadStatus; does nothing before the tags have
        // loaded.
        if (tagAdapter != null) {
            tagAdapter.setUploadStatus(uploadStatus);
        }
    }

    private void clickDate() {
        // Zero means unset. Calendar.MONTH is zero-based, so 1 is added: in March it returns 2 and
        // month becomes 3.
        if (year == 0) year = Calendar.getInstance().get(Calendar.YEAR);
        if (month == 0) month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        DatePickerAcitivity.actionStart(this, year, month);
    }
}
