package cc.xwg.space.ui.linkfolder;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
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
import android.widget.CheckBox;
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
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.LinkInfoNew;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.linkNew.SourceAdapter;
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
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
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

/**
 * 发布外链
 */
public class PublishLinkNewActivity extends PBaseActivity implements
        View.OnClickListener, PublishDataObserver, MediaDataObserver, SelectSubjectListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; a new picker
     * needs a code that differs from these and from the literal codes 66, 105 and 10001 handled
     * there.
     */
    private static final int CODE_POSITION = 3;
    private static final int CODE_SOURCE = 5;
    private static final int CODE_CLASSIC = 6;
    private static final int CODE_PRIVAT = 257;
    private static final int CODE_ALBUM = 4; // 选择专辑
    private TextView tvAlbum;
    private TextView tvPrivate;
    private TextView tvPosition;
    /**
     * Defaults to the second entry of Constants.ARRAY_PRIVATS. Only modifyWork copies it into the
     * bean, and the privacy row is hidden in the link layout.
     */
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    /**
     * Replaced in initData by the "publishType" extra. modifyWork sets it to "video" when the
     * media came from RecordVideoActivity, and the code compares it against "link" and "video".
     */
    private String publishType = "其他"; // 默认其他
    private EditText etInput;
    private EditText etInput01, etInput02, etInput04;
    private TextView tvChildTime;
    private GridView gvImages;
    private List<MediaData> datas;
    /**
     * A non-null value means edit mode: submits go to modifyWork, the button reads "提交", and the
     * back and success dialogs use the edit wording.
     */
    private LinkInfoNew info; // 修改的数据
    /**
     * Tells where the starting media came from: "PhotoList2Activity", "camera" or
     * "RecordVideoActivity". Null or any other value starts with an empty list.
     */
    private String from = "";
    private TextView tvALbumPrivate;
    /**
     * The chosen album. Its _id is sent as album_id, and it stays null until setAlbum runs.
     */
    private NetAlbumInfo album;
    ProgressBar progressBar;
    RelativeLayout layout_progress;

    private TextView tvProgress;
    Button cancel;

    ScrollView scrollView;

    private TextView textview_1, textview_2, textview_3;

    private TextView tvSpeed, tvCount;
    private TextView tvPrivateleft;
    private RecyclerView listview_tag;
    private RecyclerView listview_source;
    private TagAdapter tagAdapter;
    private TextView tvUpload2;

    /**
     * Filled from the PoiItem returned by PositionActivity and sent as bean.x, bean.y and
     * location_str; all three stay null when no position is picked.
     */
    private String longitud;
    private String latitude;
    private String address;
    /**
     * Starts at the current time and is shown as yyyy-MM. Only the date dialog in showTimePicher
     * changes it, while the month picker path stores year and month instead.
     */
    private long selectTime;
    private List<SourceBean> sourceList;
    private SourceAdapter sourceAdapter;
    private List<TagBean> tagList;
    /**
     * Default source and classification sent with every bean. The pickers that would replace them
     * are reached from rows that initLinkView hides.
     */
    private KeyEntry workSource = new KeyEntry("原创", "0");
    private KeyEntry workClassic = new KeyEntry("摄影", "1");
    private CheckBox ck1, ck2;
    public SubjectBean subjectBean;
    private LinkFolderBean linkFolderBean;
    public LinearLayout layout_subject;
    private TextView tvSubject;
    /**
     * Month picker state. The DatePickerAcitivity result or the edited link's timestamp fills it,
     * and 0 means unset, which clickDate replaces with the current date.
     */
    private int year;
    private int month;
    int mediaType = 0;


    // 跳转到发布页
    public static void actionStart(Activity activity, SubjectBean subjectBean) {
        Intent intent = new Intent(activity, PublishLinkNewActivity.class);
        intent.putExtra("key_subject", subjectBean);
        intent.putExtra("publishType", "link");
        activity.startActivity(intent);
    }

    // 跳转到发布页
    public static void actionStart(Activity activity, LinkFolderBean linkFolderBean) {
        Intent intent = new Intent(activity, PublishLinkNewActivity.class);
        intent.putExtra("link_folder", linkFolderBean);
        intent.putExtra("publishType", "link");
        activity.startActivity(intent);
    }

    // 跳转到发布页
    public static void actionStart(Activity activity, String type, LinkFolderBean linkFolderBean) {
        Intent intent = new Intent(activity, PublishLinkNewActivity.class);
        intent.putExtra("publishType", type);
        intent.putExtra("link_folder", linkFolderBean);
        activity.startActivity(intent);
    }

    // 跳转到编辑页
    public static void actionStart(Activity activity, String type, LinkInfoNew content) {
        Intent intent = new Intent(activity, PublishLinkNewActivity.class);
        intent.putExtra("publishType", type);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    // 跳转到发布页
    public static void actionStart(Activity activity, String type) {
        Intent intent = new Intent(activity, PublishLinkNewActivity.class);
        intent.putExtra("publishType", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set on the window before the base onCreate, so the keyboard stays
        // hidden when the form first appears even though it holds edit fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_link_new;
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
        listview_source = (RecyclerView) findViewById(R.id.listview_source);

        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);

        etInput04 = (EditText) findViewById(R.id.etInput04);

        // The window's root view gets a white background, covering any area outside the layout's
        // own views.
        root = (LinearLayout) findViewById(R.id.root);
        View view = root.getRootView();
        view.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        findTitleView();

        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
    }

    private LinearLayout root;

    @Override
    protected void setListener() {
        // Every row and button below goes to onClick; tvRight (from the title bar) and tvUpload2
        // both submit.
        findViewById(R.id.llSubject).setOnClickListener(this);
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        setTitleRightClickListener(this);

        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);

        // These registrations are what deliver progress, publishSuccess and publishError from the
        // upload service. onDestroy removes them so the singletons do not keep calling a finished
        // activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 传递过来的主题id
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        // 传递过来的链接文件夹
        linkFolderBean = (LinkFolderBean) getIntent().getSerializableExtra("link_folder");
        // The chosen month defaults to now, and initView shows it before any picker is used.
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");
        // Must run before initView: it creates datas and the grid adapter, and initView's edit
        // path clears datas and refills it with the link's screenshot URLs.
        initData(getIntent());
        initView();

        // Runs after info is set so the source chips can be preselected from the edited link's
        // link_source.
        initSourceViewData();
        // The tag grid is built later, when the asynchronous tag request succeeds.
        getTagList();
    }

    /**
     * Builds the starting media list from the "from" extra. Photos are copied from PhotoSelector,
     * and a camera item is first added to the selector if it is not already there, so grid and
     * selector stay in step. A recorded video is added alone and switches publishType to "video".
     */
    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        // info is read from the activity's own intent, not from the intent argument; in the call
        // from initData(Bundle) they are the same object.
        info = (LinkInfoNew) getIntent().getSerializableExtra("content");

        if (datas == null) {
            datas = new ArrayList<MediaData>();
        }
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        datas.clear();
        if (from != null && from.equals("PhotoList2Activity")) {
            ArrayList<MediaData> photos = PhotoSelector.getInstance()
                    .getPhotos();
            datas.addAll(photos);
        } else if (from != null && from.equals("camera")) {
            MediaData mediaData = (MediaData) intent.getSerializableExtra("data");
            if (!PhotoSelector.getInstance()
                    .getPhotos()
                    .contains(mediaData)) {
                PhotoSelector.getInstance().addPhotoSelected(mediaData);
            }

            datas.addAll(PhotoSelector.getInstance()
                    .getPhotos());
        } else if (from != null && from.equals("RecordVideoActivity")) {
            MediaData mediaData = (MediaData) intent.getSerializableExtra("data");
            datas.add(mediaData);
            publishType = "video";
        }

        // The adapter is created once and holds this same list object, so later changes to datas
        // show up after notifyDataSetChanged.
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);
    }

    private void initView() {
        tvTitleBack.setText(getString(R.string.str_back_1));
        // Reads info again from the launch intent. initLinkView below depends on it to choose
        // between the add and edit layouts.
        info = (LinkInfoNew) getIntent().getSerializableExtra("content");
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));

        // Caps photo selection at 9 while this screen is open; onDestroy sets it back to 100.
        // DataAdapter's add tile also hides at exactly 9 items.
        PhotoSelector.MAX_SELECTED = 9;// 设置最大照片数量
        initLinkView();
    }

    protected void setWorkSource(KeyEntry sourceKey) {
        // Looks up the source label each time rather than caching it. It only shows
        // sourceKey.name, and the id travels in workSource.
        TextView tvWorkSource = (TextView) findViewById(R.id.tvSource);
        tvWorkSource.setText(sourceKey.name);
    }

    /**
     * 相册设置和显示
     *
     * @param data
     */
    private void setAlbum(NetAlbumInfo data) {
        // Shows the album's title, privacy text and small privacy icon, then keeps the album so
        // submits can send its _id.
        tvAlbum.setText(data.getTitle());
        tvALbumPrivate.setText(data.getPrivatedStr());
        tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(PublishLinkNewActivity.this, data.getPrivatedShowSmallIcon()), null, null, null);
        album = data;
    }

    /**
     * 获取默认的相册数据
     */
    private void getNetDefaultAlbum() {
        // Asks for page 1 with up to 10 albums and uses the first album returned as the default;
        // an empty or null list leaves album unset. uuid is added only when someone is logged in.
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null)
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("p", 1);
        params.put("pagesize", 10);
        SpaceClient.getInstance().post(
                PublishLinkNewActivity.this, "https://api.linkspace.example/Api/Album/get_list", params,
                new SpaceHttpHandler<HttpAlbumListResult>(PublishLinkNewActivity.this) {
                    @Override
                    public void onGetDataSuccess(HttpAlbumListResult object) {
                        if (object != null && object.album != null && object.album.size() > 0) {
                            setAlbum(object.album.get(0));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Picker rows start activities for a result, and both submit
        // buttons go through rightMarkClick.
        switch (v.getId()) {
            case R.id.llDate: // 选择时间
                clickDate();
                break;
            case R.id.llAlbum: // 相册
                Intent intent = new Intent(PublishLinkNewActivity.this, NetAlbumActivity.class);
                // Passes the logged-in user's suid as "ccid", and isResult asks NetAlbumActivity
                // to return a chosen album instead of just browsing.
                intent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
                intent.putExtra("isResult", true); // 表明是选择相册
                startActivityForResult(intent, CODE_ALBUM);
                break;
            case R.id.llPosition: // 位置
                // Without fine location permission it asks with request code 18, and
                // onRequestPermissionsResult opens PositionActivity once the permission is
                // granted.
                if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
                } else {
                    Intent i = new Intent(PublishLinkNewActivity.this, PositionActivity.class);
                    startActivityForResult(i, CODE_POSITION);
                }
                break;
            case R.id.llPrivae: // 隐私
                Intent i = new Intent(PublishLinkNewActivity.this, PrivaActivity.class);
                startActivityForResult(i, CODE_PRIVAT);
                break;
            case R.id.llSource: // 来源
                Intent it = new Intent(PublishLinkNewActivity.this, WorkSourceActivity.class);
                startActivityForResult(it, CODE_SOURCE);
                break;
            case R.id.llClassic: // 分类
                Intent iw = new Intent(PublishLinkNewActivity.this, WorkClassicActivity.class);
                startActivityForResult(iw, CODE_CLASSIC);
                break;
            case R.id.tvRight:
                rightMarkClick();
                break;
            case R.id.cancel:
                cancelUploadPhoto();
                break;
            case R.id.tvUpload2:
                rightMarkClick();
                break;
            case R.id.llSubject:
                //选择主题
                SubjectListActivity.actionStart(PublishLinkNewActivity.this, info);
                break;
            default:
                break;
        }
    }

    private boolean isCancel = false;

    /**
     * A count different from the number of media items means the upload is treated as still
     * running, so it is stopped and the screen closes. With no media and count at 0 the two are
     * equal, so only the "submitting, please wait" toast shows.
     */
    private void cancelUploadPhoto() {
        if (count != datas.size()) {

            isCancel = true;
            // uploadStatus 0 unlocks the tag adapter again before the screen finishes.
            uploadStatus = 0;
            setTagAdapterUploadStatus();

            // 点击取消
            PhotoSelector.getInstance().clearImages();
            // The application-wide flag cancels the running upload in PublishNewService, so the
            // link is not published; onDestroy clears it again.
            SpaceApplication.getInstance().isCancle = true;
            // Stopping the service comes after the global cancel flag is set, so the service can
            // see the flag while it shuts down.
            stopService(new Intent(this, PublishNewService.class));
            finish();
        } else {
            SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without RESULT_OK and leave every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_POSITION: // 地点信息返回
                    // Position comes back as a map PoiItem. Its title is used both as the shown
                    // text and as address, and its coordinates are turned into strings for bean.x
                    // and bean.y.
                    PoiItem poiItem = (PoiItem) data.getParcelableExtra("data");
                    tvPosition.setText(poiItem.getTitle());
                    latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
                    longitud = String.valueOf(poiItem.getLatLonPoint().getLongitude());
                    address = poiItem.getTitle();
                    break;
                case CODE_SOURCE: // 作品来源
                    workSource = (KeyEntry) data.getSerializableExtra("data");
                    setWorkSource(workSource); // 显示作品来源文字
                    break;
                case CODE_CLASSIC: // 分类
                    // The classification is stored without any label update, unlike the source.
                    workClassic = (KeyEntry) data.getSerializableExtra("data");
                    break;
                case CODE_PRIVAT: // 隐私
                    privat = (Priva) data.getSerializableExtra("data");
                    break;
                case CODE_ALBUM: // 获取专辑信息
                    // A null album result is ignored, so the previous album stays selected.
                    NetAlbumInfo info = (NetAlbumInfo) data.getSerializableExtra("data");
                    if (info != null) {
                        setAlbum(info); // 设置专辑信息
                    }
                    break;
                case 66: // 时间
                    // Month picker result. A missing extra reads as 0, which clickDate later
                    // treats as unset; the stored pair becomes the picker's starting value next
                    // time.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case 10001:
                    // Photos chosen in PhotoList2Activity are merged into datas, skipping any item
                    // already present by equals, so reopening the picker does not duplicate items.
                    // The handler then refreshes the grid.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData mediaData : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(mediaData)) {
                                datas.add(mediaData);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 105:
                    // 我们选择主题回来
                    LinkInfoNew newInfo = (LinkInfoNew) data.getSerializableExtra("link_info");
                    SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
                    if (subjectBean != null && newInfo != null) {
                        this.subjectBean = subjectBean;
                        initSubjectTiteleView();
                    }
                    break;
            }
        }
    }

    private void showTimePicher() {
        // The dialog starts on the current selectTime and writes the chosen date back to it; the
        // label only shows year and month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        final DatePickerDialog dialog = new DatePickerDialog(PublishLinkNewActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int myear, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(myear, monthOfYear, dayOfMonth);
                selectTime = c.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Setting the max date to now means only today or earlier can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());//设置当前日期为最大值，可选择之前的时间，
        dialog.show();
        // After show, it finds the picker inside the dialog's decor view and hides the third child
        // of its nested layout. The index path depends on the picker's internal view tree, and
        // nothing is hidden when dp is null.
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    /**
     * Sum of media sizes in bytes for the current submit, reset at the start of each submit. It is
     * an int, so sizes beyond about 2 GB would wrap.
     */
    private int totalSize = 0;

    protected void publishData() {
        totalSize = 0;
        // Title and URL are required only when publishType is "link"; other types skip both
        // checks.
        if ("link".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入外链标题");
            return;
        }

        if ("link".equals(publishType) && etInput04.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入链接地址");
            return;
        }

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        List<Long> sizes = new ArrayList<Long>();
        boolean isExist = true;

        // Every selected file must exist on disk. The first missing one shows a toast and stops
        // the loop, and because isExist is then false nothing is submitted.
        for (int i = 0; i < datas.size(); i++) {
            long size = 0;
            String path = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                SpaceUtils.showToast(PublishLinkNewActivity.this, "选择的文件可能不存在");
                isExist = false;
                break;
            }

            try {
                // Each item may be at most 20 * 1024 * 1024 = 20971520 bytes; a larger one shows
                // the limit popup and ends the submit. If reading the stored size throws, the file
                // length on disk is used instead and that size is not checked against the limit.
                size = datas.get(i).getSize().intValue();
                if (size > 20 * 1024 * 1024) {
                    PopupWindowUtil.getInstance().showMsgOKPop(getContext(), layout_title, getContext().getString(R.string.str_space_478), null, null, getString(R.string.str_ok), getString(R.string.str_space_295));
                    return;
                }
            } catch (Exception e) {
                File file = new File(path);
                size = file.length();
            }
            totalSize += size;

            sizes.add(size);
        }
        // Video sends its single size as a plain number, for example "5242880". Other types send a
        // JSON array, for example "[1024,2048]". With no media the string stays empty.
        String size = "";
        if (sizes.size() > 0) {
            if (publishType.equals("video")) {
                size = "" + sizes.get(0);
            } else {
                Gson gson = new Gson();
                size = gson.toJson(sizes);
            }
        }

        LogUtils.error("====totalSize===" + totalSize);

        // The network check comes after the file checks, so a missing file and no network can both
        // be reported in one attempt.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        // Nothing is sent when no one is logged in or a file was missing.
        if (loginInfo != null && isExist) {
            hideSoftInput();
            Content2Bean bean = new Content2Bean();
            bean.workClassic = workClassic;
            bean.workSource = workSource;
            // The same trimmed title fills the work, blog and honor title fields, while the
            // description is sent untrimmed.
            bean.workTitle = etInput01.getText().toString().trim();
            bean.blogTitle = etInput01.getText().toString().trim();
            bean.honorName = etInput01.getText().toString().trim();
            bean.contentDesc = etInput.getText().toString();
            bean.medias = datas;
            bean.size = size;
            bean.uuid = loginInfo.getUuid();
            bean.mediatime = tvChildTime.getText().toString();
            bean.link_url = etInput04.getText().toString();
            bean.x = longitud;
            bean.y = latitude;

            if (album != null) {
                bean.album_id = album._id;
            }
            // A limit of 0 is replaced by 100 * 1024 * 1024 = 104857600 bytes on the shared login
            // object.
            if (loginInfo.getLimit_size() == 0) {
                loginInfo.setLimit_size(100 * 1024 * 1024L);
            }
            // The progress panel only appears when there are files to upload. The scroll is posted
            // so it runs after the panel has been laid out.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            }

            // 标签
            if (tagAdapter != null && tagAdapter.getSelectTagData() != null
                    && tagAdapter.getSelectTagData().size() > 0) {
                // Selected tag names are joined with commas, for example tags "a" and "b" give
                // "a,b".
                List<TagBean> selectData = tagAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectData.size(); i++) {
                    builder.append(selectData.get(i).getTag_name());
                    if (i < selectData.size() - 1) {
                        builder.append(",");
                    }
                }
                bean.tags = builder.toString();
            }

            // 来源
            if (sourceAdapter != null && sourceAdapter.getSelectTagData() != null
                    && sourceAdapter.getSelectTagData().size() > 0) {
                // The "其它" chip must carry a description, which is sent in place of its name. An
                // empty one aborts the submit with a prompt before any button is disabled. A comma
                // follows every entry except the last, even an entry that wrote no text.
                List<SourceBean> selectData = sourceAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectData.size(); i++) {
                    SourceBean sourceBean1 = selectData.get(i);
                    if (sourceBean1 != null && !StringUtil.isEmpty(sourceBean1.getName())) {
                        if (sourceBean1.getName().equals("其它")) {
                            if (StringUtil.isEmpty(sourceBean1.getDescription())) {
                                DialogNewActivity.actionStart(getContext(), "请输入其它来源内容");
                                return;
                            } else {
                                builder.append(sourceBean1.getDescription());
                            }
                        } else {
                            builder.append(sourceBean1.getName());
                        }
                    }
                    if (i < selectData.size() - 1) {
                        builder.append(",");
                    }
                }
                bean.link_source = builder.toString();
            }

            // Both submit buttons are disabled and uploadStatus becomes 1. This locks the tag
            // adapter and the add tile until publishSuccess, publishError or cancel resets it.
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            setTagAdapterUploadStatus();

            bean.type = publishType;
            bean.location_str = address;
            // Subject and folder ids are attached only when they are non-empty.
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                bean.subject_id = subjectBean.getSubject_id();
            }
            if (linkFolderBean != null && !StringUtil.isEmpty(linkFolderBean.getLinkfolder_id())) {
                bean.linkfolder_id = linkFolderBean.getLinkfolder_id();
            }
            // The whole form goes to PublishNewService as a serializable extra, and results come
            // back through the observer callbacks.
            Intent intent = new Intent(PublishLinkNewActivity.this,
                    PublishNewService.class);
            intent.putExtra("data", bean);
            startService(intent);

            // datas is a separate list filled with addAll, so clearing the selector does not empty
            // the list the grid shows.
            PhotoSelector.getInstance().clearImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the observer lists filled in setListener, resets the global
        // cancel flag set by cancelUploadPhoto, and restores the selection cap to 100.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        SpaceApplication.getInstance().isCancle = false;

        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the confirmation dialog. super is skipped, so the activity only
        // closes when the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {
        // The dialog asks whether to cancel the upload for a new link or the edit for an existing
        // one, and confirming closes the screen.
        String str = "您确定取消上传吗？";
        if (info == null) {
            str = "您确定取消上传吗？";
        } else {
            str = "您确定取消编辑吗？";
        }
        new CommonDialogNew2.Builder(PublishLinkNewActivity.this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent(str).setOutTouchDismiss(false).create().show();
    }

    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");

        // The speed estimate works in KB. For filesize 10485760 bytes: 10485760 / 1024 = 10240 KB,
        // and 10240 / 100 = 102 KB per percent.
        long onePercentSize = filesize / 1024 / 100; // 1%的大小是

        DecimalFormat df = new DecimalFormat("#.##");
        if (lastProgress > 0) {
            double byteSize = (progress - lastProgress) * onePercentSize;
            // Elapsed time uses long division before becoming a double, so 2500 ms gives 2 and
            // 1999 ms gives 1. At 1 or less the percentage difference is not divided by time.
            double totalTime = (System.currentTimeMillis() - lastProgressTime)
                    / 1000;
            if (byteSize > 0) {
                if (totalTime > 1) {
                    byteSize = byteSize / totalTime;
                }

                // Example: last progress 20, now 50, 2500 ms apart. That is 30 * 102 = 3060 KB
                // over 2 s, or 1530 KB/s, shown as "1.49MB/s". Below 1024 the KB branch recomputes
                // from the percentage difference alone, without the time division.
                if (byteSize >= 1024) {
                    double dv = byteSize / 1024;
                    String str = df.format(dv);

                    tvSpeed.setText(str + "MB/s");
                } else {
                    double byteSize2 = (progress - lastProgress)
                            * onePercentSize;
                    int dd = (int) byteSize2;
                    tvSpeed.setText(dd + "KB/s");
                }
            }
        } else {
            // The first update (lastProgress 0) estimates from the cumulative percentage, for
            // example 5% of 102 KB per percent gives "510KB/s".
            double byteSize = progress * onePercentSize;
            if (byteSize > 0) {
                if (byteSize >= 1024) {
                    double dv = byteSize / 1024;
                    String str = df.format(dv);

                    tvSpeed.setText(str + "MB/s");
                } else {
                    int d = (int) byteSize;
                    tvSpeed.setText(d + "KB/s");
                }
            }
        }

        // The current progress and time become the baseline for the next call's difference.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void showPhotoProgressView(int position, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");

        long onePercentSize = filesize / 1024 / 100; // 1%的大小是
        DecimalFormat df = new DecimalFormat("#.##");
        // Photo speed is the cumulative percentage times the per-percent size, not a rate against
        // the previous update. It stays unchanged while filesize is 0.
        double byteSize = progress * onePercentSize;
        if (byteSize > 0) {
            if (byteSize >= 1024) {
                double dv = byteSize / 1024;
                String str = df.format(dv);

                tvSpeed.setText(str + "MB/s");
            } else {
                int d = (int) byteSize;
                tvSpeed.setText(d + "KB/s");
            }
        }
        // Shows the item index counting from 1, for example objId 0 with three items gives "1/3".
        tvCount.setText((position + 1) + "/" + datas.size());
    }

    @Override
    public void startPublishData(Object data) {
    }

    @Override
    public void publishSuccess(Object data) {
        // Only the title-bar button is re-enabled; tvUpload2 stays disabled because the dialog's
        // confirm closes the screen. The dialog has one button and cannot be dismissed by touching
        // outside it.
        tvTitleRight.setEnabled(true);
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        String str = "添加成功！";
        if (info == null) {
            str = "添加成功！";
        } else {
            str = "外链已更新";
        }

        uploadStatus = 0;
        setTagAdapterUploadStatus();

        new CommonDialogNew2.Builder(PublishLinkNewActivity.this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent(str).setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    @Override
    public void publishError(Object data) {
        // Both submit buttons and the tag adapter are unlocked so the user can try again. The
        // service's error object is shown as text when present, and any failure while showing it
        // is only logged.
        tvTitleRight.setEnabled(true);
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);

        uploadStatus = 0;
        setTagAdapterUploadStatus();

        if (data != null) {
            try {
                DialogNewActivity.actionStart(getContext(), data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message 10001, sent from onActivityResult after merging picked photos, makes the grid
     * re-read datas.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) { // 更新列表
                if (mediaDataAdapter != null) {
                    mediaDataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void mediaSelect(String key) {
    }

    @Override
    public void uploadSuccess(Object data, String filePath) {
    }

    @Override
    public void progress(int objId, UploadResult data, int progress) {
        // Video progress uses the rate-based speed display, while photo progress also shows which
        // item of the list is uploading, using objId as its position.
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(objId, progress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18 is the code used when the position row asks for location permission. A grant opens
        // PositionActivity, and a denial shows the location settings hint.
        if (requestCode == 18) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    Intent i = new Intent(PublishLinkNewActivity.this, PositionActivity.class);
                    startActivityForResult(i, CODE_POSITION);
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initLinkView() {
        // Sets up the link layout. It hides the second input, source, classification and privacy
        // rows, caps the title at 30 and the description at 1000 characters with live counters,
        // and picks the add or edit labels. An exception anywhere in the block is caught and the
        // remaining steps are skipped.
        try {
            textview_1.setText("外链标题");
            textview_3.setText(getString(R.string.str_publish_work_2));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.source_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 1000));
            ((TextView) findViewById(R.id.tvInputNum)).setText("(0/1000)");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            etInput01.setHint("此处输入外链标题");
            etInput.setHint("此处输入文字描述...");
            if (info == null) {
                setTitleCenterText("添加外链");
                setWorkSource(workSource);
                tvUpload2.setText("添加");
            } else {
                tvUpload2.setText("提交");
                // The form is first filled from the passed info, then again when the fresh detail
                // arrives from the server.
                initLinkViewData();
                getlinkInfo();
            }
        } catch (Exception e) {

        }

    }

    private void getlinkInfo() {
        // Needs an edited link with a non-empty id. Only a response with status 0 replaces info,
        // and the original link id is copied onto it before the form is filled again.
        if (info == null || StringUtil.isEmpty(info.getLink_id()))
            return;
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("link_id", info.getLink_id());
        SpaceClient.getInstance().post(getContext(), "https://api.linkspace.example/Api/Link/get_detail", params, new SpaceHttpHandler<LinkInfoNew>(getContext(), true) {
            @Override
            public void onGetDataSuccess(LinkInfoNew linkInfoNew) {
                if (linkInfoNew != null && linkInfoNew.getStatus() == 0) {
                    linkInfoNew.setLink_id(info.getLink_id());
                    info = linkInfoNew;
                    initLinkViewData();
                }
            }
        });
    }

    private void initPhotoView() {
        // Alternative photo layout: it shows the date and album rows, limits the description to
        // 140 characters, and loads the default album.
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
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));

        getNetDefaultAlbum(); // 获取默认的相册信息
    }

    private void initVideoView() {
        // Alternative video layout: it shows the date and privacy rows, hides the album row, and
        // limits the description to 140 characters.
        setTitleCenterText(getString(R.string.str_publish_title_5));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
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

    private void initPriavetViewData2(int privat2) {
        // Finds the privacy entry whose id string equals the number, for example 2 matches id "2".
        // With no match privat stays unchanged.
        for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
            Priva priva = Constants.ARRAY_PRIVATS[i];
            if (priva != null && !StringUtil.isEmpty(priva.getId())) {
                if (priva.getId().equals(privat2 + "")) {
                    privat = priva;
                    break;
                }
            }
        }
    }

    private void initWorkSourceView2(int source) {
        // Finds the source whose _id equals the number and then shows it. With no match the
        // current workSource is shown again.
        for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
            KeyEntry keyEntry = Constants.WORK_SOURCE[i];
            if (keyEntry != null && !StringUtil.isEmpty(keyEntry._id)) {
                if (keyEntry._id.equals(source + "")) {
                    workSource = keyEntry;
                    break;
                }
            }
        }
        setWorkSource(workSource);
    }

    private void rightMarkClick() {
        // A null info means a new post; otherwise the existing link is updated.
        if (info == null) {
            publishData();
        } else {
            modifyWork();
        }
    }

    /**
     * Edit submit. Unlike publishData it splits the media, skips the 20 MB check, also sends
     * honorIssue and privacy, marks the bean as an update with the link id, and does not send a
     * folder id.
     */
    private void modifyWork() {
        totalSize = 0;
        if ("link".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入外链标题");
            return;
        }

        if ("link".equals(publishType) && etInput04.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入链接地址");
            return;
        }

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        List<Long> sizes = new ArrayList<Long>();
        List<MediaData> medias = new ArrayList<MediaData>();
        List<MediaData> medias2 = new ArrayList<MediaData>();
        boolean isExist = true;

        for (int i = 0; i < datas.size(); i++) {
            MediaData mediaData = datas.get(i);
            String path = mediaData.getOriginalDataPath();
            // 已上传的网络图片不再上传
            if (StringUtil.isEmpty(path) || path.startsWith("http")) {
                medias2.add(mediaData);
                continue;
            }

            if (!FileUtils.isFileExist(path)) {
                SpaceUtils.showToast(PublishLinkNewActivity.this, "选择的文件可能不存在");
                isExist = false;
                break;
            }

            long size = 0;
            try {

                // If reading the stored size throws, the on-disk file length is used instead.
                size = mediaData.getSize().intValue();
            } catch (Exception e) {
                File file = new File(path);
                size = file.length();
            }

            totalSize += size;

            sizes.add(size);
            medias.add(mediaData);
        }
        // Only new local files contribute sizes. When every item is remote, size stays empty.
        String size = "";
        if (sizes.size() > 0) {
            if (publishType.equals("video")) {
                size = "" + sizes.get(0);
            } else {
                Gson gson = new Gson();
                size = gson.toJson(sizes);
            }
        }

        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (loginInfo != null && isExist) {
            hideSoftInput();
            Content2Bean bean = new Content2Bean();
            bean.workClassic = workClassic;
            bean.workSource = workSource;
            bean.workTitle = etInput01.getText().toString().trim();
            bean.blogTitle = etInput01.getText().toString().trim();
            bean.honorName = etInput01.getText().toString().trim();
            bean.honorIssue = etInput02.getText().toString().trim();
            bean.contentDesc = etInput.getText().toString();
            bean.medias = medias;
            bean.medias2 = medias2;
            bean.size = size;
            bean.uuid = loginInfo.getUuid();
            bean.mediatime = tvChildTime.getText().toString();
            bean.x = longitud;
            bean.y = latitude;
            bean.link_url = etInput04.getText().toString();
            if (album != null) {
                bean.album_id = album._id;
            }

            // privat starts from a default entry, so a priva id is sent even when the user never
            // picked one.
            if (privat != null) {
                bean.priva = privat.getId();
            }
            if (loginInfo.getLimit_size() == 0) {
                loginInfo.setLimit_size(100 * 1024 * 1024L);
            }

            // 标签
            if (tagAdapter != null && tagAdapter.getSelectTagData() != null
                    && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> selectData = tagAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectData.size(); i++) {
                    builder.append(selectData.get(i).getTag_name());
                    if (i < selectData.size() - 1) {
                        builder.append(",");
                    }
                }
                bean.tags = builder.toString();
            }

            // 来源
            if (sourceAdapter != null && sourceAdapter.getSelectTagData() != null
                    && sourceAdapter.getSelectTagData().size() > 0) {
                List<SourceBean> selectData = sourceAdapter.getSelectTagData();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectData.size(); i++) {
                    SourceBean sourceBean = selectData.get(i);
                    if (sourceBean != null && !StringUtil.isEmpty(sourceBean.getName())) {
                        if (sourceBean.getName().equals("其它")) {
                            if (StringUtil.isEmpty(sourceBean.getDescription())) {
                                DialogNewActivity.actionStart(getContext(), "请输入其它来源内容");
                                return;
                            } else {
                                builder.append(sourceBean.getDescription());
                            }
                        } else {
                            builder.append(sourceBean.getName());
                        }
                    }
                    if (i < selectData.size() - 1) {
                        builder.append(",");
                    }
                }
                bean.link_source = builder.toString();
            }
            // The panel and scroll are based on datas, so they appear even when every item is
            // already uploaded.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

            // The local info copy gets the new title and description before it is sent under
            // "link_info", so the service receives the edited values alongside the bean.
            info.setTitle(bean.workTitle);
            info.setDescription(bean.contentDesc);

            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            setTagAdapterUploadStatus();

            bean.type = publishType;
            bean.location_str = address;
            // The link id and opration_status 1 mark this bean as an update rather than a new
            // post.
            bean.id = info.getLink_id();
            bean.opration_status = 1;
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                bean.subject_id = subjectBean.getSubject_id();
            }

            Intent intent = new Intent(PublishLinkNewActivity.this,
                    PublishNewService.class);
            intent.putExtra("data", bean);
            intent.putExtra("link_info", info);
            startService(intent);

            PhotoSelector.getInstance().clearImages();
        }
    }

    private void initLinkViewData() {
        // Fills the form from info. year and month are parsed from the link's timestamp so the
        // month picker opens on the link's own month.
        setTitleCenterText("编辑外链");
        etInput01.setText(info.getTitle());
        etInput.setText(info.getDescription());
        etInput04.setText(info.getLink_url());
        tvChildTime.setText(info.getTimestamp());
        year = DateUtil.getTimestamYear(info.getTimestamp());
        month = DateUtil.getTimestamMonth(info.getTimestamp());

        initWorkImageData();
    }

    /**
     * 获取缩略图
     */
    private void initWorkImageData() {
        // Replaces datas with one item per screenshot URL, keeping the URL as the original path.
        // These http paths are the ones modifyWork treats as already uploaded and DataAdapter
        // loads from the network.
        List<MediaData> tempMediaList = new ArrayList<MediaData>();
        if (datas != null) {
            datas.clear();
        }
        if (info.getScreenshot_urls() != null && info.getScreenshot_urls().size() > 0) {
            List<MediaData> mediaList = new ArrayList<MediaData>();
            List<String> pathList = info.getScreenshot_urls();
            for (String path : pathList) {
                MediaData mediaData = new MediaData();
                mediaData.setOriginalDataPath(path);
                mediaList.add(mediaData);
            }
            datas.addAll(mediaList);
        }
    }

    private void initTagViewData() {
        // Built only when the tag request returned tags. The edited link's tag name is passed so
        // matching tags start selected; a new post passes an empty string.
        if (tagList != null && tagList.size() > 0) {
            if (info != null && !StringUtil.isEmpty(info.getTag_name())) {
                tagAdapter = new TagAdapter(this, tagList, info.getTag_name());
            } else {
                tagAdapter = new TagAdapter(this, tagList, "");
            }
            GridLayoutManager fourGridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
            listview_tag.setLayoutManager(fourGridLayoutManager);
            listview_tag.addItemDecoration(new SpaceItemDecoration(20));
            listview_tag.setAdapter(tagAdapter);

        }
    }

    private void initSourceViewData() {
        // Source chips come from the R.array.sources resources, one SourceBean per string. The
        // edited link's link_source is passed so matching chips start selected.
        String[] arr = getResources().getStringArray(R.array.sources);
        if (arr != null && arr.length > 0) {
            List<SourceBean> list = new ArrayList<SourceBean>();
            sourceList = list;
            for (int i = 0; i < arr.length; i++) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.setName(arr[i]);
                list.add(sourceBean);
            }
            if (info != null && !StringUtil.isEmpty(info.getLink_source())) {
                sourceAdapter = new SourceAdapter(this, list, info.getLink_source());
            } else {
                sourceAdapter = new SourceAdapter(this, list, "");
            }
            final GridLayoutManager fourGridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
            // A four-column grid where the item at position 7, the eighth, spans all four columns
            // and the rest take one each.
            fourGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 第8项占满一行
                    if (position == 7) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });

            listview_source.setLayoutManager(fourGridLayoutManager);
            listview_source.addItemDecoration(new SpaceItemDecoration(20));
            listview_source.setAdapter(sourceAdapter);
        }
    }


    private void getTagList() {
        // Asks for tags for the logged-in user. A null or empty result leaves tagAdapter null, so
        // submits send no tags.
        SpaceHttpRequest.getInstance().getTagList(this,
                SpaceApplication.getInstance().getLoginInfo().getUuid(), 5,
                new SpaceHttpHandler<TagListResult>(this) {

                    @Override
                    public void onGetDataSuccess(TagListResult data) {
                        if (data != null && data.list != null
                                && data.list.size() > 0) {
                            tagList = data.list;
                            initTagViewData();
                        }
                    }
                });
    }

    /**
     * 1 while a submit is running, 0 otherwise. The add tile refuses to open the picker at 1, and
     * the tag adapter is told of every change.
     */
    private int uploadStatus = 0;

    private void setTagAdapterUploadStatus() {
        if (tagAdapter != null) {
            tagAdapter.setUploadStatus(uploadStatus);
        }
    }

    private void clickDate() {
        // Missing values become the current year and the 1-based month. For example in March
        // Calendar.MONTH is 2, which gives 3.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    /**
     * Total byte size used by the speed estimates. At 0 every estimate is 0 and the speed text is
     * left unchanged.
     */
    private long filesize;

    /**
     * Grid adapter over the same list object as the activity's datas. It shows a thumbnail with a
     * delete button for each item and an add tile after them.
     */
    class DataAdapter extends BaseAdapter {
        public DisplayImageOptions imageOptions = ImageUtils
                .getImageOption(R.drawable.album_loading_2);
        List<MediaData> datas;

        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            int count;
            // 非视频且未满9张时多显示一个添加按钮
            if (!publishType.equals("video") && datas.size() != 9 || datas.size() == 0) {
                count = datas.size() + 1;
            } else {
                count = datas.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused, so every listener and the delete button's visibility are set again
            // on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishLinkNewActivity.this)
                        .inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView ivPhoto = (DarkImageView) convertView
                    .findViewById(R.id.ivImg);
            final ImageView ivDel = (ImageView) convertView
                    .findViewById(R.id.ivDel);
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                // dataType "2" is drawn as a local video thumbnail. Other items load the local
                // file, and an http original path then loads the network image into the same view.
                if (data.dataType.equals("2")) {
                    ivPhoto.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
                } else {
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), ivPhoto, imageOptions);
                    }
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivPhoto, imageOptions);
                    }
                }

                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a video plays it from its original path as a local file, while a
                        // photo tap does nothing.
                        if (data.dataType.equals("2")) {
                            Intent intent = new Intent(PublishLinkNewActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType.equals("1")) {
                        }

                    }
                });
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deleting removes the item from both the grid and PhotoSelector by path,
                        // so a later return from the photo picker does not bring it back.
                        datas.remove(data);
                        PhotoSelector.getInstance()
                                .delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage(
                        "drawable://" + R.drawable.publish_add_photo_1,
                        ivPhoto, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The add tile is locked while uploadStatus is 1. Otherwise it opens the
                        // photo picker with request code 10001, which onActivityResult merges into
                        // datas.
                        if (uploadStatus == 1) {
                            SpaceUtils.showToast(getApplicationContext(),
                                    "正在上传中，请稍候...");
                            return;
                        }
                        Intent intent = new Intent(
                                PublishLinkNewActivity.this,
                                PhotoList2Activity.class);
                        intent.putExtra("publishType", "link");
                        startActivityForResult(intent,
                                10001);
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Baseline for the video speed estimate: progress and time of the previous update. A
     * lastProgress of 0 selects the first-update branch.
     */
    private long lastProgressTime;
    private int lastProgress = 0;

    /**
     * Compared with the number of media items in cancelUploadPhoto to decide between cancelling
     * and the "please wait" toast.
     */
    private int count = 0;

    private DataAdapter mediaDataAdapter;

    @Override
    public void mediaSelect(ArrayList<MediaData> datas2, final int objId) {
    }

    private void updateData() {

    }

    @Override
    public void selectSubject(SubjectBean subjectBean2) {
        // A subject without an id is ignored, so the previous choice stays.
        if (subjectBean2 != null && !StringUtil.isEmpty(subjectBean2.getSubject_id())) {
            subjectBean = subjectBean2;
            initSubjectTiteleView();
        }
    }

    public void initSubjectTiteleView() {
        // The label changes only for a subject with a non-empty title; otherwise the old text
        // stays.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());
        }
    }
}
