/*
 * Response bean for an album list: BaseBean fields plus a total and the albums.
 */
package cc.xwg.space.ui.netalbum;

import cc.xwg.space.bean.BaseBean;

import java.util.List;

public class HttpAlbumListResult extends BaseBean {
    public int total;
    public List<NetAlbumInfo> album;
}
