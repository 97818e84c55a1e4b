/*
 * Response bean for a video list: BaseBean fields plus a total and the video entries.
 */
package cc.xwg.space.ui.netalbum;

import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.bean.BaseBean;

import java.util.List;

public class HttpVideoListResult extends BaseBean {
    public int total;
    public List<ActivityVideoInfo> list;
}
