package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * The WeChat user bound to this account.
 */
public class WechatUserBean implements Serializable {
	private String faceimg;
	private String name;
	/**
	 * bind_at stays a raw String; nothing here parses it as a date.
	 */
	private String bind_at;

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getBind_at() {
		return bind_at;
	}

}
