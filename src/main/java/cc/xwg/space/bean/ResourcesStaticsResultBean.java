/*
 * Wraps a ResourcesStaticsBean as the data of a BaseBean result.
 */
package cc.xwg.space.bean;

public class ResourcesStaticsResultBean extends BaseBean {
    public ResourcesStaticsBean data;
}
