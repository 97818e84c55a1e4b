/*
 * Pairs a folder's name and id with the list of ResourcesBean items in it, all read-only.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of resources with the resources in it.
 */
public class Resourcesfolder2Bean implements Serializable {
	private String folder_name;
	private String folder_id;
	private ArrayList<ResourcesBean> list;

	public String getFolder_name() {
		return folder_name;
	}

	public String getFolder_id() {
		return folder_id;
	}

	/**
	 * Returns the stored list itself; null until filled.
	 */
	public ArrayList<ResourcesBean> getList() {
		return list;
	}

}
