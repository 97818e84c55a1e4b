package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * Answer of the WeChat service to a remark change.
 */
public class WebChatModifyRemarkResBean implements Serializable {
	/**
	 * success and code are primitives, so unset values read false and 0.
	 */
	private boolean success;
	private int code;
	private String time;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
