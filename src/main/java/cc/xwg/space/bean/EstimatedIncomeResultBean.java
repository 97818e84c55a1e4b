/*
 * Response bean extending BaseBean whose data field holds one EstimatedIncomeDataBean.
 */
package cc.xwg.space.bean;

public class EstimatedIncomeResultBean extends BaseBean {
    public EstimatedIncomeDataBean data;
}
