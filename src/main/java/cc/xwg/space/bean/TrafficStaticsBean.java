package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Traffic statistics of one period with their details.
 */
public class TrafficStaticsBean implements Serializable {
	/**
	 * Null until filled; there is one detail per statistics line.
	 */
	private ArrayList<TrafficStaticsDetailBean> details;

	public ArrayList<TrafficStaticsDetailBean> getDetails() {
		return details;
	}

}
