/*
 * BaseBean result with a public total and a list of SessionBean.
 */
package cc.xwg.space.bean;

import java.util.List;

public class SessionListResultBean extends BaseBean {
    public int total;
    public List<SessionBean> list;
}
