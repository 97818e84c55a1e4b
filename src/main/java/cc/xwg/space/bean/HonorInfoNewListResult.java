/*
 * Response bean extending BaseBean with a list of HonorInfoNew entries and a total count.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class HonorInfoNewListResult extends BaseBean {
	public ArrayList<HonorInfoNew> list;
	public int total;
}
