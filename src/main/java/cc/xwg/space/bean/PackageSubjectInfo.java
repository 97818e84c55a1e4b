/*
 * Holds a subject's name and its total count, which reads 0 when unset.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One subject in a package.
 */
public class PackageSubjectInfo implements Serializable {
	private String name;
	private int total;

	public String getName() {
		return name;
	}

	public int getTotal() {
		return total;
	}

}
