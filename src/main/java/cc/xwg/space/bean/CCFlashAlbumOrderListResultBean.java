package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of CC flash album orders with the photo count and price summed by the server.
 */
public class CCFlashAlbumOrderListResultBean extends BaseBean {
	/**
	 * These are totals from the server. Nothing here recomputes them from list.
	 */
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
