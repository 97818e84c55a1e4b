package cc.xwg.space.ui.cloudResources;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesDisplayType2Bean;
import cc.xwg.space.bean.ResourcesDisplayTypeBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.Resourcesfolder2Bean;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

public class PublishResourcesParagraphActivity extends PBaseActivity implements DownloadFileManager.DownloadFileListener, ResourcesTypeListener,
        PublishDataObserver, IResourcesView, MediaDataObserver, View.OnClickListener {


    private EditText etInput0121, etInput011, etInput012,   etInput013,   etInput014;


    private boolean isLocalPhoto;

    private ImageView   ivImg_mini_program,ivImg2_mini_program, ivDel_mini_program;

    private LinearLayout  layout_mini_program_1;
    private ResourcesBean  select_internal_resource;
    private Resourcesfolder2Bean select_internal_resource_folder;
    private String mini_program_thumb_url;

    private ResourcesBean info;


    private LinearLayout layout_display_1;
    private LinearLayout layout_group_video;
    private LinearLayout layout_group1;
    private LinearLayout layout_group2;
    private LinearLayout layout_file_scroll_box_type_1;

    private MyRecyclerView gvImages_photo_1,gvImages_video_1,gvImages_file_1;
    private LinearLayout layout_file_1 ;
    private LinearLayout layout_file2_1 ;
    private LinearLayout layout_link2_1 ;
    private LinearLayout layout_link1_1 ;
    private LinearLayout layout_photo_1 ;
    private LinearLayout layout_video_1 ;
    private LinearLayout layout_type;
    private LinearLayout layout_text_1;

    private EditText etInput_link_title,etInput_link_address,etInput_link_source;
    private  MaterialSpinner spinner_link_p,spinner_link_p_2,spinner_link_p_3;

    private ImageView   ivImg_link,ivImg2_link, ivDel_link;
    private String link_thumb_url;
    private ImageView   ivImg_inter_link,ivImg2_inter_link, ivDel_inter_link;
    private TextView tv_inter_link_thumb_tip;

    private LinearLayout layout_package_type;


    private LinearLayout layout_spinner_link_p;
    private LinearLayout layout_spinner_link_p_2;
    private LinearLayout layout_spinner_link_p_3;

    private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
    private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
    private ResourceFileAdapter mediaDataAdapter_file;
    private LinearLayout layout_text;
    private TextView  tv_paragraph,tv_more,tv_type,textview3_3,textview_3,tvUpload2;
    private EditText etInput_text;
    private TextView tv_num,tvInputNum,tvInputNum_3_1;
    private CheckBox radioButton2_1,radioButton2_2,radioButton2_3,radioButton2_4;
    private CheckBox radioButton4_1,radioButton4_2;
    private CheckBox radioButton4_1_1,radioButton4_2_1;

    private CheckBox radioButton2_video_1,radioButton2_video_2,radioButton2_video_3,radioButton2_video_4,radioButton2_video_5;
    private       TextView    tv_video_4,tv_video_5;

    private CheckBox radioButton2_2_2,radioButton2_5,radioButton2_6,radioButton2_7,radioButton2_8;

    private LinearLayout layout_content;

    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video= new ArrayList<>();
    private ArrayList<MediaData> datas_file= new ArrayList<>();
    private String resourceType = "text";
    private ArrayList<ResourcesParagraphBean> list_paragraph=new ArrayList<>();
    private ArrayList<ResourcesBean> list_interlink=new ArrayList<>();
    private ArrayList<ResourcesBean> list_interlink_resource=new ArrayList<>();
    private ArrayList<Resourcesfolder2Bean> list_interlink_resource_folder=new ArrayList<>();
    private ResourcesParagraphBean currentParagraphBean;
    private int   current_paragraph;
    private int   text_display_mode=0;
    private int   file_scroll_box_type=1;

    private ResourcesParagraphBean resourcesParagraphBean;
    private RadioButton radioButton2_video_5_1,radioButton2_video_5_2,radioButton2_video_5_3,radioButton2_video_5_4;
    private   int    video_filename_grid_columns=2;



    /**
     * Rebuilds the paragraph editor for the current resourceType and fills it from
     * currentParagraphBean and resourcesParagraphBean. Every type-specific section is hidden
     * first, so each case below only has to show what it uses. An unknown resourceType leaves just
     * the shared header and layout_view_1 visible.
     */
    private void initViewParagraphData() {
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
        // The paragraph number is formatted straight from current_paragraph. For example, 3 goes
        // into the format as "3", and nothing checks it against list_paragraph.
        String tip = String.format(getString(R.string.str_space_794), "" + current_paragraph);
        tv_paragraph.setText(tip);
        tv_num.setText("");
        tv_num.setVisibility(View.GONE);
        tvInputNum.setText("");
        tvInputNum.setVisibility(View.GONE);
        // This stays null unless info carries a display type map with an entry for resourceType.
        // When it is null, every case skips its display-type radio setup and the buttons keep
        // their old text and checked state.
        ResourcesDisplayType2Bean displayType2Bean = null;
        // The selected internal resource is cleared before any type is shown. A selection made
        // under one type therefore never carries over to another.
        select_internal_resource = null;
        if (list_paragraph != null && list_paragraph.size() > 0) {
            int count = list_paragraph.size();
        }

        etInput_text.setText("");
        etInput_link_title.setText("");
        etInput_link_address.setText("");
        etInput_link_source.setText("");
        // The lists are replaced, not cleared in place. When a case below assigns a list taken
        // from currentParagraphBean, that list is the paragraph's own object, so clearing it would
        // wipe the paragraph's media. Empty lists are left alone.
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
        // Each spinner gets a fresh empty item list, so options loaded for the last internal link
        // do not show for this paragraph. They are reloaded later through getInterlLinkData or
        // getInterlLinkFolderData.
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


        // The folder spinner also drops the folder selection together with the resource selection,
        // because a resource is chosen from within a folder.
        if (list_interlink_resource_folder != null && list_interlink_resource_folder.size() > 0) {
            list_interlink_resource_folder = new ArrayList<>();
            spinner_link_p_2.setItems(list_interlink_resource_folder);
            select_internal_resource_folder = null;
            select_internal_resource = null;
        }
        tvInputNum_3_1.setText("");
        // layout_view_1 is visible by default, and only the text case hides it again.
        findViewById(R.id.layout_view_1).setVisibility(View.VISIBLE);
        if (info!=null&&info.getDisplay_type_map() != null && info.getDisplay_type_map().size()>0&&  !StringUtil.isEmpty(resourceType)) {
            displayType2Bean=info.getDisplay_type_map().get(resourceType);
        }
        // Each case shows its own section and fills it from the paragraph beans. The display-type
        // radio options come from the server list in order: index 0 goes to the first button, 1 to
        // the second, and so on. Most cases need more than one entry, and video needs more than
        // four.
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
                // text_display_mode 0 checks the first option and 1 the second. Any other value
                // leaves both buttons as they were.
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
                // A paragraph with no text clears the input, so text from the last paragraph does
                // not stay in it.
                if(currentParagraphBean!=null&&!StringUtil.isEmpty(currentParagraphBean.getText())){
                    etInput_text.setText(currentParagraphBean.getText());
                }else{
                    etInput_text.setText("");
                }
                // The first two display types label radioButton2_1 and radioButton2_2. A button is
                // checked only when resourcesParagraphBean's display_type equals that entry's
                // value. Nothing unchecks it here, so a check left from an earlier call stays set.
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 1) {
                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    // This null test is on the other entry, while the name read is on this one.
                    // The name read needs displayTypeBean_1 to be non-null or it throws.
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


                // The adapter is bound to the paragraph's own photo list, which is the same object
                // and not a copy, so edits through the adapter change the paragraph too. The count
                // tip uses its size; for example, 4 photos give "4".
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
                // A size of zero or less shows nothing. A positive fsize is formatted by
                // SpaceUtils.getExpireStr and written to both counters.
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
                    // A third display type, when present, goes on radioButton2_3 and shows
                    // layout_group2. For photo, that is the only place layout_group2 becomes
                    // visible.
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
                // The video options use a separate group of five buttons and replace
                // layout_group1. The list needs at least five entries; with four or fewer, none of
                // these buttons are labelled.
                if (displayType2Bean != null&&displayType2Bean.getList()!=null&& displayType2Bean.getList().size() > 4) {
                    layout_group_video.setVisibility(View.VISIBLE);
                    layout_group1.setVisibility(View.GONE);


                    ResourcesDisplayTypeBean  displayTypeBean_1=displayType2Bean.getList().get(0);
                    ResourcesDisplayTypeBean  displayTypeBean_2=displayType2Bean.getList().get(1);
                    ResourcesDisplayTypeBean  displayTypeBean_3=displayType2Bean.getList().get(2);
                    ResourcesDisplayTypeBean  displayTypeBean_4=displayType2Bean.getList().get(3);
                    ResourcesDisplayTypeBean  displayTypeBean_5=displayType2Bean.getList().get(4);

                    // This dereferences currentParagraphBean without a null check. It is only
                    // reached when the display map holds at least five video entries. Column
                    // counts 1 to 4 check the matching button, and any other value, such as 0 from
                    // an unset field, falls back to 2 columns.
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
                        // The description is wrapped in a full-width opening parenthesis and an
                        // ASCII closing one. A null description is shown as "null".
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
            // File mode always resets the scroll-box radio buttons before checking one.
            // file_scroll_box_type 1 checks the first button and 2 the second.
            case "file":
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_790));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_file_1.setVisibility(View.VISIBLE);
                layout_file_scroll_box_type_1.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.VISIBLE);
                tvInputNum.setVisibility(View.VISIBLE);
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
                // As with photos, the adapter shares the paragraph's file list. layout_file2_1 is
                // shown only when there is at least one file.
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
                    // Here the second entry labels radioButton2_2 before the first entry is
                    // handled. Both the first-entry setup and initListRadioView only run when the
                    // second entry has a name.
                    if (      displayTypeBean_2 != null && !StringUtil.isEmpty(displayTypeBean_2.getName())) {
                        radioButton2_2.setText(displayTypeBean_2.getName());
                        if (    displayTypeBean_1 != null && !StringUtil.isEmpty(displayTypeBean_1.getName())) {
                            radioButton2_1.setText(displayTypeBean_1.getName());
                            if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_1.getValue()) {
                                radioButton2_1.setChecked(true);
                            }
                        }
                        initListRadioView( displayTypeBean_1,  displayTypeBean_2);

                        // Matching the second display type checks both radioButton2_2 and
                        // radioButton2_2_2, so the two groups stay in step.
                        if (resourcesParagraphBean!=null&&resourcesParagraphBean.getDisplay_type() == displayTypeBean_2.getValue()) {
                            radioButton2_2.setChecked(true);

                            radioButton2_2_2.setChecked(true);

                        }



                    }
                }
                break;
            // The internal-link title and thumbnail are only written when present. A blank value
            // leaves what the view already held, because this case does not reset those views.
            case "internal_link":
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
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_title())){
                    etInput0121.setText( resourcesParagraphBean.getInternal_link_title());
                }
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_thumb_url())){
                    // A thumbnail that comes from a URL marks the image as not local, so the image
                    // shown is the remote one from the bean.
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


                    // A third display type here goes on radioButton2_4 and hides layout_group2,
                    // unlike photo, which shows layout_group2.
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
                    // The spinner data loads only inside the display-types block. With no display
                    // types, no spinner is shown or loaded for an internal link.
                    if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getInternal_link_type())){
                        // The link type picks one of four mutually exclusive checkboxes and one
                        // spinner. Transfer, community and collect packages use spinner_link_p,
                        // filled by getInterlLinkData. Resource packages use the folder spinner,
                        // filled by getInterlLinkFolderData. An unknown type changes nothing.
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
                        // With no link type stored, the resource-package folder spinner is shown
                        // and loaded, though none of the four type checkboxes is checked here.
                        layout_spinner_link_p.setVisibility(View.GONE);

                        layout_spinner_link_p_2.setVisibility(View.VISIBLE);
                        layout_spinner_link_p_3.setVisibility(View.GONE);
                        getInterlLinkFolderData(true);

                    }



                }


                break;
            case "link":
                // Link and mini_program hide layout_content, the shared content area that the
                // reset at the top makes visible.
                layout_content.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_791));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_link1_1.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                tvInputNum.setVisibility(View.INVISIBLE);
                // Each of the three link fields is filled or cleared on its own, so a paragraph
                // missing one field never shows a stale value in it.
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
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getLink_thumb_url())){
                    isLocalPhoto=false;
                    ivImg2_link.setVisibility(View.VISIBLE);
                    ivDel_link.setVisibility(View.VISIBLE);
                    ivImg_link.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( resourcesParagraphBean.getLink_thumb_url(), ivImg2_link);
                    // link_thumb_url is set only when a thumbnail exists. Otherwise it keeps its
                    // value from the last paragraph.
                    link_thumb_url=resourcesParagraphBean.getLink_thumb_url();
                }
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
                layout_mini_program_1.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
                tv_type.setText(getString(R.string.str_space_958));
                textview3_3.setText(getString(R.string.str_space_940));
                layout_link1_1.setVisibility(View.GONE);
                tvUpload2.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                tvInputNum.setVisibility(View.INVISIBLE);
                // The mini program fields come from resourcesParagraphBean, not
                // currentParagraphBean. Each field is cleared when the value is empty.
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
                if(resourcesParagraphBean!=null&&!StringUtil.isEmpty(resourcesParagraphBean.getMini_program_thumb_url())){
                    isLocalPhoto=false;
                    ivImg2_mini_program.setVisibility(View.VISIBLE);
                    ivDel_mini_program.setVisibility(View.VISIBLE);
                    ivImg_mini_program.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( resourcesParagraphBean.getMini_program_thumb_url(), ivImg2_mini_program);
                    // mini_program_thumb_url is kept only when a URL exists. Otherwise both it and
                    // the thumbnail views keep their previous state.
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
}
