package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One storage plan offered for purchase.
 */
public class PlanBean implements Serializable {
	private String space;
	/**
	 * space and unit_price are text and must be parsed before any arithmetic.
	 */
	private String unit_price;

	public String getSpace() {
		return space;
	}

	public String getUnit_price() {
		return unit_price;
	}

}
