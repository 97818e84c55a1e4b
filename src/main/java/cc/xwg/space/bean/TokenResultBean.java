package cc.xwg.space.bean;

/**
 * Extends BaseBean with one TokenBean held in the public data field.
 */
public class TokenResultBean extends BaseBean {
    public TokenBean data;
}
