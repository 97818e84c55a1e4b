/*
 * Holds one order or trade record: identifiers, fee, method, platform, subject, type, and start,
 * expiry and end times. Its fields are public and it offers only getters, so values are filled by
 * writing the fields directly.
 */
package cc.xwg.space.bean;

public class OrderRecordInfo extends BaseBean {
    public String ccid;
    public String trade_id;
    public String trade_no;
    public String oid;
    public String task_id;
    /**
     * time_start and time_expire are ints while service_time_expire and time_end are Strings, so
     * the two pairs need different handling when compared.
     */
    public int time_start;
    public int time_expire;
    public String service_time_expire;
    public String total_fee;
    public String trade_method;
    public String trade_platform;
    public String subject;
    public String trade_type;
    public String time_end;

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

    /**
     * topoid is declared just below its getter and is an ordinary public field like the rest.
     */
    public String topoid;

    public String getOid() {
        return oid;
    }

    public String getTask_id() {
        return task_id;
    }

    public int getTime_start() {
        return time_start;
    }

    public int getTime_expire() {
        return time_expire;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTrade_method() {
        return trade_method;
    }

    public String getTrade_platform() {
        return trade_platform;
    }

    public String getSubject() {
        return subject;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public String getService_time_expire() {
        return service_time_expire;
    }

    public String getTime_end() {
        return time_end;
    }
}
