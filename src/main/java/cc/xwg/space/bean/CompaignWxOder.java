/*
 * Carries an order result: trade id, total price and total size as unparsed strings, a subject, a
 * list of CompaignInfo entries, and a public xpay field of type WxOrder that has no accessors and
 * is read or assigned directly.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

public class CompaignWxOder implements Serializable {
    private String trade_id;
    private String total_price;
    private String total_fsize;
    private String subject;
    private List<CompaignInfo> extended_list;
    /**
     * Default serialization writes xpay as well, so writing an instance succeeds only if WxOrder
     * is Serializable.
     */
    public WxOrder xpay;
    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_fsize() {
        return total_fsize;
    }

    public void setTotal_fsize(String total_fsize) {
        this.total_fsize = total_fsize;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<CompaignInfo> getExtended_list() {
        return extended_list;
    }

    public void setExtended_list(List<CompaignInfo> extended_list) {
        this.extended_list = extended_list;
    }
}
