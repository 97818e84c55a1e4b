package cc.xwg.space.bean;

/**
 * Extends BaseBean with nine public strings, including sign, prepayid, noncestr and timestamp,
 * exposed through read-only getters. The fields stay public, so they can be written directly.
 * total_fee and timestamp are text that callers must parse if they need numbers.
 */
public class WxOrder extends BaseBean {
    public String ccid;
    public String trade_id;
    public String trade_no;
    public String subject;
    public String total_fee;
    public String sign;
    public String prepayid;
    public String noncestr;
    public String timestamp;

    public String getCcid() {
        return ccid;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getSign() {
        return sign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
