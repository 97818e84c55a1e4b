package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class EstimatedIncomeTypeBean implements Serializable {
	private int type;
	private String str_type;

	public int getType() {
		return type;
	}

	public String getStr_type() {
		return str_type;
	}

}
