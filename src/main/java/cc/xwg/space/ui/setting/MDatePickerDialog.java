/*
 * Date picker dialog whose latest selectable date is the moment it is constructed, so later days
 * cannot be picked.
 */
package cc.xwg.space.ui.setting;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择生日用的日期对话框：与系统 DatePickerDialog 相同，但不能选今天之后的日期。
 */
public class MDatePickerDialog extends DatePickerDialog {

	public MDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// The limit is fixed at creation and does not move while the dialog stays open.
		getDatePicker().setMaxDate(System.currentTimeMillis());
	}
}
