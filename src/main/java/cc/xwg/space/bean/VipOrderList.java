package cc.xwg.space.bean;

import java.util.List;

/**
 * Extends BaseBean with a CurrentVip and a list of VipOrder entries in pay_info.
 */
public class VipOrderList extends BaseBean {
    public CurrentVip current_contract;
    public List<VipOrder> pay_info;

    public List<VipOrder> getPay_info() {
        return pay_info;
    }
}
