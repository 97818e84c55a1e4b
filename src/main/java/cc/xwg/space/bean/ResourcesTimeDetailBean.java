/*
 * One entry of a time breakdown: a date kept as a string paired with a long value that reads 0
 * until set.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class ResourcesTimeDetailBean implements Serializable {
    private String date;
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
}
