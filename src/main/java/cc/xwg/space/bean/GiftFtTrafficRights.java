/*
 * Serializable holder for a gifted allowance: pick-up and eligibility flags, ids, start, end,
 * modify and next-pick times as strings, linked account name and face image, and three size
 * figures. Every field is private and reached through plain accessors. The bean derives nothing
 * itself; each value is whatever was last set.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class GiftFtTrafficRights implements Serializable {

    /**
     * The boolean getters take the form isIs_pick_up and isCan_gift_traffic_rights, which come
     * from prefixing the field names with "is".
     */
    private boolean is_pick_up;
    private boolean can_gift_traffic_rights;
    private String gift_id;
    private String suid;
    private String union_id;
    /**
     * The four time fields are strings, so any ordering between them, such as start before end,
     * has to be checked after parsing elsewhere.
     */
    private String start_at;
    private String end_at;
    private String modify_at;
    private String next_pick_at;
    private String wechat_user_name;
    private String wechat_user_faceimg;
    /**
     * The three size fields are independent. With fsize 100 and used_fsize 30, remaining_fsize
     * reads 70 only if a setter stored 70, because it is never computed here.
     */
    private long fsize;
    private long used_fsize;
    /**
     * The sizes are long, so totals above the int range still fit.
     */
    private long remaining_fsize;

    public boolean isIs_pick_up() {
        return is_pick_up;
    }

    public void setIs_pick_up(boolean is_pick_up) {
        this.is_pick_up = is_pick_up;
    }

    public boolean isCan_gift_traffic_rights() {
        return can_gift_traffic_rights;
    }

    public void setCan_gift_traffic_rights(boolean can_gift_traffic_rights) {
        this.can_gift_traffic_rights = can_gift_traffic_rights;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public String getNext_pick_at() {
        return next_pick_at;
    }

    public void setNext_pick_at(String next_pick_at) {
        this.next_pick_at = next_pick_at;
    }

    public String getWechat_user_name() {
        return wechat_user_name;
    }

    public void setWechat_user_name(String wechat_user_name) {
        this.wechat_user_name = wechat_user_name;
    }

    public String getWechat_user_faceimg() {
        return wechat_user_faceimg;
    }

    public void setWechat_user_faceimg(String wechat_user_faceimg) {
        this.wechat_user_faceimg = wechat_user_faceimg;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public long getUsed_fsize() {
        return used_fsize;
    }

    public void setUsed_fsize(long used_fsize) {
        this.used_fsize = used_fsize;
    }

    public long getRemaining_fsize() {
        return remaining_fsize;
    }

    public void setRemaining_fsize(long remaining_fsize) {
        this.remaining_fsize = remaining_fsize;
    }
}
