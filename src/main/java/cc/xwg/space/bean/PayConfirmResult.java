/*
 * Serializable payment-confirmation record whose fields are public and have getters but no
 * setters, so values are written directly to the fields. Each getter returns its field unchanged.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class PayConfirmResult implements Serializable {
    public int status;//2 表示支付成功，其他未成功
    public String subject;//支付相关描述
    public String trade_id;
    public String trade_no;//微信支付后原始trade_no
    public String ccid;
    public String topoid;//活动id
    public String oid;
    public String task_id;
    /**
     * Start and expiry are longs while time_end is a String, so comparing them needs a conversion
     * first.
     */
    public long time_start;
    public long time_expire;
    /**
     * A String, so adding or comparing amounts means parsing it first.
     */
    public String total_fee;
    public int trade_method;//区分是订单支付 、快传支付
    public int trade_platform;//支付方式，ali or wechat

    public String time_end;//结束时间


    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getCcid() {
        return ccid;
    }

    public String getTopoid() {
        return topoid;
    }

    public String getOid() {
        return oid;
    }

    public String getTask_id() {
        return task_id;
    }

    public long getTime_start() {
        return time_start;
    }

    public long getTime_expire() {
        return time_expire;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public int getTrade_method() {
        return trade_method;
    }

    public int getTrade_platform() {
        return trade_platform;
    }

    public String getTime_end() {
        return time_end;
    }


}
