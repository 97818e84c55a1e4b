package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class WebChatUnBindBean implements Serializable {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

}
