/*
 * Serializable holder for the current user's membership data: the expiry date, a list of order
 * ids, the server time, a name, a subject, a size quota and its usage, and a permanent flag. Every
 * field is read and written through a plain getter and setter pair.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 当前用户vip
 */
public class CurrentVip implements Serializable {

    private String expire_date;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes a caller makes to it show up in this bean.
     */
    private List<String> order_ids;
    private long used_size;
    /**
     * The server time and the expiry date are kept as strings, so any comparison between them
     * needs parsing first.
     */
    private String server_time;
    private String full_name;
    private long fsize;
    private String subject;
    private boolean premium_user;//是否永久VIP用户

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public List<String> getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(List<String> order_ids) {
        this.order_ids = order_ids;
    }

    public long getUsed_size() {
        return used_size;
    }

    public void setUsed_size(long used_size) {
        this.used_size = used_size;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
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

    /**
     * The boolean getter is named getPremium_user rather than isPremium_user, so callers must use
     * this exact name.
     */
    public boolean getPremium_user() {
        return premium_user;
    }

    public void setPremium_user(boolean premium_user) {
        this.premium_user = premium_user;
    }
}
