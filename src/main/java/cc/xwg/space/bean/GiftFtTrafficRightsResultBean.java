/*
 * Response bean extending BaseBean whose data field holds one GiftFtTrafficRights.
 */
package cc.xwg.space.bean;

public class GiftFtTrafficRightsResultBean extends BaseBean
{
    public GiftFtTrafficRights data;
}
