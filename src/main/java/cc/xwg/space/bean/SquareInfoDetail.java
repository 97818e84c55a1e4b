package cc.xwg.space.bean;

/**
 * Details of the square for the current user.
 */
public class SquareInfoDetail extends BaseBean {
	private String banner;
	/**
	 * An int, so it reads 0 when unset and is never null.
	 */
	private int fans_count;

	public String getBanner() {
		return banner;
	}

	public int getFans_count() {
		return fans_count;
	}

}
