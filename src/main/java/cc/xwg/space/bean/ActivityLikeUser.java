package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One user who liked a show or activity.
 */
public class ActivityLikeUser implements Serializable {
	/**
	 * Only the name is kept, and it has no setter.
	 */
	private String name;

	public String getName() {
		return name;
	}

}
