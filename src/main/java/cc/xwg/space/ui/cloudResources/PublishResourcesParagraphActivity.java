package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.Resourcesfolder2Bean;
import cc.xwg.space.bean.SourceBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.albumNew.TagAdapter;
import cc.xwg.space.ui.linkNew.SourceAdapter;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.Priva;
import cc.xwg.space.ui.setting.KeyEntry;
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

public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener,
        ResourcesTypeListener, IResourcesView {

    /**
     * Callbacks from a drag-and-drop list. They report whether an item is being dragged and
     * whether it is over the delete area.
     */
    interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isDrag);
    }

    /**
     * Request codes for the pickers this screen starts. Each must stay distinct so results are
     * routed correctly; CODE_PRIVAT is 0x101, which is 257.
     */
    private static final int CODE_ALBUM = 4;
    private static final int CODE_CLASSIC = 6;
    private static final int CODE_POSITION = 3;
    private static final int CODE_PRIVAT = 0x101;
    private static final int CODE_SOURCE = 5;

    private MediaData mediafile;
    private LoadingDialog dialog;
    ProgressBar progressBar;
    Button btn_stop,cancel;
    ScrollView scrollView;
    private long selectTime;
    private WorkFolderBean workFolderBean;
    public SubjectBean subjectBean;
    private ResourcesFolderBean folderBean;
    private NetAlbumInfo album;
    /**
     * The default privacy is entry 1 of the shared list, so that list must hold at least two
     * entries.
     */
    private Priva privat = Constants.ARRAY_PRIVATS[1];
    private String address, latitude, longitud, publishType = "其他", from = "";
    /**
     * The default work source is the entry with key "0".
     */
    private KeyEntry workSource = new KeyEntry("原创", "0");
    private LinearLayout root,layout_type, layout_video_1, layout_photo_1, layout_file, layout_file_1, layout_link, layout_link1_1, layout_link2_1, layout_content, layout_edit, layout_spinner_link_p, layout_mini_program_1, layout_group_video, layout_group1, layout_group2, layout_file2_1, layout_text_1, layout_spinner_link_p_2, layout_spinner_link_p_3, layout_file_scroll_box_type_1, layout_display_1, layout_text, layout_package_type;
    public LinearLayout layout_subject;
    private TextView tvPrivate, tvChildTime, tvAlbum, tvSubject, tvPosition, tv_text_edit, tv_num, tv_link_num, tv_video_num, tv_photo_num, tv_file_num, tvCount, tv_more, textview_1, textview_2, textview_3, tv_import_video_1, tv_import_photo_1, tv_import_file_1, textview3_3, tv_video_4, tv_video_5, tv_inter_link_thumb_tip,tv_type;
    RelativeLayout layout_progress;
    private TextView tvProgress, tvSpeed, tvPrivateleft, tvInputNum, tvInputNum_3_1, tvInputNum44_3, tvALbumPrivate, tv_paragraph, tvUpload2, tv_insert;
    private ImageView ivImg, ivImg2, ivDel, ivImg_link, ivImg2_link, ivDel_link, ivImg_mini_program, ivImg2_mini_program, ivDel_mini_program, ivImg_inter_link, ivImg2_inter_link, ivDel_inter_link, iv_insert_1, iv_insert_2, iv_insert_3, iv_insert_4;
    private EditText etInput_text, etInput_link_source, etInput_link_title, etInput_link_address, etInput, etInput011, etInput01,etInput012,etInput0121, etInput013,etInput014, etInput02;
    private CheckBox radioButton2_2_2,radioButton2_1,radioButton2_2, radioButton2_3, radioButton2_4, radioButton2_5, radioButton2_6, radioButton2_7, radioButton2_8, radioButton2_video_1, radioButton2_video_2, radioButton2_video_3, radioButton2_video_4, radioButton2_video_5,ck1,ck2,ck3, radioButton4_1_1,radioButton4_2_1,radioButton4_1,radioButton4_2;
    private RadioButton radioButton2_video_5_1, radioButton2_video_5_2, radioButton2_video_5_3, radioButton2_video_5_4;
    private MaterialSpinner spinner_link_p, spinner_link_p_2, spinner_link_p_3;
    private MyRecyclerView gvImages_file, gvImages_file_1;
    private RecyclerView listview_tag, listview_source;
    private MyRecyclerView gvImages_photo,gvImages_photo_1, gvImages_video,gvImages_video_1, gvImages_link;
    protected StaticGridView gvImages2_thumb;
    private DataAdapter2 mediaDataAdapter;
    protected PublishResourceDataThumbAdapter mediaDataAdapter2_thumb;
    private ResourceFileAdapter mediaDataAdapter_file;
    private WorkLinkAdapter mediaDataAdapter_link;
    private RecyclerView gvImages;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private int current_paragraph;
    private ResourcesBean info;
    private boolean up_photo,up_video,is_sort_photo,is_sort_video;

    private SourceAdapter sourceAdapter;
    /**
     * Upload state and progress counters all start at zero for a fresh screen.
     */
    private int uploadStatus = 0;
    private int lastProgress = 0;
    private int count = 0;
    private long lastProgressTime;
    /**
     * The per-type media lists start empty rather than null, so they can be added to before any
     * data loads. datas itself starts null.
     */
    private ArrayList<MediaData> datas, datas_photo = new ArrayList<>(), datas_video = new ArrayList<>(), datas_file = new ArrayList<>();
    protected ArrayList<String> datas2_thumb;
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    private TagAdapter tagAdapter;
    private List<TagBean> tagList;
    int mediaType = 0;
    private List<SourceBean> sourceList;
    private int totalSize;
    private long filesize;
    private boolean isCancel = false;
    private String media_url_thumb, path_thumb, link_newPath, link_thumb_url, mini_program_title, mini_program_name, mini_program_thumb_url, mini_program_appid, mini_program_path, internal_link_title, internal_link_thumb_url;
    private int month, year;
    private int work_type;
    /**
     * Scale flags start true for both photos and videos, in both directions, until the user
     * changes them.
     */
    private boolean needScaleBig_photo = true,needScaleBig_video = true,needScaleSmall_photo = true,needScaleSmall_video = true;
    private boolean isLocalPhoto;
    private DragListener dragListener_photo,dragListener_video;
    private ItemTouchHelper helper_photo,helper_video;
    private String resourceType = "text";
    /**
     * The paragraph and internal-link lists also start empty, so they can be iterated before
     * anything is selected.
     */
    private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();
    private ArrayList<ResourcesBean> list_interlink = new ArrayList<>();
    private RadioGroup radioGroupVideo;
    private ArrayList<ResourcesBean> list_interlink_resource = new ArrayList<>();
    private ArrayList<Resourcesfolder2Bean> list_interlink_resource_folder = new ArrayList<>();
    private ResourcesBean select_internal_resource;
    private Resourcesfolder2Bean select_internal_resource_folder;
    private int display_type = 0;
    private int text_display_mode = 0;
    /**
     * The file display box type starts at 1, while the other display modes start at 0.
     */
    private int file_scroll_box_type = 1;
    private String inter_link_type = "resource_package";
    private ResourcesParagraphBean currentParagraphBean;
    private ResourcesParagraphBean resourcesParagraphBean;
    /**
     * Video file names show in two grid columns unless this is changed.
     */
    private int video_filename_grid_columns = 2;

    /**
     * Opens the screen to add a paragraph to a resource inside a folder. publishType is fixed to
     * "resources" here.
     */
    public static void actionStart(Activity activity, ResourcesFolderBean folderBean, ResourcesBean resourcesBean) {
        activity.startActivity(new Intent(activity, PublishResourcesParagraphActivity.class)
                .putExtra("resource_folder_bean", folderBean)
                .putExtra("resource_bean", resourcesBean)
                .putExtra("publishType", "resources"));
    }

    /**
     * Opens the screen to edit one paragraph of an existing resource. The paragraph travels under
     * the key "resource_pragrah_bean", and the receiver must read that exact spelling.
     */
    public static void actionStart(Activity activity, ResourcesBean resourcesBean, ResourcesParagraphBean resourcesParagraphBean) {
        activity.startActivity(new Intent(activity, PublishResourcesParagraphActivity.class)
                .putExtra("resource_bean", resourcesBean)
                .putExtra("resource_pragrah_bean", resourcesParagraphBean)
                .putExtra("publishType", "resources"));
    }

    /**
     * Opens the screen with only a publish type. There is no folder or resource, so those fields
     * stay null and must be null-checked.
     */
    public static void actionStart(Activity activity, String publishType) {
        Intent intent = new Intent(activity, PublishResourcesParagraphActivity.class);
        intent.putExtra("publishType", publishType);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen inside a work folder. The folder is passed under "work_folder".
     */
    public static void actionStart(Activity activity, String publishType, WorkFolderBean workFolderBean) {
        Intent intent = new Intent(activity, PublishResourcesParagraphActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("work_folder", workFolderBean);
        activity.startActivity(intent);
    }

    /**
     * This stores a WorkInfoNew under "resource_bean", the same key the other overloads use for a
     * ResourcesBean. The reader must check the type before casting.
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
        // The keyboard-hidden mode is set before the base class runs its setup, so the screen
        // opens with the keyboard closed even though it contains many text inputs.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }


    /**
     * Handler for work posted back to the UI thread. It is bound to this activity through a weak
     * reference, so a pending message does not keep a finished screen alive.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 10001 runs the general download-or-open step first. It then handles the
                // single selected file only when one was chosen. Any exception is printed and
                // dropped, so a failed download never takes down the message loop.
                case 10001:
                    try {
                        downloadOrOpenFile();
                        if (mediafile!=null) downloadOrOpenFile2(mediafile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    // The sender must put a String in obj for code 10002; any other type fails
                    // this cast.
                    String str = (String) msg.obj;
                    SpaceUtils.showToast(PublishResourcesParagraphActivity.this, str);
                    break;
            }

        }
    };

    /**
     * Second handler that only refreshes the main data adapter. It reuses code 10001 with a
     * meaning unrelated to the other handler, so each message must go to the right handler. It
     * does nothing while the adapter has not been created yet.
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

}
