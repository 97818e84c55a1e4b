package cc.xwg.space.bean;

/**
 * Result of receiving (collecting) a package.
 */
public class ReceivePackageResultBean extends BaseBean {
	/**
	 * type is text, so compare it with equals and not ==.
	 */
	private String type;

	public String getType() {
		return type;
	}

}
