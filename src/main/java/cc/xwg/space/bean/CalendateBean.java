package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CalendateBean implements Serializable {
	private String day;
	private String month;
	private Integer year;

	public String getDay() {
		return day;
	}

	public String getMonth() {
		return month;
	}

	public Integer getYear() {
		return year;
	}

}
