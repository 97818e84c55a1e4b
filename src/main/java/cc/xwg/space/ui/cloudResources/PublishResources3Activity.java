package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.linkNew.SourceAdapter;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.setting.KeyEntry;
import cc.xwg.space.ui.workfolder.WorkFileAdapter;
import cc.xwg.space.ui.workfolder.WorkLinkAdapter;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.MyRecyclerView;
import cc.xwg.space.widget.StaticGridView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for publishing resources.
 */
public class PublishResources3Activity extends PBaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {

	private WorkFolderBean workFolderBean;
	private int work_type;
	private static final int CODE_PRIVAT = 0x101;
	private static final int CODE_POSITION = 0x003;
	private static final int CODE_ALBUM = 0x004;
	private static final int CODE_SOURCE = 0x005;
	private static final int CODE_CLASSIC = 0x006;

	/**
	 * The default privacy is the second entry of the shared privacy table.
	 */
	private Priva privat = Constants.ARRAY_PRIVATS[1];
	private String publishType = "其他";
	private String from = "";
	/**
	 * New works default to the "原创" source, whose key is "0".
	 */
	private KeyEntry workSource = new KeyEntry("原创", "0");
	public SubjectBean subjectBean;

	public ResourcesParagraphList2Adapter adapter;


	/**
	 * These fields track an upload: the cancel flag, its status, and the last progress value and
	 * its time, from which a speed can be worked out between two updates.
	 */
	private boolean isCancel = false;
	private int uploadStatus = 0;
	private int lastProgress = 0;
	private long lastProgressTime;

	private LoadingDialog dialog;



	private ArrayList<MediaData> datas;
	private DataAdapter2 mediaDataAdapter;
	protected StaticGridView gvImages2_thumb;
	protected PublishResourceDataThumbAdapter mediaDataAdapter2_thumb;
	protected ArrayList<String> datas2_thumb;
	private String media_url_thumb;
	private String path_thumb;
	private MediaData mediafile;
	private long filesize;

	private WorkLinkAdapter mediaDataAdapter_link;
	private WorkFileAdapter mediaDataAdapter_file;
	private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
	private PublishResourcesVideoDataAdapter mediaDataAdapter_video;


	private int count = 0;
	int mediaType = 0;
	private boolean needScaleBig_photo = true;//照片需要压缩
	private boolean needScaleBig_video = true;//视频需要压缩

	private boolean needScaleSmall_photo = true;//创建缩略图
	private boolean needScaleSmall_video = true;

	private ImageView ivImg;
	private TextView tvAlbum;
	private TextView tvPrivate;
	private TextView tvSubject, tvCount, tvInputNum;
	private TextView tv_paragraph;
	private TextView tvPosition;
	private TextView head_tv_create, head_tv_sort;
	private EditText etInput;
	private ImageView ivDel;
	private LinearLayout root;
	NestedScrollView scrollView;
	private RecyclerView gvImages;



	/**
	 * Each media kind keeps its own list, so photos, videos, files and links are counted and
	 * reordered apart from one another.
	 */
	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
	private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
	private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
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


	private EditText tv_price;
	private EditText tv_price2;


	public LinearLayout layout_subject;


	private EditText etInput01;
	private EditText etInput02;

	private RecyclerView lvfile;

	private EditText etInput_link_source;
	private EditText etInput_link_address;
	private EditText etInput_link_title;
	private MaterialSpinner spinner_link;


	private RecyclerView listview_source;
	private RecyclerView listview_tag;
	private List<TagBean> tagList;
	private TagAdapter tagAdapter;

	private List<SourceBean> sourceList;
	private SourceAdapter sourceAdapter;

	private ItemTouchHelper helper_photo;
	private ItemTouchHelper helper_video;
	private boolean up_video;
	private boolean up_photo;
	private boolean is_sort_photo;
	private boolean is_sort_video;

	private TextView tv_type;
	private ResourcesBean info;
	private NetAlbumInfo album;
	/**
	 * A new resource starts as the text type.
	 */
	private String resourceType = "text";
	private int totalSize;
	private ResourcesParagraphBean nextParagraphBean;
	private ResourcesParagraphBean lastParagraphBean;
	private ResourcesFolderBean folderBean;
	private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
	private ArrayList<ResourcesBean> list_interlink = new ArrayList<ResourcesBean>();


	/**
	 * Downloading and private packages are off by default, and comments are shown by default.
	 */
	private boolean allow_download = false;//允许下载
	private boolean private_package = false;//私有素材包

	private boolean allow_receive = false;//允许接收
	private boolean display_comment = true;//显示评论

	/**
	 * Payment method starts as "1".
	 */
	private String payment_methods = "1";//支付方式

	private ResourcesBean select_internal_resource;
	private TextView textview_1;
	private TextView textview_3;
	private ResourcesParagraphBean currentParagraphBean;
	private boolean is_sort = false;
	/**
	 * Paragraph rows shown in the list; the 10014 message binds this list to the adapter.
	 */
	private ArrayList<ResourcesParagraphBean> datas_pagrash = new ArrayList<ResourcesParagraphBean>();
	private DragListener dragListener_photo;
	private DragListener dragListener_video;
	private DragListener dragListener_pragrah;
	private ItemTouchHelper helper_pragrah;
	private TextView textview_2;
	private TextView tvUpload2;


	private TextView tvPrivateleft;
	private TextView tvALbumPrivate;
	private String address;
	private String longitud;
	private String latitude;
	private int current_paragraph;
	private TextView tvChildTime;
	private long selectTime;
	private int year;
	private int month;

	private String single_package_price;
	private String single_file_price;
	private boolean isLocalPhoto;
	private int isKPlan = 0;
	private int isTPlan = 0;
	private boolean isCreateResoureces = true;

	RelativeLayout layout_progress;
	ProgressBar progressBar;
	private TextView tvProgress;
	private TextView tvSpeed;
	Button btn_stop;
	Button cancel;
	/**
	 * This handler is built with the activity itself and dispatches download results and paragraph
	 * list refreshes back onto the screen; each case below reads fields of this activity, so the
	 * messages only make sense while it is alive.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0x2711://下载成功
					try {
						// A failure while opening or downloading the finished file is printed and
						// swallowed, so a bad file never crashes the handler; the user gets no
						// toast in that case.
						downloadOrOpenFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10002://下载失败
					// The failure message carries its text in obj, and it is cast to String; a
					// sender must put a String there or this cast throws.
					String error = (String) msg.obj;
					SpaceUtils.showToast(PublishResources3Activity.this, error);
					break;
				case 10014://列表
					// An empty or null paragraph list hides the list view instead of binding it,
					// so the list is only shown when there is at least one paragraph; the adapter
					// is replaced and fully redrawn on each refresh.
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
	 * Unlike the handler above, this one is built with getContext() during field initialisation,
	 * before onCreate runs, and it only reacts to message 10001 by redrawing the media adapter,
	 * skipping it while that adapter is still null.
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

	@Override
	protected void onCreate(Bundle arg0) {
		// The soft-input mode is set before super.onCreate, so the keyboard stays hidden when the
		// window first appears instead of opening for the first focused EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(arg0);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_resources3;
	}

	/**
	 * Every resources launcher puts publishType "resources" together with the folder, so the
	 * screen opens in resource mode for that folder.
	 */
	public static void actionStart(Activity activity, ResourcesFolderBean bean) {
		activity.startActivity(new Intent(activity, PublishResources3Activity.class)
				.putExtra("resource_folder_bean", bean)
				.putExtra("publishType", "resources"));
	}

	/**
	 * Passing an existing resource bean as well as the folder opens the screen with that resource
	 * under the "resource_bean" key.
	 */
	public static void actionStart(Activity activity, ResourcesFolderBean bean, ResourcesBean resourceBean) {
		activity.startActivity(new Intent(activity, PublishResources3Activity.class)
				.putExtra("resource_folder_bean", bean)
				.putExtra("resource_bean", resourceBean)
				.putExtra("publishType", "resources"));
	}

	/**
	 * Only the publish type is passed here; the folder and resource extras stay absent, so the
	 * screen must cope with both being missing.
	 */
	public static void actionStart(Activity activity, String publishType) {
		Intent intent = new Intent(activity, PublishResources3Activity.class);
		intent.putExtra("publishType", publishType);
		activity.startActivity(intent);
	}

    public static void actionStart(Activity activity, String publishType, WorkFolderBean bean) {
        Intent intent = new Intent(activity, PublishResources3Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("work_folder", bean);
        activity.startActivity(intent);
    }

    /**
     * A WorkInfoNew goes under the same "resource_bean" key that the folder launcher uses for a
     * ResourcesBean, so whatever reads that key receives either type depending on the caller.
     */
    public static void actionStart(Activity activity, String publishType, WorkInfoNew bean) {
        Intent intent = new Intent(activity, PublishResources3Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("resource_bean", bean);
        activity.startActivity(intent);
    }

	/**
	 * Callback from the drag helpers of the photo, video and paragraph lists: dragState reports a
	 * drag starting or ending, and deleteState reports whether the dragged item is over the delete
	 * area.
	 */
	interface DragListener {
		void dragState(boolean isStarted);

		void deleteState(boolean isDeleteState);
	}


}
