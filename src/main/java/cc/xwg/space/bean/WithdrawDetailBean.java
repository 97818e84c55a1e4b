package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Holds withdrawal figures for one suid and union_id, plus two boolean plan flags, each a private
 * field with a plain getter and setter. The four price fields are Strings, so the class does no
 * arithmetic and keeps no rule that they add up to each other.
 */
public class WithdrawDetailBean implements Serializable {

    private String suid;
    private String union_id;
    /**
     * The boolean getters put is before the capitalised field name, which gives isIs_t_plan_user
     * and isIs_k_plan_user. Both flags read false when never set.
     */
    private boolean is_t_plan_user;
    private boolean is_k_plan_user;
    /**
     * Stored as text. Parsing to BigDecimal keeps decimal amounts exact, whereas float or double
     * would round them when compared or summed.
     */
    private String total_income_price;
    private String available_withdraw_price;
    private String pending_withdraw_price;
    private String success_withdraw_price;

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

    public boolean isIs_t_plan_user() {
        return is_t_plan_user;
    }

    public void setIs_t_plan_user(boolean is_t_plan_user) {
        this.is_t_plan_user = is_t_plan_user;
    }

    public boolean isIs_k_plan_user() {
        return is_k_plan_user;
    }

    public void setIs_k_plan_user(boolean is_k_plan_user) {
        this.is_k_plan_user = is_k_plan_user;
    }

    public String getTotal_income_price() {
        return total_income_price;
    }

    public void setTotal_income_price(String total_income_price) {
        this.total_income_price = total_income_price;
    }

    public String getAvailable_withdraw_price() {
        return available_withdraw_price;
    }

    public void setAvailable_withdraw_price(String available_withdraw_price) {
        this.available_withdraw_price = available_withdraw_price;
    }

    public String getPending_withdraw_price() {
        return pending_withdraw_price;
    }

    public void setPending_withdraw_price(String pending_withdraw_price) {
        this.pending_withdraw_price = pending_withdraw_price;
    }

    public String getSuccess_withdraw_price() {
        return success_withdraw_price;
    }

    public void setSuccess_withdraw_price(String success_withdraw_price) {
        this.success_withdraw_price = success_withdraw_price;
    }
}
