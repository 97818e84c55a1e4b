/*
 * Form screen that collects a name, a description, a year-month and an optional subject, then
 * posts them to create a link folder. initData fills the defaults: the current month, the
 * counters, and the subject from the key_subject extra. setListener wires the save button, the
 * title's right action and the length limits. createAlbum validates the name and sends the request
 * with save disabled. On status 0 it triggers RefreshUserSubject and closes. Later month and
 * subject choices are read in onActivityResult or selectSubject.
 */
package cc.xwg.space.ui.linkfolder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.subject.SubjectListActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakReferenceHandler;
import cc.xwg.space.widget.SwitchButton;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class LinkFolderCreateActivity extends PBaseActivity implements View.OnClickListener, SelectSubjectListener {


    /**
     * Chosen year, or 0 when none has been picked yet, in which case clickDate uses the current
     * year.
     */
    public int year;
    /**
     * Chosen month counted from 1, or 0 when none has been picked yet, in which case clickDate
     * uses the current month.
     */
    public int month;
    public SwitchButton radioButton;
    protected TextView tvInput01Num;
    protected TextView tvInput02Num;
    protected EditText et;
    protected EditText etInput02;
    protected TextView tvChildTime;
    protected TextView tvSave;
    protected TextView tvSubject;
    public SubjectBean subjectBean;
    public LinearLayout layout_subject;
    public SwitchButton radioButton3;
    /**
     * Time in milliseconds of the date shown by showTimePicher. initData sets it to the current
     * time.
     */
    private long selectTime;
    /**
     * Handler that initData uses for its delayed switch update. Its handleMessage adds nothing to
     * the base class.
     */
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Puts the subject under key_subject, where initData reads it back. The subject may be null.
     */
    public static void actionStart(Activity context, SubjectBean subjectBean) {
        context.startActivity(new Intent(context, LinkFolderCreateActivity.class).putExtra("key_subject", subjectBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_link_folder_create;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("新建外链夹");
        tvTitleBack.setText(getString(R.string.str_back_1));
        et = (EditText) findViewById(R.id.etInput);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInput02Num = (TextView) findViewById(R.id.tvInput02Num);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave = (TextView) findViewById(R.id.tvSave);
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAlbum();
            }
        });
        // Each LengthFilter limit (30 and 4000) is passed to its counter listener as well. The
        // starting counter text in initData uses the same numbers.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        et.addTextChangedListener(new TextViewTextChangeListener(((TextView) findViewById(R.id.tvInput01Num)), 30));
        etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
        etInput02.addTextChangedListener(new TextViewTextChangeListener(((TextView) findViewById(R.id.tvInput02Num)), 4000));
    }

    protected void setFileFolderName(String name) {
        et.setText(name);
    }

    protected String getFileFolderName() {
        return et.getText().toString().trim();
    }

    protected String getDescription() {
        return etInput02.getText().toString().trim();
    }


    /**
     * create link folder
     */
    protected void createAlbum() {
        // Both values are trimmed, so a name made only of spaces counts as empty.
        String name = getFileFolderName();
        String description = getDescription();
        // The checks run in order: empty name first, then more than 30 characters. Each shows a
        // dialog and returns before any request is sent.
        if (name.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "外链夹名称不能为空");
            return;
        }
        if (name.length() > 30) {
            DialogNewActivity.actionStart(getContext(), "外链夹名称不能超过30个字");
            return;
        }
        final RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        requestParams.put("title", name);
        requestParams.put("description", description);
        // timestamp is the displayed text of tvChildTime, not selectTime. After initData that text
        // is yyyy-MM; after a pick in onActivityResult it is whatever getYearMonthstr returns.
        requestParams.put("timestamp", tvChildTime.getText().toString());
        // subject_id is added only when a subject with a non-empty id has been chosen.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            requestParams.put("subject_id", subjectBean.getSubject_id());
        }
        showLoadingDialog();
        // Disabled so save cannot be tapped again while the request runs. All three callbacks
        // below enable it again.
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://i.linkspace.example/Api/Linkfolder/create", requestParams, new SpaceHttpHandler<HttpCreateAlbumResult>(LinkFolderCreateActivity.this) {
            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult bean) {
                tvSave.setEnabled(true);
                LinkFolderCreateActivity.this.dimissLoadingDialog();
                // Status 0 counts as success. Otherwise the server's message is shown, or a
                // generic failure text when that message is empty.
                if (bean != null && bean.getStatus() == 0) {
                    SpaceUtils.showToast(LinkFolderCreateActivity.this, "新建外链夹成功");
                    RefreshUserSubject.getInstance().refreshData();
                    LinkFolderCreateActivity.this.finish();
                } else {
                    if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                        DialogNewActivity.actionStart(LinkFolderCreateActivity.this.getContext(), bean.getMessage());
                    } else
                        DialogNewActivity.actionStart(LinkFolderCreateActivity.this.getContext(), "新建外链夹失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSave.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSave.setEnabled(true);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This is null when the screen was started without the extra.
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        tvInput01Num.setText("（0/" + 30 + "）");
        tvInput02Num.setText("（0/" + 4000 + "）");
        // radioButton3 is switched on 100 ms after setup rather than immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        }, 100);
    }

    /**
     * Opens a date dialog set to selectTime, with today as the latest allowed date, and hides the
     * day column. The picked date updates selectTime and the yyyy-MM text.
     */
    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(LinkFolderCreateActivity.this, new DatePickerDialog.OnDateSetListener() {

            //通过此方法获取设置的日期与时间
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set replaces only year, month and day, so the time of day stays at the
                // current time.
                calendar.set(year, monthOfYear, dayOfMonth);
                selectTime = calendar.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        // The lookup runs after show(), once the dialog's views exist. The child chain depends on
        // the picker's internal layout, and setVisibility(8) is View.GONE.
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());

        // 隐藏日期选择器中的“日”一列
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(8);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llDate) {
            clickDate();
        } else if (id == R.id.tvSave) {
            createAlbum();
        } else if (id == R.id.llSubject) {
            clickSubject();
        }
    }

    /**
     * Sets the month text directly. createAlbum sends whatever this text holds.
     */
    public void setAlbumMediaTime(String date) {
        tvChildTime.setText(date);
    }

    /**
     * Uses the remembered year and month, or today's on first use. Calendar.MONTH counts from 0,
     * so in March month becomes 2 + 1 = 3.
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }

        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read. Code 66 carries year and month extras. Code 105 carries
        // link_folder and key_subject, and the subject is replaced only when both are present.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // year and month are kept so the next clickDate starts from this choice.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case 105:
                    LinkFolderBean folderBean = (LinkFolderBean) data.getSerializableExtra("link_folder");
                    SubjectBean subjectBean1 = (SubjectBean) data.getSerializableExtra("key_subject");
                    if (subjectBean1 != null && folderBean != null) {
                        subjectBean = subjectBean1;
                        initSubjectTiteleView();
                    }
                    break;
            }
        }
    }

    @Override
    public void selectSubject(SubjectBean subject) {
        if (subject != null && !StringUtil.isEmpty(subject.getSubject_id())) {
            subjectBean = subject;
            initSubjectTiteleView();
        }
    }

    public void initSubjectTiteleView() {
        // With an empty title the label keeps its previous text.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());
        }
    }

    public void clickSubject() {
        // Opens the subject list with a new, empty LinkFolderBean.
        SubjectListActivity.actionStart(this, new LinkFolderBean());
    }
}
