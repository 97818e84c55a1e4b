/*
 * Extends BaseBean with one TrafficSizeDataBean held in the public data field.
 */
package cc.xwg.space.bean;

public class TrafficSizeDataResultBean extends BaseBean {

    public TrafficSizeDataBean data;
}
