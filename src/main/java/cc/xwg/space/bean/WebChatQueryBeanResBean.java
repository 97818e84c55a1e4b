package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Answer of the WeChat service to a bind query; data holds its key/value pairs.
 */
public class WebChatQueryBeanResBean implements Serializable {
	private boolean success;
	private int code;
	private String time;
	/**
	 * data maps keys to String values.
	 */
	private Map<String,String> data;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Stores the map as passed, not a copy; later changes by the caller show here.
	 */
	public void setData(Map<String,String> data) {
		this.data = data;
	}

}
