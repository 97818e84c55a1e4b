/*
 * Holds one entry with a date string, a type string and a long fsize, each behind a plain getter
 * and setter.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class TrafficUsageLogBean implements Serializable {
    private String date;
    private String type;
    /**
     * Reads 0 when setFsize is never called.
     */
    private long fsize;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
