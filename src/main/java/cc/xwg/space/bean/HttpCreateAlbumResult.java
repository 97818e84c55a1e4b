/*
 * Response bean extending BaseBean that adds a single id string.
 */
package cc.xwg.space.bean;

public class HttpCreateAlbumResult extends BaseBean {

	public String id;

}
