package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CopyCCSpaceBean implements Serializable {
	private int count;

	public int getCount() {
		return count;
	}

}
