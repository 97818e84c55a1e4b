/*
 * A paged list result on top of BaseBean, with page counters, a total and the
 * ResourcesParagraphMediaBean items, all as public fields.
 */
package cc.xwg.space.bean;

import cc.xwg.space.ui.cloudResources.ResourcesParagraphMediaBean;

import java.util.ArrayList;

public class ResourcesParagraphMediaListResultBean extends BaseBean {

    public String paragraph_type;
    public int page_index;
    public int page_size;
    public int total_page;
    public int total;
    public ArrayList<ResourcesParagraphMediaBean> list;
}
