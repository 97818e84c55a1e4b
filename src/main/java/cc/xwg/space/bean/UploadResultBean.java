/*
 * Extends BaseBean with one UploadDataBean held in the public data field.
 */
package cc.xwg.space.bean;

public class UploadResultBean extends BaseBean {

    public UploadDataBean data;
}
