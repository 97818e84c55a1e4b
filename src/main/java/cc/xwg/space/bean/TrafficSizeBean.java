/*
 * Wraps a list of TrafficSizeItemBean tables; the list has a getter and no setter.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Traffic consumption tables.
 */
public class TrafficSizeBean implements Serializable {
	private ArrayList<TrafficSizeItemBean> items;

	public ArrayList<TrafficSizeItemBean> getItems() {
		return items;
	}

}
