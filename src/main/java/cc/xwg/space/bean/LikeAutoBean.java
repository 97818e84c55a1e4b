package cc.xwg.space.bean;

/**
 * Result of a like or collect request; action says what the server did.
 */
public class LikeAutoBean extends BaseBean {
	private String action;

	public String getAction() {
		return action;
	}

}
