package cc.xwg.space.bean;

/**
 * Extends BaseBean with one WeChatBean held in the public data field.
 */
public class WeChatResultBean extends BaseBean {

    public WeChatBean data;
}
