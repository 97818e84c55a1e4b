/*
 * Pairs an integer type code with a long size for one statistics line.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One line of traffic statistics.
 */
public class TrafficStaticsDetailBean implements Serializable {
	private int type;
	private long fsize;

	public int getType() {
		return type;
	}

	public long getFsize() {
		return fsize;
	}

}
