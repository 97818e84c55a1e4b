package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class LikeAutoBean extends BaseBean {
	private String action;

	public String getAction() {
		return action;
	}

}
