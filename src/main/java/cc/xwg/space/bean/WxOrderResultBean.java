package cc.xwg.space.bean;

/**
 * Extends BaseBean with a trade_id string and a WxOrderNewBean held under data.
 */
public class WxOrderResultBean extends BaseBean {

    public String trade_id;
    public WxOrderNewBean data;
}
