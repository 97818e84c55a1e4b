package cc.xwg.space.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One cached resource record (album, video, content) kept in the local database; type says which,
 * status 1 means cached.
 */
public class CacheBean extends DataSupport implements Serializable {
	/**
	 * Saved through LitePal's DataSupport. A new record has status 0, so it counts as cached only
	 * after status is set to 1.
	 */
	private int type;
	private String resourceId;
	private int status;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
