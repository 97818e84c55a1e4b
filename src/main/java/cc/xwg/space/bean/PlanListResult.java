/*
 * Adds to BaseBean a list of PlanBean entries, null until set.
 */
package cc.xwg.space.bean;

import java.util.List;

public class PlanListResult extends BaseBean {

    public List<PlanBean> data;
}
