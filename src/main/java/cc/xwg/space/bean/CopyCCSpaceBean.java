package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Result of copying into a CC space: how many items were copied.
 */
public class CopyCCSpaceBean implements Serializable {
	/**
	 * count defaults to 0, so an unfilled result reads as nothing copied.
	 */
	private int count;

	public int getCount() {
		return count;
	}

}
