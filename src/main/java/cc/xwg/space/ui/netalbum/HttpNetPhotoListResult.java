/*
 * Response bean for a photo list, carrying a total, a title, mediatime and fsize strings, and the
 * photos.
 */
package cc.xwg.space.ui.netalbum;

import cc.xwg.space.bean.BaseBean;

import java.util.ArrayList;

public class HttpNetPhotoListResult extends BaseBean {
    public int total;
    public String title;
    public String mediatime;
    public String fsize;
    public ArrayList<NetPhoto> list;
}
