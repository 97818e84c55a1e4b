package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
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
