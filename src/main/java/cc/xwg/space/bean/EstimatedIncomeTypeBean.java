package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One income type offered as a filter on the estimated income screens.
 */
public class EstimatedIncomeTypeBean implements Serializable {
	private int type;
	/**
	 * str_type is held separately from type and is not derived from it.
	 */
	private String str_type;

	public int getType() {
		return type;
	}

	public String getStr_type() {
		return str_type;
	}

}
