/*
 * Response wrapper exposing a single NetAlbumInfo through the public album field.
 */
package cc.xwg.space.bean;

import cc.xwg.space.ui.netalbum.NetAlbumInfo;

public class NetAlbumBean extends BaseBean {
    public NetAlbumInfo album;
}
