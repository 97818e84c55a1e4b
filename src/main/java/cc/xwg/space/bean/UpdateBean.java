package cc.xwg.space.bean;

/**
 * The newest app version and where to get it.
 */
public class UpdateBean extends BaseBean {
	private String url;
	/**
	 * version is an int, so it is compared as a number, not as text.
	 */
	private int version;

	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}

}
