/*
 * Pairs a suid string with a TrafficSizeBean under traffic_fsize. The getters and setters pass the
 * stored references through without copying, and both read null until set.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class TrafficSizeDataBean implements Serializable {

    private TrafficSizeBean traffic_fsize;
    private String suid;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public TrafficSizeBean getTraffic_fsize() {
        return traffic_fsize;
    }

    public void setTraffic_fsize(TrafficSizeBean traffic_fsize) {
        this.traffic_fsize = traffic_fsize;
    }
}
