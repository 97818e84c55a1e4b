package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 */
public class ResourcesDisplayType2Bean implements Serializable {
	private ArrayList<ResourcesDisplayTypeBean> list;

	public ArrayList<ResourcesDisplayTypeBean> getList() {
		return list;
	}

}
