package cc.xwg.space.ui.publish;

import java.io.Serializable;

/**
 * 隐私选项：id 为发布时传给服务器的 privated（"0" 公开、"1" 私有），value 为显示的文字。
 * PrivaActivity 用 ArrayAdapter 列出，toString 即显示文字；选中的项以 "data" 传回。
 */
public class Priva implements Serializable {
	private String id;
	private String value;

	/**
	 * Both fields are fixed at construction. Serializable lets the choice travel in an Intent
	 * extra.
	 */
	public Priva(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
