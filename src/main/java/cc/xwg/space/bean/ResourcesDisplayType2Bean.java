package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The display types offered for one kind of paragraph.
 */
public class ResourcesDisplayType2Bean implements Serializable {
	/**
	 * list is null until filled, so check it before iterating.
	 */
	private ArrayList<ResourcesDisplayTypeBean> list;

	public ArrayList<ResourcesDisplayTypeBean> getList() {
		return list;
	}

}
