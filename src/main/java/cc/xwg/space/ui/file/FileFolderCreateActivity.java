/*
 * Builds the new-folder form: a name limited to 30 characters, a description limited to 4000, a
 * year-month label and an optional subject. The label starts at the current month and is replaced
 * by the year and month returned from the picker screen. A subject can arrive through the
 * "key_subject" extra, from selectSubject or from the subject list result. createAlbum validates
 * the name and posts everything to the folder-create endpoint, then refreshes RefreshUserSubject
 * and closes on success. The class is built for reuse: FileFolderEditActivity overrides
 * createAlbum, clickSubject and initData and relies on the protected and public fields kept here.
 */
package cc.xwg.space.ui.file;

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

public class FileFolderCreateActivity extends PBaseActivity implements View.OnClickListener, SelectSubjectListener {
	/**
	 * et holds the folder name and etInput02 the description; subclasses read them through
	 * getFileFolderName and getDescription.
	 */
	protected EditText et, etInput02;
	protected TextView tvChildTime, tvInput01Num, tvInput02Num;
	public SwitchButton radioButton3, radioButton;
	protected TextView tvSave;

	public static void actionStart(Activity context, SubjectBean subject) {
		Intent intent = new Intent(context, FileFolderCreateActivity.class).putExtra("key_subject", subject);
		context.startActivity(intent);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_doument_folder_create;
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
			public void onClick(View v) {
				createAlbum();
			}
		});
		// Each input pairs a hard length filter with a counter listener using the same limit, 30
		// for the name and 4000 for the description.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
		etInput02.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4000) });
		etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num),
				4000));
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

	/*
	 * 新建文件夹
	 */
	protected void createAlbum() {
		// Shared by the save button and the title-bar right button, so both run the same
		// validation and request.
		String title = getFileFolderName();
		String description = getDescription();
		// Both checks use the trimmed name, so whitespace alone counts as empty.
		if (title.length() == 0) {
			DialogNewActivity.actionStart(getContext(), "文件夹名称不能为空");
			return;
		}
		if (title.length() > 30) {
			DialogNewActivity.actionStart(getContext(), "文件夹名称不能超过30个字");
			return;
		}
		RequestParams params = new RequestParams();
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		params.put("uuid", uuid);
		params.put("title", title);
		params.put("description", description);
		// The timestamp is sent exactly as the label reads, so its format is whatever
		// showTimeSimpleFormat or getYearMonthstr last wrote there.
		String timestamp = tvChildTime.getText().toString();
		params.put("timestamp", timestamp);
		// subject_id is sent only when a subject with a non-empty id is selected; otherwise the
		// parameter is left out.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id()))
			params.put("subject_id", subjectBean.getSubject_id());
		showLoadingDialog();
		// Prevents duplicate posts; every callback below re-enables it.
		tvSave.setEnabled(false);
		SpaceClient.getInstance().post(this, "https://api.example/Api/Filefolder/create", params,
				new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
					@Override
					public void onGetDataSuccess(HttpCreateAlbumResult result) {
						tvSave.setEnabled(true);
						dimissLoadingDialog();
						if (result != null && result.getStatus() == 0) {
							SpaceUtils.showToast(FileFolderCreateActivity.this, "新建文件夹成功");
							// Tells RefreshUserSubject observers to reload before this screen
							// finishes.
							RefreshUserSubject.getInstance().refreshData();
							finish();
						} else {
							if (result != null && !StringUtil.isEmpty(result.getMessage())) {
								DialogNewActivity.actionStart(getContext(), result.getMessage());
							} else {
								DialogNewActivity.actionStart(getContext(), "新建文件夹失败");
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

	/**
	 * The year and the 1-based month last chosen or defaulted; 0 means not yet set. The edit
	 * subclass fills them from the folder timestamp.
	 */
	public int year;
	public int month;

	@Override
	protected void initData(Bundle savedInstanceState) {
		subjectBean = (SubjectBean) getIntent().getSerializableExtra("key_subject");
		// Seeds the label with the current month in yyyy-MM form; the edit subclass may overwrite
		// it afterwards.
		selectTime = System.currentTimeMillis();
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
		tvInput01Num.setText("（0/30）");
		tvInput02Num.setText("（0/4000）");
		// Checks radioButton3 after 100 ms on mHandler rather than immediately.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				radioButton3.setChecked(true);
			}
		}, 100);

	}

	/**
	 * Milliseconds of the date last picked in showTimePicher, starting at the time initData ran.
	 */
	private long selectTime;

	/**
	 * Opens the platform date dialog at selectTime's day; a chosen date is stored in selectTime
	 * and shown as yyyy-MM.
	 */
	private void showTimePicher() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(selectTime);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, dayOfMonth);
				selectTime = cal.getTimeInMillis();
				tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// Dates after the current moment cannot be chosen.
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialog.show();

		DatePicker dp = SpaceUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());

		// The view is looked up only after show(), and when it is found, the third child of its
		// first nested group is hidden.
		if (dp != null) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSave:
			createAlbum();
			break;
		case R.id.llDate:
			clickDate();
			break;
		case R.id.llSubject:
			clickSubject();
			break;

		default:
			break;
		}
	}

	public void setAlbumMediaTime(String timestamp) {
		tvChildTime.setText(timestamp);
	}

	private void clickDate() {
		// Missing values default to today, with Calendar.MONTH converted to 1-based: in March,
		// Calendar.MONTH is 2, so month becomes 3.
		if (year == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if (month == 0) {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		DatePickerAcitivity.actionStart(FileFolderCreateActivity.this, year, month);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// This branch reads the "year" and "month" extras (0 if absent) and writes them back
			// into the fields before formatting the label.
			case 66:
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				setAlbumMediaTime(SpaceUtils.getYearMonthstr(year, month));
				break;
			case 105:// 标签
				FileFolderBean filea = (FileFolderBean) data.getSerializableExtra("key_filefolder");
				SubjectBean albumNewSubject = (SubjectBean) data.getSerializableExtra("key_subject");
				// The subject is replaced only when both the folder and subject extras are
				// present; otherwise the old selection stays.
				if (albumNewSubject != null && filea != null) {
					subjectBean = albumNewSubject;
					initSubjectTiteleView();
				}
				break;
			}

		}
	}

	public LinearLayout layout_subject;
	public SubjectBean subjectBean;// 传入进来的标签
	protected TextView tvSubject;

	@Override
	public void selectSubject(SubjectBean subjectBean) {
		// A null subject or one with an empty id is ignored, so the previous selection is kept.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getSubject_id())) {
			this.subjectBean = subjectBean;
			initSubjectTiteleView();
		}
	}

	public void initSubjectTiteleView() {

		// With an empty title the label is left unchanged rather than cleared.
		if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())) {
			tvSubject.setText(subjectBean.getTitle());
		}

	}

	/**
	 * Messages go straight to the base handler; here it serves to schedule the delayed check in
	 * initData.
	 */
	public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public void clickSubject() {
		// A new, empty folder bean is passed since no folder exists yet; the edit subclass passes
		// the real folder instead.
		FileFolderBean album = new FileFolderBean();
		SubjectListActivity.actionStart(FileFolderCreateActivity.this, album);
	}
}
