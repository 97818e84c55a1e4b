/*
 * Holds a traffic upgrade quote for one account: current and target sizes, the size increase,
 * money amounts, expiry and remaining days. Sizes are longs and every price is a String. All
 * accessors read or write one field directly and nothing is computed, so after_upgrade_fsize is
 * not derived here from current_fsize plus increase_fsize.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Java serialization of this class depends on its exact field list, since no serialVersionUID is
 * declared.
 */
public class MyRightsTrafficBean implements Serializable {
    private long current_fsize;     //当前  单位字节
    /**
     * Money values are Strings, so any sum or comparison needs parsing first; compared as text,
     * "10" sorts before "9.9".
     */
    private String discount_price;
    private String expire_date;
    private String price;
    private String suid;
    private String total_price;
    private String type;
    private String unit_price;
    private long upgrade_fsize;
    /**
     * remaining_days is a String here, unlike the int day counts in MyRightsBean, so numeric use
     * needs parsing.
     */
    private String remaining_days;
    /**
     * The after-upgrade, increase and remaining sizes are stored independently; setting
     * increase_fsize does not update after_upgrade_fsize or after_upgrade_remaining_fsize.
     */
    private long after_upgrade_fsize;
    private long increase_fsize;
    private long after_upgrade_remaining_fsize;     //剩余 单位字节

    public long getCurrent_fsize() {
        return current_fsize;
    }

    public void setCurrent_fsize(long current_fsize) {
        this.current_fsize = current_fsize;
    }


    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public long getUpgrade_fsize() {
        return upgrade_fsize;
    }

    public void setUpgrade_fsize(long upgrade_fsize) {
        this.upgrade_fsize = upgrade_fsize;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public void setRemaining_days(String remaining_days) {
        this.remaining_days = remaining_days;
    }

    public long getAfter_upgrade_fsize() {
        return after_upgrade_fsize;
    }

    public void setAfter_upgrade_fsize(long after_upgrade_fsize) {
        this.after_upgrade_fsize = after_upgrade_fsize;
    }

    public long getIncrease_fsize() {
        return increase_fsize;
    }

    public void setIncrease_fsize(long increase_fsize) {
        this.increase_fsize = increase_fsize;
    }

    public long getAfter_upgrade_remaining_fsize() {
        return after_upgrade_remaining_fsize;
    }

    public void setAfter_upgrade_remaining_fsize(long after_upgrade_remaining_fsize) {
        this.after_upgrade_remaining_fsize = after_upgrade_remaining_fsize;
    }
}
