/*
 * Carries the full rights summary for one account: storage and traffic totals with used and
 * remaining amounts, status flags, remaining-day counts, payment-type codes, three detail lists
 * and linked WeChat data. It implements Serializable instead of extending BaseBean, and it is held
 * in the data field of MyRightsResultBean. Each accessor reads or writes one field directly;
 * nothing is computed, checked or copied. Related values stay consistent only if callers set them
 * together.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field stops older serialized copies from loading. Serializing an instance also
 * needs every list element and the wechat_user object to be serializable.
 */
public class MyRightsBean implements Serializable{

    private String suid;
    /**
     * Total, used and remaining storage are separate longs, and remaining is not computed from the
     * other two. With total 100 and used 30, raising used to 40 through its setter leaves
     * remaining at whatever value it already held.
     */
    private long total_storage_fsize;
    private long used_storage_fsize;
    private long remaining_storage_fsize;
    /**
     * Flags read false until set, so a field the source never filled looks the same as an explicit
     * false.
     */
    private boolean is_teacher;
    private boolean is_storage_unlimited;
    private boolean is_storage_default;
    /**
     * Expiry dates are Strings that are never parsed here; comparing them or counting days from
     * them is left to the caller.
     */
    private String storage_expire_date;
    private boolean can_upgrade_storage;
    private boolean can_buy_storage;
    /**
     * The traffic figures follow the same rule as storage: total, used and remaining are each set
     * on their own.
     */
    private long total_traffic_fsize;
    private long used_traffic_fsize;
    private long remaining_traffic_fsize;
    /**
     * Each list setter keeps the list it is given and each getter returns that same object, so
     * changes made through either show in the bean; a list is null until it is set.
     */
    private List<MyRightStorageDetailsBean> storage_details;
    private List<MyRightTrafficDetailsBean> traffic_details;
    private String storage_rights_introduction;
    private String traffic_rights_introduction;
    /**
     * The two 24-hour flags are independent fields, and nothing here stops both from being true at
     * once.
     */
    private boolean can_use_24h_unlimited_storage;
    private boolean unlimited_storage_24h_expired;
    private boolean is_storage_beyond;
    private boolean is_storage_rights_expired;
    private boolean is_t_plan_user;
    /**
     * storage_upgrade_expire_date and storage_expire_date each have their own remaining-day count,
     * and no code here keeps a count in step with its date.
     */
    private String storage_upgrade_expire_date;
    /**
     * Day counts read 0 until set, the same as an explicit zero.
     */
    private int storage_upgrade_remaining_days;
    private int storage_expire_remaining_days;
    /**
     * Payment types are bare int codes; this class defines no names or allowed range for them.
     */
    private int storage_rights_payment_type;
    private int traffic_rights_payment_type;
    /**
     * storage_rights_details holds StoragerightDetailBean items, a different element type from
     * storage_details, so the two lists are not interchangeable.
     */
    private List<StoragerightDetailBean> storage_rights_details;
    /**
     * storage_rights_fsize is stored apart from total_storage_fsize, and nothing here links the
     * two.
     */
    private long storage_rights_fsize;
    private boolean is_k_plan_user;
    private String union_id;
    /**
     * is_bind_wechat, union_id and wechat_user are set independently, so the flag can be true
     * while wechat_user is still null; check for null before reading it.
     */
    private boolean is_bind_wechat;
    private WechatUserBean wechat_user;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public long getTotal_storage_fsize() {
        return total_storage_fsize;
    }

    public void setTotal_storage_fsize(long total_storage_fsize) {
        this.total_storage_fsize = total_storage_fsize;
    }

    public long getUsed_storage_fsize() {
        return used_storage_fsize;
    }

    public void setUsed_storage_fsize(long used_storage_fsize) {
        this.used_storage_fsize = used_storage_fsize;
    }

    public long getRemaining_storage_fsize() {
        return remaining_storage_fsize;
    }

    public void setRemaining_storage_fsize(long remaining_storage_fsize) {
        this.remaining_storage_fsize = remaining_storage_fsize;
    }

    /**
     * Fields named with an is_ prefix get accessors formed by adding is or set to the unchanged
     * field name, which gives isIs_teacher and setIs_teacher.
     */
    public boolean isIs_teacher() {
        return is_teacher;
    }

    public void setIs_teacher(boolean is_teacher) {
        this.is_teacher = is_teacher;
    }

    public boolean isIs_storage_unlimited() {
        return is_storage_unlimited;
    }

    public void setIs_storage_unlimited(boolean is_storage_unlimited) {
        this.is_storage_unlimited = is_storage_unlimited;
    }

    public boolean isIs_storage_default() {
        return is_storage_default;
    }

    public void setIs_storage_default(boolean is_storage_default) {
        this.is_storage_default = is_storage_default;
    }

    public String getStorage_expire_date() {
        return storage_expire_date;
    }

    public void setStorage_expire_date(String storage_expire_date) {
        this.storage_expire_date = storage_expire_date;
    }

    public boolean isCan_upgrade_storage() {
        return can_upgrade_storage;
    }

    public void setCan_upgrade_storage(boolean can_upgrade_storage) {
        this.can_upgrade_storage = can_upgrade_storage;
    }

    public boolean isCan_buy_storage() {
        return can_buy_storage;
    }

    public void setCan_buy_storage(boolean can_buy_storage) {
        this.can_buy_storage = can_buy_storage;
    }

    public long getTotal_traffic_fsize() {
        return total_traffic_fsize;
    }

    public void setTotal_traffic_fsize(long total_traffic_fsize) {
        this.total_traffic_fsize = total_traffic_fsize;
    }

    public long getUsed_traffic_fsize() {
        return used_traffic_fsize;
    }

    public void setUsed_traffic_fsize(long used_traffic_fsize) {
        this.used_traffic_fsize = used_traffic_fsize;
    }

    public long getRemaining_traffic_fsize() {
        return remaining_traffic_fsize;
    }

    public void setRemaining_traffic_fsize(long remaining_traffic_fsize) {
        this.remaining_traffic_fsize = remaining_traffic_fsize;
    }

    public List<MyRightStorageDetailsBean> getStorage_details() {
        return storage_details;
    }

    public void setStorage_details(List<MyRightStorageDetailsBean> storage_details) {
        this.storage_details = storage_details;
    }

    public List<MyRightTrafficDetailsBean> getTraffic_details() {
        return traffic_details;
    }

    public void setTraffic_details(List<MyRightTrafficDetailsBean> traffic_details) {
        this.traffic_details = traffic_details;
    }

    public String getStorage_rights_introduction() {
        return storage_rights_introduction;
    }

    public void setStorage_rights_introduction(String storage_rights_introduction) {
        this.storage_rights_introduction = storage_rights_introduction;
    }

    public String getTraffic_rights_introduction() {
        return traffic_rights_introduction;
    }

    public void setTraffic_rights_introduction(String traffic_rights_introduction) {
        this.traffic_rights_introduction = traffic_rights_introduction;
    }

    public boolean isCan_use_24h_unlimited_storage() {
        return can_use_24h_unlimited_storage;
    }

    public void setCan_use_24h_unlimited_storage(boolean can_use_24h_unlimited_storage) {
        this.can_use_24h_unlimited_storage = can_use_24h_unlimited_storage;
    }

    public boolean isUnlimited_storage_24h_expired() {
        return unlimited_storage_24h_expired;
    }

    public void setUnlimited_storage_24h_expired(boolean unlimited_storage_24h_expired) {
        this.unlimited_storage_24h_expired = unlimited_storage_24h_expired;
    }

    public boolean isIs_storage_beyond() {
        return is_storage_beyond;
    }

    public void setIs_storage_beyond(boolean is_storage_beyond) {
        this.is_storage_beyond = is_storage_beyond;
    }

    public boolean isIs_storage_rights_expired() {
        return is_storage_rights_expired;
    }

    public void setIs_storage_rights_expired(boolean is_storage_rights_expired) {
        this.is_storage_rights_expired = is_storage_rights_expired;
    }

    public boolean isIs_t_plan_user() {
        return is_t_plan_user;
    }

    public void setIs_t_plan_user(boolean is_t_plan_user) {
        this.is_t_plan_user = is_t_plan_user;
    }

    public String getStorage_upgrade_expire_date() {
        return storage_upgrade_expire_date;
    }

    public void setStorage_upgrade_expire_date(String storage_upgrade_expire_date) {
        this.storage_upgrade_expire_date = storage_upgrade_expire_date;
    }

    public int getStorage_upgrade_remaining_days() {
        return storage_upgrade_remaining_days;
    }

    public void setStorage_upgrade_remaining_days(int storage_upgrade_remaining_days) {
        this.storage_upgrade_remaining_days = storage_upgrade_remaining_days;
    }

    public int getStorage_expire_remaining_days() {
        return storage_expire_remaining_days;
    }

    public void setStorage_expire_remaining_days(int storage_expire_remaining_days) {
        this.storage_expire_remaining_days = storage_expire_remaining_days;
    }

    public int getStorage_rights_payment_type() {
        return storage_rights_payment_type;
    }

    public void setStorage_rights_payment_type(int storage_rights_payment_type) {
        this.storage_rights_payment_type = storage_rights_payment_type;
    }

    public int getTraffic_rights_payment_type() {
        return traffic_rights_payment_type;
    }

    public void setTraffic_rights_payment_type(int traffic_rights_payment_type) {
        this.traffic_rights_payment_type = traffic_rights_payment_type;
    }

    public List<StoragerightDetailBean> getStorage_rights_details() {
        return storage_rights_details;
    }

    public void setStorage_rights_details(List<StoragerightDetailBean> storage_rights_details) {
        this.storage_rights_details = storage_rights_details;
    }

    public long getStorage_rights_fsize() {
        return storage_rights_fsize;
    }

    public void setStorage_rights_fsize(long storage_rights_fsize) {
        this.storage_rights_fsize = storage_rights_fsize;
    }

    public boolean isIs_k_plan_user() {
        return is_k_plan_user;
    }

    public void setIs_k_plan_user(boolean is_k_plan_user) {
        this.is_k_plan_user = is_k_plan_user;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public boolean isIs_bind_wechat() {
        return is_bind_wechat;
    }

    public void setIs_bind_wechat(boolean is_bind_wechat) {
        this.is_bind_wechat = is_bind_wechat;
    }

    public WechatUserBean getWechat_user() {
        return wechat_user;
    }

    public void setWechat_user(WechatUserBean wechat_user) {
        this.wechat_user = wechat_user;
    }
}
