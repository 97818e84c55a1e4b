/*
 * Carries a total and a list of shared square items.
 */
package cc.xwg.space.bean;

import java.util.List;

public class SquareShareListResultBean extends BaseBean{

	public int total;
	/**
	 * A List type is used here, unlike the ArrayList in SquareListResultBean.
	 */
	public List<SquareInfo> list;
}
