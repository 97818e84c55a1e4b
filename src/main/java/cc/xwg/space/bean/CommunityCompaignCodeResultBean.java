/*
 * Wraps a campaign code payload in the public data field.
 */
package cc.xwg.space.bean;

public class CommunityCompaignCodeResultBean extends BaseBean {


    public CommunityCompaignCodeBean data;
}
