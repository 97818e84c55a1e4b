package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class EsmatedIncomeDetailBean implements Serializable {
	private String date;
	private String price;

	public String getDate() {
		return date;
	}

	public String getPrice() {
		return price;
	}

}
