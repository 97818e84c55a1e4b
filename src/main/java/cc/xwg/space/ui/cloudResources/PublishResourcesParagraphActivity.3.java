package cc.xwg.space.ui.cloudResources;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.MediaManagerSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import java.util.ArrayList;

/**
 * 发布资源 添加文本
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements View.OnClickListener,
      PublishDataObserver,MediaDataObserver,DownloadFileManager.DownloadFileListener,  ResourcesTypeListener, IResourcesView {
   /**数据*/
   private ResourcesBean info;

   private boolean is_sort_video;//视频是否处于排序状态

   /**视图*/
   private RecyclerView gvImages;
   Button cancel,btn_stop;

   private TextView tvUpload2;
   private TextView tv_insert;
   private TextView tv_more;
   private ImageView iv_insert_1;
   private ImageView iv_insert_2;
   private ImageView iv_insert_3;
   private ImageView iv_insert_4;
   private TextView tv_text_edit;

   private RadioGroup radioGroupVideo;
   private CheckBox radioButton2_1;
   private CheckBox radioButton2_2;
   private CheckBox radioButton2_2_2;
   private CheckBox radioButton2_3;
   private CheckBox radioButton2_4;
   private CheckBox radioButton2_5;
   private CheckBox radioButton2_6;
   private CheckBox radioButton2_7;
   private CheckBox radioButton2_8;

   private CheckBox radioButton4_1;
   private CheckBox radioButton4_2;
   private CheckBox radioButton4_1_1;
   private CheckBox radioButton4_2_1;

   private CheckBox radioButton2_video_1;
   private CheckBox radioButton2_video_2;
   private CheckBox radioButton2_video_3;
   private CheckBox radioButton2_video_4;
   private CheckBox radioButton2_video_5;

   private RadioButton radioButton2_video_5_1;
   private RadioButton radioButton2_video_5_2;
   private RadioButton radioButton2_video_5_3;
   private RadioButton radioButton2_video_5_4;

   private CheckBox ck1;
   private CheckBox ck2;
   private CheckBox ck3;

   ScrollView scrollView;

   private ImageView ivDel;
   private ImageView ivImg;
   private ImageView ivImg2;

   /**插入新资源*/
   private ImageView ivDel_link;
   private ImageView ivImg_link;
   private ImageView ivImg2_link;

   private ImageView ivDel_mini_program;
   private ImageView ivImg_mini_program;
   private ImageView ivImg2_mini_program;

   private ImageView ivDel_inter_link;
   private ImageView ivImg_inter_link;
   private ImageView ivImg2_inter_link;
   private TextView tv_inter_link_thumb_tip;
   private MaterialSpinner spinner_link_p_2;
   private MaterialSpinner spinner_link_p;
   private MaterialSpinner spinner_link_p_3;
   private LinearLayout layout_spinner_link_p;
   private LinearLayout layout_spinner_link_p_2;
   private LinearLayout layout_spinner_link_p_3;


   /**图片*/
   private MyRecyclerView gvImages_photo;
   private MyRecyclerView gvImages_photo_1;
   private TextView tv_import_photo_1;
   private ArrayList<MediaData> datas_photo = new ArrayList<>();
   private ItemTouchHelper helper_photo;
   private boolean needScaleBig_photo = true;
   private boolean needScaleSmall_photo = true;

   /**视频*/
   private MyRecyclerView gvImages_video;
   private MyRecyclerView gvImages_video_1;
   private TextView tv_import_video_1;
   private ArrayList<MediaData> datas_video = new ArrayList<>();
   private ItemTouchHelper helper_video;
   private boolean needScaleBig_video = true;
   private boolean needScaleSmall_video = true;
   /**文档*/
   private MyRecyclerView gvImages_file;
   private MyRecyclerView gvImages_file_1;
   private TextView tv_import_file_1;
   private ArrayList<MediaData> datas_file = new ArrayList<>();
   /**外链*/
   private MyRecyclerView gvImages_link;
   private EditText etInput_link_address;
   private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();

   private EditText etInput0121;
   private ArrayList<MediaData> datas;
   private DataAdapter2 mediaDataAdapter;

   private int work_type;
   private int text_display_mode=0;//0 编辑模式文字模式 1 阅读模式文字模式
   private int file_scroll_box_type=1;
   private String inter_link_type = "resource_package";//resource_package 资源包，community_package 作品集，transfer_package 转给我的，collect_package 收藏

   private String internal_link_title;
   private String internal_link_thumb_url;
   /**做切换的数据*/
   private ResourcesBean select_internal_resource;//选择的对应数据

   private int video_filename_grid_columns= 2;


   /**
    * Wires every click, check and touch listener for the page and registers this screen with both
    * data subjects. Every view field used here must already be bound before this runs, or the
    * first setOnClickListener call throws.
    */
   @Override
   protected void setListener() {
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

      // Registering makes this screen receive publish and media updates from the shared
      // singletons. Once registered, the subjects keep a reference to this activity.
      PublishDataSubject.getInstance().registerDataSubject(this);
      MediaManagerSubject.getInstance().registerDataSubject(this);

      // Maps the selected radio button to a column count from 1 to 4. Any other id leaves
      // video_filename_grid_columns at its previous value, which starts at 2.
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

      // These CheckBoxes behave like one radio group: checking one unchecks the others. Each
      // listener acts only when b is true, so the setChecked(false) calls it makes fire the other
      // listeners without a cascade. Unchecking the current box by hand leaves nothing selected.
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

      // Unlike the other boxes in this set, this listener does not uncheck radioButton2_2.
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


      // The four internal-link sources share one pattern. Switching source first clears the typed
      // title, the thumbnail views, internal_link_title, internal_link_thumb_url and
      // select_internal_resource, so nothing picked from the previous source survives. It then
      // sets inter_link_type and shows the spinner that source uses.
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
               // The resource package source is the only one that shows the folder spinner
               // (layout_spinner_link_p_2) and loads folder data. The other three sources use
               // spinner_link_p and getInterlLinkData.
               inter_link_type = "resource_package";

               layout_spinner_link_p.setVisibility(View.GONE);
               layout_spinner_link_p_2.setVisibility(View.VISIBLE);
               layout_spinner_link_p_3.setVisibility(View.GONE);
               getInterlLinkFolderData(false);

            }

         }
      });

      // Same reset as the resource package case, but for the community package source, which uses
      // the flat spinner_link_p list.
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
               getInterlLinkData(false);
            }

         }
      });

      // Transfer package source. The reset and spinner layout are the same as for the community
      // package.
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


      // Collect package source. The reset and spinner layout are the same as for the community
      // package.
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

      // text_display_mode stays 0 (edit-style text) or 1 (reading-style text). Only checking a box
      // changes it, so unchecking both keeps the last value.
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

      // file_scroll_box_type is 1 or 2 and starts at 1. Like the text mode, it is changed only
      // when a box is checked.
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


      // The five video display boxes are kept mutually exclusive in the same way as the paragraph
      // display boxes.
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


      // The flat list spinner serves the community, transfer and collect sources. The selected
      // position is passed straight through to selectInternalLink.
      spinner_link_p.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
         @Override
         public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
            selectInternalLink(position);

         }
      });

      // The folder spinner is used only for resource packages. The selected folder position goes
      // to selectInternalLinkFolder.
      spinner_link_p_2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
         @Override
         public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
            selectInternalLinkFolder(position);

         }
      });

      // Picks a resource within the chosen folder, by position.
      spinner_link_p_3.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
         @Override
         public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
            selectInternalLinkResource(position);

         }
      });


      // While this list handles a move gesture, both the outer ScrollView and the list are told
      // not to intercept touches. Without this, the ScrollView would take vertical drags away from
      // the list.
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
      // The photo lists have empty move callbacks, so their drags get no intercept blocking from
      // here.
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

      gvImages_photo_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo_1) {
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            vh.getAdapterPosition();
         }

         // Resets both scale flags before each drag. If the list is exactly full (size ==
         // PhotoSelector.MAX_SELECTED), any held cell starts a drag. Otherwise only a layout
         // position below datas_photo.size() does, since a position at or past the size has no
         // backing item. With 3 photos, for example, positions 0 to 2 drag and position 3 does
         // not.
         @Override
         public void onItemLongClick(RecyclerView.ViewHolder vh) {
            try {
                  needScaleBig_photo = true;
                  needScaleSmall_photo = true;

                  if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
                     helper_photo.startDrag(vh);

                  } else {
                     // Logs the held position before checking that it maps to an item.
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

      gvImages_video_1.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video_1) {
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            vh.getAdapterPosition();
         }

         // For this video list, a drag starts only while is_sort_video is true. Otherwise the long
         // press opens a notice dialog instead.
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

         // This video list starts drags with no sort-mode check. It uses the same full-list and
         // position-below-size rule as the photo lists.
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
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
                  work_type = 1;
                  ck2.setChecked(false);
                  ck3.setChecked(false);
                  // datas may still be null here. The clear runs only once the list exists, and
                  // mediaDataAdapter is assumed set whenever datas is.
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

         // A click opens or downloads a document only when the list is non-empty and the item has
         // a non-empty qiniuHashToken. Items without a token ignore the click.
         @Override
         public void onItemClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            if (datas_file != null && datas_file.size() > 0) {
               // The position comes from the adapter and is not checked against the list size. The
               // list and the adapter must stay in step.
               MediaData mediaData = datas_file.get(position);
               if (mediaData != null) {
                  if(!StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                     downloadOrOpenFile2(mediaData);
                  }
               }
            }
         }

         // A long press on this document list only shows a notice dialog. Any error from showing
         // it is printed and ignored.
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
            // Opens the link in AboutActivity with the title "外链".
            int position = vh.getAdapterPosition();
            if (datas_link != null && datas_link.size() > 0) {
               WorkLinkInfo resourcesBean = datas_link.get(position);
               if (resourcesBean != null) {
                  Intent intent = new Intent(PublishResourcesParagraphActivity.this, AboutActivity.class);
                  intent.putExtra("title", "外链");

                  // url is the fallback. A non-empty link_url overrides it, and if both are empty
                  // an empty string is passed.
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

      // The typed address is parsed when the field loses focus, not on every keystroke.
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
    * Holds the delete icon and the dimmable image of one media cell. Both views are looked up by
    * fixed ids, so the item layout must contain ivDel and ivImg.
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


}
