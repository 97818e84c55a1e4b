/*
 * Response wrapper exposing a MyRightsTrafficBean through its public data field.
 */
package cc.xwg.space.bean;

public class MyRightsTrafficResultBean extends BaseBean {
    public MyRightsTrafficBean data;
}
