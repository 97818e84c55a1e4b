/*
 * Runs the form for creating or editing a collection package: initiator name, title, description,
 * start and end dates, and whether anonymous submissions are allowed. The integer "type" extra
 * picks the mode (0 creates, 1 edits the CollectionBean passed as "collection_bean"), and it sets
 * both the title bar text and which request the submit button sends. initViewData fills the form
 * from the login info or from the passed bean. The date pickers report back through
 * onActivityResult and update start_date and end_date. createRequest or modifyRequest then checks
 * those fields and the inputs, posts them, and on success tells CollectionUserSubject and closes
 * the screen.
 */
package cc.xwg.space.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CollectionUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.compaign.CompaignListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PublishCollectionActivity extends PBaseActivity implements View.OnClickListener {

    private LinearLayout layout_start_date;
    private TextView tv_start_date, tv_end_date;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;
    private EditText etInputTitle2, etInput;

    private TextView tvUpload2;
    private LinearLayout layout_view_1;

    private CompaignInfo compaignSelect;
    private CommunityBean communitySelect;
    private ArrayList<CommunityFriendBean> listFriendSelect;
    /**
     * Chooses which picker the receivers row opens in onClick: 1 for circle members, 2 for other
     * circles, 5 for campaigns. Nothing in this class changes it from 1.
     */
    private int select_type = 1;
    private CollectionBean info;
    private LoadingDialog dialog;
    private ArrayList<String> datas;
    private String replace_square_item_id;
    private SubjectBean subjectBean;
    private TextView tvInput01Num, tvInputNum, textview_3;
    private TextView textview_1;
    private EditText etInput01;
    /**
     * Holds the dates as strings taken from DateUtil or from the date picker's "birthday" extra.
     * They are checked and sent as-is in the requests. end_date stays null in create mode until
     * the user picks a date.
     */
    private String start_date;
    private String end_date;
    private String title2;
    private String description;
    /**
     * Mode read from the intent: 0 is create and 1 is edit. Any other value leaves the title bar
     * unset, and the submit button does nothing.
     */
    private int type;
    private View root;
    private boolean to_flash_transfer_link;
    private boolean to_flash_transfer_qrcode;
    private boolean to_public_link;
    private boolean to_cc_square;
    List<String> listCategory = new ArrayList<>();
    private boolean to_cc_square_private = false;
    /**
     * Follows the radio group: radioButton2 sets it true and radioButton1 sets it false. It is
     * sent as the "allow_anonymous" request parameter.
     */
    private boolean allow_anonymous = false;


    /**
     * Sends no "type" extra, so initData reads the default 0 and the screen opens in create mode,
     * with its fields prefilled from the bean.
     */
    public static void actionStart(Activity context,
                                   CollectionBean collectionBean) {
        Intent intent = new Intent(context, PublishCollectionActivity.class);
        intent.putExtra("collection_bean", collectionBean);
        context.startActivity(intent);
    }

    public static void actionStart(Context context,
                                   CollectionBean collectionBean, int type) {
        Intent intent = new Intent(context, PublishCollectionActivity.class);
        intent.putExtra("collection_bean", collectionBean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, PublishCollectionActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on the window before the base class builds the screen, so the keyboard stays hidden
        // when the form first appears instead of popping up for the first EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_publish_collection;
    }

    @Override
    protected void findViews() {
        this.findTitleView();

        layout_start_date = (LinearLayout) this.findViewById(R.id.layout_start_date);
        tv_start_date = (TextView) this.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) this.findViewById(R.id.tv_end_date);

        etInputTitle2 = (EditText) this.findViewById(R.id.etInputTitle2);
        etInput = (EditText) this.findViewById(R.id.etInput);
        etInput01 = (EditText) this.findViewById(R.id.etInput01);

        tvUpload2 = (TextView) this.findViewById(R.id.tvUpload2);

        layout_view_1 = (LinearLayout) this.findViewById(R.id.layout_view_1);


        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInputNum = (TextView) findViewById(R.id.tvInputNum);

        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_1 = (TextView) findViewById(R.id.textview_1);

        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        radioButton1 = (RadioButton) this.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) this.findViewById(R.id.radioButton2);

        root = findViewById(R.id.root);
        // Paints the whole window's root view white, not just this layout, so no area outside the
        // layout shows a different background.
        root.getRootView().setBackgroundColor(getContext().getResources()
                .getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    allow_anonymous = false;
                } else if (checkedId == R.id.radioButton2) {
                    allow_anonymous = true;
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        info = (CollectionBean) getIntent().getSerializableExtra("collection_bean");
        // A missing extra gives 0, which selects create mode both here and in onClick.
        type = getIntent().getIntExtra("type", 0);
        tvTitleBack.setText(getString(R.string.str_back_1));
        switch (type) {
            case 0:
                tvTitleCenter.setText(getString(R.string.str_str_space_629));
                break;
            case 1:
                tvTitleCenter.setText(getString(R.string.str_str_space_635));
                break;
        }
        initViewData();
    }

    @Override
    public void onClick(View v) {
        // Submit goes to createRequest or modifyRequest depending on type. Edit mode sends nothing
        // unless the bean carries a non-empty collect_package_id, because the modify request needs
        // that id.
        switch (v.getId()) {
            case R.id.tvUpload2:
                switch (type) {
                    case 0:
                        createRequest();
                        break;
                    case 1:
                        if (info != null && !StringUtil.isEmpty(info.getCollect_package_id()))
                            modifyRequest();
                        break;
                }
                break;
            case R.id.tv_end_date:
                // The int passed becomes the "selectType" returned with the result: 2 marks the
                // end date and 1 the start date, and onActivityResult uses it to decide which
                // field to update.
                DatePickerAcitivity.actionStartSelectType(this, 2);
                break;
            case R.id.tv_start_date:
                DatePickerAcitivity.actionStartSelectType(this, 1);
                break;
            case R.id.layout_receivers:
                switch (select_type) {
                    case 1://圈子成员
                        //传选中
                        CommunityFriendListActivity.actionStartSelect(this, listFriendSelect, 3);
                        break;
                    case 2://其它圈子
                        CommunityListActivity.actionStartSelect(this);
                        break;
                    case 5:
                        CompaignListActivity.actionStartforResult(this);
                        break;
                }
                break;

        }
    }

    /**
     * The counter setters run first, so their LengthFilters already apply to the text set below.
     * For example, a long login name plus "-" plus the formatted date is cut to 30 characters in
     * the title field, and a name is cut to 10. In edit mode the bean's values replace the login
     * defaults, and empty ones blank the field. The start-date row is hidden, and start_date still
     * gets the bean's date or today for the end-date check in modifyRequest. In create mode only
     * start_date defaults to today, so the user must pick an end date.
     */
    private void initViewData() {
        setSenderNameNum(10);
        settitle2Num(30);
        setDescriptionNum(4000); 
        if (SpaceApplication.getInstance().getLoginInfo() != null
                && !StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getName())) {
            etInput01.setText(SpaceApplication.getInstance().getLoginInfo().getName());
            String title = SpaceApplication.getInstance().getLoginInfo().getName() + "-" + getString(R.string.str_space_767, DateUtil.getNowDateString2());
            etInputTitle2.setText(title);
        } else {
            String title = getString(R.string.str_space_767, DateUtil.getNowDateString2());
            etInputTitle2.setText(title);
        }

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

            if (!StringUtil.isEmpty(info.getStart_at())) {
                start_date = DateUtil.getTimeStr12(info.getStart_at());
            } else {
                start_date = DateUtil.getNowDateString();
            }

            if (!StringUtil.isEmpty(info.getEnd_at())) {
                end_date = DateUtil.getTimeStr12(info.getEnd_at());
            } else {
                end_date = DateUtil.getNowDateString();
            }

            layout_start_date.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(end_date))
                tv_end_date.setText("< " + end_date + " >");
            else
                tv_end_date.setText("");

            allow_anonymous = info.isAllow_anonymous();
            if (allow_anonymous) {
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
            } else {
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
            }


        } else {
            start_date = DateUtil.getNowDateString();
            tv_start_date.setText("< " + start_date + " >");
        }
    }

    private void setDescriptionNum(int size) {
        // Ties the counter TextView to the field and caps the input at size characters, 4000 here.
        // The label starts as "（0/size）".
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum),
                size));
        TextView tv_person_count = (TextView) findViewById(R.id.tvInputNum);
        tv_person_count.setText("（" + "0/" + size + "）");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    private void setSenderNameNum(int size) {
        // Same counter-and-cap pattern for the initiator name, capped at 10 characters.
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num),
                size));
        TextView tv_person_count = (TextView) findViewById(R.id.tvInput01Num);
        tv_person_count.setText("（" + "0/" + size + "）");
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }


    private void settitle2Num(int size) {
        // Same pattern for the title, using the tvInput_title2_Num counter, capped at 30
        // characters.
        etInputTitle2.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput_title2_Num),
                size));
        TextView tv_person_count = (TextView) findViewById(R.id.tvInput_title2_Num);
        tv_person_count.setText("（" + "0/" + size + "）");
        etInputTitle2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return something other than RESULT_OK, so they leave every field
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10002:
                    ArrayList<CommunityFriendBean> listFriendSelect = (ArrayList<CommunityFriendBean>) data.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
                    if (listFriendSelect != null) {
                        listFriendSelect.size();
                    }
                    break;
                case 10004:
                    CommunityBean item = (CommunityBean) data.getSerializableExtra("select_circle");
                    break;
                case 10006:
                    CompaignInfo info = (CompaignInfo) data.getSerializableExtra("compaign_info");
                    break;
                // Results from DatePickerAcitivity arrive with request code 88. The chosen date is
                // in the "birthday" extra, and "selectType" (1 or 2, as passed in onClick) says
                // which field it fills. The label shows it wrapped as "< date >".
                case 88:// 选择时间

                    int selectType = data.getIntExtra("selectType", 0);
                    switch (selectType) {
                        case 1:
                            start_date = data.getStringExtra("birthday");
                            tv_start_date.setText("< " + start_date + " >");
                            break;
                        case 2:
                            end_date = data.getStringExtra("birthday");
                            tv_end_date.setText("< " + end_date + " >");
                            break;
                    }


                    break;
                case 10007:
                    // Keeps the chosen square item id on the activity.
                    replace_square_item_id = data.getStringExtra("square_item_id");
                    break;
            }
        }
    }

    private void cloudTransceiverSendPackage() {
        final String app_id = SpaceApplication.getInstance().getLoginInfo().getUuid();
        final String usename = etInput01.getText().toString().trim();
        String description = etInput.getText().toString().trim();


    }

    private void cloudTransceiverforwardPackage() {
        final String app_id = SpaceApplication.getInstance().getLoginInfo().getUuid();
        final String usename = etInput01.getText().toString().trim();
        String description = etInput.getText().toString().trim();

    }


    /**
     * Shows the string in msg.obj as a toast when a message with what 10002 arrives.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10002) {
                String url = (String) msg.obj;
                SpaceUtils.showToast(PublishCollectionActivity.this, url);

            }
        }
    };


    private void initPackageVies() {

    }

    /**
     * Checks run in this order, and the first failure shows its message in DialogNewActivity and
     * returns without a request: initiator, title, start date present, start date not before today
     * (compared with DateUtil.compareDate2), end date present, and end date not past
     * DateUtil.getDate31(). Title and name are trimmed, so a title of only spaces counts as empty.
     */
    private void createRequest() {


        String title2 = etInputTitle2.getText().toString().trim();

        final String usename = etInput01.getText().toString().trim();

        // Stored in the field, not a local, so the last submitted description stays on the
        // activity.
        description = etInput.getText().toString().trim();

        if (StringUtil.isEmpty(usename)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入发起人");
            return;
        }

        if (StringUtil.isEmpty(title2)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
            return;
        }


        if (StringUtil.isEmpty(start_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择开始日期");
            return;
        }

        String date = DateUtil.getNowDateString();
        if (!DateUtil.compareDate2(start_date, date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "开始日期不能早于当前日期");
            return;
        }

        if (StringUtil.isEmpty(end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择截止日期");
            return;
        }
        String date31 = DateUtil.getDate31();
        if (!DateUtil.compareDate2(date31, end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "截止日期不能大于31天");
            return;
        }


        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("name", title2);
        params.put("start_at", start_date);
        params.put("end_at", end_date);
        params.put("username", usename);
        params.put("allow_anonymous", allow_anonymous);
        params.put("description", description);
        // Disabled before posting, so further taps cannot send a second create while this one is
        // running. Each callback below turns it back on.
        tvUpload2.setEnabled(false);
        SpaceClient.getInstance().post(PublishCollectionActivity.this, "https://api.collect.example/Api24/CollectPackage/create", params, new SpaceHttpHandler<BaseBean>(PublishCollectionActivity.this, true) {
            @Override
            public void onGetDataSuccess(BaseBean entity) {
                tvUpload2.setEnabled(true);
                // A status of 0 means success: other screens are told a package was created, and
                // the form closes. Any other status, or a null body, shows the server's message or
                // a fixed fallback text.
                if (entity != null && entity.getStatus() == 0) {
                    SpaceUtils.showToast(PublishCollectionActivity.this.getContext(), "新建收集包成功");
                    CollectionUserSubject.getInstance().createSuccess();
                    finish();
                } else {
                    if (entity != null && !StringUtil.isEmpty(entity.getMessage())) {
                        DialogNewActivity.actionStart(PublishCollectionActivity.this.getContext(), entity.getMessage());
                    } else {
                        DialogNewActivity.actionStart(PublishCollectionActivity.this.getContext(), "新建收集包失败");

                    }
                }
            }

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
        });


    }

    /**
     * Follows the same checks as createRequest, except there is no check that the start date is
     * not before today, since the start date is hidden and not sent. Instead, the end date must
     * pass compareDate2 against start_date, which initViewData took from the bean or set to today.
     * The request names the package by collect_package_id, which onClick already made sure is
     * non-empty.
     */
    private void modifyRequest() {
        String title2 = etInputTitle2.getText().toString().trim();

        final String usename = etInput01.getText().toString().trim();

        description = etInput.getText().toString().trim();

        if (StringUtil.isEmpty(usename)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入发起人");
            return;
        }

        if (StringUtil.isEmpty(title2)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
            return;
        }


        if (StringUtil.isEmpty(end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择截止日期");
            return;
        }
        if (!DateUtil.compareDate2(end_date, start_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "截止日期不能早于开始日期");
            return;
        }


        String date31 = DateUtil.getDate31();
        if (!DateUtil.compareDate2(date31, end_date)) {
            DialogNewActivity.actionStart(getApplicationContext(), "截止日期不能大于31天");
            return;
        }


        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("collect_package_id", info.getCollect_package_id());
        params.put("name", title2);
        params.put("end_at", end_date);
        params.put("username", usename);
        params.put("allow_anonymous", allow_anonymous);
        params.put("description", description);
        // Blocks repeat submits until one of the three callbacks re-enables the button.
        tvUpload2.setEnabled(false);
        SpaceClient.getInstance().post(PublishCollectionActivity.this, "https://api.collect.example/Api24/CollectPackage/modify", params, new SpaceHttpHandler<BaseBean>(PublishCollectionActivity.this, true) {
            @Override
            public void onGetDataSuccess(BaseBean entity) {
                tvUpload2.setEnabled(true);
                if (entity != null && entity.getStatus() == 0) {
                    SpaceUtils.showToast(PublishCollectionActivity.this.getContext(), "变更收集包成功");
                    // Observers receive the bean that came with the intent, not a copy holding the
                    // edited values.
                    CollectionUserSubject.getInstance().modifySuccess(info);
                    finish();
                } else {
                    if (entity != null && !StringUtil.isEmpty(entity.getMessage())) {
                        DialogNewActivity.actionStart(PublishCollectionActivity.this.getContext(), entity.getMessage());
                    } else {
                        DialogNewActivity.actionStart(PublishCollectionActivity.this.getContext(), "变更收集包失败");
                    }
                }
            }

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
        });


    }

}
