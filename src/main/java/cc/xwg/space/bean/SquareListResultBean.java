/*
 * Wraps one page of square items together with the owner's totals: publish, saved, liked, shared
 * and follow counts.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class SquareListResultBean extends BaseBean{

	public int total;
	public String banner;
	public int publish_count;
	public int be_saved_count;
	public int be_liked_count;
	public int be_shared_count;
	public int follow_count;
	/**
	 * The list is null until set, and nothing checks it against total.
	 */
	public ArrayList<SquareInfo> list;
}
