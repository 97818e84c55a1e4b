/*
 * Wraps a single ResourcesBean in a BaseBean result as data.
 */
package cc.xwg.space.bean;

public class ResourcesResultBean extends BaseBean {
    public ResourcesBean data;
}
