/*
 * Screen for creating a network album: the user types a name of at most 20 characters, picks a
 * year and month through a separate picker screen, and can attach a subject. Those choices are
 * then posted to the album-create endpoint. The picked month lives in the year/month fields, but
 * only the text of tvChildTime is sent as the timestamp, so whatever writes that label decides the
 * value the server gets. The subject can arrive in four ways: the launching intent, the
 * SelectSubjectListener callback, a result from the subject list, or no subject at all. findViews
 * must have run before setListener and initData, because both use the views it looks up.
 */
package cc.xwg.space.ui.albumNew;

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
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.RefreshUserSubject;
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

/**
 * Clicks from the save button, the date row and the subject row all come through onClick.
 * SelectSubjectListener lets other code hand a subject in directly.
 */
public class NewNetAlbum2Activity extends PBaseActivity implements View.OnClickListener, SelectSubjectListener {

    protected EditText et; // 相册名称
    protected TextView tvChildTime;
    protected TextView tvInput01Num;
    protected TextView tvSave;
    private long selectTime;
    protected TextView tvSubject;
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The subject is put under "key_subject", and initData reads it back from there. Passing null
     * is allowed; the album is then created without a subject_id.
     */
    public static void actionStart(Activity context, SubjectBean subjectBean) {
        context.startActivity(new Intent(context,
                NewNetAlbum2Activity.class).putExtra("key_subject",subjectBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_new_album2;
    }

    @Override
    protected void findViews() {
        // title_head
        findTitleView();
        tvTitleCenter.setText("新建相册");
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

    protected void setAlbumName(final String pSetAlbumNameSource) {
        et.setText(pSetAlbumNameSource);
    }

    protected String getAlbumName() {
        return et.getText().toString().trim();
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });

        // The input filter and the counter both use 20, the same limit that createAlbum checks, so
        // the field cannot normally hold a longer name.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        TextViewTextChangeListener child01Name = new TextViewTextChangeListener((TextView)findViewById(R.id.tvInput01Num), 20);
        et.addTextChangedListener(child01Name);

    }

    /**
     * Reached from both the save button and the title's right-hand button. The name is checked
     * after trimming, so a name made only of spaces counts as empty. The save button stays
     * disabled only while a request is pending.
     */
    protected void createAlbum() {
        final String albumName = getAlbumName();
        if (albumName.length() == 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "相册名称不能为空");
            return;
        }
        if (albumName.length() > 20) {
            DialogNewActivity.actionStart(getApplicationContext(), "相册名称不能超过20个字");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("title", albumName);
        // The timestamp is the label's display text, not selectTime or the year/month fields. At
        // first it is the "yyyy-MM" text set in initData; after a picker result it is whatever
        // SpaceUtils.getYearMonthstr returns.
        params.put("timestamp", tvChildTime.getText().toString());
        // A subject is attached only if one is held and its id is non-empty. Otherwise the request
        // goes out without subject_id.
        if(subjectBean!=null && !StringUtil.isEmpty(subjectBean.getSubject_id())){
            params.put("subject_id",subjectBean.getSubject_id());
        }
        showLoadingDialog();
        // Disabling the button here, and re-enabling it in each response callback below, stops a
        // double tap from creating two albums.
        tvSave.setEnabled(false);
        SpaceClient.getInstance().post(this, "https://api.albumservice.example/Api/Album/create", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult responseData) {
                        tvSave.setEnabled(true);
                        dimissLoadingDialog();
                        // A status of 0 means success. RefreshUserSubject is told to refresh so
                        // that screens observing it can reload their album data, and then this
                        // screen closes. A null response falls through to the failure branch.
                        if (responseData != null && 0 == responseData.getStatus()) {
                            SpaceUtils.showToast(NewNetAlbum2Activity.this, "新建相册成功");
                            RefreshUserSubject.getInstance().refreshData();
                            finish();
                        } else {
                            // The server's own message is shown when it is present; otherwise a
                            // generic failure message appears.
                            if(responseData != null && !StringUtil.isEmpty(responseData.getMessage())){
                                DialogNewActivity.actionStart(getApplicationContext(), responseData.getMessage());
                            }else{
                                DialogNewActivity.actionStart(
                                        getApplicationContext(), "新建相册失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Default timeout handling is left to the superclass. Only the save button
                        // is restored here, so the user can try again.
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
        // This is null when the screen was started without a subject.
        subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        // The counter starts at zero because the name field is empty when the screen opens.
        tvInput01Num.setText("（0/20）");
    }

    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        selectTime = c.getTimeInMillis();
                        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        DatePicker datePicker = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (datePicker != null) {
            ((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//隐藏dayPiker
        }

    }

    /**
     * year and month are 0 until the user picks a month. month is 1-based: clickDate stores
     * Calendar.MONTH + 1, so when nothing has been chosen and Calendar.MONTH is 4, month becomes
     * 5.
     */
    public int year;
    public int month;
    public SubjectBean subjectBean;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDate:
                clickDate();
                break;
            case R.id.tvSave:
                createAlbum();
                break;
            case R.id.llSubject:
                clickSubject();
                break;

            default:
                break;
        }
    }

    /**
     * This replaces the text that createAlbum sends as the timestamp, so the caller's string
     * format is exactly what reaches the server.
     */
    public void setAlbumMediaTime(String date) {
        tvChildTime.setText(date);
    }

    private void clickDate() {
        // Each field falls back to the current date only while it is still 0, so a month picked
        // earlier is shown again when the picker reopens.
        if(year==0){year = Calendar.getInstance().get(Calendar.YEAR);}
        if(month==0){month = Calendar.getInstance().get(Calendar.MONTH)+1;}
        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result with request code 66 carries "year" and "month" extras. A missing extra
            // reads as 0, which makes clickDate fall back to the current date next time.
            if (requestCode == 66) {
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(SpaceUtils.getYearMonthstr(year,month));
            }else if(requestCode == 105){
                NetAlbumInfoNew item = (NetAlbumInfoNew) data.getSerializableExtra("albumInfo");
                SubjectBean subjectBean = (SubjectBean) data.getSerializableExtra("key_subject");
                if(subjectBean!=null && item!=null){
                    this.subjectBean = subjectBean;
                    initSubjectTiteleView();
                }
            }

        }
    }

    @Override
    public void selectSubject(SubjectBean subjectBean) {
        if(subjectBean!=null && !StringUtil.isEmpty(subjectBean.getSubject_id())){
            this.subjectBean = subjectBean;
            initSubjectTiteleView();
        }
    }

    public void initSubjectTiteleView(){
        // A subject with an empty title changes nothing on screen, so tvSubject keeps its previous
        // text.
        if(subjectBean!=null && !StringUtil.isEmpty(subjectBean.getTitle())){
            tvSubject.setText(subjectBean.getTitle());
        }
    }

    public LinearLayout layout_subject;
    public SwitchButton radioButton , radioButton3;
    /**
     * The subject list is given a new, empty NetAlbumInfoNew. Its choice comes back through
     * onActivityResult or selectSubject.
     */
    public void clickSubject(){
        SubjectListActivity.actionStart(this,new NetAlbumInfoNew());
    }

}
