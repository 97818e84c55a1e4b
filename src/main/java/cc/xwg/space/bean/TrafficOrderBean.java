/*
 * Holds a date, a trade_id, a long fsize, a float price and a method, each a private field with a
 * plain getter and setter and no checks or derived values.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class TrafficOrderBean implements Serializable {
    private String date;
    private String trade_id;
    private long fsize;
    /**
     * A float cannot hold most decimal amounts exactly, so display or summing needs explicit
     * rounding.
     */
    private float price;
    private String method;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
