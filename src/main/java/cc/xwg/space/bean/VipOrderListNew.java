package cc.xwg.space.bean;

import java.util.List;

/**
 * Same shape as VipOrderList, but pay_info holds VipOrderNew entries instead.
 */
public class VipOrderListNew extends BaseBean {

    public CurrentVip current_contract;
    public List<VipOrderNew> pay_info;

    public List<VipOrderNew> getPay_info() {
        return pay_info;
    }
}
