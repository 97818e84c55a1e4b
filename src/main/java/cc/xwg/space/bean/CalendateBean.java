package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Year, month and day of a timestamp, used to group list items by date.
 */
public class CalendateBean implements Serializable {
	private int day;
	/**
	 * No conversion is done here, so the month range is whatever the caller stores.
	 */
	private int month;
	private int year;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

}
