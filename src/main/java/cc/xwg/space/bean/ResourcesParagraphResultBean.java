/*
 * Wraps a single ResourcesParagraphBean in a BaseBean result as data.
 */
package cc.xwg.space.bean;

public class ResourcesParagraphResultBean extends BaseBean {
    public ResourcesParagraphBean data;
}
