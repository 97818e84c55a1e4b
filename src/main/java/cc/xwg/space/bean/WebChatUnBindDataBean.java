/*
 * Holds a deleted flag and an errmsg string behind plain accessors. The flag reads false and the
 * message reads null until their setters run.
 */
package cc.xwg.space.bean;

public class WebChatUnBindDataBean {

    private boolean deleted;
    private String errmsg;

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
