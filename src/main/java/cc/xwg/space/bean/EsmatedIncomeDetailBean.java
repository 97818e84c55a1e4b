package cc.xwg.space.bean;

/**
 * The income detail rows of a resource for the last 30 days; the same row as
 * EstimatedIncomeDetailBean.
 */
public class EsmatedIncomeDetailBean extends EstimatedIncomeDetailBean {

}
