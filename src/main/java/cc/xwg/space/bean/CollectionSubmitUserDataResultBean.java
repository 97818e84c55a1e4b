/*
 * Wraps one submitter record in the public data field.
 */
package cc.xwg.space.bean;

public class CollectionSubmitUserDataResultBean extends BaseBean {
    public CollectionSubmitUserBean data;
}
