/*
 * Response wrapper carrying a total count and a list of NoticeBean entries.
 */
package cc.xwg.space.bean;

import java.util.List;

public class NoticeListBean extends BaseBean {
    public int total;
    public List<NoticeBean> list;
}
