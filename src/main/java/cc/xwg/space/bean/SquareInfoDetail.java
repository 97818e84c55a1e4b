package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class SquareInfoDetail implements Serializable {
	private String banner;
	private int fans_count;

	public String getBanner() {
		return banner;
	}

	public int getFans_count() {
		return fans_count;
	}

}
