package cc.xwg.space.bean;

/**
 * Extends BaseBean with one WithdrawDetailBean held in the public data field.
 */
public class WithdrawDetailResultBean extends BaseBean {

    public WithdrawDetailBean data;
}
