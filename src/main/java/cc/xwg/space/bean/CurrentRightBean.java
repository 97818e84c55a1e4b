/*
 * Plain holder for an expiry date, a remaining count and two size totals, accessed through getters
 * and setters.
 */
package cc.xwg.space.bean;

public class CurrentRightBean {
	private String expire_date;
	/**
	 * remaining is an int count, unlike the two size fields, which are long.
	 */
	private int remaining;
	private long fsize;// Int64
	private long used_size;// Int64

	public long getUsed_size() {
		return used_size;
	}

	public void setUsed_size(long used_size) {
		this.used_size = used_size;
	}

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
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

}
