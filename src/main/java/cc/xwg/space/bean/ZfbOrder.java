package cc.xwg.space.bean;

/**
 * Extends BaseBean with four public strings (ccid, trade_id, orderInfo, sign) that the getters
 * only read. There are no setters, so any writes go straight to the fields.
 */
public class ZfbOrder extends BaseBean {
    public String ccid;
    public String trade_id;
    public String orderInfo;
    public String sign;

    public String getCcid() {
        return ccid;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getSign() {
        return sign;
    }
}
