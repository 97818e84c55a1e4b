/*
 * Describes one purchasable right upgrade by two ids, subject, label and a string expiry date,
 * with both a price and a discount price held as doubles.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One right upgrade offered for purchase.
 */
public class UpgradeRightBean implements Serializable {
	private String task_id;
	private String id;
	private String subject;
	private double price;
	private String label;
	private String expire_date;
	/**
	 * Stored beside price, and nothing in this class links the two values.
	 */
	private double discount_price;

	public String getTask_id() {
		return task_id;
	}

	public String getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public double getPrice() {
		return price;
	}

	public String getLabel() {
		return label;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public double getDiscount_price() {
		return discount_price;
	}

}
