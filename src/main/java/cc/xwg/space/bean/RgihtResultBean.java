/*
 * BaseBean result carrying flags and nested objects for the current right, the plans, the upgrade
 * option and a gift. Every accessor reads or writes one field with no logic, so the flags are
 * independent of each other and of the nested objects. For example, has_gift can be true while
 * gift is null, and readers must check both. Booleans default to false and the objects and list
 * default to null.
 */
package cc.xwg.space.bean;

import java.util.List;

public class RgihtResultBean extends BaseBean {
    /**
     * An int here, while ShareLoveDeleteBean keeps its ccid as a String.
     */
    private int ccid;
    private boolean premium_user;
    private boolean can_upgrade;
    private boolean beyond;
    private boolean unlimited;
    private boolean expire;
    private CurrentRightBean current;
    private List<PlanBean> plans;
    private UpgradeRightBean upgrade;
    /**
     * Kept as a raw string; nothing parses it.
     */
    private String service_time;
    private RightGiftBean gift;
    private boolean has_gift;

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public boolean isPremium_user() {
        return premium_user;
    }

    public void setPremium_user(boolean premium_user) {
        this.premium_user = premium_user;
    }

    public boolean isCan_upgrade() {
        return can_upgrade;
    }

    public void setCan_upgrade(boolean can_upgrade) {
        this.can_upgrade = can_upgrade;
    }

    public boolean isBeyond() {
        return beyond;
    }

    public void setBeyond(boolean beyond) {
        this.beyond = beyond;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public CurrentRightBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentRightBean current) {
        this.current = current;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<PlanBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlanBean> plans) {
        this.plans = plans;
    }

    public UpgradeRightBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeRightBean upgrade) {
        this.upgrade = upgrade;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public RightGiftBean getGift() {
        return gift;
    }

    public void setGift(RightGiftBean gift) {
        this.gift = gift;
    }

    /**
     * Reports only the stored flag; it is never derived from getGift.
     */
    public boolean isHas_gift() {
        return has_gift;
    }

    public void setHas_gift(boolean has_gift) {
        this.has_gift = has_gift;
    }
}
