/*
 * Wraps the upload token payload in the public data field.
 */
package cc.xwg.space.bean;

public class CommunicateTokenResultBean extends BaseBean {

    public CommunicateTokenBean data;

}
