/*
 * Shows a form for one external link, with title, URL, description, sources, subject and date, and
 * either returns the link to the caller or hands a full publish request to PublishNewService.
 * Launch extras set the mode: work_info, status and list_files shape the title, the confirm button
 * and the link list, and a LinkInfoNew held in info switches the form to edit wording and values.
 * The confirm button runs clickAddLink, which checks title and URL and returns a WorkLinkInfo
 * through setResult. publishData and modifyWork instead pack a Content2Bean and start the service.
 * The activity registers with PublishDataSubject and MediaManagerSubject so that progress, success
 * and error callbacks update the progress panel and unlock the form, and it unregisters in
 * onDestroy.
 */
package cc.xwg.space.ui.workfolder;

import android.Manifest;
import android.annotation.SuppressLint;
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
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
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
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyListView;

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
public class PublishWorkLinkActivity extends PBaseActivity implements View.OnClickListener,PublishDataObserver, MediaDataObserver,SelectSubjectListener,IWorkLinkViewNew {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay distinct from the literal codes 10001, 66 and 105 handled there, or two pickers would
     * land in the same case.
     */
    private static final int CODE_POSITION = 3;

    private static final int CODE_ALBUM = 4;

    /**
     * 0x101 is 257, so it cannot clash with the single-digit codes beside it.
     */
    private static final int CODE_PRIVAT = 0x101; // 私密级别
    private static final int CODE_SOURCE = 5; // 记忆来源

    private static final int CODE_CLASSIC = 6; // 经典

    private EditText etInput;
    private TextView tvChildTime;
    private TextView tvPrivate;//权限
    private EditText etInput01;
    private EditText etInput02;
    /**
     * Starts at the second entry of Constants.ARRAY_PRIVATS. initPriavetViewData2 or the privacy
     * picker replaces it, and modifyWork sends its id.
     */
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    private GridView gvImages;
    /**
     * Compared with "link" and "video" across the class. "link" turns on the title and URL checks
     * in publishData and modifyWork. "video" switches the progress display, the add-cell rule and
     * the size format. Any other value, such as this default, takes the photo paths.
     */
    private String publishType = "其他";//上传内容类型
    private String from = "";// 从哪个界面进入到当前界面的

    private NetAlbumInfo album;//相册信息
    private TextView tvAlbum;
    private TextView tvALbumPrivate;
    private TextView tvPosition;
    private KeyEntry workSource = new KeyEntry("原创", "0"); // 记忆来源
    private KeyEntry workClassic = new KeyEntry("摄影", "1"); //经典
    private String latitude;// 场景纬度
    private String longitud;// 场景经度
    private String address;//位置地址

    /**
     * Null until initData(Intent) creates it. publishData, modifyWork and cancelUploadPhoto call
     * its size directly, so those calls need it non-null.
     */
    private List<MediaData> datas;// 发注图片数据
    private DataAdapter mediaDataAdapter; //照片数据显示
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private boolean isCancel = false;
    /**
     * Set to 1 when a publish request starts, and back to 0 on success, error or cancel. While it
     * is 1, the add cell refuses to open the photo picker, and the tag adapter is told through
     * setTagAdapterUploadStatus.
     */
    private int uploadStatus = 0; // 0为空闲，1为上传中
    private TextView tvProgress, tvSpeed, tvCount;
    Button cancel;
    /**
     * Last percentage and time seen by showVideoPrgressview. Speed is worked out from the change
     * since this pair, and a value of 0 means there is no earlier sample.
     */
    private int lastProgress = 0;
    private long lastProgressTime;
    /**
     * Upload size in bytes used for speed. Both progress views divide it by 1024 and then by 100
     * to get kilobytes per percent.
     */
    private long filesize;
    /**
     * Sum of the media sizes in bytes, reset to 0 at the start of publishData and modifyWork. It
     * is an int, so the compound additions narrow, and totals beyond Integer.MAX_VALUE wrap.
     */
    private int totalSize;

    /**
     * Compared with datas.size() in cancelUploadPhoto. While the two differ, cancel stops the
     * upload. Once they are equal, cancel is refused.
     */
    private int count = 0; // 已上次照片资源的数量
    int mediaType = 0;

    private WorkInfoNew folderInfo; //上传作品专辑夹信息
    private LinkInfoNew info;// 作品信息
    /**
     * Read from the "status" extra in initData. The values 1 and 2 pick the title and the confirm
     * button text.
     */
    public int status = 1;
    private List<TagBean> tagList; //标签列表
    ScrollView scrollView;
    private TextView textview_1,textview_2,textview_3;
    private TextView tvPrivateleft;
    private RecyclerView listview_tag;
    private RecyclerView listview_source;//作品来源
    private TagAdapter tagAdapter; //作品标签
    private SourceAdapter sourceAdapter;//作品来源
    private List<SourceBean> sourceList; //作品来源列表
    private TextView tvUpload2;
    private CheckBox ck1;
    private EditText etInput04;
    private CheckBox ck2;
    private boolean isSubmit = false;
    private LoadingDialog loadingDialog;


    /**
     * Opens the form for adding a link to a work folder, without asking for a result. A status of
     * 1 or 2 selects the title and button text in initData.
     */
    public static void actionStart(Activity context,WorkInfoNew workInfo,int status){
        context.startActivity(new Intent(context,PublishWorkLinkActivity.class).putExtra("work_info", workInfo).putExtra("status",status));
    }

    /**
     * Chosen year and month from the date picker or the edited link. 0 means unset, and clickDate
     * then fills in the current year and month.
     */
    private int year;
    private int month;

    /**
     * The only overload that launches for a result, with request code 10015. The WorkLinkInfo that
     * clickAddLink returns reaches the caller's onActivityResult only through this one. The list
     * becomes linkInfoNews when it is not empty.
     */
    public static void actionStart(Activity context,WorkInfoNew workInfo, ArrayList<WorkLinkInfo> arrayList, int status){
        context.startActivityForResult(new Intent(context,PublishWorkLinkActivity.class).putExtra("work_info", workInfo).putExtra("status",status).putExtra("list_files",arrayList),10015);
    }


    /**
     * Target folder. publishData adds its linkfolder_id to the request when that id is non-empty.
     */
    private LinkFolderBean linkFolderBean;

    /**
     * 资源库详情
     * @param context 上下文
     * @param from PublishWorkLinkActivity
     */
    public static  void actionStart(Activity context,String from,LinkFolderBean bean){
        // Passes the folder as "link_folder" and the caller's tag as "publishType". The screen is
        // started without a result, so a setResult made by clickAddLink has no receiver.
        Intent intent=new Intent(context,PublishWorkLinkActivity.class);
        intent.putExtra("publishType",from);
        intent.putExtra("link_folder",bean);
        context.startActivity(intent);
    }


    /**
     * 资源库详情
     * @param context 上下文
     * @param from PublishWorkLinkActivity
     */
    public static  void actionStart(Activity context,String from,LinkInfoNew info){
        // Passes an existing link as "content". initView and initData(Intent) read that extra into
        // info, which drives the edit wording in back(), publishSuccess and initLinkView.
        Intent intent=new Intent(context,PublishWorkLinkActivity.class);
        intent.putExtra("publishType",from);
        intent.putExtra("content",info);
        context.startActivity(intent);
    }

    /**
     * 发布外链
     * @param context 上下文
     * @param from PublishWorkLinkActivity
     */
    public static void actionStart(Activity context,String from){
        // Opens an empty form carrying only the caller's tag; no result is expected.
        context.startActivity(new Intent(context,PublishWorkLinkActivity.class).putExtra("publishType",from));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The soft-input state is set on the window before the base onCreate runs, so the keyboard
        // stays hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout(){
        return R.layout.activity_publish_work_link;
    }

    public LinearLayout layout_subject;

    private MyListView lvfile;
    @Override
    protected void findViews(){
        etInput01 = (EditText) findViewById(R.id.etInput01); // 标题
        etInput02 = (EditText) findViewById(R.id.etInput02);
        etInput = (EditText) findViewById(R.id.etInput); // 内容
        tvChildTime = (TextView) findViewById(R.id.tvDateTime); // 时间
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages = (GridView) findViewById(R.id.gvImages);
        tvAlbum =  (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate=  (TextView) findViewById(R.id.tvAlbumPrivate);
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
        root = (LinearLayout) findViewById(R.id.root);
        // Paints the window's top-level view white, behind the root layout, so any area outside
        // the layout also shows white.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
        findTitleView();
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        lvfile = (MyListView) findViewById(R.id.lvfile);
    }


    @Override
    protected void setListener(){
        findViewById(R.id.llSubject).setOnClickListener(this);
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        // The title-right button and cancel join the shared onClick dispatch; the title-right
        // branch there does nothing.
        setTitleRightClickListener(this);
        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        // 注册发布照片接口 数据改变通知接口
        PublishDataSubject.getInstance().registerDataSubject(this);
        // These registrations are matched by the unregister calls in onDestroy. Through them the
        // subjects deliver publishSuccess, publishError and progress to this instance.
        MediaManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        try{
            // Every step sits in one try block. An exception at any point is printed, and the
            // remaining setup, such as titles and the source grid, is skipped.
            tvTitleBack.setText(getString(R.string.str_back_1));
            // The default status is 0. Only 1 and 2 change the title and the button text, and any
            // other value keeps the ones initLinkView sets.
            status = getIntent().getIntExtra("status",0);
            // Screen width and height are cached in widthHeight.
            widthHeight = DensityUitl.getDisplayWidthHeight();
            folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
            ArrayList<WorkLinkInfo> arrayList = (ArrayList<WorkLinkInfo>) getIntent().getSerializableExtra("list_files");
            // A missing or empty list keeps the empty linkInfoNews, so the adapter always gets a
            // non-null list.
            if (arrayList!=null&&arrayList.size()>0){
                this.linkInfoNews = arrayList;
            }
            loadingDialog = new LoadingDialog(this);
            // The adapter is built once and keeps a reference to linkInfoNews, so the list must be
            // assigned before this point. This activity is passed as the IWorkLinkViewNew callback
            // that receives clickDelete.
            if (adapter==null){
                adapter = new WorkLinkDataListAdapter(this,linkInfoNews,this);
                lvfile.setAdapter(adapter);
            }
            // initLinkView runs first and sets its own title and button text. The status branches
            // below then overwrite them, so this order lets status win.
            initLinkView();
            if (status==1){
                setTitleCenterText(getString(R.string.str_space_435));
                tvUpload2.setText(getString(R.string.str_space_428));
            }else if (status==2){
                setTitleCenterText(getString(R.string.str_space_436));
                tvUpload2.setText(getString(R.string.str_ok));
            }
            // Built after initLinkView, so the source grid uses whatever info holds by now for its
            // preselection.
            initSourceViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传入资料
     * @param intent
     */
    private void initData(Intent intent) {
        // from picks where the media come from. The extra "data" holds a single MediaData in the
        // camera and video cases.
        from = intent.getStringExtra("from");
        info = (LinkInfoNew) getIntent().getSerializableExtra("content");
        if (datas == null)
            datas = new ArrayList<MediaData>();
        // Clearing first makes each call rebuild datas from the selector or the intent, instead of
        // appending to old entries.
        datas.clear();
        // 照片
        if (from != null && from.equals("PhotoList2Activity")) {
            ArrayList<MediaData> arrayList = PhotoSelector.getInstance()
                    .getPhotos();
            datas.addAll(arrayList);
        } else if (from != null && from.equals("camera")) {
            MediaData photoData = (MediaData) intent
                    .getSerializableExtra("data");
            // The camera photo joins the shared PhotoSelector only when contains finds no equal
            // entry, so a repeated delivery does not add a duplicate.
            if (!PhotoSelector.getInstance().getPhotos().contains(photoData)) {
                PhotoSelector.getInstance().addPhotoSelected(photoData);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        } else if (from != null
                && from.equals("RecordVideoActivity")) { // 视频
            MediaData videoData = (MediaData) intent
                    .getSerializableExtra("data");
            datas.add(videoData);
            // Choosing a video switches publishType. That changes the add-cell rule in
            // DataAdapter, the progress display and the size format.
            publishType = "video";
        }
        // The adapter is created once around datas. Later calls reuse it and only attach it to the
        // grid again.
        if (mediaDataAdapter == null)
            mediaDataAdapter = new DataAdapter(datas);
        gvImages.setAdapter(mediaDataAdapter);

    }

    private void initView(){
        tvTitleBack.setText(getString(R.string.str_back_1));
        info = (LinkInfoNew) getIntent().getSerializableExtra("content");
        // While selectTime is still 0, this shows the month of the epoch instant until a date is
        // picked.
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
        // 初始PhotoSelector选择的最大值
        PhotoSelector.MAX_SELECTED = 9;

        initLinkView();
    }

    // 记忆来源
    protected void setWorkSource(KeyEntry entry){
        ((TextView)findViewById(R.id.tvSource)).setText(entry.name);
    }

    /**
     * The album is stored so publishData and modifyWork can send its _id. The label shows the
     * album's title and privacy text, with its small icon on the left.
     */
    private void setAlbum(NetAlbumInfo albumInfo){
        tvAlbum.setText(albumInfo.getTitle());
        tvALbumPrivate.setText(albumInfo.getPrivatedStr());
        tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(PublishWorkLinkActivity.this, albumInfo.getPrivatedShowSmallIcon()),null,null,null);
        album = albumInfo;
    }

    private void getNetDefaultAlbum(){
        RequestParams params = new RequestParams();
        // uuid is sent only when a login exists. The request asks for the first page of ten
        // albums.
        if(SpaceApplication.getInstance().getLoginInfo()!=null){
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        }
        params.put("p",1);
        params.put("pagesize",10);
        SpaceClient.getInstance().post(PublishWorkLinkActivity.this, "https://app.example/Api/Album/get_list", params, new SpaceHttpHandler<HttpAlbumListResult>(PublishWorkLinkActivity.this) {

            @Override
            public void onGetDataSuccess(HttpAlbumListResult result) {
                // The first album returned becomes the default. An empty or failed result leaves
                // the album unset.
                if(result!=null&&result.album!=null&&result.album.size()>0){
                    setAlbum(result.album.get(0));
                }
            }
        });
    }
    @Override
    public void onClick(View v){
        int i = v.getId();
        if (i == R.id.llDate) {
            clickDate();
        } else if (i == R.id.llAlbum) {
            Intent intent = new Intent(PublishWorkLinkActivity.this, NetAlbumActivity.class);
            // The album picker gets the current user's suid and isResult true, and answers through
            // CODE_ALBUM.
            intent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
            intent.putExtra("isResult", true);
            startActivityForResult(intent, CODE_ALBUM);
        } else if (i == R.id.llPosition) {
            // Without fine-location permission, it asks with code 18 and stops.
            // onRequestPermissionsResult opens the position picker once the grant arrives.
            if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
                return;
            }
            startActivityForResult(new Intent(PublishWorkLinkActivity.this, PositionActivity.class),
                    CODE_POSITION);
        } else if (i == R.id.llPrivae) {
            startActivityForResult(new Intent(PublishWorkLinkActivity.this, PrivaActivity.class),
                    CODE_PRIVAT);
        }else if (i == R.id.llSource) {
            startActivityForResult(new Intent(PublishWorkLinkActivity.this, WorkSourceActivity.class),
                    CODE_SOURCE);
        } else if (i == R.id.llClassic) {
            startActivityForResult(new Intent(PublishWorkLinkActivity.this, WorkClassicActivity.class),
                    CODE_CLASSIC);
        }else if (i == R.id.tvRight) {
            // 标题栏右侧按钮不做处理
        }else if (i == R.id.cancel) {
            cancelUploadPhoto();
        } else if (i == R.id.tvUpload2) {
            clickAddLink();
        }else if (i == R.id.llSubject) {
            // The subject list receives the current link info. A chosen subject comes back through
            // selectSubject or through result code 105.
            SubjectListActivity.actionStart(PublishWorkLinkActivity.this,info);
        }
    }

    /**
     * 取消上传图片
     */
    private void cancelUploadPhoto(){
        // Cancelling is allowed only while count differs from the number of media. When the two
        // are equal, including both being 0, it shows a wait message instead.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            // The application-wide flag cancels the running upload in PublishNewService;
            // onDestroy clears it again.
            SpaceApplication.getInstance().isCancle = true;
            stopService(new Intent(this, PublishNewService.class));
            finish();
        }else {
            SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a picker closed with back leaves all
        // current values unchanged. Each case reads its extras from data directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_POSITION:
                    // The position picker returns a PoiItem. Its title fills both the label and
                    // address, and its coordinates are kept as strings: longitude goes out as x
                    // and latitude as y in the request.
                    PoiItem pi = data.getParcelableExtra("data");
                    tvPosition.setText(pi.getTitle());
                    latitude = String.valueOf(pi.getLatLonPoint().getLatitude());
                    longitud = String.valueOf(pi.getLatLonPoint().getLongitude());
                    address = pi.getTitle();
                    break;
                case CODE_ALBUM:
                    NetAlbumInfo al = (NetAlbumInfo) data.getSerializableExtra("data");
                    if(al!=null){
                        setAlbum(al);
                    }
                    break;
                case CODE_PRIVAT:
                    // Only stored; no label is refreshed here, and modifyWork sends the new id.
                    privat = (Priva) data.getSerializableExtra("data");
                    break;
                case 10001:
                    // 添加图片
                    if (PhotoSelector.getInstance().getPhotos() != null
                            && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        // Merges the selector's photos into datas, skipping any that contains
                        // already finds. Reopening the picker with the same selection therefore
                        // adds nothing twice.
                        for(MediaData mediaData :PhotoSelector.getInstance().getPhotos()){
                            if(!datas.contains(mediaData)){
                                datas.add(mediaData);
                            }
                        }
                        // The grid refresh goes through mHandler, which calls notifyDataSetChanged
                        // on mediaDataAdapter if it exists.
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case CODE_SOURCE: //修改作品记忆来源
                    workSource = (KeyEntry) data.getSerializableExtra("data");
                    setWorkSource(workSource);
                    break;
                case CODE_CLASSIC: //修改作品经典
                    // Only stored for the request; no label shows it.
                    workClassic = (KeyEntry) data.getSerializableExtra("data");
                    break;
                case 66:
                    // A missing extra yields 0, which clickDate later treats as unset.
                    year = data.getIntExtra("year",0);
                    month = data.getIntExtra("month",0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year,month));
                    break;
                case 105:
                    LinkInfoNew linkInfo = (LinkInfoNew) data.getSerializableExtra("link_info");
                    SubjectBean bean = (SubjectBean) data.getSerializableExtra("key_subject");
                    // Both extras must be present; otherwise the current subject stays.
                    if (bean != null && linkInfo != null) {
                        subjectBean = bean;
                        initSubjectTiteleView();
                    }
                    break;
            }
        }
    }


    // 选择时间
    private long selectTime;

    /** 显示时间选择器 */
    @SuppressLint("NewApi")
    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        // With selectTime at 0, the dialog opens on the epoch date.
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar newCal = Calendar.getInstance();
                // Only year, month and day are set, so the hour and minute of the current moment
                // stay in the result.
                newCal.set(year, month, day);
                selectTime = newCal.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
            }
        }
                ,calendar.get(Calendar.YEAR)
                ,calendar.get(Calendar.MONTH)
                ,calendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current moment blocks future dates.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        // Walks the dialog's view tree for its DatePicker and hides the third child of the first
        // nested group. This depends on the platform's internal layout, and when no picker is
        // found nothing is hidden.
        DatePicker picker = SpaceUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if (picker != null) {
            ViewGroup group = (ViewGroup) picker.getChildAt(0);
            ((ViewGroup)group.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    // 获取屏幕宽高
    private int[] widthHeight = null;

    /**
     * Checks the form, sums the media sizes, builds a Content2Bean and starts PublishNewService
     * with it. Any failed check returns before the form is locked.
     */
    protected void publishData(){
        totalSize = 0;
        // Title and URL are required only when publishType is "link". Each check shows a dialog
        // and stops.
        if ("link".equals(publishType)){
            if (etInput01.getText().toString().trim().length()==0){
                DialogNewActivity.actionStart(getContext(),"你还未输入外链标题");
                return;
            }
        }
        if ("link".equals(publishType)) { // 外链
            if (etInput04.getText().toString().trim().length()==0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入链接地址");
                return;
            }

        }

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        List<Long> list = new ArrayList<>();
        boolean isUpload = true;
        for (int i = 0; i < datas.size(); i++) {
            // A missing file stops the loop. The network check below still runs, and the method
            // then returns because isUpload is false.
            if (!FileUtils.isFileExist(datas.get(i).getOriginalDataPath())) {
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                isUpload = false;
                break;
            }

            long l = 0;
            try {
                // The stored size is read through intValue. If that throws, for instance on a null
                // size, the file's length on disk is used.
                l = datas.get(i).getSize().intValue();
            } catch (Exception e) {
                l = new File(datas.get(i).getOriginalDataPath()).length();
            }
            totalSize += l;
            list.add(l);
        }
        String size = "";
        // The size text depends on the type. A video sends its first size as a plain number, e.g.
        // 2048 becomes "2048". Other types send the whole list as JSON, e.g. [1024,2048]. With no
        // media it stays empty.
        if (list.size() > 0) {
            if (publishType.equals("video")) {
                size = list.get(0) + "";
            } else {
                Gson gson = new Gson();
                size = gson.toJson(list);
            }
        }
        LogUtils.error("====totalSize===" + totalSize);
        // A missing network shows a dialog and stops, before the login and file checks are acted
        // on.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
            return;
        }

        if (loginInfo == null || !isUpload) {
            return;
        }
        // 隐藏软盘
        hideSoftInput();
        Content2Bean mContent2 = new Content2Bean();
        mContent2.workClassic = workClassic;
        mContent2.workSource = workSource;
        mContent2.workTitle = etInput01.getText().toString().trim();
        // The trimmed title fills three fields: work, blog and honor name. The description is sent
        // untrimmed.
        mContent2.blogTitle = etInput01.getText().toString().trim();
        mContent2.honorName = etInput01.getText().toString().trim();
        mContent2.contentDesc = etInput.getText().toString();
        mContent2.medias = datas;
        mContent2.size = size;
        mContent2.uuid = loginInfo.getUuid();

        mContent2.mediatime = tvChildTime.getText().toString();

        mContent2.link_url=etInput04.getText().toString();
        mContent2.x = longitud;
        mContent2.y = latitude;
        if (album != null) {
            mContent2.album_id = album._id;
        }
        // A limit of 0 on the login info is replaced with 104857600 before the service starts.
        if (loginInfo.getLimit_size() == 0) {
            loginInfo.setLimit_size(104857600);
        }

        // The progress panel appears only when there are media. The scroll is posted so it runs
        // after layout and reaches the new panel.
        if (datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        // Selected tag names are joined with commas, e.g. "a" and "b" become "a,b". With no
        // selection, tags stays unset.
        if(tagAdapter!=null&&tagAdapter.getSelectTagData()!=null&&tagAdapter.getSelectTagData().size()>0){
            List<TagBean> tagBeens = tagAdapter.getSelectTagData();
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<tagBeens.size();i++){
                sb.append(tagBeens.get(i).getTag_name());
                if(i<tagBeens.size()-1){
                    sb.append(",");
                }
            }
            mContent2.tags = sb.toString();
        }
        // Each selected source adds its name, except "其它", which adds the user's description
        // instead. If that description is empty, a dialog shows and nothing is sent. A null or
        // nameless entry adds nothing but still gets its comma, so A, null, B gives "A,,B".
        if(sourceAdapter!=null&&sourceAdapter.getSelectTagData()!=null&&sourceAdapter.getSelectTagData().size()>0){
            List<SourceBean> sourceBeens = sourceAdapter.getSelectTagData();
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<sourceBeens.size();i++){
                SourceBean sourceBean = sourceBeens.get(i);
                if(sourceBean!=null&&!StringUtil.isEmpty(sourceBean.getName())){
                    if (!sourceBean.getName().equals("其它")){
                        sb.append(sourceBean.getName());
                    }else {
                        if (StringUtil.isEmpty(sourceBean.getDescription())){
                            DialogNewActivity.actionStart(getApplicationContext(),"请输入其它来源内容");
                            return;
                        }else {
                            sb.append(sourceBean.getDescription());
                        }
                    }
                }
                if(i<sourceBeens.size()-1){
                    sb.append(",");
                }
            }
            mContent2.link_source = sb.toString();
        }

        // From here the form is locked. Both buttons are disabled and uploadStatus becomes 1 until
        // publishSuccess or publishError runs.
        tvTitleRight.setEnabled(false);
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        uploadStatus = 1;
        setTagAdapterUploadStatus();
        mContent2.type = publishType;
        mContent2.location_str = address;

        // Subject and folder ids are added only when non-empty, so blank ids are never sent.
        if (subjectBean != null&&!StringUtil.isEmpty(subjectBean.getSubject_id())) {
            mContent2.subject_id = subjectBean.getSubject_id();
        }
        if (linkFolderBean != null&&!StringUtil.isEmpty(linkFolderBean.getLinkfolder_id())) {
            mContent2.linkfolder_id = linkFolderBean.getLinkfolder_id();
        }
        // The whole request travels in the "data" extra. Results come back through the observer
        // callbacks.
        Intent intent =new Intent(this,PublishNewService.class);
        intent.putExtra("data",mContent2);
        startService(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册发布照片接口
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        // 取消注册 更新数据接口
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Clears the application-wide cancel flag that cancelUploadPhoto sets, and restores the
        // selector limit to 100.
        SpaceApplication.getInstance().isCancle = false;
        PhotoSelector.MAX_SELECTED = 100;
    }

    /** 添加素材adapter */
    class DataAdapter extends BaseAdapter {

        /**
         * The list given to the constructor. The activity passes its own datas, so a delete here
         * also removes the item from the activity's list.
         */
        List<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // One extra "add" cell follows the media unless the grid is full. For non-video types,
            // full means 9 items; for video, any item. E.g. 3 photos give 4 cells, 9 photos give
            // 9, one video gives 1, and an empty list always gives 1.
            if ((!publishType.equals("video") && datas.size() != 9) || datas.size() == 0) {
                return datas.size() + 1;
            }
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Only positions below datas.size() are backed by data; the add cell's position would
            // be out of range here.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so every listener and visibility below is set again on
            // each call, not only on first inflation.
            if (convertView == null)
                convertView = LayoutInflater.from(PublishWorkLinkActivity.this).inflate(R.layout.item_publish_photos, null);
            final DarkImageView iv = (DarkImageView) convertView.findViewById(R.id.ivImg);
            final ImageView iv2 = (ImageView) convertView.findViewById(R.id.ivDel);
            if (position < datas.size()) { // 添加素材
                final MediaData data = datas.get(position);
                // dataType "2" marks a video, shown by a thumbnail built from its show path. Other
                // types load the local show path and then, when the original path starts with
                // http, the remote image into the same view.
                if (data.dataType.equals("2")) { // 视频
                    iv.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
                } else {
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), iv, imageOptions);
                    }


                    if(!StringUtil.isEmpty(data.getOriginalDataPath())&&data.getOriginalDataPath().startsWith("http")){
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), iv, imageOptions);
                    }
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 播放视频
                        if (data.dataType.equals("2")) {
                            // Videos open in the player with the original path and the local flag.
                            // Taps on type "1" do nothing.
                            Intent intent = new Intent(PublishWorkLinkActivity.this,
                                    PlayVideoActivity.class);

                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType.equals("1")) {

                        }

                    }
                });

                iv2.setVisibility(View.VISIBLE);
                // 删除图片
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item here and, by its original path, from the shared
                        // PhotoSelector, so the picker no longer shows it as selected.
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });

            } else { // 添加图片
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, iv,
                        imageOptions);
                iv2.setVisibility(View.GONE);
                // 点击选择图片
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While an upload runs, the add cell only shows a message.
                        if (uploadStatus == 1) {
                            SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        // Opens the photo list tagged "link". Its result arrives as request 10001
                        // in onActivityResult.
                        Intent intent = new Intent(PublishWorkLinkActivity.this, PhotoList2Activity.class).putExtra("publishType", "link");
                        startActivityForResult(intent, 10001);
                    }
                });

            }
            return convertView;
        }
    }

    /**
     * Handles the 10001 message posted after new photos are merged; other message codes are
     * ignored.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    if(mediaDataAdapter!=null){
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void uploadSuccess(Object data, String filepaths) {

    }

    @Override
    public void startPublishData(Object data) {

    }

    /**
     * Unlocks the title button and hides the progress panel. The upload button stays disabled,
     * since confirming the dialog closes the screen.
     */
    @Override
    public void publishSuccess(final Object data) {
        tvTitleRight.setEnabled(true);
        layout_progress.setVisibility(View.GONE);
        // The message depends on info: an existing link gets the update text, a new one the upload
        // text.
        String msg = "上传成功！";
        if (info!=null){
            msg = "外链已更新";
        }else {
            msg = "上传成功！";
        }
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        // The dialog has a single button, cannot be dismissed by touching outside, and its only
        // action is finishing.
        new CommonDialogNew2.Builder(PublishWorkLinkActivity.this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent(msg).setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    @Override
    public void mediaSelect(String filepath) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> list, int position) {

    }

    @Override
    public void publishError(Object data) {
        // Unlocks the form completely so the user can retry, then shows the error text. A null
        // error shows nothing.
        tvTitleRight.setEnabled(true);
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        if (data!=null){
            try {
                DialogNewActivity.actionStart(getContext(),data.toString());
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * The count parameter, the index of the file being sent, hides the field of the same name.
     * Video uploads show speed from the change since the last call; other types show it from the
     * total percentage.
     */
    @Override
    public void progress(int count, UploadResult result, int progress) {
        // 显示上传进度
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(count, progress);
        }
    }

    /** 显示视频上传进度 */
    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // size is kilobytes per percent. E.g. a filesize of 10485760 bytes gives 10240 KB, and 102
        // after integer division by 100.
        long size = (filesize / 1024) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        // With an earlier sample, speed comes from the change. 5 more percent at 102 KB per
        // percent is 510 KB, and over 2 elapsed seconds that is 255 KB/s. An elapsed time of 0 or
        // 1 whole second leaves the value undivided.
        if (lastProgress > 0) {
            double process = (progress - lastProgress);
            long l = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double speed = (process * (double) size);
            if (speed > 0) {
                if (l > 1) {
                    speed = speed / l;
                }
                // Speeds of 1024 or more show in MB with up to two decimals, e.g. 2560 becomes
                // "2.5MB/s". Smaller ones are cut to whole KB/s. A speed of 0 or less leaves the
                // old text.
                if (speed >= 1024) {
                    tvSpeed.setText(df.format(speed / 1024) + "MB/s");

                } else {
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }
        } else {
            // On the first sample, the whole percentage times the per-percent size is shown, e.g.
            // 3 percent at 102 gives "306KB/s".
            double speed = ((double) progress * (double) size);
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed.setText(df.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }
        }
        // Saved for the next call's difference.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();

    }

    /**
     * Shows a file counter built from a zero-based count, e.g. count 0 of 3 files reads "1/3".
     * Speed is the total percentage times kilobytes per percent, with no division by time.
     */
    protected void showPhotoProgressView(int count, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText((count + 1) + "/" + datas.size());
        long size = (filesize / 1024) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double speed = ((double) progress * (double) size);
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(df.format(speed / 1024) + "MB/s");

            } else {
                tvSpeed.setText((int) (speed) + "KB/s");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirmation from back() instead of leaving. super.onKeyDown is
        // skipped for this key, so the base class's back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK ){
            back();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back(){
        // The wording follows info: no link means a new upload, otherwise an edit.
        String msg = "";
        if (info==null){
            msg = "您确定取消上传吗？";
        }else {
            msg = "您确定取消编辑吗？";
        }
        // The screen closes only on confirm; cancelling or dismissing keeps the form.
        new CommonDialogNew2.Builder(PublishWorkLinkActivity.this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent(msg).setOutTouchDismiss(false).create().show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 18 is the location request from onClick. A grant opens the position picker, and a
        // denial shows a settings hint.
        if (requestCode == 18) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    startActivityForResult(new Intent(PublishWorkLinkActivity.this, PositionActivity.class),
                            CODE_POSITION);
                } else {
                    SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化外链界面
     */
    private void initLinkView(){
        // Everything sits in one try with an empty catch, so a failure stops the rest of the setup
        // silently.
        try{
            textview_1.setText("外链标题");

            textview_3.setText(getString(R.string.str_publish_work_2));
            // Only the title, description and URL rows stay visible. The second input, source,
            // classic and privacy rows are hidden.
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.source_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ablum_line).setVisibility(View.VISIBLE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);

            etInput.setVisibility(View.VISIBLE);
            // The title is capped at 30 characters and the description at 1000, each with a
            // counter that starts at "(0/30)" or "(0/1000)". Each call adds another text watcher
            // to both fields.
            etInput01.addTextChangedListener(
                    new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView)findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput.addTextChangedListener(
                    new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 1000));
            ((TextView)findViewById(R.id.tvInputNum)).setText("(0/1000)");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            etInput01.setHint("此处输入外链标题");
            etInput.setHint("此处输入文字描述...");
            // 根据是否传入外链信息确定标题
            if (info==null){
                // A new link gets the upload title, the upload button and the default source
                // label.
                setTitleCenterText("上传外链");

                setWorkSource(workSource);

                tvUpload2.setText("上传");
            }else {

                // Editing fills the form from the local info first. getlinkInfo then fetches the
                // server copy and fills it again.
                tvUpload2.setText("提交");

                // 初始化作品数据
                initLinkViewData();
                getlinkInfo();
            }
        }catch (Exception e){
        }

    }

    /**
     * 获取external_link信息
     */
    private void getlinkInfo(){
        // Nothing is requested without a link id.
        if(info==null||StringUtil.isEmpty(info.getLink_id())) {
            return;
        }
        final RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("link_id",info.getLink_id());
        SpaceClient.getInstance().post(getContext(), "https://app.example/Api/Link/get_detail", params,
                new SpaceHttpHandler<LinkInfoNew>(getContext(),true) {

                    @Override
                    public void onGetDataSuccess(LinkInfoNew wi) {
                        // Only a response with status 0 replaces info. The old link id is copied
                        // onto the response first, so later edits still address the same link.
                        if(wi!=null&&wi.getStatus()==0){
                            wi.setLink_id(info.getLink_id());
                            info = wi;
                            initLinkViewData();
                        }
                    }
                });
    }

    /**
     * 初始化照片界面
     */
    private void initPhotoView(){
        // Photo layout: the date and album rows are shown, the description is capped at 140, and
        // the default album is fetched.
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
        ((TextView)findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }

    /**
     * 初始化视频界面
     */
    private void initVideoView(){
        // Video layout: like the photo one, but with the album row hidden and the privacy row
        // shown.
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
        ((TextView)findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));
        etInput.setHint(getString(R.string.str_publish_video_3));

    }

    /**
     * 根据id选中私密权限
     */
    private void initPriavetViewData2(int privated){
        // Ids are compared as strings, so privated 2 matches an entry whose id is "2". With no
        // match, privat keeps its current value.
        for (int i=0;i<Constants.ARRAY_PRIVATS.length;i++){
            Priva priva = Constants.ARRAY_PRIVATS[i];
            if (priva!=null&&!StringUtil.isEmpty(priva.getId())&&priva.getId().equals(""+privated)){
                privat = priva;
                break;
            }
        }
    }

    /**
     * 根据id选中记忆来源
     */
    private void initWorkSourceView2(int sourceId){
        // Same matching for the source, with the label refreshed afterwards even when nothing
        // matched.
        for (int i=0;i<Constants.WORK_SOURCE.length;i++){
            KeyEntry entry = Constants.WORK_SOURCE[i];
            if (entry!=null&&!StringUtil.isEmpty(entry._id)&&entry._id.equals(""+sourceId)){
                workSource = entry;
                break;
            }
        }
        setWorkSource(workSource);
    }

    private void initLinkViewData(){
        // The subject row is shown for every edited link. The subject is copied only when a title
        // exists, and the label uses the str_space_121 format.
        layout_subject.setVisibility(View.VISIBLE);
        if(!StringUtil.isEmpty(info.getSubject_title())){
            if (subjectBean==null){
                subjectBean = new SubjectBean();
            }
            subjectBean.setSubject_id(info.getSubject_id());
            subjectBean.setTitle(info.getSubject_title());
            String txt = String.format(getString(R.string.str_space_121),info.getSubject_title());
            tvSubject.setText(txt);
        }

        setTitleCenterText("编辑外链");
        etInput01.setText(info.getTitle());
        etInput.setText(info.getDescription());
        etInput04.setText(info.getLink_url());
        // Year and month are parsed from the same timestamp, so clickDate opens on the link's
        // date.
        tvChildTime.setText(info.getTimestamp());
        year = DateUtil.getTimestamYear(info.getTimestamp());
        month = DateUtil.getTimestamMonth(info.getTimestamp());
        initWorkImageData();
    }

    /**
     * Replaces datas with one MediaData per screenshot URL, holding only the original path.
     * modifyWork later treats such http paths as already uploaded and sends them in medias2.
     */
    private void initWorkImageData(){

        List<MediaData> medias = new ArrayList<>();
        if (datas!=null){
            datas.clear();
        }
        if (info.getScreenshot_urls()!=null&&info.getScreenshot_urls().size()>0){
            List<MediaData> list = new ArrayList<>();
            for (String s:info.getScreenshot_urls()){
                MediaData data = new MediaData();
                data.setOriginalDataPath(s);
                list.add(data);
            }
            datas.addAll(list);
        }
    }

    private void initTagViewData(){
        // No tags means no adapter, and setTagAdapterUploadStatus then does nothing.
        if (tagList==null||tagList.size()<=0){
            return;
        }
        // An existing link's tag name is passed for preselection; otherwise an empty string is
        // passed.
        if (info==null||StringUtil.isEmpty(info.getTag_name())){
            tagAdapter = new TagAdapter(this,tagList,"");
        }else {
            tagAdapter = new TagAdapter(this,tagList,info.getTag_name());
        }
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);

        listview_tag.setLayoutManager(manager);
        // Each call adds another spacing decoration to the same RecyclerView.
        listview_tag.addItemDecoration(new SpaceItemDecoration(20));
        listview_tag.setAdapter(tagAdapter);
    }

    private void initSourceViewData(){

        // One SourceBean per entry of the sources array, named from it. An empty array returns
        // early and leaves sourceAdapter null.
        String[] sourceStrings = getResources().getStringArray(R.array.sources);
        if (sourceStrings==null||sourceStrings.length<=0){
            return;
        }
        sourceList = new ArrayList<>();
        for (int i=0;i<sourceStrings.length;i++){
            SourceBean bean = new SourceBean();
            bean.setName(sourceStrings[i]);
            sourceList.add(bean);
        }
        // && binds tighter than ||, so this reads: no info, or info with an empty link source.
        // Both cases preselect nothing.
        if(info==null||info!=null&&StringUtil.isEmpty(info.getLink_source())){
            sourceAdapter = new SourceAdapter(this,sourceList,"");
        }else {
            sourceAdapter = new SourceAdapter(this,sourceList,info.getLink_source());
        }

        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
        // Four columns, with the item at position 7 spanning all four. Positions 4 to 6 use three
        // spans of the second row, so item 7 does not fit there and takes a full row of its own.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position==7){
                    return 4;
                }
                return 1;
            }
        });
        listview_source.setLayoutManager(manager);
        listview_source.addItemDecoration(new SpaceItemDecoration(20));
        listview_source.setAdapter(sourceAdapter);
    }

    /**
     * 获取标签列表
     */
    private void getTagList(){
        // Fetches tags of type 5 for the current uuid. A non-empty list builds the tag grid.
        SpaceHttpRequest.getInstance().getTagList(PublishWorkLinkActivity.this, SpaceApplication.getInstance().getLoginInfo().getUuid(), 5, new SpaceHttpHandler<TagListResult>(PublishWorkLinkActivity.this) {
            @Override
            public void onGetDataSuccess(TagListResult result) {
                if(result!=null&&result.list!=null&&result.list.size()>0){
                    tagList = result.list;
                    initTagViewData();
                }
            }
        });
    }

    /**
     * 上传外链
     */
    private void clickAddLink(){

        // Title and URL are always checked here, unlike in publishData, where the checks depend on
        // publishType.
        if (etInput01.getText().toString().trim().length()==0){
            DialogNewActivity.actionStart(getContext(),"你还未输入外链标题");
            return;
        }
        if (etInput04.getText().toString().trim().length()==0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入链接地址");
            return;
        }
        WorkLinkInfo link = new WorkLinkInfo();
        // The id is the current time in milliseconds as text, so two links made within the same
        // millisecond would share it.
        link.setWork_link_id(System.currentTimeMillis() + "");
        link.setTitle(etInput01.getText().toString().trim());
        link.setUrl(etInput04.getText().toString().trim());
        // Same source joining as in publishData: "其它" is replaced by its description, and an empty
        // description stops with a dialog before any result is set.
        if(sourceAdapter!=null&&sourceAdapter.getSelectTagData()!=null&&sourceAdapter.getSelectTagData().size()>0){
            List<SourceBean> sourceBeens = sourceAdapter.getSelectTagData();

            StringBuilder sb = new StringBuilder();
            for(int i=0;i<sourceBeens.size();i++){
                SourceBean sourceBean = sourceBeens.get(i);
                if(sourceBean!=null&&!StringUtil.isEmpty(sourceBean.getName())){
                    if (!sourceBean.getName().equals("其它")){
                        sb.append(sourceBean.getName());
                    }else {
                        if (StringUtil.isEmpty(sourceBean.getDescription())){
                            DialogNewActivity.actionStart(getApplicationContext(),"请输入其它来源内容");
                            return;
                        }else {
                            sb.append(sourceBean.getDescription());
                        }
                    }
                }
                if(i<sourceBeens.size()-1){
                    sb.append(",");
                }
            }
            link.setSource(sb.toString());
        }

        // 添加外链
        Intent intent = new Intent();
        intent.putExtra("link_info",link);
        // The link goes back under "link_info" with RESULT_OK. Only a caller that started this
        // screen for a result, as the list overload does, receives it.
        setResult(RESULT_OK,intent);
        hideSoftInput();
        finish();
    }
    /**
     * 修改作品
     */
    private void modifyWork(){

        // Edit counterpart of publishData. It needs info to be non-null, sends the link id with
        // opration_status 1, adds privacy and the second input, and attaches info as "link_info".
        totalSize = 0;
        if ("link".equals(publishType)){
            if (etInput01.getText().toString().trim().length()==0){
                DialogNewActivity.actionStart(getContext(),"你还未输入外链标题");
                return;
            }
        }

        if ("link".equals(publishType)){
            if (etInput04.getText().toString().trim().length()==0){
                DialogNewActivity.actionStart(getContext(),"你还未输入链接地址");
                return;
            }
        }

        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        List<Long> list = new ArrayList<>();
        boolean isUpload = true;
        List<MediaData> dataList1 = new ArrayList<>();
        List<MediaData> dataList2 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            MediaData mediaData  = datas.get(i);
            String path = mediaData.getOriginalDataPath();
            // Paths that are empty or start with http go to dataList2 unchecked and unsized, as
            // media already on the server. Only local files are checked, sized and sent in medias.
            // E.g. one remote screenshot and one local file give one entry in each list and a size
            // list of one.
            if (StringUtil.isEmpty(path)||path.startsWith("http")){
                dataList2.add(mediaData);
                continue;
            }
            if (!FileUtils.isFileExist(path)) {
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                isUpload = false;
                break;
            }
            long l = 0;
            try {
                l = mediaData.getSize().intValue();
            } catch (Exception e) {
                l = new File(path).length();
            }
            totalSize += l;
            list.add(l);
            dataList1.add(mediaData);
        }
        String size = "";
        // Sizes cover only the local files.
        if (list.size() > 0) {
            if (publishType.equals("video")) {
                size = list.get(0) + "";
            } else {
                Gson gson = new Gson();
                size = gson.toJson(list);
            }
        }

        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
            return;
        }

        if (loginInfo == null || !isUpload) {
            return;
        }
        // 隐藏软盘
        hideSoftInput();
        Content2Bean mContent2 = new Content2Bean();
        mContent2.workClassic = workClassic;
        mContent2.workSource = workSource;
        mContent2.workTitle = etInput01.getText().toString().trim();
        mContent2.blogTitle = etInput01.getText().toString().trim();
        mContent2.honorName = etInput01.getText().toString().trim();
        mContent2.honorIssue = etInput02.getText().toString().trim();
        mContent2.contentDesc = etInput.getText().toString();
        mContent2.medias = dataList1;
        mContent2.medias2 = dataList2;
        mContent2.size = size;
        mContent2.uuid = loginInfo.getUuid();

        mContent2.mediatime = tvChildTime.getText().toString();
        mContent2.x = longitud;
        mContent2.y = latitude;
        mContent2.link_url=etInput04.getText().toString();
        if (album != null) {
            mContent2.album_id = album._id;
        }
        if(privat!=null){
            mContent2.priva = privat.getId();
        }
        if (loginInfo.getLimit_size() == 0) {
            loginInfo.setLimit_size(104857600);
        }
        if(tagAdapter!=null&&tagAdapter.getSelectTagData()!=null&&tagAdapter.getSelectTagData().size()>0){
            List<TagBean> tagBeens = tagAdapter.getSelectTagData();
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<tagBeens.size();i++){
                sb.append(tagBeens.get(i).getTag_name());
                if(i<tagBeens.size()-1){
                    sb.append(",");
                }
            }
            mContent2.tags = sb.toString();
        }
        if(sourceAdapter!=null&&sourceAdapter.getSelectTagData()!=null&&sourceAdapter.getSelectTagData().size()>0){
            List<SourceBean> sourceBeens = sourceAdapter.getSelectTagData();
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<sourceBeens.size();i++){
                SourceBean sourceBean = sourceBeens.get(i);
                if(sourceBean!=null&&!StringUtil.isEmpty(sourceBean.getName())){
                    if (!sourceBean.getName().equals("其它")){
                        sb.append(sourceBean.getName());
                    }else {
                        if (StringUtil.isEmpty(sourceBean.getDescription())){
                            DialogNewActivity.actionStart(getApplicationContext(),"请输入其它来源内容");
                            return;
                        }else {
                            sb.append(sourceBean.getDescription());
                        }
                    }
                }
                if(i<sourceBeens.size()-1){
                    sb.append(",");
                }
            }
            mContent2.link_source = sb.toString();
        }
        // The progress panel opens even when all media are remote, since it checks datas rather
        // than the local list.
        if (datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        // The local info takes the new title and description before the request leaves, and
        // travels with it.
        info.setTitle(mContent2.workTitle);
        info.setDescription(mContent2.contentDesc);
        tvTitleRight.setEnabled(false);
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        uploadStatus = 1;
        setTagAdapterUploadStatus();
        mContent2.type = publishType;
        mContent2.location_str = address;
        mContent2.id =info.getLink_id();
        mContent2.opration_status = 1;

        if (subjectBean != null&&!StringUtil.isEmpty(subjectBean.getSubject_id())) {
            mContent2.subject_id = subjectBean.getSubject_id();
        }
        Intent intent =new Intent(this,PublishNewService.class);
        intent.putExtra("data",mContent2);
        intent.putExtra("link_info",info);
        startService(intent);
    }

    /**
     * The tag adapter is told only when it exists.
     */
    private void setTagAdapterUploadStatus(){
        if(tagAdapter!=null){
            tagAdapter.setUploadStatus(uploadStatus);
        }
    }

    /**
     * 选择日期
     */
    private void clickDate(){
        // An unset year or month falls back to the current one before the picker opens.
        if (year==0){
            Calendar instance = Calendar.getInstance();
            year = instance.get(Calendar.YEAR);
        }
        if (month==0){
            Calendar instance = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1: in March it returns 2, and the picker
            // gets 3.
            month = instance.get(Calendar.MONTH)+1;
        }
        DatePickerAcitivity.actionStart(PublishWorkLinkActivity.this,year,month);
    }

    private LinearLayout root;

    /**
     * Sent with the request when its id is non-empty. It is set by selectSubject, by result 105 or
     * by initLinkViewData.
     */
    public SubjectBean subjectBean;

    private TextView tvSubject;

    @Override
    public void selectSubject(SubjectBean bean) {
        // Only a subject with an id is accepted; anything else keeps the current one.
        if (bean!=null&&!StringUtil.isEmpty(bean.getSubject_id())){
            subjectBean = bean;
            initSubjectTiteleView();
        }
    }

    public void initSubjectTiteleView(){
        // Unlike initLinkViewData, this shows the raw title without the str_space_121 format. An
        // empty title leaves the label as it is.
        if (subjectBean!=null&&!StringUtil.isEmpty(subjectBean.getTitle())){
            tvSubject.setText(subjectBean.getTitle());
        }
    }

    private WorkLinkDataListAdapter adapter;

    /**
     * Links shown in lvfile. initData replaces this list with a non-empty "list_files" extra
     * before the adapter is built.
     */
    private ArrayList<WorkLinkInfo> linkInfoNews = new ArrayList<>();

    private void updateData() {

    }

    @Override
    public void clickDelete(int position, WorkLinkInfo info) {
    }

}
