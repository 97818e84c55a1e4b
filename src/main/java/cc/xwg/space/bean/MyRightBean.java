/*
 * Holds one rights record for a user: plan and subject, size quota and used size, a remaining
 * count, an expiry date and status flags. It also holds a separate set of gift values with their
 * own flag, size, expiry, remaining count, label and subject. Every field declared here has a
 * getter and setter that read or write it directly, with no checks and no derived values. Each
 * value therefore changes only when its own setter runs.
 */
package cc.xwg.space.bean;

//我的权益
public class MyRightBean extends BaseBean {

    private String expire_date;  //过期时间
    /**
     * Until their setters run, booleans read false, numbers read 0 and strings read null, so an
     * unset flag cannot be told apart from an explicit false.
     */
    private boolean free;
    private boolean can_upgrade;
    private boolean beyond;
    /**
     * remaining is an int while fsize and used_size are longs, and nothing here derives one from
     * the others; changing used_size from 30 to 40 leaves remaining unchanged.
     */
    private int remaining;
    private boolean unlimited;
    private String subject;
    private long fsize;
    private String plan_id;
    private long used_size;
    private boolean premium_user;
    private int ccid;

    //用于gift parameter
    private boolean has_gift;
    /**
     * The gift values are independent of the main values and of has_gift: setting has_gift to
     * false does not clear them, so readers should check the flag first.
     */
    private long gift_fsize;
    private boolean gift_unlimited;
    private String gift_expire_date;
    private int gift_remaining;
    private String gift_label;
    private String gift_subject;

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public long getUsed_size() {
        return used_size;
    }

    public void setUsed_size(long used_size) {
        this.used_size = used_size;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public boolean isPremium_user() {
        return premium_user;
    }

    public void setPremium_user(boolean premium_user) {
        this.premium_user = premium_user;
    }

    /**
     * getUnlimited and isUnlimited both return the unlimited field, so either name reads the value
     * that setUnlimited wrote.
     */
    public boolean getUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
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

    public boolean isHas_gift() {
        return has_gift;
    }

    public void setHas_gift(boolean has_gift) {
        this.has_gift = has_gift;
    }

    public long getGift_fsize() {
        return gift_fsize;
    }

    public void setGift_fsize(long gift_fsize) {
        this.gift_fsize = gift_fsize;
    }

    public boolean isGift_unlimited() {
        return gift_unlimited;
    }

    public void setGift_unlimited(boolean gift_unlimited) {
        this.gift_unlimited = gift_unlimited;
    }

    public String getGift_expire_date() {
        return gift_expire_date;
    }

    public void setGift_expire_date(String gift_expire_date) {
        this.gift_expire_date = gift_expire_date;
    }

    public int getGift_remaining() {
        return gift_remaining;
    }

    public void setGift_remaining(int gift_remaining) {
        this.gift_remaining = gift_remaining;
    }

    public String getGift_label() {
        return gift_label;
    }

    public void setGift_label(String gift_label) {
        this.gift_label = gift_label;
    }

    public String getGift_subject() {
        return gift_subject;
    }

    public void setGift_subject(String gift_subject) {
        this.gift_subject = gift_subject;
    }
}
