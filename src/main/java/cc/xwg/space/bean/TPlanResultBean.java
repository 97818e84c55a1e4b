/*
 * Extends BaseBean with one TPlanBean held in the public data field.
 */
package cc.xwg.space.bean;

public class TPlanResultBean extends BaseBean {

    public TPlanBean data;
}
