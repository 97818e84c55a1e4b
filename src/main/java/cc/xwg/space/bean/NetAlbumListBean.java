package cc.xwg.space.bean;

import cc.xwg.space.ui.netalbum.NetAlbumInfo;

import java.util.List;

/**
 * total is the count from the server and may exceed album.size(), for example with paging.
 */
public class NetAlbumListBean extends BaseBean {

    public int total;
    public List<NetAlbumInfo> album;

}
