/*
 * Response wrapper exposing the rights summary through its public data field.
 */
package cc.xwg.space.bean;

public class MyRightsResultBean extends BaseBean {
    public MyRightsBean data;
}
