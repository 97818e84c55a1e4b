/*
 * Plain holder for gift values. It is not Serializable and has no base class; each accessor
 * touches one field with no checks.
 */
package cc.xwg.space.bean;

public class RightGiftBean {
    /**
     * A long, so large values fit beyond the int range.
     */
    private long fsize;
    private boolean unlimited;
    /**
     * A plain int with no lower bound enforced, so negative values are stored as given.
     */
    private int remaining;
    /**
     * The expiry is a raw string; nothing compares it against the current time.
     */
    private String expire_date;
    private String label;
    private String subject;

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
