/*
 * Wraps one CompaignWxOder in a BaseBean subclass through the public data field.
 */
package cc.xwg.space.bean;

public class CompaignWxOderResultBean extends BaseBean {
    public CompaignWxOder data;
}
