/*
 * Creates a new video folder from a title of at most 20 characters, a year-month date and an
 * optional subject, and posts them to the folder create endpoint. The date starts at the current
 * month and is changed through DatePickerAcitivity; year and month are read back in
 * onActivityResult under request code 66. The subject can arrive with the intent, through
 * selectSubject, or in a result under request code 105. Each of these paths stores subjectBean and
 * refreshes the subject label. Both the save button and the title bar's right action run
 * createAlbum, which disables save until the request finishes.
 */
package cc.xwg.space.ui.videoNew;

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
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.VideoFolderNew;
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

public class NewVideoFolder2Activity extends PBaseActivity implements View.OnClickListener,
        SelectSubjectListener {

    protected TextView tvSave;

    protected EditText et;

    /**
     * year and month hold the last picked year and 1-based month; 0 means nothing picked yet, and
     * clickDate then fills in today's values.
     */
    public int year;

    public int month;

    protected TextView tvSubject;

    /**
     * radioButton3 is switched on 100 ms after initData through mHandler.
     */
    public SwitchButton radioButton3;
    public SwitchButton radioButton;

    protected TextView tvChildTime;
    protected TextView tvInput01Num;
    /**
     * Optional subject; its id is sent only when non-empty, and its title is shown in tvSubject.
     */
    public SubjectBean subjectBean;
    public LinearLayout layout_subject;

    /**
     * Milliseconds used to seed and record the date in the dialog picker; set to the time initData
     * runs.
     */
    private long selectTime;

    public static void actionStart(Activity context, SubjectBean subject) {
        context.startActivity(new Intent(context, NewVideoFolder2Activity.class).putExtra(
                "key_subject", subject));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_new_video_folder2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("新建视频夹");
        tvTitleBack.setText(getString(R.string.str_back_1));
        et = (EditText) findViewById(R.id.etInput);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvSave = (TextView) findViewById(R.id.tvSave);
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);

        // The title bar's right action saves just as tvSave does.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });
        // The length filter caps typing at 20 characters, the same limit createAlbum checks and
        // the counter listener is given.
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
        });
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num),
                20));

    }

    protected void setAlbumName(String albumName) {
        et.setText(albumName);
    }

    /**
     * Trimmed, so a name made only of spaces counts as empty.
     */
    protected String getAlbumName() {
        return et.getText().toString().trim();
    }

    protected void createAlbum() {
        String albumName = getAlbumName();
        // An empty name, or one over 20 characters, is rejected with a dialog and no request is
        // made.
        if (albumName.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "视频夹名称不能为空");
            return;
        } else if (albumName.length() > 20) {
            DialogNewActivity.actionStart(getContext(), "视频夹名称不能超过20个字");
            return;
        }

        RequestParams params =
                new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("title", albumName);
        // The timestamp sent is the displayed year-month text, not milliseconds.
        params.put("timestamp", tvChildTime.getText().toString());
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            params.put("subject_id", subjectBean.getSubject_id());
        }
        // onGetDataSuccess undoes both the loading dialog and the disabled save button; on timeout
        // and failure, save is re-enabled after the base handler runs.
        showLoadingDialog();
        tvSave.setEnabled(false);

        SpaceClient.getInstance().post(this, "https://i.space.example/Api/Videofolder/create", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult result) {
                        tvSave.setEnabled(true);
                        dimissLoadingDialog();
                        // Status 0 means created: RefreshUserSubject is told to refresh and the
                        // screen closes. Otherwise the server message, or a generic failure text,
                        // is shown.
                        if (result != null && result.getStatus() == 0) {
                            SpaceUtils.showToast(NewVideoFolder2Activity.this, "新建视频夹成功");
                            RefreshUserSubject.getInstance().refreshData();
                            finish();
                        } else {
                            if (!StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(NewVideoFolder2Activity.this.getContext(),
                                        result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(NewVideoFolder2Activity.this.getContext(),
                                        "新建视频夹失败");
                            }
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
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        initSubjectTiteleView();
        // The date defaults to now and is shown in the "yyyy-MM" format.
        selectTime = System.currentTimeMillis();
        String mDate = DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM");
        tvChildTime.setText(mDate);

        // The counter starts at zero of the 20 allowed characters.
        tvInput01Num.setText("（0/20）");
        // Posted through mHandler, so the switch turns on 100 ms later, after initData has
        // returned.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        }, 100);

    }

    /**
     * Used only for postDelayed; handleMessage adds nothing beyond the base class.
     */
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Opens a dialog seeded with selectTime; setMaxDate blocks future days, and a picked date is
     * stored in selectTime and shown as "yyyy-MM".
     */
    private void showTimePicher() {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectTime);
        DatePickerDialog dialog =
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        selectTime = c.getTimeInMillis();
                        String mdate = DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM");
                        tvChildTime.setText(mdate);
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        // Hiding depends on the picker's internal view nesting; if findDatePicker returns null,
        // the dialog still works with the day column visible.
        DatePicker datePicker = SpaceUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if (datePicker != null) {
            // hide the day column
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(
                    View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llDate:
                clickDate();
                break;
            case R.id.tvSave:
                createAlbum();
                break;
            case R.id.llSubject:// 话题
                clickSubject();
                break;

            default:
                break;
        }

    }

    /**
     * Sets the year-month label that createAlbum sends as timestamp.
     */
    public void setAlbumMediaTime(String str) {
        tvChildTime.setText(str);
    }

    /**
     * 显示年月的picker
     */
    private void clickDate() {
        // Unset values are filled from today; Calendar.MONTH is 0-based, so in March it returns 2
        // and month becomes 3.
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
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 66:
                    // Stores the choice so the next clickDate reopens at it; a missing extra
                    // yields 0, which clickDate replaces with today's value.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    setAlbumMediaTime(SpaceUtils.getYearMonthstr(year, month));
                    break;
                case 105:
                    VideoFolderNew vf = null;
                    // Request 105 replaces the subject only when both a video_folder and a
                    // key_subject extra come back.
                    if ((vf = (VideoFolderNew) data.getSerializableExtra("video_folder")) != null) {
                        SubjectBean subjectBean = null;
                        if ((subjectBean = (SubjectBean) data.getSerializableExtra("key_subject")) != null
                                && vf != null) {
                            this.subjectBean = subjectBean;
                            initSubjectTiteleView();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void selectSubject(SubjectBean subject) {

        // Subjects without an id are ignored, and the previous choice is kept.
        if (subject != null && !StringUtil.isEmpty(subject.getSubject_id())) {
            this.subjectBean = subject;
            initSubjectTiteleView();
        }
    }

    public void initSubjectTiteleView() {
        // Without a title the label keeps whatever text it had.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());

        }
    }

    public void clickSubject() {
        // Opens the subject list with a fresh, empty VideoFolderNew.
        SubjectListActivity.actionStart(this, new VideoFolderNew());

    }
}
