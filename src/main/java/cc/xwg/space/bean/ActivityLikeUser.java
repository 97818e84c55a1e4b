package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class ActivityLikeUser implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

}
