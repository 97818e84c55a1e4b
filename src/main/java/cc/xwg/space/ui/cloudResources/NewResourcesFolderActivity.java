/*
 * A form screen that creates a cloud resource folder from a typed name. The title's right button
 * and the save button both send the trimmed name to the server through createAlbum. Save stays
 * disabled while that request runs and is enabled again when it succeeds, fails or times out. A
 * month label starts at the current month and can be replaced by a year and month picked on
 * another screen, returned through onActivityResult. A subject label is filled from the intent
 * extra, the SelectSubjectListener callback, or a subject list result; each path updates
 * subjectBean first and then redraws the label.
 */
package cc.xwg.space.ui.cloudResources;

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

public class NewResourcesFolderActivity extends PBaseActivity implements View.OnClickListener, SelectSubjectListener {


    protected TextView        tvInput01Num;

    protected TextView        tvSave;

    protected EditText        et;

    protected TextView        tvChildTime;

    /**
     * Milliseconds of the chosen month, first set to the current time in initData and shown as
     * yyyy-MM.
     */
    private long              selectTime;

    /**
     * Year and 1-based month from the date screen; 0 means unset, so clickDate fills in today's
     * values before opening that screen.
     */
    public int                year;

    public int                month;

    public SwitchButton       radioButton3;

    public SwitchButton       radioButton;

    public LinearLayout       layout_subject;

    protected TextView        tvSubject;

    public SubjectBean subjectBean;

    /**
     * Handles messages only by passing them to its superclass; here it is used only to post the
     * delayed switch update in initData.
     */
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The bean goes in under "key_subject", the same key initData reads back, so the screen opens
     * with that subject preselected.
     */
    public static void actionStart(Activity activity, SubjectBean subjectBean) {
        activity.startActivity(new Intent(activity, NewResourcesFolderActivity.class).putExtra("key_subject", subjectBean));
    }

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, NewResourcesFolderActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_new_resources_folder;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("新建资源夹");
        tvTitleBack.setText(getString(R.string.str_back_1));
        et = findViewById(R.id.etInput);
        tvChildTime = findViewById(R.id.tvChidTime);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton = findViewById(R.id.radioButton);
        tvInput01Num = findViewById(R.id.tvInput01Num);
        tvSave = findViewById(R.id.tvSave);
        layout_subject = findViewById(R.id.layout_subject);
        tvSubject = findViewById(R.id.tvSubject);

    }

    @Override
    protected void setListener() {
        // Save, the month row and the subject row all route to onClick, which dispatches by view
        // id.
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });
        // Caps typing at 30 characters, which matches the limit createAlbum checks and the /30
        // shown by the counter.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));

    }

    protected void setAlbumName(String album) {
        et.setText(album);
    }

    /**
     * Trimmed, so a name of only spaces reads as empty and is rejected by createAlbum.
     */
    protected String getAlbumName() {
        return et.getText().toString().trim();
    }

    // Creates a resource folder with the entered name
    protected void createAlbum() {
        String albumName = getAlbumName();
        // Both checks run on the trimmed text and return before any request is built or the button
        // is disabled.
        if (albumName.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "资源夹名称不能为空");
            return;
        } else if (albumName.length() > 30) {
            DialogNewActivity.actionStart(getContext(), "资源夹名称不能超过30个字");
            return;
        }
        // Only the logged-in user's uuid and the trimmed name go into the request.
        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("name", albumName);


        showLoadingDialog();
        // Disabling save here blocks a second tap from sending a duplicate create while this
        // request is pending.
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageFolder/create", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCreateAlbumResult httpCreateAlbumResult) {
                // Loading and button state are reset first, so they are restored whatever the
                // result turns out to be.
                tvSave.setEnabled(true);
                dimissLoadingDialog();
                // Status 0 is the only success; a null result or any other status shows the
                // server's message when one is present, or a fixed failure text otherwise.
                if (httpCreateAlbumResult == null || httpCreateAlbumResult.getStatus() != 0) {
                    if (httpCreateAlbumResult != null && !StringUtil.isEmpty(httpCreateAlbumResult.getMessage())) {
                        DialogNewActivity.actionStart(getContext(), httpCreateAlbumResult.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "新建资源夹失败");
                    }
                } else {
                    SpaceUtils.showToast(NewResourcesFolderActivity.this, "新建资源夹成功");
                    // Tells observers of user data to reload so the new folder shows up elsewhere
                    // before this screen closes.
                    RefreshUserSubject.getInstance().refreshData();
                    finish();
                }
            }


            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                // The superclass handles the timeout first; this only re-enables save so the user
                // can try again.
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

        // Null when the screen was started without a subject.
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        // Starts the counter at zero to match the empty input box.
        tvInput01Num.setText("（0/30）");
        // The switch is set through the handler 100 ms later instead of straight away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        }, 100);


    }


    /**
     * Opens a system date dialog starting on selectTime, capped at today, with the day column
     * hidden after show so only a month is picked.
     */
    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only the date fields are set, so the hour, minute and second of the current time
                // remain in selectTime.
                calendar.set(year, monthOfYear, dayOfMonth);
                selectTime = calendar.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();

        // The dialog's view tree is searched only after show(), since the picker is laid out
        // inside the window's decor view.
        DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());

        if (dp != null) {

            // hide the day column so only year and month can be picked
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))

                    .getChildAt(2).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llDate) {
            clickDate();
        } else if (id == R.id.tvSave) {
            createAlbum();
        } else if (id == R.id.llSubject) {
            clickSubject();
        }
    }

    public void setAlbumMediaTime(String value) {
        tvChildTime.setText(value);
    }


    private void clickDate() {
        // Calendar.MONTH counts from 0, hence the +1; in March it returns 2, so month becomes 3.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        // Opens the month picker on the stored year and month, or on today's when none was picked
        // yet.
        DatePickerAcitivity.actionStart(this, year, month);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 66 carries the picked year and month; a missing extra becomes 0, which
            // clickDate treats as unset next time.
            if (requestCode == 66) {
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
            } else if (requestCode == 105) {
                VideoFolderNew videoFolderNew = (VideoFolderNew) data.getSerializableExtra("video_folder");
                SubjectBean bean = (SubjectBean) data.getSerializableExtra("key_subject");
                if (bean != null && videoFolderNew != null) {
                    subjectBean = bean;
                    initSubjectTiteleView();
                }

            }
        }

    }

    @Override
    public void selectSubject(SubjectBean subjectBean) {
        // Ignores a null subject or one without an id, so the current selection is kept.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
            this.subjectBean = subjectBean;
            initSubjectTiteleView();
        }
    }


    public void initSubjectTiteleView() {
        // With no title the label is left as it was, even though subjectBean may already have
        // changed.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
            tvSubject.setText(subjectBean.getTitle());
        }
    }


    public void clickSubject() {
        // An empty VideoFolderNew is passed along to the subject list screen.
        VideoFolderNew videoFolderNew = new VideoFolderNew();
        SubjectListActivity.actionStart(this, videoFolderNew);
    }

}
