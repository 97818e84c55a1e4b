/*
 * Carries one income row as read-only values: dates, price, names, package and album details,
 * order numbers and a location, all exposed through getters only. EsmatedIncomeDetailBean extends
 * it without adding members, so both types share these fields and getters, and code that takes
 * this type also accepts the subclass.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One row of estimated income (by date, by name, by type or a total).
 */
public class EstimatedIncomeDetailBean implements Serializable {
	private String date;
	/**
	 * Kept as text, so a caller must parse it before doing any arithmetic.
	 */
	private String price;
	private String name;
	private String package_type;
	private String time;
	private String resource_package_name;
	private String album_name;
	private String choose_method;
	private int photo_count;
	private String out_trade_no;
	private String album_id;
	private String union_id;
	private String customer_type_label;
	private String location;

	public String getDate() {
		return date;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getPackage_type() {
		return package_type;
	}

	public String getTime() {
		return time;
	}

	public String getResource_package_name() {
		return resource_package_name;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public String getChoose_method() {
		return choose_method;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public String getUnion_id() {
		return union_id;
	}

	public String getCustomer_type_label() {
		return customer_type_label;
	}

	public String getLocation() {
		return location;
	}

}
