package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CacheBean implements Serializable {
	private int type;
	private String resourceId;

	public int getType() {
		return type;
	}

	public String getResourceId() {
		return resourceId;
	}

}
