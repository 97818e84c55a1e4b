package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One subject of a square item.
 */
public class SquareSubjectInfo implements Serializable {
	private String name;
	/**
	 * total is an int, so it reads 0 when unset.
	 */
	private int total;

	public String getName() {
		return name;
	}

	public int getTotal() {
		return total;
	}

}
