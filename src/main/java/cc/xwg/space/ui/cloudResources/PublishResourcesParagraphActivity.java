/*
 * Drives one screen that edits a single paragraph of a resource package, whose type (text, photo,
 * video, file, link, internal_link or mini_program) decides which input block
 * initViewParagraphData shows and which modify request clickSave sends. initData reads the
 * package, folder and paragraph from the intent, initView builds the adapters and the form, and
 * getResourceInfo replaces the package with the server copy and, for photo, video and file
 * paragraphs, fetches the paragraph's media. The media sit in datas_photo, datas_video, datas_file
 * and datas_link. Picker results, observer callbacks, import replies and drag moves read and
 * replace these lists, and each change is followed by the matching init…ViewData call so counts,
 * sizes and adapters agree. Saves with a new cover upload it first and send the modify request
 * from the upload callback, and most successful saves close the screen.
 */
package cc.xwg.space.ui.cloudResources;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunicateUploadResultBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesDisplayType2Bean;
import cc.xwg.space.bean.ResourcesDisplayTypeBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesLinkParseResultBean;
import cc.xwg.space.bean.ResourcesList2Result;
import cc.xwg.space.bean.ResourcesListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphMediaListResultBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.bean.ResourcesUploadResultBean;
import cc.xwg.space.bean.Resourcesfolder2Bean;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.bean.VideoFolderNew;
import cc.xwg.space.bean.WorkFileInfo;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.bean.WorkMediaBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.albumNew.AlbumListMoveActivity;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.albumNew.SpaceItemDecoration;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.file.FileFolderListMoveActivity;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.linkNew.SourceAdapter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.HttpAlbumListResult;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.ui.netalbum.NetAlbumActivity;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.netalbum.NetPhoto;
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
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.ui.videoNew.VideoFolderListMoveActivity;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.ui.workfolder.PublishWorkLinkListManageActivity;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.MyRecyclerView;
import cc.xwg.space.widget.StaticGridView;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 编辑资源项目段落
 * 创建和编辑某种格式的资源包(段落)
 * 编辑资源包（Paragraph片段），添加视频或图片等
 * Screen for publishing or editing a paragraph of a cloud resource
 * (text, photos, videos, files and links).
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener,
        ResourcesTypeListener, IResourcesView {

    /**
     * Callback pair that the drag helpers call while a photo or video item is being dragged:
     * dragState when a drag starts or its view turns invisible, deleteState on each drawn frame.
     * The two instances built in initHelperDragViewData implement both methods with empty bodies,
     * so these calls change no state in this class.
     */
    interface DragListener {
        /**
         * 是否移动至删除框的事件
         *
         * @param deleteState
         */
        public void deleteState(boolean deleteState);

        /**
         * 拖拽状态的改变
         *
         * @param isDrag
         */
        public void dragState(boolean isDrag);
    }

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these together with
     * literal codes 66, 105, 114, 115, 116, 10001, 10015 to 10019, 11012 and 11101, so a new code
     * must differ from all of them or its result will run another branch.
     */
    private static final int CODE_ALBUM = 4;
    private static final int CODE_CLASSIC = 6;
    private static final int CODE_POSITION = 3;
    private static final int CODE_PRIVAT = 0x101;
    private static final int CODE_SOURCE = 5;

    /**
     * Last file passed to downloadOrOpenFile2. Message 10001 on handler reruns the open for this
     * item, so it must still refer to the file the user tapped when that message is handled.
     */
    private MediaData mediafile;
    /**
     * Loading dialog created lazily by rightMarkClick and downloadOrOpenFile2 and dismissed by the
     * modify, upload and download callbacks; it stays null until one of those paths has run, which
     * is why every dismiss checks it first.
     */
    private LoadingDialog dialog;
    /**
     * Widgets of the upload strip inside layout_progress: cancel stops the upload and closes the
     * screen, while btn_stop switches between pausing and restarting through isCancel.
     */
    ProgressBar progressBar;
    Button btn_stop,cancel;
    /**
     * 可移动上下滑滚动的scrollbar
     */
    ScrollView scrollView;
    /**
     * Date chosen for the post in epoch milliseconds. initData sets it to now, showTimePicher
     * replaces it, and tvChildTime shows it as yyyy-MM.
     */
    private long selectTime;
    private WorkFolderBean workFolderBean;
    public SubjectBean subjectBean;
    /**
     * Folder of the package; modifyResourcePackage needs its folder_id, and rightMarkClick and
     * uploadPhoto skip the package modify request entirely while it is null.
     */
    private ResourcesFolderBean folderBean;//当前专辑
    private NetAlbumInfo album;// 默认发布的相册
    /**
     * Visibility setting sent as priva by modifyWork. It starts as the second entry of
     * Constants.ARRAY_PRIVATS and is replaced by the CODE_PRIVAT result or by initPriavetViewData2
     * when an id matches.
     */
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    /** 作品地址 **/
    private String address, latitude, longitud, publishType = "其他", from = "";
    /**
     * Source entry sent as workSource with each publish; a CODE_SOURCE result or
     * initWorkSourceView2 replaces it, and setWorkSource refreshes the tvSource label each time.
     */
    private KeyEntry workSource = new KeyEntry("原创", "0");
    private LinearLayout root,layout_type, layout_video_1, layout_photo_1, layout_file, layout_file_1, layout_link, layout_link1_1, layout_link2_1, layout_content, layout_edit, layout_spinner_link_p, layout_mini_program_1, layout_group_video, layout_group1, layout_group2, layout_file2_1, layout_text_1, layout_spinner_link_p_2, layout_spinner_link_p_3, layout_file_scroll_box_type_1, layout_display_1, layout_text, layout_package_type;
    public LinearLayout layout_subject;
    // 时间
    private TextView tvPrivate, tvChildTime, tvAlbum, tvSubject, tvPosition, tv_text_edit, tv_num, tv_link_num, tv_video_num, tv_photo_num, tv_file_num, tvCount, tv_more, textview_1, textview_2, textview_3, tv_import_video_1, tv_import_photo_1, tv_import_file_1, textview3_3, tv_video_4, tv_video_5, tv_inter_link_thumb_tip,tv_type;
    RelativeLayout layout_progress;//上传进度条
    // 上传
    private TextView tvProgress, tvSpeed, tvPrivateleft, tvInputNum, tvInputNum_3_1, tvInputNum44_3, tvALbumPrivate, tv_paragraph, tvUpload2, tv_insert;
    /**插入新资源*/
    private ImageView ivImg, ivImg2, ivDel, ivImg_link, ivImg2_link, ivDel_link, ivImg_mini_program, ivImg2_mini_program, ivDel_mini_program, ivImg_inter_link, ivImg2_inter_link, ivDel_inter_link, iv_insert_1, iv_insert_2, iv_insert_3, iv_insert_4;
    // 输入作品内容
    private EditText etInput_text, etInput_link_source, etInput_link_title, etInput_link_address, etInput, etInput011, etInput01,etInput012,etInput0121, etInput013,etInput014, etInput02;
    private CheckBox radioButton2_2_2,radioButton2_1,radioButton2_2, radioButton2_3, radioButton2_4, radioButton2_5, radioButton2_6, radioButton2_7, radioButton2_8, radioButton2_video_1, radioButton2_video_2, radioButton2_video_3, radioButton2_video_4, radioButton2_video_5,ck1,ck2,ck3, radioButton4_1_1,radioButton4_2_1,radioButton4_1,radioButton4_2;
    private RadioButton radioButton2_video_5_1, radioButton2_video_5_2, radioButton2_video_5_3, radioButton2_video_5_4;
    private MaterialSpinner spinner_link_p, spinner_link_p_2, spinner_link_p_3;
    /**文档*/
    private MyRecyclerView gvImages_file, gvImages_file_1;
    private RecyclerView listview_tag, listview_source;
    /**图片*/
    private MyRecyclerView gvImages_photo,gvImages_photo_1, gvImages_video,gvImages_video_1, gvImages_link;
    protected StaticGridView gvImages2_thumb;
    private DataAdapter2 mediaDataAdapter;// 照片Adapter
    protected PublishResourceDataThumbAdapter mediaDataAdapter2_thumb;
    private ResourceFileAdapter mediaDataAdapter_file;//资源包——文件
    private WorkLinkAdapter mediaDataAdapter_link;
    /**视图*/
    private RecyclerView gvImages;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;//资源包——图像
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;//资源包——视频
    /**
     * One-based position into list_paragraph. The navigation buttons keep it between 1 and the
     * list size so list_paragraph.get(current_paragraph - 1) stays in range, except right after
     * the insert tap, which sets it one past the end before the new paragraph is appended.
     */
    private int current_paragraph;//当前在哪一段
    /**数据*/
    private ResourcesBean info;
    //视频是否处于排序状态
    private boolean up_photo,up_video,is_sort_photo,is_sort_video;

    private SourceAdapter sourceAdapter;
    /**
     * 0 while idle and 1 while a publish runs; the value is mirrored into tagAdapter, and
     * DataAdapter's add tile refuses to open a picker while it is 1.
     */
    private int uploadStatus = 0;
    /**
     * lastProgress and lastProgressTime hold the previous progress report so showVideoPrgressview
     * can turn the percent difference into a speed; count is compared with datas.size() in
     * cancelUploadPhoto.
     */
    private int lastProgress = 0;
    private int count = 0;
    private long lastProgressTime;
    /**
     * datas is the generic selection sent by publishData and shown by DataAdapter2 in gvImages.
     * datas_photo, datas_video and datas_file hold the current paragraph's media and are replaced
     * with new list objects in many places, so an adapter sees a replacement only after setDatas
     * is called again with it.
     */
    private ArrayList<MediaData> datas, datas_photo = new ArrayList<>(), datas_video = new ArrayList<>(), datas_file = new ArrayList<>();
    /**
     * Holds at most one local image path, the cover picked through result 11101 or the image saved
     * by pareLinkUrl. A non-empty list makes clickSave upload it before sending the link,
     * internal_link or mini_program modify request.
     */
    protected ArrayList<String> datas2_thumb;
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();//链接data
    private TagAdapter tagAdapter;
    private List<TagBean> tagList;
    int mediaType = 0;
    private List<SourceBean> sourceList;
    /**
     * totalSize is reset to zero and summed again on every publish attempt; filesize is the byte
     * count from which the progress views estimate bytes per percent.
     */
    private int totalSize;// 总大小
    private long filesize;
    /**
     * True while the upload is paused; btn_stop reads it to choose between restarting publishData
     * and stopping the service.
     */
    private boolean isCancel = false;//上传状态
    // 封面图片或视频缩略图
    private String media_url_thumb, path_thumb, link_newPath, link_thumb_url, mini_program_title, mini_program_name, mini_program_thumb_url, mini_program_appid, mini_program_path, internal_link_title, internal_link_thumb_url;
    /**
     * Year and one-based month from result 66; clickDate fills them with today's values while they
     * are still 0.
     */
    private int month, year;
    /**
     * 1, 2 or 3 from the ck1, ck2 and ck3 boxes, 0 when none is checked; DataAdapter's add tile
     * picks the photo, video or file picker from it.
     */
    private int work_type;
    /**
     * Drag animation gates. The Big flag allows one grow animation at drag start and the Small
     * flag lets the item shrink back once the drop animation starts; the long-press handlers set
     * both to true before a drag begins.
     */
    private boolean needScaleBig_photo = true,needScaleBig_video = true,needScaleSmall_photo = true,needScaleSmall_video = true;
    /**
     * True when the cover is a local file, from the cropping picker or saved by pareLinkUrl;
     * rightMarkClick uploads path_thumb only in that case, and showing a remote cover sets it back
     * to false.
     */
    private boolean isLocalPhoto;// true 是本地图片
    private DragListener dragListener_photo,dragListener_video;
    private ItemTouchHelper helper_photo,helper_video;
    /**
     * Paragraph type that selects the branch in initViewParagraphData, clickSave,
     * selectDisplayType and importParagraph; the strings handled are text, photo, video, file,
     * link, internal_link and mini_program.
     */
    private String resourceType = "text";//资源类型
    /**
     * Paragraphs known to this screen in display order. createParagraph appends, deleteData
     * removes and modifyData reorders, and each keeps current_paragraph pointing at the paragraph
     * being shown.
     */
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();
    /**
     * Choices behind the internal-link spinners: list_interlink feeds spinner_link_p,
     * list_interlink_resource_folder feeds spinner_link_p_2, and list_interlink_resource, the
     * packages of the chosen folder, feeds spinner_link_p_3; each spinner has a prompt at index 0,
     * so list item i sits at spinner index i + 1.
     */
    private ArrayList<ResourcesBean> list_interlink = new ArrayList<>();
    private RadioGroup radioGroupVideo;
    private ArrayList<ResourcesBean> list_interlink_resource = new ArrayList<>();
    private ArrayList<Resourcesfolder2Bean> list_interlink_resource_folder = new ArrayList<>();
    /**
     * Target of an internal_link paragraph, required by clickSave; it is reset whenever the link
     * category changes, a spinner returns to its prompt or the form is redrawn.
     */
    private ResourcesBean select_internal_resource;//选择的对应数据
    private Resourcesfolder2Bean select_internal_resource_folder;
    /**
     * Layout value sent with every paragraph modify request; initWorkView sets a default per type
     * and selectDisplayType or selectDisplayTypeVideo replace it when a display box is checked.
     */
    private int display_type = 0;//显示模式
    private int text_display_mode = 0;//0 编辑模式文字模式 1 阅读模式文字模式
    /**
     * 1 or 2 from the radioButton4_1_1 and radioButton4_2_1 pair; only modifyParagraph2 sends it.
     */
    private int file_scroll_box_type = 1;
    /**
     * Sent as the type parameter by both internal-link list requests, so it must be set before
     * getInterlLinkData or getInterlLinkFolderData is called.
     */
    private String inter_link_type = "resource_package";//resource_package 资源包，community_package 作品集，transfer_package 转给我的，collect_package 收藏
    /**
     * currentParagraphBean starts as the paragraph from the intent but follows navigation and
     * creation, while resourcesParagraphBean stays the intent paragraph, which is the one
     * clickSave saves.
     */
    private ResourcesParagraphBean currentParagraphBean;//当前段落
    private ResourcesParagraphBean resourcesParagraphBean;//段落
    /**
     * Column count from radioGroupVideo, 1 to 4 with 2 by default, sent by modifyParagraph2.
     */
    private int video_filename_grid_columns = 2;

    /**
     * Opens the screen for a package inside a folder; the resources publish type turns on the
     * empty-name checks in publishData, modifyWork and rightMarkClick, and the folder extra is
     * what modifyResourcePackage needs.
     */
    public static void actionStart(Activity activity, ResourcesFolderBean folderBean, ResourcesBean resourcesBean) {
        activity.startActivity(new Intent(activity, PublishResourcesParagraphActivity.class)
                .putExtra("resource_folder_bean", folderBean)
                .putExtra("resource_bean", resourcesBean)
                .putExtra("publishType", "resources"));
    }

    /**
     * Opens the screen on one paragraph of a package. No folder extra is passed, so folderBean
     * stays null here and the package modify request in modifyResourcePackage is not sent from
     * this launch.
     */
    public static void actionStart(Activity activity, ResourcesBean resourcesBean, ResourcesParagraphBean resourcesParagraphBean) {
        activity.startActivity(new Intent(activity, PublishResourcesParagraphActivity.class)
                .putExtra("resource_bean", resourcesBean)
                .putExtra("resource_pragrah_bean", resourcesParagraphBean)
                .putExtra("publishType", "resources"));
    }

    /**
     * Launch with only a publish type; without a paragraph extra initWorkView skips filling the
     * form and loading the package.
     */
    public static void actionStart(Activity activity, String publishType) {
        Intent intent = new Intent(activity, PublishResourcesParagraphActivity.class);
        intent.putExtra("publishType", publishType);
        activity.startActivity(intent);
    }

    /**
     * Launch with a publish type and a work folder under the work_folder extra.
     */
    public static void actionStart(Activity activity, String publishType, WorkFolderBean workFolderBean) {
        Intent intent = new Intent(activity, PublishResourcesParagraphActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("work_folder", workFolderBean);
        activity.startActivity(intent);
    }

    /**
     * Launch with a publish type and a WorkInfoNew stored under resource_bean, the same key the
     * other entry points use for the package.
     */
    public static void actionStart(Activity activity, String publishType, WorkInfoNew workInfoNew) {
        Intent intent = new Intent(activity, PublishResourcesParagraphActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("resource_bean", workInfoNew);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_resources_paragraph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens; the mode is set on the window
        // before super.onCreate runs.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }


    /**
     * Main-thread handler: 10001 checks the storage permission and reopens mediafile when one is
     * set, and 10002 shows msg.obj as a toast; downloadFailed sends 10002 here with its message.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        // downloadOrOpenFile only shows the permission screen when write access is
                        // missing; the reopen goes through downloadOrOpenFile2, which checks the
                        // permission again and either opens a cached copy or starts a download.
                        downloadOrOpenFile();
                        if (mediafile!=null) downloadOrOpenFile2(mediafile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String str = (String) msg.obj;
                    SpaceUtils.showToast(PublishResourcesParagraphActivity.this, str);
                    break;
            }

        }
    };

    /**
     * Second handler that only redraws mediaDataAdapter, the adapter of the gvImages grid over
     * datas; onActivityResult 10001 and downloadSuccess post to it after datas may have changed.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void findViews() {
        // Binds all views by id. setListener, initView and the paragraph views use these fields
        // without null checks, so every id here must exist in
        // activity_publish_resources_paragraph.
        radioGroupVideo = (RadioGroup) findViewById(R.id.radioGroupVideo);
        radioButton2_video_5_1 = findViewById(R.id.radioButton2_video_5_1);
        radioButton2_video_5_2 = findViewById(R.id.radioButton2_video_5_2);
        radioButton2_video_5_3 = findViewById(R.id.radioButton2_video_5_3);
        radioButton2_video_5_4 = findViewById(R.id.radioButton2_video_5_4);

        tv_video_4 = findViewById(R.id.tv_video_4);
        tv_video_5 = findViewById(R.id.tv_video_5);
        layout_group_video = findViewById(R.id.layout_group_video);
        layout_spinner_link_p = findViewById(R.id.layout_spinner_link_p);
        layout_spinner_link_p_2 = findViewById(R.id.layout_spinner_link_p_2);
        layout_spinner_link_p_3 = findViewById(R.id.layout_spinner_link_p_3);
        layout_group1 = findViewById(R.id.layout_group1);
        layout_group2 = findViewById(R.id.layout_group2);
        textview3_3 = findViewById(R.id.textview3_3);
        radioButton2_1 = findViewById(R.id.radioButton2_1);
        radioButton2_2 = findViewById(R.id.radioButton2_2);
        radioButton2_2_2 = findViewById(R.id.radioButton2_2_2);
        radioButton2_3 = findViewById(R.id.radioButton2_3);
        radioButton2_4 = findViewById(R.id.radioButton2_4);
        radioButton2_5 = findViewById(R.id.radioButton2_5);
        radioButton2_6 = findViewById(R.id.radioButton2_6);
        radioButton2_7 = findViewById(R.id.radioButton2_7);
        radioButton2_8 = findViewById(R.id.radioButton2_8);
        radioButton4_1 = findViewById(R.id.radioButton4_1);
        radioButton4_2 = findViewById(R.id.radioButton4_2);
        radioButton4_1_1 = findViewById(R.id.radioButton4_1_1);
        radioButton4_2_1 = findViewById(R.id.radioButton4_2_1);

        radioButton2_video_1 = findViewById(R.id.radioButton2_video_1);
        radioButton2_video_2 = findViewById(R.id.radioButton2_video_2);
        radioButton2_video_3 = findViewById(R.id.radioButton2_video_3);
        radioButton2_video_4 = findViewById(R.id.radioButton2_video_4);
        radioButton2_video_5 = findViewById(R.id.radioButton2_video_5);
        layout_text_1 = findViewById(R.id.layout_text_1);
        layout_mini_program_1 = findViewById(R.id.layout_mini_program_1);
        layout_package_type = findViewById(R.id.layout_package_type);
        layout_display_1 = findViewById(R.id.layout_display_1);
        layout_file_scroll_box_type_1 = findViewById(R.id.layout_file_scroll_box_type_1);
        tv_inter_link_thumb_tip = findViewById(R.id.tv_inter_link_thumb_tip);
        ivImg2_inter_link = findViewById(R.id.ivImg2_inter_link);
        ivImg_inter_link = findViewById(R.id.ivImg_inter_link);
        layout_content = findViewById(R.id.layout_content);
        ivImg2 = findViewById(R.id.ivImg2);
        ivImg = findViewById(R.id.ivImg);
        ivImg_link = findViewById(R.id.ivImg_link);
        ivImg2_link = findViewById(R.id.ivImg2_link);
        ivDel_link = findViewById(R.id.ivDel_link);
        ivImg_mini_program = findViewById(R.id.ivImg_mini_program);
        ivImg2_mini_program = findViewById(R.id.ivImg2_mini_program);
        ivDel_mini_program = findViewById(R.id.ivDel_mini_program);
        ivDel_inter_link = findViewById(R.id.ivDel_inter_link);
        ivDel = findViewById(R.id.ivDel);
        tv_import_file_1 = findViewById(R.id.tv_import_file_1);
        tv_import_video_1 = findViewById(R.id.tv_import_video_1);
        tv_import_photo_1 = findViewById(R.id.tv_import_photo_1);
        tvInputNum = findViewById(R.id.tvInputNum);
        tvInputNum_3_1 = findViewById(R.id.tvInputNum_3_1);
        tvInputNum44_3 = findViewById(R.id.tvInputNum44_3);

        spinner_link_p = (MaterialSpinner) findViewById(R.id.spinner_link_p);
        spinner_link_p_2 = (MaterialSpinner) findViewById(R.id.spinner_link_p_2);
        spinner_link_p_3 = (MaterialSpinner) findViewById(R.id.spinner_link_p_3);
        etInput_link_title = (EditText) findViewById(R.id.etInput_link_title);
        etInput_link_address = (EditText) findViewById(R.id.etInput_link_address);
        etInput_link_source = (EditText) findViewById(R.id.etInput_link_source);
        listview_source = (RecyclerView) findViewById(R.id.listview_source);
        etInput_text = (EditText) findViewById(R.id.etInput_text);
        layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
        layout_file_1 = (LinearLayout) findViewById(R.id.layout_file_1);
        layout_video_1 = (LinearLayout) findViewById(R.id.layout_video_1);
        layout_photo_1 = (LinearLayout) findViewById(R.id.layout_photo_1);
        layout_link2_1 = (LinearLayout) findViewById(R.id.layout_link2_1);
        layout_link1_1 = (LinearLayout) findViewById(R.id.layout_link1_1);
        layout_text = (LinearLayout) findViewById(R.id.layout_text);
        layout_type = (LinearLayout) findViewById(R.id.layout_type);
        iv_insert_4 = (ImageView) findViewById(R.id.iv_insert_4);
        iv_insert_3 = (ImageView) findViewById(R.id.iv_insert_3);
        iv_insert_2 = (ImageView) findViewById(R.id.iv_insert_2);
        iv_insert_1 = (ImageView) findViewById(R.id.iv_insert_1);
        tv_insert = (TextView) findViewById(R.id.tv_insert);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_paragraph = (TextView) findViewById(R.id.tv_paragraph);
        tv_text_edit = (TextView) findViewById(R.id.tv_text_edit);
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        etInput0121 = (EditText) findViewById(R.id.etInput0121);
        etInput011 = (EditText) findViewById(R.id.etInput011);
        etInput012 = (EditText) findViewById(R.id.etInput012);
        etInput013 = (EditText) findViewById(R.id.etInput013);
        etInput014 = (EditText) findViewById(R.id.etInput014);
        tvChildTime = findViewById(R.id.tvDateTime);

        tvPrivate = findViewById(R.id.tvPriva);

        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        layout_file2_1 = (LinearLayout) findViewById(R.id.layout_file2_1);
        layout_link = (LinearLayout) findViewById(R.id.layout_link);


        // The thumb adapter is given this list once; later code clears and adds to the same
        // datas2_thumb object without reassigning it, so the adapter keeps referring to the live
        // list.
        datas2_thumb = new ArrayList<>();
        if (mediaDataAdapter2_thumb == null) {
            mediaDataAdapter2_thumb = new PublishResourceDataThumbAdapter(datas2_thumb, PublishResourcesParagraphActivity.this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);


        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        // Shared offset rule for these grids: 5 px above and to the right, 10 px below and none on
        // the left, so the first column starts flush with the grid's left edge; the same
        // decoration is repeated for each list below.
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });

        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        gvImages_photo_1 = (MyRecyclerView) findViewById(R.id.gvImages_photo_1);
        // Both photo grids use three columns; the photo adapter is bound to gvImages_photo_1 in
        // initHelperData, which is also the grid the photo drag helper ends up attached to.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo_1.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });
        gvImages_photo_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });

        // Video grids follow the photo setup; gvImages_video_1 receives the video adapter in
        // initHelperData and the video drag helper.
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video_1 = (MyRecyclerView) findViewById(R.id.gvImages_video_1);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video_1.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });
        gvImages_video_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });

        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        gvImages_file_1 = (MyRecyclerView) findViewById(R.id.gvImages_file_1);
        // The anonymous manager exists to override canScrollVertically; returning true lets the
        // file list scroll inside the page, and the moveEvent callback below stops the ScrollView
        // from taking over that gesture.
        LinearLayoutManager linearLayoutManagerFile = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true; // 关闭滚动   设置为 false
            }
        };
        // gvImages_file_1 gets this manager and, in initHelperData, the file adapter; its tap
        // listener opens the tapped file.
        gvImages_file_1.setLayoutManager(linearLayoutManagerFile);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });
        gvImages_file_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });
        // Link list with its own vertical manager of the same kind; WorkLinkAdapter is attached in
        // initHelperData and taps open the link page.
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true; // 关闭滚动   设置为 false
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager1);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int margin = 5;
                int left = 0;
                int top = margin;
                int right = margin;
                int bottom = margin * 2;
                outRect.set(left, top, right, bottom);
            }
        });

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
        textview_1 = findViewById(R.id.textview_1);
        textview_2 = findViewById(R.id.textview_2);
        textview_3 = findViewById(R.id.textview_3);
        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);


        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        root = (LinearLayout) findViewById(R.id.root);
        // Paints the top-level view of the window white, covering the area around this layout as
        // well.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
        findTitleView();

        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        // Hard limit of 4000 characters on the text paragraph. The watcher writes the live count
        // as n/4000 into tv_num and tvInputNum only while resourceType is text, because photo,
        // video and file paragraphs reuse those two counters for the total media size; for example
        // 120 typed characters show 120/4000.
        etInput_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
        etInput_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tv_num != null && !StringUtil.isEmpty(resourceType)) {
                    if (resourceType.equals("text")) {
                        tv_num.setText(s.length() + "/4000");
                    }
                }
                if (tvInputNum != null && !StringUtil.isEmpty(resourceType)) {
                    if (resourceType.equals("text")) {
                        tvInputNum.setText(s.length() + "/4000");
                    }
                }

            }
        });
    }


   @Override
   protected void setListener() {
      // Every view listed routes its tap to onClick, which dispatches on the view id, so a new
      // clickable view needs a line here and a branch there.
      ivImg2_link.setOnClickListener(this);
      ivImg_link.setOnClickListener(this);
      ivDel_link.setOnClickListener(this);
      ivImg2_mini_program.setOnClickListener(this);
      ivImg_mini_program.setOnClickListener(this);
      ivDel_mini_program.setOnClickListener(this);
      ivImg2_inter_link.setOnClickListener(this);
      ivImg_inter_link.setOnClickListener(this);
      ivDel_inter_link.setOnClickListener(this);
      ivImg2.setOnClickListener(this);
      ivImg.setOnClickListener(this);
      ivDel.setOnClickListener(this);
      findViewById(R.id.llSubject).setOnClickListener(this);
      findViewById(R.id.llAlbum).setOnClickListener(this);
      findViewById(R.id.llDate).setOnClickListener(this);
      findViewById(R.id.llPosition).setOnClickListener(this);
      findViewById(R.id.llPrivae).setOnClickListener(this);
      findViewById(R.id.llSource).setOnClickListener(this);
      findViewById(R.id.llClassic).setOnClickListener(this);
      findViewById(R.id.tv_add_photo).setOnClickListener(this);
      findViewById(R.id.tv_add_photo_1).setOnClickListener(this);
      findViewById(R.id.tv_import_photo_1).setOnClickListener(this);
      findViewById(R.id.tv_sort_photo).setOnClickListener(this);
      findViewById(R.id.tv_sort_photo_1).setOnClickListener(this);
      findViewById(R.id.tv_sort_video).setOnClickListener(this);
      findViewById(R.id.tv_sort_video_1).setOnClickListener(this);
      findViewById(R.id.tv_delete_photo).setOnClickListener(this);
      findViewById(R.id.tv_delete_photo_1).setOnClickListener(this);
      findViewById(R.id.tv_add_video).setOnClickListener(this);
      findViewById(R.id.tv_add_video_1).setOnClickListener(this);
      findViewById(R.id.tv_import_video_1).setOnClickListener(this);
      findViewById(R.id.tv_delete_video).setOnClickListener(this);
      findViewById(R.id.tv_delete_video_1).setOnClickListener(this);
      findViewById(R.id.tv_add_file).setOnClickListener(this);
      findViewById(R.id.tv_add_file_1).setOnClickListener(this);
      findViewById(R.id.tv_import_file_1).setOnClickListener(this);
      findViewById(R.id.tv_delete_file).setOnClickListener(this);
      findViewById(R.id.tv_delete_file_1).setOnClickListener(this);
      findViewById(R.id.tv_sort_file_1).setOnClickListener(this);
      findViewById(R.id.tv_add_link).setOnClickListener(this);
      findViewById(R.id.tv_delete_link).setOnClickListener(this);

      setTitleRightClickListener(this);
      cancel.setOnClickListener(this);
      btn_stop.setOnClickListener(this);

      tvUpload2.setOnClickListener(this);
      tv_insert.setOnClickListener(this);
      tv_more.setOnClickListener(this);

      iv_insert_1.setOnClickListener(this);
      iv_insert_2.setOnClickListener(this);
      iv_insert_3.setOnClickListener(this);
      iv_insert_4.setOnClickListener(this);
      tv_text_edit.setOnClickListener(this);

      // Registers this screen with both subjects so their callbacks in this class, such as
      // uploadSuccess, publishSuccess, publishError and progress, can reach it; onDestroy
      // unregisters both, and the two calls must stay paired.
      PublishDataSubject.getInstance().registerDataSubject(this);
      MediaManagerSubject.getInstance().registerDataSubject(this);

      // Maps the four column buttons to 1 to 4; any other checked id leaves the previous value in
      // place.
      radioGroupVideo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if(i==R.id.radioButton2_video_5_1){
               video_filename_grid_columns = 1;
            }else  if(i==R.id.radioButton2_video_5_2){
               video_filename_grid_columns = 2;
            }else  if(i==R.id.radioButton2_video_5_3){
               video_filename_grid_columns = 3;
            }else  if(i==R.id.radioButton2_video_5_4){
               video_filename_grid_columns = 4;
            }
         }
      });

      // radioButton2_1, 2_2, 2_2_2, 2_3 and 2_4 are CheckBoxes made to act as one group: checking
      // one computes display_type through selectDisplayType and unchecks the others, while an
      // uncheck does nothing, so display_type keeps its last value if the user clears the checked
      // box.
      radioButton2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayType(R.id.radioButton2_1);
               radioButton2_2.setChecked(false);
               radioButton2_3.setChecked(false);
               radioButton2_4.setChecked(false);
               radioButton2_2_2.setChecked(false);

            }
         }
      });
      radioButton2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayType(R.id.radioButton2_2);
               radioButton2_1.setChecked(false);
               radioButton2_3.setChecked(false);
               radioButton2_4.setChecked(false);
               radioButton2_2_2.setChecked(false);
            }

         }
      });

      // radioButton2_2_2 replaces radioButton2_2 for file paragraphs, where initListRadioView
      // hides the plain box and shows this styled one, and selectDisplayType maps both ids to the
      // second display option.
      radioButton2_2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayType(R.id.radioButton2_2_2);
               radioButton2_1.setChecked(false);
               radioButton2_3.setChecked(false);
               radioButton2_4.setChecked(false);

            }
         }
      });

      radioButton2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayType(R.id.radioButton2_3);
               radioButton2_1.setChecked(false);
               radioButton2_2.setChecked(false);
               radioButton2_4.setChecked(false);
               radioButton2_2_2.setChecked(false);
            }

         }
      });

      radioButton2_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayType(R.id.radioButton2_4);
               radioButton2_1.setChecked(false);
               radioButton2_2.setChecked(false);
               radioButton2_3.setChecked(false);
               radioButton2_2_2.setChecked(false);
            }

         }
      });


      // Picking a link category first clears the title, cover and selected target, since a target
      // from another category cannot stay selected; resource packages are then chosen in two
      // steps, folder and package, through spinner_link_p_2 and spinner_link_p_3, while the other
      // three categories use the single spinner_link_p.
      radioButton2_5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               etInput0121.setText("");
               ivImg2_inter_link.setVisibility(View.GONE);
               tv_inter_link_thumb_tip.setVisibility(View.VISIBLE);
               ivImg_inter_link.setVisibility(View.GONE);
               ivDel_inter_link.setVisibility(View.GONE);
               internal_link_title = "";
               internal_link_thumb_url = "";
               select_internal_resource = null;
               selectDisplayType3(R.id.radioButton2_5);
               radioButton2_6.setChecked(false);
               radioButton2_7.setChecked(false);
               radioButton2_8.setChecked(false);
               inter_link_type = "resource_package";

               layout_spinner_link_p.setVisibility(View.GONE);
               layout_spinner_link_p_2.setVisibility(View.VISIBLE);
               layout_spinner_link_p_3.setVisibility(View.GONE);
               // false marks a user change: the loaders then take the title from the chosen target
               // instead of restoring the title saved on the paragraph.
               getInterlLinkFolderData(false);

            }

         }
      });

      radioButton2_6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               etInput0121.setText("");
               ivImg2_inter_link.setVisibility(View.GONE);
               tv_inter_link_thumb_tip.setVisibility(View.VISIBLE);
               ivImg_inter_link.setVisibility(View.GONE);
               ivDel_inter_link.setVisibility(View.GONE);
               internal_link_title = "";
               internal_link_thumb_url = "";
               select_internal_resource = null;
               selectDisplayType3(R.id.radioButton2_6);
               radioButton2_5.setChecked(false);
               radioButton2_7.setChecked(false);
               radioButton2_8.setChecked(false);
               inter_link_type = "community_package";

               layout_spinner_link_p.setVisibility(View.VISIBLE);
               layout_spinner_link_p_2.setVisibility(View.GONE);
               layout_spinner_link_p_3.setVisibility(View.GONE);
               // With false, initInternalLinkData fills the title from the matched target's name
               // rather than from the paragraph's saved internal link title.
               getInterlLinkData(false);
            }

         }
      });

      radioButton2_7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               etInput0121.setText("");
               ivImg2_inter_link.setVisibility(View.GONE);
               tv_inter_link_thumb_tip.setVisibility(View.VISIBLE);
               ivImg_inter_link.setVisibility(View.GONE);
               ivDel_inter_link.setVisibility(View.GONE);
               internal_link_title = "";
               internal_link_thumb_url = "";
               select_internal_resource = null;
               selectDisplayType3(R.id.radioButton2_7);
               radioButton2_6.setChecked(false);
               radioButton2_5.setChecked(false);
               radioButton2_8.setChecked(false);
               inter_link_type = "transfer_package";
               layout_spinner_link_p.setVisibility(View.VISIBLE);
               layout_spinner_link_p_2.setVisibility(View.GONE);
               layout_spinner_link_p_3.setVisibility(View.GONE);
               getInterlLinkData(false);

            }

         }
      });


      radioButton2_8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               etInput0121.setText("");
               ivImg2_inter_link.setVisibility(View.GONE);
               tv_inter_link_thumb_tip.setVisibility(View.VISIBLE);
               ivImg_inter_link.setVisibility(View.GONE);
               ivDel_inter_link.setVisibility(View.GONE);
               internal_link_title = "";
               internal_link_thumb_url = "";
               select_internal_resource = null;
               selectDisplayType3(R.id.radioButton2_8);
               radioButton2_6.setChecked(false);
               radioButton2_7.setChecked(false);
               radioButton2_5.setChecked(false);
               inter_link_type = "collect_package";
               layout_spinner_link_p.setVisibility(View.VISIBLE);
               layout_spinner_link_p_2.setVisibility(View.GONE);
               layout_spinner_link_p_3.setVisibility(View.GONE);
               getInterlLinkData(false);

            }

         }
      });

      // Checking one box of this pair sets text_display_mode and unchecks the other; the value is
      // sent by modifyParagraphText and modifyParagraphMiniProgram.
      radioButton4_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               text_display_mode = 0;
               radioButton4_2.setChecked(false);

            }

         }
      });
      radioButton4_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               text_display_mode = 1;
               radioButton4_1.setChecked(false);

            }

         }
      });

      // Same paired pattern for file_scroll_box_type, whose value only modifyParagraph2 sends.
      radioButton4_1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               file_scroll_box_type = 1;
               radioButton4_2_1.setChecked(false);

            }

         }
      });
      radioButton4_2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               file_scroll_box_type = 2;
               radioButton4_1_1.setChecked(false);

            }

         }
      });


      // Five video layout boxes, exclusive in the same way; selectDisplayTypeVideo maps box n to
      // entry n − 1 of the video display list when that list has at least five entries, and
      // otherwise sets display_type to 0.
      radioButton2_video_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayTypeVideo(R.id.radioButton2_video_1);
               radioButton2_video_2.setChecked(false);
               radioButton2_video_3.setChecked(false);
               radioButton2_video_4.setChecked(false);
               radioButton2_video_5.setChecked(false);

            }
         }
      });

      radioButton2_video_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayTypeVideo(R.id.radioButton2_video_2);
               radioButton2_video_1.setChecked(false);
               radioButton2_video_3.setChecked(false);
               radioButton2_video_4.setChecked(false);
               radioButton2_video_5.setChecked(false);

            }

         }
      });

      radioButton2_video_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayTypeVideo(R.id.radioButton2_video_3);
               radioButton2_video_1.setChecked(false);
               radioButton2_video_2.setChecked(false);
               radioButton2_video_4.setChecked(false);
               radioButton2_video_5.setChecked(false);
            }

         }
      });

      radioButton2_video_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayTypeVideo(R.id.radioButton2_video_4);
               radioButton2_video_1.setChecked(false);
               radioButton2_video_2.setChecked(false);
               radioButton2_video_3.setChecked(false);
               radioButton2_video_5.setChecked(false);

            }

         }
      });

      radioButton2_video_5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
               selectDisplayTypeVideo(R.id.radioButton2_video_5);
               radioButton2_video_1.setChecked(false);
               radioButton2_video_2.setChecked(false);
               radioButton2_video_3.setChecked(false);
               radioButton2_video_4.setChecked(false);

            }

         }
      });


      // Spinner position 0 is the prompt row, so the select methods below treat it as no choice
      // and subtract one before indexing their list.
      spinner_link_p.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
         @Override
         public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
            selectInternalLink(position);

         }
      });

      spinner_link_p_2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
         @Override
         public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
            selectInternalLinkFolder(position);

         }
      });

      spinner_link_p_3.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
         @Override
         public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
            selectInternalLinkResource(position);

         }
      });


      // While the file list reports a move, the ScrollView and the list both ask their parents not
      // to intercept touch events, so the gesture stays with the list instead of scrolling the
      // page.
      gvImages_file_1.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
            if (scrollView != null) {
                  scrollView.requestDisallowInterceptTouchEvent(true);
            }
            if (gvImages_file_1 != null) {
                  gvImages_file_1.requestDisallowInterceptTouchEvent(true);
            }
         }
      });

      gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
            if (scrollView != null) {
                  scrollView.requestDisallowInterceptTouchEvent(true);
            }
            if (gvImages_file != null) {
                  gvImages_file.requestDisallowInterceptTouchEvent(true);
            }
         }
      });
      gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
            if (scrollView != null) {
                  scrollView.requestDisallowInterceptTouchEvent(true);
            }
            if (gvImages_link != null) {
                  gvImages_link.requestDisallowInterceptTouchEvent(true);
            }
         }
      });
      gvImages_photo_1.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
         }
      });

      gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
         }
      });

      // The helper's isLongPressDragEnabled returns false, so the long press starts the drag by
      // hand. Below MAX_SELECTED only rows whose layout position is under datas_photo.size() may
      // be dragged, keeping any extra trailing cell in place; at exactly MAX_SELECTED every row
      // can be dragged.
      gvImages_photo_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo_1) {
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            vh.getAdapterPosition();
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
            try {
                  needScaleBig_photo = true;
                  needScaleSmall_photo = true;

                  if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
                     helper_photo.startDrag(vh);

                  } else {
                     LogUtils.error("position:" + vh.getLayoutPosition());
                     if (vh.getLayoutPosition() < datas_photo.size()) {
                        helper_photo.startDrag(vh);
                     }
                  }
            } catch (Exception e) {
                  e.printStackTrace();
            }

         }
      });

      gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            vh.getAdapterPosition();
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
            try {
                  needScaleBig_photo = true;
                  needScaleSmall_photo = true;

                  if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
                     helper_photo.startDrag(vh);

                  } else {
                     LogUtils.error("position:" + vh.getLayoutPosition());
                     if (vh.getLayoutPosition() < datas_photo.size()) {
                        helper_photo.startDrag(vh);

                     }
                  }
            } catch (Exception e) {
                  e.printStackTrace();
            }

         }
      });

      // On gvImages_video_1 a drag starts only in sort mode and otherwise a hint dialog appears,
      // whereas the photo grids and gvImages_video start a drag without checking sort mode.
      gvImages_video_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video_1) {
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            vh.getAdapterPosition();
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
            try {
               if(is_sort_video) {
                  needScaleBig_video = true;
                  needScaleSmall_video = true;

                  if (datas_video.size() == PhotoSelector.MAX_SELECTED) {
                     helper_video.startDrag(vh);

                  } else {
                     if (vh.getLayoutPosition() < datas_video.size()) {
                        helper_video.startDrag(vh);

                     }
                  }
               }else {
                  DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, getString(R.string.str_space_1022));
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });

      gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            vh.getAdapterPosition();
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
            try {
               needScaleBig_video = true;
               needScaleSmall_video = true;

               if (datas_video.size() == PhotoSelector.MAX_SELECTED) {
                  helper_video.startDrag(vh);

               } else {
                  LogUtils.error("position:" + vh.getLayoutPosition());
                  if (vh.getLayoutPosition() < datas_video.size()) {
                     helper_video.startDrag(vh);

                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });

      gvImages_video_1.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
         }
      });

      gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
         @Override
         public void moveEvent() {
         }
      });

      /** 多选框选择 */
      ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         // ck1 to ck3 select work_type 1 to 3 exclusively; checking a new type empties datas,
         // since the earlier selection was made for another type, and redraws its adapter.
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
                  work_type = 1;
                  ck2.setChecked(false);
                  ck3.setChecked(false);
                  if (datas != null) {
                     datas.clear();
                     mediaDataAdapter.notifyDataSetChanged();
                  }
            } else {
                  // This branch also runs when a sibling listener calls setChecked(false); because
                  // the sibling is already checked at that moment, the test keeps work_type from
                  // falling back to 0 during a switch.
                  if (!ck2.isChecked() && !ck3.isChecked()) {
                     work_type = 0;
                  }
            }
         }
      });

      ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
                  work_type = 2;
                  ck1.setChecked(false);
                  ck3.setChecked(false);
                  if (datas != null) {
                     datas.clear();
                     mediaDataAdapter.notifyDataSetChanged();
                  }
            } else {
                  if (!ck1.isChecked() && !ck3.isChecked()) {
                     work_type = 0;
                  }
            }
         }
      });
      ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
               work_type = 3;
               ck1.setChecked(false);
               ck2.setChecked(false);
               if (datas != null) {
                  datas.clear();
                  mediaDataAdapter.notifyDataSetChanged();
               }
            } else {
               if (!ck1.isChecked() && !ck2.isChecked()) {
                  work_type = 0;
               }
            }
         }
      });

      // 详情图片
      gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {

         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
         }
      });


      // 文档列表：点击下载或打开
      gvImages_file_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file_1) {

         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            // A tap opens a file only when it carries a qiniuHashToken, i.e. it is already on the
            // server; the adapter position indexes datas_file, so datas_file must be the list the
            // adapter shows.
            int position = vh.getAdapterPosition();
            if (datas_file != null && datas_file.size() > 0) {
               MediaData mediaData = datas_file.get(position);
               if (mediaData != null) {
                  if(!StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                     downloadOrOpenFile2(mediaData);
                  }
               }
            }
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
            try{
               DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this,getString(R.string.str_space_1021));
            }catch (Exception e){
               e.printStackTrace();
            }
         }
      });

      // 文档列表：点击下载或打开
      gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {

         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            if (datas_file != null && datas_file.size() > 0) {
               MediaData mediaData = datas_file.get(position);
               if (mediaData != null) {
                  if(!StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                     downloadOrOpenFile2(mediaData);
                  }
               }
            }
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {

         }
      });

      // 外链列表：点击打开链接
      gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {

         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            // Opens the link in AboutActivity; when both fields are set, link_url wins because it
            // is assigned last, and a link with neither opens with an empty url.
            int position = vh.getAdapterPosition();
            if (datas_link != null && datas_link.size() > 0) {
               WorkLinkInfo resourcesBean = datas_link.get(position);
               if (resourcesBean != null) {
                  Intent intent = new Intent(PublishResourcesParagraphActivity.this, AboutActivity.class);
                  intent.putExtra("title", "外链");

                  String surl = "";
                  if(!StringUtil.isEmpty(resourcesBean.url)){
                     surl = resourcesBean.url;
                  }

                  if(!StringUtil.isEmpty(resourcesBean.getLink_url())){
                     surl = resourcesBean.getLink_url();
                  }

                  intent.putExtra("url", surl);
                  startActivity(intent);
               }
            }
         }

         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {

         }
      });

      // Leaving the address field calls pareLinkUrl, which asks the server to read the page and
      // fill the title, source and cover.
      etInput_link_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {//失去焦点
               pareLinkUrl();
            }
         }
      });
   }


   /**
    * Holder for item_publish_photos cells used by DataAdapter2: the image view and its delete
    * badge.
    */
   class ViewHolder extends RecyclerView.ViewHolder {
      ImageView ivDel;
      DarkImageView ivImg;

      public ViewHolder(View view) {
         super(view);
         ivDel = (ImageView) view.findViewById(R.id.ivDel);
         ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
      }
   }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the package and paragraph extras, then runs initData(Intent), initView and
        // initHelperDragViewData in that order; initView builds the adapters through
        // initHelperData before initWorkView draws a paragraph that uses them.
        info = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
        resourcesParagraphBean = (ResourcesParagraphBean) getIntent().getSerializableExtra("resource_pragrah_bean");
        if (resourcesParagraphBean != null) {
            currentParagraphBean = resourcesParagraphBean;
            // display_type starts from the paragraph, though initWorkView replaces it with a
            // per-type default when the paragraph has an id and type.
            display_type = resourcesParagraphBean.getDisplay_type();
        }
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");

        initData(getIntent());
        initView();
        initHelperDragViewData();
    }

    private void initData(Intent intent) {
        // from decides how datas is seeded: after a photo list the PhotoSelector selection is
        // copied, after the camera the shot is added to PhotoSelector unless present and the whole
        // selection copied, and after recording a video that video is added alone and publishType
        // becomes video.
        from = intent.getStringExtra("from");
        info = (ResourcesBean) getIntent().getSerializableExtra("resource_bean");
        folderBean = (ResourcesFolderBean) getIntent().getSerializableExtra("resource_folder_bean");

        // datas is reused if it exists but cleared first, so a previous selection never mixes with
        // the new one.
        if (datas == null) {
            datas = new ArrayList<MediaData>();
        }
        datas.clear();

        if (from != null && from.equals("PhotoList2Activity")) {
            ArrayList<MediaData> select = PhotoSelector.getInstance().getPhotos();
            datas.addAll(select);
        } else if (from != null && from.equals("camera")) {
            MediaData data = (MediaData) intent.getSerializableExtra("data");
            if (!PhotoSelector.getInstance().getPhotos().contains(data)) {
                PhotoSelector.getInstance().addPhotoSelected(data);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        } else if (from != null && from.equals("RecordVideoActivity")) {
            MediaData data = (MediaData) intent.getSerializableExtra("data");
            datas.add(data);
            publishType = "video";
        }
    }

    private void initView() {

        tvTitleBack.setText(getString(R.string.str_back_1));
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,
                "yyyy-MM"));

        // Sets the selection limit to 100 for this screen; the add-photo branch raises it to 1000,
        // the add-video branch lowers it to 100 and onDestroy restores 100.
        PhotoSelector.MAX_SELECTED = 100;
        initHelperData();
        initWorkView();
    }

    protected void setWorkSource(KeyEntry bean) {
        // Looks up tvSource on each call and shows the entry's name.
        TextView tvSource = (TextView) findViewById(R.id.tvSource);
        tvSource.setText(bean.name);
    }

    private void setAlbum(NetAlbumInfo info) {
        // Shows the album title and its privacy text with the small icon, then keeps the album so
        // publishData and modifyWork can send its _id.
        tvAlbum.setText(info.getTitle());
        tvALbumPrivate.setText(info.getPrivatedStr());
        tvALbumPrivate.setCompoundDrawables(DrawableUtil.getCompoundDrawable(
                PublishResourcesParagraphActivity.this, info.getPrivatedShowSmallIcon()), null,
                null, null);
        this.album = info;
    }

    // 获取默认相册
    private void getNetDefaultAlbum() {

        // Requests page 1 with 10 albums and takes the first entry as the default album; an empty
        // or missing list leaves album unset, and album_id is then not sent.
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null) {
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
        }
        params.put("p", 1);
        params.put("pagesize", 10);

        SpaceClient.getInstance().post(PublishResourcesParagraphActivity.this,
                "https://api.example/Api/Album/get_list", params,
                new SpaceHttpHandler<HttpAlbumListResult>(
                        PublishResourcesParagraphActivity.this) {

                    @Override
                    public void onGetDataSuccess(HttpAlbumListResult result) {
                        if (result != null) {
                            if (result.album != null && result.album.size() > 0) {
                                PublishResourcesParagraphActivity.this.setAlbum(result.album.get(0));
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every tap first hides the keyboard, then the two if-chains below dispatch on the view
        // id.
        hideSoftInput();

        // Points current_paragraph one past the last paragraph, size + 1 or 1 on an empty list,
        // and opens the type popup; the chosen type comes back through clickType, which creates
        // the paragraph at that position.
        if (v.getId() == R.id.tv_insert) {//插入段落
            if (list_paragraph != null && list_paragraph.size() > 0) {
                current_paragraph = list_paragraph.size() + 1;
            } else {
                current_paragraph = 1;
            }
            LogUtils.error("api current_paragraph1:" + current_paragraph);
            PopupWindowUtil.getInstance().showResourceTypePop(this, v, "", this);
        } else if (v.getId() == R.id.tv_more) {//更多
            // The more menu needs a loaded package; typed text is first stored in
            // currentParagraphBean so actions on it see the latest edits.
            if (info != null) {
                saveEdittextData();
                PopupWindowUtil.getInstance().showResourcePop2(this, v, currentParagraphBean, this);
            }
        } else if (v.getId() == R.id.iv_insert_1) {//第一段
            // The four navigation buttons share one pattern: store typed input in the current
            // bean, move current_paragraph, load that bean and its type, and redraw. With three
            // paragraphs while on the second, first gives 1, up gives 1, down gives 3 and last
            // gives 3.
            saveEdittextData();
            current_paragraph = 1;
            if (list_paragraph != null && list_paragraph.size() > 0) {
                currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                if (currentParagraphBean != null) {
                    resourceType = currentParagraphBean.getType();
                }
            }
            initViewParagraphData();
        } else if (v.getId() == R.id.iv_insert_2) {//往上一段
            saveEdittextData();
            // Up stops at 1; with an empty list only the number is kept and the redraw uses the
            // existing bean.
            if (current_paragraph > 1) {
                current_paragraph = current_paragraph - 1;
            }
            if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
                currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                if (currentParagraphBean != null) {
                    resourceType = currentParagraphBean.getType();
                }
            }
            LogUtils.error("api current_paragraph3:" + current_paragraph);
            initViewParagraphData();
        } else if (v.getId() == R.id.iv_insert_3) {//往下一段
            try {
                saveEdittextData();
                // Down moves only while a later paragraph exists, so on the last paragraph the tap
                // changes nothing and no redraw happens.
                if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph < list_paragraph.size()) {
                    current_paragraph = current_paragraph + 1;
                    if (current_paragraph <= list_paragraph.size()) {
                        currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                        if (currentParagraphBean != null) {
                            resourceType = currentParagraphBean.getType();
                        }
                        initViewParagraphData();
                    }
                }
                LogUtils.error("api current_paragraph4:" + current_paragraph);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_insert_4) {//最后一段
            saveEdittextData();
            if (list_paragraph != null && list_paragraph.size() > 0) {
                // Last jumps to the list size; with an empty list current_paragraph stays
                // unchanged before the redraw.
                current_paragraph = list_paragraph.size();
                currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                if (currentParagraphBean != null) {
                    resourceType = currentParagraphBean.getType();
                }
            }
            LogUtils.error("api current_paragraph5:" + current_paragraph);
            initViewParagraphData();
        } else if (v.getId() == R.id.tv_text_edit) {
            clickSave();
        } else if (v.getId() == R.id.tv_add_photo || v.getId() == R.id.tv_add_photo_1) {//添加图片
            // Publishes the paragraph on the application object for the picker, raises the limit
            // to 1000 and passes the current photos; the result arrives with request code 10001.
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(PublishResourcesParagraphActivity.this,
                            PhotoList2Activity.class)
                            .putExtra("publishType", "resources")
                            .putExtra("from", "resource_photo_add")
                            .putExtra("medias", datas_photo),
                    10001);
        } else if (v.getId() == R.id.tv_import_photo_1) {//导入专辑
            // Album import; the chosen album comes back as result 114, which asks for confirmation
            // and then calls importParagraph with the album id.
            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_publish_resource");
            this.startActivityForResult(intent, 114);
        } else if (v.getId() == R.id.tv_delete_photo || v.getId() == R.id.tv_delete_photo_1) {//管理图片
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            // Opens photo management with the package, the current paragraph and its photos;
            // onActivityResult 10017 and uploadSuccess are the places here that accept returned
            // photo lists.
            PublishResourcesPhoto2Activity.actionStart(PublishResourcesParagraphActivity.this, info, currentParagraphBean, datas_photo, 2);
        } else if (v.getId() == R.id.tv_add_video || v.getId() == R.id.tv_add_video_1) {//添加视频
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            // Video picking uses a limit of 100 and the video2 publish type, with the current
            // videos passed along and result code 10001.
            PhotoSelector.MAX_SELECTED = 100;
            startActivityForResult(new Intent(PublishResourcesParagraphActivity.this,
                            PhotoList2Activity.class)
                            .putExtra("publishType", "video2")
                            .putExtra("from", "resource_video_add")
                            .putExtra("medias", datas_video),
                    10001);
        } else if (v.getId() == R.id.tv_import_video_1) {//导入视频文件夹
            Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_publish_resource");
            this.startActivityForResult(intent, 115);
        } else if (v.getId() == R.id.tv_delete_video || v.getId() == R.id.tv_delete_video_1) {//管理视频
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            // Opens video management with the package and the current videos; result 10018
            // replaces datas_video.
            PublishResourcesVideoActivity.actionStart(PublishResourcesParagraphActivity.this, info, datas_video, 2);
        } else if (v.getId() == R.id.tv_add_file || v.getId() == R.id.tv_add_file_1) {//上传文件
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            // On Android 11 and later, missing all-files access opens its settings page; earlier
            // versions request read and write storage with code 3. The chooser below is started
            // straight afterwards in both cases, without waiting for either answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 先判断有没有权限
                if (!Environment.isExternalStorageManager()) {
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent2.setData(uri);
                    startActivityForResult(intent2, 0);
                }
            } else {
                this.requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            }
            // Any MIME type, openable documents, several picks allowed and read access granted on
            // the returned URIs; the choice comes back as result 11012 and getFile turns it into
            // MediaData.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
            } catch (ActivityNotFoundException ex) {
                SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
            }
        } else if (v.getId() == R.id.tv_import_file_1) {//导入文件文件夹
            // File folder import; result 116 confirms and then imports the folder into the
            // paragraph.
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_publish_resource");
            this.startActivityForResult(intent, 116);
        } else if (v.getId() == R.id.tv_delete_file || v.getId() == R.id.tv_delete_file_1 || v.getId() == R.id.tv_sort_file_1) {//管理文件
            SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
            PublishResourcesFileListManageActivity.actionStart(PublishResourcesParagraphActivity.this, info, datas_file, 2);
        } else if (v.getId() == R.id.tv_delete_link) {//管理链接
            PublishWorkLinkListManageActivity.actionStart(PublishResourcesParagraphActivity.this, datas_link, 2);
        } else if (v.getId() == R.id.llDate) {//时间选择
            clickDate();
        } else if (v.getId() == R.id.llAlbum) {//选择相册
            Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                    NetAlbumActivity.class);
            // Sends the logged-in user's suid to the album picker; getLoginInfo is dereferenced
            // directly, so this branch expects a logged-in user.
            intent.putExtra("ccid", SpaceApplication.getInstance()
                    .getLoginInfo().getSuid());
            intent.putExtra("isResult", true);
            startActivityForResult(intent, CODE_ALBUM);
        } else if (v.getId() == R.id.llPosition) {//定位
            // Without fine location access this requests it with code 18 and stops;
            // onRequestPermissionsResult opens the position picker once it is granted.
            if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
                return;
            }
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, PositionActivity.class);
            startActivityForResult(intent2, CODE_POSITION);
        } else if (v.getId() == R.id.llPrivae) {//设置查看权限
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, PrivaActivity.class);
            startActivityForResult(intent2, CODE_PRIVAT);
        } else if (v.getId() == R.id.llSource) {//设置来源
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, WorkSourceActivity.class);
            startActivityForResult(intent2, CODE_SOURCE);
        } else if (v.getId() == R.id.llClassic) {//设置经典
            Intent intent2 = new Intent(PublishResourcesParagraphActivity.this, WorkClassicActivity.class);
            startActivityForResult(intent2, CODE_CLASSIC);
        } else if (v.getId() == R.id.tvRight) {//右上角
            rightMarkClick();
        } else if (v.getId() == R.id.cancel) {//取消
            // Raises the application-wide cancel flag, stops the upload through cancelUploadPhoto
            // and closes the screen.
            SpaceApplication.getInstance().isCancle = true;
            cancelUploadPhoto();
            finish();
        } else if (v.getId() == R.id.btn_stop) {
            // Pause toggle: when paused it clears the flag and reruns publishData from the start,
            // otherwise it sets the flag and stops the service; isCancel flips in each branch so
            // the next tap takes the other one.
            if (isCancel) {
                SpaceApplication.getInstance().isCancle = false;
                publishData();
                isCancel = false;
                btn_stop.setText("暂停");
            } else {
                SpaceApplication.getInstance().isCancle = true;
                cancelUploadPhoto();
                isCancel = true;
                btn_stop.setText("上传");
            }
        } else if (v.getId() == R.id.tvUpload2) {
            clickSave();
        } else if (v.getId() == R.id.tv_sort_photo || v.getId() == R.id.tv_sort_photo_1) {//图片排序
            // Toggles sort mode on the photo adapter and redraws it; the video branch below does
            // the same for videos, where sort mode also gates dragging.
            if (mediaDataAdapter_photo != null) {
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_sort_video || v.getId() == R.id.tv_sort_video_1) {//视频排序
            if (mediaDataAdapter_video != null) {
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }

        }

        // Second chain for the cover slots: each Img id opens the cropping picker and each Del id
        // clears datas2_thumb, resets its slot to the add icon and empties the matching URL.
        if (v.getId() == R.id.ivImg) {
            // datas2_thumb is shared by the four cover slots, so any stored path keeps this branch
            // from opening the picker until one of the delete taps clears it.
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                // Asks the picker for a cropped image; the file path comes back as result 11101.
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel) {
            // Clearing media_url_thumb makes modifyResourcePackage send an empty thumb_url when
            // path_thumb is empty as well.
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg.setVisibility(View.VISIBLE);
            ivImg2.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg);
            media_url_thumb = "";
        } else if (v.getId() == R.id.ivImg_mini_program) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel_mini_program) {
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg_mini_program.setVisibility(View.VISIBLE);
            ivImg2_mini_program.setVisibility(View.GONE);
            ivDel_mini_program.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg_mini_program);
            mini_program_thumb_url = "";
        } else if (v.getId() == R.id.ivImg_inter_link) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel_inter_link) {
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg_inter_link.setVisibility(View.VISIBLE);
            ivImg2_inter_link.setVisibility(View.GONE);
            ivDel_inter_link.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg_inter_link);
            internal_link_thumb_url = "";
        } else if (v.getId() == R.id.ivImg_link) {
            if (datas2_thumb == null || (datas2_thumb != null && datas2_thumb.size() == 0)) {
                isLocalPhoto = true;
                Intent intent = new Intent(PublishResourcesParagraphActivity.this,
                        PhotoList2Activity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("type", 14);
                startActivityForResult(intent,
                        11101);
            }
        } else if (v.getId() == R.id.ivDel_link) {
            if (datas2_thumb != null) {
                datas2_thumb.clear();
            }
            ivImg_link.setVisibility(View.VISIBLE);
            ivImg2_link.setVisibility(View.GONE);
            ivDel_link.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg_link);
            link_thumb_url = "";
        }
    }

    private void cancelUploadPhoto() {
        // When count differs from datas.size() the upload is stopped by resetting the status and
        // stopping the service; when they match only a toast is shown and the service keeps
        // running.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            stopService(new Intent(PublishResourcesParagraphActivity.this, PublishNewService.class));
        } else {
            SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are handled only with RESULT_OK, so a cancelled picker leaves every list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Merges PhotoSelector's selection into datas, skipping items datas already
                    // contains by equals, and asks mHandler to redraw the grid.
                    if (PhotoSelector.getInstance().getPhotos() != null
                            && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData media : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(media)) {
                                datas.add(media);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 66:
                    // Year and month arrive as extras, 0 when missing, and are shown through
                    // getYearMonthstr.
                    year = intent.getIntExtra("year", 0);
                    month = intent.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case CODE_PRIVAT:
                    // The returned Priva replaces privat; modifyWork sends its id.
                    privat = (Priva) intent.getSerializableExtra("data");
                    break;
                case CODE_POSITION:
                    // The PoiItem title becomes both the shown position and the address sent with
                    // a publish, and its coordinates are stored as strings.
                    PoiItem poiItem = (PoiItem) intent.getParcelableExtra("data");
                    tvPosition.setText(poiItem.getTitle());
                    latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
                    longitud = String.valueOf(poiItem.getLatLonPoint().getLongitude());
                    address = poiItem.getTitle();
                    break;
                case 11012://选择文件返回
                    // getFile runs on a background thread. New picks are put first and existing
                    // files appended, so two new files and three existing ones give five with the
                    // new ones in front; the file screen is then started from that thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            datas = getFile(intent);
                            if (datas != null && datas.size() > 0) {
                                if (datas_file != null && datas_file.size() > 0) {
                                    datas.addAll(datas_file);
                                }
                                PublishResourceFileActivity.actionStart(PublishResourcesParagraphActivity.this, info, datas, 1);
                            }
                        }
                    }.start();
                    break;
                case CODE_ALBUM:
                    // A returned album replaces the default album and its labels.
                    NetAlbumInfo album = (NetAlbumInfo) intent.getSerializableExtra("data");
                    if (album != null) {
                        setAlbum(album);
                    }
                    break;
                case CODE_SOURCE:
                    workSource = (KeyEntry) intent.getSerializableExtra("data");
                    setWorkSource(workSource);
                    break;
                case 105://关联本课程我主题
                    // Both extras are required; only the subject is kept, and
                    // initSubjectTiteleView shows its title.
                    WorkInfoNew workInfoNew = (WorkInfoNew) intent.getSerializableExtra("work_info");
                    SubjectBean subjectBean = (SubjectBean) intent.getSerializableExtra("key_subject");
                    if (subjectBean != null && workInfoNew != null) {
                        this.subjectBean = subjectBean;
                        initSubjectTiteleView();
                    }
                    break;
                case 114://导入相册中所有照片文件返回
                    // Confirmation before import; the import runs only when both the album id and
                    // the current paragraph id are present, and importParagraph merges its reply
                    // according to resourceType.
                    NetAlbumInfoNew album01 = (NetAlbumInfoNew) intent.getSerializableExtra("data");
                    new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this).setContent("您确定要导入相册《" + album01.getTitle() + "》的照片吗?").setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (album01 != null && !StringUtil.isEmpty(album01.getAlbum_id()) && currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                                        importParagraph(currentParagraphBean.getParagraph_id(), album01.getAlbum_id());
                                    }
                                }
                            }).show();
                    break;
                case 115://导入视频夹
                    // Same confirmation and checks for a video folder, using its videofolder_id.
                    VideoFolderNew videoFolderNew = (VideoFolderNew) intent.getSerializableExtra("data");
                    new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this).setContent("您确定要导入视频夹《" + videoFolderNew.getTitle() + "》的视频吗?").setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoFolderNew != null && !StringUtil.isEmpty(videoFolderNew.getVideofolder_id()) && currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                                        importParagraph(currentParagraphBean.getParagraph_id(), videoFolderNew.getVideofolder_id());
                                    }
                                }
                            }).show();
                    break;
                case 116://导入文件夹
                    // Same again for a file folder, using its filefolder_id.
                    FileFolderBean fileFolderBean = (FileFolderBean) intent.getSerializableExtra("data");
                    new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this).setContent("您确定要导入文件夹《" + fileFolderBean.getTitle() + "》的文件吗?").setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileFolderBean != null && !StringUtil.isEmpty(fileFolderBean.getFilefolder_id()) && currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                                        importParagraph(currentParagraphBean.getParagraph_id(), fileFolderBean.getFilefolder_id());
                                    }
                                }
                            }).show();
                    break;
                case 10015://添加链接,单个
                    // A single added link is appended, the list redrawn and the page scrolled to
                    // the bottom so the new entry is visible.
                    WorkLinkInfo link = (WorkLinkInfo) intent.getSerializableExtra("link_info");
                    if (link != null) {
                        datas_link.add(link);
                        initLinkViewData();
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    break;
                case 10016://添加链接,多个
                    // The returned list replaces datas_link entirely before the link view redraws.
                    datas_link = (ArrayList<WorkLinkInfo>) intent.getSerializableExtra("medias");
                    initLinkViewData();
                    break;
                case 10017:
                    // Results 10017 to 10019 replace the photo, video or file list wholesale, and
                    // the matching init routine recomputes counts and total size and writes the
                    // size back to the current paragraph.
                    datas_photo = (ArrayList<MediaData>) intent.getSerializableExtra("medias");
                    initPhotoViewData();
                    break;
                case 10018:
                    datas_video = (ArrayList<MediaData>) intent.getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10019:
                    datas_file = (ArrayList<MediaData>) intent.getSerializableExtra("medias");
                    initFileViewData();
                    break;
                case 11101:
                    // The cropped path becomes the only entry of datas2_thumb and path_thumb, and
                    // is shown in all four cover slots at once, so whichever slot the current type
                    // displays has it.
                    String path = intent.getStringExtra("path");
                    path_thumb = path;
                    if (!StringUtil.isEmpty(path)) {
                        datas2_thumb.clear();

                        datas2_thumb.add(path);
                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivDel.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2_mini_program);
                        ivImg2_mini_program.setVisibility(View.VISIBLE);
                        ivDel_mini_program.setVisibility(View.VISIBLE);
                        ivImg_mini_program.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2_inter_link);
                        ivImg2_inter_link.setVisibility(View.VISIBLE);
                        ivDel_inter_link.setVisibility(View.VISIBLE);
                        ivImg_inter_link.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2_link);
                        ivImg2_link.setVisibility(View.VISIBLE);
                        ivDel_link.setVisibility(View.VISIBLE);
                        ivImg_link.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void showTimePicher() {
        // Opens on the current selectTime with dates after today blocked; the picked day is kept
        // in selectTime, though only year and month are displayed.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                Calendar cal = Calendar.getInstance();
                // The picker gives a zero-based month, which is what Calendar.set expects, so the
                // value is used unchanged.
                cal.set(i, i1, i2);
                selectTime = cal.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

        // hide the day column so that only year and month can be picked
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    protected void publishData() {
        // Checks and sends the generic selection in datas: a missing resource name stops early, a
        // missing local file stops with a toast, and no network shows a dialog. Sizes go out as a
        // JSON array, so files of 1000 and 2500 bytes give [1000,2500] and totalSize 3500.
        totalSize = 0;
        if ("resources".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(getContext(), "你还未输入资源名称");
            return;
        }
        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
        List<Long> sizeList = new ArrayList<Long>();
        boolean isSelectFile = true;
        for (int i = 0; i < datas.size(); i++) {
            String dataPath = (datas.get(i)).getOriginalDataPath();
            if (!FileUtils.isFileExist(dataPath)) {
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                isSelectFile = false;
                break;
            }
            long size = 0;
            try {
                // If reading the stored size throws, the length of the file on disk is used
                // instead.
                size = (datas.get(i)).getSize().intValue();
            } catch (Exception e) {
                File file = new File(dataPath);
                size = file.length();
            }
            totalSize += size;
            sizeList.add(size);
        }
        // size stays an empty string when datas is empty, so no JSON array is sent.
        String size = "";
        if (sizeList.size() > 0) {
            Gson gson = new Gson();
            size = gson.toJson(sizeList);
        }
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        // The bean is built only with a logged-in user and all files present; the single name
        // field supplies workTitle, blogTitle and honorName alike.
        if (loginInfo != null && isSelectFile) {
            hideSoftInput();
            Content2Bean content2Bean = new Content2Bean();
            content2Bean.workSource = workSource;
            content2Bean.workTitle = etInput01.getText().toString().trim();
            content2Bean.blogTitle = etInput01.getText().toString().trim();
            content2Bean.honorName = etInput01.getText().toString().trim();
            content2Bean.contentDesc = this.etInput.getText().toString();

            content2Bean.medias = datas;
            content2Bean.size = size;
            content2Bean.uuid = loginInfo.getUuid();
            content2Bean.mediatime = tvChildTime.getText().toString();
            content2Bean.x = longitud;
            content2Bean.y = latitude;
            if (album != null) {
                content2Bean.album_id = album._id;
            }
            // A zero limit becomes 100 × 1024 × 1024 = 104857600 bytes, the same value modifyWork
            // writes.
            if (loginInfo.getLimit_size() == 0) {
                loginInfo.setLimit_size(100 * 1024 * 1024);
            }
            // The progress strip appears only when there are files to upload, and the scroll is
            // posted so it runs after the strip has been laid out.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            //标签
            if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
                List<TagBean> tags = tagAdapter.getSelectTagData();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < tags.size(); i++) {
                    sb.append(tags.get(i).getTag_name());
                    if (i < tags.size() - 1) {
                        sb.append(",");
                    }
                }
                content2Bean.tags = sb.toString();
            }
            // From here a publish is in flight: status 1 blocks DataAdapter's add tile, and both
            // save buttons stay disabled until publishSuccess or publishError.
            uploadStatus = 1;//发射准备上传
            setTagAdapterUploadStatus();
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            // The publish type read from the intent tells the service what kind of post the bean
            // describes.
            content2Bean.type = publishType;
            content2Bean.location_str = address;
            content2Bean.work_type = work_type;
            if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getSubject_id())) {
                content2Bean.workfolder_id = workFolderBean.getWorkfolder_id();
            }
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                content2Bean.subject_id = subjectBean.getSubject_id();
            }
            // Only media already on the server, those with a qiniuHashToken, go into photo_list,
            // video_list and file_list; local entries are skipped.
            if (datas_photo != null && datas_photo.size() > 0) {
                ArrayList<WorkMediaBean> workMediaBeans = new ArrayList<>();
                for (MediaData mediaData : datas_photo) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        WorkMediaBean workMediaBean = new WorkMediaBean();
                        workMediaBean.setUrl(mediaData.qiniuHashToken);
                        workMediaBean.setFilename(mediaData.getUploadName());
                        workMediaBeans.add(workMediaBean);
                    }
                }
                content2Bean.photo_list = workMediaBeans;
            }
            if (datas_video != null && datas_video.size() > 0) {
                ArrayList<WorkMediaBean> workMediaBeans = new ArrayList<>();
                for (MediaData mediaData : datas_video) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        WorkMediaBean workMediaBean = new WorkMediaBean();
                        workMediaBean.setUrl(mediaData.qiniuHashToken);
                        workMediaBean.setFilename(mediaData.getUploadName());
                        workMediaBeans.add(workMediaBean);
                    }
                }
                content2Bean.video_list = workMediaBeans;
            }
            if (datas_file != null && datas_file.size() > 0) {
                ArrayList<WorkFileInfo> workFileInfos = new ArrayList<WorkFileInfo>();
                for (MediaData mediaData : datas_file) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        WorkFileInfo info = new WorkFileInfo();
                        info.name = mediaData.getTitle();
                        info.url = mediaData.qiniuHashToken;
                        workFileInfos.add(info);
                    }
                }
                content2Bean.file_list = workFileInfos;
            }
            if (datas_link != null && datas_link.size() > 0) {
                content2Bean.link_list = datas_link;
            }
            // Cover URL from the package or from a finished cover upload; an empty string means no
            // cover.
            content2Bean.thumb = media_url_thumb;
            // PublishNewService performs the upload from the bean; PhotoSelector's selection is
            // cleared right after starting it, while the bean keeps its own datas list.
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content2Bean);
            startService(intent);

            PhotoSelector.getInstance().clearImages();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both subjects, clears the shared selection, restores the limit of 100 and
        // the cancel flag, and deletes the temporary link image; all steps share one try, so a
        // failure skips those after it.
        try {
            PublishDataSubject.getInstance().unregisterDataSubject(this);
            PhotoSelector.getInstance().clearImages();
            MediaManagerSubject.getInstance().unregisterDataSubject(this);
            PhotoSelector.MAX_SELECTED = 100;
            SpaceApplication.getInstance().isCancle = false;
            if (!StringUtil.isEmpty(link_newPath)) {
                File newfile = new File(link_newPath);
                if (newfile.exists()) {
                    newfile.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听手机上面的返回键
        switch (keyCode) {
            // super.onKeyDown is not called for the back key, so pressing it only opens the
            // confirmation dialog in back().
            case KeyEvent.KEYCODE_BACK:
                back();
                return false;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void backClick() {
        back();
    }

    @Override
    protected void back() {
        // The message depends on whether a package was passed; confirming finishes without saving,
        // and touching outside does not close the dialog.
        String content = info == null ? "您确定取消上传吗？" : "您确定取消编辑吗？";
        new CommonDialogNew2.Builder(PublishResourcesParagraphActivity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setContent(content)
                .setOutTouchDismiss(false)
                .create()
                .show();
    }

    protected void showVideoPrgressview(int progress) {
        // Bar and percent label first, then a speed estimate from the file size.
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // Bytes per percent in KB: a 10 MB file is 10485760 bytes, 10240 KB, and 102 KB per
        // percent after integer division by 100.
        long gonelen = (filesize / 1024) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        // With an earlier report, speed is the percent gain times KB per percent divided by
        // elapsed whole seconds when more than one; from 10 to 15 percent over 2 s with 102 KB per
        // percent gives 510 / 2 = 255 KB/s, and 1024 KB/s or more is shown in MB/s.
        if (lastProgress > 0) {
            long speedLong = (progress - lastProgress) * gonelen;
            long nums = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double speed = speedLong;
            // Zero or negative speed leaves the previous text.
            if (speed > 0) {
                if (nums > 1) {
                    speed = speed / nums;
                }
                if (speed >= 1024) {
                    tvSpeed
                            .setText(df.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) speed + "KB/s");
                }
            }
        } else {
            // First report: speed is progress times KB per percent with no time division.
            long speedLong = progress * gonelen;
            double speed = speedLong;
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed
                            .setText(df.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) speed + "KB/s");
                }
            }
        }

        // Stored for the next call's difference and elapsed time.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void showPhotoProgressView(int successIndex, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // 已上传个数

        tvCount.setText((successIndex + 1) + "/" + 1);
        // Speed here is progress times KB per percent with no time term; 50 percent of a 2 MB
        // file, 2097152 / 1024 / 100 = 20, gives 1000 KB/s.
        long gonelen = (filesize / 1024) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        long speedLong = progress * gonelen;
        double speed = speedLong;
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(df.format(speed / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) speed + "KB/s");
            }
        }
    }

    @Override
    public void uploadSuccess(Object obj, String operation) {
        // Callback keyed by operation: media results are appended to the matching list and a fresh
        // copy is stored on currentParagraphBean so later edits to the screen list leave the
        // bean's list alone, then the view is redrawn; work_link replaces datas_link.
        if (obj == null || StringUtil.isEmpty(operation)) return;
        switch (operation) {
            case "resources_photo":
                try {
                    ArrayList<MediaData> list = (ArrayList<MediaData>) obj;
                    if (list != null && list.size() > 0) {
                        if (datas_photo == null) {
                            datas_photo = new ArrayList<MediaData>();
                        }
                        datas_photo.addAll(list);
                        if (currentParagraphBean != null) {
                            ArrayList<MediaData> arrayList = new ArrayList<MediaData>();
                            for (MediaData mediaData : datas_photo) {
                                arrayList.add(mediaData);
                            }
                            currentParagraphBean.setDatas_photo(arrayList);
                        }
                    }
                    initPhotoViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "resources_video":
                try {
                    ArrayList<MediaData> list = (ArrayList<MediaData>) obj;
                    if (list != null && list.size() > 0) {
                        if (datas_video == null) {
                            datas_video = new ArrayList<MediaData>();
                        }
                        datas_video.addAll(list);
                        if (currentParagraphBean != null) {
                            ArrayList<MediaData> arrayList = new ArrayList<MediaData>();
                            for (MediaData mediaData : datas_video) {
                                arrayList.add(mediaData);
                            }
                            currentParagraphBean.setDatas_video(arrayList);
                        }
                    }
                    initVideoViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "resources_file":
                try {
                    ArrayList<MediaData> list = (ArrayList<MediaData>) obj;
                    if (list != null && list.size() > 0) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        datas_file.addAll(list);
                        if (currentParagraphBean != null) {
                            ArrayList<MediaData> arrayList = new ArrayList<MediaData>();
                            for (MediaData mediaData : datas_file) {
                                arrayList.add(mediaData);
                            }
                            currentParagraphBean.setDatas_file(arrayList);
                        }
                    }
                    initFileViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "work_link":
                // The returned link list replaces the current one.
                datas_link = (ArrayList<WorkLinkInfo>) obj;
                initLinkViewData();
                break;
            default:
                break;
        }

    }

    private void initPhotoViewData() {
        // Hands the adapter the current list object, which may have just been replaced.
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        // Sums positive fsize values into the shared counters and the paragraph's fsize; sizes
        // 300, 0 and 700 give 1000. An empty list hides the grid, clears the counters and stores 0
        // as fsize.
        long filesize = 0;
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo_1.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_437),
                    datas_photo.size() + "");
            tv_photo_num.setText(title);
            String file_num = String.format(getString(R.string.str_space_834), datas_photo.size() + "");
            tvInputNum_3_1.setText(file_num);
            for (MediaData mediaData : datas_photo) {
                if (mediaData != null && mediaData.getFsize() > 0) {
                    filesize = filesize + mediaData.getFsize();
                }
            }
            //组合显示
            String filesize_ = SpaceUtils.getExpireStr(filesize);
            tv_num.setText(filesize_);
            tvInputNum.setText(filesize_);
        } else {
            gvImages_photo_1.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            tv_num.setText("");
            tvInputNum.setText("");
            tvInputNum_3_1.setText("");
        }
        // The bean's size is updated only while current_paragraph lies within list_paragraph.
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(filesize);
        }
    }

    private void initVideoViewData() {
        // Same steps for videos: count label, total of positive sizes, counters and the
        // paragraph's fsize.
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        long filesize = 0;
        if (datas_video != null && datas_video.size() > 0) {
            gvImages_video_1.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_438),
                    datas_video.size() + "");
            tv_video_num.setText(title);
            String video_num = String.format(getString(R.string.str_space_835), datas_video.size() + "");
            tvInputNum_3_1.setText(video_num);
            for (MediaData mediaData : datas_video) {
                if (mediaData != null && mediaData.getFsize() > 0) {
                    filesize = filesize + mediaData.getFsize();
                }
            }
            //组合显示
            String filesize_ = SpaceUtils.getExpireStr(filesize);
            tv_num.setText(filesize_);
            tvInputNum.setText(filesize_);
        } else {
            gvImages_video_1.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
            tv_num.setText("");
            tvInputNum.setText("");
            tvInputNum_3_1.setText("");
        }
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(filesize);
        }
    }

    private void initFileViewData() {
        // Same steps for files, which also show or hide layout_file and layout_file2_1 with the
        // list.
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        long filesize = 0;
        if (datas_file != null && datas_file.size() > 0) {
            // A non-empty list shows both file blocks and the grid before the counts and total are
            // written.
            layout_file.setVisibility(View.VISIBLE);
            layout_file2_1.setVisibility(View.VISIBLE);
            gvImages_file_1.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_439),
                    datas_file.size() + "");
            tv_file_num.setText(title);
            String file_num = String.format(getString(R.string.str_space_836), datas_file.size() + "");
            tvInputNum_3_1.setText(file_num);
            for (MediaData mediaData : datas_file) {
                if (mediaData != null && mediaData.getFsize() > 0) {
                    filesize = filesize + mediaData.getFsize();
                }
            }
            //组合显示
            String filesize_ = SpaceUtils.getExpireStr(filesize);
            tv_num.setText(filesize_);
            tvInputNum.setText(filesize_);
        } else {
            layout_file.setVisibility(View.GONE);
            layout_file2_1.setVisibility(View.GONE);
            gvImages_file_1.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
            tv_num.setText("");
            tvInputNum.setText("");
            tvInputNum_3_1.setText("");
        }
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(filesize);
        }
    }

    private void initLinkViewData() {
        // Redraws the link list; the whole link block hides when the list is empty and the count
        // label falls back to its empty text.
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            String title = String.format(
                    getString(R.string.str_space_440),
                    datas_link.size() + "");
            tv_link_num.setText(title);
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    @Override
    public void publishSuccess(Object obj) {
        // Ends the upload state and shows a one-button dialog whose confirm closes the screen; the
        // message depends on whether a package was passed.
        tvTitleRight.setEnabled(true);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String str = info == null ? "添加成功！" : "资源已更新";
        dismissDialog();
        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setContent(str)
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create()
                .show();
        // Asks RefreshUserSubject to refresh its observers after a publish.
        RefreshUserSubject.getInstance().refreshData();
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismissDialog();
    }

    @Override
    public void publishError(Object error) {
        // On failure the dialog closes, both save buttons are enabled again and the status returns
        // to idle, so the user can retry.
        dismissDialog();
        tvTitleRight.setEnabled(true);
        tvUpload2.setEnabled(true);
        uploadStatus = 0;
    }


    @Override
    public void progress(int index, UploadResult r, int percent) {
        // Videos use the timed speed view and everything else the simple one with an item count.
        if ("video".equals(publishType)) {
            showVideoPrgressview(percent);
        } else {
            showPhotoProgressView(index, percent);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 18 opens the position picker after a grant; code 19 only warns when storage access
        // is denied.
        switch (requestCode) {
            case 18:
                // 定位权限
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        Intent intent2 = new Intent(PublishResourcesParagraphActivity.this,
                                PositionActivity.class);
                        startActivityForResult(intent2, CODE_POSITION);
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_location_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                // 存储权限
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private void initWorkView() {
        try {
            // Sets fixed labels and hides rows this screen does not use, then wires 30-character
            // counters and limits for the name, link title and mini program title.
            textview_1.setText(getString(R.string.str_space_831));
            textview_3.setText(getString(R.string.str_space_832));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);//资料来源
            findViewById(R.id.llClassic).setVisibility(View.GONE);//选择栏目
            findViewById(R.id.llPrivae).setVisibility(View.GONE);//访问权限
            etInput.setVisibility(View.VISIBLE);
            // The listener updates tvInput01Num as the name changes, and the filter caps the name
            // at 30 characters.
            etInput01.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num))
                    .setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput.setVisibility(View.GONE);
            etInput_link_title.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInput01Num_link_1), 30));
            ((TextView) findViewById(R.id.tvInput01Num_link_1))
                    .setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput014.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInputNum44_3), 30));
            ((TextView) findViewById(R.id.tvInputNum44_3))
                    .setText("(0/30)");
            etInput014.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            // The form and package load only when the intent paragraph has both an id and a type.
            if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getParagraph_id()) && !StringUtil.isEmpty(resourcesParagraphBean.getType())) {
                resourceType = resourcesParagraphBean.getType();
                text_display_mode = resourcesParagraphBean.getText_display_mode();
                file_scroll_box_type = resourcesParagraphBean.getFile_scroll_box_type();
                switch (resourceType) {
                    case "text":
                        setTitleCenterText(getString(R.string.str_space_825));//设置标题
                        // text, photo and video default to display_type 1 and the other types to
                        // 0, the same split used by the fallbacks in selectDisplayType.
                        display_type = 1;
                        break;
                    case "photo":
                        setTitleCenterText(getString(R.string.str_space_826));//设置标题
                        display_type = 1;
                        break;
                    case "video":
                        setTitleCenterText(getString(R.string.str_space_827));//设置标题
                        display_type = 1;
                        break;
                    case "file":
                        setTitleCenterText(getString(R.string.str_space_828));//设置标题
                        display_type = 0;
                        break;
                    case "link":
                        setTitleCenterText(getString(R.string.str_space_829));//设置标题
                        display_type = 0;
                        break;
                    case "internal_link":
                        setTitleCenterText(getString(R.string.str_space_830));//设置标题
                        display_type = 0;
                        break;
                    case "mini_program":
                        setTitleCenterText(getString(R.string.str_space_959));//设置标题
                        display_type = 0;
                        break;
                    default:
                        break;
                }
                // Changes the save button label for an existing paragraph.
                tvUpload2.setText(getString(R.string.str_publish_photo_7));
                // initWorkViewData fills the name and cover, initViewParagraphData draws the
                // paragraph, and getResourceInfo fetches the package and media asynchronously,
                // redrawing when they arrive.
                initWorkViewData();//初始化
                initViewParagraphData();//初始化视图
                getResourceInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPhotoView() {
        // 图片
        setTitleCenterText(getString(R.string.str_publish_title_4));
        // Photo layout: name rows hidden, date and album shown, a 140-character description with
        // its counter, and the default album fetched.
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
        ((TextView) findViewById(R.id.tvInputNum))
                .setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }

    private void initVideoView() {
        // Video layout: date and privacy rows shown, album and position hidden, and the same
        // 140-character description limit.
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
        ((TextView) findViewById(R.id.tvInputNum))
                .setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));
        etInput.setHint(getString(R.string.str_publish_video_3));
    }

    private void initPriavetViewData2(int Id) {
        // Picks the ARRAY_PRIVATS entry whose id string equals the number; with no match privat
        // keeps its value.
        for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
            Priva priva = Constants.ARRAY_PRIVATS[i];
            if (priva != null && !StringUtil.isEmpty(priva.getId()) && priva.getId().equals(Id + "")) {
                privat = priva;
                break;
            }
        }
    }

	private void initWorkSourceView2(int resrouce_id) {
		// Picks the WORK_SOURCE entry whose _id equals the number and shows it; with no match the
		// current source is shown again.
		for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
			KeyEntry en = Constants.WORK_SOURCE[i];
			if (en != null && !StringUtil.isEmpty(en._id) && en._id.equals(resrouce_id+"")){
				this.workSource = en;
				break;
			}
		}

		setWorkSource(workSource);
	}

	/**
	 * 修改作品
	 */
	private void rightMarkClick() {
		// Saves the package name and cover: typed text is stored first, a resources post needs a
		// name, and the loading dialog shows until a reply arrives.
		try {
			if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
				saveEdittextData();
				String et_name01 = etInput01.getText().toString().trim();
				if ("resources".equals(publishType) && et_name01.length() == 0) {
					DialogNewActivity.actionStart(getContext(),"你还未输入名称");
					return;
				}
				if (dialog == null) {
					dialog = new LoadingDialog(this);
				}
				dialog.loadingSoft();

				// A local cover is uploaded before the modify request; a remote or missing cover
				// goes straight to modifyResourcePackage.
				if (isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
					uploadPhoto(path_thumb,et_name01);// 上传图片
				} else {
					if (folderBean != null && info != null) {
						modifyResourcePackage(folderBean.getFolder_id(),info.getResource_package_id(),et_name01);
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 编辑作品
	 */
	private void modifyWork() {
		// Edit counterpart of publishData: local files are checked and sized, remote ones only
		// collected, and the bean also carries the package id, opration_status 1 and the package
		// under work_info.
		totalSize = 0;
		if ("resources".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(getContext(),"你还未输入资源名称");
			return;
		}
		LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
		List<Long> datasizes = new ArrayList<Long>();// 文件大小
		boolean IsCanUpLoad = true;// true 表示存在
		List<MediaData> localDatas = new ArrayList<MediaData>();
		List<MediaData> httpDatas = new ArrayList<MediaData>();

		for (int i = 0; i < datas.size(); i++) {
			MediaData data = datas.get(i);
			String path = data.getOriginalDataPath();

			// A path starting with http is already on the server, so only local paths are checked
			// for existence and counted toward totalSize.
			if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
				if (!FileUtils.isFileExist(path)) {
					IsCanUpLoad = false;// 该文件可能不存在了
					SpaceUtils.showToast(this, "选择的文件可能不存在");
					break;
				}
				long fileLen ;
				try {
					fileLen = data.getSize();
				} catch (Exception e) {
					fileLen = new File(path).length();
				}
				totalSize += fileLen;
				datasizes.add(fileLen);
				localDatas.add(data);
			} else {
				httpDatas.add(data);
			}
		}
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}

		if (info == null || IsCanUpLoad == false) {
			return;
		}

		hideSoftInput();

		// The description fills both honorIssue and contentDesc, trimmed for the first and as
		// typed for the second.
		Content2Bean data = new Content2Bean();
		data.workSource = workSource;
		data.workTitle = etInput01.getText().toString().trim();//资源名称作为作品标题
		data.blogTitle = etInput01.getText().toString().trim();//资源名称作为作品标题
		data.honorName = etInput01.getText().toString().trim();//资源名称作为作品标题
		data.honorIssue = etInput.getText().toString().trim();//简介 传入 荣誉期号
		data.contentDesc = etInput.getText().toString();//简介
		data.uuid = info.getUuid();// 填充uuid
		data.mediatime = tvChildTime.getText().toString();// 拍摄时间
		data.x = longitud;//经度
		data.y = latitude;//纬度
		if (this.album != null) {
			data.album_id = album._id;
		}
		if (this.privat != null) {
			data.priva = privat.getId();
		}

		if (info.getLimit_size() == 0) {
			info.setLimit_size(104857600);// 100M
		}

		// 标签
		if (tagAdapter != null && tagAdapter.getSelectTagData() != null
				&& tagAdapter.getSelectTagData().size() > 0) {
			List<TagBean> tagListData = tagAdapter.getSelectTagData();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tagListData.size(); i++) {
				sb.append(tagListData.get(i).getTag_name());
				if (i < tagListData.size() - 1) {
					sb.append(",");
				}

			}
			data.tags = sb.toString();
		}

		if (datas.size() > 0) {
			layout_progress.setVisibility(View.VISIBLE);
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);

				}
			});
		}

		tvTitleRight.setEnabled(false);
		tvUpload2.setEnabled(false);
		uploadStatus = 1;
		setTagAdapterUploadStatus();
		data.type = publishType;
		data.location_str = address;
		data.id = this.info.getResource_package_id();
		data.work_type = work_type;
		// Marks the bean for the service as an edit of the package whose id is in id.
		data.opration_status = 1;
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id()))
		{
			data.subject_id = subjectBean.getSubject_id();
		}

		if (datas_photo != null && datas_photo.size()> 0)
		{
			ArrayList<WorkMediaBean> photo_list = new ArrayList<WorkMediaBean>();
			for (MediaData mediaData : datas_photo)
			{
				if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
				{


					WorkMediaBean bean = new WorkMediaBean();
					String url = mediaData.qiniuHashToken;

					bean.setUrl(url);
					bean.setFilename(mediaData.getUploadName());
					photo_list.add(bean);
				}

			}
			data.photo_list = photo_list;
		}

		if (datas_video != null && datas_video.size()> 0)
		{
			ArrayList<WorkMediaBean> video_list = new ArrayList<WorkMediaBean>();
			for (MediaData mediaData : datas_video)
			{

				if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
				{
					String url = mediaData.qiniuHashToken;

					WorkMediaBean bean = new WorkMediaBean();
					bean.setUrl(url);
					bean.setFilename(mediaData.getUploadName());
					video_list.add(bean);
				}
			}
			data.video_list = video_list;
		}

		if (datas_file != null && datas_file.size()> 0)
		{
			ArrayList<WorkFileInfo> file_list = new ArrayList<WorkFileInfo>();
			for (MediaData mediaData : datas_file)
			{
				if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
				{

					WorkFileInfo bean = new WorkFileInfo();
					String url = mediaData.qiniuHashToken;
					bean.name = mediaData.getTitle();
					bean.url = url;
					file_list.add(bean);
				}
			}
			data.file_list = file_list;
		}

		if (datas_link != null && datas_link.size()> 0)
		{
			data.link_list = datas_link;
		}
		data.thumb = media_url_thumb;

		Intent intent = new Intent(PublishResourcesParagraphActivity.this, PublishNewService.class);
		intent.putExtra("data", data);
		intent.putExtra("work_info", this.info);

		startService(intent);
		PhotoSelector.getInstance().clearImages();

	}

	/**
	 * 初始化资源段落 标题数据 显示
	 */
	private void initWorkViewData()
	{
		// The name field is filled only when the paragraph has a name, and the cover and list
		// reset in initWorkInfoData2 then follow.
		if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getName()))
		{
			etInput01.setText(resourcesParagraphBean.getName());

			initWorkInfoData2();
		}
	}

	private void initWorkInfoData2() {
		// Shows the package cover from its remote URL at 349 × 197 and marks it not local, so a
		// save sends the existing media_url_thumb; non-empty media lists are then replaced with
		// empty ones so the redraw refills them from the paragraph bean.
		if (info != null) {
			if (!StringUtil.isEmpty(info.getThumb_url())) {
				media_url_thumb = info.getThumb_url();
				isLocalPhoto = false;
				ivImg2.setVisibility(View.VISIBLE);
				ivDel.setVisibility(View.VISIBLE);
				ivImg.setVisibility(View.GONE);
				String url = ImageUtils.getQiniuImageUrl(info.getThumb_url(), 349, 197);// 封面
				ImageLoader.getInstance().displayImage(url, ivImg2,
						new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String arg0, View arg1) {


					}


					@Override
					public void onLoadingComplete(String arg0, View arg1,
												  Bitmap arg2) {
						// Sizes the view to 349 × 197 pixels once loaded, the same size requested
						// from the image URL.
						ViewGroup.LayoutParams params = arg1.getLayoutParams();
						params.width = 349;
						params.height = 197;
						ivImg2.setLayoutParams(params);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
												FailReason arg2) {

					}
				});
			}
			// New empty lists rather than clear(), since these lists may be the same objects
			// stored on a paragraph bean.
			if (datas_photo != null && datas_photo.size() > 0) {
				datas_photo = new ArrayList<MediaData>();// 图片数据
			}
			if (datas_video != null && datas_video.size() > 0) {
				datas_video = new ArrayList<MediaData>();// 视频数据
			}
			if (datas_file != null && datas_file.size() > 0) {
				datas_file = new ArrayList<MediaData>();// 文件数据
			}
			if (datas_link != null && datas_link.size() > 0) {
				datas_link = new ArrayList<WorkLinkInfo>();// 链接数据
			}

			initViewParagraphData();

		}
	}

	/**
	 * 获取资源包
	 */
	private void getResourceInfo()
	{
		// Fetches the package detail; on status 0 it replaces info and redraws, then fetches media
		// for the intent paragraph when it is photo, video or file. Other replies show the server
		// message or a fixed fallback.
		if (	info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("resource_package_id", info.getResource_package_id());
			SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/get_detail", params,
					new SpaceHttpHandler<ResourcesResultBean>(getContext(),true) {

						@Override
						public void onGetDataSuccess(ResourcesResultBean resultData) {
							if (resultData != null && resultData.getStatus() == 0 && resultData.data!= null) {
								ResourcesBean data1 = resultData.data;
								info = data1;
								initWorkViewData();
								initViewParagraphData();

								//内容数据
								if (resultData.data.getParagraph_list() != null && resultData.data.getParagraph_list().size()> 0)
								{
									for(ResourcesParagraphBean paragraphBean: resultData.data.getParagraph_list() )
									{

										// Only the paragraph whose id equals the intent
										// paragraph's id is loaded; other paragraphs in the reply
										// are ignored.
										if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getType()) && !StringUtil.isEmpty(paragraphBean.getParagraph_id()) && resourcesParagraphBean!= null && paragraphBean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id()))
										{
											String type = paragraphBean.getType();
											switch (type) {
												case "photo":
												case "video":
												case "file":
                                                    getResourceContentList(paragraphBean);//获取资源包段落内容
                                                    break;
												default:
                                                    break;
											}
										}
									}
								}
							} else {
								if (resultData != null && !StringUtil.isEmpty(resultData.getMessage()))
								{
									DialogNewActivity.actionStart(getApplicationContext(),
											resultData.getMessage());
								}else
								{
									DialogNewActivity.actionStart(getApplicationContext(),
											"获取资源包失败");
								}

							}

						}
					});
		}
	}

	/**
	 * 资源包创建
	 */
	private void resourceCreate() {
		// Creates a package in folderBean and keeps the reply as info without redrawing.
		if (folderBean != null && !StringUtil.isEmpty(folderBean.getFolder_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("folder_id", folderBean.getFolder_id());
			SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/create", params,
					new SpaceHttpHandler<ResourcesResultBean>(getContext(),true) {

						@Override
						public void onGetDataSuccess(ResourcesResultBean resultData) {
							if (resultData != null && resultData.getStatus() == 0 && resultData.data!= null) {
								ResourcesBean data1 = resultData.data;
								info = data1;
							}
						}
					});
		}
	}

	private void setTagAdapterUploadStatus() {
		// Copies uploadStatus into the tag adapter when one exists.
		if (tagAdapter != null) {
			tagAdapter.setUploadStatus(uploadStatus);
		}
	}

	private void clickDate() {
		// Defaults to the current year and a one-based month, Calendar.MONTH + 1, so March gives
		// 3; the picker replies with result 66.
		if (this.year == 0) {
			this.year = Calendar.getInstance().get(Calendar.YEAR);// 获取年
		}
		if (this.month == 0) {
			this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;// 获取月
		}
		DatePickerAcitivity.actionStart(PublishResourcesParagraphActivity.this,
				this.year, this.month);
	}


	/**
	 * 进入文件系统
	 */
	private void gotoLocalFile() {


		// Same permission step as the add-file branch of onClick, on API 30 and later all-files
		// access, below it read and write storage.
		if (Build.VERSION.SDK_INT >= 30)
		{
			if (!Environment.isExternalStorageManager())
			{
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 0);
			}

		}else
		{
			requestPermission2(
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}
		// The chooser here uses request code 10012.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		intent.setType("*/*"); // 设置类型，我这里是任意类型，任意后缀的可以这样写。
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"),
					10012);
		} catch (ActivityNotFoundException ex) {
			SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
		}

	}

	/** 获取文件 */
	private ArrayList<MediaData> getFile(Intent data) {
		// Resolves picked URIs to paths and wraps each existing file as a MediaData with path,
		// size and name.
		ArrayList<MediaData> fileDatas = new ArrayList<MediaData>();
		try {
			// A single pick arrives through getData and also gets a file_id from the current time;
			// a path that cannot be resolved or a missing file returns the list empty.
			if (data != null && data.getData() != null)
			{
				final Uri uri = data.getData(); // 获取用户选择文件的URI
				if (uri != null)
				{
					// 由URI得到文件路径
					String path = OpenFiles.getPath(PublishResourcesParagraphActivity.this, uri);
					if (StringUtil.isEmpty(path)) {
						return fileDatas;
					}
					LogUtils.error("===path==" + path);
					// 通过一个文件路径Path,创建一个文件对象
					File file = new File(path); //
					if (file.exists())
					{
						MediaData data2 = new MediaData();
						data2.setOriginalDataPath(path);// 添加本地地址
						data2.setSize((int) file.length());

						data2.setTitle(file.getName());
						data2.setFile_id(System.currentTimeMillis() + "");
						if (!fileDatas.contains(data2)) {
							fileDatas.add(data2);
						}
					} else
					{
						SpaceUtils.showToast(this, "此文件不存在");
						return fileDatas;
					}
				}
			}else
			{
				// Multiple picks arrive through ClipData; unresolved paths are skipped and missing
				// files dropped without a message.
				ClipData clipData = data.getClipData();
				if (clipData != null && clipData.getItemCount() > 0)
				{
					new ArrayList<MediaData>();
					for (int i = 0; i < clipData.getItemCount(); i++)
					{
						// A path that cannot be resolved is skipped.
						String path = OpenFiles.getPath(PublishResourcesParagraphActivity.this, clipData.getItemAt(i).getUri());
						if (StringUtil.isEmpty(path)) {
							continue;
						}
						File file = new File(path);
						if (file.exists())
						{
							MediaData data2 = new MediaData();
							data2.setOriginalDataPath(path);// 添加本地地址
							data2.setSize((int) file.length());
							data2.setSize((int) file.length());
							data2.setTitle(file.getName());
							if (!fileDatas.contains(data2)) {
								fileDatas.add(data2);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			// 打开文件失败
			e.printStackTrace();
		}
		return fileDatas;
	}

	private void downloadOrOpenFile()
	{
		// Only checks write access and opens the permission tips screen when it is missing;
		// nothing is opened here.
		boolean result = PermissionUtils.isGranted(PublishResourcesParagraphActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (!result) {
			PermissionTipsActivity.actionStart(this, 3, "");
		}
	}

	@Override
	public void downloadSuccess(String url, boolean isSuccess) {
		// Closes the loading dialog and posts 10001 to mHandler to redraw mediaDataAdapter;
		// isSuccess is not read.
		if (dialog != null)
		{
			dialog.dismissDialog();
		}

		mHandler.obtainMessage(10001).sendToTarget();
	}

	@Override
	public void downloadFailed(String url, int code, boolean isFailed) {
		// Closes the loading dialog and posts the failure text to handler, which shows it as a
		// toast.
		if (dialog != null)
		{
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	public void initSubjectTiteleView()
	{
		// Shows the subject title only when the subject has one, keeping the old label otherwise.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle()))
		{
			tvSubject.setText(subjectBean.getTitle());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Passes touches straight to the base implementation.
		return super.onTouchEvent(event);
	}

    private void initHelperData() {
        try {
            // Creates each adapter once and binds it to the current list and its grid; because
            // those lists are replaced later, the redraw routines call setDatas again with the new
            // list.
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if (mediaDataAdapter_photo == null) {
                mediaDataAdapter_photo = new PublishResourcePhotoDataAdapter(this);
            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo_1.setAdapter(mediaDataAdapter_photo);

            if (mediaDataAdapter_video == null) {
                mediaDataAdapter_video = new PublishResourcesVideoDataAdapter(this);
            }
            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video_1.setAdapter(mediaDataAdapter_video);

            if (mediaDataAdapter_file == null) {
                mediaDataAdapter_file = new ResourceFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file_1.setAdapter(mediaDataAdapter_file);

            if (mediaDataAdapter_link == null) {
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }
            mediaDataAdapter_link.setDatas(datas_link);
            gvImages_link.setAdapter(mediaDataAdapter_link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件上传入口
     */
    private void uploadPhoto(String path, final String str_name) {
        // Cover upload before the package modify. A file over 20 × 1024 × 1024 = 20971520 bytes
        // stops with a popup, and without a path or thumb_token the modify request is sent at
        // once.
        if (!StringUtil.isEmpty(path)) {
            File file_p = new File(path);
            long file_length = file_p.length();
            if (file_length > 20 * 1024 * 1024) {
                PopupWindowUtil.getInstance().showMsgOKPop(getContext(), layout_title,
                        getContext().getString(R.string.str_space_478), null, null, getString(R.string.str_ok),
                        getString(R.string.str_space_295));
                return;
            }
            tvTitleRight.setEnabled(false);

            layout_progress.setVisibility(View.VISIBLE);
            // The upload uses the package's thumb_token; on success media_url_thumb takes the
            // returned photo_url and the package modify follows with the given name.
            if (info != null && info.getThumb_token() != null) {
                FileUploadQiniuUtil.getInstance(this).uploadFileResource(info.getThumb_token(), new File(path),
                        "1", new FileUploadQiniuUtil.UpLoadFileListener3() {
                            @Override
                            public void onSuccess(ResourcesUploadResultBean fileUploadData) {
                                if (fileUploadData != null) {

                                    if (fileUploadData.data != null) {
                                        media_url_thumb = fileUploadData.data.getPhoto_url();
                                    }
                                    LogUtils.error("media_url_thumb:" + media_url_thumb);

                                    if (folderBean != null && info != null) {
                                        modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id()
                                                , str_name);
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                tvUpload2.setEnabled(true);
                                tvTitleRight.setEnabled(true);
                                dismissDialog();
                            }
                        }, new UpProgressHandler() {

                            @Override
                            public void progress(String key, double percent) {
                                // percent is a fraction, so 0.42 becomes 42.
                                showPhotoProgressView(0, (int) (percent * 100));
                            }
                        }, new UpCancellationSignal() {

                            @Override
                            public boolean isCancelled() {
                                // This signal never cancels the upload.
                                return false;
                            }
                        });

            } else {
                if (folderBean != null && info != null) {
                    modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), str_name);
                }
            }

        } else {
            if (folderBean != null && info != null) {
                modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), str_name);
            }
        }
    }

    private void downloadOrOpenFile2(MediaData item) {
        // Remembers the item, fills a missing ext from its title, then with write access opens a
        // cached copy or starts a download that reports to downloadSuccess or downloadFailed.
        this.mediafile = item;
        LogUtils.error("file:" + new Gson().toJson(mediafile));
        // The extension is taken after the first dot of the title, so report.final.pdf gives
        // final.pdf.
        if (StringUtil.isEmpty(item.getExt())) {
            if (!StringUtil.isEmpty(item.getTitle()) && item.getTitle().contains(".")) {
                String ext = item.getTitle().substring(item.getTitle().indexOf(".") + 1, item.getTitle()
                        .length());
                LogUtils.error("file ext:" + ext);
                item.setExt(ext);
            }
        }

        // Without write access the permission tips screen opens instead of the file.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            LogUtils.error("cc33 mediafile:" + new Gson().toJson(item));
            if (mediafile != null) {
                if (StringUtil.isEmpty(item.qiniuHashToken)) {
                    return;
                }
                // A copy already stored under this token, extension and title is opened directly;
                // otherwise the loading dialog shows during the download.
                if (SpaceUtils.isFileExistExt(this, item.qiniuHashToken, item.getExt(), item.getTitle())) {
                    SpaceUtils.openFileExtName(this, item.qiniuHashToken, item.getExt(), item.getTitle());
                } else {
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();

                    DownloadFileManager.getInstance().downLoadResFile(this, item.qiniuHashToken, item.getTitle(),
                            item.getExt(), item.getTitle(), true, this);
                }
            }
        }
    }


    private void initHelperDragViewData() {
        // Builds one ItemTouchHelper for photos and one for videos, both allowing drag in four
        // directions and no swipe, with long-press drag off so the touch listeners in setListener
        // start drags themselves.
        try {
        /**
         * 拖动操作
         */
        helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public void onSwiped(RecyclerView.ViewHolder arg0, int arg1) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {
                try {
                    // Moves the item by adjacent swaps so items in between shift one place; from 1
                    // to 3 swaps (1,2) then (2,3), turning A B C D into A C D B. The new position
                    // is then sent with sortParagraphItem when the item has an item_id and the
                    // paragraph an id.
                    final int fromPos = viewHolder.getAdapterPosition();
                    final int toPos = target.getAdapterPosition();
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(datas_photo, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(datas_photo, i, i - 1);
                        }
                    }
                    // Tells the adapter about the single move so only the two affected cells
                    // animate.
                    mediaDataAdapter_photo.notifyItemMoved(fromPos, toPos);

                    LogUtils.error("photo size:" + datas_photo.size());
                    // toPos is checked against the list size before the item at it is read.
                    if (datas_photo != null && datas_photo.size() > 0 && toPos < datas_photo.size()) {
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean
                                .getParagraph_id())) {
                            MediaData mediaData = datas_photo.get(toPos);
                            if (mediaData != null && !StringUtil.isEmpty(mediaData.getItem_id())) {
                                //获取 item_id
                                String img_item_id = mediaData.getItem_id();
                                sortParagraphItem(currentParagraphBean
                                        .getParagraph_id(), img_item_id, toPos);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging is started by hand from the long-press listeners instead.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag in all four directions, since items sit in a grid; swipe flags 0 disable
                // swiping.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper
                        .RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // On drag start the listener is told; the base call keeps ItemTouchHelper's own
                // selection handling.
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (dragListener_photo != null) {
                        dragListener_photo.dragState(true);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                    float dY, int actionState, boolean isCurrentlyActive) {
                try {
                    // Runs on every drawn frame of a drag: the first frame grows the item by 0.2,
                    // from scale 1.0 to 1.2, and clears both flags; once getAnimationDuration sets
                    // needScaleSmall_photo, the item scales back to 1. With no listener nothing is
                    // drawn here.
                    if (dragListener_photo == null) return;
                    dragListener_photo.dragState(true);
                    if (needScaleBig_photo) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig_photo = false;
                        needScaleSmall_photo = false;
                    }
                    if (viewHolder
                            .itemView.getVisibility() == View.INVISIBLE) {
                        dragListener_photo.dragState(false);
                    }
                    if (needScaleSmall_photo) {
                        // scaleX and scaleY set absolute values, so the item returns to its normal
                        // size however often this runs.
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }

                    dragListener_photo.deleteState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float
                    animateDy) {
                // Called when the drop or cancel animation starts; setting the shrink flag lets
                // the next drawn frame scale the item back.
                needScaleSmall_photo = true;
                up_photo = true;

                LogUtils.error("gvImages2  getaniation");

                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // After the drag ends the whole grid rebinds so each cell matches the reordered
                // list.
                mediaDataAdapter_photo.notifyDataSetChanged();
                resetState();
            }

        });

        // Listener with empty bodies, so the dragState and deleteState calls above have no effect.
        dragListener_photo = new DragListener() {
            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void deleteState(boolean isDelete) {
            }
        };

        // ItemTouchHelper serves one RecyclerView at a time, so the second attach moves it to
        // gvImages_photo_1, the grid that holds the photo adapter.
        helper_photo.attachToRecyclerView(gvImages_photo);
        helper_photo.attachToRecyclerView(gvImages_photo_1);


        // Video helper with the same movement flags, swap loop and server sort as the photo
        // helper, working on datas_video.
        helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper
                        .RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {
                try {
                    // Same adjacent-swap loop as for photos, so dragging from 3 to 0 turns A B C D
                    // into D A B C.
                    final int fromPos = viewHolder.getAdapterPosition();
                    final int toPos = target.getAdapterPosition();
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(datas_video, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(datas_video, i, i - 1);
                        }
                    }
                    mediaDataAdapter_video.notifyItemMoved(fromPos, toPos);

                    if (datas_video != null && datas_video.size() > 0 && toPos < datas_video.size()) {
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean
                                .getParagraph_id())) {
                            MediaData mediaData = datas_video.get(toPos);
                            if (mediaData != null && !StringUtil.isEmpty(mediaData.getItem_id())) {
                                //获取 item_id
                                String img_item_id = mediaData.getItem_id();
                                sortParagraphItem(currentParagraphBean
                                        .getParagraph_id(), img_item_id, toPos);
                            }

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder arg0, int arg1) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (dragListener_video != null) {
                        dragListener_video.dragState(true);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                    float dY, int actionState, boolean isCurrentlyActive) {
                // Same scaling as the photo helper but without a try block.
                if (dragListener_video == null) return;
                dragListener_video.dragState(true);
                if (needScaleBig_video) {
                    viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                    needScaleBig_video = false;
                    needScaleSmall_video = false;
                }
                if (viewHolder
                        .itemView.getVisibility() == View.INVISIBLE) {
                    dragListener_video.dragState(false);
                }
                if (needScaleSmall_video) {
                    viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                }

                dragListener_video.deleteState(false);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float
                    animateDy) {
                // Sets the shrink flag for videos once the drop animation starts.
                needScaleSmall_video = true;
                up_video = true;

                LogUtils.error("gvImages2  getaniation");

                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mediaDataAdapter_video.notifyDataSetChanged();
                resetState();
            }

        });

        // Empty-bodied listener for videos, matching the photo one.
        dragListener_video = new DragListener() {

            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void deleteState(boolean isDelete) {
            }

        };

            // As with photos, the second attach leaves the helper on gvImages_video_1.
            helper_video.attachToRecyclerView(gvImages_video);
            helper_video.attachToRecyclerView(gvImages_video_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickType(String type) {
        try {
            // Popup callback with the chosen type: non-empty typed text is stored in the current
            // bean, clickSave runs first when current_paragraph is 2 or more and paragraphs exist,
            // and then the paragraph of this type is created and the shared selection cleared.
            this.resourceType = type;
            String str_txt = "";
            String str_link_title = "";
            String str_link_url = "";
            String str_link_source = "";
            if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {

                //输入框保存内容
                str_txt = etInput_text.getText().toString().trim();
                str_link_title = etInput_link_title.getText().toString().trim();
                str_link_source = etInput_link_source.getText().toString().trim();
                str_link_url = etInput_link_address.getText().toString().trim();

                // Empty fields are skipped so they cannot erase values already on the bean.
                if (currentParagraphBean != null) {
                    if (!StringUtil.isEmpty(str_txt)) {
                        currentParagraphBean.setText(str_txt);
                    }
                    if (!StringUtil.isEmpty(str_link_title)) {
                        currentParagraphBean.setLink_title(str_link_title);
                    }
                    if (!StringUtil.isEmpty(str_link_source)) {
                        currentParagraphBean.setLink_source(str_link_source);
                    }
                    if (!StringUtil.isEmpty(str_link_url)) {
                        currentParagraphBean.setLink_url(str_link_url);
                    }
                }


            }
            // The insert tap has just set current_paragraph to size + 1, so this holds whenever at
            // least one paragraph exists.
            if (current_paragraph >= 2) {
                if (list_paragraph != null && list_paragraph.size() > 0) {
                    clickSave();
                }
            }
            //创建段落
            createParagraph(info.getResource_package_id(), resourceType);


            // Clears the shared photo selection so the next picker starts empty.
            PhotoSelector.getInstance().clearImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void initViewParagraphData() {
        // Redraws the form for resourceType: every type block is hidden and inputs, media lists
        // and spinner lists reset, then the branch for the type shows its block and refills it
        // from the paragraph beans and the type's entry in info's display_type_map.
        textview_3.setText(getString(R.string.str_space_832));
        layout_content.setVisibility(View.VISIBLE);
        layout_file_1.setVisibility(View.GONE);
        layout_video_1.setVisibility(View.GONE);
        layout_photo_1.setVisibility(View.GONE);
        layout_link2_1.setVisibility(View.GONE);
        layout_link1_1.setVisibility(View.GONE);
        layout_text.setVisibility(View.GONE);
        tv_more.setVisibility(View.GONE);
        layout_type.setVisibility(View.GONE);
        layout_text_1.setVisibility(View.VISIBLE);
        layout_display_1.setVisibility(View.GONE);
        layout_mini_program_1.setVisibility(View.GONE);
        layout_package_type.setVisibility(View.GONE);
        // The paragraph label shows current_paragraph through the str_space_794 format.
        String tip = String.format(getString(R.string.str_space_794), "" + current_paragraph);
        tv_paragraph.setText(tip);
        tv_num.setText("");
        tv_num.setVisibility(View.GONE);
        tvInputNum.setText("");
        tvInputNum.setVisibility(View.GONE);
        ResourcesDisplayType2Bean displayType2Bean = null;
        select_internal_resource = null;
        if (list_paragraph != null && list_paragraph.size() > 0) {
            int count = list_paragraph.size();
        }

        etInput_text.setText("");
        etInput_link_title.setText("");
        etInput_link_address.setText("");
        etInput_link_source.setText("");
        // Non-empty lists get new empty objects instead of clear(), because the screen lists can
        // be the very lists stored on a paragraph bean, and clearing would erase that bean's
        // media.
        if (datas_photo != null && datas_photo.size() > 0) {
            datas_photo = new ArrayList<>();
            mediaDataAdapter_photo.setDatas(datas_photo);
            mediaDataAdapter_photo.notifyDataSetChanged();
        }
        if (datas_video != null && datas_video.size() > 0) {
            datas_video = new ArrayList<>();
            mediaDataAdapter_video.setDatas(datas_video);
            mediaDataAdapter_video.notifyDataSetChanged();
        }
        if (datas_file != null && datas_file.size() > 0) {
            datas_file = new ArrayList<>();
            mediaDataAdapter_file.setDatas(datas_file);
            mediaDataAdapter_file.notifyDataSetChanged();
        }
        // Spinner lists are emptied the same way and the selected target dropped, so a target from
        // another paragraph is not kept.
        if (list_interlink != null && list_interlink.size() > 0) {
            list_interlink = new ArrayList<>();
            spinner_link_p.setItems(list_interlink);
            select_internal_resource = null;
        }
        if (list_interlink_resource != null && list_interlink_resource.size() > 0) {
            list_interlink_resource = new ArrayList<>();
            spinner_link_p_3.setItems(list_interlink_resource);
            select_internal_resource = null;
        }


        if (list_interlink_resource_folder != null && list_interlink_resource_folder.size() > 0) {
            list_interlink_resource_folder = new ArrayList<>();
            spinner_link_p_2.setItems(list_interlink_resource_folder);
            select_internal_resource_folder = null;
            select_internal_resource = null;
        }
        // Resets the count label and shows the general view block, which the text branch hides
        // again.
        tvInputNum_3_1.setText("");
        findViewById(R.id.layout_view_1).setVisibility(View.VISIBLE);
        // Display options for this type come from info's display_type_map keyed by resourceType;
        // without them the boxes keep their layout labels.
        if (info!=null&&info.getDisplay_type_map() != null && info.getDisplay_type_map().size()>0&&  !StringUtil.isEmpty(resourceType)) {
            displayType2Bean=info.getDisplay_type_map().get(resourceType);
        }
        switch (resourceType) {
            case "text":
                findViewById(R.id.layout_view_1).setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_787));
                textview3_3.setText(getString(R.string.str_space_939));
                tv_num.setVisibility(View.VISIBLE);
                tvInputNum.setVisibility(View.VISIBLE);
                layout_text.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                layout_display_1.setVisibility(View.VISIBLE);
                // Restores the text display mode to its pair of boxes; values other than 0 and 1
                // leave both boxes as they were.
                switch (text_display_mode){
                    case 0:
                        radioButton4_1.setChecked(true);
                        radioButton4_2.setChecked(false);
                        break;
                    case 1:
                        radioButton4_1.setChecked(false);
                        radioButton4_2.setChecked(true);
                        break;
                }
                // Text comes from currentParagraphBean, so navigation shows each paragraph's own
                // stored text.
                if(currentParagraphBean!=null&&!StringUtil.isEmpty(currentParagraphBean.getText())){
                    etInput_text.setText(currentParagraphBean.getText());
                }else{
                    etInput_text.setText("");
                }
                // At least two options are needed to label the first two boxes; a box is checked
                // when its value equals the intent paragraph's display_type.
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 1) {
                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    if (    displayTypeBean_2 != null && !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                        radioButton2_1.setText(displayTypeBean_1.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                            radioButton2_1.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue()) {
                            radioButton2_2.setChecked(true);
                        }
                    }
                }
                break;
            case "photo":
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_788));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_photo_1.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.VISIBLE);
                tvInputNum.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);


                // The grid is given the bean's own list, so later appends to datas_photo also
                // change the bean's photos.
                if(currentParagraphBean!=null&&currentParagraphBean.getDatas_photo()!=null&&currentParagraphBean.getDatas_photo().size()>0){
                    datas_photo = currentParagraphBean.getDatas_photo();
                    mediaDataAdapter_photo.setDatas(datas_photo);
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    gvImages_photo_1.setVisibility(View.VISIBLE);
                    String tip_1 = String.format(getString(R.string.str_space_834), "" + datas_photo.size());
                    tvInputNum_3_1.setText(tip_1);
                }else{
                    gvImages_photo_1.setVisibility(View.GONE);
                    tvInputNum_3_1.setText("");
                }
                // Total size comes from the bean's fsize, which the init…ViewData routines keep up
                // to date.
                if (currentParagraphBean != null && currentParagraphBean.getFsize()>0) {
                    String size = SpaceUtils.getExpireStr(currentParagraphBean.getFsize());
                    tv_num.setText(size);
                    tvInputNum.setText(size);
                }else{
                    tv_num.setText("");
                    tvInputNum.setText("");
                }


                // Photos label the first two boxes like text and add a third when a third option
                // exists.
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 1) {
                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    if (    displayTypeBean_2 != null && !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                        radioButton2_1.setText(displayTypeBean_1.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                            radioButton2_1.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue()) {
                            radioButton2_2.setChecked(true);
                        }
                    }
                    // A third option labels radioButton2_3 and shows layout_group2, which holds
                    // it.
                    if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 2) {
                        ResourcesDisplayTypeBean displayTypeBean_3 = displayType2Bean.getList().get(2);
                        if (displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_3.getName())) {
                            radioButton2_3.setText(displayTypeBean_3.getName());
                            layout_group2.setVisibility(View.VISIBLE);

                            if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_3.getValue()) {
                                radioButton2_3.setChecked(true);
                            }
                        }
                    }
                }
                break;
            case "video":
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_789));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_video_1.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.VISIBLE);
                tvInputNum.setVisibility(View.VISIBLE);
                // Videos reuse the bean's list object in the same way as photos.
                if(currentParagraphBean!=null&&currentParagraphBean.getDatas_video()!=null&&currentParagraphBean.getDatas_video().size()>0){
                    datas_video = currentParagraphBean.getDatas_video();
                    mediaDataAdapter_video.setDatas(datas_video);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    gvImages_video_1.setVisibility(View.VISIBLE);
                    String tip_1 = String.format(getString(R.string.str_space_835), "" + datas_video.size());
                    tvInputNum_3_1.setText(tip_1);
                }else{
                    gvImages_video_1.setVisibility(View.GONE);
                    tvInputNum_3_1.setText("");

                }
                if (currentParagraphBean != null && currentParagraphBean.getFsize()>0) {

                    String size = SpaceUtils.getExpireStr(currentParagraphBean.getFsize());
                    tv_num.setText(size);
                    tvInputNum.setText(size);
                }else{
                    tv_num.setText("");
                    tvInputNum.setText("");
                }
                // The video layout group needs at least five options; it replaces layout_group1
                // and labels five boxes.
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 4) {
                    layout_group_video.setVisibility(View.VISIBLE);
                    layout_group1.setVisibility(View.GONE);


                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    ResourcesDisplayTypeBean  displayTypeBean_3=displayType2Bean.getList().get(2);
                    ResourcesDisplayTypeBean  displayTypeBean_4=displayType2Bean.getList().get(3);
                    ResourcesDisplayTypeBean  displayTypeBean_5=displayType2Bean.getList().get(4);

                    // The saved column count checks its button, and any value outside 1 to 4
                    // checks the 2-column button, the field's default.
                    switch (currentParagraphBean.getVideo_filename_grid_columns()){

                        case 1:
                            radioButton2_video_5_1.setChecked(true);
                            break;
                        case 2:
                            radioButton2_video_5_2.setChecked(true);
                            break;
                        case 3:
                            radioButton2_video_5_3.setChecked(true);
                            break;
                        case 4:
                            radioButton2_video_5_4.setChecked(true);
                            break;
                        default:
                            radioButton2_video_5_2.setChecked(true);
                            break;
                    }
                    // Each video box gets its option's name and is checked when the saved
                    // display_type matches that option's value.
                    if (    displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                        radioButton2_video_1.setText(displayTypeBean_1.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                            radioButton2_video_1.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_2 != null && !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_video_2.setText(displayTypeBean_2.getName());

                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue()) {
                            radioButton2_video_2.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_3 != null && !StringUtil.isEmpty(displayTypeBean_3.getName())) {

                        radioButton2_video_3.setText(displayTypeBean_3.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_3.getValue()) {
                            radioButton2_video_3.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_4 != null && !StringUtil.isEmpty(displayTypeBean_4.getName())) {
                        radioButton2_video_4.setText(displayTypeBean_4.getName());
                        // Boxes 4 and 5 also show their option's description in brackets in the
                        // text view beside them.
                        tv_video_4.setText("（"+displayTypeBean_4.getDescription()+")");
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_4.getValue()) {
                            radioButton2_video_4.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_5 != null && !StringUtil.isEmpty(displayTypeBean_5.getName())) {
                        radioButton2_video_5.setText(displayTypeBean_5.getName());
                        tv_video_5.setText("（"+displayTypeBean_5.getDescription()+")");
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_5.getValue()) {
                            radioButton2_video_5.setChecked(true);
                        }
                    }

                }
                break;
            case "file":
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_790));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_file_1.setVisibility(View.VISIBLE);
                layout_file_scroll_box_type_1.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.VISIBLE);
                tvInputNum.setVisibility(View.VISIBLE);
                // File labels are restyled first, then the saved file_scroll_box_type checks one
                // box; values other than 1 and 2 leave both as they were.
                initRadioButtonfileScrollBox();
                switch (file_scroll_box_type){
                    case 1:
                        radioButton4_1_1.setChecked(true);
                        radioButton4_2_1.setChecked(false);
                        break;
                    case 2:
                        radioButton4_1_1.setChecked(false);
                        radioButton4_2_1.setChecked(true);
                        break;
                }
                // Files reuse the bean's list object and show layout_file2_1 with the grid when
                // the list is non-empty.
                if(currentParagraphBean!=null&&currentParagraphBean.getDatas_file()!=null&&currentParagraphBean.getDatas_file().size()>0){
                    datas_file = currentParagraphBean.getDatas_file();
                    mediaDataAdapter_file.setDatas(datas_file);
                    mediaDataAdapter_file.notifyDataSetChanged();
                    gvImages_file_1.setVisibility(View.VISIBLE);
                    layout_file2_1.setVisibility(View.VISIBLE);
                    String tip_1 = String.format(getString(R.string.str_space_836), "" + datas_file.size());
                    tvInputNum_3_1.setText(tip_1);
                }else{
                    gvImages_file_1.setVisibility(View.GONE);
                    layout_file2_1.setVisibility(View.GONE);
                    tvInputNum_3_1.setText("");

                }
                if (currentParagraphBean != null && currentParagraphBean.getFsize()>0) {
                    String size = SpaceUtils.getExpireStr(currentParagraphBean.getFsize());
                    tv_num.setText(size);
                    tvInputNum.setText(size);
                }else{
                    tv_num.setText("");
                    tvInputNum.setText("");
                }

                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 1) {
                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    // Files label radioButton2_2, then initListRadioView hides it and shows the
                    // styled radioButton2_2_2 with name and description; a saved second option
                    // checks both boxes.
                    if (      displayTypeBean_2 != null && !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (    displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                            radioButton2_1.setText(displayTypeBean_1.getName());
                            if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                                radioButton2_1.setChecked(true);
                            }
                        }
                        initListRadioView( displayTypeBean_1,  displayTypeBean_2);

                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue()) {
                            radioButton2_2.setChecked(true);

                            radioButton2_2_2.setChecked(true);

                        }



                    }
                }
                break;
            case "internal_link":
                // Shows the package-type block with the saved title and cover, then, with at least
                // two options, restores the saved link category and loads its choices with isInit
                // true so the saved title is kept.
                textview_3.setText(getString(R.string.str_space_842));
                tv_more.setVisibility(View.VISIBLE);
                layout_type.setVisibility(View.GONE);
                tv_type.setText(getString(R.string.str_space_792));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_link2_1.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                tvInputNum.setVisibility(View.INVISIBLE);
                layout_package_type.setVisibility(View.VISIBLE);
                // The saved internal link title and cover come from resourcesParagraphBean, the
                // paragraph from the intent.
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_title())){
                    etInput0121.setText( resourcesParagraphBean.getInternal_link_title());
                }
                // A saved remote cover counts as not local and hides the cover hint.
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_thumb_url())){
                    isLocalPhoto=false;
                    ivImg2_inter_link.setVisibility(View.VISIBLE);
                    ivDel_inter_link.setVisibility(View.VISIBLE);
                    ivImg_inter_link.setVisibility(View.GONE);
                    tv_inter_link_thumb_tip.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( resourcesParagraphBean.getInternal_link_thumb_url(), ivImg2_inter_link);
                }




                if (displayType2Bean != null&&displayType2Bean.getList()!=null&&  displayType2Bean.getList().size() > 1) {

                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);

                    if (  displayTypeBean_1 != null &&   !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                        radioButton2_1.setText(displayTypeBean_1.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                            radioButton2_1.setChecked(true);
                        }
                    }
                    if (    displayTypeBean_2 != null &&   !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue())  {
                            radioButton2_2.setChecked(true);
                        }
                    }


                    if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 2) {
                         ResourcesDisplayTypeBean displayTypeBean_3 = displayType2Bean.getList().get(2);
                        if (displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_3.getName())) {
                            radioButton2_4.setText(displayTypeBean_3.getName());
                            radioButton2_4.setVisibility(View.VISIBLE);
                            layout_group2.setVisibility(View.GONE);
                            if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_3.getValue()) {
                                radioButton2_4.setChecked(true);
                            }
                        }
                    }
                    // Each category checks its own box and shows its spinner: resource_package
                    // uses the folder spinner, the other three the flat spinner.
                    if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_type())){
                        switch (resourcesParagraphBean.getInternal_link_type()){
                            case "transfer_package":
                                radioButton2_5.setChecked(false);
                                radioButton2_6.setChecked(false);
                                radioButton2_7.setChecked(true);
                                radioButton2_8.setChecked(false);
                                 layout_spinner_link_p.setVisibility(View.VISIBLE);

                                 layout_spinner_link_p_2.setVisibility(View.GONE);
                                 layout_spinner_link_p_3.setVisibility(View.GONE);
                                getInterlLinkData(true);
                                break;
                            case "resource_package":

                                 radioButton2_5.setChecked(true);
                                radioButton2_6.setChecked(false);
                                radioButton2_7.setChecked(false);
                                radioButton2_8.setChecked(false);
                                layout_spinner_link_p.setVisibility(View.GONE);

                                layout_spinner_link_p_2.setVisibility(View.VISIBLE);
                                layout_spinner_link_p_3.setVisibility(View.GONE);
                                getInterlLinkFolderData(true);

                                break;
                            case "community_package":

                                 radioButton2_5.setChecked(false);
                                radioButton2_6.setChecked(true);
                                radioButton2_7.setChecked(false);
                                radioButton2_8.setChecked(false);

                                layout_spinner_link_p.setVisibility(View.VISIBLE);

                                layout_spinner_link_p_2.setVisibility(View.GONE);
                                layout_spinner_link_p_3.setVisibility(View.GONE);
                                getInterlLinkData(true);

                                break;
                            case "collect_package":
                                     radioButton2_5.setChecked(false);
                                radioButton2_6.setChecked(false);
                                radioButton2_7.setChecked(false);
                                radioButton2_8.setChecked(true);

                                layout_spinner_link_p.setVisibility(View.VISIBLE);

                                layout_spinner_link_p_2.setVisibility(View.GONE);
                                layout_spinner_link_p_3.setVisibility(View.GONE);
                                getInterlLinkData(true);
                                break;
                        }
                    }else{
                        // Without a saved category the resource-package folder spinner is shown
                        // and loaded.
                        layout_spinner_link_p.setVisibility(View.GONE);

                        layout_spinner_link_p_2.setVisibility(View.VISIBLE);
                        layout_spinner_link_p_3.setVisibility(View.GONE);
                        getInterlLinkFolderData(true);

                    }



                }


                break;
            case "link":
                // Links hide the general content block and fill title, address and source from
                // currentParagraphBean, using empty text where a value is missing.
                layout_content.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_791));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_link1_1.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                tvInputNum.setVisibility(View.INVISIBLE);
                if (currentParagraphBean != null) {
                    if(!StringUtil.isEmpty(currentParagraphBean.getLink_title())){
                        etInput_link_title.setText(currentParagraphBean.getLink_title());
                    }else{
                        etInput_link_title.setText("");
                    }
                    if(!StringUtil.isEmpty(currentParagraphBean.getLink_url())){
                        etInput_link_address.setText(currentParagraphBean.getLink_url());
                    }else {
                        etInput_link_address.setText("");
                    }
                    if(!StringUtil.isEmpty(currentParagraphBean.getLink_source())){
                        etInput_link_source.setText(currentParagraphBean.getLink_source());
                    }else {
                        etInput_link_source.setText("");
                    }

                }else{
                    etInput_link_title.setText("");
                    etInput_link_address.setText("");
                    etInput_link_source.setText("");
                }
                // A saved cover is also copied into link_thumb_url, so a save without a new image
                // keeps sending it.
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getLink_thumb_url())){
                    isLocalPhoto=false;
                    ivImg2_link.setVisibility(View.VISIBLE);
                    ivDel_link.setVisibility(View.VISIBLE);
                    ivImg_link.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( resourcesParagraphBean.getLink_thumb_url(), ivImg2_link);
                    link_thumb_url=resourcesParagraphBean.getLink_thumb_url();
                }
                // Links label up to three options; the third goes on radioButton2_4, which is made
                // visible while layout_group2 is hidden.
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 1) {
                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    if ( displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                        radioButton2_1.setText(displayTypeBean_1.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                            radioButton2_1.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_2 != null && !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue()) {
                            radioButton2_2.setChecked(true);
                        }
                    }
                    if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 2) {
                        ResourcesDisplayTypeBean  displayTypeBean_3=displayType2Bean.getList().get(2);
                        if (displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_3.getName())) {
                            radioButton2_4.setText(displayTypeBean_3.getName());
                            radioButton2_4.setVisibility(View.VISIBLE);
                            layout_group2.setVisibility(View.GONE);
                            if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_3.getValue()) {
                                radioButton2_4.setChecked(true);
                            }
                        }
                    }
                }
                break;
            case "mini_program":
                // Mini program fields are filled from resourcesParagraphBean, each set empty when
                // missing.
                layout_mini_program_1.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_958));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_link1_1.setVisibility(View.GONE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                tvInputNum.setVisibility(View.INVISIBLE);
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getMini_program_name())){
                    etInput011.setText( resourcesParagraphBean.getMini_program_name());
                }else{
                    etInput011.setText("");
                }
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getMini_program_appid())){
                    etInput012.setText( resourcesParagraphBean.getMini_program_appid());
                }else{
                    etInput012.setText("");
                }
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getMini_program_path())){
                    etInput013.setText( resourcesParagraphBean.getMini_program_path());
                }else{
                    etInput013.setText("");
                }
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getMini_program_title())){
                    etInput014.setText( resourcesParagraphBean.getMini_program_title());
                }else{
                    etInput014.setText("");
                }
                // A saved cover is kept in mini_program_thumb_url so a save without a new image
                // sends it again.
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getMini_program_thumb_url())){
                    isLocalPhoto=false;
                    ivImg2_mini_program.setVisibility(View.VISIBLE);
                    ivDel_mini_program.setVisibility(View.VISIBLE);
                    ivImg_mini_program.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( resourcesParagraphBean.getMini_program_thumb_url(), ivImg2_mini_program);
                    mini_program_thumb_url=resourcesParagraphBean.getMini_program_thumb_url();
                }
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 1) {
                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    if (  displayTypeBean_1 != null &&   !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                        radioButton2_1.setText(displayTypeBean_1.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                            radioButton2_1.setChecked(true);
                        }
                    }
                    if (      displayTypeBean_2 != null &&   !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue())  {
                            radioButton2_2.setChecked(true);
                        }
                    }
                    if (displayType2Bean != null&&displayType2Bean.getList()!=null&&displayType2Bean.getList().size() > 2) {
                        ResourcesDisplayTypeBean  displayTypeBean_3=displayType2Bean.getList().get(2);
                        if (displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_3.getName())) {
                            radioButton2_4.setText(displayTypeBean_3.getName());
                            radioButton2_4.setVisibility(View.VISIBLE);
                            layout_group2.setVisibility(View.GONE);
                            if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_3.getValue()) {
                                radioButton2_4.setChecked(true);
                            }
                        }
                    }

                }
                break;
        }
    }

    //发起创建一个特定的资源段落请求
    private void createParagraph(String resources_id, String type) {
        // Creates a paragraph of this type in the package; on status 0 the reply is appended to
        // list_paragraph, becomes current and is drawn, matching the position the insert tap set.
        // Other replies show the server message or a fixed fallback.
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("resource_package_id", resources_id);
        requestParams.put("type", type);

        SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/create", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                if (response != null && response.getStatus() == 0 && response.data != null) {
                    list_paragraph.add(response.data);
                    currentParagraphBean = response.data;
                    initViewParagraphData();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "创建段落失败");
                    }
                }

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();

            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }
        });
    }

    /*发起编辑资源包段落请求*/
    private void modifyParagraph2(String paragraph_id, String text, int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            // Saves a photo, video or file paragraph: the name and layout settings are sent, and
            // the media themselves are not part of this request.
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("name", text);
            // The layout, file scroll type and video column count are all read from fields, so the
            // boxes must have set them before the save.
            requestParams.put("display_type", display_type);//layout
            requestParams.put("file_scroll_box_type", file_scroll_box_type);//file单滚动或双滚动
            requestParams.put("video_filename_grid_columns", video_filename_grid_columns);//video列数

            // The save button stays disabled until a reply or a network failure; success notifies
            // ResourcesUserSubject with the intent paragraph and closes the screen.
            tvUpload2.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tvUpload2.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvUpload2.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvUpload2.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*发起编辑资源包文本段落请求*/
    private void modifyParagraphText(String paragraph_id, String name, String text, int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            // Text save: sends the text, the name, the layout and text_display_mode, then handles
            // the reply like the other paragraph saves.
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("text", text);
            requestParams.put("name", name);
            requestParams.put("display_type", display_type);//layout
            // Mode from the text display pair, 0 or 1.
            requestParams.put("text_display_mode", text_display_mode);//文本展示文字only this text

            tvUpload2.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tvUpload2.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存文字段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存文字段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvUpload2.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvUpload2.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*发起编辑资源包请求*/
    private void modifyResourcePackage(String folder_id, String resource_package_id, String name) {
        // Renames the package within its folder; without folderBean or info no request is sent.
        if (folderBean == null || (info == null)) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("folder_id", folder_id);
        requestParams.put("resource_package_id", resource_package_id);
        requestParams.put("name", name);
        // thumb_url is sent empty only when there is no local cover path and no remote URL, so
        // deleting the cover clears it; otherwise the field is left out.
        if (StringUtil.isEmpty(path_thumb) && StringUtil.isEmpty(media_url_thumb)) {
            requestParams.put("thumb_url", "");
        }


        SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackage/modify", requestParams, new SpaceHttpHandler<ResourcesResultBean>(this, false) {

            @Override
            public void onGetDataSuccess(ResourcesResultBean response) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                if (response != null && response.getStatus() == 0) {
                    // The message depends on whether the package already had a name, separating an
                    // edit from a new package.
                    if (info != null && !StringUtil.isEmpty(info.getName())) {
                        SpaceUtils.showToast(getApplicationContext(), "编辑资源包成功");
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), "新建资源包成功");
                    }
                    // Tells ResourcesUserSubject that a package was saved, then closes the screen.
                    ResourcesUserSubject.getInstance().createResourceSuccess();
                    finish();
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                    } else {
                        if (info != null && !StringUtil.isEmpty(info.getName())) {
                            SpaceUtils.showToast(getApplicationContext(), "编辑资源包失败");
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "新建资源包失败");
                        }
                    }
                }

            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });

    }


    private void modifyParagraphMiniProgram(String paragraph_id, String name, String mini_program_appid, String mini_program_path, String mini_program_name, String mini_program_title, String mini_program_thumb_url, int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            // Mini program save: sends the identifying fields, cover URL, layout and
            // text_display_mode, and disables the save button until a reply.
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("name", name);
            requestParams.put("mini_program_appid", mini_program_appid);
            requestParams.put("mini_program_path", mini_program_path);
            requestParams.put("mini_program_name", mini_program_name);
            requestParams.put("mini_program_title", mini_program_title);
            requestParams.put("mini_program_thumb_url", mini_program_thumb_url);
            requestParams.put("display_type", display_type);
            requestParams.put("text_display_mode", text_display_mode);//文本展示文字only this text
            tvUpload2.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tvUpload2.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存小程序段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存小程序段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvUpload2.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tvUpload2.setEnabled(true);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击保存
    private void clickSave() {
        try {
            // Validates and saves the current paragraph by type; a missing required field shows a
            // dialog and stops. Types with a new cover upload it first and send from the upload
            // callback, and all saves target resourcesParagraphBean, the intent paragraph.
            String name;
            name = etInput01.getText().toString().trim();
            switch (resourceType) {
                case "text": {
                    String text = etInput_text.getText().toString().trim();
                    if (StringUtil.isEmpty(text)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入文字内容");
                        return;
                    }
                    // The text is stored on the bean and the bean's copy is what gets sent.
                    if (resourcesParagraphBean != null) {
                        resourcesParagraphBean.setText(text);
                        modifyParagraphText(resourcesParagraphBean.getParagraph_id(), name, resourcesParagraphBean.getText(), current_paragraph, resourcesParagraphBean);
                    }
                    break;
                }
                case "link": {
                    String title = etInput_link_title.getText().toString().trim();
                    String url = etInput_link_address.getText().toString().trim();
                    String source = etInput_link_source.getText().toString().trim();
                    if (StringUtil.isEmpty(title)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入标题");
                        return;
                    }
                    if (StringUtil.isEmpty(url)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入链接地址");
                        return;
                    }
                    if (StringUtil.isEmpty(source)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入链接来源");
                        return;
                    }
                    if (resourcesParagraphBean != null) {
                        // A stored cover path means a new cover to upload; without one the modify
                        // request goes out with the current link_thumb_url.
                        if (datas2_thumb != null && datas2_thumb.size() > 0) {
                            uploadPhotoLink(title, source, url, name);
                        } else {
                            modifyParagraphlink(resourcesParagraphBean.getParagraph_id(), title, source, url, name, current_paragraph, resourcesParagraphBean);
                        }
                    }
                    break;
                }
                case "internal_link": {
                    // A target must be chosen; the title is read from its field right before
                    // sending.
                    if (select_internal_resource == null) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请选择包裹");
                        return;
                    }
                    internal_link_title = etInput0121.getText().toString().trim();
                    if (datas2_thumb != null && datas2_thumb.size() > 0) {
                        uploadPhotoInterLink(name);
                    } else {
                        if (resourcesParagraphBean != null && select_internal_resource != null) {
                            modifyParagraphInternallink(resourcesParagraphBean.getParagraph_id(), select_internal_resource.getInternal_link_type(), select_internal_resource.getInternal_link_source_id(), name, internal_link_title, internal_link_thumb_url, current_paragraph, resourcesParagraphBean);
                        }
                    }
                    break;
                }
                case "photo":
                case "video":
                case "file": {
                    // Photo, video and file paragraphs send settings only, since their media are
                    // saved by their own requests.
                    if (resourcesParagraphBean != null) {
                        modifyParagraph2(resourcesParagraphBean.getParagraph_id(), name, current_paragraph, resourcesParagraphBean);
                    }
                    break;
                }
                case "mini_program": {
                    // All four mini program fields are read first and must be non-empty before any
                    // request is made.
                    mini_program_name = etInput011.getText().toString().trim();
                    mini_program_appid = etInput012.getText().toString().trim();
                    mini_program_path = etInput013.getText().toString().trim();
                    mini_program_title = etInput014.getText().toString().trim();
                    if (StringUtil.isEmpty(mini_program_name)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序名称");
                        return;
                    }

                    if (StringUtil.isEmpty(mini_program_appid)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序代码");
                        return;
                    }

                    if (StringUtil.isEmpty(mini_program_path)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序路径");
                        return;
                    }

                    if (StringUtil.isEmpty(mini_program_title)) {
                        DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "请输入小程序标题");
                        return;
                    }
                    // A stored cover is uploaded first, and the modify request is sent from the
                    // upload's success callback.
                    if (datas2_thumb != null && datas2_thumb.size() > 0) {
                        uploadPhotoMiniProgram(name);
                    } else {
                        if (resourcesParagraphBean != null) {
                            modifyParagraphMiniProgram(resourcesParagraphBean.getParagraph_id(), name, mini_program_appid, mini_program_path, mini_program_name, mini_program_title, mini_program_thumb_url, current_paragraph, resourcesParagraphBean);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void modifyParagraphlink(final String paragraph_id, final String title, final String source, final String url, final String name, final int paragraph_index, final ResourcesParagraphBean resourcesParagraphBean) {
        try {
            // Sends title, source, url, name, the current link_thumb_url and display_type.
            RequestParams requestParams = new RequestParams();
            requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            requestParams.put("paragraph_id", paragraph_id);
            requestParams.put("link_title", title);
            requestParams.put("link_source", source);
            requestParams.put("link_url", url);
            requestParams.put("name", name);
            requestParams.put("link_thumb_url", link_thumb_url);
            requestParams.put("display_type", display_type);
            // The bean gets the edited values before the request, so it holds them even if the
            // request fails.
            if (resourcesParagraphBean != null) {
                resourcesParagraphBean.setLink_title(title);
                resourcesParagraphBean.setLink_url(url);
                resourcesParagraphBean.setLink_source(source);
            }
            // tv_text_edit is the button disabled for this request and enabled again on any reply
            // or network failure.
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.space.example/Api24/ResourcePackageParagraph/modify", requestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tv_text_edit.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存外链段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(PublishResourcesParagraphActivity.this.resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存外链段落失败");
                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tv_text_edit.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tv_text_edit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void modifyParagraphInternallink(String paragraph_id, String internal_link_type, String internal_link_source_id, final String internal_link_name, String internal_link_title, String internal_link_thumb_url, int display_type, final ResourcesParagraphBean bean) {
        try {

            // Internal link save: type and source id of the target, name, title, cover URL and
            // layout.
            RequestParams mRequestParams = new RequestParams();
            mRequestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            mRequestParams.put("paragraph_id", paragraph_id);
            mRequestParams.put("internal_link_type", internal_link_type);
            mRequestParams.put("internal_link_source_id", internal_link_source_id);
            mRequestParams.put("name", internal_link_name);
            // The layout comes from the display_type field, this.display_type, and not from the
            // int parameter with the same name.
            mRequestParams.put("display_type", this.display_type);
            mRequestParams.put("internal_link_title", internal_link_title);
            mRequestParams.put("internal_link_thumb_url", internal_link_thumb_url);

            // The bean gets the target type and source id before the request is sent.
            if (bean != null) {
                bean.setInternal_link_type(internal_link_type);
                bean.setInternal_link_source_id(internal_link_source_id);
            }
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(PublishResourcesParagraphActivity.this, "https://api.example/Api24/ResourcePackageParagraph/modify", mRequestParams, new SpaceHttpHandler<ResourcesParagraphResultBean>(PublishResourcesParagraphActivity.this, true) {

                @Override
                public void onGetDataSuccess(ResourcesParagraphResultBean response) {
                    tv_text_edit.setEnabled(true);
                    if (response != null && response.getStatus() == 0) {
                        SpaceUtils.showToast(getApplicationContext(), "保存内链段落成功");
                        ResourcesUserSubject.getInstance().modifySuccess(resourcesParagraphBean);
                        finish();
                    } else {
                        if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                            SpaceUtils.showToast(getApplicationContext(), response.getMessage());
                        } else {
                            SpaceUtils.showToast(getApplicationContext(), "保存内链段落失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tv_text_edit.setEnabled(true);

                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tv_text_edit.setEnabled(true);
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void initSourceViewData() {
        // Builds a four-column source chooser from the sources string array.
        String[] arr = getResources().getStringArray(R.array.sources);
        if (arr != null && arr.length > 0) {
            sourceList = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.setName(arr[i]);
                sourceList.add(sourceBean);
            }
            sourceAdapter = new SourceAdapter(PublishResourcesParagraphActivity.this, sourceList, "");
            GridLayoutManager manager = new GridLayoutManager(PublishResourcesParagraphActivity.this.getApplicationContext(), 4);
            // Position 7 spans all four columns; it cannot fit after three cells on the second
            // row, so the eighth entry sits alone on a third row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the item at position 7 spans the whole row
                    switch (position) {
                        case 7:
                            return 4;
                        default:
                            return 1;
                    }
                }
            });
            listview_source.setLayoutManager(manager);
            listview_source.addItemDecoration(new SpaceItemDecoration(20));
            listview_source.setAdapter(sourceAdapter);
        }
    }

    private void initInternalLinkData(boolean is_getImage) {
        try {
            // Rebuilds spinner_link_p from list_interlink behind a prompt row, and when the
            // paragraph already points to a source id, selects the matching target and fills its
            // title and cover.
            List<String> list = new ArrayList<String>();
            list.add("请选择");
            int position = -1;
            if (list_interlink != null && list_interlink.size() > 0) {
                for (int i = 0; i < list_interlink.size(); i++) {
                    ResourcesBean tempResourcesBean = list_interlink.get(i);
                    if (tempResourcesBean != null && !StringUtil.isEmpty(tempResourcesBean.getInternal_link_name())) {
                        list.add(tempResourcesBean.getInternal_link_name());
                        // Targets are matched by internal_link_source_id against the current
                        // paragraph; the last match found wins.
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_source_id())) {

                            if (tempResourcesBean.getInternal_link_source_id().equals(currentParagraphBean.getInternal_link_source_id())) {
                                select_internal_resource = tempResourcesBean;
                                position = i;
                            }
                        }

                    }
                }
                // With is_getImage true and a saved title, the saved title is kept; otherwise the
                // target's name fills the title field.
                if (select_internal_resource != null) {
                    if (resourcesParagraphBean != null) {
                        if (is_getImage && resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_title())) {
                            etInput0121.setText(resourcesParagraphBean.getInternal_link_title());
                        } else {
                            etInput0121.setText(select_internal_resource.getInternal_link_name());
                        }
                    }
                    // The target's cover is loaded only when the paragraph has no cover of its
                    // own; a target without one shows the empty picker.
                    if (resourcesParagraphBean != null && StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_thumb_url())) {
                        if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {
                            String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                            ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    layoutParams.width = 349;
                                    layoutParams.height = 197;
                                    ivImg2_inter_link.setLayoutParams(layoutParams);
                                    ivImg2_inter_link.setVisibility(View.VISIBLE);
                                    tv_inter_link_thumb_tip.setVisibility(View.GONE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            });

                        } else {
                            ivImg2_inter_link.setVisibility(View.GONE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);
                            ivImg_inter_link.setVisibility(View.VISIBLE);

                            ivDel_inter_link.setVisibility(View.GONE);

                        }

                    }
                }
            }

            spinner_link_p.setItems(list);
            // position indexes list_interlink and the spinner index is position + 1 because of the
            // prompt; with three names the spinner list has four rows, so positions 0 to 2 pass
            // the check.
            if (position >= 0 && position <= list.size() - 2) {
                spinner_link_p.setSelectedIndex(position + 1);
            } else {
                spinner_link_p.setSelectedIndex(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void initInternalLinkDataResourceFolder(boolean is_getImage) {
        try {
            // Rebuilds the folder spinner, and a folder whose id equals the paragraph's
            // internal_link_folder_id is selected and its package spinner built at once.
            List<String> list = new ArrayList<String>();
            list.add("请选择资源夹");
            int position = -1;
            if (list_interlink_resource_folder != null && list_interlink_resource_folder.size() > 0) {
                for (int i = 0; i < list_interlink_resource_folder.size(); i++) {
                    Resourcesfolder2Bean tempResourcesBean = list_interlink_resource_folder.get(i);
                    if (tempResourcesBean != null && !StringUtil.isEmpty(tempResourcesBean.getFolder_name())) {
                        list.add(tempResourcesBean.getFolder_name());
                        // Folders are matched by folder_id against the paragraph's
                        // internal_link_folder_id.
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_folder_id())) {

                            if (tempResourcesBean.getFolder_id().equals(currentParagraphBean.getInternal_link_folder_id())) {
                                select_internal_resource_folder = tempResourcesBean;
                                position = i;
                                initInternalLinkDataResource(false);
                            }
                        }

                    }
                }
            }

            spinner_link_p_2.setItems(list);
            // Same prompt offset as the flat spinner: folder index i is spinner row i + 1.
            if (position >= 0 && position <= list.size() - 2) {
                spinner_link_p_2.setSelectedIndex(position + 1);
            } else {
                spinner_link_p_2.setSelectedIndex(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void initInternalLinkDataResource(boolean is_getImage) {
        try {
            // Shows the package spinner and fills it from the selected folder's list, or with only
            // the prompt when no folder is selected.
            layout_spinner_link_p_3.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<String>();
            list.add("请选择资源包");
            int position = -1;
            // The folder's own list object becomes list_interlink_resource.
            if (select_internal_resource_folder != null && select_internal_resource_folder.getList() != null && select_internal_resource_folder.getList().size() > 0) {
                list_interlink_resource = select_internal_resource_folder.getList();
            } else {
                list_interlink_resource = new ArrayList<>();
            }
            if (list_interlink_resource != null && list_interlink_resource.size() > 0) {
                for (int i = 0; i < list_interlink_resource.size(); i++) {
                    ResourcesBean tempResourcesBean = list_interlink_resource.get(i);
                    if (tempResourcesBean != null && !StringUtil.isEmpty(tempResourcesBean.getInternal_link_name())) {
                        list.add(tempResourcesBean.getInternal_link_name());
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_source_id())) {

                            if (tempResourcesBean.getInternal_link_source_id().equals(currentParagraphBean.getInternal_link_source_id())) {
                                select_internal_resource = tempResourcesBean;
                                position = i;
                            }
                        }
                    }
                }
                if (select_internal_resource != null) {
                    if (resourcesParagraphBean != null) {
                        if (is_getImage && resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_title())) {
                            etInput0121.setText(resourcesParagraphBean.getInternal_link_title());
                        } else {
                            etInput0121.setText(select_internal_resource.getInternal_link_name());
                        }
                    }
                    if (resourcesParagraphBean != null && StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_thumb_url())) {
                        if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {
                            String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                            ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    layoutParams.width = 349;
                                    layoutParams.height = 197;
                                    ivImg2_inter_link.setLayoutParams(layoutParams);
                                    ivImg2_inter_link.setVisibility(View.VISIBLE);
                                    tv_inter_link_thumb_tip.setVisibility(View.GONE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            });

                        } else {
                            ivImg2_inter_link.setVisibility(View.GONE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);
                            ivImg_inter_link.setVisibility(View.VISIBLE);

                            ivDel_inter_link.setVisibility(View.GONE);

                        }

                    }
                }
            }

            spinner_link_p_3.setItems(list);
            if (position >= 0 && position <= list.size() - 2) {
                spinner_link_p_3.setSelectedIndex(position + 1);
            } else {
                spinner_link_p_3.setSelectedIndex(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void selectInternalLink(int position) {
        try {
            // Position 0, the prompt, or an empty list clears the target and shows the empty cover
            // picker.
            if (position == 0 || list_interlink == null || list_interlink.size() <= 0) {
                select_internal_resource = null;
                ivImg2_inter_link.setVisibility(View.GONE);
                ivImg_inter_link.setVisibility(View.VISIBLE);
                ivDel_inter_link.setVisibility(View.GONE);

                return;
            }
            // Spinner row n maps to list item n − 1.
            ResourcesBean tempResourcesBean = list_interlink.get(position - 1);
            select_internal_resource = tempResourcesBean;
            if (currentParagraphBean != null && tempResourcesBean != null) {
                etInput0121.setText(tempResourcesBean.getInternal_link_name());

                // The target's name fills the title, its type and source id go to
                // currentParagraphBean, and its cover, if any, becomes internal_link_thumb_url and
                // is shown at 349 × 197.
                currentParagraphBean.setInternal_link_type(select_internal_resource.getInternal_link_type());
                currentParagraphBean.setInternal_link_source_id(select_internal_resource.getInternal_link_source_id());
                if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {

                    ivDel_inter_link.setVisibility(View.VISIBLE);

                    internal_link_thumb_url = select_internal_resource.getInternal_link_thumb_url();
                    String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                    ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = 349;
                            layoutParams.height = 197;
                            ivImg2_inter_link.setLayoutParams(layoutParams);
                            ivImg2_inter_link.setVisibility(View.VISIBLE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }
                    });

                } else {
                    ivImg2_inter_link.setVisibility(View.GONE);
                    tv_inter_link_thumb_tip.setVisibility(View.GONE);
                    ivImg_inter_link.setVisibility(View.VISIBLE);

                    ivDel_inter_link.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void selectInternalLinkFolder(int position) {
        try {
            // The prompt clears both folder and target and rebuilds the package spinner with only
            // its prompt.
            if (position == 0 || list_interlink_resource_folder == null || list_interlink_resource_folder.size() <= 0) {
                select_internal_resource_folder = null;
                select_internal_resource = null;
                initInternalLinkDataResource(false);
                return;
            }
            // A chosen folder rebuilds the package spinner with is_getImage true.
            Resourcesfolder2Bean tempResourcesBean = list_interlink_resource_folder.get(position - 1);
            select_internal_resource_folder = tempResourcesBean;
            if (currentParagraphBean != null && tempResourcesBean != null) {
                initInternalLinkDataResource(true);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void selectInternalLinkResource(int position) {
        try {
            // Same prompt handling as the flat spinner, clearing the target and the shown cover.
            if (position == 0 || list_interlink_resource == null || list_interlink_resource.size() <= 0) {

                select_internal_resource = null;

                ivImg2_inter_link.setVisibility(View.GONE);

                ivImg_inter_link.setVisibility(View.VISIBLE);

                ivDel_inter_link.setVisibility(View.GONE);

                return;
            }
            // Row n maps to package n − 1; the chosen package is handled like a target from the
            // flat spinner.
            ResourcesBean tempResourcesBean = list_interlink_resource.get(position - 1);
            select_internal_resource = tempResourcesBean;
            if (currentParagraphBean != null && tempResourcesBean != null) {
                etInput0121.setText(tempResourcesBean.getInternal_link_name());

                currentParagraphBean.setInternal_link_type(select_internal_resource.getInternal_link_type());
                currentParagraphBean.setInternal_link_source_id(select_internal_resource.getInternal_link_source_id());
                if (!StringUtil.isEmpty(select_internal_resource.getInternal_link_thumb_url())) {
                    ivDel_inter_link.setVisibility(View.VISIBLE);
                    internal_link_thumb_url = select_internal_resource.getInternal_link_thumb_url();
                    String url = ImageUtils.getQiniuImageUrl(select_internal_resource.getInternal_link_thumb_url(), 349, 197);
                    ImageLoader.getInstance().displayImage(url, ivImg2_inter_link, new ImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = 349;
                            layoutParams.height = 197;
                            ivImg2_inter_link.setLayoutParams(layoutParams);
                            ivImg2_inter_link.setVisibility(View.VISIBLE);
                            tv_inter_link_thumb_tip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }
                    });

                } else {
                    ivImg2_inter_link.setVisibility(View.GONE);
                    tv_inter_link_thumb_tip.setVisibility(View.GONE);
                    ivImg_inter_link.setVisibility(View.VISIBLE);
                    ivDel_inter_link.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

	// 获取内链数据--资源包
	private void getInterlLinkData(final boolean isInit) {
		// Loads up to 1000 targets of inter_link_type in a single page with p = 0.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("p", String.valueOf(0));
		params.put("pagesize", String.valueOf(1000));
		params.put("type", inter_link_type);
		SpaceClient.getInstance().post(this,
				"https://api.cloudspace.example/Api24/ResourcePackageParagraph/get_internal_link_source_list", params,
				new SpaceHttpHandler<ResourcesListResult>(this, true) {

					@Override
					public void onGetDataSuccess(ResourcesListResult result) {
						// The old list is cleared before the reply is read and replaced only by a
						// non-empty list, and the spinner is rebuilt even when the result is
						// empty.
						list_interlink.clear();
						if (result != null && result.getStatus() == 0) {
							if (result.list != null && result.list.size() > 0) {
								list_interlink = result.list;
							}
							initInternalLinkData(isInit);
						} else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), result.getMessage());
						} else {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), "获取资源包失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}
				});
	}

	// 获取内链数据--资源包目录
	private void getInterlLinkFolderData(final boolean isInit) {
		// Loads the resource-package folder map for inter_link_type, up to 1000 entries on page 0.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("p", String.valueOf(0));
		params.put("pagesize", String.valueOf(1000));
		params.put("type", inter_link_type);
		SpaceClient.getInstance().post(this,
				"https://api.cloudspace.example/Api24/ResourcePackageParagraph/get_resource_package_internal_link_source_map",
				params,
				new SpaceHttpHandler<ResourcesList2Result>(this, true) {

					@Override
					public void onGetDataSuccess(ResourcesList2Result result) {
						// The folder list is replaced only by a non-empty reply, and the folder
						// spinner is rebuilt in either case.
						list_interlink.clear();
						if (result != null && result.getStatus() == 0) {
							if (result.list != null && result.list.size() > 0) {
								list_interlink_resource_folder = result.list;
							}
							initInternalLinkDataResourceFolder(isInit);
						} else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), result.getMessage());
						} else {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), "获取资源包失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}
				});
	}

	// ------------------删除-----------------------
	/** 删除段落请求 **/
	private void resourceParagraphDeleteRequest(final ResourcesParagraphBean paragraphBean) {
		// Deletes on the server first; the local list and view change only after status 0, through
		// deleteData.
		if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("paragraph_id", paragraphBean.getParagraph_id());
		SpaceClient.getInstance().post(this, "https://api.cloudspace.example/Api24/ResourcePackageParagraph/delete",
				params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						// A success removes the paragraph locally and confirms with a toast; other
						// replies show a message dialog.
						if (bean != null && bean.getStatus() == 0) {
							deleteData(paragraphBean);
							SpaceUtils.showToast(getApplicationContext(), "删除成功");
						} else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), bean.getMessage());
						} else {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), "删除失败");
						}
					}
				});
	}

	/** 删除段落后修改数据 **/
	private void deleteData(ResourcesParagraphBean bean) {
		try {
			// Removes the paragraph and steps current_paragraph back one, never below 1; deleting
			// while on the third of four leaves three paragraphs and shows the second.
			if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
				if (list_paragraph != null && list_paragraph.size() > 0) {
					list_paragraph.remove(bean);

					// An empty list afterwards leaves resourceType empty, so the redraw shows no
					// type block.
					if (current_paragraph > 1) {// 当前位置大于1
						current_paragraph = current_paragraph - 1;
					} else {
						current_paragraph = 1;
					}
					if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph
							.size()) {
						currentParagraphBean = list_paragraph.get(current_paragraph - 1);
						if (currentParagraphBean != null) {
							resourceType = currentParagraphBean.getType();
						} else {
							resourceType = "";
						}
					} else {
						resourceType = "";
					}
					LogUtils.error("api current_paragraph delete:" + current_paragraph);
					initViewParagraphData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------点击-----------------------
	/** 删除 **/
	@Override
	public void clickDelete(ResourcesParagraphBean bean) {
		// Ignores a paragraph without an id and otherwise asks the server to delete it.
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		resourceParagraphDeleteRequest(bean);
	}

	/** 置顶：设置第一个 **/
	@Override
	public void clickTop(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		// Top sends position 0 with type 1.
		resourceParagraphSortRequest(bean, 0, 1);
	}

	/** 置尾：设置最后一个 **/
	@Override
	public void clickEnd(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		if (list_paragraph != null && list_paragraph.size() > 0) {
			// End sends the last index, size − 1, with type 2.
			resourceParagraphSortRequest(bean, list_paragraph.size() - 1, 2);
		}
	}

	/** 前移：position-1:不能越界 **/
	@Override
	public void clickMove1(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		// Up turns the one-based current_paragraph into a zero-based index and subtracts one
		// unless already first; on paragraph 3 it sends 1 and on paragraph 1 it sends 0.
		int position = current_paragraph - 1;
		if (current_paragraph > 1) {
			position = position - 1;
		}
		resourceParagraphSortRequest(bean, position, 3);
	}

	/** 后移：position+1:不能越界 **/
	@Override
	public void clickMove2(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		// Down sends the zero-based index plus one while current_paragraph is within the list; on
		// paragraph 2 of 4 it sends 2.
		int position = current_paragraph - 1;
		if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
			position = position + 1;
		}
		resourceParagraphSortRequest(bean, position, 4);
	}

	/**
	 * 修改数据
	 *
	 * @param bean
	 * @param position
	 *            上下移动:1:置顶position=0;2-:置尾：position=size-1;3-前移：position=position-1;4-后移：position=position+1
	 * @param type
	 *            1-置顶;2-置尾;3-前移;4-后移
	 */
	private void modifyData(ResourcesParagraphBean bean, int position, int type) {
		// Applies a confirmed sort locally: top and end move currentParagraphBean to the front or
		// back, and up and down swap it with its neighbour, with current_paragraph following the
		// paragraph.
		try {
			if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
				return;
			}
			if (list_paragraph != null && list_paragraph.size() > 0) {
				// 上下移动:1:置顶position=0;2-:置尾：position=size-1;3-前移：position=position-1;4-后移：position=position+1
				switch (type) {
					case 1:// 置顶
						if (list_paragraph != null && list_paragraph.size() > 0) {
							list_paragraph.remove(current_paragraph - 1);
							list_paragraph.add(0, currentParagraphBean);
							current_paragraph = 1;
							initViewParagraphData();
						}
						break;
					case 2:// 置尾
						if (list_paragraph != null && list_paragraph.size() > 0) {
							list_paragraph.remove(current_paragraph - 1);
							list_paragraph.add(currentParagraphBean);
							current_paragraph = list_paragraph.size();
							initViewParagraphData();
						}
						break;
					case 3:// 前移
						if (list_paragraph != null && list_paragraph.size() > 0) {
							// Up from paragraph 3 arrives with position 1, swaps indices 2 and 1
							// and shows paragraph 2; down from paragraph 2 arrives with 2, swaps
							// indices 1 and 2 and shows paragraph 3.
							Collections.swap(list_paragraph, position + 1, position);
							current_paragraph = position + 1;
							initViewParagraphData();
						}
						break;
					case 4:// 后移
						if (list_paragraph != null && list_paragraph.size() > 0) {
							Collections.swap(list_paragraph, position - 1, position);
							current_paragraph = position + 1;
							initViewParagraphData();
						}
						break;
				}
				// The bean and type are reloaded from the new position before the final redraw.
				if (list_paragraph != null && list_paragraph.size() > 0) {
					currentParagraphBean = list_paragraph.get(current_paragraph - 1);
					if (currentParagraphBean != null) {
						resourceType =
								currentParagraphBean.getType();
					}
				}
				initViewParagraphData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------底部移动-----------------------
	/**
	 * 段落排序请求
	 *
	 * @param type
	 *            1-置顶2-置尾3-前移4-后移
	 * @param position
	 *            上下移动:1:置顶position=0;2-:置尾：position=size-1;3-前移：position=position-1;4-后移：position=position+1
	 */
	private void resourceParagraphSortRequest(final ResourcesParagraphBean paragraphBean, final int position,
			final int type) {
		if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
			return;
		}
		// Sends the package id, the paragraph id and the zero-based target position; the local
		// list changes only after status 0.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("resource_package_id", paragraphBean.getResource_package_id());
		params.put("paragraph_ids", paragraphBean.getParagraph_id());
		params.put("position", position);
		SpaceClient.getInstance().post(this, "https://api.cloudspace.example/Api24/ResourcePackage/sort", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						// Each type shows its own success toast after the local reorder; failures
						// show the server message or a type-specific toast.
						if (bean != null && bean.getStatus() == 0) {
							modifyData(paragraphBean, position, type);
							switch (type) {
								case 1:// 置顶
									SpaceUtils.showToast(getApplicationContext(), "置顶成功");
									break;
								case 2:// 置尾
									SpaceUtils.showToast(getApplicationContext(), "置尾成功");
									break;
								case 3:// 前移
									SpaceUtils.showToast(getApplicationContext(), "前移成功");
									break;
								case 4:// 后移
									SpaceUtils.showToast(getApplicationContext(), "后移成功");
									break;
							}

						} else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), bean.getMessage());
						} else {
							switch (type) {
								case 1:// 置顶
									SpaceUtils.showToast(getApplicationContext(), "置顶失败");
									break;
								case 2:// 置尾
									SpaceUtils.showToast(getApplicationContext(), "置尾失败");
									break;
								case 3:// 前移
									SpaceUtils.showToast(getApplicationContext(), "前移失败");
									break;
								case 4:// 后移
									SpaceUtils.showToast(getApplicationContext(), "后移失败");
									break;
							}
						}
					}
				});
	}

	// 获取段落内容
	private void getResourceContentList(final ResourcesParagraphBean paragraphBean) {

		// Loads the paragraph's media and converts them by type, then stores the list on
		// currentParagraphBean and redraws, which copies it into the screen list.
		if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
			return;
		}

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("paragraph_id", paragraphBean.getParagraph_id());
		// Asks for page 0 with up to 1000 items, so one request covers the whole paragraph.
		params.put("p", 0);
		params.put("pagesize", 1000);
		SpaceClient.getInstance().post(getContext(),
				"https://api.cloudspace.example/Api24/ResourcePackageParagraph/get_content_list", params,
				new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(ResourcesParagraphMediaListResultBean bean) {
						try {
							if (bean != null && bean.getStatus() == 0 && bean.list != null && bean.list.size() > 0) {
								if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getType())) {
									String type = paragraphBean.getType();
									switch (type) {
										case "photo":
											// Photos get dataType 1, the thumbnail as path, the
											// photo URL as token and photo_id as item_id for
											// sorting; items without a photo URL are skipped.
											ArrayList<MediaData> datas = new ArrayList<>();
											for (ResourcesParagraphMediaBean subBean : bean.list) {
												if (subBean != null && !StringUtil.isEmpty(subBean.getPhoto_url())) {
													MediaData data = new MediaData();
													data.setDataType("1");
													data.setUploadName(subBean.getFilename());
													data.setOriginalDataPath(subBean.getThumb_url());
													data.setExt(subBean.getExt());
													data.qiniuHashToken = subBean.getPhoto_url();
													data.setFsize(subBean.getFsize());
													data.setItem_id(subBean.getPhoto_id());
													datas.add(data);
												}
											}
											// The converted list goes to currentParagraphBean,
											// which initViewParagraphData then shows.
											if (currentParagraphBean != null) {
												currentParagraphBean.setDatas_photo(datas);
											}
											break;
										case "video":
											ArrayList<MediaData> datas2 = new ArrayList<>();
											for (ResourcesParagraphMediaBean subBean : bean.list) {
												if (subBean != null && !StringUtil.isEmpty(subBean.getVideo_url())) {
													MediaData data = new MediaData();
													data.setDataType("2");
													data.setUploadName(subBean.getFilename());
													data.setExt(subBean.getExt());
													data.setOriginalDataPath(subBean.getThumb_url());
													data.qiniuHashToken = subBean.getVideo_url();
													data.setFsize(subBean.getFsize());
													data.setItem_id(subBean.getVideo_id());
													datas2.add(data);
												}
											}
											if (currentParagraphBean != null) {
												currentParagraphBean.setDatas_video(datas2);
											}
											break;
										case "file":
											ArrayList<MediaData> datas3 = new ArrayList<>();
											for (ResourcesParagraphMediaBean subBean : bean.list) {
												if (subBean != null && !StringUtil.isEmpty(subBean.getFile_url())) {
													MediaData data = new MediaData();
													data.setDataType("3");
													data.setTitle(subBean.getTitle());
													data.setUploadName(subBean.getFilename());
													data.setExt(subBean.getExt());
													data.setOriginalDataPath(subBean.getFile_url());
													data.qiniuHashToken = subBean.getFile_url();
													data.setFsize(subBean.getFsize());
													data.setItem_id(subBean.getFile_id());
													data.setFile_id(subBean.getFile_id());
													datas3.add(data);
												}
											}
											if (currentParagraphBean != null) {
												currentParagraphBean.setDatas_file(datas3);
											}
											break;
									}
									initViewParagraphData();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 获取段落内容----------获取照片列表
	private void getDateListPhoto(NetAlbumInfoNew nain) {
		// Appends up to 100 photos of an album to datas_photo, with the remote URL as both path
		// and token.
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("album_id", nain.getAlbum_id());
		params.add("p", String.valueOf(0));
		params.add("pagesize", String.valueOf(100));
		SpaceClient.getInstance().post(this, "https://api.cloudspace.example/Api/Photo/get_list", params,
				new SpaceHttpHandler<HttpNetPhotoListResult>(this, true) {

					@Override
					public void onGetDataSuccess(HttpNetPhotoListResult result) {
						if (result != null && result.list != null) {
							if (datas_photo == null) {
								datas_photo = new ArrayList<MediaData>();
							}
							for (NetPhoto bean : result.list) {
								MediaData data = new MediaData();
								data.setDataType("1");
								data.setUploadName(bean.getFilename());
								data.setOriginalDataPath(bean.getPhoto_url());
								data.qiniuHashToken = bean.getPhoto_url();
								datas_photo.add(data);
							}
							mediaDataAdapter.setDatas(datas_photo);
							mediaDataAdapter.notifyDataSetChanged();
							gvImages_photo.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}
				});
	}

    /**
     * 调用导入编辑资源Paragraph
     *
     * @param paragraph_id 资源包Paragraph的ID
     * @param parent_ids   资源包Paragraph新增的媒体文件的父资源ID
     */
    private void importParagraph(String paragraph_id, String parent_ids) {
        // Asks the server to copy the items of a cloud album, video folder or file folder into the
        // paragraph; the returned items are converted by the current resourceType and appended to
        // the matching list.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraph_id);
        params.put("parent_ids", parent_ids);
        SpaceClient.getInstance().post(this, "https://i.resources-host.example/Api24/ResourcePackageParagraph/import_cloud_items", params, new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(PublishResourcesParagraphActivity.this, true) {
            @Override
            public void onGetDataSuccess(ResourcesParagraphMediaListResultBean info) {
                if (info != null && info.getStatus() == 0) {
                    if (info.list != null && info.list.size() > 0) {
                        // Conversion follows resourceType rather than the kind of folder imported.
                        switch (resourceType) {
                            case "photo":
                                ArrayList<MediaData> mediaDataList_photo = new ArrayList<MediaData>();
                                for (ResourcesParagraphMediaBean photoItem : info.list) {
                                    if (photoItem != null && !StringUtil.isEmpty(photoItem.getPhoto_url())) {
                                        MediaData mediaItem = new MediaData();
                                        mediaItem.setDataType("1");
                                        mediaItem.setUploadName(photoItem.getFilename());
                                        // The photo preview uses thumb first, then thumb_url, then
                                        // the full photo URL.
                                        if (!StringUtil.isEmpty(photoItem.getThumb())) {
                                            mediaItem.setOriginalDataPath(photoItem.getThumb());
                                        } else if (!StringUtil.isEmpty(photoItem.getThumb_url())) {
                                            mediaItem.setOriginalDataPath(photoItem.getThumb_url());
                                        } else {
                                            mediaItem.setOriginalDataPath(photoItem.getPhoto_url());
                                        }
                                        mediaItem.qiniuHashToken = photoItem.getPhoto_url();
                                        mediaItem.setFsize(photoItem.getFsize());
                                        mediaItem.setItem_id(photoItem.getItem_id());
                                        mediaDataList_photo.add(mediaItem);
                                    }
                                }
                                // Appended to the existing list, which is also stored on
                                // currentParagraphBean before the counts are recalculated.
                                if (datas_photo == null) {
                                    datas_photo = new ArrayList<MediaData>();
                                }
                                datas_photo.addAll(mediaDataList_photo);
                                mediaDataAdapter_photo.setDatas(datas_photo);
                                mediaDataAdapter_photo.notifyDataSetChanged();
                                gvImages_photo_1.setVisibility(View.VISIBLE);
                                // The bean gets the same list object that the screen shows.
                                currentParagraphBean.setDatas_photo(datas_photo);
                                initPhotoViewData();
                                break;
                            case "video":
                                ArrayList<MediaData> mediaDataList_video = new ArrayList<MediaData>();
                                for (ResourcesParagraphMediaBean photoItem : info.list) {
                                    if (photoItem != null && !StringUtil.isEmpty(photoItem.getVideo_url())) {
                                        MediaData mediaItem = new MediaData();
                                        mediaItem.setDataType("2");
                                        mediaItem.setUploadName(photoItem.getFilename());
                                        mediaItem.setOriginalDataPath(photoItem.getThumb_url());
                                        mediaItem.setFsize(photoItem.getFsize());
                                        mediaItem.qiniuHashToken = photoItem.getVideo_url();
                                        mediaItem.setItem_id(photoItem.getItem_id());
                                        mediaDataList_video.add(mediaItem);
                                    }
                                }
                                if (datas_video == null) {
                                    datas_video = new ArrayList<MediaData>();
                                }
                                datas_video.addAll(mediaDataList_video);
                                mediaDataAdapter_video.setDatas(datas_video);
                                mediaDataAdapter_video.notifyDataSetChanged();
                                gvImages_video_1.setVisibility(View.VISIBLE);
                                currentParagraphBean.setDatas_video(datas_video);
                                initVideoViewData();
                                break;
                            case "file":
                                ArrayList<MediaData> mediaDataList_file = new ArrayList<MediaData>();
                                for (ResourcesParagraphMediaBean photoItem : info.list) {
                                    if (photoItem != null && !StringUtil.isEmpty(photoItem.getFile_url())) {
                                        MediaData mediaItem = new MediaData();
                                        mediaItem.setDataType("3");
                                        mediaItem.setUploadName(photoItem.getFilename());
                                        mediaItem.setTitle(photoItem.getTitle());
                                        mediaItem.setOriginalDataPath(photoItem.getFile_url());
                                        mediaItem.setFsize(photoItem.getFsize());
                                        mediaItem.qiniuHashToken = photoItem.getFile_url();
                                        mediaItem.setItem_id(photoItem.getItem_id());
                                        mediaDataList_file.add(mediaItem);
                                    }
                                }
                                if (datas_file == null) {
                                    datas_file = new ArrayList<MediaData>();
                                }
                                datas_file.addAll(mediaDataList_file);
                                mediaDataAdapter_file.setDatas(datas_file);
                                mediaDataAdapter_file.notifyDataSetChanged();
                                gvImages_file_1.setVisibility(View.VISIBLE);
                                layout_file2_1.setVisibility(View.VISIBLE);
                                currentParagraphBean.setDatas_file(datas_file);
                                initFileViewData();
                                break;
                            default:
                                break;
                        }
                    }
                } else if (info != null && !StringUtil.isEmpty(info.getMessage())) {
                    DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, info.getMessage());
                } else {
                    DialogNewActivity.actionStart(PublishResourcesParagraphActivity.this, "导入失败");
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }
        });
    }

    /**
     * 资源包Paragraph排序
     *
     * @param paragraph_id 资源包Paragraph的ID
     * @param item_ids     新的资源包Paragraph媒体文件排序
     * @param position     排序参数
     */
    private void sortParagraphItem(String paragraph_id, String item_ids, int position) {
        // Tells the server the new position of one item; the reply is not inspected.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraph_id);
        params.put("item_ids", item_ids);
        params.put("position", position);
        SpaceClient.getInstance().post(this, "https://i.resources-host.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(PublishResourcesParagraphActivity.this, false) {
            @Override
            public void onGetDataSuccess(BaseBean info) {
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }
        });
    }

    private void saveEdittextData() {
        // Copies the text and link fields into currentParagraphBean, skipping empty ones so an
        // empty field cannot wipe a stored value; navigation calls it before moving so edits
        // survive the redraw.
        String text = etInput_text.getText().toString().trim();
        String link_title = etInput_link_title.getText().toString().trim();
        String link_source = etInput_link_source.getText().toString().trim();
        String link_address = etInput_link_address.getText().toString().trim();
        if (currentParagraphBean != null) {
            if (!StringUtil.isEmpty(text)) {
                currentParagraphBean.setText(text);
            }
            if (!StringUtil.isEmpty(link_title)) {
                currentParagraphBean.setLink_title(link_title);
            }
            if (!StringUtil.isEmpty(link_source)) {
                currentParagraphBean.setLink_source(link_source);
            }
            if (!StringUtil.isEmpty(link_address)) {
                currentParagraphBean.setLink_url(link_address);
            }
        }
    }

    /**
     * 获取布局中做的资源展示样式选择
     */
    private void selectDisplayType3(int checkedId) {
        try {
            if (checkedId == R.id.radioButton2_5) {
                first:
                {
                }
            } else if (checkedId == R.id.radioButton2_6) {
                second:
                {
                }
            } else if (checkedId == R.id.radioButton2_7) {
                first:
                {
                }
            } else if (checkedId == R.id.radioButton2_8) {
                second:
                {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取布局中做的资源展示样式选择，视频样式
     */
    private void selectDisplayTypeVideo(int checkedId) {
        // Box n maps to video option n − 1, but only when the list has at least five entries; with
        // no matching option display_type becomes 0.
        try {
            ResourcesDisplayType2Bean type2Bean = null;
            if (info != null && info.getDisplay_type_map() != null && info.getDisplay_type_map().size() > 0 && !StringUtil.isEmpty(resourceType) && info.getDisplay_type_map().get(resourceType) != null) {
                type2Bean = info.getDisplay_type_map().get(resourceType);
            }
            ResourcesDisplayTypeBean typeBean = null;
            if (checkedId == R.id.radioButton2_video_1) {
                first:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(0);
                }
            } else if (checkedId == R.id.radioButton2_video_2) {
                second:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(1);
                }
            } else if (checkedId == R.id.radioButton2_video_3) {
                third:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(2);
                }
            } else if (checkedId == R.id.radioButton2_video_4) {
                fourth:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(3);
                }
            } else if (checkedId == R.id.radioButton2_video_5) {
                five:
                if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 4) {
                    typeBean = type2Bean.getList().get(4);
                }
            }
            // The chosen option's value becomes display_type.
            if (typeBean != null) {
                display_type = typeBean.getValue();
            } else {
                display_type = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局中做的资源展示样式选择
     */
    private void selectDisplayType(int checkedId) {
        // Maps a checked display box to display_type from the type's options, using fixed
        // fallbacks when an option is missing.
        try {
            ResourcesDisplayType2Bean type2Bean = null;
            if (info != null && info.getDisplay_type_map() != null && info.getDisplay_type_map().size() > 0 && !StringUtil.isEmpty(resourceType) && info.getDisplay_type_map().get(resourceType) != null) {
                type2Bean = info.getDisplay_type_map().get(resourceType);
            }
            ResourcesDisplayTypeBean typeBean = null;
            // The first box takes option 0; without it text, photo and video fall back to 1 and
            // the link-like and file types to 0, and an empty type gives 1.
            if (checkedId == R.id.radioButton2_1) {
                first:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "text":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "photo":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "video":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "file":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        case "internal_link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 0) {
                                typeBean = type2Bean.getList().get(0);
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (typeBean != null) {
                    display_type = typeBean.getValue();
                } else {
                    if (!StringUtil.isEmpty(resourceType)) {
                        switch (resourceType) {
                            case "text":
                            case "photo":
                            case "video":
                                display_type = 1;
                                break;
                            case "file":
                            case "link":
                            case "internal_link":
                            case "mini_program":
                                display_type = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        display_type = 1;
                    }
                }
            } else if (checkedId == R.id.radioButton2_2
                    || checkedId == R.id.radioButton2_2_2) {
                // The second box, or its styled twin, takes option 1; without it the fallbacks are
                // the reverse of the first box, so a photo without options gives 0 here and 1
                // there.
                second:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "text":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "photo":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "video":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "file":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        case "internal_link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 1) {
                                typeBean = type2Bean.getList().get(1);
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (typeBean != null) {
                    display_type = typeBean.getValue();
                } else {
                    if (!StringUtil.isEmpty(resourceType)) {
                        switch (resourceType) {
                            case "text":
                            case "photo":
                            case "video":
                                display_type = 0;
                                break;
                            case "file":
                            case "link":
                            case "internal_link":
                            case "mini_program":
                                display_type = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        display_type = 0;
                    }
                }
            } else if (checkedId == R.id.radioButton2_3) {
                // The third box takes option 2 for photos and otherwise 2.
                third:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "photo":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 2) {
                                typeBean = type2Bean.getList().get(2);
                            }
                            break;
                        default:
                            break;
                    }
                    if (typeBean != null) {
                        display_type = typeBean.getValue();
                    } else {
                        display_type = 2;
                    }
                }
            } else if (checkedId == R.id.radioButton2_4) {
                // The fourth box takes option 2 for link and mini_program and otherwise 2.
                four:
                if (!StringUtil.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "link":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 2) {
                                typeBean = type2Bean.getList().get(2);
                            }
                            break;
                        case "mini_program":
                            if (type2Bean != null && type2Bean.getList() != null && type2Bean.getList().size() > 2) {
                                typeBean = type2Bean.getList().get(2);
                            }
                            break;
                        default:
                            break;
                    }
                    if (typeBean != null) {
                        display_type = typeBean.getValue();
                    } else {
                        display_type = 2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择展示类型展示一
     *
     * @param type
     */
    private void selectDisplayType2(int type) {
        try {
            // Handles only radioButton2_3: photos take option 2 when present, and any other case
            // gives 2.
            ResourcesDisplayType2Bean listBean = null;
            if (info != null && info.getDisplay_type_map() != null && info.getDisplay_type_map().size() > 0 && !StringUtil.isEmpty(resourceType) && info.getDisplay_type_map().get(resourceType) != null) {
                listBean = info.getDisplay_type_map().get(resourceType);
            }
            ResourcesDisplayTypeBean bean = null;
            switch (type) {
                case R.id.radioButton2_3:
                    if (!StringUtil.isEmpty(resourceType)) {
                        switch (resourceType) {
                            case "photo"://图片
                                bean = null;
                                if (listBean != null && listBean.getList() != null && listBean.getList().size() > 2) {
                                    bean = listBean.getList().get(2);
                                }
                                break;
                            default:
                                //文本
                                bean = null;
                        }
                        if (bean != null) {
                            display_type = bean.getValue();
                        } else {
                            display_type = 2;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传小程序图片
     */
    private void uploadPhotoMiniProgram(final String str_name) {
        // Uploads the single cover in datas2_thumb with the progress strip scrolled into view; on
        // success the returned thumb_url becomes mini_program_thumb_url before the modify request.
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            // Sends the first and only stored path; on error only the save button is enabled
            // again.
            FileUploadQiniuUtil.getInstance(this).uploadResourcesFile(new File(datas2_thumb.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener2() {

                @Override
                public void onSuccess(CommunicateUploadResultBean result) {
                    if (result != null) {
                        if (result != null && result.data != null) {
                            mini_program_thumb_url = result.data.getThumb_url();
                            if (resourcesParagraphBean != null) {
                                modifyParagraphMiniProgram(resourcesParagraphBean.getParagraph_id(), str_name, mini_program_name, mini_program_appid, mini_program_path, mini_program_title, mini_program_thumb_url, current_paragraph,
                                        resourcesParagraphBean);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    // The fraction is converted to a whole percent, 0.42 to 42.
                    showPhotoProgressView(0, Integer.valueOf((int) (percent * 100)));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }
    }

    /**
     * 上传链接图片
     */
    private void uploadPhotoLink(final String str_title, final String str_link, final String str_url, final String str_name) {
        // Link cover upload: the returned thumb_url becomes link_thumb_url, and
        // modifyParagraphlink then sends it with the link fields.
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            FileUploadQiniuUtil.getInstance(this).uploadResourcesFile(new File(datas2_thumb.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener2() {

                @Override
                public void onSuccess(CommunicateUploadResultBean result) {
                    if (result != null) {
                        if (result != null && result.data != null) {
                            // Stored in the field so modifyParagraphlink picks it up.
                            link_thumb_url = result.data.getThumb_url();
                            if (resourcesParagraphBean != null) {
                                modifyParagraphlink(resourcesParagraphBean.getParagraph_id(), str_title, str_link, str_url, str_name, PublishResourcesParagraphActivity.this.current_paragraph,
                                        resourcesParagraphBean);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    showPhotoProgressView(0, Integer.valueOf((int) (percent * 100)));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }
    }

    /**
     * 上传链接引用段落图片
     */
    private void uploadPhotoInterLink(final String str_name) {
        // Internal link cover upload; the modify request follows only when a target is still
        // selected.
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            FileUploadQiniuUtil.getInstance(this).uploadResourcesFile(new File(datas2_thumb.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener2() {

                @Override
                public void onSuccess(CommunicateUploadResultBean result) {
                    if (result != null) {
                        if (result != null && result.data != null) {
                            // The uploaded URL replaces any cover taken from the target.
                            internal_link_thumb_url = result.data.getThumb_url();
                            if (resourcesParagraphBean != null && select_internal_resource != null) {
                                modifyParagraphInternallink(resourcesParagraphBean.getParagraph_id(), select_internal_resource.getInternal_link_type(), select_internal_resource.getInternal_link_source_id(), str_name,
                                        internal_link_title, internal_link_thumb_url, current_paragraph, resourcesParagraphBean);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                }
            }, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    showPhotoProgressView(0, Integer.valueOf((int) (percent * 100)));
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }
    }

    private void pareLinkUrl() {
        // Parses a link only when the address differs from the one stored on the paragraph, so
        // revisiting a saved link keeps its fields.
        String url = etInput_link_address.getText().toString().trim();
        if (!StringUtil.isEmpty(url)) {
            // An unchanged address returns before any request is made.
            if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getLink_url()) && currentParagraphBean.getLink_url().equals(url)) {
                return;
            }
            // With no login the request goes out with an empty uuid.
            String uuid = SpaceApplication.getInstance().getLoginInfo() != null ? SpaceApplication.getInstance().getLoginInfo().getUuid() : "";
            SpaceHttpRequest.getInstance().parseLinkInfo(this, uuid, url, new SpaceHttpHandler<ResourcesLinkParseResultBean>(this, false) {

                @Override
                public void onGetDataSuccess(ResourcesLinkParseResultBean data) {
                    // A successful reply sets title and source, using empty text where a value is
                    // missing, and shows the page image when there is one.
                    if (data != null && data.getStatus() == 0 && data.data != null) {
                        if (!StringUtil.isEmpty(data.data.getTitle())) {
                            etInput_link_title.setText(data.data.getTitle());
                        } else {
                            etInput_link_title.setText("");
                        }
                        if (!StringUtil.isEmpty(data.data.getSource())) {
                            etInput_link_source.setText(data.data.getSource());
                        } else {
                            etInput_link_source.setText("");
                        }
                        if (!StringUtil.isEmpty(data.data.getImage())) {
                            ImageLoader.getInstance().displayImage(data.data.getImage(), ivImg2_link, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Saves the loaded bitmap under a time-stamped name as a local
                                    // cover in datas2_thumb, so the next save uploads it;
                                    // onDestroy deletes this file.
                                    link_newPath = Constants.IMAGE_PATH_CC + System.currentTimeMillis() + ".jpg";
                                    ImageUtils.saveImage2(loadedImage, link_newPath);
                                    isLocalPhoto = true;
                                    if (datas2_thumb != null) {
                                        datas2_thumb.clear();
                                    }
                                    datas2_thumb.add(link_newPath);
                                    ImageLoader.getInstance().displayImage("file://" + link_newPath, ivImg2_link);
                                    ivImg2_link.setVisibility(View.VISIBLE);
                                    ivDel_link.setVisibility(View.VISIBLE);
                                    ivImg_link.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                            ivImg2_link.setVisibility(View.VISIBLE);
                            ivDel_link.setVisibility(View.VISIBLE);
                            ivImg_link.setVisibility(View.GONE);
                        } else {
                            ivImg2_link.setVisibility(View.GONE);
                            ivDel_link.setVisibility(View.GONE);
                            ivImg_link.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed parse leaves an existing link untouched; otherwise it clears
                        // title, source and cover.
                        if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getLink_url())) {
                            return;
                        }
                        link_thumb_url = "";
                        etInput_link_title.setText("");
                        etInput_link_source.setText("");
                        ivImg2_link.setVisibility(View.GONE);
                        ivDel_link.setVisibility(View.GONE);
                        ivImg_link.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Sets the styled label text of the file display radio buttons.
     */
    private void initRadioButtonfileScrollBox() {
        try {

            // Each label joins two strings: the first is styled with file_style_1 from its second
            // character to its end and the second with file_style_2 to the end of the text.
            StringBuilder buffer = new StringBuilder();
            buffer.append(getString(R.string.str_space_1024));
            buffer.append(getString(R.string.str_space_1025));
            SpannableString ss = new SpannableString(buffer);
            // The first span ends where the first string ends, so the style changes exactly at the
            // join.
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, getString(R.string.str_space_1024).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), getString(R.string.str_space_1024).length(), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton4_1_1.setText(ss);

            StringBuilder buffer2 = new StringBuilder();
            buffer2.append(getString(R.string.str_space_1026));
            buffer2.append(getString(R.string.str_space_1027));
            SpannableString ss2 = new SpannableString(buffer2);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, getString(R.string.str_space_1026).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), getString(R.string.str_space_1026).length(), buffer2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton4_2_1.setText(ss2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the styled label text (name and description) of the list display radio buttons.
     */
    private void initListRadioView(ResourcesDisplayTypeBean displayType2Bean, ResourcesDisplayTypeBean displayType3Bean) {
        // Hides the plain second box and shows radioButton2_2_2, then labels both boxes as name
        // plus description in full-width brackets, styling the name from its second character with
        // file_style_1 and the rest with file_style_2.
        try {

            radioButton2_2.setVisibility(View.GONE);
            radioButton2_2_2.setVisibility(View.VISIBLE);

            StringBuilder buffer = new StringBuilder();
            buffer.append(displayType2Bean.getName());
            // The bracket is added only when there is a description; name Grid with description
            // two columns gives Grid（two columns）.
            if (!StringUtil.isEmpty(displayType2Bean.getDescription())) {
                buffer.append("（").append(displayType2Bean.getDescription()).append("）");
            }
            SpannableString ss = new SpannableString(buffer);
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, displayType2Bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), displayType2Bean.getName().length(), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton2_1.setText(ss);

            StringBuilder buffer2 = new StringBuilder();
            buffer2.append(displayType3Bean.getName());
            if (!StringUtil.isEmpty(displayType3Bean.getDescription())) {
                buffer2.append("（").append(displayType3Bean.getDescription()).append("）");
            }
            SpannableString ss2 = new SpannableString(buffer2);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_1), 1, displayType3Bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TextAppearanceSpan(this, R.style.file_style_2), displayType3Bean.getName().length(), buffer2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioButton2_2_2.setText(ss2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickUpload() {
    }

    private void getTagList() {
    }

    private void initTagViewData() {
    }

    private void initWorkClassicView2(int index) {
    }

    private void initWorkImageData() {
    }

    protected void setWorkClassic(KeyEntry settingEntry) {

    }

    private void resetState() {
    }

    @Override
    public void clickCCFlash(ResourcesBean bean) {
    }

    @Override
    public void clickCancelSuspended(ResourcesBean bean) {
    }

    @Override
    public void clickCopy(ResourcesBean bean) {
    }

    @Override
    public void clickDelete(ResourcesBean bean) {
    }

    @Override
    public void clickDelete(ResourcesFolderBean bean) {
    }

    @Override
    public void clickDownload(ResourcesFolderBean bean) {
    }

    @Override
    public void clickInsert1(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickInsert2(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickLocalDelete(MediaData data) {
    }

    @Override
    public void clickMode(ResourcesBean bean) {
    }

    @Override
    public void clickModify(ResourcesBean bean) {
    }

    @Override
    public void clickModify(ResourcesFolderBean bean) {
    }

    @Override
    public void clickModify(ResourcesParagraphBean bean) {
    }

    @Override
    public void clickModifyContent(ResourcesBean bean) {
    }

    @Override
    public void clickMove(ResourcesBean bean) {
    }

    @Override
    public void clickMove(ResourcesFolderBean bean) {
    }

    @Override
    public void clickReadOnlyMessage(ResourcesBean bean) {
    }

    @Override
    public void clickRecall(ResourcesBean bean) {
    }

    @Override
    public void clickRecallSquare(ResourcesBean bean) {
    }

    @Override
    public void clickResend(ResourcesBean bean) {
    }

    @Override
    public void clickSetSuspended(ResourcesBean bean) {
    }

    @Override
    public void clickShare(ResourcesBean bean) {
    }

    @Override
    public void clickShareWebchat(ResourcesBean bean) {
    }

    @Override
    public void clickShow(ResourcesFolderBean bean) {
    }

    @Override
    public void clickView(ResourcesFolderBean bean) {
    }

    @Override
    public void clikRename(ResourcesFolderBean bean) {
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> list, int type) {
    }

    @Override
    public void startPublishData(Object data) {
    }

	/**
	 * BaseAdapter for a grid of datas that also listens for drag events from
	 * GridViewDragUserSubject; it registers in the constructor and clearData removes the
	 * registration.
	 */
	class DataAdapter extends BaseAdapter implements GridViewDragObser {
		ArrayList<MediaData> datas;
		/**
		 * Placeholder image shown while thumbnails load.
		 */
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
		// 隐藏的view位置，默认 -1
		private int hidePosition = -1;

		public DataAdapter(ArrayList<MediaData> datas) {
			PublishResourcesParagraphActivity.this.datas = datas;
			// 注册观察者
			GridViewDragUserSubject.getInstance().registerDataSubject(this);
		}

		/**
		 * Replaces the list this adapter reads; callers notify it themselves.
		 */
		public void setDatas(ArrayList<MediaData> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// One extra cell holds the add tile unless the list is full; with a limit of 100 and
			// 99 items there are 100 cells, the last being the tile, while an empty list always
			// shows the tile alone.
			if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) {
				return datas.size();
			}
			return datas.size() + 1;
		}

		@Override
		public MediaData getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				// Reuses convertView when given and inflates item_publish_photos otherwise.
				view = LayoutInflater.from(PublishResourcesParagraphActivity.this).inflate(R.layout.item_publish_photos, null);
			} else {
				view = convertView;
			}

			DarkImageView ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
			final ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				// dataType 2 shows a video frame, 3 a file icon by extension, and anything else an
				// image from the local path and then from a remote URL when present.
				if (data.dataType.equals("2")) {
					ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				} else if (data.dataType.equals("3")) {
					if (!StringUtil.isEmpty(data.getExt())) {
						SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, data.getExt(), ivImg);
					} else {
						if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
							// Without ext the extension is taken after the last dot of the path,
							// so /a/b/report.pdf gives pdf.
							String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
							SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, ext, ivImg);
						}
					}
				} else {
					if (!StringUtil.isEmpty(data.getPublishShowPath())) {
						ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), ivImg, imageOptions);
					}
					// A remote path is loaded after the local one, so it is the one that stays
					// shown.
					if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivImg, imageOptions);
					}
				}
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Videos play from the token when remote or from the local path, falling
						// back to the token; files download or open; photos do nothing.
						if (data.dataType.equals("2")) {
							if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
								Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
								intent.putExtra("videoFilePath", data.qiniuHashToken);
								intent.putExtra("islocalvideo", false);
								PublishResourcesParagraphActivity.this.startActivity(intent);
							} else {
								Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
								intent.putExtra("videoFilePath", StringUtil.isEmpty(data.getOriginalDataPath()) ? data.qiniuHashToken : data.getOriginalDataPath());
								intent.putExtra("islocalvideo", true);
								PublishResourcesParagraphActivity.this.startActivity(intent);
							}
						} else if (data.dataType.equals("1")) {
						} else if (data.dataType.equals("3")) {
							String path = datas.get(position).getOriginalDataPath();
							if (!StringUtil.isEmpty(path)) {
								if (path.startsWith("http")) {
									downloadOrOpenFile();
								} else {
									File file = new File(path);
									if (file.exists()) {
										OpenFiles.openFile(PublishResourcesParagraphActivity.this, file.getPath(), file.getPath());
									}
								}
							}
						}
					}
				});
				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deleting removes the item here and from PhotoSelector by path, keeping
						// the two selections in step.
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath()); // 同步删除已选择的图片的数据源
						DataAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				// The last cell is the add tile without a delete badge.
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
				ivDel.setVisibility(View.GONE);
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = null;
						// No picker opens during an upload; otherwise work_type chooses photos
						// with a limit of 30, videos with 9, or files with 9 through
						// gotoLocalFile, and 0 asks for a type first.
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
							return;
						}
						switch (work_type) {
						case 1:
							PhotoSelector.MAX_SELECTED = 30;
							in = new Intent(PublishResourcesParagraphActivity.this, PhotoList2Activity.class).putExtra("publishType", "resources");
							startActivityForResult(in, 10001);
							break;
						case 2:
							PhotoSelector.MAX_SELECTED = 9;
							in = new Intent(PublishResourcesParagraphActivity.this, PhotoList2Activity.class).putExtra("publishType", "video2");
							startActivityForResult(in, 10001);
							break;
						case 3:
							PhotoSelector.MAX_SELECTED = 9;
							gotoLocalFile();
							break;

						default:
							DialogNewActivity.actionStart(getApplicationContext(), "请选择资源呈现类型");
							break;
						}
					}
				});
			}
			return view;
		}

		/**
		 * Undoes the registration made in the constructor; call it when the adapter is discarded
		 * so the subject stops notifying this adapter.
		 */
		public void clearData() {
			// Removes the registration made in the constructor.
			GridViewDragUserSubject.getInstance().unregisterDataSubject(this);
		}

		// 观察者模式，当得到刷新状态改变的时候
		@Override
		public void hideView(int pos) {
			// Hides the cell at pos while it is being dragged and redraws.
			hidePosition = pos;
			notifyDataSetChanged();
		}

		@Override
		public void showHideView() {
			// -1 means no cell is hidden.
			hidePosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public void removeView(int position) {
			try {
				// An invalid position throws inside the try and is logged without changing the
				// list.
				datas.remove(position);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void swapView(int draggedPos, int destPos) {
			// Negative positions are clamped to 0 before the swap.
			if (destPos < 0) {
				destPos = 0;
			}
			if (draggedPos < 0) {
				draggedPos = 0;
			}
			try {
				MediaData draggedData = getItem(draggedPos);
				// 目标位置越界时抛出异常，不做交换
				getItem(destPos);
				// 从前向后拖动，其他item依次前移
				if (draggedPos < destPos) {
					// Forward move: insert after the target, then remove the original; dragging 1
					// to 3 in A B C D gives A C D B.
					datas.add(destPos + 1, draggedData);
					datas.remove(draggedPos);
				}
				// 从后向前拖动，其他item依次后移
				else if (draggedPos > destPos) {
					// Backward move: insert at the target, then remove the shifted original;
					// dragging 3 to 1 in A B C D gives A D B C.
					datas.add(destPos, draggedData);
					datas.remove(draggedPos + 1);
				}
				// The dragged item stays hidden at its new position until showHideView.
				hidePosition = destPos;
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

		/**
		 * List shown by the gvImages grid; setDatas replaces it and callers notify afterwards.
		 */
		private List<MediaData> medias = new ArrayList<>();
		public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

		public void setDatas(List<MediaData> datas) {
			this.medias = datas;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each cell inflates item_publish_photos into the shared ViewHolder.
			return new ViewHolder(View.inflate(PublishResourcesParagraphActivity.this, R.layout.item_publish_photos, null));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final MediaData data = medias.get(position);
			// Videos show a frame from the local path and then the remote thumbnail or a local
			// frame from the original path; files show an icon by extension; images load from the
			// local show path and then the original path.
			if (data.dataType.equals("2")) {
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				}
				// A remote original path is loaded as an image, a local one decoded as a video
				// frame.
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					} else {
						holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getOriginalDataPath()));
					}
				}
			} else if (data.dataType.equals("3")) {
				if (!StringUtil.isEmpty(data.getExt())) {
					SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, data.getExt(), holder.ivImg);
				} else {
					if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
						String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
						SpaceUtils.showFileImageView(PublishResourcesParagraphActivity.this, ext, holder.ivImg);
					}
				}
			} else {
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
				}
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					} else {
						ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
					}
				}
			}
			// Tap behaviour matches DataAdapter: videos play, files open or download, photos do
			// nothing.
			holder.ivImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data.dataType.equals("2")) {
						if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
							Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", data.qiniuHashToken);
							intent.putExtra("islocalvideo", false);
							PublishResourcesParagraphActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent(PublishResourcesParagraphActivity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", StringUtil.isEmpty(data.getOriginalDataPath()) ? data.qiniuHashToken : data.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							PublishResourcesParagraphActivity.this.startActivity(intent);
						}
					} else if (data.dataType.equals("1")) {
					} else if (data.dataType.equals("3")) {
						String path = datas.get(position).getOriginalDataPath();
						if (!StringUtil.isEmpty(path)) {
							if (path.startsWith("http")) {
								downloadOrOpenFile();
							} else {
								File file = new File(path);
								if (file.exists()) {
									OpenFiles.openFile(PublishResourcesParagraphActivity.this, file.getPath(), file.getPath());
								}
							}
						}
					}
				}
			});
			// The delete badge is hidden on every cell, so its listener cannot be reached by a
			// tap.
			holder.ivDel.setVisibility(View.GONE);
			holder.ivDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					datas.remove(data);
					PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath()); // 同步删除已选择的图片的数据源
					DataAdapter2.this.notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// Zero for a null or empty list, otherwise the list size, with no extra add cell.
			return (medias != null && medias.size() > 0) ? medias.size() : 0;
		}

	}

}
