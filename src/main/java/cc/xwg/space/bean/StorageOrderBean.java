/*
 * Records one storage purchase, with time and type as strings, size as a long and the fee as a
 * double.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One storage purchase order.
 */
public class StorageOrderBean implements Serializable {
	private String time;
	private String type;
	private long fsize;
	private double total_fee;

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public long getFsize() {
		return fsize;
	}

	public double getTotal_fee() {
		return total_fee;
	}

}
