/*
 * Holds a packaged work's title and work type, both read-only through getters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One work in a package.
 */
public class PackageWorkInfo implements Serializable {
	private String title;
	private String work_type;

	public String getTitle() {
		return title;
	}

	public String getWork_type() {
		return work_type;
	}

}
