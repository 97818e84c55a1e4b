/*
 * Screen for creating a folder in the security cabinet, optionally linked to a subject. The
 * SubjectBean arrives as the "key_subject" intent extra. The user enters a name of up to 30
 * characters and a description of up to 4000, and either the save button or the title-bar right
 * action calls createAlbum. createAlbum checks the name and posts uuid, title and description to
 * SecurityFileFolder/create, adding subject_id when the subject has one. On status 0 it calls
 * RefreshUserSubject.refreshData before finishing. A month label in tvChildTime starts at the
 * current year and month and is replaced from DatePickerAcitivity results; it is not part of the
 * request.
 */
package cc.xwg.space.ui.securityFile;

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
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.ui.albumNew.DatePickerAcitivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakReferenceHandler;
import cc.xwg.space.widget.SwitchButton;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class SecurityFileFolderCreateActivity extends PBaseActivity implements
        View.OnClickListener {

    /**
     * 日期
     */
    public int year, month;
    /**
     * These counters track the name and description lengths; initData sets them to 0/30 and
     * 0/4000.
     */
    protected TextView tvInput01Num;
    protected TextView tvInput02Num;
    
    /**
     * 输入框
     */
    protected EditText et;
    protected EditText etInput02;

    /**
     * 儿童时间
     */
    protected TextView tvChildTime;

    protected TextView tvSave;
    
    /**
     * radioButton3 is switched on 100 ms after start through mHandler; createAlbum reads neither
     * switch.
     */
    public SwitchButton radioButton3;
    
    public SwitchButton radioButton;
    
    /**
     * Epoch milliseconds of the date chosen in showTimePicher; initData sets it to the current
     * time.
     */
    private long selectTime;

    /**
     * Optional; when it is null or its subject_id is empty, the folder is created with no
     * subject_id parameter.
     */
    public SubjectBean subjectBean;

	public static void actionStart(Activity context,SubjectBean bean) {
        context.startActivity(new Intent(context,
        		SecurityFileFolderCreateActivity.class).putExtra("key_subject",bean));
        
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_secret_file_folder_create;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleCenter.setText("新建文件夹");
        tvTitleBack.setText(getString(R.string.str_back_1));
        
        et = (EditText) findViewById(R.id.etInput);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvInput02Num = (TextView) findViewById(R.id.tvInput02Num);
        tvSave = (TextView) findViewById(R.id.tvSave);

    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        // The title-bar right action and the save button both call createAlbum, so either one
        // starts the same request.
        setTitleRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });
        
        // The filters cap input at 30 and 4000 characters, and each counter listener is given the
        // matching limit.
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        et.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInput01Num), 30));
        etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4000) });
        etInput02.addTextChangedListener(new TextViewTextChangeListener(
                (TextView) findViewById(R.id.tvInput02Num), 4000));
    }

    protected void setFileFolderName(String albumName) {
        et.setText(albumName);
    }

    protected String getFileFolderName() {
        // Returned trimmed, so createAlbum both measures and sends the name without surrounding
        // spaces.
        String albumName = et.getText().toString().trim();
        return albumName;
    }
    
    protected String getDescription() {
    	// The trimmed description is sent as it is, even when empty; only the name is required.
    	String albumName = etInput02.getText().toString().trim();
        return albumName;
    }

    protected void createAlbum() {
        String fileFolderName = getFileFolderName();
        String description = getDescription();

        // The name is checked after trimming, e.g. a name of three spaces has length 0 and is
        // rejected here.
        if (fileFolderName.length() == 0) {
            DialogNewActivity.actionStart(getContext(), "文件夹名称不能为空");
            return;
        } else if (fileFolderName.length() > 30) {
            DialogNewActivity.actionStart(getContext(), "文件夹名称不能超过30个字");
            return;
        }

        RequestParams params = new RequestParams();

        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("title", fileFolderName);
        params.put("description", description);
        if(null!=subjectBean&&!StringUtil.isEmpty(subjectBean.getSubject_id())){
	        params.put("subject_id", subjectBean.getSubject_id()); // 创建关联主体传该参数
        }

        showLoadingDialog();
        // Save is disabled before posting so repeat taps cannot send duplicates; each callback
        // below turns it back on.
        tvSave.setEnabled(false);

        SpaceClient.getInstance().post(this,
                "https://api.cabinet.example/Api/SecurityFileFolder/create", params,
                new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        tvSave.setEnabled(true);
                        dimissLoadingDialog();
                        // Status 0 is success: a toast is shown, RefreshUserSubject observers get
                        // refreshData, and this screen finishes.
                        if (data != null && data.getStatus() == 0) {
                            SpaceUtils.showToast(
                                    SecurityFileFolderCreateActivity.this,
                                    "新建文件夹成功");
                            RefreshUserSubject.getInstance().refreshData();
                            SecurityFileFolderCreateActivity.this.finish();
                        } else {

                            // A non-empty server message is shown when present; otherwise a
                            // generic folder-creation failure text is used.
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(SecurityFileFolderCreateActivity.this.getContext(),
                                        data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(SecurityFileFolderCreateActivity.this.getContext(),
                                        "新建文件夹失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        tvSave.setEnabled(true);
                    };

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        tvSave.setEnabled(true);
                    };

                });

    }

    @Override
	protected void initData(Bundle savedInstanceState) {
		subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
    	// selectTime starts at now, so the label first shows the current year and month in yyyy-MM
    	// form.
    	selectTime = System.currentTimeMillis();
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));

        tvInput01Num.setText("（0/30）");
        tvInput02Num.setText("（0/4000）");
        // The switch is turned on through a 100 ms delayed post on mHandler rather than directly
        // in initData.
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				radioButton3.setChecked(true);
			}
		}, 100);
	}
    
    private void showTimePicher() {
    	// The picker opens at selectTime and is capped at the current time, so future dates cannot
    	// be picked.
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(selectTime);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						Calendar calendarTemp = Calendar.getInstance();
						// monthOfYear is 0-based, as Calendar.set expects, so it is passed
						// straight through; the new time then refreshes the yyyy-MM label.
						calendarTemp.set(year, monthOfYear, dayOfMonth);
						selectTime = calendarTemp.getTimeInMillis();
						tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
					}

				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePickerDialog.show();

		DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) datePickerDialog
				.getWindow().getDecorView());

		// The picker's internal layout is walked by child index and the third child of the first
		// nested group is hidden; the null check skips this when no DatePicker is found in the
		// dialog.
		if (dp != null) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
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
            default:
                break;
        }
    }

    /**
     * Replaces only the label text; year, month and selectTime keep their values.
     */
    public void setAlbumMediaTime(String mediaTime) {
        this.tvChildTime.setText(mediaTime);
    }

    /**
     * 选择儿童日期
     */
    private void clickDate() {
        // year and month stay 0 until a picker result arrives, so the first tap opens
        // DatePickerAcitivity at the current date. month is stored 1-based, e.g. Calendar.MONTH 0
        // becomes 1.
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
        if (resultCode == RESULT_OK) {
            // Only an OK result with request code 66 is applied. Missing extras give 0 for year
            // and month, and SpaceUtils.getYearMonthstr rebuilds the label from the new values.
            if (requestCode == 66) {
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(SpaceUtils.getYearMonthstr(year, month));
            }
        }
    }
    /**
     * This handler holds the activity through a WeakReferenceHandler and adds no message handling
     * of its own; in this class it is used only for the delayed switch update.
     */
    public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

}
