package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 */
public class CCFlashAlbumOrderListResultBean extends BaseBean {
	private int photo_count;
	private String price;
	private ArrayList<CCFlashAlbumOrderBean> list;

	public int getPhoto_count() {
		return photo_count;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<CCFlashAlbumOrderBean> getList() {
		return list;
	}

}
