package cc.xwg.space.ui.cloudResources;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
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
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import cc.xwg.space.widget.StaticGridView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import java.util.ArrayList;

/**
 * This is a publish screen for a resource paragraph. It observes publish and media data, download
 * progress and resource-type changes, and serves as the IResourcesView.
 */
public class PublishResourcesParagraphActivity extends PBaseActivity implements
        View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

    private TextView tv_paragraph;
    private ImageView ivImg;
    private ImageView ivImg2, ivImg_link, ivImg2_link, ivDel_link;
    private ImageView ivImg_mini_program, ivImg2_mini_program, ivDel_mini_program;
    private ImageView ivImg_inter_link, ivImg2_inter_link, ivDel_inter_link;
    private ImageView ivDel;
    private TextView tv_import_file_1, tv_import_video_1, tv_import_photo_1;
    private TextView tvInputNum, tvInputNum_3_1, tvInputNum44_3;
    private TextView tv_link_num;
    private CheckBox radioButton2_1, radioButton2_2, radioButton4_1, radioButton4_2, radioButton4_1_1, radioButton4_2_1;
    private CheckBox radioButton2_2_2;
    private EditText etInput, etInput_link_title, etInput_link_address, etInput_link_source;
    private EditText etInput_text;
    private EditText etInput01;
    private EditText etInput02;
    private EditText etInput0121;
    private EditText etInput011;
    private EditText etInput012;
    private EditText etInput013;
    private EditText etInput014;
    private CheckBox ck1, ck2, ck3;
    private CheckBox radioButton2_3, radioButton2_4, radioButton2_5, radioButton2_6;
    private CheckBox radioButton2_video_5;
    private CheckBox radioButton2_video_1, radioButton2_video_2, radioButton2_video_3, radioButton2_video_4;
    private CheckBox radioButton2_7, radioButton2_8;
    private LinearLayout layout_group1, layout_group2, layout_group_video;
    private LinearLayout layout_display_1, layout_text, layout_type, layout_edit, layout_text_1;
    private LinearLayout layout_package_type, layout_mini_program_1;
    private RecyclerView listview_tag, listview_source;
    private TextView tvSubject, tvPosition, tvChildTime, tvPrivate, tvPrivateleft, tvCount, tvSpeed;
    private TextView tvAlbum, tvALbumPrivate;
    private TextView textview_1, textview_2, textview_3;
    private TextView textview3_3;
    protected StaticGridView gvImages2_thumb;
    protected PublishResourceDataThumbAdapter mediaDataAdapter2_thumb;
    private TextView tv_file_num, tv_num;
    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    private MyRecyclerView gvImages_photo_1;
    private MyRecyclerView gvImages_video_1;
    private MyRecyclerView gvImages_file, gvImages_file_1;
    private MyRecyclerView gvImages_link;

    public LinearLayout layout_subject;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    Button cancel, btn_stop;
    private TextView tvUpload2;
    ScrollView scrollView;
    private LinearLayout layout_link1_1;
    private LinearLayout layout_link2_1;
    private LinearLayout layout_file_1;
    private RecyclerView gvImages;
    protected ArrayList<String> datas2_thumb;
    private LinearLayout layout_video_1;
    private LinearLayout layout_photo_1;
    private TextView tv_inter_link_thumb_tip;

    private LinearLayout layout_spinner_link_p;
    private LinearLayout layout_spinner_link_p_2;
    private LinearLayout layout_spinner_link_p_3;
    private LinearLayout root;
    private LinearLayout layout_link;
    private LinearLayout layout_file;
    private LinearLayout layout_file2_1;
    private LinearLayout layout_file_scroll_box_type_1;
    private LinearLayout layout_content;
    private ImageView iv_insert_1;
    private ImageView iv_insert_2;
    private ImageView iv_insert_3;
    private ImageView iv_insert_4;
    private TextView tv_insert;
    private TextView tv_more;
    private MaterialSpinner spinner_link_p;
    private MaterialSpinner spinner_link_p_2;
    private MaterialSpinner spinner_link_p_3;
    private RadioGroup radioGroupVideo;
    private RadioButton  radioButton2_video_5_1;
    private RadioButton  radioButton2_video_5_2;
    private RadioButton  radioButton2_video_5_3;
    private RadioButton  radioButton2_video_5_4;

    /**
     * This method binds every view and sets up list layouts, spacing and the text counter. It must
     * run before any code that touches these fields, since they are all null until then.
     */
    @Override
    protected void findViews() {
        // The explicit casts and the bare findViewById calls behave the same here. The result type
        // is taken from the field being assigned.
        radioGroupVideo = (RadioGroup) findViewById(R.id.radioGroupVideo);
        radioButton2_video_5_1 = findViewById(R.id.radioButton2_video_5_1);
        radioButton2_video_5_2 = findViewById(R.id.radioButton2_video_5_2);
        radioButton2_video_5_3 = findViewById(R.id.radioButton2_video_5_3);
        radioButton2_video_5_4 = findViewById(R.id.radioButton2_video_5_4);

        // tv_video_4, tv_video_5, tv_type, tv_text_edit, tv_photo_num and tv_video_num are not
        // declared in this file. They are assigned here as inherited members.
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
        // The field name and the layout id differ: tvChildTime is bound to R.id.tvDateTime.
        tvChildTime = findViewById(R.id.tvDateTime);

        // tvPrivate is bound to R.id.tvPriva, as spelled in the layout.
        tvPrivate = findViewById(R.id.tvPriva);

        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        layout_file2_1 = (LinearLayout) findViewById(R.id.layout_file2_1);
        layout_link = (LinearLayout) findViewById(R.id.layout_link);


        // A fresh empty list is created on every call, before the adapter check below.
        datas2_thumb = new ArrayList<>();
        // The adapter is only built when none exists yet, and it is given datas2_thumb and this
        // activity as its context.
        if (mediaDataAdapter2_thumb == null) {
            mediaDataAdapter2_thumb = new PublishResourceDataThumbAdapter(datas2_thumb, PublishResourcesParagraphActivity.this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);


        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Three columns per row. Each cell then gets the offsets from the decoration below.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The offsets are in pixels: left 0, top 5, right 5, bottom 10. With three
                // columns, each row is 5 px wide on the right of every cell, including the last
                // one. Vertically, neighbouring rows sit 15 px apart (10 below plus 5 above).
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
        // The photo and video grids, and their "_1" twins, share the same three-column layout and
        // the same 0/5/5/10 spacing as gvImages.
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
        // Without an orientation argument, LinearLayoutManager lays items out vertically, one per
        // row. The canScrollVertically override decides whether the list scrolls on its own inside
        // the outer ScrollView.
        LinearLayoutManager linearLayoutManagerFile = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true; // 关闭滚动   设置为 false
            }
        };
        // Only gvImages_file_1 receives this manager. gvImages_file gets the item decoration below
        // but no layout manager in this method.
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
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        // The link list gets its own manager instance, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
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

        // tvAlbum is bound to R.id.tvAlbumName, and tvALbumPrivate to R.id.tvAlbumPrivate.
        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        // tvPosition is bound to R.id.tvPoisition, as spelled in the layout.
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
        // getRootView() returns the top of the window's view tree, so the white background covers
        // the whole window, not just the root LinearLayout.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
        // findTitleView() runs after the body views are looked up, and before layout_subject and
        // the count labels are looked up.
        findTitleView();

        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        // The 4000 cap here must stay in step with the "/4000" counters set in afterTextChanged
        // below. If one changes, change the other too, or the counter will show a limit the field
        // does not enforce.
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
                // The counters only update while resourceType is "text". A null or empty
                // resourceType skips both branches, so the counters keep whatever text they had
                // before.
                if (tv_num != null && !StringUtil.isEmpty(resourceType)) {
                    if (resourceType.equals("text")) {
                        // The length is read after the LengthFilter has run, so the shown count
                        // never exceeds 4000. For example, pasting 4010 characters into an empty
                        // field shows "4000/4000".
                        tv_num.setText(s.length() + "/4000");
                    }
                }
                // tvInputNum mirrors tv_num under the same condition. Each view is null-checked on
                // its own, so one missing view does not stop the other from updating.
                if (tvInputNum != null && !StringUtil.isEmpty(resourceType)) {
                    if (resourceType.equals("text")) {
                        tvInputNum.setText(s.length() + "/4000");
                    }
                }

            }
        });
    }
}
