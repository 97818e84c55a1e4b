/*
 * Lets a user fill in and submit a communication package form, either creating a package (type 0)
 * or editing an existing one (type 1), with an optional cover image upload. initData reads the
 * intent's bean and type; in create mode createRequest asks the server for a new package and
 * stores the returned bean in info, whose community_package_id every submit path requires.
 * initViewData fills the text fields and radio buttons from info or from login-based defaults, and
 * the radio listeners copy later choices into boolean and int fields. Submitting goes through
 * uploadPhoto when a local cover was picked, which uploads the file and then calls modifyRequest1
 * (create) or modifyRequest2 (edit); both validate the form, post every field to the modify
 * endpoint, notify CommunicateUserSubject on success and finish the screen.
 */
package cc.xwg.space.ui.communicate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import cc.xwg.space.bean.CommunicateBean;
import cc.xwg.space.bean.CommunicateResultBean;
import cc.xwg.space.bean.CommunicateUploadResultBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.CommunicateUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.compaign.CompaignListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for its own views, and its fields hold the form state that
 * the radio listeners write and the submit methods read. The fields must therefore agree with the
 * checked buttons at the moment of submit.
 */
public class PublishCommunicateActivity extends PBaseActivity implements View.OnClickListener {

    private ImageView iv_tag;

    private ScrollView scrollView;
    private LinearLayout layout_create;
    RelativeLayout layout_progress;
    private TextView tvProgress, tvSpeed, tvCount, tvPublish, tvSave2;
    ProgressBar progressBar;
    private Button cancel;
    private EditText etInput01, etInputTitle2, etInput;
    private EditText tv_maxusers;

    private ImageView ivImg2, ivImg, ivDel;

    private LinearLayout layout_start_date, layout_view_1;
    private TextView textview_1, textview_3;
    private TextView tvInput01Num, tvInputNum;


    private TextView tvUpload2, tv_start_date, tv_end_date;

    /**
     * Nothing in this class assigns select_type after this initializer, so the receivers click in
     * onClick always takes the member-list branch (case 1).
     */
    private int select_type = 1;

    private CommunityBean communitySelect;
    private CompaignInfo compaignSelect;
    private LoadingDialog dialog;
    /**
     * Both dates are kept as display strings from DateUtil or from the date picker's "birthday"
     * extra. They are shown wrapped as "< date >" and compared with DateUtil.compareDate2 before
     * any request is sent.
     */
    private String start_date;
    /**
     * Stays null in create mode until the user picks an end date, because initViewData only sets
     * start_date when info is null; the submit checks then stop with the "请选择截止日期" dialog.
     */
    private String end_date;
    /**
     * Read only by showPhotoProgressView to estimate the upload speed text.
     */
    private long filesize;
    /**
     * True means a cover was picked from the device, so submit goes through uploadPhoto. It
     * becomes true as soon as the picker opens from ivImg, and false when initViewData shows the
     * bean's remote thumbnail.
     */
    private boolean isLocalPhoto;
    /**
     * Passed to the member selection screen as the current selection when the receivers branch
     * runs.
     */
    private ArrayList<CommunityFriendBean> listFriendSelect;
    private View root;
    private SubjectBean subjectBean;
    private String title2;
    private boolean to_cc_square;
    private boolean to_flash_transfer_link;
    private boolean to_flash_transfer_qrcode;
    private boolean to_public_link;
    List<String> listCategory = new ArrayList<>();
    /**
     * Each of these flags is sent as a request parameter of the same name by
     * modifyRequest1/modifyRequest2. The initial values apply only when there is no bean to copy
     * from.
     */
    private boolean to_cc_square_private = false;
    private boolean free_package = true;
    private boolean allow_anonymous = true;
    private boolean allow_forward = true;
    private boolean allow_share = true;
    private boolean allow_comment = true;
    private boolean init_can_publish = true;
    /**
     * Zero means no member limit. Only values from 1 to 1000 entered in tv_maxusers replace it at
     * submit.
     */
    private int max_users = 0;
    /**
     * Holds at most one local image path: the picker result clears the list before adding, ivDel
     * clears it, and uploadPhoto uploads element 0.
     */
    private ArrayList<String> datas2 = new ArrayList<>();
    /**
     * Receives the thumbnail URL returned by a successful cover upload.
     */
    private String media_url = "";

    /**
     * 选择互动
     */
    private RadioGroup radioGroupSet;
    private RadioButton radioButtonSet1, radioButtonSet2;

    /**
     * 匿名参与
     */
    private RadioGroup radioGroup21_1;
    private RadioButton radioButton21_1, radioButton21_2;
    /**
     * 目标标签
     */
    private RadioGroup radioGroup22_1;
    private RadioButton radioButton22_1, radioButton22_2;
    /**
     * 允许发布信息
     */
    private RadioGroup radioGroup23_1;
    private RadioButton radioButton23_1, radioButton23_2;
    /**
     * 交流包类型
     */
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;

    /**
     * 匿名参与
     */
    private RadioGroup radioGroup2;
    /**
     * A second anonymous-participation group that writes the same allow_anonymous field as
     * radioGroup21_1, but with its buttons mapped the opposite way (first button false, second
     * true).
     */
    private RadioButton radioButton2_1, radioButton2_2;

    /**
     * 成员转发
     */
    private RadioGroup radioGroup3;
    private RadioButton radioButton3_1, radioButton3_2;

    /**
     * 允许分享
     */
    private RadioGroup radioGroup4;
    private RadioButton radioButton4_1, radioButton4_2;

    /**
     * 评论点赞
     */
    private RadioGroup radioGroup5;
    private RadioButton radioButton5_1, radioButton5_2;

    /**
     * 最大限制
     */
    private RadioGroup radioGroup6;
    private RadioButton radioButton6_1, radioButton6_2;


    /**
     * Besides choosing the title text, it selects which submit button is visible and active, and
     * which success and failure messages the modify callbacks show.
     */
    private int type = 0;// 0：去新建交流包；1：编辑交流包

    /**
     * The package being edited. In create mode it is replaced by the bean returned from
     * createRequest. Every submit path needs it non-null with a non-empty community_package_id.
     */
    private CommunicateBean info;

    /**
     * Passes no "type" extra, so initData falls back to type 0: the screen opens in create mode
     * but still fills the form from this bean.
     */
    public static void actionStart(Activity context, CommunicateBean info) {
        Intent in = new Intent(context, PublishCommunicateActivity.class);
        in.putExtra("communicate_bean", info);
        context.startActivity(in);
    }

    /**
     * The extra keys "communicate_bean" and "type" must match the ones initData reads.
     */
    public static void actionStart(Context context, CommunicateBean info, int type) {
        Intent in = new Intent(context, PublishCommunicateActivity.class);
        in.putExtra("communicate_bean", info);
        in.putExtra("type", type);
        context.startActivity(in);
    }


    /**
     * Without a bean, info is null. In type 0 createRequest later supplies it; in type 1 it stays
     * null, so the edit button does nothing.
     */
    public static void actionStart(Context context, int type) {
        Intent in = new Intent(context, PublishCommunicateActivity.class);
        in.putExtra("type", type);
        context.startActivity(in);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first appears, even though the form
        // starts with editable text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        // Supplies the layout resource for the base class to inflate.
        return R.layout.activity_publish_communicate;
    }

    @Override
    protected void findViews() {
        // Looks up the base class's title bar views, such as tvTitleBack and tvTitleCenter that
        // initData later sets.
        findTitleView();

        radioGroupSet = (RadioGroup) findViewById(R.id.radioGroupSet);
        radioButtonSet1 = (RadioButton) findViewById(R.id.radioButtonSet1);
        radioButtonSet2 = (RadioButton) findViewById(R.id.radioButtonSet2);

        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ivImg2 = (ImageView) findViewById(R.id.ivImg2);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        tv_maxusers = (EditText) findViewById(R.id.tv_maxusers);

        progressBar = (ProgressBar) this.findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) this.findViewById(R.id.layout_progress);
        tvProgress = (TextView) this.findViewById(R.id.tvProgress);
        cancel = (Button) this.findViewById(R.id.cancel);
        tvSpeed = (TextView) this.findViewById(R.id.tvSpeed);
        tvCount = (TextView) this.findViewById(R.id.tvCount);
        tvPublish = (TextView) this.findViewById(R.id.tvPublish);
        tvSave2 = (TextView) this.findViewById(R.id.tvSave2);

        layout_create = (LinearLayout) this.findViewById(R.id.layout_create);
        layout_start_date = (LinearLayout) this.findViewById(R.id.layout_start_date);
        tv_start_date = (TextView) this.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) this.findViewById(R.id.tv_end_date);

        etInputTitle2 = (EditText) this.findViewById(R.id.etInputTitle2);// 标题
        etInput = (EditText) this.findViewById(R.id.etInput);// 内容
        etInput01 = (EditText) this.findViewById(R.id.etInput01); // 发起人
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

        layout_view_1 = (LinearLayout) findViewById(R.id.layout_view_1);

        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInputNum = (TextView) findViewById(R.id.tvInputNum);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_1 = (TextView) findViewById(R.id.textview_1);

        // 匿名参与
        radioGroup21_1 = (RadioGroup) findViewById(R.id.radioGroup21_1);
        radioButton21_1 = (RadioButton) findViewById(R.id.radioButton21_1);
        radioButton21_2 = (RadioButton) findViewById(R.id.radioButton21_2);

        // 目标标签
        radioGroup22_1 = (RadioGroup) findViewById(R.id.radioGroup22_1);
        radioButton22_1 = (RadioButton) findViewById(R.id.radioButton22_1);
        radioButton22_2 = (RadioButton) findViewById(R.id.radioButton22_2);

        // 允许发布信息
        radioGroup23_1 = (RadioGroup) findViewById(R.id.radioGroup23_1);
        radioButton23_1 = (RadioButton) findViewById(R.id.radioButton23_1);
        radioButton23_2 = (RadioButton) findViewById(R.id.radioButton23_2);

        // 交流包类型
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);

        // 匿名参与
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        radioButton2_1 = (RadioButton) findViewById(R.id.radioButton2_1);
        radioButton2_2 = (RadioButton) findViewById(R.id.radioButton2_2);

        // 成员转发
        radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
        radioButton3_1 = (RadioButton) findViewById(R.id.radioButton3_1);
        radioButton3_2 = (RadioButton) findViewById(R.id.radioButton3_2);

        // 允许分享
        radioGroup4 = (RadioGroup) findViewById(R.id.radioGroup4);
        radioButton4_1 = (RadioButton) findViewById(R.id.radioButton4_1);
        radioButton4_2 = (RadioButton) findViewById(R.id.radioButton4_2);

        // 评论点赞
        radioGroup5 = (RadioGroup) findViewById(R.id.radioGroup5);
        radioButton5_1 = (RadioButton) findViewById(R.id.radioButton5_1);
        radioButton5_2 = (RadioButton) findViewById(R.id.radioButton5_2);

        // 最大限制
        radioGroup6 = (RadioGroup) findViewById(R.id.radioGroup6);
        radioButton6_1 = (RadioButton) findViewById(R.id.radioButton6_1);
        radioButton6_2 = (RadioButton) findViewById(R.id.radioButton6_2);

        root = findViewById(R.id.root);
        // Paints the window's top-level view white, behind the inflated layout.
        root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        ivImg2.setOnClickListener(this);
        ivImg.setOnClickListener(this);
        ivDel.setOnClickListener(this);

        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);

        tvUpload2.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        tvSave2.setOnClickListener(this);
        iv_tag.setOnClickListener(this);

        // Each group listener below copies the selected button into the field that the submit
        // methods send. Editing one of these mappings changes what the server receives, not only
        // what the screen shows.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1:
                        free_package = true;
                        break;
                    case R.id.radioButton2:
                        free_package = false;
                        break;
                }
            }
        });

        // Writes allow_anonymous with the first button meaning true. radioGroup2 writes the same
        // field with the opposite button order, and initViewData checks both groups so they agree.
        radioGroup21_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton21_1:
                        allow_anonymous = true;
                        break;
                    case R.id.radioButton21_2:
                        allow_anonymous = false;
                        break;
                }
            }
        });

        // Choosing "no" resets tags to the empty JSON array "[]" and hides the tag button.
        // Choosing "yes" only shows the button and leaves tags unchanged; the submit checks then
        // require tags to be non-empty while this option is checked.
        radioGroup22_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton22_1:
                        // 选非
                        tags = "[]";
                        iv_tag.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton22_2:
                        // 选是
                        iv_tag.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        radioGroup23_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton23_1:
                        init_can_publish = true;
                        break;
                    case R.id.radioButton23_2:
                        init_can_publish = false;
                        break;
                }
            }
        });

        // The first button here means false and the second true, the reverse of radioGroup21_1.
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton2_1:
                        allow_anonymous = false;
                        break;
                    case R.id.radioButton2_2:
                        allow_anonymous = true;
                        break;
                }
            }
        });
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton3_1:
                        allow_forward = true;
                        break;
                    case R.id.radioButton3_2:
                        allow_forward = false;
                        break;
                }
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton4_1:
                        allow_share = true;
                        break;
                    case R.id.radioButton4_2:
                        allow_share = false;
                        break;
                }
            }
        });
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton5_1:
                        allow_comment = true;
                        break;
                    case R.id.radioButton5_2:
                        allow_comment = false;
                        break;
                }
            }
        });
        // The unlimited option resets max_users to 0 immediately. The limited option only reveals
        // the input; its number is parsed and range-checked at submit.
        radioGroup6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton6_1:
                        max_users = 0;
                        tv_maxusers.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton6_2:
                        tv_maxusers.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Either extra may be absent: a missing bean leaves info null and a missing type gives 0.
        info = (CommunicateBean) getIntent().getSerializableExtra("communicate_bean");
        type = getIntent().getIntExtra("type", 0);

        tvTitleBack.setText(getString(R.string.str_back_1));

        // A type other than 0 or 1 leaves the title unset and both buttons in their layout default
        // visibility.
        switch (type) {
            case 0:
                tvTitleCenter.setText(getString(R.string.str_space_672));
                // The request is asynchronous, so initViewData below runs before info is replaced.
                // The response only sets info and does not refill the form.
                createRequest();
                layout_create.setVisibility(View.VISIBLE);
                tvUpload2.setVisibility(View.GONE);
                break;
            case 1:
                tvTitleCenter.setText(getString(R.string.str_space_673));
                layout_create.setVisibility(View.GONE);
                tvUpload2.setVisibility(View.VISIBLE);
                break;
        }
        initViewData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tag:
                // 添加
                clickTag();
                break;
            // Works only in create mode and only after info carries a package id. A tap before
            // createRequest has answered is silently ignored. A picked local cover routes the
            // submit through uploadPhoto first.
            case R.id.tvPublish:// 发布交流包
                if (type == 0) {
                    if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                        if (isLocalPhoto) {
                            uploadPhoto(true);
                        } else {
                            modifyRequest1(true);
                        }
                    }
                }
                break;
            // Closes the screen without sending the form.
            case R.id.tvSave2:
                finish();
                break;
            // The edit-mode counterpart of the publish branch: a local cover goes through
            // uploadPhoto(false), otherwise modifyRequest2 sends the form directly.
            case R.id.tvUpload2:// 编辑交流包
                if (type == 1) {
                    if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                        if (isLocalPhoto) {
                            uploadPhoto(false);
                        } else {
                            modifyRequest2();
                        }
                    }
                }
                break;
            // Opens the picker only when no local path is held; the result comes back under
            // request code 11101. isLocalPhoto is set before the result arrives, so a cancelled
            // pick leaves it true with an empty datas2, and uploadPhoto then falls straight
            // through to the modify request.
            case R.id.ivImg:
                if (datas2 == null || (datas2 != null && datas2.size() == 0)) {
                    // 封面图
                    isLocalPhoto = true;
                    Intent intent = new Intent(PublishCommunicateActivity.this, PhotoList2Activity.class);
                    intent.putExtra("isClip", true);
                    intent.putExtra("type", 14);
                    startActivityForResult(intent, 11101);
                }
                break;

            // Drops the local selection and shows the add-photo placeholder again. isLocalPhoto
            // keeps its value; with datas2 empty, uploadPhoto just forwards to the modify request.
            case R.id.ivDel:
                //删除照片
                if (datas2 != null) {
                    datas2.clear();
                }
                ivImg.setVisibility(View.VISIBLE);
                ivImg2.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg);

                break;
            case R.id.ivImg2:
                break;
            // Select types 1 and 2 come back in onActivityResult as "selectType" and tell which
            // date field the picked value belongs to.
            case R.id.tv_end_date:
                DatePickerAcitivity.actionStartSelectType(PublishCommunicateActivity.this, 2);
                break;
            case R.id.tv_start_date:
                DatePickerAcitivity.actionStartSelectType(PublishCommunicateActivity.this, 1);
                break;

            case R.id.layout_receivers:
                switch (select_type) {
                    case 1:
                        // 成员
                        CommunityFriendListActivity.actionStartSelect(PublishCommunicateActivity.this, listFriendSelect, 3);
                        break;
                    case 2:
                        // 圈子
                        CommunityListActivity.actionStartSelect(PublishCommunicateActivity.this);
                        break;
                    case 5:
                        // 活动
                        CompaignListActivity.actionStartforResult(PublishCommunicateActivity.this);
                        break;
                }
                break;
        }
    }

    /**
     * Target tags as a string sent verbatim as the "tags" parameter. It is "" when nothing was
     * chosen, "[]" after the user picks the no-tag option, or the text confirmed in the tag
     * dialog.
     */
    private String tags = "";

    /**
     * 添加修改目标
     */
    private void clickTag() {
        try {
            List<String> strings = new ArrayList<>();
            if (info != null && info.getTags() != null && info.getTags().size() > 0) {
                strings = info.getTags();
            } else {
                if (!StringUtil.isEmpty(tags)) {
                    // Parses tags as a JSON array of strings; text that is not a JSON array throws
                    // and is caught below, so the dialog is not shown.
                    List<String> strings2 = new Gson().fromJson(tags, new TypeToken<List<String>>() {
                    }.getType());
                    if (strings2 != null && strings2.size() > 0) {
                        strings = strings2;
                    }
                }
            }
            new CommonTagDialog.Builder(PublishCommunicateActivity.this)
                    .setContent("")// 内容
                    .setTags(strings) // 标签
                    .setOutTouchDismiss(true)// 设置点击外部是否消失
                    .setIsCouple(true)// 设置是否双按钮
                    .setIsCanBack(true) // 设置点击返回键是否消失
                    .setOKContent(getString(R.string.str_ok))// 确定按钮文字
                    .setCancelContent(getString(R.string.str_cancel))// 取消按钮文字
                    .setOnOKListener(new OKListenter() {
                        @Override
                        public void okClick(String s) {
                            // The confirmed dialog text replaces tags unchanged; the submit checks
                            // only test it for emptiness.
                            tags = s;
                        }

                        @Override
                        public void cancelClick() {

                        }

                        @Override
                        public void okClick() {

                        }
                    })
                    .create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewData() {
        try {
            // These limits (10 for the initiator, 30 for the title, 4000 for the description) are
            // installed before any setText below. The prefilled text therefore passes through both
            // the counter listener and the length filter; for example, a 35-character default
            // title is cut to 30.
            setSenderNameNum(10);
            settitle2Num(30);
            setDescriptionNum(4000);
            // 发起人
            if (SpaceApplication.getInstance().getLoginInfo() != null && !StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getName())) {
                etInput01.setText(SpaceApplication.getInstance().getLoginInfo().getName());
                String temp = SpaceApplication.getInstance().getLoginInfo().getName() + "-" + getString(R.string.str_space_768, DateUtil.getNowDateString2());// 默认
                // 发起人-活动名称
                etInputTitle2.setText(temp);
            } else {
                String temp = getString(R.string.str_space_768, DateUtil.getNowDateString2());// 默认
                // 发起人-活动名称
                etInputTitle2.setText(temp);
            }
            // With a bean, its values override the defaults. An empty bean field clears the
            // matching input instead of keeping the default text.
            if (info != null) {
                if (!StringUtil.isEmpty(info.getUsername())) {
                    etInput01.setText(info.getUsername());
                } else {
                    etInput01.setText("");
                }
                if (!StringUtil.isEmpty(info.getName())) {
                    etInputTitle2.setText(info.getName());
                } else {
                    etInputTitle2.setText("");
                }

                if (!StringUtil.isEmpty(info.getDescription())) {
                    etInput.setText(info.getDescription());
                } else {
                    etInput.setText("");
                }
                // A bean without a start time falls back to today, shown in the same bracketed
                // form.
                if (!StringUtil.isEmpty(info.getStart_at())) {
                    start_date = DateUtil.getTimeStr12(info.getStart_at());
                } else {
                    start_date = DateUtil.getNowDateString();
                }
                tv_start_date.setText("< " + start_date + " >");

                // The end date also falls back to today when the bean has none, so in edit mode
                // end_date is normally filled before the user touches it.
                if (!StringUtil.isEmpty(info.getEnd_at())) {
                    end_date = DateUtil.getTimeStr12(info.getEnd_at());
                } else {
                    end_date = DateUtil.getNowDateString();
                }
                if (!StringUtil.isEmpty(end_date)) {
                    tv_end_date.setText("< " + end_date + " >");
                } else {
                    tv_end_date.setText("");
                }

                // 是否收费
                free_package = info.isFree_package();
                // Both buttons of each pair are set explicitly, and the group listeners then see
                // the same value as the field assigned just above.
                if (free_package) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                } else {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(true);
                }
                // 匿名参与
                allow_anonymous = info.isAllow_anonymous();
                // Keeps the two anonymous groups consistent: true checks radioButton21_1 in one
                // group and radioButton2_2 in the other, matching their opposite listener
                // mappings.
                if (allow_anonymous) {
                    radioButton2_1.setChecked(false);
                    radioButton2_2.setChecked(true);

                    radioButton21_1.setChecked(true);
                    radioButton21_2.setChecked(false);
                } else {
                    radioButton2_1.setChecked(true);
                    radioButton2_2.setChecked(false);

                    radioButton21_1.setChecked(false);
                    radioButton21_2.setChecked(true);
                }
                // 申请发布信息
                init_can_publish = info.isInit_can_publish();
                if (init_can_publish) {
                    radioButton23_1.setChecked(true);
                    radioButton23_2.setChecked(false);
                } else {
                    radioButton23_1.setChecked(false);
                    radioButton23_2.setChecked(true);
                }
                // 是否带目标标签
                if (info.getTags() != null && info.getTags().size() > 0) {
                    radioButton22_1.setChecked(false);
                    radioButton22_2.setChecked(true);
                    String jsonstring = new Gson().toJson(info.getTags());
                    JsonArray jsonArray = new Gson().fromJson(jsonstring, JsonArray.class);
                    tags = jsonArray.toString();
                } else {
                    radioButton22_1.setChecked(true);
                    radioButton22_2.setChecked(false);
                }
                // 成员转发
                allow_forward = info.isAllow_forward();
                if (allow_forward) {
                    radioButton3_1.setChecked(true);
                    radioButton3_2.setChecked(false);
                } else {
                    radioButton3_1.setChecked(false);
                    radioButton3_2.setChecked(true);
                }
                // 分享交流
                allow_share = info.isAllow_share();
                if (allow_share) {
                    radioButton4_1.setChecked(true);
                    radioButton4_2.setChecked(false);
                } else {
                    radioButton4_1.setChecked(false);
                    radioButton4_2.setChecked(true);
                }
                // 评分点赞
                allow_comment = info.isAllow_comment();
                if (allow_comment) {
                    radioButton5_1.setChecked(true);
                    radioButton5_2.setChecked(false);
                } else {
                    radioButton5_1.setChecked(false);
                    radioButton5_2.setChecked(true);
                }
                // 最大限制
                max_users = info.getMax_users();
                // A positive stored limit shows the input with the number, for example "50". Zero
                // or below selects the unlimited option and clears the input.
                if (max_users > 0) {
                    tv_maxusers.setVisibility(View.VISIBLE);
                    tv_maxusers.setText("" + max_users);
                    radioButton6_1.setChecked(false);
                    radioButton6_2.setChecked(true);
                } else {
                    radioButton6_1.setChecked(true);
                    radioButton6_2.setChecked(false);
                    tv_maxusers.setVisibility(View.GONE);
                    tv_maxusers.setText("");
                }
                // 封面图
                if (!StringUtil.isEmpty(info.getThumb_url())) {
                    isLocalPhoto = false;

                    ivImg2.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.VISIBLE);

                    ivImg.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(info.getThumb_url(), ivImg2);
                }

            } else {
                // Without a bean only the start date is filled; end_date stays null, so the first
                // submit asks for an end date.
                start_date = DateUtil.getNowDateString();
                tv_start_date.setText("< " + start_date + " >");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDescriptionNum(int num) {
        // The counter starts as "（0/num）" and the filter caps the length at num. Each call adds
        // another listener, so these setup methods are meant to run once per field.
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), num));
        ((TextView) findViewById(R.id.tvInputNum)).setText("（0/" + num + "）");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
    }

    private void setSenderNameNum(int num) {
        // Same counter-and-limit setup as setDescriptionNum, applied to the initiator field with
        // its tvInput01Num counter.
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), num));
        ((TextView) findViewById(R.id.tvInput01Num)).setText("（0/" + num + "）");
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});

    }

    private void settitle2Num(int num) {
        // Same counter-and-limit setup, applied to the title field with the tvInput_title2_Num
        // counter.
        etInputTitle2.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput_title2_Num), num));
        ((TextView) findViewById(R.id.tvInput_title2_Num)).setText("（0/" + num + "）");
        etInputTitle2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Shows the message object, cast to a String, as a toast when a message with what 10002
     * arrives.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 10002) {
                //业务包 已经创建 成功
                String square_item_id = (String) msg.obj;
                SpaceUtils.showToast(PublishCommunicateActivity.this, square_item_id);
            }

        }
    };

    /**
     * Set from the "square_item_id" extra of a result with request code 10007.
     */
    private String replace_square_item_id;// 替代的业务包id

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Only confirmed results are handled; a cancelled picker leaves every field and view as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    // This local variable hides the activity's type field inside this branch.
                    int type = returnedIntent.getIntExtra("selectType", 0);
                    switch (type) {
                        case 1:
                            // 时间
                            start_date = returnedIntent.getStringExtra("birthday");
                            tv_start_date.setText("< " + start_date + " >");
                            break;
                        case 2:

                            end_date = returnedIntent.getStringExtra("birthday");
                            tv_end_date.setText("< " + end_date + " >");
                            break;
                    }
                    break;
                case 10002:
                    //选择多个成员
                    ArrayList list2 = (ArrayList) returnedIntent.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
                    if (list2 != null) {
                        list2.size();
                    }
                    break;
                case 10004:
                    // 圈子选择
                    CommunityBean circleBean2 = (CommunityBean) returnedIntent.getSerializableExtra("select_circle");
                    break;

                case 11101:
                    String path = returnedIntent.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        datas2.clear();
                        datas2.add(path);
                        ImageLoader.getInstance().displayImage("file://" + path, ivImg2);

                        ivImg2.setVisibility(View.VISIBLE);
                        ivDel.setVisibility(View.VISIBLE);

                        ivImg.setVisibility(View.GONE);
                    }
                    break;
                case 10006:
                    // 活动选择
                    CompaignInfo compaignInfo2 = (CompaignInfo) returnedIntent.getSerializableExtra("compaign_info");
                    break;
                case 10007:
                    replace_square_item_id = returnedIntent.getStringExtra("square_item_id");
                    break;

            }
        }

    }


    @SuppressWarnings("unused")
    private void cloudTransceiverSendPackage() {
        // 会话包
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();// 目前发包用户的uuid。
        String send_uuid = etInput01.getText().toString().trim();// 用户名称

        String session_title = etInput.getText().toString().trim();// 业务包标题

    }

    @SuppressWarnings("unused")
    private void cloudTransceiverforwardPackage() {
        // 转发包
        String forward_uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();// 目前发包用户的uuid。
        String send_uuid = etInput01.getText().toString().trim();// 用户名称
        String content = etInput.getText().toString().trim();// 当前发送的内容
    }


    /**
     * 新建交流包
     */
    private void createRequest() {
        // Sends only the user's uuid. A status of 0 makes the returned bean the new info, which
        // supplies the community_package_id that publishing needs.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());

        SpaceClient.getInstance().post(PublishCommunicateActivity.this, "https://api.example/Api24/CommunityPackage/create", params, new SpaceHttpHandler<CommunicateResultBean>(PublishCommunicateActivity.this, false) {

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvUpload2.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvUpload2.setEnabled(true);
            }

            @Override
            public void onGetDataSuccess(CommunicateResultBean result) {
                tvUpload2.setEnabled(true);
                // A server message, when present, is shown as a dialog. Otherwise a generic
                // create-failed text is shown and info keeps its previous value.
                if (result != null && result.getStatus() == 0) {
                    // 成功
                    info = result.data;

                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    // 后台返回错误
                    DialogNewActivity.actionStart(PublishCommunicateActivity.this.getContext(), result.getMessage());
                } else {
                    DialogNewActivity.actionStart(PublishCommunicateActivity.this.getContext(), "新建交流包失败");
                }
            }
        });
    }

    /**
     * 发布或保存交流包
     *
     * @param isPublish true 发布后进入发送页面；false 只保存
     */
    private void modifyRequest1(final boolean isPublish) {
        // Validation runs in this order: initiator, title, end date, end against start, member
        // limit, tags. The first failure shows a dialog and returns before any request or button
        // change.
        final String name = etInputTitle2.getText().toString().trim();
        final String initiator = etInput01.getText().toString().trim();
        description = etInput.getText().toString().trim();

        if (StringUtil.isEmpty(initiator)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入发起人");
            return;
        }

        if (StringUtil.isEmpty(name)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
            return;
        }
        if (StringUtil.isEmpty(end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择截止日期");
            return;
        }
        //截止日期大于开始日期
        if (!DateUtil.compareDate2(end_date, start_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "截止日期不能早于开始日期");
            return;
        }

        String maxUsersStr = tv_maxusers.getText().toString().trim();
        // Only the limited option reads the input. For example, 1000 is accepted and 1001 is
        // rejected; with the unlimited option, max_users keeps its current value, 0 after that
        // option was chosen.
        if (radioButton6_2.isChecked()) {
            if (StringUtil.isEmpty(maxUsersStr)) {
                DialogNewActivity.actionStart(getContext(), "请输入最多人数限制");
                return;
            } else {
                max_users = Integer.parseInt(maxUsersStr);
                if (max_users > 1000) {
                    DialogNewActivity.actionStart(getContext(), "最多人数限制输入有误");
                    return;
                }
            }
        }

        // With the tag option on, tags must be non-empty. The "" from a fresh form fails, so the
        // user has to confirm the tag dialog first.
        if (radioButton22_2.isChecked()) {
            // 必须带目标
            if (StringUtil.isEmpty(tags)) {
                DialogNewActivity.actionStart(getContext(), "您还未添加条目标签");
                return;
            }

        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        // Callers reach this method only after checking that info and its package id exist.
        params.put("community_package_id", info.getCommunity_package_id());
        params.put("name", name);
        params.put("start_at", start_date);//开始时间
        params.put("end_at", end_date);//结束时间
        params.put("username", initiator);//发布者
        params.put("description", description);//描述
        params.put("free_package", free_package);//交流包类型
        params.put("allow_anonymous", allow_anonymous);//匿名参与
        params.put("allow_forward", allow_forward);//成员转发
        params.put("allow_share", allow_share);//允许分享
        params.put("allow_comment", allow_comment);//允许评论、点赞
        params.put("max_users", max_users);//最大限制人数，0:不限制
        params.put("tags", tags);//添加交流目标
        params.put("init_can_publish", init_can_publish);//是否允许参加的用户发布信息
        // Both create-mode buttons stay disabled until one of the three callbacks below re-enables
        // them, so a second submit cannot start meanwhile.
        tvPublish.setEnabled(false);
        tvSave2.setEnabled(false);

        SpaceClient.getInstance().post(PublishCommunicateActivity.this, "https://api.example/Api24/CommunityPackage/modify", params,
                new SpaceHttpHandler<BaseBean>(PublishCommunicateActivity.this, true) {

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvPublish.setEnabled(true);
                        tvSave2.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvPublish.setEnabled(true);
                        tvSave2.setEnabled(true);
                    }

                    @Override
                    public void onGetDataSuccess(BaseBean regs) {
                        tvPublish.setEnabled(true);
                        tvSave2.setEnabled(true);
                        if (regs != null && regs.getStatus() == 0) {
                            // 成功
                            switch (type) {
                                case 0:
                                    if (isPublish) {
                                        // 发布成功
                                        if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                                            info.setName(name);
                                            //去发布交流包会话
                                            CommunicateWebChatSend2Activity.actionStart(PublishCommunicateActivity.this, info);

                                        }
                                    } else {
                                        SpaceUtils.showToast(PublishCommunicateActivity.this.getContext(), "新建交流包成功");
                                    }
                                    CommunicateUserSubject.getInstance().createSuccess();
                                    finish();
                                    break;
                                case 1:
                                    // 变更交流包
                                    SpaceUtils.showToast(PublishCommunicateActivity.this.getContext(), "变更交流包成功");
                                    CommunicateUserSubject.getInstance().modifySuccess(info);
                                    finish();
                                    break;
                            }
                        } else if (regs != null && !StringUtil.isEmpty(regs.getMessage())) {
                            // 后台返回错误
                            DialogNewActivity.actionStartShowCenter(PublishCommunicateActivity.this.getContext(), regs.getMessage(), true);
                        } else {
                            switch (type) {
                                case 0:
                                    DialogNewActivity.actionStart(PublishCommunicateActivity.this.getContext(), "新建交流包失败");
                                    break;
                                case 1:
                                    // 变更交流包
                                    DialogNewActivity.actionStart(PublishCommunicateActivity.this.getContext(), "变更交流包失败");
                                    break;

                            }
                        }
                    }

                });
    }

    /**
     * 只编辑交流包
     */
    private void modifyRequest2() {
        // Runs the same checks in the same order as modifyRequest1. The request differs only in
        // how start_at is sent and in using the single edit button.
        final String name = etInputTitle2.getText().toString().trim();
        final String initiator = etInput01.getText().toString().trim();
        description = etInput.getText().toString().trim();

        if (StringUtil.isEmpty(initiator)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入发起人");
            return;
        }

        if (StringUtil.isEmpty(name)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
            return;
        }
        if (StringUtil.isEmpty(end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择截止日期");
            return;
        }
        //截止日期大于开始日期
        if (!DateUtil.compareDate2(end_date, start_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "截止日期不能早于开始日期");
            return;
        }
        String maxUsersStr = tv_maxusers.getText().toString().trim();
        if (radioButton6_2.isChecked()) {
            if (StringUtil.isEmpty(maxUsersStr)) {
                DialogNewActivity.actionStart(getContext(), "请输入最多人数限制");
                return;
            } else {
                max_users = Integer.parseInt(maxUsersStr);
                if (max_users > 1000) {
                    DialogNewActivity.actionStart(getContext(), "最多人数限制输入有误");
                    return;
                }
            }
        }

        if (radioButton22_2.isChecked()) {
            // 必须带目标
            if (StringUtil.isEmpty(tags)) {
                DialogNewActivity.actionStart(getContext(), "您还未添加条目标签");
                return;
            }

        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("community_package_id", info.getCommunity_package_id());
        params.put("name", name);
        // 开始时间有变化时才提交
        if (!StringUtil.isEmpty(info.getStart_at()) && !DateUtil.getTimeStr12(info.getStart_at()).equals(start_date)) {
            params.put("start_at", start_date);//开始时间
        }
        params.put("end_at", end_date);//结束时间
        params.put("username", initiator);//发布者
        params.put("description", description);//描述
        params.put("free_package", free_package);//交流包类型
        params.put("allow_anonymous", allow_anonymous);//匿名参与
        params.put("allow_forward", allow_forward);//成员转发
        params.put("allow_share", allow_share);//允许分享
        params.put("allow_comment", allow_comment);//允许评论、点赞
        params.put("max_users", max_users);//最大限制人数，0:不限制
        params.put("tags", tags);//添加交流目标
        params.put("init_can_publish", init_can_publish);//是否允许参加的用户发布信息
        // The edit button is disabled until a response arrives, to block a second submit. Every
        // callback below re-enables it.
        tvUpload2.setEnabled(false);

        SpaceClient.getInstance().post(PublishCommunicateActivity.this, "https://api.example/Api24/CommunityPackage/modify", params,
                new SpaceHttpHandler<BaseBean>(PublishCommunicateActivity.this, true) {

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvUpload2.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvUpload2.setEnabled(true);
                    }

                    @Override
                    public void onGetDataSuccess(BaseBean regs) {
                        // On a response the edit button is enabled again. After success the
                        // screen finishes.
                        tvUpload2.setEnabled(true);
                        // On success the same observers are notified as in modifyRequest1, but
                        // create mode only shows a toast here and never opens the chat-send
                        // screen.
                        if (regs != null && regs.getStatus() == 0) {
                            // 成功
                            switch (type) {
                                case 0:
                                    SpaceUtils.showToast(PublishCommunicateActivity.this.getContext(), "新建交流包成功");

                                    CommunicateUserSubject.getInstance().createSuccess();
                                    finish();
                                    break;
                                case 1:
                                    // 变更交流包
                                    SpaceUtils.showToast(PublishCommunicateActivity.this.getContext(), "变更交流包成功");
                                    CommunicateUserSubject.getInstance().modifySuccess(info);
                                    finish();
                                    break;
                            }
                        } else if (regs != null && !StringUtil.isEmpty(regs.getMessage())) {
                            // 后台返回错误
                            DialogNewActivity.actionStartShowCenter(PublishCommunicateActivity.this.getContext(), regs.getMessage(), true);
                        } else {
                            switch (type) {
                                case 0:
                                    DialogNewActivity.actionStart(PublishCommunicateActivity.this.getContext(), "新建交流包失败");
                                    break;
                                case 1:
                                    // 变更交流包
                                    DialogNewActivity.actionStart(PublishCommunicateActivity.this.getContext(), "变更交流包失败");
                                    break;

                            }
                        }
                    }

                });
    }

    /**
     * 上传封面图后提交交流包
     *
     * @param isPublish true 发布
     */
    private void uploadPhoto(final boolean isPublish) {

        // With no local path there is nothing to upload, so the call goes straight to the modify
        // request for the current mode. That modify request runs its own validation.
        if (datas2 != null && datas2.size() > 0) {

        } else {
            switch (type) {
                case 0:
                    if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                        modifyRequest1(isPublish);
                    }
                    break;
                case 1:
                    if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                        modifyRequest2();
                    }
                    break;

            }
            return;
        }

        final String name = etInputTitle2.getText().toString().trim();
        final String initiator = etInput01.getText().toString().trim();
        description = etInput.getText().toString().trim();

        // The form is validated before uploading, so an invalid form never starts an upload.
        // modifyRequest1/modifyRequest2 check it again after the upload succeeds.
        if (StringUtil.isEmpty(initiator)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入发起人");
            return;
        }

        if (StringUtil.isEmpty(name)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
            return;
        }
        if (StringUtil.isEmpty(end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择截止日期");
            return;
        }
        //截止日期大于开始日期
        if (!DateUtil.compareDate2(end_date, start_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "截止日期不能早于开始日期");
            return;
        }
        String maxUsersStr = tv_maxusers.getText().toString().trim();
        if (radioButton6_2.isChecked()) {
            if (StringUtil.isEmpty(maxUsersStr)) {
                DialogNewActivity.actionStart(getContext(), "请输入最多人数限制");
                return;
            } else {
                max_users = Integer.parseInt(maxUsersStr);
                if (max_users > 1000) {
                    DialogNewActivity.actionStart(getContext(), "最多人数限制输入有误");
                    return;
                }
            }
        }

        if (radioButton22_2.isChecked()) {
            // 必须带目标
            if (StringUtil.isEmpty(tags)) {
                DialogNewActivity.actionStart(getContext(), "您还未添加条目标签");
                return;
            }

        }


        // datas2 holds a single path, so element 0 is the chosen cover.
        final File image = new File(datas2.get(0));
        // The submit buttons of the current mode stay disabled through the whole upload. onError
        // re-enables them, and on success the modify request's callbacks re-enable them.
        switch (type) {
            case 0:
                tvPublish.setEnabled(false);
                tvSave2.setEnabled(false);
                break;
            case 1:
                tvUpload2.setEnabled(false);
                break;

        }

        // The scroll is posted so it runs after the progress panel has become visible and been
        // laid out, bringing the panel into view at the bottom.
        layout_progress.setVisibility(View.VISIBLE);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);// 滑动到底部
            }
        });
        FileUploadQiniuUtil fileUpLoadQiniuUtil = FileUploadQiniuUtil.getInstance(PublishCommunicateActivity.this);

        // Uploads the image under the package id. On success the returned thumbnail URL is stored
        // in media_url and the modify request for the current mode is sent.
        fileUpLoadQiniuUtil.uploadCommunicateFile(image, info.getCommunity_package_id(), "1",
                new FileUploadQiniuUtil.UpLoadFileListener2() {
                    @Override
                    public void onSuccess(CommunicateUploadResultBean bean) {
                        if (bean != null) {
                            if (bean != null)
                                if (bean.data != null) {
                                    if (bean != null && bean.data != null) {
                                        media_url = bean.data.getThumb_url();
                                        // 文件上传成功

                                        switch (type) {
                                            case 0:
                                                if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                                                    modifyRequest1(isPublish);
                                                }
                                                break;
                                            case 1:
                                                if (info != null && !StringUtil.isEmpty(info.getCommunity_package_id())) {
                                                    modifyRequest2();
                                                }
                                                break;

                                        }
                                    }
                                }
                        }
                    }

                    @Override
                    public void onError() {
                        switch (type) {
                            case 0:
                                tvPublish.setEnabled(true);
                                tvSave2.setEnabled(true);
                                break;
                            case 1:
                                tvUpload2.setEnabled(true);
                                break;

                        }
                    }
                }, new UpProgressHandler() {

                    @Override
                    public void progress(String s, double v) {
                        // The upload reports progress as a fraction from 0 to 1, truncated to a
                        // whole percent; for example, 0.456 becomes 45.
                        int percent = (int) (v * 100);
                        showPhotoProgressView(0, percent);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });

    }

    /**
     * Updates the bar, the percent text and an "n/total" count; with one path and position 0 the
     * count reads "1/1". When the speed estimate is not positive, the speed text keeps its
     * previous value.
     */
    protected void showPhotoProgressView(int position, int photoprogress) {
        try {
            progressBar.setProgress(photoprogress);
            tvProgress.setText(photoprogress + "%");
            tvCount.setText((position + 1) + "/" + datas2.size());
            DecimalFormat df = new DecimalFormat("#.##");
            // Speed is estimated as percent times (filesize / 1024 / 100). For example, 2,048,000
            // bytes gives a factor of 20: 50% shows "1000KB/s" and 60% gives 1200, which is at
            // least 1024, so it shows "1.17MB/s".
            long size = filesize / 1024 / 100;
            double speed = (photoprogress * size);
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed.setText(df.format(speed / 1024.00) + "MB/s");
                } else {
                    tvSpeed.setText((int) speed + "KB/s");
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String description;

    private void initPackageVies() {

    }


    /**
     * A grid adapter for cover photos. In local mode an empty list still yields one cell, the
     * add-photo placeholder; in remote mode there is no placeholder.
     */
    class DataAdapter extends BaseAdapter {
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);
        ArrayList<String> datas = new ArrayList<String>();
        /**
         * This field hides the activity's isLocalPhoto inside the adapter, so reads and writes in
         * getView use the adapter's own flag.
         */
        boolean isLocalPhoto = false;

        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        public void setLocalPhoto(boolean isLocalPhoto) {
            this.isLocalPhoto = isLocalPhoto;
        }

        public void setDataList(ArrayList<String> data) {
            datas = data;
        }

        @Override
        public int getCount() {
            try {
                // Local mode: zero paths give one cell (the placeholder) and one path gives one
                // cell (the photo); a placeholder never sits next to a photo. A null list throws
                // inside the try and is caught, so the count is 0.
                if (isLocalPhoto) {
                    if (datas.size() > 0) {
                        return datas.size();
                    } else {
                        return datas.size() + 1;
                    }
                }
                // Remote mode returns the URL count and falls back to 0 for a null or empty list.
                if (datas != null && datas.size() > 0) {
                    return datas.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is null or empty, including for the placeholder cell.
            if (datas != null && datas.size() > 0) {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and every bind sets the click listeners again, replacing
            // those left from the view's previous position.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishCommunicateActivity.this).inflate(R.layout.item_publish_photos_communicate_2, null);
            }
            DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            // Positions inside the list show a photo; the one position past the end shows the
            // placeholder.
            if (position < datas.size()) {
                final String data = datas.get(position);
                if (!isLocalPhoto) {
                    ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
                }
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLocalPhoto) {// 如果不是本地图片，则打开大图查看
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(data);
                            Intent intent = new Intent(PublishCommunicateActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("image", list);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });

                // Only local photos can be deleted from the grid; remote ones hide the delete
                // icon.
                if (!isLocalPhoto) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                    ivDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the first entry equal to this path, also removes it from
                            // PhotoSelector's selection, and refreshes. An emptied local list then
                            // shows the placeholder again through getCount.
                            datas.remove(data);
                            PhotoSelector.getInstance().delPhotoSelected(data);
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_2, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 相册
                        isLocalPhoto = true;
                        Intent intent = new Intent(PublishCommunicateActivity.this, PhotoList2Activity.class);
                        intent.putExtra("isClip", true);
                        intent.putExtra("type", 14);
                        startActivityForResult(intent, 11101);
                    }

                });
            }
            return convertView;
        }
    }


}
