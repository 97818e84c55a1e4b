/*
 * Carries one collection record in the public data field.
 */
package cc.xwg.space.bean;

public class CollectionDetailResult extends BaseBean {
    public CollectionBean data;
}
