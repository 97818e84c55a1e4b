package cc.xwg.space.ui.cloudResources;

import static android.support.v7.widget.helper.ItemTouchHelper.ACTION_STATE_DRAG;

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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MyRightsResultBean;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphMediaListResultBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.bean.ResourcesUploadResultBean;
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
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.ResourcesObserver;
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
import cc.xwg.space.ui.workfolder.WorkFileAdapter;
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
 * Activity for publishing resources.
 * 云资源类——步骤3资源类
 *
 * Screen for publishing a cloud resource of one of several kinds: text, photo, video, file or
 * link. The activity itself acts as the listener for clicks, item clicks, downloads, subject and
 * type selection, and media, publish and resource data changes. findViews binds every view and
 * configures the lists once per creation.
 *
 * @file 发布云资源 3
 */
public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {

	/**
	 * Read from the "work_folder" extra. publishData sends its workfolder id only when the bean's
	 * subject id is non-empty.
	 */
	private WorkFolderBean workFolderBean;
	/**
	 * Presentation kind chosen with ck1, ck2 or ck3 (1, 2 or 3), and 0 when none is checked. It
	 * decides which picker the add tile of DataAdapter opens, and publishData and modifyWork send
	 * it as content.work_type.
	 */
	private int work_type;
	/**
	 * Request codes for child screens. onActivityResult switches on these together with literal
	 * codes such as 66, 105, 10001 and 11012.
	 */
	private static final int CODE_PRIVAT = 0x101;
	private static final int CODE_POSITION = 0x003;
	private static final int CODE_ALBUM = 0x004;
	private static final int CODE_SOURCE = 0x005;
	private static final int CODE_CLASSIC = 0x006;

	/**
	 * Starts as the second entry of Constants.ARRAY_PRIVATS. A CODE_PRIVAT result or
	 * initPriavetViewData2 replaces it, and modifyWork sends its id as content.priva.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];
	/**
	 * initData(Bundle) overwrites this default with the "publishType" extra, which is null when
	 * the extra is absent. The value "resources" turns on the name checks, and "video" makes
	 * progress() use the speed-over-time view.
	 */
	private String publishType = "其他";//默认分类为其他
	/**
	 * The intent's "from" extra. initData(Intent) uses it to choose how datas is seeded: from
	 * PhotoSelector, from a camera item, or from a recorded video.
	 */
	private String from = "";
	/**
	 * Default source entry. A CODE_SOURCE result or initWorkSourceView2 replaces it, and
	 * setWorkSource shows its name.
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	/**
	 * Read from the "key_subject" extra and replaced by selectSubject or request 105. A non-empty
	 * subject id is copied into content.subject_id.
	 */
	public SubjectBean subjectBean;

	/**
	 * Paragraph list adapter on lvfile. initWorkView creates it once, and the detail loads and
	 * drag moves feed it datas_pagrash.
	 */
	public ResourcesParagraphList2Adapter adapter;


	/**
	 * True while the upload is paused from btn_stop. The next press clears it and calls
	 * publishData again.
	 */
	private boolean isCancel = false;
	//是否链接后上传 0： 不是 1：正在上传 2：上传成功 3:上传失败
	private int uploadStatus = 0;
	/**
	 * Progress percentage seen on the previous showVideoPrgressview call. Zero means no earlier
	 * call, so the first speed estimate treats the whole percentage as one interval.
	 */
	private int lastProgress = 0;
	/**
	 * Time of the previous progress update in milliseconds. Speed is divided by the whole seconds
	 * elapsed since then.
	 */
	private long lastProgressTime;

	/**
	 * Loading dialog created lazily and shared by the save, cover upload and file download paths.
	 * dismissDialog and the network failure callbacks close it.
	 */
	private LoadingDialog dialog;



	/**
	 * Generic media list shown in gvImages and measured by publishData and modifyWork. It is
	 * seeded in initData(Intent), merged on request 10001, and replaced by the getFile result on
	 * request 11012.
	 */
	private ArrayList<MediaData> datas;
	/**
	 * RecyclerView adapter over datas for gvImages. Posting message 10001 to mHandler refreshes
	 * it.
	 */
	private DataAdapter2 mediaDataAdapter;
	protected StaticGridView gvImages2_thumb;
	/**
	 * Cover thumbnail adapter. Its list datas2_thumb holds at most one local path, because request
	 * 11101 clears the list before adding.
	 */
	protected PublishResourceDataThumbAdapter mediaDataAdapter2_thumb;
	protected ArrayList<String> datas2_thumb;
	/**
	 * Server URL of the package cover, filled from info's thumb URL or the upload response and
	 * emptied by ivDel. It is sent as content.thumb, and when both it and path_thumb are empty,
	 * modifyResourcePackage sends an empty thumb_url.
	 */
	private String media_url_thumb;
	/**
	 * Local file path of a cover picked on request 11101. clickUpload and rightMarkClick upload it
	 * only when isLocalPhoto is also true.
	 */
	private String path_thumb;
	/**
	 * File last passed to downloadOrOpenFile2. downloadSuccess passes it in again so the file
	 * opens once the download has saved it.
	 */
	private MediaData mediafile;
	/**
	 * Byte size that both progress views turn into KB per percent point: filesize / 1024 / 100.
	 */
	private long filesize;

	/**
	 * The four adapters below are each created once in initHelperData and bound to the matching
	 * "_1" list.
	 */
	private WorkLinkAdapter mediaDataAdapter_link;// 需要显示的link集合
	private WorkFileAdapter mediaDataAdapter_file;// 需要显示的file集合
	private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;// 需要显示的图片集合
	private PublishResourcesVideoDataAdapter mediaDataAdapter_video;// 需要显示的视频集合


	/**
	 * Compared with datas.size() in cancelUploadPhoto. When they are equal, the cancel is refused
	 * with a toast instead of stopping the service.
	 */
	private int count = 0;
	int mediaType = 0;
	/**
	 * The four scale flags drive the drag animation. A long press sets a type's flags to true,
	 * onChildDraw enlarges the item once and clears both, and getAnimationDuration sets the shrink
	 * flag again so the item scales back to 1 when released.
	 */
	private boolean needScaleBig_photo = true;//照片需要压缩
	private boolean needScaleBig_video = true;//视频需要压缩

	private boolean needScaleSmall_photo = true;//创建缩略图
	private boolean needScaleSmall_video = true;

	/**
	 * 合集布局
	 */
	private ImageView ivImg;
	private TextView tvAlbum;
	private TextView tvPrivate;
	private TextView tvSubject, tvCount, tvInputNum;
	private TextView tv_paragraph;
	private TextView tvPosition;
	private TextView head_tv_create, head_tv_sort;
	/**
	 * Description field, shown or hidden by the view setup methods. publishData copies its
	 * untrimmed text into content.contentDesc.
	 */
	private EditText etInput;
	private ImageView ivDel;
	private LinearLayout root;
	NestedScrollView scrollView;
	/**
	 * Grid for datas, three columns wide, whose adapter is mediaDataAdapter.
	 */
	private RecyclerView gvImages;           // 作品的图片列表



	/**
	 * Photos of the current paragraph, bound to mediaDataAdapter_photo. The field is often
	 * replaced by a new list or by the bean's own list, so every replacement is followed by
	 * setDatas on the adapter.
	 */
	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
	/**
	 * 需要上传的视频数据
	 */
	private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
	/**
	 * 需要上传的文件数据
	 */
	private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
	/**
	 * 需要上传的链接数据
	 */
	private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();

	private LinearLayout layout_edit;
	private ImageView iv_insert_1;
	private ImageView iv_insert_2;
	private ImageView iv_insert_3;
	private ImageView iv_insert_4;
	private TextView tv_insert;

	private LinearLayout layout_file;
	private TextView tv_import_file_1;
	private TextView tv_file_num;
	private MyRecyclerView gvImages_file;


	private LinearLayout layout_file_1;
	private LinearLayout layout_file2_1;
	private MyRecyclerView gvImages_file_1;

	private LinearLayout layout_link;
	private TextView tv_link_num;
	private MyRecyclerView gvImages_link;

	private LinearLayout layout_link1_1;
	private LinearLayout layout_link2_1;
	private MyRecyclerView gvImages_photo_1;
	private MyRecyclerView gvImages_video_1;


	private LinearLayout layout_photo_1;
	private TextView tv_import_photo_1;
	private TextView tv_import_video_1;

	private TextView tv_photo_num;
	private MyRecyclerView gvImages_photo;
	/**
	 * 主图布局
	 */
	private ImageView ivImg2;

	private TextView tv_video_num;
	private MyRecyclerView gvImages_video;

	private LinearLayout layout_video_1;

	private LinearLayout layout_text;
	private TextView tv_text_edit;
	private EditText etInput_text;
	private LinearLayout layout_type;
	private RadioGroup radioGroup;
	private RadioGroup radioGroup3;
	private RadioGroup radioGroup4;
	private RadioGroup radioGroup5;
	/**
	 * Shared counter label: it shows the character count for text paragraphs and the summed file
	 * size for photo, video and file paragraphs.
	 */
	private TextView tv_num;

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3_1;
	private RadioButton radioButton3_2;
	private RadioButton radioButton4_1;
	private RadioButton radioButton4_2;
	private RadioButton radioButton5_1;
	private RadioButton radioButton5_2;
	private CheckBox radioButton2_1;
	private CheckBox radioButton2_2;
	private CheckBox radioButton2_2_1;
	private CheckBox radioButton2_2_2;
	private CheckBox radioButton2_3;
	private CheckBox radioButton2_4;
	private CheckBox radioButton2_5_2;
	private CheckBox radioButton2_6_2;
	private CheckBox ck1;
	private CheckBox ck2;
	private CheckBox ck3;


	/**
	 * Per-file price input, read into single_file_price by clickUpload. Its checkbox listener
	 * clears it whenever the per-file option is unchecked.
	 */
	private EditText tv_price;
	private EditText tv_price2;


	/**
	 * Public so that code outside the activity can reach the subject row.
	 */
	public LinearLayout layout_subject;


	/**
	 * 名称输入框与价格输入框
	 */
	private EditText etInput01;
	private EditText etInput02;

	/**
	 * Paragraph list view driven by adapter and by the helper_pragrah drag helper.
	 */
	private RecyclerView lvfile;

	private EditText etInput_link_source;//链接来源
	private EditText etInput_link_address;//链接地址
	private EditText etInput_link_title;//链接标题
	/**
	 * Internal-link picker. Index 0 is the placeholder "请选择", so entry n maps to list_interlink
	 * index n - 1.
	 */
	private MaterialSpinner spinner_link;//添加关联的spinner


	private RecyclerView listview_source;
	private RecyclerView listview_tag;
	private List<TagBean> tagList;
	private TagAdapter tagAdapter;

	private List<SourceBean> sourceList;
	private SourceAdapter sourceAdapter;

	/**
	 * Drag helpers for the photo and video grids. Both have long-press dragging turned off, so a
	 * drag starts only from the startDrag calls in setListener.
	 */
	private ItemTouchHelper helper_photo;
	private ItemTouchHelper helper_video;
	/**
	 * Set to true by getAnimationDuration during a drag and not read in this file.
	 */
	private boolean up_video;
	private boolean up_photo;
	/**
	 * Sort-mode flags that the sort buttons toggle and pass to the photo and video adapters.
	 */
	private boolean is_sort_photo;
	private boolean is_sort_video;

	private TextView tv_type;
	//资源包信息
	private ResourcesBean info;
	/**
	 * Album chosen through CODE_ALBUM or loaded by getNetDefaultAlbum. Its _id becomes
	 * content.album_id.
	 */
	private NetAlbumInfo album;
	/**
	 * Type of the paragraph being shown. initViewParagraphData switches on it, and importParagraph
	 * uses it to choose which list receives the imported media.
	 */
	private String resourceType = "text";
	/**
	 * Total byte count summed by publishData and modifyWork while they check each media item.
	 */
	private int totalSize;
	/**
	 * Neighbours for the next createParagraph call. clickInsert1 sets lastParagraphBean and
	 * clickInsert2 sets nextParagraphBean, and clickType sends their ids and then clears both.
	 */
	private ResourcesParagraphBean nextParagraphBean;
	private ResourcesParagraphBean lastParagraphBean;
	//正式资源文件模型
	private ResourcesFolderBean folderBean;
	// 段落列表
	private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
	/**
	 * Sources that an internal_link paragraph may point to, loaded by getInterlLinkData.
	 * initViewParagraphData swaps it for an empty list when it is non-empty, so the spinner is
	 * rebuilt from a fresh load.
	 */
	private ArrayList<ResourcesBean> list_interlink = new ArrayList<ResourcesBean>();//全局变量保存关联的资源内容数据


	/**
	 * Package options sent by modifyResourcePackage. The radio groups in setListener set them, and
	 * initWorkInfoData2 sets them indirectly by checking the saved buttons.
	 */
	private boolean allow_download = false;//允许下载
	private boolean private_package = false;//私有素材包

	private boolean allow_receive = false;//允许接收
	private boolean display_comment = true;//显示评论

	/**
	 * Payment method code sent to the server: "1" free, "5" per file, "6" per package, "5,6" both.
	 * The value is kept when none of the three boxes is checked.
	 */
	private String payment_methods = "1";//支付方式

	/**
	 * Source chosen in spinner_link. clickSave needs it for an internal_link paragraph, and
	 * initViewParagraphData resets it on every rebuild.
	 */
	private ResourcesBean select_internal_resource;//选中添加关联的资源
	private TextView textview_1;
	private TextView textview_3;
	//当前段落，前一段落和后一段落
	private ResourcesParagraphBean currentParagraphBean;
	/**
	 * Initial sort-mode flag handed to the paragraph adapter on creation.
	 */
	private boolean is_sort = false;
	/**
	 * List the paragraph adapter displays. It is filled from the same server paragraph list as
	 * list_paragraph but updated separately: drag moves swap inside it and deleteData removes from
	 * it.
	 */
	private ArrayList<ResourcesParagraphBean> datas_pagrash = new ArrayList<ResourcesParagraphBean>();
	/**
	 * Drag-state listeners, one per helper. The instances created in initHelperDragViewData have
	 * empty bodies.
	 */
	private DragListener dragListener_photo;
	private DragListener dragListener_video;
	private DragListener dragListener_pragrah;
	private ItemTouchHelper helper_pragrah;
	private TextView textview_2;
	/**
	 * Confirm button. clickUpload runs from it, and it stays disabled while a publish or paragraph
	 * save is in flight.
	 */
	private TextView tvUpload2;


	private TextView tvPrivateleft;
	private TextView tvALbumPrivate;
	/**
	 * Position picked on the CODE_POSITION result. address is the POI title, and the coordinates
	 * are kept as decimal strings for content.x and content.y.
	 */
	private String address;
	private String longitud;
	private String latitude;
	/**
	 * 0 until a paragraph is loaded or chosen. Every list access uses current_paragraph - 1 as the
	 * index.
	 */
	private int current_paragraph;//添加到文件夹的第几个段落下面  1开始
	private TextView tvChildTime;
	/**
	 * Chosen time in milliseconds, starting at now. showTimePicher updates it and the date label
	 * shows it as yyyy-MM.
	 */
	private long selectTime;
	/**
	 * 0 until clickDate fills them or request 66 returns. month is 1-based.
	 */
	private int year;
	private int month;

	/**
	 * Price texts that clickUpload reads from tv_price2 and tv_price. modifyResourcePackage sends
	 * them as they are.
	 */
	private String single_package_price;
	private String single_file_price;
	/**
	 * True after a local cover is picked through ivImg, and false when the server already has a
	 * cover. It decides whether saving uploads the cover first.
	 */
	private boolean isLocalPhoto;
	/**
	 * Plan flags: 0 unknown, 1 member, 2 not a member. isKPlan == 2 blocks the two paid options,
	 * and isTPlan == 1 with isKPlan != 1 hides their rows.
	 */
	private int isKPlan = 0;
	private int isTPlan = 0; // 1为T Palan
	// 判断是否是新建作品集,默认是新建资源包
	private boolean isCreateResoureces = true;

	RelativeLayout layout_progress;
	ProgressBar progressBar;
	private TextView tvProgress;
	private TextView tvSpeed;
	Button btn_stop;
	Button cancel;
	/**
	 * Main-thread handler for download results and list refreshes. downloadFailed posts 10002 with
	 * a message to toast, and 10014 shows lvfile with datas_pagrash or hides it when that list is
	 * empty.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0x2711://下载成功
					try {
						downloadOrOpenFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10002://下载失败
					String error = (String) msg.obj;
					SpaceUtils.showToast(PublishResources3Activity.this, error);
					break;
				case 10014://列表
					if (datas_pagrash != null && datas_pagrash.size() > 0) {
						adapter.setDataList(datas_pagrash);
						adapter.notifyDataSetChanged();
						lvfile.setVisibility(View.VISIBLE);
					} else {
						lvfile.setVisibility(View.GONE);
					}
					break;
			}
		}
	};
	/**
	 * Refreshes the gvImages adapter on message 10001, which the picker result for request 10001
	 * posts after merging photos into datas.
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
	private TextView tv_more;

	/**
	 * Hides the soft keyboard on first display. The mode is set before super.onCreate runs the
	 * base screen setup.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(arg0);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_resources3;
	}

	/**
	 * Opens the editor for a new package in the given folder. With no resource bean, info stays
	 * null and initWorkView calls resourceCreate.
	 */
	public static void actionStart(Activity activity, ResourcesFolderBean bean) {
		activity.startActivity(new Intent(activity, PublishResources3Activity.class)
				.putExtra("resource_folder_bean", bean)
				.putExtra("publishType", "resources"));
	}

	/**
	 * Opens the editor for an existing package. The resource bean becomes info, so initWorkView
	 * loads its details instead of creating one.
	 */
	public static void actionStart(Activity activity, ResourcesFolderBean bean, ResourcesBean resourceBean) {
		activity.startActivity(new Intent(activity, PublishResources3Activity.class)
				.putExtra("resource_folder_bean", bean)
				.putExtra("resource_bean", resourceBean)
				.putExtra("publishType", "resources"));
	}

	/**
	 * Opens the screen with only a publish type. Without a folder, resourceCreate does nothing and
	 * modifyResourcePackage returns early.
	 */
	public static void actionStart(Activity activity, String publishType) {
		Intent intent = new Intent(activity, PublishResources3Activity.class);
		intent.putExtra("publishType", publishType);
		activity.startActivity(intent);
	}

    /**
     * Like the publish-type variant, but also passes a work folder that initData(Bundle) reads
     * into workFolderBean.
     */
    public static void actionStart(Activity activity, String publishType, WorkFolderBean bean) {
        Intent intent = new Intent(activity, PublishResources3Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("work_folder", bean);
        activity.startActivity(intent);
    }

    /**
     * Passes the bean under the same "resource_bean" key that initData(Intent) reads as a
     * ResourcesBean.
     */
    public static void actionStart(Activity activity, String publishType, WorkInfoNew bean) {
        Intent intent = new Intent(activity, PublishResources3Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("resource_bean", bean);
        activity.startActivity(intent);
    }

	/**
	 * Drag feedback callbacks called by the three ItemTouchHelper callbacks: dragState while an
	 * item moves and deleteState after each draw pass.
	 */
	interface DragListener {
		void dragState(boolean isStarted);

		void deleteState(boolean isDeleteState);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViews() {

		// Views are looked up in no required order, but the adapters and layout managers below
		// need their RecyclerViews bound first, and setListener later uses every field assigned
		// here.
		radioButton2_5_2 = (CheckBox) findViewById(R.id.radioButton2_5_2);
		radioButton2_6_2 = (CheckBox) findViewById(R.id.radioButton2_6_2);
		radioButton2_2_1 = (CheckBox) findViewById(R.id.radioButton2_2_1);
		radioButton2_2_2 = (CheckBox) findViewById(R.id.radioButton2_2_2);

		tv_price = (EditText) findViewById(R.id.tv_price);
		tv_price2 = (EditText) findViewById(R.id.tv_price2);
		lvfile = (RecyclerView) findViewById(R.id.lvfile);

		head_tv_sort = (TextView) findViewById(R.id.head_tv_sort);
		head_tv_create = (TextView) findViewById(R.id.head_tv_create);

		radioButton5_1 = (RadioButton) findViewById(R.id.radioButton5_1);
		radioButton5_2 = (RadioButton) findViewById(R.id.radioButton5_2);

		radioButton4_1 = (RadioButton) findViewById(R.id.radioButton4_1);
		radioButton4_2 = (RadioButton) findViewById(R.id.radioButton4_2);

		radioButton3_2 = (RadioButton) findViewById(R.id.radioButton3_2);
		radioButton3_1 = (RadioButton) findViewById(R.id.radioButton3_1);

		radioButton2_4 = (CheckBox) findViewById(R.id.radioButton2_4);
		radioButton2_3 = (CheckBox) findViewById(R.id.radioButton2_3);
		radioButton2_2 = (CheckBox) findViewById(R.id.radioButton2_2);
		radioButton2_1 = (CheckBox) findViewById(R.id.radioButton2_1);

		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup4 = (RadioGroup) findViewById(R.id.radioGroup4);
		radioGroup5 = (RadioGroup) findViewById(R.id.radioGroup5);

		ivImg2 = (ImageView) findViewById(R.id.ivImg2);
		ivImg = (ImageView) findViewById(R.id.ivImg);
		ivDel = (ImageView) findViewById(R.id.ivDel);
		tv_import_file_1 = (TextView) findViewById(R.id.tv_import_file_1);
		tv_import_video_1 = (TextView) findViewById(R.id.tv_import_video_1);
		tv_import_photo_1 = (TextView) findViewById(R.id.tv_import_photo_1);
		tvInputNum = (TextView) findViewById(R.id.tvInputNum);
		spinner_link = (MaterialSpinner) findViewById(R.id.spinner_link);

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

		tvChildTime = (TextView) findViewById(R.id.tvDateTime);
		tvPrivate = (TextView) findViewById(R.id.tvPriva);

		gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
		layout_file = (LinearLayout) findViewById(R.id.layout_file);
		layout_file2_1 = (LinearLayout) findViewById(R.id.layout_file2_1);
		layout_link = (LinearLayout) findViewById(R.id.layout_link);

		// New empty cover list, handed to the thumbnail adapter created just below.
		datas2_thumb = new ArrayList<>();

		if (mediaDataAdapter2_thumb == null) {
			mediaDataAdapter2_thumb = new PublishResourceDataThumbAdapter(
					datas2_thumb, this);
		}
		gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
		gvImages = (RecyclerView) findViewById(R.id.gvImages);
		// Three-column grid. Each list decoration below gives an item 5 px on top, 5 px on the
		// right and 10 px at the bottom, with nothing on the left.
		gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
		gvImages_photo_1= (MyRecyclerView) findViewById(R.id.gvImages_photo_1);
		gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
		gvImages_photo_1.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_photo_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
		gvImages_video_1= (MyRecyclerView) findViewById(R.id.gvImages_video_1);
		gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
		gvImages_video_1.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
		gvImages_file_1 = (MyRecyclerView) findViewById(R.id.gvImages_file_1);
        // The file and link lists use linear managers that report they can scroll vertically.
        // Together with the moveEvent callbacks in setListener, this lets them take vertical drags
        // inside the NestedScrollView.
        LinearLayoutManager linearLayoutManager_file = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file_1.setLayoutManager(linearLayoutManager_file);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager_link = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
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

		scrollView = (NestedScrollView) findViewById(R.id.scrollView);

		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
		listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

		ck1 = (CheckBox) findViewById(R.id.ck1);
		ck2 = (CheckBox) findViewById(R.id.ck2);
		ck3 = (CheckBox) findViewById(R.id.ck3);

		root = (LinearLayout)findViewById(R.id.root);
		// Paints the window's root view white behind the layout.
		root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));

		findTitleView();

		layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
		tvSubject = (TextView) findViewById(R.id.tvSubject);

		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
		tv_video_num = (TextView) findViewById(R.id.tv_video_num);
		tv_file_num = (TextView) findViewById(R.id.tv_file_num);
		tv_link_num = (TextView) findViewById(R.id.tv_link_num);

		// Both price fields accept only numbers with an optional decimal point.
		tv_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		tv_price2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Caps a text paragraph at 4000 characters. The watcher below shows the count in tv_num.
		etInput_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});

		// Shows the character count while a text resource is being edited
		etInput_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
									  int count) {

			}

			// Writes the count only while the paragraph type is "text", because tv_num shows the
			// summed file size for the media types.
			@Override
			public void afterTextChanged(Editable editable) {
				if (tv_num != null) {
					if(!StringUtil.isEmpty(resourceType)
							&& resourceType.equals("text") ) {
						tv_num.setText(editable.length()+ "字");
					}
				}
			}
		});

		getResources().getDrawable(R.color.transparent);
	}

    @Override
    protected void setListener() {
        // Every click below goes through onClick, which dispatches on the view id.
        findViewById(R.id.layout_method_file_1).setOnClickListener(this);
        findViewById(R.id.layout_method_file_2).setOnClickListener(this);
        head_tv_sort.setOnClickListener(this);
        head_tv_create.setOnClickListener(this);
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
        // The title bar's right button arrives in onClick as R.id.tvRight and runs rightMarkClick.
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

        // Registers for publish progress, media results and paragraph changes. onDestroy
        // unregisters all three so the singletons stop calling a finished activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        ResourcesUserSubject.getInstance().registerDataSubject(this);

        // Maps the two download radio buttons to allow_download, which modifyResourcePackage
        // sends.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    allow_download = false;
                }
                if (checkedId == R.id.radioButton2) {
                    allow_download = true;
                }
            }
        });

        // Checking "free" unchecks both paid options and empties both prices, so free and paid
        // never stay checked together.
        radioButton2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton2_5_2.setChecked(false);
                    radioButton2_6_2.setChecked(false);
                    tv_price.setText("");
                    tv_price2.setText("");
                }
            }
        });

        // These checkboxes have change listeners with empty bodies.
        radioButton2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radioButton2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radioButton2_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        radioButton2_2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        radioButton2_2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Per-file charging. For a user without the K plan (isKPlan == 2), checking shows a notice
        // and unchecks again. Otherwise it unchecks "free" and enables both price inputs, and
        // unchecking clears and disables the per-file price.
        radioButton2_5_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isKPlan == 2) {
                        DialogNewActivity.actionStart(PublishResources3Activity.this, getString(R.string.str_space_1204));
                        radioButton2_5_2.setChecked(false);
                        return;
                    }
                    radioButton2_1.setChecked(false);
                    tv_price.setEnabled(true);
                    tv_price2.setEnabled(true);
                } else {
                    radioButton2_5_2.setChecked(false);
                    tv_price.setEnabled(false);
                    tv_price.setText("");
                }
            }
        });
        // Per-package charging, with the same K-plan check. Unchecking clears and disables only
        // tv_price2.
        radioButton2_6_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isKPlan == 2) {
                        DialogNewActivity.actionStart(PublishResources3Activity.this, getString(R.string.str_space_1204));
                        radioButton2_6_2.setChecked(false);
                        return;
                    }
                    radioButton2_1.setChecked(false);
                    tv_price.setEnabled(true);
                    tv_price2.setEnabled(true);
                } else {
                    radioButton2_6_2.setChecked(false);
                    tv_price2.setEnabled(false);
                    tv_price2.setText("");
                }
            }
        });

        // The three groups below map to private_package, allow_receive and display_comment, which
        // modifyResourcePackage sends.
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton3_1) {
                    private_package = false;
                }
                if (checkedId == R.id.radioButton3_2) {
                    private_package = true;
                }
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton4_1) {
                    allow_receive = false;
                }
                if (checkedId == R.id.radioButton4_2) {
                    allow_receive = true;
                }
            }
        });
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton5_1) {
                    display_comment = true;
                }
                if (checkedId == R.id.radioButton5_2) {
                    display_comment = false;
                }
            }
        });

        // Forwards the picked spinner index. Index 0 is the placeholder and clears the selection.
        spinner_link.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectInternalLink(position);
            }
        });
        // When MyRecyclerView reports a move, the scroll view and the list are asked not to
        // intercept it, so the drag stays with the inner list.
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
        // This callback on gvImages_photo_1 asks gvImages_photo, not gvImages_photo_1, to stop
        // intercepting.
        gvImages_photo_1.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_photo != null) {
                    gvImages_photo.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_photo != null) {
                    gvImages_photo.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        //	设置作品图片的点击事件
        gvImages_photo_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo_1) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Taps are read for a position but start no action.
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    // Resetting both flags makes the next onChildDraw enlarge the item once.
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    // At the selection limit every cell is a photo, so any cell may be dragged.
                    // Otherwise the cell at index datas_photo.size() is the add button and is
                    // skipped; for example, with 4 photos, position 4 does nothing.
                    if(datas_photo.size() == PhotoSelector.MAX_SELECTED){
                        helper_photo.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    // 底部的选择图片按钮不可拖动
                    if (position < datas_photo.size()) {
                        helper_photo.startDrag(vh);
                    }else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //	设置作品图片的点击事件
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    if(datas_photo.size() == PhotoSelector.MAX_SELECTED){
                        helper_photo.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    // 底部的选择图片按钮不可拖动
                    if (position < datas_photo.size()) {
                        helper_photo.startDrag(vh);
                    }else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //	设置作品视频的点击事件
        gvImages_video_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video_1) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    // Same long-press rule for videos: only positions inside datas_video start
                    // helper_video.
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    if(datas_video.size() == PhotoSelector.MAX_SELECTED){
                        helper_video.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    if (position < datas_video.size()) {
                        helper_video.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //	设置作品视频的点击事件
        gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    if(datas_video.size() == PhotoSelector.MAX_SELECTED){
                        helper_video.startDrag(vh);
                        return;
                    }

                    int position = vh.getLayoutPosition();
                    LogUtils.error("position:" + position);
                    if (position < datas_video.size()) {
                        helper_video.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        gvImages_video_1.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_video != null) {
                    gvImages_video.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_video != null) {
                    gvImages_video.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        // ck1 to ck3 act as one exclusive choice. work_type is set before the other boxes are
        // unchecked, so their false branches still see this box checked and leave work_type alone.
        // Changing the kind also clears datas, because the grid holds one kind at a time.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    work_type = 1;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!ck2.isChecked() && !ck3.isChecked()) {
                        work_type = 0;
                    }
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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

        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        gvImages_file_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file_1) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only items that already have a server token open; the click downloads the file
                // or opens a cached copy through downloadOrOpenFile2.
                int position = vh.getAdapterPosition();
                if (datas_file != null && datas_file .size() > 0) {
                    MediaData data = datas_file .get(position);
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        PublishResources3Activity.this.downloadOrOpenFile2(data);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                if (datas_file != null && datas_file .size() > 0) {
                    MediaData data = datas_file .get(position);
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        PublishResources3Activity.this.downloadOrOpenFile2(data);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Opens the link in the in-app web screen. When both are set, getLink_url() wins
                // over url because it is checked second.
                int position = vh.getAdapterPosition();
                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo data = datas_link .get(position);
                    if (data != null) {
                        Intent intent = new Intent(PublishResources3Activity.this, AboutActivity.class);
                        intent.putExtra("title", "外链");
                        String url = "";
                        if (!StringUtil.isEmpty(data.url)) {
                            url = data.url;
                        }
                        if (!StringUtil.isEmpty(data.getLink_url())) {
                            url = data.getLink_url();
                        }
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Holder for DataAdapter2 cells: a delete icon and a darkened image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        }
    }

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Order matters: the extras come first, then initData(Intent) fills datas, initView binds
		// the adapters to it and creates or loads the package, the drag helpers attach to the
		// bound lists, and the internal-link sources load last.
		subjectBean = (SubjectBean) this.getIntent().getSerializableExtra("key_subject");

		workFolderBean = (WorkFolderBean) this.getIntent().getSerializableExtra("work_folder");
		selectTime = System.currentTimeMillis(); 
		publishType = this.getIntent().getStringExtra("publishType");
		initData(this.getIntent());
		initView();
		initHelperDragViewData();
		getInterlLinkData();
	}

	/**
	 * Rebuilds datas from the launching intent. An existing list is cleared rather than replaced,
	 * so an adapter holding it sees the change.
	 */
	private void initData(Intent data) {
		from = data.getStringExtra("from");

		info = (ResourcesBean) this.getIntent().getSerializableExtra("resource_bean");
		folderBean = (ResourcesFolderBean) this.getIntent().getSerializableExtra("resource_folder_bean");

		if (datas == null) {
			datas = new ArrayList<MediaData>();
		}
		datas.clear();

		// After a photo pick, datas takes a copy of the selector's current photos.
		if (from != null && from.equals("PhotoList2Activity")) {
			final ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
			datas.addAll(photos);
		}else if (from != null && from.equals("camera")) {
			// A camera shot joins the shared PhotoSelector first, so datas ends up equal to the
			// selector's full list with no duplicate of the new item.
			MediaData item = (MediaData) data.getSerializableExtra("data");
			if (!PhotoSelector.getInstance().getPhotos().contains(item)) {
				PhotoSelector.getInstance().addPhotoSelected(item);
			}
			datas.addAll(PhotoSelector.getInstance().getPhotos());
		}else if (from != null && from.equals("RecordVideoActivity")) {
            // A recorded video is added directly, and the publish type switches to "video" so
            // progress shows transfer speed.
            MediaData item = (MediaData) data.getSerializableExtra("data");
            datas.add(item);
            publishType ="video";
		}
		
	}

	private void initView() {
		// The static PhotoSelector.MAX_SELECTED is shared by every screen. It is reset to 100
		// here, raised to 1000 before the photo picker, and reset again in onDestroy.
		this.tvTitleBack.setText(this.getString(R.string.str_back_1));
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
		PhotoSelector.MAX_SELECTED = 100;
		initHelperData();
		initWorkView();
	}


	/**
	 * Shows the source name in the tvSource row, which this screen looks up on each call.
	 */
	protected void setWorkSource(KeyEntry keyEntry) {
		TextView tvSource = (TextView) findViewById(R.id.tvSource);
		tvSource.setText(keyEntry.name);
	}

	/**
	 * Shows the album title and its privacy label with the matching small icon, then remembers the
	 * album for content.album_id.
	 */
	private void setAlbum(NetAlbumInfo keyEntry) {
		tvAlbum.setText(keyEntry.getTitle());
		tvALbumPrivate.setText(keyEntry.getPrivatedStr());
		tvALbumPrivate.setCompoundDrawables(
            DrawableUtil.getCompoundDrawable(this, keyEntry.getPrivatedShowSmallIcon()), null, null, null);
		this.album = keyEntry;
	}

	private void getNetDefaultAlbum() {
		// Asks for the first page of 10 albums; the first album returned becomes the default.
		RequestParams mParams = new RequestParams();
		if(SpaceApplication.getInstance().getLoginInfo() != null)
			mParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		mParams.put("p", 1);
		mParams.put("pagesize", 10);
		SpaceClient.getInstance().post(this, "https://space.example/Api/Album/get_list", mParams,
            new SpaceHttpHandler<HttpAlbumListResult>(this) {

			@Override
			public void onGetDataSuccess(HttpAlbumListResult data) {
				if (data != null && data.album != null && data.album.size() > 0) {
					setAlbum(data.album.get(0));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before every click is handled.
		hideSoftInput();
		int resId = v.getId();
		if (resId == R.id.layout_method_file_1) {
			//服务费
			if (info != null && !StringUtil.isEmpty(info.getMin_single_file_price())) {
				// Builds the per-file fee notice from the package's minimum file price and its
				// commission rate. Nothing is shown while the package info or that price is
				// missing.
				String content = String.format(getString(R.string.str_space_1210), info.getMin_single_file_price());
				String last = SpaceUtils.getResourceRate(info.getTraffic_payment_method_5_commission_rate());
				content = content + String.format(getString(R.string.str_space_1211), last)+getString(R.string.str_space_1211_1);
				DialogNewActivity.actionStart(this, content);
			}
		}else if (resId == R.id.layout_method_file_2) {
			//打包服务费
			if (info != null && !StringUtil.isEmpty(info.getMin_single_package_price())) {
				// Same notice for per-package charging, using the package minimum price and the
				// other commission rate.
				String content = String.format(getString(R.string.str_space_1210), info.getMin_single_package_price());
				String last = SpaceUtils.getResourceRate(info.getTraffic_payment_method_6_commission_rate());
				content = content + String.format(getString(R.string.str_space_1211), last)+getString(R.string.str_space_1211_1);
				DialogNewActivity.actionStart(this, content);
			}
		}else if (resId == R.id.head_tv_sort) {
			//按目录显示
			PublishResourcesContentActivity.actionStart(this, info);	
		}else if (resId == R.id.head_tv_create
				|| resId == R.id.tv_insert) {
			//创建或插入段落
			if (list_paragraph != null && list_paragraph.size() > 0) {
				// A new paragraph goes after the last one: with 3 paragraphs current_paragraph
				// becomes 4, and with none it becomes 1. The type popup then calls clickType.
				current_paragraph = list_paragraph.size()+1;
			}else {
				current_paragraph = 1;
			}
			LogUtils.error("api current_paragraph1:"+current_paragraph);
			PopupWindowUtil.getInstance().showResourceTypePop(this, v, "", this);
		}else if (resId == R.id.tv_more) {
			//更多
			if (info != null) {
				// Pending edits are saved into the current paragraph before the "more" popup
				// receives it.
				saveEdittextData();
				PopupWindowUtil.getInstance().showResourcePop2(this, v, currentParagraphBean, this);	
			}
		}else if (resId == R.id.iv_insert_1) {
			//第一段
			saveEdittextData();
			// Jumps to paragraph 1. resourceType follows the paragraph so initViewParagraphData
			// shows the right section.
			current_paragraph = 1;
			if (list_paragraph != null && list_paragraph.size() > 0) {
				currentParagraphBean = list_paragraph.get(0);
				if (currentParagraphBean != null) {
					resourceType = currentParagraphBean.getType();
				}
			}
			LogUtils.error("api current_paragraph2:"+current_paragraph);
			initViewParagraphData();
		}else if (resId == R.id.iv_insert_2) {
			//上一段
			saveEdittextData();
			// Steps back one paragraph but not below 1: from 3 it goes to 2 and reads index 1, and
			// at 1 it stays at 1 and redraws that paragraph.
			if (current_paragraph > 1) {
				current_paragraph = current_paragraph-1;
			}
			if (list_paragraph != null && list_paragraph.size() > 0) {
				if (current_paragraph <= list_paragraph.size()) {
					currentParagraphBean = list_paragraph.get(current_paragraph-1);
					if (currentParagraphBean != null) {
						resourceType = currentParagraphBean.getType();
					}
				}
			}
			LogUtils.error("api current_paragraph3:"+current_paragraph);
			initViewParagraphData();
		}else if (resId == R.id.iv_insert_3) {
			//下一段
			try {
				saveEdittextData();
				if (list_paragraph != null && list_paragraph.size() > 0) {
					
					if (current_paragraph < list_paragraph.size()) {
						current_paragraph++;
						if (current_paragraph <= list_paragraph.size()) {
							currentParagraphBean = list_paragraph.get(current_paragraph-1);
							if (currentParagraphBean != null) {
								resourceType = currentParagraphBean.getType();
							}
							initViewParagraphData();
						}

					}
				
				}
				LogUtils.error("api current_paragraph4:"+current_paragraph);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}else if (resId == R.id.iv_insert_4) {
			//最后一段
			saveEdittextData();
			// Jumps to the last paragraph; with an empty list current_paragraph keeps its value.
			if (list_paragraph != null && list_paragraph.size() > 0) {
				current_paragraph = list_paragraph.size();
				currentParagraphBean = list_paragraph.get(current_paragraph-1);
				if (currentParagraphBean != null) {
					resourceType = currentParagraphBean.getType();
				}
			}
			LogUtils.error("api current_paragraph5:"+current_paragraph);
			initViewParagraphData();
		}else if (resId == R.id.tv_text_edit) {
			//编辑文本
			clickSave();
		}else if (resId == R.id.tv_add_photo || resId == R.id.tv_add_photo_1) {
			//添加图片
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// The paragraph is stored on the application object so the picker can reach it. The
			// cap is raised to 1000 photos, and the current photos go along as "medias".
			PhotoSelector.MAX_SELECTED = 1000;
			startActivityForResult(new Intent(this, PhotoList2Activity.class).putExtra("publishType", "resources").putExtra("from", "resource_photo_add").putExtra("medias", datas_photo), 10001);
			
		}else if (resId == R.id.tv_import_photo_1) {
			//照片导入
			Intent intent = new Intent(PublishResources3Activity.this, AlbumListMoveActivity.class);
			// Picks a photo album to import. Result 114 asks for confirmation and then calls
			// importParagraph.
			intent.putExtra("isResult",true);
			intent.putExtra("from","from_publish_resource");
			startActivityForResult(intent,114);
		}else if (resId == R.id.tv_delete_photo || resId == R.id.tv_delete_photo_1) {
			//删除图片库
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// Opens the photo manager in mode 2 with the current photos. Its changes come back
			// through uploadSuccess or request 10017.
			PublishResourcesPhotoActivity.actionStart(this, info, currentParagraphBean, datas_photo, 2);
		}else if (resId == R.id.tv_add_video || resId == R.id.tv_add_video_1) {
			//添加视频
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// The video picker allows 100 items and receives the current videos.
			PhotoSelector.MAX_SELECTED = 100;
			startActivityForResult(new Intent(this, PhotoList2Activity.class).putExtra("publishType", "video2").putExtra("from", "resource_video_add").putExtra("medias", datas_video), 10001);			
		}else if (resId == R.id.tv_import_video_1) {
			//视频导入
			Intent intent = new Intent(PublishResources3Activity.this, VideoFolderListMoveActivity.class);
			intent.putExtra("isResult",true);
			intent.putExtra("from","from_publish_resource");
			startActivityForResult(intent,115);
		}else if (resId == R.id.tv_delete_video || resId == R.id.tv_delete_video_1) {
			//删除视频
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// The video manager gets the package and videos but not the paragraph, which it reads
			// from the application object set just above.
			PublishResourcesVideoActivity.actionStart(this, info, datas_video, 2);
		}else if (resId == R.id.tv_add_file || resId == R.id.tv_add_file_1) {
			//添加文件
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// On Android 11 and later, a missing all-files permission opens its settings page. On
			// older versions both storage permissions are requested with code 3. The picker below
			// opens in either case.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) { //先判断有没有权限，没有就在设置的权限页面添加读写权限
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent2.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent2,0);
                }
            } else {
                requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            }

			// System picker for any openable file type with multiple selection. Request 11012
			// turns the result into MediaData through getFile.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
			} catch (ActivityNotFoundException ex) {
				SpaceUtils.showToast(PublishResources3Activity.this, "亲，木有文件管理器啊-_-!!");
			}

		}else if (resId == R.id.tv_import_file_1) {
			//文件导入
			Intent intent = new Intent(PublishResources3Activity.this, FileFolderListMoveActivity.class);
			// Picks a file folder to import. Result 116 asks for confirmation and then calls
			// importParagraph.
			intent.putExtra("isResult",true);
			intent.putExtra("from","from_publish_resource");
			startActivityForResult(intent,116);
		}else if (resId == R.id.tv_delete_file || resId == R.id.tv_delete_file_1) {
			//删除文件
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			PublishResourcesFileListManageActivity.actionStart(this, info, datas_file, 2);
		}else if (resId == R.id.tv_sort_file_1) {
			//排序
			SpaceApplication.getInstance().paragraphBean = currentParagraphBean;
			// Sorting and deleting files both open the same file manager in mode 2.
			PublishResourcesFileListManageActivity.actionStart(this, info, datas_file, 2);
		}else if (resId == R.id.tv_delete_link) {
			//管理链接
			PublishWorkLinkListManageActivity.actionStart(this, datas_link, 2);
		}else if (resId == R.id.llDate) {
			clickDate();
		}else if (resId == R.id.llAlbum) {
			// The album picker receives the signed-in user's suid as "ccid".
			Intent intent = new Intent(this, NetAlbumActivity.class);
			intent.putExtra("ccid", SpaceApplication.getInstance().getLoginInfo().getSuid());
			intent.putExtra("isResult", true);
			startActivityForResult(intent, CODE_ALBUM);
		}else if (resId == R.id.llPosition) {
			// Without fine location, the permission is requested with code 18, and
			// onRequestPermissionsResult opens the position picker once it is granted.
			if (!PermissionUtils.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
				requestPermission("android.permission.ACCESS_FINE_LOCATION", 18);
				return;
			}
			startActivityForResult(new Intent(this, PositionActivity.class), CODE_POSITION);
		}else if (resId == R.id.llPrivae) {
			startActivityForResult(new Intent(this, PrivaActivity.class), CODE_PRIVAT);
		}else if (resId == R.id.llSource) {
			startActivityForResult(new Intent(this, WorkSourceActivity.class), CODE_SOURCE);
		}else if (resId == R.id.llClassic) {
			startActivityForResult(new Intent(this, WorkClassicActivity.class), CODE_CLASSIC);
		}else if (resId == R.id.tvRight) {
			rightMarkClick();
		}else if (resId == R.id.cancel) {
			// Marks the upload as cancelled for the whole app, stops the upload service when files
			// are still pending, and leaves the screen.
			SpaceApplication.getInstance().isCancle = true;
			cancelUploadPhoto();
			finish();
		}else if (resId == R.id.btn_stop) {
			//暂停或继续上传
			if (isCancel) {
				// Resuming clears the global cancel flag and restarts publishData from the
				// beginning. Pausing sets the flag and stops the service.
				SpaceApplication.getInstance().isCancle = false;
				publishData();
				isCancel = false;
				btn_stop.setText("暂停");
			}else {
				SpaceApplication.getInstance().isCancle = true;
				cancelUploadPhoto();
				isCancel = true;
				btn_stop.setText("上传");
			}
		}else if (resId == R.id.tvUpload2) {
			clickUpload();
		}else if (resId == R.id.tv_sort_photo || resId == R.id.tv_sort_photo_1) {
			//排序
			if (mediaDataAdapter_photo != null) {
				// Each press flips the photo sort mode and redraws the adapter in the new mode.
				is_sort_photo = !is_sort_photo;
				mediaDataAdapter_photo.setIs_sort(is_sort_photo);
				mediaDataAdapter_photo.notifyDataSetChanged();
			}
		}else if (resId == R.id.tv_sort_video || resId == R.id.tv_sort_video_1) {
			//排序
			if (mediaDataAdapter_video != null) {
				is_sort_video = !is_sort_video;
				mediaDataAdapter_video.setIs_sort(is_sort_video);
				mediaDataAdapter_video.notifyDataSetChanged();
			}
		}else if (resId == R.id.ivImg) {
			// The picker opens only while no cover is chosen. It runs in clip mode with type 14
			// and returns a path on request 11101.
			if (datas2_thumb == null 
					|| (datas2_thumb != null && datas2_thumb.size() == 0)) {
				isLocalPhoto = true;
				Intent intent = new Intent(PublishResources3Activity.this, PhotoList2Activity.class);
				intent.putExtra("isClip", true);
				intent.putExtra("type", 14);
				startActivityForResult(intent, 11101);
			}
		}else if (resId == R.id.ivDel) {
			// 照片删除
			if (datas2_thumb != null) {
				// Clears the cover and shows the add placeholder again. Emptying media_url_thumb
				// lets modifyResourcePackage send an empty thumb_url when path_thumb is also
				// empty.
				datas2_thumb.clear();
			}
			ivImg.setVisibility(View.VISIBLE);
			ivImg2.setVisibility(View.GONE);
			ivDel.setVisibility(View.GONE);
			
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg);
			media_url_thumb = "";
		}
	}


	private void cancelUploadPhoto() {
		// count equal to datas.size() means every item has been sent, so the service is left
		// running and a toast asks the user to wait.
		if (count != datas.size()) {
			isCancel = true;
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			Intent intent = new Intent(this, PublishNewService.class);
			stopService(intent);	
            
		}else {
			SpaceUtils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");	
		}

	}

    private void clickUpload() {
        // Checks run in this order: the name (only for "resources"), the per-file price, the
        // per-package price, then that at least one charging mode is checked. Only the exact text
        // "0" counts as a missing price, so "0.00" passes.
        String name = etInput01.getText().toString().trim();
        if ("resources".equals(publishType)) {
            if (name.length() == 0) {
                DialogNewActivity.actionStart(getContext(),
                        "你还未输入名称");
                return;
            }
        }
        single_file_price = tv_price.getText().toString().trim();
        if (radioButton2_5_2.isChecked()) {
            if (StringUtil.isEmpty(single_file_price)
                    || (!StringUtil.isEmpty(single_file_price) && single_file_price
                    .equals("0"))) {
                DialogNewActivity
                        .actionStart(PublishResources3Activity.this,
                                "请输入按文件收费的单价");
                return;
            }
        }
        single_package_price = tv_price2.getText().toString().trim();
        if (radioButton2_6_2.isChecked()) {
            if (StringUtil.isEmpty(single_package_price)
                    || (!StringUtil.isEmpty(single_package_price) && single_package_price
                    .equals("0"))) {
                DialogNewActivity.actionStart(
                        PublishResources3Activity.this, "请输入按包裹收费的单价");
                return;
            }
        }
        if (radioButton2_1.isChecked() || radioButton2_5_2.isChecked()
                || radioButton2_6_2.isChecked()) {

        } else {
            DialogNewActivity.actionStart(PublishResources3Activity.this,
                    "请选择收费模式");
            return;
        }
        // After validation, the loading dialog stays up until modifyResourcePackage or an upload
        // error dismisses it.
        if (dialog == null) {
            dialog = new LoadingDialog(PublishResources3Activity.this);
        }
        dialog.loadingSoft();
        // A locally picked cover is uploaded first, and the package is saved from the upload
        // callback. Otherwise the package is saved directly.
        if (isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
            uploadPhoto(path_thumb, name);
        } else {
            if (folderBean != null && info != null) {
                modifyResourcePackage(folderBean.getFolder_id(),
                        info.getResource_package_id(), name);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled child screen leaves every field
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_POSITION:
                    // Stores the POI title as the address and its coordinates as decimal strings
                    // for content.y and content.x.
                    PoiItem poiItem = data.getParcelableExtra("data");
                    tvPosition.setText(poiItem.getTitle());
                    // 经纬度
                    latitude = String.valueOf(poiItem.getLatLonPoint()
                            .getLatitude());
                    longitud = String.valueOf(poiItem.getLatLonPoint()
                            .getLongitude());
                    address = poiItem.getTitle();
                    break;
                case CODE_ALBUM:
                    NetAlbumInfo album = (NetAlbumInfo) data
                            .getSerializableExtra("data");
                    if (album != null) {
                        setAlbum(album);
                    }
                    break;
                case CODE_SOURCE:
                    KeyEntry workSource = (KeyEntry) data
                            .getSerializableExtra("data");
                    this.workSource = workSource;
                    setWorkSource(this.workSource);
                    break;
                case 66:
                    // Result of DatePickerAcitivity: a year and a 1-based month, which are also
                    // the defaults clickDate passes next time.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case 105:
                    // The subject changes only when both a work and a subject come back.
                    WorkInfoNew work = (WorkInfoNew) data.getSerializableExtra("work_info");
                    // 接收主题改变;
                    SubjectBean subjectbean = (SubjectBean) data.getSerializableExtra("key_subject");
                    if (subjectbean != null && work != null) {
                        this.subjectBean = subjectbean;
                        // 设置信息
                        initSubjectTiteleView();
                    }
                    break;
                case 10001:
                    // Adds each selector photo not already in datas, using contains, so a photo
                    // already present is not added twice. The refresh is posted through mHandler.
                    if (PhotoSelector.getInstance().getPhotos() != null
                            && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData i : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(i)) {
                                datas.add(i);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case CODE_PRIVAT:
                    // The returned privacy entry replaces privat. No label is updated here.
                    Priva data3 = (Priva) data.getSerializableExtra("data");
                    this.privat = data3;
                    break;
                case 11101:// 照片图片的跳转
                    // The new cover path replaces any previous one in the thumbnail list, and the
                    // preview swaps the add icon for the image and a delete button.
                    String path = data.getStringExtra("path");
                    this.path_thumb = path;
                    if (!StringUtil.isEmpty(path)) {
                        // 将本地取到的数据显示在主图区域上
                        datas2_thumb.clear();
                        datas2_thumb.add(path);
                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivDel.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(View.GONE);
                    }
                    break;
                // 选择的文件路径
                case 11012:
                    // Path resolution runs on a worker thread. The new picks go first and the
                    // current paragraph files follow, and the combined list opens the file publish
                    // screen in mode 1 when at least one file resolved.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            datas = getFile(data);
                            if (datas != null && datas.size() > 0) {
                                if (datas_file != null && datas_file.size() > 0) {
                                    datas.addAll(datas_file);
                                }
                                PublishResourceFileActivity.actionStart(
                                        PublishResources3Activity.this,
                                        info,
                                        datas, 1);
                            }
                        }
                    }.start();
                    break;
                case 10015:
                    // A newly added link is appended, shown, and the page scrolls to the bottom so
                    // the new entry is in view.
                    WorkLinkInfo link_info = (WorkLinkInfo) data
                            .getSerializableExtra("link_info");
                    if (link_info != null) {
                        datas_link.add(link_info);
                        // 初始化链接
                        initLinkViewData();

                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                    break;
                case 10016:
                    // Result codes 10016 to 10019 return the complete edited lists, which replace
                    // the fields by reference before the matching view is rebuilt.
                    datas_link = (ArrayList<WorkLinkInfo>) data
                            .getSerializableExtra("medias");
                    // 初始化链接
                    initLinkViewData();
                    break;
                case 10017:
                    datas_photo = (ArrayList<MediaData>) data
                            .getSerializableExtra("medias");
                    initPhotoViewData();
                    break;
                case 10018:
                    datas_video = (ArrayList<MediaData>) data
                            .getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10019:
                    datas_file = (ArrayList<MediaData>) data
                            .getSerializableExtra("medias");
                    initFileViewData();
                    break;
                case 11102:
                    // The paragraph order screen returns the full list, which replaces
                    // list_paragraph and refreshes the paragraph adapter.
                    list_paragraph = (ArrayList<ResourcesParagraphBean>) data.getSerializableExtra("resource_pragrahs");
                    adapter.setDataList(list_paragraph);
                    adapter.notifyDataSetChanged();
                    break;
                //导入相册
                case 114:
                    // Import is confirmed in a dialog. The confirm handler imports only when the
                    // album has an id and the current paragraph has one too.
                    final NetAlbumInfoNew dataAlbum = (NetAlbumInfoNew) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(PublishResources3Activity.this);
                    builder.setContent("您确定要导入相册《" + dataAlbum.getTitle() + "》的照片吗?");
                    builder.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dataAlbum != null && !StringUtil.isEmpty(dataAlbum.getAlbum_id())) {
                                if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id()))
                                    importParagraph(currentParagraphBean.getParagraph_id(), dataAlbum.getAlbum_id());
                            }

                        }
                    }).show();
                    break;
                //导入视频夹
                case 115:
                    // Same confirm-and-import flow for a video folder, using its videofolder id as
                    // the source id.
                    final VideoFolderNew dataVideofolderNew = (VideoFolderNew) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder2 = new CommonDialogNew2.Builder(PublishResources3Activity.this);
                    builder2.setContent("您确定要导入视频夹《" + dataVideofolderNew.getTitle() + "》的视频吗?");
                    builder2.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dataVideofolderNew != null && !StringUtil.isEmpty(dataVideofolderNew.getVideofolder_id())) {
                                if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id()))
                                    importParagraph(currentParagraphBean.getParagraph_id(), dataVideofolderNew.getVideofolder_id());
                            }
                        }
                    }).show();
                    break;
                //导入文件夹
                case 116:
                    // Same flow for a file folder, using its filefolder id.
                    final FileFolderBean dataFiledDlderBean = (FileFolderBean) data.getSerializableExtra("data");
                    CommonDialogNew2.Builder builder3 = new CommonDialogNew2.Builder(PublishResources3Activity.this);
                    builder3.setContent("您确定要导入文件夹《" + dataFiledDlderBean.getTitle() + "》的文件吗?");
                    builder3.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dataFiledDlderBean != null && !StringUtil.isEmpty(dataFiledDlderBean.getFilefolder_id())) {
                                if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id()))
                                    importParagraph(currentParagraphBean.getParagraph_id(), dataFiledDlderBean.getFilefolder_id());
                            }
                        }
                    }).show();
                    break;
            }

        }
    }


    private void showTimePicher() {
        // The picker starts at selectTime and cannot go past today. The chosen date is stored back
        // into selectTime.
        Calendar cal_time = Calendar.getInstance();
        cal_time.setTimeInMillis(selectTime);
        DatePickerDialog time = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                selectTime = c.getTimeInMillis();
                tvChildTime.setText(DateUtil
                        .showTimeSimpleFormat(selectTime,
                                "yyyy-MM"));
            }
        }, cal_time.get(Calendar.YEAR), cal_time.get(Calendar.MONTH), cal_time
                .get(Calendar.DATE));
        time.getDatePicker().setMaxDate(System.currentTimeMillis());
        time.show();
        // The "day" column is hidden by reaching into the picker's view tree, which relies on the
        // third child of its inner layout being the day spinner.
        DatePicker p = SpaceUtils.findDatePicker((ViewGroup) time.getWindow().getDecorView());
        if (p != null) {
            // 隐藏日期选择器中的"日"列
            ((ViewGroup) ((ViewGroup) p.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    /**
     * Sends datas and the current paragraph media to PublishNewService for a new item. Each local
     * file is measured, and a missing file stops the whole publish.
     */
    protected void publishData() {
        long size = 0;
        totalSize = 0;
        int datasSize = 1;
        // 检查资源名称是否为空
        if ("resources".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入资源名称");
                return;
            }
        }
        LoginInfo mLoginInfo = SpaceApplication.getInstance().getLoginInfo();

        List<Long> sizeList = new ArrayList<Long>();
        // 获取图片/视频的大小
        for (int i = 0; i < datas.size(); i++) {
            // datasSize falls to 0 when a file is missing, and the check further down then skips
            // building the content.
            String path = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                size = 0;
                datasSize = 0;
                SpaceUtils.showToast(this, "选择的文件可能不存在");
                break;
            } else {
                // The recorded size is preferred. When reading it throws, for example because it
                // is null, the file length on disk is used instead.
                try {
                    size = datas.get(i).getSize().intValue();
                } catch (Exception e) {
                    File file_origin = new File(path);
                    size = file_origin.length();
                }
                totalSize += size;
            }
            sizeList.add(size);
        }
        String size_str = "";
        // Sizes go out as a JSON array in datas order, for example [1024,2048]; with no media,
        // size stays an empty string.
        if (sizeList.size() > 0) {
            size_str = new Gson().toJson(sizeList);
        }
        // Without a network connection the user is told and nothing is sent; the size list built
        // above is then dropped.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }

        if (mLoginInfo != null && datasSize != 0) {
            hideSoftInput();
            Content2Bean content = new Content2Bean();
            content.workSource = workSource;
            content.workTitle = etInput01.getText().toString().trim();
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.contentDesc = etInput.getText().toString();
            content.medias = datas;
            content.size = size_str;
            content.uuid = mLoginInfo.getUuid();
            content.mediatime = tvChildTime.getText().toString();
            content.x = longitud;
            content.y = latitude;
            if (album != null)
                content.album_id = album._id;
            // A zero upload limit on the login is replaced with 100 MiB, which is 104857600 bytes.
            if (mLoginInfo.getLimit_size() == 0) {
                mLoginInfo.setLimit_size(100 * 1024 * 1024);
            }
            // The progress panel appears only when there is media to upload, and the scroll waits
            // for the next layout pass so the panel is measured before the page jumps to the
            // bottom.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 滚动到底部
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

            // Selected tag names are joined with commas and no trailing comma, for example
            // "a,b,c".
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
                content.tags = builder.toString();
            }

            // Marks the upload as running and disables both confirm buttons until publishSuccess
            // or publishError.
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            content.type = this.publishType;
            content.location_str = address;

            content.work_type = work_type;

            // The folder id is sent only when the folder bean carries a subject id.
            if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getSubject_id())) {
                content.workfolder_id = workFolderBean.getWorkfolder_id();
            }
            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                content.subject_id = subjectBean.getSubject_id();
            }
            // Only media that already has a server token is listed; local items without one are
            // left out of photo_list, video_list and file_list.
            if (datas_photo != null && datas_photo.size() > 0) {
                ArrayList<WorkMediaBean> list = new ArrayList<WorkMediaBean>();
                for (MediaData data : datas_photo) {
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        WorkMediaBean url = new WorkMediaBean();
                        url.setUrl(data.qiniuHashToken);
                        url.setFilename(data.getUploadName());
                        list.add(url);
                    }
                }
                content.photo_list = list;
            }
            if (datas_video != null && datas_video.size() > 0) {
                ArrayList<WorkMediaBean> list = new ArrayList<WorkMediaBean>();
                for (MediaData data : datas_video) {
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        WorkMediaBean url = new WorkMediaBean();
                        url.setUrl(data.qiniuHashToken);
                        url.setFilename(data.getUploadName());
                        list.add(url);
                    }
                }
                content.video_list = list;
            }
            if (datas_file != null && datas_file.size() > 0) {
                ArrayList<WorkFileInfo> list = new ArrayList<WorkFileInfo>();
                for (MediaData data : datas_file) {
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        WorkFileInfo info = new WorkFileInfo();
                        info.name = data.getTitle();
                        info.url = data.qiniuHashToken;
                        list.add(info);
                    }
                }
                content.file_list = list;
            }
            if (datas_link != null && datas_link.size() > 0) {
                content.link_list = datas_link;
            }
            content.thumb = media_url_thumb;
            // The service receives the whole content object, and the shared photo selection is
            // emptied after the service starts.
            Intent serviceIntent = new Intent(this, PublishNewService.class);
            serviceIntent.putExtra("data", content);
            startService(serviceIntent);

            PhotoSelector.getInstance().clearImages();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        ResourcesUserSubject.getInstance().unregisterDataSubject(this);

        PhotoSelector.MAX_SELECTED = 100;
        SpaceApplication.getInstance().isCancle = false;
    }

    /**
     * The back key opens the confirm dialog instead of closing the screen; returning false leaves
     * the key to the rest of the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void backClick() {
        back();
    }

    @Override
    protected void back() {
        // Text for creating versus editing, chosen by whether info is set. The dialog cannot be
        // dismissed by an outside touch.
        String msg = "您确定取消上传吗？";
        if (info == null)
            msg = "您确定取消上传吗？";
        else
            msg = "您确定取消编辑吗？";
        new CommonDialogNew2.Builder(PublishResources3Activity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setContent(msg).setOutTouchDismiss(false).create().show();
    }

    /**
     * Estimates transfer speed from progress steps. For example, a 100 MiB file gives 1024 KB per
     * percent, and a move from 10% to 15% over 2 seconds gives 5 × 1024 / 2 = 2560 KB/s, shown as
     * "2.5MB/s".
     */
    protected void showVideoPrgressview(int progress_new) {
        progressBar.setProgress(progress_new);
        tvProgress.setText(progress_new + "%");
        long size = filesize / 1024 / 100; // 每百分点对应KB
        DecimalFormat df = new DecimalFormat("#.##");

        if (lastProgress > 0) {
            double temp = progress_new - lastProgress;
            long elapsedSeconds = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double kb = temp * size;
            if (kb > 0) {
                // The division happens only when more than one whole second has passed; faster
                // updates report the KB of the step as it is.
                if (elapsedSeconds > 1)
                    kb = kb / (double) elapsedSeconds;
                if (kb >= 1024) {
                    tvSpeed.setText(df.format(kb / 1024) + "MB/s");
                } else {
                    int kb_1 = (int) kb;
                    tvSpeed.setText(kb_1 + "KB/s");
                }
            }
        } else {
            double temp = progress_new;
            double kb = temp * size;
            if (kb > 0) {
                if (kb >= 1024) {
                    tvSpeed.setText(df.format(kb / 1024) + "MB/s");
                } else {
                    int kb_1 = (int) kb;
                    tvSpeed.setText(kb_1 + "KB/s");
                }
            }
        }
        lastProgress = progress_new;
        lastProgressTime = System.currentTimeMillis();
    }

    /**
     * Shows progress for the single item being sent, so the counter always reads "n/1" where n is
     * count + 1. The speed is the percentage times the KB per percent, without dividing by time.
     */
    protected void showPhotoProgressView(int count, int progress_new) {

        progressBar.setProgress(progress_new);
        tvProgress.setText(progress_new + "%");
        int index = count + 1;
        tvCount.setText(index + "/" + 1);
        long size = filesize / 1024 / 100; // 每百分点对应KB
        DecimalFormat df = new DecimalFormat("#.##");
        double temp = progress_new;
        double kb = temp * size;
        if (kb > 0) {
            if (kb >= 1024) {
                tvSpeed.setText(df.format(kb / 1024) + "MB/s");
            } else {
                int kb_1 = (int) kb;
                tvSpeed.setText(kb_1 + "KB/s");
            }
        }
    }

    /**
     * Called by the media managers and upload flows with the new list and a type key. Photo, video
     * and file lists are also stored into the current paragraph at current_paragraph - 1.
     */
    @Override
    public void uploadSuccess(Object data, String type) {
        if (data != null && !StringUtil.isEmpty(type)) {
            switch (type) {
                case "resources_photo":
                    try {
                        datas_photo = (ArrayList<MediaData>) data;
                        if (datas_photo != null && datas_photo.size() > 0 && currentParagraphBean != null) {
                            // The paragraph gets its own copy, so later changes to datas_photo do
                            // not change the bean's list.
                            ArrayList<MediaData> suburls = new ArrayList<>();
                            for (MediaData data2 : datas_photo) {
                                suburls.add(data2);
                            }
                            currentParagraphBean.setDatas_photo(suburls);
                            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                        }
                        initPhotoViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "resources_video":
                    try {
                        datas_video = (ArrayList<MediaData>) data;
                        if (datas_video != null && datas_video.size() > 0 && currentParagraphBean != null) {
                            ArrayList<MediaData> suburls = new ArrayList<>();
                            for (MediaData data2 : datas_video) {
                                suburls.add(data2);
                            }
                            currentParagraphBean.setDatas_video(suburls);
                            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                        }

                        initVideoViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "resources_file":
                    try {
                        datas_file = (ArrayList<MediaData>) data;
                        if (datas_file != null && datas_file.size() > 0 && currentParagraphBean != null) {
                            ArrayList<MediaData> suburls = new ArrayList<>();
                            for (MediaData data2 : datas_file) {
                                suburls.add(data2);
                            }
                            currentParagraphBean.setDatas_file(suburls);
                            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                        }

                        initFileViewData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "work_link":
                    datas_link = (ArrayList<WorkLinkInfo>) data;
                    initLinkViewData();
                    break;

            }
        }
    }

    /**
     * Rebinds the photo list and sums the positive fsize values, for example 1000 + 2500 + 0 =
     * 3500. That total is shown in tv_num and saved as the paragraph's size.
     */
    private void initPhotoViewData() {
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        long size = 0;
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo_1.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_437),
                    "" + datas_photo.size());
            tv_photo_num.setText(info);
            for (MediaData data : datas_photo) {
                if (data != null) {
                    if (data.getFsize() > 0) {
                        size += data.getFsize();
                    }
                }
            }
            String kb = SpaceUtils.getExpireStr(size);
            tv_num.setText(kb);
        } else {
            gvImages_photo_1.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            tv_num.setText("");
        }
        // The size is written back only while current_paragraph points inside list_paragraph, so
        // an index past the end is not used.
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(size);
            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
        }
    }

    /**
     * Same rebind and size total for videos.
     */
    private void initVideoViewData() {
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        long size = 0;
        if (datas_video != null && datas_video.size() > 0) {
            gvImages_video_1.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_438),
                    "" + datas_video.size());
            tv_video_num.setText(info);
            for (MediaData data : datas_video) {
                if (data != null) {
                    if (data.getFsize() > 0) {
                        size += data.getFsize();
                    }
                }
            }
            String kb = SpaceUtils.getExpireStr(size);
            tv_num.setText(kb);
        } else {
            gvImages_video_1.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
            tv_num.setText("");
        }
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(size);
            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
        }
    }

    /**
     * Same rebind and size total for files. With no files, the whole file block is hidden as well
     * as the list.
     */
    private void initFileViewData() {
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        long size = 0;
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            layout_file2_1.setVisibility(View.VISIBLE);
            gvImages_file_1.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_439),
                    "" + datas_file.size());
            tv_file_num.setText(info);
            for (MediaData data : datas_file) {
                if (data != null) {
                    if (data.getFsize() > 0) {
                        size += data.getFsize();
                    }
                }
            }
            String kb = SpaceUtils.getExpireStr(size);
            tv_num.setText(kb);
        } else {
            layout_file.setVisibility(View.GONE);
            layout_file2_1.setVisibility(View.GONE);
            gvImages_file_1.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
            tv_num.setText("");
        }
        if (currentParagraphBean != null && current_paragraph <= list_paragraph.size()) {
            currentParagraphBean.setFsize(size);
            list_paragraph.set(current_paragraph - 1, currentParagraphBean);
        }
    }

    /**
     * Rebinds the links. The link count is shown, and the link block is hidden when there are
     * none.
     */
    private void initLinkViewData() {
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            String info = String.format(
                    getString(R.string.str_space_440),
                    "" + datas_link.size());
            tv_link_num.setText(info);
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    @Override
    public void publishSuccess(Object data) {
        tvTitleRight.setEnabled(true);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String info = "";
        if (this.info == null)
            info = "添加成功！";
        else
            info = "资源已更新";

        dismissDialog();
        new CommonDialogNew2.Builder(PublishResources3Activity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setContent(info).setIsCouple(false)
                .setOutTouchDismiss(false).create().show();
        RefreshUserSubject.getInstance().refreshData();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void publishError(Object data) {
        dismissDialog();
        tvTitleRight.setEnabled(true);
        tvUpload2.setEnabled(true);
        uploadStatus = 0;
    }

    /**
     * Video uploads show the time-based speed; other types show the per-item counter.
     */
    @Override
    public void progress(int count, UploadResult result, int progress_new) {
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress_new);
        } else {
            showPhotoProgressView(count, progress_new);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 18 comes from the position row and opens the position picker once location is
            // granted.
            case 18:
                try {
                    // 允许
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        startActivityForResult(new Intent(
                                PublishResources3Activity.this,
                                PositionActivity.class), CODE_POSITION);
                    } else {
                        // 拒绝
                        SpaceUtils
                                .showToast(
                                        getApplicationContext(),
                                        getString(R.string.str_location_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Code 19 only reports a refusal to use storage.
            case 19:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        // 拒绝
                        SpaceUtils
                                .showToast(
                                        getApplicationContext(),
                                        getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 初始化资源包发布页面
     */
    private void initWorkView() {
        // Sets up the package editor. The paragraph adapter is created once, the name is limited
        // to 30 characters with a live counter, and the new or edit branch runs.
        try {
            if (adapter == null) {
                lvfile.setLayoutManager(new LinearLayoutManager(this));
                adapter = new ResourcesParagraphList2Adapter(this, datas_pagrash, 0, this, this);
                adapter.setIs_sort(is_sort);//是否进入编辑标题模式了
                adapter.setInfo(info);
                lvfile.setAdapter(adapter);
            }

            textview_1.setText(getString(R.string.str_space_781));

            // 名称
            textview_3.setText(getString(R.string.str_space_820));

            findViewById(R.id.llInput02).setVisibility(View.GONE);

            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);

            findViewById(R.id.llSource).setVisibility(View.GONE);

            // 选择分类
            findViewById(R.id.llClassic).setVisibility(View.GONE);

            // 隐私设置
            findViewById(R.id.llPrivae).setVisibility(View.GONE);

            etInput.setVisibility(View.VISIBLE);

            // 名称输入，最多30字
            etInput01.addTextChangedListener(new TextViewTextChangeListener(
                    (TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_space_783));

            etInput.setHint("此处输入文字描述...");

            etInput.setVisibility(View.GONE);

            // New package: the name defaults to "<user name>-<date text>" or just the date text,
            // and resourceCreate asks the server for an empty package in the folder.
            if (info == null) {
                isCreateResoureces = true;
                setTitleCenterText("新建资源包");

                // 设置作品来源
                setWorkSource(workSource);

                tvUpload2.setText(getString(R.string.str_comfirm));


                if (SpaceApplication.getInstance().getLoginInfo() != null && !StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getName())) {
                    String name = SpaceApplication.getInstance().getLoginInfo().getName() + "-" + getString(R.string.str_space_795, DateUtil.getNowDateString2());
                    //默认是现在的作者+时间
                    etInput01.setText(name);
                } else {
                    //默认是现在的时间
                    String name = getString(R.string.str_space_795, DateUtil.getNowDateString2());
                    etInput01.setText(name);
                }

                // 创建资源包
                resourceCreate();
            } else {
                // Existing package: the fields are filled from the bean passed in, then refreshed
                // from the server with a loading indicator.
                isCreateResoureces = false;
                setTitleCenterText("编辑资源包");
                tvUpload2.setText(getString(R.string.str_comfirm));

                // 初始化资源包信息
                initWorkViewData();

                getResourceInfo(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    /**
     * Switches the shared form to the photo layout with a 140-character description, and loads the
     * default album.
     */
    @SuppressWarnings("deprecation")
    private void initPhotoView() {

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

        // 限制最大字数
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));

        getNetDefaultAlbum();
    }

    /**
     * Switches the shared form to the video layout with privacy shown and a 140-character
     * description.
     */
    @SuppressWarnings("deprecation")
    private void initVideoView() {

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

        // 限制最大字数
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_video_2));
        etInput.setHint(getString(R.string.str_publish_video_3));
    }


    /**
     * Finds the privacy entry whose id string equals the number, for example 2 matches "2". With
     * no match, privat keeps its value.
     */
    private void initPriavetViewData2(int privateId) {
        for (int i = 0; i < Constants.ARRAY_PRIVATS.length; i++) {
            Priva pr = Constants.ARRAY_PRIVATS[i];
            if (pr != null && !StringUtil.isEmpty(pr.getId()) && pr.getId().equals(privateId + "")) {
                privat = pr;
                break;
            }
        }
    }

    /**
     * Finds the source entry whose _id matches the number and shows it; with no match, the current
     * source is shown again.
     */
    private void initWorkSourceView2(int type) {
        for (int i = 0; i < Constants.WORK_SOURCE.length; i++) {
            KeyEntry we = Constants.WORK_SOURCE[i];
            if (we != null && !StringUtil.isEmpty(we._id) && we._id.equals(type + "")) {
                workSource = we;
                break;
            }
        }
        setWorkSource(workSource);
    }

    /**
     * Sends an edit of an existing item to PublishNewService. Items whose path starts with "http"
     * are already on the server and are not measured; only local files are checked and measured.
     */
    private void modifyWork() {
        totalSize = 0;

        if ("resources".equals(publishType)) { //介绍
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(getContext(), "你还未输入资源名称");
                return;
            }
        }


        LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();

        List<Long> sizes = new ArrayList<Long>();
        List<MediaData> files = new ArrayList<MediaData>();
        List<MediaData> files_qiniu = new ArrayList<MediaData>();
        boolean canCancel = true;
        for (int i = 0; i < datas.size(); i++) {
            MediaData data = datas.get(i);
            String path = data.getOriginalDataPath();
            // A local path that no longer exists stops the edit with a toast.
            if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                if (!FileUtils.isFileExist(path)) {
                    SpaceUtils.showToast(this, "选择的文件可能不存在");
                    canCancel = false;
                    break;

                }
                long length;

                try {

                    length = data.getSize().intValue();

                } catch (Exception e) {
                    length = new File(path).length();
                }
                // The total is kept as an int while each length is a long.
                totalSize = (int) (totalSize + length);
                sizes.add(length);
                files.add(data);

            } else {
                files_qiniu.add(data);
            }

        }

        // 判断网络是否可用
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }


        if (loginInfo != null && canCancel) {

            hideSoftInput();


            Content2Bean content = new Content2Bean();
            content.workSource = workSource;
            content.workTitle = etInput01.getText().toString().trim();
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.honorIssue = etInput.getText().toString().trim();
            content.contentDesc = etInput.getText().toString();
            content.uuid = loginInfo.getUuid();

            content.mediatime = tvChildTime.getText().toString();// 时间
            content.x = longitud;// 坐标经
            content.y = latitude;// 坐标纬
            if (album != null) {
                content.album_id = album._id;
            }
            if (privat != null) {
                content.priva = privat.getId();
            }


            // Same 100 MiB default limit as publishData.
            if (loginInfo.getLimit_size() == 0) {
                loginInfo.setLimit_size(1024 * 1024 * 100L);
            }

            if (tagAdapter != null) {

                if (tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {

                    List<TagBean> tag_data = tagAdapter.getSelectTagData();  //tagAdapter是标签

                    StringBuilder tagStr = new StringBuilder();
                    for (int i = 0; i < tag_data.size(); i++) {
                        tagStr.append(tag_data.get(i).getTag_name());
                        if (i < tag_data.size() - 1) {
                            tagStr.append(",");
                        }
                    }

                    content.tags = tagStr.toString();
                }

            }
            if (datas.size() > 0) {

                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });


            }

            tvTitleRight.setEnabled(false);
            tvUpload2.setEnabled(false);
            uploadStatus = 1;

            setTagAdapterUploadStatus();
            // 1.保存资源包信息
            content.type = publishType; //发布类型
            //位置信息
            content.location_str = address;
            // The package id marks this as an edit, and the original info object goes along as
            // "work_info".
            content.id = info.getResource_package_id();

            content.work_type = work_type;
            content.opration_status = 1;

            if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
                content.subject_id = subjectBean.getSubject_id();
            }

            if (datas_photo != null && datas_photo.size() > 0) {

                ArrayList<WorkMediaBean> photo_list = new ArrayList<>();
                for (MediaData data_photo : datas_photo) {
                    if (data_photo != null && !StringUtil.isEmpty(data_photo.qiniuHashToken)) {
                        WorkMediaBean mediaBean = new WorkMediaBean();
                        mediaBean.setUrl(data_photo.qiniuHashToken);
                        mediaBean.setFilename(data_photo.getUploadName());
                        photo_list.add(mediaBean);
                    }
                }
                content.photo_list = photo_list;
            }

            if (datas_video != null && datas_video.size() > 0) {

                ArrayList<WorkMediaBean> video_list = new ArrayList<>();
                for (MediaData data_photo : datas_video) {
                    if (data_photo != null && !StringUtil.isEmpty(data_photo.qiniuHashToken)) {
                        WorkMediaBean mediaBean = new WorkMediaBean();
                        mediaBean.setUrl(data_photo.qiniuHashToken);
                        mediaBean.setFilename(data_photo.getUploadName());
                        video_list.add(mediaBean);
                    }
                }
                content.video_list = video_list;
            }

            if (datas_file != null && datas_file.size() > 0) {
                ArrayList<WorkFileInfo> file_list = new ArrayList<>();

                for (MediaData file : datas_file) {
                    if (file != null && !StringUtil.isEmpty(file.qiniuHashToken)) {
                        WorkFileInfo workFileInfo = new WorkFileInfo();
                        workFileInfo.name = file.getTitle();
                        workFileInfo.url = file.qiniuHashToken;
                        file_list.add(workFileInfo);
                    }
                }
                content.file_list = file_list;
            }

            if (datas_link != null && datas_link.size() > 0) {
                content.link_list = datas_link;
            }


            content.thumb = media_url_thumb;

            Intent intent1 = new Intent(this, PublishNewService.class);

            intent1.putExtra("data", content);
            intent1.putExtra("work_info", info);
            startService(intent1);

            PhotoSelector.getInstance().clearImages();

        }

    }

    /**
     * Saves every edited paragraph and then the package. Nothing happens without a package id, and
     * pending field edits are first copied into the current paragraph.
     */
    private void rightMarkClick() {
        try {
            if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {

                // 保存输入框内容
                saveEdittextData();

                String content = etInput01.getText().toString().trim();
                if ("resources".equals(publishType)) { // 资源包

                    if (content.length() == 0) {
                        DialogNewActivity.actionStart(getContext(), "你还未输入名称");
                        return;
                    }
                }

                if (list_paragraph != null && list_paragraph.size() > 0) { //段落


                    // Each complete text, link or internal_link paragraph is sent again, with i +
                    // 1 as its 1-based position. Entries with no type or id are skipped, and the
                    // media types have no case here.
                    for (int i = 0; i < list_paragraph.size(); i++) {
                        ResourcesParagraphBean bean = list_paragraph.get(i);
                        if (bean == null || StringUtil.isEmpty(bean.getType()) || StringUtil.isEmpty(bean.getParagraph_id())) {
                            continue;
                        }

                        switch (bean.getType()) {
                            case "text": //文本
                                if (!StringUtil.isEmpty(bean.getText())) {
                                    modifyParagraphText(bean.getParagraph_id(), "", bean.getText(), i + 1, bean);
                                }

                                break;
                            case "link": //链接
                                if (!StringUtil.isEmpty(bean.getLink_title()) && !StringUtil.isEmpty(bean.getLink_url()) && !StringUtil.isEmpty(bean.getLink_source())) {
                                    modifyParagraphlink(bean.getParagraph_id(), bean.getLink_title(), bean.getLink_source(), bean.getLink_url(), i + 1, bean);
                                }

                                break;
                            case "internal_link": //内链
                                if (!StringUtil.isEmpty(bean.getInternal_link_type()) && !StringUtil.isEmpty(bean.getInternal_link_source_id())) {
                                    modifyParagraphInternallink(bean.getParagraph_id(), bean.getInternal_link_type(), bean.getInternal_link_source_id(), i + 1, bean);
                                }
                                break;
                        }
                    }
                }

                // The package save runs right after the paragraph requests are sent, without
                // waiting for their answers.
                if (dialog == null) {
                    dialog = new LoadingDialog(PublishResources3Activity.this);
                }
                dialog.loadingSoft();

                // 资源包封面更换
                if (isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
                    uploadPhoto(path_thumb, content);  //这里是封面图

                } else {
                    // 更新资源包
                    if (folderBean != null && info != null) {
                        modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), content);
                    }
                }

            } else {
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化资源包相关内容
     */
    private void initWorkViewData() {

        // Shows the package name, hides the two paid rows for T-plan users who are not K-plan
        // users, and fills the remaining controls.
        etInput01.setText(info.getName());

        if (isTPlan == 1 && isKPlan != 1) { // T plan 的同学

            findViewById(R.id.layout_6_2).setVisibility(View.GONE);
            findViewById(R.id.layout_5_2).setVisibility(View.GONE);
        } else {

            findViewById(R.id.layout_6_2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_5_2).setVisibility(View.VISIBLE);
        }


        initWorkInfoData2();
    }


    /**
     * Copies the package settings into the controls. Checking a button fires its listener, so the
     * flags and the free/paid exclusivity are set the same way as by a user tap.
     */
    private void initWorkInfoData2() {
        try {
            if (info != null) {
                if (info.isAllow_download()) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton1.setChecked(true);
                }
                // Each saved method checks its box in array order. ["5","6"] checks both paid
                // options and unchecks free, while a later "1" would clear both paid options
                // again.
                if (info.getPayment_methods() != null && info.getPayment_methods().length > 0) {
                    for (int i = 0; i < info.getPayment_methods().length; i++) {
                        if (!StringUtil.isEmpty(info.getPayment_methods()[i])) {
                            switch (info.getPayment_methods()[i]) {
                                case "1":
                                    radioButton2_1.setChecked(true);
                                    break;
                                // The per-file listener checks the K plan first. When
                                // getResourceInfo has already set isKPlan to 2, this check shows
                                // the notice and leaves the box unchecked.
                                case "5":
                                    radioButton2_5_2.setChecked(true);
                                    if (!StringUtil.isEmpty(info.getSingle_file_price())) {
                                        tv_price.setText(info.getSingle_file_price());
                                    } else {
                                        tv_price.setText("");
                                    }
                                    break;
                                case "6":
                                    radioButton2_6_2.setChecked(true);
                                    if (!StringUtil.isEmpty(info.getSingle_package_price())) {
                                        tv_price2.setText(info.getSingle_package_price());
                                    } else {
                                        tv_price2.setText("");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                if (info.isPrivate_package()) {
                    radioButton3_2.setChecked(true);
                } else {
                    radioButton3_1.setChecked(true);
                }
                if (info.isAllow_receive()) {
                    radioButton4_2.setChecked(true);
                } else {
                    radioButton4_1.setChecked(true);
                }
                if (info.isDisplay_comment()) {
                    radioButton5_1.setChecked(true);
                } else {
                    radioButton5_2.setChecked(true);
                }
                if (!StringUtil.isEmpty(info.getThumb_url())) {//服务器存在图片的情况
                    // A server cover is kept as a URL, so saving does not upload it again.
                    media_url_thumb = info.getThumb_url();
                    isLocalPhoto = false;
                    ivImg2.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.VISIBLE);
                    ivImg.setVisibility(View.GONE);

                    // The preview is requested at 294×209 through ImageUtils.getQiniuImageUrl.
                    final String str_thumb_url = ImageUtils.getQiniuImageUrl(media_url_thumb, 294, 209);

                    LogUtils.error("str_thumb_url:" + str_thumb_url);
                    ImageLoader.getInstance().displayImage(str_thumb_url, ivImg2, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            LogUtils.error("str_thumb_url1:" + str_thumb_url);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            LogUtils.error("str_thumb_url2:" + str_thumb_url + "；failReason:" + new Gson().toJson(failReason));
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // When loading completes, the view is set to 349×197 pixels.
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = 349;
                            layoutParams.height = 197;
                            ivImg2.setLayoutParams(layoutParams);

                            LogUtils.error("str_thumb_url3:" + str_thumb_url);

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }


                if (info.getParagraph_list() != null && info.getParagraph_list().size() > 0) {
                    // The first paragraph becomes current, and its type decides which section
                    // initViewParagraphData shows.
                    list_paragraph = info.getParagraph_list();
                    current_paragraph = 1;
                    currentParagraphBean = info.getParagraph_list().get(0);
                    if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getType())) {
                        resourceType = currentParagraphBean.getType();
                    }

                    initViewParagraphData();
                }
                //图片
                if (datas_photo != null && datas_photo.size() > 0 && (currentParagraphBean == null || datas_photo != currentParagraphBean.getDatas_photo())) {
                    // The working lists are compared by reference. A non-empty list that is not
                    // the current paragraph's own list is replaced with an empty one.
                    datas_photo = new ArrayList<>();
                }
                //视频
                if (datas_video != null && datas_video.size() > 0 && (currentParagraphBean == null || datas_video != currentParagraphBean.getDatas_video())) {
                    datas_video = new ArrayList<>();
                }
                //文件
                if (datas_file != null && datas_file.size() > 0 && (currentParagraphBean == null || datas_file != currentParagraphBean.getDatas_file())) {
                    datas_file = new ArrayList<>();
                }
                //链接
                if (datas_link != null && datas_link.size() > 0) {
                    datas_link = new ArrayList<>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the full package. The plan flags reset to 0 until the answer arrives, and both become
     * 2 when the request fails.
     */
    private void getResourceInfo(boolean showloading) {
        isKPlan = 0;
        isTPlan = 0;
        if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", info.getResource_package_id());
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/get_detail", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), showloading) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean wrapper) {
                    if (wrapper != null && wrapper.getStatus() == 0 && wrapper.data != null) {

                        info = wrapper.data;
                        // Each flag becomes 1 for a member and 2 otherwise, before the views are
                        // refilled, so the K-plan check sees the new value.
                        if (wrapper.data.isIs_k_plan_user()) {
                            isKPlan = 1;
                        } else {
                            isKPlan = 2;
                        }
                        if (wrapper.data.isIs_t_plan_user()) {
                            isTPlan = 1;
                        } else {
                            isTPlan = 2;
                        }
                        initWorkViewData();


                        // The paragraph adapter is refreshed only when the package has paragraphs;
                        // an empty answer keeps the old list on screen.
                        if (wrapper.data.getParagraph_list() != null && wrapper.data.getParagraph_list().size() > 0) {
                            datas_pagrash = wrapper.data.getParagraph_list();
                            adapter.setDataList(datas_pagrash);
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        isKPlan = 2;
                        isTPlan = 2;
                        if (wrapper != null && !StringUtil.isEmpty(wrapper.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), wrapper.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "获取资源包失败");
                        }

                    }
                }

            });

        }
    }

    /**
     * Reloads the paragraph list without changing the plan flags or the form.
     */
    private void getResourceInfo2() {
        getResourceInfo2(false);
    }

    private void getResourceInfo2(boolean showloading) {
        // The handler always receives showloading1, which is true, so the loading indicator
        // appears whatever the argument is.
        boolean showloading1 = true;
        if (info != null && !StringUtil.isEmpty(info.getResource_package_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("resource_package_id", info.getResource_package_id());
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/get_detail", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), showloading1) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean wrapper) {
                    if (wrapper != null && wrapper.getStatus() == 0 && wrapper.data != null) {

                        info = wrapper.data;

                        // The adapter also gets the new info so its rows reflect the saved
                        // package.
                        if (wrapper.data.getParagraph_list() != null && wrapper.data.getParagraph_list().size() > 0) {
                            datas_pagrash = wrapper.data.getParagraph_list();
                            adapter.setDataList(datas_pagrash);
                            adapter.setInfo(info);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        if (wrapper != null && !StringUtil.isEmpty(wrapper.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), wrapper.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "获取资源包失败");
                        }

                    }
                }

            });

        }
    }

    /*
     * 创建资源包
     * */
    private void resourceCreate() {
        // Asks the server for an empty package in the folder. Without a folder id nothing is sent
        // and info stays null.
        if (folderBean != null && !StringUtil.isEmpty(folderBean.getFolder_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("folder_id", folderBean.getFolder_id());
            boolean showloading = true;
            SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackage/create", params, new SpaceHttpHandler<ResourcesResultBean>(getContext(), showloading) {

                @Override
                public void onGetDataSuccess(ResourcesResultBean wrapper) {
                    if (wrapper != null && wrapper.getStatus() == 0 && wrapper.data != null) {

                        info = wrapper.data;

                        // The new package is loaded quietly to obtain its paragraphs and plan
                        // flags.
                        getResourceInfo(false);//获取详情
                    }
                }

            });


        }
    }

    /**
     * 把上传状态同步给标签适配器
     */
    private void setTagAdapterUploadStatus() {
        // Passes the running state (0 idle, 1 uploading) to the tag adapter when one exists.
        if (tagAdapter != null) {
            tagAdapter.setUploadStatus(uploadStatus);
        }
    }

    private void clickDate() {
        // Missing values default to now. Calendar.MONTH counts from 0, so March becomes 2 + 1 = 3.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    /**
     * Opens a multi-select file picker after the same storage permission steps as the add-file
     * button, using request code 10012.
     */
    private void gotoLocalFile() {
        //安卓11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        } else {
            requestPermission2(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // 授予读取所选 Uri 的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // 10012：选择文件的请求码
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 10012);
        } catch (android.content.ActivityNotFoundException ex) {
            SpaceUtils.showToast(this, "亲，木有文件管理器啊-_-!!");
        }
    }

    /**
     * Turns a picker result into MediaData entries with path, size and title. A single pick comes
     * from getData(), a multiple pick from getClipData(), and a path that cannot be resolved is
     * skipped.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        final ArrayList<MediaData> list = new ArrayList<>();

        try {
            //通过getData()方法选择文件
            if (data != null && data.getData() != null) {

                /**
                 * 获取选择文件的Uri
                 * 通过Uri的地址来解析得到文件的真实地址
                 */
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An unresolved single pick returns an empty list, so the caller opens
                    // nothing.
                    if (StringUtil.isEmpty(path)) {
                        return list;
                    }
                    LogUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The size is stored as an int.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        // Only the single-pick branch assigns a file_id, taken from the current
                        // time in milliseconds.
                        mediaData.setFile_id(System.currentTimeMillis() + "");
                        if (!list.contains(mediaData)) {
                            list.add(mediaData);
                        }
                    } else {
                        SpaceUtils.showToast(this, "此文件不存在");
                    }
                }

            } else {//通过getClipData()这个方法选择文件
                // Multiple picks: items whose path is missing or whose file does not exist are
                // skipped without a message.
                ClipData mClipData = data.getClipData();
                if (mClipData != null && mClipData.getItemCount() > 0) {
                    final ArrayList<String> imgList = new ArrayList<String>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        String path = OpenFiles.getPath(this, item.getUri());
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());

                            if (!list.contains(mediaData)) {
                                list.add(mediaData);
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 检查存储写入权限，没有时提示
     */
    private void downloadOrOpenFile() {
        // Checks storage write permission and opens the permission tips screen when it is missing.
        boolean hasPermission = PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Called by the download manager: the dialog closes and the remembered file is opened again,
     * now from local storage.
     */
    @Override
    public void downloadSuccess(String savePath, boolean isFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        downloadOrOpenFile();
        if (mediafile != null) {
            downloadOrOpenFile2(mediafile);
        }
    }

    /**
     * The error is posted to the handler so the toast shows on the main thread.
     */
    @Override
    public void downloadFailed(String url, int errorNo, boolean isFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    /**
     * Accepts only subjects that have an id, and shows the title.
     */
    @Override
    public void selectSubject(SubjectBean subject) {

        if (subject != null && !StringUtil.isEmpty(subject.getSubject_id())) {
            this.subjectBean = subject;
            initSubjectTiteleView();
        }
    }


    /**
     * Shows the subject title when there is one; otherwise the label keeps its text.
     */
    public void initSubjectTiteleView() {
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());
        }
    }


    /**
     * Binds each media list to its adapter. Each adapter is created only once, and each setDatas
     * call here passes the field's current list.
     */
    private void initHelperData() {
        try {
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
                mediaDataAdapter_file = new WorkFileAdapter(this);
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
     * Uploads the local cover and then saves the package. Files over 20 MiB, which is 20971520
     * bytes, are refused with a notice.
     */
    private void uploadPhoto(String thumb_url, final String resource_npackage_name) {
        if (!StringUtil.isEmpty(thumb_url)) {
            File file=new File(thumb_url);
            if(file.length()>20*1024*1024){
                PopupWindowUtil.getInstance().showMsgOKPop(getContext(),
                        layout_title, getContext().getString(R.string.str_space_478), null, null,getString(R.string.str_ok),getString(R.string.str_space_295));
                return;
            }

            tvTitleRight.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            // Without an upload token on the package, the cover is skipped and the package is
            // saved directly.
            if (info != null && info.getThumb_token() != null) {
                FileUploadQiniuUtil.getInstance(this).uploadFileResource(info.getThumb_token(), new File(thumb_url), "1", new FileUploadQiniuUtil.UpLoadFileListener3() {
                    public void onSuccess(ResourcesUploadResultBean bean) {
                        if (bean != null) {
                            // The returned photo URL becomes media_url_thumb before the package
                            // save, so the save sends the new cover.
                            if (bean.data != null) {
                                media_url_thumb = bean.data.getPhoto_url();
                            }
                            LogUtils.error("media_url_thumb:" + media_url_thumb);
                            if (folderBean != null && info != null) {
                                modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), resource_npackage_name);
                            }

                        }
                    }

                    public void onError() {
                        tvUpload2.setEnabled(true);
                        tvTitleRight.setEnabled(true);
                        dismissDialog();
                    }
                }, new UpProgressHandler() {
                    public void progress(String key, double percent) {

                        // The fraction becomes a whole percentage, for example 0.427 gives 42.
                        int progress = (int) (percent * 100);
                        showPhotoProgressView(0, progress);
                    }
                }, new UpCancellationSignal() {
                    // The upload reports that it is not cancelled, so the pause button does not
                    // stop this transfer.
                    public boolean isCancelled() {
                        return false;
                    }

                });
            } else {
                if (folderBean != null && info != null) {
                    modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), resource_npackage_name);
                }
            }
        } else {
            if (folderBean != null && info != null) {
                modifyResourcePackage(folderBean.getFolder_id(), info.getResource_package_id(), resource_npackage_name);
            }
        }


    }

    /**
     * Opens a server file, downloading it first when no local copy exists. The file is remembered
     * so downloadSuccess can open it.
     */
    private void downloadOrOpenFile2(MediaData file) {
        this.mediafile = file;
        LogUtils.error("file:" + new Gson().toJson(file));
        if (StringUtil.isEmpty(file.getExt()) && !StringUtil.isEmpty(file.getTitle()) && file.getTitle().contains(".")) {
            // A missing extension is taken from the title after its first dot, for example
            // "report.v2.pdf" gives "v2.pdf".
            String ext = file.getTitle().substring(file.getTitle().indexOf(".") + 1, file.getTitle().length());
            LogUtils.error("file ext:" + ext);
            file.setExt(ext);
        }
        // Without write permission, only the tips screen opens and no download starts.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
        } else {
            if (file != null && !StringUtil.isEmpty(file.qiniuHashToken)) {
                // A cached copy opens at once; otherwise the download starts behind the loading
                // dialog.
                if (SpaceUtils.isFileExistExt(this, file.qiniuHashToken, file.getExt(), file.getTitle())) {
                    SpaceUtils.openFileExtName(this, file.qiniuHashToken, file.getExt(), file.getTitle());
                } else {
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this, file.qiniuHashToken, file.getTitle(), file.getExt(), file.getTitle(), true, this);
                }
            }
        }

    }

    /**
     * Builds the drag helpers for photos, videos and paragraphs. Each one reorders its list
     * locally and sends the new position of the moved item to the server.
     */
    private void initHelperDragViewData() {
        try {
            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Items can be dragged in all four directions, and swiping is off.
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        // Moves the item one swap at a time. From 1 to 4, the swaps (1,2), (2,3)
                        // and (3,4) shift items 2 to 4 up by one.
                        if (fromPos < toPos) {
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        mediaDataAdapter_photo.notifyItemMoved(fromPos, toPos);

                        //更改服务器顺序
                        if (datas_photo != null && datas_photo.size() > 0 && toPos < datas_photo.size()
                                && currentParagraphBean!=null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                            // The item now at toPos is sent with its index, but only when it has
                            // an item id and the paragraph has an id.
                            MediaData media = datas_photo.get(toPos);
                            if (media != null && !StringUtil.isEmpty(media.getItem_id())) {
                                sortParagraphItem(currentParagraphBean.getParagraph_id(), media.getItem_id(), toPos);
                            }

                        }

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }

                @Override
                public boolean isLongPressDragEnabled() {

                    // Drags start only from the long-press handlers in setListener.
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // A full refresh after the drop redraws items whose positions changed.
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_photo.notifyDataSetChanged();

                    resetState();
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // Asks the next onChildDraw to scale the dropped item back to its normal size.
                    needScaleSmall_photo = true;
                    up_photo = true;
                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ACTION_STATE_DRAG == actionState) {
                        if (dragListener_photo != null) {
                            dragListener_photo.dragState(true);
                        }

                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int
                        actionState, boolean isCurrentlyActive) {
                    try {
                        if (dragListener_photo == null) {
                            return;
                        }
                        dragListener_photo.dragState(true);
                        // The first frame of a drag enlarges the item by 20% once, then clears
                        // both flags so later frames do not grow it more.
                        if (needScaleBig_photo) {
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            dragListener_photo.dragState(false);
                        }

                        if (needScaleSmall_photo) {
                            viewHolder.itemView.animate().scaleX(1).scaleY(1).setDuration(100);
                        }

                        dragListener_photo.deleteState(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            dragListener_photo = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // An ItemTouchHelper serves one RecyclerView at a time. The second attach detaches it
            // from the first, leaving it on gvImages_photo_1, which initHelperData gives the photo
            // adapter.
            helper_photo.attachToRecyclerView(gvImages_photo);
            helper_photo.attachToRecyclerView(gvImages_photo_1);

            // The video helper repeats the photo helper on datas_video and its own scale flags.
            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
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
                        //更改服务器顺序
                        if (datas_video != null && datas_video.size() > 0 && toPos < datas_video.size()
                                && currentParagraphBean!=null && !StringUtil.isEmpty(currentParagraphBean.getParagraph_id())) {
                            MediaData media = datas_video.get(toPos);
                            if (media != null && !StringUtil.isEmpty(media.getItem_id())) {
                                sortParagraphItem(currentParagraphBean.getParagraph_id(), media.getItem_id(), toPos);
                            }

                        }

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }

                @Override
                public boolean isLongPressDragEnabled() {

                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall_video = true;
                    up_video = true;

                    LogUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ACTION_STATE_DRAG == actionState) {
                        if (dragListener_video != null) {
                            dragListener_video.dragState(true);
                        }

                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int
                        actionState, boolean isCurrentlyActive) {
                    if (dragListener_video == null) {
                        return;
                    }
                    dragListener_video.dragState(true);
                    if (needScaleBig_video) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig_video = false;
                        needScaleSmall_video = false;
                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener_video.dragState(false);
                    }

                    if (needScaleSmall_video) {
                        viewHolder.itemView.animate().scaleX(1).scaleY(1).setDuration(100);
                    }

                    dragListener_video.deleteState(false);

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            dragListener_video = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // As with photos, the helper stays on the second list, gvImages_video_1.
            helper_video.attachToRecyclerView(gvImages_video);
            helper_video.attachToRecyclerView(gvImages_video_1);

            // The paragraph helper reorders datas_pagrash and shares the photo scale flags.
            helper_pragrah = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        if (fromPos < toPos) {
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_pagrash, i, i + 1);
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_pagrash, i, i - 1);
                            }
                        }
                        adapter.notifyItemMoved(fromPos, toPos);

                        //更改服务器顺序
                        if (datas_pagrash != null && datas_pagrash.size() > 0 && toPos < datas_pagrash.size()) {
                            ResourcesParagraphBean media = datas_pagrash.get(toPos);
                            if (media != null && !StringUtil.isEmpty(media.getParagraph_id())) {
                                // Paragraph moves use the same sort endpoint as media items, with
                                // the paragraph id in both the paragraph and item fields.
                                sortParagraphItem(media.getParagraph_id(), media.getParagraph_id(), toPos);
                            }

                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }

                @Override
                public boolean isLongPressDragEnabled() {

                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    adapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall_photo = true;
                    up_photo = true;
                    LogUtils.error("gvImages2  getaniation");
                    LogUtils.error("cc33 drag6666");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ACTION_STATE_DRAG == actionState) {
                        if (dragListener_pragrah != null) {
                            dragListener_pragrah.dragState(true);
                        }

                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int
                        actionState, boolean isCurrentlyActive) {
                    try {
                        if (dragListener_pragrah == null) {
                            return;
                        }
                        dragListener_pragrah.dragState(true);
                        if (needScaleBig_photo) {
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            dragListener_pragrah.dragState(false);
                        }

                        if (needScaleSmall_photo) {
                            viewHolder.itemView.animate().scaleX(1).scaleY(1).setDuration(100);
                        }


                        dragListener_pragrah.deleteState(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            });
            dragListener_pragrah = new DragListener() {
                @Override
                public void deleteState(boolean delete) {

                }

                @Override
                public void dragState(boolean isStart) {

                }
            };
            // Lets rows in the paragraph list be dragged.
            helper_pragrah.attachToRecyclerView(lvfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	@Override
	public void clickType(String type) {//选择类型
		// Called with the type picked in the popup. The open paragraph is saved first, then a
		// paragraph of that type is created between the recorded neighbours.
		try {
			resourceType = type;
			String text = "",link_title = "", link_address = "", link_source="";
			if (info != null&&!StringUtil.isEmpty(info.getResource_package_id())) {// 先去更新段落
				text = etInput_text.getText().toString().trim();
				link_title = etInput_link_title.getText().toString().trim();
				link_source = etInput_link_source.getText().toString().trim();
				link_address = etInput_link_address.getText().toString().trim();
				if (currentParagraphBean != null) {//将数据保存到currentParagraphBean里面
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
					// The bean is written back only while current_paragraph < size, so when the
					// last paragraph is open it is not stored into the list here.
					if(list_paragraph!=null&&list_paragraph.size()>0&&current_paragraph<list_paragraph.size()){
						list_paragraph.set(current_paragraph-1,currentParagraphBean);//更新当前段落
					}
				}
			}
			// Entering from paragraph 2 or later also sends the paragraph before it to the server
			// through clickSave.
			if (current_paragraph >= 2) {//如果当前的段落大于等于2
				if(list_paragraph!=null&&list_paragraph.size()>0){
				clickSave();
				}
			}

			String lastId = "",nextId="";
			if (lastParagraphBean != null) {
				lastId = lastParagraphBean.getParagraph_id();
			}
			if (nextParagraphBean != null) {
				nextId = nextParagraphBean.getParagraph_id();
			}

			// Empty neighbour ids are left out of the request, so without an insert target the
			// server decides the position.
			createParagraph(info.getResource_package_id(), type, lastId,nextId);
			PhotoSelector.getInstance().clearImages();
			// The neighbours apply to one creation only.
			lastParagraphBean = null;
			nextParagraphBean = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the editing area for resourceType. Every section is hidden and every field emptied
	 * first, then only the section for that type is shown and filled from currentParagraphBean.
	 */
	private void initViewParagraphData() {// 初始化当前段落的视图
		layout_file_1.setVisibility(View.GONE);
		layout_video_1.setVisibility(View.GONE);
		layout_photo_1.setVisibility(View.GONE);
		layout_link2_1.setVisibility(View.GONE);
		layout_link1_1.setVisibility(View.GONE);
		layout_text.setVisibility(View.GONE);
		tv_more.setVisibility(View.GONE);
		layout_type.setVisibility(View.GONE);
		String muiltDesinsity_Str = String.format(
				getString(R.string.str_space_794), current_paragraph + "");
		// The heading shows the 1-based paragraph number.
		tv_paragraph.setText(muiltDesinsity_Str);// 当前是第几个段落
		tv_num.setText("");
		tv_num.setVisibility(View.GONE);

		select_internal_resource = null;
		int size = 0;
		if(list_paragraph!=null&&list_paragraph.size()>0){
		size = list_paragraph.size();
		}
		String numstr = String.format(
				getString(R.string.str_space_801), size + "");

		etInput_text.setText("");
		etInput_link_title.setText("");
		etInput_link_address.setText("");
		etInput_link_source.setText("");
		// Lists left over from the previous paragraph are swapped for new empty ones instead of
		// cleared, because the previous paragraph's bean may hold the same list object.
		if (datas_photo != null && datas_photo.size() > 0) {
			datas_photo = new ArrayList<MediaData>();
			mediaDataAdapter_photo.setDatas(datas_photo);
			mediaDataAdapter_photo.notifyDataSetChanged();
		}
		if (datas_video != null && datas_video.size() > 0) {
			datas_video = new ArrayList<MediaData>();
			mediaDataAdapter_video.setDatas(datas_video);
			mediaDataAdapter_video.notifyDataSetChanged();
		}
		if (datas_file != null && datas_file.size() > 0) {
			datas_file = new ArrayList<MediaData>();
			mediaDataAdapter_file.setDatas(datas_file);
			mediaDataAdapter_file.notifyDataSetChanged();
		}
		// Dropping the internal-link sources empties the spinner. The internal_link case reloads
		// them.
		if (list_interlink != null && list_interlink.size() > 0) {
			list_interlink = new ArrayList<ResourcesBean>();
			spinner_link.setItems(list_interlink);
			select_internal_resource = null;// 选中的资源
		}
		switch (resourceType) {// 根据选择的文件类型初始化界面
		case "text":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_787));
			tv_num.setVisibility(View.VISIBLE);
			layout_text.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			// Each field takes the paragraph's stored value or is emptied, so values from another
			// paragraph never remain.
			if (currentParagraphBean != null) {// 如果当前有段落的bean，则将数据填充上去
				if (!StringUtil.isEmpty(currentParagraphBean.getText())) {
					etInput_text.setText(currentParagraphBean.getText());
				}else{
					etInput_text.setText("");
				}
			}else{
				etInput_text.setText("");
			}
			break;
		case "link":
			tv_more.setVisibility(View.VISIBLE);// 链接资源
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_791));
			layout_link1_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.INVISIBLE); // 文件数
			if (currentParagraphBean != null) {// 如果当前有段落的bean，则将数据填充上去
				if (!StringUtil.isEmpty(currentParagraphBean.getLink_title())) {
					etInput_link_title.setText(currentParagraphBean
							.getLink_title());
				}else{
					etInput_link_title.setText("");
				}
				if (!StringUtil.isEmpty(currentParagraphBean.getLink_url())) {
					etInput_link_address.setText(currentParagraphBean
							.getLink_url());
				}else{
					etInput_link_address.setText("");
				}
				if (!StringUtil.isEmpty(currentParagraphBean.getLink_source())) {
					etInput_link_source.setText(currentParagraphBean
							.getLink_source());
				}else{
					etInput_link_source.setText("");
				}
			}else{
				etInput_link_title.setText("");
				etInput_link_address.setText("");
				etInput_link_source.setText("");
			}
			break;
		case "internal_link":// 关联资源
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_792));
			layout_link2_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.INVISIBLE); // 文件数
			// The sources are fetched again, and initInternalLinkData then marks this paragraph's
			// saved source.
			getInterlLinkData();//重新取得一下数据
			break;
		case "file":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_790));
			layout_file_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			// The paragraph's own list is bound by reference, so later edits to datas_file also
			// change the bean.
			if (currentParagraphBean != null
					&& currentParagraphBean.getDatas_file() != null
					&& currentParagraphBean.getDatas_file().size() > 0) {
				datas_file = currentParagraphBean.getDatas_file();
				mediaDataAdapter_file.setDatas(datas_file);
				mediaDataAdapter_file.notifyDataSetChanged();
				gvImages_file_1.setVisibility(View.VISIBLE);
				layout_file2_1.setVisibility(View.VISIBLE);
			}else{
				gvImages_file_1.setVisibility(View.GONE);
				layout_file2_1.setVisibility(View.GONE);
			}
			// The size label shows the stored total, or stays empty when it is 0.
			if (currentParagraphBean != null
					&& currentParagraphBean.getFsize() > 0) {
				String numStr = SpaceUtils.getExpireStr(currentParagraphBean
						.getFsize());
				tv_num.setText(numStr);
			} else {
				tv_num.setText("");
			}

			break;
		case "photo":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_788));
			layout_photo_1.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			if (currentParagraphBean != null
					&& currentParagraphBean.getDatas_photo() != null
					&& currentParagraphBean.getDatas_photo().size() > 0) {
				datas_photo = currentParagraphBean.getDatas_photo();
				mediaDataAdapter_photo.setDatas(datas_photo);
				mediaDataAdapter_photo.notifyDataSetChanged();
				gvImages_photo_1.setVisibility(View.VISIBLE);
			}else{
				gvImages_photo_1.setVisibility(View.GONE);
			}
			if (currentParagraphBean != null
					&& currentParagraphBean.getFsize() > 0) {
				String numStr = SpaceUtils.getExpireStr(currentParagraphBean
						.getFsize());
				tv_num.setText(numStr);
			} else {
				tv_num.setText("");
			}
			break;
		case "video":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_789));
			layout_video_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			if (currentParagraphBean != null
					&& currentParagraphBean.getDatas_video() != null
					&& currentParagraphBean.getDatas_video().size() > 0) {
				datas_video = currentParagraphBean.getDatas_video();
				mediaDataAdapter_video.setDatas(datas_video);
				mediaDataAdapter_video.notifyDataSetChanged();
				gvImages_video_1.setVisibility(View.VISIBLE);
			}else{
				gvImages_video_1.setVisibility(View.GONE);
			}
			if (currentParagraphBean != null
					&& currentParagraphBean.getFsize() > 0) {
				String numStr = SpaceUtils.getExpireStr(currentParagraphBean
						.getFsize());
				tv_num.setText(numStr);
			} else {
				tv_num.setText("");
			}
			break;
		}
	}

	/**
	 * Creates a paragraph of the given type on the server. before_pid and after_paragraph_id are
	 * optional and are omitted when empty.
	 */
	private void createParagraph(final String resource_package_id,
			final String type, String before_pid, String after_paragraph_id) {// 创建段落
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("resource_package_id", resource_package_id);
		params.put("type", type);
		if (!StringUtil.isEmpty(before_pid)) {
			params.put("before_paragraph_id", before_pid);
		}
		if (!StringUtil.isEmpty(after_paragraph_id)) {
			params.put("after_paragraph_id", after_paragraph_id);
		}
		SpaceClient.getInstance().post(
				PublishResources3Activity.this,
				"https://api.example/Api24/ResourcePackageParagraph/create",
				params,
				new SpaceHttpHandler<ResourcesParagraphResultBean>(
						PublishResources3Activity.this, true) {
					@Override
					public void onGetDataSuccess(
							ResourcesParagraphResultBean data) {
						// The new paragraph is appended to list_paragraph and becomes current.
						// Observers are told, and its detail screen opens to fill it in.
						if (null != data && data.getStatus() == 0&& data.data!=null) {// 创建成功
							list_paragraph.add(data.data);
							currentParagraphBean = data.data;
							ResourcesUserSubject.getInstance().modifySuccess(
									data.data);// 有新的段落添加到了段落列表里面，通知观察者
							PublishResourcesParagraphActivity.actionStart(PublishResources3Activity.this, info, data.data);//跳转到段落详情
						} else {// 创建段落失败
							if (null != data
									&& !StringUtil.isEmpty(data.getMessage())) {
								DialogNewActivity.actionStart(
										PublishResources3Activity.this,
										data.getMessage());
							} else {
								DialogNewActivity.actionStart(
										PublishResources3Activity.this,
										"创建段落失败");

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

	/**
	 * Saves a paragraph's text and name. The confirm button stays disabled until the answer or a
	 * network failure.
	 */
	private void modifyParagraphText(final String paragraph_id,
			final String name, final String text, final int current,
			final ResourcesParagraphBean currentBean) {// 修改段落的名字，简介等数据
		try {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("paragraph_id", paragraph_id);
			params.put("text",text);
			params.put("name", name);
			tvUpload2.setEnabled(false);
			SpaceClient.getInstance().post(
					PublishResources3Activity.this,
					"https://api.example/Api24/ResourcePackageParagraph/modify",
					params,
					new SpaceHttpHandler<ResourcesParagraphResultBean>(
							PublishResources3Activity.this, true) {

						@Override
						public void onGetDataSuccess(
								ResourcesParagraphResultBean data) {
							tvUpload2.setEnabled(true);
							if (null != data && data.getStatus() == 0) {// 更新成功了
								// Status 1 marks the bean as saved.
								if(currentBean!=null){
								currentBean.setStatus(1);// 修改成功的状态
								}
								// Only positions below the list size are written back, so the last
								// paragraph is not replaced in the list here.
								if(list_paragraph!=null&&list_paragraph.size()>0&&current<list_paragraph.size()){
								list_paragraph.set(current-1,currentBean);// 更新当前段落
								}
							} else {// 更新段落失败
								if (null != data
										&& !StringUtil.isEmpty(data.getMessage())) {
									SpaceUtils.showToast(
											getApplicationContext(),
											data.getMessage());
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

	/**
	 * Saves the package settings and prices; on success observers are told and the screen closes.
	 * Nothing is sent without both a folder and a package.
	 */
	private void modifyResourcePackage(String folder_id,
			String resource_package_id, String name) {// 保存资源包
		if (folderBean == null || info == null) {
			return;
		} 
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("folder_id", folder_id);
		params.put("resource_package_id", resource_package_id);
		params.put("name", name);// 资源包名称
		params.put("allow_download", allow_download); // 允许下载
		// Free wins over the paid options. Both paid options give "5,6", for example; with none
		// checked the previous value is kept.
		if(radioButton2_1.isChecked()){
			payment_methods = "1";
		}else if(radioButton2_5_2.isChecked()&&radioButton2_6_2.isChecked()){
			payment_methods ="5,6";
		}else if(radioButton2_5_2.isChecked()){
			payment_methods ="5";
			
		}else if(radioButton2_6_2.isChecked()){
			payment_methods ="6";
		}
		params.put("payment_methods", payment_methods); // 付款方式
		params.put("private_package", private_package); // 私有,
		params.put("allow_receive", allow_receive); // 允许接收
		params.put("display_comment", display_comment); // 显示评论
		params.put("single_file_price", single_file_price); // 单文件价格
		params.put("single_package_price", single_package_price);

		// An empty thumb_url is sent only when neither a local nor a server cover is known;
		// otherwise the parameter is left out.
		if (StringUtil.isEmpty(path_thumb) && StringUtil.isEmpty(media_url_thumb)) {
			params.put("thumb_url", "");
		}
		SpaceClient
				.getInstance()
				.post(PublishResources3Activity.this,
						"https://api.example/Api24/ResourcePackage/modify", params,
						new SpaceHttpHandler<ResourcesResultBean>(
								PublishResources3Activity.this, false) {
							@Override
							public void onGetDataSuccess(ResourcesResultBean data) {
							if(dialog!=null){
								dialog.dismissDialog();
								}
								// On success the toast depends on isCreateResoureces: it reports a
								// new package or an edited one.
								if (null != data && data.getStatus() == 0) {// 保存资源包成功
								if(!isCreateResoureces){
									SpaceUtils.showToast(
											getApplicationContext(),
											"编辑资源包成功");
								}else{
									SpaceUtils.showToast(
											getApplicationContext(),
											"新建资源包成功");
								}
									ResourcesUserSubject.getInstance().createResourceSuccess();
									finish();
								} else {// 保存资源包失败
									if (null != data
											&& !StringUtil.isEmpty(data.getMessage())) {
										SpaceUtils.showToast(
												getApplicationContext(),
												data.getMessage());
									}else{
										if(!isCreateResoureces){
											SpaceUtils.showToast(
													getApplicationContext(),
													"编辑资源包失败");
										}else{
											SpaceUtils.showToast(
													getApplicationContext(),
													"新建资源包失败");
										}
									}

								}
							}

							@Override
							public void onNetWorkFailure() {
								super.onNetWorkFailure();
								if(dialog!=null){
									dialog.dismissDialog();
								}
							}

							@Override
							public void onNetWorkTimeOut() {
								super.onNetWorkTimeOut();
								if(dialog!=null){
								dialog.dismissDialog();
								}
							}
						});
	}

    /**
     * Sends the paragraph before the current one to the server. It needs at least two paragraphs
     * and current_paragraph of 2 or more; with current 3 it saves list index 1.
     */
    private void clickSave() {
        try {
            if (list_paragraph == null || list_paragraph.size() <= 1 || current_paragraph < 2) {
                return;
            }
            int last_paragraph = current_paragraph - 1;
            // The bean read here sits at index last_paragraph - 1, the same entry that is
            // overwritten below. With current_paragraph = 4: last_paragraph = 3, this reads
            // index 2, and the modify call targets index 2.
            ResourcesParagraphBean lastParagraphBean = list_paragraph.get(last_paragraph - 1);
            if (lastParagraphBean == null || StringUtil.isEmpty(lastParagraphBean.getType())) {
                return;
            }
            // Text uses the text stored in that paragraph. Link uses the link fields on screen,
            // and internal_link uses the spinner selection.
            String type = lastParagraphBean.getType();
            switch (type) {
                case "text":
                    String text = lastParagraphBean.getText();
                    if (StringUtil.isEmpty(text)) {
                        return;
                    }
                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                        ResourcesParagraphBean resourcesParagraphBean = list_paragraph.get(last_paragraph - 1);
                        if (resourcesParagraphBean != null) {
                            modifyParagraphText(resourcesParagraphBean.getParagraph_id(), "", lastParagraphBean.getText(), last_paragraph, lastParagraphBean);
                        }
                    }
                    break;
                case "link":
                    // All three link fields must be filled, otherwise nothing is sent.
                    String link_title = etInput_link_title.getText().toString().trim();
                    String link_address = etInput_link_address.getText().toString().trim();
                    String link_source = etInput_link_source.getText().toString().trim();
                    if (StringUtil.isEmpty(link_title)) {
                        return;
                    }
                    if (StringUtil.isEmpty(link_address)) {
                        return;
                    }
                    if (StringUtil.isEmpty(link_source)) {
                        return;
                    }
                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                        ResourcesParagraphBean resourcesParagraphBean = list_paragraph.get(last_paragraph - 1);
                        if (resourcesParagraphBean != null) {
                            modifyParagraphlink(resourcesParagraphBean.getParagraph_id(), link_title, link_source, link_address, last_paragraph, lastParagraphBean);
                        }
                    }
                    break;
                case "internal_link":
                    // Without a chosen source, nothing is sent.
                    if (select_internal_resource == null) {
                        return;
                    }
                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                        ResourcesParagraphBean resourcesParagraphBean = list_paragraph.get(last_paragraph - 1);
                        if (resourcesParagraphBean != null && select_internal_resource != null) {
                            modifyParagraphInternallink(resourcesParagraphBean.getParagraph_id(), select_internal_resource.getInternal_link_type(), select_internal_resource.getInternal_link_source_id(), last_paragraph, lastParagraphBean);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a link paragraph. The bean and the list are updated before the request, so the screen
     * shows the new values even if the request fails, and success also sets status 1.
     */
    private void modifyParagraphlink(String paragraph_id, final String name, final String source, final String url, final int last_paragraph, final ResourcesParagraphBean lastParagraphBean) {
        try {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", paragraph_id);
            params.put("link_title", name);
            params.put("link_source", source);
            params.put("link_url", url);
            if (lastParagraphBean != null) {
                lastParagraphBean.setLink_title(name);
                lastParagraphBean.setLink_url(url);
                lastParagraphBean.setLink_source(source);
            }
            //更新本地段落数据
            if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                list_paragraph.set(last_paragraph - 1, lastParagraphBean);
            }
            // The edit button stays disabled until the request answers or fails.
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/modify", params,
                    new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(ResourcesParagraphResultBean resultBean) {
                            tv_text_edit.setEnabled(true);
                            if (resultBean != null) {
                                //发表、保存成功
                                if (resultBean.getStatus() == 0) {
                                    if (lastParagraphBean != null) {
                                        lastParagraphBean.setLink_title(name);
                                        lastParagraphBean.setLink_url(url);
                                        lastParagraphBean.setLink_source(source);
                                        lastParagraphBean.setStatus(1);
                                    }
                                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                                        list_paragraph.set(last_paragraph - 1, lastParagraphBean);
                                    }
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

    /**
     * Same flow as modifyParagraphlink for an internal link's source type and source id.
     */
    private void modifyParagraphInternallink(String paragraph_id, final String internal_link_type, final String internal_link_source_id, final int last_paragraph, final ResourcesParagraphBean lastParagraphBean) {
        try {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
            params.put("paragraph_id", paragraph_id);
            params.put("internal_link_type", internal_link_type);
            params.put("internal_link_source_id", internal_link_source_id);
            if (lastParagraphBean != null) {
                lastParagraphBean.setInternal_link_type(internal_link_type);
                lastParagraphBean.setInternal_link_source_id(internal_link_source_id);
            }
            //更新本地段落数据
            if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                list_paragraph.set(last_paragraph - 1, lastParagraphBean);
            }
            tv_text_edit.setEnabled(false);
            SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/modify", params,
                    new SpaceHttpHandler<ResourcesParagraphResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(ResourcesParagraphResultBean resultBean) {
                            tv_text_edit.setEnabled(true);
                            if (resultBean != null) {
                                //发表、保存成功
                                if (resultBean.getStatus() == 0) {
                                    if (lastParagraphBean != null) {
                                        lastParagraphBean.setInternal_link_type(internal_link_type);
                                        lastParagraphBean.setInternal_link_source_id(internal_link_source_id);
                                        lastParagraphBean.setStatus(1);
                                    }
                                    if (list_paragraph != null && list_paragraph.size() > 0 && last_paragraph <= list_paragraph.size()) {
                                        list_paragraph.set(last_paragraph - 1, lastParagraphBean);
                                    }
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

    /**
     * Fills the source list from the sources string array in a four-column grid.
     */
    private void initSourceViewData() {
        String[] sources = getResources().getStringArray(R.array.sources);
        if (sources != null && sources.length > 0) {
            sourceList = new ArrayList<>();
            for (int i = 0; i < sources.length; i++) {
                SourceBean bean = new SourceBean();
                bean.setName(sources[i]);
                sourceList.add(bean);
            }
            sourceAdapter = new SourceAdapter(this, sourceList, "");

            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The entry at index 7 spans all four columns and takes a row of its own.
                    if (position == 7) {
                        return 4;
                    }
                    return 1;
                }
            });
            listview_source.setLayoutManager(manager);
            listview_source.addItemDecoration(new SpaceItemDecoration(20));
            listview_source.setAdapter(sourceAdapter);
        }
    }

    /**
     * Builds the spinner texts with a placeholder first, so list entry i appears at spinner index
     * i + 1.
     */
    private void initInternalLinkData() {
        List<String> list = new ArrayList<>();
        list.add("请选择");
        if (list_interlink != null && list_interlink.size() > 0) {
            int select_index = -1;
            for (int i = 0; i < list_interlink.size(); i++) {
                ResourcesBean bean = list_interlink.get(i);
                if (bean != null && !StringUtil.isEmpty(bean.getInternal_link_name())) {
                    list.add(bean.getInternal_link_name());
                    // An entry whose source id equals the paragraph's saved id becomes the
                    // selection and is shown as selected.
                    if (currentParagraphBean != null && !StringUtil.isEmpty(currentParagraphBean.getInternal_link_source_id()) && bean.getInternal_link_source_id().equals(currentParagraphBean.getInternal_link_source_id())) {//选择某个历史记录
                        select_internal_resource = bean;
                        select_index = i;
                    }
                }
            }
            spinner_link.setItems(list);
            if (select_index >= 0) {
                spinner_link.setSelectedIndex(select_index + 1);
            }
        }
    }

    /**
     * Maps the spinner index back to the list by subtracting 1. The choice is stored in the
     * current paragraph and in list_paragraph, and index 0 clears it.
     */
    private void selectInternalLink(int position) {//点击更改
        try {
            if (position != 0 && list_interlink != null && list_interlink.size() > 0) {
                select_internal_resource = list_interlink.get(position - 1);
                if (currentParagraphBean != null && select_internal_resource != null) {
                    currentParagraphBean.setInternal_link_type(select_internal_resource.getInternal_link_type());
                    currentParagraphBean.setInternal_link_source_id(select_internal_resource.getInternal_link_source_id());
                }
                if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
                    list_paragraph.set(current_paragraph - 1, currentParagraphBean);
                }
            } else {
                select_internal_resource = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads up to 1000 sources in one page.
     */
    private void getInterlLinkData() {
        final RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("p", String.valueOf(0));
        params.put("pagesize", String.valueOf(1000));
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/get_internal_link_source_list", params,
                new SpaceHttpHandler<ResourcesListResult>(this, true) {
                    @Override
                    public void onGetDataSuccess(ResourcesListResult resultBean) {
                        // The old list is emptied before the answer is checked, so a failed load
                        // leaves no sources.
                        list_interlink.clear();
                        if (resultBean != null && resultBean.getStatus() == 0) {
                            if (resultBean.list != null && resultBean.list.size() > 0) {
                                list_interlink = resultBean.list;
                                initInternalLinkData();
                            }
                        } else {
                            if (resultBean != null && !StringUtil.isEmpty(resultBean.getMessage())) {
                                DialogNewActivity.actionStart(getContext(), resultBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(), "获取资源包失败");
                            }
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
     * Deletes the paragraph on the server and removes it from the displayed list only after a
     * status 0 answer.
     */
    private void resourceParagraphDeleteRequest(final ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraphBean.getParagraph_id());
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/delete", params, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean response) {
                if (response != null && response.getStatus() == 0) {
                    deleteData(paragraphBean);
                    SpaceUtils.showToast(getApplicationContext(), "删除成功");
                } else {
                    if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除失败");
                    }
                }
            }
        });
    }

    /**
     * Removes the first equal entry from datas_pagrash and redraws the list.
     */
    private void deleteData(ResourcesParagraphBean paragraphBean) {
        try {
            if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
                return;
            }
            if (datas_pagrash != null && datas_pagrash.size() > 0) {
                datas_pagrash.remove(paragraphBean);
            }
            adapter.setDataList(datas_pagrash);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores paragraphs without an id.
     */
    @Override
    public void clickDelete(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        resourceParagraphDeleteRequest(paragraphBean);
    }

    /**
     * Moves the paragraph to index 0 on the server, action 1.
     */
    @Override
    public void clickTop(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        resourceParagraphSortRequest(paragraphBean, 0, 1);
    }

    /**
     * Moves the paragraph to the last index, size - 1, on the server, action 2.
     */
    @Override
    public void clickEnd(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        if (list_paragraph != null && list_paragraph.size() > 0) {
            resourceParagraphSortRequest(paragraphBean, list_paragraph.size() - 1, 2);
        }
    }

    @Override
    public void clickMove1(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        // Target index for moving up. With the tapped paragraph at position 3 it is 1, the 0-based
        // slot just above. At position 1 it comes out as 0.
        int position = paragraphPosition(paragraphBean);
        int last_paragraph = position < 2 ? (position - 1) : (position - 2);
        resourceParagraphSortRequest(paragraphBean, last_paragraph, 3);
    }

    @Override
    public void clickMove2(ResourcesParagraphBean paragraphBean) {
        if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
            return;
        }
        // Target index for moving down: the tapped paragraph's 1-based position used as a 0-based
        // index points at the next slot, for example position 2 gives index 2. When it is past the
        // end it is pulled back by one.
        int position = paragraphPosition(paragraphBean);
        int last_paragraph = position;
        if (list_paragraph == null || list_paragraph.size() <= 0 || position > list_paragraph.size()) {
            last_paragraph = position - 1;
        }
        resourceParagraphSortRequest(paragraphBean, last_paragraph, 4);
    }

    /**
     * Returns the 1-based position of the paragraph with the same id. When none matches,
     * current_paragraph is returned.
     */
    private int paragraphPosition(ResourcesParagraphBean bean) {
        if (list_paragraph != null) {
            for (int i = 0; i < list_paragraph.size(); i++) {
                ResourcesParagraphBean item = list_paragraph.get(i);
                if (item != null && bean.getParagraph_id().equals(item.getParagraph_id())) {
                    return i + 1;
                }
            }
        }
        return current_paragraph;
    }

    /**
     * Repeats a server reorder on list_paragraph (action 1 to top, 2 to end, 3 up, 4 down) and
     * makes the moved slot current.
     */
    private void modifyData(ResourcesParagraphBean paragraphBean, int index, int action) {
        try {
            if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
                return;
            }
            //1——第一个  2——最后一个  3——上一个  4——下一个
            if (list_paragraph != null && list_paragraph.size() > 0) {

                switch (action) {
                    case 1:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            // Top: the paragraph is removed from its slot and inserted at 0, so
                            // the ones before it shift down by one.
                            ResourcesParagraphBean moved = list_paragraph.remove(paragraphPosition(paragraphBean) - 1);
                            list_paragraph.add(0, moved);
                            current_paragraph = 1;
                            initViewParagraphData();
                        }
                        break;
                    case 2:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            ResourcesParagraphBean moved = list_paragraph.remove(paragraphPosition(paragraphBean) - 1);
                            // The paragraph is appended after the last element. current_paragraph
                            // is then set to the full size.
                            list_paragraph.add(moved);
                            current_paragraph = list_paragraph.size();
                            initViewParagraphData();
                        }
                        break;
                    case 3:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            // Up: index is the target 0-based slot. For position 3, index is 1, so
                            // entries 2 and 1 swap and paragraph 2 becomes current.
                            Collections.swap(list_paragraph, index + 1, index);
                            current_paragraph = index + 1;
                            initViewParagraphData();
                        }
                        break;
                    case 4:
                        if (list_paragraph != null && list_paragraph.size() > 0) {
                            // Down: for position 2, index is 2, so entries 1 and 2 swap and
                            // paragraph 3 becomes current.
                            Collections.swap(list_paragraph, index - 1, index);
                            current_paragraph = index + 1;
                            initViewParagraphData();
                        }
                        break;
                }

                if (list_paragraph != null && list_paragraph.size() > 0) {
                    // The current bean and its type are read again from the reordered list before
                    // the final rebuild.
                    currentParagraphBean = list_paragraph.get(current_paragraph - 1);
                    if (currentParagraphBean != null) {
                        resourceType = currentParagraphBean.getType();
                    }
                }
                initViewParagraphData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * 排序
	 *
	 * @param resourcesParagraphBean
	 * @param type                   1-置顶 2-置尾 3-前移 4-后移
	 */
	private void resourceParagraphSortRequest(final ResourcesParagraphBean resourcesParagraphBean, final int position, final int type) {
		// Asks the server to move one paragraph to the given index. The local list changes only
		// after a status 0 answer, through modifyData, and the toast names the action.
		if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getParagraph_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("resource_package_id", resourcesParagraphBean.getResource_package_id());
			params.put("paragraph_ids", resourcesParagraphBean.getParagraph_id());
			params.put("position", position);
			SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/sort", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					if (baseBean != null && baseBean.getStatus() == 0) {
						modifyData(resourcesParagraphBean, position, type);
						switch (type) {
							case 1:
								SpaceUtils.showToast(getApplicationContext(), "置顶成功");
								break;
							case 2:
								SpaceUtils.showToast(getApplicationContext(), "置尾成功");
								break;
							case 3:
								SpaceUtils.showToast(getApplicationContext(), "前移成功");
								break;
							case 4:
								SpaceUtils.showToast(getApplicationContext(), "后移成功");
								break;
						}
					} else {
						if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
							DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
						} else {
							switch (type) {
								case 1:
									SpaceUtils.showToast(getApplicationContext(), "置顶失败");
									break;
								case 2:
									SpaceUtils.showToast(getApplicationContext(), "置尾失败");
									break;
								case 3:
									SpaceUtils.showToast(getApplicationContext(), "前移失败");
									break;
								case 4:
									SpaceUtils.showToast(getApplicationContext(), "后移失败");
									break;
							}
						}
					}
				}
			});
		}
	}


	/**
	 * 获取内容列表
	 *
	 * @param resourcesParagraphBean
	 */
	private void getResourceContentList(final ResourcesParagraphBean resourcesParagraphBean) {
		// Loads up to 1000 media entries of a paragraph, turns them into MediaData, and stores
		// them in the paragraph with the same id in list_paragraph.
		if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getParagraph_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("paragraph_id", resourcesParagraphBean.getParagraph_id());
			params.put("p", 0);
			params.put("pagesize", 1000);
			SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackageParagraph/get_content_list", params, new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(getContext(), false) {
				@Override
				public void onGetDataSuccess(ResourcesParagraphMediaListResultBean resourcesParagraphMediaListResultBean) {
					try {
						if (resourcesParagraphMediaListResultBean != null && resourcesParagraphMediaListResultBean.getStatus() == 0) {
							if (resourcesParagraphMediaListResultBean.list != null && resourcesParagraphMediaListResultBean.list.size() > 0) {
								if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getType())) {
									switch (resourcesParagraphBean.getType()) {
										case "photo":
											ArrayList<MediaData> datas = new ArrayList<>();
											for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
												if (bean != null && !StringUtil.isEmpty(bean.getPhoto_url())) {
													MediaData mediaData = new MediaData();
													// Data type "1" is photo, "2" video and "3" file, as
													// the grid adapters also read them.
													mediaData.setDataType("1");
													mediaData.setUploadName(bean.getFilename());
													mediaData.setOriginalDataPath(bean.getPhoto_url());
													mediaData.setExt(bean.getExt());
													mediaData.qiniuHashToken = bean.getPhoto_url();
													mediaData.setFsize(bean.getFsize());
													datas.add(mediaData);
												}
											}
											if (list_paragraph != null && list_paragraph.size() > 0) {
												for (int i = 0; i < list_paragraph.size(); i++) {
													ResourcesParagraphBean bean = list_paragraph.get(i);
													if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id()) && bean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id())) {
														bean.setDatas_photo(datas);
														list_paragraph.set(i, bean);
														break;
													}
												}
											}
											break;
										case "video":
											ArrayList<MediaData> datas1 = new ArrayList<>();
											for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
												if (bean != null && !StringUtil.isEmpty(bean.getVideo_url())) {
													MediaData mediaData = new MediaData();
													mediaData.setDataType("2");
													mediaData.setUploadName(bean.getFilename());
													mediaData.setExt(bean.getExt());
													// For videos the thumbnail URL is the display path,
													// while the video URL is the download token.
													mediaData.setOriginalDataPath(bean.getThumb_url());
													mediaData.qiniuHashToken = bean.getVideo_url();
													mediaData.setFsize(bean.getFsize());
													datas1.add(mediaData);
												}
											}

											if (list_paragraph != null && list_paragraph.size() > 0) {
												for (int i = 0; i < list_paragraph.size(); i++) {
													ResourcesParagraphBean bean = list_paragraph.get(i);
													if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id()) && bean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id())) {
														bean.setDatas_video(datas1);
														list_paragraph.set(i, bean);
														break;
													}
												}
											}
											break;
										case "file":
											ArrayList<MediaData> datas2 = new ArrayList<>();
											for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
												if (bean != null && !StringUtil.isEmpty(bean.getFile_url())) {
													MediaData mediaData = new MediaData();
													mediaData.setDataType("3");
													mediaData.setTitle(bean.getTitle());
													mediaData.setUploadName(bean.getFilename());
													mediaData.setExt(bean.getExt());
													mediaData.setOriginalDataPath(bean.getFile_url());
													mediaData.qiniuHashToken = bean.getFile_url();
													mediaData.setFsize(bean.getFsize());
													datas2.add(mediaData);
												}
											}
											if (list_paragraph != null && list_paragraph.size() > 0) {
												for (int i = 0; i < list_paragraph.size(); i++) {
													ResourcesParagraphBean bean = list_paragraph.get(i);
													if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id()) && bean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id())) {
														bean.setDatas_file(datas2);
														list_paragraph.set(i, bean);
														break;
													}
												}
											}
											break;
									}
									// After any photo, video or file load the view is rebuilt; the
									// other types leave the list unchanged.
									initViewParagraphData();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	//获取照片墙相关照片
	private void getDateListPhoto(NetAlbumInfoNew albumInfo) {
		// Appends up to 100 photos of an album to datas_photo and shows them through the generic
		// grid adapter.
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("album_id", albumInfo.getAlbum_id());
		params.add("p", String.valueOf(0));
		params.add("pagesize", String.valueOf(100));
		SpaceClient.getInstance().post(this, "https://api.example/Api/Photo/get_list", params,
				new SpaceHttpHandler<HttpNetPhotoListResult>(this, true) {

					@Override
					public void onGetDataSuccess(
							HttpNetPhotoListResult resultBean) {
						if (resultBean != null && resultBean.list != null) {
							if (datas_photo == null) {
								datas_photo = new ArrayList<>();
							}
							for (NetPhoto photo : resultBean.list) {
								MediaData data = new MediaData();
								data.setDataType("1");
								data.setUploadName(photo.getFilename());
								data.setOriginalDataPath(photo.getPhoto_url());
								data.qiniuHashToken = photo.getPhoto_url();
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

	//粘贴段落
	private void importParagraph(String resources_paragraph_id, String paragraph_ids) {
		// Copies an album, video folder or file folder into the paragraph on the server. The
		// returned items are appended to the list that matches resourceType.
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("paragraph_id", resources_paragraph_id);
		params.put("parent_ids", paragraph_ids);
		SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/import_cloud_items", params, new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(this, true) {
			@Override
			public void onGetDataSuccess(ResourcesParagraphMediaListResultBean resourcesParagraphMediaListResultBean) {
				if (resourcesParagraphMediaListResultBean != null && resourcesParagraphMediaListResultBean.getStatus() == 0) {
					if (resourcesParagraphMediaListResultBean.list != null && resourcesParagraphMediaListResultBean.list.size() > 0) {
						switch (resourceType) {
							case "photo":
								ArrayList<MediaData> datas = new ArrayList<>();
								for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
									if (bean != null && !StringUtil.isEmpty(bean.getPhoto_url())) {
										MediaData mediaData = new MediaData();
										mediaData.setDataType("1");
										mediaData.setUploadName(bean.getFilename());
										mediaData.setOriginalDataPath(bean.getPhoto_url());
										mediaData.qiniuHashToken = bean.getPhoto_url();
										mediaData.setFsize(bean.getFsize());
										// The item id is kept so a later drag can reorder this
										// item on the server.
										mediaData.setItem_id(bean.getItem_id());
										datas.add(mediaData);
									}
								}
								if (datas_photo == null) {
									datas_photo = new ArrayList<>();
								}
								datas_photo.addAll(datas);
								mediaDataAdapter_photo.setDatas(datas_photo);
								mediaDataAdapter_photo.notifyDataSetChanged();
								gvImages_photo_1.setVisibility(View.VISIBLE);
								// The paragraph takes the working list itself, then the view and
								// size total are refreshed.
								currentParagraphBean.setDatas_photo(datas_photo);
								initPhotoViewData();
								break;
							case "video":
								ArrayList<MediaData> datas1 = new ArrayList<>();
								for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
									if (bean != null && !StringUtil.isEmpty(bean.getVideo_url())) {
										MediaData mediaData = new MediaData();
										mediaData.setDataType("2");
										mediaData.setUploadName(bean.getFilename());
										mediaData.setOriginalDataPath(bean.getThumb_url());
										mediaData.setFsize(bean.getFsize());
										mediaData.qiniuHashToken = bean.getVideo_url();
										mediaData.setItem_id(bean.getItem_id());
										datas1.add(mediaData);
									}
								}
								if (datas_video == null) {
									datas_video = new ArrayList<>();
								}
								datas_video.addAll(datas1);
								mediaDataAdapter_video.setDatas(datas_video);
								mediaDataAdapter_video.notifyDataSetChanged();
								gvImages_video_1.setVisibility(View.VISIBLE);
								currentParagraphBean.setDatas_video(datas_video);
								initVideoViewData();
								break;
							case "file":
								ArrayList<MediaData> datas2 = new ArrayList<>();
								for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
									if (bean != null && !StringUtil.isEmpty(bean.getFile_url())) {
										MediaData mediaData = new MediaData();
										mediaData.setDataType("3");
										mediaData.setUploadName(bean.getFilename());
										mediaData.setTitle(bean.getTitle());
										mediaData.setOriginalDataPath(bean.getFile_url());
										mediaData.setFsize(bean.getFsize());
										mediaData.qiniuHashToken = bean.getFile_url();
										mediaData.setItem_id(bean.getItem_id());
										datas2.add(mediaData);
									}
								}
								if (datas_file == null) {
									datas_file = new ArrayList<>();
								}
								datas_file.addAll(datas2);
								mediaDataAdapter_file.setDatas(datas_file);
								mediaDataAdapter_file.notifyDataSetChanged();
								gvImages_file_1.setVisibility(View.VISIBLE);
								layout_file2_1.setVisibility(View.VISIBLE);
								currentParagraphBean.setDatas_file(datas_file);
								initFileViewData();
								break;
						}
					}
				} else {
					if (resourcesParagraphMediaListResultBean != null && !StringUtil.isEmpty(resourcesParagraphMediaListResultBean.getMessage())) {
						DialogNewActivity.actionStart(PublishResources3Activity.this, resourcesParagraphMediaListResultBean.getMessage());
					} else {
						DialogNewActivity.actionStart(PublishResources3Activity.this, "导入失败");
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


	/**
	 * Sends one item's new position within a paragraph. The answer is not used and no loading
	 * indicator is shown.
	 */
	private void sortParagraphItem(String resources_paragraph_id, String item_ids, int position) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("paragraph_id", resources_paragraph_id);
		params.put("item_ids", item_ids);
		params.put("position", position);
		SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(this, false) {
			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}

			@Override
			public void onGetDataSuccess(BaseBean baseBean) {

			}
		});
	}

	/**
	 * Copies the edit fields into the current paragraph. Only non-empty values overwrite, so
	 * emptying a field does not clear what was stored.
	 */
	private void saveEdittextData() {
		String text = etInput_text.getText().toString().trim();
		String title = etInput_link_title.getText().toString().trim();
		String source = etInput_link_source.getText().toString().trim();
		String link_address = etInput_link_address.getText().toString().trim();
		if (currentParagraphBean != null) {
			if (!StringUtil.isEmpty(text)) {
				currentParagraphBean.setText(text);
			}
			if (!StringUtil.isEmpty(title)) {
				currentParagraphBean.setLink_title(title);
			}
			if (!StringUtil.isEmpty(source)) {
				currentParagraphBean.setLink_source(source);
			}
			if (!StringUtil.isEmpty(link_address)) {
				currentParagraphBean.setLink_url(link_address);
			}
			// Any current_paragraph from 1 to the list size is written back, including the last
			// one.
			if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
				list_paragraph.set(current_paragraph - 1, currentParagraphBean);
			}
		}
	}


	/**
	 * Opens the detail screen for a paragraph with an id; changes come back through modifySuccess.
	 */
	@Override
	public void clickModify(ResourcesParagraphBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
			PublishResourcesParagraphActivity.actionStart(PublishResources3Activity.this, info, bean);
		}
	}

	/**
	 * The tapped paragraph becomes the before neighbour, and the type popup then runs clickType.
	 */
	@Override
	public void clickInsert1(ResourcesParagraphBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
			lastParagraphBean = bean;
			PopupWindowUtil.getInstance().showResourceTypePop(PublishResources3Activity.this, tvTitleCenter, "", this);
		}
	}

	/**
	 * The tapped paragraph becomes the after neighbour for the next creation.
	 */
	@Override
	public void clickInsert2(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		this.nextParagraphBean = bean;
		PopupWindowUtil.getInstance().showResourceTypePop(PublishResources3Activity.this, tvTitleCenter,
				"", this);
	}

	/**
	 * A paragraph changed elsewhere, so the list is reloaded from the server.
	 */
	@Override
	public void modifySuccess(ResourcesParagraphBean paragraphBean) {
		getResourceInfo2(true);
	}

	/**
	 * Refreshes both plan flags from the rights service; a network failure or timeout leaves
	 * isKPlan at 0.
	 */
	private void getMyRights2() {
		isKPlan = 0;
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String accessToken = SpaceApplication.getInstance().getLoginInfo().getSuid();
		SpaceHttpRequest.getInstance().getMyRights2(getContext(), uuid, accessToken, new SpaceHttpHandler<MyRightsResultBean>(getContext(),
				false) {
			@Override
			public void onGetDataSuccess(MyRightsResultBean resultMyRights) {
				if (null != resultMyRights && resultMyRights.getStatus() == 0) {
					if (null != resultMyRights.data && resultMyRights.data.isIs_k_plan_user()) {
						isKPlan = 1;
					} else {
						isKPlan = 2;
					}
					if (null != resultMyRights.data && resultMyRights.data.isIs_t_plan_user()) {
						isTPlan = 1;
					} else {
						isTPlan = 2;
					}
				} else {
					isKPlan = 2;
					isTPlan = 2;
				}
			}

			@Override
			public void onNetWorkFailure() {

			}

			@Override
			public void onNetWorkTimeOut() {

			}
		});
	}

	private void getTagList() {

	}

	private void initTagViewData() {

	}

	private void initWorkClassicView2(final int workClassicType) {

	}

	private void initWorkImageData() {

	}

	private void resetState() {

	}

	protected void setWorkClassic(KeyEntry entry) {

	}


	/**
	 * Folder and resource callbacks of the implemented interfaces that this screen has no use for;
	 * each body is empty.
	 */
	@Override
	public void createFolderSuccess() {

	}

	@Override
	public void clikRename(ResourcesFolderBean bean) {

	}

	@Override
	public void deleteFolderSuccess(ResourcesFolderBean bean) {

	}

	@Override
	public void modifyFolderSuccess(ResourcesFolderBean bean) {

	}

	@Override
	public void clickModify(ResourcesFolderBean bean) {

	}

	@Override
	public void clickDelete(ResourcesFolderBean bean) {

	}

	@Override
	public void clickMove(ResourcesFolderBean bean) {

	}

	@Override
	public void createResourceSuccess() {

	}

	@Override
	public void modifyResourceSuccess(ResourcesBean resourcesBean) {

	}

	@Override
	public void deleteResourceSuccess(ResourcesBean resourcesBean) {

	}

	@Override
	public void clickModify(ResourcesBean bean) {
	}

	@Override
	public void clickModifyContent(ResourcesBean bean) {
	}

	@Override
	public void clickDelete(ResourcesBean bean) {
	}

	@Override
	public void clickSetSuspended(ResourcesBean bean) {

	}

	@Override
	public void clickCancelSuspended(ResourcesBean bean) {

	}

	@Override
	public void clickMove(ResourcesBean bean) {

	}

	@Override
	public void clickCopy(ResourcesBean bean) {

	}

	@Override
	public void clickDownload(ResourcesFolderBean bean) {

	}

	@Override
	public void clickMode(ResourcesBean bean) {

	}

	@Override
	public void clickRecallSquare(ResourcesBean bean) {

	}

	@Override
	public void clickRecall(ResourcesBean bean) {

	}

	@Override
	public void clickCCFlash(ResourcesBean bean) {

	}

	@Override
	public void clickShare(ResourcesBean bean) {

	}

	@Override
	public void clickShareWebchat(ResourcesBean bean) {

	}

	@Override
	public void clickResend(ResourcesBean bean) {

	}

	@Override
	public void clickReadOnlyMessage(ResourcesBean bean) {

	}

	@Override
	public void clickShow(ResourcesFolderBean bean) {

	}

	@Override
	public void clickView(ResourcesFolderBean bean) {

	}

	@Override
	public void clickLocalDelete(MediaData mediaData) {

	}

	/**
	 * Grid adapter for a ListView-style grid with an add tile at the end. It registers with the
	 * drag subject, and clearData unregisters it.
	 */
	class DataAdapter extends BaseAdapter implements GridViewDragObser {

		ArrayList<MediaData> datas;
		public DisplayImageOptions imageOptions = null;

		public DataAdapter(ArrayList<MediaData> medias) {
			imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

			// The constructor stores the list in the activity's datas field; this adapter's own
			// datas stays null until setDatas.
			PublishResources3Activity.this.datas = medias;
			// The adapter registers itself with the drag subject; clearData reverses this.
			GridViewDragUserSubject.getInstance().registerDataSubject(this);
		}

		public void setDatas(ArrayList<MediaData> medias) {
			this.datas = medias;
		}

		@Override
		public int getCount() {
			// At the selection limit there is no add tile. With a limit of 100, 100 items give 100
			// cells and 3 items give 4.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishResources3Activity.this).inflate(R.layout.item_publish_photos, null);
			}
			DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				// Videos show a thumbnail, files an icon for their extension, and any other item
				// an image from a local path or from an "http" URL.
				if (data.dataType.equals("2")) {// 视频
					ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				} else if (data.dataType.equals("3")) {// 文件
					if (!StringUtil.isEmpty(data.getExt())) {
						SpaceUtils.showFileImageView(PublishResources3Activity.this, data.getExt(), ivImg);
					} else if (!StringUtil.isEmpty(data.getOriginalDataPath())
							&& data.getOriginalDataPath().contains(".")) {
						// Without a stored extension, the text after the last dot of the path is
						// used, for example "a.b.pdf" gives "pdf".
						String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
						SpaceUtils.showFileImageView(PublishResources3Activity.this, ext, ivImg);
					}
				} else {
					if (!StringUtil.isEmpty(data.getPublishShowPath())) {
						ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), ivImg, imageOptions);
					}
					if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
						if (data.getOriginalDataPath().startsWith("http")) {
							ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivImg, imageOptions);
						}
					}
				}
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Videos open in the player as local files. For files, a local file opens
						// directly, while a URL only runs the permission check.
						if (data.dataType.equals("2")) {
							Intent intent = new Intent(PublishResources3Activity.this, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", data.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							startActivity(intent);
						} else if (data.dataType.equals("1")) {// 图片

						} else if (data.dataType.equals("3")) {// 文件
							String url = datas.get(position).getOriginalDataPath();
							if (!StringUtil.isEmpty(url)) {
								if (url.startsWith("http")) {
									downloadOrOpenFile();
								} else {
									File file = new File(url);
									if (file.exists()) {
										OpenFiles.openFile(PublishResources3Activity.this, file.getPath(), file.getPath());
									}
								}
							}
						}
					}
				});

				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Deleting removes the item here and from the shared selection by its
						// original path.
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
						notifyDataSetChanged();
					}
				});
			} else {// 最后一个
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
				ivDel.setVisibility(View.GONE);
				ivImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add tile is blocked while an upload is running.
						if (uploadStatus == 1) {
							SpaceUtils.showToast(getApplicationContext(), "正在上传中，请稍候...");
						} else {
							Intent intents = null;
							// The picker depends on work_type: photos with a limit of 30, videos
							// with 9, local files with 9. With no type chosen, the user is asked
							// to pick one.
							switch (work_type) {
								case 1:
									PhotoSelector.MAX_SELECTED = 30;
									intents = new Intent(PublishResources3Activity.this, PhotoList2Activity.class)
											.putExtra("publishType", "resources");
									startActivityForResult(intents, 10001);
									break;
								case 2:
									PhotoSelector.MAX_SELECTED = 9;
									intents = new Intent(PublishResources3Activity.this, PhotoList2Activity.class)
											.putExtra("publishType", "video2");
									startActivityForResult(intents, 10001);
									break;
								case 3:
									PhotoSelector.MAX_SELECTED = 9;
									gotoLocalFile();
									break;
								default:
									DialogNewActivity.actionStart(
											PublishResources3Activity.this.getApplicationContext(),
											"请选择资源呈现类型");
									break;
							}
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public void hideView(int pos) {
			// The cell at this position is marked hidden during a drag, and showHideView clears
			// the mark with -1.
			hidePosition = pos;
			notifyDataSetChanged();
		}

		@Override
		public void showHideView() {
			hidePosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public void removeView(int pos) {
			try {
				datas.remove(pos);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void swapView(int DragPostion, int DropPostion) {
			// Negative positions are treated as 0.
			if (DropPostion < 0) {
				DropPostion = 0;
			}
			if (DragPostion < 0) {
				DragPostion = 0;
			}
			try {
				// getItem throws for a target past the end, which skips the move.
				MediaData dragItem = getItem(DragPostion);
				// 目标位置越界时抛出异常，不做交换
				getItem(DropPostion);
				// Insert, then remove the old slot. Moving 1 to 3 in [a,b,c,d,e] gives
				// [a,c,d,b,e]; moving 3 to 1 gives [a,d,b,c,e].
				if (DragPostion < DropPostion) {
					datas.add(DropPostion + 1, dragItem);
					datas.remove(DragPostion);
				} else if (DragPostion > DropPostion) {
					datas.add(DropPostion, dragItem);
					datas.remove(DragPostion + 1);
				}
				hidePosition = DropPostion;
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		public void clearData() {
			GridViewDragUserSubject.getInstance().unregisterDataSubject(this);

		}

		private int hidePosition = -1;
	}

	/**
	 * RecyclerView adapter for datas in gvImages, with no add tile and with the delete icon kept
	 * hidden.
	 */
	class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
		private List<MediaData> medias = new ArrayList<MediaData>();
		public DisplayImageOptions imageOptions = null;

		public DataAdapter2() {
			imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
		}

		public void setDatas(List<MediaData> medias) {
			this.medias = medias;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ViewHolder holder = new ViewHolder(View.inflate(PublishResources3Activity.this, R.layout.item_publish_photos, null));
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final MediaData data = medias.get(position);

			// For videos, the thumbnail from the display path is drawn first, then replaced from
			// the original path: loaded from the network for "http", otherwise a local thumbnail.
			if (data.dataType.equals("2")) {// 视频
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getPublishShowPath()));
				}
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					} else {
						holder.ivImg.setImageBitmap(BitmapUtil.showVideoThumbnail(data.getOriginalDataPath()));
					}
				}
			} else if (data.dataType.equals("3")) {// 文件
				if (!StringUtil.isEmpty(data.getExt())) {
					SpaceUtils.showFileImageView(PublishResources3Activity.this, data.getExt(), holder.ivImg);
				} else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
					String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
					SpaceUtils.showFileImageView(PublishResources3Activity.this, ext, holder.ivImg);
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

			holder.ivImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (data.dataType.equals("2")) {
						Intent intent = new Intent(PublishResources3Activity.this, PlayVideoActivity.class);
						intent.putExtra("videoFilePath", data.getOriginalDataPath());
						intent.putExtra("islocalvideo", true);
						startActivity(intent);
					} else if (data.dataType.equals("1")) {// 图片

					} else if (data.dataType.equals("3")) {// 文件
						// The file tap reads the activity's datas at this position, not the medias
						// list of this adapter.
						String url = datas.get(position).getOriginalDataPath();
						if (!StringUtil.isEmpty(url)) {
							if (url.startsWith("http")) {
								downloadOrOpenFile();
							} else {
								File file = new File(url);
								if (file.exists()) {
									OpenFiles.openFile(PublishResources3Activity.this, file.getPath(), file.getPath());
								}
							}
						}
					}
				}
			});

			// The delete icon stays hidden, so its handler below is not reachable by a tap.
			holder.ivDel.setVisibility(View.GONE);
			holder.ivDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					datas.remove(data);
					PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null or empty list gives 0 items.
			if (medias != null && medias.size() > 0) {
				return medias.size();
			}
			return 0;
		}
	}

	/**
	 * List click callbacks that do nothing here; a long click reports that it was not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

	}

	@Override
	public void longClick(String path) {

	}

	@Override
	public void startPublishData(Object o) {

	}

	@Override
	public void mediaSelect(String itemId) {

	}

	@Override
	public void mediaSelect(ArrayList<MediaData> arg0, int arg1) {

	}


}
