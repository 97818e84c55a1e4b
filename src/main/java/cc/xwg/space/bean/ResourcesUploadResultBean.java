/*
 * Wraps a ResourceUploadBean as the data of a BaseBean result.
 */
package cc.xwg.space.bean;

public class ResourcesUploadResultBean extends BaseBean {
    public ResourceUploadBean data;
}
