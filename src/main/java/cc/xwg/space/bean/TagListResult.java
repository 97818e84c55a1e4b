package cc.xwg.space.bean;

import java.util.List;

/**
 * Extends BaseBean with one public list of TagBean entries, null until assigned.
 */
public class TagListResult extends BaseBean {
    public List<TagBean> list;
}
