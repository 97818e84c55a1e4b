package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Answer of the WeChat service to an unbind.
 */
public class WebChatUnBindBean implements Serializable {
	/**
	 * A primitive boolean, so an unset value reads false.
	 */
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

}
