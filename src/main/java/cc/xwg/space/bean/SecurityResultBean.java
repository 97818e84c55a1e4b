/*
 * BaseBean result describing login and blocking details as strings. Every field, fsize included,
 * is a String here, unlike the long fsize in the other beans. No parsing happens, so readers must
 * convert values such as times themselves. Each accessor only reads or writes its field.
 */
package cc.xwg.space.bean;

public class SecurityResultBean extends BaseBean {
    private String blocking_time;
    private String fsize;
    private String ip;
    private String last_login_time;
    private String login_type;
    private String platform;
    private String reason;

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getBlocking_time() {
        return blocking_time;
    }

    public void setBlocking_time(String blocking_time) {
        this.blocking_time = blocking_time;
    }

    /**
     * Declared among the methods rather than with the other fields. It behaves the same and starts
     * null.
     */
    private String release_time;
    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
