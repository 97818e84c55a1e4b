/*
 * Screen for creating a network album. The user enters a title of at most ten characters, picks a
 * date no later than now, and sets two switches that are kept opposite to choose a privacy value.
 * Save sends uuid, title, private and mediatime in a POST; a status of 1 shows a toast and closes
 * the screen, and anything else opens a message dialog. setListener and initData use the views
 * assigned in findViews, so findViews has to run first.
 */
package cc.xwg.space.ui.netalbum;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakReferenceHandler;
import cc.xwg.space.widget.SwitchButton;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class NewNetAlbumActivity extends PBaseActivity implements View.OnClickListener {
	
	/**
	 * Character counter label, updated by the text watcher on et.
	 */
	protected TextView tvInput01Num;
	protected EditText   	et;
	
	protected TextView tvChildTime;//相册时间
	/**
	 * Value sent as "private": "2" while radioButton3 is on and "0" while radioButton is on,
	 * starting at "2".
	 */
	protected String priva = "2";
	public SwitchButton radioButton3;
	
	public SwitchButton radioButton;
	
	/**
	 * Millisecond time of the chosen date. It seeds the date picker and is reset on every pick.
	 */
	private long selectTime;
	
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_new_album;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleBack.setText("新建相册");
		setTitleRightText("保存");
		et = (EditText) findViewById(R.id.etInput);
		tvChildTime = (TextView) findViewById(R.id.tvChidTime);
		
		radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
		radioButton = (SwitchButton) findViewById(R.id.radioButton);
		
		
		tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		
	}

	@Override
	protected void setListener() {
		// Each listener sets priva for its own state and sets the other switch to the opposite
		// state. If that fires the other listener, it writes the same priva value, so the two
		// always agree.
		radioButton3.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
				if(isChecked){
					priva="2";
					radioButton.setChecked(false);
				}else{
					priva = "0";
					radioButton.setChecked(true);
				}
				
			}
		});
		
		radioButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
				if(isChecked){
					priva="0";
					radioButton3.setChecked(false);
				}else{
					priva = "2";
					radioButton3.setChecked(true);
				}
				
			}
		});
		
		
		this.findViewById(R.id.llDate).setOnClickListener(this);
		
		this.setTitleRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createAlbum();
			}
		});
		
		// The length filter stops input after 10 characters, and the watcher shows the count
		// against the same limit.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 10));
	}

	protected void setAlbumName(String name) {
		et.setText(name);
	}

	protected String getAlbumName() {
		return et.getText().toString().trim();
	}
	
	protected String getPriva(){
		return this.priva;
	}

	protected void createAlbum() {
		String name = getAlbumName();
		// The title is trimmed first, so a title of only spaces counts as empty.
		if (name.length() == 0) {
			DialogNewActivity.actionStart(getContext(), "相册标题不能为空");
			return;
		}
		if(name.length()>10){
			DialogNewActivity.actionStart(getContext(), "相册标题不能超过10个字");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("title", name);
		params.put("private", priva);
		// The date goes to the server exactly as the label shows it, so text set through
		// setAlbumMediaTime is sent unchanged.
		params.put("mediatime", tvChildTime.getText().toString());
		showLoadingDialog();
		SpaceClient.getInstance().post(this, "https://api.example/Api/Album/create", params, new SpaceHttpHandler<HttpCreateAlbumResult>(this) {
			@Override
			public void onGetDataSuccess(HttpCreateAlbumResult entitty) {
				NewNetAlbumActivity.this.dimissLoadingDialog();
				// Only a status of exactly 1 counts as created.
				if (entitty != null && entitty.getStatus()==1) {
					SpaceUtils.showToast(NewNetAlbumActivity.this, "创建成功");
					NewNetAlbumActivity.this.finish();
				} else {
					// On a null result the first check fails and this line shows a general
					// message in place of entitty.getMessage().
					DialogNewActivity.actionStart(NewNetAlbumActivity.this.getContext(), entitty != null ? entitty.getMessage() : "创建失败");
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The same time fills both selectTime and the label, so the picker first opens on today.
		long l = selectTime = System.currentTimeMillis();
		tvChildTime.setText(DateUtil.showTimeSimpleFormat(l, "yyyy-MM-dd"));//日期控件显示当前时间
		// Sets the counter's starting text before the user types anything.
		tvInput01Num.setText("（0/10）");//相册名称
		
		// Run 100 ms later; through its listener this sets priva to "2" and turns radioButton off.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				radioButton3.setChecked(true);
			}
		},100);
	}
	
	/**
	 * Only used for the postDelayed call above; handleMessage adds nothing to the base handling.
	 */
	public WeakReferenceHandler mHandler = new WeakReferenceHandler(this) {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	private void showTimePicher() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectTime);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				// The picker's month is 0-based, the same as Calendar's, so picking 5 March gives
				// monthOfYear 2 and sets the month to March. The hour and minute stay those of
				// now.
				c.set(year, monthOfYear, dayOfMonth);
				selectTime = c.getTimeInMillis();
				tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM-dd"));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		DatePicker dp = dialog.getDatePicker();
		// Caps the picker at the current moment, so no future date can be chosen.
		dp.setMaxDate(System.currentTimeMillis());
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.llDate){
			showTimePicher();
		}		
	}
	
	/**
	 * Changes only the label, not selectTime, so the picker still opens on the last date picked
	 * there.
	 */
	public void setAlbumMediaTime(String date) {
		tvChildTime.setText(date);
	}

}
