/*
 * Wraps one communication entry in the public data field.
 */
package cc.xwg.space.bean;

public class CommunicateResultBean extends BaseBean {
    public CommunicateBean data;
}
